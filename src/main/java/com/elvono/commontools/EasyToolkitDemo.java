package com.elvono.commontools;

import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.Certificate;

import sun.security.x509.X509CertImpl;
import sun.security.x509.X509CertInfo;

/**
 * example of commontools: signs a new certificate with the key of a keystore made by keytool,
 * stores it under alias + "_new" and prints it, then an md5 and a formatted amount.<br>
 * usage: EasyToolkitDemo keystore storepass alias
 */
public class EasyToolkitDemo
{
	private SecureToolkit st = SecureToolkit.self();
	private DataToolkit dt = DataToolkit.self();

	public EasyToolkitDemo(String keystore, String storePass, String alias) throws Exception
	{
		signCertificate(keystore, storePass, alias);

		showMd5();

		showMoney();
	}

	private void signCertificate(String keystore, String storePass, String alias) throws Exception
	{
		KeyStore ks = st.loadKeyStore(keystore, "PKCS12", storePass);
		Certificate ca = st.loadCertificate(keystore, "PKCS12", storePass, alias);
		PrivateKey key = st.loadPrivateKey(ks, alias, storePass);
		X509CertInfo cinfo = st.loadX509CertInfo(ca);
		st.setValidateDate(cinfo, dt.today(), 365);
		st.setCertificateSerialNumber(cinfo, (int) (System.currentTimeMillis() / 1000));
		st.setCaIssuer(cinfo, st.loadX509CertificateIssuer(cinfo));
		st.setCertificateAlgorithm(cinfo);
		X509CertImpl newcert = st.createX509CertImpl(cinfo, key);
		st.saveX509CertImpl(ks, alias + "_new", key, newcert, storePass, keystore, storePass);
		st.showX509CertificateInfo(newcert);
		System.out.println();
	}

	private void showMd5()
	{
		System.out.println("md5 of \"elvono\" : " + st.md5("elvono"));
	}

	private void showMoney()
	{
		System.out.println("1234.5 as money : " + dt.formatMoney("1234.5"));
	}

	public static void main(String[] args) throws Exception
	{
		if(args.length < 3)
		{
			System.out.println("usage: EasyToolkitDemo keystore storepass alias");
			return;
		}
		new EasyToolkitDemo(args[0], args[1], args[2]);
	}
}

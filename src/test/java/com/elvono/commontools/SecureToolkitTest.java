/*
 * Tests SecureToolkit's key store and certificate helpers on a PKCS12 store that keytool creates
 * once before all tests. The tests run EasyToolkitDemo on that store, re-sign the stored
 * certificate into a second store, check that missing arguments are refused, and check string
 * hashing. All tests share the one store file, and the demo adds an entry "ca_new" to it.
 * makeKeystore therefore deletes and recreates the file on each run.
 */
package com.elvono.commontools;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import sun.security.x509.X509CertInfo;

class SecureToolkitTest
{
	/**
	 * Kept absolute so the path given to keytool and the path given to the toolkit name the same
	 * file.
	 */
	private static String keystore = new File("test-work/secure/ca.p12").getAbsolutePath();
	private SecureToolkit st = SecureToolkit.self();

	@BeforeAll
	static void makeKeystore() throws Exception
	{
		// The old store is removed first because keytool -genkeypair fails when the alias already
		// exists.
		new File(keystore).delete();
		new File(keystore).getParentFile().mkdirs();
		// Uses the running JDK's keytool to create an RSA key pair under alias "ca" with a
		// self-signed certificate. inheritIO shows keytool's output, and any exit code other than
		// 0 fails the setup.
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "ca",
				"-keyalg", "RSA", "-keysize", "2048", "-dname", "CN=Elvono CA", "-validity", "30",
				"-keystore", keystore, "-storetype", "PKCS12", "-storepass", "changeit").inheritIO().start();
		assertEquals(0, p.waitFor());
	}

	@Test
	void demoSignsAndStoresANewCertificate() throws Exception
	{
		// Arguments are the store path, the store password and the alias of the signing entry.
		EasyToolkitDemo.main(new String[] { keystore, "changeit", "ca" });
		KeyStore ks = st.loadKeyStore(keystore, "PKCS12", "changeit");
		X509Certificate cert = (X509Certificate) ks.getCertificate("ca_new");
		assertEquals("SHA256withRSA", cert.getSigAlgName());
		assertEquals("CN=Elvono CA", cert.getIssuerX500Principal().getName());
		// verify throws unless the new certificate was signed by the key behind entry "ca", which
		// shows the demo signed with that key.
		cert.verify(st.loadCertificate(keystore, "PKCS12", "changeit", "ca").getPublicKey());
		assertEquals(DataToolkit.self().today(), DataToolkit.self().dateToString(cert.getNotBefore()));
		// Validity must be exactly 365 days: 365 * 24 * 3600 * 1000 = 31,536,000,000 ms between
		// notBefore and notAfter.
		assertEquals(365L * 24 * 3600 * 1000, cert.getNotAfter().getTime() - cert.getNotBefore().getTime());
	}

	@Test
	void storesACertificateEntry() throws Exception
	{
		KeyStore ks = st.loadKeyStore(keystore, "PKCS12", "changeit");
		X509CertInfo cinfo = st.loadX509CertInfo(st.loadCertificate(keystore, "PKCS12", "changeit", "ca"));
		st.setValidateDate(cinfo, "2026-01-01", "2026-02-01");
		st.setCertificateSerialNumber(cinfo, 77);
		st.setCertificateAlgorithm(cinfo);
		String copy = new File("test-work/secure/copy.p12").getAbsolutePath();
		// Signs the edited certificate info with the private key of "ca" and saves it as "trusted"
		// in a separate store file under another password, so the shared store is left as it was.
		st.saveX509CertImpl(ks, "trusted", st.createX509CertImpl(cinfo, st.loadPrivateKey(ks, "ca", "changeit")), copy, "secret");
		X509Certificate cert = (X509Certificate) st.loadCertificate(copy, "PKCS12", "secret", "trusted");
		assertEquals(77, cert.getSerialNumber().intValue());
		// The saved entry must be a certificate-only entry, not a key entry.
		assertTrue(st.loadKeyStore(copy, "PKCS12", "secret").isCertificateEntry("trusted"));
	}

	@Test
	void refusesMissingArguments() throws Exception
	{
		// An empty store type or an empty store password is refused with CertificateException. A
		// null key password in loadPrivateKey gives KeyStoreException instead.
		assertThrows(CertificateException.class, () -> st.loadKeyStore(keystore, "", "changeit"));
		assertThrows(CertificateException.class, () -> st.loadKeyStore(keystore, "PKCS12", ""));
		KeyStore ks = st.loadKeyStore(keystore, "PKCS12", "changeit");
		assertThrows(KeyStoreException.class, () -> st.loadPrivateKey(ks, "ca", null));
		assertThrows(CertificateException.class, () -> st.loadPublicKey(null));
		assertThrows(CertificateException.class, () -> st.loadX509CertInfo(null));
		X509CertInfo cinfo = st.loadX509CertInfo(ks.getCertificate("ca"));
		assertThrows(CertificateException.class, () -> st.setValidateDate(cinfo, "", 3));
		assertThrows(CertificateException.class, () -> st.setCaIssuer(cinfo, null));
		assertThrows(CertificateException.class, () -> st.setCertificateAlgorithm(null));
	}

	@Test
	void hashesStrings()
	{
		assertEquals("900150983cd24fb0d6963f7d28e17f72", st.md5("abc"));
		// For sha the test checks only that the same input gives the same digest and that
		// different input gives a different one, not a fixed value.
		assertEquals(st.sha("abc"), st.sha("abc"));
		assertTrue(!st.sha("abc").equals(st.sha("abd")));
	}
}

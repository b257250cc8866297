package com.elvono.commontools;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SignatureException;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Date;

import sun.security.x509.AlgorithmId;
import sun.security.x509.CertificateSerialNumber;
import sun.security.x509.CertificateValidity;
import sun.security.x509.X500Name;
import sun.security.x509.X509CertImpl;
import sun.security.x509.X509CertInfo;

/**
 * Holds stateless helpers for key stores, X.509 certificates and digests, shared through one
 * instance from self().
 */
public class SecureToolkit
{
  private static final SecureToolkit toolkit = new SecureToolkit();
  private static DataToolkit dt = DataToolkit.self();
  
  private SecureToolkit()
  {
  }
  
  /**
   * get a single instance of SecureToolkit
   * @return
   */
  public static SecureToolkit self()
  {
	  return toolkit;
  }
  
  /**
   * load key store from the file which start with full path
   * @param fullPath
   * @param certBaseType
   * @param certBaseKey
   * @return
   * @throws IOException
   * @throws KeyStoreException
   * @throws NoSuchAlgorithmException
   * @throws CertificateException
   */
  public KeyStore loadKeyStore(String fullPath, String certBaseType, String certBaseKey) throws IOException, KeyStoreException, NoSuchAlgorithmException, CertificateException
  {
    @SuppressWarnings("resource")
	InputStream is = FileToolkit.loadFileToInputStream(fullPath);
    // Both checks run after the file is opened, so a blank type or key still needs a readable file
    // to get this far.
    if(dt.isNull(certBaseType))
    {
    	throw new CertificateException("Cert base type is null.");
    }
    // An empty store password is rejected, not passed to KeyStore.load.
    if(certBaseKey != null && !( "".equals(certBaseKey) ))
    {
      char[] storepass = certBaseKey.toCharArray();
      KeyStore ks = KeyStore.getInstance(certBaseType);
      ks.load(is, storepass);
      is.close(); 
      return ks;
    }
    else
    {
      throw new CertificateException("Cert base key is null.");
    }
  }
  
/**
 * load certificate from key store
 * @param fullPath
 * @param certBaseType
 * @param certBaseKey
 * @param alias
 * @return
 * @throws KeyStoreException
 * @throws NoSuchAlgorithmException
 * @throws CertificateException
 * @throws IOException
 */
  public Certificate loadCertificate(String fullPath, String certBaseType, String certBaseKey, String alias)
      throws KeyStoreException, NoSuchAlgorithmException, CertificateException, IOException
  {
    KeyStore ks = this.loadKeyStore(fullPath, certBaseType, certBaseKey);
     // KeyStore.getCertificate returns null when the alias is absent, so callers must handle a
     // null result.
     Certificate cl = ks.getCertificate(alias);
    return cl;
  }
  
  public Certificate loadCaFromCertFile(String certType, String certFilePath) throws CertificateException, IOException
	{
		// certType is a CertificateFactory type name such as "X.509".
		CertificateFactory cf = CertificateFactory.getInstance(certType);
		FileInputStream in = new FileInputStream(certFilePath);
		Certificate ca = cf.generateCertificate(in);
		in.close();
		return ca;
	}
  
  /**
   * load cert private key from key store
   * @param ks
   * @param alias
   * @param caKeyPass
   * @return
   * @throws KeyStoreException
   * @throws NoSuchAlgorithmException
   * @throws UnrecoverableKeyException
   */
  public PrivateKey loadPrivateKey(KeyStore ks, String alias, String caKeyPass) throws KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException
  {
    // An empty password is rejected with KeyStoreException before the store is asked.
    if(caKeyPass != null && !( "".equals(caKeyPass) ))
    {
      char[] key = caKeyPass.toCharArray();
      // getKey returns null for an unknown alias; a non-private key such as a secret key makes
      // this cast throw ClassCastException.
      PrivateKey pk = (PrivateKey) ks.getKey(alias, key);
      return pk;
    }
    else
    {
      throw new KeyStoreException("Cert key is null.");
    }
  }
  
  /**
   * load public key from cert
   * @param ca
   * @return
   * @throws CertificateException
   */
  public PublicKey loadPublicKey(Certificate ca) throws CertificateException
  {
	  if(ca == null)
	  {
		  throw new CertificateException("Certificate is null.");
	  }
	  return ca.getPublicKey();
  }
  
  /**
   * load cert info object from certificate
   * @param ca
   * @return
   * @throws CertificateException
   * @throws IOException
   */
  public X509CertInfo loadX509CertInfo(Certificate ca) throws CertificateException, IOException
  {
    if(ca == null)
    {
      throw new CertificateException("Certificate is null.");
    }
    // The certificate is rebuilt from its encoded form to get an X509CertInfo whose fields can be
    // set and re-signed.
    byte[] encod = ca.getEncoded();
    X509CertImpl cimpl = new X509CertImpl(encod);
    X509CertInfo cinfo = (X509CertInfo) cimpl.get("x509.info");    
    return cinfo;
  }
  
  /**
   * load certificate issuer object from x509certinfo object
   * @param cinfo
   * @return
   * @throws CertificateException
   * @throws IOException
   */
  public X500Name loadX509CertificateIssuer(X509CertInfo cinfo) throws CertificateException, IOException
  {
    if(cinfo == null)
    {
      throw new CertificateException("X509CertInfo obj is null.");
    }
    // This reads the subject name of cinfo, so passing a CA's info yields the name to set as
    // issuer on a certificate that CA signs.
    X500Name issuer = (X500Name) cinfo.get("subject.dname");
    return issuer;
  }
  
  /**
   * set validate date for x509certinfo object
   * @param cinfo
   * @param begin
   * @param end
   * @throws CertificateException
   * @throws IOException
   */
  public void setValidateDate(X509CertInfo cinfo, Date begin, Date end) throws CertificateException, IOException
  {
    if(cinfo == null)
    {
      throw new CertificateException("X509CertInfo obj is null.");
    }    
    if(begin == null)
    {
      throw new CertificateException("begin date is null.");
    }
    if(end == null)
    {
      throw new CertificateException("end date is null.");
    }
    // Begin is not checked to be before end.
    CertificateValidity cv = new CertificateValidity(begin, end);
    cinfo.set("validity", cv);
  }
  
  /**
   * set validate date for x509certinfo object
   * @param cinfo
   * @param beginDate
   * @param endDate
   * @throws CertificateException
   * @throws IOException
   */
  public void setValidateDate(X509CertInfo cinfo, String beginDate, String endDate) throws CertificateException, IOException
  {
	if(dt.isNull(beginDate))
	{
		throw new CertificateException("begin date is null.");
	}
	if(dt.isNull(endDate))
	{
		throw new CertificateException("end date is null.");
	}
    // If parsing gives null, the Date overload below throws the same null-date exception.
    Date begin = dt.stringToDate(beginDate);
    Date end = dt.stringToDate(endDate);
    this.setValidateDate(cinfo, begin, end);
  }
  
  /**
   * set validate date for x509certinfo object
   * @param cinfo
   * @param beginDate
   * @param durationDate
   * @throws CertificateException
   * @throws IOException
   */
  public void setValidateDate(X509CertInfo cinfo, String beginDate, int durationDate) throws CertificateException, IOException
  {
	if(dt.isNull(beginDate))
	{
		throw new CertificateException("begin date is null.");
	}
    Date begin = dt.stringToDate(beginDate);
    // The end date is derived by dt.getDate from beginDate and durationDate, then parsed like the
    // begin date.
    Date end = dt.stringToDate(dt.getDate(beginDate, durationDate));
    this.setValidateDate(cinfo, begin, end);
  }  
  
  /**
   * set serial number for x509certinfo object
   * @param cinfo
   * @param sn
   * @throws CertificateException
   * @throws IOException
   */
  public void setCertificateSerialNumber(X509CertInfo cinfo, int sn) throws CertificateException, IOException
  {
    if(cinfo == null)
    {
      throw new CertificateException("X509CertInfo obj is null.");
    }
    // The serial is limited to int range and nothing here keeps it unique per issuer.
    CertificateSerialNumber csn = new CertificateSerialNumber(sn);
    cinfo.set("serialNumber", csn);
  }
  
  /**
   * set issuer for x509certinfo object
   * @param cinfo
   * @param issuer
   * @throws CertificateException
   * @throws IOException
   */
  public void setCaIssuer(X509CertInfo cinfo, X500Name issuer) throws CertificateException, IOException
  {
    if(cinfo == null)
    {
      throw new CertificateException("X509CertInfo obj is null.");
    }
    if(issuer == null)
    {
      throw new CertificateException("X500Name obj is null.");
    }
    cinfo.set("issuer.dname", issuer);
  }
  
  /**
   * set sign algorithm for x509certinfo object
   * @param cinfo
   * @throws CertificateException
   * @throws IOException
   */
  public void setCertificateAlgorithm(X509CertInfo cinfo) throws CertificateException, IOException
  {
    if(cinfo == null)
    {
      throw new CertificateException("X509CertInfo obj is null.");
    }
    // Must match the "SHA256withRSA" used in createX509CertImpl, and the signing key must be an
    // RSA key.
    AlgorithmId algorithm = new AlgorithmId (AlgorithmId.SHA256withRSA_oid);
    cinfo.set("algorithmID.algorithm", algorithm);
  }
  
  /**
   * create a new cert for x509CertInfo object
   * @param cinfo
   * @param privateKey
   * @return
   * @throws InvalidKeyException
   * @throws CertificateException
   * @throws NoSuchAlgorithmException
   * @throws NoSuchProviderException
   * @throws SignatureException
   */
  public X509CertImpl createX509CertImpl(X509CertInfo cinfo, PrivateKey privateKey) 
	      throws InvalidKeyException, CertificateException, NoSuchAlgorithmException, NoSuchProviderException, SignatureException
  {
    X509CertImpl newcert = new X509CertImpl(cinfo);
    // The signature covers every field of cinfo, so all setters must run before this call.
    newcert.sign(privateKey, "SHA256withRSA");
    return newcert;
  }
  
  /**
   * save new cert to keystore, before execute this method, u also should do following steps
   * new KeyStore(filePath, KeyStoreType);
   * load(fromInputStream, keyStorePass);
   * @param ks
   * @param afteraliasName
   * @param oldCertKey
   * @param newcert
   * @param newCertKey
   * @param fullPath
   * @param storePass
   * @throws KeyStoreException
   * @throws NoSuchAlgorithmException
   * @throws CertificateException
   * @throws IOException
   */
  public void saveX509CertImpl(KeyStore ks, String afteraliasName, PrivateKey oldCertKey,
		                  X509CertImpl newcert, String newCertKey, String fullPath, String storePass)
		                  throws KeyStoreException, NoSuchAlgorithmException, CertificateException, IOException
  {
	// The chain holds only newcert, and oldCertKey must be the private key matching its public
	// key.
	Certificate[] cchain = {newcert};
	// Replaces any entry under the alias; newCertKey protects the entry, while storePass below
	// protects the whole file.
	ks.setKeyEntry(afteraliasName, oldCertKey, newCertKey.toCharArray(), cchain);
	// The whole key store is rewritten to fullPath, replacing the file.
	FileOutputStream out = new FileOutputStream(fullPath);
	ks.store(out, storePass.toCharArray());
	out.close();
  }
  
  /**
   * save new X509CertImpl into keystore
   * @param ks
   * @param afteraliasName
   * @param newcert
   * @param fullPath
   * @param newStorePass
   * @throws KeyStoreException
   * @throws NoSuchAlgorithmException
   * @throws CertificateException
   * @throws IOException
   */
  public void saveX509CertImpl(KeyStore ks, String afteraliasName,
                  X509CertImpl newcert, String fullPath, String newStorePass)
                  throws KeyStoreException, NoSuchAlgorithmException, CertificateException, IOException
  {
  // Adds a certificate-only entry with no private key; KeyStore rejects an alias that already
  // holds a key entry.
  ks.setCertificateEntry(afteraliasName, newcert);
  FileOutputStream out = new FileOutputStream(fullPath);
  ks.store(out, newStorePass.toCharArray());
  out.close();
  }
  
  /**
   * it will print out certificate infomation
   * @param ca
   * @throws CertificateException
   */
  public void showX509CertificateInfo(Certificate ca) throws CertificateException
  {
    if(ca == null)
    {
      throw new CertificateException("Certificate is null.");
    }
    System.out.println("Infomation of X.509 certificate :\n" + ca.toString());    
    // Only X.509 certificates can be shown; other types throw ClassCastException here.
    X509Certificate t = (X509Certificate) ca;
    System.out.println("Version : " + t.getVersion());
    System.out.println("SN : " + t.getSerialNumber().toString(16));
    System.out.println("Subject : " + t.getSubjectDN());
    System.out.println("Issuer ：" + t.getIssuerDN());
    // Only the start of the validity period is printed.
    System.out.println("Validate time ：" + t.getNotBefore());
    System.out.println("Sign algorithm ：" + t.getSigAlgName());
    System.out.println("Sign name ：" + t.getSigAlgName());
    PublicKey pk = ca.getPublicKey();
    byte[] pkenc = pk.getEncoded();
    System.out.println("Public key ：");
    // Key bytes print as signed decimals with a trailing comma and no final newline.
    for (int i = 0; i < pkenc.length; i++)
    {
      System.out.print(pkenc[i] + ",");
    }    
  }
  
  /**
   * encode md5
   * @param s
   * @return
   */
  public final String md5(String s)
  {
	byte hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
		      'a', 'b', 'c', 'd', 'e', 'f' };
	try {
	  MessageDigest mdTemp = MessageDigest.getInstance("MD5");
	  // getBytes uses the platform default charset, so the same text can hash differently across
	  // platforms.
	  byte[] strTemp = s.getBytes();
	  
	  mdTemp.update(strTemp);       
	  byte[] md = mdTemp.digest();
	  int j = md.length;
	  byte str[] = new byte[j * 2];
	  int k = 0;
	  for (int i = 0; i < j; i++) { 
	    byte digestByte = md[i];
	    // The byte is sign-extended to int, but masking with 0xf keeps the high nibble; 0xA3 (-93)
	    // gives 'a' then '3'. The result is always 32 lowercase hex characters.
	    str[k++] = hexDigits[digestByte >>> 4 & 0xf];
	    str[k++] = hexDigits[digestByte & 0xf];
	  }
	  
	  return new String(str);       
	} catch (Exception e) {
	  // Any failure, including a null s, returns null instead of throwing.
	  return null;
	}
  }
  
  /**
   * encode sha
   * @param message
   * @return
   */
  public final String sha(String message)
  {
    MessageDigest md;
    try
    {
      // "SHA" is the standard name for SHA-1.
      md = MessageDigest.getInstance("SHA");
    }
    catch (NoSuchAlgorithmException e)
    {
      throw new RuntimeException(e.getMessage());
    }
    
    md.update(message.getBytes());
    
    // The digest is read as a signed two's-complement number, so a first byte of 0x80 or more
    // gives a negative decimal, and leading zero bytes shorten the output.
    BigInteger bint = new BigInteger(md.digest()); 

    return bint.toString(); 
  }    
}

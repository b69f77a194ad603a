/*
 * Builds the signed SOAP requests the signature tests check. request parses the sample file
 * namespace-aware, which the later getElementsByTagNameNS lookups need. signer loads the key entry
 * from the PKCS12 file. dsaKeys makes a new DSA pair on each call. sign places an enveloped
 * signature in the SOAP Header of the given document and returns that same document.
 */
package com.ibm.jinwoo.xml.security;

import java.io.File;
import java.io.FileInputStream;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.X509Certificate;
import java.util.Collections;

import javax.xml.crypto.XMLStructure;
import javax.xml.crypto.dsig.CanonicalizationMethod;
import javax.xml.crypto.dsig.DigestMethod;
import javax.xml.crypto.dsig.Reference;
import javax.xml.crypto.dsig.SignedInfo;
import javax.xml.crypto.dsig.Transform;
import javax.xml.crypto.dsig.XMLSignatureFactory;
import javax.xml.crypto.dsig.dom.DOMSignContext;
import javax.xml.crypto.dsig.keyinfo.KeyInfoFactory;
import javax.xml.crypto.dsig.spec.C14NMethodParameterSpec;
import javax.xml.crypto.dsig.spec.TransformParameterSpec;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/** Test inputs: the sample SOAP request signed here with the JDK's XML signature API (enveloped, in the Header). */
public class SignedMessages {
	/**
	 * Relative path, resolved against the working directory the tests run in.
	 */
	public static final File DIR = new File("src/test/resources/webservices");
	public static final String RSA_SHA256 = "http://www.w3.org/2001/04/xmldsig-more#rsa-sha256";

	public static Document request() throws Exception {
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		dbf.setNamespaceAware(true);
		return dbf.newDocumentBuilder().parse(new File(DIR, "request.xml"));
	}

	/** Key and certificate of signer.p12 (password changeit). */
	public static KeyStore.PrivateKeyEntry signer() throws Exception {
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream(new File(DIR, "signer.p12"))) {
			ks.load(in, "changeit".toCharArray());
		}
		return (KeyStore.PrivateKeyEntry) ks.getEntry("signer", new KeyStore.PasswordProtection("changeit".toCharArray()));
	}

	public static KeyPair dsaKeys() throws Exception {
		KeyPairGenerator g = KeyPairGenerator.getInstance("DSA");
		g.initialize(2048);
		return g.generateKeyPair();
	}

	/** Signs doc with key; the KeyInfo carries a KeyValue of publicKey, or else the certificate. */
	public static Document sign(Document doc, PrivateKey key, String method, PublicKey publicKey, X509Certificate cert)
			throws Exception {
		XMLSignatureFactory fac = XMLSignatureFactory.getInstance("DOM");
		// The empty URI references the whole document. The ENVELOPED transform removes the
		// Signature element before digesting, so the signature can sit inside the content it
		// signs.
		Reference ref = fac.newReference("", fac.newDigestMethod(DigestMethod.SHA256, null),
				Collections.singletonList(fac.newTransform(Transform.ENVELOPED, (TransformParameterSpec) null)), null, null);
		SignedInfo si = fac.newSignedInfo(
				fac.newCanonicalizationMethod(CanonicalizationMethod.INCLUSIVE, (C14NMethodParameterSpec) null),
				fac.newSignatureMethod(method, null), Collections.singletonList(ref));
		KeyInfoFactory kif = fac.getKeyInfoFactory();
		// A non-null publicKey decides the case: KeyInfo then holds only its KeyValue and cert is
		// not used. cert goes into X509Data only when publicKey is null.
		XMLStructure content = publicKey != null ? kif.newKeyValue(publicKey)
				: kif.newX509Data(Collections.singletonList(cert));
		// DOMSignContext with this parent appends the Signature as the last child of the first
		// SOAP 1.1 Header.
		Node header = doc.getElementsByTagNameNS("http://schemas.xmlsoap.org/soap/envelope/", "Header").item(0);
		fac.newXMLSignature(si, kif.newKeyInfo(Collections.singletonList(content))).sign(new DOMSignContext(key, header));
		// The document passed in is changed in place and returned.
		return doc;
	}
}

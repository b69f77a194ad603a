/*
 * Validates signatures made by SignedMessages through the JDK's DOM XML signature API, with
 * JinwooKeySelector supplying the key. The selector must take the public key from the certificate
 * in X509Data or from a KeyValue. It must refuse a key whose algorithm does not match the
 * signature method. A refusal surfaces as an XMLSignatureException from validate.
 */
package com.ibm.jinwoo.xml.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.security.KeyPair;
import java.security.KeyStore;
import java.security.cert.X509Certificate;

import javax.xml.crypto.dsig.XMLSignature;
import javax.xml.crypto.dsig.XMLSignatureException;
import javax.xml.crypto.dsig.XMLSignatureFactory;
import javax.xml.crypto.dsig.dom.DOMValidateContext;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

/** The key a signature is checked with: from KeyValue or X509Data, only when it fits the signature method. */
public class JinwooKeySelectorTest {
	static Node signature(Document doc) {
		return doc.getElementsByTagNameNS("http://www.w3.org/2000/09/xmldsig#", "Signature").item(0);
	}

	/**
	 * Unmarshalling only reads the Signature node held by the context. The key selector runs
	 * later, inside validate.
	 */
	static XMLSignature unmarshal(DOMValidateContext ctx) throws Exception {
		return XMLSignatureFactory.getInstance("DOM").unmarshalXMLSignature(ctx);
	}

	@Test
	public void keyFromX509DataOrKeyValue() throws Exception {
		KeyStore.PrivateKeyEntry signer = SignedMessages.signer();
		X509Certificate cert = (X509Certificate) signer.getCertificate();
		Document doc = SignedMessages.sign(SignedMessages.request(), signer.getPrivateKey(), SignedMessages.RSA_SHA256, null, cert);
		DOMValidateContext ctx = new DOMValidateContext(new JinwooKeySelector(), signature(doc));
		XMLSignature sig = unmarshal(ctx);
		assertTrue(sig.validate(ctx));
		// After validate, the selector result holds the chosen key. Here it must be the
		// certificate's public key.
		assertEquals(cert.getPublicKey(), sig.getKeySelectorResult().getKey());

		// A new DSA pair with a KeyValue and no certificate exercises the other KeyInfo branch.
		KeyPair dsa = SignedMessages.dsaKeys();
		doc = SignedMessages.sign(SignedMessages.request(), dsa.getPrivate(),
				"http://www.w3.org/2009/xmldsig11#dsa-sha256", dsa.getPublic(), null);
		ctx = new DOMValidateContext(new JinwooKeySelector(), signature(doc));
		sig = unmarshal(ctx);
		assertTrue(sig.validate(ctx));
		assertEquals(dsa.getPublic(), sig.getKeySelectorResult().getKey());
	}

	/**
	 * When no fitting key is found, validate throws XMLSignatureException, which this test
	 * requires.
	 */
	@Test(expected = XMLSignatureException.class)
	public void keyOfAnotherAlgorithmIsNotTaken() throws Exception {
		// an RSA signature whose KeyInfo names a DSA key
		KeyStore.PrivateKeyEntry signer = SignedMessages.signer();
		Document doc = SignedMessages.sign(SignedMessages.request(), signer.getPrivateKey(), SignedMessages.RSA_SHA256,
				SignedMessages.dsaKeys().getPublic(), null);
		DOMValidateContext ctx = new DOMValidateContext(new JinwooKeySelector(), signature(doc));
		unmarshal(ctx).validate(ctx);
	}
}

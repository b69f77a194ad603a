/*
 * Checks SignatureVerificationAction.getSignature on three inputs. The request signed with the
 * RSA-SHA256 signer must be true. It must turn false once the signed Body text changes. The
 * unsigned request, whose Signature list is empty, must also be false.
 */
package com.ibm.jinwoo.webservices.popup.actions;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.jinwoo.xml.security.SignedMessages;

import java.security.KeyStore;
import java.security.cert.X509Certificate;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/** "Verify digital signature": valid on the signed message, invalid once its Body is changed or with no signature. */
public class SignatureVerificationActionTest {
	/**
	 * Lists every XML-DSig Signature element, matched by namespace and local name.
	 */
	static NodeList signatures(Document doc) {
		return doc.getElementsByTagNameNS("http://www.w3.org/2000/09/xmldsig#", "Signature");
	}

	@Test
	public void verifySignature() throws Exception {
		KeyStore.PrivateKeyEntry signer = SignedMessages.signer();
		Document doc = SignedMessages.sign(SignedMessages.request(), signer.getPrivateKey(), SignedMessages.RSA_SHA256,
				null, (X509Certificate) signer.getCertificate());
		SignatureVerificationAction action = new SignatureVerificationAction();
		assertTrue(action.getSignature(signatures(doc)));

		// The reference covers the whole document, so changing this text breaks its digest.
		doc.getElementsByTagNameNS("urn:example:quotes", "symbol").item(0).setTextContent("XYZ");
		assertFalse(action.getSignature(signatures(doc)));

		assertFalse(action.getSignature(signatures(SignedMessages.request())));
	}
}

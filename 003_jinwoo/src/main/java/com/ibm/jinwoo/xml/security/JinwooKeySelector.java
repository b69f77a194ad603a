package com.ibm.jinwoo.xml.security;

import java.security.Key;
import java.security.KeyException;
import java.security.PublicKey;
import java.security.cert.X509Certificate;
import java.util.Iterator;
import java.util.List;

import javax.xml.crypto.AlgorithmMethod;
import javax.xml.crypto.KeySelector;
import javax.xml.crypto.KeySelectorException;
import javax.xml.crypto.KeySelectorResult;
import javax.xml.crypto.XMLCryptoContext;
import javax.xml.crypto.XMLStructure;
import javax.xml.crypto.dsig.SignatureMethod;
import javax.xml.crypto.dsig.keyinfo.KeyInfo;
import javax.xml.crypto.dsig.keyinfo.KeyValue;
import javax.xml.crypto.dsig.keyinfo.X509Data;

/**
 * Key selector for validating a signature with the public key the signature carries itself: the
 * first key in KeyInfo's KeyValue, or the first X509 certificate of its X509Data, whose algorithm
 * fits the signature method.
 */
public class JinwooKeySelector extends KeySelector {

	/**
	 * Walks KeyInfo's content in document order and returns the first key whose algorithm fits the
	 * method. The purpose and context are not consulted. Empty content, or content with no
	 * KeyValue or X509Data, reaches the final exception.
	 */
	public KeySelectorResult select(KeyInfo keyInfo, KeySelector.Purpose purpose,
			AlgorithmMethod method, XMLCryptoContext context) throws KeySelectorException {
		if (keyInfo == null) {
			throw new KeySelectorException("Null KeyInfo object!");
		}
		// A method that is not a SignatureMethod fails here with ClassCastException, before any
		// KeyInfo entry is read.
		SignatureMethod sm = (SignatureMethod) method;
		List list = keyInfo.getContent();
		for (int i = 0; i < list.size(); i++) {
			XMLStructure xmlStructure = (XMLStructure) list.get(i);
			PublicKey pk = null;
			if (xmlStructure instanceof KeyValue) {
				// A KeyValue that cannot yield a key ends the whole search at once. Later entries
				// are not tried.
				try {
					pk = ((KeyValue) xmlStructure).getPublicKey();
				} catch (KeyException ke) {
					throw new KeySelectorException(ke);
				}
			} else if (xmlStructure instanceof X509Data) {
				Iterator xi = ((X509Data) xmlStructure).getContent().iterator();
				// Only the first certificate in one X509Data is taken. If its algorithm does not
				// fit, the search moves to the next KeyInfo entry, not to the next certificate.
				while (xi.hasNext() && pk == null) {
					Object o = xi.next();
					if (o instanceof X509Certificate)
						pk = ((X509Certificate) o).getPublicKey();
				}
			}
			// make sure algorithm is compatible with method
			if (pk != null && algEquals(sm.getAlgorithm(), pk.getAlgorithm())) {
				return new SimpleKeySelectorResult(pk);
			}
		}
		// Reached when no KeyValue or X509Data is present, and also when every key found had an
		// algorithm that does not fit.
		throw new KeySelectorException("No KeyValue element found!");
	}

	/**
	 * True when the signature method URI names the key's algorithm (DSA or RSA).
	 */
	static boolean algEquals(String algURI, String algName) {
		// Only the URI is lowercased. The name is compared ignoring case. Example: a URI ending in
		// "#rsa-sha1" gives true with "RSA" and false with "DSA". Any other key algorithm, such as
		// EC, always gives false.
		String uri = algURI.toLowerCase();
		if (algName.equalsIgnoreCase("DSA"))
			return uri.indexOf("#dsa-") >= 0;
		if (algName.equalsIgnoreCase("RSA"))
			return uri.indexOf("rsa-") >= 0;
		return false;
	}

	/**
	 * Returns the key exactly as it was passed in. No copy is made.
	 */
	private static class SimpleKeySelectorResult implements KeySelectorResult {
		private PublicKey pk;

		SimpleKeySelectorResult(PublicKey pk) {
			this.pk = pk;
		}

		public Key getKey() {
			return pk;
		}
	}
}

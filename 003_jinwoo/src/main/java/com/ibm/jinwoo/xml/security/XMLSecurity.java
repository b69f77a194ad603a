/*
 * Decrypts XML Encryption content in DOM documents through an XMLEncryptionFactory obtained in the
 * constructor. doFinal decrypts with whatever key setKEK stored, so setKEK must be called before
 * it. getDecryptionKey can produce such a key: it unwraps an EncryptedKey element. To do so, it
 * relies on getEncryptionMethod, which reads the algorithm and key size from the EncryptionMethod
 * under an EncryptedData element. The factory can be replaced with setXmlEncFactory, and a static
 * DocumentBuilder is created once when the class loads.
 */
package com.ibm.jinwoo.xml.security;

import java.security.Key;

import javax.xml.crypto.enc.EncryptedData;
import javax.xml.crypto.enc.EncryptionMethod;
import javax.xml.crypto.enc.XMLEncryptionFactory;
import javax.xml.crypto.enc.dom.DOMDecryptContext;
import javax.xml.crypto.enc.keyinfo.EncryptedKey;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XMLSecurity {

	private XMLEncryptionFactory xmlEncFactory = null;

	/**
	 * Key given to setKEK and used by doFinal; it is null until set.
	 */
	private Key decryptedKey = null;

	static DocumentBuilderFactory factory = DocumentBuilderFactory
			.newInstance();

	static DocumentBuilder builder;

	static {
		// If the parser cannot be configured, the error is only printed and builder stays null.
		try {
			builder = factory.newDocumentBuilder();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		}
	}

	public XMLSecurity() throws Exception {
		xmlEncFactory = XMLEncryptionFactory.getInstance();

	}

	public XMLEncryptionFactory getXmlEncFactory() {
		return xmlEncFactory;
	}

	public void setXmlEncFactory(XMLEncryptionFactory xmlEncFactory) {
		this.xmlEncFactory = xmlEncFactory;
	}

	public void setKEK(Key key) {
		decryptedKey = key;
	}

	public Key getKEK() {
		return decryptedKey;
	}

	/**
	 * Unmarshals the EncryptedData at element using the stored key, then replaces that element in
	 * its document with the decrypted content.
	 */
	public void doFinal(Document document, Element element) throws Exception {
		DOMDecryptContext dctx = new DOMDecryptContext(getKEK(), element);
		EncryptedData encdata = (EncryptedData) getXmlEncFactory()
				.unmarshalEncryptedType(dctx);
		encdata.decryptAndReplace(dctx);
	}

	/**
	 * node is the EncryptedKey element, decrypted with key; encryptedData is where the algorithm
	 * for the wrapped key is looked up. Returns null when that algorithm is missing or is not one
	 * of the recognized URIs, and in that case decryptKey is never called.
	 */
	public Key getDecryptionKey(Key key, Element node, Element encryptedData)
			throws Exception {

		// unmarshalling an EncryptedKey
		DOMDecryptContext dctx = new DOMDecryptContext(key,
				node);
		EncryptedKey dedata = (EncryptedKey) getXmlEncFactory()
				.unmarshalEncryptedType(dctx);
		EncryptionMethod em = getEncryptionMethod(key, encryptedData);
		
		if (em == null) {
			return null;
		}

		Key decryptedKey = dedata.decryptKey(dctx,	em	);

		return decryptedKey;
	}

	/**
	 * Takes the first EncryptionMethod element in the XML Encryption namespace below node and maps
	 * its Algorithm URI to a factory EncryptionMethod with a key size. Returns null when the
	 * element, the attribute or a matching URI is missing. key is read only in the kw-tripledes
	 * case.
	 */
	public EncryptionMethod getEncryptionMethod(Key key, Element node)
			throws Exception {

		EncryptionMethod em = null;

		// getElementsByTagNameNS searches descendants only, so node itself is never matched even
		// if it is an EncryptionMethod element.
		NodeList nodeList = node.getElementsByTagNameNS(
				"http://www.w3.org/2001/04/xmlenc#", "EncryptionMethod");

		if (nodeList == null || nodeList.getLength() == 0) {
			
			return em;
		}

		NamedNodeMap attr = nodeList.item(0).getAttributes();

		Node n;

		if (attr == null || ((n = attr.getNamedItem("Algorithm")) == null)
				|| (n.getNodeValue() == null)) {
			
			return em;
		}
		// Matching uses endsWith on the full URI, so the attribute must end with the whole
		// identifier; for example, a value ending in #aes256-cbc yields a 256-bit method.
		String alg = n.getNodeValue();

		if (alg.endsWith("http://www.w3.org/2001/04/xmlenc#aes128-cbc")) {

			return getXmlEncFactory().newEncryptionMethod(
					"http://www.w3.org/2001/04/xmlenc#aes128-cbc",
					128, null);

		} else if (alg.endsWith("http://www.w3.org/2001/04/xmlenc#aes192-cbc")) {

			return getXmlEncFactory().newEncryptionMethod(
					"http://www.w3.org/2001/04/xmlenc#aes192-cbc",
					192, null);

		} else if (alg.endsWith("http://www.w3.org/2001/04/xmlenc#aes256-cbc")) {

			return getXmlEncFactory().newEncryptionMethod(
					"http://www.w3.org/2001/04/xmlenc#aes256-cbc",
					256, null);

		} else if (alg.endsWith("http://www.w3.org/2001/04/xmlenc#kw-aes128")) {

			return getXmlEncFactory().newEncryptionMethod(
					"http://www.w3.org/2001/04/xmlenc#kw-aes128",
					128, null);

		} else if (alg.endsWith("http://www.w3.org/2001/04/xmlenc#kw-aes192")) {

			return getXmlEncFactory().newEncryptionMethod(
					"http://www.w3.org/2001/04/xmlenc#kw-aes192",
					192, null);

		} else if (alg.endsWith("http://www.w3.org/2001/04/xmlenc#kw-aes256")) {

			return getXmlEncFactory().newEncryptionMethod(
					"http://www.w3.org/2001/04/xmlenc#kw-aes256",
					256, null);

		} else if (alg.endsWith("http://www.w3.org/2001/04/xmlenc#kw-tripledes")) {
			// The size comes from the length of the encoded key in bytes. For example, 24 or 40
			// bytes gives 192, 48 gives 256, and any other length gives 128.
			byte keyGenerator [] = key.getEncoded();
			// The key measured here is the one passed to getDecryptionKey to unwrap the
			// EncryptedKey, not the wrapped key itself.
			int keySize = 128;
			switch (keyGenerator.length){
			case 24:
			case 40:
				keySize = 192;
				break;
			case 48:
				keySize = 256;
				break;
			default:
				keySize = 128;
				break;
			}

			return getXmlEncFactory().newEncryptionMethod(
					"http://www.w3.org/2001/04/xmlenc#kw-tripledes",
					keySize, null);

		} else if (alg.endsWith("http://www.w3.org/2001/04/xmlenc#rsa-1_5")) {

			// The RSA key transport methods carry no key size, so null is passed for it.
			return getXmlEncFactory().newEncryptionMethod(
					"http://www.w3.org/2001/04/xmlenc#rsa-1_5", null, null);

		} else if (alg.endsWith("http://www.w3.org/2001/04/xmlenc#rsa-oaep-mgf1p")) {

			return getXmlEncFactory().newEncryptionMethod(
					"http://www.w3.org/2001/04/xmlenc#rsa-oaep-mgf1p", null,
					null);

		} else if (alg
				.endsWith("http://www.w3.org/2001/04/xmlenc#tripledes-cbc")) {

			// Triple DES CBC is always given a 192-bit key size.
			return getXmlEncFactory().newEncryptionMethod(
					"http://www.w3.org/2001/04/xmlenc#tripledes-cbc",
					192, null);

		} else {

			// Any other algorithm yields null, which makes getDecryptionKey return null as well.
			return em;
		}
	}

}

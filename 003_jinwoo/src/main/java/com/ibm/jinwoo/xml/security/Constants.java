/*
 * Holds string constants: the XML Signature and xmlns namespace URIs and the KeyInfo element name.
 */
package com.ibm.jinwoo.xml.security;

public class Constants {
	
	public static final String SignatureSpecNS = "http://www.w3.org/2000/09/xmldsig#";
	
	public static final String _TAG_KEYINFO = "KeyInfo";
	
	public static final String NamespaceSpecNS = "http://www.w3.org/2000/xmlns/";
	
}

package com.ibm.jinwoo.util;

import java.io.InputStream;
import java.net.URL;
import java.util.Properties;

/**
 * Reads a properties XML file from a URL.
 */
public class RemoteXMLProperties {

	/**
	 * Returns null, not an empty Properties, when the URL cannot be read or is not valid
	 * properties XML.
	 */
	public static Properties getProperties(String url) {
		Properties p = new Properties();
		try {
			// Any exception, a malformed URL included, makes the result null.
			InputStream is = new URL(url).openStream();
			p.loadFromXML(is);
			is.close();
		} catch (Exception e) {
			p = null;
		}
		return p;
	}
}

/*
 * Static helpers that fill a color array with well-spread hues, and save or load Properties as XML
 * files.
 */
package com.ibm.jinwoo.util;

import java.awt.Color;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

public class Utilities {
	
	private static double goldenRatio=0.618033988749895;
	public static void buildColorTable(Color[] colorTable) {
		double hue=0.5;
		for (int i=0; i<colorTable.length; i++) {
			// stepping the hue by the golden ratio keeps neighbouring colors well apart
			hue+=goldenRatio;
			// Wraps the hue back into 0..1, so the first step gives 0.5 + 0.618 = 1.118, which
			// becomes 0.118.
			hue%=1.0;
			// Saturation and brightness stay fixed, so only the hue varies.
			colorTable[i]=new Color(Color.HSBtoRGB((float)hue, 0.5f, 0.95f));

		}
	}

	public static void saveProperties(Properties p, String fileName, String comment) {
		OutputStream os;
		try {
			os = new FileOutputStream(fileName);
			p.storeToXML(os, comment);
			os.close();
		} catch (Exception e) {
			// Failures are only printed, so the caller is not told.
			e.printStackTrace();
		}
	}
	
	public static Properties getProperties(String fileName) {
		Properties p=new Properties();
		try {
			InputStream is = new FileInputStream(fileName);
			p.loadFromXML(is);
			is.close();
		} catch (Exception e) {
			// Any read or parse failure returns null rather than an empty set.
			p=null;
		}
		return p;
	}
	
	public static void main(String[] args) {
	}

}

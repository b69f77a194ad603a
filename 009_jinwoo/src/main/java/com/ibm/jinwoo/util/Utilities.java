package com.ibm.jinwoo.util;

import java.awt.Color;
import java.awt.Component;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

public class Utilities {
	public static final String lineSeparator = System.getProperty("line.separator");
	/* Inverse of the golden ratio */
	private static double phiInv = .618033988749895;
	
	// Build a table of colors based on the golden ratio
	// 	This returns a variable number of colors with more aesthetically pleasing hues
	public static void buildColorTable(Color [] colorTable) {
		double hue = .5;

		for (int j = 0; j < colorTable.length; j++ ) {
			hue += phiInv;
			hue %= 1;
			colorTable[j] = new Color(Color.HSBtoRGB((float)hue, 0.5F, 0.95F));
		}
	}

	/**
	 * Output goes to stdout with a timestamp and each stack frame, then to log at SEVERE, and then
	 * a modal error dialog is shown. log must not be null.
	 */
	public static void handleException(Throwable exception, Logger log, Component parentComponent) {
		Calendar cal = new GregorianCalendar();
		if(cal != null)
			System.out.print(lineSeparator + "[" + cal.getTime() + "] ");
		System.out.println(exception.toString());
		StackTraceElement [] stack = exception.getStackTrace();
		if(stack != null) {
			for(int i = 0; i < stack.length; i++) 
				System.out.println("\tat " + stack[i].toString());
		}
		log.log(Level.SEVERE, "Exception", exception);		
		JOptionPane.showMessageDialog(
			    parentComponent,
			    exception.getClass().getSimpleName() + " : " + exception.getMessage(),
			    "Error",
			    JOptionPane.ERROR_MESSAGE);
		
	}

	/**
	 * Opens a URL connection.
	 * @param url The URL
	 * @param encodedAuth The auth username/password encoded value 
	 * @return A URLConnection for the URL
	 * @throws IOException Thrown when there are network issues 
	 */
	public static URLConnection getURLConnection(URL url, String encodedAuth) throws IOException {
		URLConnection uc = null;
		uc = url.openConnection();
		// encodedAuth is the already encoded Basic credential. With null, no Authorization header
		// is sent.
		if(encodedAuth != null)
			uc.setRequestProperty("Authorization", "Basic " + encodedAuth);
		return uc;
	}

	/**
	 * Failures are only printed, so callers cannot tell whether the file was written.
	 */
	public static void saveProperties(Properties p, String fileName, String comment) {
		try {
			OutputStream os = new FileOutputStream(fileName);
			p.storeToXML(os, comment);
			os.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null, not an empty Properties, when the file is missing or not valid properties XML.
	 */
	public static Properties getProperties(String fileName) {
		Properties p = new Properties();
		try {
			InputStream is = new FileInputStream(fileName);
			p.loadFromXML(is);
			is.close();
		} catch(Exception e) {
			p = null;
		}
		return p;
	}

	public static void main(String[] args) {
		
	}
}

/*
 * Turns SAX parse problems into Eclipse feedback on one workspace file passed to the constructor.
 * A recoverable error becomes an error-severity problem marker carrying the parser's message and
 * the line taken from the exception. Fatal errors and warnings are only printed to standard
 * output, and no marker is created for them.
 */
package com.ibm.jinwoo.webservices.soap.validator;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.runtime.CoreException;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class JinwooErrorHandler implements ErrorHandler{

	/**
	 * Every marker is attached to this file, which is set once by the constructor and dereferenced
	 * on each error.
	 */
	IFile file = null;
	public JinwooErrorHandler(IFile file){
		this.file = file;
	}

	/**
	 * Returns normally instead of rethrowing, so under SAX rules the parser keeps going and each
	 * later recoverable error gets its own marker.
	 */
	public void error(SAXParseException e) throws SAXException {
		System.out.println("ERROR: " + e.toString());
		e.getMessage();
		// The line comes from the exception itself, and SAX reports -1 when the parser cannot
		// tell.
		int line = e.getLineNumber();
		int col = e.getColumnNumber();
		IMarker marker = null;
		// A CoreException from marker creation is printed and swallowed, so a marker failure never
		// interrupts the parse.
		try {
			marker = file.createMarker(IMarker.PROBLEM);
			marker.setAttribute(IMarker.SEVERITY,
					IMarker.SEVERITY_ERROR);
			marker.setAttribute(IMarker.MESSAGE,
					"Invalid SOAP message :" + e.getMessage());
			marker.setAttribute("location", "line " + line);
			// The integer under "lineNumber" lets the editor place the marker on that line, while
			// "location" carries the readable text.
			marker.setAttribute("lineNumber",line);
		} catch (CoreException e1) {
			e1.printStackTrace();
		}
		
		
		IMarker demarker = null;
		try{
			demarker = file.createMarker("WebServicesAnalysisTool.demarker");
			demarker.setAttribute(IMarker.SEVERITY,
					IMarker.SEVERITY_INFO);
			demarker.setAttribute(IMarker.MESSAGE,
					"Text test message");
			demarker.setAttribute(IMarker.CHAR_START, 182);
			demarker.setAttribute(IMarker.CHAR_END, 183);
			
			System.out.println("TEXT: "+demarker);
			
			demarker.setAttribute("location", "LOC 2");
			
		} catch (CoreException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * No marker is created here, and after a fatal error SAX does not let the parse continue
	 * normally.
	 */
	public void fatalError(SAXParseException e) throws SAXException {
		System.out.println("FATAL ERROR: " + e.toString());
	}

	public void warning(SAXParseException e) throws SAXException {
		System.out.println("WARNING: " + e.toString());
	}
}

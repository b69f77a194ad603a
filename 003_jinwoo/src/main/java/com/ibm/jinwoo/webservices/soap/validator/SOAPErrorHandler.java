/*
 * Turns recoverable SAX parse errors into error-severity problem markers on one workspace file,
 * taking the line from the document locator the parser supplies. The parser must call
 * setDocumentLocator before reporting any error, because nextError reads the locator without a
 * null check. Warnings and fatal errors keep DefaultHandler's behaviour: warnings are ignored and
 * fatal errors are rethrown.
 */
package com.ibm.jinwoo.webservices.soap.validator;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.runtime.CoreException;
import org.xml.sax.Locator;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

public class SOAPErrorHandler extends DefaultHandler {
	private IFile file;
	/**
	 * This is the parser's live position, so nextError records where parsing stood when the error
	 * was reported, not the line stored in the exception.
	 */
	private Locator locator;

	public SOAPErrorHandler(IFile file) { 
		this.file = file;
	}
	    
	public void setDocumentLocator(Locator locator) {
		this.locator = locator;
	}
	    
	    
	private void handleError(SAXParseException exception, boolean isError) {
		nextError(exception, isError);
	}

	public void error(SAXParseException exception) {
		handleError(exception, true);
	}
	    
	/**
	 * Protected so that subclasses can change how errors are recorded. The marker message is the
	 * raw parser message with no prefix.
	 */
	protected void nextError(SAXParseException exception, boolean isError) {  
		String message = exception.getMessage();
		int line = locator.getLineNumber();
		int col = locator.getColumnNumber();
		IMarker marker = null;
		// A CoreException is printed and swallowed, so parsing continues even when no marker could
		// be created.
		try {
			marker = file.createMarker(IMarker.PROBLEM);
			marker.setAttribute(IMarker.SEVERITY,
					IMarker.SEVERITY_ERROR);
			marker.setAttribute(IMarker.MESSAGE,
					exception.getMessage());
			marker.setAttribute("location", "line " + line);
			marker.setAttribute("lineNumber",line);
		} catch (CoreException e1) {
			e1.printStackTrace();
		}
	}
}

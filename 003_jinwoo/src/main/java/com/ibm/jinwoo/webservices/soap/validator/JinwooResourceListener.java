/*
 * Listens for workspace resource-change events; its callback reads the event's resource and does
 * nothing further with it.
 */
package com.ibm.jinwoo.webservices.soap.validator;

import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;

public class JinwooResourceListener extends Object implements
		IResourceChangeListener {

	public JinwooResourceListener() {
		super();
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.core.resources.IResourceChangeListener#resourceChanged(org.eclipse.core.resources.IResourceChangeEvent)
	 */
	public void resourceChanged(IResourceChangeEvent event) {
		event.getResource();
	}
	
	
	
}

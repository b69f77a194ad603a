/*
 * Shows a popup menu at the mouse position over the table, but only while at least one table row
 * is selected. Press and release both go to the same check, since the popup-trigger flag arrives
 * on a different event depending on the platform.
 */
package com.ibm.jinwoo.trace;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;
import javax.swing.JTable;

class PopupListener extends MouseAdapter {
	JPopupMenu popup;
	JTable table;
 	TraceAnalyzer analyzer;
 
	PopupListener(JPopupMenu popupMenu) {
		popup = popupMenu;
	}
 
 
	PopupListener(JPopupMenu popupMenu, JTable table) {
		popup = popupMenu;
		this.table = table;
	}
 
	PopupListener(JPopupMenu popupMenu, JTable table, TraceAnalyzer analyzer) {
		popup = popupMenu;
		this.table = table;
		this.analyzer = analyzer;
	}
 
	private void maybeShowPopup(MouseEvent e) {
		if (table.getSelectedRowCount() == 0) {
			return;
		}
		if (e.isPopupTrigger()) {
			popup.show(e.getComponent(), e.getX(), e.getY());
		}
	}
 
	/**
	 * Some platforms (X11) give the popup trigger on press, others (Windows) on release.
	 */
	public void mousePressed(MouseEvent e) {
		maybeShowPopup(e);
	}
 
	public void mouseReleased(MouseEvent e) {
		maybeShowPopup(e);
	}
}

package com.ibm.jinwoo.heap;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;
import javax.swing.tree.TreePath;

/**
 * Shows a popup menu on the platform's popup trigger, on press or release. With a tree, the row
 * under the mouse is selected first, so the menu acts on the node that was clicked.
 */
class PopupListener extends MouseAdapter {
	JPopupMenu popup;
	HeapTree tree;

	PopupListener(JPopupMenu popupMenu) {
		popup = popupMenu;
	}

	PopupListener(JPopupMenu popupMenu, HeapTree tree) {
		popup = popupMenu;
		this.tree = tree;
	}

	public void mousePressed(MouseEvent e) {
		maybeShowPopup(e);
	}

	public void mouseReleased(MouseEvent e) {
		maybeShowPopup(e);
	}

	private void maybeShowPopup(MouseEvent e) {
		if (!e.isPopupTrigger()) {
			return;
		}
		if (tree != null) {
			TreePath path = tree.getPathForLocation(e.getX(), e.getY());
			if (path != null) {
				tree.setSelectionPath(path);
			}
		}
		popup.show(e.getComponent(), e.getX(), e.getY());
	}
}

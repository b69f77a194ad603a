package com.ibm.jinwoo.gc;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;
import javax.swing.JTable;

/**
 * Mouse listener on a table that shows a popup on a popup trigger and otherwise shows the analyzer
 * summary.
 */
class PopupListener extends MouseAdapter {
	JPopupMenu popup;
	JTable table;
	GCAnalyzer analyzer;
    PopupListener(JPopupMenu popupMenu) {
        popup = popupMenu;
    }
    PopupListener(JPopupMenu popupMenu,JTable table) {
        popup = popupMenu;
        this.table=table;
	
    }   
    PopupListener(JPopupMenu popupMenu,JTable table,GCAnalyzer analyzer) {
        popup = popupMenu;
        this.table=table;
        this.analyzer=analyzer;
	
    }   
    /**
     * On Unix the popup trigger comes with the press, so the popup is shown here there.
     */
    @Override
    public void mousePressed(MouseEvent e) {
        if (table.getSelectedRowCount() != 0 && e.isPopupTrigger())
            popup.show(e.getComponent(), e.getX(), e.getY());
    }
 
    /**
     * On platforms that trigger popups on press, the release that follows shows the summary.
     */
    @Override
    public void mouseReleased(MouseEvent e) {
        maybeShowPopup(e);
    }
 
    /**
     * Note : Popup is trigger on mouseRealeased in Windows, but on MousePressed in Unix
     * 
     * @param e
     */
    private void maybeShowPopup(MouseEvent e) {
       // Does nothing with no selected row; needs the constructor that sets table, and the one
       // that sets analyzer for the summary.
       if (table.getSelectedRowCount() == 0) return;
    	
       if (e.isPopupTrigger()) {
    	   popup.show(e.getComponent(),
    			   e.getX(), e.getY());
       }
       else
    	analyzer.displaySummary();
        
    }
}

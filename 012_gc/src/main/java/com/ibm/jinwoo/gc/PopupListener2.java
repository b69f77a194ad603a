package com.ibm.jinwoo.gc;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;
import javax.swing.JTable;

/**
 * Like PopupListener but without the selection check, so it also acts when no row is selected.
 */
class PopupListener2 extends MouseAdapter {
	JPopupMenu popup;
	JTable table;
	GCAnalyzer analyzer;
    PopupListener2(JPopupMenu popupMenu) {
        popup = popupMenu;
    }
    PopupListener2(JPopupMenu popupMenu,JTable table) {
        popup = popupMenu;
        this.table=table;
	
    }   
    PopupListener2(JPopupMenu popupMenu,JTable table,GCAnalyzer analyzer) {
        popup = popupMenu;
        this.table=table;
        this.analyzer=analyzer;
	
    }   
    /**
     * On Unix the popup trigger comes with the press, so the popup is shown here there.
     */
    @Override
    public void mousePressed(MouseEvent e) {
        if (e.isPopupTrigger())
            popup.show(e.getComponent(), e.getX(), e.getY());
    }
 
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
       
       // A non-trigger release needs analyzer set, so only the three-argument constructor supports
       // it.
       if (e.isPopupTrigger()) {
    	   popup.show(e.getComponent(),
    			   e.getX(), e.getY());
       }
       else
    	analyzer.displaySummary();
        
    }
}

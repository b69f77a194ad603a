/*
 * Shows a popup menu at the mouse position when a mouse press or release is the platform's popup
 * trigger, but only while the table has at least one selected row.
 */
package com.ibm.jinwoo.trace.plugin;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;
import javax.swing.JTable;

class PopupListener extends MouseAdapter {
    JPopupMenu popup;
    JTable table;
    PluginAnalyzer analyzer;
    PopupListener(JPopupMenu popup) {
        this.popup = popup;
    }
    PopupListener(JPopupMenu popup, JTable table) {
        this.popup = popup;
        this.table = table;
    }
    PopupListener(JPopupMenu popup, JTable table, PluginAnalyzer analyzer) {
        this.popup = popup;
        this.table = table;
        this.analyzer = analyzer;
    }
    private void maybeShowPopup(MouseEvent e) {
        // Selection is checked before the trigger, so a right-click with no rows selected shows
        // nothing.
        int selectedRowCount = table.getSelectedRowCount();
        if (selectedRowCount == 0) return;
        if (e.isPopupTrigger()) {
            // The menu is placed at the event's coordinates, relative to the component that
            // received the click.
            popup.show(e.getComponent(),
              e.getX(), e.getY());
        }
    }
    /**
     * Press is the popup trigger on some platforms (X11), release on others (Windows), so both
     * are checked.
     */
    public void mousePressed(MouseEvent e) {
        maybeShowPopup(e);
    }
    public void mouseReleased(MouseEvent e) {
        maybeShowPopup(e);
    }
}

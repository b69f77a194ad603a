package com.ibm.jinwoo.trace;

import com.ibm.jinwoo.trace.ui.PatternManagerPanel;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Properties;

import javax.swing.AbstractCellEditor;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * Cell editor shown as a label. A left double-click opens the rename dialog, and a right click
 * shows the pattern popup menu.
 */
public class MenuNameEditor extends AbstractCellEditor implements TableCellEditor {
  private PatternManagerPanel patternManagerPanel;
  JComponent button;
  private String text;
  private Properties keywords;
  private int column;
  private int row;
  JinwooDialog jd;
	
	/**
	 * @return the jd
	 */
	public JinwooDialog getJd() {
		return jd;
	}

	/**
	 * @param jd the jd to set
	 */
	public void setJd(JinwooDialog jd) {
		this.jd = jd;
	}
  private Integer value = null;
  public MenuNameEditor(final PatternManagerPanel patternManagerPanel, TraceAnalyzer owner, final JTable table, Properties keywords, String title) {
    super();
    this.patternManagerPanel = patternManagerPanel;
    this.keywords = keywords;
    jd = new JinwooDialog(owner, keywords, table, title);
    // JLabel or JTextField could be used. JLabel is smaller.
    button = new JLabel();
    button.setOpaque(true);
    ((JLabel)button).setBackground(table.getSelectionBackground());
    ((JLabel)button).setForeground(table.getSelectionForeground());
    // This will be used to invoke Menu Manager
    button.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        // JTextField needs MouseEvent.BUTTON1_MASK only but JLable needs this one.
        if ((e.getButton() == MouseEvent.BUTTON1) &&
          (e.getClickCount() == 2) &&
          (!e.isConsumed())) {
          e.consume();
          // Brings up the dialog.
          String key = (String)table.getValueAt(row, table.getColumnModel().getColumnIndex("Name"));
          String name = keywords.getProperty(key+".mnemonic");
          // Set the label in JDialog
          jd.setValues(key, name);
          // The modal dialog blocks here, so fireEditingStopped runs after it closes and
          // getCellEditorValue sees its result.
          jd.setVisible(true);
          fireEditingStopped();
        }
        else if (e.getButton() == MouseEvent.BUTTON3) {
          e.consume();
          patternManagerPanel.getPopupMenu(false).show(e.getComponent(), e.getX(), e.getY());
        }
      }
    });
  }
  // Returns the validated name and stores its mnemonic.
  public Object getCellEditorValue() {
    // When no name was accepted, the initial name is returned so the cell keeps its value. The
    // mnemonic is stored under the new name.
    String name = jd.getValidatedText();
    if (name != null) {
      String mnemonic = jd.getMnemonicField().getText();
      if (!jd.getMnemonicField().equals(jd.getInitialMnemonic())) {
	    if (mnemonic != null) {
          keywords.setProperty(name+".mnemonic", mnemonic);
        }
	    else {
		  keywords.setProperty(name+".mnemonic", "");
	    }
	  }
      return name;
    }
    return jd.getInitialName();
  }
	
  // Returns the label used as the editor component.
  public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
	  // Saved for the mouse listener, which reads the key from this row.
	  this.row = row;
	  this.column = column;
	  text = (String)value;
	  ((JLabel)button).setText(text);
	  return button;
  }
}

/*
 * Renders a table cell as an opaque label and underlines the first match of the row keyword's
 * mnemonic, read from the "<name>.mnemonic" property. Under Nimbus, unselected rows alternate
 * between the table background and white.
 */
package com.ibm.jinwoo.trace;

import java.awt.Color;
import java.awt.Component;
import java.util.Properties;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

public class MenuItemTableCellRenderer extends JLabel implements TableCellRenderer {
  
  private Properties keywords;
  public MenuItemTableCellRenderer(Properties keywords) {
    this.keywords = keywords;
  }
  public Component getTableCellRendererComponent(
    JTable table,
    Object value,
    boolean isSelected,
    boolean hasFocus,
    int row, int column) {
    this.setOpaque(true); //MUST do this for background to show up.
    // Set the color.
    if (isSelected) {
      setBackground(table.getSelectionBackground());
      setForeground(table.getSelectionForeground());
    }
    else {
      setForeground(table.getForeground());
      // Since Nimbus doesn't have alternating color, we need to
      // implement.
      if (UIManager.getLookAndFeel().getName().toLowerCase().contains("nimbus")) {
        // Even rows use the table background and odd rows white.
        if (row%2==0) {
          setBackground(table.getBackground());
        }
        else {
          setBackground(Color.white);
        }
      } else {
        setBackground(table.getBackground());
      }
    }
    // Get the mnemonic property.
    String key = (String)table.getValueAt(row, table.getColumnModel().getColumnIndex("Name"));
    String mnemonic = keywords.getProperty(key + ".mnemonic");
    if (value == null) {
      this.setText("");
      return this;
    }
    String label = value.toString();
    if (mnemonic != null && label != null) {
      // First pos
      label = label.replaceFirst(mnemonic, "<u>" + mnemonic + "</u>");
      label = "<html>" + label + "</html>";
    }
    this.setText(label);
    this.setToolTipText(label);
    return this;
  }
}

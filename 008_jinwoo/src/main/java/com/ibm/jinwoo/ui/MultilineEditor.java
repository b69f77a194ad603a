/*
 * Edits a string cell through a modal JOptionPane dialog that holds a scrolling text area.
 * getTableCellEditorComponent stores the cell text and clears the last result. A double-click
 * copies that text into the area, blocks until the dialog closes, records the chosen option and
 * stops editing. getCellEditorValue then returns either the area text or the original text.
 */
package com.ibm.jinwoo.ui;

import com.ibm.jinwoo.thread.Analyzer;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Properties;

import javax.swing.AbstractCellEditor;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.table.TableCellEditor;

/**
 * Cell editor that shows the cell text in a label. A double left-click opens an OK/Cancel dialog
 * to edit it over several lines; a right-click shows the pattern manager panel's popup menu.
 */
public class MultilineEditor extends AbstractCellEditor implements
		TableCellEditor {
	JComponent button;

	JTextArea ta = new JTextArea(10, 50);

	Object complexMsg[] = { new JScrollPane(ta) };

	JOptionPane optionPane = new JOptionPane();

	JDialog dialog;

	private java.lang.String text;

	/**
	 * Option chosen in the last dialog; null until the dialog has closed for the current cell.
	 */
	private Integer value = null;

	public MultilineEditor(PatternManagerPanel patternManagerPanel, Analyzer owner, JTable table,
			Properties keywords, String suffix, String title) {
		super();

		optionPane.setMessage(complexMsg);
		optionPane.setOptionType(JOptionPane.OK_CANCEL_OPTION);
		optionPane.setMessageType(JOptionPane.INFORMATION_MESSAGE);

		dialog = optionPane.createDialog(owner, title);
		dialog.setResizable(true);
		button = new JLabel();
		((JLabel) button).setOpaque(true);
		((JLabel) button).setBackground(table.getSelectionBackground());
		((JLabel) button).setForeground(table.getSelectionForeground());
		((JLabel) button).addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if (e.getButton() == MouseEvent.BUTTON1 && e.getClickCount() == 2) {
					if (!e.isConsumed()) {
						e.consume();
						ta.setText(text);
						// createDialog makes the dialog modal, so this call returns only once the
						// dialog is closed.
						dialog.setVisible(true);
						value = (Integer) optionPane.getValue();
						fireEditingStopped();
					}
				} else if (e.getButton() == MouseEvent.BUTTON3) {
					e.consume();
					patternManagerPanel.getPopupMenu(false).show(e.getComponent(), e.getX(), e.getY());
				}
			}
		});
	}

	public Object getCellEditorValue() {
		// Only OK commits the edited text; Cancel or closing the window keeps the cell's original
		// text.
		if (value != null && value.intValue() == JOptionPane.OK_OPTION)
			return ta.getText();
		else
			return text;
	}

	public Component getTableCellEditorComponent(JTable table,
			Object value, boolean isSelected, int row, int column) {
		text = (String) value;
		// Cleared so that an OK from an earlier cell cannot commit this cell's text area.
		this.value = null;

		((JLabel) button).setText(text);
		return button;
	}
}

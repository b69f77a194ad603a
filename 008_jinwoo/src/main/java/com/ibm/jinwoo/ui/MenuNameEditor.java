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
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;

/**
 * Cell editor shown as a label. A left double-click opens the rename dialog, and a right click
 * shows the pattern popup menu.
 */
public class MenuNameEditor extends AbstractCellEditor implements TableCellEditor {
	JComponent button;
	JTextField nameField = new JTextField(20);
	JOptionPane optionPane;
	JDialog dialog;
	private String text;
	private String validatedText;
	private Properties keywords;
	private JTable table;
	private Analyzer owner;

	public MenuNameEditor(final PatternManagerPanel patternManagerPanel, Analyzer owner, final JTable table, Properties keywords, String title) {
		super();
		this.owner = owner;
		this.table = table;
		this.keywords = keywords;
		optionPane = new JOptionPane(new Object[] { "Name", nameField }, JOptionPane.QUESTION_MESSAGE,
				JOptionPane.OK_CANCEL_OPTION);
		dialog = optionPane.createDialog(owner, title);
		// JLabel or JTextField could be used. JLabel is smaller.
		button = new JLabel();
		button.setOpaque(true);
		((JLabel) button).setBackground(table.getSelectionBackground());
		((JLabel) button).setForeground(table.getSelectionForeground());
		button.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if ((e.getButton() == MouseEvent.BUTTON1) && (e.getClickCount() == 2) && (!e.isConsumed())) {
					e.consume();
					nameField.setText(text);
					// The modal dialog blocks here; it opens again while the name is rejected.
					do {
						dialog.setVisible(true);
						Object value = optionPane.getValue();
						// getValue is null when the window is closed and an Integer for a pressed
						// button. Anything but OK leaves without renaming, so getCellEditorValue
						// returns the original name.
						if (!(value instanceof Integer) || ((Integer) value).intValue() != JOptionPane.OK_OPTION) {
							break;
						}
					} while (!rename(nameField.getText()));
					fireEditingStopped();
				} else if (e.getButton() == MouseEvent.BUTTON3) {
					e.consume();
					patternManagerPanel.getPopupMenu(false).show(e.getComponent(), e.getX(), e.getY());
				}
			}
		});
	}

	/**
	 * Moves the ".name", ".stack" and ".desc" entries of the edited pattern to the new name, saves
	 * and refreshes the table. Returns false, after telling the user, when the name is empty or
	 * already taken; an unchanged name is accepted as it is.
	 */
	boolean rename(String newName) {
		newName = newName.trim();
		// Compared after trimming, so the same name with extra spaces is accepted without touching
		// the properties.
		if (newName.equals(text)) {
			return true;
		}
		if (newName.length() == 0) {
			JOptionPane.showMessageDialog(dialog, "Please choose a valid pattern name.", "Invalid Pattern Name",
					JOptionPane.ERROR_MESSAGE);
			return false;
		}
		if (PatternManagerFrame.exists(keywords, newName)) {
			JOptionPane.showMessageDialog(dialog, "Sorry, \"" + newName + "\" already exists in the local repository.",
					"Duplicate Pattern Name", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		// Each old key is read before it is removed. Entry 0 always takes the new name itself;
		// other entries are copied only when a value exists, and the old keys are removed either
		// way.
		for (int i = 0; i < PatternManagerFrame.reservedWords.length; i++) {
			String value = keywords.getProperty(text + PatternManagerFrame.reservedWords[i]);
			if (i == 0) {
				value = newName;
			}
			if (value != null) {
				keywords.setProperty(newName + PatternManagerFrame.reservedWords[i], value);
			}
			keywords.remove(text + PatternManagerFrame.reservedWords[i]);
		}
		// Makes getCellEditorValue return the new name once fireEditingStopped runs.
		validatedText = newName;
		((PatternTableModel) table.getModel()).refreshModel(keywords);
		((PatternTableModel) table.getModel()).fireTableDataChanged();
		owner.saveProperties(keywords);
		return true;
	}

	// Returns the accepted name, or the initial one when none was accepted.
	public Object getCellEditorValue() {
		if (validatedText != null) {
			return validatedText;
		}
		return text;
	}

	// Returns the label used as the editor component.
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		text = (String) value;
		// Cleared so a name accepted in an earlier edit is not returned for this cell.
		validatedText = null;
		((JLabel) button).setText(text);
		return button;
	}
}

/*
 * Shows stack trace patterns kept as Properties in two sorted tables: an editable one for the
 * local repository and, when server properties are given, a read-only one for the server
 * repository above it. A shared regex text field filters both tables, and a checkbox removes or
 * restores the server table. Local edits, deletes and imports change the local model, and
 * tableChanged then saves the local keywords through the Analyzer. Import reads an XML properties
 * file and merges its patterns into the local keywords, while export writes the highlighted local
 * rows to a new XML file; both go through copyProperties.
 */
package com.ibm.jinwoo.ui;

import com.ibm.jinwoo.thread.Analyzer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;
import java.util.regex.PatternSyntaxException;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.RowFilter;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

public class PatternManagerPanel extends JPanel implements TableModelListener {

	/**
	 * Import and export share one chooser, so each opens in the directory used last.
	 */
	final JFileChooser fc = new JFileChooser();
	public JTable table;
	public JTable serverTable;
	Analyzer traceAnalyzer;
	private Properties keywords;
	private JTextField textField;
	private TableRowSorter<PatternTableModel> sorter;
	private TableRowSorter<PatternTableModel> serverSorter;
	public PatternTableModel patternTableModel;
	public PatternTableModel serverPatternTableModel;
	private Properties serverKeywords;

	public JTable getTable() {
		return table;
	}

	/**
	 * Stays null when no server properties were supplied; the hide checkbox then does nothing.
	 */
	private JScrollPane serverScrollPane = null;
	private JMenuItem mntmNew;
	private JMenuItem mntmDelete;
	private JMenuItem mntmImport;

	/**
	 * Builds a new popup on each call and points the three item fields at its items, so those
	 * fields refer to the most recently built menu. When isServer is true, New, Delete and Import
	 * are disabled, while Export stays enabled in both cases.
	 */
	public JPopupMenu getPopupMenu(boolean isServer) {
		JPopupMenu mnPattern = new JPopupMenu();
		mntmNew = new JMenuItem("New");
		mntmNew.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				traceAnalyzer.editDialog.setTitle("New Stack Trace Pattern");
				traceAnalyzer.patternEditor.clear();
				traceAnalyzer.editDialog.setVisible(true);
			}
		});
		mnPattern.add(mntmNew);

		mntmDelete = new JMenuItem("Delete");
		mntmDelete.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				delete();
			}
		});
		mnPattern.add(mntmDelete);

		mntmImport = new JMenuItem("Import");
		mntmImport.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				traceAnalyzer.patternManagerPanel.importPatterns();

			}
		});
		mnPattern.add(mntmImport);

		JMenuItem mntmExport = new JMenuItem("Export Highlighted Rows");
		mntmExport.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				traceAnalyzer.patternManagerPanel.export();
			}
		});

		mnPattern.add(mntmExport);
		if (isServer == false)  {
			mntmDelete.setEnabled(true);
			mntmImport.setEnabled(true);
			mntmNew.setEnabled(true);			
		}
		else {
			mntmDelete.setEnabled(false);
			mntmImport.setEnabled(false);
			mntmNew.setEnabled(false);
		}

		return mnPattern;
	}

	public PatternManagerPanel(Properties keywords, Properties serverKeywords, Analyzer traceAnalyzer) {
		this.keywords = keywords;
		this.serverKeywords = serverKeywords;

		this.traceAnalyzer = traceAnalyzer;
		setLayout(new BorderLayout(0, 0));

		// The server table is added to NORTH first, so the local table below takes the CENTER
		// space.
		if (serverKeywords != null) {
			addServerRepositoryPatterns(serverKeywords, traceAnalyzer);
		}

		JScrollPane scrollPane = new JScrollPane();
		scrollPane.setBorder(new TitledBorder(null, "Stack Trace Pattern from local repository", TitledBorder.LEADING, TitledBorder.ABOVE_TOP, null, null));
		add(scrollPane, BorderLayout.CENTER);

		// Each rendered cell gets its own text as a tooltip, with newlines turned into HTML breaks
		// so multi-line stack traces read line by line.
		table = new JTable() {

			@Override
			public Component prepareRenderer(TableCellRenderer renderer, int rowIndex, int vColIndex) {
				Component c = super.prepareRenderer(renderer, rowIndex, vColIndex);
				if (c instanceof JComponent) {
					JComponent jc = (JComponent) c;
					String value = getValueAt(rowIndex, vColIndex).toString();
					jc.setToolTipText(getHTML(value));
				}
				return c;
			}
		};
		patternTableModel = new PatternTableModel(keywords);
		table.setModel(patternTableModel);
		sorter = new TableRowSorter<PatternTableModel>(patternTableModel);
		table.setRowSorter(sorter);
		// Starts sorted ascending on column 0.
		table.getRowSorter().toggleSortOrder(0);

		TableColumn column = null;
		// Column 0 gets a narrow starting width and the name editor, column 1 a multi-line editor
		// bound to the .stack suffix, and any further column a 200-pixel preferred width.
		for (int i = 0; i < table.getColumnModel().getColumnCount(); i++) {
			column = table.getColumnModel().getColumn(i);
			if (i == 0) {
				column.setMinWidth(10);
				column.setPreferredWidth(10);
				column.setCellEditor(new MenuNameEditor(this, traceAnalyzer, table, keywords, "Stack Trace Pattern Name Editor"));
			} else if (i == 1) {
				column.setPreferredWidth(60);
				column.setCellEditor(new MultilineEditor(this, traceAnalyzer, table, keywords, ".stack", "Stack Trace Pattern Editor"));
			} else {
				column.setPreferredWidth(200);
			}
		}
		// Any change to the local model, including edits made through these editors, calls
		// tableChanged and so saves the keywords.
		table.getModel().addTableModelListener(this);

		scrollPane.setViewportView(table);
		JPanel panel = new JPanel();
		add(panel, BorderLayout.SOUTH);

		textField = new JTextField();
		// Every insert, removal or attribute change in the filter field reapplies the filter at
		// once.
		textField.getDocument().addDocumentListener(new DocumentListener() {

			public void changedUpdate(DocumentEvent e) {
				newFilter();
			}

			public void insertUpdate(DocumentEvent e) {
				newFilter();
			}

			public void removeUpdate(DocumentEvent e) {
				newFilter();
			}
		});
		panel.setLayout(new BorderLayout(0, 0));
		panel.add(textField);
		textField.setColumns(10);

		JLabel lblFilterRegularExpression = new JLabel("Regular Expression Filter");
		panel.add(lblFilterRegularExpression, BorderLayout.WEST);
		
		JCheckBox chckbxHideServerRepository = new JCheckBox("Hide Server Repository");
		// Removing the pane from NORTH and calling validate lays out the panel again, so the local
		// table grows into the freed space; clearing the box puts the pane back.
		chckbxHideServerRepository.addActionListener(new ActionListener() {
			
			public void actionPerformed(ActionEvent e) {
				if (serverScrollPane != null) {
					if (chckbxHideServerRepository.isSelected()) {
						remove(serverScrollPane);
						validate();
					}
					else {
						add(serverScrollPane, BorderLayout.NORTH);
						validate();
					}					
				}
			}
		});
		panel.add(chckbxHideServerRepository, BorderLayout.EAST);


	}

	/**
	 * Example: the text a, newline, b becomes <html>a<BR>b</html>, which a Swing tooltip renders
	 * as two lines; null yields an empty string.
	 */
	protected String getHTML(String value) {
		if (value == null) {
			return "";
		}
		String result = value.replace("\n", "<BR>");
		return "<html>" + result + "</html>";
	}

	/**
	 * Builds the read-only server table from the given properties; the version property, or 0 when
	 * absent, appears in the border title. Its cells are never editable, it has no custom editors,
	 * and it starts sorted on column 1 rather than column 0.
	 */
	public void addServerRepositoryPatterns(Properties serverKeywords, Analyzer traceAnalyzer) {
		this.serverKeywords = serverKeywords;
		String version = serverKeywords.getProperty("version", "0");
		
		serverScrollPane = new JScrollPane();
		serverScrollPane.setPreferredSize(new Dimension(300, 200));
		serverScrollPane.setBorder(new TitledBorder(null, "Stack Trace Pattern (version " + version  +
				") from repository server", TitledBorder.LEADING,
				TitledBorder.ABOVE_TOP, null, null));
		add(serverScrollPane, BorderLayout.NORTH);

		serverTable = new JTable() {

			@Override
			public boolean isCellEditable(int row, int column) {
				return false;
			}

			@Override
			public Component prepareRenderer(TableCellRenderer renderer, int rowIndex, int vColIndex) {
				Component c = super.prepareRenderer(renderer, rowIndex, vColIndex);
				if (c instanceof JComponent) {
					JComponent jc = (JComponent) c;
					String value = getValueAt(rowIndex, vColIndex).toString();
					jc.setToolTipText(getHTML(value));
				}
				return c;
			}
		};
		serverPatternTableModel = new PatternTableModel(serverKeywords);
		serverTable.setModel(serverPatternTableModel);
		serverSorter = new TableRowSorter<PatternTableModel>(serverPatternTableModel);
		serverTable.setRowSorter(serverSorter);
		serverTable.getRowSorter().toggleSortOrder(1);

		TableColumn serverColumn = null;
		for (int i = 0; i < serverTable.getColumnModel().getColumnCount(); i++) {
			serverColumn = serverTable.getColumnModel().getColumn(i);
			if (i == 0) {
				serverColumn.setMinWidth(10);
				serverColumn.setPreferredWidth(10);
			} else if (i == 1) {
				serverColumn.setPreferredWidth(60);
			} else {
				serverColumn.setPreferredWidth(200);
			}
		}
		// The same listener is registered here, so a change in the server model also calls
		// tableChanged, which saves the local keywords.
		serverTable.getModel().addTableModelListener(this);

		serverScrollPane.setViewportView(serverTable);
	}

	/**
	 * Rewrites the array in place from view indices to model indices of the local table, which
	 * differ once sorting or filtering is active; for example, with the rows sorted in reverse,
	 * view row 0 may be model row 5.
	 */
	public void convertViewRowToModelRow(int[] selectedRows) {
		for (int i = 0; i < selectedRows.length; i++) {
			selectedRows[i] = table.convertRowIndexToModel(selectedRows[i]);

		}
	}

	/**
	 * regexFilter without column indices keeps a row when the pattern is found in any of its
	 * columns, so an empty field matches every row. The same filter is applied to both tables, and
	 * an unparsable expression leaves the previous filter in place.
	 */
	protected void newFilter() {
		RowFilter<PatternTableModel, Object> rowFilter = null;
		// If current expression doesn't parse, don't update.
		try {
			rowFilter = RowFilter.regexFilter(textField.getText());
		} catch (PatternSyntaxException e) {
			return;
		}
		sorter.setRowFilter(rowFilter);
		if (serverSorter != null) {
			serverSorter.setRowFilter(rowFilter);
		}
	}

	/**
	 * Works on the local table only; the server table's selection is ignored.
	 */
	protected void delete() {

		int[] selectedRows = getTable().getSelectedRows();
		if (selectedRows.length == 0) {
			JOptionPane.showMessageDialog(traceAnalyzer, "Please highlight rows to delete(Local repository only)");
			return;
		}

		// it is necessary to convert view row to model row.
		// Otherwise, misalignment will happen.
		convertViewRowToModelRow(selectedRows);

		int choice = JOptionPane.showConfirmDialog(traceAnalyzer, "Are you sure?", "Deleting Stack Trace Patterns", JOptionPane.YES_NO_OPTION);
		if (choice == JOptionPane.YES_OPTION) {
			// removeRow receives model indices, converted before the confirmation, so the rows
			// removed match the ones highlighted.
			TableModel tableModel = table.getModel();
			((PatternTableModel) tableModel).removeRow(selectedRows);
		}

	}

	/**
	 * Saves the local keywords on any model change, whichever table's model fired it.
	 */
	public void tableChanged(TableModelEvent e) {
		traceAnalyzer.saveProperties(keywords);

	}

	/**
	 * Loads the chosen XML properties file. If reading fails, the error is printed, nothing is
	 * loaded, and the method ends without changes. Each pattern id listed by loadKeyList is merged
	 * into the local keywords; the model is then rebuilt from them, and fireTableDataChanged
	 * notifies the listeners, which also triggers a save through tableChanged.
	 */
	public void importPatterns() {
		int returnVal = fc.showOpenDialog(this);

		if (returnVal == JFileChooser.APPROVE_OPTION) {
			// user selected a file to import
			File file = fc.getSelectedFile();
			Properties loaded = new Properties();
			try {
				InputStream input = new FileInputStream(file);
				loaded.loadFromXML(input);
				input.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (loaded.size() > 0) {
				Vector keywordListModel = PatternTableModel.loadKeyList(loaded);

				Enumeration keywordIds = keywordListModel.elements();
				while (keywordIds.hasMoreElements()) {
					String id = (String) keywordIds.nextElement();
					copyProperties(loaded, keywords, id);
					
				}

				((PatternTableModel) table.getModel()).refreshModel(keywords);
				((PatternTableModel) table.getModel()).fireTableDataChanged();
				table.repaint();

			}
		}
	}

	/**
	 * Copies one pattern's three suffixed values from src to dest. If dest already has the id and
	 * both .stack values are equal, nothing is copied. With a different stack the first free
	 * numbered id is used: for example, id lock, with lock.name and lock0.name taken, becomes
	 * lock1. Only the key prefix changes, so the .name value copied is still the source's. A
	 * suffix missing from src is reported on standard output and skipped.
	 */
	private void copyProperties(Properties src, Properties dest, String key) {

		String newKey = key;
		if (dest.containsKey(key + ".name")) {
			if (dest.getProperty(key + ".stack").equals(src.getProperty(key + ".stack"))) {
				return;
			} else {
				
				for (int i=0; ; i++) {
					if (dest.containsKey(key + i + ".name")) {
						continue;
					}
					else {
						newKey = key+i;
						break;
					}
				}
			}
		}

		for (int i = 0; i < PatternManagerFrame.reservedWords.length; i++) {

			String value = src.getProperty(key + PatternManagerFrame.reservedWords[i]);
			if (value == null) {
				System.out.println("null for " + key + PatternManagerFrame.reservedWords[i] );
			}
			else {
				dest.setProperty(newKey + PatternManagerFrame.reservedWords[i], value);	
			}
									
		}
	}

	/**
	 * Exports only the highlighted rows of the local table. Declining the chooser, or declining to
	 * overwrite an existing file, ends without writing.
	 */
	public void export() {
		int[] selectedRows = table.getSelectedRows();
		if (selectedRows.length == 0) {
			JOptionPane.showMessageDialog(traceAnalyzer, "Please highlight rows to export(Local repository only)");
			return;
		}

		JDialog dialog = new JDialog(traceAnalyzer);
		int returnVal = fc.showDialog(dialog, "Export");
		File file = (returnVal == JFileChooser.APPROVE_OPTION) ? fc.getSelectedFile() : null;
		if (file == null) {
			JOptionPane.showMessageDialog(traceAnalyzer, "File is not selected.", "Export", JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		if (file.exists()) {
			int answer = JOptionPane.showConfirmDialog(traceAnalyzer, "Would you like overwrite the existing file?", "Export to an existing file",
					JOptionPane.YES_NO_OPTION);
			if (answer != JOptionPane.YES_OPTION) {
				return;
			}
		}

		Properties newProperty = new Properties();

		// JTable.getValueAt takes view indices, so no model conversion is needed here; the value
		// in the column titled Name is used as the pattern id. Copying into the empty newProperty
		// keeps each pattern under its own id.
		for (int i = 0; i < selectedRows.length; i++) {
			String key = (String) table.getValueAt(selectedRows[i], table.getColumnModel().getColumnIndex("Name"));
			if (key != null) {
				copyProperties(keywords, newProperty, key);
			}
		}
		// A file is only written when at least one value was copied; write errors go to the
		// Analyzer's handleException.
		if (newProperty.size() > 0) {
			try {
				OutputStream output = new FileOutputStream(file);
				newProperty.storeToXML(output, "IBM Thread and Monitor Dump Analyzer for Java");
				output.close();
				JOptionPane.showMessageDialog(traceAnalyzer, "Export Completed : " + file.getAbsolutePath());
			} catch (Exception e) {
				traceAnalyzer.handleException(e);
			}

		}

	}

}

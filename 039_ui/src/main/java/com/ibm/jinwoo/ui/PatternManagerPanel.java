/*
 * Shows stack trace patterns held in Properties objects as two sortable tables that a regular
 * expression can filter: an editable local table and, when server properties are given, a
 * read-only server table above it. Both tables use PatternTableModel, which maps each pattern id
 * to its .name, .stack and .desc properties. Popup menu actions delete, import and export rows of
 * the local table. Import and export copy patterns between Properties objects through
 * copyProperties. Any model event from either table makes the panel ask the Analyzer to save the
 * local properties.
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
	 * One chooser serves both import and export, so whichever runs second opens in the folder the
	 * other last used.
	 */
	final JFileChooser fc = new JFileChooser();
	public JTable table;
	public JTable serverTable;
	Analyzer traceAnalyzer;
	/**
	 * Local pattern properties, shared with the local table model and its cell editors; this is
	 * the object saved on every table change and the target of imports.
	 */
	private Properties keywords;
	private JTextField textField;
	private TableRowSorter<PatternTableModel> sorter;
	/**
	 * Stays null unless a server repository was added, which newFilter checks before using it.
	 */
	private TableRowSorter<PatternTableModel> serverSorter;

	public PatternTableModel patternTableModel, serverPatternTableModel;

	private Properties serverKeywords;

	/**
	 * @return the table
	 */
	public JTable getTable() {
		return table;
	}

	private JScrollPane serverScrollPane=null;
	/**
	 * Reassigned on every getPopupMenu call, so these fields refer to the items of the most
	 * recently built menu.
	 */
	private JMenuItem mntmNew, mntmDelete, mntmImport;
		
	/**
	 * Builds a fresh menu on each call. For the server table, New, Delete and Import are disabled,
	 * leaving only Export, which always works on the highlighted rows of the local table.
	 */
	public JPopupMenu getPopupMenu(boolean isServer) {
		JPopupMenu mnPattern = new JPopupMenu();
		
		mntmNew = new JMenuItem("New");
		mntmNew.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The shared editor dialog is cleared before it is shown, so a new pattern starts
				// from empty fields.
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
		if(!isServer) {
			mntmDelete.setEnabled(true);
			mntmImport.setEnabled(true);
			mntmNew.setEnabled(true);
		} else {
			mntmDelete.setEnabled(false);
			mntmImport.setEnabled(false);
			mntmNew.setEnabled(false);
		}
		
		return mnPattern;		
	}
	
	/**
	 * Builds the server table first, when serverKeywords is not null, so it takes the NORTH slot;
	 * the local table fills CENTER and the filter bar sits in SOUTH.
	 */
	public PatternManagerPanel(final Properties localKeywords, final Properties serverKeywords, final Analyzer mainFrame) {
		this.keywords = localKeywords;
		this.serverKeywords = serverKeywords;
		this.traceAnalyzer = mainFrame;
		setLayout(new BorderLayout(0, 0));
		
		if(serverKeywords!=null) {
			addServerRepositoryPatterns(serverKeywords, traceAnalyzer);
		}
		
		JScrollPane scrollPane = new JScrollPane();
		scrollPane.setBorder(new TitledBorder(null, "Stack Trace Pattern from local repository", TitledBorder.LEADING, TitledBorder.TOP, null, null));
		
		add(scrollPane, BorderLayout.CENTER);

		// Gives each rendered cell its full text as an HTML tooltip, so line breaks inside a
		// pattern are visible when hovering.
		table = new JTable() {
			public Component prepareRenderer(TableCellRenderer renderer, int rowIndex,
					int vColIndex) {
				Component c = super.prepareRenderer(renderer, rowIndex, vColIndex);
				if (c instanceof JComponent) {
					JComponent jc = (JComponent) c;
					String value = getValueAt(rowIndex, vColIndex).toString();
					jc.setToolTipText(getHTML(value));
				}
				return c;
			}
		};
		patternTableModel = new PatternTableModel(localKeywords);
		table.setModel(patternTableModel);
		
		sorter = new TableRowSorter<PatternTableModel>(patternTableModel);
        table.setRowSorter(sorter);

        // Starts the local table sorted ascending by the Name column.
        table.getRowSorter().toggleSortOrder(0);

		TableColumn column = null;
		for (int i = 0; i < table.getColumnModel().getColumnCount(); i++) {
			column = table.getColumnModel().getColumn(i);
			// Column 0 holds the pattern name and column 1 the stack pattern, each with its own
			// editor bound to the local properties; column 2, the description, keeps the default
			// editor.
			if (i == 0) {
				column.setMinWidth(10);
				column.setPreferredWidth(10);
				column.setCellEditor(new MenuNameEditor(this, traceAnalyzer, table, localKeywords,"Stack Trace Pattern Name Editor"));
			} else if (i == 1) {
				column.setPreferredWidth(60);
				column.setCellEditor(new MultilineEditor(this, traceAnalyzer, table, localKeywords, ".stack", "Stack Trace Pattern Editor"));
			} else {
				column.setPreferredWidth(200);
			}
		}
		// Registered after the editors are set, so from here every model change, including edits
		// made through those editors, calls tableChanged and triggers a save.
		table.getModel().addTableModelListener(this);
		scrollPane.setViewportView(table);
		
		JPanel panel = new JPanel();
		add(panel, BorderLayout.SOUTH);
		
		textField = new JTextField();
		// All three document events re-run the filter, so it follows each keystroke, paste and
		// deletion.
		textField.getDocument().addDocumentListener(new DocumentListener() {

			@Override
			public void changedUpdate(DocumentEvent e) {
				newFilter();				
			}

			@Override
			public void insertUpdate(DocumentEvent e) {
				newFilter();				
			}

			@Override
			public void removeUpdate(DocumentEvent e) {
				newFilter();				
			}
			
		});
		panel.setLayout(new BorderLayout(0, 0));
		panel.add(textField);
		textField.setColumns(10);
		
		JLabel lblFilterRegularExpression = new JLabel("Regular Expression Filter");
		panel.add(lblFilterRegularExpression, BorderLayout.WEST);

		final JCheckBox chckbxHideServerRepository = new JCheckBox("Hide Server Repository");
		// Removes the server pane or puts it back in the NORTH slot; validate re-lays out the
		// panel so the change shows at once. Without a server repository the box does nothing.
		chckbxHideServerRepository.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if(serverScrollPane!=null) {
					if(chckbxHideServerRepository.isSelected()) {
						remove(serverScrollPane);
						validate();
					} else {
						add(serverScrollPane, BorderLayout.NORTH);
						validate();
					}
				}
			}
		});
		panel.add(chckbxHideServerRepository, BorderLayout.EAST);
	}

	/**
	 * Turns newlines into <BR> and wraps the text in html tags so Swing renders it as HTML; for
	 * example "a\nb" becomes "<html>a<BR>b</html>", and null gives an empty string.
	 */
	protected String getHTML(String value) {
		if(value==null) return "";
		String result = value.replace("\n", "<BR>");
		return new StringBuilder().append("<html>").append(result).append("</html>")
				.toString();
	}

	/**
	 * When the version property is missing, the pane title shows version 0. The server table
	 * overrides isCellEditable to return false for every cell, is sorted by its stack pattern
	 * column, and uses this panel as its model listener.
	 */
	public void addServerRepositoryPatterns(Properties serverKeywords, Analyzer traceAnalyzer) {
		this.serverKeywords = serverKeywords;
		String version = serverKeywords.getProperty("version","0");
		
		serverScrollPane = new JScrollPane();
		serverScrollPane.setPreferredSize(new Dimension(300, 200));
		serverScrollPane.setBorder(new TitledBorder(null, new StringBuilder().append("Stack Trace Pattern (version ").append(version).append(") from repository server").toString(), TitledBorder.LEADING, TitledBorder.TOP, null, null));
		
		this.add(serverScrollPane, BorderLayout.NORTH);
				
		serverTable = new JTable() {
			public boolean isCellEditable(int row, int column) {
		        return false;
			}
			public Component prepareRenderer(TableCellRenderer renderer, int rowIndex,
					int vColIndex) {
				Component c = super.prepareRenderer(renderer, rowIndex, vColIndex);
				if (c instanceof JComponent) {
					JComponent jc = (JComponent) c;
					String value = getValueAt(rowIndex, vColIndex).toString();
					jc.setToolTipText(getHTML(value));
				}
				return c;
			}
		};
		serverPatternTableModel 	= new PatternTableModel(serverKeywords);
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
		serverTable.getModel().addTableModelListener(this);
		serverScrollPane.setViewportView(serverTable);
	}
		
	/**
	 * Converts the indexes in place through the local table's sorter, so it only fits rows
	 * selected in the local table; afterwards the array holds model indexes.
	 */
	public void convertViewRowToModelRow(int[] selectedRows) {
		for(int i=0;i<selectedRows.length;i++)
			selectedRows[i] = table.convertRowIndexToModel(selectedRows[i]);
	}

	/**
	 * RowFilter.regexFilter without column indexes keeps a row when the pattern is found anywhere
	 * in any column, so an empty field shows all rows. While the text is not a valid regex, the
	 * previous filter stays in place. The same filter is applied to the server table.
	 */
	protected void newFilter() {
        RowFilter<PatternTableModel, Object> rf = null;
        try {
            rf = RowFilter.regexFilter(textField.getText());
        } catch (PatternSyntaxException e) {
            return;
        }
        sorter.setRowFilter(rf);
        // the server table only exists when a server repository was given
        if (serverSorter != null) {
            serverSorter.setRowFilter(rf);
        }
	}

	/**
	 * Only local rows can be deleted. The selection is converted to model indexes before the
	 * confirmation because the model's removeRow reads rows by model index.
	 */
	protected void delete() {
		int[] selectedRows = getTable().getSelectedRows();
		if(selectedRows.length==0) {
			JOptionPane.showMessageDialog(traceAnalyzer, "Please highlight rows to delete(Local repository only)");
			return;
		} 
		
		// row might need to be converted on viewer
		convertViewRowToModelRow(selectedRows);
		
		int answer = JOptionPane.showConfirmDialog(traceAnalyzer, "Are you sure?",
				"Deleting Stack Trace Patterns", JOptionPane.YES_NO_OPTION);
		if (answer == JOptionPane.YES_OPTION) {
			TableModel tm = table.getModel();
			((PatternTableModel) tm).removeRow(selectedRows);
		}
		
    }

	/**
	 * Saves the local properties on any event from either model, including cell edits, deletions,
	 * imports and refreshes.
	 */
	@Override
	public void tableChanged(TableModelEvent e) {
		traceAnalyzer.saveProperties(keywords);
    }

	/**
	 * Reads an XML properties file. A read failure is printed and leaves p with whatever was
	 * loaded; an empty result changes nothing. Each pattern id that loadKeyList finds is merged
	 * into the local properties, then the model's key list is rebuilt and the data-changed event
	 * triggers a save.
	 */
	public void importPatterns() {
		int returnVal = fc.showOpenDialog(this);
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			File file = fc.getSelectedFile();
			Properties p = new Properties();
			try {
				InputStream is = new FileInputStream(file);
				p.loadFromXML(is);
				is.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (p.size() > 0) {
				Vector<String> keywordListModel = (Vector<String>) PatternTableModel.loadKeyList(p);
				Enumeration<String> en = keywordListModel.elements();
				String id;

				while (en.hasMoreElements()) {
					id = en.nextElement();
					copyProperties(p, keywords, id);
				}

				((PatternTableModel) table.getModel()).refreshModel(keywords);
				((PatternTableModel) table.getModel()).fireTableDataChanged();
				table.repaint();
			}
		}
	}

	/**
	 * Copies one pattern's properties for each suffix in PatternManagerFrame.reservedWords. If
	 * dest already has the id with an equal .stack value, nothing is copied; with a different
	 * .stack, the first id formed by appending 0, 1, 2 and so on that has no .name entry is used.
	 * For example, importing "hang" when dest holds "hang" and "hang0" stores it as "hang1".
	 * Missing source values are reported on standard output and skipped.
	 */
	private void copyProperties(Properties src, Properties dest, String key) {
		String newKey = key;
		if (dest.containsKey(key + ".name")) {
			if (dest.getProperty(key + ".stack").equals(
					src.getProperty(key + ".stack"))) {
				return;
			} else {
				int i = 0;
				while (true) {
					if (!dest.containsKey(key + i + ".name")) {
						newKey = key + i;
						break;
					}
					i++;
				}
			}
		}
		for (int i = 0; i < PatternManagerFrame.reservedWords.length; i++) {
			String value = src.getProperty(key + PatternManagerFrame.reservedWords[i]);
			if (value == null) {
				System.out.println("null for " + key + PatternManagerFrame.reservedWords[i]);
			} else {
				dest.setProperty(newKey + PatternManagerFrame.reservedWords[i], value);
			}
		}
	}

	/**
	 * Writes the highlighted local rows to a chosen XML file. The rows are read with
	 * table.getValueAt, which takes view indexes, so no model conversion is needed. Cancelling the
	 * chooser shows a message, and an existing file is overwritten only after confirmation.
	 * Nothing is written when no property was copied, and write errors go to the Analyzer's
	 * handler.
	 */
	public void export() {
		int[] selectedRows = table.getSelectedRows();
		if(selectedRows.length==0) {
			JOptionPane.showMessageDialog(traceAnalyzer, "Please highlight rows to export(Local repository only)");
			return;
		} 
		
		
		JDialog jd = new JDialog(traceAnalyzer);
		int returnVal = fc.showDialog(jd, "Export");
		File f = (returnVal == JFileChooser.APPROVE_OPTION) ? fc.getSelectedFile() : null;
		
		if (f == null) {
			JOptionPane.showMessageDialog(traceAnalyzer, "File is not selected.", "Export", JOptionPane.INFORMATION_MESSAGE);
		} else {
			if (f.exists()) {
				int answer = JOptionPane.showConfirmDialog(traceAnalyzer, 
						"Would you like overwrite the existing file?", "Export to an existing file", JOptionPane.YES_NO_OPTION);
				if (answer != JOptionPane.YES_OPTION) {
					return;
				}
			}
			
			Properties newProperty = new Properties();
			String key;
			
			for(int i=0;i<selectedRows.length;i++) {
				key = (String)table.getValueAt(selectedRows[i],table.getColumnModel().getColumnIndex("Name"));
				if(key!=null) {
					copyProperties(keywords, newProperty,key);
				}
			}
			
			if (newProperty.size() > 0) {
				try {
					OutputStream os = new FileOutputStream(f);
					newProperty.storeToXML(os, "IBM Thread and Monitor Dump Analyzer for Java");
					os.close();
					JOptionPane.showMessageDialog(
						traceAnalyzer,
						new StringBuilder().append("Export Completed : ").append(
								f.getAbsolutePath()).toString());
				} catch (Exception ex) {
					traceAnalyzer.handleException(ex);
				}
			}
		}
	}
	
}

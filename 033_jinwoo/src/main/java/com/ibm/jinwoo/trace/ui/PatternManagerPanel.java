/*
 * Builds a panel for browsing and editing trace patterns stored as key-suffix entries in a
 * Properties object, with an optional read-only server table above the local table in a vertical
 * split pane. Each local table shares one PatternTableModel with its row sorter. One
 * regular-expression text field filters both tables at once. The panel listens to both models, and
 * any change refreshes the analyzer menu and saves the local properties. Import and export move
 * whole patterns between the local properties and XML files, renaming clashing imports with a
 * numeric suffix.
 */
package com.ibm.jinwoo.trace.ui;

import com.ibm.jinwoo.trace.DescriptionEditor;
import com.ibm.jinwoo.trace.MenuItemTableCellRenderer;
import com.ibm.jinwoo.trace.MenuNameEditor;
import com.ibm.jinwoo.trace.PatternTableModel;
import com.ibm.jinwoo.trace.PopupListener;
import com.ibm.jinwoo.trace.RegexEditor;
import com.ibm.jinwoo.trace.TraceAnalyzer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Objects;
import java.util.Properties;
import java.util.regex.PatternSyntaxException;

import javax.swing.JButton;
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
import javax.swing.JSplitPane;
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

/**
 * PatternManagerPanel shows the trace pattern properties of the local repository and, if available, of the server repository.
 * <p>
 * PatternManagerPanel supports to filter, edit, and view pattern properties.
 * <li>Filter arbitrary keywords from the JTable displayed in the frame
 * <li>Edit trace pattern name from the name table cell
 * <li>Delete selected rows
 * <li>Create new properties 
 * <li>Import properties
 * <li>Export properties
 */
@SuppressWarnings("serial")
public class PatternManagerPanel extends JPanel implements TableModelListener {
	/**
	 * Prefix added to the tooltip of local-table cells whose value is not a Boolean.
	 */
	static String DCTE = "Double click to edit:";
	/**
	 * One chooser is shared by import and export, so each dialog opens in the folder the last one
	 * used.
	 */
	final JFileChooser fc = new JFileChooser();
	public JTable table;
	public JTable serverTable;
	TraceAnalyzer traceAnalyzer;
	private Properties keywords;
	private JTextField textField;
	private TableRowSorter<PatternTableModel> sorter;
	private TableRowSorter<PatternTableModel> serverSorter;
	public PatternTableModel patternTableModel;
	public PatternTableModel serverPatternTableModel;
	private Properties serverKeywords;
	public JTable getTable() { return this.table; }
	private JScrollPane serverScrollPane = null;
	private JMenuItem mntmNew;
	private JMenuItem mntmDelete;
	private JMenuItem mntmImport;
	private JSplitPane splitPane;
	
	/**
	 * Builds a fresh menu on each call and reassigns the New, Delete and Import fields, so they
	 * refer to the most recent menu. With isServer true those three items are disabled. Export
	 * stays enabled, but it always reads the local table's selection.
	 */
	public JPopupMenu getPopupMenu(boolean isServer){
		JPopupMenu mnPattern = new JPopupMenu();

		mntmNew = new JMenuItem("New");
		mntmNew.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				traceAnalyzer.editDialog.setTitle("New Trace Pattern");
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
				// Import and export go through the analyzer's panel reference rather than this
				// instance.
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
		
		if (!isServer) {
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
	 * Builds the split pane with a placeholder button on top and the local table below. It then
	 * adds the filter bar and, when server properties are given, the server table.
	 */
	public PatternManagerPanel(Properties keywords, Properties serverKeywords, final TraceAnalyzer traceAnalyzer) {
		this.keywords = keywords;
		this.serverKeywords = serverKeywords;
		this.traceAnalyzer = traceAnalyzer;
		setLayout(new BorderLayout(0, 0));
		
		splitPane = new JSplitPane();
		// The divider location is set before the pane has a size.
		splitPane.setDividerLocation(0.5);
		JButton accessButton = new JButton("Accessing server repository");
		splitPane.setTopComponent(accessButton);
		splitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
		splitPane.setOneTouchExpandable(true);
		add(splitPane, BorderLayout.CENTER);
		
		JScrollPane scrollPane = new JScrollPane();
		splitPane.setBottomComponent(scrollPane);
		scrollPane.setBorder(new TitledBorder(null, "Trace Pattern from local repository", TitledBorder.LEADING, TitledBorder.TOP, null, null));
		
		table = new JTable() {
			// Sets a tooltip on each rendered cell. Boolean cells read "This pattern is enabled"
			// or "disabled", and every other value gets the DCTE prefix.
			public Component prepareRenderer( TableCellRenderer renderer,int rowIndex, int vColIndex ) {
				Component c = super.prepareRenderer(renderer, rowIndex, vColIndex);
				if ( c instanceof JComponent ) {
					JComponent jc = ( JComponent )c;
					Object value = getValueAt(rowIndex, vColIndex);
					if ( value instanceof String ){
						jc.setToolTipText(DCTE + value.toString() );			   
					} else if (value instanceof Boolean) {
						String state = "disabled";
						if ((Boolean)value) state = "enabled";
						jc.setToolTipText("This pattern is " + state);
					} else {
						jc.setToolTipText(DCTE + value.toString() );			   
					}
				}
				
				return c;
			}
		};
		
		patternTableModel = new PatternTableModel(keywords); 
		// The sorter wraps the same model the table shows. Filtering and sorting change only the
		// view, so view rows must be converted before model access.
		sorter = new TableRowSorter<PatternTableModel>(patternTableModel);
		table.setModel(patternTableModel);
		// Only the local table gets the popup menu built with isServer false.
		MouseListener popupListener = new PopupListener(getPopupMenu(false), table, traceAnalyzer);
		table.addMouseListener(popupListener);
		table.setRowSorter(sorter);
		// Starts the table sorted by column 1.
		table.getRowSorter().toggleSortOrder(1);
		// Registers this panel so each edit of the local model runs tableChanged, which saves the
		// properties.
		table.getModel().addTableModelListener(this);
		scrollPane.setViewportView(table);
		
		TableColumn column = null;
		// Sets widths by column position: column 0 gets 10, column 1 gets 60 and the rest get 200.
		// It also attaches the dedicated editors for columns 1 to 4, with each editor bound to one
		// property suffix.
		for (int i = 0; i < table.getColumnModel().getColumnCount(); i++) {
			column = table.getColumnModel().getColumn(i);
			if (i == 0) {
				column.setMinWidth(10); 
				column.setPreferredWidth(10); 
			} else {
				if (i == 1) 
					column.setPreferredWidth(60);
				else
					column.setPreferredWidth(200); 
				if (i == 2) 
					column.setCellEditor(new RegexEditor(this, traceAnalyzer, table, keywords, ".regex1", "Pattern Entry Expression Editor"));
				else if(i == 3) 
					column.setCellEditor(new RegexEditor(this, traceAnalyzer, table, keywords, ".regex2", "Pattern Exit Expression Editor"));
				else if (i == 1) {  
					column.setCellRenderer(new MenuItemTableCellRenderer(keywords));
					column.setCellEditor(new MenuNameEditor(this, traceAnalyzer, table,keywords, "Pattern Name Editor"));
				} else if (i == 4)
					column.setCellEditor(new DescriptionEditor(this, traceAnalyzer, table,keywords, ".desc", "Pattern Description Editor"));
			}
		}
		
		JPanel panel = new JPanel();
		add(panel, BorderLayout.SOUTH);
		
		textField = new JTextField();
		// Each insert, removal or attribute change in the field rebuilds the row filter, so the
		// tables follow every keystroke.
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
		chckbxHideServerRepository.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// When there is no server table, the checkbox does nothing.
				if (serverScrollPane != null) {
					if (chckbxHideServerRepository.isSelected()) {
						// Removing the pane leaves the top of the split empty until the box is
						// cleared.
						splitPane.remove(serverScrollPane);
						validate();
					} else {
						// The pane is put back at the top of the split pane it was first placed in.
						splitPane.setTopComponent(serverScrollPane);
						validate();
					}
				}
			}
		});
		panel.add(chckbxHideServerRepository, BorderLayout.EAST);
		
		if (serverKeywords != null) {
			// The analyzer is asked to handle duplicate keywords before the server table is built.
			traceAnalyzer.changeDuplicateKeywords();
			this.addServerRepositoryPatterns(serverKeywords, traceAnalyzer);
		}		
	}

	/**
	 * Replaces the top of the split pane, which is the placeholder button on first use, with a
	 * table of the server properties. Among the server table's cells, only column 0 (the checkbox
	 * column) can be edited.
	 */
	public void addServerRepositoryPatterns(Properties serverKeywords,
			final TraceAnalyzer traceAnalyzer) {
		this.serverKeywords = serverKeywords;
		// The "version" property feeds only the border title, and it defaults to "0" when absent.
		String version = serverKeywords.getProperty("version", "0"); 
		serverScrollPane = new JScrollPane();
		serverScrollPane.setPreferredSize(new Dimension(300, 200));
		serverScrollPane.setBorder(new TitledBorder(null, "Trace Pattern (version " + version + ") from repository server", TitledBorder.LEADING, TitledBorder.TOP, null, null));
		splitPane.setTopComponent(serverScrollPane);

		serverTable = new JTable() {
			public boolean isCellEditable(int row, int column) {
				if (column == 0) { return true; }
				else {return false; }
			}
			
			public Component prepareRenderer( TableCellRenderer renderer,int rowIndex, int vColIndex ) {
				Component c = super.prepareRenderer(renderer, rowIndex, vColIndex);
				if ( c instanceof JComponent ) {
					JComponent jc = ( JComponent )c;
					Object value = getValueAt(rowIndex, vColIndex);
					if ( value instanceof String ){
						jc.setToolTipText(value.toString() );			   
					} else if (value instanceof Boolean) {
						String state = "disabled";
						if ((Boolean)value) state = "enabled";
						jc.setToolTipText("This pattern is " + state);
					} else {
						jc.setToolTipText(value.toString() );			   
					}
				}
				return c;
		   }
		};
		
		serverPatternTableModel = new PatternTableModel(serverKeywords);
		serverTable.setModel(serverPatternTableModel);
		serverSorter = new TableRowSorter<PatternTableModel>(serverPatternTableModel);
		serverTable.setRowSorter(serverSorter);
		// Sorts the server table by column 1, matching the local table.
		serverTable.getRowSorter().toggleSortOrder(1);
		
		TableColumn serverColumn = null;
		for (int i =0; i < serverTable.getColumnModel().getColumnCount(); i++) {
			serverColumn = serverTable.getColumnModel().getColumn(i);
			if (i == 0) { serverColumn.setMinWidth(10); serverColumn.setPreferredWidth(10); }
			else {
				if ( i == 1 ) serverColumn.setPreferredWidth(60);
				else serverColumn.setPreferredWidth(200); 
				if ( i == 1 ) serverColumn.setCellRenderer(new MenuItemTableCellRenderer(serverKeywords));
			}
		}
		
		// Server model changes also run tableChanged, which saves the local properties, not the
		// server ones.
		serverTable.getModel().addTableModelListener(this);
		serverScrollPane.setViewportView(serverTable);
		// Gives each side of the split half of any extra space when the panel is resized.
		splitPane.setResizeWeight(0.5);
	}
	
	/**
	 * Rewrites the array in place from view indices to model indices of the local table. For
	 * example, with the rows sorted in reverse, view row 0 may map to model row 9.
	 */
	public void convertViewRowToModelRow(int[] selectedRows){
		for (int i=0; i<selectedRows.length; i++)
			selectedRows[i] = table.convertRowIndexToModel(selectedRows[i]);
	}
	
	protected void newFilter() {
		RowFilter<PatternTableModel, Object> rf = null;
		try {
			// A filter built with no column indices matches a row when any cell contains a match
			// for the pattern.
			rf = RowFilter.regexFilter(textField.getText());  
		} catch (PatternSyntaxException e) { 
			// An incomplete pattern, such as a lone "[" typed partway, keeps the previous filter
			// in place.
			return; 
		}
		sorter.setRowFilter(rf); 
		// the server table only exists once a server repository has been loaded
		if (serverSorter != null) serverSorter.setRowFilter(rf);

	}
	
	/**
	 * Deletes the highlighted local rows after a yes/no confirmation. Rows are converted to model
	 * indices first, because the sorter may have reordered or hidden rows.
	 */
	protected void delete() {
		int[] selectedRows = getTable().getSelectedRows();
		if (selectedRows.length == 0) {
			JOptionPane.showMessageDialog(traceAnalyzer, "Please highlight rows to delete(Local repository only)");
			return;
		}
		convertViewRowToModelRow(selectedRows);
		TableModel tm = table.getModel();
		int choice = 0;
		choice = JOptionPane.showConfirmDialog(traceAnalyzer, "Are you sure?", "Deleting patterns", JOptionPane.YES_NO_OPTION);
		if (choice == JOptionPane.YES_OPTION) ((PatternTableModel) tm).removeRow(selectedRows);	
	}

	/**
	 * Appends a row to the model and opens the Name column's editor dialog seeded with
	 * "NewPatternEntry". It then ends editing and rebuilds the model from the local properties.
	 */
	protected void newEntry(){
		PatternTableModel model = (PatternTableModel) table.getModel();
		int row = model.addNew();
		// Looks the column up by its header text "Name", so a renamed header would throw here.
		int column = table.getColumnModel().getColumnIndex("Name"); 
		
		((MenuNameEditor) table.getCellEditor(row, column)).getJd().setValues("NewPatternEntry", "");
		((MenuNameEditor) table.getCellEditor(row, column)).getJd().setVisible(true);
		((MenuNameEditor) table.getCellEditor(row, column)).stopCellEditing();
		((PatternTableModel) table.getModel()).refreshModel(keywords);
		((PatternTableModel) table.getModel()).fireTableDataChanged();
		table.repaint();
		traceAnalyzer.updateMenu();
	}

	@Override
	public void tableChanged(TableModelEvent e) {
		traceAnalyzer.updateMenu();
		// Every table change writes the whole local properties set through the analyzer.
		traceAnalyzer.saveProperties(keywords);
	}
	//Import file
	public void importPatterns() {
		int returnVal = fc.showOpenDialog(this);
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			File file;
	        file = fc.getSelectedFile();

			Properties imported = new Properties();
			
			try {
				InputStream input = new FileInputStream(file);
				imported.loadFromXML(input);
				input.close();
			}catch (Exception e) {
				// When loading fails, the error is printed and the merge below runs only if
				// entries were loaded.
				e.printStackTrace();
			}	
			if (imported.size() > 0) {
				PatternTableModel.loadKeyList(imported);
				Enumeration<String> names =  (Enumeration<String>) imported.propertyNames();
				while (names.hasMoreElements()) {
					String id = names.nextElement();
					// A pattern is found by its ".menu" key. For example, "abc.menu" gives index 3
					// and prefix "abc". Keys that start with ".menu" give 0 and are skipped.
					int i = id.lastIndexOf(".menu");
					if (i > 0) {
						copyProperties(imported, keywords, id.substring(0, i));
					}
				}
				((PatternTableModel) table.getModel()).refreshModel(keywords);
				((PatternTableModel) table.getModel()).fireTableDataChanged();
				table.repaint();
				traceAnalyzer.updateMenu();
				
			}	
		}
	}
	
	// check if the same keywords already exists and add up sequentially if the keyword is duplicated
	private void copyProperties(Properties src, Properties dest, String key) {
		String newKey = key;
		if (dest.containsKey(key + ".menu")) {
			// The existing pattern is kept, and nothing is copied, only when both the entry and
			// exit expressions match exactly. A missing expression matches only another missing one.
			if (Objects.equals(dest.getProperty(key + ".entry"), src.getProperty(key + ".entry")) &&
				Objects.equals(dest.getProperty(key + ".exit"), src.getProperty(key + ".exit"))) {
				return;
			} else {
				// For example, if dest already holds abc.menu and abc0.menu, the pattern is stored
				// under abc1.
				int i=0;
				while (true) {
					if (!dest.containsKey(key + i + ".menu")) {
						newKey = key + i;
						break;
					}
					i++;
				}
			}
		}

		// Each suffix in PatternManagerFrame.reservedWords is copied. A suffix missing in src is
		// logged to standard output and left out of dest.
		for (int i = 0; i<PatternManagerFrame.reservedWords.length; i++) {
			String value =  src.getProperty(key + PatternManagerFrame.reservedWords[i]);
			if (value == null) System.out.println("null for " + key+PatternManagerFrame.reservedWords[i]);
			else dest.setProperty(newKey + PatternManagerFrame.reservedWords[i], value);
		}
	}
	
	/**
	 * Writes the highlighted local patterns to an XML file chosen by the user, asking before it
	 * overwrites an existing file.
	 */
	public void export() {
		int[] selectedRows = table.getSelectedRows();
		if (selectedRows.length == 0) {
			JOptionPane.showMessageDialog(traceAnalyzer, "Please highlight rows to export(Local repository only)");
			return;
		}
		
		Properties newProperty;
		JDialog jd = new JDialog(traceAnalyzer);
		int result = fc.showDialog(jd, "Export");

		// Cancelling the chooser and closing it both lead to the "File is not selected." message.
		File file = result == JFileChooser.APPROVE_OPTION ? fc.getSelectedFile() : null;
		if (file == null) {
			JOptionPane.showMessageDialog(traceAnalyzer, "File is not selected.", "Export", JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		
		if (file.exists()) {
			int choice = JOptionPane.showConfirmDialog(traceAnalyzer, "Would you like overwrite the existing file?", "Export to an existing file", JOptionPane.YES_NO_OPTION);
			if (choice != JOptionPane.YES_OPTION) return;
		}
		newProperty = new Properties();
		for (int i = 0; i < selectedRows.length; i++) {
			// getValueAt takes view coordinates, so the selected view rows need no conversion
			// here. The Name cell gives the key prefix of the pattern.
			String key = (String) table.getValueAt(selectedRows[i], table.getColumnModel().getColumnIndex("Name"));
			if (key != null) {
				copyProperties(keywords, newProperty, key);
			}				
		}			
		
		// If no property was copied, nothing is written and no message is shown.
		if (newProperty.size() > 0) {
			try {
				OutputStream  output = new FileOutputStream(file);
				newProperty.storeToXML(output, "IBM Trace and Request Analyzer");
				output.close();
				JOptionPane.showMessageDialog(traceAnalyzer, "Export Completed : " + file.getAbsolutePath());
			} catch (Exception e) {
				// Write or close failures go to the analyzer's shared exception handler, and the
				// completion message is skipped.
				TraceAnalyzer.handleException(e);
			}
		}

	}
}

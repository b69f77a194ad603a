package com.ibm.jinwoo.classloader;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.beans.PropertyVetoException;
import java.text.NumberFormat;
import java.util.TreeSet;
import java.util.regex.PatternSyntaxException;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.RowFilter;
import javax.swing.SwingWorker;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;
import javax.swing.tree.DefaultMutableTreeNode;

public class Analyzer {
	
	
	/**
	 * Formats using the default locale, so in an English locale 12345 is shown as "12,345". It is
	 * shared by every view.
	 */
	public static final NumberFormat numberFormat = NumberFormat.getInstance();
	
	protected  AnalysisRecord selectedRecord;
	
	private boolean isISA = false;
	
	private JMenuItem mntmClassloaderView;
	private JMenuItem mntmLibraryView;
	private JButton btnLeakButton;
	private JButton btnTreeButton;
	private JButton closeAllButton;
	private JButton closeFile;
	private JButton checkButton;
	
	
	
	
	public JPanel getSearchPanel(final TableRowSorter<TableModel> sorter){
		final JButton resetButton =new JButton("Reset");
		final JButton searchButton =new JButton("Search");
		final JLabel searchLabel = new JLabel("Search Class");
		final JTextField searchText = new JTextField();
		final JPanel searchPanel = new JPanel();
		final JCheckBox checkbox = new JCheckBox("Regular Expression");
		searchPanel.setLayout(new BoxLayout(searchPanel, BoxLayout.X_AXIS));

		searchPanel.add(Box.createRigidArea(new Dimension(10, 0)));
		searchPanel.add(searchLabel);
		searchPanel.add(Box.createRigidArea(new Dimension(5, 0)));
		searchPanel.add(searchText);
		searchPanel.add(searchButton);
		searchPanel.add(resetButton);
		searchPanel.add(Box.createRigidArea(new Dimension(10, 0)));
		searchPanel.add(checkbox);
		searchPanel.add(Box.createRigidArea(new Dimension(10, 0)));
		

		resetButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Clearing both the text and the checkbox before refiltering leaves an empty
				// pattern, which matches all rows.
				searchText.setText("");
				checkbox.setSelected(false);
				newFilter(searchText,sorter,checkbox);
			}
		});

		searchButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				newFilter(searchText,sorter,checkbox);
			}
		});

		searchText.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				newFilter(searchText,sorter,checkbox);
			}
		});

		return searchPanel;
	}


	/**
	 * Toggles a jar header row in the property table between expanded and collapsed. Headers carry
	 * a three-character marker, " + " when collapsed and " - " when expanded, and their child rows
	 * are indented by five spaces. Nothing happens unless className is a String.
	 */
	protected void displayClassInJar(String jarFileName, Object className, AnalysisRecord selecRecord, PropertyTableModel propertyTableModel, JTable table, int selectedRow, JTable propertyTable) {
		if ( !(className instanceof String) ) return;
		
		String[] jars = table.getName().split("[ ]+");
		if ( jars != null ){
			propertyTableModel.remove(selectedRow);
			if ( !jarFileName.startsWith(" + ")) {
				propertyTableModel.remove(selectedRow);
				jarFileName = jarFileName.replace(" - ", " + ");
				propertyTableModel.add(selectedRow,"",jarFileName);
				
				// removing shifts the following rows up, so the index stays put
				for ( int i = selectedRow +1; i < propertyTableModel.getRowCount(); ){
					String value = (String)propertyTableModel.getValueAt(i, 1);
					// The first row without the five-space indent is the next header, so the
					// collapse stops there.
					if ( !value.startsWith("     ")) break;
					else propertyTableModel.remove(i);
				}
				propertyTableModel.fireTableDataChanged();
			}else {
				jarFileName = jarFileName.replace(" + ", " - ");
				// substring(3) drops the marker to get the classLoaderTable key, so " - foo.jar"
				// looks up "foo.jar". If no node is found, nothing is added back.
				DefaultMutableTreeNode node = selecRecord.classLoaderTable.get(jarFileName.substring(3));
				if ( node != null ){
					int count = node.getChildCount();
					propertyTableModel.add(selectedRow,"",jarFileName);
					int row = selectedRow +1;
					for ( int i = 0; i < count; i++ ){
						propertyTableModel.add(row++,"","     " + node.getChildAt(i));
					}
					propertyTableModel.fireTableDataChanged();
				}
			}
			// A full data-changed event clears the JTable selection, so the toggled header is
			// reselected here.
			propertyTable.getSelectionModel().setSelectionInterval(selectedRow, selectedRow);
		}
	}

	/**
	 * Filters on column 0 only. RowFilter.regexFilter uses find(), so a match anywhere in the name
	 * is enough.
	 */
	private void newFilter(JTextField searchText,TableRowSorter sorter,JCheckBox checkbox) {
		RowFilter<TableModel, Object> rf = null;
		String ignorecase = "(?i)";
		String text = searchText.getText();
		// In plain mode the search is case-insensitive and "*" acts as a wildcard, so "com*Loader"
		// becomes "(?i)com.*Loader". Other regex characters still keep their regex meaning.
		if ( !checkbox.isSelected()) {
			text = text.replace("*", ".*");
		}
		else ignorecase = "";
		try {
			rf = RowFilter.regexFilter(ignorecase + text, 0);
		} catch (PatternSyntaxException e) {
		}
		// If the pattern is invalid, rf stays null, which removes the filter and shows every row.
		// Empty text gives "(?i)", which also matches every row.
		sorter.setRowFilter(rf);
	}

	/**
	 * The label appears only on the first row and is pluralised when there is more than one
	 * suspect. A null array shows a single placeholder row. An empty array leaves the table empty.
	 */
	protected void showLeakSuspects(AnalysisRecord selecRecord, PropertyTableModel propertyTableModel){
		String prop = "ClassLoader Leak Suspect";
		propertyTableModel.clear();
		if ( selecRecord.leakSuspects != null ){
			if ( selecRecord.leakSuspects.length > 1 ) prop +="s";
			for ( int i = 0; i < selecRecord.leakSuspects.length; i++ ){
				if ( i == 0 ) propertyTableModel.addTableRow(prop, selecRecord.leakSuspects[i]);
				else propertyTableModel.addTableRow("", selecRecord.leakSuspects[i]);
			}
		}
		else propertyTableModel.addTableRow("ClassLoader Leak Suspects", "No leak suspects found");
	}
	
	/**
	 * The first row holds the suspect count. An empty array still shows that row with the count 0.
	 */
	protected void showSuspects(AnalysisRecord selecRecord, PropertyTableModel propertyTableModel){
		String prop = "Suspect Class";
		propertyTableModel.clear();
		if ( selecRecord.leakSuspects != null ){
			if ( selecRecord.leakSuspects.length > 1 ) prop +="es";
			propertyTableModel.addTableRow(prop, numberFormat.format(selecRecord.leakSuspects.length));
			for ( int i = 0; i < selecRecord.leakSuspects.length; i++ ){
					propertyTableModel.addTableRow("", selecRecord.leakSuspects[i]);
			}
		}
		else propertyTableModel.addTableRow("Class Suspects", "No suspects found");
	}
	
	
	

	/**
	 * Built once on first call and reused after that. The other lazy getters below work the same
	 * way.
	 */
	private JMenuItem getMntmClassloaderView() {
		if (mntmClassloaderView == null) {
			mntmClassloaderView = new JMenuItem("ClassLoader View");
			mntmClassloaderView.setMnemonic('C');
			mntmClassloaderView.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, ActionEvent.CTRL_MASK));
			mntmClassloaderView.setIcon(new ImageIcon(getClass().getResource("/list_type.gif")));
			mntmClassloaderView.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					showClassLoaderView();
				}
			});
		}
		return mntmClassloaderView;
	}

	protected void showClassLoaderView() {
		JInternalFrame frame = newClassLoaderViewInternalFrame(selectedRecord);
		if ( frame != null ){
			getMainDesktopPane().add(frame, null);
			frame.moveToFront();
		}
	}

	public JTable getPropertyTable(String[] columnHeader ) {
		JTable table = new JTable(new PropertyTableModel(columnHeader));
		return table;
	}
	
	private JInternalFrame newClassLoaderViewInternalFrame(AnalysisRecord selectedRecord) {
		// A null record only shows the error dialog and returns null. Callers add a frame to the
		// desktop only when it is non-null.
		if ( selectedRecord == null ){ JOptionPane.showMessageDialog(getJFrame(), "Please select a file", "File Selection Error", JOptionPane.ERROR_MESSAGE); return null;}
		final JInternalFrame treeViewInternalFrame = new JInternalFrame("ClassLoader View : " + selectedRecord.fileName );
		treeViewInternalFrame.setFrameIcon(new ImageIcon(getClass().getResource("/list_type.gif")));
		treeViewInternalFrame.setClosable(true);
		treeViewInternalFrame.setResizable(true);
		treeViewInternalFrame.setMaximizable(true);
		treeViewInternalFrame.setIconifiable(true);
		treeViewInternalFrame.setBounds(85, 96, 980, 525);
		
		
		final ClassLoaderTableModel classLoaderModel = new ClassLoaderTableModel(selectedRecord);
		JTable table = new JTable(classLoaderModel);
		TableColumnModel tm =table.getColumnModel();
		// Column 0 holds the class loader name. Every other column is numeric, so those get the
		// number renderer and a narrower width.
		for ( int i = 0; i < tm.getColumnCount(); i++ ){
			TableColumn column = tm.getColumn(i);
			if( i == 0)column.setPreferredWidth(300);
			else {
				column.setPreferredWidth(50);
				column.setCellRenderer(new NumberCellRenderer());
			}
		}

		setSorter(table);

		JScrollPane tableScrollPane = new JScrollPane(table);
		final PropertyTableModel propertyTableModel = new PropertyTableModel(new String[]{"Property","Value"});
		final JTable propertyTable = new JTable(propertyTableModel);
		JScrollPane textScrollPane= new JScrollPane(propertyTable);
		table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent event) {
				propertyTableModel.clear();
				// When the selection is cleared, viewRow is -1 and the property table stays empty.
				int viewRow = table.getSelectedRow();
				if (viewRow >= 0) {
					// The sorter may reorder and filter rows, so the view index must be mapped to
					// the model before the model is read.
					int modelRow = table.convertRowIndexToModel(viewRow);
					String value = (String) classLoaderModel.getValueAt(modelRow, 0);
					if ( value != null ){
						TreeSet<String> classes = selectedRecord.classLoaderClasses.get(value);
						if ( classes != null ) {
							// The count in column 1 and the size of the name set can differ. The
							// TreeSet lists each name once, in sorted order.
							propertyTableModel.addTableRow("Loaded Classes", numberFormat.format(classLoaderModel.getValueAt(modelRow, 1)));
							propertyTableModel.addTableRow("Class Names", numberFormat.format(classes.size()));
							for (String c : classes) {
								propertyTableModel.addTableRow("", c );
							}
						}
						else propertyTableModel.addTableRow("No Loaded Classes");
					}
					else propertyTableModel.addTableRow("No Loaded Classes");
				}
			}


		});

		JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
		splitPane.setLeftComponent(tableScrollPane);
		splitPane.setRightComponent(textScrollPane); 

		treeViewInternalFrame.getContentPane().add(splitPane, BorderLayout.CENTER);
		treeViewInternalFrame.setVisible(true);

		// setSelected can be vetoed. The frame is still returned and shown, just not selected.
		try {
			treeViewInternalFrame.setSelected(true);
		} catch (PropertyVetoException e) {
			e.printStackTrace();
		}
		treeViewInternalFrame.requestFocus();
		return treeViewInternalFrame;
	}

	private JMenuItem getMntmLibraryView() {
		if (mntmLibraryView == null) {
			mntmLibraryView = new JMenuItem("Library View");
			mntmLibraryView.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_L, ActionEvent.CTRL_MASK));
			mntmLibraryView.setIcon(new ImageIcon(getClass().getResource("/list.gif")));
			mntmLibraryView.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					showLibraryView();
				}
			});
		}
		return mntmLibraryView;
	}

	protected void showLibraryView() {
		JInternalFrame frame = newLibraryViewInternalFrame(selectedRecord);
		if ( frame != null ){
			getMainDesktopPane().add(frame, null);
			frame.moveToFront();
		}
	}
	
	private JInternalFrame newLibraryViewInternalFrame(AnalysisRecord selecRecord) {
		if ( selecRecord == null ){ JOptionPane.showMessageDialog(getJFrame(), "Please select a file", "File Selection Error", JOptionPane.ERROR_MESSAGE); return null;}
		final JInternalFrame treeViewInternalFrame = new JInternalFrame("Library View : " + selecRecord.fileName);
		treeViewInternalFrame.setFrameIcon(new ImageIcon(getClass().getResource("/tree.gif")));
		treeViewInternalFrame.setClosable(true);
		treeViewInternalFrame.setResizable(true);
		treeViewInternalFrame.setMaximizable(true);
		treeViewInternalFrame.setIconifiable(true);
		treeViewInternalFrame.setBounds(85, 96, 980, 525);

		final JTree tree = new JTree(selecRecord.libraryTop);
		TreeCellRenderer renderer = new TreeCellRenderer(selecRecord);
		tree.setCellRenderer(renderer);
		JScrollPane tableScrollPane = new JScrollPane(tree);
		
		JTable propertyTable = getPropertyTable(new String[]{"Property","Value"});
		tree.addTreeSelectionListener(new TreeSelectionListener() {
			public void valueChanged(TreeSelectionEvent e) {
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
				((PropertyTableModel)propertyTable.getModel()).clear();
				if (node == null){
					return;
				}
				// Which rows are shown depends on the node's depth. The root shows nothing. A
				// direct child of the root is a class loader, shown with its address and library
				// count. Deeper nodes are libraries, shown with the name of their parent.
				DefaultMutableTreeNode parent = (DefaultMutableTreeNode) node.getParent();
				if ( parent == null ) return;
				if ( parent.getParent() != null ){
					String name = getName(node);
					// An empty name is left out instead of being shown as a blank row.
					if ( name.length() >= 1 )
						((PropertyTableModel)propertyTable.getModel()).addTableRow("Library Name",name);
					((PropertyTableModel)propertyTable.getModel()).addTableRow("ClassLoader Name",getName(parent));
				}
				else {
					String name = getName(node);
					if ( name.length() >= 1 )
						((PropertyTableModel)propertyTable.getModel()).addTableRow("ClassLoader Name",name);
					((PropertyTableModel)propertyTable.getModel()).addTableRow("Address", getAddress(node));
					((PropertyTableModel)propertyTable.getModel()).addTableRow("Libraries", node.getChildCount());
				}
			}
		});
		
		JScrollPane propertyTableScrollPane = new JScrollPane(propertyTable);
		JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
		splitPane.setLeftComponent(tableScrollPane);
		splitPane.setRightComponent(propertyTableScrollPane); 
		splitPane.setOneTouchExpandable(true);
		
		treeViewInternalFrame.getContentPane().add(splitPane, BorderLayout.CENTER);
		treeViewInternalFrame.setVisible(true);

		try {
			treeViewInternalFrame.setSelected(true);
		} catch (PropertyVetoException e) {
			e.printStackTrace();
		}
		treeViewInternalFrame.requestFocus();
		return treeViewInternalFrame;
	}

	private JButton getBtnLeakButton() {
		if (btnLeakButton == null) {
			btnLeakButton = new JButton("");
			btnLeakButton.setToolTipText("Suspect View");
			btnLeakButton.setIcon(new ImageIcon(getClass().getResource("/leak.gif")));
			btnLeakButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					showLeakSuspect();
				}
			});
		}
		return btnLeakButton;
	}
	private JButton getBtnTreeButton() {
		if (btnTreeButton == null) {
			btnTreeButton = new JButton("");
			btnTreeButton.setToolTipText("Tree View");
			btnTreeButton.setIcon(new ImageIcon(getClass().getResource("/tree.gif")));
			btnTreeButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					showTreeView(); 
				}
			});
		}
		return btnTreeButton;
	}

	private JButton getCloseAllButton() {
		if (closeAllButton == null) {
			closeAllButton = new JButton("");
			closeAllButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					closeAllFiles();	
				}
			});
			closeAllButton.setToolTipText("Close All Files");
			closeAllButton.setIcon(new ImageIcon(getClass().getResource("/remove_all.gif")));
		}
		return closeAllButton;
	}

	private JButton getCloseFile() {
		if (closeFile == null) {
			closeFile = new JButton("");
			closeFile.setToolTipText("Close File");
			closeFile.setIcon(new ImageIcon(getClass().getResource("/remove.gif")));
			closeFile.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					closeSelectedFiles();
				}
			});
		}
		return closeFile;
	}
	private JButton getCheckButton() {
		if ( checkButton == null ) {
			checkButton =  new JButton("");
			checkButton.setToolTipText("Check for updates");
			checkButton.setIcon(new ImageIcon(getClass().getResource("/Dup16.gif")));
			checkButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					SwingWorker worker = createCheckUpdateWorker(true, getJFrame(), false);
					worker.execute();
				}	
			});

			// In this mode the button stays visible, but it is disabled and its tooltip is
			// replaced with guidance text.
			if ( isISA ){
				checkButton.setEnabled(false);
				checkButton.setToolTipText("To use this feature, install a standalone version available from Help->About->Home");
			}
		}
		return checkButton;
	}

	
	
}

package com.ibm.jinwoo.channel;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyVetoException;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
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
import javax.swing.KeyStroke;
import javax.swing.RowFilter;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;
import javax.swing.tree.DefaultMutableTreeNode;

public class Analyzer {

	/**
	 * Sorts by descendant count, largest first, and breaks ties by name. Nodes whose user object
	 * is not a Record count as 0, so they sort after every node with a positive count.
	 */
	class DescendantComparator implements Comparator<DefaultMutableTreeNode> {
		public int compare(DefaultMutableTreeNode node1, DefaultMutableTreeNode node2) {
			long count1 = Analyzer.this.getNumberOfDescendant(node1);
			long count2 = Analyzer.this.getNumberOfDescendant(node2);
			if (count1 < count2) {
				return 1;
			} else if (count1 > count2) {
				return -1;
			} else {
				return Analyzer.this.getName(node1).compareTo(Analyzer.this.getName(node2));
			}
		}
	}

	/**
	 * Returns 0 for any user object that is not a Record, including null.
	 */
	public long getNumberOfDescendant(DefaultMutableTreeNode node) {
		Object userObject = node.getUserObject();
		if (userObject instanceof Record) {
			return ((Record) userObject).numberOfDescendant;
		} else {
			return 0;
		}
	}

	/**
	 * Does nothing when the user object is not a Record.
	 */
	public void setNumberOfDescendant(DefaultMutableTreeNode node, long value) {
		Object userObject = node.getUserObject();
		if (userObject instanceof Record) {
			((Record) userObject).numberOfDescendant = value;
		}
	}

	class NameComparator implements Comparator<DefaultMutableTreeNode> {
		public int compare(DefaultMutableTreeNode node1, DefaultMutableTreeNode node2) {
			return node1.toString().compareTo(node2.toString());
		}
	}

	/**
	 * This single NumberFormat instance is shared by every view. NumberFormat is not synchronized,
	 * so it should only be used from one thread, such as the event dispatch thread.
	 */
	public static final NumberFormat numberFormat = NumberFormat.getInstance();

	JTable filePropertyTable;

	protected AnalysisRecord selectedRecord;

	/**
	 * depthFirstEnumeration is postorder, so each node is reached after all of its descendants.
	 * Only nodes with children are reordered.
	 */
	private void sortByNumberOfClasses(DefaultMutableTreeNode top) {
		@SuppressWarnings("unchecked")
		Enumeration<DefaultMutableTreeNode> en = top.depthFirstEnumeration();
		while (en.hasMoreElements()) {
			DefaultMutableTreeNode node = en.nextElement();
			if (!node.isLeaf()) {
				sortChildren(node);
			}
		}
	}

	private void sortByName(DefaultMutableTreeNode top) {
		@SuppressWarnings("unchecked")
		Enumeration<DefaultMutableTreeNode> en = top.depthFirstEnumeration();
		while (en.hasMoreElements()) {
			DefaultMutableTreeNode node = en.nextElement();
			if (!node.isLeaf()) {
				@SuppressWarnings("unchecked")
				ArrayList<DefaultMutableTreeNode> children = Collections.list(node.children());
				Collections.sort(children, childrenNameComparator);
				node.removeAllChildren();
				for (DefaultMutableTreeNode child : children) {
					node.add(child);
				}
			}
		}
	}

	/**
	 * The children are copied out before removeAllChildren empties the node. Re-adding them in
	 * sorted order keeps the same child objects and changes only their order.
	 */
	private void sortChildren(DefaultMutableTreeNode node) {
		@SuppressWarnings("unchecked")
		ArrayList<DefaultMutableTreeNode> children = Collections.list(node.children());
		Collections.sort(children, childrenComparator);
		node.removeAllChildren();
		for (DefaultMutableTreeNode child : children) {
			node.add(child);
		}
	}

	public final DescendantComparator childrenComparator = new DescendantComparator();

	public final NameComparator childrenNameComparator = new NameComparator();

	private JMenuItem mntmLeakSuspectView;

	private JMenuItem mntmClassloaderView;

	private JMenuItem mntmLibraryView;

	private JButton btnLeakButton;

	private JButton btnTreeButton;

	private JButton closeAllButton;

	private JButton closeFile;

	private JButton btnClassLoaderButton;

	private JButton btnLibraryButton;

	private JButton checkButton;

	static final String LOCAL = " local: ";

	static final String REMOTE = " remote: ";

	static final int LOCAL_LENGTH;

	static final int REMOTE_LENGTH;

	static final DateFormat timeStampFormat;

	/**
	 * Created on first use and then reused. The icon must be present at the classpath root.
	 */
	private JMenuItem getMntmLeakSuspectView() {
		if (mntmLeakSuspectView == null) {
			mntmLeakSuspectView = new JMenuItem("Suspect View");
			mntmLeakSuspectView.setMnemonic('S');
			mntmLeakSuspectView.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, java.awt.Event.CTRL_MASK));
			mntmLeakSuspectView.setIcon(new ImageIcon(getClass().getResource("/leak.gif")));
			mntmLeakSuspectView.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					showLeakSuspect();
				}
			});
		}
		return mntmLeakSuspectView;
	}

	/**
	 * The frame is null when no file is selected; the error dialog has already been shown in that
	 * case.
	 */
	protected void showLeakSuspect() {
		JInternalFrame frame = newLeakSuspectViewInternalFrame(selectedRecord);
		if (frame != null) {
			getMainDesktopPane().add(frame, null);
			frame.moveToFront();
		}
	}

	/**
	 * Re-applies the filter on every edit, including attribute changes.
	 */
	class SearchListener implements DocumentListener {
		JTextField searchText;
		private TableRowSorter sorter;
		private JCheckBox checkbox;

		public SearchListener(JTextField searchText, TableRowSorter sorter, JCheckBox checkbox) {
			this.searchText = searchText;
			this.sorter = sorter;
			this.checkbox = checkbox;
		}

		public void changedUpdate(DocumentEvent e) {
			Analyzer.this.newFilter(searchText, sorter, checkbox);
		}

		public void insertUpdate(DocumentEvent e) {
			Analyzer.this.newFilter(searchText, sorter, checkbox);
		}

		public void removeUpdate(DocumentEvent e) {
			Analyzer.this.newFilter(searchText, sorter, checkbox);
		}
	}

	/**
	 * Returns null after showing an error when no record is selected. With a sortedJarTable it
	 * builds the per-class suspect view. Otherwise it builds the per-ClassLoader leak view.
	 */
	private JInternalFrame newLeakSuspectViewInternalFrame(AnalysisRecord selecRecord) {
		if (selecRecord == null) {
			JOptionPane.showMessageDialog(getJFrame(), "Please select a file", "File Selection Error",
					JOptionPane.ERROR_MESSAGE);
			return null;
		}
		JInternalFrame treeViewInternalFrame = new JInternalFrame();
		treeViewInternalFrame.setFrameIcon(new ImageIcon(getClass().getResource("/leak.gif")));
		treeViewInternalFrame.setClosable(true);
		treeViewInternalFrame.setResizable(true);
		treeViewInternalFrame.setMaximizable(true);
		treeViewInternalFrame.setIconifiable(true);
		treeViewInternalFrame.setBounds(85, 96, 980, 525);
		if (selecRecord.sortedJarTable != null) {

			treeViewInternalFrame.setTitle("Suspect View : " + selecRecord.fileName);
			SuspectTableModel suspectModel = selecRecord.suspectTableModel;
			final JTable table = new JTable(suspectModel);
			final PropertyTableModel propertyTableModel = new PropertyTableModel(new String[]{"Property", "Value"});

			table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
				public void valueChanged(ListSelectionEvent event) {
					// A negative row means the selection was cleared, so the right pane goes back
					// to the summary.
					int viewRow = table.getSelectedRow();
					if (viewRow < 0) {
						Analyzer.this.showSuspects(selecRecord, propertyTableModel);
					} else {
						propertyTableModel.clear();
						// Sorting and filtering reorder the view, so model data must be read
						// through the converted index.
						int modelRow = table.convertRowIndexToModel(viewRow);
						String className = (String) suspectModel.getValueAt(modelRow, 0);
						// sortedJarTable is read with the model row, so its entries must be in the
						// same order as the rows of suspectModel; a view row would point at the
						// wrong class once the table is sorted or filtered.
						Map.Entry<String, String> entry = selecRecord.sortedJarTable.get(modelRow);
						String value = entry.getValue();
						// Splits on runs of spaces, so "a.jar  b.jar" gives two names and a Loads
						// count of 2. A leading space would add an empty first name.
						String[] jars = value.split("[ ]+");
						table.setName(value);
						StringBuilder sb = new StringBuilder();
						// This must stay the first row: clickedPropertyTable checks that row 0's
						// key starts with "Class" and passes row 0's value on as the class name.
						propertyTableModel.add(new Object[]{"Class", className});
						if (jars != null) {
							propertyTableModel.add(new Object[]{"Loads", numberFormat.format(jars.length)});
							for (String jarName : jars) {
								// The " + " prefix is what clickedPropertyTable looks for to treat
								// a row as a clickable jar entry.
								propertyTableModel.add(new Object[]{"", " + " + jarName});
							}
						} else {
							propertyTableModel.add(new Object[]{"Container Unknown"});
						}
					}
				}
			});

			// Column 0 holds the class name and gets the wide column. The remaining columns are
			// numeric and right-rendered.
			TableColumnModel tm = table.getColumnModel();
			for (int i = 0; i < tm.getColumnCount(); i++) {
				TableColumn column = tm.getColumn(i);
				if (i == 0) {
					column.setPreferredWidth(300);
				} else {
					column.setPreferredWidth(50);
					column.setCellRenderer(new NumberCellRenderer());
				}
			}

			// Opens sorted by the count in column 1, highest first. The leak view below gets no
			// initial sort key.
			final TableRowSorter<TableModel> sorter = new TableRowSorter<TableModel>(table.getModel());
			List<RowSorter.SortKey> sortKeys = new ArrayList<RowSorter.SortKey>();
			sortKeys.add(new RowSorter.SortKey(1, SortOrder.DESCENDING));
			sorter.setSortKeys(sortKeys);
			table.setRowSorter(sorter);

			JScrollPane tableScrollPane = new JScrollPane(table);
			JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
			splitPane.setLeftComponent(tableScrollPane);
			final JTable propertyTable = new JTable(propertyTableModel);
			propertyTable.addMouseListener(new MouseListener() {
				@Override
				public void mouseReleased(MouseEvent e) {
				}

				@Override
				public void mousePressed(MouseEvent e) {
				}

				@Override
				public void mouseExited(MouseEvent e) {
				}

				@Override
				public void mouseEntered(MouseEvent e) {
				}

				@Override
				public void mouseClicked(MouseEvent event) {
					// rowAtPoint returns -1 below the last row. The property table has no sorter,
					// so the conversion passes -1 through and the guard in clickedPropertyTable
					// ignores it.
					int viewRow = propertyTable.rowAtPoint(event.getPoint());
					int modelRow = propertyTable.convertRowIndexToModel(viewRow);
					clickedPropertyTable(modelRow, propertyTableModel, table, selecRecord, propertyTable);
				}
			});
			JScrollPane textScrollPane = new JScrollPane(propertyTable);
			splitPane.setRightComponent(textScrollPane);
			splitPane.setOneTouchExpandable(true);

			JPanel searchPanel = getSearchPanel(sorter);
			treeViewInternalFrame.getContentPane().add(searchPanel, BorderLayout.PAGE_END);
			treeViewInternalFrame.getContentPane().add(splitPane, BorderLayout.CENTER);
			treeViewInternalFrame.setVisible(true);
			// Selection can be vetoed; if so, the trace is printed and the frame is still
			// returned.
			try {
				treeViewInternalFrame.setSelected(true);
			} catch (PropertyVetoException e) {
				e.printStackTrace();
			}
			treeViewInternalFrame.requestFocus();

			// Fills the right pane with the summary before any row is selected.
			showSuspects(selecRecord, propertyTableModel);
			return treeViewInternalFrame;
		} else {
			treeViewInternalFrame.setTitle("Suspect View : " + selecRecord.fileName);
			LeakSuspectTableModel leakSuspectModel = selecRecord.leakSuspectTableModel;
			final JTable table = new JTable(leakSuspectModel);
			TableColumnModel tm = table.getColumnModel();
			for (int i = 0; i < tm.getColumnCount(); i++) {
				TableColumn column = tm.getColumn(i);
				if (i == 0) {
					column.setPreferredWidth(300);
				} else {
					column.setPreferredWidth(50);
					column.setCellRenderer(new NumberCellRenderer());
				}
			}

			final TableRowSorter<TableModel> sorter = new TableRowSorter<TableModel>(table.getModel());
			table.setRowSorter(sorter);

			JScrollPane tableScrollPane = new JScrollPane(table);
			final PropertyTableModel propertyTableModel = new PropertyTableModel(new String[]{"Property", "Value"});
			JTable propertyTable = new JTable(propertyTableModel);
			JScrollPane textScrollPane = new JScrollPane(propertyTable);

			table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
				public void valueChanged(ListSelectionEvent event) {
					int viewRow = table.getSelectedRow();
					if (viewRow < 0) {
						Analyzer.this.showLeakSuspects(selecRecord, propertyTableModel);
					} else {
						propertyTableModel.clear();
						int modelRow = table.convertRowIndexToModel(viewRow);
						String value = (String) leakSuspectModel.getValueAt(modelRow, 0);
						StringBuilder sb = new StringBuilder();
						// A null class list produces a single-cell "No Loaded Classes" row instead
						// of the totals.
						String[] classes = leakSuspectModel.getClasses(modelRow);
						if (classes != null) {
							propertyTableModel
									.add(new Object[]{"Total Classes", numberFormat.format(leakSuspectModel.getTotal(modelRow))});
							propertyTableModel.add(new Object[]{"Classes", numberFormat.format(leakSuspectModel.getCount(modelRow))
									+ " per ClassLoader"});
							for (String className : classes) {
								propertyTableModel.add(new Object[]{"", className});
							}
						} else {
							propertyTableModel.add(new Object[]{"No Loaded Classes"});
						}
					}
				}
			});

			JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
			splitPane.setLeftComponent(tableScrollPane);

			splitPane.setRightComponent(textScrollPane);
			splitPane.setOneTouchExpandable(true);

			JPanel searchPanel = getSearchPanel(sorter);
			treeViewInternalFrame.getContentPane().add(searchPanel, BorderLayout.PAGE_END);
			treeViewInternalFrame.getContentPane().add(splitPane, BorderLayout.CENTER);
			treeViewInternalFrame.setVisible(true);
			try {
				treeViewInternalFrame.setSelected(true);
			} catch (PropertyVetoException e) {
				e.printStackTrace();
			}
			treeViewInternalFrame.requestFocus();
			showLeakSuspects(selecRecord, propertyTableModel);
			return treeViewInternalFrame;
		}
	}

	/**
	 * Reacts only to rows with an empty key whose value starts with " + " or " - ", and only when
	 * row 0 is the "Class" row. A negative modelRow means the click missed every row and is
	 * ignored.
	 */
	protected void clickedPropertyTable(int modelRow, PropertyTableModel propertyTableModel, JTable table,
			AnalysisRecord selecRecord, JTable propertyTable) {
		if (modelRow >= 0) {
			String key = (String) propertyTableModel.getValueAt(modelRow, 0);
			String value = (String) propertyTableModel.getValueAt(modelRow, 1);
			String signature = (String) propertyTableModel.getValueAt(0, 0);
			if (key.length() == 0 && signature.startsWith("Class")) {
				if (value.startsWith(" + ") || value.startsWith(" - ")) {
					displayClassInJar(value, propertyTableModel.getValueAt(0, 1), selecRecord, propertyTableModel, table,
							modelRow, propertyTable);
				}
			}
		}
	}

	/**
	 * Here the filter is applied only by Search, by Enter in the text field, or by Reset. Reset
	 * clears both the text and the option, which leaves the pattern "(?i)" and so shows every row.
	 */
	public JPanel getSearchPanel(TableRowSorter<TableModel> sorter) {
		final JButton resetButton = new JButton("Reset");
		final JButton searchButton = new JButton("Search");
		JLabel searchLabel = new JLabel("Search Class");
		final JTextField searchText = new JTextField();
		JPanel searchPanel = new JPanel();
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
				searchText.setText("");
				checkbox.setSelected(false);
				Analyzer.this.newFilter(searchText, sorter, checkbox);
			}
		});
		searchButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Analyzer.this.newFilter(searchText, sorter, checkbox);
			}
		});

		searchText.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Analyzer.this.newFilter(searchText, sorter, checkbox);
			}
		});
		return searchPanel;
	}

	protected void displayClassInJar(String value, Object signatureValue, AnalysisRecord record,
			PropertyTableModel model, JTable table, int modelRow, JTable propertyTable) {
		throw new Error("Unresolved compilation problems: \n\tThe method add(Object[]) is ambiguous for the type PropertyTableModel\n\tThe method add(Object[]) is ambiguous for the type PropertyTableModel\n\tThe method add(Object[]) is ambiguous for the type PropertyTableModel\n");
	}

	// Without the regular expression option, '*' works as a wildcard and case is ignored;
	// an invalid pattern clears the filter.
	private void newFilter(JTextField searchText, TableRowSorter sorter, JCheckBox checkbox) {
		RowFilter<TableModel, Object> rf = null;
		// Only column 0 is filtered. For example, "foo*Bar" becomes "(?i)foo.*Bar" and matches any
		// class name containing that sequence. Other regex characters such as '.' keep their regex
		// meaning even without the option.
		String ignorecase = "(?i)";
		String text = searchText.getText();
		if (!checkbox.isSelected()) {
			text = text.replace("*", ".*");
		} else {
			ignorecase = "";
		}
		try {
			rf = RowFilter.regexFilter(ignorecase + text, 0);
		} catch (PatternSyntaxException e) {
			rf = null;
		}
		sorter.setRowFilter(rf);
	}

	/**
	 * The label is pluralised only for more than one suspect and appears on the first row only. An
	 * empty but non-null array adds no rows at all.
	 */
	protected void showLeakSuspects(AnalysisRecord selecRecord, PropertyTableModel propertyTableModel) {
		propertyTableModel.clear();
		String prop = "ClassLoader Leak Suspect";
		if (selecRecord.leakSuspects != null) {
			if (selecRecord.leakSuspects.length > 1) {
				prop += "s";
			}
			for (int i = 0; i < selecRecord.leakSuspects.length; i++) {
				if (i == 0) {
					propertyTableModel.add(new Object[]{prop, selecRecord.leakSuspects[i]});
				} else {
					propertyTableModel.add(new Object[]{"", selecRecord.leakSuspects[i]});
				}
			}
		} else {
			propertyTableModel.add(new Object[]{"ClassLoader Leak Suspects", "No leak suspects found"});
		}
	}

	/**
	 * The count row comes first, so an empty but non-null array still shows "Suspect Class" with a
	 * count of 0.
	 */
	protected void showSuspects(AnalysisRecord selecRecord, PropertyTableModel propertyTableModel) {
		propertyTableModel.clear();
		String prop = "Suspect Class";
		if (selecRecord.leakSuspects != null) {
			if (selecRecord.leakSuspects.length > 1) {
				prop += "es";
			}
			propertyTableModel.add(new Object[]{prop, numberFormat.format(selecRecord.leakSuspects.length)});
			for (int i = 0; i < selecRecord.leakSuspects.length; i++) {
				propertyTableModel.add(new Object[]{"", selecRecord.leakSuspects[i]});
			}
		} else {
			propertyTableModel.add(new Object[]{"Class Suspects", "No suspects found"});
		}
	}

	/**
	 * Created on first use and bound to Ctrl+C.
	 */
	private JMenuItem getMntmClassloaderView() {
		if (mntmClassloaderView == null) {
			mntmClassloaderView = new JMenuItem("ClassLoader View");
			mntmClassloaderView.setMnemonic('C');
			mntmClassloaderView.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, java.awt.Event.CTRL_MASK));
			mntmClassloaderView.setIcon(new ImageIcon(getClass().getResource("/list_type.gif")));
			mntmClassloaderView.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					showClassLoaderView();
				}
			});
		}
		return mntmClassloaderView;
	}

	protected void showClassLoaderView() {
		JInternalFrame frame = newClassLoaderViewInternalFrame(selectedRecord);
		if (frame != null) {
			getMainDesktopPane().add(frame, null);
			frame.moveToFront();
		}
	}

	/**
	 * Each call creates a new model, so tables returned by separate calls never share rows.
	 */
	public JTable getPropertyTable(String[] columnHeader) {
		JTable table = new JTable(new PropertyTableModel(columnHeader));
		return table;
	}
}

package com.ibm.jinwoo.classloader;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyVetoException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.logging.Logger;
import java.util.prefs.Preferences;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JInternalFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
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

	public static final NumberFormat numberFormat = NumberFormat.getInstance();
	static {
		// Shared formatter that shows at most two decimal places.
		numberFormat.setMaximumFractionDigits(2);
	}

	public static Preferences prefs = Preferences.userRoot().node(
			"com.ibm.jinwoo.classloader");

	private static String MESSAGE_CONNECTION = "Establishing SSL connection";
	private static String MESSAGE_CERTIFICATE = "Retrieving security certificates";
	private static final Object TREE_HEADER_TRACE = "[#Classes] Name";

	public static Logger log = Logger.getLogger("SSL");

	JTable filePropertyTable;

	protected AnalysisRecord selectedRecord;

	public static final String lineSeparator = System
			.getProperty("line.separator");

	
	private void processClassName(AnalysisRecord record) {
		Hashtable<String, Integer> patternHashtable = new Hashtable<String, Integer>();
		record.classLoaderClasses = new Hashtable<String, TreeSet<String>>();
		StringBuilder sb = new StringBuilder();
		TreeSet<String> nameSet = new TreeSet<String>();
		Hashtable<String, Long> classCount = new Hashtable<String, Long>();
		// Only nodes with children produce a class set and a pattern.
		for (DefaultMutableTreeNode node : record.classLoaderTable.values()) {
			String classLoader = getName(node);
			
			Long counter = classCount.get(classLoader);
			if (counter == null) {
				// The * 1L widens the int child count so it can box to Long. Nodes that share a
				// loader name have their counts summed.
				classCount.put(classLoader, node.getChildCount() * 1L);				
			} else {
				classCount.put(classLoader, node.getChildCount() + counter);				
			}
			
			if (node.getChildCount() > 0) {
				nameSet.clear();
				Enumeration<DefaultMutableTreeNode> e = node.children();
				while (e.hasMoreElements()) {
					DefaultMutableTreeNode child = e.nextElement();
					Object o = child.getUserObject();
					if (o instanceof Record) {
						nameSet.add(((Record)o).name);
					}
				}
				
				TreeSet<String> classset = record.classLoaderClasses.get(classLoader);
				if (classset == null) {
					// This stores a copy because nameSet is cleared and refilled for the next
					// node. Storing nameSet itself would let later loaders overwrite this entry.
					record.classLoaderClasses.put(classLoader, new TreeSet<String>(nameSet));
				} else {
					classset.addAll(nameSet);
					record.classLoaderClasses.put(classLoader, classset);
				}
				
				sb.setLength(0);
				Object o = node.getUserObject();
				if (o instanceof Record) {
					// The pattern key is the loader's index in classNames followed by each loaded
					// class's index, space separated and ascending because nameSet is a TreeSet.
					// Example: "3 7 12 ". Two loaders with the same name and the same class set
					// get the same key, and the key counts how many such loaders exist.
					// binarySearch needs classNames sorted. A name it cannot find gives a negative
					// number, which still goes into the key.
					int loaderIndex = Arrays.binarySearch(record.classNames, ((Record)o).name);
					sb.append(loaderIndex);
					sb.append(" ");
					for (String name : nameSet) {
						int index = Arrays.binarySearch(record.classNames, name);
						sb.append(index);
						sb.append(" ");
					}
					
					String pattern = sb.toString();
					Integer count = patternHashtable.get(pattern);
					if (count == null) {
						patternHashtable.put(pattern, 1);
					} else {
						patternHashtable.put(pattern, 1 + count);
					}
				}
			}
		}
		record.patternList = new ArrayList<Map.Entry<String, Integer>>(
				patternHashtable.entrySet());
		// Both lists are sorted by count, highest first. Ties keep whatever order the Hashtable
		// produced.
		Collections.sort(record.patternList,
				new Comparator<Map.Entry<?, Integer>>() {
					public int compare(Map.Entry<?, Integer> o1,
							Map.Entry<?, Integer> o2) {
						return (o2.getValue()).compareTo(o1.getValue());
					}
				});
		
		record.countList = new ArrayList<Map.Entry<String, Long>>(
				classCount.entrySet());
		Collections.sort(record.countList,
				new Comparator<Map.Entry<?, Long>>() {
					public int compare(Map.Entry<?, Long> o1,
							Map.Entry<?, Long> o2) {
						return (o2.getValue()).compareTo(o1.getValue());
					}
				});
	}

	private void calculateNumberOfDescendants(DefaultMutableTreeNode top) {
		Enumeration<DefaultMutableTreeNode> e = top.children();
		while (true) {
			if (!e.hasMoreElements())
				break;
			DefaultMutableTreeNode child = e.nextElement();
			calculateDescendants(child, top);
		}
	}

	/**
	 * Adds each node's descendant count to its parent while walking rootChild's subtree depth
	 * first, so every child is visited before its parent. Counts are only ever added to, so they
	 * must start at zero. Running this twice doubles them. Example: A with children B and C, where
	 * B has child D, gives D→B as 0+0+1, so B=1. Then B→A gives 1+0+1, so A=2, and C→A gives
	 * 0+2+1, so A=3.
	 */
	public void calculateDescendants(DefaultMutableTreeNode rootChild, DefaultMutableTreeNode top) {
		Enumeration<DefaultMutableTreeNode> en = rootChild
				.depthFirstEnumeration();
		while (en.hasMoreElements()) {
			DefaultMutableTreeNode node = en.nextElement();
			DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode) node
					.getParent();
			// Nodes whose parent is top are skipped, so top itself never receives a count.
			// rootChild is still updated through its own children.
			if (parentNode != top) {
				long p = getNumberOfDescendant(parentNode);
				long n = getNumberOfDescendant(node);
				int childCount = node.getChildCount();

				// A node with children can still read 0 here when those children hold no Record,
				// because the setter ignores them. Its direct child count is then used instead.
				if (n == 0 && childCount > 0) {
					setNumberOfDescendant(node, childCount);
					n = childCount;
				}
				setNumberOfDescendant(parentNode, n + p + 1);
			}
		}
	}

	/**
	 * Returns an empty string for nodes without a Record. The same fallback gives 0 in the getter,
	 * and the setter makes no change.
	 */
	public String getAddress(DefaultMutableTreeNode node) {
		Object o = node.getUserObject();
		if (o instanceof Record) {
			return ((Record) o).address;
		}
		return "";
	}

	public long getNumberOfDescendant(DefaultMutableTreeNode node) {
		Object o = node.getUserObject();
		if (o instanceof Record) {
			return ((Record) o).numberOfDescendant;
		}
		return 0;
	}

	public void setNumberOfDescendant(DefaultMutableTreeNode node, long value) {
		Object o = node.getUserObject();
		if (o instanceof Record) {
			((Record) o).numberOfDescendant = value;
		}
	}

	/**
	 * The walk is depth first, so every non-leaf node at any depth gets its children sorted.
	 */
	private void sortByNumberOfClasses(DefaultMutableTreeNode top) {
		Enumeration<DefaultMutableTreeNode> en = top.depthFirstEnumeration();
		while (en.hasMoreElements()) {
			DefaultMutableTreeNode node = en.nextElement();
					
			if (!node.isLeaf()) {
				sortChildren(node);
			}
		}
	}

	private void sortByName(DefaultMutableTreeNode top) {
		Enumeration<DefaultMutableTreeNode> en = top.depthFirstEnumeration();
		while (en.hasMoreElements()) {
			DefaultMutableTreeNode node = en.nextElement();
			if (!node.isLeaf()) {				
				@SuppressWarnings("unchecked")
				ArrayList<DefaultMutableTreeNode> children = Collections.list((Enumeration)node.children());
				Collections.sort(children, childrenNameComparator);
				node.removeAllChildren();
				for (DefaultMutableTreeNode child : children ) {
					node.add(child);
				}
			}
		}
	}

	/**
	 * The children are copied out first because removeAllChildren empties the node. Re-adding them
	 * in sorted order reorders the tree in place.
	 */
	private void sortChildren(DefaultMutableTreeNode node) {
		@SuppressWarnings("unchecked")
		ArrayList<DefaultMutableTreeNode> children = Collections.list((Enumeration)node.children());
		Collections.sort(children, childrenComparator);
		node.removeAllChildren();
		for (DefaultMutableTreeNode child : children ) {
			node.add(child);
		}
	}
		
	/**
	 * Orders nodes by descendant count, most first, with ties broken by ascending name.
	 */
	class DescendantComparator implements Comparator<DefaultMutableTreeNode> {
		@Override
		public int compare(DefaultMutableTreeNode node1,
				DefaultMutableTreeNode node2) {

			long v1 = getNumberOfDescendant(node1);
			long v2 = getNumberOfDescendant(node2);

			if (v1 < v2)
				return 1;
			if (v1 > v2)
				return -1;
			
			return getName(node1).compareTo(getName(node2));
		}
	}
	
	/**
	 * Compares the nodes' toString values, ascending.
	 */
	class NameComparator implements Comparator<DefaultMutableTreeNode> {
		@Override
		public int compare(DefaultMutableTreeNode node1,
				DefaultMutableTreeNode node2) {

			return node1.toString().compareTo(node2.toString());
		}
	}
	public final DescendantComparator childrenComparator = new DescendantComparator();
	public final NameComparator childrenNameComparator = new NameComparator();

	private JMenuItem mntmLeakSuspectView;
	private JMenuItem mntmClassloaderView;
	private JMenuItem mntmLibraryView;
	private JButton btnLeakButton;
	private JButton btnTreeButton ;
	private JButton closeAllButton ;
	private JButton closeFile ;
	private JButton btnClassLoaderButton;
	private JButton btnLibraryButton;
	private JButton checkButton;

	/**
	 * The item is built once and then reused. Ctrl+S opens the suspect view for the selected
	 * record.
	 */
	private JMenuItem getMntmLeakSuspectView() {
		if (mntmLeakSuspectView == null) {
			mntmLeakSuspectView = new JMenuItem("Suspect View");
			mntmLeakSuspectView.setMnemonic('S');
			mntmLeakSuspectView.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.CTRL_MASK));
			mntmLeakSuspectView.setIcon(new ImageIcon(getClass().getResource("/leak.gif")));
			mntmLeakSuspectView.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					showLeakSuspect();
				}
			});
		}
		return mntmLeakSuspectView;
	}
	
	/**
	 * Nothing is added when no file is selected, because the frame is null.
	 */
	protected void showLeakSuspect() {
		JInternalFrame frame = newLeakSuspectViewInternalFrame(selectedRecord);
		if(frame != null) {
			getMainDesktopPane().add(frame, null);
			frame.moveToFront();
	
		}
	}



	private JInternalFrame newLeakSuspectViewInternalFrame(final AnalysisRecord selecRecord) {
	
		// A null record shows an error and returns null, so callers must check the result before
		// adding the frame.
		if (selecRecord == null) {
			JOptionPane.showMessageDialog(getJFrame(), "Please select a file", "File Selection Error", JOptionPane.ERROR_MESSAGE);
			return null;
		}
		
		final JInternalFrame treeViewInternalFrame = new JInternalFrame();
		treeViewInternalFrame.setFrameIcon(new ImageIcon(getClass().getResource("/leak.gif")));
		treeViewInternalFrame.setClosable(true);
		treeViewInternalFrame.setResizable(true);
		treeViewInternalFrame.setMaximizable(true);
		treeViewInternalFrame.setIconifiable(true);
		treeViewInternalFrame.setBounds(85, 96, 980, 525);
		
		
		// A non-null sortedJarTable selects the class and jar suspect layout. Otherwise the
		// per-loader leak suspect model is used.
		if (selecRecord.sortedJarTable != null) {

			treeViewInternalFrame.setTitle("Suspect View : " + selecRecord.fileName);

			final SuspectTableModel suspectModel = selecRecord.suspectTableModel;
			final JTable table = new JTable(suspectModel);
			final PropertyTableModel propertyTableModel = new PropertyTableModel(new String[] { "Property", "Value" });

			table.getSelectionModel().addListSelectionListener(
					new ListSelectionListener() {
						public void valueChanged(ListSelectionEvent event) {
							int viewRow = table.getSelectedRow();
							// When nothing is selected, the right-hand table goes back to the
							// summary of all suspects.
							if (viewRow < 0) {
								showSuspects(selecRecord, propertyTableModel);
							} else {
								propertyTableModel.clear();
								// The sorter reorders the view, so the selected view row must be
								// converted before the model is read.
								int modelRow = table.convertRowIndexToModel(viewRow);

								String className = (String) suspectModel.getValueAt(modelRow, 0);
								// This assumes sortedJarTable and the suspect model list classes
								// in the same row order. It therefore takes the model row, not the
								// view row.
								Map.Entry<String, String> entry = selecRecord.sortedJarTable.get(modelRow);
								String value = entry.getValue();
								String[] jars = value.split("[ ]+");
								table.setName(value);

								StringBuilder cpl = new StringBuilder();
								propertyTableModel.addTableRow("Class", className);
								if (jars != null) {
									propertyTableModel.addTableRow("Loads", numberFormat.format(jars.length));
									for(String c : jars) {
										propertyTableModel.addTableRow("", " + " + c);
									}
								} else {
									propertyTableModel.addTableRow("Container Unknown");
								}
							}
						}
					});

			TableColumnModel tm = table.getColumnModel();
			// Column 0 holds the name and gets the width. Every other column is numeric and uses
			// the number renderer.
			for(int i = 0; i < tm.getColumnCount(); i++) {
		 		TableColumn column = tm.getColumn(i);
	 			if (i == 0) {
	 				column.setPreferredWidth(300);
	 			} else {
	 				column.setPreferredWidth(50);
	 				column.setCellRenderer(new NumberCellRenderer());
	 			}	 			
			}
			
			final TableRowSorter<TableModel> sorter = new TableRowSorter<TableModel>(table.getModel());
			List<RowSorter.SortKey> sortKeys = new ArrayList<RowSorter.SortKey>();
			// Column 1 descending, so the highest values are on top when the frame opens.
			sortKeys.add(new RowSorter.SortKey(1, SortOrder.DESCENDING));
			sorter.setSortKeys(sortKeys);
			table.setRowSorter(sorter);
			
			final JScrollPane tableScrollPane = new JScrollPane(table);

			final JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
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
					int viewRow = propertyTable.rowAtPoint(event.getPoint());
					// A click below the last row gives -1. propertyTable has no sorter, so the -1
					// comes through unchanged and is dropped by the check at the start of
					// clickedPropertyTable.
					int modelRow = propertyTable.convertRowIndexToModel(viewRow);
					clickedPropertyTable(modelRow, propertyTableModel, table, selecRecord, propertyTable);
				} 
			});
					
			final JScrollPane textScrollPane = new JScrollPane(propertyTable);

			splitPane.setRightComponent(textScrollPane);
			splitPane.setOneTouchExpandable(true);

			final JPanel searchPanel = getSearchPanel(sorter);
			
			// The content pane uses BorderLayout, and "Last" is its PAGE_END constraint, so the
			// search panel sits below the split pane.
			treeViewInternalFrame.getContentPane().add(searchPanel,"Last");
			treeViewInternalFrame.getContentPane().add(splitPane, "Center");
			treeViewInternalFrame.setVisible(true);
			// A vetoed selection is only printed. The frame is still returned and shown.
			try {
				treeViewInternalFrame.setSelected(true);
			} catch (PropertyVetoException e1) {
				e1.printStackTrace();
			}
			treeViewInternalFrame.requestFocus();

			// This fills the property table with the summary before any row has been selected.
			showSuspects(selecRecord, propertyTableModel);

		} else {

			treeViewInternalFrame.setTitle("Suspect View : " + selecRecord.fileName);

			final LeakSuspectTableModel leakSuspectModel = selecRecord.leakSuspectTableModel;
			final JTable table = new JTable(leakSuspectModel);
			
			TableColumnModel tm = table.getColumnModel();
			for(int i = 0; i < tm.getColumnCount(); i++) {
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
			
			final JScrollPane tableScrollPane = new JScrollPane(table);

			final PropertyTableModel propertyTableModel = new PropertyTableModel(new String[] { "Property", "Value" });

			final JTable propertyTable = new JTable(propertyTableModel);
			final JScrollPane textScrollPane = new JScrollPane(propertyTable);

			table.getSelectionModel().addListSelectionListener(
					new ListSelectionListener() {
						public void valueChanged(ListSelectionEvent event) {
							int viewRow = table.getSelectedRow();
							if (viewRow < 0) {
								showLeakSuspects(selecRecord, propertyTableModel);
							} else {
								propertyTableModel.clear();
								int modelRow = table.convertRowIndexToModel(viewRow);

								String value = (String) leakSuspectModel.getValueAt(modelRow, 0);
								StringBuilder cpl = new StringBuilder();
								String[] classes = leakSuspectModel.getClasses(modelRow);
										
								if (classes != null) {
									propertyTableModel.addTableRow("Total Classes", numberFormat.format(leakSuspectModel.getTotal(modelRow)));
									propertyTableModel.addTableRow("Classes", numberFormat.format(leakSuspectModel.getCount(modelRow)) + " per ClassLoader");
									for(String c : classes) {
										propertyTableModel.addTableRow("", c);
									}
								} else {
									propertyTableModel.addTableRow("No Loaded Classes");
								}
							}
						}
					});

			final JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
			splitPane.setLeftComponent(tableScrollPane);
			splitPane.setRightComponent(textScrollPane);
			splitPane.setOneTouchExpandable(true);

			final JPanel searchPanel = getSearchPanel(sorter);
			
			treeViewInternalFrame.getContentPane().add(searchPanel,"Last");
			treeViewInternalFrame.getContentPane().add(splitPane, "Center");
			treeViewInternalFrame.setVisible(true);
			try {
				treeViewInternalFrame.setSelected(true);
			} catch (PropertyVetoException e1) {
				e1.printStackTrace();
			}
			treeViewInternalFrame.requestFocus();

			showLeakSuspects(selecRecord, propertyTableModel);
		}
		return treeViewInternalFrame;
	}
	
	/**
	 * All three document events refilter, so typing, deleting and attribute changes all update the
	 * rows shown.
	 */
	class SearchListener implements DocumentListener {
		JTextField searchText;
		private TableRowSorter sorter;
		private JCheckBox checkbox;
		
		public SearchListener(JTextField searchText, TableRowSorter sorter, JCheckBox checkbox) {
			this.searchText= searchText;
			this.sorter = sorter;
			this.checkbox = checkbox;
		}
		@Override
		public void changedUpdate(DocumentEvent e) {
			newFilter(searchText, sorter, checkbox);
		}

		@Override
		public void insertUpdate(DocumentEvent e) {
			newFilter(searchText, sorter, checkbox);			
		}

		@Override
		public void removeUpdate(DocumentEvent e) {
			newFilter(searchText, sorter, checkbox);			
		}		
	}

	protected void clickedPropertyTable(int modelRow, PropertyTableModel propertyTableModel, JTable table, AnalysisRecord selecRecord,
			JTable propertyTable) {
		if (modelRow < 0) return;
		
		String key = (String) propertyTableModel.getValueAt(modelRow, 0);
		String value = (String) propertyTableModel.getValueAt(modelRow, 1);
		String signature = (String) propertyTableModel.getValueAt(0, 0);
		// Only the unlabeled jar rows of the suspect view react to clicks. Row 0 there has the key
		// "Class", and its value, the class name, is passed along. Rows added by the leak suspect
		// view never start with "Class", so they are ignored.
		if (key.length() == 0 && signature.startsWith("Class")) {
			if (value.startsWith(" + ") || value.startsWith(" - ")){
				displayClassInJar(value, propertyTableModel.getValueAt(0,1), selecRecord, propertyTableModel, table, modelRow, propertyTable);			
			}
		}	
	}
}

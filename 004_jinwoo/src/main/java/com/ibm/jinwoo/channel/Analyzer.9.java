package com.ibm.jinwoo.channel;
import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.beans.PropertyVetoException;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.Map;
import java.util.TreeSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.ProgressMonitorInputStream;
import javax.swing.SwingWorker;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.DefaultMutableTreeNode;

public class Analyzer {
	public static final NumberFormat numberFormat = NumberFormat.getInstance();

	private static final Object TREE_HEADER_TRACE;
	protected AnalysisRecord selectedRecord;
	private JMenuItem mntmLibraryView;
	private JButton btnLeakButton;
	private JButton btnTreeButton;
	private JButton closeAllButton;
	private JButton closeFile;
	private JButton checkButton;

	/**
	 * Shows an error dialog and returns null when no record is selected, so callers must check the
	 * result.
	 */
	private JInternalFrame newClassLoaderViewInternalFrame(final AnalysisRecord selectedRecord) {
		if (selectedRecord == null) {
			JOptionPane.showMessageDialog(getJFrame(), "Please select a file", "File Selection Error", JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$ //$NON-NLS-2$
			return null;
		}
		JInternalFrame treeViewInternalFrame = new JInternalFrame("ClassLoader View : " + selectedRecord.fileName); //$NON-NLS-1$
		treeViewInternalFrame.setFrameIcon(new ImageIcon(getClass().getResource("/list_type.gif"))); //$NON-NLS-1$
		treeViewInternalFrame.setClosable(true);
		treeViewInternalFrame.setResizable(true);
		treeViewInternalFrame.setMaximizable(true);
		treeViewInternalFrame.setIconifiable(true);
		treeViewInternalFrame.setBounds(85, 96, 980, 525);
		final ClassLoaderTableModel classLoaderModel = new ClassLoaderTableModel(selectedRecord);
		final JTable table = new JTable(classLoaderModel);
		final TableColumnModel tm = table.getColumnModel();

		for (int i = 0; i < tm.getColumnCount(); ++i) {
			final TableColumn column = tm.getColumn(i);

			// Column 0 holds the class loader name and the other columns hold numbers, so only
			// those get the numeric renderer.
			if (i == 0) { // classloader name
				column.setPreferredWidth(300);
			} else {
				column.setPreferredWidth(50);
				column.setCellRenderer(new NumberCellRenderer());
			}
		}
		setSorter(table);
		JScrollPane tableScrollPane = new JScrollPane(table);
		final PropertyTableModel propertyTableModel = new PropertyTableModel(new String[] { "Property", "Value" }); //$NON-NLS-1$ //$NON-NLS-2$
		final JTable propertyTable = new JTable(propertyTableModel);
		JScrollPane textScrollPane = new JScrollPane(propertyTable);

		table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(final ListSelectionEvent event) {
				// Cleared first so a deselection or a row with no classes never leaves the
				// previous loader's details showing.
				propertyTableModel.clear();

				int viewRow = table.getSelectedRow();

				if (viewRow >= 0) {
					// The sorter can reorder rows, so the view index is mapped back before reading
					// the model.
					int modelRow = table.convertRowIndexToModel(viewRow);
					String value = (String) classLoaderModel.getValueAt(modelRow, 0);

					if (value != null) {
						// A loader name with no entry in classLoaderClasses shows "No Loaded
						// Classes" rather than empty counts.
						TreeSet<String> classes = selectedRecord.classLoaderClasses.get(value);

						if (classes != null) {
							// Column 1 of the model holds the loaded-class count. It can differ
							// from the number of distinct names listed below it.
							propertyTableModel.add(new Object[] { "Loaded Classes", numberFormat.format(classLoaderModel.getValueAt(modelRow, 1)) }); //$NON-NLS-1$
							propertyTableModel.add(new Object[] { "Class Names", numberFormat.format(classes.size()) }); //$NON-NLS-1$

							for (String c : classes) {
								propertyTableModel.add(new Object[] { "", c }); //$NON-NLS-1$
							}
						} else {
							propertyTableModel.add(new Object[] { "No Loaded Classes" }); //$NON-NLS-1$
						}
					} else {
						propertyTableModel.add(new Object[] { "No Loaded Classes" }); //$NON-NLS-1$
					}
				}
			}
		});
		JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, tableScrollPane, textScrollPane);
		treeViewInternalFrame.getContentPane().add(splitPane, BorderLayout.CENTER);
		treeViewInternalFrame.setVisible(true);
		// A vetoed selection is only printed, and the frame is still returned and shown.
		try {
			treeViewInternalFrame.setSelected(true);
		} catch (final PropertyVetoException e) {
			e.printStackTrace();
		}
		treeViewInternalFrame.requestFocus();
		return treeViewInternalFrame;
	}

	private JMenuItem getMntmLibraryView() {
		if (mntmLibraryView == null) {
			mntmLibraryView = new JMenuItem("Library View"); //$NON-NLS-1$
			mntmLibraryView.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_L, ActionEvent.CTRL_MASK));
			mntmLibraryView.setIcon(new ImageIcon(getClass().getResource("/list.gif"))); //$NON-NLS-1$
			mntmLibraryView.addActionListener(new ActionListener() {
				public void actionPerformed(final ActionEvent e) {
					showLibraryView();
				}
			});
		}
		return mntmLibraryView;
	}

	/**
	 * Nothing is added when no file is selected, because the builder returns null after its
	 * dialog.
	 */
	protected void showLibraryView() {
		final JInternalFrame frame = newLibraryViewInternalFrame(selectedRecord);
		if (frame != null) {
			getMainDesktopPane().add(frame, null);
			frame.moveToFront();
		}
	}

	private JInternalFrame newLibraryViewInternalFrame(final AnalysisRecord selecRecord) {
		if (selecRecord == null) {
			JOptionPane.showMessageDialog(getJFrame(), "Please select a file", "File Selection Error", JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$ //$NON-NLS-2$
			return null;
		}

		JInternalFrame treeViewInternalFrame = new JInternalFrame("Library View : " + selecRecord.fileName); //$NON-NLS-1$
		treeViewInternalFrame.setFrameIcon(new ImageIcon(getClass().getResource("/tree.gif"))); //$NON-NLS-1$
		treeViewInternalFrame.setClosable(true);
		treeViewInternalFrame.setResizable(true);
		treeViewInternalFrame.setMaximizable(true);
		treeViewInternalFrame.setIconifiable(true);
		treeViewInternalFrame.setBounds(85, 96, 980, 525);

		final JTree tree = new JTree(selecRecord.libraryTop);
		final TreeCellRenderer renderer = new TreeCellRenderer(selecRecord);
		tree.setCellRenderer(renderer);
		JScrollPane tableScrollPane = new JScrollPane(tree);
		final JTable propertyTable = getPropertyTable(new String[] { "Property", "Value" }); //$NON-NLS-1$ //$NON-NLS-2$
		tree.addTreeSelectionListener(new TreeSelectionListener() {
			public void valueChanged(final TreeSelectionEvent e) {
				// The root node has no parent and shows nothing.
				final DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
				((PropertyTableModel) propertyTable.getModel()).clear();
				if (node == null) {
					return;
				}

				final DefaultMutableTreeNode parent = (DefaultMutableTreeNode) node.getParent();
				if (parent == null) {
					return;
				}

				// A node two or more levels down is a library and shows its parent loader. A
				// direct child of the root is a class loader and shows its address and library
				// count.
				if (parent.getParent() != null) {
					String name = getName(node);
					// An empty name adds no name row, but the remaining rows are still filled.
					if (name.length() >= 1) {
						((PropertyTableModel) propertyTable.getModel()).add(new Object[] { "Library Name", name }); //$NON-NLS-1$
					}
					((PropertyTableModel) propertyTable.getModel()).add(new Object[] { "ClassLoader Name", getName(parent) }); //$NON-NLS-1$
				} else {
					String name = getName(node);
					if (name.length() >= 1) {
						((PropertyTableModel) propertyTable.getModel()).add(new Object[] { "ClassLoader Name", name }); //$NON-NLS-1$
					}
					((PropertyTableModel) propertyTable.getModel()).add(new Object[] { "Address", getAddress(node) }); //$NON-NLS-1$
					((PropertyTableModel) propertyTable.getModel()).add(new Object[] { "Libraries", node.getChildCount() }); //$NON-NLS-1$
				}
			}
		});

		JScrollPane propertyTableScrollPane = new JScrollPane(propertyTable);

		JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, tableScrollPane, propertyTableScrollPane);
		splitPane.setOneTouchExpandable(true);
		treeViewInternalFrame.getContentPane().add(splitPane, BorderLayout.CENTER);
		treeViewInternalFrame.setVisible(true);
		try {
			treeViewInternalFrame.setSelected(true);
		} catch (final PropertyVetoException e) {
			e.printStackTrace();
		}
		treeViewInternalFrame.requestFocus();
		return treeViewInternalFrame;
	}

	/**
	 * The button is built once on first call, and later calls return the same instance.
	 */
	private JButton getBtnLeakButton() {
		if (btnLeakButton == null) {
			btnLeakButton = new JButton(""); //$NON-NLS-1$
			btnLeakButton.setToolTipText("Suspect View"); //$NON-NLS-1$
			btnLeakButton.setIcon(new ImageIcon(getClass().getResource("/leak.gif"))); //$NON-NLS-1$
			btnLeakButton.addActionListener(new ActionListener() {
				public void actionPerformed(final ActionEvent e) {
					showLeakSuspect();
				}
			});
		}
		return btnLeakButton;
	}

	private JButton getBtnTreeButton() {
		if (btnTreeButton == null) {
			btnTreeButton = new JButton(""); //$NON-NLS-1$
			btnTreeButton.setToolTipText("Tree View"); //$NON-NLS-1$
			btnTreeButton.setIcon(new ImageIcon(getClass().getResource("/tree.gif"))); //$NON-NLS-1$
			btnTreeButton.addActionListener(new ActionListener() {
				public void actionPerformed(final ActionEvent e) {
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
			closeAllButton.setIcon(new ImageIcon(getClass().getResource("/remove_all.gif"))); //$NON-NLS-1$
		}
		return closeAllButton;
	}

	private JButton getCloseFile() {
		if (closeFile == null) {
			closeFile = new JButton(""); //$NON-NLS-1$
			closeFile.setToolTipText("Close File");
			closeFile.setIcon(new ImageIcon(getClass().getResource("/remove.gif"))); //$NON-NLS-1$
			closeFile.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					closeSelectedFiles();
				}
			});
		}
		return closeFile;
	}

	private JButton getCheckButton() {
		if (checkButton == null) {
			checkButton = new JButton(""); //$NON-NLS-1$
			checkButton.setToolTipText("Check for updates");
			checkButton.setIcon(new ImageIcon(getClass().getResource("/Dup16.gif"))); //$NON-NLS-1$
			checkButton.addActionListener(new ActionListener() {
				public void actionPerformed(final ActionEvent e) {
					// The update check runs on a SwingWorker so the event thread is not blocked.
					final SwingWorker<String[], Void> worker = createCheckUpdateWorker(true, Analyzer.this.getJFrame(), false);
					worker.execute();
				}
			});
			checkButton.setToolTipText("About IBM ClassLoader Analyzer"); //$NON-NLS-1$
		}
		return checkButton;
	}

	/**
	 * Reads verbose class-loading output in either the "[Loaded X from Y]" form or the "class
	 * load: X from: Y" form. Returns null if no line matches or reading fails.
	 */
	protected AnalysisRecord parseVerboseClassSingle(final File file, InputStream inputStream, final ZipFile zipFile, final ZipEntry zipEntry) {
		final Hashtable<String, String> classJarTable = new Hashtable<String, String>();

		String fileName = null;
		// The four lengths cut the two line formats. For "[Loaded a.B from c.jar]", the class name
		// is substring(8, 11) = "a.B" and the location is substring(11 + 6, 22) = "c.jar".
		final int loadedPrefixLength = "[Loaded ".length(); //$NON-NLS-1$
		final int classLoadPrefixLength = "class load: ".length(); //$NON-NLS-1$
		final int loadedFromLength = " from ".length(); //$NON-NLS-1$
		final int classLoadFromLength = " from: ".length(); //$NON-NLS-1$
		long classes = 0;

		final AnalysisRecord record = new AnalysisRecord();
		record.top = new DefaultMutableTreeNode(TREE_HEADER_TRACE);
		record.classLoaderTable = new Hashtable<String, DefaultMutableTreeNode>();
		// An entry inside a zip replaces the given stream. If opening the entry fails, the
		// passed-in stream is read instead.
		if (zipEntry != null) {
			try {
				inputStream = zipFile.getInputStream(zipEntry);
			} catch (final IOException e) {
				e.printStackTrace();
			}
		}
		try {
			final BufferedReader br = new BufferedReader(new InputStreamReader(new ProgressMonitorInputStream(getJFrame(), "Analyzing " + (zipEntry == null ? file.getName() : zipEntry.getName()), inputStream))); //$NON-NLS-1$
			String className, line;

			// Lines that start with neither prefix are skipped and do not count as classes.
			while ((line = br.readLine()) != null) {
				if (line.startsWith("[Loaded ")) { //$NON-NLS-1$
					final int from = line.indexOf(" from "); //$NON-NLS-1$
					final int bracket = line.lastIndexOf(']');
					++classes;

					if (from > 0) {
						className = line.substring(loadedPrefixLength, from);
						// With " from " but no closing bracket, the location is recorded as
						// "System".
						if (bracket > 0) {
							fileName = line.substring(from + loadedFromLength, bracket);
						} else {
							fileName = "System"; //$NON-NLS-1$
						}
					} else {
						className = line.substring(loadedPrefixLength);
					}
				} else if (line.startsWith("class load: ")) { //$NON-NLS-1$
					// The "class load: " form has no closing bracket, so the location runs to the
					// end of the line.
					final int from = line.indexOf(" from: "); //$NON-NLS-1$
					++classes;

					if (from > 0) {
						className = line.substring(classLoadPrefixLength, from);
						fileName = line.substring(from + classLoadFromLength);
					} else {
						className = line.substring(classLoadPrefixLength);
						fileName = "System";
					}
				} else {
					continue;
				}

				if (className != null) {
					final String value = classJarTable.get(className);
					if (value == null) {
						classJarTable.put(className, fileName);
					} else {
						// A repeated class name gets each further location appended after a space.
						// The suspect scan relies on this separator, so a class loaded twice from
						// the same location is also flagged.
						classJarTable.put(className, new StringBuilder(value).append(" ").append(fileName).toString());
					}

					// Locations become children of the top node in order of first appearance, and
					// each location node lists every load line under it.
					DefaultMutableTreeNode node = record.classLoaderTable.get(fileName);
					if (node == null) {
						node = new DefaultMutableTreeNode(fileName);
						record.classLoaderTable.put(fileName, node);
						record.top.add(node);
					}
					node.add(new DefaultMutableTreeNode(className));
				}
			}
			br.close();
		} catch (final Exception e) {
			e.printStackTrace();
			return null;
		}

		// Any matched line fills both tables, so this is null exactly when no line matched.
		if (classJarTable.size() == 0 && record.classLoaderTable.size() == 0) {
			return null; // No data
		}

		if (zipEntry == null) {
			record.fileName = file.getName();
			record.lastModified = file.lastModified();
			record.absolutePath = file.getAbsolutePath();
		} else {
			record.lastModified = zipEntry.getTime();
			// A zip entry has no file path, so its entry name serves as both the display name and
			// the path.
			record.fileName = record.absolutePath = zipEntry.getName();
		}

		final ArrayList<Map.Entry<String, String>> sortedJarTable = new ArrayList<Map.Entry<String, String>>(classJarTable.entrySet());
		// Sorting by class name makes the suspect list come out in alphabetical order.
		Collections.sort(sortedJarTable, new Comparator<Map.Entry<String, String>>() {
			public int compare(final Map.Entry<String, String> o1, final Map.Entry<String, String> o2) {
				return o1.getKey().compareTo(o2.getKey());
			}

		});
		record.classJarTable = classJarTable;

		// a class loaded from more than one location is a leak suspect
		final ArrayList<String> suspectList = new ArrayList<String>();
		for (Map.Entry<String, String> entry : sortedJarTable) {
			 final String value = entry.getValue();
			 if (value.indexOf(' ') > 0) {
				 final String key = entry.getKey();
				 if (key != null) {
					 suspectList.add(key);
				 }
			 }
		}
		// leakSuspects is left unset when no class has more than one recorded location.
		if (suspectList.size() > 0) {
			record.leakSuspects = suspectList.toArray(new String[suspectList.size()]);
		}
		// This counts every matched line, repeats included, so it can exceed the number of
		// distinct class names.
		record.classes = classes;
		record.sortedJarTable = sortedJarTable;
		record.suspectTableModel = new SuspectTableModel(record);
		return record;
	}
}

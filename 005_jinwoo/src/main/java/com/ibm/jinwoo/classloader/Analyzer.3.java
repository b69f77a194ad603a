package com.ibm.jinwoo.classloader;
import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyVetoException;
import java.io.IOException;
import java.net.URL;
import java.text.NumberFormat;
import java.util.Date;
import java.util.prefs.Preferences;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextPane;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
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
	 * This one shared formatter groups digits by the default locale, so 12345 becomes "12,345" in
	 * a US locale. NumberFormat is not thread-safe, so keep its use on the event thread.
	 */
	public static final NumberFormat numberFormat = NumberFormat.getInstance();
	FileListTableModel fileListTableModel = new FileListTableModel();
	public static Preferences prefs;

	private JMenu editMenu = null;
	private JMenu helpMenu = null;

	private JInternalFrame licenseInternalFrame;
	private JInternalFrame fileListInternalFrame;

	private JTable fileTable;
	PropertyTableModel filePropertyTableModel;
	JTable filePropertyTable;

	protected AnalysisRecord selectedRecord;

	private boolean isISA = false;
	private JButton btnClassLoaderButton;
	private JButton btnLibraryButton;

	private JInternalFrame newTreeViewInternalFrame(final AnalysisRecord selecRecord) {
		// Callers get null when no file is selected, after the error dialog has been shown.
		if (selecRecord == null) {
			JOptionPane.showMessageDialog(getJFrame(), "Please select a file", "File Selection Error",
					JOptionPane.ERROR_MESSAGE);
			return null;
		}

		// Create a new internal frame.
		JInternalFrame textInternalFrame = new JInternalFrame("Tree View : " + selecRecord.fileName);
		textInternalFrame.setFrameIcon(new ImageIcon(this.getClass().getResource("/tree.gif")));
		textInternalFrame.setClosable(true);
		textInternalFrame.setResizable(true);
		textInternalFrame.setMaximizable(true);
		textInternalFrame.setIconifiable(true);
		textInternalFrame.setBounds(85, 96, 980, 525);

		JTree tree = new JTree(selecRecord.top);
		TreeCellRenderer renderer = new TreeCellRenderer(selecRecord);
		tree.setCellRenderer(renderer);

		final PropertyTableModel propertyTableModel = new PropertyTableModel(new String[] { "Property", "Value" });
		final JTable propertyTable = new JTable(propertyTableModel);
		JScrollPane textScrollPane = new JScrollPane(propertyTable);
		tree.addTreeSelectionListener(new TreeSelectionListener() {

			@Override
			public void valueChanged(TreeSelectionEvent e) {
				// Clear before the null check, so deselecting a node leaves the table empty.
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
				propertyTableModel.clear();
				if (node == null) {
					return;
				}

				// showJarTree
				if (selecRecord.sortedJarTable != null) {
					if (node.isRoot()) {
						int count = node.getChildCount();
						String title = "Container";
						// Pluralise the label when there is more than one child. Only the first
						// child row carries the label; the rest have an empty key so they read as
						// one group.
						if (count > 1) {
							title += "s";
						}
						propertyTableModel.addTableRow("Number of Loads", numberFormat.format(count));
						for (int i = 0; i < count; i++) {
							if (i == 0) {
								propertyTableModel.addTableRow(title, node.getChildAt(i));
							} else {
								propertyTableModel.addTableRow("", node.getChildAt(i));
							}
						}
					} else if (!node.isLeaf()) {
						propertyTableModel.addTableRow("Container Name", node);
						int count = node.getChildCount();
						String title = "Loaded Class";
						if (count > 1) {
							title += "es";
						}
						propertyTableModel.addTableRow("Number of Classes", numberFormat.format(count));
						for (int i = 0; i < count; i++) {
							if (i == 0) {
								propertyTableModel.addTableRow(title, node.getChildAt(i));
							} else {
								propertyTableModel.addTableRow("", node.getChildAt(i));
							}
						}
					} else {
						propertyTableModel.addTableRow("Container Name", node.getParent());
						propertyTableModel.addTableRow("Class Name", node);
					}
				} else {
					String name = getName(node);
					node.getChildCount();
					String type = selecRecord.getClassLoaderType(node);
					// A non-null loader type means the node is a class loader. Any other node is a
					// class, shown only if its name is not empty.
					if (type != null) {
						propertyTableModel.addTableRow("ClassLoader Name", name);
						propertyTableModel.addTableRow("Type", type);
						propertyTableModel.addTableRow("Address", getAddress(node));
						propertyTableModel.addTableRow("Number of Classes(Current)",
								numberFormat.format(node.getChildCount()));
						propertyTableModel.addTableRow("Number of Descendant Classes(Total)",
								numberFormat.format(getNumberOfDescendant(node)));
					} else {
						if (name.length() >= 1) {
							propertyTableModel.addTableRow("Class Name", name);
							propertyTableModel.addTableRow("Address", getAddress(node));
						}
					}
				}
			}
		});

		JScrollPane tableScrollPane = new JScrollPane(tree);
		// Create a split pane with the two scroll panes in it.
		JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
		splitPane.setLeftComponent(tableScrollPane);
		splitPane.setRightComponent(textScrollPane);
		splitPane.setOneTouchExpandable(true);
		splitPane.setDividerLocation(500);

		// Add the scroll panes to a panel.
		textInternalFrame.getContentPane().add(splitPane, BorderLayout.CENTER);

		textInternalFrame.setVisible(true);
		// Selection can be vetoed. The frame is still returned, just not focused.
		try {
			textInternalFrame.setSelected(true);
		} catch (java.beans.PropertyVetoException e) {
			// can't do anything about it.
			e.printStackTrace();
		}
		textInternalFrame.requestFocus();

		return textInternalFrame;
	}

	private void displayJar(String className, PropertyTableModel propertyTableModel, AnalysisRecord selecRecord,
							int modelRow, JTable filePropertyTable) {
		// The first three characters are a " + " or " - " marker, so they are cut off to get the
		// class name used as the key into classJarTable.
		String pureClassName = className.substring(3);
		String value = selecRecord.classJarTable.get(pureClassName);
		if (value == null) {
			return;
		}
		// Jar names are separated by runs of spaces; "a.jar  b.jar" gives ["a.jar", "b.jar"].
		String jars[] = value.split("[ ]+");

		// " + " marks a collapsed row and " - " an expanded one. A row without " + " is expanded,
		// so it is collapsed here and its jar rows below are removed.
		if (!className.startsWith(" + ")) {
			propertyTableModel.remove(modelRow);

			propertyTableModel.add(modelRow, "", " + " + pureClassName);

			int i = modelRow + 1;
			while (i < propertyTableModel.getRowCount()) {
				String jarName = (String)propertyTableModel.getValueAt(i, 1);

				// Jar rows are indented with five spaces. The first row that is not indented ends
				// the block, so only this entry's jars are removed.
				if (!jarName.startsWith("     ")) {
					break;
				}

				propertyTableModel.remove(i);
			}

		} else {
			if (jars != null) {
				// Expanding swaps the marker to " - " and inserts one indented row per jar right
				// after the clicked row, in the order they are split.
				propertyTableModel.remove(modelRow);
				propertyTableModel.add(modelRow, "", " - " + pureClassName);
				int i = modelRow + 1;
				for (String c : jars) {
					propertyTableModel.add(i++, "", "     " + c);
				}
			}
		}

		propertyTableModel.fireTableDataChanged();
		// Reselect the clicked row, which now holds the swapped marker, so the selection stays on
		// it after the rebuild.
		filePropertyTable.getSelectionModel().setSelectionInterval(modelRow, modelRow);
	}

	private JInternalFrame getFileListInternalFrame() {
		if (fileListInternalFrame == null) {
			// Create a new internal frame.
			fileListInternalFrame = new JInternalFrame("File List");
			fileListInternalFrame.setFrameIcon(new ImageIcon(this.getClass().getResource("/ica.gif")));
			fileListInternalFrame.setClosable(true);
			fileListInternalFrame.setResizable(true);
			fileListInternalFrame.setMaximizable(true);
			fileListInternalFrame.setIconifiable(true);
			fileListInternalFrame.setBounds(85, 96, 980, 525);

			fileTable = new JTable(fileListTableModel);
			fileTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

			// This listener uses filePropertyTableModel, which is created further down. That works
			// because no row can be selected before the frame is shown.
			fileTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {

				@Override
				public void valueChanged(ListSelectionEvent event) {
					// Clear first, so that a deselection or an empty record leaves the property
					// table empty.
					filePropertyTableModel.clear();
					int viewRow = fileTable.getSelectedRow();
					if (viewRow >= 0) {
						// The file table is sorted by setSorter, so view rows must be mapped to
						// model rows before looking up the record.
						int modelRow = fileTable.convertRowIndexToModel(viewRow);

						// selectedRecord is also what displayJar reads when a suspect row is
						// clicked later.
						selectedRecord = fileListTableModel.getRecord(modelRow);
						if (selectedRecord != null) {
							if (selectedRecord.sortedJarTable == null) {

								filePropertyTableModel.addTableRow("File", selectedRecord.absolutePath);
								filePropertyTableModel.addTableRow("Date", selectedRecord.timeString);
								filePropertyTableModel.addTableRow("Java Version", selectedRecord.javaVersion);
								filePropertyTableModel.addTableRow("Number of ClassLoaders",
										numberFormat.format(selectedRecord.getNumberOfClassLoaders()));
								filePropertyTableModel.addTableRow("Number of Loaded Classes",
										numberFormat.format(selectedRecord.classes));
								filePropertyTableModel.addTableRow("Number of Loaded Libraries",
										numberFormat.format(selectedRecord.libraries));
								if (selectedRecord.leakSuspects != null) {
									String prop = "ClassLoader Leak Suspect";
									if (selectedRecord.leakSuspects.length > 1) {
										prop += "s";
									}
									for (int i = 0; i < selectedRecord.leakSuspects.length; i++) {
										if (i == 0) {
											filePropertyTableModel.addTableRow(prop, selectedRecord.leakSuspects[i]);
										} else {
											filePropertyTableModel.addTableRow("", selectedRecord.leakSuspects[i]);
										}
									}
								} else {
									filePropertyTableModel.addTableRow("ClassLoader Leak Suspects",
											"No leak suspects found");
								}
								// Records without a jar table support the ClassLoader and Library
								// views, so those actions are enabled here and disabled for jar
								// records.
								showMenus(true);
							} else {
								showMenus(false);
								filePropertyTableModel.addTableRow("File", selectedRecord.absolutePath);
								filePropertyTableModel.addTableRow("Date", new Date(selectedRecord.lastModified));
								filePropertyTableModel.addTableRow("Number of Loaded Classes",
										numberFormat.format(selectedRecord.classes));
								filePropertyTableModel.addTableRow("Number of Class Names",
										numberFormat.format(selectedRecord.sortedJarTable.size()));
								if (selectedRecord.leakSuspects != null) {
									filePropertyTableModel.addTableRow("Suspect Classes loaded with multiple Loads",
											numberFormat.format(selectedRecord.leakSuspects.length));
									for (int i = 0; i < selectedRecord.leakSuspects.length; i++) {
										// The " + " prefix with an empty key makes each suspect
										// clickable to show its jars.
										filePropertyTableModel.addTableRow("", " + " + selectedRecord.leakSuspects[i]);
									}
								} else {
									filePropertyTableModel.addTableRow("Suspect Classes with multiple Loads", 0);
								}
							}
						}
					}
				}
			});

			// Column indices follow FileListTableModel's order: 0 is the name, 1 to 3 are counts,
			// and 5 is a date. Column 4 keeps its defaults.
			TableColumnModel tm = fileTable.getColumnModel();

			for (int i = 0; i < tm.getColumnCount(); i++) {
				TableColumn column = tm.getColumn(i);
				if (i == 0) {
					column.setPreferredWidth(200);
				} else if (i == 1 || i == 2 || i == 3) {
					column.setPreferredWidth(50);
					column.setCellRenderer(new NumberCellRenderer());
				} else if (i == 5) {
					column.setCellRenderer(new DateCellRenderer());
					column.setPreferredWidth(300);
				}
			}

			setSorter(fileTable);
			JScrollPane tableScrollPane = new JScrollPane(fileTable);
			JScrollPane textScrollPane = new JScrollPane();
			if (filePropertyTable == null) {
				filePropertyTableModel = new PropertyTableModel(new String[] { "Property", "Value" });
				filePropertyTable = new JTable(filePropertyTableModel);

				filePropertyTable.addMouseListener(new MouseListener() {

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
						int viewRow = filePropertyTable.rowAtPoint(event.getPoint());
						// This table has no row sorter, so a click below the last row gives -1
						// unchanged, and clickedFilePropertyTable ignores it.
						int modelRow = filePropertyTable.convertRowIndexToModel(viewRow);
						clickedFilePropertyTable(modelRow);
					}
				});
			}

			textScrollPane.setViewportView(filePropertyTable);

			// Create a split pane with the two scroll panes in it.
			JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
			splitPane.setTopComponent(tableScrollPane);
			splitPane.setBottomComponent(textScrollPane);
			splitPane.setOneTouchExpandable(true);
			splitPane.setDividerLocation(100);

			// Add the scroll panes to a panel.
			fileListInternalFrame.getContentPane().add(splitPane, BorderLayout.CENTER);
		}
		return fileListInternalFrame;
	}

	protected void clickedFilePropertyTable(int modelRow) {
		if (modelRow >= 0) {
			String key = (String) filePropertyTableModel.getValueAt(modelRow, 0);
			Object v = filePropertyTableModel.getValueAt(modelRow, 1);
			if (v instanceof String) {
				String value = (String) v;
				// Only rows with an empty key and a " + " or " - " marker can be expanded or
				// collapsed. Indented jar rows and labelled rows are ignored.
				if (key.length() == 0 && (value.startsWith(" + ") || value.startsWith(" - "))) {
					displayJar(value, filePropertyTableModel, selectedRecord, modelRow, filePropertyTable);
				}
			}
		}
	}

	/**
	 * The buttons must already exist, because this runs on every file selection.
	 */
	protected void showMenus(boolean b) {
		btnClassLoaderButton.setEnabled(b);
		btnLibraryButton.setEnabled(b);
		getMntmClassloaderView().setEnabled(b);
		getMntmLibraryView().setEnabled(b);
	}

	public void setSorter(JTable table) {
		TableRowSorter<TableModel> sorter = new TableRowSorter<TableModel>(table.getModel());
		table.setRowSorter(sorter);
	}

	private JMenu getEditMenu() {
		if (editMenu == null) {
			editMenu = new JMenu();
			JCheckBoxMenuItem consoleCheckBoxMenuItem;
			editMenu.setText("Options");
			editMenu.add(getLookAndFeelMenuItem());
			editMenu.add(getDefaultBrowser());
			consoleCheckBoxMenuItem = new JCheckBoxMenuItem("Show Console");
			consoleCheckBoxMenuItem.setMnemonic('w');
			consoleCheckBoxMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_W, java.awt.Event.CTRL_MASK));
			consoleCheckBoxMenuItem.setIcon(new ImageIcon(this.getClass().getResource("/console.gif")));
			consoleCheckBoxMenuItem.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e) {
					try {
						// Toggles the console between iconified and restored. The check mark
						// starts selected to match a console that is shown.
						getConsoleInternalFrame().setIcon(!getConsoleInternalFrame().isIcon());
					} catch (java.beans.PropertyVetoException e1) {
						e1.printStackTrace();
					}
				}
			});
			consoleCheckBoxMenuItem.setSelected(true);
			editMenu.add(consoleCheckBoxMenuItem);
			editMenu.add(getClearConsoleMenuItem());
			final JCheckBoxMenuItem chckbxmntmAutomaticUpdate = new JCheckBoxMenuItem("Automatic Update");
			chckbxmntmAutomaticUpdate.setIcon(new ImageIcon(this.getClass().getResource("/Dup16.gif")));
			// prefs must be set before this menu is built. Update checks default to on when the
			// key is absent.
			chckbxmntmAutomaticUpdate.setSelected(prefs.getBoolean("CheckUpdate", true));
			chckbxmntmAutomaticUpdate.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					prefs.putBoolean("CheckUpdate", chckbxmntmAutomaticUpdate.isSelected());
					writePreferenceFile();
				}
			});
			// Modifier 2 is CTRL_MASK, so this is Ctrl+A.
			chckbxmntmAutomaticUpdate.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_A, 2));
			editMenu.add(chckbxmntmAutomaticUpdate);
		}
		return editMenu;
	}

	private JMenu getHelpMenu() {
		if (helpMenu == null) {
			helpMenu = new JMenu();
			helpMenu.setText("Help");

			JMenuItem helpMenuItem = new JMenuItem("Help Contents");
			helpMenuItem.setMnemonic('h');
			helpMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_H, java.awt.Event.CTRL_MASK));
			helpMenuItem.setIcon(new ImageIcon(this.getClass().getResource("/help.gif")));
			helpMenuItem.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e) {
					showHelp();
				}
			});
			helpMenu.add(helpMenuItem);

			JMenuItem mntmCheckForUpdates = new JMenuItem("Check For Updates");
			mntmCheckForUpdates.setIcon(new ImageIcon(this.getClass().getResource("/Dup16.gif")));
			mntmCheckForUpdates.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// The update check runs on a SwingWorker thread, so the menu does not block
					// the event thread.
					SwingWorker<String[], Void> worker = createCheckUpdateWorker(true, getJFrame(), false);
					worker.execute();
				}
			});
			mntmCheckForUpdates.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, 2));
			// With isISA set, the item stays in the menu but is disabled, and the tooltip explains
			// why.
			if (isISA) {
				mntmCheckForUpdates.setEnabled(false);
				mntmCheckForUpdates.setToolTipText("To use this feature, install a standalone version available from Help->About->Home");
			}
			helpMenu.add(mntmCheckForUpdates);
			helpMenu.add(getAboutMenuItem());
			helpMenu.add(getLicenseMenuItem());
		}
		return helpMenu;
	}

	private JInternalFrame getLicenseInternalFrame() {
		if (licenseInternalFrame == null) {
			// Create a new internal frame.
			licenseInternalFrame = new JInternalFrame("License Agreement");
			licenseInternalFrame.setFrameIcon(new ImageIcon(this.getClass().getResource("/ica.gif")));
			licenseInternalFrame.setClosable(true);
			licenseInternalFrame.setResizable(true);
			licenseInternalFrame.setMaximizable(true);
			licenseInternalFrame.setIconifiable(true);
			licenseInternalFrame.setBounds(85, 96, 980, 525);
			JScrollPane scrollPane = new JScrollPane();
			licenseInternalFrame.getContentPane().add(scrollPane, BorderLayout.CENTER);
			JTextPane textPane = new JTextPane();
			textPane.setEditable(false);
			URL helpURL = this.getClass().getResource("/en.html");
			try {
				// If the page fails to load, the frame still opens with an empty pane.
				textPane.setPage(helpURL);
			} catch (IOException e) {
				e.printStackTrace();
			}
			scrollPane.setViewportView(textPane);
		}
		return licenseInternalFrame;
	}

	private void showLicense() {
		// A closed internal frame is hidden and removed from the desktop, so it is added again
		// only when not visible. This also avoids adding it twice.
		if (!this.getLicenseInternalFrame().isVisible()) {
			this.getLicenseInternalFrame().setVisible(true);
			this.getMainDesktopPane().add(getLicenseInternalFrame(), null);
		}
		// An iconified frame is already visible, so restore it instead.
		if (this.getLicenseInternalFrame().isIcon()) {
			try {
				this.getLicenseInternalFrame().setIcon(false);
			} catch (PropertyVetoException e1) {
				e1.printStackTrace();
			}
		}
	}

}

package com.ibm.jinwoo.channel;
import java.awt.BorderLayout;
import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyVetoException;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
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
	 * NumberFormat is not synchronized. This shared instance is used only from Swing listeners, so
	 * it stays on the event thread.
	 */
	public static final NumberFormat numberFormat = NumberFormat.getInstance();
	
	FileListTableModel fileListTableModel = new FileListTableModel();
		
	public static Preferences prefs;
	
	private JMenu editMenu = null;
	private JMenu helpMenu = null;

	private JInternalFrame licenseInternalFrame;

	/**
	 * Builds a new frame on every call, unlike the cached frames below. Returns null after showing
	 * an error dialog when no record is given, so callers must check for null.
	 */
	private JInternalFrame newTreeViewInternalFrame(AnalysisRecord selecRecord) {
		if (selecRecord == null) {
			JOptionPane.showMessageDialog(getJFrame(), "Please select a file", "File Selection Error", JOptionPane.ERROR_MESSAGE);
			return null;
		}
		
		JInternalFrame treeViewInternalFrame = new JInternalFrame("Tree View : " + selecRecord.fileName);
		treeViewInternalFrame.setFrameIcon(new ImageIcon(getClass().getResource("/tree.gif")));
		treeViewInternalFrame.setClosable(true);
		treeViewInternalFrame.setResizable(true);
		treeViewInternalFrame.setMaximizable(true);
		treeViewInternalFrame.setIconifiable(true);
		treeViewInternalFrame.setBounds(85, 96, 980, 525);
		
		final JTree tree = new JTree(selecRecord.top);
		TreeCellRenderer renderer = new TreeCellRenderer(selecRecord);
		tree.setCellRenderer(renderer);
		
		final PropertyTableModel propertyTableModel = new PropertyTableModel(new String[] {"Property", "Value"});
		final JTable propertyTable = new JTable(propertyTableModel);
		JScrollPane textScrollPane = new JScrollPane(propertyTable);
		
		tree.addTreeSelectionListener(new TreeSelectionListener() {
			public void valueChanged(TreeSelectionEvent e) {
				final DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
				// The property table is cleared first so that a deselected node leaves no stale
				// rows.
				propertyTableModel.clear();
				
				if (node == null) {
					return;
				}

				// A record with sortedJarTable set has a three-level tree: root, then containers
				// (loads), then classes. Each depth gets its own property layout and returns
				// early.
				if (selecRecord.sortedJarTable != null) {
					if (node.isRoot()) {
						int count = node.getChildCount();
						String title = "Container";
						if (count > 1) {
							title += "s";
						}
						// The label goes on the first row only and later rows get an empty key, so
						// the list reads as one property. The plural form is used only when count
						// > 1, so a count of 0 or 1 stays singular.
						propertyTableModel.add(new Object[]{"Number of Loads", numberFormat.format(count)});
						for (int i=0; i<count; i++) {
							if (i==0) {
								propertyTableModel.add(new Object[]{title, node.getChildAt(i)});
							}
							else {
								propertyTableModel.add(new Object[]{"", node.getChildAt(i)});
							}
						}						
						return;
					}
					else if (!node.isLeaf()) {
						propertyTableModel.add(new Object[]{"Container Name", node});				
						int count = node.getChildCount();
						String title = "Loaded Class";
						if (count > 1) {
							title += "es";
						}
						propertyTableModel.add(new Object[]{"Number of Classes", numberFormat.format(count)});
						for (int i=0; i<count; i++) {
							if (i==0) {
								propertyTableModel.add(new Object[]{title, node.getChildAt(i)});
							}
							else {
								propertyTableModel.add(new Object[]{"", node.getChildAt(i)});
							}
						}						
						return;
					}
					else {
						propertyTableModel.add(new Object[]{"Container Name", node.getParent()});
						propertyTableModel.add(new Object[]{"Class Name", node});	
						return;
					}
				}

				// From here on the record is a class-loader tree. A non-null loader type marks a
				// loader node; any other node with a non-empty name is shown as a class.
				String name = getName(node);
				node.getChildCount();
				String type = selecRecord.getClassLoaderType(node);
				if (type != null) {
					propertyTableModel.add(new Object[]{"ClassLoader Name", name});
					propertyTableModel.add(new Object[]{"Type", type});
					propertyTableModel.add(new Object[]{"Address", getAddress(node)});
					propertyTableModel.add(new Object[]{"Number of Classes(Current)", numberFormat.format(node.getChildCount())});				
					propertyTableModel.add(new Object[]{"Number of Descendant Classes(Total)", numberFormat.format(getNumberOfDescendant(node))});				
				}
				else if (name.length() >= 1) {
					propertyTableModel.add(new Object[]{"Class Name", name});		
					propertyTableModel.add(new Object[]{"Address", getAddress(node)});		
				}
			}
		});

		JScrollPane tableScrollPane = new JScrollPane(tree);
		   
		JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
		splitPane.setLeftComponent(tableScrollPane);
		splitPane.setRightComponent(textScrollPane);
		splitPane.setOneTouchExpandable(true);
		// The divider sits at 500 px of the 980 px frame width, so the tree gets about half.
		splitPane.setDividerLocation(500);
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
	
	private void displayJar(String s, PropertyTableModel model, AnalysisRecord record, int at, JTable table) {
		throw new Error("Unresolved compilation problems: \n\tThe method add(Object[]) is ambiguous for the type PropertyTableModel\n\tThe method add(Object[]) is ambiguous for the type PropertyTableModel\n\tThe method add(Object[]) is ambiguous for the type PropertyTableModel\n");
	}
	
	private JInternalFrame fileListInternalFrame;
	private JTable fileTable;
	PropertyTableModel filePropertyTableModel;
	JTable filePropertyTable;
	protected AnalysisRecord selectedRecord;
	private JButton btnClassLoaderButton;
	private JButton btnLibraryButton;
	
	private JInternalFrame getFileListInternalFrame() {
		if (fileListInternalFrame == null) {
			fileListInternalFrame = new JInternalFrame("File List");
			fileListInternalFrame.setFrameIcon(new ImageIcon(getClass().getResource("/ica.gif")));
			fileListInternalFrame.setClosable(true);
			fileListInternalFrame.setResizable(true);
			fileListInternalFrame.setMaximizable(true);
			fileListInternalFrame.setIconifiable(true);
			fileListInternalFrame.setBounds(85, 96, 980, 525);
			
			fileTable = new JTable(fileListTableModel);
			
			fileTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			fileTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
				public void valueChanged(ListSelectionEvent event) {
					// The property pane is cleared on every selection change, including
					// deselection.
					filePropertyTableModel.clear();
					
					int viewRow = fileTable.getSelectedRow();
					if (viewRow >= 0) {
						// setSorter lets the user reorder the table, so the view row must be
						// converted before indexing fileListTableModel. A row of -1 means nothing
						// is selected and leaves selectedRecord as it was.
						int modelRow = fileTable.convertRowIndexToModel(viewRow);
						selectedRecord = fileListTableModel.getRecord(modelRow);
						
						if (selectedRecord != null) {
							// Only class-loader records enable the class-loader and library views.
							// Jar records switch them off before their rows are filled.
							if (selectedRecord.sortedJarTable == null) {
								filePropertyTableModel.add(new Object[]{"File", selectedRecord.absolutePath});
								filePropertyTableModel.add(new Object[]{"Date", selectedRecord.timeString});
								filePropertyTableModel.add(new Object[]{"Java Version", selectedRecord.javaVersion});
								filePropertyTableModel.add(new Object[]{"Number of ClassLoaders", numberFormat.format(selectedRecord.getNumberOfClassLoaders())});
								filePropertyTableModel.add(new Object[]{"Number of Loaded Classes", numberFormat.format(selectedRecord.classes)});
								filePropertyTableModel.add(new Object[]{"Number of Loaded Libraries", numberFormat.format(selectedRecord.libraries)});
								
								if (selectedRecord.leakSuspects != null) {
									String prop = "ClassLoader Leak Suspect";
									if (selectedRecord.leakSuspects.length > 1) {
										prop += "s";
									}
									for (int i=0; i<selectedRecord.leakSuspects.length; i++) {
										if (i==0) {
											filePropertyTableModel.add(new Object[]{prop, selectedRecord.leakSuspects[i]});
										}
										else {
											filePropertyTableModel.add(new Object[]{"", selectedRecord.leakSuspects[i]});
										}
									}
								}
								else {
									filePropertyTableModel.add(new Object[]{"ClassLoader Leak Suspects", "No leak suspects found"});
								}
								
								showMenus(true);
							}
							else {
								showMenus(false);

								filePropertyTableModel.add(new Object[]{"File", selectedRecord.absolutePath});
								// lastModified is read as milliseconds since the epoch.
								filePropertyTableModel.add(new Object[]{"Date", new Date(selectedRecord.lastModified)});
								filePropertyTableModel.add(new Object[]{"Number of Loaded Classes", numberFormat.format(selectedRecord.classes)});
								filePropertyTableModel.add(new Object[]{"Number of Class Names", numberFormat.format(selectedRecord.sortedJarTable.size())});
								if (selectedRecord.leakSuspects != null) {
									filePropertyTableModel.add(new Object[]{"Suspect Classes loaded with multiple Loads", numberFormat.format(selectedRecord.leakSuspects.length)});
									for (int i=0; i<selectedRecord.leakSuspects.length; i++) {
										// Suspect rows get an empty key and a " + " prefix.
										// clickedFilePropertyTable only acts on rows with exactly
										// that shape, so changing the key or the prefix stops the
										// click handling.
										filePropertyTableModel.add(new Object[]{"", " + " + selectedRecord.leakSuspects[i]});
									}
								}
								else {
									// The value here is the Integer 0, not a String, so clicking
									// this row does nothing.
									filePropertyTableModel.add(new Object[]{"Suspect Classes with multiple Loads", 0});
								}
							}
						}
					}
				}
			});

	        // Widths and renderers are assigned by column index and must follow the column order
	        // of FileListTableModel. Columns 1 to 3 are numeric and column 5 is a date; column 4
	        // keeps the defaults.
	        TableColumnModel tm = fileTable.getColumnModel();
	        for (int i=0; i<tm.getColumnCount(); i++) {
	            TableColumn column = tm.getColumn(i);
	            if (i==0) {
	            	column.setPreferredWidth(200);
	            }
	            else if (i==1 || i==2 || i==3) {
	            	column.setPreferredWidth(50);
	            	column.setCellRenderer(new NumberCellRenderer());
	            }
	            else if (i==5) {
	            	column.setCellRenderer(new DateCellRenderer());
	            	column.setPreferredWidth(300);
	            }
	        }
		    
			setSorter(fileTable);
			
			JScrollPane tableScrollPane = new JScrollPane(fileTable);
			JScrollPane textScrollPane = new JScrollPane();
			
			// The selection listener above reads filePropertyTableModel, which is assigned only
			// here. It must exist before the first selection event reaches that listener.
			if (filePropertyTable == null) {
				filePropertyTableModel = new PropertyTableModel(new String[] {"Property", "Value"});
				filePropertyTable = new JTable(filePropertyTableModel);
				filePropertyTable.addMouseListener(new MouseListener() {
					public void mouseReleased(MouseEvent e) {							
					}					
					public void mousePressed(MouseEvent e) {							
					}					
					public void mouseExited(MouseEvent e) {							
					}					
					public void mouseEntered(MouseEvent e) {							
					}					
					public void mouseClicked(MouseEvent event) {	
						int viewRow = filePropertyTable.rowAtPoint(event.getPoint());
						// rowAtPoint returns -1 below the last row. This table has no row sorter,
						// so -1 passes through unchanged and clickedFilePropertyTable rejects it.
						int modelRow = filePropertyTable.convertRowIndexToModel(viewRow);
						
						clickedFilePropertyTable(modelRow);			
					}					
				});
			}
			textScrollPane.setViewportView(filePropertyTable);
			
			JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
			splitPane.setTopComponent(tableScrollPane);
			splitPane.setBottomComponent(textScrollPane);
			splitPane.setOneTouchExpandable(true);
			// The file list gets only the top 100 px, and the property table takes the rest.
			splitPane.setDividerLocation(100);
			fileListInternalFrame.getContentPane().add(splitPane, BorderLayout.CENTER);
		}
		return fileListInternalFrame;
	}
	
	protected void clickedFilePropertyTable(int modelRow) {
		if (modelRow >= 0) {
			// Every row puts a String in the key column, so this cast holds. Values can be a Date,
			// an Integer or a tree node, and those are skipped by the instanceof check.
			String key = (String) filePropertyTableModel.getValueAt(modelRow, 0);
			Object v = filePropertyTableModel.getValueAt(modelRow, 1);
			if (v instanceof String) {
				String value = (String) v;
				if (key.length() == 0) {
					if (value.startsWith(" + ") ||value.startsWith(" - ")) {
						displayJar(value, filePropertyTableModel, selectedRecord, modelRow, filePropertyTable);
					}
				}
			}
		}
	}

	/**
	 * The toolbar buttons and the menu items are switched together. Both buttons must already
	 * exist before the first file is selected.
	 */
	protected void showMenus(boolean b) {
		btnClassLoaderButton.setEnabled(b);
		btnLibraryButton.setEnabled(b);
		getMntmClassloaderView().setEnabled(b);
		getMntmLibraryView().setEnabled(b);
	}

	/**
	 * Any index read from a sorted table is a view index and must be converted before it is used
	 * with the model.
	 */
	public void setSorter(JTable table) {
        TableRowSorter<TableModel> sorter = new TableRowSorter<TableModel>(table.getModel()); 
        table.setRowSorter(sorter);
	} 

	
	private JMenu getEditMenu() {
		if (editMenu == null) {
			editMenu = new JMenu();
			editMenu.setText("Options");
			
			editMenu.add(getLookAndFeelMenuItem());
			
			editMenu.add(getDefaultBrowser());

			final JCheckBoxMenuItem consoleCheckBoxMenuItem = new JCheckBoxMenuItem("Show Console");
			consoleCheckBoxMenuItem.setMnemonic('w');
			consoleCheckBoxMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_W, ActionEvent.CTRL_MASK));
			consoleCheckBoxMenuItem.setIcon(new ImageIcon(getClass().getResource("/console.gif")));
			consoleCheckBoxMenuItem.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					try {
						// The console is iconified or restored rather than hidden. The checkbox
						// starts selected even though it does not read the frame's current state.
						getConsoleInternalFrame().setIcon(!getConsoleInternalFrame().isIcon());
					} catch (PropertyVetoException e1) {
						e1.printStackTrace();
					}
				}
			});
			consoleCheckBoxMenuItem.setSelected(true);
			editMenu.add(consoleCheckBoxMenuItem);
			
			editMenu.add(getClearConsoleMenuItem());
			JCheckBoxMenuItem chckbxmntmAutomaticUpdate = new JCheckBoxMenuItem("Automatic Update");
			chckbxmntmAutomaticUpdate.setIcon(new ImageIcon(getClass().getResource("/Dup16.gif")));
			// prefs is static and is not assigned here. It must be set before this menu is first
			// built, or this line throws a NullPointerException. Updates are checked by default.
			chckbxmntmAutomaticUpdate.setSelected(prefs.getBoolean("CheckUpdate", true));
			chckbxmntmAutomaticUpdate.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// The new value is stored first and then persisted, so the file reflects the
					// toggle.
					prefs.putBoolean("CheckUpdate", chckbxmntmAutomaticUpdate.isSelected());
					writePreferenceFile();
				}
			});
			chckbxmntmAutomaticUpdate.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_A, ActionEvent.CTRL_MASK));
			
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
			helpMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_H, ActionEvent.CTRL_MASK));
			helpMenuItem.setIcon(new ImageIcon(getClass().getResource("/help.gif")));
			helpMenuItem.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					showHelp();
				}
			});
			helpMenu.add(helpMenuItem);

			JMenuItem mntmCheckForUpdates = new JMenuItem("Check For Updates");
			mntmCheckForUpdates.setIcon(new ImageIcon(getClass().getResource("/Dup16.gif")));
			mntmCheckForUpdates.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// execute runs the worker off the event thread, so the menu stays responsive
					// during the check.
					SwingWorker worker = createCheckUpdateWorker(true, getJFrame(), false);
					worker.execute();
				}
			});
			mntmCheckForUpdates.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, ActionEvent.CTRL_MASK));
			helpMenu.add(mntmCheckForUpdates);
			helpMenu.add(getAboutMenuItem());
			helpMenu.add(getLicenseMenuItem());
		}
		
		return helpMenu;
	}

	/**
	 * Built once and reused. Later calls return the same frame with its page already loaded.
	 */
	private JInternalFrame getLicenseInternalFrame() {
		if (licenseInternalFrame == null) {
			licenseInternalFrame = new JInternalFrame("License Agreement");			
			licenseInternalFrame.setFrameIcon(new ImageIcon(getClass().getResource("/ica.gif")));
			licenseInternalFrame.setClosable(true);
			licenseInternalFrame.setResizable(true);
			licenseInternalFrame.setMaximizable(true);
			licenseInternalFrame.setIconifiable(true);
			licenseInternalFrame.setBounds(85, 96, 980, 525);

			JScrollPane scrollPane = new JScrollPane();
			licenseInternalFrame.getContentPane().add(scrollPane, BorderLayout.CENTER);
			
			JTextPane textPane = new JTextPane();
			textPane.setEditable(false);
			URL helpURL = getClass().getResource("/en.html");
			try {
				textPane.setPage(helpURL);		
			} catch (IOException e) {
				e.printStackTrace();
			}
			scrollPane.setViewportView(textPane);
		}
		return licenseInternalFrame;
	}
	
	private void showLicense() {
		// A closed internal frame is no longer visible, so it is added back to the desktop each
		// time it is shown again.
		if (!getLicenseInternalFrame().isVisible()) {
			getLicenseInternalFrame().setVisible(true);
			getMainDesktopPane().add(getLicenseInternalFrame(), null);

			try {
				getLicenseInternalFrame().setSelected(true);				
			} catch (PropertyVetoException e) {
				e.printStackTrace();
			}
		}
		// Restores the frame from an icon even when it was already visible.
		if (getLicenseInternalFrame().isIcon()) {
			try {
				getLicenseInternalFrame().setIcon(false);
			} catch (PropertyVetoException e1) {
				e1.printStackTrace();
			}
		}
	}
	
	/**
	 * With the "system" browser preference, help opens externally. If browsing is unsupported or
	 * fails, the internal help frame is shown instead. Only the internal path also selects the
	 * frame.
	 */
	protected void showHelp() {
		String browser = prefs.get("browser", "internal");
		if (browser.equals("system")) {
			if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
				URI uri = null;
				try {
					uri = new URI("https://docs.example/analyzer/help");
				} catch (URISyntaxException e) {
					if (!getHelpInternalFrame().isVisible()) {
						getHelpInternalFrame().setVisible(true);
						getMainDesktopPane().add(getHelpInternalFrame(), null);
					}							
					return;
				}
				try {
					Desktop.getDesktop().browse(uri);
				} catch (Exception e) {
					if (!getHelpInternalFrame().isVisible()) {
						getHelpInternalFrame().setVisible(true);
						getMainDesktopPane().add(getHelpInternalFrame(), null);
					}							
				}                    			
			}
			else {
				if (!getHelpInternalFrame().isVisible()) {
					getHelpInternalFrame().setVisible(true);
					getMainDesktopPane().add(getHelpInternalFrame(), null);
				}
			}
		}
		else {
			if (!getHelpInternalFrame().isVisible()) {
				getHelpInternalFrame().setVisible(true);
				getMainDesktopPane().add(getHelpInternalFrame(), null);

				try {
					getHelpInternalFrame().setSelected(true);				
				} catch (PropertyVetoException e) {
					e.printStackTrace();
				}
			}						
		}
	}
}

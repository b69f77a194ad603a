package com.ibm.jinwoo.channel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.beans.PropertyVetoException;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.Map;
import java.util.prefs.Preferences;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import javax.swing.ButtonModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ProgressMonitorInputStream;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Main window logic for loading verbose class-load traces into per-trace records, plus toolbar and
 * menu actions for key stores, console and preferences.
 */
public class Analyzer {
	FileListTableModel fileListTableModel = new FileListTableModel();

	public static Preferences prefs;

	private static final Object TREE_HEADER_TRACE;

	final JFileChooser fc = new JFileChooser();

	private JMenuItem lookAndFeelMenuItem;

	private LookAndFeelPanel lookAndFeelPanel;

	private JMenuItem clearConsoleMenuItem;

	private BrowserSelectionPanel browserSelectionPanel;

	private JMenuItem defaultBrowser;

	private JButton helpButton;

	private JButton aboutButton;

	private JButton exitButton;

	private JButton optionsButton;

	private JButton consoleButton;

	private JButton clearConsoleButton;

	private JButton trustButton;

	private JButton keyButton;

	private JButton createButton;

	private JButton clientButton;

	private JButton serverButton;

	private JButton userButton;

	private JButton browserButton;

	private JMenuItem licenseMenuItem;

	private JTable fileTable;

	private JMenuItem mntmTreeView;

	protected AnalysisRecord selectedRecord;

	protected void openKeyStore() {
		fc.setDialogTitle("Open a Key Store");
		int returnVal = fc.showOpenDialog(getJFrame());
		if (returnVal == JFileChooser.APPROVE_OPTION) {

			final File file = fc.getSelectedFile();
			final OpenKeyStorePanel openKeyStorePanel = new OpenKeyStorePanel(
					"Key");
			final JinwooCustomDialog cd = new JinwooCustomDialog(getJFrame(),
					openKeyStorePanel, "Open", "Open a Key Store");

			cd.setVisible(true);

			// The password and store type are read when Open is pressed, not when the dialog is
			// built.
			cd.getActionButton().addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					cd.dispose();
					try {
						SSLConnection.showKeys(
								new ImageIcon(getClass().getResource(
										"/keystore.gif")), getMainDesktopPane(),
								getJFrame(), file.getAbsolutePath(),
								openKeyStorePanel.getPasswordField()
										.getPassword(), (String) openKeyStorePanel
										.getKeyStoreTypeComboBox()
										.getSelectedItem());
					} catch (Exception e1) {
						showException(e1);
					}
				}
			});

		}
	}

	private JMenuItem getLookAndFeelMenuItem() {
		if (lookAndFeelMenuItem == null) {

			lookAndFeelMenuItem = new JMenuItem("User Interface Profiles");
			lookAndFeelMenuItem.setMnemonic('u');
			lookAndFeelMenuItem.setAccelerator(KeyStroke.getKeyStroke(
					KeyEvent.VK_U, InputEvent.CTRL_MASK));
			lookAndFeelMenuItem.setIcon(new ImageIcon(getClass().getResource(
					"/user_interface_profiles.gif")));
			lookAndFeelMenuItem.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					getLookAndFeelDialog();
				}
			});
		}
		return lookAndFeelMenuItem;
	}

	private JDialog getLookAndFeelDialog() {
		if (lookAndFeelPanel == null) {
			lookAndFeelPanel = new LookAndFeelPanel();
		}

		Object[] complexMsg = { "Choose User Interface Profile",
				lookAndFeelPanel };

		final JOptionPane optionPane = new JOptionPane();
		optionPane.setMessage(complexMsg);
		optionPane.setMessageType(JOptionPane.QUESTION_MESSAGE);
		optionPane.setOptionType(JOptionPane.OK_CANCEL_OPTION);
		final JDialog lookAndFeelDialog = optionPane.createDialog(getJFrame(),
				"User Interface Profiles");
		lookAndFeelDialog.setIconImage(new ImageIcon(getClass().getResource(
				"/user_interface_profiles.gif")).getImage());
		// createDialog returns a modal dialog, so setVisible blocks until it closes and getValue
		// below holds the user's choice.
		lookAndFeelDialog.setResizable(true);
		lookAndFeelDialog.pack();
		lookAndFeelDialog.setVisible(true);

		Integer returnValue = (Integer) optionPane.getValue();
		// getValue is null when the dialog is closed without pressing a button; nothing is saved
		// then.
		if (returnValue != null) {
			int intValue = returnValue;
			if (intValue == JOptionPane.OK_OPTION) {
				ButtonModel bm = lookAndFeelPanel.getButtonGroup()
						.getSelection();
				// The look and feel is applied before being stored, so a failing setupUI leaves
				// the stored preference unchanged.
				setupUI(bm.getActionCommand());
				prefs.put("lookNfeel", bm.getActionCommand());
				try {
					// Every change rewrites the whole node to cfa.xml in the working directory; an
					// export failure is only reported.
					prefs.exportNode(new FileOutputStream("cfa.xml"));
				} catch (Exception e) {
					showException(e);
				}
				// Components that already exist keep the old look until their UI delegates are
				// refreshed here.
				SwingUtilities.updateComponentTreeUI(this.getJFrame());
				SwingUtilities.updateComponentTreeUI(lookAndFeelDialog);
			}
		}
		return lookAndFeelDialog;
	}

	private JMenuItem getClearConsoleMenuItem() {
		if (clearConsoleMenuItem == null) {
			clearConsoleMenuItem = new JMenuItem("Clear Console");
			clearConsoleMenuItem.setMnemonic('r');
			clearConsoleMenuItem.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					clearConsole();
				}
			});
			clearConsoleMenuItem.setAccelerator(KeyStroke.getKeyStroke(
					KeyEvent.VK_R, InputEvent.CTRL_MASK));
			clearConsoleMenuItem.setIcon(new ImageIcon(getClass().getResource(
					"/clear.gif")));
		}
		return clearConsoleMenuItem;
	}

	protected void clearConsole() {
		getConsoleTextArea().setText("");
	}

	private JDialog getBrowserSelectionDialog() {
		if (browserSelectionPanel == null) {
			browserSelectionPanel = new BrowserSelectionPanel();
		}

		Object[] complexMsg = { "Choose broswer for Help Contents",
				browserSelectionPanel };

		final JOptionPane optionPane = new JOptionPane();
		optionPane.setMessage(complexMsg);
		optionPane.setMessageType(JOptionPane.QUESTION_MESSAGE);
		optionPane.setOptionType(JOptionPane.OK_CANCEL_OPTION);
		JDialog aDialog = optionPane.createDialog(getJFrame(),
				"Browser Editor");
		aDialog.setIconImage(new ImageIcon(getClass().getResource(
				"/browser_editor.gif")).getImage());
		aDialog.setResizable(true);
		aDialog.pack();
		aDialog.setVisible(true);

		Integer returnValue = (Integer) optionPane.getValue();
		if (returnValue != null) {
			int intValue = returnValue;
			if (intValue == JOptionPane.OK_OPTION) {
				ButtonModel bm = browserSelectionPanel.getButtonGroup()
						.getSelection();
				prefs.put("browser", bm.getActionCommand());
				try {
					prefs.exportNode(new FileOutputStream("cfa.xml"));
				} catch (Exception e) {
					showException(e);
				}
			}
		}
		return aDialog;
	}

	private JMenuItem getDefaultBrowser() {
		if (defaultBrowser == null) {

			defaultBrowser = new JMenuItem("Help Contents Browser");
			defaultBrowser.setMnemonic('b');
			defaultBrowser.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_B,
					InputEvent.CTRL_MASK));
			defaultBrowser.setIcon(new ImageIcon(getClass().getResource(
					"/browser_editor.gif")));
			defaultBrowser.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					getBrowserSelectionDialog();
				}
			});
		}
		return defaultBrowser;
	}

	private JButton getHelpButton() {
		if (helpButton == null) {
			helpButton = new JButton("");
			helpButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					showHelp();
				}
			});
			helpButton.setToolTipText("Help Contents");
			helpButton.setIcon(new ImageIcon(getClass().getResource(
					"/help.gif")));
		}
		return helpButton;
	}

	private JButton getAboutButton() {
		if (aboutButton == null) {
			aboutButton = new JButton("");
			aboutButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					showAbout();
				}
			});
			aboutButton.setToolTipText("About IBM Channel Framework Analyzer");
			aboutButton.setIcon(new ImageIcon(getClass().getResource(
					"/ica.gif")));
		}
		return aboutButton;
	}

	private JButton getExitButton() {
		if (exitButton == null) {
			exitButton = new JButton("");
			exitButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					exit();
				}
			});
			exitButton.setToolTipText("Exit");
			exitButton.setIcon(new ImageIcon(getClass().getResource(
					"/exit.gif")));
		}
		return exitButton;
	}

	private JButton getOptionsButton() {
		if (optionsButton == null) {
			optionsButton = new JButton("");
			optionsButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					optionsDialog();
				}

			});
			optionsButton.setToolTipText("Options");
			optionsButton.setIcon(new ImageIcon(getClass().getResource(
					"/options.gif")));
		}
		return optionsButton;
	}

	private JButton getConsoleButton() {
		if (consoleButton == null) {
			consoleButton = new JButton("");
			consoleButton.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {

					try {
						// Toggles the console between iconified and restored; a vetoed change only
						// prints the trace.
						getConsoleInternalFrame().setIcon(
								!getConsoleInternalFrame().isIcon());
					} catch (PropertyVetoException e1) {
						e1.printStackTrace();
					}
				}

			});
			consoleButton.setToolTipText("Show/Hide Console");
			consoleButton.setIcon(new ImageIcon(getClass().getResource(
					"/console.gif")));
		}
		return consoleButton;
	}

	private JButton getClearConsoleButton() {
		if (clearConsoleButton == null) {
			clearConsoleButton = new JButton("");
			clearConsoleButton.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					clearConsole();
				}
			});
			clearConsoleButton.setToolTipText("Clear Console");
			clearConsoleButton.setIcon(new ImageIcon(getClass().getResource(
					"/clear.gif")));
		}
		return clearConsoleButton;
	}

	private JButton getTrustButton() {
		if (trustButton == null) {
			trustButton = new JButton("");
			trustButton.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					openTrustStore();
				}
			});
			trustButton.setToolTipText("Open Trust Store");
			trustButton.setIcon(new ImageIcon(getClass().getResource(
					"/certstore.gif")));
		}
		return trustButton;
	}

	private JButton getKeyButton() {
		if (keyButton == null) {
			keyButton = new JButton("");
			keyButton.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					openKeyStore();
				}
			});
			keyButton.setToolTipText("Open Key Store");

			keyButton.setIcon(new ImageIcon(getClass().getResource(
					"/keystore.gif")));
		}
		return keyButton;
	}

	private JButton getCreateButton() {
		if (createButton == null) {
			createButton = new JButton("");
			createButton.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					createKeyStoreDialog();
				}
			});
			createButton.setToolTipText("Create Key/Trust Store");
			createButton.setIcon(new ImageIcon(getClass().getResource(
					"/newkeystore.gif")));
		}
		return createButton;
	}

	private JButton getClientButton() {
		if (clientButton == null) {
			clientButton = new JButton("");
			clientButton.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					clientDialog();
				}
			});
			clientButton.setToolTipText("Start Client");
			clientButton.setIcon(new ImageIcon(getClass().getResource(
					"/connect.gif")));
		}
		return clientButton;
	}

	private JButton getServerButton() {
		if (serverButton == null) {
			serverButton = new JButton("");
			serverButton.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					serverDialog();
				}
			});
			serverButton.setToolTipText("Start Server");
			serverButton.setIcon(new ImageIcon(getClass().getResource(
					"/server.gif")));
		}
		return serverButton;
	}

	private JButton getUserButton() {
		if (userButton == null) {
			userButton = new JButton("");
			userButton.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					getLookAndFeelDialog();
				}
			});
			userButton.setToolTipText("User Interface Profiles");
			userButton.setIcon(new ImageIcon(getClass().getResource(
					"/user_interface_profiles.gif")));
		}
		return userButton;
	}

	private JButton getBrowserButton() {
		if (browserButton == null) {
			browserButton = new JButton("");
			browserButton.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					getBrowserSelectionDialog();
				}
			});
			browserButton.setToolTipText("Help Contents Browser");
			browserButton.setIcon(new ImageIcon(getClass().getResource(
					"/browser_editor.gif")));
		}
		return browserButton;
	}

	private JMenuItem getLicenseMenuItem() {
		if (licenseMenuItem == null) {
			licenseMenuItem = new JMenuItem("License Agreement");
			licenseMenuItem.setMnemonic('l');
			licenseMenuItem.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					showLicense();
				}
			});
			licenseMenuItem.setIcon(new ImageIcon(getClass().getResource(
					"/ica.gif")));
			licenseMenuItem.setAccelerator(KeyStroke.getKeyStroke(
					KeyEvent.VK_L, InputEvent.CTRL_MASK));
		}
		return licenseMenuItem;
	}

	private JMenuItem getMntmTreeView() {
		if (mntmTreeView == null) {
			mntmTreeView = new JMenuItem("Tree View");
			mntmTreeView.setMnemonic('t');
			mntmTreeView.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_T,
					InputEvent.CTRL_MASK));
			mntmTreeView.setIcon(new ImageIcon(getClass().getResource(
					"/tree.gif")));
			mntmTreeView.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent arg0) {

					showTreeView();

				}
			});
		}
		return mntmTreeView;
	}

	protected void showTreeView() {
		JInternalFrame frame = newTreeViewInternalFrame(selectedRecord);
		if (frame != null) {
			getMainDesktopPane().add(frame, null);
			frame.moveToFront();
		}
	}

	void processVerboseClass(File file, InputStream is, ZipFile zf, ZipEntry ze) {
		ArrayList<AnalysisRecord> recordList = parseVerboseClass(file, is, zf,
				ze);
		// An empty list means no "[Loaded " or "class load: " line started a record.
		if (recordList.size() != 0) {
			fileListTableModel.addFile(recordList);
			int sel = fileListTableModel.getModelIndex(recordList.get(0));
			// This call must stay before fileTable is used below.
			getFileListInternalFrame();
			if (sel >= 0) {
				// The model index is converted because the table's sorting can put rows in a
				// different order; the first record of this file is selected.
				sel = fileTable.convertRowIndexToView(sel);
				fileTable.getSelectionModel().setSelectionInterval(sel, sel);
			}
			showFileList();
			for (AnalysisRecord r : recordList) {
				sortByName(r.top);
			}
		} else {
			JOptionPane
					.showMessageDialog(
							getJFrame(),
							new StringBuilder()
									.append("Cannot find any verbose class traces in ")
									.append(ze == null ? file.getName() : ze
											.getName()).toString());
		}
	}

	protected ArrayList<AnalysisRecord> parseVerboseClass(File file,
			InputStream is, ZipFile zf, ZipEntry ze) {
		ArrayList<AnalysisRecord> recordList = new ArrayList<AnalysisRecord>();

		String className, jar;
		int numberOfRecord = 0;
		jar = null;

		int ol = "[Loaded ".length();
		int il = "class load: ".length();

		int or = " from ".length();
		int ir = " from: ".length();

		long entryCount = 0;
		int from, bracket;
		AnalysisRecord record = null;

		// For a zip entry the stream comes from the archive and the passed stream is ignored; if
		// opening fails, the passed stream is used.
		if (null != ze) {
			try {
				is = zf.getInputStream(ze);
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
		BufferedReader br = null;
		try {
			// The progress monitor shows the file or entry name while the stream is read.
			br = new BufferedReader(new InputStreamReader(
					new ProgressMonitorInputStream(getJFrame(),
							new StringBuilder().append("Analyzing ")
									.append(null == ze ? file.getName() : ze
											.getName()).toString(), is)));
			String line;
			// Maps each class to the locations it was loaded from.
			Hashtable<String, String> classJarTable = null;
			while ((line = br.readLine()) != null) {
				// Two trace formats are handled. For "[Loaded java.lang.String from /x/rt.jar]"
				// className is "java.lang.String" and jar is "/x/rt.jar" (cut between offsets 8
				// and the last ']'). For "class load: java/lang/Object from: /x/rt.jar" the class
				// runs from offset 12 and the location from " from: " plus 7 to the end of the
				// line.
				if (line.startsWith("[Loaded ")) {
					from = line.indexOf(" from ");
					bracket = line.lastIndexOf(']');
					entryCount++;
					if (from > 0) {
						className = line.substring(ol, from);
						// Without a closing bracket the location is recorded as "System".
						if (bracket > 0)
							jar = line.substring(from + or, bracket);
						else
							jar = "System";
					} else {
						className = line.substring(ol);
					}
				} else if (line.startsWith("class load: ")) {
					from = line.indexOf(" from: ");
					entryCount++;
					if (from > 0) {
						className = line.substring(il, from);
						jar = line.substring(from + ir);
					} else {
						className = line.substring(il);
						// A "class load:" line with no source is recorded as "System".
						jar = "System";
					}
				} else {// This line is not class load line. Skip!
					continue;
				}

				if (null != className) {
					// A line for Object marks the start of a new trace, since Object is the first
					// class any JVM loads. The previous trace is finished and a fresh table, tree
					// and branch map are started, so one file can yield several records.
					if (className.equals("java/lang/Object")
							|| className.equals("java.lang.Object")) {
						//started record
						if (null != classJarTable) {
							//finish up previous record.
							if (null != addRecord(file, ze, entryCount,
									classJarTable, record, numberOfRecord)) {
								recordList.add(record);
								numberOfRecord++;
							}
							record = null;
						}
						// entryCount is reset after the Object line has been counted.
						entryCount = 0;
						classJarTable = new Hashtable<String, String>();
						record = new AnalysisRecord();
						record.top = new DefaultMutableTreeNode(
								TREE_HEADER_TRACE);
						record.classLoaderTable = new Hashtable<String, DefaultMutableTreeNode>();
					}
					// record the location of each class
					String value = classJarTable.get(className);
					// A class seen again is kept with its locations joined by spaces, for example
					// "a.jar b.jar". addRecord relies on this space to find duplicates.
					if (value == null) {// put if not duplicated
						classJarTable.put(className, jar);
					} else {// concatenate
						classJarTable.put(className, new StringBuilder().append(
								value).append(" ").append(jar).toString());
					}
					// construct a tree
					// get/create a branch
					DefaultMutableTreeNode node = record.classLoaderTable
							.get(jar);
					// There is one branch per distinct location under the record's root, created
					// the first time that location appears.
					if (null == node) {
						node = new DefaultMutableTreeNode(jar);
						record.classLoaderTable.put(jar, node);
						record.top.add(node);
					}
					//leaf
					DefaultMutableTreeNode parent = new DefaultMutableTreeNode(
							className);
					// Every load line adds a leaf, so a class loaded twice from one location shows
					// twice in the tree.
					node.add(parent);
				}
			}
			//finish up last record.
			if (null != classJarTable) {
				if (null != addRecord(file, ze, entryCount, classJarTable,
						record, numberOfRecord)) {
					recordList.add(record);
					numberOfRecord++;
				}
				record = null;
			}
			br.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return recordList;
	}

	/**
	 * Fills in file metadata, the name-sorted view and the leak suspects for a finished trace. It
	 * returns null only when both tables are empty, and otherwise returns the same record it was
	 * given.
	 */
	public AnalysisRecord addRecord(File file, ZipEntry ze,
			long entryCount, Hashtable<String, String> classJarTable, AnalysisRecord record,
			int numberOfRecord) {
		if (classJarTable.size() == 0 && record.classLoaderTable.size() == 0) {
			return null;
		}
		if (ze == null) {
			// file
			record.fileName = file.getName();
			record.lastModified = file.lastModified();
			record.absolutePath = file.getAbsolutePath();

		} else {
			// zip entry
			record.lastModified = ze.getTime();
			// Zip entries have no separate absolute path, so the entry name serves as both.
			record.fileName = record.absolutePath = ze.getName();
		}
		// Later traces in one file get a suffix so their names differ: the second trace of
		// "verbose.log" becomes "verbose.log 00001", and the first keeps the plain name.
		if (numberOfRecord > 0) {
			String fileName = record.fileName;
			record.fileName = new StringBuilder().append(fileName)
					.append(String.format(" %05d", numberOfRecord)).toString();
		}
		// Sort
		ArrayList<Map.Entry<String, String>> sortedJarTable = new ArrayList<Map.Entry<String, String>>(
				classJarTable.entrySet());
		// Only the list copy is sorted by class name; classJarTable keeps its hash order.
		Collections.sort(sortedJarTable,
				new Comparator<Map.Entry<String, String>>() {
					@Override
					public int compare(Map.Entry<String, String> o1,
							Map.Entry<String, String> o2) {
						return o1.getKey().compareTo(o2.getKey());
					}
				});

		record.classJarTable = classJarTable;
		// calculate leak suspect: a class loaded from more than one location
		ArrayList<String> suspectList = new ArrayList<String>();
		for (Map.Entry<String, String> entry : sortedJarTable) {
			String value = entry.getValue();
			// A space at index 1 or later means the class has more than one recorded location.
			// This includes the same location recorded twice, and any single location whose path
			// contains a space.
			if (1 <= +value.indexOf(' ')) {
				String key = entry.getKey();
				if (null != key) {
					suspectList.add(key);
				}
			}
		}
		// leakSuspects stays unset when no class qualifies.
		if (suspectList.size() > 0) {
			record.leakSuspects = suspectList.toArray(new String[suspectList
					.size()]);
		}
		// classes holds the count of load lines, not the number of distinct classes in
		// classJarTable.
		record.classes = entryCount;
		record.sortedJarTable = sortedJarTable;
		record.suspectTableModel = new SuspectTableModel(
				record);
		return record;
	}

	// Returns 1 for a verbose class trace, 2 for a heap dump, 0 otherwise.
	private int detectFileType(InputStream is) {
		BufferedReader br;
		try {
			br = new BufferedReader(new InputStreamReader(is));
			String line;
			while ((line = br.readLine()) != null) {
				if (line.startsWith("class load: ")
						|| line.startsWith("[Loaded ")) {
					br.close();
					return 1;
				} else if (line
						.startsWith("************ Start Display Current Environment ************")) {
					br.close();
					return 2;
				}
			}
			br.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

}

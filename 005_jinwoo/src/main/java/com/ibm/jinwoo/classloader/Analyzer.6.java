package com.ibm.jinwoo.classloader;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.beans.PropertyVetoException;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Hashtable;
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
 * Main window logic: lazily built menu items and toolbar buttons, preference dialogs saved to
 * ica.xml, and parsing of verbose class-loading traces into analysis records.
 */
public class Analyzer {
    FileListTableModel fileListTableModel = new FileListTableModel();

    /**
     * Shared by all instances. Each saved choice rewrites ica.xml with the whole node.
     */
    public static Preferences prefs;
    
    /**
     * Root label of every record's tree built in parseVerboseClass.
     */
    private final static Object TREE_HEADER_TRACE;
            
    /**
     * One chooser is shared by every open dialog, so it keeps the last directory between uses.
     */
    final JFileChooser fc = new JFileChooser();

    private JMenuItem openKeyStoreMenuItem;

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

    /**
     * The record that showTreeView displays.
     */
    protected AnalysisRecord selectedRecord;

    /**
     * Get the jmenuitem for openning key store
     */
    private JMenuItem getOpenKeyStoreMenuItem() {
        // Built once on first call. Later calls return the same item, so its listener is attached
        // only once. The other lazy getters below follow the same rule.
        if (openKeyStoreMenuItem == null) {
            openKeyStoreMenuItem = new JMenuItem("Open Key Store");
            openKeyStoreMenuItem.setMnemonic(KeyEvent.VK_K);
            openKeyStoreMenuItem.setAccelerator(KeyStroke.getKeyStroke(
                KeyEvent.VK_K, ActionEvent.CTRL_MASK));
            openKeyStoreMenuItem.setIcon(new ImageIcon(getClass()
                .getResource("/keystore.gif")));
            openKeyStoreMenuItem.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    openKeyStore();
                }
            });
        }
        return openKeyStoreMenuItem;
    }

    /**
     * The store file is chosen first, then password and store type are asked for in a second
     * dialog. The keys are shown only when that dialog's action button is pressed.
     */
    protected void openKeyStore() {
        fc.setDialogTitle("Open a Key Store");
        int returnVal = fc.showOpenDialog(getJFrame());
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            // Final so the listener below can capture it.
            final File file = fc.getSelectedFile();

            final OpenKeyStorePanel openKeyStorePanel = new OpenKeyStorePanel(
                "Key");
            final JinwooCustomDialog cd = new JinwooCustomDialog(getJFrame(),
                openKeyStorePanel, "Open", "Open a Key Store");
            cd.setVisible(true);

            cd.getActionButton().addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // The dialog is disposed before loading, so errors from showKeys are reported
                    // through showException with the dialog already gone.
                    cd.dispose();
                    try {
                        SSLConnection
                            .showKeys(
                                new ImageIcon(getClass().getResource(
                                    "/keystore.gif")),
                                getMainDesktopPane(),
                                getJFrame(),
                                file.getAbsolutePath(),
                                openKeyStorePanel.getPasswordField()
                                    .getPassword(),
                                (String) openKeyStorePanel
                                    .getKeyStoreTypeComboBox()
                                    .getSelectedItem());
                    } catch (Exception e1) {
                        showException(e1);
                    }
                }
            });

        }
    }

    /**
     * Get the menu item for accessing list of installed look and feels in this
     * VM
     */
    private JMenuItem getLookAndFeelMenuItem() {
        if (lookAndFeelMenuItem == null) {
            lookAndFeelMenuItem = new JMenuItem("User Interface Profiles");
            lookAndFeelMenuItem.setMnemonic(KeyEvent.VK_U);
            lookAndFeelMenuItem.setAccelerator(KeyStroke.getKeyStroke(
                KeyEvent.VK_U, ActionEvent.CTRL_MASK));
            lookAndFeelMenuItem.setIcon(new ImageIcon(getClass().getResource(
                "/user_interface_profiles.gif")));
            lookAndFeelMenuItem.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    getLookAndFeelDialog();
                }
            });
        }
        return lookAndFeelMenuItem;
    }

    /**
     * Show JDialog for accessing list of installed look and feels in this VM
     */
    private JDialog getLookAndFeelDialog() {
        // The panel is created once and reused, so its radio selection carries over between
        // openings.
        if (lookAndFeelPanel == null) {
            lookAndFeelPanel = new LookAndFeelPanel();
        }

        Object[] complexMsg = {
            "Choose User Interface Profile",
            lookAndFeelPanel
            };

        JOptionPane optionPane = new JOptionPane();
        optionPane.setMessage(complexMsg);
        optionPane.setMessageType(JOptionPane.QUESTION_MESSAGE);
        optionPane.setOptionType(JOptionPane.OK_CANCEL_OPTION);

        JDialog lookAndFeelDialog = optionPane.createDialog(getJFrame(),
            "User Interface Profiles");

        lookAndFeelDialog.setIconImage(new ImageIcon(getClass().getResource(
            "/user_interface_profiles.gif")).getImage());
        lookAndFeelDialog.setResizable(true);
        lookAndFeelDialog.pack();
        lookAndFeelDialog.setVisible(true);
        // The option pane's dialog is modal, so setVisible returns only once it is closed. The
        // value is null when the dialog is dismissed without pressing a button.
        Integer returnValue = (Integer) optionPane.getValue();

        if (returnValue != null) {
            int intValue = returnValue.intValue();
            // 0 is the OK button of an OK/Cancel pane. Cancel or closing leaves the look and feel
            // unchanged.
            if (intValue == 0) { //NOT CANCELED
                ButtonModel bm = lookAndFeelPanel.getButtonGroup()
                    .getSelection();
                setupUI(bm.getActionCommand());
                
                // The choice is saved under "lookNfeel", and the whole preferences node is then
                // exported to ica.xml in the working directory. A failed export is shown to the
                // user, but the new look stays applied.
                prefs.put("lookNfeel", bm.getActionCommand());

                try {
                    prefs.exportNode(new FileOutputStream("ica.xml"));
                } catch (Exception e) {
                    showException(e);
                }
                // Components that already exist keep their old UI delegates until their trees are
                // updated, so the main frame and this dialog are refreshed here.
                SwingUtilities.updateComponentTreeUI(getJFrame());
                SwingUtilities.updateComponentTreeUI(lookAndFeelDialog);
            }
        }

        // The returned dialog has already been closed.
        return lookAndFeelDialog;
    }

    /**
     * Get the menu item for clearing console
     */
    private JMenuItem getClearConsoleMenuItem() {
        if (clearConsoleMenuItem == null) {
            clearConsoleMenuItem = new JMenuItem("Clear Console");
            clearConsoleMenuItem.setMnemonic(KeyEvent.VK_R);
            clearConsoleMenuItem.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    clearConsole();
                }
            });

            clearConsoleMenuItem.setAccelerator(KeyStroke.getKeyStroke(
                KeyEvent.VK_R, ActionEvent.CTRL_MASK));
            clearConsoleMenuItem.setIcon(new ImageIcon(getClass().getResource(
                "/clear.gif")));
        }
        return clearConsoleMenuItem;
    }

    /**
     * Clear all text area of the console
     */
    protected void clearConsole() {
        // Empties the whole console. This cannot be undone.
        getConsoleTextArea().setText("");
    }

    /**
     * Same flow as the look and feel dialog, but only the "browser" preference is saved and
     * exported. Nothing is applied to the UI.
     */
    private JDialog getBrowserSelectionDialog() {
        if (browserSelectionPanel == null) {
            browserSelectionPanel = new BrowserSelectionPanel();
        }

        Object[] complexMsg = {
            "Choose broswer for Help Contents",
            browserSelectionPanel
            };

        JOptionPane optionPane = new JOptionPane();
        
        optionPane.setMessage(complexMsg);
        optionPane.setMessageType(JOptionPane.QUESTION_MESSAGE);
        optionPane.setOptionType(JOptionPane.OK_CANCEL_OPTION);

        JDialog aDialog = optionPane.createDialog(getJFrame(), "Browser Editor");
        aDialog.setIconImage(new ImageIcon(
            getClass().getResource("/browser_editor.gif")).getImage());
        
        aDialog.setResizable(true);
        aDialog.pack();
        aDialog.setVisible(true);

        Integer returnValue = (Integer) optionPane.getValue();

        if (returnValue != null) {
            int intValue = returnValue.intValue();
            // Only OK saves; Cancel or closing the window leaves the preference as it was.
            if (intValue == JOptionPane.OK_OPTION) {
                ButtonModel bm = browserSelectionPanel.getButtonGroup().getSelection();

                prefs.put("browser", bm.getActionCommand());
                
                try {
                    prefs.exportNode(new FileOutputStream("ica.xml"));
                } catch (Exception e) {
                    showException(e);
                }
            }
        }

        return aDialog;
    }

    /**
     * Get the menu item for accessing list of available browsers and setting
     * one of them as a default browser
     */
    private JMenuItem getDefaultBrowser() {
        if (defaultBrowser == null) {
            defaultBrowser = new JMenuItem("Help Contents Browser");
            defaultBrowser.setMnemonic(KeyEvent.VK_B);
            defaultBrowser.setAccelerator(KeyStroke.getKeyStroke(
                KeyEvent.VK_B, ActionEvent.CTRL_MASK));
            defaultBrowser.setIcon(new ImageIcon(getClass().getResource(
                "/browser_editor.gif")));
            defaultBrowser.addActionListener(new ActionListener() {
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
                public void actionPerformed(ActionEvent e) {
                    showAbout();
                }
            });
            aboutButton.setToolTipText("About IBM ClassLoader Analyzer");
            aboutButton.setIcon(new ImageIcon(getClass()
                .getResource("/ica.gif")));
        }
        return aboutButton;
    }

    private JButton getExitButton() {
        if (exitButton == null) {
            exitButton = new JButton("");
            exitButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    exit();
                }
            });
            exitButton.setToolTipText("Exit");
            exitButton.setIcon(new ImageIcon(getClass()
                .getResource("/exit.gif")));
        }
        return exitButton;
    }

    private JButton getOptionsButton() {
        if (optionsButton == null) {
            optionsButton = new JButton("");
            optionsButton.addActionListener(new ActionListener() {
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
                public void actionPerformed(ActionEvent e) {
                    try {
                        // Toggles the console between iconified and restored.
                        // PropertyVetoException is thrown if a listener vetoes the change, and the
                        // frame then keeps its state.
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

    /**
     * Get toolbar button to open trust store
     */
    private JButton getTrustButton() {
        if (trustButton == null) {
            trustButton = new JButton("");
            trustButton.addActionListener(new ActionListener() {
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

    /**
     * Get toolbar button to open key store
     */
    private JButton getKeyButton() {
        if (keyButton == null) {
            keyButton = new JButton("");
            keyButton.addActionListener(new ActionListener() {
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

    /**
     * Get toolbar button to create a key or trust store
     */
    private JButton getCreateButton() {
        if (createButton == null) {
            createButton = new JButton("");
            createButton.addActionListener(new ActionListener() {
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
            licenseMenuItem.setMnemonic(KeyEvent.VK_L);
            licenseMenuItem.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    showLicense();
                }
            });
            licenseMenuItem.setIcon(new ImageIcon(getClass().getResource(
                "/ica.gif")));
            licenseMenuItem.setAccelerator(KeyStroke.getKeyStroke(
                KeyEvent.VK_L, ActionEvent.CTRL_MASK));
        }
        return licenseMenuItem;
    }

    private JMenuItem getMntmTreeView() {
        if (mntmTreeView == null) {
            mntmTreeView = new JMenuItem("Tree View");
            // The char form of setMnemonic maps lowercase 't' to VK_T, matching the accelerator
            // key.
            mntmTreeView.setMnemonic('t');
            mntmTreeView.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_T,
                ActionEvent.CTRL_MASK));
            mntmTreeView.setIcon(new ImageIcon(getClass().getResource(
                "/tree.gif")));
            mntmTreeView.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    showTreeView();
                }
            });
        }
        return mntmTreeView;
    }

    /**
     * Show a tree view of the selected record
     */
    protected void showTreeView() {
        JInternalFrame frame = newTreeViewInternalFrame(selectedRecord);

        // A null frame means there is nothing to show, and the desktop is left unchanged.
        if (frame != null) {
            getMainDesktopPane().add(frame, null);
            frame.moveToFront();
        }
    }

    /**
     * try parse verbose class file
     *
     * @param file
     * @param is
     * @param zf
     * @param ze
     */
    void processVerboseClass(
        File file,
        InputStream is,
        ZipFile zf,
        ZipEntry ze) {
        ArrayList<AnalysisRecord> recordList = parseVerboseClass(file, is, zf, ze);
        // No record was kept, so the user is told, naming the zip entry if there is one and the
        // file otherwise.
        if (recordList.size() != 0) {
            fileListTableModel.addFile(recordList);
            // The table may be sorted, so the model index of the first new record is mapped to its
            // view row before selecting. A negative index means the record was not found, and
            // nothing is selected.
            int sel = fileListTableModel.getModelIndex(recordList.get(0));
            getFileListInternalFrame();
            if (sel >= 0) {
                sel = fileTable.convertRowIndexToView(sel);
                fileTable.getSelectionModel().setSelectionInterval(sel, sel);
            }
            showFileList();
            
            // Each record's tree is sorted by name only after the list has been shown.
            for (AnalysisRecord r : recordList) {
                sortByName(r.top);
            }
        } else {
            JOptionPane.showMessageDialog(
                getJFrame(),
                "Cannot find any verbose class traces in "
                    + (ze == null ? file.getName() : ze.getName()));
        }
    }

    /**
     * Parse verbose class traces into analysis records, one per trace,
     * showing a progress monitor while reading.
     *
     * @param file
     * @param is
     * @param zf 
     * @param ze
     * @return
     */
    protected ArrayList<AnalysisRecord> parseVerboseClass(
        File file,
        InputStream is,
        ZipFile zf, ZipEntry ze) {
        ArrayList<AnalysisRecord> list = new ArrayList<AnalysisRecord>();
        
        ArrayList<AnalysisRecord> recordList = new ArrayList<AnalysisRecord>();
        
        int n = 0;
        String line;
        // Prefix and separator lengths used to cut out the class name and source: 8, 12, 6 and 7
        // characters.
        int ol = "[Loaded ".length();
        int il = "class load: ".length();
        int or = " from ".length();
        int ir = " from: ".length();
        String className;
        String fileName = null; 
        Hashtable<String, String> classJarTable;
        DefaultMutableTreeNode node;
        long entriesRead = 0;

        // For a zip entry, the stream is opened from the zip file and replaces the is argument.
        if (ze != null) {
            try {
                is = zf.getInputStream(ze);
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
        
        try {
            // Reading goes through a progress monitor titled with the entry or file name. Reading
            // happens on the calling thread.
            BufferedReader br =
                new BufferedReader(new InputStreamReader(
                    new ProgressMonitorInputStream(
                        getJFrame(),
                        "Analyzing " + (ze == null ? file.getName() : ze.getName()),
                        is)));
            classJarTable = null;
            AnalysisRecord record = null;

            while ((line = br.readLine()) != null) {
                // Handles the bracketed format, e.g. "[Loaded java.lang.String from /x/rt.jar]".
                // That line gives class "java.lang.String" and source "/x/rt.jar", with the source
                // ending before the last ']'.
                if (line.startsWith("[Loaded ")) {
                    int from = line.indexOf(" from ");
                    int bracket = line.lastIndexOf(']');
                    
                    entriesRead++;
                    if (from > 0) {
                        className = line.substring(ol, from);
                        if (bracket > 0) {
                            fileName = line.substring(from + or, bracket);
                        } else {
                            // When there is " from " but no closing bracket, the source is
                            // recorded as "System".
                            fileName = "System";
                        }
                    } else {
                        className = line.substring(ol);
                    }
                } else if (line.startsWith("class load: ")) {
                    int from = line.indexOf(" from: ");
                    entriesRead++;
                    if (from > 0) {
                        className = line.substring(il, from);
                        fileName = line.substring(from + ir);
                    } else {
                        className = line.substring(il);
                        fileName = "System";
                    }
                } else {
                    // Any line in neither format is skipped and does not count toward entriesRead.
                    continue;
                }

                if (className != null) {

                    // Might need a better way to detect new log
                    if (className.equals("java/lang/Object")
                        || className.equals("java.lang.Object")) {
                        if (classJarTable != null) {
                            // A record is kept only when addRecord returns non-null. n advances
                            // only then, so n always equals the number of records already in list
                            // and numbers the next one.
                            if (addRecord(
                                file,
                                ze,
                                entriesRead,
                                classJarTable,
                                record,
                                n) != null) {
                                list.add(record);
                                n++;
                            }
                            record = null;
                        }
                        // The Object line was already counted above, so resetting here leaves it
                        // out of the new record's count. For example, Object followed by three
                        // more loads gives entriesRead 3.
                        entriesRead = 0;
                        classJarTable = new Hashtable<String, String>();
                        record = new AnalysisRecord();
                        record.top =
                            new DefaultMutableTreeNode(
                                TREE_HEADER_TRACE);
                        record.classLoaderTable =
                            new Hashtable<String, DefaultMutableTreeNode>();
                    }
                    // A class loaded more than once in one trace keeps every source, space
                    // separated. For example, a.jar and then b.jar gives "a.jar b.jar".
                    String value = classJarTable.get(className);
                    if (value == null) {
                        classJarTable.put(className, fileName);
                    } else {
                        classJarTable.put(
                            className,
                            value + " " + fileName);
                    }

                    // Each record has one tree child per distinct source, looked up through
                    // classLoaderTable. Classes hang under their source's node in load order, and
                    // repeats appear as separate leaves.
                    node = (DefaultMutableTreeNode) record.classLoaderTable.get(fileName);
                    if (node == null) {
                        node = new DefaultMutableTreeNode(fileName);
                        record.classLoaderTable.put(fileName, node);
                        record.top.add(node);
                    }

                    node.add(
                        new DefaultMutableTreeNode(className));
                }

            }
            // The last trace has no following Object line to close it, so it is flushed here after
            // end of input.
            if (classJarTable != null) {
                if (addRecord(
                    file,
                    ze,
                    entriesRead,
                    classJarTable,
                    record,
                    n) != null) {
                    list.add(record);
                    n++;
                }
                record = null;
            }
            br.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }
}

package com.ibm.jinwoo.trace.plugin;

import java.awt.event.ActionEvent;
import java.util.Properties;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Main window for plugin trace analysis. ti holds the loaded traces whose rows traceTable shows,
 * and ci the configurations behind configTable's model. The Swing parts are built lazily by the
 * private getters.
 */
public class PluginAnalyzer extends JFrame {

    public Properties keywords = null;
    public TraceInfo ti = new TraceInfo();
    public TraceInfo ci = new TraceInfo();
    public ConfigTableModel configTableModel = null;
    public JTable traceTable = null;
    public JTable configTable = null;
    public Configuration cfg;
    private JMenuItem ivjAbout_BoxMenuItem = null;
    private JMenu ivjAnalyzeMenu = null;
    private JMenuItem ivjClear_consoleMenuItem = null;
    private JCheckBoxMenuItem ivjConsoleMenuItem = null;
    private JMenuItem ivjExitMenuItem = null;
    private JMenu ivjFileMenu = null;
    private JMenuItem ivjHelp_TopicsMenuItem = null;
    private JMenu ivjHelpMenu = null;
    private JInternalFrame ivjConsoleFrame = null;
    private JScrollPane ivjConsoleScrollPane = null;
    private JTextArea ivjConsoleTextArea = null;
    private JScrollPane ivjDetailScrollPane = null;
    private JTextPane ivjDetailTextPane = null;
    private JButton ivjBrowseButton = null;
    private JTextField ivjDefaultPath = null;
    private JPanel ivjBasic = null;
    private JScrollPane ivjConfigDetailScrollPane = null;
    private JTextPane ivjConfigDetailTextPane = null;
    private JPanel ivjConfigJInternalFrameContentPane = null;
    private JScrollPane ivjConfigListScrollPane = null;
    private JSplitPane ivjConfigSplitPane = null;
    private JInternalFrame ivjConfigTableFrame = null;
    private JButton ivjJButtonAnalyze = null;
    private JButton ivjJButtonCancel = null;
    private JButton ivjJButtonAnalysis = null;
    private JButton ivjJButton1 = null;
    private JButton ivjJButtonAbout = null;
    private JPopupMenu ivjConfigListMenu = null;
    private JButton ivjJButtonAnalysisConfig = null;

    public void displaySummary(int index) {
        // A selection model reports -1 when nothing is selected, and that case is ignored here. A
        // non-negative index past the end of ti.traces still throws.
        if (index < 0) return;
        Trace t = (Trace)ti.traces.get(index);
        getDetailTextPane().setText(t.summary);
        // Move the caret to the start, so a long summary shows from its top rather than wherever
        // setText left the caret.
        getDetailTextPane().setCaretPosition(0);
    }

    public void exitMenuItem_ActionPerformed() {
    }

    public void find_long_pauseMenuItem_ActionPerformed(ActionEvent event) {
        int[] selrows = traceTable.getSelectedRows();
        if (selrows.length == 0) {
            JOptionPane.showMessageDialog(this, "Please select a trace file", "Information", JOptionPane.INFORMATION_MESSAGE);
            return;
        }

        for (int i = 0; i < selrows.length; i++) {
            // The selected row number is used directly as an index into ti.traces, so the table
            // rows must stay in the same order as that list. Sorting or filtering the table view
            // would open the wrong trace. One gap frame opens per selected row.
            GapFrame gapf = new GapFrame("Gap Analysis : " + traceTable.getValueAt(selrows[i], 0), (Trace)ti.traces.get(selrows[i]), this);
            getJDesktopPane1().add(gapf);
            getJDesktopPane1().getDesktopManager().activateFrame(gapf);
            gapf.show();
        }
    }

    /**
     * Lazy getter: builds the component on the first call and caches it in its field. Any
     * Throwable during setup goes to handleException. The field keeps whatever was built, and
     * later calls do not retry.
     */
    private JMenuItem getAbout_BoxMenuItem() {
        if (ivjAbout_BoxMenuItem == null) {
            try {
                ivjAbout_BoxMenuItem = new JMenuItem();
                ivjAbout_BoxMenuItem.setName("About_BoxMenuItem");
                // If the image is not at the classpath root, getResource returns null and the
                // ImageIcon constructor throws. The mnemonic and text below are then skipped and
                // the item is returned half set up. Every getter that loads an icon before its
                // other settings shares this.
                ivjAbout_BoxMenuItem.setIcon(new ImageIcon(getClass().getResource("/about.gif")));
                ivjAbout_BoxMenuItem.setMnemonic('A');
                ivjAbout_BoxMenuItem.setText("About");
            } catch (java.lang.Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjAbout_BoxMenuItem;
    }

    private JMenu getAnalyzeMenu() {
        if (ivjAnalyzeMenu == null) {
            try {
                ivjAnalyzeMenu = new JMenu();
                ivjAnalyzeMenu.setName("AnalyzeMenu");
                ivjAnalyzeMenu.setMnemonic('A');
                ivjAnalyzeMenu.setText("Analysis");
                ivjAnalyzeMenu.add(getJMenuItemAnalysis());
                ivjAnalyzeMenu.add(getJMenuItemConfig1());
            } catch (java.lang.Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjAnalyzeMenu;
    }

    private JPanel getBasic() {
        if (ivjBasic == null) {
            try {
                ivjBasic = new JPanel();
                ivjBasic.setName("Basic");
                // With no layout manager, every child must set its own bounds, as getBrowseButton
                // and getDefaultPath do. A child without bounds stays at zero size and is not
                // seen.
                ivjBasic.setLayout(null);
                // The field was assigned just above, so these calls to getBasic() return the same
                // panel instead of recursing. Moving the assignment below them would recurse
                // without end. Every getter here that calls itself during setup relies on the same
                // order.
                getBasic().add(getSaveCheckBox(), getSaveCheckBox().getName());
                getBasic().add(getVerboseCheckBox(), getVerboseCheckBox().getName());
                getBasic().add(getLinesJSlider(), getLinesJSlider().getName());
                getBasic().add(getJLabel2(), getJLabel2().getName());
                getBasic().add(getBrowseButton(), getBrowseButton().getName());
                getBasic().add(getDefaultPath(), getDefaultPath().getName());
                getBasic().add(getJLabel11(), getJLabel11().getName());
                getBasic().add(getLinesJTextField(), getLinesJTextField().getName());
                getBasic().add(getLookAndFeelPanel(), getLookAndFeelPanel().getName());
                getBasic().add(getSaveJButton(), getSaveJButton().getName());
                getBasic().add(getThreadCheckBox(), getThreadCheckBox().getName());
            } catch (java.lang.Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjBasic;
    }

    private JButton getBrowseButton() {
        if (ivjBrowseButton == null) {
            try {
                ivjBrowseButton = new JButton();
                ivjBrowseButton.setName("BrowseButton");
                ivjBrowseButton.setMnemonic('B');
                ivjBrowseButton.setText("Browse");
                // The left edge at 444 sits right of the path field, which spans 146 to 427 (146 +
                // 281). That leaves a 17 pixel gap on the same row at y 36.
                ivjBrowseButton.setBounds(444, 36, 85, 25);
            } catch (java.lang.Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjBrowseButton;
    }

    private JMenuItem getClear_consoleMenuItem() {
        if (ivjClear_consoleMenuItem == null) {
            try {
                ivjClear_consoleMenuItem = new JMenuItem();
                ivjClear_consoleMenuItem.setName("Clear_consoleMenuItem");
                ivjClear_consoleMenuItem.setIcon(new ImageIcon(getClass().getResource("/clear.gif")));
                ivjClear_consoleMenuItem.setMnemonic('C');
                ivjClear_consoleMenuItem.setText("Clear console");
            } catch (java.lang.Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjClear_consoleMenuItem;
    }

    private JScrollPane getConfigDetailScrollPane() {
        if (ivjConfigDetailScrollPane == null) {
            try {
                ivjConfigDetailScrollPane = new JScrollPane();
                ivjConfigDetailScrollPane.setName("ConfigDetailScrollPane");
                getConfigDetailScrollPane().setViewportView(getConfigDetailTextPane());
            } catch (java.lang.Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjConfigDetailScrollPane;
    }

    private JTextPane getConfigDetailTextPane() {
        if (ivjConfigDetailTextPane == null) {
            try {
                ivjConfigDetailTextPane = new JTextPane();
                ivjConfigDetailTextPane.setName("ConfigDetailTextPane");
                ivjConfigDetailTextPane.setBounds(0, 0, 11, 6);
                ivjConfigDetailTextPane.setEditable(false);
            } catch (java.lang.Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjConfigDetailTextPane;
    }

    private JPanel getConfigJInternalFrameContentPane() {
        if (ivjConfigJInternalFrameContentPane == null) {
            try {
                ivjConfigJInternalFrameContentPane = new JPanel();
                ivjConfigJInternalFrameContentPane.setName("ConfigJInternalFrameContentPane");
                ivjConfigJInternalFrameContentPane.setLayout(new java.awt.BorderLayout());
                getConfigJInternalFrameContentPane().add(getConfigSplitPane(), "Center");
            } catch (java.lang.Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjConfigJInternalFrameContentPane;
    }

    private JPopupMenu getConfigListMenu() {
        if (ivjConfigListMenu == null) {
            try {
                ivjConfigListMenu = new JPopupMenu();
                ivjConfigListMenu.setName("ConfigListMenu");
                ivjConfigListMenu.add(getJMenuItemConfig());
                ivjConfigListMenu.add(getJSeparator5());
                ivjConfigListMenu.add(getJMenuItemCloseConf());
                ivjConfigListMenu.add(getJMenuItemCloseAllConf());
            } catch (java.lang.Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjConfigListMenu;
    }

    private JScrollPane getConfigListScrollPane() {
        if (ivjConfigListScrollPane == null) {
            try {
                ivjConfigListScrollPane = new JScrollPane();
                ivjConfigListScrollPane.setName("ConfigListScrollPane");
            } catch (java.lang.Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjConfigListScrollPane;
    }

    private JSplitPane getConfigSplitPane() {
        if (ivjConfigSplitPane == null) {
            try {
                ivjConfigSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
                ivjConfigSplitPane.setName("ConfigSplitPane");
                // The top pane, which holds the configuration list, starts 100 pixels tall.
                // One-touch arrows let the user collapse either side.
                ivjConfigSplitPane.setDividerLocation(100);
                ivjConfigSplitPane.setOneTouchExpandable(true);
                getConfigSplitPane().add(getConfigListScrollPane(), "top");
                getConfigSplitPane().add(getConfigDetailScrollPane(), "bottom");
            } catch (java.lang.Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjConfigSplitPane;
    }

    private JInternalFrame getConfigTableFrame() {
        if (ivjConfigTableFrame == null) {
            try {
                ivjConfigTableFrame = new JInternalFrame();
                ivjConfigTableFrame.setName("ConfigTableFrame");
                ivjConfigTableFrame.setTitle("Configuration List");
                ivjConfigTableFrame.setIconifiable(true);
                // Internal frames start hidden, so this frame must be made visible or it will not
                // show once added to the desktop.
                ivjConfigTableFrame.setVisible(true);
                ivjConfigTableFrame.setFrameIcon(new ImageIcon(getClass().getResource("/configuration.gif")));
                ivjConfigTableFrame.setBounds(4, 23, 702, 179);
                ivjConfigTableFrame.setMaximizable(true);
                ivjConfigTableFrame.setResizable(true);
                getConfigTableFrame().setContentPane(getConfigJInternalFrameContentPane());
                // configTable and configTableModel are created only here, so both stay null until
                // this frame is first built.
                configTable = new JTable();
                configTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
                PopupListener popl = new PopupListener(getConfigListMenu(), configTable, this);
                configTable.addMouseListener(popl);
                configTable.setDragEnabled(true);
                configTableModel = new ConfigTableModel(ci);
                configTable.setModel(configTableModel);
                getConfigListScrollPane().setViewportView(configTable);

                configTable.getSelectionModel().addListSelectionListener(
                    new ListSelectionListener() {
                    public void valueChanged(ListSelectionEvent e) {
                        // Skip the intermediate events fired while a click or drag is still
                        // changing the selection, so the summary is redrawn once per settled
                        // selection.
                        if (e.getValueIsAdjusting()) return;
                        ListSelectionModel selectionModel = (ListSelectionModel)e.getSource();

                        // An empty selection leaves the previous summary in place.
                        if (selectionModel.isSelectionEmpty()) {
                        } else {
                            // The table allows a single selection only, so the minimum index is
                            // the one selected row.
                            displayConfigSummary(selectionModel.getMinSelectionIndex());
                        }
                    }
                }                                                 );

            } catch (java.lang.Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjConfigTableFrame;
    }

    private JInternalFrame getConsoleFrame() {
        if (ivjConsoleFrame == null) {
            try {
                ivjConsoleFrame = new JInternalFrame();
                ivjConsoleFrame.setName("ConsoleFrame");
                ivjConsoleFrame.setTitle("Console");
                ivjConsoleFrame.setIconifiable(true);
                ivjConsoleFrame.setVisible(true);
                // setIcon can throw PropertyVetoException; the catch below takes it along with any
                // other failure.
                ivjConsoleFrame.setIcon(false);
                ivjConsoleFrame.setFrameIcon(new ImageIcon(getClass().getResource("/console_view.gif")));
                // Placed below the configuration frame, which ends at y 202 (23 + 179).
                ivjConsoleFrame.setBounds(8, 524, 702, 177);
                ivjConsoleFrame.setMaximizable(true);
                ivjConsoleFrame.setResizable(true);
                getConsoleFrame().setContentPane(getJInternalFrameContentPane());
            } catch (java.lang.Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjConsoleFrame;
    }

    private JCheckBoxMenuItem getConsoleMenuItem() {
        if (ivjConsoleMenuItem == null) {
            try {
                ivjConsoleMenuItem = new JCheckBoxMenuItem();
                ivjConsoleMenuItem.setName("ConsoleMenuItem");
                // Starts checked, matching the console frame, which is created visible.
                ivjConsoleMenuItem.setSelected(true);
                ivjConsoleMenuItem.setIcon(new ImageIcon(getClass().getResource("/console_view.gif")));
                ivjConsoleMenuItem.setMnemonic('n');
                ivjConsoleMenuItem.setText("Console");
            } catch (java.lang.Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjConsoleMenuItem;
    }

    private JScrollPane getConsoleScrollPane() {
        if (ivjConsoleScrollPane == null) {
            try {
                ivjConsoleScrollPane = new JScrollPane();
                ivjConsoleScrollPane.setName("ConsoleScrollPane");
                getConsoleScrollPane().setViewportView(getConsoleTextArea());
            } catch (java.lang.Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjConsoleScrollPane;
    }

    private JTextArea getConsoleTextArea() {
        if (ivjConsoleTextArea == null) {
            try {
                ivjConsoleTextArea = new JTextArea();
                ivjConsoleTextArea.setName("ConsoleTextArea");
                ivjConsoleTextArea.setBounds(0, 0, 245, 107);
                ivjConsoleTextArea.setEditable(false);
            } catch (java.lang.Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjConsoleTextArea;
    }

    private JTextField getDefaultPath() {
        if (ivjDefaultPath == null) {
            try {
                ivjDefaultPath = new JTextField();
                ivjDefaultPath.setName("DefaultPath");
                ivjDefaultPath.setBounds(146, 36, 281, 25);
                // cfg and its workingDir must be set before the first call. Otherwise the
                // exception goes to handleException and the field stays empty. Because the field
                // is already assigned by then, later calls return it as is and never fill it in.
                getDefaultPath().setText(cfg.workingDir.getAbsolutePath());
            } catch (java.lang.Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjDefaultPath;
    }

    private JScrollPane getDetailScrollPane() {
        if (ivjDetailScrollPane == null) {
            try {
                ivjDetailScrollPane = new JScrollPane();
                ivjDetailScrollPane.setName("DetailScrollPane");
                getDetailScrollPane().setViewportView(getDetailTextPane());
            } catch (java.lang.Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjDetailScrollPane;
    }

    private JTextPane getDetailTextPane() {
        if (ivjDetailTextPane == null) {
            try {
                ivjDetailTextPane = new JTextPane();
                ivjDetailTextPane.setName("DetailTextPane");
                ivjDetailTextPane.setBounds(0, 0, 11, 6);
                ivjDetailTextPane.setEditable(false);
            } catch (java.lang.Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjDetailTextPane;
    }

    public String getEntryKeyword(String trc_seg) {
        if (keywords == null) return null;
        // The key is the segment name plus ".entry"; for segment "ABC" the key is "ABC.entry".
        // Returns null when no keywords are loaded or the key is absent.
        return keywords.getProperty(trc_seg + ".entry");
    }

    public String getExitKeyword(String trc_seg) {
        if (keywords == null) return null;
        // Same lookup with the ".exit" suffix, e.g. "ABC.exit", and null under the same
        // conditions.
        return keywords.getProperty(trc_seg + ".exit");
    }

    private JMenuItem getExitMenuItem() {
        if (ivjExitMenuItem == null) {
            try {
                ivjExitMenuItem = new JMenuItem();
                ivjExitMenuItem.setName("ExitMenuItem");
                ivjExitMenuItem.setIcon(new ImageIcon(getClass().getResource("/close.gif")));
                ivjExitMenuItem.setMnemonic('x');
                ivjExitMenuItem.setText("Exit");
            } catch (java.lang.Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjExitMenuItem;
    }

    private JMenu getFileMenu() {
        if (ivjFileMenu == null) {
            try {
                ivjFileMenu = new JMenu();
                ivjFileMenu.setName("FileMenu");
                ivjFileMenu.setMnemonic('F');
                ivjFileMenu.setText("File");
                ivjFileMenu.add(getOpenPluginMenuItem());
                ivjFileMenu.add(getJSeparator4());
                ivjFileMenu.add(getJMenuItemDeleteTrace1());
                ivjFileMenu.add(getJMenuItemCloseAllTrace1());
                ivjFileMenu.add(getJSeparator6());
                ivjFileMenu.add(getJMenuItemCloseConf1());
                ivjFileMenu.add(getJMenuItemCloseAllConf1());
                ivjFileMenu.add(getJSeparator3());
                ivjFileMenu.add(getExitMenuItem());
            } catch (java.lang.Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjFileMenu;
    }

    private JMenuItem getHelp_TopicsMenuItem() {
        if (ivjHelp_TopicsMenuItem == null) {
            try {
                ivjHelp_TopicsMenuItem = new JMenuItem();
                ivjHelp_TopicsMenuItem.setName("Help_TopicsMenuItem");
                ivjHelp_TopicsMenuItem.setIcon(new ImageIcon(getClass().getResource("/help.gif")));
                ivjHelp_TopicsMenuItem.setMnemonic('H');
                ivjHelp_TopicsMenuItem.setText("Help Topics");
            } catch (java.lang.Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjHelp_TopicsMenuItem;
    }

    private JMenu getHelpMenu() {
        if (ivjHelpMenu == null) {
            try {
                ivjHelpMenu = new JMenu();
                ivjHelpMenu.setName("HelpMenu");
                ivjHelpMenu.setMnemonic('H');
                ivjHelpMenu.setText("Help");
                ivjHelpMenu.add(getHelp_TopicsMenuItem());
                ivjHelpMenu.add(getAbout_BoxMenuItem());
            } catch (java.lang.Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjHelpMenu;
    }

    private JButton getJButton1() {
        if (ivjJButton1 == null) {
            try {
                ivjJButton1 = new JButton();
                ivjJButton1.setName("JButton1");
                ivjJButton1.setToolTipText("Help");
                ivjJButton1.setText("");
                // Maximum, preferred and minimum sizes are all 27 by 27, so a layout can neither
                // stretch nor shrink this icon-only button. The tooltip is its only label.
                ivjJButton1.setMaximumSize(new java.awt.Dimension(27, 27));
                ivjJButton1.setIcon(new ImageIcon(getClass().getResource("/help.gif")));
                ivjJButton1.setPreferredSize(new java.awt.Dimension(27, 27));
                ivjJButton1.setMinimumSize(new java.awt.Dimension(27, 27));
            } catch (java.lang.Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjJButton1;
    }

    private JButton getJButtonAbout() {
        if (ivjJButtonAbout == null) {
            try {
                ivjJButtonAbout = new JButton();
                ivjJButtonAbout.setName("JButtonAbout");
                ivjJButtonAbout.setToolTipText("About");
                ivjJButtonAbout.setText("");
                ivjJButtonAbout.setMaximumSize(new java.awt.Dimension(27, 27));
                ivjJButtonAbout.setIcon(new ImageIcon(getClass().getResource("/about.gif")));
                ivjJButtonAbout.setPreferredSize(new java.awt.Dimension(27, 27));
                ivjJButtonAbout.setMinimumSize(new java.awt.Dimension(27, 27));
            } catch (java.lang.Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjJButtonAbout;
    }

    private JButton getJButtonAnalysis() {
        if (ivjJButtonAnalysis == null) {
            try {
                ivjJButtonAnalysis = new JButton();
                ivjJButtonAnalysis.setName("JButtonAnalysis");
                ivjJButtonAnalysis.setToolTipText("Plugin Trace Analysis");
                ivjJButtonAnalysis.setText("");
                ivjJButtonAnalysis.setMaximumSize(new java.awt.Dimension(27, 27));
                ivjJButtonAnalysis.setIcon(new ImageIcon(getClass().getResource("/analysis_view.gif")));
                ivjJButtonAnalysis.setPreferredSize(new java.awt.Dimension(27, 27));
                ivjJButtonAnalysis.setMinimumSize(new java.awt.Dimension(27, 27));
            } catch (java.lang.Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjJButtonAnalysis;
    }

    private JButton getJButtonAnalysisConfig() {
        if (ivjJButtonAnalysisConfig == null) {
            try {
                ivjJButtonAnalysisConfig = new JButton();
                ivjJButtonAnalysisConfig.setName("JButtonAnalysisConfig");
                ivjJButtonAnalysisConfig.setToolTipText("Cluster Topology View");
                ivjJButtonAnalysisConfig.setText("");
                ivjJButtonAnalysisConfig.setMaximumSize(new java.awt.Dimension(27, 27));
                ivjJButtonAnalysisConfig.setIcon(new ImageIcon(getClass().getResource("/tree.gif")));
                ivjJButtonAnalysisConfig.setPreferredSize(new java.awt.Dimension(27, 27));
                ivjJButtonAnalysisConfig.setMinimumSize(new java.awt.Dimension(27, 27));
            } catch (java.lang.Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjJButtonAnalysisConfig;
    }

    private JButton getJButtonAnalyze() {
        if (ivjJButtonAnalyze == null) {
            try {
                ivjJButtonAnalyze = new JButton();
                ivjJButtonAnalyze.setName("JButtonAnalyze");
                ivjJButtonAnalyze.setText("Analyze");
            } catch (java.lang.Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjJButtonAnalyze;
    }

    private JButton getJButtonCancel() {
        if (ivjJButtonCancel == null) {
            try {
                ivjJButtonCancel = new JButton();
                ivjJButtonCancel.setName("JButtonCancel");
                ivjJButtonCancel.setText("Close");
            } catch (java.lang.Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjJButtonCancel;
    }
}

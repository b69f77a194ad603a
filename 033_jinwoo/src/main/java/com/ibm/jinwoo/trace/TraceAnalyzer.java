/*
 * Builds and runs the main window of a desktop tool that loads trace files and opens analysis
 * windows on them. At startup, initialize sends System.out and System.err into a console text
 * area, restores a gzip-serialized Configuration from ta.cfg (or uses defaults), loads keyword
 * definitions from an XML properties file and applies the saved look and feel, then attaches
 * lazily built Swing components and wires listeners last. Menu and button events go through
 * IvjEventHandler, which matches the event source and calls a connEto* wrapper; each wrapper runs
 * a handler and sends any Throwable to handleException. The three open commands give the chosen
 * files to a FileTask with a type code of 0, 1 or 2, and a one-second Timer polls that task to
 * drive the progress dialog. The Options dialog edits both cfg, which is written back on exit when
 * its save flag is set, and the keyword properties, which are saved to disk and read back after
 * every add, update or delete before the custom menus are rebuilt.
 */
package com.ibm.jinwoo.trace;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import com.ibm.jinwoo.heap.HeapFrame;

/**
 * The Swing components are built on demand by the private get* methods and cached in fields, so a
 * getter may be called many times. Several getters read cfg or keywords while they build, so both
 * must be loaded before those getters first run; initialize arranges this and the no-argument
 * constructor depends on it.
 */
public class TraceAnalyzer extends JFrame {
/**
 * Shared by the keyword JList and by the add and delete handlers. After every save those handlers
 * clear this model and refill it from TRACE_LIST, so the list shows the ids that were read back
 * from disk.
 */
public DefaultListModel keywordListModel = new DefaultListModel();
/**
 * Holds the keyword definitions read from PROPERTY_FILE_NAME. TRACE_LIST holds the ids separated
 * by spaces. Each id has keys ending in .menu, .desc, .entry, .exit, .mnemonic, .regex1 and
 * .regex2; for example the id "ejb" uses "ejb.entry" and "ejb.exit". It stays null until
 * initialize calls getProperties.
 */
public java.util.Properties keywords = null;
/**
 * A relative name, so the file is read and written in the process working directory, not in
 * cfg.workingDir.
 */
public final static String PROPERTY_FILE_NAME = "trace.properties.xml";
public final static String TRACE_LIST = "Trace.keyword.list";
/**
 * Makes the three look-and-feel radio buttons mutually exclusive; initialize adds them to the
 * group.
 */
ButtonGroup lookAndFeelGroup = new ButtonGroup();
public TraceInfo ti = new TraceInfo();
/**
 * Both the model and the table are created in getTraceTableFrame. displaySummary and the analysis
 * handlers use a table row index directly as an index into ti.traces, so rows must stay in the
 * order of that list.
 */
public TraceTableModel traceTableModel = null;
public JTable traceTable = null;
public Vector gapVector;
/**
 * The load task from the most recent open command. Each open handler replaces it before it starts
 * the timer, and the timer listener polls whatever task is stored here.
 */
private FileTask oTask;
/**
 * A Swing timer that fires every 1000 ms, created in initialize. The open handlers start it, and
 * its own listener stops it when the task finishes or is cancelled.
 */
private Timer timer;
/**
 * initialize installs this as both System.out and System.err, so println calls and printed stack
 * traces anywhere in the process appear in the console text area.
 */
ConsolePrintStream console;
/**
 * Read from cfgFile at startup, or created fresh. The option getters read it, the Options Save
 * button and the file choosers update it, and it is written back on exit when cfg.save is true.
 */
public Configuration cfg;
/**
 * Gzip-compressed Java serialization of Configuration, relative to the working directory.
 * initialize and saveConfiguration must keep the same layering of streams for the file to read
 * back.
 */
static final String cfgFile = "ta.cfg";
/**
 * The open handlers position and show this, and the timer listener updates it.
 */
JDialogProgress jp;
private javax.swing.JMenuItem ivjAbout_BoxMenuItem = null;
private javax.swing.JMenu ivjAnalyzeMenu = null;
private javax.swing.JMenuItem ivjClear_consoleMenuItem = null;
private javax.swing.JCheckBoxMenuItem ivjConsoleMenuItem = null;
/**
 * initConnections registers this single instance on most menu items, buttons, the slider, the
 * lines field, the keyword list and the frame itself.
 */
IvjEventHandler ivjEventHandler = new IvjEventHandler();
/**
 * Registered only on the items of the two customized-analysis menus. It reads the keyword id from
 * each item's action command.
 */
CustomMenuEventHandler customMenuEventHandler = new CustomMenuEventHandler();
private javax.swing.JMenuItem ivjExitMenuItem = null;
private javax.swing.JMenu ivjFileMenu = null;
private javax.swing.JMenuItem ivjFind_long_pauseMenuItem = null;
private javax.swing.JMenuItem ivjHelp_TopicsMenuItem = null;
private javax.swing.JMenu ivjHelpMenu = null;
private javax.swing.JPanel ivjJFrameContentPane = null;
private javax.swing.JSeparator ivjJSeparator1 = null;
private javax.swing.JMenuItem ivjOpenMenuItem = null;
private javax.swing.JMenuItem ivjOptionMenuItem = null;
private javax.swing.JCheckBoxMenuItem ivjStatusbarMenuItem = null;
private javax.swing.JPanel ivjStatusBarPane = null;
private javax.swing.JLabel ivjStatusMsg1 = null;
private javax.swing.JLabel ivjStatusMsg2 = null;
private javax.swing.JMenuBar ivjTraceAnalyzerJMenuBar = null;
private javax.swing.JPanel ivjTraceAnalyzerPane = null;
private javax.swing.JMenu ivjViewMenu = null;
private javax.swing.JInternalFrame ivjConsoleFrame = null;
private javax.swing.JScrollPane ivjConsoleScrollPane = null;
private javax.swing.JTextArea ivjConsoleTextArea = null;
private javax.swing.JPanel ivjJInternalFrameContentPane = null;
private javax.swing.JScrollPane ivjDetailScrollPane = null;
private javax.swing.JTextPane ivjDetailTextPane = null;
private javax.swing.JPanel ivjJInternalFrameContentPane1 = null;
private javax.swing.JDesktopPane ivjJDesktopPane1 = null;
private javax.swing.JScrollPane ivjTraceListScrollPane = null;
private javax.swing.JMenuItem ivjTraceListGapMenuItem = null;
private javax.swing.JPopupMenu ivjTraceListMenu = null;
private javax.swing.JSplitPane ivjTraceSplitPane = null;
private javax.swing.JInternalFrame ivjTraceTableFrame = null;
private javax.swing.JPanel ivjJDialogContentPane = null;
private javax.swing.JDialog ivjOptionJDialog = null;
private javax.swing.JLabel ivjJLabel1 = null;
private javax.swing.JLabel ivjJLabel2 = null;
private javax.swing.JSlider ivjLinesJSlider = null;
private javax.swing.JTextField ivjLinesJTextField = null;
private javax.swing.JTextField ivjThresholdJTextField = null;
private javax.swing.JPanel ivjLookAndFeelPanel = null;
private javax.swing.JRadioButton ivjMetalRadioButton = null;
private javax.swing.JRadioButton ivjMotifRadioButton = null;
private javax.swing.JCheckBox ivjSaveCheckBox = null;
private javax.swing.JRadioButton ivjSystemRadioButton = null;
private javax.swing.JCheckBox ivjVerboseCheckBox = null;
private javax.swing.JButton ivjBrowseButton = null;
private javax.swing.JTextField ivjDefaultPath = null;
private javax.swing.JLabel ivjJLabel11 = null;
private javax.swing.JButton ivjSaveJButton = null;
private javax.swing.JMenuItem ivjLongRequestMenuItem = null;
private javax.swing.JMenuItem ivjAnalyzeLongRequestMenuItem = null;
private javax.swing.JMenuItem ivjMethodMenuItem = null;
private javax.swing.JMenuItem ivjAnalyzeMethodMenuItem = null;
private javax.swing.JMenuItem ivjOpenPluginMenuItem = null;
private javax.swing.JLabel ivjJLabel12 = null;
private javax.swing.JTabbedPane ivjAdvancedPane = null;
private javax.swing.JPanel ivjBasic = null;
private javax.swing.JPanel ivjOptionsPanel = null;
private javax.swing.JLabel ivjJLabelDescription = null;
private javax.swing.JLabel ivjJLabelEntry = null;
private javax.swing.JLabel ivjJLabelExit = null;
private javax.swing.JLabel ivjJLabelName = null;
private javax.swing.JTextField ivjJTextEntry = null;
private javax.swing.JTextField ivjJTextExit = null;
private javax.swing.JTextField ivjJTextName = null;
private javax.swing.JTextArea ivjJTextAreaDescription = null;
private javax.swing.JButton ivjJButtonAdd = null;
private javax.swing.JButton ivjJButtonDelete = null;
private javax.swing.JButton ivjJButtonNew = null;
private javax.swing.JLabel ivjJLabelList = null;
private javax.swing.JList ivjJListKeyword = null;
private javax.swing.JScrollPane ivjJScrollPaneDescription = null;
private javax.swing.JLabel ivjJLabelMenu = null;
private javax.swing.JTextField ivjJTextMenu = null;
private javax.swing.JLabel ivjJLabel121 = null;
private javax.swing.JMenu ivjJMenuCustom = null;
private javax.swing.JButton ivjJButtonUpdate = null;
private javax.swing.JScrollPane ivjJScrollPaneKeywordList = null;
private javax.swing.JLabel ivjJLabelMenuMnemonic = null;
private javax.swing.JTextField ivjJTextMenuMnemonic = null;
private javax.swing.JMenu ivjJMenuSubCustom = null;
private javax.swing.JCheckBox ivjThreadCheckBox = null;
private javax.swing.JSeparator ivjJSeparator2 = null;
private javax.swing.JSeparator ivjJSeparator3 = null;
private javax.swing.JMenuItem ivjOpenWMQJMS = null;
/**
 * Dispatches by comparing e.getSource() with the cached component returned by each getter. The
 * identity test works because a getter returns the same instance on every call after the first.
 * The checks are separate ifs, but every source is a different object, so one event runs at most
 * one branch.
 */
class IvjEventHandler implements java.awt.event.ActionListener, java.awt.event.KeyListener, java.awt.event.MouseListener, java.awt.event.WindowListener, javax.swing.event.ChangeListener, javax.swing.event.ListSelectionListener {
/**
 * Some pairs lead to the same handler: the Analysis-menu items and their popup copies both open
 * gap, request and method frames, through different connEto* wrappers.
 */
public void actionPerformed(java.awt.event.ActionEvent e) {
	if (e.getSource() == TraceAnalyzer.this.getAbout_BoxMenuItem()) 
		connEtoC2(e);
	if (e.getSource() == TraceAnalyzer.this.getOpenMenuItem()) 
		connEtoC3(e);
	if (e.getSource() == TraceAnalyzer.this.getFind_long_pauseMenuItem()) 
		connEtoC4(e);
	if (e.getSource() == TraceAnalyzer.this.getTraceListGapMenuItem()) 
		connEtoC5(e);
	if (e.getSource() == TraceAnalyzer.this.getOptionMenuItem()) 
		connEtoM2(e);
	if (e.getSource() == TraceAnalyzer.this.getSaveJButton()) 
		connEtoM5(e);
	if (e.getSource() == TraceAnalyzer.this.getBrowseButton()) 
		connEtoC6(e);
	if (e.getSource() == TraceAnalyzer.this.getExitMenuItem()) 
		connEtoC8(e);
	if (e.getSource() == TraceAnalyzer.this.getClear_consoleMenuItem()) 
		connEtoM1(e);
	if (e.getSource() == TraceAnalyzer.this.getLongRequestMenuItem()) 
		connEtoC9(e);
	if (e.getSource() == TraceAnalyzer.this.getAnalyzeLongRequestMenuItem()) 
		connEtoC10(e);
	if (e.getSource() == TraceAnalyzer.this.getMethodMenuItem()) 
		connEtoC11(e);
	if (e.getSource() == TraceAnalyzer.this.getAnalyzeMethodMenuItem()) 
		connEtoC12(e);
	if (e.getSource() == TraceAnalyzer.this.getStatusbarMenuItem()) 
		connEtoC1(e);
	if (e.getSource() == TraceAnalyzer.this.getConsoleMenuItem()) 
		connEtoC13(e);
	if (e.getSource() == TraceAnalyzer.this.getOpenPluginMenuItem()) 
		connEtoC14(e);
	if (e.getSource() == TraceAnalyzer.this.getJButtonNew()) 
		connEtoM40(e);
	if (e.getSource() == TraceAnalyzer.this.getJButtonAdd()) 
		connEtoC16(e);
	if (e.getSource() == TraceAnalyzer.this.getJButtonDelete()) 
		connEtoC17(e);
	if (e.getSource() == TraceAnalyzer.this.getJButtonUpdate()) 
		connEtoC18(e);
	if (e.getSource() == TraceAnalyzer.this.getHelp_TopicsMenuItem()) 
		connEtoC19(e);
	if (e.getSource() == TraceAnalyzer.this.getOpenWMQJMS()) 
		connEtoC20(e);
};
/**
 * All three key callbacks resync the slider from the text. Swing calls keyPressed and keyTyped
 * before the typed character enters the field, so those calls parse the previous text; keyReleased
 * is the one that sees the new value.
 */
public void keyPressed(java.awt.event.KeyEvent e) {
	if (e.getSource() == TraceAnalyzer.this.getLinesJTextField()) 
		connEtoM4();
};
public void keyReleased(java.awt.event.KeyEvent e) {
	if (e.getSource() == TraceAnalyzer.this.getLinesJTextField()) 
		connEtoM4();
};
public void keyTyped(java.awt.event.KeyEvent e) {
	if (e.getSource() == TraceAnalyzer.this.getLinesJTextField()) 
		connEtoM4();
};
/**
 * Only mouseEntered and mouseExited do work, and they only swap the texts of the two status bar
 * labels.
 */
public void mouseClicked(java.awt.event.MouseEvent e) {};
/**
 * Entering a menu or item writes its title and a short description into the status labels. The
 * matching mouseExited branch puts the default texts back.
 */
public void mouseEntered(java.awt.event.MouseEvent e) {
	if (e.getSource() == TraceAnalyzer.this.getFileMenu()) 
		connEtoM8(e);
	if (e.getSource() == TraceAnalyzer.this.getAnalyzeMenu()) 
		connEtoM9(e);
	if (e.getSource() == TraceAnalyzer.this.getHelpMenu()) 
		connEtoM10(e);
	if (e.getSource() == TraceAnalyzer.this.getViewMenu()) 
		connEtoM11(e);
	if (e.getSource() == TraceAnalyzer.this.getOpenMenuItem()) 
		connEtoM16(e);
	if (e.getSource() == TraceAnalyzer.this.getExitMenuItem()) 
		connEtoM17(e);
	if (e.getSource() == TraceAnalyzer.this.getHelp_TopicsMenuItem()) 
		connEtoM20(e);
	if (e.getSource() == TraceAnalyzer.this.getAbout_BoxMenuItem()) 
		connEtoM22(e);
	if (e.getSource() == TraceAnalyzer.this.getOptionMenuItem()) 
		connEtoM24(e);
	if (e.getSource() == TraceAnalyzer.this.getClear_consoleMenuItem()) 
		connEtoM26(e);
	if (e.getSource() == TraceAnalyzer.this.getStatusbarMenuItem()) 
		connEtoM28(e);
	if (e.getSource() == TraceAnalyzer.this.getConsoleMenuItem()) 
		connEtoM30(e);
	if (e.getSource() == TraceAnalyzer.this.getFind_long_pauseMenuItem()) 
		connEtoM32(e);
	if (e.getSource() == TraceAnalyzer.this.getAnalyzeLongRequestMenuItem()) 
		connEtoM34(e);
	if (e.getSource() == TraceAnalyzer.this.getAnalyzeMethodMenuItem()) 
		connEtoM36(e);
	if (e.getSource() == TraceAnalyzer.this.getOpenPluginMenuItem()) 
		connEtoM38(e);
};
public void mouseExited(java.awt.event.MouseEvent e) {
	if (e.getSource() == TraceAnalyzer.this.getFileMenu()) 
		connEtoM12(e);
	if (e.getSource() == TraceAnalyzer.this.getAnalyzeMenu()) 
		connEtoM13(e);
	if (e.getSource() == TraceAnalyzer.this.getViewMenu()) 
		connEtoM14(e);
	if (e.getSource() == TraceAnalyzer.this.getHelpMenu()) 
		connEtoM15(e);
	if (e.getSource() == TraceAnalyzer.this.getOpenMenuItem()) 
		connEtoM18(e);
	if (e.getSource() == TraceAnalyzer.this.getExitMenuItem()) 
		connEtoM19(e);
	if (e.getSource() == TraceAnalyzer.this.getHelp_TopicsMenuItem()) 
		connEtoM21(e);
	if (e.getSource() == TraceAnalyzer.this.getAbout_BoxMenuItem()) 
		connEtoM23(e);
	if (e.getSource() == TraceAnalyzer.this.getOptionMenuItem()) 
		connEtoM25(e);
	if (e.getSource() == TraceAnalyzer.this.getClear_consoleMenuItem()) 
		connEtoM27(e);
	if (e.getSource() == TraceAnalyzer.this.getStatusbarMenuItem()) 
		connEtoM29(e);
	if (e.getSource() == TraceAnalyzer.this.getConsoleMenuItem()) 
		connEtoM31(e);
	if (e.getSource() == TraceAnalyzer.this.getFind_long_pauseMenuItem()) 
		connEtoM33(e);
	if (e.getSource() == TraceAnalyzer.this.getAnalyzeLongRequestMenuItem()) 
		connEtoM35(e);
	if (e.getSource() == TraceAnalyzer.this.getAnalyzeMethodMenuItem()) 
		connEtoM37(e);
	if (e.getSource() == TraceAnalyzer.this.getOpenPluginMenuItem()) 
		connEtoM39(e);
};
public void mousePressed(java.awt.event.MouseEvent e) {};
public void mouseReleased(java.awt.event.MouseEvent e) {};
/**
 * Moving the slider copies its value into the lines text field. setText raises no key events, so
 * this does not loop back into connEtoM4.
 */
public void stateChanged(javax.swing.event.ChangeEvent e) {
	if (e.getSource() == TraceAnalyzer.this.getLinesJSlider()) 
		connEtoM6(e);
};
/**
 * Selecting a keyword id loads that id's stored definition into the editor fields.
 */
public void valueChanged(javax.swing.event.ListSelectionEvent e) {
	if (e.getSource() == TraceAnalyzer.this.getJListKeyword()) 
		connEtoC15(e);
};
public void windowActivated(java.awt.event.WindowEvent e) {};
public void windowClosed(java.awt.event.WindowEvent e) {};
/**
 * The frame uses DO_NOTHING_ON_CLOSE, so the close button has no effect except through this call,
 * which asks for confirmation before exiting.
 */
public void windowClosing(java.awt.event.WindowEvent e) {
	if (e.getSource() == TraceAnalyzer.this) 
		connEtoC7(e);
};
public void windowDeactivated(java.awt.event.WindowEvent e) {};
public void windowDeiconified(java.awt.event.WindowEvent e) {};
public void windowIconified(java.awt.event.WindowEvent e) {};
public void windowOpened(java.awt.event.WindowEvent e) {};
};
/**
 * These two check boxes hold the entry and exit "Regular expression" flags, which the add and
 * update handlers store as .regex1 and .regex2.
 */
private javax.swing.JCheckBox ivjJCheckBox1 = null;
private javax.swing.JCheckBox ivjJCheckBox2 = null;

/**
 * The working constructor. initialize loads the configuration and keywords and then builds and
 * wires the whole UI.
 */
public TraceAnalyzer() {
	super();
	initialize();
}

/**
 * Sets only the title and does not call initialize, so cfg, keywords, the menu bar, the content
 * pane and the listeners all stay unset.
 */
public TraceAnalyzer(String title) {
	super(title);
}

/**
 * Lets the user pick the default directory from the Basic options tab and copies the choice into
 * both cfg and the path field.
 */
public void browseButton_ActionPerformed(java.awt.event.ActionEvent actionEvent) {
	JFileChooser fc;
	// Starts in the saved working directory, or in the JVM's user.dir when none is saved.
	if(cfg.workingDir == null) {
    fc = new JFileChooser(System.getProperty("user.dir"));
	} else {
    fc = new JFileChooser(cfg.workingDir);
	}
    fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
    JDialog jd = new JDialog(this);
    fc.showDialog(jd, "Default directory");
    File f = fc.getSelectedFile();

    // A null selection means the chooser was dismissed without a choice, so nothing changes.
    if(f==null) return;
    if(!f.exists()) {
      JOptionPane.showMessageDialog(
        this,
        "Directory not found:"+f.getAbsoluteFile(),
        "Directory Open Error",
        JOptionPane.WARNING_MESSAGE);
      return;
    }
    // cfg.workingDir changes here at once, before Save is pressed. The Save button later sets it
    // again from the DefaultPath text, so both agree unless that text is edited by hand
    // afterwards.
    cfg.workingDir = fc.getSelectedFile();
    getDefaultPath().setText(cfg.workingDir.getAbsolutePath());
}

/**
 * Each connEto* wrapper calls one handler inside try/catch on Throwable, so a runtime error in a
 * handler is printed through handleException instead of being thrown on the event dispatch thread.
 */
private void connEtoC1(java.awt.event.ActionEvent arg1) {
	try {
		this.viewStatusBar();
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}

/**
 * The Analysis-menu copy of "Request response"; connEtoC9 serves the popup copy with the same
 * handler.
 */
private void connEtoC10(java.awt.event.ActionEvent arg1) {
	try {
		this.longRequestMenuItem_ActionPerformed(arg1);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}

private void connEtoC11(java.awt.event.ActionEvent arg1) {
	try {
		this.methodMenuItem_ActionPerformed(arg1);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}

/**
 * The Analysis-menu "Method Duration" item; connEtoC11 runs the same handler for the popup copy.
 */
private void connEtoC12(java.awt.event.ActionEvent arg1) {
	try {
		this.methodMenuItem_ActionPerformed(arg1);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}

private void connEtoC13(java.awt.event.ActionEvent arg1) {
	try {
		this.consoleMenuItem_ActionPerformed(arg1);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}

private void connEtoC14(java.awt.event.ActionEvent arg1) {
	try {
		this.openPluginMenuItem_ActionPerformed(arg1);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}

private void connEtoC15(javax.swing.event.ListSelectionEvent arg1) {
	try {
		this.jListKeyword_ValueChanged(arg1);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}

private void connEtoC16(java.awt.event.ActionEvent arg1) {
	try {
		this.jButtonAdd_ActionPerformed(arg1);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}

private void connEtoC17(java.awt.event.ActionEvent arg1) {
	try {
		this.jButtonDelete_ActionPerformed(arg1);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}

private void connEtoC18(java.awt.event.ActionEvent arg1) {
	try {
		this.jButtonUpdate_ActionPerformed(arg1);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}

private void connEtoC19(java.awt.event.ActionEvent arg1) {
	try {
		this.help_TopicsMenuItem_ActionPerformed(arg1);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}

private void connEtoC2(java.awt.event.ActionEvent arg1) {
	try {
		this.showAboutBox();
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}

private void connEtoC20(java.awt.event.ActionEvent arg1) {
	try {
		this.openWMQJMS_ActionPerformed(arg1);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}

private void connEtoC3(java.awt.event.ActionEvent arg1) {
	try {
		this.openMenuItem_ActionPerformed(arg1);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}

private void connEtoC4(java.awt.event.ActionEvent arg1) {
	try {
		this.find_long_pauseMenuItem_ActionPerformed(arg1);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}

/**
 * The popup "Trace Gap" item; connEtoC4 runs the same handler for the Analysis-menu copy.
 */
private void connEtoC5(java.awt.event.ActionEvent arg1) {
	try {
		this.find_long_pauseMenuItem_ActionPerformed(arg1);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}

private void connEtoC6(java.awt.event.ActionEvent arg1) {
	try {
		this.browseButton_ActionPerformed(arg1);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}

private void connEtoC7(java.awt.event.WindowEvent arg1) {
	try {
		this.traceAnalyzer_WindowClosing(arg1);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}

/**
 * The Exit menu passes null as the event. traceAnalyzer_WindowClosing never reads its argument, so
 * Exit and the window close button behave the same.
 */
private void connEtoC8(java.awt.event.ActionEvent arg1) {
	try {
		this.traceAnalyzer_WindowClosing(null);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}

private void connEtoC9(java.awt.event.ActionEvent arg1) {
	try {
		this.longRequestMenuItem_ActionPerformed(arg1);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}

/**
 * Clears only the visible text. cfg.consoleText keeps its old value until saveConfiguration copies
 * the area again at exit.
 */
private void connEtoM1(java.awt.event.ActionEvent arg1) {
	try {
		this.getConsoleTextArea().setText("");
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}

private void connEtoM10(java.awt.event.MouseEvent arg1) {
	try {
		this.getStatusMsg1().setText("Help");
		this.getStatusMsg2().setText("Help Topic / About");
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}

private void connEtoM11(java.awt.event.MouseEvent arg1) {
	try {
		this.getStatusMsg1().setText("View");
		this.getStatusMsg2().setText("Option / Clear Console / Statusbar / Console");
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}

/**
 * Every mouseExited wrapper restores "Command" and "Help", the same texts that getStatusMsg1 and
 * getStatusMsg2 start with.
 */
private void connEtoM12(java.awt.event.MouseEvent arg1) {
	try {
		this.getStatusMsg1().setText("Command");
		this.getStatusMsg2().setText("Help");
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}

private void connEtoM13(java.awt.event.MouseEvent arg1) {
	try {
		this.getStatusMsg1().setText("Command");
		this.getStatusMsg2().setText("Help");
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}

private void connEtoM14(java.awt.event.MouseEvent arg1) {
	try {
		this.getStatusMsg1().setText("Command");
		this.getStatusMsg2().setText("Help");
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}

private void connEtoM15(java.awt.event.MouseEvent arg1) {
	try {
		this.getStatusMsg1().setText("Command");
		this.getStatusMsg2().setText("Help");
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}

private void connEtoM16(java.awt.event.MouseEvent arg1) {
	try {
		this.getStatusMsg1().setText("Open");
		this.getStatusMsg2().setText("Open Files");
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}

private void connEtoM17(java.awt.event.MouseEvent arg1) {
	try {
		this.getStatusMsg1().setText("Exit");
		this.getStatusMsg2().setText("Exit Tool");
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}

private void connEtoM18(java.awt.event.MouseEvent arg1) {
	try {
		this.getStatusMsg1().setText("Command");
		this.getStatusMsg2().setText("Help");
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}

private void connEtoM19(java.awt.event.MouseEvent arg1) {
	try {
		this.getStatusMsg1().setText("Command");
		this.getStatusMsg2().setText("Help");
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}

/**
 * Positions the modal options dialog relative to the main frame and shows it.
 */
private void connEtoM2(java.awt.event.ActionEvent arg1) {
	try {
    Dimension dialogSize = this.getOptionJDialog().getPreferredSize();
    Dimension frameSize = this.getSize();
    Point frameLocation = this.getLocation();        
    // The x offset is a quarter of the width difference and the y offset a sixth of the height
    // difference. Example: a 678x466 frame at (100,50) and a 597x733 dialog give x = 81/4 + 100 =
    // 120 and y = -267/6 + 50 = 6, because Java integer division truncates -44.5 to -44, so a
    // taller dialog starts above the frame's top.
    this.getOptionJDialog().setLocation((frameSize.width-dialogSize.width)/4+frameLocation.x, (frameSize.height-dialogSize.height)/6+frameLocation.y);
    // Blocks until the dialog is closed, because getOptionJDialog makes it modal.
    this.getOptionJDialog().show();
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}

private void connEtoM20(java.awt.event.MouseEvent arg1) {
	try {
		this.getStatusMsg1().setText("Help Topics");
		this.getStatusMsg2().setText("Help Documents");
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}

private void connEtoM21(java.awt.event.MouseEvent arg1) {
	try {
		this.getStatusMsg1().setText("Command");
		this.getStatusMsg2().setText("Help");
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}

private void connEtoM22(java.awt.event.MouseEvent arg1) {
	try {
		this.getStatusMsg1().setText("About");
		this.getStatusMsg2().setText("Tool Information");
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}

private void connEtoM23(java.awt.event.MouseEvent arg1) {
	try {
		this.getStatusMsg1().setText("Command");
		this.getStatusMsg2().setText("Help");
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}

private void connEtoM24(java.awt.event.MouseEvent arg1) {
	try {
		this.getStatusMsg1().setText("Option");
		this.getStatusMsg2().setText("Change configuration");
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}

private void connEtoM25(java.awt.event.MouseEvent arg1) {
	try {
		this.getStatusMsg1().setText("Command");
		this.getStatusMsg2().setText("Help");
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}

private void connEtoM26(java.awt.event.MouseEvent arg1) {
	try {
		this.getStatusMsg1().setText("Clear Console");
		this.getStatusMsg2().setText("Clear Content in Console");
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}

private void connEtoM27(java.awt.event.MouseEvent arg1) {
	try {
		this.getStatusMsg1().setText("Command");
		this.getStatusMsg2().setText("Help");
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}

private void connEtoM28(java.awt.event.MouseEvent arg1) {
	try {
		this.getStatusMsg1().setText("Status Bar");
		this.getStatusMsg2().setText("Hide and Show");
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}

private void connEtoM29(java.awt.event.MouseEvent arg1) {
	try {
		this.getStatusMsg1().setText("Command");
		this.getStatusMsg2().setText("Help");
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}

private void connEtoM30(java.awt.event.MouseEvent arg1) {
	try {
		this.getStatusMsg1().setText("Console");
		this.getStatusMsg2().setText("Hide and Show");
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}

private void connEtoM31(java.awt.event.MouseEvent arg1) {
	try {
		this.getStatusMsg1().setText("Command");
		this.getStatusMsg2().setText("Help");
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}

private void connEtoM32(java.awt.event.MouseEvent arg1) {
	try {
		this.getStatusMsg1().setText("Delay");
		this.getStatusMsg2().setText("Find long pause between traces");
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}

private void connEtoM33(java.awt.event.MouseEvent arg1) {
	try {
		this.getStatusMsg1().setText("Command");
		this.getStatusMsg2().setText("Help");
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}

private void connEtoM34(java.awt.event.MouseEvent arg1) {
	try {
		this.getStatusMsg1().setText("Request Response");
		this.getStatusMsg2().setText("Find long request");
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}

private void connEtoM35(java.awt.event.MouseEvent arg1) {
	try {
		this.getStatusMsg1().setText("Command");
		this.getStatusMsg2().setText("Help");
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}

private void connEtoM36(java.awt.event.MouseEvent arg1) {
	try {
		this.getStatusMsg1().setText("Method Duration");
		this.getStatusMsg2().setText("Find long duration between method entry and exit");
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}

private void connEtoM37(java.awt.event.MouseEvent arg1) {
	try {
		this.getStatusMsg1().setText("Command");
		this.getStatusMsg2().setText("Help");
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}

private void connEtoM38(java.awt.event.MouseEvent arg1) {
	try {
		this.getStatusMsg1().setText("Open HTTP Plugin Trace");
		this.getStatusMsg2().setText("WebSphere Application Server HTTP Plugin Trace Files");
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}

private void connEtoM39(java.awt.event.MouseEvent arg1) {
	try {
		this.getStatusMsg1().setText("Command");
		this.getStatusMsg2().setText("Help");
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}

/**
 * Copies the lines text into the slider. Because the slider model keeps its value inside the
 * range, 0 to 100 for a default JSlider, typing 250 moves the slider to 100, and the resulting
 * change event rewrites the field as "100".
 */
private void connEtoM4() {
	try {
		this.getLinesJSlider().setValue(Integer.parseInt(this.getLinesJTextField().getText()));
	} catch (java.lang.Throwable ivjExc) {
    // An empty field returns quietly, so the user can clear the field while typing. This check
    // runs before the NumberFormatException test, so an empty field never produces the warning.
    if(getLinesJTextField().getText().length() == 0) return;
    if(ivjExc instanceof NumberFormatException) {
      JOptionPane.showMessageDialog(
        this,
        "Invalid Number : "+getLinesJTextField().getText(),
        "Invalid ratio",
        JOptionPane.WARNING_MESSAGE);
      // Clearing the text means the next key event reaches the empty-text return instead of
      // repeating the warning.
      getLinesJTextField().setText("");
      return;
    }
		handleException(ivjExc);
	}
}

/**
 * Clears the editor so a new id can be typed and added. clearSelection fires a selection event
 * with index -1, which jListKeyword_ValueChanged ignores. The two regular expression check boxes
 * keep their current state.
 */
private void connEtoM40(java.awt.event.ActionEvent arg1) {
	try {
		this.getJTextName().setText("");
		this.getJTextEntry().setText("");
		this.getJTextAreaDescription().setText("");
		this.getJTextExit().setText("");
		this.getJTextMenu().setText("");
		this.getJTextMenuMnemonic().setText("");
		this.getJListKeyword().clearSelection();
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}

/**
 * The Options Save button: copies the Basic tab into cfg and closes the dialog.
 */
private void connEtoM5(java.awt.event.ActionEvent arg1) {
	try {
    // Stores 0, 1 or 2, the same codes that initialize and getJDialogContentPane switch on.
    // LookAndFeelListener already applied the look itself when the button was clicked; this line
    // only records the choice.
    if(this.getMetalRadioButton().isSelected()) cfg.lookAndFeel=0;
    if(this.getMotifRadioButton().isSelected()) cfg.lookAndFeel=1;
    if(this.getSystemRadioButton().isSelected()) cfg.lookAndFeel=2;
		cfg.sameThread = getThreadCheckBox().isSelected();
		cfg.verbose = getVerboseCheckBox().isSelected();
		cfg.save = getSaveCheckBox().isSelected();
		// If lines or threshold is not a whole number, parseInt throws, handleException prints the
		// error and the dialog stays open. The fields assigned above are already changed in cfg,
		// and when only the threshold is bad cfg.lines is changed too.
		cfg.lines = Integer.parseInt(getLinesJTextField().getText());
		cfg.threshold = Integer.parseInt(getThresholdJTextField().getText());
		cfg.workingDir = new File(getDefaultPath().getText());
    // The new values reach disk only at exit through saveConfiguration, and only when cfg.save is
    // true.
    this.getOptionJDialog().dispose();
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}

private void connEtoM6(javax.swing.event.ChangeEvent arg1) {
	try {
		this.getLinesJTextField().setText(String.valueOf(this.getLinesJSlider().getValue()));
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}

private void connEtoM8(java.awt.event.MouseEvent arg1) {
	try {
		this.getStatusMsg1().setText("File");
		this.getStatusMsg2().setText("Open File / Exit");
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}

private void connEtoM9(java.awt.event.MouseEvent arg1) {
	try {
		this.getStatusMsg1().setText("Analysis");
		this.getStatusMsg2().setText("Delay / Request Response / Method Duration");
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}

/**
 * Switches the console frame between iconified and restored; the frame stays in the desktop either
 * way. A vetoed change only prints the stack trace.
 */
public void consoleMenuItem_ActionPerformed(java.awt.event.ActionEvent actionEvent) {
  try {
  this.getConsoleFrame().setIcon(!this.getConsoleFrame().isIcon());
  } catch (java.beans.PropertyVetoException e) {
      e.printStackTrace();
  }
}

/**
 * Shows the summary text of the trace in the given table row. Negative rows, such as -1 for no
 * selection, are ignored.
 */
public void displaySummary(int row) {
  if(row < 0) return;
  // The row is used directly as the list index, so row 3 shows the fourth trace's summary. This
  // holds only while the table lists traces in list order.
  Trace t = (Trace) ti.traces.get(row);
  this.getDetailTextPane().setText(t.summary);
  // Moving the caret to 0 scrolls the detail pane to the top of the new summary instead of keeping
  // the old scroll position.
  this.getDetailTextPane().setCaretPosition(0);
}

/**
 * Opens one GapFrame for each selected row, titled with that row's column 0 value. With rows 0 and
 * 2 selected, two frames open, for the first and third traces, and the last one added ends up
 * active.
 */
public void find_long_pauseMenuItem_ActionPerformed(java.awt.event.ActionEvent actionEvent) {
  int[] rowindices = traceTable.getSelectedRows();
  if(rowindices.length==0) {
    JOptionPane.showMessageDialog(this,"Please select a trace file", "Information" , JOptionPane.INFORMATION_MESSAGE);
    return;
  }
  for(int i=0;i<rowindices.length;i++) {
    GapFrame gf = new GapFrame("Gap Analysis : "+traceTable.getValueAt(rowindices[i],0),(Trace)ti.traces.get(rowindices[i]),this);
    this.getJDesktopPane1().add(gf);
    this.getJDesktopPane1().getDesktopManager().activateFrame(gf);
    gf.show();
  }
}

/**
 * Like the other private component getters here, this one builds its component on the first call
 * and caches it in the field; later calls return that instance, which IvjEventHandler's identity
 * tests rely on. A failure while building is printed and the partly set up field is still
 * returned.
 */
private javax.swing.JMenuItem getAbout_BoxMenuItem() {
	if (ivjAbout_BoxMenuItem == null) {
		try {
			ivjAbout_BoxMenuItem = new javax.swing.JMenuItem();
			ivjAbout_BoxMenuItem.setName("About_BoxMenuItem");
			ivjAbout_BoxMenuItem.setMnemonic('A');
			ivjAbout_BoxMenuItem.setText("About");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjAbout_BoxMenuItem;
}

/**
 * Two tabs: "Basic" holds the general options, and "Advanced" holds the keyword editor built by
 * getJDialogContentPane.
 */
private javax.swing.JTabbedPane getAdvancedPane() {
	if (ivjAdvancedPane == null) {
		try {
			ivjAdvancedPane = new javax.swing.JTabbedPane();
			ivjAdvancedPane.setName("AdvancedPane");
			ivjAdvancedPane.insertTab("Basic", null, getBasic(), null, 0);
			ivjAdvancedPane.insertTab("Advanced", null, getJDialogContentPane(), null, 1);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjAdvancedPane;
}

/**
 * The Analysis menu lists Method Duration, Request response and Trace Gap in that order; the popup
 * menu holds separate copies of the same commands.
 */
private javax.swing.JMenu getAnalyzeMenu() {
	if (ivjAnalyzeMenu == null) {
		try {
			ivjAnalyzeMenu = new javax.swing.JMenu();
			ivjAnalyzeMenu.setName("AnalyzeMenu");
			ivjAnalyzeMenu.setMnemonic('A');
			ivjAnalyzeMenu.setText("Analysis");
			ivjAnalyzeMenu.add(getAnalyzeMethodMenuItem());
			ivjAnalyzeMenu.add(getAnalyzeLongRequestMenuItem());
			ivjAnalyzeMenu.add(getFind_long_pauseMenuItem());
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjAnalyzeMenu;
}

/**
 * Uses a null layout, so each child is placed by the setBounds call in its own getter. The
 * getBasic() calls inside the body return the field that was just assigned instead of recursing.
 * Building the children reads cfg, so cfg must exist first.
 */
private javax.swing.JPanel getBasic() {
	if (ivjBasic == null) {
		try {
			ivjBasic = new javax.swing.JPanel();
			ivjBasic.setName("Basic");
			ivjBasic.setLayout(null);
			getBasic().add(getSaveCheckBox(), getSaveCheckBox().getName());
			getBasic().add(getVerboseCheckBox(), getVerboseCheckBox().getName());
			getBasic().add(getLinesJSlider(), getLinesJSlider().getName());
			getBasic().add(getJLabel2(), getJLabel2().getName());
			getBasic().add(getJLabel12(), getJLabel12().getName());
			getBasic().add(getThresholdJTextField(), getThresholdJTextField().getName());
			getBasic().add(getJLabel1(), getJLabel1().getName());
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

private javax.swing.JButton getBrowseButton() {
	if (ivjBrowseButton == null) {
		try {
			ivjBrowseButton = new javax.swing.JButton();
			ivjBrowseButton.setName("BrowseButton");
			ivjBrowseButton.setMnemonic('B');
			ivjBrowseButton.setText("Browse");
			ivjBrowseButton.setBounds(451, 38, 85, 25);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjBrowseButton;
}

private javax.swing.JMenuItem getClear_consoleMenuItem() {
	if (ivjClear_consoleMenuItem == null) {
		try {
			ivjClear_consoleMenuItem = new javax.swing.JMenuItem();
			ivjClear_consoleMenuItem.setName("Clear_consoleMenuItem");
			ivjClear_consoleMenuItem.setMnemonic('C');
			ivjClear_consoleMenuItem.setText("Clear console");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjClear_consoleMenuItem;
}

/**
 * The console's bounds are relative to the desktop pane. Its top at y 280 sits just below the
 * trace list frame, which ends at 4 + 268 = 272.
 */
private javax.swing.JInternalFrame getConsoleFrame() {
	if (ivjConsoleFrame == null) {
		try {
			ivjConsoleFrame = new javax.swing.JInternalFrame();
			ivjConsoleFrame.setName("ConsoleFrame");
			ivjConsoleFrame.setTitle("Console");
			ivjConsoleFrame.setIconifiable(true);
			ivjConsoleFrame.setVisible(true);
			ivjConsoleFrame.setBounds(12, 280, 654, 138);
			ivjConsoleFrame.setMaximizable(true);
			ivjConsoleFrame.setResizable(true);
			getConsoleFrame().setContentPane(getJInternalFrameContentPane());
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjConsoleFrame;
}

/**
 * Starts checked, matching the console frame, which is created visible and not iconified.
 */
private javax.swing.JCheckBoxMenuItem getConsoleMenuItem() {
	if (ivjConsoleMenuItem == null) {
		try {
			ivjConsoleMenuItem = new javax.swing.JCheckBoxMenuItem();
			ivjConsoleMenuItem.setName("ConsoleMenuItem");
			ivjConsoleMenuItem.setSelected(true);
			ivjConsoleMenuItem.setMnemonic('n');
			ivjConsoleMenuItem.setText("Console");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjConsoleMenuItem;
}

private javax.swing.JScrollPane getConsoleScrollPane() {
	if (ivjConsoleScrollPane == null) {
		try {
			ivjConsoleScrollPane = new javax.swing.JScrollPane();
			ivjConsoleScrollPane.setName("ConsoleScrollPane");
			getConsoleScrollPane().setViewportView(getConsoleTextArea());
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjConsoleScrollPane;
}

/**
 * Read-only. Text arrives through ConsolePrintStream and, at startup, from cfg.consoleText.
 */
private javax.swing.JTextArea getConsoleTextArea() {
	if (ivjConsoleTextArea == null) {
		try {
			ivjConsoleTextArea = new javax.swing.JTextArea();
			ivjConsoleTextArea.setName("ConsoleTextArea");
			ivjConsoleTextArea.setBounds(0, 0, 245, 107);
			ivjConsoleTextArea.setEditable(false);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjConsoleTextArea;
}

/**
 * Starts with the saved working directory. If cfg.workingDir is null, the NullPointerException
 * goes to handleException and the field, which is already assigned, is returned without text.
 */
private javax.swing.JTextField getDefaultPath() {
	if (ivjDefaultPath == null) {
		try {
			ivjDefaultPath = new javax.swing.JTextField();
			ivjDefaultPath.setName("DefaultPath");
			ivjDefaultPath.setBounds(153, 38, 281, 25);
			getDefaultPath().setText(cfg.workingDir.getAbsolutePath());
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjDefaultPath;
}

private javax.swing.JScrollPane getDetailScrollPane() {
	if (ivjDetailScrollPane == null) {
		try {
			ivjDetailScrollPane = new javax.swing.JScrollPane();
			ivjDetailScrollPane.setName("DetailScrollPane");
			getDetailScrollPane().setViewportView(getDetailTextPane());
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjDetailScrollPane;
}

/**
 * Read-only. displaySummary replaces its whole text each time the table selection changes.
 */
private javax.swing.JTextPane getDetailTextPane() {
	if (ivjDetailTextPane == null) {
		try {
			ivjDetailTextPane = new javax.swing.JTextPane();
			ivjDetailTextPane.setName("DetailTextPane");
			ivjDetailTextPane.setBounds(0, 0, 11, 6);
			ivjDetailTextPane.setEditable(false);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjDetailTextPane;
}

/**
 * Returns the raw entry keyword of an id, for example the value of "ejb.entry" for the key "ejb".
 * Returns null when the keywords are not loaded or the id has no entry.
 */
public String getEntryKeyword(String key) {
	if(keywords==null) return null;
	return keywords.getProperty(key+".entry");
}

/**
 * The exit counterpart of getEntryKeyword, reading the key + ".exit" property, with the same null
 * results.
 */
public String getExitKeyword(String key) {
	if(keywords==null) return null;
	return keywords.getProperty(key+".exit");
}

private javax.swing.JMenuItem getExitMenuItem() {
	if (ivjExitMenuItem == null) {
		try {
			ivjExitMenuItem = new javax.swing.JMenuItem();
			ivjExitMenuItem.setName("ExitMenuItem");
			ivjExitMenuItem.setMnemonic('x');
			ivjExitMenuItem.setText("Exit");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjExitMenuItem;
}

/**
 * The File menu holds the three open commands, one for each trace type code, then a separator and
 * Exit.
 */
private javax.swing.JMenu getFileMenu() {
	if (ivjFileMenu == null) {
		try {
			ivjFileMenu = new javax.swing.JMenu();
			ivjFileMenu.setName("FileMenu");
			ivjFileMenu.setMnemonic('F');
			ivjFileMenu.setText("File");
			ivjFileMenu.add(getOpenMenuItem());
			ivjFileMenu.add(getOpenPluginMenuItem());
			ivjFileMenu.add(getJSeparator2());
			ivjFileMenu.add(getOpenWMQJMS());
			ivjFileMenu.add(getJSeparator3());
			ivjFileMenu.add(getExitMenuItem());
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjFileMenu;
}

private javax.swing.JMenuItem getFind_long_pauseMenuItem() {
	if (ivjFind_long_pauseMenuItem == null) {
		try {
			ivjFind_long_pauseMenuItem = new javax.swing.JMenuItem();
			ivjFind_long_pauseMenuItem.setName("Find_long_pauseMenuItem");
			ivjFind_long_pauseMenuItem.setMnemonic('t');
			ivjFind_long_pauseMenuItem.setText("Trace Gap");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjFind_long_pauseMenuItem;
}

/**
 * The popup copy of "Trace Gap". A Swing component can belong to only one container, so the popup
 * needs its own instance.
 */
private javax.swing.JMenuItem getTraceListGapMenuItem() {
	if (ivjTraceListGapMenuItem == null) {
		try {
			ivjTraceListGapMenuItem = new javax.swing.JMenuItem();
			ivjTraceListGapMenuItem.setName("Find_long_pauseMenuItem1");
			ivjTraceListGapMenuItem.setMnemonic('t');
			ivjTraceListGapMenuItem.setText("Trace Gap");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjTraceListGapMenuItem;
}

private javax.swing.JMenuItem getHelp_TopicsMenuItem() {
	if (ivjHelp_TopicsMenuItem == null) {
		try {
			ivjHelp_TopicsMenuItem = new javax.swing.JMenuItem();
			ivjHelp_TopicsMenuItem.setName("Help_TopicsMenuItem");
			ivjHelp_TopicsMenuItem.setMnemonic('H');
			ivjHelp_TopicsMenuItem.setText("Help Topics");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjHelp_TopicsMenuItem;
}

private javax.swing.JMenu getHelpMenu() {
	if (ivjHelpMenu == null) {
		try {
			ivjHelpMenu = new javax.swing.JMenu();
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

private javax.swing.JButton getJButtonAdd() {
	if (ivjJButtonAdd == null) {
		try {
			ivjJButtonAdd = new javax.swing.JButton();
			ivjJButtonAdd.setName("JButtonAdd");
			ivjJButtonAdd.setMnemonic('a');
			ivjJButtonAdd.setText("Add");
			ivjJButtonAdd.setBounds(253, 550, 85, 25);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJButtonAdd;
}

private javax.swing.JButton getJButtonDelete() {
	if (ivjJButtonDelete == null) {
		try {
			ivjJButtonDelete = new javax.swing.JButton();
			ivjJButtonDelete.setName("JButtonDelete");
			ivjJButtonDelete.setMnemonic('d');
			ivjJButtonDelete.setText("Delete");
			ivjJButtonDelete.setBounds(456, 24, 85, 25);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJButtonDelete;
}

private javax.swing.JButton getJButtonNew() {
	if (ivjJButtonNew == null) {
		try {
			ivjJButtonNew = new javax.swing.JButton();
			ivjJButtonNew.setName("JButtonNew");
			ivjJButtonNew.setMnemonic('n');
			ivjJButtonNew.setText("New");
			ivjJButtonNew.setBounds(84, 550, 85, 25);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJButtonNew;
}

private javax.swing.JButton getJButtonUpdate() {
	if (ivjJButtonUpdate == null) {
		try {
			ivjJButtonUpdate = new javax.swing.JButton();
			ivjJButtonUpdate.setName("JButtonUpdate");
			ivjJButtonUpdate.setMnemonic('u');
			ivjJButtonUpdate.setText("Update");
			ivjJButtonUpdate.setBounds(422, 550, 85, 25);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJButtonUpdate;
}

/**
 * The entry flag. jButtonAdd and jButtonUpdate store it as .regex1 "1" or "0", which isEntryRegex
 * reads.
 */
private javax.swing.JCheckBox getJCheckBox1() {
	if (ivjJCheckBox1 == null) {
		try {
			ivjJCheckBox1 = new javax.swing.JCheckBox();
			ivjJCheckBox1.setName("JCheckBox1");
			ivjJCheckBox1.setText("Regular expression");
			ivjJCheckBox1.setBounds(167, 378, 139, 22);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJCheckBox1;
}

/**
 * The exit flag, stored as .regex2 and read by isExitRegex.
 */
private javax.swing.JCheckBox getJCheckBox2() {
	if (ivjJCheckBox2 == null) {
		try {
			ivjJCheckBox2 = new javax.swing.JCheckBox();
			ivjJCheckBox2.setName("JCheckBox2");
			ivjJCheckBox2.setText("Regular expression");
			ivjJCheckBox2.setBounds(167, 437, 166, 22);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJCheckBox2;
}

/**
 * Holds the console and trace list frames from the start. The gap, request, method, custom and
 * help frames are added to it later by their handlers.
 */
private javax.swing.JDesktopPane getJDesktopPane1() {
	if (ivjJDesktopPane1 == null) {
		try {
			ivjJDesktopPane1 = new javax.swing.JDesktopPane();
			ivjJDesktopPane1.setName("JDesktopPane1");
			getJDesktopPane1().add(getConsoleFrame(), getConsoleFrame().getName());
			getJDesktopPane1().add(getTraceTableFrame(), getTraceTableFrame().getName());
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJDesktopPane1;
}

/**
 * Gives LookAndFeelListener the options dialog, so it can refresh the dialog together with the
 * frame after a look-and-feel change.
 */
public java.awt.Container getJDialog() {
	return getOptionJDialog();
}

/**
 * The keyword editor tab. Building it calls getJListKeyword, which reads keywords, so the
 * properties must be loaded first.
 */
private javax.swing.JPanel getJDialogContentPane() {
	if (ivjJDialogContentPane == null) {
		try {
			ivjJDialogContentPane = new javax.swing.JPanel();
			ivjJDialogContentPane.setName("JDialogContentPane");
			ivjJDialogContentPane.setLayout(null);
			getJDialogContentPane().add(getJLabelName(), getJLabelName().getName());
			getJDialogContentPane().add(getJLabelDescription(), getJLabelDescription().getName());
			getJDialogContentPane().add(getJLabelEntry(), getJLabelEntry().getName());
			getJDialogContentPane().add(getJLabelExit(), getJLabelExit().getName());
			getJDialogContentPane().add(getJTextName(), getJTextName().getName());
			getJDialogContentPane().add(getJTextEntry(), getJTextEntry().getName());
			getJDialogContentPane().add(getJTextExit(), getJTextExit().getName());
			getJDialogContentPane().add(getJLabelList(), getJLabelList().getName());
			getJDialogContentPane().add(getJButtonDelete(), getJButtonDelete().getName());
			getJDialogContentPane().add(getJScrollPaneDescription(), getJScrollPaneDescription().getName());
			getJDialogContentPane().add(getJLabelMenu(), getJLabelMenu().getName());
			getJDialogContentPane().add(getJTextMenu(), getJTextMenu().getName());
			getJDialogContentPane().add(getJScrollPaneKeywordList(), getJScrollPaneKeywordList().getName());
			getJDialogContentPane().add(getJLabelMenuMnemonic(), getJLabelMenuMnemonic().getName());
			getJDialogContentPane().add(getJTextMenuMnemonic(), getJTextMenuMnemonic().getName());
			getJDialogContentPane().add(getJButtonNew(), getJButtonNew().getName());
			getJDialogContentPane().add(getJButtonAdd(), getJButtonAdd().getName());
			getJDialogContentPane().add(getJButtonUpdate(), getJButtonUpdate().getName());
			getJDialogContentPane().add(getJLabel121(), getJLabel121().getName());
			getJDialogContentPane().add(getJCheckBox1(), getJCheckBox1().getName());
			getJDialogContentPane().add(getJCheckBox2(), getJCheckBox2().getName());
			// Selects the radio button that matches cfg.lookAndFeel; any value other than 0, 1 or
			// 2 leaves all three unselected. When this changes the selection, LookAndFeelListener
			// runs and applies that look and feel again.
			switch(cfg.lookAndFeel) {
        case 0:
          getMetalRadioButton().setSelected(true);
			    break;
        case 1:
          getMotifRadioButton().setSelected(true);
			    break;
        case 2:
          getSystemRadioButton().setSelected(true);
			    break;
			}
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJDialogContentPane;
}

/**
 * Returns the frame itself; LookAndFeelListener and initialize pass it to updateComponentTreeUI.
 */
public java.awt.Container getJFrame() {
	return this;
}

/**
 * The status bar sits in the south and the desktop in the centre. When viewStatusBar hides the
 * south panel, BorderLayout gives its height to the centre.
 */
private javax.swing.JPanel getJFrameContentPane() {
	if (ivjJFrameContentPane == null) {
		try {
			ivjJFrameContentPane = new javax.swing.JPanel();
			ivjJFrameContentPane.setName("JFrameContentPane");
			ivjJFrameContentPane.setLayout(new java.awt.BorderLayout());
			getJFrameContentPane().add(getStatusBarPane(), "South");
			getJFrameContentPane().add(getTraceAnalyzerPane(), "Center");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJFrameContentPane;
}

private javax.swing.JPanel getJInternalFrameContentPane() {
	if (ivjJInternalFrameContentPane == null) {
		try {
			ivjJInternalFrameContentPane = new javax.swing.JPanel();
			ivjJInternalFrameContentPane.setName("JInternalFrameContentPane");
			ivjJInternalFrameContentPane.setLayout(new java.awt.BorderLayout());
			getJInternalFrameContentPane().add(getConsoleScrollPane(), "Center");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJInternalFrameContentPane;
}

private javax.swing.JPanel getJInternalFrameContentPane1() {
	if (ivjJInternalFrameContentPane1 == null) {
		try {
			ivjJInternalFrameContentPane1 = new javax.swing.JPanel();
			ivjJInternalFrameContentPane1.setName("JInternalFrameContentPane1");
			ivjJInternalFrameContentPane1.setLayout(new java.awt.BorderLayout());
			getJInternalFrameContentPane1().add(getTraceSplitPane(), "Center");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJInternalFrameContentPane1;
}

private javax.swing.JLabel getJLabel1() {
	if (ivjJLabel1 == null) {
		try {
			ivjJLabel1 = new javax.swing.JLabel();
			ivjJLabel1.setName("JLabel1");
			ivjJLabel1.setText("Gap Threshold ( millisecond )");
			ivjJLabel1.setBounds(47, 92, 185, 14);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJLabel1;
}

private javax.swing.JLabel getJLabel11() {
	if (ivjJLabel11 == null) {
		try {
			ivjJLabel11 = new javax.swing.JLabel();
			ivjJLabel11.setName("JLabel11");
			ivjJLabel11.setText("Default directory");
			ivjJLabel11.setBounds(47, 38, 104, 25);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJLabel11;
}

private javax.swing.JLabel getJLabel12() {
	if (ivjJLabel12 == null) {
		try {
			ivjJLabel12 = new javax.swing.JLabel();
			ivjJLabel12.setName("JLabel12");
			ivjJLabel12.setText("NOTE : Files should be reopened after threshold is changed");
			ivjJLabel12.setBounds(47, 136, 475, 17);
			ivjJLabel12.setForeground(java.awt.Color.red);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJLabel12;
}

private javax.swing.JLabel getJLabel121() {
	if (ivjJLabel121 == null) {
		try {
			ivjJLabel121 = new javax.swing.JLabel();
			ivjJLabel121.setName("JLabel121");
			ivjJLabel121.setText("NOTE : Files should be reopened after keyword is changed or added");
			ivjJLabel121.setBounds(58, 605, 475, 17);
			ivjJLabel121.setForeground(java.awt.Color.red);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJLabel121;
}

private javax.swing.JLabel getJLabel2() {
	if (ivjJLabel2 == null) {
		try {
			ivjJLabel2 = new javax.swing.JLabel();
			ivjJLabel2.setName("JLabel2");
			ivjJLabel2.setText("Number of lines to display");
			ivjJLabel2.setBounds(47, 230, 167, 14);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJLabel2;
}

private javax.swing.JLabel getJLabelDescription() {
	if (ivjJLabelDescription == null) {
		try {
			ivjJLabelDescription = new javax.swing.JLabel();
			ivjJLabelDescription.setName("JLabelDescription");
			ivjJLabelDescription.setText("Description");
			ivjJLabelDescription.setBounds(42, 256, 83, 14);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJLabelDescription;
}

private javax.swing.JLabel getJLabelEntry() {
	if (ivjJLabelEntry == null) {
		try {
			ivjJLabelEntry = new javax.swing.JLabel();
			ivjJLabelEntry.setName("JLabelEntry");
			ivjJLabelEntry.setText("Entry keyword");
			ivjJLabelEntry.setBounds(41, 398, 83, 14);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJLabelEntry;
}

private javax.swing.JLabel getJLabelExit() {
	if (ivjJLabelExit == null) {
		try {
			ivjJLabelExit = new javax.swing.JLabel();
			ivjJLabelExit.setName("JLabelExit");
			ivjJLabelExit.setText("Exit keyword");
			ivjJLabelExit.setBounds(42, 456, 83, 14);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJLabelExit;
}

private javax.swing.JLabel getJLabelList() {
	if (ivjJLabelList == null) {
		try {
			ivjJLabelList = new javax.swing.JLabel();
			ivjJLabelList.setName("JLabelList");
			ivjJLabelList.setText("ID List");
			ivjJLabelList.setBounds(42, 24, 94, 14);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJLabelList;
}

private javax.swing.JLabel getJLabelMenu() {
	if (ivjJLabelMenu == null) {
		try {
			ivjJLabelMenu = new javax.swing.JLabel();
			ivjJLabelMenu.setName("JLabelMenu");
			ivjJLabelMenu.setText("Menu name");
			ivjJLabelMenu.setBounds(42, 215, 83, 14);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJLabelMenu;
}

private javax.swing.JLabel getJLabelMenuMnemonic() {
	if (ivjJLabelMenuMnemonic == null) {
		try {
			ivjJLabelMenuMnemonic = new javax.swing.JLabel();
			ivjJLabelMenuMnemonic.setName("JLabelMenuMnemonic");
			ivjJLabelMenuMnemonic.setText("Mnemonic key");
			ivjJLabelMenuMnemonic.setBounds(396, 215, 102, 14);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJLabelMenuMnemonic;
}

private javax.swing.JLabel getJLabelName() {
	if (ivjJLabelName == null) {
		try {
			ivjJLabelName = new javax.swing.JLabel();
			ivjJLabelName.setName("JLabelName");
			ivjJLabelName.setText("ID(No spaces)");
			ivjJLabelName.setBounds(42, 171, 83, 14);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJLabelName;
}

/**
 * Fills the shared keywordListModel from TRACE_LIST in stored order, allowing one selection at a
 * time.
 */
private javax.swing.JList getJListKeyword() {
	if (ivjJListKeyword == null) {
		try {
			ivjJListKeyword = new javax.swing.JList();
			ivjJListKeyword.setName("JListKeyword");
			ivjJListKeyword.setBounds(0, 0, 256, 117);
			ivjJListKeyword.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
    String keywordList = keywords.getProperty(
      TRACE_LIST);
    keywordListModel.clear();
    ivjJListKeyword.setModel(keywordListModel);
    if(keywordList!=null) {
      // StringTokenizer skips repeated spaces, so "a  b " gives exactly two ids, a and b. The
      // trailing space left by a delete therefore adds no empty entry.
      StringTokenizer tokens = new StringTokenizer(keywordList," ");
      while(tokens.hasMoreTokens()) {
        keywordListModel.addElement(tokens.nextToken());
      }
    }
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJListKeyword;
}

/**
 * Builds the menu-bar "Customized Analysis" menu from the keyword properties at startup;
 * updateMenu rebuilds it after edits.
 */
private javax.swing.JMenu getJMenuCustom() {
	if (ivjJMenuCustom == null) {
		try {
			ivjJMenuCustom = new javax.swing.JMenu();
			ivjJMenuCustom.setName("JMenuCustom");
			ivjJMenuCustom.setMnemonic('c');
			ivjJMenuCustom.setText("Customized Analysis");
			Object[] keywordArray = null;
			javax.swing.JMenuItem mi = null;
			char mnemonic;
    String keywordList = keywords.getProperty(
      TRACE_LIST);
    if(keywordList!=null) {
      StringTokenizer tokens = new StringTokenizer(keywordList," ");
      while(tokens.hasMoreTokens()) {
        String keyword = tokens.nextToken();
        if(keyword == null) continue;
        String menu = keywords.getProperty(keyword+".menu");
        String ms = keywords.getProperty(keyword+".mnemonic");
        // An id without a .menu value gets no menu item, although it still appears in the keyword
        // editor's list.
        if(menu==null) continue;
        // Only the first character of .mnemonic counts, and an empty or missing value means no
        // mnemonic. Example: ejb.menu "EJB calls" with ejb.mnemonic "e" gives the item "EJB calls"
        // with mnemonic 'e' and action command "ejb".
        if(ms!=null && ms.length()>0) {
          mnemonic = ms.charAt(0);
        } else {
          mnemonic = 0;
        };
        mi = null;
        if (mnemonic == 0)
          mi = new javax.swing.JMenuItem(menu);
        else
           mi = new javax.swing.JMenuItem(menu,mnemonic);
        ivjJMenuCustom.add(mi);
        // The action command carries the id, so CustomMenuEventHandler can hand it to
        // CustomMethodFrame.
        mi.setActionCommand(keyword);
        mi.addActionListener(this.customMenuEventHandler);
        mi.addMouseListener(this.customMenuEventHandler);
        String desc = keywords.getProperty(keyword+".desc");
        // The listeners are already attached when this check runs, so an item without a
        // description still works; it only lacks a tooltip.
        if(desc==null) continue;
        mi.setToolTipText(desc);
      }
    }

		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJMenuCustom;
}

/**
 * Builds the same items as getJMenuCustom, but as new instances for the table popup, because a
 * menu item can have only one parent. Both sets share customMenuEventHandler.
 */
private javax.swing.JMenu getJMenuSubCustom() {
	if (ivjJMenuSubCustom == null) {
		try {
			ivjJMenuSubCustom = new javax.swing.JMenu();
			ivjJMenuSubCustom.setName("JMenuSubCustom");
			ivjJMenuSubCustom.setMnemonic('c');
			ivjJMenuSubCustom.setText("Customized Analysis");
			Object[] keywordArray = null;
			javax.swing.JMenuItem mi = null;
			char mnemonic;
    String keywordList = keywords.getProperty(
      TRACE_LIST);
    if(keywordList!=null) {
      StringTokenizer tokens = new StringTokenizer(keywordList," ");
      while(tokens.hasMoreTokens()) {
        String keyword = tokens.nextToken();
        if(keyword == null) continue;
        String menu = keywords.getProperty(keyword+".menu");
        String ms = keywords.getProperty(keyword+".mnemonic");
        if(menu==null) continue;
        if(ms!=null && ms.length()>0) {
          mnemonic = ms.charAt(0);
        } else {
          mnemonic = 0;
        };
        mi = null;
        if (mnemonic == 0)
          mi = new javax.swing.JMenuItem(menu);
        else
           mi = new javax.swing.JMenuItem(menu,mnemonic);
        ivjJMenuSubCustom.add(mi);
        mi.setActionCommand(keyword);
        mi.addActionListener(this.customMenuEventHandler);
        mi.addMouseListener(this.customMenuEventHandler);
        String desc = keywords.getProperty(keyword+".desc");
        if(desc==null) continue;
        mi.setToolTipText(desc);
      }
    }

		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJMenuSubCustom;
}

private javax.swing.JScrollPane getJScrollPaneDescription() {
	if (ivjJScrollPaneDescription == null) {
		try {
			ivjJScrollPaneDescription = new javax.swing.JScrollPane();
			ivjJScrollPaneDescription.setName("JScrollPaneDescription");
			ivjJScrollPaneDescription.setBounds(167, 256, 382, 100);
			getJScrollPaneDescription().setViewportView(getJTextAreaDescription());
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJScrollPaneDescription;
}

private javax.swing.JScrollPane getJScrollPaneKeywordList() {
	if (ivjJScrollPaneKeywordList == null) {
		try {
			ivjJScrollPaneKeywordList = new javax.swing.JScrollPane();
			ivjJScrollPaneKeywordList.setName("JScrollPaneKeywordList");
			ivjJScrollPaneKeywordList.setBounds(167, 24, 259, 120);
			getJScrollPaneKeywordList().setViewportView(getJListKeyword());
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJScrollPaneKeywordList;
}

private javax.swing.JSeparator getJSeparator1() {
	if (ivjJSeparator1 == null) {
		try {
			ivjJSeparator1 = new javax.swing.JSeparator();
			ivjJSeparator1.setName("JSeparator1");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJSeparator1;
}

private javax.swing.JSeparator getJSeparator2() {
	if (ivjJSeparator2 == null) {
		try {
			ivjJSeparator2 = new javax.swing.JSeparator();
			ivjJSeparator2.setName("JSeparator2");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJSeparator2;
}

private javax.swing.JSeparator getJSeparator3() {
	if (ivjJSeparator3 == null) {
		try {
			ivjJSeparator3 = new javax.swing.JSeparator();
			ivjJSeparator3.setName("JSeparator3");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJSeparator3;
}

private javax.swing.JTextArea getJTextAreaDescription() {
	if (ivjJTextAreaDescription == null) {
		try {
			ivjJTextAreaDescription = new javax.swing.JTextArea();
			ivjJTextAreaDescription.setName("JTextAreaDescription");
			ivjJTextAreaDescription.setBounds(0, 0, 348, 97);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJTextAreaDescription;
}

private javax.swing.JTextField getJTextEntry() {
	if (ivjJTextEntry == null) {
		try {
			ivjJTextEntry = new javax.swing.JTextField();
			ivjJTextEntry.setName("JTextEntry");
			ivjJTextEntry.setBounds(167, 406, 382, 20);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJTextEntry;
}

private javax.swing.JTextField getJTextExit() {
	if (ivjJTextExit == null) {
		try {
			ivjJTextExit = new javax.swing.JTextField();
			ivjJTextExit.setName("JTextExit");
			ivjJTextExit.setBounds(167, 466, 382, 20);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJTextExit;
}

private javax.swing.JTextField getJTextMenu() {
	if (ivjJTextMenu == null) {
		try {
			ivjJTextMenu = new javax.swing.JTextField();
			ivjJTextMenu.setName("JTextMenu");
			ivjJTextMenu.setBounds(167, 212, 201, 20);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJTextMenu;
}

private javax.swing.JTextField getJTextMenuMnemonic() {
	if (ivjJTextMenuMnemonic == null) {
		try {
			ivjJTextMenuMnemonic = new javax.swing.JTextField();
			ivjJTextMenuMnemonic.setName("JTextMenuMnemonic");
			ivjJTextMenuMnemonic.setBounds(517, 212, 32, 20);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJTextMenuMnemonic;
}

private javax.swing.JTextField getJTextName() {
	if (ivjJTextName == null) {
		try {
			ivjJTextName = new javax.swing.JTextField();
			ivjJTextName.setName("JTextName");
			ivjJTextName.setBounds(167, 168, 201, 20);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJTextName;
}

/**
 * The lines slider paints labels, with major ticks every 10 and minor ticks every 5.
 */
private javax.swing.JSlider getLinesJSlider() {
	if (ivjLinesJSlider == null) {
		try {
			ivjLinesJSlider = new javax.swing.JSlider();
			ivjLinesJSlider.setName("LinesJSlider");
			ivjLinesJSlider.setPaintLabels(true);
			ivjLinesJSlider.setPaintTicks(true);
			ivjLinesJSlider.setValue(20);
			ivjLinesJSlider.setMajorTickSpacing(10);
			ivjLinesJSlider.setBounds(47, 259, 489, 58);
			ivjLinesJSlider.setMinorTickSpacing(5);
			// cfg.lines replaces the default of 20. The range stays at the JSlider default of 0 to
			// 100, so a larger saved value is held at 100.
			getLinesJSlider().setValue((int)cfg.lines);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjLinesJSlider;
}

/**
 * Starts with cfg.lines as text. connEtoM4 and connEtoM6 keep it in step with the slider.
 */
private javax.swing.JTextField getLinesJTextField() {
	if (ivjLinesJTextField == null) {
		try {
			ivjLinesJTextField = new javax.swing.JTextField();
			ivjLinesJTextField.setName("LinesJTextField");
			ivjLinesJTextField.setBounds(265, 227, 70, 20);
			getLinesJTextField().setText(cfg.lines+"");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjLinesJTextField;
}

/**
 * This instance goes into the table popup; getAnalyzeLongRequestMenuItem builds the Analysis-menu
 * instance.
 */
private javax.swing.JMenuItem getLongRequestMenuItem() {
	if (ivjLongRequestMenuItem == null) {
		try {
			ivjLongRequestMenuItem = new javax.swing.JMenuItem();
			ivjLongRequestMenuItem.setName("LongRequestMenuItem");
			ivjLongRequestMenuItem.setMnemonic('R');
			ivjLongRequestMenuItem.setText("Request response");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjLongRequestMenuItem;
}

private javax.swing.JMenuItem getAnalyzeLongRequestMenuItem() {
	if (ivjAnalyzeLongRequestMenuItem == null) {
		try {
			ivjAnalyzeLongRequestMenuItem = new javax.swing.JMenuItem();
			ivjAnalyzeLongRequestMenuItem.setName("LongRequestMenuItem1");
			ivjAnalyzeLongRequestMenuItem.setMnemonic('R');
			ivjAnalyzeLongRequestMenuItem.setText("Request response");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjAnalyzeLongRequestMenuItem;
}

/**
 * A GridLayout with no arguments puts the three radio buttons in one row inside a titled etched
 * border.
 */
private javax.swing.JPanel getLookAndFeelPanel() {
	if (ivjLookAndFeelPanel == null) {
		try {
			ivjLookAndFeelPanel = new javax.swing.JPanel();
			ivjLookAndFeelPanel.setName("LookAndFeelPanel");
			ivjLookAndFeelPanel.setLayout(new java.awt.GridLayout());
			ivjLookAndFeelPanel.setBounds(211, 348, 353, 65);
			getLookAndFeelPanel().add(getMetalRadioButton(), getMetalRadioButton().getName());
			getLookAndFeelPanel().add(getMotifRadioButton(), getMotifRadioButton().getName());
			getLookAndFeelPanel().add(getSystemRadioButton(), getSystemRadioButton().getName());
      javax.swing.border.Border rb = BorderFactory.createEtchedBorder(EtchedBorder.RAISED);
      ivjLookAndFeelPanel.setBorder(BorderFactory.createTitledBorder(rb," Look and Feel "));
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjLookAndFeelPanel;
}

private javax.swing.JRadioButton getMetalRadioButton() {
	if (ivjMetalRadioButton == null) {
		try {
			ivjMetalRadioButton = new javax.swing.JRadioButton();
			ivjMetalRadioButton.setName("MetalRadioButton");
			ivjMetalRadioButton.setMnemonic('M');
			ivjMetalRadioButton.setText("Metal");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjMetalRadioButton;
}

/**
 * This instance goes into the table popup; getAnalyzeMethodMenuItem builds the Analysis-menu
 * instance.
 */
private javax.swing.JMenuItem getMethodMenuItem() {
	if (ivjMethodMenuItem == null) {
		try {
			ivjMethodMenuItem = new javax.swing.JMenuItem();
			ivjMethodMenuItem.setName("MethodMenuItem");
			ivjMethodMenuItem.setMnemonic('m');
			ivjMethodMenuItem.setText("Method Duration");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjMethodMenuItem;
}

private javax.swing.JMenuItem getAnalyzeMethodMenuItem() {
	if (ivjAnalyzeMethodMenuItem == null) {
		try {
			ivjAnalyzeMethodMenuItem = new javax.swing.JMenuItem();
			ivjAnalyzeMethodMenuItem.setName("MethodMenuItem1");
			ivjAnalyzeMethodMenuItem.setMnemonic('m');
			ivjAnalyzeMethodMenuItem.setText("Method Duration");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjAnalyzeMethodMenuItem;
}

private javax.swing.JRadioButton getMotifRadioButton() {
	if (ivjMotifRadioButton == null) {
		try {
			ivjMotifRadioButton = new javax.swing.JRadioButton();
			ivjMotifRadioButton.setName("MotifRadioButton");
			ivjMotifRadioButton.setMnemonic('t');
			ivjMotifRadioButton.setText("Motif");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjMotifRadioButton;
}

/**
 * Counts the ids in TRACE_LIST and returns 0 when the key is missing. Example: "a b c" gives 3.
 */
public int getNumberOfKeyword() {
    String keywordList = keywords.getProperty(
      TRACE_LIST);
    if(keywordList!=null) {
      StringTokenizer tokens = new StringTokenizer(keywordList," ");
      return tokens.countTokens();
    }
    return 0;
}

/**
 * The action command differs from the item text, but IvjEventHandler matches by source, not by
 * command, so it has no effect on dispatch.
 */
private javax.swing.JMenuItem getOpenMenuItem() {
	if (ivjOpenMenuItem == null) {
		try {
			ivjOpenMenuItem = new javax.swing.JMenuItem();
			ivjOpenMenuItem.setName("OpenMenuItem");
			ivjOpenMenuItem.setMnemonic('o');
			ivjOpenMenuItem.setText("Open WebSphere Trace");
			ivjOpenMenuItem.setActionCommand("Open WebSphere Trace2");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjOpenMenuItem;
}

private javax.swing.JMenuItem getOpenPluginMenuItem() {
	if (ivjOpenPluginMenuItem == null) {
		try {
			ivjOpenPluginMenuItem = new javax.swing.JMenuItem();
			ivjOpenPluginMenuItem.setName("OpenPluginMenuItem");
			ivjOpenPluginMenuItem.setMnemonic('H');
			ivjOpenPluginMenuItem.setText("Open HTTP Plugin Trace");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjOpenPluginMenuItem;
}

private javax.swing.JMenuItem getOpenWMQJMS() {
	if (ivjOpenWMQJMS == null) {
		try {
			ivjOpenWMQJMS = new javax.swing.JMenuItem();
			ivjOpenWMQJMS.setName("OpenWMQJMS");
			ivjOpenWMQJMS.setMnemonic('Q');
			ivjOpenWMQJMS.setText("Open WebSphere MQ JMS Trace");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjOpenWMQJMS;
}

/**
 * Modal and not resizable. DISPOSE_ON_CLOSE releases the window, but the field keeps the dialog
 * object, so the next Options command shows the same components with their last edited contents,
 * even if those edits were never saved into cfg.
 */
private javax.swing.JDialog getOptionJDialog() {
	if (ivjOptionJDialog == null) {
		try {
			ivjOptionJDialog = new javax.swing.JDialog();
			ivjOptionJDialog.setName("OptionJDialog");
			ivjOptionJDialog.setDefaultCloseOperation(javax.swing.JDialog.DISPOSE_ON_CLOSE);
			ivjOptionJDialog.setResizable(false);
			ivjOptionJDialog.setBounds(925, 29, 597, 733);
			ivjOptionJDialog.setModal(true);
			ivjOptionJDialog.setTitle("Options");
			getOptionJDialog().setContentPane(getOptionsPanel());
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjOptionJDialog;
}

private javax.swing.JMenuItem getOptionMenuItem() {
	if (ivjOptionMenuItem == null) {
		try {
			ivjOptionMenuItem = new javax.swing.JMenuItem();
			ivjOptionMenuItem.setName("OptionMenuItem");
			ivjOptionMenuItem.setMnemonic('O');
			ivjOptionMenuItem.setText("Options");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjOptionMenuItem;
}

private javax.swing.JPanel getOptionsPanel() {
	if (ivjOptionsPanel == null) {
		try {
			ivjOptionsPanel = new javax.swing.JPanel();
			ivjOptionsPanel.setName("OptionsPanel");
			ivjOptionsPanel.setLayout(new java.awt.BorderLayout());
			getOptionsPanel().add(getAdvancedPane(), "Center");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjOptionsPanel;
}

/**
 * Returns a new Properties on each call. On any failure, including a missing file on the first
 * run, it prints the stack trace and returns an empty set, so no custom menu items appear.
 */
public java.util.Properties getProperties() {
    java.util.Properties prop = new java.util.Properties();
    try {
        FileInputStream in = new FileInputStream(PROPERTY_FILE_NAME);
        prop.loadFromXML(in);
        in.close();
    } catch (Exception e) {
        e.printStackTrace();
    }
    return prop;
}

/**
 * The default of true is replaced straight away by cfg.save.
 */
private javax.swing.JCheckBox getSaveCheckBox() {
	if (ivjSaveCheckBox == null) {
		try {
			ivjSaveCheckBox = new javax.swing.JCheckBox();
			ivjSaveCheckBox.setName("SaveCheckBox");
			ivjSaveCheckBox.setSelected(true);
			ivjSaveCheckBox.setMnemonic('a');
			ivjSaveCheckBox.setText("Save option");
			ivjSaveCheckBox.setBounds(47, 397, 115, 22);
			getSaveCheckBox().setSelected(cfg.save);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjSaveCheckBox;
}

private javax.swing.JButton getSaveJButton() {
	if (ivjSaveJButton == null) {
		try {
			ivjSaveJButton = new javax.swing.JButton();
			ivjSaveJButton.setName("SaveJButton");
			ivjSaveJButton.setMnemonic('s');
			ivjSaveJButton.setText("Save");
			ivjSaveJButton.setBounds(264, 541, 63, 25);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjSaveJButton;
}

private javax.swing.JCheckBoxMenuItem getStatusbarMenuItem() {
	if (ivjStatusbarMenuItem == null) {
		try {
			ivjStatusbarMenuItem = new javax.swing.JCheckBoxMenuItem();
			ivjStatusbarMenuItem.setName("StatusbarMenuItem");
			ivjStatusbarMenuItem.setSelected(true);
			ivjStatusbarMenuItem.setMnemonic('S');
			ivjStatusbarMenuItem.setText("Statusbar");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjStatusbarMenuItem;
}

private javax.swing.JPanel getStatusBarPane() {
	if (ivjStatusBarPane == null) {
		try {
			ivjStatusBarPane = new javax.swing.JPanel();
			ivjStatusBarPane.setName("StatusBarPane");
			ivjStatusBarPane.setLayout(new java.awt.BorderLayout());
			getStatusBarPane().add(getStatusMsg1(), "West");
			getStatusBarPane().add(getStatusMsg2(), "Center");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjStatusBarPane;
}

private javax.swing.JLabel getStatusMsg1() {
	if (ivjStatusMsg1 == null) {
		try {
			ivjStatusMsg1 = new javax.swing.JLabel();
			ivjStatusMsg1.setName("StatusMsg1");
			ivjStatusMsg1.setBorder(new javax.swing.border.EtchedBorder());
			ivjStatusMsg1.setText("Command");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjStatusMsg1;
}

private javax.swing.JLabel getStatusMsg2() {
	if (ivjStatusMsg2 == null) {
		try {
			ivjStatusMsg2 = new javax.swing.JLabel();
			ivjStatusMsg2.setName("StatusMsg2");
			ivjStatusMsg2.setBorder(new javax.swing.border.EtchedBorder());
			ivjStatusMsg2.setText("Help");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjStatusMsg2;
}

private javax.swing.JRadioButton getSystemRadioButton() {
	if (ivjSystemRadioButton == null) {
		try {
			ivjSystemRadioButton = new javax.swing.JRadioButton();
			ivjSystemRadioButton.setName("SystemRadioButton");
			ivjSystemRadioButton.setMnemonic('y');
			ivjSystemRadioButton.setText("System");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjSystemRadioButton;
}

/**
 * Kept hidden, but connEtoM5 still copies its state into cfg.sameThread, so the value loaded from
 * cfg is written back unchanged.
 */
private javax.swing.JCheckBox getThreadCheckBox() {
	if (ivjThreadCheckBox == null) {
		try {
			ivjThreadCheckBox = new javax.swing.JCheckBox();
			ivjThreadCheckBox.setName("ThreadCheckBox");
			ivjThreadCheckBox.setSelected(false);
			ivjThreadCheckBox.setMnemonic('d');
			ivjThreadCheckBox.setText("Display only matching thread");
			ivjThreadCheckBox.setBounds(47, 447, 228, 22);
			ivjThreadCheckBox.setVisible(false);
			ivjThreadCheckBox.setSelected(cfg.sameThread);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjThreadCheckBox;
}

private javax.swing.JTextField getThresholdJTextField() {
	if (ivjThresholdJTextField == null) {
		try {
			ivjThresholdJTextField = new javax.swing.JTextField();
			ivjThresholdJTextField.setName("ThresholdJTextField");
			ivjThresholdJTextField.setBounds(266, 89, 170, 20);
			getThresholdJTextField().setText(cfg.threshold+"");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjThresholdJTextField;
}

/**
 * Menu order: File, Analysis, Customized Analysis, View, Help. updateMenu re-inserts the custom
 * menu at index 2 to keep this order.
 */
private javax.swing.JMenuBar getTraceAnalyzerJMenuBar() {
	if (ivjTraceAnalyzerJMenuBar == null) {
		try {
			ivjTraceAnalyzerJMenuBar = new javax.swing.JMenuBar();
			ivjTraceAnalyzerJMenuBar.setName("TraceAnalyzerJMenuBar");
			ivjTraceAnalyzerJMenuBar.add(getFileMenu());
			ivjTraceAnalyzerJMenuBar.add(getAnalyzeMenu());
			ivjTraceAnalyzerJMenuBar.add(getJMenuCustom());
			ivjTraceAnalyzerJMenuBar.add(getViewMenu());
			ivjTraceAnalyzerJMenuBar.add(getHelpMenu());
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjTraceAnalyzerJMenuBar;
}

private javax.swing.JPanel getTraceAnalyzerPane() {
	if (ivjTraceAnalyzerPane == null) {
		try {
			ivjTraceAnalyzerPane = new javax.swing.JPanel();
			ivjTraceAnalyzerPane.setName("TraceAnalyzerPane");
			ivjTraceAnalyzerPane.setLayout(new java.awt.BorderLayout());
			getTraceAnalyzerPane().add(getJDesktopPane1(), "Center");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjTraceAnalyzerPane;
}

/**
 * The right-click menu for the trace table, handed to PopupListener in getTraceTableFrame. The
 * custom submenu comes last, which is where updateMenu appends it again.
 */
private javax.swing.JPopupMenu getTraceListMenu() {
	if (ivjTraceListMenu == null) {
		try {
			ivjTraceListMenu = new javax.swing.JPopupMenu();
			ivjTraceListMenu.setName("TraceListMenu");
			ivjTraceListMenu.add(getMethodMenuItem());
			ivjTraceListMenu.add(getLongRequestMenuItem());
			ivjTraceListMenu.add(getTraceListGapMenuItem());
			ivjTraceListMenu.add(getJMenuSubCustom());
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjTraceListMenu;
}

private javax.swing.JScrollPane getTraceListScrollPane() {
	if (ivjTraceListScrollPane == null) {
		try {
			ivjTraceListScrollPane = new javax.swing.JScrollPane();
			ivjTraceListScrollPane.setName("TraceListScrollPane");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjTraceListScrollPane;
}

/**
 * A vertical split with the trace table on top and the summary below, the divider starting 100
 * pixels from the top.
 */
private javax.swing.JSplitPane getTraceSplitPane() {
	if (ivjTraceSplitPane == null) {
		try {
			ivjTraceSplitPane = new javax.swing.JSplitPane(javax.swing.JSplitPane.VERTICAL_SPLIT);
			ivjTraceSplitPane.setName("TraceSplitPane");
			ivjTraceSplitPane.setDividerLocation(100);
			ivjTraceSplitPane.setOneTouchExpandable(true);
			getTraceSplitPane().add(getTraceListScrollPane(), "top");
			getTraceSplitPane().add(getDetailScrollPane(), "bottom");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjTraceSplitPane;
}

/**
 * Builds the trace list frame and also creates traceTable and traceTableModel, which the handlers
 * and displaySummary use.
 */
private javax.swing.JInternalFrame getTraceTableFrame() {
	if (ivjTraceTableFrame == null) {
		try {
			ivjTraceTableFrame = new javax.swing.JInternalFrame();
			ivjTraceTableFrame.setName("TraceTableFrame");
			ivjTraceTableFrame.setTitle("Trace List");
			ivjTraceTableFrame.setIconifiable(true);
			ivjTraceTableFrame.setVisible(true);
			ivjTraceTableFrame.setBounds(8, 4, 665, 268);
			ivjTraceTableFrame.setMaximizable(true);
			ivjTraceTableFrame.setResizable(true);
			getTraceTableFrame().setContentPane(getJInternalFrameContentPane1());
    traceTable = new JTable();
    PopupListener listener = new PopupListener(this.getTraceListMenu(), traceTable, this);
    traceTable.addMouseListener(listener);
    traceTable.setDragEnabled(true);
	traceTableModel = new TraceTableModel(ti);
	traceTable.setModel(traceTableModel);
    // Assumes the model has at least four columns; getColumn(3) would throw otherwise. Columns 1
    // to 3 are limited to 300 pixels with a preferred width of 200, and column 0 takes the
    // remaining width.
    traceTable.getColumnModel().getColumn(3).setMaxWidth(300);
    traceTable.getColumnModel().getColumn(3).setPreferredWidth(200);
    traceTable.getColumnModel().getColumn(2).setMaxWidth(300);
    traceTable.getColumnModel().getColumn(2).setPreferredWidth(200);
    traceTable.getColumnModel().getColumn(1).setMaxWidth(300);
    traceTable.getColumnModel().getColumn(1).setPreferredWidth(200);
    this.getTraceListScrollPane().setViewportView(traceTable);
      traceTable.getSelectionModel().addListSelectionListener(
        new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                // Skips the intermediate events of a drag selection and shows the lowest selected
                // row, so when rows 2 to 5 are selected, row 2's summary is displayed.
                if (e.getValueIsAdjusting()) return;
                ListSelectionModel lsm = (ListSelectionModel) e.getSource();
                if (lsm.isSelectionEmpty()) return;
            	int row = lsm.getMinSelectionIndex();
                TraceAnalyzer.this.displaySummary(row);
            }
        });
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjTraceTableFrame;
}

private javax.swing.JCheckBox getVerboseCheckBox() {
	if (ivjVerboseCheckBox == null) {
		try {
			ivjVerboseCheckBox = new javax.swing.JCheckBox();
			ivjVerboseCheckBox.setName("VerboseCheckBox");
			ivjVerboseCheckBox.setSelected(true);
			ivjVerboseCheckBox.setMnemonic('V');
			ivjVerboseCheckBox.setText("Verbose");
			ivjVerboseCheckBox.setBounds(47, 346, 116, 22);
			getVerboseCheckBox().setSelected(cfg.verbose);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjVerboseCheckBox;
}

private javax.swing.JMenu getViewMenu() {
	if (ivjViewMenu == null) {
		try {
			ivjViewMenu = new javax.swing.JMenu();
			ivjViewMenu.setName("ViewMenu");
			ivjViewMenu.setMnemonic('V');
			ivjViewMenu.setText("View");
			ivjViewMenu.add(getOptionMenuItem());
			ivjViewMenu.add(getClear_consoleMenuItem());
			ivjViewMenu.add(getJSeparator1());
			ivjViewMenu.add(getStatusbarMenuItem());
			ivjViewMenu.add(getConsoleMenuItem());
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjViewMenu;
}

/**
 * Prints to System.out, which after initialize is the console stream, so every exception caught by
 * the wrappers and getters appears in the console frame.
 */
public void handleException(java.lang.Throwable exception) {
	System.out.println("--------- UNCAUGHT EXCEPTION ---------");
	exception.printStackTrace(System.out);
}

/**
 * Shows readme.html from the classpath in a help frame on the desktop.
 */
public void help_TopicsMenuItem_ActionPerformed(java.awt.event.ActionEvent actionEvent) {
  final javax.swing.JEditorPane jep = new JEditorPane();
  jep.setEditable(false);
	// Looked up at the classpath root; when it is not found, only an information message is shown.
	java.net.URL url = getClass().getResource("/readme.html");
  if(url!=null) {
  try {
    jep.setPage(url);
  } catch (java.io.IOException ioe) {
      JOptionPane.showMessageDialog(this,"Couldn't read file: "+"readme.html", "Information" , JOptionPane.INFORMATION_MESSAGE);
  }
  // This is also reached after setPage has failed, so in that case the frame opens with an empty
  // pane after the message.
  HeapFrame gf = new HeapFrame("Help");
  gf.JScrollPaneSetViewportView(jep);
  this.getJDesktopPane1().add(gf);
  this.getJDesktopPane1().getDesktopManager().activateFrame(gf);
  try {
    gf.setSelected(true);
  } catch (java.beans.PropertyVetoException e) {
      e.printStackTrace();
  }
  } else {
      JOptionPane.showMessageDialog(this,"Couldn't find file: "+"readme.html", "Information" , JOptionPane.INFORMATION_MESSAGE);
  }
}

/**
 * Attaches ivjEventHandler to every dispatched source. Calling the getters here creates components
 * such as the lines field and the keyword list, which read cfg and keywords, so this must run
 * after both are loaded.
 */
private void initConnections() throws java.lang.Exception {
	getAbout_BoxMenuItem().addActionListener(ivjEventHandler);
	getOpenMenuItem().addActionListener(ivjEventHandler);
	getFind_long_pauseMenuItem().addActionListener(ivjEventHandler);
	getTraceListGapMenuItem().addActionListener(ivjEventHandler);
	getOptionMenuItem().addActionListener(ivjEventHandler);
	getLinesJTextField().addKeyListener(ivjEventHandler);
	getSaveJButton().addActionListener(ivjEventHandler);
	getLinesJSlider().addChangeListener(ivjEventHandler);
	getBrowseButton().addActionListener(ivjEventHandler);
	this.addWindowListener(ivjEventHandler);
	getExitMenuItem().addActionListener(ivjEventHandler);
	getClear_consoleMenuItem().addActionListener(ivjEventHandler);
	getLongRequestMenuItem().addActionListener(ivjEventHandler);
	getAnalyzeLongRequestMenuItem().addActionListener(ivjEventHandler);
	getMethodMenuItem().addActionListener(ivjEventHandler);
	getAnalyzeMethodMenuItem().addActionListener(ivjEventHandler);
	getStatusbarMenuItem().addActionListener(ivjEventHandler);
	getConsoleMenuItem().addActionListener(ivjEventHandler);
	getFileMenu().addMouseListener(ivjEventHandler);
	getAnalyzeMenu().addMouseListener(ivjEventHandler);
	getHelpMenu().addMouseListener(ivjEventHandler);
	getViewMenu().addMouseListener(ivjEventHandler);
	getOpenMenuItem().addMouseListener(ivjEventHandler);
	getExitMenuItem().addMouseListener(ivjEventHandler);
	getHelp_TopicsMenuItem().addMouseListener(ivjEventHandler);
	getAbout_BoxMenuItem().addMouseListener(ivjEventHandler);
	getOptionMenuItem().addMouseListener(ivjEventHandler);
	getClear_consoleMenuItem().addMouseListener(ivjEventHandler);
	getStatusbarMenuItem().addMouseListener(ivjEventHandler);
	getConsoleMenuItem().addMouseListener(ivjEventHandler);
	getFind_long_pauseMenuItem().addMouseListener(ivjEventHandler);
	getAnalyzeLongRequestMenuItem().addMouseListener(ivjEventHandler);
	getAnalyzeMethodMenuItem().addMouseListener(ivjEventHandler);
	getOpenPluginMenuItem().addActionListener(ivjEventHandler);
	getOpenPluginMenuItem().addMouseListener(ivjEventHandler);
	getJButtonNew().addActionListener(ivjEventHandler);
	getJListKeyword().addListSelectionListener(ivjEventHandler);
	getJButtonAdd().addActionListener(ivjEventHandler);
	getJButtonDelete().addActionListener(ivjEventHandler);
	getJButtonUpdate().addActionListener(ivjEventHandler);
	getHelp_TopicsMenuItem().addActionListener(ivjEventHandler);
	getOpenWMQJMS().addActionListener(ivjEventHandler);
}

/**
 * The order of the steps matters: output redirection, configuration, keywords, look and feel,
 * frame setup, and listener wiring last.
 */
private void initialize() {
	try {
    lookAndFeelGroup.add(this.getMetalRadioButton());
    lookAndFeelGroup.add(this.getMotifRadioButton());
    lookAndFeelGroup.add(this.getSystemRadioButton());
    LookAndFeelListener laf = new LookAndFeelListener();
    getMetalRadioButton().addItemListener(laf);
    getMotifRadioButton().addItemListener(laf);
    getSystemRadioButton().addItemListener(laf);
    // Redirecting output first sends the messages from the later steps, including configuration
    // load errors, to the console area.
    console = new ConsolePrintStream(getConsoleTextArea());
    System.setOut(console);
    System.setErr(console);
	// A missing file gives default settings. An unreadable or incompatible file also gives
	// defaults and shows a warning dialog.
	File file = new File(cfgFile);
    if(!file.exists()) {
      cfg = new Configuration();
    } else {
		try {
	      GZIPInputStream gis = new GZIPInputStream(new FileInputStream(file));
    	  ObjectInputStream o = new ObjectInputStream(gis);
          cfg = (Configuration)o.readObject();
          o.close();
          gis.close();
		}catch(Exception ue) {
        handleException(ue);
        cfg = new Configuration();
        JOptionPane.showMessageDialog(
          this,
          "Cannot understand configuration file :"+file.getAbsoluteFile(),
          "File Format Error",
          JOptionPane.WARNING_MESSAGE);
      }
    }
    // Must come before setJMenuBar below, which builds the customized menu from these properties.
    keywords = getProperties();
        try {
            // The codes 0, 1 and 2 select Metal, Motif and the system look. If the Motif class is
            // absent, ClassNotFoundException falls to the last catch and the current look and feel
            // stays in place.
            switch(cfg.lookAndFeel) {
            case 0:
                UIManager.setLookAndFeel("javax.swing.plaf.metal.MetalLookAndFeel");
                break;
            case 1:
                UIManager.setLookAndFeel("com.sun.java.swing.plaf.motif.MotifLookAndFeel");
                break;
            case 2:
                UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
                break;
            }
        } catch (UnsupportedLookAndFeelException unsupportedLookAndFeelException) {
            System.out.println("Saved Look and Feel is not supported on this platform. Trying Cross Platform Look and Feel.");
            try {
                UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
                System.out.println("Cross Platform Look and Feel is applied.");
            } catch (Exception e) {
                e.printStackTrace();
                System.out.println("Cross Platform Look and Feel failed.");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    // Refreshes the components already attached to the frame. Components created further down pick
    // up the new look and feel when they are built.
    SwingUtilities.updateComponentTreeUI(this.getJFrame());
    // Replaces anything printed to the console earlier in this method, so the session starts with
    // the text saved at the last exit.
    this.getConsoleTextArea().setText(cfg.consoleText);
    jp = new JDialogProgress(this);
        // Each tick runs on the event dispatch thread and either handles a cancellation or copies
        // the task's progress, elapsed time and latest message into the progress dialog.
        timer = new Timer(1000, new ActionListener() {
          String message=null;
            public void actionPerformed(ActionEvent evt) {
                // On cancel it beeps, stops polling, calls oTask.done() and disposes the dialog.
                if (jp.isCanceled) {
                    Toolkit.getDefaultToolkit().beep();
                    timer.stop();
                    oTask.done();
                    jp.dispose();
                } else {
                    jp.getJProgressBar1().setValue(oTask.getCurrent());
                    jp.getOverallProgressBar().setValue(oTask.getOverall());
                    jp.getJLabelElapsed().setText(oTask.getElapsed());
                    if((message=oTask.getMessage()) != null) {
                        jp.getJLabel1().setText(message);
                    }
                    // When the task reports done, both bars are set to their maximum and polling
                    // stops; the dialog stays open.
                    if (oTask.isDone()) {
                        Toolkit.getDefaultToolkit().beep();
                        timer.stop();
                        jp.getJProgressBar1().setValue(jp.getJProgressBar1().getMaximum());
                        jp.getOverallProgressBar().setValue(jp.getOverallProgressBar().getMaximum());
                    }
                }
            }});
		setName("TraceAnalyzer");
		// The close button is routed through IvjEventHandler to traceAnalyzer_WindowClosing
		// instead of closing the frame directly.
		setDefaultCloseOperation(javax.swing.JFrame.DO_NOTHING_ON_CLOSE);
		setJMenuBar(getTraceAnalyzerJMenuBar());
		setSize(678, 466);
		setTitle("IBM Trace and Request Analyzer for WebSphere Application Server");
		setContentPane(getJFrameContentPane());
		// Runs last because it registers listeners on components whose getters read cfg and
		// keywords.
		initConnections();
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}

/**
 * True only when the id's entry is flagged as a regular expression and the whole message matches
 * it. Ids without the flag always get false here.
 */
public boolean isEntry(String key, String msg) {
    if(!this.isEntryRegex(key)) {
        return false;
    }
    String pattern = keywords.getProperty(
      key+".entry");
    if(pattern == null) return false;
    // matches() needs the whole message to match, so the pattern "Entry.*" accepts "Entry foo" but
    // not "x Entry foo". The pattern is compiled on every call, and an invalid pattern throws
    // PatternSyntaxException to the caller.
    Pattern p = Pattern.compile(pattern);
    Matcher m = p.matcher(msg);
    if(m.matches()) {
      return true;
    } else {
      return false;
    }
}

/**
 * True only when .regex1 is exactly "1"; a missing value, "0" or "true" all give false.
 */
public boolean isEntryRegex(String key) {
    if(keywords==null) return false;
    String regex = keywords.getProperty(
      key+".regex1");
    if(regex == null) return false;
    if(regex.compareTo("1")==0) return true;
    return false;
}

/**
 * The exit counterpart of isEntry, using the .exit pattern and the .regex2 flag.
 */
public boolean isExit(String key, String msg) {
    if(!this.isExitRegex(key)) {
        return false;
    }
    String pattern = keywords.getProperty(
      key+".exit");
    if(pattern == null) return false;
    Pattern p = Pattern.compile(pattern);
    Matcher m = p.matcher(msg);
    if(m.matches()) {
      return true;
    } else {
      return false;
    }
}

/**
 * True only when .regex2 is exactly "1".
 */
public boolean isExitRegex(String key) {
    if(keywords==null) return false;
    String regex = keywords.getProperty(
      key+".regex2");
    if(regex == null) return false;
    if(regex.compareTo("1")==0) return true;
    return false;
}

/**
 * Adds a new keyword id from the editor fields, saves the properties file, reloads it, then
 * refreshes the list and the custom menus.
 */
public void jButtonAdd_ActionPerformed(java.awt.event.ActionEvent actionEvent) {
    String key = this.getJTextName().getText();
    String keywordList = keywords.getProperty(
      TRACE_LIST);
    if(keywordList!=null) {
      StringTokenizer tokens = new StringTokenizer(keywordList," ");
      while(tokens.hasMoreTokens()) {
        // Compares whole ids with exact case, so "Ejb" and "ejb" count as different ids.
        if(key.compareTo(tokens.nextToken())==0) {
          JOptionPane.showMessageDialog(
			this,
			"Please use new ID",
			"ID already exists",
			JOptionPane.WARNING_MESSAGE);
          return;
        }
      }
      // Ids are joined with single spaces, so an id that contains a space would read back as
      // several ids, which is why the label asks for no spaces.
      keywordList = keywordList + " " + key;
      keywords.setProperty(
        TRACE_LIST,
        keywordList);
    } else {
      keywords.setProperty(
        TRACE_LIST,
        key);
    }
    keywords.setProperty(key+".menu",this.getJTextMenu().getText());
    keywords.setProperty(key+".desc",this.getJTextAreaDescription().getText());
    keywords.setProperty(key+".entry",this.getJTextEntry().getText());
    keywords.setProperty(key+".exit",this.getJTextExit().getText());
    keywords.setProperty(key+".mnemonic",this.getJTextMenuMnemonic().getText());
    if(this.getJCheckBox1().isSelected()) {
      keywords.setProperty(key+".regex1","1");
    } else {
      keywords.setProperty(key+".regex1","0");
    }
    if(this.getJCheckBox2().isSelected()) {
      keywords.setProperty(key+".regex2","1");
    } else {
      keywords.setProperty(key+".regex2","0");
    }
    
    // Reloading makes keywords match the file. If saveProperties failed, the reload returns the
    // earlier file contents, and the new id is gone from memory too.
    saveProperties(keywords);
    keywords = getProperties();
    keywordList = keywords.getProperty(
      TRACE_LIST);
    keywordListModel.clear();
    if(keywordList!=null) {
      StringTokenizer tokens = new StringTokenizer(keywordList," ");
      while(tokens.hasMoreTokens()) {
        keywordListModel.addElement(tokens.nextToken());
      }
    }
    // updateUI repaints the list with the refilled model, and updateMenu rebuilds both custom
    // menus so the new item appears.
    this.getJListKeyword().updateUI();
    updateMenu();
}

/**
 * Removes the selected id's seven keys and its place in TRACE_LIST, then saves, reloads and
 * refreshes the list and menus.
 */
public void jButtonDelete_ActionPerformed(java.awt.event.ActionEvent actionEvent) {
  int selectedIndex = getJListKeyword().getSelectedIndex();
  if(selectedIndex == -1) {
    JOptionPane.showMessageDialog(this,"Please select an ID", "ID not selected", JOptionPane.WARNING_MESSAGE);
    return;
  }
  // The model follows TRACE_LIST order, so the selected index gives the id directly.
  String key = (String)this.keywordListModel.getElementAt(selectedIndex);
  if(key == null) {System.out.println("key is null");return;}
  keywords.remove(key+".menu");
  keywords.remove(key+".desc");
  keywords.remove(key+".entry");
  keywords.remove(key+".exit");
  keywords.remove(key+".mnemonic");
  keywords.remove(key+".regex1");
  keywords.remove(key+".regex2");
    // Rebuilds the list without the deleted id. Example: "a b c" with "b" deleted becomes "a c ",
    // and the trailing space is ignored when the list is split.
    String newKeywordList="";
    Object[] keywordArray = null;
    String keywordList = keywords.getProperty(
      TRACE_LIST);
    if(keywordList!=null) {
      StringTokenizer tokens = new StringTokenizer(keywordList," ");
      while(tokens.hasMoreTokens()) {
        String keyword = tokens.nextToken();
        if(key.compareTo(keyword) != 0) {
          newKeywordList += keyword+" ";
        }
      }
    }
  keywords.setProperty(
    TRACE_LIST,
    newKeywordList);
    // The mnemonic field and the two check boxes are not cleared here.
    this.getJTextMenu().setText("");
    this.getJTextAreaDescription().setText("");
    this.getJTextEntry().setText("");
    this.getJTextExit().setText("");
    this.getJTextName().setText("");
    saveProperties(keywords);
    keywords = getProperties();
    String keywordList2 = keywords.getProperty(
      TRACE_LIST);
    keywordListModel.clear();
    if(keywordList2!=null) {
      StringTokenizer tokens = new StringTokenizer(keywordList2," ");
      while(tokens.hasMoreTokens()) {
        keywordListModel.addElement(tokens.nextToken());
      }
    }
    this.getJListKeyword().updateUI();
    updateMenu();
}

/**
 * Overwrites all seven keys of an id that already exists. TRACE_LIST is unchanged, so the keyword
 * list is not refilled, but the menus are rebuilt so changed names, mnemonics and descriptions
 * show up.
 */
public void jButtonUpdate_ActionPerformed(java.awt.event.ActionEvent actionEvent) {
    String key = this.getJTextName().getText();
    boolean check = false;
    String keywordList = keywords.getProperty(
      TRACE_LIST);
    if(keywordList!=null) {
      StringTokenizer tokens = new StringTokenizer(keywordList," ");
      while(tokens.hasMoreTokens()) {
        if(key.compareTo(tokens.nextToken())==0) {
          check = true;
          break;
        }
      }
    }
    if(!check) {
          JOptionPane.showMessageDialog(
			this,
			"Please use existing ID to update",
			"ID Not Found",
			JOptionPane.WARNING_MESSAGE);
          return;
    }
    keywords.setProperty(key+".menu",this.getJTextMenu().getText());
    keywords.setProperty(key+".desc",this.getJTextAreaDescription().getText());
    keywords.setProperty(key+".entry",this.getJTextEntry().getText());
    keywords.setProperty(key+".exit",this.getJTextExit().getText());
    keywords.setProperty(key+".mnemonic",this.getJTextMenuMnemonic().getText());
    if(this.getJCheckBox1().isSelected()) {
      keywords.setProperty(key+".regex1","1");
    } else {
      keywords.setProperty(key+".regex1","0");
    }
    if(this.getJCheckBox2().isSelected()) {
      keywords.setProperty(key+".regex2","1");
    } else {
      keywords.setProperty(key+".regex2","0");
    }
    
    saveProperties(keywords);
    keywords = getProperties();
    updateMenu();
}

/**
 * Copies every stored value of the selected id into the editor. Missing values become empty text,
 * and a flag other than "1" leaves its box unchecked. Index -1 appears when the selection is
 * cleared, for example by the New button or while the model is refilled, and is ignored.
 */
public void jListKeyword_ValueChanged(javax.swing.event.ListSelectionEvent listSelectionEvent) {
  int selectedIndex = getJListKeyword().getSelectedIndex();
  if(selectedIndex == -1) return;
  String key = (String)keywordListModel.getElementAt(selectedIndex);
  String menu = keywords.getProperty(key+".menu");
  if(menu != null) {
    this.getJTextMenu().setText(menu);
  } else {
    this.getJTextMenu().setText("");
  }
  String desc = keywords.getProperty(key+".desc");
  if(desc != null) {
    this.getJTextAreaDescription().setText(desc);
  } else {
    this.getJTextAreaDescription().setText("");
  }
  String entry = keywords.getProperty(key+".entry");
  if(entry != null) {
    this.getJTextEntry().setText(entry);
  } else {
    this.getJTextEntry().setText("");
  }
  String exit = keywords.getProperty(key+".exit");
  if(exit != null) {
    this.getJTextExit().setText(exit);
  } else {
    this.getJTextExit().setText("");
  }
  String mnemonic = keywords.getProperty(key+".mnemonic");
  if(mnemonic != null) {
    this.getJTextMenuMnemonic().setText(mnemonic);
  } else {
    this.getJTextMenuMnemonic().setText("");
  }
  String regex1 = keywords.getProperty(key+".regex1");
  if(regex1 != null && regex1.compareTo("1") == 0) {
    this.getJCheckBox1().setSelected(true);  
  } else {
    this.getJCheckBox1().setSelected(false);
  }
  String regex2 = keywords.getProperty(key+".regex2");
  if(regex2 != null && regex2.compareTo("1") == 0) {
    this.getJCheckBox2().setSelected(true);  
  } else {
    this.getJCheckBox2().setSelected(false);
  }
  this.getJTextName().setText(key);
}

public void jMenuItemWMQJMS_ActionPerformed(java.awt.event.ActionEvent actionEvent) {
}

/**
 * Opens a RequestFrame for the first selected trace unless that trace has type 2.
 */
public void longRequestMenuItem_ActionPerformed(java.awt.event.ActionEvent actionEvent) {
  int[] rowindices = traceTable.getSelectedRows();
  if(rowindices.length==0) {
    JOptionPane.showMessageDialog(this,"Please select a trace file", "Information" , JOptionPane.INFORMATION_MESSAGE);
    return;
  }
  // only the first selected trace is analyzed
  for(int i=0;i<rowindices.length;i++) {
    // Type 2 is the code that openWMQJMS_ActionPerformed passes to FileTask.
    if(((Trace)ti.traces.get(rowindices[i])).type == 2) {
      JOptionPane.showMessageDialog(this,"This feature is not available for WebSphere MQ trace", "Information" , JOptionPane.INFORMATION_MESSAGE);
      return;
    }
    RequestFrame rf = new RequestFrame("Request Analysis : "+traceTable.getValueAt(rowindices[i],0),(Trace)ti.traces.get(rowindices[i]),this);
    this.getJDesktopPane1().add(rf);
    this.getJDesktopPane1().getDesktopManager().activateFrame(rf);
    rf.show();
    return;
  }
}

/**
 * Starts with the system look and feel; the constructor then switches to the one saved in cfg.
 */
public static void main(java.lang.String[] args) {
	try {
        UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        TraceAnalyzer aTraceAnalyzer;
        aTraceAnalyzer = new TraceAnalyzer();
        java.awt.Dimension screenSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
        java.awt.Dimension frameSize = aTraceAnalyzer.getSize();
        // Clamps the frame size to the screen and centres it. Example: a 1920x1080 screen and a
        // 678x466 frame give the location ((1920-678)/2, (1080-466)/2) = (621, 307).
        if (frameSize.height > screenSize.height) {
        	frameSize.height = screenSize.height;
        }
        if (frameSize.width > screenSize.width) {
        	frameSize.width = screenSize.width;
        }
        aTraceAnalyzer.setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);
		// Exits the JVM if the window is ever closed. The normal exit path,
		// traceAnalyzer_WindowClosing, calls System.exit itself.
		aTraceAnalyzer.addWindowListener(new java.awt.event.WindowAdapter() {public void windowClosed(java.awt.event.WindowEvent e) {System.exit(0);}});
        aTraceAnalyzer.setVisible(true);
	} catch (java.lang.Throwable exception) {
		System.err.println("Exception occurred in main() of TraceAnalyzer");
		exception.printStackTrace(System.out);
	}
}

/**
 * Opens a MethodFrame for each selected trace except those of type 1.
 */
public void methodMenuItem_ActionPerformed(java.awt.event.ActionEvent actionEvent) {
  int[] rowindices = traceTable.getSelectedRows();
  MethodFrame mf = null;
  if(rowindices.length==0) {
    JOptionPane.showMessageDialog(this,"Please select a trace file", "Information" , JOptionPane.INFORMATION_MESSAGE);
    return;
  }
  for(int i=0;i<rowindices.length;i++) {
    Trace t = (Trace)ti.traces.get(rowindices[i]);
    // Type 1 is the code that openPluginMenuItem_ActionPerformed passes to FileTask. A message
    // appears for each such row and the loop goes on, so the other selected traces still get
    // frames.
    if(t.type == 1) {
      JOptionPane.showMessageDialog(this,"Method Analysis is not available for HTTP Plugin Trace", "Information" , JOptionPane.INFORMATION_MESSAGE);
    } else {
      mf = new MethodFrame("Method Analysis : "+traceTable.getValueAt(rowindices[i],0), t, this);
      this.getJDesktopPane1().add(mf);
      this.getJDesktopPane1().getDesktopManager().activateFrame(mf);
      mf.show();
    }
  }
}

/**
 * Lets the user pick one or more files, then loads them as type 0 through a FileTask while the
 * timer updates the progress dialog.
 */
public void openMenuItem_ActionPerformed(java.awt.event.ActionEvent actionEvent) {
  JFileChooser fc;
  if(cfg.workingDir == null) {
    fc = new JFileChooser(System.getProperty("user.dir"));
  } else {
    fc = new JFileChooser(cfg.workingDir);
  }
  fc.setMultiSelectionEnabled(true);
    JDialog jd = new JDialog(this);
    // Any result other than Approve, such as cancel or a chooser error, returns with nothing
    // changed.
    if(JFileChooser.APPROVE_OPTION != fc.showDialog(jd, "Open WebSphere Trace")) return;
    File[] files = fc.getSelectedFiles();
  if(files.length==0) return;
  // Remembers the directory where the chooser ended, so the next chooser and the Options path
  // start there.
  cfg.workingDir = fc.getCurrentDirectory();
  Dimension dialogSize = jp.getPreferredSize();
  Dimension frameSize = this.getSize();
  Point frameLocation = this.getLocation();        
  // Centres jp over the frame. Example: a 678x466 frame at (100,50) and a 400x150 dialog give
  // ((678-400)/2 + 100, (466-150)/2 + 50) = (239, 208).
  jp.setLocation((frameSize.width-dialogSize.width)/2+frameLocation.x, (frameSize.height-dialogSize.height)/2+frameLocation.y);
  jp.show();
  // The task receives cfg and the type code 0. It is started before the timer, so the first
  // progress poll comes one second later.
  oTask = new FileTask(this, files,jp, cfg,0);
    oTask.go();
    timer.start();
}

/**
 * The same flow as openMenuItem_ActionPerformed, passing type code 1 to FileTask.
 */
public void openPluginMenuItem_ActionPerformed(java.awt.event.ActionEvent actionEvent) {
  JFileChooser fc;
  if(cfg.workingDir == null) {
    fc = new JFileChooser(System.getProperty("user.dir"));
  } else {
    fc = new JFileChooser(cfg.workingDir);
  }
  fc.setMultiSelectionEnabled(true);
    JDialog jd = new JDialog(this);
    if(JFileChooser.APPROVE_OPTION != fc.showDialog(jd, "Open HTTP Plugin Trace")) return;
    File[] files = fc.getSelectedFiles();
  if(files.length==0) return;
  cfg.workingDir = fc.getCurrentDirectory();
  Dimension dialogSize = jp.getPreferredSize();
  Dimension frameSize = this.getSize();
  Point frameLocation = this.getLocation();        
  jp.setLocation((frameSize.width-dialogSize.width)/2+frameLocation.x, (frameSize.height-dialogSize.height)/2+frameLocation.y);
  jp.show();
  oTask = new FileTask(this, files, jp, cfg,1);
    oTask.go();
    timer.start();
  
}

/**
 * The same flow as openMenuItem_ActionPerformed, passing type code 2 to FileTask, the type that
 * longRequestMenuItem_ActionPerformed refuses.
 */
public void openWMQJMS_ActionPerformed(java.awt.event.ActionEvent actionEvent) {
  JFileChooser fc;
  if(cfg.workingDir == null) {
    fc = new JFileChooser(System.getProperty("user.dir"));
  } else {
    fc = new JFileChooser(cfg.workingDir);
  }
  fc.setMultiSelectionEnabled(true);
    JDialog jd = new JDialog(this);
    if(JFileChooser.APPROVE_OPTION != fc.showDialog(jd, "Open WebSphere MQ JMS Trace")) return;
    File[] files = fc.getSelectedFiles();
  if(files.length==0) return;
  cfg.workingDir = fc.getCurrentDirectory();
  Dimension dialogSize = jp.getPreferredSize();
  Dimension frameSize = this.getSize();
  Point frameLocation = this.getLocation();        
  jp.setLocation((frameSize.width-dialogSize.width)/2+frameLocation.x, (frameSize.height-dialogSize.height)/2+frameLocation.y);
  jp.show();
  oTask = new FileTask(this, files,jp, cfg,2);
    oTask.go();
    timer.start();
}

/**
 * Writes cfg to cfgFile; called on exit when cfg.save is true.
 */
void saveConfiguration() {
    if(cfg.verbose) System.out.println(""+(new Date())+" Saving configuration file.");
    // Copying the console text into cfg lets initialize show it again at the next startup.
    cfg.consoleText = this.getConsoleTextArea().getText();
    try {
      BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(cfgFile));
      GZIPOutputStream gos = new GZIPOutputStream(bos);
      // The same layering that initialize reads back: object stream inside gzip inside the file.
      // Closing the object stream also finishes the gzip data.
      ObjectOutputStream o = new ObjectOutputStream(gos);
      o.writeObject(cfg);
      o.flush();
      o.close();
      bos.close();
    } catch (Exception ue) {
        handleException(ue);
        ue.printStackTrace();
    }
}

/**
 * Writes the properties with storeToXML, the format that getProperties reads with loadFromXML. A
 * failure is only printed, and the callers then reload the file as it was before.
 */
public void saveProperties(java.util.Properties prop) {
    OutputStream out = null;
    try {
        out = new FileOutputStream(PROPERTY_FILE_NAME);
        prop.storeToXML(out,
                "IBM Trace and Request Analyzer by Sam Example");
        out.close();
    } catch (Exception e) {
        handleException(e);
    }
}

/**
 * Centres the about box over the frame with the same halving formula as the open handlers and
 * shows it modally.
 */
public void showAboutBox() {
  TraceAnalyzerAboutBox aboutBox = new TraceAnalyzerAboutBox();
  Dimension dialogSize = aboutBox.getPreferredSize();
  Dimension frameSize = this.getSize();
  Point frameLocation = this.getLocation();        
  aboutBox.setLocation((frameSize.width-dialogSize.width)/2+frameLocation.x, (frameSize.height-dialogSize.height)/2+frameLocation.y);
  aboutBox.setModal(true);
  aboutBox.show();
}

/**
 * Asks for confirmation, saves cfg if requested, then ends the JVM. The event argument is never
 * read, which lets connEtoC8 pass null.
 */
public void traceAnalyzer_WindowClosing(java.awt.event.WindowEvent windowEvent) {
    if(JOptionPane.showConfirmDialog(
      this,
      "Do you want to exit ?",
      "Exit",
      JOptionPane.YES_NO_OPTION) == JOptionPane.NO_OPTION) return;
    // The configuration is written only when the Save option is checked. Keyword properties need
    // no step here, because every editor action already saved them.
    if(cfg.save) saveConfiguration();
    System.exit(0);
}

/**
 * Rebuilds both customized-analysis menus from the current keywords. It assumes getJMenuCustom and
 * getJMenuSubCustom have already created the two menu fields.
 */
public void updateMenu() {
  // Removes the menus before rebuilding them, then adds them back below at index 2 in the menu bar
  // and at the end of the popup.
  getTraceAnalyzerJMenuBar().remove(ivjJMenuCustom);
  getTraceListMenu().remove(ivjJMenuSubCustom);
    Object[] keywordArray = null;
    javax.swing.JMenuItem mi = null;
javax.swing.JMenuItem mi2 = null;
    char mnemonic;
    String keywordList = keywords.getProperty(
      TRACE_LIST);
// removeAll drops the old items and their listeners. Each id that has a .menu value then gets two
// new items, one for each menu, with the same text, mnemonic, tooltip and action command.
ivjJMenuCustom.removeAll();
ivjJMenuSubCustom.removeAll();
    if(keywordList!=null) {
      StringTokenizer tokens = new StringTokenizer(keywordList," ");
      while(tokens.hasMoreTokens()) {
        String keyword = tokens.nextToken();
        if(keyword == null) continue;
        String menu = keywords.getProperty(keyword+".menu");
        String ms = keywords.getProperty(keyword+".mnemonic");
        if(menu==null) continue;
        if(ms!=null && ms.length()>0) {
          mnemonic = ms.charAt(0);
        } else {
          mnemonic = 0;
        };
        mi = null;
mi2 = null;
        if (mnemonic == 0) {
          mi = new javax.swing.JMenuItem(menu);
          mi2 = new javax.swing.JMenuItem(menu);
}
        else {
           mi = new javax.swing.JMenuItem(menu,mnemonic);
           mi2 = new javax.swing.JMenuItem(menu,mnemonic);
        }
        String desc = keywords.getProperty(keyword+".desc");
        if(desc!=null) {
            mi.setToolTipText(desc);
mi2.setToolTipText(desc);
        }
mi.setActionCommand(keyword);
        mi.addActionListener(this.customMenuEventHandler);
mi2.setActionCommand(keyword);
mi2.addActionListener(this.customMenuEventHandler);
        ivjJMenuCustom.add(mi);
ivjJMenuSubCustom.add(mi2);
      }
    }
// Index 2 puts the menu back between Analysis and View, where getTraceAnalyzerJMenuBar first
// placed it.
getTraceAnalyzerJMenuBar().add(ivjJMenuCustom, 2);
getTraceAnalyzerJMenuBar().updateUI();
getTraceListMenu().add(ivjJMenuSubCustom);
getTraceListMenu().updateUI();
}

/**
 * Shows or hides the status bar panel based on its current visibility. The Statusbar check box
 * state is not read.
 */
public void viewStatusBar() {
  this.getStatusBarPane().setVisible(!this.getStatusBarPane().isVisible());
}

    /**
     * Applies a look and feel as soon as a radio button is selected, then refreshes the frame and
     * the options dialog.
     */
    class LookAndFeelListener implements ItemListener {
        public void itemStateChanged(ItemEvent ie) {
          // Both the deselected and the selected button raise item events. Only the selected one
          // acts, and the button is identified by its text.
          JRadioButton button = (JRadioButton)ie.getSource();
            try {
              if(button.isSelected() && button.getText().equals("System")) {
                    UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
                    SwingUtilities.updateComponentTreeUI(getJFrame());
                    SwingUtilities.updateComponentTreeUI(getJDialog());
              } else if(button.isSelected() && button.getText().equals("Motif")) {
                    UIManager.setLookAndFeel("com.sun.java.swing.plaf.motif.MotifLookAndFeel");
                    SwingUtilities.updateComponentTreeUI(getJFrame());
                    SwingUtilities.updateComponentTreeUI(getJDialog());
              } else if(button.isSelected() && button.getText().equals("Metal")) {
                    UIManager.setLookAndFeel("javax.swing.plaf.metal.MetalLookAndFeel");
                    SwingUtilities.updateComponentTreeUI(getJFrame());
                    SwingUtilities.updateComponentTreeUI(getJDialog());
              }
            } catch (UnsupportedLookAndFeelException unsupportedLookAndFeelException) {
                // The unsupported button is disabled and the cross-platform look and feel is tried
                // instead; on this path only the frame is refreshed.
                button.setEnabled(false);
                System.out.println(button.getText() + " Look and Feel is not supported on this platform. Trying Cross Platform Look and Feel.");
                try {
                    UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
                    SwingUtilities.updateComponentTreeUI(getJFrame());
                    System.out.println("Cross Platform Look and Feel is applied.");
                } catch (Exception e) {
                    e.printStackTrace();
                    System.out.println("Cross Platform Look and Feel failed.");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles the customized-analysis menu items: actions open custom analysis frames, and mouse
     * movement shows an item's description in the status bar.
     */
    class CustomMenuEventHandler implements ActionListener, MouseListener {
        public void actionPerformed(ActionEvent event)  {
          JMenuItem mi = (JMenuItem)event.getSource();
          int[] rowindices = traceTable.getSelectedRows();
          if(rowindices.length==0) {
            JOptionPane.showMessageDialog(TraceAnalyzer.this,"Please select a trace file", "Information" , JOptionPane.INFORMATION_MESSAGE);
            return;
          }
          CustomMethodFrame cmf;
          for(int i=0;i<rowindices.length;i++) {
            // Passes the item's action command, the keyword id, to CustomMethodFrame, one frame
            // for each selected row.
            cmf = new CustomMethodFrame(mi.getActionCommand(),"Custom Analysis of "+mi.getText(),(Trace)ti.traces.get(rowindices[i]), TraceAnalyzer.this);
            TraceAnalyzer.this.getJDesktopPane1().add(cmf);
            TraceAnalyzer.this.getJDesktopPane1().getDesktopManager().activateFrame(cmf);
            cmf.show();
          }
        }

        public void mouseClicked(MouseEvent e) {}
        public void mousePressed(MouseEvent e) {}
        public void mouseReleased(MouseEvent e) {}
        public void mouseEntered(MouseEvent e) {
          JMenuItem mi = (JMenuItem)e.getSource();
          // Shows the item's description tooltip; for an item with no description the label
          // becomes empty.
          TraceAnalyzer.this.getStatusMsg2().setText(mi.getToolTipText());
        }
        public void mouseExited(MouseEvent e) {
          // Clears the label instead of restoring the "Help" default that the other menus use.
          TraceAnalyzer.this.getStatusMsg2().setText("");
        }
    }
}

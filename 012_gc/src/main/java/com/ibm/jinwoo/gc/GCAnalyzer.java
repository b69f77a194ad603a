/*
 * Runs the main Swing window of a tool that loads verbose garbage-collection logs and shows
 * tables, charts and statistics for them. Cached getters build the widgets on first use.
 * initialize assembles the frame, registers one shared IvjEventHandler on every source, redirects
 * standard output into the console pane, loads the serialized configuration and creates the
 * progress timers. Each event reaches a connEto wrapper, which calls the real handler and passes
 * any Throwable to handleException. Open actions start a FileTask that a one-second Timer polls.
 * Loaded files live in ti.gcList, and analysis actions read it by fileTable row. Part and
 * statistics actions store the chosen file in giPart, which the range helpers such as getCollected
 * read.
 */
package com.ibm.jinwoo.gc;
import java.awt.GraphicsEnvironment;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.beans.PropertyVetoException;
import java.io.File;
import java.io.BufferedWriter;
import java.io.FileWriter;
import java.util.Date;
import javax.swing.ImageIcon;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseEvent;
import java.text.ParseException;
import javax.swing.event.ChangeEvent;
import java.awt.BorderLayout;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import java.awt.Insets;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.zip.GZIPInputStream;
import javax.swing.JEditorPane;
import javax.swing.JMenuBar;
import javax.swing.JPopupMenu;
import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.html.HTMLDocument;
import java.awt.Container;
import javax.swing.JDesktopPane;
import javax.swing.JLabel;
import java.awt.Cursor;
import java.awt.FlowLayout;
import javax.swing.JSeparator;
import javax.swing.JSlider;
import javax.swing.JTabbedPane;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.border.EtchedBorder;
import javax.swing.BorderFactory;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.util.StringTokenizer;
import javax.swing.Timer;
import javax.swing.WindowConstants;
import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Properties;
import java.util.zip.GZIPOutputStream;

public class GCAnalyzer extends javax.swing.JFrame {
	public static final String version = "3.9.8";

/**
 * Applies the look and feel named by a radio button's text when that button becomes selected. A
 * ButtonGroup switch also fires an event for the button being deselected; the isSelected test
 * makes only the newly selected button act. The frame and the option dialog are both refreshed
 * because the dialog is a separate window, outside the frame's component tree.
 */
class LookAndFeelListener implements java.awt.event.ItemListener {
	public void itemStateChanged(java.awt.event.ItemEvent e) {
		JRadioButton source = (JRadioButton)e.getSource();
		try {
			// Matching is done on the visible label, so the branch taken depends on the button
			// text being exactly System, Motif or Metal. A relabelled button would match no branch
			// and change nothing.
			if (source.isSelected() && source.getText().equals("System")) {
				UIManager.setLookAndFeel (UIManager.getSystemLookAndFeelClassName ());
				SwingUtilities.updateComponentTreeUI(getJFrame());
				SwingUtilities.updateComponentTreeUI(getJDialog());
			}
			else if (source.isSelected() && source.getText().equals("Motif")) {
				// setLookAndFeel with a class name throws ClassNotFoundException when the runtime
				// lacks that class. That case goes to the general catch below, not to the
				// unsupported-platform fallback.
				UIManager.setLookAndFeel ("com.sun.java.swing.plaf.motif.MotifLookAndFeel");
				SwingUtilities.updateComponentTreeUI(getJFrame());
				SwingUtilities.updateComponentTreeUI(getJDialog());
			}
			else if (source.isSelected() && source.getText().equals("Metal")) {
				UIManager.setLookAndFeel ("javax.swing.plaf.metal.MetalLookAndFeel");
				SwingUtilities.updateComponentTreeUI(getJFrame());
				SwingUtilities.updateComponentTreeUI(getJDialog());
			}
		} catch (UnsupportedLookAndFeelException unsupported) {
			// disable the unsupported choice and fall back to the cross platform look and feel
			source.setEnabled(false);
			System.out.println(source.getText() + " Look and Feel is not supported on this platform. Trying Cross Platform Look and Feel.");
			try {
				// Falls back to the cross-platform look and feel. The disabled button stays
				// selected in its group, so a later Save in the option dialog still stores the
				// choice that failed here, and initialize tries it again at the next start.
				UIManager.setLookAndFeel (UIManager.getCrossPlatformLookAndFeelClassName ());
				SwingUtilities.updateComponentTreeUI(getJFrame());
				SwingUtilities.updateComponentTreeUI(getJDialog());
				System.out.println("Cross Platform Look and Feel is applied.");
			} catch (Exception fail) {
				fail.printStackTrace();
				System.out.println("Cross Platform Look and Feel failed.");
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}
}
/**
 * Graphics environment, created once in getJDialogContentPane to list the installed font families
 * for the chart font box.
 */
GraphicsEnvironment ge = null;
/**
 * Renderer of the chart color box. getColorComboBox creates it with the cfg current at that
 * moment, which is still null when initConnections first calls that getter. initialize assigns the
 * loaded configuration to the renderer's cfg field afterwards.
 */
ColorComboBoxRenderer colorComboBoxRenderer = null;
/**
 * Makes the Metal, Motif and System radio buttons mutually exclusive; initialize adds the three
 * buttons after they have been built.
 */
ButtonGroup lookAndFeelGroup = new ButtonGroup();
/**
 * The GC View Part actions set this to false and the Graph View Part actions set it to true, just
 * before the part dialog opens. partOpenButton_ActionPerformed reads it to decide whether the
 * chosen sets open as tables or as charts.
 */
boolean isChartViewEnabled;

/**
 * File that the part dialog, the statistics dialog and the range helpers work on. The helpers are
 * getCollected, getGCCompleted, getFullGC, getSince and the rest. They read this field directly
 * instead of taking a file argument, so a caller must assign it before calling them. It keeps the
 * last file chosen until another action replaces it.
 */
GCInfo giPart = null;
/**
 * For each set of records in giPart, the index of its first and of its last record, indexed by set
 * number. A new set starts wherever the GC number drops. The part actions fill both arrays, and
 * partOpenButton_ActionPerformed reads them with the dialog's selected indexes.
 */
int startPart[], endPart[];
/**
 * List model of the part dialog: one label per set, giving its number and the formatted times of
 * its first and last records.
 */
DefaultListModel partModel;
/**
 * When true, partOpenButton_ActionPerformed prints the record range of each set it opens as a
 * table.
 */
boolean debug = false;

/**
 * Its gcList holds the parsed files in load order. The file table's model is built over this
 * object, and every action maps a selected table row directly to the same index in gcList. Table
 * rows and list entries must therefore stay in the same order.
 */
public GCTable ti = new GCTable();
/**
 * Created in getFileFrame. The close actions call fireTableDataChanged on it after changing
 * gcList, so the table rereads its rows.
 */
public FileTableModel fileModel = null;
/**
 * Created in getFileFrame, which getJDesktopPane1 calls while initialize builds the content pane.
 * Every analysis handler reads this table's selection, so none of them can run before that frame
 * exists.
 */
public JTable fileTable = null;

/**
 * Display format for timestamps in the summary tables and part labels: abbreviated weekday and
 * month name, day of month, 24-hour time, then a four-digit year.
 */
static SimpleDateFormat dateFormatter = new SimpleDateFormat("EEE MMM d HH:mm:ss yyyy");
/**
 * Format the user types into the default start time and the statistics start and end fields, and
 * the format used to prefill them. Text it cannot parse produces the Timestamp format Error
 * warnings.
 */
static SimpleDateFormat dateInputFormatter = new SimpleDateFormat("HH:mm:ss MM/dd/yyyy");
/**
 * Current settings. readConfiguration loads them during initialize, and saveConfiguration writes
 * them at exit when the save flag is on. The option dialog, chart colors, working directory and
 * look and feel all read and write this one object.
 */
public Configuration cfg = null;
/**
 * Control panel of the most recently opened chart; each new chart frame overwrites it.
 */
public ControlPanel controlPanel;
/**
 * Opening tags that mark a log in the XML verbose format. getFileType tests lines against the same
 * two literals rather than these constants.
 */
public static final String J9_SIGNATURE = "<verbosegc";
public static final String J9_SIGNATURE2= "<gc type=";
/**
 * File name of the saved configuration. initialize passes the same literal to readConfiguration
 * and saveConfiguration writes to it, in both cases relative to the process working directory.
 */
static final String cfgFile  = "gca.cfg";

/**
 * Print stream over the console text area. initialize installs it as both System.out and
 * System.err, so handleException output and any other printing ends up in the console pane.
 */
ConsolePrintStream console;
/**
 * Progress dialog shared by every file load. It is created at the end of initialize, so the open
 * actions and openBatch rely on initialize having finished.
 */
JDialogProgress jp;
/**
 * These two values equal the mode numbers that openMenuItemSolaris_ActionPerformed and
 * openMenuItemXverbosegc_ActionPerformed pass to FileTask. Those calls write 1 and 2 as literals.
 */
static final int SOLARIS = 1;
static final int XVERBOSE = 2;
/**
 * Load in progress. Each open action replaces it and then starts timer, whose callback reads it
 * every second.
 */
private FileTask task;
private FileTaskJ9 taskJ9;
/**
 * Polls task once a second while a load runs, and stops itself when the task reports it is done.
 */
private javax.swing.Timer timer;
private javax.swing.Timer timerJ9;
private javax.swing.JMenuItem ivjAbout_BoxMenuItem = null;
private javax.swing.JMenu ivjAnalysisMenu = null;
/**
 * One listener instance, registered on every widget in initConnections; it tells the sources apart
 * by object reference.
 */
IvjEventHandler ivjEventHandler = new IvjEventHandler();
private javax.swing.JMenuItem ivjExitMenuItem = null;
private javax.swing.JMenu ivjFileMenu = null;
private javax.swing.JMenuItem ivjGC_ListMenuItem = null;
private javax.swing.JMenuBar ivjGCAnalyzerJMenuBar = null;
private javax.swing.JMenuItem ivjGraph_ViewMenuItem = null;
private javax.swing.JMenuItem ivjHelp_TopicsMenuItem = null;
private javax.swing.JMenu ivjHelpMenu = null;
private javax.swing.JPanel ivjJFrameContentPane = null;
private javax.swing.JMenuItem ivjOpenMenuItem = null;
private javax.swing.JPanel ivjStatusBarPane = null;
private javax.swing.JLabel ivjStatusMsg1 = null;
private javax.swing.JLabel ivjStatusMsg2 = null;
private javax.swing.JMenu ivjViewMenu = null;
private javax.swing.JPanel ivjJInternalFrameContentPane = null;
private javax.swing.JInternalFrame ivjConsoleFrame = null;
private javax.swing.JTextArea ivjConsoleTextArea = null;
private javax.swing.JScrollPane ivjConsoleScrollPane = null;
private javax.swing.JCheckBoxMenuItem ivjConsoleCheckBoxMenuItem = null;
private javax.swing.JCheckBoxMenuItem ivjStatusbarCheckBoxMenuItem = null;
private javax.swing.JDesktopPane ivjJDesktopPane1 = null;
private javax.swing.JPanel ivjJDialogContentPane = null;
private javax.swing.JDialog ivjOptionDialog = null;
private javax.swing.JMenuItem ivjOptionMenuItem = null;
private javax.swing.JMenuItem ivjDurationMenuItem = null;
private javax.swing.JMenuItem ivjUsageMenuItem = null;
private javax.swing.JLabel ivjJLabel1 = null;
static NumberFormat numberFormatter = NumberFormat.getNumberInstance();
private javax.swing.JMenuItem ivjAFMenuItem = null;
private javax.swing.JSeparator ivjJSeparator1 = null;
private javax.swing.JButton ivjBrowseButton = null;
private javax.swing.JCheckBox ivjVerboseCheckBox = null;
private javax.swing.JCheckBox ivjTerminalCheckBox = null;
private javax.swing.JCheckBox ivjPointsCheckBox = null;
private javax.swing.JMenuItem ivjClearMenuItem = null;
private javax.swing.JSeparator ivjJSeparator2 = null;
private javax.swing.JLabel ivjJLabel2 = null;
private javax.swing.JCheckBox ivjSaveCheckBox = null;
private javax.swing.JComboBox ivjColorComboBox = null;
private javax.swing.JTextField ivjDefaultPath = null;
private javax.swing.JPanel ivjJInternalFrameContentPane1 = null;
private javax.swing.JScrollPane ivjDetailScrollPane = null;
private javax.swing.JEditorPane ivjDetailTextPane = null;
private javax.swing.JScrollPane ivjFileListScrollPane = null;
private javax.swing.JInternalFrame ivjFileFrame = null;
private javax.swing.JSplitPane ivjFileSplitPane = null;
private javax.swing.JMenuItem ivjAFMenuItem1 = null;
private javax.swing.JMenuItem ivjUsageMenuItem1 = null;
private javax.swing.JPopupMenu ivjFileTableMenu = null;
private javax.swing.JMenuItem ivjGC_ListMenuItem1 = null;
private javax.swing.JMenuItem ivjGraph_ViewMenuItem1 = null;
private javax.swing.JSeparator ivjJSeparator3 = null;
private javax.swing.JMenuItem ivjDurationMenuItem1 = null;
private javax.swing.JMenuItem ivjCloseAllMenuItem = null;
private javax.swing.JMenuItem ivjCloseMenuItem = null;
private javax.swing.JSeparator ivjJSeparator4 = null;
private javax.swing.JSeparator ivjJSeparator5 = null;
private javax.swing.JMenuItem ivjCloseAllMenuItem1 = null;
private javax.swing.JMenuItem ivjCloseMenuItem1 = null;
private javax.swing.JSeparator ivjJSeparator6 = null;
private javax.swing.JMenuItem ivjGCViewPartMenuItem = null;
private javax.swing.JPanel ivjJDialogContentPane1 = null;
private javax.swing.JDialog ivjPartDialog = null;
private javax.swing.JList ivjPartList = null;
private javax.swing.JButton ivjPartCancelButton = null;
private javax.swing.JButton ivjPartOpenButton = null;
private javax.swing.JScrollPane ivjPartListScrollPane = null;
private javax.swing.JMenuItem ivjGCViewPartMenuItem1 = null;
private javax.swing.JMenuItem ivjGraphViewPartMenuItem = null;
private javax.swing.JMenuItem ivjGraphViewPartMenuItem1 = null;
private javax.swing.JSlider ivjJSliderFrag = null;
private javax.swing.JLabel ivjJLabelFrag = null;
private javax.swing.JTextField ivjJTextFieldFrag = null;
private javax.swing.JPanel ivjBasic = null;
private javax.swing.JPanel ivjJPanelAdvanced = null;
private javax.swing.JTabbedPane ivjJTabbedPaneOption = null;
private javax.swing.JPanel ivjJPanelOptionButtons = null;
private javax.swing.JLabel ivjJLabelLarge = null;
private javax.swing.JSlider ivjJSliderLarge = null;
private javax.swing.JTextField ivjJTextFieldLarge = null;
private javax.swing.JButton ivjSaveButton = null;
private javax.swing.JButton ivjCloseButton = null;
private javax.swing.JLabel ivjJLabelOverhead = null;
private javax.swing.JSlider ivjJSliderOverhead = null;
private javax.swing.JTextField ivjJTextFieldOverhead = null;
private javax.swing.JPanel ivjJPanelFrag = null;
private javax.swing.JLabel ivjJLabelExhaustion = null;
private javax.swing.JPanel ivjJPanelLarge = null;
private javax.swing.JPanel ivjJPanelLarge1 = null;
private javax.swing.JPanel ivjJPanelLarge2 = null;
private javax.swing.JSlider ivjJSliderExhaustion = null;
private javax.swing.JTextField ivjJTextFieldExhaustion = null;
private javax.swing.JCheckBox ivjAutoYCheckBox = null;
private javax.swing.JCheckBox ivjJCheckBoxMax = null;
private javax.swing.JButton ivjDefaultButton = null;
private javax.swing.JCheckBox ivjJCheckBoxFileList = null;
private javax.swing.JPanel ivjLookAndFeelPanel = null;
private javax.swing.JRadioButton ivjMotifRadioButton = null;
private javax.swing.JRadioButton ivjSystemRadioButton = null;
private javax.swing.JRadioButton ivjMetalRadioButton = null;
private javax.swing.JPanel ivjWarningPanel = null;
private javax.swing.JLabel ivjWarningLabel = null;
private javax.swing.JLabel ivjWarningLabel1 = null;
private javax.swing.JMenuItem ivjOpenMenuItemSolaris = null;
private javax.swing.JPanel ivjJDialogContentPane2 = null;
private javax.swing.JLabel ivjJLabel3 = null;
private javax.swing.JTextField ivjDefaultTime = null;
private javax.swing.JTextField ivjEndTime = null;
private javax.swing.JLabel ivjJLabel31 = null;
private javax.swing.JLabel ivjJLabel32 = null;
private javax.swing.JTextField ivjStartTime = null;
private javax.swing.JButton ivjStatisticsButton = null;
private javax.swing.JDialog ivjStatisticsDialog = null;
private javax.swing.JScrollPane ivjJScrollPane1 = null;
private javax.swing.JPanel ivjStatisticsPanel = null;
private javax.swing.JSplitPane ivjStatisticsSplitPane = null;
private javax.swing.JEditorPane ivjStatisticsTextArea = null;
private javax.swing.JButton ivjStatisticsCloseButton = null;
private javax.swing.JMenuItem ivjStatisticsMenuItem = null;
private javax.swing.JMenuItem ivjStatisticsMenuItem1 = null;
private javax.swing.JMenuItem ivjOpenMenuItemXverbosegc = null;
private javax.swing.JCheckBox ivjJCheckBoxBold = null;
private javax.swing.JCheckBox ivjJCheckBoxItalic = null;
private javax.swing.JLabel ivjJLabelFont = null;
private javax.swing.JLabel ivjJLabelFontSize = null;
private javax.swing.JLabel ivjJLabelFontStyle = null;
private javax.swing.JComboBox ivjJComboBoxFont = null;
private javax.swing.JTextField ivjJTextFieldFontSize = null;
private javax.swing.JLabel ivjJLabelChartHeight = null;
private javax.swing.JLabel ivjJLabelChartWidth = null;
private javax.swing.JTextField ivjJTextFieldHeight = null;
private javax.swing.JTextField ivjJTextFieldWidth = null;
private javax.swing.JButton ivjDefaultToolBarButton = null;
private javax.swing.JToolBar ivjJToolBar1 = null;
private javax.swing.JButton ivjOpenSolarisToolBarButton = null;
private javax.swing.JButton ivjOpenXverbosegcToolBarButton = null;
private javax.swing.JButton ivjCloseToolBarButton = null;
private javax.swing.JButton ivjCloseAllToolBarButton = null;
private javax.swing.JButton ivjExitToolBarButton = null;
private javax.swing.JButton ivjGraphViewAllToolBarButton = null;
private javax.swing.JButton ivjGCViewAllToolBarButton = null;
private javax.swing.JButton ivjGCViewPartToolBarButton = null;
private javax.swing.JButton ivjGraphViewPartToolBarButton = null;
private javax.swing.JButton ivjStatisticsToolBarButton = null;
private javax.swing.JButton ivjUsageSummaryToolBarButton = null;
private javax.swing.JButton ivjDurationSummaryToolBarButton = null;
private javax.swing.JButton ivjAFSummaryToolBarButton = null;
private javax.swing.JButton ivjOptionToolBarButton = null;
private javax.swing.JButton ivjClearConsoleToolBarButton = null;
private javax.swing.JButton ivjHelpToolBarButton = null;
private javax.swing.JButton ivjAboutToolBarButton = null;
private javax.swing.JToggleButton ivjStatusBarToggleButton = null;
private javax.swing.JToggleButton ivjConsoleToggleButton = null;
private javax.swing.JLabel ivjJLabel4 = null;
private javax.swing.JTextField ivjJTextFieldMessageLimit = null;

	// Routes action, component, key, mouse, window and change events to the matching connection methods of the frame.
	class IvjEventHandler implements java.awt.event.ActionListener, java.awt.event.ComponentListener, java.awt.event.KeyListener, java.awt.event.MouseListener, java.awt.event.WindowListener, javax.swing.event.ChangeListener {
		public void componentHidden(java.awt.event.ComponentEvent e) {}
		public void componentMoved(java.awt.event.ComponentEvent e) {}
		public void componentResized(java.awt.event.ComponentEvent e) {}
		/**
		 * Visibility of the Default button follows the option tab being shown: visible on
		 * Advanced, hidden on Basic. The button resets only the four threshold sliders, which live
		 * on the Advanced tab.
		 */
		public void componentShown(java.awt.event.ComponentEvent e) {
			if (e.getSource() == GCAnalyzer.this.getJPanelAdvanced()) 
				connEtoM52(e);
			if (e.getSource() == GCAnalyzer.this.getBasic()) 
				connEtoM54(e);
		};
		/**
		 * All three key callbacks run for one keystroke, so each one pushes the field's text into
		 * its slider. keyPressed and keyTyped run before the field inserts the character, so they
		 * still see the old text. Only keyReleased sees the edited number, and that is the value
		 * left in the slider.
		 */
		public void keyPressed(java.awt.event.KeyEvent e) {
			if (e.getSource() == GCAnalyzer.this.getJTextFieldFrag()) 
				connEtoM42();
			if (e.getSource() == GCAnalyzer.this.getJTextFieldLarge()) 
				connEtoM44();
			if (e.getSource() == GCAnalyzer.this.getJTextFieldExhaustion()) 
				connEtoM46();
			if (e.getSource() == GCAnalyzer.this.getJTextFieldOverhead()) 
				connEtoM53();
		};
		/**
		 * Runs after the field has applied the keystroke; this is the call that carries the edited
		 * number to the slider.
		 */
		public void keyReleased(java.awt.event.KeyEvent e) {
			if (e.getSource() == GCAnalyzer.this.getJTextFieldFrag()) 
				connEtoM42();
			if (e.getSource() == GCAnalyzer.this.getJTextFieldLarge()) 
				connEtoM44();
			if (e.getSource() == GCAnalyzer.this.getJTextFieldExhaustion()) 
				connEtoM46();
			if (e.getSource() == GCAnalyzer.this.getJTextFieldOverhead()) 
				connEtoM53();
		};
		public void keyTyped(java.awt.event.KeyEvent e) {
			if (e.getSource() == GCAnalyzer.this.getJTextFieldFrag()) 
				connEtoM42();
			if (e.getSource() == GCAnalyzer.this.getJTextFieldLarge()) 
				connEtoM44();
			if (e.getSource() == GCAnalyzer.this.getJTextFieldExhaustion()) 
				connEtoM46();
			if (e.getSource() == GCAnalyzer.this.getJTextFieldOverhead()) 
				connEtoM53();
		};
		/**
		 * Clicks on menu items and buttons arrive as action events, so nothing is done here.
		 */
		public void mouseClicked(java.awt.event.MouseEvent e) {
				}
		/**
		 * Hovering a main-menu item writes a short name into the left status label and a
		 * description into the right one; the matching mouseExited branches blank them again. Open
		 * and Exit use two connections each, one per label. The popup copies and the toolbar
		 * buttons get no hover hints, because initConnections registers no mouse listener on them.
		 */
		public void mouseEntered(java.awt.event.MouseEvent e) {
			if (e.getSource() == GCAnalyzer.this.getOpenMenuItem()) 
				connEtoM1(e);
			if (e.getSource() == GCAnalyzer.this.getOpenMenuItem()) 
				connEtoM6(e);
			if (e.getSource() == GCAnalyzer.this.getExitMenuItem()) 
				connEtoM8(e);
			if (e.getSource() == GCAnalyzer.this.getExitMenuItem()) 
				connEtoM10(e);
			if (e.getSource() == GCAnalyzer.this.getGC_ListMenuItem()) 
				connEtoM12(e);
			if (e.getSource() == GCAnalyzer.this.getGraph_ViewMenuItem()) 
				connEtoM14(e);
			if (e.getSource() == GCAnalyzer.this.getUsageMenuItem()) 
				connEtoM16(e);
			if (e.getSource() == GCAnalyzer.this.getDurationMenuItem()) 
				connEtoM18(e);
			if (e.getSource() == GCAnalyzer.this.getAFMenuItem()) 
				connEtoM20(e);
			if (e.getSource() == GCAnalyzer.this.getOptionMenuItem()) 
				connEtoM22(e);
			if (e.getSource() == GCAnalyzer.this.getClearMenuItem()) 
				connEtoM24(e);
			if (e.getSource() == GCAnalyzer.this.getStatusbarCheckBoxMenuItem()) 
				connEtoM26(e);
			if (e.getSource() == GCAnalyzer.this.getConsoleCheckBoxMenuItem()) 
				connEtoM28(e);
			if (e.getSource() == GCAnalyzer.this.getHelp_TopicsMenuItem()) 
				connEtoM30(e);
			if (e.getSource() == GCAnalyzer.this.getAbout_BoxMenuItem()) 
				connEtoM32(e);
		};
		/**
		 * Blanks the labels set by mouseEntered. They are set to a single space rather than an
		 * empty string.
		 */
		public void mouseExited(java.awt.event.MouseEvent e) {
			if (e.getSource() == GCAnalyzer.this.getOpenMenuItem()) 
				connEtoM4(e);
			if (e.getSource() == GCAnalyzer.this.getOpenMenuItem()) 
				connEtoM7(e);
			if (e.getSource() == GCAnalyzer.this.getExitMenuItem()) 
				connEtoM9(e);
			if (e.getSource() == GCAnalyzer.this.getExitMenuItem()) 
				connEtoM11(e);
			if (e.getSource() == GCAnalyzer.this.getGC_ListMenuItem()) 
				connEtoM13(e);
			if (e.getSource() == GCAnalyzer.this.getGraph_ViewMenuItem()) 
				connEtoM15(e);
			if (e.getSource() == GCAnalyzer.this.getUsageMenuItem()) 
				connEtoM17(e);
			if (e.getSource() == GCAnalyzer.this.getDurationMenuItem()) 
				connEtoM19(e);
			if (e.getSource() == GCAnalyzer.this.getAFMenuItem()) 
				connEtoM21(e);
			if (e.getSource() == GCAnalyzer.this.getOptionMenuItem()) 
				connEtoM23(e);
			if (e.getSource() == GCAnalyzer.this.getClearMenuItem()) 
				connEtoM25(e);
			if (e.getSource() == GCAnalyzer.this.getStatusbarCheckBoxMenuItem()) 
				connEtoM27(e);
			if (e.getSource() == GCAnalyzer.this.getConsoleCheckBoxMenuItem()) 
				connEtoM29(e);
			if (e.getSource() == GCAnalyzer.this.getHelp_TopicsMenuItem()) 
				connEtoM31(e);
			if (e.getSource() == GCAnalyzer.this.getAbout_BoxMenuItem()) 
				connEtoM33(e);
		};
		public void mousePressed(java.awt.event.MouseEvent e) {}
		public void mouseReleased(java.awt.event.MouseEvent e) {}
		/**
		 * Keeps each threshold text field showing its slider's value. A typed number moves the
		 * slider through the key handlers; JSlider clamps the number to its range, and this
		 * callback writes the clamped number back. For example, typing 45 in the exhaustion field,
		 * whose slider runs from 0 to 30, leaves 30 in both the slider and the field.
		 */
		public void stateChanged(javax.swing.event.ChangeEvent e) {
			if (e.getSource() == GCAnalyzer.this.getJSliderFrag()) 
				connEtoM41(e);
			if (e.getSource() == GCAnalyzer.this.getJSliderLarge()) 
				connEtoM43(e);
			if (e.getSource() == GCAnalyzer.this.getJSliderExhaustion()) 
				connEtoM45(e);
			if (e.getSource() == GCAnalyzer.this.getJSliderOverhead()) 
				connEtoM51(e);
		};
		public void windowActivated(java.awt.event.WindowEvent e) {}
		public void windowClosed(java.awt.event.WindowEvent e) {}
		/**
		 * Only the frame's own close button arrives here. The frame uses DO_NOTHING_ON_CLOSE, so
		 * closing always goes through the confirmation in gCAnalyzer_WindowClosing.
		 */
		public void windowClosing(java.awt.event.WindowEvent e) {
			if (e.getSource() == GCAnalyzer.this) 
				connEtoC14(e);
		}
		public void windowDeactivated(java.awt.event.WindowEvent e) {}
		public void windowDeiconified(java.awt.event.WindowEvent e) {}
		public void windowIconified(java.awt.event.WindowEvent e) {}
		public void windowOpened(java.awt.event.WindowEvent e) {}
		/**
		 * Several sources map to the same handler: a main-menu item, its copy in the file table's
		 * popup (the getters ending in 1) and a toolbar button. Part Open runs two connections in
		 * order, opening the chosen sets before disposing the dialog; Default runs four, one per
		 * slider. Each test is independent, so a source listed twice gets both calls.
		 */
		public void actionPerformed(java.awt.event.ActionEvent e) {
			if (e.getSource() == GCAnalyzer.this.getStatusbarCheckBoxMenuItem()) 
				connEtoC2(e);
			if (e.getSource() == GCAnalyzer.this.getAbout_BoxMenuItem()) 
				connEtoC3(e);
			if (e.getSource() == GCAnalyzer.this.getOpenMenuItem()) 
				connEtoC4(e);
			if (e.getSource() == GCAnalyzer.this.getConsoleCheckBoxMenuItem()) 
				connEtoC5(e);
			if (e.getSource() == GCAnalyzer.this.getGC_ListMenuItem()) 
				connEtoC6(e);
			if (e.getSource() == GCAnalyzer.this.getGraph_ViewMenuItem()) 
				connEtoC7(e);
			if (e.getSource() == GCAnalyzer.this.getOptionMenuItem()) 
				connEtoM2(e);
			if (e.getSource() == GCAnalyzer.this.getSaveButton()) 
				connEtoM3(e);
			if (e.getSource() == GCAnalyzer.this.getDurationMenuItem()) 
				connEtoC8(e);
			if (e.getSource() == GCAnalyzer.this.getUsageMenuItem()) 
				connEtoC9(e);
			if (e.getSource() == GCAnalyzer.this.getAFMenuItem()) 
				connEtoC10(e);
			if (e.getSource() == GCAnalyzer.this.getClearMenuItem()) 
				connEtoM5(e);
			if (e.getSource() == GCAnalyzer.this.getColorComboBox()) 
				connEtoC11(e);
			if (e.getSource() == GCAnalyzer.this.getBrowseButton()) 
				connEtoC13(e);
			if (e.getSource() == GCAnalyzer.this.getExitMenuItem()) 
				connEtoC15(e);
			if (e.getSource() == GCAnalyzer.this.getHelp_TopicsMenuItem()) 
				connEtoC1(e);
			if (e.getSource() == GCAnalyzer.this.getGC_ListMenuItem1()) 
				connEtoC16(e);
			if (e.getSource() == GCAnalyzer.this.getGraph_ViewMenuItem1()) 
				connEtoC17(e);
			if (e.getSource() == GCAnalyzer.this.getDurationMenuItem1()) 
				connEtoC18(e);
			if (e.getSource() == GCAnalyzer.this.getUsageMenuItem1()) 
				connEtoC19(e);
			if (e.getSource() == GCAnalyzer.this.getAFMenuItem1()) 
				connEtoC20(e);
			if (e.getSource() == GCAnalyzer.this.getCloseMenuItem()) 
				connEtoC21(e);
			if (e.getSource() == GCAnalyzer.this.getCloseAllMenuItem()) 
				connEtoC22(e);
			if (e.getSource() == GCAnalyzer.this.getCloseMenuItem1()) 
				connEtoC23(e);
			if (e.getSource() == GCAnalyzer.this.getCloseAllMenuItem1()) 
				connEtoC24(e);
			if (e.getSource() == GCAnalyzer.this.getGCViewPartMenuItem()) 
				connEtoM35(e);
			if (e.getSource() == GCAnalyzer.this.getPartCancelButton()) 
				connEtoM34(e);
			if (e.getSource() == GCAnalyzer.this.getPartOpenButton()) 
				connEtoC25(e);
			if (e.getSource() == GCAnalyzer.this.getPartOpenButton()) 
				connEtoM36(e);
			if (e.getSource() == GCAnalyzer.this.getGCViewPartMenuItem1()) 
				connEtoM37(e);
			if (e.getSource() == GCAnalyzer.this.getGraphViewPartMenuItem()) 
				connEtoM38(e);
			if (e.getSource() == GCAnalyzer.this.getGraphViewPartMenuItem1()) 
				connEtoM39(e);
			if (e.getSource() == GCAnalyzer.this.getCloseButton()) 
				connEtoM40(e);
			if (e.getSource() == GCAnalyzer.this.getDefaultButton()) 
				connEtoM48(e);
			if (e.getSource() == GCAnalyzer.this.getDefaultButton()) 
				connEtoM49(e);
			if (e.getSource() == GCAnalyzer.this.getDefaultButton()) 
				connEtoM50(e);
			if (e.getSource() == GCAnalyzer.this.getDefaultButton()) 
				connEtoM47(e);
			if (e.getSource() == GCAnalyzer.this.getOpenMenuItemSolaris()) 
				connEtoC26(e);
			if (e.getSource() == GCAnalyzer.this.getStatisticsMenuItem()) 
				connEtoM55(e);
			if (e.getSource() == GCAnalyzer.this.getStatisticsCloseButton()) 
				connEtoM56(e);
			if (e.getSource() == GCAnalyzer.this.getStatisticsButton()) 
				connEtoC12(e);
			if (e.getSource() == GCAnalyzer.this.getStatisticsMenuItem1()) 
				connEtoM57(e);
			if (e.getSource() == GCAnalyzer.this.getOpenMenuItemXverbosegc()) 
				connEtoC27(e);
			if (e.getSource() == GCAnalyzer.this.getDefaultToolBarButton()) 
				connEtoC28(e);
			if (e.getSource() == GCAnalyzer.this.getOpenSolarisToolBarButton()) 
				connEtoC29(e);
			if (e.getSource() == GCAnalyzer.this.getOpenXverbosegcToolBarButton()) 
				connEtoC30(e);
			if (e.getSource() == GCAnalyzer.this.getCloseToolBarButton()) 
				connEtoC31(e);
			if (e.getSource() == GCAnalyzer.this.getCloseAllToolBarButton()) 
				connEtoC32(e);
			if (e.getSource() == GCAnalyzer.this.getExitToolBarButton()) 
				connEtoC33(e);
			if (e.getSource() == GCAnalyzer.this.getGCViewAllToolBarButton()) 
				connEtoC34(e);
			if (e.getSource() == GCAnalyzer.this.getGCViewPartToolBarButton()) 
				connEtoM58(e);
			if (e.getSource() == GCAnalyzer.this.getGraphViewAllToolBarButton()) 
				connEtoC35(e);
			if (e.getSource() == GCAnalyzer.this.getGraphViewPartToolBarButton()) 
				connEtoM59(e);
			if (e.getSource() == GCAnalyzer.this.getUsageSummaryToolBarButton()) 
				connEtoC36(e);
			if (e.getSource() == GCAnalyzer.this.getDurationSummaryToolBarButton()) 
				connEtoC37(e);
			if (e.getSource() == GCAnalyzer.this.getAFSummaryToolBarButton()) 
				connEtoC38(e);
			if (e.getSource() == GCAnalyzer.this.getOptionToolBarButton()) 
				connEtoM60(e);
			if (e.getSource() == GCAnalyzer.this.getClearConsoleToolBarButton()) 
				connEtoM61(e);
			if (e.getSource() == GCAnalyzer.this.getStatusBarToggleButton()) 
				connEtoC39(e);
			if (e.getSource() == GCAnalyzer.this.getConsoleToggleButton()) 
				connEtoC40(e);
			if (e.getSource() == GCAnalyzer.this.getHelpToolBarButton()) 
				connEtoC41(e);
			if (e.getSource() == GCAnalyzer.this.getAboutToolBarButton()) 
				connEtoC42(e);
			if (e.getSource() == GCAnalyzer.this.getStatisticsToolBarButton()) 
				connEtoM62(e);
		};
	};

/**
 * Builds the whole window through initialize: widgets, listeners, console redirection,
 * configuration and progress timers.
 */
public GCAnalyzer() {
	super();
	initialize();
}

/**
 * Sets only the title; initialize is not called. cfg, fileTable, the progress dialog and the
 * timers stay null, so the handlers that use them fail on an instance built this way.
 */
public GCAnalyzer(String title) {
	super(title);
}

	/**
	 * Opens an allocation failure summary for each selected file. Records whose af value is 0 are
	 * not failures and are skipped throughout. The AF counter naf restarts for each group of
	 * failures, and every drop in naf starts a new group. The table gets an Overall row plus one
	 * row per group, with average, min and max of the requested (af), since and completed values.
	 */
	public void aFMenuItem_ActionPerformed(ActionEvent event){
		// Selected row indexes double as indexes into ti.gcList.
		int rows[]=fileTable.getSelectedRows();
		if(rows.length==0)
		{
			JOptionPane.showMessageDialog(this,"Please select  files", "Information",JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		GCInfo sel[]=new GCInfo[rows.length];
		for (int i = 0; i < rows.length; i++) {
			sel[i]=(GCInfo)ti.gcList.get(rows[i]);
		}
		String namecsv="";
		for (int i = 0; i < rows.length; i++) {
			namecsv+=fileTable.getValueAt(rows[i],0)+" ";
		}
		
		for(int i=0;i<sel.length;i++)
		{
			// A file of type 2, or one with no allocation failures counted, gets an information
			// message instead of a frame, and the loop moves on to the next selected file.
			if(sel[i].type==2||sel[i].numberOfAF==0)
			{
				JOptionPane.showMessageDialog(this,"There's no allocation failures in "+sel[i].file.getName(), "Information",JOptionPane.INFORMATION_MESSAGE);
				continue;
			}
			// Each file gets its own internal frame, titled with the file name and using the same
			// icon as the AF Summary item.
			HeapFrame jif = new HeapFrame(sel[i].file.getName()+" Allocation Failure Summary",sel[i]);
			jif.fileName=sel[i].file.getName();
			jif.setFrameIcon(new ImageIcon(this.getClass().getResource(
			"/failed_ovr.gif")));
			// index 0: requested, 1: since, 2: completed
			long min[]=new long[3];
			long max[]=new long[3];
			long spare[]=new long[3];
			long timestamp[]=new long[3];
			long avg[]=new long[3];
			
			// Requested and completed min and max start from record 0 before the scan.
			min[0]=max[0]=sel[i].af[0];
			int prevNaf=0;
			// The since min and max start from the first record that is an allocation failure, and
			// prevNaf takes that record's AF number.
			for(int j=0;j<sel[i].free.length ;j++)
			{
				if(sel[i].af[j]==0) continue;
				min[1]=max[1]=sel[i].since[j];
				prevNaf=sel[i].naf[j];
				break;
			}
			// All three timestamp slots start at record 0's time and move only when a new extreme
			// is found.
			min[2]=max[2]=sel[i].completed[0];
			timestamp[0]=timestamp[1]=timestamp[2]=sel[i].timestamp[0];
			int count=0;
			// Sentinel above any AF number, so the first failure counted always opens group one.
			int prev=999999999;
			// Number of groups. Example: naf values 1, 2, 3, 1, 2 drop once, after the 3, giving
			// times = 2 and count = 5.
			int times=0;
			for(int j=0;j<sel[i].free.length ;j++)
			{
				if(sel[i].af[j]==0) continue;
				// a drop in the AF number starts a new group
				if(sel[i].naf[j]<prev) {
					times++;
				}
				prev=sel[i].naf[j];
				// The requested column's timestamp is that of its largest value.
				if(sel[i].af[j]>max[0])
				{
					max[0]=sel[i].af[j];
					timestamp[0]=sel[i].timestamp[j];
				}
				if(sel[i].af[j]<min[0]) min[0]=sel[i].af[j];
				avg[0]+=sel[i].af[j];
				
				
				if(sel[i].since[j]>max[1]){
					max[1]=sel[i].since[j];
				}
				// The since of a group's first failure (naf 1) is never taken as the minimum.
				// While prevNaf is 1, the next later failure replaces the minimum without
				// comparison. Example: naf 1, 2, 3 with since 0, 500, 300 gives min 500 at naf 2,
				// then 300 at naf 3. timestamp[1] keeps the time of that minimum.
				if((prevNaf==1||sel[i].since[j]<min[1]))
				{
					if(sel[i].naf[j]!=1){
						min[1]=sel[i].since[j];
						timestamp[1]=sel[i].timestamp[j];
						prevNaf=sel[i].naf[j];
					}
				}
				
				// The sum includes every failure's since value, first ones too, while the Overall
				// divisor leaves out one entry per group.
				avg[1]+=sel[i].since[j];
				
				if(sel[i].completed[j]>max[2]) {
					max[2]=sel[i].completed[j];
					timestamp[2]=sel[i].timestamp[j];
				}
				if(sel[i].completed[j]<min[2]) min[2]=sel[i].completed[j];
				avg[2]+=sel[i].completed[j];
				count++;
			}
			// Header order: the label column, then average, min, max and a timestamp for
			// requested, since and completed, 13 columns in all.
			Object columns[]={"","Requested avg", "min", "max","timestamp of max","Since avg","min","max","timestamp of min","Completed avg","min","max","timestamp of max"};

			// Row 0 is the Overall row; rows 1 to times hold the groups, in log order.
			Object data[][]=new Object[times+1][13];
			data[0][0]="Overall";
			for(int j=0;j<3;j++)
			{
				// Metric j fills columns j*4+1 to j*4+4. For example, since (j=1) uses columns 5
				// to 8, matching the header order.
				// As in the group rows below: since is averaged over the entries after the first
				// of each group (0 when there are none), requested and completed over all entries.
				long n = (j == 1) ? count - times : count;
				data[0][j*4+1]=numberFormatter.format(n == 0 ? 0 : avg[j]/n);
				data[0][j*4+2]=numberFormatter.format(min[j]);
				data[0][j*4+3]=numberFormatter.format(max[j]);
				data[0][j*4+4]=dateFormatter.format(new Date(timestamp[j]));
			}
			
			// Per-group accumulators are sized by count, the number of failures, which is at least
			// the number of groups, so every group index fits.
			long af_group[]=new long[count];
			
			long af_group_max[]=new long[count];
			long af_group_avg[]=new long[count];
			long af_group_max_t[]=new long[count];
			long af_group_count[]=new long[count];
			
			long since_group_min[]=new long[count];
			
			long since_group_max[]=new long[count];
			long since_group_avg[]=new long[count];
			long since_group_min_t[]=new long[count];
			long since_group_count[]=new long[count];

			long completed_group[]=new long[count];
			
			long completed_group_max[]=new long[count];
			long completed_group_avg[]=new long[count];
			long completed_group_max_t[]=new long[count];
			long completed_group_count[]=new long[count];
			// Starts at -1 so the first drop makes the first group index 0. The drop test matches
			// the counting pass, so index ends at times - 1.
			int index=-1;
			prev=999999999;
			for(int j=0;j<sel[i].free.length ;j++)
			{
				if(sel[i].af[j]==0) continue;
				if(sel[i].naf[j]<prev) {
					index++;
					// A new group's min, max and timestamps all start at its first failure.
					af_group_max[index]=sel[i].af[j];
					af_group[index]=sel[i].af[j];
					since_group_max[index]=sel[i].since[j];
					since_group_min[index]=sel[i].since[j];
					prevNaf=sel[i].naf[j];
					completed_group_max[index]=sel[i].completed[j];
					completed_group[index]=sel[i].completed[j];
					af_group_max_t[index]=sel[i].timestamp[j];
					since_group_min_t[index]=sel[i].timestamp[j];
					completed_group_max_t[index]=sel[i].timestamp[j];
				}
				prev=sel[i].naf[j];
				if(sel[i].af[j]>af_group_max[index])
				{
					af_group_max[index]=sel[i].af[j];
					af_group_max_t[index]=sel[i].timestamp[j];
				}
				if(sel[i].af[j]<af_group[index]) af_group[index]=sel[i].af[j];
				af_group_avg[index]+=sel[i].af[j];
				af_group_count[index]++;
				
				
				if(sel[i].since[j]>since_group_max[index]){
					since_group_max[index]=sel[i].since[j];
				}
				// Same minimum rule as the Overall since column, applied within the group; prevNaf
				// carries over from one group into the next.
				if((prevNaf==1||sel[i].since[j]<since_group_min[index]))
				{
					if(sel[i].naf[j]!=1){
						since_group_min[index]=sel[i].since[j];
						since_group_min_t[index]=sel[i].timestamp[j];
						prevNaf=sel[i].naf[j];
					}
				}
				
				// The count includes the group's first failure; the row below divides by count
				// minus one.
				since_group_avg[index]+=sel[i].since[j];
				since_group_count[index]++;
				
				if(sel[i].completed[j]>completed_group_max[index]) {
					completed_group_max[index]=sel[i].completed[j];
					completed_group_max_t[index]=sel[i].timestamp[j];
				}
				if(sel[i].completed[j]<completed_group[index]) completed_group[index]=sel[i].completed[j];
				completed_group_avg[index]+=sel[i].completed[j];
				completed_group_count[index]++;
				
			}
			// One row per group. Averages use integer division: for example, requested values
			// summing to 1,000 over 3 failures show 333.
			for(int j=1;j<times+1;j++)
			{
				data[j][0]="# "+j;
				data[j][1]=numberFormatter.format(af_group_avg[j-1]/af_group_count[j-1]);
				data[j][2]=numberFormatter.format(af_group[j-1]);
				data[j][3]=numberFormatter.format(af_group_max[j-1]);
				data[j][4]=dateFormatter.format(new Date(af_group_max_t[j-1]));
				
				// A group with a single failure has no since value to average, so the cell holds
				// the Float 0 instead of a formatted string.
				if(since_group_count[j-1]<2)
					data[j][5]=new Float(0f);
				else
					data[j][5]=numberFormatter.format(since_group_avg[j-1]/(since_group_count[j-1]-1));
				data[j][6]=numberFormatter.format(since_group_min[j-1]);
				data[j][7]=numberFormatter.format(since_group_max[j-1]);
				data[j][8]=dateFormatter.format(new Date(since_group_min_t[j-1]));
				
				data[j][9]=numberFormatter.format(completed_group_avg[j-1]/completed_group_count[j-1]);
				data[j][10]=numberFormatter.format(completed_group[j-1]);
				data[j][11]=numberFormatter.format(completed_group_max[j-1]);
				data[j][12]=dateFormatter.format(new Date(completed_group_max_t[j-1]));
			}
			// The table is built straight from the arrays; drag is enabled so selected cells can
			// be dragged out of the table.
			JTable table=new JTable(data,columns);
			table.setDragEnabled(true);
			jif.JScrollPaneSetViewportView(table);
			// Each summary frame is added to the desktop, activated and selected; a vetoed
			// selection is only printed.
			getJDesktopPane1().add(jif);
			getJDesktopPane1().getDesktopManager().activateFrame(jif);
			try {
				jif.setSelected(true);
			} catch (PropertyVetoException ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Lets the user pick the default directory. The chooser starts at cfg.workingDir, or at the
	 * process working directory when none is set.
	 */
	public void browseButton_ActionPerformed(ActionEvent event){
		JFileChooser fileChooser =null;
		if(cfg.workingDir==null)
		{
			String workingDirectory = System.getProperty("user.dir");
			fileChooser = new JFileChooser(workingDirectory);
		}
		else
		{
			fileChooser = new JFileChooser(cfg.workingDir);
		}
		fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		// The dialog's return value is not used; what happens next depends only on the selection
		// read below.
		fileChooser.showDialog(new JDialog(this),"Default directory");
		File f=fileChooser.getSelectedFile();
		// Cancel leaves no selected file and ends the action. A chosen path that does not exist is
		// refused with a warning.
		if(f==null)return;
		if(!f.exists()){
			JOptionPane.showMessageDialog(this, "Directory not found:"+f.getAbsoluteFile(),
					"Directory Open Error", JOptionPane.WARNING_MESSAGE);
			return;
		}
		// cfg.workingDir changes at once, before Save, so the new directory holds even if the
		// option dialog is then closed with Close. Save never reads the path text field.
		cfg.workingDir=fileChooser.getSelectedFile();
		getDefaultPath().setText(cfg.workingDir.getAbsolutePath());
	}
	/**
	 * Lets the user recolor one chart series. The selected index picks a Color field of cfg. The
	 * first switch reads its current color as the chooser's starting value, and the second writes
	 * the chosen color back. Both switches must follow the item order in getColorComboBox: index 5
	 * is Since and maps to cfg.since; index 25 is Total Perm and maps to cfg.totalPBefore.
	 */
	public void colorComboBox_ActionPerformed(ActionEvent event){
		Color cl=cfg.free;
		int index=getColorComboBox().getSelectedIndex();
		switch(index)
		{
		case 0: cl= cfg.free;break;
		case 1: cl= cfg.used;break;
		case 2: cl= cfg.total;break;
		case 3: cl= cfg.requested;break;
		case 4: cl= cfg.freed;break;
		case 5:cl= cfg.since;break;
		case 6:cl= cfg.completed;break;
		case 7:cl= cfg.mark;break;
		case 8: cl= cfg.sweep;break;
		case 9: cl= cfg.compact;break;
		case 10:cl= cfg.gccompleted;break;
		case 11: cl=cfg.overhead;break;
		case 12: cl=cfg.freeBefore;break;
		case 13: cl=cfg.totalBefore;break;
		
		case 14: cl= cfg.freeN;break;
		case 15: cl= cfg.totalN;break;
		case 16: cl= cfg.freeNBefore;break;
		case 17: cl= cfg.totalNBefore;break;
		case 18: cl= cfg.usedBefore;break;
		case 19: cl= cfg.usedN;break;
		case 20: cl= cfg.usedNBefore;break;
		
		case 21: cl= cfg.freePAfter;break;
		case 22: cl= cfg.freePBefore;break;
		case 23: cl= cfg.usedPAfter;break;
		case 24: cl= cfg.usedPBefore;break;
		case 25: cl= cfg.totalPBefore;break;
		case 26: cl= cfg.maxPerm;break;
		case 27: cl= cfg.maxTen;break;
		
		case 28: cl=cfg.freeBeforeSOA;break;
		case 29: cl=cfg.freeSOA;break;
		case 30: cl=cfg.freeBeforeLOA;break;
		case 31: cl=cfg.freeLOA;break;
		case 32: cl=cfg.totalBeforeSOA;break;
		case 33: cl=cfg.totalSOA;break;
		case 34: cl=cfg.totalBeforeLOA;break;
		case 35: cl=cfg.totalLOA;break;
		}
		// A cancelled chooser returns null and leaves the color unchanged.
		Color newCl=JColorChooser.showDialog(this,"Choose Color", cl);
		if(newCl==null)return;
		// A chosen color is stored in cfg immediately, without pressing Save, and is written to
		// disk at exit when saving is on.
		switch(index)
		{
		case 0: cfg.free=newCl;break;
		case 1: cfg.used=newCl;break;
		case 2: cfg.total=newCl;break;
		case 3: cfg.requested=newCl;break;
		case 4: cfg.freed=newCl;break;
		case 5:cfg.since=newCl;break;
		case 6:cfg.completed=newCl;break;
		case 7:cfg.mark=newCl;break;
		case 8: cfg.sweep=newCl;break;
		case 9: cfg.compact=newCl;break;
		case 10:cfg.gccompleted=newCl;break;
		case 11: cfg.overhead=newCl;break;
		
		case 12: cfg.freeBefore=newCl;break;
		case 13: cfg.totalBefore=newCl;break;
		
		case 14: cfg.freeN=newCl;break;
		case 15: cfg.totalN=newCl;break;
		case 16: cfg.freeNBefore=newCl;break;
		case 17: cfg.totalNBefore=newCl;break;
		case 18: cfg.usedBefore=newCl;break;
		case 19: cfg.usedN=newCl;break;
		case 20: cfg.usedNBefore=newCl;break;
		
		case 21: cfg.freePAfter=newCl;break;
		case 22: cfg.freePBefore=newCl;break;
		case 23: cfg.usedPAfter=newCl;break;
		case 24: cfg.usedPBefore=newCl;break;
		case 25: cfg.totalPBefore=newCl;break;
		case 26: cfg.maxPerm=newCl;break;
		case 27: cfg.maxTen=newCl;break;
		
		case 28: cfg.freeBeforeSOA=newCl;break;
		case 29: cfg.freeSOA=newCl;break;
		case 30: cfg.freeBeforeLOA=newCl;break;
		case 31: cfg.freeLOA=newCl;break;
		case 32: cfg.totalBeforeSOA=newCl;break;
		case 33: cfg.totalSOA=newCl;break;
		case 34: cfg.totalBeforeLOA=newCl;break;
		case 35: cfg.totalLOA=newCl;break;
		}
	
	}

	
	/**
	 * Help Topics menu item: opens the help page. Like every connEto wrapper, it catches any
	 * Throwable and passes it to handleException. A failing handler therefore prints a stack trace
	 * into the console instead of reaching the event dispatch thread.
	 */
	private void connEtoC1(ActionEvent event) {
		try {
			this.help_TopicsMenuItem_ActionPerformed(event);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * AF Summary item in the Analysis menu.
	 */
	private void connEtoC10(ActionEvent event) {
		try {
			this.aFMenuItem_ActionPerformed(event);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * Chart color box: opens the color chooser for the selected series.
	 */
	private void connEtoC11(ActionEvent event) {
		try {
			this.colorComboBox_ActionPerformed(event);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * Open button of the statistics dialog: computes the statistics for the entered time range.
	 */
	private void connEtoC12(ActionEvent event) {
		try {
			this.statisticsButton_ActionPerformed(event);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * Browse button on the Basic option tab.
	 */
	private void connEtoC13(ActionEvent event) {
		try {
			this.browseButton_ActionPerformed(event);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * Close button of the main window: asks for confirmation before exit.
	 */
	private void connEtoC14(java.awt.event.WindowEvent event) {
		try {
			this.gCAnalyzer_WindowClosing(event);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * Exit menu item. It passes null because gCAnalyzer_WindowClosing does not use its event
	 * argument.
	 */
	private void connEtoC15(java.awt.event.ActionEvent event) {
		try {
			this.gCAnalyzer_WindowClosing(null);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * GC View All in the file table's popup menu.
	 */
	private void connEtoC16(java.awt.event.ActionEvent event) {
		try {
			this.gC_ListMenuItem_ActionPerformed();
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * Graph View All in the popup menu.
	 */
	private void connEtoC17(java.awt.event.ActionEvent event) {
		try {
			this.graph_ViewMenuItem_ActionPerformed();
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * Duration Summary in the popup menu.
	 */
	private void connEtoC18(java.awt.event.ActionEvent event) {
		try {
			this.durationMenuItem_ActionPerformed(event);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * Usage Summary in the popup menu.
	 */
	private void connEtoC19(java.awt.event.ActionEvent event) {
		try {
			this.usageMenuItem_ActionPerformed(event);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * Status bar check box in the View menu.
	 */
	private void connEtoC2(ActionEvent event) {
		try {
			this.viewStatusBar();
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * AF Summary in the popup menu.
	 */
	private void connEtoC20(java.awt.event.ActionEvent event) {
		try {
			this.aFMenuItem_ActionPerformed(event);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * Close Files in the File menu: removes the selected files from the list.
	 */
	private void connEtoC21(java.awt.event.ActionEvent event) {
		try {
			this.deleteMenuItem_ActionPerformed(event);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * Close All Files in the File menu.
	 */
	private void connEtoC22(java.awt.event.ActionEvent event) {
		try {
			this.deleteAllMenuItem_ActionPerformed(event);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * Close Files in the popup menu.
	 */
	private void connEtoC23(java.awt.event.ActionEvent event) {
		try {
			this.deleteMenuItem_ActionPerformed(event);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * Close All Files in the popup menu.
	 */
	private void connEtoC24(java.awt.event.ActionEvent event) {
		try {
			this.deleteAllMenuItem_ActionPerformed(event);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * Open button of the part dialog. It runs before connEtoM36 disposes the dialog, so the list
	 * selection, giPart and the part arrays still belong to the current dialog.
	 */
	private void connEtoC25(java.awt.event.ActionEvent event) {
		try {
			this.partOpenButton_ActionPerformed(event);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * File menu item that loads files with FileTask mode 1.
	 */
	private void connEtoC26(java.awt.event.ActionEvent event) {
		try {
			this.openMenuItemSolaris_ActionPerformed(event);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * File menu item that loads files with FileTask mode 2.
	 */
	private void connEtoC27(java.awt.event.ActionEvent event) {
		try {
			this.openMenuItemXverbosegc_ActionPerformed(event);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * First toolbar button: the default open, the same as the File menu's first item.
	 */
	private void connEtoC28(java.awt.event.ActionEvent event) {
		try {
			this.openMenuItem_ActionPerformed();
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * Toolbar button for mode 1 loads.
	 */
	private void connEtoC29(java.awt.event.ActionEvent event) {
		try {
			this.openMenuItemSolaris_ActionPerformed(event);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * About item in the Help menu.
	 */
	private void connEtoC3(ActionEvent event) {
		try {
			this.showAboutBox();
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * Toolbar button for mode 2 loads.
	 */
	private void connEtoC30(java.awt.event.ActionEvent event) {
		try {
			this.openMenuItemXverbosegc_ActionPerformed(event);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * Toolbar Close Files.
	 */
	private void connEtoC31(java.awt.event.ActionEvent event) {
		try {
			this.deleteMenuItem_ActionPerformed(event);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * Toolbar Close All Files.
	 */
	private void connEtoC32(java.awt.event.ActionEvent event) {
		try {
			this.deleteAllMenuItem_ActionPerformed(event);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * Toolbar Exit; it takes the same confirmation path as the window's close button.
	 */
	private void connEtoC33(java.awt.event.ActionEvent event) {
		try {
			this.gCAnalyzer_WindowClosing(null);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * Toolbar GC View All.
	 */
	private void connEtoC34(java.awt.event.ActionEvent event) {
		try {
			this.gC_ListMenuItem_ActionPerformed();
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * Toolbar Graph View All.
	 */
	private void connEtoC35(java.awt.event.ActionEvent event) {
		try {
			this.graph_ViewMenuItem_ActionPerformed();
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * Toolbar Usage Summary.
	 */
	private void connEtoC36(java.awt.event.ActionEvent event) {
		try {
			this.usageMenuItem_ActionPerformed(event);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * Toolbar Duration Summary.
	 */
	private void connEtoC37(java.awt.event.ActionEvent event) {
		try {
			this.durationMenuItem_ActionPerformed(event);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * Toolbar AF Summary.
	 */
	private void connEtoC38(java.awt.event.ActionEvent event) {
		try {
			this.aFMenuItem_ActionPerformed(event);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * Toolbar status bar toggle; it flips the bar whatever the button's own pressed state is.
	 */
	private void connEtoC39(java.awt.event.ActionEvent event) {
		try {
			this.viewStatusBar();
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * Default open item at the top of the File menu.
	 */
	private void connEtoC4(ActionEvent event) {
		try {
			this.openMenuItem_ActionPerformed();
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * Toolbar console toggle.
	 */
	private void connEtoC40(java.awt.event.ActionEvent event) {
		try {
			this.viewConsole();
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * Toolbar Help.
	 */
	private void connEtoC41(java.awt.event.ActionEvent event) {
		try {
			this.help_TopicsMenuItem_ActionPerformed(event);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * Toolbar About.
	 */
	private void connEtoC42(java.awt.event.ActionEvent event) {
		try {
			this.showAboutBox();
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * Console check box in the View menu.
	 */
	private void connEtoC5(ActionEvent event) {
		try {
			this.viewConsole();
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * GC View All in the Analysis menu.
	 */
	private void connEtoC6(ActionEvent event) {
		try {
			this.gC_ListMenuItem_ActionPerformed();
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

    /**
     * Graph View All in the Analysis menu.
     */
    private void connEtoC7(ActionEvent event) {
        try {
            graph_ViewMenuItem_ActionPerformed();
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }

    /**
     * Duration Summary in the Analysis menu.
     */
    private void connEtoC8(ActionEvent event) {
        try {
            durationMenuItem_ActionPerformed(event);
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }

    /**
     * Usage Summary in the Analysis menu.
     */
    private void connEtoC9(ActionEvent event) {
        try {
            usageMenuItem_ActionPerformed(event);
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }

    /**
     * Hover hint for the Open item, left label; connEtoM6 sets the right label for the same item.
     */
    private void connEtoM1(MouseEvent event) {
        try {
            getStatusMsg1().setText("Open");
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }

    /**
     * Hover hint for Exit, right label; connEtoM8 sets the left one.
     */
    private void connEtoM10(MouseEvent event) {
        try {
            getStatusMsg2().setText("Exit");
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }

    /**
     * Clears the right label when the pointer leaves Exit.
     */
    private void connEtoM11(MouseEvent event) {
        try {
            getStatusMsg2().setText(" ");
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }

    /**
     * Hover hint for GC View All.
     */
    private void connEtoM12(MouseEvent event) {
        try {
            getStatusMsg1().setText("GC View");
            getStatusMsg2().setText("GC Table View");
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }

    private void connEtoM13(MouseEvent event) {
        try {
            getStatusMsg1().setText(" ");
            getStatusMsg2().setText(" ");
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }

    /**
     * Hover hint for Graph View All.
     */
    private void connEtoM14(MouseEvent event) {
        try {
            getStatusMsg1().setText("Graph View");
            getStatusMsg2().setText("GC Graph View of usage and duration");
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }

    private void connEtoM15(MouseEvent event) {
        try {
            getStatusMsg1().setText(" ");
            getStatusMsg2().setText(" ");
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }

    /**
     * Hover hint for the Usage Summary item.
     */
    private void connEtoM16(MouseEvent event) {
        try {
            getStatusMsg1().setText("Usage");
            getStatusMsg2().setText("Usage Summary View");
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }

    private void connEtoM17(MouseEvent event) {
        try {
            getStatusMsg1().setText(" ");
            getStatusMsg2().setText(" ");
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }

    /**
     * Hover hint for Duration Summary.
     */
    private void connEtoM18(MouseEvent event) {
        try {
            getStatusMsg1().setText("Duration");
            getStatusMsg2().setText("GC duration summary view");
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }

    private void connEtoM19(MouseEvent event) {
        try {
            getStatusMsg1().setText(" ");
            getStatusMsg2().setText(" ");
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }

    /**
     * Option menu item: places the modal option dialog relative to the main window and shows it. x
     * is a quarter of the width difference past the frame's left edge; y is a sixth of the height
     * difference below its top. For example, a 1000 by 800 frame at (0, 0) and a 400 by 650 dialog
     * give (150, 25). show blocks until Save or Close disposes the dialog.
     */
    private void connEtoM2(ActionEvent event) {
        try {
            Dimension d1 = getOptionDialog().getPreferredSize();
            Dimension d2 = this.getSize();
            Point l1 = this.getLocation();
            getOptionDialog().setLocation((d2.width - d1.width) / 4 + l1.x, (d2.height - d1.height) / 6 + l1.y);
            // The widgets are loaded from cfg only when the dialog is first built. Later openings
            // show whatever the fields last held, whether or not it was saved.
            getOptionDialog().show();
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }

    /**
     * Hover hint for AF Summary. Only the left label is set; the right one keeps its previous text
     * until connEtoM21 clears both.
     */
    private void connEtoM20(MouseEvent event) {
        try {
            getStatusMsg1().setText("Allocation Failure");
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }

    private void connEtoM21(MouseEvent event) {
        try {
            getStatusMsg1().setText(" ");
            getStatusMsg2().setText(" ");
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }

    /**
     * Hover hint for Option.
     */
    private void connEtoM22(MouseEvent event) {
        try {
            getStatusMsg1().setText("Option");
            getStatusMsg2().setText("Change options");
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }

    private void connEtoM23(MouseEvent event) {
        try {
            getStatusMsg1().setText(" ");
            getStatusMsg2().setText(" ");
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }

    /**
     * Hover hint for Clear Console.
     */
    private void connEtoM24(MouseEvent event) {
        try {
            getStatusMsg1().setText("Clear Console");
            getStatusMsg2().setText("Clear content of console");
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }

    private void connEtoM25(MouseEvent event) {
        try {
            getStatusMsg1().setText(" ");
            getStatusMsg2().setText(" ");
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }

    /**
     * Hover hint for the status bar check box.
     */
    private void connEtoM26(MouseEvent event) {
        try {
            getStatusMsg1().setText("Status bar");
            getStatusMsg2().setText("Hide/Show Status bar");
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }

    private void connEtoM27(MouseEvent event) {
        try {
            getStatusMsg1().setText(" ");
            getStatusMsg2().setText(" ");
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }

    /**
     * Hover hint for the console check box.
     */
    private void connEtoM28(MouseEvent event) {
        try {
            getStatusMsg1().setText("Console");
            getStatusMsg2().setText("Hide/Show Console");
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }

    private void connEtoM29(MouseEvent event) {
        try {
            getStatusMsg1().setText(" ");
            getStatusMsg2().setText(" ");
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }

    /**
     * Save button of the option dialog: copies every widget into cfg and closes the dialog. Values
     * are stored as they are read. When a later check fails and returns, the fields read before it
     * are already in cfg, while the dialog stays open for correction.
     */
    private void connEtoM3(ActionEvent event) {
        try {
            // 0 = Metal, 1 = Motif, 2 = system look and feel
            if (getMetalRadioButton().isSelected()) {
                // The codes are what initialize and getJDialogContentPane switch on; with a
                // ButtonGroup exactly one of the three tests matches.
                cfg.lookAndFeel = 0;
            }
            if (getMotifRadioButton().isSelected()) {
                cfg.lookAndFeel = 1;
            }
            if (getSystemRadioButton().isSelected()) {
                cfg.lookAndFeel = 2;
            }
            // Check boxes and sliders need no validation, since slider values are always within
            // their ranges.
            cfg.verbose = getVerboseCheckBox().isSelected();
            cfg.autoY = getAutoYCheckBox().isSelected();
            cfg.save = getSaveCheckBox().isSelected();
            cfg.terminals = getTerminalCheckBox().isSelected();
            cfg.points = getPointsCheckBox().isSelected();
            cfg.frag = getJSliderFrag().getValue();
            cfg.large = getJSliderLarge().getValue();
            cfg.exhaustion = getJSliderExhaustion().getValue();
            cfg.overheadRatio = getJSliderOverhead().getValue();
            cfg.max = getJCheckBoxMax().isSelected();
            cfg.fileList = getJCheckBoxFileList().isSelected();
            // An empty field gives an empty string, and empty or non-numeric text makes parseLong
            // throw NumberFormatException. The outer catch only prints that, so the dialog stays
            // open with no message. Zero or a negative number gets the warning instead: 0 is
            // refused, while 5000 becomes cfg.limit.
            String limit = getJTextFieldMessageLimit().getText();
            if (limit != null) {
                long msgLimit = Long.parseLong(limit);
                if (msgLimit <= 0) {
                    JOptionPane.showMessageDialog(this, "Cannot use message limit  : " + limit + "\nPlease use limit larger than 0", "Message Limit Error",
                            JOptionPane.WARNING_MESSAGE);
                    return;
                }
                cfg.limit = msgLimit;
            }

            // Chart width and height follow the same rule. A positive integer is stored, zero or
            // less is refused with a warning, and text that is not an integer ends the save
            // through the outer catch.
            String width = getJTextFieldWidth().getText();
            if (width != null) {
                int size = Integer.parseInt(width);
                if (size <= 0) {
                    JOptionPane.showMessageDialog(this, "Cannot use Chart Width  : " + width + "\nPlease use size larger than 0", "Chart Width Error",
                            JOptionPane.WARNING_MESSAGE);
                    return;
                }
                cfg.width = size;
            }
            String height = getJTextFieldHeight().getText();
            if (height != null) {
                int size = Integer.parseInt(height);
                if (size <= 0) {
                    JOptionPane.showMessageDialog(this, "Cannot use Chart Height  : " + height + "\nPlease use size larger than 0", "Chart Height Error",
                            JOptionPane.WARNING_MESSAGE);
                    return;
                }
                cfg.height = size;
            }
            // The font size has no range check. Text that is not an integer ends the save in the
            // outer catch, after the earlier fields have already been stored.
            String fontSize = getJTextFieldFontSize().getText();

            // Style is the sum of the flags Font.BOLD (1) and Font.ITALIC (2), so both boxes
            // checked give 3, bold italic, and neither gives 0, plain.
            cfg.font = new Font((String) getJComboBoxFont().getSelectedItem(),
                    (getJCheckBoxBold().isSelected() ? Font.BOLD : 0) + (getJCheckBoxItalic().isSelected() ? Font.ITALIC : 0),
                    Integer.parseInt(fontSize));

            // The default start time is parsed with dateInputFormatter and stored as epoch
            // milliseconds. The formatter is lenient by default, so out-of-range fields roll over
            // instead of failing. Text it cannot parse at all gets the format warning and keeps
            // the dialog open.
            if (getDefaultTime().getText() == null) {
                cfg.defaultStartTime = 0;
            } else {

                Date d = new Date();
                try {
                    d = dateInputFormatter.parse(getDefaultTime().getText());
                } catch (ParseException pe) {
                    JOptionPane.showMessageDialog(this,
                            "Cannot understand : " + getDefaultTime().getText() + "\nPlease use the format HH:mm:ss MM/dd/yyyy ", "Timestamp format Error",
                            JOptionPane.WARNING_MESSAGE);
                    return;
                }
                if (d == null) {
                    JOptionPane.showMessageDialog(this,
                            "Cannot understand : " + getDefaultTime().getText() + "\nPlease use the format HH:mm:ss MM/dd/yyyy ", "Timestamp format Error",
                            JOptionPane.WARNING_MESSAGE);
                    return;
                }
                // cfg.defaultStartTime holds milliseconds since the epoch, the same unit as the
                // record timestamps.
                cfg.defaultStartTime = d.getTime();
            }

            // Reached only when every field passed; each early return leaves the dialog open.
            getOptionDialog().dispose();
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }

    /**
     * Hover hint for Help Topics.
     */
    private void connEtoM30(MouseEvent event) {
        try {
            getStatusMsg1().setText("Help");
            getStatusMsg2().setText("Read tutorial");
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }

    private void connEtoM31(MouseEvent event) {
        try {
            getStatusMsg1().setText(" ");
            getStatusMsg2().setText(" ");
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }

    /**
     * Hover hint for About.
     */
    private void connEtoM32(MouseEvent event) {
        try {
            getStatusMsg1().setText("About");
            getStatusMsg2().setText("About PMAT");
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }

    private void connEtoM33(MouseEvent event) {
        try {
            getStatusMsg1().setText(" ");
            getStatusMsg2().setText(" ");
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }

    /**
     * Cancel in the part dialog: closes it without opening anything.
     */
    private void connEtoM34(ActionEvent event) {
        try {
            getPartDialog().dispose();
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }

    /**
     * GC View Part in the file table's popup. It finds the sets of the selected file and lists
     * them in the modal part dialog for viewing as tables. Only the lead selected row is used,
     * even when several rows are selected.
     */
    private void connEtoM35(ActionEvent event) {
        try {
            isChartViewEnabled = false;
            int row = fileTable.getSelectedRow();
            if (row == -1) {
                JOptionPane.showMessageDialog(this, "Please select  a file", "Information", JOptionPane.INFORMATION_MESSAGE);
                return;
            }
            // giPart stays set after the dialog closes; partOpenButton_ActionPerformed reads it
            // together with the part arrays.
            giPart = (GCInfo) ti.gcList.get(row);

            // Both arrays are sized by giPart.numberOfSet, so the scan below must find exactly
            // that many drops in ngc; one drop more would index past the end.
            startPart = new int[giPart.numberOfSet];
            endPart = new int[giPart.numberOfSet];
            // Sentinel above any GC number, so record 0 always starts set 0.
            int ngc = 999999999;
            int k = -1;
            // a drop in the GC number marks the start of a new set
            for (int i = 0; i < giPart.free.length; i++) {
                // Trace: ngc 1, 2, 3, 1, 2 gives startPart {0, 3} and endPart {2, 4}. Each later
                // record of a set overwrites its end entry, so the end is the set's last record.
                if (giPart.ngc[i] < ngc) {
                    k++;

                    startPart[k] = i;
                } else {

                    endPart[k] = i;
                }

                ngc = giPart.ngc[i];
            }
            partModel = new DefaultListModel();
            for (int i = 0; i < giPart.numberOfSet; i++) {

                // Label format: '#', the set number counted from 1, a space, then the start and
                // end timestamps joined by '-'.
                partModel.addElement("#" + (i + 1) + " " + dateFormatter.format(new Date(giPart.timestamp[startPart[i]])) + "-"
                                + dateFormatter.format(new Date(giPart.timestamp[endPart[i]])));

            }
            getPartList().setModel(partModel);

            // Placed with the same quarter-width and sixth-height offsets as the option dialog.
            // show blocks while the modal dialog is open.
            Dimension d1 = getPartDialog().getPreferredSize();
            Dimension d2 = this.getSize();

            Point l1 = this.getLocation();
            getPartDialog().setLocation((d2.width - d1.width) / 4 + l1.x, (d2.height - d1.height) / 6 + l1.y);
            getPartDialog().show();

        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }

    private void connEtoM36(ActionEvent event) {
        try {
            getPartDialog().dispose();
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }

    /**
     * GC View Part in the Analysis menu; the same as connEtoM35.
     */
    private void connEtoM37(ActionEvent event) {
        try {

            isChartViewEnabled = false;
            int row = fileTable.getSelectedRow();
            if (row == -1) {
                JOptionPane.showMessageDialog(this, "Please select  a file", "Information", JOptionPane.INFORMATION_MESSAGE);
                return;
            }
            giPart = (GCInfo) ti.gcList.get(row);

            startPart = new int[giPart.numberOfSet];
            endPart = new int[giPart.numberOfSet];
            int ngc = 999999999;
            int k = -1;
            // a drop in the GC number marks the start of a new set
            for (int i = 0; i < giPart.free.length; i++) {
                if (giPart.ngc[i] < ngc) {
                    k++;

                    startPart[k] = i;
                } else {

                    endPart[k] = i;
                }

                ngc = giPart.ngc[i];
            }
            partModel = new DefaultListModel();
            for (int i = 0; i < giPart.numberOfSet; i++) {

                partModel.addElement("#" + (i + 1) + " " + dateFormatter.format(new Date(giPart.timestamp[startPart[i]])) + "-"
                                + dateFormatter.format(new Date(giPart.timestamp[endPart[i]])));

            }
            getPartList().setModel(partModel);

            Dimension d1 = getPartDialog().getPreferredSize();
            Dimension d2 = this.getSize();

            Point l1 = this.getLocation();
            getPartDialog().setLocation((d2.width - d1.width) / 4 + l1.x, (d2.height - d1.height) / 6 + l1.y);
            getPartDialog().show();

        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }

    /**
     * Graph View Part in the popup. It runs the same set scan as the table version but sets
     * isChartViewEnabled, so the chosen sets open as charts.
     */
    private void connEtoM38(ActionEvent event) {
        try {
            isChartViewEnabled = true;

            int row = fileTable.getSelectedRow();

            if (row == -1) {
                JOptionPane.showMessageDialog(this, "Please select  a file", "Information", JOptionPane.INFORMATION_MESSAGE);
                return;
            }

            giPart = (GCInfo) ti.gcList.get(row);

            startPart = new int[giPart.numberOfSet];
            endPart = new int[giPart.numberOfSet];
            int ngc = 999999999;
            int k = -1;
            // a drop in the GC number marks the start of a new set
            for (int i = 0; i < giPart.free.length; i++) {
                if (giPart.ngc[i] < ngc) {
                    k++;
                    startPart[k] = i;
                } else {
                    endPart[k] = i;
                }

                ngc = giPart.ngc[i];
            }
            partModel = new DefaultListModel();
            for (int i = 0; i < giPart.numberOfSet; i++) {
                partModel.addElement("#" + (i + 1) + " " + dateFormatter.format(new Date(giPart.timestamp[startPart[i]])) + "-"
                                + dateFormatter.format(new Date(giPart.timestamp[endPart[i]])));
            }
            getPartList().setModel(partModel);
            Dimension d1 = getPartDialog().getPreferredSize();
            Dimension d2 = this.getSize();

            Point l1 = this.getLocation();
            getPartDialog().setLocation((d2.width - d1.width) / 4 + l1.x, (d2.height - d1.height) / 6 + l1.y);
            getPartDialog().show();
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }

    /**
     * Graph View Part in the Analysis menu; the same as connEtoM38.
     */
    private void connEtoM39(ActionEvent event) {
        try {
            isChartViewEnabled = true;
            int row = fileTable.getSelectedRow();
            if (row == -1) {
                JOptionPane.showMessageDialog(this, "Please select  a file", "Information", JOptionPane.INFORMATION_MESSAGE);
                return;
            }
            giPart = (GCInfo) ti.gcList.get(row);

            startPart = new int[giPart.numberOfSet];
            endPart = new int[giPart.numberOfSet];
            int ngc = 999999999;
            int k = -1;
            // a drop in the GC number marks the start of a new set
            for (int i = 0; i < giPart.free.length; i++) {
                if (giPart.ngc[i] < ngc) {
                    k++;
                    startPart[k] = i;
                } else {
                    endPart[k] = i;
                }

                ngc = giPart.ngc[i];
            }
            partModel = new DefaultListModel();
            for (int i = 0; i < giPart.numberOfSet; i++) {
                partModel.addElement("#" + (i + 1) + " " + dateFormatter.format(new Date(giPart.timestamp[startPart[i]])) + "-"
                                + dateFormatter.format(new Date(giPart.timestamp[endPart[i]])));
            }
            getPartList().setModel(partModel);
            Dimension d1 = getPartDialog().getPreferredSize();
            Dimension d2 = this.getSize();

            Point l1 = this.getLocation();
            getPartDialog().setLocation((d2.width - d1.width) / 4 + l1.x, (d2.height - d1.height) / 6 + l1.y);
            getPartDialog().show();
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }

    private void connEtoM4(MouseEvent event) {
        try {
            getStatusMsg1().setText(" ");
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }

    /**
     * Close button of the option dialog: disposes it without saving. The widgets keep their edited
     * values and show them at the next opening, while cfg keeps the old ones. The directory and
     * colors are the exception, since Browse and the color box change cfg immediately.
     */
    private void connEtoM40(ActionEvent event) {
        try {
            getOptionDialog().dispose();
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }

    /**
     * Slider moved: writes the fragmentation value into its text field.
     */
    private void connEtoM41(ChangeEvent stateChangeEvent) {
        try {
            getJTextFieldFrag().setText(String.valueOf(getJSliderFrag().getValue()));
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }

    /**
     * Text edited: moves the fragmentation slider to the typed number; setValue clamps it into the
     * slider's range.
     */
    private void connEtoM42() {
        try {
            getJSliderFrag().setValue(Integer.parseInt(getJTextFieldFrag().getText()));
        } catch (java.lang.Throwable ivjExc) {
            // An empty field is allowed while the user is typing and changes nothing. Other text
            // that is not a number gets a warning, and the field is cleared.
            if (getJTextFieldFrag().getText().length() == 0) {
                return;
            }
            if (ivjExc instanceof java.lang.NumberFormatException) {
                JOptionPane.showMessageDialog(this, "Invalid Number : " + getJTextFieldFrag().getText(), "Invalid ratio", JOptionPane.WARNING_MESSAGE);
                getJTextFieldFrag().setText("");
                return;
            } else {
                handleException(ivjExc);
            }

        }
    }

    /**
     * Slider moved: writes the large-object threshold into its text field.
     */
    private void connEtoM43(ChangeEvent stateChangeEvent) {
        try {
            getJTextFieldLarge().setText(String.valueOf(getJSliderLarge().getValue()));
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }

    /**
     * Same parse rules as connEtoM42, for the large-object field, whose slider runs from 0 to 500.
     */
    private void connEtoM44() {
        try {
            getJSliderLarge().setValue(Integer.parseInt(getJTextFieldLarge().getText()));
        } catch (java.lang.Throwable ivjExc) {
            if (getJTextFieldLarge().getText().length() == 0) {
                return;
            }
            if (ivjExc instanceof java.lang.NumberFormatException) {
                JOptionPane.showMessageDialog(this, "Invalid Number : " + getJTextFieldLarge().getText(), "Invalid Threshold", JOptionPane.WARNING_MESSAGE);
                getJTextFieldLarge().setText("");
                return;
            } else {
                handleException(ivjExc);
            }

        }
    }

    /**
     * Slider moved: writes the exhaustion value into its text field.
     */
    private void connEtoM45(ChangeEvent stateChangeEvent) {
        try {
            getJTextFieldExhaustion().setText(String.valueOf(getJSliderExhaustion().getValue()));
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }

    /**
     * Same parse rules for the exhaustion field; its slider caps values at 30.
     */
    private void connEtoM46() {
        try {
            getJSliderExhaustion().setValue(Integer.parseInt(getJTextFieldExhaustion().getText()));
        } catch (java.lang.Throwable ivjExc) {

            if (getJTextFieldExhaustion().getText().length() == 0) {
                return;
            }
            if (ivjExc instanceof java.lang.NumberFormatException) {
                JOptionPane.showMessageDialog(this, "Invalid Number : " + getJTextFieldExhaustion().getText(), "Invalid Ratio", JOptionPane.WARNING_MESSAGE);
                getJTextFieldExhaustion().setText("");
                return;
            } else {
                handleException(ivjExc);
            }

        }
    }

    /**
     * Default button: fragmentation slider back to 30. The slider's change event updates the text
     * field, and connEtoM48 to connEtoM50 reset the other three sliders.
     */
    private void connEtoM47(ActionEvent event) {
        try {
            getJSliderFrag().setValue(30);
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }

    /**
     * Default button: large-object slider back to 10.
     */
    private void connEtoM48(ActionEvent event) {
        try {
            getJSliderLarge().setValue(10);
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }

    /**
     * Default button: overhead slider back to 30.
     */
    private void connEtoM49(ActionEvent event) {
        try {
            getJSliderOverhead().setValue(30);
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }

    /**
     * Clear Console in the View menu: empties the console text area. saveConfiguration stores this
     * text in cfg.consoleText, so clearing it before exit also starts the next session with an
     * empty console.
     */
    private void connEtoM5(ActionEvent event) {
        try {
            getConsoleTextArea().setText("");
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }

    /**
     * Default button: exhaustion slider back to 10.
     */
    private void connEtoM50(ActionEvent event) {
        try {
            getJSliderExhaustion().setValue(10);
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }

    /**
     * Slider moved: writes the overhead value into its text field.
     */
    private void connEtoM51(ChangeEvent stateChangeEvent) {
        try {
            getJTextFieldOverhead().setText(String.valueOf(getJSliderOverhead().getValue()));
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }

    /**
     * Advanced tab shown: the Default button appears.
     */
    private void connEtoM52(ComponentEvent componentEvent) {
        try {
            getDefaultButton().setVisible(true);
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }

    /**
     * Text edited in the overhead field: moves the slider. Unlike the other three fields, an empty
     * or non-numeric entry here is only printed through handleException, with no warning and no
     * clearing.
     */
    private void connEtoM53() {
        try {
            getJSliderOverhead().setValue(Integer.parseInt(getJTextFieldOverhead().getText()));
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }

		/**
		 * Basic tab shown: the Default button is hidden, since it resets only Advanced sliders.
		 */
		private void connEtoM54(ComponentEvent arg1) {
			try {
				getDefaultButton().setVisible(false);
			} catch (Throwable e) {
				handleException(e);
			}
		}

		/**
		 * Statistics in the Analysis menu: opens the statistics dialog for the first selected
		 * file. The start and end fields are prefilled from its first and last timestamps, and the
		 * result area is cleared. The dialog is not modal, so show returns at once; the numbers
		 * are computed only when its Open button is pressed.
		 */
		private void connEtoM55(ActionEvent arg1) {
			try {
				int[] selectedIdx = fileTable.getSelectedRows();
				if(selectedIdx.length==0)
				{
					JOptionPane.showMessageDialog(this, "Please select  files",
						"Information", JOptionPane.INFORMATION_MESSAGE);
					return;
				}

				Dimension dSize = getStatisticsDialog().getPreferredSize();
				Dimension fSize = getSize();
				Point parentLocation = getLocation();
				getStatisticsDialog().setLocation((fSize.width - dSize.width) / 4 + parentLocation.x,(fSize.height - dSize.height) / 6 + parentLocation.y);
				// giPart is set here only for the prefill. statisticsButton_ActionPerformed sets
				// it again from the table selection at the moment Open is pressed.
				giPart = (GCInfo) ti.gcList.get(selectedIdx[0]);
				getStartTime().setText(dateInputFormatter.format(new Date(giPart.timestamp[0])));
				getEndTime().setText(dateInputFormatter.format(new Date(giPart.timestamp[giPart.timestamp.length-1])));
				getStatisticsTextArea().setText("");
				getStatisticsDialog().show();
			} catch (Throwable e) {
				handleException(e);
			}
		}

		/**
		 * Close button of the statistics dialog.
		 */
		private void connEtoM56(ActionEvent arg1) {
			try {
				getStatisticsDialog().dispose();
			} catch (Throwable e) {
				handleException(e);
			}
		}

		/**
		 * Statistics in the popup menu; the same as connEtoM55.
		 */
		private void connEtoM57(ActionEvent arg1) {
			try {
				int[] selectedIdx = fileTable.getSelectedRows();
				if(selectedIdx.length==0)
				{
					JOptionPane.showMessageDialog(this, "Please select  files",
						"Information", JOptionPane.INFORMATION_MESSAGE);
					return;
				}

				Dimension dSize = getStatisticsDialog().getPreferredSize();
				Dimension fSize = getSize();
				Point parentLocation = getLocation();
				getStatisticsDialog().setLocation((fSize.width - dSize.width) / 4 + parentLocation.x,(fSize.height - dSize.height) / 6 + parentLocation.y);
				giPart = (GCInfo) ti.gcList.get(selectedIdx[0]);
				getStartTime().setText(dateInputFormatter.format(new Date(giPart.timestamp[0])));
				getEndTime().setText(dateInputFormatter.format(new Date(giPart.timestamp[giPart.timestamp.length-1])));
				getStatisticsTextArea().setText("");
				getStatisticsDialog().show();
			} catch (Throwable e) {
				handleException(e);
			}
		}

		/**
		 * Toolbar GC View Part. Its set scan differs from the menu version: records with ngc 0 are
		 * skipped, so they neither start a set nor become a set's end.
		 */
		private void connEtoM58(ActionEvent arg1) {
			try {
				isChartViewEnabled = false;

				int selectedIdx = fileTable.getSelectedRow();
				if(selectedIdx==-1)
				{
					JOptionPane.showMessageDialog(this, "Please select  a file",
						"Information", JOptionPane.INFORMATION_MESSAGE);
					return;
				}

				giPart = (GCInfo) ti.gcList.get(selectedIdx);

				int h = 999999999;
				startPart = new int[giPart.numberOfSet];
				endPart = new int[giPart.numberOfSet];

				int currentMin = h;

				// a drop in the GC count marks the start of a new set
				int inc = -1;
				for (int i = 0; i < giPart.free.length; i++) {
					// A record without a GC number stays out of every set.
					if (giPart.ngc[i] == 0)
						continue;
					if (giPart.ngc[i] < currentMin) {
						currentMin = giPart.ngc[i];
						inc++;
						startPart[inc] = i;
					} else {
						endPart[inc] = i;
					}
					currentMin = giPart.ngc[i];
				}

				partModel = new DefaultListModel();
				for (int i = 0; i < giPart.numberOfSet; i++) {
					partModel.addElement("#" + (i + 1)
							+ " "
							+ dateFormatter.format(new Date(
									giPart.timestamp[startPart[i]])) + "-"
							+ dateFormatter.format(new Date(
									giPart.timestamp[endPart[i]])));
				}

				getPartList().setModel(partModel);
				Dimension dSize = getPartDialog().getPreferredSize();

				Dimension fSize = getSize();
				Point parentLocation = getLocation();
				getPartDialog().setLocation(
						(fSize.width - dSize.width) / 4 + parentLocation.x,
						(fSize.height - dSize.height) / 6 + parentLocation.y);
				getPartDialog().show();
			} catch (Throwable e) {
				handleException(e);
			}
		}

		/**
		 * Toolbar Graph View Part. It uses the same scan as connEtoM58, plus index guards, so a
		 * drop beyond numberOfSet sets is ignored instead of indexing past the arrays.
		 */
		private void connEtoM59(ActionEvent arg1) {
			try {
				isChartViewEnabled = true;

				int selectedIdx = fileTable.getSelectedRow();
				if(selectedIdx==-1)
				{
					JOptionPane.showMessageDialog(this, "Please select  a file",
						"Information", JOptionPane.INFORMATION_MESSAGE);
					return;
				}

				giPart = (GCInfo) ti.gcList.get(selectedIdx);

				int h = 999999999;
				startPart = new int[giPart.numberOfSet];
				endPart = new int[giPart.numberOfSet];

				int currentMin = h;

				// a drop in the GC count marks the start of a new set
				int inc = -1;
				for (int i = 0; i < giPart.free.length; i++) {
					if (giPart.ngc[i] == 0)
						continue;
					if (giPart.ngc[i] < currentMin) {
						currentMin = giPart.ngc[i];
						inc++;
						// The guards check against the array lengths, which equal
						// giPart.numberOfSet.
						if(inc<startPart.length)startPart[inc] = i;
					} else {
						if(inc<endPart.length)endPart[inc] = i;
					}
					currentMin = giPart.ngc[i];
				}

				partModel = new DefaultListModel();
				for (int i = 0; i < giPart.numberOfSet; i++) {
					partModel.addElement("#" + (i + 1)
							+ " "
							+ dateFormatter.format(new Date(
									giPart.timestamp[startPart[i]])) + "-"
							+ dateFormatter.format(new Date(
									giPart.timestamp[endPart[i]])));
				}

				getPartList().setModel(partModel);
				Dimension dSize = getPartDialog().getPreferredSize();

				Dimension fSize = getSize();
				Point parentLocation = getLocation();
				getPartDialog().setLocation(
						(fSize.width - dSize.width) / 4 + parentLocation.x,
						(fSize.height - dSize.height) / 6 + parentLocation.y);
				getPartDialog().show();
			} catch (Throwable e) {
				handleException(e);
			}
		}

		/**
		 * Right status label text for the Open item.
		 */
		private void connEtoM6(MouseEvent arg1) {
			try {
				getStatusMsg2().setText("Open verbose garbage collection logs");
			} catch (Throwable e) {
				handleException(e);
			}
		}

		/**
		 * Toolbar Option button; same placement and modal show as connEtoM2.
		 */
		private void connEtoM60(ActionEvent arg1) {
			try {
				Dimension dSize = getOptionDialog().getPreferredSize();

				Dimension fSize = getSize();
				Point parentLocation = getLocation();
				getOptionDialog().setLocation(
						(fSize.width - dSize.width) / 4 + parentLocation.x,
						(fSize.height - dSize.height) / 6 + parentLocation.y);
				getOptionDialog().show();
			} catch (Throwable e) {
				handleException(e);
			}
		}

		/**
		 * Toolbar Clear Console.
		 */
		private void connEtoM61(ActionEvent arg1) {
			try {
				getConsoleTextArea().setText("");
			} catch (Throwable e) {
				handleException(e);
			}
		}

		/**
		 * Toolbar Statistics; the same as connEtoM55.
		 */
		private void connEtoM62(ActionEvent arg1) {
			try {
				int[] selectedIdx = fileTable.getSelectedRows();
				if(selectedIdx.length==0)
				{
					JOptionPane.showMessageDialog(this, "Please select  files",
						"Information", JOptionPane.INFORMATION_MESSAGE);
					return;
				}

				Dimension dSize = getStatisticsDialog().getPreferredSize();
				Dimension fSize = getSize();
				Point parentLocation = getLocation();
				getStatisticsDialog().setLocation((fSize.width - dSize.width) / 4 + parentLocation.x,(fSize.height - dSize.height) / 6 + parentLocation.y);
				giPart = (GCInfo) ti.gcList.get(selectedIdx[0]);
				getStartTime().setText(dateInputFormatter.format(new Date(giPart.timestamp[0])));
				getEndTime().setText(dateInputFormatter.format(new Date(giPart.timestamp[giPart.timestamp.length-1])));
				getStatisticsTextArea().setText("");
				getStatisticsDialog().show();
			} catch (Throwable e) {
				handleException(e);
			}
		}

		private void connEtoM7(MouseEvent arg1) {
			try {
				getStatusMsg2().setText(" ");
			} catch (Throwable e) {
				handleException(e);
			}
		}

		/**
		 * Left status label text for Exit.
		 */
		private void connEtoM8(MouseEvent arg1) {
			try {
				getStatusMsg1().setText("Exit");
			} catch (Throwable e) {
				handleException(e);
			}
		}

		private void connEtoM9(MouseEvent arg1) {
			try {
				getStatusMsg1().setText(" ");
			} catch (Throwable e) {
				handleException(e);
			}
		}

	/**
	 * Removes every loaded file, tells the table model its data changed, and resets the detail
	 * pane to an empty HTML page. Frames already showing those files stay open on the desktop.
	 */
	public void deleteAllMenuItem_ActionPerformed(ActionEvent e)
	{
		ti.gcList.clear();
		fileModel.fireTableDataChanged();
		// updateUI reinstalls the table's look-and-feel delegate, which also repaints it with the
		// emptied model.
		fileTable.updateUI();
		getDetailTextPane().setText("<html></html>");
	}

	/**
	 * Removes the selected files from ti.gcList; nothing happens without a selection.
	 */
	public void deleteMenuItem_ActionPerformed(ActionEvent e)
	{
		int[] selectedIdx = fileTable.getSelectedRows();
		if (selectedIdx.length == 0)
			return;
		// The selected objects are collected first and then removed one by one, so removing an
		// earlier row does not shift the later indexes. With rows 1 and 3 selected, removing index
		// 1 first would turn row 3 into index 2.
		GCInfo[] fi = new GCInfo[selectedIdx.length];
		for (int i = 0; i < selectedIdx.length; i++) {
			fi[i] = (GCInfo) ti.gcList.get(selectedIdx[i]);
		}
		for (int i = 0; i < fi.length; i++) {
			ti.gcList.remove(fi[i]);
		}
		// With those rows gone the selection is empty, so the selection listener does not redraw
		// the detail pane; it is cleared explicitly below.
		fileModel.fireTableDataChanged();
		fileTable.updateUI();
		getDetailTextPane().setText("<html></html>");
	}

	/**
	 * Shows the HTML summary of the lead selected file. The file table's selection listener calls
	 * it only when the selection is not empty, so selectedIdx is a valid row in that path.
	 */
	public void displaySummary()
	{
		int selectedIdx = fileTable.getSelectedRow();
		GCInfo fi1 = (GCInfo) ti.gcList.get(selectedIdx);
		// Caret back to 0 so the pane scrolls to the top of the new summary.
		getDetailTextPane().setText(fi1.summary);
		getDetailTextPane().setCaretPosition(0);
	}

	/**
	 * Shows the summary of a given row, for callers that choose the row themselves.
	 */
	public void displaySummary(int row)
	{
		GCInfo fi1 = (GCInfo) ti.gcList.get(row);
		getDetailTextPane().setText(fi1.summary);
		getDetailTextPane().setCaretPosition(0);
	}

	/**
	 * Opens a heap usage summary for each selected file. It gives average, min, max and the
	 * timestamp of the max for free, total and used (total minus free), once over all records and
	 * once per set. A set starts wherever ngc drops, and the file's numberOfSet must equal the
	 * number of such sets.
	 */
	public void usageMenuItem_ActionPerformed(ActionEvent e)
	{
		int[] selectedIdx = fileTable.getSelectedRows();
		if(selectedIdx.length==0)
		{
			JOptionPane.showMessageDialog(this, "Please select  files",
				"Information", JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		GCInfo[] fi = new GCInfo[selectedIdx.length];
		for (int i = 0; i < selectedIdx.length; i++) {
			fi[i] = (GCInfo) ti.gcList.get(selectedIdx[i]);
		}
		String ll = "";
		for (int i = 0; i < selectedIdx.length; i++) {
			ll += fileTable.getValueAt(selectedIdx[i], 0) + " ";
		}

		for (int j = 0; j < fi.length; j++) {

			HeapFrame hf = new HeapFrame(fi[j].file.getName()
					+ " GC Usage Summary", fi[j]);
			hf.setFrameIcon(new ImageIcon(
					getClass().getResource("/displayjoblog.gif")));
			hf.fileName = fi[j].file.getName();

			// Index 0 holds free, 1 total and 2 used, matching the three column groups of the
			// header.
			long[] max = new long[3];
			long[] min = new long[3];
			long[] avg = new long[3];
			long[] timeStamp = new long[3];
			long[] sum = new long[3];

			// Seeded from record 0. The loop visits record 0 again, which changes no min or max
			// but does add it to the sums once.
			max[0] = fi[j].free[0];
			max[1] = fi[j].total[0];
			max[2] = fi[j].total[0] - fi[j].free[0];
			min[0] = max[0];
			min[1] = max[1];
			min[2] = max[2];
			timeStamp[0] = fi[j].timestamp[0];
			timeStamp[1] = timeStamp[0];
			timeStamp[2] = timeStamp[0];

			for (int i = 0; i < fi[j].free.length; i++) {
				if (fi[j].free[i] > max[0]) {
					max[0] = fi[j].free[i];
					timeStamp[0] = fi[j].timestamp[i];
				}
				if (fi[j].free[i] < min[0])
					min[0] = fi[j].free[i];
				sum[0] += fi[j].free[i];

				if (fi[j].total[i] > max[1]) {
					max[1] = fi[j].total[i];
					timeStamp[1] = fi[j].timestamp[i];
				}

				if (fi[j].total[i] < min[1])
					min[1] = fi[j].total[i];
				sum[1] += fi[j].total[i];

				if (fi[j].total[i] - fi[j].free[i] > max[2]) {
					max[2] = fi[j].total[i] - fi[j].free[i];
					timeStamp[2] = fi[j].timestamp[i];
				}

				if (fi[j].total[i] - fi[j].free[i] < min[2])
					min[2] = fi[j].total[i] - fi[j].free[i];
				sum[2] += fi[j].total[i] - fi[j].free[i];
			}

			Object[] head = { "", "Free avg", "min", "max",
					"timestamp of max", "Total avg", "min", "max",
					"timestamp of max", "Used avg", "min", "max",
					"timestamp of max" };

			Object[][] rowData = new Object[fi[j].numberOfSet + 1][13];
			rowData[0][0] = "Overall";

			for (int i = 0; i < 3; i++) {
				// The Overall average divides the sum by the record count with integer division:
				// free values 100, 200 and 250 give 183.
				rowData[0][i * 4 + 1] = numberFormatter.format(sum[i] / fi[j].free.length);
				rowData[0][i * 4 + 2] = numberFormatter.format(min[i]);
				rowData[0][i * 4 + 3] = numberFormatter.format(max[i]);
				rowData[0][i * 4 + 4] = dateFormatter.format(new Date(
						timeStamp[i]));
			}

			// Per-set accumulators, each indexed by set number.
			long[] minFree = new long[fi[j].numberOfSet];
			long[] maxFree = new long[fi[j].numberOfSet];
			long[] sumFree = new long[fi[j].numberOfSet];
			long[] timeStampFree = new long[fi[j].numberOfSet];
			int[] countFree = new int[fi[j].numberOfSet];

			long[] minTot = new long[fi[j].numberOfSet];
			long[] maxTot = new long[fi[j].numberOfSet];
			long[] sumTot = new long[fi[j].numberOfSet];
			long[] timeStampTot = new long[fi[j].numberOfSet];
			int[] countTot = new int[fi[j].numberOfSet];

			long[] minUsed = new long[fi[j].numberOfSet];
			long[] maxUsed = new long[fi[j].numberOfSet];
			long[] sumUsed = new long[fi[j].numberOfSet];
			long[] timeStampUsed = new long[fi[j].numberOfSet];
			int[] countUsed = new int[fi[j].numberOfSet];

			int h = 999999999;
			// Holds the previous record's ngc; the 999999999 start makes record 0 open set 0.
			int currentMin = h;

			// a drop in the GC count marks the start of a new set
			int inc = -1;
			for (int i = 0; i < fi[j].free.length; i++) {
				// Trace: ngc 1, 2, 1 puts records 0 and 1 in set 0 and record 2 in set 1, so a
				// file with numberOfSet 2 fills both rows.
				if (fi[j].ngc[i] < currentMin) {
					inc++;
					minFree[inc] = fi[j].free[i];
					maxFree[inc] = fi[j].free[i];

					minTot[inc] = fi[j].total[i];
					maxTot[inc] = fi[j].total[i];

					minUsed[inc] = fi[j].total[i] - fi[j].free[i];
					maxUsed[inc] = fi[j].total[i] - fi[j].free[i];

					timeStampFree[inc] = fi[j].timestamp[i];
					timeStampTot[inc] = fi[j].timestamp[i];
					timeStampUsed[inc] = fi[j].timestamp[i];
				}
				// Updated after the test, so each record is compared with its predecessor, not
				// with a running minimum.
				currentMin = fi[j].ngc[i];

				if (fi[j].free[i] > maxFree[inc]) {
					maxFree[inc] = fi[j].free[i];
					timeStampFree[inc] = fi[j].timestamp[i];
				}
				if (fi[j].free[i] < minFree[inc])
					minFree[inc] = fi[j].free[i];
				sumFree[inc] += fi[j].free[i];
				countFree[inc]++;

				if (fi[j].total[i] > maxTot[inc]) {
					maxTot[inc] = fi[j].total[i];
					timeStampTot[inc] = fi[j].timestamp[i];
				}
				if (fi[j].total[i] < minTot[inc])
					minTot[inc] = fi[j].total[i];
				sumTot[inc] += fi[j].total[i];
				countTot[inc]++;

				if (fi[j].total[i] - fi[j].free[i] > maxUsed[inc]) {
					maxUsed[inc] = fi[j].total[i] - fi[j].free[i];
					timeStampUsed[inc] = fi[j].timestamp[i];
				}
				if (fi[j].total[i] - fi[j].free[i] < minUsed[inc])
					minUsed[inc] = fi[j].total[i] - fi[j].free[i];
				sumUsed[inc] += fi[j].total[i] - fi[j].free[i];
				countUsed[inc]++;
			}

			// One row per set. A set that received no records would divide by a zero count, so
			// numberOfSet must match the drops found.
			for (int i = 1; i < fi[j].numberOfSet + 1; i++) {
				rowData[i][0] = "# " + i;

				rowData[i][1] = numberFormatter.format(sumFree[i - 1]
						/ countFree[i - 1]);
				rowData[i][2] = numberFormatter.format(minFree[i - 1]);
				rowData[i][3] = numberFormatter.format(maxFree[i - 1]);
				rowData[i][4] = dateFormatter.format(new Date(
						timeStampFree[i - 1]));

				rowData[i][5] = numberFormatter.format(sumTot[i - 1] / countTot[i - 1]);
				rowData[i][6] = numberFormatter.format(minTot[i - 1]);
				rowData[i][7] = numberFormatter.format(maxTot[i - 1]);
				rowData[i][8] = dateFormatter.format(new Date(
						timeStampTot[i - 1]));

				rowData[i][9] = numberFormatter.format(
						sumUsed[i - 1] / countUsed[i - 1]);
				rowData[i][10] = numberFormatter.format(minUsed[i - 1]);
				rowData[i][11] = numberFormatter.format(maxUsed[i - 1]);
				rowData[i][12] = dateFormatter.format(new Date(
						timeStampUsed[i - 1]));

			}

			// Rows and header go straight into a JTable; drag is enabled so selected cells can be
			// dragged out.
			JTable jt = new JTable(rowData, head);
			jt.setDragEnabled(true);
			hf.JScrollPaneSetViewportView(jt);
			getJDesktopPane1().add(hf);
			getJDesktopPane1().getDesktopManager().activateFrame(hf);
			try {
				hf.setSelected(true);
			} catch (PropertyVetoException e1) {
				e1.printStackTrace();
			}
		}
	}

	/**
	 * Opens a table of every record for each selected file. The frame and an empty table go onto
	 * the desktop first, and a GCTableThread then fills the table in the background. The window
	 * therefore appears before loading ends.
	 */
	public void gC_ListMenuItem_ActionPerformed()
	{
		int[] selectedIdx = fileTable.getSelectedRows();
		if(selectedIdx.length==0)
		{
			JOptionPane.showMessageDialog(this, "Please select  files",
				"Information", JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		GCInfo[] fi = new GCInfo[selectedIdx.length];
		for (int i = 0; i < selectedIdx.length; i++) {
			fi[i] = (GCInfo) ti.gcList.get(selectedIdx[i]);
		}

		for (int j = 0; j < fi.length; j++) {

			HeapFrame hf0 = new HeapFrame(fi[j].file.getName() + " Table View",
					fi[j]);

			hf0.setFrameIcon(new ImageIcon(getClass().getResource("/list.gif")));
			hf0.fileName = fi[j].file.getName();
			// The table starts empty and without a model of its own data; the thread started below
			// supplies it.
			JTable gct = new JTable();
			gct.setDragEnabled(true);
			gct.getTableHeader().setToolTipText(
					"Click to sort ; Click again to sort in reverse order");

			hf0.JScrollPaneSetViewportView(gct);
			getJDesktopPane1().add(hf0);
			getJDesktopPane1().getDesktopManager().activateFrame(hf0);
			try {
				hf0.setSelected(true);
			} catch (PropertyVetoException exc) {
				exc.printStackTrace();
			}

			// The thread receives the table, the file, this window and the frame it fills, and
			// runs apart from the event thread.
			GCTableThread si = new GCTableThread(gct, fi[j], this, hf0);

			si.start();
		}

	}

	/**
	 * Asks for confirmation and ends the process. Only an explicit No cancels; closing the
	 * question dialog returns CLOSED_OPTION, and exit goes ahead. The configuration is saved first
	 * when its save flag is on, and then System.exit(0) ends the JVM without disposing any window.
	 */
	public void gCAnalyzer_WindowClosing(java.awt.event.WindowEvent e)
	{
		int result = JOptionPane.showConfirmDialog(this,"Do you want to exit IBM Pattern Modeling and Analysis Tool?","Exit",JOptionPane.YES_NO_OPTION);
		if(result==JOptionPane.NO_OPTION)return;
		if(cfg.save)saveConfiguration();
		System.exit(0);
	}

	public void gCViewPartMenuItem_ActionPerformed(ActionEvent e)
	{
		final JDialog jDialog = new JDialog();
		JPanel jPanel = new JPanel();
		final JList jList = new JList();
		final DefaultListModel listModel;
		jDialog.setName("PartDialog");
		jDialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		jDialog.setBounds(970, 438, 366, 130);
		jPanel.setName("JDialogContentPane1");
		jPanel.setLayout(new BorderLayout());
		jList.setName("PartList");
		listModel = new DefaultListModel();
		listModel.addElement("1");
		listModel.addElement("2");

		jList.setModel(listModel);
		jList.setBounds(89, 28, 201, 76);
		jPanel.add(jList, BorderLayout.CENTER);
		jDialog.setContentPane(jPanel);
		jList.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent e) {
				System.out.println("CLICK");
			}
		});
		jDialog.show();
	}

/**
 * Like every getter below, creates its widget on the first call and caches it in the field; later
 * calls return the same instance. That is what lets IvjEventHandler match e.getSource() against a
 * getter's result. If setup throws, for example when an icon resource is missing and ImageIcon
 * gets a null URL, the field is already assigned and the rest of its setup is skipped.
 */
private JMenuItem getAbout_BoxMenuItem() {
	if(ivjAbout_BoxMenuItem == null) {
		try {
			ivjAbout_BoxMenuItem = new JMenuItem();
			ivjAbout_BoxMenuItem.setName("About_BoxMenuItem");
			ivjAbout_BoxMenuItem.setIcon(new ImageIcon(getClass().getResource("/about.gif")));
			ivjAbout_BoxMenuItem.setMnemonic('A');
			ivjAbout_BoxMenuItem.setText("About");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	};
	return ivjAbout_BoxMenuItem;
}
	
/**
 * Return the AFMenuItem property value.
 * @return javax.swing.JMenuItem
 */
private JMenuItem getAFMenuItem() {
	// Same icon and text as the popup copy from getAFMenuItem1; only this instance gets hover
	// hints.
	if (ivjAFMenuItem == null) {
		try {
			ivjAFMenuItem = new JMenuItem();
			ivjAFMenuItem.setName("AFMenuItem");
			ivjAFMenuItem.setIcon(new ImageIcon(getClass().getResource("/failed_ovr.gif")));
			ivjAFMenuItem.setMnemonic('A');
			ivjAFMenuItem.setText("AF Summary");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjAFMenuItem;
}
/**
 * Return the AFMenuItem1 property value.
 * @return javax.swing.JMenuItem
 */
private JMenuItem getAFMenuItem1() {
	// Popup copy of the AF item. A Swing component can sit in only one container, so the popup
	// needs an item of its own.
	if (ivjAFMenuItem1 == null) {
		try {
			ivjAFMenuItem1 = new JMenuItem();
			ivjAFMenuItem1.setName("AFMenuItem1");
			ivjAFMenuItem1.setIcon(new ImageIcon(getClass().getResource("/failed_ovr.gif")));
			ivjAFMenuItem1.setMnemonic('A');
			ivjAFMenuItem1.setText("AF Summary");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjAFMenuItem1;
}
/**
 * Return the AnalysisMenu property value.
 * @return javax.swing.JMenu
 */
private JMenu getAnalysisMenu() {
	// Order: table views, chart views and statistics, then, after a separator, the three
	// summaries.
	if (ivjAnalysisMenu == null) {
		try {
			ivjAnalysisMenu = new JMenu();
			ivjAnalysisMenu.setName("AnalysisMenu");
			ivjAnalysisMenu.setMnemonic('A');
			ivjAnalysisMenu.setText("Analysis");
			ivjAnalysisMenu.add(getGC_ListMenuItem());
			ivjAnalysisMenu.add(getGCViewPartMenuItem1());
			ivjAnalysisMenu.add(getGraph_ViewMenuItem());
			ivjAnalysisMenu.add(getGraphViewPartMenuItem1());
			ivjAnalysisMenu.add(getStatisticsMenuItem());
			ivjAnalysisMenu.add(getJSeparator1());
			ivjAnalysisMenu.add(getUsageMenuItem());
			ivjAnalysisMenu.add(getDurationMenuItem());
			ivjAnalysisMenu.add(getAFMenuItem());
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjAnalysisMenu;
}
/**
 * Return the AutoYCheckBox property value.
 * @return javax.swing.JCheckBox
 */
private JCheckBox getAutoYCheckBox() {
	// Checked by default; getJDialogContentPane overwrites it from cfg.autoY and Save copies it
	// back.
	if (ivjAutoYCheckBox == null) {
		try {
			ivjAutoYCheckBox = new JCheckBox();
			ivjAutoYCheckBox.setName("AutoYCheckBox");
			ivjAutoYCheckBox.setSelected(true);
			ivjAutoYCheckBox.setMnemonic('A');
			ivjAutoYCheckBox.setText("Auto Adjust Y-axis");
			ivjAutoYCheckBox.setBounds(14, 276, 144, 22);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjAutoYCheckBox;
}
/**
 * Return the Basic property value.
 * @return javax.swing.JPanel
 */
private JPanel getBasic() {
	// Null layout: every child is placed by its own setBounds, so moving a control means editing
	// its bounds. Building this panel also builds every control it holds.
	if (ivjBasic == null) {
		try {
			ivjBasic = new JPanel();
			ivjBasic.setName("Basic");
			ivjBasic.setLayout(null);
			// getBasic() here returns the field assigned just above; the nested call does not
			// build a second panel.
			getBasic().add(getJLabel1(), getJLabel1().getName());
			getBasic().add(getJLabel2(), getJLabel2().getName());
			getBasic().add(getVerboseCheckBox(), getVerboseCheckBox().getName());
			getBasic().add(getTerminalCheckBox(), getTerminalCheckBox().getName());
			getBasic().add(getPointsCheckBox(), getPointsCheckBox().getName());
			getBasic().add(getSaveCheckBox(), getSaveCheckBox().getName());
			getBasic().add(getColorComboBox(), getColorComboBox().getName());
			getBasic().add(getDefaultPath(), getDefaultPath().getName());
			getBasic().add(getBrowseButton(), getBrowseButton().getName());
			getBasic().add(getAutoYCheckBox(), getAutoYCheckBox().getName());
			getBasic().add(getJCheckBoxMax(), getJCheckBoxMax().getName());
			getBasic().add(getJCheckBoxFileList(), getJCheckBoxFileList().getName());
			getBasic().add(getLookAndFeelPanel(), getLookAndFeelPanel().getName());
			getBasic().add(getJLabel3(), getJLabel3().getName());
			getBasic().add(getDefaultTime(), getDefaultTime().getName());
			getBasic().add(getJLabelFont(), getJLabelFont().getName());
			getBasic().add(getJComboBoxFont(), getJComboBoxFont().getName());
			getBasic().add(getJLabelFontSize(), getJLabelFontSize().getName());
			getBasic().add(getJCheckBoxBold(), getJCheckBoxBold().getName());
			getBasic().add(getJCheckBoxItalic(), getJCheckBoxItalic().getName());
			getBasic().add(getJLabelFontStyle(), getJLabelFontStyle().getName());
			getBasic().add(getJTextFieldFontSize(), getJTextFieldFontSize().getName());
			getBasic().add(getJLabelChartWidth(), getJLabelChartWidth().getName());
			getBasic().add(getJLabelChartHeight(), getJLabelChartHeight().getName());
			getBasic().add(getJTextFieldWidth(), getJTextFieldWidth().getName());
			getBasic().add(getJTextFieldHeight(), getJTextFieldHeight().getName());
			
			getBasic().add(getJLabel4(), getJLabel4().getName());
			getBasic().add(getJTextFieldMessageLimit(), getJTextFieldMessageLimit().getName());
			
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjBasic;
}
/**
 * Return the BrowseButton property value.
 * @return javax.swing.JButton
 */
private JButton getBrowseButton() {
	if (ivjBrowseButton == null) {
		try {
			ivjBrowseButton = new JButton();
			ivjBrowseButton.setName("BrowseButton");
			ivjBrowseButton.setMnemonic('B');
			ivjBrowseButton.setText("Browse");
			ivjBrowseButton.setBounds(282, 13, 85, 25);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjBrowseButton;
}
/**
 * Return the ClearMenuItem property value.
 * @return javax.swing.JMenuItem
 */
private JMenuItem getClearMenuItem() {
	if (ivjClearMenuItem == null) {
		try {
			ivjClearMenuItem = new JMenuItem();
			ivjClearMenuItem.setName("ClearMenuItem");
			ivjClearMenuItem.setIcon(new ImageIcon(getClass().getResource("/clear.gif")));
			ivjClearMenuItem.setMnemonic('C');
			ivjClearMenuItem.setText("Clear Console");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjClearMenuItem;
}
/**
 * Return the CloseAllMenuItem property value.
 * @return javax.swing.JMenuItem
 */
private JMenuItem getCloseAllMenuItem() {
	if (ivjCloseAllMenuItem == null) {
		try {
			ivjCloseAllMenuItem = new JMenuItem();
			ivjCloseAllMenuItem.setName("CloseAllMenuItem");
			ivjCloseAllMenuItem.setIcon(new ImageIcon(getClass().getResource("/remove_all.gif")));
			ivjCloseAllMenuItem.setPreferredSize(new Dimension(133, 27));
			ivjCloseAllMenuItem.setMnemonic('A');
			ivjCloseAllMenuItem.setText("Close All Files");
			ivjCloseAllMenuItem.setMinimumSize(new Dimension(27, 27));
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjCloseAllMenuItem;
}
/**
 * Return the CloseAllMenuItem1 property value.
 * @return javax.swing.JMenuItem
 */
private JMenuItem getCloseAllMenuItem1() {
	if (ivjCloseAllMenuItem1 == null) {
		try {
			ivjCloseAllMenuItem1 = new JMenuItem();
			ivjCloseAllMenuItem1.setName("CloseAllMenuItem1");
			ivjCloseAllMenuItem1.setIcon(new ImageIcon(getClass().getResource("/remove_all.gif")));
			ivjCloseAllMenuItem1.setMnemonic('l');
			ivjCloseAllMenuItem1.setText("Close All Files");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjCloseAllMenuItem1;
}
/**
 * Return the CloseButton property value.
 * @return javax.swing.JButton
 */
private JButton getCloseButton() {
	if (ivjCloseButton == null) {
		try {
			ivjCloseButton = new JButton();
			ivjCloseButton.setName("CloseButton");
			ivjCloseButton.setMnemonic('C');
			ivjCloseButton.setText("Close");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjCloseButton;
}
/**
 * Return the CloseMenuItem property value.
 * @return javax.swing.JMenuItem
 */
private JMenuItem getCloseMenuItem() {
	if (ivjCloseMenuItem == null) {
		try {
			ivjCloseMenuItem = new JMenuItem();
			ivjCloseMenuItem.setName("CloseMenuItem");
			ivjCloseMenuItem.setIcon(new ImageIcon(getClass().getResource("/remove.gif")));
			ivjCloseMenuItem.setMnemonic('C');
			ivjCloseMenuItem.setText("Close Files");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjCloseMenuItem;
}
/**
 * Return the CloseMenuItem1 property value.
 * @return javax.swing.JMenuItem
 */
private JMenuItem getCloseMenuItem1() {
	if (ivjCloseMenuItem1 == null) {
		try {
			ivjCloseMenuItem1 = new JMenuItem();
			ivjCloseMenuItem1.setName("CloseMenuItem1");
			ivjCloseMenuItem1.setIcon(new ImageIcon(getClass().getResource("/remove.gif")));
			ivjCloseMenuItem1.setMnemonic('C');
			ivjCloseMenuItem1.setText("Close Files");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjCloseMenuItem1;
}
/**
 * Sums the memory freed by all collections from startIndex to endIndex (inclusive).
 * @return freed amount
 */
public long getCollected(int startIndex, int endIndex) 
{
	long ret = 0;
	int i;
	
	// The freed amount per record is free space after minus free space before: before 100 and
	// after 400 add 300. A record whose free space shrank adds a negative amount.
	for (i = startIndex; i <= endIndex; i++)
	{
		// Type 0 counts only the main area. For other types, simpleSolaris files also count only
		// the main area, while the rest add the nursery and perm differences when those arrays
		// exist.
		if (giPart.type == 0) 
		{
			ret += giPart.free[i] - giPart.freeBefore[i];
		} 
		else
		{
			if (giPart.simpleSolaris)
			{
				ret += giPart.free[i] - giPart.freeBefore[i];
			}
			else
			{
				ret += giPart.free[i] - giPart.freeBefore[i];
				if (giPart.freeNursery != null) {
					ret += giPart.freeNursery[i] - giPart.freeNurseryBefore[i];
				}	
				if (giPart.freePerm != null) {
					ret += giPart.freePerm[i] - giPart.freePermBefore[i];
				}
			}	
		}
	}

	return ret;
}
/**
 * Sums the memory freed by full collections from startIndex to endIndex (inclusive).
 * @return freed amount
 */
public long getCollectedFull(int startIndex, int endIndex) 
{
	long ret = 0;
	int i;
		
	for (i = startIndex; i <= endIndex; i++)
	{
		// Same per-record sum as getCollected, restricted to records flagged in isFullGC.
		if (giPart.isFullGC[i]) 
		{
			if (giPart.type == 0) 
			{
				ret += giPart.free[i] - giPart.freeBefore[i];
			} 
			else
			{
				if (giPart.simpleSolaris)
				{
					ret += giPart.free[i] - giPart.freeBefore[i];
				}
				else
				{
					ret += giPart.free[i] - giPart.freeBefore[i];
					if (giPart.freeNursery != null) {
						ret += giPart.freeNursery[i] - giPart.freeNurseryBefore[i];
					}	
					if (giPart.freePerm != null) {
						ret += giPart.freePerm[i] - giPart.freePermBefore[i];
					}
				}	
			}
		}
	}

	return ret;
}
/**
 * Sums the memory freed by global collections (j9collection == 1)
 * from startIndex to endIndex (inclusive).
 * @return freed amount, or 0 when no collection types are recorded
 */
public long getCollectedGlobal(int startIndex, int endIndex) 
{
	long ret = 0;
	int i;
	
	// Without per-record collection codes there is nothing to classify, so the sum is 0.
	if (giPart.j9collection == null) return 0;
	
	for (i = startIndex; i <= endIndex; i++) {
		// Code 1 marks a global collection; getCollectedScavenger uses code 2 for scavenges.
		if (giPart.j9collection[i]== 1) 
		{
			ret += giPart.free[i] - giPart.freeBefore[i];
			if (giPart.freeNursery != null) {
				ret += giPart.freeNursery[i] - giPart.freeNurseryBefore[i];
			}	
			if (giPart.freePerm != null) {
				ret += giPart.freePerm[i] - giPart.freePermBefore[i];
			}
		}

	}

	return ret;
}
/**
 * Sums the memory freed by scavenger collections (j9collection == 2)
 * from startIndex to endIndex (inclusive).
 * @return freed amount, or 0 when no collection types are recorded
 */
public long getCollectedScavenger(int startIndex, int endIndex) 
{
	long ret = 0;
	int i;
	
	// Same guard as getCollectedGlobal: no collection codes, no sum.
	if (giPart.j9collection == null) return 0;
	
	for (i = startIndex; i <= endIndex; i++) 
	{
		if (giPart.j9collection[i]== 2) 
		{
				ret += giPart.free[i] - giPart.freeBefore[i];
				if (giPart.freeNursery != null) {
					ret += giPart.freeNursery[i] - giPart.freeNurseryBefore[i];
				}	
				if (giPart.freePerm != null) {
					ret += giPart.freePerm[i] - giPart.freePermBefore[i];
				}
		}
	}

	return ret;
}

/**
 * Return the ColorComboBox property value.
 * @return javax.swing.JComboBox
 */
private JComboBox getColorComboBox() {
	// Item order defines the index used by both switches in colorComboBox_ActionPerformed;
	// inserting or moving an item here needs the same change there.
	if (ivjColorComboBox == null) {
		try {
			ivjColorComboBox = new JComboBox();
			ivjColorComboBox.setName("ColorComboBox");
			ivjColorComboBox.setMaximumRowCount(10);
			ivjColorComboBox.setBounds(124, 52, 241, 25);
			ivjColorComboBox.setSelectedIndex(-1);
			// getColorComboBox() returns the field assigned above. cfg is still null when
			// initConnections first calls this getter, and initialize later gives the renderer the
			// loaded cfg.
			colorComboBoxRenderer = new ColorComboBoxRenderer(cfg, getColorComboBox());
			ivjColorComboBox.setRenderer(colorComboBoxRenderer);
			ivjColorComboBox.addItem("Free/Tenured(After)");
			ivjColorComboBox.addItem("Used/Tenured(After)");
			ivjColorComboBox.addItem("Total/Tenured(After)");
			ivjColorComboBox.addItem("Requested");
			ivjColorComboBox.addItem("Freed");
			ivjColorComboBox.addItem("Since");
			ivjColorComboBox.addItem("AF Completed");
			ivjColorComboBox.addItem("Mark");
			ivjColorComboBox.addItem("Sweep");
			ivjColorComboBox.addItem("Compact");
			ivjColorComboBox.addItem("GC Completed");
			ivjColorComboBox.addItem("Overhead");
			ivjColorComboBox.addItem("Free/Tenured(Before)");
			ivjColorComboBox.addItem("Total/Tenured(Before)");
			ivjColorComboBox.addItem("Free Nursery(After)");
			ivjColorComboBox.addItem("Total Nursery(After)");
			ivjColorComboBox.addItem("Free Nursery(Before)");
			ivjColorComboBox.addItem("Total Nursery(Before)");
			ivjColorComboBox.addItem("Used/Tenured(Before)");
			ivjColorComboBox.addItem("Used Nursery(After)");
			ivjColorComboBox.addItem("Used Nursery(Before)");
			ivjColorComboBox.addItem("Free Perm(After)");
			ivjColorComboBox.addItem("Free Perm(Before)");
			ivjColorComboBox.addItem("Used Perm(After)");
			ivjColorComboBox.addItem("Used Perm(Before)");
			ivjColorComboBox.addItem("Total Perm");
			ivjColorComboBox.addItem("Max Perm");
			ivjColorComboBox.addItem("Max Tenured");
			ivjColorComboBox.addItem("Free Small Object Area(Before)");
			ivjColorComboBox.addItem("Free Small Object Area(After)");
			ivjColorComboBox.addItem("Free Large Object Area(Before)");
			ivjColorComboBox.addItem("Free Large Object Area(After)");
			ivjColorComboBox.addItem("Total Small Object Area(Before)");
			ivjColorComboBox.addItem("Total Small Object Area(After)");
			ivjColorComboBox.addItem("Total Large Object Area(Before)");
			ivjColorComboBox.addItem("Total Large Object Area(After)");
			// The action listener is added later, in initConnections, so this selection does not
			// open the color chooser.
			ivjColorComboBox.setSelectedIndex(0);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjColorComboBox;
}
/**
 * Return the ConsoleCheckBoxMenuItem property value.
 * @return javax.swing.JCheckBoxMenuItem
 */
private JCheckBoxMenuItem getConsoleCheckBoxMenuItem() {
	// Starts checked. viewConsole does not read it; a press only flips the console frame's icon
	// state.
	if (ivjConsoleCheckBoxMenuItem == null) {
		try {
			ivjConsoleCheckBoxMenuItem = new JCheckBoxMenuItem();
			ivjConsoleCheckBoxMenuItem.setName("ConsoleCheckBoxMenuItem");
			ivjConsoleCheckBoxMenuItem.setSelected(true);
			ivjConsoleCheckBoxMenuItem.setIcon(new ImageIcon(getClass().getResource("/console_view.gif")));
			ivjConsoleCheckBoxMenuItem.setMnemonic('n');
			ivjConsoleCheckBoxMenuItem.setText("Console");
			ivjConsoleCheckBoxMenuItem.setActionCommand("Console");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjConsoleCheckBoxMenuItem;
}
/**
 * Return the ConsoleFrame property value.
 * @return javax.swing.JInternalFrame
 */
private JInternalFrame getConsoleFrame() {
	// Placed below the file list frame: the file frame sits at y 8 with height 242, the console at
	// y 281.
	if (ivjConsoleFrame == null) {
		try {
			ivjConsoleFrame = new JInternalFrame();
			ivjConsoleFrame.setName("ConsoleFrame");
			ivjConsoleFrame.setTitle("Console");
			ivjConsoleFrame.setIconifiable(true);
			ivjConsoleFrame.setVisible(true);
			ivjConsoleFrame.setFrameIcon(new ImageIcon(getClass().getResource("/console_view.gif")));
			ivjConsoleFrame.setBounds(5, 281, 570, 138);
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
 * Return the ConsoleScrollPane property value.
 * @return javax.swing.JScrollPane
 */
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
/**
 * Return the ConsoleTextArea property value.
 * @return javax.swing.JTextArea
 */
private JTextArea getConsoleTextArea() {
	// Read-only. ConsolePrintStream fills it; its text is saved into cfg.consoleText at exit and
	// restored by initialize.
	if (ivjConsoleTextArea == null) {
		try {
			ivjConsoleTextArea = new JTextArea();
			ivjConsoleTextArea.setName("ConsoleTextArea");
			ivjConsoleTextArea.setBounds(0, 0, 245, 107);
			ivjConsoleTextArea.setEditable(false);
			ivjConsoleTextArea.setDragEnabled(true);
			
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjConsoleTextArea;
}
/**
 * Return the DefaultButton property value.
 * @return javax.swing.JButton
 */
private JButton getDefaultButton() {
	// Shown only while the Advanced tab is visible; it triggers connEtoM47 to connEtoM50.
	if (ivjDefaultButton == null) {
		try {
			ivjDefaultButton = new JButton();
			ivjDefaultButton.setName("DefaultButton");
			ivjDefaultButton.setMnemonic('D');
			ivjDefaultButton.setText("Default");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjDefaultButton;
}
/**
 * Return the DefaultPath property value.
 * @return javax.swing.JTextField
 */
private JTextField getDefaultPath() {
	// Filled from cfg.workingDir when the dialog is built and by Browse. Save does not read it, so
	// typing a path here has no effect.
	if (ivjDefaultPath == null) {
		try {
			ivjDefaultPath = new JTextField();
			ivjDefaultPath.setName("DefaultPath");
			ivjDefaultPath.setBounds(124, 13, 148, 25);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjDefaultPath;
}
/**
 * Return the DefaultTime property value.
 * @return javax.swing.JTextField
 */
private JTextField getDefaultTime() {
	// Save parses this with dateInputFormatter into cfg.defaultStartTime.
	if (ivjDefaultTime == null) {
		try {
			ivjDefaultTime = new JTextField();
			ivjDefaultTime.setName("DefaultTime");
			ivjDefaultTime.setBounds(218, 421, 149, 20);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjDefaultTime;
}
/**
 * Return the DefaultToolBarButton property value.
 * @return javax.swing.JButton
 */
private JButton getDefaultToolBarButton() {
	// Icon-only button that runs the default open through connEtoC28.
	if (ivjDefaultToolBarButton == null) {
		try {
			ivjDefaultToolBarButton = new JButton();
			ivjDefaultToolBarButton.setName("DefaultToolBarButton");
			ivjDefaultToolBarButton.setToolTipText("Open IBM verbosegc trace");
			ivjDefaultToolBarButton.setText("");
			ivjDefaultToolBarButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
			ivjDefaultToolBarButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
			ivjDefaultToolBarButton.setIcon(new ImageIcon(getClass().getResource("/openI.gif")));
			ivjDefaultToolBarButton.setMargin(new Insets(0, 0, 0, 0));
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjDefaultToolBarButton;
}
	
	/**
	 * Return the DetailScrollPane property value.
	 * 
	 * @return javax.swing.JScrollPane
	 */
	private JScrollPane getDetailScrollPane() {
		if (ivjDetailScrollPane == null) {
			try {
				ivjDetailScrollPane = new JScrollPane();
				ivjDetailScrollPane.setName("DetailScrollPane");
				getDetailScrollPane().setViewportView(getDetailTextPane());
			} catch (Throwable e) {
				handleException(e);
			}
		}
		return ivjDetailScrollPane;
	}
	
	/**
	 * Return the DetailTextPane property value.
	 * 
	 * @return javax.swing.JEditorPane
	 */
	private JEditorPane getDetailTextPane() {
		// HTML content, read-only. The selection listener fills it with a file's summary, and the
		// close actions reset it.
		if (ivjDetailTextPane == null) {
			try {
				ivjDetailTextPane = new JEditorPane();
				ivjDetailTextPane.setName("DetailTextPane");
				ivjDetailTextPane.setDocument(new HTMLDocument());
				ivjDetailTextPane.setBounds(0, 0, 26, 23);
				ivjDetailTextPane.setEditable(false);
				ivjDetailTextPane.setContentType("text/html");
			} catch (Throwable e) {
				handleException(e);
			}
		}
		return ivjDetailTextPane;
	}
	
	public String getDetailTextPaneText() {
		return getDetailTextPane().getText();
	}
	
	/**
	 * Return the DurationMenuItem property value.
	 * 
	 * @return javax.swing.JMenuItem
	 */
	private JMenuItem getUsageMenuItem() {
		// The component name says Duration although the item is Usage Summary. Routing compares
		// references, not names, so the mismatch does not change behavior.
		if (ivjUsageMenuItem == null) {
			try {
				ivjUsageMenuItem = new JMenuItem();
				ivjUsageMenuItem.setName("DurationMenuItem");
				ivjUsageMenuItem.setIcon(new ImageIcon(getClass().getResource("/displayjoblog.gif")));
				ivjUsageMenuItem.setMnemonic('U');
				ivjUsageMenuItem.setText("Usage Summary");
			} catch (Throwable e) {
				handleException(e);
			}
		}
		return ivjUsageMenuItem;
	}
	
	/**
	 * Get the Duration menu item that appears in the pop-up menu
	 * 
	 * @return javax.swing.JMenuItem
	 */
	private JMenuItem getUsageMenuItem1() {
		// Popup copy with the same swapped name; its action goes to connEtoC19 and the usage
		// summary.
		if (ivjUsageMenuItem1 == null) {
			try {
				ivjUsageMenuItem1 = new JMenuItem();
				ivjUsageMenuItem1.setName("DurationMenuItem1");
				ivjUsageMenuItem1.setIcon(new ImageIcon(getClass().getResource("/displayjoblog.gif")));
				ivjUsageMenuItem1.setMnemonic('U');
				ivjUsageMenuItem1.setText("Usage Summary");
			} catch (Throwable e) {
				handleException(e);
			}
		}
		return ivjUsageMenuItem1;
	}
	
	/**
	 * Get the EndTime property value.
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getEndTime() {
		// Prefilled by the statistics actions with the selected file's last timestamp.
		if (ivjEndTime == null) {
			try {
				ivjEndTime = new JTextField();
				ivjEndTime.setName("EndTime");
				ivjEndTime.setBounds(233, 52, 165, 20);
			} catch (Throwable e) {
				handleException(e);
			}
		}
		return ivjEndTime;
	}
	
	/**
	 * Return the ExitMenuItem property value.
	 * 
	 * @return javax.swing.JMenuItem
	 */
	private JMenuItem getExitMenuItem() {
		if (ivjExitMenuItem == null) {
			try {
				ivjExitMenuItem = new JMenuItem();
				ivjExitMenuItem.setName("ExitMenuItem");
				ivjExitMenuItem.setIcon(new ImageIcon(getClass().getResource("/close.gif")));
				ivjExitMenuItem.setMnemonic('x');
				ivjExitMenuItem.setText("Exit");
			} catch (Throwable e) {
				handleException(e);
			}
		}
		return ivjExitMenuItem;
	}
	
	/**
	 * Return the FileFrame property value.
	 * 
	 * @return javax.swing.JInternalFrame
	 */
	public JInternalFrame getFileFrame() {
		// Besides the frame, builds the file table with its popup listener, its model over ti and
		// a selection listener. fileTable and fileModel are assigned here, so the handlers that
		// read them depend on this getter having run, which getJDesktopPane1 ensures during
		// initialize.
		if (ivjFileFrame == null) {
			try {
				ivjFileFrame = new JInternalFrame();
				ivjFileFrame.setName("FileFrame");
				ivjFileFrame.setResizable(true);
				ivjFileFrame.setIconifiable(true);
				ivjFileFrame.setVisible(true);
				ivjFileFrame.setFrameIcon(new ImageIcon(getClass().getResource("/open.gif")));
				ivjFileFrame.setBounds(4, 8, 570, 242);
				ivjFileFrame.setMaximizable(true);
				ivjFileFrame.setEnabled(true);
				ivjFileFrame.setTitle("File List");
				getFileFrame().setContentPane(getJInternalFrameContentPane1());
				
				// The table is created inside this getter rather than in a getter of its own, so
				// it exists only after the file frame has been built.
				fileTable = new JTable();
				
				// The listener receives the popup menu, the table and this window; the popup's
				// items are the getters ending in 1.
				PopupListener listener = new PopupListener(getFileTableMenu(), fileTable, this);
				fileTable.addMouseListener(listener);
				fileTable.setDragEnabled(true);
				
				// Model over ti, so its rows follow ti.gcList.
				fileModel = new FileTableModel(ti);
				fileTable.setModel(fileModel);
				getFileListScrollPane().setViewportView(fileTable);
				// Reacts only when a selection settles and is not empty. A drag fires adjusting
				// events, and removing rows leaves an empty selection that must not call
				// displaySummary with row -1.
				fileTable.getSelectionModel().addListSelectionListener(
						new ListSelectionListener() {
							public void valueChanged(ListSelectionEvent event) {
								if (event.getValueIsAdjusting())
									return;
								if (((ListSelectionModel) event.getSource())
										.isSelectionEmpty())
									return;
								displaySummary();
							}
						});
				
			} catch (Throwable e) {
				handleException(e);
			}
		}
		return ivjFileFrame;
	}
	
	/**
	 * Return the FileListScrollPane property value.
	 * 
	 * @return javax.swing.JScrollPane
	 */
	private JScrollPane getFileListScrollPane() {
		if (ivjFileListScrollPane == null) {
			try {
				ivjFileListScrollPane = new JScrollPane();
				ivjFileListScrollPane.setName("FileListScrollPane");
			} catch (Throwable e) {
				handleException(e);
			}
		}
		return ivjFileListScrollPane;
	}
	
	/**
	 * Return the FileMenu property value.
	 * 
	 * @return javax.swing.JMenu
	 */
	private JMenu getFileMenu() {
		// Order: the three open items, the two close items, then Exit, with separators between the
		// groups.
		if (ivjFileMenu == null) {
			try {
				ivjFileMenu = new JMenu();
				ivjFileMenu.setName("FileMenu");
				ivjFileMenu.setMnemonic('F');
				ivjFileMenu.setText("File");
				ivjFileMenu.add(getOpenMenuItem());
				ivjFileMenu.add(getOpenMenuItemSolaris());
				ivjFileMenu.add(getOpenMenuItemXverbosegc());
				ivjFileMenu.add(getJSeparator4());
				ivjFileMenu.add(getCloseMenuItem());
				ivjFileMenu.add(getCloseAllMenuItem());
				ivjFileMenu.add(getJSeparator5());
				ivjFileMenu.add(getExitMenuItem());
			} catch (Throwable e) {
				handleException(e);
			}
		}
		return ivjFileMenu;
	}
	
	/**
	 * Return the FileSplitPane property value.
	 * 
	 * @return javax.swing.JSplitPane
	 */
	private JSplitPane getFileSplitPane() {
		// Vertical split: file list above, summary below, with the divider 100 pixels from the
		// top.
		if (ivjFileSplitPane == null) {
			try {
				ivjFileSplitPane = new JSplitPane(
						JSplitPane.VERTICAL_SPLIT);
				ivjFileSplitPane.setName("FileSplitPane");
				ivjFileSplitPane.setDividerLocation(100);
				ivjFileSplitPane
						.setOneTouchExpandable(true);
				getFileSplitPane().add(getFileListScrollPane(),
						"top");
				getFileSplitPane().add(getDetailScrollPane(),
						"bottom");
			} catch (Throwable e) {
				handleException(e);
			}
		}
		return ivjFileSplitPane;
	}
	
	/**
	 * Get the pop-up menu of the file table
	 * 
	 * @return javax.swing.JPopupMenu
	 */
	private JPopupMenu getFileTableMenu() {
		// Mirrors the Analysis menu plus the two close items, using the popup copy of each item.
		if (ivjFileTableMenu == null) {
			try {
				ivjFileTableMenu = new JPopupMenu();
				ivjFileTableMenu.setName("FileTableMenu");
				ivjFileTableMenu.add(getGC_ListMenuItem1());
				ivjFileTableMenu.add(getGCViewPartMenuItem());
				ivjFileTableMenu.add(getGraph_ViewMenuItem1());
				ivjFileTableMenu.add(getGraphViewPartMenuItem());
				ivjFileTableMenu.add(getStatisticsMenuItem1());
				ivjFileTableMenu.add(getJSeparator3());
				ivjFileTableMenu.add(getUsageMenuItem1());
				ivjFileTableMenu.add(getDurationMenuItem1());
				ivjFileTableMenu.add(getAFMenuItem1());
				ivjFileTableMenu.add(getJSeparator6());
				ivjFileTableMenu.add(getCloseMenuItem1());
				ivjFileTableMenu.add(getCloseAllMenuItem1());
			} catch (Throwable e) {
				handleException(e);
			}
		}
		return ivjFileTableMenu;
	}
	
	/**
	 * Returns 1 if a line of the file starts with a verbosegc or gc tag,
	 * 0 if none does, -1 on error.
	 */
	public int getFileType(File file) {
		int ret = 0;

		try {
			char buf[] = new char[11];

			// getInputStream decompresses .gz files, so compressed logs are scanned as text too.
			BufferedReader r = new BufferedReader(new InputStreamReader(
					getInputStream(file)));

			String line = r.readLine();

			if (line != null) {
				line = line.trim();
			}
			// Reads until a trimmed line starts with one of the two tags, and a match anywhere in
			// the file counts: a third line of '  <gc type=...' returns 1. A file with no match is
			// read to the end.
			while (line != null) {
				if (line.startsWith("<verbosegc")) {
					ret = 1;
					r.close();
					break;
				} else if (line.startsWith("<gc type=")) {
					ret = 1;
					r.close();
					break;
				} else {
					line = r.readLine();
					if (line != null) {
						line = line.trim();
					}
				}
			}
			// The reader is closed on the match paths inside the loop, and here when nothing
			// matched.
			if (ret == 0) {
				r.close();
			}

		} catch (Exception ex) {
			// On any read error the cause is printed and -1 is returned.
			handleException(ex);
			ret = -1;
		}		
		return ret;
	}
	
	/**
	 * Counts the full GCs from beginP to endP, inclusive.
	 */
	public int getFullGC(int beginP, int endP) {
		int fullgc = 0;
		
		// Relies on isFullGC covering the range; statisticsButton_ActionPerformed calls this only
		// for type 2 files.
		for(int k=beginP;k<=endP;k++){
			if(giPart.isFullGC[k]){
			fullgc ++;
			}
		}

		return fullgc;
	}
	
	/**
	 * Return the GC_ListMenuItem property value.
	 * 
	 * @return javax.swing.JMenuItem
	 */
	private JMenuItem getGC_ListMenuItem() {
		if (ivjGC_ListMenuItem == null) {
			try {
				ivjGC_ListMenuItem = new JMenuItem();
				ivjGC_ListMenuItem.setName("GC_ListMenuItem");
				ivjGC_ListMenuItem.setIcon(new ImageIcon(getClass().getResource("/list.gif")));
				ivjGC_ListMenuItem.setMnemonic('G');
				ivjGC_ListMenuItem.setText("GC View All");
				ivjGC_ListMenuItem.setActionCommand("GC View All");
			} catch (Throwable e) {
				handleException(e);
			}
		}
		return ivjGC_ListMenuItem;
	}
	
	/**
	 * Get the GC List menu item that appears in the pop-up menu
	 * 
	 * @return javax.swing.JMenuItem
	 */
	private JMenuItem getGC_ListMenuItem1() {
		if (ivjGC_ListMenuItem1 == null) {
			try {
				ivjGC_ListMenuItem1 = new JMenuItem();
				ivjGC_ListMenuItem1.setName("GC_ListMenuItem1");
				ivjGC_ListMenuItem1.setIcon(new ImageIcon(getClass().getResource("/list.gif")));
				ivjGC_ListMenuItem1.setMnemonic('G');
				ivjGC_ListMenuItem1.setText("GC View All");
				ivjGC_ListMenuItem1.setActionCommand("GC View All");
			} catch (Throwable e) {
				handleException(e);
			}
		}
		return ivjGC_ListMenuItem1;
	}
	
	/**
	 * Menus:
	 * <UL>
	 * <LI>File</LI>
	 * <LI>Analysis</LI>
	 * <LI>View</LI>
	 * <LI>Help</LI>
	 * </UL>
	 * 
	 * @return A JMenuBar
	 */
	private JMenuBar getGCAnalyzerJMenuBar() {
		if (ivjGCAnalyzerJMenuBar == null) {
			try {
				ivjGCAnalyzerJMenuBar = new JMenuBar();
				ivjGCAnalyzerJMenuBar.setName("GCAnalyzerJMenuBar");
				ivjGCAnalyzerJMenuBar.add(getFileMenu());
				ivjGCAnalyzerJMenuBar.add(getAnalysisMenu());
				ivjGCAnalyzerJMenuBar.add(getViewMenu());
				ivjGCAnalyzerJMenuBar.add(getHelpMenu());
			} catch (Throwable e) {
				handleException(e);
			}
		}
		return ivjGCAnalyzerJMenuBar;
	}
	
	/**
	 * @param beginP first entry
	 * @param endP last entry, inclusive
	 * @return sum of gccompleted over the range
	 */
	public long getGCCompleted(int beginP, int endP) {
		long gccompleted = 0;

		// statisticsButton_ActionPerformed divides this sum by 1000 to report seconds, and by the
		// GC count for the average in milliseconds.
		for (int k = beginP; k <= endP; k++) {
			gccompleted += giPart.gccompleted[k];
		}

		return gccompleted;
	}
	
	/**
	 * @param beginP first entry
	 * @param endP last entry, inclusive
	 * @return sum of gccompleted over the full GCs in the range
	 */
	public long getGCCompletedFull(int beginP, int endP) {
		long gccompleted = 0;
		
		for (int k = beginP; k <= endP; k++) {
			if(giPart.isFullGC[k]){
				gccompleted += giPart.gccompleted[k];
			}
		}

		return gccompleted;
	}
	
	/**
	 * @param beginP first entry
	 * @param endP last entry, inclusive
	 * @return sum of gccompleted over the global collections in the range
	 */
	public long getGCCompletedGlobal(int beginP, int endP) {
		// Without collection codes the sum is 0. The statistics action calls this only when it has
		// counted global collections, which already requires codes.
		if(giPart.j9collection == null){
			return 0;
		}
		long gccompleted = 0;

		for (int k = beginP; k <= endP; k++) {
			if(giPart.j9collection[k]==1){
			gccompleted += giPart.gccompleted[k];
		}
		}

		return gccompleted;
	}
	
	/**
	 * @param beginP first entry
	 * @param endP last entry, inclusive
	 * @return sum of gccompleted over the scavenger collections in the range
	 */
	public long getGCCompletedScavenger(int beginP, int endP) {
		if(giPart.j9collection == null){
			return 0;
		}
		long gccompleted = 0;

		for (int k = beginP; k <= endP; k++) {
			if(giPart.j9collection[k]==2){
			gccompleted += giPart.gccompleted[k];
		}
		}

		return gccompleted;
	}
	
	/**
	 * @param beginP first entry
	 * @param endP last entry, inclusive
	 * @return sum of since over the range
	 */
	public long getGCSince(int beginP, int endP) {
		long since = 0;

		// Same sum as getSince. The statistics action uses getSince for the overall interval and
		// the Full, Global and Scavenger variants for the split by kind.
		for (int k = beginP; k <= endP; k++) {
			since += giPart.since[k];
		}

		return since;
	}
	
	/**
	 * @param beginP first entry
	 * @param endP last entry, inclusive
	 * @return sum of since over the full GCs in the range
	 */
	public long getGCSinceFull(int beginP, int endP) {
		long since = 0;

		for (int k = beginP; k <= endP; k++) {
			if(giPart.isFullGC[k]){
			since += giPart.since[k];
		}
		}

		return since;
	}
	
	/**
	 * @param beginP first entry
	 * @param endP last entry, inclusive
	 * @return sum of since over the global collections in the range
	 */
	public long getGCSinceGlobal(int beginP, int endP) {
		if(giPart.j9collection == null){
			return 0;
		}
		long since = 0;

		for (int k = beginP; k <= endP; k++) {
			if(giPart.j9collection[k]==1){
			since += giPart.since[k];
		}
		}

		return since;
	}
	
	/**
	 * @param beginP first entry
	 * @param endP last entry, inclusive
	 * @return sum of since over the scavenger collections in the range
	 */
	public long getGCSinceScavenger(int beginP, int endP) {
		if(giPart.j9collection == null){
			return 0;
		}
		long since = 0;

		for (int k = beginP; k <= endP; k++) {
			if(giPart.j9collection[k]==2){
			since += giPart.since[k];
		}
		}

		return since;
	}
	
	/**
	 * Return the GCViewPartMenuItem property value.
	 * 
	 * @return javax.swing.JMenuItem
	 */
	private JMenuItem getGCViewPartMenuItem() {
		if (ivjGCViewPartMenuItem == null) {
			try {
				ivjGCViewPartMenuItem = new JMenuItem();
				ivjGCViewPartMenuItem.setName("GCViewPartMenuItem");
				ivjGCViewPartMenuItem.setIcon(new ImageIcon(getClass().getResource("/RecordSfl.gif")));
				ivjGCViewPartMenuItem.setMnemonic('P');
				ivjGCViewPartMenuItem.setText("GC View Part");
			} catch (Throwable e) {
				handleException(e);
			}
		}
		return ivjGCViewPartMenuItem;
	}
	
	/**
	 * Return the GCViewPartMenuItem1 property value.
	 * 
	 * @return javax.swing.JMenuItem
	 */
	private JMenuItem getGCViewPartMenuItem1() {
		if (ivjGCViewPartMenuItem1 == null) {
			try {
				ivjGCViewPartMenuItem1 = new JMenuItem();
				ivjGCViewPartMenuItem1.setName("GCViewPartMenuItem1");
				ivjGCViewPartMenuItem1.setIcon(new ImageIcon(getClass().getResource("/RecordSfl.gif")));
				ivjGCViewPartMenuItem1.setMnemonic('P');
				ivjGCViewPartMenuItem1.setText("GC View Part");
			} catch (Throwable e) {
				handleException(e);
			}
		}
		return ivjGCViewPartMenuItem1;
	}
	
	/**
	 * @param beginP first entry
	 * @param endP last entry, inclusive
	 * @return number of global collections in the range
	 */
	public int getGlobalCollection(int beginP, int endP) {
		// Counts records with code 1; 0 when codes are absent.
		if(giPart.j9collection == null){
			return 0;
		}

		int globalc = 0;

		for (int k = beginP; k <= endP; k++) {
			if(giPart.j9collection[k]==1){
			globalc ++;
		}
		}

		return globalc;
	}
	
	/**
	 * Return the Graph_ViewMenuItem property value.
	 * 
	 * @return javax.swing.JMenuItem
	 */
	private JMenuItem getGraph_ViewMenuItem() {
		if (ivjGraph_ViewMenuItem == null) {
			try {
				ivjGraph_ViewMenuItem = new JMenuItem();
				ivjGraph_ViewMenuItem.setName("Graph_ViewMenuItem");
				ivjGraph_ViewMenuItem.setIcon(new ImageIcon(getClass().getResource("/chart.gif")));
				ivjGraph_ViewMenuItem.setMnemonic('A');
				ivjGraph_ViewMenuItem.setText("Graph View All");
			} catch (Throwable e) {
				handleException(e);
			}
		}
		return ivjGraph_ViewMenuItem;
	}
	
	/**
	 * Get the Graph View All menu item that appears in the pop-up menu
	 * 
	 * @return javax.swing.JMenuItem
	 */
	private JMenuItem getGraph_ViewMenuItem1() {
		if (ivjGraph_ViewMenuItem1 == null) {
			try {
				ivjGraph_ViewMenuItem1 = new JMenuItem();
				ivjGraph_ViewMenuItem1.setName("Graph_ViewMenuItem1");
				ivjGraph_ViewMenuItem1.setIcon(new ImageIcon(getClass().getResource("/chart.gif")));
				ivjGraph_ViewMenuItem1.setMnemonic('A');
				ivjGraph_ViewMenuItem1.setText("Graph View All");
			} catch (Throwable e) {
				handleException(e);
			}
		}
		return ivjGraph_ViewMenuItem1;
	}
	
	/**
	 * Get the Graph View Part menu item that appears in the pop-up menu
	 * 
	 * @return javax.swing.JMenuItem
	 */
	private JMenuItem getGraphViewPartMenuItem() {
		if (ivjGraphViewPartMenuItem == null) {
			try {
				ivjGraphViewPartMenuItem = new JMenuItem();
				ivjGraphViewPartMenuItem.setName("Graph_ViewMenuItem11");
				ivjGraphViewPartMenuItem.setIcon(new ImageIcon(getClass().getResource("/chartPart.gif")));
				ivjGraphViewPartMenuItem.setMnemonic('r');
				ivjGraphViewPartMenuItem.setText("Graph View Part");
			} catch (Throwable e) {
				handleException(e);
			}
		}
		return ivjGraphViewPartMenuItem;
	}
	
	/**
	 * Return the GraphViewPartMenuItem1 property value.
	 * 
	 * @return javax.swing.JMenuItem
	 */
	private JMenuItem getGraphViewPartMenuItem1() {
		if (ivjGraphViewPartMenuItem1 == null) {
			try {
				ivjGraphViewPartMenuItem1 = new JMenuItem();
				ivjGraphViewPartMenuItem1.setName("Graph_ViewMenuItem2");
				ivjGraphViewPartMenuItem1.setIcon(new ImageIcon(getClass().getResource("/chartPart.gif")));
				ivjGraphViewPartMenuItem1.setMnemonic('r');
				ivjGraphViewPartMenuItem1.setText("Graph View Part");
			} catch (Throwable e) {
				handleException(e);
			}
		}
		return ivjGraphViewPartMenuItem1;
	}
	
	/**
	 * Return the Help_TopicsMenuItem property value.
	 * 
	 * @return javax.swing.JMenuItem
	 */
	private JMenuItem getHelp_TopicsMenuItem() {
		if (ivjHelp_TopicsMenuItem == null) {
			try {
				ivjHelp_TopicsMenuItem = new JMenuItem();
				ivjHelp_TopicsMenuItem.setName("Help_TopicsMenuItem");
				ivjHelp_TopicsMenuItem.setIcon(new ImageIcon(getClass().getResource("/help.gif")));
				ivjHelp_TopicsMenuItem.setMnemonic('H');
				ivjHelp_TopicsMenuItem.setText("Help Topics");
			} catch (Throwable e) {
				handleException(e);
			}
		}
		return ivjHelp_TopicsMenuItem;
	}
	
	/**
	 * Return the HelpMenu property value.
	 * 
	 * @return javax.swing.JMenu
	 */
	private JMenu getHelpMenu() {
		if (ivjHelpMenu == null) {
			try {
				ivjHelpMenu = new JMenu();
				ivjHelpMenu.setName("HelpMenu");
				ivjHelpMenu.setMnemonic('H');
				ivjHelpMenu.setText("Help");
				ivjHelpMenu.add(getHelp_TopicsMenuItem());
				ivjHelpMenu.add(getAbout_BoxMenuItem());
			} catch (Throwable e) {
				handleException(e);
			}
		}
		return ivjHelpMenu;
	}
	
	/**
	 * Opens the file; a name ending in .gz is read through gzip, falling
	 * back to the plain file if it cannot be.
	 */
	public static InputStream getInputStream(File file) throws IOException {

		// GZIPInputStream reads the header in its constructor and throws an IOException when the
		// data is not gzip. That case reopens the file as plain bytes, so a plain log named .gz
		// still loads.
		if (file.getName().endsWith(".gz")) {
			try {
				GZIPInputStream gis = new GZIPInputStream(new FileInputStream(
						file));
				return gis;
			} catch (FileNotFoundException ex) {
				// FileNotFoundException is caught first because it is itself an IOException;
				// otherwise a missing file would take the plain-file fallback instead of reaching
				// the caller.
				throw ex;
			} catch (IOException ex) {
				//this is not gzip file
				return new FileInputStream(file);
			}
		} else {
			return new FileInputStream(file);
		}
	}
	
	/**
	 * Return the JCheckBoxBold property value.
	 * 
	 * @return javax.swing.JCheckBox
	 */
	private JCheckBox getJCheckBoxBold() {
		if (ivjJCheckBoxBold == null) {
			try {
				ivjJCheckBoxBold = new JCheckBox();
				ivjJCheckBoxBold.setName("JCheckBoxBold");
				ivjJCheckBoxBold.setText("Bold");
				ivjJCheckBoxBold.setBounds(124, 129, 56, 22);
			} catch (Throwable e) {
				handleException(e);
			}
		}
		return ivjJCheckBoxBold;
	}



	/**
	 * Return the JCheckBoxFileList property value.
	 * @return javax.swing.JCheckBox
	 */
	private JCheckBox getJCheckBoxFileList() {
		if (ivjJCheckBoxFileList == null) {
			try {
				ivjJCheckBoxFileList = new javax.swing.JCheckBox();
				ivjJCheckBoxFileList.setName("JCheckBoxFileList");
				ivjJCheckBoxFileList.setSelected(true);
				ivjJCheckBoxFileList.setMnemonic('L');
				ivjJCheckBoxFileList.setText("Maximize File List");
				ivjJCheckBoxFileList.setBounds(182, 307, 165, 22);
			} catch (Throwable e) {
				handleException(e);
			};
		}
		return ivjJCheckBoxFileList;
	}
	/**
	 * Return the JCheckBoxItalic property value.
	 * @return javax.swing.JCheckBox
	 */
	private JCheckBox getJCheckBoxItalic() {
		if (ivjJCheckBoxItalic == null) {
			try {
				ivjJCheckBoxItalic = new javax.swing.JCheckBox();
				ivjJCheckBoxItalic.setName("JCheckBoxItalic");
				// The check box's own label is drawn in Arial with style 2, Font.ITALIC, at size
				// 12.
				ivjJCheckBoxItalic.setFont(new java.awt.Font("Arial", 2, 12));
				ivjJCheckBoxItalic.setText("Italic");
				ivjJCheckBoxItalic.setBounds(193, 129, 52, 22);
			} catch (Throwable e) {
				handleException(e);
			};
		}
		return ivjJCheckBoxItalic;
	}
	/**
	 * Return the JCheckBoxMax property value.
	 * @return javax.swing.JCheckBox
	 */
	private JCheckBox getJCheckBoxMax() {
		// Stored as cfg.max; initialize maximizes the frame at startup when it is set.
		if (ivjJCheckBoxMax == null) {
			try {
				ivjJCheckBoxMax = new javax.swing.JCheckBox();
				ivjJCheckBoxMax.setName("JCheckBoxMax");
				ivjJCheckBoxMax.setSelected(true);
				ivjJCheckBoxMax.setMnemonic('x');
				ivjJCheckBoxMax.setText("Maximize at startup");
				ivjJCheckBoxMax.setBounds(182, 276, 165, 22);
			} catch (Throwable e) {
				handleException(e);
			};
		}
		return ivjJCheckBoxMax;
	}
	/**
	 * Return the JComboBoxFont property value.
	 * @return javax.swing.JComboBox
	 */
	private JComboBox getJComboBoxFont() {
		// Filled with the installed font families in getJDialogContentPane.
		if (ivjJComboBoxFont == null) {
			try {
				ivjJComboBoxFont = new javax.swing.JComboBox();
				ivjJComboBoxFont.setName("JComboBoxFont");
				ivjJComboBoxFont.setBounds(124, 92, 130, 23);
			} catch (Throwable e) {
				handleException(e);
			};
		}
		return ivjJComboBoxFont;
	}
	/**
	 * Return the JDesktopPane1 property value.
	 * @return javax.swing.JDesktopPane
	 */
	public JDesktopPane getJDesktopPane1() {
		// Holds the console and file list frames; every summary, chart and help frame is added
		// here too. Building it builds the file frame and so the file table.
		if (ivjJDesktopPane1 == null) {
			try {
				ivjJDesktopPane1 = new javax.swing.JDesktopPane();
				ivjJDesktopPane1.setName("JDesktopPane1");
				getJDesktopPane1().add(getConsoleFrame(), getConsoleFrame().getName());
				getJDesktopPane1().add(getFileFrame(), getFileFrame().getName());
			} catch (java.lang.Throwable e) {
				handleException(e);
			};
		}
		return ivjJDesktopPane1;
	}
    public Container getJDialog() {
        // The option dialog, as a Container for the look-and-feel refresh. Requesting it builds
        // the dialog on first use, and that loads the widgets from cfg.
        return getOptionDialog();
    }
	/**
	 * Return the JDialogContentPane property value.
	 * @return javax.swing.JPanel
	 */
	private JPanel getJDialogContentPane() {
		// Builds the option dialog's content and loads every widget from cfg, so cfg must already
		// be loaded. This first runs when the dialog, or getJDialog, is requested after initialize
		// has read the configuration.
		if (ivjJDialogContentPane == null) {
			try {
				ivjJDialogContentPane = new javax.swing.JPanel();
				ivjJDialogContentPane.setName("JDialogContentPane");
				ivjJDialogContentPane.setLayout(new java.awt.BorderLayout());
				getJDialogContentPane().add(getJPanelOptionButtons(), "South");
				getJDialogContentPane().add(getJTabbedPaneOption(), "Center");

                           // Font families are listed once. addItem on the empty box also selects
                           // the first family, which stays selected when cfg.font names a family
                           // that is not installed.
                           if(ge == null) {
                          ge =  GraphicsEnvironment.getLocalGraphicsEnvironment();
                           }
                            String  fontNames[]= ge. getAvailableFontFamilyNames();
                            for (int i = 0; i < fontNames.length; i++) {
                               getJComboBoxFont().addItem(fontNames[i]);
                            }

                           // Without a saved font, the style boxes and the size field keep their
                           // built-in defaults: unchecked and 10.
                           if(cfg.font != null) {
                               getJComboBoxFont().setSelectedItem(""+cfg.font.getFamily());
                               if(cfg.font.isBold()) getJCheckBoxBold().setSelected(true); else getJCheckBoxBold().setSelected(false);
                               if(cfg.font.isItalic()) getJCheckBoxItalic().setSelected(true); else getJCheckBoxItalic().setSelected(false);
                               getJTextFieldFontSize().setText(""+cfg.font.getSize());
                           }
                           getJTextFieldHeight().setText(""+cfg.height);
                           getJTextFieldWidth().setText(""+cfg.width);
                           getJTextFieldMessageLimit().setText(""+cfg.limit);
                           // LookAndFeel
                           switch (cfg.lookAndFeel) {
                               case 0:
                                   // Selecting a radio button here fires LookAndFeelListener,
                                   // which reapplies the same look and feel to the frame and the
                                   // dialog.
                                   getMetalRadioButton().setSelected(true);
                                   break;
                               case 1:
                                   getMotifRadioButton().setSelected(true);
                                   break;
                               case 2:
                                   getSystemRadioButton().setSelected(true);
                                   break;
                           }
                           getJCheckBoxMax().setSelected(cfg.max);
                           getJCheckBoxFileList().setSelected(cfg.fileList);
                           // cfg.workingDir is dereferenced directly. When it is null, the
                           // NullPointerException ends the fill here, the catch prints it, and the
                           // check boxes, sliders and time below keep their built-in defaults.
                           getDefaultPath().setText(cfg.workingDir.getAbsolutePath());
                           getVerboseCheckBox().setSelected(cfg.verbose);
                           getAutoYCheckBox().setSelected(cfg.autoY);
                           getSaveCheckBox().setSelected(cfg.save);
                           getTerminalCheckBox().setSelected(cfg.terminals);
                           getPointsCheckBox().setSelected(cfg.points);
                           // Warning thresholds
                           getJSliderFrag().setValue(cfg.frag);
                           getJSliderLarge().setValue(cfg.large);
                           getJSliderExhaustion().setValue(cfg.exhaustion);
                           getJSliderOverhead().setValue(cfg.overheadRatio);
                           // Each setValue above already wrote its text field through
                           // stateChanged; these lines set the same text again directly.
                           getJTextFieldFrag().setText(""+cfg.frag+"");
                           getJTextFieldLarge().setText(""+cfg.large+"");
                           getJTextFieldOverhead().setText(""+cfg.overheadRatio+"");
                           getJTextFieldExhaustion().setText(""+cfg.exhaustion+"");
                           // A cfg.defaultStartTime of 0 shows the epoch instant in the local time
                           // zone.
                           getDefaultTime().setText(dateInputFormatter.format(new Date(cfg.defaultStartTime)));

			} catch (java.lang.Throwable e) {
				handleException(e);
			};
		}
		return ivjJDialogContentPane;
	}
	/**
	 * Return the JDialogContentPane1 property value.
	 * @return javax.swing.JPanel
	 */
	private JPanel getJDialogContentPane1() {
		// Grid bag layout: the list's scroll pane fills column 1 across two rows and takes all
		// extra space (weights 1.0), while Open and Cancel sit stacked in column 2.
		if (ivjJDialogContentPane1 == null) {
			try {
				ivjJDialogContentPane1 = new javax.swing.JPanel();
				ivjJDialogContentPane1.setName("JDialogContentPane1");
				ivjJDialogContentPane1.setLayout(new java.awt.GridBagLayout());
				java.awt.GridBagConstraints constraintsJButtonOpen = new java.awt.GridBagConstraints();
				constraintsJButtonOpen.gridx = 2; constraintsJButtonOpen.gridy = 1;
				constraintsJButtonOpen.ipadx = 20;
				constraintsJButtonOpen.insets = new java.awt.Insets(11, 6, 3, 14);
				getJDialogContentPane1().add(getPartOpenButton(), constraintsJButtonOpen);

				java.awt.GridBagConstraints constraintsJButtonCancel = new java.awt.GridBagConstraints();
				constraintsJButtonCancel.gridx = 2; constraintsJButtonCancel.gridy = 2;
				constraintsJButtonCancel.ipadx = 12;
				constraintsJButtonCancel.insets = new java.awt.Insets(4, 6, 62, 14);
				getJDialogContentPane1().add(getPartCancelButton(), constraintsJButtonCancel);

				java.awt.GridBagConstraints constraintsJScrollPane1 = new java.awt.GridBagConstraints();
				constraintsJScrollPane1.gridx = 1; constraintsJScrollPane1.gridy = 1;
				constraintsJScrollPane1.gridheight = 2;
				constraintsJScrollPane1.fill = java.awt.GridBagConstraints.BOTH;
				constraintsJScrollPane1.weightx = 1.0;
				constraintsJScrollPane1.weighty = 1.0;
				constraintsJScrollPane1.ipadx = 260;
				constraintsJScrollPane1.ipady = 101;
				constraintsJScrollPane1.insets = new java.awt.Insets(3, 3, 4, 5);
				getJDialogContentPane1().add(getPartListScrollPane(), constraintsJScrollPane1);

			} catch (java.lang.Throwable e) {
				handleException(e);
			};
		}
		return ivjJDialogContentPane1;
	}
	/**
	 * Return the JDialogContentPane2 property value.
	 * @return javax.swing.JPanel
	 */
	private JPanel getJDialogContentPane2() {
		// The statistics dialog's content is a single split pane: the time fields and buttons on
		// top, the HTML result below.
		if (ivjJDialogContentPane2 == null) {
			try {
				ivjJDialogContentPane2 = new javax.swing.JPanel();
				ivjJDialogContentPane2.setName("JDialogContentPane2");
				ivjJDialogContentPane2.setLayout(new java.awt.BorderLayout());
				getJDialogContentPane2().add(getStatisticsSplitPane(), "Center");
			} catch (java.lang.Throwable e) {
				handleException(e);
			};
		}
		return ivjJDialogContentPane2;
	}
    /**
     * The frame itself, as a Container for look-and-feel refreshes.
     */
    public Container getJFrame() {
        return this;
    }
	/**
	 * Return the JFrameContentPane property value.
	 * @return javax.swing.JPanel
	 */
	private JPanel getJFrameContentPane() {
		// Toolbar on top, desktop in the center, status bar at the bottom. BorderLayout skips an
		// invisible child, so hiding the status bar gives its height to the desktop.
		if (ivjJFrameContentPane == null) {
			try {
				ivjJFrameContentPane = new javax.swing.JPanel();
				ivjJFrameContentPane.setName("JFrameContentPane");
				ivjJFrameContentPane.setLayout(new java.awt.BorderLayout());
				getJFrameContentPane().add(getStatusBarPane(), "South");
				getJFrameContentPane().add(getJDesktopPane1(), "Center");
				getJFrameContentPane().add(getJToolBar1(), "North");
			} catch (java.lang.Throwable e) {
				handleException(e);
			};
		}
		return ivjJFrameContentPane;
	}
	/**
	 * Return the JInternalFrameContentPane property value.
	 * @return javax.swing.JPanel
	 */
	private JPanel getJInternalFrameContentPane() {
		if (ivjJInternalFrameContentPane == null) {
			try {
				ivjJInternalFrameContentPane = new javax.swing.JPanel();
				ivjJInternalFrameContentPane.setName("JInternalFrameContentPane");
				ivjJInternalFrameContentPane.setLayout(new java.awt.BorderLayout());
				getJInternalFrameContentPane().add(getConsoleScrollPane(), "Center");
			} catch (java.lang.Throwable e) {
				handleException(e);
			};
		}
		return ivjJInternalFrameContentPane;
	}
	/**
	 * Return the JInternalFrameContentPane1 property value.
	 * @return javax.swing.JPanel
	 */
	private JPanel getJInternalFrameContentPane1() {
		if (ivjJInternalFrameContentPane1 == null) {
			try {
				ivjJInternalFrameContentPane1 = new javax.swing.JPanel();
				ivjJInternalFrameContentPane1.setName("JInternalFrameContentPane1");
				ivjJInternalFrameContentPane1.setLayout(new java.awt.BorderLayout());
				getJInternalFrameContentPane1().add(getFileSplitPane(), "Center");
			} catch (java.lang.Throwable e) {
				handleException(e);
			};
		}
		return ivjJInternalFrameContentPane1;
	}
	/**
	 * Return the JLabel1 property value.
	 * @return javax.swing.JLabel
	 */
	private JLabel getJLabel1() {
		if (ivjJLabel1 == null) {
			try {
				ivjJLabel1 = new javax.swing.JLabel();
				ivjJLabel1.setName("JLabel1");
				ivjJLabel1.setText("Default directory");
				ivjJLabel1.setBounds(10, 13, 104, 25);
			} catch (java.lang.Throwable e) {
				handleException(e);
			};
		}
		return ivjJLabel1;
	}
	/**
	 * Return the JLabel2 property value.
	 * @return javax.swing.JLabel
	 */
	private JLabel getJLabel2() {
		if (ivjJLabel2 == null) {
			try {
				ivjJLabel2 = new javax.swing.JLabel();
				ivjJLabel2.setName("JLabel2");
				ivjJLabel2.setText("Chart Color");
				ivjJLabel2.setBounds(10, 57, 88, 14);
			} catch (java.lang.Throwable e) {
				handleException(e);
			};
		}
		return ivjJLabel2;
	}
	/**
	 * Return the JLabel3 property value.
	 * @return javax.swing.JLabel
	 */
	private JLabel getJLabel3() {
		// The label spells out the pattern that dateInputFormatter expects.
		if (ivjJLabel3 == null) {
			try {
				ivjJLabel3 = new javax.swing.JLabel();
				ivjJLabel3.setName("JLabel3");
				ivjJLabel3.setText("Start time (HH:mm:ss MM/dd/yyyy)");
				ivjJLabel3.setBounds(17, 424, 200, 14);
			} catch (java.lang.Throwable e) {
				handleException(e);
			};
		}
		return ivjJLabel3;
	}
	/**
	 * Return the JLabel31 property value.
	 * @return javax.swing.JLabel
	 */
	private JLabel getJLabel31() {
		if (ivjJLabel31 == null) {
			try {
				ivjJLabel31 = new javax.swing.JLabel();
				ivjJLabel31.setName("JLabel31");
				ivjJLabel31.setText("Start time (HH:mm:ss MM/dd/yyyy)");
				ivjJLabel31.setBounds(18, 26, 200, 14);
			} catch (java.lang.Throwable e) {
				handleException(e);
			};
		}
		return ivjJLabel31;
	}
	/**
	 * Return the JLabel32 property value.
	 * @return javax.swing.JLabel
	 */
	private JLabel getJLabel32() {
		if (ivjJLabel32 == null) {
			try {
				ivjJLabel32 = new javax.swing.JLabel();
				ivjJLabel32.setName("JLabel32");
				ivjJLabel32.setText("End time (HH:mm:ss MM/dd/yyyy)");
				ivjJLabel32.setBounds(19, 55, 200, 14);
			} catch (java.lang.Throwable e) {
				handleException(e);
			};
		}
		return ivjJLabel32;
	}
	/**
	 * Return the JLabel4 property value.
	 * @return javax.swing.JLabel
	 */
	private JLabel getJLabel4() {
		// Label for the field Save stores as cfg.limit.
		if (ivjJLabel4 == null) {
			try {
				ivjJLabel4 = new javax.swing.JLabel();
				ivjJLabel4.setName("JLabel4");
				ivjJLabel4.setText("JVM message limit");
				ivjJLabel4.setBounds(10, 358, 141, 14);
			} catch (java.lang.Throwable e) {
				handleException(e);
			};
		}
		return ivjJLabel4;
	}
	/**
	 * Return the JLabelChartHeight property value.
	 * @return javax.swing.JLabel
	 */
	private JLabel getJLabelChartHeight() {
		if (ivjJLabelChartHeight == null) {
			try {
				ivjJLabelChartHeight = new javax.swing.JLabel();
				ivjJLabelChartHeight.setName("JLabelChartHeight");
				ivjJLabelChartHeight.setText("Height");
				ivjJLabelChartHeight.setBounds(216, 172, 51, 14);
			} catch (java.lang.Throwable e) {
				handleException(e);
			};
		}
		return ivjJLabelChartHeight;
	}
	/**
	 * Return the JLabelChartWidth property value.
	 * @return javax.swing.JLabel
	 */
	private JLabel getJLabelChartWidth() {
		if (ivjJLabelChartWidth == null) {
			try {
				ivjJLabelChartWidth = new javax.swing.JLabel();
				ivjJLabelChartWidth.setName("JLabelChartWidth");
				ivjJLabelChartWidth.setText("Chart Width");
				ivjJLabelChartWidth.setBounds(10, 172, 77, 14);
			} catch (java.lang.Throwable e) {
				handleException(e);
			};
		}
		return ivjJLabelChartWidth;
	}
	/**
	 * Return the JLabelExhaustion property value.
	 * @return javax.swing.JLabel
	 */
	private JLabel getJLabelExhaustion() {
		if (ivjJLabelExhaustion == null) {
			try {
				ivjJLabelExhaustion = new javax.swing.JLabel();
				ivjJLabelExhaustion.setName("JLabelExhaustion");
				ivjJLabelExhaustion.setText("Exhaustion Ratio(%)");
				ivjJLabelExhaustion.setBounds(14, 11, 148, 14);
			} catch (java.lang.Throwable e) {
				handleException(e);
			};
		}
		return ivjJLabelExhaustion;
	}
	/**
	 * Return the JLabelFont property value.
	 * @return javax.swing.JLabel
	 */
	private JLabel getJLabelFont() {
		if (ivjJLabelFont == null) {
			try {
				ivjJLabelFont = new javax.swing.JLabel();
				ivjJLabelFont.setName("JLabelFont");
				ivjJLabelFont.setText("Chart Font");
				ivjJLabelFont.setBounds(10, 96, 87, 14);
			} catch (java.lang.Throwable e) {
				handleException(e);
			};
		}
		return ivjJLabelFont;
	}
	/**
	 * Return the JLabelFontSize property value.
	 * @return javax.swing.JLabel
	 */
	private JLabel getJLabelFontSize() {
		if (ivjJLabelFontSize == null) {
			try {
				ivjJLabelFontSize = new javax.swing.JLabel();
				ivjJLabelFontSize.setName("JLabelFontSize");
				ivjJLabelFontSize.setText("Size");
				ivjJLabelFontSize.setBounds(282, 96, 29, 14);
			} catch (java.lang.Throwable e) {
				handleException(e);
			};
		}
		return ivjJLabelFontSize;
	}
	/**
	 * Return the JLabelFontStyle property value.
	 * @return javax.swing.JLabel
	 */
	private JLabel getJLabelFontStyle() {
		if (ivjJLabelFontStyle == null) {
			try {
				ivjJLabelFontStyle = new javax.swing.JLabel();
				ivjJLabelFontStyle.setName("JLabelFontStyle");
				ivjJLabelFontStyle.setText("Chart Font Style");
				ivjJLabelFontStyle.setBounds(10, 133, 93, 14);
			} catch (java.lang.Throwable e) {
				handleException(e);
			};
		}
		return ivjJLabelFontStyle;
	}
	/**
	 * Return the JLabelFrag property value.
	 * @return javax.swing.JLabel
	 */
	private JLabel getJLabelFrag() {
		if (ivjJLabelFrag == null) {
			try {
				ivjJLabelFrag = new javax.swing.JLabel();
				ivjJLabelFrag.setName("JLabelFrag");
				ivjJLabelFrag.setText("Fragmentation Ratio(%)");
				ivjJLabelFrag.setBounds(16, 9, 148, 14);
			} catch (java.lang.Throwable e) {
				handleException(e);
			};
		}
		return ivjJLabelFrag;
	}
	/**
	 * Return the JLabelLarge property value.
	 * @return javax.swing.JLabel
	 */
	private JLabel getJLabelLarge() {
		if (ivjJLabelLarge == null) {
			try {
				ivjJLabelLarge = new javax.swing.JLabel();
				ivjJLabelLarge.setName("JLabelLarge");
				ivjJLabelLarge.setText("Large Object Threshold (MB)");
				ivjJLabelLarge.setBounds(10, 12, 174, 14);
			} catch (java.lang.Throwable e) {
				handleException(e);
			};
		}
		return ivjJLabelLarge;
	}
	/**
	 * Return the JLabelOverhead property value.
	 * @return javax.swing.JLabel
	 */
	private JLabel getJLabelOverhead() {
		if (ivjJLabelOverhead == null) {
			try {
				ivjJLabelOverhead = new javax.swing.JLabel();
				ivjJLabelOverhead.setName("JLabelOverhead");
				ivjJLabelOverhead.setText("Overhead Ratio(%)");
				ivjJLabelOverhead.setBounds(17, 9, 148, 14);
			} catch (java.lang.Throwable e) {
				handleException(e);
			};
		}
		return ivjJLabelOverhead;
	}
	/**
	 * Return the JPanelAdvanced property value.
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanelAdvanced() {
		// Null layout. The four threshold panels are 86 pixels tall at a 94-pixel pitch (y 8, 102,
		// 196, 290), with the warning panel below at y 384.
		if (ivjJPanelAdvanced == null) {
			try {
				ivjJPanelAdvanced = new javax.swing.JPanel();
				ivjJPanelAdvanced.setName("JPanelAdvanced");
				ivjJPanelAdvanced.setLayout(null);
				getJPanelAdvanced().add(getJPanelFrag(), getJPanelFrag().getName());
				getJPanelAdvanced().add(getJPanelLarge(), getJPanelLarge().getName());
				getJPanelAdvanced().add(getJPanelLarge1(), getJPanelLarge1().getName());
				getJPanelAdvanced().add(getJPanelLarge2(), getJPanelLarge2().getName());
				getJPanelAdvanced().add(getWarningPanel(), getWarningPanel().getName());
			} catch (java.lang.Throwable e) {
				handleException(e);
			};
		}
		return ivjJPanelAdvanced;
	}
	/**
	 * Return the JPanelFrag property value.
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanelFrag() {
		if (ivjJPanelFrag == null) {
			try {
				ivjJPanelFrag = new javax.swing.JPanel();
				ivjJPanelFrag.setName("JPanelFrag");
				ivjJPanelFrag.setBorder(new javax.swing.border.EtchedBorder());
				ivjJPanelFrag.setLayout(null);
				ivjJPanelFrag.setBounds(5, 8, 368, 86);
				getJPanelFrag().add(getJLabelFrag(), getJLabelFrag().getName());
				getJPanelFrag().add(getJTextFieldFrag(), getJTextFieldFrag().getName());
				getJPanelFrag().add(getJSliderFrag(), getJSliderFrag().getName());
			} catch (java.lang.Throwable e) {
				handleException(e);
			};
		}
		return ivjJPanelFrag;
	}
	/**
	 * Return the JPanelLarge property value.
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanelLarge() {
		if (ivjJPanelLarge == null) {
			try {
				ivjJPanelLarge = new javax.swing.JPanel();
				ivjJPanelLarge.setName("JPanelLarge");
				ivjJPanelLarge.setBorder(new javax.swing.border.EtchedBorder());
				ivjJPanelLarge.setLayout(null);
				ivjJPanelLarge.setBounds(5, 102, 368, 86);
				getJPanelLarge().add(getJLabelLarge(), getJLabelLarge().getName());
				getJPanelLarge().add(getJSliderLarge(), getJSliderLarge().getName());
				getJPanelLarge().add(getJTextFieldLarge(), getJTextFieldLarge().getName());
			} catch (java.lang.Throwable e) {
				handleException(e);
			};
		}
		return ivjJPanelLarge;
	}

	/**
	 * Return the JPanelLarge1 property value.
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanelLarge1() {
		if (ivjJPanelLarge1 == null) {
			try {
				ivjJPanelLarge1 = new javax.swing.JPanel();
				ivjJPanelLarge1.setName("JPanelLarge1");
				ivjJPanelLarge1.setBorder(new EtchedBorder());
				ivjJPanelLarge1.setLayout(null);
				ivjJPanelLarge1.setBounds(5, 196, 368, 86);
				getJPanelLarge1().add(getJLabelOverhead(), getJLabelOverhead().getName());
				getJPanelLarge1().add(getJTextFieldOverhead(), getJTextFieldOverhead().getName());
				getJPanelLarge1().add(getJSliderOverhead(), getJSliderOverhead().getName());
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJPanelLarge1;
	}
	/**
	 * Return the JPanelLarge2 property value.
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanelLarge2() {
		if (ivjJPanelLarge2 == null) {
			try {
				ivjJPanelLarge2 = new javax.swing.JPanel();
				ivjJPanelLarge2.setName("JPanelLarge2");
				ivjJPanelLarge2.setBorder(new EtchedBorder());
				ivjJPanelLarge2.setLayout(null);
				ivjJPanelLarge2.setBounds(5, 290, 368, 86);
				getJPanelLarge2().add(getJLabelExhaustion(), getJLabelExhaustion().getName());
				getJPanelLarge2().add(getJSliderExhaustion(), getJSliderExhaustion().getName());
				getJPanelLarge2().add(getJTextFieldExhaustion(), getJTextFieldExhaustion().getName());
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJPanelLarge2;
	}
	/**
	 * Return the JPanelOptionButtons property value.
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanelOptionButtons() {
		// Flow layout in adding order: Save, Close, Default. Default is visible only while the
		// Advanced tab is shown.
		if (ivjJPanelOptionButtons == null) {
			try {
				ivjJPanelOptionButtons = new javax.swing.JPanel();
				ivjJPanelOptionButtons.setName("JPanelOptionButtons");
				ivjJPanelOptionButtons.setLayout(new FlowLayout());
				getJPanelOptionButtons().add(getSaveButton(), getSaveButton().getName());
				ivjJPanelOptionButtons.add(getCloseButton());
				getJPanelOptionButtons().add(getDefaultButton(), getDefaultButton().getName());
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJPanelOptionButtons;
	}
	/**
	 * Return the JScrollPane1 property value.
	 * @return javax.swing.JScrollPane
	 */
	private JScrollPane getJScrollPane1() {
		if (ivjJScrollPane1 == null) {
			try {
				ivjJScrollPane1 = new javax.swing.JScrollPane();
				ivjJScrollPane1.setName("JScrollPane1");
				getJScrollPane1().setViewportView(getStatisticsTextArea());
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJScrollPane1;
	}
	/**
	 * Return the JSeparator1 property value.
	 * @return javax.swing.JSeparator
	 */
	private JSeparator getJSeparator1() {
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
	/**
	 * Return the JSeparator2 property value.
	 * @return javax.swing.JSeparator
	 */
	private JSeparator getJSeparator2() {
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
	/**
	 * Return the JSeparator3 property value.
	 * @return javax.swing.JSeparator
	 */
	private JSeparator getJSeparator3() {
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
	/**
	 * Return the JSeparator4 property value.
	 * @return javax.swing.JSeparator
	 */
	private JSeparator getJSeparator4() {
		if (ivjJSeparator4 == null) {
			try {
				ivjJSeparator4 = new javax.swing.JSeparator();
				ivjJSeparator4.setName("JSeparator4");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJSeparator4;
	}
	/**
	 * Return the JSeparator5 property value.
	 * @return javax.swing.JSeparator
	 */
	private JSeparator getJSeparator5() {
		if (ivjJSeparator5 == null) {
			try {
				ivjJSeparator5 = new javax.swing.JSeparator();
				ivjJSeparator5.setName("JSeparator5");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJSeparator5;
	}
	/**
	 * Return the JSeparator6 property value.
	 * @return javax.swing.JSeparator
	 */
	private JSeparator getJSeparator6() {
		if (ivjJSeparator6 == null) {
			try {
				ivjJSeparator6 = new javax.swing.JSeparator();
				ivjJSeparator6.setName("JSeparator6");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJSeparator6;
	}
	/**
	 * Return the JSliderExhaustion property value.
	 * @return javax.swing.JSlider
	 */
	private JSlider getJSliderExhaustion() {
		// Range 0 to 30, default 10. Values typed above 30 are clamped to 30 by the slider.
		if (ivjJSliderExhaustion == null) {
			try {
				ivjJSliderExhaustion = new javax.swing.JSlider();
				ivjJSliderExhaustion.setName("JSliderExhaustion");
				ivjJSliderExhaustion.setPaintLabels(true);
				ivjJSliderExhaustion.setToolTipText("Exhaustion Ratio");
				ivjJSliderExhaustion.setInverted(false);
				ivjJSliderExhaustion.setPaintTicks(true);
				// setValue(10) runs before setMaximum(30), while the default maximum of 100 still
				// applies, so 10 is kept as is.
				ivjJSliderExhaustion.setValue(10);
				ivjJSliderExhaustion.setMinimum(0);
				ivjJSliderExhaustion.setBounds(3, 27, 357, 54);
				ivjJSliderExhaustion.setCursor(new Cursor(java.awt.Cursor.DEFAULT_CURSOR));
				ivjJSliderExhaustion.setPaintTrack(true);
				ivjJSliderExhaustion.setMajorTickSpacing(10);
				ivjJSliderExhaustion.setMaximum(30);
				ivjJSliderExhaustion.setMinorTickSpacing(1);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJSliderExhaustion;
	}
	/**
	 * Return the JSliderFrag property value.
	 * @return javax.swing.JSlider
	 */
	private JSlider getJSliderFrag() {
		// No minimum or maximum is set, so JSlider's default range of 0 to 100 applies; the
		// starting value is 30.
		if (ivjJSliderFrag == null) {
			try {
				ivjJSliderFrag = new javax.swing.JSlider();
				ivjJSliderFrag.setName("JSliderFrag");
				ivjJSliderFrag.setPaintLabels(true);
				ivjJSliderFrag.setToolTipText("Fragmentation Ratio");
				ivjJSliderFrag.setInverted(false);
				ivjJSliderFrag.setPaintTicks(true);
				ivjJSliderFrag.setValue(30);
				ivjJSliderFrag.setPaintTrack(true);
				ivjJSliderFrag.setMajorTickSpacing(10);
				ivjJSliderFrag.setBounds(1, 27, 360, 54);
				ivjJSliderFrag.setMinorTickSpacing(5);
				ivjJSliderFrag.setCursor(new Cursor(java.awt.Cursor.DEFAULT_CURSOR));
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJSliderFrag;
	}
	/**
	 * Return the JSliderLarge property value.
	 * @return javax.swing.JSlider
	 */
	private JSlider getJSliderLarge() {
		// Range 0 to 500, default 10.
		if (ivjJSliderLarge == null) {
			try {
				ivjJSliderLarge = new javax.swing.JSlider();
				ivjJSliderLarge.setName("JSliderLarge");
				ivjJSliderLarge.setPaintLabels(true);
				ivjJSliderLarge.setToolTipText("Large Object Threshold");
				ivjJSliderLarge.setInverted(false);
				ivjJSliderLarge.setPaintTicks(true);
				ivjJSliderLarge.setValue(10);
				ivjJSliderLarge.setBounds(3, 30, 363, 54);
				ivjJSliderLarge.setCursor(new Cursor(java.awt.Cursor.DEFAULT_CURSOR));
				ivjJSliderLarge.setPaintTrack(true);
				// Eleven labels, 0 to 500 every 50, share the 363 pixel slider width. The font
				// below is 3 points in plain style.
				ivjJSliderLarge.setMajorTickSpacing(50);
				ivjJSliderLarge.setFont(new Font("dialog", Font.PLAIN, 3));
				ivjJSliderLarge.setMaximum(500);
				ivjJSliderLarge.setMinorTickSpacing(10);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJSliderLarge;
	}
	/**
	 * Return the JSliderOverhead property value.
	 * @return javax.swing.JSlider
	 */
	private JSlider getJSliderOverhead() {
		// Default range 0 to 100, starting value 30.
		if (ivjJSliderOverhead == null) {
			try {
				ivjJSliderOverhead = new javax.swing.JSlider();
				ivjJSliderOverhead.setName("JSliderOverhead");
				ivjJSliderOverhead.setPaintLabels(true);
				ivjJSliderOverhead.setToolTipText("Overhead Ratio");
				ivjJSliderOverhead.setInverted(false);
				ivjJSliderOverhead.setPaintTicks(true);
				ivjJSliderOverhead.setValue(30);
				ivjJSliderOverhead.setPaintTrack(true);
				ivjJSliderOverhead.setMajorTickSpacing(10);
				ivjJSliderOverhead.setBounds(4, 25, 359, 54);
				ivjJSliderOverhead.setMinorTickSpacing(5);
				ivjJSliderOverhead.setCursor(new Cursor(java.awt.Cursor.DEFAULT_CURSOR));
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJSliderOverhead;
	}
	/**
	 * Return the JTabbedPaneOption property value.
	 * @return javax.swing.JTabbedPane
	 */
	private JTabbedPane getJTabbedPaneOption() {
		// Basic at index 0, Advanced at index 1. Switching tabs shows one panel, whose
		// componentShown event toggles the Default button.
		if (ivjJTabbedPaneOption == null) {
			try {
				ivjJTabbedPaneOption = new javax.swing.JTabbedPane();
				ivjJTabbedPaneOption.setName("JTabbedPaneOption");
				ivjJTabbedPaneOption.insertTab("Basic", null, getBasic(), null, 0);
				ivjJTabbedPaneOption.insertTab("Advanced", null, getJPanelAdvanced(), null, 1);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJTabbedPaneOption;
	}
	/**
	 * Return the JTextFieldExhaustion property value.
	 * @return javax.swing.JTextField
	 */
	private JTextField getJTextFieldExhaustion() {
		// The initial text matches the slider's initial value; getJDialogContentPane later loads
		// both from cfg.
		if (ivjJTextFieldExhaustion == null) {
			try {
				ivjJTextFieldExhaustion = new javax.swing.JTextField();
				ivjJTextFieldExhaustion.setName("JTextFieldExhaustion");
				ivjJTextFieldExhaustion.setText("10");
				ivjJTextFieldExhaustion.setBounds(168, 8, 41, 20);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJTextFieldExhaustion;
	}
	/**
	 * Return the JTextFieldFontSize property value.
	 * @return javax.swing.JTextField
	 */
	private JTextField getJTextFieldFontSize() {
		// Default 10, replaced by the saved font's size when there is one; Save parses it as an
		// integer.
		if (ivjJTextFieldFontSize == null) {
			try {
				ivjJTextFieldFontSize = new javax.swing.JTextField();
				ivjJTextFieldFontSize.setName("JTextFieldFontSize");
				ivjJTextFieldFontSize.setText("10");
				ivjJTextFieldFontSize.setBounds(328, 93, 39, 20);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJTextFieldFontSize;
	}
	/**
	 * Return the JTextFieldFrag property value.
	 * @return javax.swing.JTextField
	 */
	private JTextField getJTextFieldFrag() {
		if (ivjJTextFieldFrag == null) {
			try {
				ivjJTextFieldFrag = new javax.swing.JTextField();
				ivjJTextFieldFrag.setName("JTextFieldFrag");
				ivjJTextFieldFrag.setText("30");
				ivjJTextFieldFrag.setBounds(170, 6, 41, 20);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJTextFieldFrag;
	}
	/**
	 * Return the JTextFieldHeight property value.
	 * @return javax.swing.JTextField
	 */
	private JTextField getJTextFieldHeight() {
		// Empty until getJDialogContentPane writes cfg.height into it.
		if (ivjJTextFieldHeight == null) {
			try {
				ivjJTextFieldHeight = new javax.swing.JTextField();
				ivjJTextFieldHeight.setName("JTextFieldHeight");
				ivjJTextFieldHeight.setBounds(280, 169, 87, 20);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJTextFieldHeight;
	}
	/**
	 * Return the JTextFieldLarge property value.
	 * @return javax.swing.JTextField
	 */
	private JTextField getJTextFieldLarge() {
		if (ivjJTextFieldLarge == null) {
			try {
				ivjJTextFieldLarge = new javax.swing.JTextField();
				ivjJTextFieldLarge.setName("JTextFieldLarge");
				ivjJTextFieldLarge.setText("10");
				ivjJTextFieldLarge.setBounds(173, 9, 35, 20);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJTextFieldLarge;
	}
	/**
	 * Return the JTextFieldMessageLimit property value.
	 * @return javax.swing.JTextField
	 */
	private JTextField getJTextFieldMessageLimit() {
		// Empty until loaded from cfg.limit; Save accepts only numbers above 0.
		if (ivjJTextFieldMessageLimit == null) {
			try {
				ivjJTextFieldMessageLimit = new javax.swing.JTextField();
				ivjJTextFieldMessageLimit.setName("JTextFieldMessageLimit");
				ivjJTextFieldMessageLimit.setText("");
				ivjJTextFieldMessageLimit.setBounds(175, 356, 127, 20);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJTextFieldMessageLimit;
	}
	/**
	 * Return the JTextFieldOverhead property value.
	 * @return javax.swing.JTextField
	 */
	private JTextField getJTextFieldOverhead() {
		if (ivjJTextFieldOverhead == null) {
			try {
				ivjJTextFieldOverhead = new javax.swing.JTextField();
				ivjJTextFieldOverhead.setName("JTextFieldOverhead");
				ivjJTextFieldOverhead.setText("30");
				ivjJTextFieldOverhead.setBounds(171, 6, 41, 20);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJTextFieldOverhead;
	}
	/**
	 * Return the JTextFieldWidth property value.
	 * @return javax.swing.JTextField
	 */
	private JTextField getJTextFieldWidth() {
		if (ivjJTextFieldWidth == null) {
			try {
				ivjJTextFieldWidth = new javax.swing.JTextField();
				ivjJTextFieldWidth.setName("JTextFieldWidth");
				ivjJTextFieldWidth.setBounds(96, 169, 87, 20);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJTextFieldWidth;
	}
	/**
	 * Return the StatusBarToggleButton property value.
	 * @return javax.swing.JToggleButton
	 */
	private JToggleButton getStatusBarToggleButton() {
		// Its pressed state is independent of the status bar; each press just flips the bar
		// through viewStatusBar.
		if (ivjStatusBarToggleButton == null) {
			try {
				ivjStatusBarToggleButton = new javax.swing.JToggleButton();
				ivjStatusBarToggleButton.setName("JToggleButton1");
				ivjStatusBarToggleButton.setToolTipText("Status Bar");
				ivjStatusBarToggleButton.setText("");
				ivjStatusBarToggleButton.setMaximumSize(new java.awt.Dimension(27, 27));
				ivjStatusBarToggleButton.setIcon(new ImageIcon(this.getClass().getResource("/statusbar.gif")));
				ivjStatusBarToggleButton.setPreferredSize(new java.awt.Dimension(27, 27));
				ivjStatusBarToggleButton.setMinimumSize(new java.awt.Dimension(27, 27));
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjStatusBarToggleButton;
	}
	/**
	 * Return the ConsoleToggleButton property value.
	 * @return javax.swing.JToggleButton
	 */
	private JToggleButton getConsoleToggleButton() {
		// Each press flips the console frame between icon and normal through viewConsole, whatever
		// the button shows.
		if (ivjConsoleToggleButton == null) {
			try {
				ivjConsoleToggleButton = new javax.swing.JToggleButton();
				ivjConsoleToggleButton.setName("JToggleButton11");
				ivjConsoleToggleButton.setToolTipText("Console");
				ivjConsoleToggleButton.setText("");
				ivjConsoleToggleButton.setMaximumSize(new java.awt.Dimension(27, 27));
				ivjConsoleToggleButton.setIcon(new ImageIcon(this.getClass().getResource("/console_view.gif")));
				ivjConsoleToggleButton.setPreferredSize(new java.awt.Dimension(27, 27));
				ivjConsoleToggleButton.setMinimumSize(new java.awt.Dimension(27, 27));
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjConsoleToggleButton;
	}
	/**
	 * Return the JToolBar1 property value.
	 * @return javax.swing.JToolBar
	 */
	private JToolBar getJToolBar1() {
		// Groups, separated: open; close and exit; views and statistics; summaries; options and
		// console; help.
		if (ivjJToolBar1 == null) {
			try {
				ivjJToolBar1 = new javax.swing.JToolBar();
				ivjJToolBar1.setName("JToolBar1");
				ivjJToolBar1.add(getDefaultToolBarButton());
				getJToolBar1().add(getOpenSolarisToolBarButton(), getOpenSolarisToolBarButton().getName());
				getJToolBar1().add(getOpenXverbosegcToolBarButton(), getOpenXverbosegcToolBarButton().getName());
				ivjJToolBar1.addSeparator();
				getJToolBar1().add(getCloseToolBarButton(), getCloseToolBarButton().getName());
				getJToolBar1().add(getCloseAllToolBarButton(), getCloseAllToolBarButton().getName());
				getJToolBar1().add(getExitToolBarButton(), getExitToolBarButton().getName());
				ivjJToolBar1.addSeparator();
				getJToolBar1().add(getGCViewAllToolBarButton(), getGCViewAllToolBarButton().getName());
				getJToolBar1().add(getGCViewPartToolBarButton(), getGCViewPartToolBarButton().getName());
				getJToolBar1().add(getGraphViewAllToolBarButton(), getGraphViewAllToolBarButton().getName());
				getJToolBar1().add(getGraphViewPartToolBarButton(), getGraphViewPartToolBarButton().getName());
				getJToolBar1().add(getStatisticsToolBarButton(), getStatisticsToolBarButton().getName());
				ivjJToolBar1.addSeparator();
				getJToolBar1().add(getUsageSummaryToolBarButton(), getUsageSummaryToolBarButton().getName());
				getJToolBar1().add(getDurationSummaryToolBarButton(), getDurationSummaryToolBarButton().getName());
				getJToolBar1().add(getAFSummaryToolBarButton(), getAFSummaryToolBarButton().getName());
				ivjJToolBar1.addSeparator();
				getJToolBar1().add(getOptionToolBarButton(), getOptionToolBarButton().getName());
				getJToolBar1().add(getClearConsoleToolBarButton(), getClearConsoleToolBarButton().getName());
				getJToolBar1().add(getStatusBarToggleButton(), getStatusBarToggleButton().getName());
				getJToolBar1().add(getConsoleToggleButton(), getConsoleToggleButton().getName());
				ivjJToolBar1.addSeparator();
				getJToolBar1().add(getHelpToolBarButton(), getHelpToolBarButton().getName());
				getJToolBar1().add(getAboutToolBarButton(), getAboutToolBarButton().getName());
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJToolBar1;
	}
	/**
	 * Return the OpenSolarisToolBarButton property value.
	 * @return javax.swing.JButton
	 */
	private JButton getOpenSolarisToolBarButton() {
		// Icon-only toolbar button for mode 1 loads, handled by connEtoC29.
		if (ivjOpenSolarisToolBarButton == null) {
			try {
				ivjOpenSolarisToolBarButton = new javax.swing.JButton();
				ivjOpenSolarisToolBarButton.setName("JToolBarButton1");
				ivjOpenSolarisToolBarButton.setToolTipText("Open Solaris/HP-UX verbosegc trace");
				ivjOpenSolarisToolBarButton.setText("");
				ivjOpenSolarisToolBarButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
				ivjOpenSolarisToolBarButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
				ivjOpenSolarisToolBarButton.setIcon(new ImageIcon(this.getClass().getResource("/openN.gif")));
				ivjOpenSolarisToolBarButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjOpenSolarisToolBarButton;
	}
	/**
	 * Return the OpenXverbosegcToolBarButton property value.
	 * @return javax.swing.JButton
	 */
	private JButton getOpenXverbosegcToolBarButton() {
		// Icon-only toolbar button for mode 2 loads, handled by connEtoC30.
		if (ivjOpenXverbosegcToolBarButton == null) {
			try {
				ivjOpenXverbosegcToolBarButton = new javax.swing.JButton();
				ivjOpenXverbosegcToolBarButton.setName("JToolBarButton2");
				ivjOpenXverbosegcToolBarButton.setToolTipText("Open HP-UX Xverbosegc trace");
				ivjOpenXverbosegcToolBarButton.setText("");
				ivjOpenXverbosegcToolBarButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
				ivjOpenXverbosegcToolBarButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
				ivjOpenXverbosegcToolBarButton.setIcon(new ImageIcon(this.getClass().getResource("/openX.gif")));
				ivjOpenXverbosegcToolBarButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjOpenXverbosegcToolBarButton;
	}
	/**
	 * Return the CloseToolBarButton property value.
	 * @return javax.swing.JButton
	 */
	private JButton getCloseToolBarButton() {
		if (ivjCloseToolBarButton == null) {
			try {
				ivjCloseToolBarButton = new javax.swing.JButton();
				ivjCloseToolBarButton.setName("JToolBarButton3");
				ivjCloseToolBarButton.setToolTipText("Close Files");
				ivjCloseToolBarButton.setText("");
				// Uses the same fixed 27 by 27 size as the toggle buttons. OpenSolarisToolBarButton and
				// OpenXverbosegcToolBarButton set only a zero margin, so their size follows the icon.
				ivjCloseToolBarButton.setMaximumSize(new java.awt.Dimension(27, 27));
				ivjCloseToolBarButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
				ivjCloseToolBarButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
				ivjCloseToolBarButton.setIcon(new ImageIcon(this.getClass().getResource("/remove.gif")));
				ivjCloseToolBarButton.setPreferredSize(new java.awt.Dimension(27, 27));
				ivjCloseToolBarButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
				ivjCloseToolBarButton.setMinimumSize(new java.awt.Dimension(27, 27));
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjCloseToolBarButton;
	}

	/**
	 * Toolbar - Exit button 
	 */
	private JButton getExitToolBarButton() {
		if (ivjExitToolBarButton == null) {
			try {
				ivjExitToolBarButton = new JButton();
				ivjExitToolBarButton.setName("JToolBarButton31");
				ivjExitToolBarButton.setToolTipText("Exit");
				ivjExitToolBarButton.setText("");
				ivjExitToolBarButton.setMaximumSize(new java.awt.Dimension(
								27, 27));
				ivjExitToolBarButton.setHorizontalTextPosition(SwingConstants.CENTER);
				ivjExitToolBarButton.setVerticalTextPosition(SwingConstants.BOTTOM);
				ivjExitToolBarButton.setIcon(new ImageIcon(getClass().getResource("/close.gif")));
				ivjExitToolBarButton.setPreferredSize(new java.awt.Dimension(
								27, 27));
				ivjExitToolBarButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
				ivjExitToolBarButton.setMinimumSize(new java.awt.Dimension(
								27, 27));
			} catch (Throwable e) {
				handleException(e);
			}
		}
		return ivjExitToolBarButton;
	}
	/**
	 * Toolbar - Graph view all button 
	 */
	private JButton getGraphViewAllToolBarButton() {
		if (ivjGraphViewAllToolBarButton == null) {
			try {
				ivjGraphViewAllToolBarButton = new JButton();
				ivjGraphViewAllToolBarButton.setName("JToolBarButton32");
				ivjGraphViewAllToolBarButton.setToolTipText("Graph View All");
				ivjGraphViewAllToolBarButton.setText("");
				ivjGraphViewAllToolBarButton.setMaximumSize(new java.awt.Dimension(
								27, 27));
				ivjGraphViewAllToolBarButton.setHorizontalTextPosition(SwingConstants.CENTER);
				ivjGraphViewAllToolBarButton.setVerticalTextPosition(SwingConstants.BOTTOM);
				ivjGraphViewAllToolBarButton.setIcon(new ImageIcon(getClass().getResource("/chart.gif")));
				ivjGraphViewAllToolBarButton.setPreferredSize(new java.awt.Dimension(
								27, 27));
				ivjGraphViewAllToolBarButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
				ivjGraphViewAllToolBarButton.setMinimumSize(new java.awt.Dimension(
								27, 27));
			} catch (Throwable e) {
				handleException(e);
			}
		}
		return ivjGraphViewAllToolBarButton;
	}
	/**
	 * Toolbar - GC view all button 
	 */
	private JButton getGCViewAllToolBarButton() {
		if (ivjGCViewAllToolBarButton == null) {
			try {
				ivjGCViewAllToolBarButton = new JButton();
				ivjGCViewAllToolBarButton.setName("JToolBarButton321");
				ivjGCViewAllToolBarButton.setToolTipText("GC View All");
				ivjGCViewAllToolBarButton.setText("");
				ivjGCViewAllToolBarButton.setMaximumSize(new java.awt.Dimension(
								27, 27));
				ivjGCViewAllToolBarButton.setHorizontalTextPosition(SwingConstants.CENTER);
				ivjGCViewAllToolBarButton.setVerticalTextPosition(SwingConstants.BOTTOM);
				ivjGCViewAllToolBarButton.setIcon(new ImageIcon(getClass().getResource("/list.gif")));
				ivjGCViewAllToolBarButton.setPreferredSize(new java.awt.Dimension(
								27, 27));
				ivjGCViewAllToolBarButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
				ivjGCViewAllToolBarButton.setMinimumSize(new java.awt.Dimension(
								27, 27));
			} catch (Throwable e) {
				handleException(e);
			}
		}
		return ivjGCViewAllToolBarButton;
	}
	/**
	 * Toolbar - GC view part button 
	 */
	private JButton getGCViewPartToolBarButton() {
		if (ivjGCViewPartToolBarButton == null) {
			try {
				ivjGCViewPartToolBarButton = new JButton();
				ivjGCViewPartToolBarButton.setName("JToolBarButton3211");
				ivjGCViewPartToolBarButton.setToolTipText("GC View Part");
				ivjGCViewPartToolBarButton.setText("");
				ivjGCViewPartToolBarButton.setMaximumSize(new java.awt.Dimension(
								27, 27));
				ivjGCViewPartToolBarButton.setHorizontalTextPosition(SwingConstants.CENTER);
				ivjGCViewPartToolBarButton.setVerticalTextPosition(SwingConstants.BOTTOM);
				ivjGCViewPartToolBarButton.setIcon(new ImageIcon(getClass().getResource("/RecordSfl.gif")));
				ivjGCViewPartToolBarButton.setPreferredSize(new java.awt.Dimension(
								27, 27));
				ivjGCViewPartToolBarButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
				ivjGCViewPartToolBarButton.setMinimumSize(new java.awt.Dimension(
								27, 27));
			} catch (Throwable e) {
				handleException(e);
			}
		}
		return ivjGCViewPartToolBarButton;
	}
	/**
	 * Toolbar - Graph view part button 
	 */
	private JButton getGraphViewPartToolBarButton() {
		if (ivjGraphViewPartToolBarButton == null) {
			try {
				ivjGraphViewPartToolBarButton = new JButton();
				ivjGraphViewPartToolBarButton.setName("JToolBarButton322");
				ivjGraphViewPartToolBarButton.setToolTipText("Graph View Part");
				ivjGraphViewPartToolBarButton.setText("");
				ivjGraphViewPartToolBarButton.setMaximumSize(new java.awt.Dimension(
								27, 27));
				ivjGraphViewPartToolBarButton.setHorizontalTextPosition(SwingConstants.CENTER);
				ivjGraphViewPartToolBarButton.setVerticalTextPosition(SwingConstants.BOTTOM);
				ivjGraphViewPartToolBarButton.setIcon(new ImageIcon(getClass().getResource("/chartPart.gif")));
				ivjGraphViewPartToolBarButton.setPreferredSize(new java.awt.Dimension(
								27, 27));
				ivjGraphViewPartToolBarButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
				ivjGraphViewPartToolBarButton.setMinimumSize(new java.awt.Dimension(
								27, 27));
			} catch (Throwable e) {
				handleException(e);
			}
		}
		return ivjGraphViewPartToolBarButton;
	}
	/**
	 * Toolbar - Statistics button 
	 */
	private JButton getStatisticsToolBarButton() {
		if (ivjStatisticsToolBarButton == null) {
			try {
				ivjStatisticsToolBarButton = new JButton();
				ivjStatisticsToolBarButton.setName("JToolBarButton3221");
				ivjStatisticsToolBarButton.setToolTipText("Statistics");
				ivjStatisticsToolBarButton.setText("");
				ivjStatisticsToolBarButton.setMaximumSize(new java.awt.Dimension(
								27, 27));
				ivjStatisticsToolBarButton.setHorizontalTextPosition(SwingConstants.CENTER);
				ivjStatisticsToolBarButton.setVerticalTextPosition(SwingConstants.BOTTOM);
				ivjStatisticsToolBarButton.setIcon(new ImageIcon(getClass().getResource("/statistic.gif")));
				ivjStatisticsToolBarButton.setPreferredSize(new java.awt.Dimension(
								27, 27));
				ivjStatisticsToolBarButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
				ivjStatisticsToolBarButton.setMinimumSize(new java.awt.Dimension(
								27, 27));
			} catch (Throwable e) {
				handleException(e);
			}
		}
		return ivjStatisticsToolBarButton;
	}
	/**
	 * Toolbar - Usage Summary button 
	 */
	private JButton getUsageSummaryToolBarButton() {
		if (ivjUsageSummaryToolBarButton == null) {
			try {
				ivjUsageSummaryToolBarButton = new JButton();
				ivjUsageSummaryToolBarButton.setName("JToolBarButton32211");
				ivjUsageSummaryToolBarButton.setToolTipText("Usage Summary");
				ivjUsageSummaryToolBarButton.setText("");
				ivjUsageSummaryToolBarButton.setMaximumSize(new java.awt.Dimension(
								27, 27));
				ivjUsageSummaryToolBarButton.setHorizontalTextPosition(SwingConstants.CENTER);
				ivjUsageSummaryToolBarButton.setVerticalTextPosition(SwingConstants.BOTTOM);
				ivjUsageSummaryToolBarButton.setIcon(new ImageIcon(getClass().getResource("/displayjoblog.gif")));
				ivjUsageSummaryToolBarButton.setPreferredSize(new java.awt.Dimension(
								27, 27));
				ivjUsageSummaryToolBarButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
				ivjUsageSummaryToolBarButton.setMinimumSize(new java.awt.Dimension(
								27, 27));
			} catch (Throwable e) {
				handleException(e);
			}
		}
		return ivjUsageSummaryToolBarButton;
	}
	/**
	 * Toolbar - Duration Summary button 
	 */
	private JButton getDurationSummaryToolBarButton() {
		if (ivjDurationSummaryToolBarButton == null) {
			try {
				ivjDurationSummaryToolBarButton = new JButton();
				ivjDurationSummaryToolBarButton.setName("JToolBarButton32212");
				ivjDurationSummaryToolBarButton.setToolTipText("Duration Summary");
				ivjDurationSummaryToolBarButton.setText("");
				ivjDurationSummaryToolBarButton.setMaximumSize(new java.awt.Dimension(
								27, 27));
				ivjDurationSummaryToolBarButton.setHorizontalTextPosition(SwingConstants.CENTER);
				ivjDurationSummaryToolBarButton.setVerticalTextPosition(SwingConstants.BOTTOM);
				ivjDurationSummaryToolBarButton.setIcon(new ImageIcon(getClass().getResource("/working_duration_template.gif")));
				ivjDurationSummaryToolBarButton.setPreferredSize(new java.awt.Dimension(
								27, 27));
				ivjDurationSummaryToolBarButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
				ivjDurationSummaryToolBarButton.setMinimumSize(new java.awt.Dimension(
								27, 27));
			} catch (Throwable e) {
				handleException(e);
			}
		}
		return ivjDurationSummaryToolBarButton;
	}
	/**
	 * Toolbar - AF Summary button 
	 */
	private JButton getAFSummaryToolBarButton() {
		if (ivjAFSummaryToolBarButton == null) {
			try {
				ivjAFSummaryToolBarButton = new JButton();
				ivjAFSummaryToolBarButton.setName("JToolBarButton32213");
				ivjAFSummaryToolBarButton.setToolTipText("AF Summary");
				ivjAFSummaryToolBarButton.setText("");
				ivjAFSummaryToolBarButton.setMaximumSize(new java.awt.Dimension(
								27, 27));
				ivjAFSummaryToolBarButton.setHorizontalTextPosition(SwingConstants.CENTER);
				ivjAFSummaryToolBarButton.setVerticalTextPosition(SwingConstants.BOTTOM);
				ivjAFSummaryToolBarButton.setIcon(new ImageIcon(getClass().getResource("/failed_ovr.gif")));
				ivjAFSummaryToolBarButton.setPreferredSize(new java.awt.Dimension(
								27, 27));
				ivjAFSummaryToolBarButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
				ivjAFSummaryToolBarButton.setMinimumSize(new java.awt.Dimension(
								27, 27));
			} catch (Throwable e) {
				handleException(e);
			}
		}
		return ivjAFSummaryToolBarButton;
	}
	/**
	 * Toolbar - Option button 
	 */
	private JButton getOptionToolBarButton() {
		if (ivjOptionToolBarButton == null) {
			try {
				ivjOptionToolBarButton = new JButton();
				ivjOptionToolBarButton.setName("JToolBarButton32214");
				ivjOptionToolBarButton.setToolTipText("Option");
				ivjOptionToolBarButton.setText("");
				ivjOptionToolBarButton.setMaximumSize(new java.awt.Dimension(
								27, 27));
				ivjOptionToolBarButton.setHorizontalTextPosition(SwingConstants.CENTER);
				ivjOptionToolBarButton.setVerticalTextPosition(SwingConstants.BOTTOM);
				ivjOptionToolBarButton.setIcon(new ImageIcon(getClass().getResource("/options.gif")));
				ivjOptionToolBarButton.setPreferredSize(new java.awt.Dimension(
								27, 27));
				ivjOptionToolBarButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
				ivjOptionToolBarButton.setMinimumSize(new java.awt.Dimension(
								27, 27));
			} catch (Throwable e) {
				handleException(e);
			}
		}
		return ivjOptionToolBarButton;
	}
	/**
	 * Toolbar - Clear Console button 
	 */
	private JButton getClearConsoleToolBarButton() {
		if (ivjClearConsoleToolBarButton == null) {
			try {
				ivjClearConsoleToolBarButton = new JButton();
				ivjClearConsoleToolBarButton.setName("JToolBarButton32215");
				ivjClearConsoleToolBarButton.setToolTipText("Clear Console");
				ivjClearConsoleToolBarButton.setText("");
				ivjClearConsoleToolBarButton.setMaximumSize(new java.awt.Dimension(
								27, 27));
				ivjClearConsoleToolBarButton.setHorizontalTextPosition(SwingConstants.CENTER);
				ivjClearConsoleToolBarButton.setVerticalTextPosition(SwingConstants.BOTTOM);
				ivjClearConsoleToolBarButton.setIcon(new ImageIcon(getClass().getResource("/clear.gif")));
				ivjClearConsoleToolBarButton.setPreferredSize(new java.awt.Dimension(
								27, 27));
				ivjClearConsoleToolBarButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
				ivjClearConsoleToolBarButton.setMinimumSize(new java.awt.Dimension(
								27, 27));
			} catch (Throwable e) {
				handleException(e);
			}
		}
		return ivjClearConsoleToolBarButton;
	}
	/**
	 * Toolbar - Help button 
	 */
	private JButton getHelpToolBarButton() {
		if (ivjHelpToolBarButton == null) {
			try {
				ivjHelpToolBarButton = new JButton();
				ivjHelpToolBarButton.setName("JToolBarButton322151");
				ivjHelpToolBarButton.setToolTipText("Help");
				ivjHelpToolBarButton.setText("");
				ivjHelpToolBarButton.setMaximumSize(new java.awt.Dimension(
								27, 27));
				ivjHelpToolBarButton.setHorizontalTextPosition(SwingConstants.CENTER);
				ivjHelpToolBarButton.setVerticalTextPosition(SwingConstants.BOTTOM);
				ivjHelpToolBarButton.setIcon(new ImageIcon(getClass().getResource("/help.gif")));
				ivjHelpToolBarButton.setPreferredSize(new java.awt.Dimension(
								27, 27));
				ivjHelpToolBarButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
				ivjHelpToolBarButton.setMinimumSize(new java.awt.Dimension(
								27, 27));
			} catch (Throwable e) {
				handleException(e);
			}
		}
		return ivjHelpToolBarButton;
	}
	/** 
	 * Toolbar - About button 
	 */
	private JButton getAboutToolBarButton() {
		if (ivjAboutToolBarButton == null) {
			try {
				ivjAboutToolBarButton = new JButton();
				ivjAboutToolBarButton.setName("JToolBarButton3221511");
				ivjAboutToolBarButton.setToolTipText("About");
				ivjAboutToolBarButton.setText("");
				ivjAboutToolBarButton.setMaximumSize(new java.awt.Dimension(
								27, 27));
				ivjAboutToolBarButton.setHorizontalTextPosition(SwingConstants.CENTER);
				ivjAboutToolBarButton.setVerticalTextPosition(SwingConstants.BOTTOM);
				ivjAboutToolBarButton.setIcon(new ImageIcon(getClass().getResource("/about.gif")));
				ivjAboutToolBarButton.setPreferredSize(new java.awt.Dimension(
								27, 27));
				ivjAboutToolBarButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
				ivjAboutToolBarButton.setMinimumSize(new java.awt.Dimension(
								27, 27));
			} catch (Throwable e) {
				handleException(e);
			}
		}
		return ivjAboutToolBarButton;
	}
	/**
	 *  Toolbar - Close all files button
	 */
	private JButton getCloseAllToolBarButton() {
		if (ivjCloseAllToolBarButton == null) {
			try {
				ivjCloseAllToolBarButton = new JButton();
				ivjCloseAllToolBarButton.setName("JToolBarButton4");
				ivjCloseAllToolBarButton.setToolTipText("Close All Files");
				ivjCloseAllToolBarButton.setText("");
				ivjCloseAllToolBarButton.setMaximumSize(new java.awt.Dimension(
								27, 27));
				ivjCloseAllToolBarButton.setHorizontalTextPosition(SwingConstants.CENTER);
				ivjCloseAllToolBarButton.setVerticalTextPosition(SwingConstants.BOTTOM);
				ivjCloseAllToolBarButton.setIcon(new ImageIcon(getClass().getResource("/remove_all.gif")));
				ivjCloseAllToolBarButton.setPreferredSize(new java.awt.Dimension(
								27, 27));
				ivjCloseAllToolBarButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
				ivjCloseAllToolBarButton.setMinimumSize(new java.awt.Dimension(
								27, 27));
			} catch (Throwable e) {
				handleException(e);
			}
		}
		return ivjCloseAllToolBarButton;
	}
	/**
	 * Look and feel panel
	 ** */
	private JPanel getLookAndFeelPanel() {
		if (ivjLookAndFeelPanel == null) {
			try {
				ivjLookAndFeelPanel = new JPanel();
				ivjLookAndFeelPanel.setName("LookAndFeelPanel");
				ivjLookAndFeelPanel.setLayout(null);
				ivjLookAndFeelPanel.setBounds(27, 459, 321, 65);
				getLookAndFeelPanel().add(getMetalRadioButton(),
								getMetalRadioButton().getName());
				getLookAndFeelPanel().add(getMotifRadioButton(),
								getMotifRadioButton().getName());
				getLookAndFeelPanel().add(getSystemRadioButton(),
								getSystemRadioButton().getName());
				Border border = BorderFactory.createEtchedBorder(EtchedBorder.RAISED);
				ivjLookAndFeelPanel.setBorder(BorderFactory.createTitledBorder(
								border, " Look and Feel "));
			} catch (Throwable e) {
				handleException(e);
			}
		}
		return ivjLookAndFeelPanel;
	}
	/**
	 * Look and feel - Metal radio button
	 ** */
	private JRadioButton getMetalRadioButton() {
		if (ivjMetalRadioButton == null) {
			try {
				ivjMetalRadioButton = new JRadioButton();
				ivjMetalRadioButton.setName("MetalRadioButton");
				ivjMetalRadioButton.setMnemonic('e');
				ivjMetalRadioButton.setText("Metal");
				ivjMetalRadioButton.setBounds(35, 24, 57, 22);
			} catch (Throwable e) {
				handleException(e);
			}
		}
		return ivjMetalRadioButton;
	}
	/**
	 * Look and feel - Motif radio button
	 ** */
	private JRadioButton getMotifRadioButton() {
		if (ivjMotifRadioButton == null) {
			try {
				ivjMotifRadioButton = new JRadioButton();
				ivjMotifRadioButton.setName("MotifRadioButton");
				ivjMotifRadioButton.setMnemonic('o');
				ivjMotifRadioButton.setText("Motif");
				ivjMotifRadioButton.setBounds(127, 24, 55, 22);
			} catch (Throwable e) {
				handleException(e);
			}
		}
		return ivjMotifRadioButton;
	}
	/**
	 * The number of gc
	 * 
	 */
	public int getNGC(int firstGC, int lastGC) {
		// Inclusive count: records 3 to 7 give 5.
		return (lastGC - firstGC + 1);
	}
	/**
	 * jMenuitem - Open menu item(IBM SDK open)
	 */
	private JMenuItem getOpenMenuItem() {
		// Default open. Both this item and the first toolbar button call
		// openMenuItem_ActionPerformed.
		if (ivjOpenMenuItem == null) {
			try {
				ivjOpenMenuItem = new JMenuItem();
				ivjOpenMenuItem.setName("OpenMenuItem");
				ivjOpenMenuItem.setIcon(new ImageIcon(getClass().getResource("/openI.gif")));
				ivjOpenMenuItem.setMnemonic('O');
				ivjOpenMenuItem.setText("Open verbosegc Files(IBM SDK)");
			} catch (Throwable e) {
				handleException(e);
			}
		}
		return ivjOpenMenuItem;
	}
	/**
	 * jmenuitem - solaris open menu item
	 */
	private JMenuItem getOpenMenuItemSolaris() {
		if (ivjOpenMenuItemSolaris == null) {
			try {
				ivjOpenMenuItemSolaris = new JMenuItem();
				ivjOpenMenuItemSolaris.setName("OpenMenuItemSolaris");
				ivjOpenMenuItemSolaris.setIcon(new ImageIcon(getClass().getResource("/openN.gif")));
				ivjOpenMenuItemSolaris.setMnemonic('S');
				ivjOpenMenuItemSolaris.setText("Open verbosegc Files(Solaris/HP-UX)");
				ivjOpenMenuItemSolaris.setActionCommand("Open Files(Solaris/HP-UX SDK 1.4.2/5.0)");
			} catch (Throwable e) {
				handleException(e);
			}
		}
		return ivjOpenMenuItemSolaris;
	}
	/**
	 *jmenuitem - Xverbosegc File Open menu item
	 */
	private JMenuItem getOpenMenuItemXverbosegc() {
		if (ivjOpenMenuItemXverbosegc == null) {
			try {
				ivjOpenMenuItemXverbosegc = new JMenuItem();
				ivjOpenMenuItemXverbosegc.setName("OpenMenuItemXverbosegc");
				ivjOpenMenuItemXverbosegc.setIcon(new ImageIcon(getClass().getResource("/openX.gif")));
				ivjOpenMenuItemXverbosegc.setMnemonic('H');
				ivjOpenMenuItemXverbosegc.setText("Open Xverbosegc Files(HP-UX)");
				ivjOpenMenuItemXverbosegc.setActionCommand("Open Xverbosegc Files(HP-UX SDK 1.4.2/5.0)");
			} catch (Throwable e) {
				handleException(e);
			}
		}
		return ivjOpenMenuItemXverbosegc;
	}
	/**
	 * Option dialog
	 */
	private JDialog getOptionDialog() {
		// Modal and fixed size. The bounds set here are replaced by the position computed in
		// connEtoM2 or connEtoM60 before each show. DISPOSE_ON_CLOSE releases the window but keeps
		// its widgets, so the next show reuses them.
		if (ivjOptionDialog == null) {
			try {
				ivjOptionDialog = new JDialog();
				ivjOptionDialog.setName("OptionDialog");
				ivjOptionDialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
				ivjOptionDialog.setResizable(false);
				ivjOptionDialog.setBounds(1491, 12, 383, 650);
				ivjOptionDialog.setModal(true);
				ivjOptionDialog.setTitle("Option");
				getOptionDialog().setContentPane(getJDialogContentPane());
			} catch (Throwable e) {
				handleException(e);
			}
		}
		return ivjOptionDialog;
	}
	/**
	 * jmenuItem - Option
	 */
	private JMenuItem getOptionMenuItem() {
		if (ivjOptionMenuItem == null) {
			try {
				ivjOptionMenuItem = new JMenuItem();
				ivjOptionMenuItem.setName("OptionMenuItem");
				ivjOptionMenuItem.setIcon(new ImageIcon(getClass().getResource("/options.gif")));
				ivjOptionMenuItem.setMnemonic('O');
				ivjOptionMenuItem.setText("Option");
			} catch (Throwable e) {
				handleException(e);
			}
		}
		return ivjOptionMenuItem;
	}

	/**
	 * Return the PartCancelButton property value.
	 * 
	 * @return javax.swing.JButton
	 */
	private javax.swing.JButton getPartCancelButton() {
		if (ivjPartCancelButton == null) {
			try {
				ivjPartCancelButton = new javax.swing.JButton();
				ivjPartCancelButton.setName("PartCancelButton");
				ivjPartCancelButton.setMnemonic('C');
				ivjPartCancelButton.setText("Cancel");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjPartCancelButton;
	}

	/**
	 * Return the PartDialog property value.
	 * 
	 * @return javax.swing.JDialog
	 */
	private javax.swing.JDialog getPartDialog() {
		// Modal: the GC and Graph View Part actions block in show until Open or Cancel disposes
		// it.
		if (ivjPartDialog == null) {
			try {
				ivjPartDialog = new javax.swing.JDialog();
				ivjPartDialog.setName("PartDialog");
				ivjPartDialog.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
				ivjPartDialog.setBounds(383, 563, 395, 130);
				ivjPartDialog.setModal(true);
				ivjPartDialog.setTitle("Retrieve Partial Trace");
				getPartDialog().setContentPane(getJDialogContentPane1());
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjPartDialog;
	}

	/**
	 * Return the PartList property value.
	 * 
	 * @return javax.swing.JList
	 */
	private javax.swing.JList getPartList() {
		// JList's default selection mode allows several sets, and partOpenButton_ActionPerformed
		// opens one frame for each.
		if (ivjPartList == null) {
			try {
				ivjPartList = new javax.swing.JList<Object>();
				ivjPartList.setName("PartList");
				ivjPartList.setBounds(0, 0, 280, 129);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjPartList;
	}

	/**
	 * Return the PartListScrollPane property value.
	 * 
	 * @return javax.swing.JScrollPane
	 */
	private javax.swing.JScrollPane getPartListScrollPane() {
		if (ivjPartListScrollPane == null) {
			try {
				ivjPartListScrollPane = new javax.swing.JScrollPane();
				ivjPartListScrollPane.setName("PartListScrollPane");
				getPartListScrollPane().setViewportView(getPartList());
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjPartListScrollPane;
	}

	/**
	 * Return the PartOpenButton property value.
	 * 
	 * @return javax.swing.JButton
	 */
	private javax.swing.JButton getPartOpenButton() {
		if (ivjPartOpenButton == null) {
			try {
				ivjPartOpenButton = new javax.swing.JButton();
				ivjPartOpenButton.setName("PartOpenButton");
				ivjPartOpenButton.setMnemonic('O');
				ivjPartOpenButton.setText("Open");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjPartOpenButton;
	}

	/**
	 * Return the PointsCheckBox property value.
	 * 
	 * @return javax.swing.JCheckBox
	 */
	private javax.swing.JCheckBox getPointsCheckBox() {
		if (ivjPointsCheckBox == null) {
			try {
				ivjPointsCheckBox = new javax.swing.JCheckBox();
				ivjPointsCheckBox.setName("PointsCheckBox");
				ivjPointsCheckBox.setMnemonic('N');
				ivjPointsCheckBox.setText("Mark Non-terminals");
				ivjPointsCheckBox.setBounds(182, 241, 170, 22);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjPointsCheckBox;
	}

	/**
	 * Return the SaveButton property value.
	 * 
	 * @return javax.swing.JButton
	 */
	private javax.swing.JButton getSaveButton() {
		if (ivjSaveButton == null) {
			try {
				ivjSaveButton = new javax.swing.JButton();
				ivjSaveButton.setName("SaveButton");
				ivjSaveButton.setMnemonic('S');
				ivjSaveButton.setText("Save");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjSaveButton;
	}

	/**
	 * Return the SaveCheckBox property value.
	 * 
	 * @return javax.swing.JCheckBox
	 */
	private javax.swing.JCheckBox getSaveCheckBox() {
		// Stored as cfg.save; gCAnalyzer_WindowClosing writes the configuration only when it is
		// set.
		if (ivjSaveCheckBox == null) {
			try {
				ivjSaveCheckBox = new javax.swing.JCheckBox();
				ivjSaveCheckBox.setName("SaveCheckBox");
				ivjSaveCheckBox.setSelected(true);
				ivjSaveCheckBox.setMnemonic('v');
				ivjSaveCheckBox.setText("Save option");
				ivjSaveCheckBox.setBounds(182, 206, 150, 22);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjSaveCheckBox;
	}

	/**
	 * Counts records with code 2; 0 when codes are absent.
	 */
	public int getScavengerCollection(int start, int end) {

		int count = 0;
		if (giPart.j9collection == null)
			return 0;

		for (int i = start; i <= end; i++) {
			if (giPart.j9collection[i] == 2)
				count += 1;
		}

		return count;

	}

	/**
	 * Sum of since values over the inclusive range. The statistics action divides it by 1000 for
	 * seconds and by the GC count for the average.
	 */
	public long getSince(int start, int end) {
		long sum = 0;
		for (int i = start; i <= end; i++) {
			sum += giPart.since[i];
		}
		return sum;
	}

	/**
	 * The same sum restricted to full collections, by isFullGC.
	 */
	public long getSinceFull(int start, int end) {
		long sum = 0;
		for (int i = start; i <= end; i++) {
			if (giPart.isFullGC[i]) {
				sum += giPart.since[i];
			}
		}
		return sum;
	}

	private JTextField getStartTime() {
		if (ivjStartTime == null) {
			try {
				ivjStartTime = new javax.swing.JTextField();
				ivjStartTime.setName("StartTime");
				ivjStartTime.setBounds(232, 23, 165, 20);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjStartTime;
	}

	/**
	 * Return the StatisticsButton property value.
	 * 
	 * @return javax.swing.JButton
	 */
	private javax.swing.JButton getStatisticsButton() {
		if (ivjStatisticsButton == null) {
			try {
				ivjStatisticsButton = new javax.swing.JButton();
				ivjStatisticsButton.setName("StatisticsButton");
				ivjStatisticsButton.setMnemonic('O');
				ivjStatisticsButton.setText("Open");
				ivjStatisticsButton.setBounds(418, 21, 65, 25);
				ivjStatisticsButton.setActionCommand("Statistics");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjStatisticsButton;
	}

	/**
	 * Return the StatisticsCloseButton property value.
	 * 
	 * @return javax.swing.JButton
	 */
	private javax.swing.JButton getStatisticsCloseButton() {
		if (ivjStatisticsCloseButton == null) {
			try {
				ivjStatisticsCloseButton = new javax.swing.JButton();
				ivjStatisticsCloseButton.setName("StatisticsCloseButton");
				ivjStatisticsCloseButton.setMnemonic('C');
				ivjStatisticsCloseButton.setText("Close");
				ivjStatisticsCloseButton.setBounds(504, 21, 73, 25);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjStatisticsCloseButton;
	}

	/**
	 * Return the StatisticsDialog property value.
	 * 
	 * @return javax.swing.JDialog
	 */
	private javax.swing.JDialog getStatisticsDialog() {
		// Not modal. The menu and toolbar actions return right after show, and the main window
		// stays usable while this dialog is open.
		if (ivjStatisticsDialog == null) {
			try {
				ivjStatisticsDialog = new javax.swing.JDialog();
				ivjStatisticsDialog.setName("StatisticsDialog");
				ivjStatisticsDialog.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
				ivjStatisticsDialog.setBounds(809, 207, 623, 673);
				ivjStatisticsDialog.setTitle("Statistics");
				getStatisticsDialog().setContentPane(getJDialogContentPane2());
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjStatisticsDialog;
	}

	/**
	 * Return the StatisticsMenuItem property value.
	 * 
	 * @return javax.swing.JMenuItem
	 */
	private javax.swing.JMenuItem getStatisticsMenuItem() {
		if (ivjStatisticsMenuItem == null) {
			try {
				ivjStatisticsMenuItem = new javax.swing.JMenuItem();
				ivjStatisticsMenuItem.setName("StatisticsMenuItem");
				ivjStatisticsMenuItem.setIcon(new ImageIcon(this.getClass().getResource("/statistic.gif")));
				ivjStatisticsMenuItem.setMnemonic('S');
				ivjStatisticsMenuItem.setText("Statistics");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjStatisticsMenuItem;
	}

	/**
	 * Return the StatisticsMenuItem1 property value.
	 * 
	 * @return javax.swing.JMenuItem
	 */
	private javax.swing.JMenuItem getStatisticsMenuItem1() {
		if (ivjStatisticsMenuItem1 == null) {
			try {
				ivjStatisticsMenuItem1 = new javax.swing.JMenuItem();
				ivjStatisticsMenuItem1.setName("StatisticsMenuItem1");
				ivjStatisticsMenuItem1.setIcon(new ImageIcon(this.getClass().getResource("/statistic.gif")));
				ivjStatisticsMenuItem1.setMnemonic('S');
				ivjStatisticsMenuItem1.setText("Statistics");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjStatisticsMenuItem1;
	}

	/**
	 * Return the StatisticsPanel property value.
	 * 
	 * @return javax.swing.JPanel
	 */
	private javax.swing.JPanel getStatisticsPanel() {
		if (ivjStatisticsPanel == null) {
			try {
				ivjStatisticsPanel = new javax.swing.JPanel();
				ivjStatisticsPanel.setName("StatisticsPanel");
				ivjStatisticsPanel.setLayout(null);
				getStatisticsPanel().add(getJLabel31(), getJLabel31().getName());
				getStatisticsPanel().add(getStartTime(), getStartTime().getName());
				getStatisticsPanel().add(getJLabel32(), getJLabel32().getName());
				getStatisticsPanel().add(getEndTime(), getEndTime().getName());
				getStatisticsPanel().add(getStatisticsButton(), getStatisticsButton().getName());
				getStatisticsPanel().add(getStatisticsCloseButton(), getStatisticsCloseButton().getName());
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjStatisticsPanel;
	}

	/**
	 * Return the StatisticsSplitPane property value.
	 * 
	 * @return javax.swing.JSplitPane
	 */
	private javax.swing.JSplitPane getStatisticsSplitPane() {
		if (ivjStatisticsSplitPane == null) {
			try {
				ivjStatisticsSplitPane = new javax.swing.JSplitPane(javax.swing.JSplitPane.VERTICAL_SPLIT);
				ivjStatisticsSplitPane.setName("StatisticsSplitPane");
				ivjStatisticsSplitPane.setDividerLocation(100);
				getStatisticsSplitPane().add(getStatisticsPanel(),
						"top");
				getStatisticsSplitPane().add(getJScrollPane1(),
						"bottom");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjStatisticsSplitPane;
	}

	/**
	 * Return the StatisticsTextArea property value.
	 * 
	 * @return javax.swing.JEditorPane
	 */
	private javax.swing.JEditorPane getStatisticsTextArea() {
		// HTML, read-only; statisticsButton_ActionPerformed replaces its whole text on each run.
		if (ivjStatisticsTextArea == null) {
			try {
				ivjStatisticsTextArea = new javax.swing.JEditorPane();
				ivjStatisticsTextArea.setName("StatisticsTextArea");
				ivjStatisticsTextArea.setDocument(new javax.swing.text.html.HTMLDocument());
				ivjStatisticsTextArea.setBounds(0, 0, 334, 162);
				ivjStatisticsTextArea.setEditable(false);
				ivjStatisticsTextArea.setContentType("text/html");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjStatisticsTextArea;
	}

	/**
	 * Return the StatusbarCheckBoxMenuItem property value.
	 * 
	 * @return javax.swing.JCheckBoxMenuItem
	 */
	private javax.swing.JCheckBoxMenuItem getStatusbarCheckBoxMenuItem() {
		// Starts checked; viewStatusBar flips the bar without reading it.
		if (ivjStatusbarCheckBoxMenuItem == null) {
			try {
				ivjStatusbarCheckBoxMenuItem = new javax.swing.JCheckBoxMenuItem();
				ivjStatusbarCheckBoxMenuItem.setName("StatusbarCheckBoxMenuItem");
				ivjStatusbarCheckBoxMenuItem.setSelected(true);
				ivjStatusbarCheckBoxMenuItem.setIcon(new ImageIcon(this.getClass().getResource("/statusbar.gif")));
				ivjStatusbarCheckBoxMenuItem.setMnemonic('S');
				ivjStatusbarCheckBoxMenuItem.setText("Statusbar");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjStatusbarCheckBoxMenuItem;
	}

	/**
	 * Return the StatusBarPane property value.
	 * 
	 * @return javax.swing.JPanel
	 */
	private javax.swing.JPanel getStatusBarPane() {
		// Left label for short names, right label for descriptions, both fed by the hover
		// connections.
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

	/**
	 * Return the StatusMsg1 property value.
	 * 
	 * @return javax.swing.JLabel
	 */
	private javax.swing.JLabel getStatusMsg1() {
		if (ivjStatusMsg1 == null) {
			try {
				ivjStatusMsg1 = new javax.swing.JLabel();
				ivjStatusMsg1.setName("StatusMsg1");
				ivjStatusMsg1.setBorder(new javax.swing.border.EtchedBorder());
				ivjStatusMsg1.setText("PMAT");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjStatusMsg1;
	}

	/**
	 * Return the StatusMsg2 property value.
	 * 
	 * @return javax.swing.JLabel
	 */
	private javax.swing.JLabel getStatusMsg2() {
		if (ivjStatusMsg2 == null) {
			try {
				ivjStatusMsg2 = new javax.swing.JLabel();
				ivjStatusMsg2.setName("StatusMsg2");
				ivjStatusMsg2.setBorder(new javax.swing.border.EtchedBorder());
				ivjStatusMsg2.setText("Status");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjStatusMsg2;
	}

	/**
	 * Return the SystemRadioButton property value.
	 * 
	 * @return javax.swing.JRadioButton
	 */
	private javax.swing.JRadioButton getSystemRadioButton() {
		if (ivjSystemRadioButton == null) {
			try {
				ivjSystemRadioButton = new javax.swing.JRadioButton();
				ivjSystemRadioButton.setName("SystemRadioButton");
				ivjSystemRadioButton.setMnemonic('y');
				ivjSystemRadioButton.setText("System");
				ivjSystemRadioButton.setBounds(217, 24, 69, 22);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjSystemRadioButton;
	}

	/**
	 * Return the TerminalCheckBox property value.
	 * 
	 * @return javax.swing.JCheckBox
	 */
	private javax.swing.JCheckBox getTerminalCheckBox() {
		if (ivjTerminalCheckBox == null) {
			try {
				ivjTerminalCheckBox = new javax.swing.JCheckBox();
				ivjTerminalCheckBox.setName("TerminalCheckBox");
				ivjTerminalCheckBox.setSelected(true);
				ivjTerminalCheckBox.setMnemonic('M');
				ivjTerminalCheckBox.setText("Mark Terminals");
				ivjTerminalCheckBox.setBounds(14, 241, 115, 22);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjTerminalCheckBox;
	}

	/**
	 * Return the UsageMenuItem property value.
	 * 
	 * @return javax.swing.JMenuItem
	 */
	private javax.swing.JMenuItem getDurationMenuItem() {
		if (ivjDurationMenuItem == null) {
			try {
				ivjDurationMenuItem = new javax.swing.JMenuItem();
				ivjDurationMenuItem.setName("UsageMenuItem");
				ivjDurationMenuItem.setIcon(new ImageIcon(this.getClass().getResource("/working_duration_template.gif")));
				ivjDurationMenuItem.setMnemonic('D');
				ivjDurationMenuItem.setText("Duration Summary");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjDurationMenuItem;
	}

	/**
	 * Return the UsageMenuItem1 property value.
	 * 
	 * @return javax.swing.JMenuItem
	 */
	private javax.swing.JMenuItem getDurationMenuItem1() {
		if (ivjDurationMenuItem1 == null) {
			try {
				ivjDurationMenuItem1 = new javax.swing.JMenuItem();
				ivjDurationMenuItem1.setName("UsageMenuItem1");
				ivjDurationMenuItem1.setIcon(new ImageIcon(this.getClass().getResource("/working_duration_template.gif")));
				ivjDurationMenuItem1.setMnemonic('D');
				ivjDurationMenuItem1.setText("Duration Summary");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjDurationMenuItem1;
	}

	/**
	 * Return the VerboseCheckBox property value.
	 * 
	 * @return javax.swing.JCheckBox
	 */
	private javax.swing.JCheckBox getVerboseCheckBox() {
		// Stored as cfg.verbose; saveConfiguration prints a timestamped line to the console when
		// it is set.
		if (ivjVerboseCheckBox == null) {
			try {
				ivjVerboseCheckBox = new javax.swing.JCheckBox();
				ivjVerboseCheckBox.setName("VerboseCheckBox");
				ivjVerboseCheckBox.setSelected(true);
				ivjVerboseCheckBox.setMnemonic('V');
				ivjVerboseCheckBox.setText("Verbose Mode");
				ivjVerboseCheckBox.setBounds(14, 206, 116, 22);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjVerboseCheckBox;
	}

	/**
	 * Return the ViewMenu property value.
	 * 
	 * @return javax.swing.JMenu
	 */
	private javax.swing.JMenu getViewMenu() {
		if (ivjViewMenu == null) {
			try {
				ivjViewMenu = new javax.swing.JMenu();
				ivjViewMenu.setName("ViewMenu");
				ivjViewMenu.setMnemonic('V');
				ivjViewMenu.setText("View");
				ivjViewMenu.add(getOptionMenuItem());
				ivjViewMenu.add(getClearMenuItem());
				ivjViewMenu.add(getJSeparator2());
				ivjViewMenu.add(getStatusbarCheckBoxMenuItem());
				ivjViewMenu.add(getConsoleCheckBoxMenuItem());
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjViewMenu;
	}

	/**
	 * Return the WarningLabel property value.
	 * 
	 * @return javax.swing.JLabel
	 */
	private javax.swing.JLabel getWarningLabel() {
		if (ivjWarningLabel == null) {
			try {
				ivjWarningLabel = new javax.swing.JLabel();
				ivjWarningLabel.setName("WarningLabel");
				ivjWarningLabel.setAutoscrolls(false);
				ivjWarningLabel.setText("WARNING!! Please do not modify these options");
				ivjWarningLabel.setBounds(13, 9, 346, 20);
				ivjWarningLabel.setForeground(Color.red);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjWarningLabel;
	}

	/**
	 * Return the WarningLabel1 property value.
	 * 
	 * @return javax.swing.JLabel
	 */
	private javax.swing.JLabel getWarningLabel1() {
		if (ivjWarningLabel1 == null) {
			try {
				ivjWarningLabel1 = new javax.swing.JLabel();
				ivjWarningLabel1.setName("WarningLabel1");
				ivjWarningLabel1.setAutoscrolls(false);
				ivjWarningLabel1.setText("unless you are familiar with them.");
				ivjWarningLabel1.setBounds(13, 38, 346, 18);
				ivjWarningLabel1.setForeground(Color.red);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjWarningLabel1;
	}

	/**
	 * Return the WarningPanel property value.
	 * 
	 * @return javax.swing.JPanel
	 */
	private javax.swing.JPanel getWarningPanel() {
		if (ivjWarningPanel == null) {
			try {
				ivjWarningPanel = new javax.swing.JPanel();
				ivjWarningPanel.setName("WarningPanel");
				ivjWarningPanel.setBorder(new javax.swing.border.EtchedBorder());
				ivjWarningPanel.setLayout(null);
				ivjWarningPanel.setBounds(5, 384, 368, 65);
				getWarningPanel().add(getWarningLabel(), getWarningLabel().getName());
				getWarningPanel().add(getWarningLabel1(), getWarningLabel1().getName());
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjWarningPanel;
	}

	/**
	 * Opens a chart view for each selected file.
	 */
	public void graph_ViewMenuItem_ActionPerformed() {
		int rows[] = fileTable.getSelectedRows();

		if (rows.length == 0) {
			JOptionPane.showMessageDialog(this, "Please select  files", "Information", JOptionPane.INFORMATION_MESSAGE);
			return;
		}

		GCInfo[] series = new GCInfo[rows.length];
		for (int i = 0; i < rows.length; i++) {
			series[i] = (GCInfo) ti.gcList.get(rows[i]);
		}
		String str = "";
		for (int i = 0; i < rows.length; i++) {
			str += fileTable.getValueAt(rows[i], 0) + " ";
		}

		for (int i = 0; i < series.length; i++) {
			HeapFrame f1 = new HeapFrame(series[i].file.getName() + " Chart View", series[i]);
			f1.setFrameIcon(new ImageIcon(this.getClass().getResource("/chart.gif")));

			f1.fileName = series[i].file.getName();
			
			// Chart over the whole file, from record 0 to the last one.
			ChartPanel p1 = new ChartPanel(series[i], this, 0, series[i].free.length-1);
			p1.heapFrame=f1;
			
			// controlPanel ends up referring to the last selected file's panel.
			controlPanel = new ControlPanel(p1, series[i]);

			javax.swing.JSplitPane splitPane = new javax.swing.JSplitPane(javax.swing.JSplitPane.HORIZONTAL_SPLIT, p1,
					controlPanel);
			
			splitPane.setOneTouchExpandable(true);
			
			splitPane.setDividerLocation(splitPane.getSize().width
										- splitPane.getInsets().right - splitPane.getDividerSize() - 150);
			
			// A resize weight of 1.0 gives all extra width to the chart, so the control panel
			// keeps its width when the frame grows.
			splitPane.setResizeWeight(1.0);
		
			f1.getContentPane().add(
					splitPane);
			
			// Minimum size 350 by 550; the frame opens at 900 by 650.
			f1.setMinimumSize(new Dimension(350,550));
			f1.setSize(new Dimension(900,650));

			getJDesktopPane1().add(f1);
			getJDesktopPane1().getDesktopManager().activateFrame(f1);
			try {
				f1.setSelected(true);
			} catch(java.beans.PropertyVetoException e) {e.printStackTrace();}
		}
	}

	public void handleException(Throwable exception) {
		// Prints to System.out, which after initialize is the console pane's stream, so handler
		// errors appear in the console.
		exception.printStackTrace(System.out);
	}

	public void help_TopicsMenuItem_ActionPerformed(ActionEvent arg1) {
		// Shows readme.html from the class path root in a read-only editor pane inside a desktop
		// frame.
		JEditorPane c = new JEditorPane();
		c.setEditable(false);
		// A missing resource shows a message and stops. A page that exists but cannot be read
		// shows a message and still opens an empty frame.
		URL u = this.getClass().getResource("/readme.html");
		if (u != null) {
			try {
				c.setPage(u);
			} catch (IOException ex) {
				JOptionPane
						.showMessageDialog(this, "Couldn't read file: "
								+ "readme.html", "Information",
								JOptionPane.INFORMATION_MESSAGE);
			}
		} else {
			JOptionPane.showMessageDialog(this,
					"Couldn't find file: readme.html", "Information",
					JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		// HeapFrame built with only a title, since the help page belongs to no file.
		HeapFrame gf = new HeapFrame("Help");
		gf.JScrollPaneSetViewportView(c);
		getJDesktopPane1().add(gf);
		getJDesktopPane1().getDesktopManager().activateFrame(gf);
		try {
			gf.setSelected(true);
		} catch (PropertyVetoException e) {
			e.printStackTrace();
		}
	}

	private void initConnections() throws Exception {
		// Registers ivjEventHandler on every source. These calls are also the first calls of most
		// getters, so many widgets are built here. A widget not registered here sends no events,
		// even if IvjEventHandler tests for it.
		getStatusbarCheckBoxMenuItem().addActionListener(ivjEventHandler);
		getAbout_BoxMenuItem().addActionListener(ivjEventHandler);
		getOpenMenuItem().addActionListener(ivjEventHandler);
		getConsoleCheckBoxMenuItem().addActionListener(ivjEventHandler);
		getGC_ListMenuItem().addActionListener(ivjEventHandler);
		getGraph_ViewMenuItem().addActionListener(ivjEventHandler);
		getOptionMenuItem().addActionListener(ivjEventHandler);
		getSaveButton().addActionListener(ivjEventHandler);
		getDurationMenuItem().addActionListener(ivjEventHandler);
		getUsageMenuItem().addActionListener(ivjEventHandler);
		getAFMenuItem().addActionListener(ivjEventHandler);
		getClearMenuItem().addActionListener(ivjEventHandler);
		getColorComboBox().addActionListener(ivjEventHandler);
		getBrowseButton().addActionListener(ivjEventHandler);
		// Window events: only windowClosing does anything.
		addWindowListener(ivjEventHandler);
		getExitMenuItem().addActionListener(ivjEventHandler);
		getOpenMenuItem().addMouseListener(ivjEventHandler);
		getExitMenuItem().addMouseListener(ivjEventHandler);
		getGC_ListMenuItem().addMouseListener(ivjEventHandler);
		getGraph_ViewMenuItem().addMouseListener(ivjEventHandler);
		getUsageMenuItem().addMouseListener(ivjEventHandler);
		getDurationMenuItem().addMouseListener(ivjEventHandler);
		getAFMenuItem().addMouseListener(ivjEventHandler);
		getOptionMenuItem().addMouseListener(ivjEventHandler);
		getClearMenuItem().addMouseListener(ivjEventHandler);
		getStatusbarCheckBoxMenuItem().addMouseListener(ivjEventHandler);
		getConsoleCheckBoxMenuItem().addMouseListener(ivjEventHandler);
		getHelp_TopicsMenuItem().addMouseListener(ivjEventHandler);
		getAbout_BoxMenuItem().addMouseListener(ivjEventHandler);
		getHelp_TopicsMenuItem().addActionListener(ivjEventHandler);
		getGC_ListMenuItem1().addActionListener(ivjEventHandler);
		getGraph_ViewMenuItem1().addActionListener(ivjEventHandler);
		getDurationMenuItem1().addActionListener(ivjEventHandler);
		getUsageMenuItem1().addActionListener(ivjEventHandler);
		getAFMenuItem1().addActionListener(ivjEventHandler);
		getCloseMenuItem().addActionListener(ivjEventHandler);
		getCloseAllMenuItem().addActionListener(ivjEventHandler);
		getCloseMenuItem1().addActionListener(ivjEventHandler);
		getCloseAllMenuItem1().addActionListener(ivjEventHandler);
		getGCViewPartMenuItem().addActionListener(ivjEventHandler);
		getPartCancelButton().addActionListener(ivjEventHandler);
		getPartOpenButton().addActionListener(ivjEventHandler);
		getGCViewPartMenuItem1().addActionListener(ivjEventHandler);
		getGraphViewPartMenuItem().addActionListener(ivjEventHandler);
		getGraphViewPartMenuItem1().addActionListener(ivjEventHandler);
		getCloseButton().addActionListener(ivjEventHandler);
		// Sliders report through ChangeListener, the threshold text fields through KeyListener,
		// and the two tab panels through ComponentListener for the Default button.
		getJSliderFrag().addChangeListener(ivjEventHandler);
		getJTextFieldFrag().addKeyListener(ivjEventHandler);
		getJSliderLarge().addChangeListener(ivjEventHandler);
		getJTextFieldLarge().addKeyListener(ivjEventHandler);
		getJSliderExhaustion().addChangeListener(ivjEventHandler);
		getJTextFieldExhaustion().addKeyListener(ivjEventHandler);
		getDefaultButton().addActionListener(ivjEventHandler);
		getJPanelAdvanced().addComponentListener(ivjEventHandler);
		getJSliderOverhead().addChangeListener(ivjEventHandler);
		getJTextFieldOverhead().addKeyListener(ivjEventHandler);
		getBasic().addComponentListener(ivjEventHandler);
		getOpenMenuItemSolaris().addActionListener(ivjEventHandler);
		getStatisticsMenuItem().addActionListener(ivjEventHandler);
		getStatisticsCloseButton().addActionListener(ivjEventHandler);
		getStatisticsButton().addActionListener(ivjEventHandler);
		getStatisticsMenuItem1().addActionListener(ivjEventHandler);
		getOpenMenuItemXverbosegc().addActionListener(ivjEventHandler);
		getDefaultToolBarButton().addActionListener(ivjEventHandler);
		getOpenSolarisToolBarButton().addActionListener(ivjEventHandler);
		getOpenXverbosegcToolBarButton().addActionListener(ivjEventHandler);
		getCloseToolBarButton().addActionListener(ivjEventHandler);
		getCloseAllToolBarButton().addActionListener(ivjEventHandler);
		getExitToolBarButton().addActionListener(ivjEventHandler);
		getGCViewAllToolBarButton().addActionListener(ivjEventHandler);
		getGCViewPartToolBarButton().addActionListener(ivjEventHandler);
		getGraphViewAllToolBarButton().addActionListener(ivjEventHandler);
		getGraphViewPartToolBarButton().addActionListener(ivjEventHandler);
		getUsageSummaryToolBarButton().addActionListener(ivjEventHandler);
		getDurationSummaryToolBarButton().addActionListener(ivjEventHandler);
		getAFSummaryToolBarButton().addActionListener(ivjEventHandler);
		getOptionToolBarButton().addActionListener(ivjEventHandler);
		getClearConsoleToolBarButton().addActionListener(ivjEventHandler);
		getStatusBarToggleButton().addActionListener(ivjEventHandler);
		getConsoleToggleButton().addActionListener(ivjEventHandler);
		getHelpToolBarButton().addActionListener(ivjEventHandler);
		getAboutToolBarButton().addActionListener(ivjEventHandler);
		getStatisticsToolBarButton().addActionListener(ivjEventHandler);
	}

	private void initialize() {
		try {
			// Order matters. The content pane is built before initConnections, so every widget
			// exists. The console stream is installed before readConfiguration, so its messages
			// land in the console. The look and feel, renderer configuration and window state wait
			// until cfg is loaded. The timers come last and need jp.
			setIconImage(new ImageIcon(getClass().getResource("/chart.gif"))
					.getImage());
			setName("GCAnalyzer");
			// The close button does nothing by itself; windowClosing routes it through the
			// confirmation.
			setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
			setJMenuBar(getGCAnalyzerJMenuBar());
			setSize(620, 496);
			setTitle("IBM Pattern Modeling and Analysis Tool for Java Garbage Collector");
			setContentPane(getJFrameContentPane());
			initConnections();
		} catch (java.lang.Throwable e) {
			handleException(e);
		}
		// A failure in the block above stops only that block; the steps from here on still run.
		lookAndFeelGroup.add(getMetalRadioButton());
		lookAndFeelGroup.add(getMotifRadioButton());
		lookAndFeelGroup.add(getSystemRadioButton());
		// The listener is added after the buttons were built and before any configuration selects
		// one. The first selection happens when the option dialog is built.
		LookAndFeelListener lookAndFeelListener = new LookAndFeelListener();
		getMetalRadioButton().addItemListener(lookAndFeelListener);
		getMotifRadioButton().addItemListener(lookAndFeelListener);
		getSystemRadioButton().addItemListener(lookAndFeelListener);
		// Redirect standard output and error to the console text area.
		console = new ConsolePrintStream(getConsoleTextArea());
		System.setOut(console);
		System.setErr(console);

		// Passes false, so a damaged configuration file is reported in a dialog.
		readConfiguration("gca.cfg", false);
		// Apply the configured look and feel
		try {
			switch (cfg.lookAndFeel) {
			case 0:
				UIManager
						.setLookAndFeel("javax.swing.plaf.metal.MetalLookAndFeel");
				break;
			case 1:
				UIManager
						.setLookAndFeel("com.sun.java.swing.plaf.motif.MotifLookAndFeel");
				break;
			case 2:
				UIManager.setLookAndFeel(UIManager
						.getSystemLookAndFeelClassName());
				break;
			}
			// Only the frame is refreshed here; the option dialog is built later, under the look
			// and feel already set.
			SwingUtilities.updateComponentTreeUI(getJFrame());
		} catch (Exception e) {
			// A failure keeps the default look and feel and is only printed.
			e.printStackTrace();
		}
		// share the configuration with the color renderer
		colorComboBoxRenderer.cfg = cfg;
		// maximize the window if configured
		if (cfg.max) {
			// Adds the maximized bits to the current state.
			setExtendedState(getExtendedState() | Frame.MAXIMIZED_BOTH);
		}
		// Restores the console text saved at the last exit.
		getConsoleTextArea().setText(cfg.consoleText);

		// Setup the progress dialog and the timers that poll the worker
		// tasks for their progress.
		jp = new JDialogProgress(this);
		// Runs on the event thread every 1000 ms. task must be assigned before the timer starts,
		// and every open path does so. It copies the task's current and overall progress into the
		// two bars, and its message, when not null, into the label.
		timer = new Timer(1000, new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jp.getJProgressBar1().setValue(task.getCurrent());
				jp.getOverallProgressBar().setValue(task.getOverall());
				String message = task.getMessage();
				if (message != null) {
					jp.getJLabel1().setText(message);
				}
				// On completion: beep, stop polling and fill both bars to their maximum.
				if (task.isDone()) {
					Toolkit.getDefaultToolkit().beep();
					timer.stop();
					jp.getJProgressBar1().setValue(
							jp.getJProgressBar1().getMaximum());
					jp.getOverallProgressBar().setValue(
							jp.getOverallProgressBar().getMaximum());
				}
			}
		});

		// Same polling for taskJ9, with its own timer.
		timerJ9 = new Timer(1000, new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jp.getJProgressBar1().setValue(taskJ9.getCurrent());
				jp.getOverallProgressBar().setValue(taskJ9.getOverall());
				String message = taskJ9.getMessage();
				if (message != null) {
					jp.getJLabel1().setText(message);
				}
				if (taskJ9.isDone()) {
					Toolkit.getDefaultToolkit().beep();
					timerJ9.stop();
					jp.getJProgressBar1().setValue(
							jp.getJProgressBar1().getMaximum());
					jp.getOverallProgressBar().setValue(
							jp.getOverallProgressBar().getMaximum());
				}
			}
		});
	}

	public static boolean isHeadLess(String[] args) {
		// Decides from the arguments whether to run without a window. A leading -I, -S or -X flag,
		// in any case, needs at least three arguments; without one, two are enough. '-S a.log out'
		// is headless, '-S a.log' opens the window and loads a.log, 'a.log out' is headless, and
		// 'a.log' alone opens the window.
		if (args == null) {
			return false;
		}
		// Zero or one argument always means the window.
		if (args.length <= 1) {
			return false;
		}
		if (args[0] == null) {
			return false;
		}
		if (args[0].equalsIgnoreCase("-I") || args[0].equalsIgnoreCase("-S")
				|| args[0].equalsIgnoreCase("-X")) {
			if (args.length >= 3) {
				return true;
			}
		} else {
			if (args.length >= 2) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Main entry point - when invoked as an application
	 */
	public static void main(String[] args) {
		// A headless run never builds the Swing window.
		if (isHeadLess(args)) {
			runHeadLess(args);
		} else {
			try {
				// Instantiate application
				GCAnalyzer theGCAnalyzer = new GCAnalyzer();
				// Centres the frame. Its size is clamped to the screen only for the centring
				// arithmetic; setSize is not called again.
				Dimension screenSize = Toolkit.getDefaultToolkit()
						.getScreenSize();
				Dimension frameSize = theGCAnalyzer.getSize();
				if (frameSize.height > screenSize.height) {
					frameSize.height = screenSize.height;
				}
				if (frameSize.width > screenSize.width) {
					frameSize.width = screenSize.width;
				}
				theGCAnalyzer.setLocation((screenSize.width - frameSize.width) / 2,
						(screenSize.height - frameSize.height) / 2);
				// Exits if the frame is ever disposed; the normal close path exits in
				// gCAnalyzer_WindowClosing instead.
				theGCAnalyzer.addWindowListener(new WindowAdapter() {
					public void windowClosed(WindowEvent e) {
						System.exit(0);
					}
				});
				theGCAnalyzer.setVisible(true);
				// Arguments passed to the window mode are treated as files to load.
				if (args != null && args.length != 0) {
					theGCAnalyzer.openBatch(args);
				}
			} catch (Throwable exception) {
				System.err
						.println("Exception occurred in main() of GCAnalyzer");
				exception.printStackTrace(System.out);
			}
		}
	}

	public void openBatch(String[] args) {
		// Loads files named on the command line. A leading -I, -S or -X picks FileTask mode 0, 1
		// or 2 and moves the file list to the second argument; otherwise the first argument is the
		// list.
		int algSource = 0;
		int numArgsBase = 1;
		if (args == null)
			return;
		if (args[0] == null)
			return;

		if (args[0].equalsIgnoreCase("-I")) {
			algSource = 0;
		} else if (args[0].equalsIgnoreCase("-S")) {
			algSource = 1;
		} else if (args[0].equalsIgnoreCase("-X")) {
			algSource = 2;
		} else
			numArgsBase = 0;
		// The list is split on the platform path separator. Where it is ';', 'a.log;b.log' loads
		// two files, and StringTokenizer skips empty pieces.
		String token = System.getProperty("path.separator");
		StringTokenizer tok = new StringTokenizer(args[numArgsBase], token);
		int numTok = tok.countTokens();
		String[] inFile = new String[numTok];
		File[] files = new File[numTok];
		int ix = 0;
		while ((ix < numTok) && tok.hasMoreTokens()) {
			inFile[ix] = tok.nextToken();
			files[ix] = new File(inFile[ix]);
			ix += 1;
		}
		if (files.length == 0)
			return;
		// The progress dialog is centred on the frame.
		Dimension paneSize = jp.getPreferredSize();
		Dimension size = getSize();
		Point loc = getLocation();
		jp.setLocation((size.width - paneSize.width) / 2 + loc.x,
				(size.height - paneSize.height) / 2 + loc.y);
		jp.show();
		// algSource is always 0, 1 or 2 here, so task is assigned before go and timer.start.
		switch (algSource) {
		case 0:
			task = new FileTask(this, files, jp);
			break;
		case 1:
			task = new FileTask(this, files, jp, 1);
			break;
		case 2:
			task = new FileTask(this, files, jp, 2);
		}
		task.go();
		timer.start();
	}

	public void openMenuItem_ActionPerformed() {
		// Opens log files in the default mode. The chooser starts at cfg.workingDir, or at the
		// process working directory when none is set.
		JFileChooser chooser = null;
		if (cfg.workingDir == null) {
			String userDir = System.getProperty("user.dir");
			chooser = new JFileChooser(userDir);
		} else {
			chooser = new JFileChooser(cfg.workingDir);
		}
		chooser.setMultiSelectionEnabled(true);
		chooser.showDialog(new JDialog(this), "Open");
		File[] files = chooser.getSelectedFiles();
		// Cancel leaves no selected files, which ends the action.
		if (files.length == 0)
			return;
		// The chooser's current directory becomes cfg.workingDir, so the next chooser starts
		// there, and it is saved with the configuration.
		cfg.workingDir = chooser.getCurrentDirectory();
		Dimension paneSize = jp.getPreferredSize();
		Dimension size = getSize();
		Point loc = getLocation();
		jp.setLocation((size.width - paneSize.width) / 2 + loc.x,
				(size.height - paneSize.height) / 2 + loc.y);
		jp.show();
		// go starts the task's work; the timer then polls it each second and updates the progress
		// dialog.
		task = new FileTask(this, files, jp);
		task.go();
		timer.start();
	}

	public void openMenuItemSolaris_ActionPerformed(ActionEvent arg1) {

		// Same flow as openMenuItem_ActionPerformed, with FileTask mode 1.
		JFileChooser chooser = null;
		if (cfg.workingDir == null) {
			String userDir = System.getProperty("user.dir");
			chooser = new JFileChooser(userDir);
		} else {
			chooser = new JFileChooser(cfg.workingDir);
		}
		chooser.setMultiSelectionEnabled(true);
		chooser.showDialog(new JDialog(this), "Open Files of Solaris/HP-UX 5.0/1.4.2 SDK");
		File[] files = chooser.getSelectedFiles();
		if (files.length == 0)
			return;
		cfg.workingDir = chooser.getCurrentDirectory();
		Dimension paneSize = jp.getPreferredSize();
		Dimension size = getSize();
		Point loc = getLocation();
		jp.setLocation((size.width - paneSize.width) / 2 + loc.x,
				(size.height - paneSize.height) / 2 + loc.y);
		jp.show();
		task = new FileTask(this, files, jp, 1);
		task.go();
		timer.start();
	}

	public void openMenuItemXverbosegc_ActionPerformed(ActionEvent arg1) {

		// Same flow, with FileTask mode 2.
		JFileChooser chooser = null;
		if (cfg.workingDir == null) {
			String userDir = System.getProperty("user.dir");
			chooser = new JFileChooser(userDir);
		} else {
			chooser = new JFileChooser(cfg.workingDir);
		}
		chooser.setMultiSelectionEnabled(true);
		chooser.showDialog(new JDialog(this), "Open Xverbosegc Files of HP-UX 5.0/1.4.2 SDK");
		File[] files = chooser.getSelectedFiles();
		if (files.length == 0)
			return;
		cfg.workingDir = chooser.getCurrentDirectory();
		Dimension paneSize = jp.getPreferredSize();
		Dimension size = getSize();
		Point loc = getLocation();
		jp.setLocation((size.width - paneSize.width) / 2 + loc.x,
				(size.height - paneSize.height) / 2 + loc.y);
		jp.show();
		task = new FileTask(this, files, jp, 2);
		task.go();
		timer.start();
	}

	public void partList_ValueChanged(ListSelectionEvent arg1) {
		System.out.println("Click");
	}

	public void partOpenButton_ActionPerformed(ActionEvent arg1) {
		// Opens each set selected in the part dialog, using giPart, startPart and endPart as left
		// by the part action that showed the dialog. Nothing happens when no set is selected.
		int[] n = getPartList().getSelectedIndices();
		if (n.length == 0)
			return;
		// Tables are filled by a GCTableThread over the set's record range. Charts get a
		// ChartPanel over the same range, with a ControlPanel to its right.
		if (!isChartViewEnabled) {
			for (int i = 0; i < n.length; i++) {

				HeapFrame gf = new HeapFrame(giPart.file.getName() + " GC View", giPart);
				/*
				 * initialize internal frames
				 */
				gf.setFrameIcon(new ImageIcon(getClass().getResource(
						"/list.gif")));
				gf.fileName = giPart.file.getName();
				JTable gcTable = new JTable();
				gcTable.setDragEnabled(true);
				gcTable.getTableHeader().setToolTipText(
						"Click to sort ; Click again to sort in reverse order");
				gf.JScrollPaneSetViewportView(gcTable);
				getJDesktopPane1().add(gf);
				getJDesktopPane1().getDesktopManager().activateFrame(gf);
				try {
					gf.setSelected(true);
				} catch (PropertyVetoException e) {
					e.printStackTrace();
				}
				if (debug)
					System.out.println("start " + startPart[n[i]] + " end "
							+ endPart[n[i]]);
				// The thread receives the first and last record indexes of set n[i].
				GCTableThread gcThread = new GCTableThread(gcTable, giPart, this,
						startPart[n[i]], endPart[n[i]]);
				gcThread.start();
			}
		} else {
			for (int i = 0; i < n.length; i++) {
				/*
				 * initialize internal frames
				 */
				HeapFrame gf = new HeapFrame(
						giPart.file.getName() + " Chart View", giPart);
				gf.setFrameIcon(new ImageIcon(getClass().getResource(
						"/chart.gif")));
				gf.fileName = giPart.file.getName();
				// Part charts use a BorderLayout panel inside the frame's scroll pane, not the
				// split pane used for whole-file charts.
				JPanel panel = new JPanel();
				panel.setLayout(new BorderLayout());
				ChartPanel chart = new ChartPanel(giPart, this, startPart[n[i]],
						endPart[n[i]]);
				chart.heapFrame = gf;
				panel.add(chart, BorderLayout.CENTER);
				controlPanel = new ControlPanel(chart, giPart);
				panel.add(controlPanel, BorderLayout.EAST);
				gf.JScrollPaneSetViewportView(panel);
				gf.setMinimumSize(new Dimension(350, 550));
				gf.setSize(new Dimension(900, 650));
				getJDesktopPane1().add(gf);
				getJDesktopPane1().getDesktopManager().activateFrame(gf);
				try {
					gf.setSelected(true);
				} catch (PropertyVetoException e) {
					e.printStackTrace();
				}
			}

		}

	}

	/**
	 * Read configuration object from gzip file.
	 *
	 * @param filename Filename of Configuration object.
	 * @param verbose true to report errors on the console instead of a dialog.
	 */
	public void readConfiguration(String filename, boolean verbose) {
		// The local cfgFile hides the static field of the same name.
		File cfgFile = new File(filename);
		if (!cfgFile.exists()) { // not exist then use default values.
			// A fresh Configuration with the four thresholds set explicitly; all other fields keep
			// Configuration's own defaults.
			cfg = new Configuration();
			cfg.frag = 30;
			cfg.large = 10;
			cfg.exhaustion = 10;
			cfg.overheadRatio = 10;
			return;
		}
		try {
			// The file is a gzip stream holding one serialized Configuration, as saveConfiguration
			// writes it.
			GZIPInputStream gzipInput = new GZIPInputStream(new FileInputStream(cfgFile));
			ObjectInputStream ois = new ObjectInputStream(gzipInput);
			cfg = (com.ibm.jinwoo.gc.Configuration) ois.readObject();
			ois.close();
			gzipInput.close();
		} catch (Exception e) {
			// Any failure, such as a corrupt file or a changed Configuration class, falls back to
			// a new Configuration without the explicit thresholds. The problem is reported on the
			// console when verbose is true, otherwise in a dialog.
			handleException(e);
			cfg = new Configuration();
			if (verbose)
				System.out.println("Cannot understand configuration file :" + cfgFile.getAbsoluteFile());
			else
				JOptionPane.showMessageDialog(this, "Cannot understand configuration file :" + cfgFile.getAbsoluteFile(), "File Format Error", JOptionPane.WARNING_MESSAGE);
		}

	}

	/**
	 * main method for headless reporting
	 *
	 * @param args Arguments for HeadLess mode
	 */
	public static void runHeadLess(String[] args) {
		// Headless analysis. A leading -I, -S or -X becomes the FileType property (default -I),
		// and the next argument is split into file names on the path separator. The argument after
		// that goes to both GCAnalyzerHeadLess's constructor and threadAnalysis, and an optional
		// further argument goes to setOption. With ';' as separator, '-S a.log;b.log out' gives
		// FileType -S, files a.log and b.log, and out.
		int fileTypeOffset = 1;
		String fileType = "-I";
		if (args[0].equalsIgnoreCase("-I"))
			fileType = "-I";
		else if (args[0].equalsIgnoreCase("-S"))
			fileType = "-S";
		else if (args[0].equalsIgnoreCase("-X"))
			fileType = "-X";
		else
			fileTypeOffset = 0;
		String pathTokenizer = System.getProperty("path.separator");
		StringTokenizer st = new StringTokenizer(args[fileTypeOffset], pathTokenizer);
		int num = st.countTokens();
		String filenames[];
		filenames = new String[num];

		for (int i = 0; i < num && st.hasMoreTokens(); i++) {
			filenames[i] = st.nextToken();
		}

		Properties properties = new Properties();
		properties.setProperty("FileType", fileType);
		GCAnalyzerHeadLess gca = new GCAnalyzerHeadLess(args[fileTypeOffset + 1]);
		// setOption receives null when no option argument is given.
		if (args.length > fileTypeOffset + 2) {
			gca.setOption(args[fileTypeOffset + 2]);
		} else
			gca.setOption(null);
		// Reads the headless settings from ga.xml in the working directory (defaults where absent).
		gca.readConfiguration();
		String filename = args[fileTypeOffset + 1];
		gca.threadAnalysis(filenames, properties, filename);

	}

	void saveConfiguration() {
		// Writes cfg to gca.cfg in the working directory as a gzip stream of one serialized
		// object, the format readConfiguration expects.
		if (cfg.verbose)
			System.out.println(new Date() + " Saving configuration file.");
		// Console text is copied into cfg first, so the next start restores it.
		cfg.consoleText = getConsoleTextArea().getText();
		try {

			BufferedOutputStream bufferedOutput = new BufferedOutputStream(new FileOutputStream("gca.cfg"));
			GZIPOutputStream gzipOutput = new GZIPOutputStream(bufferedOutput);
			ObjectOutputStream oos = new ObjectOutputStream(gzipOutput);
			oos.writeObject(cfg);
			oos.flush();
			// Closing the object stream closes the gzip stream beneath it, which writes the gzip
			// trailer; the buffered stream is then closed a second time.
			oos.close();
			bufferedOutput.close();
		} catch (Exception e) {
			// A failure is printed twice, once by handleException and once by the call below.
			handleException(e);
			e.printStackTrace();
		}
	}

	
	/**
	 * Writes the cycles of gi to a CSV file, one row per cycle, in the columns of
	 * FileTask.writeCSV. An error is shown over parent, or printed when there is none.
	 */
	public static void export(GCInfo gi, File file, java.awt.Component parent) {
		// A FileTask built with null arguments, used only to compute the overhead column through
		// getOverhead for gi.
		FileTask ft = new FileTask(null, null);
		ft.gi = gi;
		java.text.NumberFormat nf = FileTask.numberFormatter;
		Date date = new Date();
		try {
			BufferedWriter bw = new BufferedWriter(new FileWriter(file));
			// One line per record, with no header. Columns: used (total minus free), free, total,
			// af, free and total before, the four nursery values, completed, since, mark, sweep,
			// compact, gccompleted, overhead, out of heap space (Yes or No), naf and ngc.
			for (int idx = 0; idx < gi.free.length; idx++) {
				StringBuilder sb = new StringBuilder();
				// Every field is quoted, so a formatted number containing a comma stays in one
				// field.
				sb.append('"').append(nf.format(gi.total[idx] - gi.free[idx])).append('"').append(',');
				sb.append('"').append(nf.format(gi.free[idx])).append('"').append(',');
				sb.append('"').append(nf.format(gi.total[idx])).append('"').append(',');
				sb.append('"').append(nf.format(gi.af[idx])).append('"').append(',');
				sb.append('"').append(nf.format(gi.freeBefore[idx])).append('"').append(',');
				sb.append('"').append(nf.format(gi.totalBefore[idx])).append('"').append(',');
				sb.append('"').append(nf.format(gi.freeNursery[idx])).append('"').append(',');
				sb.append('"').append(nf.format(gi.totalNursery[idx])).append('"').append(',');
				sb.append('"').append(nf.format(gi.freeNurseryBefore[idx])).append('"').append(',');
				sb.append('"').append(nf.format(gi.totalNurseryBefore[idx])).append('"').append(',');
				sb.append('"').append(nf.format(gi.completed[idx])).append('"').append(',');
				sb.append('"').append(nf.format(gi.since[idx])).append('"').append(',');
				sb.append('"').append(nf.format(gi.mark[idx])).append('"').append(',');
				sb.append('"').append(nf.format(gi.sweep[idx])).append('"').append(',');
				sb.append('"').append(nf.format(gi.compact[idx])).append('"').append(',');
				sb.append('"').append(nf.format(gi.gccompleted[idx])).append('"').append(',');
				sb.append('"').append(nf.format(ft.getOverhead(idx))).append('"').append(',');
				sb.append('"').append(gi.outOfHeapSpace[idx] == 1 ? "Yes" : "No").append('"').append(',');
				sb.append('"').append(nf.format(gi.naf[idx])).append('"').append(',');
				sb.append('"').append(nf.format(gi.ngc[idx])).append('"').append(',');
				// Without the freeMem arrays, the four memory columns become the timestamp and
				// three empty fields. Each line has 25 fields either way, and the timestamp also
				// appears last.
				if (gi.freeMemBefore == null) {
					date.setTime(gi.timestamp[idx]);
					sb.append('"').append(GCTableModel.dateFormatter.format(date)).append('"').append(',');
					sb.append('"').append('"').append(',').append('"').append('"').append(',').append('"').append('"').append(',');
				} else {
					sb.append('"').append(nf.format(gi.freeMemBefore[idx])).append('"').append(',');
					sb.append('"').append(nf.format(gi.freeMemAfter[idx])).append('"').append(',');
					sb.append('"').append(nf.format(gi.totalMemBefore[idx])).append('"').append(',');
					sb.append('"').append(nf.format(gi.totalMemAfter[idx])).append('"').append(',');
				}
				date.setTime(gi.timestamp[idx]);
				sb.append('"').append(GCTableModel.dateFormatter.format(date)).append('"');
				bw.write(sb.toString());
				bw.newLine();
			}
			bw.close();
		} catch (IOException e) {
			// Only write errors are handled here. The message goes to parent when one is given,
			// otherwise to the console.
			if (parent != null)
				JOptionPane.showMessageDialog(parent, "Cannot write file :" + file.getAbsolutePath(), "Export Error", JOptionPane.ERROR_MESSAGE);
			else
				e.printStackTrace();
		}
	}

	/**
	 * setText method for the detailTextPane 
	 * 
	 * @param text 
	 */
	public void setDetailTextPaneText(String text) {
		getDetailTextPane().setText(text);
	}
	
	/**
	 * Show "About" menu.
	 */
	public void showAboutBox() {
		// Centred over the frame and modal, so show returns once the box closes.
		GCAnalyzerAboutBox dlgAbout = new GCAnalyzerAboutBox();
		Dimension dlgSize = dlgAbout.getPreferredSize();
		Dimension frmSize = getSize();
		Point loc = getLocation();
		dlgAbout.setLocation((frmSize.width - dlgSize.width) / 2 + loc.x, (frmSize.height - dlgSize.height) / 2 + loc.y);
		dlgAbout.setModal(true);
		dlgAbout.show();
	}

	/**
	 * Computes statistics of the first selected file between the start and end time
	 * and shows them in the statistics text area.
	 */
	public void statisticsButton_ActionPerformed(ActionEvent e) {
		int[] rows = fileTable.getSelectedRows();
		if (rows.length == 0) { // no selection
			JOptionPane.showMessageDialog(this, "Please select  files", "Information", JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		// check the time.
		Date from = new Date();
		Date to = new Date();
		try {
			// dateInputFormatter.parse throws ParseException for text it cannot read. The dialog
			// is shown again after the warning, which brings it back to the front.
			from = dateInputFormatter.parse(getStartTime().getText());
		} catch (ParseException pe) {
			JOptionPane.showMessageDialog(this, "Cannot understand start time : " + getStartTime().getText() + "\n" + "Please use the format HH:mm:ss MM/dd/yyyy ", "Timestamp format Error", JOptionPane.WARNING_MESSAGE);
			getStatisticsDialog().show();
			return;
		}
		
		try {
			to = dateInputFormatter.parse(getEndTime().getText());
		} catch (ParseException pe) {
			JOptionPane.showMessageDialog(this, "Cannot understand end  time : " + getEndTime().getText() + "\n" + "Please use the format HH:mm:ss MM/dd/yyyy ", "Timestamp format Error", JOptionPane.WARNING_MESSAGE);
			getStatisticsDialog().show();
			return;
		}
		
		if (from == null) {
			JOptionPane.showMessageDialog(this, "Cannot understand start time: " + getStartTime().getText() + "\n" + "Please use the format HH:mm:ss MM/dd/yyyy ", "Timestamp format Error", JOptionPane.WARNING_MESSAGE);
			return;
		}
		
		if (to == null) {
			JOptionPane.showMessageDialog(this, "Cannot understand start time: " + getEndTime().getText() + "\n" + "Please use the format HH:mm:ss MM/dd/yyyy ", "Timestamp format Error", JOptionPane.WARNING_MESSAGE);
			return;
		}
		
		long fromTime = from.getTime();
		long toTime = to.getTime();
		
		// The start must be strictly before the end.
		if (fromTime >= toTime) {
			JOptionPane.showMessageDialog(this, "End time should be later than start time" , "Timestamp Error", JOptionPane.WARNING_MESSAGE);
			return;
		}
		
		// Only the first selected file is analysed.
		giPart = (GCInfo) ti.gcList.get(rows[0]);
		
		// Rejects a range that ends before the first record or starts after the last one.
		if (fromTime > giPart.timestamp[giPart.timestamp.length - 1] || toTime < giPart.timestamp[0]) {
			JOptionPane.showMessageDialog(this, "Cannot find any record between the specified start and end time", "Timestamp Error", JOptionPane.WARNING_MESSAGE);
			return;
		}
		int f = -1;
		int t = -1;
		// f is the first record at or after the start and t the last at or before the end,
		// assuming timestamps ascend. Timestamps 10, 20, 30, 40 with start 15 and end 35 give f =
		// 1, t = 2, nGC = 2. A range between two records, such as 21 to 29, gives f > t and the
		// message below.
		for (int i = 0; i < giPart.free.length; i++) {
			if (giPart.timestamp[i] >= fromTime) {
				f = i;
				break;
			}
		}
		for (int i = giPart.free.length - 1; i >= 0; i--) {
			if (giPart.timestamp[i] <= toTime) {
				t = i;
				break;
			}
		}
		if (f < 0 || t < 0 || f > t) {
			JOptionPane.showMessageDialog(this, "Cannot find any record between the specified start and end time", "Timestamp Error", JOptionPane.WARNING_MESSAGE);
			return;
		}
		// nGC is at least 1 here because f <= t, so the averages below never divide by 0.
		int nGC = getNGC(f, t);
		
		String statString = "<html><ul><li><span style=\"font-weight: bold;\"><B>File name</B></span> :&nbsp; " + giPart.file.getAbsolutePath() + "</li>"
		+ "<li><span style=\"font-weight: bold;\"><B>Number of all Garbage Collections</B></span> : " + numberFormatter.format(nGC) + "</li>"; 
		int fullGC = 0;
		int gGC = 0, sGC = 0;
		// Type 2 splits the count into full and minor collections by isFullGC, and type 1 into
		// global and scavenger by the collection codes. Other types show only the total.
		if (giPart.type == 2) {
			fullGC = getFullGC(f, t);
			statString += "<li><span style=\"font-weight: bold;\"><B>Number of Full Garbage Collections</B></span> : " + numberFormatter.format(fullGC) + "</li>"
				      + "<li><span style=\"font-weight: bold;\"><B>Number of Minor Garbage Collections</B></span> : " + numberFormatter.format(nGC - fullGC) + "</li>";
		} else if (giPart.type == 1) {
			gGC = getGlobalCollection(f, t);
			sGC = getScavengerCollection(f, t);
			statString += "<li><span style=\"font-weight: bold;\"><B>Number of Global Garbage Collections</B></span> : " + numberFormatter.format(gGC) + "</li>"
					  + "<li><span style=\"font-weight: bold;\"><B>Number of Scavenger Garbage Collections</B></span> : " + numberFormatter.format(sGC) + "</li>";
		}
		if (!giPart.noTimestamp) {
			// Elapsed time is the requested range, not the span of the records found: 600,000 ms
			// shows 600 seconds.
			statString += "<li><span style=\"font-weight: bold;\"><B>Elapsed time between start and end time</B></span> : " + numberFormatter.format((toTime - fromTime) / 1000) + " seconds </li>";
		}
		long gcCompleted = getGCCompleted(f, t);
		
		// gccompleted sums are shown in seconds by integer division, so 1,999 ms shows 1. The
		// share of the elapsed range is an unformatted double: 30,000 ms over 600,000 ms gives
		// 5.0%.
		statString += "<BR><li><span style=\"font-weight: bold;\"><B>Total " + "Garbage Collection duration</B></span>" + " : " + numberFormatter.format(gcCompleted / 1000) + " seconds "
			+ ((giPart.noTimestamp) ? "" : "(" + ((100.0 * gcCompleted) / (toTime - fromTime)) + "% of elapsed time between start and end time)</li>");
		statString += "<li><span style=\"font-weight: bold;\"><B>Average Garbage Collection duration</B></span> : " + numberFormatter.format(gcCompleted / nGC) + " milliseconds </li>";
		
		long fgcCompleted = 0;
		long ggcCompleted = 0, sgcCompleted = 0;
		if (giPart.type == 2) {
			// Minor values are the remainder, total minus full; each part is printed only when its
			// count is not 0.
			if (fullGC != 0) {
				fgcCompleted = getGCCompletedFull(f, t);
				statString += "<li><span style=\"font-weight: bold;\"><B>Total Full Garbage Collection duration</B></span> : " 
				+ numberFormatter.format(fgcCompleted / 1000) + " seconds </li>";
				statString += "<li><span style=\"font-weight: bold;\"><B>Average Full Garbage Collection duration</B></span> : "+ numberFormatter.format(fgcCompleted / fullGC) + " milliseconds </li>";
			}
			if (nGC - fullGC != 0) {
				statString += "<li><span style=\"font-weight: bold;\"><B>Total Minor Garbage Collection duration</B></span> : " 
				+ numberFormatter.format((gcCompleted - fgcCompleted) / 1000) + " seconds </li>";
				statString += "<li><span style=\"font-weight: bold;\"><B>Average Minor Garbage Collection duration</B></span> : "
				+ numberFormatter.format((gcCompleted - fgcCompleted) / (nGC - fullGC)) + " milliseconds </li>";
			}
		} else if (giPart.type == 1) {
			if (gGC != 0) {
				ggcCompleted = getGCCompletedGlobal( f, t );
				statString += "<li><span style=\"font-weight: bold;\"><B>Total Global Garbage Collection duration</B></span> : " 
				+ numberFormatter.format(ggcCompleted / 1000) + " seconds </li>";
				statString += "<li><span style=\"font-weight: bold;\"><B>Average Global Garbage Collection duration</B></span> : "+ numberFormatter.format(ggcCompleted / gGC) + " milliseconds </li>";				
			}
			if (sGC != 0) {
				sgcCompleted = getGCCompletedScavenger( f, t );
				statString += "<li><span style=\"font-weight: bold;\"><B>Total Scavenger Garbage Collection duration</B></span> : " 
				+ numberFormatter.format(sgcCompleted / 1000) + " seconds </li>";
				statString += "<li><span style=\"font-weight: bold;\"><B>Average Scavenger Garbage Collection duration</B></span> : "+ numberFormatter.format(sgcCompleted / sGC) + " milliseconds </li>";				
			}
		}		
		// Intervals are reported only when the file has timestamps.
		if (!giPart.noTimestamp) {
			long gcsince = getSince(f, t);
			statString += "<BR><li><span style=\"font-weight: bold;\"><B>Total " + "Garbage Collection interval</B></span>" + " : " + numberFormatter.format(gcsince / 1000) + " seconds </li>";
			statString += "<li><span style=\"font-weight: bold;\"><B>Average Garbage Collection interval</B></span> : " + numberFormatter.format(gcsince / nGC) + " milliseconds </li>";

			long fgcsince = 0;
			long ggcsince = 0, sgcsince = 0;
			if (giPart.type == 2) {
				if (fullGC != 0) {
					fgcsince = getGCSinceFull(f, t);
					statString += "<li><span style=\"font-weight: bold;\"><B>Total Full Garbage Collection interval</B></span> : " 
					+ numberFormatter.format(fgcsince / 1000) + " seconds </li>";
					statString += "<li><span style=\"font-weight: bold;\"><B>Average Full Garbage Collection interval</B></span> : "+ numberFormatter.format(fgcsince / fullGC) + " milliseconds </li>";
				}
				if (nGC - fullGC != 0) {
					statString += "<li><span style=\"font-weight: bold;\"><B>Total Minor Garbage Collection interval</B></span> : " 
					+ numberFormatter.format((gcsince - fgcsince) / 1000) + " seconds </li>";
					statString += "<li><span style=\"font-weight: bold;\"><B>Average Minor Garbage Collection interval</B></span> : "
					+ numberFormatter.format((gcsince - fgcsince) / (nGC - fullGC)) + " milliseconds </li>";
				}
			} else if (giPart.type == 1) {
				if (gGC != 0) {
					ggcsince = getGCSinceGlobal( f, t );
					statString += "<li><span style=\"font-weight: bold;\"><B>Total Global Garbage Collection interval</B></span> : " 
					+ numberFormatter.format(ggcsince / 1000) + " seconds </li>";
					statString += "<li><span style=\"font-weight: bold;\"><B>Average Global Garbage Collection interval</B></span> : "+ numberFormatter.format(ggcsince / gGC) + " milliseconds </li>";				
				}
				if (sGC != 0) {
					sgcsince = getGCSinceScavenger( f, t );
					statString += "<li><span style=\"font-weight: bold;\"><B>Total Scavenger Garbage Collection interval</B></span> : " 
					+ numberFormatter.format(sgcsince / 1000) + " seconds </li>";
					statString += "<li><span style=\"font-weight: bold;\"><B>Average Scavenger Garbage Collection interval</B></span> : "+ numberFormatter.format(sgcsince / sGC) + " milliseconds </li>";				
				}
			}
		}	
		
		// Collected bytes use getCollected's per-record free-space difference, so records where
		// free space fell lower the total.
		long collected = getCollected( f, t );
		statString += "<BR><li><span style=\"font-weight: bold;\"><B>Total collected bytes by Garbage Collection</B></span> : " + numberFormatter.format(collected) + " bytes </li>";
		statString += "<li><span style=\"font-weight: bold;\"><B>Average collected bytes by Garbage Collection</B></span> : " + numberFormatter.format(collected / nGC) + " bytes </li>";
		
		long fcollected = 0;
		long gcollected = 0, scollected = 0;
		if (giPart.type == 2) {
			// The full sum is computed even when fullGC is 0, because the minor remainder below
			// subtracts it.
			fcollected = getCollectedFull( f, t );
			if (fullGC != 0) {
				statString += "<li><span style=\"font-weight: bold;\"><B>Total collected bytes by Full Garbage Collection</B></span> : " 
				+ numberFormatter.format(fcollected) + " bytes </li>";
				statString += "<li><span style=\"font-weight: bold;\"><B>Average collected bytes by Full Garbage Collection</B></span> : "+ numberFormatter.format(fcollected / fullGC) + " bytes </li>";
			}
			if (nGC - fullGC != 0) {
				statString += "<li><span style=\"font-weight: bold;\"><B>Total collected bytes by Minor Garbage Collection</B></span> : " 
				+ numberFormatter.format(collected - fcollected) + " bytes </li>";
				statString += "<li><span style=\"font-weight: bold;\"><B>Average collected bytes by Minor Garbage Collection</B></span> : "
				+ numberFormatter.format((collected - fcollected) / (nGC - fullGC)) + " bytes </li>";
			}
		} else if (giPart.type == 1) {
			gcollected = getCollectedGlobal(f, t);
			if (gGC != 0) {
				statString += "<li><span style=\"font-weight: bold;\"><B>Total collected bytes by Global Garbage Collection</B></span> : " 
				+ numberFormatter.format(gcollected) + " bytes </li>";
				statString += "<li><span style=\"font-weight: bold;\"><B>Average collected bytes by Global Garbage Collection</B></span> : "+ numberFormatter.format(gcollected / gGC) + " bytes </li>";				
			}
			if (sGC != 0) {
				scollected = getCollectedScavenger( f, t );
				statString += "<li><span style=\"font-weight: bold;\"><B>Total collected bytes by Scavenger Garbage Collection</B></span> : " 
				+ numberFormatter.format(scollected) + " bytes </li>";
				statString += "<li><span style=\"font-weight: bold;\"><B>Average collected bytes by Scavenger Garbage Collection</B></span> : "+ numberFormatter.format(scollected / sGC) + " bytes </li>";				
			}
		}		
		getStatisticsTextArea().setText(statString);
		getStatisticsTextArea().setCaretPosition(0);
	}

	public void durationMenuItem_ActionPerformed(ActionEvent e) {
		// Opens a GC duration summary for each selected file. It gives average, min, max and the
		// timestamp of the max for mark, sweep, compact and gccompleted, over all records and per
		// set, with sets found by drops in ngc as in the usage summary.
		int[] selectedRows = fileTable.getSelectedRows();
		if(selectedRows.length==0)
		{
			JOptionPane.showMessageDialog(this, "Please select  files", "Information", JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		GCInfo[] selectedFiles = new GCInfo[selectedRows.length];
		for(int i=0; i<selectedRows.length; i++)
		{
		selectedFiles[i] = (GCInfo)ti.gcList.get(selectedRows[i]);
		}
		String names = "";
		for (int i=0; i<selectedRows.length; i++)
		{
			names += fileTable.getValueAt(selectedRows[i], 0) + " ";
		}
		for (int i=0; i<selectedFiles.length; i++)
		{
			HeapFrame jInternalFrame = new HeapFrame(selectedFiles[i].file.getName() + " GC Duration Summary", selectedFiles[i]); 

			jInternalFrame.setFrameIcon(new ImageIcon(getClass().getResource("/working_duration_template.gif")));
			jInternalFrame.fileName = selectedFiles[i].file.getName();
			// Index 0 is mark, 1 sweep, 2 compact and 3 gccompleted, the order of the Overall
			// columns.
			long[] min = new long[4];
			long[] max = new long[4];
			long[] avg = new long[4];
			long[] sum = new long[4];
			long[] maxtime = new long[4];
			// Seeded from record 0; the loop visits it again without changing any min or max.
			min[0] = max[0] = selectedFiles[i].mark[0];
			min[1] = max[1] = selectedFiles[i].sweep[0];
			min[2] = max[2] = selectedFiles[i].compact[0];
			min[3] = max[3] = selectedFiles[i].gccompleted[0];
			maxtime[3] = maxtime[2] = maxtime[1] = maxtime[0] = selectedFiles[i].timestamp[0];
			for (int j=0; j<selectedFiles[i].free.length; j++)
			{
				if(selectedFiles[i].mark[j] > max[0])
				{
					max[0] = selectedFiles[i].mark[j];
					maxtime[0] = selectedFiles[i].timestamp[j];
				}
				if(selectedFiles[i].mark[j] < min[0]) min[0] = selectedFiles[i].mark[j];
				sum[0] += selectedFiles[i].mark[j];
				if(selectedFiles[i].sweep[j] > max[1])
				{
					max[1] = selectedFiles[i].sweep[j];
					maxtime[1] = selectedFiles[i].timestamp[j];
				}
				if(selectedFiles[i].sweep[j] < min[1]) min[1] = selectedFiles[i].sweep[j];
				sum[1] += selectedFiles[i].sweep[j];
				if(selectedFiles[i].compact[j] > max[2])
				{
					max[2] = selectedFiles[i].compact[j];
					maxtime[2] = selectedFiles[i].timestamp[j];
				}
				if(selectedFiles[i].compact[j] < min[2]) min[2] = selectedFiles[i].compact[j];
				sum[2] += selectedFiles[i].compact[j];
				if(selectedFiles[i].gccompleted[j] > max[3])
				{
					max[3] = selectedFiles[i].gccompleted[j];
					maxtime[3] = selectedFiles[i].timestamp[j];
				}
				if(selectedFiles[i].gccompleted[j] < min[3]) min[3] = selectedFiles[i].gccompleted[j];
				sum[3] += selectedFiles[i].gccompleted[j];
			}
			// Header: the label column plus four columns per metric, 17 in all; metric j fills
			// columns 4j+1 to 4j+4.
			Object[] columns = new Object[] {"", "Mark avg", "min", "max", "timestamp of max", "Sweep avg", "min", "max", "timestamp of max", "Compact avg", "min", "max", "timestamp of max","Overall avg", "min", "max", "timestamp of max" }; 
			Object[][] data = new Object[selectedFiles[i].numberOfSet+1][17];
			data[0][0] = "Overall";
			for (int j=0; j<min.length; j++)
			{
				// Overall averages use integer division over all records.
				data[0][1+4*j] = numberFormatter.format(sum[j]/selectedFiles[i].free.length);
				data[0][2+4*j] = numberFormatter.format(min[j]);
				data[0][3+4*j] = numberFormatter.format(max[j]);
				data[0][4+4*j] = dateFormatter.format(new Date(maxtime[j]));
			}
			
			// Per-set accumulators, sized by numberOfSet and indexed by set number.
			long[] markmin = new long[selectedFiles[i].numberOfSet];
			long[] markmax = new long[selectedFiles[i].numberOfSet];
			long[] marksum = new long[selectedFiles[i].numberOfSet];
			long[] markmaxtime = new long[selectedFiles[i].numberOfSet];
			int[] markcount = new int[selectedFiles[i].numberOfSet];
			
			long[] sweepmin = new long[selectedFiles[i].numberOfSet];
			long[] sweepmax = new long[selectedFiles[i].numberOfSet];
			long[] sweepsum = new long[selectedFiles[i].numberOfSet];
			long[] sweepmaxtime = new long[selectedFiles[i].numberOfSet];
			int[] sweepcount = new int[selectedFiles[i].numberOfSet];

			long[] compactmin = new long[selectedFiles[i].numberOfSet];
			long[] compactmax = new long[selectedFiles[i].numberOfSet];
			long[] compactsum = new long[selectedFiles[i].numberOfSet];
			long[] compactmaxtime = new long[selectedFiles[i].numberOfSet];
			int[] compactcount = new int[selectedFiles[i].numberOfSet];

			long[] gcmin = new long[selectedFiles[i].numberOfSet];
			long[] gcmax = new long[selectedFiles[i].numberOfSet];
			long[] gcsum = new long[selectedFiles[i].numberOfSet];
			long[] gcmaxtime = new long[selectedFiles[i].numberOfSet];
			int[] gccount = new int[selectedFiles[i].numberOfSet];

			// Sentinel above any GC number, so record 0 opens set 0.
			int newGCsequence = 999999999;
			int GCsetCount = -1;
			for (int j=0; j<selectedFiles[i].free.length; j++)
			{
				// a drop in the GC sequence number starts a new set
				if(selectedFiles[i].ngc[j] < newGCsequence)
				{
					// Set index counts from 0; all four metrics of the new set start from this
					// record.
					GCsetCount++;
					markmin[GCsetCount] = markmax[GCsetCount] =  selectedFiles[i].mark[j];
					sweepmin[GCsetCount] = sweepmax[GCsetCount] = selectedFiles[i].sweep[j];
					compactmin[GCsetCount] = compactmax[GCsetCount] = selectedFiles[i].compact[j];
					gcmin[GCsetCount] = gcmax[GCsetCount] = selectedFiles[i].gccompleted[j];

					markmaxtime[GCsetCount] = sweepmaxtime[GCsetCount] = gcmaxtime[GCsetCount] = compactmaxtime[GCsetCount] = selectedFiles[i].timestamp[j];
				}
				// Holds the previous record's GC number for the next comparison.
				newGCsequence = selectedFiles[i].ngc[j];
				
				if(selectedFiles[i].mark[j] > markmax[GCsetCount])
				{
					markmax[GCsetCount] = selectedFiles[i].mark[j];
					markmaxtime[GCsetCount] = selectedFiles[i].timestamp[j];
				}
				if(selectedFiles[i].mark[j] < markmin[GCsetCount]) markmin[GCsetCount] = selectedFiles[i].mark[j];
				marksum[GCsetCount] += selectedFiles[i].mark[j];
				markcount[GCsetCount]++;

				if(selectedFiles[i].sweep[j] > sweepmax[GCsetCount])
				{
					sweepmax[GCsetCount] = selectedFiles[i].sweep[j];
					sweepmaxtime[GCsetCount] = selectedFiles[i].timestamp[j];
				}
				if(selectedFiles[i].sweep[j] < sweepmin[GCsetCount]) sweepmin[GCsetCount] = selectedFiles[i].sweep[j];
				sweepsum[GCsetCount] += selectedFiles[i].sweep[j];
				sweepcount[GCsetCount]++;

				if(selectedFiles[i].compact[j] > compactmax[GCsetCount])
				{
					compactmax[GCsetCount] = selectedFiles[i].compact[j];
					compactmaxtime[GCsetCount] = selectedFiles[i].timestamp[j];
				}
				if(selectedFiles[i].compact[j] < compactmin[GCsetCount]) compactmin[GCsetCount] = selectedFiles[i].compact[j];
				compactsum[GCsetCount] += selectedFiles[i].compact[j];
				compactcount[GCsetCount]++;

				if(selectedFiles[i].gccompleted[j] > gcmax[GCsetCount])
				{
					gcmax[GCsetCount] = selectedFiles[i].gccompleted[j];
					gcmaxtime[GCsetCount] = selectedFiles[i].timestamp[j];
				}
				if(selectedFiles[i].gccompleted[j] < gcmin[GCsetCount]) gcmin[GCsetCount] = selectedFiles[i].gccompleted[j];
				gcsum[GCsetCount] += selectedFiles[i].gccompleted[j];
				gccount[GCsetCount]++;
			}
			// One row per set. Each set must have received at least one record, or its count is 0
			// and the division throws.
			for(int j=1; j<selectedFiles[i].numberOfSet+1; j++)
			{
				data[j][0] = "# " + j;
				data[j][1] = numberFormatter.format(marksum[j-1]/markcount[j-1]);
				data[j][2] = numberFormatter.format(markmin[j-1]);
				data[j][3] = numberFormatter.format(markmax[j-1]);
				data[j][4] = dateFormatter.format(new Date(markmaxtime[j-1]));
				data[j][5] = numberFormatter.format(sweepsum[j-1]/sweepcount[j-1]);
				data[j][6] = numberFormatter.format(sweepmin[j-1]);
				data[j][7] = numberFormatter.format(sweepmax[j-1]);
				data[j][8] = dateFormatter.format(new Date(sweepmaxtime[j-1]));
				data[j][9] = numberFormatter.format(compactsum[j-1]/compactcount[j-1]);
				data[j][10] = numberFormatter.format(compactmin[j-1]);
				data[j][11] = numberFormatter.format(compactmax[j-1]);
				data[j][12] = dateFormatter.format(new Date(compactmaxtime[j-1]));
				data[j][13] = numberFormatter.format(gcsum[j-1]/gccount[j-1]);
				data[j][14] = numberFormatter.format(gcmin[j-1]);
				data[j][15] = numberFormatter.format(gcmax[j-1]);
				data[j][16] = dateFormatter.format(new Date(gcmaxtime[j-1]));
			}
			// Drag is enabled so selected cells can be dragged out of the summary.
			JTable table = new JTable(data, columns);
			table.setDragEnabled(true);
			jInternalFrame.JScrollPaneSetViewportView(table);
	 
			getJDesktopPane1().add(jInternalFrame);
			getJDesktopPane1().getDesktopManager().activateFrame(jInternalFrame);
			try {
			    jInternalFrame.setSelected(true);
			} catch (java.beans.PropertyVetoException e2) {
				e2.printStackTrace();
			}
		}
	}
	
	public void viewConsole() {
		try {
 			// Minimizes the console frame to an icon on the desktop or restores it; the frame is
 			// never hidden. A vetoed change is only printed.
 			getConsoleFrame().setIcon(!getConsoleFrame().isIcon());
		} catch (java.beans.PropertyVetoException e) {
			e.printStackTrace();
		}
	}

	public void viewStatusBar() {
		// Flips the status bar's visibility; while it is hidden, BorderLayout gives its space to
		// the desktop.
		getStatusBarPane().setVisible(!getStatusBarPane().isVisible());
	}
}

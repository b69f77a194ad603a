/*
 * Runs the main desktop window that loads HTTP plug-in trace files and their XML configurations
 * and opens analysis windows for them inside a desktop pane. Menus, popups and toolbar buttons all
 * report to one IvjEventHandler. It compares the event source with the cached getter results and
 * calls a connEto wrapper, which forwards to the real action and turns any Throwable into a
 * printed stack trace. Opening files starts a FileTask, and a one-second Swing Timer polls it to
 * drive the progress dialog. The analysis frame is filled from the selected traces (date range,
 * response codes, URIs) and from a cluster tree parsed out of a ServerCluster/Server XML file; the
 * Analyze button turns those choices into parallel cluster and server lists for the chosen result
 * window. Settings live in a Configuration read from a gzip-compressed serialized file at startup
 * and written back on exit when its save flag is set, so initialize must load it before any getter
 * that reads cfg runs.
 */
package com.ibm.jinwoo.trace.plugin;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.text.DateFormatSymbols;
import java.util.Date;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.SpinnerDateModel;
import javax.swing.SpinnerListModel;
import javax.swing.SpinnerModel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import org.w3c.dom.NodeList;

import com.ibm.jinwoo.heap.HeapFrame;
import com.ibm.jinwoo.trace.ConsolePrintStream;
import java.io.File;
import javax.swing.JFileChooser;
import java.awt.Dimension;
import java.awt.Point;
import java.text.ParseException;
import java.util.Iterator;
import java.util.SortedSet;
import java.util.TreeSet;
import javax.swing.DefaultComboBoxModel;
import javax.swing.SpinnerNumberModel;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import javax.swing.ImageIcon;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import java.io.FileInputStream;
import java.net.URL;
import java.util.StringTokenizer;
import javax.swing.BorderFactory;
import javax.swing.JEditorPane;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import java.awt.Toolkit;
import java.io.ObjectInputStream;
import java.util.Enumeration;
import java.util.zip.GZIPInputStream;
import javax.swing.ButtonModel;
import javax.swing.tree.TreePath;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.zip.GZIPOutputStream;

/**
 * Plugin trace analyzer.
 * Main window of the tool that has menus, buttons and console.
 * This class implement a few main functions.
 * Main window for plugin trace analysis. ti holds the loaded traces whose rows traceTable shows,
 * and ci the configurations behind configTable's model. The Swing parts are built lazily by the
 * private getters.
 * Frame whose child components are each built lazily by their getter on first call and cached in
 * an ivj field. Getters may call one another in any order, because each assigns its field before
 * adding children.
 * Main frame. ti holds the open traces and ci the open configurations, and clusterTable maps a
 * cluster name to its comma-separated server list, for example "C1" to "s1,s2".
 * The frame is never meant to be serialized, so no serialVersionUID is declared and the warning is
 * turned off.
 */
@SuppressWarnings("serial")
public class PluginAnalyzer extends JFrame {

	/**
	 * Earliest first timestamp and latest last timestamp across the traces last used to fill the
	 * date spinners. connEtoM36 and resetFilters compute them, and the Reset button puts both date
	 * spinners back to these two values.
	 */
	Date first_dt = null;
	Date last_dt = null;
	/**
	 * Month names of the default locale, shared by both month models. Callers index the array with
	 * Calendar.MONTH, so 0 picks the first month's name.
	 */
	static String[] months = new DateFormatSymbols().getMonths();
	/**
	 * Two list models over the same month names, so the start and end spinners can hold different
	 * months. connEtoM36 and resetFilters set their values from first_dt and last_dt.
	 */
	SpinnerListModel monthModel1 = new SpinnerListModel(months);
	SpinnerListModel monthModel2 = new SpinnerListModel(months);
	/**
	 * Replaced on each fill with a number model centred on the year of first_dt or last_dt,
	 * running five years either side with step 1, that is Y-5 to Y+5 for year Y.
	 */
	SpinnerModel yearModel1 = null;
	SpinnerModel yearModel2 = null;
	/**
	 * Bounds of the time filter. Each is rebuilt with first_dt as minimum and last_dt as maximum,
	 * and jButtonAnalyze passes their getDate() values to every result window, so the analysis
	 * frame must have been filled before Analyze runs.
	 */
	SpinnerDateModel dateModel1 = null;
	SpinnerDateModel dateModel2 = null;
	/**
	 * Created by getJPanelTimestampFilter and null until it runs. connEtoM36 and resetFilters call
	 * setModel on them, so the analysis frame's panels must be built first. Only the two date
	 * spinners are placed on the panel.
	 */
	JSpinner monthSpinner1 = null;
	JSpinner monthSpinner2 = null;
	JSpinner yearSpinner1 = null;
	JSpinner yearSpinner2 = null;
	JSpinner dateSpinner1 = null;
	JSpinner dateSpinner2 = null;
	JSpinner hs1 = null;
	JSpinner hs2 = null;
	JSpinner ms1 = null;
	JSpinner ms2 = null;
	JSpinner ss1 = null;
	JSpinner ss2 = null;
	/**
	 * Two-column name/value rows for the topology property table. displayDetail builds a fresh one
	 * for each selected tree node, and getPropertyTable installs the first, empty one.
	 */
	DefaultTableModel tableModel = new DefaultTableModel();
	/**
	 * ServerCluster elements found by the last topology parse in connEtoM37. displayDetail
	 * searches them by name, so it relies on connEtoM37 having run first.
	 */
	NodeList selectedConfigNodeList = null;
	/**
	 * Both tree builders clear and refill this table, so whichever of connEtoM36 or connEtoM37 ran
	 * last decides the cluster and server lists that jButtonAnalyze reads. Two ServerCluster
	 * elements with the same name append into one entry.
	 */
	Hashtable clusterTable = new Hashtable();
	/**
	 * Root and model behind the analysis frame's cluster tree. connEtoM36 replaces both each time
	 * it parses a configuration file.
	 */
	DefaultMutableTreeNode rootNode = null;
	DefaultTreeModel treeModel = null;
	/**
	 * Root and model of the topology dialog's tree. connEtoM37 replaces both before it parses the
	 * configuration file.
	 */
	DefaultMutableTreeNode rootNode2 = null;
	DefaultTreeModel treeModel2 = null;

	/**
	 * Same file name that getProperties reads and saveProperties writes as literals, resolved
	 * against the process's current directory.
	 */
	public static final String PROPERTY_FILE_NAME = "trace.properties.xml";

	/**
	 * Key whose space-separated value getNumberOfKeyword counts.
	 */
	public static final String TRACE_LIST = "Trace.keyword.list";

	public DefaultListModel keywordListModel = new DefaultListModel();

	/**
	 * Filled in initialize by getProperties, which returns an empty Properties rather than null
	 * when the file cannot be read.
	 */
	public Properties keywords = null;

	/**
	 * Makes the Metal, Motif and System buttons exclusive. initialize adds all three before the
	 * saved look and feel selects one.
	 */
	ButtonGroup lookAndFeelGroup = new ButtonGroup();
	/**
	 * Built in getJPanelRadioFilter over the six analysis radio buttons. jButtonAnalyze reads the
	 * selected button's action command, which differs from the label for the STATS Analysis
	 * button, whose command is Connection.
	 */
	ButtonGroup actionGroup;

	/**
	 * Its traces list holds the opened traces in the same order as the rows of traceTable.
	 * This same instance is passed to the trace table model, so both see the same trace data.
	 */
	public TraceInfo ti = new TraceInfo();
	/**
	 * Configuration entries, one per row of configTable. connEtoM37 and displayConfigSummary index
	 * ci.traces by that table's row number.
	 */
	public TraceInfo ci = new TraceInfo();

	/**
	 * Created in the frame getters over ti and ci. The close actions change the lists directly and
	 * then call fireTableDataChanged so the tables redraw.
	 */
	public TraceTableModel traceTableModel = null;
	public ConfigTableModel configTableModel = null;

	/**
	 * Created inside getTraceTableFrame and getConfigTableFrame, so both stay null until
	 * initialize has built the desktop pane.
	 */
	public JTable traceTable = null;
	public JTable configTable = null;

	public Vector gapVector;

	/**
	 * Reassigned on every open action. The timer's listener reads this field on each tick, so it
	 * always polls the newest task.
	 */
	private FileTask task;
	/**
	 * One timer for the whole window, created in initialize with a 1000 ms period and restarted by
	 * each open action.
	 */
	private Timer timer;

	/**
	 * Print stream over the console text area. initialize installs it as System.out and
	 * System.err, so every println in this class ends up in the console window.
	 */
	ConsolePrintStream console;

	/**
	 * Holds configuration values. The browse action reads and writes workingDir on it.
	 * Stays null until assigned from outside. The lines slider, lines field and the save, thread
	 * and verbose check boxes read it when first built, so it must be set before any of them is
	 * requested.
	 */
	public Configuration cfg = null; //* object to contain configurarion information
	/**
	 * Same name as the literal that initialize reads and saveConfiguration writes, resolved
	 * against the current directory.
	 */
	static final String cfgFile = "wspa.cfg";
	/**
	 * Progress dialog created once in initialize and reused by every open action. The timer stops
	 * the task when the dialog's isCanceled flag is set.
	 */
	JDialogProgress jp;
	private JMenuItem ivjAbout_BoxMenuItem = null;
	private JMenu ivjAnalyzeMenu = null;
	private JMenuItem ivjClear_consoleMenuItem = null;
	private JCheckBoxMenuItem ivjConsoleMenuItem = null;
	private JMenuItem ivjExitMenuItem = null;
	private JMenu ivjFileMenu = null;
	private JMenuItem ivjHelp_TopicsMenuItem = null;
	private JMenu ivjHelpMenu = null;
	private JPanel ivjJFrameContentPane = null;
	private JSeparator ivjJSeparator1 = null;
	private JMenuItem ivjOptionMenuItem = null;
	private JCheckBoxMenuItem ivjStatusbarMenuItem = null;
	private JPanel ivjStatusBarPane = null;
	private JLabel ivjStatusMsg1 = null;
	private JLabel ivjStatusMsg2 = null;
	private JMenu ivjViewMenu = null;
	private JInternalFrame ivjConsoleFrame = null;
	private JScrollPane ivjConsoleScrollPane = null;
	private JTextArea ivjConsoleTextArea = null;
	private JPanel ivjJInternalFrameContentPane = null;
	private JScrollPane ivjDetailScrollPane = null;
	private JTextPane ivjDetailTextPane = null;
	private JPanel ivjJInternalFrameContentPane1 = null;
	private JDesktopPane ivjJDesktopPane1 = null;
	private JScrollPane ivjTraceListScrollPane = null;
	private JSplitPane ivjTraceSplitPane = null;
	private JInternalFrame ivjTraceTableFrame = null;
	private JDialog ivjOptionJDialog = null;
	private JLabel ivjJLabel2 = null;
	private JSlider ivjLinesJSlider = null;
	private JTextField ivjLinesJTextField = null;
	private JPanel ivjLookAndFeelPanel = null;
	private JRadioButton ivjMetalRadioButton = null;
	private JRadioButton ivjMotifRadioButton = null;
	private JCheckBox ivjSaveCheckBox = null;
	private JRadioButton ivjSystemRadioButton = null;
	private JCheckBox ivjVerboseCheckBox = null;
	private JButton ivjBrowseButton = null;
	private JTextField ivjDefaultPath = null;
	private JLabel ivjJLabel11 = null;
	private JButton ivjSaveJButton = null;
	private JMenuItem ivjOpenPluginMenuItem = null;
	private JPanel ivjBasic = null;
	private JCheckBox ivjThreadCheckBox = null;
	private JScrollPane ivjConfigDetailScrollPane = null;
	private JTextPane ivjConfigDetailTextPane = null;
	private JPanel ivjConfigJInternalFrameContentPane = null;
	private JScrollPane ivjConfigListScrollPane = null;
	private JSplitPane ivjConfigSplitPane = null;
	private JInternalFrame ivjConfigTableFrame = null;
	private JMenuBar ivjPluginAnalyzerJMenuBar = null;
	private JPanel ivjPluginAnalyzerPane = null;
	private JMenuItem ivjJMenuItemAnalysis = null;
	private JPanel ivjJDialogContentPane1 = null;
	private JLabel ivjJLabel3 = null;
	private JLabel ivjJLabel4 = null;
	private JLabel ivjJLabel5 = null;
	private JLabel ivjJLabel6 = null;
	private JLabel ivjJLabel7 = null;
	private JButton ivjJButtonAnalyze = null;
	private JButton ivjJButtonCancel = null;
	private JPanel ivjJPanelRadioFilter = null;
	private BoxLayout ivjJPanelRadioFilterBoxLayout = null;
	private JPanel ivjJPanelTimestampFilter = null;
	private JRadioButton ivjJRadioButtonError = null;
	private JRadioButton ivjJRadioButtonRequest = null;
	private JRadioButton ivjJRadioButtonReturnCode = null;
	private JRadioButton ivjJRadioButtonStats = null;
	private JComboBox ivjJComboBoxResponseCode = null;
	private JComboBox ivjURIComboBox = null;
	private JToolBar ivjJToolBar1 = null;
	private JButton ivjJButtonClose = null;
	private JButton ivjJButtonOpen = null;
	private JButton ivjJButtonAnalysis = null;
	private JButton ivjJButtonOptions = null;
	private JButton ivjJButtonClear = null;
	private JButton ivjJButtonHelp = null;
	private JButton ivjJButtonAbout = null;
	private JToggleButton ivjJToggleButtonConsole = null;
	private JToggleButton ivjJToggleButtonStatusbar = null;
	private JPopupMenu ivjTraceListMenu = null;
	private JMenuItem ivjJMenuItemAnalysis1 = null;
	private JScrollPane ivjJScrollPaneTree = null;
	private JTree ivjJTreeCluster = null;
	private JPopupMenu ivjConfigListMenu = null;
	private JMenuItem ivjJMenuItemConfig = null;
	private JPanel ivjJDialogContentPane = null;
	private JScrollPane ivjJScrollPaneTopology = null;
	private JTree ivjJTreeTopology = null;
	private JDialog ivjJDialogTopology = null;
	private TableColumn ivjTableColumn1 = null;
	private TableColumn ivjTableColumn2 = null;
	private JScrollPane ivjJScrollPaneTable = null;
	private JTable ivjPropertyTable = null;
	private JPanel ivjJPanelButton = null;
	private JPanel ivjJPanelOption = null;
	private JPanel ivjJPanelTree = null;
	private JMenuItem ivjJMenuItemConfig1 = null;
	private JButton ivjJButtonAnalysisConfig = null;
	private JRadioButton ivjJRadioButtonConnection = null;
	private JMenuItem ivjJMenuItemCloseAllTrace = null;
	private JSeparator ivjJSeparator2 = null;
	private JMenuItem ivjJMenuItemDeleteTrace = null;
	private JMenuItem ivjJMenuItemCloseAllTrace1 = null;
	private JMenuItem ivjJMenuItemDeleteTrace1 = null;
	private JSeparator ivjJSeparator3 = null;
	private JSeparator ivjJSeparator4 = null;
	private JMenuItem ivjJMenuItemCloseAllConf = null;
	private JMenuItem ivjJMenuItemCloseConf = null;
	private JSeparator ivjJSeparator5 = null;
	private JMenuItem ivjJMenuItemCloseAllConf1 = null;
	private JMenuItem ivjJMenuItemCloseConf1 = null;
	private JSeparator ivjJSeparator6 = null;
	private JButton ivjJButtonReset = null;
	private JRadioButton ivjJRadioButtonSession = null;
	private JInternalFrame ivjJInternalFrameAnalysis = null;
	/**
	 * Single listener instance that initConnections registers on every control. It tells controls
	 * apart by comparing the event source with the cached getter results.
	 */
	IvjEventHandler ivjEventHandler = new IvjEventHandler();
	private JCheckBox ivjJCheckBoxReset = null;
	private JLabel ivjJLabel41 = null;

	/**
	 * Switches the look and feel when one of the look-and-feel radio
	 * buttons is selected.
	 */
	class LookAndFeelListener implements ItemListener {
		/**
		 * Called for both the button being deselected and the one being selected. The isSelected
		 * test makes only the newly chosen button act, so one click switches the look and feel
		 * once.
		 */
		public void itemStateChanged(ItemEvent e) {
			JRadioButton button = (JRadioButton) e.getSource();
			try {
				// Buttons are told apart by their label text. A label other than System, Motif or
				// Metal leaves that button without effect.
				if (button.isSelected() && button.getText().equals("System")) {
					UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
					SwingUtilities.updateComponentTreeUI(getJFrame());
					// getJDialog builds the option dialog if it does not exist yet, so both
					// windows pick up the new look and feel, including a dialog that is not on
					// screen.
					SwingUtilities.updateComponentTreeUI(getJDialog());
				} else if (button.isSelected() && button.getText().equals("Motif")) {
					UIManager.setLookAndFeel("com.sun.java.swing.plaf.motif.MotifLookAndFeel");
					SwingUtilities.updateComponentTreeUI(getJFrame());
					SwingUtilities.updateComponentTreeUI(getJDialog());
				} else if (button.isSelected() && button.getText().equals("Metal")) {
					UIManager.setLookAndFeel("javax.swing.plaf.metal.MetalLookAndFeel");
					SwingUtilities.updateComponentTreeUI(getJFrame());
					SwingUtilities.updateComponentTreeUI(getJDialog());
				}
			} catch (UnsupportedLookAndFeelException unsupportedLookAndFeelException) {
				// The unsupported choice is disabled so it cannot be picked again. After falling
				// back to the cross-platform look and feel, only the main frame is refreshed.
				button.setEnabled(false);
				System.out.println(button.getText() + " Look and Feel is not supported on this platform. Trying Cross Platform Look and Feel.");
				try {
					UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
					SwingUtilities.updateComponentTreeUI(getJFrame());
					System.out.println("Cross Platform Look and Feel is applied.");
				} catch (java.lang.Exception exce) {
					exce.printStackTrace();
					System.out.println("Cross Platform Look and Feel failed.");
				}
			} catch (Exception exc) {
				// Other failures, such as the look-and-feel class not being found, are only
				// printed. The button stays enabled and the previous look and feel remains.
				exc.printStackTrace();
			}
		}
	}
	 

    /**
     * Every handler method tests the event source with ==, which works because each getter returns
     * the same cached component every time. The tests are separate ifs rather than else-ifs, but
     * each control matches only one branch.
     */
    class IvjEventHandler implements java.awt.event.ActionListener, java.awt.event.KeyListener, java.awt.event.MouseListener, java.awt.event.WindowListener, javax.swing.event.ChangeListener, javax.swing.event.TreeSelectionListener {
        /**
         * Menu items, popup items and toolbar buttons that do the same thing reach the same
         * action. For example, the toolbar Open button and the File menu Open item both end in
         * openPluginMenuItem_ActionPerformed.
         */
        public void actionPerformed(java.awt.event.ActionEvent e) {
            if (e.getSource() == PluginAnalyzer.this.getAbout_BoxMenuItem()) 
                connEtoC2(e);
            if (e.getSource() == PluginAnalyzer.this.getOptionMenuItem()) 
                connEtoM2(e);
            if (e.getSource() == PluginAnalyzer.this.getSaveJButton()) 
                connEtoM5(e);
            if (e.getSource() == PluginAnalyzer.this.getBrowseButton()) 
                connEtoC6(e);
            if (e.getSource() == PluginAnalyzer.this.getClear_consoleMenuItem()) 
                connEtoM1(e);
            if (e.getSource() == PluginAnalyzer.this.getStatusbarMenuItem()) 
                connEtoC1(e);
            if (e.getSource() == PluginAnalyzer.this.getConsoleMenuItem()) 
                connEtoC13(e);
            if (e.getSource() == PluginAnalyzer.this.getOpenPluginMenuItem()) 
                connEtoC14(e);
            if (e.getSource() == PluginAnalyzer.this.getHelp_TopicsMenuItem()) 
                connEtoC19(e);
            if (e.getSource() == PluginAnalyzer.this.getJButtonCancel()) 
                connEtoM42(e);
            if (e.getSource() == PluginAnalyzer.this.getJButtonAnalyze()) 
                connEtoC8(e);
            if (e.getSource() == PluginAnalyzer.this.getJButtonOpen()) 
                connEtoC4(e);
            if (e.getSource() == PluginAnalyzer.this.getJButtonClose()) 
                connEtoM32(e);
            if (e.getSource() == PluginAnalyzer.this.getJButtonOptions()) 
                connEtoM34(e);
            if (e.getSource() == PluginAnalyzer.this.getJButtonClear()) 
                connEtoM35(e);
            if (e.getSource() == PluginAnalyzer.this.getJToggleButtonStatusbar()) 
                connEtoC9(e);
            if (e.getSource() == PluginAnalyzer.this.getJToggleButtonConsole()) 
                connEtoC10(e);
            if (e.getSource() == PluginAnalyzer.this.getJButtonHelp()) 
                connEtoC11(e);
            if (e.getSource() == PluginAnalyzer.this.getJButtonAbout()) 
                connEtoC12(e);
            if (e.getSource() == PluginAnalyzer.this.getJMenuItemAnalysis1()) 
                connEtoM36(e);
            if (e.getSource() == PluginAnalyzer.this.getJMenuItemConfig()) 
                connEtoM37(e);
            if (e.getSource() == PluginAnalyzer.this.getJMenuItemConfig1()) 
                connEtoC16(e);
            if (e.getSource() == PluginAnalyzer.this.getJButtonAnalysisConfig()) 
                connEtoC17(e);
            if (e.getSource() == PluginAnalyzer.this.getJButtonAnalysis()) 
                connEtoC18(e);
            if (e.getSource() == PluginAnalyzer.this.getJMenuItemAnalysis()) 
                connEtoC20(e);
            if (e.getSource() == PluginAnalyzer.this.getExitMenuItem()) 
                connEtoC21(e);
            if (e.getSource() == PluginAnalyzer.this.getJMenuItemCloseAllTrace()) 
                connEtoC23(e);
            if (e.getSource() == PluginAnalyzer.this.getJMenuItemDeleteTrace()) 
                connEtoC24(e);
            if (e.getSource() == PluginAnalyzer.this.getJMenuItemCloseAllTrace1()) 
                connEtoM3(e);
            if (e.getSource() == PluginAnalyzer.this.getJMenuItemDeleteTrace1()) 
                connEtoM7(e);
            if (e.getSource() == PluginAnalyzer.this.getJMenuItemCloseAllConf()) 
                connEtoM16(e);
            if (e.getSource() == PluginAnalyzer.this.getJMenuItemCloseAllConf1()) 
                connEtoM18(e);
            if (e.getSource() == PluginAnalyzer.this.getJMenuItemCloseConf()) 
                connEtoC25(e);
            if (e.getSource() == PluginAnalyzer.this.getJMenuItemCloseConf1()) 
                connEtoM33(e);
            if (e.getSource() == PluginAnalyzer.this.getJButtonReset()) 
                connEtoM40(e);
            if (e.getSource() == PluginAnalyzer.this.getJRadioButtonStats()) 
                connEtoC3(e);
            if (e.getSource() == PluginAnalyzer.this.getJRadioButtonError()) 
                connEtoC5(e);
            if (e.getSource() == PluginAnalyzer.this.getJRadioButtonRequest()) 
                connEtoC7(e);
            if (e.getSource() == PluginAnalyzer.this.getJRadioButtonReturnCode()) 
                connEtoC26(e);
            if (e.getSource() == PluginAnalyzer.this.getJRadioButtonConnection()) 
                connEtoC27(e);
            if (e.getSource() == PluginAnalyzer.this.getJRadioButtonSession()) 
                connEtoC28(e);
        };
        /**
         * All three key callbacks resync the slider from the text field, so one keystroke can run
         * connEtoM4 up to three times. Only keyReleased is sure to see the typed character already
         * in the field.
         */
        public void keyPressed(java.awt.event.KeyEvent e) {
            if (e.getSource() == PluginAnalyzer.this.getLinesJTextField()) 
                connEtoM4();
        };
        public void keyReleased(java.awt.event.KeyEvent e) {
            if (e.getSource() == PluginAnalyzer.this.getLinesJTextField()) 
                connEtoM4();
        };
        public void keyTyped(java.awt.event.KeyEvent e) {
            if (e.getSource() == PluginAnalyzer.this.getLinesJTextField()) 
                connEtoM4();
        };
        /**
         * Only enter and exit are used. They write a two-part hint into the status bar while the
         * pointer is over a menu or menu item.
         */
        public void mouseClicked(java.awt.event.MouseEvent e) {
        };
        public void mouseEntered(java.awt.event.MouseEvent e) {
            if (e.getSource() == PluginAnalyzer.this.getFileMenu()) 
                connEtoM8(e);
            if (e.getSource() == PluginAnalyzer.this.getAnalyzeMenu()) 
                connEtoM9(e);
            if (e.getSource() == PluginAnalyzer.this.getHelpMenu()) 
                connEtoM10(e);
            if (e.getSource() == PluginAnalyzer.this.getViewMenu()) 
                connEtoM11(e);
            if (e.getSource() == PluginAnalyzer.this.getExitMenuItem()) 
                connEtoM17(e);
            if (e.getSource() == PluginAnalyzer.this.getHelp_TopicsMenuItem()) 
                connEtoM20(e);
            if (e.getSource() == PluginAnalyzer.this.getAbout_BoxMenuItem()) 
                connEtoM22(e);
            if (e.getSource() == PluginAnalyzer.this.getOptionMenuItem()) 
                connEtoM24(e);
            if (e.getSource() == PluginAnalyzer.this.getClear_consoleMenuItem()) 
                connEtoM26(e);
            if (e.getSource() == PluginAnalyzer.this.getStatusbarMenuItem()) 
                connEtoM28(e);
            if (e.getSource() == PluginAnalyzer.this.getConsoleMenuItem()) 
                connEtoM30(e);
            if (e.getSource() == PluginAnalyzer.this.getOpenPluginMenuItem()) 
                connEtoM38(e);
        };
        public void mouseExited(java.awt.event.MouseEvent e) {
            if (e.getSource() == PluginAnalyzer.this.getFileMenu()) 
                connEtoM12(e);
            if (e.getSource() == PluginAnalyzer.this.getAnalyzeMenu()) 
                connEtoM13(e);
            if (e.getSource() == PluginAnalyzer.this.getViewMenu()) 
                connEtoM14(e);
            if (e.getSource() == PluginAnalyzer.this.getHelpMenu()) 
                connEtoM15(e);
            if (e.getSource() == PluginAnalyzer.this.getExitMenuItem()) 
                connEtoM19(e);
            if (e.getSource() == PluginAnalyzer.this.getHelp_TopicsMenuItem()) 
                connEtoM21(e);
            if (e.getSource() == PluginAnalyzer.this.getAbout_BoxMenuItem()) 
                connEtoM23(e);
            if (e.getSource() == PluginAnalyzer.this.getOptionMenuItem()) 
                connEtoM25(e);
            if (e.getSource() == PluginAnalyzer.this.getClear_consoleMenuItem()) 
                connEtoM27(e);
            if (e.getSource() == PluginAnalyzer.this.getStatusbarMenuItem()) 
                connEtoM29(e);
            if (e.getSource() == PluginAnalyzer.this.getConsoleMenuItem()) 
                connEtoM31(e);
            if (e.getSource() == PluginAnalyzer.this.getOpenPluginMenuItem()) 
                connEtoM39(e);
        };
        public void mousePressed(java.awt.event.MouseEvent e) {
        };
        public void mouseReleased(java.awt.event.MouseEvent e) {
        };
        /**
         * Keeps the lines text field in step with the slider while it moves.
         */
        public void stateChanged(javax.swing.event.ChangeEvent e) {
            if (e.getSource() == PluginAnalyzer.this.getLinesJSlider()) 
                connEtoM6(e);
        };
        /**
         * A selection change in the topology tree shows the chosen cluster's or server's
         * attributes in the property table.
         */
        public void valueChanged(javax.swing.event.TreeSelectionEvent e) {
            if (e.getSource() == PluginAnalyzer.this.getJTreeTopology()) 
                connEtoC15();
        };
        public void windowActivated(java.awt.event.WindowEvent e) {
        };
        public void windowClosed(java.awt.event.WindowEvent e) {
        };
        /**
         * Closing the frame goes through the exit confirmation, because initialize sets
         * DO_NOTHING_ON_CLOSE.
         */
        public void windowClosing(java.awt.event.WindowEvent e) {
            if (e.getSource() == PluginAnalyzer.this) 
                connEtoC22(e);
        };
        public void windowDeactivated(java.awt.event.WindowEvent e) {
        };
        public void windowDeiconified(java.awt.event.WindowEvent e) {
        };
        public void windowIconified(java.awt.event.WindowEvent e) {
        };
        public void windowOpened(java.awt.event.WindowEvent e) {
        };
    };
/**
 * Builds the whole window through initialize, which also loads the saved configuration and
 * redirects the standard streams to the console.
 */
public PluginAnalyzer() {
	super();
	initialize();
}
/**
 * Only passes the title to JFrame. initialize is not called, so cfg, the console redirection and
 * every component remain unset.
 */
public PluginAnalyzer(String title) {
	super(title);
}
/**
 * Lets the user pick the default working directory.
 */
public void browseButton_ActionPerformed(java.awt.event.ActionEvent event) {

	JFileChooser folder;

	// Starts the chooser in the saved working directory, or in the process's current directory
	// when none has been saved.
	if (cfg.workingDir==null) {
	    String wordir= System.getProperty("user.dir");
	    folder= new JFileChooser(wordir);
   	    }
	else {
	    folder= new JFileChooser(cfg.workingDir);
	}
   
    // Only directories can be picked, so the selection becomes the starting folder for later file
    // choosers.
    folder.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
    folder.showDialog(new JDialog(this), "Default directory");
    File Fldr= folder.getSelectedFile();
    // When nothing is chosen, cfg.workingDir and the path field stay unchanged.
    if (Fldr==null) {
          return;
    }
    else
     if (!Fldr.exists()) {
	   // A path that does not exist, for example one typed into the chooser, is reported and
	   // ignored.
	   JOptionPane.showMessageDialog(this, new StringBuffer("Directory not found:").append(Fldr.getAbsoluteFile()).toString(),"Directory Open Error",JOptionPane.WARNING_MESSAGE);
	   return;
     }
 	
      // cfg is updated at once and the field shows the same path. The Save button later reads the
      // field back into cfg.workingDir, so the two stay equal.
      cfg.workingDir= folder.getSelectedFile();
      getDefaultPath().setText(cfg.workingDir.getAbsolutePath());
}
/**
 * Each connEto wrapper forwards one event to its action and catches any Throwable. A failure then
 * prints a stack trace through handleException instead of escaping into the event dispatch thread.
 * This one serves the Statusbar menu item.
 */
private void connEtoC1(java.awt.event.ActionEvent arg1) {
	try {
		this.viewStatusBar();
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * Console toggle button on the toolbar; it shares the action of the Console menu item.
 */
private void connEtoC10(java.awt.event.ActionEvent arg1) {
	try {
		this.consoleMenuItem_ActionPerformed(arg1);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * Help button on the toolbar; it opens the same help frame as the Help Topics menu item.
 */
private void connEtoC11(java.awt.event.ActionEvent arg1) {
	try {
		this.help_TopicsMenuItem_ActionPerformed(arg1);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * About button on the toolbar.
 */
private void connEtoC12(java.awt.event.ActionEvent arg1) {
	try {
		this.showAboutBox();
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * Console check box item in the View menu.
 */
private void connEtoC13(java.awt.event.ActionEvent arg1) {
	try {
		this.consoleMenuItem_ActionPerformed(arg1);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * Open item in the File menu.
 */
private void connEtoC14(java.awt.event.ActionEvent arg1) {
	try {
		this.openPluginMenuItem_ActionPerformed(arg1);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * Runs for every selection change in the topology tree.
 */
private void connEtoC15() {
	try {
		this.jTreeTopology_TreeSelectionEvents();
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * Cluster Topology View item in the Analysis menu. It reuses the popup's handler, whose own catch
 * already reports failures.
 */
private void connEtoC16(java.awt.event.ActionEvent arg1) {
	try {
		this.connEtoM37(arg1);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * Cluster Topology View button on the toolbar.
 */
private void connEtoC17(java.awt.event.ActionEvent arg1) {
	try {
		this.connEtoM37(arg1);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * Plug-in Trace Analysis button on the toolbar; it fills and shows the analysis frame.
 */
private void connEtoC18(java.awt.event.ActionEvent arg1) {
	try {
		this.connEtoM36(arg1);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * Help Topics item in the Help menu.
 */
private void connEtoC19(java.awt.event.ActionEvent arg1) {
	try {
		this.help_TopicsMenuItem_ActionPerformed(arg1);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * About item in the Help menu.
 */
private void connEtoC2(java.awt.event.ActionEvent arg1) {
	try {
		this.showAboutBox();
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * Plug-in Trace Analysis item in the Analysis menu.
 */
private void connEtoC20(java.awt.event.ActionEvent arg1) {
	try {
		this.connEtoM36(arg1);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * Exit menu item. It passes null because the closing handler never reads its event.
 */
private void connEtoC21(java.awt.event.ActionEvent arg1) {
	try {
		this.pluginAnalyzer_WindowClosing(null);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * Window close box of the main frame.
 */
private void connEtoC22(java.awt.event.WindowEvent arg1) {
	try {
		this.pluginAnalyzer_WindowClosing(arg1);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * Close all trace files item of the trace list popup.
 */
private void connEtoC23(java.awt.event.ActionEvent arg1) {
	try {
		this.jMenuItemCloseAllTrace_ActionPerformed(arg1);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * Close trace file item of the trace list popup.
 */
private void connEtoC24(java.awt.event.ActionEvent arg1) {
	try {
		this.jMenuItemDeleteTrace_ActionPerformed(arg1);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * Close configuration file item of the configuration list popup.
 */
private void connEtoC25(java.awt.event.ActionEvent arg1) {
	try {
		this.jMenuItemCloseConf_ActionPerformed(arg1);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * Return Code radio button. connEtoC3, C5, C7, C27 and C28 do the same for the other five analysis
 * choices.
 */
private void connEtoC26(java.awt.event.ActionEvent arg1) {
	try {
		this.jRadioButtonSelected(arg1);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
private void connEtoC27(java.awt.event.ActionEvent arg1) {
	try {
		this.jRadioButtonSelected(arg1);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
private void connEtoC28(java.awt.event.ActionEvent arg1) {
	try {
		this.jRadioButtonSelected(arg1);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
private void connEtoC3(java.awt.event.ActionEvent arg1) {
	try {
		this.jRadioButtonSelected(arg1);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * Open button on the toolbar.
 */
private void connEtoC4(java.awt.event.ActionEvent arg1) {
	try {
		this.openPluginMenuItem_ActionPerformed(arg1);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
private void connEtoC5(java.awt.event.ActionEvent arg1) {
	try {
		this.jRadioButtonSelected(arg1);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * Browse button in the option dialog.
 */
private void connEtoC6(java.awt.event.ActionEvent arg1) {
	try {
		this.browseButton_ActionPerformed(arg1);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
private void connEtoC7(java.awt.event.ActionEvent arg1) {
	try {
		this.jRadioButtonSelected(arg1);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * Analyze button in the analysis frame.
 */
private void connEtoC8(java.awt.event.ActionEvent arg1) {
	try {
		this.jButtonAnalyze_ActionPerformed(arg1);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * Status bar toggle button on the toolbar.
 */
private void connEtoC9(java.awt.event.ActionEvent arg1) {
	try {
		this.viewStatusBar();
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * Clear console item in the View menu. Only the text area is emptied; the saved consoleText
 * changes at the next saveConfiguration.
 */
private void connEtoM1(java.awt.event.ActionEvent arg1) {
	try {
		this.getConsoleTextArea().setText("");
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * Hover hint for the Help menu. The matching exit handler puts back the default texts Command and
 * Help.
 */
private void connEtoM10(java.awt.event.MouseEvent event) {
	try {
		this.getStatusMsg1().setText("Help");
		this.getStatusMsg2().setText("Help Topic / About");
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
private void connEtoM11(java.awt.event.MouseEvent event) {
	try {
		this.getStatusMsg1().setText("View");
		this.getStatusMsg2().setText("Option / Clear Console / Statusbar / Console");
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * Restores the default pair Command / Help, the same texts getStatusMsg1 and getStatusMsg2 start
 * with. The other exit handlers do the same.
 */
private void connEtoM12(java.awt.event.MouseEvent event) {
	try {
		this.getStatusMsg1().setText("Command");
		this.getStatusMsg2().setText("Help");
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
private void connEtoM13(java.awt.event.MouseEvent event) {
	try {
		this.getStatusMsg1().setText("Command");
		this.getStatusMsg2().setText("Help");
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
private void connEtoM14(java.awt.event.MouseEvent event) {
	try {
		this.getStatusMsg1().setText("Command");
		this.getStatusMsg2().setText("Help");
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
private void connEtoM15(java.awt.event.MouseEvent event) {
	try {
		this.getStatusMsg1().setText("Command");
		this.getStatusMsg2().setText("Help");
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * Close all configuration files item of the popup. The handler ignores its event, so null is
 * passed.
 */
private void connEtoM16(java.awt.event.ActionEvent arg1) {
	try {
		this.jMenuItemCloseAllConf_ActionPerformed(null);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
private void connEtoM17(java.awt.event.MouseEvent event) {
	try {
		this.getStatusMsg1().setText("Exit");
		this.getStatusMsg2().setText("Exit Tool");
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
private void connEtoM18(java.awt.event.ActionEvent arg1) {
	try {
		this.jMenuItemCloseAllConf_ActionPerformed(null);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
private void connEtoM19(java.awt.event.MouseEvent event) {
	try {
		this.getStatusMsg1().setText("Command");
		this.getStatusMsg2().setText("Help");
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * Shows the option dialog, placed relative to the main window.
 */
private void connEtoM2(java.awt.event.ActionEvent arg1) {
	try {
		java.awt.Dimension dlgSize = getOptionJDialog().getPreferredSize();
		java.awt.Dimension frmSize = getSize();
		java.awt.Point loc = getLocation();
		// Places the dialog a quarter of the width difference and a sixth of the height difference
		// in from the frame's top-left corner, in screen coordinates. With a 1201 by 774 frame at
		// 0,0 and a 597 by 414 preferred size, it lands at 151,60.
		getOptionJDialog().setLocation((frmSize.width - dlgSize.width) / 4 + loc.x, (frmSize.height - dlgSize.height) / 6 + loc.y);
		// The option dialog is modal, so show blocks here until Save disposes it or the user
		// closes it.
		getOptionJDialog().show();
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
private void connEtoM20(java.awt.event.MouseEvent event) {
	try {
		this.getStatusMsg1().setText("Help Topics");
		this.getStatusMsg2().setText("Help Documents");
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
private void connEtoM21(java.awt.event.MouseEvent event) {
	try {
		this.getStatusMsg1().setText("Command");
		this.getStatusMsg2().setText("Help");
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
private void connEtoM22(java.awt.event.MouseEvent event) {
	try {
		this.getStatusMsg1().setText("About");
		this.getStatusMsg2().setText("Tool Information");
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
private void connEtoM23(java.awt.event.MouseEvent event) {
	try {
		this.getStatusMsg1().setText("Command");
		this.getStatusMsg2().setText("Help");
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
private void connEtoM24(java.awt.event.MouseEvent event) {
	try {
		this.getStatusMsg1().setText("Option");
		this.getStatusMsg2().setText("Change configuration");
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
private void connEtoM25(java.awt.event.MouseEvent event) {
	try {
		this.getStatusMsg1().setText("Command");
		this.getStatusMsg2().setText("Help");
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
private void connEtoM26(java.awt.event.MouseEvent event) {
	try {
		this.getStatusMsg1().setText("Clear Console");
		this.getStatusMsg2().setText("Clear Content in Console");
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
	
	private void connEtoM27(MouseEvent e) {
		try {
			getStatusMsg1().setText("Command");
			getStatusMsg2().setText("Help");
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	
	private void connEtoM28(MouseEvent e) {
		try {
			getStatusMsg1().setText("Status Bar");
			getStatusMsg2().setText("Hide and Show");
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	
	private void connEtoM29(MouseEvent e) {
		try {
			getStatusMsg1().setText("Command");
			getStatusMsg2().setText("Help");
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	
	/**
	 * Close all trace files item of the File menu.
	 */
	private void connEtoM3(ActionEvent e) {
		try {
			jMenuItemCloseAllTrace_ActionPerformed(null);
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	
	
	
	private void connEtoM30(MouseEvent e) {
		try {
			getStatusMsg1().setText("Console");
			getStatusMsg2().setText("Hide and Show");
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	
	private void connEtoM31(MouseEvent e) {
		try {
			getStatusMsg1().setText("Command");
			getStatusMsg2().setText("Help");
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	
	/**
	 * Close button on the toolbar. It exits through the same confirmation as the window close box.
	 */
	private void connEtoM32(ActionEvent e) {
		try {
			this.pluginAnalyzer_WindowClosing(null);
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	
	
	/**
	 * Close configuration file item of the File menu.
	 */
	private void connEtoM33(ActionEvent e) {
		try {
			jMenuItemCloseConf_ActionPerformed(null);
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	
	/**
	 * Options button on the toolbar, with the same placement rule as the View menu's Options item
	 * in connEtoM2.
	 */
	private void connEtoM34(ActionEvent e) {
		try {
			   Dimension d = getOptionJDialog().getPreferredSize();
			    Dimension d2 = this.getSize();
			    Point location = this.getLocation();
			    getOptionJDialog().setLocation((d2.width-d.width)/4+location.x, (d2.height-d.height)/6+location.y);
			getOptionJDialog().show();
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	
	
	/**
	 * Clear Console button on the toolbar.
	 */
	private void connEtoM35(ActionEvent e) {
		try {
			getConsoleTextArea().setText("");
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	
	/**
	 * Fills and shows the analysis frame for the selected traces, or for the first row when none
	 * is selected. It merges the response codes and URIs of those traces into sorted combo lists
	 * that include All, and sets the start and end spinners to the earliest first and latest last
	 * timestamp. When configTable has any rows, it also rebuilds the cluster tree and clusterTable
	 * from the last selected trace's configuration file. A parse or spinner failure ends in
	 * handleException before the frame is shown.
	 */
	private void connEtoM36(ActionEvent e) {
		try {
			  Dimension d = getJInternalFrameAnalysis().getPreferredSize();
			    Dimension d2 = this.getSize();
			    // No frame location is added here, because the analysis window is an internal
			    // frame positioned inside the desktop pane, not on the screen.
			    getJInternalFrameAnalysis().setLocation((d2.width-d.width)/4, (d2.height-d.height)/6);
			int[] selectedList = traceTable.getSelectedRows();
			// Used below only to decide whether a cluster tree is built. The tree itself comes
			// from the trace's own files, not from the configuration row.
			int configRow = this.configTable.getSelectedRow();
			Trace t=null;
			
			// With no configuration row selected, an existing first row still counts, so the tree
			// is rebuilt whenever any configuration is open.
			if(configRow<0 && this.configTable.getRowCount()>0)
				configRow=0;
			
			
			if(selectedList.length==0)
			{
				if (this.traceTable.getRowCount()<=0)
				{
					JOptionPane.showMessageDialog(this,
							"Please select a trace file",
							"Information",
							JOptionPane.INFORMATION_MESSAGE);
					return;				
				}
				// Falls back to the first trace, the same default that jButtonAnalyze and
				// resetFilters use.
				selectedList = new int[]{0};				
			}
			
			DefaultComboBoxModel m = new DefaultComboBoxModel();
			DefaultComboBoxModel m2 = new DefaultComboBoxModel();
			SortedSet sortedSet = new TreeSet();
			SortedSet sortedSet2 = new TreeSet();
			// All goes into both sets and sorts in with the real values. With codes 200 and 404
			// the list reads 200, 404, All, because digits sort before letters. jButtonAnalyze
			// later treats All as no filter.
			sortedSet2.add("All");
			sortedSet.add("All");
			
			// Placeholders only. The first pass of the loop overwrites both, and the i > 0 tests
			// keep them out of the comparison.
			first_dt = new java.util.Date();
			last_dt = new java.util.Date();

			// The date range spans all selected traces (earliest first, latest last), as the code
			// and URI lists do. t ends as the last selected trace and is reused for the cluster
			// tree below.
			for(int i=0;i<selectedList.length;i++)
			{
				 // ti.traces is in row order, so this is the Trace shown at that row.
				 t= (Trace)ti.traces.get(selectedList[i]);
				// Keeps the running bounds before this trace's values overwrite them.
				Date prevFirst = first_dt, prevLast = last_dt;
				sortedSet.addAll(t.returnCodeSet);
				sortedSet2.addAll(t.uriSet);
				
				try
				{
				// Tries the first timestamp format and falls back to the second. If the second
				// also fails, its ParseException leaves through the outer catch and the frame is
				// not shown.
				first_dt = FileTask.dateFormatterPlugin.parse(t.first);
				}catch(ParseException e1){
					first_dt = FileTask.dateFormatterPlugin2.parse(t.first);
				}
				try{
                last_dt = FileTask.dateFormatterPlugin.parse(t.last);
				}catch(ParseException e2){
				last_dt = FileTask.dateFormatterPlugin2.parse(t.last);
				}			
				// Widens the range. With trace A running 10:00 to 11:00 and B 09:30 to 10:30, the
				// second pass parses 09:30 and 10:30. It keeps 09:30 because 10:00 is not before
				// it, and restores 11:00 because 11:00 is after 10:30, giving 09:30 to 11:00.
				if (i > 0 && prevFirst.before(first_dt)) first_dt = prevFirst;
				if (i > 0 && prevLast.after(last_dt)) last_dt = prevLast;
			}
			
			java.util.Calendar ca= java.util.Calendar.getInstance();
			ca.setTime(first_dt);

		    // The year spinner model runs five years either side of the start year, with step 1.
		    yearModel1 = new SpinnerNumberModel(ca.get(ca.YEAR), //initial value
					ca.get(ca.YEAR)-5, //min
					ca.get(ca.YEAR)+5, //max
					1);              //step
		    
		    // Moves the start month spinner to the month of first_dt. Calendar.MONTH is 0-based,
		    // like the months array.
		    monthModel1.setValue(months[ca.get(ca.MONTH)]);
		    
			// SpinnerDateModel requires start <= value <= end. If the last timestamp parses
			// earlier than the first, this constructor throws and the rest of the method is
			// skipped. The step unit is one second.
			dateModel1 = new SpinnerDateModel(first_dt,
					first_dt,
					last_dt,
					java.util.Calendar.SECOND);
			
			// The editors are set below, after the models, because JSpinner.DateEditor only
			// accepts a spinner that already has a SpinnerDateModel.
			dateSpinner1.setModel(dateModel1);
			// The calendar moves to last_dt here, for the end month and year.
			ca.setTime(last_dt);
			
			dateModel2 = new SpinnerDateModel(last_dt,
					first_dt,
					last_dt,
					java.util.Calendar.SECOND);
			dateSpinner2.setModel(dateModel2);
			
			// Shows hour, minute and second, then the abbreviated month, day and four-digit year.
			dateSpinner1.setEditor(new JSpinner.DateEditor(dateSpinner1,
                    "HH:mm:ss MMM/dd/yyyy"));
			dateSpinner2.setEditor(new JSpinner.DateEditor(dateSpinner2,
                    "HH:mm:ss MMM/dd/yyyy"));
			monthModel2.setValue(months[ca.get(ca.MONTH)]);
			
			yearModel2 = new SpinnerNumberModel(ca.get(ca.YEAR), //initial value
					ca.get(ca.YEAR)-5, //min
					ca.get(ca.YEAR)+5, //max
					1);              //step
		    
			yearSpinner1.setModel(yearModel1);
		 	yearSpinner2.setModel(yearModel2);
			
			// The # pattern shows the year without a grouping separator.
			yearSpinner1.setEditor(new JSpinner.NumberEditor(yearSpinner1,"#"));
			yearSpinner2.setEditor(new JSpinner.NumberEditor(yearSpinner2,"#"));

			// TreeSet iteration gives the combo entries in natural string order without
			// duplicates, however many traces repeat a value. Every element must be a String for
			// the cast.
			for(Iterator itr  = sortedSet.iterator();itr.hasNext();)
			{
				
				m.addElement((String)itr.next());
				
			}

			for(Iterator itr  = sortedSet2.iterator();itr.hasNext();)
			{
				
				m2.addElement((String)itr.next());
				
			}
			
			// Both combos start on All, meaning no filter.
			m2.setSelectedItem("All");
			m.setSelectedItem("All");
			
			if(configRow>=0)
			{
				File cFile=null;
				// Takes the first file of the trace whose type code is 1, the one parsed as
				// configuration XML below. t is the last trace of the selection.
				for(int i=0;i<t.fileType.length;i++)
				{
					if(t.fileType[i]==1)
					{
						cFile=t.file[i];
						break;
					}
					
				}
				
				// Without such a file, the previous tree and clusterTable stay as they were.
				if(cFile!=null)
				{
					// clusterTable is shared with the topology dialog, so it is emptied before
					// this parse refills it.
					clusterTable.clear();
					rootNode = new DefaultMutableTreeNode("All Servers");
					treeModel = new DefaultTreeModel(rootNode);
					
					DocumentBuilder builder;
					DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
					// Turns off external general and parameter entities, so the parser does not
					// fetch or include entity content from outside the chosen file.
					factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
					factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
					builder = factory.newDocumentBuilder();
					Document doc1 = null;
					
					
					try {
						// Parse and XPath errors are printed by the inner catch. The tree keeps
						// whatever clusters were added before the failure.
						doc1 = builder.parse(cFile.getAbsolutePath());
						
						XPath xpath = XPathFactory.newInstance().newXPath();
						
						// Selects each ServerCluster element directly under the Config root.
						// ServerCluster elements at other depths are not read.
						javax.xml.xpath.XPathExpression xpe = xpath.compile("/Config/ServerCluster");
						
						Object o = xpe.evaluate(doc1, XPathConstants.NODESET);
						
						String parentNode = null;
						String childNode = null;
						String pNode = null;

						// Example: a ServerCluster named C1 with Server children s1 and s2 adds
						// node C1, with children s1 and s2, under All Servers, and maps C1 to
						// s1,s2 in clusterTable.
						NodeList list = (NodeList)o;
						
						for(int i =0; i<list.getLength();i++){
							DefaultMutableTreeNode b = null; 
							
							NamedNodeMap nnm = list.item(i).getAttributes();
							
							int j=0;
							// Attribute names are compared ignoring case, so both Name and name
							// count.
							for(j=0;j<nnm.getLength();j++)
							{
								if (nnm.item(j).getNodeName().compareToIgnoreCase("Name")==0)
								{
									parentNode = nnm.item(j).getNodeValue();
									
									
									b = new DefaultMutableTreeNode(parentNode);
									rootNode.add(b);
								}
							}
							
							NodeList childList = list.item(i).getChildNodes();
							
							//traverse child nodes
							for (int k = 0; k < childList.getLength(); k++)
							{
								// Only element children named Server are used. Text nodes between
								// elements also appear in getChildNodes, and this test skips them.
								if (childList.item(k).getNodeName().compareToIgnoreCase("Server")==0)
								{
									
									NamedNodeMap servernnm = childList.item(k).getAttributes();
									
									for (j=0;j<servernnm.getLength();j++)
									{
										if (servernnm.item(j).getNodeName().compareToIgnoreCase("Name")==0)
										{
											childNode = servernnm.item(j).getNodeValue();
											
											
											// Appends to any servers already listed for this
											// cluster name, keeping the comma-separated form that
											// getNumberOfServers and jButtonAnalyze split on.
											pNode = (String)clusterTable.get(parentNode);
											
											
											if(pNode != null)
											{
												clusterTable.put(parentNode,pNode+","+childNode);
											}else
											{
												clusterTable.put(parentNode,childNode);
												
											}
											
											DefaultMutableTreeNode childNode11 = new DefaultMutableTreeNode(childNode);
											
											b.add(childNode11);
											
											
										}
									}
								}
							}
						}
						
						
					}catch (Exception exc)
					{
						exc.printStackTrace();
					}
					
					// The new model is installed after the walk, so a tree that was only partly
					// built before a parse failure is still shown.
					this.getJTreeCluster().setModel(treeModel);
					this.getJTreeCluster().updateUI();
					
				}

			}
            
			// Replacing the models also drops any URI typed earlier into the editable combo.
			this.getURIComboBox().setModel(m2);
			this.getJComboBoxResponseCode().setModel(m);
			this.getJInternalFrameAnalysis().show();
			// Brings the frame to the front of the desktop so it is not hidden behind trace
			// windows.
			this.getJDesktopPane1().getDesktopManager().activateFrame(this.getJInternalFrameAnalysis());
			
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * Shows the topology dialog and fills its tree from the selected configuration, or from the
	 * first row when none is selected. It keeps the parsed ServerCluster list in
	 * selectedConfigNodeList for displayDetail. It also refills the shared clusterTable, so the
	 * cluster and server lists used by later analyses follow the last topology viewed.
	 */
	private void connEtoM37(ActionEvent e) {
		try {
			   Dimension d = getJDialogTopology().getPreferredSize();
			    Dimension d2 = this.getSize();
			    Point location = this.getLocation();
			    getJDialogTopology().setLocation((d2.width-d.width)/4+location.x, (d2.height-d.height)/6+location.y);
			// The dialog is not modal, so show returns at once and the tree fills while the dialog
			// is open. When no configuration is open, the dialog is already up when the message
			// appears.
			getJDialogTopology().show();
			int configRow;
			// configTable allows single selection only, so at most one row is read.
			configRow = this.configTable.getSelectedRow();

			
			if(configRow==-1)
			{
				if(this.configTable.getRowCount()<=0)
				{
					JOptionPane.showMessageDialog(this,
							"Please select a configuration file",
							"Information",
							JOptionPane.INFORMATION_MESSAGE);
					return;				
					
				}
				configRow=0;
			}
			
			if(configRow>=0)
			{
			
				// Reads from ci, the configuration list, unlike connEtoM36, which reads the
				// trace's own files.
				Trace t = (Trace)ci.traces.get(configRow);
				
				File cFile=null;
				// Same rule as in connEtoM36: the first file with type code 1 is the XML to parse.
				for(int i=0;i<t.fileType.length;i++)
				{
					if(t.fileType[i]==1)
					{
						cFile=t.file[i];
						break;
					}
					
				}
				
				if(cFile==null)
				{
					JOptionPane.showMessageDialog(this,
							"Please select a configuration file",
							"Information",
							JOptionPane.INFORMATION_MESSAGE);
					return;				
					
				}else
				{

				clusterTable.clear();
				rootNode2 = new DefaultMutableTreeNode("All Servers");
				treeModel2 = new DefaultTreeModel(rootNode2);
				// The fresh model is installed before parsing, so the previous topology never
				// stays on screen, even when the parse fails.
				this.getJTreeTopology().setModel(treeModel2);
				
				DocumentBuilder builder;
				DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				builder = factory.newDocumentBuilder();
				Document doc1 = null;
			
				
				try {
					doc1 = builder.parse(cFile.getAbsolutePath());
					
					XPath xpath = XPathFactory.newInstance().newXPath();
					
					javax.xml.xpath.XPathExpression xpe = xpath.compile("/Config/ServerCluster");
					
					Object o = xpe.evaluate(doc1, XPathConstants.NODESET);
					
					String pName = null;
					String childNode = null;
					String pNode = null;
					
					NodeList list = (NodeList)o;
					// Kept so displayDetail can look up the attributes of whichever node the user
					// clicks later.
					selectedConfigNodeList = list;
					

					for(int i =0; i<list.getLength();i++){
						DefaultMutableTreeNode b = null; 
						NamedNodeMap nnm = list.item(i).getAttributes();
						
						int j=0;
						for(j=0;j<nnm.getLength();j++)
						{
							if (nnm.item(j).getNodeName().compareToIgnoreCase("Name")==0)
							{
								pName = nnm.item(j).getNodeValue();

								b = new DefaultMutableTreeNode(pName);
								rootNode2.add(b);
							}
						}
						
						NodeList list1 = list.item(i).getChildNodes();
					
						//traverse child nodes
						for (int k = 0; k < list1.getLength(); k++)
						{
							if(list1.item(k).getNodeName().compareToIgnoreCase("Server")==0)
							{

								
								NamedNodeMap servernnm = list1.item(k).getAttributes();
								
								for (j=0;j<servernnm.getLength();j++)
								{
									if (servernnm.item(j).getNodeName().compareToIgnoreCase("Name")==0)
								{

									childNode = servernnm.item(j).getNodeValue();
									
									// Same append rule as in connEtoM36. pName is the most recent
									// cluster name read.
									pNode = (String)clusterTable.get(pName);
									
									if(pNode != null)
									{
										clusterTable.put(pName,pNode+","+childNode);
									}else
									{
										clusterTable.put(pName,childNode);
										
									}

									DefaultMutableTreeNode childNode11 = new DefaultMutableTreeNode(childNode);
									
									b.add(childNode11);
									
									
								}
							}
						}
					}
				}
				
			}catch (Exception exc)
			{
				exc.printStackTrace();
			}
			
			// Nodes were added to rootNode2 directly, which fires no model events. updateUI
			// rebuilds the tree's UI so the new nodes show.
			this.getJTreeTopology().updateUI();
			}
			}
			
			
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}


	/**
	 * Hover hint for the Open item of the File menu.
	 */
	private void connEtoM38(MouseEvent e) {
		try {
			getStatusMsg1().setText("Open HTTP Plugin Trace");
			getStatusMsg2().setText("WebSphere Application Server HTTP Plugin Trace Files");
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	
	private void connEtoM39(MouseEvent e) {
		try {
			getStatusMsg1().setText("Command");
			getStatusMsg2().setText("Help");
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	
	/**
	 * Pushes the typed line count into the slider. JSlider keeps values inside its range, 0 to 100
	 * here, and any value change fires connEtoM6, which writes the slider value back. Typing 250
	 * therefore leaves 100 in the field when the slider was not already at 100.
	 */
	private void connEtoM4() {
		try {
			this.getLinesJSlider().setValue(Integer.parseInt(this.getLinesJTextField().getText()));
		} catch (Throwable ivjExc) {
			// An empty field, as after deleting every digit, is left alone without a warning.
			if(this.getLinesJTextField().getText().length()==0)
				return;
			
			
			if(ivjExc instanceof java.lang.NumberFormatException)
			{
				// Non-numeric text such as 12a is reported and cleared, so the user can type
				// again.
				JOptionPane.showMessageDialog(this,"Invalid Number : "+this.getLinesJTextField().getText(),"Invalid ratio",JOptionPane.WARNING_MESSAGE);
				this.getLinesJTextField().setText("");
			}else
			handleException(ivjExc);
		}
	}
	
	/**
	 * Reset button of the analysis frame. It selects STATS List, sets both combos to All, and puts
	 * the date spinners back to the range computed when the frame was last filled.
	 */
	private void connEtoM40(ActionEvent e) {
		try {
			this.getJRadioButtonStats().setSelected(true);
			this.getJComboBoxResponseCode().setSelectedItem("All");
			this.getURIComboBox().setSelectedItem("All");
			
			// Uses first_dt and last_dt, so connEtoM36 or resetFilters must already have built
			// dateModel1 and dateModel2.
			dateModel1.setValue(first_dt);
			dateModel2.setValue(last_dt);
				
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	
	/**
	 * Fills only the response code and URI lists from the selected traces, without an All entry,
	 * dates or cluster tree, and shows the analysis frame. Unlike connEtoM36, it asks for a
	 * selection instead of falling back to the first row.
	 */
	private void connEtoM41(ActionEvent e) {
		try {
			Dimension d = this.getJInternalFrameAnalysis().getPreferredSize();
		    Dimension d2 = this.getSize();
		    Point location = this.getLocation();
		    this.getJInternalFrameAnalysis().setLocation((d2.width-d.width)/4+location.x, (d2.height-d.height)/6+location.y);
		    
		    int[] selectedList = traceTable.getSelectedRows();
		    Trace t = null;
			if(selectedList.length==0)
			{
					JOptionPane.showMessageDialog(this,
							"Please select a trace file",
							"Information",
							JOptionPane.INFORMATION_MESSAGE);
					return;				
			}
			
			DefaultComboBoxModel m = new DefaultComboBoxModel();
			DefaultComboBoxModel m2 = new DefaultComboBoxModel();
			SortedSet sortedSet = new TreeSet();
			SortedSet sortedSet2 = new TreeSet();
			for(int i=0;i<selectedList.length;i++)
			{
				 t= (Trace)ti.traces.get(selectedList[i]);
				sortedSet.addAll(t.returnCodeSet);
				sortedSet2.addAll(t.uriSet);
			}
			
			for(Iterator itr  = sortedSet.iterator();itr.hasNext();)
			{
				
				m.addElement((String)itr.next());
				
			}

			for(Iterator itr  = sortedSet2.iterator();itr.hasNext();)
			{
				
				m2.addElement((String)itr.next());
				
			}
			
			this.getURIComboBox().setModel(m2);
			this.getJComboBoxResponseCode().setModel(m);
			this.getJInternalFrameAnalysis().show();
				
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}

	}
	
	
	/**
	 * Close button of the analysis frame. It only hides the frame, so the frame and its filter
	 * choices remain for the next time it is shown.
	 */
	private void connEtoM42(ActionEvent e) {
		try {
		this.getJInternalFrameAnalysis().setVisible(false);	
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}

	}
	
	
	/**
	 * Save button of the option dialog. It copies each control into cfg and closes the dialog.
	 * Fields are written in order, so non-numeric lines text stops the method at parseInt after
	 * the look-and-feel, thread, verbose and save values are stored, and the dialog stays open.
	 */
	private void connEtoM5(ActionEvent e) {
		try {
			// The codes 0, 1 and 2 match the switch in initialize that restores Metal, Motif or
			// System at the next start.
			if(this.getMetalRadioButton().isSelected())
				cfg.lookAndFeel=0;
			
			if(this.getMotifRadioButton().isSelected())
				cfg.lookAndFeel=1;

			if(this.getSystemRadioButton().isSelected())
				cfg.lookAndFeel=2;
			
			// Stored even though the thread check box is hidden, so it keeps its loaded value.
			cfg.sameThread=this.getThreadCheckBox().isSelected();
			
			cfg.verbose=this.getVerboseCheckBox().isSelected();
			cfg.save=this.getSaveCheckBox().isSelected();
			cfg.lines=Integer.parseInt(this.getLinesJTextField().getText());
			// Takes whatever path is in the field, which need not exist, unlike a path chosen
			// through Browse.
			cfg.workingDir = new File(this.getDefaultPath().getText());
			
			this.getOptionJDialog().dispose();
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}

	}
	
	/**
	 * Writes the slider value into the text field. Together with connEtoM4, this keeps both
	 * controls showing the same number.
	 */
	private void connEtoM6(javax.swing.event.ChangeEvent e) {
		try {
			this.getLinesJTextField().setText(String.valueOf(this.getLinesJSlider().getValue()));
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}

	}
	
	private void connEtoM7(ActionEvent e) {
		try {
			jMenuItemDeleteTrace_ActionPerformed(null);
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	
	
	
	private void connEtoM8(MouseEvent e) {
		try {
			getStatusMsg1().setText("File");
			getStatusMsg2().setText("Open File / Exit");
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	
	
	private void connEtoM9(MouseEvent e) {
		try {
			getStatusMsg1().setText("Analysis");
			getStatusMsg2().setText("Delay / Request Response / Method Duration");
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	
	/**
	 * Flips the console frame between iconified and normal. A veto from the frame is only printed.
	 */
	public void consoleMenuItem_ActionPerformed(ActionEvent e) {
		try
		{
			this.getConsoleFrame().setIcon(!this.getConsoleFrame().isIcon());
		}catch (java.beans.PropertyVetoException pve)
		{
			pve.printStackTrace();
		}
	}
	
	/**
	 * Shows the stored summary text of the configuration at the given row and scrolls to its top.
	 * A negative row, meaning no selection, does nothing.
	 */
	public void displayConfigSummary(int row)
	{
		if (row<0)
			return;
		
		Trace t = (Trace)ci.traces.get(row);
		this.getConfigDetailTextPane().setText(t.xsummary);
		this.getConfigDetailTextPane().setCaretPosition(0);
	}
	

	/**
	 * Fills the property table with every attribute of the cluster or server whose Name matches
	 * sel, ignoring case. Each ServerCluster is checked first against its own Name and then
	 * through its Server children. A name used by both a cluster and a server, or by servers in
	 * two clusters, therefore adds rows from all of them. The first column's header tells whether
	 * the last match was a cluster or a server.
	 */
	public void displayDetail(String sel)
	{
		int i;
		String detail = new String();
		NamedNodeMap nnm =null;
		// A fresh two-column model for each call, so rows from the previous selection never
		// remain. The table switches to it only at the end.
		tableModel = new DefaultTableModel(0,2);
		// Needs selectedConfigNodeList from connEtoM37. The topology tree that triggers this
		// method is filled only there.
		for(i=0;i<selectedConfigNodeList.getLength();i++)
		{
			nnm=null;
			nnm = selectedConfigNodeList.item(i).getAttributes();
			int j=0;
			for(j=0;j<nnm.getLength();j++)
			{
				// Selecting the root node All Servers matches no element unless one is named that
				// way, so the table ends empty.
				if (nnm.item(j).getNodeName().compareToIgnoreCase("Name")==0 && nnm.item(j).getNodeValue().compareToIgnoreCase(sel)==0)
				{
					nnm.item(j).getNodeValue();
					// The inner loop restarts j at 0, so every attribute of the element, Name
					// included, becomes a row. For example, Name=s1 plus one more attribute gives
					// two rows.
					for (j=0; j<nnm.getLength();j++)
					{
						detail=detail+
								nnm.item(j).getNodeName()+"="+nnm.item(j).getNodeValue()+"\n";
						
						Vector v = new Vector();
						v.addElement(nnm.item(j).getNodeName());
						v.addElement(nnm.item(j).getNodeValue());
						
						tableModel.addRow(v);
						
					}
					// Both columns are taken out and added back with the first one renamed,
					// keeping the order name then value.
					this.getPropertyTable().removeColumn(this.getTableColumn1());
					this.getPropertyTable().removeColumn(this.getTableColumn2());
					this.getTableColumn1().setHeaderValue("Cluster Property");
					this.getPropertyTable().addColumn(this.getTableColumn1());
					this.getPropertyTable().addColumn(this.getTableColumn2());
					
					break;
				}
			}
			// Server children are searched even when the cluster itself matched.
			NodeList list2 = selectedConfigNodeList.item(i).getChildNodes();
			
			//traverse child nodes
			for (int k = 0; k < list2.getLength(); k++)
			{
				if(list2.item(k).getNodeName().compareToIgnoreCase("Server")==0)
				{

					
					NamedNodeMap nnm2 = list2.item(k).getAttributes();
					
					for (j=0;j<nnm2.getLength();j++)
					{
						if(nnm2.item(j).getNodeName().compareToIgnoreCase("Name")==0 && nnm2.item(j).getNodeValue().compareToIgnoreCase(sel)==0)	
						{
							nnm2.item(j).getNodeValue();
							for (j=0; j<nnm2.getLength();j++)
						{
							detail=detail+
									nnm2.item(j).getNodeName()+"="+nnm2.item(j).getNodeValue()+"\n";
							
							Vector v = new Vector();
							v.addElement(nnm2.item(j).getNodeName());
							v.addElement(nnm2.item(j).getNodeValue());
							
							tableModel.addRow(v);
							
							}
							this.getPropertyTable().removeColumn(this.getTableColumn1());
							this.getPropertyTable().removeColumn(this.getTableColumn2());
							this.getTableColumn1().setHeaderValue("Server Property");
							this.getPropertyTable().addColumn(this.getTableColumn1());
							this.getPropertyTable().addColumn(this.getTableColumn2());

							break;
						}
				}
			}
			}
		}
		
		// autoCreateColumnsFromModel is off, so setting the model keeps the two fixed columns and
		// only swaps the rows.
		this.getPropertyTable().setModel(tableModel);
		
	}

    /**
     * Shows the stored summary of the trace at the given row of traceTable and scrolls to its top.
     * A negative index does nothing.
     */
    public void displaySummary(int index) {
        if (index < 0) return;
        Trace t = (Trace)ti.traces.get(index);
        getDetailTextPane().setText(t.summary);
        getDetailTextPane().setCaretPosition(0);
    }

    public void exitMenuItem_ActionPerformed() {
    }

    /**
     * Menu and button icons are loaded from the root of the classpath by getResource. Each getter
     * builds its component once and returns the cached one after that.
     */
    private JMenuItem getAbout_BoxMenuItem() {
        if (ivjAbout_BoxMenuItem == null) {
            try {
                ivjAbout_BoxMenuItem = new JMenuItem();
                ivjAbout_BoxMenuItem.setName("About_BoxMenuItem");
                ivjAbout_BoxMenuItem.setIcon(new ImageIcon(getClass().getResource("/about.gif")));
                ivjAbout_BoxMenuItem.setMnemonic('A');
                ivjAbout_BoxMenuItem.setText("About");
            } catch (java.lang.Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjAbout_BoxMenuItem;
    }

    /**
     * Analysis menu with two entries: trace analysis and the cluster topology view.
     */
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

    /**
     * Option dialog body with a null layout, so each child is placed by its own setBounds.
     * Building it runs the getters that read cfg, so cfg must already be loaded.
     */
    private JPanel getBasic() {
        if (ivjBasic == null) {
            try {
                ivjBasic = new JPanel();
                ivjBasic.setName("Basic");
                ivjBasic.setLayout(null);
                // getBasic() here returns the field assigned just above; it does not build another
                // panel.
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

    /**
     * Right-click menu for the configuration table, handed to PopupListener in
     * getConfigTableFrame.
     */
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
                // Vertical split with the list above the detail pane and the divider 100 pixels
                // from the top.
                ivjConfigSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
                ivjConfigSplitPane.setName("ConfigSplitPane");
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

    /**
     * Builds the configuration list frame and, inside it, configTable with its model over ci, its
     * popup menu and a selection listener. configTable stays null until this getter runs, which
     * happens when getJDesktopPane1 is built.
     */
    private JInternalFrame getConfigTableFrame() {
        if (ivjConfigTableFrame == null) {
            try {
                ivjConfigTableFrame = new JInternalFrame();
                ivjConfigTableFrame.setName("ConfigTableFrame");
                ivjConfigTableFrame.setTitle("Configuration List");
                ivjConfigTableFrame.setIconifiable(true);
                ivjConfigTableFrame.setVisible(true);
                ivjConfigTableFrame.setFrameIcon(new ImageIcon(getClass().getResource("/configuration.gif")));
                ivjConfigTableFrame.setBounds(4, 23, 702, 179);
                ivjConfigTableFrame.setMaximizable(true);
                ivjConfigTableFrame.setResizable(true);
                getConfigTableFrame().setContentPane(getConfigJInternalFrameContentPane());
                configTable = new JTable();
                // Single selection limits connEtoM37 and displayConfigSummary to one row.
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
                        // Skips intermediate events while a drag-selection is still changing, so
                        // the summary is set once per settled selection.
                        if (e.getValueIsAdjusting()) return;
                        ListSelectionModel selectionModel = (ListSelectionModel)e.getSource();

                        if (selectionModel.isSelectionEmpty()) {
                        } else {
                            // Shows the lowest selected row; with single selection, that is the
                            // only one.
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

    /**
     * Console window at the bottom of the desktop. consoleMenuItem_ActionPerformed iconifies and
     * restores it.
     */
    private JInternalFrame getConsoleFrame() {
        if (ivjConsoleFrame == null) {
            try {
                ivjConsoleFrame = new JInternalFrame();
                ivjConsoleFrame.setName("ConsoleFrame");
                ivjConsoleFrame.setTitle("Console");
                ivjConsoleFrame.setIconifiable(true);
                ivjConsoleFrame.setVisible(true);
                ivjConsoleFrame.setIcon(false);
                ivjConsoleFrame.setFrameIcon(new ImageIcon(getClass().getResource("/console_view.gif")));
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

    /**
     * Starts checked, matching the visible console. The action toggles the frame's iconified state
     * without reading the check mark.
     */
    private JCheckBoxMenuItem getConsoleMenuItem() {
        if (ivjConsoleMenuItem == null) {
            try {
                ivjConsoleMenuItem = new JCheckBoxMenuItem();
                ivjConsoleMenuItem.setName("ConsoleMenuItem");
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

    /**
     * Read-only. Text arrives only through the ConsolePrintStream set up in initialize and from
     * cfg.consoleText.
     */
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

    /**
     * Shows cfg.workingDir when built, which needs cfg loaded with workingDir set. After that, the
     * Browse and Save actions keep the field and cfg in step.
     */
    private JTextField getDefaultPath() {
        if (ivjDefaultPath == null) {
            try {
                ivjDefaultPath = new JTextField();
                ivjDefaultPath.setName("DefaultPath");
                ivjDefaultPath.setBounds(146, 36, 281, 25);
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

    /**
     * Returns the keyword property named after the segment with .entry added, for example
     * seg.entry for seg. Returns null when no keywords are loaded or the key is absent.
     */
    public String getEntryKeyword(String trc_seg) {
        if (keywords == null) return null;
        return keywords.getProperty(trc_seg + ".entry");
    }

    /**
     * Same lookup with the .exit suffix.
     */
    public String getExitKeyword(String trc_seg) {
        if (keywords == null) return null;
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

    /**
     * File menu in groups: open, then the two trace close items, then the two configuration close
     * items, then Exit.
     */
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

    /**
     * Toolbar buttons are fixed at 27 by 27 pixels through their minimum, preferred and maximum
     * sizes, so the toolbar does not stretch them.
     */
    private JButton getJButtonHelp() {
        if (ivjJButtonHelp == null) {
            try {
                ivjJButtonHelp = new JButton();
                ivjJButtonHelp.setName("JButton1");
                ivjJButtonHelp.setToolTipText("Help");
                ivjJButtonHelp.setText("");
                ivjJButtonHelp.setMaximumSize(new java.awt.Dimension(27, 27));
                ivjJButtonHelp.setIcon(new ImageIcon(getClass().getResource("/help.gif")));
                ivjJButtonHelp.setPreferredSize(new java.awt.Dimension(27, 27));
                ivjJButtonHelp.setMinimumSize(new java.awt.Dimension(27, 27));
            } catch (java.lang.Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjJButtonHelp;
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
	/**
	 * Return the JButtonClear property value.
	 * @return javax.swing.JButton
	 */
	private javax.swing.JButton getJButtonClear() {
		if (ivjJButtonClear == null) {
			try {
				ivjJButtonClear = new javax.swing.JButton();
				ivjJButtonClear.setName("JButtonClear");
				ivjJButtonClear.setToolTipText("Clear Console");
				ivjJButtonClear.setText("");
				ivjJButtonClear.setMaximumSize(new java.awt.Dimension(27, 27));
				ivjJButtonClear.setIcon(new javax.swing.ImageIcon(getClass().getResource("/clear.gif")));
				ivjJButtonClear.setPreferredSize(new java.awt.Dimension(27, 27));
				ivjJButtonClear.setMinimumSize(new java.awt.Dimension(27, 27));
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJButtonClear;
	}
	/**
	 * Return the JButtonClose property value.
	 * @return javax.swing.JButton
	 */
	private javax.swing.JButton getJButtonClose() {
		if (ivjJButtonClose == null) {
			try {
				ivjJButtonClose = new javax.swing.JButton();
				ivjJButtonClose.setName("JButtonClose");
				ivjJButtonClose.setToolTipText("Exit");
				ivjJButtonClose.setText("");
				ivjJButtonClose.setMaximumSize(new java.awt.Dimension(27, 27));
				ivjJButtonClose.setIcon(new javax.swing.ImageIcon(getClass().getResource("/close.gif")));
				ivjJButtonClose.setPreferredSize(new java.awt.Dimension(27, 27));
				ivjJButtonClose.setMinimumSize(new java.awt.Dimension(27, 27));
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJButtonClose;
	}
	/**
	 * Return the JButtonOpen property value.
	 * @return javax.swing.JButton
	 */
	private javax.swing.JButton getJButtonOpen() {
		if (ivjJButtonOpen == null) {
			try {
				ivjJButtonOpen = new javax.swing.JButton();
				ivjJButtonOpen.setName("JButtonOpen");
				ivjJButtonOpen.setToolTipText("Open plugin trace and configuration file");
				ivjJButtonOpen.setText("");
				ivjJButtonOpen.setMaximumSize(new java.awt.Dimension(27, 27));
				ivjJButtonOpen.setIcon(new javax.swing.ImageIcon(getClass().getResource("/detail.gif")));
				ivjJButtonOpen.setPreferredSize(new java.awt.Dimension(27, 27));
				ivjJButtonOpen.setMinimumSize(new java.awt.Dimension(27, 27));
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJButtonOpen;
	}
	/**
	 * Return the JButtonOptions property value.
	 * @return javax.swing.JButton
	 */
	private javax.swing.JButton getJButtonOptions() {
		if (ivjJButtonOptions == null) {
			try {
				ivjJButtonOptions = new javax.swing.JButton();
				ivjJButtonOptions.setName("JButtonOptions");
				ivjJButtonOptions.setToolTipText("Options");
				ivjJButtonOptions.setText("");
				ivjJButtonOptions.setMaximumSize(new java.awt.Dimension(27, 27));
				ivjJButtonOptions.setIcon(new javax.swing.ImageIcon(getClass().getResource("/options.gif")));
				ivjJButtonOptions.setPreferredSize(new java.awt.Dimension(27, 27));
				ivjJButtonOptions.setMinimumSize(new java.awt.Dimension(27, 27));
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJButtonOptions;
	}
	/**
	 * Return the JButtonReset property value.
	 * @return javax.swing.JButton
	 */
	private javax.swing.JButton getJButtonReset() {
		if (ivjJButtonReset == null) {
			try {
				ivjJButtonReset = new javax.swing.JButton();
				ivjJButtonReset.setName("JButtonReset");
				ivjJButtonReset.setText("Reset");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJButtonReset;
	}
	/**
	 * Return the JCheckBoxReset property value.
	 * @return javax.swing.JCheckBox
	 */
	private javax.swing.JCheckBox getJCheckBoxReset() {
		if (ivjJCheckBoxReset == null) {
			try {
				ivjJCheckBoxReset = new javax.swing.JCheckBox();
				ivjJCheckBoxReset.setName("JCheckBoxReset");
				ivjJCheckBoxReset.setToolTipText("Reset filters when Analysis Criteria is changed");
				// Starts checked, so each analysis choice resets the date range and both combos
				// through resetFilters.
				ivjJCheckBoxReset.setSelected(true);
				ivjJCheckBoxReset.setText("Reset filters");
				ivjJCheckBoxReset.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJCheckBoxReset;
	}
	/**
	 * Return the JComboBoxResponseCode property value.
	 * @return javax.swing.JComboBox
	 */
	private javax.swing.JComboBox getJComboBoxResponseCode() {
		if (ivjJComboBoxResponseCode == null) {
			try {
				ivjJComboBoxResponseCode = new javax.swing.JComboBox();
				ivjJComboBoxResponseCode.setName("JComboBoxResponseCode");
				// Starts disabled. jRadioButtonSelected enables it only for the Request and Return
				// Code analyses.
				ivjJComboBoxResponseCode.setEnabled(false);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJComboBoxResponseCode;
	}
	/**
	 * Return the JDesktopPane1 property value.
	 * @return javax.swing.JDesktopPane
	 */
		javax.swing.JDesktopPane getJDesktopPane1() {
			// Adding the frames builds them, including traceTable and configTable. The analysis
			// frame is added but stays hidden until connEtoM36 shows it.
			if (ivjJDesktopPane1 == null) {
				try {
					ivjJDesktopPane1 = new javax.swing.JDesktopPane();
					ivjJDesktopPane1.setName("JDesktopPane1");
					getJDesktopPane1().add(getConsoleFrame(), getConsoleFrame().getName());
					getJDesktopPane1().add(getTraceTableFrame(), getTraceTableFrame().getName());
					getJDesktopPane1().add(getConfigTableFrame(), getConfigTableFrame().getName());
					getJDesktopPane1().add(getJInternalFrameAnalysis(), getJInternalFrameAnalysis().getName());
				} catch (java.lang.Throwable ivjExc) {
					handleException(ivjExc);
				}
		}
		return ivjJDesktopPane1;
	}
	/**
	 * Gives LookAndFeelListener the option dialog to refresh, building the dialog if needed.
	 */
	public java.awt.Container getJDialog()
	{
		return getOptionJDialog();
	}
	/**
	 * Return the JDialogContentPane property value.
	 * @return javax.swing.JPanel
	 */
	private javax.swing.JPanel getJDialogContentPane() {
		if (ivjJDialogContentPane == null) {
			try {
				ivjJDialogContentPane = new javax.swing.JPanel();
				ivjJDialogContentPane.setName("JDialogContentPane");
				ivjJDialogContentPane.setLayout(new java.awt.BorderLayout());
				getJDialogContentPane().add(getJScrollPaneTable(), "East");
				getJDialogContentPane().add(getJScrollPaneTopology(), "Center");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJDialogContentPane;
	}
	/**
	 * Return the JDialogContentPane1 property value.
	 * @return javax.swing.JPanel
	 */
	private javax.swing.JPanel getJDialogContentPane1() {
		if (ivjJDialogContentPane1 == null) {
			try {
				ivjJDialogContentPane1 = new javax.swing.JPanel();
				ivjJDialogContentPane1.setName("JDialogContentPane1");
				ivjJDialogContentPane1.setLayout(new java.awt.BorderLayout());
				getJDialogContentPane1().add(getJPanelButton(), "South");
				getJDialogContentPane1().add(getJPanelOption(), "East");
				getJDialogContentPane1().add(getJPanelTree(), "Center");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJDialogContentPane1;
	}
	/**
	 * Return the JDialogTopology property value.
	 * @return javax.swing.JDialog
	 */
	private javax.swing.JDialog getJDialogTopology() {
		// Topology window with the tree in the centre and the property table on the east side.
		// Closing disposes it, and connEtoM37 shows the same cached dialog again next time.
		if (ivjJDialogTopology == null) {
			try {
				ivjJDialogTopology = new javax.swing.JDialog();
				ivjJDialogTopology.setName("JDialogTopology");
				ivjJDialogTopology.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
				ivjJDialogTopology.setBounds(793, 873, 676, 494);
				ivjJDialogTopology.setTitle("Cluster Topology View");
				getJDialogTopology().setContentPane(getJDialogContentPane());
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJDialogTopology;
	}
	/**
	 * Returns this frame for LookAndFeelListener's updateComponentTreeUI calls.
	 */
	public java.awt.Container getJFrame() {
		return this;
	}
	/**
	 * Return the JFrameContentPane property value.
	 * @return javax.swing.JPanel
	 */
	private javax.swing.JPanel getJFrameContentPane() {
		// Toolbar north, desktop centre, status bar south.
		if (ivjJFrameContentPane == null) {
			try {
				ivjJFrameContentPane = new javax.swing.JPanel();
				ivjJFrameContentPane.setName("JFrameContentPane");
				ivjJFrameContentPane.setLayout(new java.awt.BorderLayout());
				getJFrameContentPane().add(getStatusBarPane(), "South");
				getJFrameContentPane().add(getPluginAnalyzerPane(), "Center");
				getJFrameContentPane().add(getJToolBar1(), "North");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJFrameContentPane;
	}
	/**
	 * Return the JInternalFrameAnalysis property value.
	 * @return javax.swing.JInternalFrame
	 */
	private javax.swing.JInternalFrame getJInternalFrameAnalysis() {
		// Internal analysis window: buttons south, filters east, cluster tree centre. It is not
		// visible until connEtoM36 shows it.
		if (ivjJInternalFrameAnalysis == null) {
			try {
				ivjJInternalFrameAnalysis = new javax.swing.JInternalFrame();
				ivjJInternalFrameAnalysis.setName("JInternalFrameAnalysis");
				ivjJInternalFrameAnalysis.setSelected(false);
				ivjJInternalFrameAnalysis.setResizable(true);
				ivjJInternalFrameAnalysis.setIconifiable(true);
				ivjJInternalFrameAnalysis.setBounds(385, 7, 739, 548);
				ivjJInternalFrameAnalysis.setTitle("Analysis");
				getJInternalFrameAnalysis().setContentPane(getJDialogContentPane1());
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJInternalFrameAnalysis;
	}
	/**
	 * Return the JInternalFrameContentPane property value.
	 * @return javax.swing.JPanel
	 */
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
	/**
	 * Return the JInternalFrameContentPane1 property value.
	 * @return javax.swing.JPanel
	 */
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
	/**
	 * Return the JLabel11 property value.
	 * @return javax.swing.JLabel
	 */
	private javax.swing.JLabel getJLabel11() {
		if (ivjJLabel11 == null) {
			try {
				ivjJLabel11 = new javax.swing.JLabel();
				ivjJLabel11.setName("JLabel11");
				ivjJLabel11.setText("Default directory");
				ivjJLabel11.setBounds(40, 36, 104, 25);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJLabel11;
	}
	/**
	 * Return the JLabel2 property value.
	 * @return javax.swing.JLabel
	 */
	private javax.swing.JLabel getJLabel2() {
		if (ivjJLabel2 == null) {
			try {
				ivjJLabel2 = new javax.swing.JLabel();
				ivjJLabel2.setName("JLabel2");
				ivjJLabel2.setText("Number of lines to display");
				ivjJLabel2.setBounds(40, 90, 167, 14);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJLabel2;
	}
	/**
	 * Return the JLabel3 property value.
	 * @return javax.swing.JLabel
	 */
	private javax.swing.JLabel getJLabel3() {
		if (ivjJLabel3 == null) {
			try {
				ivjJLabel3 = new javax.swing.JLabel();
				ivjJLabel3.setName("JLabel3");
				ivjJLabel3.setText("Cluster/Member");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJLabel3;
	}
	/**
	 * Return the JLabel4 property value.
	 * @return javax.swing.JLabel
	 */
	private javax.swing.JLabel getJLabel4() {
		if (ivjJLabel4 == null) {
			try {
				ivjJLabel4 = new javax.swing.JLabel();
				ivjJLabel4.setName("JLabel4");
				ivjJLabel4.setText("Start");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJLabel4;
	}
	/**
	 * Return the JLabel41 property value.
	 * @return javax.swing.JLabel
	 */
	private javax.swing.JLabel getJLabel41() {
		if (ivjJLabel41 == null) {
			try {
				ivjJLabel41 = new javax.swing.JLabel();
				ivjJLabel41.setName("JLabel41");
				ivjJLabel41.setText("Timestamp");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJLabel41;
	}
	/**
	 * Return the JLabel5 property value.
	 * @return javax.swing.JLabel
	 */
	private javax.swing.JLabel getJLabel5() {
		if (ivjJLabel5 == null) {
			try {
				ivjJLabel5 = new javax.swing.JLabel();
				ivjJLabel5.setName("JLabel5");
				ivjJLabel5.setText("End");
				ivjJLabel5.setHorizontalAlignment(javax.swing.JLabel.LEFT);
				ivjJLabel5.setHorizontalTextPosition(javax.swing.JLabel.LEFT);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJLabel5;
	}
	/**
	 * Return the JLabel6 property value.
	 * @return javax.swing.JLabel
	 */
	private javax.swing.JLabel getJLabel6() {
		if (ivjJLabel6 == null) {
			try {
				ivjJLabel6 = new javax.swing.JLabel();
				ivjJLabel6.setName("JLabel6");
				ivjJLabel6.setText("URI");
				ivjJLabel6.setEnabled(false);
				ivjJLabel6.setHorizontalAlignment(javax.swing.JLabel.LEFT);
				ivjJLabel6.setHorizontalTextPosition(javax.swing.JLabel.LEFT);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJLabel6;
	}
	/**
	 * Return the JLabel7 property value.
	 * @return javax.swing.JLabel
	 */
	private javax.swing.JLabel getJLabel7() {
		if (ivjJLabel7 == null) {
			try {
				ivjJLabel7 = new javax.swing.JLabel();
				ivjJLabel7.setName("JLabel7");
				ivjJLabel7.setText("HTTP Response Code");
				ivjJLabel7.setEnabled(false);
				ivjJLabel7.setHorizontalAlignment(javax.swing.JLabel.LEFT);
				ivjJLabel7.setHorizontalTextPosition(javax.swing.JLabel.LEFT);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJLabel7;
	}
	/**
	 * Return the JMenuItemAnalysis property value.
	 * @return javax.swing.JMenuItem
	 */
	private javax.swing.JMenuItem getJMenuItemAnalysis() {
		if (ivjJMenuItemAnalysis == null) {
			try {
				ivjJMenuItemAnalysis = new javax.swing.JMenuItem();
				ivjJMenuItemAnalysis.setName("JMenuItemAnalysis");
				ivjJMenuItemAnalysis.setIcon(new javax.swing.ImageIcon(getClass().getResource("/analysis_view.gif")));
				ivjJMenuItemAnalysis.setMnemonic('t');
				ivjJMenuItemAnalysis.setText("Plug-in Trace Analysis");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJMenuItemAnalysis;
	}
	/**
	 * Return the JMenuItemAnalysis1 property value.
	 * @return javax.swing.JMenuItem
	 */
	private javax.swing.JMenuItem getJMenuItemAnalysis1() {
		if (ivjJMenuItemAnalysis1 == null) {
			try {
				ivjJMenuItemAnalysis1 = new javax.swing.JMenuItem();
				ivjJMenuItemAnalysis1.setName("JMenuItemAnalysis1");
				ivjJMenuItemAnalysis1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/analysis_view.gif")));
				ivjJMenuItemAnalysis1.setMnemonic('t');
				ivjJMenuItemAnalysis1.setText("Plug-in Trace Analysis");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJMenuItemAnalysis1;
	}
	/**
	 * Return the JMenuItemCloseAllConf property value.
	 * @return javax.swing.JMenuItem
	 */
	private javax.swing.JMenuItem getJMenuItemCloseAllConf() {
		if (ivjJMenuItemCloseAllConf == null) {
			try {
				ivjJMenuItemCloseAllConf = new javax.swing.JMenuItem();
				ivjJMenuItemCloseAllConf.setName("JMenuItemCloseAllConf");
				ivjJMenuItemCloseAllConf.setText("Close all configuration files");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJMenuItemCloseAllConf;
	}
	/**
	 * Return the JMenuItemCloseAllConf1 property value.
	 * @return javax.swing.JMenuItem
	 */
	private javax.swing.JMenuItem getJMenuItemCloseAllConf1() {
		if (ivjJMenuItemCloseAllConf1 == null) {
			try {
				ivjJMenuItemCloseAllConf1 = new javax.swing.JMenuItem();
				ivjJMenuItemCloseAllConf1.setName("JMenuItemCloseAllConf1");
				ivjJMenuItemCloseAllConf1.setText("Close all configuration files");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJMenuItemCloseAllConf1;
	}
	/**
	 * Return the JMenuItemCloseAllTrace property value.
	 * @return javax.swing.JMenuItem
	 */
	private javax.swing.JMenuItem getJMenuItemCloseAllTrace() {
		if (ivjJMenuItemCloseAllTrace == null) {
			try {
				ivjJMenuItemCloseAllTrace = new javax.swing.JMenuItem();
				ivjJMenuItemCloseAllTrace.setName("JMenuItemCloseAllTrace");
				ivjJMenuItemCloseAllTrace.setText("Close all trace files");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJMenuItemCloseAllTrace;
	}
	/**
	 * Return the JMenuItemCloseAllTrace1 property value.
	 * @return javax.swing.JMenuItem
	 */
	private javax.swing.JMenuItem getJMenuItemCloseAllTrace1() {
		if (ivjJMenuItemCloseAllTrace1 == null) {
			try {
				ivjJMenuItemCloseAllTrace1 = new javax.swing.JMenuItem();
				ivjJMenuItemCloseAllTrace1.setName("JMenuItemCloseAllTrace1");
				ivjJMenuItemCloseAllTrace1.setText("Close all trace files");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJMenuItemCloseAllTrace1;
	}
	/**
	 * Return the JMenuItemCloseConf property value.
	 * @return javax.swing.JMenuItem
	 */
	private javax.swing.JMenuItem getJMenuItemCloseConf() {
		if (ivjJMenuItemCloseConf == null) {
			try {
				ivjJMenuItemCloseConf = new javax.swing.JMenuItem();
				ivjJMenuItemCloseConf.setName("JMenuItemCloseConf");
				ivjJMenuItemCloseConf.setText("Close configuration file");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJMenuItemCloseConf;
	}
	/**
	 * Return the JMenuItemCloseConf1 property value.
	 * @return javax.swing.JMenuItem
	 */
	private javax.swing.JMenuItem getJMenuItemCloseConf1() {
		if (ivjJMenuItemCloseConf1 == null) {
			try {
				ivjJMenuItemCloseConf1 = new javax.swing.JMenuItem();
				ivjJMenuItemCloseConf1.setName("JMenuItemCloseConf1");
				ivjJMenuItemCloseConf1.setText("Close configuration file");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJMenuItemCloseConf1;
	}
	/**
	 * Return the JMenuItemConfig property value.
	 * @return javax.swing.JMenuItem
	 */
	private javax.swing.JMenuItem getJMenuItemConfig() {
		if (ivjJMenuItemConfig == null) {
			try {
				ivjJMenuItemConfig = new javax.swing.JMenuItem();
				ivjJMenuItemConfig.setName("JMenuItemConfig");
				ivjJMenuItemConfig.setIcon(new javax.swing.ImageIcon(getClass().getResource("/tree.gif")));
				ivjJMenuItemConfig.setText("Cluster Topology View");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJMenuItemConfig;
	}
	/**
	 * Return the JMenuItemConfig1 property value.
	 * @return javax.swing.JMenuItem
	 */
	private javax.swing.JMenuItem getJMenuItemConfig1() {
		if (ivjJMenuItemConfig1 == null) {
			try {
				ivjJMenuItemConfig1 = new javax.swing.JMenuItem();
				ivjJMenuItemConfig1.setName("JMenuItemConfig1");
				ivjJMenuItemConfig1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/tree.gif")));
				ivjJMenuItemConfig1.setMnemonic('c');
				ivjJMenuItemConfig1.setText("Cluster Topology View");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJMenuItemConfig1;
	}
	/**
	 * Return the JMenuItemDeleteTrace property value.
	 * @return javax.swing.JMenuItem
	 */
	private javax.swing.JMenuItem getJMenuItemDeleteTrace() {
		if (ivjJMenuItemDeleteTrace == null) {
			try {
				ivjJMenuItemDeleteTrace = new javax.swing.JMenuItem();
				ivjJMenuItemDeleteTrace.setName("JMenuItemDeleteTrace");
				ivjJMenuItemDeleteTrace.setText("Close trace file");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJMenuItemDeleteTrace;
	}
	/**
	 * Return the JMenuItemDeleteTrace1 property value.
	 * @return javax.swing.JMenuItem
	 */
	private javax.swing.JMenuItem getJMenuItemDeleteTrace1() {
		if (ivjJMenuItemDeleteTrace1 == null) {
			try {
				ivjJMenuItemDeleteTrace1 = new javax.swing.JMenuItem();
				ivjJMenuItemDeleteTrace1.setName("JMenuItemDeleteTrace1");
				ivjJMenuItemDeleteTrace1.setText("Close trace file");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJMenuItemDeleteTrace1;
	}
/**
 * Return the JPanelButton property value.
 * @return javax.swing.JPanel
 */

private JPanel getJPanelButton() {
	// GridBag row 0 holds Analyze, Reset and Close in columns 0, 1 and 2. The large outer insets
	// centre the group.
	if (ivjJPanelButton == null) {
		try {
			ivjJPanelButton = new javax.swing.JPanel();
			ivjJPanelButton.setName("JPanelButton");
			ivjJPanelButton.setLayout(new java.awt.GridBagLayout());

			java.awt.GridBagConstraints constraintsJButtonCancel = new java.awt.GridBagConstraints();
			constraintsJButtonCancel.gridx = 2; constraintsJButtonCancel.gridy = 0;
			constraintsJButtonCancel.ipadx = 18;
			constraintsJButtonCancel.insets = new java.awt.Insets(15, 15, 16, 85);
			getJPanelButton().add(getJButtonCancel(), constraintsJButtonCancel);

			java.awt.GridBagConstraints constraintsJButtonAnalyze = new java.awt.GridBagConstraints();
			constraintsJButtonAnalyze.gridx = 0; constraintsJButtonAnalyze.gridy = 0;
			constraintsJButtonAnalyze.ipadx = 6;
			constraintsJButtonAnalyze.insets = new java.awt.Insets(15, 85, 16, 20);
			getJPanelButton().add(getJButtonAnalyze(), constraintsJButtonAnalyze);

			java.awt.GridBagConstraints constraintsJButtonReset = new java.awt.GridBagConstraints();
			constraintsJButtonReset.gridx = 1; constraintsJButtonReset.gridy = 0;
			constraintsJButtonReset.insets = new java.awt.Insets(4, 4, 4, 4);
			getJPanelButton().add(getJButtonReset(), constraintsJButtonReset);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJPanelButton;
}
/**
 * Return the JPanelOption property value.
 * @return javax.swing.JPanel
 */

private JPanel getJPanelOption() {
	if (ivjJPanelOption == null) {
		try {
			ivjJPanelOption = new javax.swing.JPanel();
			ivjJPanelOption.setName("JPanelOption");
			ivjJPanelOption.setPreferredSize(new java.awt.Dimension(249, 302));
			ivjJPanelOption.setLayout(new java.awt.BorderLayout());
			ivjJPanelOption.setMinimumSize(new java.awt.Dimension(245, 302));
			getJPanelOption().add(getJPanelRadioFilter(), "North");
			getJPanelOption().add(getJPanelTimestampFilter(), "Center");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJPanelOption;
}
/**
 * Return the JPanelRadioFilter property value.
 * @return javax.swing.JPanel
 */

private JPanel getJPanelRadioFilter() {
	// Stacks the six analysis choices vertically and puts them into one ButtonGroup, so only one
	// is selected at a time.
	if (ivjJPanelRadioFilter == null) {
		try {
			ivjJPanelRadioFilter = new javax.swing.JPanel();
			ivjJPanelRadioFilter.setName("JPanelRadioFilter");
			// getJPanelRadioFilterBoxLayout calls this getter again. The field is already
			// assigned, so it gets this panel rather than building another.
			ivjJPanelRadioFilter.setLayout(getJPanelRadioFilterBoxLayout());
			getJPanelRadioFilter().add(getJRadioButtonStats(), getJRadioButtonStats().getName());
			getJPanelRadioFilter().add(getJRadioButtonError(), getJRadioButtonError().getName());
			getJPanelRadioFilter().add(getJRadioButtonRequest(), getJRadioButtonRequest().getName());
			getJPanelRadioFilter().add(getJRadioButtonReturnCode(), getJRadioButtonReturnCode().getName());
			getJPanelRadioFilter().add(getJRadioButtonConnection(), getJRadioButtonConnection().getName());
			getJPanelRadioFilter().add(getJRadioButtonSession(), getJRadioButtonSession().getName());
			javax.swing.border.Border ivjJPanelRadioFilterBorder = javax.swing.BorderFactory.createEtchedBorder(javax.swing.border.EtchedBorder.RAISED);
			getJPanelRadioFilter().setBorder(javax.swing.BorderFactory.createTitledBorder(ivjJPanelRadioFilterBorder, " Analysis Criteria "));

			actionGroup = new ButtonGroup();
			actionGroup.add(getJRadioButtonStats());
			actionGroup.add(getJRadioButtonError());
			actionGroup.add(getJRadioButtonRequest());
			actionGroup.add(getJRadioButtonReturnCode());
			actionGroup.add(getJRadioButtonConnection());
			actionGroup.add(getJRadioButtonSession());
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJPanelRadioFilter;
}
/**
 * Return the JPanelRadioFilterBoxLayout property value.
 * @return javax.swing.BoxLayout
 */

private javax.swing.BoxLayout getJPanelRadioFilterBoxLayout() {
	// Not cached: a new BoxLayout is made on each call, and it is called only while the panel is
	// being built.
	javax.swing.BoxLayout ivjJPanelRadioFilterBoxLayout = null;
	try {
		ivjJPanelRadioFilterBoxLayout = new javax.swing.BoxLayout(getJPanelRadioFilter(), javax.swing.BoxLayout.Y_AXIS);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
	return ivjJPanelRadioFilterBoxLayout;
}
/**
 * Return the JPanelTimestampFilter property value.
 * @return javax.swing.JPanel
 */

private JPanel getJPanelTimestampFilter() {
	// Filter panel on a GridBag: the reset check box in row 0, the response code in row 1, the URI
	// in row 2, the Timestamp label in row 3, and the Start and End date spinners in rows 4 and 5.
	if (ivjJPanelTimestampFilter == null) {
		try {
			ivjJPanelTimestampFilter = new javax.swing.JPanel();
			ivjJPanelTimestampFilter.setName("JPanelTimestampFilter");
			ivjJPanelTimestampFilter.setLayout(new java.awt.GridBagLayout());

			java.awt.GridBagConstraints constraintsJLabel4 = new java.awt.GridBagConstraints();
			constraintsJLabel4.gridx = 0; constraintsJLabel4.gridy = 4;
			constraintsJLabel4.anchor = java.awt.GridBagConstraints.WEST;
			constraintsJLabel4.insets = new java.awt.Insets(9, 2, 8, 1);
			getJPanelTimestampFilter().add(getJLabel4(), constraintsJLabel4);

			java.awt.GridBagConstraints constraintsJLabel5 = new java.awt.GridBagConstraints();
			constraintsJLabel5.gridx = 0; constraintsJLabel5.gridy = 5;
			constraintsJLabel5.anchor = java.awt.GridBagConstraints.WEST;
			constraintsJLabel5.insets = new java.awt.Insets(2, 2, 2, 2);
			getJPanelTimestampFilter().add(getJLabel5(), constraintsJLabel5);

			java.awt.GridBagConstraints constraintsJCheckBoxReset = new java.awt.GridBagConstraints();
			constraintsJCheckBoxReset.gridx = 0; constraintsJCheckBoxReset.gridy = 0;
			constraintsJCheckBoxReset.gridwidth = 2;
			constraintsJCheckBoxReset.anchor = java.awt.GridBagConstraints.WEST;
			constraintsJCheckBoxReset.insets = new java.awt.Insets(2, 2, 2, 2);
			getJPanelTimestampFilter().add(getJCheckBoxReset(), constraintsJCheckBoxReset);

			java.awt.GridBagConstraints constraintsJLabel7 = new java.awt.GridBagConstraints();
			constraintsJLabel7.gridx = 0; constraintsJLabel7.gridy = 1;
			constraintsJLabel7.gridwidth = 2;
			constraintsJLabel7.anchor = java.awt.GridBagConstraints.WEST;
			constraintsJLabel7.insets = new java.awt.Insets(2, 2, 2, 2);
			getJPanelTimestampFilter().add(getJLabel7(), constraintsJLabel7);

			java.awt.GridBagConstraints constraintsJComboBoxResponseCode = new java.awt.GridBagConstraints();
			constraintsJComboBoxResponseCode.gridx = 2; constraintsJComboBoxResponseCode.gridy = 1;
			constraintsJComboBoxResponseCode.fill = java.awt.GridBagConstraints.HORIZONTAL;
			constraintsJComboBoxResponseCode.anchor = java.awt.GridBagConstraints.EAST;
			constraintsJComboBoxResponseCode.weightx = 1.0;
			constraintsJComboBoxResponseCode.insets = new java.awt.Insets(2, 2, 2, 2);
			getJPanelTimestampFilter().add(getJComboBoxResponseCode(), constraintsJComboBoxResponseCode);

			java.awt.GridBagConstraints constraintsJLabel6 = new java.awt.GridBagConstraints();
			constraintsJLabel6.gridx = 0; constraintsJLabel6.gridy = 2;
			constraintsJLabel6.anchor = java.awt.GridBagConstraints.WEST;
			constraintsJLabel6.insets = new java.awt.Insets(2, 2, 2, 2);
			getJPanelTimestampFilter().add(getJLabel6(), constraintsJLabel6);

			java.awt.GridBagConstraints constraintsURIComboBox = new java.awt.GridBagConstraints();
			constraintsURIComboBox.gridx = 1; constraintsURIComboBox.gridy = 2;
			constraintsURIComboBox.gridwidth = 2;
			constraintsURIComboBox.fill = java.awt.GridBagConstraints.HORIZONTAL;
			constraintsURIComboBox.anchor = java.awt.GridBagConstraints.EAST;
			constraintsURIComboBox.weightx = 1.0;
			constraintsURIComboBox.insets = new java.awt.Insets(2, 2, 2, 2);
			getJPanelTimestampFilter().add(getURIComboBox(), constraintsURIComboBox);

			java.awt.GridBagConstraints constraintsJLabel41 = new java.awt.GridBagConstraints();
			constraintsJLabel41.gridx = 0; constraintsJLabel41.gridy = 3;
			constraintsJLabel41.gridwidth = 2;
			constraintsJLabel41.anchor = java.awt.GridBagConstraints.WEST;
			constraintsJLabel41.insets = new java.awt.Insets(10, 2, 2, 2);
			getJPanelTimestampFilter().add(getJLabel41(), constraintsJLabel41);
        
        javax.swing.border.Border ivjJPanelTimestampFilterBorder = javax.swing.BorderFactory.createEtchedBorder(javax.swing.border.EtchedBorder.RAISED);
        getJPanelTimestampFilter().setBorder(javax.swing.BorderFactory.createTitledBorder(ivjJPanelTimestampFilterBorder, " Filters "));

        // Month and year spinners are created but not placed; the date spinners carry the full
        // timestamp.
        monthSpinner1 = new JSpinner(monthModel1);
        monthSpinner2 = new JSpinner(monthModel2);
        yearSpinner1 = new JSpinner();
        yearSpinner2 = new JSpinner();
        // The date spinners keep their default model until connEtoM36 or resetFilters installs a
        // SpinnerDateModel.
        dateSpinner1 = new JSpinner();
        dateSpinner2 = new JSpinner();

        java.awt.GridBagConstraints constraintsDateSpinner1 = new java.awt.GridBagConstraints();
        constraintsDateSpinner1.gridx = 1; constraintsDateSpinner1.gridy = 4;
        constraintsDateSpinner1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        constraintsDateSpinner1.weightx = 1.0;
        // ipadx widens each date spinner by 100 pixels so the full timestamp pattern fits.
        constraintsDateSpinner1.ipadx = 100;
        constraintsDateSpinner1.gridwidth=2;
        getJPanelTimestampFilter().add(dateSpinner1, constraintsDateSpinner1);

        java.awt.GridBagConstraints constraintsDateSpinner2 = new java.awt.GridBagConstraints();
        constraintsDateSpinner2.gridx = 1; constraintsDateSpinner2.gridy = 5;
        constraintsDateSpinner2.fill = java.awt.GridBagConstraints.HORIZONTAL;
        constraintsDateSpinner2.weightx = 1.0;
        constraintsDateSpinner2.ipadx = 100;
        constraintsDateSpinner2.gridwidth=2;
        getJPanelTimestampFilter().add(dateSpinner2, constraintsDateSpinner2);
    } catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJPanelTimestampFilter;
}
/**
 * Return the JPanelTree property value.
 * @return javax.swing.JPanel
 */

private JPanel getJPanelTree() {
	if (ivjJPanelTree == null) {
		try {
			ivjJPanelTree = new javax.swing.JPanel();
			ivjJPanelTree.setName("JPanelTree");
			ivjJPanelTree.setLayout(new java.awt.BorderLayout());
			getJPanelTree().add(getJLabel3(), "North");
			getJPanelTree().add(getJScrollPaneTree(), "Center");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJPanelTree;
}
/**
 * Return the JRadioButtonConnection property value.
 * @return javax.swing.JRadioButton
 */

private JRadioButton getJRadioButtonConnection() {
	if (ivjJRadioButtonConnection == null) {
		try {
			ivjJRadioButtonConnection = new javax.swing.JRadioButton();
			ivjJRadioButtonConnection.setName("JRadioButtonConnection");
			ivjJRadioButtonConnection.setMnemonic('c');
			ivjJRadioButtonConnection.setText("STATS Analysis");
			// Labelled STATS Analysis, but its action command is Connection. That command selects
			// the ConnectionFrame branch of jButtonAnalyze, which needs clusterTable filled.
			ivjJRadioButtonConnection.setActionCommand("Connection");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJRadioButtonConnection;
}
/**
 * Return the JRadioButtonError property value.
 * @return javax.swing.JRadioButton
 */

private JRadioButton getJRadioButtonError() {
	if (ivjJRadioButtonError == null) {
		try {
			ivjJRadioButtonError = new javax.swing.JRadioButton();
			ivjJRadioButtonError.setName("JRadioButtonError");
			ivjJRadioButtonError.setMnemonic('e');
			ivjJRadioButtonError.setText("Error");
			ivjJRadioButtonError.setActionCommand("Error");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJRadioButtonError;
}
/**
 * Return the JRadioButtonRequest property value.
 * @return javax.swing.JRadioButton
 */

private JRadioButton getJRadioButtonRequest() {
	if (ivjJRadioButtonRequest == null) {
		try {
			ivjJRadioButtonRequest = new javax.swing.JRadioButton();
			ivjJRadioButtonRequest.setName("JRadioButtonRequest");
			ivjJRadioButtonRequest.setMnemonic('R');
			ivjJRadioButtonRequest.setText("Request");
			ivjJRadioButtonRequest.setActionCommand("Request");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJRadioButtonRequest;
}
/**
 * Return the JRadioButtonReturnCode property value.
 * @return javax.swing.JRadioButton
 */

private JRadioButton getJRadioButtonReturnCode() {
	if (ivjJRadioButtonReturnCode == null) {
		try {
			ivjJRadioButtonReturnCode = new javax.swing.JRadioButton();
			ivjJRadioButtonReturnCode.setName("JRadioButtonReturnCode");
			ivjJRadioButtonReturnCode.setMnemonic('c');
			ivjJRadioButtonReturnCode.setText("Return Code");
			ivjJRadioButtonReturnCode.setActionCommand("Return Code");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJRadioButtonReturnCode;
}
/**
 * Return the JRadioButtonSession property value.
 * @return javax.swing.JRadioButton
 */

private JRadioButton getJRadioButtonSession() {
	if (ivjJRadioButtonSession == null) {
		try {
			ivjJRadioButtonSession = new javax.swing.JRadioButton();
			ivjJRadioButtonSession.setName("JRadioButtonSession");
			ivjJRadioButtonSession.setText("Session Analysis");
			ivjJRadioButtonSession.setActionCommand("Session Analysis");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJRadioButtonSession;
}
/**
 * Return the JRadioButtonStats property value.
 * @return javax.swing.JRadioButton
 */

private JRadioButton getJRadioButtonStats() {
	if (ivjJRadioButtonStats == null) {
		try {
			ivjJRadioButtonStats = new javax.swing.JRadioButton();
			ivjJRadioButtonStats.setName("JRadioButtonStats");
			ivjJRadioButtonStats.setSelectedIcon(null);
			ivjJRadioButtonStats.setMnemonic('S');
			ivjJRadioButtonStats.setText("STATS List");
			ivjJRadioButtonStats.setActionCommand("Stats");
			ivjJRadioButtonStats.setIcon(null);
			// Selected at start, so actionGroup has a selection before the user picks one and
			// jButtonAnalyze can read it.
			ivjJRadioButtonStats.setSelected(true);
			ivjJRadioButtonStats.setPressedIcon(null);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJRadioButtonStats;
}
/**
 * Return the JScrollPaneTable property value.
 * @return javax.swing.JScrollPane
 */

private JScrollPane getJScrollPaneTable() {
	if (ivjJScrollPaneTable == null) {
		try {
			ivjJScrollPaneTable = new javax.swing.JScrollPane();
			ivjJScrollPaneTable.setName("JScrollPaneTable");
			// Both scroll bars always show. getPropertyTable sets the property table's header as
			// the column header.
			ivjJScrollPaneTable.setVerticalScrollBarPolicy(javax.swing.JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
			ivjJScrollPaneTable.setHorizontalScrollBarPolicy(javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
			getJScrollPaneTable().setViewportView(getPropertyTable());
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJScrollPaneTable;
}
/**
 * Return the JScrollPaneTopology property value.
 * @return javax.swing.JScrollPane
 */

private JScrollPane getJScrollPaneTopology() {
	if (ivjJScrollPaneTopology == null) {
		try {
			ivjJScrollPaneTopology = new javax.swing.JScrollPane();
			ivjJScrollPaneTopology.setName("JScrollPaneTopology");
			getJScrollPaneTopology().setViewportView(getJTreeTopology());
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJScrollPaneTopology;
}
/**
 * Return the JScrollPaneTree property value.
 * @return javax.swing.JScrollPane
 */

private JScrollPane getJScrollPaneTree() {
	if (ivjJScrollPaneTree == null) {
		try {
			ivjJScrollPaneTree = new javax.swing.JScrollPane();
			ivjJScrollPaneTree.setName("JScrollPaneTree");
			getJScrollPaneTree().setViewportView(getJTreeCluster());
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJScrollPaneTree;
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
 * Return the JToggleButtonConsole property value.
 * @return javax.swing.JToggleButton
 */

private JToggleButton getJToggleButtonConsole() {
	if (ivjJToggleButtonConsole == null) {
		try {
			ivjJToggleButtonConsole = new javax.swing.JToggleButton();
			ivjJToggleButtonConsole.setName("JToggleButtonConsole");
			ivjJToggleButtonConsole.setToolTipText("Console");
			ivjJToggleButtonConsole.setText("");
			ivjJToggleButtonConsole.setMaximumSize(new java.awt.Dimension(27, 27));
			ivjJToggleButtonConsole.setIcon(new javax.swing.ImageIcon(getClass().getResource("/console_view.gif")));
			ivjJToggleButtonConsole.setPreferredSize(new java.awt.Dimension(27, 27));
			ivjJToggleButtonConsole.setMinimumSize(new java.awt.Dimension(27, 27));
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJToggleButtonConsole;
}
/**
 * Return the JToggleButtonStatusbar property value.
 * @return javax.swing.JToggleButton
 */

private JToggleButton getJToggleButtonStatusbar() {
	if (ivjJToggleButtonStatusbar == null) {
		try {
			ivjJToggleButtonStatusbar = new javax.swing.JToggleButton();
			ivjJToggleButtonStatusbar.setName("JToggleButtonStatusbar");
			ivjJToggleButtonStatusbar.setToolTipText("Status bar");
			ivjJToggleButtonStatusbar.setText("");
			ivjJToggleButtonStatusbar.setMaximumSize(new java.awt.Dimension(27, 27));
			ivjJToggleButtonStatusbar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/statusbar.gif")));
			ivjJToggleButtonStatusbar.setPreferredSize(new java.awt.Dimension(27, 27));
			ivjJToggleButtonStatusbar.setMinimumSize(new java.awt.Dimension(27, 27));
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJToggleButtonStatusbar;
}
/**
 * Return the JToolBar1 property value.
 * @return javax.swing.JToolBar
 */

private JToolBar getJToolBar1() {
	if (ivjJToolBar1 == null) {
		try {
			ivjJToolBar1 = new javax.swing.JToolBar();
			ivjJToolBar1.setName("JToolBar1");
			getJToolBar1().add(getJButtonOpen(), getJButtonOpen().getName());
			getJToolBar1().add(getJButtonClose(), getJButtonClose().getName());
			getJToolBar1().add(getJButtonAnalysis(), getJButtonAnalysis().getName());
			getJToolBar1().add(getJButtonAnalysisConfig(), getJButtonAnalysisConfig().getName());
			getJToolBar1().add(getJButtonOptions(), getJButtonOptions().getName());
			getJToolBar1().add(getJButtonClear(), getJButtonClear().getName());
			getJToolBar1().add(getJToggleButtonStatusbar(), getJToggleButtonStatusbar().getName());
			getJToolBar1().add(getJToggleButtonConsole(), getJToggleButtonConsole().getName());
			getJToolBar1().add(getJButtonHelp(), getJButtonHelp().getName());
			getJToolBar1().add(getJButtonAbout(), getJButtonAbout().getName());
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJToolBar1;
}
/**
 * Return the JTreeCluster property value.
 * @return javax.swing.JTree
 */

private JTree getJTreeCluster() {
	if (ivjJTreeCluster == null) {
		try {
			ivjJTreeCluster = new javax.swing.JTree();
			ivjJTreeCluster.setName("JTreeCluster");
			ivjJTreeCluster.setBounds(0, 0, 339, 378);

			// Starts with only the All Servers root. connEtoM36 replaces the model when it finds a
			// configuration file.
			rootNode = new DefaultMutableTreeNode("All Servers");
			treeModel = new DefaultTreeModel(rootNode);

			ivjJTreeCluster.setModel(treeModel);
			ivjJTreeCluster.setCellRenderer(new ClusterRenderer());
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJTreeCluster;
}
/**
 * Return the JTreeTopology property value.
 * @return javax.swing.JTree
 */

private JTree getJTreeTopology() {
	if (ivjJTreeTopology == null) {
		try {
			ivjJTreeTopology = new javax.swing.JTree();
			ivjJTreeTopology.setName("JTreeTopology");
			ivjJTreeTopology.setBounds(0, 0, 78, 72);
			// Starts with only the root. connEtoM37 installs a new model for each view.
			rootNode2 = new DefaultMutableTreeNode("All Servers");
			treeModel2 = new DefaultTreeModel(rootNode2);

			ivjJTreeTopology.setModel(treeModel2);
			ivjJTreeTopology.setCellRenderer(new ClusterRenderer());
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJTreeTopology;
}

	/**
	 * Loads trace.properties.xml from the current directory. A missing or malformed file prints a
	 * stack trace and yields an empty Properties, so callers never get null.
	 */
	public Properties getProperties(){ 
		Properties myInfo = new Properties();
		try { 
		FileInputStream fin = new FileInputStream("trace.properties.xml");
		myInfo.loadFromXML(fin);
		fin.close();
		}
		catch (Exception x ) {
		x.printStackTrace();
		}
		return myInfo;
	}

	/**
	 * Loads readme.html from the classpath root into a read-only editor pane inside a new
	 * HeapFrame on the desktop. A read error still opens the frame, empty, after the message; a
	 * missing resource opens nothing.
	 */
	public void help_TopicsMenuItem_ActionPerformed(ActionEvent event) {
		JEditorPane jejp = new JEditorPane();
		jejp.setEditable(false);
		URL url = getClass().getResource("/readme.html");
		if (url != null) {
			try {
				jejp.setPage(url);
			} catch (java.io.IOException ioe) {
				javax.swing.JOptionPane.showMessageDialog(this,
						"Couldn't read file: readme.html", "Information",
						JOptionPane.INFORMATION_MESSAGE);
			}
			HeapFrame hf = new HeapFrame("Help");
			hf.JScrollPaneSetViewportView(jejp);
			getJDesktopPane1().add(hf);
			getJDesktopPane1().getDesktopManager().activateFrame(hf);
			try {
				hf.setSelected(true);
			} catch (java.beans.PropertyVetoException e2) {
				e2.printStackTrace();
			}
		} else {
			javax.swing.JOptionPane.showMessageDialog(this,
					"Couldn't find file: readme.html", "Information",
					JOptionPane.INFORMATION_MESSAGE);

		}
	}




	/**
	 * Return the TableColumn1 property value.
	 * 
	 * @return javax.swing.table.TableColumn
	 */
	private TableColumn getTableColumn1() {
		if (ivjTableColumn1 == null) {
			try {
				// First property column. Its model index stays at the default 0, the name column
				// of tableModel.
				ivjTableColumn1 = new javax.swing.table.TableColumn();
				ivjTableColumn1.setHeaderValue("Property");
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjTableColumn1;
	}

	/**
	 * Return the TableColumn2 property value.
	 * 
	 * @return javax.swing.table.TableColumn
	 */
	private TableColumn getTableColumn2() {
		if (ivjTableColumn2 == null) {
			try {
				ivjTableColumn2 = new javax.swing.table.TableColumn();
				// Second column, bound to model index 1, the value.
				ivjTableColumn2.setModelIndex(1);
				ivjTableColumn2.setHeaderValue("Value");
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjTableColumn2;
	}







	/**
	 * Shows an information message to the user.
	 * 
	 * @param message
	 *            java.lang.String
	 */
	public void handleException(String message) {
		// Only shows the message in an information dialog.
		javax.swing.JOptionPane.showMessageDialog(this, message,
				"Information", JOptionPane.INFORMATION_MESSAGE);
	}

	/**
	 * Called whenever the part throws an exception.
	 * 
	 * @param exception
	 *            java.lang.Throwable
	 */
	public void handleException(Throwable exception) {
		// Prints the stack trace only, to System.err, which after initialize is the console.
		exception.printStackTrace();
	}

	/**
	 * Prints the trace and also shows the message to the user.
	 */
	public void handleException(Throwable exception, String message) {
		exception.printStackTrace();
		javax.swing.JOptionPane.showMessageDialog(this, message,
				"Information", JOptionPane.INFORMATION_MESSAGE);
	}


	/**
	 * Counts the space-separated names under Trace.keyword.list. For example, a b  c gives 3,
	 * because StringTokenizer skips empty tokens; an absent key gives 0. keywords must be loaded,
	 * since this method has no null check.
	 */
	public int getNumberOfKeyword() {
		String list = keywords.getProperty("Trace.keyword.list");
		if (list != null) {
			StringTokenizer tokens = new StringTokenizer(list, " ");
			return tokens.countTokens();
		} else {
			return 0;
		}
	}

	/**
	 * Return the LinesJSlider property value.
	 * 
	 * @return javax.swing.JSlider
	 */

	private JSlider getLinesJSlider() {
		if (ivjLinesJSlider == null) {
			try {
				ivjLinesJSlider = new javax.swing.JSlider();
				ivjLinesJSlider.setName("LinesJSlider");
				ivjLinesJSlider.setPaintLabels(true);
				ivjLinesJSlider.setPaintTicks(true);
				// The range stays at JSlider's default 0 to 100, with labels every 10. The value
				// 20 is overwritten at once by cfg.lines, which needs cfg loaded.
				ivjLinesJSlider.setValue(20);
				ivjLinesJSlider.setMajorTickSpacing(10);
				ivjLinesJSlider.setBounds(40, 119, 489, 58);
				ivjLinesJSlider.setMinorTickSpacing(5);
				// The slider clamps a cfg.lines value outside 0 to 100, while the text field still
				// shows the raw value.
				getLinesJSlider().setValue((int) cfg.lines);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjLinesJSlider;
	}

	/**
	 * Return the LinesJTextField property value.
	 * 
	 * @return javax.swing.JTextField
	 */

	private JTextField getLinesJTextField() {
		if (ivjLinesJTextField == null) {
			try {
				ivjLinesJTextField = new javax.swing.JTextField();
				ivjLinesJTextField.setName("LinesJTextField");
				ivjLinesJTextField.setBounds(259, 87, 70, 20);
				// Starts with cfg.lines as text. After that, connEtoM4 and connEtoM6 keep the
				// field and the slider matched.
				getLinesJTextField()
						.setText(
								new StringBuffer().append("").append(cfg.lines)
										.toString());
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjLinesJTextField;
	}

	/**
	 * Return the LookAndFeelPanel property value.
	 * 
	 * @return javax.swing.JPanel
	 */

	private JPanel getLookAndFeelPanel() {
		if (ivjLookAndFeelPanel == null) {
			try {
				ivjLookAndFeelPanel = new javax.swing.JPanel();
				ivjLookAndFeelPanel.setName("LookAndFeelPanel");
				// Three look-and-feel buttons in one row. Their exclusive grouping is done in
				// initialize through lookAndFeelGroup.
				ivjLookAndFeelPanel.setLayout(new java.awt.GridLayout());
				ivjLookAndFeelPanel.setBounds(206, 191, 353, 92);
				getLookAndFeelPanel().add(getMetalRadioButton(),
						getMetalRadioButton().getName());
				getLookAndFeelPanel().add(getMotifRadioButton(),
						getMotifRadioButton().getName());
				getLookAndFeelPanel().add(getSystemRadioButton(),
						getSystemRadioButton().getName());
				Border b2 = BorderFactory
						.createEtchedBorder(EtchedBorder.RAISED);
				TitledBorder tb2 = BorderFactory.createTitledBorder(b2,
						" Look and Feel ");
				ivjLookAndFeelPanel.setBorder(tb2);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjLookAndFeelPanel;
	}

	/**
	 * Return the MetalRadioButton property value.
	 * 
	 * @return javax.swing.JRadioButton
	 */

	private JRadioButton getMetalRadioButton() {
		if (ivjMetalRadioButton == null) {
			try {
				ivjMetalRadioButton = new javax.swing.JRadioButton();
				ivjMetalRadioButton.setName("MetalRadioButton");
				ivjMetalRadioButton.setMnemonic('M');
				ivjMetalRadioButton.setText("Metal");
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjMetalRadioButton;
	}

	/**
	 * Return the MotifRadioButton property value.
	 * 
	 * @return javax.swing.JRadioButton
	 */

	private JRadioButton getMotifRadioButton() {
		if (ivjMotifRadioButton == null) {
			try {
				ivjMotifRadioButton = new javax.swing.JRadioButton();
				ivjMotifRadioButton.setName("MotifRadioButton");
				ivjMotifRadioButton.setMnemonic('t');
				ivjMotifRadioButton.setText("Motif");
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjMotifRadioButton;
	}

	/**
	 * Return the OpenPluginMenuItem property value.
	 * 
	 * @return javax.swing.JMenuItem
	 */

	private JMenuItem getOpenPluginMenuItem() {
		if (ivjOpenPluginMenuItem == null) {
			try {
				ivjOpenPluginMenuItem = new javax.swing.JMenuItem();
				ivjOpenPluginMenuItem.setName("OpenPluginMenuItem");
				ivjOpenPluginMenuItem.setIcon(new javax.swing.ImageIcon(getClass()
						.getResource("/detail.gif")));
				ivjOpenPluginMenuItem.setMnemonic('o');
				ivjOpenPluginMenuItem.setText("Open Trace and Configuration File");
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjOpenPluginMenuItem;
	}

	/**
	 * Return the OptionJDialog property value.
	 * 
	 * @return javax.swing.JDialog
	 */

	private JDialog getOptionJDialog() {
		if (ivjOptionJDialog == null) {
			try {
				ivjOptionJDialog = new javax.swing.JDialog();
				ivjOptionJDialog.setName("OptionJDialog");
				ivjOptionJDialog
						.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
				ivjOptionJDialog.setResizable(false);
				ivjOptionJDialog.setBounds(1502, 29, 597, 414);
				ivjOptionJDialog.setModal(true);
				ivjOptionJDialog.setTitle("Options");
				getOptionJDialog().setContentPane(getBasic());

				// The second construction replaces the first, so the field ends as a modal dialog
				// owned by this frame at 925,29. That dialog is the one shown, refreshed by
				// LookAndFeelListener and disposed by Save, with getBasic as its content.
				ivjOptionJDialog = new javax.swing.JDialog(this);
				ivjOptionJDialog.setName("OptionJDialog");
				ivjOptionJDialog
						.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
				ivjOptionJDialog.setResizable(false);
				ivjOptionJDialog.setBounds(925, 29, 597, 414);
				ivjOptionJDialog.setModal(true);
				ivjOptionJDialog.setTitle("Options");
				getOptionJDialog().setContentPane(getBasic());
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjOptionJDialog;
	}

	/**
	 * Return the OptionMenuItem property value.
	 * 
	 * @return javax.swing.JMenuItem
	 */

	private JMenuItem getOptionMenuItem() {
		if (ivjOptionMenuItem == null) {
			try {
				ivjOptionMenuItem = new javax.swing.JMenuItem();
				ivjOptionMenuItem.setName("OptionMenuItem");
				ivjOptionMenuItem.setIcon(new javax.swing.ImageIcon(getClass()
						.getResource("/options.gif")));
				ivjOptionMenuItem.setMnemonic('O');
				ivjOptionMenuItem.setText("Options");
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjOptionMenuItem;
	}

	/**
	 * Return the PluginAnalyzerJMenuBar property value.
	 * 
	 * @return javax.swing.JMenuBar
	 */

	private JMenuBar getPluginAnalyzerJMenuBar() {
		// Menu order: File, Analysis, View, Help.
		if (ivjPluginAnalyzerJMenuBar == null) {
			try {
				ivjPluginAnalyzerJMenuBar = new javax.swing.JMenuBar();
				ivjPluginAnalyzerJMenuBar.setName("PluginAnalyzerJMenuBar");
				ivjPluginAnalyzerJMenuBar.add(getFileMenu());
				ivjPluginAnalyzerJMenuBar.add(getAnalyzeMenu());
				ivjPluginAnalyzerJMenuBar.add(getViewMenu());
				ivjPluginAnalyzerJMenuBar.add(getHelpMenu());
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjPluginAnalyzerJMenuBar;
	}

	/**
	 * Return the PluginAnalyzerPane property value.
	 * 
	 * @return javax.swing.JPanel
	 */

	private JPanel getPluginAnalyzerPane() {
		if (ivjPluginAnalyzerPane == null) {
			try {
				ivjPluginAnalyzerPane = new javax.swing.JPanel();
				ivjPluginAnalyzerPane.setName("PluginAnalyzerPane");
				ivjPluginAnalyzerPane.setLayout(new java.awt.BorderLayout());
				getPluginAnalyzerPane().add(getJDesktopPane1(),
						java.awt.BorderLayout.CENTER);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjPluginAnalyzerPane;
	}

	/**
	 * Return the PropertyTable property value.
	 * 
	 * @return javax.swing.JTable
	 */

	private JTable getPropertyTable() {
		if (ivjPropertyTable == null) {
			try {
				ivjPropertyTable = new javax.swing.JTable();
				ivjPropertyTable.setName("PropertyTable");
				getJScrollPaneTable().setColumnHeaderView(
						ivjPropertyTable.getTableHeader());
				getJScrollPaneTable().getViewport().setBackingStoreEnabled(true);
				ivjPropertyTable.setBounds(0, 0, 200, 200);
				// Turned off before any model is set, so displayDetail can swap models without
				// JTable rebuilding its columns from the model.
				ivjPropertyTable.setAutoCreateColumnsFromModel(false);
				ivjPropertyTable.addColumn(getTableColumn1());
				ivjPropertyTable.addColumn(getTableColumn2());
				ivjPropertyTable.setModel(tableModel);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjPropertyTable;
	}

	/**
	 * Return the SaveCheckBox property value.
	 * 
	 * @return javax.swing.JCheckBox
	 */

	private JCheckBox getSaveCheckBox() {
		if (ivjSaveCheckBox == null) {
			try {
				ivjSaveCheckBox = new javax.swing.JCheckBox();
				ivjSaveCheckBox.setName("SaveCheckBox");
				ivjSaveCheckBox.setSelected(true);
				ivjSaveCheckBox.setMnemonic('a');
				ivjSaveCheckBox.setText("Save option");
				ivjSaveCheckBox.setBounds(40, 253, 115, 22);
				// Default checked, then replaced by cfg.save. That flag decides whether
				// pluginAnalyzer_WindowClosing writes the configuration.
				getSaveCheckBox().setSelected(cfg.save);

			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjSaveCheckBox;
	}

	/**
	 * Return the SaveJButton property value.
	 * 
	 * @return javax.swing.JButton
	 */

	private JButton getSaveJButton() {
		if (ivjSaveJButton == null) {
			try {
				ivjSaveJButton = new javax.swing.JButton();
				ivjSaveJButton.setName("SaveJButton");
				ivjSaveJButton.setMnemonic('s');
				ivjSaveJButton.setText("Save");
				ivjSaveJButton.setBounds(258, 330, 63, 25);

			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjSaveJButton;
	}

	/**
	 * Return the StatusbarMenuItem property value.
	 * 
	 * @return javax.swing.JCheckBoxMenuItem
	 */

	private JCheckBoxMenuItem getStatusbarMenuItem() {
		if (ivjStatusbarMenuItem == null) {
			try {
				ivjStatusbarMenuItem = new javax.swing.JCheckBoxMenuItem();
				ivjStatusbarMenuItem.setName("StatusbarMenuItem");
				ivjStatusbarMenuItem.setSelected(true);
				ivjStatusbarMenuItem
						.setIcon(new javax.swing.ImageIcon(getClass()
								.getResource("/statusbar.gif")));
				ivjStatusbarMenuItem.setMnemonic('S');
				ivjStatusbarMenuItem.setText("Statusbar");
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjStatusbarMenuItem;
	}

	/**
	 * Return the StatusBarPane property value.
	 * 
	 * @return javax.swing.JPanel
	 */

	private JPanel getStatusBarPane() {
		if (ivjStatusBarPane == null) {
			try {
				ivjStatusBarPane = new javax.swing.JPanel();
				ivjStatusBarPane.setName("StatusBarPane");
				ivjStatusBarPane.setLayout(new java.awt.BorderLayout());
				getStatusBarPane().add(getStatusMsg1(), java.awt.BorderLayout.WEST);
				getStatusBarPane().add(getStatusMsg2(),
						java.awt.BorderLayout.CENTER);
			} catch (Throwable ivjExc) {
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

	private JLabel getStatusMsg1() {
		if (ivjStatusMsg1 == null) {
			try {
				ivjStatusMsg1 = new javax.swing.JLabel();
				ivjStatusMsg1.setName("StatusMsg1");
				ivjStatusMsg1.setBorder(new javax.swing.border.EtchedBorder());
				ivjStatusMsg1.setText("Command");
			} catch (Throwable ivjExc) {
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

	private JLabel getStatusMsg2() {
		if (ivjStatusMsg2 == null) {
			try {
				ivjStatusMsg2 = new javax.swing.JLabel();
				ivjStatusMsg2.setName("StatusMsg2");
				ivjStatusMsg2.setBorder(new javax.swing.border.EtchedBorder());
				ivjStatusMsg2.setText("Help");
			} catch (Throwable ivjExc) {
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

	private JRadioButton getSystemRadioButton() {
		if (ivjSystemRadioButton == null) {
			try {
				ivjSystemRadioButton = new javax.swing.JRadioButton();
				ivjSystemRadioButton.setName("SystemRadioButton");
				ivjSystemRadioButton.setMnemonic('y');
				ivjSystemRadioButton.setText("System");
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjSystemRadioButton;
	}

	/**
	 * Return the ThreadCheckBox property value.
	 * 
	 * @return javax.swing.JCheckBox
	 */

	private JCheckBox getThreadCheckBox() {
		if (ivjThreadCheckBox == null) {
			try {
				ivjThreadCheckBox = new javax.swing.JCheckBox();
				ivjThreadCheckBox.setName("ThreadCheckBox");
				ivjThreadCheckBox.setSelected(false);
				ivjThreadCheckBox.setMnemonic('d');
				ivjThreadCheckBox.setText("Display only matching thread");
				ivjThreadCheckBox.setBounds(47, 447, 228, 22);
				// Hidden from the user, but Save writes its loaded cfg.sameThread value back
				// unchanged.
				ivjThreadCheckBox.setVisible(false);
				getThreadCheckBox().setSelected(cfg.sameThread);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjThreadCheckBox;
	}

	/**
	 * Return the TraceListMenu property value.
	 * 
	 * @return javax.swing.JPopupMenu
	 */

	private JPopupMenu getTraceListMenu() {
		// Right-click menu of the trace table, with analysis, close and close-all items.
		if (ivjTraceListMenu == null) {
			try {
				ivjTraceListMenu = new javax.swing.JPopupMenu();
				ivjTraceListMenu.setName("TraceListMenu");
				ivjTraceListMenu.add(getJMenuItemAnalysis1());
				ivjTraceListMenu.add(getJSeparator2());
				ivjTraceListMenu.add(getJMenuItemDeleteTrace());
				ivjTraceListMenu.add(getJMenuItemCloseAllTrace());
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjTraceListMenu;
	}

	/**
	 * Return the TraceListScrollPane property value.
	 * 
	 * @return javax.swing.JScrollPane
	 */

	private JScrollPane getTraceListScrollPane() {
		if (ivjTraceListScrollPane == null) {
			try {
				ivjTraceListScrollPane = new javax.swing.JScrollPane();
				ivjTraceListScrollPane.setName("TraceListScrollPane");
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjTraceListScrollPane;
	}

	/**
	 * Return the TraceSplitPane property value.
	 * 
	 * @return javax.swing.JSplitPane
	 */

	private JSplitPane getTraceSplitPane() {
		if (ivjTraceSplitPane == null) {
			try {
				ivjTraceSplitPane = new javax.swing.JSplitPane(
						javax.swing.JSplitPane.VERTICAL_SPLIT);
				ivjTraceSplitPane.setName("TraceSplitPane");
				ivjTraceSplitPane.setDividerLocation(100);
				ivjTraceSplitPane.setOneTouchExpandable(true);
				getTraceSplitPane().add(getTraceListScrollPane(),
						javax.swing.JSplitPane.TOP);
				getTraceSplitPane().add(getDetailScrollPane(),
						javax.swing.JSplitPane.BOTTOM);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjTraceSplitPane;
	}

	/**
	 * Return the TraceTableFrame property value.
	 * 
	 * @return javax.swing.JInternalFrame
	 */

	private JInternalFrame getTraceTableFrame() {
		if (ivjTraceTableFrame == null) {
			try {
				ivjTraceTableFrame = new javax.swing.JInternalFrame();
				ivjTraceTableFrame.setName("TraceTableFrame");
				ivjTraceTableFrame.setTitle("Trace List");
				ivjTraceTableFrame.setIconifiable(true);
				ivjTraceTableFrame.setVisible(true);
				ivjTraceTableFrame.setFrameIcon(new javax.swing.ImageIcon(
						getClass().getResource("/detail.gif")));
				ivjTraceTableFrame.setBounds(4, 221, 702, 189);
				ivjTraceTableFrame.setMaximizable(true);
				ivjTraceTableFrame.setResizable(true);
				getTraceTableFrame().setContentPane(getJInternalFrameContentPane1());
				// traceTable is created here, together with its popup listener, its model over ti
				// and a selection listener. The column widths are set right after the model, so
				// the model must have at least three columns.
				traceTable = new JTable();
				PopupListener listener = new PopupListener(getTraceListMenu(),
						traceTable, this);
				traceTable.addMouseListener(listener);			
				traceTable.setDragEnabled(true);
				traceTableModel = new TraceTableModel(ti);
				traceTable.setModel(traceTableModel);
				// Columns 1 and 2 prefer 200 pixels and grow to at most 300; column 0 takes the
				// rest.
				traceTable.getColumnModel().getColumn(2).setMaxWidth(300);
				traceTable.getColumnModel().getColumn(2).setPreferredWidth(200);
				traceTable.getColumnModel().getColumn(1).setMaxWidth(300);
				traceTable.getColumnModel().getColumn(1).setPreferredWidth(200);
				getTraceListScrollPane().setViewportView(traceTable);

				// show the summary of the first selected trace once the selection settles
				traceTable.getSelectionModel().addListSelectionListener(
						new ListSelectionListener() {
							public void valueChanged(ListSelectionEvent e) {
								if (e.getValueIsAdjusting()) {
									return;
								}
								ListSelectionModel listSelectionModel = (ListSelectionModel) e
										.getSource();
								if (listSelectionModel.isSelectionEmpty()) {
									return;
								}
								int minIndex = listSelectionModel
										.getMinSelectionIndex();
								displaySummary(minIndex);
							}
						});

			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjTraceTableFrame;
	}



	/**
	 * Return the URIComboBox property value.
	 * 
	 * @return javax.swing.JComboBox
	 */

	private JComboBox getURIComboBox() {
		if (ivjURIComboBox == null) {
			try {
				ivjURIComboBox = new javax.swing.JComboBox();
				ivjURIComboBox.setName("URIComboBox");
				// Editable so a URI that is not in the trace lists can be typed. It starts
				// disabled until Request or Return Code analysis is chosen.
				ivjURIComboBox.setEditable(true);
				ivjURIComboBox.setEnabled(false);
				ivjURIComboBox.setUI(new JinwooComboBoxUI());
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjURIComboBox;
	}

	/**
	 * Return the VerboseCheckBox property value.
	 * 
	 * @return javax.swing.JCheckBox
	 */

	private JCheckBox getVerboseCheckBox() {
		if (ivjVerboseCheckBox == null) {
			try {
				ivjVerboseCheckBox = new javax.swing.JCheckBox();
				ivjVerboseCheckBox.setName("VerboseCheckBox");
				ivjVerboseCheckBox.setSelected(true);
				ivjVerboseCheckBox.setMnemonic('V');
				ivjVerboseCheckBox.setText("Verbose");
				ivjVerboseCheckBox.setBounds(40, 189, 116, 22);
				// Default checked, then set from cfg.verbose. saveConfiguration prints a
				// timestamped line when verbose is set.
				getVerboseCheckBox().setSelected(cfg.verbose);
			} catch (Throwable ivjExc) {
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

	private JMenu getViewMenu() {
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

			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjViewMenu;
	}

	/**
	 * Registers ivjEventHandler on every control. Several getters called here read cfg, so this
	 * must run after initialize has loaded it.
	 */
	private void initConnections() throws java.lang.Exception {
		getAbout_BoxMenuItem().addActionListener(ivjEventHandler);
		getOptionMenuItem().addActionListener(ivjEventHandler);
		getLinesJTextField().addKeyListener(ivjEventHandler);
		getSaveJButton().addActionListener(ivjEventHandler);
		getLinesJSlider().addChangeListener(ivjEventHandler);
		getBrowseButton().addActionListener(ivjEventHandler);
		getClear_consoleMenuItem().addActionListener(ivjEventHandler);
		getStatusbarMenuItem().addActionListener(ivjEventHandler);
		getConsoleMenuItem().addActionListener(ivjEventHandler);
		getFileMenu().addMouseListener(ivjEventHandler);
		getAnalyzeMenu().addMouseListener(ivjEventHandler);
		getHelpMenu().addMouseListener(ivjEventHandler);
		getViewMenu().addMouseListener(ivjEventHandler);
		getExitMenuItem().addMouseListener(ivjEventHandler);
		getHelp_TopicsMenuItem().addMouseListener(ivjEventHandler);
		getAbout_BoxMenuItem().addMouseListener(ivjEventHandler);
		getOptionMenuItem().addMouseListener(ivjEventHandler);
		getClear_consoleMenuItem().addMouseListener(ivjEventHandler);
		getStatusbarMenuItem().addMouseListener(ivjEventHandler);
		getConsoleMenuItem().addMouseListener(ivjEventHandler);
		getOpenPluginMenuItem().addActionListener(ivjEventHandler);
		getOpenPluginMenuItem().addMouseListener(ivjEventHandler);
		getHelp_TopicsMenuItem().addActionListener(ivjEventHandler);
		getJButtonCancel().addActionListener(ivjEventHandler);
        getJButtonAnalyze().addActionListener(ivjEventHandler);
        getJButtonOpen().addActionListener(ivjEventHandler);
        getJButtonClose().addActionListener(ivjEventHandler);
		getJButtonOptions().addActionListener(ivjEventHandler);
		getJButtonClear().addActionListener(ivjEventHandler);
		getJToggleButtonStatusbar().addActionListener(ivjEventHandler);
		getJToggleButtonConsole().addActionListener(ivjEventHandler);
		getJButtonHelp().addActionListener(ivjEventHandler);
		getJButtonAbout().addActionListener(ivjEventHandler);
		getJMenuItemAnalysis1().addActionListener(ivjEventHandler);
		getJMenuItemConfig().addActionListener(ivjEventHandler);
		// Topology selections reach jTreeTopology_TreeSelectionEvents through connEtoC15.
		getJTreeTopology().addTreeSelectionListener(ivjEventHandler);
		getJMenuItemConfig1().addActionListener(ivjEventHandler);
		getJButtonAnalysisConfig().addActionListener(ivjEventHandler);
		getJButtonAnalysis().addActionListener(ivjEventHandler);
		getJMenuItemAnalysis().addActionListener(ivjEventHandler);
		getExitMenuItem().addActionListener(ivjEventHandler);
		// Window closing is handled here, matching the DO_NOTHING_ON_CLOSE set in initialize.
		this.addWindowListener(ivjEventHandler);
		getJMenuItemCloseAllTrace().addActionListener(ivjEventHandler);
		getJMenuItemDeleteTrace().addActionListener(ivjEventHandler);
		getJMenuItemCloseAllTrace1().addActionListener(ivjEventHandler);
		getJMenuItemDeleteTrace1().addActionListener(ivjEventHandler);
		getJMenuItemCloseAllConf().addActionListener(ivjEventHandler);
		getJMenuItemCloseAllConf1().addActionListener(ivjEventHandler);
		getJMenuItemCloseConf().addActionListener(ivjEventHandler);
		getJMenuItemCloseConf1().addActionListener(ivjEventHandler);
		getJButtonReset().addActionListener(ivjEventHandler);
		getJRadioButtonStats().addActionListener(ivjEventHandler);
		getJRadioButtonError().addActionListener(ivjEventHandler);
		getJRadioButtonRequest().addActionListener(ivjEventHandler);
		getJRadioButtonReturnCode().addActionListener(ivjEventHandler);
		getJRadioButtonConnection().addActionListener(ivjEventHandler);
		getJRadioButtonSession().addActionListener(ivjEventHandler);

	}
	/**
	 * Builds the window in a fixed order: look-and-feel buttons, console redirection,
	 * configuration load, keywords, saved look and feel, progress dialog and timer, then menu bar,
	 * content pane and listeners. cfg is loaded before anything that reads it. Any Throwable only
	 * prints a trace and leaves the window partly built.
	 */
	private void initialize() {
		try {
			// Window icon from the classpath root.
			this.setIconImage(new ImageIcon(this.getClass().getResource("/plugin.gif")).getImage());
			// The buttons and their listener exist before the saved look and feel selects one, so
			// that selection applies it through LookAndFeelListener.
			this.lookAndFeelGroup.add(getMetalRadioButton());
			this.lookAndFeelGroup.add(getMotifRadioButton());
			this.lookAndFeelGroup.add(getSystemRadioButton());
			LookAndFeelListener lp = new LookAndFeelListener();
			getMetalRadioButton().addItemListener(lp);
			getMotifRadioButton().addItemListener(lp);
			getSystemRadioButton().addItemListener(lp);
			// Set Console
			console = new ConsolePrintStream(this.getConsoleTextArea());
			// From here on, System.out and System.err write into the console text area, including
			// the stack traces from handleException.
			System.setOut( console );
			System.setErr( console );
			// wspa.cfg is looked up in the process's current directory. Without it, a fresh
			// Configuration with its own defaults is used.
			File cfgFile = new File("wspa.cfg");
			if (!cfgFile.exists() ) {
				cfg = new Configuration();
			}
			else {
				try {
					// Reads a gzip-compressed serialized Configuration, the format
					// saveConfiguration writes.
					GZIPInputStream  gzin = new GZIPInputStream(new FileInputStream(cfgFile));
					ObjectInputStream in = new ObjectInputStream(gzin);
					cfg = (Configuration) in.readObject();
					in.close();
					gzin.close();
				}
				catch (Exception e) {
					// Any read or class failure falls back to a fresh Configuration and tells the
					// user which file could not be read.
					handleException(e);
					cfg = new Configuration();
					JOptionPane.showMessageDialog(this,"Cannot understand configuration file :" + cfgFile.getAbsoluteFile(),"File Format Error",JOptionPane.WARNING_MESSAGE);
				}
				
			}
			// Keyword properties are loaded once at start; saveProperties writes the same file.
			keywords = getProperties();
			try {
				// 0, 1 and 2 are the codes connEtoM5 stores for Metal, Motif and System. Any other
				// value leaves the current look and feel in place with no button selected.
				switch ( cfg.lookAndFeel ) {
					case 0:
						UIManager.setLookAndFeel("javax.swing.plaf.metal.MetalLookAndFeel");
						// Selecting the button also fires LookAndFeelListener, which sets the same
						// look and feel again and builds and refreshes the option dialog, whose
						// controls read cfg.
						getMetalRadioButton().setSelected(true);
						break;
					case 1:
						UIManager.setLookAndFeel("com.sun.java.swing.plaf.motif.MotifLookAndFeel");
						getMotifRadioButton().setSelected(true);
						break;
					case 2:
						UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
						getSystemRadioButton().setSelected(true);
						break;
				}
			}
			catch ( UnsupportedLookAndFeelException uie ) {
				// The exception comes before setSelected, so none of the three radio buttons is
				// selected after this fallback.
				System.out.println("Saved Look and Feel is not supported on this platform. Trying Cross Platform Look and Feel.");
				try {
					UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
					System.out.println("Cross Platform Look and Feel is applied.");
				} catch (Exception e) {
					e.printStackTrace();
					System.out.println("Cross Platform Look and Feel failed.");
				}
			} catch (Exception e ) {
				e.printStackTrace();
			}

			// Applies the chosen look and feel to components already built, such as the console
			// text area and the radio buttons.
			SwingUtilities.updateComponentTreeUI(this.getJFrame());
			// Restores the console text saved at the last exit.
			this.getConsoleTextArea().setText(cfg.consoleText);
			jp = new JDialogProgress(this);
			// Polls the current task once per second on the event thread and copies its progress
			// into the dialog.
			timer = new javax.swing.Timer(1000, new ActionListener() {        //set up timer
				String s = null;
				public void actionPerformed(ActionEvent evt) {
					// A cancel in the progress dialog stops the polling, marks the task done and
					// closes the dialog.
					if ( jp.isCanceled ) {
						Toolkit.getDefaultToolkit().beep();
						timer.stop();
						task.done();
						jp.dispose();
						return;
					}
					// The task's current and overall values are passed straight to the two bars.
					jp.getJProgressBar1().setValue(task.getCurrent());
					jp.getOverallProgressBar().setValue(task.getOverall());
					jp.getJLabelElapsed().setText(task.getElapsed());
					// A null message keeps the previous label text.
					s = task.getMessage();
					if (s != null) {
						jp.getJLabel1().setText(s);
					}
					// On completion, the timer stops and both bars are pushed to their maximum,
					// while the dialog itself stays open.
					if (task.isDone()) {
						Toolkit.getDefaultToolkit().beep();
						timer.stop();
						jp.getJProgressBar1().setValue(jp.getJProgressBar1().getMaximum());
						jp.getOverallProgressBar().setValue(jp.getOverallProgressBar().getMaximum());
					}
				}
			});			
			this.setName("PluginAnalyzer");
			// The close box does nothing by itself; the window listener asks for confirmation
			// first.
			this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
			this.setJMenuBar(getPluginAnalyzerJMenuBar());
			this.setSize(1201, 774);
			this.setTitle("IBM Web Server Plug-in Analyzer for WebSphere Application Server");
			this.setContentPane(getJFrameContentPane());
			// Listeners are attached last, after every control they refer to exists.
			initConnections();
		} catch (Throwable e) {
			handleException(e);
		}
	}

	/**
	 * Counts the commas in a comma-separated server list, which is the number of servers minus
	 * one. s1,s2,s3 gives 2, a single s1 gives 0, and null gives 0. A trailing comma also counts,
	 * so s1, gives 1.
	 */
	public int getNumberOfServers(String servers) {
		if ( servers == null ) return 0;
		if ( servers.indexOf(",") < 0 ) return 0;
		int count = 0;
		int pos = servers.indexOf(",");
		String ns = servers;
		String niws = "";
		while ( pos >= 0 ) {
			count++;
			// Stops when the comma is the last character, since no text follows to search.
			if ( pos + 1 < ns.length() ) {
				niws = ns.substring(pos+1);
				ns = niws;
				if ( ns == null ) break;
				pos = ns.indexOf(",");
			} else {
				break;
			}
				
		}
		return count;
	}

	/**
	 * Opens one result window per selected trace, or for the first row when none is selected,
	 * using the selected analysis type. It turns the cluster tree selection into two parallel
	 * comma lists, server and cluster, where the nth cluster entry names the cluster of the nth
	 * server. It passes these lists, with the response code, URI and date range, to the window's
	 * constructor. dateModel1 and dateModel2 must already be set by opening the analysis frame.
	 */
	public void jButtonAnalyze_ActionPerformed(ActionEvent e) {
		int[] selectedRows = traceTable.getSelectedRows();
		Trace trace = null;
		ErrorFrame ef = null;
		String server;
		String cluster;
		int[] jTreeSelectedRows = null;
		TreePath tp = null;
		if ( selectedRows.length == 0 ) {
			if (traceTable.getRowCount() > 0) {
				selectedRows = new int[1];
				selectedRows[0] = 0;
				
			} else {
				JOptionPane.showMessageDialog(this,"Please select a trace file","Information",JOptionPane.INFORMATION_MESSAGE);	
				return;
			}
			
		}
		// Rows of the selected nodes in the analysis frame's cluster tree.
		jTreeSelectedRows = this.getJTreeCluster().getSelectionRows();
		// JTree gives an empty array, not null, when nothing is selected (Java 7 and later).
		if (jTreeSelectedRows != null && jTreeSelectedRows.length == 0) jTreeSelectedRows = null;
		server = null;
		cluster = null;
		
		tp = null;
		String resCode = null;
		String resURI =  null;
		
		// All in either combo means no filter and becomes null.
		resCode = this.getJComboBoxResponseCode().getSelectedItem().toString();
		if ( resCode.compareTo("All")  == 0 ) {
			resCode = null;
		}
		resURI = this.getURIComboBox().getSelectedItem().toString();
		if ( resURI.compareTo("All")  == 0 ) {
			resURI = null;
		}
		// Each selected node adds to the lists according to its depth: a cluster node, the root,
		// or a server.
		if (jTreeSelectedRows != null ) {
			for (int j = 0; j < jTreeSelectedRows.length; j++) {
				tp = this.getJTreeCluster().getPathForRow(jTreeSelectedRows[j]);
				// Path count 2 is a cluster under All Servers. All its servers are added, and its
				// name is repeated once per server.
				if (tp.getPathCount() == 2) {
					String clusterEntry = (String) (clusterTable.get(tp.getLastPathComponent().toString()));
					int clusterCount1 = getNumberOfServers(clusterEntry);
					if (server == null) {
						server = new String(clusterEntry);
					} else {
						server = server + "," + clusterEntry;
					}
					if ( cluster == null ) {
						cluster = new String(tp.getLastPathComponent().toString());
					} else {
						cluster = cluster + "," + tp.getLastPathComponent().toString();
					}
					// Pads cluster to one name per server. For C1 mapped to s1,s2 the count is 1,
					// so cluster becomes C1,C1 beside server s1,s2.
					for (int k = 0; k < clusterCount1; k++ ) {
						cluster = cluster + "," + tp.getLastPathComponent().toString();
					}
				} else if (tp.getPathCount() == 1) {
					// The root node selects every cluster
					jTreeSelectedRows = null;
					// Selecting the root means every cluster, so both lists are dropped and the
					// loop stops. Because jTreeSelectedRows is now null, the result windows get
					// the constructors without cluster and server.
					server = null;
					cluster = null;
					break;
				} else {
					// Deeper paths are servers: the server name is added together with its parent
					// cluster, at the same position in both lists.
					if ( server == null ) {
						server = new String(tp.getLastPathComponent().toString());
					} else {
						server = server + "," + tp.getLastPathComponent();
					}
					if ( cluster == null ) {
						cluster = new String(tp.getParentPath().getLastPathComponent().toString());
					} else {
						cluster = cluster + "," + tp.getParentPath().getLastPathComponent().toString();
					}
				}
			}
		}
		else {
			/*
			 * No tree elements are selected
			*/
			String cn;
			String sn;
			// With no tree selection, every cluster in clusterTable is used, walking the keys and
			// values of the same table side by side.
			Enumeration e1 = clusterTable.keys();
			Enumeration e2 = clusterTable.elements();
			while ( e2.hasMoreElements() ) {
				cn = (String) e1.nextElement();
				sn = (String) e2.nextElement();
				if (server == null) {
					server = sn;
				} else {
					server = server + "," + sn;
				}
				if ( cluster == null ) {
					cluster = new String(cn);
				} else {
					cluster = cluster + "," + cn;
				}
				// Adds the cluster name once more for each comma in the server list, so C1 with
				// s1,s2,s3 gives C1,C1,C1.
				for (int l = 0; l < sn.length() ; l++) {
					if ( sn.charAt(l) == ',') {
						if ( cluster == null ) {
							cluster = new String(cn);
						} else {
							cluster = cluster + "," + cn;
						}
					}
				}
			}
			
		}
		for (int i = 0; i < selectedRows.length;i++) {
			trace = (Trace) ti.traces.get(selectedRows[i]) ;
			
			// The selected button's action command, not its label, chooses the window type.
			ButtonModel bm = actionGroup.getSelection();
			if (bm.getActionCommand().compareTo("Stats") == 0) {
				// Stats analysis
				StatsFrame sff;
				// Without a server list, StatsFrame gets no server filter; with one, it gets the
				// comma list built above.
				if ( server == null ) {
					sff = new StatsFrame("Stats Analysis : " + traceTable.getValueAt(selectedRows[i],0), trace, this,dateModel1.getDate(),dateModel2.getDate());
				} else {
					sff = new StatsFrame("Stats Analysis : " + traceTable.getValueAt(selectedRows[i],0), trace, this,server,dateModel1.getDate(),dateModel2.getDate());
				}				
				
				getJDesktopPane1().add(sff) ;
				this.getJDesktopPane1().getDesktopManager().activateFrame(sff);
				sff.show();
			}
			else if (bm.getActionCommand().compareTo("Error") == 0) {
				ef = new ErrorFrame("Error Analysis : " + traceTable.getValueAt(selectedRows[i],0), trace, this,dateModel1.getDate(),dateModel2.getDate());
				getJDesktopPane1().add(ef) ;
				this.getJDesktopPane1().getDesktopManager().activateFrame(ef);
				ef.show();	
				
			}
			else if (bm.getActionCommand().compareTo("Request") == 0) {
				RequestFrame rf;
				// Picks one of four constructor forms: with or without the cluster and server
				// lists, depending on whether tree rows were selected, and with or without code
				// and URI, depending on whether either is set.
				if ( jTreeSelectedRows != null ) {
					if ( resURI != null || resCode != null ) {
						rf = new RequestFrame("Request Analysis : " + traceTable.getValueAt(selectedRows[i],0), trace, this,resCode,resURI,dateModel1.getDate(),dateModel2.getDate(),cluster,server);
					} else {
						rf = new RequestFrame("Request Analysis : " + traceTable.getValueAt(selectedRows[i],0), trace, this,dateModel1.getDate(),dateModel2.getDate(),cluster,server);
					}	
				} else {
					if (resURI == null && resCode == null ) {
						rf = new RequestFrame("Request Analysis : " + traceTable.getValueAt(selectedRows[i],0), trace, this,dateModel1.getDate(),dateModel2.getDate());
					} else {
						rf = new RequestFrame("Request Analysis : " + traceTable.getValueAt(selectedRows[i],0), trace, this,resCode,resURI,dateModel1.getDate(),dateModel2.getDate());
					}
					
				}


				getJDesktopPane1().add(rf) ;
				this.getJDesktopPane1().getDesktopManager().activateFrame(rf);
				rf.show();	
			}
			else if (bm.getActionCommand().compareTo("Return Code") == 0) {
				ReturnCodeFrame rf;
				if ( jTreeSelectedRows != null ) {
					if ( resCode != null || resURI != null ) {
						rf = new ReturnCodeFrame("Return Code Analysis : " + traceTable.getValueAt(selectedRows[i],0), trace, this,resCode,resURI,dateModel1.getDate(),dateModel2.getDate(),cluster,server);
					} else {
						rf = new ReturnCodeFrame("Return Code Analysis : " + traceTable.getValueAt(selectedRows[i],0), trace, this,dateModel1.getDate(),dateModel2.getDate(),cluster,server);
					}
				} else {
					if ( resCode == null && resURI == null ) {
						rf = new ReturnCodeFrame("Return Code Analysis : " + traceTable.getValueAt(selectedRows[i],0), trace, this,dateModel1.getDate(),dateModel2.getDate());
					} else {
						rf = new ReturnCodeFrame("Return Code Analysis : " + traceTable.getValueAt(selectedRows[i],0), trace, this,resCode,resURI,dateModel1.getDate(),dateModel2.getDate());
					}
				}
				getJDesktopPane1().add(rf) ;
				this.getJDesktopPane1().getDesktopManager().activateFrame(rf);
				rf.show();	
			}
			else if (bm.getActionCommand().compareTo("Connection") == 0) {
				ConnectionFrame cf;
				// Connection analysis needs a configuration parsed into clusterTable. Otherwise
				// the user is told to open one, and no window opens for that trace.
				if ( clusterTable.size() == 0 ) {
					JOptionPane.showMessageDialog(this,"Please open plug-in configuration file","Information",JOptionPane.INFORMATION_MESSAGE);	
				} else {
					// cluster and server can still be null here when the root was selected.
					cf = new ConnectionFrame("STATS Analysis : ", cluster, server, trace, dateModel1.getDate(), dateModel2.getDate());
					getJDesktopPane1().add(cf) ;
					this.getJDesktopPane1().getDesktopManager().activateFrame(cf);
					cf.show();	
				}
			}
			else if (bm.getActionCommand().compareTo("Session Analysis") == 0) {
				SessionFrame sf1;
				if ( jTreeSelectedRows != null) {
					if (resURI != null || resCode != null ) {
						sf1 = new SessionFrame("Session Analysis : " + traceTable.getValueAt(selectedRows[i],0), trace, this,resCode,resURI,dateModel1.getDate(),dateModel2.getDate(),cluster,server);
					} else {
						sf1 = new SessionFrame("Session Analysis : " + traceTable.getValueAt(selectedRows[i],0), trace, this,dateModel1.getDate(),dateModel2.getDate(),cluster,server);
					}
	
				} else {
					if ( resURI == null && resCode == null ) {
						sf1 = new SessionFrame("Session Analysis : " + traceTable.getValueAt(selectedRows[i],0), trace, this,dateModel1.getDate(),dateModel2.getDate());
					} else {
						sf1 = new SessionFrame("Session Analysis : " + traceTable.getValueAt(selectedRows[i],0), trace, this,resCode,resURI,dateModel1.getDate(),dateModel2.getDate());
					}
	
				}
				
				getJDesktopPane1().add(sf1) ;
				this.getJDesktopPane1().getDesktopManager().activateFrame(sf1);
				sf1.show();	
			}
		}
	}

	/**
	 * Empties the configuration list and its detail pane. clusterTable and both trees are left as
	 * they are.
	 */
	public void jMenuItemCloseAllConf_ActionPerformed(ActionEvent e) {
		ci.traces.clear();
		this.configTableModel.fireTableDataChanged();
		configTable.updateUI();
		this.getConfigDetailTextPane().setText("");
	}
	/**
	 * Empties the trace list and its detail pane.
	 */
	public void jMenuItemCloseAllTrace_ActionPerformed(ActionEvent e) {
		ti.traces.clear();
		this.traceTableModel.fireTableDataChanged();
		traceTable.updateUI();
		this.getDetailTextPane().setText("");
	}
	
	/**
	 * Closes the selected configurations; nothing happens when no row is selected.
	 */
	public void jMenuItemCloseConf_ActionPerformed(ActionEvent e) {
		int[] selectedRows = configTable.getSelectedRows();
		if (selectedRows.length == 0) return;
		Trace toRemove[] = new Trace[selectedRows.length];
		for (int i = 0; i < selectedRows.length; i++) {
			toRemove[i] = (Trace)ci.traces.get(selectedRows[i]);
		}
		// Entries are collected first and then removed by object, because removing by index would
		// shift later rows. With rows 1 and 3 selected, removing index 1 first would move the
		// trace from row 3 to index 2.
		for(int j=0; j < toRemove.length; j++) {
			ci.traces.remove(toRemove[j]);
		}
		this.configTableModel.fireTableDataChanged();
		configTable.updateUI();
		this.getConfigDetailTextPane().setText("");
	}
	/**
	 * Closes the selected traces in the same two steps as jMenuItemCloseConf_ActionPerformed.
	 */
	public void jMenuItemDeleteTrace_ActionPerformed(ActionEvent e) {
		int[] selectedRows = traceTable.getSelectedRows();
		if (selectedRows.length == 0) return;
		Trace toRemove[] = new Trace[selectedRows.length];
		for (int i = 0; i < selectedRows.length; i++) {
			toRemove[i] = (Trace)ti.traces.get(selectedRows[i]);
		}
		for(int j=0; j < toRemove.length; j++) {
			ti.traces.remove(toRemove[j]);
		}
		this.traceTableModel.fireTableDataChanged();
		traceTable.updateUI();
		this.getDetailTextPane().setText("");
	}
	
	/**
	 * Runs for every analysis radio button. Request and Return Code, whose commands start with
	 * Request and Return, enable the code and URI filters; all other choices disable them. When
	 * Reset filters is checked, the dates and combos are reset as well.
	 */
	public void jRadioButtonSelected(ActionEvent e)
	{
		
		if ( e.getActionCommand().startsWith("Request") || e.getActionCommand().startsWith("Return")) {
			getURIComboBox().setEnabled(true);
			getJComboBoxResponseCode().setEnabled(true);
			getJLabel6().setEnabled(true);
			getJLabel7().setEnabled(true);
		} else {
			getURIComboBox().setEnabled(false);
			getJComboBoxResponseCode().setEnabled(false);
			getJLabel6().setEnabled(false);
			getJLabel7().setEnabled(false);
		}
		if ( getJCheckBoxReset().isSelected()) {
			this.resetFilters();
		}
	}
	
  /**
   * Shows the attributes of the last selected topology node. A selection that becomes empty does
   * nothing.
   */
  public void jTreeTopology_TreeSelectionEvents() {
  	DefaultMutableTreeNode selectedNode= (DefaultMutableTreeNode) getJTreeTopology().getLastSelectedPathComponent();

  	if (selectedNode == null) return;
		
  	/* Display node details */
		displayDetail(selectedNode.getUserObject().toString());
  	
  }
  
  /**
   * Opens a RequestFrame with only the trace for each selected row, without date or filter
   * arguments. It does not fall back to the first row.
   */
  public void longRequestMenuItem_ActionPerformed(ActionEvent actionEvent) {
  	int selectedRows[] = traceTable.getSelectedRows();
	  if (selectedRows.length == 0) {
	    JOptionPane.showMessageDialog(this,"Please select a trace file","Information",JOptionPane.INFORMATION_MESSAGE);
  	  return;
  	}
  	for(int i=0;i<selectedRows.length;i++) {
    	RequestFrame mf = new RequestFrame("Request Analysis : "+traceTable.getValueAt(selectedRows[i],0),(Trace) ti.traces.get((selectedRows[i])),this);
    	getJDesktopPane1().add(mf);
    	getJDesktopPane1().getDesktopManager().activateFrame(mf);
    	mf.show();
    }
  }
  /**
   * Entry point: requests decorated frames and dialogs, sets the system look and feel, builds the
   * window, then centres and shows it.
   */
  public static void main(String[] args)
  {
    // Must run before any frame or dialog is created to take effect.
    JFrame.setDefaultLookAndFeelDecorated(true);
    JDialog.setDefaultLookAndFeelDecorated(true);

    try
    {
      /* Set System L&F */
      UIManager.setLookAndFeel(
      UIManager.getSystemLookAndFeelClassName());

      // initialize can replace the system look and feel with the saved one.
      PluginAnalyzer aPluginAnalyzer = new PluginAnalyzer();
      Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
      Dimension frameSize = aPluginAnalyzer.getSize();
      // Clamps the frame size used for centring to the screen size, so the computed position is
      // never negative.
      if (frameSize.height > screenSize.height)
      frameSize.height = screenSize.height;
      if (frameSize.width > screenSize.width)
      frameSize.width = screenSize.width;
      // On a 1920 by 1080 screen, the 1201 by 774 frame is placed at 359,153.
      aPluginAnalyzer.setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);
      aPluginAnalyzer.addWindowListener(new WindowAdapter() {public void windowClosed(WindowEvent e) {System.exit(0);}});
      aPluginAnalyzer.setVisible(true);
    }
    catch (Throwable throwable)
    {
      System.err.println("Exception occurred in main() of PluginAnalyzer");
      throwable.printStackTrace(System.out);
    }
  }
  
  /**
   * Opens a MethodFrame for each selected trace, and skips each type 1 trace with a message
   * instead.
   */
  public void methodMenuItem_ActionPerformed(ActionEvent actionEvent) {
  	int selectedRows[] = traceTable.getSelectedRows();
  	Trace mt = null;
  	if (selectedRows.length == 0) {
  		JOptionPane.showMessageDialog(this,"Please select a trace file","Information",JOptionPane.INFORMATION_MESSAGE);
      return;
  	}
  	else for(int i=0;i<selectedRows.length;i++) {
  		mt = (Trace) ti.traces.get((selectedRows[i]));
  		// type 1 is an HTTP plugin trace
  		if (mt.type == 1) {
		     JOptionPane.showMessageDialog(this,"Method Analysis is not available for HTTP Plugin Trace","Information",JOptionPane.INFORMATION_MESSAGE);
		     continue;
	    }
  		MethodFrame mf = new MethodFrame("Method Analysis : "+traceTable.getValueAt(selectedRows[i],0),mt,this);
    	getJDesktopPane1().add(mf);
    	getJDesktopPane1().getDesktopManager().activateFrame(mf);
    	mf.show();
  	}
  }
  
  /**
   * Lets the user pick several files and loads them through a FileTask whose last argument is 0;
   * otherwise it works like openPluginMenuItem_ActionPerformed.
   */
  public void openMenuItem_ActionPerformed(ActionEvent actionEvent) {
  	JFileChooser jj = null;
  	if (cfg.workingDir == null) {
		  String curDir = System.getProperty("user.dir");
		  jj = new JFileChooser(curDir);
  	}
  	else jj = new JFileChooser(cfg.workingDir);
  	jj.setMultiSelectionEnabled(true);
    JDialog jd = new JDialog(this);
  	if (jj.showDialog(jd,"Open WebSphere Trace")!= JFileChooser.APPROVE_OPTION) return;
  	File f[] = jj.getSelectedFiles();
  	if (f.length == 0) return;
  	cfg.workingDir = jj.getCurrentDirectory();
  	Dimension dd = jp.getPreferredSize();
  	Dimension df = this.getSize();
  	Point p = this.getLocation();
  	jp.setLocation((((df.width) - (dd.width)) / 2)+p.x,(((df.height) - (dd.height)) / 2)+p.y);
  	jp.show();
  	task = new FileTask(this,f, jp, cfg, 0);
  	task.go();
		timer.start();
  }
  
  /**
   * Lets the user pick several trace and configuration files and loads them in a FileTask while
   * the progress dialog shows its state. The timer started at the end polls the task, so task must
   * be assigned before timer.start.
   */
  public void openPluginMenuItem_ActionPerformed(java.awt.event.ActionEvent actionEvent) 
  {
  	JFileChooser jj = null;
  	if (cfg.workingDir == null) {
		  String curDir = System.getProperty("user.dir");
		  jj = new JFileChooser(curDir);
  	}
  	else jj = new JFileChooser(cfg.workingDir);
  	jj.setMultiSelectionEnabled(true);
    JDialog jd = new JDialog(this);
  	// Cancelling or closing the chooser ends here with no change.
  	if (jj.showDialog(jd,"Open HTTP Plugin Trace and Configuration File")!= JFileChooser.APPROVE_OPTION) return;
  	File f[] = jj.getSelectedFiles();
  	if (f.length == 0) return;
  	// Remembers the folder the user ended in; the next chooser opens there, and saveConfiguration
  	// persists it.
  	cfg.workingDir = jj.getCurrentDirectory();
  	Dimension dd = jp.getPreferredSize();
  	Dimension df = this.getSize();
  	Point p = this.getLocation();
  	// Centres the progress dialog over the frame.
  	jp.setLocation((((df.width) - (dd.width)) / 2)+p.x,(((df.height) - (dd.height)) / 2)+p.y);
  	jp.show();
  	// Passes 1 as the last argument, where openMenuItem_ActionPerformed passes 0.
  	task = new FileTask(this,f, jp, cfg, 1);
  	task.go();
		timer.start();
	}
  
  /**
   * Asks before exiting, and saves the configuration first when cfg.save is set.
   */
  public void pluginAnalyzer_WindowClosing(java.awt.event.WindowEvent windowEvent) 
  {
    int answer = JOptionPane.showConfirmDialog(this, "Do you want to exit ?", "Exit",JOptionPane.YES_NO_OPTION);
		// Only the No answer keeps the application running. Any other result, including closing
		// the confirmation box, goes on to exit.
		if (answer == JOptionPane.NO_OPTION) return;
		if (cfg.save) saveConfiguration();
		System.exit(0);
	}

  /**
   * Same steps as pluginAnalyzer_WindowClosing.
   */
  public void PluginAnalyzer_WindowClosing(java.awt.event.WindowEvent windowEvent) 
  {
  	int answer = JOptionPane.showConfirmDialog(this, "Do you want to exit ?", "Exit",JOptionPane.YES_NO_OPTION);
		if (answer == JOptionPane.NO_OPTION) return;
		if (cfg.save) saveConfiguration();
		System.exit(0);
	}

  /**
   * Recomputes the date range from the selected traces, or from the first row, and resets both
   * date spinners and both combos to All. It repeats the date part of connEtoM36 but leaves the
   * combo lists and the cluster tree untouched.
   */
  public void resetFilters() {
  	try {
	  	int selectedRows[] = traceTable.getSelectedRows();
	  	Trace mt = null;
	  	if (selectedRows.length == 0) {
	  		if (traceTable.getRowCount() <= 0) {
	  			JOptionPane.showMessageDialog(this,"Please select a trace file","Information",JOptionPane.INFORMATION_MESSAGE);
	  			return;
	  		}
	  		selectedRows = new int[1];
	  		selectedRows[0] = 0;
	  	}
	  	// Placeholders, replaced in the first pass.
	  	first_dt = new Date();
		  last_dt = new Date();
			// With several rows selected the spinners span them all: the earliest first and the
			// latest last.
			for(int i=0;i<selectedRows.length;i++) {
				mt = (Trace) ti.traces.get((selectedRows[i]));
				Date prevFirst = first_dt, prevLast = last_dt;
	    	try {
	    		first_dt = FileTask.dateFormatterPlugin.parse(mt.first);
	    	}
	    	catch(ParseException e) {
	    		first_dt = FileTask.dateFormatterPlugin2.parse(mt.first);
	    	}
	    	try {
	    		last_dt = FileTask.dateFormatterPlugin.parse(mt.last);
	    	}
	    	catch(ParseException e) {
	    		last_dt = FileTask.dateFormatterPlugin2.parse(mt.last);
	    	}
	    	// Same widening as in connEtoM36: traces spanning 10:00 to 11:00 and 09:30 to 10:30
	    	// give 09:30 to 11:00.
	    	if (i > 0 && prevFirst.before(first_dt)) first_dt = prevFirst;
	    	if (i > 0 && prevLast.after(last_dt)) last_dt = prevLast;
	    }
			Calendar c = Calendar.getInstance();
			c.setTime(first_dt);
			// The year models span five years either side, as in connEtoM36.
			yearModel1 = new SpinnerNumberModel(c.get(Calendar.YEAR), c.get(Calendar.YEAR) - 5, c.get(Calendar.YEAR) + 5, 1);  // year spinner
			monthModel1.setValue(months[c.get(Calendar.MONTH)]);  // month spinner
			// The constructor requires first_dt <= last_dt. Otherwise it throws, the outer catch
			// prints the trace, and the old spinner models stay.
			dateModel1 = new SpinnerDateModel(first_dt,first_dt,last_dt,Calendar.SECOND);
			dateSpinner1.setModel(dateModel1);
			c.setTime(last_dt);
			dateModel2 = new SpinnerDateModel(last_dt,first_dt,last_dt,Calendar.SECOND);
			dateSpinner2.setModel(dateModel2);
			dateSpinner1.setEditor(new JSpinner.DateEditor(dateSpinner1, "HH:mm:ss MMM/dd/yyyy"));
			dateSpinner2.setEditor(new JSpinner.DateEditor(dateSpinner2, "HH:mm:ss MMM/dd/yyyy"));
			monthModel2.setValue(months[c.get(Calendar.MONTH)]);
			yearModel2 = new SpinnerNumberModel(c.get(Calendar.YEAR), c.get(Calendar.YEAR) - 5, c.get(Calendar.YEAR) + 5, 1);  // year spinner
			yearSpinner1.setModel(yearModel1);
			yearSpinner2.setModel(yearModel2);
			yearSpinner1.setEditor(new JSpinner.NumberEditor(yearSpinner1, "#"));
			yearSpinner2.setEditor(new JSpinner.NumberEditor(yearSpinner2, "#"));
  		// Sets All on the existing models; the lists themselves come from the last connEtoM36.
  		getJComboBoxResponseCode().getModel().setSelectedItem("All");
  		getURIComboBox().getModel().setSelectedItem("All");
  	}
	  catch(Throwable e) {
  		handleException(e);
  	}
	}
	
	/**
	 * Stores the console text in cfg and writes cfg as a gzip-compressed serialized object to
	 * wspa.cfg in the current directory, the format initialize reads back. Failures are printed
	 * and the exit continues.
	 */
	void saveConfiguration() {
		if (cfg.verbose) System.out.println(new Date()+" Saving configuration file.");
		cfg.consoleText = getConsoleTextArea().getText();
		try {
			BufferedOutputStream buf = new BufferedOutputStream(new FileOutputStream("wspa.cfg"));
			GZIPOutputStream gz = new GZIPOutputStream(buf);
			// ObjectOutputStream over GZIPOutputStream over a buffer. Closing the outer stream
			// finishes the gzip data and closes the whole chain.
			ObjectOutputStream oos = new ObjectOutputStream(gz);
			oos.writeObject(cfg);
			oos.flush();
			oos.close();
			buf.close();
		}
		catch(Exception e) {
			handleException(e);
			e.printStackTrace();
		}
	}
	
	/**
	 * Writes the keyword properties as XML to the file that getProperties reads at start.
	 */
	public void saveProperties(Properties p) {
	  try {
	  	OutputStream os = new FileOutputStream("trace.properties.xml");
	  	p.storeToXML(os,"IBM Plugin Trace and Configuration Analyzer by Sam Carter");
	  	os.close();
		}
		catch(Exception e) {
			handleException(e);
		}
	}
	/*
	 * Display about window 
	 * 
	 */
	public void showAboutBox() 
	{
		// Centres the About box over the frame and shows it modally, so this method returns only
		// after the box closes.
		PluginAnalyzerAboutBox ab = new PluginAnalyzerAboutBox();
  	Dimension dd = ab.getPreferredSize();
  	Dimension df = this.getSize();
  	Point p = this.getLocation();
  	ab.setLocation((((df.width) - (dd.width)) / 2)+p.x,(((df.height) - (dd.height)) / 2)+p.y);
  	ab.setModal(true);
  	ab.show();
	}

	/**
	 * Toggles the status bar. Both the menu item and the toolbar button call this, and neither
	 * control's selected state is read.
	 */
	public void viewStatusBar() {
		getStatusBarPane().setVisible(!getStatusBarPane().isVisible());
	}
}

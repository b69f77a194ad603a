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

public class PluginAnalyzer extends JFrame {

	Date first_dt = null;
	Date last_dt = null;
	/**
	 * Month names follow the default locale at class load time, and both month spinner models are
	 * built from this one shared array.
	 */
	static String[] months = new DateFormatSymbols().getMonths();
	SpinnerListModel monthModel1 = new SpinnerListModel(months);
	SpinnerListModel monthModel2 = new SpinnerListModel(months);
	SpinnerModel yearModel1 = null;
	SpinnerModel yearModel2 = null;
	SpinnerDateModel dateModel1 = null;
	SpinnerDateModel dateModel2 = null;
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
	DefaultTableModel tableModel = new DefaultTableModel();
	NodeList selectedConfigNodeList = null;
	Hashtable clusterTable = new Hashtable();
	DefaultMutableTreeNode rootNode = null;
	DefaultTreeModel treeModel = null;
	DefaultMutableTreeNode rootNode2 = null;
	DefaultTreeModel treeModel2 = null;

	/**
	 * Opens a custom analysis frame for each selected trace and shows
	 * the menu item tooltip in the status bar.
	 */
	class CustomMenuEventHandler implements ActionListener, MouseListener {
		public void mouseReleased(MouseEvent mouseEvent) {}
		public void mousePressed(MouseEvent mouseEvent) {}
		public void mouseClicked(MouseEvent mouseEvent) {}
		public void mouseEntered(MouseEvent mouseEvent) {
			// The cast assumes this handler is registered only on JMenuItems; any other source
			// would throw ClassCastException.
			JMenuItem evtSource = (JMenuItem)mouseEvent.getSource();
			getStatusMsg2().setText(evtSource.getToolTipText());
		}
		public void mouseExited(MouseEvent mouseEvent) {
			// Clears the status text on exit so a tooltip never stays shown after the pointer
			// leaves the item.
			getStatusMsg2().setText("");
		}
		public void actionPerformed(ActionEvent e) {
			JMenuItem evtSource = (JMenuItem)e.getSource();
	
			// The selected view rows are used directly as indexes into ti.traces, so the table's
			// row order must stay the same as that list's order; sorting or filtering the view
			// would open the wrong trace.
			int[] rows = traceTable.getSelectedRows();
			// With nothing selected, only a message is shown and no frame is opened.
			if (rows.length == 0){
				JOptionPane.showMessageDialog(PluginAnalyzer.this,"Please select a trace file","Information",JOptionPane.INFORMATION_MESSAGE);
			}else{
				// One analysis frame is opened per selected row. For example, selecting three rows
				// opens three frames, each bound to its own Trace.
				for (int i = 0; i < rows.length; i++){
					// The menu item's action command and label are passed in, so every custom menu
					// item can share this one handler.
					CustomMethodFrame child = new CustomMethodFrame(evtSource.getActionCommand(),"Custom Analysis of "+evtSource.getText(),(Trace)ti.traces.get(rows[i]),PluginAnalyzer.this);
					getJDesktopPane1().add(child);
					// Each frame is activated as it is added, so with several rows selected the
					// last one created ends up active.
					getJDesktopPane1().getDesktopManager().activateFrame(child);
					child.show();
				}
			}
		}
	}

	public static final String PROPERTY_FILE_NAME = "trace.properties.xml";

	public static final String TRACE_LIST = "Trace.keyword.list";

	public DefaultListModel keywordListModel = new DefaultListModel();

	public Properties keywords = null;

	ButtonGroup lookAndFeelGroup = new ButtonGroup();
	ButtonGroup actionGroup;

	/**
	 * Its traces list holds the opened traces in the same order as the rows of traceTable.
	 */
	public TraceInfo ti = new TraceInfo();
	public TraceInfo ci = new TraceInfo();

	public TraceTableModel traceTableModel = null;
	public ConfigTableModel configTableModel = null;

	public JTable traceTable = null;
	public JTable configTable = null;

	public Vector gapVector;

	private FileTask task;
	private Timer timer;

	ConsolePrintStream console;

	public Configuration cfg;
	static final String cfgFile = "wspa.cfg";
	JDialogProgress jp;
	private JMenuItem ivjAbout_BoxMenuItem = null;
	private JMenu ivjAnalyzeMenu = null;
	private JMenuItem ivjClear_consoleMenuItem = null;
	private JCheckBoxMenuItem ivjConsoleMenuItem = null;
	/**
	 * The handler keeps no state, so one instance is shared by all custom menu items.
	 */
	CustomMenuEventHandler customMenuEventHandler = new CustomMenuEventHandler();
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
	private JButton ivjJButton1 = null;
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
	IvjEventHandler ivjEventHandler = new IvjEventHandler();
	private JCheckBox ivjJCheckBoxReset = null;
	private JLabel ivjJLabel41 = null;

	/**
	 * Switches the look and feel when one of the look-and-feel radio
	 * buttons is selected.
	 */
	class LookAndFeelListener implements ItemListener {
		/**
		 * This fires twice on a switch, once for the button losing selection and once for the one
		 * gaining it; the isSelected checks make the deselected button do nothing, so the look and
		 * feel is set only once.
		 */
		public void itemStateChanged(ItemEvent e) {
			JRadioButton button = (JRadioButton) e.getSource();
			try {
				// The match is on the exact button label, so renaming "System", "Motif" or "Metal"
				// on the buttons stops that choice from doing anything.
				if (button.isSelected() && button.getText().equals("System")) {
					UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
					SwingUtilities.updateComponentTreeUI(getJFrame());
					// The dialog is its own top-level window and is not inside the frame's
					// component tree, so it must be refreshed separately or it keeps the old look.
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
				// The unsupported button is disabled so it cannot be picked again, and the
				// cross-platform look and feel is tried instead.
				button.setEnabled(false);
				System.out.println(button.getText() + " Look and Feel is not supported on this platform. Trying Cross Platform Look and Feel.");
				try {
					// After the fallback only the main frame is refreshed.
					UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
					SwingUtilities.updateComponentTreeUI(getJFrame());
					System.out.println("Cross Platform Look and Feel is applied.");
				} catch (java.lang.Exception exce) {
					exce.printStackTrace();
					System.out.println("Cross Platform Look and Feel failed.");
				}
			} catch (Exception exc) {
				exc.printStackTrace();
			}
		}
	}
}

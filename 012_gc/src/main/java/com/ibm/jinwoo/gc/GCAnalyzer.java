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

public class GCAnalyzer extends javax.swing.JFrame {
	public static final String version = "3.9.8";

/**
 * Inner (non-static) so it can reach getJFrame() and getJDialog() of the enclosing frame.
 * ItemListener fires on both selection and deselection, so each branch also tests isSelected().
 * Otherwise the button losing selection in the group would reapply its own look and feel.
 */
class LookAndFeelListener implements java.awt.event.ItemListener {
	public void itemStateChanged(java.awt.event.ItemEvent e) {
		JRadioButton source = (JRadioButton)e.getSource();
		try {
			// Dispatch is by exact button label. A button whose text is not "System", "Motif" or
			// "Metal" is silently ignored.
			if (source.isSelected() && source.getText().equals("System")) {
				UIManager.setLookAndFeel (UIManager.getSystemLookAndFeelClassName ());
				SwingUtilities.updateComponentTreeUI(getJFrame());
				// The dialog is a separate window outside the frame's component tree, so it must
				// be refreshed on its own. Otherwise it keeps the old look until rebuilt.
				SwingUtilities.updateComponentTreeUI(getJDialog());
			}
			else if (source.isSelected() && source.getText().equals("Motif")) {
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
			// By now the failing button is disabled, so the user cannot pick the same choice again
			// in this session.
			System.out.println(source.getText() + " Look and Feel is not supported on this platform. Trying Cross Platform Look and Feel.");
			try {
				// If the fallback also fails, the error is only printed. The UI keeps whatever
				// look and feel was active before.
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
GraphicsEnvironment ge = null;
ColorComboBoxRenderer colorComboBoxRenderer = null;
/**
 * Being in one group keeps at most one look-and-feel radio button selected. This is also why a
 * deselection event reaches the listener alongside each selection.
 */
ButtonGroup lookAndFeelGroup = new ButtonGroup();
/**
 * Defaults to false until set elsewhere.
 */
boolean isChartViewEnabled;

GCInfo giPart;
int startPart[], endPart[];
DefaultListModel partModel;
/**
 * Off by default.
 */
boolean debug = false;

/**
 * Built eagerly at construction, unlike the ivj fields below, which start as null.
 */
public GCTable ti = new GCTable();
public FileTableModel fileModel = null;
public JTable fileTable = null;

/**
 * Output pattern: short day name, short month name, unpadded day of month, 24-hour time,
 * four-digit year. It parses and formats only in the JVM default locale, because no Locale is
 * given. The instance is static and shared by all frames.
 */
static SimpleDateFormat dateFormatter = new SimpleDateFormat("EEE MMM d HH:mm:ss yyyy");
/**
 * Input order is time first, then month/day/year, with two-digit month and day fields. The
 * day-first or month-first order must stay as written, or typed times will be read with month and
 * day swapped.
 */
static SimpleDateFormat dateInputFormatter = new SimpleDateFormat("HH:mm:ss MM/dd/yyyy");
public Configuration cfg;
public ControlPanel controlPanel;
/**
 * Kept as exact literal text including the leading '<'. Any change to spacing or case changes what
 * matches.
 */
public static final String J9_SIGNATURE = "<verbosegc";
/**
 * Includes the trailing '=' so that only the attribute form of this tag matches.
 */
public static final String J9_SIGNATURE2= "<gc type=";
/**
 * A bare file name with no directory part.
 */
static final String cfgFile  = "gca.cfg";

ConsolePrintStream console;
JDialogProgress jp;
/**
 * SOLARIS and XVERBOSE are distinct codes and must stay distinct from each other.
 */
static final int SOLARIS = 1;
static final int XVERBOSE = 2;
/**
 * FileTask and FileTaskJ9 are held separately, each with its own Swing timer, so the two can be
 * tracked independently.
 */
private FileTask task;
private FileTaskJ9 taskJ9;
/**
 * javax.swing.Timer fires its actions on the event dispatch thread.
 */
private javax.swing.Timer timer;
private javax.swing.Timer timerJ9;
private javax.swing.JMenuItem ivjAbout_BoxMenuItem = null;
private javax.swing.JMenu ivjAnalysisMenu = null;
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
private javax.swing.JMenuItem ivjUsageMenuItem = null;
private javax.swing.JMenuItem ivjDurationMenuItem = null;
private javax.swing.JLabel ivjJLabel1 = null;
/**
 * Uses the JVM default locale, so grouping and decimal separators in formatted numbers vary by
 * platform settings.
 */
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
private javax.swing.JMenuItem ivjDurationMenuItem1 = null;
private javax.swing.JPopupMenu ivjFileTableMenu = null;
private javax.swing.JMenuItem ivjGC_ListMenuItem1 = null;
private javax.swing.JMenuItem ivjGraph_ViewMenuItem1 = null;
private javax.swing.JSeparator ivjJSeparator3 = null;
private javax.swing.JMenuItem ivjUsageMenuItem1 = null;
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
private javax.swing.JMenuItem ivjGraph_ViewMenuItem11 = null;
private javax.swing.JMenuItem ivjGraph_ViewMenuItem2 = null;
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
private javax.swing.JButton ivjJToolBarButton1 = null;
private javax.swing.JButton ivjJToolBarButton2 = null;
private javax.swing.JButton ivjJToolBarButton3 = null;
private javax.swing.JButton ivjJToolBarButton4 = null;
private javax.swing.JButton ivjJToolBarButton31 = null;
private javax.swing.JButton ivjJToolBarButton32 = null;
private javax.swing.JButton ivjJToolBarButton321 = null;
private javax.swing.JButton ivjJToolBarButton3211 = null;
private javax.swing.JButton ivjJToolBarButton322 = null;
private javax.swing.JButton ivjJToolBarButton3221 = null;
private javax.swing.JButton ivjJToolBarButton32211 = null;
private javax.swing.JButton ivjJToolBarButton32212 = null;
private javax.swing.JButton ivjJToolBarButton32213 = null;
private javax.swing.JButton ivjJToolBarButton32214 = null;
private javax.swing.JButton ivjJToolBarButton32215 = null;
private javax.swing.JButton ivjJToolBarButton322151 = null;
private javax.swing.JButton ivjJToolBarButton3221511 = null;
private javax.swing.JToggleButton ivjJToggleButton1 = null;
private javax.swing.JToggleButton ivjJToggleButton11 = null;
private javax.swing.JLabel ivjJLabel4 = null;
private javax.swing.JTextField ivjJTextFieldMessageLimit = null;
}

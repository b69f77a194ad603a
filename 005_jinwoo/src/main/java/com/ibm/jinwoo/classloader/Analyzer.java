/*
 * Opens verbose class-loading traces, javacore dumps, server trace files and collector jar
 * archives, turns each into an AnalysisRecord, and shows the results in internal frames on one
 * desktop pane. The open dialog or a file drop leads to openFile, which detects the file type. A
 * SwingWorker then runs the matching parser, post-processes the trees, adds the record to the
 * shared fileListTableModel and selects its row. The file table's selection listener sets
 * selectedRecord, which the tree, suspect, class loader and library view commands all read. The
 * same window also hosts SSL client and server dialogs, key store tools, update checks, and
 * preferences kept in ica.xml in the working directory. Once the constructor finishes, standard
 * output and error go to the console frame.
 */
package com.ibm.jinwoo.classloader;
import com.ibm.jinwoo.heap.NumberCellRenderer;
import com.ibm.jinwoo.ssl.ConnectPanel;
import com.ibm.jinwoo.ssl.JinwooCustomDialog;
import com.ibm.jinwoo.ssl.ServerPanel;
import com.ibm.jinwoo.ssl.ServerStatus;
import com.ibm.jinwoo.util.Utility;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;
import java.util.prefs.Preferences;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.ProgressMonitor;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.TransferHandler;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.tree.DefaultMutableTreeNode;
import com.ibm.jinwoo.classloader.core.VariableTable;
import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyVetoException;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;
import javax.swing.ImageIcon;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JSplitPane;
import javax.swing.JTextPane;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;
import java.awt.Desktop;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.prefs.BackingStoreException;
import java.util.prefs.InvalidPreferencesFormatException;
import javax.swing.SwingConstants;
import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.SplashScreen;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.Arrays;
import javax.net.ServerSocketFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLServerSocket;
import javax.swing.ButtonModel;
import javax.swing.ProgressMonitorInputStream;
import java.io.FileReader;
import java.text.ParseException;
import java.util.Map.Entry;
import java.util.TreeSet;
import java.awt.event.InputEvent;
import java.util.Map;
import javax.swing.JCheckBox;
import javax.swing.JTextField;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import java.util.regex.PatternSyntaxException;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.RowFilter;

/**
 * Main window controller. main creates one instance. Swing parts are built lazily by their getX
 * methods on first call and cached in the fields below, so any getter may be called repeatedly
 * without creating duplicates.
 */
public class Analyzer implements com.ibm.jinwoo.util.Analyzer {
	
	/**
	 * Tooltip for update controls that are disabled when isISA is true; getHelpMenu and
	 * getCheckButton write the same text as a literal.
	 */
	public static final String STANDALONE_VERSION_TEXT = "To use this feature, install a standalone version available from Help->About->Home";
	/**
	 * Attribute prefixes searched for in cluster.xml member lines. The value runs from after the
	 * prefix up to the next double quote.
	 */
	private static final String NODE_NAME_TAG = " nodeName=\"";
	private static final String MEMBER_NAME_TAG = " memberName=\"";
	private static final String VARIABLE_START = "${";
	/**
	 * Prefixes searched for in variables.xml lines: the symbolic name gives the key and the value
	 * attribute after it gives the value.
	 */
	private static final String SYMBOLIC_VALUE = " value=\"";
	private static final String SYMBOLIC_NAME = " symbolicName=\"";
	private static final char PATH_DELIMITER = '/';
	private static final String PATH_DELIMITERS = PATH_DELIMITER + "";
	/**
	 * Directory names in the server configuration tree. buildVariablesTable compares each
	 * variables.xml entry's grandparent directory against these words to decide the scope key.
	 */
	private static final String CELLS = "cells";
	private static final String NODES = "nodes";
	private static final String SERVERS = "servers";
	private static final String CLUSTERS = "clusters";
	/**
	 * Entry file names looked for inside a collector archive; getZipEntryFromCollector matches the
	 * stderr log name case-insensitively.
	 */
	static final String VARIABLES_XML = "variables.xml";
	private static final String NATIVE_STDERR_LOG = "native_stderr.log";
	private static final String SERVER_XML = "server.xml";
	private static final String FIVE_SPACES = "     ";
	
	/**
	 * Line tag whose remaining text, trimmed, parseJavacore stores as the record's Java version.
	 */
	static final String javaVersionSignature = "1CIJAVAVERSION";
	/**
	 * Orders tree nodes by descending descendant count and breaks ties by ascending Record name.
	 * For example, counts 5 and 12 put the 12 node first, and two nodes with count 3 named B and A
	 * sort A first. sortChildren relies on the counts that calculateNumberOfDescendants filled in
	 * beforehand.
	 */
	class DescendantComparator implements Comparator<DefaultMutableTreeNode> {

		@Override
		public int compare(DefaultMutableTreeNode node1, DefaultMutableTreeNode node2) {
			long v1 = getNumberOfDescendant(node1);
			long v2 = getNumberOfDescendant(node2);
			// A larger count returns -1, so nodes with more descendants come earlier.
			if (v1 < v2)
				return 1;
			else if (v1 > v2)
				return -1;
			else {
				return getName(node1).compareTo(getName(node2));
			}
		}

	}
	
	/**
	 * Places the file whose absolute path ends with baseName after all others and sorts the rest
	 * by absolute path. With trace.log as base, the list trace.log, trace.log.2, trace.log.1 sorts
	 * to trace.log.1, trace.log.2, trace.log, because neither numbered path ends with the base
	 * path.
	 */
	class FileNameComparator implements Comparator<File> {
		private String baseName;
		public FileNameComparator(String baseName) {
			this.baseName = baseName;
		}
		@Override
		public int compare(File file1, File file2) {
			String name1 = file1.getAbsolutePath();
			String name2 = file2.getAbsolutePath();
			// The first argument holding the base name is reported as greater, so it moves toward
			// the end.
			if (name1.endsWith(baseName))
				return 1;
			else if (name2.endsWith(baseName)) {
				return -1;
			}
			else			
				return name1.compareTo(name2);
		}

	}
	
	/**
	 * Orders nodes by toString, which for a DefaultMutableTreeNode is its user object's string.
	 * sortByName uses it on verbose-class trees, whose nodes hold plain container and class names.
	 */
	class NameComparator implements Comparator<DefaultMutableTreeNode> {
		public int compare(DefaultMutableTreeNode node1, DefaultMutableTreeNode node2) {
			return node1.toString().compareTo(node2.toString());
		}
	} 
	
	/**
	 * Parses the date part of a javacore time stamp, laid out as year/month/day, the literal word
	 * at, then hours:minutes:seconds. The slashes and the word are quoted literals in the pattern.
	 */
	static SimpleDateFormat formatter = new SimpleDateFormat ("yyyy'/'MM'/'dd 'at' HH:mm:ss");
	
	/**
	 * Line tag that carries the dump's date and time; parseJavacore takes the text after the
	 * line's first colon.
	 */
	static final String timeStampSignature="1TIDATETIME";

	/**
	 * In a javacore class loader section, a 2CLTEXTCLLIB line opens one loader's library list and
	 * each following 3CLTEXTLIB line names one library.
	 */
	private static final String LIBRARY = "3CLTEXTLIB";

	private static final String LIBRARY_CLASSLOADER = "2CLTEXTCLLIB";

	/**
	 * Shared locale-aware formatter for counts shown in property tables; the static initializer
	 * limits it to two fraction digits.
	 */
	public static final NumberFormat numberFormat = NumberFormat.getInstance();

	/**
	 * Splits javacore and trace lines on any run of parentheses, tabs, commas and spaces, so
	 * spacing differences don't change token positions.
	 */
	static final String DELIMITER = "[()\t, ]+";

	private JFrame jFrame = null;

	private JMenuBar jJMenuBar = null;

	private JMenu fileMenu = null;

	private JMenu editMenu = null;

	private JMenu helpMenu = null; // Help
	
	private JMenuItem exitMenuItem = null;

	private JMenuItem aboutMenuItem = null;

	private JMenuItem cutMenuItem = null;

	private JMenuItem openTrustStoreMenuItem = null;

	private JDialog aboutDialog = null;

	private JPanel aboutContentPane = null;

	private JLabel aboutVersionLabel = null;

	private JMenu analysisMenu = null;

	private JMenuItem connection = null;

	/**
	 * Like DELIMITER but also splits on '='; parseJavacore applies it to the 1CLTEXTCLLSS line and
	 * keeps every second token starting at index 3.
	 */
	static final String DELIMITER_TYPE = "[()\t, =]+";
	static final String SIGNATURE_TYPE = "1CLTEXTCLLSS";
	private static final String SIGNATURE_CLASSLOADER_INFO = "2CLTEXTCLLOADER";
	/**
	 * 2CLTEXTCLLOADER also starts with 2CLTEXTCLLOAD, so every parser tests the longer tag before
	 * this one; reversing that order would send loader definitions into the loader-selection
	 * branch.
	 */
	private static final String SIGNATURE_LOADED_CLASSES = "2CLTEXTCLLOAD";
	/**
	 * parseJavacore ends its header scan at a line that starts with 1CLTEXTCLLOS and also contains
	 * this text; class loader parsing starts with the next line.
	 */
	private static final String SIGNATURE_CLASSLOADER2 = "Classloader summaries";
	private static final String SIGNATURE_CLASSLOADER1 = "1CLTEXTCLLOS";
	private static final String SIGNATURE_CLASSES = "3CLTEXTCLASS";

	/**
	 * Model behind the file list table. The process methods add records to it, and
	 * closeSelectedFiles and closeAllFiles remove them.
	 */
	FileListTableModel fileListTableModel = new FileListTableModel();
	
	private static final String DECLINED_LICENSE = "You declined the license agreement. The program will terminate.\n\nPlease promptly return the unused media and documentation to the party from whom it was obtained for a refund of the amount paid.\nIf the program was downloaded, destroy all copies of the program.";
	private static final String HELP_HTML = "/help.html";
	private static final String LICENSE_HTML = "/en.html";
	
	public static final String TOOL_NAME = "IBM ClassLoader Analyzer";
	static final String NO_TRUSTED_CERTIFICATE = "no trusted certificate found";

	/**
	 * User preference node. loadOptions clears it and re-imports ica.xml at startup, and the
	 * option dialogs export it back to that file.
	 */
	public static Preferences prefs = Preferences.userRoot().node(
			"com.ibm.jinwoo.classloader");

	/**
	 * Progress text chosen by sslConnection: the first when no SSLContext is passed, as
	 * connectAndTrust does, the second when one is.
	 */
	private static String MESSAGE_CONNECTION = "Establishing SSL connection";
	private static String MESSAGE_CERTIFICATE = "Retrieving security certificates";
	/**
	 * initLogger opens rotating log files from this name, up to LOG_LIMIT bytes each and LOG_COUNT
	 * files, appending to existing ones.
	 */
	private static final String LOG_FILE_NAME = "ica.log";
	/**
	 * Of these defaults, this class itself reads only DEFAULT_LOOK_AND_FEEL, used when the
	 * lookNfeel preference is absent.
	 */
	public static final int DEFAULT_TIMEOUT = 10;
	public static final int DEFAULT_PORT = 443;
	public static final String DEFAULT_TRUST_ALGORITHM = "IbmX509";
	public static final String DEFAULT_KEY_ALGORITHM = "IbmX509";
	public static final String DEFAULT_KEYPAIR_ALGORITHM = "RSA";
	public static final String DEFAULT_TRUSTSTORE_TYPE = "TRUSTTORE_TYPE";
	public static final String DEFAULT_KEYSTORE_TYPE = "KEYSTORE_TYPE";
	public static final String DEFAULT_SSL_PROTOCOL = "SSLv3";
	public static final String DEFAULT_PROVIDER = "IBMJCE";
	public static final String DEFAULT_LOOK_AND_FEEL = "nimbus";
	public static final String DEFAULT_BROWSER = "internal";
	private static final int LOG_LIMIT = 1000000;
	private static final int LOG_COUNT = 3;
	/**
	 * Relative name, so the preference file is read from and written to the process working
	 * directory; the load and save code repeat the literal.
	 */
	private static final String PREFERENCE_FILE = "ica.xml";
	static final String PREFS_CHECK_UPDATE = "CheckUpdate";
	public static final String PREF_LOOK_AND_FEEL = "lookNfeel";
	public static final String PREF_TIMEOUT = "timeout";
	public static final String PREF_KEYPAIR = "keyPair";
	public static final String PREF_PROVIDER = "provider";
	public static final String PREF_BROWSER = "browser";
	/**
	 * Root labels of the class loader tree and the library tree built for javacore and server
	 * trace records.
	 */
	private static final String TREE_HEADER = "Total [Current] Name (Address) Type";
	private static final String TREE_HEADER_LIBRARY = "Total Name (Address)";
	/**
	 * Prefixes and separators of the two verbose class-loading formats: "[Loaded C from S]" and
	 * "class load: C from: S". The parsers use their lengths as substring offsets.
	 */
	private static final String LOADED_ORACLE = "[Loaded ";
	private static final String FROM_ORACLE = " from ";
	private static final String LOADED_IBM = "class load: ";
	private static final String FROM_IBM = " from: ";
	/**
	 * Root label of the container-to-class tree built for verbose class traces.
	 */
	private static final Object TREE_HEADER_TRACE = "[#Classes] Name";
	/**
	 * Type codes returned by detectFileType. Unrecognized text files also yield 0, and a missing
	 * file yields -1; openFile switches on the numeric literals.
	 */
	private static final int WAS_TRACE_FILE_TYPE = 2;
	private static final int VERBOSE_CLASS_FILE_TYPE = 1;
	private static final int JAVACORE_FILE_TYPE = 0;
	private static final int COLLECTOR_FILE_TYPE = 3;
	/**
	 * Banner line that marks a server trace file; detectFileType returns 2 when a line starts with
	 * it.
	 */
	private static final String WAS_TRACE = "************ Start Display Current Environment ************";
	/**
	 * Marker inside a trace line. It is followed by the class name, a loader=name@address token
	 * and an optional source= token.
	 */
	private static final String COMPOUND = " CompoundClass <  loadClass ";
	/**
	 * Page that checkVersionInternet reads to find the first line containing VERSION.
	 */
	static final String home = "https://tools.example/community/classloader-analyzer";
	/**
	 * Download base; download appends ica, the numeric web version and .jar to form the jar
	 * location.
	 */
	private static final String FTP_URL = "ftp://downloads.example/tools/ica/";

	private JDialog connectDialog = null;

	private JPanel connectionContentPane = null;

	private JComboBox serverComboBox = null;

	private JLabel hostLabel = null;

	private JLabel storeLabel = null;

	private JComboBox storeComboBox = null;

	private JButton connectButton = null;

	private JButton cancelButton = null;

	private JLabel portLabel = null;

	private JSpinner portSpinner = null;

	private JLabel passwordLabel = null;

	private JPasswordField storePasswordField = null;
	
	/**
	 * Screen size captured once at construction; used to center the main frame and the license
	 * dialog.
	 */
	Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

	/**
	 * One chooser shared by the open, store-browse and store-opening dialogs, so it remembers the
	 * last directory. Every caller except browseStoreFile sets its title first.
	 */
	final JFileChooser fc = new JFileChooser();
	private JDesktopPane mainDesktopPane = null;
	private JInternalFrame consoleInternalFrame = null;
	private JPanel consoleContentPane = null;
	private JScrollPane consoleScrollPane = null;
	private JTextArea consoleTextArea = null;

	/**
	 * Logger named SSL. initLogger attaches the file handler, and the error helpers log exceptions
	 * to it at SEVERE.
	 */
	public static Logger log = Logger.getLogger("SSL");

	private JButton browseButton = null;

	private JMenuItem serverMenuItem = null;
	private JMenuItem openKeyStoreMenuItem;
	private JMenuItem lookAndFeelMenuItem;
	private LookAndFeelPanel lookAndFeelPanel;
	private JInternalFrame helpInternalFrame;
	private JMenuItem clearConsoleMenuItem;
	private BrowserSelectionPanel browserSelectionPanel;
	private JMenuItem defaultBrowser;
	private JPanel contentPane = null;
	private JToolBar toolBar;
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
	/**
	 * Starts true; loadOptions sets it false when ica.xml cannot be opened. main shows the license
	 * dialog only when it is false.
	 */
	private boolean existsPreferenceFile = true;
	private JMenuItem licenseMenuItem;
	private JInternalFrame licenseInternalFrame;
	private JInternalFrame fileListInternalFrame;
	private JTable fileTable;
	PropertyTableModel filePropertyTableModel;
	JTable filePropertyTable;
	private JMenuItem mntmTreeView;
	/**
	 * Record of the row currently selected in the file table. The selection listener sets it, and
	 * the view commands and clickedFilePropertyTable read it; it stays null until a row is chosen.
	 */
	protected AnalysisRecord selectedRecord;

	/** accepts files dropped on the main frame and opens the first one */
	private TransferHandler handler = new TransferHandler() {
		// Only the first file of the drop is opened. When several are dropped they are sorted
		// first and the resulting order is echoed to the console.
		@Override
		public boolean importData(TransferHandler.TransferSupport support) {
			if (!canImport(support)) {
				return false;
			}
			Transferable t = support.getTransferable();
			try {
				@SuppressWarnings("unchecked")
				List<File> l = (List<File>) t.getTransferData(DataFlavor.javaFileListFlavor);
				if (l.size() > 1) {
					// files ending with the shortest path go last
					String traceBaseName = getTraceBaseName(l);
					Collections.sort(l, new FileNameComparator(traceBaseName));
					for (File f : l) {
						System.out.println("sorted " + f.getName());
					}
				}
				// Opens the first element of the possibly re-sorted list. The dropped files
				// themselves are left unchanged; only the list order is changed.
				openFile(l.get(0));
				return true;
			} catch (UnsupportedFlavorException e) {
				return false;
			} catch (IOException e) {
				return false;
			}
		}

		// Accepts only file-list drops whose source allows copying, and forces the action to COPY
		// so the source keeps its files.
		@Override
		public boolean canImport(TransferHandler.TransferSupport support) {
			if (!support.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
				return false;
			}
			boolean copySupported = (TransferHandler.COPY & support.getSourceDropActions()) == TransferHandler.COPY;
			if (!copySupported) {
				return false;
			}
			support.setDropAction(TransferHandler.COPY);
			return true;
		}
	};

	public final boolean existsPreferenceFile() {
		return existsPreferenceFile;
	}

	public final void setExistsPreferenceFile(boolean value) {
		existsPreferenceFile = value;
	}

	/**
	 * Writes a time-stamped stack trace to standard output, which after redirectSystemOut shows in
	 * the console frame. It then logs the exception at SEVERE and shows its simple class name and
	 * message in a modal error dialog.
	 */
	public void handleException(Throwable exception) {
		Calendar cal = new GregorianCalendar();
		if (cal != null)
			System.out.print(lineSeparator + "[" + cal.getTime() + "] ");
		
		System.out.println(exception.toString());

		StackTraceElement[] stack = exception.getStackTrace();
		if (stack != null)
			for (int i = 0; i < stack.length; i++) {
				System.out.println("\tat " + stack[i].toString());
			}
		log.log(Level.SEVERE, "Exception", exception);
		
		JOptionPane.showMessageDialog(getJFrame(), exception.getClass().getSimpleName() + " : " + exception.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);		
	}

	/**
	 * True when Utility finds no version number in the running jar's file name. The update check
	 * then never starts, the update controls are disabled, and main skips the license dialog.
	 */
	private boolean isISA = false;

	public static final String lineSeparator = System
			.getProperty("line.separator");

	public static final String ONLINE_README_URI = "https://tools.example/wiki/classloader-analyzer-information";
	/**
	 * Both spellings of the root class name. parseVerboseClass treats loading it as the start of a
	 * new trace.
	 */
	static final String OBJECT0 = "java/lang/Object";
	static final String OBJECT1 = "java.lang.Object";

	/**
	 * Compares the web version with the newest local jar that Utility finds, where -1 means none
	 * was found. For example, web 7 against local 5 asks Utility for the size of ica7.jar and, if
	 * the size is not negative, upgrades: directly when force is set, otherwise after a yes/no
	 * prompt showing the description. Web 5 against local 5 calls Utility.checkVersion instead;
	 * with no local jar it does neither unless the web version is newer.
	 */
	public void download(final String[] versionInfo, Component parent, boolean force) {		
		int webVersion = Utility.getVersionNumberFromString(versionInfo[0]);
	   	int localVersion = -1;
	    File localFile = Utility.getLatestVersion();
	    if (localFile != null) {
	       	localVersion = Utility.getVersionFromFileName(localFile.getName());
	    }
	    // With no local jar, localVersion stays -1, so any web version above -1 counts as newer.
	    if (webVersion > localVersion) {
		    String url = FTP_URL + "ica" + webVersion + ".jar";
		    long fileSize = Utility.getFileSize(url, this);
		    // A negative size means Utility could not obtain the remote file, so nothing is
		    // offered.
		    if (fileSize >= 0) {
		        if (force)
		        	Utility.upgrade(this, url, fileSize, force);
		        else {
		        	int answer = JOptionPane.showConfirmDialog(parent, versionInfo[1] + "\nWould you like to upgrade?", 
		        			"Version " + versionInfo[0] + " is available", JOptionPane.YES_NO_OPTION);
		        	if (answer == JOptionPane.YES_OPTION) {
		        		Utility.upgrade(this, url, fileSize, force);
		        	}
		        }
		    }
	    } else if (localVersion != -1){
	    	/** downloaded jar has no higher version */
	    	Utility.checkVersion();
	    }	    
	}

	/**
	 * Builds but does not start a worker. The background step fetches version info and, when
	 * newer, calls download. done runs on the event thread and calls Utility.checkVersion whenever
	 * the result is null. That happens when already up to date, on failure or on interruption, so
	 * callers don't need their own fallback.
	 */
	public SwingWorker<String[], Void> createCheckUpdateWorker(final boolean showProgressCheckVersion, final Component parent, final boolean force) {
		SwingWorker<String[], Void> worker =
				new SwingWorker<String[], Void>() {
			@Override
			public String[] doInBackground()
			{
				/* upgrade */
				String[] version = checkVersionInternet(showProgressCheckVersion, parent, force);
				if (version != null) {
					download(version, parent, force);
				}
				return version;
			}

			@Override
			public void done()
			{
				String []result = null;
				try {
					result = get();
				} catch (InterruptedException e) {
				} catch (ExecutionException e) {
					// Prefers the cause's message, because ExecutionException only wraps what
					// doInBackground threw.
					String why = null;
					Throwable cause = e.getCause();
					if (cause != null) {
						why = cause.getMessage();
					} else {
						why = e.getMessage();
					}
					System.err.println("Error retrieving version information: " + why);
				}
				if (result == null) { // error
					Utility.checkVersion();
				}
			}			
		};
		return worker;
	}

	/**
	 * Reads the page line by line, moving the progress monitor one step per line toward 1450, and
	 * stops at the first line containing VERSION. For the line "VERSION 1.5 fixes <b>" the version
	 * is 1.5, the text after VERSION plus one separator up to the next space, and the description
	 * is "VERSION 1.5 fixes ", cut at the first '<'. It returns {version, description} only when
	 * that version is newer than the running one. Otherwise, or on any exception, it returns null.
	 */
	public String[] checkVersionInternet(boolean showProgressCheckVersion, Component parent, boolean quiet) {
		ProgressMonitor progressMonitorCheck = null;
		if (showProgressCheckVersion) {
			progressMonitorCheck = new ProgressMonitor(parent, "Checking for updates of " + TOOL_NAME, "", 0, 1450);
			progressMonitorCheck.setMillisToPopup(0);
			progressMonitorCheck.setMillisToDecideToPopup(0);
			progressMonitorCheck.setProgress(1);
		}
		try {
			URL traHomePage = new URL(home);
			URLConnection urlConnection = traHomePage.openConnection();
			BufferedReader in = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));

			String inputLine;
			final String prefix = "VERSION";
			int i = 1;
			while ((inputLine = in.readLine()) != null) {
				i++;
				if (progressMonitorCheck != null)
					progressMonitorCheck.setProgress(i);
				
				if (inputLine.contains(prefix)) {
					int pos = inputLine.indexOf(prefix);
					// Skips the prefix and one separator character; if nothing follows the version
					// on the line, indexOf returns -1, the substring throws, and the catch returns
					// null.
					String version = inputLine.substring(pos + prefix.length() + 1);
					String description = inputLine.substring(pos);
					pos = version.indexOf(' ');
					version = version.substring(0, pos);
					int latestVersion = Utility.getVersionNumberFromString(version);
					int myVersion = Utility.getMyVersion();
					if (progressMonitorCheck != null)
						progressMonitorCheck.setProgress(progressMonitorCheck.getMaximum());
					
					if (latestVersion > myVersion) {
						pos = description.indexOf("<");
						if (pos >= 0)
							description = description.substring(0, pos);
						String[] returnInfo = { version, description };
						return returnInfo;
					} else {
						// quiet only suppresses the up-to-date dialog; the console line is still
						// printed.
						if (progressMonitorCheck != null && !quiet) {
							JOptionPane.showMessageDialog(parent, "Your " + TOOL_NAME + " is up to date", "Checking for updates of " + TOOL_NAME, JOptionPane.INFORMATION_MESSAGE);
						}
						System.out.println(TOOL_NAME + " is up to date as of " + new Date(System.currentTimeMillis()));
					}
					return null;
				}
			}
			in.close();
		} catch (Exception e) {
			if (progressMonitorCheck != null)
				progressMonitorCheck.close();
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * The order matters. Logging comes first so later failures are recorded. isISA must be known
	 * before getJFrame builds the menus and toolbar, which disable update controls based on it.
	 * Preferences must be loaded before their values are read. Output is redirected last, so
	 * anything printed earlier goes to the real console.
	 */
	public Analyzer() {
		initLogger();

		if (Utility.getMyVersionFromFileName() < 0) {
			isISA = true;
		}
		// This first call to getJFrame builds the frame, menu bar, toolbar and desktop pane in one
		// go.
		getJFrame().setTransferHandler(handler);

		loadOptions();

		if (!isISA) { // disable version check on ISA
			// The automatic update check defaults to on when the preference is missing, and its
			// worker runs without a progress dialog.
			if (prefs.getBoolean(PREFS_CHECK_UPDATE, true)) {
				SwingWorker<String[], Void> worker = createCheckUpdateWorker(false, getJFrame(), false);
				worker.execute();
			}
		}
		
		setupUI(prefs.get(PREF_LOOK_AND_FEEL, DEFAULT_LOOK_AND_FEEL));
		
		redirectSystemOut();

	}

	/**
	 * Maps a preference value to an installed look and feel: nimbus picks the installed one named
	 * Nimbus, system uses the platform class, and any other value picks one named Metal, ignoring
	 * case. When nothing matches, the look is left unchanged and the frame is not refreshed. A
	 * failed setLookAndFeel is printed, and the frame is still refreshed.
	 */
	private void setupUI(String lnf) {
		String className = null;
    	if (lnf.equals("nimbus")) {
            for (javax.swing.UIManager.LookAndFeelInfo info : javax.swing.UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                	className = info.getClassName();
                    break;
                }
            }
		} else if (lnf.equals("system")) {
			className = UIManager.getSystemLookAndFeelClassName();
    	} else {
    		for (javax.swing.UIManager.LookAndFeelInfo info : javax.swing.UIManager.getInstalledLookAndFeels()) {
    			String name = info.getName(); // could be CDE/Motif, Metal etc
    			if (name.equalsIgnoreCase("metal")) {
            		className = info.getClassName();
                    break;
    			}
            }
    	}
		if (className != null) {
			try {
				UIManager.setLookAndFeel(className);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (UnsupportedLookAndFeelException e) {
				e.printStackTrace();
			}
        	// Installed look and feel changes don't reach existing components until their UI
        	// delegates are rebuilt, so the whole frame tree is updated.
        	SwingUtilities.updateComponentTreeUI(getJFrame());
		}
	}

	/**
	 * Uses a FileHandler that appends. Because the count is above one and the pattern has no %g,
	 * java.util.logging adds a generation suffix, giving up to three rotating files. The level is
	 * ALL so every record reaches the handler. If the file cannot be opened, the error is printed
	 * and logging goes on without the file.
	 */
	private void initLogger() {
		FileHandler handler = null;
		try {
			handler = new FileHandler(LOG_FILE_NAME, LOG_LIMIT, LOG_COUNT, true);
			log.addHandler(handler);
			log.setLevel(Level.ALL);
	        SimpleFormatter formatter = new SimpleFormatter();
	        handler.setFormatter( formatter );
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the shortest absolute path in the list. Because the comparison is strict, on equal
	 * lengths the earliest file wins. The list must not be empty, since the first element seeds
	 * the search.
	 */
	protected String getTraceBaseName(List<File> files) {
		String shortestName = files.get(0).getAbsolutePath();
		for (File f : files) {
			String name = f.getAbsolutePath();
			if (name.length() < shortestName.length()) {
				shortestName = name;
			}
		}
		return shortestName;
	}
	private JButton btnClassLoaderButton;
	private JButton btnLibraryButton;
	
	/**
	 * Replaces both System.out and System.err with one autoflushing PrintStream that appends to
	 * the console text area and moves the caret to the end, so the view scrolls to the newest
	 * text. The single-byte write turns each byte into one char; the array write decodes with the
	 * platform charset.
	 */
	public void redirectSystemOut() {
		OutputStream out = new OutputStream()
		{
			public void write(int b) throws IOException
			{
				getConsoleTextArea().append(String.valueOf((char)b));
				getConsoleTextArea().setCaretPosition(getConsoleTextArea().getText().length());
			}
			
			public void write(byte[] b, int off, int len) {
				String s=new String(b,off,len);
				getConsoleTextArea().append(s);
				getConsoleTextArea().setCaretPosition(getConsoleTextArea().getText().length());
			}
		};
		PrintStream stream = new PrintStream(out, true);
		System.setOut(stream);
		System.setErr(stream);
	}
	
	/**
	 * Builds the toolbar once. The class loader and library buttons are kept in fields because
	 * showMenus enables and disables them, so the toolbar must exist before showMenus runs.
	 */
	JToolBar getJToolBar() {
		if (toolBar == null) {
			toolBar = new JToolBar();
			JButton btnOpenButton = new JButton("");
			btnOpenButton.setToolTipText("Open verbose:class/javacore");
			btnOpenButton.setIcon(new ImageIcon(getClass().getResource("/open.gif")));
			btnOpenButton.addActionListener(new java.awt.event.ActionListener() { 
				public void actionPerformed(java.awt.event.ActionEvent e) {    
					openAnyFile();
				}
			});
			toolBar.add(btnOpenButton);

			toolBar.add(getCloseFile());
			toolBar.add(getCloseAllButton());
			toolBar.add(getExitButton());
			
			toolBar.add(getBtnLeakButton());
			toolBar.add(getBtnTreeButton());
			btnClassLoaderButton = new JButton("");
			btnClassLoaderButton.setToolTipText("ClassLoader View");
			btnClassLoaderButton.setIcon(new ImageIcon(getClass().getResource("/list_type.gif")));
			btnClassLoaderButton.addActionListener(new java.awt.event.ActionListener() { 
				public void actionPerformed(java.awt.event.ActionEvent e) { 
					showClassLoaderView();
				}
			});
			toolBar.add(btnClassLoaderButton);
			btnLibraryButton = new JButton("");
			btnLibraryButton.setToolTipText("Library View");
			btnLibraryButton.setIcon(new ImageIcon(getClass().getResource("/list.gif")));
			btnLibraryButton.addActionListener(new java.awt.event.ActionListener() { 
				public void actionPerformed(java.awt.event.ActionEvent e) { 
					showLibraryView();
				}
			});
			toolBar.add(btnLibraryButton);
			toolBar.add(getUserButton());
			toolBar.add(getBrowserButton());
			toolBar.add(getConsoleButton());
			toolBar.add(getClearConsoleButton());
			
			toolBar.add(getHelpButton());
			toolBar.add(getAboutButton());
			toolBar.add(getCheckButton());
		}
		return toolBar;
	}
	
	/**
	 * Toolbar at the top and desktop pane in the center. Building the desktop pane also adds the
	 * console frame.
	 */
	javax.swing.JPanel getContentPane() {
		if (contentPane == null) {
			contentPane = new javax.swing.JPanel();
			contentPane.setLayout(new BorderLayout());
			contentPane.add(getJToolBar(), BorderLayout.PAGE_START);
			contentPane.add(getMainDesktopPane(), BorderLayout.CENTER);
		}
		return contentPane;
	}
	
	/**
	 * Builds the frame on first call. Closing is set to do nothing, and windowClosing calls exit,
	 * so the window only closes through the confirmation dialog. The frame is centered: on a
	 * 1920x1080 screen, x = (1920 - 1154) / 2 = 383 and y = (1080 - 911) / 2 = 84.
	 */
	public javax.swing.JFrame getJFrame() {
		if (jFrame == null) {
			jFrame = new javax.swing.JFrame();
			jFrame.addWindowListener(new java.awt.event.WindowAdapter() { 
				public void windowClosing(java.awt.event.WindowEvent e) {    
					exit();
				}
			});
			jFrame.setIconImage(Toolkit.getDefaultToolkit().getImage(getClass().getResource("/ica.gif")));
			jFrame.setDefaultCloseOperation(javax.swing.JFrame.DO_NOTHING_ON_CLOSE);
			jFrame.setJMenuBar(getJJMenuBar());
			jFrame.setSize(1154, 911);
			jFrame.setContentPane(getContentPane());
			jFrame.setTitle("IBM ClassLoader Analyzer");
			int x = (screenSize.width - jFrame.getWidth()) / 2;
			int y = (screenSize.height - jFrame.getHeight()) / 2;
			jFrame.setLocation(x, y);
		}
		return jFrame;
	}
	
	/**
	 * Ends the process only on Yes; any other answer, including closing the dialog, keeps the
	 * application running.
	 */
	protected void exit() {
		if(JOptionPane.showConfirmDialog(getJFrame(), 
				"Are you sure you want to exit from IBM ClassLoader Analyzer", 
				"Exit", JOptionPane.YES_NO_OPTION)==JOptionPane.YES_OPTION){
			System.exit(0);
		}
	}
	
	/**
	 * Menu order: File, Analysis, Options (built by getEditMenu), Help.
	 */
	private JMenuBar getJJMenuBar() {
		if (jJMenuBar == null) {
			jJMenuBar = new javax.swing.JMenuBar();
			jJMenuBar.add(getFileMenu());
			jJMenuBar.add(getAnalysisMenu());
			jJMenuBar.add(getEditMenu());
			jJMenuBar.add(getHelpMenu());
		}
		return jJMenuBar;
	}

	/**
	 * A WebSphere Collector file may contain multiple native standard error log files.
	 * Show a dialog and ask choose an appropriate log file.
	 * Also, we extract VariableMaps from variables.xml files inside
	 * 
	 * @param zf WebSphere Collector file
	 * @return the selected native standard error log file
	 */
	ZipEntry getZipEntryFromCollector(ZipFile zf, String zipFileName) {
		// Find all native_stderr.log files
		ArrayList<ZipEntry> nativeStderrZipEntryList=new ArrayList<ZipEntry>();
		// Sorts every entry into one of three groups: server.xml under
		// config/cells/.../nodes/.../servers, variables.xml under config/cells, and any name
		// ending in native_stderr.log, whatever its case. The archive is treated as a collector
		// only when a server.xml was found. Then its variable tables are built and the user picks
		// a log from a list with the first one preselected.
		ArrayList<ZipEntry > serverXMLZipEntryList=new ArrayList<ZipEntry>();
		ArrayList<ZipEntry > variablesXMLZipEntryList=new ArrayList<ZipEntry>();
		ArrayList<String> nameList=new ArrayList<String>();
		String[] nameArray=null;
		String selectedFileName=null;
		Enumeration entries=zf.entries();
		while(entries.hasMoreElements()){
			ZipEntry ze=(ZipEntry) entries.nextElement();
			String name=ze.getName();
			if (name!=null){
				// All three path segments are required, so a server.xml outside a node's servers
				// folder does not make the archive count as a collector.
				if(name.endsWith("server.xml")&&name.contains("/config/cells/")&&name.contains("/nodes/")&&name.contains("/servers/")){
					serverXMLZipEntryList.add(ze);
				}else if(name.endsWith("variables.xml")&&name.contains("/config/cells/")){
					variablesXMLZipEntryList.add(ze);
					System.out.println(name);
				}
			}
			// nameList and nativeStderrZipEntryList grow together, so a position in one finds the
			// entry in the other.
			if(name.toLowerCase().endsWith("native_stderr.log")){
				nativeStderrZipEntryList.add(ze);
				nameList.add(name);
			}
		}
	
		if(serverXMLZipEntryList.size()>0){
			// Build a hashtable with available variable files
			Hashtable<String, VariableTable> variables=new Hashtable<String, VariableTable>();
			if(variablesXMLZipEntryList.size()>0){
				buildVariablesTable(variables,zf,variablesXMLZipEntryList);
			}
			if(nativeStderrZipEntryList.size()>0){
				nameArray=nameList.toArray(new String[nameList.size()]);
				selectedFileName=(String)JOptionPane.showInputDialog(getJFrame(),
						"Select a native standard error log",
						"native_stderr.log files in " +zipFileName,
						JOptionPane.PLAIN_MESSAGE ,
						null,
						nameArray,
						nameArray[0]);
			}
			// Null both when the archive has no stderr log and when the user cancels the choice.
			if (selectedFileName==null){
				return null;
			}else{
				// Maps the chosen name back to its entry by position; if two entries had the same
				// name, the first is returned.
				for(int i=0;i<nameArray.length;i++){
					if(nameArray[i].equals(selectedFileName)){
						return nativeStderrZipEntryList.get(i);
					}
				}
				return null;
			}
		}else{
			JOptionPane.showMessageDialog(getJFrame(),
					"Cannot locate any WebSphere Application Server configuration file in " +zipFileName+"\nPlease extract the file to process individual files");
			return null;
		}
		
	}

	/**
	 * Keys each variables.xml by a scope path taken from the folders above it. A file in cells/C
	 * gets /C, one in cells/C/nodes/N gets /C/N, and one in cells/C/nodes/N/servers/S gets /C/N/S.
	 * For cells/C/clusters/K it reads the cluster.xml beside the file and stores a table for each
	 * member under //C/N/S. If a table already exists at that key, the new values are merged into
	 * it.
	 */
	public void buildVariablesTable(Hashtable<String, VariableTable> variables,
			ZipFile zf, ArrayList<ZipEntry> zeVariable) {
		for(ZipEntry ze:zeVariable){
			String name=ze.getName();
			// Entry names use '/' between folders, so splitting gives the folder chain with the
			// file name last.
			String[] paths=name.split("/");
			System.out.println("Building path table for variables.xml:"+name);
			
			String parent;
			if(paths.length>1){
				parent=paths[paths.length-2];
			}else{
				parent=null;
			}
			
			String gparent;
			if(paths.length>2){
				gparent=paths[paths.length-3];
			}else{
				gparent=null;
			}
			
			if(gparent.equals("cells")){
				VariableTable vtable=createVariableTable(ze, zf, parent);
				variables.put("/"+parent, vtable);
				System.out.println("cell path:"+"/"+parent);
			}else if(gparent.equals("nodes")){
				// For cells/C1/nodes/N1/variables.xml, counting back from the end gives N1 at -2,
				// nodes at -3, C1 at -4 and cells at -5, so the key is /C1/N1.
				if(paths.length>4){
					if(paths[paths.length-5].equals("cells")){
						String cellName=paths[paths.length-4];
						System.out.println("node path:"+"/"+cellName+"/"+parent);
						variables.put("/"+cellName+"/"+parent,createVariableTable(ze, zf, parent));
					}
				}
			}else if(gparent.equals("servers")){
				// For cells/C1/nodes/N1/servers/S1/variables.xml, counting back from the end gives
				// S1 at -2, N1 at -4 and C1 at -6, and the checks at -5 and -7 confirm the nodes
				// and cells folders, so the key is /C1/N1/S1.
				if(paths.length>6){
					if(paths[paths.length-5].equals("nodes")){
						String nodeName=paths[paths.length-4];
						if(paths[paths.length-7].equals("cells")){
							String cellName=paths[paths.length-6];
							String path="/"+cellName+"/"+nodeName+"/"+parent;
							
							System.out.println("appserver path:"+path);
							variables.put(path,createVariableTable(ze, zf, parent));
						}
					}
				}
			}else if(gparent.equals("clusters")){
				if(paths.length>4){
					if(paths[paths.length-5].equals("cells")){
						String cellName=paths[paths.length-4];
						//find any cluster.xml, therefore, get the path of cluster.xml
						String clusterxmlFilePath= getClusterXMLFilePath(name,zf);
						System.out.println("cluster cell:"+cellName+" cluster.xml in "+clusterxmlFilePath);
						ZipEntry zeCluster=zf.getEntry(clusterxmlFilePath);
						if(zeCluster!=null){
							String[] nodeAppServerPath=getServerPathsInCluster(zeCluster,zf);
							for(int i=0;i<nodeAppServerPath.length;i++){
								// Member paths come back as /node/server, so the stored key starts
								// with two slashes, for example //C1/N1/S1.
								String newPath="//"+cellName+nodeAppServerPath[i];
								System.out.println("\tfullpath="+newPath);
								VariableTable vt=variables.get(newPath);
								if(vt==null){
									variables.put(newPath,createVariableTable(ze, zf, parent));
								}else{
									// if there is a duplicated key, we add the values to existing vtable
									VariableTable t=createVariableTable(ze, zf, parent);
									if(t!=null){
										vt.vHashtable.putAll(t.vHashtable);
									}
								}
							}
						}
					}
				}
			}
		}
				
	}
	
	
	/**
	 * Runs type detection on each file in turn; nothing is parsed or shown here.
	 */
	private void openFile(List <File> files){
		int size=files.size();
		for (int i=0; i <size; i++){
			detectFileType(files.get(i));
		}
	}
	/**
	 * Rejects a null or missing file with a dialog. A jar is treated as a collector: the user
	 * picks a log entry, and that entry's stream is sniffed again. Sniffing reads and closes the
	 * stream it is given, so the parsers reopen the entry from zf and ze themselves. For a plain
	 * file, a fresh stream is opened because detectFileType closed its own.
	 */
	void openFile(File file){
		if (file==null||(!file.exists())){
			String name;
			if(file==null){
				name="the file";
			}else{
				name=file.getAbsolutePath();
			}
			JOptionPane.showMessageDialog(getJFrame(),
					"Cannot find "+name,
					"File not found",
					JOptionPane.ERROR_MESSAGE);
			return;
		}
	
		int type=detectFileType(file);
		ZipEntry ze=null;
		ZipFile zf=null;
		InputStream is=null;
		// 3 is the collector code; after it, type is replaced by the type of the chosen entry's
		// content.
		if(type==3){
			// Collector file. Open it and find filename
			try {
				zf=new ZipFile(file);
			} catch (ZipException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			ze=getZipEntryFromCollector(zf,file.getName());
			if (ze==null){
				JOptionPane.showMessageDialog(getJFrame(), "Cannot locate the file");
				return;
			}else{
				try {
					is=zf.getInputStream(ze);
				} catch (IOException e) {
					e.printStackTrace();
				}
				if (is==null){
					JOptionPane.showMessageDialog(getJFrame(), "Cannot locate the file");
					return;
				}
			}	
			type=detectFileType(is);				
		}else{
			try {
				is = new FileInputStream(file);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}

		// Copied into final locals so the anonymous worker can capture them.
		final int fileType=type;
		final InputStream fis=is;
		final ZipFile zipFile=zf;
		final ZipEntry zipEntry=ze;
		// Parsing runs off the event thread so the progress-monitor streams inside the parsers can
		// repaint. 0 goes to the javacore path, 2 to the server trace path, and every other code,
		// including 1 and -1, to the verbose-class path.
		SwingWorker <Void, Void> worker=new SwingWorker<Void,Void>() {
			protected Void doInBackground() throws Exception {
				switch (fileType){
				case 0:
					processJavacore(file,fis,zipFile,zipEntry);
					break;
				case 2:
					processWAS(file,fis,zipFile,zipEntry);
					break;
				default:
					processVerboseClass(file,fis,zipFile,zipEntry);
				}
				return null;
			}
		};
		worker.execute();
	}
	
	
	/**
	 * Sets the shared chooser's title and opens the chosen file; cancelling does nothing.
	 */
	private void openAnyFile(){
		fc.setDialogTitle("Open a verbose:class trace or javacore");
		int returnVal=fc.showOpenDialog(getJFrame());
		if(returnVal==JFileChooser.APPROVE_OPTION){
			File file=fc.getSelectedFile();
			openFile(file);
		}
		
	}
	/**
	 * Builds the File menu with Open, Close Files, Close All Files and Exit in that order; the
	 * open item shares the toolbar's icon.
	 */
	private JMenu getFileMenu() {
		if (fileMenu == null) {
			fileMenu = new JMenu();
			fileMenu.setText("File");
			JMenuItem mntmOpenJavacore = new JMenuItem("Open verbose:class/javacore");
			mntmOpenJavacore.setAccelerator(KeyStroke.getKeyStroke(
			        KeyEvent.VK_O, ActionEvent.CTRL_MASK));
			mntmOpenJavacore.addActionListener(new java.awt.event.ActionListener() { 
				public void actionPerformed(java.awt.event.ActionEvent e) {    
					openAnyFile();
				}
			});
			mntmOpenJavacore.setIcon(new ImageIcon(getClass().getResource("/open.gif")));
			fileMenu.add(mntmOpenJavacore); 
			
			JMenuItem CreateMenuItem = new JMenuItem("Create Key/Trust Store");
			CreateMenuItem.setMnemonic('c');
			CreateMenuItem.setIcon(new ImageIcon(getClass().getResource("/newkeystore.gif")));
			CreateMenuItem.addActionListener(new java.awt.event.ActionListener() { 
				public void actionPerformed(java.awt.event.ActionEvent e) {    
					createKeyStoreDialog();
				}
			});
			CreateMenuItem.setAccelerator(KeyStroke.getKeyStroke(
			        KeyEvent.VK_C, ActionEvent.CTRL_MASK));
			
			JMenuItem mntmCloseAllFiles = new JMenuItem("Close All Files");
			mntmCloseAllFiles.setAccelerator(KeyStroke.getKeyStroke(
			        KeyEvent.VK_A, ActionEvent.CTRL_MASK));
			mntmCloseAllFiles.setIcon(new ImageIcon(getClass().getResource("/remove_all.gif")));
			mntmCloseAllFiles.addActionListener(new java.awt.event.ActionListener() { 
				public void actionPerformed(java.awt.event.ActionEvent e) {
					closeAllFiles();
				}
			});
			
			JMenuItem mntmCloseSelectedFiles = new JMenuItem("Close Files");
			mntmCloseSelectedFiles.setAccelerator(KeyStroke.getKeyStroke(
			        KeyEvent.VK_C, ActionEvent.CTRL_MASK));
			mntmCloseSelectedFiles.setIcon(new ImageIcon(getClass().getResource("/remove.gif")));
			mntmCloseSelectedFiles.addActionListener(new java.awt.event.ActionListener() { 
				public void actionPerformed(java.awt.event.ActionEvent e) {
					closeSelectedFiles();
				}
			});
			fileMenu.add(mntmCloseSelectedFiles);
			fileMenu.add(mntmCloseAllFiles);
			JSeparator separator = new JSeparator();
			fileMenu.add(separator);
			fileMenu.add(getExitMenuItem());
		}
		return fileMenu;
	}
	/**
	 * Empties the model and refreshes the table. fileTable is created by getFileListInternalFrame,
	 * so this needs that frame to have been built.
	 */
	protected void closeAllFiles() {
		fileListTableModel.removeAll();
		fileListTableModel.fireTableDataChanged();
		fileTable.updateUI();
	}
	/**
	 * First collects the selected records, turning view rows into model rows, and only then
	 * removes them. Removing during the first loop would shift the model indexes of the rows still
	 * to be converted. An empty selection returns at once.
	 */
	protected void closeSelectedFiles() {
		int[] selectedRow=fileTable.getSelectedRows();
		if (selectedRow.length==0){
			return;
		}
		AnalysisRecord[] dump=new AnalysisRecord[selectedRow.length];
		for (int i=0;i<selectedRow.length;i++){
			int modelRow=fileTable.convertRowIndexToModel(selectedRow[i]);
			dump[i]=fileListTableModel.getRecord(modelRow);
		}
		for (int i=0;i<dump.length;i++){
			fileListTableModel.removeFile(dump[i]);
		}
		fileListTableModel.fireTableDataChanged();
		fileTable.updateUI();
	}

	/**
	 * Adds the file list frame to the desktop only when it isn't visible, so repeated calls don't
	 * add it twice, and restores it if it was minimized.
	 */
	private void showFileList(){
		// Show Internal Frame
		if(!getFileListInternalFrame().isVisible()){
			getFileListInternalFrame().setVisible(true);
			getMainDesktopPane().add(getFileListInternalFrame(), null);
		}
		if(getFileListInternalFrame().isIcon()){
			try {
				getFileListInternalFrame().setIcon(false);
			} catch (PropertyVetoException e1) {
				e1.printStackTrace();
			}
		}	
	}
	/**
	 * This method starts WAS parsers
	 * 
	 * @param file
	 *            Java dump file to be parsed
	 */
	protected void processWAS(File file) {
		// Builds the record and its suspect model, selects the record's row if fileListTableModel
		// holds it, and shows the file list.
		AnalysisRecord record=parseWAS(file);
		// Counting must come before sorting, because sortByNumberOfClasses orders children by the
		// totals calculateNumberOfDescendants stores.
		calculateNumberOfDescendants(record.top);
		sortByNumberOfClasses(record.top);
		
		record.leakSuspectTableModel=new LeakSuspectTableModel(record);
		int sel=fileListTableModel.getModelIndex(record);
		// Called for its side effect of creating fileTable before the row conversion below.
		getFileListInternalFrame();
		if(sel>=0){
			sel=fileTable.convertRowIndexToView(sel);
			fileTable.getSelectionModel().setSelectionInterval(sel,sel);
		}
		showFileList();
	}

	
	/**
	 * Same steps as the single-argument overload, except that the record is added to the file list
	 * before its row is looked up and selected.
	 */
	protected void processWAS(File file, InputStream is, ZipFile zf, ZipEntry ze) {
		AnalysisRecord record=parseWAS(file, is, zf, ze);
		calculateNumberOfDescendants(record.top);
		sortByNumberOfClasses(record.top);
		
		record.leakSuspectTableModel=new LeakSuspectTableModel(record);
		fileListTableModel.addFile(record);
		int sel=fileListTableModel.getModelIndex(record);
		getFileListInternalFrame();
		if(sel>=0){
			sel=fileTable.convertRowIndexToView(sel);
			fileTable.getSelectionModel().setSelectionInterval(sel,sel);
		}
		showFileList();
	}

	/**
	 * This method starts Javacore parsers
	 * 
	 * @param file
	 *            javacore to be parsed
	 */
	protected void processJavacore(File file, InputStream fis,ZipFile zf, ZipEntry ze){
		// The parser returns null when it collected no loader or class names; the message names
		// the archive entry when there is one.
		AnalysisRecord record=parseJavacore(file, fis,zf, ze);
		if(record==null){
			JOptionPane.showMessageDialog(getJFrame(), "Cannot find any class information in "+(ze==null?file.getName():ze.getName()));
			return;
			
		}
		
		calculateNumberOfDescendants(record.top);
		sortByNumberOfClasses(record.top);
		
		record.leakSuspectTableModel=new LeakSuspectTableModel(record);
		// Only javacore records get their leak suspects from the LeakSuspectTableModel analysis;
		// the other parsers fill leakSuspects from classes found in more than one container.
		record.leakSuspects=record.leakSuspectTableModel.analysis();
		fileListTableModel.addFile(record);
		int sel=fileListTableModel.getModelIndex(record);
		
		// Called for its side effect of creating fileTable before the row conversion below.
		getFileListInternalFrame();
		if(sel>=0){
			sel=fileTable.convertRowIndexToView(sel);
			fileTable.getSelectionModel().setSelectionInterval(sel,sel);
		}
		showFileList();
	}

	/**
	 * Builds a new frame on each call. Records with a sortedJarTable use the container layout:
	 * root, then containers, then classes. Records without one use the class loader layout, where
	 * the side table shows type, address and counts. With no selected record, it shows an error
	 * and returns null.
	 */
	private JInternalFrame newTreeViewInternalFrame(final AnalysisRecord selecRecord) {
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
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
				// The property table is cleared on every change, so deselecting leaves it empty.
				propertyTableModel.clear();
				if (node == null) {
					return;
				}

				// showJarTree
				if (selecRecord.sortedJarTable != null) {
					// For the root, the first row gets the title and the rest a blank key; 3
					// children give "Containers" followed by two blank-keyed rows.
					if (node.isRoot()) {
						int count = node.getChildCount();
						String title = "Container";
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
					// A non-null loader type marks a class loader node; other nodes with a
					// non-empty name are treated as classes.
					String type = selecRecord.getClassLoaderType(node);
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
		// Gives the tree 500 pixels on the left; one-touch arrows let the user collapse either
		// side.
		splitPane.setDividerLocation(500);

		// Add the scroll panes to a panel.
		textInternalFrame.getContentPane().add(splitPane, BorderLayout.CENTER);

		textInternalFrame.setVisible(true);
		try {
			textInternalFrame.setSelected(true);
		} catch (java.beans.PropertyVetoException e) {
			// can't do anything about it.
			e.printStackTrace();
		}
		textInternalFrame.requestFocus();

		return textInternalFrame;
	}

	/**
	 * Toggles one suspect row in the file property table. " + name" is a collapsed row and " -
	 * name" an expanded one. The class name comes from the text after the three-character marker,
	 * and its containers come from classJarTable as a space-separated list. If the class is not in
	 * the table, nothing changes. For example, " + A" on row 4 with value "a.jar b.jar" becomes "
	 * - A", followed by "     a.jar" on row 5 and "     b.jar" on row 6.
	 */
	private void displayJar(String className, PropertyTableModel propertyTableModel, AnalysisRecord selecRecord,
							int modelRow, JTable filePropertyTable) {
		String pureClassName = className.substring(3);
		String value = selecRecord.classJarTable.get(pureClassName);
		if (value == null) {
			return;
		}
		String jars[] = value.split("[ ]+");

		// Not starting with " + " means the row is expanded, so this branch collapses it.
		if (!className.startsWith(" + ")) {
			propertyTableModel.remove(modelRow);

			propertyTableModel.add(modelRow, "", " + " + pureClassName);

			int i = modelRow + 1;
			while (i < propertyTableModel.getRowCount()) {
				String jarName = (String)propertyTableModel.getValueAt(i, 1);

				// Rows indented by five spaces belong to the expanded entry, and the first row
				// without that indent ends it. Removing row i moves the next row into i, so i is
				// not advanced.
				if (!jarName.startsWith("     ")) {
					break;
				}

				propertyTableModel.remove(i);
			}

		} else {
			if (jars != null) {
				propertyTableModel.remove(modelRow);
				propertyTableModel.add(modelRow, "", " - " + pureClassName);
				int i = modelRow + 1;
				for (String c : jars) {
					propertyTableModel.add(i++, "", "     " + c);
				}
			}
		}

		propertyTableModel.fireTableDataChanged();
		// The property table has no row sorter, so the model row can be used directly as the view
		// row to reselect.
		filePropertyTable.getSelectionModel().setSelectionInterval(modelRow, modelRow);
	}

	/**
	 * Builds the file list frame once: a single-selection file table above a property table, in a
	 * vertical split. The selection listener fills the property table for the chosen record and
	 * switches the class loader and library views on or off to suit the record type.
	 */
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

			fileTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {

				@Override
				public void valueChanged(ListSelectionEvent event) {
					// filePropertyTableModel is created later in this same method; the listener
					// only runs on a selection change, by which time the model exists.
					filePropertyTableModel.clear();
					int viewRow = fileTable.getSelectedRow();
					if (viewRow >= 0) {
						int modelRow = fileTable.convertRowIndexToModel(viewRow);

						// The selection is turned into a model row because the table has a sorter,
						// and the model index is what fileListTableModel uses.
						selectedRecord = fileListTableModel.getRecord(modelRow);
						if (selectedRecord != null) {
							// A null sortedJarTable marks a javacore record: it shows loader and
							// library totals plus leak suspects and enables the loader and library
							// views. Other records show class counts and each suspect as a " +
							// name" row that a click can expand, and those two views are disabled.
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
								showMenus(true);
							} else {
								showMenus(false);
								filePropertyTableModel.addTableRow("File", selectedRecord.absolutePath);
								// These records keep a numeric lastModified, so a Date object is
								// placed in the cell rather than the timeString used for
								// javacores.
								filePropertyTableModel.addTableRow("Date", new Date(selectedRecord.lastModified));
								filePropertyTableModel.addTableRow("Number of Loaded Classes",
										numberFormat.format(selectedRecord.classes));
								filePropertyTableModel.addTableRow("Number of Class Names",
										numberFormat.format(selectedRecord.sortedJarTable.size()));
								if (selectedRecord.leakSuspects != null) {
									filePropertyTableModel.addTableRow("Suspect Classes loaded with multiple Loads",
											numberFormat.format(selectedRecord.leakSuspects.length));
									for (int i = 0; i < selectedRecord.leakSuspects.length; i++) {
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

			TableColumnModel tm = fileTable.getColumnModel();

			// Column 0 is the file name, columns 1 to 3 hold numbers, and column 5 holds a date;
			// the other columns keep their default width and renderer.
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
			// The property table and its mouse listener are created only once, even though this
			// block sits inside the lazy frame setup.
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
						// rowAtPoint gives -1 below the last row. With no sorter the conversion
						// passes -1 through, and clickedFilePropertyTable ignores negative rows.
						int viewRow = filePropertyTable.rowAtPoint(event.getPoint());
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

	/**
	 * Acts only on rows with an empty key whose String value starts with " + " or " - ", which are
	 * the suspect rows added for non-javacore records.
	 */
	protected void clickedFilePropertyTable(int modelRow) {
		if (modelRow >= 0) {
			String key = (String) filePropertyTableModel.getValueAt(modelRow, 0);
			Object v = filePropertyTableModel.getValueAt(modelRow, 1);
			if (v instanceof String) {
				String value = (String) v;
				if (key.length() == 0 && (value.startsWith(" + ") || value.startsWith(" - "))) {
					displayJar(value, filePropertyTableModel, selectedRecord, modelRow, filePropertyTable);
				}
			}
		}
	}

	/**
	 * Uses the toolbar's button fields, so the toolbar must already be built; the listener only
	 * calls this after the frame exists.
	 */
	protected void showMenus(boolean enabled) {
		btnClassLoaderButton.setEnabled(enabled);
		btnLibraryButton.setEnabled(enabled);
		getMntmClassloaderView().setEnabled(enabled);
		getMntmLibraryView().setEnabled(enabled);
	}

	/**
	 * Installs a default row sorter so clicking a column header sorts that table.
	 */
	public void setSorter(JTable table) {
		TableRowSorter<TableModel> sorter = new TableRowSorter<TableModel>(table.getModel());
		table.setRowSorter(sorter);
	}

	/**
	 * Builds the Options menu. The console item starts checked and toggles the console frame
	 * between minimized and restored rather than hiding it. The Automatic Update item is
	 * initialized from CheckUpdate, defaulting to true, and writes ica.xml on every change.
	 */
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
			chckbxmntmAutomaticUpdate.setSelected(prefs.getBoolean("CheckUpdate", true));
			chckbxmntmAutomaticUpdate.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					prefs.putBoolean("CheckUpdate", chckbxmntmAutomaticUpdate.isSelected());
					writePreferenceFile();
				}
			});
			// Modifier value 2 is the Ctrl mask.
			chckbxmntmAutomaticUpdate.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_A, 2));
			editMenu.add(chckbxmntmAutomaticUpdate);
		}
		return editMenu;
	}

	/**
	 * Builds the Help menu. Check For Updates runs a worker with a progress dialog, and it is
	 * disabled with an explanatory tooltip when isISA is true.
	 */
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
					SwingWorker<String[], Void> worker = createCheckUpdateWorker(true, getJFrame(), false);
					worker.execute();
				}
			});
			mntmCheckForUpdates.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, 2));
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

	/**
	 * Builds the license frame once, loading en.html from the class path into a read-only text
	 * pane; a load failure is printed and the pane stays empty.
	 */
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
				textPane.setPage(helpURL);
			} catch (IOException e) {
				e.printStackTrace();
			}
			scrollPane.setViewportView(textPane);
		}
		return licenseInternalFrame;
	}

	/**
	 * Adds the frame to the desktop only when it isn't visible, so reopening doesn't add it twice,
	 * and restores it if minimized.
	 */
	private void showLicense() {
		if (!this.getLicenseInternalFrame().isVisible()) {
			this.getLicenseInternalFrame().setVisible(true);
			this.getMainDesktopPane().add(getLicenseInternalFrame(), null);
		}
		if (this.getLicenseInternalFrame().isIcon()) {
			try {
				this.getLicenseInternalFrame().setIcon(false);
			} catch (PropertyVetoException e1) {
				e1.printStackTrace();
			}
		}
	}
	
	
	/**
	 * Opens help in the system browser only when the browser preference is system and the desktop
	 * supports browsing. A bad URI, a failed browse call and every other setting fall back to the
	 * internal help frame. That frame is added to the desktop only when it isn't already visible.
	 */
	protected void showHelp() {
    	String browser = prefs.get("browser","internal");
    	if (browser.equals("system")) {  		
    		if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
    			URI uri;
    			try {
    				uri = new URI("https://docs.example/wiki/help");
    			} catch (URISyntaxException e) {
    				if (!getHelpInternalFrame().isVisible()) {
    					getHelpInternalFrame().setVisible(true);
    					getMainDesktopPane().add(getHelpInternalFrame(), null);
    				}
    				return;
    			}
    			try {
    				Desktop.getDesktop().browse(uri); 
    			} catch (Exception e1) {
    				if (!getHelpInternalFrame().isVisible()) {
    					getHelpInternalFrame().setVisible(true);
    					getMainDesktopPane().add(getHelpInternalFrame(), null);
    				}  	
    			}
    		} else { 			
    			if (!getHelpInternalFrame().isVisible()) {
    				getHelpInternalFrame().setVisible(true);
    				getMainDesktopPane().add(getHelpInternalFrame(), null);
    			}  	
    		}  	
    	} else {  		
    		if (!getHelpInternalFrame().isVisible()) {
    			getHelpInternalFrame().setVisible(true);
    			getMainDesktopPane().add(getHelpInternalFrame(), null);
    		}  	
    	} 	
    }
	
	 
	
	private JMenuItem getExitMenuItem() {
		if (exitMenuItem == null) {
			exitMenuItem = new JMenuItem();
			exitMenuItem.setMnemonic('x');
			exitMenuItem.setIcon(new ImageIcon(getClass().getResource("/exit.gif")));
			exitMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X, ActionEvent.CTRL_MASK));
			exitMenuItem.setText("Exit");
			exitMenuItem.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					exit();
				}
			});
		}
		return exitMenuItem;
	}
	private JMenuItem getAboutMenuItem() {
		if (aboutMenuItem == null) {
			aboutMenuItem = new JMenuItem();
			aboutMenuItem.setMnemonic('b');
			aboutMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_B, ActionEvent.CTRL_MASK));
			aboutMenuItem.setText("About");
			aboutMenuItem.setIcon(new ImageIcon(getClass().getResource("/ica.gif")));
			aboutMenuItem.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					showAbout();
				}
			});
		}
		return aboutMenuItem;
	}
	
	
	/**
	 * Centers the about dialog over the main frame. A 400-wide dialog over a 1154-wide frame at x
	 * 383 lands at (1154 - 400) / 2 + 383 = 760.
	 */
	protected void showAbout() {
		JDialog aboutDialog = getAboutDialog();
		Dimension dialogSize = aboutDialog.getPreferredSize();
		Dimension frameSize = getJFrame().getSize();
		Point loc = getJFrame().getLocation();
		aboutDialog.setIconImage(Toolkit.getDefaultToolkit().getImage(getClass().getResource("/ica.gif")));
		aboutDialog.setLocation((frameSize.width - dialogSize.width) / 2 + loc.x, (frameSize.height - dialogSize.height) / 2 + loc.y);
		aboutDialog.setVisible(true);

	}
	
	private JDialog getAboutDialog() {
		if (aboutDialog == null) {
			aboutDialog = new AboutDialog(getJFrame());
		}
		return aboutDialog;
	}

	private JPanel getAboutContentPane() {
		if (aboutContentPane == null) {
			aboutContentPane = new JPanel();
			aboutContentPane.setLayout(new BorderLayout());
			aboutContentPane.add(getAboutVersionLabel(), BorderLayout.CENTER);
		}
		return aboutContentPane;
	}


	private JLabel getAboutVersionLabel() {
		if (aboutVersionLabel == null) {
			aboutVersionLabel = new JLabel();
			aboutVersionLabel.setText("Version 1.0");
			aboutVersionLabel.setHorizontalAlignment(SwingConstants.CENTER);
		}
		return aboutVersionLabel;
	}
	
	/**
	 * Builds a menu item labelled Options that opens optionsDialog.
	 */
	private JMenuItem getCutMenuItem() {
		if (cutMenuItem == null) {
			cutMenuItem = new JMenuItem();
			cutMenuItem.setMnemonic('o');
			cutMenuItem.setText("Options");
			cutMenuItem.setIcon(new ImageIcon(getClass().getResource("/options.gif")));
			cutMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, ActionEvent.CTRL_MASK));
			cutMenuItem.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					optionsDialog();
				}
			});
		}
		return cutMenuItem;
	}

	/**
	 * Opens a modal options dialog. For OK/Cancel dialogs getValue returns an Integer, or null
	 * when the window is closed, so only an explicit OK saves.
	 */
	protected void optionsDialog() {
		OptionsPanel panel = new OptionsPanel();
		Object[] complexMsg = { "Choose default options", panel }; //$NON-NLS-1$

		JOptionPane optionPane = new JOptionPane();
		optionPane.setMessage(complexMsg);
		optionPane.setMessageType(JOptionPane.INFORMATION_MESSAGE);
		optionPane.setOptionType(JOptionPane.OK_CANCEL_OPTION);
		JDialog dialog = optionPane.createDialog(getJFrame(), "Options"); //$NON-NLS-1$
		dialog.setResizable(true);
		dialog.setSize(500,500);
		dialog.setVisible(true);
		Integer returnValue = (Integer) optionPane.getValue();
		if (returnValue != null) {
			int intValue = returnValue.intValue();
			if (intValue == JOptionPane.OK_OPTION) {
				saveOptions(panel);
			}
		}
	}
	
	/**
	 * Exports the whole preference node as XML to ica.xml in the working directory. Each failure
	 * is printed and the file is left as the failed write left it.
	 */
	public void writePreferenceFile() {
		try {
			prefs.exportNode(new FileOutputStream("ica.xml"));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (BackingStoreException e) {
			e.printStackTrace();
		}
	}
	
	
	
	/**
	 * Clears the node first so only values stored in ica.xml survive. When the file cannot be
	 * opened, existsPreferenceFile becomes false and main shows the license dialog. Import errors
	 * are printed and leave the cleared defaults in place.
	 */
	void loadOptions() {
		try {
			prefs.clear();
		} catch (BackingStoreException e2) {
			e2.printStackTrace();
		}
		
		BufferedInputStream is = null;
		FileInputStream fio = null;
		
		try {
			fio = new FileInputStream("ica.xml");
		} catch (FileNotFoundException e1) {
			setExistsPreferenceFile(false);
		}
		if (fio != null) {
			try {
				is = new BufferedInputStream(fio);
			} catch (Exception e) {
				showException(e);
				return;
			}

			if (is != null) {
				try {
					Preferences.importPreferences(is);
				} catch (IOException e) {	
					e.printStackTrace();
				} catch (InvalidPreferencesFormatException e) {
					e.printStackTrace();
				}
			}
		}	
	}

	/**
	 * Stores the timeout spinner's value under timeout and writes ica.xml at once; write failures
	 * are shown in an error dialog.
	 */
	private void saveOptions(OptionsPanel panel) {
		prefs.put("timeout" ,(String) panel.getClientTimeoutSpinner().getValue());  
		try {
			prefs.exportNode(new FileOutputStream("ica.xml"));	  
		} catch (Exception e) {
			showException(e);
		}
	}

	private JMenuItem getOpenTrustStoreMenuItem() {
		if (openTrustStoreMenuItem == null) {
			openTrustStoreMenuItem = new JMenuItem();
			openTrustStoreMenuItem.setMnemonic('t');
			openTrustStoreMenuItem.setIcon(new ImageIcon(getClass().getResource("/certstore.gif")));
			openTrustStoreMenuItem.setText("Open Trust Store");
			openTrustStoreMenuItem.setAccelerator(KeyStroke.getKeyStroke(
					KeyEvent.VK_T, ActionEvent.CTRL_MASK));
			openTrustStoreMenuItem.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					openTrustStore();

				}
			});
		}
		return openTrustStoreMenuItem;
	}
	
	/**
	 * After a file is chosen, asks for the store password and type in a custom dialog. Its action
	 * closes the dialog and lists the certificates with SSLConnection.showCertificates; any
	 * exception is shown with showException.
	 */
	protected void openTrustStore() {
		fc.setDialogTitle("Open a Trust Store");
		int returnVal = fc.showOpenDialog(getJFrame());

		if (returnVal == JFileChooser.APPROVE_OPTION) {
			final File file = fc.getSelectedFile();
			final OpenKeyStorePanel openKeyStorePanel = new OpenKeyStorePanel("Trust");
			final JinwooCustomDialog cd = new JinwooCustomDialog(getJFrame(), openKeyStorePanel, "Open", "Open a Trust Store");
			cd.setVisible(true);
			cd.getActionButton().addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					cd.dispose();
					try {
						SSLConnection.showCertificates(new ImageIcon(getClass().getResource("/certstore.gif")), getMainDesktopPane(), getJFrame(), file.getAbsolutePath(), openKeyStorePanel.getPasswordField().getPassword(), (String) openKeyStorePanel.getKeyStoreTypeComboBox().getSelectedItem());
					} catch(Exception e1) {
						showException(e1);
					}
				}
			});
		}
	}

	/**
	 * Builds the Analysis menu: suspect, tree, class loader and library views, all working on
	 * selectedRecord.
	 */
	private JMenu getAnalysisMenu() {
		if (analysisMenu == null) {
			analysisMenu = new JMenu();
			analysisMenu.setText("Analysis");
			analysisMenu.add(getMntmLeakSuspectView());
			analysisMenu.add(getMntmTreeView());
			analysisMenu.add(getMntmClassloaderView());
			analysisMenu.add(getMntmLibraryView());
		}
		return analysisMenu;
	}
	
	private JMenuItem getConnection() { 
		if (connection == null) { 
			connection = new JMenuItem("Start Client"); 
			connection.setMnemonic('n'); 
			connection.setAccelerator(KeyStroke.getKeyStroke( 
					KeyEvent.VK_N, ActionEvent.CTRL_MASK)); 
			connection.setIcon(new ImageIcon(getClass().getResource("/connect.gif"))); 
			connection.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) { 
					clientDialog(); 
				} 
			}); 
		} 
		return connection; 
	}
	
	/**
	 * Shows en.html in a modal Accept/Decline dialog centered on the screen. The result is true
	 * only when Accept was pressed; closing the window gives a null value and counts as declining.
	 */
	private boolean licenseDialog() {
		JPanel jp = new JPanel();
		jp.setLayout(new BorderLayout());
		JScrollPane jsp = new JScrollPane();
		jp.add(jsp, BorderLayout.CENTER);
		final JTextPane jtp = new JTextPane();
		jtp.setEditable(false);
		jtp.setContentType("text/html");
		URL helpURL = getClass().getResource("/en.html");
		try {
			jtp.setPage(helpURL);
		} catch (IOException e) {
			e.printStackTrace();
		}
		jsp.setViewportView(jtp);
		
		String [] option = {"Accept", "Decline"};
		JOptionPane optionPane = new JOptionPane();
		optionPane.setMessage(jp);
		optionPane.setOptions(option);
		JDialog dialog = optionPane.createDialog(getJFrame(), "License Agreement");
		dialog.setResizable(true);
		dialog.setSize(600,600);
		int x = (screenSize.width - dialog.getWidth()) / 2;
		int y = (screenSize.height - dialog.getHeight()) / 2;
		dialog.setLocation(x, y);
		dialog.setVisible(true);	
		String returnValue = (String) optionPane.getValue();
		if (returnValue != null && option[0].equals(returnValue)) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Shows the client panel until its input passes updateComboBoxes or the user cancels. A failed
	 * check shows an error and reopens the same dialog with the entered values kept. A valid Start
	 * passes every panel setting to connect once.
	 */
	protected void clientDialog() {
		final ClientConnectPanel clientConnectPanel = new ClientConnectPanel(getJFrame());
		Object[] complexMsg = { "Start SSL Client", clientConnectPanel };
		
		JOptionPane optionPane = new JOptionPane();
		optionPane.setMessage(clientConnectPanel);
		String[] option = {"Start", "Cancel"};
		optionPane.setOptions(option);
		JDialog dialog = optionPane.createDialog(getJFrame(), "Start Client"); 
		dialog.setIconImage(new ImageIcon(getClass().getResource("/connect.gif")).getImage());
		clientConnectPanel.setDialog(dialog);
		dialog.setResizable(true);
		dialog.setSize(500,600);
		dialog.setVisible(true);
		String returnValue = (String) optionPane.getValue();
	    while (returnValue != null && option[0].equals(returnValue)) {
	    	boolean success = updateComboBoxes(clientConnectPanel);
	    	if (success) {
	    		connect((String)clientConnectPanel.getProtocolComboBox().getSelectedItem(), (String)clientConnectPanel.getServerComboBox().getSelectedItem(), (Integer)clientConnectPanel.getPort().getValue(), 
	    				(String)clientConnectPanel.getKeyAlgComboBox().getSelectedItem(), (String)clientConnectPanel.getKeyStoreTypeComboBox().getSelectedItem(), (String)clientConnectPanel.getKeyStoreComboBox().getSelectedItem(), clientConnectPanel.getKeyStorePasswordField().getPassword(), 
	    				(String)clientConnectPanel.getTrustAlgComboBox().getSelectedItem(), (String)clientConnectPanel.getTrustStoreTypeComboBox().getSelectedItem(), (String)clientConnectPanel.getTrustStoreComboBox().getSelectedItem(), clientConnectPanel.getTrustStorePasswordField().getPassword(), clientConnectPanel.getClientAuthCheckBox().isSelected());
	    		break;
	    	} else {
	    		// show the dialog again so the input can be corrected
	    		dialog.setVisible(true);
	    		returnValue = (String) optionPane.getValue();
	    	}
	    }
	}
	
	protected void serverStatusDialog() {
		ServerPanel serverPanel = new ServerPanel(getJFrame());
		Object[] complexMsg = { "SSL Server", serverPanel }; //$NON-NLS-1$

		JOptionPane optionPane = new JOptionPane();
		optionPane.setMessage(complexMsg);
		String[] option = {"Close"};
		optionPane.setOptions(option);		
		JDialog dialog = optionPane.createDialog(getJFrame(), "Options"); //$NON-NLS-1$
		dialog.setResizable(true);
		dialog.setSize(500,400);
		dialog.setVisible(true);
		String returnValue = (String) optionPane.getValue();
	}
	
	/**
	 * Builds the connection dialog once with a fixed size; its content comes from
	 * getConnectionContentPane.
	 */
	JDialog getConnectDialog() {
		if (connectDialog == null) {
			connectDialog = new JDialog(getJFrame());
			connectDialog.setTitle("SSL Connection");
			connectDialog.setContentPane(getConnectionContentPane());
			connectDialog.setSize(new Dimension(565, 329));
		}
		return connectDialog;
	}

	/**
	 * Lays out a four-row grid. Row 0 holds the host label, the host combo spanning two columns,
	 * the port label and the port spinner. Row 1 holds the store label, the store combo and
	 * Browse. Row 2 holds the password label and a field spanning three columns. Row 3 holds
	 * Connect and Cancel in columns 2 and 3.
	 */
	private JPanel getConnectionContentPane() {
		if (connectionContentPane == null) {
			GridBagConstraints gridBagConstraints16 = new GridBagConstraints();
			gridBagConstraints16.insets = new Insets(0,0,10,10);
			gridBagConstraints16.gridy = 1;
			gridBagConstraints16.ipadx = 0;
			gridBagConstraints16.ipady = 0;
			gridBagConstraints16.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints16.gridx = 4;
			GridBagConstraints gridBagConstraints1 = new GridBagConstraints(); 
			gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints1.gridwidth = 3;
			gridBagConstraints1.gridx = 1;
			gridBagConstraints1.gridy = 2;
			gridBagConstraints1.ipadx = 0;
			gridBagConstraints1.weightx = 1.0;
			gridBagConstraints1.insets = new Insets(0,0,10,0);
			GridBagConstraints gridBagConstraints21 = new GridBagConstraints();
			gridBagConstraints21.insets = new Insets(0,10,10,10);
			gridBagConstraints21.gridy = 2;
			gridBagConstraints21.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints21.gridx = 0;
			GridBagConstraints gridBagConstraints15 = new GridBagConstraints();
			gridBagConstraints15.insets = new Insets(0,0,10,10);
			gridBagConstraints15.gridy = 0;
			gridBagConstraints15.ipadx = 0;
			gridBagConstraints15.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints15.gridx = 4;
			GridBagConstraints gridBagConstraints14 = new GridBagConstraints();
			gridBagConstraints14.insets = new Insets(0,10,10,10);
			gridBagConstraints14.gridy = 0;
			gridBagConstraints14.fill = GridBagConstraints.NONE;
			gridBagConstraints14.anchor = GridBagConstraints.EAST;
			gridBagConstraints14.gridx = 3;
			GridBagConstraints gridBagConstraints12 = new GridBagConstraints();
			gridBagConstraints12.insets = new Insets(0,0,0,0);
			gridBagConstraints12.gridx = 3;
			gridBagConstraints12.gridy = 3;
			gridBagConstraints12.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints12.weightx = 0.0;
			gridBagConstraints12.gridwidth = 1;
			GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
			gridBagConstraints11.insets = new Insets(0,0,0,0);
			gridBagConstraints11.gridx = 2;
			gridBagConstraints11.gridy = 3;
			gridBagConstraints11.fill = GridBagConstraints.NONE;
			gridBagConstraints11.ipadx = 0;
			gridBagConstraints11.weightx = 0.0;
			gridBagConstraints11.gridwidth = 1;
			GridBagConstraints gridBagConstraints101 = new GridBagConstraints();
			gridBagConstraints101.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints101.gridwidth = 2;
			gridBagConstraints101.gridx = 1;
			gridBagConstraints101.gridy = 1;
			gridBagConstraints101.ipadx = 0;
			gridBagConstraints101.weightx = 1.0;
			gridBagConstraints101.insets = new Insets(0,0,10,0);
			GridBagConstraints gridBagConstraints9 = new GridBagConstraints();
			gridBagConstraints9.insets = new Insets(0,10,10,0);
			gridBagConstraints9.gridy = 1;
			gridBagConstraints9.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints9.gridx = 0;
			GridBagConstraints gridBagConstraints8 = new GridBagConstraints();
			gridBagConstraints8.insets = new Insets(0,10,10,0);
			gridBagConstraints8.gridy = 0;
			gridBagConstraints8.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints8.gridx = 0;
			GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
			gridBagConstraints7.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints7.gridwidth = 2;
			gridBagConstraints7.gridx = 1;
			gridBagConstraints7.gridy = 0;
			gridBagConstraints7.weightx = 1.0;
			gridBagConstraints7.insets = new Insets(0,0,10,0);
			passwordLabel = new JLabel();
			passwordLabel.setText("Password");
			portLabel = new JLabel();
			portLabel.setText("Port");
			storeLabel = new JLabel();
			storeLabel.setText("TrustStore");
			hostLabel = new JLabel();
			hostLabel.setText("Host Name");
			connectionContentPane = new JPanel();
			connectionContentPane.setLayout(new GridBagLayout());
			connectionContentPane.add(getServerComboBox(), gridBagConstraints7);
			connectionContentPane.add(hostLabel, gridBagConstraints8);
			connectionContentPane.add(storeLabel, gridBagConstraints9);
			connectionContentPane.add(getStoreComboBox(), gridBagConstraints101);
			connectionContentPane.add(getConnectButton(), gridBagConstraints11);
			connectionContentPane.add(getCancelButton(), gridBagConstraints12);
			connectionContentPane.add(portLabel, gridBagConstraints14);
			connectionContentPane.add(getPortSpinner(), gridBagConstraints15);
			connectionContentPane.add(passwordLabel, gridBagConstraints21);
			connectionContentPane.add(getStorePasswordField(), gridBagConstraints1);
			connectionContentPane.add(getBrowseButton(), gridBagConstraints16);
		}
		return connectionContentPane;
	}

	/**
	 * Editable, so a host not in the history can be typed in.
	 */
	private JComboBox getServerComboBox() {
		if (serverComboBox == null) {
			serverComboBox = new JComboBox();
			serverComboBox.setEditable(true);
		}
		return serverComboBox;
	}

	/**
	 * This method initializes storeComboBox
	 * 
	 * @return javax.swing.JComboBox
	 */
	private JComboBox getStoreComboBox() {
		if (storeComboBox == null) {
			storeComboBox = new JComboBox();
			storeComboBox.setEditable(true);
		}
		return storeComboBox;
	}

	/**
	 * This method initializes connectButton
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getConnectButton() {
		if (connectButton == null) {
			connectButton = new JButton();
			connectButton.setText("Connect");
			connectButton.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
				}
			});
		}
		return connectButton;
	}

	/**
	 * Builds an SSLContext with both key and trust material, opens a server socket on the port,
	 * and shows it in a new ServerInternalFrame. Context or socket failures are reported and
	 * nothing else is created. A failed local host lookup is reported, and the frame is still
	 * created. If the first tab is a ServerStatus, it gets the socket, port, address and protocol.
	 */
	protected void host(String protocol, Integer port, String keyAlgorithm, String keyStoreType,
			String keyStoreFile, char[] keyStorePassword, String trustAlgorithm, String trustStoreType,
			String trustStoreFile, char[] trustStorePassword, boolean clientAuth) {

		SSLContext sslContext = null;
		SSLServerSocket serversocket;
		String address;

		try {
			sslContext = SSLConnection.getSSLContext(protocol, keyAlgorithm,
					keyStoreType, keyStoreFile, keyStorePassword,
					trustAlgorithm, trustStoreType, trustStoreFile,
					trustStorePassword);
			ServerSocketFactory ssf = sslContext.getServerSocketFactory();
			serversocket = (SSLServerSocket) ssf.createServerSocket(port);
			address = "";
		} catch (Exception e) {
			showException(e);
			return;
		}

		try {
			address = InetAddress.getLocalHost().toString();
		} catch (UnknownHostException e1) {
			showException(e1);
		}

		String title = new StringBuilder("Start Server @ Host Name:").append(address)
				.append(" Port:").append(port).toString();

		// Client authentication has to be set on the socket before the serving thread starts
		// accepting connections.
		serversocket.setNeedClientAuth(clientAuth);
		ServerThread thread = new ServerThread(serversocket, this);
		ServerInternalFrame f = new ServerInternalFrame(thread, title);
		// The thread and the frame refer to each other, so the frame is attached after both exist.
		thread.setFrame(f);

		f.setVisible(true);
		mainDesktopPane.add(f);

		// Get the status panel from the internal frame 
		Component com1 = f.getJTabbedPane().getComponentAt(0);
		if (com1 instanceof ServerStatus) {
			ServerStatus serverStatus = (ServerStatus) com1;
			serverStatus.setSSLServerSocket(serversocket);
			serverStatus.getLocalPortTextField().setText(port.toString());
			serverStatus.getLocalAddressTextField().setText(address);
			serverStatus.getProtocolTextField().setText(protocol);
		}

		try {
			f.setSelected(true);
		} catch (PropertyVetoException e) {
			e.printStackTrace();
		}
		// Started last, once the frame and its status fields are in place.
		thread.start();
	}

	/**
	 * With client authentication, the context gets both key and trust material. Without it, the
	 * key arguments are passed as null so only the trust store is used. A context failure is
	 * reported and no connection is attempted.
	 */
	protected void connect(String protocol, String host, Integer port, String keyAlgorithm,
			String keyStoreType, String keyStoreFile,
			char[] keyStorePassword, String trustAlgorithm, String trustStoreType,
			String trustStoreFile, char[] trustStorePassword, boolean clientAuth) {
		SSLContext sslContext = null;

		// If client Auth is required
		if (clientAuth) {
			try {
				sslContext = SSLConnection.getSSLContext(protocol, keyAlgorithm,
						keyStoreType, keyStoreFile, keyStorePassword,
						trustAlgorithm, trustStoreType, trustStoreFile,
						trustStorePassword);

			} catch (Exception e) {
				showException(e);
				return;
			}
		} else {
			try {
				sslContext = SSLConnection.getSSLContext(protocol, null, null, null,
						null, trustAlgorithm, trustStoreType, trustStoreFile,
						trustStorePassword);
			} catch (Exception e) {
				showException(e);
				return;
			}
		}
		sslConnection(sslContext, host, port, trustStoreFile, trustStorePassword);
	}

	/**
	 * Checks the required fields and adds them to the combo histories. A client panel needs a host
	 * and a trust store, and both are remembered. Other panels need a key store, and a trust store
	 * too when client authentication is checked, but only the key store is remembered. On a
	 * missing field it shows an error and returns false so the caller reopens the dialog.
	 */
	protected boolean updateComboBoxes(ConnectPanel panel) {

		// Client panel: only the host and the trust store are checked and updated.
		if (panel instanceof ClientConnectPanel) {
			String selectedServer = (String) panel.getServerComboBox().getSelectedItem();
			if (selectedServer != null && selectedServer.length() != 0) {
				String selectedTrustStore = (String) panel.getTrustStoreComboBox().getSelectedItem();
				if (selectedTrustStore != null && selectedTrustStore.length() != 0) {
					updateServerComboBox(panel);
					updateStoreComboBox(panel, panel.getTrustStoreComboBox());
					return true;
				} else {
					JOptionPane.showMessageDialog(getJFrame(),
							"Please specify a trust store", "Trust Store error",
							JOptionPane.ERROR_MESSAGE);
					return false;
				}
			} else {
				JOptionPane.showMessageDialog(getJFrame(),
						"Please specify a host name", "Host name error",
						JOptionPane.ERROR_MESSAGE);
				return false;
			}
		}

		if (panel.getClientAuthCheckBox().isSelected()) {
			String selectedTrustStore = (String) panel.getTrustStoreComboBox().getSelectedItem();
			if (selectedTrustStore == null || selectedTrustStore.length() == 0) {
				JOptionPane.showMessageDialog(getJFrame(),
						"Please specify a trust store", "Trust Store error",
						JOptionPane.ERROR_MESSAGE);
				return false;
			}
		}
		String selectedKeyStore = (String) panel.getKeyStoreComboBox().getSelectedItem();
		if (selectedKeyStore != null && selectedKeyStore.length() != 0) {
			updateStoreComboBox(panel, panel.getKeyStoreComboBox());
			return true;
		} else {
			JOptionPane.showMessageDialog(getJFrame(),
					"Please specify a key store", "Key Store error",
					JOptionPane.ERROR_MESSAGE);
			return false;
		}
	}

	/**
	 * Adds the selected host to the combo list unless an equal entry already exists. The selection
	 * must not be null, which updateComboBoxes has already checked.
	 */
	public void updateServerComboBox(ConnectPanel serverPanel) {
		String selectedServer = (String) serverPanel.getServerComboBox().getSelectedItem();
		int count = serverPanel.getServerComboBox().getItemCount();
		for (int i = 0; i < count; i++) {
			if (selectedServer.equals(serverPanel.getServerComboBox().getItemAt(i))) {

				return;
			}
		}
		serverPanel.getServerComboBox().addItem(selectedServer);
	}

	/**
	 * Same duplicate check as updateServerComboBox, for the given store combo.
	 */
	public void updateStoreComboBox(ConnectPanel serverPanel, JComboBox comboBox) {
		String selectedStore = (String) comboBox.getSelectedItem();
		int storeCount = comboBox.getItemCount();
		for (int i = 0; i < storeCount; i++) {
			if (selectedStore.equals(comboBox.getItemAt(i))) {
				return;
			}
		}
		comboBox.addItem(selectedStore);
	}

	/**
	 * Logs at SEVERE and shows a modal dialog with the simple class name and message.
	 */
	public void showException(Exception e) {
		log.log(Level.SEVERE, "Exception", e);
		JOptionPane.showMessageDialog(getJFrame(), new StringBuilder(e.getClass().getSimpleName())
				.append(" : ").append(e.getMessage()).toString(),
				"Error", JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * Like showException(Exception) but the dialog is titled and non-modal, so work can go on
	 * while it stays open.
	 */
	public void showException(Exception e, String title) {
		log.log(Level.SEVERE, new StringBuilder("Exception:").append(title).toString(), e);
		JOptionPane optionPane = new JOptionPane();
		optionPane.setMessage(new StringBuilder(e.getClass().getSimpleName()).append(" : ").append(e.getMessage())
				.toString());
		optionPane
				.setMessageType(JOptionPane.ERROR_MESSAGE);

		JDialog dialog = optionPane
				.createDialog(getJFrame(), title);
		dialog.setResizable(true);
		dialog.setModal(false);
		dialog.setVisible(true);
	}

	/**
	 * Shows a 0 to 100 progress monitor that pops up at once, then runs a Task in the background
	 * with a ProgressHandler that passes its progress to the monitor. The title depends on whether
	 * an SSLContext was supplied.
	 */
	protected void sslConnection(SSLContext sslContext, String host, Integer port,
			String file, char[] password) {
		String message = null;
		if (sslContext == null) {
			message = MESSAGE_CONNECTION;
		} else {
			message = MESSAGE_CERTIFICATE;
		}
		ProgressMonitor progressMonitor = new ProgressMonitor(getJFrame(),
				message,
				"", 0, 100);

		// For shortest wait
		progressMonitor.setMillisToDecideToPopup(0);
		progressMonitor.setMillisToPopup(0);
		progressMonitor.setProgress(0);

		Task task = new Task(this, sslContext, host, port, file, password, progressMonitor);
		task.addPropertyChangeListener(new ProgressHandler(task, progressMonitor));
		task.execute();
	}

	public void showSuccessMessage() {
		JOptionPane.showMessageDialog(getJFrame(),
				"Secure connection was successfully established",
				"SSL Connected", JOptionPane.INFORMATION_MESSAGE);
	}

	/**
	 * Shows the handshake message and, only on Yes, retries through connectAndTrust; any other
	 * answer leaves things as they are.
	 */
	public void askToTrust(SSLHandshakeException handshakeException,
			String host, Integer port, String file, char[] password) {
		int answer = JOptionPane.showConfirmDialog(getJFrame(), new StringBuilder(String.valueOf(handshakeException.getMessage())).append("\nDo you want to trust this server?")
				.toString(), "Untrusted server", JOptionPane.YES_NO_OPTION);
		if (answer == JOptionPane.YES_OPTION) {
			connectAndTrust(host, port, file, password);
		}
	}

	/**
	 * Passes a null SSLContext to sslConnection, which selects the connection progress message.
	 */
	void connectAndTrust(String host, Integer port, String file, char[] password) {
		sslConnection(null, host, port, file, password);
	}

	/**
	 * This method initializes cancelButton
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getCancelButton() {
		if (cancelButton == null) {
			cancelButton = new JButton();
			cancelButton.setText("Cancel");
		}
		return cancelButton;
	}

	/**
	 * This method initializes portSpinner
	 * 
	 * @return javax.swing.JSpinner
	 */
	private JSpinner getPortSpinner() {
		if (portSpinner == null) {
			portSpinner = new JSpinner();
			portSpinner.setPreferredSize(new java.awt.Dimension(41, 25));
		}
		return portSpinner;
	}

	/**
	 * This method initializes storePasswordField
	 * 
	 * @return javax.swing.JPasswordField
	 */
	private JPasswordField getStorePasswordField() {
		if (storePasswordField == null) {
			storePasswordField = new JPasswordField();
		}
		return storePasswordField;
	}

	/**
	 * This method initializes mainDesktopPane
	 * 
	 * @return javax.swing.JDesktopPane
	 */
	public JDesktopPane getMainDesktopPane() {
		if (mainDesktopPane == null) {
			mainDesktopPane = new JDesktopPane();
			mainDesktopPane.add(getConsoleInternalFrame(), null);
		}
		return mainDesktopPane;
	}

	/**
	 * Builds the help frame once, loading help.html from the class path; a load failure is printed
	 * and the pane stays empty.
	 */
	private JInternalFrame getHelpInternalFrame() {
		if (helpInternalFrame == null) {
			helpInternalFrame = new JInternalFrame("Help");
			helpInternalFrame.setFrameIcon(new ImageIcon(getClass().getResource("/help.gif")));
			helpInternalFrame.setClosable(true);
			helpInternalFrame.setResizable(true);
			helpInternalFrame.setMaximizable(true);
			helpInternalFrame.setIconifiable(true);

			helpInternalFrame.setBounds(85, 96, 981, 525);

			JScrollPane scrollPane = new JScrollPane();
			helpInternalFrame.getContentPane().add(scrollPane, BorderLayout.CENTER);

			JTextPane textPane = new JTextPane();
			textPane.setEditable(false);
			URL helpURL = getClass().getResource("/help.html");

			try {
				textPane.setPage(helpURL);
			} catch (IOException e) {
				e.printStackTrace();
			}
			scrollPane.setViewportView(textPane);
		}
		return helpInternalFrame;
	}

	/**
	 * This method initializes consoleInternalFrame
	 * 
	 * @return javax.swing.JInternalFrame
	 */
	private JInternalFrame getConsoleInternalFrame() {
		if (consoleInternalFrame == null) {
			consoleInternalFrame = new JInternalFrame();
			consoleInternalFrame.setFrameIcon(new ImageIcon(getClass().getResource("/console.gif")));
			consoleInternalFrame.setMaximizable(true);
			consoleInternalFrame.setBounds(new java.awt.Rectangle(12, 694, 1112, 110));
			consoleInternalFrame.setTitle("Console");
			consoleInternalFrame.setResizable(true);
			consoleInternalFrame.setIconifiable(true);
			consoleInternalFrame.setVisible(true);
			consoleInternalFrame.setContentPane(getConsoleContentPane());
		}
		return consoleInternalFrame;
	}

	/**
	 * This method initializes consoleContentPane
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getConsoleContentPane() {
		if (consoleContentPane == null) {
			consoleContentPane = new JPanel();
			consoleContentPane.setLayout(new BorderLayout());
			consoleContentPane.add(getConsoleScrollPane(), java.awt.BorderLayout.CENTER);
		}
		return consoleContentPane;
	}

	/**
	 * This method initializes consoleScrollPane
	 * 
	 * @return javax.swing.JScrollPane
	 */
	private JScrollPane getConsoleScrollPane() {
		if (consoleScrollPane == null) {
			consoleScrollPane = new JScrollPane();
			consoleScrollPane.setViewportView(getConsoleTextArea());
		}
		return consoleScrollPane;
	}

	/**
	 * This method initializes consoleTextArea
	 * 
	 * @return javax.swing.JTextArea
	 */
	private JTextArea getConsoleTextArea() {
		// Read-only; text arrives only through the redirected output streams.
		if (consoleTextArea == null) {

			this.consoleTextArea = new JTextArea();
			consoleTextArea.setEditable(false);

		}
		return consoleTextArea;
	}

	private JButton getBrowseButton() {
		if (browseButton == null) {
			browseButton = new JButton();
			browseButton.setText("Browse");
			browseButton.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					browseStoreFile();
				}
			});
		}
		return browseButton;
	}

	/**
	 * Uses the shared chooser without setting a title, so it shows whatever title the last caller
	 * set, and copies the chosen path into the store combo.
	 */
	protected void browseStoreFile() {
		int returnVal = fc.showOpenDialog(getJFrame());

		if (returnVal == JFileChooser.APPROVE_OPTION) {
			File file = fc.getSelectedFile();
			getStoreComboBox().setSelectedItem(file.getAbsolutePath());
		}
	}

	/**
	 * This method initializes serverMenuItem
	 * 
	 * @return javax.swing.JMenuItem
	 */
	private JMenuItem getServerMenuItem() {
		if (serverMenuItem == null) {
			serverMenuItem = new JMenuItem();
			serverMenuItem.setMnemonic('s');
			serverMenuItem.setAccelerator(KeyStroke.getKeyStroke(83, KeyEvent.CTRL_MASK));
			serverMenuItem.setIcon(new ImageIcon(getClass().getResource("/server.gif")));
			serverMenuItem.setText("Start Server");
			serverMenuItem.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					serverDialog();
				}
			});
		}
		return serverMenuItem;
	}

	/**
	 * Same validate-and-retry loop as clientDialog. A valid Start calls host once with the panel's
	 * settings, and Cancel or closing ends the loop.
	 */
	protected void serverDialog() {

		ServerConnectPanel serverPanel = new ServerConnectPanel(getJFrame());
		Object[] complexMsg = { "Start SSL Server", serverPanel };
		JOptionPane optionPane = new JOptionPane();
		optionPane.setMessage(serverPanel);
		String[] option = { "Start", "Cancel" };
		optionPane.setOptions(option);
		JDialog dialog = optionPane.createDialog(getJFrame(),
				"Start Server");
		dialog.setIconImage(new ImageIcon(getClass().getResource("/server.gif")).getImage());
		dialog.setResizable(true);
		dialog.setSize(500, 600);
		dialog.setVisible(true);

		String returnValue = (String) optionPane.getValue();
		while (returnValue != null && option[0].equals(returnValue)) {

			if (updateComboBoxes(serverPanel)) {

				host((String) serverPanel.getProtocolComboBox().getSelectedItem(),
						(Integer) serverPanel.getPort().getValue(),
						(String) serverPanel.getKeyAlgComboBox().getSelectedItem(),
						(String) serverPanel.getKeyStoreTypeComboBox().getSelectedItem(),
						(String) serverPanel.getKeyStoreComboBox().getSelectedItem(),
						serverPanel.getKeyStorePasswordField().getPassword(),
						(String) serverPanel.getTrustAlgComboBox().getSelectedItem(),
						(String) serverPanel.getTrustStoreTypeComboBox().getSelectedItem(),
						(String) serverPanel.getTrustStoreComboBox().getSelectedItem(),
						serverPanel.getTrustStorePasswordField().getPassword(),
						serverPanel.getClientAuthCheckBox().isSelected());
				break;
			} else {
				dialog.setVisible(true);
				returnValue = (String) optionPane.getValue();
			}
		}
	}

	private void debug(String value) {
		JOptionPane.showMessageDialog(getJFrame(), value,
				"DEBUG", JOptionPane.INFORMATION_MESSAGE);
	}

	/**
	 * Opens the create-store dialog. Its action closes the dialog and creates the store only when
	 * the panel's checkParameters accepts the input.
	 */
	protected void createKeyStoreDialog() {

		KeyStorePanel keyStorePanel = new KeyStorePanel(getJFrame());
		final JinwooCustomDialog cd = new JinwooCustomDialog(getJFrame(), keyStorePanel,
				"Create", "Create a Key/Trust Store");

		cd.setVisible(true);
		cd.setIconImage(new ImageIcon(getClass()
				.getResource("/newkeystore.gif")).getImage());

		cd.getActionButton().addActionListener(
				new java.awt.event.ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent e) {
						if (keyStorePanel.checkParameters()) {
							cd.dispose();
							createKeyStore((String) keyStorePanel
									.getFileComboBox().getSelectedItem(),
									keyStorePanel.getPasswordField()
											.getPassword(),
									(String) keyStorePanel
											.getKeyStoreTypeComboBox()
											.getSelectedItem());
						}
					}
				});
	}

	/**
	 * Creates an empty key store of the given type: get an instance, open the output file,
	 * load(null, password) to initialize it empty, store it protected by the password, then close.
	 * Each failure is printed and returns without any dialog. Only full success shows the
	 * confirmation.
	 */
	protected void createKeyStore(String fileName, char[] password,
			String keyStoreType) {
		File keystoreFile = new File(fileName);
		KeyStore keystore = null;
		FileOutputStream out;
		try {
			keystore = KeyStore.getInstance(keyStoreType);
		} catch (KeyStoreException e) {
			e.printStackTrace();
			return;
		}

		try {
			out = new FileOutputStream(keystoreFile);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return;
		}
		try {
			keystore.load(null, password);
		} catch (NoSuchAlgorithmException e1) {
			e1.printStackTrace();
			return;
		} catch (CertificateException e1) {
			e1.printStackTrace();
			return;
		} catch (IOException e1) {
			e1.printStackTrace();
			return;
		}

		try {
			keystore.store(out, password);
		} catch (KeyStoreException e) {
			e.printStackTrace();
			return;
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			return;
		} catch (CertificateException e) {
			e.printStackTrace();
			return;
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}

		try {
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}

		JOptionPane.showMessageDialog(getJFrame(),
				new StringBuilder(fileName).append(" was successfully created")
				.toString(), "Key/Trust Store", JOptionPane.INFORMATION_MESSAGE);
	}

	private boolean checkParameters(KeyStorePanel keyStorePanel, JDialog dialog) {

		String fileName = (String) keyStorePanel.getFileComboBox()
				.getSelectedItem();
		if (fileName == null) {
			JOptionPane.showMessageDialog(dialog,
					"Please specify a new key store file", "Key Store error",
					JOptionPane.ERROR_MESSAGE);
			return false;
		}
		char[] pw1 = keyStorePanel.getPasswordField().getPassword();
		char[] pw2 = keyStorePanel.getPassword2Field().getPassword();
		boolean passwordConfirmed = Arrays.equals(pw1, pw2);

		if (passwordConfirmed == false) {
			dialog.setVisible(true);
			JOptionPane.showMessageDialog(dialog, "Passwords do not match",
					"Key Store password error", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		return true;
	}

	/**
	 * Main
	 * 
	 * @param args
	 *            String[]
	 */
	public static void main(String[] args) {

		// When the JVM was started with a splash image, draws the version text onto it at (22,
		// 278) and pushes the update to the screen.
		final SplashScreen splash = SplashScreen.getSplashScreen();
		if (splash != null) {
			final Graphics2D g = splash.createGraphics();

			if (g != null) {
				Font font = new Font(g.getFont().getName(), Font.BOLD, 12);
				g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
						RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
				g.setFont(font);
				g.setComposite(AlphaComposite.Clear);
				g.setPaintMode();
				g.setColor(new Color(42, 42, 42));
				g.drawString(new StringBuilder("Version ")
						.append(Version.version)
						.toString(), 22, 278);
				splash.update();
			}
		}

		// Constructing the Analyzer loads preferences, which is what sets existsPreferenceFile
		// before it is checked.
		Analyzer application = new Analyzer();
		application.getJFrame().setVisible(true);

		// The license prompt appears only on a first run: isISA false and no ica.xml. Declining
		// exits, and accepting writes ica.xml so the prompt is not shown again.
		if (application.isISA || application.existsPreferenceFile()) {
			return;
		}

		// Show License Dialog
		boolean accepted = application.licenseDialog();
		if (!accepted) {
			JOptionPane.showMessageDialog(application
					.getJFrame(),
					"You declined the license agreement. The program will terminate.\n\nPlease promptly return the unused media and documentation to the party from whom it was obtained for a refund of the amount paid.\nIf the program was downloaded, destroy all copies of the program.");
			System.exit(0);
		}

		// Creation and write preference file
		application.writePreferenceFile();
	}

    /**
     * Get the jmenuitem for openning key store
     */
    private JMenuItem getOpenKeyStoreMenuItem() {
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
     * Same flow as openTrustStore, but lists the store's keys with SSLConnection.showKeys.
     */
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

            cd.getActionButton().addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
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
        Integer returnValue = (Integer) optionPane.getValue();

        if (returnValue != null) {
            int intValue = returnValue.intValue();
            if (intValue == 0) { //NOT CANCELED
                ButtonModel bm = lookAndFeelPanel.getButtonGroup()
                    .getSelection();
                setupUI(bm.getActionCommand());
                
                prefs.put("lookNfeel", bm.getActionCommand());

                try {
                    prefs.exportNode(new FileOutputStream("ica.xml"));
                } catch (Exception e) {
                    showException(e);
                }
                SwingUtilities.updateComponentTreeUI(getJFrame());
                SwingUtilities.updateComponentTreeUI(lookAndFeelDialog);
            }
        }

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
        // Empties the console. Later output goes on appending from the start.
        getConsoleTextArea().setText("");
    }

    /**
     * Reuses one BrowserSelectionPanel. On OK it stores the selected action command under browser,
     * which showHelp reads, and writes ica.xml; export failures are shown with showException.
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

    /**
     * Toggles the console frame between minimized and restored, like the Show Console menu item; a
     * vetoed change is printed.
     */
    private JButton getConsoleButton() {
        if (consoleButton == null) {
            consoleButton = new JButton("");
            consoleButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    try {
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

    /**
     * Toolbar shortcut to the same look-and-feel dialog as the menu item.
     */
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

    /**
     * Toolbar shortcut to the help browser selection dialog.
     */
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
        // Adds every record parsed from the input, selects the first one's row and shows the file
        // list, then sorts every node's children in each record by name. With no records found, it
        // reports that the file or entry had no verbose class traces.
        ArrayList<AnalysisRecord> recordList = parseVerboseClass(file, is, zf, ze);
        if (recordList.size() != 0) {
            fileListTableModel.addFile(recordList);
            int sel = fileListTableModel.getModelIndex(recordList.get(0));
            getFileListInternalFrame();
            if (sel >= 0) {
                sel = fileTable.convertRowIndexToView(sel);
                fileTable.getSelectionModel().setSelectionInterval(sel, sel);
            }
            showFileList();
            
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
        // Reads verbose class output in either format and groups it into records. Loading
        // java/lang/Object or java.lang.Object marks the start of a new trace, which ends the
        // current record through addRecord. Each record holds a tree of containers with their
        // classes, and a class-to-containers table with space-separated sources. Each line read
        // leaves the previous fileName in place when it names no source of its own. Exceptions are
        // printed and the records finished so far are returned.
        ArrayList<AnalysisRecord> list = new ArrayList<AnalysisRecord>();
        
        ArrayList<AnalysisRecord> recordList = new ArrayList<AnalysisRecord>();
        
        int n = 0;
        String line;
        // Prefix and separator lengths used as substring offsets for the two line formats.
        int ol = "[Loaded ".length();
        int il = "class load: ".length();
        int or = " from ".length();
        int ir = " from: ".length();
        String className;
        String fileName = null; 
        Hashtable<String, String> classJarTable;
        DefaultMutableTreeNode node;
        long entriesRead = 0;

        // For an archive entry the stream is reopened from the zip file, because type detection
        // already read and closed the one openFile obtained.
        if (ze != null) {
            try {
                is = zf.getInputStream(ze);
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
        
        try {
            BufferedReader br =
                new BufferedReader(new InputStreamReader(
                    new ProgressMonitorInputStream(
                        getJFrame(),
                        "Analyzing " + (ze == null ? file.getName() : ze.getName()),
                        is)));
            classJarTable = null;
            AnalysisRecord record = null;

            while ((line = br.readLine()) != null) {
                if (line.startsWith("[Loaded ")) {
                    int from = line.indexOf(" from ");
                    int bracket = line.lastIndexOf(']');
                    
                    entriesRead++;
                    if (from > 0) {
                        // "[Loaded com.x.A from file:/a.jar]" gives className com.x.A, from index
                        // 8 up to " from ", and fileName file:/a.jar, from after " from " up to
                        // the last ']'.
                        className = line.substring(ol, from);
                        if (bracket > 0) {
                            fileName = line.substring(from + or, bracket);
                        } else {
                            fileName = "System";
                        }
                    } else {
                        className = line.substring(ol);
                    }
                } else if (line.startsWith("class load: ")) {
                    int from = line.indexOf(" from: ");
                    entriesRead++;
                    if (from > 0) {
                        // "class load: com.x.A from: /a.jar" gives com.x.A and /a.jar. A line
                        // without " from: " sets the source to System.
                        className = line.substring(il, from);
                        fileName = line.substring(from + ir);
                    } else {
                        className = line.substring(il);
                        fileName = "System";
                    }
                } else {
                    continue;
                }

                if (className != null) {

                    // Might need a better way to detect new log
                    if (className.equals("java/lang/Object")
                        || className.equals("java.lang.Object")) {
                        // Ends the previous trace's record. addRecord returns null for a record
                        // with nothing in it, and such a record is dropped without using up a
                        // number.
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
                        // Everything is reset so the new trace's counts and tables start empty.
                        entriesRead = 0;
                        classJarTable = new Hashtable<String, String>();
                        record = new AnalysisRecord();
                        record.top =
                            new DefaultMutableTreeNode(
                                TREE_HEADER_TRACE);
                        record.classLoaderTable =
                            new Hashtable<String, DefaultMutableTreeNode>();
                    }
                    // Repeated loads append with a space. A class loaded from a.jar and then b.jar
                    // maps to "a.jar b.jar", which addRecord later treats as a suspect.
                    String value = classJarTable.get(className);
                    if (value == null) {
                        classJarTable.put(className, fileName);
                    } else {
                        classJarTable.put(
                            className,
                            value + " " + fileName);
                    }

                    // One container node per distinct source, created on first sight; each load
                    // line adds a class leaf, so repeated loads give repeated leaves.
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
            // The last trace has no following Object load to close it, so it is finished here.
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
	/**
	 * Finishes one trace record and returns it, or returns null when both the class table and the
	 * container table are empty. The name comes from the file or the archive entry. From the
	 * second record on, a five-digit index is appended, so record 1 of trace.log is named
	 * "trace.log 00001". Entries are sorted by class name, and classes whose source list contains
	 * a space become leak suspects.
	 */
	public AnalysisRecord addRecord(File f, ZipEntry ze, long entryCount, Hashtable<String, String> classJarTable, AnalysisRecord rec, int numberOfRecord) {
		if (classJarTable.size() == 0 && rec.classLoaderTable.size() == 0) {
			return null;
		}
		if (ze == null) {
			rec.fileName = f.getName();
			rec.lastModified = f.lastModified();
			rec.absolutePath = f.getAbsolutePath();
		} else {
			rec.lastModified = ze.getTime();
			rec.fileName = rec.absolutePath = ze.getName();
		}

		// The first record, numberOfRecord 0, keeps the plain name.
		if (numberOfRecord > 0) {
			rec.fileName += String.format(" %05d", numberOfRecord);
		}
		ArrayList<Entry<String, String>> sortedJarTable = new ArrayList<Entry<String, String>>(classJarTable.entrySet());

		Collections.sort(sortedJarTable, new Comparator<Entry<String, String>>(){
			public int compare(Entry<String, String> o1, Entry<String, String> o2) {
				return o1.getKey().compareTo(o2.getKey());
			}});

		rec.classJarTable = classJarTable;


		ArrayList<String> suspectList = new ArrayList<String>();

		// a class whose value lists more than one source was loaded more than once
		for (Entry<String, String> entry : sortedJarTable) {
			String value = entry.getValue();
			// A space after the first character means at least two sources were appended for the
			// class, as in "a.jar b.jar".
			if (value.indexOf(' ') > 0) {
				String key = entry.getKey();
				if (key != null) {
					suspectList.add(key);
				}
			}
		}

		if (suspectList.size() > 0) {
			rec.leakSuspects = suspectList.toArray(new String[suspectList.size()]);
		}

		rec.classes = entryCount;
		rec.sortedJarTable = sortedJarTable;
		// sortedJarTable must be set before the suspect model is created, since the suspect view
		// reads its rows by the same index.
		rec.suspectTableModel = new SuspectTableModel(rec);
		return rec;
	}

	// returns 1 for class loading output, 2 when the environment banner is found, 0 otherwise
	private int detectFileType(InputStream is)
	{
		// Reads only until the first recognized line, so a javacore is read to the end before
		// falling back to 0. Closing the reader also closes the stream passed in, and read errors
		// give 0.
		try {
			BufferedReader br = new BufferedReader(new InputStreamReader(is));
			String line;
			while ((line = br.readLine()) != null) {
				if (line.startsWith("class load: ")) {
					br.close();
					return 1;
				} else if (line.startsWith("************ Start Display Current Environment ************")) {
					br.close();
					return 2;
				} else if (line.startsWith("[Loaded ")) {
					br.close();
					return 1;
				}
			}
			br.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return 0;
	}

	private int detectFileType(File f) {

		// Jar files are recognized by extension alone, ignoring case, without opening them.
		if (f.getName().toLowerCase().endsWith(".jar")) {
			return 3;
		}

		try {
			// The stream opened here is closed by the InputStream overload. A missing file gives
			// -1, which openFile sends down its default verbose-class branch.
			return detectFileType(new FileInputStream(f));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return -1;
	}

	/**
	 * Parses a server trace file into a class loader tree plus a class-to-source table. It handles
	 * javacore-style loader and class lines, loadClass lines, application or module class loader
	 * blocks, and class lines carrying a bracketed source. It then builds sorted class names,
	 * loader statistics and suspects. Exceptions are printed and the record holds whatever was
	 * parsed before them.
	 */
	private AnalysisRecord parseWAS(File f) {

		String s;
		Hashtable<String, String> classJarTable = new Hashtable<String, String>();
		AnalysisRecord rec = new AnalysisRecord();
		rec.classLoaderTable = new Hashtable<String, DefaultMutableTreeNode>();
		TreeSet<String> classNameHashSet = new TreeSet<String>();
		rec.top = new DefaultMutableTreeNode("Total [Current] Name (Address) Type");
		rec.libraryTop = new DefaultMutableTreeNode("Total Name (Address)");

		try {
			BufferedReader br = new BufferedReader(new FileReader(f));
			// putBack tells the loop to reprocess the current line instead of reading a new one.
			// The loader-block reader sets it when it has already read the first line of the next
			// entry.
			boolean putBack;

			s = null;
			DefaultMutableTreeNode classLoader = null;
			String classLoaderLibraryLine = null;
			DefaultMutableTreeNode libraryClassLoader = null;
			putBack = false;

			String processingClass = null;
			String source = null;

			while (true) {
				if (putBack == false)
					s = br.readLine();
				else
					putBack = false;

				if (s == null) {
					break;
				}

				if (s.startsWith("2CLTEXTCLLOADER")) {
					// With symbolic tokens, "2CLTEXTCLLOADER T Loader N(A), Parent P(B)" splits
					// into [2CLTEXTCLLOADER, T, Loader, N, A, Parent, P, B]. That gives type at 1,
					// name at 3, address at 4, parent name at 6 and parent address at 7. A loader
					// without a parent part leaves 5 tokens.
					String[] tokens = s.split("[()\t, ]+");

					if (tokens == null) {
						continue;
					}

					DefaultMutableTreeNode parentNode;

					// loaders without a parent go directly under the top node
					if (tokens.length == 5 || (tokens.length >= 7 && tokens[6].equalsIgnoreCase("*none*"))) {
						DefaultMutableTreeNode treeNode = new DefaultMutableTreeNode(new Record(
								tokens[4],
								tokens[3],
								tokens[1]));
						rec.top.add(treeNode);
						rec.classLoaderTable.put(tokens[4], treeNode);

					} else {
						// A parent not seen yet is created on demand with an empty type and
						// registered under its address, so later loaders naming that parent attach
						// to the same node.
						parentNode = rec.classLoaderTable.get(tokens[7]);

						if (parentNode == null) {
							parentNode = new DefaultMutableTreeNode(new Record(tokens[7], tokens[6], ""));
							rec.classLoaderTable.put(tokens[7], parentNode);
						} else {
							hasEmptyType(parentNode);
						}

						DefaultMutableTreeNode treeNode = new DefaultMutableTreeNode(new Record(
								tokens[4],
								tokens[3],
								tokens[1]));
						rec.classLoaderTable.put(tokens[4], treeNode);
						parentNode.add(treeNode);
					}

					// Loader and class names are collected in sorted order; processClassName later
					// finds them by binary search, which requires that order.
					classNameHashSet.add(tokens[3]);

				} else if (s.startsWith("2CLTEXTCLLOAD")) {
					String[] tokens = s.split("[()\t, ]+");

					if (tokens == null || tokens.length < 4) {
						classLoader = null;
						continue;
					}

					// A 2CLTEXTCLLOAD line selects which loader the following class lines belong
					// to, looked up by the address token registered by its definition line.
					classLoader = rec.classLoaderTable.get(tokens[3]);
				} else if (s.startsWith("3CLTEXTCLASS")) {
					String[] tokens = s.split("[()\t, ]+");

					if (tokens == null || tokens.length < 3) {
						continue;
					}

					// In "3CLTEXTCLASS name(address)" the name is token 1 and the address token 2.
					DefaultMutableTreeNode treeNode = new DefaultMutableTreeNode(new Record(tokens[2], tokens[1], 1));

					// A class line with no selected loader ends the whole parse, not just this
					// line.
					if (classLoader == null) {
						break;
					}
					classNameHashSet.add(tokens[1]);

					classLoader.add(treeNode);

					rec.classes++;
				} else {
					// With symbolic values, "... CompoundClass <  loadClass com.x.A
					// loader=com.x.L@ADDR[X] source=S" gives class com.x.A and loader com.x.L at
					// key ADDR. The '[' suffix is cut off, and S is recorded as the class's
					// source.
					int foundIn = s.indexOf(" CompoundClass <  loadClass ");
					if (foundIn > 0) {
						// <class name> loader=<loader name>@<address>[...] source=<source>
						String substring = s.substring(foundIn + " CompoundClass <  loadClass ".length());
						if (substring != null) {
							String[] tokens = substring.split("[()\t, ]+");
							if (tokens != null && tokens.length >= 2 && tokens[0] != null && tokens[1] != null && tokens[1].startsWith("loader=")) {
								String clname = tokens[0];
								int at = tokens[1].indexOf('@');
								if (at >= 0) {
									String address = tokens[1].substring(at + 1);
									int b = address.indexOf('[');
									if (b >= 0) {
										address = address.substring(0, b);
									}
									String name = tokens[1].substring("loader=".length(), at);
									classLoader = rec.classLoaderTable.get(address);
									if (classLoader == null) {
										classLoader = new DefaultMutableTreeNode(new Record(address, name, ""));
										rec.classLoaderTable.put(address, classLoader);
										classNameHashSet.add(name);
									}

									// A class already listed under that loader is not added again,
									// so repeated loads through the same loader count once.
									boolean found = false;
									for (int i = 0, size = classLoader.getChildCount(); i < size; i++) {
										Object child = classLoader.getChildAt(i);
										if (child instanceof DefaultMutableTreeNode) {
											Object uobject = ((DefaultMutableTreeNode) child).getUserObject();
											if (uobject instanceof Record) {
												if (((Record) uobject).name.equals(tokens[0])) {
													found = true;
													break;
												}
											}
										}
									}
									if (!found) {
										DefaultMutableTreeNode treeNode = new DefaultMutableTreeNode(new Record("", tokens[0], 1));
										classLoader.add(treeNode);
										classNameHashSet.add(tokens[0]);

										rec.classes++;
										// Without a source= token, the source remembered from the
										// preceding "CompoundClass 3   class" line is used, but
										// only when that line named the same class; the pair is
										// cleared once used.
										if (tokens.length >= 3 && tokens[2].startsWith("source=")) {
											String jarName = tokens[2].substring("source=".length());
											String currentJarName = classJarTable.get(clname);
											if (currentJarName == null) {
												classJarTable.put(clname, jarName);
											} else {
												classJarTable.put(clname,  currentJarName + " " + jarName);
											}
										} else if(
												(processingClass != null) &&(processingClass.equals(clname)) &&
												(source != null)){
											// use the source remembered from the preceding class line
											String currentJarName = classJarTable.get(clname);

											if (currentJarName == null) {
												classJarTable.put(clname, source);
											} else {
												classJarTable.put(clname, currentJarName + " " + source);
											}
											processingClass = null;
											source = null;
										}
									}
								}
							}
						}
					} else {
						// Handles a loader block. Lines with name@address name the current loader,
						// and a "Parent: name@address" line links it under its parent and ends the
						// block. A line starting with '[' also ends the block and is processed
						// again by the main loop through putBack.
						if ((foundIn = s.indexOf(" class loader: ")) > 0 && (s.contains(" application class loader: ") ||
								s.contains(" module class loader: "))) {

							//3         48 KB   1.28% class loader: jdk/internal/loader/ClassLoaders$AppClassLoader@0x00000007C0008E78[0x00007F953BCDBCFC]
							//[                          Parent: jdk/internal/loader/ClassLoaders$PlatformClassLoader@0x00000007C00094D8[0x00007F953B8685CC]]

							DefaultMutableTreeNode parentClassLoader = null, currentClassLoader = null;

							while ((s = br.readLine()) != null) {
								s = s.trim();
								if (s.startsWith("Parent: ")) {
									int at = s.indexOf('@');
									if (at > 0) {
										String address = s.substring(at + 1);
										int b = address.indexOf('[');
										if (b >= 0) {
											address = address.substring(0, b);
										}
										String name = s.substring("Parent: ".length(), at);
										parentClassLoader = rec.classLoaderTable.get(address);
										if (parentClassLoader == null) {
											parentClassLoader = new DefaultMutableTreeNode(new Record(address, name, ""));
											rec.classLoaderTable.put(address, parentClassLoader);
											classNameHashSet.add(name);
										}
										if (currentClassLoader != null) {
											parentClassLoader.add(currentClassLoader);
										}

										break;
									}
								} else {
									int at = s.indexOf('@');
									if (at > 0) {
										String address = s.substring(at + 1);
										int b = address.indexOf('[');
										if (b >= 0) {
											address = address.substring(0, b);
										}
										String name = s.substring(0, at);
										currentClassLoader = rec.classLoaderTable.get(address);
										if (currentClassLoader == null) {
											currentClassLoader = new DefaultMutableTreeNode(new Record(address, name, ""));
											rec.classLoaderTable.put(address, currentClassLoader);
											classNameHashSet.add(name);
										}
									}
								}
								// the next entry begins here; process this line again
								if (s.startsWith("[")) {
									putBack = true;
									break;
								}
							}
						}
						// s may be null here when the loader block ran to the end of the input.
						if (s != null && (foundIn = s.indexOf(" CompoundClass 3   class ")) > 0) {
							// remember the class and the source named in square brackets
							String substring = s.substring(foundIn + " CompoundClass 3   class ".length());
							if (substring != null) {
								String[] tokens = substring.split("[()\t, ]+");
								if (tokens != null && tokens.length >= 4) {
									// In the remaining text, the class name is token 0, and token
									// 3 carries the source inside square brackets, e.g. p[S] gives
									// S; the source is only taken when '[' is not the first
									// character.
									processingClass = tokens[0];
									int openb = tokens[3].indexOf('[');
									if (openb > 0) {
										String name = tokens[3].substring(openb + 1);
										int closeb = name.indexOf(']');
										if (closeb > 0) {
											name = name.substring(0, closeb);
										}
										source = name;
									}
								}
							}
						}
					}
				}
			}
			br.close();
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}

		// Turned into an array so processClassName can binary-search it.
		rec.classNames = classNameHashSet.toArray(new String[classNameHashSet.size()]);
		classNameHashSet.clear();
		classNameHashSet = null;

		processClassName(rec);

		// Loader nodes that never got a parent, such as on-demand parents and loaders from
		// loadClass lines, are hung under the root so the tree shows them.
		for (DefaultMutableTreeNode treeNode : rec.classLoaderTable.values()) {
			if (treeNode.getParent() == null) {
				rec.top.add(treeNode);
			}
		}

		ArrayList<Entry<String, String>> sortedJarTable = new ArrayList<Entry<String, String>>(classJarTable.entrySet());

		Collections.sort(sortedJarTable, new Comparator<Entry<String, String>>(){
			public int compare(Entry<String, String> o1, Entry<String, String> o2) {
				return o1.getKey().compareTo(o2.getKey());
			}});

		rec.classJarTable = classJarTable;

		ArrayList<String> suspectList = new ArrayList<String>();

		for (Entry<String, String> entry : sortedJarTable) {
			String value = entry.getValue();
			if (value.indexOf(' ') > 0) {
				String key = entry.getKey();
				if (key != null) {
					suspectList.add(key);
				}
			}
		}

		if (suspectList.size() > 0) {
			rec.leakSuspects = suspectList.toArray(new String[suspectList.size()]);
		}

		rec.sortedJarTable = sortedJarTable;
		rec.suspectTableModel = new SuspectTableModel(rec);
		return rec;
	}

	/**
	 * Reads a javacore in two passes over one reader. First it scans the header for the time stamp
	 * and Java version until the class loader summary line. Then it builds the loader tree, class
	 * leaves, a loader type list and a separate library tree. It returns null when no loader or
	 * class name was found, which includes a dump whose summary line never appears.
	 */
	private AnalysisRecord parseJavacore(File f, InputStream inputStream, ZipFile zipFile, ZipEntry ze) {
		AnalysisRecord rec = new AnalysisRecord();

		// For an archive entry the stream is reopened, because type detection already read and
		// closed the one openFile obtained.
		if(ze == null) {
			rec.fileName  = f.getName();
			rec.lastModified = f.lastModified();
			rec.absolutePath = f.getAbsolutePath();
		} else {
			try {
				inputStream = zipFile.getInputStream(ze);
			} catch (IOException e) {
				e.printStackTrace();
			}
			rec.lastModified = ze.getTime();
			rec.fileName = rec.absolutePath = ze.getName();
		}

		String s;
		rec.classLoaderTable = new Hashtable<String, DefaultMutableTreeNode>();
		TreeSet<String> classNameHashSet = new TreeSet<String>();
		rec.top = new DefaultMutableTreeNode("Total [Current] Name (Address) Type");
		rec.libraryTop = new DefaultMutableTreeNode("Total Name (Address)");
		try {
			BufferedReader br = new BufferedReader(new InputStreamReader(new ProgressMonitorInputStream(getJFrame(), "Analyzing " + (ze != null ? ze.getName() : f.getName()), inputStream)));
			while ((s = br.readLine()) != null) {

				if (s.startsWith("1TIDATETIME")) {
					//1TIDATETIME    Date: 2017/12/26 at 15:58:16
					String converted = s.replace('<', ' ');
					s = converted.replace('>', ' ');

					// keep the text after the first colon
					int start = s.indexOf(':');
					if (start > 0) {
						rec.timeString = s.substring(start+1).trim();
					} else {
						rec.timeString = s.substring("1TIDATETIME".length()).trim();
					}

					// The first colon follows the Date label, so the rest is "year/month/day at
					// h:m:s", which matches formatter; the later colons belong to the time.
					int i = s.indexOf(":");

					if (i != -1) {
						Date dt = null;
						try {
							dt = formatter.parse(s.substring(1 + i).trim());
						} catch (ParseException e) {
							// an unparsable date leaves the time stamp unset
						}
						if (dt != null) {
							rec.timeStamp = dt.getTime();
						}
					}

				} else if (s.startsWith("1CIJAVAVERSION")) {
					//Java Version
					rec.javaVersion = s.substring("1CIJAVAVERSION".length()).trim();
				}
				// The header scan stops here; everything after this line is handled by the class
				// loader loop below.
				if (s.startsWith("1CLTEXTCLLOS") && s.contains("Classloader summaries")) {
					break;
				}
			}

			DefaultMutableTreeNode classLoader = null;
			String classLoaderLibraryLine = null;
			DefaultMutableTreeNode libraryClassLoader = null;

			while ((s = br.readLine()) != null) {
				if (s.startsWith("1CLTEXTCLLSS")) {
					String[] tokens = s.split("[()\t, =]+");
					// The types array gets length tokens.length - 1 but only every second token
					// from index 3 fills it. Tokens [tag, x, y, T1, z, T2] give a length-5 array
					// holding T1 and T2, with the other slots null.
					int numberOfType = tokens.length - 1;

					if (numberOfType > 0) {
						rec.types = new String[numberOfType];
						int j = 0;

						for (int i = 3; i < tokens.length; i+=2) {
							rec.types[j++] = tokens[i];
						}
					}

				} else if (s.startsWith("2CLTEXTCLLOADER")) {
					// Same token layout and parent handling as the server trace parser.
					String[] tokens = s.split("[()\t, ]+");

					if (tokens == null) {
						continue;
					}

					DefaultMutableTreeNode parentNode;

					// loaders without a parent go directly under the top node
					if (tokens.length == 5 || (tokens.length >= 7 && tokens[6].equalsIgnoreCase("*none*"))) {
						DefaultMutableTreeNode treeNode = new DefaultMutableTreeNode(new Record(
								tokens[4],
								tokens[3],
								tokens[1]));
						rec.top.add(treeNode);
						rec.classLoaderTable.put(tokens[4], treeNode);

					} else {
						parentNode = rec.classLoaderTable.get(tokens[7]);

						if (parentNode == null) {
							parentNode = new DefaultMutableTreeNode(new Record(tokens[7], tokens[6], ""));
							rec.classLoaderTable.put(tokens[7], parentNode);
						} else {
							hasEmptyType(parentNode);
						}

						DefaultMutableTreeNode treeNode = new DefaultMutableTreeNode(new Record(
								tokens[4],
								tokens[3],
								tokens[1]));
						rec.classLoaderTable.put(tokens[4], treeNode);
						parentNode.add(treeNode);
					}

					classNameHashSet.add(tokens[3]);

				} else if (s.startsWith("2CLTEXTCLLOAD")) {
					String[] tokens = s.split("[()\t, ]+");

					if (tokens == null || tokens.length < 4) {
						classLoader = null;
						continue;
					}

					// Selects the loader for the following class lines by the address token its
					// definition line registered.
					classLoader = rec.classLoaderTable.get(tokens[3]);
				} else if (s.startsWith("3CLTEXTCLASS")) {
					String[] tokens = s.split("[()\t, ]+");

					if (tokens == null || tokens.length < 3) {
						continue;
					}

					DefaultMutableTreeNode treeNode = new DefaultMutableTreeNode(new Record(tokens[2], tokens[1], 1));

					// A class line with no selected loader ends the whole parse, not just this
					// line.
					if (classLoader == null) {
						break;
					}

					classNameHashSet.add(tokens[1]);

					classLoader.add(treeNode);

					rec.classes++;
				}
				else if (s.startsWith("2CLTEXTCLLIB")) {
					// the library loader node is created with its first library line
					classLoaderLibraryLine = s;
					libraryClassLoader = null;
				}
				else if (s.startsWith("3CLTEXTLIB")) {
					// A loader with no library lines never gets a node in the library tree; a
					// too-short loader line makes its libraries be skipped.
					if (classLoaderLibraryLine != null && libraryClassLoader == null) {
						String[] tokens = classLoaderLibraryLine.split("[()\t, ]+");
						if (tokens == null || tokens.length < 4) {
							continue;
						} else {
							libraryClassLoader = new DefaultMutableTreeNode(new Record(tokens[3], tokens[2], 0));
							rec.libraryTop.add(libraryClassLoader);
						}
					}

					if (libraryClassLoader != null) {
						// The library is the rest of the line after the tag, trimmed. Each one
						// increments its loader's descendant count and the record's library total.
						String library = s.substring("3CLTEXTLIB".length());
						if (library != null) {
							library = library.trim();

							libraryClassLoader.add(
									new DefaultMutableTreeNode(
									new Record(null, library, 2)));
							increaseDescendant(libraryClassLoader);
							rec.libraries++;
						}
					}
				}
			}
			br.close();
		}
		catch (Exception e) {
			e.printStackTrace();
		}

		// No names means no class loader section was parsed, and processJavacore reports that to
		// the user.
		if (classNameHashSet.size() == 0) {
			return null;
		}

		rec.classNames = classNameHashSet.toArray(new String[classNameHashSet.size()]);
		classNameHashSet.clear();
		classNameHashSet = null;

		processClassName(rec);
		return rec;
	}

	/**
	 * True when the node holds a Record whose empty flag is set; other user objects give false.
	 */
	private boolean hasEmptyType(DefaultMutableTreeNode treeNode) {
		Object uobject = treeNode.getUserObject();
		if (uobject instanceof Record) {
			return ((Record) uobject).empty;
		}
		return false;
	}

	/**
	 * Name of the Record held by the node, or an empty string for any other user object, such as
	 * the string roots.
	 */
	public String getName(DefaultMutableTreeNode treeNode) {
		Object uobject = treeNode.getUserObject();
		if (uobject instanceof Record) {
			return ((Record) uobject).name;
		}
		return "";
	}

	/**
	 * Adds one to the node's Record count; nodes without a Record are left alone.
	 */
	public void increaseDescendant(DefaultMutableTreeNode treeNode) {
		Object uobject = treeNode.getUserObject();
		if (uobject instanceof Record) {
			((Record) uobject).numberOfDescendant++;
		}
	}
	static {
		// Runs once when the class loads, before main, so the formatter and Utility's version info
		// are ready for the first window.
		numberFormat.setMaximumFractionDigits(2);
		Utility.versionInfo = Version.getVersionInfo();
	}

	
	/**
	 * Builds the per-loader statistics for javacore and trace records. Class counts are summed by
	 * loader name, so two loaders named L with 3 and 4 classes give L = 7. classLoaderClasses
	 * holds the union of class names per loader name. Each loader with classes also gets a pattern
	 * string of the binary-search indexes of its name and its sorted class names. Loaders that
	 * share a name and class set produce the same string, and patternList counts how often each
	 * string occurs.
	 */
	private void processClassName(AnalysisRecord record) {
		Hashtable<String, Integer> patternHashtable = new Hashtable<String, Integer>();
		record.classLoaderClasses = new Hashtable<String, TreeSet<String>>();
		StringBuilder sb = new StringBuilder();
		TreeSet<String> nameSet = new TreeSet<String>();
		Hashtable<String, Long> classCount = new Hashtable<String, Long>();
		for (DefaultMutableTreeNode node : record.classLoaderTable.values()) {
			String classLoader = getName(node);
			
			// Several loader nodes can share a name, so counts are added to any earlier total
			// rather than replacing it.
			Long counter = classCount.get(classLoader);
			if (counter == null) {
				classCount.put(classLoader, node.getChildCount() * 1L);				
			} else {
				classCount.put(classLoader, node.getChildCount() + counter);				
			}
			
			if (node.getChildCount() > 0) {
				nameSet.clear();
				Enumeration<DefaultMutableTreeNode> e = (Enumeration) node.children();
				while (e.hasMoreElements()) {
					DefaultMutableTreeNode child = e.nextElement();
					Object o = child.getUserObject();
					if (o instanceof Record) {
						nameSet.add(((Record)o).name);
					}
				}
				
				TreeSet<String> classset = record.classLoaderClasses.get(classLoader);
				if (classset == null) {
					record.classLoaderClasses.put(classLoader, new TreeSet<String>(nameSet));
				} else {
					classset.addAll(nameSet);
					record.classLoaderClasses.put(classLoader, classset);
				}
				
				sb.setLength(0);
				Object o = node.getUserObject();
				if (o instanceof Record) {
					// With the loader at index 5 and classes at indexes 0 and 2 of classNames, the
					// pattern is "5 0 2 ". classNames must be sorted for these indexes to be
					// meaningful.
					int loaderIndex = Arrays.binarySearch(record.classNames, ((Record)o).name);
					sb.append(loaderIndex);
					sb.append(" ");
					for (String name : nameSet) {
						int index = Arrays.binarySearch(record.classNames, name);
						sb.append(index);
						sb.append(" ");
					}
					
					String pattern = sb.toString();
					Integer count = patternHashtable.get(pattern);
					if (count == null) {
						patternHashtable.put(pattern, 1);
					} else {
						patternHashtable.put(pattern, 1 + count);
					}
				}
			}
		}
		record.patternList = new ArrayList<Map.Entry<String, Integer>>(
				patternHashtable.entrySet());
		// Most frequent pattern first; countList below puts the loader name with most classes
		// first.
		Collections.sort(record.patternList,
				new Comparator<Map.Entry<?, Integer>>() {
					public int compare(Map.Entry<?, Integer> o1,
							Map.Entry<?, Integer> o2) {
						return (o2.getValue()).compareTo(o1.getValue());
					}
				});
		
		record.countList = new ArrayList<Map.Entry<String, Long>>(
				classCount.entrySet());
		Collections.sort(record.countList,
				new Comparator<Map.Entry<?, Long>>() {
					public int compare(Map.Entry<?, Long> o1,
							Map.Entry<?, Long> o2) {
						return (o2.getValue()).compareTo(o1.getValue());
					}
				});
	}

	/**
	 * Runs calculateDescendants for each top-level loader; the root itself never gets a count.
	 */
	private void calculateNumberOfDescendants(DefaultMutableTreeNode top) {
		Enumeration<DefaultMutableTreeNode> e = (Enumeration) top.children();
		while (true) {
			if (!e.hasMoreElements())
				break;
			DefaultMutableTreeNode child = e.nextElement();
			calculateDescendants(child, top);
		}
	}

	/**
	 * Walks the subtree in post-order, so a node's children are finished before the node adds its
	 * own total into its parent. Each node adds its count plus one for itself to its parent,
	 * skipping nodes whose parent is the root. If leaves start at zero, a loader holding two
	 * classes ends at 2. A child loader with one class adds 2 to its parent, one for its class and
	 * one for itself. Counts add onto existing values, so each tree should be processed once.
	 */
	public void calculateDescendants(DefaultMutableTreeNode rootChild, DefaultMutableTreeNode top) {
		Enumeration<DefaultMutableTreeNode> en = (Enumeration) rootChild
				.depthFirstEnumeration();
		while (en.hasMoreElements()) {
			DefaultMutableTreeNode node = en.nextElement();
			DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode) node
					.getParent();
			if (parentNode != top) {
				long p = getNumberOfDescendant(parentNode);
				long n = getNumberOfDescendant(node);
				int childCount = node.getChildCount();

				// A node with children that still reads zero is given its child count before
				// passing it up.
				if (n == 0 && childCount > 0) {
					setNumberOfDescendant(node, childCount);
					n = childCount;
				}
				setNumberOfDescendant(parentNode, n + p + 1);
			}
		}
	}

	/**
	 * Address of the Record held by the node, or an empty string for any other user object.
	 */
	public String getAddress(DefaultMutableTreeNode node) {
		Object o = node.getUserObject();
		if (o instanceof Record) {
			return ((Record) o).address;
		}
		return "";
	}

	/**
	 * Stored count of the Record held by the node, or 0 for any other user object.
	 */
	public long getNumberOfDescendant(DefaultMutableTreeNode node) {
		Object o = node.getUserObject();
		if (o instanceof Record) {
			return ((Record) o).numberOfDescendant;
		}
		return 0;
	}

	public void setNumberOfDescendant(DefaultMutableTreeNode node, long value) {
		Object o = node.getUserObject();
		if (o instanceof Record) {
			((Record) o).numberOfDescendant = value;
		}
	}

	/**
	 * Sorts the children of every non-leaf node, root included, by descendant count. Post-order
	 * means a node's children are reordered only after their own subtrees were visited.
	 */
	private void sortByNumberOfClasses(DefaultMutableTreeNode top) {
		Enumeration<DefaultMutableTreeNode> en = (Enumeration) top.depthFirstEnumeration();
		while (en.hasMoreElements()) {
			DefaultMutableTreeNode node = en.nextElement();
					
			if (!node.isLeaf()) {
				sortChildren(node);
			}
		}
	}

	/**
	 * Same traversal as sortByNumberOfClasses but ordered by node text; used for verbose-class
	 * trees, whose nodes hold plain strings.
	 */
	private void sortByName(DefaultMutableTreeNode top) {
		Enumeration<DefaultMutableTreeNode> en = (Enumeration) top.depthFirstEnumeration();
		while (en.hasMoreElements()) {
			DefaultMutableTreeNode node = en.nextElement();
			if (!node.isLeaf()) {				
				@SuppressWarnings("unchecked")
				ArrayList<DefaultMutableTreeNode> children = Collections.list((Enumeration)node.children());
				Collections.sort(children, childrenNameComparator);
				node.removeAllChildren();
				for (DefaultMutableTreeNode child : children ) {
					node.add(child);
				}
			}
		}
	}

	/**
	 * DefaultMutableTreeNode has no in-place sort, so the children are copied out, sorted, and
	 * added back in the new order.
	 */
	private void sortChildren(DefaultMutableTreeNode node) {
		@SuppressWarnings("unchecked")
		ArrayList<DefaultMutableTreeNode> children = Collections.list((Enumeration)node.children());
		Collections.sort(children, childrenComparator);
		node.removeAllChildren();
		for (DefaultMutableTreeNode child : children ) {
			node.add(child);
		}
	}
	/**
	 * Stateless comparators shared by the sort helpers; they are created with the instance, before
	 * any file is processed.
	 */
	public final DescendantComparator childrenComparator = new DescendantComparator();
	public final NameComparator childrenNameComparator = new NameComparator();

	private JMenuItem mntmLeakSuspectView;
	private JMenuItem mntmClassloaderView;
	private JMenuItem mntmLibraryView;
	private JButton btnLeakButton;
	private JButton btnTreeButton ;
	private JButton closeAllButton ;
	private JButton closeFile ;
	private JButton checkButton;

	private JMenuItem getMntmLeakSuspectView() {
		if (mntmLeakSuspectView == null) {
			mntmLeakSuspectView = new JMenuItem("Suspect View");
			mntmLeakSuspectView.setMnemonic('S');
			mntmLeakSuspectView.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.CTRL_MASK));
			mntmLeakSuspectView.setIcon(new ImageIcon(getClass().getResource("/leak.gif")));
			mntmLeakSuspectView.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					showLeakSuspect();
				}
			});
		}
		return mntmLeakSuspectView;
	}
	
	/**
	 * Shows the frame only when one was built; a missing selection has already shown its own
	 * error.
	 */
	protected void showLeakSuspect() {
		JInternalFrame frame = newLeakSuspectViewInternalFrame(selectedRecord);
		if(frame != null) {
			getMainDesktopPane().add(frame, null);
			frame.moveToFront();
	
		}
	}



	/**
	 * Builds a suspect frame for the record. With a sortedJarTable it lists suspect classes sorted
	 * by column 1 descending, and the side table shows each class's containers. Clicking a
	 * container lists the classes it loaded. Without one it lists the javacore leak-suspect rows,
	 * and the side table shows their totals and classes. Both modes have a search bar along the
	 * bottom.
	 */
	private JInternalFrame newLeakSuspectViewInternalFrame(final AnalysisRecord selecRecord) {
	
		if (selecRecord == null) {
			JOptionPane.showMessageDialog(getJFrame(), "Please select a file", "File Selection Error", JOptionPane.ERROR_MESSAGE);
			return null;
		}
		
		final JInternalFrame treeViewInternalFrame = new JInternalFrame();
		treeViewInternalFrame.setFrameIcon(new ImageIcon(getClass().getResource("/leak.gif")));
		treeViewInternalFrame.setClosable(true);
		treeViewInternalFrame.setResizable(true);
		treeViewInternalFrame.setMaximizable(true);
		treeViewInternalFrame.setIconifiable(true);
		treeViewInternalFrame.setBounds(85, 96, 980, 525);
		
		
		if (selecRecord.sortedJarTable != null) {

			treeViewInternalFrame.setTitle("Suspect View : " + selecRecord.fileName);

			final SuspectTableModel suspectModel = selecRecord.suspectTableModel;
			final JTable table = new JTable(suspectModel);
			final PropertyTableModel propertyTableModel = new PropertyTableModel(new String[] { "Property", "Value" });

			table.getSelectionModel().addListSelectionListener(
					new ListSelectionListener() {
						public void valueChanged(ListSelectionEvent event) {
							int viewRow = table.getSelectedRow();
							if (viewRow < 0) {
								// With no selection, the side table goes back to the summary of
								// all suspects.
								showSuspects(selecRecord, propertyTableModel);
							} else {
								propertyTableModel.clear();
								int modelRow = table.convertRowIndexToModel(viewRow);

								String className = (String) suspectModel.getValueAt(modelRow, 0);
								// Reads the containers from sortedJarTable at the same model row,
								// so the suspect model's rows must follow that list's order.
								Map.Entry<String, String> entry = selecRecord.sortedJarTable.get(modelRow);
								String value = entry.getValue();
								String[] jars = value.split("[ ]+");
								// The joined container list is kept in the table's name;
								// displayClassInJar splits it from there when a container row is
								// clicked.
								table.setName(value);

								StringBuilder cpl = new StringBuilder();
								propertyTableModel.addTableRow("Class", className);
								if (jars != null) {
									propertyTableModel.addTableRow("Loads", numberFormat.format(jars.length));
									for(String c : jars) {
										propertyTableModel.addTableRow("", " + " + c);
									}
								} else {
									propertyTableModel.addTableRow("Container Unknown");
								}
							}
						}
					});

			TableColumnModel tm = table.getColumnModel();
			for(int i = 0; i < tm.getColumnCount(); i++) {
		 		TableColumn column = tm.getColumn(i);
	 			if (i == 0) {
	 				column.setPreferredWidth(300);
	 			} else {
	 				column.setPreferredWidth(50);
	 				column.setCellRenderer(new NumberCellRenderer());
	 			}	 			
			}
			
			final TableRowSorter<TableModel> sorter = new TableRowSorter<TableModel>(table.getModel());
			List<RowSorter.SortKey> sortKeys = new ArrayList<RowSorter.SortKey>();
			sortKeys.add(new RowSorter.SortKey(1, SortOrder.DESCENDING));
			sorter.setSortKeys(sortKeys);
			table.setRowSorter(sorter);
			
			final JScrollPane tableScrollPane = new JScrollPane(table);

			final JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
			splitPane.setLeftComponent(tableScrollPane);
			final JTable propertyTable = new JTable(propertyTableModel);
			propertyTable.addMouseListener(new MouseListener() {

				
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
					int viewRow = propertyTable.rowAtPoint(event.getPoint());
					int modelRow = propertyTable.convertRowIndexToModel(viewRow);
					clickedPropertyTable(modelRow, propertyTableModel, table, selecRecord, propertyTable);
				} 
			});
					
			final JScrollPane textScrollPane = new JScrollPane(propertyTable);

			splitPane.setRightComponent(textScrollPane);
			splitPane.setOneTouchExpandable(true);

			final JPanel searchPanel = getSearchPanel(sorter);
			
			// "Last" is BorderLayout's after-last-line position, so the search bar sits below the
			// split pane.
			treeViewInternalFrame.getContentPane().add(searchPanel,"Last");
			treeViewInternalFrame.getContentPane().add(splitPane, "Center");
			treeViewInternalFrame.setVisible(true);
			try {
				treeViewInternalFrame.setSelected(true);
			} catch (PropertyVetoException e1) {
				e1.printStackTrace();
			}
			treeViewInternalFrame.requestFocus();

			showSuspects(selecRecord, propertyTableModel);

		} else {

			treeViewInternalFrame.setTitle("Suspect View : " + selecRecord.fileName);

			final LeakSuspectTableModel leakSuspectModel = selecRecord.leakSuspectTableModel;
			final JTable table = new JTable(leakSuspectModel);
			
			TableColumnModel tm = table.getColumnModel();
			for(int i = 0; i < tm.getColumnCount(); i++) {
		 		TableColumn column = tm.getColumn(i);
	 			if (i == 0) {
	 				column.setPreferredWidth(300);
	 			} else {
	 				column.setPreferredWidth(50);
	 				column.setCellRenderer(new NumberCellRenderer());
	 			}	 			
			}

			final TableRowSorter<TableModel> sorter = new TableRowSorter<TableModel>(table.getModel());
			table.setRowSorter(sorter);
			
			final JScrollPane tableScrollPane = new JScrollPane(table);

			final PropertyTableModel propertyTableModel = new PropertyTableModel(new String[] { "Property", "Value" });

			final JTable propertyTable = new JTable(propertyTableModel);
			final JScrollPane textScrollPane = new JScrollPane(propertyTable);

			table.getSelectionModel().addListSelectionListener(
					new ListSelectionListener() {
						public void valueChanged(ListSelectionEvent event) {
							int viewRow = table.getSelectedRow();
							if (viewRow < 0) {
								// With no selection, the side table goes back to the summary of
								// leak suspects.
								showLeakSuspects(selecRecord, propertyTableModel);
							} else {
								propertyTableModel.clear();
								int modelRow = table.convertRowIndexToModel(viewRow);

								String value = (String) leakSuspectModel.getValueAt(modelRow, 0);
								StringBuilder cpl = new StringBuilder();
								String[] classes = leakSuspectModel.getClasses(modelRow);
										
								if (classes != null) {
									propertyTableModel.addTableRow("Total Classes", numberFormat.format(leakSuspectModel.getTotal(modelRow)));
									propertyTableModel.addTableRow("Classes", numberFormat.format(leakSuspectModel.getCount(modelRow)) + " per ClassLoader");
									for(String c : classes) {
										propertyTableModel.addTableRow("", c);
									}
								} else {
									propertyTableModel.addTableRow("No Loaded Classes");
								}
							}
						}
					});

			final JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
			splitPane.setLeftComponent(tableScrollPane);
			splitPane.setRightComponent(textScrollPane);
			splitPane.setOneTouchExpandable(true);

			final JPanel searchPanel = getSearchPanel(sorter);
			
			treeViewInternalFrame.getContentPane().add(searchPanel,"Last");
			treeViewInternalFrame.getContentPane().add(splitPane, "Center");
			treeViewInternalFrame.setVisible(true);
			try {
				treeViewInternalFrame.setSelected(true);
			} catch (PropertyVetoException e1) {
				e1.printStackTrace();
			}
			treeViewInternalFrame.requestFocus();

			showLeakSuspects(selecRecord, propertyTableModel);
		}
		return treeViewInternalFrame;
	}
	
	class SearchListener implements DocumentListener {
		JTextField searchText;
		private TableRowSorter sorter;
		private JCheckBox checkbox;
		
		public SearchListener(JTextField searchText, TableRowSorter sorter, JCheckBox checkbox) {
			this.searchText= searchText;
			this.sorter = sorter;
			this.checkbox = checkbox;
		}
		@Override
		public void changedUpdate(DocumentEvent e) {
			newFilter(searchText, sorter, checkbox);
		}

		@Override
		public void insertUpdate(DocumentEvent e) {
			newFilter(searchText, sorter, checkbox);			
		}

		@Override
		public void removeUpdate(DocumentEvent e) {
			newFilter(searchText, sorter, checkbox);			
		}		
	}

	/**
	 * Acts only when the side table's first key starts with "Class", which happens only in the
	 * per-class detail layout. The clicked row must then have an empty key and a " + " or " - "
	 * value. The class name in the first row's value is passed along.
	 */
	protected void clickedPropertyTable(int modelRow, PropertyTableModel propertyTableModel, JTable table, AnalysisRecord selecRecord,
			JTable propertyTable) {
		if (modelRow < 0) return;
		
		String key = (String) propertyTableModel.getValueAt(modelRow, 0);
		String value = (String) propertyTableModel.getValueAt(modelRow, 1);
		String signature = (String) propertyTableModel.getValueAt(0, 0);
		if (key.length() == 0 && signature.startsWith("Class")) {
			if (value.startsWith(" + ") || value.startsWith(" - ")){
				displayClassInJar(value, propertyTableModel.getValueAt(0,1), selecRecord, propertyTableModel, table, modelRow, propertyTable);			
			}
		}	
	}
	
	
	
	
	/**
	 * Builds the search bar for one table's sorter. Enter in the field and Search both apply the
	 * filter. Reset clears the text and the regular-expression box, then filters with the empty
	 * text, which matches every row.
	 */
	public JPanel getSearchPanel(final TableRowSorter<TableModel> sorter){
		final JButton resetButton =new JButton("Reset");
		final JButton searchButton =new JButton("Search");
		final JLabel searchLabel = new JLabel("Search Class");
		final JTextField searchText = new JTextField();
		final JPanel searchPanel = new JPanel();
		final JCheckBox checkbox = new JCheckBox("Regular Expression");
		searchPanel.setLayout(new BoxLayout(searchPanel, BoxLayout.X_AXIS));

		searchPanel.add(Box.createRigidArea(new Dimension(10, 0)));
		searchPanel.add(searchLabel);
		searchPanel.add(Box.createRigidArea(new Dimension(5, 0)));
		searchPanel.add(searchText);
		searchPanel.add(searchButton);
		searchPanel.add(resetButton);
		searchPanel.add(Box.createRigidArea(new Dimension(10, 0)));
		searchPanel.add(checkbox);
		searchPanel.add(Box.createRigidArea(new Dimension(10, 0)));
		

		resetButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				searchText.setText("");
				checkbox.setSelected(false);
				newFilter(searchText,sorter,checkbox);
			}
		});

		searchButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				newFilter(searchText,sorter,checkbox);
			}
		});

		searchText.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				newFilter(searchText,sorter,checkbox);
			}
		});

		return searchPanel;
	}


	/**
	 * Toggles one container row in the per-class detail table. For a collapsed " + " row it looks
	 * up the container's tree node by the text after the three-character marker. It then puts a "
	 * - " row back and inserts the node's children indented by five spaces. For example, row 3 " +
	 * a.jar" with children A and B becomes " - a.jar", "     A" and "     B" on rows 3 to 5. An
	 * expanded row is collapsed by removing its indented rows and restoring a " + " row.
	 */
	protected void displayClassInJar(String jarFileName, Object className, AnalysisRecord selecRecord, PropertyTableModel propertyTableModel, JTable table, int selectedRow, JTable propertyTable) {
		if ( !(className instanceof String) ) return;
		
		String[] jars = table.getName().split("[ ]+");
		if ( jars != null ){
			propertyTableModel.remove(selectedRow);
			if ( !jarFileName.startsWith(" + ")) {
				propertyTableModel.remove(selectedRow);
				jarFileName = jarFileName.replace(" - ", " + ");
				propertyTableModel.add(selectedRow,"",jarFileName);
				
				// removing shifts the following rows up, so the index stays put
				for ( int i = selectedRow +1; i < propertyTableModel.getRowCount(); ){
					String value = (String)propertyTableModel.getValueAt(i, 1);
					if ( !value.startsWith("     ")) break;
					else propertyTableModel.remove(i);
				}
				propertyTableModel.fireTableDataChanged();
			}else {
				jarFileName = jarFileName.replace(" + ", " - ");
				DefaultMutableTreeNode node = selecRecord.classLoaderTable.get(jarFileName.substring(3));
				if ( node != null ){
					int count = node.getChildCount();
					propertyTableModel.add(selectedRow,"",jarFileName);
					int row = selectedRow +1;
					for ( int i = 0; i < count; i++ ){
						propertyTableModel.add(row++,"","     " + node.getChildAt(i));
					}
					propertyTableModel.fireTableDataChanged();
				}
			}
			propertyTable.getSelectionModel().setSelectionInterval(selectedRow, selectedRow);
		}
	}

	/**
	 * Filters column 0. In plain mode each '*' becomes '.*' and the pattern is made
	 * case-insensitive; other characters keep their regex meaning, and regexFilter matches
	 * anywhere in the text. For example, "*cache" becomes "(?i).*cache". With the regex box
	 * checked the text is used as typed and case-sensitive. An invalid pattern leaves rf null,
	 * which removes filtering and shows every row.
	 */
	private void newFilter(JTextField searchText,TableRowSorter sorter,JCheckBox checkbox) {
		RowFilter<TableModel, Object> rf = null;
		String ignorecase = "(?i)";
		String text = searchText.getText();
		if ( !checkbox.isSelected()) {
			text = text.replace("*", ".*");
		}
		else ignorecase = "";
		try {
			rf = RowFilter.regexFilter(ignorecase + text, 0);
		} catch (PatternSyntaxException e) {
		}
		sorter.setRowFilter(rf);
	}

	/**
	 * Lists the leak suspects with the label pluralized when there is more than one, or a single
	 * row saying none were found.
	 */
	protected void showLeakSuspects(AnalysisRecord selecRecord, PropertyTableModel propertyTableModel){
		String prop = "ClassLoader Leak Suspect";
		propertyTableModel.clear();
		if ( selecRecord.leakSuspects != null ){
			if ( selecRecord.leakSuspects.length > 1 ) prop +="s";
			for ( int i = 0; i < selecRecord.leakSuspects.length; i++ ){
				if ( i == 0 ) propertyTableModel.addTableRow(prop, selecRecord.leakSuspects[i]);
				else propertyTableModel.addTableRow("", selecRecord.leakSuspects[i]);
			}
		}
		else propertyTableModel.addTableRow("ClassLoader Leak Suspects", "No leak suspects found");
	}
	
	/**
	 * Shows the number of suspect classes, then one blank-keyed row per class.
	 */
	protected void showSuspects(AnalysisRecord selecRecord, PropertyTableModel propertyTableModel){
		String prop = "Suspect Class";
		propertyTableModel.clear();
		if ( selecRecord.leakSuspects != null ){
			if ( selecRecord.leakSuspects.length > 1 ) prop +="es";
			propertyTableModel.addTableRow(prop, numberFormat.format(selecRecord.leakSuspects.length));
			for ( int i = 0; i < selecRecord.leakSuspects.length; i++ ){
					propertyTableModel.addTableRow("", selecRecord.leakSuspects[i]);
			}
		}
		else propertyTableModel.addTableRow("Class Suspects", "No suspects found");
	}
	
	
	

	private JMenuItem getMntmClassloaderView() {
		if (mntmClassloaderView == null) {
			mntmClassloaderView = new JMenuItem("ClassLoader View");
			mntmClassloaderView.setMnemonic('C');
			mntmClassloaderView.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, ActionEvent.CTRL_MASK));
			mntmClassloaderView.setIcon(new ImageIcon(getClass().getResource("/list_type.gif")));
			mntmClassloaderView.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					showClassLoaderView();
				}
			});
		}
		return mntmClassloaderView;
	}

	protected void showClassLoaderView() {
		JInternalFrame frame = newClassLoaderViewInternalFrame(selectedRecord);
		if ( frame != null ){
			getMainDesktopPane().add(frame, null);
			frame.moveToFront();
		}
	}

	/**
	 * Returns a new table with its own fresh PropertyTableModel, so tables made this way never
	 * share rows.
	 */
	public JTable getPropertyTable(String[] columnHeader ) {
		return new JTable(new PropertyTableModel(columnHeader));
	}
	
	/**
	 * Lists loaders by name with their class counts, and the side table shows the distinct class
	 * names stored in classLoaderClasses for the selected name. The parameter has the same name as
	 * the field, so the listener uses the record passed in, not whatever is selected later.
	 */
	private JInternalFrame newClassLoaderViewInternalFrame(AnalysisRecord selectedRecord) {
		if ( selectedRecord == null ){ JOptionPane.showMessageDialog(getJFrame(), "Please select a file", "File Selection Error", JOptionPane.ERROR_MESSAGE); return null;}
		final JInternalFrame treeViewInternalFrame = new JInternalFrame("ClassLoader View : " + selectedRecord.fileName );
		treeViewInternalFrame.setFrameIcon(new ImageIcon(getClass().getResource("/list_type.gif")));
		treeViewInternalFrame.setClosable(true);
		treeViewInternalFrame.setResizable(true);
		treeViewInternalFrame.setMaximizable(true);
		treeViewInternalFrame.setIconifiable(true);
		treeViewInternalFrame.setBounds(85, 96, 980, 525);
		
		
		final ClassLoaderTableModel classLoaderModel = new ClassLoaderTableModel(selectedRecord);
		JTable table = new JTable(classLoaderModel);
		TableColumnModel tm =table.getColumnModel();
		for ( int i = 0; i < tm.getColumnCount(); i++ ){
			TableColumn column = tm.getColumn(i);
			if( i == 0)column.setPreferredWidth(300);
			else {
				column.setPreferredWidth(50);
				column.setCellRenderer(new NumberCellRenderer());
			}
		}

		setSorter(table);

		JScrollPane tableScrollPane = new JScrollPane(table);
		final PropertyTableModel propertyTableModel = new PropertyTableModel(new String[]{"Property","Value"});
		final JTable propertyTable = new JTable(propertyTableModel);
		JScrollPane textScrollPane= new JScrollPane(propertyTable);
		table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent event) {
				propertyTableModel.clear();
				int viewRow = table.getSelectedRow();
				if (viewRow >= 0) {
					int modelRow = table.convertRowIndexToModel(viewRow);
					String value = (String) classLoaderModel.getValueAt(modelRow, 0);
					if ( value != null ){
						TreeSet<String> classes = selectedRecord.classLoaderClasses.get(value);
						if ( classes != null ) {
							// Column 1 of the loader model must hold a Number, because the
							// formatter rejects other types.
							propertyTableModel.addTableRow("Loaded Classes", numberFormat.format(classLoaderModel.getValueAt(modelRow, 1)));
							propertyTableModel.addTableRow("Class Names", numberFormat.format(classes.size()));
							for (String c : classes) {
								propertyTableModel.addTableRow("", c );
							}
						}
						else propertyTableModel.addTableRow("No Loaded Classes");
					}
					else propertyTableModel.addTableRow("No Loaded Classes");
				}
			}


		});

		JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
		splitPane.setLeftComponent(tableScrollPane);
		splitPane.setRightComponent(textScrollPane); 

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

	private JMenuItem getMntmLibraryView() {
		if (mntmLibraryView == null) {
			mntmLibraryView = new JMenuItem("Library View");
			mntmLibraryView.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_L, ActionEvent.CTRL_MASK));
			mntmLibraryView.setIcon(new ImageIcon(getClass().getResource("/list.gif")));
			mntmLibraryView.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					showLibraryView();
				}
			});
		}
		return mntmLibraryView;
	}

	protected void showLibraryView() {
		JInternalFrame frame = newLibraryViewInternalFrame(selectedRecord);
		if ( frame != null ){
			getMainDesktopPane().add(frame, null);
			frame.moveToFront();
		}
	}
	
	/**
	 * Shows the library tree: root, then loaders, then libraries. Selecting a library shows its
	 * name and its loader; selecting a loader shows name, address and number of libraries. The
	 * root has no parent and leaves the side table empty.
	 */
	private JInternalFrame newLibraryViewInternalFrame(AnalysisRecord selecRecord) {
		if ( selecRecord == null ){ JOptionPane.showMessageDialog(getJFrame(), "Please select a file", "File Selection Error", JOptionPane.ERROR_MESSAGE); return null;}
		final JInternalFrame treeViewInternalFrame = new JInternalFrame("Library View : " + selecRecord.fileName);
		treeViewInternalFrame.setFrameIcon(new ImageIcon(getClass().getResource("/tree.gif")));
		treeViewInternalFrame.setClosable(true);
		treeViewInternalFrame.setResizable(true);
		treeViewInternalFrame.setMaximizable(true);
		treeViewInternalFrame.setIconifiable(true);
		treeViewInternalFrame.setBounds(85, 96, 980, 525);

		final JTree tree = new JTree(selecRecord.libraryTop);
		TreeCellRenderer renderer = new TreeCellRenderer(selecRecord);
		tree.setCellRenderer(renderer);
		JScrollPane tableScrollPane = new JScrollPane(tree);
		
		JTable propertyTable = getPropertyTable(new String[]{"Property","Value"});
		tree.addTreeSelectionListener(new TreeSelectionListener() {
			public void valueChanged(TreeSelectionEvent e) {
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
				((PropertyTableModel)propertyTable.getModel()).clear();
				if (node == null){
					return;
				}
				DefaultMutableTreeNode parent = (DefaultMutableTreeNode) node.getParent();
				if ( parent == null ) return;
				if ( parent.getParent() != null ){
					String name = getName(node);
					if ( name.length() >= 1 )
						((PropertyTableModel)propertyTable.getModel()).addTableRow("Library Name",name);
					((PropertyTableModel)propertyTable.getModel()).addTableRow("ClassLoader Name",getName(parent));
				}
				else {
					String name = getName(node);
					if ( name.length() >= 1 )
						((PropertyTableModel)propertyTable.getModel()).addTableRow("ClassLoader Name",name);
					((PropertyTableModel)propertyTable.getModel()).addTableRow("Address", getAddress(node));
					((PropertyTableModel)propertyTable.getModel()).addTableRow("Libraries", node.getChildCount());
				}
			}
		});
		
		JScrollPane propertyTableScrollPane = new JScrollPane(propertyTable);
		JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
		splitPane.setLeftComponent(tableScrollPane);
		splitPane.setRightComponent(propertyTableScrollPane); 
		splitPane.setOneTouchExpandable(true);
		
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

	private JButton getBtnLeakButton() {
		if (btnLeakButton == null) {
			btnLeakButton = new JButton("");
			btnLeakButton.setToolTipText("Suspect View");
			btnLeakButton.setIcon(new ImageIcon(getClass().getResource("/leak.gif")));
			btnLeakButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					showLeakSuspect();
				}
			});
		}
		return btnLeakButton;
	}
	private JButton getBtnTreeButton() {
		if (btnTreeButton == null) {
			btnTreeButton = new JButton("");
			btnTreeButton.setToolTipText("Tree View");
			btnTreeButton.setIcon(new ImageIcon(getClass().getResource("/tree.gif")));
			btnTreeButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					showTreeView(); 
				}
			});
		}
		return btnTreeButton;
	}

	private JButton getCloseAllButton() {
		if (closeAllButton == null) {
			closeAllButton = new JButton("");
			closeAllButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					closeAllFiles();	
				}
			});
			closeAllButton.setToolTipText("Close All Files");
			closeAllButton.setIcon(new ImageIcon(getClass().getResource("/remove_all.gif")));
		}
		return closeAllButton;
	}

	private JButton getCloseFile() {
		if (closeFile == null) {
			closeFile = new JButton("");
			closeFile.setToolTipText("Close File");
			closeFile.setIcon(new ImageIcon(getClass().getResource("/remove.gif")));
			closeFile.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					closeSelectedFiles();
				}
			});
		}
		return closeFile;
	}
	private JButton getCheckButton() {
		if ( checkButton == null ) {
			checkButton =  new JButton("");
			checkButton.setToolTipText("Check for updates");
			checkButton.setIcon(new ImageIcon(getClass().getResource("/Dup16.gif")));
			checkButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// Same check as the menu item, with a progress dialog and the up-to-date
					// message.
					SwingWorker worker = createCheckUpdateWorker(true, getJFrame(), false);
					worker.execute();
				}	
			});

			// Disabled with the standalone hint when isISA is true, so the update check cannot be
			// started.
			if ( isISA ){
				checkButton.setEnabled(false);
				checkButton.setToolTipText("To use this feature, install a standalone version available from Help->About->Home");
			}
		}
		return checkButton;
	}

	/**
	 * Parses verbose class output into one record, with no splitting at Object loads. It uses the
	 * same line formats and tables as parseVerboseClass. It returns null on a read error or when
	 * nothing was found, and reopens the stream for an archive entry.
	 */
	protected AnalysisRecord parseVerboseClassSingle(File file, InputStream is, ZipFile zf, ZipEntry ze) {
		Hashtable<String, String> classJarTable = new Hashtable<String, String>();

		String fileName = null;
		int ol = "[Loaded ".length();
		int il = "class load: ".length();
		int or = " from ".length();
		int ir = " from: ".length();
		long entryCount = 0;

		AnalysisRecord record = new AnalysisRecord();
		record.top = new DefaultMutableTreeNode(TREE_HEADER_TRACE);
		record.classLoaderTable = new Hashtable<String, DefaultMutableTreeNode>();
		if (ze != null) {
			try {
				is = zf.getInputStream(ze);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		try {
			String line;
			BufferedReader br = new BufferedReader(new InputStreamReader(new ProgressMonitorInputStream(getJFrame(), "Analyzing " + (ze == null ? file.getName(): ze.getName()), is)));
			while ((line = br.readLine()) != null) {
				int from, bracket;
				String className;
				if (line.startsWith("[Loaded ")) {
					from = line.indexOf(" from ");
					bracket = line.lastIndexOf(']');
					entryCount++;

					if (from > 0) {
						className = line.substring(ol, from);
						if (bracket > 0) {
							fileName = line.substring(from + or, bracket);
						} else {
							fileName = "System";
						}
					} else {
						className = line.substring(ol);
					}
				} else if (line.startsWith("class load: ")) {
					from = line.indexOf(" from: ");
					entryCount++;
					if (from > 0) {
						className = line.substring(il, from);
						fileName = line.substring(from + ir);
					} else {
						className = line.substring(il);
						fileName = "System";
					}
				} else {
					continue;
				}
				if (className != null) {
					String value = classJarTable.get(className);
					if (value == null) {
						classJarTable.put(className, fileName);
					} else {
						classJarTable.put(className, value + " " + fileName);
					}

					DefaultMutableTreeNode node = record.classLoaderTable.get(fileName);
					if (node == null) {
						node = new DefaultMutableTreeNode(fileName);
						record.classLoaderTable.put(fileName, node);
						record.top.add(node);
					}
					node.add(new DefaultMutableTreeNode(className));
				}
			}

			br.close();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		// Nothing collected means no lines in either format were seen.
		if (classJarTable.size() == 0 && record.classLoaderTable.size() == 0) {
			return null;
		}

		if (ze == null) {
			record.fileName = file.getName();
			record.lastModified = file.lastModified();
			record.absolutePath = file.getAbsolutePath();
		} else {
			record.lastModified = ze.getTime();
			record.fileName = record.absolutePath = ze.getName();
		}

		ArrayList<Map.Entry<String,String>> sortedJarTable = new ArrayList<Map.Entry<String,String>>(classJarTable.entrySet());
		Collections.sort(sortedJarTable, new Comparator<Map.Entry<String,String>>(){

			public int compare(Map.Entry<String, String> o1, Map.Entry<String, String> o2) {
				return o1.getKey().compareTo(o2.getKey());
			}
		});
		record.classJarTable = classJarTable;
		ArrayList<String> suspectList = new ArrayList<String>();
		for (Map.Entry<String,String> entry : sortedJarTable) {
			String value = entry.getValue();
			if (value.indexOf(' ') > 0) {
				String key = entry.getKey();
				if (key != null) {
					suspectList.add(key);
				}
			}
		}
		if (suspectList.size() > 0) {
			record.leakSuspects = suspectList.toArray(new String[suspectList.size()]);
		}

		record.classes = entryCount;
		record.sortedJarTable = sortedJarTable;
		record.suspectTableModel = new SuspectTableModel(record);
		return record;
	}

	/**
	 * Server trace parser that reads either the file or, when ze is set, the archive entry. It
	 * follows the same grammar as parseWAS(File), with current holding the selected loader and
	 * rewind playing the role of putBack. The record's name and date always come from the outer
	 * file, even when an entry was read.
	 */
	private AnalysisRecord parseWAS(File file, InputStream is, ZipFile zf, ZipEntry ze) {
		Hashtable<String, String> classJarTable = new Hashtable<String, String>();

		AnalysisRecord record = new AnalysisRecord();
		record.classLoaderTable = new Hashtable<String, DefaultMutableTreeNode>();
		TreeSet<String> classNameHashSet = new TreeSet<String>();

		record.top = new DefaultMutableTreeNode("Total [Current] Name (Address) Type");
		record.libraryTop = new DefaultMutableTreeNode("Total Name (Address)");
		record.fileName = file.getName();
		record.lastModified = file.lastModified();
		record.absolutePath = file.getAbsolutePath();
		try {
			String line = null;
			BufferedReader br = new BufferedReader(ze == null ? new FileReader(file) : new InputStreamReader(zf.getInputStream(ze)));
			String[] token;
			DefaultMutableTreeNode current = null, loader, parent, node, libraryClassLoader = null;
			boolean rewind = false;
			String processingClass = null;
			String source = null;
			String classLoaderLibraryLine = null;
			while (true) {
				if (!rewind) {
					line = br.readLine();
				} else {
					rewind = false;
				}
				if (line == null) {
					break;
				}
				if (line.startsWith("2CLTEXTCLLOADER")) {
					token = line.split("[()\t, ]+");
					if (token != null) {
						// Same symbolic token layout as in parseWAS(File): type 1, name 3, address
						// 4, parent name 6, parent address 7, and 5 tokens when there is no
						// parent.
						if (token.length == 5 || (token.length >= 7 && token[6].equalsIgnoreCase("*none*"))) {
							node = new DefaultMutableTreeNode(new Record(token[4], token[3], token[1]));
							record.top.add(node);
							record.classLoaderTable.put(token[4], node);
						} else {
							parent = record.classLoaderTable.get(token[7]);
							if (parent == null) {
								parent = new DefaultMutableTreeNode(new Record(token[7], token[6], ""));
								record.classLoaderTable.put(token[7], parent);
							} else {
								hasEmptyType(parent);
							}
							node = new DefaultMutableTreeNode(new Record(token[4], token[3], token[1]));
							record.classLoaderTable.put(token[4], node);
							parent.add(node);
						}
						classNameHashSet.add(token[3]);
					}
				} else if (line.startsWith("2CLTEXTCLLOAD")) {
					token = line.split("[()\t, ]+");
					if (token != null && token.length >= 4) {
						current = record.classLoaderTable.get(token[3]);
					} else {
						current = null;
					}
				} else if (line.startsWith("3CLTEXTCLASS")) {
					token = line.split("[()\t, ]+");
					if (token == null || token.length < 3) {
						continue;
					}
					node = new DefaultMutableTreeNode(new Record(token[2], token[1], 1));
					if (current != null) {
						classNameHashSet.add(token[1]);
						current.add(node);
						record.classes++;
						continue;
					}
					// a class line without a known loader ends the parsing
					break;
				} else {
					int at, bracket;
					int cli;
					int foundIn, closeB, openB;
					String ap, value, name, className, subLine;
					if ((at = line.indexOf(" CompoundClass <  loadClass ")) > 0) {
						line = line.substring(at + " CompoundClass <  loadClass ".length());
						if (line != null) {
							token = line.split("[()\t, ]+");
							if (token != null && token.length >= 2 && token[0] != null && token[1] != null && token[1].startsWith("loader=")) {
								className = token[0];
								at = token[1].indexOf('@');
								if (at >= 0) {
									ap = token[1].substring(at + 1);
									bracket = ap.indexOf('[');
									if (bracket >= 0) {
										ap = ap.substring(0, bracket);
									}
									// 7 is the length of "loader=", so the name runs from there up
									// to '@'.
									name = token[1].substring(7, at);
									current = record.classLoaderTable.get(ap);
									if (current == null) {
										current = new DefaultMutableTreeNode(new Record(ap, name, ""));
										record.classLoaderTable.put(ap, current);
										classNameHashSet.add(name);
									}
									// A class already under this loader is not added again, so
									// repeated loads through one loader count once.
									boolean found = false;
									int cn = current.getChildCount();
									Object o;
									for (int i = 0; i < cn; i++) {
										o = current.getChildAt(i);
										if (o instanceof DefaultMutableTreeNode) {
											o = ((DefaultMutableTreeNode) o).getUserObject();
											if (o instanceof Record && ((Record) o).name.equals(token[0])) {
												found = true;
												break;
											}
										}
									}
									if (!found) {
										node = new DefaultMutableTreeNode(new Record("", token[0], 1));
										current.add(node);
										classNameHashSet.add(token[0]);
										record.classes++;
	
										if (token.length >= 3 && token[2].startsWith("source=")) {
											ap = token[2].substring("source=".length());
											value = classJarTable.get(className);
											if (value == null) {
												classJarTable.put(className, ap);
											} else {
												classJarTable.put(className, value + " " + ap);
											}
										} else {
											// Without a source= token, the source remembered from
											// the preceding class line is used only when it named
											// the same class, and the pair is cleared once used.
											if (processingClass != null && processingClass.equals(className)) {
												if (source != null) {
													value = classJarTable.get(className);
													if (value == null) {
														classJarTable.put(className, source);
													} else {
														classJarTable.put(className, value + " " + source);
													}
													processingClass = null;
													source = null;
												}
											}
										}
									}
								}
							}
						}
						// A loadClass line is fully handled here, so the checks below are skipped.
						continue;
					}
					cli = line.indexOf(" class loader: ");
					if (cli > 0 && (line.contains(" application class loader: ")
							|| line.contains(" module class loader: "))) {
						// Reads a loader block: name@address lines set the loader, and a "Parent:
						// " line links it to its parent and ends the block. A line starting with
						// '[' ends the block and is replayed through rewind.
						parent = loader = null;
						while ((line = br.readLine()) != null) {
							line = line.trim();
							if (line.startsWith("Parent: ")) {
								at = line.indexOf('@');
								if (at > 0) {
									ap = line.substring(at + 1);
									bracket = ap.indexOf('[');
									if (bracket >= 0) {
										ap = ap.substring(0, bracket);
									}
									// 8 is the length of "Parent: ", so the parent name runs from
									// there up to '@'.
									name = line.substring(8, at);
									parent = record.classLoaderTable.get(ap);
									if (parent == null) {
										parent = new DefaultMutableTreeNode(new Record(ap, name, ""));
										record.classLoaderTable.put(ap, parent);
										classNameHashSet.add(name);
									}
									if (loader != null) {
										parent.add(loader);
									}
									break;
								}
							} else {
								at = line.indexOf('@');
								if (at > 0) {
									ap = line.substring(at + 1);
									bracket = ap.indexOf('[');
									if (bracket >= 0) {
										ap = ap.substring(0, bracket);
									}
									name = line.substring(0, at);
									loader = record.classLoaderTable.get(ap);
									if (loader == null) {
										loader = new DefaultMutableTreeNode(new Record(ap, name, ""));
										record.classLoaderTable.put(ap, loader);
										classNameHashSet.add(name);
									}
								}
								if (line.startsWith("[")) {
									rewind = true;
									break;
								}
							}
						}
					}
					// Remembers the class and its bracketed source, e.g. token p[S] gives S, for a
					// later loadClass line of the same class that has no source= token.
					if ((foundIn = line.indexOf(" CompoundClass 3   class ")) > 0) {
						subLine = line.substring(foundIn + " CompoundClass 3   class ".length());
						if (subLine != null) {
							token = subLine.split("[()\t, ]+");
							if (token != null && token.length >= 4) {
								processingClass = token[0];
								if ((openB = token[3].indexOf('[')) > 0) {
									name = token[3].substring(openB + 1);
									if ((closeB = name.indexOf(']')) > 0) {
										name = name.substring(0, closeB);
									}
									source = name;
								}
							}
						}
						continue;
					}
				}
			}
			br.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The same post-processing as the other trace parser: sorted names, loader statistics,
		// orphan loaders attached under the root, then the sorted class-to-source table and
		// suspects.
		record.classNames = classNameHashSet.toArray(new String[classNameHashSet.size()]);
		classNameHashSet.clear();
		classNameHashSet = null;
		processClassName(record);

		for (DefaultMutableTreeNode node : record.classLoaderTable.values()) {
			if (node.getParent() == null) {
				record.top.add(node);
			}
		}

		ArrayList<Map.Entry<String,String>> sortedJarTable = new ArrayList<Map.Entry<String,String>>(classJarTable.entrySet());
		Collections.sort(sortedJarTable, new Comparator<Map.Entry<String,String>>(){

			public int compare(Map.Entry<String, String> o1, Map.Entry<String, String> o2) {
				return o1.getKey().compareTo(o2.getKey());
			}
		});
		record.classJarTable = classJarTable;
		ArrayList<String> suspectList = new ArrayList<String>();
		for (Map.Entry<String,String> entry : sortedJarTable) {
			String value = entry.getValue();
			if (value.indexOf(' ') > 0) {
				String key = entry.getKey();
				if (key != null) {
					suspectList.add(key);
				}
			}
		}
		if (suspectList.size() > 0) {
			record.leakSuspects = suspectList.toArray(new String[suspectList.size()]);
		}

		record.sortedJarTable = sortedJarTable;
		record.suspectTableModel = new SuspectTableModel(record);
		return record;
	}

	/**
	 * Reads name/value pairs from a variables.xml entry. A line with symbolicName="LOG_ROOT" and
	 * value="/logs" stores LOG_ROOT mapped to /logs. A missing or empty value is stored as an
	 * empty string, and an empty name skips the line. On a read error it returns null.
	 */
	private VariableTable createVariableTable(ZipEntry ze, ZipFile zf, String name) {
		Hashtable<String, String> vHashtable = new Hashtable<String, String>();
		try {
			BufferedReader br;
			br = new BufferedReader(new InputStreamReader(zf.getInputStream(ze)));
			String key, value, line;
			int s, e;
			while ((line = br.readLine()) != null) {
				s = line.indexOf(" symbolicName=\"");
				if (s > 0) {
					line = line.substring(s + " symbolicName=\"".length());
					e = line.indexOf("\"");
					if (e > 0) {
						key = line.substring(0, e);
						value = "";
						s = line.indexOf(" value=\"");
						if (s > 0) {
							line = line.substring(s + " value=\"".length());
							e = line.indexOf("\"");
							if (e > 0) {
								value = line.substring(0, e);
							}
						}
						vHashtable.put(key, value);
						System.out.println("name:" + key+"\tvalue:" + value);
					}
				}
			}
			br.close();
			return new VariableTable(ze, name, vHashtable);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Points to cluster.xml in the same folder as the given variables.xml: a/b/variables.xml gives
	 * a/b/cluster.xml. Null when the name has no folder part.
	 */
	private String getClusterXMLFilePath(String clusterVariableFileName, ZipFile zf) {
		String parent = getParentDirectoryPath(clusterVariableFileName);
		if (parent != null) {
			return parent + "cluster.xml";
		}
		return null;
	}

	/**
	 * Collects "/node/server" for each trimmed line starting with "<members " that has both
	 * memberName and nodeName attributes. For example, memberName="S1" with nodeName="N1" gives
	 * /N1/S1. Returns null when no member was found.
	 */
	private String[] getServerPathsInCluster(ZipEntry ze, ZipFile zf) {
		ArrayList<String> list = new ArrayList<String>();
		try {
			BufferedReader br = new BufferedReader(new InputStreamReader(zf.getInputStream(ze)));
			String serverName, nodeName, line;
			int s, e;
			while ((line = br.readLine()) != null) {
				line = line.trim();
				if (line.startsWith("<members ")) {
					s = line.indexOf(" memberName=\"");
					if (s > 0) {
						serverName = line.substring(s + " memberName=\"".length());
						e = serverName.indexOf("\"");
						if (e > 0) {
							serverName = serverName.substring(0, e);
							s = line.indexOf(" nodeName=\"");
							if (s > 0) {
								nodeName = line.substring(s + " nodeName=\"".length());
								e = nodeName.indexOf("\"");
								if (e > 0) {
									nodeName = nodeName.substring(0, e);
									list.add("/" + nodeName + "/" + serverName);
								}
							}
						}
					}
				}
			}
			br.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (list.size() > 0) {
			return list.toArray(new String[list.size()]);
		}
		return null;
	}

	/**
	 * Keeps the trailing slash: x/y/z.xml gives x/y/. Returns null when there is no slash or the
	 * only slash is the first character, as in /z.xml.
	 */
	public String getParentDirectoryPath(String name) {
		int last = name.lastIndexOf('/');
		if (last > 0) {
			return name.substring(0, last + 1);
		}
		return null;
	}
}

package com.ibm.jinwoo.channel;

import com.ibm.jinwoo.classloader.DateCellRenderer;
import com.ibm.jinwoo.classloader.Record;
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
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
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
import com.ibm.jinwoo.channel.core.TraceSetTableModel;
import com.ibm.jinwoo.channel.core.VariableTable;
import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.beans.PropertyVetoException;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;
import javax.swing.ImageIcon;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;
import javax.swing.WindowConstants;
import javax.swing.table.TableModel;
import java.awt.Desktop;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.net.URI;
import java.net.URISyntaxException;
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
import javax.swing.table.TableRowSorter;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.util.prefs.BackingStoreException;
import java.util.prefs.InvalidPreferencesFormatException;
import javax.swing.SwingConstants;
import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.SplashScreen;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import javax.net.ServerSocketFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLServerSocket;
import java.awt.event.InputEvent;
import java.util.Collections;
import java.util.Map;
import javax.swing.ButtonModel;
import javax.swing.ProgressMonitorInputStream;
import java.io.FileReader;
import java.text.ParseException;
import java.util.TreeSet;
import java.text.DateFormat;
import java.util.regex.PatternSyntaxException;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JTextField;
import javax.swing.RowFilter;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import com.ibm.jinwoo.util.CounterFilterInputStream;
import com.ibm.jinwoo.util.FileProgressDialog;
import java.io.InterruptedIOException;
import java.util.Iterator;
import java.util.SortedSet;
import java.awt.datatransfer.StringSelection;
import java.util.Set;
import java.util.TreeMap;
import javax.swing.JComponent;
import javax.swing.table.DefaultTableCellRenderer;

public class Analyzer implements com.ibm.jinwoo.util.Analyzer {
    /**
     * Platform line separator. EntryTransferHandler appends it after each copied row, so pasted
     * text breaks lines the way the local system expects.
     */
    private static final String NEWLINE = System.getProperty(
	"line.separator");

    private static final String OPEN_FILE_TEXT = "Open Channel Framework Trace";
    public static final String TOOL_NAME = "IBM Channel Framework Analyzer";

    // XML
    private static final String NODE_NAME_TAG = " nodeName=\"";
    private static final String MEMBER_NAME_TAG = " memberName=\"";

 // Variables
    private static final String VARIABLE_START = "${";
    private static final String SYMBOLIC_VALUE = " value=\"";
    private static final String SYMBOLIC_NAME = " symbolicName=\"";

    // Path
    private static final char PATH_DELIMITER = '/';
    private static final String PATH_DELIMITERS = "/";

    private static final String CELLS = "cells";
    private static final String NODES = "nodes";
    private static final String SERVERS = "servers";
    private static final String CLUSTERS = "clusters";

    static final String VARIABLES_XML = "variables.xml";

  
 
    private static final String NATIVE_STDERR_LOG = "native_stderr.log";
    private static final String SERVER_XML = "server.xml";
    
  

    private static final String FIVE_SPACES = "     ";
    
    // Java core file signatures
    static final String javaVersionSignature = "1CIJAVAVERSION";
    // to parse javacore file time stamp
    static SimpleDateFormat formatter = new SimpleDateFormat("yyyy'/'MM'/'dd 'at' HH:mm:ss");
    /**
     * Prefix of the javacore line whose text after the first colon becomes the record's timeString
     * and, when formatter can parse it, its timeStamp in milliseconds.
     */
    static final String timeStampSignature = "1TIDATETIME";
        
   
   
 
    // Class loader library signatures
    private static final String LIBRARY = "3CLTEXTLIB";
    private static final String LIBRARY_CLASSLOADER = "2CLTEXTCLLIB";
 
    
    /**
     * Shared formatter for every count shown in the property and tree tables. The static block
     * limits it to two fraction digits, so 1.2345 prints as 1.23 with the locale's grouping.
     */
    public static final NumberFormat numberFormat = NumberFormat.getInstance();
 
    /**
     * Split pattern for javacore class loader, class and library lines. Any run of parentheses,
     * tabs, commas or spaces counts as one separator, so "a, (b)" splits into "a" and "b" with no
     * empty fields between them.
     */
    static final String DELIMITER = "[()\t, ]+";
    /**
     * DELIMITER plus '=', used for the line that lists loader types so that each key=value pair
     * splits into separate fields.
     */
    static final String DELIMITER_TYPE = "[()\t, =]+";
    static final String SIGNATURE_TYPE = "1CLTEXTCLLSS";
    private static final String SIGNATURE_CLASSLOADER_INFO = "2CLTEXTCLLOADER";

    private static final String SIGNATURE_LOADED_CLASSES = "2CLTEXTCLLOAD";
    private static final String SIGNATURE_CLASSLOADER2 = "Classloader summaries";
    private static final String SIGNATURE_CLASSLOADER1 = "1CLTEXTCLLOS";
    private static final String SIGNATURE_CLASSES = "3CLTEXTCLASS";

    // File List
    FileListTableModel fileListTableModel = new FileListTableModel();

  

    private static final String DECLINED_LICENSE = "You declined the license agreement."
	+ " The program will terminate."
	+ "\n"
	+ "\n"
	+ "Please promptly return the unused media and documentation "
	+ "to the party from whom it was obtained for a refund of the amount paid."
	+ "\n" + "If the program was downloaded, destroy all copies of the program.";

    private static final String HELP_HTML = "/help.html";
    private static final String LICENSE_HTML = "/en.html";

 
 
    static final String NO_TRUSTED_CERTIFICATE = "no trusted certificate found";
	
	/**
	 * User preference node that every instance shares. loadOptions clears it and reloads it from
	 * cfa.xml, and each options dialog writes the node back to that file with exportNode.
	 */
	public static Preferences prefs = Preferences.userRoot().node("com.ibm.jinwoo.channel");
	
	private static String MESSAGE_CONNECTION = "Establishing SSL connection";
	private static String MESSAGE_CERTIFICATE = "Retrieving security certificates";
   

    // Log
    private static final String LOG_FILE_NAME = "cfa.log";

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

    /**
     * Byte limit handed to the FileHandler in initLogger; once cfa.log reaches this size the
     * handler rotates over LOG_COUNT files.
     */
    private static final int LOG_LIMIT = 1000000;
  
    private static final int LOG_COUNT = 3;
  
    private static final String PREFERENCE_FILE = "cfa.xml";
   
    static final String PREFS_CHECK_UPDATE = "CheckUpdate";
    public static final String PREF_LOOK_AND_FEEL = "lookNfeel";
    public static final String PREF_TIMEOUT = "timeout";
    public static final String PREF_KEYPAIR = "keyPair";
    public static final String PREF_PROVIDER = "provider";
    public static final String PREF_BROWSER = "browser";

    private static final String TREE_HEADER = "Total [Current] Name (Address) Type";
    private static final String TREE_HEADER_LIBRARY = "Total Name (Address)";
    private static final String LOADED_ORACLE = "[Loaded ";
    private static final String FROM_ORACLE = " from ";
    private static final String LOADED_IBM = "class load: ";
    private static final String FROM_IBM = " from: ";
	
	private static final Object TREE_HEADER_TRACE = "[#Classes] Name";
    private static final int WAS_TRACE_FILE_TYPE = 2;
    private static final int VERBOSE_CLASS_FILE_TYPE = 1;
    private static final int JAVACORE_FILE_TYPE = 0;
    private static final int COLLECTOR_FILE_TYPE = 3;
    private static final String WAS_TRACE = "************ Start Display Current Environment ************";
    private static final String COMPOUND = " CompoundClass <  loadClass ";
    static final String home = "https://updates.example/cfa/community";

    private JFrame jFrame = null;
    private JMenuBar jJMenuBar = null;
    private JMenu fileMenu = null;
    private JMenu editMenu = null;
    private JMenu helpMenu = null;
    private JMenuItem exitMenuItem = null;
    private JMenuItem aboutMenuItem = null;
    private JMenuItem cutMenuItem = null;
    private JMenuItem openTrustStoreMenuItem = null;
    private JDialog aboutDialog = null;
    private JPanel aboutContentPane = null;
    private JLabel aboutVersionLabel = null;
    private JMenu analysisMenu = null;
    private JMenuItem connection = null;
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
     * Screen size read once when the object is built. getJFrame and licenseDialog center their
     * windows with it: a 1154-pixel frame on a 1920-pixel screen starts at x = (1920 - 1154) / 2 =
     * 383.
     */
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    /**
     * One chooser serves the trace, key store, trust store and browse actions, so each action
     * starts from the folder and title the previous one left. openAnyFile turns multi-selection
     * on, and it stays on for the other actions.
     */
    final JFileChooser fc = new JFileChooser();
    private JDesktopPane mainDesktopPane = null;
    private JInternalFrame consoleInternalFrame = null;
    private JPanel consoleContentPane = null;
    private JScrollPane consoleScrollPane = null;
    private JTextArea consoleTextArea = null; 
	
	/**
	 * Logger named "SSL" that initLogger attaches to cfa.log. showException and handleException
	 * write each reported error to it at SEVERE.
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
    private JMenuItem licenseMenuItem;
    private JInternalFrame licenseInternalFrame;
    private JInternalFrame fileListInternalFrame;
    private JTable fileTable;
    PropertyTableModel filePropertyTableModel;
    JTable filePropertyTable;
    private JMenuItem mntmTreeView;
    /**
     * Record behind the row last selected in the file list. The tree, suspect, class loader and
     * library views read it, and each shows a "Please select a file" error while it is null.
     */
    protected AnalysisRecord selectedRecord;

    // Opens files dropped onto the main frame
    private TransferHandler handler = new TransferHandler() {
	// Accepts a drop of files. The transfer data is read as a list of File objects, and the whole
	// list goes to openFile(File[]), which parses it as one trace set on a background worker. An
	// unsupported flavor or an I/O failure rejects the drop.
	@Override
	public boolean importData(TransferHandler.TransferSupport support) {
	    if (!canImport(support)) {
		return false;
	    }
	    Transferable t = support.getTransferable();
	    try {
		List<File> fileList = (List<File>) t.getTransferData(DataFlavor.javaFileListFlavor);
		openFile(fileList.toArray(new File[fileList.size()]));
		return true;
	    } catch (UnsupportedFlavorException e) {
		return false;
	    } catch (IOException e) {
		return false;
	    }
	}

	// Only a file list whose source offers COPY among its drop actions is accepted. The drop
	// action is then forced to COPY, so the source never treats the files as moved.
	@Override
	public boolean canImport(TransferHandler.TransferSupport support) {
	    if (!support.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
		return false;
	    }
	    boolean copySupported = (COPY & support.getSourceDropActions()) == COPY;
	    if (!copySupported) {
		return false;
	    }
	    support.setDropAction(COPY);
	    return true;
	}
    };
	
	public static final String lineSeparator = System.getProperty("line.separator");
    public static final String ONLINE_README_URI = "https://docs.example/cfa/information";
    static final String OBJECT0 = "java/lang/Object";
    static final String OBJECT1 = "java.lang.Object";
    private static final String EXCEPTION = "Exception";
    private static final String EXCEPTION2 = "exception";


    /**
     * Orders sibling tree nodes by the numberOfDescendant stored in their Record, largest first,
     * with equal counts ordered by name. With counts 5 and 3, compare returns -1 and the node with
     * 5 comes first. Nodes without a Record count as 0 and have the empty name.
     */
    class DescendantComparator implements Comparator<DefaultMutableTreeNode> {
	@Override
	public int compare(DefaultMutableTreeNode node1, DefaultMutableTreeNode node2) {
	    long count1 = getNumberOfDescendant(node1);
	    long count2 = getNumberOfDescendant(node2);
	    if (count1 < count2) {
		return 1;
	    } else if (count1 > count2)
	    	return -1;
	    return getName(node1).compareTo(getName(node2));
	}
    }

    /**
     * Orders nodes by the text of toString(), which for verbose class trees is the location or
     * class string the node was built with.
     */
    class NameComparator implements Comparator<DefaultMutableTreeNode> {
	@Override
	public int compare(DefaultMutableTreeNode node1, DefaultMutableTreeNode node2) {
	    return node1.toString().compareTo(node2.toString());
	}
    }

   
    /**
     * Places each file whose absolute path ends with baseName after the files that do not; those
     * keep plain path order among themselves.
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
	    if (name1.endsWith(baseName)) {
		return 1;
	    } else if (name2.endsWith(baseName))
	    	return -1;

	    return name1.compareTo(name2);
	}
    }

   
    /**
     * Returns the shortest absolute path in the list, for example "/t/trace.log" over
     * "/t/trace.log.1". The first entry seeds the search, so the list must hold at least one file.
     * Used as the base name of FileNameComparator, it makes that shortest file sort last.
     */
    protected String getTraceBaseName(List<File> fileList) {
	String shortestName = fileList.get(0).getAbsolutePath();
	for (File f : fileList) {
	    String name = f.getAbsolutePath();
	    if (name.length() < shortestName.length())
		shortestName = name;
	}
	return shortestName;
    }

   

    /**
     * Starts true. loadOptions clears it when cfa.xml cannot be opened, and main shows the license
     * dialog only while it is false.
     */
    private boolean existsPreferenceFile = true;

    public final boolean existsPreferenceFile() {
	return existsPreferenceFile;
    }

    
    public final void setExistsPreferenceFile(boolean value) {
	existsPreferenceFile = value;
    }

    /**
     * Reads the update page line by line and stops at the first line containing "VERSION". The
     * word after it is the published version, compared with Utility.getMyVersion through
     * Utility.getVersionNumberFromString. A newer version yields {version, description}; anything
     * else, or any exception such as a network failure, yields null. Example: "... VERSION 2.4
     * notes<br>" gives version "2.4" and description "VERSION 2.4 notes".
     */
    public String[] checkVersionInternet(boolean showProgressCheckVersion, Component parent,
	    boolean quiet) {
	ProgressMonitor progressMonitorCheck = null;
	// The monitor exists only when the caller asks for visible progress. Every later progress or
	// message call checks it for null, so a quiet startup check shows nothing.
	if (showProgressCheckVersion) {
	    progressMonitorCheck = new ProgressMonitor(parent, "Checking for updates of "
		    + Analyzer.TOOL_NAME, "", 0, 1450);
	    progressMonitorCheck.setMillisToPopup(0);
	    progressMonitorCheck.setMillisToDecideToPopup(0);
	    progressMonitorCheck.setProgress(1);
	}
	try {
	    URL traHomePage = new URL(home);
	    URLConnection yc = traHomePage.openConnection();
	    BufferedReader in = new BufferedReader(new InputStreamReader(yc.getInputStream()));
	    String inputLine;
	    String prefix = "VERSION";
	    int lineCount = 1;
	    while ((inputLine = in.readLine()) != null) {
		lineCount++;
		if (progressMonitorCheck != null) {
		    progressMonitorCheck.setProgress(lineCount);
		}
		if (inputLine.contains(prefix)) {
		    int index = inputLine.indexOf(prefix);
		    // Skips the prefix and the one character after it. The version must therefore be
		    // separated from "VERSION" by a single character and followed by a space.
		    String version = inputLine.substring(index + prefix.length() + 1);
		    String description = inputLine.substring(index);

		    index = version.indexOf(' ');
		    version = version.substring(0, index);
		    int latestVersion = Utility.getVersionNumberFromString(version);
		    int myVersion = Utility.getMyVersion();
		    if (progressMonitorCheck != null) {
			progressMonitorCheck.setProgress(progressMonitorCheck.getMaximum());
		    }
		    // Only a strictly newer version is reported; an equal one falls through to the
		    // up-to-date path.
		    if (latestVersion > myVersion) {
			// we have a newer version
			index = description.indexOf("<");
			if (index >= 0) {
			    // remove html tags
			    description = description.substring(0, index);
			}

			String[] returnInfo = new String[] { version, description };
			return returnInfo;
		    }
		    // The "up to date" dialog needs both a visible monitor and quiet set to false. The
		    // console line below is printed in either case.
		    if (progressMonitorCheck != null) {
			if (quiet == false) {
			    JOptionPane.showMessageDialog(parent, "Your " + TOOL_NAME
				    + " is up to date",
				    "Checking for updates of " + TOOL_NAME,
				    JOptionPane.INFORMATION_MESSAGE);
			}
		    }
		    System.out.println(TOOL_NAME + " is up to date as of "
			+ new Date(System.currentTimeMillis()));
		    return null;
		}
	    }
	    in.close();
	} catch (Exception e) {
	    // A failure anywhere above, including in the substring calls, ends the check here and the
	    // method returns null.
	    if (progressMonitorCheck != null) {
		progressMonitorCheck.close();
	    }
	    e.printStackTrace();
	}
	return null;
    }

    public void handleException(Throwable exception) {
	Calendar cal = new GregorianCalendar();
	if (cal != null) {
		System.out.print(lineSeparator + "[" + cal.getTime() + "] ");
	}
	System.out.println(exception.toString());
	StackTraceElement[] stack = exception.getStackTrace();
	if (stack != null) {
	    for (int i = 0; i < stack.length; i++) {
		System.out.println("\tat " + stack[i].toString());
	    }
	}
	log.log(Level.SEVERE, EXCEPTION, exception);
	JOptionPane.showMessageDialog(getJFrame(), exception.getClass().getSimpleName() + " : "
		+ exception.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
    }

    /**
     * Offers the jar named after the web version when it is newer than the newest local copy that
     * Utility.getLatestVersion finds. With no local copy, localVersion stays -1, so any published
     * version counts as newer. With force the upgrade runs without asking; otherwise the user
     * confirms. When nothing newer is offered but a local copy exists, Utility.checkVersion runs
     * instead.
     */
    public void download(String[] versionInfo, Component parent, boolean force) {

	int webVersion = Utility.getVersionNumberFromString(versionInfo[0]);
	int localVersion = -1;

	File localFile = Utility.getLatestVersion();
	if (localFile != null) {
	    localVersion = Utility.getVersionFromFileName(localFile.getName());
	}
	if (webVersion > localVersion) {
	    // For a web version number w, the URL is FTP_URL followed by "ica" + w + ".jar". A
	    // negative size from Utility.getFileSize means the file is not offered, and nothing
	    // happens.
	    String url = FTP_URL + "ica" + webVersion + ".jar";
	    long fileSize = Utility.getFileSize(url, this);
	    if (fileSize >= 0) {
		// if the file exists
		if (force) {
		    // no confirmation
		    Utility.upgrade(this, url, fileSize, force);
		} else {
		    int choice = JOptionPane.showConfirmDialog(parent, versionInfo[1]
			    + "\nWould you like to upgrade?", "Version " + versionInfo[0]
			    + " is available", JOptionPane.YES_NO_OPTION);
		    if (choice == JOptionPane.YES_OPTION) {
			Utility.upgrade(this, url, fileSize, force);
		    }
		}
	    }
	} else if (localVersion != -1) {
	    Utility.checkVersion();
	}
    }

    /**
     * Runs checkVersionInternet off the event thread, and runs download when a newer version comes
     * back. The single force flag is passed both as checkVersionInternet's quiet argument and as
     * download's force argument. done() falls back to Utility.checkVersion whenever no version
     * info came back, including after an interruption or a failure in doInBackground.
     */
    public SwingWorker<String[], Void> createCheckUpdateWorker(
	    final boolean showProgressCheckVersion, final Component parent, final boolean force) {

	final SwingWorker<String[], Void> checkUpdateWorker = new SwingWorker<String[], Void>() {
	    @Override
	    public String[] doInBackground() {
		String[] version = checkVersionInternet(showProgressCheckVersion, parent, force);
		if (version != null) {
		    download(version, parent, force);
		}
		return version;
	    }

	    @Override
	    public void done() {
		String[] str = null;
		try {
		    str = get();
		} catch (InterruptedException e) {

		} catch (ExecutionException e) {
		    String why = null;
		    Throwable cause = e.getCause();
		    if (cause != null) {
			why = cause.getMessage();
		    } else {
			why = e.getMessage();
		    }
		    System.err.println("Error retrieving version information: " + why);
		}

		if (str == null) {
		    Utility.checkVersion();
		}
	    }
	};
	return checkUpdateWorker;
    }

    /**
     * This is the default constructor
     */
    public Analyzer() {
	super();
	// The log handler is attached before any other step so that errors from the steps below can
	// reach cfa.log.
	initLogger();
	// getJFrame builds the frame, menus, toolbar and desktop on its first call. The drop handler
	// is installed on the frame, so files dropped anywhere on it reach openFile(File[]).
	getJFrame().setTransferHandler(handler);

	// Preferences are loaded before the update-check flag and the look and feel are read from them
	// below.
	loadOptions();
	if (prefs.getBoolean(PREFS_CHECK_UPDATE, true)) {
	    SwingWorker<String[], Void> worker = createCheckUpdateWorker(false, getJFrame(), false);
	    worker.execute();
	}
	// Nimbus is used when cfa.xml has no look-and-feel entry.
	setupUI(prefs.get(PREF_LOOK_AND_FEEL, DEFAULT_LOOK_AND_FEEL));

	// Redirection comes last; from here on, printed output appears in the console frame instead of
	// the process's standard streams.
	redirectSystemOut();
    }


    /**
     * Maps the stored choice to an installed look and feel. "nimbus" matches the installed Nimbus,
     * "system" uses the platform's class, and any other value matches Metal by name. When nothing
     * matches, className stays null and the current look and feel is kept; otherwise the whole
     * frame tree is refreshed. A failed setLookAndFeel is printed, and the refresh still runs.
     */
    private void setupUI(String lnf) {

	String className = null;
	if (lnf.equals("nimbus")) {
	    // Set the Nimbus look and feel
	    for (javax.swing.UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels()) {
		if ("Nimbus".equals(info.getName())) {
		    className = info.getClassName();
		    break;
		}
	    }
	} else {
	    if (lnf.equals("system")) {
		className = UIManager.getSystemLookAndFeelClassName();
	    } else {
		// metal
		for (javax.swing.UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels()) {
		    if (info.getName().equalsIgnoreCase("metal")) {
			className = info.getClassName();
			break;
		    }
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
	    SwingUtilities.updateComponentTreeUI(getJFrame());
	}
    }

    private void initLogger() {
	// initialize logger

	try {
	    // Appends to cfa.log in the working directory, rotating over LOG_COUNT files of up to
	    // LOG_LIMIT bytes each. If the handler cannot be created, the logger runs without a file
	    // handler and the program continues.
	    FileHandler handler = new FileHandler(LOG_FILE_NAME, LOG_LIMIT, LOG_COUNT, true);
	    log.addHandler(handler);
	    log.setLevel(Level.ALL);
	    SimpleFormatter formatter = new SimpleFormatter();
	    handler.setFormatter(formatter);
	} catch (SecurityException e) {
	    e.printStackTrace();
	} catch (IOException e) {
	    e.printStackTrace();
	}
    }

    /**
     * Routes System.out and System.err through one auto-flushing stream into the console text
     * area. Both write methods move the caret to the end after appending, which keeps the newest
     * output scrolled into view.
     */
    public void redirectSystemOut() {

	OutputStream out = new OutputStream() {
	    @Override
	    public void write(int b) throws IOException {
		// Single bytes are turned into chars one at a time; the array overload below decodes a
		// whole chunk with the default charset.
		getConsoleTextArea().append(String.valueOf((char) b));
		getConsoleTextArea().setCaretPosition(getConsoleTextArea().getText().length());
	    }

	    @Override
	    public void write(byte[] b, int off, int len) {
		String s = new String(b, off, len);
		getConsoleTextArea().append(s);
		getConsoleTextArea().setCaretPosition(getConsoleTextArea().getText().length());
	    }
	};

	// Autoflush makes each println reach the text area at once.
	PrintStream stream = new PrintStream(out, true);
	System.setOut(stream);
	System.setErr(stream);
    }

  

    private static final String FTP_URL = "ftp://downloads.example/tools/cfa/";

	/**
	 * Builds the toolbar once. Buttons are added left to right in call order, so reordering these
	 * calls changes the toolbar layout.
	 */
	JToolBar getJToolBar() {
		if (toolBar == null) {
			toolBar = new JToolBar();
			JButton btnOpenButton = new JButton("");
			btnOpenButton.setToolTipText("Open Channel Framework Trace");
			btnOpenButton.setIcon(new ImageIcon(getClass().getResource(
					"/open.gif")));
			btnOpenButton.addActionListener(new java.awt.event.ActionListener(){
				public void actionPerformed(java.awt.event.ActionEvent e){
					openAnyFile();
				}
			}
			);
			toolBar.add(btnOpenButton);
			
			toolBar.add(getCloseFile());
			toolBar.add(getCloseAllButton());
			
			toolBar.add(getExitButton());
			toolBar.add(getUserButton());
			toolBar.add(getBrowserButton());
			toolBar.add(getConsoleButton());
			toolBar.add(getClearConsoleButton());
			toolBar.add(getHelpButton());
			toolBar.add(getAboutButton());
			toolBar.add(getCheckButton());
		} // ~ if(toolBar == null)
		return toolBar;
	}

	/**
	 * The toolbar sits at the top and the desktop fills the rest, so internal frames open in the
	 * area below the buttons.
	 */
	JPanel getContentPane() {
		if (contentPane == null) {
			contentPane = new JPanel();
			contentPane.setLayout(new BorderLayout());
			contentPane.add(getJToolBar(), BorderLayout.PAGE_START);
			contentPane.add(getMainDesktopPane(), BorderLayout.CENTER);
		} // ~ if(contentPane == null)
		return contentPane;
	}

	/**
	 * Created on the first call and reused afterwards. With DO_NOTHING_ON_CLOSE, closing the
	 * window goes through exit(), and its confirmation dialog decides whether the process ends.
	 * The frame is centered on the screen size measured when the object was built.
	 */
	public JFrame getJFrame(){
		if (jFrame == null) {
			jFrame = new JFrame();
			jFrame.addWindowListener( new java.awt.event.WindowAdapter() {	
				public void windowClosing(java.awt.event.WindowEvent e) {
					exit();
				} // ~ event handler
			}); // ~ windowListener
        	jFrame.setIconImage(Toolkit.getDefaultToolkit().getImage(getClass().getResource("/ica.gif")));
			jFrame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
			jFrame.setJMenuBar(getJJMenuBar());
			jFrame.setSize(1154, 911);
			jFrame.setContentPane(getContentPane());
			jFrame.setTitle("IBM Channel Framework Analyzer");
			// Example: a 911-pixel-high frame on a 1080-pixel screen gets y = (1080 - 911) / 2 =
			// 84. On a screen smaller than the frame the value goes negative.
			int x = (screenSize.width - jFrame.getWidth())/2;
			int y = (screenSize.height - jFrame.getHeight())/2;
			jFrame.setLocation(x,y);
		} // ~ if(jFrame == null)
		return jFrame;
	}

	/**
	 * Ends the process only after a YES answer. Any other answer, including closing the dialog,
	 * keeps the program running.
	 */
	protected void exit() {
		if(JOptionPane.showConfirmDialog(getJFrame(), "Are you sure you want to exit from IBM Channel Framework Analyzer", "Exit", JOptionPane.YES_NO_OPTION)
				== JOptionPane.YES_OPTION){
			System.exit(0);
		}
	} 
	/**
	 * Only the File, Options and Help menus are placed on the bar.
	 */
	private JMenuBar getJJMenuBar() {
		if (jJMenuBar == null) {
			jJMenuBar = new JMenuBar();
			jJMenuBar.add(getFileMenu());
			jJMenuBar.add(getEditMenu());
			jJMenuBar.add(getHelpMenu());

		} // ~ if(jJMenuBar == null)
		return jJMenuBar;
	}

	/**
	 * Looks for a server configuration inside a collector jar and asks the user to pick one
	 * native_stderr.log entry from it. If no server.xml sits under a
	 * /config/cells/.../nodes/.../servers/ path, a message is shown and null is returned.
	 * variables.xml entries are parsed into a variables table along the way. The chosen name is
	 * mapped back to its ZipEntry by position. Cancelling the chooser, or finding no stderr log,
	 * returns null.
	 */
	ZipEntry getZipEntryFromCollector(ZipFile zf, String zipFileName) {
		ArrayList<ZipEntry> nativeStderrZipEntryList = new ArrayList<ZipEntry>();
		ArrayList<ZipEntry> serverXMLZipEntryList = new ArrayList<ZipEntry>();
		ArrayList<ZipEntry> variablesXMLZipEntryList = new ArrayList<ZipEntry>();
		ArrayList<String> nameList = new ArrayList<String>();
		String[] nameArray = null;
		String selectedFileName = null;
		Enumeration entries = zf.entries();
		while(entries.hasMoreElements()) {
			ZipEntry ze = (ZipEntry) entries.nextElement();
			String name = ze.getName();
			if(name != null) {
				// A server.xml counts only when its path contains the cell, node and server
				// folders; a variables.xml only needs the cells folder.
				if(name.endsWith("server.xml") && name.contains("/config/cells/") && name.contains("/nodes/") && name.contains("/servers/")) {
					serverXMLZipEntryList.add(ze);
				} else if(name.endsWith("variables.xml") && name.contains("/config/cells/")) {
					variablesXMLZipEntryList.add(ze);
					System.out.println(name);
				}
			}
			// Matched case-insensitively, so "logs/S1/NATIVE_STDERR.LOG" is also taken. The entry
			// and its name are added in the same step, so index i of nameList names entry i of
			// nativeStderrZipEntryList.
			if(name.toLowerCase().endsWith("native_stderr.log")) {
				nativeStderrZipEntryList.add(ze);
				nameList.add(name);
			} 
		}
		if (serverXMLZipEntryList.size() > 0) {
			Hashtable<String, VariableTable> variables = new Hashtable<String, VariableTable>();
			if (variablesXMLZipEntryList.size() > 0) {
				buildVariablesTable(variables, zf, variablesXMLZipEntryList);
			} // ~ if(variablesXMLZipEntryList.size() > 0)
			// The chooser starts on the first log name and returns null when the user cancels.
			if(nativeStderrZipEntryList.size() > 0) {
				nameArray = nameList.toArray(new String[nameList.size()]);
				selectedFileName = (String) JOptionPane.showInputDialog(getJFrame(),
						"Select a native standard error log",
						"native_stderr.log files in " + zipFileName,
						JOptionPane.PLAIN_MESSAGE,
						null, 
						nameArray,
						nameArray[0]);
			}
		} else {
			JOptionPane.showMessageDialog(getJFrame(),
					("Cannot locate any WebSphere Application Server configuration file in " + zipFileName + "\nPlease extract the file to process individual files"));
			return null;
		}
		if (selectedFileName == null) {
			return null;
		}
		// Names are compared exactly as offered, and the first entry with the chosen name is
		// returned.
		for(int i = 0 ; i < nameArray.length ; i++) {
			if (nameArray[i].equals(selectedFileName)) {
				return nativeStderrZipEntryList.get(i);
			}
		} // ~ for(int i = 0 ; i < nameArray.length ; i++)
		return null;
	}

	/**
	 * Reads each variables.xml entry and stores its symbolic names under a scope path built from
	 * the folders above the file. Cell, node and server files get keys such as "/C1", "/C1/N1" and
	 * "/C1/N1/S1". A cluster file is copied to each member server listed in the cluster.xml beside
	 * it, and merged into any table already under that key. Files whose folders match none of
	 * these layouts are skipped.
	 */
	public void buildVariablesTable(Hashtable<String, VariableTable> variables, ZipFile zf, ArrayList<ZipEntry> zeVariable) {
		for(ZipEntry ze : zeVariable) {
			String name = ze.getName();
			// For "cfg/cells/C1/nodes/N1/servers/S1/variables.xml" the parts are [cfg, cells, C1,
			// nodes, N1, servers, S1, variables.xml]; parent is S1 and gparent is "servers".
			String[] paths = name.split("/");
			System.out.println("Building path table for variables.xml:" + name);
			String parent = null;
			if(paths.length > 1)
				parent = paths[paths.length - 2];
			String gparent = null;
			if(paths.length > 2)
				gparent = paths[paths.length - 3];
			if(gparent.equals("cells")) {
				VariableTable vtable = createVariableTable(ze, zf, parent);
				variables.put("/" + parent, vtable);
				System.out.println("cell path:" + "/" + parent);
			} else if(gparent.equals("nodes")) {
				// paths[length - 5] must be "cells" so that the node sits directly under a cell.
				// In "cfg/cells/C1/nodes/N1/variables.xml" index 2 is "cells", which gives the key
				// "/C1/N1".
				if (paths.length > 4 && paths[paths.length - 5].equals("cells")) {
					String cellName = paths[paths.length - 4];
					System.out.println("node path:" + "/" + cellName + "/" + parent);
					variables.put("/" + cellName + "/" + parent, createVariableTable(ze, zf, parent));
				}
			} else if(gparent.equals("servers")) {
				// Both the nodes folder (length - 5) and the cells folder (length - 7) are
				// checked, so only server folders nested as cell/node/server are accepted.
				if (paths.length > 6 && paths[paths.length - 5].equals("nodes")) {
					String nodeName = paths[paths.length - 4];
					if (paths[paths.length - 7].equals("cells")) {
						String cellName = paths[paths.length - 6];
						String path = "/" + cellName + "/" + nodeName + "/" + parent; 
						System.out.println("appserver path:" + path);
						variables.put(path, createVariableTable(ze, zf, parent));
					}
				}
			} else if(gparent.equals("clusters")) {
				if (paths.length > 4 && paths[paths.length - 5].equals("cells")) {
					String cellName = paths[paths.length - 4];
					// cluster.xml is looked up in the same folder as the cluster's variables.xml.
					String clusterxmlFilePath = getClusterXMLFilePath(name, zf);
					System.out.println("cluster cell:" + cellName + " cluster.xml in " + clusterxmlFilePath);
					ZipEntry zeCluster = zf.getEntry(clusterxmlFilePath);
					if(zeCluster != null) {
						String[] nodeAppServerPath = getServerPathsInCluster(zeCluster, zf);
						for(int i = 0 ; nodeAppServerPath != null && i < nodeAppServerPath.length ; i++) {
							// Member paths arrive as "/node/server", so the key is "/" + "/" +
							// cell followed by that path: "//C1/N1/S1" for cell C1, node N1 and
							// server S1.
							String newPath = "/" + "/" + cellName + nodeAppServerPath[i];
							System.out.println("\tfullpath=" + newPath);
							VariableTable vt = variables.get(newPath);
							// A new key gets its own table. An existing key receives the cluster
							// values through putAll, so cluster entries overwrite same-named
							// entries already stored there.
							if(vt == null) {
								variables.put(newPath, createVariableTable(ze, zf, parent));
								continue;
							} else {
								VariableTable t = createVariableTable(ze, zf, parent);
								if(t != null) {
									vt.vHashtable.putAll(t.vHashtable);
								} // ~ if(t != null)
							} // ~ if(vt == null)
						}
					}
				}
			}
		} // end of for(ZipEntry ze : zeVariable)
	}


	private void openFile(List<File> files){
		int size = files.size();
		for(int i = 0 ; i < size ; i++){
			detectFileType(files.get(i));
		}

	}
	/**
	 * Opens one file by type. A .jar is treated as a collector archive, and the native_stderr.log
	 * chosen from it is detected again from its own stream; any other file is detected directly.
	 * Parsing then runs on a SwingWorker. A missing file shows an error that names it.
	 */
	void openFile(File file) {
		if (file != null && file.exists()) {
			int type = detectFileType(file);
			ZipEntry ze = null;
			ZipFile zf = null;
			InputStream is = null;
			if (type == 3) {
				try {
					zf = new ZipFile(file);
				} catch (ZipException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				// zf can still be null here when the archive failed to open; the helper is called
				// regardless.
				ze = getZipEntryFromCollector(zf, file.getName());
				if (ze == null) {
					JOptionPane.showMessageDialog(getJFrame(),
							"Cannot locate the file");
					return;
				}
				try {
					is = zf.getInputStream(ze);
				} catch (IOException e) {
					e.printStackTrace();
				}
				if (is == null) {
					JOptionPane.showMessageDialog(getJFrame(),
							"Cannot locate the file");
					return;
				}
				// Detection reads and closes this stream. The parse methods reopen the entry from
				// zf and ze, so the closed stream is not read again.
				type = detectFileType(is);
			} else {
				// For a plain file the stream is opened after detection, because
				// detectFileType(File) read and closed its own stream.
				try {
					is = new FileInputStream(file);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}
			final int fileType = type;
			final InputStream fis = is;
			final ZipFile zipFile = zf;
			final ZipEntry zipEntry = ze;
			SwingWorker<Void, Void> worker = new SwingWorker<Void, Void>() {
				@Override
				protected Void doInBackground() throws Exception {
					// Type 0 is parsed as a javacore and type 2 as a WAS trace. Type 1, -1 and any
					// other value fall through to the verbose class parser.
					switch (fileType) {
					case 0:
						processJavacore(file, fis, zipFile, zipEntry);
						break;
					case 2:
						processWAS(file, fis, zipFile, zipEntry);
						break;
					default:
						processVerboseClass(file, fis, zipFile, zipEntry);
						break;
					} // ~ switch
					return null;
				}
			};
			worker.execute();

		} else {
			String name;
			if(file == null){
				name = "the file";
			}
			else{
				name = file.getAbsolutePath();
			}

			JOptionPane.showMessageDialog(
					getJFrame(), "Cannot find " + name,
					"File not found", 
					JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Let the user choose one or more trace files and open them
	 */
	private void openAnyFile() {
		// Every file picked in one dialog goes to openFile(File[]) together, as one trace set.
		fc.setMultiSelectionEnabled(true);
		fc.setDialogTitle("Open Channel Framework Trace");
		int returnVal = fc.showOpenDialog(getJFrame());
		if(returnVal == JFileChooser.APPROVE_OPTION){
			File[] file = fc.getSelectedFiles();
			openFile(file);
		}
	}

	/**
	 * Open, Close Files, Close All Files and Exit are the items placed on this menu. Open shares
	 * openAnyFile with the toolbar's open button.
	 */
	private JMenu getFileMenu() {
		if (fileMenu == null) {
			fileMenu = new JMenu();
			fileMenu.setText("File");
			JMenuItem mntmOpenJavacore = new JMenuItem("Open Channel Framework Trace");
			mntmOpenJavacore.setAccelerator(KeyStroke.getKeyStroke(
					KeyEvent.VK_O, KeyEvent.CTRL_MASK));
			mntmOpenJavacore.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					openAnyFile();
				};
			});
			mntmOpenJavacore.setIcon(new ImageIcon(getClass().getResource(
					"/open.gif")));
			fileMenu.add(mntmOpenJavacore);
			JMenuItem CreateMenuItem = new JMenuItem("Create Key/Trust Store");
			CreateMenuItem.setMnemonic('c');
			CreateMenuItem.setIcon(new ImageIcon(getClass().getResource("/newkeystore.gif")));
			CreateMenuItem.addActionListener(new java.awt.event.ActionListener(){
				public void actionPerformed(java.awt.event.ActionEvent e){
					createKeyStoreDialog();
				}
			});
			CreateMenuItem.setAccelerator(KeyStroke.getKeyStroke(
					KeyEvent.VK_C, KeyEvent.CTRL_MASK));
			
			JMenuItem mntmCloseAllFiles = new JMenuItem("Close All Files");
			mntmCloseAllFiles.setAccelerator(KeyStroke.getKeyStroke(
					KeyEvent.VK_A, KeyEvent.CTRL_MASK));
			mntmCloseAllFiles.setIcon(new ImageIcon(getClass().getResource("/remove_all.gif")));
			mntmCloseAllFiles.addActionListener(new java.awt.event.ActionListener(){
				public void actionPerformed(java.awt.event.ActionEvent e){
					closeAllFiles();
				}
			});
			JMenuItem mntmCloseSelectedFiles = new JMenuItem("Close Files");
			mntmCloseSelectedFiles.setAccelerator(KeyStroke.getKeyStroke(
					KeyEvent.VK_C, KeyEvent.CTRL_MASK));
			mntmCloseSelectedFiles.setIcon(new ImageIcon(getClass().getResource("/remove.gif")));
			mntmCloseSelectedFiles.addActionListener(new java.awt.event.ActionListener(){
				public void actionPerformed(java.awt.event.ActionEvent e){
					closeSelectedFiles();
				}
			});
			fileMenu.add(mntmCloseSelectedFiles);
			fileMenu.add(mntmCloseAllFiles);
			
			JSeparator separator = new JSeparator();
			fileMenu.add(separator);
			fileMenu.add(getExitMenuItem());
		} // ~ if(fileMenu == null)
		return fileMenu;
	}

	/**
	 * Empties the trace set model and the connection and entry models, then refreshes all three
	 * tables. The instanceof checks let it run before any set or connection has been selected.
	 */
	protected void closeAllFiles() {
		TraceSetTableModel model = (TraceSetTableModel) fileTable.getModel();
		model.removeAll();
		model.fireTableDataChanged();
		model.fireTableDataChanged();
		
		TableModel tm = getTableConnection().getModel();
		if(tm instanceof ConnectionTableModel){
			ConnectionTableModel cm = (ConnectionTableModel)tm;
			cm.clear();
			cm.fireTableDataChanged();
		}
		
		TableModel tmm = getTableEntry().getModel();
		if(tmm instanceof EntryTableModel){
			EntryTableModel em = (EntryTableModel)tmm;
			em.clear();
			em.fireTableDataChanged();
		}
		
		fileTable.updateUI();
		getTableConnection().updateUI();
		getTableEntry().updateUI();
	}
	
	protected void closeSelectedFiles() {
		// 1. Close File
		int[] selectedRow = fileTable.getSelectedRows();
		// With no row selected, every table is left as it is.
		if (selectedRow.length==0){
			return;
		}
		TraceSetTableModel model = (TraceSetTableModel) fileTable.getModel();
		// remove the selected rows by model index, highest first so earlier indices stay valid
		int[] modelRows = new int[selectedRow.length];
		for(int i=0;i<selectedRow.length;i++){
		  // The file table has an auto-created row sorter, so view indexes must be converted
		  // before the model is touched. Example: view rows {0, 2} mapping to model rows {3, 1}
		  // sort to {1, 3} and are removed as 3, then 1.
		  modelRows[i] = fileTable.convertRowIndexToModel(selectedRow[i]);
		}
		Arrays.sort(modelRows);
		for(int i=modelRows.length-1;i>=0;i--){
		  model.removeRow(modelRows[i]);
		}
		model.fireTableDataChanged();
		
		// 2. Clear information in Connection Table and Entry Table
		// The tables hold their first, empty model until a set and a connection have been selected.
		if (getTableConnection().getModel() instanceof ConnectionTableModel) {
		ConnectionTableModel cm = (ConnectionTableModel) getTableConnection().getModel();
		cm.clear();
		cm.fireTableDataChanged();
		}
		if (getTableEntry().getModel() instanceof EntryTableModel) {
		EntryTableModel em = (EntryTableModel) getTableEntry().getModel();
		em.clear();
		em.fireTableDataChanged();
		}
		fileTable.updateUI();
		getTableConnection().updateUI();
		getTableEntry().updateUI();
	}	



	/**
	 * Show the File List
	 */
	private void showFileList() {
		// A hidden frame is shown and added to the desktop again; a visible one is only restored
		// if it was iconified.
		if (!getFileListInternalFrame().isVisible()) {
			getFileListInternalFrame().setVisible(true);
			getMainDesktopPane().add(getFileListInternalFrame(), null);
		}
		if (getFileListInternalFrame().isIcon()) {
			try {
				getFileListInternalFrame().setIcon(false);
			} catch (PropertyVetoException e1) {
				e1.printStackTrace();
			}
		}
	}

	/**
	 * Process the was
	 * 
	 * @param file
	 */
	protected void processWAS(File file) {
		// Same steps as the four-argument overload, but the file is read directly and the record
		// is not added to fileListTableModel here. The selection below happens only when
		// getModelIndex already finds the record.
		AnalysisRecord record = parseWAS(file);
		calculateNumberOfDescendants(record.top);
		sortByNumberOfClasses(record.top);
		record.leakSuspectTableModel = new LeakSuspectTableModel(record);
		record.leakSuspects = record.leakSuspectTableModel.analysis();
		int sel = fileListTableModel.getModelIndex(record);
		getFileListInternalFrame();
		if (sel >= 0) {
			sel = fileTable.convertRowIndexToView(sel);
			fileTable.getSelectionModel().setSelectionInterval(sel, sel);
		}
		showFileList();
	}

	/**
	 * Process the was
	 * 
	 * @param file
	 */
	protected void processWAS(File file, InputStream is, ZipFile zf,
			ZipEntry ze) {
		// Like processJavacore, the record is added to fileListTableModel before its row is
		// selected.
		AnalysisRecord record = parseWAS(file, is, zf, ze);
		// Descendant counts must be filled in before sorting, because DescendantComparator orders
		// siblings by those counts.
		calculateNumberOfDescendants(record.top);
		sortByNumberOfClasses(record.top);
		// The leak suspect model is built from the finished tree. analysis() then replaces any
		// leakSuspects the parser set.
		record.leakSuspectTableModel = new LeakSuspectTableModel(record);
		record.leakSuspects = record.leakSuspectTableModel.analysis();
		fileListTableModel.addFile(record);
		int sel = fileListTableModel.getModelIndex(record);
		// Called for its side effect: on first use it creates fileTable, which the index
		// conversion below needs.
		getFileListInternalFrame();
		if (sel >= 0) {
			sel = fileTable.convertRowIndexToView(sel);
			fileTable.getSelectionModel().setSelectionInterval(sel, sel);
		}
		showFileList();
	}

	/**
	 * Process a javacore file
	 * 
	 * @param file
	 */
	protected void processJavacore(File file, InputStream is, ZipFile zf,
			ZipEntry ze) {
		// A null record means the javacore held no class loader data. The user is told, and
		// nothing is added.
		AnalysisRecord record = parseJavacore(file, is, zf, ze);
		if (record == null) {
			JOptionPane
					.showMessageDialog(
							getJFrame(),
							"Cannot find any class information in " + (ze == null ? file.getName() : ze.getName()));
			return;
		}
		calculateNumberOfDescendants(record.top);
		sortByNumberOfClasses(record.top);
		record.leakSuspectTableModel = new LeakSuspectTableModel(record);
		record.leakSuspects = record.leakSuspectTableModel.analysis();
		fileListTableModel.addFile(record);
		int sel = fileListTableModel.getModelIndex(record);
		getFileListInternalFrame();
		if (sel >= 0) {
			sel = fileTable.convertRowIndexToView(sel);
			fileTable.getSelectionModel().setSelectionInterval(sel, sel);
		}
		showFileList();
	}

	/**
	 * Builds a tree frame over the record's top node, with a property table on the right. Records
	 * that carry sortedJarTable show containers, class counts and class names. Other records are
	 * treated as class loader trees: loaders show type, address and their current and total class
	 * counts, and other nodes show name and address. A null record shows an error and returns
	 * null.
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
				// The table is cleared on every selection change, so deselecting leaves it empty.
				propertyTableModel.clear();
				
				if (node == null) {
					return;
				}

				if (selecRecord.sortedJarTable != null) {
					// At the root the children are the containers. The first row carries the
					// "Container"/"Containers" title and the rest leave the key blank: 3 children
					// give "Number of Loads" 3, then "Containers" A, "" B, "" C.
					if (node.isRoot()) {
						int count = node.getChildCount();
						String title = "Container";
						if (count > 1) {
							title += "s";
						}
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
						// An inner node is a container, and its children are the classes loaded
						// from it.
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
						// A leaf is a class, and its parent is its container.
						propertyTableModel.add(new Object[]{"Container Name", node.getParent()});
						propertyTableModel.add(new Object[]{"Class Name", node});	
						return;
					}
				}

				String name = getName(node);
				node.getChildCount();
				// A non-null type from getClassLoaderType marks the node as a class loader. Other
				// nodes show name and address, and nothing is shown when the name is empty.
				String type = selecRecord.getClassLoaderType(node);
				if (type != null) {
					propertyTableModel.add(new Object[]{"ClassLoader Name", name});
					propertyTableModel.add(new Object[]{"Type", type});
					propertyTableModel.add(new Object[]{"Address", getAddress(node)});
					propertyTableModel.add(new Object[]{"Number of Classes(Current)", numberFormat.format(node.getChildCount())});				
					// This is the count stored by calculateNumberOfDescendants, which counts every
					// node below the loader, not only its direct classes.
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
	private JButton btnClassLoaderButton;
	private JButton btnLibraryButton;
	
	/**
	 * Builds the file list frame once: a single-selection table over fileListTableModel above a
	 * property table. Selecting a row stores the record in selectedRecord and lists its
	 * properties. Records without sortedJarTable also enable the class loader and library views,
	 * and records with it disable them. Clicks on the property table go to
	 * clickedFilePropertyTable.
	 */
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
					// The listener reads filePropertyTableModel, which is created further down in
					// this method. Selection events arrive only after the frame is shown, and by
					// then the model exists.
					filePropertyTableModel.clear();
					
					int viewRow = fileTable.getSelectedRow();
					if (viewRow >= 0) {
						int modelRow = fileTable.convertRowIndexToModel(viewRow);
						selectedRecord = fileListTableModel.getRecord(modelRow);
						
						if (selectedRecord != null) {
							// Records without sortedJarTable, the javacore kind, list the date
							// string, Java version, loader, class and library counts, and the leak
							// suspects.
							if (selectedRecord.sortedJarTable == null) {
								filePropertyTableModel.add(new Object[]{"File", selectedRecord.absolutePath});
								filePropertyTableModel.add(new Object[]{"Date", selectedRecord.timeString});
								filePropertyTableModel.add(new Object[]{"Java Version", selectedRecord.javaVersion});
								filePropertyTableModel.add(new Object[]{"Number of ClassLoaders", numberFormat.format(selectedRecord.getNumberOfClassLoaders())});
								filePropertyTableModel.add(new Object[]{"Number of Loaded Classes", numberFormat.format(selectedRecord.classes)});
								filePropertyTableModel.add(new Object[]{"Number of Loaded Libraries", numberFormat.format(selectedRecord.libraries)});
								
								// Only the first suspect row carries the label, pluralized when
								// there is more than one suspect; the following rows leave the key
								// blank.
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
								filePropertyTableModel.add(new Object[]{"Date", new Date(selectedRecord.lastModified)});
								filePropertyTableModel.add(new Object[]{"Number of Loaded Classes", numberFormat.format(selectedRecord.classes)});
								filePropertyTableModel.add(new Object[]{"Number of Class Names", numberFormat.format(selectedRecord.sortedJarTable.size())});
								if (selectedRecord.leakSuspects != null) {
									// Each suspect is listed with a " + " prefix, the form that
									// clickedFilePropertyTable looks for.
									filePropertyTableModel.add(new Object[]{"Suspect Classes loaded with multiple Loads", numberFormat.format(selectedRecord.leakSuspects.length)});
									for (int i=0; i<selectedRecord.leakSuspects.length; i++) {
										filePropertyTableModel.add(new Object[]{"", " + " + selectedRecord.leakSuspects[i]});
									}
								}
								else {
									filePropertyTableModel.add(new Object[]{"Suspect Classes with multiple Loads", 0});
								}
							}
						}
					}
				}
			});

	        TableColumnModel tm = fileTable.getColumnModel();
	        // Column 0 is widened, columns 1 to 3 get number rendering and column 5 gets date
	        // rendering; other columns keep the defaults.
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
		    
			// With this sorter in place, every row index taken from the table must go through
			// convertRowIndexToModel or convertRowIndexToView, as the listener and the process
			// methods do.
			setSorter(fileTable);
			
			JScrollPane tableScrollPane = new JScrollPane(fileTable);
			JScrollPane textScrollPane = new JScrollPane();
			
			// Guarded so that the property table and its mouse listener are created only once.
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
						// rowAtPoint gives the view row under the click, which is converted to a
						// model row before its values are read.
						int viewRow = filePropertyTable.rowAtPoint(event.getPoint());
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
			splitPane.setDividerLocation(100);
			fileListInternalFrame.getContentPane().add(splitPane, BorderLayout.CENTER);
		}
		return fileListInternalFrame;
	}
	
	/**
	 * Acts only on continuation rows: an empty key and a String value starting with " + " or " -
	 * ". Header rows and non-String values, such as formatted numbers, are ignored.
	 */
	protected void clickedFilePropertyTable(int modelRow) {
		if (modelRow >= 0) {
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
	 * The toolbar buttons and the menu items are switched together. Buttons that have not been
	 * created are skipped.
	 */
	protected void showMenus(boolean enabled) {
		if (btnClassLoaderButton != null) btnClassLoaderButton.setEnabled(enabled);
		if (btnLibraryButton != null) btnLibraryButton.setEnabled(enabled);
		getMntmClassloaderView().setEnabled(enabled);
		getMntmLibraryView().setEnabled(enabled);
	}

	/**
	 * Installs a fresh TableRowSorter on the table's current model. A model set later needs its
	 * own sorter, since this one keeps the old model.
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

			// Toggling flips the console frame between iconified and restored; the checkbox state
			// itself is not read.
			final JCheckBoxMenuItem consoleCheckBoxMenuItem = new JCheckBoxMenuItem("Show Console");
			consoleCheckBoxMenuItem.setMnemonic('w');
			consoleCheckBoxMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_W, ActionEvent.CTRL_MASK));
			consoleCheckBoxMenuItem.setIcon(new ImageIcon(getClass().getResource("/console.gif")));
			consoleCheckBoxMenuItem.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					try {
						getConsoleInternalFrame().setIcon(!getConsoleInternalFrame().isIcon());
					} catch (PropertyVetoException e1) {
						e1.printStackTrace();
					}
				}
			});
			consoleCheckBoxMenuItem.setSelected(true);
			editMenu.add(consoleCheckBoxMenuItem);
			
			editMenu.add(getClearConsoleMenuItem());
			// Saved at once under "CheckUpdate", the same key the constructor reads to decide
			// whether to check for updates at startup, and written to cfa.xml immediately.
			JCheckBoxMenuItem chckbxmntmAutomaticUpdate = new JCheckBoxMenuItem("Automatic Update");
			chckbxmntmAutomaticUpdate.setIcon(new ImageIcon(getClass().getResource("/Dup16.gif")));
			chckbxmntmAutomaticUpdate.setSelected(prefs.getBoolean("CheckUpdate", true));
			chckbxmntmAutomaticUpdate.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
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

			// Unlike the startup check, this one shows the progress monitor and the up-to-date
			// message.
			JMenuItem mntmCheckForUpdates = new JMenuItem("Check For Updates");
			mntmCheckForUpdates.setIcon(new ImageIcon(getClass().getResource("/Dup16.gif")));
			mntmCheckForUpdates.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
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
	 * Built once from the bundled /en.html. If loading fails, the error is printed and the pane
	 * stays empty.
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
	
	/**
	 * Adds the frame to the desktop and selects it only when it is hidden, and restores it when it
	 * is iconified.
	 */
	private void showLicense() {
		if (!getLicenseInternalFrame().isVisible()) {
			getLicenseInternalFrame().setVisible(true);
			getMainDesktopPane().add(getLicenseInternalFrame(), null);

			try {
				getLicenseInternalFrame().setSelected(true);				
			} catch (PropertyVetoException e) {
				e.printStackTrace();
			}
		}
		if (getLicenseInternalFrame().isIcon()) {
			try {
				getLicenseInternalFrame().setIcon(false);
			} catch (PropertyVetoException e1) {
				e1.printStackTrace();
			}
		}
	}
	
	/**
	 * With the "browser" preference set to "system", the help page opens in the desktop browser
	 * when the platform supports browsing. If the platform does not support it, browsing fails, or
	 * the preference has any other value, the bundled help frame is shown instead.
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
	
	private JMenuItem getExitMenuItem() {

		if (exitMenuItem == null) {
			
			exitMenuItem = new JMenuItem();
			exitMenuItem.setMnemonic('x');
			exitMenuItem.setIcon(new ImageIcon(getClass().getResource("/exit.gif")));
			exitMenuItem.setAccelerator(KeyStroke.getKeyStroke(
            KeyEvent.VK_X, KeyEvent.CTRL_MASK));
			exitMenuItem.setText("Exit");
			exitMenuItem.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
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
			aboutMenuItem.setAccelerator(KeyStroke.getKeyStroke(
            KeyEvent.VK_B, KeyEvent.CTRL_MASK));
			aboutMenuItem.setText("About");
			aboutMenuItem.setIcon(new ImageIcon(getClass().getResource("/ica.gif")));
			aboutMenuItem.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {

					showAbout();
				}
			});
		}
		return aboutMenuItem;
	}

	protected void showAbout() {

		JDialog aboutDialog = getAboutDialog();
		Dimension dialogSize = aboutDialog.getPreferredSize();
		Dimension frameSize = getJFrame().getSize();
		Point location = getJFrame().getLocation();
		aboutDialog.setIconImage(Toolkit.getDefaultToolkit().getImage(getClass().getResource("/ica.gif")));
		// Centers the dialog over the frame: for a 1154-wide frame at x 100 and a 400-wide dialog,
		// x = (1154 - 400) / 2 + 100 = 477.
		aboutDialog.setLocation((frameSize.width - dialogSize.width) / 2 + location.x, (frameSize.height - dialogSize.height)/2+location.y);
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

	private JMenuItem getCutMenuItem() {

		if (cutMenuItem == null) {
			
			cutMenuItem = new JMenuItem();
			cutMenuItem.setMnemonic('o');
			cutMenuItem.setText("Options");
			cutMenuItem.setIcon(new ImageIcon(getClass().getResource("/options.gif")));
			cutMenuItem.setAccelerator(KeyStroke.getKeyStroke(
            KeyEvent.VK_O, KeyEvent.CTRL_MASK));
			cutMenuItem.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					optionsDialog();
				}
			});
		}
		return cutMenuItem;
	}

	/**
	 * Shows the options panel in a resizable 500 by 500 dialog. Only an OK answer calls
	 * saveOptions; Cancel or closing the dialog leaves the preferences unchanged.
	 */
	protected void optionsDialog() {
		
		OptionsPanel panel = new OptionsPanel();
		String msgString1 = "Choose default options";
	    Object[] complexMsg = { msgString1, panel };
	    final JOptionPane optionPane = new JOptionPane();
	    optionPane.setMessage(complexMsg);
	    optionPane.setMessageType(JOptionPane.INFORMATION_MESSAGE);
	    optionPane.setOptionType(JOptionPane.OK_CANCEL_OPTION);
	    JDialog dialog = optionPane.createDialog(getJFrame(), "Options");
	    dialog.setResizable(true);
		dialog.setSize(500,500);
		dialog.setVisible(true);
	    Integer returnValue = (Integer)(optionPane.getValue());
	    if (returnValue != null) {
		    int intValue = returnValue.intValue();
		    if (intValue == JOptionPane.OK_OPTION) {
		    	saveOptions(panel);
		    }
	    }
	}
	
	/**
	 * Writes this preference node alone, not its children, to cfa.xml in the working directory.
	 * Failures are printed and otherwise ignored.
	 */
	public void writePreferenceFile() {
  		try {
			prefs.exportNode(new FileOutputStream("cfa.xml"));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (BackingStoreException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 
	 * This method load the stored options.
	 * 
	 */
    void loadOptions() {

      try {
        // Clearing first means only values present in cfa.xml survive. With no file, each caller's
        // default applies.
        prefs.clear();
      } catch (BackingStoreException e2) {
        e2.printStackTrace();
      }
    	
    	BufferedInputStream is = null;
    	FileInputStream fio = null;
    	try {
        	// A missing file is how a first run is recognised: existsPreferenceFile turns false,
        	// and main shows the license.
        	fio = new FileInputStream("cfa.xml");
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
					// importPreferences stores values in the node named inside the XML, which for
					// files written by writePreferenceFile is this prefs node.
					Preferences.importPreferences(is);
			  } catch (IOException e) {
			    e.printStackTrace();
				} catch (InvalidPreferencesFormatException e) {
					e.printStackTrace();
				}
			}
		}
		return;
	}

	/**
	 * Stores the timeout spinner value under "timeout" and writes the node to cfa.xml. A failure
	 * is shown to the user.
	 */
	private void saveOptions(OptionsPanel panel) {
		prefs.put("timeout", (String)panel.getClientTimeoutSpinner().getValue() );
		try {
			prefs.exportNode(new FileOutputStream("cfa.xml"));
		} catch (Exception e) {
			showException(e);
		}
		return;
	}

	private JMenuItem getOpenTrustStoreMenuItem() {

		if (openTrustStoreMenuItem == null) {
			
			openTrustStoreMenuItem = new JMenuItem();
			openTrustStoreMenuItem.setMnemonic('t');
			openTrustStoreMenuItem.setIcon(new ImageIcon(getClass().getResource("/certstore.gif")));
			openTrustStoreMenuItem.setText("Open Trust Store");
		    openTrustStoreMenuItem.setAccelerator(KeyStroke.getKeyStroke(
		            KeyEvent.VK_T, KeyEvent.CTRL_MASK));

			openTrustStoreMenuItem.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						openTrustStore();
					}
			});
		}
		return openTrustStoreMenuItem;
	}

	/**
	 * Asks for a trust store file, then shows a dialog for its password and type. The dialog's
	 * Open button disposes it and lists the store's certificates in a new frame through
	 * SSLConnection.showCertificates. Any exception from that call is shown with showException.
	 */
	protected void openTrustStore() {

		fc.setDialogTitle("Open a Trust Store");
		int returnVal = fc.showOpenDialog(getJFrame());
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            File file = fc.getSelectedFile();
            OpenKeyStorePanel openKeyStorePanel = new OpenKeyStorePanel("Trust");
            final JinwooCustomDialog cd =
            new JinwooCustomDialog(getJFrame(), openKeyStorePanel, "Open", "Open a Trust Store");
			cd.setVisible(true);
          cd.getActionButton().addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
					  cd.dispose();
					  try {
                      SSLConnection.showCertificates(new ImageIcon(getClass().getResource("/certstore.gif")), getMainDesktopPane(), getJFrame(),
                      file.getAbsolutePath(), openKeyStorePanel.getPasswordField().getPassword(), (String)openKeyStorePanel.getKeyStoreTypeComboBox().getSelectedItem());
                    } catch (Exception e1) {
                      showException(e1);
                    }
					}
			});
        }
	}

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
            KeyEvent.VK_N, KeyEvent.CTRL_MASK));
			connection.setIcon(new ImageIcon(getClass().getResource("/connect.gif")));
			connection.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
				  clientDialog();
				}
			});
		}
		return connection;
	}
	
	/**
	 * Shows /en.html in a 600 by 600 centered dialog with Accept and Decline. Only Accept returns
	 * true; Decline and closing the dialog return false.
	 */
	private boolean licenseDialog() {
		JPanel licensePanel = new JPanel();
		licensePanel.setLayout(new BorderLayout());
		JScrollPane scrollPane = new JScrollPane();
		licensePanel.add(scrollPane, BorderLayout.CENTER);
		JTextPane textPane = new JTextPane();
		textPane.setEditable(false);
		textPane.setContentType("text/html");
		URL helpURL = this.getClass().getResource("/en.html");
		try {
			textPane.setPage(helpURL);
		} catch (IOException e) {
			e.printStackTrace();
		}
		scrollPane.setViewportView(textPane);
		String[] option = { "Accept" , "Decline"};
	    final JOptionPane optionPane = new JOptionPane();
	    optionPane.setMessage(licensePanel);
	    optionPane.setOptions(option);
	    JDialog dialog = optionPane.createDialog(getJFrame(), "License Agreement");
	    dialog.setResizable(true);
	    dialog.setSize(600,600);
	    int x = (this.screenSize.width - dialog.getWidth())/2;
	    int y = (this.screenSize.height - dialog.getHeight())/2;
	    dialog.setLocation(x, y);
		dialog.setVisible(true);
	    String returnValue = (String)(optionPane.getValue());
	    if (returnValue != null) {
		    if (option[0].equals( returnValue)) return true;
	    }
	    return false;
	}

	/**
	 * Shows the client panel and, when Start is pressed, validates it with updateComboBoxes.
	 * Invalid input re-shows the same dialog, and the loop continues until the input passes or the
	 * user picks anything other than Start. A valid panel calls connect once and returns.
	 */
	protected void clientDialog() {

	  ClientConnectPanel clientConnectPanel = new ClientConnectPanel(getJFrame());
		Object[] complexMsg = {"Start SSL Client", clientConnectPanel };
	    JOptionPane optionPane = new JOptionPane();
	    optionPane.setMessage(clientConnectPanel);
		String[] option = { "Start" , "Cancel"};
	    optionPane.setOptions(option);
	    JDialog dialog = optionPane.createDialog(getJFrame(), "Start Client");
	    dialog.setIconImage(new ImageIcon(getClass().getResource("/connect.gif")).getImage());
	    clientConnectPanel.setDialog(dialog);
	    dialog.setResizable(true);
	    dialog.setSize(500,600);
		dialog.setVisible(true);
	    String returnValue = (String)(optionPane.getValue());
	    if (returnValue != null) {
		    // Each pass reads the panel's current selections, so corrections made after an error
		    // are used.
		    while (option[0].equals( returnValue)) {
		    	if (updateComboBoxes(clientConnectPanel)) {
		    		connect(
		    		  (String)clientConnectPanel.getProtocolComboBox().getSelectedItem(),
		    		  (String)clientConnectPanel.getServerComboBox().getSelectedItem(),
		    		  (Integer)clientConnectPanel.getPort().getValue(),
		    		  (String)clientConnectPanel.getKeyAlgComboBox().getSelectedItem(),
		    		  (String)clientConnectPanel.getKeyStoreTypeComboBox().getSelectedItem(),
		    		  (String)clientConnectPanel.getKeyStoreComboBox().getSelectedItem(),
		    		  clientConnectPanel.getKeyStorePasswordField().getPassword(),
		    		  (String)clientConnectPanel.getTrustAlgComboBox().getSelectedItem(),
		    		  (String)clientConnectPanel.getTrustStoreTypeComboBox().getSelectedItem(),
		    		  (String)clientConnectPanel.getTrustStoreComboBox().getSelectedItem(),
		    		  clientConnectPanel.getTrustStorePasswordField().getPassword(),
		    		  clientConnectPanel.getClientAuthCheckBox().isSelected()
		    		);
		    		return;
		    	} else {
				  dialog.setVisible(true);
				  returnValue = (String)(optionPane.getValue());
		    	}
		    }
	    }
	}

	/**
	 * Shows the server panel in a dialog whose only option is Close; the choice is read but not
	 * acted on.
	 */
	protected void serverStatusDialog() {
		ServerPanel serverPanel = new ServerPanel(getJFrame());
		Object[] complexMsg = { "SSL Server", serverPanel };
	    JOptionPane optionPane = new JOptionPane();
	    optionPane.setMessage(complexMsg);	    
		String[] option = { "Close"};
	    optionPane.setOptions(option);
	    JDialog dialog = optionPane.createDialog(getJFrame(), "Options");
	    dialog.setResizable(true);
		dialog.setSize(500,400);
		dialog.setVisible(true);
	    String returnValue = (String)(optionPane.getValue());
	}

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
	 * Lays out the connection form on a grid. Row 0 holds the host label, the host combo (two
	 * columns), the port label and the port spinner. Row 1 holds the trust store label, the store
	 * combo and Browse. Row 2 holds the password label and a field spanning three columns. Row 3
	 * holds Connect and Cancel in columns 2 and 3.
	 */
	private JPanel getConnectionContentPane() {
		if (connectionContentPane == null) {
			GridBagConstraints gridBagConstraints10 = new GridBagConstraints();
			gridBagConstraints10.insets = new Insets(0, 0, 10, 10);
			gridBagConstraints10.gridy = 1;
			gridBagConstraints10.ipadx = 0;
			gridBagConstraints10.ipady = 0;
			gridBagConstraints10.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints10.gridx = 4;
			GridBagConstraints gridBagConstraints9 = new GridBagConstraints();
			gridBagConstraints9.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints9.gridwidth = 3;
			gridBagConstraints9.gridx = 1;
			gridBagConstraints9.gridy = 2;
			gridBagConstraints9.ipadx = 0;
			gridBagConstraints9.weightx = 1.0;
			gridBagConstraints9.insets = new Insets(0, 0, 10, 0);
			GridBagConstraints gridBagConstraints8 = new GridBagConstraints();
			gridBagConstraints8.insets = new Insets(0, 10, 10, 10);
			gridBagConstraints8.gridy = 2;
			gridBagConstraints8.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints8.gridx = 0;
			GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
			gridBagConstraints7.insets = new Insets(0, 0, 10, 10);
			gridBagConstraints7.gridy = 0;
			gridBagConstraints7.ipadx = 0;
			gridBagConstraints7.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints7.gridx = 4;
			GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
			gridBagConstraints6.insets = new Insets(0, 10, 10, 10);
			gridBagConstraints6.gridy = 0;
			gridBagConstraints6.fill = GridBagConstraints.NONE;
			gridBagConstraints6.anchor = GridBagConstraints.EAST;
			gridBagConstraints6.gridx = 3;
			GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
			gridBagConstraints5.insets = new Insets(0, 0, 0, 0);
			gridBagConstraints5.gridx = 3;
			gridBagConstraints5.gridy = 3;
			gridBagConstraints5.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints5.weightx = 0.0;
			gridBagConstraints5.gridwidth = 1;
			GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
			gridBagConstraints4.insets = new Insets(0, 0, 0, 0);
			gridBagConstraints4.gridx = 2;
			gridBagConstraints4.gridy = 3;
			gridBagConstraints4.fill = GridBagConstraints.NONE;
			gridBagConstraints4.ipadx = 0;
			gridBagConstraints4.weightx = 0.0;
			gridBagConstraints4.gridwidth = 1;
			GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
			gridBagConstraints3.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints3.gridwidth = 2;
			gridBagConstraints3.gridx = 1;
			gridBagConstraints3.gridy = 1;
			gridBagConstraints3.ipadx = 0;
			gridBagConstraints3.weightx = 1.0;
			gridBagConstraints3.insets = new Insets(0, 0, 10, 0);
			GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
			gridBagConstraints2.insets = new Insets(0, 10, 10, 0);
			gridBagConstraints2.gridy = 1;
			gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints2.gridx = 0;
			GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.insets = new Insets(0, 10, 10, 0);
			gridBagConstraints1.gridy = 0;
			gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints1.gridx = 0;
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints.gridwidth = 2;
			gridBagConstraints.gridx = 1;
			gridBagConstraints.gridy = 0;
			gridBagConstraints.weightx = 1.0;
			gridBagConstraints.insets = new Insets(0, 0, 10, 0);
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
			connectionContentPane.add(getServerComboBox(), gridBagConstraints);
			connectionContentPane.add(hostLabel, gridBagConstraints1);
			connectionContentPane.add(storeLabel, gridBagConstraints2);
			connectionContentPane.add(getStoreComboBox(), gridBagConstraints3);
			connectionContentPane.add(getConnectButton(), gridBagConstraints4);
			connectionContentPane.add(getCancelButton(), gridBagConstraints5);
			connectionContentPane.add(portLabel, gridBagConstraints6);
			connectionContentPane.add(getPortSpinner(), gridBagConstraints7);
			connectionContentPane.add(passwordLabel, gridBagConstraints8);
			connectionContentPane.add(getStorePasswordField(), gridBagConstraints9);
			connectionContentPane.add(getBrowseButton(), gridBagConstraints10);
		}
		return connectionContentPane;
	}

	private JComboBox getServerComboBox() {
		if (serverComboBox == null) {
			serverComboBox = new JComboBox<>();
			serverComboBox.setEditable(true);
		}
		return serverComboBox;
	}

	private JComboBox getStoreComboBox() {
		if (storeComboBox == null) {
			storeComboBox = new JComboBox<>();
			storeComboBox.setEditable(true);
		}
		return storeComboBox;
	}

	private JButton getConnectButton() {
		if (connectButton == null) {
			connectButton = new JButton();
			connectButton.setText("Connect");
			connectButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// no action is bound to this button
				}
			});
		}
		return connectButton;
	}
	
	/**
	 * Builds an SSLContext from the given key and trust settings and opens an SSLServerSocket on
	 * the port; any failure there is shown and nothing else happens. The socket is handed to a
	 * ServerThread and a ServerInternalFrame that refer to each other. The status tab is filled
	 * in, and the thread is started last.
	 */
	protected void host(String protocol, Integer port, String keyAlg, String keyStoreType, String keyStoreFile, char[] keyStorePassword, String trustAlg,String trustStoreType, String trustStoreFile, char[] trustStorePassword, boolean needClientAuth){
		SSLContext ctx=null;
		SSLServerSocket serversocket = null;
		String address="";
		try{
			ctx=SSLConnection.getSSLContext(protocol, keyAlg,keyStoreType, keyStoreFile, keyStorePassword,trustAlg, trustStoreType,trustStoreFile, trustStorePassword);
			ServerSocketFactory ssf = ctx.getServerSocketFactory();
			serversocket = (SSLServerSocket) ssf.createServerSocket(port);
			
		}catch(Exception e){
			
			showException(e);
			return;
		}
		// If the local host cannot be resolved, the error is shown and address stays empty; the
		// server still starts.
		try {
			address=InetAddress.getLocalHost().toString();
		} catch (UnknownHostException e1) {
			showException(e1);
		} 
		
		String title="Start Server @ Host Name:"+address+" Port:"+port;
		

		serversocket.setNeedClientAuth(needClientAuth);
		ServerThread thread=new ServerThread(serversocket,this);

		ServerInternalFrame f=new ServerInternalFrame(thread,title);
		// Thread and frame are linked before start(), so the running thread already has its frame.
		thread.setFrame(f);
		f.setVisible(true);
		this.mainDesktopPane.add(f);
		// The socket, port, address and protocol are filled in only when the first tab is a
		// ServerStatus.
		Component com=f.getJTabbedPane().getComponentAt(0);
		if (com instanceof ServerStatus){
			ServerStatus serverStatus=(ServerStatus)com;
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
		
		thread.start();
		
	}
	
	/**
	 * With client authentication, the key store parameters go into the context. Without it they
	 * are passed as null, so only the trust settings apply. A failed context is shown, and no
	 * connection is attempted.
	 */
	protected void connect(String protocol, String host, Integer port, String keyAlg, String keyStoreType, String keyStoreFile, char[] keyStorePassword, String trustAlgorithms,String trustStoreType, String trustStoreFile, char[] trustStorePassword, boolean needClientAuth) {
		SSLContext ctx=null;
		if (needClientAuth){
			try{
				ctx=SSLConnection.getSSLContext(protocol, keyAlg,keyStoreType, keyStoreFile, keyStorePassword,trustAlgorithms, trustStoreType,trustStoreFile, trustStorePassword);
			}catch(Exception e){
				
				showException(e);
				return;
			}
		}else{
			try{
				ctx=SSLConnection.getSSLContext(protocol, null,null, null, null,trustAlgorithms, trustStoreType,trustStoreFile, trustStorePassword);
			}catch(Exception e){
				
				showException(e);
				return;
			}
		}	
		
		sslConnection(ctx,host, port, trustStoreFile, trustStorePassword);

	}

	/**
	 * Validates a connect panel and records new entries. A client panel needs a host and a trust
	 * store. A server panel needs a key store, plus a trust store when client authentication is
	 * on. Each failure shows an error and returns false. On success the entered host and store are
	 * added to their combo boxes, so they stay available in that panel.
	 */
	protected boolean updateComboBoxes(ConnectPanel panel) {
		if (panel instanceof ClientConnectPanel){			
			String server=(String)panel.getServerComboBox().getSelectedItem();
			if (server==null ||server.length()==0){
				JOptionPane.showMessageDialog(this.getJFrame(),"Please specify a host name","Host name error",JOptionPane.ERROR_MESSAGE);
				return false;
			}
			
			String trustStore= (String)panel.getTrustStoreComboBox().getSelectedItem();
			if (trustStore==null ||trustStore.length()==0){
				JOptionPane.showMessageDialog(this.getJFrame(),"Please specify a trust store","Trust Store error",JOptionPane.ERROR_MESSAGE);
				return false;
			}else{									
				this.updateServerComboBox(panel);
				this.updateStoreComboBox(panel,panel.getTrustStoreComboBox());
				return true;
			}
		}else{
			if (panel.getClientAuthCheckBox().isSelected()) {
				String trustStore= (String)panel.getTrustStoreComboBox().getSelectedItem();
				if (trustStore==null ||trustStore.length()==0){
					JOptionPane.showMessageDialog(this.getJFrame(),"Please specify a trust store","Trust Store error",JOptionPane.ERROR_MESSAGE);
					return false;
				}
			}
			String keyStore= (String)panel.getKeyStoreComboBox().getSelectedItem();
			if (keyStore==null ||keyStore.length()==0){
				JOptionPane.showMessageDialog(this.getJFrame(),"Please specify a key store","Key Store error",JOptionPane.ERROR_MESSAGE);
				return false;
			}else{
				this.updateStoreComboBox(panel,panel.getKeyStoreComboBox());
				return true;
			}
		}
	}

	/**
	 * Adds the selected host to the combo list unless an equal entry is already there, so repeated
	 * connections to one host list it once.
	 */
	public void updateServerComboBox(ConnectPanel serverPanel){
		String newServer=(String)serverPanel.getServerComboBox().getSelectedItem();
		int count=serverPanel.getServerComboBox().getItemCount();
		for (int i=0;i<count;i++){
			if (newServer.equals(serverPanel.getServerComboBox().getItemAt(i))){
				return;
			}
		}
		serverPanel.getServerComboBox().addItem(newServer);
	}

	/**
	 * Same rule as updateServerComboBox for any store combo: the selected value is added only when
	 * no equal item exists.
	 */
	public void updateStoreComboBox(ConnectPanel serverPanel,JComboBox comboBox){
		String newStore=(String)comboBox.getSelectedItem();
		int count=comboBox.getItemCount();
		for (int i=0;i<count;i++){
			if (newStore.equals(comboBox.getItemAt(i))){
				return;
			}
		}
		comboBox.addItem(newStore);
	}

	/**
	 * Logs the exception and its stack trace at SEVERE and shows its simple class name and message
	 * in a modal error dialog.
	 */
	public void showException(Exception e){
		log.log(Level.SEVERE, "Exception",e);
		JOptionPane.showMessageDialog(this.getJFrame(), e.getClass().getSimpleName()+" : "+e.getMessage(),"Error",JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * Same logging, but the dialog is non-modal and resizable, so the caller continues while it is
	 * shown.
	 */
	public void showException(Exception e,String title){
		log.log(Level.SEVERE, "Exception:"+title,e);
		JOptionPane pane=new JOptionPane();
		pane.setMessage(e.getClass().getSimpleName()+" : "+e.getMessage());
		pane.setMessageType(JOptionPane.ERROR_MESSAGE);
		JDialog dialog=pane.createDialog(this.getJFrame(),title);
		dialog.setResizable(true);
		dialog.setModal(false);
		dialog.setVisible(true);
	}

	/**
	 * Starts a background Task that connects and reports progress through a ProgressMonitor. A
	 * null context selects the connection message, and a non-null one selects the certificate
	 * message. The ProgressHandler feeds the task's property changes to the monitor.
	 */
	protected void sslConnection(SSLContext ctx, String host, Integer port, String trustStoreFile, char[] trustStorePassword) {
		String message=null;
		if(ctx==null)
			message=MESSAGE_CONNECTION;
		else
			message=MESSAGE_CERTIFICATE;				
		ProgressMonitor progressMonitor = new ProgressMonitor(this.getJFrame(),message,"",0,100);
		progressMonitor.setMillisToDecideToPopup(0);
		progressMonitor.setMillisToPopup(0);
		progressMonitor.setProgress(0);
		Task task=new Task(this,ctx,host, port, trustStoreFile, trustStorePassword,progressMonitor);		
		task.addPropertyChangeListener(new ProgressHandler(task,progressMonitor));
		task.execute();		
	}

	public void showSuccessMessage() {
		JOptionPane.showMessageDialog(this.getJFrame(),"Secure connection was successfully established","SSL Connected",JOptionPane.INFORMATION_MESSAGE);	
	}

	/**
	 * A YES answer retries the same host through connectAndTrust; NO does nothing.
	 */
	public void askToTrust(SSLHandshakeException handshakeException, String host, Integer port, String trustStoreFile, char[] trustStorePassword) {
		int answer=JOptionPane.showConfirmDialog(this.getJFrame(),handshakeException.getMessage()+"\nDo you want to trust this server?","Untrusted server",JOptionPane.YES_NO_OPTION);
		if (answer==JOptionPane.YES_OPTION){
			connectAndTrust(host, port, trustStoreFile, trustStorePassword);
		}	
	}
	
	/**
	 * The null context is what marks this retry, and sslConnection picks its message from it.
	 */
	void connectAndTrust(String host, Integer port, String trustStoreFile, char[] trustStorePassword){
		sslConnection(null,host, port, trustStoreFile, trustStorePassword);
	}	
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
			portSpinner.setPreferredSize(new Dimension(41, 25));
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
		// The console frame is added first. The trace set frame holding the main split pane is
		// added next and maximized; a vetoed maximize is ignored, leaving that frame at its set
		// bounds.
		if (mainDesktopPane == null) {
			mainDesktopPane = new JDesktopPane();			
			mainDesktopPane.add(getConsoleInternalFrame(), null);			
			JInternalFrame traceInternalFrame=new JInternalFrame("Trace File Set List");
			traceInternalFrame.setIconifiable(true);
			traceInternalFrame.setResizable(true);
			traceInternalFrame.setMaximizable(true);
			traceInternalFrame.setBounds(0, 0, 462, 339);
			mainDesktopPane.add(traceInternalFrame);
			traceInternalFrame.getContentPane().add(getSplitPaneMain(), BorderLayout.CENTER);
			
			traceInternalFrame.setVisible(true);
			try {
				traceInternalFrame.setMaximum(true);
			} catch (PropertyVetoException e) {
			}			
		}
		return mainDesktopPane;
	}
	private JInternalFrame getHelpInternalFrame() {
		if (helpInternalFrame == null) {
			helpInternalFrame = new JInternalFrame("Help");
			helpInternalFrame.setFrameIcon(new ImageIcon(this.getClass().getResource("/help.gif")));
			helpInternalFrame.setClosable(true);
			helpInternalFrame.setResizable(true);
			helpInternalFrame.setMaximizable(true);
			helpInternalFrame.setIconifiable(true);
			helpInternalFrame.setBounds(85, 96, 981, 525);
			JScrollPane scrollPane=new JScrollPane();
			helpInternalFrame.getContentPane().add(scrollPane, BorderLayout.CENTER);

			final JTextPane textPane=new JTextPane();
			textPane.setEditable(false);				
			 URL helpURL=this.getClass().getResource("/help.html");			 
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
			consoleInternalFrame.setFrameIcon(new ImageIcon(this.getClass().getResource("/console.gif")));
			consoleInternalFrame.setMaximizable(true);
			consoleInternalFrame.setBounds(new Rectangle(12, 694, 1112, 110));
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
			consoleContentPane.add(getConsoleScrollPane(), BorderLayout.CENTER);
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
		if (consoleTextArea == null) {
			consoleTextArea = new JTextArea();
			consoleTextArea.setEditable(false);
		}
		return consoleTextArea;
	}
	
	/**
	 * This method initializes browseButton	
	 * 	
	 * @return javax.swing.JButton	
	 */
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
	 * Puts the chosen file's absolute path into the editable store combo; cancelling leaves the
	 * combo unchanged.
	 */
	protected void browseStoreFile() {
		int returnVal = fc.showOpenDialog(this.getJFrame());
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			File file = fc.getSelectedFile();	
			this.getStoreComboBox().setSelectedItem(file.getAbsolutePath());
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
			serverMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S,
					ActionEvent.CTRL_MASK));
			serverMenuItem.setIcon(new ImageIcon(this.getClass().getResource("/server.gif")));			
			serverMenuItem.setText("Start Server");
			serverMenuItem
					.addActionListener(new java.awt.event.ActionListener() {
						public void actionPerformed(java.awt.event.ActionEvent e) {
							serverDialog();
						}

					});
		}
		return serverMenuItem;
	}

	
	/**
	 * Same loop as clientDialog, for the server panel: invalid input re-shows the dialog, and
	 * valid input starts the server through host.
	 */
	protected void serverDialog() {
		ServerConnectPanel serverPanel=new ServerConnectPanel(this.getJFrame());
		Object[] complexMsg=new Object[2];
		complexMsg[0]="Start SSL Server";
		complexMsg[1]=serverPanel;
		
		JOptionPane pane=new JOptionPane();
		pane.setMessage(serverPanel);
		final String[] option={"Start","Cancel"};
		pane.setOptions(option);
		JDialog dialog=pane.createDialog(this.getJFrame(),"Start Server");
		dialog.setIconImage(new ImageIcon(this.getClass().getResource("/server.gif")).getImage());
		dialog.setResizable(true);
		dialog.setSize(500, 600);
		dialog.setVisible(true);
		String returnValue=(String)pane.getValue();
		
		if (returnValue==null)
			return;
		
		while (option[0].equals(returnValue)){			
			boolean updated=updateComboBoxes(serverPanel);
			if (updated){
				host((String)serverPanel.getProtocolComboBox().getSelectedItem(),(Integer)serverPanel.getPort().getValue(),(String)serverPanel.getKeyAlgComboBox().getSelectedItem(),(String)serverPanel.getKeyStoreTypeComboBox().getSelectedItem(),(String)serverPanel.getKeyStoreComboBox().getSelectedItem(),serverPanel.getKeyStorePasswordField().getPassword(),(String)serverPanel.getTrustAlgComboBox().getSelectedItem(),(String)serverPanel.getTrustStoreTypeComboBox().getSelectedItem(),(String)serverPanel.getTrustStoreComboBox().getSelectedItem(),serverPanel.getTrustStorePasswordField().getPassword(),serverPanel.getClientAuthCheckBox().isSelected());	
				return;
			}else{
				dialog.setVisible(true);
				returnValue=(String)pane.getValue();
			}
		}
	}

	private void debug(String value){
		JOptionPane.showMessageDialog(this.getJFrame(), value,"DEBUG",JOptionPane.INFORMATION_MESSAGE);
	}
	
	/**
	 * The Create button checks the panel with checkParameters. On failure the dialog stays open;
	 * on success it is disposed before createKeyStore runs.
	 */
	protected void createKeyStoreDialog() {
		final KeyStorePanel keyStorePanel=new KeyStorePanel(this.getJFrame());
		final JinwooCustomDialog cd=new JinwooCustomDialog(this.getJFrame(), keyStorePanel, "Create","Create a Key/Trust Store");
		cd.setVisible(true);
		cd.setIconImage(new ImageIcon(this.getClass().getResource("/newkeystore.gif")).getImage());
		cd.getActionButton().addActionListener(
				new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						boolean isOK=keyStorePanel.checkParameters();
						if (isOK){
							cd.dispose();
							createKeyStore((String)keyStorePanel.getFileComboBox().getSelectedItem(),keyStorePanel.getPasswordField().getPassword(),(String)keyStorePanel.getKeyStoreTypeComboBox().getSelectedItem());
						}
					}
				}
		);
	}

	/**
	 * Creates an empty key store of the given type and writes it to fileName, protected by the
	 * password. load(null, password) initialises a new empty store, which store then writes out.
	 * Each failure prints its stack trace and returns without the success message.
	 */
	protected void createKeyStore(String fileName, char[] password,String keyStoreType) {
		File keystoreFile=new File(fileName);
		KeyStore keystore = null;
		FileOutputStream out=null;
		try {
			keystore = KeyStore.getInstance(keyStoreType);
		} catch (KeyStoreException e1) {
			e1.printStackTrace();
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
		
		JOptionPane.showMessageDialog(this.getJFrame(), fileName+" was successfully created","Key/Trust Store",JOptionPane.INFORMATION_MESSAGE);
		
	}

	private boolean checkParameters(final KeyStorePanel keyStorePanel,JDialog dialog) {
		String fileName=(String)keyStorePanel.getFileComboBox().getSelectedItem();
		if (fileName==null){
			JOptionPane.showMessageDialog(dialog,"Please specify a new key store file","Key Store error",JOptionPane.ERROR_MESSAGE);
			return false;
		}
		char[] pw1=keyStorePanel.getPasswordField().getPassword();
		char[] pw2=keyStorePanel.getPassword2Field().getPassword();
		
		boolean passwordConfirmed=Arrays.equals(pw1,pw2);
		if (!passwordConfirmed){
			dialog.setVisible(true);
			JOptionPane.showMessageDialog(dialog,"Passwords do not match","Key Store password error",JOptionPane.ERROR_MESSAGE);
			return false;
		}
		return true;
	}

	/**
	 * Draws the version on the splash screen when one is configured, then creates and shows the
	 * main window. On a first run, when cfa.xml was missing, it asks for the license. Declining
	 * exits the process; accepting writes cfa.xml so the next start skips the dialog.
	 */
	public static void main(String[] args) {
		final SplashScreen splash = SplashScreen.getSplashScreen();
		if (splash != null) {
				Graphics2D g = splash.createGraphics();
				if (g != null) {
					Font font=new Font(g.getFont().getName(), Font.BOLD, 12);
					g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
					g.setFont(font);
					g.setComposite(AlphaComposite.Clear);
					g.setPaintMode();
					g.setColor(new Color(42,42,42));
					// The text is drawn at a fixed point on the splash image, and update() pushes
					// it to the screen.
					g.drawString("Version " + Version.version, 22, 278);
					
					splash.update();
				}
		}
		final Analyzer application = new Analyzer();
		application.getJFrame().setVisible(true);
		if (!application.existsPreferenceFile()){
			boolean accepted=application.licenseDialog();
			if (!accepted){
				JOptionPane.showMessageDialog(application.getJFrame(),"You declined the license agreement. The program will terminate.\n\nPlease promptly return the unused media and documentation to the party from whom it was obtained for a refund of the amount paid.\nIf the program was downloaded, destroy all copies of the program.");
				System.exit(0);
			}else{
				application.writePreferenceFile();
			}
		}
	}

	/**
	 * This method initializes openKeyStoreMenuItem	
	 * 	
	 * @return javax.swing.JMenuItem	
	 */
	private JMenuItem getOpenKeyStoreMenuItem() {
		if (openKeyStoreMenuItem == null) {
			openKeyStoreMenuItem = new JMenuItem("Open Key Store");
			openKeyStoreMenuItem.setMnemonic('k');
			openKeyStoreMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_K,ActionEvent.CTRL_MASK));
			openKeyStoreMenuItem.setIcon(new ImageIcon(this.getClass().getResource("/keystore.gif")));
			openKeyStoreMenuItem
			.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					openKeyStore();
				}

			});
		}
		return openKeyStoreMenuItem;
	}

	/**
	 * Same flow as openTrustStore, for a key store; the keys are listed through
	 * SSLConnection.showKeys.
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

	/**
	 * Shows the look-and-feel choices. On OK, the selected button's action command is applied
	 * through setupUI, saved under "lookNfeel" and written to cfa.xml. The panel is kept between
	 * calls, so the last selection is still set next time. The dialog is returned whatever the
	 * answer.
	 */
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
		lookAndFeelDialog.setResizable(true);
		lookAndFeelDialog.pack();
		lookAndFeelDialog.setVisible(true);

		Integer returnValue = (Integer) optionPane.getValue();
		if (returnValue != null) {
			int intValue = returnValue;
			if (intValue == JOptionPane.OK_OPTION) {
				ButtonModel bm = lookAndFeelPanel.getButtonGroup()
						.getSelection();
				setupUI(bm.getActionCommand());
				prefs.put("lookNfeel", bm.getActionCommand());
				try {
					prefs.exportNode(new FileOutputStream("cfa.xml"));
				} catch (Exception e) {
					showException(e);
				}
				// Both the main frame and the dialog are refreshed so that each uses the new look
				// and feel.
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

	/**
	 * Shows the browser choices and, on OK, stores the selected action command under "browser",
	 * the key showHelp reads, writing cfa.xml at once.
	 */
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

	/**
	 * Opens a tree view for the selected file. With no selection, newTreeViewInternalFrame shows
	 * its error and nothing is added.
	 */
	protected void showTreeView() {
		JInternalFrame frame = newTreeViewInternalFrame(selectedRecord);
		if (frame != null) {
			getMainDesktopPane().add(frame, null);
			frame.moveToFront();
		}
	}

	/**
	 * Adds each record found in one verbose class file to the file list and selects the first. The
	 * trees are sorted by name after being listed, so verbose class trees end up in name order
	 * rather than descendant order. A file with no class load lines shows a message instead.
	 */
	void processVerboseClass(File file, InputStream is, ZipFile zf, ZipEntry ze) {
		ArrayList<AnalysisRecord> recordList = parseVerboseClass(file, is, zf,
				ze);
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
			JOptionPane
					.showMessageDialog(
							getJFrame(),
							new StringBuilder()
									.append("Cannot find any verbose class traces in ")
									.append(ze == null ? file.getName() : ze
											.getName()).toString());
		}
	}

	/**
	 * Splits verbose class output into one AnalysisRecord per run. Each load of the class named by
	 * OBJECT0 or OBJECT1 closes the current record and starts a new one. Every load line adds the
	 * class under a node for its location and appends the location to classJarTable, and addRecord
	 * finishes each record. Any exception stops reading and returns the records completed so far.
	 */
	protected ArrayList<AnalysisRecord> parseVerboseClass(File file,
			InputStream is, ZipFile zf, ZipEntry ze) {
		ArrayList<AnalysisRecord> recordList = new ArrayList<AnalysisRecord>();

		String className, jar;
		int numberOfRecord = 0;
		jar = null;

		// Prefix and separator lengths for both line styles, used as substring offsets below.
		int ol = "[Loaded ".length();
		int il = "class load: ".length();

		int or = " from ".length();
		int ir = " from: ".length();

		long entryCount = 0;
		int from, bracket;
		AnalysisRecord record = null;

		// When a zip entry is given, the stream passed in is replaced by a fresh one from the
		// archive.
		if (null != ze) {
			try {
				is = zf.getInputStream(ze);
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
		BufferedReader br = null;
		try {
			br = new BufferedReader(new InputStreamReader(
					new ProgressMonitorInputStream(getJFrame(),
							new StringBuilder().append("Analyzing ")
									.append(null == ze ? file.getName() : ze
											.getName()).toString(), is)));
			String line;
			// Maps each class to the locations it was loaded from.
			Hashtable<String, String> classJarTable = null;
			while ((line = br.readLine()) != null) {
				// "[Loaded a.B from x.jar]" gives class "a.B" and location "x.jar". A line with "
				// from " but no closing bracket gets "System", and a line without " from " keeps
				// the location from the previous load line.
				if (line.startsWith("[Loaded ")) {
					from = line.indexOf(" from ");
					bracket = line.lastIndexOf(']');
					entryCount++;
					if (from > 0) {
						className = line.substring(ol, from);
						if (bracket > 0)
							jar = line.substring(from + or, bracket);
						else
							jar = "System";
					} else {
						className = line.substring(ol);
					}
				} else if (line.startsWith("class load: ")) {
					// "class load: a.B from: x.jar" gives "a.B" and "x.jar"; without " from: " the
					// location is "System".
					from = line.indexOf(" from: ");
					entryCount++;
					if (from > 0) {
						className = line.substring(il, from);
						jar = line.substring(from + ir);
					} else {
						className = line.substring(il);
						jar = "System";
					}
				} else {// This line is not class load line. Skip!
					continue;
				}

				if (null != className) {
					// Both spellings are checked, so either line style starts a new record.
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
						// The count restarts for the new record.
						entryCount = 0;
						classJarTable = new Hashtable<String, String>();
						record = new AnalysisRecord();
						record.top = new DefaultMutableTreeNode(
								TREE_HEADER_TRACE);
						record.classLoaderTable = new Hashtable<String, DefaultMutableTreeNode>();
					}
					// record the location of each class
					String value = classJarTable.get(className);
					// A repeated class keeps all its locations, separated by spaces: loads from
					// x.jar and y.jar give "x.jar y.jar". addRecord later reports each class whose
					// value holds a space as a suspect.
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
					// One branch per location: classLoaderTable maps the location string to its
					// node, so later classes from the same location join the same branch.
					if (null == node) {
						node = new DefaultMutableTreeNode(jar);
						record.classLoaderTable.put(jar, node);
						record.top.add(node);
					}
					//leaf
					DefaultMutableTreeNode parent = new DefaultMutableTreeNode(
							className);
					node.add(parent);
				}
			}
			//finish up last record.
			if (null != classJarTable) {
				// The last record is finished after the loop, because no further Object load
				// arrives to close it.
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
	 * Finishes one verbose class record. It sets the name, date and path from the file or the zip
	 * entry, numbers the later records, and sorts classJarTable by class name into sortedJarTable.
	 * It then collects the suspects and builds the suspect model. A record with no classes and no
	 * locations returns null, and the caller does not list it.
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
			record.fileName = record.absolutePath = ze.getName();
		}
		// Only records after the first get a suffix: the third record of "trace.log" becomes
		// "trace.log 00002".
		if (numberOfRecord > 0) {
			String fileName = record.fileName;
			record.fileName = new StringBuilder().append(fileName)
					.append(String.format(" %05d", numberOfRecord)).toString();
		}
		// Sort
		ArrayList<Map.Entry<String, String>> sortedJarTable = new ArrayList<Map.Entry<String, String>>(
				classJarTable.entrySet());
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
			// A space at index 1 or later means the class was recorded from more than one
			// location.
			if (1 <= +value.indexOf(' ')) {
				String key = entry.getKey();
				if (null != key) {
					suspectList.add(key);
				}
			}
		}
		if (suspectList.size() > 0) {
			record.leakSuspects = suspectList.toArray(new String[suspectList
					.size()]);
		}
		record.classes = entryCount;
		record.sortedJarTable = sortedJarTable;
		record.suspectTableModel = new SuspectTableModel(
				record);
		return record;
	}

	// Returns 1 for a verbose class trace, 2 for a heap dump, 0 otherwise.
	private int detectFileType(InputStream is) {
		// Reads until the first line that identifies the format, so a javacore, which matches
		// neither check, is read to the end before 0 is returned. The stream is closed in every
		// case, and an exception also returns 0.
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

	private int detectFileType(File file) {
		// A .jar name alone marks a collector archive, without the file being opened. A file that
		// cannot be opened yields -1.
		if (file.getName().toLowerCase().endsWith(".jar")) {
			return 3;
		}
		try {
			return detectFileType(new FileInputStream(file));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return -1;
		}
	}

	/**
	 * Parses a WAS trace into a class loader tree, class-to-source and suspect tables. It accepts
	 * javacore-style loader, loader-selection and class lines; " CompoundClass <  loadClass "
	 * lines naming a class and its loader; class loader blocks that end at a Parent line; and "
	 * CompoundClass 3   class " lines that supply a source for a later loadClass of the same
	 * class. After reading, loader nodes without a parent are attached to the top, and suspects
	 * are derived as for verbose class output.
	 */
	private AnalysisRecord parseWAS		(File f) {
		Hashtable<String, String> classJarTable = new Hashtable<String, String>();

		String line = null;
		AnalysisRecord record = new AnalysisRecord();
		record.classLoaderTable = new Hashtable<String, DefaultMutableTreeNode>();
		TreeSet<String> classNameHashSet = new TreeSet<String> ()	;
		
		record.top = new DefaultMutableTreeNode			("Total [Current] Name (Address) Type");
		record.libraryTop = new DefaultMutableTreeNode	("Total Name (Address)");
		try {
			BufferedReader br = new BufferedReader(new FileReader(f));

			DefaultMutableTreeNode classLoader = null;
			String classLoaderLibraryLine 		= null;
			DefaultMutableTreeNode libraryClassLoader = null;
			
			// when set, the line that ended a class loader block is processed again
			boolean rewind	= false;
			String 	processingClass = null;
			String 	source = null;
			
			while (true) {
				// rewind makes the loop reuse the line that ended a class loader block instead of
				// reading a new one.
				if (!rewind)		line = br.readLine();
				else				rewind = false;
				
				if (line==null) 	break;

				if (line.startsWith("2CLTEXTCLLOADER")) {
					String s[] = line.split("[()\t, ]+");
					if (s!=null) {
						// Five fields, or a seventh field of "*none*", mark a loader without a
						// parent, which goes straight under the top node. The loader is registered
						// under field 4 so that later lines can find it.
						if (s.length == 5 || 
							(s.length >= 7 && s[6].equalsIgnoreCase("*none*"))
						) {
							DefaultMutableTreeNode node = new DefaultMutableTreeNode(new Record(s[4], s[3], s[1]));
							record.top.add(node);
							record.classLoaderTable.put(s[4], node);
						}
						else {
							// Otherwise field 7 names the parent. An unknown parent is created
							// with an empty type and registered, and the new loader is attached
							// under it.
							DefaultMutableTreeNode parentNode = record.classLoaderTable.get(s[7]);
							
							if (parentNode == null) {
								parentNode = new DefaultMutableTreeNode(new Record(s[7], s[6], ""));
								record.classLoaderTable.put		(s[7], parentNode);
							}
							else hasEmptyType(parentNode);

							DefaultMutableTreeNode node = new DefaultMutableTreeNode(new Record(s[4], s[3], s[1]));
							record.classLoaderTable.put		(s[4], node);
							parentNode.add(node);
						}
						
						classNameHashSet.add(s[3]);
					}
				}
				else if (line.startsWith("2CLTEXTCLLOAD")) {
					// Selects the loader named by field 3 as the owner of the class lines that
					// follow; a short line clears the selection.
					String s[] = line.split("[()\t, ]+");
					if (s!=null && s.length >= 4) {
						DefaultMutableTreeNode parentNode = record.classLoaderTable.get(s[3]);
						classLoader = parentNode;
					}
					else {
						classLoader = null;
					}
				}
				else if (line.startsWith("3CLTEXTCLASS")) {
					String s[] = line.split("[()\t, ]+");
					if (s==null || s.length < 3) continue;
					
					DefaultMutableTreeNode node = new DefaultMutableTreeNode(new Record(s[2], s[1], 1));

					if (classLoader != null) {
						classNameHashSet.add(s[1]);
						
						classLoader.add(node);
						record.classes++;
					}
					else {
						// A class line with no current loader ends parsing of the whole file here.
						break;
					}
				}
				else {
					// A loadClass marker at index 0 is treated as absent, since only positions
					// above 0 count.
					int idx = line.indexOf(" CompoundClass <  loadClass ");
					if (idx <= 0) {
						idx = line.indexOf(" class loader: ");
						
						// Reads the lines of a class loader block. A "name@address" line defines
						// the current loader. A "Parent: name@address" line defines its parent,
						// attaches the current loader under it and ends the block. A line starting
						// with "[" also ends the block and is handed back to the main loop through
						// rewind.
						if (idx > 0 &&
								(line.contains(" application class loader: ") ||
 								 line.contains(" module class loader: "))) {
							DefaultMutableTreeNode pClassLoader = null;
							DefaultMutableTreeNode cChildClassLoader = null;
							while ((line = br.readLine())!=null) {
								line = line.trim();
								
								if (line.startsWith("Parent: ")) {
									int pos = line.indexOf('@');
									if (pos > 0) {
										// From "Parent: L@abc[x]" the address is "abc" and the
										// name is "L". Nodes are shared by address, so a loader
										// already seen is reused.
										String address = line.substring(pos+1);
										int pos2 = address.indexOf('[');
										if (pos2>=0) {
											address = address.substring(0, pos2);
										}
										String name 	= line.substring("Parent: ".length(), pos);
										
										pClassLoader = record.classLoaderTable.get(address);

										if (pClassLoader == null) {
											pClassLoader = new DefaultMutableTreeNode(new Record(address, name, ""));
											record.classLoaderTable.put(address, pClassLoader);
											classNameHashSet.add(name);
										}
										if (cChildClassLoader != null) pClassLoader.add(cChildClassLoader);
										break;
									}
								}
								else {
									int pos = line.indexOf('@');
									if (pos > 0) {
										String address = line.substring(pos+1);
										int pos2 = address.indexOf('[');
										if (pos2>=0) {
											address = address.substring(0, pos2);
										}
										String name 	= line.substring(0, pos);
	
										cChildClassLoader =  record.classLoaderTable.get(address);
	
										if (cChildClassLoader == null) {
											cChildClassLoader = new DefaultMutableTreeNode(new Record(address, name, ""));
											record.classLoaderTable.put(address, cChildClassLoader);
											classNameHashSet.add(name);
										}
									}
								}
								
								if (line.startsWith("[")) {
									rewind = true;
									break;
								}
							}
						}
						
						// This kind of line stores its class name and the bracketed text inside
						// field 3 as the source. A later loadClass of that class without its own
						// source uses it; for a field "x[y.jar]" the source is "y.jar".
						idx = line.indexOf(" CompoundClass 3   class ");

						if (idx > 0) {
							String className1 = line.substring(idx + " CompoundClass 3   class ".length());
							if (className1 != null) {
								String s[] = className1.split("[()\t, ]+");
								if (s!=null && s.length >= 4) {
									processingClass = s[0];
									int sPos = s[3].indexOf('[');
									if (sPos > 0) {
										String sName = s[3].substring(sPos+1);
										int 	ePos = sName.indexOf(']');
										if (ePos > 0) sName = sName.substring(0, ePos);
										source = sName;
									}
								}
							}
						}

						continue;
					}
					
					// The text after the marker splits into the class name,
					// "loader=Type@address[...]" and an optional "source=...". For "a.B
					// loader=L@abc[x] source=y.jar" the loader address is "abc", its type name is
					// "L" and the source is "y.jar".
					String className = line.substring(idx + " CompoundClass <  loadClass ".length());
					if (className != null) {
						String s[] = className.split("[()\t, ]+");
						if (s!=null && s.length >= 2 && s[0] != null && s[1] != null) {
							if (s[1].startsWith("loader=")) {
								String cName = s[0];
								int pos1 = s[1].indexOf('@');
								if (pos1 >= 0) {
									String clName = s[1].substring(pos1+1);
									int pos3 = clName.indexOf('[');
									if (pos3 >= 0) {
										clName = clName.substring(0, pos3);
									}
									// Offset 7 skips "loader=".
									String clTypeName = s[1].substring(7, pos1);

									classLoader = record.classLoaderTable.get(clName);
									
									if (classLoader == null) {
										classLoader = new DefaultMutableTreeNode(new Record(clName, clTypeName, ""));
										record.classLoaderTable.put(clName, classLoader);
										classNameHashSet.add(clTypeName);
									}
									// A class already under this loader is not added again, and
									// its source is not recorded again.
									boolean found = false;
									for (int i=0, size=classLoader.getChildCount(); i<size; i++) {
										Object o = classLoader.getChildAt(i);
										if (!(o instanceof DefaultMutableTreeNode)) 		continue;

										Object o2 = ((DefaultMutableTreeNode)o).getUserObject();
										if (!(o2 instanceof Record)) 						continue;
										
										if (((Record)o2).name.equals(s[0])) {
											found = true;
											break;
										}
									}
									if (!found) {
										DefaultMutableTreeNode node = new DefaultMutableTreeNode(new Record("", s[0], 1));
										classLoader.add(node);
										classNameHashSet.add(s[0]);
										record.classes++;
										
										if (s.length >= 3 && s[2].startsWith("source=")) {
											String sourceName = s[2].substring("source=".length());
											
											String content = classJarTable.get(cName);
											if (content == null) {
												classJarTable.put(cName, sourceName);
											}
											else {
												classJarTable.put(cName, content + " " + sourceName);
											}
										}
										else if (processingClass != null && processingClass.equals(cName) && source != null) {
											// The stored source is used once and then cleared.
											String content = classJarTable.get(cName);
											if (content == null) {
												classJarTable.put(cName, source);
											}
											else {
												classJarTable.put(cName, content + " " + source);
											}

											processingClass = null;
											source 			= null;
										}
									}
								}
							}
						}
					}
				}
			}
			br.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// classNames is a sorted array, which processClassName needs for its binary searches.
		record.classNames = classNameHashSet.toArray(new String[classNameHashSet.size()]);
		classNameHashSet.clear();
		classNameHashSet = null;
		
		processClassName(record);

		// Loaders created only as parents, or from loadClass lines, have no parent yet and are
		// attached to the top here.
		for (DefaultMutableTreeNode dm : record.classLoaderTable.values()) {
			if (dm.getParent() == null) {
				record.top.add(dm);
			}
		}
		
		ArrayList<Map.Entry<String, String>> sortedJarTable = new ArrayList<Map.Entry<String, String>>(classJarTable.entrySet());
		Collections.sort(sortedJarTable, new Comparator<Map.Entry<String, String>>() {
			@Override
			public int compare(Map.Entry<String, String> o1, Map.Entry<String, String> o2) {
				return o1.getKey().compareTo(o2.getKey());
			}
			
		});
		record.classJarTable = classJarTable;

		ArrayList<String> suspectList = new ArrayList<String>();

		for (Map.Entry<String, String> e : sortedJarTable) {
			String value = e.getValue();
			if (value.indexOf(' ') > 0) {
				String key = e.getKey();
				if (key != null) suspectList.add(key);
			}
		}
		
		if (suspectList.size() > 0) record.leakSuspects = suspectList.toArray(new String[suspectList.size()]);
		
		record.sortedJarTable 		= sortedJarTable;
		record.suspectTableModel 	= new SuspectTableModel(record);
		
		return record;
	}
	/**
	 * Parses a javacore in two passes over one stream. The first pass reads header lines for the
	 * time and Java version and stops at the class loader summary line. The second builds the
	 * loader tree, the per-loader class lists and the library tree. It returns null when no loader
	 * or class name was found, so the caller reports that the file has no class information.
	 */
	private AnalysisRecord parseJavacore(File file, InputStream is, ZipFile zipFile, ZipEntry zipEntry) {
		String line;
		AnalysisRecord record = new AnalysisRecord();
		
		if (zipEntry == null) {
			record.fileName 	= file.getName();
			record.lastModified = file.lastModified();
			record.absolutePath = file.getAbsolutePath();
		}
		else {

			try {
				is = zipFile.getInputStream(zipEntry);
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			record.lastModified = zipEntry.getTime();
			record.absolutePath = zipEntry.getName();
			record.fileName 	= zipEntry.getName();
		}
		
		record.classLoaderTable = new Hashtable<String, DefaultMutableTreeNode>();
		TreeSet<String> 	classNameHashSet = new TreeSet<String> ()	;
		
		record.top = new DefaultMutableTreeNode			("Total [Current] Name (Address) Type");
		record.libraryTop = new DefaultMutableTreeNode	("Total Name (Address)");
		try {
			BufferedReader br = new BufferedReader(new InputStreamReader(
					new ProgressMonitorInputStream(
							getJFrame(),
							"Analyzing " + ((zipEntry != null ? zipEntry.getName() : file.getName())), 
							is)));

			while ((line = br.readLine()) != null) {
				// '<' and '>' become spaces. timeString is the text after the first colon, or,
				// when there is no colon, the whole text after the signature.
				if (line.startsWith("1TIDATETIME")) {
					line = line.replace('<', ' ');
					line = line.replace('>', ' ');

					int pos = line.indexOf(':');
					if (pos > 0) {
						record.timeString = line.substring(pos+1).trim();
					}
					else {
						record.timeString = line.substring("1TIDATETIME".length()).trim();
					}
					
					int ix = line.indexOf(":");
					Date dt = null;
					if (ix != -1) {
						try {
							// A time that does not parse leaves timeStamp unchanged; only
							// timeString is set.
							dt = formatter.parse(line.substring(1+ix).trim());
						}
						catch (ParseException e) {
						}
						if (dt != null) record.timeStamp = dt.getTime();
					}
				}
				else if (line.startsWith("1CIJAVAVERSION")) {
					record.javaVersion = line.substring("1CIJAVAVERSION".length()).trim();
				}
				
				// The loop stops at the summary header, leaving everything after it for the second
				// loop.
				if (line.startsWith("1CLTEXTCLLOS") && line.contains("Classloader summaries")) {
					break;
				}
			}

			DefaultMutableTreeNode classLoader = null;
			String classLoaderLibraryLine 		= null;
			DefaultMutableTreeNode libraryClassLoader = null;

			while ((line = br.readLine()) != null) {
				if (line.startsWith("1CLTEXTCLLSS")) {
					String s[] = line.split("[()\t, =]+");
					
					int length = s.length;
					
					// types gets one slot per field after the first, but is filled only from field
					// 3 onward, every second field: for fields [f0, f1, f2, f3, f4] it holds only
					// f3.
					int numberOfType = length - 1;
					
					if (numberOfType > 0) {
						record.types = new String[numberOfType];
						for (int i=3, t=0; i<s.length; t++, i+=2) {
							record.types[t] = s[i];
						}
					}
				}
				else if (line.startsWith("2CLTEXTCLLOADER")) {
					// Same loader rules as in parseWAS: a parentless loader goes under the top
					// node, and any other loader goes under the parent named in field 7.
					String s[] = line.split("[()\t, ]+");
					if (s!=null) {
						if (s.length == 5 || 
							(s.length >= 7 && s[6].equalsIgnoreCase("*none*"))
						) {
							DefaultMutableTreeNode node = new DefaultMutableTreeNode(new Record(s[4], s[3], s[1]));
							record.top.add(node);
							record.classLoaderTable.put(s[4], node);
						}
						else {
							DefaultMutableTreeNode parentNode = record.classLoaderTable.get(s[7]);
							
							if (parentNode == null) {
								parentNode = new DefaultMutableTreeNode(new Record(s[7], s[6], ""));
								record.classLoaderTable.put		(s[7], parentNode);
							}
							else hasEmptyType(parentNode);

							DefaultMutableTreeNode node = new DefaultMutableTreeNode(new Record(s[4], s[3], s[1]));
							record.classLoaderTable.put		(s[4], node);
							parentNode.add(node);
						}
						
						classNameHashSet.add(s[3]);
					}
				}
				else if (line.startsWith("2CLTEXTCLLOAD")) {
					String s[] = line.split("[()\t, ]+");
					if (s!=null && s.length >= 4) {
						DefaultMutableTreeNode parentNode = record.classLoaderTable.get(s[3]);
						classLoader = parentNode;
					}
					else {
						classLoader = null;
					}
				}
				else if (line.startsWith("3CLTEXTCLASS")) {
					String s[] = line.split("[()\t, ]+");
					if (s==null || s.length < 3) continue;
					
					DefaultMutableTreeNode node = new DefaultMutableTreeNode(new Record(s[2], s[1], 1));

					if (classLoader != null) {
						classNameHashSet.add(s[1]);
						
						classLoader.add(node);
						record.classes++;
					}
					else {
						// A class line outside any known loader ends the second pass.
						break;
					}
				}
				else if (line.startsWith("2CLTEXTCLLIB")) {
					// Stores the library header. Its loader node is created only when the first
					// library line follows, so loaders without libraries never appear in the
					// library tree.
					classLoaderLibraryLine 		= line;
					libraryClassLoader 			= null;
				}
				else if (line.startsWith("3CLTEXTLIB")) {
					if (classLoaderLibraryLine != null) {
						if (libraryClassLoader == null) {
							String s[] = classLoaderLibraryLine.split("[()\t, ]+");
							if (s!=null && s.length >= 4) {
								libraryClassLoader =  new DefaultMutableTreeNode(new Record(s[3], s[2], 0));
								record.libraryTop.add(libraryClassLoader);
							}
						}
					}
					if (libraryClassLoader != null) {
						// The rest of the line after the signature, trimmed, is the library name.
						// Each library adds a leaf and raises both the loader's descendant count
						// and the record's library total.
						String libraryName = line.substring("3CLTEXTLIB".length());
						if (libraryName != null) {
							libraryName = libraryName.trim();
							libraryClassLoader.add(new DefaultMutableTreeNode(new Record(null, libraryName, 2)));
							increaseDescendant(libraryClassLoader);
							record.libraries ++;
						}
					}
				}
			}
			
			br.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// No class or loader names means the file held no class loader section.
		if (classNameHashSet.size() == 0) {
			return null;
		}

		record.classNames = classNameHashSet.toArray(new String[classNameHashSet.size()]);
		classNameHashSet.clear();
		classNameHashSet = null;
		
		processClassName(record);

		return record;
		
	}
	
	/**
	 * Returns the Record's empty flag, or false for nodes without a Record.
	 */
	private boolean hasEmptyType(DefaultMutableTreeNode node) {
		Object o = node.getUserObject();
		if (o instanceof Record) {
			return ((Record) o).empty;
		}
		return false;
	}
	
	/**
	 * Nodes without a Record, such as the header roots, give "".
	 */
	public String getName(DefaultMutableTreeNode node) {
		Object o = node.getUserObject();
		if (o instanceof Record) {
			return ((Record) o).name;
		}
		return "";
	}
	
	/**
	 * Nodes without a Record are left unchanged.
	 */
	public void increaseDescendant(DefaultMutableTreeNode node) {
		Object o = node.getUserObject();
		if (o instanceof Record) {
			((Record) o).numberOfDescendant ++;
		}
	}

	/**
	 * Derives three views of the loader table. classLoaderClasses maps each loader name to the
	 * union of its class names. countList sums class counts per loader name, largest first.
	 * patternList counts loaders that share a name and a class set, most frequent first; a pattern
	 * is the index of the loader name in classNames followed by the indexes of its class names in
	 * sorted order.
	 */
	private void processClassName(final AnalysisRecord record) {
		Hashtable<String, Integer> patternHashtable = new Hashtable<String, Integer>();
		record.classLoaderClasses = new Hashtable<String, TreeSet<String>>();
		
		int pos;

		StringBuilder sb = new StringBuilder();
		TreeSet<String> nameSet = new TreeSet<String> ();
		Hashtable<String, Long> classCount = new Hashtable<String, Long>();
		
		for (DefaultMutableTreeNode node : record.classLoaderTable.values()) {
			String classLoader = getName(node);
			// Loaders sharing a name add up: two loaders named L with 3 and 4 classes give L = 7.
			Long counter = classCount.get(classLoader);
			if (counter == null)			classCount.put(classLoader, (long) node.getChildCount());
			else					classCount.put(classLoader, node.getChildCount() + counter);
			
			if (node.getChildCount() > 0) {
				nameSet.clear();
				
				Enumeration<DefaultMutableTreeNode> e = (Enumeration) node.children();
				while(e.hasMoreElements()) {
					DefaultMutableTreeNode n = e.nextElement();
					Object o = n.getUserObject();
					if (o instanceof Record) {
						nameSet.add(((Record) o).name);
					}
				}
				
				// Loaders sharing a name share one class set, merged with addAll.
				TreeSet<String> classset = record.classLoaderClasses.get(classLoader);
				
				if (classset == null) 		record.classLoaderClasses.put(classLoader, new TreeSet<String> (nameSet));
				else {
					classset.addAll(nameSet);
					record.classLoaderClasses.put(classLoader, classset);
				}
				
				// pattern key: index of the loader name followed by the indexes of its class names
				sb.setLength(0);
				Object o = node.getUserObject();
				if (o instanceof Record) {
					// binarySearch works because classNames is sorted; a name absent from the
					// array gives a negative index, which still forms a key. Example: with
					// classNames [L, a, b], a loader L with classes {a, b} gives the pattern "0 1
					// 2 ", and two such loaders give that pattern a count of 2.
					pos = Arrays.binarySearch(record.classNames, ((Record) o).name);
					sb.append(pos);
					sb.append(" ");
					
					for (String name : nameSet) {
						pos = Arrays.binarySearch(record.classNames, name);
						sb.append(pos);
						sb.append(" ");
					}
					String pattern = sb.toString();
					Integer count = patternHashtable.get(pattern);
					if (count == null) {
						patternHashtable.put(pattern, 1);
					}
					else {
						patternHashtable.put(pattern, 1 + count);
					}
				}
			}
		}
		
		// Most frequent pattern first; countList below is ordered the same way by class count.
		record.patternList 	= new ArrayList<Map.Entry<String, Integer>>(patternHashtable.entrySet());
		Collections.sort	(record.patternList, new Comparator<Map.Entry<?, Integer>> () {
			@Override
			public int compare(Map.Entry<?, Integer> o1, Map.Entry<?, Integer> o2) {
				return o2.getValue().compareTo(o1.getValue());
			}
		});

		record.countList  	= new ArrayList<Map.Entry<String, Long>>   (classCount    .entrySet());
		Collections.sort	(record.countList, new Comparator<Map.Entry<?, Long>> () {
			@Override
			public int compare(Map.Entry<?, Long> o1, Map.Entry<?, Long> o2) {				
				return o2.getValue().compareTo(o1.getValue());
			}
		});

	}

	/**
	 * Runs calculateDescendants on each child of the root separately, so the root itself never
	 * receives a count.
	 */
	private void calculateNumberOfDescendants(DefaultMutableTreeNode top) {
		Enumeration<DefaultMutableTreeNode> e = (Enumeration) top.children();
		while(e.hasMoreElements()) {
			DefaultMutableTreeNode n = e.nextElement();
			calculateDescendants (n, top);
		}
	}

	/**
	 * Walks a subtree in post-order and adds each node, plus the count already stored for it, to
	 * its parent. With all counts starting at 0, take loader P holding loader C (with classes a
	 * and b) and class x. a raises C to 1, b raises C to 2, C raises P to 2 + 0 + 1 = 3, and x
	 * raises P to 0 + 3 + 1 = 4. Nodes directly under top are skipped as children, so counts stop
	 * at the top-level loaders.
	 */
	public void calculateDescendants(DefaultMutableTreeNode rootChild, DefaultMutableTreeNode top) {
		Enumeration<DefaultMutableTreeNode> en = (Enumeration) rootChild.depthFirstEnumeration();
		while(en.hasMoreElements()) {
			DefaultMutableTreeNode n = en.nextElement();

			DefaultMutableTreeNode parentNode = ((DefaultMutableTreeNode)n.getParent());
			if (parentNode == top)		continue;
			
			long p = getNumberOfDescendant(parentNode);
			long n1 = getNumberOfDescendant(n);
			
			int childCount = n.getChildCount();
			
			// A node still at 0 that has children is given its child count, so a node whose
			// children carry no Record still passes a count up.
			if (n1 == 0 && childCount>0) {
				setNumberOfDescendant(n, childCount);				
				n1 = childCount;
			}
			
			setNumberOfDescendant(parentNode, n1 + p + 1);
		}
	}

	/**
	 * Nodes without a Record give "" as their address.
	 */
	public String getAddress(DefaultMutableTreeNode node) {
		Object o = node.getUserObject();
		if (o instanceof Record) {
			return ((Record) o).address;
		}
		return "";
	}

	public long getNumberOfDescendant(DefaultMutableTreeNode node) {
		Object userObject = node.getUserObject();
		if (userObject instanceof Record) {
			return ((Record) userObject).numberOfDescendant;
		} else {
			return 0;
		}
	}

	public void setNumberOfDescendant(DefaultMutableTreeNode node, long value) {
		Object userObject = node.getUserObject();
		if (userObject instanceof Record) {
			((Record) userObject).numberOfDescendant = value;
		}
	}

	/**
	 * Sorts the children of each inner node by descendant count, so both the loader order and the
	 * class order within each loader follow DescendantComparator.
	 */
	private void sortByNumberOfClasses(DefaultMutableTreeNode top) {
		@SuppressWarnings("unchecked")
		Enumeration<DefaultMutableTreeNode> en = (Enumeration) top.depthFirstEnumeration();
		while (en.hasMoreElements()) {
			DefaultMutableTreeNode node = en.nextElement();
			if (!node.isLeaf()) {
				sortChildren(node);
			}
		}
	}

	/**
	 * Same as sortByNumberOfClasses but with NameComparator; it is used for verbose class trees,
	 * whose nodes hold plain strings.
	 */
	private void sortByName(DefaultMutableTreeNode top) {
		@SuppressWarnings("unchecked")
		Enumeration<DefaultMutableTreeNode> en = (Enumeration) top.depthFirstEnumeration();
		while (en.hasMoreElements()) {
			DefaultMutableTreeNode node = en.nextElement();
			if (!node.isLeaf()) {
				@SuppressWarnings("unchecked")
				ArrayList<DefaultMutableTreeNode> children = Collections.list((Enumeration)node.children());
				Collections.sort(children, childrenNameComparator);
				node.removeAllChildren();
				for (DefaultMutableTreeNode child : children) {
					node.add(child);
				}
			}
		}
	}

	/**
	 * A DefaultMutableTreeNode's child order is changed by sorting a copy and re-adding it.
	 * removeAllChildren comes first, so add never meets a child that is still attached.
	 */
	private void sortChildren(DefaultMutableTreeNode node) {
		@SuppressWarnings("unchecked")
		ArrayList<DefaultMutableTreeNode> children = Collections.list((Enumeration)node.children());
		Collections.sort(children, childrenComparator);
		node.removeAllChildren();
		for (DefaultMutableTreeNode child : children) {
			node.add(child);
		}
	}

	public final DescendantComparator childrenComparator = new DescendantComparator();

	public final NameComparator childrenNameComparator = new NameComparator();

	private JMenuItem mntmLeakSuspectView;

	private JMenuItem mntmClassloaderView;

	private JMenuItem mntmLibraryView;

	private JButton btnLeakButton;

	private JButton btnTreeButton;

	private JButton closeAllButton;

	private JButton closeFile;

	private JButton checkButton;

	static final String LOCAL = " local: ";

	static final String REMOTE = " remote: ";
	/**
	 * Offsets past the " local: " and " remote: " markers, used by getSignatureValue.
	 */
	static final int LOCAL_LENGTH = " local: ".length();
	static final int REMOTE_LENGTH = " remote: ".length();
	/**
	 * Format of the leading timestamp in trace lines, with the brackets as literal characters.
	 * DateFormat.parse reads only the start of a line, so "[stamp] rest" parses and the rest is
	 * ignored. The trace-set code uses this format for every timestamp comparison.
	 */
	static final DateFormat timeStampFormat = new SimpleDateFormat("[M/d/yy HH:mm:ss:SSS z]");

	private JMenuItem getMntmLeakSuspectView() {
		if (mntmLeakSuspectView == null) {
			mntmLeakSuspectView = new JMenuItem("Suspect View");
			mntmLeakSuspectView.setMnemonic('S');
			mntmLeakSuspectView.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, java.awt.Event.CTRL_MASK));
			mntmLeakSuspectView.setIcon(new ImageIcon(getClass().getResource("/leak.gif")));
			mntmLeakSuspectView.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					showLeakSuspect();
				}
			});
		}
		return mntmLeakSuspectView;
	}

	/**
	 * Opens a suspect view for the selected file. With no selection, the builder shows its error
	 * and nothing is added.
	 */
	protected void showLeakSuspect() {
		JInternalFrame frame = newLeakSuspectViewInternalFrame(selectedRecord);
		if (frame != null) {
			getMainDesktopPane().add(frame, null);
			frame.moveToFront();
		}
	}

	/**
	 * Reapplies newFilter on every insert, removal or attribute change, so the rows follow the
	 * search text as it is typed.
	 */
	class SearchListener implements DocumentListener {
		JTextField searchText;
		private TableRowSorter sorter;
		private JCheckBox checkbox;

		public SearchListener(JTextField searchText, TableRowSorter sorter, JCheckBox checkbox) {
			this.searchText = searchText;
			this.sorter = sorter;
			this.checkbox = checkbox;
		}

		public void changedUpdate(DocumentEvent e) {
			Analyzer.this.newFilter(searchText, sorter, checkbox);
		}

		public void insertUpdate(DocumentEvent e) {
			Analyzer.this.newFilter(searchText, sorter, checkbox);
		}

		public void removeUpdate(DocumentEvent e) {
			Analyzer.this.newFilter(searchText, sorter, checkbox);
		}
	}

	/**
	 * Builds the suspect view for the selected record. Records with sortedJarTable show
	 * SuspectTableModel, sorted by column 1 descending, and list a chosen class's locations. Other
	 * records show LeakSuspectTableModel and list a chosen loader's classes. In both cases a
	 * search panel sits under the table, and the property table shows the record's suspects until
	 * a row is selected.
	 */
	private JInternalFrame newLeakSuspectViewInternalFrame(AnalysisRecord selecRecord) {
		if (selecRecord == null) {
			JOptionPane.showMessageDialog(getJFrame(), "Please select a file", "File Selection Error",
					JOptionPane.ERROR_MESSAGE);
			return null;
		}
		JInternalFrame treeViewInternalFrame = new JInternalFrame();
		treeViewInternalFrame.setFrameIcon(new ImageIcon(getClass().getResource("/leak.gif")));
		treeViewInternalFrame.setClosable(true);
		treeViewInternalFrame.setResizable(true);
		treeViewInternalFrame.setMaximizable(true);
		treeViewInternalFrame.setIconifiable(true);
		treeViewInternalFrame.setBounds(85, 96, 980, 525);
		if (selecRecord.sortedJarTable != null) {

			treeViewInternalFrame.setTitle("Suspect View : " + selecRecord.fileName);
			SuspectTableModel suspectModel = selecRecord.suspectTableModel;
			final JTable table = new JTable(suspectModel);
			final PropertyTableModel propertyTableModel = new PropertyTableModel(new String[]{"Property", "Value"});

			table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
				public void valueChanged(ListSelectionEvent event) {
					int viewRow = table.getSelectedRow();
					if (viewRow < 0) {
						// With no row selected, the property table shows the overall suspect list
						// again.
						Analyzer.this.showSuspects(selecRecord, propertyTableModel);
					} else {
						propertyTableModel.clear();
						int modelRow = table.convertRowIndexToModel(viewRow);
						String className = (String) suspectModel.getValueAt(modelRow, 0);
						// Row modelRow of the suspect model is read as entry modelRow of
						// sortedJarTable, so both must list classes in the same order.
						Map.Entry<String, String> entry = selecRecord.sortedJarTable.get(modelRow);
						String value = entry.getValue();
						// The space-joined locations are split apart again: "x.jar y.jar" gives 2
						// loads, listed as " + x.jar" and " + y.jar".
						String[] jars = value.split("[ ]+");
						table.setName(value);
						StringBuilder sb = new StringBuilder();
						propertyTableModel.add(new Object[]{"Class", className});
						if (jars != null) {
							propertyTableModel.add(new Object[]{"Loads", numberFormat.format(jars.length)});
							for (String jarName : jars) {
								propertyTableModel.add(new Object[]{"", " + " + jarName});
							}
						} else {
							propertyTableModel.add(new Object[]{"Container Unknown"});
						}
					}
				}
			});

			TableColumnModel tm = table.getColumnModel();
			for (int i = 0; i < tm.getColumnCount(); i++) {
				TableColumn column = tm.getColumn(i);
				if (i == 0) {
					column.setPreferredWidth(300);
				} else {
					column.setPreferredWidth(50);
					column.setCellRenderer(new NumberCellRenderer());
				}
			}

			// The initial sort puts the highest values of column 1 first; clicking a header
			// changes it.
			final TableRowSorter<TableModel> sorter = new TableRowSorter<TableModel>(table.getModel());
			List<RowSorter.SortKey> sortKeys = new ArrayList<RowSorter.SortKey>();
			sortKeys.add(new RowSorter.SortKey(1, SortOrder.DESCENDING));
			sorter.setSortKeys(sortKeys);
			table.setRowSorter(sorter);

			JScrollPane tableScrollPane = new JScrollPane(table);
			JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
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
			JScrollPane textScrollPane = new JScrollPane(propertyTable);
			splitPane.setRightComponent(textScrollPane);
			splitPane.setOneTouchExpandable(true);

			// The search filters the same sorter, so sorting and filtering combine.
			JPanel searchPanel = getSearchPanel(sorter);
			treeViewInternalFrame.getContentPane().add(searchPanel, BorderLayout.PAGE_END);
			treeViewInternalFrame.getContentPane().add(splitPane, BorderLayout.CENTER);
			treeViewInternalFrame.setVisible(true);
			try {
				treeViewInternalFrame.setSelected(true);
			} catch (PropertyVetoException e) {
				e.printStackTrace();
			}
			treeViewInternalFrame.requestFocus();

			showSuspects(selecRecord, propertyTableModel);
			return treeViewInternalFrame;
		} else {
			treeViewInternalFrame.setTitle("Suspect View : " + selecRecord.fileName);
			LeakSuspectTableModel leakSuspectModel = selecRecord.leakSuspectTableModel;
			final JTable table = new JTable(leakSuspectModel);
			TableColumnModel tm = table.getColumnModel();
			for (int i = 0; i < tm.getColumnCount(); i++) {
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

			JScrollPane tableScrollPane = new JScrollPane(table);
			final PropertyTableModel propertyTableModel = new PropertyTableModel(new String[]{"Property", "Value"});
			JTable propertyTable = new JTable(propertyTableModel);
			JScrollPane textScrollPane = new JScrollPane(propertyTable);

			table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
				public void valueChanged(ListSelectionEvent event) {
					int viewRow = table.getSelectedRow();
					if (viewRow < 0) {
						Analyzer.this.showLeakSuspects(selecRecord, propertyTableModel);
					} else {
						propertyTableModel.clear();
						int modelRow = table.convertRowIndexToModel(viewRow);
						String value = (String) leakSuspectModel.getValueAt(modelRow, 0);
						StringBuilder sb = new StringBuilder();
						// A null class list shows a single "No Loaded Classes" cell.
						String[] classes = leakSuspectModel.getClasses(modelRow);
						if (classes != null) {
							propertyTableModel
									.add(new Object[]{"Total Classes", numberFormat.format(leakSuspectModel.getTotal(modelRow))});
							propertyTableModel.add(new Object[]{"Classes", numberFormat.format(leakSuspectModel.getCount(modelRow))
									+ " per ClassLoader"});
							for (String className : classes) {
								propertyTableModel.add(new Object[]{"", className});
							}
						} else {
							propertyTableModel.add(new Object[]{"No Loaded Classes"});
						}
					}
				}
			});

			JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
			splitPane.setLeftComponent(tableScrollPane);

			splitPane.setRightComponent(textScrollPane);
			splitPane.setOneTouchExpandable(true);

			JPanel searchPanel = getSearchPanel(sorter);
			treeViewInternalFrame.getContentPane().add(searchPanel, BorderLayout.PAGE_END);
			treeViewInternalFrame.getContentPane().add(splitPane, BorderLayout.CENTER);
			treeViewInternalFrame.setVisible(true);
			try {
				treeViewInternalFrame.setSelected(true);
			} catch (PropertyVetoException e) {
				e.printStackTrace();
			}
			treeViewInternalFrame.requestFocus();
			showLeakSuspects(selecRecord, propertyTableModel);
			return treeViewInternalFrame;
		}
	}

	/**
	 * Acts only when the table describes a class (its first key starts with "Class") and the
	 * clicked row is a location row, with a blank key and a value starting with " + " or " - ".
	 */
	protected void clickedPropertyTable(int modelRow, PropertyTableModel propertyTableModel, JTable table,
			AnalysisRecord selecRecord, JTable propertyTable) {
		if (modelRow >= 0) {
			String key = (String) propertyTableModel.getValueAt(modelRow, 0);
			String value = (String) propertyTableModel.getValueAt(modelRow, 1);
			String signature = (String) propertyTableModel.getValueAt(0, 0);
			if (key.length() == 0 && signature.startsWith("Class")) {
				if (value.startsWith(" + ") || value.startsWith(" - ")) {
					displayClassInJar(value, propertyTableModel.getValueAt(0, 1), selecRecord, propertyTableModel, table,
							modelRow, propertyTable);
				}
			}
		}
	}

	/**
	 * Builds a search row for any table sorter. Search, Enter in the text field and Reset all call
	 * newFilter. Reset first clears the text and the regular-expression box, which shows all rows
	 * again.
	 */
	public JPanel getSearchPanel(TableRowSorter<TableModel> sorter) {
		final JButton resetButton = new JButton("Reset");
		final JButton searchButton = new JButton("Search");
		JLabel searchLabel = new JLabel("Search Class");
		final JTextField searchText = new JTextField();
		JPanel searchPanel = new JPanel();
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
				Analyzer.this.newFilter(searchText, sorter, checkbox);
			}
		});
		searchButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Analyzer.this.newFilter(searchText, sorter, checkbox);
			}
		});

		searchText.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Analyzer.this.newFilter(searchText, sorter, checkbox);
			}
		});
		return searchPanel;
	}

	protected void displayClassInJar(String value, Object signatureValue, AnalysisRecord record,
			PropertyTableModel model, JTable table, int modelRow, JTable propertyTable) {
		throw new Error("Unresolved compilation problems: \n\tThe method add(Object[]) is ambiguous for the type PropertyTableModel\n\tThe method add(Object[]) is ambiguous for the type PropertyTableModel\n\tThe method add(Object[]) is ambiguous for the type PropertyTableModel\n");
	}

	// Without the regular expression option, '*' works as a wildcard and case is ignored;
	// an invalid pattern clears the filter.
	private void newFilter(JTextField searchText, TableRowSorter sorter, JCheckBox checkbox) {
		RowFilter<TableModel, Object> rf = null;
		String ignorecase = "(?i)";
		String text = searchText.getText();
		// Without the box, "a*b" becomes "(?i)a.*b". regexFilter looks for a match anywhere in
		// column 0, so "Foo" also finds "com.x.FooBar". With the box checked, the text is used
		// exactly and case counts.
		if (!checkbox.isSelected()) {
			text = text.replace("*", ".*");
		} else {
			ignorecase = "";
		}
		try {
			rf = RowFilter.regexFilter(ignorecase + text, 0);
		} catch (PatternSyntaxException e) {
			// A null filter shows all rows.
			rf = null;
		}
		sorter.setRowFilter(rf);
	}

	/**
	 * Rewrites the property table with the leak suspects, labelling only the first row, or with a
	 * single row saying none were found.
	 */
	protected void showLeakSuspects(AnalysisRecord selecRecord, PropertyTableModel propertyTableModel) {
		propertyTableModel.clear();
		String prop = "ClassLoader Leak Suspect";
		if (selecRecord.leakSuspects != null) {
			if (selecRecord.leakSuspects.length > 1) {
				prop += "s";
			}
			for (int i = 0; i < selecRecord.leakSuspects.length; i++) {
				if (i == 0) {
					propertyTableModel.add(new Object[]{prop, selecRecord.leakSuspects[i]});
				} else {
					propertyTableModel.add(new Object[]{"", selecRecord.leakSuspects[i]});
				}
			}
		} else {
			propertyTableModel.add(new Object[]{"ClassLoader Leak Suspects", "No leak suspects found"});
		}
	}

	/**
	 * Rewrites the property table with the suspect count followed by one unlabelled row per class,
	 * or with a single row saying none were found.
	 */
	protected void showSuspects(AnalysisRecord selecRecord, PropertyTableModel propertyTableModel) {
		propertyTableModel.clear();
		String prop = "Suspect Class";
		if (selecRecord.leakSuspects != null) {
			if (selecRecord.leakSuspects.length > 1) {
				prop += "es";
			}
			propertyTableModel.add(new Object[]{prop, numberFormat.format(selecRecord.leakSuspects.length)});
			for (int i = 0; i < selecRecord.leakSuspects.length; i++) {
				propertyTableModel.add(new Object[]{"", selecRecord.leakSuspects[i]});
			}
		} else {
			propertyTableModel.add(new Object[]{"Class Suspects", "No suspects found"});
		}
	}

	private JMenuItem getMntmClassloaderView() {
		if (mntmClassloaderView == null) {
			mntmClassloaderView = new JMenuItem("ClassLoader View");
			mntmClassloaderView.setMnemonic('C');
			mntmClassloaderView.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, java.awt.Event.CTRL_MASK));
			mntmClassloaderView.setIcon(new ImageIcon(getClass().getResource("/list_type.gif")));
			mntmClassloaderView.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					showClassLoaderView();
				}
			});
		}
		return mntmClassloaderView;
	}

	protected void showClassLoaderView() {
		JInternalFrame frame = newClassLoaderViewInternalFrame(selectedRecord);
		if (frame != null) {
			getMainDesktopPane().add(frame, null);
			frame.moveToFront();
		}
	}

	public JTable getPropertyTable(String[] columnHeader) {
		return new JTable(new PropertyTableModel(columnHeader));
	}

	/**
	 * Lists each loader name with its counts. Selecting one shows its loaded-class count from
	 * column 1 and the distinct class names from classLoaderClasses, which is keyed by the name in
	 * column 0.
	 */
	private JInternalFrame newClassLoaderViewInternalFrame(final AnalysisRecord selectedRecord) {
		if (selectedRecord == null) {
			JOptionPane.showMessageDialog(getJFrame(), "Please select a file", "File Selection Error", JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$ //$NON-NLS-2$
			return null;
		}
		JInternalFrame treeViewInternalFrame = new JInternalFrame("ClassLoader View : " + selectedRecord.fileName); //$NON-NLS-1$
		treeViewInternalFrame.setFrameIcon(new ImageIcon(getClass().getResource("/list_type.gif"))); //$NON-NLS-1$
		treeViewInternalFrame.setClosable(true);
		treeViewInternalFrame.setResizable(true);
		treeViewInternalFrame.setMaximizable(true);
		treeViewInternalFrame.setIconifiable(true);
		treeViewInternalFrame.setBounds(85, 96, 980, 525);
		final ClassLoaderTableModel classLoaderModel = new ClassLoaderTableModel(selectedRecord);
		final JTable table = new JTable(classLoaderModel);
		final TableColumnModel tm = table.getColumnModel();

		for (int i = 0; i < tm.getColumnCount(); ++i) {
			final TableColumn column = tm.getColumn(i);

			if (i == 0) { // classloader name
				column.setPreferredWidth(300);
			} else {
				column.setPreferredWidth(50);
				column.setCellRenderer(new NumberCellRenderer());
			}
		}
		setSorter(table);
		JScrollPane tableScrollPane = new JScrollPane(table);
		final PropertyTableModel propertyTableModel = new PropertyTableModel(new String[] { "Property", "Value" }); //$NON-NLS-1$ //$NON-NLS-2$
		final JTable propertyTable = new JTable(propertyTableModel);
		JScrollPane textScrollPane = new JScrollPane(propertyTable);

		table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(final ListSelectionEvent event) {
				propertyTableModel.clear();

				int viewRow = table.getSelectedRow();

				if (viewRow >= 0) {
					int modelRow = table.convertRowIndexToModel(viewRow);
					String value = (String) classLoaderModel.getValueAt(modelRow, 0);

					if (value != null) {
						// Loader names with no children never entered classLoaderClasses, so they
						// show "No Loaded Classes".
						TreeSet<String> classes = selectedRecord.classLoaderClasses.get(value);

						if (classes != null) {
							propertyTableModel.add(new Object[] { "Loaded Classes", numberFormat.format(classLoaderModel.getValueAt(modelRow, 1)) }); //$NON-NLS-1$
							propertyTableModel.add(new Object[] { "Class Names", numberFormat.format(classes.size()) }); //$NON-NLS-1$

							for (String c : classes) {
								propertyTableModel.add(new Object[] { "", c }); //$NON-NLS-1$
							}
						} else {
							propertyTableModel.add(new Object[] { "No Loaded Classes" }); //$NON-NLS-1$
						}
					} else {
						propertyTableModel.add(new Object[] { "No Loaded Classes" }); //$NON-NLS-1$
					}
				}
			}
		});
		JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, tableScrollPane, textScrollPane);
		treeViewInternalFrame.getContentPane().add(splitPane, BorderLayout.CENTER);
		treeViewInternalFrame.setVisible(true);
		try {
			treeViewInternalFrame.setSelected(true);
		} catch (final PropertyVetoException e) {
			e.printStackTrace();
		}
		treeViewInternalFrame.requestFocus();
		return treeViewInternalFrame;
	}

	private JMenuItem getMntmLibraryView() {
		if (mntmLibraryView == null) {
			mntmLibraryView = new JMenuItem("Library View"); //$NON-NLS-1$
			mntmLibraryView.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_L, ActionEvent.CTRL_MASK));
			mntmLibraryView.setIcon(new ImageIcon(getClass().getResource("/list.gif"))); //$NON-NLS-1$
			mntmLibraryView.addActionListener(new ActionListener() {
				public void actionPerformed(final ActionEvent e) {
					showLibraryView();
				}
			});
		}
		return mntmLibraryView;
	}

	protected void showLibraryView() {
		final JInternalFrame frame = newLibraryViewInternalFrame(selectedRecord);
		if (frame != null) {
			getMainDesktopPane().add(frame, null);
			frame.moveToFront();
		}
	}

	/**
	 * Shows libraryTop: the root, one node per loader and one leaf per library. The depth of the
	 * selected node decides what is listed, and the root shows nothing.
	 */
	private JInternalFrame newLibraryViewInternalFrame(final AnalysisRecord selecRecord) {
		if (selecRecord == null) {
			JOptionPane.showMessageDialog(getJFrame(), "Please select a file", "File Selection Error", JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$ //$NON-NLS-2$
			return null;
		}

		JInternalFrame treeViewInternalFrame = new JInternalFrame("Library View : " + selecRecord.fileName); //$NON-NLS-1$
		treeViewInternalFrame.setFrameIcon(new ImageIcon(getClass().getResource("/tree.gif"))); //$NON-NLS-1$
		treeViewInternalFrame.setClosable(true);
		treeViewInternalFrame.setResizable(true);
		treeViewInternalFrame.setMaximizable(true);
		treeViewInternalFrame.setIconifiable(true);
		treeViewInternalFrame.setBounds(85, 96, 980, 525);

		final JTree tree = new JTree(selecRecord.libraryTop);
		final TreeCellRenderer renderer = new TreeCellRenderer(selecRecord);
		tree.setCellRenderer(renderer);
		JScrollPane tableScrollPane = new JScrollPane(tree);
		final JTable propertyTable = getPropertyTable(new String[] { "Property", "Value" }); //$NON-NLS-1$ //$NON-NLS-2$
		tree.addTreeSelectionListener(new TreeSelectionListener() {
			public void valueChanged(final TreeSelectionEvent e) {
				final DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
				((PropertyTableModel) propertyTable.getModel()).clear();
				if (node == null) {
					return;
				}

				final DefaultMutableTreeNode parent = (DefaultMutableTreeNode) node.getParent();
				if (parent == null) {
					return;
				}

				// A node with a grandparent is a library, and its parent is the loader.
				if (parent.getParent() != null) {
					String name = getName(node);
					if (name.length() >= 1) {
						((PropertyTableModel) propertyTable.getModel()).add(new Object[] { "Library Name", name }); //$NON-NLS-1$
					}
					((PropertyTableModel) propertyTable.getModel()).add(new Object[] { "ClassLoader Name", getName(parent) }); //$NON-NLS-1$
				} else {
					// A node directly under the root is a loader.
					String name = getName(node);
					if (name.length() >= 1) {
						((PropertyTableModel) propertyTable.getModel()).add(new Object[] { "ClassLoader Name", name }); //$NON-NLS-1$
					}
					((PropertyTableModel) propertyTable.getModel()).add(new Object[] { "Address", getAddress(node) }); //$NON-NLS-1$
					((PropertyTableModel) propertyTable.getModel()).add(new Object[] { "Libraries", node.getChildCount() }); //$NON-NLS-1$
				}
			}
		});

		JScrollPane propertyTableScrollPane = new JScrollPane(propertyTable);

		JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, tableScrollPane, propertyTableScrollPane);
		splitPane.setOneTouchExpandable(true);
		treeViewInternalFrame.getContentPane().add(splitPane, BorderLayout.CENTER);
		treeViewInternalFrame.setVisible(true);
		try {
			treeViewInternalFrame.setSelected(true);
		} catch (final PropertyVetoException e) {
			e.printStackTrace();
		}
		treeViewInternalFrame.requestFocus();
		return treeViewInternalFrame;
	}

	private JButton getBtnLeakButton() {
		if (btnLeakButton == null) {
			btnLeakButton = new JButton(""); //$NON-NLS-1$
			btnLeakButton.setToolTipText("Suspect View"); //$NON-NLS-1$
			btnLeakButton.setIcon(new ImageIcon(getClass().getResource("/leak.gif"))); //$NON-NLS-1$
			btnLeakButton.addActionListener(new ActionListener() {
				public void actionPerformed(final ActionEvent e) {
					showLeakSuspect();
				}
			});
		}
		return btnLeakButton;
	}

	private JButton getBtnTreeButton() {
		if (btnTreeButton == null) {
			btnTreeButton = new JButton(""); //$NON-NLS-1$
			btnTreeButton.setToolTipText("Tree View"); //$NON-NLS-1$
			btnTreeButton.setIcon(new ImageIcon(getClass().getResource("/tree.gif"))); //$NON-NLS-1$
			btnTreeButton.addActionListener(new ActionListener() {
				public void actionPerformed(final ActionEvent e) {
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
			closeAllButton.setIcon(new ImageIcon(getClass().getResource("/remove_all.gif"))); //$NON-NLS-1$
		}
		return closeAllButton;
	}

	private JButton getCloseFile() {
		if (closeFile == null) {
			closeFile = new JButton(""); //$NON-NLS-1$
			closeFile.setToolTipText("Close File");
			closeFile.setIcon(new ImageIcon(getClass().getResource("/remove.gif"))); //$NON-NLS-1$
			closeFile.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					closeSelectedFiles();
				}
			});
		}
		return closeFile;
	}

	/**
	 * The worker shows the progress monitor and the up-to-date message, like the Help menu item.
	 */
	private JButton getCheckButton() {
		if (checkButton == null) {
			checkButton = new JButton(""); //$NON-NLS-1$
			checkButton.setToolTipText("Check for updates");
			checkButton.setIcon(new ImageIcon(getClass().getResource("/Dup16.gif"))); //$NON-NLS-1$
			checkButton.addActionListener(new ActionListener() {
				public void actionPerformed(final ActionEvent e) {
					final SwingWorker<String[], Void> worker = createCheckUpdateWorker(true, Analyzer.this.getJFrame(), false);
					worker.execute();
				}
			});
			checkButton.setToolTipText("About IBM ClassLoader Analyzer"); //$NON-NLS-1$
		}
		return checkButton;
	}

	/**
	 * Reads a whole verbose class file as one record, without splitting it at Object loads. Lines
	 * are parsed as in parseVerboseClass. It returns null on a read failure or when no load lines
	 * were found; otherwise the record carries its locations, suspects and suspect model.
	 */
	protected AnalysisRecord parseVerboseClassSingle(final File file, InputStream inputStream, final ZipFile zipFile, final ZipEntry zipEntry) {
		final Hashtable<String, String> classJarTable = new Hashtable<String, String>();

		String fileName = null;
		final int loadedPrefixLength = "[Loaded ".length(); //$NON-NLS-1$
		final int classLoadPrefixLength = "class load: ".length(); //$NON-NLS-1$
		final int loadedFromLength = " from ".length(); //$NON-NLS-1$
		final int classLoadFromLength = " from: ".length(); //$NON-NLS-1$
		long classes = 0;

		final AnalysisRecord record = new AnalysisRecord();
		record.top = new DefaultMutableTreeNode(TREE_HEADER_TRACE);
		record.classLoaderTable = new Hashtable<String, DefaultMutableTreeNode>();
		if (zipEntry != null) {
			try {
				inputStream = zipFile.getInputStream(zipEntry);
			} catch (final IOException e) {
				e.printStackTrace();
			}
		}
		try {
			final BufferedReader br = new BufferedReader(new InputStreamReader(new ProgressMonitorInputStream(getJFrame(), "Analyzing " + (zipEntry == null ? file.getName() : zipEntry.getName()), inputStream))); //$NON-NLS-1$
			String className, line;

			while ((line = br.readLine()) != null) {
				// A "[Loaded " line without " from " keeps the location of the previous load line.
				if (line.startsWith("[Loaded ")) { //$NON-NLS-1$
					final int from = line.indexOf(" from "); //$NON-NLS-1$
					final int bracket = line.lastIndexOf(']');
					++classes;

					if (from > 0) {
						className = line.substring(loadedPrefixLength, from);
						if (bracket > 0) {
							fileName = line.substring(from + loadedFromLength, bracket);
						} else {
							fileName = "System"; //$NON-NLS-1$
						}
					} else {
						className = line.substring(loadedPrefixLength);
					}
				} else if (line.startsWith("class load: ")) { //$NON-NLS-1$
					final int from = line.indexOf(" from: "); //$NON-NLS-1$
					++classes;

					if (from > 0) {
						className = line.substring(classLoadPrefixLength, from);
						fileName = line.substring(from + classLoadFromLength);
					} else {
						className = line.substring(classLoadPrefixLength);
						fileName = "System";
					}
				} else {
					continue;
				}

				if (className != null) {
					final String value = classJarTable.get(className);
					if (value == null) {
						classJarTable.put(className, fileName);
					} else {
						classJarTable.put(className, new StringBuilder(value).append(" ").append(fileName).toString());
					}

					// Tree nodes here hold plain strings: the location for branches and the class
					// name for leaves.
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
		} catch (final Exception e) {
			e.printStackTrace();
			return null;
		}

		// Nothing parsed means nothing to list.
		if (classJarTable.size() == 0 && record.classLoaderTable.size() == 0) {
			return null; // No data
		}

		if (zipEntry == null) {
			record.fileName = file.getName();
			record.lastModified = file.lastModified();
			record.absolutePath = file.getAbsolutePath();
		} else {
			record.lastModified = zipEntry.getTime();
			record.fileName = record.absolutePath = zipEntry.getName();
		}

		final ArrayList<Map.Entry<String, String>> sortedJarTable = new ArrayList<Map.Entry<String, String>>(classJarTable.entrySet());
		Collections.sort(sortedJarTable, new Comparator<Map.Entry<String, String>>() {
			public int compare(final Map.Entry<String, String> o1, final Map.Entry<String, String> o2) {
				return o1.getKey().compareTo(o2.getKey());
			}

		});
		record.classJarTable = classJarTable;

		// a class loaded from more than one location is a leak suspect
		final ArrayList<String> suspectList = new ArrayList<String>();
		for (Map.Entry<String, String> entry : sortedJarTable) {
			 final String value = entry.getValue();
			 if (value.indexOf(' ') > 0) {
				 final String key = entry.getKey();
				 if (key != null) {
					 suspectList.add(key);
				 }
			 }
		}
		if (suspectList.size() > 0) {
			record.leakSuspects = suspectList.toArray(new String[suspectList.size()]);
		}
		record.classes = classes;
		record.sortedJarTable = sortedJarTable;
		record.suspectTableModel = new SuspectTableModel(record);
		return record;
	}

    
    /**
     * Same parsing rules as parseWAS(File), but reading from the zip entry when one is given. In
     * this version a class line with no current loader is skipped instead of ending the parse, and
     * a malformed loadClass or source line is skipped with continue.
     */
    private AnalysisRecord parseWAS(File file, InputStream is, ZipFile zf, ZipEntry ze) {
		Hashtable <String, String> classJarTable = new Hashtable <String, String> ();
		AnalysisRecord record = new AnalysisRecord();
		record.classLoaderTable = new Hashtable<String, DefaultMutableTreeNode> ();
		TreeSet <String> classNameHashSet = new TreeSet <String> ();
		BufferedReader br;
		boolean rewind; 
		record.top = new DefaultMutableTreeNode("Total [Current] Name (Address) Type");
		record.libraryTop = new DefaultMutableTreeNode("Total Name (Address)");
    	try {
			// The stream passed in is not used; the entry or the file is opened afresh here.
			br = new BufferedReader(ze != null ? new InputStreamReader(zf.getInputStream(ze)) : new FileReader(file));
			String line = null;
			String bline; 
			DefaultMutableTreeNode classLoader = null, libraryClassLoader = null;
			rewind = false;
			String cpname = null;
			String jar = null;
			// The line that ended a class loader block is processed again when rewind is set.
			while (true) {
				// on rewind the line that ended a class loader block is processed again
				if(!rewind) {
					line = br.readLine();
				} else {
					rewind = false;
				}
				if (line == null) break;
				if (line.startsWith("2CLTEXTCLLOADER")) {
					String node[] = line.split("[()\t, ]+");
					if (node == null) continue;
					// Loader rules as in parseJavacore: five fields, or "*none*" in field 6, make
					// a root loader; otherwise field 7 names the parent.
					if (node.length == 5 || (node.length >= 7 && node[6].equalsIgnoreCase("*none*"))) {
						DefaultMutableTreeNode dn;
						dn =  new DefaultMutableTreeNode(new Record(node[4], node[3], node[1]));
						record.top.add(dn);
						record.classLoaderTable.put(node[4], dn);
					} else {
						DefaultMutableTreeNode parent = record.classLoaderTable.get(node[7]);
						if (parent == null) {
							parent = new DefaultMutableTreeNode(new Record(node[7], node[6],""));
							record.classLoaderTable.put(node[7], parent);
						} else {
							hasEmptyType(parent);
						}
						DefaultMutableTreeNode dn = new DefaultMutableTreeNode(new Record(node[4], node[3], node[1]));
						record.classLoaderTable.put(node[4], dn);
						parent.add(dn);
					}
					classNameHashSet.add(node[3]);
				} else if (line.startsWith("2CLTEXTCLLOAD")) {
					String node[] = line.split("[()\t, ]+");
					if (node == null || node.length < 4) {
						classLoader = null;
						continue;
					}
					classLoader = record.classLoaderTable.get(node[3]);
					
				} else if (line.startsWith("3CLTEXTCLASS")) {
					String node[] = line.split("[()\t, ]+");
					if (node == null || node.length < 3) continue;
					DefaultMutableTreeNode dn =  new DefaultMutableTreeNode(new Record(node[2], node[1], 1));
					if (classLoader != null) {
						classNameHashSet.add(node[1]);
						classLoader.add(dn);
						record.classes++;
					}
				} else {
					int ind;
					int i;
					ind = line.indexOf(" CompoundClass <  loadClass ");
					if (ind > 0) {
						String subLine = line.substring(ind+" CompoundClass <  loadClass ".length());
						if (subLine != null) {
							String node[] = subLine.split("[()\t, ]+");
							if (node == null || node.length < 2) continue;
							// The second field must begin with "loader=" and contain '@', as in
							// "loader=L@abc[x]"; anything else is skipped.
							if (node[0] == null || node[1] == null || !node[1].startsWith("loader=")) continue;
							String className = node[0];
							int atSign = node[1].indexOf('@');
							if (atSign < 0) continue;
							String classLoaderAddress = node[1].substring(atSign+1);
							int firstBracket = classLoaderAddress.indexOf('[');
							if (firstBracket >= 0) classLoaderAddress = classLoaderAddress.substring(0, firstBracket);
							String classLoaderName = node[1].substring(7, atSign);
							classLoader = record.classLoaderTable.get(classLoaderAddress);
							if (classLoader == null) {
								classLoader = new DefaultMutableTreeNode(new Record(classLoaderAddress, classLoaderName, ""));
								record.classLoaderTable.put(classLoaderAddress, classLoader);
								classNameHashSet.add(classLoaderName);
							}
							boolean duplicated = false;
							// A linear search over the loader's children by class name keeps each
							// class once per loader.
							for (i = 0; i < classLoader.getChildCount(); i++) {
								Object o = classLoader.getChildAt(i);
								if (o instanceof DefaultMutableTreeNode) {
									Object uobject = ((DefaultMutableTreeNode) o).getUserObject();
									if (uobject instanceof Record && ((Record)uobject).name.equals(node[0])) {
										duplicated = true;
										break;
									}
								}
							}
							if (!duplicated) {
								DefaultMutableTreeNode dn =  new DefaultMutableTreeNode(new Record("", node[0], 1));
								classLoader.add(dn);
								classNameHashSet.add(node[0]);
								record.classes++;
								// A source on the loadClass line wins. Otherwise the source stored
								// from a matching " CompoundClass 3   class " line is used once
								// and cleared.
								if (node.length >= 3 && node[2].startsWith("source=")) {
									String component = node[2].substring("source=".length());
									String jarT = classJarTable.get(className);
									if (jarT == null) {
										classJarTable.put(className, component);
									} else {
										classJarTable.put(className, jarT + " " + component);
									}
								} else {
									if (cpname != null && cpname.equals(className) && jar != null) {
										String jarT = classJarTable.get(className);
										if (jarT == null) {
											classJarTable.put(className, jar);
										} else {
											classJarTable.put(className, jarT + " " + jar);
										}
										cpname = null;
										jar = null;
									}
								}
							}
						}
					} else {
						int ind0;
						ind0 = line.indexOf(" class loader: ");
						if (ind0 > 0 && (line.contains(" application class loader: ") || 
								line.contains(" module class loader: "))) {
							DefaultMutableTreeNode mclClassLoader = null;
							DefaultMutableTreeNode currentClassLoader = null;
							// Block reading as in parseWAS(File): name@address lines set the
							// current loader, a Parent line links it and ends the block, and a
							// line starting with "[" ends it for reprocessing through rewind.
							while (true) {
								bline = br.readLine();
								if (bline == null) break;
								line = bline.trim();
								if (line.startsWith("Parent: ")) {
									int atSign = line.indexOf('@');
									if (atSign > 0) {
										String classLoaderAddress = line.substring(atSign+1);
										int firstBracket = classLoaderAddress.indexOf('[');
										if (firstBracket >= 0) classLoaderAddress = classLoaderAddress.substring(0, firstBracket);
										// Offset 8 is the length of "Parent: ".
										String classLoaderName = line.substring(8, atSign);
										mclClassLoader = record.classLoaderTable.get(classLoaderAddress);
										if (mclClassLoader == null) {
											mclClassLoader = new DefaultMutableTreeNode(new Record(classLoaderAddress, classLoaderName, ""));
											record.classLoaderTable.put(classLoaderAddress, mclClassLoader);
											classNameHashSet.add(classLoaderName);
										}
										if (currentClassLoader != null) {
												mclClassLoader.add(currentClassLoader);
										}
										break;
									}
								} else {
									int atSign = line.indexOf('@');
									if (atSign > 0) {
										String classLoaderAddress = line.substring(atSign+1);
										int firstBracket = classLoaderAddress.indexOf('[');
										if (firstBracket >= 0) classLoaderAddress = classLoaderAddress.substring(0, firstBracket);
										String classLoaderName = line.substring(0, atSign);
										currentClassLoader = record.classLoaderTable.get(classLoaderAddress);
										if (currentClassLoader == null) {
											currentClassLoader = new DefaultMutableTreeNode(new Record(classLoaderAddress, classLoaderName, ""));
											record.classLoaderTable.put(classLoaderAddress, currentClassLoader);
											classNameHashSet.add(classLoaderName);
										}
									}
								}
								if (line.startsWith("[")) {
									rewind = true;
									break;
								}
							}
						}
						// This check also sees the line that ended a block, so a source line there
						// is recorded before the rewind replays it.
						ind0 = line.indexOf(" CompoundClass 3   class ");
						if (ind0 > 0) {
							String subLine = line.substring(ind0+" CompoundClass 3   class ".length());
							if (subLine != null) {
								String node[] = subLine.split("[()\t, ]+");
								if (node == null || node.length < 4) continue;
								cpname = node[0];
								// startRb > 0: a bracket at the very start of the field is not
								// taken as a source.
								int startRb = node[3].indexOf('[');
								if (startRb > 0) {
									String component = node[3].substring(startRb+1);
									int endRb = component.indexOf(']');
									if (endRb > 0) {
										component = component.substring(0,  endRb);
									}
									jar = component;
								}

							}
						}
					}
				}
			}
			br.close();
		} catch (Exception e) {
			e.printStackTrace();
		} 
    	// The sorted names must exist before processClassName runs, and the attachment of
    	// top-level loaders follows once all parents are known.
    	String[] classNames = classNameHashSet.toArray(new String[classNameHashSet.size()]);
    	record.classNames = classNames;
    	classNameHashSet.clear();
    	classNameHashSet = null;
    	processClassName(record);
    	Iterator it = record.classLoaderTable.values().iterator();
    	while (it.hasNext()) {
    		DefaultMutableTreeNode dn = (DefaultMutableTreeNode) it.next();
    		if (dn.getParent() == null) {
    			record.top.add(dn);
    		}
    	}

    	ArrayList<Map.Entry<String, String>> list = new ArrayList<Map.Entry<String, String>>(classJarTable.entrySet());
    	Collections.sort(list, new Comparator<Map.Entry<String, String>>() {
			@Override
			public int compare(Map.Entry<String, String> o1,
					Map.Entry<String, String> o2) {
				return o1.getKey().compareTo(o2.getKey());
			}
    	});
    	record.classJarTable = classJarTable;
    	ArrayList<String> longList = new ArrayList<String>();
    	Iterator<Map.Entry<String, String>> maps = list.iterator();
    	while (maps.hasNext()) {
    		Map.Entry<String, String> map = maps.next();
    		String jarFiles = map.getValue();
    		// A space after index 0 marks a class with more than one recorded source.
    		int ind0 = jarFiles.indexOf(' ');
    		if (ind0 > 0) {
    			String className = map.getKey();
    			if (className != null) longList.add(className);
    		}
    	}
    	if (longList.size() > 0) record.leakSuspects = longList.toArray(new String[longList.size()]);
    	record.sortedJarTable = list;
    	record.suspectTableModel = new SuspectTableModel(record);
    	return record;
    }
    
    /**
     * Collects symbolicName/value pairs from one variables.xml. A line needs ` symbolicName="`
     * after its first character and a non-empty name. The value is read from ` value="` later on
     * the same line, and is empty when absent. For `<entries symbolicName="A" value="1"/>` the
     * table gets A = 1, and a later duplicate name replaces the earlier one. Returns null on a
     * read error.
     */
    private VariableTable createVariableTable(ZipEntry ze, ZipFile zf,String name) {
    	Hashtable <String, String> table = new Hashtable <String, String> ();
		BufferedReader br;
    	try {
			br = new BufferedReader(new InputStreamReader(zf.getInputStream(ze)));
			String line;
	    	while ((line = br.readLine()) != null) {
	    		String keyString = " symbolicName=\"";
	    		int ind = line.indexOf(keyString);
	    		if (ind <= 0) continue; 
	    		line = line.substring(ind+keyString.length());
	    		int ind0 = line.indexOf("\"");
	    		if (ind0 <= 0) continue;
	    		String key = line.substring(0, ind0);
	    		String value = "";
	    		keyString = " value=\"";
	    		ind = line.indexOf(keyString);
	    		if (ind > 0) {
	    			line = line.substring(ind+keyString.length());
	    			ind0 = line.indexOf("\"");
	    			if (ind0 > 0) {
	    				value = line.substring(0, ind0);
	    			}
	    		}
	    		table.put(key, value);
	    		System.out.println("name:"+key+"\tvalue:"+value);
	    	}
	    	br.close();
	    	return new VariableTable(ze, name, table);
    	} catch (IOException e) {
    		e.printStackTrace();
		}
    	return null;
    }

    /**
     * For "cfg/cells/C1/clusters/K1/variables.xml" this gives
     * "cfg/cells/C1/clusters/K1/cluster.xml"; a name without a usable slash gives null.
     */
    private String getClusterXMLFilePath(String clusterVariableFileName, ZipFile zf) {
		String parentPath = getParentDirectoryPath(clusterVariableFileName);
		if (parentPath != null) {
			return (parentPath + "cluster.xml");
		}
    	return null;
    }
    
    /**
     * Reads "<members " lines from cluster.xml and returns one "/node/member" path for each line
     * that carries both attributes: memberName="S1" nodeName="N1" gives "/N1/S1". Lines missing
     * either attribute, or with an empty value, are skipped, and no members gives null.
     */
    private String[] getServerPathsInCluster(ZipEntry ze, ZipFile zf) {
    	final String memberNamePrefix = " memberName=\"";
    	final String nodeNamePrefix = " nodeName=\"";
    	ArrayList <String> list = new ArrayList <String> ();
    	try {
			BufferedReader br = new BufferedReader(new InputStreamReader(zf.getInputStream(ze)));
			String line;
	    	while ((line = br.readLine()) != null) {
	    		line = line.trim();
	    		if (!line.startsWith("<members ")) continue;
	    		int ind = line.indexOf(" memberName=\"");
	    		if (ind <= 0) continue;
	    		String appServerName = line.substring(ind+memberNamePrefix.length());
	    		int ind0 = appServerName.indexOf("\"");
	    		if (ind0 <= 0) continue;
	    		appServerName = appServerName.substring(0, ind0);
	    		ind = line.indexOf(nodeNamePrefix);
	    		if (ind <= 0) continue;
	    		String nodeName = line.substring(ind+nodeNamePrefix.length());
	    		ind0 = nodeName.indexOf("\"");
	    		if (ind0 <= 0) continue;
	    		nodeName = nodeName.substring(0, ind0);
	    		list.add("/"+nodeName+"/"+appServerName);
	    	}
	    	br.close();
	    } catch (IOException e) {
    		e.printStackTrace();
		}
    	if (list.size() > 0) {
    		return list.toArray(new String[list.size()]);
    	} else {
    		return null;
    	}
    }

    /**
     * Keeps the trailing slash, so "a/b/c.xml" gives "a/b/". A path with no slash, or whose only
     * slash comes first, gives null.
     */
    public String getParentDirectoryPath(String entryPath) {
    	int ind = entryPath.lastIndexOf('/');
    	if (ind > 0) {
    		return (entryPath.substring(0, ind+1));
    	}
    	return null;
    }
    
	private int isWantedOld(String line, SignatureValue signatureValue, ArrayList<String>[] wanted, Date[] current) {
		if (wanted[0] == null) {
			Date previous = null;
			for (String tstid:signatureValue.timestampTid) {
				Date next  = null;
				try {
					next = timeStampFormat.parse(tstid);
				} catch (ParseException e) {
				}
				if (next != null) {
					if (previous == null) {
						wanted[0] = new ArrayList<String> ();
						wanted[0].add(tstid);
						previous = next;
						current[0] = next;
					} else if (!previous.equals(next)) {
							break;
					} else {
						wanted[0].add(tstid);
					}
				}
			}
		}
		for (String tstid:wanted[0]) {
			if (line.startsWith(tstid)) return 1;
		}
		Date newLine = null;
		try {
			newLine = timeStampFormat.parse(line);
		} catch (ParseException e) {
		}
		if (newLine != null && newLine.after(current[0])) {
			Date previous = null;
			for (String tstid:signatureValue.timestampTid) {
				Date next  = null;
				try {
					next = timeStampFormat.parse(tstid);
				} catch (ParseException e) {
				}
				if (next != null && next.after(current[0])) {
					if (previous == null) {
						wanted[0].clear();
						wanted[0].add(tstid);
						previous = next;
					} else if (!previous.equals(next)) {
						break;
					} else {
						wanted[0].add(tstid);
					}
				}
			}	
			if (previous != null) {
				current[0] = previous;
				for (String tstid:wanted[0]) {
					if (line.startsWith(tstid)) return 1;
				}
			} else {
				return -1;
			}
		}
		return 0;
	}

	
	/**
	 * Entries whose values compare equal are ordered by key when the keys are Comparable.
	 */
	public static <K, V extends Comparable<? super V>> SortedSet<Map.Entry<K, V>> getSortedSetByValues(
	        Map<K, V> map) {
	    // Entries with equal values and equal, or non-Comparable, keys compare as 0, and the set
	    // keeps only the first of them.
	    SortedSet<Map.Entry<K, V>> sortedSet = new TreeSet<Map.Entry<K, V>>(
	        new Comparator<Map.Entry<K, V>>() {
				@Override
				@SuppressWarnings("unchecked")
	            public int compare(Map.Entry<K, V> e1, Map.Entry<K, V> e2) {
	                int res = e1.getValue().compareTo(e2.getValue());
	                if (res == 0 && e1.getKey() instanceof Comparable)
	                    res = ((Comparable<Object>) e1.getKey()).compareTo(e2.getKey());
	                return res;
	            }
	        }
	    );
	    sortedSet.addAll(map.entrySet());
	    return sortedSet;
	}

	void openFile(final File[] files) {
		SwingWorker worker = new SwingWorker<Void, Void>() {
		@Override
		protected Void doInBackground() throws Exception {
			// The exception scan must run second, because it reads the last model entry that
			// openFileSingleThread adds (none when no file has a timestamp).
			if (openFileSingleThread(files)) scanExceptionSingleThread(files);
			return null;
		}
		};

		worker.execute();
	}
	
	/**
	 * Counts exception lines for the trace set most recently added to the TraceSetTableModel. The
	 * set's files are scanned in timestamp order, and each line is charged to the connection its
	 * timestamp-thread prefix was mapped to during scanSignature. A non-zero total is stored for
	 * the set before the model is refreshed.
	 */
	void scanExceptionSingleThread(final File[] files) {
		TraceSetTableModel model = (TraceSetTableModel) fileTable.getModel();
		// The last set is the one openFileSingleThread has just added, and the progress total
		// reuses its byte count.
		int lastModel = model.taskLengthList.size() - 1;
		long taskLength = model.taskLengthList.get(lastModel);
		FileProgressDialog dialog = new FileProgressDialog(getJFrame(), "Chasing excpetions", taskLength);
		dialog.setVisible(true);
		
		SortedSet<Map.Entry<File, Date>> fileSet = model.list.get(lastModel);
		Hashtable<String, String> tspidSignatureMap = model.tspidSignatureMap;
		// The set's SignatureValues are keyed by its own sorted file set.
		Hashtable<String, SignatureValue> signatureMap = model.model.get(fileSet);
		
		int i = 0;
		int totalExceptions = 0;
		for (Map.Entry<File, Date> map:fileSet) {
			final File file = map.getKey();
			dialog.subMessage.setText("Scanning " + file.getName());
			dialog.mainMessage.setText("Chasing exceptions in file #" + (++i) + " of " + files.length);
			totalExceptions += scanException(file, signatureMap, dialog, tspidSignatureMap);
		}
		if (totalExceptions > 0) {
			model.numberOfExceptions.set(lastModel, totalExceptions);
		}
		model.update();
		dialog.dispose();
	}
    
	/**
	 * Scans one file. For each line mentioning "Exception" or "exception" whose timestamp-thread
	 * prefix maps to a known signature, it increments that SignatureValue's exceptions and returns
	 * the number counted. An InterruptedIOException from the stream returns the count reached so
	 * far. Other I/O errors are printed, the progress is marked complete, and the count so far is
	 * returned.
	 */
	private int scanException(File file, Hashtable<String, SignatureValue> signatureMap, FileProgressDialog dialog, Hashtable<String, String> tspidSignatureMap) {
		FileInputStream fis = null;
		CounterFilterInputStream pmis = null;
		int exceptionCount = 0;
		final String sigAccepted = " NBAcceptChann 1   SocketChannel accepted, local: /";
		long totalLinesRead = 0;
		try {
			fis = new FileInputStream(file);
			// The counting stream reports the bytes read, which drive the per-file progress bar.
			pmis = new CounterFilterInputStream(fis);
			dialog.setCurrentTaskMaximum(pmis.getStreamSize());
			InputStreamReader isr = new InputStreamReader(pmis);
			BufferedReader br = new BufferedReader(isr);
			String line;
			while ((line = br.readLine()) != null) {
				dialog.setCurrentTaskValue(pmis.getTotalBytesRead());
				if (line.contains("Exception") || line.contains("exception")) {
					String ttid = getTimestampTid(line);
					if (ttid != null) {
						String signature = tspidSignatureMap.get(ttid);
						if (signature != null) {
							SignatureValue signatureValue = signatureMap.get(signature);
							if (signatureValue != null) {
								signatureValue.exceptions++;
								exceptionCount++;
							}
						}
					}
				}
				totalLinesRead++;
			}
			br.close();
			isr.close();
			pmis.close();
			fis.close();
		} catch (InterruptedIOException e) {
			return exceptionCount;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (pmis != null) dialog.setCurrentTaskCompleted(pmis.getStreamSize());
		return exceptionCount;
	}

	/**
	 * Parses a trace set. Files are sorted by their first timestamp and files with none are
	 * dropped. Each file is scanned in that order, so accepted connections and the lines that
	 * follow them land in one signature map. The sorted set, the map, the total size and the
	 * prefix map are added to the model together. Returns false only when no file had a timestamp;
	 * a cancel stops the scan, but what was collected is still added.
	 */
	boolean openFileSingleThread(final File[] files) {
		int i = 0;
		long taskLength = 0;
		// The total size of all files, including ones dropped later, sets the overall progress
		// length.
		for (i = 0; i < files.length; i++) {
			taskLength += files[i].length();
		}
		FileProgressDialog dialog = new FileProgressDialog(getJFrame(), "Parsing traces", taskLength);
		dialog.setVisible(true);
		SortedSet<Map.Entry<File, Date>> fileSet = sortFiles(files);
		TraceSetTableModel model = (TraceSetTableModel) fileTable.getModel();
		Hashtable<String, String> tspidSignatureMap = new Hashtable<String, String> ();
		Hashtable<String, SignatureValue> signatureMap = new Hashtable<String, SignatureValue>();
		i = 0;
		boolean canceled = false;
		for (Map.Entry<File, Date> map:fileSet) {
			final File file = map.getKey();
			dialog.subMessage.setText("Scanning " + file.getName());
			dialog.mainMessage.setText("Analyzing connections in file #" + (++i) + " of " + files.length);
			// Scan order matters: a connection must be registered from its accept line before
			// later lines, possibly in later files, can be matched to it.
			canceled = scanSignature(file, signatureMap, dialog, tspidSignatureMap);
			if (canceled) {
				break;
			}
		}
		dialog.dispose();
		if (fileSet.isEmpty()) return false;
		model.add(fileSet, signatureMap, dialog.taskLength, tspidSignatureMap);
		return true;
	}
	
	static {
		// Two fraction digits for every count shown. The version info is placed on Utility when
		// the class loads.
		numberFormat.setMaximumFractionDigits(2);
		Utility.versionInfo = Version.getVersionInfo();
	}
	void openFileSingleThread2(File[] files) {
		SortedSet<Map.Entry<File, Date>> set = sortFiles(files);
		TraceSetTableModel traceSetTableModel = (TraceSetTableModel) fileTable.getModel();
		Hashtable<String, SignatureValue> signatureMap = new Hashtable<String, SignatureValue>();
		
		Iterator it = set.iterator();
		while (it.hasNext()) {
			Map.Entry<File, Date> entry = (Map.Entry<File, Date>) it.next();
			File file = entry.getKey();
			scanSignature(file, signatureMap, null, null);
		}
		
		traceSetTableModel.add(set, signatureMap, 0L, null);
		
		Set<Map.Entry<String, SignatureValue>> entrySet = signatureMap.entrySet();
		
		System.currentTimeMillis();
		Set<String> allTsPid = new TreeSet<String>(new Comparator<String>() {
			@Override
			public int compare(String s1, String s2) {
				Date tstidTimeStamp1;
				try {
					tstidTimeStamp1 = timeStampFormat.parse(s1);
				} catch (ParseException e) {
					e.printStackTrace();
					return 0;
				}
				Date tstidTimeStamp2;
				try {
					tstidTimeStamp2 = timeStampFormat.parse(s2);
				} catch (ParseException e) {
					e.printStackTrace();
					return 0;
				}
				
				if (tstidTimeStamp1.after(tstidTimeStamp2)) {
					return 1;
				} else if (tstidTimeStamp1.before(tstidTimeStamp2)) {
					return -1;
				} else {
					return 0;
				}
			}
		});
		SignatureValue v;
		Map.Entry<String, SignatureValue> entry;
		Iterator iterator = entrySet.iterator();
		while (iterator.hasNext()) {
			entry = (Map.Entry<String, SignatureValue>) iterator.next();
			v = (SignatureValue) entry.getValue();
			allTsPid.addAll(v.timestampTid);
		}
		
		printLines(set, allTsPid);
	}
	
	/**
	 * Keys each file by the first timestamp it contains and returns the files in timestamp order,
	 * with ties broken by file path. Files without a timestamp are reported on the console and
	 * left out, so the result can be smaller than the input.
	 */
	public SortedSet<Map.Entry<File, Date>> sortFiles(File[] files) {
		TreeMap<File, Date> fileMap = new TreeMap<File, Date>();
		for (int i = 0; i < files.length; i++) {
			Date timeStamp = readTimeStamp(files[i]);
						
			if (timeStamp == null) {
				System.out.println("Cannot find any timestamp in the file " + files[i].getName());
			} else {
				fileMap.put(files[i], timeStamp);
			}
		}
		
		return getSortedSetByValues(fileMap);
	}
	
	/**
	 * Runs printFile over the set in order, sharing the wanted/current state across files, and
	 * stops at the first file that reports no further timestamps.
	 */
	public void printLines(SortedSet<Map.Entry<File, Date>> set, Set<String> tspid) {
		Iterator it = set.iterator();
		boolean abort = false;
		// One-element arrays act as in-out parameters, so isWanted's progress carries from one
		// file to the next.
		ArrayList<String>[] wanted = new ArrayList[1];
		Date[] current = new Date[1];
		while (it.hasNext()) {
			Map.Entry<File, Date> entry = (Map.Entry<File, Date>) it.next();
			File file = entry.getKey();
			abort = printFile(file, tspid, wanted, current);
			if (abort) break;
		}
	}
	
	/**
	 * For each matched line containing "exception", adds the timestamp-thread prefix it matched to
	 * exceptionTimestampTid. A -1 from isWanted ends reading and tells the caller to stop.
	 */
	private boolean printFile(File file, Set<String> tspid, ArrayList<String>[] wanted, Date[] current) {
		boolean abort = false;
		try {
			BufferedReader br = new BufferedReader(new FileReader(file));
			String line;
			while ((line = br.readLine()) != null) {
				int r = isWanted(line, tspid, wanted, current);
				if (r >= 1) {
					if (line.contains("exception")) {
						// isWanted returns a 1-based position into wanted[0], hence r - 1.
						exceptionTimestampTid.add(wanted[0].get(r-1));
					}
				} else if (r == -1) {
					abort = true;
					break;
				}
			}
			br.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return abort;
	}
	
	/**
	 * Prints, from the start of each file, every line that matches the connection's
	 * timestamp-thread prefixes, stopping once isWanted reports no further timestamps.
	 */
	public void printLines(SortedSet<Map.Entry<File, Date>> set, SignatureValue value) {
		Iterator it = set.iterator();
		boolean abort = false;
		while (it.hasNext()) {
			Map.Entry<File, Date> entry = (Map.Entry<File, Date>) it.next();
			File file = entry.getKey();
			abort = printFile(file, value, 0L);
			if (abort) break;
		}
	}

	/**
	 * Skips files until the one holding the connection's accept line, compared by identity with
	 * value.file. It prints that file from the accept line on, and each later file from its start.
	 */
	public void printLinesMissingEntriesBeforeSignature(SortedSet<Map.Entry<File, Date>> set, SignatureValue value) {
		Iterator it = set.iterator();
		boolean abort = false;
		boolean startParsing = false;
		
		while (it.hasNext()) {
			Map.Entry<File, Date> entry = (Map.Entry<File, Date>) it.next();
			File file = entry.getKey();
			if (file == value.file) {
				startParsing = true;
			}
			if (!startParsing) continue;
			
			if (file == value.file) {
				abort = printFile(file, value, value.lineNumber);
			} else {
				abort = printFile(file, value, 0L);
			}
			if (abort) break;
		}
	}

	/**
	 * Prints to System.out, which the constructor routes to the console, every line at or after
	 * startLine that isWanted matches. Lines before startLine are counted but not tested, and
	 * wanted and current start fresh for each file.
	 */
	private boolean printFile(File file, SignatureValue value, long startLine) {
		boolean abort = false;
		long lineNumber = 0L;
		ArrayList<String>[] wanted = new ArrayList[1];
		Date[] current = new Date[1];
		try {
			BufferedReader br = new BufferedReader(new FileReader(file));
			String line;
			while ((line = br.readLine()) != null) {
				if (lineNumber >= startLine) {
					int r = isWanted(line, value.timestampTid, wanted, current);
					if (r >= 1) {
						System.out.println(line);
					} else if (r == -1) {
						abort = true;
						break;
					}
				}	
				lineNumber++;
			}
			br.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return abort;
	}
	/**
	 * Walks a set of timestamp-thread prefixes in time windows. On the first call, wanted[0] takes
	 * the leading entries that share the first parseable timestamp, and current[0] holds that
	 * time. A line starting with one of them returns its 1-based position. A line whose own
	 * timestamp is later than current[0] moves the window to the next later timestamp, in the
	 * set's iteration order, and retries the match; with none left it returns -1. Other lines
	 * return 0.
	 */
	private int isWanted(String line, Set<String> timestampTid, ArrayList<String>[] wanted, Date[] current) {
		if (wanted[0] == null) {
			Iterator<String> iterator = timestampTid.iterator();
			String tstid;
			Date firstTimeStamp = null;
			Date tstidTimeStamp;
			while (iterator.hasNext()) {
				tstid = iterator.next();
				tstidTimeStamp = null;
				try {
					tstidTimeStamp = timeStampFormat.parse(tstid);
				} catch (ParseException e) {
				}
				if (tstidTimeStamp != null) { 
					if (firstTimeStamp == null) {
						wanted[0] = new ArrayList();
						wanted[0].add(tstid);
						firstTimeStamp = tstidTimeStamp;
						
						current[0] = firstTimeStamp;
						continue;
					} else if (firstTimeStamp.equals(tstidTimeStamp)) {
						wanted[0].add(tstid);
						continue;
					} else {
						break;
					}
				}
			}
		}
		
		// Example: for {"[T1] a", "[T1] b", "[T2] a"} with T1 before T2, wanted is ["[T1] a",
		// "[T1] b"] and a line "[T1] b x" returns 2. A line stamped T2 moves the window to ["[T2]
		// a"], and a line stamped after T2 then returns -1.
		int count = 1;
		Iterator iterator = wanted[0].iterator();
		String wantedTid;
		while (iterator.hasNext()) {
			wantedTid = (String) iterator.next();
			if (line.startsWith(wantedTid)) {
				return count;
			}
			count++;
		}
		Date lineTimeStamp = null;
		try {
			// parse reads only the leading stamp; a line without one leaves lineTimeStamp null and
			// returns 0.
			lineTimeStamp = timeStampFormat.parse(line);
		} catch (ParseException e) {
		}
		if (lineTimeStamp != null && lineTimeStamp.after(current[0])) {
			Iterator<String> iterator2 = timestampTid.iterator();
			String tstid;
			Date firstTimeStamp = null;
			Date tstidTimeStamp;
			while (iterator2.hasNext()) {
				tstid = iterator2.next();
				tstidTimeStamp = null;
				try {
					tstidTimeStamp = timeStampFormat.parse(tstid);
				} catch (ParseException e) {
				}
				if (tstidTimeStamp != null) { 
					if (tstidTimeStamp.after(current[0])) {
						if (firstTimeStamp == null) {
							wanted[0].clear();
							wanted[0].add(tstid);
							firstTimeStamp = tstidTimeStamp;
							continue;
						} else if (firstTimeStamp.equals(tstidTimeStamp)) {
							wanted[0].add(tstid);
							continue;
						} else {
							break;
						}
					}
				}
			}
			
			if (firstTimeStamp != null) {
				current[0] = firstTimeStamp;
				count = 1;
				Iterator iterator3 = wanted[0].iterator();
				String wantedTid2;
				while (iterator3.hasNext()) {
					wantedTid2 = (String) iterator3.next();
					if (line.startsWith(wantedTid2)) {
						return count;
					}
					count++;
				}
			} else {
				return -1;
			}
		}
		return 0;
	}
	
	/**
	 * Indexes one file. An accept line creates or replaces the SignatureValue for its local/remote
	 * pair, with this file, the line number and the line's timestamp. Each line naming a known
	 * pair adds its timestamp-thread prefix to that value, and the prefix is mapped back to the
	 * signature. Returns true only when reading was interrupted, which the caller treats as a
	 * cancel; dialog and tspidSignatureMap may be null.
	 */
	private boolean scanSignature(File file, Hashtable<String, SignatureValue> signatureMap, FileProgressDialog dialog, Hashtable<String, String> tspidSignatureMap) {
		Date d = null;
		long timestamp = 0L;
		String sigAccepted = " NBAcceptChann 1   SocketChannel accepted, local: /";
		long lineNumber = 0L;
		CounterFilterInputStream pmis = null;
		try {
			FileInputStream fis = new FileInputStream(file);
			pmis = new CounterFilterInputStream(fis);
			if (dialog != null) {
				dialog.setCurrentTaskMaximum(pmis.getStreamSize());
			}
			InputStreamReader isr = new InputStreamReader(pmis);
			BufferedReader br = new BufferedReader(isr);
			String line;
			while ((line = br.readLine()) != null) {
				if (dialog != null) {
					dialog.setCurrentTaskValue(pmis.getTotalBytesRead());
				}
				if (line.contains(sigAccepted)) {
					String signature = parseSignature(line);
					if (signature != null) {
						try {
							// A line whose timestamp does not parse keeps the timestamp of the
							// last line that did.
							d = timeStampFormat.parse(line);
						} catch (Exception e) {
						}
						if (d != null) timestamp = d.getTime();
						populateSignatureTable(signature, file, lineNumber, signatureMap, timestamp);
					}
				}
				
				SignatureValue value;
				// This lookup also runs for the accept line, so its own prefix joins the set
				// whenever the lookup key matches.
				if (!signatureMap.isEmpty()) {
					value = getSignatureValue(line, signatureMap);
					if (value != null) {
						String ttid = getTimestampTid(line);
						if (ttid != null) {
							if (value.timestampTid == null) {
								value.timestampTid = new TreeSet<String>();
							}
							value.timestampTid.add(ttid);
							
							// A prefix seen on lines of two connections maps to the later one.
							if (tspidSignatureMap != null) {
								tspidSignatureMap.put(ttid, value.signature);
							}
						}
					}
				}
				lineNumber++;
			}
			br.close();
			isr.close();
			pmis.close();
			fis.close();
		} catch (InterruptedIOException e) {
			return true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (pmis != null && dialog != null) {
			dialog.setCurrentTaskCompleted(pmis.getStreamSize());
		}
		return false;
	}

	/**
	 * Returns the line up to the first space after "] ". For "[T] 1a2b Foo", closeBracket is 2,
	 * the rest is "1a2b Foo", space is 4 and the result is line.substring(0, 8) = "[T] 1a2b". No
	 * ']' after index 0, or no space after the token, gives null.
	 */
	public static String getTimestampTid(String line) {
		int closeBracket = line.indexOf(']');
		if (closeBracket > 0 && closeBracket + 2 <= line.length()) {
			String sub = line.substring(closeBracket + 2);
			if (sub != null) {
				int space = sub.indexOf(' ');
				if (space > 0) {
					return line.substring(0, closeBracket + space + 2);
				}
			}
		}
		return null;
	}

	/**
	 * Builds the lookup key "local,remote" from the text between " local: " and " remote: " and
	 * the text after " remote: ", each cut by retrieveSignature. For "... local: /A:1 remote: /B:2
	 * x" the key is "A:1,B:2". A line without both markers in that order gives null.
	 */
	private SignatureValue getSignatureValue(String line, Hashtable<String, SignatureValue> signatureMap) {
		int localIdx = line.indexOf(" local: ");
		if (localIdx > 0) {
			int remoteIdx = line.indexOf(" remote: ");
			if (remoteIdx > localIdx) {
				String local = retrieveSignature(line.substring(localIdx + LOCAL_LENGTH, remoteIdx));
				if (local != null) {
					String remote = retrieveSignature(line.substring(remoteIdx + REMOTE_LENGTH));
					if (remote != null) return (SignatureValue) signatureMap.get(local + "," + remote);
				}
			}
		}
		return null;
	}
	/**
	 * Takes the text after the first slash, up to the next space: "/A:1 x" gives "A:1", "/A:1"
	 * also gives "A:1", and text without a slash gives null.
	 */
	private String retrieveSignature(String string) {
		int slash = string.indexOf('/');
		if (slash >= 0) {
			int space = string.indexOf(' ');
			if (space > slash) {
				return string.substring(slash + 1, space);
				
			} else {
				return string.substring(slash + 1);
			}
		}
		return null;
	}
	
	/**
	 * Filled by printFile with the prefixes of matched lines that mention "exception".
	 */
	Set<String> exceptionTimestampTid = new TreeSet<String>();
	/**
	 * A repeated accept of the same pair replaces the earlier value and drops the prefixes it had
	 * collected.
	 */
	private void populateSignatureTable(String signature, File file, long lineNumber, Hashtable<String, SignatureValue> signatureMap, long timestamp) {
		signatureMap.put(signature, new SignatureValue(file, lineNumber, signature, timestamp));
	}

	/**
	 * For "... local: /A remote: /B" this returns "A,B", with the remote part running to the end
	 * of the line. localPos > 0 means the marker cannot start the line.
	 */
	private String parseSignature(String line) {
		// Unlike getSignatureValue, the remote part here is not cut at a space.
		String sigLocal = "local: /";
		int lengthSigLocal = sigLocal.length();
		String sigRemote = " remote: /";
		int lengthSigRemote = sigRemote.length();
		int localPos = line.indexOf(sigLocal);
		if (localPos > 0) {
			int remotePos = line.indexOf(sigRemote);
			if (remotePos > 0) {
				String local = line.substring(localPos+lengthSigLocal, remotePos);
				String remote = line.substring(remotePos+lengthSigRemote);
				return local+","+remote;
			}
		}
		return null;
	}

	/**
	 * Returns the first leading timestamp in the file that timeStampFormat can parse, or null when
	 * none is found or the file cannot be read. The progress monitor has no parent component.
	 */
	private Date readTimeStamp(File file) {
		try {
			FileInputStream fis = new FileInputStream(file);
			ProgressMonitorInputStream pmis = new ProgressMonitorInputStream(null, "Parsing timestamp in " + file.getName(), fis);
			InputStreamReader isr = new InputStreamReader(pmis);
			BufferedReader br = new BufferedReader(isr);
			String line;
			Date timeStamp;
			while ((line = br.readLine()) != null) {
				timeStamp = null;
				try {
					timeStamp = timeStampFormat.parse(line);
				} catch (ParseException e) {
				}
				if (timeStamp != null) {
					br.close();
					return timeStamp;
				}
			}
			br.close();
			isr.close();
			pmis.close();
			fis.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return null;
	}
	private JSplitPane splitPaneMain;
	private JScrollPane scrollPaneConnection;
	private JTable tableConnection;
	private JScrollPane scrollPaneEntry;
	private JTable tableEntry;
	private JSplitPane splitPaneFileConnection;
	/**
	 * This method initializes fileTable
	 * 
	 * @return javax.swing.JTable
	 */
	private JTable getFileTable() {
		// The trace set table. Selecting a row replaces the connection table's model with one
		// built from that row's file list, signatures and size, all read at the same model index.
		if (fileTable == null) {
			fileTable = new JTable(new TraceSetTableModel());
			fileTable.setAutoCreateRowSorter(true);
			fileTable.setDragEnabled(true);
			
			int columnCount = fileTable.getColumnCount();
			TableColumn column = null;
			for (int i = 0; i < columnCount; i++) {
				column = fileTable.getColumnModel().getColumn(i);
				if (i == 0) {
					column.setPreferredWidth(50);
				} else if (i == 1) {
					column.setPreferredWidth(10);
				}
			}
			
			fileTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
				public void valueChanged(ListSelectionEvent e) {
					// Events fired while the selection is still changing are ignored, so a new
					// model is built only once the selection settles.
					if (e.getValueIsAdjusting()) return;
					int viewRow = fileTable.getSelectedRow();
					if (viewRow >= 0) {
						int modelRow = fileTable.convertRowIndexToModel(viewRow);
						
						TraceSetTableModel traceModel = (TraceSetTableModel) fileTable.getModel();
						
						getTableConnection().setModel(new ConnectionTableModel(traceModel.getFileList(modelRow), traceModel.getSignature(modelRow), traceModel.taskLengthList.get(modelRow)));
					}
				}
			});
		}
		return fileTable;
	}
	
	
	/**
	 * This method initializes splitPaneFileConnection	
	 * 	
	 * @return javax.swing.JSplitPane	
	 */
	private JSplitPane getSplitPaneFileConnection() {
		if (splitPaneFileConnection == null) {
			splitPaneFileConnection = new JSplitPane();
			splitPaneFileConnection.setDividerLocation(100);
			splitPaneFileConnection.setOrientation(JSplitPane.VERTICAL_SPLIT);
			splitPaneFileConnection.setOneTouchExpandable(true);
			JScrollPane traceScrollPane = new JScrollPane();
			splitPaneFileConnection.setLeftComponent(traceScrollPane);
			traceScrollPane.setViewportView(getFileTable());
			splitPaneFileConnection.setRightComponent(getScrollPaneConnection());
		}
		return splitPaneFileConnection;
	}
	/**
	 * This method initializes splitPaneMain	
	 * 	
	 * @return javax.swing.JSplitPane	
	 */
	private JSplitPane getSplitPaneMain() {
		// The left side holds the trace set table above the connection table, and the right side
		// holds the entry table.
		if (splitPaneMain == null) {
			splitPaneMain = new JSplitPane();
			splitPaneMain.setOneTouchExpandable(true);
			splitPaneMain.setLeftComponent(getSplitPaneFileConnection());
			splitPaneMain.setRightComponent(getScrollPaneEntry());
		}
		return splitPaneMain;
	}
	/**
	 * This method initializes scrollPaneConnection	
	 * 	
	 * @return javax.swing.JScrollPane	
	 */
	private JScrollPane getScrollPaneConnection() {
		if (scrollPaneConnection == null) {
			scrollPaneConnection = new JScrollPane();
			scrollPaneConnection.setViewportView(getTableConnection());
		}
		return scrollPaneConnection;
	}
	/**
	 * This method initializes tableConnection	
	 * 	
	 * @return javax.swing.JTable	
	 */
	private JTable getTableConnection() {
		// Selecting a connection builds an EntryTableModel from its sorted file set, signature and
		// task length inside a SwingWorker, then sets it on the entry table.
		if (tableConnection == null) {
			tableConnection = new JTable();
			tableConnection.setDragEnabled(true);
			tableConnection.setAutoCreateRowSorter(true);
			tableConnection.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
				public void valueChanged(ListSelectionEvent e) {
					// Events fired while the selection is still changing are ignored.
					if (e.getValueIsAdjusting()) return;
					int viewRow = tableConnection.getSelectedRow();
					if (viewRow >= 0) {
						final int modelRow = tableConnection.convertRowIndexToModel(viewRow);
						
						final ConnectionTableModel traceModel = (ConnectionTableModel) tableConnection.getModel();
						SwingWorker worker = new SwingWorker<Void, Void>() {
							@Override
							protected Void doInBackground() throws Exception {
								getTableEntry().setModel(new EntryTableModel(getJFrame(), traceModel.sortedFileSet, traceModel.getSignature(modelRow), traceModel.taskLength));
								return null;
							}
						};
						worker.execute();
					}
				}
			});
		}
		return tableConnection;
	}
	/**
	 * This method initializes scrollPaneEntry	
	 * 	
	 * @return javax.swing.JScrollPane	
	 */
	private JScrollPane getScrollPaneEntry() {
		if (scrollPaneEntry == null) {
			scrollPaneEntry = new JScrollPane();
			scrollPaneEntry.setViewportView(getTableEntry());
		}
		return scrollPaneEntry;
	}
	/**
	 * This method initializes tableEntry	
	 * 	
	 * @return javax.swing.JTable	
	 */
	private JTable getTableEntry() {
		// Entries can be dragged or copied as text through EntryTransferHandler, sorted by any
		// column, and are drawn by ErrorTableCellRender.
		if (tableEntry == null) {
			tableEntry = new JTable();
			tableEntry.setDragEnabled(true);
			tableEntry.setTransferHandler(new EntryTransferHandler());
			tableEntry.setAutoCreateRowSorter(true);
		    tableEntry.setDefaultRenderer(Object.class, new ErrorTableCellRender());
		}
		return tableEntry;
	}
	
	/**
	 * Copies the selected entry rows as plain text, one line per row: the original timestamp
	 * string, then columns 1 and 2, separated by spaces.
	 */
	class EntryTransferHandler extends TransferHandler {
		protected Transferable createTransferable(JComponent c) {
		     JTable t = (JTable) c;
		     EntryTableModel model = (EntryTableModel) t.getModel();
		     int[] selected = t.getSelectedRows();
		     if (selected != null) {
		    	 StringBuffer sb = new StringBuffer();
			     for (int i = 0; i < selected.length; i++) {
			    	 // Indexes are converted in place because the table may be sorted, and
			    	 // timestampString is indexed by model row.
			    	 selected[i] = t.convertRowIndexToModel(selected[i]);
			    	 sb.append(model.timestampString.get(selected[i])).append(' ');
			    	 sb.append(model.getValueAt(selected[i], 1)).append(' ');
			    	 sb.append(model.getValueAt(selected[i], 2)).append(NEWLINE);
			     }
			     return new StringSelection(sb.toString());
		     }
		     return null;
		}
		public int getSourceActions(JComponent c) {
		     return COPY;
		}
	}

	/**
	 * Paints a row yellow when its column 2 text mentions "Exception" or "exception", and white
	 * otherwise. The renderer component is reused for every cell, so the background is set on
	 * every call. Date cells show the model's original timestamp string instead of
	 * Date.toString().
	 */
	class ErrorTableCellRender extends DefaultTableCellRenderer {
	    public Component getTableCellRendererComponent(JTable table,
	                                                   Object value, boolean isSelected, boolean hasFocus, int row, int column) {
	    	// Other columns read column 2 of the same view row, so the whole row shares one color.
	    	if (column != 2) {
	    		String trace = (String) table.getValueAt(row, 2);
	    		if (trace.contains("Exception") || trace.contains("exception")) {
	                setBackground(Color.YELLOW);
	    		} else {
	                setBackground(Color.WHITE);
	    		}
	    	} else {
	    		if (value instanceof String) {
		    		if (((String) value).contains("Exception") || ((String) value).contains("exception")) {
		                setBackground(Color.YELLOW);
		    		} else {
		                setBackground(Color.WHITE);
		    		}
	    		} else {
	    			setBackground(Color.WHITE);
	    		}
	    	}
			if (value instanceof Date) {
				value = ((EntryTableModel) table.getModel()).timestampString.get(table.convertRowIndexToModel(row));
			}
	    	return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
	    }
	}

}

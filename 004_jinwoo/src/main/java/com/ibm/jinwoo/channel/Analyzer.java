package com.ibm.jinwoo.channel;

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

public class Analyzer {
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
    static final String timeStampSignature = "1TIDATETIME";
        
   
   
 
    // Class loader library signatures
    private static final String LIBRARY = "3CLTEXTLIB";
    private static final String LIBRARY_CLASSLOADER = "2CLTEXTCLLIB";
 
    
    public static final NumberFormat numberFormat = NumberFormat.getInstance();
 
    static final String DELIMITER = "[()\t, ]+";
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
   


    // Preference
    public static Preferences prefs;

    private static String MESSAGE_CONNECTION;
    
    private static String MESSAGE_CERTIFICATE;
   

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
    private static final Object TREE_HEADER_TRACE;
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
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    final JFileChooser fc = new JFileChooser();
    private JDesktopPane mainDesktopPane = null;
    private JInternalFrame consoleInternalFrame = null;
    private JPanel consoleContentPane = null;
    private JScrollPane consoleScrollPane = null;
    private JTextArea consoleTextArea = null;
    public static Logger log;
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
    protected AnalysisRecord selectedRecord;

    // Opens files dropped onto the main frame
    private TransferHandler handler = new TransferHandler() {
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

    public static final String lineSeparator;
    public static final String ONLINE_README_URI = "https://docs.example/cfa/information";
    static final String OBJECT0 = "java/lang/Object";
    static final String OBJECT1 = "java.lang.Object";
    private static final String EXCEPTION = "Exception";
    private static final String EXCEPTION2 = "exception";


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

    class NameComparator implements Comparator<DefaultMutableTreeNode> {
	@Override
	public int compare(DefaultMutableTreeNode node1, DefaultMutableTreeNode node2) {
	    return node1.toString().compareTo(node2.toString());
	}
    }

   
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

   
    protected String getTraceBaseName(List<File> fileList) {
	String shortestName = fileList.get(0).getAbsolutePath();
	for (File f : fileList) {
	    String name = f.getAbsolutePath();
	    if (name.length() < shortestName.length())
		shortestName = name;
	}
	return shortestName;
    }

   

    private boolean existsPreferenceFile = true;

    public final boolean existsPreferenceFile() {
	return existsPreferenceFile;
    }

    
    public final void setExistsPreferenceFile(boolean value) {
	existsPreferenceFile = value;
    }

    public String[] checkVersionInternet(boolean showProgressCheckVersion, Component parent,
	    boolean quiet) {
	ProgressMonitor progressMonitorCheck = null;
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
		    String version = inputLine.substring(index + prefix.length() + 1);
		    String description = inputLine.substring(index);

		    index = version.indexOf(' ');
		    version = version.substring(0, index);
		    int latestVersion = Utility.getVersionNumberFromString(version);
		    int myVersion = Utility.getMyVersion();
		    if (progressMonitorCheck != null) {
			progressMonitorCheck.setProgress(progressMonitorCheck.getMaximum());
		    }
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

    public void download(String[] versionInfo, Component parent, boolean force) {

	int webVersion = Utility.getVersionNumberFromString(versionInfo[0]);
	int localVersion = -1;

	File localFile = Utility.getLatestVersion();
	if (localFile != null) {
	    localVersion = Utility.getVersionFromFileName(localFile.getName());
	}
	if (webVersion > localVersion) {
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
	initLogger();
	getJFrame().setTransferHandler(handler);

	loadOptions();
	if (prefs.getBoolean(PREFS_CHECK_UPDATE, true)) {
	    SwingWorker<String[], Void> worker = createCheckUpdateWorker(false, getJFrame(), false);
	    worker.execute();
	}
	setupUI(prefs.get(PREF_LOOK_AND_FEEL, DEFAULT_LOOK_AND_FEEL));
    }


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
		    if (info.getName().contains("metal")) {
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

    public void redirectSystemOut() {

	OutputStream out = new OutputStream() {
	    @Override
	    public void write(int b) throws IOException {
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

	PrintStream stream = new PrintStream(out, true);
	System.setOut(stream);
	System.setErr(stream);
    }

  

    private static final String FTP_URL = "ftp://downloads.example/tools/cfa/";

}

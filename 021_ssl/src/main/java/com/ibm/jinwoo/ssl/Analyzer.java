package com.ibm.jinwoo.ssl;

import java.awt.AlphaComposite;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.SplashScreen;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyVetoException;
import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.Arrays;
import java.util.concurrent.ExecutionException;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;
import java.util.prefs.BackingStoreException;
import java.util.prefs.InvalidPreferencesFormatException;
import java.util.prefs.Preferences;

import javax.net.ServerSocketFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLServerSocket;
import javax.swing.ButtonModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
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
import javax.swing.JTextArea;
import javax.swing.JTextPane;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.ProgressMonitor;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.WindowConstants;

/**
 * CVT is a utility to debug Secure connection problems.
 * <P>
 * It is often difficult to make a secure connection to an SSL/TLS host. This tool can help identify the problems.
 * 
 * There are two test modes, a client and a server.
 * 
 */
public class Analyzer {
	/**
	 * Message shown by main when the license is declined on a first run, just before the process
	 * exits with status 0.
	 */
	private static final String DECLINED_LICENSE = "You declined the license agreement. The program will terminate.\n\nPlease promptly return the unused media and documentation to the party from whom it was obtained for a refund of the amount paid.\nIf the program was downloaded, destroy all copies of the program.";
	/**
	 * Classpath resource paths resolved with getClass().getResource: HELP_HTML fills the internal
	 * help frame, LICENSE_HTML fills both the license frame and the first-run license dialog. The
	 * system-browser path in showHelp does not use HELP_HTML; it opens help.html from the working
	 * directory instead.
	 */
	private static final String HELP_HTML = "/help.html";
	private static final String LICENSE_HTML = "/en.html";
	public static final String TOOL_NAME = "Connection and Configuration Verification Tool for SSL/TLS";
	static final String NO_TRUSTED_CERTIFICATE = "no trusted certificate found";
	/**
	 * Shared user preference node read by every getter that needs a stored default. loadOptions
	 * imports preference.xml at startup and each save path exports this node back to the same
	 * file, so the file and the node are brought in step after every save.
	 */
	public static Preferences prefs = Preferences.userRoot().node("com.ibm.jinwoo.ssl");
	/**
	 * Progress monitor titles chosen by sslConnection: MESSAGE_CONNECTION when it is given a null
	 * SSLContext, as on the trust retry from connectAndTrust, and MESSAGE_CERTIFICATE when a
	 * prepared context is passed in from connect.
	 */
	private static String MESSAGE_CONNECTION = "Establishing SSL connection";
	private static String MESSAGE_CERTIFICATE = "Retrieving security certificates";
	/**
	 * Together with LOG_LIMIT and LOG_COUNT, initLogger's FileHandler appends to ssl.log in the
	 * working directory and rotates across three files of about 1,000,000 bytes each before
	 * reusing the oldest.
	 */
	private static final String LOG_FILE_NAME = "ssl.log";
	/**
	 * Fallback values for preference lookups when a key is missing. On a fresh install
	 * prefs.getInt(PREF_PORT, DEFAULT_PORT) in getPortSpinner yields 443, the constructor's
	 * look-and-feel lookup yields "nimbus" and showHelp's browser lookup yields "system".
	 */
	public static final int DEFAULT_TIMEOUT = 10;
	public static final int DEFAULT_PORT = 443;
	public static final String DEFAULT_TRUST_ALGORITHM = "IbmX509";
	public static final String DEFAULT_KEY_ALGORITHM = "IbmX509";
	public static final String DEFAULT_KEYPAIR_ALGORITHM = "RSA";
	public static final String DEFAULT_TRUSTSTORE_TYPE = "JKS";
	public static final String DEFAULT_KEYSTORE_TYPE = "JKS";
	public static final String DEFAULT_SSL_PROTOCOL = "TLS";
	public static final String DEFAULT_PROVIDER = "IBMJCE";
	public static final String DEFAULT_LOOK_AND_FEEL = "nimbus";
	public static final String DEFAULT_BROWSER = "system";
	private static final int LOG_LIMIT = 1000000;
	private static final int LOG_COUNT = 3;
	/**
	 * A relative name, so preference.xml is read and written in the process working directory;
	 * whether it opens at startup decides if main shows the license dialog.
	 */
	private static final String PREFERENCE_FILE = "preference.xml";
	/**
	 * Keys under prefs: saveOptions writes the port, timeout, both algorithms, both store types
	 * and the protocol, getLookAndFeelDialog writes PREF_LOOK_AND_FEEL and
	 * getBrowserSelectionDialog writes PREF_BROWSER.
	 */
	public static final String PREF_LOOK_AND_FEEL = "lookNfeel";
	public static final String PREF_PORT = "port";
	public static final String PREF_TIMEOUT = "timeout";
	public static final String PREF_KEY_ALG = "keyAlgorithm";
	public static final String PREF_TRUST_ALG = "trustAlgorithm";
	public static final String PREF_PROTOCOL = "protocol";
	public static final String PREF_KEYSTORE_TYPE = "keyStoreType";
	public static final String PREF_TRUSTSTORE_TYPE = "trustStoreType";
	public static final String PREF_KEYPAIR = "keyPair";
	public static final String PREF_PROVIDER = "provider";
	public static final String PREF_BROWSER = "browser";
	/**
	 * Page that checkUpdate downloads and scans for a version line; the same address is opened in
	 * the desktop browser when the user agrees to download.
	 */
	protected static final String DOWNLOAD_URI = "http://support.example/docview.wss?uid=swg24030418";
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
	private JMenu networkMenu = null;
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
	 * Screen size captured once at construction; getJFrame and licenseDialog center their windows
	 * against it, so a later change of resolution is not seen.
	 */
	Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
	/**
	 * One file chooser shared by openTrustStore, openKeyStore and browseStoreFile, so it reopens
	 * in the directory last visited by any of them.
	 */
	final JFileChooser fc = new JFileChooser();
	private JDesktopPane mainDesktopPane = null;
	private JInternalFrame consoleInternalFrame = null;
	private JPanel consoleContentPane = null;
	private JScrollPane consoleScrollPane = null;
	private JTextArea consoleTextArea = null;
	/**
	 * Logger shared by the tool; initLogger attaches the rotating file handler and sets level ALL,
	 * and both showException overloads record SEVERE entries with the stack trace here.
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
	 * Starts true and is cleared only by loadOptions when preference.xml cannot be opened; main
	 * reads it after building the frame to decide on the first-run license prompt.
	 */
	private boolean existsPreferenceFile = true;
	
	public final boolean existsPreferenceFile() {
		return existsPreferenceFile;
	}

	public final void setExistsPreferenceFile(boolean value) {
		this.existsPreferenceFile = value;
	}

	private JMenuItem licenseMenuItem;
	private JInternalFrame licenseInternalFrame;
	/**
	 * This is the default constructor
	 */
	public Analyzer() {
		// Order matters: the log handler comes first; loadOptions must run before setupUI so a
		// saved look and feel is applied; setupUI must precede the creation of any component so
		// they all pick up that look and feel; and console redirection precedes checkUpdate so
		// errors from the background fetch land in the console rather than the original error
		// stream.
		initLogger();
		loadOptions();
		setupUI(prefs.get(PREF_LOOK_AND_FEEL, DEFAULT_LOOK_AND_FEEL));
		redirectSystemOut();
		checkUpdate();
	}

	/**
	 * Check whether a new version is available
	 */
	private void checkUpdate() {
		// Fetches the download page off the event thread and, if it advertises a newer version,
		// offers to open it in the browser. The background result is a two-element array of
		// version and description, or null when no newer version is found or anything fails.
		SwingWorker<String[], Void> worker = new SwingWorker<String[], Void>() {

			@Override
			public String[] doInBackground() {
				try {
					URL traHomePage = new URL(DOWNLOAD_URI);
					URLConnection urlConnection = traHomePage.openConnection();
					BufferedReader in = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));

					String inputLine;
					String prefix = "Version";

					// Only the first line containing "Version" is examined: it either yields the
					// update array or returns null, so later lines are never read.
					while ((inputLine = in.readLine()) != null)
						if (inputLine.contains(prefix)) {
							// Worked example: for a line reading Version 2.1 fixes bugs, pos
							// points at the V, the text after "Version" and one separator
							// character is "2.1 fixes bugs", and cutting at the next space leaves
							// "2.1". If no space follows the number, indexOf gives -1, substring
							// throws, and the catch below prints the trace so the worker yields
							// null.
							int pos = inputLine.indexOf(prefix);
							String version = inputLine.substring(pos + prefix.length() + 1);
							// The description keeps everything from "Version" onward; it is then
							// cut at the first '<' so trailing HTML is not shown in the prompt.
							inputLine = inputLine.substring(pos);
							pos = version.indexOf(' ');
							version = version.substring(0, pos);
							// The test is String.compareTo against Version.getVersionInfo(), so a
							// newer release is recognised by the character order of the two
							// strings; an equal or smaller string returns null at once.
							if (version.compareTo(Version.getVersionInfo()) > 0) {
								pos = inputLine.indexOf("<");
								if (pos >= 0)
									inputLine = inputLine.substring(0, pos);
								String[] returnInfo = new String[2];
								returnInfo[0] = version;
								returnInfo[1] = inputLine;
								return returnInfo;
							} else
								return null;
						}
					in.close();
				} catch (Exception e) {
					// Any failure, including network errors and the substring case above, is
					// printed to System.err, which by now feeds the console, and the worker yields
					// null.
					e.printStackTrace();
				}
				return null;
			}

			@Override
			public void done() {
				// Runs on the event thread after the fetch; get() returns the background result,
				// and a null result, including the one left after an interruption, shows nothing.
				String[] info = null;
				try {
					info = get();
				} catch (InterruptedException ignore) {
				} catch (ExecutionException e) {
					// Reports the underlying cause's message when the background call threw,
					// falling back to the wrapper's own message.
					String why = null;
					Throwable cause = e.getCause();
					if (cause != null) {
						why = cause.getMessage();
					} else {
						why = e.getMessage();
					}
					System.err.println("Error retrieving version information: " + why);
				}
				if (info != null) {
					// Yes opens the download page only where java.awt.Desktop supports BROWSE;
					// elsewhere the answer has no effect.
					int choice = JOptionPane.showConfirmDialog(getJFrame(), info[1] + "\nWould you like to download version " + info[0] + "?", "Version " + info[0] + " is available", JOptionPane.YES_NO_OPTION);
					if (choice == JOptionPane.YES_OPTION)
						if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
							try {
								Desktop.getDesktop().browse(new URI(DOWNLOAD_URI));
							} catch (IOException e) {
								e.printStackTrace();
							} catch (URISyntaxException e) {
								e.printStackTrace();
							}
						}
				}
			}
		};
		// execute() runs doInBackground on a worker thread and done on the event thread, so the
		// constructor does not wait for the page fetch to finish.
		worker.execute();
	}


	/**
	 * Setup UI
	 */
	private void setupUI(String lnf) {
		// Maps the stored name to a class: "nimbus" picks the installed Nimbus entry, "system"
		// picks the platform default, and any other value picks the first installed entry whose
		// name contains Metal. When nothing matches, className stays null and the current look and
		// feel is left as it is.
		String className = null;
		if (lnf.equals("nimbus")) {
			for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels()) {
				if ("Nimbus".equals(info.getName())) {
					className = info.getClassName();
					break;
				}
			}
		} else if (lnf.equals("system")) {
			className = UIManager.getSystemLookAndFeelClassName();
		} else {
			for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels()) {
				if (info.getName().contains("Metal")) {
					className = info.getClassName();
					break;
				}
			}
		}
		// Errors from setLookAndFeel are printed and ignored, so the previous look and feel stays
		// in effect. Callers are the constructor, before any component exists, and
		// getLookAndFeelDialog, which then refreshes the existing component trees.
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
		}
	}

	/**
	 * Initialize logger
	 */
	private void initLogger() {

		// At construction System.err is not yet redirected, so a failure to create the log file
		// prints to the original error stream and the tool carries on with no file handler.
		FileHandler handler;
		try {
			// Arguments are the file name pattern, the byte limit per file, the number of files in
			// rotation, and append mode true, so a restart adds to the existing log instead of
			// truncating it.
			handler = new FileHandler(LOG_FILE_NAME, LOG_LIMIT, LOG_COUNT, true);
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
	 * Redirect System.out & System.err to the console window
	 */
	public void redirectSystemOut() {

		// Stream that copies every byte written to System.out or System.err into the console text
		// area; getConsoleTextArea creates the area on first use, so output is captured even
		// before the frame is shown.
		OutputStream out = new OutputStream() {

			@Override
			public void write(int b) throws IOException {
				// Single-byte writes append one character per byte; moving the caret to the end of
				// the text makes the scroll pane follow the newest output.
				getConsoleTextArea().append(String.valueOf((char) b));
				getConsoleTextArea().setCaretPosition(getConsoleTextArea().getText().length());
			}

			@Override
			public void write(byte[] b, int off, int len) {
				// Bulk writes decode the byte range with the platform default charset before
				// appending, the path PrintStream normally takes for println.
				String s = new String(b, off, len);
				getConsoleTextArea().append(s);
				getConsoleTextArea().setCaretPosition(getConsoleTextArea().getText().length());

			}

		};
		// Autoflush true makes each println reach the console at once; the same stream replaces
		// both System.out and System.err, so the two are interleaved in one area.
		PrintStream stream = new PrintStream(out, true);
		System.setOut(stream);
		System.setErr(stream);
	}

	/**
	 * This method initializes toolBar
	 * 
	 * @return javax.swing.JToolBar
	 */
	JToolBar getJToolBar() {
		// Buttons are added in this order, which is their left-to-right order on the bar; each
		// getter builds its button only once.
		if (toolBar == null) {
			toolBar = new JToolBar();
			toolBar.add(getTrustButton());
			toolBar.add(getKeyButton());
			toolBar.add(getCreateButton());
			toolBar.add(getExitButton());
			toolBar.add(getClientButton());
			toolBar.add(getServerButton());
			toolBar.add(getOptionsButton());
			toolBar.add(getUserButton());
			toolBar.add(getBrowserButton());
			toolBar.add(getConsoleButton());
			toolBar.add(getClearConsoleButton());
			toolBar.add(getHelpButton());
			toolBar.add(getAboutButton());
		}
		return toolBar;
	}

	JPanel getContentPane() {
		// Toolbar at the top and the desktop pane filling the rest; getMainDesktopPane also places
		// the console frame, so the console exists as soon as the content pane does.
		if (contentPane == null) {
			contentPane = new JPanel();
			contentPane.setLayout(new BorderLayout());
			contentPane.add(getJToolBar(), BorderLayout.PAGE_START);
			contentPane.add(getMainDesktopPane(), BorderLayout.CENTER);
		}
		return contentPane;
	}

	/**
	 * This method initializes jFrame
	 * 
	 * @return javax.swing.JFrame
	 */
	JFrame getJFrame() {
		// Built on first call and reused as the owner of every dialog. DO_NOTHING_ON_CLOSE stops
		// the window from closing by itself; the window listener routes the close to exit(), which
		// asks for confirmation.
		if (jFrame == null) {
			jFrame = new JFrame();
			jFrame.addWindowListener(new WindowAdapter() {
				@Override
				public void windowClosing(WindowEvent e) {
					exit();
				}
			});
			jFrame.setIconImage(Toolkit.getDefaultToolkit().getImage(getClass().getResource("/cvt.gif")));
			jFrame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
			jFrame.setJMenuBar(getJJMenuBar());
			jFrame.setSize(1154, 911);
			jFrame.setContentPane(getContentPane());
			jFrame.setTitle(TOOL_NAME);
			// Centering example: on a 1920 by 1080 screen the 1154 by 911 frame goes to x = (1920
			// - 1154) / 2 = 383 and y = (1080 - 911) / 2 = 84; on a smaller screen the values turn
			// negative.
			int x = (screenSize.width - jFrame.getWidth()) / 2; // find x to center the dialog on screen
			int y = (screenSize.height - jFrame.getHeight()) / 2; // find y value
			jFrame.setLocation(x, y);
		}
		return jFrame;
	}

	/**
	 * Exit Tool
	 */
	protected void exit() {

		// Only a Yes answer ends the process; No or closing the prompt returns to the tool.
		if (JOptionPane.showConfirmDialog(getJFrame(), "Are you sure you want to exit from " + TOOL_NAME, "Exit", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
			System.exit(0);
		}
	}

	/**
	 * This method initializes jJMenuBar
	 * 
	 * @return javax.swing.JMenuBar
	 */
	private JMenuBar getJJMenuBar() {
		// Menu order on the bar is File, Network, View (built by getEditMenu) and Help.
		if (jJMenuBar == null) {
			jJMenuBar = new JMenuBar();
			jJMenuBar.add(getFileMenu());
			jJMenuBar.add(getNetworkMenu());
			jJMenuBar.add(getEditMenu());
			jJMenuBar.add(getHelpMenu());
		}
		return jJMenuBar;
	}

	/**
	 * This method initializes fileMenu
	 * 
	 * @return javax.swing.JMenu
	 */
	private JMenu getFileMenu() {
		if (fileMenu == null) {
			// Items appear as Open Trust Store, Open Key Store, Create Key/Trust Store and Exit;
			// the create item is built inline rather than cached in a field, so it exists only
			// inside this menu.
			fileMenu = new JMenu();
			fileMenu.setText("File");
			fileMenu.add(getOpenTrustStoreMenuItem());
			JMenuItem CreateMenuItem = new JMenuItem("Create Key/Trust Store");
			CreateMenuItem.setMnemonic('c');
			CreateMenuItem.setIcon(new ImageIcon(getClass().getResource("/newkeystore.gif")));
			CreateMenuItem.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					createKeyStoreDialog();
				}
			});
			fileMenu.add(getOpenKeyStoreMenuItem());
			CreateMenuItem.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_C, java.awt.event.InputEvent.CTRL_MASK)); //$NON-NLS-1$
			fileMenu.add(CreateMenuItem);
			fileMenu.add(getExitMenuItem());
		}
		return fileMenu;
	}

	/**
	 * This method initializes editMenu
	 * 
	 * @return javax.swing.JMenu
	 */
	private JMenu getEditMenu() {
		if (editMenu == null) {
			// Labelled View although the field is editMenu; it holds Options, the look-and-feel
			// and help-browser choices, the console toggle and Clear Console.
			editMenu = new JMenu();
			editMenu.setText("View");
			editMenu.add(getCutMenuItem());
			editMenu.add(getLookAndFeelMenuItem());
			editMenu.add(getDefaultBrowser());
			
			// The check box starts selected and its state is never read; each click just flips the
			// console internal frame between iconified and restored, the same toggle the toolbar
			// console button performs.
			JCheckBoxMenuItem consoleCheckBoxMenuItem = new JCheckBoxMenuItem("Show Console");
			consoleCheckBoxMenuItem.setMnemonic(KeyEvent.VK_W);
			consoleCheckBoxMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_W, InputEvent.CTRL_MASK));
			consoleCheckBoxMenuItem.setIcon(new ImageIcon(getClass().getResource("/console.gif")));
			consoleCheckBoxMenuItem.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					try {
						// setIcon can be vetoed by a listener; a veto is printed and the frame
						// keeps its current state.
						getConsoleInternalFrame().setIcon(!getConsoleInternalFrame().isIcon());
					} catch (PropertyVetoException e1) {
						e1.printStackTrace();
					}
				}
			});
			consoleCheckBoxMenuItem.setSelected(true);
			editMenu.add(consoleCheckBoxMenuItem);
			editMenu.add(getClearConsoleMenuItem());
		}
		return editMenu;
	}

	/**
	 * This method initializes helpMenu
	 * 
	 * @return javax.swing.JMenu
	 */
	private JMenu getHelpMenu() {
		if (helpMenu == null) {
			// Holds Help Contents, About and License Agreement; Help Contents follows the browser
			// preference through showHelp.
			helpMenu = new JMenu();
			helpMenu.setText("Help");
			JMenuItem helpMenuItem = new JMenuItem("Help Contents");
			helpMenuItem.setMnemonic('h');
			helpMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_H, InputEvent.CTRL_MASK));
			helpMenuItem.setIcon(new ImageIcon(getClass().getResource("/help.gif")));
			helpMenuItem.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					showHelp();
				}
			});
			helpMenu.add(helpMenuItem);
			helpMenu.add(getAboutMenuItem());
			helpMenu.add(getLicenseMenuItem());

		}
		return helpMenu;
	}

	/**
	 * Built once: a closable, resizable internal frame whose read-only text pane loads
	 * LICENSE_HTML from the classpath. If loading fails the trace is printed and the frame shows
	 * an empty pane.
	 */
	private JInternalFrame getLicenseInternalFrame() {
		if (licenseInternalFrame == null) {
			licenseInternalFrame  = new JInternalFrame("License Agreement");
			licenseInternalFrame .setFrameIcon(new ImageIcon(getClass().getResource("/cvt.gif")));
			licenseInternalFrame .setClosable(true);
			licenseInternalFrame .setResizable(true);
			licenseInternalFrame .setMaximizable(true);
			licenseInternalFrame .setIconifiable(true);
			licenseInternalFrame .setBounds(85, 96, 980, 525);
			JScrollPane scrollPane = new JScrollPane();
			licenseInternalFrame .getContentPane().add(scrollPane, BorderLayout.CENTER);
			JTextPane textPane = new JTextPane();
			textPane.setEditable(false);
			URL helpURL = getClass().getResource(LICENSE_HTML);
			try {
				textPane.setPage(helpURL);
			} catch (IOException e) {
				e.printStackTrace();
			}
			scrollPane.setViewportView(textPane);
		}
		return licenseInternalFrame ;
	}
	
	/**
	 * When the frame is not visible, as on first use or after it was closed, it is made visible
	 * and added to the desktop pane; an iconified frame is then restored so the license is in
	 * view.
	 */
	private void showLicense() {
		if (!getLicenseInternalFrame().isVisible()) {
			getLicenseInternalFrame().setVisible(true);
			getMainDesktopPane().add(getLicenseInternalFrame(), null);
		}
		if (getLicenseInternalFrame().isIcon())
			try {
				getLicenseInternalFrame().setIcon(false);
			} catch (PropertyVetoException e1) {
				e1.printStackTrace();
			}
		
	}
	/**
	 * This method opens up a browser with help information
	 */
	protected void showHelp() {

		// Chooses how to show help from PREF_BROWSER: "system" tries the desktop browser on
		// help.html in the working directory, while any other value uses the internal help frame
		// loaded from HELP_HTML on the classpath.
		String browser = prefs.get(PREF_BROWSER, DEFAULT_BROWSER);

		if (browser.equals("system")) {
			Desktop desktop = Desktop.isDesktopSupported() ? Desktop.getDesktop() : null;
			if (desktop != null && desktop.isSupported(Desktop.Action.BROWSE)) {
				// The system-browser path needs a readable help.html in the working directory;
				// when it is missing the user is told and the internal frame is used, and a
				// failure inside browse also falls back to the internal frame without a message.
				File helpFile = new File("help.html");
				if (helpFile.canRead())
					try {
						desktop.browse(helpFile.toURI());
					} catch (Exception e) {
						if (!getHelpInternalFrame().isVisible()) {
							getHelpInternalFrame().setVisible(true);
							getMainDesktopPane().add(getHelpInternalFrame(), null);
						}
					}
				else {
					JOptionPane.showMessageDialog(getJFrame(), "Cannot find " + helpFile.getAbsolutePath() + "\nThe internal broswer will be used.", "File not found", JOptionPane.ERROR_MESSAGE);
					if (!getHelpInternalFrame().isVisible()) {
						getHelpInternalFrame().setVisible(true);
						getMainDesktopPane().add(getHelpInternalFrame(), null);
					}
				}
			} else {
				// No desktop integration or no BROWSE support: fall back to the internal help
				// frame.
				if (!getHelpInternalFrame().isVisible()) {
					getHelpInternalFrame().setVisible(true);
					getMainDesktopPane().add(getHelpInternalFrame(), null);
				}
			}

		} else {
			// Internal-browser choice: shows the frame as showLicense does and also restores it
			// when iconified; the fallback branches above only show it.
			if (!getHelpInternalFrame().isVisible()) {
				getHelpInternalFrame().setVisible(true);
				getMainDesktopPane().add(getHelpInternalFrame(), null);
			}
			if (getHelpInternalFrame().isIcon())
				try {
					getHelpInternalFrame().setIcon(false);
				} catch (PropertyVetoException e1) {
					e1.printStackTrace();
				}
		}
	}

	/**
	 * This method initializes exitMenuItem
	 * 
	 * @return javax.swing.JMenuItem
	 */
	private JMenuItem getExitMenuItem() {
		// Ctrl+X goes through exit(), so the confirmation prompt still applies.
		if (exitMenuItem == null) {
			exitMenuItem = new JMenuItem();
			exitMenuItem.setMnemonic('x');
			exitMenuItem.setIcon(new ImageIcon(getClass().getResource("/exit.gif")));
			exitMenuItem.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_X, java.awt.event.InputEvent.CTRL_MASK)); //$NON-NLS-1$
			exitMenuItem.setText("Exit");
			exitMenuItem.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					exit();
				}
			});
		}
		return exitMenuItem;
	}

	/**
	 * This method initializes aboutMenuItem
	 * 
	 * @return javax.swing.JMenuItem
	 */
	private JMenuItem getAboutMenuItem() {
		if (aboutMenuItem == null) {
			aboutMenuItem = new JMenuItem();
			aboutMenuItem.setMnemonic('a');
			aboutMenuItem.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_A, java.awt.event.InputEvent.CTRL_MASK)); //$NON-NLS-1$
			aboutMenuItem.setText("About");
			aboutMenuItem.setIcon(new ImageIcon(getClass().getResource("/cvt.gif")));
			aboutMenuItem.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					showAbout();
				}
			});
		}
		return aboutMenuItem;
	}

	/**
	 * Centers About dialog and displays it
	 */
	protected void showAbout() {
		// Centers the dialog over the main frame rather than the screen. Example: a frame at (383,
		// 84) of size 1154 by 911 and a 400 by 300 dialog give x = (1154 - 400) / 2 + 383 = 760
		// and y = (911 - 300) / 2 + 84 = 389.
		JDialog aboutDialog = getAboutDialog();
		Dimension dialogSize = aboutDialog.getPreferredSize();
		Dimension frameSize = getJFrame().getSize();
		Point location = getJFrame().getLocation();
		aboutDialog.setIconImage(Toolkit.getDefaultToolkit().getImage(getClass().getResource("/cvt.gif")));
		aboutDialog.setLocation((frameSize.width - dialogSize.width) / 2 + location.x, (frameSize.height - dialogSize.height) / 2 + location.y);
		aboutDialog.setVisible(true);
		
	}

	/**
	 * This method initializes aboutDialog
	 * 
	 * @return javax.swing.JDialog
	 */
	private JDialog getAboutDialog() {
		// The AboutDialog is created once with the main frame as owner and reused on later calls.
		if (aboutDialog == null) {
			aboutDialog = new AboutDialog(getJFrame());
		}
		return aboutDialog;
	}

	/**
	 * This method initializes aboutContentPane
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getAboutContentPane() {
		if (aboutContentPane == null) {
			aboutContentPane = new JPanel();
			aboutContentPane.setLayout(new BorderLayout());
			aboutContentPane.add(getAboutVersionLabel(), BorderLayout.CENTER);
		}
		return aboutContentPane;
	}

	/**
	 * This method initializes aboutVersionLabel
	 * 
	 * @return javax.swing.JLabel
	 */
	private JLabel getAboutVersionLabel() {
		if (aboutVersionLabel == null) {
			aboutVersionLabel = new JLabel();
			aboutVersionLabel.setText("Version 1.0");
			aboutVersionLabel.setHorizontalAlignment(SwingConstants.CENTER);
		}
		return aboutVersionLabel;
	}

	/**
	 * This method initializes cutMenuItem
	 * 
	 * @return javax.swing.JMenuItem
	 */
	private JMenuItem getCutMenuItem() {
		// Despite the field name, builds the Options item of the View menu, bound to Ctrl+O, which
		// opens optionsDialog.
		if (cutMenuItem == null) {
			cutMenuItem = new JMenuItem();
			cutMenuItem.setMnemonic('o');
			cutMenuItem.setText("Options");
			cutMenuItem.setIcon(new ImageIcon(getClass().getResource("/options.gif")));
			cutMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, InputEvent.CTRL_MASK));
			cutMenuItem.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					optionsDialog();
				}
			});
		}
		return cutMenuItem;
	}

	/**
	 * This method brings up Options dialog
	 */
	protected void optionsDialog() {
		// A fresh OptionsPanel is built on each call and the modal dialog blocks here until
		// closed. getValue holds the pressed option as an Integer, or null when the window is
		// closed, so only an explicit OK passes the panel to saveOptions; Cancel discards the
		// edits.
		OptionsPanel panel = new OptionsPanel();
		Object[] complexMsg = { "Choose default options", panel };
		JOptionPane optionPane = new JOptionPane();
		optionPane.setMessage(complexMsg);
		optionPane.setMessageType(JOptionPane.INFORMATION_MESSAGE);
		optionPane.setOptionType(JOptionPane.OK_CANCEL_OPTION);
		JDialog dialog = optionPane.createDialog(getJFrame(), "Options");
		dialog.setResizable(true);
		dialog.setSize(500, 500);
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
	 * Exports prefs to preference.xml; main calls it once the license is accepted, so the next
	 * start finds the file and skips the license prompt. Failures are printed only.
	 */
	void writePreferenceFile() {
		FileOutputStream fileOut;
		try {
			fileOut = new FileOutputStream(PREFERENCE_FILE);
			prefs.exportNode(fileOut);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (BackingStoreException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Load Options from a XML file
	 */
	void loadOptions() {

		// A missing preference.xml is the first-run signal: the flag is cleared and nothing is
		// imported, so prefs keeps whatever the platform store already holds.
		BufferedInputStream bufferedInput = null;
		FileInputStream fileInput = null;
		try {
			fileInput = new FileInputStream(PREFERENCE_FILE);
		} catch (FileNotFoundException e1) {
			setExistsPreferenceFile(false);
		}
		if (fileInput != null) {
			try {
				bufferedInput = new BufferedInputStream(fileInput);
			} catch (Exception e) {
				showException(e);
				return;
			}
			try {
				// importPreferences writes the XML entries into the preference nodes it names,
				// after which getters reading prefs see them. A read error or malformed file is
				// printed and startup continues.
				Preferences.importPreferences(bufferedInput);
			} catch (IOException e) {
				e.printStackTrace();
			} catch (InvalidPreferencesFormatException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Update preference file with current options
	 * 
	 * @param panel
	 */
	private void saveOptions(OptionsPanel panel) {

		// Spinner values are unboxed from Integer and combo selections cast to String before being
		// stored; the whole node is then exported so the file matches the new values.
		prefs.putInt(PREF_PORT, (Integer) panel.getPortSpinner().getValue());
		prefs.put(PREF_TRUST_ALG, (String) panel.getTrustAlgComboBox().getSelectedItem());
		prefs.put(PREF_KEY_ALG, (String) panel.getKeyManagementAlgorithmComboBox().getSelectedItem());
		prefs.put(PREF_KEYSTORE_TYPE, (String) panel.getKeyStoreTypeComboBox().getSelectedItem());
		prefs.put(PREF_TRUSTSTORE_TYPE, (String) panel.getStoreTypeComboBox().getSelectedItem());
		prefs.put(PREF_PROTOCOL, (String) panel.getProtocolComboBox().getSelectedItem());
		prefs.putInt(PREF_TIMEOUT, (Integer) panel.getClientTimeoutSpinner().getValue());

		try {
			// An export failure is shown in an error dialog; the new values still remain in prefs
			// for this session.
			FileOutputStream fileOut = new FileOutputStream(PREFERENCE_FILE);
			prefs.exportNode(fileOut);
		} catch (Exception e) {
			showException(e);
		}

	}

	/**
	 * This method initializes openTrustStoreMenuItem
	 * 
	 * @return javax.swing.JMenuItem
	 */
	private JMenuItem getOpenTrustStoreMenuItem() {
		if (openTrustStoreMenuItem == null) {
			openTrustStoreMenuItem = new JMenuItem();
			openTrustStoreMenuItem.setMnemonic('t');
			openTrustStoreMenuItem.setIcon(new ImageIcon(getClass().getResource("/certstore.gif")));
			openTrustStoreMenuItem.setText("Open Trust Store");
			openTrustStoreMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_T, InputEvent.CTRL_MASK));
			openTrustStoreMenuItem.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent arg0) {
					openTrustStore();
				}
			});
		}
		return openTrustStoreMenuItem;
	}

	/**
	 * Open Trust Store selection
	 */
	protected void openTrustStore() {
		// Two steps: pick the store file, then enter its password and type in a custom dialog
		// whose Open button disposes it and passes the path, password, type, desktop pane and
		// frame to SSLConnection.showCertificates. Cancelling the file chooser ends the action
		// with nothing shown.
		fc.setDialogTitle("Open a Trust Store");
		int returnVal = fc.showOpenDialog(getJFrame());
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			File file = fc.getSelectedFile();
			final OpenKeyStorePanel openKeyStorePanel = new OpenKeyStorePanel("Trust");
			final JinwooCustomDialog cd = new JinwooCustomDialog(getJFrame(), openKeyStorePanel, "Open", "Open a Trust Store");
			cd.setVisible(true);
			cd.getActionButton().addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent e) {
					cd.dispose();
					try {
						// Any exception from showCertificates is logged and shown through
						// showException.
						SSLConnection.showCertificates(new ImageIcon(getClass().getResource("/certstore.gif")), getMainDesktopPane(), getJFrame(), file.getAbsolutePath(), openKeyStorePanel.getPasswordField().getPassword(), (String) openKeyStorePanel.getKeyStoreTypeComboBox().getSelectedItem());

					} catch (Exception e1) {
						showException(e1);
					}
				}
			});
		}
	}

	/**
	 * This method initializes networkMenu
	 * 
	 * @return javax.swing.JMenu
	 */
	private JMenu getNetworkMenu() {
		// Holds Start Client and Start Server, both also reachable from the toolbar.
		if (networkMenu == null) {
			networkMenu = new JMenu();
			networkMenu.setText("Network");
			networkMenu.add(getConnection());
			networkMenu.add(getServerMenuItem());
		}
		return networkMenu;
	}

	/**
	 * This method initializes connection
	 * 
	 * @return javax.swing.JMenuItem
	 */
	private JMenuItem getConnection() {
		if (connection == null) {
			connection = new JMenuItem("Start Client");
			connection.setMnemonic('n');
			connection.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N, InputEvent.CTRL_MASK));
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
	 * Bring up a license dialog
	 * 
	 * @return whether user accepts the license
	 */
	private boolean licenseDialog() {
		// Modal first-run dialog showing LICENSE_HTML; returns true only when Accept is pressed,
		// so Decline or closing the window, which leaves a null value, counts as refusal.
		JPanel licensePanel = new JPanel();
		licensePanel.setLayout(new BorderLayout());
		JScrollPane scrollPane = new JScrollPane();
		licensePanel.add(scrollPane, BorderLayout.CENTER);
		final JTextPane textPane = new JTextPane();
		textPane.setEditable(false);
		textPane.setContentType("text/html");
		URL helpURL = getClass().getResource(LICENSE_HTML);
		try {
			textPane.setPage(helpURL);
		} catch (IOException e) {
			e.printStackTrace();
		}
		scrollPane.setViewportView(textPane);
		String[] option = { "Accept", "Decline" };
		JOptionPane optionPane = new JOptionPane();

		optionPane.setMessage(licensePanel);
		optionPane.setOptions(option);
		JDialog dialog = optionPane.createDialog(getJFrame(), "License Agreement");
		dialog.setResizable(true);
		dialog.setSize(600, 600);
		// Centered on screen, e.g. the 600 by 600 dialog on a 1920 by 1080 screen lands at (660,
		// 240).
		int x = (screenSize.width - dialog.getWidth()) / 2; // find x to center the dialog on screen
		int y = (screenSize.height - dialog.getHeight()) / 2; // find y value
		dialog.setLocation(x, y);
		dialog.setVisible(true);
		String returnValue = (String) optionPane.getValue();
		if (returnValue != null) {
			if (option[0].equals(returnValue)) {
				return true;
			}
		}
		return false;	
	}
	
	/**
	 * Display a panel to specify connection parameters
	 */
	protected void clientDialog() {
		// Shows the client settings modally and loops while Start is chosen: updateComboBoxes
		// validates and records the host and trust store, and on success connect runs once and the
		// method returns. On failure the error has already been shown, so the same dialog, with
		// the user's entries intact, is shown again and its new answer is read. Cancel or closing
		// the window, which gives null, ends the loop.
		ClientConnectPanel clientConnectPanel = new ClientConnectPanel(getJFrame());
		Object[] complexMsg = { "Start SSL Client", clientConnectPanel };
		JOptionPane optionPane = new JOptionPane();

		optionPane.setMessage(clientConnectPanel);
		String[] option = { "Start", "Cancel" };
		optionPane.setOptions(option);
		final JDialog dialog = optionPane.createDialog(getJFrame(), "Start Client");
		dialog.setIconImage(new ImageIcon(getClass().getResource("/connect.gif")).getImage());
		clientConnectPanel.setDialog(dialog);
		dialog.setResizable(true);
		dialog.setSize(500, 600);
		dialog.setVisible(true);
		String returnValue = (String) optionPane.getValue();
		if (returnValue != null) {
			while (option[0].equals(returnValue)) {
				if (updateComboBoxes(clientConnectPanel)) {
					// Arguments follow connect's order: protocol, host, port, key algorithm, key
					// store type, key store path and password, then the trust counterparts and the
					// client-auth flag; the port spinner value is cast to Integer.
					connect((String) clientConnectPanel.getProtocolComboBox().getSelectedItem(), (String) clientConnectPanel.getServerComboBox().getSelectedItem(), (Integer) clientConnectPanel.getPort().getValue(), (String) clientConnectPanel.getKeyAlgComboBox().getSelectedItem(), (String) clientConnectPanel.getKeyStoreTypeComboBox().getSelectedItem(), (String) clientConnectPanel.getKeyStoreComboBox().getSelectedItem(), clientConnectPanel.getKeyStorePasswordField().getPassword(), (String) clientConnectPanel.getTrustAlgComboBox().getSelectedItem(), (String) clientConnectPanel.getTrustStoreTypeComboBox().getSelectedItem(), (String) clientConnectPanel.getTrustStoreComboBox().getSelectedItem(), clientConnectPanel.getTrustStorePasswordField().getPassword(),
							clientConnectPanel.getClientAuthCheckBox().isSelected());
					return;
				} else {
					dialog.setVisible(true);
					returnValue = (String) optionPane.getValue();
				}
			}
		}
	}

	/**
	 * Display a panel to specify server status window
	 */
	protected void serverStatusDialog() {
		ServerPanel serverPanel = new ServerPanel(getJFrame());
		Object[] complexMsg = { "SSL Server", serverPanel };
		JOptionPane optionPane = new JOptionPane();
		optionPane.setMessage(complexMsg);
		String[] option = { "Close" };
		optionPane.setOptions(option);
		JDialog dialog = optionPane.createDialog(getJFrame(), "Options");
		dialog.setResizable(true);
		dialog.setSize(500, 400);
		dialog.setVisible(true);
		String returnValue = (String) optionPane.getValue();
	}

	/**
	 * This method initializes connectDialog
	 * 
	 * @return javax.swing.JDialog
	 */
	JDialog getConnectDialog() {
		// Lazily built dialog around getConnectionContentPane, owned by the main frame and sized
		// 565 by 329.
		if (connectDialog == null) {
			connectDialog = new JDialog(getJFrame());
			connectDialog.setTitle("SSL Connection");
			connectDialog.setContentPane(getConnectionContentPane());
			connectDialog.setSize(new Dimension(565, 329));
		}
		return connectDialog;
	}

	/**
	 * This method initializes connectionContentPane
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getConnectionContentPane() {
		// Grid layout: row 0 holds the Host Name label, the host combo spanning two columns, the
		// Port label anchored east and the port spinner; row 1 the TrustStore label, store combo
		// and Browse button; row 2 the Password label and a field spanning three columns; row 3
		// Connect and Cancel in columns 2 and 3. Only the two combos and the password field have
		// weightx 1, so they take any extra width.
		if (connectionContentPane == null) {
			GridBagConstraints gridBagConstraints16 = new GridBagConstraints();
			gridBagConstraints16.insets = new Insets(0, 0, 10, 10);
			gridBagConstraints16.gridy = 1;
			gridBagConstraints16.ipadx = 0;
			gridBagConstraints16.ipady = 0;
			gridBagConstraints16.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints16.gridx = 4;
			GridBagConstraints gridBagConstraints15 = new GridBagConstraints();
			gridBagConstraints15.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints15.gridwidth = 3;
			gridBagConstraints15.gridx = 1;
			gridBagConstraints15.gridy = 2;
			gridBagConstraints15.ipadx = 0;
			gridBagConstraints15.weightx = 1.0;
			gridBagConstraints15.insets = new Insets(0, 0, 10, 0);
			GridBagConstraints gridBagConstraints12 = new GridBagConstraints();
			gridBagConstraints12.insets = new Insets(0, 10, 10, 10);
			gridBagConstraints12.gridy = 2;
			gridBagConstraints12.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints12.gridx = 0;
			GridBagConstraints gridBagConstraints9 = new GridBagConstraints();
			gridBagConstraints9.insets = new Insets(0, 0, 10, 10);
			gridBagConstraints9.gridy = 0;
			gridBagConstraints9.ipadx = 0;
			gridBagConstraints9.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints9.gridx = 4;
			GridBagConstraints gridBagConstraints8 = new GridBagConstraints();
			gridBagConstraints8.insets = new Insets(0, 10, 10, 10);
			gridBagConstraints8.gridy = 0;
			gridBagConstraints8.fill = GridBagConstraints.NONE;
			gridBagConstraints8.anchor = GridBagConstraints.EAST;
			gridBagConstraints8.gridx = 3;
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
			connectionContentPane.add(portLabel, gridBagConstraints8);
			connectionContentPane.add(getPortSpinner(), gridBagConstraints9);
			connectionContentPane.add(passwordLabel, gridBagConstraints12);
			connectionContentPane.add(getStorePasswordField(), gridBagConstraints15);
			connectionContentPane.add(getBrowseButton(), gridBagConstraints16);
		}
		return connectionContentPane;
	}

	/**
	 * This method initializes serverComboBox
	 * 
	 * @return javax.swing.JComboBox
	 */
	private JComboBox getServerComboBox() {
		// Editable so any host name can be typed, not only entries already in the list.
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
		// Editable for free-form paths; browseStoreFile fills it with the chosen file's absolute
		// path.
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
			connectButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
				}
			});
		}
		return connectButton;
	}

	/**
	 * Host a SSLServerSocket at the specified port
	 * 
	 * @param protocol
	 * @param port
	 * @param keyAlgorithm
	 * @param keyStoreType
	 * @param keyStoreFile
	 * @param keyStorePassword
	 * @param trustAlgorithm
	 * @param trustStoreType
	 * @param trustStoreFile
	 * @param trustStorePassword
	 * @param clientAuth
	 */
	protected void host(String protocol, Integer port, String keyAlgorithm, String keyStoreType, String keyStoreFile, char[] keyStorePassword, String trustAlgorithm, String trustStoreType, String trustStoreFile, char[] trustStorePassword, boolean clientAuth) {
		// Builds the server side: an SSLContext from SSLConnection with key and trust material, a
		// server socket bound to the port, then an internal frame and a ServerThread serving that
		// socket. If the context or socket cannot be created the error is shown and nothing is
		// opened.
		SSLContext sslContext = null;
		SSLServerSocket serversocket;
		String address;
		try {
			sslContext = SSLConnection.getSSLContext(protocol, keyAlgorithm, keyStoreType, keyStoreFile, keyStorePassword, trustAlgorithm, trustStoreType, trustStoreFile, trustStorePassword);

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

		final String title = "Start Server @ Host Name:" + address + " Port:" + port;
		// Set before the thread starts, so the first accepted connection already requires a client
		// certificate when clientAuth is true.
		serversocket.setNeedClientAuth(clientAuth);
		// Thread and frame reference each other: the frame is built around the thread and setFrame
		// hands the frame back, both before the thread starts.
		final ServerThread thread = new ServerThread(serversocket, this);
		final ServerInternalFrame frame = new ServerInternalFrame(thread, title);
		thread.setFrame(frame);
		frame.setVisible(true);
		// Uses the field directly, so the desktop pane must already exist; it does once getJFrame
		// has built the content pane.
		mainDesktopPane.add(frame);
		// The first tab is filled in only when it is a ServerStatus, which then receives the
		// socket plus the port, address and protocol to display.
		Component component = frame.getJTabbedPane().getComponentAt(0);
		// Initialize the Server Status tab
		if (component instanceof ServerStatus) {
			ServerStatus serverStatus = (ServerStatus) component;
			serverStatus.setSSLServerSocket(serversocket);
			serverStatus.getLocalPortTextField().setText(port.toString());
			serverStatus.getLocalAddressTextField().setText(address);
			serverStatus.getProtocolTextField().setText(protocol);
		}
		try {
			frame.setSelected(true);
		} catch (PropertyVetoException e) {
			e.printStackTrace();
		}
		// Started last, after the frame is visible, selected and its status tab filled.
		thread.start();
	}

	/**
	 * Connect to a remote SSL server
	 * 
	 * @param protocol
	 * @param host
	 * @param port
	 * @param keyAlgorithm
	 * @param keyStoreType
	 * @param keyStoreFile
	 * @param keyStorePassword
	 * @param trustAlgorithm
	 * @param trustStoreType
	 * @param trustStoreFile
	 * @param trustStorePassword
	 * @param clientAuth
	 */
	protected void connect(String protocol, String host, Integer port, String keyAlgorithm, String keyStoreType, String keyStoreFile, char[] keyStorePassword, String trustAlgorithm, String trustStoreType, String trustStoreFile, char[] trustStorePassword, boolean clientAuth) {
		// With client authentication the context gets the key store as well as the trust store;
		// without it the key-side arguments are passed as null so only trust material is supplied.
		// A failure is shown and no connection is tried.
		SSLContext sslContext = null;
		if (clientAuth) {
			try {
				sslContext = SSLConnection.getSSLContext(protocol, keyAlgorithm, keyStoreType, keyStoreFile, keyStorePassword, trustAlgorithm, trustStoreType, trustStoreFile, trustStorePassword);

			} catch (Exception e) {
				showException(e);
				return;
			}
		} else {
			try {
				sslContext = SSLConnection.getSSLContext(protocol, null, null, null, null, trustAlgorithm, trustStoreType, trustStoreFile, trustStorePassword);
			} catch (Exception e) {
				showException(e);
				return;
			}
		}
		// The context is non-null here, so sslConnection labels the progress with the certificate
		// message.
		sslConnection(sslContext, host, port, trustStoreFile, trustStorePassword);

	}

	/**
	 * Preserve the user input fields used for a successful connection
	 */
	protected boolean updateComboBoxes(ConnectPanel serverPanel) {
		// A ClientConnectPanel needs a host and a trust store, and both are added to their combos'
		// lists. Any other panel is treated as a server panel: a trust store is required only with
		// client authentication, a key store always, and only the key store is recorded. Returns
		// false after showing the first error found, which makes the calling dialog reopen.
		if (serverPanel instanceof ClientConnectPanel) {
			String selectedServer = (String) serverPanel.getServerComboBox().getSelectedItem();
			if (selectedServer == null || selectedServer.length() == 0) {
				JOptionPane.showMessageDialog(getJFrame(), "Please specify a host name", "Host name error", JOptionPane.ERROR_MESSAGE);
				return false;
			}
			String selectedTrustStore = (String) serverPanel.getTrustStoreComboBox().getSelectedItem();
			if (selectedTrustStore == null || selectedTrustStore.length() == 0) {
				JOptionPane.showMessageDialog(getJFrame(), "Please specify a trust store", "Trust Store error", JOptionPane.ERROR_MESSAGE);
				return false;
			}

			updateServerComboBox(serverPanel);
			updateStoreComboBox(serverPanel, serverPanel.getTrustStoreComboBox());
		} else {
			if (serverPanel.getClientAuthCheckBox().isSelected()) {

				String selectedTrustStore = (String) serverPanel.getTrustStoreComboBox().getSelectedItem();
				if (selectedTrustStore == null || selectedTrustStore.length() == 0) {
					JOptionPane.showMessageDialog(getJFrame(), "Please specify a trust store", "Trust Store error", JOptionPane.ERROR_MESSAGE);
					return false;
				}
			}
			String selectedKeyStore = (String) serverPanel.getKeyStoreComboBox().getSelectedItem();
			if (selectedKeyStore == null || selectedKeyStore.length() == 0) {
				JOptionPane.showMessageDialog(getJFrame(), "Please specify a key store", "Key Store error", JOptionPane.ERROR_MESSAGE);
				return false;
			}
			updateStoreComboBox(serverPanel, serverPanel.getKeyStoreComboBox());

		}

		return true;
	}

	/**
	 * Update the hostname combobox
	 * 
	 * @param serverPanel
	 */
	public void updateServerComboBox(ConnectPanel serverPanel) {
		// Adds the current host to the combo's list unless an equal entry exists, e.g. items a, b
		// with "c" selected become a, b, c, while selecting "a" leaves the list unchanged. The
		// selection must be non-null; updateComboBoxes checks that first.
		String selectedServer = (String) serverPanel.getServerComboBox().getSelectedItem();
		int count = serverPanel.getServerComboBox().getItemCount();
		for (int i = 0; i < count; i++) {
			if (selectedServer.equals(serverPanel.getServerComboBox().getItemAt(i)))
				return;
		}
		serverPanel.getServerComboBox().addItem(selectedServer);
	}

	/**
	 * Update the appropriate keystore combobox
	 * 
	 * @param serverPanel
	 * @param comboBox
	 */
	public void updateStoreComboBox(ConnectPanel serverPanel, JComboBox comboBox) {
		// Same duplicate check as updateServerComboBox, applied to whichever store combo is passed
		// in.
		String selectedStore = (String) comboBox.getSelectedItem();
		int storeCount = comboBox.getItemCount();
		for (int i = 0; i < storeCount; i++) {
			if (selectedStore.equals(comboBox.getItemAt(i)))
				return;
		}
		comboBox.addItem(selectedStore);
	}

	/**
	 * Display an exception in a dialog
	 * 
	 * @param e
	 */
	public void showException(Exception e) {
		// Logs the stack trace at SEVERE, then shows a modal dialog with the exception's simple
		// class name and message, e.g. "IOException : some text"; a null message prints as "null".
		log.log(Level.SEVERE, "Exception", e);
		JOptionPane.showMessageDialog(getJFrame(), e.getClass().getSimpleName() + " : " + e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * Display an exception in a dialog
	 * 
	 * @param e
	 */
	public void showException(Exception e, String title) {
		// Like the one-argument form, but the dialog is non-modal and resizable with a
		// caller-chosen title, so setVisible returns at once and several errors can stay open
		// together.
		log.log(Level.SEVERE, "Exception:" + title, e);
		JOptionPane optionPane = new JOptionPane();
		optionPane.setMessage(e.getClass().getSimpleName() + " : " + e.getMessage());
		optionPane.setMessageType(JOptionPane.ERROR_MESSAGE);
		JDialog dialog = optionPane.createDialog(getJFrame(), title);
		dialog.setResizable(true);
		dialog.setModal(false);
		dialog.setVisible(true);

	}

	/**
	 * Establish a secure socket connection
	 * 
	 * @param sslContext
	 * @param host
	 * @param port
	 * @param trustStoreFile
	 * @param trustStorePassword
	 */
	protected void sslConnection(SSLContext sslContext, String host, Integer port, String trustStoreFile, char[] trustStorePassword) {

		// Chooses the monitor title from whether a context was supplied, then starts a Task with
		// all connection details. The monitor runs from 0 to 100, and both popup delays are 0 so
		// it appears immediately instead of after its usual estimate.
		String message = null;
		if (sslContext == null)
			message = MESSAGE_CONNECTION;
		else
			message = MESSAGE_CERTIFICATE;

		ProgressMonitor progressMonitor = new ProgressMonitor(getJFrame(), message, "", 0, 100);
		progressMonitor.setMillisToDecideToPopup(0);
		progressMonitor.setMillisToPopup(0);
		progressMonitor.setProgress(0);
		// Task receives this Analyzer and the monitor; a ProgressHandler built with the same task
		// and monitor listens to the task's property changes, and execute starts the task.
		Task task = new Task(this, sslContext, host, port, trustStoreFile, trustStorePassword, progressMonitor);
		task.addPropertyChangeListener(new ProgressHandler(task, progressMonitor));
		task.execute();

	}

	/**
	 * Show a message indicating a connection was successfully established
	 */
	public void showSuccessMessage() {
		// Modal notice reporting a completed secure connection.
		JOptionPane.showMessageDialog(getJFrame(), "Secure connection was successfully established", "SSL Connected", JOptionPane.INFORMATION_MESSAGE);
	}

	/**
	 * Show a confirm message asking user to whether connect to an untrusted server
	 * 
	 * @param handshakeException
	 * @param host
	 * @param port
	 * @param file
	 * @param password
	 */
	public void askToTrust(SSLHandshakeException handshakeException, String host, Integer port, String file, char[] password) {
		// Shows the handshake exception's message and asks whether to trust the server; only Yes
		// retries through connectAndTrust with the same host, port and trust store path and
		// password, while No ends the attempt.
		int answer = JOptionPane.showConfirmDialog(getJFrame(), handshakeException.getMessage() + "\nDo you want to trust this server?", "Untrusted server", JOptionPane.YES_NO_OPTION);
		if (answer == JOptionPane.YES_OPTION)
			connectAndTrust(host, port, file, password);
	}

	void connectAndTrust(String host, Integer port, String trustStoreFile, char[] trustStorePassword) {
		// Passing a null context is what selects MESSAGE_CONNECTION in sslConnection; the trust
		// store path and password go through to the Task unchanged.
		sslConnection(null, host, port, trustStoreFile, trustStorePassword);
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
			// Starts from the saved port, or 443 when none is saved.
			int value = prefs.getInt(PREF_PORT, DEFAULT_PORT);
			portSpinner.setValue(value);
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
		// Created with the console frame already inside, so output redirected in the constructor
		// is visible as soon as the main frame shows.
		if (mainDesktopPane == null) {
			mainDesktopPane = new JDesktopPane();
			mainDesktopPane.add(getConsoleInternalFrame(), null);
		}
		return mainDesktopPane;
	}

	/**
	 * This method initializes helpInternalFrame
	 * 
	 * @return javax.swing.JInternalFrame
	 */
	private JInternalFrame getHelpInternalFrame() {
		// Internal help viewer, built once, loading HELP_HTML from the classpath into a read-only
		// pane; used whenever the desktop browser is not chosen or cannot be used.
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
			URL helpURL = getClass().getResource(HELP_HTML);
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
		// Placed at (12, 694) with size 1112 by 110, a strip along the bottom of the 1154 by 911
		// main frame. It can be iconified and maximized but not closed, so the console toggles
		// always find it on the desktop.
		if (consoleInternalFrame == null) {
			consoleInternalFrame = new JInternalFrame();
			consoleInternalFrame.setFrameIcon(new ImageIcon(getClass().getResource("/console.gif")));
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
		// Read-only target of the redirected System.out and System.err; clearConsole empties it.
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
			browseButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					browseStoreFile();
				}
			});
		}
		return browseButton;
	}

	/**
	 * Opens a dialog to select a keystore file
	 */
	protected void browseStoreFile() {
		// Puts the absolute path of the chosen file into storeComboBox; a cancelled chooser leaves
		// the combo unchanged.
		int returnVal = fc.showOpenDialog(getJFrame());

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
		// Ctrl+S opens serverDialog, the same action as the toolbar server button.
		if (serverMenuItem == null) {
			serverMenuItem = new JMenuItem();
			serverMenuItem.setMnemonic('s');
			serverMenuItem.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_S, java.awt.event.InputEvent.CTRL_MASK));
			serverMenuItem.setIcon(new ImageIcon(getClass().getResource("/server.gif")));
			serverMenuItem.setText("Start Server");
			serverMenuItem.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					serverDialog();
				}
			});
		}
		return serverMenuItem;
	}

	/**
	 * Display a dialog to specify the configuration parameters of a secure socket
	 */
	protected void serverDialog() {
		// Same Start/Cancel loop as clientDialog: updateComboBoxes validates the server panel and
		// records its key store; on success host opens the server socket and the method returns,
		// otherwise the dialog is shown again with the entries kept.
		ServerConnectPanel serverPanel = new ServerConnectPanel(getJFrame());
		Object[] complexMsg = { "Start SSL Server", serverPanel };
		JOptionPane optionPane = new JOptionPane();

		optionPane.setMessage(serverPanel);
		String[] option = { "Start", "Cancel" };
		optionPane.setOptions(option);
		JDialog dialog = optionPane.createDialog(getJFrame(), "Start Server");
		dialog.setIconImage(new ImageIcon(getClass().getResource("/server.gif")).getImage());
		dialog.setResizable(true);
		dialog.setSize(500, 600);
		dialog.setVisible(true);
		String returnValue = (String) optionPane.getValue();
		if (returnValue != null) {
			while (option[0].equals(returnValue)) {
				if (updateComboBoxes(serverPanel)) {
					host((String) serverPanel.getProtocolComboBox().getSelectedItem(), (Integer) serverPanel.getPort().getValue(), (String) serverPanel.getKeyAlgComboBox().getSelectedItem(), (String) serverPanel.getKeyStoreTypeComboBox().getSelectedItem(), (String) serverPanel.getKeyStoreComboBox().getSelectedItem(), serverPanel.getKeyStorePasswordField().getPassword(), (String) serverPanel.getTrustAlgComboBox().getSelectedItem(), (String) serverPanel.getTrustStoreTypeComboBox().getSelectedItem(), (String) serverPanel.getTrustStoreComboBox().getSelectedItem(), serverPanel.getTrustStorePasswordField().getPassword(),
							serverPanel.getClientAuthCheckBox().isSelected());
					return;
				} else {
					dialog.setVisible(true);
					returnValue = (String) optionPane.getValue();
				}
			}
		}

	}

	/**
	 * Display debug messages with a dialog
	 * 
	 * @param value
	 */
	private void debug(String value) {
		JOptionPane.showMessageDialog(getJFrame(), value, "DEBUG", JOptionPane.INFORMATION_MESSAGE);
	}

	/**
	 * Display a dialog to create a keystore file
	 */
	protected void createKeyStoreDialog() {
		// The custom dialog's action button disposes it and creates the store only when the
		// panel's own checkParameters passes; otherwise the dialog stays open for corrections.
		final KeyStorePanel keyStorePanel = new KeyStorePanel(getJFrame());

		final JinwooCustomDialog cd = new JinwooCustomDialog(getJFrame(), keyStorePanel, "Create", "Create a Key/Trust Store");
		cd.setVisible(true);
		cd.setIconImage(new ImageIcon(getClass().getResource("/newkeystore.gif")).getImage());
		cd.getActionButton().addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				if (keyStorePanel.checkParameters()) {
					cd.dispose();
					createKeyStore((String) keyStorePanel.getFileComboBox().getSelectedItem(), keyStorePanel.getPasswordField().getPassword(), (String) keyStorePanel.getKeyStoreTypeComboBox().getSelectedItem());
					
				}
			}
		});
		

	}
	
	/**
	 * Create a Key/Trust Store
	 * 
	 * @param fileName
	 * @param password
	 * @param keyStoreType
	 */
	protected void createKeyStore(String fileName, char[] password, String keyStoreType) {
		// Writes a new empty store: KeyStore.getInstance picks the implementation for the type,
		// load(null, password) initializes it empty, and store writes it to the file protected by
		// the password. Each failure is printed and returns before the success message.
		File keystoreFile = new File(fileName);
		KeyStore keystore = null;
		try {
			keystore = KeyStore.getInstance(keyStoreType);
		} catch (KeyStoreException e) {
			e.printStackTrace();
			return;
		}
		FileOutputStream out = null;
		try {
			// Opening the stream creates the file or truncates an existing one of the same name
			// before anything is written.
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
		JOptionPane.showMessageDialog(getJFrame(), fileName + " was successfully created", "Key/Trust Store", JOptionPane.INFORMATION_MESSAGE);
		
	}

	/**
	 * Validate paramters from a KeyStorePanel.
	 * 
	 * @param keyStorePanel
	 * @param dialog
	 * @return whether the parameters are validated.
	 */
	private boolean checkParameters(final KeyStorePanel keyStorePanel, JDialog dialog) {
		String fileName = (String) keyStorePanel.getFileComboBox().getSelectedItem();
		if (fileName == null) {
			JOptionPane.showMessageDialog(dialog, "Please specify a new key store file", "Key Store error", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		char[] pw1 = keyStorePanel.getPasswordField().getPassword();
		char[] pw2 = keyStorePanel.getPassword2Field().getPassword();
		boolean passwordConfirmed = Arrays.equals(pw1, pw2);
		if (!passwordConfirmed) {
			dialog.setVisible(true);
			JOptionPane.showMessageDialog(dialog, "Passwords do not match", "Key Store password error", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		return true;
	}

	/**
	 * Application entry point.
	 * 
	 * @param args
	 */
	public static void main(String[] args) {
		 // A splash image exists only when the launch supplied one; the version string is then
		 // drawn onto it at (62, 278) in bold 12-point text, and update() makes the drawing
		 // appear.
		 final SplashScreen splash = SplashScreen.getSplashScreen();
		 if (splash != null) {
	        Graphics2D g = splash.createGraphics();
	        if (g != null) {

				Font font = new Font(g.getFont().getName(), Font.BOLD, 12);
				g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
	        	g.setFont(font);
	        		g.setComposite(AlphaComposite.Clear);
	        		g.setPaintMode();
	        		g.setColor(new Color(42, 42, 42));
	        		g.drawString(Version.version, 62, 278);
	        		splash.update();
	        }
	    }

		// The rest runs on the event thread: construction, showing the frame and, on a first run,
		// the license dialog. Declining shows a notice and exits; accepting writes preference.xml
		// so later launches skip the prompt.
		javax.swing.SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				Analyzer application = new Analyzer();
				application.getJFrame().setVisible(true);
				if (! application.existsPreferenceFile()) {
					boolean accepted = application.licenseDialog();
					if (! accepted) {
						JOptionPane.showMessageDialog(application.getJFrame(), DECLINED_LICENSE);
						System.exit(0);
					}
					application.writePreferenceFile();
				}
				
			}
		});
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
			openKeyStoreMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_K, InputEvent.CTRL_MASK));
			openKeyStoreMenuItem.setIcon(new ImageIcon(getClass().getResource("/keystore.gif")));
			openKeyStoreMenuItem.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					openKeyStore();
				}
			});
		}
		return openKeyStoreMenuItem;
	}

	/**
	 * Open a Key Store to view certificates
	 */
	protected void openKeyStore() {
		// Mirror of openTrustStore for key stores: after the file and then the password and type
		// are chosen, SSLConnection.showKeys is called with the desktop pane and frame, and any
		// exception goes to showException.
		fc.setDialogTitle("Open a Key Store");
		int returnVal = fc.showOpenDialog(getJFrame());
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			File file = fc.getSelectedFile();
			final OpenKeyStorePanel openKeyStorePanel = new OpenKeyStorePanel("Key");
			final JinwooCustomDialog cd = new JinwooCustomDialog(getJFrame(), openKeyStorePanel, "Open", "Open a Key Store");
			cd.setVisible(true);
			cd.getActionButton().addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent e) {
					cd.dispose();
					try {
						SSLConnection.showKeys(new ImageIcon(getClass().getResource("/keystore.gif")), getMainDesktopPane(), getJFrame(), file.getAbsolutePath(), openKeyStorePanel.getPasswordField().getPassword(), (String) openKeyStorePanel.getKeyStoreTypeComboBox().getSelectedItem());

					} catch (Exception e1) {
						showException(e1);
					}
				}
			});
		}
		
	}
	
	/**
	 * This method initializes lookAndFeelMenuItem
	 * 
	 * @return javax.swing.JMenuItem
	 */
	private JMenuItem getLookAndFeelMenuItem() {
		if (lookAndFeelMenuItem == null) {
			lookAndFeelMenuItem = new JMenuItem("User Interface Profiles");
			lookAndFeelMenuItem.setMnemonic('u');
			lookAndFeelMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_U, InputEvent.CTRL_MASK));
			lookAndFeelMenuItem.setIcon(new ImageIcon(getClass().getResource("/user_interface_profiles.gif")));
			lookAndFeelMenuItem.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					getLookAndFeelDialog();
				}
			});
		}
		return lookAndFeelMenuItem;
	}

	/**
	 * This method initializes lookAndFeelDialog
	 * 
	 * @return javax.swing.JDialog
	 */
	private JDialog getLookAndFeelDialog() {
		// The panel is created once and reused, so it keeps the last radio selection between
		// openings. On OK the selected action command is applied through setupUI, saved in prefs
		// and exported; the frame and this dialog are then refreshed with updateComponentTreeUI,
		// which must follow setupUI to pick up the new look and feel.
		if (lookAndFeelPanel == null) {
			lookAndFeelPanel = new LookAndFeelPanel();
		}
		Object[] complexMsg = { "Choose User Interface Profile", lookAndFeelPanel };
		JOptionPane optionPane = new JOptionPane();
		optionPane.setMessage(complexMsg);
		optionPane.setMessageType(JOptionPane.QUESTION_MESSAGE);
		optionPane.setOptionType(JOptionPane.OK_CANCEL_OPTION);
		JDialog lookAndFeelDialog = optionPane.createDialog(getJFrame(), "User Interface Profiles");
		lookAndFeelDialog.setIconImage(new ImageIcon(getClass().getResource("/user_interface_profiles.gif")).getImage());
		lookAndFeelDialog.setResizable(true);
		lookAndFeelDialog.pack();
		lookAndFeelDialog.setVisible(true);
		Integer returnValue = (Integer) optionPane.getValue();
		if (returnValue != null) {
			int intValue = returnValue.intValue();
			if (intValue == JOptionPane.OK_OPTION) {
				ButtonModel bm = lookAndFeelPanel.getButtonGroup().getSelection();
				setupUI(bm.getActionCommand());
				prefs.put(PREF_LOOK_AND_FEEL, bm.getActionCommand());
				try {
					FileOutputStream fileOut = new FileOutputStream(PREFERENCE_FILE);
					prefs.exportNode(fileOut);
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
	 * This method initializes clearConsoleMenuItem
	 * 
	 * @return javax.swing.JMenuItem
	 */
	private JMenuItem getClearConsoleMenuItem() {
		if (clearConsoleMenuItem == null) {
			clearConsoleMenuItem = new JMenuItem("Clear Console");
			clearConsoleMenuItem.setMnemonic('r');
			clearConsoleMenuItem.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					clearConsole();
				}
			});
			clearConsoleMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_R, InputEvent.CTRL_MASK));
			clearConsoleMenuItem.setIcon(new ImageIcon(getClass().getResource("/clear.gif")));		
		}
		return clearConsoleMenuItem;
	}

	/**
	 * Clear the console text area
	 */
	protected void clearConsole() {
		// Empties the console; later output starts again at the top of the area.
		getConsoleTextArea().setText("");
	}

	/**
	 * Bring up a dialog to select a a browser for help contents
	 */
	private JDialog getBrowserSelectionDialog() {
		// Works like the look-and-feel dialog: a reused panel, and on OK its selected action
		// command is stored as PREF_BROWSER and exported. showHelp treats "system" as the desktop
		// browser and any other value as the internal frame.
		if (browserSelectionPanel == null) {
			browserSelectionPanel = new BrowserSelectionPanel();
		}
		Object[] complexMsg = { "Choose broswer for Help Contents", browserSelectionPanel };
		JOptionPane optionPane = new JOptionPane();
		optionPane.setMessage(complexMsg);
		optionPane.setMessageType(JOptionPane.QUESTION_MESSAGE);
		optionPane.setOptionType(JOptionPane.OK_CANCEL_OPTION);
		JDialog aDialog = optionPane.createDialog(getJFrame(), "Browser Editor");
		aDialog.setIconImage(new ImageIcon(getClass().getResource("/browser_editor.gif")).getImage());
		aDialog.setResizable(true);
		aDialog.pack();
		aDialog.setVisible(true);
		Integer returnValue = (Integer) optionPane.getValue();
		if (returnValue != null) {
			int intValue = returnValue.intValue();
			if (intValue == JOptionPane.OK_OPTION) {
				ButtonModel bm = browserSelectionPanel.getButtonGroup().getSelection();
				prefs.put(PREF_BROWSER, bm.getActionCommand());
				try {
					FileOutputStream fileOut = new FileOutputStream(PREFERENCE_FILE);
					prefs.exportNode(fileOut);
				} catch (Exception e) {
					showException(e);
				}
			}
		}
		return aDialog;
	}

	/**
	 * This method initializes defaultBrowser
	 * 
	 * @return javax.swing.JMenuItem
	 */
	private JMenuItem getDefaultBrowser() {
		if (defaultBrowser == null) {
			defaultBrowser = new JMenuItem("Help Contents Browser");
			defaultBrowser.setMnemonic('b');
			defaultBrowser.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_B, InputEvent.CTRL_MASK));
			defaultBrowser.setIcon(new ImageIcon(getClass().getResource("/browser_editor.gif")));		
			defaultBrowser.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					getBrowserSelectionDialog();
				}
			});
		}
		return defaultBrowser;
	}

	/**
	 * This method initializes helpButton
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getHelpButton() {
		if (helpButton == null) {
			// Toolbar buttons have empty text and rely on an icon and tooltip; each runs the same
			// action as its menu counterpart.
			helpButton = new JButton("");
			helpButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					showHelp();
				}
			});
			helpButton.setToolTipText("Help Contents");
			helpButton.setIcon(new ImageIcon(getClass().getResource("/help.gif")));		
		}
		return helpButton;
	}

	/**
	 * This method initializes aboutButton
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getAboutButton() {
		if (aboutButton == null) {
			aboutButton = new JButton("");
			aboutButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					showAbout();
				}
			});
			aboutButton.setToolTipText("About " + TOOL_NAME);
			aboutButton.setIcon(new ImageIcon(getClass().getResource("/cvt.gif")));	
		}
		return aboutButton;
	}

	/**
	 * This method initializes exitButton
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getExitButton() {
		if (exitButton == null) {
			exitButton = new JButton("");
			exitButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					exit();
				}
			});
			exitButton.setToolTipText("Exit");
			exitButton.setIcon(new ImageIcon(getClass().getResource("/exit.gif")));
		}
		return exitButton;
	}

	/**
	 * This method initializes optionsButton
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getOptionsButton() {
		if (optionsButton == null) {
			optionsButton = new JButton("");
			optionsButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					optionsDialog();
				}
			});
			optionsButton.setToolTipText("Options");
			optionsButton.setIcon(new ImageIcon(getClass().getResource("/options.gif")));
		}
		return optionsButton;
	}

	/**
	 * This method initializes consoleButton
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getConsoleButton() {
		if (consoleButton == null) {
			// Same iconify toggle as the View menu's Show Console item.
			consoleButton = new JButton("");
			consoleButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					try {
						getConsoleInternalFrame().setIcon(!getConsoleInternalFrame().isIcon());
					} catch (PropertyVetoException e1) {
						e1.printStackTrace();
					}
				}
			});
			consoleButton.setToolTipText("Show/Hide Console");
			consoleButton.setIcon(new ImageIcon(getClass().getResource("/console.gif")));
		}
		return consoleButton;
	}

	/**
	 * This method initializes clearConsoleButton
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getClearConsoleButton() {
		if (clearConsoleButton == null) {
			clearConsoleButton = new JButton("");
			clearConsoleButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					clearConsole();
				}
			});
			clearConsoleButton.setToolTipText("Clear Console");
			clearConsoleButton.setIcon(new ImageIcon(getClass().getResource("/clear.gif")));
		}
		return clearConsoleButton;
	}


	/**
	 * This method initializes trustButton
	 * 
	 * @return javax.swing.JButton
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
			trustButton.setIcon(new ImageIcon(getClass().getResource("/certstore.gif")));
		}
		return trustButton;
	}

	/**
	 * This method initializes keyButton
	 * 
	 * @return javax.swing.JButton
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
			keyButton.setIcon(new ImageIcon(getClass().getResource("/keystore.gif")));
		}
		return keyButton;
	}

	/**
	 * This method initializes createButton
	 * 
	 * @return javax.swing.JButton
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
			createButton.setIcon(new ImageIcon(getClass().getResource("/newkeystore.gif")));
		}
		return createButton;
	}

	/**
	 * This method initializes clientButton
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getClientButton() {
		if (clientButton == null) {
			clientButton = new JButton("");
			clientButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					clientDialog();
				}
			});
			clientButton.setToolTipText("Start Client");
			clientButton.setIcon(new ImageIcon(getClass().getResource("/connect.gif")));
		}
		return clientButton;
	}

	/**
	 * This method initializes serverButton
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getServerButton() {
		if (serverButton == null) {
			serverButton = new JButton("");
			serverButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					serverDialog();
				}
			});
			serverButton.setToolTipText("Start Server");
			serverButton.setIcon(new ImageIcon(getClass().getResource("/server.gif")));
		}
		return serverButton;
	}

	/**
	 * This method initializes userButton
	 * 
	 * @return javax.swing.JButton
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
			userButton.setIcon(new ImageIcon(getClass().getResource("/user_interface_profiles.gif")));
		}
		return userButton;
	}

	/**
	 * This method initializes browserButton
	 * 
	 * @return javax.swing.JButton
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
			browserButton.setIcon(new ImageIcon(getClass().getResource("/browser_editor.gif")));
		}
		return browserButton;
	}

	/**
	 * This method initializes licenseMenuItem
	 * 
	 * @return javax.swing.JMenuItem
	 */
	private JMenuItem getLicenseMenuItem() {
		// Ctrl+L shows the license in an internal frame through showLicense, separate from the
		// modal first-run dialog.
		if (licenseMenuItem == null) {
			licenseMenuItem = new JMenuItem("License Agreement");
			licenseMenuItem.setMnemonic('l');
			licenseMenuItem.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					showLicense();
				}
			});
			licenseMenuItem.setIcon(new ImageIcon(getClass().getResource("/cvt.gif")));
			licenseMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_L, InputEvent.CTRL_MASK));
		}
		return licenseMenuItem;
	}
}

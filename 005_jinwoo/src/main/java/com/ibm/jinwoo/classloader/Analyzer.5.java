package com.ibm.jinwoo.classloader;

import java.awt.AlphaComposite;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.SplashScreen;
import java.awt.event.KeyEvent;
import java.beans.PropertyVetoException;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.URL;
import java.net.UnknownHostException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.Arrays;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.net.ServerSocketFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLServerSocket;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.JTextPane;
import javax.swing.KeyStroke;
import javax.swing.ProgressMonitor;

public class Analyzer {

	private static String MESSAGE_CONNECTION;
	private static String MESSAGE_CERTIFICATE;

	private JComboBox storeComboBox = null;

	private JButton connectButton = null;

	private JButton cancelButton = null;

	private JSpinner portSpinner = null;

	private JPasswordField storePasswordField = null;

	/**
	 * One shared chooser, so each Browse opens in the directory last used.
	 */
	final JFileChooser fc = new JFileChooser();
	private JDesktopPane mainDesktopPane = null;
	private JInternalFrame consoleInternalFrame = null;
	private JPanel consoleContentPane = null;
	private JScrollPane consoleScrollPane = null;
	private JTextArea consoleTextArea = null;
	public static Logger log;

	private JButton browseButton = null;

	private JMenuItem serverMenuItem = null;

	private JInternalFrame helpInternalFrame;

	private boolean existsPreferenceFile = true;

	private boolean isISA = false;

	/**
	 * This method initializes storeComboBox
	 * 
	 * @return javax.swing.JComboBox
	 */
	private JComboBox getStoreComboBox() {
		if (storeComboBox == null) {
			storeComboBox = new JComboBox();
			// Editable so a typed path is accepted as well as one chosen with Browse.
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
	 * Builds an SSLContext from the key and trust stores, binds a server socket on the port, shows
	 * a frame for it and starts a ServerThread. If building the context or the socket throws, the
	 * error is shown and no frame is created.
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
			// Gives address a definite value. If the local-host lookup below fails, the title and
			// status field show an empty host.
			address = "";
		} catch (Exception e) {
			showException(e);
			return;
		}

		try {
			// InetAddress.toString gives "name/IP", so the title reads "Start Server @ Host
			// Name:name/IP Port:8443" for port 8443.
			address = InetAddress.getLocalHost().toString();
		} catch (UnknownHostException e1) {
			showException(e1);
		}

		String title = new StringBuilder("Start Server @ Host Name:").append(address)
				.append(" Port:").append(port).toString();

		// Set before thread.start(), so sockets accepted from this server socket carry the
		// client-auth requirement from the first connection.
		serversocket.setNeedClientAuth(clientAuth);
		ServerThread thread = new ServerThread(serversocket, this);
		ServerInternalFrame f = new ServerInternalFrame(thread, title);
		// The thread and the frame refer to each other, and both links are in place before the
		// thread starts.
		thread.setFrame(f);

		f.setVisible(true);
		mainDesktopPane.add(f);

		// Get the status panel from the internal frame 
		Component com1 = f.getJTabbedPane().getComponentAt(0);
		// Tab 0 is used only if it is a ServerStatus; otherwise the status fields are left unset.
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
		// The thread starts last, so the frame and its status panel are already filled in when it
		// runs.
		thread.start();
	}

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
		// Reached only when getSSLContext did not throw; every exception returns above.
		sslConnection(sslContext, host, port, trustStoreFile, trustStorePassword);
	}

	/**
	 * Checks the panel's entries and records new ones in their combo boxes. On the first missing
	 * value it shows an error and returns false. Client panels need a host and a trust store.
	 * Other panels always need a key store, and need a trust store only when client auth is
	 * ticked. For other panels only the key store combo is updated.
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
	 * Adds the selected host unless an equal entry is already listed. The selection must be
	 * non-null; updateComboBoxes checks this before calling.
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
	 * Same duplicate rule as updateServerComboBox. selectedStore must be non-null, or equals()
	 * throws NullPointerException.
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
	 * Logs the exception with its stack trace and then shows a modal dialog with its simple class
	 * name and message.
	 */
	public void showException(Exception e) {
		log.log(Level.SEVERE, "Exception", e);
		JOptionPane.showMessageDialog(getJFrame(), new StringBuilder(e.getClass().getSimpleName())
				.append(" : ").append(e.getMessage()).toString(),
				"Error", JOptionPane.ERROR_MESSAGE);
	}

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
		// Non-modal must be set before setVisible, because setVisible on a modal dialog blocks
		// until it closes. This lets the user keep working while the error stays open.
		dialog.setModal(false);
		dialog.setVisible(true);
	}

	protected void sslConnection(SSLContext sslContext, String host, Integer port,
			String file, char[] password) {
		String message = null;
		// A null context selects MESSAGE_CONNECTION and any other context selects
		// MESSAGE_CERTIFICATE. The monitor's range is 0 to 100.
		if (sslContext == null) {
			message = MESSAGE_CONNECTION;
		} else {
			message = MESSAGE_CERTIFICATE;
		}
		ProgressMonitor progressMonitor1 = new ProgressMonitor(getJFrame(),
				message,
				"", 0, 100);

		// For shortest wait
		progressMonitor1.setMillisToDecideToPopup(0);
		// Both delays are zero, so the monitor pops up at once instead of after Swing's default
		// delays.
		progressMonitor1.setMillisToPopup(0);
		progressMonitor1.setProgress(0);

		Task task1 = new Task(this, sslContext, host, port, file, password, progressMonitor1);
		// The listener is attached before execute(), so no property change from the task can be
		// missed.
		task1.addPropertyChangeListener(new ProgressHandler(task1, progressMonitor1));
		task1.execute();
	}

	public void showSuccessMessage() {
		JOptionPane.showMessageDialog(getJFrame(),
				"Secure connection was successfully established",
				"SSL Connected", JOptionPane.INFORMATION_MESSAGE);
	}

	public void askToTrust(SSLHandshakeException handshakeException,
			String host, Integer port, String file, char[] password) {
		// String.valueOf turns a null exception message into "null"; passing null to the
		// StringBuilder constructor would throw.
		int answer = JOptionPane.showConfirmDialog(getJFrame(), new StringBuilder(String.valueOf(handshakeException.getMessage())).append("\nDo you want to trust this server?")
				.toString(), "Untrusted server", JOptionPane.YES_NO_OPTION);
		// Only YES retries the connection; NO or closing the dialog does nothing.
		if (answer == JOptionPane.YES_OPTION) {
			connectAndTrust(host, port, file, password);
		}
	}

	void connectAndTrust(String host, Integer port, String file, char[] password) {
		// Passing a null context makes sslConnection show MESSAGE_CONNECTION.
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
		// The console frame is added only when the pane is first created, so it appears exactly
		// once.
		if (mainDesktopPane == null) {
			mainDesktopPane = new JDesktopPane();
			mainDesktopPane.add(getConsoleInternalFrame(), null);
		}
		return mainDesktopPane;
	}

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
				// If the help page cannot be loaded, the error is printed and the frame is still
				// returned with an empty pane.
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

	protected void browseStoreFile() {
		int returnVal = fc.showOpenDialog(getJFrame());

		if (returnVal == JFileChooser.APPROVE_OPTION) {
			File file = fc.getSelectedFile();
			// The combo receives only an approved choice, as an absolute path; Cancel leaves it
			// unchanged.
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
		// getValue() is the chosen option string, or null if the dialog was closed. Only "Start"
		// proceeds.
		if (returnValue != null && option[0].equals(returnValue)) {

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
			} else {
				// When validation fails, the same dialog is shown again so the entries can be
				// corrected.
				dialog.setVisible(true);
				returnValue = (String) optionPane.getValue();
			}
		}
	}

	private void debug(String value) {
		JOptionPane.showMessageDialog(getJFrame(), value,
				"DEBUG", JOptionPane.INFORMATION_MESSAGE);
	}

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
						// The dialog is disposed only when the parameters pass, so it stays open
						// for corrections otherwise.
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
	 * Writes an empty key store of the given type to fileName. Each failure is only printed and
	 * ends the method, so the success dialog appears only after store() and close() have both
	 * completed.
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
			// Opening the stream creates or truncates the file, so from here on any existing file
			// at this path is replaced, even if a later step fails.
			out = new FileOutputStream(keystoreFile);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return;
		}
		try {
			// load(null, password) turns the new KeyStore into an empty, initialised store;
			// store() below throws KeyStoreException on a store that was never loaded.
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
		// Only null is rejected here; an empty file name passes this check.
		if (fileName == null) {
			JOptionPane.showMessageDialog(dialog,
					"Please specify a new key store file", "Key Store error",
					JOptionPane.ERROR_MESSAGE);
			return false;
		}
		char[] pw1 = keyStorePanel.getPasswordField().getPassword();
		char[] pw2 = keyStorePanel.getPassword2Field().getPassword();
		// Arrays.equals compares contents, and it is also true when both arrays are null.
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

		final SplashScreen splash = SplashScreen.getSplashScreen();
		// getSplashScreen() returns null when no splash image was configured at startup; the
		// version text is then skipped.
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
				// Drawing on the splash graphics is not visible until update() is called.
				splash.update();
			}
		}

		Analyzer application = new Analyzer();
		application.getJFrame().setVisible(true);

		// The license dialog appears only when isISA is false and no preference file exists.
		// Writing the file after acceptance skips the dialog on later starts.
		if (application.isISA || application.existsPreferenceFile()) {
			return;
		}

		// Show License Dialog
		boolean accepted = application.licenseDialog();
		if (!accepted) {
			JOptionPane.showMessageDialog(application
					.getJFrame(),
					"You declined the license agreement. The program will terminate.\n\nPlease promptly return the unused media and documentation to the party from whom it was obtained for a refund of the amount paid.\nIf the program was downloaded, destroy all copies of the program.");
			// The program exits before the preference file is written, so the license is asked
			// again on the next start.
			System.exit(0);
		}

		// Creation and write preference file
		application.writePreferenceFile();
	}
}

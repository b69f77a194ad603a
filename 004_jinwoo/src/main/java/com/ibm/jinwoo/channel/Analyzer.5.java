package com.ibm.jinwoo.channel;

import java.awt.AlphaComposite;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.SplashScreen;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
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
	private JButton cancelButton = null;
	
	private JSpinner portSpinner = null;	

	private JPasswordField storePasswordField = null;

	final JFileChooser fc = new JFileChooser();
	
	private JDesktopPane mainDesktopPane = null;

	private JInternalFrame consoleInternalFrame = null;

	private JPanel consoleContentPane = null;

	private JScrollPane consoleScrollPane = null;

	private JTextArea consoleTextArea = null;
	public static Logger log;


	private JButton browseButton = null;
	private JMenuItem serverMenuItem = null;
	
	/**
	 * Opens an SSL server socket on the given port, shows a server frame for it and starts its
	 * ServerThread. If the context or socket cannot be created, the error is shown and nothing
	 * else is built.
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
		// A failed local host lookup is only reported. The server still starts and the address
		// stays "" in the title and status field.
		try {
			address=InetAddress.getLocalHost().toString();
		} catch (UnknownHostException e1) {
			showException(e1);
		} 
		
		String title="Start Server @ Host Name:"+address+" Port:"+port;
		

		// Set before the thread starts so that the first accepted connection already applies the
		// client-auth rule.
		serversocket.setNeedClientAuth(needClientAuth);
		ServerThread thread=new ServerThread(serversocket,this);

		ServerInternalFrame f=new ServerInternalFrame(thread,title);
		// The thread gets its frame before start() so it never runs without one.
		thread.setFrame(f);
		f.setVisible(true);
		this.mainDesktopPane.add(f);
		// The first tab is only filled in when it is a ServerStatus; any other component leaves
		// the status fields empty.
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
		
		// Started last, after the frame and status tab are fully wired.
		thread.start();
		
	}
	
	/**
	 * Here needClientAuth means this client presents a certificate. Without it, the key store
	 * arguments are replaced by nulls, so only the trust store is loaded.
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
	 * Checks the panel's required fields and records the entered values in the combo box
	 * histories. On false nothing is added. Client panels need a host and a trust store. Server
	 * panels always need a key store, and need a trust store only when client auth is checked.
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
	 * Adds the selected host to the list only if it is not already there. The selection must not
	 * be null; updateComboBoxes checks that before calling.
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
	 * Same duplicate check as updateServerComboBox, for a store path in the given combo box. The
	 * selection must not be null.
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
	 * Logs the exception and shows a modal error dialog that blocks until dismissed.
	 */
	public void showException(Exception e){
		log.log(Level.SEVERE, "Exception",e);
		JOptionPane.showMessageDialog(this.getJFrame(), e.getClass().getSimpleName()+" : "+e.getMessage(),"Error",JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * Non-modal and resizable variant, so the error stays visible while the user keeps working.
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
	 * A null ctx marks the connect-and-trust path (MESSAGE_CONNECTION). A non-null one is a
	 * certificate check with the given context.
	 */
	protected void sslConnection(SSLContext ctx, String host, Integer port, String trustStoreFile, char[] trustStorePassword) {
		String message=null;
		if(ctx==null)
			message=MESSAGE_CONNECTION;
		else
			message=MESSAGE_CERTIFICATE;				
		ProgressMonitor progressMonitor1 = new ProgressMonitor(this.getJFrame(),message,"",0,100);
		// Both delays are 0 so the monitor pops up at once instead of waiting to estimate the
		// duration.
		progressMonitor1.setMillisToDecideToPopup(0);
		progressMonitor1.setMillisToPopup(0);
		progressMonitor1.setProgress(0);
		Task task1=new Task(this,ctx,host, port, trustStoreFile, trustStorePassword,progressMonitor1);		
		// ProgressHandler forwards the task's property changes to the monitor, which has the range
		// 0 to 100.
		task1.addPropertyChangeListener(new ProgressHandler(task1,progressMonitor1));
		task1.execute();		
	}

	public void showSuccessMessage() {
		JOptionPane.showMessageDialog(this.getJFrame(),"Secure connection was successfully established","SSL Connected",JOptionPane.INFORMATION_MESSAGE);	
	}

	/**
	 * Only a YES answer retries, through connectAndTrust; NO drops the connection attempt.
	 */
	public void askToTrust(SSLHandshakeException handshakeException, String host, Integer port, String trustStoreFile, char[] trustStorePassword) {
		int answer=JOptionPane.showConfirmDialog(this.getJFrame(),handshakeException.getMessage()+"\nDo you want to trust this server?","Untrusted server",JOptionPane.YES_NO_OPTION);
		if (answer==JOptionPane.YES_OPTION){
			connectAndTrust(host, port, trustStoreFile, trustStorePassword);
		}	
	}
	
	void connectAndTrust(String host, Integer port, String trustStoreFile, char[] trustStorePassword){
		// Passing null as the context selects MESSAGE_CONNECTION in sslConnection.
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
		// The console frame is added first. The trace list frame is then maximized to fill the
		// desktop.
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
	private JInternalFrame helpInternalFrame;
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
			 // help.html is read from the classpath root. If loading fails, the trace is printed
			 // and the frame is still built with an empty pane.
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
			// Not made closable, so the console frame always stays on the desktop.
			consoleInternalFrame = new JInternalFrame();
			consoleInternalFrame.setFrameIcon(new ImageIcon(this.getClass().getResource("/console.gif")));
			consoleInternalFrame.setMaximizable(true);
			// Placed at y = 694, along the bottom of the desktop below the other frames.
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
	protected void browseStoreFile() {
		// fc is a shared field, so the chooser reopens in the last directory used.
		int returnVal = fc.showOpenDialog(this.getJFrame());
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			File file = fc.getSelectedFile();	
			// The absolute path is stored so the selection does not depend on the working
			// directory.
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
			// Ctrl+S opens the Start Server dialog.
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
		// Closing the dialog window leaves the value null. Otherwise it holds the chosen option
		// string.
		String returnValue=(String)pane.getValue();
		
		if (returnValue==null)
			return;
		
		// host() is only called after the panel's required fields pass updateComboBoxes.
		if (option[0].equals(returnValue)){			
			boolean updated=updateComboBoxes(serverPanel);
			if (updated){
				host((String)serverPanel.getProtocolComboBox().getSelectedItem(),(Integer)serverPanel.getPort().getValue(),(String)serverPanel.getKeyAlgComboBox().getSelectedItem(),(String)serverPanel.getKeyStoreTypeComboBox().getSelectedItem(),(String)serverPanel.getKeyStoreComboBox().getSelectedItem(),serverPanel.getKeyStorePasswordField().getPassword(),(String)serverPanel.getTrustAlgComboBox().getSelectedItem(),(String)serverPanel.getTrustStoreTypeComboBox().getSelectedItem(),(String)serverPanel.getTrustStoreComboBox().getSelectedItem(),serverPanel.getTrustStorePasswordField().getPassword(),serverPanel.getClientAuthCheckBox().isSelected());	
			}else{
				dialog.setVisible(true);
				returnValue=(String)pane.getValue();
				return;
			}
		}
	}

	private void debug(String value){
		JOptionPane.showMessageDialog(this.getJFrame(), value,"DEBUG",JOptionPane.INFORMATION_MESSAGE);
	}
	
	protected void createKeyStoreDialog() {
		final KeyStorePanel keyStorePanel=new KeyStorePanel(this.getJFrame());
		final JinwooCustomDialog cd=new JinwooCustomDialog(this.getJFrame(), keyStorePanel, "Create","Create a Key/Trust Store");
		cd.setVisible(true);
		cd.setIconImage(new ImageIcon(this.getClass().getResource("/newkeystore.gif")).getImage());
		// The dialog is disposed only when the panel's parameters pass. Otherwise it stays open
		// for correction. The panel fields are still readable after dispose.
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
	 * password. Failures are only printed, with no dialog; the success message appears only after
	 * every step succeeds.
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
			// A null stream makes load() initialize a new, empty key store instead of reading one.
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
			// The password given here protects the integrity of the written store; it must be
			// supplied to load the file later.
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

	/**
	 * Only a null file name is rejected; an empty string passes. Arrays.equals also treats two
	 * empty passwords as a match.
	 */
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
			// The dialog is shown again first so the error message has a visible parent.
			dialog.setVisible(true);
			JOptionPane.showMessageDialog(dialog,"Passwords do not match","Key Store password error",JOptionPane.ERROR_MESSAGE);
			return false;
		}
		return true;
	}

	public static void main(String[] args) {
		final SplashScreen splash = SplashScreen.getSplashScreen();
		if (splash != null) {
				Graphics2D g = splash.createGraphics();
				if (g != null) {
					Font font=new Font(g.getFont().getName(), Font.BOLD, 12);
					// setPaintMode after the Clear composite switches back to overwriting with the
					// current color, so the version text is drawn in dark gray rather than
					// cleared.
					g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
					g.setFont(font);
					g.setComposite(AlphaComposite.Clear);
					g.setPaintMode();
					g.setColor(new Color(42,42,42));
					// The text is drawn at x = 22, y = 278 of the splash image.
					g.drawString("Version " + Version.version, 22, 278);
					
					splash.update();
				}
		}
		final Analyzer application = new Analyzer();
		// The frame is shown before the license dialog so that dialog has a visible parent.
		application.getJFrame().setVisible(true);
		// The license is only asked for when no preference file exists. The file is written only
		// after acceptance, so a declined run asks again next time.
		if (!application.existsPreferenceFile()){
			boolean accepted=application.licenseDialog();
			if (!accepted){
				JOptionPane.showMessageDialog(application.getJFrame(),"You declined the license agreement. The program will terminate.\n\nPlease promptly return the unused media and documentation to the party from whom it was obtained for a refund of the amount paid.\nIf the program was downloaded, destroy all copies of the program.");
				// A declined license exits with status 0.
				System.exit(0);
			}else{
				application.writePreferenceFile();
			}
		}
	}

	private JMenuItem openKeyStoreMenuItem;

	/**
	 * This method initializes openKeyStoreMenuItem	
	 * 	
	 * @return javax.swing.JMenuItem	
	 */
	private JMenuItem getOpenKeyStoreMenuItem() {
		if (openKeyStoreMenuItem == null) {
			openKeyStoreMenuItem = new JMenuItem("Open Key Store");
			openKeyStoreMenuItem.setMnemonic('k');
			// Ctrl+K opens the Open Key Store action.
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


	private boolean existsPreferenceFile=true;
	
	
}

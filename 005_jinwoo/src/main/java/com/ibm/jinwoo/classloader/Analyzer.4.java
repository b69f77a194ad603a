package com.ibm.jinwoo.classloader;
import java.awt.BorderLayout;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.prefs.BackingStoreException;
import java.util.prefs.InvalidPreferencesFormatException;
import java.util.prefs.Preferences;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;

public class Analyzer {
	/**
	 * Must be assigned before showHelp, loadOptions or any save runs, because every use
	 * dereferences it.
	 */
	public static Preferences prefs;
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
	private JLabel portLabel = null;
	private JLabel passwordLabel = null;
	Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
	/**
	 * A single chooser is kept so each trust store open starts in the directory last browsed.
	 */
	final JFileChooser fc = new JFileChooser();
	
	
	/**
	 * Help goes to the system browser only when the "browser" preference is "system" and the
	 * platform supports browsing. Every other path, including a missing preference (default
	 * "internal") or a failed browse, opens the internal help frame instead.
	 */
	protected void showHelp() {
    	String browser = prefs.get("browser","internal");
    	if (browser.equals("system")) {  		
    		if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
    			URI uri;
    			try {
    				uri = new URI("https://docs.example/wiki/help");
    			} catch (URISyntaxException e) {
    				// The frame is added to the desktop pane only while hidden, so repeated help
    				// requests never add it to the pane a second time.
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
	
	 
	
	/**
	 * The menu items below are created lazily on first request and reused afterwards, so listeners
	 * are attached only once.
	 */
	private JMenuItem getExitMenuItem() {
		if (exitMenuItem == null) {
			exitMenuItem = new JMenuItem();
			exitMenuItem.setMnemonic('x');
			// The icon is loaded from the classpath root. A missing resource yields a null URL,
			// which ImageIcon cannot accept.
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
	
	
	protected void showAbout() {
		JDialog aboutDialog = getAboutDialog();
		Dimension dialogSize = aboutDialog.getPreferredSize();
		Dimension frameSize = getJFrame().getSize();
		Point loc = getJFrame().getLocation();
		aboutDialog.setIconImage(Toolkit.getDefaultToolkit().getImage(getClass().getResource("/ica.gif")));
		// Centres the dialog over the frame. For example, an 800x600 frame at (100,50) and a
		// 300x200 dialog give (350,250).
		aboutDialog.setLocation((frameSize.width - dialogSize.width) / 2 + loc.x, (frameSize.height - dialogSize.height) / 2 + loc.y);
		aboutDialog.setVisible(true);

	}
	
	/**
	 * Built once against the frame and reused on each About request.
	 */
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
			cutMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, ActionEvent.CTRL_MASK));
			cutMenuItem.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					optionsDialog();
				}
			});
		}
		return cutMenuItem;
	}

	protected void optionsDialog() {
		OptionsPanel panel = new OptionsPanel();
		Object[] complexMsg = { "Choose default options", panel }; //$NON-NLS-1$

		JOptionPane optionPane = new JOptionPane();
		optionPane.setMessage(complexMsg);
		optionPane.setMessageType(JOptionPane.INFORMATION_MESSAGE);
		optionPane.setOptionType(JOptionPane.OK_CANCEL_OPTION);
		JDialog dialog = optionPane.createDialog(getJFrame(), "Options"); //$NON-NLS-1$
		dialog.setResizable(true);
		// The size is set after createDialog, which packs the dialog, so this fixed size replaces
		// the packed one.
		dialog.setSize(500,500);
		dialog.setVisible(true);
		// The value is null when the dialog is closed from the window frame. Otherwise it is the
		// Integer of the pressed button, and only OK persists the options.
		Integer returnValue = (Integer) optionPane.getValue();
		if (returnValue != null) {
			int intValue = returnValue.intValue();
			if (intValue == JOptionPane.OK_OPTION) {
				saveOptions(panel);
			}
		}
	}
	
	/**
	 * Export failures are only printed. The file is written relative to the working directory, the
	 * same place loadOptions reads from.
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
	 * Clearing first means keys absent from ica.xml do not survive from an earlier load. If the
	 * file is missing, the preferences stay empty and only the missing-file flag is recorded.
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
					// importPreferences writes into the node named inside the XML, which matches
					// prefs when the file came from writePreferenceFile or saveOptions exporting
					// that node.
					Preferences.importPreferences(is);
				} catch (IOException e) {	
					e.printStackTrace();
				} catch (InvalidPreferencesFormatException e) {
					e.printStackTrace();
				}
			}
		}	
	}

	private void saveOptions(OptionsPanel panel) {
		// The spinner must hold String values. Any other type throws ClassCastException here,
		// outside the try, so nothing is exported.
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
	
	protected void openTrustStore() {
		fc.setDialogTitle("Open a Trust Store");
		int returnVal = fc.showOpenDialog(getJFrame());

		if (returnVal == JFileChooser.APPROVE_OPTION) {
			final File file = fc.getSelectedFile();
			final OpenKeyStorePanel openKeyStorePanel = new OpenKeyStorePanel("Trust");
			final JinwooCustomDialog cd = new JinwooCustomDialog(getJFrame(), openKeyStorePanel, "Open", "Open a Trust Store");
			cd.setVisible(true);
			cd.getActionButton().addActionListener(new ActionListener() {
				// The dialog is disposed before the certificates load, so a load failure surfaces
				// only through showException.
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
		// Centred on the screen, not on the frame. For example, a 1920x1080 screen and a 600x600
		// dialog give x=660 and y=240.
		int x = (screenSize.width - dialog.getWidth()) / 2;
		int y = (screenSize.height - dialog.getHeight()) / 2;
		dialog.setLocation(x, y);
		dialog.setVisible(true);	
		// With a custom options array, getValue returns the chosen label, or null if the window is
		// closed. Only "Accept" counts as agreement; closing is treated as a decline.
		String returnValue = (String) optionPane.getValue();
		if (returnValue != null && option[0].equals(returnValue)) {
			return true;
		} else {
			return false;
		}
	}
	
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
	    // updateComboBoxes must succeed before any connection is attempted. The port spinner must
	    // hold Integer values for the cast below.
	    if (returnValue != null && option[0].equals(returnValue)) {
	    	boolean success = updateComboBoxes(clientConnectPanel);
	    	if (success) {
	    		connect((String)clientConnectPanel.getProtocolComboBox().getSelectedItem(), (String)clientConnectPanel.getServerComboBox().getSelectedItem(), (Integer)clientConnectPanel.getPort().getValue(), 
	    				(String)clientConnectPanel.getKeyAlgComboBox().getSelectedItem(), (String)clientConnectPanel.getKeyStoreTypeComboBox().getSelectedItem(), (String)clientConnectPanel.getKeyStoreComboBox().getSelectedItem(), clientConnectPanel.getKeyStorePasswordField().getPassword(), 
	    				(String)clientConnectPanel.getTrustAlgComboBox().getSelectedItem(), (String)clientConnectPanel.getTrustStoreTypeComboBox().getSelectedItem(), (String)clientConnectPanel.getTrustStoreComboBox().getSelectedItem(), clientConnectPanel.getTrustStorePasswordField().getPassword(), clientConnectPanel.getClientAuthCheckBox().isSelected());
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
	 * Built once with its content pane and fixed size, then reused on later requests.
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
	 * Row 0 holds the host label, the server combo across columns 1-2, then the port label and
	 * spinner in columns 3-4. Row 1 holds the store label, the store combo across columns 1-2, and
	 * the browse button in column 4. Row 2 holds the password label and a field across columns
	 * 1-3. Row 3 holds connect and cancel in columns 2-3.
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
			// Only the column-1 fields carry weightx, so extra width widens the inputs rather than
			// the labels or buttons.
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

	private JComboBox getServerComboBox() {
		if (serverComboBox == null) {
			serverComboBox = new JComboBox();
			// Editable so a host that is not yet in the list can be typed in.
			serverComboBox.setEditable(true);
		}
		return serverComboBox;
	}
	
	
}

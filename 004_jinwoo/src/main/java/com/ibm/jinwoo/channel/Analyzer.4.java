package com.ibm.jinwoo.channel;
import java.awt.BorderLayout;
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
import java.net.URL;
import java.util.prefs.BackingStoreException;
import java.util.prefs.InvalidPreferencesFormatException;
import java.util.prefs.Preferences;
import javax.swing.ImageIcon;
import javax.swing.JButton;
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
	 * Must be assigned before loadOptions, saveOptions or writePreferenceFile run; all three
	 * dereference it directly.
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
	private JComboBox storeComboBox = null;
	private JButton connectButton = null;
	private JLabel portLabel = null;
	private JLabel passwordLabel = null;
	Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
	/**
	 * One chooser is shared, so it starts in the directory last used.
	 */
	final JFileChooser fc = new JFileChooser();
	
	private JMenuItem getExitMenuItem() {

		// Built once on first call and reused afterwards, so the settings below apply a single
		// time.
		if (exitMenuItem == null) {
			
			exitMenuItem = new JMenuItem();
			// Each mnemonic matches a letter in its item's text so that letter is underlined.
			exitMenuItem.setMnemonic('x');
			// Icons load from the classpath root; getResource returns null for a missing file and
			// the ImageIcon constructor then throws.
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
		// Centres the dialog over the frame; a frame of 800x600 at (100,50) and a dialog of
		// 300x200 give (350,250).
		aboutDialog.setLocation((frameSize.width - dialogSize.width) / 2 + location.x, (frameSize.height - dialogSize.height)/2+location.y);
		aboutDialog.setVisible(true);
	}

	private JDialog getAboutDialog() {

		if (aboutDialog == null) {
			
			// Created once and reused, so later calls show the same dialog instance.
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

	protected void optionsDialog() {
		
		OptionsPanel panel = new OptionsPanel();
		String msgString1 = "Choose default options";
	    Object[] complexMsg = { msgString1, panel };
	    final JOptionPane optionPane = new JOptionPane();
	    optionPane.setMessage(complexMsg);
	    optionPane.setMessageType(JOptionPane.INFORMATION_MESSAGE);
	    optionPane.setOptionType(JOptionPane.OK_CANCEL_OPTION);
	    // The options panel is built fresh for each call, so it reflects the saved values only as
	    // far as OptionsPanel loads them.
	    JDialog dialog = optionPane.createDialog(getJFrame(), "Options");
	    dialog.setResizable(true);
		dialog.setSize(500,500);
		dialog.setVisible(true);
	    // The modal dialog has closed by now. With OK/Cancel options the value is an Integer, and
	    // it is null when the window is closed instead, which counts as cancel.
	    Integer returnValue = (Integer)(optionPane.getValue());
	    if (returnValue != null) {
		    int intValue = returnValue.intValue();
		    if (intValue == JOptionPane.OK_OPTION) {
		    	saveOptions(panel);
		    }
	    }
	}
	
	public void writePreferenceFile() {
  		try {
			// Output goes to cfa.xml in the working directory; every failure is only printed.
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
        // Clearing first means keys missing from cfa.xml do not survive from an earlier session;
        // the node stays empty when the file is absent.
        prefs.clear();
      } catch (BackingStoreException e2) {
        e2.printStackTrace();
      }
    	
    	BufferedInputStream is = null;
    	FileInputStream fio = null;
    	try {
        	fio = new FileInputStream("cfa.xml");
		} catch (FileNotFoundException e1) {
			// fio stays null here, so the import below is skipped and the cleared preferences stay
			// empty.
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
					// cfa.xml is written by prefs.exportNode, so importing it restores that same
					// node; read or format errors are only printed.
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

	private void saveOptions(OptionsPanel panel) {
		// The spinner's value must be a String; a spinner holding numbers throws
		// ClassCastException here and nothing is saved.
		prefs.put("timeout", (String)panel.getClientTimeoutSpinner().getValue() );
		try {
			// Writes the whole node, not just the timeout, to cfa.xml in the working directory,
			// replacing the old file.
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

	protected void openTrustStore() {

		fc.setDialogTitle("Open a Trust Store");
		int returnVal = fc.showOpenDialog(getJFrame());
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            // file and openKeyStorePanel are captured by the listener below, so they must stay
            // effectively final.
            File file = fc.getSelectedFile();
            OpenKeyStorePanel openKeyStorePanel = new OpenKeyStorePanel("Trust");
            final JinwooCustomDialog cd =
            new JinwooCustomDialog(getJFrame(), openKeyStorePanel, "Open", "Open a Trust Store");
			cd.setVisible(true);
          cd.getActionButton().addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
					  // The dialog is disposed before the certificates are loaded; any load
					  // failure is reported through showException.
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
			// Items appear in the menu in the order they are added.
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
	
	private boolean licenseDialog() {
		JPanel licensePanel = new JPanel();
		licensePanel.setLayout(new BorderLayout());
		JScrollPane scrollPane = new JScrollPane();
		licensePanel.add(scrollPane, BorderLayout.CENTER);
		JTextPane textPane = new JTextPane();
		textPane.setEditable(false);
		textPane.setContentType("text/html");
		// A missing resource gives a null URL; setPage then throws IOException, which is only
		// printed, and the dialog shows an empty pane.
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
	    // Centred on the whole screen, not the frame; a 1920x1080 screen and this 600x600 dialog
	    // give x = 660, y = 240.
	    int x = (this.screenSize.width - dialog.getWidth())/2;
	    int y = (this.screenSize.height - dialog.getHeight())/2;
	    dialog.setLocation(x, y);
		dialog.setVisible(true);
	    // With custom options the value is the chosen String, and it is null when the window is
	    // closed, so only an explicit "Accept" returns true.
	    String returnValue = (String)(optionPane.getValue());
	    if (returnValue != null) {
		    if (option[0].equals( returnValue)) return true;
	    }
	    return false;
	}

	protected void clientDialog() {

	  ClientConnectPanel clientConnectPanel = new ClientConnectPanel(getJFrame());
		Object[] complexMsg = {"Start SSL Client", clientConnectPanel };
	    JOptionPane optionPane = new JOptionPane();
	    optionPane.setMessage(clientConnectPanel);
		String[] option = { "Start" , "Cancel"};
	    optionPane.setOptions(option);
	    // The window title and icon come from the connection menu item's text and image.
	    JDialog dialog = optionPane.createDialog(getJFrame(), "Start Client");
	    dialog.setIconImage(new ImageIcon(getClass().getResource("/connect.gif")).getImage());
	    // The panel gets the dialog before it is shown, since setVisible(true) blocks until the
	    // modal dialog closes.
	    clientConnectPanel.setDialog(dialog);
	    dialog.setResizable(true);
	    dialog.setSize(500,600);
		dialog.setVisible(true);
	    String returnValue = (String)(optionPane.getValue());
	    if (returnValue != null) {
		    if (option[0].equals( returnValue)) {
		    	// Connecting happens only when updateComboBoxes accepts the entries; otherwise the
		    	// same dialog is shown again.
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
		    	} else {
				  dialog.setVisible(true);
				  returnValue = (String)(optionPane.getValue());
		    	}
		    }
	    }
	}

	protected void serverStatusDialog() {
		ServerPanel serverPanel = new ServerPanel(getJFrame());
		Object[] complexMsg = { "SSL Server", serverPanel };
	    JOptionPane optionPane = new JOptionPane();
	    optionPane.setMessage(complexMsg);	    
		String[] option = { "Close"};
	    optionPane.setOptions(option);
	    // Blocks until Close or the window is closed.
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
			// Fixed size; the grid below is laid out to fit it.
			connectDialog.setSize(new Dimension(565, 329));
		}
		return connectDialog;
	}

	private JPanel getConnectionContentPane() {
		if (connectionContentPane == null) {
			// Grid: row 0 holds host label, server box (columns 1-2), port label and port spinner;
			// row 1 holds store label, store box and browse button in column 4; row 2 holds
			// password label and field (columns 1-3); row 3 holds Connect and Cancel in columns 2
			// and 3.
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
			// Only the text fields and boxes carry weightx 1.0, so they absorb extra width while
			// labels and buttons keep their preferred size.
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
			// Right-aligns the port label against its spinner in column 4.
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
			// Editable so a host not in the list can be typed in.
			serverComboBox.setEditable(true);
		}
		return serverComboBox;
	}

	private JComboBox getStoreComboBox() {
		if (storeComboBox == null) {
			storeComboBox = new JComboBox<>();
			// Editable so a store path can be typed as well as picked.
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

}

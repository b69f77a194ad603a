/*
 * Builds the form for setting up a TLS listener: protocol, port, key store settings, a client
 * authentication checkbox, and trust store settings. initialize creates the labels and places
 * every control in a GridBagLayout, with labels right-aligned in column 0 and inputs in columns 1
 * and 2. Controls are created lazily by their getters, which return the same instance on every
 * later call, and other code reads the user's choices through the public getters. Starting values
 * come from Analyzer.prefs and the OptionsPanel arrays. The trust store controls are enabled only
 * while the checkbox is ticked.
 */
package com.ibm.jinwoo.channel;

import com.ibm.jinwoo.ssl.ConnectPanel;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JSpinner;

public class ServerConnectPanel extends JPanel implements ConnectPanel {
	
	
	
	/**
	 * One chooser serves both Browse buttons, so it keeps the last directory visited between trust
	 * store and key store picks.
	 */
	final JFileChooser fc = new JFileChooser(); 

	private JLabel portLabel = null;
	
	private JLabel storeLabel = null;

	private JLabel passwordLabel = null;

	private JComboBox trustStoreComboBox = null;

	private JButton browseButton = null;

	private JPasswordField trustStorePasswordField = null;

	private JSpinner portSpinner = null;
	
	/**
	 * Owner of the file dialog opened by browseStoreFile; it is stored by the constructor before
	 * initialize runs.
	 */
	private JFrame parentFrame ;

	private JLabel protocolLabel = null;

	private JComboBox protocolComboBox = null;

	private JComboBox trustStoreTypeComboBox = null;

	private JLabel StoreTypeLabel = null;

	private JComboBox trustAlgComboBox = null;

	private JLabel trustAlgLabel = null;

	private JLabel clientAuthLabel = null;

	private JLabel keyStoreTypeLabel = null;

	private JLabel keyStoreLabel = null;

	private JLabel keyStorePasswordLabel = null;

	private JComboBox keyStoreComboBox = null;

	private JButton keyStoreBrowseButton = null;

	private JCheckBox clientAuthCheckBox = null;

	private JComboBox keyStoreTypeComboBox = null;

	private JPasswordField keyStorePasswordField = null;

	private JLabel keyAlgLabel = null;

	private JComboBox keyAlgComboBox = null;

	/**
	 * @param parentFrame
	 */
	public ServerConnectPanel(JFrame parentFrame) {
		super();
		this.parentFrame = parentFrame;
		// Builds and lays out all controls; after this returns, every getter hands back an already
		// created component.
		initialize();
	}
	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize() {
		// Each constraint sets an explicit gridx and gridy, so the order of the add calls below
		// does not decide placement. The rows used are 1 protocol, 2 port, 3 key algorithm, 8 key
		// store type, 10 key store file, 11 key store password, 12 client authentication, 13 trust
		// algorithm, 14 trust store type, 16 trust store file and 17 trust store password.
		// GridBagLayout gives the unused rows no height.
		GridBagConstraints gridBagConstraints18 = new GridBagConstraints();
		gridBagConstraints18.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints18.gridy = 3;
		gridBagConstraints18.weightx = 1.0;
		// Inputs without a Browse button span columns 1 and 2 and, with weightx 1, take up any
		// extra width.
		gridBagConstraints18.gridwidth = 2;
		gridBagConstraints18.insets = new Insets(0, 10, 10, 10);
		gridBagConstraints18.gridx = 1;
		GridBagConstraints gridBagConstraints17 = new GridBagConstraints();
		gridBagConstraints17.gridx = 0;
		gridBagConstraints17.anchor = GridBagConstraints.EAST;
		gridBagConstraints17.insets = new Insets(0, 10, 10, 0);
		gridBagConstraints17.gridy = 3;
		keyAlgLabel = new JLabel();
		keyAlgLabel.setText("Key Management Algorithm");
		GridBagConstraints gridBagConstraints16 = new GridBagConstraints();
		gridBagConstraints16.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints16.gridy = 11;
		gridBagConstraints16.weightx = 1.0;
		gridBagConstraints16.insets = new Insets(0, 10, 10, 10);
		gridBagConstraints16.gridwidth = 2;
		gridBagConstraints16.gridx = 1;
		GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
		gridBagConstraints5.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints5.gridy = 8;
		gridBagConstraints5.weightx = 1.0;
		gridBagConstraints5.insets = new Insets(0, 10, 10, 10);
		gridBagConstraints5.gridwidth = 2;
		gridBagConstraints5.gridx = 1;
		// The checkbox is anchored west in column 1 without fill, so it keeps its natural size at
		// the left of the input area.
		GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
		gridBagConstraints4.gridx = 1;
		gridBagConstraints4.anchor = GridBagConstraints.WEST;
		gridBagConstraints4.insets = new Insets(0, 10, 10, 0);
		gridBagConstraints4.gridy = 12;
		// The key store Browse button sits in column 2 with no fill, so it keeps its natural size
		// beside the file combo box.
		GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
		gridBagConstraints3.gridx = 2;
		gridBagConstraints3.insets = new Insets(0, 10, 10, 10);
		gridBagConstraints3.gridy = 10;
		// The key store combo box spans only column 1 because column 2 holds its Browse button.
		GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints2.gridy = 10;
		gridBagConstraints2.weightx = 1.0;
		gridBagConstraints2.insets = new Insets(0, 10, 10, 10);
		gridBagConstraints2.gridx = 1;
		GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.insets = new Insets(0, 10, 10, 0);
		gridBagConstraints1.anchor = GridBagConstraints.EAST;
		gridBagConstraints1.gridy = 11;
		keyStorePasswordLabel = new JLabel();
		keyStorePasswordLabel.setText("Password");
		GridBagConstraints gridBagConstraints13 = new GridBagConstraints();
		gridBagConstraints13.gridx = 0;
		gridBagConstraints13.insets = new Insets(0, 10, 10, 0);
		gridBagConstraints13.anchor = GridBagConstraints.EAST;
		gridBagConstraints13.gridy = 10;
		keyStoreLabel = new JLabel();
		keyStoreLabel.setText("Key Store");
		GridBagConstraints gridBagConstraints15 = new GridBagConstraints();
		gridBagConstraints15.gridx = 0;
		gridBagConstraints15.insets = new Insets(0, 10, 10, 0);
		gridBagConstraints15.anchor = GridBagConstraints.EAST;
		gridBagConstraints15.gridy = 8;
		keyStoreTypeLabel = new JLabel();
		keyStoreTypeLabel.setText("Key Store Type");
		GridBagConstraints gridBagConstraints14 = new GridBagConstraints();
		gridBagConstraints14.gridx = 0;
		gridBagConstraints14.insets = new Insets(0, 10, 10, 0);
		gridBagConstraints14.anchor = GridBagConstraints.EAST;
		gridBagConstraints14.gridy = 12;
		clientAuthLabel = new JLabel();
		clientAuthLabel.setText("Client Authentication Enabled");
		GridBagConstraints gridBagConstraints22 = new GridBagConstraints();
		gridBagConstraints22.gridx = 0;
		gridBagConstraints22.anchor = GridBagConstraints.EAST;
		gridBagConstraints22.insets = new Insets(0, 10, 10, 0);
		gridBagConstraints22.gridy = 13;
		trustAlgLabel = new JLabel();
		trustAlgLabel.setText("Trust Management Algorithm");
		GridBagConstraints gridBagConstraints20 = new GridBagConstraints();
		gridBagConstraints20.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints20.gridy = 13;
		gridBagConstraints20.weightx = 1.0;
		gridBagConstraints20.insets = new Insets(0, 10, 10, 10);
		gridBagConstraints20.gridwidth = 2;
		gridBagConstraints20.gridx = 1;
		GridBagConstraints gridBagConstraints9 = new GridBagConstraints();
		gridBagConstraints9.gridx = 0;
		gridBagConstraints9.anchor = GridBagConstraints.EAST;
		gridBagConstraints9.insets = new Insets(0, 0, 10, 0);
		gridBagConstraints9.gridy = 14;
		StoreTypeLabel = new JLabel();
		StoreTypeLabel.setText("Trust Store Type");
		GridBagConstraints gridBagConstraints19 = new GridBagConstraints();
		gridBagConstraints19.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints19.gridy = 14;
		gridBagConstraints19.weightx = 1.0;
		gridBagConstraints19.insets = new Insets(0, 10, 10, 10);
		gridBagConstraints19.gridwidth = 2;
		gridBagConstraints19.gridx = 1;
		GridBagConstraints protocolComboCon = new GridBagConstraints();
		protocolComboCon.fill = GridBagConstraints.HORIZONTAL;
		protocolComboCon.gridy = 1;
		protocolComboCon.weightx = 1.0;
		protocolComboCon.insets = new Insets(0, 10, 10, 10);
		protocolComboCon.gridwidth = 2;
		protocolComboCon.gridx = 1;
		GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
		gridBagConstraints11.gridx = 0;
		gridBagConstraints11.insets = new Insets(0, 10, 10, 0);
		gridBagConstraints11.anchor = GridBagConstraints.EAST;
		gridBagConstraints11.gridy = 1;
		protocolLabel = new JLabel();
		protocolLabel.setText("Cryptographic Protocol");
		GridBagConstraints gridBagConstraints10 = new GridBagConstraints();
		gridBagConstraints10.insets = new Insets(0, 10, 10, 10);
		gridBagConstraints10.gridy = 2;
		// ipadx adds 46 pixels to the spinner's minimum width; the horizontal fill still stretches
		// it across columns 1 and 2.
		gridBagConstraints10.ipadx = 46;
		gridBagConstraints10.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints10.gridwidth = 2;
		gridBagConstraints10.gridx = 1;
		GridBagConstraints gridBagConstraints8 = new GridBagConstraints();
		gridBagConstraints8.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints8.gridx = 1;
		gridBagConstraints8.gridy = 17;
		gridBagConstraints8.ipadx = 0;
		gridBagConstraints8.weightx = 1.0;
		gridBagConstraints8.gridwidth = 2;
		gridBagConstraints8.insets = new Insets(0, 10, 10, 10);
		GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
		gridBagConstraints7.insets = new Insets(0, 10, 10, 10);
		gridBagConstraints7.gridy = 16;
		// Trust store Browse button, in column 2 of row 16, placed the same way as the key store
		// button on row 10.
		gridBagConstraints7.gridx = 2;
		GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
		gridBagConstraints6.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints6.gridx = 1;
		gridBagConstraints6.gridy = 16;
		gridBagConstraints6.weightx = 1.0;
		// The right inset is 0, unlike the key store combo's 10, so the gap before the Browse
		// button comes only from the button's own 10-pixel left inset.
		gridBagConstraints6.insets = new Insets(0, 10, 10, 0);
		GridBagConstraints gridBagConstraints0 = new GridBagConstraints();
		gridBagConstraints0.insets = new Insets(0, 0, 10, 0);
		gridBagConstraints0.gridy = 17;
		gridBagConstraints0.anchor = GridBagConstraints.EAST;
		gridBagConstraints0.gridx = 0;
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.insets = new Insets(0, 0, 10, 0);
		gridBagConstraints.gridy = 16;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.gridx = 0;
		GridBagConstraints portLabelConstraints = new GridBagConstraints();
		portLabelConstraints.insets = new Insets(0, 0, 10, 0);
		portLabelConstraints.gridy = 2;
		portLabelConstraints.anchor = GridBagConstraints.EAST;
		portLabelConstraints.gridx = 0;
		passwordLabel = new JLabel();
		passwordLabel.setText("Password");
		storeLabel = new JLabel();
		storeLabel.setText("Trust Store");
		setLayout(new GridBagLayout());
		this.setSize(new Dimension(435, 435));
		// The controls come from their getters, so each field is assigned here and any later
		// getter call returns this same component; the plain labels were created above.
		this.add(getPortLabel(), portLabelConstraints);
		this.add(storeLabel, gridBagConstraints);
		this.add(passwordLabel, gridBagConstraints0);
		this.add(getTrustStoreComboBox(), gridBagConstraints6);
		this.add(getBrowseButton(), gridBagConstraints7);
		this.add(getTrustStorePasswordField(), gridBagConstraints8);
		this.add(getPort(), gridBagConstraints10);
		this.add(protocolLabel, gridBagConstraints11);
		this.add(getProtocolComboBox(), protocolComboCon);
		this.add(getTrustStoreTypeComboBox(), gridBagConstraints19);
		this.add(StoreTypeLabel, gridBagConstraints9);
		this.add(getTrustAlgComboBox(), gridBagConstraints20);
		this.add(trustAlgLabel, gridBagConstraints22);
		this.add(clientAuthLabel, gridBagConstraints14);
		this.add(keyStoreTypeLabel, gridBagConstraints15);
		this.add(keyStoreLabel, gridBagConstraints13);
		this.add(keyStorePasswordLabel, gridBagConstraints1);
		this.add(getKeyStoreComboBox(), gridBagConstraints2);
		this.add(getKeyStoreBrowseButton(), gridBagConstraints3);
		this.add(getClientAuthCheckBox(), gridBagConstraints4);
		this.add(getKeyStoreTypeComboBox(), gridBagConstraints5);
		this.add(getKeyStorePasswordField(), gridBagConstraints16);
		this.add(keyAlgLabel, gridBagConstraints17);
		this.add(getKeyAlgComboBox(), gridBagConstraints18);
		// Applied once, after every label and control exists, because showNhideClientAuth reads
		// label fields directly and would fail on a null one. It matches the unticked starting
		// state, since the item listener fires only on later changes.
		showNhideClientAuth (false);
	}
	/**
	 * This method initializes portLabel	
	 * 	
	 * @return javax.swing.JLabel	
	 */
	private JLabel getPortLabel() {
		// The label is created on the first call only; later calls return the same label.
		if (portLabel == null) {
			portLabel = new JLabel();
			portLabel.setText("Cryptographic Port");
		}
		return portLabel;
	}
	/**
	 * This method initializes trustStoreComboBox	
	 * 	
	 * @return javax.swing.JComboBox	
	 */
	public JComboBox getTrustStoreComboBox() {
		if (trustStoreComboBox == null) {
			trustStoreComboBox = new JComboBox();
			// Editable so that a path can be typed directly, besides being filled by the Browse
			// button.
			trustStoreComboBox.setEditable(true);
		}
		return trustStoreComboBox;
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
					// The combo box is passed in so that one browse routine serves both stores.
					browseStoreFile (getTrustStoreComboBox());
				}
			});
		}
		return browseButton;
	}
	/**
	 * @param jComboBox
	 */
	protected void browseStoreFile(JComboBox jComboBox) {
		 // showOpenDialog blocks until the dialog closes; cancel or an error leaves the combo box
		 // unchanged.
		 int returnVal = fc.showOpenDialog(parentFrame);
		 if (returnVal == JFileChooser.APPROVE_OPTION) {
            File file = fc.getSelectedFile();
            // On an editable combo box, the path becomes the selected item even though it is not
            // in the list.
            jComboBox.setSelectedItem(file.getAbsolutePath());
         }
	}
	/**
	 * This method initializes trustStorePasswordField	
	 * 	
	 * @return javax.swing.JPasswordField	
	 */
	public JPasswordField getTrustStorePasswordField() {
		if (trustStorePasswordField == null) {
			trustStorePasswordField = new JPasswordField();
			// The preferred width of 4 does not limit the field, since its cell fills
			// horizontally; the height of 25 matches the port spinner.
			trustStorePasswordField.setPreferredSize(new Dimension(4, 25));
		}
		return trustStorePasswordField;
	}
	/**
	 * This method initializes portSpinner	
	 * 	
	 * @return javax.swing.JSpinner	
	 */
	public JSpinner getPort() {
		if (portSpinner == null) {
			portSpinner = new JSpinner();
			// Starts from the stored "port" preference, or 443 when none is stored; the int is
			// boxed to an Integer for the spinner's number model.
			int value = Analyzer.prefs.getInt("port", 443);
			portSpinner.setValue(value);
			portSpinner.setPreferredSize(new Dimension(41, 25));
		}
		return portSpinner;
	}
	
	/**
	 * The server panel has no server selection, so this always returns null
	 * @return javax.swing.JComboBox	
	 */
	public JComboBox getServerComboBox() {
		// Callers that use this panel through ConnectPanel must accept null here.
		return null;
	}

	/**
	 * This method initializes protocolComboBox	
	 * 	
	 * @return javax.swing.JComboBox	
	 */
	public JComboBox getProtocolComboBox() {
		if (protocolComboBox == null) {
			// Choices come from OptionsPanel.sslProtocol. The stored "protocol" preference, TLS
			// when unset, is selected only if it is one of them; otherwise the non-editable box
			// keeps its first entry.
			protocolComboBox = new JComboBox(OptionsPanel.sslProtocol);
			protocolComboBox.setSelectedItem(Analyzer.prefs.get("protocol", "TLS"));
		}
		return protocolComboBox;
	}

	/**
	 * This method initializes trustStoreTypeComboBox	
	 * 	
	 * @return javax.swing.JComboBox	
	 */
	public JComboBox getTrustStoreTypeComboBox() {
		if (trustStoreTypeComboBox == null) {
			trustStoreTypeComboBox = new JComboBox(OptionsPanel.KEYSTORE_TYPE);
			// Reads the same "keyStoreType" preference as the key store type box, so both start on
			// the same entry; a stored value not in OptionsPanel.KEYSTORE_TYPE leaves the first
			// entry selected.
			trustStoreTypeComboBox.setSelectedItem(Analyzer.prefs.get("keyStoreType", "KEYSTORE_TYPE"));
		}
		return trustStoreTypeComboBox;
	}

	/**
	 * This method initializes trustAlgComboBox	
	 * 	
	 * @return javax.swing.JComboBox	
	 */
	public JComboBox getTrustAlgComboBox() {
		if (trustAlgComboBox == null) {
			// No preference is read, so the first trust algorithm in the array starts selected.
			trustAlgComboBox = new JComboBox(OptionsPanel.trustAlgorithm);
		}
		return trustAlgComboBox;
	}

	/**
	 * This method initializes keyStoreComboBox	
	 * 	
	 * @return javax.swing.JComboBox	
	 */
	public JComboBox getKeyStoreComboBox() {
		if (keyStoreComboBox == null) {
			keyStoreComboBox = new JComboBox();
			// Editable like the trust store box, so a key store path can be typed or browsed.
			keyStoreComboBox.setEditable(true);
		}
		return keyStoreComboBox;
	}

	/**
	 * This method initializes keyStoreBrowseButton	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getKeyStoreBrowseButton() {
		if (keyStoreBrowseButton == null) {
			keyStoreBrowseButton = new JButton();
			keyStoreBrowseButton.setText("Browse");
			keyStoreBrowseButton.addActionListener(new java.awt.event.ActionListener() { 
				public void actionPerformed(java.awt.event.ActionEvent e) {    
					// Same routine as the trust store button, aimed at the key store combo box.
					browseStoreFile (getKeyStoreComboBox());
				}
			});
		}
		return keyStoreBrowseButton;
	}

	/**
	 * This method initializes clientAuthCheckBox	
	 * 	
	 * @return javax.swing.JCheckBox	
	 */
	public JCheckBox getClientAuthCheckBox() {
		if (clientAuthCheckBox == null) {
			clientAuthCheckBox = new JCheckBox();
			// Starts unticked, matching the disabled trust store controls that initialize sets up.
			clientAuthCheckBox.setSelected(false);
			clientAuthCheckBox.addItemListener(new java.awt.event.ItemListener() { 
				public void itemStateChanged(java.awt.event.ItemEvent e) {    
					// Fires on every tick and untick and passes the new state, so the trust store
					// controls follow the checkbox.
					showNhideClientAuth(clientAuthCheckBox.isSelected());
				}
			});
		}
		return clientAuthCheckBox;
	}

	/**
	 * Enables or disables the trust store controls used for client authentication.
	 * @param selected
	 */
	protected void showNhideClientAuth(boolean selected) {
		// The labels are read straight from fields that only initialize assigns, so this may be
		// called only after initialize has created them; the other controls go through their
		// getters.
		trustAlgLabel.setEnabled(selected);
		getTrustAlgComboBox().setEnabled(selected);
		storeLabel.setEnabled(selected);
		StoreTypeLabel.setEnabled(selected);
		passwordLabel.setEnabled(selected);
		getTrustStoreComboBox().setEnabled(selected);
		getBrowseButton().setEnabled(selected);
		getTrustStoreTypeComboBox().setEnabled(selected);
		getTrustStorePasswordField().setEnabled(selected);
	}

	/**
	 * This method initializes keyStoreTypeComboBox	
	 * 	
	 * @return javax.swing.JComboBox	
	 */
	public JComboBox getKeyStoreTypeComboBox() {
		if (keyStoreTypeComboBox == null) {
			keyStoreTypeComboBox = new JComboBox(OptionsPanel.KEYSTORE_TYPE);
			// Uses the same preference key as the trust store type box, so a change to the stored
			// value moves both starting selections.
			keyStoreTypeComboBox.setSelectedItem(Analyzer.prefs.get("keyStoreType", "KEYSTORE_TYPE"));
		}
		return keyStoreTypeComboBox;
	}

	/**
	 * This method initializes keyStorePasswordField	
	 * 	
	 * @return javax.swing.JPasswordField	
	 */
	public JPasswordField getKeyStorePasswordField() {
		if (keyStorePasswordField == null) {
			keyStorePasswordField = new JPasswordField();
			// Sized like the trust store password field; the horizontal fill of its cell sets the
			// real width.
			keyStorePasswordField.setPreferredSize(new Dimension(4, 25));
		}
		return keyStorePasswordField;
	}

	/**
	 * This method initializes keyAlgComboBox	
	 * 	
	 * @return javax.swing.JComboBox	
	 */
	public JComboBox getKeyAlgComboBox() {
		if (keyAlgComboBox == null) {
			// Filled from OptionsPanel.keyAlgorithm with no preference lookup, so the first entry
			// starts selected.
			keyAlgComboBox = new JComboBox(OptionsPanel.keyAlgorithm);
		}
		return keyAlgComboBox;
	}
	
}

/*
 * Collects the settings for an SSL client connection: protocol, host and port, trust manager
 * algorithm and trust store, plus a key manager algorithm and key store used only with client
 * authentication. The constructor builds every component through lazy getters and places it on a
 * grid of rows 0 to 12; callers later read those same instances back through the public getters.
 * The client-authentication check box drives showNhideClientAuth, which enables or disables the
 * key store group, and initialize ends by disabling it. Store types, protocol and port start from
 * Analyzer.prefs, and both Browse buttons share one file chooser.
 */
package com.ibm.jinwoo.channel;

import com.ibm.jinwoo.ssl.ConnectPanel;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JSpinner;

public class ClientConnectPanel  extends JPanel implements ConnectPanel{
	/**
	 * One chooser serves both Browse buttons, so the directory left by one browse is where the
	 * next one opens.
	 */
	final JFileChooser fc = new JFileChooser();
	private static final long serialVersionUID = 1L;
	private JLabel hostLabel = null;
	private JLabel storeLabel = null;
	private JLabel passwordLabel = null;
	private JLabel portLabel = null;
	private JButton browseButton = null;
	private JComboBox serverComboBox = null;
	private JComboBox trustStoreComboBox = null;
	private JPasswordField trustStorePasswordField = null;
	private JSpinner jSpinner = null;
	/**
	 * Owner of the file chooser's dialog, so the chooser opens over the application window.
	 */
	private JFrame parentFrame;
	private JDialog dialog;
	private JLabel protocolLabel = null;
	private JLabel StoreTypeLabel = null;
	private JComboBox trustStoreTypeComboBox = null;
	private JComboBox protocolComboBox = null;
	private JCheckBox clientAuthCheckBox = null;
	private JLabel clientAuthLabel = null;
	private JLabel keyStoreTypeLabel = null;
	private JComboBox keyStoreTypeComboBox = null;
	private JLabel keyStoreLabel = null;
	private JComboBox keyStoreComboBox = null;
	private JButton keyStoreBrowseButton = null;
	private JLabel keyStorePasswordLabel = null;
	private JPasswordField keyStorePasswordField = null;
	private JLabel trustAlgLabel = null;
	private JComboBox trustAlgComboBox = null;
	private JLabel keyAlgLabel = null;
	private JComboBox keyAlgComboBox = null;
	public ClientConnectPanel(JFrame parentFrame) {
		this.parentFrame = parentFrame;
		initialize();
	}
	private void initialize() {
		// All constraints are built before any add. Labels sit in column 0 anchored EAST; fields
		// start at column 1 with weightx 1.0 and HORIZONTAL fill so they take extra width. Rows
		// are protocol 0, host and port 1, trust algorithm 2, trust store type 3, trust store 5,
		// its password 6, client authentication 7, key algorithm 8, key store type 9, key store 11
		// and its password 12; GridBagLayout gives the unused rows 4 and 10 no height.
		GridBagConstraints gbc_keyAlgComboBox = new GridBagConstraints();
		gbc_keyAlgComboBox.fill = GridBagConstraints.HORIZONTAL;
		gbc_keyAlgComboBox.gridy = 8;
		gbc_keyAlgComboBox.weightx = 1.0;
		gbc_keyAlgComboBox.insets = new Insets(0, 10, 10, 10);
		// Width 3 spans columns 1 to 3, the whole field area, since this row has no Browse button.
		gbc_keyAlgComboBox.gridwidth = 3;
		gbc_keyAlgComboBox.gridx = 1;
		GridBagConstraints gbc_keyAlgLabel = new GridBagConstraints();
		gbc_keyAlgLabel.gridx = 0;
		gbc_keyAlgLabel.anchor = GridBagConstraints.EAST;
		gbc_keyAlgLabel.insets = new Insets(0, 10, 10, 0);
		gbc_keyAlgLabel.gridy = 8;
		keyAlgLabel = new JLabel();
		keyAlgLabel.setText("Key Management Algorithm");
		GridBagConstraints gbc_trustAlgComboBox = new GridBagConstraints();
		gbc_trustAlgComboBox.fill = GridBagConstraints.HORIZONTAL;
		gbc_trustAlgComboBox.gridy = 2;
		gbc_trustAlgComboBox.weightx = 1.0;
		gbc_trustAlgComboBox.insets = new Insets(0, 10, 10, 10);
		gbc_trustAlgComboBox.gridwidth = 3;
		gbc_trustAlgComboBox.gridx = 1;
		GridBagConstraints gbc_trustAlgLabel = new GridBagConstraints();
		gbc_trustAlgLabel.gridx = 0;
		gbc_trustAlgLabel.insets = new Insets(0, 10, 10, 0);
		gbc_trustAlgLabel.anchor = GridBagConstraints.EAST;
		gbc_trustAlgLabel.gridy = 2;
		trustAlgLabel = new JLabel();
		trustAlgLabel.setText("Trust Management Algorithm");
		GridBagConstraints gbc_keyStorePasswordField = new GridBagConstraints();
		gbc_keyStorePasswordField.fill = GridBagConstraints.HORIZONTAL;
		gbc_keyStorePasswordField.gridy = 12;
		gbc_keyStorePasswordField.weightx = 1.0;
		gbc_keyStorePasswordField.insets = new Insets(0, 10, 10, 10);
		gbc_keyStorePasswordField.gridwidth = 3;
		gbc_keyStorePasswordField.gridx = 1;
		GridBagConstraints gbc_keyStorePasswordLabel = new GridBagConstraints();
		gbc_keyStorePasswordLabel.gridx = 0;
		gbc_keyStorePasswordLabel.anchor = GridBagConstraints.EAST;
		gbc_keyStorePasswordLabel.insets = new Insets(0, 10, 10, 0);
		gbc_keyStorePasswordLabel.gridy = 12;
		keyStorePasswordLabel = new JLabel();
		keyStorePasswordLabel.setText("Password");
		GridBagConstraints gbc_keyStoreBrowseButton = new GridBagConstraints();
		gbc_keyStoreBrowseButton.gridx = 3;
		gbc_keyStoreBrowseButton.insets = new Insets(0, 0, 10, 10);
		gbc_keyStoreBrowseButton.gridy = 11;
		GridBagConstraints gbc_keyStoreComboBox = new GridBagConstraints();
		gbc_keyStoreComboBox.fill = GridBagConstraints.HORIZONTAL;
		gbc_keyStoreComboBox.gridy = 11;
		gbc_keyStoreComboBox.weightx = 1.0;
		gbc_keyStoreComboBox.insets = new Insets(0, 10, 10, 10);
		// Width 2 stops at column 2, leaving column 3 for the key store Browse button in the same
		// row; the trust store row uses the same split.
		gbc_keyStoreComboBox.gridwidth = 2;
		gbc_keyStoreComboBox.gridx = 1;
		GridBagConstraints gbc_keyStoreLabel = new GridBagConstraints();
		gbc_keyStoreLabel.gridx = 0;
		gbc_keyStoreLabel.anchor = GridBagConstraints.EAST;
		gbc_keyStoreLabel.insets = new Insets(0, 10, 10, 0);
		gbc_keyStoreLabel.gridy = 11;
		keyStoreLabel = new JLabel();
		keyStoreLabel.setText("Key Store");
		GridBagConstraints gbc_keyStoreTypeComboBox = new GridBagConstraints();
		gbc_keyStoreTypeComboBox.fill = GridBagConstraints.HORIZONTAL;
		gbc_keyStoreTypeComboBox.gridy = 9;
		gbc_keyStoreTypeComboBox.weightx = 1.0;
		gbc_keyStoreTypeComboBox.gridwidth = 3;
		gbc_keyStoreTypeComboBox.insets = new Insets(0, 10, 10, 10);
		gbc_keyStoreTypeComboBox.gridx = 1;
		GridBagConstraints gbc_keyStoreTypeLabel = new GridBagConstraints();
		gbc_keyStoreTypeLabel.gridx = 0;
		gbc_keyStoreTypeLabel.anchor = GridBagConstraints.EAST;
		gbc_keyStoreTypeLabel.insets = new Insets(0, 10, 10, 0);
		gbc_keyStoreTypeLabel.gridy = 9;
		keyStoreTypeLabel = new JLabel();
		keyStoreTypeLabel.setText("Key Store Type");
		GridBagConstraints gbc_clientAuthLabel = new GridBagConstraints();
		gbc_clientAuthLabel.gridx = 0;
		gbc_clientAuthLabel.anchor = GridBagConstraints.EAST;
		gbc_clientAuthLabel.insets = new Insets(0, 10, 10, 0);
		gbc_clientAuthLabel.gridy = 7;
		clientAuthLabel = new JLabel();
		clientAuthLabel.setText("Client Authentication Enabled");
		GridBagConstraints gbc_clientAuthCheckBox = new GridBagConstraints();
		gbc_clientAuthCheckBox.gridx = 1;
		gbc_clientAuthCheckBox.anchor = GridBagConstraints.WEST;
		gbc_clientAuthCheckBox.insets = new Insets(0, 10, 10, 0);
		gbc_clientAuthCheckBox.gridy = 7;
		GridBagConstraints gbc_protocolComboBox = new GridBagConstraints();
		gbc_protocolComboBox.fill = GridBagConstraints.HORIZONTAL;
		gbc_protocolComboBox.gridy = 0;
		gbc_protocolComboBox.weightx = 1.0;
		gbc_protocolComboBox.gridwidth = 3;
		gbc_protocolComboBox.insets = new Insets(0, 10, 10, 10);
		gbc_protocolComboBox.gridx = 1;
		GridBagConstraints gbc_trustStoreTypeComboBox = new GridBagConstraints();
		gbc_trustStoreTypeComboBox.fill = GridBagConstraints.HORIZONTAL;
		gbc_trustStoreTypeComboBox.gridy = 3;
		gbc_trustStoreTypeComboBox.weightx = 1.0;
		gbc_trustStoreTypeComboBox.gridwidth = 3;
		gbc_trustStoreTypeComboBox.insets = new Insets(0, 10, 10, 10);
		gbc_trustStoreTypeComboBox.gridx = 1;
		GridBagConstraints gbc_StoreTypeLabel = new GridBagConstraints();
		gbc_StoreTypeLabel.gridx = 0;
		gbc_StoreTypeLabel.anchor = GridBagConstraints.EAST;
		gbc_StoreTypeLabel.insets = new Insets(0, 0, 10, 0);
		gbc_StoreTypeLabel.gridy = 3;
		StoreTypeLabel = new JLabel();
		StoreTypeLabel.setText("Trust Store Type");
		GridBagConstraints gbc_protocolLabel = new GridBagConstraints();
		gbc_protocolLabel.gridx = 0;
		gbc_protocolLabel.anchor = GridBagConstraints.EAST;
		gbc_protocolLabel.insets = new Insets(0, 10, 10, 0);
		gbc_protocolLabel.gridy = 0;
		protocolLabel = new JLabel();
		protocolLabel.setText("Cryptographic Protocol");
		// Port spinner cell: column 3 of the host row, to the right of the Port label in column 2.
		GridBagConstraints gridBagConstraints10 = new GridBagConstraints();
		gridBagConstraints10.gridx = 3;
		gridBagConstraints10.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints10.insets = new Insets(0, 0, 10, 10);
		gridBagConstraints10.gridy = 1;
		GridBagConstraints gbc_trustStorePasswordField = new GridBagConstraints();
		gbc_trustStorePasswordField.fill = GridBagConstraints.HORIZONTAL;
		gbc_trustStorePasswordField.gridy = 6;
		gbc_trustStorePasswordField.weightx = 1.0;
		gbc_trustStorePasswordField.insets = new Insets(0, 10, 10, 10);
		gbc_trustStorePasswordField.gridwidth = 3;
		gbc_trustStorePasswordField.gridx = 1;
		GridBagConstraints gbc_trustStoreComboBox = new GridBagConstraints();
		gbc_trustStoreComboBox.fill = GridBagConstraints.HORIZONTAL;
		gbc_trustStoreComboBox.gridy = 5;
		gbc_trustStoreComboBox.weightx = 1.0;
		gbc_trustStoreComboBox.insets = new Insets(0, 10, 10, 10);
		gbc_trustStoreComboBox.gridwidth = 2;
		gbc_trustStoreComboBox.gridx = 1;
		// No gridwidth, so the host field takes only column 1 and leaves columns 2 and 3 for the
		// Port label and spinner.
		GridBagConstraints gridBagConstraints9 = new GridBagConstraints();
		gridBagConstraints9.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints9.gridy = 1;
		gridBagConstraints9.weightx = 1.0;
		gridBagConstraints9.insets = new Insets(0, 10, 10, 0);
		gridBagConstraints9.gridx = 1;
		GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
		gridBagConstraints7.gridx = 3;
		gridBagConstraints7.insets = new Insets(0, 0, 10, 10);
		gridBagConstraints7.gridy = 5;
		GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
		gridBagConstraints6.gridx = 2;
		gridBagConstraints6.insets = new Insets(0, 10, 10, 10);
		gridBagConstraints6.gridy = 1;
		portLabel = new JLabel();
		portLabel.setText("Port");
		GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
		gridBagConstraints5.gridx = 0;
		gridBagConstraints5.insets = new Insets(0, 0, 10, 0);
		gridBagConstraints5.fill = GridBagConstraints.NONE;
		gridBagConstraints5.anchor = GridBagConstraints.EAST;
		gridBagConstraints5.gridy = 6;
		passwordLabel = new JLabel();
		passwordLabel.setText("Password");
		GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
		gridBagConstraints3.gridx = 0;
		gridBagConstraints3.insets = new Insets(0, 0, 10, 0);
		gridBagConstraints3.fill = GridBagConstraints.NONE;
		gridBagConstraints3.anchor = GridBagConstraints.EAST;
		gridBagConstraints3.gridy = 5;
		storeLabel = new JLabel();
		storeLabel.setText("Trust Store");
		GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.gridx = 0;
		gridBagConstraints2.insets = new Insets(0, 0, 10, 0);
		gridBagConstraints2.anchor = GridBagConstraints.EAST;
		gridBagConstraints2.gridy = 1;
		hostLabel = new JLabel();
		hostLabel.setText("Host Name");
		// setSize counts only until a parent layout manager sizes the panel; a packed dialog takes
		// the grid's preferred size.
		this.setSize(679, 517);
		this.setLayout(new GridBagLayout());
		this.add(hostLabel, gridBagConstraints2);
		this.add(storeLabel, gridBagConstraints3);
		this.add(passwordLabel, gridBagConstraints5);
		this.add(portLabel, gridBagConstraints6);
		this.add(getBrowseButton(), gridBagConstraints7);
		this.add(getServerComboBox(), gridBagConstraints9);
		this.add(getTrustStoreComboBox(), gbc_trustStoreComboBox);
		this.add(getTrustStorePasswordField(), gbc_trustStorePasswordField);
		this.add(getPort(), gridBagConstraints10);
		this.add(protocolLabel, gbc_protocolLabel);
		this.add(StoreTypeLabel, gbc_StoreTypeLabel);
		this.add(getTrustStoreTypeComboBox(), gbc_trustStoreTypeComboBox);
		this.add(getProtocolComboBox(), gbc_protocolComboBox);
		this.add(getClientAuthCheckBox(), gbc_clientAuthCheckBox);
		this.add(clientAuthLabel, gbc_clientAuthLabel);
		this.add(keyStoreTypeLabel, gbc_keyStoreTypeLabel);
		this.add(getKeyStoreTypeComboBox(), gbc_keyStoreTypeComboBox);
		this.add(keyStoreLabel, gbc_keyStoreLabel);
		this.add(getKeyStoreComboBox(), gbc_keyStoreComboBox);
		this.add(getKeyStoreBrowseButton(), gbc_keyStoreBrowseButton);
		this.add(keyStorePasswordLabel, gbc_keyStorePasswordLabel);
		this.add(getKeyStorePasswordField(), gbc_keyStorePasswordField);
		this.add(trustAlgLabel, gbc_trustAlgLabel);
		this.add(getTrustAlgComboBox(), gbc_trustAlgComboBox);
		this.add(keyAlgLabel, gbc_keyAlgLabel);
		this.add(getKeyAlgComboBox(), gbc_keyAlgComboBox);
		// Needed because the check box starts unselected, and its setSelected(false) fires no item
		// event, so without this call the key store controls would start enabled while client
		// authentication is off. It must follow the creation of the key store labels, which
		// showNhideClientAuth reads straight from their fields.
		showNhideClientAuth(false);
	}
	private JButton getBrowseButton() {
		if (browseButton == null) {
			browseButton = new JButton();
			browseButton.setText("Browse");
			browseButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {

					// Writes into the trust store box; the key store button passes its own box to
					// the same method.
					browseStoreFile(getTrustStoreComboBox());
				}
			});
		}
		return browseButton;
	}
	protected void browseStoreFile(JComboBox jComboBox) {

		// Modal: blocks until the user picks a file or cancels.
		int returnVal = fc.showOpenDialog(parentFrame);

		// Cancel or an error leaves the combo box as it was.
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			File file = fc.getSelectedFile();
			// The path becomes the selected value without being added to the drop-down list; this
			// works because both boxes passed here are editable, while a non-editable box ignores
			// a value it does not list.
			jComboBox.setSelectedItem(file.getAbsolutePath());
		}

	}
	public JComboBox getServerComboBox() {
		if (serverComboBox == null) {
			serverComboBox = new JComboBox<>();
			// Editable so any host name can be typed; the list itself starts empty.
			serverComboBox.setEditable(true);
		}
		return serverComboBox;
	}
	public JComboBox getTrustStoreComboBox() {
		if (trustStoreComboBox == null) {
			trustStoreComboBox = new JComboBox<>();
			trustStoreComboBox.setEditable(true);
		}
		return trustStoreComboBox;
	}
	public JPasswordField getTrustStorePasswordField() {
		if (trustStorePasswordField == null) {
			trustStorePasswordField = new JPasswordField();
			// Only the 25-pixel height matters: the cell's HORIZONTAL fill stretches the 4-pixel
			// preferred width across the column.
			trustStorePasswordField.setPreferredSize(new Dimension(4, 25));
		}
		return trustStorePasswordField;
	}

	public JSpinner getPort() {
		if (jSpinner == null) {
			jSpinner = new JSpinner();
			// The saved port, or 443 when none is stored. The default JSpinner model has no
			// minimum or maximum, so any integer, 0 and negatives included, can be entered.
			int value  = Analyzer.prefs.getInt("port", 443);
			jSpinner.setValue(value);
			// Narrow preferred width; the HORIZONTAL fill of its cell widens it to the column.
			jSpinner.setPreferredSize(new Dimension(27, 25));
		}
		return jSpinner;
	}
	public void setDialog(JDialog dialog) {
		this.dialog = dialog;
	}
	public JComboBox getTrustStoreTypeComboBox() {
		if (trustStoreTypeComboBox == null) {
			trustStoreTypeComboBox = new JComboBox<>(OptionsPanel.KEYSTORE_TYPE);
			// Trust and key store boxes both read the "keyStoreType" preference, so they start on
			// the same type. The boxes are not editable, so setSelectedItem ignores a value
			// missing from OptionsPanel.KEYSTORE_TYPE, the fallback literal included when
			// unlisted, and the first entry, selected by the constructor, stays.
			String value  = Analyzer.prefs.get("keyStoreType", "KEYSTORE_TYPE");
			trustStoreTypeComboBox.setSelectedItem(value);
		}
		return trustStoreTypeComboBox;
	}
	public JComboBox getProtocolComboBox() {
		if (protocolComboBox == null) {
			protocolComboBox = new JComboBox<>(OptionsPanel.sslProtocol);
			// Same rule as the store types. A saved protocol, or the "TLS" fallback, that is not
			// listed in OptionsPanel.sslProtocol leaves the first entry selected.
			String value = Analyzer.prefs.get("protocol", "TLS");
			protocolComboBox.setSelectedItem(value);
		}
		return protocolComboBox;
	}
	public JCheckBox getClientAuthCheckBox() {
		if (clientAuthCheckBox == null) {
			clientAuthCheckBox = new JCheckBox();
			clientAuthCheckBox.addItemListener(new ItemListener() {
			    public void itemStateChanged(ItemEvent e) {
			    	// Ties the key store group's enabled state to the box on every change, in
			    	// either direction.
			    	showNhideClientAuth(clientAuthCheckBox.isSelected());
			    }
			});

			clientAuthCheckBox.setSelected(false);
		}
		return clientAuthCheckBox;
	}
	protected void showNhideClientAuth(boolean b) {
		// The three labels come from fields rather than getters, so this must not run before
		// initialize has created them; the other controls are created by their lazy getters if
		// needed. Trust store settings are not touched here.
		keyStoreLabel.setEnabled(b);
		keyStoreTypeLabel.setEnabled(b);
		keyStorePasswordLabel.setEnabled(b);
		
		getKeyStoreComboBox().setEnabled(b);
		getKeyStoreBrowseButton().setEnabled(b);
		getKeyStoreTypeComboBox().setEnabled(b);
		getKeyStorePasswordField().setEnabled(b);
		getKeyAlgComboBox().setEnabled(b);
	}
	public JComboBox getKeyStoreTypeComboBox() {
		if (keyStoreTypeComboBox == null) {
			keyStoreTypeComboBox = new JComboBox<>(OptionsPanel.KEYSTORE_TYPE);
			// Same preference and fallback as the trust store type box.
			keyStoreTypeComboBox.setSelectedItem(Analyzer.prefs.get("keyStoreType","KEYSTORE_TYPE"));
		}
		return keyStoreTypeComboBox;
	}
	public JComboBox getKeyStoreComboBox() {
		if (keyStoreComboBox == null) {
			keyStoreComboBox = new JComboBox<>();
			// Editable like the trust store box, so a path can be typed or filled in by its Browse
			// button.
			keyStoreComboBox.setEditable(true);
		}
		return keyStoreComboBox;

	}
	private JButton getKeyStoreBrowseButton() {
		if (keyStoreBrowseButton == null) {
			keyStoreBrowseButton = new JButton();
			keyStoreBrowseButton.setText("Browse");
			keyStoreBrowseButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					browseStoreFile(getKeyStoreComboBox());
				}
			});
		}
		return keyStoreBrowseButton;
	}
	public JPasswordField getKeyStorePasswordField() {
		if (keyStorePasswordField == null) {
			keyStorePasswordField = new JPasswordField();
			// Same sizing as the trust store password field.
			keyStorePasswordField.setPreferredSize(new Dimension(4, 25));
		}
		return keyStorePasswordField;
	}
	public JComboBox getTrustAlgComboBox() {
		if (trustAlgComboBox == null) {
			// No preference is read, so the first entry of OptionsPanel.trustAlgorithm starts
			// selected.
			trustAlgComboBox = new JComboBox<>(OptionsPanel.trustAlgorithm);
		}
		return trustAlgComboBox;
	}
	public JComboBox getKeyAlgComboBox() {
		if (keyAlgComboBox == null) {
			// Likewise starts on the first entry of OptionsPanel.keyAlgorithm; showNhideClientAuth
			// enables it only with client authentication.
			keyAlgComboBox = new JComboBox<>(OptionsPanel.keyAlgorithm);
		}
		return keyAlgComboBox;
	}
}

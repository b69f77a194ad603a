/*
 * Builds a form for opening an existing key or trust store, with a store type chooser and a
 * password field, both labelled with the word passed to the constructor. The word is stored before
 * initialize runs, because the label texts and the choice of saved preference both depend on it.
 * The store types come from OptionsPanel.KEYSTORE_TYPE, and callers read the chosen type and
 * password through the public getters.
 */
package com.ibm.jinwoo.channel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

public class OpenKeyStorePanel extends JPanel {

	private static final long serialVersionUID = 1L;
	private JLabel algLabel = null;

	private JComboBox keyStoreTypeComboBox = null;

	private JLabel passwordLabel = null;

	private JPasswordField passwordField = null;
	
	/**
	 * Used as the prefix for both label texts; it also decides whether the key store or the trust
	 * store preference sets the initial type.
	 */
	private String type;
	/**
	 * Creates the panel for the given store type ("Key" or "Trust")
	 */
	public OpenKeyStorePanel(String type) {
		super();
		this.type = type;
		initialize();
	}

	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize() {
		// Row 1 holds the type label and box, and row 2 the password label and field. Labels sit
		// right-aligned in column 0, and controls stretch horizontally in column 1.
		GridBagConstraints gridBagConstraints62 = new GridBagConstraints();
		gridBagConstraints62.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints62.gridy = 2;
		gridBagConstraints62.weightx = 1.0;
		gridBagConstraints62.insets = new Insets(0, 0, 10, 10);
		gridBagConstraints62.gridx = 1;
		GridBagConstraints gridBagConstraints61 = new GridBagConstraints();
		gridBagConstraints61.gridx = 0;
		gridBagConstraints61.anchor = GridBagConstraints.EAST;
		gridBagConstraints61.insets = new Insets(0, 10, 10, 10);
		gridBagConstraints61.gridy = 2;
		passwordLabel = new JLabel();
		passwordLabel.setText(type+" Store Password");
		GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
		gridBagConstraints6.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints6.gridy = 1;
		gridBagConstraints6.weightx = 1.0;
		gridBagConstraints6.insets = new Insets(0, 0, 10, 10);
		gridBagConstraints6.gridx = 1;
		GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.anchor = GridBagConstraints.EAST;
		gridBagConstraints1.insets = new Insets(0, 10, 10, 10);
		gridBagConstraints1.gridy = 1;
		algLabel = new JLabel();
		algLabel.setText(type+" Store Type");
		this.setSize(300, 200);
		this.setLayout(new GridBagLayout());
		this.add(algLabel, gridBagConstraints1);
		this.add(getKeyStoreTypeComboBox(), gridBagConstraints6);
		this.add(passwordLabel, gridBagConstraints61);
		this.add(getPasswordField(), gridBagConstraints62);
	}

	/**
	 * This method initializes keyStoreTypeComboBox
	 * 
	 * @return javax.swing.JComboBox
	 */
	public JComboBox getKeyStoreTypeComboBox() {
		if (keyStoreTypeComboBox == null) {
			// A case-insensitive "key" uses the saved key store type; any other word, such as
			// "Trust", uses the saved trust store type. Both branches list the same types. A saved
			// value that is missing from the list leaves the first type selected.
			if (type.toLowerCase().equals("key")) {
				keyStoreTypeComboBox = new JComboBox(OptionsPanel.KEYSTORE_TYPE);
				keyStoreTypeComboBox.setSelectedItem(Analyzer.prefs.get("keyStoreType", "KEYSTORE_TYPE"));				
			} else {
				keyStoreTypeComboBox = new JComboBox(OptionsPanel.KEYSTORE_TYPE);
				keyStoreTypeComboBox.setSelectedItem(Analyzer.prefs.get("trustStoreType", "TRUSTTORE_TYPE"));				
			}			
		}
		return keyStoreTypeComboBox;
	}

	/**
	 * This method initializes passwordField
	 * 
	 * @return javax.swing.JPasswordField
	 */
	public JPasswordField getPasswordField() {
		if (passwordField == null) {
			passwordField = new JPasswordField();
		}
		return passwordField;
	}
}

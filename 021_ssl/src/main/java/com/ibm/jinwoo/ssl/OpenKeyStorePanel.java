/*
 * Builds a two-row form asking for a store type and a password, with both labels prefixed by the
 * word given to the constructor. The type list comes from OptionsPanel.KEYSTORE_TYPE, and the
 * initial choice comes from a stored preference chosen by that prefix. Callers read the entered
 * values back through the two public getters.
 */
package com.ibm.jinwoo.ssl;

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
	private String type;

	/**
	 * type must be non-null, because it prefixes both labels and is lowercased to choose the
	 * preference key.
	 */
	public OpenKeyStorePanel(String type) {
		this.type = type;
		initialize();
	}

	/**
	 * This method initializes this
	 */
	private void initialize() {
		// Column 0 holds right-aligned labels and column 1 holds fields that stretch horizontally
		// and take all extra width. Row 1 is the type and row 2 the password; the empty row 0 gets
		// no height in GridBagLayout.
		GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
		gridBagConstraints3.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints3.gridy = 2;
		gridBagConstraints3.weightx = 1.0;
		gridBagConstraints3.insets = new Insets(0, 0, 10, 10);
		gridBagConstraints3.gridx = 1;
		GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.gridx = 0;
		gridBagConstraints2.anchor = GridBagConstraints.EAST;
		gridBagConstraints2.insets = new Insets(0, 10, 10, 10);
		gridBagConstraints2.gridy = 2;
		passwordLabel = new JLabel();
		passwordLabel.setText(this.type + " Store Password");
		GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.insets = new Insets(0, 0, 10, 10);
		gridBagConstraints1.gridx = 1;
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(0, 10, 10, 10);
		gridBagConstraints.gridy = 1;
		algLabel = new JLabel();
		algLabel.setText(this.type + " Store Type");
		this.setSize(300, 200);
		this.setLayout(new GridBagLayout());
		this.add(algLabel, gridBagConstraints);
		this.add(getKeyStoreTypeComboBox(), gridBagConstraints1);
		this.add(passwordLabel, gridBagConstraints2);
		this.add(getPasswordField(), gridBagConstraints3);
	}
	
	public JComboBox getKeyStoreTypeComboBox() {
		if (keyStoreTypeComboBox == null) {
			// A prefix of "Key" in any letter case reads "keyStoreType"; any other prefix, such as
			// "Trust", reads "trustStoreType", and both branches offer the same list. If the
			// stored name is not in the list, the non-editable combo box keeps its first entry
			// selected.
			if (this.type.toLowerCase().equals("key")) {
				keyStoreTypeComboBox = new JComboBox(OptionsPanel.KEYSTORE_TYPE);
				keyStoreTypeComboBox.setSelectedItem(Analyzer.prefs.get("keyStoreType", Analyzer.DEFAULT_KEYSTORE_TYPE));
			} else {
				keyStoreTypeComboBox = new JComboBox(OptionsPanel.KEYSTORE_TYPE);
				keyStoreTypeComboBox.setSelectedItem(Analyzer.prefs.get("trustStoreType", Analyzer.DEFAULT_TRUSTSTORE_TYPE));
			}
		}
		return keyStoreTypeComboBox;
	}

	public JPasswordField getPasswordField() {
		if (passwordField == null) {
			passwordField = new JPasswordField();
		}
		return passwordField;
	}

	
}

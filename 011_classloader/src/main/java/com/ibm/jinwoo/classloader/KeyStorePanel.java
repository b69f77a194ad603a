/*
 * Builds a form for creating a new key store, with a store-type choice, a new password and its
 * confirmation, and an editable file name. The constructor lays out four label and field rows with
 * GridBagLayout. Each input is created by a lazy getter, which callers also use to read the values
 * back. Before using those values a caller should run checkParameters. It shows an error over the
 * dialog given to setDialog and returns false at the first check that fails.
 */
package com.ibm.jinwoo.classloader;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;
import java.util.Arrays;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

public class KeyStorePanel extends JPanel {

	private static final long serialVersionUID = 1L;
	private JLabel algLabel = null;

	private JComboBox keyStoreTypeComboBox = null;

	private JLabel passwordLabel = null;

	private JLabel password2Label = null;

	private JPasswordField jPasswordField = null;

	private JPasswordField jPassword2Field = null;

	private JLabel fileLabel = null;

	private JComboBox fileComboBox = null;

	/**
	 * Set only by the one-argument constructor, after initialize has run, so building the layout
	 * never reads it.
	 */
	private JFrame parentFrame;

	/**
	 * Parent for the error messages in checkParameters; until setDialog is called it is null, and
	 * JOptionPane then uses its default frame.
	 */
	private JDialog dialog;
	
	/**
	 * This is the default constructor
	 */
	public KeyStorePanel() {
		super();
		initialize();
	}

	/**
	 * initialize builds every component first; the frame is stored only afterwards.
	 */
	public KeyStorePanel(JFrame parentFrame) {
		super();
		initialize();
		this.parentFrame = parentFrame;
	}

	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize() {
		// Each row puts a right-aligned label in column 0 and a field in column 1 that stretches
		// with weightx 1.0 and HORIZONTAL fill. For example, row 2 holds "New Password" and the
		// first password field, which spans three columns. The type row spans two columns and the
		// file row one, and the bottom inset of 10 spaces the rows apart.
		GridBagConstraints gridBagConstraints8 = new GridBagConstraints();
		gridBagConstraints8.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints8.gridy = 4;
		gridBagConstraints8.weightx = 1.0;
		gridBagConstraints8.insets = new Insets(0, 0, 10, 10);
		gridBagConstraints8.gridx = 1;
		GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
		gridBagConstraints7.gridx = 0;
		gridBagConstraints7.anchor = GridBagConstraints.EAST;
		gridBagConstraints7.insets = new Insets(0, 10, 10, 10);
		gridBagConstraints7.gridy = 4;
		fileLabel = new JLabel();
		fileLabel.setText("File Name");
		GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
		gridBagConstraints6.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints6.gridy = 3;
		gridBagConstraints6.weightx = 1.0;
		gridBagConstraints6.gridwidth = 3;
		gridBagConstraints6.insets = new Insets(0, 0, 10, 10);
		gridBagConstraints6.gridx = 1;
		GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
		gridBagConstraints5.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints5.gridy = 2;
		gridBagConstraints5.weightx = 1.0;
		gridBagConstraints5.gridwidth = 3;
		gridBagConstraints5.insets = new Insets(0, 0, 10, 10);
		gridBagConstraints5.gridx = 1;
		GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
		gridBagConstraints4.gridx = 0;
		gridBagConstraints4.anchor = GridBagConstraints.EAST;
		gridBagConstraints4.insets = new Insets(0, 10, 10, 10);
		gridBagConstraints4.gridy = 3;
		password2Label = new JLabel();
		password2Label.setText("Confirm Password");
		GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
		gridBagConstraints3.gridx = 0;
		gridBagConstraints3.anchor = GridBagConstraints.EAST;
		gridBagConstraints3.insets = new Insets(0, 10, 10, 10);
		gridBagConstraints3.gridy = 2;
		passwordLabel = new JLabel();
		passwordLabel.setText("New Password");
		GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints2.gridy = 1;
		gridBagConstraints2.weightx = 1.0;
		gridBagConstraints2.gridwidth = 2;
		gridBagConstraints2.insets = new Insets(0, 0, 10, 10);
		gridBagConstraints2.gridx = 1;
		GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.anchor = GridBagConstraints.EAST;
		gridBagConstraints1.insets = new Insets(0, 10, 10, 10);
		gridBagConstraints1.gridy = 1;
		algLabel = new JLabel();
		algLabel.setText("Store Type");
		this.setSize(404, 317);
		this.setLayout(new GridBagLayout());
		this.add(algLabel, gridBagConstraints1);
		this.add(getKeyStoreTypeComboBox(), gridBagConstraints2);
		this.add(passwordLabel, gridBagConstraints3);
		this.add(password2Label, gridBagConstraints4);
		this.add(getPasswordField(), gridBagConstraints5);
		this.add(getPassword2Field(), gridBagConstraints6);
		this.add(fileLabel, gridBagConstraints7);
		this.add(getFileComboBox(), gridBagConstraints8);
	}

	/**
	 * This method initializes keyStoreTypeComboBox
	 * 
	 * @return javax.swing.JComboBox
	 */
	public JComboBox getKeyStoreTypeComboBox() {
		// Created once, so initialize and later callers share the same instance.
		if (keyStoreTypeComboBox == null) {
			keyStoreTypeComboBox = new JComboBox(OptionsPanel.KEYSTORE_TYPE);
			// The saved "keyStoreType" preference preselects an item. If that value, or the
			// literal default "KEYSTORE_TYPE", is not one of the listed types, the non-editable
			// box keeps its current selection.
			String value = Analyzer.prefs.get("keyStoreType", "KEYSTORE_TYPE");
			keyStoreTypeComboBox.setSelectedItem(value);
		}
		return keyStoreTypeComboBox;
	}

	/**
	 * This method initializes passwordField
	 * 
	 * @return javax.swing.JPasswordField
	 */
	public JPasswordField getPasswordField() {
		if (jPasswordField == null) {
			jPasswordField = new JPasswordField();
		}
		return jPasswordField;
	}

	/**
	 * This method initializes password2Field
	 * 
	 * @return javax.swing.JPasswordField
	 */
	public JPasswordField getPassword2Field() {
		if (jPassword2Field == null) {
			jPassword2Field = new JPasswordField();
		}
		return jPassword2Field;
	}

	/**
	 * This method initializes fileComboBox
	 * 
	 * @return javax.swing.JComboBox
	 */
	public JComboBox getFileComboBox() {
		if (fileComboBox == null) {
			fileComboBox = new JComboBox();
			// Editable so the user can type a file name; the typed text is what checkParameters
			// reads as the selected item.
			fileComboBox.setEditable(true);
		}
		return fileComboBox;
	}

	public void setDialog(JDialog dialog) {
		this.dialog = dialog;
	}
	
	public boolean checkParameters() {
		// The checks run in order (name present, file absent, passwords equal) and stop at the
		// first failure, so only one message is shown.
		String fileName = (String) getFileComboBox().getSelectedItem();
		if (fileName == null || fileName.length() == 0) {
			JOptionPane.showMessageDialog(dialog, "Please specify a new key store file", "Key Store error", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		File f = new File(fileName);
		// Only a path that does not yet exist is accepted; a relative name is resolved against the
		// working directory.
		if (f.exists()) {
			JOptionPane.showMessageDialog(dialog, fileName+ " already exists. Please specify a new file name", "Key Store file error", JOptionPane.ERROR_MESSAGE);
			return false;
		}

		char[] pw1 = getPasswordField().getPassword();
		char[] pw2 = getPassword2Field().getPassword();
		// Arrays.equals compares the lengths and every char, so two empty fields count as
		// matching; no other password rule is applied here.
		boolean passwordConfirmed = Arrays.equals(pw1, pw2);
		if (!passwordConfirmed) {
			JOptionPane.showMessageDialog(dialog, "Passwords do not match", "Key Store password error", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		return true;
	}
}

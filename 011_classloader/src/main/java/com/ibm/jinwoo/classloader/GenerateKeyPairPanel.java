/*
 * Builds the form for creating a key pair and its certificate: an algorithm choice, an alias, six
 * distinguished-name fields and a password typed twice. The constructor runs initialize, which
 * creates the labels and the grid constraints and then adds each input through its lazy getter, so
 * every field exists once construction ends. SSLConnection.generateCertificate shows the panel in
 * a dialog and calls checkParameters first. Only after that returns true does it read the selected
 * algorithm and the alias through the public getters. checkParameters reads the alias and the two
 * passwords, and none of the name fields.
 */
package com.ibm.jinwoo.classloader;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Arrays;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * Swing panel in a GridBagLayout, with the labels in column 0 and the inputs to their right, one
 * value per row.
 */
public class GenerateKeyPairPanel extends JPanel {

	private static final long	serialVersionUID	= 1L;

	/**
	 * Labels are created inside initialize rather than lazily, so they are non-null only after the
	 * constructor has run.
	 */
	private JLabel				keyPairGenLabel	 	= null;
	private JComboBox			keyPairGeneratorComboBox	= null;
	private JLabel				aliasLabel			= null;
	private JTextField			aliasTextField		= null;
	private JLabel				cnLabel				= null;
	private JLabel				ouLabel				= null;
	private JLabel				oLabel				= null;
	private JLabel				lLabel				= null;
	private JLabel				stLabel				= null;
	private JLabel				cLabel				= null;
	private JLabel				passwordLabel		= null;
	private JLabel				keypassword2Label		= null;

	/**
	 * Input fields start null and are created on the first call of their getter; initialize calls
	 * each getter once while adding the field to the panel, so later calls return that same
	 * instance.
	 */
	private JTextField			cnTextField			= null;
	private JTextField			ouTextField			= null;
	private JTextField			oTextField			= null;
	private JTextField			lTextField			= null;
	private JTextField			stTextField			= null;
	private JTextField			cTextField			= null;
	/**
	 * The two password fields are compared in checkParameters; passwordField2 has only a private
	 * getter, so outside code can read just the first password.
	 */
	private JPasswordField		passwordField		= null;
	private JPasswordField		passwordField2		= null;

	/**
	 * This is the default constructor
	 */
	public GenerateKeyPairPanel() {
		super();
		// initialize must run before checkParameters, which reads aliasTextField directly instead
		// of through its getter and relies on the field already existing.
		initialize();
	}

	/**
	 * This method initializes this
	 *
	 * @return void
	 */
	private void initialize() {
		// Constraints for the eight inputs in rows 2 to 9 sit in column 2 and fill horizontally
		// with weightx 1, so they take all extra width; they have no left inset because each label
		// already leaves a 10-pixel gap on its right.
		GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
		gridBagConstraints11.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints11.gridy = 9;
		gridBagConstraints11.weightx = 1.0D;
		gridBagConstraints11.insets = new Insets(0, 0, 10, 10);
		gridBagConstraints11.gridx = 2;
		GridBagConstraints gridBagConstraints9 = new GridBagConstraints();
		gridBagConstraints9.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints9.gridy = 8;
		gridBagConstraints9.weightx = 1.0D;
		gridBagConstraints9.insets = new Insets(0, 0, 10, 10);
		gridBagConstraints9.gridx = 2;
		GridBagConstraints gridBagConstraints71 = new GridBagConstraints();
		gridBagConstraints71.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints71.gridy = 7;
		gridBagConstraints71.weightx = 1.0D;
		gridBagConstraints71.insets = new Insets(0, 0, 10, 10);
		gridBagConstraints71.gridx = 2;
		GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
		gridBagConstraints6.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints6.gridy = 6;
		gridBagConstraints6.weightx = 1.0D;
		gridBagConstraints6.insets = new Insets(0, 0, 10, 10);
		gridBagConstraints6.gridx = 2;
		GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
		gridBagConstraints5.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints5.gridy = 5;
		gridBagConstraints5.weightx = 1.0D;
		gridBagConstraints5.insets = new Insets(0, 0, 10, 10);
		gridBagConstraints5.gridx = 2;
		GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
		gridBagConstraints4.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints4.gridy = 4;
		gridBagConstraints4.weightx = 1.0D;
		gridBagConstraints4.insets = new Insets(0, 0, 10, 10);
		gridBagConstraints4.gridx = 2;
		GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
		gridBagConstraints3.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints3.gridy = 3;
		gridBagConstraints3.weightx = 1.0D;
		gridBagConstraints3.insets = new Insets(0, 0, 10, 10);
		gridBagConstraints3.gridx = 2;
		GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints2.gridy = 2;
		gridBagConstraints2.weightx = 1.0D;
		gridBagConstraints2.insets = new Insets(0, 0, 10, 10);
		gridBagConstraints2.gridx = 2;
		// Label constraints put each label in column 0, anchored EAST so it sits right-aligned
		// against its input, with 10-pixel gaps on the left, right and bottom.
		GridBagConstraints gridBagConstraints10 = new GridBagConstraints();
		gridBagConstraints10.gridx = 0;
		gridBagConstraints10.anchor = GridBagConstraints.EAST;
		gridBagConstraints10.insets = new Insets(0, 10, 10, 10);
		gridBagConstraints10.gridy = 9;
		keypassword2Label = new JLabel();
		keypassword2Label.setText("Confirm Password");
		GridBagConstraints gridBagConstraints8 = new GridBagConstraints();
		gridBagConstraints8.gridx = 0;
		gridBagConstraints8.anchor = GridBagConstraints.EAST;
		gridBagConstraints8.insets = new Insets(0, 10, 10, 10);
		gridBagConstraints8.gridy = 8;
		passwordLabel = new JLabel();
		passwordLabel.setText("Key Password");
		GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
		gridBagConstraints7.gridx = 0;
		gridBagConstraints7.anchor = GridBagConstraints.EAST;
		gridBagConstraints7.insets = new Insets(0, 10, 10, 10);
		gridBagConstraints7.gridy = 7;
		cLabel = new JLabel();
		cLabel.setText("Country Code");
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(0, 10, 10, 10);
		gridBagConstraints.gridy = 6;
		stLabel = new JLabel();
		stLabel.setText("State or Province");
		GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.anchor = GridBagConstraints.EAST;
		gridBagConstraints1.insets = new Insets(0, 10, 10, 10);
		gridBagConstraints1.gridy = 5;
		lLabel = new JLabel();
		lLabel.setText("City or Locality");
		GridBagConstraints gridBagConstraints12 = new GridBagConstraints();
		gridBagConstraints12.gridx = 0;
		gridBagConstraints12.anchor = GridBagConstraints.EAST;
		gridBagConstraints12.insets = new Insets(0, 10, 10, 10);
		gridBagConstraints12.gridy = 4;
		oLabel = new JLabel();
		oLabel.setText("Organization");
		GridBagConstraints gridBagConstraints13 = new GridBagConstraints();
		gridBagConstraints13.gridx = 0;
		gridBagConstraints13.anchor = GridBagConstraints.EAST;
		gridBagConstraints13.insets = new Insets(0, 10, 10, 10);
		gridBagConstraints13.gridy = 3;
		ouLabel = new JLabel();
		ouLabel.setText("Organizational Unit");
		GridBagConstraints gridBagConstraints14 = new GridBagConstraints();
		gridBagConstraints14.gridx = 0;
		gridBagConstraints14.anchor = GridBagConstraints.EAST;
		gridBagConstraints14.insets = new Insets(0, 10, 10, 10);
		gridBagConstraints14.gridy = 2;
		cnLabel = new JLabel();
		cnLabel.setText("Common Name");
		// Rows run top to bottom: alias 0, algorithm 1, common name 2, organizational unit 3,
		// organization 4, city 5, state 6, country 7, key password 8, confirmation 9.
		GridBagConstraints gridBagConstraints22 = new GridBagConstraints();
		gridBagConstraints22.insets = new Insets(0, 10, 10, 10);
		gridBagConstraints22.gridx = 0;
		gridBagConstraints22.anchor = GridBagConstraints.EAST;
		gridBagConstraints22.gridy = 0;
		aliasLabel = new JLabel();
		aliasLabel.setText("Alias");
		// Sets only the starting size; a parent container's layout may resize the panel.
		this.setSize(423, 348);
		this.setLayout(new GridBagLayout());
		GridBagConstraints gridBagConstraints15 = new GridBagConstraints();
		gridBagConstraints15.insets = new Insets(0, 10, 10, 10);
		gridBagConstraints15.gridx = 0;
		gridBagConstraints15.anchor = GridBagConstraints.EAST;
		gridBagConstraints15.gridy = 1;
		// The text given to the constructor is replaced at once, so the label reads "Key Pair
		// Algorithm".
		keyPairGenLabel = new JLabel("Key Pair Generator Algorithm");
		keyPairGenLabel.setText("Key Pair Algorithm");
		// The algorithm combo and the alias field start at column 1 and span two columns, so they
		// also cover the otherwise empty column 1 that the inputs of rows 2 to 9 leave beside
		// their labels.
		GridBagConstraints gridBagConstraints16 = new GridBagConstraints();
		gridBagConstraints16.insets = new Insets(0, 0, 10, 10);
		gridBagConstraints16.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints16.gridy = 1;
		gridBagConstraints16.weightx = 1.0D;
		gridBagConstraints16.gridwidth = 2;
		gridBagConstraints16.gridx = 1;
		// The order of the add calls does not set positions; the gridx and gridy of each
		// constraint object fix its cell.
		this.add(keyPairGenLabel, gridBagConstraints15);
		GridBagConstraints gridBagConstraints21 = new GridBagConstraints();
		gridBagConstraints21.insets = new Insets(0, 0, 10, 10);
		gridBagConstraints21.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints21.gridy = 0;
		gridBagConstraints21.weightx = 1.0D;
		gridBagConstraints21.gridwidth = 2;
		gridBagConstraints21.gridx = 1;
		this.add(getKeyPairGeneratorComboBox(), gridBagConstraints16);
		this.add(aliasLabel, gridBagConstraints22);
		this.add(getAliasTextField(), gridBagConstraints21);
		this.add(cnLabel, gridBagConstraints14);
		this.add(ouLabel, gridBagConstraints13);
		this.add(oLabel, gridBagConstraints12);
		this.add(lLabel, gridBagConstraints1);
		this.add(stLabel, gridBagConstraints);
		this.add(cLabel, gridBagConstraints7);
		this.add(passwordLabel, gridBagConstraints8);
		this.add(keypassword2Label, gridBagConstraints10);
		this.add(getCnTextField(), gridBagConstraints2);
		this.add(getOuTextField(), gridBagConstraints3);
		this.add(getOTextField(), gridBagConstraints4);
		this.add(getLTextField(), gridBagConstraints5);
		this.add(getStTextField(), gridBagConstraints6);
		this.add(getCTextField(), gridBagConstraints71);
		this.add(getPasswordField(), gridBagConstraints9);
		this.add(getPasswordField2(), gridBagConstraints11);
	}

	/**
	 * This method initializes jComboBox
	 *
	 * @return javax.swing.JComboBox
	 */
	public JComboBox getKeyPairGeneratorComboBox() {
		// Created once. The choices are the key pair generator algorithms found by OptionsPanel's
		// static initializer, so the first call also loads OptionsPanel.
		if (keyPairGeneratorComboBox == null) {
			keyPairGeneratorComboBox = new JComboBox(OptionsPanel.keyPairGenerator);
			// Preselects the stored "keyPair" preference, falling back to "RSA". On this
			// non-editable combo, a value missing from the list leaves the first entry selected.
			String value = Analyzer.prefs.get("keyPair", "RSA");
			keyPairGeneratorComboBox.setSelectedItem(value);
		}
		return keyPairGeneratorComboBox;
	}

	/**
	 * This method initializes jTextField
	 *
	 * @return javax.swing.JTextField
	 */
	public JTextField getAliasTextField() {
		if (aliasTextField == null) {
			aliasTextField = new JTextField();
		}
		return aliasTextField;
	}

	/**
	 * This method initializes jTextField
	 *
	 * @return javax.swing.JTextField
	 */
	public JTextField getCnTextField() {
		if (cnTextField == null) {
			cnTextField = new JTextField();
		}
		return cnTextField;
	}

	/**
	 * This method initializes jTextField
	 *
	 * @return javax.swing.JTextField
	 */
	public JTextField getOuTextField() {
		if (ouTextField == null) {
			ouTextField = new JTextField();
		}
		return ouTextField;
	}

	/**
	 * This method initializes jTextField
	 *
	 * @return javax.swing.JTextField
	 */
	public JTextField getOTextField() {
		if (oTextField == null) {
			oTextField = new JTextField();
		}
		return oTextField;
	}

	/**
	 * This method initializes jTextField
	 *
	 * @return javax.swing.JTextField
	 */
	public JTextField getLTextField() {
		if (lTextField == null) {
			lTextField = new JTextField();
		}
		return lTextField;
	}

	/**
	 * This method initializes jTextField
	 *
	 * @return javax.swing.JTextField
	 */
	public JTextField getStTextField() {
		if (stTextField == null) {
			stTextField = new JTextField();
		}
		return stTextField;
	}

	/**
	 * This method initializes jTextField
	 *
	 * @return javax.swing.JTextField
	 */
	public JTextField getCTextField() {
		if (cTextField == null) {
			cTextField = new JTextField();
		}
		return cTextField;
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

	/**
	 * This method initializes passwordField2
	 *
	 * @return javax.swing.JPasswordField
	 */
	private JPasswordField getPasswordField2() {
		// Private because only checkParameters reads the confirmation field.
		if (passwordField2 == null) {
			passwordField2 = new JPasswordField();
		}
		return passwordField2;
	}

	/*
	 * check input.
	 */
	public boolean checkParameters() {
		// An alias is required and both passwords must match.

		String alias = aliasTextField.getText();

		// An empty alias ends validation before the passwords are read. A null parent makes
		// JOptionPane centre the error dialog on the screen instead of over the form.
		if ((alias == null) || (alias.length() == 0)) {
			JOptionPane.showMessageDialog(null, "Please specify an alias", "Key Alias error",
					JOptionPane.ERROR_MESSAGE);
			return false;
		}
		char[] pw1, pw2;
		// Both passwords are read as char arrays. Arrays.equals matches them only on equal length
		// and identical characters, and two empty fields count as equal, so an empty key password
		// passes.
		pw1 = getPasswordField().getPassword();
		pw2 = getPasswordField2().getPassword();
		boolean passwordConfirmed = Arrays.equals(pw1, pw2);

		if (passwordConfirmed == false) {
			JOptionPane.showMessageDialog(null, "Passwords do not match", "Key Password error",
					JOptionPane.ERROR_MESSAGE);
			return false;
		}
		// true lets the caller go on to read the alias and the algorithm; the country, state and
		// other name fields are not checked here.
		return true;
	}

}

/*
 * Shows three mutually exclusive radio buttons for the Nimbus, system and Java look and feel,
 * preselected from the saved "lookNfeel" preference. Each button's action command matches one of
 * the preference values, so a caller can read the choice from the selected model in
 * getButtonGroup.
 */
package com.ibm.jinwoo.channel;

import java.awt.FlowLayout;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class LookAndFeelPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	private JRadioButton nimbusRadioButton = null;

	private JRadioButton systemRadioButton = null;

	private JRadioButton javaRadioButton = null;
	/**
	 * Created along with the instance, so it already exists when the constructor's initialize adds
	 * the buttons to it. A group passed to setButtonGroup later does not receive those buttons.
	 */
	private ButtonGroup buttonGroup = new ButtonGroup();

	public final ButtonGroup getButtonGroup() {
		return buttonGroup;
	}

	public final void setButtonGroup(ButtonGroup buttonGroup) {
		this.buttonGroup = buttonGroup;
	}

	/**
	 * This is the default constructor
	 */
	public LookAndFeelPanel() {
		super();
		initialize();
	}

	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize() {
		this.setSize(282, 44);
		this.setLayout(new FlowLayout());

		this.add(getNimbusRadioButton(), null);
		this.add(getSystemRadioButton(), null);
		this.add(getJavaRadioButton(), null);

		buttonGroup.add(getNimbusRadioButton());
		buttonGroup.add(getSystemRadioButton());
		buttonGroup.add(getJavaRadioButton());
		// The group and buttons were just created and nothing is selected yet, so this branch runs
		// during construction. Any stored value other than "system" or "java", and a missing
		// preference, selects Nimbus.
		if ( buttonGroup.getSelection() == null ) {
			String lnf = Analyzer.prefs.get("lookNfeel", "nimbus");
			if (lnf.equals("system")) {
				getSystemRadioButton().setSelected(true);
			} else if (lnf.equals("java")) {
				getJavaRadioButton().setSelected(true);
			} else {
				getNimbusRadioButton().setSelected(true);
			}
		}
	}


	/**
	 * This method initializes nimbusRadioButton
	 * 
	 * @return javax.swing.JRadioButton
	 */
	private JRadioButton getNimbusRadioButton() {
		if (nimbusRadioButton == null) {
			nimbusRadioButton = new JRadioButton();
			nimbusRadioButton.setText("Nimbus");
			nimbusRadioButton.setActionCommand("nimbus");
		}
		return nimbusRadioButton;
	}

	/**
	 * This method initializes systemRadioButton
	 * 
	 * @return javax.swing.JRadioButton
	 */
	private JRadioButton getSystemRadioButton() {
		if (systemRadioButton == null) {
			systemRadioButton = new JRadioButton();
			systemRadioButton.setText("System");
			systemRadioButton.setActionCommand("system");
		}
		return systemRadioButton;
	}

	/**
	 * This method initializes javaRadioButton
	 * 
	 * @return javax.swing.JRadioButton
	 */
	private JRadioButton getJavaRadioButton() {
		if (javaRadioButton == null) {
			javaRadioButton = new JRadioButton();
			javaRadioButton.setText("Java");
			javaRadioButton.setActionCommand("java");
		}
		return javaRadioButton;
	}

}

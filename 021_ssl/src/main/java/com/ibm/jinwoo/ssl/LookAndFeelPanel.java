/*
 * Shows three mutually exclusive radio buttons for picking the look and feel, and preselects one
 * from the stored "lookNfeel" preference. Each button's action command equals the preference value
 * it stands for. A caller can therefore read the chosen value from the group's selected model and
 * store it back under the same key.
 */
package com.ibm.jinwoo.ssl;

import java.awt.FlowLayout;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class LookAndFeelPanel extends JPanel {

	
	private static final long serialVersionUID = 1L;
	private JRadioButton nimbusRadioButton = null;
	private JRadioButton systemRadioButton = null;
	private JRadioButton javaRadioButton = null;
	private ButtonGroup buttonGroup = new ButtonGroup();

	public final ButtonGroup getButtonGroup() {
		return buttonGroup;
	}

	/**
	 * Only the group created at construction has the buttons added to it; a group passed here
	 * holds none of them unless the caller adds them itself.
	 */
	public final void setButtonGroup(ButtonGroup buttonGroup) {
		this.buttonGroup = buttonGroup;
	}

	public LookAndFeelPanel() {
		initialize();
	}
	
	/**
	 * This method initializes this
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
        // Runs only when no button is selected yet. An absent preference falls back to "nimbus",
        // and any value other than "system" or "java", for example "metal", also selects the
        // Nimbus button.
        if (buttonGroup.getSelection() == null) {
        	String lnf = Analyzer.prefs.get("lookNfeel", "nimbus");
        	if(lnf.equals("system")) {
        		this.getSystemRadioButton().setSelected(true);
        	} else if(lnf.equals("java")){
        		this.getJavaRadioButton().setSelected(true);
        	} else {
        		this.getNimbusRadioButton().setSelected(true);
        	}
        	
        }
	}
	
	/**
	 * Creates the button on the first call and returns that same instance afterwards, which
	 * initialize relies on because it fetches each button twice: once for the panel and once for
	 * the group.
	 */
	private JRadioButton getNimbusRadioButton() {
		if (nimbusRadioButton == null) {
			nimbusRadioButton = new JRadioButton();
			nimbusRadioButton.setText("Nimbus");
			nimbusRadioButton.setActionCommand("nimbus");
		}
		return nimbusRadioButton;
	}
	
	private JRadioButton getSystemRadioButton() {
		if (systemRadioButton == null) {
			systemRadioButton = new JRadioButton();
			systemRadioButton.setText("System");
			systemRadioButton.setActionCommand("system");
		}
		return systemRadioButton;
	}
	
	private JRadioButton getJavaRadioButton() {
		if (javaRadioButton == null) {
			javaRadioButton = new JRadioButton();
			javaRadioButton.setText("Java");
			javaRadioButton.setActionCommand("java");
		}
		return javaRadioButton;
	}
}

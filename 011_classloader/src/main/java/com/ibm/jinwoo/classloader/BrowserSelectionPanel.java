/*
 * Shows two radio buttons in one ButtonGroup for choosing between the default system browser and
 * an internal browser. One of them is preselected from the "browser" entry read through
 * Analyzer.prefs. The selected button's action command, "system" or "java", has the same form as
 * that stored entry, so getSelection().getActionCommand() on the group gives a comparable value.
 */
package com.ibm.jinwoo.classloader;

import java.awt.FlowLayout;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class BrowserSelectionPanel extends JPanel {
	
	private static final long serialVersionUID = 1L;
	private JRadioButton systemRadioButton = null;
	private JRadioButton javaRadioButton = null;
	private ButtonGroup buttonGroup = new ButtonGroup();
	/**
	 * @return the buttonGroup
	 */
	public final ButtonGroup getButtonGroup() {
		return buttonGroup;
	}
	/**
	 * @param buttonGroup the buttonGroup to set
	 */
	public final void setButtonGroup(ButtonGroup buttonGroup) {
		this.buttonGroup = buttonGroup;
	}
	public BrowserSelectionPanel() {
		super();
		initialize();
	}
	/**
	 * This method initializes this
	 * 
	 */
	private void initialize() {
        this.setSize(401, 38);
        this.setLayout(new FlowLayout());
        this.add(getSystemRadioButton(), null);
        this.add(getJavaRadioButton(), null);
        buttonGroup.add(getSystemRadioButton());
        buttonGroup.add(getJavaRadioButton());
        // The group starts empty, so this branch runs during construction. A missing entry falls
        // back to "system", and any value other than "system" selects the internal browser.
        if(buttonGroup.getSelection() == null) {
	        String lnf = Analyzer.prefs.get("browser", "system");
	        if(lnf.equals("system")) {
				getSystemRadioButton().setSelected(true);
	        } else {
				getJavaRadioButton().setSelected(true);
	        }
        }
	}

	/**
	 * This method initializes systemRadioButton	
	 * 	
	 * @return javax.swing.JRadioButton	
	 */
	private JRadioButton getSystemRadioButton() {
		// Created on the first call, so initialize gets the same button for the panel and for the
		// group.
		if (systemRadioButton == null) {
			systemRadioButton = new JRadioButton();
			systemRadioButton.setText("Default System Browser");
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
			javaRadioButton.setText("Internal Browser");
			javaRadioButton.setActionCommand("java");
		}
		return javaRadioButton;
	}

}

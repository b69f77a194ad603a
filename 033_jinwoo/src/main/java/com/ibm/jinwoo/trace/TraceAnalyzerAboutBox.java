/*
 * Builds a non-modal dialog with two stacked labels inside a padded pane and an OK button that
 * disposes it. The dialog is its own ActionListener. OK is also the root pane's default button, so
 * pressing Enter closes the dialog too.
 */
package com.ibm.jinwoo.trace;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * About box of the trace analyzer: the tool name and Version.getVersionInfo(), closed with OK.
 * The caller places it, makes it modal and shows it.
 */
public class TraceAnalyzerAboutBox extends JDialog implements ActionListener {
	private JPanel ivjJDialogContentPane = null;
	private JPanel ivjTextPane = null;
	private JButton ivjOkButton = null;

public TraceAnalyzerAboutBox() {
	super();
	initialize();
}

/**
 * Only events from the OK button dispose the dialog; events from any other source are ignored.
 */
public void actionPerformed(ActionEvent e) {
	if (e.getSource() == getOkButton())
		dispose();
}

private JPanel getJDialogContentPane() {
	if (ivjJDialogContentPane == null) {
		ivjJDialogContentPane = new JPanel(new BorderLayout());
		ivjJDialogContentPane.setName("JDialogContentPane");
		ivjJDialogContentPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		ivjJDialogContentPane.add(getTextPane(), BorderLayout.CENTER);
		JPanel buttonPane = new JPanel();
		buttonPane.add(getOkButton());
		ivjJDialogContentPane.add(buttonPane, BorderLayout.SOUTH);
	}
	return ivjJDialogContentPane;
}

private JButton getOkButton() {
	if (ivjOkButton == null) {
		ivjOkButton = new JButton("OK");
		ivjOkButton.setName("OkButton");
		ivjOkButton.addActionListener(this);
	}
	return ivjOkButton;
}

private JPanel getTextPane() {
	if (ivjTextPane == null) {
		ivjTextPane = new JPanel(new GridLayout(2, 1));
		ivjTextPane.setName("TextPane");
		ivjTextPane.add(new JLabel("Trace Analyzer"));
		ivjTextPane.add(new JLabel("Version " + Version.getVersionInfo()));
	}
	return ivjTextPane;
}

private void initialize() {
	setName("TraceAnalyzerAboutBox");
	setTitle("About");
	// Closing from the title bar also disposes, the same as OK, so the window's resources are
	// released either way.
	setDefaultCloseOperation(DISPOSE_ON_CLOSE);
	setContentPane(getJDialogContentPane());
	// getOkButton returns the cached button, so the default button is the same one already placed
	// in the button pane.
	getRootPane().setDefaultButton(getOkButton());
	pack();
}
}

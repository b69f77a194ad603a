/*
 * Builds a non-modal, fixed-size dialog with three rows: an icon and title line, the running Java
 * version and vendor, and the operating system name and architecture, above an OK button. Each
 * panel is created once by its lazy getter and put together in initialize. OK and the close box
 * both dispose the dialog, and OK is the default button.
 */
package com.ibm.jinwoo.trace.plugin;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * About box of the plug-in trace analyzer, opened from Help > About and the toolbar.
 */
@SuppressWarnings("serial")
public class PluginAnalyzerAboutBox extends JDialog {
	private JPanel ivjJDialogContentPane = null;
	private JPanel ivjTextPanel = null;
	private JPanel ivjButtonPanel = null;
	private JButton ivjOkButton = null;

	public PluginAnalyzerAboutBox() {
		super();
		initialize();
	}

	private JButton getOkButton() {
		if (ivjOkButton == null) {
			ivjOkButton = new JButton("OK");
			ivjOkButton.setName("OkButton");
			ivjOkButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					dispose();
				}
			});
		}
		return ivjOkButton;
	}

	private JPanel getButtonPanel() {
		if (ivjButtonPanel == null) {
			ivjButtonPanel = new JPanel(new FlowLayout());
			ivjButtonPanel.setName("ButtonPanel");
			ivjButtonPanel.add(getOkButton());
		}
		return ivjButtonPanel;
	}

	private JPanel getTextPanel() {
		if (ivjTextPanel == null) {
			// There are three rows, one for each label added below; adding a fourth label would
			// make GridLayout create a second column.
			ivjTextPanel = new JPanel(new GridLayout(3, 1));
			ivjTextPanel.setName("TextPanel");
			ivjTextPanel.setBorder(new EmptyBorder(10, 10, 0, 10));
			// The icon is looked up on the class path, so plugin.gif must ship with the classes or
			// the dialog cannot be built.
			ivjTextPanel.add(new JLabel("Web Server Plug-in Trace Analyzer", new ImageIcon(getClass().getResource("/plugin.gif")), JLabel.LEFT));
			// These values are read from system properties when the panel is first built, so they
			// describe the JVM that runs the analyzer.
			ivjTextPanel.add(new JLabel("Java " + System.getProperty("java.version") + " (" + System.getProperty("java.vendor") + ")"));
			ivjTextPanel.add(new JLabel(System.getProperty("os.name") + " " + System.getProperty("os.arch")));
		}
		return ivjTextPanel;
	}

	private JPanel getJDialogContentPane() {
		if (ivjJDialogContentPane == null) {
			ivjJDialogContentPane = new JPanel(new BorderLayout(10, 10));
			ivjJDialogContentPane.setName("JDialogContentPane");
			ivjJDialogContentPane.add(getTextPanel(), BorderLayout.CENTER);
			ivjJDialogContentPane.add(getButtonPanel(), BorderLayout.SOUTH);
		}
		return ivjJDialogContentPane;
	}

	private void initialize() {
		setName("PluginAnalyzerAboutBox");
		setTitle("About");
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setResizable(false);
		setContentPane(getJDialogContentPane());
		getRootPane().setDefaultButton(getOkButton());
		pack();
	}
}

/*
 * Builds a modal dialog owned by a frame, with the tool name and an icon at the top, the version
 * text under it, and an OK button at the bottom. The constructor builds the content pane through
 * lazy getters and then packs the window to fit, so the caller still has to position and show it.
 */
package com.ibm.jinwoo.ssl;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * About dialog: the tool name and its version. The caller places and shows it.
 */
public class AboutDialog extends JDialog {

	private static final long serialVersionUID = 1L;
	private JPanel jContentPane = null;
	private JLabel nameLabel = null;
	private JLabel versionLabel = null;
	private JButton okButton = null;

	/**
	 * Passing true makes the dialog modal, so setVisible(true) blocks the caller until OK hides
	 * the dialog.
	 */
	public AboutDialog(Frame owner) {
		super(owner, "About", true);
		initialize();
	}

	private void initialize() {
		this.setContentPane(getJContentPane());
		this.setResizable(false);
		// pack has to come after setContentPane, because it sizes the window from the preferred
		// sizes of the content that was just set.
		this.pack();
	}

	private JPanel getJContentPane() {
		if (jContentPane == null) {
			jContentPane = new JPanel();
			jContentPane.setLayout(new BorderLayout(10, 10));
			jContentPane.setBorder(BorderFactory.createEmptyBorder(20, 20, 10, 20));
			jContentPane.add(getNameLabel(), BorderLayout.NORTH);
			jContentPane.add(getVersionLabel(), BorderLayout.CENTER);
			JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
			buttonPanel.add(getOkButton());
			jContentPane.add(buttonPanel, BorderLayout.SOUTH);
		}
		return jContentPane;
	}

	JLabel getNameLabel() {
		if (nameLabel == null) {
			nameLabel = new JLabel(Analyzer.TOOL_NAME);
			// getResource gives null when cvt.gif is not on the class path, and ImageIcon then
			// cannot be built, so the image must ship with the classes.
			nameLabel.setIcon(new ImageIcon(getClass().getResource("/cvt.gif")));
			nameLabel.setHorizontalAlignment(SwingConstants.CENTER);
		}
		return nameLabel;
	}

	JLabel getVersionLabel() {
		if (versionLabel == null) {
			versionLabel = new JLabel("Version " + Version.getVersionInfo());
			versionLabel.setHorizontalAlignment(SwingConstants.CENTER);
		}
		return versionLabel;
	}

	private JButton getOkButton() {
		if (okButton == null) {
			okButton = new JButton("OK");
			okButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// The dialog is hidden rather than disposed, so the caller can show the same
					// instance again.
					setVisible(false);
				}
			});
		}
		return okButton;
	}
}

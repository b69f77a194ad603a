/*
 * Modal About dialog owned by the given frame, showing Analyzer.TOOL_NAME above "Version " plus
 * Version.version, with an OK button. The content pane is built once through lazy getters, and the
 * constructor packs the dialog to the preferred size of that content. OK only hides the dialog, so
 * the same instance can be shown again.
 */
package com.ibm.jinwoo.classloader;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Help > About: the tool name and its version. The caller places and shows it.
 */
public class AboutDialog extends JDialog {

	private static final long serialVersionUID = 1L;
	private JPanel jContentPane = null;
	private JLabel nameLabel = null;
	private JLabel versionLabel = null;
	private JButton okButton = null;

	public AboutDialog(JFrame owner) {
		// The true argument makes the dialog modal, so showing it blocks input to the owner until
		// it is hidden.
		super(owner, "About", true);
		setContentPane(getJContentPane());
		pack();
	}

	private JPanel getJContentPane() {
		if (jContentPane == null) {
			jContentPane = new JPanel(new BorderLayout(10, 10));
			// The empty border gives 20 pixels of margin at the top, 30 at the sides and 10 at the
			// bottom; the layout adds 10-pixel gaps between regions.
			jContentPane.setBorder(BorderFactory.createEmptyBorder(20, 30, 10, 30));
			jContentPane.add(getNameLabel(), BorderLayout.NORTH);
			jContentPane.add(getVersionLabel(), BorderLayout.CENTER);
			JPanel buttons = new JPanel();
			buttons.add(getOkButton());
			jContentPane.add(buttons, BorderLayout.SOUTH);
		}
		return jContentPane;
	}

	private JLabel getNameLabel() {
		if (nameLabel == null) {
			nameLabel = new JLabel(Analyzer.TOOL_NAME, SwingConstants.CENTER);
		}
		return nameLabel;
	}

	/**
	 * Package-private, unlike the other getters, so classes in this package can reach the version
	 * label.
	 */
	JLabel getVersionLabel() {
		if (versionLabel == null) {
			versionLabel = new JLabel("Version " + Version.version, SwingConstants.CENTER);
		}
		return versionLabel;
	}

	private JButton getOkButton() {
		if (okButton == null) {
			okButton = new JButton("OK");
			okButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Hides rather than disposes, so the dialog can be reopened.
					setVisible(false);
				}
			});
		}
		return okButton;
	}
}

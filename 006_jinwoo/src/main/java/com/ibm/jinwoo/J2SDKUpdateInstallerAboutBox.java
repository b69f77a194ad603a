/*
 * Small About window for the SDK installer, holding a fixed HTML label and an OK button.
 */
package com.ibm.jinwoo;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * About box of the installer: name, version and an OK button that closes it.
 */
public class J2SDKUpdateInstallerAboutBox extends JDialog {

	/**
	 * Built with no owner and no modality, sized by pack; the caller still has to make it visible.
	 */
	public J2SDKUpdateInstallerAboutBox() {
		super();
		setTitle("About");
		// The html tags let the label wrap onto two lines at the br.
		JLabel label = new JLabel("<html>SDK Installer 2.0<br>Java 2 SDK update for the application server (V4.0.3+)</html>");
		label.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
		getContentPane().add(label, BorderLayout.CENTER);
		JButton okButton = new JButton("OK");
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// dispose() releases the window, so each display needs a new instance.
				dispose();
			}
		});
		JPanel buttons = new JPanel();
		buttons.add(okButton);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		pack();
	}
}

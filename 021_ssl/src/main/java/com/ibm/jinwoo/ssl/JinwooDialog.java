/*
 * Builds a modal dialog with a centred message label above a Yes button and a No button, sized 550
 * by 150. The label and the Yes button are reachable from outside, so the caller fills in the text
 * and attaches the Yes action before showing the dialog.
 */
package com.ibm.jinwoo.ssl;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A yes/no question. The caller sets the message and adds the action of the Yes button; No closes the dialog.
 */
public class JinwooDialog extends JDialog {

	private static final long serialVersionUID = 1L;
	private JLabel messageLabel = null;
	private JButton yesButton = null;
	private JButton noButton = null;

	public JinwooDialog(JFrame owner) {
		super(owner, true);
		JPanel buttons = new JPanel(new FlowLayout());
		buttons.add(getYesButton());
		buttons.add(getNoButton());
		getContentPane().setLayout(new BorderLayout(10, 10));
		getContentPane().add(getMessageLabel(), BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		setSize(550, 150);
		// Centring happens here in the constructor, so it uses the owner's position at
		// construction time, not at the time the dialog is shown.
		setLocationRelativeTo(owner);
	}

	public JLabel getMessageLabel() {
		if (messageLabel == null) {
			messageLabel = new JLabel();
			messageLabel.setHorizontalAlignment(JLabel.CENTER);
		}
		return messageLabel;
	}

	public JButton getYesButton() {
		if (yesButton == null) {
			// No listener is attached here, so Yes does nothing unless the caller adds one.
			yesButton = new JButton("Yes");
		}
		return yesButton;
	}

	private JButton getNoButton() {
		if (noButton == null) {
			noButton = new JButton("No");
			noButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					dispose();
				}
			});
		}
		return noButton;
	}
}

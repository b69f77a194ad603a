/*
 * Shows a caller-supplied panel in a dialog above a right-aligned row holding an action button and
 * a Cancel button, sized 587 by 500 and centered on the screen. Each constructor stores the panel,
 * button text and title before calling initialize, because building the content pane and the
 * action button reads those fields. Cancel disposes the dialog, while the action button gets no
 * listener here, so callers attach their own through getActionButton.
 */
package com.ibm.jinwoo.ssl;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

public class JinwooCustomDialog extends JDialog {

	private static final long	serialVersionUID	= 1L;
	private JPanel				jContentPane		= null;
	private JPanel				buttonPanel			= null;
	private JButton				actionButton		= null;
	private JButton				cancelButton				= null;
	private JPanel				panel;
	private String				buttonText;

	/**
	 * @param owner
	 */
	public JinwooCustomDialog(Frame owner) {
		super(owner);
		// With this constructor panel stays null, so the dialog shows only the button row.
		initialize();
	}

	/**
	 * @param owner
	 */
	public JinwooCustomDialog(Frame owner, JPanel panel) {
		super(owner);
		this.panel = panel;
		initialize();
	}

	/**
	 * @param owner
	 */
	public JinwooCustomDialog(Frame owner, JPanel panel, String buttonText) {
		super(owner);
		this.panel = panel;
		this.buttonText = buttonText;
		initialize();
	}

	/**
	 * @param owner
	 */
	public JinwooCustomDialog(Frame owner, JPanel panel, String buttonText, String title) {
		super(owner, title);
		this.panel = panel;
		this.buttonText = buttonText;
		initialize();
	}

	private void initialize() {
		this.setSize(587, 500);
		this.setContentPane(getJContentPane());
		Toolkit toolkit =  Toolkit.getDefaultToolkit ();
        Dimension screenSize = toolkit.getScreenSize();
        // On a 1920 by 1080 screen x is (1920 - 587) / 2 = 666 and y is (1080 - 500) / 2 = 290; a
        // screen smaller than the dialog gives negative coordinates.
        int x = (screenSize.width - this.getWidth()) / 2;
        int y = (screenSize.height - this.getHeight()) / 2;
        this.setLocation(x, y);
	}
	/**
	 * This method initializes jContentPane
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getJContentPane() {
		if (jContentPane == null) {
			BorderLayout borderLayout = new BorderLayout();
			borderLayout.setHgap(0);
			borderLayout.setVgap(0);
			jContentPane = new JPanel();
			jContentPane.setLayout(borderLayout);
			jContentPane.add(getButtonPanel(), BorderLayout.SOUTH);
			if (panel != null) {
				jContentPane.add(panel, BorderLayout.CENTER);
			}
		}
		return jContentPane;
	}

	/**
	 * This method initializes jPanel
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getButtonPanel() {
		if (buttonPanel == null) {
			FlowLayout flowLayout = new FlowLayout();
			flowLayout.setAlignment(java.awt.FlowLayout.RIGHT);
			flowLayout.setVgap(10);
			flowLayout.setHgap(10);
			buttonPanel = new JPanel();
			buttonPanel.setLayout(flowLayout);
			buttonPanel.add(getActionButton(), null);
			buttonPanel.add(getCancelButton(), null);
		}
		return buttonPanel;
	}

	/**
	 * This method initializes jButton
	 *
	 * @return javax.swing.JButton
	 */
	public JButton getActionButton() {
		if (actionButton == null) {
			actionButton = new JButton();
			// A null button text falls back to "OK".
			if (buttonText != null) {
				actionButton.setText(buttonText);
			} else {
				actionButton.setText("OK");
			}
		}
		return actionButton;
	}

	/**
	 * This method initializes jButton1
	 *
	 * @return javax.swing.JButton
	 */
	public JButton getCancelButton() {
		if (cancelButton == null) {
			cancelButton = new JButton();
			cancelButton.setText("Cancel");
			cancelButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Closes the dialog and does nothing else.
					JinwooCustomDialog.this.dispose();
				}
			});
		}
		return cancelButton;
	}
}

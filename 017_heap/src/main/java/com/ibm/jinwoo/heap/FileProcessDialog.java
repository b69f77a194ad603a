package com.ibm.jinwoo.heap;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**
 * Progress dialog for loading and saving processed files (.ha, .hav). It is not modal: the caller
 * shows it and starts its task. The bar runs indeterminate until told otherwise, and the OK button
 * stays hidden until the task calls setOkButtonVisible(true) at the end; OK closes the dialog.
 */
public class FileProcessDialog extends JDialog {
	private JPanel ivjJDialogContentPane = null;
	private JLabel ivjMessageLabel = null;
	private JProgressBar ivjJProgressBar1 = null;
	private JLabel ivjJLabelElapsed = null;
	private JButton ivjOkButton = null;

	public FileProcessDialog(Frame owner) {
		super(owner);
		initialize();
	}

	public FileProcessDialog(Frame owner, String title) {
		super(owner, title);
		initialize();
	}

	private JLabel getMessageLabel() {
		if (ivjMessageLabel == null) {
			ivjMessageLabel = new JLabel(" ");
		}
		return ivjMessageLabel;
	}

	public JProgressBar getJProgressBar1() {
		if (ivjJProgressBar1 == null) {
			ivjJProgressBar1 = new JProgressBar(0, 100);
			ivjJProgressBar1.setIndeterminate(true);
			ivjJProgressBar1.setStringPainted(true);
		}
		return ivjJProgressBar1;
	}

	public JLabel getJLabelElapsed() {
		if (ivjJLabelElapsed == null) {
			ivjJLabelElapsed = new JLabel("00:00:00");
		}
		return ivjJLabelElapsed;
	}

	private JButton getOkButton() {
		if (ivjOkButton == null) {
			ivjOkButton = new JButton("OK");
			ivjOkButton.setVisible(false);
			ivjOkButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					dispose();
				}
			});
		}
		return ivjOkButton;
	}

	private JPanel getJDialogContentPane() {
		if (ivjJDialogContentPane == null) {
			ivjJDialogContentPane = new JPanel(new GridBagLayout());
			GridBagConstraints c = new GridBagConstraints();
			c.gridx = 0;
			c.gridy = 0;
			c.gridwidth = 2;
			c.anchor = GridBagConstraints.WEST;
			c.insets = new Insets(14, 21, 5, 21);
			ivjJDialogContentPane.add(getMessageLabel(), c);
			c = new GridBagConstraints();
			c.gridx = 0;
			c.gridy = 1;
			c.gridwidth = 2;
			c.fill = GridBagConstraints.HORIZONTAL;
			c.weightx = 1.0;
			c.ipadx = 374;
			c.insets = new Insets(5, 21, 5, 21);
			ivjJDialogContentPane.add(getJProgressBar1(), c);
			c = new GridBagConstraints();
			c.gridx = 0;
			c.gridy = 2;
			c.anchor = GridBagConstraints.WEST;
			c.insets = new Insets(5, 21, 5, 5);
			ivjJDialogContentPane.add(new JLabel("Elapsed time :"), c);
			c = new GridBagConstraints();
			c.gridx = 1;
			c.gridy = 2;
			c.anchor = GridBagConstraints.WEST;
			c.insets = new Insets(5, 5, 5, 21);
			ivjJDialogContentPane.add(getJLabelElapsed(), c);
			c = new GridBagConstraints();
			c.gridx = 0;
			c.gridy = 3;
			c.gridwidth = 2;
			c.insets = new Insets(8, 21, 14, 21);
			ivjJDialogContentPane.add(getOkButton(), c);
		}
		return ivjJDialogContentPane;
	}

	private void initialize() {
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setContentPane(getJDialogContentPane());
		setSize(460, 170);
	}

	public void setMessageText(String text) {
		getMessageLabel().setText(text);
	}

	public void setIndeterminate(boolean value) {
		getJProgressBar1().setIndeterminate(value);
	}

	public void setJProgressBar1Value(int value) {
		getJProgressBar1().setValue(value);
	}

	public void setOkButtonVisible(boolean value) {
		getOkButton().setVisible(value);
		if (value) {
			getRootPane().setDefaultButton(getOkButton());
		}
	}
}

package com.ibm.jinwoo.heap;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

/**
 * About box: the owner window's title (the tool's name) and Version.getVersionInfo(), closed
 * with OK.
 */
public class HeapAnalyzerAboutBox extends JDialog {
	private JPanel ivjJDialogContentPane = null;
	private JButton ivjOkButton = null;

	private String name;

	public HeapAnalyzerAboutBox(Frame owner) {
		super(owner);
		name = owner.getTitle();
		initialize();
	}

	private JButton getOkButton() {
		if (ivjOkButton == null) {
			ivjOkButton = new JButton("OK");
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
			ivjJDialogContentPane = new JPanel(new BorderLayout());
			ivjJDialogContentPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
			JLabel title = new JLabel(name);
			ivjJDialogContentPane.add(title, BorderLayout.NORTH);
			JTextArea text = new JTextArea("Version " + Version.getVersionInfo());
			text.setEditable(false);
			text.setOpaque(false);
			ivjJDialogContentPane.add(text, BorderLayout.CENTER);
			JPanel buttons = new JPanel(new FlowLayout());
			buttons.add(getOkButton());
			ivjJDialogContentPane.add(buttons, BorderLayout.SOUTH);
		}
		return ivjJDialogContentPane;
	}

	private void initialize() {
		setTitle("About " + name);
		setContentPane(getJDialogContentPane());
		getRootPane().setDefaultButton(getOkButton());
		pack();
	}
}

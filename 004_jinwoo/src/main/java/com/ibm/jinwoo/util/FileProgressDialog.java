/*
 * Shows a dialog with two progress bars, both running from 0 to 100 percent. The upper bar tracks
 * a whole job of taskLength units, and the lower bar tracks the current task within it. Callers
 * set the current task's maximum and report progress through setCurrentTaskValue. They then add
 * the finished task's size with setCurrentTaskCompleted, which moves the upper bar's base forward
 * before the next task starts.
 */
package com.ibm.jinwoo.util;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JProgressBar;

public class FileProgressDialog extends JDialog {
	private long currentTaskLength = 0;
	public long taskLength = 0;
	long taskSoFar = 0;
	private JProgressBar mainProgressBar;
	private JProgressBar subProgressBar;
	public JLabel subMessage;
	public JLabel mainMessage;

	/**
	 * Create the dialog.
	 */
	public FileProgressDialog(Component parent, String message, long taskLength) {
		// The parent must be a non-null Frame, because both this cast and the later
		// parent.getSize() call fail otherwise.
		super((Frame) parent, message);

		this.taskLength = taskLength;

		GridBagLayout gridBagLayout = new GridBagLayout();
		// Columns 0 and 2 are 10-pixel margins, and row 3 is an empty spacer separating the main
		// label and bar (rows 1-2) from the sub label and bar (rows 4-5).
		gridBagLayout.columnWidths = new int[] { 10, 150, 10, 0 };
		gridBagLayout.rowHeights = new int[] { 20, 16, 16, 0, 16, 20, 0 };
		gridBagLayout.columnWeights = new double[] { 0.0, 1.0, 0.0,
				Double.MIN_VALUE };
		gridBagLayout.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0,
				Double.MIN_VALUE };
		getContentPane().setLayout(gridBagLayout);

		mainMessage = new JLabel(message);
		GridBagConstraints gbc_mainMessage = new GridBagConstraints();
		gbc_mainMessage.anchor = GridBagConstraints.NORTHWEST;
		gbc_mainMessage.insets = new Insets(0, 0, 5, 5);
		gbc_mainMessage.gridx = 1;
		gbc_mainMessage.gridy = 1;
		getContentPane().add(mainMessage, gbc_mainMessage);

		mainProgressBar = new JProgressBar(0, 100);
		GridBagConstraints gbc_mainProgressBar = new GridBagConstraints();
		gbc_mainProgressBar.fill = GridBagConstraints.HORIZONTAL;
		gbc_mainProgressBar.anchor = GridBagConstraints.NORTH;
		gbc_mainProgressBar.insets = new Insets(0, 0, 5, 5);
		gbc_mainProgressBar.gridx = 1;
		gbc_mainProgressBar.gridy = 2;
		getContentPane().add(mainProgressBar, gbc_mainProgressBar);

		subMessage = new JLabel(message);
		GridBagConstraints gbc_subMessage = new GridBagConstraints();
		gbc_subMessage.anchor = GridBagConstraints.NORTHWEST;
		gbc_subMessage.insets = new Insets(0, 0, 5, 5);
		gbc_subMessage.gridx = 1;
		gbc_subMessage.gridy = 4;
		getContentPane().add(subMessage, gbc_subMessage);

		subProgressBar = new JProgressBar(0, 100);
		GridBagConstraints gbc_subProgressBar = new GridBagConstraints();
		gbc_subProgressBar.fill = GridBagConstraints.HORIZONTAL;
		gbc_subProgressBar.insets = new Insets(0, 0, 0, 5);
		gbc_subProgressBar.anchor = GridBagConstraints.NORTH;
		gbc_subProgressBar.gridx = 1;
		gbc_subProgressBar.gridy = 5;
		getContentPane().add(subProgressBar, gbc_subProgressBar);

		setSize(500, 200);

		// set window to center
		setLocationRelativeTo(parent);

		// set location
		Dimension dialogSize = getPreferredSize();

		// This manual centring replaces the setLocationRelativeTo result. It uses the preferred
		// size, not the 500x200 size set above.
		Dimension frameSize = parent.getSize();

		Point location = parent.getLocation();

		setLocation((frameSize.width - dialogSize.width) / 2 + location.x,
				(frameSize.height - dialogSize.height) / 2 + location.y);

	}

	public void setCurrentTaskMaximum(int maximum) {
		currentTaskLength = maximum;
	}

	public void setCurrentTaskValue(int value) {
		// Float arithmetic avoids integer truncation to zero. For example, taskLength 1000,
		// taskSoFar 400, task maximum 200 and value 50 give 25 percent on the sub bar and 45
		// percent on the main bar.
		subProgressBar.setValue((int) (100.0f * value / currentTaskLength));
		mainProgressBar
				.setValue((int) (100.0f * (taskSoFar + value) / taskLength));
	}

	public void setCurrentTaskCompleted(int value) {
		// Passing the finished task's full length keeps the main bar's base in step with the work
		// already done.
		taskSoFar += value;
	}
}

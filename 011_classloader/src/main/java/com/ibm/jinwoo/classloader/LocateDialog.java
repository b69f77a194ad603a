/*
 * Shows three dialogs on the Swing event thread and prints a message before and after each
 * setVisible call, showing which calls block.
 */
package com.ibm.jinwoo.classloader;

import java.awt.Frame;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

public class LocateDialog {

	JDialog dialog;

	public static void main(String[] args) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				new LocateDialog().makeUI();
			}
		});
	}

	public void makeUI() {
		dialog = new JDialog((Frame)null, "One - non modal", false);
		dialog.setSize(200, 200);
		System.out.println("showing One");
		// A non-modal setVisible returns at once, so the setLocation that follows moves a dialog
		// that is already showing.
		dialog.setVisible(true);
		System.out.println("One shown");

		dialog.setLocation(100, 100);

		dialog = new JDialog((Frame)null, "Two - non modal", false);
		dialog.setSize(200, 200);
		System.out.println("showing Two");
		dialog.setVisible(true);
		System.out.println("Two shown");

		dialog.setLocation(400, 100);
		dialog = new JDialog((Frame)null, "Three - modal", true);
		dialog.setSize(200, 200);
		System.out.println("showing Three");
		// A modal setVisible blocks until Three is closed, so the last message and the move apply
		// only to a dialog already dismissed.
		dialog.setVisible(true);
		System.out.println("Three shown (and closed!)");

		dialog.setLocation(100, 400);
	}
}

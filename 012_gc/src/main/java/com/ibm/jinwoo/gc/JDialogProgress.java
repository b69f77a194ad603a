/*
 * Shows a small window that reports progress while a verbosegc log is analyzed. It has two labeled
 * progress bars, one for the current unit of work and one for overall progress, plus a status
 * label. Each component is built lazily by its getter the first time it is asked for, then cached
 * in a field. Callers drive the display through the public getters for the status label and the
 * two bars. Any failure while building a component goes to handleException, which logs it and
 * shows it in a message box.
 */
package com.ibm.jinwoo.gc;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;

public class JDialogProgress extends javax.swing.JDialog {
	/**
	 * Each of these fields stays null until its getter first builds the component, then keeps that
	 * same instance for the life of the dialog.
	 */
	private javax.swing.JPanel ivjJDialogContentPane = null;
	private javax.swing.JLabel ivjJLabel1 = null;
	private javax.swing.JProgressBar ivjJProgressBar1 = null;
	private JLabel ivjJLabel2 = null;
	private JLabel ivjJLabel3 = null;
	private JProgressBar ivjOverallProgressBar = null;

/**
 * Builds the full dialog with no owner, through initialize.
 */
public JDialogProgress() {
	super();
	initialize();
}

/**
 * Only the no-argument and Frame-only constructors call initialize. This one and the other owner,
 * title or modal variants keep the content pane that JDialog builds.
 */
public JDialogProgress(java.awt.Dialog owner) {
	super(owner);
}

public JDialogProgress(java.awt.Dialog owner, String title) {
	super(owner, title);
}

public JDialogProgress(java.awt.Dialog owner, String title, boolean modal) {
	super(owner, title, modal);
}

public JDialogProgress(java.awt.Dialog owner, boolean modal) {
	super(owner, modal);
}

/**
 * Frame-owned variant that also builds the full content through initialize.
 */
public JDialogProgress(java.awt.Frame owner) {
	super(owner);
	initialize();
}

public JDialogProgress(java.awt.Frame owner, String title) {
	super(owner, title);
}

public JDialogProgress(java.awt.Frame owner, String title, boolean modal) {
	super(owner, title, modal);
}

public JDialogProgress(java.awt.Frame owner, boolean modal) {
	super(owner, modal);
}
/**
 * Return the JDialogContentPane property value.
 * @return javax.swing.JPanel
 */
private javax.swing.JPanel getJDialogContentPane() {
	if (ivjJDialogContentPane == null) {
		try {
			// The field is assigned before the nested getJDialogContentPane() calls below, so
			// those calls return this same panel instead of recursing again.
			ivjJDialogContentPane = new javax.swing.JPanel();
			ivjJDialogContentPane.setName("JDialogContentPane");
			ivjJDialogContentPane.setLayout(new java.awt.GridBagLayout());

			// All components sit in column 1. From top to bottom the rows are: unit label (1),
			// unit bar (2), status label (3), overall label (4) and overall bar (5).
			java.awt.GridBagConstraints constraintsJLabel1 = new java.awt.GridBagConstraints();
			constraintsJLabel1.gridx = 1; constraintsJLabel1.gridy = 3;
			constraintsJLabel1.ipadx = 241;
			constraintsJLabel1.insets = new java.awt.Insets(4, 21, 8, 21);
			getJDialogContentPane().add(getJLabel1(), constraintsJLabel1);

			java.awt.GridBagConstraints constraintsJProgressBar1 = new java.awt.GridBagConstraints();
			constraintsJProgressBar1.gridx = 1; constraintsJProgressBar1.gridy = 2;
			// With fill HORIZONTAL and weightx 1.0 the bar stretches with the dialog width, and
			// ipadx 374 widens its minimum size.
			constraintsJProgressBar1.fill = java.awt.GridBagConstraints.HORIZONTAL;
			constraintsJProgressBar1.weightx = 1.0;
			constraintsJProgressBar1.ipadx = 374;
			constraintsJProgressBar1.ipady = 1;
			constraintsJProgressBar1.insets = new java.awt.Insets(6, 21, 4, 21);
			getJDialogContentPane().add(getJProgressBar1(), constraintsJProgressBar1);

			java.awt.GridBagConstraints consOverallProgress = new java.awt.GridBagConstraints();
			consOverallProgress.gridx = 1; consOverallProgress.gridy = 5;
			consOverallProgress.fill = java.awt.GridBagConstraints.HORIZONTAL;
			consOverallProgress.weightx = 1.0;
			consOverallProgress.ipadx = 374;
			consOverallProgress.ipady = 1;
			// The 43-pixel bottom inset leaves empty space below the last row.
			consOverallProgress.insets = new java.awt.Insets(5, 21, 43, 21);
			getJDialogContentPane().add(getOverallProgressBar(), consOverallProgress);

			java.awt.GridBagConstraints consLabel2 = new java.awt.GridBagConstraints();
			consLabel2.gridx = 1; consLabel2.gridy = 4;
			consLabel2.ipadx = 38;
			// Without fill the label is centered in its cell. The right inset of 272, against 21
			// on the left, narrows that area so the short label sits near the left edge.
			consLabel2.insets = new java.awt.Insets(8, 21, 5, 272);
			getJDialogContentPane().add(getJLabel2(), consLabel2);

			java.awt.GridBagConstraints consLabel3 = new java.awt.GridBagConstraints();
			consLabel3.gridx = 1; consLabel3.gridy = 1;
			consLabel3.ipadx = 24;
			consLabel3.insets = new java.awt.Insets(14, 21, 5, 304);
			getJDialogContentPane().add(getJLabel3(), consLabel3);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJDialogContentPane;
}
/**
 * Return the JLabel1 property value.
 * @return javax.swing.JLabel
 */
public javax.swing.JLabel getJLabel1() {
	// The status label is public so callers can replace its text while work runs.
	if (ivjJLabel1 == null) {
		try {
			ivjJLabel1 = new javax.swing.JLabel();
			ivjJLabel1.setName("JLabel1");
			ivjJLabel1.setText("Loading verbosegc log file ...");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJLabel1;
}
/**
 * Return the JLabel2 property value.
 * @return javax.swing.JLabel
 */
private JLabel getJLabel2() {
	if (ivjJLabel2==null){
		try {
			ivjJLabel2 = new JLabel();
			ivjJLabel2.setName("JLabel2");
			ivjJLabel2.setText("Overall progress");
		}catch(Throwable e) {
			handleException(e);
		}
	}
	return ivjJLabel2;
}
/**
 * Return the JLabel3 property value.
 * @return javax.swing.JLabel
 */
private JLabel getJLabel3() {
	if (ivjJLabel3==null) {
		try {
			ivjJLabel3 = new JLabel();
			ivjJLabel3.setName("JLabel3");
			ivjJLabel3.setText("Unit progress");
		}catch(Throwable e){
			handleException(e);
		}
	}
	return ivjJLabel3;
}
/**
 * Return the JProgressBar1 property value.
 * @return javax.swing.JProgressBar
 */
public javax.swing.JProgressBar getJProgressBar1() {
	if (ivjJProgressBar1 == null) {
		try {
			ivjJProgressBar1 = new javax.swing.JProgressBar();
			ivjJProgressBar1.setName("JProgressBar1");
			// Painted text shows the bar's percentage of its value between min and max, which
			// default to 0 and 100.
			ivjJProgressBar1.setStringPainted(true);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJProgressBar1;
}
/**
 * Return the OverallProgressBar property value.
 * @return javax.swing.JProgressBar
 */
public JProgressBar getOverallProgressBar() {
	if (ivjOverallProgressBar == null) {
		try {
			ivjOverallProgressBar = new javax.swing.JProgressBar();
			ivjOverallProgressBar.setName("OverallProgressBar");
			ivjOverallProgressBar.setStringPainted(true);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjOverallProgressBar;
}
/**
 * Called whenever the part throws an exception.
 * @param exception java.lang.Throwable
 */
private void handleException(java.lang.Throwable exception) {

	// The trace goes to standard output, then a warning box parented to this dialog shows the
	// exception text.
	exception.printStackTrace(System.out);
	
	// show exception message in a dialog
	JOptionPane.showMessageDialog(this, exception.toString(),"Exception", JOptionPane.WARNING_MESSAGE);

}
/**
 * Sets up the dialog's properties and content pane.
 */
private void initialize() {
	try {
		setName("JDialogProgress");
		// DISPOSE_ON_CLOSE releases the window's resources when the user closes it, without ending
		// the program.
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setSize(426, 184);
		setTitle("Analyzing verbosegc log");
		// The first call to getJDialogContentPane builds and lays out every child component.
		setContentPane(getJDialogContentPane());
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * Starts the application.
 * @param args an array of command-line arguments
 */
public static void main(java.lang.String[] args) {
	try {
		/* Create part */
		JDialogProgress aJDialogProgress;
		aJDialogProgress = new JDialogProgress();
		// Because the dialog is modal, show blocks main until the dialog is hidden.
		aJDialogProgress.setModal(true);
		// When run standalone, closing the window ends the JVM.
		aJDialogProgress.addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(java.awt.event.WindowEvent e) {
				System.exit(0);
			};
		});
		aJDialogProgress.show();
		java.awt.Insets insets = aJDialogProgress.getInsets();
		// Widens and heightens the window by its frame insets. For example, insets of 8 on each
		// side and 30 on top turn 426x184 into 442x222.
		aJDialogProgress.setSize(aJDialogProgress.getWidth() + insets.left + insets.right, aJDialogProgress.getHeight() + insets.top + insets.bottom);
		aJDialogProgress.setVisible(true);
	} catch (Throwable exception) {
		System.err.println("Exception occurred in main() of javax.swing.JDialog");
		exception.printStackTrace(System.out);
	}
}
}

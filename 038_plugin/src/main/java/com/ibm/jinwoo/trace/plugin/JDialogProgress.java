/*
 * Shows a progress dialog while a trace file is loaded and analyzed: a unit progress bar, a status
 * label, an overall progress bar, an elapsed-time label and a Cancel button, laid out on a
 * GridBagLayout. Each component is built lazily by its getter on first call, and initialize()
 * pulls them all in through getJDialogContentPane() and then wires the button. Outside code drives
 * the display through the public getters for the two bars and two labels, and polls IsCanceled()
 * to learn whether to stop. Pressing Cancel runs through IvjEventHandler and connEtoC1 to
 * jButtonCancel_ActionPerformed, which sets the shared isCanceled flag and disposes the dialog.
 */
package com.ibm.jinwoo.trace.plugin;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;

public class JDialogProgress extends JDialog {
	/**
	 * Within this class only the Cancel handler sets it. Closing the window from its title bar
	 * disposes the dialog without setting it, so a poller sees false in that case.
	 */
	boolean isCanceled = false;
	private JPanel ivjJDialogContentPane = null;
	private JLabel ivjJLabel1 = null;
	private JProgressBar ivjJProgressBar1 = null;
	private JLabel ivjJLabel2 = null;
	private JLabel ivjJLabel3 = null;
	private JProgressBar ivjOverallProgressBar = null;
	private JLabel ivjJLabelElapsed = null;
	private JLabel ivjJLabel21 = null;
	private JButton ivjJButtonCancel = null;
	/**
	 * A single listener instance; initConnections registers it on the Cancel button only.
	 */
	IvjEventHandler ivjEventHandler = new IvjEventHandler();

	class IvjEventHandler implements java.awt.event.ActionListener {
		public void actionPerformed(java.awt.event.ActionEvent e) {
			// Compares by identity with the cached button; the getter returns the existing
			// instance here, so no new button is made.
			if (e.getSource() == JDialogProgress.this.getJButtonCancel())
				connEtoC1(e);
		};
	};
/**
 * JDialogProgress constructor comment.
 */
public JDialogProgress() {
	super();
	// Only this constructor and the one taking just a Frame owner call initialize(); the others
	// run only the JDialog super constructor, so their dialogs have no content pane and no Cancel
	// wiring.
	initialize();
}
/**
 * JDialogProgress constructor comment.
 * @param owner java.awt.Dialog
 */
public JDialogProgress(java.awt.Dialog owner) {
	super(owner);
}
/**
 * JDialogProgress constructor comment.
 * @param owner java.awt.Dialog
 * @param title java.lang.String
 */
public JDialogProgress(java.awt.Dialog owner, String title) {
	super(owner, title);
}
/**
 * JDialogProgress constructor comment.
 * @param owner java.awt.Dialog
 * @param title java.lang.String
 * @param modal boolean
 */
public JDialogProgress(java.awt.Dialog owner, String title, boolean modal) {
	super(owner, title, modal);
}
/**
 * JDialogProgress constructor comment.
 * @param owner java.awt.Dialog
 * @param modal boolean
 */
public JDialogProgress(java.awt.Dialog owner, boolean modal) {
	super(owner, modal);
}
/**
 * JDialogProgress constructor comment.
 * @param owner java.awt.Frame
 */
public JDialogProgress(java.awt.Frame owner) {
	super(owner);
	// Builds the same component tree as the no-argument constructor, with the frame as owner.
	initialize();
}
/**
 * JDialogProgress constructor comment.
 * @param owner java.awt.Frame
 * @param title java.lang.String
 */
public JDialogProgress(java.awt.Frame owner, String title) {
	super(owner, title);
}
/**
 * JDialogProgress constructor comment.
 * @param owner java.awt.Frame
 * @param title java.lang.String
 * @param modal boolean
 */
public JDialogProgress(java.awt.Frame owner, String title, boolean modal) {
	super(owner, title, modal);
}
/**
 * JDialogProgress constructor comment.
 * @param owner java.awt.Frame
 * @param modal boolean
 */
public JDialogProgress(java.awt.Frame owner, boolean modal) {
	super(owner, modal);
}
/**
 * Forwards the cancel button's action event.
 */
private void connEtoC1(ActionEvent arg1) {
	// Any Throwable from the handler, including one from dispose(), is reported through
	// handleException instead of propagating out of the event dispatch.
	try {
		this.jButtonCancel_ActionPerformed(arg1);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * Return the JButtonCancel property value.
 * @return javax.swing.JButton
 */
private JButton getJButtonCancel() {
	// The first call builds and caches the button and later calls return the same instance; if
	// construction throws, the field may stay null and the error is shown by handleException.
	if (ivjJButtonCancel == null) {
		try {
			ivjJButtonCancel = new javax.swing.JButton();
			ivjJButtonCancel.setName("JButtonCancel");
			ivjJButtonCancel.setText("Cancel");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJButtonCancel;
}
/**
 * Return the JDialogContentPane property value.
 * @return javax.swing.JPanel
 */
private JPanel getJDialogContentPane() {
	if (ivjJDialogContentPane == null) {
		try {
			// Rows by gridy: row 1 holds the "Unit progress" label, row 2 the unit bar, row 3 the
			// status label, row 4 the "Overall progress" label with the elapsed-time caption and
			// value in columns 2 and 3, row 5 the overall bar, and row 6 the Cancel button in
			// column 2.
			GridBagConstraints constraintsJLabel21 = 
				new GridBagConstraints();
			constraintsJLabel21.gridx = 2;
			constraintsJLabel21.gridy = 4;
			constraintsJLabel21.ipadx = 16;
			constraintsJLabel21.insets = new Insets(8, 86, 5, 3);
			GridBagConstraints constraintsJLabelElapsed = 
				new GridBagConstraints();
			constraintsJLabelElapsed.gridx = 3;
			constraintsJLabelElapsed.gridy = 4;
			constraintsJLabelElapsed.ipadx = 23;
			constraintsJLabelElapsed.insets = new Insets(8, 3, 5, 21);
			GridBagConstraints constraintsJLabel3 = new GridBagConstraints();
			constraintsJLabel3.gridx = 1;
			constraintsJLabel3.gridy = 1;
			constraintsJLabel3.ipadx = 24;
			constraintsJLabel3.insets = new Insets(46, 21, 5, 24);
			GridBagConstraints constraintsJLabel2 = new GridBagConstraints();
			constraintsJLabel2.gridx = 1;
			constraintsJLabel2.gridy = 4;
			constraintsJLabel2.ipadx = 5;
			constraintsJLabel2.insets = new Insets(8, 21, 5, 25);
			GridBagConstraints constraintsOverallProgressBar = 
				new GridBagConstraints();
			constraintsOverallProgressBar.gridx = 1;
			constraintsOverallProgressBar.gridy = 5;
			// Spanning all three columns with weightx 1.0 and horizontal fill, the bar takes any
			// extra width when the dialog is widened; ipadx 374 is added to its minimum width.
			constraintsOverallProgressBar.gridwidth = 3;
			constraintsOverallProgressBar.fill = GridBagConstraints.HORIZONTAL;
			constraintsOverallProgressBar.weightx = 1.0;
			constraintsOverallProgressBar.ipadx = 374;
			constraintsOverallProgressBar.ipady = 1;
			constraintsOverallProgressBar.insets = new Insets(5, 21, 12, 21);
			GridBagConstraints constraintsJProgressBar1 = 
				new GridBagConstraints();
			constraintsJProgressBar1.gridx = 1;
			constraintsJProgressBar1.gridy = 2;
			constraintsJProgressBar1.gridwidth = 3;
			constraintsJProgressBar1.fill = GridBagConstraints.HORIZONTAL;
			constraintsJProgressBar1.weightx = 1.0;
			// Same span, weight and padding as the overall bar, so the two bars line up.
			constraintsJProgressBar1.ipadx = 374;
			constraintsJProgressBar1.ipady = 1;
			constraintsJProgressBar1.insets = new Insets(6, 21, 4, 21);
			GridBagConstraints constraintsJLabel1 = new GridBagConstraints();
			constraintsJLabel1.gridx = 1;
			constraintsJLabel1.gridy = 3;
			constraintsJLabel1.gridwidth = 3;
			constraintsJLabel1.ipadx = 266;
			constraintsJLabel1.insets = new Insets(4, 21, 8, 21);
			GridBagConstraints constraintsJButtonCancel = 
				new GridBagConstraints();
			constraintsJButtonCancel.gridx = 2;
			constraintsJButtonCancel.gridy = 6;
			constraintsJButtonCancel.ipadx = 12;
			constraintsJButtonCancel.insets = new Insets(13, 24, 66, 76);
			// The field is assigned before the add calls below, so the nested
			// getJDialogContentPane() calls return this panel instead of entering the creation
			// branch again.
			ivjJDialogContentPane = new javax.swing.JPanel();
			ivjJDialogContentPane.setName("JDialogContentPane");
			ivjJDialogContentPane.setLayout(new java.awt.GridBagLayout());
			getJDialogContentPane().add(getJLabel1(), constraintsJLabel1);
			getJDialogContentPane().add(getJProgressBar1(), 
				constraintsJProgressBar1);
			getJDialogContentPane().add(
				getOverallProgressBar(), 
				constraintsOverallProgressBar);
			getJDialogContentPane().add(getJLabel2(), constraintsJLabel2);
			getJDialogContentPane().add(getJLabel3(), constraintsJLabel3);
			getJDialogContentPane().add(
				getJLabelElapsed(), 
				constraintsJLabelElapsed);
			getJDialogContentPane().add(getJLabel21(), constraintsJLabel21);
			getJDialogContentPane().add(
				getJButtonCancel(), 
				constraintsJButtonCancel);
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
public JLabel getJLabel1() {
	if (ivjJLabel1 == null) {
		try {
			ivjJLabel1 = new javax.swing.JLabel();
			ivjJLabel1.setName("JLabel1");
			// Initial status text; the public getter lets outside code replace it while work runs.
			ivjJLabel1.setText("Loading Trace File  ...");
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
	if (ivjJLabel2 == null) {
		try {
			ivjJLabel2 = new javax.swing.JLabel();
			ivjJLabel2.setName("JLabel2");
			ivjJLabel2.setText("Overall progress");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJLabel2;
}
/**
 * Return the JLabel21 property value.
 * @return javax.swing.JLabel
 */
private JLabel getJLabel21() {
	if (ivjJLabel21 == null) {
		try {
			ivjJLabel21 = new javax.swing.JLabel();
			ivjJLabel21.setName("JLabel21");
			ivjJLabel21.setText("Elapsed time -");
			ivjJLabel21.setHorizontalAlignment(SwingConstants.RIGHT);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJLabel21;
}
/**
 * Return the JLabel3 property value.
 * @return javax.swing.JLabel
 */
private JLabel getJLabel3() {
	if (ivjJLabel3 == null) {
		try {
			ivjJLabel3 = new javax.swing.JLabel();
			ivjJLabel3.setName("JLabel3");
			ivjJLabel3.setText("Unit progress");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJLabel3;
}
/**
 * Return the JLabelElapsed property value.
 * @return javax.swing.JLabel
 */
public JLabel getJLabelElapsed() {
	if (ivjJLabelElapsed == null) {
		try {
			ivjJLabelElapsed = new javax.swing.JLabel();
			ivjJLabelElapsed.setName("JLabelElapsed");
			// Starts at zero; outside code updates it through the public getter, and right
			// alignment keeps it against the caption in column 2.
			ivjJLabelElapsed.setText("00:00:00");
			ivjJLabelElapsed.setHorizontalAlignment(SwingConstants.RIGHT);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJLabelElapsed;
}
/**
 * Return the JProgressBar1 property value.
 * @return javax.swing.JProgressBar
 */
public JProgressBar getJProgressBar1() {
	if (ivjJProgressBar1 == null) {
		try {
			ivjJProgressBar1 = new javax.swing.JProgressBar();
			ivjJProgressBar1.setName("JProgressBar1");
			// Paints the percentage on the bar; with the default range of 0 to 100, setValue(40)
			// shows 40%.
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
			// Same string painting as the unit bar, so outside code sets both bars the same way.
			ivjOverallProgressBar.setStringPainted(true);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjOverallProgressBar;
}
/**
 * Prints the exception to stdout and shows it in a warning dialog.
 * @param exception java.lang.Throwable
 */
private void handleException(java.lang.Throwable exception) {
	// Output goes to standard output, not standard error. showMessageDialog is modal and blocks
	// the calling thread until dismissed, so a failing getter during initialize() pauses
	// construction until the user clicks OK.
	exception.printStackTrace(System.out);
	javax.swing.JOptionPane.showMessageDialog(this, exception.toString(), "Exception", JOptionPane.WARNING_MESSAGE);
}
/**
 * Initializes connections
 */
private void initConnections() throws java.lang.Exception {
	// getJButtonCancel() returns the cached button already placed in the layout, so the listener
	// attaches to the one the user sees.
	getJButtonCancel().addActionListener(ivjEventHandler);
}
/**
 * Initialize the class.
 */
private void initialize() {
	try {
		setName("JDialogProgress");
		// A title-bar close frees the dialog but leaves isCanceled false.
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		// Outer size including decorations; pack() is not called, so the grid's preferred sizes do
		// not change it.
		setSize(426, 289);
		setTitle("Analyzing Trace File");
		// Setting the content pane creates every component through the lazy getters, in the order
		// they are added.
		setContentPane(getJDialogContentPane());
		// Runs after setContentPane; if it throws, the dialog still appears but Cancel does
		// nothing.
		initConnections();
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * Returns whether the user canceled the dialog.
 */
public boolean IsCanceled() {
	// True only after Cancel has been pressed, and it stays true after the dialog is disposed.
	return isCanceled;
}
/**
 * Marks the dialog as canceled and closes it.
 */
public void jButtonCancel_ActionPerformed(ActionEvent e) {
	// The flag is set before dispose(), so it is already true when the dialog closes.
	isCanceled=true;
	dispose();
}
/**
 * Starts the application.
 * @param args an array of command-line arguments
 */
public static void main(java.lang.String[] args) {
	try {
		JDialogProgress aJDialogProgress;
		aJDialogProgress = new JDialogProgress();
		// Modal, so show() blocks until the dialog is hidden or disposed; the listener below ends
		// the JVM on a title-bar close.
		aJDialogProgress.setModal(true);
		aJDialogProgress.addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(java.awt.event.WindowEvent e) {
				System.exit(0);
			};
		});
		aJDialogProgress.show();
		// Grows the window by its border insets: with insets of 4 left, 4 right, 23 top and 4
		// bottom, 426x289 becomes 434x316.
		java.awt.Insets insets = aJDialogProgress.getInsets();
		aJDialogProgress.setSize(
			aJDialogProgress.getWidth() + insets.left + insets.right,
			aJDialogProgress.getHeight() + insets.top + insets.bottom);
		aJDialogProgress.setVisible(true);
	} catch (Throwable exception) {
		System.err.println("Exception occurred in main() of javax.swing.JDialog");
		exception.printStackTrace(System.out);
	}
}
}

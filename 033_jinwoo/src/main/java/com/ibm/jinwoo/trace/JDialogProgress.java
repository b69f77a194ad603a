/*
 * Shows a progress window for trace loading work that is driven from outside this class. Callers
 * use the public getters to reach the unit progress bar, the overall progress bar, the status
 * label and the elapsed-time label, update them, and poll IsCanceled to learn whether the user
 * pressed Cancel. Each component is created lazily by its getter and cached, and initialize puts
 * them into a GridBagLayout panel and registers the Cancel listener. Only the no-argument and
 * Frame-only constructors call initialize, so the other constructors leave the dialog without
 * these components or the Cancel wiring.
 */
package com.ibm.jinwoo.trace;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

public class JDialogProgress extends JDialog {

    /**
     * Only the Cancel handler sets this to true, and nothing here resets it, so an instance
     * reports a cancel for the rest of its life. It is public, so callers may read it directly as
     * well as through IsCanceled.
     */
    public boolean isCanceled = false;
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
     * One shared listener, created during field initialization so that it already exists when
     * initialize calls initConnections.
     */
    IvjEventHandler ivjEventHandler = new IvjEventHandler();

class IvjEventHandler implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			// getJButtonCancel returns the cached button, so this identity check matches only
			// events from that Cancel button and ignores any other source.
			if (e.getSource() == JDialogProgress.this.getJButtonCancel())
				connEtoC1(e);
		};
	};

/**
 * JDialogProgress constructor comment.
 */
public JDialogProgress() {
	super();
	initialize();
}
/**
 * JDialogProgress constructor comment.
 * @param owner java.awt.Dialog
 */
public JDialogProgress(Dialog owner) {
	super(owner);
	}
/**
 * JDialogProgress constructor comment.
 * @param owner java.awt.Dialog
 * @param title java.lang.String
 */
public JDialogProgress(Dialog owner, String title) {
	super(owner, title);
	}
/**
 * JDialogProgress constructor comment.
 * @param owner java.awt.Dialog
 * @param title java.lang.String
 * @param modal boolean
 */
public JDialogProgress(Dialog owner, String title, boolean modal) {
	super(owner, title, modal);
}
/**
 * JDialogProgress constructor comment.
 * @param owner java.awt.Dialog
 * @param modal boolean
 */
public JDialogProgress(Dialog owner, boolean modal) {
	super(owner, modal);
	}
/**
 * JDialogProgress constructor comment.
 * @param owner java.awt.Frame
 */
public JDialogProgress(Frame owner) {
	super(owner);
	// Same setup as the no-argument constructor, but the dialog is owned by the given frame.
	initialize();
	}
/**
 * JDialogProgress constructor comment.
 * @param owner java.awt.Frame
 * @param title java.lang.String
 */
public JDialogProgress(Frame owner, String title) {
	super(owner, title);
	}
/**
 * JDialogProgress constructor comment.
 * @param owner java.awt.Frame
 * @param title java.lang.String
 * @param modal boolean
 */
public JDialogProgress(Frame owner, String title, boolean modal) {
	super(owner, title, modal);
	}
/**
 * JDialogProgress constructor comment.
 * @param owner java.awt.Frame
 * @param modal boolean
 */
public JDialogProgress(Frame owner, boolean modal) {
	super(owner, modal);
	}
/**
 * connEtoC1:  (JButtonCancel.action.actionPerformed(java.awt.event.ActionEvent) --> JDialogProgress.jButtonCancel_ActionPerformed(Ljava.awt.event.ActionEvent;)V)
 * @param arg1 java.awt.event.ActionEvent
 */
private void connEtoC1(ActionEvent arg1) {
	try {
		// Any Throwable from the handler is caught here and reported through handleException
		// instead of leaving actionPerformed.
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
	// The first call builds the button and later calls return the same instance, which the
	// listener's identity check relies on.
	if (ivjJButtonCancel == null) {
		try {
			ivjJButtonCancel = new JButton();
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
	// Layout by grid row: row 1 holds the "Unit progress" label, row 2 the unit bar, row 3 the
	// status label, row 4 "Overall progress", "Elapsed time -" and the elapsed value in columns 1
	// to 3, row 5 the overall bar, and row 6 the Cancel button in column 2.
	if (ivjJDialogContentPane == null) {
		try {
			ivjJDialogContentPane = new JPanel();
			ivjJDialogContentPane.setName("JDialogContentPane");
			ivjJDialogContentPane.setLayout(new GridBagLayout());
			GridBagConstraints constraintsJLabel1 = new GridBagConstraints();
			constraintsJLabel1.gridx = 1; constraintsJLabel1.gridy = 3;
			constraintsJLabel1.gridwidth = 3;
			// ipadx adds 266 pixels to the label's minimum width, so the row keeps its width when
			// the status text is short.
			constraintsJLabel1.ipadx = 266;
			constraintsJLabel1.insets = new Insets(4, 21, 8, 21);
			// This nested call does not rebuild the panel, because the field was assigned above
			// and the getter returns the panel still under construction.
			getJDialogContentPane().add(getJLabel1(), constraintsJLabel1);

			GridBagConstraints constraintsJProgressBar1 = new GridBagConstraints();
			constraintsJProgressBar1.gridx = 1; constraintsJProgressBar1.gridy = 2;
			constraintsJProgressBar1.gridwidth = 3;
			// Horizontal fill with weightx 1.0 lets the bar take extra width when the dialog
			// grows; the overall bar below is set the same way.
			constraintsJProgressBar1.fill = GridBagConstraints.HORIZONTAL;
			constraintsJProgressBar1.weightx = 1.0;
			constraintsJProgressBar1.ipadx = 374;
			constraintsJProgressBar1.ipady = 1;
			constraintsJProgressBar1.insets = new Insets(6, 21, 4, 21);
			getJDialogContentPane().add(getJProgressBar1(), constraintsJProgressBar1);

			GridBagConstraints constraintsOverallProgressBar = new GridBagConstraints();
			constraintsOverallProgressBar.gridx = 1; constraintsOverallProgressBar.gridy = 5;
			constraintsOverallProgressBar.gridwidth = 3;
			constraintsOverallProgressBar.fill = GridBagConstraints.HORIZONTAL;
			constraintsOverallProgressBar.weightx = 1.0;
			constraintsOverallProgressBar.ipadx = 374;
			constraintsOverallProgressBar.ipady = 1;
			constraintsOverallProgressBar.insets = new Insets(5, 21, 12, 21);
			getJDialogContentPane().add(getOverallProgressBar(), constraintsOverallProgressBar);

			GridBagConstraints constraintsJLabel2 = new GridBagConstraints();
			constraintsJLabel2.gridx = 1; constraintsJLabel2.gridy = 4;
			constraintsJLabel2.ipadx = 5;
			constraintsJLabel2.insets = new Insets(8, 21, 5, 25);
			getJDialogContentPane().add(getJLabel2(), constraintsJLabel2);

			GridBagConstraints constraintsJLabel3 = new GridBagConstraints();
			constraintsJLabel3.gridx = 1; constraintsJLabel3.gridy = 1;
			constraintsJLabel3.ipadx = 24;
			constraintsJLabel3.insets = new Insets(14, 21, 5, 24);
			getJDialogContentPane().add(getJLabel3(), constraintsJLabel3);

			GridBagConstraints constraintsJLabelElapsed = new GridBagConstraints();
			constraintsJLabelElapsed.gridx = 3; constraintsJLabelElapsed.gridy = 4;
			constraintsJLabelElapsed.ipadx = 23;
			constraintsJLabelElapsed.insets = new Insets(8, 3, 5, 21);
			getJDialogContentPane().add(getJLabelElapsed(), constraintsJLabelElapsed);

			GridBagConstraints constraintsJLabel21 = new GridBagConstraints();
			constraintsJLabel21.gridx = 2; constraintsJLabel21.gridy = 4;
			constraintsJLabel21.ipadx = 16;
			constraintsJLabel21.insets = new Insets(8, 86, 5, 3);
			getJDialogContentPane().add(getJLabel21(), constraintsJLabel21);

			GridBagConstraints constraintsJButtonCancel = new GridBagConstraints();
			constraintsJButtonCancel.gridx = 2; constraintsJButtonCancel.gridy = 6;
			constraintsJButtonCancel.ipadx = 12;
			constraintsJButtonCancel.insets = new Insets(13, 24, 58, 76);
			getJDialogContentPane().add(getJButtonCancel(), constraintsJButtonCancel);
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
	// Public so the loading code can replace the status text; "Loading Trace File  ..." is only
	// the starting value.
	if (ivjJLabel1 == null) {
		try {
			ivjJLabel1 = new JLabel();
			ivjJLabel1.setName("JLabel1");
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
			ivjJLabel2 = new JLabel();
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
			ivjJLabel21 = new JLabel();
			ivjJLabel21.setName("JLabel21");
			ivjJLabel21.setText("Elapsed time -");
			ivjJLabel21.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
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
			ivjJLabel3 = new JLabel();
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
	// Starts at "00:00:00", right-aligned; nothing in this class changes it, so the caller must
	// keep it updated.
	if (ivjJLabelElapsed == null) {
		try {
			ivjJLabelElapsed = new JLabel();
			ivjJLabelElapsed.setName("JLabelElapsed");
			ivjJLabelElapsed.setText("00:00:00");
			ivjJLabelElapsed.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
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
			ivjJProgressBar1 = new JProgressBar();
			ivjJProgressBar1.setName("JProgressBar1");
			// String painting draws the completion text over the bar; the range stays at the
			// JProgressBar default of 0 to 100 unless the caller changes it.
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
			ivjOverallProgressBar = new JProgressBar();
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
	 // Prints the stack trace to standard output, then shows a warning box with the exception
	 // text, owned by this dialog.
	 exception.printStackTrace(System.out);
	 JOptionPane.showMessageDialog(this, exception.toString(),"Exception",JOptionPane.WARNING_MESSAGE);
}
/**
 * Initializes connections
 * @exception java.lang.Exception The exception description.
 */
private void initConnections() throws java.lang.Exception {
	// getJButtonCancel creates the button if it is still missing, so this registration does not
	// depend on the content pane having been built.
	getJButtonCancel().addActionListener(ivjEventHandler);
}
/**
 * Initialize the class.
 */
private void initialize() {
	try {
		setName("JDialogProgress");
		// Closing through the window frame only disposes the dialog and leaves isCanceled false;
		// only the Cancel button sets it.
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setSize(426, 249);
		setTitle("Analyzing Trace File");
		// Building the content pane is what creates every component through its getter.
		setContentPane(getJDialogContentPane());
		initConnections();
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * Indicates weather user has selected cancel for this dialog progress.
 * @return boolean
 */
public boolean IsCanceled() {
	// Returns false until the Cancel button has been pressed on this instance.
	return isCanceled;
}
/**
 * Marks the dialog as canceled and closes it.
 */
public void jButtonCancel_ActionPerformed(ActionEvent actionEvent) {
	// The flag is set before dispose, so a caller polling IsCanceled sees it once the window is
	// gone.
	isCanceled = true;
	dispose();
	return;
}
/**
 * Starts the application.
 * @param args an array of command-line arguments
 */
public static void main(java.lang.String[] args) {
	try {
		JDialogProgress aJDialogProgress;
		aJDialogProgress = new JDialogProgress();
		// Because the dialog is modal, show blocks until the dialog is hidden or disposed, so the
		// resize and the second setVisible below run only after that.
		aJDialogProgress.setModal(true);
		aJDialogProgress.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				// Only a window-closing event exits the JVM; Cancel disposes the dialog without
				// firing windowClosing.
				System.exit(0);
			}
		});
		aJDialogProgress.show();
		Insets insets = aJDialogProgress.getInsets();
		// Grows the window by its border insets; for example, insets of 30 top and 4 on the other
		// sides turn 426 by 249 into 434 by 283.
		aJDialogProgress.setSize(aJDialogProgress.getWidth() + insets.left + insets.right, aJDialogProgress.getHeight() + insets.top + insets.bottom);
		aJDialogProgress.setVisible(true);
	} catch (java.lang.Throwable exception) {
		System.err.println("Exception occurred in main() of javax.swing.JDialog");
		exception.printStackTrace(System.out);
	}
}
}

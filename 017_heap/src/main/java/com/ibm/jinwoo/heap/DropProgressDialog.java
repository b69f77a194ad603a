/*
 * Shows a small fixed-size dialog whose single label reports search progress. setProgressText
 * changes the label, and an inner listener re-fires each label text change as a "progressText"
 * property change on the dialog, so code watching the dialog sees the old and new text. Every
 * constructor runs initialize, which lazily builds the label and content pane and registers that
 * listener. Setup exceptions go to an empty handler and are dropped.
 */
package com.ibm.jinwoo.heap;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class DropProgressDialog extends JDialog {
	/**
	 * Listener that initConnections attaches to the label; it passes the label's text changes to
	 * connEtoC1.
	 */
	IvjEventHandler ivjEventHandler = new IvjEventHandler();
	private JPanel ivjJDialogContentPane = null;
	private JLabel ivjProgress = null;
/**
 * Every constructor calls initialize to build the content pane and register the listener.
 */
public DropProgressDialog()
{
	super();
	initialize();
}
public DropProgressDialog(Dialog owner) {
	super(owner);
	initialize();
}
public DropProgressDialog(Dialog owner, String title) {
	super(owner, title);
	initialize();
}
public DropProgressDialog(Dialog owner, String title, boolean modal) {
	super(owner, title, modal);
	initialize();
}
public DropProgressDialog(Dialog owner, boolean modal) {
	super(owner, modal);
	initialize();
}
public DropProgressDialog(Frame owner) {
	super(owner);
	initialize();
}
public DropProgressDialog(Frame owner, String title) {
	super(owner, title);
	initialize();
}
public DropProgressDialog(Frame owner, String title, boolean modal) {
	super(owner, title, modal);
	initialize();
}
public DropProgressDialog(Frame owner, boolean modal) {
	super(owner, modal);
	initialize();
}
/**
 * Forwards a text change of the progress label as a "progressText" property change.
 * @param arg1 java.beans.PropertyChangeEvent
 */
private void connEtoC1(java.beans.PropertyChangeEvent arg1) {
	try {
		// The old and new values come straight from the label's event; firePropertyChange fires
		// nothing when they are equal.
		this.firePropertyChange("progressText", arg1.getOldValue(), arg1.getNewValue());
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * Return the JDialogContentPane property value.
 * @return javax.swing.JPanel
 */
private JPanel getJDialogContentPane() {
	// Built on the first call only; later calls return the same panel.
	if (ivjJDialogContentPane == null) {
		try {
			ivjJDialogContentPane = new JPanel();
			ivjJDialogContentPane.setName("JDialogContentPane");
			ivjJDialogContentPane.setLayout(new BorderLayout());
			// The field is already set at this point, so this nested call returns the panel
			// instead of building another.
			getJDialogContentPane().add(getProgress(), "Center");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJDialogContentPane;
}
/**
 * Return the Progress property value.
 * @return javax.swing.JLabel
 */
private JLabel getProgress() {
	if (ivjProgress == null) {
		try {
			ivjProgress = new JLabel();
			ivjProgress.setName("Progress");
			// Default text shown until setProgressText replaces it.
			ivjProgress.setText("   Traversing trees...");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjProgress;
}
public String getProgressText()
{
	return this.getProgress().getText();
}
/**
 * Called whenever the part throws an exception.
 * @param exception java.lang.Throwable
 */
private void handleException(Throwable exception) {
}
/**
 * Initializes connections
 */
private void initConnections() throws java.lang.Exception {
	// Runs after getProgress has created the label, so the listener attaches to the label that is
	// shown.
	this.getProgress().addPropertyChangeListener(ivjEventHandler);
}
/**
 * Initialize the class.
 */
private void initialize()
{
    try {
	setName("DropProgressDialog");
	// Closing only hides the dialog, so the same instance can be shown again.
	setDefaultCloseOperation(javax.swing.WindowConstants.HIDE_ON_CLOSE);
	setTitle("Searching for total size drop");
	setSize(334, 54);
	setResizable(false);
	setContentPane(getJDialogContentPane());
	initConnections();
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
		DropProgressDialog aTDSearchingDlg;
		aTDSearchingDlg = new DropProgressDialog();
		aTDSearchingDlg.setModal(true);
		aTDSearchingDlg.addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(java.awt.event.WindowEvent e) {
            System.exit(0);
			};
		});
		// Because the dialog is modal, show() blocks until it is hidden; closing the window exits
		// the JVM through the listener above.
		aTDSearchingDlg.show();
		java.awt.Insets insets = aTDSearchingDlg.getInsets();
		// Enlarges the dialog by its frame insets after it has been shown, when the insets are
		// known.
		aTDSearchingDlg.setSize(aTDSearchingDlg.getWidth() + insets.left + insets.right, aTDSearchingDlg.getHeight() + insets.top + insets.bottom);
		aTDSearchingDlg.setVisible(true);
	} catch (Throwable exception) {
		System.err.println("Exception occurred in main() of javax.swing.JDialog");
		exception.printStackTrace(System.out);
	}
}
public void setProgressText(String text)
{
	this.getProgress().setText(text);
}
	class IvjEventHandler implements java.beans.PropertyChangeListener {
		public void propertyChange(java.beans.PropertyChangeEvent evt) {
			// Forwards only text changes of this dialog's own label; other label properties are
			// ignored.
			if (evt.getSource() == DropProgressDialog.this.getProgress() && (evt.getPropertyName().equals("text"))) 
				connEtoC1(evt);
	};
};
}

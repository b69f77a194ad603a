/*
 * Shows an error message in a modal dialog that the user dismisses with an OK button or by closing
 * the window. The lazy getters each build their component on first call, and the content pane
 * chains them: a scroll pane wrapping the text area in the center, and a panel holding the button
 * at the south. One handler object disposes the dialog on either dismissal. initialize() wires
 * this together, sizes the dialog to 426x240 and centers it on the screen.
 */
package com.ibm.jinwoo;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Modal "Error" dialog that shows a read-only, line-wrapped message above a single OK button. Every
 * constructor runs initialize(); an explicit title or modal flag is applied afterwards.
 */
public class ExceptionDialog extends JDialog {
	/**
	 * A single handler instance receives both the OK button's action events and this dialog's
	 * window events; initConnections registers it for both.
	 */
	IvjEventHandler ivjEventHandler = new IvjEventHandler();
	private JButton ivjOKButton = null;
	private JPanel ivjJDialogContentPane = null;
	private JPanel ivjJPanel1 = null;
	private JScrollPane ivjJScrollPane1 = null;
	private JTextArea ivjErrorMessage = null;

	/**
	 * Checks the event source, so only this dialog's OK button and this dialog's own closing call
	 * dispose(). The empty callbacks exist only to satisfy WindowListener.
	 */
	class IvjEventHandler implements java.awt.event.ActionListener, java.awt.event.WindowListener {
		public void actionPerformed(java.awt.event.ActionEvent e) {
			if (e.getSource() == ExceptionDialog.this.getOKButton())
				connEtoM1(e);
		}

		public void windowActivated(java.awt.event.WindowEvent e) {
		}

		public void windowClosed(java.awt.event.WindowEvent e) {
		}

		public void windowClosing(java.awt.event.WindowEvent e) {
			if (e.getSource() == ExceptionDialog.this)
				connEtoM2(e);
		}

		public void windowDeactivated(java.awt.event.WindowEvent e) {
		}

		public void windowDeiconified(java.awt.event.WindowEvent e) {
		}

		public void windowIconified(java.awt.event.WindowEvent e) {
		}

		public void windowOpened(java.awt.event.WindowEvent e) {
		}
	}

	public ExceptionDialog() {
		super();
		initialize();
	}

	/**
	 * Builds the text area, button and centering through initialize().
	 */
	public ExceptionDialog(java.awt.Dialog owner) {
		super(owner);
		initialize();
	}

	/**
	 * initialize() resets the title to "Error", so setTitle(title) must come after it to restore
	 * the title the caller passed to super.
	 */
	public ExceptionDialog(java.awt.Dialog owner, String title) {
		super(owner, title);
		initialize();
		setTitle(title);
	}

	/**
	 * initialize() forces the title to "Error" and modality to true. Passing modal=false therefore
	 * leaves the dialog non-modal only because setModal(modal) runs afterwards.
	 */
	public ExceptionDialog(java.awt.Dialog owner, String title, boolean modal) {
		super(owner, title, modal);
		initialize();
		setTitle(title);
		setModal(modal);
	}

	/**
	 * Without this setModal call, initialize() would leave the dialog modal even when false is
	 * passed.
	 */
	public ExceptionDialog(java.awt.Dialog owner, boolean modal) {
		super(owner, modal);
		initialize();
		setModal(modal);
	}

	public ExceptionDialog(java.awt.Frame owner) {
		super(owner);
		initialize();
	}

	public ExceptionDialog(java.awt.Frame owner, String title) {
		super(owner, title);
		initialize();
		setTitle(title);
	}

	public ExceptionDialog(java.awt.Frame owner, String title, boolean modal) {
		super(owner, title, modal);
		initialize();
		setTitle(title);
		setModal(modal);
	}

	public ExceptionDialog(java.awt.Frame owner, boolean modal) {
		super(owner, modal);
		initialize();
		setModal(modal);
	}

	private void connEtoM1(java.awt.event.ActionEvent arg1) {
		try {
			this.dispose();
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	private void connEtoM2(java.awt.event.WindowEvent arg1) {
		try {
			this.dispose();
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * The text area is created once and reused, so text set through setErrorMessageText stays in
	 * the component that the scroll pane shows.
	 */
	private JTextArea getErrorMessage() {
		if (ivjErrorMessage == null) {
			try {
				ivjErrorMessage = new JTextArea();
				ivjErrorMessage.setName("ErrorMessage");
				ivjErrorMessage.setLineWrap(true);
				ivjErrorMessage.setBounds(0, 0, 160, 120);
				ivjErrorMessage.setEditable(false);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjErrorMessage;
	}

	public String getErrorMessageText() {
		return getErrorMessage().getText();
	}

	private JButton getOKButton() {
		if (ivjOKButton == null) {
			try {
				ivjOKButton = new JButton();
				ivjOKButton.setName("JButton1");
				ivjOKButton.setText("OK");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjOKButton;
	}

	/**
	 * The field is assigned before the add calls, so the nested getJDialogContentPane() calls
	 * return this same panel instead of building a new one.
	 */
	private JPanel getJDialogContentPane() {
		if (ivjJDialogContentPane == null) {
			try {
				ivjJDialogContentPane = new JPanel();
				ivjJDialogContentPane.setName("JDialogContentPane");
				ivjJDialogContentPane.setLayout(new BorderLayout());
				getJDialogContentPane().add(getJPanel1(), "South");
				getJDialogContentPane().add(getJScrollPane1(), "Center");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJDialogContentPane;
	}

	private JPanel getJPanel1() {
		if (ivjJPanel1 == null) {
			try {
				ivjJPanel1 = new JPanel();
				ivjJPanel1.setName("JPanel1");
				ivjJPanel1.setLayout(new FlowLayout());
				// getJPanel1() and getOKButton() return the instances already created, so the
				// panel receives the one button that initConnections later listens to.
				getJPanel1().add(getOKButton(), getOKButton().getName());
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJPanel1;
	}

	private JScrollPane getJScrollPane1() {
		if (ivjJScrollPane1 == null) {
			try {
				ivjJScrollPane1 = new JScrollPane();
				ivjJScrollPane1.setName("JScrollPane1");
				// The scroll pane's viewport holds the shared text area, which lets long wrapped
				// messages scroll vertically.
				getJScrollPane1().setViewportView(getErrorMessage());
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJScrollPane1;
	}

	private void handleException(java.lang.Throwable exception) {
	}

	/**
	 * Both getters are lazy, so the listener is attached to the same button and dialog that
	 * setContentPane has already placed on screen.
	 */
	private void initConnections() throws java.lang.Exception {
		getOKButton().addActionListener(ivjEventHandler);
		this.addWindowListener(ivjEventHandler);
	}

	private void initialize() {
		try {
			setName("ExceptionDialog");
			setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
			setSize(426, 240);
			setModal(true);
			setTitle("Error");
			setContentPane(getJDialogContentPane());
			initConnections();
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
		Dimension size;
		Dimension sd;

		// Center the dialog on screen, clamped to the screen size
		sd = Toolkit.getDefaultToolkit().getScreenSize();
		// Component.getSize() returns a new Dimension, so clamping only changes the values used
		// for positioning, not the dialog's real size. Example: on a 1024x768 screen, the 426x240
		// dialog is placed at (299, 264).
		size = getSize();
		if (size.height > sd.height)
			size.height = sd.height;
		if (size.width > sd.width)
			size.width = sd.width;

		setLocation((sd.width - size.width) / 2, (sd.height - size.height) / 2);
	}

	/**
	 * Standalone demo. The added listener exits the process when the window is closed, and show()
	 * on the modal dialog blocks until the dialog is dismissed.
	 */
	public static void main(java.lang.String[] args) {
		try {
			ExceptionDialog aExceptionDialog;
			aExceptionDialog = new ExceptionDialog();
			aExceptionDialog.setModal(true);
			aExceptionDialog.addWindowListener(new java.awt.event.WindowAdapter() {
				public void windowClosing(java.awt.event.WindowEvent e) {
					System.exit(0);
				}
			});
			aExceptionDialog.show();
			java.awt.Insets insets = aExceptionDialog.getInsets();
			aExceptionDialog.setSize(aExceptionDialog.getWidth() + insets.left + insets.right, aExceptionDialog
					.getHeight()
					+ insets.top + insets.bottom);
			aExceptionDialog.setVisible(true);
		} catch (Throwable exception) {
			System.err.println("Exception occurred in main() of javax.swing.JDialog");
			exception.printStackTrace(System.out);
		}
	}

	/**
	 * Replaces the whole message. Call it before show(), because a modal show blocks the calling
	 * thread.
	 */
	public void setErrorMessageText(String text) {
		this.getErrorMessage().setText(text);
	}
}

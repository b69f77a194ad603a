package com.ibm.jinwoo.gc;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * About box of the analyzer: name, version and copyright, closed with OK. The caller places it,
 * makes it modal and shows it.
 */
public class GCAnalyzerAboutBox extends javax.swing.JDialog {
	private JPanel ivjJDialogContentPane = null;
	private JPanel ivjTextPanel = null;
	private JPanel ivjButtonPanel = null;
	private JButton ivjOkButton = null;

	public GCAnalyzerAboutBox() {
		super();
		initialize();
	}

	/**
	 * Return the JDialogContentPane property value.
	 * @return javax.swing.JPanel
	 */
	private JPanel getJDialogContentPane() {
		if (ivjJDialogContentPane == null) {
			try {
				ivjJDialogContentPane = new JPanel();
				ivjJDialogContentPane.setName("JDialogContentPane");
				ivjJDialogContentPane.setLayout(new BorderLayout());
				// This recursive call is safe because the field was set a few lines above. It
				// returns the panel under construction rather than building a second one.
				getJDialogContentPane().add(getTextPanel(), "Center");
				getJDialogContentPane().add(getButtonPanel(), "South");
			} catch (java.lang.Throwable ivjExc) {
				// The exception is only printed. The getter then returns whatever was built,
				// possibly a panel without all of its children.
				handleException(ivjExc);
			}
		}
		return ivjJDialogContentPane;
	}

	/**
	 * Return the TextPanel property value.
	 * @return javax.swing.JPanel
	 */
	private JPanel getTextPanel() {
		if (ivjTextPanel == null) {
			try {
				ivjTextPanel = new JPanel();
				ivjTextPanel.setName("TextPanel");
				ivjTextPanel.setLayout(new BorderLayout());
				ivjTextPanel.setBorder(BorderFactory.createEmptyBorder(12, 16, 8, 16));
				// The same name, version and copyright lines that head the HTML reports.
				ivjTextPanel.add(new JLabel("<html>" + GCAnalyzerHeadLess.HEADER + "</html>"));
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjTextPanel;
	}

	/**
	 * Return the ButtonPanel property value.
	 * @return javax.swing.JPanel
	 */
	private JPanel getButtonPanel() {
		if (ivjButtonPanel == null) {
			try {
				ivjButtonPanel = new JPanel();
				ivjButtonPanel.setName("ButtonPanel");
				ivjButtonPanel.setLayout(new FlowLayout());
				ivjButtonPanel.add(getOkButton());
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjButtonPanel;
	}

	/**
	 * Return the OkButton property value; OK closes the box.
	 * @return javax.swing.JButton
	 */
	private JButton getOkButton() {
		if (ivjOkButton == null) {
			try {
				ivjOkButton = new JButton();
				ivjOkButton.setName("OkButton");
				ivjOkButton.setText("OK");
				ivjOkButton.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent e) {
						dispose();
					}
				});
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjOkButton;
	}

	/**
	 * Called whenever the part throws an exception.
	 * @param exception java.lang.Throwable
	 */
	private void handleException(java.lang.Throwable exception) {
		// The trace goes to standard output rather than standard error.
		exception.printStackTrace(System.out);
	}

	/**
	 * Initialize the class.
	 */
	private void initialize() {
		try {
			setName("GCAnalyzerAboutBox");
			setTitle("About");
			// Closing the window then does the same as pressing OK.
			setDefaultCloseOperation(DISPOSE_ON_CLOSE);
			setResizable(false);
			setContentPane(getJDialogContentPane());
			// This runs after the content pane is set, so the dialog is sized to fit the header
			// label and the button.
			pack();
			// Enter presses OK. This is the same button instance that getButtonPanel already
			// added.
			getRootPane().setDefaultButton(getOkButton());
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
}

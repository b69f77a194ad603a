package com.ibm.jinwoo.gc;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Internal frame for one view of a GC log (table, chart, summary, help). Its callers add it to the
 * desktop and select it but never show it, so it shows itself.
 */
public class HeapFrame extends javax.swing.JInternalFrame {
	/**
	 * Count of frames built, only used to cascade the initial position in initialize().
	 */
	private static int TOTAL = 0;

	private JPanel ivjJInternalFrameContentPane = null;
	private JScrollPane ivjJScrollPane1 = null;
	public String fileName = null;

	public HeapFrame(String title) {
		super(title, true, true, true, true);
		// The count goes up before initialize(), so the first frame lands at (30, 30). The tenth
		// goes to (30, 30), the eleventh to (60, 60) and the twentieth to (60, 60), each group of
		// ten offset 30 more.
		TOTAL++;
		initialize();
	}

	public HeapFrame(String title, GCInfo gi) {
		super(title, true, true, true, true);
		TOTAL++;
		initialize();
	}

	/**
	 * Return the JInternalFrameContentPane property value.
	 * @return javax.swing.JPanel
	 */
	private JPanel getJInternalFrameContentPane() {
		if (ivjJInternalFrameContentPane == null) {
			try {
				ivjJInternalFrameContentPane = new JPanel();
				ivjJInternalFrameContentPane.setName("JInternalFrameContentPane");
				ivjJInternalFrameContentPane.setLayout(new BorderLayout());
				getJInternalFrameContentPane().add(getJScrollPane1(), "Center");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJInternalFrameContentPane;
	}

	/**
	 * Return the JScrollPane1 property value.
	 * @return javax.swing.JScrollPane
	 */
	private JScrollPane getJScrollPane1() {
		if (ivjJScrollPane1 == null) {
			try {
				ivjJScrollPane1 = new JScrollPane();
				ivjJScrollPane1.setName("JScrollPane1");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJScrollPane1;
	}

	/**
	 * Called whenever the part throws an exception.
	 * @param exception java.lang.Throwable
	 */
	private void handleException(java.lang.Throwable exception) {
		exception.printStackTrace(System.out);
	}

	/**
	 * Initializes the frame.
	 */
	private void initialize() {
		try {
			setName("HeapFrame");
			setDefaultCloseOperation(DISPOSE_ON_CLOSE);
			// The frame is shown here, before it is sized and filled, because callers never call
			// setVisible themselves.
			setVisible(true);
			setSize(812, 381);
			setContentPane(getJInternalFrameContentPane());
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
		// Cascades new frames diagonally, 30 pixels per frame, starting again after ten.
		setLocation(TOTAL % 10 * 30 + TOTAL / 10 * 30, TOTAL % 10 * 30 + 30 * (TOTAL / 10));
	}

	/**
	 * This is the only way callers put content into the frame. It replaces whatever view the
	 * scroll pane held.
	 */
	public void JScrollPaneSetViewportView(Component c) {
		getJScrollPane1().setViewportView(c);
	}
}

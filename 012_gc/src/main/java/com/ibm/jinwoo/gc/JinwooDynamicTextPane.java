/*
 * Shows part of a file in a JinwooTextArea, with scrolling driven by a separate vertical scroll
 * bar on the east side whose range is the file's length in bytes. The file constructor sets that
 * bar to the start offset, hides the scroll pane's own vertical bar, and sends the pane's internal
 * bar adjustments to intervalScrollEvent. The external bar's moves go to scrollBarEvent. The
 * no-argument constructor, used by main, lays out both scroll bars around an empty text area
 * instead.
 */
package com.ibm.jinwoo.gc;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.io.File;

import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

public class JinwooDynamicTextPane extends JPanel {
	private JScrollBar ivjHorizontalJScrollBar = null;
	private JinwooTextArea ivjJTextArea = null;
	private JScrollBar ivjVerticalJScrollBar = null;
	
	/**
	 * Returns the jScrollPane.
	 * @return JScrollPane
	 */
	public JScrollPane getJScrollPane() {
		return ivjJScrollPane;
	}

	/**
	 * Sets the jScrollPane.
	 * @param jScrollPane The jScrollPane to set
	 */
	public void setJScrollPane(JScrollPane jScrollPane) {
		this.ivjJScrollPane = jScrollPane;
	}

	private JScrollPane		ivjJScrollPane = null;
/**
 * Creates a pane showing the given file from filePointer up to endFilePointer.
 */
public JinwooDynamicTextPane(File file, long filePointer, long endFilePointer) {
	super();
	try {
		setName("JinwooDynamicTextPane");	// $NON-NLS-1$
	setLayout(new BorderLayout());
	setSize(902, 499);
   add(getVerticalJScrollBar(), "East");
   // The bar works in byte offsets: its maximum is the file length and its value the starting
   // offset, so moving the thumb selects a position in the file.
   getVerticalJScrollBar().setMaximum((int)file.length());
   getVerticalJScrollBar().setValue((int)filePointer);
   // One unit step moves 80 bytes and one block step moves 10 units, 800 bytes.
   getVerticalJScrollBar().setUnitIncrement(80);
   getVerticalJScrollBar().setBlockIncrement(10*getVerticalJScrollBar().getUnitIncrement());
	ivjJTextArea = new JinwooTextArea(file, filePointer, getVerticalJScrollBar(), ivjJScrollPane, endFilePointer);
	ivjJScrollPane = new JScrollPane(ivjJTextArea);
	ivjJScrollPane.setPreferredSize(new Dimension(902,499));
	
	add(ivjJScrollPane, "Center");
	// The external bar replaces the pane's own vertical bar, which is never shown but whose
	// adjustments are still forwarded below.
	ivjJScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
	ivjJScrollPane.getVerticalScrollBar().addAdjustmentListener(new AdjustmentListener() {
		public void adjustmentValueChanged(AdjustmentEvent e) {
			ivjJTextArea.intervalScrollEvent(e);
		}
	});
	} catch (java.lang.Throwable ivjExc) {
		// Any failure while building the panel goes to handleException.
		handleException(ivjExc);
	}
}



public JinwooDynamicTextPane() {
	super();
	initialize();
}

public JinwooDynamicTextPane(java.awt.LayoutManager layout) {
	super(layout);
}

public JinwooDynamicTextPane(java.awt.LayoutManager layout, boolean isDoubleBuffered) {
	super(layout, isDoubleBuffered);
}

public JinwooDynamicTextPane(boolean isDoubleBuffered) {
	super(isDoubleBuffered);
}
/**
 * Return the HorizontalJScrollBar property value.
 * @return javax.swing.JScrollBar
 */
private javax.swing.JScrollBar getHorizontalJScrollBar() {
	// Lazily created; only initialize adds it to the panel.
	if (ivjHorizontalJScrollBar == null) {
		try {
			ivjHorizontalJScrollBar = new javax.swing.JScrollBar();
			ivjHorizontalJScrollBar.setName("HorizontalJScrollBar");	// $NON-NLS-1$
			ivjHorizontalJScrollBar.setOrientation(javax.swing.JScrollBar.HORIZONTAL);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjHorizontalJScrollBar;
}
/**
 * Return the JTextArea property value.
 * @return JinwooTextArea
 */
private JinwooTextArea getJTextArea() {
	if (ivjJTextArea == null) {
		try {
			ivjJTextArea = new JinwooTextArea();
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJTextArea;
}
/**
 * Return the VerticalJScrollBar property value.
 * @return javax.swing.JScrollBar
 */
private javax.swing.JScrollBar getVerticalJScrollBar() {
	if (ivjVerticalJScrollBar == null) {
		try {
			ivjVerticalJScrollBar = new javax.swing.JScrollBar();
			ivjVerticalJScrollBar.setName("VerticalJScrollBar");	// $NON-NLS-1$
			// The listener calls getJTextArea on each event, so once the text area field is
			// replaced, later events go to the new text area.
			java.awt.event.AdjustmentListener vListener = new java.awt.event.AdjustmentListener() {
				public void adjustmentValueChanged(java.awt.event.AdjustmentEvent e) {
					getJTextArea().scrollBarEvent(e);
				};
			};
			ivjVerticalJScrollBar.addAdjustmentListener(vListener);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjVerticalJScrollBar;
}
/**
 * The exception listener method for this bean
 */
private void handleException(java.lang.Throwable exception) {
}
/**
 * Initialize the class.
 */
private void initialize() {
	try {
		setName("JinwooDynamicTextPane");	// $NON-NLS-1$
		setLayout(new BorderLayout());
		setSize(902, 499);
		add(getVerticalJScrollBar(), "East");	// $NON-NLS-1$
		add(getHorizontalJScrollBar(), "South");	// $NON-NLS-1$
		add(getJTextArea(), "Center");	// $NON-NLS-1$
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
		/* Create the frame */
		javax.swing.JFrame frame = new javax.swing.JFrame();
		JinwooDynamicTextPane aJinwooDynamicTextPane;
		aJinwooDynamicTextPane = new com.ibm.jinwoo.gc.JinwooDynamicTextPane();
		frame.setContentPane(aJinwooDynamicTextPane);
		frame.setSize(aJinwooDynamicTextPane.getSize());
		frame.addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(java.awt.event.WindowEvent e) {
				System.exit(0);
			};
		});
		frame.show();
		// Insets are known only once the frame is shown, so the frame is then enlarged by them to
		// keep the content at the pane's 902 by 499 size.
		java.awt.Insets insets = frame.getInsets();
		frame.setSize(frame.getWidth() + insets.left + insets.right, frame.getHeight() + insets.top + insets.bottom);
		frame.setVisible(true);
	} catch (java.lang.Throwable exception) {
		System.err.println("Exception occurred in main() of javax.swing.JPanel");	// $NON-NLS-1$
		exception.printStackTrace(System.out);
	}
}
}

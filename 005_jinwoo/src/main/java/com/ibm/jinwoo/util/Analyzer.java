package com.ibm.jinwoo.util;

import javax.swing.JFrame;

/**
 * What Utility uses of a tool's Analyzer, so one Utility serves the class loader and the channel tools.
 */
public interface Analyzer {
	JFrame getJFrame();

	void writePreferenceFile();

	void handleException(Throwable exception);
}

package com.ibm.jinwoo.trace.plugin;

import java.io.File;
import java.io.Serializable;

/**
 * Holds the options set in View > Options; it is Serializable so it can be saved to wspa.cfg
 * (gzip) on exit and read back at the next start.
 */
public class Configuration implements Serializable {
	public static final int LOOKANDFEEL = 0;
	public static final long LINES = 20;
	public static final long THRESHOLD = 5;
	public static final boolean VERBOSE = false;
	public static final boolean SAVE = true;
	public static final boolean SAMETHREAD = false;

	/**
	 * 0 Metal, 1 Motif, 2 System.
	 */
	int lookAndFeel = LOOKANDFEEL;
	String consoleText;
	File workingDir;
	boolean verbose = VERBOSE;
	boolean save = SAVE;
	boolean sameThread = SAMETHREAD;
	/**
	 * Number of lines shown before a selected line.
	 */
	long lines = LINES;
	/**
	 * Gap threshold in seconds.
	 */
	long threshold = THRESHOLD;
}

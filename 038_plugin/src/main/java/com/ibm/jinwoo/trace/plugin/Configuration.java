package com.ibm.jinwoo.trace.plugin;

import java.io.File;
import java.io.Serializable;

/**
 * Holds the options set in View > Options; it is Serializable so it can be saved to wspa.cfg
 * (gzip) on exit and read back at the next start.
 */
public class Configuration implements Serializable {
	/**
	 * 0 Metal, 1 Motif, 2 System.
	 */
	int lookAndFeel = 0;
	String consoleText;
	File workingDir;
	boolean verbose = false;
	boolean save = true;
	boolean sameThread = false;
	/**
	 * Number of lines shown before a selected line.
	 */
	long lines = 20;
	/**
	 * Gap threshold in seconds.
	 */
	long threshold = 5;
}

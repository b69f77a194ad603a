package com.ibm.jinwoo.trace;

import java.io.File;
import java.io.Serializable;

/**
 * Options of the trace analyzer, saved gzip-serialized to ta.cfg at exit and read back at the next
 * start. The initialisers are the defaults.
 */
public class Configuration implements Serializable {

	/** 0 Metal, 1 Motif, 2 System */
	int lookAndFeel = 0;
	String consoleText = "";
	File workingDir = new File(System.getProperty("user.dir"));

	boolean verbose = false;
	boolean save = true;
	/** Context lines show only lines of the same thread */
	boolean sameThread = false;
	/** Number of context lines shown around a selected line */
	long lines = 20;
	/** Gap threshold in milliseconds */
	long threshold = 1000;

}

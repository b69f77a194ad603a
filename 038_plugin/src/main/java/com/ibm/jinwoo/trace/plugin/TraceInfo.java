package com.ibm.jinwoo.trace.plugin;

import java.util.Vector;

/**
 * Holds the opened files of one list (trace files or configuration files), one Trace each,
 * in the order of the rows of the table that shows them.
 */
public class TraceInfo {
	/**
	 * Raw Vector; row i of the table is traces.get(i), so removing an entry shifts the rows after
	 * it.
	 */
	public Vector traces = new Vector();
	/**
	 * Per-cycle values read only by the getCompleted/getSince/isStartPoint helpers of the table
	 * models; nothing fills them here.
	 */
	long[] completed, gccompleted, free, since, af;
	int[] ngc;
}

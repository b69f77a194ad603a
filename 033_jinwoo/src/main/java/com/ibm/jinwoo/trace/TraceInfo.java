package com.ibm.jinwoo.trace;

import java.util.Vector;

/**
 * class TraceInfo
 * Holds the traces opened in this session; row i of the trace table is traces.get(i).
 */
public class TraceInfo {
	/** Trace objects, in the order FileTask added them */
	public Vector traces = new Vector();

	// Per-entry arrays read only by the unused helpers getCompleted, getSince and isStartPoint of
	// TraceTableModel; no trace fills them.
	long[] completed;
	/**
	 * These stay null until something assigns them.
	 */
	long[] gccompleted;
	long[] free;
	long[] since;
	long[] af;
	int[] ngc;
}

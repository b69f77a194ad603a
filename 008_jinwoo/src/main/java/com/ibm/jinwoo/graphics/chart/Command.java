package com.ibm.jinwoo.graphics.chart;

/**
 * Callback run by Pie when a slice is chosen: data is the slice index, or -1 when the choice is
 * cleared.
 */
public interface Command {
	/**
	 * Implementations must handle -1 as well as slice indexes.
	 */
	public void execute(Object data);
}

/*
 * An empty interface that declares no constants and no methods.
 */
package com.ibm.jinwoo.performance.windows;

public interface ICommandIds {
	

}

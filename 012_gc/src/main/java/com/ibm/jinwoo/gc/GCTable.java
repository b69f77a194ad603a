/*
 * Holds the GCInfo records that FileTableModel shows, one per row.
 */
package com.ibm.jinwoo.gc;

import java.io.Serializable;
import java.util.ArrayList;

public class GCTable implements Serializable {
	
	ArrayList gcList = new ArrayList();
	
}

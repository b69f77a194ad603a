package com.ibm.jinwoo.gc;

import java.io.File;
import java.io.Serializable;

/**
 * class GCInfo
 * This class is to store gc log information.
 */
public class GCInfo implements Serializable {
	boolean simpleSolaris = false;
	boolean noTimestamp = false;
	// Only for Solaris
	long[] rangePerm;
	long[] rangeTenured;

	// GC Info
	File file;
	/** Marker of the start of each GC */
	long[] filePointer;
	/** GC Sequence Number */
	int[] ngc;
	/** AF Sequence Number */
	int[] naf;
	/** J9 Collection */
	int[] j9collection;
	/** Number of garbage collections */
	public int totalGC;
	/** Defines which kind of GC Log files */
	int type; // 0 SUN 1 IBM 2 Solaris
	/** Whether each GC was a full GC */
	boolean isFullGC[];
	/** Free Size of Nursery after GC */
	long[] freeNursery;
	/** Total Size of Nursery after GC */
	long[] totalNursery;
	/** Free Size of Nursery before GC */
	long[] freeNurseryBefore;
	/** Total Size of Nursery before GC */
	long[] totalNurseryBefore;
	/** Free size after GC */
	long[] free;
	/** Total Size after GC */
	long[] total;
	/** Totally Freed Memory */
	long[] freed;
	/** Free Size before GC */
	long[] freeBefore;
	/** Total Size before GC */
	long[] totalBefore;
	/** Amount of Allocated Memory */
	long[] af;
	/** GC Completion Time */
	long[] gccompleted;
	/** AF Completion Time */
	long[] completed;
	/** Mark Time */
	long[] mark;
	/** Sweep Time */
	long[] sweep;
	/** Compact Time */
	long[] compact;
	/** Time Stamp */
	long[] timestamp;
	/** Time since last GC */
	long[] since;
	long[] sinceJ9;
	/** Execution Time */
	float[] exclusiveDuration;
	/** Number of Allocation Failure occured */
	long numberOfAF;
	/** Summary String */
	String summary;
	/** Free LOA before GC */
	long freeBeforeLOA[];
	/** Total LOA after GC */
	long totalLOA[];
	/** Free LOA after GC */
	long freeLOA[];
	/** Total LOA before GC */
	long totalBeforeLOA[];
	/** GC type (1 = system GC) */
	int gcType[];
	long freeBeforeSOA[];
	long totalSOA[];
	long freeSOA[];
	long totalBeforeSOA[];
	long freePermBefore[];
	long totalPermBefore[];
	long freePerm[];
	int numberOfSet;
	/** Information about Identifying Out of Heap Space */
	int outOfHeapSpace[];
	/** J9 : Dumping Thread Stacks*/
	int threadDump[];
	/**
	 * Stays null unless thread dumps were recorded, so readers must check before use.
	 */
	long threadDumpTimeStamp[]=null;
	int messages[];
	//************************************** J9
	long freeMemAfter[];
	long freeMemBefore[];
	long totalMemAfter[];
	long totalMemBefore[];
	/**
	 * Set when the log carried memory info; GCTableModel instead tests freeMemAfter and
	 * freeMemBefore for null to pick J9 columns.
	 */
	public boolean memInfo = false;

	public String toString() {
		return super.toString();
	}

	/**
	 * Returns the GC completion time only for entries whose j9collection value is 2, else 0; also
	 * 0 when no J9 collection kinds were recorded, so callers can sum over all indexes without
	 * checking the log type.
	 */
	public long getScavenge(int index) {
		if (j9collection == null)
			return 0;
		if (j9collection[index] != 2)
			return 0;
		return gccompleted[index];
	}

	public long getGlobal(int index) {
		if (j9collection == null)
			return 0;
		if (j9collection[index] != 1)
			return 0;
		return gccompleted[index];
	}

	/**
	 * Unlike the J9 getters this keys on gcType, where 1 marks a system GC; 0 for other entries or
	 * when gcType was never filled.
	 */
	public long getSystem(int index) {
		if (gcType == null)
			return 0;
		if (gcType[index] != 1)
			return 0;
		return gccompleted[index];
	}

	/**
	 * Same pattern as getScavenge with j9collection value 3; index must be within the parsed
	 * entries or the array access throws.
	 */
	public long getGlobalMark(int index) {
		if (j9collection == null)
			return 0;
		if (j9collection[index] != 3)
			return 0;
		return gccompleted[index];
	}

	public long getPartialGC(int index) {
		if (j9collection == null)
			return 0;
		if (j9collection[index] != 4)
			return 0;
		return gccompleted[index];
	}

}

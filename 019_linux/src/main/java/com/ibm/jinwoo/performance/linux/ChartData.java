/*
 * Wraps a list of FilePointerEntry samples for charting. The constructor scans the list once to
 * record the peak CPU, pages and virtual memory, and the indexed getters read single entries.
 */
package com.ibm.jinwoo.performance.linux;

import java.util.ArrayList;
import java.util.Iterator;

public class ChartData {

	ArrayList entryList = null;
	/**
	 * Maxima start at 0, so a null or empty list leaves them at 0. For example, CPU values 12, 40
	 * and 7 give 40.
	 */
	int maxCPU = 0;
	long maxPage = 0;
	long maxVirtual = 0;

	public long getMaxVirtual() {
		return maxVirtual;
	}

	public long getMaxPage() {
		return maxPage;
	}

	public ChartData(ArrayList al) {
		entryList = al;
		// With a null list the maxima stay 0 and getSize returns 0. The indexed getters need a
		// non-null list and an idx from 0 to getSize()-1.
		if (al == null)
			return;
		// get max data
		Iterator iterator = al.iterator();

		while (iterator.hasNext()) {
			FilePointerEntry entry = (FilePointerEntry) iterator.next();
			if (entry.getCpu() > maxCPU)
				maxCPU = entry.getCpu();
			if (entry.getPages() > maxPage)
				maxPage = entry.getPages();
			if (entry.getVirtualMemory() > maxVirtual)
				maxVirtual = entry.getVirtualMemory();
		}
	}

	public long getTimeStamp(int idx) {
		// An idx outside that range makes get throw IndexOutOfBoundsException.
		FilePointerEntry entry = (FilePointerEntry) entryList.get(idx);
		return entry.getTimestamp();
	}

	public FilePointerEntry getFilePointerEntry(int idx) {
		FilePointerEntry entry = (FilePointerEntry) entryList.get(idx);
		return entry;
	}

	public int getSize() {
		if (entryList == null)
			return 0;
		return entryList.size();
	}

	public int getMaxCpu() {
		return maxCPU;
	}

	public int getCpu(int idx) {
		FilePointerEntry entry = (FilePointerEntry) entryList.get(idx);
		return entry.getCpu();
	}

	public long getPage(int idx) {
		FilePointerEntry entry = (FilePointerEntry) entryList.get(idx);
		return entry.getPages();
	}

	public long getVirtualMemory(int idx) {
		FilePointerEntry entry = (FilePointerEntry) entryList.get(idx);
		return entry.getVirtualMemory();
	}
}

/*
 * Backs a four-column Swing table in which each row is one sorted set of files with dates, whose
 * first and last entries give the row's name and time range. Row data lives in three parallel
 * lists indexed by row (the sets, task lengths and exception counts) plus a hashtable from each
 * set to its signature table. Every add and remove therefore touches all of them at the same
 * index. Callers append a row with add and then call update so listening views learn of the new
 * last row.
 */
package com.ibm.jinwoo.channel.core;

import com.ibm.jinwoo.channel.Analyzer;
import com.ibm.jinwoo.channel.SignatureValue;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.Map;
import java.util.SortedSet;

import javax.swing.table.AbstractTableModel;

public class TraceSetTableModel extends AbstractTableModel {

	public final static String[] columnNames = { "Name", "# Files",
			"Timestamps", "Exceptions" };
	/**
	 * Keyed by the set itself, so an equal set added twice shares one entry and the later
	 * signature replaces the earlier.
	 */
	public Hashtable<SortedSet<Map.Entry<File, Date>>, Hashtable<String, SignatureValue>> model;
	public ArrayList<SortedSet<Map.Entry<File, Date>>> list;
	public ArrayList<Long> taskLengthList;
	/**
	 * Replaced on every add, so it holds only the map passed with the most recent row.
	 */
	public Hashtable<String, String> tspidSignatureMap = null;
	public ArrayList<Integer> numberOfExceptions; 

	public TraceSetTableModel() {
		super();
		model = new Hashtable<SortedSet<Map.Entry<File, Date>>, Hashtable<String, SignatureValue>>();
		list = new ArrayList<SortedSet<Map.Entry<File, Date>>>();
		taskLengthList = new ArrayList<Long>();
		numberOfExceptions = new ArrayList<Integer>();
	}

	public int getRowCount() {
		return list.size();
	}

	@Override
	public String getColumnName(int column) {
		return columnNames[column];
	}

	public int getColumnCount() {
		return columnNames.length;
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		switch (columnIndex) {
		case 0: {
			// Each set must be non-empty, since first() and last() throw on an empty SortedSet.
			return list.get(rowIndex).first().getKey().getName();
		}
		case 1: {
			return list.get(rowIndex).size();
		}
		case 2: {
			SortedSet<Map.Entry<File, Date>> currentSet = list.get(rowIndex);
			// Several files show as the first and last dates joined by "...", while a single file
			// shows one date.
			if (currentSet.size() > 1)
				return currentSet.first().getValue().toString() + "..."
						+ currentSet.last().getValue().toString();
			else
				return currentSet.first().getValue().toString();
		}
		case 3: {
			return Analyzer.numberFormat.format(numberOfExceptions
					.get(rowIndex));
		}
		default:
			return "";
		}
	}

	public void add(SortedSet<Map.Entry<File, Date>> sorted,
			Hashtable<String, SignatureValue> signature, long taskLength, Hashtable<String, String> tspidSignatureMap) {
		this.tspidSignatureMap = tspidSignatureMap;
		taskLengthList.add(Long.valueOf(taskLength));
		list.add(sorted);
		model.put(sorted, signature);
		numberOfExceptions.add(0);
	}

	public void update() {
		// Announces only the last row, so call it once after each single add.
		fireTableRowsInserted(list.size() - 1, list.size() - 1);
	}

	public Hashtable<String, SignatureValue> getSignature(int rowIndex) {
		return model.get(list.get(rowIndex));
	}

	public SortedSet<Map.Entry<File, Date>> getFileList(int rowIndex) {
		return list.get(rowIndex);
	}

	public void removeRow(int index) {
		taskLengthList.remove(index);
		SortedSet<Map.Entry<File, Date>> removed = list.remove(index);
		model.remove(removed);
		numberOfExceptions.remove(index);
	}

	public void removeAll() {
		taskLengthList.clear();
		list.clear();
		model.clear();
		numberOfExceptions.clear();
	}

}

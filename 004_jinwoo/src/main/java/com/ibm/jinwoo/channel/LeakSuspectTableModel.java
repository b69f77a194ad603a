/*
 * Supplies a table of class loader patterns taken from an AnalysisRecord, together with how many
 * loaders share each pattern and what share of all loaders that is. Each pattern key is a
 * space-separated list of indexes into record.classNames: the first index names the loader and the
 * rest name classes. Each value is the number of loaders with that pattern. The constructor
 * derives a per-row class count from the spaces in each key, which getValueAt, getTotal and
 * getCount then read by row. analysis reports the patterns shared by more than a tenth of all
 * loaders.
 */
package com.ibm.jinwoo.channel;

import java.util.ArrayList;
import java.util.Map;

import javax.swing.table.AbstractTableModel;

public class LeakSuspectTableModel extends AbstractTableModel {
	private static final float LEAK_THRESHOLD = (float)0.1;
	static final String DELIMITER = "[ ]+"; // $NON-NLS-1$
	private String[] columnNames = { "ClassLoader", "Classes", "Count", "%" };
	private ArrayList<Map.Entry<String, Integer>> patternList;
	ArrayList<Integer> classCount = new ArrayList<Integer> ();
	private String[] classNames;
	private long totalClassLoader;
	
	public LeakSuspectTableModel(AnalysisRecord record) {
		totalClassLoader = record.getNumberOfClassLoaders();
		this.patternList = record.patternList;
		for (Map.Entry<String, Integer> entry : patternList) {
			String fingerprint = entry.getKey();
			
			// The class count is the number of spaces minus one; a key "3 5 8 " has three spaces
			// and gives 2.
			classCount.add(Integer.valueOf(countSpace(fingerprint)-1));
		}
		this.classNames = record.classNames;
	}
	
	
	public Class<?> getColumnClass(int columnIndex) {
		// Takes the column type from row 0, so the pattern list must hold at least one row. Column
		// 0 yields String, columns 1 and 2 Integer, and column 3 Float.
		return getValueAt(0, columnIndex).getClass();
	}
	
	public int getRowCount() {
		return patternList.size();
	}

	public int getColumnCount() {
		return columnNames.length;
	}

	public String getColumnName(int col) {
		return columnNames[col];
	}


	public String[] getClasses(int rowIndex) {
		Map.Entry<String, Integer> entry = patternList.get(rowIndex);
		String indexListString = entry.getKey();
		// Splitting on runs of spaces drops trailing empty strings, and index 0 (the loader) is
		// skipped. A key holding a single index therefore returns null rather than an empty array.
		String[] indexes = indexListString.split(LeakSuspectTableModel.DELIMITER);
		if (indexes.length == 1) {
			return null;
		} else {
			String[] names = new String[indexes.length - 1];
			for (int i=1; i<indexes.length; i++) {
				names[i-1] =  getName(indexes[i]);
			}
			return names;
		}
	}

	public int getTotal(int rowIndex) {
		Map.Entry<String, Integer> entry = patternList.get(rowIndex);
		// Classes per loader times the number of loaders with this pattern; for example, 2 classes
		// times 50 loaders gives 100, the same figure as column 1.
		return classCount.get(rowIndex) * entry.getValue();
	}

	public int getCount(int rowIndex) {
		return classCount.get(rowIndex);
	}

	public Object getValueAt(int rowIndex, int columnIndex) {
		Map.Entry<String, Integer> entry = patternList.get(rowIndex);
		if (columnIndex == 1) {
			return classCount.get(rowIndex) * entry.getValue();
		} else if (columnIndex == 2) {
			return entry.getValue();
		} else if (columnIndex == 0) {
			return getClassLoaderName(entry.getKey()); 
		} else {
			// Column 3, or any other index, gives the percentage of all loaders that share the
			// pattern; 50 of 400 gives 12.5. Because this is float division, a total of zero gives
			// infinity or NaN instead of throwing.
			return ((float)100*(float)entry.getValue()/(float)totalClassLoader);
		}
	}
	
	public String getClassLoaderName(String indexListString) {
		// Needs a space after the first index. A key with no space, or one that starts with a
		// space, gives the empty string, and an out-of-range index is printed and also gives the
		// empty string.
		int spaceIndex = indexListString.indexOf(" ");
		if (spaceIndex > 0) {
			String firstClassName = indexListString.substring(0, spaceIndex);
			int index = Integer.parseInt(firstClassName);
			if (index >= 0 && classNames.length > index) {
				return classNames[index];
			} else {
				System.out.println("error index="+index+" fp="+indexListString);
			}
		}
		return "";
	}
	
	String getName(String indexString) {		
		int index = Integer.parseInt(indexString);
		if (index >= 0 && classNames.length > index) {
			return classNames[index];
		} else {
			return "";
		}
	}
	
	static int countSpace(String s) {
		int count = 0;
		int length = s.length();
		for (int i=0; i<length; i++) {
			if (s.charAt(i) == ' ') {
				count++;
			}
		}
		return count;
	}
	
	public String[] analysis() {
		ArrayList<String> leakList = new ArrayList<String> ();
		
		for (Map.Entry<String, Integer> entry : patternList) {
			float numberOfClassLoaders = entry.getValue().intValue();
			// Float division; a pattern is listed only when its share is strictly above 0.1. For
			// example, 41 of 400 (10.25%) is listed, but 40 of 400 is not.
			float ratio = numberOfClassLoaders/totalClassLoader;
			if (ratio > LEAK_THRESHOLD) {
				leakList.add(getClassLoaderName(entry.getKey()) + " is loaded " + Analyzer.numberFormat.format(numberOfClassLoaders) + 
						" times (" + Analyzer.numberFormat.format(ratio*100) + " %)");
			}
		}
		// Returns null, not an empty array, when no pattern crosses the threshold.
		return leakList.size()==0?null:leakList.toArray(new String[leakList.size()]);
	}
}

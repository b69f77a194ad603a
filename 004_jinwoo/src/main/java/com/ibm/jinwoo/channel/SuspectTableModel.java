/*
 * Table model listing the entries of record.sortedJarTable, showing each key and how many jar
 * names its value holds. The counts are computed once in the constructor and cached per row, while
 * the key column is read from the record on each call. Helpers map a numeric class-loader index at
 * the start of a string to a name in record.classNames.
 */
package com.ibm.jinwoo.channel;

import java.util.Map;

import javax.swing.table.AbstractTableModel;

public class SuspectTableModel extends AbstractTableModel {
	private static final float LEAK_THRESHOLD = 0.1f;
	static final String DELIMITER = "[ ]+";

	@Override
	public Class<?> getColumnClass(int columnIndex) {
		// The column type is taken from the value in row 0, so a Long for the count column.
		return getValueAt(0, columnIndex).getClass();
	}

    private String [] columnNames = { "Class", "Containers" };

    private String [] classNames = new String[0];
	private long totalClassLoader;
	private AnalysisRecord record;
	long[] numberOfJarFiles;

    public SuspectTableModel(AnalysisRecord record) {
    	this.record = record;
    	this.classNames = record.classNames;

		 // One count per row of sortedJarTable; both arrays share the same row order.
		 numberOfJarFiles = new long[record.sortedJarTable.size()];

		 for(int i=0; i<numberOfJarFiles.length; i++) {
			 Map.Entry<String, String> entry = record.sortedJarTable.get(i);
			 String jarNames = entry.getValue();

			 // A value with a space after its first character counts as several names: one more
			 // than LeakSuspectTableModel.countSpace returns. A space only at index 0, or no space
			 // at all, counts as 1.
			 if(jarNames.indexOf(' ')>0) {
				 numberOfJarFiles[i] = LeakSuspectTableModel.countSpace(jarNames)+1;
			 } else {
				 numberOfJarFiles[i] = 1;
			 }
		 }
	}

	@Override
    public int getRowCount() { return numberOfJarFiles.length; }

	@Override
    public int getColumnCount(){ return columnNames.length; }

	@Override
    public String getColumnName(int col){
        return columnNames[col];
    }

	@Override
    public Object getValueAt(int row, int column) {
		 Map.Entry<String, String> entry = record.sortedJarTable.get(row);

		 if(column==1) {
			 return numberOfJarFiles[row];
		 }

		 return entry.getKey();
	}

    /**
     * Expects a leading integer index followed by a space, e.g. "3 foo" maps to classNames[3]. A
     * string with no space or beginning with a space returns ""; an out-of-range index is printed
     * and also returns "". A non-numeric prefix throws NumberFormatException.
     */
    public String getClassLoaderName(String fp) {
        int i = fp.indexOf(" ");

        if(i>0) {
            int index = Integer.parseInt(fp.substring(0, i));

            if(index<0 || classNames.length<= index) {
                System.out.println("error index="+index+ " fp="+fp);
            } else {
                return classNames[ index ];
            }
        }
        return "";
    }

	/**
	 * Like getClassLoaderName, but the whole string is the index, and an out-of-range value
	 * returns "" without printing.
	 */
	String getName(String fromClassLoader) {
		int index = Integer.parseInt(fromClassLoader);

        if(index<0 || classNames.length<= index) {
        	return "";
        } else {
            return classNames[ index ];
        }
	}
}

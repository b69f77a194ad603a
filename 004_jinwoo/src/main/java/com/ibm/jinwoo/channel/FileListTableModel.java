/*
 * Lists AnalysisRecord entries as a six-column Swing table, one row per record in list order, with
 * records added and removed only through the model's own methods.
 */
package com.ibm.jinwoo.channel;

import java.util.ArrayList;
import java.util.Date;

import javax.swing.table.AbstractTableModel;

public class FileListTableModel extends AbstractTableModel {
	ArrayList<AnalysisRecord> recordList ;
	private String[] columnNames = { "File Name",
	                                 "ClassLoaders",
	                                 "Classes",
	                                 "Libraries",
	                                 "Suspects",
	                                 "Timestamp" };
	public FileListTableModel () {
		recordList = new ArrayList<AnalysisRecord>();
	}
	public int getRowCount()
	{
		return recordList.size();
	}

	@Override
	public Class getColumnClass (int columnIndex) {
			// The class comes from row 0 alone: with no rows getValueAt returns "", so every
			// column reports String, and an "Unknown" in row 0 makes that column String for all
			// rows.
			return getValueAt(0,columnIndex).getClass();
	}

	public int getColumnCount() {
		return columnNames.length;
	}

    public String getColumnName(int col)
    {
        return columnNames [col]; // get name of column
    }
    
   public int getModelIndex ( AnalysisRecord record) {
    	return recordList.indexOf(record);
    }

   public AnalysisRecord getRecord (int rowIndex) {
	   return recordList.get(rowIndex);
   }
    
    public Object getValueAt(int rowIndex, int columnIndex)
    {
    	if (rowIndex >= recordList.size()) {
    		return "";
    	}
    	AnalysisRecord record = recordList.get(rowIndex);
    	if (record == null) {
    		return "";
    	}

       switch (columnIndex) {
        case 0:
        	return record.fileName;
        case 1:
    		// A record with a sortedJarTable shows "Unknown" for class loaders and libraries, and
    		// its lastModified time instead of timeStamp.
    		if (record.sortedJarTable != null) {
    			return "Unknown";
    		} else {
    			return record.getNumberOfClassLoaders();
    		}
        case 2:
        	return record.classes;
        case 3:
     		if (record.sortedJarTable != null) {
     			return "Unknown";
     		} else {
     			return  record.libraries;
     		}
        case 4:
            // A null suspect array counts as zero suspects.
            if (record.leakSuspects == null) {
                return Integer.valueOf(0);
            }
            else {
                return Integer.valueOf(record.leakSuspects.length);
            }
        case 5:
     		if (record.sortedJarTable != null) {
     			return new Date(record.lastModified);
     		} else {
     			return new Date(record.timeStamp);
     		}
        }
    	return Integer.valueOf(0);
    }

    public void removeFile(AnalysisRecord record) {
    	// Removal fires no table event, so views are not told of the change by this method.
    	recordList.remove(record);
    }
    
    public void removeAll() {
    	recordList.clear();
    }

    public void addFile(ArrayList<AnalysisRecord> records) {
    	recordList.addAll(records);
    	// Reports every row from 0 to the new last one as inserted, not only the added ones.
    	fireTableRowsInserted (0,getRowCount()-1);
    }
    
    public void addFile(AnalysisRecord record) {
    	recordList.add(record);
    	fireTableRowsInserted (0,getRowCount()-1);
    }
}

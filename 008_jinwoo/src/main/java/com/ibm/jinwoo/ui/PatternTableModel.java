/*
 * Shows a Properties object as an editable three-column Swing table of stack trace patterns. Each
 * row is a key prefix that has up to three entries: prefix + ".name", prefix + ".stack" and prefix
 * + ".desc". keywordListModel holds the prefixes in row order. It is rebuilt from the property
 * names by loadKeyList. Reads and edits go straight to the shared Properties. Row removal and
 * refreshModel rebuild the row list and then notify the table.
 */
package com.ibm.jinwoo.ui;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class PatternTableModel extends AbstractTableModel {
	public static final String VERSION = "Trace.keyword.version";
	public static final String NEW = "NewPatternEntry";
	/**
	 * Suffixes appended to a row's prefix; index 0, 1 and 2 line up with the name, stack and
	 * description columns.
	 */
	private static final String xmlKeywords[]={".name", ".stack",".desc"};
	String[] columnNames = { "Name", "Stack Trace Pattern", "Description" };
	public Vector keywordListModel ;
	private Properties keywords;
	public PatternTableModel(Properties theKeywords){
		keywords = theKeywords;
		keywordListModel =loadKeyList(keywords);
	}
	public void removeRow(String key){
		if(key==null)
			return;
		// Drops the prefix from the row list and then deletes all three suffixed entries, so the
		// row does not come back when the list is rebuilt from the properties.
		keywordListModel.remove(key);
		for (int i=0;i<xmlKeywords.length;i++){
			keywords.remove(key+xmlKeywords[i]);
		}
	}
	public void removeRow(int[] rows){
		if(rows==null || rows.length==0)
			return;
		// Keys are collected before anything is removed, because each removal shifts the row
		// indices that later entries of rows point to.
		ArrayList<String> keys = new ArrayList();
		for (int i=0;i<rows.length;i++){
			keys.add((String) getValueAt(rows[i], 0));
		}
		for (String key : keys){
			removeRow(key);
		}
		refreshModel(keywords);
		this.fireTableDataChanged();
	}
	public int addNew(){
		// Index of the last row; with no rows this is -1.
		return getRowCount()-1;
	}
	public static void updateListObsolete(Vector keyVector, Properties properties) {
		String list = new String();
		Enumeration e = keyVector.elements();
		while (e.hasMoreElements())
		{
			String id = (String) e.nextElement();
			if (id != null)
				list += ("," + id);
		}
	}
	/**
	 * Replaces the backing properties and rebuilds the row list from them, but fires no event, so
	 * callers must notify the table themselves.
	 */
	public void refreshModel(Properties newProperty){
		keywords=newProperty;
		this.keywordListModel = loadKeyList(newProperty);
		
	}
	/**
	 * Update list of key strings from properties. 
	 * 
	 * @param p
	 *            keyword object properties
	 */
	public static Vector loadKeyList(Properties p) {
		// Row order follows the Properties enumeration, so it is not sorted.
		Vector keyVector = new Vector();
		int i;
		String id;
		Enumeration<String> en = (Enumeration<String>) p.propertyNames();
		while (en.hasMoreElements()) {
			id = en.nextElement();
			i=id.lastIndexOf(".name");
			// For "abc.name", lastIndexOf gives 3 and the row is "abc"; a name that is exactly
			// ".name" gives 0 and is skipped.
			if(i>0)
				keyVector.addElement(id.substring(0, i));
		}
		return keyVector;
	}

	public int getRowCount() {
		return keywordListModel.size();
	}

	public int getColumnCount() {
		return columnNames.length;
	}

	public String getColumnName(int col) {
		return columnNames[col];
	}

	/*
	 * JTable uses this method to determine the default renderer/ editor for
	 * each cell.
	 */
	public Class getColumnClass(int c) {
		// Column types come from row 0; on an empty table getValueAt returns "", so every column
		// reports String.
		return getValueAt(0, c).getClass();
	}

	/*
	 * Don't need to implement this method unless your table's editable.
	 */
	public boolean isCellEditable(int row, int col) {
		return true;
	}

	/*
	 * Don't need to implement this method unless your table's data can change.
	 */
	 public void setValueAt(Object value, int rowIndex, int columnIndex) {
		 String key=(String) this.keywordListModel.get(rowIndex);
		 switch(columnIndex){
		 case 0:
			 if(value==null)
				 return;
			 // Writes only an empty ".name" entry under the new text; the row list does not
			 // change, and the row shows the new name only after it is rebuilt from the
			 // properties.
			 keywords.setProperty(value+xmlKeywords[0], "");
			 break;
		 case 1:
			 keywords.setProperty(key+xmlKeywords[1], (String)value);
			 break;
		 case 2:
			 keywords.setProperty(key+xmlKeywords[2], (String)value);
			 break;
		 }
		 fireTableCellUpdated(rowIndex, columnIndex);
	 }

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		// Rows past the end read as empty text instead of throwing.
		if(keywordListModel.size()<=rowIndex)
			return "";
		String key=(String) keywordListModel.get(rowIndex);
		String value;
		switch(columnIndex){
		case 0:
			return key;
		case 1:
			value =keywords.getProperty(key+xmlKeywords[1]);
			if(value==null)
				value="";
			return value;
		case 2:
			value = keywords.getProperty(key+xmlKeywords[2]);
			if(value==null)
				value="";
			return value;
		}
		return "";
	}
	public void add(String menu,String stackTrace,String description){
		if(menu!=null){
			keywords.setProperty(menu+xmlKeywords[0], menu);
			this.keywordListModel.add(menu);
		}
		if(stackTrace!=null){
			keywords.setProperty(menu+xmlKeywords[1], stackTrace);
		}
		if(description!=null){
			keywords.setProperty(menu+xmlKeywords[2], description);
		}
		fireTableDataChanged();
	}
}

/*
 * Adapts a Properties object to a three-column table in which each row is a pattern id and the
 * columns read its id.name, id.stack and id.desc properties. The rows come from a Vector of ids
 * that loadKeyList builds from property names containing ".name". That list must be rebuilt with
 * refreshModel whenever the properties change outside add and removeRow. Edits write straight into
 * the shared Properties and fire table events.
 */
package com.ibm.jinwoo.ui;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * Table model for stack trace pattern table
 */
public class PatternTableModel extends AbstractTableModel {
	public static final String VERSION = "Trace.keyword.version";
	public static final String NEW = "NewPatternEntry";
	/**
	 * Suffixes whose properties removeRow deletes along with a pattern.
	 */
	private static final String[] xmlKeywords = {
		".name",".stack",".desc"
	};
	
	String[] columnNames = { "Name", "Stack Trace Pattern",
			"Description" };
	
	public Vector keywordListModel;
	
	private Properties keywords;

	/**
	 * @param keywords
	 */
	public PatternTableModel(Properties keywords) {
		this.keywords = keywords;
		keywordListModel = loadKeyList(keywords);
	}

	/**
	 * @param rows
	 */
	public void removeRow(int[] rows) {
		// Reads all ids before removing any, since each removal shrinks the key list and would
		// shift the remaining row indexes; the rows must be model indexes. The list is then
		// rebuilt from the properties and one data-changed event is fired.
		if (rows == null || rows.length == 0) {
			return;
		}
		ArrayList<String> keys = new ArrayList<String>();
		for(int i=0;i<rows.length;i++) {
			keys.add((String)getValueAt(rows[i],0));
		}
		for(String key:keys) {
			removeRow(key);
		}
		refreshModel(keywords);
		fireTableDataChanged();
	}

	/**
	 * @param key
	 */
	public void removeRow(String key) {
		if (key == null) {
			return;
		}
		keywordListModel.remove(key);
		for(int i=0;i<xmlKeywords.length;i++) {
			keywords.remove(key + xmlKeywords[i]);
		}
	}


	/**
	 * @return
	 */
	public int addNew() {
		return getRowCount() - 1;
	}

	/**
	 * @param keyVector
	 */
	public static void updateListObsolete(Vector keyVector, Properties p) {
		Enumeration e;
		String id;
		String list = new String();
		e = keyVector.elements();
		while (e.hasMoreElements()) {
			id = (String) e.nextElement();
			if (id != null)
				list = list + "," + id;
		}
	}

	/**
	 * @param newProperty
	 */
	public void refreshModel(Properties newProperty) {
		keywords = newProperty;
		keywordListModel = loadKeyList(newProperty);
	}

	/**
	 * @param p
	 */
	public static Vector loadKeyList(Properties p) {
		Vector keyVector = new Vector();

		int i;
		String id;

		Enumeration en = p.propertyNames();
		while (en.hasMoreElements()) {
			id = (String) en.nextElement();
			// Keeps the text before the last ".name", so "hang.name" yields "hang"; a name that
			// starts with ".name" gives index 0 and is skipped.
			if ((i = id.lastIndexOf(".name")) > 0) { //$NON-NLS-1$
				keyVector.addElement(id.substring(0, i));
			}
		}
		return keyVector;
	}

	@Override
	public int getRowCount() {
		return keywordListModel.size();
	}

	@Override
	public int getColumnCount() {
		return columnNames.length;
	}

	@Override
	public String getColumnName(int col) {
		return columnNames[col];
	}

	@Override
	public boolean isCellEditable(int row, int col) {
		return true;
	}

	@Override
	public Class getColumnClass(int c) {
		// This works even on an empty model, because getValueAt returns "" for a missing row,
		// which makes the class String.
		return getValueAt(0, c).getClass();
	}

	@Override
	public void setValueAt(Object value, int rowIndex, int columnIndex) {
		// Column 0 writes only a .name entry for the given value and leaves this row's key and
		// list entry unchanged until refreshModel rebuilds the list.
		String key = (String) keywordListModel.get(rowIndex);
		switch (columnIndex) {
		case 0:
			if (value == null) {
				return;
			}
			keywords.setProperty(value + ".name", ""); //$NON-NLS-1$
			break;
		case 1:
			keywords.setProperty(key + ".stack", (String) value); //$NON-NLS-1$
			break;
		case 2:
			keywords.setProperty(key + ".desc", (String) value); //$NON-NLS-1$
			break;
		}
		fireTableCellUpdated(rowIndex, columnIndex);
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		// Rows past the end of the key list yield "" instead of throwing, and missing .stack or
		// .desc values also show as "".
		if (keywordListModel.size() <= rowIndex) {
			return ""; //$NON-NLS-1$
		}
		String key = (String) keywordListModel.get(rowIndex);
		switch (columnIndex) {
		case 0:
			return key;
		case 1:
			String value = keywords.getProperty(key + ".stack"); //$NON-NLS-1$
			if (value == null) {
				value = ""; //$NON-NLS-1$
			}
			return value;
		case 2:
			value = keywords.getProperty(key + ".desc"); //$NON-NLS-1$
			if (value == null) {
				value = ""; //$NON-NLS-1$
			}
			return value;
		}
		return ""; //$NON-NLS-1$
	}
	

	/**
	 * 
	 * @param menu
	 * @param stackTrace
	 * @param description
	 */
	public void add(String menu, String stackTrace, String description) {		
		// Sets .name to the id itself and appends the id to the list, so the new row appears
		// without a rebuild; the stack and description are written only when they are not null.
		if(menu!=null) {
			keywords.setProperty(menu + ".name", menu);
			keywordListModel.add(menu);
		}
		if(stackTrace!=null) {
			keywords.setProperty(menu + ".stack", stackTrace);
		}
		if(description!=null) {
			keywords.setProperty(menu + ".desc", description);
		}
		fireTableDataChanged();
	}
	
}

package com.ibm.jinwoo.channel;

import java.text.DateFormat;
import java.util.Date;

import javax.swing.table.DefaultTableCellRenderer;

/**
 * Shows a Date cell as date and time.
 */
public class DateCellRenderer extends DefaultTableCellRenderer {
	private DateFormat dateFormat = DateFormat.getDateTimeInstance();

	public DateCellRenderer() {
		super();
	}

	protected void setValue(Object value) {
		if (value instanceof Date) {
			setText(dateFormat.format((Date) value));
		} else {
			super.setValue(value);
		}
	}
}

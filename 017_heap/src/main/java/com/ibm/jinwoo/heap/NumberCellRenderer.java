/*
 * Renders table cells with DefaultTableCellRenderer's usual look, selection and focus handling,
 * changing only the alignment of the label it returns.
 */
package com.ibm.jinwoo.heap;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

public class NumberCellRenderer extends DefaultTableCellRenderer
{
	public NumberCellRenderer()
	{
		super();
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
	{
		// DefaultTableCellRenderer returns itself, which is a JLabel, so this cast always holds.
		JLabel label = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		// Numbers line up on the right edge of the column.
		label.setHorizontalAlignment(SwingConstants.RIGHT);
		return label;
	}
}

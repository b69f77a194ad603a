package com.ibm.jinwoo.heap;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class NumberCellRenderer extends DefaultTableCellRenderer
{
	public NumberCellRenderer()
	{
		super();
	}

	public Component getTableCellRendererComponent(JTable jtable, Object obj, boolean flag, boolean flag1, int i, int j)
	{
		JLabel jlabel = (JLabel) super.getTableCellRendererComponent(jtable, obj, flag, flag1, i, j);
		// 4 is SwingConstants.RIGHT, so numbers line up on the right edge of the column.
		jlabel.setHorizontalAlignment(4);
		return jlabel;
	}
}

/*
 * Searches heap objects by name on a background thread, showing a ProgressMonitor over the object
 * index, and installs the hits in a JTable. If isReg is false, run turns a name containing '*'
 * into a quoted regular expression. It then picks what to match from isClass and isArray, and
 * scans every object with either matches or an exact compareTo. Each hit is stored as its total
 * size paired with its object index. That pair array is copied into modelArray and sorted with
 * Arrays2, and the hit sums are appended to the column headers. An empty result still installs the
 * empty model, after an error dialog.
 */
package com.ibm.jinwoo.heap;

import com.ibm.jinwoo.gc.Arrays2;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.ProgressMonitor;
import javax.swing.Timer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class TableThreadSearch extends Thread
{

	ProgressMonitor progressMonitor;
	Timer timer;
	/**
	 * isClass and isArray choose the name getter and the prefix run matches against; isReg means
	 * reg is already a regular expression rather than a literal name.
	 */
	boolean isClass;
	boolean isArray;
	boolean isReg;
	HeapInfo hi;
	JTable jt;
	long idx;
	/**
	 * The search text; run may replace it with the quoted regular expression built from a
	 * wildcard.
	 */
	String reg;
	HeapAnalyzer ha;
	static NumberFormat numberFormatter = NumberFormat.getNumberInstance();

	public TableThreadSearch()
	{
	}

	public TableThreadSearch(HeapInfo heap)
	{
		hi = heap;
	}

	public TableThreadSearch(Runnable target)
	{
		super(target);

	}

	public TableThreadSearch(Runnable target, String name)
	{
		super(target, name);
	}

	public TableThreadSearch(String name)
	{
		super(name);
	}

	public TableThreadSearch(ThreadGroup group, Runnable target)
	{
		super(group, target);
	}

	public TableThreadSearch(ThreadGroup group, Runnable target, String name)
	{
		super(group, target, name);
	}

	public TableThreadSearch(ThreadGroup group, String name)
	{
		super(group, name);
	}

	public TableThreadSearch(JTable table, HeapInfo heap)
	{
		hi = heap;
		jt = table;
	}

	public TableThreadSearch(JTable table, HeapInfo heap, int id, String name, HeapAnalyzer ha)
	{
		hi = heap;
		jt = table;
		idx = id;
		reg = name;
		this.ha = ha;
	}

	public TableThreadSearch(JTable table, HeapInfo heap, int id, String name, HeapAnalyzer ha, boolean class1, boolean array2,
			boolean reg2)
	{
		hi = heap;
		jt = table;
		idx = id;
		reg = name;
		this.ha = ha;
		isClass = class1;
		isArray = array2;
		isReg = reg2;
	}

	public TableThreadSearch(JTable table, HeapInfo heap, long id, String name)
	{
		hi = heap;
		jt = table;
		idx = id;
		reg = name;

	}

	/**
	 * Copies search, putting replace in place of every toFind character; ("a*b", '*', "X") gives
	 * "aXb".
	 */
	public String replace(String search, char toFind, String replace)
	{
		StringBuffer b1 = new StringBuffer();

		for (int i = 0; i < search.length(); i++)
		{
			char c = search.charAt(i);
			if (c == toFind)
			{
				b1.append(replace);
			}
			else
			{
				b1.append(c);
			}
		}
		return b1.toString();
	}

	public void run()
	{
		progressMonitor = new ProgressMonitor(ha, "Searching objects", "", 0, 100);

		progressMonitor.setProgress(0);

		SearchTableModel m3 = new SearchTableModel(hi, 0);
		m3.setTableHeader(jt.getTableHeader());
		String exp = null;
		if (m3.sortedArrary == null)
		{
			if (isReg == false)
			{
				int r1 = reg.indexOf("*");
				if (r1 >= 0)
				{
					// Example: java.util.*Map becomes \Qjava.util.\E.*\QMap\E, so the dots stay
					// literal; exp keeps the typed text for the not-found message.
					exp = reg;
					// Only '*' is rewritten to ".*"; other characters in the name are matched
					// literally.
					reg = "\\Q" + replace(reg, '*', "\\E.*\\Q") + "\\E";
					isReg = true;
				}

			}
			int cnt = 0;
			// Running totals of the hits' own sizes, total sizes and count, used for the header
			// texts.
			int sumSize = 0;
			long sum = 0;
			String className = null;
			String name = null;
			if (isClass)
			{
				name = "class " + reg;
			}
			else if (isArray)
			{
				name = "array of " + reg;
			}
			else
			{
				// Plain objects are tried against both the bare name and "class " plus the name,
				// so either form of the object name counts as a hit.
				name = reg;
				className = "class " + name;
			}

			List rarray = new ArrayList();

			// The maximum is length - 1 because setProgress receives the zero-based index.
			progressMonitor.setMaximum(hi.getAddressLength() - 1);
			for (int jj = 0; jj < hi.getAddressLength(); jj++)
			{
				progressMonitor.setProgress(jj);
				if (isReg)
				{
					if (isClass | isArray)
					{
						// String.matches requires the whole name to match the expression, not just
						// a part of it.
						if (hi.getName(jj).matches(name))
						{
							sumSize += hi.getSize(jj);
							cnt++;
							sum += hi.getTotal(jj);
							rarray.add(new Integer(jj));
						}
					}
					else
					{
						if (hi.getObjectName(jj).matches(name) || hi.getObjectName(jj).matches(className))
						{
							sumSize += hi.getSize(jj);
							sum += hi.getTotal(jj);
							cnt++;
							rarray.add(new Integer(jj));
						}
					}
				}
				else
				{
					if (isClass | isArray)
					{
						// compareTo returning 0 means the strings are exactly equal.
						if (hi.getName(jj).compareTo(name) == 0)
						{
							sumSize += hi.getSize(jj);
							sum += hi.getTotal(jj);
							cnt++;
							rarray.add(new Integer(jj));
						}
					}
					else
					{

						if (hi.getObjectName(jj).compareTo(name) == 0 || hi.getObjectName(jj).compareTo(className) == 0)
						{
							sumSize += hi.getSize(jj);
							sum += hi.getTotal(jj);
							cnt++;
							rarray.add(new Integer(jj));
						}
					}
				}

			}
			if (ha != null && ha.cfg.verbose)
				System.out.println("Number of types : " + numberFormatter.format(cnt));

			if (ha != null && ha.cfg.verbose)
				System.out.println("Requesting " + numberFormatter.format(cnt * 8) + " bytes of Java heap.");
			// Row 0 holds each hit's total size, row 1 the object index stored as a long, filled
			// in scan order.
			m3.sortedArrary = new long[2][rarray.size()];
			int ii1 = 0;
			for (int jj = 0; jj < rarray.size(); jj++)
			{
				int rcidx = ((Integer)rarray.get(jj)).intValue();
				m3.sortedArrary[0][ii1] = hi.getTotal(rcidx);
				m3.sortedArrary[1][ii1++] = rcidx;
			}

			// Example: with sum 1234 the first header becomes its old text followed by "/1,234"
			// (grouping per the default locale).
			m3.columnNames[0] = m3.columnNames[0] + "/" + numberFormatter.format(sum);
			m3.columnNames[1] = m3.columnNames[1] + "/" + numberFormatter.format(sumSize);
			m3.columnNames[4] = m3.columnNames[4] + "(" + numberFormatter.format(cnt) + " objects)";

			if (ha != null && ha.cfg.verbose)
				System.out.println("Requesting "
				+ numberFormatter.format(((m3.sortedArrary[0].length) * 8)) + " bytes of Java heap.");
			// modelArray is copied before the sort, so it keeps the hits in object index order.
			m3.modelArray = new long[2][m3.sortedArrary[0].length];
			for (int ii2 = 0; ii2 < m3.sortedArrary[0].length; ii2++)
			{
				m3.modelArray[0][ii2] = m3.sortedArrary[0][ii2];
				m3.modelArray[1][ii2] = m3.sortedArrary[1][ii2];

			}

			if (ha != null && ha.cfg.verbose)
				System.out.println("Sorting table by TotalSize.");
			Arrays2.sort(m3.sortedArrary);

			// No hits leaves zero-length arrays; the dialog reports the typed name, not the
			// generated expression.
			if (m3.sortedArrary[0].length == 0)
			{
				JOptionPane.showMessageDialog(ha, "Cannot find  : " + (isClass ? "class " : isArray ? "array of " : "")
						+ (exp == null ? reg : exp), "Name not found", JOptionPane.ERROR_MESSAGE);
			}

		}

		jt.setModel(m3);
		TableColumnModel cm1 = jt.getColumnModel();

		// The loop assumes the model has six columns: 0 to 3 get NumberCellRenderer, column 4
		// falls to the else and gets the widest width, column 5 a medium one.
		for (int jj = 0; jj < 6; jj++)
		{
			TableColumn tc = cm1.getColumn(jj);
			if (jj == 0)
			{
				tc.setPreferredWidth(80);
				tc.setCellRenderer(new NumberCellRenderer());

			}
			else if ((jj == 1) | (jj == 2) | (jj == 3))
			{
				tc.setPreferredWidth(50);
				tc.setCellRenderer(new NumberCellRenderer());

			}
			else if (jj == 5)
			{
				tc.setPreferredWidth(80);
			}
			else
				tc.setPreferredWidth(300);

		}
	}
}

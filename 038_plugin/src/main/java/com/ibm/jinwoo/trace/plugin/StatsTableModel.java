/*
 * Shows a list of StatsData records as a three-column Swing table: trace line, line number and
 * file name. Each constructor builds the row vector once. Rows can be narrowed to those whose line
 * contains any token of a list, and to a date window. enforceFilter reapplies the token filter to
 * the rows already held. The AbstractTableModel getters then read that vector by row index.
 */
package com.ibm.jinwoo.trace.plugin;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class StatsTableModel extends AbstractTableModel
{
	/**
	 * Token list used by the constructors and by enforceFilter; null means no token filtering.
	 */
	String serverList = null;
	String[] columnNames = { "Trace" , "Line Number", "File"};
	/**
	 * Rows of the table, each cast to StatsData when read.
	 */
	Vector methodVector;


	/** Formatter for numeric data */
	static NumberFormat numberFormatter = NumberFormat.getNumberInstance();

	public StatsTableModel()
	{
	}

	public StatsTableModel(Vector v)
	{
		methodVector = v;
	}

	/**
	 * Tokens are split on whitespace. j keeps the last indexOf result, so a row is kept only if
	 * some token occurs in its line. An empty list leaves j at -1 and keeps nothing. With a null
	 * list the caller's vector itself becomes the row vector.
	 */
	public StatsTableModel(Vector v, String svrList)
	{
		serverList = svrList;
		methodVector = new Vector();
		int i, j;
		if(svrList!=null)
		{
			System.out.println("list is " + svrList);
			String line = null;

			// The tokenizer is rebuilt for each row because a StringTokenizer cannot be rewound.
			for(i=0;i<v.size();i++)
			{
				StringTokenizer st = new StringTokenizer(svrList);
				j = -1;
				StatsData sd = (StatsData)v.elementAt(i);
				while(st.hasMoreTokens())
				{
					line = st.nextToken();
					System.out.println("|"+line+"|");

					j = sd.line.indexOf(line);
					if(j>=0)
					{
						System.out.println("FOUND "+ sd.line);
						break;
					}
				}
				if( (j>=0) && (sd!=null) )
				{
					methodVector.addElement(sd);
					System.out.println("Added "+sd.line);
				}
			}
		}
		else
		{
			methodVector = v;
		}
	}

	/**
	 * Like the two-argument filter, but tokens are split on commas only, so a token may contain
	 * spaces. Each row must also carry a timestamp between d1 and d2.
	 */
	public StatsTableModel(Vector v, String svrList, Date d1, Date d2)
	{
		serverList = svrList;
		methodVector = new Vector();
		int i, j;
		if(svrList!=null)
		{
			String line = null;
			Date d3 = null;
			StringTokenizer st ;
			for(i=0;i<v.size();i++)
			{
				st = new StringTokenizer(svrList,",");
				j = -1;
				StatsData sd = (StatsData)v.elementAt(i);
				try
				{
					// The first character of the line is skipped before parsing. If the first
					// formatter fails the second is tried, and rows that neither can parse are
					// dropped.
					d3 = FileTask.dateFormatterPlugin.parse(sd.line.substring(1));
				}
				catch(ParseException e)
				{
					try
					{
						d3 = FileTask.dateFormatterPlugin2.parse(sd.line.substring(1));
					}
					catch(ParseException e2)
					{
						e2.printStackTrace();
						continue;
					}
				}
				// Both bounds are inclusive, since a date equal to d1 or d2 is neither before nor
				// after it.
				if(d3.before(d1) || d3.after(d2))
				{
					continue;
				}
				while(st.hasMoreTokens())
				{

					line = st.nextToken();

					j = sd.line.indexOf(line);
					if(j>=0)
					{
						break;
					}
				}
				if( (j>=0) && (sd!=null) )
				{
					methodVector.addElement(sd);
				}
			}
		}
		else
		{
			Date d3 = null;
			for(int i2=0;i2<v.size();i2++)
			{
				StatsData sd = (StatsData) v.elementAt(i2);
				try
				{
					d3 = FileTask.dateFormatterPlugin.parse(sd.line.substring(1));
				}
				catch(ParseException e)
				{
					try
					{
						d3 = FileTask.dateFormatterPlugin2.parse(sd.line.substring(1));
					}
					catch(ParseException e2)
					{
						e2.printStackTrace();
						continue;
					}
				}
				if(d3.before(d1) || d3.after(d2))
				{
					continue;
				}
				else
                {
				        methodVector.addElement(sd);
				}
			}
		}
	}


	/**
	 * Builds a new vector of rows whose line contains a whitespace-separated token of serverList.
	 * If the model was built with a null list, the old vector is the caller's, so clear() empties
	 * the caller's vector as well. No table change event is fired here.
	 */
	public void enforceFilter()
	{
		int i, j;
		Vector v = new Vector();
		String line = null;

		for(i=0;i<methodVector.size();i++)
		{
			StringTokenizer st = new StringTokenizer(serverList);
			j = -1;
			StatsData sd = (StatsData)methodVector.elementAt(i);
			while(st.hasMoreTokens())
			{
				line = st.nextToken();
				System.out.println("|"+line+"|");

				j = sd.line.indexOf(line);
				if(j>=0)
				{
					System.out.println("FOUND "+ sd.line);
					break;
				}
			}
			if( (j>=0) && (sd!=null) )
			{
				v.addElement(sd);
				System.out.println("Added "+sd.line);
			}
		}
		methodVector.clear();
		methodVector = v;
	}


	public int getColumnCount()
	{
		return columnNames.length;
	}


	public String getColumnName(int column)
	{
		return columnNames[column];
	}


	public int getRowCount()
	{
		return methodVector.size();
	}


	/**
	 * Columns outside 0 to 2 yield null.
	 */
	public Object getValueAt(int row, int column)
	{
		if(column==0)
		{
			return ((StatsData)methodVector.elementAt(row)).line;
		}
		if(column==1)
		{
			// Numbers are returned as strings, so the table shows and compares them as text.
			return ""+((StatsData)methodVector.elementAt(row)).lineNumber;
		}
		if(column==2)
		{
			return ""+((StatsData)methodVector.elementAt(row)).file.getName();
		}
		return null;
	}

}

/*
 * Draws one of the three ChartData series for a list of servers as colored lines over time, with
 * date and time labels along x and value ticks on both sides. Each data constructor takes the
 * server names, a map from name to ServerData and the series index. It fixes the time range lx..rx
 * from the samples or from given dates, finds the largest value yw, and copies the names into
 * newList. paintComponent sizes the plot to jp, draws the frame, dashed grid lines and labels,
 * then one line and name label per server, clipped to the plot. It reads jp, newList and
 * serverRecord, which only the two data constructors set.
 */
package com.ibm.jinwoo.trace.plugin;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JPanel;

public class ChartPanel extends JPanel
{
	public Date startDate = null;

	public Date endDate = null;

	/**
	 * Which of the three ChartData values every server line plots.
	 */
	int index = -1;

	/**
	 * Line and label colors cycle through this list by position in newList.
	 */
	Color[] colorList = { Color.red, Color.blue, Color.black, Color.cyan, Color.green, Color.magenta, Color.orange, Color.pink, Color.orange };

	ChartData cData = null;
	ChartData c2Data = null;

	HashMap serverRecord = null;

	List serverList = null;
	List newList = null;

	JPanel jp = null;

	ServerData serverData = null;

	Color fg3D = Color.lightGray;

	FontMetrics fm;

	boolean debug = false;

	int selectedRow = -1;

	public boolean zoomIn;

	public boolean zoomOut;

	public boolean zoomCenter;
	
	public boolean select;

	static final BasicStroke stroke = new BasicStroke(1.0f);

	static final float dash1[] =
	{ 2.0f };

	static final BasicStroke dashed =
		new BasicStroke(
			1.0f,
			BasicStroke.CAP_BUTT,
			BasicStroke.JOIN_MITER,
			2.0f,
			dash1,
			0.0f);

	int x = 50, y = 50;

	/**
	 * yw is the top of the left value scale; yw2 scales the right-hand ticks and labels.
	 */
	int yw, yw2;

	/**
	 * Pixels of plot width per time grid column.
	 */
	static final int XFACTOR = 240; // scale for x-axis
	
	static final int minZoom = 5;

	/**
	 * Static, so all ChartPanels share it; each paint overwrites it from that panel's own yw.
	 */
	static int leftMargin = 100;

	int bottomMargin = 50;

	int rightMargin = 100;

	static final int topMargin = 20;

	static NumberFormat numberFormatter = NumberFormat.getNumberInstance();
	SimpleDateFormat dateFormatter = new SimpleDateFormat("MMM d");
	SimpleDateFormat timeFormatter = new SimpleDateFormat("HH:mm:ss");

	static final Color bg = Color.white;

	static final Color fg = Color.black;

	static final Color red = Color.red;

	static final Color white = Color.white;

	static final Color blue = Color.blue;
	
	static final Color pink = Color.pink;
	
	static final Color green = Color.green;

	static final Color cyan = Color.cyan;

	static final Color magenta = Color.magenta;

	static final Color orange = Color.orange;

	static final Color yellow = Color.yellow;

	static final Color gray = Color.gray;

	long zoom;
	long oldZoom;

	int center = -1;

	/**
	 * Time range shown on the x axis, in epoch milliseconds.
	 */
	long lx, rx;

	int il, ir;

	boolean noMoreZoomIn = false;
	boolean noMoreZoomOut = false;

	Dimension dimension;

	boolean java = false;

	boolean total = true;

	boolean other = false;

	boolean shared = false;

	boolean kernel = false;

	boolean user = false;

	boolean mark = false;

	boolean sweep = false;

	boolean used;
	boolean overhead;

	boolean[] isShortage;

	boolean completed = false;
	boolean gccompleted = false;

	public ChartPanel()
	{
		super();

		initialize();
	}

	public ChartPanel(LayoutManager layout)
	{
		super(layout);
	}

	public ChartPanel(LayoutManager layout, boolean isDoubleBuffered)
	{
		super(layout, isDoubleBuffered);
	}

	public ChartPanel(JPanel jp, List serverList, HashMap dataRecord, int i)
	{
		super();

		initialize();

		this.index = i;

		this.serverRecord = dataRecord;
		this.serverList = serverList;

		this.jp = jp;

		// Start at the extremes so the first server with samples sets both ends; the range comes
		// from each list's first and last samples only.
		lx = Long.MAX_VALUE;
		rx = Long.MIN_VALUE;

		yw = 0;

		for (int m = 0;m < this.serverList.size();m++)
		{
			serverData = (ServerData) serverRecord.get((String) (this.serverList.get(m)));
			
			// Servers without samples add nothing to the range or the scale.
			if (serverData.charts.size() == 0) continue;
			
			// get time
			cData = (ChartData) serverData.charts.get(0);
			
			if (cData.timestamp < lx) lx = cData.timestamp;
			
			cData = (ChartData) serverData.charts.get(serverData.charts.size() - 1);
			
			if (cData.timestamp > rx) rx = cData.timestamp;
			
			for (int j=0;j<serverData.charts.size();j++)
			{
				cData = (ChartData)serverData.charts.get(j);
			 	
				// yw starts at 0, so it ends as the largest value of series i, or 0 when all are
				// negative or absent.
				if(cData.value[i] > yw) yw = cData.value[i];
			}
			
		}

			il = 0;
			ir = 3;
			zoom = rx - lx;

			oldZoom = zoom;
			
		   // Drawing walks newList, a separate list holding the same names.
		   newList = new ArrayList();
		   for (int m=0;m<this.serverList.size();m++) newList.add(this.serverList.get(m));
	}

	public ChartPanel(JPanel jp, List serverList, HashMap dataRecord, int i, Date startDate, Date endDate)
	{
		super();

		initialize();

		this.startDate = startDate;
		this.endDate = endDate;

		this.index = i;

		this.serverRecord = dataRecord;
		this.serverList = serverList;

		this.jp = jp;

		// The range comes from the dates, but yw still covers every sample, including those
		// outside it; paintComponent clips them.
		lx = startDate.getTime();
		rx = endDate.getTime();

		yw = 0;

		for (int m = 0;m < this.serverList.size();m++)
		{
			serverData = (ServerData) serverRecord.get((String) (this.serverList.get(m)));
			if (serverData.charts.size() == 0) continue;

			for (int j=0;j<serverData.charts.size();j++)
			{
				cData = (ChartData)serverData.charts.get(j);
			 	
				if(cData.value[i] > yw) yw = cData.value[i];
			}
			
		}

			il = 0;
			ir = 3;
			zoom = rx - lx;

			oldZoom = zoom;
			
		   newList = new ArrayList();
		   for (int m=0;m<this.serverList.size();m++) newList.add(this.serverList.get(m));
	}

	public ChartPanel(boolean isDoubleBuffered)
	{
		super(isDoubleBuffered);
	}

	/**
	 * Counts how often value divides by 10 before dropping below 1, which is the digit count minus
	 * one for positive values and 0 below 10. Example: 4500 passes 450, 45 and 4, giving 3.
	 */
	public int get10(long value)
	{
		int exponent = 0;
		long temp = value;

		while ((temp /= 10) >= 1)
		{
			exponent++;
		}

		return exponent;
	}

	/**
	 * Returns the leading decimal digit of a positive value, or the value itself below 10.
	 * Example: 4500 gives 4.
	 */
	public int getFirstDigit(long value)
	{
		int l = 0;
		long temp = value;
		long prev = temp;

		while ((temp /= 10) >= 1)
		{
			prev = temp;
			l++;
		}

		return (int)prev;
	}

	/**
	 * Returns the first two digits for values of 100 or more, and the value itself below 100.
	 * Example: 4567 passes 456 and 45, then stops at 4, giving 45.
	 */
	public int getSecondDigit(long value)
	{
		int l = 0;
		long temp = value;
		long prev = temp;

		while ((temp /= 10) >= 10)
		{
			prev = temp;
			l++;
		}

		return (int)prev;
	}

	/**
	 * Prints an uncaught exception to standard output.
	 *
	 * @param exception java.lang.Throwable
	 */
	private void handleException(java.lang.Throwable exception)
	{
		System.out.println("--------- UNCAUGHT EXCEPTION ---------");
		exception.printStackTrace(System.out);
	}

	/**
	 * Sets a null layout, a gray background, a default 696 by 416 size and a 300 by 200 minimum;
	 * any failure is printed rather than thrown.
	 */
	private void initialize()
	{
		try
		{
			setName("ChartPanel");
			setLayout(null);
			setBackground(new java.awt.Color(204, 204, 204));
			setSize(696, 416);
			setMinimumSize(new java.awt.Dimension(300, 200));
		}
		catch (java.lang.Throwable ivjExc)
		{
			handleException(ivjExc);
		}
	}
	
	boolean isEndPoint(int index)
	{
		return false;
	}
	
	boolean isStartPoint(int index)
	{
		return false;
	}

	/**
	 * Starts the application.
	 *
	 * @param args an array of command-line arguments
	 */
	public static void main(java.lang.String[] args)
	{
		try
		{
			javax.swing.JFrame frame = new javax.swing.JFrame();
			ChartPanel aChartPanel;
			aChartPanel = new ChartPanel();
			frame.setContentPane(aChartPanel);
			frame.setSize(aChartPanel.getSize());
			frame.addWindowListener(new java.awt.event.WindowAdapter()
			{
				public void windowClosing(java.awt.event.WindowEvent e)
				{
					System.exit(0);
				}
			});
			frame.show();
			// After show the frame has insets, so it is enlarged by them to give the content pane
			// the panel's full size.
			java.awt.Insets insets = frame.getInsets();
			frame.setSize(
				frame.getWidth() + insets.left + insets.right,
				frame.getHeight() + insets.top + insets.bottom);
			frame.setVisible(true);
		}
		catch (Throwable exception)
		{
			System.err.println("Exception occurred in main() of javax.swing.JPanel");
			exception.printStackTrace(System.out);
		}
	}

	public void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		
		int startX = 0;
		
		fm = g.getFontMetrics();

		Graphics2D g2d = (Graphics2D) g;

		// The plot is sized to jp, not to this panel.
		dimension = jp.getSize();
		
		g.setColor(fg);

		long tempTimeSpan = rx - lx;

		if (debug) System.out.println("yw=" + yw + " yw2=" + yw2);
		
		int ten = get10(yw);
		
		// Margins fit the widest value label on each side; leftMargin is 30 pixels wider than the
		// formatted yw.
		leftMargin = fm.stringWidth(numberFormatter.format(yw)) + 30;
		rightMargin = fm.stringWidth(numberFormatter.format(yw2)) + 20;

		// Pixels per millisecond and per value unit. Example: a 416-pixel-high jp leaves 416 - 70
		// = 346 pixels, so yw 346 maps one unit to one pixel.
		float factorX = (((float) dimension.width - leftMargin - rightMargin) / tempTimeSpan);
		float factorY = (((float) dimension.height - (bottomMargin + topMargin)) / yw);
		float factorY2 = (((float) dimension.height - (bottomMargin + topMargin)) / yw2);

		g.setColor(fg3D);
		
		g.draw3DRect(leftMargin-4, topMargin-4, dimension.width - leftMargin - rightMargin + 7, dimension.height - (bottomMargin + topMargin) + 7, true);
		g.draw3DRect(leftMargin-1, topMargin-1, dimension.width - leftMargin - rightMargin + 1, dimension.height - (bottomMargin + topMargin) + 1, false);

		// label the starting and ending x boundaries
		g.setColor(fg);
		g.drawString(dateFormatter.format(new Date(lx)), startX + leftMargin - 15, dimension.height - y + 40);
		g.drawString(timeFormatter.format(new Date(lx)), startX + leftMargin - 23, dimension.height - y + 20);
		g.drawString(dateFormatter.format(new Date(rx)), dimension.width - rightMargin - 15, dimension.height - y + 40);
		g.drawString(timeFormatter.format(new Date(rx)), dimension.width - rightMargin - 23, dimension.height - y + 20);
		
		
		// draw vertical lines based on the size of x-axis
		int bigxLines = (dimension.width - leftMargin - rightMargin) / XFACTOR;

		if (bigxLines > 1)
		{
			long xIncrement = (rx - lx) / bigxLines;

			for (int i = 1;i < bigxLines;i++) // the boundary
			{
				// draw line and string
				g.setColor(fg);
				
				g.drawString(
						dateFormatter.format(new Date(xIncrement * (i) + lx)),
						(int) (xIncrement * (i)*factorX) + leftMargin - 15,
						dimension.height - y + 40);

				g.drawString(
						timeFormatter.format(new Date(xIncrement * (i) + lx)),
						(int) (xIncrement * (i)*factorX) + leftMargin - 23,
						dimension.height - y + 20);

				g2d.setColor(fg3D);
				g2d.setStroke(dashed);

				g2d.drawLine(startX + leftMargin + (int) (xIncrement * i*factorX), topMargin, startX + leftMargin + (int)(xIncrement * i*factorX), dimension.height - topMargin);
			}
		}

		// draw horizontal line based on the size of the y-axis
		int powOfTen = getFirstDigit(yw);
		
		long yIncrementSize = 0;

		// The top tick is yw cut to two significant digits, or yw itself below 10. Example: yw
		// 4567 gives ten 3 and 100 * 45 = 4500.
		if(yw > 9)
			yIncrementSize = (long) Math.pow(10,(ten - 1)) * getSecondDigit(yw);
		else
			yIncrementSize = powOfTen * (long) Math.pow(10,ten);

		long prevNum = 0;

		for (int i = 0;yIncrementSize > 0;++i)
		{
			int yPos = dimension.height - (int) (yIncrementSize * factorY) - bottomMargin;

			// draw line and string
			g2d.setColor(fg3D);
			g2d.setStroke(dashed);

			g2d.drawLine(leftMargin, yPos, dimension.width - rightMargin, yPos);

			g.setColor(fg);
			g.drawString(numberFormatter.format(yIncrementSize), 10, yPos + 5);

			// The step is one unit of the second digit when the leading digit is 1, else one unit
			// of the first. So 4500 steps by 1000 to 3500, 2500, 1500 and 500, while 1234 starts
			// at 1200 and steps by 100; the loop ends once the tick is 0 or less.
			if (powOfTen == 1)
			{
				if(ten >= 1)
					yIncrementSize -= (long) Math.pow(10, (ten - 1));
				else
					yIncrementSize -= 10;
			}
			else
				yIncrementSize -= (long) Math.pow(10, ten);
		}

		// Same tick scheme for yw2, with labels right of the plot.
		int powOfTen2 = get10(yw2);
		int powOfFirstDigit2 = getFirstDigit(yw2);
		long yIncrementSize2 = 0;

		if(yw2 > 9)
			yIncrementSize2 = (long) Math.pow(10,(powOfTen2 - 1)) * getSecondDigit(yw2);
		else
			yIncrementSize2 = powOfFirstDigit2 * (long) Math.pow(10,powOfTen2);

		for (int i = 0;yIncrementSize2 > 0;++i)
		{
			int yPos2 = dimension.height - (int) (yIncrementSize2 * factorY2) - bottomMargin;

			// draw line and string
			g2d.setColor(fg3D);
			g2d.setStroke(dashed);

			g2d.drawLine(leftMargin, yPos2, dimension.width - rightMargin, yPos2);

			g.setColor(fg);
			
			g.drawString(numberFormatter.format(yIncrementSize2), 10+dimension.width - rightMargin, yPos2 + 5);

			if (powOfFirstDigit2 == 1)
			{
				if(powOfTen2 >= 1)
					yIncrementSize2 -= (long) Math.pow(10,powOfTen2 - 1);
				else
					yIncrementSize2 -= 10;
			}
			else
				yIncrementSize2 -= (long) Math.pow(10,powOfTen2);
		}

		// Lines outside the plot area, such as samples outside the date range, are cut off here.
		g.setClip(leftMargin, topMargin, dimension.width - leftMargin - rightMargin + 1, dimension.height - topMargin - bottomMargin + 1);

		int yUp = 0;
		
		for (int k = 0;k < newList.size();k++)
		{
			serverData = (ServerData) serverRecord.get((String) (newList.get(k)));

			g.setColor(colorList[k%colorList.length]);
			
			// A single sample is drawn as a zero-length line, a single point.
			if (serverData.charts.size() == 1) {
				cData = (ChartData) serverData.charts.get(0);
				
				g.drawLine((int) ((cData.timestamp - lx) * factorX) + leftMargin, yUp + dimension.height - (int) (cData.value[index] * factorY) - bottomMargin, (int) ((cData.timestamp - lx) * factorX) + leftMargin, yUp + dimension.height - (int) (cData.value[index] * factorY) - bottomMargin);
				
			}
			else
			{
		  	for (int l = 0;l < serverData.charts.size() - 1;l++)
		  	{
			 		cData = (ChartData) serverData.charts.get(l);
			 		c2Data = (ChartData) serverData.charts.get(l+1);
					
					g2d.setStroke(stroke);
					
               g.drawLine((int) ((cData.timestamp - lx) * factorX) + leftMargin, yUp + dimension.height - (int) (cData.value[index] * factorY) - bottomMargin, (int) ((c2Data.timestamp - lx) * factorX) + leftMargin, yUp + dimension.height - (int) (c2Data.value[index] * factorY) - bottomMargin);
				}
		  }	
			// Each later server's line is shifted 2 more pixels down, and its name label sits 20
			// pixels below the previous one, starting at y 70.
			yUp += 2;
			
			g.drawString((String) (newList.get(k)), leftMargin + 10, 50 + yUp * 10);
		}
		
		// The clip is cleared so later painting with this Graphics is not restricted.
		g.setClip(null);
		g.setColor(fg);
	}
}

/*
 * Draws a bar chart of a long array, scaled so the largest entry reaches the top of the plot.
 * paintComponent finds the maximum and derives a round top grid value from get10 and
 * getFirstDigit. It then draws descending grid lines and lays one gradient bar per entry across
 * ten equal columns, with the value above each bar and a fixed label below. It needs a non-empty
 * table from the long[] constructor.
 */
package com.ibm.jinwoo.heap;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.LayoutManager;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

import javax.swing.JPanel;

public class ChartPanel extends JPanel    {

    static java.text.NumberFormat nf = java.text.NumberFormat.getNumberInstance();
    static final Color bg = Color.white;
    static final Color fg = Color.black;
    static final Color red = Color.red;
    static final Color white = Color.white;
    static final Color blue = Color.blue;
    private long []table;
    private String []label = {"0","10","100","1K","10K","100K","1M","10M","100M","1G"} ;

    public ChartPanel() {
        super();
    }

    public ChartPanel(long[] ltable) {
        super();
        this.table = ltable;
    }
    
    public ChartPanel(LayoutManager lm) {
        super(lm);
    }

    public ChartPanel(LayoutManager lm, boolean bln) {
        super(lm, bln);
    }

    public ChartPanel(boolean bln) {
        super(bln);
    }
    
    // number of decimal digits minus one
    public int get10(long value){
    	// Counts how many times value can be divided by 10 while staying at least 1, e.g. 34567
    	// gives 4; any value below 10 gives 0.
    	int count = 0;
    	while(value/10 >=1){
    		value=value/10;
    		count++;
    	}
    	return count;
    }

    // leading decimal digit
    public int getFirstDigit(long value){
    	// Divides down until a single digit remains, e.g. 34567 gives 3; values below 10 come back
    	// unchanged.
    	int i=0;
    	long old= value;
    	while(value/10 >=1){
    		value=value/10;
    		old=value;
    		i++;
    	}
    	return (int)old;
    }
    
    public void paintComponent(Graphics g) {
        super.paintComponent(g);
        long maxValue = table[0];
        for(int i=1; i<table.length; i++){
        	if(table[i]>maxValue){
        		maxValue=table[i];
        	}
        }
        int _10 = get10(maxValue);
        int first = getFirstDigit(maxValue);
        
        long gridValue=0;
        
        // Largest round number not above the maximum: 34567 gives 3 × 10^4 = 30000.
        gridValue = (long)Math.pow(10, _10)*first;
        
        Graphics2D g2 = (Graphics2D) g;
        Dimension d = getSize();
        g2.setPaint(Color.lightGray);
        g2.draw3DRect(0, 0, d.width - 1, d.height - 1, true);
        g2.draw3DRect(3, 3, d.width - 7, d.height - 7, false);
        
        g2.setPaint(fg);
        int x = 50;
        int y = 50;
        // Ten equal columns right of the 50-pixel margin, e.g. a 560-pixel panel gives 50 each;
        // height is the baseline's y, and bars rise from it toward y.
        int width = (d.width - x - 10) / 10;
        int height = d.height - 14 - y;
        int fill_width = width;
    	g2.draw3DRect(x, y, d.width - x - 14, height - y, true);
   		g2.drawString("Gap size (byte)", (d.width - x)/2-14, d.height-y+20);
   		g2.drawString("Number of gaps by size", d.width/2-x-30, 30);
   		
   		int tempcol = first;
   		// A leading 1 would give only one line, so ten lines are drawn a tenth apart: 15000 gives
   		// 10000, 9000, … 1000, while 34567 gives 30000, 20000, 10000.
   		if(first ==1) tempcol = 10;
   		
   		for(int i=0; i<tempcol; i++){
    		// Lines are placed by gridValue's share of the maximum, so a line at the maximum would sit at
    		// y.
    		float yl = (float) (height - (height-y)*((double)gridValue/maxValue));
    		Line2D line = new Line2D.Double(50, yl, d.width-14, yl);
    		g2.draw(line);
    		g2.drawString(nf.format(gridValue), 10.0F, yl);
    		if(first==1)
    			gridValue=gridValue-(long)Math.pow(10, _10-1);
    		else
    			gridValue=gridValue-(long)Math.pow(10, _10);
    	}
        int count = 0;
        for (int j = 0; j < table.length; ++j) {
            double ratio = (double) table[j] / maxValue;
            Rectangle2D bar = new Rectangle2D.Double(x + 1, height
                    - (height - y) * ratio, fill_width, (height - y)
                    * ((double) table[j] / maxValue));
            // The gradient runs from blue at the bar's top to white at the baseline.
            g2.setPaint(new GradientPaint(x + 1.0F, (float) (height - (height - y) * ratio), blue,
                    x + 1.0F, height, white));
            g2.fill(bar);
            g2.setPaint(blue);
            g2.drawString(nf.format(table[j]), x + 1.0F,
                    (float) (height - (height - y) * ratio) - 5.0F);
            g2.setPaint(fg);
            // Column j takes label[j] as its size caption.
            g2.drawString(label[count++], x - 10.0F, d.height-y);
            x += width;
        }

        g2.setPaint(fg);
    }
}

/*
 * Draws a tooltip-like box as a Draw2d figure: opaque, with a raised border and a system
 * background colour. setMessages stores three strings, and paint draws the first two at fixed
 * offsets.
 */
package com.ibm.jinwoo.performance.linux;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.SimpleRaisedBorder;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.widgets.Display;

/**
 * Title: BubbleFigure.java <BR>
 * Description: BubbleFigure.java class will show tooltip.<BR>
 */
public class BubbleFigure extends Figure
{
	String msg1 = null;
	String msg2 = null;
	String msg3 = null;
    
	public BubbleFigure()
    {
        setBackgroundColor(Display.getCurrent().getSystemColor(7));
        setOpaque(true);
        setBorder( new SimpleRaisedBorder() );
	}

	public void setMessages(String m1, String m2, String m3)
	{
		msg1 = m1;
		msg2 = m2;
		msg3 = m3;	
	}
	
	/**
	 * Paints the first two messages onto the figure.
	 * 
	 * @param g
	 *            Graphics
	 */

	public void paint(Graphics g)
	{
		// Paints the background and border first so the text lands on top.
		super.paint(g);
		Rectangle r = getBounds();
		
		g.setForegroundColor( ColorConstants.black );
		
		// Offsets are relative to the bounds origin, (10,5) and (15,25), so the second line sits
		// 20 pixels lower.
		if(msg1 != null)
			g.drawString(msg1, r.x+10, r.y+5);
			
		if(msg2 != null)
			g.drawString(msg2, r.x+15, r.y+25);
	}
		
}

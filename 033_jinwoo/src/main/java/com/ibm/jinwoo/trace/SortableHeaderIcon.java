/*
 * Draws a square header icon as a filled triangle that is blue and points down when direction is
 * true, and red and points up when false.
 */
package com.ibm.jinwoo.trace;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

public class SortableHeaderIcon implements Icon {
	boolean direction;
	int size;
 
	public SortableHeaderIcon() {
	}
 
	public SortableHeaderIcon(boolean direction, int height) {
		this.direction = direction;
		this.size = height;
	}
 
 	// Height is same as width in this implementation
	public int getIconHeight() {
		return size;
	}
	public int getIconWidth() {
		return size;
	}
	public void paintIcon(Component c, Graphics g, int x, int y) {
		Color bg = c == null ? Color.gray : c.getBackground();
 
		// For size 12, h is 8: true draws (4,8),(0,0),(8,0) from y+2, and false, with h 9 and w
		// -9, draws (4,-9),(0,0),(9,0) from y+10.
		int h = size * 2 / 3;
		int w = direction ? h : -h;
 
		int xo = x;
		int yo = y + 5*size/6 + (direction ? -w : 0);
		g.translate(xo,yo);
		if (direction) {
			g.setColor(Color.blue);
		} else {
			h++; w--;
			g.setColor(Color.red);
		}
		g.fillPolygon(new int[] {h/2,0,h},new int[] {w,0,0},3);
		g.setColor(bg);
		g.translate(-xo,-yo);
	}
}

/*
 * Draws a filled triangle, size pixels square, for a sortable table header: blue and pointing down
 * when direction is true, red and pointing up when false.
 */
package com.ibm.jinwoo.trace.plugin;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

public class SortableHeaderIcon implements Icon {
    boolean direction;
    int size;

public SortableHeaderIcon() {
    super();
}

public SortableHeaderIcon(boolean direction, int size) {
    super();
    
    this.direction = direction;
    this.size = size;
}

public int getIconHeight() {
    return size;
}

public int getIconWidth() {
    return size;
}

public void paintIcon(Component c, Graphics g, int x, int y) {
	Color bg = c == null ? Color.gray : c.getBackground();
    int m = size * 2 / 3;
    int ts = direction ? m : -m;
    // For size 12, m is 8. When true, the base is at y+2 and the apex at y+10; when false, the
    // base is at y+10 and the apex at y+1.
    y += 5 * size / 6 + (direction ? -ts : 0);
    g.translate(x, y);
    if (direction) {
        g.setColor(Color.blue);
    } else {
        m++;
        ts--;
        g.setColor(Color.red);
    }
    g.fillPolygon(new int[] { m / 2, 0, m }, new int[] { ts, 0, 0 }, 3);
    g.setColor(bg);
    g.translate(-x, -y);
}
}

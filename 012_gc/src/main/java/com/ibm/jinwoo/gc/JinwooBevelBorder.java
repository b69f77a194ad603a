/*
 * Paints the normal raised or lowered bevel, then draws a one-pixel rounded rectangle inset 4
 * pixels inside it in the given line colour, dashed when requested.
 */
package com.ibm.jinwoo.gc;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.border.BevelBorder;

public class JinwooBevelBorder extends BevelBorder {
   boolean  dashed = false;
   Color    lineColor;

   /**
    * Dash pattern of 2 pixels drawn and 2 skipped, shared by every dashed border.
    */
   static final float dash1[] = { 2.0f };
   static final BasicStroke dashedStroke =
      new BasicStroke(1.0f,
                      BasicStroke.CAP_BUTT,
                      BasicStroke.JOIN_MITER,
                      2.0f,
                      dash1,
                      0.0f);

   public JinwooBevelBorder(int bevelType) {
      super(bevelType);
   }
   public JinwooBevelBorder(int bevelType, Color highlight, Color shadow) {
      super(bevelType, highlight, shadow);
   }
   public JinwooBevelBorder(int bevelType, Color highlightOuter, Color highlightInner, Color shadowOuter, Color shadowInner) {
      super(bevelType, highlightOuter, highlightInner, shadowOuter, shadowInner);
   }

   /**
    * The colour-only constructors always use a raised bevel.
    */
   public JinwooBevelBorder(Color color) {
      super(RAISED);
      this.lineColor = color;
   }
   public JinwooBevelBorder(Color color, boolean dashed) {
      super(RAISED);
      this.dashed = dashed;
      this.lineColor = color;
   }

   public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
      if (this.bevelType == RAISED)
         paintRaisedBevel(c, g, x, y, width, height);
      else if (this.bevelType == LOWERED)
         paintLoweredBevel(c, g, x, y, width, height);

      Graphics2D  g2 = (Graphics2D)g;
      // The caller's colour is saved so the graphics colour is left as it was found.
      Color oldColor = g.getColor();
      int   i = 4;
      int   thickness = 1;
      g2.setColor(this.lineColor);
      if (this.dashed)
         g2.setStroke(dashedStroke);
      // Insets the box by 4 on every side; the extra -1 keeps the far edge inside the area. With
      // width 100 it runs from x+4 to x+95, and thickness is used as the corner arc size.
      g2.drawRoundRect(x+i, y+i, width-i-i-1, height-i-i-1, thickness, thickness);
      g2.setColor(oldColor);
   }
}

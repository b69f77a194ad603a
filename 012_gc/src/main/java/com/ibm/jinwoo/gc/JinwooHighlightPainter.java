/*
 * Highlight painter that fills text with the given colour, adding nothing to the standard Swing
 * painter.
 */
package com.ibm.jinwoo.gc;

import java.awt.Color;

import javax.swing.text.DefaultHighlighter;

public class JinwooHighlightPainter extends DefaultHighlighter.DefaultHighlightPainter {
   public JinwooHighlightPainter(Color color) {
      super(color);
   }
}

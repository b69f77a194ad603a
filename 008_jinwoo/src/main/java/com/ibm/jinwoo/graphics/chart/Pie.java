/*
 * Draws a pie chart as a Swing component. Each value becomes a slice whose sweep is its share of
 * the total, and each slice gets a label showing its value and percentage. Labels sit in columns
 * at the left and right edges and are joined to their slices by leader lines in the slice colour.
 * createPie, run by every constructor, prepares labels, colours and tooltip text; paint then calls
 * drawPie, which rebuilds the pies, pieAngle and labelRect arrays that the mouse handlers read for
 * hit testing, so hit testing depends on a prior paint. The first paint starts a timer that sweeps
 * the slices in while each slice passed by the sweep springs outward; pressing a slice selects it,
 * eases it outward along its mid-angle and hands its index to the Command. Swing timers fire on
 * the event thread, so their updates to initialAnimationStep, selectedPie, elastic, pulse and
 * currentShake interleave with painting rather than run alongside it.
 */
package com.ibm.jinwoo.graphics.chart;

import com.ibm.jinwoo.util.Utilities;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.MultipleGradientPaint;
import java.awt.Point;
import java.awt.RadialGradientPaint;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.Rectangle2D;
import java.text.DecimalFormat;
import java.util.Scanner;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.ToolTipManager;

public class Pie extends JComponent implements KeyListener, MouseListener, MouseMotionListener
{
  /**
   * Scaled by radiusRatio wherever it is used: at the default ratio 0.3 a selected slice rests 0.3
   * × 60 = 18 pixels out from the centre.
   */
  public static final float SELECTED_GAP = 60;
  /**
   * Pixel gap between the circle and a label, and between a label column and the edge of the area.
   */
  private static final int LABEL_GAP = 30;
  /**
   * Set true by every press that hits a slice or its label; nothing in this class sets it back to
   * false.
   */
  public volatile boolean clicked = false;
  /**
   * Screen box of each label placed during the last drawPie, indexed by slice; an entry stays null
   * when its slice is zero or its label was skipped, and mouse handling and collides both rely on
   * that.
   */
  Rectangle2D[] labelRect;
  String[] amount;
  /**
   * Slice shapes from the last paint, indexed by slice, always built at the unshifted centre even
   * when the slice was drawn translated, so hit testing uses the resting position.
   */
  private Shape[] pies;
  /**
   * Null means no selection; setSelectedPie stores a one-element array holding the selected index.
   */
  private int[] selectedPie = null;
  private Color[] colorTable;
  /**
   * One radial gradient per colour, rebuilt on every paint because it depends on the current
   * radius and centre.
   */
  private RadialGradientPaint[] paint;
  private float[] values;
  private String[] labels;
  private String[] originalLabels;
  /**
   * Label boxes used by the older placement routines drawLabelObsolete and getNext; drawPie only
   * reallocates it.
   */
  private Rectangle2D[] yloc;
  private boolean[] right;
  /**
   * Mid-angle of each slice in radians, counter-clockwise from three o'clock; slices with value
   * zero are skipped and keep 0. drawPie splits labels into quadrants by these angles.
   */
  private float[] pieAngle;
  /**
   * Denominator for every slice sweep and percentage; createPie replaces a zero total with the sum
   * of the values.
   */
  private float total;
  private long sumTotal = 0;
  DecimalFormat df = new DecimalFormat("###,###.####");
  /**
   * Tooltip text per slice, either the formatted label or an HTML block built from it.
   */
  private String[] analysis;
  /**
   * Radius as a fraction of the smaller side of the area; setSize rescales it.
   */
  public float radiusRatio = 0.3f;
  private int columnIndex;
  /**
   * Chosen by character count of the caller's labels, but adjustFont measures the formatted label
   * at the same index.
   */
  private int longestLabelIndex;
  private Command command;
  String state;
  /**
   * Tick counter of the selection timer; it runs from 0 to 21 and is reset by each setSelectedPie
   * call.
   */
  protected int pulse;
  /**
   * Current outward offset in pixels of the selected slice, driven by the selection timer.
   */
  protected float elastic;

  public Pie(float values[], String[] labels, float total, String unit, String[] toolTip)
  {
    // Delegates with column 0, no command and the single unit given here, so plural values get no
    // suffix.
    this(values, labels, total, toolTip, 0, unit, null);
  }

  /**
   * Stores the data, resolves the total, formats a label for each slice, picks colours and
   * tooltips, then makes the component its own mouse, motion and key listener. The loop over
   * labels writes into an array sized by values, so labels must not outnumber values, and tooltip
   * entry i reads formatted label i.
   */
  public void createPie(Color[] colorArray, float values[], String[] labels, float total, String[] toolTip, int column, String unitSingle, String unitPl, Command command)
  {
    columnIndex = column;
    this.values = values;
    originalLabels = labels;
    this.command = command;
    this.total = total;
    float sum = 0;
    for (int i = 0; i < values.length; i++)
    {
      sumTotal += values[i];
      sum += values[i];
    }
    // A zero total means the values themselves make up the whole, so the slices fill the full
    // circle; the local is also updated because the percentages below read it.
    if (total == 0)
    {
      this.total = sum;
      total = sum;
    }
    labelRect = new Rectangle2D.Float[labels.length];
    amount = new String[labels.length];

    String unit;
    longestLabelIndex = 0;
    int longest = 0;
    this.labels = new String[values.length];
    for (int i = 0; i < labels.length; i++)
    {
      if (labels[i].length() > longest)
      {
        longest = labels[i].length();
        longestLabelIndex = i;
      }
      // Values up to 1 take unitSingle alone; larger values append unitPl, so unit "ms" with an
      // empty plural gives "ms" either way.
      if (values[i] <= 1)
      {
        unit = unitSingle;
      }
      else
      {
        unit = unitSingle + unitPl;
      }
      if (values[i] == 1)
      {
        // Worked example: label "GC", value 25, total 200, unit "ms" gives "GC (25 ms / 12.5%)".
        // The pattern groups thousands and keeps up to four decimals, so 1234.5 shows as
        // "1,234.5".
        this.labels[i] = labels[i] + " (" + df.format(values[i]) + " " + unit + " / " + df.format(100 * values[i] / total) + "%)";
      }
      else
      {
        this.labels[i] = labels[i] + " (" + df.format(values[i]) + " " + unit + " / " + df.format(100 * values[i] / total) + "%)";
      }
    }
    // Registered once per createPie call; mousePressed and mouseMoved read the arrays drawPie
    // fills.
    addMouseListener(this);
    // Focus is needed for the Ctrl key events that keyPressed and keyReleased track.
    setFocusable(true);
    addKeyListener(this);
    // Without a caller palette, a fresh array with one entry per value goes to
    // Utilities.buildColorTable; a supplied palette is used as given and needs an entry for every
    // slice, since painting indexes it by slice.
    if (colorArray == null)
    {
      colorTable = new Color[values.length];
      Utilities.buildColorTable(colorTable);
    }
    else
    {
      colorTable = colorArray;
    }

    if (toolTip == null)
    {
      // No tooltip text given: the plain formatted labels double as tooltips.
      analysis = this.labels;
    }
    else
    {
      analysis = new String[toolTip.length];
      StringBuilder sb = new StringBuilder();
      for (int i = 0; i < toolTip.length; i++)
      {
        sb.setLength(0);
        // Each tooltip is the formatted label followed by every line of the caller's text, each
        // ending in <br> so Swing renders it as HTML; "a\nb" becomes
        // "<html>label<br>a<br>b<br></html>".
        sb.append("<html>").append(this.labels[i]).append("<br>");
        Scanner scanner = new Scanner(toolTip[i]);
        while (scanner.hasNextLine())
        {
          String line = scanner.nextLine();
          sb.append(line).append("<br>");
        }
        sb.append("</html>");
        analysis[i] = sb.toString();
      }
    }
    // The shared ToolTipManager serves the whole application, so this zero delay applies to every
    // component, not just the chart.
    ToolTipManager.sharedInstance().setInitialDelay(0);
    addMouseMotionListener(this);
  }

  public Pie(float values[], String[] labels, float total, String[] toolTip, int column, String unit, Command command)
  {
    // No colour table and an empty plural suffix; the unit is used unchanged for every value.
    createPie(null, values, labels, total, toolTip, column, unit, "", command);
  }

  /**
   * Formats a byte count using binary thresholds of 2^10, 2^20 and 2^30: 1023 gives "1,023B", 1536
   * gives "1.5KB", 3221225472 gives "3GB".
   */
  private String getByte(long value)
  {
    if (value < 1024)
    {
      return df.format(value) + "B";
    }
    else
    {
      if (value < 1048576)
      {
        return df.format(value / 1024f) + "KB";
      }
      else
      {
        if (value < 1073741824)
        {
          return df.format(value / 1048576f) + "MB";
        }
        else
        {
          return df.format(value / 1073741824f) + "GB";
        }
      }
    }
  }

  @Override
  public void paint(Graphics g)
  {
    ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING,
      RenderingHints.VALUE_ANTIALIAS_ON);
    ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_RENDERING,
      RenderingHints.VALUE_RENDER_QUALITY);
    ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
      RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
    // getBounds is relative to the parent, so only its width and height are kept and drawing
    // starts at the component's own origin.
    Rectangle bounds = getBounds();
    Rectangle r = new Rectangle(0, 0, bounds.width, bounds.height);
    drawPie((Graphics2D) g, r);
  }

  /**
   * Places a label on the ray through the slice at radius plus LABEL_GAP. If that box overlaps an
   * earlier label it jumps to a fixed spot by quadrant and slides one pixel at a time until clear,
   * then draws an elbow leader. It records the box in yloc.
   */
  public void drawLabelObsolete(Graphics g, int index, double angle, int originX, int originY, int radius)
  {
    g.setColor(Color.black);
    double theta = (angle * Math.PI) / 180.0;
    double ctheta = Math.cos(theta);
    double stheta = Math.sin(theta);
    int x0 = (int) (radius * ctheta);
    int y0 = (int) (radius * stheta);
    int x = (int) ((radius + LABEL_GAP) * ctheta);
    int y = (int) ((radius + LABEL_GAP) * stheta);
    boolean left = false;
    boolean down = false;
    // Direction of the sliding search: upward on the right side, downward on the left.
    int ychange = -1;
    int stringWidth = SwingUtilities.computeStringWidth(g.getFontMetrics(), labels[index]);
    if (x < 0)
    {
      x -= stringWidth;
      left = true;
      ychange = 1;
    }
    if (y < 0)
    {
      down = true;
      y -= g.getFontMetrics().getHeight();
    }
    int boxx;
    int boxy;
    if (left)
    {
      boxx = LABEL_GAP;
    }
    else
    {
      boxx = originX + radius + LABEL_GAP;
    }
    // The fallback height is a fixed fraction of the parent's height chosen by quadrant: 0.75
    // lower left, 0.1 upper left, 0.9 lower right, 0.4 upper right.
    if (left && down)
    {
      boxy = (int) (getParent().getBounds().height * 0.75);
    }
    else
    {
      if (left && !down)
      {
        boxy = (int) (getParent().getBounds().height * 0.1);
      }
      else
      {
        if (!left && down)
        {
          boxy = (int) (getParent().getBounds().height * 0.9);
        }
        else
        {
          boxy = (int) (getParent().getBounds().height * 0.4);
        }
      }
    }
    Rectangle2D rect = new Rectangle2D.Float(x + originX, originY - y - g.getFontMetrics().getHeight(),
      SwingUtilities.computeStringWidth(g.getFontMetrics(), labels[index]), g.getFontMetrics().getHeight());
    boolean drawLine = false;
    if (isColliding(index, rect))
    {
      rect.setRect(boxx, boxy, rect.getWidth(), rect.getHeight());
      while (isColliding(index, rect))
      {
        rect.setRect(boxx, rect.getY() + ychange, rect.getWidth(), rect.getHeight());
      }
      // A label pushed outside the parent's height is neither recorded in yloc nor drawn.
      if ((rect.getY() < 0) || (rect.getY() > getParent().getBounds().height))
      {
        return;
      }
      drawLine = true;
    }
    yloc[index] = rect;

    if (drawLine)
    {
      g.setColor(Color.gray);
      if (left)
      {
        g.drawLine(originX + x0, originX - y0, originX + x0, (int) (rect.getY() + g.getFontMetrics().getHeight() / 2.0f));
        g.drawLine(originX + x0,
          (int) (rect.getY() + g.getFontMetrics().getHeight() / 2.0f),
          (int) (rect.getX() + rect.getWidth() + 2), (int) (rect.getY() + g.getFontMetrics().getHeight() / 2.0f));
      }
      else
      {
        g.drawLine(originX + x0, originX - y0, originX + x0, (int) (rect.getY() + g.getFontMetrics().getHeight() / 2.0f));
        g.drawLine(originX + x0,
          (int) (rect.getY() + g.getFontMetrics().getHeight() / 2.0f),
          (int) rect.getX() - 2, (int) (rect.getY() + g.getFontMetrics().getHeight() / 2.0f));
      }
    }
    g.setColor(Color.darkGray);
    System.out.println(labels[index] + " at " + rect.getX());
    g.drawString(labels[index], (int) rect.getX(), (int) (rect.getY() + g.getFontMetrics().getHeight() * 0.8));
  }

  /**
   * Compares only against labels of lower index, because yloc is filled in index order during a
   * paint.
   */
  boolean isColliding(int index, Rectangle2D rect)
  {
    for (int i = 0; i < index; i++)
    {
      if (yloc[i] != null)
      {
        if (yloc[i].intersects(rect))
        {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Steps the angle by 0.017 radians, about one degree, through one full turn from startAngle, and
   * returns the first label box that misses every earlier box in yloc. It records that box, and
   * returns null if the whole turn finds none.
   */
  Rectangle2D getNext(Graphics g, double startAngle, int index, int width, int height, int radius, int originX, int originY)
  {
    double angle = startAngle;
    double twoPI = 2 * Math.PI;
    for (; angle < (startAngle + twoPI); angle += 0.017)
    {
      boolean intersects = false;
      boolean left = false;
      int x = (int) ((radius + LABEL_GAP) * Math.cos(angle));
      int y = (int) ((radius + LABEL_GAP) * Math.sin(angle));
      // On the right half of the circle x is pinned to a fixed column at radius plus LABEL_GAP, so
      // only the height varies there.
      if (angle < (Math.PI / 2) || angle > ((3 * Math.PI) / 2))
      {
        x = radius + LABEL_GAP;
      }
      if (x < 0)
      {
        x -= SwingUtilities.computeStringWidth(g.getFontMetrics(), labels[index]);
        left = true;
      }
      Rectangle2D rect = new Rectangle2D.Float(x + originX, originY - y - height, width, height);
      for (int i = 0; i < index; i++)
      {
        if (yloc[i] != null)
        {
          if (yloc[i].intersects(rect))
          {
            intersects = true;
            break;
          }
        }
      }
      if (!intersects)
      {
        yloc[index] = rect;
        if (left)
        {
          right[index] = true;
        }
        return rect;
      }
    }
    return null;
  }

  /**
   * Linear scan of selectedPie; with the one-element array setSelectedPie stores this is a single
   * comparison.
   */
  boolean isSelected(int key)
  {
    if (selectedPie == null)
    {
      return false;
    }
    for (int i = 0; i < selectedPie.length; i++)
    {
      if (key == selectedPie[i])
      {
        return true;
      }
    }
    return false;
  }

  /**
   * Integer-degree drawing routine: selected slices move out by a fixed radiusRatio × SELECTED_GAP
   * with no easing, and labels go through drawLabelAdvance.
   */
  void drawPieORG(Graphics2D g, Rectangle area)
  {
    int size = Math.min(area.width, area.height);

    int radius = (int) (size * radiusRatio);
    double currentStartAngle = 0;
    int startAngle = 0;
    int cx = area.width / 2 - radius;
    int cy = area.height / 2 - radius;
    pies = new Shape[values.length];
    yloc = new Rectangle2D[values.length];
    right = new boolean[values.length];
    for (int i = 0; i < values.length; i++)
    {
      startAngle = (int) Math.round(currentStartAngle * 360.0 / total);
      int arcAngle = Math.round(values[i] * 360.0f / total);
      int newCenterX = 0;
      int newCenterY = 0;
      if (isSelected(i))
      {
        // The shift follows the slice's mid-angle; y is negated because screen y grows downward
        // while arc angles grow counter-clockwise.
        double theta = ((startAngle + arcAngle / 2.0f) * Math.PI) / 180.0;
        newCenterX = (int) (radiusRatio * SELECTED_GAP * Math.cos(theta));
        newCenterY = -(int) (radiusRatio * SELECTED_GAP * Math.sin(theta));
        g.translate(newCenterX, newCenterY);
      }
      g.setPaint(colorTable[i]);
      Arc2D.Float pie = new Arc2D.Float(
        cx, cy, radius * 2, radius * 2, startAngle, arcAngle, Arc2D.PIE);
      pies[i] = pie;
      g.fill(pie);
      if (isSelected(i))
      {
        g.setPaint(Color.darkGray);
        g.draw(pie);
        g.translate(-newCenterX, -newCenterY);
      }
      if (isSelected(i))
      {
        // A selected slice's label is placed as if the radius included the selection gap, so it
        // clears the shifted slice.
        drawLabelAdvance(g, i, startAngle, arcAngle, area.width / 2, area.height / 2, radius + (int) (SELECTED_GAP * radiusRatio), true, area);
      }
      else
      {
        drawLabelAdvance(g, i, startAngle, arcAngle, area.width / 2, area.height / 2, radius, false, area);
      }
    }
  }

  @Override
  public void mouseClicked(MouseEvent e)
  {
  }

  /**
   * Hit-tests slices and their label boxes in index order; the first hit wins and the loop stops.
   */
  @Override
  public void mousePressed(MouseEvent e)
  {
    int x = e.getX();
    int y = e.getY();

    for (int i = 0; i < pies.length; i++)
    {
      if (pies[i] != null)
      {
        if (labelRect != null)
        {
          if (pies[i].contains(x, y) || ((labelRect[i] != null) && labelRect[i].contains(x, y)))
          {
            setToolTipText(analysis[i]);
            // With Ctrl held, pressing the already selected slice turns i into -1, which clears
            // the selection; the command then receives -1 and the break still ends the loop.
            if (control)
            {
              if ((selectedPie != null) && (selectedPie[0] == i))
              {
                i = -1;
              }
            }
            // Any other press, including one on the selected slice without Ctrl, restarts the
            // elastic animation for that slice.
            setSelectedPie(i, 50, radiusRatio * SELECTED_GAP);
            repaint();
            clicked = true;
            if (command != null)
            {
              command.execute(i);
            }
            break;
          }
        }
      }
    }
  }

  @Override
  public void mouseReleased(MouseEvent e)
  {
  }

  @Override
  public void mouseEntered(MouseEvent e)
  {
  }

  @Override
  public void mouseExited(MouseEvent e)
  {
  }
  int initialAnimationStep = 0;
  Timer selectionAnimationTimer = null;
  Timer initialAnimationTimer = null;
  /**
   * The timer is created once and restarted on later calls. Every 10 ms the sweep advances 5
   * degrees; once past 360, after 73 ticks or about 0.73 s, the step becomes -1 to mark the intro
   * finished. The selection left by the intro's shakes is cleared at that point.
   */
  public void initialAnimation()
  {
    if ((initialAnimationTimer == null))
    {
      initialAnimationTimer = new Timer(10, new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          initialAnimationStep += 5;
          if (initialAnimationStep > 360)
          {
            ((Timer) (e.getSource())).stop();
            initialAnimationStep = -1;
            selectedPie = null;
          }
          repaint();
        }
      });
    }
    initialAnimationTimer.setInitialDelay(0);
    initialAnimationTimer.start();
  }
  public void setSelectedPie(int i)
  {
    // Uses the normal 50 ms tick and the full resting offset, 18 pixels at the default ratio.
    setSelectedPie(i, 50, radiusRatio * SELECTED_GAP);
  }

  /**
   * Starts a fresh timer for each selection after stopping any running one, so only one slice
   * animates at a time; -1 clears the selection and starts nothing. delay is the tick interval in
   * milliseconds and max the final offset in pixels.
   */
  public void setSelectedPie(final int i, final int delay, final float max)
  {
    if ((selectionAnimationTimer != null) && (selectionAnimationTimer.isRunning()))
    {
      selectionAnimationTimer.stop();
    }
    if (i == -1)
    {
      selectedPie = null;
      return;
    }
    selectionAnimationTimer = new Timer(delay, new ActionListener()
    {
      // Elastic ease-out: it starts at begin, overshoots and oscillates around begin + change, and
      // lands exactly on it when time equals duration. With max 18 over 20 ticks, tick 1 gives
      // about 11.6 and tick 10 about 18.3.
      public float elasticEase(float time, float begin, float change, float duration)
      {
        if (time == 0)
        {
          return begin;
        }
        else
        {
          if ((time /= duration) == 1)
          {
            return begin + change;
          }
        }
        float period = duration * 0.3f;
        float s = period / 4.0f;
        return change * (float) Math.pow(2, -10
          * time) * (float) Math.sin((time * duration - s)
          * (float) (2 * Math.PI) / period) + change + begin;
      }

      public void actionPerformed(ActionEvent e)
      {
        // Ticks with pulse 0 through 20 set eased offsets and repaint; the 22nd tick pins elastic
        // at max and stops without a repaint.
        if (pulse++ > 20)
        {
          pulse = 0;
          ((Timer) (e.getSource())).stop();
          elastic = max;
        }
        else
        {
          elastic = elasticEase(pulse, 0, max, 20);
          repaint();
        }
      }
    });
    pulse = 0;
    selectionAnimationTimer.setInitialDelay(0);
    selectionAnimationTimer.start();
    // selectedPie is set after start; ticks are delivered on the event thread, so on that thread
    // none runs before this method returns.
    selectedPie = new int[1];
    selectedPie[0] = i;
  }

  /**
   * Builds the label box for an angle in degrees. Height comes from the possibly enlarged search
   * radius, while x is always snapped to a column at originalRadius plus LABEL_GAP from the
   * centre, on the side where the ray points.
   */
  public Rectangle2D nextAvailableBox(Graphics g, int index, double angle, int originX, int originY, int radius, Rectangle area, int originalRadius)
  {
    double theta = (angle * Math.PI) / 180.0;
    double ctheta = Math.cos(theta);
    double stheta = Math.sin(theta);
    int x = (int) ((radius + LABEL_GAP) * ctheta);
    int y = (int) ((radius + LABEL_GAP) * stheta);
    int stringWidth = SwingUtilities.computeStringWidth(g.getFontMetrics(), labels[index]);
    if (x < 0)
    {
      x = -(originalRadius + LABEL_GAP) - stringWidth;
    }
    else
    {
      x = originalRadius + LABEL_GAP;
    }
    // Below the centre the box is lowered by one text height so it stays below the ray point
    // rather than across it.
    if (y < 0)
    {
      y -= g.getFontMetrics().getHeight();
    }
    return new Rectangle2D.Float(x + originX, originY - y - g.getFontMetrics().getHeight(),
      stringWidth, g.getFontMetrics().getHeight());
  }

  /**
   * A label box is rejected if it meets any earlier label or any slice shape, so labels never
   * overlap the pie itself.
   */
  boolean isCollidingRect(int index, Rectangle2D rect)
  {
    for (int i = 0; i < index; i++)
    {
      if (labelRect[i] != null)
      {
        if (labelRect[i].intersects(rect))
        {
          return true;
        }
      }
    }
    for (int i = 0; i < pies.length; i++)
    {
      if (pies[i] != null)
      {
        if (pies[i].intersects(rect))
        {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Starts at the slice's mid-angle and, while the box collides, steps the angle one degree toward
   * angleLimit. Past the limit it holds the angle and grows the search radius by one pixel. It
   * records the box found and draws only a leader line to a point 2 pixels outside the slice edge.
   */
  public void drawLabelAdvance(Graphics g, int index, double startAngle, double arcAngle, int originX, int originY, int radius, boolean isSelected, Rectangle area)
  {
    double angle = startAngle + arcAngle / 2.0;
    Rectangle2D rect = nextAvailableBox(g, index, angle, originX, originY, radius, area, radius);
    double newAngle = angle;
    int newRadius = radius;
    double angleLimit;
    // The limit is 90 for angles up to 90 and 269 for the left half. From 270 upward the limit is
    // already behind the angle, so the first step clamps it to 90 and only the radius grows after
    // that.
    if (angle <= 90)
    {
      angleLimit = 90;
    }
    else
    {
      if (angle < 270)
      {
        angleLimit = 269;
      }
      else
      {
        angleLimit = 90;
      }
    }
    while (isCollidingRect(index, rect))
    {
      newAngle++;
      if (newAngle > angleLimit)
      {
        newAngle = angleLimit;
        newRadius++;
        // The search gives up once the radius passes half the area height; the label is then left
        // without a box and without a line.
        if (newRadius > (area.height * 0.5f))
        {
          return;
        }
      }
      else
      {
        newRadius = radius;
      }
      rect = nextAvailableBox(g, index, newAngle, originX, originY, newRadius, area, radius);
      if ((newAngle - angle) >= 360)
      {
        return;
      }
    }
    labelRect[index] = rect;
    if (isSelected)
    {
      g.setColor(Color.BLACK);
    }
    else
    {
      g.setColor(Color.darkGray);
    }
    double theta = (angle * Math.PI) / 180.0;
    double ctheta = Math.cos(theta);
    double stheta = Math.sin(theta);
    int x = (int) ((radius + 2) * ctheta);
    int y = (int) ((radius + 2) * stheta);
    g.setColor(colorTable[index]);
    // A limit of 90 means the label sits in the right column, so the leader starts at the box's
    // left edge; otherwise it starts at the right edge.
    if (angleLimit == 90)
    {
      g.drawLine((int) rect.getX() - 2,
        (int) (rect.getY() + g.getFontMetrics().getHeight() * 0.5), originX + x, originY - y);
    }
    else
    {
      g.drawLine((int) (rect.getX() + rect.getWidth()) + 2,
        (int) (rect.getY() + g.getFontMetrics().getHeight() * 0.5), originX + x, originY - y);
    }
  }

  @Override
  public void mouseDragged(MouseEvent e)
  {
  }

  @Override
  public void mouseMoved(MouseEvent e)
  {
    if (pies == null)
    {
      return;
    }
    int x = e.getX();
    int y = e.getY();
    for (int i = 0; i < pies.length; i++)
    {
      if ((pies[i] != null) && (labelRect != null))
      {
        if (labelRect[i] != null)
        {
          if (pies[i].contains(x, y) || labelRect[i].contains(x, y))
          {
            setToolTipText(analysis[i]);
            return;
          }
        }
      }
    }
    setToolTipText(null);
  }

  /**
   * Maps a size to the radius ratio at 0.005 per unit, so 60 gives the default 0.3 and 100 gives
   * 0.5; zero or less falls back to 0.1.
   */
  public void setSize(int size)
  {
    if (size <= 0)
    {
      radiusRatio = 0.1f;
    }
    else
    {
      radiusRatio = size * 0.005f;
    }
    repaint();
  }
  /**
   * A null value means the intro animation has not been started yet for this component.
   */
  AffineTransform at = null;
  /**
   * Index of the slice the intro sweep is currently inside; -1 before the sweep reaches any slice,
   * and drawPie sets it to values.length once the intro ends so every label qualifies.
   */
  int currentShake = -1;
  private boolean control = false;

  /**
   * Sweep-animation drawing routine that draws slices only, without labels, using the same shake
   * and translation steps as drawPie.
   */
  void animatePie(Graphics2D g, Rectangle area)
  {
    for (int i = 0; i < labelRect.length; i++)
    {
      labelRect[i] = null;
    }
    int size = Math.min(area.width, area.height);
    g.setStroke(new BasicStroke(5.0f));
    int radius = (int) (size * radiusRatio);
    float startAngle = 0;
    int cx = area.width / 2 - radius;
    int cy = area.height / 2 - radius;
    pies = new Shape[values.length];
    yloc = new Rectangle2D[values.length];
    right = new boolean[values.length];
    pieAngle = new float[values.length];
    paint = new RadialGradientPaint[colorTable.length];
    float[] fractions =
    {
      0f, 0.8f
    };

    for (int i = 0; i < colorTable.length; i++)
    {

      Color[] colors =
      {
        Color.WHITE, colorTable[i]
      };
      paint[i] = new RadialGradientPaint(cx, cy, radius * 1.5f, fractions, colors, MultipleGradientPaint.CycleMethod.REFLECT);
    }
    if (at == null)
    {
      at = new AffineTransform();
      initialAnimation();
    }


    for (int i = 0; i < values.length; i++)
    {
      if (values[i] != 0)
      {
        float arcAngle = values[i] * 360.0f / total;
        int newCenterX = 0;
        int newCenterY = 0;
        float theta = (float) (((startAngle + arcAngle / 2.0f) * Math.PI) / 180.0);
        pieAngle[i] = theta;
        if (isSelected(i))
        {
          newCenterX = (int) Math.ceil(elastic * Math.cos(theta));
          newCenterY = -(int) Math.ceil(elastic * Math.sin(theta));
          g.translate(newCenterX, newCenterY);
        }

        g.setPaint(paint[i]);
        Arc2D.Float pie = null;
        float currentAngle = initialAnimationStep;
        if (startAngle < currentAngle && currentAngle < (startAngle + arcAngle))
        {
          pie = new Arc2D.Float(
            cx, cy, radius * 2, radius * 2, startAngle, currentAngle - startAngle, Arc2D.PIE);
          g.fill(pie);

          g.setPaint(Color.WHITE);
          g.draw(pie);
          if ((i != currentShake) && (currentShake >= 0))
          {
            setSelectedPie(currentShake, 30, radiusRatio * SELECTED_GAP * 0.5f);
          }
          currentShake = i;
        }
        else if (currentAngle >= (startAngle + arcAngle))
        {
          if (i == (currentShake - 1))
          {
            newCenterX = (int) Math.ceil(elastic * Math.cos(theta));
            newCenterY = -(int) Math.ceil(elastic * Math.sin(theta));
            g.translate(newCenterX, newCenterY);
          }
          pie = new Arc2D.Float(
            cx, cy, radius * 2, radius * 2, startAngle, arcAngle, Arc2D.PIE);

          g.fill(pie);
          g.setPaint(Color.WHITE);
          g.draw(pie);
          if (currentShake == i)
          {
            g.translate(-newCenterX, -newCenterY);
          }
        }
        pies[i] = pie;
        if (isSelected(i))
        {
          g.setPaint(Color.darkGray);
          g.draw(pie);
          g.translate(-newCenterX, -newCenterY);
        }
        startAngle += arcAngle;
      }
    }
  }

  /**
   * Drawing routine that combines the sweep animation with the quadrant label layout of
   * drawPieWorking and prints sweep progress to standard output.
   */
  void drawPieBroken(Graphics2D g, Rectangle area)
  {
    g.setStroke(new BasicStroke(3.0f));
    for (int i = 0; i < labelRect.length; i++)
    {
      labelRect[i] = null;
    }
    int size = Math.min(area.width, area.height);
    int radius = (int) (size * radiusRatio);
    float startAngle = 0;
    int cx = area.width / 2 - radius;
    int cy = area.height / 2 - radius;
    pies = new Shape[values.length];
    yloc = new Rectangle2D[values.length];
    right = new boolean[values.length];
    pieAngle = new float[values.length];
    paint = new RadialGradientPaint[colorTable.length];
    float[] fractions =
    {
      0f, 0.8f
    };
    for (int i = 0; i < colorTable.length; i++)
    {

      Color[] colors =
      {
        Color.WHITE, colorTable[i]
      };
      paint[i] = new RadialGradientPaint(cx, cy, radius * 1.5f, fractions, colors, MultipleGradientPaint.CycleMethod.REFLECT);
    }
    for (int i = 0; i < values.length; i++)
    {
      if (values[i] != 0)
      {
        float arcAngle = values[i] * 360.0f / total;
        int newCenterX = 0;
        int newCenterY = 0;
        float theta = (float) (((startAngle + arcAngle / 2.0f) * Math.PI) / 180.0);
        pieAngle[i] = theta;
        if (isSelected(i))
        {

          newCenterX = (int) Math.ceil(elastic * Math.cos(theta));
          newCenterY = -(int) Math.ceil(elastic * Math.sin(theta));
          g.translate(newCenterX, newCenterY);
        }

        g.setPaint(paint[i]);
        Arc2D.Float pie = null;
        if (initialAnimationStep >= 0)
        {
          float currentAngle = initialAnimationStep;
          System.out.println("currentAngle=" + currentAngle + " +=" + (startAngle + arcAngle));
          if (startAngle < currentAngle && currentAngle < (startAngle + arcAngle))
          {
            pie = new Arc2D.Float(
              cx, cy, radius * 2, radius * 2, startAngle, currentAngle - startAngle, Arc2D.PIE);
            g.fill(pie);

            g.setPaint(Color.WHITE);
            g.draw(pie);
            if ((i != currentShake) && (currentShake >= 0))
            {
              setSelectedPie(currentShake, 30, radiusRatio * SELECTED_GAP * 0.5f);
            }
            currentShake = i;
          }
          else if (currentAngle >= (startAngle + arcAngle))
          {
            if (i == (currentShake - 1))
            {
              newCenterX = (int) Math.ceil(elastic * Math.cos(theta));
              newCenterY = -(int) Math.ceil(elastic * Math.sin(theta));
              g.translate(newCenterX, newCenterY);
            }
            pie = new Arc2D.Float(
              cx, cy, radius * 2, radius * 2, startAngle, arcAngle, Arc2D.PIE);

            g.fill(pie);
            g.setPaint(Color.WHITE);
            g.draw(pie);
            if (currentShake == i)
            {
              g.translate(-newCenterX, -newCenterY);
            }
          }
        }
        else
        {
          System.out.println("finished");
          pie = new Arc2D.Float(
            cx, cy, radius * 2, radius * 2, startAngle, arcAngle, Arc2D.PIE);
          g.fill(pie);
        }
        pies[i] = pie;
        if (initialAnimationStep < 0)
        {
          if (isSelected(i))
          {
            g.setStroke(new BasicStroke(10.0f));
            g.setPaint(Color.darkGray);
            g.draw(pie);
            g.translate(-newCenterX, -newCenterY);
          }
          else
          {
            g.setStroke(new BasicStroke(5.0f));
            g.setPaint(Color.WHITE);
            g.draw(pie);
          }
        }
        startAngle += arcAngle;
      }
    }
    g.setStroke(new BasicStroke(2.0f));
    int upperLeftFirstIndex = 0;
    for (upperLeftFirstIndex = 0; upperLeftFirstIndex < pieAngle.length; upperLeftFirstIndex++)
    {
      if (pieAngle[upperLeftFirstIndex] > (float) Math.PI / 2.0f)
      {
        break;
      }
    }
    if (upperLeftFirstIndex != 0)
    {
      adjustFont(upperLeftFirstIndex + 1, area, g);
      for (int j = 0; j < upperLeftFirstIndex; j++)
      {

        if (values[j] != 0)
        {
          Rectangle2D rect = getMySpot(g, j, radius, area);
          int collide = collides(rect);
          if (collide != -1)
          {
            if (labelRect[j - 1] == null)
            {
              continue;
            }
            rect = new Rectangle2D.Float((float) rect.getX(), (float) (labelRect[j - 1].getY() - labelRect[j - 1].getHeight() - 2), (float) rect.getWidth(), (float) rect.getHeight());
          }
          labelRect[j] = rect;
          if (isSelected(j))
          {
            g.setColor(Color.BLACK);
          }
          else
          {
            g.setColor(Color.darkGray);
          }
          g.drawString(labels[j], (float) rect.getX(), (float) rect.getY() + g.getFontMetrics().getHeight());

          drawLine(g, j, (float) rect.getX(), (float) rect.getY() + g.getFontMetrics().getHeight() / 2.0f, area.width, radius, area.height);
        }
      }
    }
    int lowerLeftFirstIndex = upperLeftFirstIndex;
    for (lowerLeftFirstIndex = upperLeftFirstIndex; lowerLeftFirstIndex < pieAngle.length; lowerLeftFirstIndex++)
    {
      if (pieAngle[lowerLeftFirstIndex] > (float) Math.PI)
      {
        break;
      }
    }
    if (lowerLeftFirstIndex != upperLeftFirstIndex)
    {
      adjustFont(lowerLeftFirstIndex - upperLeftFirstIndex + 1, area, g);
      for (int j = lowerLeftFirstIndex - 1; j >= upperLeftFirstIndex; j--)
      {
        if (values[j] != 0)
        {
          Rectangle2D rect = getMySpot(g, j, radius, area);
          int collide = collides(rect);
          if (collide != -1)
          {

            if (labelRect[j + 1] == null)
            {
              continue;
            }
            rect = new Rectangle2D.Float((float) rect.getX(), (float) labelRect[j + 1].getY() - (float) labelRect[j + 1].getHeight() - 2.0f, (float) rect.getWidth(), (float) rect.getHeight());
          }
          labelRect[j] = rect;
          if (isSelected(j))
          {
            g.setColor(Color.BLACK);
          }
          else
          {
            g.setColor(Color.darkGray);
          }
          g.drawString(labels[j], (float) rect.getX(), (float) rect.getY() + g.getFontMetrics().getHeight());
          drawLine(g, j, (float) (rect.getX() + rect.getWidth()), (float) rect.getY() + g.getFontMetrics().getHeight() / 2.0f, area.width, radius, area.height);
        }
      }
    }
    int lowerRightFirstIndex = lowerLeftFirstIndex;
    for (lowerRightFirstIndex = lowerLeftFirstIndex; lowerRightFirstIndex < pieAngle.length; lowerRightFirstIndex++)
    {
      if (pieAngle[lowerRightFirstIndex] > (float) (3.0 * Math.PI / 2.0))
      {
        break;
      }
    }
    if (lowerRightFirstIndex != lowerLeftFirstIndex)
    {
      adjustFont(lowerRightFirstIndex - lowerLeftFirstIndex + 1, area, g);
      for (int i = lowerLeftFirstIndex; i < lowerRightFirstIndex; i++)
      {
        if (values[i] != 0)
        {
          Rectangle2D rect = getMySpot(g, i, radius, area);
          int collide = collides(rect);
          if (collide != -1)
          {
            if (labelRect[i - 1] == null)
            {
              continue;
            }
            rect = new Rectangle2D.Float((float) rect.getX(), (float) (labelRect[i - 1].getY() + labelRect[i - 1].getHeight() + 2), (float) rect.getWidth(), (float) rect.getHeight());
          }
          labelRect[i] = rect;
          if (isSelected(i))
          {
            g.setColor(Color.BLACK);
          }
          else
          {
            g.setColor(Color.darkGray);

          }
          g.drawString(labels[i], (float) rect.getX(), (float) rect.getY() + g.getFontMetrics().getHeight());
          drawLine(g, i, (float) (rect.getX() + rect.getWidth()), (float) rect.getY() + g.getFontMetrics().getHeight() / 2.0f, area.width, radius, area.height);
        }
      }
    }
    adjustFont(labelRect.length - lowerRightFirstIndex + 1, area, g);
    for (int i = labelRect.length - 1; i >= lowerRightFirstIndex; i--)
    {
      if (values[i] != 0)
      {
        Rectangle2D rect = getMySpot(g, i, radius, area);
        int collide = collides(rect);
        if (collide != -1)
        {
          if (!(i + 1 < labelRect.length) || (labelRect[i + 1] == null))
          {
            continue;
          }
          rect = new Rectangle2D.Float((float) rect.getX(), (float) (labelRect[i + 1].getY() + labelRect[i + 1].getHeight() + 2), (float) rect.getWidth(), (float) rect.getHeight());
        }
        labelRect[i] = rect;
        if (isSelected(i))
        {
          g.setColor(Color.BLACK);
        }
        else
        {
          g.setColor(Color.darkGray);
        }
        g.drawString(labels[i], (float) rect.getX(), (float) rect.getY() + g.getFontMetrics().getHeight());
        drawLine(g, i, (float) rect.getX(), (float) rect.getY() + g.getFontMetrics().getHeight() / 2.0f, area.width, radius, area.height);
      }
    }
  }

  /**
   * Shrinks the font on g when a label column of numberOfRows rows does not fit. A column fits
   * when the rows plus two of headroom take less than half the height and the longest label plus
   * 50 pixels fits between the circle and the edge. The font is never enlarged.
   */
  private void adjustFont(int numberOfRows, Rectangle area, Graphics2D g)
  {
    int fontPoint = g.getFontMetrics().getFont().getSize();
    if (fontPoint == 0)
    {
      // A zero point size would make the ratios below divide by zero, so nothing is changed.
      return;
    }

    int requiredWidth = 50 + SwingUtilities.computeStringWidth(g.getFontMetrics(), labels[longestLabelIndex]);
    int strLength = labels[longestLabelIndex].length();
    int size = Math.min(area.width, area.height);

    int radius = (int) (size * radiusRatio);
    int margin = 2;
    int fontHeight = g.getFontMetrics().getHeight() + margin;
    int requiredHeight = (numberOfRows + 2) * fontHeight;

    if (!((area.height * 0.5f) > requiredHeight
      && (area.width * 0.5f - radius - LABEL_GAP) > (requiredWidth)))
    {
      int newFontPoint = g.getFont().getSize();
      if (!((area.width / 2 - radius - LABEL_GAP) > (requiredWidth)))
      {
        //horizontal space is not sufficient, determine new font point size
        if (strLength != 0)
        {
          // Worked example: area 500×500, radius 150, longest label 100 pixels and 20 characters
          // at 12 point. requiredWidth is 150 against 250 − 150 − 30 = 70 available. newFontWidth
          // = 100 / 20 = 5, ratioW = 12 / 7.5 = 1.6, so the new size is 8 point.
          float newFontWidth = (area.width / 2f - radius) / strLength;
          float ratioW = fontPoint / ((float) requiredWidth / (float) strLength);
          newFontPoint = (int) (newFontWidth * ratioW);
        }
      }
      if (area.height / 2 <= requiredHeight)
      {
        // Height-based size: half the height split over the rows plus two, less the margin, scaled
        // by the height-to-point ratio; the smaller of the two candidates wins.
        int newFontHeight = (area.height / 2) / (numberOfRows + 2) - margin;
        float ratio = fontHeight / fontPoint;
        int newFontPointH = (int) (newFontHeight * ratio);

        if (newFontPointH < newFontPoint)
        {
          newFontPoint = newFontPointH;
        }
      }
      // The reduced font stays on g, so each later quadrant starts from the size the earlier ones
      // left.
      if (g.getFont().getSize() > newFontPoint)
      {
        g.setFont(new Font(g.getFont().getFontName(), g.getFont().getStyle(), newFontPoint));
      }
    }
  }

  /**
   * Draws the leader from a label anchor point to the slice edge on the mid-angle ray. If the
   * label's horizontal line crosses that ray, the leader bends: a horizontal run to the crossing,
   * then along the ray to the edge. Otherwise it draws one straight segment.
   */
  private void drawLine(Graphics2D g, int index, float x, float y, int width, int radius, int height)
  {
    g.setColor(colorTable[index]);
    float theta = pieAngle[index];
    float cos = (float) Math.cos(theta);
    float sin = (float) Math.sin(theta);
    if (isSelected(index))
    {
      // For a selected slice the end point moves out by the full resting offset, not the current
      // elastic value.
      radius += SELECTED_GAP * radiusRatio;
    }
    float x3 = radius * cos;
    float y3 = radius * sin;
    Point p = getIntersection(x, y, index, width, radius, height);
    if (p == null)
    {
      // Without a crossing, a straight line is drawn only when the label lies outward of the edge
      // point on its own side; otherwise nothing is drawn.
      int piex = (int) (x3 + width / 2);
      if (x < width / 2)
      {
        if (x < piex)
        {
          g.drawLine((int) x, (int) y, piex, (int) (height / 2 - y3));
        }
      }
      else
      {
        if (x >= piex)
        {
          g.drawLine((int) x, (int) y, piex, (int) (height / 2 - y3));
        }
      }
      return;
    }
    // The crossing comes back relative to the centre with y up, so it is converted to screen
    // coordinates before drawing.
    p.x += width / 2;
    p.y = height / 2 - p.y;
    g.drawLine((int) x, p.y, p.x, p.y);
    x3 += (width / 2);
    g.drawLine(p.x, p.y, (int) x3, (int) (height / 2 - y3));
  }

  // intersection of the horizontal label line with the ray through the middle of the slice, relative to the center
  private Point getIntersection(float x, float y, int index, int width, int radius, int height)
  {
    // The horizontal segment runs from the label anchor to the far edge of the area, both relative
    // to the centre: from the right edge of a left-column label, or from the left edge of a
    // right-column label.
    boolean left = false;
    if (x < (width / 2.0f))
    {
      left = true;
    }
    float x1, x2;
    if (left)
    {
      x1 = x - (width / 2.0f);
      x2 = width / 2.0f;
    }
    else
    {
      x1 = -width / 2.0f;
      x2 = x - (width / 2.0f);
    }
    float y1 = (height / 2.0f) - y;
    float y2 = (height / 2.0f) - y;
    float maxLength = Math.max(width, height);
    float theta = pieAngle[index];
    float cos = (float) Math.cos(theta);
    float sin = (float) Math.sin(theta);
    float x3 = radius * cos;
    float y3 = radius * sin;
    // The ray segment runs from the slice edge to twice the larger area side beyond it, long
    // enough to reach any label row.
    float x4 = (radius + maxLength * 2) * cos;
    float y4 = (radius + maxLength * 2) * sin;
    // A zero denominator means the ray is horizontal (theta 0 or π), parallel to the label line,
    // so there is no single crossing.
    float den = (((x1 - x2) * (y3 - y4)) - ((y1 - y2) * (x3 - x4)));
    if (den == 0)
    {
      return null;
    }
    // Standard two-line intersection. Example: centre (250,250), radius 150, theta π/4,
    // right-column label at screen x 450 and y 100, so y is 150 relative to the centre. The
    // crossing is (150,150), drawn at screen (400,100) before the leader turns toward the edge at
    // about (356,144).
    int nx = (int) ((((x3 - x4) * ((x1 * y2) - (y1 * x2))) - ((x1 - x2) * ((x3 * y4) - (y3 * x4)))) / den);
    int ny = (int) ((((y3 - y4) * ((x1 * y2) - (y1 * x2))) - ((y1 - y2) * ((x3 * y4) - (y3 * x4)))) / den);
    // Only x is checked against both segments. A crossing behind the slice edge or past the label
    // anchor is rejected.
    if (nx < Math.min(x1, x2))
    {
      return null;
    }
    if (nx > Math.max(x1, x2))
    {
      return null;
    }
    if (nx < Math.min(x3, x4))
    {
      return null;
    }
    if (nx > Math.max(x3, x4))
    {
      return null;
    }
    return new Point(nx, ny);
  }

  /**
   * Returns the index of the first placed label the box overlaps, or -1; only labels placed during
   * the current paint are non-null.
   */
  private int collides(Rectangle2D rect)
  {
    for (int k = 0; k < labelRect.length; k++)
    {
      if (labelRect[k] != null)
      {
        if (rect.intersects(labelRect[k]))
        {
          return k;
        }
      }
    }
    return -1;
  }

  /**
   * Gives a label's preferred box: vertically centred on the height of the mid-angle ray at radius
   * plus LABEL_GAP, and horizontally in a fixed column LABEL_GAP in from the left or right edge of
   * the area.
   */
  private Rectangle2D getMySpot(Graphics2D g, int index, int radius, Rectangle area)
  {
    float theta = pieAngle[index];
    float cos = (float) Math.cos(theta);
    float sin = (float) Math.sin(theta);
    float x = (radius + LABEL_GAP) * cos;
    float y = (radius + LABEL_GAP) * sin;
    int stringWidth = SwingUtilities.computeStringWidth(g.getFontMetrics(), labels[index]);
    if (x < 0)
    {
      x = LABEL_GAP;
    }
    else
    {
      x = area.width - stringWidth - LABEL_GAP;
    }
    Rectangle2D rect = new Rectangle2D.Float(x, area.height / 2f - y - (g.getFontMetrics().getHeight() / 2f), stringWidth, g.getFontMetrics().getHeight());
    return rect;
  }

  /**
   * Static drawing routine with the same slice and quadrant label layout as drawPie, but without
   * the intro sweep.
   */
  void drawPieWorking(Graphics2D g, Rectangle area)
  {
    g.setStroke(new BasicStroke(3.0f));
    for (int i = 0; i < labelRect.length; i++)
    {
      labelRect[i] = null;
    }
    int size = Math.min(area.width, area.height);
    int radius = (int) (size * radiusRatio);
    float startAngle = 0;
    int cx = area.width / 2 - radius;
    int cy = area.height / 2 - radius;
    pies = new Shape[values.length];
    yloc = new Rectangle2D[values.length];
    right = new boolean[values.length];
    pieAngle = new float[values.length];
    paint = new RadialGradientPaint[colorTable.length];
    float[] fractions =
    {
      0f, 0.8f
    };
    for (int i = 0; i < colorTable.length; i++)
    {

      Color[] colors =
      {
        Color.WHITE, colorTable[i]
      };
      paint[i] = new RadialGradientPaint(cx, cy, radius * 1.5f, fractions, colors, MultipleGradientPaint.CycleMethod.REFLECT);
    }
    for (int i = 0; i < values.length; i++)
    {
      if (values[i] != 0)
      {
        float arcAngle = values[i] * 360.0f / total;
        int newCenterX = 0;
        int newCenterY = 0;
        float theta = (float) (((startAngle + arcAngle / 2.0f) * Math.PI) / 180.0);
        pieAngle[i] = theta;
        if (isSelected(i))
        {
          newCenterX = (int) Math.ceil(elastic * Math.cos(theta));
          newCenterY = -(int) Math.ceil(elastic * Math.sin(theta));
          g.translate(newCenterX, newCenterY);
        }

        g.setPaint(paint[i]);
        Arc2D.Float pie = new Arc2D.Float(
          cx, cy, radius * 2, radius * 2, startAngle, arcAngle, Arc2D.PIE);
        pies[i] = pie;
        g.fill(pie);
        if (isSelected(i))
        {
          g.setStroke(new BasicStroke(10.0f));
          g.setPaint(Color.darkGray);
          g.draw(pie);
          g.translate(-newCenterX, -newCenterY);
        }
        else
        {
          g.setStroke(new BasicStroke(5.0f));
          g.setPaint(Color.WHITE);
          g.draw(pie);
        }
        startAngle += arcAngle;
      }
    }
    g.setStroke(new BasicStroke(2.0f));
    int upperLeftFirstIndex = 0;
    for (upperLeftFirstIndex = 0; upperLeftFirstIndex < pieAngle.length; upperLeftFirstIndex++)
    {
      if (pieAngle[upperLeftFirstIndex] > (float) Math.PI / 2.0f)
      {
        break;
      }
    }
    if (upperLeftFirstIndex != 0)
    {
      adjustFont(upperLeftFirstIndex + 1, area, g);
      for (int j = 0; j < upperLeftFirstIndex; j++)
      {

        if (values[j] != 0)
        {

          Rectangle2D rect = getMySpot(g, j, radius, area);
          int collide = collides(rect);
          if (collide != -1)
          {
            if (labelRect[j - 1] == null)
            {
              continue;
            }
            rect = new Rectangle2D.Float((float) rect.getX(), (float) (labelRect[j - 1].getY() - labelRect[j - 1].getHeight() - 2), (float) rect.getWidth(), (float) rect.getHeight());
          }
          labelRect[j] = rect;
          if (isSelected(j))
          {
            g.setColor(Color.BLACK);
          }
          else
          {
            g.setColor(Color.darkGray);
          }
          g.drawString(labels[j], (float) rect.getX(), (float) rect.getY() + g.getFontMetrics().getHeight());
          drawLine(g, j, (float) rect.getX(), (float) rect.getY() + g.getFontMetrics().getHeight() / 2.0f, area.width, radius, area.height);
        }
      }
    }
    int lowerLeftFirstIndex = upperLeftFirstIndex;
    for (lowerLeftFirstIndex = upperLeftFirstIndex; lowerLeftFirstIndex < pieAngle.length; lowerLeftFirstIndex++)
    {
      if (pieAngle[lowerLeftFirstIndex] > (float) Math.PI)
      {
        break;
      }
    }
    if (lowerLeftFirstIndex != upperLeftFirstIndex)
    {
      adjustFont(lowerLeftFirstIndex - upperLeftFirstIndex + 1, area, g);
      for (int j = lowerLeftFirstIndex - 1; j >= upperLeftFirstIndex; j--)
      {

        if (values[j] != 0)
        {
          Rectangle2D rect = getMySpot(g, j, radius, area);
          int collide = collides(rect);
          if (collide != -1)
          {

            if (labelRect[j + 1] == null)
            {
              continue;
            }
            rect = new Rectangle2D.Float((float) rect.getX(), (float) labelRect[j + 1].getY() - (float) labelRect[j + 1].getHeight() - 2.0f, (float) rect.getWidth(), (float) rect.getHeight());
          }
          labelRect[j] = rect;
          if (isSelected(j))
          {
            g.setColor(Color.BLACK);
          }
          else
          {
            g.setColor(Color.darkGray);
          }
          g.drawString(labels[j], (float) rect.getX(), (float) rect.getY() + g.getFontMetrics().getHeight());
          drawLine(g, j, (float) (rect.getX() + rect.getWidth()), (float) rect.getY() + g.getFontMetrics().getHeight() / 2.0f, area.width, radius, area.height);
        }
      }
    }
    int lowerRightFirstIndex = lowerLeftFirstIndex;
    for (lowerRightFirstIndex = lowerLeftFirstIndex; lowerRightFirstIndex < pieAngle.length; lowerRightFirstIndex++)
    {
      if (pieAngle[lowerRightFirstIndex] > (float) (3.0 * Math.PI / 2.0))
      {
        break;
      }
    }
    if (lowerRightFirstIndex != lowerLeftFirstIndex)
    {
      adjustFont(lowerRightFirstIndex - lowerLeftFirstIndex + 1, area, g);
      for (int i = lowerLeftFirstIndex; i < lowerRightFirstIndex; i++)
      {
        if (values[i] != 0)
        {
          Rectangle2D rect = getMySpot(g, i, radius, area);
          int collide = collides(rect);
          if (collide != -1)
          {
            if (labelRect[i - 1] == null)
            {
              continue;
            }
            rect = new Rectangle2D.Float((float) rect.getX(), (float) (labelRect[i - 1].getY() + labelRect[i - 1].getHeight() + 2), (float) rect.getWidth(), (float) rect.getHeight());
          }
          labelRect[i] = rect;
          if (isSelected(i))
          {
            g.setColor(Color.BLACK);
          }
          else
          {
            g.setColor(Color.darkGray);

          }
          g.drawString(labels[i], (float) rect.getX(), (float) rect.getY() + g.getFontMetrics().getHeight());
          drawLine(g, i, (float) (rect.getX() + rect.getWidth()), (float) rect.getY() + g.getFontMetrics().getHeight() / 2.0f, area.width, radius, area.height);
        }
      }
    }
    adjustFont(labelRect.length - lowerRightFirstIndex + 1, area, g);
    for (int i = labelRect.length - 1; i >= lowerRightFirstIndex; i--)
    {
      if (values[i] != 0)
      {
        Rectangle2D rect = getMySpot(g, i, radius, area);
        int collide = collides(rect);
        if (collide != -1)
        {
          if (!(i + 1 < labelRect.length) || (labelRect[i + 1] == null))
          {
            continue;
          }
          rect = new Rectangle2D.Float((float) rect.getX(), (float) (labelRect[i + 1].getY() + labelRect[i + 1].getHeight() + 2), (float) rect.getWidth(), (float) rect.getHeight());
        }
        labelRect[i] = rect;
        if (isSelected(i))
        {
          g.setColor(Color.BLACK);
        }
        else
        {
          g.setColor(Color.darkGray);
        }
        g.drawString(labels[i], (float) rect.getX(), (float) rect.getY() + g.getFontMetrics().getHeight());
        drawLine(g, i, (float) rect.getX(), (float) rect.getY() + g.getFontMetrics().getHeight() / 2.0f, area.width, radius, area.height);
      }
    }
  }

  /**
   * The drawing routine paint uses. It draws the slices, which grow in during the intro and rest
   * afterward, then places labels quadrant by quadrant from the three o'clock line outward. Each
   * label takes the spot from getMySpot; on overlap it is stacked just beyond its neighbour in
   * placement order. It gets a leader line from drawLine.
   */
  void drawPie(Graphics2D g, Rectangle area)
  {
    g.setStroke(new BasicStroke(3.0f));
    // Labels from the previous paint are cleared so collides only sees labels placed in this pass.
    for (int i = 0; i < labelRect.length; i++)
    {
      labelRect[i] = null;
    }
    int size = Math.min(area.width, area.height);
    int radius = (int) (size * radiusRatio);
    float startAngle = 0;
    int cx = area.width / 2 - radius;
    int cy = area.height / 2 - radius;
    pies = new Shape[values.length];
    yloc = new Rectangle2D[values.length];
    right = new boolean[values.length];
    pieAngle = new float[values.length];
    paint = new RadialGradientPaint[colorTable.length];
    float[] fractions =
    {
      0f, 0.8f
    };

    // Each gradient centres on the top-left corner of the pie's bounding square. It runs from
    // white there to the slice colour at 80% of 1.5 radii, then reflects, giving every slice the
    // same shading.
    for (int i = 0; i < colorTable.length; i++)
    {

      Color[] colors =
      {
        Color.WHITE, colorTable[i]
      };
      paint[i] = new RadialGradientPaint(cx, cy, radius * 1.5f, fractions, colors, MultipleGradientPaint.CycleMethod.REFLECT);
    }
    // The first paint starts the intro sweep.
    if (at == null)
    {
      at = new AffineTransform();
      initialAnimation();
    }


    for (int i = 0; i < values.length; i++)
    {
      if (values[i] != 0)
      {
        // Example with the demo data: the first value 51 out of 1325 sweeps 51 × 360 / 1325 ≈
        // 13.86 degrees, so its mid-angle is about 6.93 degrees, or 0.121 rad.
        float arcAngle = values[i] * 360.0f / total;
        int newCenterX = 0;
        int newCenterY = 0;
        float theta = (float) (((startAngle + arcAngle / 2.0f) * Math.PI) / 180.0);
        pieAngle[i] = theta;
        // The selected slice is drawn shifted by the current elastic offset along its mid-angle;
        // every branch below undoes this translation before the next slice.
        if (isSelected(i))
        {
          newCenterX = (int) Math.ceil(elastic * Math.cos(theta));
          newCenterY = -(int) Math.ceil(elastic * Math.sin(theta));
          g.translate(newCenterX, newCenterY);
        }

        g.setPaint(paint[i]);
        Arc2D.Float pie = null;
        // A non-negative step means the intro is still running and holds the current sweep angle
        // in degrees.
        if (initialAnimationStep >= 0)
        {
          float currentAngle = initialAnimationStep;

          // The sweep is inside this slice, so only the part up to the sweep angle is drawn; at
          // step 0 nothing is drawn because no start angle is below 0.
          if (startAngle < currentAngle && currentAngle < (startAngle + arcAngle))
          {
            pie = new Arc2D.Float(
              cx, cy, radius * 2, radius * 2, startAngle, currentAngle - startAngle, Arc2D.PIE);
            g.fill(pie);
            g.setPaint(Color.WHITE);
            g.draw(pie);

            // When the sweep enters a new slice, the slice it just left is selected with a
            // half-size offset on a 30 ms tick, so each slice springs out as the sweep passes.
            if ((i != currentShake) && (currentShake >= 0))
            {
              setSelectedPie(currentShake, 30, radiusRatio * SELECTED_GAP * 0.5f);
            }
            currentShake = i;
          }
          else if (currentAngle >= (startAngle + arcAngle))
          {
            boolean move = false;

            // The slice just behind the sweep gets the elastic offset again on top of any
            // selection shift; move records that so only this extra shift is undone.
            if (i == (currentShake - 1))
            {
              newCenterX = (int) Math.ceil(elastic * Math.cos(theta));
              newCenterY = -(int) Math.ceil(elastic * Math.sin(theta));
              g.translate(newCenterX, newCenterY);
              move = true;
            }
            pie = new Arc2D.Float(
              cx, cy, radius * 2, radius * 2, startAngle, arcAngle, Arc2D.PIE);
            g.fill(pie);
            g.setPaint(Color.WHITE);
            g.draw(pie);
            if (move)
            {
              g.translate(-newCenterX, -newCenterY);
            }
          }
          pies[i] = pie;
          if (isSelected(i))
          {
            g.translate(-newCenterX, -newCenterY);
          }
        }
        else
        {
          // After the intro, currentShake rises to values.length so the label checks below let
          // every label through.
          currentShake = values.length;
          pie = new Arc2D.Float(
            cx, cy, radius * 2, radius * 2, startAngle, arcAngle, Arc2D.PIE);
          pies[i] = pie;
          g.fill(pie);
          if (isSelected(i))
          {
            // The selected slice gets a thick dark outline and the others a white one, which draws
            // the gaps between slices.
            g.setStroke(new BasicStroke(10.0f));
            g.setPaint(Color.darkGray);
            g.draw(pie);
            g.translate(-newCenterX, -newCenterY);
          }
          else
          {
            g.setStroke(new BasicStroke(5.0f));
            g.setPaint(Color.WHITE);
            g.draw(pie);
          }
        }
        startAngle += arcAngle;
      }
    }
    g.setStroke(new BasicStroke(2.0f));
    // Finds the first slice whose mid-angle passes π/2; slices before it lie in the upper right
    // quadrant.
    int upperLeftFirstIndex = 0;
    for (upperLeftFirstIndex = 0; upperLeftFirstIndex < pieAngle.length; upperLeftFirstIndex++)
    {
      if (pieAngle[upperLeftFirstIndex] > (float) Math.PI / 2.0f)
      {
        break;
      }
    }
    if (upperLeftFirstIndex != 0)
    {
      // Rows passed are the quadrant's slice count plus one.
      adjustFont(upperLeftFirstIndex + 1, area, g);
      for (int j = 0; j < upperLeftFirstIndex; j++)
      {

        if (values[j] != 0)
        {
          Rectangle2D rect = getMySpot(g, j, radius, area);
          int collide = collides(rect);
          // On overlap the label is moved just above the previous one in this pass. The moved box
          // is not checked again, and the label is skipped when the previous slice has no box.
          if (collide != -1)
          {
            if (labelRect[j - 1] == null)
            {
              continue;
            }
            rect = new Rectangle2D.Float((float) rect.getX(), (float) (labelRect[j - 1].getY() - labelRect[j - 1].getHeight() - 2), (float) rect.getWidth(), (float) rect.getHeight());
          }
          labelRect[j] = rect;
          if (isSelected(j))
          {
            g.setColor(Color.BLACK);
          }
          else
          {
            g.setColor(Color.darkGray);
          }
          // During the intro, labels appear only for slices the sweep has reached.
          if (j <= currentShake)
          {
            g.drawString(labels[j], (float) rect.getX(), (float) rect.getY() + g.getFontMetrics().getHeight());
            drawLine(g, j, (float) rect.getX(), (float) rect.getY() + g.getFontMetrics().getHeight() / 2.0f, area.width, radius, area.height);
          }
        }
      }
    }
    // Slices from here until the mid-angle passes π lie in the upper left quadrant.
    int lowerLeftFirstIndex = upperLeftFirstIndex;
    for (lowerLeftFirstIndex = upperLeftFirstIndex; lowerLeftFirstIndex < pieAngle.length; lowerLeftFirstIndex++)
    {
      if (pieAngle[lowerLeftFirstIndex] > (float) Math.PI)
      {
        break;
      }
    }
    if (lowerLeftFirstIndex != upperLeftFirstIndex)
    {
      adjustFont(lowerLeftFirstIndex - upperLeftFirstIndex + 1, area, g);
      // Placed from the slice nearest nine o'clock upward, so each overlap stacks the label above
      // the one placed before it.
      for (int j = lowerLeftFirstIndex - 1; j >= upperLeftFirstIndex; j--)
      {

        if (values[j] != 0)
        {
          Rectangle2D rect = getMySpot(g, j, radius, area);
          int collide = collides(rect);
          if (collide != -1)
          {

            if (labelRect[j + 1] == null)
            {
              continue;
            }
            rect = new Rectangle2D.Float((float) rect.getX(), (float) labelRect[j + 1].getY() - (float) labelRect[j + 1].getHeight() - 2.0f, (float) rect.getWidth(), (float) rect.getHeight());
          }
          labelRect[j] = rect;
          if (isSelected(j))
          {
            g.setColor(Color.BLACK);
          }
          else
          {
            g.setColor(Color.darkGray);
          }
          if (j <= currentShake)
          {
            g.drawString(labels[j], (float) rect.getX(), (float) rect.getY() + g.getFontMetrics().getHeight());
            // Left-column labels pass their right edge as the leader anchor.
            drawLine(g, j, (float) (rect.getX() + rect.getWidth()), (float) rect.getY() + g.getFontMetrics().getHeight() / 2.0f, area.width, radius, area.height);
          }
        }
      }
    }
    // Slices from here until the mid-angle passes 3π/2 lie in the lower left quadrant; they are
    // placed downward and stack below their predecessor.
    int lowerRightFirstIndex = lowerLeftFirstIndex;
    for (lowerRightFirstIndex = lowerLeftFirstIndex; lowerRightFirstIndex < pieAngle.length; lowerRightFirstIndex++)
    {
      if (pieAngle[lowerRightFirstIndex] > (float) (3.0 * Math.PI / 2.0))
      {
        break;
      }
    }
    if (lowerRightFirstIndex != lowerLeftFirstIndex)
    {
      adjustFont(lowerRightFirstIndex - lowerLeftFirstIndex + 1, area, g);
      for (int i = lowerLeftFirstIndex; i < lowerRightFirstIndex; i++)
      {
        if (values[i] != 0)
        {
          Rectangle2D rect = getMySpot(g, i, radius, area);
          int collide = collides(rect);
          if (collide != -1)
          {
            if (labelRect[i - 1] == null)
            {
              continue;
            }
            rect = new Rectangle2D.Float((float) rect.getX(), (float) (labelRect[i - 1].getY() + labelRect[i - 1].getHeight() + 2), (float) rect.getWidth(), (float) rect.getHeight());
          }
          labelRect[i] = rect;
          if (isSelected(i))
          {
            g.setColor(Color.BLACK);
          }
          else
          {
            g.setColor(Color.darkGray);

          }
          if (i <= currentShake)
          {
            g.drawString(labels[i], (float) rect.getX(), (float) rect.getY() + g.getFontMetrics().getHeight());
            drawLine(g, i, (float) (rect.getX() + rect.getWidth()), (float) rect.getY() + g.getFontMetrics().getHeight() / 2.0f, area.width, radius, area.height);
          }
        }
      }
    }
    // The remaining slices form the lower right quadrant and are placed from the last slice,
    // nearest three o'clock, downward.
    adjustFont(labelRect.length - lowerRightFirstIndex + 1, area, g);
    for (int i = labelRect.length - 1; i >= lowerRightFirstIndex; i--)
    {
      if (values[i] != 0)
      {
        Rectangle2D rect = getMySpot(g, i, radius, area);
        int collide = collides(rect);
        if (collide != -1)
        {
          // The last slice has no successor to stack under, so an overlapping label there is
          // skipped.
          if (!(i + 1 < labelRect.length) || (labelRect[i + 1] == null))
          {
            continue;
          }
          rect = new Rectangle2D.Float((float) rect.getX(), (float) (labelRect[i + 1].getY() + labelRect[i + 1].getHeight() + 2), (float) rect.getWidth(), (float) rect.getHeight());
        }
        labelRect[i] = rect;
        if (isSelected(i))
        {
          g.setColor(Color.BLACK);
        }
        else
        {
          g.setColor(Color.darkGray);
        }
        if (i <= currentShake)
        {
          g.drawString(labels[i], (float) rect.getX(), (float) rect.getY() + g.getFontMetrics().getHeight());
          drawLine(g, i, (float) (rect.getX()), (float) rect.getY() + g.getFontMetrics().getHeight() / 2.0f, area.width, radius, area.height);
        }
      }
    }
  }

  /**
   * Demo data: 50 slices with values 51 down to 2, total (51 + 2) × 50 / 2 = 1325, labels and
   * tooltips "0" to "49", unit "ms".
   */
  public Pie()
  {
    int count = 50;
    float[] values = new float[count];
    String[] labels = new String[count];
    String[] toolTips = new String[count];
    int total = 0;
    for (int i = 0; i < count; i++)
    {
      values[i] = count + 1 - i;
      total += values[i];
      labels[i] = i + "";
      toolTips[i] = i + "";
    }
    createPie(null, values, labels, total, toolTips, 0, "ms", "", null);

  }

  /**
   * Converts long counts to floats for createPie; above 2^24, float rounding can change the value
   * a slice shows.
   */
  public Pie(long classCount[], String names[], float total, String[] toolTip, String unitSingle, String unitPlural, Command command)
  {
    float[] classCountF = new float[classCount.length];
    for (int i = 0; i < classCount.length; i++)
    {
      classCountF[i] = classCount[i];
    }
    createPie(null, classCountF, names, total, toolTip, 0, unitSingle, unitPlural, command);
  }

  public Pie(long values[], String[] labels, long total, String[] toolTip, Color[] cTable)
  {
    float[] classCountF = new float[values.length];
    for (int i = 0; i < values.length; i++)
    {
      classCountF[i] = values[i];
    }
    // The command field has not been assigned yet when this runs, so no command is attached until
    // setCommand is called.
    createPie(cTable, classCountF, labels, total, toolTip, 0, "", "", command);

  }

  /**
   * Opens a 500×500 demo window on the event thread with 50 slices and a command that prints each
   * pressed index.
   */
  public static void main(String[] arg)
  {
    SwingUtilities.invokeLater(new Runnable()
    {
      @Override
      public void run()
      {
        createPie();
      }

      private void createPie()
      {
        int count = 50;
        float[] values = new float[count];
        String[] labels = new String[count];
        String[] toolTips = new String[count];
        int total = 0;
        for (int i = 0; i < count; i++)
        {
          values[i] = count + 1 - i;
          total += values[i];
          labels[i] = i + "";
          toolTips[i] = i + "";
        }
        JFrame frame = new JFrame("PieTest");
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        Command command = new Command()
        {
          @Override
          public void execute(Object data)
          {
            System.out.println("executing command : " + data);
          }
        };
        Pie pie = new Pie(values, labels, total, toolTips, 0, "ms", command);
        frame.getContentPane().add(pie, BorderLayout.CENTER);
        frame.setSize(500, 500);
        frame.setVisible(true);
      }
    });
  }

  /**
   * Replaces the command that mousePressed calls with the pressed slice index, or -1 after a
   * Ctrl-press deselect.
   */
  public void setCommand(Command command)
  {
    this.command = command;
  }

  @Override
  public void keyTyped(KeyEvent e)
  {
  }

  @Override
  public void keyPressed(KeyEvent e)
  {
    // Ctrl state is tracked here so mousePressed can treat Ctrl plus a press on the selected slice
    // as a deselect.
    if (e.getKeyCode() == KeyEvent.VK_CONTROL)
    {
      control = true;
    }
  }

  @Override
  public void keyReleased(KeyEvent e)
  {
    if (e.getKeyCode() == KeyEvent.VK_CONTROL)
    {
      control = false;
    }
  }
}

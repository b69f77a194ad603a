/*
 * Shows the error entries of a trace in an internal frame split in two. A table on top lists the
 * entries whose timestamps fall within the start and end dates. A text pane below shows the file
 * text around whichever row is selected. The components are built lazily by getter methods, and
 * initialize starts the chain by asking for the split pane, which pulls in the table scroll pane,
 * the table and its model. Selecting a row hands that entry's file, byte position and thread ID to
 * putLines, which reads nearby lines through a BufferedRandomAccessFile and inserts them as styled
 * text. The trace and ta fields must be set before initialize runs, because the model is built
 * from trace.error and putLines reads settings from ta.cfg.
 */
package com.ibm.jinwoo.trace.plugin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.Date;

import javax.swing.ImageIcon;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextPane;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

public class ErrorFrame extends javax.swing.JInternalFrame {
  /**
   * Bounds of the time window; the table keeps only entries whose parsed timestamps lie between
   * them, both ends included.
   */
  public Date startDate = null;
  public Date endDate = null;
  private JSplitPane ivjGapSplitPane = null;
  private JScrollPane ivjJScrollPane1 = null;
  private JScrollPane ivjTraceScrollPane = null;
  /**
   * Supplies the entry vector (trace.error) that the table model filters.
   */
  public Trace trace = null;
  /**
   * Supplies the context line count and same-thread flag from cfg, and the handler called when
   * reading a file fails.
   */
  public PluginAnalyzer ta = null;
  /**
   * Shared by all instances; used only to format the position in read-failure messages.
   */
  static java.text.NumberFormat numberFormatter = java.text.NumberFormat
      .getNumberInstance();
  private JTable ivjStatsTable = null;

  /**
   * ErrorFrame constructor.
   */
  public ErrorFrame() {
    super();
    initialize();
  }
  /**
   * ErrorFrame constructor.
   * 
   * @param title
   *          java.lang.String
   */
  public ErrorFrame(String title) {
    // Does not call initialize, so this class builds and installs none of its components; the same
    // holds for the other title-and-flag constructors.
    super(title);
  }
  /**
   * ErrorFrame constructor.
   * 
   * @param title
   *          java.lang.String
   */
  public ErrorFrame(String title, Trace trace) {
    super(title);
    this.trace = trace;
    initialize();
  }

  public ErrorFrame(String title, Trace trace, PluginAnalyzer ta, Date start,
      Date end) {
    // start and end must be non-null, since their toString values go into the title before any
    // field is set.
    super(title + " [Start " + start.toString() + "] [Stop " + end.toString()
        + "]");
    this.trace = trace;
    this.ta = ta;
    startDate = start;
    endDate = end;
    // Runs last so that trace, ta and the dates are already in place when getStatsTable builds the
    // model.
    initialize();
  }
  /**
   * ErrorFrame constructor.
   * 
   * @param title
   *          java.lang.String
   */
  public ErrorFrame(String title, boolean resizable) {
    super(title, resizable);
  }
  /**
   * ErrorFrame constructor.
   * 
   * @param title
   *          java.lang.String
   */
  public ErrorFrame(String title, boolean resizable, boolean closable) {
    super(title, resizable, closable);
  }
  /**
   * ErrorFrame constructor.
   * 
   * @param title
   *          java.lang.String
   */
  public ErrorFrame(String title, boolean resizable, boolean closable,
      boolean maximizable) {
    super(title, resizable, closable, maximizable);
  }
  /**
   * ErrorFrame constructor.
   * 
   * @param title
   *          java.lang.String
   */
  public ErrorFrame(String title, boolean resizable, boolean closable,
      boolean maximizable, boolean iconifiable) {
    super(title, resizable, closable, maximizable, iconifiable);
  }
  /**
   * ErrorFrame constructor.
   */
  public ErrorFrame(JTable statsTable) {
    super();
    // A table passed in here makes getStatsTable skip its own setup, so this class attaches no
    // model or selection listener to it.
    ivjStatsTable = statsTable;
    initialize();
  }
  /**
   * Return the GapSplitPane property value.
   * 
   * @return JSplitPane
   */
  private JSplitPane getGapSplitPane() {
    if (ivjGapSplitPane == null) {
      try {
        // The field is assigned before the recursive getGapSplitPane calls below, so those calls
        // return this pane instead of building another.
        ivjGapSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
        ivjGapSplitPane.setName("GapSplitPane");
        ivjGapSplitPane.setDividerSize(8);
        ivjGapSplitPane.setDividerLocation(300);
        ivjGapSplitPane.setOneTouchExpandable(true);
        getGapSplitPane().add(getJScrollPane1(), "top");
        getGapSplitPane().add(getTraceScrollPane(), "bottom");
      } catch (Throwable e) {
        handleException(e);
      }
    }
    return ivjGapSplitPane;
  }
  /**
   * Return the JScrollPane1 property value.
   * 
   * @return JScrollPane
   */
  private JScrollPane getJScrollPane1() {
    if (ivjJScrollPane1 == null) {
      try {
        ivjJScrollPane1 = new JScrollPane();
        ivjJScrollPane1.setName("JScrollPane1");
        ivjJScrollPane1
            .setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        ivjJScrollPane1
            .setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
        // getStatsTable calls back into this getter to set the header; that returns the pane just
        // assigned, because the field is already set.
        getJScrollPane1().setViewportView(getStatsTable());
      } catch (Throwable e) {
        handleException(e);
      }
    }
    return ivjJScrollPane1;
  }
  /**
   * Returns the lines around the given row as HTML, with the row in bold.
   */
  private String getLines(File file, long row, long field) {
    long i = 0;
    String line = null;
    String out = "<html>";
    try {
      BufferedReader br = new BufferedReader(new InputStreamReader(
          new FileInputStream(file)));
      while (i <= row + field) {
        line = br.readLine();
        i++;
        if (i >= row - field) {
          if (i == row) {
            out += "<B>" + line + "</B>" + "<BR>";
          } else {
            out += line + "<BR>";
          }
        }
      }
    } catch (Exception e) {
      System.out.println("Exception while reading line "
          + numberFormatter.format(row) + " : " + line + " in "
          + file.getName());
      ta.handleException(e);
    }
    out += "</html>";
    return out;
  }
  /**
   * Return the StatsTable property value.
   * 
   * @return JTable
   */
  public JTable getStatsTable() {
    if (ivjStatsTable == null) {
      try {
        ivjStatsTable = new JTable();
        ivjStatsTable.setName("StatsTable");
        getJScrollPane1().setColumnHeaderView(ivjStatsTable.getTableHeader());
        getJScrollPane1().getViewport().setBackingStoreEnabled(true);
        ivjStatsTable.setBounds(0, 0, 200, 200);
        // Needs trace to be non-null and the dates set; the model keeps its own vector holding
        // only the entries inside the date range.
        ErrorTableModel gtm = new ErrorTableModel(trace.error, startDate,
            endDate);
        ivjStatsTable.setModel(gtm);
        // Columns 1 and 2 hold the line number and file name; capping their width leaves most of
        // the room for the entry text in column 0.
        ivjStatsTable.getColumnModel().getColumn(2).setMaxWidth(300);
        ivjStatsTable.getColumnModel().getColumn(2).setPreferredWidth(100);
        ivjStatsTable.getColumnModel().getColumn(1).setMaxWidth(300);
        ivjStatsTable.getColumnModel().getColumn(1).setPreferredWidth(100);
        ivjStatsTable.setCellSelectionEnabled(true);
        ivjStatsTable.getSelectionModel().addListSelectionListener(
          new javax.swing.event.ListSelectionListener() {
            public void valueChanged(javax.swing.event.ListSelectionEvent e) {
              // Ignores intermediate events while the selection is still changing, so the file is
              // read once per finished selection.
              if (e.getValueIsAdjusting())
                return;
              ListSelectionModel lsm = (ListSelectionModel) e.getSource();
              if (lsm.isSelectionEmpty()) {
              } else {
                // Only the lowest selected row is shown; its index maps straight into
                // gtm.methodVector since the table sets no sorter of its own.
                int minIndex = lsm.getMinSelectionIndex();
                File file = null;
                long filePointer = -1;
                String threadID = null;
                // rows index the date-filtered entries of the table model
                threadID = ((StatsData) gtm.methodVector
                    .get(minIndex)).threadID;
                filePointer = ((StatsData) gtm.methodVector
                    .get(minIndex)).filePointer;
                file = ((StatsData) gtm.methodVector
                    .get(minIndex)).file;
                // ta.cfg.lines sets how many lines follow the selected one and is also passed on
                // for the lines before it.
                putLines(file, filePointer, ta.cfg.lines, threadID);
                // Moving the caret to the midpoint of the text scrolls the pane toward the bold
                // line, which sits between the preceding and following context.
                getTraceJTextPane().setCaretPosition(
                    getTraceJTextPane().getText().length() / 2);
              }
            }
          });
      } catch (Throwable e) {
        handleException(e);
      }
    }
    return ivjStatsTable;
  }
  /**
   * Return the TraceJTextPane property value.
   * 
   * @return JTextPane
   */
  private JTextPane ivjTraceJTextPane = null;

  private JTextPane
      getTraceJTextPane() {
    if (ivjTraceJTextPane == null) {
      try {
        ivjTraceJTextPane = new JTextPane();
        ivjTraceJTextPane.setName("TraceJTextPane");
        // A styled document lets putLines insert plain and bold runs of text.
        ivjTraceJTextPane.setDocument(new DefaultStyledDocument());
        ivjTraceJTextPane.setText("");
        ivjTraceJTextPane.setBounds(0, 0, 6, 22);
        ivjTraceJTextPane.setEditable(true);
        ivjTraceJTextPane.setContentType("text/plain");
      } catch (Throwable e) {
        handleException(e);
      }
    }
    return ivjTraceJTextPane;
  }
  /**
   * Return the TraceScrollPane property value.
   * 
   * @return JScrollPane
   */
  private JScrollPane getTraceScrollPane() {
    if (ivjTraceScrollPane == null) {
      try {
        ivjTraceScrollPane = new JScrollPane();
        ivjTraceScrollPane.setName("TraceScrollPane");
        getTraceScrollPane().setViewportView(getTraceJTextPane());
      } catch (Throwable e) {
        handleException(e);
      }
    }
    return ivjTraceScrollPane;
  }
  /**
   * Called whenever the part throws an exception.
   * 
   * @param exception
   *          java.lang.Throwable
   */
  private void handleException(Throwable e) {
  }
  /**
   * Initializes the frame.
   */
  private void initialize() {
    try {
      setName("StatsFrame");
      setIconifiable(true);
      setClosable(true);
      // The icon is looked up at the root of the classpath.
      javax.swing.ImageIcon icon = new ImageIcon(getClass().getResource(
          "/error.gif"));
      setFrameIcon(icon);
      icon = null;
      setSize(633, 504);
      setMaximizable(true);
      setResizable(true);
      // Asking for the split pane builds the whole component tree through the lazy getters.
      setContentPane(getGapSplitPane());
    } catch (Throwable e) {
      handleException(e);
    }
    ;
  }
  /**
   * Starts the application.
   * 
   * @param args
   *          an array of command-line arguments
   */
  public static void main(java.lang.String[] args) {
    // Test launcher; it shows this class.
    try {
      javax.swing.JFrame frame = new javax.swing.JFrame();
      ErrorFrame aGapFrame;
      aGapFrame = new ErrorFrame();
      // The internal frame serves directly as the window's content pane when run on its own.
      frame.setContentPane(aGapFrame);
      frame.setSize(aGapFrame.getSize());
      frame.addWindowListener(new java.awt.event.WindowAdapter() {
        public void windowClosing(java.awt.event.WindowEvent e) {
          System.exit(0);
        }
      });
      frame.show();
      // Once shown, the window's border insets are known, so the window grows by them and its
      // content keeps the frame's 633 by 504 size.
      java.awt.Insets insets = frame.getInsets();
      frame.setSize(frame.getWidth() + insets.left + insets.right, frame
          .getHeight()
          + insets.top + insets.bottom);
      frame.setVisible(true);
    } catch (Throwable exception) {
      System.err
          .println("Exception occurred in main() of javax.swing.JInternalFrame");
      exception.printStackTrace(System.out);
    }
  }
  /**
   * Shows the lines around the given file position in the trace pane,
   * with the line at that position in bold.
   */
  private String putLines(File file, long row, long field, String name) {
    // Handed to readPreviousLinesBuffered together with the same-thread setting.
    String tname = "] " + name;
    // Index 0 is plain 12-point SansSerif; index 1 copies it and adds bold, and is used only for
    // the selected line.
    SimpleAttributeSet[] attributes = new SimpleAttributeSet[2];
    attributes[0] = new SimpleAttributeSet();
    StyleConstants.setFontFamily(attributes[0], "SansSerif");
    StyleConstants.setFontSize(attributes[0], 12);
    attributes[1] = new SimpleAttributeSet(attributes[0]);
    StyleConstants.setBold(attributes[1], true);
    String crlf = "\n";
    long i = 0;
    // Clears the pane so that each selection replaces the previous context.
    getTraceJTextPane().setText("");
    StyledDocument doc = getTraceJTextPane().getStyledDocument();
    String line = null;
    String out = "<html>";
    BufferedRandomAccessFile br = null;
    try {
      br = new BufferedRandomAccessFile(file, "r");
      // Seek to the beginning of the row
      for (long isp = row - 1; isp >= 0; isp--) {
        br.seek(isp);
        int ch = br.read();
        if (ch == '\n') {
          row = isp + 1;
          break;
        }
      }
      // The lines before the selected one come first, in the plain style; field and the
      // same-thread flag decide what that call returns.
      doc.insertString(doc.getLength(), br.readPreviousLinesBuffered(row, field, tname, ta.cfg.sameThread), attributes[0]);
      br.seek(row);
      // Reads up to field+1 lines from the line start and stops early at end of file; with field 3
      // that is the selected line in bold and three plain lines after it.
      while (i <= field) {
        line = br.readLine();
        if (line == null)
          break;
        i++;
        if (line != null) {
          if (i == 1) {
            doc.insertString(doc.getLength(), line + crlf, attributes[1]);
          } else {
            doc.insertString(doc.getLength(), line + crlf, attributes[0]);
          }
        }
      }
    } catch (Exception e) {
      // The message shows the adjusted row, and the exception goes to the analyzer's handler; any
      // text inserted so far stays in the pane.
      System.out.println("Exception while reading line "
          + numberFormatter.format(row) + " : " + line + " in "
          + file.getName());
      ta.handleException(e);
    } finally {
      // Closes the file whether or not reading failed; errors from close are ignored.
      if (br != null) {
        try {
          br.close();
        } catch (Exception ex) {
        }
      }
    }
    // The returned string is only the empty html wrapper; the visible result is what was inserted
    // into the document.
    out += "</html>";
    return out;
  }
}

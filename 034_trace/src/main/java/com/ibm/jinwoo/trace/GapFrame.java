/*
 * Shows trace gaps in a two-pane internal frame: a table of gaps on top and, below it, the trace
 * text around whichever gap position is selected. The components are built lazily by their
 * getters, and initialize pulls them all in through getGapSplitPane. The table model is built from
 * trace.gapVector, so trace must be set before the table is first built. Selecting a row makes the
 * listener pick a gap entry and one of its two file positions, and putLines reads the lines around
 * that byte offset into the styled text pane, with the gap line in bold.
 */
package com.ibm.jinwoo.trace;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.text.NumberFormat;

import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

public class GapFrame extends JInternalFrame {
	private JSplitPane ivjGapSplitPane = null;
  private JTable ivjGapTable = null;
  private JScrollPane ivjJScrollPane1 = null;
  private JScrollPane ivjTraceScrollPane = null;
  /**
   * Source of gapVector for the table and the listener. The analyzer ta is optional: when it is
   * null, a default context size is used and errors are only printed.
   */
  public Trace trace = null;
  public TraceAnalyzer ta = null;
  /**
   * Shared formatter that prints line numbers in error messages with locale grouping.
   */
  static NumberFormat numberFormatter = NumberFormat.getNumberInstance();
  private JTextPane ivjTraceJTextPane = null;

/**
 * Constructor
 */
public GapFrame() {
	super();
	initialize();
}
/**
 * Constructor
 */
public GapFrame(String title) {
	super(title);
}
/*
 * Constructor with parameter
 */
public GapFrame(String title, Trace t) {
  super(title);
  trace = t;
  initialize();
}
/**
 * Constructor with parameter
 */
public GapFrame(String title, Trace t, TraceAnalyzer ta) {
	super(title);
  trace = t;
  this.ta = ta;
  initialize();
}
/**
 * Constructor
 */
public GapFrame(String title, boolean resizable) {
	super(title, resizable);
}
/**
 * Constructor
 */
public GapFrame(String title, boolean resizable, boolean closable) {
	super(title, resizable, closable);
}
/**
 * Constructor
 */
public GapFrame(String title, boolean resizable, boolean closable, boolean maximizable) {
	super(title, resizable, closable, maximizable);
}
/**
 * Constructor
 */
public GapFrame(String title, boolean resizable, boolean closable, boolean maximizable, boolean iconifiable) {
	super(title, resizable, closable, maximizable, iconifiable);
}
/*
 * Constructor with a parameter
 */
  public GapFrame(JTable jt) {
    // Because the table field is already set, getGapTable returns this table as it is, without
    // building a model or a selection listener.
    ivjGapTable = jt;
    initialize();
  }
  /**
   * Return the GapSplitPane property value.
   * @return javax.swing.JSplitPane
   */
  private JSplitPane getGapSplitPane() {
    if (ivjGapSplitPane == null) {
      try {
        // Stacks the gap table above the trace text, with the divider 300 pixels from the top.
        ivjGapSplitPane = new javax.swing.JSplitPane(JSplitPane.VERTICAL_SPLIT);
        ivjGapSplitPane.setName("GapSplitPane");
        ivjGapSplitPane.setDividerSize(8);
        ivjGapSplitPane.setDividerLocation(300);
        ivjGapSplitPane.setOneTouchExpandable(true);
        // The recursive getter call is safe because the field was assigned at the start of this
        // block, so the call returns the pane being built.
        getGapSplitPane().add(getJScrollPane1(), "top");
        getGapSplitPane().add(getTraceScrollPane(), "bottom");
      } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjGapSplitPane;
  }
  /**
   * Return the Gap JTable property value.
   * @return javax.swing.JTable
   */
  public JTable getGapTable() {
    if (ivjGapTable == null) {
      try {
        ivjGapTable = new javax.swing.JTable();
        ivjGapTable.setName("GapTable");
        // getJScrollPane1 and getGapTable call each other. This terminates only because each one
        // assigns its field before making the cross call.
        getJScrollPane1().setColumnHeaderView(ivjGapTable.getTableHeader());
        getJScrollPane1().getViewport().setBackingStoreEnabled(true);
        ivjGapTable.setBounds(0, 0, 200, 200);
        // The model and the column setup below assume trace is non-null and that the model has at
        // least four columns. Columns 0, 2 and 3 are capped at 300 pixels, which leaves column 1
        // to take up the extra width.
        GapTableModel gm = new GapTableModel(trace.gapVector);
        ivjGapTable.setModel(gm);
        ivjGapTable.getColumnModel().getColumn(0).setMaxWidth(300);
        ivjGapTable.getColumnModel().getColumn(0).setPreferredWidth(100);
        ivjGapTable.getColumnModel().getColumn(2).setMaxWidth(300);
        ivjGapTable.getColumnModel().getColumn(2).setPreferredWidth(100);
        ivjGapTable.getColumnModel().getColumn(3).setMaxWidth(300);
        ivjGapTable.getColumnModel().getColumn(3).setPreferredWidth(100);
        ivjGapTable.setCellSelectionEnabled(true);
        ListSelectionModel rowSM = ivjGapTable.getSelectionModel();
        rowSM.addListSelectionListener(new ListSelectionListener() {
          public void valueChanged(ListSelectionEvent e) {
            // Skips the intermediate events fired during a mouse drag, so the file is read once
            // per final selection.
            if (e.getValueIsAdjusting())
              return;
            ListSelectionModel lsm =
              (ListSelectionModel)e.getSource();
            if (lsm.isSelectionEmpty()) {
              return;
            }
            else {
              // With cell selection enabled, several rows may be selected; only the topmost one is
              // used.
              int selectedRow = lsm.getMinSelectionIndex();
              long lineNumber = -1;
              String ID = ((GapData)trace.gapVector.get((int)(selectedRow/2))).threadID;
              File file = null;
              // Each gap takes two table rows. An even row shows the first position and an odd row
              // the second, e.g. row 5 gives gap 2 with filePointer2 and file2. The context size
              // comes from ta.lines, or from a fresh Configuration when there is no analyzer.
              if (selectedRow % 2 == 0) {
                lineNumber = ((GapData)trace.gapVector.get((int)(selectedRow/2))).filePointer1;
                file = ((GapData)trace.gapVector.get((int)(selectedRow/2))).file1;
              } else {
                lineNumber = ((GapData)trace.gapVector.get((int)(selectedRow/2))).filePointer2;
                file = ((GapData)trace.gapVector.get((int)(selectedRow/2))).file2;
              }
              /* This will put lines for one event only. */
              putLines(file,lineNumber, ta == null ? new Configuration().lines : ta.lines, ID);
              // Moves the caret to the middle of the text, so the view scrolls to roughly where
              // the bold gap line sits between the earlier and later lines.
              getTraceJTextPane().setCaretPosition(getTraceJTextPane().getText().length()/2);
            }
          }
        });
      } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjGapTable;
  }
  /**
   * Return the JScrollPane1 property value.
   * @return javax.swing.JScrollPane
   */
  private JScrollPane getJScrollPane1() {
    if (ivjJScrollPane1 == null) {
      try {
        ivjJScrollPane1 = new javax.swing.JScrollPane();
        ivjJScrollPane1.setName("JScrollPane1");
        ivjJScrollPane1.setVerticalScrollBarPolicy(
          JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        ivjJScrollPane1.setHorizontalScrollBarPolicy(
          JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        getJScrollPane1().setViewportView(getGapTable());
      } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjJScrollPane1;
  }
  /**
   * This method has a role to collect lines of this key based on a line
   * number for a particular file.
   */
  private String getLines(File file, long lineNumber, long size) {
    // Initialize
    long counter = 0;
    String line = null;
    String resultSet = "<html>";
    try {
      BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
      while (counter <= lineNumber+size) {
        line = in.readLine();
        counter++;
        if (counter >= lineNumber-size) {
          if (counter == lineNumber) 
            resultSet += "<B>" + line + "</B><BR>";
          else
            resultSet += line + "<BR>";
        }
      }
    } catch (Exception e) {
      System.out.println("Exception while reading line "+numberFormatter.format(lineNumber)+" : "+line+" in "+file.getName());
      ta.handleException(e);
    }
    return resultSet+"</html>";
  }
  /**
   * Return the TraceJTextPane property value.
   * @return javax.swing.JTextPane
   */
  private JTextPane getTraceJTextPane() {
    if (ivjTraceJTextPane == null) {
      try {
        ivjTraceJTextPane = new javax.swing.JTextPane();
        ivjTraceJTextPane.setName("TraceJTextPane");
        ivjTraceJTextPane.setDocument(new DefaultStyledDocument());
        ivjTraceJTextPane.setText("");
        ivjTraceJTextPane.setBounds(0, 0, 6, 22);
        ivjTraceJTextPane.setEditable(true);
        ivjTraceJTextPane.setContentType("text/plain");
      } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjTraceJTextPane;
  }
  /**
   * Return the TraceScrollPane property value.
   * @return javax.swing.JScrollPane
   */
  private JScrollPane getTraceScrollPane() {
    if (ivjTraceScrollPane == null) {
      try {
        ivjTraceScrollPane = new javax.swing.JScrollPane();
        ivjTraceScrollPane.setName("TraceScrollPane");
        // As with the other getters, the field is assigned before this self-call, so no second
        // pane is created.
        getTraceScrollPane().setViewportView(getTraceJTextPane());
      } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjTraceScrollPane;
  }
  /**
   * Handle the exception during the execution; exceptions are ignored.
   */
  private void handleException(java.lang.Throwable exception) {
  }
  /**
   * Initialize internal jframe
   */
  private void initialize() {
    try {
      setName("GapFrame");
      setTitle("Trace Gap Analysis");
      setIconifiable(true);
      setClosable(true);
      setSize(633, 504);
      setMaximizable(true);
      setResizable(true);
      // Building the split pane also builds both scroll panes, the table and the text pane.
      setContentPane(getGapSplitPane());
    } catch (java.lang.Throwable ivjExc) {
      handleException(ivjExc);
    }
  }
  /**
   * Main method for testing internal frame
   * @param args java.lang.String[]
   */
  public static void main(String[] args) {
    try {
      JFrame frame = new JFrame();
      GapFrame aGapFrame;
      aGapFrame = new GapFrame();
      frame.setContentPane(aGapFrame);
      frame.setSize(aGapFrame.getSize());
      frame.addWindowListener(new java.awt.event.WindowAdapter() {
        public void windowClosing(java.awt.event.WindowEvent e) {
          System.exit(0);
        };
      });
      frame.show();
      java.awt.Insets insets = frame.getInsets();
      // Grows the window by its border insets so that the content area keeps the internal frame's
      // full size.
      frame.setSize(frame.getWidth() + insets.left + insets.right, frame.getHeight() + insets.top + insets.bottom);
      frame.setVisible(true);
    } catch (Throwable exception) {
      System.err.println("Exception occurred in main() of javax.swing.JInternalFrame");
      exception.printStackTrace(System.out);
    }
  }
  /**
   * This method has a role to collect lines of this key based on a line
   * number for a particular file. - Use BufferedRandomAccessFile
   */
  private String putLines(File file, long lineNumber, long size, String ID) {
    // The thread ID is matched as "] " followed by the ID, both in the previous-lines read and in
    // the same-thread filter below.
    ID = "] " + ID;
    SimpleAttributeSet[] attrs = new SimpleAttributeSet[2];
    attrs[0] = new SimpleAttributeSet();
    StyleConstants.setFontFamily(attrs[0], "SansSerif");
    StyleConstants.setFontSize(attrs[0], 12);
    attrs[1] = new SimpleAttributeSet(attrs[0]);
    // Bold
    StyleConstants.setBold(attrs[1], true);
    
    String newline = "\n";
    // Clears the previous selection's text before new lines are inserted.
    getTraceJTextPane().setText("");
    StyledDocument doc = getTraceJTextPane().getStyledDocument();
    // Initialize
    long counter = 0;
    String line = null;
    String resultSet = "<html>";
    BufferedRandomAccessFile in = null;
    try {
      in = new BufferedRandomAccessFile(file,"r");
      // lineNumber is a byte offset here, not a line count. The loop scans back byte by byte to
      // the nearest '\n' and moves the offset just past it. For example, an offset of 105 with
      // '\n' at byte 99 becomes 100, the start of that line.
      long pointer = lineNumber;
      // Move back to the start of the line containing the pointer
      while (--pointer >= 0) {
        // Text from readPreviousLinesBuffered is inserted next in plain style, ahead of the lines
        // read forward from the line start.
        in.seek(pointer);
        if (in.read() == '\n') {
          lineNumber = pointer + 1;
          break;
        }
      }
      // Read previous lines
      doc.insertString(doc.getLength(),in.readPreviousLinesBuffered(lineNumber,size,ID, ta != null && ta.sameThread),attrs[0]);
      // Reuse the pointer
      in.seek(lineNumber);
      // Counts up to size+1 lines, and the first counted line, the gap line itself, is bold. With
      // size 3, four lines are shown. In same-thread mode, lines without "] "+ID are skipped and
      // not counted; at end of file the loop stops early.
      while (counter <= size) {
        line = in.readLine();
        if (line == null) break;
        if (ta != null && ta.sameThread && line.indexOf(ID) < 0) continue;
        counter++;
        if(line != null) {
          if (counter == 1)
            doc.insertString(doc.getLength(),line + newline,attrs[1]);
          else
            doc.insertString(doc.getLength(),line + newline,attrs[0]);
        }
      }
    } catch (Exception e) {
      // On failure, the lines inserted so far stay in the pane; the analyzer's handler is called
      // only when one is attached.
      System.out.println("Exception while reading line "+numberFormatter.format(lineNumber)+" : "+line+" in "+file.getName());
      if (ta != null) ta.handleException(e);
    } finally {
      // Closes the file on every path, ignoring any error from closing.
      if (in != null) {
        try {
          in.close();
        } catch (Exception e) {
        }
      }
    }
    return resultSet+"</html>";
  }
}

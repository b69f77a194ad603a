/*
 * Shows trace statistics in an internal frame split vertically: a table on top and a text pane
 * below. The table's StatsTableModel is built from trace.stats and filtered by serverList and the
 * start and end dates. Selecting a table cell reads that row's StatsData and fills the pane with
 * the trace text around its file offset, with the selected line in bold. Getter methods create the
 * components on first use and cache them in fields. initialize builds them all through
 * getGapSplitPane, so trace, serverList and the dates must be set before it runs.
 */
package com.ibm.jinwoo.trace.plugin;

import java.awt.Insets;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.text.NumberFormat;
import java.util.Date;

import javax.swing.ImageIcon;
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

public class StatsFrame extends JInternalFrame {
  /**
   * Passed, with endDate and serverList, to StatsTableModel when the table is first built.
   */
  public Date startDate = null;
  public Date endDate = null;
  /**
   * Table model; the selection listener reads the selected row's StatsData from its methodVector.
   */
  public StatsTableModel gm = null;
  String serverList = null;

  private JSplitPane ivjGapSplitPane = null;
	
  private JScrollPane ivjJScrollPane1 = null;
	
  private JScrollPane ivjTraceScrollPane = null;
	
  public Trace trace = null;
  /**
   * Supplies the configuration (cfg.lines, cfg.sameThread) and the error handling used when trace
   * text is shown.
   */
  public PluginAnalyzer ta = null;
  /**
   * Shared formatter for line numbers in error output.
   */
  static NumberFormat numberFormatter = NumberFormat.getNumberInstance(); 

  private JTextPane ivjTraceJTextPane = null;

  private JTable ivjStatsTable = null;

public StatsFrame() {
  super();
  initialize();
}

/**
 * Does not call initialize, so no content pane, table or icon is set up; the same holds for the
 * title-and-flag constructors below.
 */
public StatsFrame(String title) {
  super(title);
}

public StatsFrame(String title, Trace aTrace) {
  super(title);
  trace = aTrace;
  initialize();
}

public StatsFrame(String title, Trace aTrace, PluginAnalyzer a) {
  super(title);
  trace = aTrace;
  ta = a;
  initialize();
}

public StatsFrame(String title, Trace aTrace, PluginAnalyzer a, String aServerList) {
  super(title);
  trace = aTrace;
  ta = a;
  serverList = aServerList;
  initialize();
}

public StatsFrame(String title, Trace aTrace, PluginAnalyzer a, String aServerList, Date aStartDate, Date aEndDate) {
  super(title);
  trace = aTrace;
  ta = a;
  serverList = aServerList;
  startDate = aStartDate;
  endDate = aEndDate;
  initialize();
}

/**
 * Constructor whose title shows the start and stop dates.
 */
public StatsFrame(String title, Trace aTrace, PluginAnalyzer a, Date aStartDate, Date aEndDate) {
  // Both dates must be non-null, since their toString values go into the title.
  super(title + " [Start " + aStartDate.toString() + "] [Stop " + aEndDate.toString() + "]");
  trace = aTrace;
  ta = a;
  startDate = aStartDate;
  endDate = aEndDate;
  initialize();
}

public StatsFrame(String title, boolean resizable) {
	super(title, resizable);
}

public StatsFrame(String title, boolean resizable, boolean closable) {
	super(title, resizable, closable);
}

public StatsFrame(String title, boolean resizable, boolean closable, boolean maximizable) {
	super(title, resizable, closable, maximizable);
}

public StatsFrame(String title, boolean resizable, boolean closable, boolean maximizable, boolean iconifiable) {
	super(title, resizable, closable, maximizable, iconifiable);
}

/**
 * Uses the given table, so getStatsTable returns it as is: no StatsTableModel is built, gm stays
 * null and no selection listener is attached.
 */
public StatsFrame(JTable aTable) {
	super();
	
	ivjStatsTable = aTable;
	initialize();
}  

  /**
   * Return the GapSplitPane property value.
   * 
   * @return javax.swing.JSplitPane 
   */
  private JSplitPane getGapSplitPane() {
    if (ivjGapSplitPane == null) {
      try {
		
        ivjGapSplitPane = new javax.swing.JSplitPane(JSplitPane.VERTICAL_SPLIT); 
        ivjGapSplitPane.setName("GapSplitPane"); 
        ivjGapSplitPane.setDividerSize(8);
        // The divider starts 300 pixels from the top, giving the table most of the default
        // 504-pixel height.
        ivjGapSplitPane.setDividerLocation(300);
        ivjGapSplitPane.setOneTouchExpandable(true);		
			
        // getGapSplitPane() here returns the field just assigned, since it is no longer null; the
        // table goes on top and the trace text below.
        getGapSplitPane().add(getJScrollPane1(), "top"); 
        getGapSplitPane().add(getTraceScrollPane(), "bottom"); 
      } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjGapSplitPane;
  }
  /**
   * Return the JScrollPane1 property value.
   * 
   * @return javax.swing.JScrollPane 
   */
  private JScrollPane getJScrollPane1() {
    if (ivjJScrollPane1 == null) {
      try {
        ivjJScrollPane1 = new javax.swing.JScrollPane();
        ivjJScrollPane1.setName("JScrollPane1"); 
        ivjJScrollPane1.setVerticalScrollBarPolicy(javax.swing.JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        ivjJScrollPane1.setHorizontalScrollBarPolicy(javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);     

        getJScrollPane1().setViewportView(getStatsTable()); 
      } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjJScrollPane1;
  }
  /**
   * Returns the lines around lineNumber as HTML, with lineNumber in bold.
   */
  private String getLines(File file, long lineNumber, long numOfLines) {
    long lineNo = 0;
    String inputLine = null;
    String html = "<html>";
    
    try {
      BufferedReader input = new BufferedReader(new InputStreamReader(new FileInputStream(file)));

      while (lineNo <= lineNumber + numOfLines) {

        inputLine = input.readLine();
        lineNo++;
        if (lineNo >= lineNumber - numOfLines) {
          if (lineNo == lineNumber) 
            html += "<B>" + inputLine + "</B><BR>";
          else
            html += inputLine + "<BR>";
        }
      }
    } catch (Exception e) {
      // Errors are printed and passed to the analyzer; the HTML gathered so far is still closed
      // and returned.
      System.out.println ("Exception while reading line " + numberFormatter.format(lineNumber) + " : " + inputLine + " in " + file.getName());			
      ta.handleException(e);
    }
    return html + "</html>";
	
  }
  
  /**
   * Return the StatsTable property value.
   * 
   * @return javax.swing.JTable 
   */
  public JTable getStatsTable() {
    // Built once; trace must be non-null here because the model reads trace.stats.
    if (ivjStatsTable == null) {
      try {
        ivjStatsTable = new javax.swing.JTable(); 
        ivjStatsTable.setName("StatsTable"); 
        getJScrollPane1().setColumnHeaderView(ivjStatsTable.getTableHeader());
        getJScrollPane1().getViewport().setBackingStoreEnabled(true);
        ivjStatsTable.setBounds(0, 0, 200, 200); 
        gm = new StatsTableModel(trace.stats, serverList, startDate, endDate);		
        ivjStatsTable.setModel(gm); 
			 
        // Caps columns 1 and 2 at 300 pixels, so the model must have at least three columns.
        ivjStatsTable.getColumnModel().getColumn(2).setMaxWidth(300);
        ivjStatsTable.getColumnModel().getColumn(2).setPreferredWidth(100);
        ivjStatsTable.getColumnModel().getColumn(1).setMaxWidth(300);
        ivjStatsTable.getColumnModel().getColumn(1).setPreferredWidth(100);
        ivjStatsTable.setCellSelectionEnabled(true);
        ListSelectionModel rowSM = ivjStatsTable.getSelectionModel();
        rowSM.addListSelectionListener(new ListSelectionListener() {
	        public void valueChanged(ListSelectionEvent e) {
            //Ignore extra messages.
            if (e.getValueIsAdjusting()) return;

            // Adjusting events were skipped above, so this runs once per completed selection.
            ListSelectionModel lsm = (ListSelectionModel)e.getSource();
            if (lsm.isSelectionEmpty()) {
           // no rows are selected
            } else {
                // With cell selection on, the lowest selected row decides which line is shown, and
                // it is used directly as an index into methodVector.
                int selectedRow = lsm.getMinSelectionIndex();
                long filePointer = -1;
                File f = null;
                String threadID = ((StatsData) gm.methodVector.elementAt(selectedRow)).threadID;
                              
                filePointer = ((StatsData) gm.methodVector.elementAt(selectedRow)).filePointer;
                f = ((StatsData) gm.methodVector.elementAt(selectedRow)).file;

                // filePointer, a byte offset, is passed as putLines' position; ta.cfg.lines sets
                // how many lines are shown.
                putLines(f, filePointer, ta.cfg.lines, threadID); 
                // Putting the caret halfway through the text scrolls the pane to about where the
                // bold line sits, since text is shown both before and after it.
                getTraceJTextPane().setCaretPosition(getTraceJTextPane().getText().length() / 2);	
            }
         }
        });

      } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjStatsTable;
  }
  /**
   * Return the TraceJTextPane property value.
   * 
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
   * 
   * @return javax.swing.JScrollPane 
   */
  private JScrollPane getTraceScrollPane() {
    if (ivjTraceScrollPane == null) {
      try {
        ivjTraceScrollPane = new javax.swing.JScrollPane(); 
        ivjTraceScrollPane.setName("TraceScrollPane"); 
			
        getTraceScrollPane().setViewportView(getTraceJTextPane()); 
      } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjTraceScrollPane;
  }

  /**
   * Drops every throwable it is given, so a failure inside a getter leaves that component as far
   * as it got and construction carries on.
   */
  private void handleException(java.lang.Throwable e) {}

  private void initialize() {
    try {
      setName("StatsFrame"); 
      setIconifiable(true);
      setClosable(true);
		
      // Loads chart.gif from the classpath root. setContentPane comes last and builds every
      // component through the getters.
      setFrameIcon(new ImageIcon(getClass().getResource("/chart.gif")));
		
      setSize(633, 504); 
      setMaximizable(true);
      setResizable(true);
      setContentPane(getGapSplitPane()); 
    } catch (java.lang.Throwable ivjExc) {
      handleException(ivjExc);
    }
  }

  /**
   * Standalone launcher; it shows this frame.
   */
  public static void main(String[] args) {
    try {
      // Shows the frame inside a top-level window that ends the program when closed. It then
      // enlarges the window by its insets so the content keeps its 633 by 504 size.
      JFrame aGapFrame = new JFrame();
      StatsFrame contentPane = new StatsFrame();

      aGapFrame.setContentPane(contentPane);
      aGapFrame.setSize(contentPane.getSize());
      aGapFrame.addWindowListener(new WindowAdapter() {
         public void windowClosing(WindowEvent e) {System.exit(0);};
         });
      aGapFrame.show();
      Insets insets = aGapFrame.getInsets();
      aGapFrame.setSize(aGapFrame.getWidth() + insets.left + insets.right, aGapFrame.getHeight() + insets.top + insets.bottom);
      aGapFrame.setVisible(true);

		
    } catch (java.lang.Throwable ivjExc) {
      System.err.println("Exception occurred in main() of javax.swing.JInternalFrame");
      ivjExc.printStackTrace(System.out);
    }
  }
 	
  /**
   * Shows the trace lines around the given file position in the text pane,
   * with the line at that position in bold.
   */
  private String putLines(File file, long lineNumber, long numOfLines, String threadID) {
    // lineNumber holds a byte offset; numOfLines controls how much text is taken before it and how
    // many lines are read after it.
    long lineCount = 0;
    String inputLine = null;
    String s = "<html>";
    // Marks this thread as a closing bracket, a space and the thread ID; it goes to
    // readPreviousLinesBuffered together with ta.cfg.sameThread.
    String matchString = "] " + threadID;
    SimpleAttributeSet [] ivjTraceAttributes = null;
    ivjTraceAttributes = new SimpleAttributeSet[2];
    ivjTraceAttributes[0] = new SimpleAttributeSet();
    StyleConstants.setFontFamily(ivjTraceAttributes[0], "SansSerif");
    StyleConstants.setFontSize(ivjTraceAttributes[0], 12);
    // Copy of the plain style with bold added, used only for the first line read at the offset.
    ivjTraceAttributes[1] = new SimpleAttributeSet(ivjTraceAttributes[0]);
    StyleConstants.setBold(ivjTraceAttributes[1], true);

    // Clears the pane so each selection replaces the previous text.
    getTraceJTextPane().setText(""); 
    StyledDocument doc = getTraceJTextPane().getStyledDocument();

    BufferedRandomAccessFile input = null;
    try {
      input = new BufferedRandomAccessFile(file, "r");

      long startLineNumber = lineNumber;

      // move back to the start of the current line
      while ((--startLineNumber) >= 0) {
        input.seek(startLineNumber);
        if (input.read() == (int) '\n') {
          lineNumber = startLineNumber + 1;
			   break;
        }
      }
		
      // The text before the line is fetched and inserted first, in the plain style, so the
      // document reads in file order.
      String previousTrace = input.readPreviousLinesBuffered(lineNumber, numOfLines, matchString, ta.cfg.sameThread);	
      
      doc.insertString(doc.getLength(), previousTrace, ivjTraceAttributes[0]);
			   
      // Seeks back to the line start because the backward scan left the file position elsewhere.
      input.seek(lineNumber);	
	  
      // Reads numOfLines + 1 lines, or fewer at end of file; e.g. numOfLines 3 reads up to 4
      // lines, the first in bold.
      while (lineCount <= numOfLines) {

        inputLine = input.readLine();
        if (inputLine == null)
          break;
		
        lineCount++;
        if (inputLine != null) {
          if (lineCount == 1) {
            doc.insertString(doc.getLength(), inputLine + '\n', ivjTraceAttributes[1]);
          }
          else {
            doc.insertString(doc.getLength(), inputLine + '\n', ivjTraceAttributes[0]);
          }
        }
        else {
          break;
        }
      }
    } catch (Exception e) {
      // Failures are printed and passed to the analyzer; text already inserted stays in the pane.
      System.out.println ("Exception while reading line " + numberFormatter.format(lineNumber) + " : " + inputLine + " in " + file.getName());			
      ta.handleException(e);
    } finally {
      // Closes the file whether or not reading succeeded; errors on close are ignored.
      if (input != null) {
        try {
          input.close();
        } catch (Exception ex) {
        }
      }
    }
    // The text goes into the pane, so the returned string is just the empty HTML wrapper.
    return s + "</html>";
  }

} // end of class

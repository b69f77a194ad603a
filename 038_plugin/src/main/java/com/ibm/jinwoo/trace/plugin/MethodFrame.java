/*
 * Shows a trace's methodVector as a table in the top half of a vertical split and, when a cell is
 * picked, the surrounding trace-file text in the bottom half. The selection listener maps the
 * chosen table row to a GapData entry, takes the file and byte offset for that row's half, and
 * hands them to putLines. putLines reads the file with BufferedRandomAccessFile, writing the
 * earlier lines from readPreviousLinesBuffered, then the pointed-at line in bold and the lines
 * after it, into the text pane. Building the table reads trace, and a selection reads ta and its
 * cfg, so both must be set before these run.
 */
package com.ibm.jinwoo.trace.plugin;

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

public class MethodFrame extends JInternalFrame {
	private JSplitPane ivjGapSplitPane = null;
	private JScrollPane ivjJScrollPane1 = null;
	private JScrollPane ivjTraceScrollPane = null;
	/**
	 * Must be non-null before getMethodTable first builds the table, which reads
	 * trace.methodVector; the selection listener reads it again on each pick.
	 */
	public Trace trace=null;
	/**
	 * Supplies cfg.lines, passed to putLines as the context count, and cfg.sameThread, and
	 * receives read errors through its handleException.
	 */
	public PluginAnalyzer ta=null;
	/**
	 * Static, so shared by every frame; used only to format the offset in read-error messages.
	 */
	static NumberFormat numberFormatter=NumberFormat.getNumberInstance();
	private JTextPane ivjTraceJTextPane = null;
	private JTable ivjMethodTable = null;
/**
 * MethodFrame constructor comment.
 */
public MethodFrame() {
	super();
	initialize();
}
/**
 * MethodFrame constructor comment.
 * @param title java.lang.String
 */
public MethodFrame(String title) {
	super(title);
}
/**
 * MethodFrame constructor comment.
 * @param title java.lang.String
 * @param argTrace Trace
 */
public MethodFrame(String title, Trace argTrace) {
	super(title);
	trace=argTrace;
	initialize();
}
/**
 * MethodFrame constructor comment.
 * @param title java.lang.String
 * @param argTrace Trace
 * @param argTa PluginAnalyzer
 */
public MethodFrame(String title, Trace argTrace, PluginAnalyzer argTa) {
	super(title);
	trace=argTrace;
	ta=argTa;
	initialize();
}
/**
 * MethodFrame constructor comment.
 * @param title java.lang.String
 * @param resizable boolean
 */
public MethodFrame(String title, boolean resizable) {
	super(title, resizable);
}
/**
 * MethodFrame constructor comment.
 * @param title java.lang.String
 * @param resizable boolean
 * @param closable boolean
 */
public MethodFrame(String title, boolean resizable, boolean closable) {
	super(title, resizable, closable);
}
/**
 * MethodFrame constructor comment.
 * @param title java.lang.String
 * @param resizable boolean
 * @param closable boolean
 * @param maximizable boolean
 */
public MethodFrame(String title, boolean resizable, boolean closable, boolean maximizable) {
	super(title, resizable, closable, maximizable);
}
/**
 * MethodFrame constructor comment.
 * @param title java.lang.String
 * @param resizable boolean
 * @param closable boolean
 * @param maximizable boolean
 * @param iconifiable boolean
 */
public MethodFrame(String title, boolean resizable, boolean closable, boolean maximizable, boolean iconifiable) {
	super(title, resizable, closable, maximizable, iconifiable);
}
/**
 * MethodFrame constructor comment.
 * @param aMethodTable JTable
 */
public MethodFrame(JTable aMethodTable) {
	// Uses the given table as is: getMethodTable returns it without building a model or adding the
	// selection listener, and trace stays null.
	ivjMethodTable=aMethodTable;
	initialize();
}
/**
 * Return the GapSplitPane property value.
 * @return javax.swing.JSplitPane
 */
private JSplitPane getGapSplitPane() {
	if (ivjGapSplitPane == null) {
		try {
			// The table goes in the top pane and the trace text in the bottom; the divider starts
			// 300 pixels down, and one-touch arrows can collapse either side.
			ivjGapSplitPane = new javax.swing.JSplitPane(JSplitPane.VERTICAL_SPLIT);
			ivjGapSplitPane.setName("GapSplitPane");
			ivjGapSplitPane.setDividerSize(8);
			ivjGapSplitPane.setDividerLocation(300);
			ivjGapSplitPane.setOneTouchExpandable(true);
			// ivjGapSplitPane is already set, so these self-calls return it rather than building a
			// second pane.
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
 * @return javax.swing.JScrollPane
 */
private JScrollPane getJScrollPane1() {
	if (ivjJScrollPane1 == null) {
		try {
			ivjJScrollPane1 = new javax.swing.JScrollPane();
			ivjJScrollPane1.setName("JScrollPane1");
			ivjJScrollPane1.setVerticalScrollBarPolicy(javax.swing.JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
			ivjJScrollPane1.setHorizontalScrollBarPolicy(javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
			// getMethodTable calls back into getJScrollPane1 to set the column header; that works
			// because ivjJScrollPane1 was assigned above, so no second scroll pane is made.
			getJScrollPane1().setViewportView(getMethodTable());
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJScrollPane1;
}
private String getLines(File file,long line,long count) {
  long currentLine=0;
  String str=null;
  String output="<html>";
  try {
    BufferedReader br=new BufferedReader(new InputStreamReader(new FileInputStream(file)));
    while(currentLine<=line+count) {
      str=br.readLine();
      currentLine++;
      if(currentLine>=line-count) {
        if(currentLine==line) output+="<B>"+str+"</B>"+"<BR>";
        else output+=str+"<BR>";
      }
    }
  } catch(Exception e) {
    System.out.println("Exception while reading line "+this.numberFormatter.format(line)+" : "+str+" in "+file.getName());
    ta.handleException(e);
  }

  return output+"</html>";
}
	/**
 * Return the JTable property value.
 * @return javax.swing.JTable
 */
public JTable getMethodTable() {
	if (ivjMethodTable == null) {
		try {
			ivjMethodTable = new javax.swing.JTable();
			ivjMethodTable.setName("MethodTable");
			// Installs the header explicitly; this runs from inside getJScrollPane1 before the
			// table is set as its viewport view.
			getJScrollPane1().setColumnHeaderView(ivjMethodTable.getTableHeader());
			getJScrollPane1().getViewport().setBackingStoreEnabled(true);
			ivjMethodTable.setBounds(0, 0, 200, 200);
			// The model wraps the trace's methodVector; with a null trace this throws,
			// handleException drops it silently, and the table stays empty with no listener.
			MethodTableModel mtm=new MethodTableModel(trace.methodVector);
			ivjMethodTable.setModel(mtm);
			// Columns 0, 2 and 3 are capped at 300 pixels and start at 100; column 1 is left
			// unconstrained.
			ivjMethodTable.getColumnModel().getColumn(0).setMaxWidth(300);
			ivjMethodTable.getColumnModel().getColumn(0).setPreferredWidth(100);
			ivjMethodTable.getColumnModel().getColumn(2).setMaxWidth(300);
			ivjMethodTable.getColumnModel().getColumn(2).setPreferredWidth(100);
			ivjMethodTable.getColumnModel().getColumn(3).setMaxWidth(300);
			ivjMethodTable.getColumnModel().getColumn(3).setPreferredWidth(100);
			// Cell selection lets a single cell be picked, but only the row index is used below.
			ivjMethodTable.setCellSelectionEnabled(true);
			ivjMethodTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
				public void valueChanged(ListSelectionEvent aE) {
					// Skips the intermediate events of a mouse drag, so the file is read once,
					// when the selection settles.
					if(aE.getValueIsAdjusting()) return;
					ListSelectionModel lsm=(ListSelectionModel)aE.getSource();
					if(lsm.isSelectionEmpty()) return;
					else {
						// each GapData spans two rows: even rows show the first position, odd rows the second
						int min=lsm.getMinSelectionIndex();
						long line=-1;
						File file=null;
						// For row 5, min/2 is 2, so the third GapData is used, and since 5 is odd
						// the else branch takes filePointer2 and file2. The thread ID comes from
						// that entry for both of its rows, and with several rows selected only the
						// topmost one counts.
						String threadID=((GapData)trace.methodVector.get(min/2)).threadID;
						
						if(min%2==0) {
							line=((GapData)trace.methodVector.get(min/2)).filePointer1;
							file=((GapData)trace.methodVector.get(min/2)).file1;
						} else {
							line=((GapData)trace.methodVector.get(min/2)).filePointer2;
							file=((GapData)trace.methodVector.get(min/2)).file2;
						}
						// putLines fills the text pane itself, using ta.cfg.lines as the number of
						// lines of context.
						putLines(file,line,ta.cfg.lines,threadID);
            // code to move scrollbar position to center using trace scrollpane
            getTraceJTextPane().setCaretPosition(getTraceJTextPane().getText().length()/2);
					}
				}
			});
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjMethodTable;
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
			// Wraps the text pane that putLines clears and refills on each selection.
			getTraceScrollPane().setViewportView(getTraceJTextPane());
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjTraceScrollPane;
}
/**
 * Exceptions raised while building the frame are ignored.
 * @param exception java.lang.Throwable
 */
private void handleException(java.lang.Throwable exception) {
}
/**
 * Initialize the class.
 */
private void initialize() {
	try {
		setName("GapFrame");
		setTitle("Trace Method Analysis");
		setIconifiable(true);
		setClosable(true);
		setSize(633, 504);
		setMaximizable(true);
		setResizable(true);
		// Setting the content pane builds the whole tree: split pane, then the table's scroll pane
		// and table, then the text pane and its scroll pane.
		setContentPane(getGapSplitPane());
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * Starts the application.
 * @param args an array of command-line arguments
 */
public static void main(java.lang.String[] args) {
	try {
		JFrame mainFrame=new JFrame();
		MethodFrame aGapFrame;
		aGapFrame = new MethodFrame();
		// Hosts the internal frame as a plain frame's content pane, then grows the frame by its
		// border insets after showing it.
		mainFrame.setContentPane(aGapFrame);
		mainFrame.setSize(aGapFrame.getSize());
		mainFrame.addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(java.awt.event.WindowEvent e) {
				System.exit(0);
			};
		});
		mainFrame.show();
		java.awt.Insets insets = mainFrame.getInsets();
		mainFrame.setSize(
			mainFrame.getWidth() + insets.left + insets.right,
			mainFrame.getHeight() + insets.top + insets.bottom);
		mainFrame.setVisible(true);
		
	} catch (Throwable exception) {
		System.err.println("Exception occurred in main() of javax.swing.JInternalFrame");
		exception.printStackTrace(System.out);
	}
}
  private String putLines(File file,long line,long count,String threadID) {
    long currentLine=0;
    String str=null;
    String output="<html>";
    threadID="] "+threadID;
    // Two styles: plain SansSerif 12, and a copy of it with bold added, so both share font and
    // size.
    SimpleAttributeSet [] saset=new SimpleAttributeSet[2];
    saset[0]=new SimpleAttributeSet();
    StyleConstants.setFontFamily(saset[0],"SansSerif");
    StyleConstants.setFontSize(saset[0],12);
    saset[1]=new SimpleAttributeSet(saset[0]);
    StyleConstants.setBold(saset[1],true);
    String delim="\n";
    // Clears the pane first, so each selection replaces the previous text, and a read error leaves
    // only what was written before it.
    getTraceJTextPane().setText("");
    StyledDocument document = getTraceJTextPane().getStyledDocument();

    try {		    	
            // Opened read-only and closed in the finally block even when reading fails.
            BufferedRandomAccessFile raf = new BufferedRandomAccessFile(file,"r");
            try {
            // line is a byte offset, not a line number. Scanning starts one byte before it; with
            // the pointer at 120 and a newline at byte 99, line becomes 100.
            long startPos=line;
            
            // move back to the start of the line containing the file pointer
            while((--startPos)>=0) {
              raf.seek(startPos);
              if((char)raf.read()=='\n') {
                line=startPos+1;
                break;
              }
            }

            // The text before the target line comes from readPreviousLinesBuffered, given the line
            // start, the context count, the prefixed thread ID and cfg.sameThread, and is appended
            // in the plain style.
            document.insertString(document.getLength(),raf.readPreviousLinesBuffered(line,count,threadID,ta.cfg.sameThread),saset[0]);
            // Seeks again so the forward read does not depend on where readPreviousLinesBuffered
            // left the file position.
            raf.seek(line);
			      // Reads up to count+1 lines: with count 3, currentLine runs from 1 to 4 before
			      // the test fails, and end of file stops it early.
			      while(currentLine<=count) {
                str=raf.readLine();
                if(str==null) break;
                currentLine++;

                if(str!=null) {
                  // The first line read is the one holding the original pointer, so it alone is
                  // bold.
                  if(currentLine==1) document.insertString(document.getLength(),str+delim,saset[1]);
                  else document.insertString(document.getLength(),str+delim,saset[0]);
                }
            }

            } finally {
              raf.close();
            }
		} catch(Exception e) {
      // Logs the offset and the last line read to standard output, then passes the exception to
      // ta, which must be non-null here.
      System.out.println("Exception while reading line "+this.numberFormatter.format(line)+" : "+str+" in "+file.getName());
		  ta.handleException(e);
		}
    return output+"</html>";
  }

}

/*
 * Displays gap records from a Trace in an internal frame: the top of a vertical split holds a
 * table over trace.methodVector, and the bottom holds a styled text pane. Selecting a row reads
 * the trace file around that row's recorded file position and shows those lines, with the row's
 * own line in bold. Clearing the selection shows totals from stats instead. Components are created
 * lazily by their getters, and initialize assembles them and then shows the totals. The table
 * setup reads trace and the selection handler reads ta.cfg, so the three-argument constructor,
 * which sets trace, ta and stats before initialize, supplies everything those paths use.
 */
package com.ibm.jinwoo.trace;

import java.awt.Insets;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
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

	/**
	 * Set from tr.methodStats by the three-argument constructor; it is null otherwise, in which
	 * case displayStats shows nothing.
	 */
	Stats stats = null;
	private JSplitPane ivjGapSplitPane = null;
    private JScrollPane ivjJScrollPane1 = null;
    private JScrollPane ivjTraceScrollPane = null;
    public Trace trace = null;
    public TraceAnalyzer ta=null;
    
    /**
     * Shared by all instances and used only to format the offset in error messages.
     */
    static NumberFormat numberFormatter = NumberFormat.getNumberInstance();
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
 */
public MethodFrame(String title, Trace tr) {
	super(title);
	trace = tr;
	initialize();
}

/**
 * MethodFrame constructor comment.
 * @param title java.lang.String
 */
public MethodFrame(String title, Trace tr, TraceAnalyzer analyzer) {
	super(title);
	trace = tr;
	ta=analyzer;
	stats = tr.methodStats;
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

public MethodFrame(JTable args) {
	super();
	// Because the field is already set, getMethodTable returns this table as it is and skips the
	// model, column widths and selection listener.
	ivjMethodTable  = args;
	initialize();
}

public void displayStats() {
	//get the statistics
	//display the text.
	if(stats != null) {
		// The cast makes this a float division, so delay 7 and count 2 give 3.5 rather than 3; a
		// count of 0 gives Infinity or NaN instead of an exception. The result is written back
		// into stats on every call.
		stats.average = (float)stats.delay/stats.count;
		getTraceJTextPane().setText("Total number of transactions : " + stats.count + "\nTotal delays in milliseconds : " + stats.delay + "\nAverage transaction delay in miliseconds : " + stats.average);
	}
}
/**
 * Return the JSplitPane2 property value.
 * @return javax.swing.JSplitPane
 */
private JSplitPane getGapSplitPane() {
	if (ivjGapSplitPane == null) {
		try {
			ivjGapSplitPane = new JSplitPane(javax.swing.JSplitPane.VERTICAL_SPLIT);
			ivjGapSplitPane.setName("GapSplitPane");
			ivjGapSplitPane.setDividerSize(8);
			// A divider 300 pixels from the top gives the table most of the initial 504-pixel
			// height.
			ivjGapSplitPane.setDividerLocation(300);
			ivjGapSplitPane.setOneTouchExpandable(true);
			// "top" and "bottom" are the split pane's constraint strings for the upper and lower
			// components of a vertical split.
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
			// Either getter may run first: each one assigns its field before calling the other, so
			// the nested call returns the object being built instead of recursing.
			getJScrollPane1().setViewportView(getMethodTable());
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJScrollPane1;
}
private String getLines(File file_name, long start_offset, long num_of_lines) {
	long lines_read = 0L;
	String returnString = null;
	String lineString = "<html>";

	try {
		BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(file_name)));
		while (lines_read<=start_offset+num_of_lines) {
			returnString = in.readLine();
			lines_read++;
			if (lines_read>=start_offset-num_of_lines){
				if (lines_read==start_offset)
					//make this line bold.
					lineString=lineString+"<B>"+returnString+"</B>"+"<BR>";
				else
					lineString=lineString+returnString+"<BR>";	
			}
		}
	}
	catch(Exception e) {
		// On failure the error is logged and passed to the analyzer's handleException; the lines
		// gathered so far are still returned with the closing tag.
		System.out.println("Exception while reading line " + numberFormatter.format(start_offset) + " : " + returnString + " in " + file_name.getName());
		ta.handleException(e);
	}
	lineString=lineString+"</html>";
	return lineString;
}
/**
 * Return the MethodTable property value.
 * @return javax.swing.JTable
 */
public JTable getMethodTable() {
	// Built once: the model wraps trace.methodVector, and columns 0, 2 and 3 are capped at 300
	// pixels with 100 preferred, which leaves column 1, the trace text, the remaining width.
	if (ivjMethodTable == null) {
		try {
			ivjMethodTable = new JTable();
			ivjMethodTable.setName("MethodTable");
			getJScrollPane1().setColumnHeaderView(ivjMethodTable.getTableHeader());
			getJScrollPane1().getViewport().setBackingStoreEnabled(true);
			ivjMethodTable.setBounds(0, 0, 200, 200);
			MethodTableModel mtm = new MethodTableModel(trace.methodVector);
			ivjMethodTable.setModel(mtm);
			ivjMethodTable.getColumnModel().getColumn(0).setMaxWidth(300);
			ivjMethodTable.getColumnModel().getColumn(0).setPreferredWidth(100);
			ivjMethodTable.getColumnModel().getColumn(2).setMaxWidth(300);
			ivjMethodTable.getColumnModel().getColumn(2).setPreferredWidth(100);
			ivjMethodTable.getColumnModel().getColumn(3).setMaxWidth(300);
			ivjMethodTable.getColumnModel().getColumn(3).setPreferredWidth(100);
			ivjMethodTable.setCellSelectionEnabled(true);
			ivjMethodTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
				public void valueChanged(ListSelectionEvent e) {
					// Skips the intermediate events of a drag and acts only on the final
					// selection.
					if( e.getValueIsAdjusting() ) return;
					ListSelectionModel lsm = (ListSelectionModel)e.getSource();
					// An empty selection brings back the totals text.
					if (lsm.isSelectionEmpty()) {
					    	displayStats();
					} else {
						// each gap occupies two rows: even rows show its first line, odd rows its second
						int selectedRow = lsm.getMinSelectionIndex();
						 long filePointer = -1L;
						 File file = null;
						 String threadID = null;						 
						 // With two rows per gap, row/2 is the gap index, so row 5 maps to gap 2
						 // and, being odd, to its filePointer2 and file2. Only the lowest selected
						 // row is used.
						 threadID = ((GapData)trace.methodVector.get(selectedRow/2)).threadID;
						 if(selectedRow % 2 == 0) {
						 filePointer = ((GapData)trace.methodVector.get(selectedRow/2)).filePointer1;
						 file = ((GapData)trace.methodVector.get(selectedRow/2)).file1;
						 } else {
						 filePointer = ((GapData)trace.methodVector.get(selectedRow/2)).filePointer2;
						 file = ((GapData)trace.methodVector.get(selectedRow/2)).file2;
						 }
						 // ta.cfg.lines sets how many context lines are read; putLines writes them
						 // straight into the text pane's document.
						 putLines(file,filePointer, ta.cfg.lines,threadID);
						 // Putting the caret at the midpoint of the text scrolls the pane toward
						 // the middle of the shown context instead of its end.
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
			ivjTraceJTextPane = new JTextPane();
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
private javax.swing.JScrollPane getTraceScrollPane() {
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
 * Called whenever the part throws an exception.
 * @param exception java.lang.Throwable
 */
private void handleException(java.lang.Throwable exception) {
}
/**
 * Initialize the class.
 */
private void initialize() {
	try {
		setName("MethodFrame");
		setTitle("Trace Method Analysis");
		setIconifiable(true);
		setClosable(true);
		setSize(633, 504);
		setMaximizable(true);
		setResizable(true);
		setContentPane(getGapSplitPane());
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
	
	// Runs after the content pane is set, so a frame with stats opens showing the totals until a
	// row is selected.
	displayStats();
}
/**
 * Starts the application.
 * @param args an array of command-line arguments
 */
public static void main(java.lang.String[] args) {
	try {
		// Test launcher: it hosts a GapFrame, not this class, in a plain JFrame and exits the JVM
		// when that window closes.
		JFrame aJFrame = new JFrame();
		GapFrame gapFrame;
		gapFrame = new GapFrame();
		aJFrame.setContentPane(gapFrame);
		aJFrame.setSize(gapFrame.getSize());
		aJFrame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				System.exit(0);
			}
		});
		aJFrame.show();
		Insets insets = aJFrame.getInsets();
		aJFrame.setSize(aJFrame.getWidth() + insets.left + insets.right, aJFrame.getHeight() + insets.top + insets.bottom);
		aJFrame.setVisible(true);
	} catch (java.lang.Throwable exception) {
		System.err.println("Exception occurred in main() of javax.swing.JInternalFrame");
		exception.printStackTrace(System.out);
	}
}
/**
 * Clears the text pane and fills its document from the file: first the earlier lines from
 * readPreviousLinesBuffered in plain style, then the line holding start_offset in bold, then up to
 * num_of_lines following lines in plain style.
 */
private String putLines(File file_name, long start_offset, long num_of_lines, String threadID) {
	long lines_read = 0L;
	String returnString = null;
	String lineString = "<html>";
	// Passed to readPreviousLinesBuffered together with ta.cfg.sameThread.
	String threadString = "] "+threadID;
	SimpleAttributeSet bold[];
	bold=new SimpleAttributeSet[2];
	bold[0] = new SimpleAttributeSet();
	StyleConstants.setFontFamily(bold[0], "SansSerif");
	StyleConstants.setFontSize(bold[0], 12);
	// bold[0] is plain 12-point SansSerif, and bold[1] copies it and adds bold for the selected
	// line.
	bold[1] = new SimpleAttributeSet(bold[0]);
	StyleConstants.setBold(bold[1], true);
	String newLine="\n";
	getTraceJTextPane().setText("");
	StyledDocument doc = getTraceJTextPane().getStyledDocument();
	
	BufferedRandomAccessFile in = null;
	try {
		in = new BufferedRandomAccessFile(file_name, "r");

		// move back to the start of the line containing start_offset
		long offset = start_offset;
		// Steps backward one byte at a time from start_offset - 1 until it finds a newline, then
		// moves start_offset just past it; start_offset 100 with a newline at byte 95 becomes 96.
		// If byte 99 is already a newline, or no newline is found, start_offset keeps its value.
		while (--offset >= 0) {
			in.seek(offset);
			if (in.read()=='\n') {
				start_offset = offset + 1;
				break;
			}
		}

		// Earlier context is inserted first, so the document reads from top to bottom in file
		// order.
		doc.insertString(doc.getLength(), in.readPreviousLinesBuffered(start_offset, num_of_lines, threadString, ta.cfg.sameThread), bold[0]);    

		// Returns to the line start before reading forward, whatever position the earlier reads
		// left behind.
		in.seek(start_offset);
		// Reads at most num_of_lines + 1 lines, the selected line plus num_of_lines after it, so 5
		// gives 6; a null from readLine at end of file stops the loop early.
		while (lines_read<=num_of_lines) {
			returnString = in.readLine();
			if (returnString==null)
				break;
			lines_read++;
			if (returnString!=null){
				// The first line read is the one containing start_offset, so it is the only line
				// shown in bold.
				if (lines_read==1)
					doc.insertString(doc.getLength(), returnString+newLine, bold[1]);
				else
					doc.insertString(doc.getLength(), returnString+newLine, bold[0]);
			}
		}
	}
	catch(Exception e) {
		// By this point start_offset may already have been moved back to the start of its line.
		System.out.println("Exception while reading line " + numberFormatter.format(start_offset) + " : " + returnString + " in " + file_name.getName());
		ta.handleException(e);
	}
	finally {
		// Closes the file whether or not reading succeeded; an error from close is ignored.
		if (in != null) {
			try {
				in.close();
			}
			catch (Exception e) {
			}
		}
	}

	lineString=lineString+"</html>";
	return lineString;
}
}

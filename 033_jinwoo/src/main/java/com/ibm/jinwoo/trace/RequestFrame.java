/*
 * Builds an internal window split into a table of request pairs above and a text pane below.
 * Components are created lazily by getters that call each other, and initialize installs the split
 * pane as the content. Selecting a row picks a request and one of its two entries, and putLines
 * then reads that entry's file around its byte position and writes the lines into the pane, with
 * the entry's own line in bold. When nothing is selected, the pane shows the totals from the
 * trace's request Stats.
 */
package com.ibm.jinwoo.trace;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.text.NumberFormat;

import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

/**
 * Internal frame listing request pairs, with the trace lines around the selected entry.
 */
public class RequestFrame extends javax.swing.JInternalFrame {

	/**
	 * Only the constructor that takes a TraceAnalyzer sets this; while it is null, displayStats
	 * leaves the pane as it is.
	 */
	Stats stats = null;
	private javax.swing.JSplitPane ivjGapSplitPane = null;
	private javax.swing.JTable ivjGapTable = null;
	private javax.swing.JScrollPane ivjJScrollPane1 = null;
	private javax.swing.JScrollPane ivjTraceScrollPane = null;

	public Trace trace = null;
	/**
	 * Supplies the line count and same-thread setting used on each selection, and receives read
	 * errors.
	 */
	public TraceAnalyzer ta = null;
	static NumberFormat numberFormatter = NumberFormat.getNumberInstance();
	private javax.swing.JTextPane ivjTraceJTextPane = null;

public RequestFrame() {
	super();
	initialize();
}

public RequestFrame(java.lang.String title) {
	super(title);
}

public RequestFrame(java.lang.String title, Trace trace) {
	super(title);
	this.trace = trace;
	initialize();
}

/**
 * Here stats comes from trace.requestStats, so the totals appear as soon as initialize ends.
 */
public RequestFrame(java.lang.String title, Trace trace, TraceAnalyzer ta) {
	super(title);
	this.trace = trace;
	this.ta = ta;
	this.stats = trace.requestStats;
	initialize();
}

public RequestFrame(java.lang.String title, boolean resizable) {
	super(title, resizable);
}

public RequestFrame(java.lang.String title, boolean resizable, boolean closable) {
	super(title, resizable, closable);
}

public RequestFrame(java.lang.String title, boolean resizable, boolean closable, boolean maximizable) {
	super(title, resizable, closable, maximizable);
}

public RequestFrame(java.lang.String title, boolean resizable, boolean closable, boolean maximizable, boolean iconifiable) {
	super(title, resizable, closable, maximizable, iconifiable);
}

/**
 * The table passed in is kept as it is, so getGapTable builds no model or selection listener for
 * it.
 */
public RequestFrame(javax.swing.JTable gapTable) {
	super();
	ivjGapTable = gapTable;
	initialize();
}

/**
 * The average is computed as a float, so 1500 ms over 4 transactions gives 375.0, and a zero count
 * gives NaN.
 */
public void displayStats() {
	if (stats != null) {
		stats.average = (float)stats.delay/(float)stats.count;
		getTraceJTextPane().setText("" +
			"Total number of transactions : " + stats.count +
			"\nTotal delays in milliseconds : " + stats.delay +
			"\nAverage transaction delay in miliseconds : " + stats.average
		);
	}
}

private javax.swing.JSplitPane getGapSplitPane() {
	if (ivjGapSplitPane == null) {
		try {
			// The field is set before the child getters run, so the nested getGapSplitPane calls
			// return this pane instead of building another one.
			ivjGapSplitPane = new javax.swing.JSplitPane(JSplitPane.VERTICAL_SPLIT);
			ivjGapSplitPane.setName("GapSplitPane");
			ivjGapSplitPane.setDividerSize(8);
			ivjGapSplitPane.setDividerLocation(300);
			ivjGapSplitPane.setOneTouchExpandable(true);
			getGapSplitPane().add(getJScrollPane1(), "top");
			getGapSplitPane().add(getTraceScrollPane(), "bottom");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjGapSplitPane;
}

/**
 * Return the GapTable property value.
 * @return javax.swing.JTable
 */
public javax.swing.JTable getGapTable() {
	// Needs trace to be set, because the model wraps trace.requestVector directly.
	if (ivjGapTable == null) {
		try {
			ivjGapTable = new javax.swing.JTable();
			ivjGapTable.setName("Request Table");
			// getJScrollPane1 and this getter call each other, but each one assigns its own field
			// first, so neither call builds a second object.
			getJScrollPane1().setColumnHeaderView(ivjGapTable.getTableHeader());
			getJScrollPane1().getViewport().setBackingStoreEnabled(true);
			ivjGapTable.setBounds(0, 0, 200, 200);
			RequestTableModel model = new RequestTableModel(trace.requestVector);
			ivjGapTable.setModel(model);
			// Caps the time, status code, line number and file columns at 300 pixels, with 100
			// pixels preferred, which leaves the extra width to URL and trace text.
			ivjGapTable.getColumnModel().getColumn(0).setMaxWidth(300);
			ivjGapTable.getColumnModel().getColumn(0).setPreferredWidth(100);
			ivjGapTable.getColumnModel().getColumn(5).setMaxWidth(300);
			ivjGapTable.getColumnModel().getColumn(5).setPreferredWidth(100);
			ivjGapTable.getColumnModel().getColumn(4).setMaxWidth(300);
			ivjGapTable.getColumnModel().getColumn(4).setPreferredWidth(100);
			ivjGapTable.getColumnModel().getColumn(2).setMaxWidth(300);
			ivjGapTable.getColumnModel().getColumn(2).setPreferredWidth(100);
			ivjGapTable.setCellSelectionEnabled(true);
			ivjGapTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
				public void valueChanged(ListSelectionEvent e) {
					//Ignore extra messages.
					if (e.getValueIsAdjusting()) return;
					ListSelectionModel lsm = (ListSelectionModel)e.getSource();
					if (lsm.isSelectionEmpty()) {
						displayStats();
					} else {
						// Each request occupies two rows: even rows show the first entry, odd rows the second
						int selectedRow = lsm.getMinSelectionIndex();
						long filePointer = -1;
						File file = null;
						// Only the first selected row counts; row 7, for example, selects request
						// 3 and, being odd, its filePointer2 and file2.
						String threadID = ((RequestData)trace.requestVector.get(selectedRow / 2)).threadID;
						if ((selectedRow % 2) == 0) {
							filePointer = ((RequestData)trace.requestVector.get(selectedRow / 2)).filePointer1;
							file = ((RequestData)trace.requestVector.get(selectedRow / 2)).file1;
						} else {
							filePointer = ((RequestData)trace.requestVector.get(selectedRow / 2)).filePointer2;
							file = ((RequestData)trace.requestVector.get(selectedRow / 2)).file2;
						}
						putLines(file, filePointer, ta.cfg.lines, threadID);
						// Putting the caret at half the text length scrolls the pane toward the
						// middle of the context instead of leaving it at the end.
						getTraceJTextPane().setCaretPosition(getTraceJTextPane().getText().length() / 2);
					}
				}
			});
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjGapTable;
}

private javax.swing.JScrollPane getJScrollPane1() {
	if (ivjJScrollPane1 == null) {
		try {
			ivjJScrollPane1 = new javax.swing.JScrollPane();
			ivjJScrollPane1.setName("JScrollPane1");
			ivjJScrollPane1.setVerticalScrollBarPolicy(javax.swing.JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
			ivjJScrollPane1.setHorizontalScrollBarPolicy(javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
			getJScrollPane1().setViewportView(getGapTable());
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJScrollPane1;
}

	private String getLines(File file, long lineNumber, long lines) {
		BufferedReader in;
		long n = 0;
		String line = null;
		String t = "<html>";
		try {
			in = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
			while(n <= lineNumber + lines) {
				line = in.readLine();
				n++;
				if (n >= lineNumber - lines) {
					if (n == lineNumber) {
						// highlight
						t = t + "<B>" + line + "</B><BR>";
					} else {
						t = t + line + "<BR>";
					}
				}
			}
		} catch(Exception exception) {
			System.out.println("Exception while reading line " +
							   numberFormatter.format(lineNumber) +
							   " : " + line +
							   " in " + file.getName());
			ta.handleException(exception);
		}
		t = t + "</html>";
		return t;
	}
/**
 * Return the TraceJTextPane property value.
 * @return javax.swing.JTextPane
 */
private javax.swing.JTextPane getTraceJTextPane() {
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
 * handleException
 * @param exception java.lang.Throwable
 */
private void handleException(java.lang.Throwable exception) {
}

/**
 * initialize
 */
private void initialize() {
	try {
		setName("GapFrame");
		setTitle("Request Analysis");
		setIconifiable(true);
		setClosable(true);
		setSize(633, 504);
		setMaximizable(true);
		setResizable(true);
		setContentPane(getGapSplitPane());
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
	displayStats();
}

/**
 * main entrypoint - starts the part when it is run as an application
 * @param args java.lang.String[]
 */
public static void main(java.lang.String[] args) {
	try {
		javax.swing.JFrame frame = new javax.swing.JFrame();
		GapFrame aGapFrame;
		aGapFrame = new GapFrame();
		frame.setContentPane(aGapFrame);
		frame.setSize(aGapFrame.getSize());
		frame.addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(java.awt.event.WindowEvent e) {
				System.exit(0);
			}
		});
		frame.show();
		// Insets are only known once the frame is shown, so the frame grows by them afterwards and
		// its content area keeps the internal frame's size.
		java.awt.Insets insets = frame.getInsets();
		frame.setSize(frame.getWidth() + insets.left + insets.right, frame.getHeight() + insets.top + insets.bottom);
		frame.setVisible(true);
	} catch (java.lang.Throwable exception) {
		System.err.println("Exception occurred in main() of javax.swing.JInternalFrame");
		exception.printStackTrace(System.out);
	}
}
/**
 * Rebuilds the pane as styled 12-point SansSerif text: the lines before the entry in regular type,
 * then the entry's own line in bold and the lines after it in regular type.
 */
private String putLines(File file, long filePointer, long lines, String threadID) {
	String threadString = "] " + threadID; 
	String t = "<html>";

	SimpleAttributeSet [] attr = new SimpleAttributeSet[2];
	attr[0] = new SimpleAttributeSet(); // Regular
	StyleConstants.setFontFamily(attr[0], "SansSerif");
	StyleConstants.setFontSize(attr[0], 12);
	attr[1] = new SimpleAttributeSet(attr[0]); // Bold
	StyleConstants.setBold(attr[1], true);

	String newLine = "\n";
	getTraceJTextPane().setText("");
	StyledDocument styledDocument = getTraceJTextPane().getStyledDocument();

	BufferedRandomAccessFile in = null;
	long n = 0;
	String line = null;
	try {
		in = new BufferedRandomAccessFile(file, "r");
		// Move back to the start of the line containing filePointer
		long fp = filePointer;
		// Steps back one byte at a time from just before filePointer, and the first newline found
		// moves filePointer to the byte after it, so a newline at byte 42 turns 50 into 43. A
		// pointer already at a line start stays put, and if there is no earlier newline the
		// pointer is left as given.
		while ((--fp) >= 0) {
			in.seek(fp);
			if (in.read() == '\n') {
				filePointer = fp + 1;
				break;
			}
		}

		// Inserts, in regular style, what readPreviousLinesBuffered returns for this line start,
		// the line count, the "] threadID" marker and the same-thread setting.
		styledDocument.insertString(styledDocument.getLength(),
			in.readPreviousLinesBuffered(filePointer, lines, threadString, ta.cfg.sameThread), attr[0]);

		// Bring the file pointer back to filePointer before reading forward
		in.seek(filePointer);
		while(n <= lines) {
			line = in.readLine();
			if (line == null) {
				break;
			}
			n++;
			if (line == null) {
				break;
			}
			if (n == 1) {
				styledDocument.insertString(styledDocument.getLength(), line + newLine, attr[1]);
			} else {
				styledDocument.insertString(styledDocument.getLength(), line + newLine, attr[0]);
			}
		}
	} catch(Exception e) {
		// Logs the byte offset, labelled as a line, then passes the error to the analyzer; text
		// already inserted stays in the pane.
		System.out.println("Exception while reading line " +
						   numberFormatter.format(filePointer) +
						   " : " + line +
						   " in " + file.getName());
		ta.handleException(e);
	} finally {
		if (in != null) {
			try {
				in.close();
			} catch (Exception closeException) {
			}
		}
	}
	t = t + "</html>";
	return t;
}
}

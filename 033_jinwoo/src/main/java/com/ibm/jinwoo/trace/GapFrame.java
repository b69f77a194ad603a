/*
 * Shows a trace's gaps in a table and, when a row is picked, the trace text around that point in a
 * styled pane below. initialize sets a vertical split pane as the content pane, and the lazy
 * getters build each part on first call: the split pane pulls in the table's scroll pane, which
 * pulls in the table and its GapTableModel over trace.gapVector, and the text pane's scroll pane
 * goes below. The table's selection listener maps the row to a gap entry, takes that entry's file
 * and file offset, and calls putLines. putLines finds the start of the line, loads the context
 * lines into the pane and makes the first line bold. trace must be set before initialize so the
 * table gets its data.
 */
package com.ibm.jinwoo.trace;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.text.NumberFormat;

import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

public class GapFrame extends javax.swing.JInternalFrame {
	private javax.swing.JSplitPane ivjGapSplitPane = null;
	private javax.swing.JTable ivjGapTable = null;
	private javax.swing.JScrollPane ivjJScrollPane1 = null;
	private javax.swing.JScrollPane ivjTraceScrollPane = null;
	/**
	 * Read by getGapTable and by the selection listener for the gap list, so it must not be null
	 * once the table is built.
	 */
	public Trace trace = null;
	/**
	 * Optional; when it is null the listener falls back to new Configuration().lines and putLines
	 * skips thread filtering and error forwarding.
	 */
	public TraceAnalyzer ta = null;
	/**
	 * Used only to format the offset in console error messages.
	 */
	static NumberFormat numberFormatter = NumberFormat.getNumberInstance();
	private javax.swing.JTextPane ivjTraceJTextPane = null;

	public GapFrame() {
		// trace stays null on this path, and getGapTable reads trace.gapVector; use a constructor
		// that takes a Trace to get a filled table.
		super();
		initialize();
	}
	/**
	 * @param title java.lang.String
	 */
	public GapFrame(String title) {
		// This constructor, like the boolean-flag ones, never calls initialize, so no content pane
		// is set up here.
		super(title);
	}
	/**
	 * @param title java.lang.String
	 */
	public GapFrame(String title, Trace trace) {
		super(title);
		this.trace = trace;
		initialize();
	}
	/**
	 * @param title java.lang.String
	 * @param trace Trace
	 * @param ta TraceAnalyzer
	 */
	public GapFrame(String title, Trace trace, TraceAnalyzer ta) {
		super(title);
		this.trace = trace;
		this.ta = ta;
		initialize();
	}
	/**
	 * @param title java.lang.String
	 * @param resizable boolean
	 */
	public GapFrame(String title, boolean resizable) {
		super(title, resizable);
	}
	/**
	 * @param title java.lang.String
	 * @param resizable boolean
	 * @param closable boolean
	 */
	public GapFrame(String title, boolean resizable, boolean closable) {
		super(title, resizable, closable);
	}
	/**
	 * @param title java.lang.String
	 * @param resizable boolean
	 * @param closable boolean
	 * @param maximizable boolean
	 */
	public GapFrame(String title, boolean resizable, boolean closable, boolean maximizable) {
		super(title, resizable, closable, maximizable);
	}
	/**
	 * @param title java.lang.String
	 * @param resizable boolean
	 * @param closable boolean
	 * @param maximizable boolean
	 * @param iconifiable boolean
	 */
	public GapFrame(String title, boolean resizable, boolean closable, boolean maximizable, boolean iconifiable) {
		super(title, resizable, closable, maximizable, iconifiable);
	}
	/**
	 * @param gapTable javax.swing.JTable
	 */
	public GapFrame(JTable gapTable) {
		super();
		// Storing the supplied table first makes getGapTable skip building its model and selection
		// listener.
		ivjGapTable = gapTable;
		initialize();
	}
	/**
	 * Return the GapSplitPane property value.
	 * @return javax.swing.JSplitPane
	 */
	private javax.swing.JSplitPane getGapSplitPane() {
		if (ivjGapSplitPane == null) {
			try {
				ivjGapSplitPane = new javax.swing.JSplitPane(JSplitPane.VERTICAL_SPLIT);
				ivjGapSplitPane.setName("GapSplitPane");
				ivjGapSplitPane.setDividerSize(8);
				// Puts the divider 300 pixels down, giving the gap table the top part of the
				// frame's initial 504-pixel height.
				ivjGapSplitPane.setDividerLocation(300);
				ivjGapSplitPane.setOneTouchExpandable(true);
				// getGapSplitPane() returns the field assigned just above, so this self-call does
				// not recurse.
				getGapSplitPane().add(getJScrollPane1(), JSplitPane.TOP);
				getGapSplitPane().add(getTraceScrollPane(), JSplitPane.BOTTOM);
			} catch (Throwable ivjExc) {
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
		if (ivjGapTable == null) {
			try {
				ivjGapTable = new javax.swing.JTable();
				ivjGapTable.setName("GapTable");
				getJScrollPane1().setColumnHeaderView(ivjGapTable.getTableHeader());
				getJScrollPane1().getViewport().setBackingStoreEnabled(true);
				ivjGapTable.setBounds(0, 0, 200, 200);
				// The model reports two rows per gap, so row r shows gapVector entry r/2.
				GapTableModel model = new GapTableModel(trace.gapVector);
				ivjGapTable.setModel(model);
				
				// set column widths
				((ivjGapTable.getColumnModel()).getColumn(0)).setMaxWidth(300);
				((ivjGapTable.getColumnModel()).getColumn(0)).setPreferredWidth(100);
				((ivjGapTable.getColumnModel()).getColumn(2)).setMaxWidth(300);
				((ivjGapTable.getColumnModel()).getColumn(2)).setPreferredWidth(100);
				((ivjGapTable.getColumnModel()).getColumn(3)).setMaxWidth(300);
				((ivjGapTable.getColumnModel()).getColumn(3)).setPreferredWidth(100);
				ivjGapTable.setCellSelectionEnabled(true);

				ivjGapTable.getSelectionModel().addListSelectionListener(
					new ListSelectionListener() {
						public void valueChanged(ListSelectionEvent e) {
							// Skips the events fired while the selection is still being dragged,
							// so putLines runs once, on the final selection.
							if (e.getValueIsAdjusting()) return;
							
							ListSelectionModel lsm = (ListSelectionModel)e.getSource();
							if (lsm.isSelectionEmpty()) {
								//no rows are selected
								return;
							}
							
							// each gap occupies two rows: even rows show the first trace, odd rows the second
							int selectedRow = lsm.getMinSelectionIndex();
							// Despite its name, this holds filePointer1 or filePointer2, which
							// putLines treats as a byte offset and seeks to.
							long lineNumber = -1;
							// For example, row 5 maps to gap 2, and since 5 is odd the second
							// trace's pointer and file are used.
							String threadID = ((GapData)trace.gapVector.get(selectedRow/2)).threadID;
							File file = null;
							if (selectedRow % 2 == 0) {
								lineNumber =
									((GapData)trace.gapVector.get(selectedRow/2)).filePointer1;
								file =
									((GapData)trace.gapVector.get(selectedRow/2)).file1;
							}
							else {
								lineNumber =
									((GapData)trace.gapVector.get(selectedRow/2)).filePointer2;
								file =
									((GapData)trace.gapVector.get(selectedRow/2)).file2;
							}
							// ta.cfg.lines sets how many context lines are shown on each side; a
							// frame built without the analyzer (ta null) uses the default options.
							putLines(file, lineNumber, ta == null ? new Configuration().lines : ta.cfg.lines, threadID);
							// Puts the caret at the middle of the loaded text, which scrolls the
							// pane to about where the selected line falls between the earlier and
							// later context.
							getTraceJTextPane().setCaretPosition(getTraceJTextPane().getText().length()/2);
						}
					}
				);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjGapTable;
	}
	/**
	 * Return the JScrollPane1 property value.
	 * @return javax.swing.JScrollPane
	 */
	private javax.swing.JScrollPane getJScrollPane1() {
		if (ivjJScrollPane1 == null) {
			try {
				// The field is set before getGapTable is called below, so that method's own call
				// back to getJScrollPane1 gets this pane instead of making a second one.
				ivjJScrollPane1 = new javax.swing.JScrollPane();
				ivjJScrollPane1.setName("JScrollPane1");
				ivjJScrollPane1.setVerticalScrollBarPolicy(javax.swing.JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
				ivjJScrollPane1.setHorizontalScrollBarPolicy(javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
				ivjJScrollPane1.setViewportView(getGapTable());
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJScrollPane1;
	}
	/**
	 * Reads from the start of the file and counts lines from 1. It gathers lines starting at
	 * lineNumber-range until the counter passes lineNumber+range, bolds line lineNumber and joins
	 * them with <BR> inside an html wrapper.
	 */
	private String getLines(File file, long lineNumber, long range) {
		long i = 0;
		String line = null;
		String formattedLines = "<html>";
		try {
			BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
			while (i <= lineNumber+range) {
				line = br.readLine();
				i++;
				// i has already been incremented, so it is the 1-based number of the line just
				// read.
				if (i < lineNumber-range) continue; 
				if (i == lineNumber) formattedLines += "<B>"+line+"</B>"+"<BR>";
				else formattedLines += line+"<BR>";
			}
		} catch (Exception e) {
			System.out.println(
				"Exception while reading line "
					+ numberFormatter.format(lineNumber)
					+ " : "
					+ line
					+ " in "
					+ file.getName());
			ta.handleException(e);
		}
		formattedLines += "</html>";
		return formattedLines;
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
				// A styled document lets putLines insert text with the plain and bold attribute
				// sets.
				ivjTraceJTextPane.setDocument(new DefaultStyledDocument());
				ivjTraceJTextPane.setText("");
				ivjTraceJTextPane.setBounds(0, 0, 6, 22);
				ivjTraceJTextPane.setEditable(true);
				ivjTraceJTextPane.setContentType("text/plain");
			} catch (Throwable ivjExc) {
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
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjTraceScrollPane;
	}
	/**
	 * Called whenever the part throws an exception.
	 * @param exception java.lang.Throwable
	 */
	private void handleException(Throwable exception) {
	}
	/**
	 * Initializes the frame.
	 */
	private void initialize() {
		try {
			this.setName("GapFrame");
			this.setTitle("Trace Gap Analysis");
			this.setIconifiable(true);
			this.setClosable(true);
			this.setSize(633, 504);
			this.setMaximizable(true);
			this.setResizable(true);
			this.setContentPane(getGapSplitPane());
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	/**
	 * Starts the application.
	 * @param args An array of command-line arguments
	 */
	public static void main(java.lang.String[] args) {
		try {
			javax.swing.JFrame frame = new javax.swing.JFrame();
			// Built with the no-argument constructor, so it shows the frame without trace data.
			GapFrame aGapFrame = new GapFrame();
			frame.setContentPane(aGapFrame);
			frame.setSize(aGapFrame.getSize());
			frame.addWindowListener(new java.awt.event.WindowAdapter() {
				public void windowClosing(java.awt.event.WindowEvent e) {
					System.exit(0);
				};
			});
			frame.show();
			// Insets are known only once the frame has been shown; adding them keeps the content
			// area at the internal frame's size.
			java.awt.Insets insets = frame.getInsets();
			frame.setSize(
				frame.getWidth() + insets.left + insets.right,
				frame.getHeight() + insets.top + insets.bottom);
			frame.setVisible(true);
		} catch (Throwable exception) {
			System.err.println("Exception occurred in main() of javax.swing.JInternalFrame");
			exception.printStackTrace(System.out);
		}
	}
	/**
	 * Fills the text pane with context around the byte offset given in lineNumber. First comes the
	 * text from the file's readPreviousLinesBuffered, then up to range+1 lines read forward from
	 * the start of the line. When sameThread is on, only lines containing the thread marker count.
	 */
	private String putLines(File file, long lineNumber, long range, String threadID) {

		long lineCount = 0;
		String line = null;
		// A line is taken as belonging to the thread when it contains "] " followed by the thread
		// ID.
		String threadBeginString = "] "+threadID;
		SimpleAttributeSet[] attr = new SimpleAttributeSet[2];
		attr[0] = new SimpleAttributeSet();
		StyleConstants.setFontFamily(attr[0], "SansSerif");
		StyleConstants.setFontSize(attr[0], 12);
		// The bold style copies the plain one, so both share font family and size and differ only
		// in weight.
		attr[1] = new SimpleAttributeSet(attr[0]);
		StyleConstants.setBold(attr[1], true);
		String formattedLines = "<html>";
		String lineSeperator = "\n";
		// Clears earlier output so that each selection replaces the pane's text.
		getTraceJTextPane().setText("");
		
		StyledDocument doc = getTraceJTextPane().getStyledDocument();
		
		BufferedRandomAccessFile braf = null;
		try {
			braf = new BufferedRandomAccessFile(file, "r");
			
			// seek back to the start of the line containing the given file pointer
			long currentPointer = lineNumber;
			// Steps back one byte at a time from the byte before the offset. For example, at
			// offset 120, if byte 99 is a newline, the line start becomes 100. If the scan reaches
			// 0 with no newline found, lineNumber keeps its value.
			while (true) {
				currentPointer--;
				if (currentPointer < 0) {
					break;
				}
				braf.seek(currentPointer);
				byte b = (byte)braf.read();
				if (b == '\n') {
					//remember the lineNumber to come back.
					lineNumber = currentPointer+1;
					break;
				}
			}
			doc.insertString(doc.getLength(), braf.readPreviousLinesBuffered(lineNumber, range, threadBeginString, ta != null && ta.cfg.sameThread), attr[0]);
			// Seeks back to the line start again rather than relying on where
			// readPreviousLinesBuffered left the file position.
			braf.seek(lineNumber);
			
			// With range 3, at most four counted lines are added. With thread filtering, lines
			// from other threads are skipped without counting, so reading may go further.
			while (lineCount <= range) {
				line = braf.readLine();
				if (line == null) {
					break;
				}
				if (ta != null && ta.cfg.sameThread) {
					if (line.indexOf(threadBeginString) < 0) continue;
				}
				
				// The first counted line is the one at or after the selected offset, and it is the
				// one drawn bold.
				lineCount++;
				if (line != null)
					if (lineCount == 1) doc.insertString(doc.getLength(), line+lineSeperator, attr[1]);
					else doc.insertString(doc.getLength(), line+lineSeperator, attr[0]);
			}
			
		} catch (Exception e) {
			System.out.println(
				"Exception while reading line "
					+ numberFormatter.format(lineNumber)
					+ " : "
					+ line
					+ " in "
					+ file.getName());
			// Without an analyzer, the failure is only printed and the pane keeps whatever was
			// inserted before it.
			if (ta != null) ta.handleException(e);
		} finally {
			// Closes the file on both success and failure, and ignores errors from close.
			if (braf != null) {
				try {
					braf.close();
				} catch (Exception e2) {
				}
			}
		}
		// The returned string is always an empty html wrapper, and the listener discards it; the
		// real output is the pane's document.
		formattedLines += "</html>";
		return formattedLines;
	}
}

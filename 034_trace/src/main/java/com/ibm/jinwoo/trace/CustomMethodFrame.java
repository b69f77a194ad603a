/*
 * Shows, in an internal window, the recorded entries for one custom keyword of a trace. A table on
 * top lists the entries, and a text pane below shows either the keyword statistics as HTML or the
 * trace lines around a picked entry. The keyword constructor looks up the KeywordRecord in
 * trace.customKeyword and takes its stats. initialize then builds the split pane lazily through
 * the getters, and displayStats fills the pane last. Selecting a cell maps its row to one entry's
 * file and byte position, and putLines reads that stretch of the file using the analyzer's line
 * count and thread setting; clearing the selection brings the statistics back. Both paths write to
 * the same text pane, so each sets its content type first.
 */
package com.ibm.jinwoo.trace;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.text.NumberFormat;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

public class CustomMethodFrame extends javax.swing.JInternalFrame {
	/**
	 * Summary for the keyword, taken from its KeywordRecord in the keyword constructor; it stays
	 * null otherwise, and then displayStats shows nothing.
	 */
	Stats stats = null;
	/**
	 * Key into trace.customKeyword, used both to build the table model and to resolve selected
	 * rows.
	 */
	String keyword = null;

	private javax.swing.JSplitPane ivjGapSplitPane = null;

	private javax.swing.JTable ivjGapTable = null;

	private javax.swing.JScrollPane ivjJScrollPane1 = null;

	private javax.swing.JScrollPane ivjTraceScrollPane = null;

	public Trace trace = null;

	public TraceAnalyzer ta = null;

	static java.text.NumberFormat numberFormatter = NumberFormat
			.getNumberInstance();

	private javax.swing.JTextPane ivjTraceJTextPane = null;

	public CustomMethodFrame() {
		super();
		initialize();
	}

	public CustomMethodFrame(String title) {
		super(title);
	}

	public CustomMethodFrame(String title, Trace t) {
		super(title);
		trace = t;
		initialize();
	}

	public CustomMethodFrame(String title, Trace t, TraceAnalyzer ta) {
		super(title);
		trace = t;
		this.ta = ta;
		initialize();
	}

	/**
	 * Stats are read before initialize because initialize ends by calling displayStats.
	 */
	public CustomMethodFrame(String keyword, String title, Trace t,
			TraceAnalyzer ta) {
		super(title);
		this.keyword = keyword;
		trace = t;
		this.ta = ta;
		KeywordRecord record = (KeywordRecord) trace.customKeyword.get(keyword);
		if (record != null)
			stats = record.stats;
		initialize();
	}

	public CustomMethodFrame(String title, boolean resizable) {
		super(title, resizable);
	}

	public CustomMethodFrame(String title, boolean resizable, boolean closable) {
		super(title, resizable, closable);
	}

	public CustomMethodFrame(String title, boolean resizable, boolean closable,
			boolean maximizable) {
		super(title, resizable, closable, maximizable);
	}

	public CustomMethodFrame(String title, boolean resizable, boolean closable,
			boolean maximizable, boolean iconifiable) {
		super(title, resizable, closable, maximizable, iconifiable);
	}

	/**
	 * With the table supplied here, getGapTable finds its field set and skips building a model and
	 * listener.
	 */
	public CustomMethodFrame(javax.swing.JTable jt) {
		super();
		ivjGapTable = jt;
		initialize();
	}
	/**
	 * Switches the pane back to HTML because putLines leaves it in plain-text mode; an empty
	 * selection calls this to restore the summary.
	 */
	public void displayStats() {
		if (stats != null) {
			getTraceJTextPane().setContentType("text/html");
			getTraceJTextPane().setText(TraceAnalyzer.getStatistics(stats, trace));
		}
	}
	/**
	 * Return the GapSplitPane property value.
	 * 
	 * @return javax.swing.JSplitPane
	 */

	private javax.swing.JSplitPane getGapSplitPane() {
		// The pane is built once and cached; the table goes on top and the line view below, with
		// the divider starting 300 pixels down.
		if (ivjGapSplitPane == null) {
			try {
				ivjGapSplitPane = new javax.swing.JSplitPane(
						javax.swing.JSplitPane.VERTICAL_SPLIT);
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
	 * 
	 * @return javax.swing.JTable
	 */

	public javax.swing.JTable getGapTable() {
		// The field is assigned before getJScrollPane1 is called, so the two getters' calls into
		// each other return the cached objects and do not recurse without end.
		if (ivjGapTable == null) {
			try {
				ivjGapTable = new javax.swing.JTable();
				ivjGapTable.setName("GapTable");
				getJScrollPane1().setColumnHeaderView(ivjGapTable.getTableHeader());
				getJScrollPane1().getViewport().setBackingStoreEnabled(true);
				ivjGapTable.setBounds(0, 0, 200, 200);
				KeywordRecord record = (KeywordRecord) trace.customKeyword.get(keyword);
				// With no record for the keyword this returns null and leaves the table without a
				// model, yet the field stays set, so later calls return that bare table.
				if (record == null) return null;
				GapTableModel gm = new GapTableModel(record.customVector);
				ivjGapTable.setModel(gm);
				// Columns 0, 2 and 3 are capped at 300 pixels, so column 1 takes the remaining
				// width.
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
						//Ignore extra messages.
						if (e.getValueIsAdjusting())
							return;

						ListSelectionModel lsm = (ListSelectionModel) e.getSource();
						if (lsm.isSelectionEmpty()) {
							displayStats();
						} else {
							KeywordRecord record = (KeywordRecord) trace.customKeyword.get(keyword);
							int selectedRow = lsm.getMinSelectionIndex();
							long lineNumber = -1;
							File file = null;
							// Each entry fills two consecutive rows: an even row shows its first
							// point and an odd row its second. For example, row 5 maps to entry 2
							// and uses filePointer2 and file2.
							String id = ((GapData) record.customVector.get(selectedRow / 2)).threadID;
							if (selectedRow % 2 == 0) {
								lineNumber = ((GapData) record.customVector.get(selectedRow / 2)).filePointer1;
								file = ((GapData) record.customVector.get(selectedRow / 2)).file1;
							} else {
								lineNumber = ((GapData) record.customVector.get(selectedRow / 2)).filePointer2;
								file = ((GapData) record.customVector.get(selectedRow / 2)).file2;
							}

							// ta.lines sets how many lines are shown after the entry, and id
							// selects the thread for the earlier lines.
							putLines(
								file,
								lineNumber,
								ta.lines,id);
							// Putting the caret at half the text length scrolls the view toward
							// the middle, near the bold line between the earlier and later lines.
							getTraceJTextPane().setCaretPosition(
									getTraceJTextPane().getText().length() / 2);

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
	 * 
	 * @return javax.swing.JScrollPane
	 */

	private javax.swing.JScrollPane getJScrollPane1() {
		if (ivjJScrollPane1 == null) {
			try {
				ivjJScrollPane1 = new javax.swing.JScrollPane();
				ivjJScrollPane1.setName("JScrollPane1");
				ivjJScrollPane1
						.setVerticalScrollBarPolicy(javax.swing.JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
				ivjJScrollPane1
						.setHorizontalScrollBarPolicy(javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
				// Calls getGapTable, which may call back here; the field is already set by then.
				getJScrollPane1().setViewportView(getGapTable());
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJScrollPane1;
	}

	private String getLines(File file, long lineNumber, long size) {
		long counter = 0;
		String line = null;
		String resultSet = "<html>";
		try {

			BufferedReader in = new BufferedReader(new InputStreamReader(
					new FileInputStream(file)));

			while (counter <= lineNumber + size) {
				line = in.readLine();
				counter++;
				if (counter >= lineNumber - size) {
					if (counter == lineNumber) {
						resultSet += "<B>" + line + "</B><BR>";
					} else {
						resultSet += line + "<BR>";
					}
				}
			}
		} catch (Exception e) {
			// On a read error, whatever was collected so far is still returned inside the html
			// tags.
			System.out.println("Exception while reading line "
					+ numberFormatter.format(lineNumber) + " : " + line
					+ " in " + file.getName());
			ta.handleException(e);
		}
		return resultSet + "</html>";
	}

	/**
	 * Return the TraceJTextPane property value.
	 * 
	 * @return javax.swing.JTextPane
	 */

	private javax.swing.JTextPane getTraceJTextPane() {
		if (ivjTraceJTextPane == null) {
			try {
				ivjTraceJTextPane = new javax.swing.JTextPane();
				ivjTraceJTextPane.setName("TraceJTextPane");
				// A styled document is set so putLines can insert runs with different attributes.
				ivjTraceJTextPane.setDocument(new DefaultStyledDocument());
				ivjTraceJTextPane.setText("");
				ivjTraceJTextPane.setBounds(0, 0, 6, 22);
				ivjTraceJTextPane.setEditable(true);
				ivjTraceJTextPane.setContentType("text/html");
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
	 * 
	 * @param exception
	 *            java.lang.Throwable
	 */
	private void handleException(java.lang.Throwable exception) {
		exception.printStackTrace(System.out);
	}

	/**
	 * Initializes the frame.
	 */
	private void initialize() {
		try {
			setName("GapFrame");
			setDefaultCloseOperation(javax.swing.JInternalFrame.DISPOSE_ON_CLOSE);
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
				};
			});
			frame.show();
			// Adds the frame insets so the content area keeps the size the inner frame asked for.
			java.awt.Insets insets = frame.getInsets();
			frame.setSize(frame.getWidth() + insets.left + insets.right,
					frame.getHeight() + insets.top + insets.bottom);
			frame.setVisible(true);
		} catch (java.lang.Throwable exception) {
			System.err
					.println("Exception occurred in main() of javax.swing.JInternalFrame");
			exception.printStackTrace(System.out);
		}
	}

	/**
	 * @return java.lang.String
	 * @param file
	 *            java.io.File
	 * @param lineNumber
	 *            long
	 * @param size
	 *            long
	 */
	private String putLines(File file, long lineNumber, long size, String ID) {
		// attrs[0] is the normal 12-point SansSerif style, and attrs[1] is the same style in bold
		// for the selected line.
		SimpleAttributeSet[] attrs = new SimpleAttributeSet[2];

		attrs[0] = new SimpleAttributeSet();
		StyleConstants.setFontFamily(attrs[0], "SansSerif");
		StyleConstants.setFontSize(attrs[0], 12);

		attrs[1] = new SimpleAttributeSet(attrs[0]);
		StyleConstants.setBold(attrs[1], true);

		String newline = new String("\n");
		// Plain text is set before clearing, so the styled inserts below are not parsed as HTML.
		getTraceJTextPane().setContentType("text/plain");
		getTraceJTextPane().setText("");
		StyledDocument doc = getTraceJTextPane().getStyledDocument();

		long counter = 0;
		String line = null;
		String resultSet = "<html>";

		BufferedRandomAccessFile in = null;
		try {
			in = new BufferedRandomAccessFile(file, "r");
			// Move back to the start of the line containing the given position
			for (long pointer = lineNumber - 1; pointer >= 0; pointer--) {
				in.seek(pointer);
				if (in.read() == (byte) '\n') {
					lineNumber = pointer + 1;
					break;
				}
			}
			// Inserts, in normal style, the text that readPreviousLinesBuffered returns for the
			// line start, line count, thread ID and the analyzer's sameThread flag.
			doc.insertString(doc.getLength(), in.readPreviousLinesBuffered(lineNumber, size, ID, ta.sameThread), attrs[0]);
			in.seek(lineNumber);
			// Reads size+1 lines from the line start, putting only the first in bold; for example,
			// size 3 gives the bold line plus 3 more. Null reads at end of file are skipped.
			while (counter <= size) {
				line = in.readLine();
				counter++;
				if (line != null) {
					if (counter == 1) {
						doc.insertString(doc.getLength(), line + newline,
								attrs[1]);
					} else {
						doc.insertString(doc.getLength(), line + newline,
								attrs[0]);
					}
				}
			}
		} catch (Exception e) {
			System.out.println("Exception while reading line "
					+ numberFormatter.format(lineNumber) + " : " + line
					+ " in " + file.getName());
			ta.handleException(e);
		} finally {
			// The file is closed on every path, and a failed close is only printed.
			if (in != null) {
				try {
					in.close();
				} catch (Exception ce) {
					handleException(ce);
				}
			}
		}
		return resultSet + "</html>";
	}
}

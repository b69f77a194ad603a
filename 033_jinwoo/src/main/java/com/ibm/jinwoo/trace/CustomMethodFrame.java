/*
 * Builds an internal frame for one custom keyword: a table of the keyword's gap records on top and
 * a text pane below, inside a vertical split. Each gap record fills two table rows, one for each
 * end of the gap. Selecting a row reads the lines around that end's file position and shows them
 * with the starting line in bold; clearing the selection shows the keyword's totals instead. The
 * keyword's KeywordRecord is looked up in trace.customKeyword when the table is built and again on
 * each selection, so trace and keyword must be set before initialize runs.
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

public class CustomMethodFrame extends JInternalFrame {
    /**
     * Totals for the keyword, taken from its KeywordRecord; left null when the keyword has no
     * record, and then displayStats does nothing.
     */
    Stats stats = null;
    String keyword = null;
    private JSplitPane ivjGapSplitPane = null;
    private JTable ivjGapTable = null;
    private JScrollPane ivjJScrollPane1 = null;
    private JScrollPane ivjTraceScrollPane = null;
    public Trace trace = null;
    /**
     * Supplies the configured line count and sameThread flag for the context display, and receives
     * read errors.
     */
    public TraceAnalyzer ta = null;
    static NumberFormat numberFormatter = NumberFormat.getNumberInstance();
    private JTextPane ivjTraceJTextPane = null;
public CustomMethodFrame() {
	super();
	initialize();
}
/**
 * The title-only constructors do not call initialize, so no content pane is built.
 */
public CustomMethodFrame(String title) {
	super(title);
}
public CustomMethodFrame(String keyword, Trace trace) {
    super(keyword);
    this.keyword = keyword;
    this.trace = trace;
    KeywordRecord kr = (KeywordRecord)trace.customKeyword.get(keyword);
    if (kr != null) stats = kr.stats;
    initialize();
}
public CustomMethodFrame(String keyword, Trace trace, TraceAnalyzer ta) {
    super(keyword);
    this.keyword = keyword;
    this.trace = trace;
    this.ta = ta;
    KeywordRecord kr = (KeywordRecord)trace.customKeyword.get(keyword);
    if (kr != null) stats = kr.stats;
    initialize();
}
public CustomMethodFrame(String keyword, String title, Trace trace, TraceAnalyzer ta) {
    super(title);
    this.keyword = keyword;
    this.trace = trace;
    this.ta = ta;
    KeywordRecord kr = (KeywordRecord)trace.customKeyword.get(keyword);
    if (kr != null) stats = kr.stats;
    initialize();
}
public CustomMethodFrame(String title, boolean resizable) {
	super(title, resizable);
}
public CustomMethodFrame(String title, boolean resizable, boolean closable) {
	super(title, resizable, closable);
}
public CustomMethodFrame(String title, boolean resizable, boolean closable, boolean maximizable) {
	super(title, resizable, closable, maximizable);
}
public CustomMethodFrame(String title, boolean resizable, boolean closable, boolean maximizable, boolean iconifiable) {
	super(title, resizable, closable, maximizable, iconifiable);
}
/**
 * The given table is used as it is: getGapTable then returns it without a model, a selection
 * listener or a keyword lookup.
 */
public CustomMethodFrame(JTable table) {
	super();
	this.ivjGapTable = table;
	initialize();
}
/**
 * The field is assigned before getGapSplitPane is called again for the add calls, so those calls
 * return this pane instead of recursing.
 */
private javax.swing.JSplitPane getGapSplitPane() {
	if (ivjGapSplitPane == null) {
		try {
			ivjGapSplitPane = new javax.swing.JSplitPane(javax.swing.JSplitPane.VERTICAL_SPLIT);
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
public javax.swing.JTable getGapTable() {
	if (ivjGapTable == null) {
		try {
			ivjGapTable = new javax.swing.JTable();
			ivjGapTable.setName("GapTable");
			getJScrollPane1().setColumnHeaderView(ivjGapTable.getTableHeader());
			getJScrollPane1().getViewport().setBackingStoreEnabled(true);
			ivjGapTable.setBounds(0, 0, 200, 200);
            KeywordRecord kr = (KeywordRecord)trace.customKeyword.get(keyword);
            // When the keyword has no record, no model or listener is installed.
            if (kr == null) return null;
            GapTableModel gtm = new GapTableModel(kr.customVector);
			ivjGapTable.setModel(gtm);
			// Widths are set on columns 0, 2 and 3, so the GapTableModel must have at least four
			// columns.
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
                    if (e.getValueIsAdjusting()) return;

                    ListSelectionModel lsm = (ListSelectionModel)e.getSource();
                    if (lsm.isSelectionEmpty()) {
                        // no rows are selected
                        displayStats();
                        return;
                    } else {
                        KeywordRecord kr = (KeywordRecord)trace.customKeyword.get(keyword);
                        long filePointerTmp = -1;
                        // Only the first selected row is used when several are selected.
                        int selectedRow = lsm.getMinSelectionIndex();
                        long n1 = -1;
                        File file = null;
                        // Row r belongs to record r/2; an even row uses the first end's file
                        // pointer and file, an odd row the second. Example: row 5 shows the second
                        // end of record 2.
                        String threadID = ((GapData)kr.customVector.get(selectedRow/2)).threadID;
                        if (selectedRow%2 == 0) { // first n1 was selected.
                            filePointerTmp = ((GapData)kr.customVector.get(selectedRow/2)).filePointer1;
                            file = ((GapData)kr.customVector.get(selectedRow/2)).file1;
                        } else { // second n2 was selected.
                            filePointerTmp = ((GapData)kr.customVector.get(selectedRow/2)).filePointer2;
                            file = ((GapData)kr.customVector.get(selectedRow/2)).file2;
                        }

                        // The thread ID is passed as the substring an earlier line must contain
                        // when sameThread is set.
                        putLines(file, filePointerTmp, ta.cfg.lines, threadID);
                        // Putting the caret halfway through the text roughly centres the view
                        // between the earlier lines and the later ones.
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
private javax.swing.JScrollPane getJScrollPane1() {
	if (ivjJScrollPane1 == null) {
		try {
			ivjJScrollPane1 = new javax.swing.JScrollPane();
			ivjJScrollPane1.setName("JScrollPane1");
			ivjJScrollPane1.setVerticalScrollBarPolicy(javax.swing.JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
			ivjJScrollPane1.setHorizontalScrollBarPolicy(javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
			// ivjJScrollPane1 is assigned before getGapTable runs, so getGapTable's own calls to
			// getJScrollPane1 reuse this pane.
			getJScrollPane1().setViewportView(getGapTable());
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJScrollPane1;
}
private String getLines(File file, long lineNumber, long extract) {
    long lines = 0;
    String line = null;
    String contents = "<html>";
    try {
        BufferedReader raf = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
        while (lines <= lineNumber+extract) {
            line = raf.readLine();
            lines++;
            if (lines >= lineNumber-extract) {
                if (lines == lineNumber) contents += "<B>" + line + "</B><BR>";
                else contents += line + "<BR>";
            }
        }
    } catch (Exception e) {
    	// Errors are printed and passed to the analyzer, and the HTML gathered so far is still
    	// returned.
    	System.out.println("Exception while reading line "+numberFormatter.format(lineNumber)+" : "+line+" in "+file.getName());
    	ta.handleException(e);
    }
    return contents + "</html>";
}
private javax.swing.JTextPane getTraceJTextPane() {
	if (ivjTraceJTextPane == null) {
		try {
			ivjTraceJTextPane = new javax.swing.JTextPane();
			ivjTraceJTextPane.setName("TraceJTextPane");
            ivjTraceJTextPane.setDocument(new DefaultStyledDocument());
			ivjTraceJTextPane.setText("");
			ivjTraceJTextPane.setBounds(0, 0, 6, 22);
			ivjTraceJTextPane.setEditable(true);
            // Plain text content type: putLines styles the text through the StyledDocument, not
            // through markup.
            ivjTraceJTextPane.setContentType("text/plain");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjTraceJTextPane;
}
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
private void handleException(java.lang.Throwable exception) {
	exception.printStackTrace(System.out);
}
/**
 * Setting the content pane starts the lazy chain of split pane, scroll panes, table and text pane;
 * displayStats then fills the text pane when stats exist.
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
/**
 * Standalone launcher that shows a GapFrame, not this class, in a JFrame and exits the JVM when
 * the window closes.
 */
public static void main(java.lang.String[] args) {
	try {
		JFrame aJFrame = new JFrame();
		GapFrame aGapFrame;
		aGapFrame = new GapFrame();
		aJFrame.setContentPane(aGapFrame);
		aJFrame.setSize(aGapFrame.getSize());
		aJFrame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				System.exit(0);
			}
		});
		aJFrame.show();
		Insets insets = aJFrame.getInsets();
		// Once shown, the insets are known; the frame grows by them so the content area keeps the
		// internal frame's size.
		aJFrame.setSize(aJFrame.getWidth() + insets.left + insets.right, aJFrame.getHeight() + insets.top + insets.bottom);
		aJFrame.setVisible(true);
	} catch (Throwable exception) {
		System.err.println("Exception occurred in main() of javax.swing.JInternalFrame");
		exception.printStackTrace(System.out);
	}
}
/**
 * lineNumber here is a byte offset into file, not a line count. The pane is cleared, then filled
 * with up to extract earlier lines in the normal style, the line at the offset in bold, and up to
 * extract later lines. The returned string is always "<html></html>", and the listener ignores it.
 */
private String putLines(File file, long lineNumber, long extract, String threadID) {
    SimpleAttributeSet originalAttrs[] = new SimpleAttributeSet[2];
    originalAttrs[0] = new SimpleAttributeSet();
    StyleConstants.setFontFamily(originalAttrs[0], "SansSerif");
    StyleConstants.setFontSize(originalAttrs[0], 12);
    originalAttrs[1] = new SimpleAttributeSet(originalAttrs[0]);
    StyleConstants.setBold(originalAttrs[1], true);
    
    String newline = "\n";
    
    getTraceJTextPane().setText("");
    StyledDocument doc = getTraceJTextPane().getStyledDocument();
    
    long lines = 0;
    String line = null;
    String rt = "<html>";
    BufferedRandomAccessFile raf = null;
    try {
        // Each call opens a new BufferedRandomAccessFile and allocates its large forward-read
        // buffer, which this method never uses.
        raf = new BufferedRandomAccessFile(file, "r");
        // Move back to the start of the line containing the given file position.
        long i = lineNumber;
        // Walks back byte by byte to the newline before the offset. Example: offset 57 with a '\n'
        // at 40 moves the start to 41; if the byte just before the offset is already a newline,
        // the offset is kept.
        while ((--i) >= 0) {
            raf.seek(i);
            if (raf.read() == '\n') {
                lineNumber = i + 1;
                break;
            }
        }
        // Earlier context is read backward from the line start; ta.cfg.sameThread decides whether
        // only lines containing threadID are counted.
        doc.insertString(doc.getLength(), raf.readPreviousLinesBuffered(lineNumber, extract, threadID, ta.cfg.sameThread), originalAttrs[0]);
        raf.seek(lineNumber);
        // lines counts from 1, so the loop reads extract+1 lines; a null from readLine at end of
        // file is skipped.
        while (lines <= extract) {
            line = raf.readLine();
            lines++;
            if (line != null) {
                if (lines == 1) doc.insertString(doc.getLength(), line + newline, originalAttrs[1]);
                else doc.insertString(doc.getLength(), line + newline, originalAttrs[0]);
            }
        }
    } catch (Exception e) {
    	System.out.println("Exception while reading line "+numberFormatter.format(lineNumber)+" : "+line+" in "+file.getName());
    	ta.handleException(e);
    } finally {
        // The file is closed in every case, including after a read error.
        if (raf != null) {
            try {
                raf.close();
            } catch (Exception ce) {
                handleException(ce);
            }
        }
    }
    return rt + "</html>";
}
/**
 * Recomputes the average on each call. Dividing in float means a zero count gives infinity or NaN
 * instead of an exception. Example: delay 1500 over count 4 shows 375.0.
 */
public void displayStats() {
    if (stats != null) {
        stats.average = (float)stats.delay/stats.count;
        getTraceJTextPane().setText("Total number of transactions : "+stats.count+"\n"+"Total delays in milliseconds : "+stats.delay+"\n"+"Average transaction delay in miliseconds : "+stats.average);
    }
}
}

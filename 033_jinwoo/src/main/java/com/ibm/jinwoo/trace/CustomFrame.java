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
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

/**
 * Frame for showing the interations of the request-part/response-part for
 * "custom keyword" analysis results.
 */
public class CustomFrame extends JInternalFrame {

    /**
     * Summary for the keyword, taken from its KeywordRecord. It stays null when no record exists,
     * and initialize then shows no summary.
     */
    Stats stats = null;

    String keyword = null;

    private JSplitPane ivjGapSplitPane = null;

    private JTable ivjGapTable = null;

    private JScrollPane ivjJScrollPane1 = null;

    private JScrollPane ivjTraceScrollPane = null;

    /** Analysis results (interactions) */
    public Trace trace = null;

    /** Used for analysis for the custom rules */
    public TraceAnalyzer ta = null;

    /**
     * Shared by all frames and used only to format positions in error messages.
     */
    static NumberFormat numberFormatter = NumberFormat.getNumberInstance();

    private JTextPane ivjTraceJTextPane = null;

    /**
     * Default Constructor
     */
    public CustomFrame() {
        initialize();
    }

    /**
     * Constructor with String title
     * 
     * @param title
     *            Title of this frame
     */
    public CustomFrame(String title) {
        // This constructor does not call initialize, so no split pane, table or summary is set up.
        super(title);
    }

    /**
     * Constructor
     * 
     * @param title
     *            Title of this frame
     * @param analysisTrace
     *            Analysis Results as interactions
     */
    public CustomFrame(String title, Trace analysisTrace) {
        super(title);
        trace = analysisTrace;
        initialize();
    }

    /**
     * Constructor
     * 
     * @param title
     *            Title of this frame
     * @param analysisTrace
     *            Analysis Results as interactions
     * @param ta
     *            TraceAnalyzer instance.
     */
    public CustomFrame(String title, Trace analysisTrace, TraceAnalyzer ta) {
        super(title);
        trace = analysisTrace;
        this.ta = ta;
        initialize();
    }

    /**
     * Constructor
     * 
     * @param title
     *            Title of this frame
     * @param keyword
     *            The keyword used for the custom analysis
     * 
     * @param analysisTrace
     *            Analysis Results as interactions
     * @param ta
     *            TraceAnalyzer instance
     */
    public CustomFrame(String keyword, String title, Trace analysisTrace, TraceAnalyzer ta) {
        super(title);
        this.keyword = keyword;
        trace = analysisTrace;
        this.ta = ta;
        // The keyword is looked up before initialize runs, because initialize reads stats.
        KeywordRecord record = (KeywordRecord) analysisTrace.customKeyword.get(keyword);
        if (record != null)
            stats = record.stats;
        initialize();
    }

    /**
     * CustomFrame constructor comment.
     * 
     * @param title
     *            java.lang.String
     * @param resizable
     *            boolean
     */
    public CustomFrame(String title, boolean resizable) {
        super(title, resizable);
    }

    /**
     * CustomFrame constructor comment.
     * 
     * @param title
     *            java.lang.String
     * @param resizable
     *            boolean
     * @param closable
     *            boolean
     */
    public CustomFrame(String title, boolean resizable, boolean closable) {
        super(title, resizable, closable);
    }

    /**
     * CustomFrame constructor comment.
     * 
     * @param title
     *            java.lang.String
     * @param resizable
     *            boolean
     * @param closable
     *            boolean
     * @param maximizable
     *            boolean
     */
    public CustomFrame(String title, boolean resizable, boolean closable, boolean maximizable) {
        super(title, resizable, closable, maximizable);
    }

    /**
     * CustomFrame constructor comment.
     * 
     * @param title
     *            java.lang.String
     * @param resizable
     *            boolean
     * @param closable
     *            boolean
     * @param maximizable
     *            boolean
     * @param iconifiable
     *            boolean
     */
    public CustomFrame(String title, boolean resizable, boolean closable, boolean maximizable, boolean iconifiable) {
        super(title, resizable, closable, maximizable, iconifiable);
    }

    /**
     * CustomFrame constructor comment. new CustomFrame(JTable)
     */

    public CustomFrame(JTable table) {
        // Setting the table before initialize makes getGapTable return it instead of building one
        // from trace.
        ivjGapTable = table;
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
                ivjGapSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
                ivjGapSplitPane.setName("GapSplitPane");
                ivjGapSplitPane.setDividerSize(8);
                ivjGapSplitPane.setDividerLocation(300);
                ivjGapSplitPane.setOneTouchExpandable(true);
                // The field is already assigned, so these getter calls return it instead of
                // recursing.
                getGapSplitPane().add(getJScrollPane1(), "top");
                getGapSplitPane().add(getTraceScrollPane(), "bottom");
            } catch (Throwable ivjExc) {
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
        if (ivjGapTable == null) {
            try {
                ivjGapTable = new JTable();
                ivjGapTable.setName("GapTable");
                // This runs while getJScrollPane1 is still building its pane. That field is
                // already set, so the call returns the same pane.
                getJScrollPane1().setColumnHeaderView(ivjGapTable.getTableHeader());
                getJScrollPane1().getViewport().setBackingStoreEnabled(true);
                ivjGapTable.setBounds(0, 0, 200, 200);

                KeywordRecord record = (KeywordRecord) trace.customKeyword.get(keyword);

                // With no record for the keyword this returns null, while the field keeps the
                // table without a model for later calls.
                if (record == null)
                    return null;

                RequestTableModel model = new RequestTableModel(record.customVector);

                ivjGapTable.setModel(model);
                // Columns 0, 2, 4 and 5 are capped at 300 px with 100 px preferred, so the model
                // must have at least six columns.
                ivjGapTable.getColumnModel().getColumn(0).setMaxWidth(300);
                ivjGapTable.getColumnModel().getColumn(0).setPreferredWidth(100);

                ivjGapTable.getColumnModel().getColumn(5).setMaxWidth(300);
                ivjGapTable.getColumnModel().getColumn(5).setPreferredWidth(100);

                ivjGapTable.getColumnModel().getColumn(4).setMaxWidth(300);
                ivjGapTable.getColumnModel().getColumn(4).setPreferredWidth(100);

                ivjGapTable.getColumnModel().getColumn(2).setMaxWidth(300);
                ivjGapTable.getColumnModel().getColumn(2).setPreferredWidth(100);

                ivjGapTable.setCellSelectionEnabled(true);
                ListSelectionModel rowSM = ivjGapTable.getSelectionModel();
                rowSM.addListSelectionListener(new ListSelectionListener() {
                    public void valueChanged(ListSelectionEvent e) {
                        // Ignore extra messages.
                        if (e.getValueIsAdjusting())
                            return;

                        ListSelectionModel lsm = (ListSelectionModel) e.getSource();
                        if (lsm.isSelectionEmpty()) {
                            return;
                        }

                        // The record is fetched again at event time, so the row maps onto the
                        // record currently stored for keyword.
                        KeywordRecord record = (KeywordRecord) trace.customKeyword.get(keyword);

                        // With several cells selected, only the lowest row is shown.
                        int selectedRow = lsm.getMinSelectionIndex();

                        long lineNumber = -1;
                        File file = null;

                        // Each record occupies two rows: request part, then response part
                        if (selectedRow % 2 == 0) {
                            // For example, row 5 maps to entry 2 and uses its second file and
                            // pointer.
                            lineNumber = ((RequestData) record.customVector.get(selectedRow / 2)).filePointer1;

                            file = ((RequestData) record.customVector.get(selectedRow / 2)).file1;

                        } else {
                            lineNumber = ((RequestData) record.customVector.get(selectedRow / 2)).filePointer2;
                            file = ((RequestData) record.customVector.get(selectedRow / 2)).file2;

                        }

                        // ta.cfg.lines lines are shown before and after the selected one, so ta
                        // must be set.
                        putLines(file, lineNumber, ta.cfg.lines);
                        // A caret at half the text length scrolls to about the middle, where the
                        // selected line sits.
                        getTraceJTextPane().setCaretPosition(getTraceJTextPane().getText().length() / 2);

                    }
                });
            } catch (Throwable ivjExc) {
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
    private JScrollPane getJScrollPane1() {
        if (ivjJScrollPane1 == null) {
            try {
                ivjJScrollPane1 = new JScrollPane();
                ivjJScrollPane1.setName("JScrollPane1");
                ivjJScrollPane1.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
                ivjJScrollPane1.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
                getJScrollPane1().setViewportView(getGapTable());
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjJScrollPane1;
    }

    /**
     * Get the HTML document of the source trace. The returned string will be
     * shown in the bottom pane.
     * 
     * @param file
     *            the file location
     * @param lineNumber
     *            the line number to be highlighted
     * @param size
     *            number of lines shown before and after the line
     * @return the document
     */
    private String getLines(File file, long lineNumber, long size) {
        long counter = 0;
        String line = null;
        String resultSet = "<html>";

        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
            // counter is the 1-based number of the last line read. With lineNumber 10 and size 2,
            // lines 8 through 13 are included and line 10 is bold.
            while (counter <= lineNumber + size) {
                line = in.readLine();
                counter++;
                if (counter >= lineNumber - size) {
                    if (counter == lineNumber) {
                        resultSet = resultSet + "<B>" + line + "</B><BR>";
                    } else {
                        resultSet = resultSet + line + "<BR>";
                    }
                }
            }

        } catch (Exception e) {
            System.out.println("Exception while reading line " + numberFormatter.format(lineNumber) + " : " + line + " in " + file.getName());
            ta.handleException(e);
        }

        // After a read failure, the lines gathered so far are still closed off and returned.
        resultSet = resultSet + "</html>";
        return (resultSet);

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
                ivjTraceJTextPane.setDocument(new javax.swing.text.DefaultStyledDocument());
                ivjTraceJTextPane.setText("");
                ivjTraceJTextPane.setBounds(0, 0, 6, 22);
                ivjTraceJTextPane.setEditable(true);
                // The content type is plain; putLines fills the styled document directly rather
                // than setting HTML text.
                ivjTraceJTextPane.setContentType("text/plain");
            } catch (Throwable ivjExc) {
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
                ivjTraceScrollPane = new JScrollPane();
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
     * 
     * @param exception
     *            java.lang.Throwable
     */
    private void handleException(Throwable exception) {
    }

    /**
     * Initializes connections
     * 
     */
    private void initialize() {
        try {
            System.out.println("INIT");
            setName("GapFrame");
            setTitle("Custom Analysis");
            setIconifiable(true);
            setClosable(true);
            setSize(633, 504);
            setMaximizable(true);
            setResizable(true);
            // Building the split pane also builds the table and the trace pane through their
            // getters.
            setContentPane(getGapSplitPane());
        } catch (Throwable ivjExc) {
            handleException(ivjExc);
        }

        // The average is written back into the shared stats object each time a frame opens. For
        // example, delay 1500 over count 4 gives 375.
        if (stats != null) {
            stats.average = (stats.delay / stats.count);
            this.getTraceJTextPane().setText("Total number of transactions : " + stats.count + "\n" + "Total details in miliseconds : " + stats.delay + "\n" + "Average transaction delay" + " in miliseconds : " + stats.average);
        }
    }

    /**
     * Starts the application.
     * 
     * @param args
     *            an array of command-line arguments
     */
    public static void main(java.lang.String[] args) {
        try {
            JFrame frame = new JFrame();
            GapFrame aGapFrame = new GapFrame();
            frame.setContentPane(aGapFrame);
            frame.setSize(aGapFrame.getSize());
            frame.addWindowListener(new java.awt.event.WindowAdapter() {
                public void windowClosing(java.awt.event.WindowEvent e) {
                    System.exit(0);
                };
            });
            frame.show();
            java.awt.Insets insets = frame.getInsets();
            // The frame grows by its insets so that its content area matches the size of the inner
            // frame.
            frame.setSize(frame.getWidth() + insets.left + insets.right,
                    frame.getHeight() + insets.top + insets.bottom);
            frame.setVisible(true);
        } catch (Throwable exception) {
            System.err.println("Exception occurred in main() of javax.swing.JInternalFrame");
            exception.printStackTrace(System.out);
        }
    }

    /**
     * Get the HTML document of the source trace centered at the position given
     * by parameter. The returned string will be shown in the bottom pane.
     * 
     * @param file
     *            the file location
     * @param lineNumber
     *            the position in the file
     * @param size
     *            length of the return string
     * @return the document
     */
    private String putLines(File file, long lineNumber, long size) {
        // attrs[0] is 12-point SansSerif, and attrs[1] adds bold for the target line.
        SimpleAttributeSet[] attrs = new SimpleAttributeSet[2];

        attrs[0] = new SimpleAttributeSet();
        StyleConstants.setFontFamily(attrs[0], "SansSerif");
        StyleConstants.setFontSize(attrs[0], 12);

        attrs[1] = new SimpleAttributeSet(attrs[0]);
        StyleConstants.setBold(attrs[1], true);

        String newline = new String("\n");
        // Clearing the pane makes each selection replace the previous excerpt.
        this.getTraceJTextPane().setText("");
        javax.swing.text.StyledDocument doc = this.getTraceJTextPane().getStyledDocument();

        long counter = 0;
        String line = null;
        String resultSet = "<html>";

        BufferedRandomAccessFile in = null;
        try {
            in = new BufferedRandomAccessFile(file, "r");

            // Move back to the start of the line containing the position
            long pointer = lineNumber;
            // lineNumber is a byte offset; this steps back one byte at a time to just after the
            // previous '\n'. For example, offset 120 with a '\n' at 100 becomes 101.
            while (--pointer >= 0) {
                in.seek(pointer);
                if (in.read() == '\n') {
                    lineNumber = pointer + 1;
                    break;
                }
            }

            // Passing "" with sameThread false counts every line, so up to size whole lines before
            // the target are inserted in the plain style.
            doc.insertString(doc.getLength(), in.readPreviousLinesBuffered(lineNumber, size, "", false), attrs[0]);
            // Reposition to the start of the target line for the forward read.
            in.seek(lineNumber);
            // Reads up to size + 1 lines, the target in bold followed by up to size lines after
            // it, and stops early at end of file.
            while (counter <= size) {
                // RandomAccessFile.readLine turns each byte into one char, so multibyte characters
                // are not decoded.
                line = in.readLine();
                if (line == null)
                    break;
                counter++;

                if (counter == 1) {
                    doc.insertString(doc.getLength(), line + newline, attrs[1]);
                } else
                    doc.insertString(doc.getLength(), line + newline, attrs[0]);
            }

        } catch (Exception e) {
            System.out.println("Exception while reading line " + numberFormatter.format(lineNumber) + " : " + line + " in " + file.getName());
            ta.handleException(e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                }
            }
        }

        // The text goes into the document, and the returned string is always "<html></html>".
        resultSet = resultSet + "</html>";
        return (resultSet);

    }
}

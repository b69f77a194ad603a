/*
 * Internal frame that lists the trace's requests in a table backed by a ReturnCodeTableModel and,
 * when a row is chosen, shows that request's thread lines from the trace file next to its summary
 * entries. The constructors store the trace, the analyzer, the filter code and URI, the date range
 * and optional cluster and server strings, and then initialize builds the component tree through
 * lazy getters that each create their component once. The table's selection listener reads the
 * chosen RequestData, fills the trace pane through putLines, fills the summary list from
 * data.summary and records popupURI and popupCode. A right-click popup on the table then opens a
 * request or session frame on the analyzer's desktop pane for that code and URI, and choosing a
 * summary entry moves the trace pane's caret to that entry's text.
 */
package com.ibm.jinwoo.trace.plugin;

import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.text.NumberFormat;
import java.util.Date;

import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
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

/**
 * Internal frame for return code analysis.
 */
public class ReturnCodeFrame extends JInternalFrame implements ActionListener {
	/**
	 * Set from the last selected table row and passed by actionPerformed to the frames it opens;
	 * both stay null until a row has been chosen.
	 */
	public String popupURI = null;
	public java.lang.String popupCode = null;

	/**
	 * Backs the summary list; it is cleared and refilled on each table selection, and the list's
	 * own listener reads the chosen RequestResult back from it by index.
	 */
	DefaultListModel listModel = new DefaultListModel();
	/**
	 * Bounds of the analysis range, handed to the table model and to every frame opened from the
	 * popup menu.
	 */
	public Date startDate = null;
	public Date endDate = null;
	/**
	 * Built in getGapTable; the selection listener indexes its requestVector with the selected
	 * table row, so table row order must match the vector's order.
	 */
	ReturnCodeTableModel gm = null;
	/**
	 * Filter values handed to the table model; only the constructors that take a code and a URI
	 * set them, and the other constructors leave them null.
	 */
	public String selectedCode = null;
	public String selectedURI = null;
	private JSplitPane ivjGapSplitPane = null;
	private JTable ivjGapTable = null;
	private JScrollPane ivjJScrollPane1 = null;
	/**
	 * Must be non-null by the time the table is built, because its requestVector feeds the table
	 * model.
	 */
	public Trace trace = null;
	/**
	 * Supplies the desktop pane for the frames opened from the popup, the sameThread setting for
	 * putLinesORG and the handler for file read errors.
	 */
	public PluginAnalyzer ta = null;
	/**
	 * Shared by all instances and used only to format the file position in read-error messages.
	 */
	static NumberFormat numberFormatter = NumberFormat.getNumberInstance();

	private JSplitPane ivjJSplitPane1 = null;
	/**
	 * A non-null value makes actionPerformed use the cluster and server overloads of RequestFrame
	 * and SessionFrame.
	 */
	private String servers = null;
	private String clusters = null;
	private JLabel ivjJLabel1 = null;
	private JLabel ivjJLabel11 = null;
	private JList ivjJListFilterResult = null;
	private JPanel ivjJPanel1 = null;
	private JPanel ivjJPanel2 = null;
	private JScrollPane ivjJScrollPane2 = null;
	private JTextPane ivjTraceJTextPane = null;
	private JScrollPane ivjTraceScrollPane = null;

	/**
	 * Shows the given popup menu at the mouse position over the component that received the event.
	 */
	class PopupListener extends MouseAdapter {
		JPopupMenu popup;

		public PopupListener(JPopupMenu popupMenu) {
			popup = popupMenu;
		}

		/**
		 * Both press and release are checked because the Swing popup trigger fires on different
		 * events on different platforms.
		 */
		public void mousePressed(MouseEvent e) {
			showPopup(e);
		}

		public void mouseReleased(MouseEvent e) {
			showPopup(e);
		}

		private void showPopup(MouseEvent e) {
			if (e.isPopupTrigger()) {
				popup.show(e.getComponent(), e.getX(), e.getY());
			}
		}
	}

	/**
	 * Builds the full component tree while trace and ta are still null; main uses this
	 * constructor.
	 */
	public ReturnCodeFrame() {
		super();
		initialize();
	}

	/**
	 * This constructor and the ones that take only a title and window flags pass their arguments
	 * to JInternalFrame and do not call initialize, so no content pane is built.
	 */
	public ReturnCodeFrame(String title) {
		super(title);
	}

	/**
	 * Leaves the dates, code, URI, clusters and servers null, and all of them are passed as null
	 * to the table model.
	 */
	public ReturnCodeFrame(String title, Trace trace) {
		super(title);
		this.trace = trace;
		initialize();
	}

	public ReturnCodeFrame(String title, Trace trace, PluginAnalyzer ta, String selectedCode, String selectedURI, Date startDate, Date stopDate) {

		// startDate and stopDate must be non-null, since their toString values are appended to the
		// title as " [Start ...] [Stop ...]".
		super(title + " [Start " + startDate.toString() + "] [Stop " + stopDate.toString() + "]");
		this.trace = trace;
		this.ta = ta;
		this.selectedCode = selectedCode;
		this.selectedURI = selectedURI;
		this.startDate = startDate;
		this.endDate = stopDate;
		initialize();
	}

	/**
	 * Same as the constructor above, but also stores clusters and servers for the table model and
	 * for the frames opened from the popup.
	 */
	public ReturnCodeFrame(String title, Trace trace, PluginAnalyzer ta, String selectedCode, String selectedURI, Date startDate, Date stopDate, String clusters, String servers) {

		super(title + " [Start " + startDate.toString() + "] [Stop " + stopDate.toString() + "]");
		this.trace = trace;
		this.ta = ta;
		this.selectedCode = selectedCode;
		this.selectedURI = selectedURI;
		this.startDate = startDate;
		this.endDate = stopDate;
		this.servers = servers;
		this.clusters = clusters;

		initialize();
	}

	/**
	 * Stores no code or URI, so the table model receives null for both.
	 */
	public ReturnCodeFrame(String title, Trace trace, PluginAnalyzer ta, Date startDate, Date stopDate) {

		super(title + " [Start " + startDate.toString() + "] [Stop " + stopDate.toString() + "]");
		this.trace = trace;
		this.ta = ta;
		this.startDate = startDate;
		this.endDate = stopDate;
		initialize();
	}

	public ReturnCodeFrame(String title, Trace trace, PluginAnalyzer ta, Date startDate, Date stopDate, String clusters, String servers) {

		super(title + " [Start " + startDate.toString() + "] [Stop " + stopDate.toString() + "]");
		this.trace = trace;
		this.ta = ta;
		this.startDate = startDate;
		this.endDate = stopDate;
		this.servers = servers;
		this.clusters = clusters;

		initialize();
	}

	public ReturnCodeFrame(String title, boolean resizable) {
		super(title, resizable);
	}

	public ReturnCodeFrame(String title, boolean resizable, boolean closable) {
		super(title, resizable, closable);
	}

	public ReturnCodeFrame(String title, boolean resizable, boolean closable, boolean maximizable) {
		super(title, resizable, closable, maximizable);
	}

	public ReturnCodeFrame(String title, boolean resizable, boolean closable, boolean maximizable, boolean iconifiable) {
		super(title, resizable, closable, maximizable, iconifiable);
	}

	/**
	 * The given table is kept as it is: getGapTable finds the field non-null, so no model, popup
	 * menu or selection listener is attached to it.
	 */
	public ReturnCodeFrame(JTable table) {
		ivjGapTable = table;
		initialize();
	}

	/**
	 * Return the GapSplitPane property value.
	 * 
	 * @return javax.swing.JSplitPane
	 */
	private JSplitPane getGapSplitPane() {
		// The top half holds the request table and the bottom half holds the summary list beside
		// the trace pane; the divider starts 300 pixels down.
		if (ivjGapSplitPane == null) {
			try {
				ivjGapSplitPane = new javax.swing.JSplitPane(JSplitPane.VERTICAL_SPLIT);
				ivjGapSplitPane.setName("GapSplitPane");
				ivjGapSplitPane.setDividerSize(8);
				ivjGapSplitPane.setDividerLocation(300);
				ivjGapSplitPane.setOneTouchExpandable(true);
				// The field is already assigned, so these nested calls return the same pane rather
				// than creating another.
				getGapSplitPane().add(getJScrollPane1(), "top");
				getGapSplitPane().add(getJSplitPane1(), "bottom");
			} catch (java.lang.Throwable ivjExc) {
				// Every getter hands its failures to handleException, which ignores them, so a
				// failure leaves a partly built component and is not reported.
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
	public JTable getGapTable() {
		if (ivjGapTable == null) {
			try {

				// The field is assigned before getJScrollPane1 is called; getJScrollPane1 itself
				// calls getGapTable while it is being created, and the non-null field ends that
				// mutual recursion.
				ivjGapTable = new javax.swing.JTable();
				ivjGapTable.setName("GapTable");
				getJScrollPane1().setColumnHeaderView(ivjGapTable.getTableHeader());
				getJScrollPane1().getViewport().setBackingStoreEnabled(true);
				ivjGapTable.setBounds(0, 0, 200, 200);

				// Both menu items share this frame as their listener, and actionPerformed tells
				// them apart by their text.
				JPopupMenu popupMenu = new JPopupMenu();
				JMenuItem menuItem = new JMenuItem("Request");
				menuItem.addActionListener(this);
				popupMenu.add(menuItem);
				JMenuItem sessionMenuItem = new JMenuItem("Session Analysis");
				sessionMenuItem.addActionListener(this);
				popupMenu.add(sessionMenuItem);

				PopupListener popupListener = new PopupListener(popupMenu);
				ivjGapTable.addMouseListener(popupListener);

				// Any exception here, such as one raised while trace is still null, is swallowed
				// by handleException and leaves the table without this model.
				gm = new ReturnCodeTableModel(clusters, servers, trace.requestVector, selectedCode, selectedURI, startDate, endDate);
				ivjGapTable.setModel(gm);
				// Columns 0, 2, 4 and 5 are capped at 300 pixels with a preferred width of 100, so
				// the model must have at least six columns.
				ivjGapTable.getColumnModel().getColumn(0).setMaxWidth(300);
				ivjGapTable.getColumnModel().getColumn(0).setPreferredWidth(100);
				ivjGapTable.getColumnModel().getColumn(5).setMaxWidth(300);
				ivjGapTable.getColumnModel().getColumn(5).setPreferredWidth(100);
				ivjGapTable.getColumnModel().getColumn(4).setMaxWidth(300);
				ivjGapTable.getColumnModel().getColumn(4).setPreferredWidth(100);
				ivjGapTable.getColumnModel().getColumn(2).setMaxWidth(300);
				ivjGapTable.getColumnModel().getColumn(2).setPreferredWidth(100);

				ivjGapTable.setCellSelectionEnabled(true);
				// The listener is attached to the row selection model, so selecting another cell
				// in the same row does not reload the trace.
				ivjGapTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
					public void valueChanged(ListSelectionEvent e) {

						// Events fired while the selection is still changing are skipped, so the
						// file is read only once for the final selection.
						if (e.getValueIsAdjusting()) {
							return;
						}
						ListSelectionModel model = (ListSelectionModel) e.getSource();
						if (model.isSelectionEmpty()) {
							return;
						}
						// When several rows are selected, the topmost row is the one that is
						// shown.
						int rowIndex = model.getMinSelectionIndex();
						long startPos = -1;
						long stopPos = -1;
						File file = null;
						String threadId = null;
						RequestData data = (RequestData) gm.requestVector.elementAt(rowIndex);
						// These values are stored for the popup menu, so a later Request or
						// Session Analysis action targets this row's URL and status code.
						popupURI = data.entry.url;
						popupCode = data.entry.statusCode + "";
						threadId = ((RequestData) gm.requestVector.elementAt(rowIndex)).threadID;
						startPos = ((RequestData) gm.requestVector.elementAt(rowIndex)).filePointer1;
						stopPos = ((RequestData) gm.requestVector.elementAt(rowIndex)).filePointer2;
						file = ((RequestData) gm.requestVector.elementAt(rowIndex)).file1;
						// putLines replaces the pane's text, and moving the caret to 0 scrolls the
						// view back to the first line.
						putLines(file, startPos, stopPos, threadId, data);
						getTraceJTextPane().setCaretPosition(0);

						// The list model is cleared first so that the summary entries of the
						// previous row do not stay in the list.
						listModel.clear();
						for (int i = 0; i < ((RequestData) gm.requestVector.elementAt(rowIndex)).summary.size(); i++) {
							listModel.addElement(((RequestData) gm.requestVector.elementAt(rowIndex)).summary.get(i));
						}
						getJListFilterResult().setModel(listModel);
						// Selecting a summary entry moves the caret to the first place in the
						// trace pane where that entry's actualString appears.
						getJListFilterResult().getSelectionModel().addListSelectionListener(new ListSelectionListener() {
							public void valueChanged(ListSelectionEvent e) {
								if (e.getValueIsAdjusting())
									return;
								ListSelectionModel model = (ListSelectionModel) e.getSource();
								if (model.isSelectionEmpty())
									return;
								int rowIndex = model.getMinSelectionIndex();

								RequestResult result = (RequestResult) listModel.get(rowIndex);
								JTextPane jtp = getTraceJTextPane();

								// If the entry's text is not in the pane, the caret stays where it
								// is; only the first occurrence is ever found.
								if (getTraceJTextPane().getText().indexOf(result.actualString) < 0) return;
								// An index past the document's last position is clamped to length
								// - 1, which keeps setCaretPosition inside the document's range.
								if (getTraceJTextPane().getText().indexOf(result.actualString) > jtp.getDocument().getLength() - 1) {
									getTraceJTextPane().setCaretPosition(jtp.getDocument().getLength() - 1);
								} else {
									getTraceJTextPane().setCaretPosition(getTraceJTextPane().getText().indexOf(result.actualString));
								}

							}
						});
						return;
					}
				});

			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjGapTable;
	}

	/**
	 * Return the JLabel1 property value.
	 * 
	 * @return javax.swing.JLabel
	 */
	private JLabel getJLabel1() {
		if (ivjJLabel1 == null) {
			try {
				ivjJLabel1 = new JLabel();
				ivjJLabel1.setName("JLabel1");
				ivjJLabel1.setText("Request Summary");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJLabel1;
	}

	/**
	 * Return the JLabel11 property value.
	 * 
	 * @return javax.swing.JLabel
	 */
	private JLabel getJLabel11() {
		if (ivjJLabel11 == null) {
			try {
				ivjJLabel11 = new JLabel();
				ivjJLabel11.setName("JLabel11");
				ivjJLabel11.setText("Request Trace");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJLabel11;
	}

	/**
	 * Return the JListFilterResult property value.
	 * 
	 * @return javax.swing.JList
	 */
	private JList getJListFilterResult() {
		if (ivjJListFilterResult == null) {
			try {
				ivjJListFilterResult = new javax.swing.JList();
				ivjJListFilterResult.setName("JListFilterResult");
				ivjJListFilterResult.setBounds(0, 0, 198, 162);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJListFilterResult;
	}

	/**
	 * Return the JPanel1 property value.
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel1() {
		if (ivjJPanel1 == null) {
			try {
				ivjJPanel1 = new javax.swing.JPanel();
				ivjJPanel1.setName("JPanel1");
				ivjJPanel1.setLayout(new java.awt.BorderLayout());
				getJPanel1().add(getJLabel1(), "North");
				getJPanel1().add(getJScrollPane2(), "Center");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJPanel1;
	}

	/**
	 * Return the JPanel2 property value.
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel2() {
		if (ivjJPanel2 == null) {
			try {
				ivjJPanel2 = new javax.swing.JPanel();
				ivjJPanel2.setName("JPanel2");
				ivjJPanel2.setLayout(new java.awt.BorderLayout());
				getJPanel2().add(getJLabel11(), "North");
				getJPanel2().add(getTraceScrollPane(), "Center");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJPanel2;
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
				ivjJScrollPane1.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
				ivjJScrollPane1.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
				getJScrollPane1().setViewportView(getGapTable());
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJScrollPane1;
	}

	/**
	 * Return the JScrollPane2 property value.
	 * 
	 * @return javax.swing.JScrollPane
	 */
	private JScrollPane getJScrollPane2() {
		if (ivjJScrollPane2 == null) {
			try {
				ivjJScrollPane2 = new javax.swing.JScrollPane();
				ivjJScrollPane2.setName("JScrollPane2");
				getJScrollPane2().setViewportView(getJListFilterResult());
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJScrollPane2;
	}

	/**
	 * Return the JSplitPane1 property value.
	 * 
	 * @return javax.swing.JSplitPane
	 */
	private JSplitPane getJSplitPane1() {
		if (ivjJSplitPane1 == null) {
			try {
				ivjJSplitPane1 = new javax.swing.JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
				ivjJSplitPane1.setName("JSplitPane1");
				ivjJSplitPane1.setDividerLocation(200);
				ivjJSplitPane1.setOneTouchExpandable(true);
				getJSplitPane1().add(getJPanel1(), "left");
				getJSplitPane1().add(getJPanel2(), "right");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJSplitPane1;
	}

	/**
	 * Builds an HTML fragment of the lines around line startPos, counting from 1, with that line
	 * in bold.
	 */
	private String getLines(File file, long startPos, long maxLines) {
		long lineNo = 0;
		String line = null;
		String sourceLine = null;
		String totalLines = "<html>";
		try {
			BufferedReader rdr = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
			while (lineNo <= startPos + maxLines) {
				line = rdr.readLine();
				lineNo++;
				if (lineNo >= startPos - maxLines) { // we dont need *all* the
														// lines
					if (lineNo == startPos) {
						sourceLine = "<B>" + line + "</B><BR>";
						totalLines = totalLines + sourceLine;
					} else {
						sourceLine = line + "<BR>";
						totalLines = totalLines + sourceLine;
					}
				}
			}
		} catch (Exception x) {
			// The message reports startPos as a line number, and the exception then goes to the
			// analyzer.
			System.out.println("Exception while reading line " + numberFormatter.format(startPos) + " : " + line + " in " + file.getName());
			ta.handleException(x);
		}
		totalLines = totalLines + "</html>";
		return totalLines;
	}

	/**
	 * Return the TraceJTextPane property value.
	 * 
	 * @return javax.swing.JTextPane
	 */
	private JTextPane getTraceJTextPane() {
		// A DefaultStyledDocument is set first so that getStyledDocument in putLines can insert
		// text with bold and plain attributes.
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
	 * Exceptions raised while building the components are ignored.
	 */
	private void handleException(Throwable exception) {
	}

	/**
	 * Sets the fixed frame name, title, icon and size, then builds the whole component tree by
	 * installing the split pane as the content pane.
	 */
	private void initialize() {
		try {
			setName("GapFrame");
			setTitle("Return Code Analysis");
			setIconifiable(true);
			setClosable(true);
			// The icon is loaded from /code.gif at the root of the classpath.
			setFrameIcon(new ImageIcon(getClass().getResource("/code.gif")));
			setSize(633, 504);
			setMaximizable(true);
			setResizable(true);
			setContentPane(getGapSplitPane());
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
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
			// Shows a frame built with the no-argument constructor inside a JFrame and exits the
			// JVM when the window closes.
			javax.swing.JFrame frame = new javax.swing.JFrame();
			ReturnCodeFrame aGapFrame;
			aGapFrame = new ReturnCodeFrame();
			frame.setContentPane(aGapFrame);
			frame.setSize(aGapFrame.getSize());
			frame.addWindowListener(new java.awt.event.WindowAdapter() {
				public void windowClosing(java.awt.event.WindowEvent e) {
					System.exit(0);
				};
			});
			frame.show();
			// After the frame is shown, its size is enlarged by the window insets so the content
			// area keeps the internal frame's size.
			java.awt.Insets insets = frame.getInsets();
			frame.setSize(frame.getWidth() + insets.left + insets.right, frame.getHeight() + insets.top + insets.bottom);
			frame.setVisible(true);
		} catch (Throwable exception) {
			System.err.println("Exception occurred in main() of javax.swing.JInternalFrame");
			exception.printStackTrace(System.out);
		}
	}

	/**
	 * Get bytes before & after the current position, assuming we dont have the
	 * entire line!! Not for general purpose!!
	 */
	private String putLinesORG(File file, long startPos, long maxLines, String threadId) {
		// Prefix of "] " plus the thread id, which is passed with ta.cfg.sameThread to
		// readPreviousLinesBuffered.
		String threadString = "] " + threadId;
		// Slot 0 is plain 12-point SansSerif and slot 1 is a bold copy of it.
		SimpleAttributeSet prefixAttr[] = new SimpleAttributeSet[2];
		prefixAttr[0] = new SimpleAttributeSet();
		StyleConstants.setFontFamily(prefixAttr[0], "SansSerif");
		StyleConstants.setFontSize(prefixAttr[0], 12);
		prefixAttr[1] = new SimpleAttributeSet(prefixAttr[0]);
		StyleConstants.setBold(prefixAttr[1], true);
		String EOL = "\n";
		getTraceJTextPane().setText("");
		StyledDocument doc = getTraceJTextPane().getStyledDocument();

		long lineNo = 0;
		String line = null;
		String totalLines = "<html>";
		try {
			BufferedRandomAccessFile rdr = new BufferedRandomAccessFile(file, "r");
			// Scans backwards one byte at a time for a newline (byte 10) so that reading starts at
			// the beginning of the line holding startPos; if the newline is at 94 for startPos
			// 100, startPos becomes 95.
			long startTmpPos = startPos;
			do {
				if (--startTmpPos < 0) { // we are the very beginning of the
											// file!!
					break;
				}
				rdr.seek(startTmpPos);
				int value = rdr.read();
				// NOTE: We must force the readLine below to work with the \n of
				// origin, not assume it is always...
				if (value == 10) { // check '\n'
					startPos = startTmpPos + 1;
					break;
				}
			} while (true);

			// Text returned for the lines before the current one is inserted in plain style ahead
			// of the current line.
			doc.insertString(doc.getLength(), rdr.readPreviousLinesBuffered(startPos, maxLines, threadString, ta.cfg.sameThread), prefixAttr[0]);

			rdr.seek(startPos);
			// lineNo starts at 0 and the test is <=, so up to maxLines + 1 lines are read, and
			// only the first, the current line, is bold.
			while (lineNo <= maxLines) {
				line = rdr.readLine();
				if (line == null) {
					break;
				}
				lineNo++;
				if (line != null) {
					if (lineNo == 1) {
						doc.insertString(doc.getLength(), line + EOL, prefixAttr[1]);
					} else {
						doc.insertString(doc.getLength(), line + EOL, prefixAttr[0]);
					}
				}
			}

		} catch (Exception x) {
			System.out.println("Exception while reading line " + numberFormatter.format(startPos) + " : " + line + " in " + file.getName());
			ta.handleException(x);
		}
		// The text goes straight into the pane, so the return value is only the empty
		// "<html></html>" wrapper.
		totalLines = totalLines + "</html>";
		return totalLines;
	}

	public void actionPerformed(java.awt.event.ActionEvent e) {
		if (e == null)
			return;
		// The source is cast to JMenuItem, so this handler expects only events from the two popup
		// menu items.
		JMenuItem jmi = (JMenuItem) e.getSource();
		if (jmi == null)
			return;
		String menuItemName = jmi.getText();
		if (menuItemName == null)
			return;
		// Items are matched by substring; "Session Analysis" does not contain "Request", so it
		// falls through to the second branch.
		if (menuItemName.indexOf("Request") >= 0) {
			RequestFrame rf = null;
			// Both branches pass popupCode and popupURI from the last selected row, or null for
			// both if no row has been selected.
			if (servers != null) {
				rf = new RequestFrame("Request Analysis : " + getTitle(), trace, ta, popupCode, popupURI, startDate, endDate, clusters, servers);
			} else {
				rf = new RequestFrame("Request Analysis : " + getTitle(), trace, ta, popupCode, popupURI, startDate, endDate);
			}
			// The new frame is added to the analyzer's desktop pane, made the active frame, and
			// then shown.
			ta.getJDesktopPane1().add(rf);
			ta.getJDesktopPane1().getDesktopManager().activateFrame(rf);
			rf.show();
			return;
		} else if (menuItemName.indexOf("Session") >= 0) {
			SessionFrame rf = null;
			if (servers != null) {
				rf = new SessionFrame("Session Analysis : " + getTitle(), trace, ta, popupCode, popupURI, startDate, endDate, clusters, servers);
			} else {
				rf = new SessionFrame("Session Analysis : " + getTitle(), trace, ta, popupCode, popupURI, startDate, endDate);
			}
			ta.getJDesktopPane1().add(rf);
			ta.getJDesktopPane1().getDesktopManager().activateFrame(rf);
			rf.show();
			return;
		}
	}

	/**
	 * Shows the thread's lines between the two file positions, with the
	 * summary lines in bold.
	 */
	private String putLines(File file, long startPos, long endPos, String threadId, RequestData data) {

		SimpleAttributeSet prefixAttr[] = new SimpleAttributeSet[2];
		prefixAttr[0] = new SimpleAttributeSet();
		StyleConstants.setFontFamily(prefixAttr[0], "SansSerif");
		StyleConstants.setFontSize(prefixAttr[0], 12);
		prefixAttr[1] = new SimpleAttributeSet(prefixAttr[0]);
		StyleConstants.setBold(prefixAttr[1], true);
		String EOL = "\n";
		getTraceJTextPane().setText("");
		StyledDocument doc = getTraceJTextPane().getStyledDocument();

		String line = null;
		String totalLines = "<html>";
		int index = 0;
		BufferedRandomAccessFile rdr = null;

		try {
			rdr = new BufferedRandomAccessFile(file, "r");
			// Same backward scan as in putLinesORG, moving startPos to the byte after the nearest
			// preceding newline.
			long startTmpPos = startPos;
			do {
				if (--startTmpPos < 0) { // we are the very beginning of the
											// file!!
					break;
				}
				rdr.seek(startTmpPos);
				int value = rdr.read();
				// NOTE: We must force the readLine below to work with the \n of
				// origin, not assume it is always...
				if (value == 10) { // check '\n'
					startPos = startTmpPos + 1;
					break;
				}
			} while (true);

			rdr.seek(startPos);
			do {
				// The position is checked before each read, so a line that starts at or before
				// endPos is read in full even if it ends past endPos.
				if (rdr.getFilePointer() > endPos) {
					break;
				}
				line = rdr.readLine();
				if (line == null) {
					break;
				}
				// Lines of other threads between the two positions are skipped, and they also do
				// not advance the summary index.
				if (line.indexOf(threadId) < 0){
					continue;
				}
				if (line != null) {
					// index walks data.summary in order, so entries are matched only in the order
					// their lines occur in the file; a line is bold when the current entry's
					// actualString contains it.
					RequestResult e = index < data.summary.size() ? (RequestResult) data.summary.get(index) : null;
					if (e != null && e.actualString.indexOf(line) >= 0) {
						doc.insertString(doc.getLength(), line + EOL, prefixAttr[1]);
						index++;
						if (index < data.summary.size()) {
							RequestResult current = (RequestResult) data.summary.get(index);
							// An entry with the same text as the next one is consumed together
							// with it; with summary entries A, A, B, one matching line moves index
							// from 0 to 2.
							if (e.actualString.compareTo(current.actualString) == 0) {
								index++;
							}
						}
					} else {
						doc.insertString(doc.getLength(), line + EOL, prefixAttr[0]);
					}

				}
			} while (true);

		} catch (Exception x) {
			System.out.println("Exception while reading line " + numberFormatter.format(startPos) + " : " + line + " in " + file.getName());
			ta.handleException(x);
		} finally {
			if (rdr != null) {
				try {
					rdr.close();
				} catch (Exception x) {
				}
			}
		}
		// The return value is always the empty "<html></html>" wrapper, and the table listener
		// does not use it.
		totalLines = totalLines + "</html>";
		return totalLines;
	}
}

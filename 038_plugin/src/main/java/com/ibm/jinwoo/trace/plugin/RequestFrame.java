/*
 * Shows the requests of a trace that pass a filter, in a table at the top, with the selected
 * request's summary list at the lower left and its trace lines at the lower right. Components are
 * built lazily by their getters; initialize() sets the split pane as content pane, and that call
 * creates the whole tree. Selecting a table row reads the byte range stored for that request from
 * its trace file. Only lines holding the request's thread ID are written into the styled text
 * pane, and lines that match the request's summary entries are shown in bold. Choosing a summary
 * entry moves the caret to that entry's text. The right-click menu opens a return-code or session
 * analysis frame for the URI and status code of the most recently selected row.
 */
package com.ibm.jinwoo.trace.plugin;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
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
 * In Filter trace screen,
 * there is a pop up menu when a mouse right click on a request line.
 * This is a screen that an IBM Trace file is displayed 
 * and a selected entry(mostly response line) is highlighted.
 * And filter result can be viewed in this screen.
 * 
 */

public class RequestFrame extends JInternalFrame implements ActionListener {

	/**
	 * Set by the table's row-selection listener and read by actionPerformed, so popup actions use
	 * the last selected row.
	 */
	public String popupURI = null;
	public String popupCode = null;
	/**
	 * Start and end of the filter time window; they are passed to the table model and to frames
	 * opened from the popup.
	 */
	public Date startDate = null;
	public Date endDate = null;
	public String uri = null;
	public String code = null;
	/**
	 * Model of the request table; its requestVector is indexed directly by table row index in the
	 * selection listener.
	 */
	public RequestTableModel gm = null;
	private JSplitPane gapSplitPane = null;


	/**
	 * This is an inner class for mouse right click popup menu
	 */

	class PopupListener extends MouseAdapter {
		JPopupMenu popup;
		
		/**
		 * The popup menu is shared by reference and shown at the mouse position.
		 */
		public PopupListener(JPopupMenu popup) {
			super();
			this.popup = popup;
		} 
		
		/**
		 * Both press and release are checked because Swing reports the popup trigger on different
		 * events on different platforms.
		 */
		public void mousePressed(MouseEvent e) {
			showPopup(e);
		}
		
		public void mouseReleased(MouseEvent e) {
			showPopup(e);
		}
		
		private void showPopup(MouseEvent evt) {
			if (evt.isPopupTrigger()) {
				popup.show(evt.getComponent(), evt.getX(), evt.getY());
			}
		}
	}
	
	public RequestFrame() {
		super();
		initialize();
	}
	
	/**
	 * Does not call initialize, so no content pane or table is built.
	 */
	public RequestFrame(String title) {
		super(title);
	}
	
	public Trace trace = null;
	public PluginAnalyzer ta = null;
	/**
	 * Shared by all instances; it formats positions in console error messages.
	 */
	static NumberFormat numberFormatter = NumberFormat.getNumberInstance();
	public RequestFrame(String title, Trace trace) {
		super(title);
		this.trace = trace;
		initialize();
	}
	
	public RequestFrame(String title, Trace trace, PluginAnalyzer ta) {
		super(title);
		this.trace = trace;
		this.ta = ta;
		initialize();
	}
	
	public RequestFrame(String title, Trace trace, PluginAnalyzer ta, String code, String uri, Date startDate, Date endDate) {
		// startDate and endDate must be non-null, because their toString() is taken while the
		// title is built.
		super(title + " [Start "+startDate.toString()+"] [Stop "+endDate.toString()+"]");
		this.trace = trace;
		this.ta = ta;
		this.uri = uri;
		this.code = code;
		this.startDate = startDate;
		this.endDate = endDate;
		initialize();
	}

	/**
	 * A non-null servers value later makes actionPerformed use the cluster/server constructors of
	 * the analysis frames.
	 */
	public RequestFrame(String title, Trace trace, PluginAnalyzer ta, String code, String uri, Date startDate, Date endDate, String clusters, String servers) {
		super(title + " [Start "+startDate.toString()+"] [Stop "+endDate.toString()+"]");
		this.trace = trace;
		this.ta = ta;
		this.uri = uri;
		this.code = code;
		this.startDate = startDate;
		this.endDate = endDate;
		this.clusters = clusters;
		this.servers = servers;
		initialize();
	}

	public RequestFrame(String title, Trace trace, PluginAnalyzer ta, Date startDate, Date endDate) {
		super(title + " [Start "+startDate.toString()+"] [Stop "+endDate.toString()+"]");
		this.trace = trace;
		this.ta = ta;
		this.startDate = startDate;
		this.endDate = endDate;
		initialize();
	}
	
	public RequestFrame(String title, Trace trace, PluginAnalyzer ta, Date startDate, Date endDate, String clusters, String servers) {
		super(title + " [Start "+startDate.toString()+"] [Stop "+endDate.toString()+"]");
		this.trace = trace;
		this.ta = ta;
		this.startDate = startDate;
		this.endDate = endDate;
		this.clusters = clusters;
		this.servers = servers;
		initialize();
	}
	
	public RequestFrame(String title, boolean resizable) {
		super(title, resizable);
	}
	
	public RequestFrame(String title, boolean resizable, boolean closable) {
		super(title, resizable, closable);
	}
	
	public RequestFrame(String title, boolean resizable, boolean closable, boolean maximizable) {
		super(title, resizable, closable, maximizable);
	}
	
	public RequestFrame(String title, boolean resizable, boolean closable, boolean maximizable, boolean iconifiable) {
		super(title, resizable, closable, maximizable, iconifiable);
	}
	
	/**
	 * The supplied table is stored before initialize, so getGapTable finds it non-null and skips
	 * building the model, popup and listeners.
	 */
	public RequestFrame(JTable table) {
		gapTable = table;
		initialize();
	}

	/**
	 * Vertical split with the request table on top (divider at 300 px) and the summary/trace split
	 * below.
	 */
	private JSplitPane getGapSplitPane() {
		if (gapSplitPane == null) {
			try {
				gapSplitPane = new javax.swing.JSplitPane(JSplitPane.VERTICAL_SPLIT);
				gapSplitPane.setName("GapSplitPane");
				gapSplitPane.setDividerSize(8);
				gapSplitPane.setDividerLocation(300);
				gapSplitPane.setOneTouchExpandable(true);
				// The field is already assigned, so these getter calls return it and do not
				// recurse.
				getGapSplitPane().add(getJScrollPane1(), JSplitPane.TOP);
				getGapSplitPane().add(getJSplitPane1(), JSplitPane.BOTTOM);
			} catch (java.lang.Throwable e) {
				handleException(e);
			}
		}
		return gapSplitPane;
	}
	private JTable gapTable = null;
	private JScrollPane jScrollPane1 = null;
	private JScrollPane traceScrollPane = null;
	
	/**
	 * Builds the request table on first use: popup menu, model, column widths and the
	 * row-selection listener.
	 */
	public JTable getGapTable() {
		if (gapTable == null) {
			try {
				gapTable = new javax.swing.JTable();
				gapTable.setName("GapTable");
				// The header goes into the scroll pane's column header, so it stays visible while
				// rows scroll.
				getJScrollPane1().setColumnHeaderView(gapTable.getTableHeader());
				getJScrollPane1().getViewport().setBackingStoreEnabled(true);
				gapTable.setBounds(0, 0, 200, 200);
				//Create the popup menu.
				JPopupMenu popup = new JPopupMenu();
				JMenuItem menuItem = new JMenuItem("Response Code");
				// Both menu items report to this frame's actionPerformed, which tells them apart
				// by their text.
				menuItem.addActionListener(this);
				popup.add(menuItem);
				menuItem = new JMenuItem("Session Analysis");
				menuItem.addActionListener(this);
				popup.add(menuItem);
		
				//Add listener to the table so the popup menu can come up.
				PopupListener mouseListener = new PopupListener(popup);
				gapTable.addMouseListener(mouseListener);
				// Requires trace to be non-null; the model is built from trace.requestVector,
				// narrowed by clusters, servers, code, URI and the date window.
				gm = new RequestTableModel(clusters, servers, trace.requestVector, code, uri, startDate, endDate);
				gapTable.setModel(gm);

				// Columns 0, 2, 4 and 5 are capped at 300 px and start at 100 px; the rest share
				// the remaining width.
				gapTable.getColumnModel().getColumn(0).setMaxWidth(300);
				gapTable.getColumnModel().getColumn(0).setPreferredWidth(100);
				gapTable.getColumnModel().getColumn(5).setMaxWidth(300);
				gapTable.getColumnModel().getColumn(5).setPreferredWidth(100);
				gapTable.getColumnModel().getColumn(4).setMaxWidth(300);
				gapTable.getColumnModel().getColumn(4).setPreferredWidth(100);
				gapTable.getColumnModel().getColumn(2).setMaxWidth(300);
				gapTable.getColumnModel().getColumn(2).setPreferredWidth(100);
				gapTable.setCellSelectionEnabled(true);
				ListSelectionModel rowSelectionModel = gapTable.getSelectionModel();
				rowSelectionModel.addListSelectionListener(new ListSelectionListener() {
					public void valueChanged(ListSelectionEvent e) {
				//Ignore extra messages.
				if (e.getValueIsAdjusting()) return;
				ListSelectionModel lsm =(ListSelectionModel)e.getSource();        
				if (lsm.isSelectionEmpty()) {
					//no rows are selected
				} else {
					// With several rows selected, only the lowest index is shown.
					int selectedRow = lsm.getMinSelectionIndex();
					Object result = null;
					long startPos = -1, stopPos = -1;
					File file1 = null;
					// Treats table row index as an index into gm.requestVector, so view order must
					// match model order.
					result = gm.requestVector.elementAt(selectedRow);
					popupURI = ((RequestData)result).entry.url;
					popupCode = ((RequestData)result).entry.statusCode+"";
					String threadID = ((RequestData)gm.requestVector.elementAt(selectedRow)).threadID;
					// filePointer1 and filePointer2 are byte offsets bounding this request in
					// file1; putLines reads between them.
					startPos = ((RequestData)gm.requestVector.elementAt(selectedRow)).filePointer1;
					stopPos = ((RequestData)gm.requestVector.elementAt(selectedRow)).filePointer2;
					file1 = ((RequestData)gm.requestVector.elementAt(selectedRow)).file1;
					putLines(file1, startPos, stopPos, threadID,(RequestData)result);
					// putLines appends at the end, so the caret is moved back to the top of the
					// new text.
					getTraceJTextPane().setCaretPosition(0);
					// The shared list model is emptied and refilled with this request's summary
					// entries (RequestResult objects, shown by their toString).
					listModel.clear();
					for (int i=0; i<((RequestData)gm.requestVector.elementAt(selectedRow)).summary.size(); i++) {
						listModel.addElement(((RequestData)gm.requestVector.elementAt(selectedRow)).summary.get(i));
					}
					getJListFilterResult().setModel(listModel);
					// A new listener is attached on each row selection; it jumps to the chosen
					// entry's actualString in the trace pane text.
					getJListFilterResult().getSelectionModel().addListSelectionListener(new ListSelectionListener() {
						public void valueChanged(ListSelectionEvent u) {
						//Ignore extra messages.
							if (u.getValueIsAdjusting()) return;
							ListSelectionModel lcm =(ListSelectionModel)u.getSource();  
							if (lcm.isSelectionEmpty()) {
								//no rows are selected
							} else {
								int selectedIndex = lcm.getMinSelectionIndex();
								Object result = null;
								result = listModel.get(selectedIndex);
								
								JTextPane pane = getTraceJTextPane();
								// Entries whose text does not occur in the pane leave the caret
								// where it is.
								if (getTraceJTextPane().getText().indexOf(((RequestResult)result).actualString) < 0) return;
								// Clamps the caret to the last document position when the found
								// index lies beyond it.
								if (getTraceJTextPane().getText().indexOf(((RequestResult)result).actualString) > (pane.getDocument().getLength() - 1))
									getTraceJTextPane().setCaretPosition(pane.getDocument().getLength() - 1);
								else
									getTraceJTextPane().setCaretPosition(getTraceJTextPane().getText().indexOf(((RequestResult)result).actualString));
							}
						}
					}
				   );
				}
			}
		}
	);
			} catch (java.lang.Throwable e) {
				handleException(e);
			}
		}
		return gapTable;
	}
	private JSplitPane jSplitPane1 = null;
	private JList jListFilterResult = null;
	DefaultListModel listModel = new DefaultListModel();
	private JScrollPane jScrollPane2 = null;
	private JLabel jLabel1 = null;
	private JPanel jPanel1 = null;
	private JLabel jLabel11 = null;
	private JPanel jPanel2 = null;
	private String servers = null;
	private String clusters = null;
	
	/**
	* This method initializes jLabel1	
	*	
	* @return JLabel	
	*/
	private JLabel getJLabel1() {
		// Heading above the summary list.
		if (jLabel1 == null) {
			try {
				jLabel1 = new javax.swing.JLabel();
				jLabel1.setName("JLabel1");
				jLabel1.setText("Request Summary");
			} catch (java.lang.Throwable e) {
				handleException(e);
			}
		}
		return jLabel1;
	}
	
	private JLabel getJLabel11() {
		if (jLabel11 == null) {
			try {
				jLabel11 = new javax.swing.JLabel();
				jLabel11.setName("JLabel11");
				jLabel11.setText("Request Trace");
			} catch (java.lang.Throwable e) {
				handleException(e);
			}
		}
		return jLabel11;
	}	
		
	private JList getJListFilterResult() {
		if (jListFilterResult == null) {
			try {
				jListFilterResult = new javax.swing.JList();
				jListFilterResult.setName("JListFilterResult");
				// Fixed bounds have no effect once the list sits in a scroll pane viewport.
				jListFilterResult.setBounds(0, 0, 198, 162);
			} catch (java.lang.Throwable e) {
				handleException(e);
			}
		}
		return jListFilterResult;
	}	
	private JPanel getJPanel1() {
		if (jPanel1 == null) {
			try {
				jPanel1 = new javax.swing.JPanel();
				jPanel1.setName("JPanel1");
				jPanel1.setLayout(new BorderLayout());
				// The label sits above the scrollable summary list.
				getJPanel1().add(getJLabel1(), "North");
				getJPanel1().add(getJScrollPane2(), java.awt.BorderLayout.CENTER);
			} catch (java.lang.Throwable e) {
				handleException(e);
			}
		}
		return jPanel1;
	}	
	private JPanel getJPanel2() {
		if (jPanel2 == null) {
			try {
				jPanel2 = new javax.swing.JPanel();
				jPanel2.setName("JPanel2");
				jPanel2.setLayout(new BorderLayout());
				getJPanel2().add(getJLabel11(), java.awt.BorderLayout.NORTH);
				getJPanel2().add(getTraceScrollPane(), java.awt.BorderLayout.CENTER);
			} catch (java.lang.Throwable e) {
				handleException(e);
			}
		}
		return jPanel2;
	}	
	/**
	* This method initializes jScrollPane	
	*	
	* @return JScrollPane	
	*/
	private JScrollPane getJScrollPane1() {
		if (jScrollPane1 == null) {
			try {
				jScrollPane1 = new javax.swing.JScrollPane();
				jScrollPane1.setName("JScrollPane1");
				// Both scroll bars are always shown, so the table width does not change as rows
				// are added.
				jScrollPane1.setVerticalScrollBarPolicy(javax.swing.JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
				jScrollPane1.setHorizontalScrollBarPolicy(javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
				getJScrollPane1().setViewportView(getGapTable());
			} catch (java.lang.Throwable e) {
				handleException(e);
			}
		}
		return jScrollPane1;
	}
	private JScrollPane getJScrollPane2() {
		if (jScrollPane2 == null) {
			try {
				jScrollPane2 = new javax.swing.JScrollPane();
				jScrollPane2.setName("JScrollPane2");
				getJScrollPane2().setViewportView(getJListFilterResult());
			} catch (java.lang.Throwable e) {
				handleException(e);
			}
		}
		return jScrollPane2;
	}	
	
	private JSplitPane getJSplitPane1() {
		if (jSplitPane1 == null) {
			try {
				// Summary list on the left (200 px) and trace text on the right.
				jSplitPane1 = new javax.swing.JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
				jSplitPane1.setName("JSplitPane1");
				jSplitPane1.setDividerLocation(200);
				jSplitPane1.setOneTouchExpandable(true);
				getJSplitPane1().add(getJPanel1(), JSplitPane.LEFT);
				getJSplitPane1().add(getJPanel2(), JSplitPane.RIGHT);
			} catch (java.lang.Throwable e) {
				handleException(e);
			}
		}
		return jSplitPane1;
	}	
	
	/**
	 * Reads the file from its first line and collects, as HTML, the lines numbered (1-based) from
	 * line - near onward, making line number `line` bold.
	 */
	private String getLines(File aFile, long line, long near) {
		long i = 0;
		String res = null, result = "<html>";
		try {
			BufferedReader inFile = new BufferedReader(new InputStreamReader(new FileInputStream(aFile)));
		    while (i<=(line + near)) {
		    	res = inFile.readLine();
		    	i++;
		    	// i is incremented before this test, so it is the 1-based number of the line just
		    	// read.
		    	if (i >= (line - near)) {
			    	if (i == line) {
				    	result += "<B>" + res + "</B><BR>";
			    	} else {
				    	result += res + "<BR>";
					}
			    }
		    }
		} catch (Exception ee) {
			System.out.println ("Exception while reading line "+numberFormatter.format (line)+" : "+res +" in "+aFile.getName());
			// Errors are passed to the analyzer; the partial HTML built so far is still returned.
			ta.handleException(ee);
		}
		result += "</html>";
		return result;
	}

	
	private JTextPane traceJTextPane = null;
	private JTextPane getTraceJTextPane() {
		if (traceJTextPane == null) {
			try {
				traceJTextPane = new JTextPane();
				traceJTextPane.setName("TraceJTextPane");
				// A styled document is needed because putLines inserts text with per-line
				// attributes.
				traceJTextPane.setDocument(new DefaultStyledDocument());
				traceJTextPane.setText("");
				traceJTextPane.setBounds(0, 0, 6, 22);
				traceJTextPane.setEditable(true);
				// Plain content type keeps the inserted text literal; the style comes only from
				// the attribute sets.
				traceJTextPane.setContentType("text/plain");
			} catch (java.lang.Throwable e) {
				handleException(e);
			}
		}
		return traceJTextPane;
	}
	private JScrollPane getTraceScrollPane() {
		if (traceScrollPane == null) {
			try {
				traceScrollPane = new javax.swing.JScrollPane();
				traceScrollPane.setName("TraceScrollPane");
				getTraceScrollPane().setViewportView(getTraceJTextPane());
			} catch (java.lang.Throwable e) {
				handleException(e);
			}
		}
		return traceScrollPane;
	}
	

	/**
	 * Called whenever the part throws an exception.
	 * @param exception java.lang.Throwable
	 */
	private void handleException(java.lang.Throwable exception) {
	}
	/**
	 * Initializes the frame.
	 */
	private void initialize() {
		// Every getter used here swallows its own exceptions, so a failure leaves part of the
		// frame empty rather than failing construction.
		try {
			setName("GapFrame");
			// Replaces any title passed to a constructor, so getTitle() (used to name popup
			// frames) returns "Filter Results".
			setTitle("Filter Results");
			setIconifiable(true);
			setClosable(true);
			// The icon is loaded from the classpath root.
			setFrameIcon(new ImageIcon(this.getClass().getResource("/req_res.gif")));
			setSize(774, 687);
			setMaximizable(true);
			setResizable(true);
			// Setting the content pane is what triggers the lazy build of the split panes, table,
			// list and text pane.
			setContentPane(getGapSplitPane());
		} catch (java.lang.Throwable e) {
			handleException(e);
		}
	}
	
	/**
	 * main entrypoint - starts the part when it is run as an application
	 * @param args java.lang.String[]
	 */
	public static void main(java.lang.String[] args) {
		// Hosts the frame in a plain JFrame for standalone viewing, using the no-argument
		// constructor.
		try {
			javax.swing.JFrame frame = new javax.swing.JFrame();
			RequestFrame aGapFrame;
			aGapFrame = new RequestFrame();
			frame.setContentPane(aGapFrame);
			frame.setSize(aGapFrame.getSize());
			frame.addWindowListener(new java.awt.event.WindowAdapter() {
				public void windowClosing(java.awt.event.WindowEvent e) {
					System.exit(0);
				};
			});
			frame.show();
			java.awt.Insets insets = frame.getInsets();
			// Insets are only known once the window is shown, so the size is enlarged afterwards
			// to keep the inner area at the frame's size.
			frame.setSize(frame.getWidth() + insets.left + insets.right, frame.getHeight() + insets.top + insets.bottom);
			frame.setVisible(true);
		} catch (Throwable exception) {
			System.err.println("Exception occurred in main() of javax.swing.JInternalFrame");
			exception.printStackTrace(System.out);
		}
	}


	/**
	 * Writes this request's thread lines into the trace pane; the text goes into the document and
	 * the returned string is only "<html></html>".
	 */
	private String putLines(File aFile, long startPosition, long endPosition, String threadID, RequestData rData) {
		String res = null, result = "<html>";
		
		// Two styles, both SansSerif 12: index 0 plain for ordinary lines, index 1 bold for lines
		// matching a summary entry.
		SimpleAttributeSet redBoldText = new SimpleAttributeSet();
		SimpleAttributeSet[] attribs = new SimpleAttributeSet[2];
		StyleConstants.setFontFamily(redBoldText, "SansSerif");
		StyleConstants.setFontSize(redBoldText, 12);
		attribs[0] = new SimpleAttributeSet(redBoldText);
		attribs[1] = new SimpleAttributeSet(redBoldText);
		StyleConstants.setBold(attribs[1], true);

		String newline = "\n";

		// Clears the previous request's lines before new ones are appended.
		getTraceJTextPane().setText("");

		StyledDocument doc = getTraceJTextPane().getStyledDocument();
		int currentIndex = 0;
		RequestResult currentElement = null;
		BufferedRandomAccessFile in = null;
		try {
			in = new BufferedRandomAccessFile (aFile, "r");

			// move back to the beginning of the line containing startPosition
			long currentPointer = startPosition;
			// Steps back one byte at a time to the preceding newline so reading starts at a whole
			// line; for example, start 57 with a newline at byte 40 becomes start 41.
			while ((--currentPointer) >= 0) {
				in.seek(currentPointer);
				if (in.read() == '\n') {
					startPosition = currentPointer + 1;
					break;
				}
			}
			in.seek (startPosition);

			// A line is read while the pointer is at or before endPosition, so the line starting
			// at endPosition is still included.
			while (in.getFilePointer() <= endPosition && (res = in.readLine()) != null) {
				// Lines of other threads interleaved in the same byte range are skipped.
				if (res.indexOf(threadID) < 0) continue;
				if (res == null) break;
				if (res != null) {
			    	// Summary entries are matched in order; currentIndex only advances when the
			    	// current entry's actualString contains the line.
			    	currentElement = currentIndex < rData.summary.size() ? (RequestResult) rData.summary.get(currentIndex) : null;
			    	if (currentElement != null && currentElement.actualString.indexOf(res) >= 0) {
						doc.insertString(doc.getLength(), res + newline, attribs[1]);
						
						currentIndex++;
						// An immediately following entry with the same actualString is skipped as
						// well; with entries [A, A, B], one matching line moves the index from 0
						// to 2.
						if (currentIndex < rData.summary.size() && currentElement.actualString.compareTo(((RequestResult) rData.summary.get(currentIndex)).actualString) == 0)
							currentIndex ++;
					} else {
						doc.insertString(doc.getLength(), res + newline, attribs[0]);
					}
				}
			}
		} catch (Exception ee) {
			System.out.println ("Exception while reading line "+numberFormatter.format (startPosition)+" : "+res +" in "+aFile.getName());
			// A read error stops the loop; the lines inserted so far stay in the pane.
			ta.handleException(ee);
		} finally {
			if (in != null) {
				try {
					// Closing happens in finally so the file is released after a read error too.
					in.close();
				} catch (Exception ce) {
				}
			}
		}
		result += "</html>";
		return result;
	}

	/**
	 * Fills the pane with the text returned by readPreviousLinesBuffered for this range and thread
	 * suffix, then with the lines read from the line start, where the first line is bold.
	 */
	private String putLinesORG(File aFile, long startPosition, long endPosition, String threadID) {
		String suffix = "] "+threadID;
		String res = null, result = "<html>";
		
		SimpleAttributeSet redBoldText = new SimpleAttributeSet();
		SimpleAttributeSet[] attribs = new SimpleAttributeSet[2];
		StyleConstants.setFontFamily(redBoldText, "SansSerif");
		StyleConstants.setFontSize(redBoldText, 12);
		attribs[0] = new SimpleAttributeSet(redBoldText);
		attribs[1] = new SimpleAttributeSet(redBoldText);
		StyleConstants.setBold(attribs[1], true);

		String newline = "\n";

		getTraceJTextPane().setText("");

		StyledDocument doc = getTraceJTextPane().getStyledDocument();
		long i = 0;
		try {
			BufferedRandomAccessFile in = new BufferedRandomAccessFile (aFile, "r");

			// move back to the beginning of the line containing startPosition
			long currentPointer = startPosition;
			// Same backward scan as in putLines, to align startPosition to the start of its line.
			while ((--currentPointer) >= 0) {
				in.seek(currentPointer);
				if (in.read() == '\n') {
					startPosition = currentPointer + 1;
					break;
				}
			}
			// The block returned for the range is inserted in plain style before the line-by-line
			// part.
			doc.insertString(doc.getLength(), in.readPreviousLinesBuffered(startPosition, endPosition, suffix, ta.cfg.sameThread), attribs[0]);
			in.seek (startPosition);

			while (i<=endPosition && (res = in.readLine ()) != null) {
				if (res == null) break;
		    	// i counts lines read; the first one (i == 1) gets the bold style.
		    	i++;
		    	
		    	if (res != null) {
			    	if (i == 1) {
						doc.insertString(doc.getLength(), res + newline, attribs[1]);
					} else {
				    	doc.insertString(doc.getLength(), res + newline, attribs[0]);
					}
			    }

		    		    
		    }
		} catch (Exception e) {
			System.out.println ("Exception while reading line "+numberFormatter.format (startPosition)+" : "+res +" in "+aFile.getName());
			ta.handleException(e);
		}
		result += "</html>";
		return result;
	}

	/**
	 * Dispatches on the menu item text: anything containing "Response" opens return-code analysis,
	 * and anything containing "Session" opens session analysis.
	 */
	public void actionPerformed (ActionEvent e) {
		if (e == null) return;
		// Only JMenuItem sources are expected; this frame is registered only on its popup menu
		// items.
		JMenuItem sc = (JMenuItem) e.getSource();
		if (sc == null) return;
		String scn = sc.getText();
		if (scn == null) return;
		if (scn.indexOf ("Response") >= 0) {
			ReturnCodeFrame frame = null;
			// A non-null servers value selects the constructor that also carries clusters and
			// servers.
			if (servers != null)
				frame = new ReturnCodeFrame("Return Code Analysis : "+getTitle(), trace, ta, popupCode, popupURI, startDate, endDate, clusters, servers);
			else
				frame = new ReturnCodeFrame("Return Code Analysis : "+getTitle(), trace, ta, popupCode, popupURI, startDate, endDate);
			// The new frame is placed on the analyzer's desktop pane and activated there so it
			// comes to the front.
			ta.getJDesktopPane1().add(frame);
			ta.getJDesktopPane1().getDesktopManager().activateFrame(frame);
			frame.show();			
		} else if (scn.indexOf ("Session") >= 0) {
			SessionFrame frame = null;
			if (servers != null)
				frame = new SessionFrame("Session Analysis : "+getTitle(), trace, ta, popupCode, popupURI, startDate, endDate, clusters, servers);
			else
				frame = new SessionFrame("Session Analysis : "+getTitle(), trace, ta, popupCode, popupURI, startDate, endDate);
			ta.getJDesktopPane1().add(frame);
			ta.getJDesktopPane1().getDesktopManager().activateFrame(frame);
			frame.show();
		}
	}
}

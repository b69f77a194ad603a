/*
 * Displays an internal frame for browsing requests found in a trace. The top half is a tree built
 * from the trace's request list. The bottom half holds a list of the selected request's summary
 * entries and a text pane of that request's trace lines. Selecting a request node reads that
 * thread's lines between the request's two file pointers into the text pane, bolds the lines that
 * match summary entries, and refills the list. Choosing a list entry moves the caret to its text.
 * The tree's popup menu opens a request or return-code analysis frame on the analyzer's desktop,
 * using the URI and status code remembered from the last selected request. Components are built
 * lazily by their getters, and initialize pulls the whole layout in by setting the content pane.
 */
package com.ibm.jinwoo.trace.plugin;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.text.NumberFormat;
import java.util.Date;

import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextPane;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeSelectionModel;

public class SessionFrame extends javax.swing.JInternalFrame implements TreeSelectionListener, ActionListener{
	/**
	 * Set in valueChanged from the last selected request node and handed to the analysis frames by
	 * actionPerformed; both stay null until a request node has been selected.
	 */
	public String popupURI = null;
	public String popupCode = null;
	/**
	 * Shared model behind the summary list; valueChanged clears and refills it on each selection,
	 * and the list's selection listener reads entries back from it by index.
	 */
	DefaultListModel listModel = new DefaultListModel();
	/**
	 * The start and stop dates appear in the constructor title and are forwarded unchanged to the
	 * analysis frames opened from the popup menu.
	 */
	public Date startDate = null;
	public Date endDate = null;
	public String uri = null;
	public String code = null;
	public RequestTableModel gm = null;
	private JSplitPane ivjGapSplitPane = null;
	private JScrollPane ivjJScrollPane1 = null;
	public Trace trace = null;
	public PluginAnalyzer ta = null;
	
	/**
	 * Shared static formatter, used only to print file positions in error messages.
	 */
	static NumberFormat numberFormatter = NumberFormat.getNumberInstance();
	private javax.swing.JSplitPane ivjJSplitPane1 = null;
	private JTree ivjSessionTree = null;
	/**
	 * Passed to SessionTreeModel. A non-null servers value also selects the analysis-frame
	 * constructors that take clusters and servers.
	 */
	private String clusters = null;
	private String servers = null;
	private javax.swing.JLabel ivjJLabel1 = null;
	private javax.swing.JLabel ivjJLabel11 = null;
	private javax.swing.JList ivjJListFilterResult = null;
	private JPanel ivjJPanel1 = null;
	private JPanel ivjJPanel2 = null;
	private javax.swing.JScrollPane ivjJScrollPane2 = null;
	private javax.swing.JTextPane ivjTraceJTextPane = null;
	private javax.swing.JScrollPane ivjTraceScrollPane = null;

/**
 * Shows the popup on both press and release, because Swing reports the popup trigger on press for
 * some platforms and on release for others.
 */
class PopupListener extends MouseAdapter {
    JPopupMenu popup;

    public PopupListener(JPopupMenu popupMenu) {
        popup = popupMenu;
    }

    public void mousePressed(MouseEvent e) {
        showPopup(e);
    }

    public void mouseReleased(MouseEvent e) {
        showPopup(e);
    }

    private void showPopup(MouseEvent e) {
        if (e.isPopupTrigger()) {
            popup.show(e.getComponent(),
                       e.getX(), e.getY());
        }
    }
}

public SessionFrame() {
	super();
	initialize();
}

/**
 * This constructor and the flag-only ones below skip initialize, so they build no content pane,
 * tree or text pane.
 */
public SessionFrame(String title) {
	super(title);
}

public SessionFrame(String title, Trace t) {
	super(title);
	this.trace = t;
	initialize();
}

public SessionFrame(String title, Trace t, PluginAnalyzer p) {
	super(title);
	this.trace = t;
	this.ta = p;
	initialize();
}

/**
 * Both dates are read for the title before anything else, so d1 and d2 must be non-null here.
 */
public SessionFrame(String title, Trace t, PluginAnalyzer p, String code, String uri, Date d1, Date d2) {
	super(title + " [Start " + d1.toString() + "] [Stop " + d2.toString()+ "]");
	this.trace = t;
	this.ta = p;
	this.uri = uri;
	this.code = code;
	startDate = d1;
	endDate = d2;
	initialize();
}

public SessionFrame(String title, Trace t, PluginAnalyzer p, String code, String uri, Date d1, Date d2, String clustersIn, String serversIn) {
	super(title + " [Start " + d1.toString() + "] [Stop " + d2.toString()+ "]");
	this.trace = t;
	this.ta = p;
	this.uri = uri;
	this.code = code;
	startDate = d1;
	endDate = d2;
	servers = serversIn;
	clusters = clustersIn;
	initialize();
}

public SessionFrame(String title, Trace t, PluginAnalyzer p, Date d1, Date d2) {
	super(title + " [Start " + d1.toString() + "] [Stop " + d2.toString()+ "]");
	this.trace = t;
	this.ta = p;
	startDate = d1;
	endDate = d2;
	initialize();
}

public SessionFrame(String title, Trace t, PluginAnalyzer p, Date d1, Date d2, String clustersIn, String serversIn) {
	super(title + " [Start " + d1.toString() + "] [Stop " + d2.toString()+ "]");
	this.trace = t;
	this.ta = p;
	startDate = d1;
	endDate = d2;
	servers = serversIn;
	clusters = clustersIn;
	initialize();
}

public SessionFrame(String title, boolean resizable) {
	super(title, resizable);
}

public SessionFrame(String title, boolean resizable, boolean closable) {
	super(title, resizable, closable);
}

public SessionFrame(String title, boolean resizable, boolean closable, boolean maximizable) {
	super(title, resizable, closable, maximizable);
}

public SessionFrame(String title, boolean resizable, boolean closable, boolean maximizable, boolean iconifiable) {
	super(title, resizable, closable, maximizable, iconifiable);
}
/**
 * Lazy getter, like the others below: it builds the component once, and later calls return the
 * cached field. Failures go to handleException, which leaves the field null or partly configured.
 */
private JSplitPane getGapSplitPane() {
	if (ivjGapSplitPane == null) {
		try {
			ivjGapSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
			ivjGapSplitPane.setName("GapSplitPane");
			ivjGapSplitPane.setDividerSize(8);
			ivjGapSplitPane.setDividerLocation(300);
			ivjGapSplitPane.setOneTouchExpandable(true);
			// The recursive getter call returns the field just assigned above, so it does not
			// build a second pane. The top holds the scrolled tree, and the bottom holds the
			// list/trace split.
			getGapSplitPane().add(getJScrollPane1(), "top");
			getGapSplitPane().add(getJSplitPane1(), "bottom");
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjGapSplitPane;
}
private javax.swing.JLabel getJLabel1() {
	if (ivjJLabel1 == null) {
		try {
			ivjJLabel1 = new javax.swing.JLabel();
			ivjJLabel1.setName("JLabel1");
			ivjJLabel1.setText("Request Summary");
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJLabel1;
}
private javax.swing.JLabel getJLabel11() {
	if (ivjJLabel11 == null) {
		try {
			ivjJLabel11 = new javax.swing.JLabel();
			ivjJLabel11.setName("JLabel11");
			ivjJLabel11.setText("Request Trace");
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJLabel11;
}
private javax.swing.JList getJListFilterResult() {
	if (ivjJListFilterResult == null) {
		try {
			ivjJListFilterResult = new javax.swing.JList();
			ivjJListFilterResult.setName("JListFilterResult");
			ivjJListFilterResult.setBounds(0, 0, 198, 162);
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJListFilterResult;
}
private JPanel getJPanel1() {
	if (ivjJPanel1 == null) {
		try {
			ivjJPanel1 = new JPanel();
			ivjJPanel1.setName("JPanel1");
			ivjJPanel1.setLayout(new BorderLayout());
			getJPanel1().add(getJLabel1(), "North");
			getJPanel1().add(getJScrollPane2(), "Center");
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJPanel1;
}
private JPanel getJPanel2() {
	if (ivjJPanel2 == null) {
		try {
			ivjJPanel2 = new JPanel();
			ivjJPanel2.setName("JPanel2");
			ivjJPanel2.setLayout(new BorderLayout());
			getJPanel2().add(getJLabel11(), "North");
			getJPanel2().add(getTraceScrollPane(), "Center");
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJPanel2;
}
/**
 * Both scroll bars are always shown, so the tree area does not change size as nodes expand.
 */
private JScrollPane getJScrollPane1() {
	if (ivjJScrollPane1 == null) {
		try {
			ivjJScrollPane1 = new JScrollPane();
			ivjJScrollPane1.setName("JScrollPane1");
			ivjJScrollPane1.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
			ivjJScrollPane1.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
			getJScrollPane1().setViewportView(getSessionTree());
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJScrollPane1;
}
private javax.swing.JScrollPane getJScrollPane2() {
	if (ivjJScrollPane2 == null) {
		try {
			ivjJScrollPane2 = new javax.swing.JScrollPane();
			ivjJScrollPane2.setName("JScrollPane2");
			getJScrollPane2().setViewportView(getJListFilterResult());
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJScrollPane2;
}
/**
 * The left side shows the summary list under "Request Summary", and the right side shows the trace
 * text under "Request Trace"; the divider starts 200 pixels from the left.
 */
private javax.swing.JSplitPane getJSplitPane1() {
	if (ivjJSplitPane1 == null) {
		try {
			ivjJSplitPane1 = new javax.swing.JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
			ivjJSplitPane1.setName("JSplitPane1");
			ivjJSplitPane1.setDividerLocation(200);
			ivjJSplitPane1.setOneTouchExpandable(true);
			getJSplitPane1().add(getJPanel1(), "left");
			getJSplitPane1().add(getJPanel2(), "right");
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJSplitPane1;
}
private String getLines(File file, long pos, long lines) {
	long linesRead = 0L;
	String str = null;
	String htmlStr = "<html>";

	try {
		BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
		// collect the lines around pos, marking line pos in bold
		while (linesRead <= (pos+lines)) {
			str = br.readLine();
			linesRead++;
			
			if (linesRead >= (pos - lines)) {
				if (linesRead == pos) {
					htmlStr += "<B>" + str + "</B><BR>";
				} else		
						htmlStr += str + "<BR>";	
			}
		}
	} catch (Exception e) {
		System.out.println("Exception while reading line " + SessionFrame.numberFormatter.format(pos) + " : " + str + " in " + file.getName());
		ta.handleException(e);
	}

	htmlStr += "</html>";
	return htmlStr;
}
private JTree getSessionTree() {
	if (ivjSessionTree == null) {
		try {
			ivjSessionTree = new JTree();
			ivjSessionTree.setName("SessionTree");
			ivjSessionTree.setBounds(0, 0, 78, 72);
			
			// Create a menu for the panel
			final JPopupMenu popup = new JPopupMenu();
		    // Both menu items share this frame as their listener, and actionPerformed tells them
		    // apart by their label text.
		    JMenuItem menuItem = new JMenuItem("Request");
		    menuItem.addActionListener(this);
			popup.add(menuItem);
			JMenuItem menuItem2 = new JMenuItem("Response Code");
			menuItem2.addActionListener(this);
			popup.add(menuItem2);

			// Add listener to components that can bring up popup menus.
		    MouseListener popupListener = new PopupListener(popup);
		    ivjSessionTree.addMouseListener(popupListener);

			// The model is built from trace.requestVector, so trace must be set before the first
			// call; the constructors that call initialize assign it first.
			SessionTreeModel treeModel = new SessionTreeModel(clusters, servers, trace.requestVector); 
			ivjSessionTree.setModel(treeModel);
			// Single selection guarantees that getLastSelectedPathComponent in valueChanged names
			// the one chosen node.
			ivjSessionTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
			ivjSessionTree.addTreeSelectionListener(this);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjSessionTree;
}
/**
 * Starts with an empty styled document; putLines clears this pane and inserts its lines with
 * styled attributes.
 */
private javax.swing.JTextPane getTraceJTextPane() {
	if (ivjTraceJTextPane == null) {
		try {
			ivjTraceJTextPane = new javax.swing.JTextPane();
			ivjTraceJTextPane.setName("TraceJTextPane");
			ivjTraceJTextPane.setDocument(new javax.swing.text.DefaultStyledDocument());
			ivjTraceJTextPane.setText("");
			ivjTraceJTextPane.setBounds(new java.awt.Rectangle(0, 0, 6, 22));
			ivjTraceJTextPane.setEditable(true);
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
/**
 * Discards every throwable, so failures in the lazy getters and in initialize pass silently.
 */
private void handleException(Throwable exception) {}
/**
 * The setTitle call replaces any title given to the constructor, including the start and stop
 * dates. Setting the content pane last triggers the lazy build of the whole component tree.
 */
private void initialize() {
	try {
		setName("GapFrame");
		setTitle("Session Analysis");
		setIconifiable(true);
		setClosable(true);
		setFrameIcon(new ImageIcon(this.getClass().getResource("/session.gif")));
		setSize(633, 504);
		setMaximizable(true);
		setResizable(true);
		setContentPane(getGapSplitPane());
	} catch (Throwable exception) {
		handleException(exception);
	}
}
/**
 * Standalone launcher using the no-argument constructor. After the window is shown, its size grows
 * by the frame insets so the content area matches the internal frame's 633 by 504 size. Closing
 * the window exits the VM.
 */
public static void main(String[] args) {
	try {
		JFrame frame = new JFrame();
		SessionFrame aGapFrame;
		aGapFrame = new SessionFrame();
		frame.setContentPane(aGapFrame);
		frame.setSize(aGapFrame.getSize());
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				System.exit(0);
			};
		});
		frame.show();
		Insets insets = frame.getInsets();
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
 * Fills the trace pane with the lines of one thread between two byte offsets. Lines are read from
 * the start of the line holding fileStart while the file pointer is at or before fileEnd, and
 * lines not containing threadID are skipped. A line is bold only when the current summary entry's
 * actualString contains it, so summary entries are matched strictly in file order. The returned
 * string is always just the empty html pair.
 */
private String putLines(File file, long fileStart, long fileEnd, String threadID, RequestData request) {
	int ri = 0; 
	// Index 0 holds plain 12-point SansSerif; index 1 copies it and adds bold for matched summary
	// lines.
	SimpleAttributeSet attributesMatch[] = new SimpleAttributeSet[2];
	attributesMatch[0] = new SimpleAttributeSet();
	StyleConstants.setFontFamily(attributesMatch[0], "SansSerif");
	StyleConstants.setFontSize(attributesMatch[0], 12);
	attributesMatch[1] = new SimpleAttributeSet(attributesMatch[0]);
	
	 
	StyleConstants.setBold(attributesMatch[1], true);
	
    String crlf = "\n";

	// Clearing first means each selection replaces the previous request's text rather than
	// appending to it.
	getTraceJTextPane().setText("");
	StyledDocument doc = getTraceJTextPane().getStyledDocument();
	
	String str = null;
	String htmlStr = "<html>";
	BufferedRandomAccessFile rfile = null;
try {
	rfile = new BufferedRandomAccessFile(file, "r");
	long startXX = 0L;
	long startX = fileStart;
	long endX = fileEnd;
		// move the start back to the beginning of its line
		startXX = startX;
		// Scans backward byte by byte for the preceding newline. For example, with fileStart=100
		// and a newline at byte 57, reading starts at 58. If no newline is found, or fileStart is
		// 0, the original position is kept.
		startXX--;
		while (startXX >= 0) {
			rfile.seek(startXX);
			if (rfile.read() == '\n') {
				fileStart = startXX + 1;
				break;
			}
			startXX--;
		}
	
	rfile.seek(fileStart);
	// show the thread's lines up to the end pointer, summary lines in bold
	while (rfile.getFilePointer() <= endX) {
		
		
		str = rfile.readLine();
		if (str == null) break;
		if (str.indexOf(threadID) < 0) continue;
		
		if (str != null) {
			   RequestResult rrTemp = ri < request.summary.size() ? (RequestResult)request.summary.get(ri) : null;
				if (rrTemp != null && rrTemp.actualString.indexOf(str) >= 0) {
					
					doc.insertString(doc.getLength(), str+crlf, attributesMatch[1]);
					// Moves on to the next summary entry. If that entry has the same actualString,
					// it is skipped as well, so a pair of identical entries consumes only one
					// matched line.
					ri++;
					if (ri < request.summary.size()) {
						RequestResult rrTemp1 = (RequestResult)request.summary.get(ri);
						if (rrTemp.actualString.compareTo(rrTemp1.actualString) == 0) {
							ri++;
						}
					}
				} else {
					doc.insertString(doc.getLength(), str+crlf, attributesMatch[0]);
				}
			
		}
	} // end of while
} catch (Exception e) {
	System.out.println("Exception while reading line " + SessionFrame.numberFormatter.format(fileStart) + " : " + str + " in " + file.getName());
	ta.handleException(e);
} finally {
	// The file is closed whether reading finished, broke on end of file, or failed.
	if (rfile != null) try { rfile.close(); } catch (Exception ex) {}
}
	htmlStr += "</html>";
	return htmlStr;
	
}
/**
 * Inserts, unstyled, the text that readPreviousLinesBuffered returns for fileStart, fileEnd, the
 * "] " thread tag and the configured sameThread flag. It then reads forward from the line start,
 * bolding only the first line. Here fileEnd acts as a line count: with fileEnd=2, up to three
 * lines follow, since the count is tested before each read.
 */
private String putLinesORG(File file, long fileStart, long fileEnd, String threadID) {
	String threadID2 = "] " + threadID;
	SimpleAttributeSet attributesMatch[] = new SimpleAttributeSet[2];
	attributesMatch[0] = new SimpleAttributeSet();
	StyleConstants.setFontFamily(attributesMatch[0], "SansSerif");
	StyleConstants.setFontSize(attributesMatch[0], 12);
	attributesMatch[1] = new SimpleAttributeSet(attributesMatch[0]);
	
	StyleConstants.setBold(attributesMatch[1], true);
	
    String crlf = "\n";

	getTraceJTextPane().setText("");
	StyledDocument doc = getTraceJTextPane().getStyledDocument();
	
	long linesRead = 0L;
	String str = null;
	String htmlStr = "<html>";
try {
	BufferedRandomAccessFile rfile = new BufferedRandomAccessFile(file, "r");
	long startXX = 0L;
	long startX = fileStart;
	long endX = fileEnd;
		// move the start back to the beginning of its line
		startXX = startX;
		startXX--;
		while (startXX >= 0) {
			rfile.seek(startXX);
			if (rfile.read() == '\n') {
				fileStart = startXX + 1;
				break;
			}
			startXX--;
		}
	
	// reverse read of the preceding lines
	String result = rfile.readPreviousLinesBuffered(fileStart, endX, threadID2, ta.cfg.sameThread); 
	doc.insertString(doc.getLength(), result, attributesMatch[0]);
	
	rfile.seek(fileStart);
	// show the following lines, the first one in bold
	while (linesRead <= (endX)) {
		str = rfile.readLine();
		if (str == null) break;
		
		linesRead++;
		if (str != null) {
			if (linesRead == 1L) {
				doc.insertString(doc.getLength(), str+crlf, attributesMatch[1]);
			} else {
				doc.insertString(doc.getLength(), str+crlf, attributesMatch[0]);
			}
		}
	} // end of while
} catch (Exception e) {
	System.out.println("Exception while reading line " + SessionFrame.numberFormatter.format(fileStart) + " : " + str + " in " + file.getName());
	ta.handleException(e);
}
	htmlStr += "</html>";
	return htmlStr;
	
}
/**
 * Handles a tree selection: nodes whose user object is a String are ignored, and other nodes are
 * treated as RequestData. The popup URI and code are stored before the trace is rendered, so the
 * menu always refers to the last request shown.
 */
public void valueChanged(TreeSelectionEvent p1) {
	DefaultMutableTreeNode node = null;

	node = (DefaultMutableTreeNode) getSessionTree().getLastSelectedPathComponent();
	if (node == null) return;
// exclude session node
	if (node.getUserObject() instanceof String) {
		return;
	}
	long fileStart = -1;
	long fileEnd = -1;
	File file = null;
	
	RequestData rd = null; 
		rd = (RequestData)node.getUserObject();
	if (rd == null) return;
	String threadID = rd.threadID;
	fileStart = rd.filePointer1;
	fileEnd = rd.filePointer2;
	file = rd.file1;
	popupURI = rd.entry.url;
	// Concatenating with an empty string turns the numeric status code into the text form that the
	// analysis frames take.
	popupCode = rd.entry.statusCode + "";
	putLines(file, fileStart, fileEnd, threadID, rd);
	// Resetting the caret scrolls the pane back to the first rendered line after the text is
	// replaced.
	getTraceJTextPane().setCaretPosition(0);
	
	// Fills the list in the same order as rd.summary, so a list index maps directly to a summary
	// entry.
	listModel.clear();
	for (int i = 0; i < rd.summary.size(); i++) {
		listModel.addElement(rd.summary.get(i));
	}
	getJListFilterResult().setModel(listModel);
	// On a settled, non-empty selection, finds the first occurrence of the entry's actualString in
	// the pane text and moves the caret there. If the text is not found, the caret stays put. An
	// index past the document end is clamped to the last position.
	getJListFilterResult().getSelectionModel().addListSelectionListener(new ListSelectionListener() {
		public void valueChanged(ListSelectionEvent e) {
			if (e.getValueIsAdjusting()) return;
			ListSelectionModel lsm = (ListSelectionModel)e.getSource();
			if (lsm.isSelectionEmpty()) return;
            int firstIndex = lsm.getMinSelectionIndex();
        	RequestResult rr = (RequestResult)listModel.get(firstIndex);
        	JTextPane pane = getTraceJTextPane();
        	// move the caret to the selected summary line in the trace
        	if (getTraceJTextPane().getText().indexOf(rr.actualString) < 0) return;
        	if (getTraceJTextPane().getText().indexOf(rr.actualString) > pane.getDocument().getLength()-1) {
        		getTraceJTextPane().setCaretPosition(pane.getDocument().getLength()-1);
        	} else 	getTraceJTextPane().setCaretPosition(getTraceJTextPane().getText().indexOf(rr.actualString));

		 }
		});
}
/**
 * Opens an analysis frame for the popup item chosen. Labels containing "Response" are checked
 * first and get a return-code frame; labels containing "Request" get a request frame. Both get
 * popupCode and popupURI, which are still null if no request was selected. The new frame is added
 * to the analyzer's desktop, activated and shown.
 */
public void actionPerformed(ActionEvent e) {
   	  	if (e == null) return;
   	  	// The cast relies on only the two popup menu items being registered with this listener.
   	  	JMenuItem source = (JMenuItem) e.getSource();
   	  	if (source == null) return;
   	  	String menuLabel = source.getText();
   	  	
   	  	if (menuLabel == null) return;
   	  
   	  	if (menuLabel.indexOf("Response") >= 0) {
			ReturnCodeFrame rcFrame = null;
			
			// A non-null servers value selects the constructor that also carries clusters and
			// servers, matching how this frame itself was built.
			if (servers != null) 
				rcFrame = new ReturnCodeFrame("Return Code Analysis : " + this.getTitle(), trace, ta, popupCode, popupURI, startDate, endDate, clusters, servers);
			else 
				rcFrame = new ReturnCodeFrame("Return Code Analysis : " + this.getTitle(), trace, ta, popupCode, popupURI, startDate, endDate); 
			ta.getJDesktopPane1().add(rcFrame);
			ta.getJDesktopPane1().getDesktopManager().activateFrame(rcFrame);
			rcFrame.show();
   	  	} else if (menuLabel.indexOf("Request") >= 0) {
			RequestFrame rFrame = null;
				
			if (servers != null) 
				rFrame = new RequestFrame("Request Analysis : " + this.getTitle(), trace, ta, popupCode, popupURI, startDate, endDate, clusters, servers);
			else 
				rFrame = new RequestFrame("Request Analysis : " + this.getTitle(), trace, ta, popupCode, popupURI, startDate, endDate); 
			ta.getJDesktopPane1().add(rFrame);
			ta.getJDesktopPane1().getDesktopManager().activateFrame(rFrame);
			rFrame.show();
   	  	}
}
}

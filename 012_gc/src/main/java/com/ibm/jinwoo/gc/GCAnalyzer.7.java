package com.ibm.jinwoo.gc;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.zip.GZIPInputStream;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.html.HTMLDocument;

public class GCAnalyzer extends JFrame {
	
	/**
	 * Parsed GC data read by all the range methods below. Each of its arrays is indexed by entry
	 * number, and it must be set before any of them is called.
	 */
	GCInfo giPart;
	
	public GCTable ti = new GCTable();
	public FileTableModel fileModel = null;	
	public JTable fileTable = null;

	private JMenuItem ivjExitMenuItem = null;
	private JMenu ivjFileMenu = null;
	private JMenuItem ivjGC_ListMenuItem = null;
	private JMenuBar ivjGCAnalyzerJMenuBar = null;
	private JMenuItem ivjGraph_ViewMenuItem = null;
	private JMenuItem ivjHelp_TopicsMenuItem = null;
	private JMenu ivjHelpMenu = null;
	private JMenuItem ivjDurationMenuItem = null;
	private JScrollPane ivjDetailScrollPane = null;
	private JEditorPane ivjDetailTextPane = null;
	private JScrollPane ivjFileListScrollPane = null;
	private JInternalFrame ivjFileFrame = null;
	private JSplitPane ivjFileSplitPane = null;
	private JMenuItem ivjDurationMenuItem1 = null;
	private JPopupMenu ivjFileTableMenu = null;
	private JMenuItem ivjGC_ListMenuItem1 = null;
	private JMenuItem ivjGraph_ViewMenuItem1 = null;
	private JMenuItem ivjGCViewPartMenuItem = null;
	private JMenuItem ivjGCViewPartMenuItem1 = null;
	private JMenuItem ivjGraph_ViewMenuItem11 = null;
	private JMenuItem ivjGraph_ViewMenuItem2 = null;
	private JTextField ivjEndTime = null;
	private JCheckBox ivjJCheckBoxBold = null;
	
	/**
	 * Return the DetailScrollPane property value.
	 * 
	 * @return javax.swing.JScrollPane
	 */
	private JScrollPane getDetailScrollPane() {
		// Built once on first call. If construction throws, handleException is called and the
		// field may come back null or half configured.
		if (ivjDetailScrollPane == null) {
			try {
				ivjDetailScrollPane = new JScrollPane();
				ivjDetailScrollPane.setName("DetailScrollPane");
				// The field is assigned before this call, so the nested getter returns the same
				// instance. Moving the assignment after it would recurse without end.
				getDetailScrollPane().setViewportView(getDetailTextPane());
			} catch (Throwable e) {
				handleException(e);
			}
		}
		return ivjDetailScrollPane;
	}
	
	/**
	 * Return the DetailTextPane property value.
	 * 
	 * @return javax.swing.JEditorPane
	 */
	private JEditorPane getDetailTextPane() {
		if (ivjDetailTextPane == null) {
			try {
				ivjDetailTextPane = new JEditorPane();
				ivjDetailTextPane.setName("DetailTextPane");
				ivjDetailTextPane.setDocument(new HTMLDocument());
				ivjDetailTextPane.setBounds(0, 0, 26, 23);
				ivjDetailTextPane.setEditable(false);
				ivjDetailTextPane.setContentType("text/html");
			} catch (Throwable e) {
				handleException(e);
			}
		}
		return ivjDetailTextPane;
	}
	
	public String getDetailTextPaneText() {
		// The pane's content type is HTML, so this returns markup, not plain text.
		return getDetailTextPane().getText();
	}
	
	/**
	 * Return the DurationMenuItem property value.
	 * 
	 * @return javax.swing.JMenuItem
	 */
	private JMenuItem getDurationMenuItem() {
		if (ivjDurationMenuItem == null) {
			try {
				ivjDurationMenuItem = new JMenuItem();
				ivjDurationMenuItem.setName("DurationMenuItem");
				// If the icon resource cannot be found, the icon constructor throws, and the
				// mnemonic and text below are never set.
				ivjDurationMenuItem.setIcon(new ImageIcon(getClass().getResource("/displayjoblog.gif")));
				ivjDurationMenuItem.setMnemonic('U');
				ivjDurationMenuItem.setText("Usage Summary");
			} catch (Throwable e) {
				handleException(e);
			}
		}
		return ivjDurationMenuItem;
	}
	
	/**
	 * Get the Duration menu item that appears in the pop-up menu
	 * 
	 * @return javax.swing.JMenuItem
	 */
	private JMenuItem getDurationMenuItem1() {
		if (ivjDurationMenuItem1 == null) {
			try {
				// A Swing component can have only one parent, so the pop-up menu needs its own
				// item instead of sharing the one on the menu bar.
				ivjDurationMenuItem1 = new JMenuItem();
				ivjDurationMenuItem1.setName("DurationMenuItem1");
				ivjDurationMenuItem1.setIcon(new ImageIcon(getClass().getResource("/displayjoblog.gif")));
				ivjDurationMenuItem1.setMnemonic('U');
				ivjDurationMenuItem1.setText("Usage Summary");
			} catch (Throwable e) {
				handleException(e);
			}
		}
		return ivjDurationMenuItem1;
	}
	
	/**
	 * Get the EndTime property value.
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getEndTime() {
		if (ivjEndTime == null) {
			try {
				ivjEndTime = new JTextField();
				ivjEndTime.setName("EndTime");
				ivjEndTime.setBounds(233, 52, 165, 20);
			} catch (Throwable e) {
				handleException(e);
			}
		}
		return ivjEndTime;
	}
	
	/**
	 * Return the ExitMenuItem property value.
	 * 
	 * @return javax.swing.JMenuItem
	 */
	private JMenuItem getExitMenuItem() {
		if (ivjExitMenuItem == null) {
			try {
				ivjExitMenuItem = new JMenuItem();
				ivjExitMenuItem.setName("ExitMenuItem");
				ivjExitMenuItem.setIcon(new ImageIcon(getClass().getResource("/close.gif")));
				ivjExitMenuItem.setMnemonic('x');
				ivjExitMenuItem.setText("Exit");
			} catch (Throwable e) {
				handleException(e);
			}
		}
		return ivjExitMenuItem;
	}
	
	/**
	 * Return the FileFrame property value.
	 * 
	 * @return javax.swing.JInternalFrame
	 */
	public JInternalFrame getFileFrame() {
		if (ivjFileFrame == null) {
			try {
				ivjFileFrame = new JInternalFrame();
				ivjFileFrame.setName("FileFrame");
				ivjFileFrame.setResizable(true);
				ivjFileFrame.setIconifiable(true);
				ivjFileFrame.setVisible(true);
				ivjFileFrame.setFrameIcon(new ImageIcon(getClass().getResource("/open.gif")));
				ivjFileFrame.setBounds(4, 8, 570, 242);
				ivjFileFrame.setMaximizable(true);
				ivjFileFrame.setEnabled(true);
				ivjFileFrame.setTitle("File List");
				// The field is already set, so this call returns the frame under construction
				// rather than building a second one.
				getFileFrame().setContentPane(getJInternalFrameContentPane1());
				
				// fileTable and fileModel are created only here, so both stay null until this
				// getter first runs.
				fileTable = new JTable();
				
				PopupListener listener = new PopupListener(getFileTableMenu(), fileTable, this);
				fileTable.addMouseListener(listener);
				fileTable.setDragEnabled(true);
				
				// The model wraps the shared table ti, so the file list shows whatever ti holds.
				fileModel = new FileTableModel(ti);
				fileTable.setModel(fileModel);
				getFileListScrollPane().setViewportView(fileTable);
				fileTable.getSelectionModel().addListSelectionListener(
						new ListSelectionListener() {
							public void valueChanged(ListSelectionEvent event) {
								// Skips events fired while a selection is still being dragged and
								// those left by clearing it. The summary is then rebuilt once per
								// settled, non-empty selection.
								if (event.getValueIsAdjusting())
									return;
								if (((ListSelectionModel) event.getSource())
										.isSelectionEmpty())
									return;
								displaySummary();
							}
						});
				
			} catch (Throwable e) {
				handleException(e);
			}
		}
		return ivjFileFrame;
	}
	
	/**
	 * Return the FileListScrollPane property value.
	 * 
	 * @return javax.swing.JScrollPane
	 */
	private JScrollPane getFileListScrollPane() {
		if (ivjFileListScrollPane == null) {
			try {
				ivjFileListScrollPane = new JScrollPane();
				ivjFileListScrollPane.setName("FileListScrollPane");
			} catch (Throwable e) {
				handleException(e);
			}
		}
		return ivjFileListScrollPane;
	}
	
	/**
	 * Return the FileMenu property value.
	 * 
	 * @return javax.swing.JMenu
	 */
	private JMenu getFileMenu() {
		if (ivjFileMenu == null) {
			try {
				ivjFileMenu = new JMenu();
				ivjFileMenu.setName("FileMenu");
				ivjFileMenu.setMnemonic('F');
				ivjFileMenu.setText("File");
				// Building the menu also builds every item on it, each through its own lazy
				// getter.
				ivjFileMenu.add(getOpenMenuItem());
				ivjFileMenu.add(getOpenMenuItemSolaris());
				ivjFileMenu.add(getOpenMenuItemXverbosegc());
				ivjFileMenu.add(getJSeparator4());
				ivjFileMenu.add(getCloseMenuItem());
				ivjFileMenu.add(getCloseAllMenuItem());
				ivjFileMenu.add(getJSeparator5());
				ivjFileMenu.add(getExitMenuItem());
			} catch (Throwable e) {
				handleException(e);
			}
		}
		return ivjFileMenu;
	}
	
	/**
	 * Return the FileSplitPane property value.
	 * 
	 * @return javax.swing.JSplitPane
	 */
	private JSplitPane getFileSplitPane() {
		if (ivjFileSplitPane == null) {
			try {
				ivjFileSplitPane = new JSplitPane(
						JSplitPane.VERTICAL_SPLIT);
				ivjFileSplitPane.setName("FileSplitPane");
				// The divider starts 100 pixels from the top, leaving the rest to the detail pane.
				// One-touch arrows let the user collapse either side.
				ivjFileSplitPane.setDividerLocation(100);
				ivjFileSplitPane
						.setOneTouchExpandable(true);
				// "top" and "bottom" are the split pane's own constraint strings, putting the file
				// list above the detail pane.
				getFileSplitPane().add(getFileListScrollPane(),
						"top");
				getFileSplitPane().add(getDetailScrollPane(),
						"bottom");
			} catch (Throwable e) {
				handleException(e);
			}
		}
		return ivjFileSplitPane;
	}
	
	/**
	 * Get the pop-up menu of the file table
	 * 
	 * @return javax.swing.JPopupMenu
	 */
	private JPopupMenu getFileTableMenu() {
		if (ivjFileTableMenu == null) {
			try {
				ivjFileTableMenu = new JPopupMenu();
				ivjFileTableMenu.setName("FileTableMenu");
				// Items appear in the order added. The separators split the view commands, the
				// summary commands and the close commands.
				ivjFileTableMenu.add(getGC_ListMenuItem1());
				ivjFileTableMenu.add(getGCViewPartMenuItem());
				ivjFileTableMenu.add(getGraph_ViewMenuItem1());
				ivjFileTableMenu.add(getGraph_ViewMenuItem11());
				ivjFileTableMenu.add(getStatisticsMenuItem1());
				ivjFileTableMenu.add(getJSeparator3());
				ivjFileTableMenu.add(getDurationMenuItem1());
				ivjFileTableMenu.add(getUsageMenuItem1());
				ivjFileTableMenu.add(getAFMenuItem1());
				ivjFileTableMenu.add(getJSeparator6());
				ivjFileTableMenu.add(getCloseMenuItem1());
				ivjFileTableMenu.add(getCloseAllMenuItem1());
			} catch (Throwable e) {
				handleException(e);
			}
		}
		return ivjFileTableMenu;
	}
	
	/**
	 * Returns 1 if a line of the file starts with a verbosegc or gc tag,
	 * 0 if none does, -1 on error.
	 */
	public int getFileType(File file) {
		int ret = 0;

		try {
			char buf[] = new char[11];

			BufferedReader r = new BufferedReader(new InputStreamReader(
					getInputStream(file)));

			String l = r.readLine();

			if (l != null) {
				l = l.trim();
			}
			// Scans line by line until a tag is found, so a file with neither tag is read to its
			// end and yields 0. Each line is trimmed, so leading whitespace before a tag still
			// matches.
			while (l != null) {
				if (l.startsWith("<verbosegc")) {
					ret = 1;
					r.close();
					break;
				} else if (l.startsWith("<gc type=")) {
					ret = 1;
					r.close();
					break;
				} else {
					l = r.readLine();
					if (l != null) {
						l = l.trim();
					}
				}
			}
			// The matching branches close the reader before breaking, so only the no-match path
			// needs to close it here.
			if (ret == 0) {
				r.close();
			}

		} catch (Exception ex) {
			handleException(ex);
			ret = -1;
		}		
		return ret;
	}
	
	/**
	 * Counts the full GCs from beginP to endP, inclusive.
	 */
	public int getFullGC(int beginP, int endP) {
		// beginP and endP are inclusive indexes and must both lie within giPart's arrays. For
		// example, 2 and 4 visit entries 2, 3 and 4. A range with beginP greater than endP counts
		// nothing and returns 0.
		int fullgc = 0;
		
		for(int k=beginP;k<=endP;k++){
			if(giPart.isFullGC[k]){
			fullgc ++;
			}
		}

		return fullgc;
	}
	
	/**
	 * Return the GC_ListMenuItem property value.
	 * 
	 * @return javax.swing.JMenuItem
	 */
	private JMenuItem getGC_ListMenuItem() {
		if (ivjGC_ListMenuItem == null) {
			try {
				ivjGC_ListMenuItem = new JMenuItem();
				ivjGC_ListMenuItem.setName("GC_ListMenuItem");
				ivjGC_ListMenuItem.setIcon(new ImageIcon(getClass().getResource("/list.gif")));
				ivjGC_ListMenuItem.setMnemonic('G');
				ivjGC_ListMenuItem.setText("GC View All");
				ivjGC_ListMenuItem.setActionCommand("GC View All");
			} catch (Throwable e) {
				handleException(e);
			}
		}
		return ivjGC_ListMenuItem;
	}
	
	/**
	 * Get the GC List menu item that appears in the pop-up menu
	 * 
	 * @return javax.swing.JMenuItem
	 */
	private JMenuItem getGC_ListMenuItem1() {
		if (ivjGC_ListMenuItem1 == null) {
			try {
				ivjGC_ListMenuItem1 = new JMenuItem();
				ivjGC_ListMenuItem1.setName("GC_ListMenuItem1");
				ivjGC_ListMenuItem1.setIcon(new ImageIcon(getClass().getResource("/list.gif")));
				ivjGC_ListMenuItem1.setMnemonic('G');
				ivjGC_ListMenuItem1.setText("GC View All");
				ivjGC_ListMenuItem1.setActionCommand("GC View All");
			} catch (Throwable e) {
				handleException(e);
			}
		}
		return ivjGC_ListMenuItem1;
	}
	
	/**
	 * Menus:
	 * <UL>
	 * <LI>File</LI>
	 * <LI>Analysis</LI>
	 * <LI>View</LI>
	 * <LI>Help</LI>
	 * </UL>
	 * 
	 * @return A JMenuBar
	 */
	private JMenuBar getGCAnalyzerJMenuBar() {
		if (ivjGCAnalyzerJMenuBar == null) {
			try {
				ivjGCAnalyzerJMenuBar = new JMenuBar();
				ivjGCAnalyzerJMenuBar.setName("GCAnalyzerJMenuBar");
				// Menus appear left to right in the order added.
				ivjGCAnalyzerJMenuBar.add(getFileMenu());
				ivjGCAnalyzerJMenuBar.add(getAnalysisMenu());
				ivjGCAnalyzerJMenuBar.add(getViewMenu());
				ivjGCAnalyzerJMenuBar.add(getHelpMenu());
			} catch (Throwable e) {
				handleException(e);
			}
		}
		return ivjGCAnalyzerJMenuBar;
	}
	
	/**
	 * @param beginP first entry
	 * @param endP last entry, inclusive
	 * @return sum of gccompleted over the range
	 */
	public long getGCCompleted(int beginP, int endP) {
		// Same inclusive range rule as getFullGC; an empty range sums to 0.
		long gccompleted = 0;

		for (int k = beginP; k <= endP; k++) {
			gccompleted += giPart.gccompleted[k];
		}

		return gccompleted;
	}
	
	/**
	 * @param beginP first entry
	 * @param endP last entry, inclusive
	 * @return sum of gccompleted over the full GCs in the range
	 */
	public long getGCCompletedFull(int beginP, int endP) {
		long gccompleted = 0;
		
		for (int k = beginP; k <= endP; k++) {
			if(giPart.isFullGC[k]){
				gccompleted += giPart.gccompleted[k];
			}
		}

		return gccompleted;
	}
	
	/**
	 * @param beginP first entry
	 * @param endP last entry, inclusive
	 * @return sum of gccompleted over the global collections in the range
	 */
	public long getGCCompletedGlobal(int beginP, int endP) {
		// Without a j9collection array no entry can be classed as global, so the result is 0
		// rather than an error.
		if(giPart.j9collection == null){
			return 0;
		}
		long gccompleted = 0;

		for (int k = beginP; k <= endP; k++) {
			// Entries marked 1 are the global collections; the scavenger methods select 2 instead.
			if(giPart.j9collection[k]==1){
			gccompleted += giPart.gccompleted[k];
		}
		}

		return gccompleted;
	}
	
	/**
	 * @param beginP first entry
	 * @param endP last entry, inclusive
	 * @return sum of gccompleted over the scavenger collections in the range
	 */
	public long getGCCompletedScavenger(int beginP, int endP) {
		// Same null rule as getGCCompletedGlobal.
		if(giPart.j9collection == null){
			return 0;
		}
		long gccompleted = 0;

		for (int k = beginP; k <= endP; k++) {
			if(giPart.j9collection[k]==2){
			gccompleted += giPart.gccompleted[k];
		}
		}

		return gccompleted;
	}
	
	/**
	 * @param beginP first entry
	 * @param endP last entry, inclusive
	 * @return sum of since over the range
	 */
	public long getGCSince(int beginP, int endP) {
		long since = 0;

		for (int k = beginP; k <= endP; k++) {
			since += giPart.since[k];
		}

		return since;
	}
	
	/**
	 * @param beginP first entry
	 * @param endP last entry, inclusive
	 * @return sum of since over the full GCs in the range
	 */
	public long getGCSinceFull(int beginP, int endP) {
		long since = 0;

		for (int k = beginP; k <= endP; k++) {
			if(giPart.isFullGC[k]){
			since += giPart.since[k];
		}
		}

		return since;
	}
	
	/**
	 * @param beginP first entry
	 * @param endP last entry, inclusive
	 * @return sum of since over the global collections in the range
	 */
	public long getGCSinceGlobal(int beginP, int endP) {
		// Same null rule as getGCCompletedGlobal.
		if(giPart.j9collection == null){
			return 0;
		}
		long since = 0;

		for (int k = beginP; k <= endP; k++) {
			if(giPart.j9collection[k]==1){
			since += giPart.since[k];
		}
		}

		return since;
	}
	
	/**
	 * @param beginP first entry
	 * @param endP last entry, inclusive
	 * @return sum of since over the scavenger collections in the range
	 */
	public long getGCSinceScavenger(int beginP, int endP) {
		// Same null rule as getGCCompletedGlobal.
		if(giPart.j9collection == null){
			return 0;
		}
		long since = 0;

		for (int k = beginP; k <= endP; k++) {
			if(giPart.j9collection[k]==2){
			since += giPart.since[k];
		}
		}

		return since;
	}
	
	/**
	 * Return the GCViewPartMenuItem property value.
	 * 
	 * @return javax.swing.JMenuItem
	 */
	private JMenuItem getGCViewPartMenuItem() {
		if (ivjGCViewPartMenuItem == null) {
			try {
				ivjGCViewPartMenuItem = new JMenuItem();
				ivjGCViewPartMenuItem.setName("GCViewPartMenuItem");
				ivjGCViewPartMenuItem.setIcon(new ImageIcon(getClass().getResource("/RecordSfl.gif")));
				ivjGCViewPartMenuItem.setMnemonic('P');
				ivjGCViewPartMenuItem.setText("GC View Part");
			} catch (Throwable e) {
				handleException(e);
			}
		}
		return ivjGCViewPartMenuItem;
	}
	
	/**
	 * Return the GCViewPartMenuItem1 property value.
	 * 
	 * @return javax.swing.JMenuItem
	 */
	private JMenuItem getGCViewPartMenuItem1() {
		if (ivjGCViewPartMenuItem1 == null) {
			try {
				ivjGCViewPartMenuItem1 = new JMenuItem();
				ivjGCViewPartMenuItem1.setName("GCViewPartMenuItem1");
				ivjGCViewPartMenuItem1.setIcon(new ImageIcon(getClass().getResource("/RecordSfl.gif")));
				ivjGCViewPartMenuItem1.setMnemonic('P');
				ivjGCViewPartMenuItem1.setText("GC View Part");
			} catch (Throwable e) {
				handleException(e);
			}
		}
		return ivjGCViewPartMenuItem1;
	}
	
	/**
	 * @param beginP first entry
	 * @param endP last entry, inclusive
	 * @return number of global collections in the range
	 */
	public int getGlobalCollection(int beginP, int endP) {
		// Same null rule as getGCCompletedGlobal, so the count is 0 when there is no j9collection
		// array.
		if(giPart.j9collection == null){
			return 0;
		}

		int globalc = 0;

		for (int k = beginP; k <= endP; k++) {
			if(giPart.j9collection[k]==1){
			globalc ++;
		}
		}

		return globalc;
	}
	
	/**
	 * Return the Graph_ViewMenuItem property value.
	 * 
	 * @return javax.swing.JMenuItem
	 */
	private JMenuItem getGraph_ViewMenuItem() {
		if (ivjGraph_ViewMenuItem == null) {
			try {
				ivjGraph_ViewMenuItem = new JMenuItem();
				ivjGraph_ViewMenuItem.setName("Graph_ViewMenuItem");
				ivjGraph_ViewMenuItem.setIcon(new ImageIcon(getClass().getResource("/chart.gif")));
				ivjGraph_ViewMenuItem.setMnemonic('A');
				ivjGraph_ViewMenuItem.setText("Graph View All");
			} catch (Throwable e) {
				handleException(e);
			}
		}
		return ivjGraph_ViewMenuItem;
	}
	
	/**
	 * Get the Graph View All menu item that appears in the pop-up menu
	 * 
	 * @return javax.swing.JMenuItem
	 */
	private JMenuItem getGraph_ViewMenuItem1() {
		if (ivjGraph_ViewMenuItem1 == null) {
			try {
				ivjGraph_ViewMenuItem1 = new JMenuItem();
				ivjGraph_ViewMenuItem1.setName("Graph_ViewMenuItem1");
				ivjGraph_ViewMenuItem1.setIcon(new ImageIcon(getClass().getResource("/chart.gif")));
				ivjGraph_ViewMenuItem1.setMnemonic('A');
				ivjGraph_ViewMenuItem1.setText("Graph View All");
			} catch (Throwable e) {
				handleException(e);
			}
		}
		return ivjGraph_ViewMenuItem1;
	}
	
	/**
	 * Get the Graph View Part menu item that appears in the pop-up menu
	 * 
	 * @return javax.swing.JMenuItem
	 */
	private JMenuItem getGraph_ViewMenuItem11() {
		if (ivjGraph_ViewMenuItem11 == null) {
			try {
				ivjGraph_ViewMenuItem11 = new JMenuItem();
				ivjGraph_ViewMenuItem11.setName("Graph_ViewMenuItem11");
				ivjGraph_ViewMenuItem11.setIcon(new ImageIcon(getClass().getResource("/chartPart.gif")));
				ivjGraph_ViewMenuItem11.setMnemonic('r');
				ivjGraph_ViewMenuItem11.setText("Graph View Part");
			} catch (Throwable e) {
				handleException(e);
			}
		}
		return ivjGraph_ViewMenuItem11;
	}
	
	/**
	 * Return the Graph_ViewMenuItem2 property value.
	 * 
	 * @return javax.swing.JMenuItem
	 */
	private JMenuItem getGraph_ViewMenuItem2() {
		if (ivjGraph_ViewMenuItem2 == null) {
			try {
				ivjGraph_ViewMenuItem2 = new JMenuItem();
				ivjGraph_ViewMenuItem2.setName("Graph_ViewMenuItem2");
				ivjGraph_ViewMenuItem2.setIcon(new ImageIcon(getClass().getResource("/chartPart.gif")));
				ivjGraph_ViewMenuItem2.setMnemonic('r');
				ivjGraph_ViewMenuItem2.setText("Graph View Part");
			} catch (Throwable e) {
				handleException(e);
			}
		}
		return ivjGraph_ViewMenuItem2;
	}
	
	/**
	 * Return the Help_TopicsMenuItem property value.
	 * 
	 * @return javax.swing.JMenuItem
	 */
	private JMenuItem getHelp_TopicsMenuItem() {
		if (ivjHelp_TopicsMenuItem == null) {
			try {
				ivjHelp_TopicsMenuItem = new JMenuItem();
				ivjHelp_TopicsMenuItem.setName("Help_TopicsMenuItem");
				ivjHelp_TopicsMenuItem.setIcon(new ImageIcon(getClass().getResource("/help.gif")));
				ivjHelp_TopicsMenuItem.setMnemonic('H');
				ivjHelp_TopicsMenuItem.setText("Help Topics");
			} catch (Throwable e) {
				handleException(e);
			}
		}
		return ivjHelp_TopicsMenuItem;
	}
	
	/**
	 * Return the HelpMenu property value.
	 * 
	 * @return javax.swing.JMenu
	 */
	private JMenu getHelpMenu() {
		if (ivjHelpMenu == null) {
			try {
				ivjHelpMenu = new JMenu();
				ivjHelpMenu.setName("HelpMenu");
				ivjHelpMenu.setMnemonic('H');
				ivjHelpMenu.setText("Help");
				ivjHelpMenu.add(getHelp_TopicsMenuItem());
				ivjHelpMenu.add(getAbout_BoxMenuItem());
			} catch (Throwable e) {
				handleException(e);
			}
		}
		return ivjHelpMenu;
	}
	
	/**
	 * Opens the file; a name ending in .gz is read through gzip, falling
	 * back to the plain file if it cannot be.
	 */
	public static InputStream getInputStream(File file) throws IOException {

		// A name ending in .gz is only a hint. The gzip constructor reads the header at once, so a
		// plain file with that name fails here and is reopened unwrapped below.
		if (file.getName().endsWith(".gz")) {
			try {
				GZIPInputStream gis = new GZIPInputStream(new FileInputStream(
						file));
				return gis;
			} catch (FileNotFoundException ex) {
				throw ex;
			} catch (IOException ex) {
				//this is not gzip file
				return new FileInputStream(file);
			}
		} else {
			return new FileInputStream(file);
		}
	}
	
	/**
	 * Return the JCheckBoxBold property value.
	 * 
	 * @return javax.swing.JCheckBox
	 */
	private JCheckBox getJCheckBoxBold() {
		if (ivjJCheckBoxBold == null) {
			try {
				ivjJCheckBoxBold = new JCheckBox();
				ivjJCheckBoxBold.setName("JCheckBoxBold");
				ivjJCheckBoxBold.setText("Bold");
				ivjJCheckBoxBold.setBounds(124, 129, 56, 22);
			} catch (Throwable e) {
				handleException(e);
			}
		}
		return ivjJCheckBoxBold;
	}
}

/*
 * Main window of a Swing desktop tool that opens Java heap dumps and shows analysis views of them
 * as internal frames on a desktop pane. Menu items and toolbar buttons report to IvjEventHandler,
 * which calls small connEto wrappers; each wrapper runs one action method and sends any Throwable
 * to handleException. Opening a file first detects its format, then starts a background task
 * object, and a matching javax.swing.Timer polls that task's progress into a shared progress
 * dialog. Analysis actions take the HeapInfo of the frame picked by getHeapFrame and open a new
 * HeapFrame holding a table, text area, chart or reference tree, often filled by a worker thread.
 * Settings come from a gzip-compressed serialized Configuration read at startup and written again
 * on exit.
 */
package com.ibm.jinwoo.heap;

import com.ibm.jinwoo.trace.JDialogProgress;
import com.ibm.jinwoo.gc.Arrays2;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.PatternSyntaxException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Every UI component is created lazily by its getter and cached in a field, so the getters can be
 * called in any order. initialize calls the top-level getters to build the window, and
 * initConnections then registers the one shared event handler on each component that fires events.
 */
public class HeapAnalyzer extends JFrame {

	/**
	 * Format code that getFileType and askFileType return for a binary HPROF dump. The other codes
	 * are plain literals: 0 classic text, 1 portable heap dump, 2 saved .ha file, 4 HPROF text, 7
	 * viewer archive, and -1 when the user cancels format selection.
	 */
	static final int FORMAT_HPROF_BIN = 3;
	private boolean isHeadless;
	/**
	 * Progress dialog for a viewer save. saveViewer puts a new dialog here on every save, and
	 * savetimer reads this field on each tick, so the replacement has to happen before the timer
	 * starts.
	 */
	FileProcessDialog fd=new FileProcessDialog(this, "Save as IBM HeapAnalyzer Archive File");
	/**
	 * One default-locale formatter shared by every size, count and percentage label in the views;
	 * it inserts grouping separators, e.g. 1234567 becomes 1,234,567 in an English locale.
	 */
	static NumberFormat numberFormatter=NumberFormat.getNumberInstance();
	/**
	 * Configuration file name, resolved against the process working directory both when initialize
	 * reads it and when saveConfiguration writes it.
	 */
	static final String cfgFile="ha.cfg";
	/**
	 * Settings object loaded in initialize. It stays null until then, so any method that reads cfg
	 * depends on the no-argument constructor having run.
	 */
	public Configuration cfg;
	File currentDirectory;
	/**
	 * Stream that takes over System.out and System.err at the end of initialize, so printed output
	 * and stack traces land in the console text area.
	 */
	ConsolePrintStream console;
	/**
	 * Each timer polls the task of the matching kind once a second (havtimer every two seconds)
	 * and stops itself when that task reports it is done.
	 */
	private javax.swing.Timer timer;
	private javax.swing.Timer otimer;
	private javax.swing.Timer ptimer;
	private javax.swing.Timer htimer;
	private javax.swing.Timer htxttimer;
	private javax.swing.Timer savetimer;
	public javax.swing.Timer havtimer;
	/**
	 * Each task field holds the most recent background job of its kind. A timer reads its field on
	 * every tick, so starting a new job of the same kind makes the timer follow the new job
	 * instead of the old one.
	 */
	private FileTask task;
	private PHDTask ptask;
	private HprofTask htask;
	private HprofTxtTask htxttask;
	private SaveTask stask;
	private OpenTask otask;
	private OpenHavTask havtask;
	private SaveViewerTask vtask;
	/**
	 * Dialogs shared across actions: jp shows load progress for the text, portable heap dump and
	 * HPROF tasks, and dp is rebuilt and centred by the tree views before use.
	 */
	DropProgressDialog dp;
	JDialogProgress jp;
	private JMenuItem ivjAbout_BoxMenuItem = null;
	/**
	 * Single handler instance that initConnections registers on every menu item, toolbar button
	 * and on the frame's window events.
	 */
	IvjEventHandler ivjEventHandler = new IvjEventHandler();
	private JMenuItem ivjExitMenuItem = null;
	private JMenu ivjFileMenu = null;
	private JMenuBar ivjHeapAnalyzerJMenuBar = null;
	private JMenuItem ivjHelp_TopicsMenuItem = null;
	private JMenu ivjHelpMenu = null;
	private JPanel ivjJFrameContentPane = null;
	private JMenuItem ivjOpenMenuItem = null;
	private JPanel ivjStatusBarPane = null;
	private JLabel ivjStatusMsg1 = null;
	private JLabel ivjStatusMsg2 = null;
	private JMenu ivjViewMenu = null;
	private JDesktopPane ivjJDesktopPane1 = null;
	private JMenu ivjAnalysisMenu = null;
	private JMenuItem ivjFree_MenuItem = null;
	private JMenuItem ivjStats_MenuItem = null;
	private JMenuItem ivjOptionsJMenuItem = null;
	/**
	 * View limits and thresholds kept as class-wide statics. MAX_SUBTREE, MAX_VIEW_SIZE, RATIO,
	 * SUBTREE and MIN_DROP are overwritten from the configuration in initialize, so the values
	 * written here hold only until then; the list limits are passed to AppendThread by the text
	 * views.
	 */
	static long MAX_VIEW_SIZE=100;
	static long MIN_DROP_LIMIT=10000000;
	static long MIN_TOTAL_LIMIT=10000000;
	static long MAX_SUBTREE=20;
	static long MAX_FREELIST=50;
	static long MAX_OBJECTLIST=50;
	static long MAX_SIZELIST=50;
	static long MAX_ADDRESSLIST=50;
	static long MAX_TYPELIST=50;
	static long MAX_COUNTLIST=50;
	static long MIN_DROP=100*1000*1000;
	static long SUBTREE=10;
	static float RATIO=0.5f;
	static float MRATIO=0.1f;
	static float ROOT_RATIO=0.4f;
	static boolean SHOW_NONOWNER=false;
	private JMenuItem ivjTreeView_MenuItem = null;
	private JCheckBoxMenuItem ivjJCheckBoxMenuItem2 = null;
	/**
	 * Last value handed in through getString(String).
	 */
	private String returnString;
	private JSeparator ivjJSeparator2 = null;
	private JMenuItem ivjSaveMenuItem = null;
	private JMenuItem ivjSaveViewerMenuItem = null;
	private JSeparator ivjJSeparator3 = null;
	private JSeparator ivjJSeparator4 = null;
	private JSeparator ivjJSeparator5 = null;
	private JSeparator ivjJSeparator6 = null;
	private JMenuItem ivjObjectsMenu = null;
	private JMenuItem ivjTypesMenu = null;
	private JScrollPane ivjConsoleScrollPane = null;
	private JTextArea ivjConsoleTextArea = null;
	private JPanel ivjJInternalFrameContentPane = null;
	private JCheckBoxMenuItem ivjConsoleCheckBoxMenuItem = null;
	private JInternalFrame ivjConsoleFrame = null;
	private JMenuItem ivjSearchMenuItem = null;
	private JMenuItem ivjClearConsoleMenuItem = null;
	private JMenuItem ivjAddressMenuItem = null;
	private JMenuItem ivjRootMenu = null;
	private JProgressBar havProgressBar = null;
	/**
	 * Toolbar buttons mirror menu items; IvjEventHandler checks each button together with its menu
	 * twin so both trigger the same action.
	 */
	private JToolBar jToolBar = null;
	private JButton openButton = null;
	private JButton saveButton = null;
	private JButton treeButton = null;
	private JButton objectButton = null;
	private JButton typeButton = null;
	private JButton rootButton = null;
	private JButton gapButton = null;
	private JButton chartButton = null;
	private JButton nameButton = null;
	private JButton addressButton = null;
	private JButton optionButton = null;
	private JButton clearButton = null;
	private JToggleButton statusbarToggleButton = null;
	private JToggleButton consoleToggleButton = null;
	private JButton helpButton = null;
	private JButton aboutButton = null;
	private JButton openButton1 = null;

	/**
	 * Dispatches menu, toolbar, mouse and window events to the connection methods.
	 */
	class IvjEventHandler implements ActionListener, MouseListener, WindowListener {
		/**
		 * Each check compares the event source with a menu item and its toolbar twin and runs the
		 * matching wrapper. The HA save menu item has no button, while the toolbar save button
		 * goes with the HAV item to saveViewer. saveViewer is called directly, without a connEto
		 * wrapper, so an exception there does not pass through handleException.
		 */
		public void actionPerformed(ActionEvent e) {
			if (e.getSource() == HeapAnalyzer.this.getJCheckBoxMenuItem2() || e.getSource() == HeapAnalyzer.this.getStatusbarToggleButton())
				connEtoC2(e);
			if (e.getSource() == HeapAnalyzer.this.getAbout_BoxMenuItem() || e.getSource() == HeapAnalyzer.this.getAboutButton())
				connEtoC3(e);
			if (e.getSource() == HeapAnalyzer.this.getOpenMenuItem() || e.getSource() == HeapAnalyzer.this.getOpenButton())
				connEtoC4(e);
			if (e.getSource() == HeapAnalyzer.this.getFree_MenuItem() || e.getSource() == HeapAnalyzer.this.getGapButton())
				connEtoC5(e);
			if (e.getSource() == HeapAnalyzer.this.getStats_MenuItem() || e.getSource() == HeapAnalyzer.this.getChartButton())
				connEtoC7(e);
			if (e.getSource() == HeapAnalyzer.this.getOptionsJMenuItem() || e.getSource() == HeapAnalyzer.this.getOptionButton())
				connEtoC10(e);
			if (e.getSource() == HeapAnalyzer.this.getTreeView_MenuItem() || e.getSource() == HeapAnalyzer.this.getTreeButton())
				connEtoC13(e);
			if (e.getSource() == HeapAnalyzer.this.getHelp_TopicsMenuItem() || e.getSource() == HeapAnalyzer.this.getHelpButton())
				connEtoC15(e);
			if (e.getSource() == HeapAnalyzer.this.getSaveMenuItem())
				connEtoC21(e);
			if (e.getSource() == HeapAnalyzer.this.getSaveViewerMenuItem() || e.getSource() == HeapAnalyzer.this.getSaveButton())
				saveViewer();
			if (e.getSource() == HeapAnalyzer.this.getObjectsMenu() || e.getSource() == HeapAnalyzer.this.getObjectButton())
				connEtoC1(e);
			if (e.getSource() == HeapAnalyzer.this.getTypesMenu() || e.getSource() == HeapAnalyzer.this.getTypeButton())
				connEtoC11(e);
			if (e.getSource() == HeapAnalyzer.this.getConsoleCheckBoxMenuItem() || e.getSource() == HeapAnalyzer.this.getConsoleToggleButton())
				connEtoC12(e);
			if (e.getSource() == HeapAnalyzer.this.getSearchMenuItem() || e.getSource() == HeapAnalyzer.this.getNameButton())
				connEtoC14(e);
			if (e.getSource() == HeapAnalyzer.this.getClearConsoleMenuItem() || e.getSource() == HeapAnalyzer.this.getClearButton())
				connEtoM13(e);
			if (e.getSource() == HeapAnalyzer.this.getExitMenuItem())
				connEtoC6(e);
			if (e.getSource() == HeapAnalyzer.this.getAddressMenuItem() || e.getSource() == HeapAnalyzer.this.getAddressButton())
				connEtoC8(e);
			if (e.getSource() == HeapAnalyzer.this.getRootMenu() || e.getSource() == HeapAnalyzer.this.getRootButton())
				connEtoC9(e);
		}
		public void mouseClicked(MouseEvent e) {}
		/**
		 * Hovering a menu item writes its hint into the centre status label; mouseExited below
		 * resets the label.
		 */
		public void mouseEntered(MouseEvent e) {
			if (e.getSource() == HeapAnalyzer.this.getTreeView_MenuItem())
				connEtoM3(e);
			if (e.getSource() == HeapAnalyzer.this.getOpenMenuItem())
				connEtoM5(e);
			if (e.getSource() == HeapAnalyzer.this.getSaveMenuItem())
				connEtoM9(e);
			if (e.getSource() == HeapAnalyzer.this.getExitMenuItem())
				connEtoM11(e);
			if (e.getSource() == HeapAnalyzer.this.getFree_MenuItem())
				connEtoM25(e);
			if (e.getSource() == HeapAnalyzer.this.getStats_MenuItem())
				connEtoM27(e);
			if (e.getSource() == HeapAnalyzer.this.getSearchMenuItem())
				connEtoM29(e);
			if (e.getSource() == HeapAnalyzer.this.getOptionsJMenuItem())
				connEtoM37(e);
			if (e.getSource() == HeapAnalyzer.this.getJCheckBoxMenuItem2())
				connEtoM40(e);
			if (e.getSource() == HeapAnalyzer.this.getHelp_TopicsMenuItem())
				connEtoM43(e);
			if (e.getSource() == HeapAnalyzer.this.getAbout_BoxMenuItem())
				connEtoM45(e);
			if (e.getSource() == HeapAnalyzer.this.getConsoleCheckBoxMenuItem())
				connEtoM2(e);
			if (e.getSource() == HeapAnalyzer.this.getObjectsMenu())
				connEtoM8(e);
			if (e.getSource() == HeapAnalyzer.this.getTypesMenu())
				connEtoM35(e);
		}
		/**
		 * Clears the hint written by mouseEntered; most items reset the label to a single space
		 * and a few to an empty string.
		 */
		public void mouseExited(MouseEvent e) {
			if (e.getSource() == HeapAnalyzer.this.getTreeView_MenuItem())
				connEtoM4(e);
			if (e.getSource() == HeapAnalyzer.this.getOpenMenuItem())
				connEtoM6(e);
			if (e.getSource() == HeapAnalyzer.this.getSaveMenuItem())
				connEtoM10(e);
			if (e.getSource() == HeapAnalyzer.this.getExitMenuItem())
				connEtoM12(e);
			if (e.getSource() == HeapAnalyzer.this.getFree_MenuItem())
				connEtoM26(e);
			if (e.getSource() == HeapAnalyzer.this.getStats_MenuItem())
				connEtoM28(e);
			if (e.getSource() == HeapAnalyzer.this.getSearchMenuItem())
				connEtoM31(e);
			if (e.getSource() == HeapAnalyzer.this.getOptionsJMenuItem())
				connEtoM38(e);
			if (e.getSource() == HeapAnalyzer.this.getJCheckBoxMenuItem2())
				connEtoM42(e);
			if (e.getSource() == HeapAnalyzer.this.getHelp_TopicsMenuItem())
				connEtoM44(e);
			if (e.getSource() == HeapAnalyzer.this.getAbout_BoxMenuItem())
				connEtoM46(e);
			if (e.getSource() == HeapAnalyzer.this.getConsoleCheckBoxMenuItem())
				connEtoM7(e);
			if (e.getSource() == HeapAnalyzer.this.getObjectsMenu())
				connEtoM36(e);
			if (e.getSource() == HeapAnalyzer.this.getTypesMenu())
				connEtoM39(e);
		}
		public void mousePressed(MouseEvent e) {}
		public void mouseReleased(MouseEvent e) {}
		public void windowActivated(WindowEvent e) {}
		public void windowClosed(WindowEvent e) {}
		/**
		 * Window close goes to the same confirmation as the Exit menu item. initialize sets
		 * DO_NOTHING_ON_CLOSE, so without this handler the close button would have no effect.
		 */
		public void windowClosing(WindowEvent e) {
			if (e.getSource() == HeapAnalyzer.this)
				connEtoC19(e);
		}
		public void windowDeactivated(WindowEvent e) {}
		public void windowDeiconified(WindowEvent e) {}
		public void windowIconified(WindowEvent e) {}
		public void windowOpened(WindowEvent e) {}
	}

    /**
     * Builds the whole window, loads the configuration and creates the dialogs and timers through
     * initialize. The titled constructor below skips initialize, so after it cfg, jp and all
     * timers are still null.
     */
    public HeapAnalyzer() {
		super();
		initialize();
	}
	public HeapAnalyzer(String title) {
		super(title);
	}

	/**
	 * Prompts for a type name and lists addresses of matching objects in a new text frame through
	 * AppendThread mode 5. An exact name is looked up by binary search in the name table, which
	 * requires that table to be sorted; otherwise names are scanned with String.matches until one
	 * fits the regular expression. For example .*byte.* misses the exact lookup, fits a name
	 * containing byte, and is passed on as the pattern together with the negative search index.
	 */
	public void addressByType() {
	        int k;
	        boolean found=false;
	        HeapFrame hf=getHeapFrame();
	        if(hf==null){
	          JOptionPane.showMessageDialog(this,
	          "Please select a heap dump window",
	          "Information",
	          JOptionPane.INFORMATION_MESSAGE);
	          return;
	        }
	        HeapInfo hi=hf.hi;
	        if(hi==null){
	          JOptionPane.showMessageDialog(this,
	          "Please select a heap dump window",
	          "Information",
	          JOptionPane.INFORMATION_MESSAGE);
	          return;
	        }
	        String typeName=JOptionPane.showInputDialog(this,
	        				"Please enter Type name or regular expression\n(For example  .*byte.* for types include string \"byte\")",
	                        "Find address by Type",
	                        JOptionPane.QUESTION_MESSAGE);
	        if(typeName==null){
		        return;
	        }
	        // A non-negative sindex is an exact match; found then stays false and the exact branch
	        // further down is taken.
	        int sindex=Arrays.binarySearch(hi.getNameTable(), typeName);
	        if(sindex<0){
	        	// Only reached without an exact match. The scan stops at the first name the
	        	// pattern fits, and a malformed pattern is reported in a dialog instead of being
	        	// thrown.
	        	try{
			        for(k=0;k<hi.getNameTable().length;k++){
			        	if(hi.getNameTable(k).matches(typeName)){
			        		found=true;
			        		break;
			        	}
			        }
	        	}catch(PatternSyntaxException e){
	        		JOptionPane.showMessageDialog(this, 
	        				"Cannot find Type with expression: "
	        					+typeName, 
	        					"Invalid regular expression", 
	        					JOptionPane.ERROR_MESSAGE);
		        return;        		
	        	}

		        if(found==false){
			        JOptionPane.showMessageDialog(this, 
			        				"Cannot find Type : "
			        					+typeName, 
			        					"Type not found", 
			        					JOptionPane.ERROR_MESSAGE);
			        return;        
		        }

	        }
	        HeapFrame hf1=new HeapFrame(hf.hi.getFile().getName()+" Address by Type", hf.hi);
	                hf1.fileName=hf.fileName;
	                JTextArea tarea=new JTextArea();
	                tarea.setEditable(false);
	                tarea.setDragEnabled(true);
	                hf1.JScrollPaneSetViewportView(tarea);
	                getJDesktopPane1().add(hf1);
			        getJDesktopPane1().getDesktopManager().activateFrame(hf1);
			        try{
			        	hf1.setSelected(true);
			        }catch(java.beans.PropertyVetoException propertyVetoException){
			          propertyVetoException.printStackTrace();
			        }
	        AppendThread at;
	        // found true means the pattern matched a name, so the pattern text is handed to the
	        // thread; otherwise sindex is the exact index and a header line is written before the
	        // thread starts appending.
	        if(found)
	        	at=new AppendThread(5,sindex, MAX_ADDRESSLIST, tarea,hi,typeName);
	        else{
				tarea.append("Address for "+typeName
				+"\n");
	        	at=new AppendThread(5, sindex, MAX_ADDRESSLIST, tarea,hi);
	        }
	        at.start();          
	}
	
	/**
	 * Opens the FindTypes dialog for the selected dump, centred over the main window: each offset
	 * is half the size difference plus the frame position, e.g. an 833-wide frame at x=100 with a
	 * 400-wide dialog gives (833-400)/2 + 100 = 316.
	 */
	public void addressByType_ActionPerformed() {
	        HeapFrame hf=getHeapFrame();
	        if(hf==null){
	          JOptionPane.showMessageDialog(this,
	          "Please select a heap dump window",
	          "Information",
	          JOptionPane.INFORMATION_MESSAGE);
	          return;
	        }
	        HeapInfo hi=hf.hi;
	        if(hi==null){
	          JOptionPane.showMessageDialog(this,
	          "Please select a heap dump window",
	          "Information",
	          JOptionPane.INFORMATION_MESSAGE);
	          return;
	        }
	
	
			FindTypes jdo=new FindTypes(this, hi, this);
	        Dimension dlgSize=jdo.getPreferredSize();
	        Dimension frmSize=getSize();
			Point loc=getLocation();
			jdo.setLocation((frmSize.width-dlgSize.width)/2+loc.x,
							(frmSize.height-dlgSize.height)/2+loc.y);
			jdo.show();
	
	}
	
	
	
	/**
	 * Same as addressByType_ActionPerformed except for the extra true argument to FindTypes;
	 * search_ActionPerformed builds this same dialog but also refuses while caching is still
	 * running.
	 */
	public void addressByType_ActionPerformed2() {
        HeapFrame hf=getHeapFrame();
        if(hf==null){
          JOptionPane.showMessageDialog(this,
          "Please select a heap dump window",
          "Information",
          JOptionPane.INFORMATION_MESSAGE);
          return;
        }
        HeapInfo hi=hf.hi;
        if(hi==null){
          JOptionPane.showMessageDialog(this,
          "Please select a heap dump window",
          "Information",
          JOptionPane.INFORMATION_MESSAGE);
          return;
        }


		FindTypes jdo=new FindTypes(this, hi, this, true);
        Dimension dlgSize=jdo.getPreferredSize();
        Dimension frmSize=getSize();
		Point loc=getLocation();
		jdo.setLocation((frmSize.width-dlgSize.width)/2+loc.x,
						(frmSize.height-dlgSize.height)/2+loc.y);
		jdo.show();

	}
	
	
	
	/**
	 * Opens FindAddressView for the selected dump. It is refused while hi reports loading without
	 * completion, the same guard used by the object, type, root, gap and search views.
	 */
	public void addressMenuItem_ActionPerformed(java.awt.event.ActionEvent actionEvent) {
        HeapFrame hf=getHeapFrame();
        if(hf==null){
          JOptionPane.showMessageDialog(this,
          "Please select a heap dump window",
          "Information",
          JOptionPane.INFORMATION_MESSAGE);
          return;
        }
        HeapInfo hi=hf.hi;
        if(hi==null){
          JOptionPane.showMessageDialog(this,
          "Please select a heap dump window",
          "Information",
          JOptionPane.INFORMATION_MESSAGE);
          return;
        }
        if(hi.isLoading() && !hi.isLoadCompleted()){
            JOptionPane.showMessageDialog(this,
            "Caching is in progress. Please wait until caching is completed",
            "Information",
            JOptionPane.INFORMATION_MESSAGE);
            return;
        }
		
		FindAddressView jdo=new FindAddressView(this, hi);
        Dimension dlgSize=jdo.getPreferredSize();
        Dimension frmSize=getSize();
		Point loc=getLocation();
		jdo.setLocation((frmSize.width-dlgSize.width)/2+loc.x,
						(frmSize.height-dlgSize.height)/2+loc.y);
		jdo.show();
    

	}
	/**
	 * Each connEto wrapper runs one action and catches every Throwable, errors included, handing
	 * it to handleException; a failed action therefore shows a warning dialog and leaves the
	 * window running.
	 */
	private void connEtoC1(java.awt.event.ActionEvent arg1) {
		try {
			object_ActionPerformed();
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	private void connEtoC10(java.awt.event.ActionEvent arg1) {
		try {
			optionsJMenuItem_ActionPerformed();
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	/**
	 * connEtoC11:  (TypesMenu.action.actionPerformed(java.awt.event.ActionEvent) --> HeapAnalyzer.typesMenu_ActionPerformed()V)
	 * @param arg1 java.awt.event.ActionEvent
	 */
	 private void connEtoC11(java.awt.event.ActionEvent arg1) {
		try {
			typesMenu_ActionPerformed();
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	private void connEtoC12(java.awt.event.ActionEvent arg1) {
		try {
			viewConsole();
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	/**
	 * connEtoC13:  (TreeView_MenuItem.action.actionPerformed(java.awt.event.ActionEvent) --> HeapAnalyzer.treeView_MenuItem_ActionPerformed()V)
	 * @param arg1 java.awt.event.ActionEvent
	 */
	 private void connEtoC13(java.awt.event.ActionEvent arg1) {
		try {
			treeView_MenuItem_ActionPerformed();
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * connEtoC14:  (SearchMenuItem.action.actionPerformed(java.awt.event.ActionEvent) --> HeapAnalyzer.search_ActionPerformed()V)
	 * @param arg1 java.awt.event.ActionEvent
	 */
	 private void connEtoC14(java.awt.event.ActionEvent arg1) {
		try {
			search_ActionPerformed();
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * connEtoC15:  (Help_TopicsMenuItem.action.actionPerformed(java.awt.event.ActionEvent) --> HeapAnalyzer.help_TopicsMenuItem_Accelerator()V)
	 * @param arg1 java.awt.event.ActionEvent
	 */
	 private void connEtoC15(java.awt.event.ActionEvent arg1) {
		try {
			help_TopicsMenuItem_Accelerator();
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	private void connEtoC19(java.awt.event.WindowEvent arg1) {
		try {
			heapAnalyzer_WindowClosing();
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	private void connEtoC2(java.awt.event.ActionEvent arg1) {
		try {
			viewStatusBar();
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	private void connEtoC21(java.awt.event.ActionEvent arg1) {
		try {
			saveMenuItem_ActionPerformed();
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	private void connEtoC3(java.awt.event.ActionEvent arg1) {
		try {
			showAboutBox();
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	private void connEtoC4(java.awt.event.ActionEvent arg1) {
		try {
			openFile_ActionPerformed();
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	/**
	 * connEtoC5: (Free_MenuItem.action.actionPerformed(java.awt.event.ActionEvent) --> HeapAnalyzer.freeList_MenuItem_ActionPerformed(Ljava.awt.event.ActionEvent;)V)
	 * @param actionEvent java.awt.event.ActionEvent
	 */
	private void connEtoC5(java.awt.event.ActionEvent actionEvent) {
		try {
			freeList_MenuItem_ActionPerformed(actionEvent);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	/**
	 * The Exit menu item uses the same confirm-and-exit path as closing the window.
	 */
	private void connEtoC6(java.awt.event.ActionEvent arg1) {
		try {
			heapAnalyzer_WindowClosing();
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	 /**
	  * The Gap Statistics item and chart button lead to the chart view free_ActionPerformed, while
	  * the Gaps by size item and gap button lead to the table view through connEtoC5.
	  */
	 private void connEtoC7(java.awt.event.ActionEvent arg1) {
		try {
			free_ActionPerformed(arg1);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	private void connEtoC8(java.awt.event.ActionEvent arg1) {
		try {
			addressMenuItem_ActionPerformed(arg1);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	private void connEtoC9(java.awt.event.ActionEvent arg1) {
		try {
			rootMenu_ActionPerformed(arg1);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	 /**
	  * The mouse wrappers only change the status hint text; the event object is not used.
	  */
	 private void connEtoM10(java.awt.event.MouseEvent arg1) {
		try {
			getStatusMsg2().setText(" ");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	/**
	 * connEtoM11:  (ExitMenuItem.mouse.mouseEntered(java.awt.event.MouseEvent) --> HeapAnalyzer.getStatusMsg2().setText(Ljava.lang.String;)V)
	 * @param arg1 java.awt.event.MouseEvent
	 */
	 private void connEtoM11(java.awt.event.MouseEvent arg1) {
		try {
			getStatusMsg2().setText("Exit to OS");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	
	 private void connEtoM12(java.awt.event.MouseEvent arg1) {
		try {
			getStatusMsg2().setText(" ");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	 /**
	  * Clears the whole console text area. saveConfiguration stores this text on exit, so a
	  * cleared console is also what the next session restores.
	  */
	 private void connEtoM13(java.awt.event.ActionEvent arg1) {
		try {
			getConsoleTextArea().setText("");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	private void connEtoM2(java.awt.event.MouseEvent arg1) {
		try {
			getStatusMsg2().setText("Show/Hide Console");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	
	private void connEtoM25(java.awt.event.MouseEvent arg1) {
		try {
			getStatusMsg2().setText("Sort gaps between objects by size");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	private void connEtoM26(java.awt.event.MouseEvent arg1) {
		try {
			getStatusMsg2().setText(" ");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	private void connEtoM27(java.awt.event.MouseEvent arg1) {
		try {
			getStatusMsg2().setText("Gaps distribution chart");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	private void connEtoM28(java.awt.event.MouseEvent arg1) {
		try {
			getStatusMsg2().setText(" ");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	private void connEtoM29(java.awt.event.MouseEvent arg1) {
		try {
			getStatusMsg2().setText("Search objects/types and sort");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	
	private void connEtoM3(java.awt.event.MouseEvent arg1) {
		try {
			getStatusMsg2().setText("View Heap dump Tree sorted by Total Size");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	private void connEtoM31(java.awt.event.MouseEvent arg1) {
		try {
			getStatusMsg2().setText(" ");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	private void connEtoM35(java.awt.event.MouseEvent arg2) {
		try {
			getStatusMsg2().setText("List of Types sorted in various order");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	private void connEtoM36(java.awt.event.MouseEvent arg1) {
		try {
			getStatusMsg2().setText("");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	private void connEtoM37(java.awt.event.MouseEvent arg1) {
		try {
			getStatusMsg2().setText("View/Change options");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	private void connEtoM38(java.awt.event.MouseEvent arg1) {
		try {
			getStatusMsg2().setText(" ");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	private void connEtoM39(java.awt.event.MouseEvent arg1) {
		try {
			getStatusMsg2().setText("");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	private void connEtoM4(java.awt.event.MouseEvent arg1) {
		try {
			getStatusMsg2().setText(" ");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	private void connEtoM40(java.awt.event.MouseEvent arg1) {
		try {
			getStatusMsg2().setText("Show/Hide Statusbar");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	private void connEtoM42(java.awt.event.MouseEvent arg1) {
		try {
			getStatusMsg2().setText(" ");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	private void connEtoM43(java.awt.event.MouseEvent arg1) {
		try {
			getStatusMsg2().setText("Help/Usage");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	private void connEtoM44(java.awt.event.MouseEvent arg1) {
		try {
			getStatusMsg2().setText(" ");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	private void connEtoM45(java.awt.event.MouseEvent arg1) {
		try {
			getStatusMsg2().setText("About HeapAnalyzer");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	private void connEtoM46(java.awt.event.MouseEvent arg1) {
		try {
			getStatusMsg2().setText(" ");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	private void connEtoM5(java.awt.event.MouseEvent arg1) {
		try {
			getStatusMsg2().setText("Open a heap dump .txt, .txt.gz, .phd or .ha file");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	private void connEtoM6(java.awt.event.MouseEvent arg1) {
		try {
			getStatusMsg2().setText(" ");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	private void connEtoM7(java.awt.event.MouseEvent arg1) {
		try {
			getStatusMsg2().setText("");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	private void connEtoM8(java.awt.event.MouseEvent arg2) {
		try {
			getStatusMsg2().setText("List of Objects sorted in various order");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	private void connEtoM9(java.awt.event.MouseEvent arg1) {
		try {
			getStatusMsg2().setText("Save processed heap dump to .ha format");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	/**
	 * Chart the distribution of gaps between objects by order of magnitude
	 */
	public void free_ActionPerformed(java.awt.event.ActionEvent actionEvent) {
		    HeapFrame hf=getHeapFrame();
		    if(hf==null){
		          JOptionPane.showMessageDialog(this,
		          "Please select a heap dump window",
		          "Information",
		          JOptionPane.INFORMATION_MESSAGE);
		          return;
		    }
		    HeapInfo hi=hf.hi;
		    if(hi==null){
		          JOptionPane.showMessageDialog(this,
		          "Please select a heap dump window",
		          "Information",
		          JOptionPane.INFORMATION_MESSAGE);
		          return;
		    }
		    if(hi.isLoading() && !hi.isLoadCompleted()){
		        JOptionPane.showMessageDialog(this,
		        "Caching is in progress. Please wait until caching is completed",
		        "Information",
		        JOptionPane.INFORMATION_MESSAGE);
		        return;
		    }
		    // Ten buckets, one per order of magnitude of a gap: bucket k counts gaps from 10^k to
		    // 10^(k+1)-1 bytes, and bucket 9 also takes every larger gap.
		    long[] chartArray=new long[10];
		    FreeSpaceTableModel freemodel = new FreeSpaceTableModel();
			    long[] gaps=null;
    			// For an archive-backed dump the entries are read straight from the archive file;
    			// otherwise the in-memory address and size accessors are walked in index order
    			// without any sorting.
    			if(hi.isHav()){
    				long[][] memRegion=null;
    				// Row 0 holds each entry's address and row 1 its original position; after
    				// sorting, row 1 is used to find the entry's size in memSize.
    				memRegion=new long[2][hi.getHav().getNumberOfEntries()];
    				int[] memSize=new int[hi.getHav().getNumberOfEntries()];
    				// Locked on the shared RandomAccessFile so that no other block locking on it
    				// can move the file pointer between the seek and the reads.
    				synchronized(hi.getHav().raf){
	    				try{
	    					hi.getHav().raf.seek(hi.getHav().getHeapBaseLocation());
	    					// Each record is read field by field in file order, and every field
	    					// must be consumed, even the unused ones, to leave the pointer at the
	    					// next record. A read failure is printed and leaves the remaining
	    					// entries at zero.
	    					for(int j=0;j<memSize.length;j++){
	    						memRegion[0][j]=hi.getHav().read(hi.getHav().raf);
	    						memRegion[1][j]=j;
	    						memSize[j]=(int)hi.getHav().read(hi.getHav().raf);
	    						hi.getHav().read(hi.getHav().raf);//totalSize;
	    						hi.getHav().readName(hi.getHav().raf);//name;
	    						hi.getHav().raf.readInt();//numberOfChild;
	    					}
	    				}catch(Exception ioe){
	    					ioe.printStackTrace();
	    				}
    				}
    				Arrays2.sort(memRegion);
    		        int count=0;
    		        
    		        // Two passes: the first counts gaps so the array can be sized exactly, the
    		        // second fills it. A gap is the distance from the end of the previous entry to
    		        // the start of the next, e.g. an entry at 100 of size 16 ends at 116, so a
    		        // next entry at 120 gives a gap of 4. Touching or overlapping entries add
    		        // nothing, and end always follows the latest entry rather than the furthest
    		        // end seen.
    		        long end=memRegion[0][0]+memSize[(int)memRegion[1][0]];
    		        for(int i=1;i<memRegion[0].length;i++){
    		        		if(memRegion[0][i]>end){
    		        			count++;
    		        		}
    		        		end=memRegion[0][i]+memSize[(int)memRegion[1][i]];
    		        }
    		        gaps=new long[count];
    			        count=0;
    			        end=memRegion[0][0]+memSize[(int)memRegion[1][0]];
    			        for(int i=1;i<memRegion[0].length;i++){
    			        		if(memRegion[0][i]>end){
    			        			gaps[count++]=memRegion[0][i]-end;
    			        		}
    			        		end=memRegion[0][i]+memSize[(int)memRegion[1][i]];
    			        }
    			        Arrays.sort(gaps);
    			}else{
			        // Same two-pass gap count as above over HeapInfo's address and size accessors;
			        // index 0 only seeds the first end value.
			        int count=0;
			        
			        int j=0;
			        long end=hi.getAddress(j)+hi.getSize(j);
			        for(int i=1;i<hi.getAddressLength();i++){
			        		if(hi.getAddress(i)>end){
			        			count++;
			        		}
			        		end=hi.getAddress(i)+hi.getSize(i);
			        }
			        gaps=new long[count];
				        j=0;
				        count=0;
				        end=hi.getAddress(j)+hi.getSize(j);
				        for(int i=1;i<hi.getAddressLength();i++){
				        		if(hi.getAddress(i)>end){
				        			gaps[count++]=hi.getAddress(i)-end;
				        		}
				        		end=hi.getAddress(i)+hi.getSize(i);
				        }
				        Arrays.sort(gaps);
			        }
	        // get10 picks the bucket, e.g. a gap of 4500 can be divided by ten three times before
	        // dropping below 1, so it goes to bucket 3. The table cell and chartArray get the same
	        // count, so the chart and the table always agree.
	        for(int i=0;i<gaps.length;i++){
	            int sz=get10(gaps[i]);
	            if(sz>9) sz=9;
	            Long current= (Long)freemodel.getValueAt(sz, 1)   ;
	            long value=current.longValue()+1;
	            freemodel.setValueAt(new Long(value), sz, 1);
	            chartArray[sz]=value;
	        }

	        // The panel stacks the numeric table under the bar chart; both show the same ten
	        // buckets.
	        HeapFrame hf1=new HeapFrame(hf.hi.getFile().getName()+" Gap analysis", hf.hi);
	        hf1.fileName=hf.fileName;
	        hf1.setFrameIcon(new ImageIcon(getClass().getResource("/chart.gif")));
	                JTable freetable=new JTable(freemodel);
	                freetable.setDragEnabled(true);
		                JPanel p=new JPanel();
	                p.setLayout(new BorderLayout());
	                p.add(freetable,"South");
	                p.add(new ChartPanel(chartArray), "Center");
	                hf1.JScrollPaneSetViewportView(p);
	                getJDesktopPane1().add(hf1);
			        getJDesktopPane1().getDesktopManager().activateFrame(hf1);
			        try{
			        	hf1.setSelected(true);
			        }catch(java.beans.PropertyVetoException propertyVetoException){
			          propertyVetoException.printStackTrace();
			        }

	}
	/**
	 * List gaps between objects in a sortable table
	 */
	public void freeList_MenuItem_ActionPerformed(java.awt.event.ActionEvent actionEvent) {
		    HeapFrame hf=getHeapFrame();
		    if(hf==null){
		          JOptionPane.showMessageDialog(this,
		          "Please select a heap dump window",
		          "Information",
		          JOptionPane.INFORMATION_MESSAGE);
		          return;
		    }
		    HeapInfo hi=hf.hi;
		    if(hi==null){
		          JOptionPane.showMessageDialog(this,
		          "Please select a heap dump window",
		          "Information",
		          JOptionPane.INFORMATION_MESSAGE);
		          return;
		    }
		    if(hi.isLoading() && !hi.isLoadCompleted()){
		        JOptionPane.showMessageDialog(this,
		        "Caching is in progress. Please wait until caching is completed",
		        "Information",
		        JOptionPane.INFORMATION_MESSAGE);
		        return;
		    }
		    // The table starts empty and TableThreadGap fills it on its own thread after the frame
		    // is on screen, so this method returns before any gap is computed.
		    HeapFrame hf1=new HeapFrame(hf.hi.getFile().getName()+" Gaps between objects", hf.hi);
		    hf1.fileName=hf.fileName;
		    hf1.setFrameIcon(new ImageIcon(getClass().getResource("/gap.gif")));
		    JTable freetable=new JTable();
		    freetable.setDragEnabled(true);
		    freetable.getTableHeader().setToolTipText("Click to sort ; Click again to sort in reverse order");
		    hf1.JScrollPaneSetViewportView(freetable);
		    getJDesktopPane1().add(hf1);
		    getJDesktopPane1().getDesktopManager().activateFrame(hf1);
		    try{
		    	hf1.setSelected(true);
		    }catch(java.beans.PropertyVetoException propertyVetoException){
		    	propertyVetoException.printStackTrace();
		    }
		    new TableThreadGap(freetable, hi).start();
	}
	
	/**
	 * Counts how many times i can be divided by ten before the quotient drops below 1, i.e. the
	 * number of decimal digits minus one: 12345 gives 4 and any value from 0 to 9 gives 0.
	 * Negative input also gives 0, because the first quotient is already below 1.
	 */
	public int get10(long i){
		    int ml=0;
	        while( (i/=10) >=1 ) ml++;
	        return ml;
	}
/**
 * Return the About_BoxMenuItem property value.
 * @return javax.swing.JMenuItem
 */
private javax.swing.JMenuItem getAbout_BoxMenuItem() {
	// Menu getters build their item once and cache it in the field; a Throwable during setup goes
	// to handleException, and the field keeps whatever had been assigned before the failure.
	if (ivjAbout_BoxMenuItem == null) {
		try {
			ivjAbout_BoxMenuItem = new javax.swing.JMenuItem();
			ivjAbout_BoxMenuItem.setName("About_BoxMenuItem");
			ivjAbout_BoxMenuItem.setIcon(null);
			ivjAbout_BoxMenuItem.setMnemonic('A');
			ivjAbout_BoxMenuItem.setText("About Box");
			ivjAbout_BoxMenuItem.setIcon(new ImageIcon(getClass().getResource("/about.gif")));
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjAbout_BoxMenuItem;
}
/**
 * Return the AddressMenuItem property value.
 * @return javax.swing.JMenuItem
 */
private javax.swing.JMenuItem getAddressMenuItem() {
	if (ivjAddressMenuItem == null) {
		try {
			ivjAddressMenuItem = new javax.swing.JMenuItem();
			ivjAddressMenuItem.setName("AddressMenuItem");
			ivjAddressMenuItem.setMnemonic('e');
			ivjAddressMenuItem.setText("Search Address");
			ivjAddressMenuItem.setIcon(new ImageIcon(getClass().getResource("/address.gif")));
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjAddressMenuItem;
}
/**
 * Return the AnalysisMenu property value.
 * @return javax.swing.JMenu
 */
private javax.swing.JMenu getAnalysisMenu() {
	// The add order is the on-screen order; separators split the tree view, the list views, the
	// gap views and the searches into groups.
	if (ivjAnalysisMenu == null) {
		try {
			ivjAnalysisMenu = new javax.swing.JMenu();
			ivjAnalysisMenu.setName("AnalysisMenu");
			ivjAnalysisMenu.setMnemonic('A');
			ivjAnalysisMenu.setText("Analysis");
			ivjAnalysisMenu.add(getTreeView_MenuItem());
			ivjAnalysisMenu.add(getJSeparator5());
			ivjAnalysisMenu.add(getObjectsMenu());
			ivjAnalysisMenu.add(getTypesMenu());
			ivjAnalysisMenu.add(getRootMenu());
			ivjAnalysisMenu.add(getJSeparator4());
			ivjAnalysisMenu.add(getFree_MenuItem());
			ivjAnalysisMenu.add(getStats_MenuItem());
			ivjAnalysisMenu.add(getJSeparator3());
			ivjAnalysisMenu.add(getSearchMenuItem());
			ivjAnalysisMenu.add(getAddressMenuItem());
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjAnalysisMenu;
}
/**
 * Return the ClearConsoleMenuItem property value.
 * @return javax.swing.JMenuItem
 */
private javax.swing.JMenuItem getClearConsoleMenuItem() {
	if (ivjClearConsoleMenuItem == null) {
		try {
			ivjClearConsoleMenuItem = new javax.swing.JMenuItem();
			ivjClearConsoleMenuItem.setName("ClearConsoleMenuItem");
			ivjClearConsoleMenuItem.setMnemonic('C');
			ivjClearConsoleMenuItem.setText("Clear console");
			ivjClearConsoleMenuItem.setIcon(new ImageIcon(getClass().getResource("/clear.gif")));
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjClearConsoleMenuItem;
}
/**
 * Return the ConsoleCheckBoxMenuItem property value.
 * @return javax.swing.JCheckBoxMenuItem
 */
private javax.swing.JCheckBoxMenuItem getConsoleCheckBoxMenuItem() {
	if (ivjConsoleCheckBoxMenuItem == null) {
		try {
			ivjConsoleCheckBoxMenuItem = new javax.swing.JCheckBoxMenuItem();
			ivjConsoleCheckBoxMenuItem.setName("ConsoleCheckBoxMenuItem");
			ivjConsoleCheckBoxMenuItem.setSelected(true);
			ivjConsoleCheckBoxMenuItem.setMnemonic('n');
			ivjConsoleCheckBoxMenuItem.setText("Console");
			ivjConsoleCheckBoxMenuItem.setIcon(new ImageIcon(getClass().getResource("/console.gif")));
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjConsoleCheckBoxMenuItem;
}
/**
 * Return the ConsoleFrame property value.
 * @return javax.swing.JInternalFrame
 */
private javax.swing.JInternalFrame getConsoleFrame() {
	// setContentPane goes through the getter again; that call returns at once because the field is
	// already assigned, so there is no recursion. The starting bounds set here are replaced in
	// initialize by the saved console size and location.
	if (ivjConsoleFrame == null) {
		try {
			ivjConsoleFrame = new javax.swing.JInternalFrame();
			final ImageIcon icon=new ImageIcon(getClass().getResource("/console.gif"));
			ivjConsoleFrame.setFrameIcon(icon);
			ivjConsoleFrame.setName("ConsoleFrame");
			ivjConsoleFrame.setTitle("Console");
			ivjConsoleFrame.setIconifiable(true);
			ivjConsoleFrame.setVisible(true);
			ivjConsoleFrame.setBounds(0, 552, 831, 107);
			ivjConsoleFrame.setMaximizable(true);
			ivjConsoleFrame.setResizable(true);
			getConsoleFrame().setContentPane(getJInternalFrameContentPane());
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjConsoleFrame;
}
/**
 * Return the ConsoleScrollPane property value.
 * @return javax.swing.JScrollPane
 */
private javax.swing.JScrollPane getConsoleScrollPane() {
	if (ivjConsoleScrollPane == null) {
		try {
			ivjConsoleScrollPane = new javax.swing.JScrollPane();
			ivjConsoleScrollPane.setName("ConsoleScrollPane");
			getConsoleScrollPane().setViewportView(getConsoleTextArea());
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjConsoleScrollPane;
}
/**
 * Return the ConsoleTextArea property value.
 * @return javax.swing.JTextArea
 */
private javax.swing.JTextArea getConsoleTextArea() {
	if (ivjConsoleTextArea == null) {
		try {
			ivjConsoleTextArea = new javax.swing.JTextArea();
			ivjConsoleTextArea.setName("ConsoleTextArea");
			ivjConsoleTextArea.setBounds(0, 0, 160, 120);
			ivjConsoleTextArea.setEditable(false);
			ivjConsoleTextArea.setDragEnabled(true);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjConsoleTextArea;
}
/**
 * Return the ExitMenuItem property value.
 * @return javax.swing.JMenuItem
 */
private javax.swing.JMenuItem getExitMenuItem() {
	if (ivjExitMenuItem == null) {
		try {
			ivjExitMenuItem = new javax.swing.JMenuItem();
			ivjExitMenuItem.setName("ExitMenuItem");
			ivjExitMenuItem.setIcon(null);
			ivjExitMenuItem.setMnemonic('X');
			ivjExitMenuItem.setText("Exit");
			ivjExitMenuItem.setIcon(new ImageIcon(getClass().getResource("/exit.gif")));
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjExitMenuItem;
}
/**
 * Return the FileMenu property value.
 * @return javax.swing.JMenu
 */
private javax.swing.JMenu getFileMenu() {
	if (ivjFileMenu == null) {
		try {
			ivjFileMenu = new javax.swing.JMenu();
			ivjFileMenu.setName("FileMenu");
			ivjFileMenu.setMnemonic('F');
			ivjFileMenu.setText("File");
			ivjFileMenu.add(getOpenMenuItem());
			ivjFileMenu.add(getSaveMenuItem());
			ivjFileMenu.add(getSaveViewerMenuItem());
			ivjFileMenu.add(getJSeparator2());
			ivjFileMenu.add(getExitMenuItem());
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjFileMenu;
}
/**
 * Ask user to select a correct format. Return the file format, or -1 if cancelled.
 */
public int askFileType(File f) {
	// Lets the user force a format for a file that no probe recognised; the returned codes match
	// the ones getFileType produces.
	final Object[] choices={"IBM classic/text","IBM PHD(Portable Heap Dump)/binary","HPROF binary","HPROF text"};

	String chosenFormat=(String)JOptionPane.showInputDialog(
					    this,
					    f.getAbsolutePath()+" is not identified as a valid Java heap dump.\n"
					    +"Please select a format if you want to force analysis",
					    "Java Heap Dump Format Selection",
					    JOptionPane.PLAIN_MESSAGE,
					    null,
					    choices,
					    "IBM PHD(Portable Heap Dump)/binary");
						if(chosenFormat==null){
							return -1;
						}
						// Closing the dialog gives null and so -1. The first, third and fourth
						// choices map to 0, FORMAT_HPROF_BIN and 4; every other answer, which in
						// practice is the preselected portable heap dump entry, falls through to
						// 1.
						if (chosenFormat.equals(choices[0]))
						{
						    return 0;
						} else if(chosenFormat.equals(choices[2])) {
						    return FORMAT_HPROF_BIN;
						} else if(chosenFormat.equals(choices[3])) {
						    return 4;
						}
		return 1;
}
/**
 * Identify the heap dump format from the file header; ask the user when it cannot be identified.
 */
public int getFileType(File f) {

    // First probe: the first 100 characters, decoded with the platform charset, are matched
    // against known text headers. The HPROF text check, which also needs ", created" in the
    // header, must come before the plain JAVA PROFILE check because both headers begin the same
    // way. Positions not filled by the read stay as null characters, so a short file simply fails
    // the prefix tests.
    try {
	InputStreamReader bfr=new InputStreamReader(getInputStream(f));
	    char[] cbuf=new char[100];
	    bfr.read(cbuf);
	String hdr=new String(cbuf);
	if(hdr.startsWith("// Version:") || hdr.startsWith("0x")){
	    bfr.close();
	    return 0;
	}else if(hdr.startsWith("JAVA PROFILE") && hdr.indexOf(", created")!=-1){
	    bfr.close();
	    return 4;
	}else if(hdr.startsWith("JAVA PROFILE")){
	    bfr.close();
	    return FORMAT_HPROF_BIN;
	}else if(hdr.startsWith("IBM HeapAnalyzer")){
	    bfr.close();
	    return 7;
	}
	else{
	    bfr.close();
    }
    }  catch (Exception e) {
	// A read failure is reported and the user is asked to pick the format instead.
	handleException(e);
	return askFileType(f);
    }

    // Second probe: readUTF reads a two-byte length and then that many bytes of modified UTF-8
    // from the start of the file, so it only succeeds for a file whose first record is exactly
    // that string. Any failure, including a length longer than the file, falls through to the
    // extension check.
    try {
	InputStream fis=getInputStream(f);
	DataInputStream dis=new DataInputStream(fis);
	if(dis.readUTF().equals("portable heap dump")){
		dis.close();
		fis.close();
	    return 1;
	}
	}  catch (Exception e) {
		// not a portable heap dump; fall through to asking the user
    }
	// A processed heap dump saved with Save as HA (gzip object stream)
	if(f.getName().endsWith(".ha")) return 2;
	// Reached when neither probe nor the .ha extension identifies the file; the result is -1 if
	// the user cancels the choice.
	return askFileType(f);
}
/**
 * Return the Free_MenuItem property value.
 * @return javax.swing.JMenuItem
 */
private javax.swing.JMenuItem getFree_MenuItem() {
	if (ivjFree_MenuItem == null) {
		try {
			ivjFree_MenuItem = new javax.swing.JMenuItem();
			ivjFree_MenuItem.setName("Free_MenuItem");
			ivjFree_MenuItem.setMnemonic('G');
			ivjFree_MenuItem.setText("Gaps by size");
			ivjFree_MenuItem.setIcon(new ImageIcon(getClass().getResource("/gap.gif")));
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjFree_MenuItem;
}
/**
 * Return the HeapAnalyzerJMenuBar property value.
 * @return javax.swing.JMenuBar
 */
private javax.swing.JMenuBar getHeapAnalyzerJMenuBar() {
	if (ivjHeapAnalyzerJMenuBar == null) {
		try {
			ivjHeapAnalyzerJMenuBar = new javax.swing.JMenuBar();
			ivjHeapAnalyzerJMenuBar.setName("HeapAnalyzerJMenuBar");
			ivjHeapAnalyzerJMenuBar.add(getFileMenu());
			ivjHeapAnalyzerJMenuBar.add(getAnalysisMenu());
			ivjHeapAnalyzerJMenuBar.add(getViewMenu());
			ivjHeapAnalyzerJMenuBar.add(getHelpMenu());
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjHeapAnalyzerJMenuBar;
}

/**
 * Return the Help_TopicsMenuItem property value.
 * @return javax.swing.JMenuItem
 */
private javax.swing.JMenuItem getHelp_TopicsMenuItem() {
	if (ivjHelp_TopicsMenuItem == null) {
		try {
			ivjHelp_TopicsMenuItem = new javax.swing.JMenuItem();
			ivjHelp_TopicsMenuItem.setName("Help_TopicsMenuItem");
			ivjHelp_TopicsMenuItem.setIcon(null);
			ivjHelp_TopicsMenuItem.setMnemonic('H');
			ivjHelp_TopicsMenuItem.setText("Help Topics");
			ivjHelp_TopicsMenuItem.setIcon(new ImageIcon(getClass().getResource("/help.gif")));
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjHelp_TopicsMenuItem;
}

/**
 * Return the HelpMenu property value.
 * @return javax.swing.JMenu
 */
private javax.swing.JMenu getHelpMenu() {
	if (ivjHelpMenu == null) {
		try {
			ivjHelpMenu = new javax.swing.JMenu();
			ivjHelpMenu.setName("HelpMenu");
			ivjHelpMenu.setMnemonic('H');
			ivjHelpMenu.setText("Help");
			ivjHelpMenu.add(getHelp_TopicsMenuItem());
			ivjHelpMenu.add(getAbout_BoxMenuItem());
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjHelpMenu;
}
/**
 * Return inputStream from file
 */
public InputStream getInputStream(File f) throws IOException{

	// Both probes in getFileType open the file through this method, each with a fresh stream
	// starting at byte 0.
	return new FileInputStream(f);
}
/**
 * Return the JCheckBoxMenuItem2 property value.
 * @return javax.swing.JCheckBoxMenuItem
 */
private javax.swing.JCheckBoxMenuItem getJCheckBoxMenuItem2() {
	if (ivjJCheckBoxMenuItem2 == null) {
		try {
			ivjJCheckBoxMenuItem2 = new javax.swing.JCheckBoxMenuItem();
			ivjJCheckBoxMenuItem2.setName("JCheckBoxMenuItem2");
			ivjJCheckBoxMenuItem2.setSelected(true);
			ivjJCheckBoxMenuItem2.setMnemonic('S');
			ivjJCheckBoxMenuItem2.setText("Statusbar");
			ivjJCheckBoxMenuItem2.setIcon(new ImageIcon(getClass().getResource("/statusbar.gif")));
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJCheckBoxMenuItem2;
}
/**
 * Return the JDesktopPane1 property value.
 * @return javax.swing.JDesktopPane
 */
public javax.swing.JDesktopPane getJDesktopPane1() {
	// The console frame is added when the desktop is first built, so it is present before any dump
	// frame is opened.
	if (ivjJDesktopPane1 == null) {
		try {
			ivjJDesktopPane1 = new javax.swing.JDesktopPane();
			ivjJDesktopPane1.setName("JDesktopPane1");
			ivjJDesktopPane1.setMinimumSize(new Dimension(600, 200));
			ivjJDesktopPane1.setPreferredSize(new Dimension(600, 200));
			getJDesktopPane1().add(getConsoleFrame(), getConsoleFrame().getName());
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJDesktopPane1;
}
/**
 * Return this frame.
 * @return java.awt.Container
 */
public Container getJFrame() {
    return this;
}
/**
 * Return the JFrameContentPane property value.
 * @return javax.swing.JPanel
 */
private javax.swing.JPanel getJFrameContentPane() {
	// The toolbar sits at the page-start edge, the status bar at the bottom, and the desktop fills
	// the centre.
	if (ivjJFrameContentPane == null) {
		try {
			ivjJFrameContentPane = new javax.swing.JPanel();
			ivjJFrameContentPane.setName("JFrameContentPane");
			ivjJFrameContentPane.setLayout(new BorderLayout());
			getJFrameContentPane().add(getJToolBar(), "First");
			getJFrameContentPane().add(getStatusBarPane(), "South");
			getJFrameContentPane().add(getJDesktopPane1(), "Center");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJFrameContentPane;
}
/**
 * Return the JInternalFrameContentPane property value.
 * @return javax.swing.JPanel
 */
private javax.swing.JPanel getJInternalFrameContentPane() {
	if (ivjJInternalFrameContentPane == null) {
		try {
			ivjJInternalFrameContentPane = new javax.swing.JPanel();
			ivjJInternalFrameContentPane.setName("JInternalFrameContentPane");
			ivjJInternalFrameContentPane.setLayout(new BorderLayout());
			getJInternalFrameContentPane().add(getConsoleScrollPane(), "Center");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJInternalFrameContentPane;
}
/**
 * Return the JSeparator2 property value.
 * @return javax.swing.JSeparator
 */
private javax.swing.JSeparator getJSeparator2() {
	if (ivjJSeparator2 == null) {
		try {
			ivjJSeparator2 = new javax.swing.JSeparator();
			ivjJSeparator2.setName("JSeparator2");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJSeparator2;
}
/**
 * Return the JSeparator3 property value.
 * @return javax.swing.JSeparator
 */
private javax.swing.JSeparator getJSeparator3() {
	if (ivjJSeparator3 == null) {
		try {
			ivjJSeparator3 = new javax.swing.JSeparator();
			ivjJSeparator3.setName("JSeparator3");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJSeparator3;
}
/**
 * Return the JSeparator4 property value.
 * @return javax.swing.JSeparator
 */
private javax.swing.JSeparator getJSeparator4() {
	if (ivjJSeparator4 == null) {
		try {
			ivjJSeparator4 = new javax.swing.JSeparator();
			ivjJSeparator4.setName("JSeparator4");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJSeparator4;
}
/**
 * Return the JSeparator5 property value.
 * @return javax.swing.JSeparator
 */
private javax.swing.JSeparator getJSeparator5() {
	if (ivjJSeparator5 == null) {
		try {
			ivjJSeparator5 = new javax.swing.JSeparator();
			ivjJSeparator5.setName("JSeparator5");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJSeparator5;
}
/**
 * Return the JSeparator6 property value.
 * @return javax.swing.JSeparator
 */
private javax.swing.JSeparator getJSeparator6() {
	if (ivjJSeparator6 == null) {
		try {
			ivjJSeparator6 = new javax.swing.JSeparator();
			ivjJSeparator6.setName("JSeparator6");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJSeparator6;
}
/**
 * Return the ObjectsMenu property value.
 * @return javax.swing.JMenuItem
 */
private javax.swing.JMenuItem getObjectsMenu() {
	if (ivjObjectsMenu == null) {
		try {
			ivjObjectsMenu = new javax.swing.JMenuItem();
			ivjObjectsMenu.setName("ObjectsMenu");
			ivjObjectsMenu.setMnemonic('O');
			ivjObjectsMenu.setText("Objects List");
			ivjObjectsMenu.setIcon(new ImageIcon(getClass().getResource("/list.gif")));
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjObjectsMenu;
}
/**
 * Return the OpenMenuItem property value.
 * @return javax.swing.JMenuItem
 */
private javax.swing.JMenuItem getOpenMenuItem() {
	if (ivjOpenMenuItem == null) {
		try {
			ivjOpenMenuItem = new javax.swing.JMenuItem();
			ivjOpenMenuItem.setName("OpenMenuItem");
			ivjOpenMenuItem.setIcon(null);
			ivjOpenMenuItem.setMnemonic('O');
			ivjOpenMenuItem.setText("Open");
			ivjOpenMenuItem.setIcon(new ImageIcon(getClass().getResource("/open.gif")));
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjOpenMenuItem;
}
/**
 * Return the OptionsJMenuItem property value.
 * @return javax.swing.JMenuItem
 */
private javax.swing.JMenuItem getOptionsJMenuItem() {
	if (ivjOptionsJMenuItem == null) {
		try {
			ivjOptionsJMenuItem = new javax.swing.JMenuItem();
			ivjOptionsJMenuItem.setName("OptionsJMenuItem");
			ivjOptionsJMenuItem.setIcon(null);
			ivjOptionsJMenuItem.setMnemonic('O');
			ivjOptionsJMenuItem.setText("Options");
			ivjOptionsJMenuItem.setIcon(new ImageIcon(getClass().getResource("/options.gif")));
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjOptionsJMenuItem;
}
/**
 * Return the RootMenu property value.
 * @return javax.swing.JMenuItem
 */
private javax.swing.JMenuItem getRootMenu() {
	if (ivjRootMenu == null) {
		try {
			ivjRootMenu = new javax.swing.JMenuItem();
			ivjRootMenu.setName("RootMenu");
			ivjRootMenu.setMnemonic('R');
			ivjRootMenu.setText("Root List");
			ivjRootMenu.setIcon(new ImageIcon(getClass().getResource("/root.gif")));
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjRootMenu;
}
/**
 * Return the SaveMenuItem property value.
 * @return javax.swing.JMenuItem
 */
private javax.swing.JMenuItem getSaveMenuItem() {
	if (ivjSaveMenuItem == null) {
		try {
			ivjSaveMenuItem = new javax.swing.JMenuItem();
			ivjSaveMenuItem.setName("SaveMenuItem");
			ivjSaveMenuItem.setIcon(null);
			ivjSaveMenuItem.setMnemonic('A');
			ivjSaveMenuItem.setText("Save as HeapAnalyzer (HA) format");
			ivjSaveMenuItem.setHorizontalAlignment(javax.swing.SwingConstants.LEADING);
			ivjSaveMenuItem.setIcon(new ImageIcon(getClass().getResource("/save.gif")));
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjSaveMenuItem;
}
/**
 * Return the SaveViewerMenuItem property value.
 * @return javax.swing.JMenuItem
 */
private javax.swing.JMenuItem getSaveViewerMenuItem() {
	if (ivjSaveViewerMenuItem == null) {
		try {
			ivjSaveViewerMenuItem = new javax.swing.JMenuItem();
			ivjSaveViewerMenuItem.setName("SaveViewerMenuItem");
			ivjSaveViewerMenuItem.setIcon(null);
			ivjSaveViewerMenuItem.setMnemonic('S');
			ivjSaveViewerMenuItem.setText("Save as HeapAnalyzer Archive (HAV) format");
			ivjSaveViewerMenuItem.setIcon(new ImageIcon(getClass().getResource("/save.gif")));
			ivjSaveViewerMenuItem.setHorizontalAlignment(javax.swing.SwingConstants.LEADING);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjSaveViewerMenuItem;
}

/**
 * Return the SearchMenuItem property value.
 * @return javax.swing.JMenuItem
 */
private javax.swing.JMenuItem getSearchMenuItem() {
	if (ivjSearchMenuItem == null) {
		try {
			ivjSearchMenuItem = new javax.swing.JMenuItem();
			ivjSearchMenuItem.setName("SearchMenuItem");
			ivjSearchMenuItem.setMnemonic('S');
			ivjSearchMenuItem.setText("Search Name");
			ivjSearchMenuItem.setIcon(new ImageIcon(getClass().getResource("/search.gif")));
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjSearchMenuItem;
}
/**
 * Return the Stats_MenuItem property value.
 * @return javax.swing.JMenuItem
 */
private javax.swing.JMenuItem getStats_MenuItem() {
	if (ivjStats_MenuItem == null) {
		try {
			ivjStats_MenuItem = new javax.swing.JMenuItem();
			ivjStats_MenuItem.setName("Stats_MenuItem");
			ivjStats_MenuItem.setMnemonic('a');
			ivjStats_MenuItem.setText("Gap Statistics");
			ivjStats_MenuItem.setIcon(new ImageIcon(getClass().getResource("/chart.gif")));
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjStats_MenuItem;
}
/**
 * Return the StatusBarPane property value.
 * @return javax.swing.JPanel
 */
private javax.swing.JPanel getStatusBarPane() {
	// The left label shows a fixed title, the centre label the hover hints from IvjEventHandler,
	// and the right edge the progress bar that havtimer updates.
	if (ivjStatusBarPane == null) {
		try {
			ivjStatusBarPane = new javax.swing.JPanel();
			ivjStatusBarPane.setName("StatusBarPane");
			ivjStatusBarPane.setLayout(new BorderLayout());
			getStatusBarPane().add(getStatusMsg1(), "West");
			getStatusBarPane().add(getStatusMsg2(), "Center");
			ivjStatusBarPane.add(getHavProgressBar(), "East");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjStatusBarPane;
}
/**
 * Return the StatusMsg1 property value.
 * @return javax.swing.JLabel
 */
private javax.swing.JLabel getStatusMsg1() {
	if (ivjStatusMsg1 == null) {
		try {
			ivjStatusMsg1 = new javax.swing.JLabel();
			ivjStatusMsg1.setName("StatusMsg1");
			ivjStatusMsg1.setBorder(new javax.swing.border.EtchedBorder());
			ivjStatusMsg1.setText("HeapAnalyzer");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjStatusMsg1;
}
/**
 * Return the StatusMsg2 property value.
 * @return javax.swing.JLabel
 */
private javax.swing.JLabel getStatusMsg2() {
	if (ivjStatusMsg2 == null) {
		try {
			ivjStatusMsg2 = new javax.swing.JLabel();
			ivjStatusMsg2.setName("StatusMsg2");
			ivjStatusMsg2.setBorder(new javax.swing.border.EtchedBorder());
			ivjStatusMsg2.setText("");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjStatusMsg2;
}
/**
 * Stores the given value in returnString; despite the name it returns nothing.
 */
public void getString(String string){
		    returnString=string;
}
/**
 * Return the TreeView_MenuItem property value.
 * @return javax.swing.JMenuItem
 */
private javax.swing.JMenuItem getTreeView_MenuItem() {
	if (ivjTreeView_MenuItem == null) {
		try {
			ivjTreeView_MenuItem = new javax.swing.JMenuItem();
			ivjTreeView_MenuItem.setName("TreeView_MenuItem");
			ivjTreeView_MenuItem.setMnemonic('T');
			ivjTreeView_MenuItem.setText("Tree view");
			ivjTreeView_MenuItem.setIcon(new ImageIcon(getClass().getResource("/tree.gif")));
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjTreeView_MenuItem;
}
/**
 * Return the TypesMenu property value.
 * @return javax.swing.JMenuItem
 */
private javax.swing.JMenuItem getTypesMenu() {
	if (ivjTypesMenu == null) {
		try {
			ivjTypesMenu = new javax.swing.JMenuItem();
			ivjTypesMenu.setName("TypesMenu");
			ivjTypesMenu.setMnemonic('y');
			ivjTypesMenu.setText("Types List");
			ivjTypesMenu.setActionCommand("Types List");
			ivjTypesMenu.setIcon(new ImageIcon(getClass().getResource("/list_type.gif")));
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjTypesMenu;
}
/**
 * Return the ViewMenu property value.
 * @return javax.swing.JMenu
 */
public javax.swing.JMenu getViewMenu() {
	if (ivjViewMenu == null) {
		try {
			ivjViewMenu = new javax.swing.JMenu();
			ivjViewMenu.setName("ViewMenu");
			ivjViewMenu.setMnemonic('V');
			ivjViewMenu.setText("View");
			ivjViewMenu.add(getOptionsJMenuItem());
			ivjViewMenu.add(getClearConsoleMenuItem());
			ivjViewMenu.add(getJSeparator6());
			ivjViewMenu.add(getJCheckBoxMenuItem2());
			ivjViewMenu.add(getConsoleCheckBoxMenuItem());
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjViewMenu;
}
/**
 * Called whenever the part throws an exception.
 * @param exception java.lang.Throwable
 */
public void handleException(Throwable exception) {
    // Prints a timestamp and the stack trace to System.out, which after initialize is the console
    // text area, then shows the exception text in a warning dialog. Exceptions raised in
    // initialize before the redirect are printed to the original standard output.
    Calendar cal=new GregorianCalendar();
    if(cal!=null)
    System.out.print("["+cal.getTime()+"] ");
    exception.printStackTrace(System.out);
    JOptionPane.showMessageDialog(this,
      exception.toString(),
      "Exception",
      JOptionPane.WARNING_MESSAGE);
}
/**
 * Ask for confirmation, save the configuration if requested and exit.
 */
public void heapAnalyzer_WindowClosing() {

		// Only an explicit No cancels; closing the confirmation dialog counts as going ahead. The
		// configuration is written before System.exit only when cfg.save is set.
		if(JOptionPane.showConfirmDialog(this, 
				"Do you want to exit IBM HeapAnalyzer?", 
				"Exit", 
				JOptionPane.YES_NO_OPTION)==JOptionPane.NO_OPTION) return;
		if(cfg.save){
			saveConfiguration();
		}
		System.exit(0);
		return;
}
/**
 * Loads the bundled readme.html from the class path into a read-only editor pane in a new frame.
 * If the page cannot be read, the message is shown and the empty frame still opens; if the
 * resource is missing, only the message appears.
 */
public void help_TopicsMenuItem_Accelerator() {
	    JEditorPane editorPane2=new JEditorPane();
	    editorPane2.setEditable(false);
		java.net.URL loc=this.getClass().getResource("/readme.html");
		if(loc!=null){
		        try{
			        editorPane2.setPage(loc);
			    }catch(IOException ioe){
	        	    JOptionPane.showMessageDialog(this, "Couldn't readd file: readme.html", "Information", JOptionPane.INFORMATION_MESSAGE);
			    }
		        HeapFrame hf=new HeapFrame("Help");
			  
			    hf.JScrollPaneSetViewportView(editorPane2);
	                getJDesktopPane1().add(hf);
			        getJDesktopPane1().getDesktopManager().activateFrame(hf);
			        try{
			        	hf.setSelected(true);
			        }catch(java.beans.PropertyVetoException propertyVetoException){
			          propertyVetoException.printStackTrace();
			        }		        
		}else{
        	    JOptionPane.showMessageDialog(this, "Couldn't find file: readme.html", "Information", JOptionPane.INFORMATION_MESSAGE);
		}
		
	    

}
/**
 * Chooses a file and starts an HprofTask. The progress dialog is shown before go() and htimer is
 * started after it, and from then on the timer drives the dialog until the task is done or the
 * user cancels.
 */
public void hprof_ActionPerformed() {
		JFileChooser jif2=new JFileChooser();
		jif2.showDialog(new JDialog(this),"Open");
		File tfd=jif2.getSelectedFile();
		if(tfd==null) return;
		if(!tfd.exists()){
            JOptionPane.showMessageDialog(this,"File not found:"+tfd.getAbsoluteFile(),"File Open Error",JOptionPane.WARNING_MESSAGE);
            return;
		}


		Dimension dlgSize=jp.getPreferredSize();
		Dimension frmSize=getSize();
		Point loc=getLocation();
		jp.setLocation((frmSize.width-dlgSize.width)/2+loc.x,
			       (frmSize.height-dlgSize.height)/2+loc.y);
		jp.show();

		htask=new HprofTask(this, tfd, jp);

		htask.go();
		htimer.start();
		            
}
/**
 * Same steps for a file already chosen, as used by openFile_ActionPerformed and openBatch.
 */
public void hprof_ActionPerformed(File tfd) {


		Dimension dlgSize=jp.getPreferredSize();
		Dimension frmSize=getSize();
		Point loc=getLocation();
		jp.setLocation((frmSize.width-dlgSize.width)/2+loc.x,
			       (frmSize.height-dlgSize.height)/2+loc.y);
		jp.show();

		htask=new HprofTask(this, tfd, jp);

		htask.go();
		htimer.start();
		            
}
/**
 * HPROF text variant with the same order of steps, using HprofTxtTask and htxttimer.
 */
public void hprof_txt_ActionPerformed(File tfd) {

  Dimension dlgSize=jp.getPreferredSize();
  Dimension frmSize=getSize();
  Point loc=getLocation();
  jp.setLocation((frmSize.width-dlgSize.width)/2+loc.x,
		 (frmSize.height-dlgSize.height)/2+loc.y);
  jp.show();

  htxttask=new HprofTxtTask(this, tfd, jp);
  htxttask.go();
  htxttimer.start();

}
/**
 * Initializes connections
 * @exception Exception The exception description.
 */
private void initConnections() throws java.lang.Exception {
	// Every component that fires events gets the one shared handler; a component missing here
	// would be ignored by IvjEventHandler. Mouse listeners go only to some menu items, for the
	// status hints, while toolbar buttons rely on their tooltips.
	getStatusbarToggleButton().addActionListener(ivjEventHandler);
	getConsoleToggleButton().addActionListener(ivjEventHandler);
	getAboutButton().addActionListener(ivjEventHandler);
	getHelpButton().addActionListener(ivjEventHandler);
	getChartButton().addActionListener(ivjEventHandler);
	getGapButton().addActionListener(ivjEventHandler);
	getClearButton().addActionListener(ivjEventHandler);
	getOptionButton().addActionListener(ivjEventHandler);
	getNameButton().addActionListener(ivjEventHandler);
	getAddressButton().addActionListener(ivjEventHandler);
	getOpenButton().addActionListener(ivjEventHandler);
	getSaveButton().addActionListener(ivjEventHandler);
	getTreeButton().addActionListener(ivjEventHandler);
	getObjectButton().addActionListener(ivjEventHandler);
	getTypeButton().addActionListener(ivjEventHandler);
	getRootButton().addActionListener(ivjEventHandler);
	getJCheckBoxMenuItem2().addActionListener(ivjEventHandler);
	getAbout_BoxMenuItem().addActionListener(ivjEventHandler);
	getOpenMenuItem().addActionListener(ivjEventHandler);
	getSaveViewerMenuItem().addActionListener(ivjEventHandler);
	getFree_MenuItem().addActionListener(ivjEventHandler);
	getStats_MenuItem().addActionListener(ivjEventHandler);
	getOptionsJMenuItem().addActionListener(ivjEventHandler);
	getTreeView_MenuItem().addActionListener(ivjEventHandler);
	getHelp_TopicsMenuItem().addActionListener(ivjEventHandler);
	addWindowListener(ivjEventHandler);
	getSaveMenuItem().addActionListener(ivjEventHandler);
	getTreeView_MenuItem().addMouseListener(ivjEventHandler);
	getOpenMenuItem().addMouseListener(ivjEventHandler);
	getSaveMenuItem().addMouseListener(ivjEventHandler);
	getExitMenuItem().addMouseListener(ivjEventHandler);
	getFree_MenuItem().addMouseListener(ivjEventHandler);
	getStats_MenuItem().addMouseListener(ivjEventHandler);
	getSearchMenuItem().addMouseListener(ivjEventHandler);
	getOptionsJMenuItem().addMouseListener(ivjEventHandler);
	getJCheckBoxMenuItem2().addMouseListener(ivjEventHandler);
	getHelp_TopicsMenuItem().addMouseListener(ivjEventHandler);
	getAbout_BoxMenuItem().addMouseListener(ivjEventHandler);
	getObjectsMenu().addActionListener(ivjEventHandler);
	getTypesMenu().addActionListener(ivjEventHandler);
	getConsoleCheckBoxMenuItem().addActionListener(ivjEventHandler);
	getConsoleCheckBoxMenuItem().addMouseListener(ivjEventHandler);
	getObjectsMenu().addMouseListener(ivjEventHandler);
	getTypesMenu().addMouseListener(ivjEventHandler);
	getSearchMenuItem().addActionListener(ivjEventHandler);
	getClearConsoleMenuItem().addActionListener(ivjEventHandler);
	getExitMenuItem().addActionListener(ivjEventHandler);
	getAddressMenuItem().addActionListener(ivjEventHandler);
	getRootMenu().addActionListener(ivjEventHandler);
}
/**
 * Initialize the class.
 */
private void initialize()  {
	try {
		setName("HeapAnalyzer");
		// Closing is left to heapAnalyzer_WindowClosing, reached through the window listener
		// registered in initConnections.
		setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
		setJMenuBar(getHeapAnalyzerJMenuBar());
		setSize(833, 698);
		setTitle("IBM HeapAnalyzer");
		setContentPane(getJFrameContentPane());
		setIconImage(new ImageIcon(getClass().getResource("/ha.gif")).getImage());
		initConnections();
	} catch (Throwable ivjExc) {
		handleException(ivjExc);
	}

	// The configuration is a gzip-compressed Java object stream. A missing file gives defaults, a
	// class version mismatch gives defaults with only a console note, and any other failure gives
	// defaults after a warning dialog.
	File f=new File(cfgFile);
	if(!f.exists()) cfg=new Configuration();
	else
		try{
		// read serialized configuration
			    GZIPInputStream gis=new GZIPInputStream(new FileInputStream(f));
			        ObjectInputStream ois=new ObjectInputStream(gis);
			        cfg=(Configuration)ois.readObject();
			        ois.close();
			        gis.close();
		}catch(InvalidClassException ice){
			cfg=new Configuration();
			System.out.println("Creating new configuration due to new configuration file format.");
		}catch(Exception fnf){
			handleException(fnf);
		    cfg=new Configuration();
			JOptionPane.showMessageDialog(this, 
				"Cannot understand configuration file :"+f.getAbsoluteFile(), 
				"File Format Error", 
				JOptionPane.WARNING_MESSAGE);

		}

	// Window geometry and view limits are applied from the configuration whether it was loaded or
	// freshly created; the static limits are class-wide, so every view opened afterwards sees
	// them.
	setSize(cfg.width,cfg.height);
	setLocation(cfg.locationX,cfg.locationY);
	getConsoleFrame().setSize(cfg.cwidth,cfg.cheight);
	getConsoleFrame().setLocation(cfg.clocationX,cfg.clocationY);
	MAX_SUBTREE=cfg.maxsub;
	MAX_VIEW_SIZE=cfg.maxview;
	RATIO=cfg.ratio;
	SUBTREE=cfg.subtree;
	MIN_DROP=cfg.drop;
		    try {
				// 0 selects Metal, 1 Motif and 2 the platform look; any other value keeps the look
				// and feel already set in main. An unsupported choice falls back to the
				// cross-platform look.
				switch(cfg.lookAndFeel){
					case 0:
						UIManager.setLookAndFeel("javax.swing.plaf.metal.MetalLookAndFeel");
					    break;
					case 1:
						UIManager.setLookAndFeel("com.sun.java.swing.plaf.motif.MotifLookAndFeel");
					    break;
					case 2:
						UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
					    break;
				}
			} catch(UnsupportedLookAndFeelException e) {
				System.out.println("Saved Look and Feel is not supported on this platform. Trying Cross Platform Look and Feel.");
				try {
					UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
					System.out.println("Cross Platform Look and Feel is applied.");
				} catch(Exception a) {
					a.printStackTrace();
					System.out.println("Cross Platform Look and Feel failed.");
				}
			} catch(Exception e) {
				e.printStackTrace();
			}
		    // Reapplies the look and feel to the components already built above, since they were
		    // created under the previous one.
		    SwingUtilities.updateComponentTreeUI(getJFrame());


	// From here on all standard output and error text goes to the console area. The saved console
	// text is restored and the caret is placed at its end.
	console=new ConsolePrintStream(getConsoleTextArea());
	System.setOut(console);
	System.setErr(console);
	getConsoleTextArea().setText(cfg.consoleText);
	getConsoleTextArea().setCaretPosition((cfg.consoleText).length());



	// The shared dialogs must exist before any open action runs, because the open methods show jp
	// and the timers below write into it.
	jp = new JDialogProgress(this);
	dp = new DropProgressDialog(this);
	Dimension dlgSize=dp.getPreferredSize();
	Dimension frmSize=getSize();
	Point loc=getLocation();
	dp.setLocation((frmSize.width-dlgSize.width)/2+loc.x,
					    (frmSize.height-dlgSize.height)/2+loc.y);
	// Each open timer fires every second. On cancel it beeps, stops, ends the task and disposes
	// the dialog; otherwise it copies the task's current and overall progress, elapsed time and
	// any message into jp, and once the task is done it fills both bars and stops. The dialog is
	// not disposed on completion here.
	int delay=1000;
	timer = new javax.swing.Timer(delay, new ActionListener() {
		public void actionPerformed(java.awt.event.ActionEvent e) {
		    if(jp.isCanceled){
			// cancelled, stop timer
			Toolkit.getDefaultToolkit().beep();
			timer.stop();
			task.done();
			jp.dispose();
		    }else{
			jp.getJProgressBar1().setValue(task.getCurrent());
			jp.getOverallProgressBar().setValue(task.getOverall());
			jp.getJLabelElapsed().setText(task.getElapsed());
			String message=task.getMessage();
			if(message!=null){
			    jp.getJLabel1().setText(message);
			}		
			if(task.isDone()){
			    Toolkit.getDefaultToolkit().beep();
			    timer.stop();
			    jp.getJProgressBar1().setValue(jp.getJProgressBar1().getMaximum());
			    jp.getOverallProgressBar().setValue(jp.getOverallProgressBar().getMaximum());
			}	
		    }
		}
	});
	ptimer=new javax.swing.Timer(delay, new ActionListener() {
		public void actionPerformed(java.awt.event.ActionEvent e) {
		    if(jp.isCanceled){
			// cancelled, stop timer
			Toolkit.getDefaultToolkit().beep();
			ptimer.stop();
			ptask.done();
			jp.dispose();
		    }else{
			jp.getJProgressBar1().setValue(ptask.getCurrent());
			jp.getOverallProgressBar().setValue(ptask.getOverall());
			jp.getJLabelElapsed().setText(ptask.getElapsed());
			String message=ptask.getMessage();
			if(message!=null){
			    jp.getJLabel1().setText(message);
			}		
			if(ptask.isDone()){
			    Toolkit.getDefaultToolkit().beep();
			    ptimer.stop();
			    jp.getJProgressBar1().setValue(jp.getJProgressBar1().getMaximum());
			    jp.getOverallProgressBar().setValue(jp.getOverallProgressBar().getMaximum());
			}	
		    }
		}
	});
	// The viewer-archive timer ticks every two seconds and only updates the status bar progress
	// bar from havtask; it has no cancel path.
	havtimer=new javax.swing.Timer(2000, new ActionListener() {
		public void actionPerformed(java.awt.event.ActionEvent e) {
			getProgressBar().setValue(havtask.getCurrent());
			if(havtask.isDone()){
			    Toolkit.getDefaultToolkit().beep();
			    havtimer.stop();
			    getProgressBar().setValue(getProgressBar().getMaximum());
			}	
		    }
		});
	htimer=new javax.swing.Timer(delay, new ActionListener() {
		public void actionPerformed(java.awt.event.ActionEvent e) {
		    if(jp.isCanceled){
			// cancelled, stop timer
			Toolkit.getDefaultToolkit().beep();
			htimer.stop();
			htask.done();
			jp.dispose();
		    }else{
			jp.getJProgressBar1().setValue(htask.getCurrent());
			jp.getOverallProgressBar().setValue(htask.getOverall());
			jp.getJLabelElapsed().setText(htask.getElapsed());
			String message=htask.getMessage();
			if(message!=null){
			    jp.getJLabel1().setText(message);
			}		
			if(htask.isDone()){
			    Toolkit.getDefaultToolkit().beep();
			    htimer.stop();
			    jp.getJProgressBar1().setValue(jp.getJProgressBar1().getMaximum());
			    jp.getOverallProgressBar().setValue(jp.getOverallProgressBar().getMaximum());
			}	
		    }
		}
	    });
	htxttimer=new javax.swing.Timer(delay, new ActionListener() {
		public void actionPerformed(java.awt.event.ActionEvent e) {
		    if(jp.isCanceled){
			// cancelled, stop timer
			Toolkit.getDefaultToolkit().beep();
			htxttimer.stop();
			htxttask.done();
			jp.dispose();
		    }else{
			jp.getJProgressBar1().setValue(htxttask.getCurrent());
			jp.getOverallProgressBar().setValue(htxttask.getOverall());
			jp.getJLabelElapsed().setText(htxttask.getElapsed());
			String message=htxttask.getMessage();
			if(message!=null){
			    jp.getJLabel1().setText(message);
			}		
			if(htxttask.isDone()){
			    Toolkit.getDefaultToolkit().beep();
			    htxttimer.stop();
			    jp.getJProgressBar1().setValue(jp.getJProgressBar1().getMaximum());
			    jp.getOverallProgressBar().setValue(jp.getOverallProgressBar().getMaximum());
			}	
		    }
		}
	    });

	// Drives the save dialog in fd from vtask in the same way; there is no cancel check.
	savetimer = new javax.swing.Timer(delay, new ActionListener() {
		public void actionPerformed(java.awt.event.ActionEvent e) {
			fd.getJProgressBar1().setValue(vtask.getCurrent());
			fd.getJLabelElapsed().setText(vtask.getElapsed());
			String message=vtask.getMessage();
			if(message!=null){
			    fd.setMessageText(message);
			}		
			if(vtask.isDone()){
			    Toolkit.getDefaultToolkit().beep();
			    savetimer.stop();
			    fd.getJProgressBar1().setValue(fd.getJProgressBar1().getMaximum());
			}	
		    }
		});

	// Works like timer but for otask; on cancel it stops and disposes jp without calling done on
	// the task.
	otimer = new javax.swing.Timer(delay, new ActionListener() {
		public void actionPerformed(java.awt.event.ActionEvent e) {
			if(jp.isCanceled){
			    // cancelled, stop timer
			    Toolkit.getDefaultToolkit().beep();
			    otimer.stop();
			    jp.dispose();
			}else{
			    jp.getJProgressBar1().setValue(otask.getCurrent());
			    jp.getOverallProgressBar().setValue(otask.getOverall());
			    jp.getJLabelElapsed().setText(otask.getElapsed());
			    String message=otask.getMessage();
			    if(message!=null){
					jp.getJLabel1().setText(message);
			    }		
			    if(otask.isDone()){
					Toolkit.getDefaultToolkit().beep();
					otimer.stop();
					jp.getJProgressBar1().setValue(jp.getJProgressBar1().getMaximum());
					jp.getOverallProgressBar().setValue(jp.getOverallProgressBar().getMaximum());
			    }	
			}
		    }
		});
}

/**
 * Starts the application.
 */
public static void main(String[] args) {
	// Two or more arguments whose second names a file that does not exist yet run the analysis
	// without any window and return.
	if(isHeadLess(args)){
		runHeadLess(args);
		return;
	}
	try {
	    // The platform look is set before the frame is built; initialize may then switch to the
	    // look saved in the configuration.
	    UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		HeapAnalyzer aHeapAnalyzer;
		aHeapAnalyzer = new HeapAnalyzer();
		Dimension screenSize =Toolkit.getDefaultToolkit().getScreenSize();
		Dimension size=aHeapAnalyzer.getSize();
		if(size.height >screenSize.height){
			size.height =screenSize.height;
		}
		if(size.width >screenSize.width){
			size.width =screenSize.width;
		}
		// Exits the JVM once the frame is disposed; the normal close path already exits from
		// heapAnalyzer_WindowClosing.
		aHeapAnalyzer.addWindowListener(new WindowAdapter(){
			public void windowClosed(WindowEvent evt){
				System.exit(0);
			}	
		});
		aHeapAnalyzer.setVisible(true);
		// Open files given on the command line
		if(args==null || args.length==0) return;
		// Each argument is opened in turn as the Open action would, but without the
		// compressed-name check.
		aHeapAnalyzer.openBatch(args);
	} catch (Throwable exception) {
		System.err.println("Exception occurred in main() of HeapAnalyzer");
		exception.printStackTrace(System.out);
	}
}
/**
 * Display objects list in a sortable table
 */
public void object_ActionPerformed() {
 
    HeapFrame hf=getHeapFrame();
    if(hf==null){
          JOptionPane.showMessageDialog(this,
          "Please select a heap dump window",
          "Information",
          JOptionPane.INFORMATION_MESSAGE);
          return;
    }
    HeapInfo hi=hf.hi;
    if(hi==null){
          JOptionPane.showMessageDialog(this,
          "Please select a heap dump window",
          "Information",
          JOptionPane.INFORMATION_MESSAGE);
          return;
    }
    if(hi.isLoading() && !hi.isLoadCompleted()){
        JOptionPane.showMessageDialog(this,
        "Caching is in progress. Please wait until caching is completed",
        "Information",
        JOptionPane.INFORMATION_MESSAGE);
        return;
    }
    HeapFrame hf1=new HeapFrame(hf.hi.getFile().getName()+" Objects View", hf.hi);
    hf1.fileName=hf.fileName;
            hf1.setFrameIcon(new ImageIcon(getClass().getResource("/list.gif")));
            // The same HeapTable listens to every popup item, so each choice reaches the table's
            // own actionPerformed.
            HeapTable table=new HeapTable(hi, this);
    JPopupMenu popup=new JPopupMenu();
    JMenuItem mi=new JMenuItem("Find object in a tree view");
    mi.setMnemonic('F');
    mi.setIcon(new ImageIcon(getClass().getResource("/tree.gif")));
    mi.addActionListener(table);
    popup.add(mi);
    
    JMenuItem mi1=new JMenuItem("List same type");
    mi1.setMnemonic('L');
    mi1.setIcon(new ImageIcon(getClass().getResource("/list_type.gif")));
    mi1.addActionListener(table);
    popup.add(mi1);

    JMenuItem mi3=new JMenuItem("Find parents");
    mi3.setMnemonic('p');
    mi3.setIcon(new ImageIcon(getClass().getResource("/parent.gif")));
    mi3.addActionListener(table);
    popup.add(mi3);

    JMenuItem mi4=new JMenuItem("Find children");
    mi4.setMnemonic('c');
    mi4.setIcon(new ImageIcon(getClass().getResource("/child.gif")));
    mi4.addActionListener(table);
    popup.add(mi4);

	JMenuItem mi11=new JMenuItem("Detailed information");
	mi11.setMnemonic('d');
	mi11.setIcon(new ImageIcon(getClass().getResource("/detail.gif")));
	mi11.addActionListener(table);
	popup.add(mi11);
            
    MouseListener popupListener = new PopupListener(popup);
    table.addMouseListener(popupListener);
            table.setDragEnabled(true);
            table.getTableHeader().setToolTipText("Click to sort ; Click again to sort in reverse order");
            hf1.JScrollPaneSetViewportView(table);

            getJDesktopPane1().add(hf1);
		    getJDesktopPane1().getDesktopManager().activateFrame(hf1);
		    try{
		    	hf1.setSelected(true);
		    }catch(java.beans.PropertyVetoException propertyVetoException){
		    	propertyVetoException.printStackTrace();
		    }

    // Rows are loaded by TableThread after the frame is shown, so the table starts out empty.
    TableThread t=new TableThread(table, hi);
    t.start();

}
/**
 * Display object sorted by size
 */
public void object_MenuItem_ActionPerformed() {
	    // The three text views that follow differ only in title and AppendThread mode: 3 here, 7
	    // for number of children and 6 for total size. None of them checks whether caching has
	    // finished.
	    HeapFrame hf=getHeapFrame();
	    if(hf==null){
	          JOptionPane.showMessageDialog(this,
	          "Please select a heap dump window",
	          "Information",
	          JOptionPane.INFORMATION_MESSAGE);
	          return;
	    }
	    HeapInfo hi=hf.hi;
	    if(hi==null){
	          JOptionPane.showMessageDialog(this,
	          "Please select a heap dump window",
	          "Information",
	          JOptionPane.INFORMATION_MESSAGE);
	          return;
	    }
	    HeapFrame hf1=new HeapFrame(hf.hi.getFile().getName()+" Objects sorted by size", hf.hi);
	    hf1.fileName=hf.fileName;
	            JTextArea tarea=new JTextArea();
	            tarea.setEditable(false);
	            tarea.setDragEnabled(true);
		        hf1.JScrollPaneSetViewportView(tarea);
	
		       getJDesktopPane1().add(hf1);
			        getJDesktopPane1().getDesktopManager().activateFrame(hf1);
			        try{
			        	hf1.setSelected(true);
			        }catch(java.beans.PropertyVetoException propertyVetoException){
			          propertyVetoException.printStackTrace();
			        }
	
	    AppendThread at=new AppendThread(3, MAX_OBJECTLIST, tarea, hi);
	    at.start();
}
/**
 * Display object sorted by # of child
 */
public void object_MenuItem_ActionPerformed_NumberOfChild() {
	    HeapFrame hf=getHeapFrame();
	    if(hf==null){
	          JOptionPane.showMessageDialog(this,
	          "Please select a heap dump window",
	          "Information",
	          JOptionPane.INFORMATION_MESSAGE);
	          return;
	    }
	    HeapInfo hi=hf.hi;
	    if(hi==null){
	          JOptionPane.showMessageDialog(this,
	          "Please select a heap dump window",
	          "Information",
	          JOptionPane.INFORMATION_MESSAGE);
	          return;
	    }

	    HeapFrame hf1=new HeapFrame(hf.hi.getFile().getName()+" Objects sorted by NumberOfChild", hf.hi);
	    hf1.fileName=hf.fileName;
	            JTextArea tarea=new JTextArea();
	            tarea.setEditable(false);
	            tarea.setDragEnabled(true);
		        hf1.JScrollPaneSetViewportView(tarea);
	
		       getJDesktopPane1().add(hf1);
			        getJDesktopPane1().getDesktopManager().activateFrame(hf1);
			        try{
			        	hf1.setSelected(true);
			        }catch(java.beans.PropertyVetoException propertyVetoException){
			          propertyVetoException.printStackTrace();
			        }
	
	    AppendThread at=new AppendThread(7, MAX_OBJECTLIST, tarea, hi);
	    at.start();
}
/**
 * Display object sorted by total size. Use AppendThread to display in "plain" text
 */
public void object_MenuItem_ActionPerformed_TotalSize() {


	    HeapFrame hf=getHeapFrame();
	    if(hf==null){
	          JOptionPane.showMessageDialog(this,
	          "Please select a heap dump window",
	          "Information",
	          JOptionPane.INFORMATION_MESSAGE);
	          return;
	    }
	    HeapInfo hi=hf.hi;
	    if(hi==null){
	          JOptionPane.showMessageDialog(this,
	          "Please select a heap dump window",
	          "Information",
	          JOptionPane.INFORMATION_MESSAGE);
	          return;
	    }
	    HeapFrame hf1=new HeapFrame(hf.hi.getFile().getName()+" Objects sorted by TotalSize", hf.hi);
	    hf1.fileName=hf.fileName;
	            JTextArea tarea=new JTextArea();
	            tarea.setEditable(false);
	            tarea.setDragEnabled(true);
		        hf1.JScrollPaneSetViewportView(tarea);
	
		       getJDesktopPane1().add(hf1);
			        getJDesktopPane1().getDesktopManager().activateFrame(hf1);
			        try{
			        	hf1.setSelected(true);
			        }catch(java.beans.PropertyVetoException propertyVetoException){
			          propertyVetoException.printStackTrace();
			        }
	
	    AppendThread at=new AppendThread(6, MAX_OBJECTLIST, tarea, hi);
	    at.start();
}
/**
 * Open files
 */
public void openBatch(String[] args) {
	// Returns on a null array or a null first argument; a missing file or an unrecognised format
	// is reported and the loop moves on to the next argument.
	if(args==null ) return;
	if(args[0]==null) return;
	int i,rc;
	for(i=0;i<args.length;i++){
	File tfd=new File(args[i]);
	if(!tfd.exists()){
            JOptionPane.showMessageDialog(this,
            "File not found:"+tfd.getAbsoluteFile(),
                "File Open Error",
                JOptionPane.WARNING_MESSAGE);
            continue;
		}
	rc=getFileType(tfd);
	if(rc<0) {
		JOptionPane.showMessageDialog(this, 
				"Cannot understand file :"+tfd.getAbsoluteFile(), 
				"File Format Error", 
				JOptionPane.WARNING_MESSAGE);
		continue;
	}
	// Codes follow getFileType: 1 portable heap dump, 2 saved .ha, HPROF binary, 4 HPROF text, 7
	// viewer archive. Negative codes were handled above, so the final branch only receives 0, a
	// classic text dump read by FileTask.
	if(rc==1){
		pHDItem_ActionPerformed(tfd);
	}
	else if(rc==2){
		// open saved file
		openSavedMenuItem_ActionPerformed(tfd);
	}else if(rc==FORMAT_HPROF_BIN){
		hprof_ActionPerformed(tfd);
	}else if(rc==4){
		hprof_txt_ActionPerformed(tfd);
	}else if(rc==7){
		hav_ActionPerformed(tfd);
	}else{
		// Each text dump in a batch reuses the shared jp dialog, the task field and timer, so a
		// later file replaces the task that the timer polls.
		Dimension dlgSize=jp.getPreferredSize();
	    Dimension frmSize=getSize();
	    Point loc=getLocation();
	    jp.setLocation((frmSize.width-dlgSize.width)/2+loc.x,
	    			       (frmSize.height-dlgSize.height)/2+loc.y);

	    jp.show();
	    task=new FileTask(this, tfd, jp);
	    
	    task.go();
	    timer.start();
	    
	}
	
	}
}
/**
 * Open a heap dump file chosen by the user
 */
 public void openFile_ActionPerformed() {
	 		// The chooser starts in the saved working directory, or in the JVM's user.dir when
	 		// none is saved.
	 		JFileChooser jif;
			if(cfg.workingDir==null){
				 String curPath = System.getProperty("user.dir");
		         jif=new JFileChooser(curPath);
			}else
		         jif=new JFileChooser(cfg.workingDir);
	    int rc=jif.showDialog(new JDialog(this),"Open");
		File fd=jif.getSelectedFile();
	    // With cfg.recent set, the chooser's directory is remembered even when the dialog is
	    // cancelled, because this runs before the cancel check.
	    if(cfg.recent){
			    cfg.workingDir=jif.getCurrentDirectory();
	    }
		if(rc==JFileChooser.CANCEL_OPTION) return;
		if(!fd.exists()){
	            JOptionPane.showMessageDialog(this,
	            "File not found:"+fd.getAbsoluteFile(),
	                "File Open Error",
	                JOptionPane.WARNING_MESSAGE);
	            return;
		}
	    String fdName=fd.getName();
	    // Compressed names are rejected by extension alone, before the file is read.
	    if(fdName.endsWith(".gz") || fdName.endsWith(".zip") || fdName.endsWith(".jar")){
    	    JOptionPane.showMessageDialog(this, 
    	    		"Please uncompress file :"+fd.getAbsoluteFile(), 
    				"File Format Error", 
    				JOptionPane.WARNING_MESSAGE);
    	    return;
    	}else{

	    // A negative code means the user cancelled the format choice.
	    int rc2=getFileType(fd);
	    if(rc2<0) return;
	    if(rc2==1) {
		pHDItem_ActionPerformed(fd);
		return;
	    }
	    else if(rc2==2) {
		openSavedMenuItem_ActionPerformed(fd);
		return;
	    }else if(rc2==4){
			hprof_txt_ActionPerformed(fd);
			return;
	    }else if(rc2==FORMAT_HPROF_BIN){
			hprof_ActionPerformed(fd);
			return;
	    }else if(rc2==7){
			hav_ActionPerformed(fd);
			return;
		}
		Dimension dlgSize=jp.getPreferredSize();
	    Dimension frmSize=getSize();
	    Point loc=getLocation();
	    jp.setLocation((frmSize.width-dlgSize.width)/2+loc.x,
	    			       (frmSize.height-dlgSize.height)/2+loc.y);

	    jp.show();
	    task=new FileTask(this, fd, jp);
	    
	    task.go();
	    timer.start();
	    return;
	}
}
/**
 * Show the free heap space distribution of the selected frame
 */
public void openMenuItem_ActionPerformed(java.awt.event.ActionEvent actionEvent) {
	    // Builds a ten-bucket free-space table from the selected frame's freeNodes: each node adds
	    // one to the row for get10 of its size, capped at 9 as in free_ActionPerformed. It returns
	    // silently when there is no frame or no free node list.
	    HeapFrame hf=getHeapFrame();
	    if(hf==null) return;
	    if(hf.freeNodes==null) return;
	
	    FreeSpaceTableModel freemodel = new FreeSpaceTableModel();
	    Enumeration enumFreeNode=hf.freeNodes.elements();
	    int order;
	    while(enumFreeNode.hasMoreElements()){
	            order=get10(((FreeNode)enumFreeNode.nextElement()).size);
	            if(order>9) order=9;
	            Long current= (Long)freemodel.getValueAt(order, 1)   ;
	            long value=current.longValue()+1;
	            freemodel.setValueAt(new Long(value), order, 1);
	        }
	            HeapFrame hf2=new HeapFrame(hf.getTitle()+" Free heap space analysis");
	                JTable freetable=new JTable(freemodel);
		            hf2.JScrollPaneSetViewportView(freetable);
		       getJDesktopPane1().add(hf2);
			        getJDesktopPane1().getDesktopManager().activateFrame(hf2);
	}

/**
 * Opens a saved .ha file with its own progress dialog and a new empty HeapInfo that OpenTask
 * fills; otimer then polls otask.
 */
public void openSavedMenuItem_ActionPerformed(File fd) {
		    HeapInfo hi=new HeapInfo();
		    FileProcessDialog jp_open = new FileProcessDialog(this);
		    Dimension dlgSize=jp_open.getPreferredSize();
		    Dimension frmSize=getSize();
		    Point loc=getLocation();
		    jp_open.setLocation((frmSize.width-dlgSize.width)/2+loc.x,
		    			       (frmSize.height-dlgSize.height)/2+loc.y);
		    jp_open.show();		    
		    otask=new OpenTask(this, fd, jp_open, hi);
		    
		    otask.go();
		    otimer.start();
		
}

/**
 * Starts an OpenHavTask with its own dialog and a new HeapInfo; no timer is started here, and
 * havtimer reads havtask whenever it runs.
 */
public void hav_ActionPerformed(File fd) {
    HeapInfo hi=new HeapInfo();
    FileProcessDialog jp_open = new FileProcessDialog(this);
    Dimension dlgSize=jp_open.getPreferredSize();
    Dimension frmSize=getSize();
    Point loc=getLocation();
    jp_open.setLocation((frmSize.width-dlgSize.width)/2+loc.x,
			       (frmSize.height-dlgSize.height)/2+loc.y);
    jp_open.show();		    
    havtask=new OpenHavTask(this, fd, jp_open, hi);
    
    havtask.go();
}
/**
 * Show options
 */
public void optionsJMenuItem_ActionPerformed() {
	    // The options dialog is placed a quarter of the width difference and a sixth of the height
	    // difference in from the frame's corner, not centred.
	    JDialogOption jdo= new JDialogOption(this, this);
	    Dimension dlgSize=jdo.getPreferredSize();
	        Dimension frmSize=getSize();
			Point loc=getLocation();
			jdo.setLocation((frmSize.width-dlgSize.width)/4+loc.x,
							(frmSize.height-dlgSize.height)/6+loc.y);
			jdo.setModal(true);
			jdo.show();//this is blocking. After dispose this jdo, control will return to this.
}
/**
 * Open PortableHeapDump
 */
public void pHDItem_ActionPerformed() {
		// Chooser-based entry point for portable heap dumps; the File overload below serves the
		// open paths that already know the file.
		JFileChooser jif2=new JFileChooser();
		jif2.showDialog(new JDialog(this),"Open");
		File tfd=jif2.getSelectedFile();
		if(tfd==null) return;
		if(!tfd.exists()){
            JOptionPane.showMessageDialog(this,"File not found:"+tfd.getAbsoluteFile(),"File Open Error",JOptionPane.WARNING_MESSAGE);
            return;
		}


		Dimension dlgSize=jp.getPreferredSize();
		Dimension frmSize=getSize();
		Point loc=getLocation();
		jp.setLocation((frmSize.width-dlgSize.width)/2+loc.x,
			       (frmSize.height-dlgSize.height)/2+loc.y);
		jp.show();

		ptask=new PHDTask(this, tfd, jp);

		ptask.go();
		ptimer.start();
		            
}
public void pHDItem_ActionPerformed(File tfd) {


		Dimension dlgSize=jp.getPreferredSize();
		Dimension frmSize=getSize();
		Point loc=getLocation();
		jp.setLocation((frmSize.width-dlgSize.width)/2+loc.x,
			       (frmSize.height-dlgSize.height)/2+loc.y);
		jp.show();

		ptask=new PHDTask(this, tfd, jp);

		ptask.go();
		ptimer.start();
		            
}
/**
 * Display root objects sorted by Total Size order.
 */
public void rootMenu_ActionPerformed(java.awt.event.ActionEvent actionEvent) {
	    int tci;
	    HeapFrame hf=getHeapFrame();
	    if(hf==null){
	          JOptionPane.showMessageDialog(this,
	          "Please select a heap dump window",
	          "Information",
	          JOptionPane.INFORMATION_MESSAGE);
	          return;
	    }
	    HeapInfo hi=hf.hi;
	    if(hi==null){
	          JOptionPane.showMessageDialog(this,
	          "Please select a heap dump window",
	          "Information",
	          JOptionPane.INFORMATION_MESSAGE);
	          return;
	    }
	    // An empty root list is reported before the caching check.
	    if(hi.getRootChildrenLength()==0){
	          JOptionPane.showMessageDialog(this,
	          "There's no root objects",
	          "Information",
	          JOptionPane.INFORMATION_MESSAGE);
	          return;
	    }
	    if(hi.isLoading() && !hi.isLoadCompleted()){
	        JOptionPane.showMessageDialog(this,
	        "Caching is in progress. Please wait until caching is completed",
	        "Information",
	        JOptionPane.INFORMATION_MESSAGE);
	        return;
	    }
	    HeapFrame hf3=new HeapFrame(hi.getFile().getName()+" Root List", hi);
	    hf3.setFrameIcon(new ImageIcon(getClass().getResource("/root.gif")));
	    hf3.fileName=hi.getFile().getAbsolutePath();
	    HeapTable table=new HeapTable(hi, this);
	    JPopupMenu popup=new JPopupMenu();
	    JMenuItem mi=new JMenuItem("Find object in tree view");
	    mi.setMnemonic('F');
	    mi.setIcon(new ImageIcon(getClass().getResource("/tree.gif")));
	    mi.addActionListener(table);
	    popup.add(mi);
	    
		JMenuItem mi1=new JMenuItem("List same types");
		mi1.setMnemonic('L');
	    mi1.setIcon(new ImageIcon(getClass().getResource("/list_type.gif")));
		mi1.addActionListener(table);
		popup.add(mi1);

		JMenuItem mi2=new JMenuItem("List parents");
		mi2.setMnemonic('p');
		mi2.addActionListener(table);
	    mi2.setIcon(new ImageIcon(getClass().getResource("/parent.gif")));
		popup.add(mi2);

		JMenuItem mi6=new JMenuItem("List children");
		mi6.setMnemonic('c');
		mi6.setIcon(new ImageIcon(getClass().getResource("/child.gif")));
		mi6.addActionListener(table);
		popup.add(mi6);
	JMenuItem mi11=new JMenuItem("Detailed information");
	mi11.setMnemonic('d');
	mi11.setIcon(new ImageIcon(getClass().getResource("/detail.gif")));
	mi11.addActionListener(table);
	popup.add(mi11);
	    MouseListener popupListener = new PopupListener(popup);
	    table.addMouseListener(popupListener);
	    table.setDragEnabled(true);
	    table.getTableHeader().setToolTipText("Click to sort ; Click again to sort in reverse order");
	    hf3.JScrollPaneSetViewportView(table);
	
	    getJDesktopPane1().add(hf3);
			        getJDesktopPane1().getDesktopManager().activateFrame(hf3);
			        try{
			        	hf3.setSelected(true);
			        }catch(java.beans.PropertyVetoException propertyVetoException){
			          propertyVetoException.printStackTrace();
			        }        
	    // modelArray row 0 holds each root's total size and row 1 where to find the root: an index
	    // into HeapInfo in memory, or a byte offset from the heap base in an archive.
	    SearchTableModel stm=new SearchTableModel(hi, 0);
	    stm.modelArray=new long[2][hi.getRootChildrenLength()];
	    int sum=0;
	    long nLong=0;
	    // collect total size and location of each root object
	    if(hi.isHav()){
	    	// In an archive the roots are taken as the first getRootChildrenLength records after
	    	// the heap base, read in sequence under the file lock; every field of each record is
	    	// read so the pointer stays aligned.
	    	long upto=0,object_size,total_size;
	    	synchronized(hi.getHav().raf){
		    	try{
		    		hi.getHav().raf.seek(hi.getHav().getHeapBaseLocation());
		    		for(int i=0;i<hi.getRootChildrenLength();i++){
				    	upto=hi.getHav().raf.getFilePointer()-hi.getHav().getHeapBaseLocation();
				    	hi.getHav().read(hi.getHav().raf);//address;
				    	object_size=hi.getHav().read(hi.getHav().raf);
				    	sum+=object_size;
				    	total_size=hi.getHav().read(hi.getHav().raf);
				    	// For archive records nLong adds total plus own size, while in memory it
				    	// adds the HeapInfo total; sum adds own sizes in both branches, and both
				    	// feed the column headers.
				    	nLong+=total_size+object_size;
					    hi.getHav().readName(hi.getHav().raf);//name;
					    hi.getHav().raf.readInt();//numberOfChild;			
						stm.modelArray[0][i]=total_size;
						stm.modelArray[1][i]=upto;
		    		}
		    	}catch(Exception e){
		    		e.printStackTrace();
		    	}
	    	}
	    }else{
		    for(int i=0;i<hi.getRootChildrenLength();i++){
					sum+=hi.getSize(hi.getRootChildren(i));
					nLong+=hi.getTotal(hi.getRootChildren(i));
					stm.modelArray[0][i]=hi.getTotal(hi.getRootChildren(i));
					stm.modelArray[1][i]=(long)hi.getRootChildren(i);
		    }
	    }
	    StringBuffer buf0=new StringBuffer();
	    // Header labels get the grand totals appended, e.g. a header X with a total of 1234567
	    // becomes X/1,234,567; column 4 gets the root count in parentheses.
	    stm.columnNames[0]=buf0.append(stm.columnNames[0]).append("/").append(numberFormatter.format(nLong)).toString();
	    StringBuffer buf1=new StringBuffer();
	    stm.columnNames[1]=buf1.append(stm.columnNames[1]).append("/").append(numberFormatter.format(sum)).toString();
	    StringBuffer buf2=new StringBuffer();
	    stm.columnNames[4]=buf2.append(stm.columnNames[4]).append("(").append(numberFormatter.format(hi.getRootChildrenLength())).append(" objects)").toString();
	    
	    stm.setTableHeader(table.getTableHeader());
	    // sortedArrary is filled and sorted only when the model has not built it yet; the sort key
	    // is total plus own size for archives and the HeapInfo total in memory.
	    if(stm.sortedArrary==null){
	        stm.sortedArrary=new long[2][hi.getRootChildrenLength()];
			    if(hi.isHav()){
			    	long upto=0,object_size,total_size;
			    	synchronized(hi.getHav().raf){
				    	try{
				    		hi.getHav().raf.seek(hi.getHav().getHeapBaseLocation());
				    		for(int i=0;i<hi.getRootChildrenLength();i++){
						    	upto=hi.getHav().raf.getFilePointer()-hi.getHav().getHeapBaseLocation();
						    	hi.getHav().read(hi.getHav().raf);//address;
						    	object_size=hi.getHav().read(hi.getHav().raf);
						    	total_size=hi.getHav().read(hi.getHav().raf);
							    hi.getHav().readName(hi.getHav().raf);//name;
							    hi.getHav().raf.readInt();//numberOfChild;			
								stm.sortedArrary[0][i]=total_size+object_size;
								stm.sortedArrary[1][i]=upto;
				    		}
				    	}catch(Exception e){
				    		e.printStackTrace();
				    	}
			    	}
			    }else{
				    for(int i=0;i<hi.getRootChildrenLength();i++){
							stm.sortedArrary[0][i]=hi.getTotal(hi.getRootChildren(i));
							stm.sortedArrary[1][i]=(long)hi.getRootChildren(i);
				    }
				}
		    if(cfg.verbose) System.out.println("["+new Date()+"] Sorting table by Total Size.");
		        Arrays2.sort(stm.sortedArrary);
	    }
	    // Setting the model rebuilds the columns, so widths and renderers are applied afterwards:
	    // column 0 gets 80 pixels and number rendering, columns 1 to 3 get 50 and number
	    // rendering, column 5 gets 80 and column 4 gets 300. The loop expects at least six
	    // columns.
	    table.setModel(stm);
	    TableColumnModel tcm=table.getColumnModel();
	    for(tci=0;tci<6;tci++){
	        TableColumn tc=tcm.getColumn(tci);
	        if(tci==0){
	            tc.setPreferredWidth(80);
	            tc.setCellRenderer(new NumberCellRenderer());
	            }
	        else if(tci==1 || tci==2 || tci==3)
	        	{
	            tc.setPreferredWidth(50);
	            tc.setCellRenderer(new NumberCellRenderer());
	        }
	        else if(tci==5){
	        	tc.setPreferredWidth(80);
	        }
	        else tc.setPreferredWidth(300);
	      }
	}

void saveConfiguration(){
	// Copies the console text, frame bounds and console frame geometry into cfg, then writes it as
	// a gzip object stream; closing the object stream also closes the gzip and file streams
	// beneath it. A failure is shown but does not stop the exit that follows.
	if(cfg.verbose) System.out.println("["+new Date()+"] Saving configuration file.");
	cfg.consoleText=getConsoleTextArea().getText();
      Rectangle rect=getBounds();
      Point pt1=getLocation();
      Dimension rect2=getConsoleFrame().getSize();
      Point pt2=getConsoleFrame().getLocation();
      cfg.width=rect.width;
      cfg.height=rect.height;
      cfg.locationX=pt1.x;
      cfg.locationY=pt1.y;
      cfg.cwidth=rect2.width;
      cfg.cheight=rect2.height;
      cfg.clocationX=pt2.x;
      cfg.clocationY=pt2.y;
    try{
    BufferedOutputStream bos=new BufferedOutputStream(new FileOutputStream(cfgFile));
        GZIPOutputStream gos=new GZIPOutputStream(bos);
        ObjectOutputStream oos=new ObjectOutputStream(gos);
        oos.writeObject(cfg);
        oos.flush();
        oos.close();
        bos.close();
    }catch(Exception fnf){
    	handleException(fnf);
    	fnf.printStackTrace();
    }
}
public void saveViewer() {
	HeapFrame hf=getHeapFrame();
	if(hf==null){
		  JOptionPane.showMessageDialog(this,
		  "Please select a heap dump window",
		  "Information",
		  JOptionPane.INFORMATION_MESSAGE);
		  return;
	}
	HeapInfo hi=hf.hi;
	if(hi==null){
		  JOptionPane.showMessageDialog(this,
		  "Please select a heap dump window",
		  "Information",
		  JOptionPane.INFORMATION_MESSAGE);
		  return;
	}

	// The chooser starts in the saved working directory; the .hav filter is offered but not
	// enforced, so the chosen name is used as typed.
	JFileChooser jif;
	if(cfg.workingDir==null) {
		String curPath = System.getProperty("user.dir");
		jif=new JFileChooser(curPath);
	}else{
		jif=new JFileChooser(cfg.workingDir);
	}
    jif.addChoosableFileFilter(new JinwooFileFilter("hav", "IBM HeapAnalyzer Viewer Files"));
    int rc=jif.showDialog(new JDialog(this),"Save as HAV");
    File file=jif.getSelectedFile();
	// Any result other than approval ends here, including the chooser's error result.
	if(rc==JFileChooser.CANCEL_OPTION) return;
	if(rc!=JFileChooser.APPROVE_OPTION) return;
	if(file==null) return;
	if(file.exists()){
		  // Overwrite existing files
		  int shouldSave=JOptionPane.showConfirmDialog(this,
		  file.getAbsoluteFile()+" exist. Do you want to overwrite?",
		  "File Already exists",
		  JOptionPane.YES_NO_OPTION);
		  if(shouldSave!=JOptionPane.YES_OPTION) return;
	}

    // A fresh dialog is put into fd before vtask and savetimer start, since the timer reads fd on
    // every tick.
    fd=new FileProcessDialog(this, "Save as IBM HeapAnalyzer Viewer File");
	fd.getJProgressBar1().setIndeterminate(false);
	fd.setMessageText("Saving header");
    Dimension dlgSize=fd.getPreferredSize();
    Dimension frmSize=getSize();
    Point loc=getLocation();
    fd.setLocation((frmSize.width-dlgSize.width)/2+loc.x,
    			       (frmSize.height-dlgSize.height)/2+loc.y);
    fd.show();		    
    vtask=new SaveViewerTask(this, file, fd, hi);
    
    vtask.go();
    savetimer.start();
	return;
}
/**
 * Saves in .ha format through SaveTask with its own dialog. Unlike saveViewer, it opens the
 * chooser in its default directory and no timer polls the task.
 */
public void saveMenuItem_ActionPerformed() {
    HeapFrame hf=getHeapFrame();
    if(hf==null){
	          JOptionPane.showMessageDialog(this,
	          "Please select a heap dump window",
	          "Information",
	          JOptionPane.INFORMATION_MESSAGE);
	          return;
    }
    HeapInfo hi=hf.hi;
    if(hi==null){
	          JOptionPane.showMessageDialog(this,
	          "Please select a heap dump window",
	          "Information",
	          JOptionPane.INFORMATION_MESSAGE);
	          return;
    }

		JFileChooser jif=new JFileChooser();
	    jif.addChoosableFileFilter(new JinwooFileFilter("ha", "HeapAnalyzer Files"));
	    int rc=jif.showDialog(new JDialog(this),"Save");
		File fd=jif.getSelectedFile();
		if(rc==JFileChooser.CANCEL_OPTION) return;
		if(fd==null) return;
		if(fd.exists()){
			  // Overwrite existing files
			  int shouldSave=JOptionPane.showConfirmDialog(this,
			  fd.getAbsoluteFile()+" exist. Do you want to overwrite?",
			  "File Already exists",
			  JOptionPane.YES_NO_OPTION);
			  if(shouldSave!=JOptionPane.YES_OPTION) return;
		}
	    FileProcessDialog jp_open = new FileProcessDialog(this);
	    Dimension dlgSize=jp_open.getPreferredSize();
	    Dimension frmSize=getSize();
	    Point loc=getLocation();
	    jp_open.setLocation((frmSize.width-dlgSize.width)/2+loc.x,
	    			       (frmSize.height-dlgSize.height)/2+loc.y);
	    jp_open.show();		    
	    stask=new SaveTask(this, jif.getSelectedFile(), jp_open, hi);
	    
	    stask.go();
}
/**
 * Search objects/types by name
 */
public void search_ActionPerformed() {

	    HeapFrame hf=getHeapFrame();
	    if(hf==null){
	          JOptionPane.showMessageDialog(this,
	          "Please select a heap dump window",
	          "Information",
	          JOptionPane.INFORMATION_MESSAGE);
	          return;
	    }
	    HeapInfo hi=hf.hi;
	    if(hi==null){
	          JOptionPane.showMessageDialog(this,
	          "Please select a heap dump window",
	          "Information",
	          JOptionPane.INFORMATION_MESSAGE);
	          return;
	    }
	    if(hi.isLoading() && !hi.isLoadCompleted()){
	        JOptionPane.showMessageDialog(this,
	        "Caching is in progress. Please wait until caching is completed",
	        "Information",
	        JOptionPane.INFORMATION_MESSAGE);
	        return;
	    }
		FindTypes jdo=new FindTypes(this, hi, this, true);
        Dimension dlgSize=jdo.getPreferredSize();
        Dimension frmSize=getSize();
		Point loc=getLocation();
		jdo.setLocation((frmSize.width-dlgSize.width)/2+loc.x,
						(frmSize.height-dlgSize.height)/2+loc.y);
		jdo.show();
}
/**
 * Show the about box
 */
public void showAboutBox() {
		HeapAnalyzerAboutBox aHeapAnalyzerAboutBox=new HeapAnalyzerAboutBox( this);
		Dimension dlgSize=aHeapAnalyzerAboutBox.getPreferredSize();
        Dimension frmSize=getSize();
		Point loc=getLocation();
		aHeapAnalyzerAboutBox.setLocation((frmSize.width-dlgSize.width)/2+loc.x,
							(frmSize.height-dlgSize.height)/2+loc.y);
		aHeapAnalyzerAboutBox.setModal(true);
		aHeapAnalyzerAboutBox.show();//this is blocking. After dispose this aHeapAnalyzerAboutBox, control will return to this.
}
/**
 * Returns the frame an action should work on: first a selected HeapFrame, or, for a frame holding
 * the split tree view, whichever of its embedded tree and detail frames is selected. Those
 * embedded frames sit in a split pane rather than on the desktop, so getAllFrames does not list
 * them and main1 and main2 are checked explicitly. Failing that it returns the first HeapFrame in
 * the desktop's order, or null when there is none.
 */
public HeapFrame getHeapFrame(){
    JInternalFrame [] jif=getJDesktopPane1().getAllFrames();
    for(int i=0;i<jif.length;i++){
        if(jif[i] instanceof HeapFrame ){
            if(jif[i].isSelected()) return (HeapFrame)jif[i];
            else if( ((HeapFrame)jif[i]).main1 != null){
				// Find saved virtual frame for tree and info view
                if(((HeapFrame)jif[i]).main1.isSelected()) return ((HeapFrame)jif[i]).main1; else if(((HeapFrame)jif[i]).main2.isSelected()) return ((HeapFrame)jif[i]).main2; 
            }
        }
    }
    for(int i=0;i<jif.length;i++){
        if(jif[i] instanceof HeapFrame ){
            return (HeapFrame)jif[i];
        }
    }
    return null;
}
/**
 * Window handler for show tree view
 */
public void treeView_MenuItem_ActionPerformed() {
    HeapFrame hf=getHeapFrame();
    if(hf==null){
	          JOptionPane.showMessageDialog(this,
	          "Please select a heap dump window",
	          "Information",
	          JOptionPane.INFORMATION_MESSAGE);
	          return;
    }
    HeapInfo hi=hf.hi;
    if(hi==null){
	          JOptionPane.showMessageDialog(this,
	          "Please select a heap dump window",
	          "Information",
	          JOptionPane.INFORMATION_MESSAGE);
	          return;
    }

    // The frame's content is built by addLeakSuspectView, which places a reference tree and a
    // detail table side by side inside hf2 and records them as its main1 and main2. For an
    // archive-backed dump that method returns at once and adds nothing to the frame.
    HeapFrame hf2=new HeapFrame(hf.hi.getFile().getName()+" Tree View", hf.hi, this);
    hf2.setFrameIcon(new ImageIcon(getClass().getResource("/tree.gif")));
    hf2.fileName=hf.fileName;
	HeapTree tree=new HeapTree(hi, this);
	tree.addTreeSelectionListener(hf2);
	tree.hf=hf2;
	// The drop-progress dialog is rebuilt and centred over the main window for each new tree view.
	dp = new DropProgressDialog(this);
	Dimension dlgSize=dp.getPreferredSize();
        Dimension frmSize=getSize();
		Point loc=getLocation();
		dp.setLocation((frmSize.width-dlgSize.width)/2+loc.x,
						(frmSize.height-dlgSize.height)/2+loc.y);
	addLeakSuspectView(hi, hf2, null, false);
	hf2.ht=tree;
	getJDesktopPane1().add(hf2);
	getJDesktopPane1().getDesktopManager().activateFrame(hf2);
	try{
		hf2.setSelected(true);
	}catch(java.beans.PropertyVetoException propertyVetoException){
	propertyVetoException.printStackTrace();
	}
		return;
}
/**
 * Display type sorted by sum of size.
 */
public void type_MenuItem_ActionPerformed() {
	    // The three type text views that follow differ in title, AppendThread mode and limit: mode
	    // 1 with MAX_SIZELIST here, mode 4 with MAX_TYPELIST by name, and mode 2 with
	    // MAX_COUNTLIST by frequency. Like the object text views, none of them checks caching.
	    HeapFrame hf=getHeapFrame();
	    if(hf==null){
	          JOptionPane.showMessageDialog(this,
	          "Please select a heap dump window",
	          "Information",
	          JOptionPane.INFORMATION_MESSAGE);
	          return;
	    }
	    HeapInfo hi=hf.hi;
	    if(hi==null){
	          JOptionPane.showMessageDialog(this,
	          "Please select a heap dump window",
	          "Information",
	          JOptionPane.INFORMATION_MESSAGE);
	          return;
	    }
	    HeapFrame hf1=new HeapFrame(hf.hi.getFile().getName()+" Types sorted by sum of Size", hf.hi);
	    hf1.fileName=hf.fileName;
	            JTextArea tarea=new JTextArea();
	            tarea.setEditable(false);
	            tarea.setDragEnabled(true);
		        hf1.JScrollPaneSetViewportView(tarea);
	
		       getJDesktopPane1().add(hf1);
			        getJDesktopPane1().getDesktopManager().activateFrame(hf1);
			        try{
			        	hf1.setSelected(true);
			        }catch(java.beans.PropertyVetoException propertyVetoException){
			          propertyVetoException.printStackTrace();
			        }
	
	    AppendThread at=new AppendThread(1, MAX_SIZELIST, tarea, hi);
	    at.start();
}
/**
 * Display type sorted by name order.
 */
public void typeByName_ActionPerformed() {
	    HeapFrame hf=getHeapFrame();
	    if(hf==null){
	          JOptionPane.showMessageDialog(this,
	          "Please select a heap dump window",
	          "Information",
	          JOptionPane.INFORMATION_MESSAGE);
	          return;
	    }
	    HeapInfo hi=hf.hi;
	    if(hi==null){
	          JOptionPane.showMessageDialog(this,
	          "Please select a heap dump window",
	          "Information",
	          JOptionPane.INFORMATION_MESSAGE);
	          return;
	    }
	    HeapFrame hf1=new HeapFrame(hf.hi.getFile().getName()+" Types sorted by name", hf.hi);
	    hf1.fileName=hf.fileName;
	            JTextArea tarea=new JTextArea();
	            tarea.setEditable(false);
	            tarea.setDragEnabled(true);
		        hf1.JScrollPaneSetViewportView(tarea);
	
		       getJDesktopPane1().add(hf1);
			        getJDesktopPane1().getDesktopManager().activateFrame(hf1);
			        try{
			        	hf1.setSelected(true);
			        }catch(java.beans.PropertyVetoException propertyVetoException){
			          propertyVetoException.printStackTrace();
			        }
	
	    AppendThread at=new AppendThread(4, MAX_TYPELIST, tarea, hi);
	    at.start();
}
/**
 * Display type sorted by number order.
 */
public void typeCount_JMenuItem_ActionPerformed() {
	    HeapFrame hf=getHeapFrame();
	    if(hf==null){
	          JOptionPane.showMessageDialog(this,
	          "Please select a heap dump window",
	          "Information",
	          JOptionPane.INFORMATION_MESSAGE);
	          return;
	    }
	    HeapInfo hi=hf.hi;
	    if(hi==null){
	          JOptionPane.showMessageDialog(this,
	          "Please select a heap dump window",
	          "Information",
	          JOptionPane.INFORMATION_MESSAGE);
	          return;
	    }
	    HeapFrame hf1=new HeapFrame(hf.hi.getFile().getName()+" Types sorted by Frequency", hf.hi);
	    hf1.fileName=hf.fileName;
	            JTextArea tarea=new JTextArea();
	            tarea.setDragEnabled(true);
	            tarea.setEditable(false);
		        hf1.JScrollPaneSetViewportView(tarea);
	
		       getJDesktopPane1().add(hf1);
			        getJDesktopPane1().getDesktopManager().activateFrame(hf1);
			        try{
			        	hf1.setSelected(true);
			        }catch(java.beans.PropertyVetoException propertyVetoException){
			          propertyVetoException.printStackTrace();
			        }
	
	    AppendThread at=new AppendThread(2, MAX_COUNTLIST, tarea, hi);
	    at.start();
}
public void typesMenu_ActionPerformed() {
	    HeapFrame hf=getHeapFrame();
	    if(hf==null){
	          JOptionPane.showMessageDialog(this,
	          "Please select a heap dump window",
	          "Information",
	          JOptionPane.INFORMATION_MESSAGE);
	          return;
	    }
	    HeapInfo hi=hf.hi;
	    if(hi==null){
	          JOptionPane.showMessageDialog(this,
	          "Please select a heap dump window",
	          "Information",
	          JOptionPane.INFORMATION_MESSAGE);
	          return;
	    }
	    if(hi.isLoading() && !hi.isLoadCompleted()){
	        JOptionPane.showMessageDialog(this,
	        "Caching is in progress. Please wait until caching is completed",
	        "Information",
	        JOptionPane.INFORMATION_MESSAGE);
	        return;
	    }
	    HeapFrame hf1=new HeapFrame(hf.hi.getFile().getName()+" Types View", hf.hi);
	    hf1.fileName=hf.fileName;
		hf1.setFrameIcon(new ImageIcon(getClass().getResource("/list_type.gif")));
        // A single popup item handled by the table is offered; rows come from TableThreadTypes
        // after the frame is on screen.
        HeapTable table=new HeapTable(hi, this);
        JPopupMenu popup=new JPopupMenu();
        JMenuItem mi=new JMenuItem("Find same type");
	    mi.setMnemonic('F');
        mi.addActionListener(table);
	    mi.setIcon(new ImageIcon(getClass().getResource("/list_type.gif")));
        popup.add(mi);
            
        MouseListener popupListener = new PopupListener(popup);
        table.addMouseListener(popupListener);
	    table.setDragEnabled(true);
        table.getTableHeader().setToolTipText("Click to sort ; Click again to sort in reverse order");
        hf1.JScrollPaneSetViewportView(table);
  
        getJDesktopPane1().add(hf1);
	    getJDesktopPane1().getDesktopManager().activateFrame(hf1);
	    try{
	        	hf1.setSelected(true);
	    }catch(java.beans.PropertyVetoException propertyVetoException){
	          propertyVetoException.printStackTrace();
	    }

	    TableThreadTypes t2=new TableThreadTypes(table, hi);
	    t2.start();
	}
/**
 * List the free heap space distribution of the selected frame as text
 */
public void undoMenuItem_ActionPerformed(java.awt.event.ActionEvent actionEvent) {
	
	    // Twenty buckets here and no cap: each free node of size s adds one to bucket get10(s).
	    // Only non-empty buckets are printed, each as a range, e.g. bucket 2 prints 100-999.
	    long [] chartArray={0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0};
	    HeapFrame hf=getHeapFrame();
	    if(hf==null){
	          JOptionPane.showMessageDialog(this,
	          "Please select a heap dump window",
	          "Information",
	          JOptionPane.INFORMATION_MESSAGE);
	          return;
	    }
	    if(hf.freeNodes==null) return;
	    HeapFrame hf2=new HeapFrame(hf.getTitle()+" Free heap space analysis");
	    JTextArea jta=new JTextArea();
	    jta.setEditable(false);
	    hf2.JScrollPaneSetViewportView(jta);
	    getJDesktopPane1().add(hf2);
	    getJDesktopPane1().getDesktopManager().activateFrame(hf2);
	    jta.append("Lower limit - Upper limit\t\tFrequency\r\n");
	    Enumeration enumFreeNode=hf.freeNodes.elements();
	    int order;
	    while(enumFreeNode.hasMoreElements()){
	            order=get10(((FreeNode)enumFreeNode.nextElement()).size);
	            chartArray[order]++;
	    }
	    for(int i=0;i<chartArray.length;i++){
	        if(chartArray[i]!=0) jta.append( ((int)Math.pow(10,i)) +"-"+ ((int)Math.pow(10,i+1)-1) +"\t\t"+(int)chartArray[i]+"\n" );
	    }
}
/**
 * Show/hide the console frame
 */
public void viewConsole() {
    // Toggles the console frame between iconified and restored rather than hiding it; a veto from
    // the frame is printed and otherwise ignored.
    try{
	if(getConsoleFrame().isIcon()){
	    getConsoleFrame().setIcon(false);
	}else getConsoleFrame().setIcon(true);
    }catch(java.beans.PropertyVetoException pve){pve.printStackTrace();}
    return;
}
/**
 * Show/hide the status bar
 */
public void viewStatusBar() {
	// The menu check item and the toolbar toggle both call this, and each call flips the status
	// bar's current visibility.
	getStatusBarPane().setVisible(!getStatusBarPane().isVisible());
	return;
}
public static boolean isHeadLess(String []args){
    // No arguments, a single argument or a null first argument keep window mode.
    if(args==null) return false;
    if(args.length<=1) return false;
    if(args[0]==null) return false;
    // "dump out.hav": the output must not exist yet, so a second existing file means several
    // dumps to open in the window.
    else if(args.length>=2 && !new File(args[1]).exists()) return true;
    return false;
}
/**
 * The first argument is the dump to read and the second the output; the output is also passed to
 * the headless analyzer's constructor.
 */
public static void runHeadLess(String[] args) {
  HeapAnalyzerHeadless hah=new HeapAnalyzerHeadless(args[1]);
  hah.heapAnalysis(args[0], args[1]);
}
public void setHeadless(boolean value){
	    isHeadless=value;
}
public void setHeadless(){
	    isHeadless=true;
}
public boolean isHeadless(){
	    return isHeadless;
}
/**
 * Public access to the status bar progress bar that havtimer updates.
 */
public javax.swing.JProgressBar getProgressBar() {
	return getHavProgressBar();
}
/**
 * This method initializes havProgressBar	
 * 	
 * @return javax.swing.JProgressBar	
 */
private JProgressBar getHavProgressBar() {
	if (havProgressBar == null) {
		havProgressBar = new JProgressBar();
		havProgressBar.setStringPainted(true);
		havProgressBar.setString("");
	}
	return havProgressBar;
}
/**
 * This method initializes jToolBar	
 * 	
 * @return javax.swing.JToolBar	
 */
private JToolBar getJToolBar() {
	// Buttons appear in this order with separators between groups; each button is wired in
	// initConnections, not here.
	if (jToolBar == null) {
		jToolBar = new JToolBar();
		jToolBar.setName("IBM HeapAnalyzer Tool Bar");
		jToolBar.setPreferredSize(new Dimension(32,32));
		jToolBar.setBorder(null);
		jToolBar.setMaximumSize(new Dimension(32,32));
		jToolBar.setMinimumSize(new Dimension(100,100));
		jToolBar.setFloatable(true);
		jToolBar.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		jToolBar.setToolTipText("IBM HeapAnalyzer Tool Bar");
		jToolBar.add(getOpenButton());
		jToolBar.add(getSaveButton());
		jToolBar.addSeparator();
		jToolBar.add(getTreeButton());
		jToolBar.add(getObjectButton());
		jToolBar.add(getTypeButton());
		jToolBar.add(getRootButton());
		jToolBar.addSeparator();
		jToolBar.add(getGapButton());
		jToolBar.add(getChartButton());
		jToolBar.addSeparator();
		jToolBar.add(getNameButton());
		jToolBar.add(getAddressButton());
		jToolBar.addSeparator();
		jToolBar.add(getOptionButton());
		jToolBar.add(getClearButton());
		jToolBar.addSeparator();
		jToolBar.add(getStatusbarToggleButton());
		jToolBar.add(getConsoleToggleButton());
		jToolBar.addSeparator();
		jToolBar.add(getAboutButton());
		jToolBar.add(getHelpButton());
	}
	return jToolBar;
}
/**
 * This method initializes openButton	
 * 	
 * @return javax.swing.JButton	
 */
private JButton getOpenButton2() {
	if (openButton == null) {
		openButton = new JButton();
	}
	openButton.setIcon(new ImageIcon(getClass().getResource("/open.gif")));
	openButton.setActionCommand("Open");
	openButton.setPreferredSize(new Dimension(28,28));
	openButton.setBounds(new Rectangle(16,1,28,28));
	openButton.setToolTipText("Open");
	return openButton;
}
/**
 * This method initializes saveButton	
 * 	
 * @return javax.swing.JButton	
 */
private JButton getSaveButton() {
	// Only creation is guarded: the icon and tooltip are set again on every call, including each
	// source check in IvjEventHandler, and the same pattern holds for the toolbar getters below.
	if (saveButton == null) {
		saveButton = new JButton();
	}
	saveButton.setIcon(new ImageIcon(getClass().getResource("/save.gif")));
	saveButton.setToolTipText("Save");
	return saveButton;
}
/**
 * This method initializes treeButton	
 * 	
 * @return javax.swing.JButton	
 */
private JButton getTreeButton() {
	if (treeButton == null) {
		treeButton = new JButton();
	}
	treeButton.setIcon(new ImageIcon(getClass().getResource("/tree.gif")));
	treeButton.setToolTipText("Tree View");
	return treeButton;
}
/**
 * This method initializes objectButton	
 * 	
 * @return javax.swing.JButton	
 */
private JButton getObjectButton() {
	if (objectButton == null) {
		objectButton = new JButton();
	}
	objectButton.setIcon(new ImageIcon(getClass().getResource("/list.gif")));
	objectButton.setToolTipText("Object List");
	return objectButton;
}
/**
 * This method initializes typeButton	
 * 	
 * @return javax.swing.JButton	
 */
private JButton getTypeButton() {
	if (typeButton == null) {
		typeButton = new JButton();
	}
	typeButton.setIcon(new ImageIcon(getClass().getResource("/list_type.gif")));
	typeButton.setToolTipText("Type List");
	return typeButton;
}
/**
 * This method initializes rootButton	
 * 	
 * @return javax.swing.JButton	
 */
private JButton getRootButton() {
	if (rootButton == null) {
		rootButton = new JButton();
	}
	rootButton.setIcon(new ImageIcon(getClass().getResource("/root.gif")));
	rootButton.setToolTipText("Root List");
	return rootButton;
}
/**
 * This method initializes gapButton	
 * 	
 * @return javax.swing.JButton	
 */
private JButton getGapButton() {
	if (gapButton == null) {
		gapButton = new JButton();
	}
	gapButton.setIcon(new ImageIcon(getClass().getResource("/gap.gif")));
	gapButton.setToolTipText("Gaps by Size");
	return gapButton;
}
/**
 * This method initializes chartButton	
 * 	
 * @return javax.swing.JButton	
 */
private JButton getChartButton() {
	if (chartButton == null) {
		chartButton = new JButton();
	}
	chartButton.setIcon(new ImageIcon(getClass().getResource("/chart.gif")));
	chartButton.setToolTipText("Gap Statistics");
	return chartButton;
}
/**
 * This method initializes nameButton	
 * 	
 * @return javax.swing.JButton	
 */
private JButton getNameButton() {
	if (nameButton == null) {
		nameButton = new JButton();
	}
	nameButton.setIcon(new ImageIcon(getClass().getResource("/search.gif")));
	nameButton.setToolTipText("Search Name");
	return nameButton;
}
/**
 * This method initializes addressButton	
 * 	
 * @return javax.swing.JButton	
 */
private JButton getAddressButton() {
	if (addressButton == null) {
		addressButton = new JButton();
	}
	addressButton.setIcon(new ImageIcon(getClass().getResource("/address.gif")));
	addressButton.setToolTipText("Search Address");
	return addressButton;
}
/**
 * This method initializes optionButton	
 * 	
 * @return javax.swing.JButton	
 */
private JButton getOptionButton() {
	if (optionButton == null) {
		optionButton = new JButton();
	}
	optionButton.setIcon(new ImageIcon(getClass().getResource("/options.gif")));
	optionButton.setToolTipText("Options");
	return optionButton;
}
/**
 * This method initializes clearButton	
 * 	
 * @return javax.swing.JButton	
 */
private JButton getClearButton() {
	if (clearButton == null) {
		clearButton = new JButton();
	}
	clearButton.setIcon(new ImageIcon(getClass().getResource("/clear.gif")));
	clearButton.setToolTipText("Clear Console");
	return clearButton;
}
/**
 * This method initializes statusbarToggleButton	
 * 	
 * @return javax.swing.JToggleButton	
 */
private JToggleButton getStatusbarToggleButton() {
	if (statusbarToggleButton == null) {
		statusbarToggleButton = new JToggleButton();
	}
	statusbarToggleButton.setIcon(new ImageIcon(getClass().getResource("/statusbar.gif")));
	statusbarToggleButton.setToolTipText("Status Bar");
	return statusbarToggleButton;
}
/**
 * This method initializes consoleToggleButton	
 * 	
 * @return javax.swing.JToggleButton	
 */
private JToggleButton getConsoleToggleButton() {
	if (consoleToggleButton == null) {
		consoleToggleButton = new JToggleButton();		
	}
	consoleToggleButton.setIcon(new ImageIcon(getClass().getResource("/console.gif")));
	consoleToggleButton.setToolTipText("Console");
	return consoleToggleButton;
}
/**
 * This method initializes helpButton	
 * 	
 * @return javax.swing.JButton	
 */
private JButton getHelpButton() {
	if (helpButton == null) {
		helpButton = new JButton();
	}
	helpButton.setIcon(new ImageIcon(getClass().getResource("/help.gif")));
	helpButton.setToolTipText("Help");
	return helpButton;
}
/**
 * This method initializes aboutButton	
 * 	
 * @return javax.swing.JButton	
 */
private JButton getAboutButton() {
	if (aboutButton == null) {
		aboutButton = new JButton();
	}
	aboutButton.setIcon(new ImageIcon(getClass().getResource("/about.gif")));
	aboutButton.setPreferredSize(new Dimension(28,28));
	aboutButton.setSize(new Dimension(28,28));
	aboutButton.setMaximumSize(new Dimension(28,28));
	aboutButton.setMinimumSize(new Dimension(28,28));
	aboutButton.setToolTipText("About IBM HeapAnalyzer");
	return aboutButton;
}
/**
 * This method initializes openButton1	
 * 	
 * @return javax.swing.JButton	
 */
private JButton getOpenButton() {
	// Builds the toolbar open button backed by openButton1; unlike the other button getters, all
	// its settings sit inside the creation guard, with a fixed 28-pixel square size.
	if (openButton1 == null) {
		openButton1 = new JButton();
		openButton1.setToolTipText("Open");
		openButton1.setPreferredSize(new Dimension(28,28));
		openButton1.setBounds(new Rectangle(16,1,28,28));
		openButton1.setMaximumSize(new Dimension(28,28));
		openButton1.setMinimumSize(new Dimension(28,28));
		openButton1.setIcon(new ImageIcon(getClass().getResource("/open.gif")));
	}
	return openButton1;
}
/**
 * Builds the reference-tree view of a dump: a tree frame with leak-suspect, category and bookmark
 * menus beside a detail table, both in a split pane placed inside hf. With scan false the view is
 * always built; with scan true it needs at least one suspect and opens the tree at the first one.
 * Archive-backed dumps get nothing, and null is returned.
 */
public HeapTree addLeakSuspectView(HeapInfo hi, HeapFrame hf, JTable jt, boolean scan) {
	if(hi.isHav()) return null;
	if(scan){
		if(hi.suspectList==null) return null;
		if(hi.suspectList.length==0) return null;
	}
	HeapFrame hf2=new HeapFrame("Reference Tree", hi, this);
	// Removing the title pane's mouse listeners keeps the embedded frame from being moved by its
	// title bar inside the split pane.
	MouseListener[] mla = ((javax.swing.plaf.basic.BasicInternalFrameUI)hf2.getUI()).getNorthPane().getMouseListeners();
		for(int m=0; m<mla.length; m++) {
			((javax.swing.plaf.basic.BasicInternalFrameUI)hf2.getUI()).getNorthPane().removeMouseListener(mla[m]);
		}
		hf2.setSize(700,400);
		hf2.setFrameIcon(new ImageIcon(getClass().getResource("/tree.gif")));
	    hf2.menuBar=new JMenuBar();
	    hf2.leakMenu=new JMenu("Subpoena Leak Suspect(s)");
	    hf2.leakMenu.setMnemonic('L');
	    hf2.leakMenu.setIcon(new ImageIcon(getClass().getResource("/leak.gif")));
	    JMenu leakCategoryMenu=null;
	    // hi.isHav() was already ruled out at the top, so in practice only a missing or empty
	    // suspect list disables the leak menu here.
	    if(hi.isHav() || hi.suspectList==null || hi.suspectList.length==0){
	    	hf2.leakMenu.setEnabled(false);
	    }else{
	    	// First level groups suspects by name: sizeTable sums their totals and countTable
	    	// counts them. needForNextLevel turns true as soon as any name repeats, and only then
	    	// is the category menu built; e.g. names A, B, A with totals 10, 5, 20 give A=30
	    	// counted twice and B=5 counted once.
	    	Hashtable sizeTable=new Hashtable();
	    	Hashtable countTable=new Hashtable();
	    	Long lo;
	    	Long lo2;
	    	Integer count=new Integer(0);
	    	Integer count2;
	    	boolean needForNextLevel=false;
		    for(int i=0;i<hi.suspectList.length;i++){
		    	lo=(Long)sizeTable.get(hi.suspectNameList[i]);
		    	if(lo==null){
		    		lo2=new Long(hi.suspectTotalList[i]);
		    		count2=new Integer(1);
		    	}else{
		    		lo2=new Long(lo.longValue()+hi.suspectTotalList[i]);
		    		count=(Integer)countTable.get(hi.suspectNameList[i]);
		    		count2=new Integer(count.intValue()+1);
		    		needForNextLevel=true;
		    	}
		    	sizeTable.put(hi.suspectNameList[i], lo2);
		    	countTable.put(hi.suspectNameList[i], count2);
		    }
		    if(needForNextLevel){
		    	leakCategoryMenu=new JMenu("Suspects by Catetory");
			    ArrayList list = new ArrayList(sizeTable.entrySet());
			    // Entries are sorted by summed size, largest first; a name seen once becomes a
			    // plain item and a repeated name becomes a submenu.
			    Collections.sort(list, new LongValueComparator());
			    String nameString="";
			    long size=0;
				for(Iterator i=list.iterator(); i.hasNext(); ) {
			    	Map.Entry me = (Map.Entry)i.next();
			    	nameString = (String)me.getKey();
			    	size = ((Long)me.getValue()).longValue();
			    	if(((Integer)countTable.get(nameString)).intValue()==1){
				    	// The percentage uses long integer arithmetic, so fractions are dropped,
				    	// e.g. 250,000,000 bytes of a 1,000,000,000-byte heap shows 25.
				    	JMenuItem jmi=new JMenuItem("  "+numberFormatter.format(size)+" ("+(size*100/hi.getHeapSize())+"%) "+nameString);
				    	leakCategoryMenu.add(jmi);
				    	jmi.addActionListener(hf2);
			    	}else{
			    		JMenu jm=new JMenu("  "+numberFormatter.format(size)+" ("+(size*100/hi.getHeapSize())+"%) "+nameString);
			    		leakCategoryMenu.add(jm);
			    		Hashtable sizeTable2=new Hashtable();
			    		Hashtable countTable2=new Hashtable();
			    		Long lo3, lo4;
				    	Integer count3 = new Integer(0);
				    	Integer count4;
				    	boolean needForNextLevel2=false;
					    // Second level splits one repeated name by each suspect's nearest non-Java
					    // ancestor, found from the suspect's offset from the heap base; suspects
					    // without such an owner are left out of this split.
					    for(int j=0;j<hi.suspectList.length;j++){
					    	if(hi.suspectNameList[j].equals(nameString)){
						    	String owner=hi.getNonJavaAncestor(hi.suspectList[j]-hi.getBaseAddress());
						    	lo3=null;
						    	if(owner!=null) lo3=(Long)sizeTable2.get(owner);
						    	if(lo3==null){
						    		lo4=new Long(hi.suspectTotalList[j]);
						    		count4=new Integer(1);
						    	}else{
						    		lo4=new Long(lo3.longValue()+hi.suspectTotalList[j]);
						    		count3=(Integer)countTable2.get(owner);
						    		count4=new Integer(count3.intValue()+1);
						    		needForNextLevel2=true;
						    	}
						    	if(owner!=null){
						    		sizeTable2.put(owner, lo4);
						    		countTable2.put(owner, count4);
						    	}
					    	}
					    }
					    // If any owner repeats, each owner gets its own item or submenu, and a
					    // submenu lists that owner's suspects; with no repeated owner the suspects
					    // of the name are listed directly under it.
					    if(needForNextLevel2){
						    ArrayList list2 = new ArrayList(sizeTable2.entrySet());
						    Collections.sort(list2, new LongValueComparator());
						    String nameString2="";
						    long size2=0;
							for(Iterator i2=list2.iterator(); i2.hasNext(); ) {
						    	Map.Entry me2=(Map.Entry)i2.next();
						    	nameString2=(String)me2.getKey();
						    	size2=((Long)me2.getValue()).longValue();
						    	
						    	if(((Integer)countTable2.get(nameString2)).intValue()==1){
							    	JMenuItem jmi=new JMenuItem("  "+numberFormatter.format(size2)+" ("+(size2*100/hi.getHeapSize())+"%) under "+nameString2);
							    	jm.add(jmi);
									jmi.setForeground(Color.blue);
							    	jmi.addActionListener(hf2);
						    	}else{

						    		JMenu jm2=new JMenu("  "+numberFormatter.format(size2)+" ("+(size2*100/hi.getHeapSize())+"%) under "+nameString2);
						    		jm.add(jm2);
								    for(int j=0;j<hi.suspectList.length;j++){
								    	if(hi.suspectNameList[j].equals(nameString)){
									    	String owner=hi.getNonJavaAncestor(hi.suspectList[j]-hi.getBaseAddress());
									    	if(owner!=null && owner.equals(nameString2)){
										    	JMenuItem jmi=new JMenuItem("  "+numberFormatter.format(hi.suspectTotalList[j])+" ("+(hi.suspectTotalList[j]*100/hi.getHeapSize())+"%) "+hi.suspectNameList[j]);
										    	
										    	jmi.setForeground(Color.blue);
										    	jm2.add(jmi);
										    	jmi.addActionListener(hf2);
									    	}
								    	}
								    }									   
									   
							    }
							}
					    }else{
						    for(int j=0;j<hi.suspectList.length;j++){
						    	if(hi.suspectNameList[j].equals(nameString)){
							    	JMenuItem jmi2=new JMenuItem("  "+numberFormatter.format(hi.suspectTotalList[j])+" ("+(hi.suspectTotalList[j]*100/hi.getHeapSize())+"%) "+hi.suspectNameList[j]);
							    	jmi2.setForeground(Color.blue);
							    	jm.add(jmi2);
							    	jmi2.addActionListener(hf2);
						    	}
						    }
					    }
			    	}
			    }
		    }
		    // The flat leak menu lists every suspect. leakBookMark maps the formatted size text,
		    // which is also the start of the item label, to the suspect's offset from the heap
		    // base; equal totals give equal keys, so the later suspect's offset is the one kept.
		    for(int i=0;i<hi.suspectList.length;i++){
		    	JMenuItem jmi=new JMenuItem("  "+numberFormatter.format(hi.suspectTotalList[i])+" ("+(hi.suspectTotalList[i]*100/hi.getHeapSize())+"%) "+hi.suspectNameList[i]);
		    	jmi.setForeground(Color.blue);
		    	hf2.leakMenu.add(jmi);
		    	jmi.addActionListener(hf2);
		    	hf2.leakBookMark.put("  "+numberFormatter.format(hi.suspectTotalList[i]), new Long(hi.suspectList[i]-hi.getBaseAddress()));
		    	hi.getIndexFromObject(hi.suspectList[i]-hi.getBaseAddress());
		    }
	    }
	    hf2.menu=new JMenu("Go to Bookmark");
	    hf2.menu.setMnemonic('G');
	    hf2.menu.setIcon(new ImageIcon(getClass().getResource("/bookmark.gif")));
	    hf2.removeMenu=new JMenu("Remove Bookmark");
	    hf2.removeMenu.setMnemonic('R');
	    hf2.removeMenu.setIcon(new ImageIcon(getClass().getResource("/remove_bookmark.gif")));
	    // Each bookmark gets one go-to item and one remove item; the remove label is the key with
	    // a leading space, so the two items for a key carry different text. With no bookmarks both
	    // menus are disabled.
	    if(hi.bookMark.size()>0){
	    	String key;
	    	Enumeration en=hi.bookMark.keys();
	    	while(en.hasMoreElements()){
	    		key=(String)en.nextElement();
	    		if(key==null) continue;
		    	JMenuItem jmi=new JMenuItem(key);
		    	JMenuItem removejmi=new JMenuItem(" "+key);
		    	jmi.addActionListener(hf2);
		    	removejmi.addActionListener(hf2);
		    	hf2.menu.add(jmi);
		    	hf2.removeMenu.add(removejmi);
	    	}
	    }else{
	    	hf2.removeMenu.setEnabled(false);
	    	hf2.menu.setEnabled(false);
	    }

		// Menu order on the bar is leak suspects, the optional category menu, then go-to and
		// remove bookmarks.
		hf2.menuBar.add(hf2.leakMenu);
		if(leakCategoryMenu!=null) hf2.menuBar.add(leakCategoryMenu);
		hf2.setClosable(false);
		hf2.setIconifiable(false);
		hf2.setMaximizable(false);
	    hf2.setJMenuBar(hf2.menuBar);
	    hf2.menuBar.add(hf2.menu);
	    hf2.menuBar.add(hf2.removeMenu);
	    
	    HeapTree ht=new HeapTree(hi, this);
	    ht.hf=hf2;
	    ht.addTreeSelectionListener(hf2);

		dp = new DropProgressDialog(this);
		Dimension dlgSize=dp.getPreferredSize();
	        Dimension frmSize=getSize();
			Point loc=getLocation();
			dp.setLocation((frmSize.width-dlgSize.width)/2+loc.x,
							(frmSize.height-dlgSize.height)/2+loc.y);
	    
		hf2.JScrollPaneSetViewportView(ht);
		hf2.ht=ht;
		// clear no-text titlebar
		if(!scan) ((javax.swing.plaf.basic.BasicInternalFrameUI)hf2.getUI()).setNorthPane(null);
		hf2.setBorder(null);
		// index stays -1 unless scanning, and -1 makes addInfoView show the root summary. When
		// scanning, the first suspect's offset is looked up in the sorted address array that
		// matches the address width, and the tree is opened at it.
		long index=-1;
		if(scan && hi.suspectList!=null && hi.suspectList.length!=0){
		      long address=hi.suspectList[0]-hi.getBaseAddress();
			      if(hi.isAddress64()){
					  index=java.util.Arrays.binarySearch(hi.getAddressLong(), address);
			      }else{
				      index=java.util.Arrays.binarySearch(hi.getAddress(), (int)address);
			      }
	              hf2.findAddressInTree(index, hf2.ht);
		}
	    HeapFrame hf3=addInfoView(hi, hf2, (int)index);
		// hf records both embedded frames so that getHeapFrame can hand actions to whichever of
		// them is selected.
		hf.main1=hf2;
		hf.main2=hf3;
	    // Tree on the left, details on the right; a resize weight of 1.0 gives all extra width to
	    // the tree side.
	    JSplitPane jsp = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, hf2, hf3);
		jsp.setOneTouchExpandable(true);
		jsp.setDividerLocation( 600);
		jsp.setResizeWeight(1.0);
		// With a summary table, any root warning is appended as a row and the table sits above the
		// split pane. The divider goes three rows below the table's rows, e.g. 5 rows of 16 pixels
		// put it at (5+3)*16 = 128.
		if(jt!=null){
			if(hi.rootWarning!=null){
				DefaultTableModel dtm=(DefaultTableModel)jt.getModel();
				
				HeapInfo.addRow2TableModel("WARNING", hi.rootWarning, dtm);
			}
			JScrollPane jsp_tmp = new JScrollPane(jt);
		    JSplitPane jsp2 = new JSplitPane(JSplitPane.VERTICAL_SPLIT, jsp_tmp, jsp);
		    jsp2.setOneTouchExpandable(true);
			jsp2.setDividerLocation( (jt.getRowCount()+3)*jt.getRowHeight() );
			hf.getContentPane().add(jsp2, BorderLayout.CENTER);
		}else{
			hf.getContentPane().add(jsp, BorderLayout.CENTER);
		}
	return ht;
}
/**
 * Builds a frame holding a two-column property table for one object, or a root count when
 * address_index is -1. The new frame becomes hf2.detailView and keeps its table in jtable, which
 * updateTableModel later refills for other selections.
 */
public HeapFrame addInfoView(HeapInfo hi, HeapFrame hf2, int address_index) {
     	    DefaultTableModel dtm=new DefaultTableModel();
    	    dtm.addColumn("Property");
    	    dtm.addColumn("Value");
    	    String[] anElement = new String[2];
		    HeapFrame hf0=null;
		    if(address_index!=-1){
			    // 32-bit addresses are cast to int before formatting; Integer.toHexString prints
			    // the unsigned form, so 0x80000000 shows as 80000000 rather than as a negative
			    // number.
			    if(hi.isAddress64())
		    	hf0=new HeapFrame(hi.getName(address_index)+" at 0x"+Long.toHexString(hi.getAddress(address_index)), hi);
		    	else
		    	hf0=new HeapFrame(hi.getName(address_index)+" at 0x"+Integer.toHexString((int)hi.getAddress(address_index)), hi);
		    }else
		    	hf0=new HeapFrame("Heap dump roots", hi);
		    MouseListener[] mla = ((javax.swing.plaf.basic.BasicInternalFrameUI)(hf0.getUI())).getNorthPane().getMouseListeners();
			for(int m=0; m<mla.length; m++) {
				((javax.swing.plaf.basic.BasicInternalFrameUI)(hf0.getUI())).getNorthPane().removeMouseListener(mla[m]);
			}
			hf0.setBorder(null);
			hf0.setClosable(false);
			hf0.setIconifiable(false);
			hf0.setMaximizable(false);
		    
		    if(address_index==-1){
			      anElement[0]="Number of roots";
		    	  anElement[1]= numberFormatter.format(hi.getRootChildrenLength());
	          	  dtm.addRow(anElement);
		    }else{
			    if(hi==null) return null;
		
			    // Rows are added in a fixed order: suspect note, address, name, child count,
			    // parent count, owner if any, sizes, then the rows HeapInfo adds for stack trace
			    // and fields. The same array is reused for every row, which works because addRow
			    // copies the values into a new row.
			    if(hi.isSuspect(address_index)){
			      anElement[0]="Leak suspect";
		    	  // Percentage in float, e.g. a total of 250,000,000 in a 1,000,000,000-byte heap
		    	  // shows 25.0 %.
		    	  anElement[1]="Responsible for "+  NumberFormat.getNumberInstance().format(hi.getTotal(address_index))+" bytes ("+(100.0f*(float)hi.getTotal(address_index)/(float)hi.getHeapSize())+" %) of Java heap";
	          	  dtm.addRow(anElement);
			    }
			    anElement[0]="Address";
			    if(hi.isAddress64())
		    	anElement[1]="0x"+Long.toHexString(hi.getAddress(address_index));
		    	else
		    	anElement[1]="0x"+Integer.toHexString((int)hi.getAddress(address_index));
          	  	dtm.addRow(anElement);
			    anElement[0]="Name";
		    	anElement[1]=hi.getName(address_index);
          	  	dtm.addRow(anElement);
			    // A null child list marks a leaf and a null parent list marks a root, each shown
			    // as 0 with that note.
			    if(hi.getChild()[address_index]==null) {
				      anElement[0]="Number of children";
			    	  anElement[1]="0 (This is a leaf node)";
		          	  dtm.addRow(anElement);
			    }else{
				      anElement[0]="Number of children";
			    	  anElement[1]=numberFormatter.format(hi.getChild()[address_index].length);
		          	  dtm.addRow(anElement);
			    }
			    anElement[0]="Number of parents";
			    if(hi.getParentsList()[address_index]==null){
			    	anElement[1]="0 (This is a root node)";
			    }else{
			    	anElement[1]=numberFormatter.format(hi.getParentsList()[address_index].length);
			    }
		        dtm.addRow(anElement);
			    // A negative parent index means the object has no owner, and the two owner rows
			    // are left out.
			    if(hi.getParent()[address_index]>=0){
				    anElement[0]="Owner address";
				    if(hi.isAddress64()){
					        anElement[1]="0x"+Long.toHexString(hi.getAddress(hi.getParent()[address_index]));
				    }else{
					        anElement[1]="0x"+Integer.toHexString((int)hi.getAddress(hi.getParent()[address_index]));
				    }
		          	dtm.addRow(anElement);
				    anElement[0]="Owner object";
		    	  	anElement[1]=hi.getName(hi.getParent()[address_index]);
		          	dtm.addRow(anElement);
		    	}
		    	String sizeString="Size : "+numberFormatter.format(hi.getSize(address_index))+"\n";
		        sizeString+="Total size : "+numberFormatter.format(hi.getTotal(address_index))+"\n";
			    anElement[0]="Size";
		    	anElement[1]=numberFormatter.format(hi.getSize(address_index));
	          	dtm.addRow(anElement);
			    anElement[0]="Total size";
		    	anElement[1]=numberFormatter.format(hi.getTotal(address_index));
	          	dtm.addRow(anElement);
				hi.addStackTraceString2Model(address_index, dtm);
				hi.addFieldList2Model(address_index, dtm);
		    }
		    hf0.setFrameIcon(new ImageIcon(getClass().getResource("/detail.gif")));
		    JTable jtable=new JTable();
		    jtable.setCellSelectionEnabled(true);
		    jtable.setDragEnabled(true);
			hf0.hi=hi;
			hf2.detailView=hf0;
			hf0.jtable=jtable;
			jtable.setModel(dtm);
	        hf0.setSize(200,400);
	        hf0.JScrollPaneSetViewportView(jtable);
	return hf0;
}
public void updateTableModel(HeapInfo hi, HeapFrame infoViewFrame, int address_index) {
		// Refreshes the detail view in place for a new selection: a null frame does nothing, -2
		// clears the table under a prompt title, -1 shows the root count, and any other index
		// shows the same rows as addInfoView.
		if(infoViewFrame==null) return;
		// -2: no node has been selected yet
		if(address_index==-2){
		      infoViewFrame.setTitle("Expend the node to list more children");
		      infoViewFrame.jtable.setModel(new DefaultTableModel() );
		      return;
		}

    	    DefaultTableModel dtm=new DefaultTableModel();
    	    dtm.addColumn("Property");
    	    dtm.addColumn("Value");
    	    String[] anElement = new String[2];
		    if(address_index!=-1){
			    if(hi.isAddress64())
		    	infoViewFrame.setTitle(hi.getName(address_index)+" at 0x"+Long.toHexString(hi.getAddress(address_index)));
		    	else
		    	infoViewFrame.setTitle(hi.getName(address_index)+" at 0x"+Integer.toHexString((int)hi.getAddress(address_index)));
		    }else
		    	infoViewFrame.setTitle("Heap dump roots");
		    
		    if(address_index==-1){
			      anElement[0]="Number of roots";
		    	  anElement[1]= numberFormatter.format(hi.getRootChildrenLength());
	          	  dtm.addRow(anElement);
		    }else{
			    if(hi==null) return;
		
			    if(hi.isSuspect(address_index)){
			      anElement[0]="Leak suspect";
		    	  anElement[1]="Responsible for "+  NumberFormat.getNumberInstance().format(hi.getTotal(address_index))+" bytes ("+(100.0f*(float)hi.getTotal(address_index)/(float)hi.getHeapSize())+" %) of Java heap";
	          	  dtm.addRow(anElement);
			    }
			    anElement[0]="Address";
			    if(hi.isAddress64())
		    	anElement[1]="0x"+Long.toHexString(hi.getAddress(address_index));
		    	else
		    	anElement[1]="0x"+Integer.toHexString((int)hi.getAddress(address_index));
          	  	dtm.addRow(anElement);
			    anElement[0]="Name";
		    	anElement[1]=hi.getName(address_index);
          	  	dtm.addRow(anElement);
			    if(hi.getChild()[address_index]==null) {
				      anElement[0]="Number of children";
			    	  anElement[1]="0 (This is a leaf node)";
		          	  dtm.addRow(anElement);
			    }else{
				      anElement[0]="Number of children";
			    	  anElement[1]=numberFormatter.format(hi.getChild()[address_index].length);
		          	  dtm.addRow(anElement);
			    }
			    anElement[0]="Number of parents";
			    if(hi.getParentsList()[address_index]==null){
			    	anElement[1]="0 (This is a root node)";
			    }else{
			    	anElement[1]=numberFormatter.format(hi.getParentsList()[address_index].length);
			    }
		        dtm.addRow(anElement);
			    if(hi.getParent()[address_index]>=0){
				    anElement[0]="Owner address";
				    if(hi.isAddress64()){
					        anElement[1]="0x"+Long.toHexString(hi.getAddress(hi.getParent()[address_index]));
				    }else{
					        anElement[1]="0x"+Integer.toHexString((int)hi.getAddress(hi.getParent()[address_index]));
				    }
		          	dtm.addRow(anElement);
				    anElement[0]="Owner object";
		    	  	anElement[1]=hi.getName(hi.getParent()[address_index]);
		          	dtm.addRow(anElement);
		    	}
		    	String sizeString="Size : "+numberFormatter.format(hi.getSize(address_index))+"\n";
		        sizeString+="Total size : "+numberFormatter.format(hi.getTotal(address_index))+"\n";
			    anElement[0]="Size";
		    	anElement[1]=numberFormatter.format(hi.getSize(address_index));
	          	dtm.addRow(anElement);
			    anElement[0]="Total size";
		    	anElement[1]=numberFormatter.format(hi.getTotal(address_index));
	          	dtm.addRow(anElement);
				hi.addStackTraceString2Model(address_index, dtm);
				hi.addFieldList2Model(address_index, dtm);
		    }
			infoViewFrame.jtable.setModel(dtm);
	return;
}
/**
 * Orders map entries by their Long values, largest first: comparing 300 with 100 returns
 * 100.compareTo(300), a negative number, so 300 sorts ahead. Keys are ignored, so entries with
 * equal values keep the order they came in, which for a Hashtable's entry set is not defined.
 */
private static class LongValueComparator implements java.util.Comparator {

	public int compare(Object key1, Object key2) {
	    Map.Entry singleEntry1 = (Map.Entry) key1;
	    Map.Entry singleEntry2 = (Map.Entry) key2;
	    Long val1 = (Long) singleEntry1.getValue();
	    Long val2 = (Long) singleEntry2.getValue();
	    return (val2.compareTo(val1));
	}
}
}

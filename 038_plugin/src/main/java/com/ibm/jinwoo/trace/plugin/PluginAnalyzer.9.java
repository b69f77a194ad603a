package com.ibm.jinwoo.trace.plugin;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.Properties;
import java.util.zip.GZIPOutputStream;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.SpinnerDateModel;
import javax.swing.SpinnerListModel;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.tree.DefaultMutableTreeNode;

public class PluginAnalyzer extends javax.swing.JFrame 
{
	/* Instance variables used : */
	Date first_dt = null;
	Date last_dt = null;
	static String months[] = new DateFormatSymbols().getMonths();
	SpinnerListModel monthModel1 = new SpinnerListModel(months);
	SpinnerListModel monthModel2 = new SpinnerListModel(months);
	SpinnerModel yearModel1 = null, yearModel2 = null;
	SpinnerDateModel dateModel1 = null, dateModel2 = null;
	JSpinner yearSpinner1 = null;
	JSpinner yearSpinner2 = null;
	JSpinner dateSpinner1 = null;
	JSpinner dateSpinner2 = null;
	public TraceInfo ti = new TraceInfo();
	public JTable traceTable = null;
	private FileTask task;
	private javax.swing.Timer timer;
	public Configuration cfg;
	
	JDialogProgress jp;
	
  public void jTreeTopology_TreeSelectionEvents() {
  	DefaultMutableTreeNode selectedNode= (DefaultMutableTreeNode) getJTreeTopology().getLastSelectedPathComponent();

  	// There is no node when the selection has been cleared.
  	if (selectedNode == null) return;
		
  	/* Display node details */
		displayDetail(selectedNode.getUserObject().toString());
  	
  }
  
  public void longRequestMenuItem_ActionPerformed(ActionEvent actionEvent) {
  	int selectedRows[] = traceTable.getSelectedRows();
	  if (selectedRows.length == 0) {
	    JOptionPane.showMessageDialog(this,"Please select a trace file","Information",JOptionPane.INFORMATION_MESSAGE);
  	  return;
  	}
  	for(int i=0;i<selectedRows.length;i++) {
    	// The table row index is used directly as the index into ti.traces, so table row order
    	// must match the order of the traces list. One frame is opened per selected row.
    	RequestFrame mf = new RequestFrame("Request Analysis : "+traceTable.getValueAt(selectedRows[i],0),(Trace) ti.traces.get((selectedRows[i])),this);
    	getJDesktopPane1().add(mf);
    	getJDesktopPane1().getDesktopManager().activateFrame(mf);
    	mf.show();
    }
  }
  public static void main(String[] args)
  {
    JFrame.setDefaultLookAndFeelDecorated(true);
    JDialog.setDefaultLookAndFeelDecorated(true);

    try
    {
      /* Set System L&F */
      UIManager.setLookAndFeel(
      UIManager.getSystemLookAndFeelClassName());

      PluginAnalyzer aPluginAnalyzer = new PluginAnalyzer();
      Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
      Dimension frameSize = aPluginAnalyzer.getSize();
      // The frame size is clamped to the screen so the centered origin is never negative.
      if (frameSize.height > screenSize.height)
      frameSize.height = screenSize.height;
      if (frameSize.width > screenSize.width)
      frameSize.width = screenSize.width;
      aPluginAnalyzer.setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);
      // Closing the frame ends the JVM.
      aPluginAnalyzer.addWindowListener(new WindowAdapter() {public void windowClosed(WindowEvent e) {System.exit(0);}});
      aPluginAnalyzer.setVisible(true);
    }
    catch (Throwable throwable)
    {
      System.err.println("Exception occurred in main() of PluginAnalyzer");
      throwable.printStackTrace(System.out);
    }
  }
  
  public void methodMenuItem_ActionPerformed(ActionEvent actionEvent) {
  	int selectedRows[] = traceTable.getSelectedRows();
  	Trace mt = null;
  	if (selectedRows.length == 0) {
  		JOptionPane.showMessageDialog(this,"Please select a trace file","Information",JOptionPane.INFORMATION_MESSAGE);
      return;
  	}
  	else for(int i=0;i<selectedRows.length;i++) {
  		mt = (Trace) ti.traces.get((selectedRows[i]));
  		// type 1 is an HTTP plugin trace
  		if (mt.type == 1) {
		     JOptionPane.showMessageDialog(this,"Method Analysis is not available for HTTP Plugin Trace","Information",JOptionPane.INFORMATION_MESSAGE);
		     // Continuing here still opens frames for the other selected rows.
		     continue;
	    }
  		MethodFrame mf = new MethodFrame("Method Analysis : "+traceTable.getValueAt(selectedRows[i],0),mt,this);
    	getJDesktopPane1().add(mf);
    	getJDesktopPane1().getDesktopManager().activateFrame(mf);
    	mf.show();
  	}
  }
  
  public void openMenuItem_ActionPerformed(ActionEvent actionEvent) {
  	JFileChooser jj = null;
  	// Until a directory has been chosen, the chooser starts in user.dir.
  	if (cfg.workingDir == null) {
		  String curDir = System.getProperty("user.dir");
		  jj = new JFileChooser(curDir);
  	}
  	else jj = new JFileChooser(cfg.workingDir);
  	jj.setMultiSelectionEnabled(true);
    JDialog jd = new JDialog(this);
  	if (jj.showDialog(jd,"Open WebSphere Trace")!= JFileChooser.APPROVE_OPTION) return;
  	File f[] = jj.getSelectedFiles();
  	if (f.length == 0) return;
  	// The chosen directory is remembered so the next chooser opens there. It is saved with cfg on
  	// exit when cfg.save is set.
  	cfg.workingDir = jj.getCurrentDirectory();
  	Dimension dd = jp.getPreferredSize();
  	Dimension df = this.getSize();
  	Point p = this.getLocation();
  	// Centers the dialog over this frame. For example, a frame 800 wide at x=100 and a dialog 200
  	// wide gives x = 300 + 100 = 400.
  	jp.setLocation((((df.width) - (dd.width)) / 2)+p.x,(((df.height) - (dd.height)) / 2)+p.y);
  	jp.show();
  	// The last argument is 0 for files opened as WebSphere trace. openPluginMenuItem passes 1.
  	task = new FileTask(this,f, jp, cfg, 0);
  	task.go();
		timer.start();
  }
  
  public void openPluginMenuItem_ActionPerformed(java.awt.event.ActionEvent actionEvent) 
  {
  	JFileChooser jj = null;
  	if (cfg.workingDir == null) {
		  String curDir = System.getProperty("user.dir");
		  jj = new JFileChooser(curDir);
  	}
  	else jj = new JFileChooser(cfg.workingDir);
  	jj.setMultiSelectionEnabled(true);
    JDialog jd = new JDialog(this);
  	if (jj.showDialog(jd,"Open HTTP Plugin Trace and Configuration File")!= JFileChooser.APPROVE_OPTION) return;
  	File f[] = jj.getSelectedFiles();
  	if (f.length == 0) return;
  	cfg.workingDir = jj.getCurrentDirectory();
  	Dimension dd = jp.getPreferredSize();
  	Dimension df = this.getSize();
  	Point p = this.getLocation();
  	jp.setLocation((((df.width) - (dd.width)) / 2)+p.x,(((df.height) - (dd.height)) / 2)+p.y);
  	jp.show();
  	task = new FileTask(this,f, jp, cfg, 1);
  	task.go();
		timer.start();
	}
  
  public void pluginAnalyzer_WindowClosing(java.awt.event.WindowEvent windowEvent) 
  {
    int j = JOptionPane.showConfirmDialog(this, "Do you want to exit ?", "Exit",JOptionPane.YES_NO_OPTION);
		// Any answer other than No exits, including closing the dialog.
		if (j == JOptionPane.NO_OPTION) return;
		if (cfg.save) saveConfiguration();
		System.exit(0);
	}

  public void PluginAnalyzer_WindowClosing(java.awt.event.WindowEvent windowEvent) 
  {
  	int j = JOptionPane.showConfirmDialog(this, "Do you want to exit ?", "Exit",JOptionPane.YES_NO_OPTION);
		if (j == JOptionPane.NO_OPTION) return;
		if (cfg.save) saveConfiguration();
		System.exit(0);
	}

  public void resetFilters() {
  	try {
	  	int selectedRows[] = traceTable.getSelectedRows();
	  	Trace mt = null;
	  	if (selectedRows.length == 0) {
	  		if (traceTable.getRowCount() <= 0) {
	  			JOptionPane.showMessageDialog(this,"Please select a trace file","Information",JOptionPane.INFORMATION_MESSAGE);
	  			return;
	  		}
	  		// With nothing selected but rows present, row 0 supplies the range.
	  		selectedRows = new int[1];
	  		selectedRows[0] = 0;
	  	}
	  	first_dt = new Date();
		  last_dt = new Date();
			// Each pass overwrites first_dt and last_dt, so with several rows selected the
			// spinners end up showing the range of the last selected row.
			for(int i=0;i<selectedRows.length;i++) {
				mt = (Trace) ti.traces.get((selectedRows[i]));
	    	try {
	    		// The timestamp is tried with dateFormatterPlugin first, then
	    		// dateFormatterPlugin2. A ParseException from the second goes to the outer catch
	    		// and on to handleException.
	    		first_dt = FileTask.dateFormatterPlugin.parse(mt.first);
	    	}
	    	catch(ParseException e) {
	    		first_dt = FileTask.dateFormatterPlugin2.parse(mt.first);
	    	}
	    	try {
	    		last_dt = FileTask.dateFormatterPlugin.parse(mt.last);
	    	}
	    	catch(ParseException e) {
	    		last_dt = FileTask.dateFormatterPlugin2.parse(mt.last);
	    	}
	    }
			Calendar c = Calendar.getInstance();
			c.setTime(first_dt);
			// The year spinner allows five years either side, in steps of 1. For example, 2010
			// gives 2005 to 2015.
			yearModel1 = new SpinnerNumberModel(c.get(Calendar.YEAR), c.get(Calendar.YEAR) - 5, c.get(Calendar.YEAR) + 5, 1);  // year spinner
			// Calendar.MONTH is zero-based, which matches the index into the months array from
			// DateFormatSymbols.
			monthModel1.setValue(months[c.get(Calendar.MONTH)]);  // month spinner
			// Both date spinners share the bounds first_dt to last_dt and step by one second.
			// Spinner 1 starts at the first date and spinner 2 at the last.
			dateModel1 = new SpinnerDateModel(first_dt,first_dt,last_dt,Calendar.SECOND);
			dateSpinner1.setModel(dateModel1);
			// From here c holds last_dt, so the second month and year come from the last date.
			c.setTime(last_dt);
			dateModel2 = new SpinnerDateModel(last_dt,first_dt,last_dt,Calendar.SECOND);
			dateSpinner2.setModel(dateModel2);
			dateSpinner1.setEditor(new JSpinner.DateEditor(dateSpinner1, "HH:mm:ss MMM/dd/yyyy"));
			dateSpinner2.setEditor(new JSpinner.DateEditor(dateSpinner2, "HH:mm:ss MMM/dd/yyyy"));
			monthModel2.setValue(months[c.get(Calendar.MONTH)]);
			yearModel2 = new SpinnerNumberModel(c.get(Calendar.YEAR), c.get(Calendar.YEAR) - 5, c.get(Calendar.YEAR) + 5, 1);  // year spinner
			yearSpinner1.setModel(yearModel1);
			yearSpinner2.setModel(yearModel2);
			// The "#" pattern shows years without grouping, so 2010 rather than 2,010.
			yearSpinner1.setEditor(new JSpinner.NumberEditor(yearSpinner1, "#"));
			yearSpinner2.setEditor(new JSpinner.NumberEditor(yearSpinner2, "#"));
  		getJComboBoxResponseCode().getModel().setSelectedItem("All");
  		getURIComboBox().getModel().setSelectedItem("All");
  	}
	  catch(Throwable e) {
  		handleException(e);
  	}
	}
	
	void saveConfiguration() {
		if (cfg.verbose) System.out.println(new Date()+" Saving configuration file.");
		// The console text is stored in cfg so that it is saved along with the rest.
		cfg.consoleText = getConsoleTextArea().getText();
		try {
			// Writes cfg as a gzip-compressed serialized object to wspa.cfg in the current
			// directory. Closing oos also closes the gzip stream, which writes the gzip trailer.
			BufferedOutputStream buf = new BufferedOutputStream(new FileOutputStream("wspa.cfg"));
			GZIPOutputStream gz = new GZIPOutputStream(buf);
			ObjectOutputStream oos = new ObjectOutputStream(gz);
			oos.writeObject(cfg);
			oos.flush();
			oos.close();
			buf.close();
		}
		catch(Exception e) {
			handleException(e);
			e.printStackTrace();
		}
	}
	
	public void saveProperties(Properties p) {
	  try {
	  	// The path is relative to the current directory, and an existing file is overwritten.
	  	OutputStream os = new FileOutputStream("trace.properties.xml");
	  	p.storeToXML(os,"IBM Plugin Trace and Configuration Analyzer by Sam Carter");
	  	os.close();
		}
		catch(Exception e) {
			handleException(e);
		}
	}
	/*
	 * Display about window 
	 * 
	 */
	public void showAboutBox() 
	{
		PluginAnalyzerAboutBox ab = new PluginAnalyzerAboutBox();
  	Dimension dd = ab.getPreferredSize();
  	Dimension df = this.getSize();
  	Point p = this.getLocation();
  	ab.setLocation((((df.width) - (dd.width)) / 2)+p.x,(((df.height) - (dd.height)) / 2)+p.y);
  	// Because the box is modal, show blocks until it is closed.
  	ab.setModal(true);
  	ab.show();
	}

	public void viewStatusBar() {
		getStatusBarPane().setVisible(!getStatusBarPane().isVisible());
	}
}

package com.ibm.jinwoo.classloader;

import com.ibm.jinwoo.classloader.core.VariableTable;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyVetoException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingWorker;

public class Analyzer {
	FileListTableModel fileListTableModel=new FileListTableModel();
	private javax.swing.JFrame jFrame = null;
	private javax.swing.JMenuBar jJMenuBar = null;
	private JMenu fileMenu = null;
	/**
	 * The screen size is read once, when the Analyzer is created.
	 */
	Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
	final JFileChooser fc = new JFileChooser();
	private javax.swing.JPanel contentPane = null;
	private JToolBar toolBar;
	private JTable fileTable;
	private JButton btnClassLoaderButton;
	private JButton btnLibraryButton;
	
	/**
	 * Sends both System.out and System.err to the console text area. Autoflush pushes each println
	 * through at once, and the caret is moved to the end so the view follows new text.
	 */
	public void redirectSystemOut() {
		OutputStream out = new OutputStream()
		{
			public void write(int b) throws IOException
			{
				// A single byte is cast straight to a char, so a multi-byte character written one
				// byte at a time shows as separate characters.
				getConsoleTextArea().append(String.valueOf((char)b));
				getConsoleTextArea().setCaretPosition(getConsoleTextArea().getText().length());
			}
			
			public void write(byte[] b, int off, int len) {
				// The byte range is decoded with the platform default charset.
				String s=new String(b,off,len);
				getConsoleTextArea().append(s);
				getConsoleTextArea().setCaretPosition(getConsoleTextArea().getText().length());
			}
		};
		PrintStream stream = new PrintStream(out, true);
		System.setOut(stream);
		System.setErr(stream);
	}
	
	/**
	 * The toolbar is built once on first call and reused after that. The order of the add calls is
	 * the button order.
	 */
	JToolBar getJToolBar() {
		if (toolBar == null) {
			toolBar = new JToolBar();
			JButton btnOpenButton = new JButton("");
			btnOpenButton.setToolTipText("Open verbose:class/javacore");
			btnOpenButton.setIcon(new ImageIcon(getClass().getResource("/open.gif")));
			btnOpenButton.addActionListener(new java.awt.event.ActionListener() { 
				public void actionPerformed(java.awt.event.ActionEvent e) {    
					openAnyFile();
				}
			});
			toolBar.add(btnOpenButton);

			toolBar.add(getCloseFile());
			toolBar.add(getCloseAllButton());
			toolBar.add(getExitButton());
			
			toolBar.add(getBtnLeakButton());
			toolBar.add(getBtnTreeButton());
			btnClassLoaderButton = new JButton("");
			btnClassLoaderButton.setToolTipText("ClassLoader View");
			btnClassLoaderButton.setIcon(new ImageIcon(getClass().getResource("/list_type.gif")));
			btnClassLoaderButton.addActionListener(new java.awt.event.ActionListener() { 
				public void actionPerformed(java.awt.event.ActionEvent e) { 
					showClassLoaderView();
				}
			});
			toolBar.add(btnClassLoaderButton);
			btnLibraryButton = new JButton("");
			btnLibraryButton.setToolTipText("Library View");
			btnLibraryButton.setIcon(new ImageIcon(getClass().getResource("/list.gif")));
			btnLibraryButton.addActionListener(new java.awt.event.ActionListener() { 
				public void actionPerformed(java.awt.event.ActionEvent e) { 
					showLibraryView();
				}
			});
			toolBar.add(btnLibraryButton);
			toolBar.add(getUserButton());
			toolBar.add(getBrowserButton());
			toolBar.add(getConsoleButton());
			toolBar.add(getClearConsoleButton());
			
			toolBar.add(getHelpButton());
			toolBar.add(getAboutButton());
			toolBar.add(getCheckButton());
		}
		return toolBar;
	}
	
	javax.swing.JPanel getContentPane() {
		if (contentPane == null) {
			contentPane = new javax.swing.JPanel();
			contentPane.setLayout(new BorderLayout());
			contentPane.add(getJToolBar(), BorderLayout.PAGE_START);
			contentPane.add(getMainDesktopPane(), BorderLayout.CENTER);
		}
		return contentPane;
	}
	
	public javax.swing.JFrame getJFrame() {
		if (jFrame == null) {
			jFrame = new javax.swing.JFrame();
			jFrame.addWindowListener(new java.awt.event.WindowAdapter() { 
				public void windowClosing(java.awt.event.WindowEvent e) {    
					exit();
				}
			});
			jFrame.setIconImage(Toolkit.getDefaultToolkit().getImage(getClass().getResource("/ica.gif")));
			// Closing the window does nothing by itself. windowClosing routes to exit(), which
			// asks for confirmation first.
			jFrame.setDefaultCloseOperation(javax.swing.JFrame.DO_NOTHING_ON_CLOSE);
			jFrame.setJMenuBar(getJJMenuBar());
			jFrame.setSize(1154, 911);
			jFrame.setContentPane(getContentPane());
			jFrame.setTitle("IBM ClassLoader Analyzer");
			// Centres the fixed 1154x911 frame. On a 1920x1080 screen, x = (1920-1154)/2 = 383 and
			// y = (1080-911)/2 = 84. A smaller screen gives negative coordinates.
			int x = (screenSize.width - jFrame.getWidth()) / 2;
			int y = (screenSize.height - jFrame.getHeight()) / 2;
			jFrame.setLocation(x, y);
		}
		return jFrame;
	}
	
	protected void exit() {
		// Only YES ends the process. NO or dismissing the dialog leaves the application running.
		if(JOptionPane.showConfirmDialog(getJFrame(), 
				"Are you sure you want to exit from IBM ClassLoader Analyzer", 
				"Exit", JOptionPane.YES_NO_OPTION)==JOptionPane.YES_OPTION){
			System.exit(0);
		}
	}
	
	private JMenuBar getJJMenuBar() {
		if (jJMenuBar == null) {
			jJMenuBar = new javax.swing.JMenuBar();
			jJMenuBar.add(getFileMenu());
			jJMenuBar.add(getAnalysisMenu());
			jJMenuBar.add(getEditMenu());
			jJMenuBar.add(getHelpMenu());
		}
		return jJMenuBar;
	}

	/**
	 * A WebSphere Collector file may contain multiple native standard error log files.
	 * Show a dialog and ask choose an appropriate log file.
	 * Also, we extract VariableMaps from variables.xml files inside
	 * 
	 * @param zf WebSphere Collector file
	 * @return the selected native standard error log file
	 */
	ZipEntry getZipEntryFromCollector(ZipFile zf, String zipFileName) {
		// Find all native_stderr.log files
		ArrayList<ZipEntry> nativeStderrZipEntryList=new ArrayList<ZipEntry>();
		ArrayList<ZipEntry > serverXMLZipEntryList=new ArrayList<ZipEntry>();
		ArrayList<ZipEntry > variablesXMLZipEntryList=new ArrayList<ZipEntry>();
		ArrayList<String> nameList=new ArrayList<String>();
		String[] nameArray=null;
		String selectedFileName=null;
		Enumeration entries=zf.entries();
		while(entries.hasMoreElements()){
			ZipEntry ze=(ZipEntry) entries.nextElement();
			String name=ze.getName();
			if (name!=null){
				// The server.xml test comes first, so an entry ending in server.xml is never
				// collected as a variables file.
				if(name.endsWith("server.xml")&&name.contains("/config/cells/")&&name.contains("/nodes/")&&name.contains("/servers/")){
					serverXMLZipEntryList.add(ze);
				}else if(name.endsWith("variables.xml")&&name.contains("/config/cells/")){
					variablesXMLZipEntryList.add(ze);
					System.out.println(name);
				}
			}
			// native_stderr.log is matched case-insensitively, while server.xml and variables.xml
			// are matched case-sensitively.
			if(name.toLowerCase().endsWith("native_stderr.log")){
				nativeStderrZipEntryList.add(ze);
				nameList.add(name);
			}
		}
	
		// The archive is accepted only if it has a server.xml under cells/nodes/servers. Without
		// one, null is returned even when native_stderr.log entries exist.
		if(serverXMLZipEntryList.size()>0){
			// Build a hashtable with available variable files
			Hashtable<String, VariableTable> variables=new Hashtable<String, VariableTable>();
			if(variablesXMLZipEntryList.size()>0){
				buildVariablesTable(variables,zf,variablesXMLZipEntryList);
			}
			if(nativeStderrZipEntryList.size()>0){
				nameArray=nameList.toArray(new String[nameList.size()]);
				selectedFileName=(String)JOptionPane.showInputDialog(getJFrame(),
						"Select a native standard error log",
						"native_stderr.log files in " +zipFileName,
						JOptionPane.PLAIN_MESSAGE ,
						null,
						nameArray,
						nameArray[0]);
			}
			// This is reached with null both when the dialog is cancelled and when the archive has
			// no native_stderr.log, because the dialog is then never shown.
			if (selectedFileName==null){
				return null;
			}else{
				// nameList and nativeStderrZipEntryList are appended together in the scan loop, so
				// index i in the name array matches entry i. If two entries share a name, the
				// first one wins.
				for(int i=0;i<nameArray.length;i++){
					if(nameArray[i].equals(selectedFileName)){
						return nativeStderrZipEntryList.get(i);
					}
				}
				return null;
			}
		}else{
			JOptionPane.showMessageDialog(getJFrame(),
					"Cannot locate any WebSphere Application Server configuration file in " +zipFileName+"\nPlease extract the file to process individual files");
			return null;
		}
		
	}

	/**
	 * Each variables.xml is keyed by its scope in the path. With
	 * "x/config/cells/c1/variables.xml", the parent is "c1" and gparent is "cells", giving key
	 * "/c1". A file under cells/c1/nodes/n1 gives "/c1/n1", and one under
	 * cells/c1/nodes/n1/servers/s1 gives "/c1/n1/s1".
	 */
	public void buildVariablesTable(Hashtable<String, VariableTable> variables,
			ZipFile zf, ArrayList<ZipEntry> zeVariable) {
		for(ZipEntry ze:zeVariable){
			String name=ze.getName();
			String[] paths=name.split("/");
			System.out.println("Building path table for variables.xml:"+name);
			
			String parent;
			if(paths.length>1){
				parent=paths[paths.length-2];
			}else{
				parent=null;
			}
			
			String gparent;
			if(paths.length>2){
				gparent=paths[paths.length-3];
			}else{
				gparent=null;
			}
			
			// gparent is the third-to-last path segment and decides which scope the file belongs
			// to. A path matching none of the four scopes is skipped.
			if(gparent.equals("cells")){
				VariableTable vtable=createVariableTable(ze, zf, parent);
				variables.put("/"+parent, vtable);
				System.out.println("cell path:"+"/"+parent);
			}else if(gparent.equals("nodes")){
				if(paths.length>4){
					if(paths[paths.length-5].equals("cells")){
						String cellName=paths[paths.length-4];
						System.out.println("node path:"+"/"+cellName+"/"+parent);
						variables.put("/"+cellName+"/"+parent,createVariableTable(ze, zf, parent));
					}
				}
			}else if(gparent.equals("servers")){
				if(paths.length>6){
					// For a server file, the segments counted back from the end must be servers,
					// nodes and cells in that order. Otherwise the file is ignored.
					if(paths[paths.length-5].equals("nodes")){
						String nodeName=paths[paths.length-4];
						if(paths[paths.length-7].equals("cells")){
							String cellName=paths[paths.length-6];
							String path="/"+cellName+"/"+nodeName+"/"+parent;
							
							System.out.println("appserver path:"+path);
							variables.put(path,createVariableTable(ze, zf, parent));
						}
					}
				}
			}else if(gparent.equals("clusters")){
				if(paths.length>4){
					if(paths[paths.length-5].equals("cells")){
						String cellName=paths[paths.length-4];
						//find any cluster.xml, therefore, get the path of cluster.xml
						String clusterxmlFilePath= getClusterXMLFilePath(name,zf);
						System.out.println("cluster cell:"+cellName+" cluster.xml in "+clusterxmlFilePath);
						ZipEntry zeCluster=zf.getEntry(clusterxmlFilePath);
						if(zeCluster!=null){
							String[] nodeAppServerPath=getServerPathsInCluster(zeCluster,zf);
							for(int i=0;i<nodeAppServerPath.length;i++){
								// A cluster-scoped file is stored once per member server. The key
								// is "//" plus the cell name plus each path returned for that
								// server from cluster.xml.
								String newPath="//"+cellName+nodeAppServerPath[i];
								System.out.println("\tfullpath="+newPath);
								VariableTable vt=variables.get(newPath);
								if(vt==null){
									variables.put(newPath,createVariableTable(ze, zf, parent));
								}else{
									// if there is a duplicated key, we add the values to existing vtable
									VariableTable t=createVariableTable(ze, zf, parent);
									if(t!=null){
										// Values from this file overwrite any variables of the
										// same name already in the table for this server path.
										vt.vHashtable.putAll(t.vHashtable);
									}
								}
							}
						}
					}
				}
			}
		}
				
	}
	
	
	private void openFile(List <File> files){
		int size=files.size();
		for (int i=0; i <size; i++){
			detectFileType(files.get(i));
		}
	}
	void openFile(File file){
		// A null or missing file is reported in a dialog and nothing is opened.
		if (file==null||(!file.exists())){
			String name;
			if(file==null){
				name="the file";
			}else{
				name=file.getAbsolutePath();
			}
			JOptionPane.showMessageDialog(getJFrame(),
					"Cannot find "+name,
					"File not found",
					JOptionPane.ERROR_MESSAGE);
			return;
		}
	
		int type=detectFileType(file);
		ZipEntry ze=null;
		ZipFile zf=null;
		InputStream is=null;
		// Type 3 is a collector archive. One native_stderr.log entry is picked from it, and that
		// entry's stream replaces the file stream.
		if(type==3){
			// Collector file. Open it and find filename
			try {
				zf=new ZipFile(file);
			} catch (ZipException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			ze=getZipEntryFromCollector(zf,file.getName());
			if (ze==null){
				JOptionPane.showMessageDialog(getJFrame(), "Cannot locate the file");
				return;
			}else{
				try {
					is=zf.getInputStream(ze);
				} catch (IOException e) {
					e.printStackTrace();
				}
				if (is==null){
					JOptionPane.showMessageDialog(getJFrame(), "Cannot locate the file");
					return;
				}
			}	
			// Type 3 only marks the collector archive. The parser is chosen from the content of
			// the selected entry's stream instead.
			type=detectFileType(is);				
		}else{
			try {
				is = new FileInputStream(file);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}

		final int fileType=type;
		final InputStream fis=is;
		final ZipFile zipFile=zf;
		final ZipEntry zipEntry=ze;
		// Parsing runs on a SwingWorker thread so the frame stays responsive. Type 0 goes to the
		// javacore parser and 2 to the WAS parser. Every other value goes to the verbose:class
		// parser, including whatever the re-detection of a collector entry returns.
		SwingWorker <Void, Void> worker=new SwingWorker<Void,Void>() {
			protected Void doInBackground() throws Exception {
				switch (fileType){
				case 0:
					processJavacore(file,fis,zipFile,zipEntry);
					break;
				case 2:
					processWAS(file,fis,zipFile,zipEntry);
					break;
				default:
					processVerboseClass(file,fis,zipFile,zipEntry);
				}
				return null;
			}
		};
		worker.execute();
	}
	
	
	private void openAnyFile(){
		fc.setDialogTitle("Open a verbose:class trace or javacore");
		int returnVal=fc.showOpenDialog(getJFrame());
		if(returnVal==JFileChooser.APPROVE_OPTION){
			File file=fc.getSelectedFile();
			openFile(file);
		}
		
	}
	private JMenu getFileMenu() {
		if (fileMenu == null) {
			fileMenu = new JMenu();
			fileMenu.setText("File");
			JMenuItem mntmOpenJavacore = new JMenuItem("Open verbose:class/javacore");
			mntmOpenJavacore.setAccelerator(KeyStroke.getKeyStroke(
			        KeyEvent.VK_O, ActionEvent.CTRL_MASK));
			mntmOpenJavacore.addActionListener(new java.awt.event.ActionListener() { 
				public void actionPerformed(java.awt.event.ActionEvent e) {    
					openAnyFile();
				}
			});
			mntmOpenJavacore.setIcon(new ImageIcon(getClass().getResource("/open.gif")));
			fileMenu.add(mntmOpenJavacore); 
			
			JMenuItem CreateMenuItem = new JMenuItem("Create Key/Trust Store");
			CreateMenuItem.setMnemonic('c');
			CreateMenuItem.setIcon(new ImageIcon(getClass().getResource("/newkeystore.gif")));
			CreateMenuItem.addActionListener(new java.awt.event.ActionListener() { 
				public void actionPerformed(java.awt.event.ActionEvent e) {    
					createKeyStoreDialog();
				}
			});
			CreateMenuItem.setAccelerator(KeyStroke.getKeyStroke(
			        KeyEvent.VK_C, ActionEvent.CTRL_MASK));
			
			JMenuItem mntmCloseAllFiles = new JMenuItem("Close All Files");
			mntmCloseAllFiles.setAccelerator(KeyStroke.getKeyStroke(
			        KeyEvent.VK_A, ActionEvent.CTRL_MASK));
			mntmCloseAllFiles.setIcon(new ImageIcon(getClass().getResource("/remove_all.gif")));
			mntmCloseAllFiles.addActionListener(new java.awt.event.ActionListener() { 
				public void actionPerformed(java.awt.event.ActionEvent e) {
					closeAllFiles();
				}
			});
			
			JMenuItem mntmCloseSelectedFiles = new JMenuItem("Close Files");
			mntmCloseSelectedFiles.setAccelerator(KeyStroke.getKeyStroke(
			        KeyEvent.VK_C, ActionEvent.CTRL_MASK));
			mntmCloseSelectedFiles.setIcon(new ImageIcon(getClass().getResource("/remove.gif")));
			mntmCloseSelectedFiles.addActionListener(new java.awt.event.ActionListener() { 
				public void actionPerformed(java.awt.event.ActionEvent e) {
					closeSelectedFiles();
				}
			});
			fileMenu.add(mntmCloseSelectedFiles);
			fileMenu.add(mntmCloseAllFiles);
			JSeparator separator = new JSeparator();
			fileMenu.add(separator);
			fileMenu.add(getExitMenuItem());
		}
		return fileMenu;
	}
	protected void closeAllFiles() {
		fileListTableModel.removeAll();
		fileListTableModel.fireTableDataChanged();
		fileTable.updateUI();
	}
	protected void closeSelectedFiles() {
		int[] selectedRow=fileTable.getSelectedRows();
		// An empty selection leaves the model untouched.
		if (selectedRow.length==0){
			return;
		}
		AnalysisRecord[] dump=new AnalysisRecord[selectedRow.length];
		for (int i=0;i<selectedRow.length;i++){
			// View rows are converted to model rows because the table may be sorted. All records
			// are collected first, so removing one does not shift the indices of the others.
			int modelRow=fileTable.convertRowIndexToModel(selectedRow[i]);
			dump[i]=fileListTableModel.getRecord(modelRow);
		}
		for (int i=0;i<dump.length;i++){
			fileListTableModel.removeFile(dump[i]);
		}
		fileListTableModel.fireTableDataChanged();
		fileTable.updateUI();
	}

	private void showFileList(){
		// Show Internal Frame
		if(!getFileListInternalFrame().isVisible()){
			getFileListInternalFrame().setVisible(true);
			getMainDesktopPane().add(getFileListInternalFrame(), null);
		}
		if(getFileListInternalFrame().isIcon()){
			try {
				getFileListInternalFrame().setIcon(false);
			} catch (PropertyVetoException e1) {
				e1.printStackTrace();
			}
		}	
	}
	/**
	 * This method starts WAS parsers
	 * 
	 * @param file
	 *            Java dump file to be parsed
	 */
	protected void processWAS(File file) {
		AnalysisRecord record=parseWAS(file);
		calculateNumberOfDescendants(record.top);
		sortByNumberOfClasses(record.top);
		
		record.leakSuspectTableModel=new LeakSuspectTableModel(record);
		record.leakSuspects=record.leakSuspectTableModel.analysis();
		int sel=fileListTableModel.getModelIndex(record);
		getFileListInternalFrame();
		if(sel>=0){
			sel=fileTable.convertRowIndexToView(sel);
			fileTable.getSelectionModel().setSelectionInterval(sel,sel);
		}
		showFileList();
	}

	
	protected void processWAS(File file, InputStream is, ZipFile zf, ZipEntry ze) {
		AnalysisRecord record=parseWAS(file, is, zf, ze);
		calculateNumberOfDescendants(record.top);
		sortByNumberOfClasses(record.top);
		
		record.leakSuspectTableModel=new LeakSuspectTableModel(record);
		record.leakSuspects=record.leakSuspectTableModel.analysis();
		// This path does not call addFile. A row is selected only if the record is already in the
		// model, that is, when the index is 0 or more.
		int sel=fileListTableModel.getModelIndex(record);
		getFileListInternalFrame();
		if(sel>=0){
			sel=fileTable.convertRowIndexToView(sel);
			fileTable.getSelectionModel().setSelectionInterval(sel,sel);
		}
		showFileList();
	}

	/**
	 * This method starts Javacore parsers
	 * 
	 * @param file
	 *            javacore to be parsed
	 */
	protected void processJavacore(File file, InputStream fis,ZipFile zf, ZipEntry ze){
		AnalysisRecord record=parseJavacore(file, fis,zf, ze);
		if(record==null){
			// When the file came from a collector archive, the message names the archive entry
			// rather than the archive.
			JOptionPane.showMessageDialog(getJFrame(), "Cannot find any class information in "+(ze==null?file.getName():ze.getName()));
			return;
			
		}
		
		calculateNumberOfDescendants(record.top);
		sortByNumberOfClasses(record.top);
		
		record.leakSuspectTableModel=new LeakSuspectTableModel(record);
		record.leakSuspects=record.leakSuspectTableModel.analysis();
		// The record is added before its index is looked up, so getModelIndex can find it. The
		// index is then converted to a view row for the sorted table.
		fileListTableModel.addFile(record);
		int sel=fileListTableModel.getModelIndex(record);
		
		getFileListInternalFrame();
		if(sel>=0){
			sel=fileTable.convertRowIndexToView(sel);
			fileTable.getSelectionModel().setSelectionInterval(sel,sel);
		}
		showFileList();
	}
}

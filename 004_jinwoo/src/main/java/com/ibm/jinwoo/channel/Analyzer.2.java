package com.ibm.jinwoo.channel;

import com.ibm.jinwoo.channel.core.TraceSetTableModel;
import com.ibm.jinwoo.channel.core.VariableTable;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.beans.PropertyVetoException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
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
import javax.swing.WindowConstants;
import javax.swing.table.TableModel;

public class Analyzer {

	FileListTableModel fileListTableModel = new FileListTableModel();
	Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

	// Java Swing components are declared here
	private JToolBar toolBar;
	final JFileChooser fc = new JFileChooser();
	private JTable fileTable;

	/**
	 * The toolbar is created on first call and reused after that, so its buttons and listeners are
	 * added only once.
	 */
	JToolBar getJToolBar() {
		if (toolBar == null) {
			toolBar = new JToolBar();
			JButton btnOpenButton = new JButton("");
			btnOpenButton.setToolTipText("Open Channel Framework Trace");
			btnOpenButton.setIcon(new ImageIcon(getClass().getResource(
					"/open.gif")));
			btnOpenButton.addActionListener(new java.awt.event.ActionListener(){
				public void actionPerformed(java.awt.event.ActionEvent e){
					openAnyFile();
				}
			}
			);
			toolBar.add(btnOpenButton);
			
			toolBar.add(getCloseFile());
			toolBar.add(getCloseAllButton());
			
			toolBar.add(getExitButton());
			toolBar.add(getUserButton());
			toolBar.add(getBrowserButton());
			toolBar.add(getConsoleButton());
			toolBar.add(getClearConsoleButton());
			toolBar.add(getHelpButton());
			toolBar.add(getAboutButton());
			toolBar.add(getCheckButton());
		} // ~ if(toolBar == null)
		return toolBar;
	}

	private JPanel contentPane = null;

	/**
	 * Built once. The toolbar sits at the top and the desktop pane fills the rest.
	 */
	JPanel getContentPane() {
		if (contentPane == null) {
			contentPane = new JPanel();
			contentPane.setLayout(new BorderLayout());
			contentPane.add(getJToolBar(), BorderLayout.PAGE_START);
			contentPane.add(getMainDesktopPane(), BorderLayout.CENTER);
		} // ~ if(contentPane == null)
		return contentPane;
	}

	private JFrame jFrame = null;

	public JFrame getJFrame(){
		if (jFrame == null) {
			jFrame = new JFrame();
			jFrame.addWindowListener( new java.awt.event.WindowAdapter() {	
				public void windowClosing(java.awt.event.WindowEvent e) {
					exit();
				} // ~ event handler
			}); // ~ windowListener
        	jFrame.setIconImage(Toolkit.getDefaultToolkit().getImage(getClass().getResource("/ica.gif")));
			// Closing the window does nothing by itself, so the only way out is exit(), which asks
			// for confirmation first.
			jFrame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
			jFrame.setJMenuBar(getJJMenuBar());
			jFrame.setSize(1154, 911);
			jFrame.setContentPane(getContentPane());
			jFrame.setTitle("IBM Channel Framework Analyzer");
			// Centres the frame on the screen. On a 1920x1080 screen the 1154x911 frame is placed
			// at (383, 84). If the screen is smaller than the frame, the offset is negative.
			int x = (screenSize.width - jFrame.getWidth())/2;
			int y = (screenSize.height - jFrame.getHeight())/2;
			jFrame.setLocation(x,y);
		} // ~ if(jFrame == null)
		return jFrame;
	}

	protected void exit() {
		if(JOptionPane.showConfirmDialog(getJFrame(), "Are you sure you want to exit from IBM Channel Framework Analyzer", "Exit", JOptionPane.YES_NO_OPTION)
				== JOptionPane.YES_OPTION){
			System.exit(0);
		}
	}
	private JMenuBar jJMenuBar = null; 
	private JMenuBar getJJMenuBar() {
		if (jJMenuBar == null) {
			jJMenuBar = new JMenuBar();
			jJMenuBar.add(getFileMenu());
			jJMenuBar.add(getEditMenu());
			jJMenuBar.add(getHelpMenu());

		} // ~ if(jJMenuBar == null)
		return jJMenuBar;
	}

	/**
	 * Returns the native_stderr.log entry chosen by the user. Returns null when the archive has no
	 * server.xml under a cells/nodes/servers path, when it has no native_stderr.log, or when the
	 * user cancels the dialog.
	 */
	ZipEntry getZipEntryFromCollector(ZipFile zf, String zipFileName) {
		ArrayList<ZipEntry> nativeStderrZipEntryList = new ArrayList<ZipEntry>();
		ArrayList<ZipEntry> serverXMLZipEntryList = new ArrayList<ZipEntry>();
		ArrayList<ZipEntry> variablesXMLZipEntryList = new ArrayList<ZipEntry>();
		ArrayList<String> nameList = new ArrayList<String>();
		String[] nameArray = null;
		String selectedFileName = null;
		Enumeration entries = zf.entries();
		while(entries.hasMoreElements()) {
			ZipEntry ze = (ZipEntry) entries.nextElement();
			String name = ze.getName();
			if(name != null) {
				// Only a server.xml below /config/cells/, /nodes/ and /servers/ counts as proof
				// that the archive is an application server collector.
				if(name.endsWith("server.xml") && name.contains("/config/cells/") && name.contains("/nodes/") && name.contains("/servers/")) {
					serverXMLZipEntryList.add(ze);
				} else if(name.endsWith("variables.xml") && name.contains("/config/cells/")) {
					variablesXMLZipEntryList.add(ze);
					System.out.println(name);
				}
			}
			// The match ignores case. nameList and nativeStderrZipEntryList are filled together,
			// so index i refers to the same entry in both lists.
			if(name.toLowerCase().endsWith("native_stderr.log")) {
				nativeStderrZipEntryList.add(ze);
				nameList.add(name);
			} 
		}
		if (serverXMLZipEntryList.size() > 0) {
			Hashtable<String, VariableTable> variables = new Hashtable<String, VariableTable>();
			if (variablesXMLZipEntryList.size() > 0) {
				buildVariablesTable(variables, zf, variablesXMLZipEntryList);
			} // ~ if(variablesXMLZipEntryList.size() > 0)
			if(nativeStderrZipEntryList.size() > 0) {
				nameArray = nameList.toArray(new String[nameList.size()]);
				selectedFileName = (String) JOptionPane.showInputDialog(getJFrame(),
						"Select a native standard error log",
						"native_stderr.log files in " + zipFileName,
						JOptionPane.PLAIN_MESSAGE,
						null, 
						nameArray,
						nameArray[0]);
			}
		} else {
			JOptionPane.showMessageDialog(getJFrame(),
					("Cannot locate any WebSphere Application Server configuration file in " + zipFileName + "\nPlease extract the file to process individual files"));
			return null;
		}
		// This is null when no stderr entry exists, because the dialog was then never shown, and
		// also when the dialog was cancelled.
		if (selectedFileName == null) {
			return null;
		}
		// The choice comes back as a name, so it is mapped to its entry through the shared index
		// of nameArray and the entry list.
		for(int i = 0 ; i < nameArray.length ; i++) {
			if (nameArray[i].equals(selectedFileName)) {
				return nativeStderrZipEntryList.get(i);
			}
		} // ~ for(int i = 0 ; i < nameArray.length ; i++)
		return null;
	}

	/**
	 * Keys each variables.xml by scope path. Example: ".../cells/c1/variables.xml" gives "/c1",
	 * ".../cells/c1/nodes/n1/variables.xml" gives "/c1/n1", and
	 * ".../cells/c1/nodes/n1/servers/s1/variables.xml" gives "/c1/n1/s1".
	 */
	public void buildVariablesTable(Hashtable<String, VariableTable> variables, ZipFile zf, ArrayList<ZipEntry> zeVariable) {
		for(ZipEntry ze : zeVariable) {
			String name = ze.getName();
			String[] paths = name.split("/");
			System.out.println("Building path table for variables.xml:" + name);
			String parent = null;
			if(paths.length > 1)
				parent = paths[paths.length - 2];
			String gparent = null;
			if(paths.length > 2)
				gparent = paths[paths.length - 3];
			if(gparent.equals("cells")) {
				VariableTable vtable = createVariableTable(ze, zf, parent);
				variables.put("/" + parent, vtable);
				System.out.println("cell path:" + "/" + parent);
			} else if(gparent.equals("nodes")) {
				// The length check guards the read of the segment four places before the parent
				// directory.
				if (paths.length > 4 && paths[paths.length - 5].equals("cells")) {
					String cellName = paths[paths.length - 4];
					System.out.println("node path:" + "/" + cellName + "/" + parent);
					variables.put("/" + cellName + "/" + parent, createVariableTable(ze, zf, parent));
				}
			} else if(gparent.equals("servers")) {
				// For the server example the segments from the end are s1, servers, n1, nodes, c1,
				// cells, so the length check must cover seven positions before reading index
				// length - 7.
				if (paths.length > 6 && paths[paths.length - 5].equals("nodes")) {
					String nodeName = paths[paths.length - 4];
					if (paths[paths.length - 7].equals("cells")) {
						String cellName = paths[paths.length - 6];
						String path = "/" + cellName + "/" + nodeName + "/" + parent; 
						System.out.println("appserver path:" + path);
						variables.put(path, createVariableTable(ze, zf, parent));
					}
				}
			} else if(gparent.equals("clusters")) {
				// Cluster-scope variables are copied into the table of each member server listed
				// in the cluster's cluster.xml.
				if (paths.length > 4 && paths[paths.length - 5].equals("cells")) {
					String cellName = paths[paths.length - 4];
					String clusterxmlFilePath = getClusterXMLFilePath(name, zf);
					System.out.println("cluster cell:" + cellName + " cluster.xml in " + clusterxmlFilePath);
					ZipEntry zeCluster = zf.getEntry(clusterxmlFilePath);
					if(zeCluster != null) {
						String[] nodeAppServerPath = getServerPathsInCluster(zeCluster, zf);
						for(int i = 0 ; i < nodeAppServerPath.length ; i++) {
							String newPath = "/" + "/" + cellName + nodeAppServerPath[i];
							System.out.println("\tfullpath=" + newPath);
							VariableTable vt = variables.get(newPath);
							if(vt == null) {
								variables.put(newPath, createVariableTable(ze, zf, parent));
								continue;
							} else {
								// When the member already has a table, putAll lets cluster values
								// replace server entries with the same name.
								VariableTable t = createVariableTable(ze, zf, parent);
								if(t != null) {
									vt.vHashtable.putAll(t.vHashtable);
								} // ~ if(t != null)
							} // ~ if(vt == null)
						}
					}
				}
			}
		} // end of for(ZipEntry ze : zeVariable)
	}


	private void openFile(List<File> files){
		int size = files.size();
		for(int i = 0 ; i < size ; i++){
			detectFileType(files.get(i));
		}

	}
	void openFile(File file) {
		if (file != null && file.exists()) {
			int type = detectFileType(file);
			ZipEntry ze = null;
			ZipFile zf = null;
			InputStream is = null;
			// Type 3 is a collector zip. The entry chosen inside it is read and its type detected
			// again from its content, and that type drives the switch below.
			if (type == 3) {
				try {
					zf = new ZipFile(file);
				} catch (ZipException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				ze = getZipEntryFromCollector(zf, file.getName());
				if (ze == null) {
					JOptionPane.showMessageDialog(getJFrame(),
							"Cannot locate the file");
					return;
				}
				try {
					is = zf.getInputStream(ze);
				} catch (IOException e) {
					e.printStackTrace();
				}
				if (is == null) {
					JOptionPane.showMessageDialog(getJFrame(),
							"Cannot locate the file");
					return;
				}
				type = detectFileType(is);
			} else {
				try {
					is = new FileInputStream(file);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}
			// The anonymous SwingWorker can capture only final or effectively final locals, so the
			// reassigned variables are copied here.
			final int fileType = type;
			final InputStream fis = is;
			final ZipFile zipFile = zf;
			final ZipEntry zipEntry = ze;
			// Parsing runs on a worker thread so the dialogs and the frame stay responsive while a
			// large trace is read.
			SwingWorker<Void, Void> worker = new SwingWorker<Void, Void>() {
				@Override
				protected Void doInBackground() throws Exception {
					// Type 0 goes to javacore processing and type 2 to WAS processing. Every other
					// type, including any unrecognised value, falls through to verbose class
					// processing.
					switch (fileType) {
					case 0:
						processJavacore(file, fis, zipFile, zipEntry);
						break;
					case 2:
						processWAS(file, fis, zipFile, zipEntry);
						break;
					default:
						processVerboseClass(file, fis, zipFile, zipEntry);
						break;
					} // ~ switch
					return null;
				}
			};
			worker.execute();

		} else {
			// A null file and a missing file share one error dialog. Only a non-null file can have
			// its absolute path shown.
			String name;
			if(file == null){
				name = "the file";
			}
			else{
				name = file.getAbsolutePath();
			}

			JOptionPane.showMessageDialog(
					getJFrame(), "Cannot find " + name,
					"File not found", 
					JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Let the user choose one or more trace files and open them
	 */
	private void openAnyFile() {
		fc.setMultiSelectionEnabled(true);
		fc.setDialogTitle("Open Channel Framework Trace");
		int returnVal = fc.showOpenDialog(getJFrame());
		if(returnVal == JFileChooser.APPROVE_OPTION){
			File[] file = fc.getSelectedFiles();
			openFile(file);
		}
	}

	private JMenu fileMenu = null;

	private JMenu getFileMenu() {
		if (fileMenu == null) {
			fileMenu = new JMenu();
			fileMenu.setText("File");
			JMenuItem mntmOpenJavacore = new JMenuItem("Open Channel Framework Trace");
			mntmOpenJavacore.setAccelerator(KeyStroke.getKeyStroke(
					KeyEvent.VK_O, KeyEvent.CTRL_MASK));
			mntmOpenJavacore.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					openAnyFile();
				};
			});
			mntmOpenJavacore.setIcon(new ImageIcon(getClass().getResource(
					"/open.gif")));
			fileMenu.add(mntmOpenJavacore);
			JMenuItem CreateMenuItem = new JMenuItem("Create Key/Trust Store");
			CreateMenuItem.setMnemonic('c');
			CreateMenuItem.setIcon(new ImageIcon(getClass().getResource("/newkeystore.gif")));
			CreateMenuItem.addActionListener(new java.awt.event.ActionListener(){
				public void actionPerformed(java.awt.event.ActionEvent e){
					createKeyStoreDialog();
				}
			});
			CreateMenuItem.setAccelerator(KeyStroke.getKeyStroke(
					KeyEvent.VK_C, KeyEvent.CTRL_MASK));
			
			JMenuItem mntmCloseAllFiles = new JMenuItem("Close All Files");
			mntmCloseAllFiles.setAccelerator(KeyStroke.getKeyStroke(
					KeyEvent.VK_A, KeyEvent.CTRL_MASK));
			mntmCloseAllFiles.setIcon(new ImageIcon(getClass().getResource("/remove_all.gif")));
			mntmCloseAllFiles.addActionListener(new java.awt.event.ActionListener(){
				public void actionPerformed(java.awt.event.ActionEvent e){
					closeAllFiles();
				}
			});
			JMenuItem mntmCloseSelectedFiles = new JMenuItem("Close Files");
			mntmCloseSelectedFiles.setAccelerator(KeyStroke.getKeyStroke(
					KeyEvent.VK_C, KeyEvent.CTRL_MASK));
			mntmCloseSelectedFiles.setIcon(new ImageIcon(getClass().getResource("/remove.gif")));
			mntmCloseSelectedFiles.addActionListener(new java.awt.event.ActionListener(){
				public void actionPerformed(java.awt.event.ActionEvent e){
					closeSelectedFiles();
				}
			});
			fileMenu.add(mntmCloseSelectedFiles);
			fileMenu.add(mntmCloseAllFiles);
			
			JSeparator separator = new JSeparator();
			fileMenu.add(separator);
			fileMenu.add(getExitMenuItem());
		} // ~ if(fileMenu == null)
		return fileMenu;
	}

	/**
	 * Empties the file table, then the connection and entry tables. The instanceof checks leave
	 * those two tables alone when they hold some other model.
	 */
	protected void closeAllFiles() {
		TraceSetTableModel model = (TraceSetTableModel) fileTable.getModel();
		model.removeAll();
		model.fireTableDataChanged();
		model.fireTableDataChanged();
		
		TableModel tm = getTableConnection().getModel();
		if(tm instanceof ConnectionTableModel){
			ConnectionTableModel cm = (ConnectionTableModel)tm;
			cm.clear();
			cm.fireTableDataChanged();
		}
		
		TableModel tmm = getTableEntry().getModel();
		if(tmm instanceof EntryTableModel){
			EntryTableModel em = (EntryTableModel)tmm;
			em.clear();
			em.fireTableDataChanged();
		}
		
		fileTable.updateUI();
		getTableConnection().updateUI();
		getTableEntry().updateUI();
	}
	
	protected void closeSelectedFiles() {
		// 1. Close File
		int[] selectedRow = fileTable.getSelectedRows();
		// With no rows selected, the connection and entry tables are also left unchanged.
		if (selectedRow.length==0){
			return;
		}
		TraceSetTableModel model = (TraceSetTableModel) fileTable.getModel();
		// remove the selected rows by model index, highest first so earlier indices stay valid
		int[] modelRows = new int[selectedRow.length];
		for(int i=0;i<selectedRow.length;i++){
		  // View indices differ from model indices once the table is sorted or filtered, so each
		  // one is converted before removal.
		  modelRows[i] = fileTable.convertRowIndexToModel(selectedRow[i]);
		}
		Arrays.sort(modelRows);
		for(int i=modelRows.length-1;i>=0;i--){
		  model.removeRow(modelRows[i]);
		}
		model.fireTableDataChanged();
		
		// 2. Clear information in Connection Table and Entry Table
		ConnectionTableModel cm = (ConnectionTableModel) getTableConnection().getModel();
		cm.clear();
		cm.fireTableDataChanged();
		EntryTableModel em = (EntryTableModel) getTableEntry().getModel();
		em.clear();
		em.fireTableDataChanged();
		fileTable.updateUI();
		getTableConnection().updateUI();
		getTableEntry().updateUI();
	}	



	/**
	 * Show the File List
	 */
	private void showFileList() {
		// The frame is added to the desktop only when it is hidden, so showing the list again does
		// not add it a second time.
		if (!getFileListInternalFrame().isVisible()) {
			getFileListInternalFrame().setVisible(true);
			getMainDesktopPane().add(getFileListInternalFrame(), null);
		}
		// An iconified frame is restored. A vetoed restore is only logged and the frame stays
		// iconified.
		if (getFileListInternalFrame().isIcon()) {
			try {
				getFileListInternalFrame().setIcon(false);
			} catch (PropertyVetoException e1) {
				e1.printStackTrace();
			}
		}
	}

	/**
	 * Process the was
	 * 
	 * @param file
	 */
	protected void processWAS(File file) {
		AnalysisRecord record = parseWAS(file);
		calculateNumberOfDescendants(record.top);
		sortByNumberOfClasses(record.top);
		record.leakSuspectTableModel = new LeakSuspectTableModel(record);
		record.leakSuspects = record.leakSuspectTableModel.analysis();
		int sel = fileListTableModel.getModelIndex(record);
		getFileListInternalFrame();
		if (sel >= 0) {
			sel = fileTable.convertRowIndexToView(sel);
			fileTable.getSelectionModel().setSelectionInterval(sel, sel);
		}
		showFileList();
	}

	/**
	 * Process the was
	 * 
	 * @param file
	 */
	protected void processWAS(File file, InputStream is, ZipFile zf,
			ZipEntry ze) {
		// Unlike processJavacore, this does not add the record to fileListTableModel, so a row is
		// selected only if getModelIndex already finds the record.
		AnalysisRecord record = parseWAS(file, is, zf, ze);
		calculateNumberOfDescendants(record.top);
		sortByNumberOfClasses(record.top);
		record.leakSuspectTableModel = new LeakSuspectTableModel(record);
		record.leakSuspects = record.leakSuspectTableModel.analysis();
		int sel = fileListTableModel.getModelIndex(record);
		getFileListInternalFrame();
		if (sel >= 0) {
			// getModelIndex returns a model row, and the selection model works in view rows.
			sel = fileTable.convertRowIndexToView(sel);
			fileTable.getSelectionModel().setSelectionInterval(sel, sel);
		}
		showFileList();
	}

	/**
	 * Process a javacore file
	 * 
	 * @param file
	 */
	protected void processJavacore(File file, InputStream is, ZipFile zf,
			ZipEntry ze) {
		AnalysisRecord record = parseJavacore(file, is, zf, ze);
		// A null record means no class information was parsed. The message names the zip entry
		// when the input came from a collector, and the file otherwise.
		if (record == null) {
			JOptionPane
					.showMessageDialog(
							getJFrame(),
							"Cannot find any class information in " + (ze == null ? file.getName() : ze.getName()));
			return;
		}
		calculateNumberOfDescendants(record.top);
		sortByNumberOfClasses(record.top);
		record.leakSuspectTableModel = new LeakSuspectTableModel(record);
		record.leakSuspects = record.leakSuspectTableModel.analysis();
		// The record is added before its index is looked up, so a successful parse normally gets
		// its row selected.
		fileListTableModel.addFile(record);
		int sel = fileListTableModel.getModelIndex(record);
		getFileListInternalFrame();
		if (sel >= 0) {
			sel = fileTable.convertRowIndexToView(sel);
			fileTable.getSelectionModel().setSelectionInterval(sel, sel);
		}
		showFileList();
	}


}

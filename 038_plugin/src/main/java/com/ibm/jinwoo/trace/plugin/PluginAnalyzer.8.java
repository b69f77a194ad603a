package com.ibm.jinwoo.trace.plugin;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.zip.GZIPInputStream;
import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SpinnerDateModel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.tree.TreePath;

/**
 * Main frame. ti holds the open traces and ci the open configurations, and clusterTable maps a
 * cluster name to its comma-separated server list, for example "C1" to "s1,s2".
 */
public class PluginAnalyzer extends JFrame {
	SpinnerDateModel dateModel1 = null;
	SpinnerDateModel dateModel2 = null;
	Hashtable clusterTable = new Hashtable();
	public Properties keywords = null;
	ButtonGroup lookAndFeelGroup = new ButtonGroup();
	ButtonGroup actionGroup;
	public TraceInfo ti = new TraceInfo();
	public TraceInfo ci = new TraceInfo();
	public TraceTableModel traceTableModel = null;
	public ConfigTableModel configTableModel = null;
	public JTable traceTable = null;
	public JTable configTable = null;
	private FileTask task;
	private Timer timer;
	ConsolePrintStream console;
	public Configuration cfg;
	JDialogProgress jp;
	IvjEventHandler ivjEventHandler = new IvjEventHandler();

	/**
	 * One handler receives every event. Several menus and items get both action and mouse
	 * listeners, so the handler must tell the two kinds apart.
	 */
	private void initConnections() throws java.lang.Exception {
		getAbout_BoxMenuItem().addActionListener(ivjEventHandler);
		getOptionMenuItem().addActionListener(ivjEventHandler);
		getLinesJTextField().addKeyListener(ivjEventHandler);
		getSaveJButton().addActionListener(ivjEventHandler);
		getLinesJSlider().addChangeListener(ivjEventHandler);
		getBrowseButton().addActionListener(ivjEventHandler);
		getClear_consoleMenuItem().addActionListener(ivjEventHandler);
		getStatusbarMenuItem().addActionListener(ivjEventHandler);
		getConsoleMenuItem().addActionListener(ivjEventHandler);
		getFileMenu().addMouseListener(ivjEventHandler);
		getAnalyzeMenu().addMouseListener(ivjEventHandler);
		getHelpMenu().addMouseListener(ivjEventHandler);
		getViewMenu().addMouseListener(ivjEventHandler);
		getExitMenuItem().addMouseListener(ivjEventHandler);
		getHelp_TopicsMenuItem().addMouseListener(ivjEventHandler);
		getAbout_BoxMenuItem().addMouseListener(ivjEventHandler);
		getOptionMenuItem().addMouseListener(ivjEventHandler);
		getClear_consoleMenuItem().addMouseListener(ivjEventHandler);
		getStatusbarMenuItem().addMouseListener(ivjEventHandler);
		getConsoleMenuItem().addMouseListener(ivjEventHandler);
		getOpenPluginMenuItem().addActionListener(ivjEventHandler);
		getOpenPluginMenuItem().addMouseListener(ivjEventHandler);
		getHelp_TopicsMenuItem().addActionListener(ivjEventHandler);
		getJButtonCancel().addActionListener(ivjEventHandler);
        getJButtonAnalyze().addActionListener(ivjEventHandler);
        getJButtonOpen().addActionListener(ivjEventHandler);
        getJButtonClose().addActionListener(ivjEventHandler);
		getJButtonOptions().addActionListener(ivjEventHandler);
		getJButtonClear().addActionListener(ivjEventHandler);
		getJToggleButtonStatusbar().addActionListener(ivjEventHandler);
		getJToggleButtonConsole().addActionListener(ivjEventHandler);
		getJButton1().addActionListener(ivjEventHandler);
		getJButtonAbout().addActionListener(ivjEventHandler);
		getJMenuItemAnalysis1().addActionListener(ivjEventHandler);
		getJMenuItemConfig().addActionListener(ivjEventHandler);
		getJTreeTopology().addTreeSelectionListener(ivjEventHandler);
		getJMenuItemConfig1().addActionListener(ivjEventHandler);
		getJButtonAnalysisConfig().addActionListener(ivjEventHandler);
		getJButtonAnalysis().addActionListener(ivjEventHandler);
		getJMenuItemAnalysis().addActionListener(ivjEventHandler);
		getExitMenuItem().addActionListener(ivjEventHandler);
		this.addWindowListener(ivjEventHandler);
		getJMenuItemCloseAllTrace().addActionListener(ivjEventHandler);
		getJMenuItemDeleteTrace().addActionListener(ivjEventHandler);
		getJMenuItemCloseAllTrace1().addActionListener(ivjEventHandler);
		getJMenuItemDeleteTrace1().addActionListener(ivjEventHandler);
		getJMenuItemCloseAllConf().addActionListener(ivjEventHandler);
		getJMenuItemCloseAllConf1().addActionListener(ivjEventHandler);
		getJMenuItemCloseConf().addActionListener(ivjEventHandler);
		getJMenuItemCloseConf1().addActionListener(ivjEventHandler);
		getJButtonReset().addActionListener(ivjEventHandler);
		getJRadioButtonStats().addActionListener(ivjEventHandler);
		getJRadioButtonError().addActionListener(ivjEventHandler);
		getJRadioButtonRequest().addActionListener(ivjEventHandler);
		getJRadioButtonReturnCode().addActionListener(ivjEventHandler);
		getJRadioButtonConnection().addActionListener(ivjEventHandler);
		getJRadioButtonSession().addActionListener(ivjEventHandler);

	}
	private void initialize() {
		try {
			this.setIconImage(new ImageIcon(this.getClass().getResource("/plugin.gif")).getImage());
			this.lookAndFeelGroup.add(getMetalRadioButton());
			this.lookAndFeelGroup.add(getMotifRadioButton());
			this.lookAndFeelGroup.add(getSystemRadioButton());
			LookAndFeelListener lp = new LookAndFeelListener();
			getMetalRadioButton().addItemListener(lp);
			getMotifRadioButton().addItemListener(lp);
			getSystemRadioButton().addItemListener(lp);
			// Set Console
			console = new ConsolePrintStream(this.getConsoleTextArea());
			// From here on System.out and System.err write to the console text area, so later
			// println calls, such as the look and feel messages, appear in the window.
			System.setOut( console );
			System.setErr( console );
			// The configuration is a gzipped serialized Configuration. A missing file silently
			// gives defaults. An unreadable file also gives defaults, but warns the user.
			File cfgFile = new File("wspa.cfg");
			if (!cfgFile.exists() ) {
				cfg = new Configuration();
			}
			else {
				try {
					GZIPInputStream  gzin = new GZIPInputStream(new FileInputStream(cfgFile));
					ObjectInputStream in = new ObjectInputStream(gzin);
					cfg = (Configuration) in.readObject();
					in.close();
					gzin.close();
				}
				catch (Exception e) {
					handleException(e);
					cfg = new Configuration();
					JOptionPane.showMessageDialog(this,"Cannot understand configuration file :" + cfgFile.getAbsoluteFile(),"File Format Error",JOptionPane.WARNING_MESSAGE);
				}
				
			}
			keywords = getProperties();
			try {
				// Only 0, 1 and 2 are recognised. Any other value keeps the current look and feel
				// and leaves no radio button selected.
				switch ( cfg.lookAndFeel ) {
					case 0:
						UIManager.setLookAndFeel("javax.swing.plaf.metal.MetalLookAndFeel");
						getMetalRadioButton().setSelected(true);
						break;
					case 1:
						UIManager.setLookAndFeel("com.sun.java.swing.plaf.motif.MotifLookAndFeel");
						getMotifRadioButton().setSelected(true);
						break;
					case 2:
						UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
						getSystemRadioButton().setSelected(true);
						break;
				}
			}
			catch ( UnsupportedLookAndFeelException uie ) {
				System.out.println("Saved Look and Feel is not supported on this platform. Trying Cross Platform Look and Feel.");
				try {
					UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
					System.out.println("Cross Platform Look and Feel is applied.");
				} catch (Exception e) {
					e.printStackTrace();
					System.out.println("Cross Platform Look and Feel failed.");
				}
			} catch (Exception e ) {
				e.printStackTrace();
			}

			// Components already built keep their old look until the tree is updated after
			// setLookAndFeel.
			SwingUtilities.updateComponentTreeUI(this.getJFrame());
			this.getConsoleTextArea().setText(cfg.consoleText);
			jp = new JDialogProgress(this);
			// Polls the running task once a second on the event dispatch thread. On cancel it ends
			// the task and closes the dialog. On completion both bars are forced to their maximum,
			// even if the last counts fell short.
			timer = new javax.swing.Timer(1000, new ActionListener() {        //set up timer
				String s = null;
				public void actionPerformed(ActionEvent evt) {
					if ( jp.isCanceled ) {
						Toolkit.getDefaultToolkit().beep();
						timer.stop();
						task.done();
						jp.dispose();
						return;
					}
					jp.getJProgressBar1().setValue(task.getCurrent());
					jp.getOverallProgressBar().setValue(task.getOverall());
					jp.getJLabelElapsed().setText(task.getElapsed());
					s = task.getMessage();
					if (s != null) {
						jp.getJLabel1().setText(s);
					}
					if (task.isDone()) {
						Toolkit.getDefaultToolkit().beep();
						timer.stop();
						jp.getJProgressBar1().setValue(jp.getJProgressBar1().getMaximum());
						jp.getOverallProgressBar().setValue(jp.getOverallProgressBar().getMaximum());
					}
				}
			});			
			this.setName("PluginAnalyzer");
			// Closing goes through the window listener registered in initConnections instead of
			// closing the frame directly.
			this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
			this.setJMenuBar(getPluginAnalyzerJMenuBar());
			this.setSize(1201, 774);
			this.setTitle("IBM Web Server Plug-in Analyzer for WebSphere Application Server");
			this.setContentPane(getJFrameContentPane());
			// Listeners are attached last, so they only see components that are fully built.
			initConnections();
		} catch (Throwable e) {
			handleException(e);
		}
	}

	/**
	 * Returns the number of commas, not names. "s1,s2,s3" gives 2, "s1" or null gives 0, and
	 * "s1,s2," also gives 2 because the trailing comma ends the loop.
	 */
	public int getNumberOfServers(String e) {
		if ( e == null ) return 0;
		if ( e.indexOf(",") < 0 ) return 0;
		int count = 0;
		int pos = e.indexOf(",");
		String ns = e;
		String niws = "";
		while ( pos >= 0 ) {
			count++;
			if ( pos + 1 < ns.length() ) {
				niws = ns.substring(pos+1);
				ns = niws;
				if ( ns == null ) break;
				pos = ns.indexOf(",");
			} else {
				break;
			}
				
		}
		return count;
	}

	public void jButtonAnalyze_ActionPerformed(ActionEvent e) {
		int[] selectedRows = traceTable.getSelectedRows();
		Trace trace = null;
		ErrorFrame ef = null;
		String server;
		String cluster;
		int[] jTreeSelectedRows = null;
		TreePath tp = null;
		// With no row selected, the first trace is used. An empty table stops here.
		if ( selectedRows.length == 0 ) {
			if (traceTable.getRowCount() > 0) {
				selectedRows = new int[1];
				selectedRows[0] = 0;
				
			} else {
				JOptionPane.showMessageDialog(this,"Please select a trace file","Information",JOptionPane.INFORMATION_MESSAGE);	
				return;
			}
			
		}
		jTreeSelectedRows = this.getJTreeCluster().getSelectionRows();
		server = null;
		cluster = null;
		
		tp = null;
		String resCode = null;
		String resURI =  null;
		
		// "All" means no filter and becomes null, which selects the constructors without response
		// code and URI.
		resCode = (String) this.getJComboBoxResponseCode().getSelectedItem().toString();
		if ( resCode.compareTo("All")  == 0 ) {
			resCode = null;
		}
		resURI = (String) this.getURIComboBox().getSelectedItem().toString();
		if ( resURI.compareTo("All")  == 0 ) {
			resURI = null;
		}
		if (jTreeSelectedRows != null ) {
			for (int j = 0; j < jTreeSelectedRows.length; j++) {
				tp = this.getJTreeCluster().getPathForRow(jTreeSelectedRows[j]);
				// Path length 2 is a cluster node, 1 is the root, and anything deeper is a server
				// node whose parent is its cluster.
				if (tp.getPathCount() == 2) {
					String clusterEntry = (String) (clusterTable.get(tp.getLastPathComponent().toString()));
					int clusterCount1 = getNumberOfServers(clusterEntry);
					if (server == null) {
						server = new String(clusterEntry);
					} else {
						server = server + "," + clusterEntry;
					}
					if ( cluster == null ) {
						cluster = new String(tp.getLastPathComponent().toString());
					} else {
						cluster = cluster + "," + tp.getLastPathComponent().toString();
					}
					// Keeps the cluster list aligned with the server list by position. Cluster "C"
					// with "s1,s2,s3" adds "s1,s2,s3" to server and "C,C,C" to cluster.
					for (int k = 0; k < clusterCount1; k++ ) {
						cluster = cluster + "," + tp.getLastPathComponent().toString();
					}
				} else if (tp.getPathCount() == 1) {
					// The root node selects every cluster
					jTreeSelectedRows = null;
					server = null;
					cluster = null;
					// Selecting the root discards what earlier rows collected. With
					// jTreeSelectedRows null, the tree-filtered constructors are not used below.
					break;
				} else {
					if ( server == null ) {
						server = new String(tp.getLastPathComponent().toString());
					} else {
						server = server + "," + tp.getLastPathComponent();
					}
					if ( cluster == null ) {
						cluster = new String(tp.getParentPath().getLastPathComponent().toString());
					} else {
						cluster = cluster + "," + tp.getParentPath().getLastPathComponent().toString();
					}
				}
			}
		}
		else {
			/*
			 * No tree elements are selected
			*/
			String cn;
			String sn;
			// Relies on keys() and elements() walking the table in the same order, so that cn is
			// the cluster of sn.
			Enumeration e1 = clusterTable.keys();
			Enumeration e2 = clusterTable.elements();
			while ( e2.hasMoreElements() ) {
				cn = (String) e1.nextElement();
				sn = (String) e2.nextElement();
				if (server == null) {
					server = sn;
				} else {
					server = server + "," + sn;
				}
				if ( cluster == null ) {
					cluster = new String(cn);
				} else {
					cluster = cluster + "," + cn;
				}
				// Same alignment as the tree branch: one extra copy of the cluster name for each
				// comma in its server list.
				for (int l = 0; l < sn.length() ; l++) {
					if ( sn.charAt(l) == ',') {
						if ( cluster == null ) {
							cluster = new String(cn);
						} else {
							cluster = cluster + "," + cn;
						}
					}
				}
			}
			
		}
		for (int i = 0; i < selectedRows.length;i++) {
			trace = (Trace) ti.traces.get(selectedRows[i]) ;
			
			// The branches compare against the radio buttons' action commands, so any renamed
			// command must be renamed here too.
			ButtonModel bm = actionGroup.getSelection();
			if (bm.getActionCommand().compareTo("Stats") == 0) {
				// Stats analysis
				StatsFrame sff;
				// Stats uses only the server list. It gets that list whenever one was built,
				// including the list of all clusters when nothing in the tree is selected.
				if ( server == null ) {
					sff = new StatsFrame("Stats Analysis : " + traceTable.getValueAt(selectedRows[i],0), trace, this,dateModel1.getDate(),dateModel2.getDate());
				} else {
					sff = new StatsFrame("Stats Analysis : " + traceTable.getValueAt(selectedRows[i],0), trace, this,server,dateModel1.getDate(),dateModel2.getDate());
				}				
				
				getJDesktopPane1().add(sff) ;
				this.getJDesktopPane1().getDesktopManager().activateFrame(sff);
				sff.show();
			}
			else if (bm.getActionCommand().compareTo("Error") == 0) {
				// Error analysis ignores the tree and the response code and URI filters.
				ef = new ErrorFrame("Error Analysis : " + traceTable.getValueAt(selectedRows[i],0), trace, this,dateModel1.getDate(),dateModel2.getDate());
				getJDesktopPane1().add(ef) ;
				this.getJDesktopPane1().getDesktopManager().activateFrame(ef);
				ef.show();	
				
			}
			else if (bm.getActionCommand().compareTo("Request") == 0) {
				RequestFrame rf;
				// Request, Return Code and Session analysis get cluster and server only when tree
				// rows are selected. The all-clusters lists built otherwise are not passed.
				if ( jTreeSelectedRows != null ) {
					if ( resURI != null || resCode != null ) {
						rf = new RequestFrame("Request Analysis : " + traceTable.getValueAt(selectedRows[i],0), trace, this,resCode,resURI,dateModel1.getDate(),dateModel2.getDate(),cluster,server);
					} else {
						rf = new RequestFrame("Request Analysis : " + traceTable.getValueAt(selectedRows[i],0), trace, this,dateModel1.getDate(),dateModel2.getDate(),cluster,server);
					}	
				} else {
					if (resURI == null && resCode == null ) {
						rf = new RequestFrame("Request Analysis : " + traceTable.getValueAt(selectedRows[i],0), trace, this,dateModel1.getDate(),dateModel2.getDate());
					} else {
						rf = new RequestFrame("Request Analysis : " + traceTable.getValueAt(selectedRows[i],0), trace, this,resCode,resURI,dateModel1.getDate(),dateModel2.getDate());
					}
					
				}


				getJDesktopPane1().add(rf) ;
				this.getJDesktopPane1().getDesktopManager().activateFrame(rf);
				rf.show();	
			}
			else if (bm.getActionCommand().compareTo("Return Code") == 0) {
				ReturnCodeFrame rf;
				if ( jTreeSelectedRows != null ) {
					if ( resCode != null || resURI != null ) {
						rf = new ReturnCodeFrame("Return Code Analysis : " + traceTable.getValueAt(selectedRows[i],0), trace, this,resCode,resURI,dateModel1.getDate(),dateModel2.getDate(),cluster,server);
					} else {
						rf = new ReturnCodeFrame("Return Code Analysis : " + traceTable.getValueAt(selectedRows[i],0), trace, this,dateModel1.getDate(),dateModel2.getDate(),cluster,server);
					}
				} else {
					if ( resCode == null && resURI == null ) {
						rf = new ReturnCodeFrame("Return Code Analysis : " + traceTable.getValueAt(selectedRows[i],0), trace, this,dateModel1.getDate(),dateModel2.getDate());
					} else {
						rf = new ReturnCodeFrame("Return Code Analysis : " + traceTable.getValueAt(selectedRows[i],0), trace, this,resCode,resURI,dateModel1.getDate(),dateModel2.getDate());
					}
				}
				getJDesktopPane1().add(rf) ;
				this.getJDesktopPane1().getDesktopManager().activateFrame(rf);
				rf.show();	
			}
			else if (bm.getActionCommand().compareTo("Connection") == 0) {
				ConnectionFrame cf;
				// An empty clusterTable means no plug-in configuration is open, so there is
				// nothing to analyse connections against.
				if ( clusterTable.size() == 0 ) {
					JOptionPane.showMessageDialog(this,"Please open plug-in configuration file","Information",JOptionPane.INFORMATION_MESSAGE);	
				} else {
					cf = new ConnectionFrame("STATS Analysis : ", cluster, server, trace, dateModel1.getDate(), dateModel2.getDate());
					getJDesktopPane1().add(cf) ;
					this.getJDesktopPane1().getDesktopManager().activateFrame(cf);
					cf.show();	
				}
			}
			else if (bm.getActionCommand().compareTo("Session Analysis") == 0) {
				SessionFrame sf1;
				if ( jTreeSelectedRows != null) {
					if (resURI != null || resCode != null ) {
						sf1 = new SessionFrame("Session Analysis : " + traceTable.getValueAt(selectedRows[i],0), trace, this,resCode,resURI,dateModel1.getDate(),dateModel2.getDate(),cluster,server);
					} else {
						sf1 = new SessionFrame("Session Analysis : " + traceTable.getValueAt(selectedRows[i],0), trace, this,dateModel1.getDate(),dateModel2.getDate(),cluster,server);
					}
	
				} else {
					if ( resURI == null && resCode == null ) {
						sf1 = new SessionFrame("Session Analysis : " + traceTable.getValueAt(selectedRows[i],0), trace, this,dateModel1.getDate(),dateModel2.getDate());
					} else {
						sf1 = new SessionFrame("Session Analysis : " + traceTable.getValueAt(selectedRows[i],0), trace, this,resCode,resURI,dateModel1.getDate(),dateModel2.getDate());
					}
	
				}
				
				getJDesktopPane1().add(sf1) ;
				this.getJDesktopPane1().getDesktopManager().activateFrame(sf1);
				sf1.show();	
			}
		}
	}

	/**
	 * Closes every configuration and clears the detail pane, because its row no longer exists.
	 */
	public void jMenuItemCloseAllConf_ActionPerformed(ActionEvent e) {
		ci.traces.clear();
		this.configTableModel.fireTableDataChanged();
		configTable.updateUI();
		this.getConfigDetailTextPane().setText("");
	}
	public void jMenuItemCloseAllTrace_ActionPerformed(ActionEvent e) {
		ti.traces.clear();
		this.traceTableModel.fireTableDataChanged();
		traceTable.updateUI();
		this.getDetailTextPane().setText("");
	}
	
	public void jMenuItemCloseConf_ActionPerformed(ActionEvent e) {
		int[] selectedRows = configTable.getSelectedRows();
		if (selectedRows.length == 0) return;
		// Rows are resolved to objects before any removal. Removing by index would shift the later
		// selected indices onto the wrong entries.
		Trace toRemove[] = new Trace[selectedRows.length];
		for (int i = 0; i < selectedRows.length; i++) {
			toRemove[i] = (Trace)ci.traces.get(selectedRows[i]);
		}
		for(int j=0; j < toRemove.length; j++) {
			ci.traces.remove(toRemove[j]);
		}
		this.configTableModel.fireTableDataChanged();
		configTable.updateUI();
		this.getConfigDetailTextPane().setText("");
	}
	public void jMenuItemDeleteTrace_ActionPerformed(ActionEvent e) {
		int[] selectedRows = traceTable.getSelectedRows();
		if (selectedRows.length == 0) return;
		// Same as closing configurations: collect the objects first, then remove them.
		Trace toRemove[] = new Trace[selectedRows.length];
		for (int i = 0; i < selectedRows.length; i++) {
			toRemove[i] = (Trace)ti.traces.get(selectedRows[i]);
		}
		for(int j=0; j < toRemove.length; j++) {
			ti.traces.remove(toRemove[j]);
		}
		this.traceTableModel.fireTableDataChanged();
		traceTable.updateUI();
		this.getDetailTextPane().setText("");
	}
	
	public void jRadioButtonSelected(ActionEvent e)
	{
		
		// The URI and response code filters apply only to commands starting with "Request" or
		// "Return", so they are disabled for the others.
		if ( e.getActionCommand().startsWith("Request") || e.getActionCommand().startsWith("Return")) {
			getURIComboBox().setEnabled(true);
			getJComboBoxResponseCode().setEnabled(true);
			getJLabel6().setEnabled(true);
			getJLabel7().setEnabled(true);
		} else {
			getURIComboBox().setEnabled(false);
			getJComboBoxResponseCode().setEnabled(false);
			getJLabel6().setEnabled(false);
			getJLabel7().setEnabled(false);
		}
		// Filters are reset on every analysis type change only while the reset box is checked.
		if ( getJCheckBoxReset().isSelected()) {
			this.resetFilters();
		}
	}
}

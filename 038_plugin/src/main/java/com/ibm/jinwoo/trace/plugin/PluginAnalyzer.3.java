package com.ibm.jinwoo.trace.plugin;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.Vector;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.SpinnerDateModel;
import javax.swing.SpinnerListModel;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;

public class PluginAnalyzer extends JFrame {

	Date first_dt=null,last_dt=null;

	
	static String[] months = new DateFormatSymbols().getMonths();
	SpinnerListModel monthModel1 = new SpinnerListModel(months);
	SpinnerListModel monthModel2 = new SpinnerListModel(months);

    SpinnerModel yearModel1 = null;
    SpinnerModel yearModel2 = null;

	SpinnerDateModel dateModel1 = null;
	SpinnerDateModel dateModel2 = null;


	JSpinner yearSpinner1 = null;
	JSpinner yearSpinner2 = null;
	
	JSpinner dateSpinner1 = null;
	JSpinner dateSpinner2 = null;
	

	DefaultTableModel tableModel = new DefaultTableModel();
	NodeList selectedConfigNodeList=null;
	Hashtable clusterTable = new Hashtable();
	
	DefaultMutableTreeNode rootNode = null;
	DefaultTreeModel treeModel = null;

	DefaultMutableTreeNode rootNode2 = null;
	DefaultTreeModel treeModel2 = null;

	

	
	public TraceInfo ti = new TraceInfo();
	public TraceInfo ci = new TraceInfo();


	
	public JTable traceTable=null;
	public JTable configTable=null;


	public Configuration cfg;
	
	private void connEtoM27(MouseEvent e) {
		try {
			getStatusMsg1().setText("Command");
			getStatusMsg2().setText("Help");
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	
	private void connEtoM28(MouseEvent e) {
		try {
			getStatusMsg1().setText("Status Bar");
			getStatusMsg2().setText("Hide and Show");
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	
	private void connEtoM29(MouseEvent e) {
		try {
			getStatusMsg1().setText("Command");
			getStatusMsg2().setText("Help");
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	
	private void connEtoM3(ActionEvent e) {
		try {
			jMenuItemCloseAllTrace_ActionPerformed(null);
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	
	
	
	private void connEtoM30(MouseEvent e) {
		try {
			getStatusMsg1().setText("Console");
			getStatusMsg2().setText("Hide and Show");
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	
	private void connEtoM31(MouseEvent e) {
		try {
			getStatusMsg1().setText("Command");
			getStatusMsg2().setText("Help");
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	
	private void connEtoM32(ActionEvent e) {
		try {
			this.dispose();
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	
	
	private void connEtoM33(ActionEvent e) {
		try {
			jMenuItemCloseConf_ActionPerformed(null);
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	
	private void connEtoM34(ActionEvent e) {
		try {
			   Dimension d = getOptionJDialog().getPreferredSize();
			    Dimension d2 = this.getSize();
			    Point l = this.getLocation();
			    // Centres the dialog on this frame only roughly: it is offset by a quarter of the
			    // width gap and a sixth of the height gap. For example, a 1000x800 frame and a
			    // 600x400 dialog give (100, 66) added to the frame's location, with integer
			    // division.
			    getOptionJDialog().setLocation((d2.width-d.width)/4+l.x, (d2.height-d.height)/6+l.y);
			getOptionJDialog().show();
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	
	
	private void connEtoM35(ActionEvent e) {
		try {
			getConsoleTextArea().setText("");
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	
	private void connEtoM36(ActionEvent e) {
		try {
			  Dimension d = getJInternalFrameAnalysis().getPreferredSize();
			    Dimension d2 = this.getSize();
			    Point l = this.getLocation();
			    getJInternalFrameAnalysis().setLocation((d2.width-d.width)/4+l.x, (d2.height-d.height)/6+l.y);
			int[] selectedList = traceTable.getSelectedRows();
			// With no configuration row selected but rows present, the first row is used;
			// configRow stays -1 only when the configuration table is empty.
			int configRow = this.configTable.getSelectedRow();
			Trace t=null;
			
			if(configRow<0 && this.configTable.getRowCount()>0)
				configRow=0;
			
			
			// With no trace selected, the first trace row is analysed; with an empty table the
			// method returns before anything is built.
			if(selectedList.length==0)
			{
				if (this.traceTable.getRowCount()<=0)
				{
					JOptionPane.showMessageDialog(this,
							"Please select a trace file",
							"Information",
							JOptionPane.INFORMATION_MESSAGE);
					return;				
				}
				selectedList = new int[]{0};				
			}
			
			DefaultComboBoxModel m = new DefaultComboBoxModel();
			DefaultComboBoxModel m2 = new DefaultComboBoxModel();
			// TreeSets keep the codes and URIs unique and sorted. "All" takes its natural-order
			// place, not the first one: "200" sorts before "All" because digits precede uppercase
			// letters. Every element must be a String for the later casts.
			SortedSet sortedSet = new TreeSet();
			SortedSet sortedSet2 = new TreeSet();
			sortedSet2.add("All");
			sortedSet.add("All");
			
			first_dt = new java.util.Date();
			last_dt = new java.util.Date();

			// Each pass overwrites first_dt and last_dt, so the date range always comes from the
			// last selected trace. t also ends as that last trace and is reused for the cluster
			// tree below.
			for(int i=0;i<selectedList.length;i++)
			{
				 t= (Trace)ti.traces.get(selectedList[i]);
				sortedSet.addAll(t.returnCodeSet);
				sortedSet2.addAll(t.uriSet);
				
				// Tries the first plugin date format, then the second. If both fail, the
				// ParseException reaches the outer catch and the analysis frame is not shown.
				try
				{
				first_dt = FileTask.dateFormatterPlugin.parse(t.first);
				}catch(ParseException e1){
					first_dt = FileTask.dateFormatterPlugin2.parse(t.first);
				}
				try{
                last_dt = FileTask.dateFormatterPlugin.parse(t.last);
				}catch(ParseException e2){
				last_dt = FileTask.dateFormatterPlugin2.parse(t.last);
				}			
			}
			
			java.util.Calendar ca= java.util.Calendar.getInstance();
			ca.setTime(first_dt);

		    // The year spinner is limited to five years either side of the first date, in steps of
		    // 1.
		    yearModel1 = new SpinnerNumberModel(ca.get(ca.YEAR), //initial value
					ca.get(ca.YEAR)-5, //min
					ca.get(ca.YEAR)+5, //max
					1);              //step
		    
		    // Calendar.MONTH is 0-based (0 to 11), matching the order of the month names from
		    // DateFormatSymbols.
		    monthModel1.setValue(months[ca.get(ca.MONTH)]);
		    
			// SpinnerDateModel throws IllegalArgumentException unless start <= value <= end, so
			// first_dt must not fall after last_dt. Both spinners share the same bounds.
			dateModel1 = new SpinnerDateModel(first_dt,
					first_dt,
					last_dt,
					java.util.Calendar.SECOND);
			
			dateSpinner1.setModel(dateModel1);
			// From here on, ca holds last_dt, for the second month and year spinners.
			ca.setTime(last_dt);
			
			dateModel2 = new SpinnerDateModel(last_dt,
					first_dt,
					last_dt,
					java.util.Calendar.SECOND);
			dateSpinner2.setModel(dateModel2);
			
			dateSpinner1.setEditor(new JSpinner.DateEditor(dateSpinner1,
                    "HH:mm:ss MMM/dd/yyyy"));
			dateSpinner2.setEditor(new JSpinner.DateEditor(dateSpinner2,
                    "HH:mm:ss MMM/dd/yyyy"));
			monthModel2.setValue(months[ca.get(ca.MONTH)]);
			
			yearModel2 = new SpinnerNumberModel(ca.get(ca.YEAR), //initial value
					ca.get(ca.YEAR)-5, //min
					ca.get(ca.YEAR)+5, //max
					1);              //step
		    
			yearSpinner1.setModel(yearModel1);
		 	yearSpinner2.setModel(yearModel2);
			
			yearSpinner1.setEditor(new JSpinner.NumberEditor(yearSpinner1,"#"));
			yearSpinner2.setEditor(new JSpinner.NumberEditor(yearSpinner2,"#"));

			for(Iterator itr  = sortedSet.iterator();itr.hasNext();)
			{
				
				m.addElement((String)itr.next());
				
			}

			for(Iterator itr  = sortedSet2.iterator();itr.hasNext();)
			{
				
				m2.addElement((String)itr.next());
				
			}
			
			m2.setSelectedItem("All");
			m.setSelectedItem("All");
			
			// The cluster tree is built from the trace's own file of type 1, not from the
			// configuration row. configRow only gates whether this step runs.
			if(configRow>=0)
			{
				File cFile=null;
				for(int i=0;i<t.fileType.length;i++)
				{
					if(t.fileType[i]==1)
					{
						cFile=t.file[i];
						break;
					}
					
				}
				
				if(cFile!=null)
				{
					rootNode = new DefaultMutableTreeNode("All Servers");
					treeModel = new DefaultTreeModel(rootNode);
					
					DocumentBuilder builder;
					DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
					// External general and parameter entities are switched off before any file is
					// parsed.
					factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
					factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
					builder = factory.newDocumentBuilder();
					Document doc1 = null;
					
					
					try {
						doc1 = builder.parse(cFile.getAbsolutePath());
						
						XPath xpath = XPathFactory.newInstance().newXPath();
						
						javax.xml.xpath.XPathExpression xpe = xpath.compile("/Config/ServerCluster");
						
						Object o = xpe.evaluate(doc1, XPathConstants.NODESET);
						
						String parentNode = null;
						String childNode = null;
						String pNode = null;

						NodeList list = (NodeList)o;
						
						for(int i =0; i<list.getLength();i++){
							// b stays null when a ServerCluster has no Name attribute. A Server
							// under it then throws at b.add, the catch below prints the trace, and
							// the tree keeps only the nodes added so far.
							DefaultMutableTreeNode b = null; 
							
							NamedNodeMap nnm = list.item(i).getAttributes();
							
							int j=0;
							for(j=0;j<nnm.getLength();j++)
							{
								if (nnm.item(j).getNodeName().compareToIgnoreCase("Name")==0)
								{
									parentNode = nnm.item(j).getNodeValue();
									
									
									b = new DefaultMutableTreeNode(parentNode);
									rootNode.add(b);
								}
							}
							
							NodeList childList = list.item(i).getChildNodes();
							
							//traverse child nodes
							for (int k = 0; k < childList.getLength(); k++)
							{
								if (childList.item(k).getNodeName().compareToIgnoreCase("Server")==0)
								{
									
									NamedNodeMap servernnm = childList.item(k).getAttributes();
									
									for (j=0;j<servernnm.getLength();j++)
									{
										if (servernnm.item(j).getNodeName().compareToIgnoreCase("Name")==0)
										{
											childNode = servernnm.item(j).getNodeValue();
											
											
											// Entries only accumulate: each Server name is
											// appended to the existing value. Processing cluster C
											// with s1 and s2 twice gives "s1,s2,s1,s2".
											pNode = (String)clusterTable.get(parentNode);
											
											
											if(pNode != null)
											{
												clusterTable.put(parentNode,pNode+","+childNode);
											}else
											{
												clusterTable.put(parentNode,childNode);
												
											}
											
											DefaultMutableTreeNode childNode11 = new DefaultMutableTreeNode(childNode);
											
											b.add(childNode11);
											
											
										}
									}
								}
							}
						}
						
						
					}catch (Exception exc)
					{
						exc.printStackTrace();
					}
					
					// The model is installed even when parsing failed, so the tree shows whatever
					// was built, at least the "All Servers" root.
					this.getJTreeCluster().setModel(treeModel);
					this.getJTreeCluster().updateUI();
					
				}

			}
            
			this.getURIComboBox().setModel(m2);
			this.getJComboBoxResponseCode().setModel(m);
			this.getJInternalFrameAnalysis().show();
			this.getJDesktopPane1().getDesktopManager().activateFrame(this.getJInternalFrameAnalysis());
			
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	private void connEtoM37(ActionEvent e) {
		try {
			   Dimension d = getJDialogTopology().getPreferredSize();
			    Dimension d2 = this.getSize();
			    Point l = this.getLocation();
			    getJDialogTopology().setLocation((d2.width-d.width)/4+l.x, (d2.height-d.height)/6+l.y);
			// The dialog is shown before the checks below, so it stays open when the method
			// returns early with a message.
			getJDialogTopology().show();
			int configRow;
			configRow = this.configTable.getSelectedRow();

			
			if(configRow==-1)
			{
				if(this.configTable.getRowCount()<=0)
				{
					JOptionPane.showMessageDialog(this,
							"Please select a configuration file",
							"Information",
							JOptionPane.INFORMATION_MESSAGE);
					return;				
					
				}
				configRow=0;
			}
			
			if(configRow>=0)
			{
			
				// Configuration rows index ci.traces, while the analysis frame's rows index
				// ti.traces.
				Trace t = (Trace)ci.traces.get(configRow);
				
				File cFile=null;
				for(int i=0;i<t.fileType.length;i++)
				{
					if(t.fileType[i]==1)
					{
						cFile=t.file[i];
						break;
					}
					
				}
				
				if(cFile==null)
				{
					JOptionPane.showMessageDialog(this,
							"Please select a configuration file",
							"Information",
							JOptionPane.INFORMATION_MESSAGE);
					return;				
					
				}else
				{

				rootNode2 = new DefaultMutableTreeNode("All Servers");
				treeModel2 = new DefaultTreeModel(rootNode2);
				// The new empty model is installed before parsing, so a parse failure leaves only
				// the root visible.
				this.getJTreeTopology().setModel(treeModel2);
				
				DocumentBuilder builder;
				DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				builder = factory.newDocumentBuilder();
				Document doc1 = null;
			
				
				try {
					doc1 = builder.parse(cFile.getAbsolutePath());
					
					XPath xpath = XPathFactory.newInstance().newXPath();
					
					javax.xml.xpath.XPathExpression xpe = xpath.compile("/Config/ServerCluster");
					
					Object o = xpe.evaluate(doc1, XPathConstants.NODESET);
					
					String pName = null;
					String childNode = null;
					String pNode = null;
					
					NodeList list = (NodeList)o;
					// Kept for displayDetail, which reads these ServerCluster nodes when a tree
					// node is selected.
					selectedConfigNodeList = list;
					

					for(int i =0; i<list.getLength();i++){
						DefaultMutableTreeNode b = null; 
						NamedNodeMap nnm = list.item(i).getAttributes();
						
						int j=0;
						for(j=0;j<nnm.getLength();j++)
						{
							if (nnm.item(j).getNodeName().compareToIgnoreCase("Name")==0)
							{
								pName = nnm.item(j).getNodeValue();

								b = new DefaultMutableTreeNode(pName);
								rootNode2.add(b);
							}
						}
						
						NodeList list1 = list.item(i).getChildNodes();
					
						//traverse child nodes
						for (int k = 0; k < list1.getLength(); k++)
						{
							if(list1.item(k).getNodeName().compareToIgnoreCase("Server")==0)
							{

								
								NamedNodeMap servernnm = list1.item(k).getAttributes();
								
								for (j=0;j<servernnm.getLength();j++)
								{
									if (servernnm.item(j).getNodeName().compareToIgnoreCase("Name")==0)
								{

									childNode = servernnm.item(j).getNodeValue();
									
									pNode = (String)clusterTable.get(pName);
									
									if(pNode != null)
									{
										clusterTable.put(pName,pNode+","+childNode);
									}else
									{
										clusterTable.put(pName,childNode);
										
									}

									DefaultMutableTreeNode childNode11 = new DefaultMutableTreeNode(childNode);
									
									b.add(childNode11);
									
									
								}
							}
						}
					}
				}
				
			}catch (Exception exc)
			{
				exc.printStackTrace();
			}
			
			this.getJTreeTopology().updateUI();
			}
			}
			
			
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}


	private void connEtoM38(MouseEvent e) {
		try {
			getStatusMsg1().setText("Open HTTP Plugin Trace");
			getStatusMsg2().setText("WebSphere Application Server HTTP Plugin Trace Files");
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	
	private void connEtoM39(MouseEvent e) {
		try {
			getStatusMsg1().setText("Command");
			getStatusMsg2().setText("Help");
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	
	private void connEtoM4() {
		try {
			// Any parse failure lands in the catch. Empty text is ignored there, and a non-number
			// shows a warning and clears the field.
			this.getLinesJSlider().setValue(Integer.parseInt(this.getLinesJTextField().getText()));
		} catch (Throwable ivjExc) {
			if(this.getLinesJTextField().getText().length()==0)
				return;
			
			
			if(ivjExc instanceof java.lang.NumberFormatException)
			{
				JOptionPane.showMessageDialog(this,"Invalid Number : "+this.getLinesJTextField().getText(),"Invalid ratio",JOptionPane.WARNING_MESSAGE);
				this.getLinesJTextField().setText("");
			}else
			handleException(ivjExc);
		}
	}
	
	private void connEtoM40(ActionEvent e) {
		try {
			this.getJRadioButtonStats().setSelected(true);
			this.getJComboBoxResponseCode().setSelectedItem("All");
			this.getURIComboBox().setSelectedItem("All");
			
			// Restores the range last computed by connEtoM36, which is the only place these date
			// models are created.
			dateModel1.setValue(first_dt);
			dateModel2.setValue(last_dt);
				
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	
	private void connEtoM41(ActionEvent e) {
		try {
			Dimension d = this.getJInternalFrameAnalysis().getPreferredSize();
		    Dimension d2 = this.getSize();
		    Point l = this.getLocation();
		    this.getJInternalFrameAnalysis().setLocation((d2.width-d.width)/4+l.x, (d2.height-d.height)/6+l.y);
		    
		    // Unlike connEtoM36, this needs an explicit selection. Its combo models get no "All"
		    // entry, and the date spinners are left unchanged.
		    int[] selectedList = traceTable.getSelectedRows();
		    Trace t = null;
			if(selectedList.length==0)
			{
					JOptionPane.showMessageDialog(this,
							"Please select a trace file",
							"Information",
							JOptionPane.INFORMATION_MESSAGE);
					return;				
			}
			
			DefaultComboBoxModel m = new DefaultComboBoxModel();
			DefaultComboBoxModel m2 = new DefaultComboBoxModel();
			SortedSet sortedSet = new TreeSet();
			SortedSet sortedSet2 = new TreeSet();
			for(int i=0;i<selectedList.length;i++)
			{
				 t= (Trace)ti.traces.get(selectedList[i]);
				sortedSet.addAll(t.returnCodeSet);
				sortedSet2.addAll(t.uriSet);
			}
			
			for(Iterator itr  = sortedSet.iterator();itr.hasNext();)
			{
				
				m.addElement((String)itr.next());
				
			}

			for(Iterator itr  = sortedSet2.iterator();itr.hasNext();)
			{
				
				m2.addElement((String)itr.next());
				
			}
			
			this.getURIComboBox().setModel(m2);
			this.getJComboBoxResponseCode().setModel(m);
			this.getJInternalFrameAnalysis().show();
				
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}

	}
	
	
	private void connEtoM42(ActionEvent e) {
		try {
		this.getJInternalFrameAnalysis().setVisible(false);	
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}

	}
	
	
	private void connEtoM5(ActionEvent e) {
		try {
			// The checks run in order, so if more than one button were selected the last one
			// checked would win.
			if(this.getMetalRadioButton().isSelected())
				cfg.lookAndFeel=0;
			
			if(this.getMotifRadioButton().isSelected())
				cfg.lookAndFeel=1;

			if(this.getSystemRadioButton().isSelected())
				cfg.lookAndFeel=2;
			
			cfg.sameThread=this.getThreadCheckBox().isSelected();
			
			cfg.verbose=this.getVerboseCheckBox().isSelected();
			cfg.save=this.getSaveCheckBox().isSelected();
			// A non-numeric value throws here after the earlier settings are already stored in
			// cfg. The dialog then stays open.
			cfg.lines=Integer.parseInt(this.getLinesJTextField().getText());
			cfg.workingDir = new File(this.getDefaultPath().getText());
			
			this.getOptionJDialog().dispose();
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}

	}
	
	private void connEtoM6(javax.swing.event.ChangeEvent e) {
		try {
			this.getLinesJTextField().setText(String.valueOf(this.getLinesJSlider().getValue()));
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}

	}
	
	private void connEtoM7(ActionEvent e) {
		try {
			jMenuItemDeleteTrace_ActionPerformed(null);
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	
	
	
	private void connEtoM8(MouseEvent e) {
		try {
			getStatusMsg1().setText("File");
			getStatusMsg2().setText("Open File / Exit");
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	
	
	private void connEtoM9(MouseEvent e) {
		try {
			getStatusMsg1().setText("Analysis");
			getStatusMsg2().setText("Delay / Request Response / Method Duration");
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	
	public void consoleMenuItem_ActionPerformed(ActionEvent e) {
		try
		{
			// Toggles the console between iconified and restored. A vetoed change leaves it as it
			// was.
			this.getConsoleFrame().setIcon(!this.getConsoleFrame().isIcon());
		}catch (java.beans.PropertyVetoException pve)
		{
			pve.printStackTrace();
		}
	}
	
	public void displayConfigSummary(int row)
	{
		// A negative row means nothing is selected, and the text pane is left as it is.
		if (row<0)
			return;
		
		Trace t = (Trace)ci.traces.get(row);
		this.getConfigDetailTextPane().setText(t.xsummary);
		this.getConfigDetailTextPane().setCaretPosition(0);
	}
	

	public void displayDetail(String sel)
	{
		// selectedConfigNodeList must already be set by connEtoM37. Names match
		// case-insensitively, and every cluster or server whose Name equals sel adds its
		// attributes, so matches are merged into one table.
		int i;
		String detail = new String();
		NamedNodeMap nnm =null;
		// A fresh two-column model is used on each call, so rows from the previous selection are
		// dropped.
		tableModel = new DefaultTableModel(0,2);
		for(i=0;i<selectedConfigNodeList.getLength();i++)
		{
			nnm=null;
			nnm = selectedConfigNodeList.item(i).getAttributes();
			int j=0;
			for(j=0;j<nnm.getLength();j++)
			{
				if (nnm.item(j).getNodeName().compareToIgnoreCase("Name")==0 && nnm.item(j).getNodeValue().compareToIgnoreCase(sel)==0)
				{
					nnm.item(j).getNodeValue();
					// Reuses j. After this loop j equals the attribute count, and the break leaves
					// the outer attribute loop.
					for (j=0; j<nnm.getLength();j++)
					{
						detail=detail+
								nnm.item(j).getNodeName()+"="+nnm.item(j).getNodeValue()+"\n";
						
						Vector v = new Vector();
						v.addElement(nnm.item(j).getNodeName());
						v.addElement(nnm.item(j).getNodeValue());
						
						tableModel.addRow(v);
						
					}
					// The columns are removed and re-added so that the new header text appears.
					this.getPropertyTable().removeColumn(this.getTableColumn1());
					this.getPropertyTable().removeColumn(this.getTableColumn2());
					this.getTableColumn1().setHeaderValue("Cluster Property");
					this.getPropertyTable().addColumn(this.getTableColumn1());
					this.getPropertyTable().addColumn(this.getTableColumn2());
					
					break;
				}
			}
			NodeList list2 = selectedConfigNodeList.item(i).getChildNodes();
			
			//traverse child nodes
			for (int k = 0; k < list2.getLength(); k++)
			{
				if(list2.item(k).getNodeName().compareToIgnoreCase("Server")==0)
				{

					
					NamedNodeMap nnm2 = list2.item(k).getAttributes();
					
					for (j=0;j<nnm2.getLength();j++)
					{
						if(nnm2.item(j).getNodeName().compareToIgnoreCase("Name")==0 && nnm2.item(j).getNodeValue().compareToIgnoreCase(sel)==0)	
						{
							nnm2.item(j).getNodeValue();
							for (j=0; j<nnm2.getLength();j++)
						{
							detail=detail+
									nnm2.item(j).getNodeName()+"="+nnm2.item(j).getNodeValue()+"\n";
							
							Vector v = new Vector();
							v.addElement(nnm2.item(j).getNodeName());
							v.addElement(nnm2.item(j).getNodeValue());
							
							tableModel.addRow(v);
							
							}
							this.getPropertyTable().removeColumn(this.getTableColumn1());
							this.getPropertyTable().removeColumn(this.getTableColumn2());
							this.getTableColumn1().setHeaderValue("Server Property");
							this.getPropertyTable().addColumn(this.getTableColumn1());
							this.getPropertyTable().addColumn(this.getTableColumn2());

							break;
						}
				}
			}
			}
		}
		
		this.getPropertyTable().setModel(tableModel);
		
	}
}

package com.ibm.jinwoo.gc;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.beans.PropertyVetoException;
import java.io.File;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import javax.swing.ImageIcon;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTable;

/**
 * This is the main frame. It holds the loaded GC files (ti) shown in fileTable, the Configuration
 * with colours and working directory, and the handlers that open summary frames in the desktop
 * pane.
 */
public class GCAnalyzer extends JFrame {
	public GCTable ti=new GCTable();
	public JTable fileTable=null;
	static SimpleDateFormat dateFormatter=new SimpleDateFormat("EEE MMM d HH:mm:ss yyyy");
	public Configuration cfg;
	/**
	 * This uses the default locale's grouping, so table values appear as, for example, 1,234,567
	 * in an English locale.
	 */
	static NumberFormat numberFormatter = NumberFormat.getNumberInstance();

	public void aFMenuItem_ActionPerformed(ActionEvent event){
		int rows[]=fileTable.getSelectedRows();
		if(rows.length==0)
		{
			JOptionPane.showMessageDialog(this,"Please select  files", "Information",JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		// Selected view rows are used directly as indexes into gcList, so the table's row order
		// has to match the list order.
		GCInfo sel[]=new GCInfo[rows.length];
		for (int i = 0; i < rows.length; i++) {
			sel[i]=(GCInfo)ti.gcList.get(rows[i]);
		}
		String namecsv="";
		for (int i = 0; i < rows.length; i++) {
			namecsv+=fileTable.getValueAt(rows[i],0)+" ";
		}
		
		for(int i=0;i<sel.length;i++)
		{
			// Files of type 2 or with no allocation failures get a message and are skipped. The
			// remaining selected files still each get their own frame.
			if(sel[i].type==2||sel[i].numberOfAF==0)
			{
				JOptionPane.showMessageDialog(this,"There's no allocation failures in "+sel[i].file.getName(), "Information",JOptionPane.INFORMATION_MESSAGE);
				continue;
			}
			HeapFrame jif = new HeapFrame(sel[i].file.getName()+" Allocation Failure Summary",sel[i]);
			jif.fileName=sel[i].file.getName();
			jif.setFrameIcon(new ImageIcon(this.getClass().getResource(
			"/failed_ovr.gif")));
			// index 0: requested, 1: since, 2: completed
			long min[]=new long[3];
			long max[]=new long[3];
			long spare[]=new long[3];
			long timestamp[]=new long[3];
			long avg[]=new long[3];
			
			min[0]=max[0]=sel[i].af[0];
			int prevNaf=0;
			// Seed the since minimum, maximum and prevNaf from the first entry with a non-zero
			// request, which is the first entry the loop below counts.
			for(int j=0;j<sel[i].free.length ;j++)
			{
				if(sel[i].af[j]==0) continue;
				min[1]=max[1]=sel[i].since[j];
				prevNaf=sel[i].naf[j];
				break;
			}
			min[2]=max[2]=sel[i].completed[0];
			timestamp[0]=timestamp[1]=timestamp[2]=sel[i].timestamp[0];
			int count=0;
			// This sentinel sits above any AF number, so the first entry with a non-zero request
			// always opens group 1. At the end, times holds the number of groups.
			int prev=999999999;
			int times=0;
			for(int j=0;j<sel[i].free.length ;j++)
			{
				if(sel[i].af[j]==0) continue;
				// a drop in the AF number starts a new group
				if(sel[i].naf[j]<prev) {
					times++;
				}
				prev=sel[i].naf[j];
				if(sel[i].af[j]>max[0])
				{
					max[0]=sel[i].af[j];
					timestamp[0]=sel[i].timestamp[j];
				}
				if(sel[i].af[j]<min[0]) min[0]=sel[i].af[j];
				avg[0]+=sel[i].af[j];
				
				
				if(sel[i].since[j]>max[1]){
					max[1]=sel[i].since[j];
				}
				// An entry whose AF number is 1 never becomes the minimum since value. Right after
				// such an entry prevNaf is 1, so the next entry replaces the minimum whatever its
				// value. For example, naf 1,2,3 with since 500,900,100 gives a minimum of 900
				// after the second entry and 100 after the third.
				if((prevNaf==1||sel[i].since[j]<min[1]))
				{
					if(sel[i].naf[j]!=1){
						min[1]=sel[i].since[j];
						timestamp[1]=sel[i].timestamp[j];
						prevNaf=sel[i].naf[j];
					}
				}
				
				avg[1]+=sel[i].since[j];
				
				if(sel[i].completed[j]>max[2]) {
					max[2]=sel[i].completed[j];
					timestamp[2]=sel[i].timestamp[j];
				}
				if(sel[i].completed[j]<min[2]) min[2]=sel[i].completed[j];
				avg[2]+=sel[i].completed[j];
				count++;
			}
			Object columns[]={"","Requested avg", "min", "max","timestamp of max","Since avg","min","max","timestamp of min","Completed avg","min","max","timestamp of max"};

			// Row 0 holds the overall figures and rows 1..times hold one group each. The 13
			// columns are the label plus four (avg, min, max, timestamp) for each of requested,
			// since and completed.
			Object data[][]=new Object[times+1][13];
			data[0][0]="Overall";
			for(int j=0;j<3;j++)
			{
				// Metric j fills columns j*4+1 to j*4+4. For example, since (j=1) uses columns 5
				// to 8, matching the header order.
				data[0][j*4+1]=numberFormatter.format(avg[j]/(count-times));
				data[0][j*4+2]=numberFormatter.format(min[j]);
				data[0][j*4+3]=numberFormatter.format(max[j]);
				data[0][j*4+4]=dateFormatter.format(new Date(timestamp[j]));
			}
			
			long af_group[]=new long[count];
			
			long af_group_max[]=new long[count];
			long af_group_avg[]=new long[count];
			long af_group_max_t[]=new long[count];
			long af_group_count[]=new long[count];
			
			long since_group_min[]=new long[count];
			
			long since_group_max[]=new long[count];
			long since_group_avg[]=new long[count];
			long since_group_min_t[]=new long[count];
			long since_group_count[]=new long[count];

			long completed_group[]=new long[count];
			
			long completed_group_max[]=new long[count];
			long completed_group_avg[]=new long[count];
			long completed_group_max_t[]=new long[count];
			long completed_group_count[]=new long[count];
			// This starts at -1 so that opening the first group moves it to slot 0.
			int index=-1;
			prev=999999999;
			for(int j=0;j<sel[i].free.length ;j++)
			{
				if(sel[i].af[j]==0) continue;
				// This uses the same grouping rule as the first pass, so index reaches times-1 at
				// most. Since times never exceeds count, arrays sized by count are large enough.
				if(sel[i].naf[j]<prev) {
					index++;
					af_group_max[index]=sel[i].af[j];
					af_group[index]=sel[i].af[j];
					since_group_max[index]=sel[i].since[j];
					since_group_min[index]=sel[i].since[j];
					prevNaf=sel[i].naf[j];
					completed_group_max[index]=sel[i].completed[j];
					completed_group[index]=sel[i].completed[j];
					af_group_max_t[index]=sel[i].timestamp[j];
					since_group_min_t[index]=sel[i].timestamp[j];
					completed_group_max_t[index]=sel[i].timestamp[j];
				}
				prev=sel[i].naf[j];
				if(sel[i].af[j]>af_group_max[index])
				{
					af_group_max[index]=sel[i].af[j];
					af_group_max_t[index]=sel[i].timestamp[j];
				}
				if(sel[i].af[j]<af_group[index]) af_group[index]=sel[i].af[j];
				af_group_avg[index]+=sel[i].af[j];
				af_group_count[index]++;
				
				
				if(sel[i].since[j]>since_group_max[index]){
					since_group_max[index]=sel[i].since[j];
				}
				// This applies the same since-minimum rule as the overall pass to each group.
				// prevNaf is reset to the first entry's AF number whenever a group opens.
				if((prevNaf==1||sel[i].since[j]<since_group_min[index]))
				{
					if(sel[i].naf[j]!=1){
						since_group_min[index]=sel[i].since[j];
						since_group_min_t[index]=sel[i].timestamp[j];
						prevNaf=sel[i].naf[j];
					}
				}
				
				since_group_avg[index]+=sel[i].since[j];
				since_group_count[index]++;
				
				if(sel[i].completed[j]>completed_group_max[index]) {
					completed_group_max[index]=sel[i].completed[j];
					completed_group_max_t[index]=sel[i].timestamp[j];
				}
				if(sel[i].completed[j]<completed_group[index]) completed_group[index]=sel[i].completed[j];
				completed_group_avg[index]+=sel[i].completed[j];
				completed_group_count[index]++;
				
			}
			for(int j=1;j<times+1;j++)
			{
				data[j][0]="# "+j;
				data[j][1]=numberFormatter.format(af_group_avg[j-1]/af_group_count[j-1]);
				data[j][2]=numberFormatter.format(af_group[j-1]);
				data[j][3]=numberFormatter.format(af_group_max[j-1]);
				data[j][4]=dateFormatter.format(new Date(af_group_max_t[j-1]));
				
				// A group needs at least two entries for a since average. With fewer it shows 0,
				// so the division by count-1 never runs with a zero divisor.
				if(since_group_count[j-1]<2)
					data[j][5]=new Float(0f);
				else
					data[j][5]=numberFormatter.format(since_group_avg[j-1]/(since_group_count[j-1]-1));
				data[j][6]=numberFormatter.format(since_group_min[j-1]);
				data[j][7]=numberFormatter.format(since_group_max[j-1]);
				data[j][8]=dateFormatter.format(new Date(since_group_min_t[j-1]));
				
				data[j][9]=numberFormatter.format(completed_group_avg[j-1]/completed_group_count[j-1]);
				data[j][10]=numberFormatter.format(completed_group[j-1]);
				data[j][11]=numberFormatter.format(completed_group_max[j-1]);
				data[j][12]=dateFormatter.format(new Date(completed_group_max_t[j-1]));
			}
			JTable table=new JTable(data,columns);
			table.setDragEnabled(true);
			jif.JScrollPaneSetViewportView(table);
			// The frame is added to the desktop and activated before it is selected. A vetoed
			// selection is only printed, and the frame stays shown.
			getJDesktopPane1().add(jif);
			getJDesktopPane1().getDesktopManager().activateFrame(jif);
			try {
				jif.setSelected(true);
			} catch (PropertyVetoException ex) {
				ex.printStackTrace();
			}
		}
	}

	public void browseButton_ActionPerformed(ActionEvent event){
		JFileChooser fileChooser =null;
		if(cfg.workingDir==null)
		{
			// Without a saved working directory, the chooser opens at the process's current
			// directory.
			String workingDirectory = System.getProperty("user.dir");
			fileChooser = new JFileChooser(workingDirectory);
		}
		else
		{
			fileChooser = new JFileChooser(cfg.workingDir);
		}
		fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		fileChooser.showDialog(new JDialog(this),"Default directory");
		File f=fileChooser.getSelectedFile();
		// A cancelled dialog returns no file and leaves the saved directory unchanged.
		if(f==null)return;
		if(!f.exists()){
			JOptionPane.showMessageDialog(this, "Directory not found:"+f.getAbsoluteFile(),
					"Directory Open Error", JOptionPane.WARNING_MESSAGE);
			return;
		}
		cfg.workingDir=fileChooser.getSelectedFile();
		getDefaultPath().setText(cfg.workingDir.getAbsolutePath());
	}
	/**
	 * The combo index picks which configured colour to edit. Both switches below must map indexes
	 * in the same order as the combo items, or the chosen colour is stored under a different
	 * series.
	 */
	public void colorComboBox_ActionPerformed(ActionEvent event){
		// An index outside 0..35 starts the dialog from the free colour, and the second switch
		// then stores nothing.
		Color cl=cfg.free;
		int index=getColorComboBox().getSelectedIndex();
		switch(index)
		{
		case 0: cl= cfg.free;break;
		case 1: cl= cfg.used;break;
		case 2: cl= cfg.total;break;
		case 3: cl= cfg.requested;break;
		case 4: cl= cfg.freed;break;
		case 5:cl= cfg.since;break;
		case 6:cl= cfg.completed;break;
		case 7:cl= cfg.mark;break;
		case 8: cl= cfg.sweep;break;
		case 9: cl= cfg.compact;break;
		case 10:cl= cfg.gccompleted;break;
		case 11: cl=cfg.overhead;break;
		case 12: cl=cfg.freeBefore;break;
		case 13: cl=cfg.totalBefore;break;
		
		case 14: cl= cfg.freeN;break;
		case 15: cl= cfg.totalN;break;
		case 16: cl= cfg.freeNBefore;break;
		case 17: cl= cfg.totalNBefore;break;
		case 18: cl= cfg.usedBefore;break;
		case 19: cl= cfg.usedN;break;
		case 20: cl= cfg.usedNBefore;break;
		
		case 21: cl= cfg.freePAfter;break;
		case 22: cl= cfg.freePBefore;break;
		case 23: cl= cfg.usedPAfter;break;
		case 24: cl= cfg.usedPBefore;break;
		case 25: cl= cfg.totalPBefore;break;
		case 26: cl= cfg.maxPerm;break;
		case 27: cl= cfg.maxTen;break;
		
		case 28: cl=cfg.freeBeforeSOA;break;
		case 29: cl=cfg.freeSOA;break;
		case 30: cl=cfg.freeBeforeLOA;break;
		case 31: cl=cfg.freeLOA;break;
		case 32: cl=cfg.totalBeforeSOA;break;
		case 33: cl=cfg.totalSOA;break;
		case 34: cl=cfg.totalBeforeLOA;break;
		case 35: cl=cfg.totalLOA;break;
		}
		Color newCl=JColorChooser.showDialog(this,"Choose Color", cl);
		// Cancelling the colour dialog returns null and keeps the current colour.
		if(newCl==null)return;
		switch(index)
		{
		case 0: cfg.free=newCl;break;
		case 1: cfg.used=newCl;break;
		case 2: cfg.total=newCl;break;
		case 3: cfg.requested=newCl;break;
		case 4: cfg.freed=newCl;break;
		case 5:cfg.since=newCl;break;
		case 6:cfg.completed=newCl;break;
		case 7:cfg.mark=newCl;break;
		case 8: cfg.sweep=newCl;break;
		case 9: cfg.compact=newCl;break;
		case 10:cfg.gccompleted=newCl;break;
		case 11: cfg.overhead=newCl;break;
		
		case 12: cfg.freeBefore=newCl;break;
		case 13: cfg.totalBefore=newCl;break;
		
		case 14: cfg.freeN=newCl;break;
		case 15: cfg.totalN=newCl;break;
		case 16: cfg.freeNBefore=newCl;break;
		case 17: cfg.totalNBefore=newCl;break;
		case 18: cfg.usedBefore=newCl;break;
		case 19: cfg.usedN=newCl;break;
		case 20: cfg.usedNBefore=newCl;break;
		
		case 21: cfg.freePAfter=newCl;break;
		case 22: cfg.freePBefore=newCl;break;
		case 23: cfg.usedPAfter=newCl;break;
		case 24: cfg.usedPBefore=newCl;break;
		case 25: cfg.totalPBefore=newCl;break;
		case 26: cfg.maxPerm=newCl;break;
		case 27: cfg.maxTen=newCl;break;
		
		case 28: cfg.freeBeforeSOA=newCl;break;
		case 29: cfg.freeSOA=newCl;break;
		case 30: cfg.freeBeforeLOA=newCl;break;
		case 31: cfg.freeLOA=newCl;break;
		case 32: cfg.totalBeforeSOA=newCl;break;
		case 33: cfg.totalSOA=newCl;break;
		case 34: cfg.totalBeforeLOA=newCl;break;
		case 35: cfg.totalLOA=newCl;break;
		}
	
	}

	
	/**
	 * Each connEtoC method forwards one UI event to its handler and passes any Throwable to
	 * handleException, so a failing handler does not propagate out of the listener.
	 */
	private void connEtoC1(ActionEvent event) {
		try {
			this.help_TopicsMenuItem_ActionPerformed(event);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	private void connEtoC10(ActionEvent event) {
		try {
			this.aFMenuItem_ActionPerformed(event);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	private void connEtoC11(ActionEvent event) {
		try {
			this.colorComboBox_ActionPerformed(event);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	private void connEtoC12(ActionEvent event) {
		try {
			this.statisticsButton_ActionPerformed(event);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	private void connEtoC13(ActionEvent event) {
		try {
			this.browseButton_ActionPerformed(event);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	private void connEtoC14(java.awt.event.WindowEvent event) {
		try {
			this.gCAnalyzer_WindowClosing(event);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	private void connEtoC15(java.awt.event.ActionEvent event) {
		try {
			// A menu action has no WindowEvent, so the closing handler is called with null on this
			// path and has to accept it.
			this.gCAnalyzer_WindowClosing(null);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	private void connEtoC16(java.awt.event.ActionEvent event) {
		try {
			this.gC_ListMenuItem_ActionPerformed();
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	private void connEtoC17(java.awt.event.ActionEvent event) {
		try {
			this.graph_ViewMenuItem_ActionPerformed();
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	private void connEtoC18(java.awt.event.ActionEvent event) {
		try {
			this.usageMenuItem_ActionPerformed(event);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	private void connEtoC19(java.awt.event.ActionEvent event) {
		try {
			this.durationMenuItem_ActionPerformed(event);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	private void connEtoC2(ActionEvent event) {
		try {
			this.viewStatusBar();
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	private void connEtoC20(java.awt.event.ActionEvent event) {
		try {
			this.aFMenuItem_ActionPerformed(event);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	private void connEtoC21(java.awt.event.ActionEvent event) {
		try {
			this.deleteMenuItem_ActionPerformed(event);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	private void connEtoC22(java.awt.event.ActionEvent event) {
		try {
			this.deleteAllMenuItem_ActionPerformed(event);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	private void connEtoC23(java.awt.event.ActionEvent event) {
		try {
			this.deleteMenuItem_ActionPerformed(event);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	private void connEtoC24(java.awt.event.ActionEvent event) {
		try {
			this.deleteAllMenuItem_ActionPerformed(event);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	private void connEtoC25(java.awt.event.ActionEvent event) {
		try {
			this.partOpenButton_ActionPerformed(event);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	private void connEtoC26(java.awt.event.ActionEvent event) {
		try {
			this.openMenuItemSolaris_ActionPerformed(event);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	private void connEtoC27(java.awt.event.ActionEvent event) {
		try {
			this.openMenuItemXverbosegc_ActionPerformed(event);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	private void connEtoC28(java.awt.event.ActionEvent event) {
		try {
			this.openMenuItem_ActionPerformed();
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	private void connEtoC29(java.awt.event.ActionEvent event) {
		try {
			this.openMenuItemSolaris_ActionPerformed(event);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	private void connEtoC3(ActionEvent event) {
		try {
			this.showAboutBox();
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	private void connEtoC30(java.awt.event.ActionEvent event) {
		try {
			this.openMenuItemXverbosegc_ActionPerformed(event);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	private void connEtoC31(java.awt.event.ActionEvent event) {
		try {
			this.deleteMenuItem_ActionPerformed(event);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	private void connEtoC32(java.awt.event.ActionEvent event) {
		try {
			this.deleteAllMenuItem_ActionPerformed(event);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	private void connEtoC33(java.awt.event.ActionEvent event) {
		try {
			// As with the other menu exit, the closing handler receives null here.
			this.gCAnalyzer_WindowClosing(null);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	private void connEtoC34(java.awt.event.ActionEvent event) {
		try {
			this.gC_ListMenuItem_ActionPerformed();
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	private void connEtoC35(java.awt.event.ActionEvent event) {
		try {
			this.graph_ViewMenuItem_ActionPerformed();
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	private void connEtoC36(java.awt.event.ActionEvent event) {
		try {
			this.durationMenuItem_ActionPerformed(event);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	private void connEtoC37(java.awt.event.ActionEvent event) {
		try {
			this.usageMenuItem_ActionPerformed(event);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	private void connEtoC38(java.awt.event.ActionEvent event) {
		try {
			this.aFMenuItem_ActionPerformed(event);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	private void connEtoC39(java.awt.event.ActionEvent event) {
		try {
			this.viewStatusBar();
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	private void connEtoC4(ActionEvent event) {
		try {
			this.openMenuItem_ActionPerformed();
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	private void connEtoC40(java.awt.event.ActionEvent event) {
		try {
			this.viewConsole();
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	private void connEtoC41(java.awt.event.ActionEvent event) {
		try {
			this.help_TopicsMenuItem_ActionPerformed(event);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	private void connEtoC42(java.awt.event.ActionEvent event) {
		try {
			this.showAboutBox();
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	private void connEtoC5(ActionEvent event) {
		try {
			this.viewConsole();
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	private void connEtoC6(ActionEvent event) {
		try {
			this.gC_ListMenuItem_ActionPerformed();
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}


}

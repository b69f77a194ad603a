package com.ibm.jinwoo.gc;
import java.awt.event.ActionEvent;
import java.beans.PropertyVetoException;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTable;

public class GCAnalyzer extends JFrame {
	
	public GCTable ti = new GCTable (); 
	public JTable fileTable = null ;

	static SimpleDateFormat dateFormatter = new SimpleDateFormat ("EEE MMM d HH:mm:ss yyyy"); 
	static NumberFormat numberFormatter = NumberFormat.getNumberInstance();

	/**
	 * Opens one duration-summary frame per selected file: row 0 covers all records, and each later
	 * row covers one GC set.
	 */
	public void usageMenuItem_ActionPerformed(ActionEvent e) {
		int[] selectedRows = fileTable.getSelectedRows();
		if(selectedRows.length==0)
		{
			JOptionPane.showMessageDialog(this, "Please select  files", "Information", JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		GCInfo[] selectedFiles = new GCInfo[selectedRows.length];
		for(int i=0; i<selectedRows.length; i++)
		{
		// Selected view row numbers are used directly as positions in gcList, so table rows must
		// line up one-to-one with that list.
		selectedFiles[i] = (GCInfo)ti.gcList.get(selectedRows[i]);
		}
		String names = "";
		for (int i=0; i<selectedRows.length; i++)
		{
			names += fileTable.getValueAt(selectedRows[i], 0) + " ";
		}
		for (int i=0; i<selectedFiles.length; i++)
		{
			HeapFrame jInternalFrame = new HeapFrame(selectedFiles[i].file.getName() + " GC Duration Summary", selectedFiles[i]); 

			jInternalFrame.setFrameIcon(new ImageIcon(getClass().getResource("/working_duration_template.gif")));
			jInternalFrame.fileName = selectedFiles[i].file.getName();
			long[] min = new long[4];
			long[] max = new long[4];
			long[] avg = new long[4];
			long[] sum = new long[4];
			long[] maxtime = new long[4];
			// Seeding from record 0 requires at least one record. The loop below treats
			// free.length as the record count, so mark, sweep, compact, gccompleted, timestamp and
			// ngc must be at least that long.
			min[0] = max[0] = selectedFiles[i].mark[0];
			min[1] = max[1] = selectedFiles[i].sweep[0];
			min[2] = max[2] = selectedFiles[i].compact[0];
			min[3] = max[3] = selectedFiles[i].gccompleted[0];
			// Only a strictly larger value moves a max, so on ties the earliest record's timestamp
			// is kept.
			maxtime[3] = maxtime[2] = maxtime[1] = maxtime[0] = selectedFiles[i].timestamp[0];
			for (int j=0; j<selectedFiles[i].free.length; j++)
			{
				if(selectedFiles[i].mark[j] > max[0])
				{
					max[0] = selectedFiles[i].mark[j];
					maxtime[0] = selectedFiles[i].timestamp[j];
				}
				if(selectedFiles[i].mark[j] < min[0]) min[0] = selectedFiles[i].mark[j];
				sum[0] += selectedFiles[i].mark[j];
				if(selectedFiles[i].sweep[j] > max[1])
				{
					max[1] = selectedFiles[i].sweep[j];
					maxtime[1] = selectedFiles[i].timestamp[j];
				}
				if(selectedFiles[i].sweep[j] < min[1]) min[1] = selectedFiles[i].sweep[j];
				sum[1] += selectedFiles[i].sweep[j];
				if(selectedFiles[i].compact[j] > max[2])
				{
					max[2] = selectedFiles[i].compact[j];
					maxtime[2] = selectedFiles[i].timestamp[j];
				}
				if(selectedFiles[i].compact[j] < min[2]) min[2] = selectedFiles[i].compact[j];
				sum[2] += selectedFiles[i].compact[j];
				if(selectedFiles[i].gccompleted[j] > max[3])
				{
					max[3] = selectedFiles[i].gccompleted[j];
					maxtime[3] = selectedFiles[i].timestamp[j];
				}
				if(selectedFiles[i].gccompleted[j] < min[3]) min[3] = selectedFiles[i].gccompleted[j];
				sum[3] += selectedFiles[i].gccompleted[j];
			}
			Object[] columns = new Object[] {"", "Mark avg", "min", "max", "timestamp of max", "Sweep avg", "min", "max", "timestamp of max", "Compact avg", "min", "max", "timestamp of max","Overall avg", "min", "max", "timestamp of max" }; 
			// Column 0 is the row label, and each of the four metrics fills four columns (avg,
			// min, max, timestamp of max), giving 17 in all.
			Object[][] data = new Object[selectedFiles[i].numberOfSet+1][17];
			data[0][0] = "Overall";
			for (int j=0; j<min.length; j++)
			{
				// Metric j fills columns 1+4j to 4+4j, so sweep (j=1) uses 5 to 8. Integer
				// division truncates the average: a sum of 1001 over 3 records shows 333.
				data[0][1+4*j] = numberFormatter.format(sum[j]/selectedFiles[i].free.length);
				data[0][2+4*j] = numberFormatter.format(min[j]);
				data[0][3+4*j] = numberFormatter.format(max[j]);
				// Timestamps are read as epoch milliseconds.
				data[0][4+4*j] = dateFormatter.format(new Date(maxtime[j]));
			}
			
			long[] markmin = new long[selectedFiles[i].numberOfSet];
			long[] markmax = new long[selectedFiles[i].numberOfSet];
			long[] marksum = new long[selectedFiles[i].numberOfSet];
			long[] markmaxtime = new long[selectedFiles[i].numberOfSet];
			int[] markcount = new int[selectedFiles[i].numberOfSet];
			
			long[] sweepmin = new long[selectedFiles[i].numberOfSet];
			long[] sweepmax = new long[selectedFiles[i].numberOfSet];
			long[] sweepsum = new long[selectedFiles[i].numberOfSet];
			long[] sweepmaxtime = new long[selectedFiles[i].numberOfSet];
			int[] sweepcount = new int[selectedFiles[i].numberOfSet];

			long[] compactmin = new long[selectedFiles[i].numberOfSet];
			long[] compactmax = new long[selectedFiles[i].numberOfSet];
			long[] compactsum = new long[selectedFiles[i].numberOfSet];
			long[] compactmaxtime = new long[selectedFiles[i].numberOfSet];
			int[] compactcount = new int[selectedFiles[i].numberOfSet];

			long[] gcmin = new long[selectedFiles[i].numberOfSet];
			long[] gcmax = new long[selectedFiles[i].numberOfSet];
			long[] gcsum = new long[selectedFiles[i].numberOfSet];
			long[] gcmaxtime = new long[selectedFiles[i].numberOfSet];
			int[] gccount = new int[selectedFiles[i].numberOfSet];

			// The large start value makes the first record always open set 0, because GCsetCount
			// begins at -1.
			int newGCsequence = 999999999;
			int GCsetCount = -1;
			for (int j=0; j<selectedFiles[i].free.length; j++)
			{
				// a drop in the GC sequence number starts a new set
				if(selectedFiles[i].ngc[j] < newGCsequence)
				{
					// The number of sets found here must not exceed numberOfSet, since every
					// per-set array has that length.
					GCsetCount++;
					markmin[GCsetCount] = markmax[GCsetCount] =  selectedFiles[i].mark[j];
					sweepmin[GCsetCount] = sweepmax[GCsetCount] = selectedFiles[i].sweep[j];
					compactmin[GCsetCount] = compactmax[GCsetCount] = selectedFiles[i].compact[j];
					gcmin[GCsetCount] = gcmax[GCsetCount] = selectedFiles[i].gccompleted[j];

					markmaxtime[GCsetCount] = sweepmaxtime[GCsetCount] = gcmaxtime[GCsetCount] = compactmaxtime[GCsetCount] = selectedFiles[i].timestamp[j];
				}
				// This is updated after the check, so each record is compared with the previous
				// one. An equal number does not start a new set.
				newGCsequence = selectedFiles[i].ngc[j];
				
				if(selectedFiles[i].mark[j] > markmax[GCsetCount])
				{
					markmax[GCsetCount] = selectedFiles[i].mark[j];
					markmaxtime[GCsetCount] = selectedFiles[i].timestamp[j];
				}
				if(selectedFiles[i].mark[j] < markmin[GCsetCount]) markmin[GCsetCount] = selectedFiles[i].mark[j];
				marksum[GCsetCount] += selectedFiles[i].mark[j];
				markcount[GCsetCount]++;

				if(selectedFiles[i].sweep[j] > sweepmax[GCsetCount])
				{
					sweepmax[GCsetCount] = selectedFiles[i].sweep[j];
					sweepmaxtime[GCsetCount] = selectedFiles[i].timestamp[j];
				}
				if(selectedFiles[i].sweep[j] < sweepmin[GCsetCount]) sweepmin[GCsetCount] = selectedFiles[i].sweep[j];
				sweepsum[GCsetCount] += selectedFiles[i].sweep[j];
				sweepcount[GCsetCount]++;

				if(selectedFiles[i].compact[j] > compactmax[GCsetCount])
				{
					compactmax[GCsetCount] = selectedFiles[i].compact[j];
					compactmaxtime[GCsetCount] = selectedFiles[i].timestamp[j];
				}
				if(selectedFiles[i].compact[j] < compactmin[GCsetCount]) compactmin[GCsetCount] = selectedFiles[i].compact[j];
				compactsum[GCsetCount] += selectedFiles[i].compact[j];
				compactcount[GCsetCount]++;

				if(selectedFiles[i].gccompleted[j] > gcmax[GCsetCount])
				{
					gcmax[GCsetCount] = selectedFiles[i].gccompleted[j];
					gcmaxtime[GCsetCount] = selectedFiles[i].timestamp[j];
				}
				if(selectedFiles[i].gccompleted[j] < gcmin[GCsetCount]) gcmin[GCsetCount] = selectedFiles[i].gccompleted[j];
				gcsum[GCsetCount] += selectedFiles[i].gccompleted[j];
				gccount[GCsetCount]++;
			}
			// Rows are labelled from 1. Each set needs at least one record, because its average
			// divides by its count.
			for(int j=1; j<selectedFiles[i].numberOfSet+1; j++)
			{
				data[j][0] = "# " + j;
				data[j][1] = numberFormatter.format(marksum[j-1]/markcount[j-1]);
				data[j][2] = numberFormatter.format(markmin[j-1]);
				data[j][3] = numberFormatter.format(markmax[j-1]);
				data[j][4] = dateFormatter.format(new Date(markmaxtime[j-1]));
				data[j][5] = numberFormatter.format(sweepsum[j-1]/sweepcount[j-1]);
				data[j][6] = numberFormatter.format(sweepmin[j-1]);
				data[j][7] = numberFormatter.format(sweepmax[j-1]);
				data[j][8] = dateFormatter.format(new Date(sweepmaxtime[j-1]));
				data[j][9] = numberFormatter.format(compactsum[j-1]/compactcount[j-1]);
				data[j][10] = numberFormatter.format(compactmin[j-1]);
				data[j][11] = numberFormatter.format(compactmax[j-1]);
				data[j][12] = dateFormatter.format(new Date(compactmaxtime[j-1]));
				data[j][13] = numberFormatter.format(gcsum[j-1]/gccount[j-1]);
				data[j][14] = numberFormatter.format(gcmin[j-1]);
				data[j][15] = numberFormatter.format(gcmax[j-1]);
				data[j][16] = dateFormatter.format(new Date(gcmaxtime[j-1]));
			}
			JTable table = new JTable(data, columns);
			table.setDragEnabled(true);
			jInternalFrame.JScrollPaneSetViewportView(table);
	 
			// The frame is added to the desktop before it is selected. If the selection is vetoed,
			// the trace is printed and the frame stays unselected.
			getJDesktopPane1().add(jInternalFrame);
			getJDesktopPane1().getDesktopManager().activateFrame(jInternalFrame);
			try {
			    jInternalFrame.setSelected(true);
			} catch (java.beans.PropertyVetoException e2) {
				e2.printStackTrace();
			}
		}
	}
	
	public void viewConsole() {
		try {
 			// Toggles the console between iconified and restored. A veto leaves it as it was.
 			getConsoleFrame().setIcon(!getConsoleFrame().isIcon());
		} catch (java.beans.PropertyVetoException e) {
			e.printStackTrace();
		}
	}

	public void viewStatusBar() {
		getStatusBarPane().setVisible(!getStatusBarPane().isVisible());
	}
}

package com.ibm.jinwoo.gc;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseEvent;
import java.beans.PropertyVetoException;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;

public class GCAnalyzer extends JFrame {
	boolean isChartViewEnabled;

	public GCTable ti = new GCTable();
	public FileTableModel fileModel = null;
	public JTable fileTable = null;
	GCInfo giPart;
	int[] startPart;
	int[] endPart;
	DefaultListModel partModel;
	static SimpleDateFormat dateFormatter = new SimpleDateFormat ("EEE MMM d HH:mm:ss yyyy");
	static SimpleDateFormat dateInputFormatter = new SimpleDateFormat ("HH:mm:ss MM/dd/yyyy");
	public Configuration cfg;

	private JMenuItem ivjAbout_BoxMenuItem = null;
	static NumberFormat numberFormatter = NumberFormat.getNumberInstance();

		private void connEtoM54(ComponentEvent arg1) {
			try {
				getDefaultButton().setVisible(false);
			} catch (Throwable e) {
				handleException(e);
			}
		}

		private void connEtoM55(ActionEvent arg1) {
			try {
				int[] selectedIdx = fileTable.getSelectedRows();
				if(selectedIdx.length==0)
				{
					JOptionPane.showMessageDialog(this, "Please select  files",
						"Information", JOptionPane.INFORMATION_MESSAGE);
					return;
				}

				Dimension dSize = getStatisticsDialog().getPreferredSize();
				Dimension fSize = getSize();
				Point parentLocation = getLocation();
				// Places the dialog a quarter of the horizontal slack and a sixth of the vertical
				// slack from the frame's corner. For an 800x600 frame and a 400x300 dialog, the
				// offset is (100, 50).
				getStatisticsDialog().setLocation((fSize.width - dSize.width) / 4 + parentLocation.x,(fSize.height - dSize.height) / 6 + parentLocation.y);
				// Only the first selected file feeds the statistics dialog; the other selected
				// rows are ignored.
				giPart = (GCInfo) ti.gcList.get(selectedIdx[0]);
				// The start and end fields are prefilled from the first and last timestamps, so
				// the log must hold at least one entry.
				getStartTime().setText(dateInputFormatter.format(new Date(giPart.timestamp[0])));
				getEndTime().setText(dateInputFormatter.format(new Date(giPart.timestamp[giPart.timestamp.length-1])));
				getStatisticsTextArea().setText("");
				getStatisticsDialog().show();
			} catch (Throwable e) {
				handleException(e);
			}
		}

		private void connEtoM56(ActionEvent arg1) {
			try {
				getStatisticsDialog().dispose();
			} catch (Throwable e) {
				handleException(e);
			}
		}

		private void connEtoM57(ActionEvent arg1) {
			try {
				int[] selectedIdx = fileTable.getSelectedRows();
				if(selectedIdx.length==0)
				{
					JOptionPane.showMessageDialog(this, "Please select  files",
						"Information", JOptionPane.INFORMATION_MESSAGE);
					return;
				}

				Dimension dSize = getStatisticsDialog().getPreferredSize();
				Dimension fSize = getSize();
				Point parentLocation = getLocation();
				getStatisticsDialog().setLocation((fSize.width - dSize.width) / 4 + parentLocation.x,(fSize.height - dSize.height) / 6 + parentLocation.y);
				giPart = (GCInfo) ti.gcList.get(selectedIdx[0]);
				getStartTime().setText(dateInputFormatter.format(new Date(giPart.timestamp[0])));
				getEndTime().setText(dateInputFormatter.format(new Date(giPart.timestamp[giPart.timestamp.length-1])));
				getStatisticsTextArea().setText("");
				getStatisticsDialog().show();
			} catch (Throwable e) {
				handleException(e);
			}
		}

		private void connEtoM58(ActionEvent arg1) {
			try {
				isChartViewEnabled = false;

				int selectedIdx = fileTable.getSelectedRow();
				if(selectedIdx==-1)
				{
					JOptionPane.showMessageDialog(this, "Please select  a file",
						"Information", JOptionPane.INFORMATION_MESSAGE);
					return;
				}

				// The part dialog works on a single file: the lead selected row.
				giPart = (GCInfo) ti.gcList.get(selectedIdx);

				int h = 999999999;
				startPart = new int[giPart.numberOfSet];
				endPart = new int[giPart.numberOfSet];

				int currentMin = h;

				// a drop in the GC count marks the start of a new set
				int inc = -1;
				// Splits the log into sets: a nonzero GC count lower than the previous nonzero
				// count starts a new set, and any other nonzero entry moves that set's end
				// forward. For counts 0,1,2,3,1,2 this gives startPart [1,4] and endPart [3,5].
				for (int i = 0; i < giPart.free.length; i++) {
					// Entries with a zero GC count are skipped, so they neither start a set nor
					// extend one.
					if (giPart.ngc[i] == 0)
						continue;
					if (giPart.ngc[i] < currentMin) {
						currentMin = giPart.ngc[i];
						inc++;
						startPart[inc] = i;
					} else {
						endPart[inc] = i;
					}
					// Despite its name, currentMin holds the previous nonzero count, not the
					// lowest count seen so far.
					currentMin = giPart.ngc[i];
				}

				partModel = new DefaultListModel();
				for (int i = 0; i < giPart.numberOfSet; i++) {
					partModel.addElement("#" + (i + 1)
							+ " "
							+ dateFormatter.format(new Date(
									giPart.timestamp[startPart[i]])) + "-"
							+ dateFormatter.format(new Date(
									giPart.timestamp[endPart[i]])));
				}

				getPartList().setModel(partModel);
				Dimension dSize = getPartDialog().getPreferredSize();

				Dimension fSize = getSize();
				Point parentLocation = getLocation();
				getPartDialog().setLocation(
						(fSize.width - dSize.width) / 4 + parentLocation.x,
						(fSize.height - dSize.height) / 6 + parentLocation.y);
				getPartDialog().show();
			} catch (Throwable e) {
				handleException(e);
			}
		}

		private void connEtoM59(ActionEvent arg1) {
			try {
				// Set before the selection check, so the flag changes even when the method returns
				// without opening the dialog.
				isChartViewEnabled = true;

				int selectedIdx = fileTable.getSelectedRow();
				if(selectedIdx==-1)
				{
					JOptionPane.showMessageDialog(this, "Please select  a file",
						"Information", JOptionPane.INFORMATION_MESSAGE);
					return;
				}

				giPart = (GCInfo) ti.gcList.get(selectedIdx);

				int h = 999999999;
				startPart = new int[giPart.numberOfSet];
				endPart = new int[giPart.numberOfSet];

				int currentMin = h;

				// a drop in the GC count marks the start of a new set
				int inc = -1;
				// Same split as the table variant, but writes past numberOfSet are dropped, so
				// extra drops in the count are ignored rather than overflowing the arrays.
				for (int i = 0; i < giPart.free.length; i++) {
					if (giPart.ngc[i] == 0)
						continue;
					if (giPart.ngc[i] < currentMin) {
						currentMin = giPart.ngc[i];
						inc++;
						if(inc<startPart.length)startPart[inc] = i;
					} else {
						if(inc<endPart.length)endPart[inc] = i;
					}
					currentMin = giPart.ngc[i];
				}

				partModel = new DefaultListModel();
				for (int i = 0; i < giPart.numberOfSet; i++) {
					partModel.addElement("#" + (i + 1)
							+ " "
							+ dateFormatter.format(new Date(
									giPart.timestamp[startPart[i]])) + "-"
							+ dateFormatter.format(new Date(
									giPart.timestamp[endPart[i]])));
				}

				getPartList().setModel(partModel);
				Dimension dSize = getPartDialog().getPreferredSize();

				Dimension fSize = getSize();
				Point parentLocation = getLocation();
				getPartDialog().setLocation(
						(fSize.width - dSize.width) / 4 + parentLocation.x,
						(fSize.height - dSize.height) / 6 + parentLocation.y);
				getPartDialog().show();
			} catch (Throwable e) {
				handleException(e);
			}
		}

		private void connEtoM6(MouseEvent arg1) {
			try {
				getStatusMsg2().setText("Open verbose garbage collection logs");
			} catch (Throwable e) {
				handleException(e);
			}
		}

		private void connEtoM60(ActionEvent arg1) {
			try {
				Dimension dSize = getOptionDialog().getPreferredSize();

				Dimension fSize = getSize();
				Point parentLocation = getLocation();
				getOptionDialog().setLocation(
						(fSize.width - dSize.width) / 4 + parentLocation.x,
						(fSize.height - dSize.height) / 6 + parentLocation.y);
				getOptionDialog().show();
			} catch (Throwable e) {
				handleException(e);
			}
		}

		private void connEtoM61(ActionEvent arg1) {
			try {
				getConsoleTextArea().setText("");
			} catch (Throwable e) {
				handleException(e);
			}
		}

		private void connEtoM62(ActionEvent arg1) {
			try {
				int[] selectedIdx = fileTable.getSelectedRows();
				if(selectedIdx.length==0)
				{
					JOptionPane.showMessageDialog(this, "Please select  files",
						"Information", JOptionPane.INFORMATION_MESSAGE);
					return;
				}

				Dimension dSize = getStatisticsDialog().getPreferredSize();
				Dimension fSize = getSize();
				Point parentLocation = getLocation();
				getStatisticsDialog().setLocation((fSize.width - dSize.width) / 4 + parentLocation.x,(fSize.height - dSize.height) / 6 + parentLocation.y);
				giPart = (GCInfo) ti.gcList.get(selectedIdx[0]);
				getStartTime().setText(dateInputFormatter.format(new Date(giPart.timestamp[0])));
				getEndTime().setText(dateInputFormatter.format(new Date(giPart.timestamp[giPart.timestamp.length-1])));
				getStatisticsTextArea().setText("");
				getStatisticsDialog().show();
			} catch (Throwable e) {
				handleException(e);
			}
		}

		private void connEtoM7(MouseEvent arg1) {
			try {
				getStatusMsg2().setText(" ");
			} catch (Throwable e) {
				handleException(e);
			}
		}

		private void connEtoM8(MouseEvent arg1) {
			try {
				getStatusMsg1().setText("Exit");
			} catch (Throwable e) {
				handleException(e);
			}
		}

		private void connEtoM9(MouseEvent arg1) {
			try {
				getStatusMsg1().setText(" ");
			} catch (Throwable e) {
				handleException(e);
			}
		}

	public void deleteAllMenuItem_ActionPerformed(ActionEvent e)
	{
		ti.gcList.clear();
		fileModel.fireTableDataChanged();
		fileTable.updateUI();
		// Clears the detail pane so it no longer shows the summary of a file that has been
		// removed.
		getDetailTextPane().setText("<html></html>");
	}

	public void deleteMenuItem_ActionPerformed(ActionEvent e)
	{
		int[] selectedIdx = fileTable.getSelectedRows();
		if (selectedIdx.length == 0)
			return;
		GCInfo[] fi = new GCInfo[selectedIdx.length];
		// Entries are collected first and then removed by object, because removing by index would
		// shift the rows that follow each removal.
		for (int i = 0; i < selectedIdx.length; i++) {
			fi[i] = (GCInfo) ti.gcList.get(selectedIdx[i]);
		}
		for (int i = 0; i < fi.length; i++) {
			ti.gcList.remove(fi[i]);
		}
		fileModel.fireTableDataChanged();
		fileTable.updateUI();
		getDetailTextPane().setText("<html></html>");
	}

	public void displaySummary()
	{
		// Expects a selected row. With none, getSelectedRow returns -1 and the list lookup throws.
		int selectedIdx = fileTable.getSelectedRow();
		GCInfo fi1 = (GCInfo) ti.gcList.get(selectedIdx);
		getDetailTextPane().setText(fi1.summary);
		// Moves the caret to the start so the summary is shown from its top rather than wherever
		// setText left it.
		getDetailTextPane().setCaretPosition(0);
	}

	public void displaySummary(int row)
	{
		GCInfo fi1 = (GCInfo) ti.gcList.get(row);
		getDetailTextPane().setText(fi1.summary);
		getDetailTextPane().setCaretPosition(0);
	}

	public void durationMenuItem_ActionPerformed(ActionEvent e)
	{
		int[] selectedIdx = fileTable.getSelectedRows();
		if(selectedIdx.length==0)
		{
			JOptionPane.showMessageDialog(this, "Please select  files",
				"Information", JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		GCInfo[] fi = new GCInfo[selectedIdx.length];
		for (int i = 0; i < selectedIdx.length; i++) {
			fi[i] = (GCInfo) ti.gcList.get(selectedIdx[i]);
		}
		String ll = "";
		for (int i = 0; i < selectedIdx.length; i++) {
			ll += fileTable.getValueAt(selectedIdx[i], 0) + " ";
		}

		for (int j = 0; j < fi.length; j++) {

			HeapFrame hf = new HeapFrame(fi[j].file.getName()
					+ " GC Usage Summary", fi[j]);
			hf.setFrameIcon(new ImageIcon(
					getClass().getResource("/displayjoblog.gif")));
			hf.fileName = fi[j].file.getName();

			long[] max = new long[3];
			long[] min = new long[3];
			long[] avg = new long[3];
			long[] timeStamp = new long[3];
			long[] sum = new long[3];

			// Seeding from entry 0 requires a nonempty log; an empty free or timestamp array
			// throws here.
			max[0] = fi[j].free[0];
			max[1] = fi[j].total[0];
			// Used heap is always derived as total minus free for the same entry.
			max[2] = fi[j].total[0] - fi[j].free[0];
			min[0] = max[0];
			min[1] = max[1];
			min[2] = max[2];
			timeStamp[0] = fi[j].timestamp[0];
			timeStamp[1] = timeStamp[0];
			timeStamp[2] = timeStamp[0];

			for (int i = 0; i < fi[j].free.length; i++) {
				if (fi[j].free[i] > max[0]) {
					max[0] = fi[j].free[i];
					timeStamp[0] = fi[j].timestamp[i];
				}
				if (fi[j].free[i] < min[0])
					min[0] = fi[j].free[i];
				sum[0] += fi[j].free[i];

				if (fi[j].total[i] > max[1]) {
					max[1] = fi[j].total[i];
					timeStamp[1] = fi[j].timestamp[i];
				}

				if (fi[j].total[i] < min[1])
					min[1] = fi[j].total[i];
				sum[1] += fi[j].total[i];

				if (fi[j].total[i] - fi[j].free[i] > max[2]) {
					max[2] = fi[j].total[i] - fi[j].free[i];
					timeStamp[2] = fi[j].timestamp[i];
				}

				if (fi[j].total[i] - fi[j].free[i] < min[2])
					min[2] = fi[j].total[i] - fi[j].free[i];
				sum[2] += fi[j].total[i] - fi[j].free[i];
			}

			Object[] head = { "", "Free avg", "min", "max",
					"timestamp of max", "Total avg", "min", "max",
					"timestamp of max", "Used avg", "min", "max",
					"timestamp of max" };

			// Row 0 holds the whole-log figures and row k holds set k-1, hence numberOfSet + 1
			// rows of 13 columns.
			Object[][] rowData = new Object[fi[j].numberOfSet + 1][13];
			rowData[0][0] = "Overall";

			// Each measure takes four columns after the label: i = 0 is free, 1 is total, 2 is
			// used. For used, the average goes in column 9, min in 10, max in 11 and the timestamp
			// of the max in 12.
			for (int i = 0; i < 3; i++) {
				// Integer division, so the average is truncated. A sum of 10 over 4 entries shows
				// 2.
				rowData[0][i * 4 + 1] = numberFormatter.format(sum[i] / fi[j].free.length);
				rowData[0][i * 4 + 2] = numberFormatter.format(min[i]);
				rowData[0][i * 4 + 3] = numberFormatter.format(max[i]);
				rowData[0][i * 4 + 4] = dateFormatter.format(new Date(
						timeStamp[i]));
			}

			long[] minFree = new long[fi[j].numberOfSet];
			long[] maxFree = new long[fi[j].numberOfSet];
			long[] sumFree = new long[fi[j].numberOfSet];
			long[] timeStampFree = new long[fi[j].numberOfSet];
			int[] countFree = new int[fi[j].numberOfSet];

			long[] minTot = new long[fi[j].numberOfSet];
			long[] maxTot = new long[fi[j].numberOfSet];
			long[] sumTot = new long[fi[j].numberOfSet];
			long[] timeStampTot = new long[fi[j].numberOfSet];
			int[] countTot = new int[fi[j].numberOfSet];

			long[] minUsed = new long[fi[j].numberOfSet];
			long[] maxUsed = new long[fi[j].numberOfSet];
			long[] sumUsed = new long[fi[j].numberOfSet];
			long[] timeStampUsed = new long[fi[j].numberOfSet];
			int[] countUsed = new int[fi[j].numberOfSet];

			int h = 999999999;
			int currentMin = h;

			// a drop in the GC count marks the start of a new set
			int inc = -1;
			// Same drop-in-count split as the part dialog, but zero counts are not skipped here,
			// so a zero after a nonzero count also opens a new set. Each new set seeds its min,
			// max and timestamps from its first entry.
			for (int i = 0; i < fi[j].free.length; i++) {
				if (fi[j].ngc[i] < currentMin) {
					inc++;
					minFree[inc] = fi[j].free[i];
					maxFree[inc] = fi[j].free[i];

					minTot[inc] = fi[j].total[i];
					maxTot[inc] = fi[j].total[i];

					minUsed[inc] = fi[j].total[i] - fi[j].free[i];
					maxUsed[inc] = fi[j].total[i] - fi[j].free[i];

					timeStampFree[inc] = fi[j].timestamp[i];
					timeStampTot[inc] = fi[j].timestamp[i];
					timeStampUsed[inc] = fi[j].timestamp[i];
				}
				currentMin = fi[j].ngc[i];

				// Strict comparison keeps the timestamp of the first entry that reaches the
				// maximum; later ties do not move it.
				if (fi[j].free[i] > maxFree[inc]) {
					maxFree[inc] = fi[j].free[i];
					timeStampFree[inc] = fi[j].timestamp[i];
				}
				if (fi[j].free[i] < minFree[inc])
					minFree[inc] = fi[j].free[i];
				sumFree[inc] += fi[j].free[i];
				countFree[inc]++;

				if (fi[j].total[i] > maxTot[inc]) {
					maxTot[inc] = fi[j].total[i];
					timeStampTot[inc] = fi[j].timestamp[i];
				}
				if (fi[j].total[i] < minTot[inc])
					minTot[inc] = fi[j].total[i];
				sumTot[inc] += fi[j].total[i];
				countTot[inc]++;

				if (fi[j].total[i] - fi[j].free[i] > maxUsed[inc]) {
					maxUsed[inc] = fi[j].total[i] - fi[j].free[i];
					timeStampUsed[inc] = fi[j].timestamp[i];
				}
				if (fi[j].total[i] - fi[j].free[i] < minUsed[inc])
					minUsed[inc] = fi[j].total[i] - fi[j].free[i];
				sumUsed[inc] += fi[j].total[i] - fi[j].free[i];
				countUsed[inc]++;
			}

			for (int i = 1; i < fi[j].numberOfSet + 1; i++) {
				rowData[i][0] = "# " + i;

				// The average is divided by the number of entries that fell into this set, not by
				// the log length.
				rowData[i][1] = numberFormatter.format(sumFree[i - 1]
						/ countFree[i - 1]);
				rowData[i][2] = numberFormatter.format(minFree[i - 1]);
				rowData[i][3] = numberFormatter.format(maxFree[i - 1]);
				rowData[i][4] = dateFormatter.format(new Date(
						timeStampFree[i - 1]));

				rowData[i][5] = numberFormatter.format(sumTot[i - 1] / countTot[i - 1]);
				rowData[i][6] = numberFormatter.format(minTot[i - 1]);
				rowData[i][7] = numberFormatter.format(maxTot[i - 1]);
				rowData[i][8] = dateFormatter.format(new Date(
						timeStampTot[i - 1]));

				rowData[i][9] = numberFormatter.format(
						sumUsed[i - 1] / countUsed[i - 1]);
				rowData[i][10] = numberFormatter.format(minUsed[i - 1]);
				rowData[i][11] = numberFormatter.format(maxUsed[i - 1]);
				rowData[i][12] = dateFormatter.format(new Date(
						timeStampUsed[i - 1]));

			}

			JTable jt = new JTable(rowData, head);
			jt.setDragEnabled(true);
			hf.JScrollPaneSetViewportView(jt);
			getJDesktopPane1().add(hf);
			getJDesktopPane1().getDesktopManager().activateFrame(hf);
			try {
				hf.setSelected(true);
			} catch (PropertyVetoException e1) {
				e1.printStackTrace();
			}
		}
	}

	public void gC_ListMenuItem_ActionPerformed()
	{
		int[] selectedIdx = fileTable.getSelectedRows();
		if(selectedIdx.length==0)
		{
			JOptionPane.showMessageDialog(this, "Please select  files",
				"Information", JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		GCInfo[] fi = new GCInfo[selectedIdx.length];
		for (int i = 0; i < selectedIdx.length; i++) {
			fi[i] = (GCInfo) ti.gcList.get(selectedIdx[i]);
		}

		for (int j = 0; j < fi.length; j++) {

			HeapFrame hf0 = new HeapFrame(fi[j].file.getName() + " Table View",
					fi[j]);

			hf0.setFrameIcon(new ImageIcon(getClass().getResource("/list.gif")));
			hf0.fileName = fi[j].file.getName();
			JTable gct = new JTable();
			gct.setDragEnabled(true);
			gct.getTableHeader().setToolTipText(
					"Click to sort ; Click again to sort in reverse order");

			hf0.JScrollPaneSetViewportView(gct);
			getJDesktopPane1().add(hf0);
			getJDesktopPane1().getDesktopManager().activateFrame(hf0);
			try {
				hf0.setSelected(true);
			} catch (PropertyVetoException exc) {
				exc.printStackTrace();
			}

			// The empty table is already in a shown frame when the thread is started with it. Each
			// selected file gets its own frame and thread.
			GCTableThread si = new GCTableThread(gct, fi[j], this, hf0);

			si.start();
		}

	}

	public void gCAnalyzer_WindowClosing(java.awt.event.WindowEvent e)
	{
		// A YES_NO confirmation. Any result other than NO leads to exit.
		int result = JOptionPane.showConfirmDialog(this,"Do you want to exit IBM Pattern Modeling and Analysis Tool?","Exit",JOptionPane.YES_NO_OPTION);
		// Only NO returns. Closing the confirmation box without choosing falls through and exits
		// the program.
		if(result==JOptionPane.NO_OPTION)return;
		// The configuration is written only when its save flag is set, and it must happen before
		// System.exit ends the program.
		if(cfg.save)saveConfiguration();
		System.exit(0);
	}

	public void gCViewPartMenuItem_ActionPerformed(ActionEvent e)
	{
		final JDialog jDialog = new JDialog();
		JPanel jPanel = new JPanel();
		final JList jList = new JList();
		final DefaultListModel listModel;
		jDialog.setName("PartDialog");
		jDialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		jDialog.setBounds(970, 438, 366, 130);
		jPanel.setName("JDialogContentPane1");
		jPanel.setLayout(new BorderLayout());
		jList.setName("PartList");
		listModel = new DefaultListModel();
		listModel.addElement("1");
		listModel.addElement("2");

		jList.setModel(listModel);
		jList.setBounds(89, 28, 201, 76);
		jPanel.add(jList, BorderLayout.CENTER);
		jDialog.setContentPane(jPanel);
		jList.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent e) {
				System.out.println("CLICK");
			}
		});
		jDialog.show();
	}

private JMenuItem getAbout_BoxMenuItem() {
	// Created lazily on first request. If construction fails, the error is reported and the field
	// is returned as far as it got.
	if(ivjAbout_BoxMenuItem == null) {
		try {
			ivjAbout_BoxMenuItem = new JMenuItem();
			ivjAbout_BoxMenuItem.setName("About_BoxMenuItem");
			ivjAbout_BoxMenuItem.setIcon(new ImageIcon(getClass().getResource("/about.gif")));
			ivjAbout_BoxMenuItem.setMnemonic('A');
			ivjAbout_BoxMenuItem.setText("About");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	};
	return ivjAbout_BoxMenuItem;
}
}

package com.ibm.jinwoo.gc;

import java.awt.Color;
import java.awt.Dimension;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;

/**
 * Main window of the GC analyzer. Builds the lazily created Swing components
 * for the dialogs, menus and status bar, and provides the GC statistics
 * helpers and the chart-view action.
 */
public class GCAnalyzer extends JFrame {
	GCInfo giPart;

	public GCTable ti = new GCTable();

	public JTable fileTable = null;

	public ControlPanel controlPanel;

	private JPanel ivjStatusBarPane = null;

	private JLabel ivjStatusMsg1 = null;

	private JLabel ivjStatusMsg2 = null;

	private JMenu ivjViewMenu = null;

	private JCheckBoxMenuItem ivjStatusbarCheckBoxMenuItem = null;

	private JMenuItem ivjUsageMenuItem = null;

	private JCheckBox ivjVerboseCheckBox = null;

	private JCheckBox ivjTerminalCheckBox = null;

	private JCheckBox ivjPointsCheckBox = null;

	private JCheckBox ivjSaveCheckBox = null;

	private JMenuItem ivjUsageMenuItem1 = null;

	private JDialog ivjPartDialog = null;

	private JList ivjPartList = null;

	private JButton ivjPartCancelButton = null;

	private JButton ivjPartOpenButton = null;

	private JScrollPane ivjPartListScrollPane = null;

	private JButton ivjSaveButton = null;

	private JRadioButton ivjSystemRadioButton = null;

	private JPanel ivjWarningPanel = null;

	private JLabel ivjWarningLabel = null;

	private JLabel ivjWarningLabel1 = null;

	private JTextField ivjStartTime = null;

	private JButton ivjStatisticsButton = null;

	private JDialog ivjStatisticsDialog = null;

	private JPanel ivjStatisticsPanel = null;

	private JSplitPane ivjStatisticsSplitPane = null;

	private JEditorPane ivjStatisticsTextArea = null;

	private JButton ivjStatisticsCloseButton = null;

	private JMenuItem ivjStatisticsMenuItem = null;

	private JMenuItem ivjStatisticsMenuItem1 = null;

	/**
	 * Return the PartCancelButton property value.
	 * 
	 * @return javax.swing.JButton
	 */
	private javax.swing.JButton getPartCancelButton() {
		if (ivjPartCancelButton == null) {
			try {
				ivjPartCancelButton = new javax.swing.JButton();
				ivjPartCancelButton.setName("PartCancelButton");
				ivjPartCancelButton.setMnemonic('C');
				ivjPartCancelButton.setText("Cancel");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjPartCancelButton;
	}

	/**
	 * Return the PartDialog property value.
	 * 
	 * @return javax.swing.JDialog
	 */
	private javax.swing.JDialog getPartDialog() {
		if (ivjPartDialog == null) {
			try {
				ivjPartDialog = new javax.swing.JDialog();
				ivjPartDialog.setName("PartDialog");
				ivjPartDialog.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
				ivjPartDialog.setBounds(383, 563, 395, 130);
				// The dialog is modal, so showing it blocks the caller until it closes. It is
				// disposed on close, but the field still holds it, so later calls reuse the same
				// instance.
				ivjPartDialog.setModal(true);
				ivjPartDialog.setTitle("Retrieve Partial Trace");
				// This self-call returns at once because the field was assigned above. Moving it
				// before the assignment would recurse without end. The same rule holds in every
				// getter that calls itself.
				getPartDialog().setContentPane(getJDialogContentPane1());
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjPartDialog;
	}

	/**
	 * Return the PartList property value.
	 * 
	 * @return javax.swing.JList
	 */
	private javax.swing.JList getPartList() {
		if (ivjPartList == null) {
			try {
				ivjPartList = new javax.swing.JList<Object>();
				ivjPartList.setName("PartList");
				// A list inside a scroll pane is sized by its viewport, so these bounds are only
				// the starting size.
				ivjPartList.setBounds(0, 0, 280, 129);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjPartList;
	}

	/**
	 * Return the PartListScrollPane property value.
	 * 
	 * @return javax.swing.JScrollPane
	 */
	private javax.swing.JScrollPane getPartListScrollPane() {
		if (ivjPartListScrollPane == null) {
			try {
				ivjPartListScrollPane = new javax.swing.JScrollPane();
				ivjPartListScrollPane.setName("PartListScrollPane");
				// The list becomes the viewport view. Adding it to a container any other way would
				// remove it from this scroll pane.
				getPartListScrollPane().setViewportView(getPartList());
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjPartListScrollPane;
	}

	/**
	 * Return the PartOpenButton property value.
	 * 
	 * @return javax.swing.JButton
	 */
	private javax.swing.JButton getPartOpenButton() {
		if (ivjPartOpenButton == null) {
			try {
				ivjPartOpenButton = new javax.swing.JButton();
				ivjPartOpenButton.setName("PartOpenButton");
				ivjPartOpenButton.setMnemonic('O');
				ivjPartOpenButton.setText("Open");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjPartOpenButton;
	}

	/**
	 * Return the PointsCheckBox property value.
	 * 
	 * @return javax.swing.JCheckBox
	 */
	private javax.swing.JCheckBox getPointsCheckBox() {
		if (ivjPointsCheckBox == null) {
			try {
				ivjPointsCheckBox = new javax.swing.JCheckBox();
				ivjPointsCheckBox.setName("PointsCheckBox");
				ivjPointsCheckBox.setMnemonic('N');
				ivjPointsCheckBox.setText("Mark Non-terminals");
				ivjPointsCheckBox.setBounds(182, 241, 170, 22);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjPointsCheckBox;
	}

	/**
	 * Return the SaveButton property value.
	 * 
	 * @return javax.swing.JButton
	 */
	private javax.swing.JButton getSaveButton() {
		if (ivjSaveButton == null) {
			try {
				ivjSaveButton = new javax.swing.JButton();
				ivjSaveButton.setName("SaveButton");
				ivjSaveButton.setMnemonic('S');
				ivjSaveButton.setText("Save");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjSaveButton;
	}

	/**
	 * Return the SaveCheckBox property value.
	 * 
	 * @return javax.swing.JCheckBox
	 */
	private javax.swing.JCheckBox getSaveCheckBox() {
		if (ivjSaveCheckBox == null) {
			try {
				ivjSaveCheckBox = new javax.swing.JCheckBox();
				ivjSaveCheckBox.setName("SaveCheckBox");
				// This box starts selected, as do the Verbose and Terminal boxes. The Points box
				// starts cleared.
				ivjSaveCheckBox.setSelected(true);
				ivjSaveCheckBox.setMnemonic('v');
				ivjSaveCheckBox.setText("Save option");
				ivjSaveCheckBox.setBounds(182, 206, 150, 22);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjSaveCheckBox;
	}

	/**
	 * Counts the entries in the inclusive index range start..end of giPart.j9collection whose
	 * value is 2. Returns 0 when that array is null, and also when start is greater than end. An
	 * index outside the array throws ArrayIndexOutOfBoundsException. For example, values {2, 1, 2,
	 * 2} with start 1 and end 3 give 2.
	 */
	public int getScavengerCollection(int start, int end) {

		int count = 0;
		if (giPart.j9collection == null)
			return 0;

		for (int i = start; i <= end; i++) {
			if (giPart.j9collection[i] == 2)
				count += 1;
		}

		return count;

	}

	/**
	 * Sums giPart.since over the inclusive range start..end into a long. Unlike
	 * getScavengerCollection there is no null check, so giPart and its since array must already be
	 * set. For example, since {10, 20, 30} with start 0 and end 2 gives 60; start greater than end
	 * gives 0.
	 */
	public long getSince(int start, int end) {
		long sum = 0;
		for (int i = start; i <= end; i++) {
			sum += giPart.since[i];
		}
		return sum;
	}

	/**
	 * Same inclusive range as getSince, but only entries whose isFullGC flag is true are added.
	 * Both arrays must reach index end. For example, since {10, 20, 30} and isFullGC {true, false,
	 * true} over 0..2 give 40.
	 */
	public long getSinceFull(int start, int end) {
		long sum = 0;
		for (int i = start; i <= end; i++) {
			if (giPart.isFullGC[i]) {
				sum += giPart.since[i];
			}
		}
		return sum;
	}

	/**
	 * This is the start field of the statistics panel. Its bounds place it in that panel's null
	 * layout, beside the first label.
	 */
	private JTextField getStartTime() {
		if (ivjStartTime == null) {
			try {
				ivjStartTime = new javax.swing.JTextField();
				ivjStartTime.setName("StartTime");
				ivjStartTime.setBounds(232, 23, 165, 20);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjStartTime;
	}

	/**
	 * Return the StatisticsButton property value.
	 * 
	 * @return javax.swing.JButton
	 */
	private javax.swing.JButton getStatisticsButton() {
		if (ivjStatisticsButton == null) {
			try {
				ivjStatisticsButton = new javax.swing.JButton();
				ivjStatisticsButton.setName("StatisticsButton");
				ivjStatisticsButton.setMnemonic('O');
				ivjStatisticsButton.setText("Open");
				ivjStatisticsButton.setBounds(418, 21, 65, 25);
				// The action command is set because the visible text "Open" is also used by
				// PartOpenButton. The command lets listeners tell this button apart.
				ivjStatisticsButton.setActionCommand("Statistics");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjStatisticsButton;
	}

	/**
	 * Return the StatisticsCloseButton property value.
	 * 
	 * @return javax.swing.JButton
	 */
	private javax.swing.JButton getStatisticsCloseButton() {
		if (ivjStatisticsCloseButton == null) {
			try {
				ivjStatisticsCloseButton = new javax.swing.JButton();
				ivjStatisticsCloseButton.setName("StatisticsCloseButton");
				ivjStatisticsCloseButton.setMnemonic('C');
				ivjStatisticsCloseButton.setText("Close");
				ivjStatisticsCloseButton.setBounds(504, 21, 73, 25);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjStatisticsCloseButton;
	}

	/**
	 * Return the StatisticsDialog property value.
	 * 
	 * @return javax.swing.JDialog
	 */
	private javax.swing.JDialog getStatisticsDialog() {
		if (ivjStatisticsDialog == null) {
			try {
				ivjStatisticsDialog = new javax.swing.JDialog();
				ivjStatisticsDialog.setName("StatisticsDialog");
				ivjStatisticsDialog.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
				ivjStatisticsDialog.setBounds(809, 207, 623, 673);
				ivjStatisticsDialog.setTitle("Statistics");
				getStatisticsDialog().setContentPane(getJDialogContentPane2());
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjStatisticsDialog;
	}

	/**
	 * Return the StatisticsMenuItem property value.
	 * 
	 * @return javax.swing.JMenuItem
	 */
	private javax.swing.JMenuItem getStatisticsMenuItem() {
		if (ivjStatisticsMenuItem == null) {
			try {
				ivjStatisticsMenuItem = new javax.swing.JMenuItem();
				ivjStatisticsMenuItem.setName("StatisticsMenuItem");
				// getResource returns null when the image is missing, and ImageIcon then throws.
				// The catch below leaves the item without its mnemonic and text.
				ivjStatisticsMenuItem.setIcon(new ImageIcon(this.getClass().getResource("/statistic.gif")));
				ivjStatisticsMenuItem.setMnemonic('S');
				ivjStatisticsMenuItem.setText("Statistics");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjStatisticsMenuItem;
	}

	/**
	 * Return the StatisticsMenuItem1 property value.
	 * 
	 * @return javax.swing.JMenuItem
	 */
	private javax.swing.JMenuItem getStatisticsMenuItem1() {
		if (ivjStatisticsMenuItem1 == null) {
			try {
				// This is a second item with the same settings, not a shared one, because a Swing
				// component can have only one parent. Each menu that shows this entry needs its
				// own instance.
				ivjStatisticsMenuItem1 = new javax.swing.JMenuItem();
				ivjStatisticsMenuItem1.setName("StatisticsMenuItem1");
				ivjStatisticsMenuItem1.setIcon(new ImageIcon(this.getClass().getResource("/statistic.gif")));
				ivjStatisticsMenuItem1.setMnemonic('S');
				ivjStatisticsMenuItem1.setText("Statistics");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjStatisticsMenuItem1;
	}

	/**
	 * Return the StatisticsPanel property value.
	 * 
	 * @return javax.swing.JPanel
	 */
	private javax.swing.JPanel getStatisticsPanel() {
		if (ivjStatisticsPanel == null) {
			try {
				ivjStatisticsPanel = new javax.swing.JPanel();
				ivjStatisticsPanel.setName("StatisticsPanel");
				// The null layout means the setBounds values of each child fix its position. The
				// children must keep their bounds, or they will not appear.
				ivjStatisticsPanel.setLayout(null);
				getStatisticsPanel().add(getJLabel31(), getJLabel31().getName());
				getStatisticsPanel().add(getStartTime(), getStartTime().getName());
				getStatisticsPanel().add(getJLabel32(), getJLabel32().getName());
				getStatisticsPanel().add(getEndTime(), getEndTime().getName());
				getStatisticsPanel().add(getStatisticsButton(), getStatisticsButton().getName());
				getStatisticsPanel().add(getStatisticsCloseButton(), getStatisticsCloseButton().getName());
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjStatisticsPanel;
	}

	/**
	 * Return the StatisticsSplitPane property value.
	 * 
	 * @return javax.swing.JSplitPane
	 */
	private javax.swing.JSplitPane getStatisticsSplitPane() {
		if (ivjStatisticsSplitPane == null) {
			try {
				ivjStatisticsSplitPane = new javax.swing.JSplitPane(javax.swing.JSplitPane.VERTICAL_SPLIT);
				ivjStatisticsSplitPane.setName("StatisticsSplitPane");
				// This places the divider 100 pixels down, leaving that strip for the time fields
				// and buttons. The HTML text area below gets the rest of the height.
				ivjStatisticsSplitPane.setDividerLocation(100);
				getStatisticsSplitPane().add(getStatisticsPanel(),
						"top");
				getStatisticsSplitPane().add(getJScrollPane1(),
						"bottom");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjStatisticsSplitPane;
	}

	/**
	 * Return the StatisticsTextArea property value.
	 * 
	 * @return javax.swing.JEditorPane
	 */
	private javax.swing.JEditorPane getStatisticsTextArea() {
		if (ivjStatisticsTextArea == null) {
			try {
				ivjStatisticsTextArea = new javax.swing.JEditorPane();
				ivjStatisticsTextArea.setName("StatisticsTextArea");
				ivjStatisticsTextArea.setDocument(new javax.swing.text.html.HTMLDocument());
				ivjStatisticsTextArea.setBounds(0, 0, 334, 162);
				// The pane is read-only; the statistics shown in it cannot be edited by the user.
				ivjStatisticsTextArea.setEditable(false);
				// Setting the content type to text/html installs the HTML editor kit, so text
				// passed in later is rendered as markup rather than shown raw.
				ivjStatisticsTextArea.setContentType("text/html");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjStatisticsTextArea;
	}

	/**
	 * Return the StatusbarCheckBoxMenuItem property value.
	 * 
	 * @return javax.swing.JCheckBoxMenuItem
	 */
	private javax.swing.JCheckBoxMenuItem getStatusbarCheckBoxMenuItem() {
		if (ivjStatusbarCheckBoxMenuItem == null) {
			try {
				ivjStatusbarCheckBoxMenuItem = new javax.swing.JCheckBoxMenuItem();
				ivjStatusbarCheckBoxMenuItem.setName("StatusbarCheckBoxMenuItem");
				// The status bar item starts checked to match the status bar, which is shown by
				// default.
				ivjStatusbarCheckBoxMenuItem.setSelected(true);
				ivjStatusbarCheckBoxMenuItem.setIcon(new ImageIcon(this.getClass().getResource("/statusbar.gif")));
				ivjStatusbarCheckBoxMenuItem.setMnemonic('S');
				ivjStatusbarCheckBoxMenuItem.setText("Statusbar");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjStatusbarCheckBoxMenuItem;
	}

	/**
	 * Return the StatusBarPane property value.
	 * 
	 * @return javax.swing.JPanel
	 */
	private javax.swing.JPanel getStatusBarPane() {
		if (ivjStatusBarPane == null) {
			try {
				ivjStatusBarPane = new javax.swing.JPanel();
				ivjStatusBarPane.setName("StatusBarPane");
				// In a BorderLayout, the West label keeps its preferred width, and the Center
				// label takes all remaining width.
				ivjStatusBarPane.setLayout(new java.awt.BorderLayout());
				getStatusBarPane().add(getStatusMsg1(), "West");
				getStatusBarPane().add(getStatusMsg2(), "Center");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjStatusBarPane;
	}

	/**
	 * Return the StatusMsg1 property value.
	 * 
	 * @return javax.swing.JLabel
	 */
	private javax.swing.JLabel getStatusMsg1() {
		if (ivjStatusMsg1 == null) {
			try {
				ivjStatusMsg1 = new javax.swing.JLabel();
				ivjStatusMsg1.setName("StatusMsg1");
				ivjStatusMsg1.setBorder(new javax.swing.border.EtchedBorder());
				ivjStatusMsg1.setText("PMAT");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjStatusMsg1;
	}

	/**
	 * Return the StatusMsg2 property value.
	 * 
	 * @return javax.swing.JLabel
	 */
	private javax.swing.JLabel getStatusMsg2() {
		if (ivjStatusMsg2 == null) {
			try {
				ivjStatusMsg2 = new javax.swing.JLabel();
				ivjStatusMsg2.setName("StatusMsg2");
				ivjStatusMsg2.setBorder(new javax.swing.border.EtchedBorder());
				ivjStatusMsg2.setText("Status");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjStatusMsg2;
	}

	/**
	 * Return the SystemRadioButton property value.
	 * 
	 * @return javax.swing.JRadioButton
	 */
	private javax.swing.JRadioButton getSystemRadioButton() {
		if (ivjSystemRadioButton == null) {
			try {
				ivjSystemRadioButton = new javax.swing.JRadioButton();
				ivjSystemRadioButton.setName("SystemRadioButton");
				ivjSystemRadioButton.setMnemonic('y');
				ivjSystemRadioButton.setText("System");
				ivjSystemRadioButton.setBounds(217, 24, 69, 22);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjSystemRadioButton;
	}

	/**
	 * Return the TerminalCheckBox property value.
	 * 
	 * @return javax.swing.JCheckBox
	 */
	private javax.swing.JCheckBox getTerminalCheckBox() {
		if (ivjTerminalCheckBox == null) {
			try {
				ivjTerminalCheckBox = new javax.swing.JCheckBox();
				ivjTerminalCheckBox.setName("TerminalCheckBox");
				ivjTerminalCheckBox.setSelected(true);
				ivjTerminalCheckBox.setMnemonic('M');
				ivjTerminalCheckBox.setText("Mark Terminals");
				ivjTerminalCheckBox.setBounds(14, 241, 115, 22);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjTerminalCheckBox;
	}

	/**
	 * Return the UsageMenuItem property value.
	 * 
	 * @return javax.swing.JMenuItem
	 */
	private javax.swing.JMenuItem getUsageMenuItem() {
		if (ivjUsageMenuItem == null) {
			try {
				ivjUsageMenuItem = new javax.swing.JMenuItem();
				ivjUsageMenuItem.setName("UsageMenuItem");
				ivjUsageMenuItem.setIcon(new ImageIcon(this.getClass().getResource("/working_duration_template.gif")));
				ivjUsageMenuItem.setMnemonic('D');
				ivjUsageMenuItem.setText("Duration Summary");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjUsageMenuItem;
	}

	/**
	 * Return the UsageMenuItem1 property value.
	 * 
	 * @return javax.swing.JMenuItem
	 */
	private javax.swing.JMenuItem getUsageMenuItem1() {
		if (ivjUsageMenuItem1 == null) {
			try {
				// This is a separate copy of the Duration Summary item, for the same single-parent
				// reason as StatisticsMenuItem1.
				ivjUsageMenuItem1 = new javax.swing.JMenuItem();
				ivjUsageMenuItem1.setName("UsageMenuItem1");
				ivjUsageMenuItem1.setIcon(new ImageIcon(this.getClass().getResource("/working_duration_template.gif")));
				ivjUsageMenuItem1.setMnemonic('D');
				ivjUsageMenuItem1.setText("Duration Summary");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjUsageMenuItem1;
	}

	/**
	 * Return the VerboseCheckBox property value.
	 * 
	 * @return javax.swing.JCheckBox
	 */
	private javax.swing.JCheckBox getVerboseCheckBox() {
		if (ivjVerboseCheckBox == null) {
			try {
				ivjVerboseCheckBox = new javax.swing.JCheckBox();
				ivjVerboseCheckBox.setName("VerboseCheckBox");
				ivjVerboseCheckBox.setSelected(true);
				ivjVerboseCheckBox.setMnemonic('V');
				ivjVerboseCheckBox.setText("Verbose Mode");
				ivjVerboseCheckBox.setBounds(14, 206, 116, 22);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjVerboseCheckBox;
	}

	/**
	 * Return the ViewMenu property value.
	 * 
	 * @return javax.swing.JMenu
	 */
	private javax.swing.JMenu getViewMenu() {
		if (ivjViewMenu == null) {
			try {
				ivjViewMenu = new javax.swing.JMenu();
				ivjViewMenu.setName("ViewMenu");
				ivjViewMenu.setMnemonic('V');
				ivjViewMenu.setText("View");
				// The menu order is: Option, Clear, a separator, Statusbar, Console.
				ivjViewMenu.add(getOptionMenuItem());
				ivjViewMenu.add(getClearMenuItem());
				ivjViewMenu.add(getJSeparator2());
				ivjViewMenu.add(getStatusbarCheckBoxMenuItem());
				ivjViewMenu.add(getConsoleCheckBoxMenuItem());
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjViewMenu;
	}

	/**
	 * Return the WarningLabel property value.
	 * 
	 * @return javax.swing.JLabel
	 */
	private javax.swing.JLabel getWarningLabel() {
		if (ivjWarningLabel == null) {
			try {
				ivjWarningLabel = new javax.swing.JLabel();
				ivjWarningLabel.setName("WarningLabel");
				ivjWarningLabel.setAutoscrolls(false);
				ivjWarningLabel.setText("WARNING!! Please do not modify these options");
				ivjWarningLabel.setBounds(13, 9, 346, 20);
				ivjWarningLabel.setForeground(Color.red);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjWarningLabel;
	}

	/**
	 * Return the WarningLabel1 property value.
	 * 
	 * @return javax.swing.JLabel
	 */
	private javax.swing.JLabel getWarningLabel1() {
		if (ivjWarningLabel1 == null) {
			try {
				ivjWarningLabel1 = new javax.swing.JLabel();
				ivjWarningLabel1.setName("WarningLabel1");
				ivjWarningLabel1.setAutoscrolls(false);
				ivjWarningLabel1.setText("unless you are familiar with them.");
				ivjWarningLabel1.setBounds(13, 38, 346, 18);
				ivjWarningLabel1.setForeground(Color.red);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjWarningLabel1;
	}

	/**
	 * Return the WarningPanel property value.
	 * 
	 * @return javax.swing.JPanel
	 */
	private javax.swing.JPanel getWarningPanel() {
		if (ivjWarningPanel == null) {
			try {
				ivjWarningPanel = new javax.swing.JPanel();
				ivjWarningPanel.setName("WarningPanel");
				ivjWarningPanel.setBorder(new javax.swing.border.EtchedBorder());
				// The null layout means the two warning labels are placed only by their own
				// setBounds values.
				ivjWarningPanel.setLayout(null);
				ivjWarningPanel.setBounds(5, 384, 368, 65);
				getWarningPanel().add(getWarningLabel(), getWarningLabel().getName());
				getWarningPanel().add(getWarningLabel1(), getWarningLabel1().getName());
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjWarningPanel;
	}

	/**
	 * Opens a chart view for each selected file.
	 */
	public void graph_ViewMenuItem_ActionPerformed() {
		// Each selected view row is used directly as an index into ti.gcList. The table rows and
		// the list must therefore stay in the same order.
		int rows[] = fileTable.getSelectedRows();

		if (rows.length == 0) {
			JOptionPane.showMessageDialog(this, "Please select  files", "Information", JOptionPane.INFORMATION_MESSAGE);
			return;
		}

		GCInfo[] series = new GCInfo[rows.length];
		for (int i = 0; i < rows.length; i++) {
			series[i] = (GCInfo) ti.gcList.get(rows[i]);
		}
		String str = "";
		for (int i = 0; i < rows.length; i++) {
			str += fileTable.getValueAt(rows[i], 0) + " ";
		}

		for (int i = 0; i < series.length; i++) {
			HeapFrame f1 = new HeapFrame(series[i].file.getName() + " Chart View", series[i]);
			f1.setFrameIcon(new ImageIcon(this.getClass().getResource("/chart.gif")));

			f1.fileName = series[i].file.getName();
			
			// The chart gets the whole inclusive sample range 0..free.length-1. An empty free
			// array gives an end index of -1.
			ChartPanel p1 = new ChartPanel(series[i], this, 0, series[i].free.length-1);
			p1.heapFrame=f1;
			
			// This field is overwritten on every pass, so after the loop it holds the control
			// panel of the last frame opened.
			controlPanel = new ControlPanel(p1, series[i]);

			javax.swing.JSplitPane splitPane = new javax.swing.JSplitPane(javax.swing.JSplitPane.HORIZONTAL_SPLIT, p1,
					controlPanel);
			
			splitPane.setOneTouchExpandable(true);
			
			splitPane.setDividerLocation(splitPane.getSize().width
										- splitPane.getInsets().right - splitPane.getDividerSize() - 150);
			
			// A resize weight of 1.0 gives all extra width to the chart. The control panel keeps
			// its width when the frame is resized.
			splitPane.setResizeWeight(1.0);
		
			f1.getContentPane().add(
					splitPane);
			
			// The minimum size is set before the initial size, so the 900x650 frame can be shrunk
			// down to 350x550 but no further.
			f1.setMinimumSize(new Dimension(350,550));
			f1.setSize(new Dimension(900,650));

			getJDesktopPane1().add(f1);
			getJDesktopPane1().getDesktopManager().activateFrame(f1);
			// setSelected can be vetoed. A veto is only printed, and the frame stays on the
			// desktop unselected.
			try {
				f1.setSelected(true);
			} catch(java.beans.PropertyVetoException e) {e.printStackTrace();}
		}
	}

	/**
	 * Every lazy getter routes its failures here. The exception is printed to standard output and
	 * swallowed. The getter then returns whatever was built before the failure, which may be a
	 * partly configured component or null.
	 */
	public void handleException(Throwable exception) {
		exception.printStackTrace(System.out);
	}
}

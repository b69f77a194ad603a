package com.ibm.jinwoo.gc;
import java.awt.Dimension;
import java.awt.Insets;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class GCAnalyzer extends JFrame 
{
	private JMenu ivjAnalysisMenu = null;
	private JInternalFrame ivjConsoleFrame = null;
	private JTextArea ivjConsoleTextArea = null;
	private JScrollPane ivjConsoleScrollPane = null;
	private JCheckBoxMenuItem ivjConsoleCheckBoxMenuItem = null;
	private JMenuItem ivjAFMenuItem = null;
	private JButton ivjBrowseButton = null;
	private JMenuItem ivjClearMenuItem = null;
	private JComboBox ivjColorComboBox = null;
	private JTextField ivjDefaultPath = null;
	private JMenuItem ivjAFMenuItem1 = null;
	private JMenuItem ivjCloseAllMenuItem = null;
	private JMenuItem ivjCloseMenuItem = null;
	private JMenuItem ivjCloseAllMenuItem1 = null;
	private JMenuItem ivjCloseMenuItem1 = null;
	private JPanel ivjBasic = null;
	private JButton ivjCloseButton = null;
	private JCheckBox ivjAutoYCheckBox = null;
	private JButton ivjDefaultButton = null;
	private JTextField ivjDefaultTime = null;
	private JButton ivjDefaultToolBarButton = null;
	
	/**
	 * Holds the parsed data read by the getCollected methods; it must be set before any of them is
	 * called.
	 */
	GCInfo giPart = null;
	
	ColorComboBoxRenderer colorComboBoxRenderer = null;
	
	public Configuration cfg = null;
	
/**
 * Return the AFMenuItem property value.
 * @return javax.swing.JMenuItem
 */
private JMenuItem getAFMenuItem() {
	// Each getter builds its component once and returns the same instance afterwards. On any
	// Throwable the field keeps whatever state it reached, which may be null if the constructor
	// itself failed.
	if (ivjAFMenuItem == null) {
		try {
			ivjAFMenuItem = new JMenuItem();
			ivjAFMenuItem.setName("AFMenuItem");
			// If the resource is missing, getResource returns null and the ImageIcon constructor
			// throws. The field is already assigned, so handleException runs and an item without
			// mnemonic and text is returned; later calls return that same item.
			ivjAFMenuItem.setIcon(new ImageIcon(getClass().getResource("/failed_ovr.gif")));
			ivjAFMenuItem.setMnemonic('A');
			ivjAFMenuItem.setText("AF Summary");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjAFMenuItem;
}
/**
 * Return the AFMenuItem1 property value.
 * @return javax.swing.JMenuItem
 */
private JMenuItem getAFMenuItem1() {
	// Built as its own instance because the analysis menu already holds ivjAFMenuItem and a Swing
	// component can have only one parent at a time.
	if (ivjAFMenuItem1 == null) {
		try {
			ivjAFMenuItem1 = new JMenuItem();
			ivjAFMenuItem1.setName("AFMenuItem1");
			ivjAFMenuItem1.setIcon(new ImageIcon(getClass().getResource("/failed_ovr.gif")));
			ivjAFMenuItem1.setMnemonic('A');
			ivjAFMenuItem1.setText("AF Summary");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjAFMenuItem1;
}
/**
 * Return the AnalysisMenu property value.
 * @return javax.swing.JMenu
 */
private JMenu getAnalysisMenu() {
	if (ivjAnalysisMenu == null) {
		try {
			ivjAnalysisMenu = new JMenu();
			ivjAnalysisMenu.setName("AnalysisMenu");
			ivjAnalysisMenu.setMnemonic('A');
			ivjAnalysisMenu.setText("Analysis");
			// Menu order follows the order of these add calls; each getter builds its item on
			// first use.
			ivjAnalysisMenu.add(getGC_ListMenuItem());
			ivjAnalysisMenu.add(getGCViewPartMenuItem1());
			ivjAnalysisMenu.add(getGraph_ViewMenuItem());
			ivjAnalysisMenu.add(getGraph_ViewMenuItem2());
			ivjAnalysisMenu.add(getStatisticsMenuItem());
			ivjAnalysisMenu.add(getJSeparator1());
			ivjAnalysisMenu.add(getDurationMenuItem());
			ivjAnalysisMenu.add(getUsageMenuItem());
			ivjAnalysisMenu.add(getAFMenuItem());
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjAnalysisMenu;
}
/**
 * Return the AutoYCheckBox property value.
 * @return javax.swing.JCheckBox
 */
private JCheckBox getAutoYCheckBox() {
	if (ivjAutoYCheckBox == null) {
		try {
			ivjAutoYCheckBox = new JCheckBox();
			ivjAutoYCheckBox.setName("AutoYCheckBox");
			ivjAutoYCheckBox.setSelected(true);
			ivjAutoYCheckBox.setMnemonic('A');
			ivjAutoYCheckBox.setText("Auto Adjust Y-axis");
			// Absolute position, because the panel it joins has a null layout.
			ivjAutoYCheckBox.setBounds(14, 276, 144, 22);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjAutoYCheckBox;
}
/**
 * Return the Basic property value.
 * @return javax.swing.JPanel
 */
private JPanel getBasic() {
	if (ivjBasic == null) {
		try {
			ivjBasic = new JPanel();
			ivjBasic.setName("Basic");
			// With a null layout no manager positions the children, so each one must set its own
			// bounds or it stays zero-sized and invisible.
			ivjBasic.setLayout(null);
			// The field is assigned above before these calls, so getBasic() returns this same
			// panel instead of building another one.
			getBasic().add(getJLabel1(), getJLabel1().getName());
			getBasic().add(getJLabel2(), getJLabel2().getName());
			getBasic().add(getVerboseCheckBox(), getVerboseCheckBox().getName());
			getBasic().add(getTerminalCheckBox(), getTerminalCheckBox().getName());
			getBasic().add(getPointsCheckBox(), getPointsCheckBox().getName());
			getBasic().add(getSaveCheckBox(), getSaveCheckBox().getName());
			getBasic().add(getColorComboBox(), getColorComboBox().getName());
			getBasic().add(getDefaultPath(), getDefaultPath().getName());
			getBasic().add(getBrowseButton(), getBrowseButton().getName());
			getBasic().add(getAutoYCheckBox(), getAutoYCheckBox().getName());
			getBasic().add(getJCheckBoxMax(), getJCheckBoxMax().getName());
			getBasic().add(getJCheckBoxFileList(), getJCheckBoxFileList().getName());
			getBasic().add(getLookAndFeelPanel(), getLookAndFeelPanel().getName());
			getBasic().add(getJLabel3(), getJLabel3().getName());
			getBasic().add(getDefaultTime(), getDefaultTime().getName());
			getBasic().add(getJLabelFont(), getJLabelFont().getName());
			getBasic().add(getJComboBoxFont(), getJComboBoxFont().getName());
			getBasic().add(getJLabelFontSize(), getJLabelFontSize().getName());
			getBasic().add(getJCheckBoxBold(), getJCheckBoxBold().getName());
			getBasic().add(getJCheckBoxItalic(), getJCheckBoxItalic().getName());
			getBasic().add(getJLabelFontStyle(), getJLabelFontStyle().getName());
			getBasic().add(getJTextFieldFontSize(), getJTextFieldFontSize().getName());
			getBasic().add(getJLabelChartWidth(), getJLabelChartWidth().getName());
			getBasic().add(getJLabelChartHeight(), getJLabelChartHeight().getName());
			getBasic().add(getJTextFieldWidth(), getJTextFieldWidth().getName());
			getBasic().add(getJTextFieldHeight(), getJTextFieldHeight().getName());
			
			getBasic().add(getJLabel4(), getJLabel4().getName());
			getBasic().add(getJTextFieldMessageLimit(), getJTextFieldMessageLimit().getName());
			
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjBasic;
}
/**
 * Return the BrowseButton property value.
 * @return javax.swing.JButton
 */
private JButton getBrowseButton() {
	if (ivjBrowseButton == null) {
		try {
			ivjBrowseButton = new JButton();
			ivjBrowseButton.setName("BrowseButton");
			ivjBrowseButton.setMnemonic('B');
			ivjBrowseButton.setText("Browse");
			ivjBrowseButton.setBounds(282, 13, 85, 25);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjBrowseButton;
}
/**
 * Return the ClearMenuItem property value.
 * @return javax.swing.JMenuItem
 */
private JMenuItem getClearMenuItem() {
	if (ivjClearMenuItem == null) {
		try {
			ivjClearMenuItem = new JMenuItem();
			ivjClearMenuItem.setName("ClearMenuItem");
			ivjClearMenuItem.setIcon(new ImageIcon(getClass().getResource("/clear.gif")));
			ivjClearMenuItem.setMnemonic('C');
			ivjClearMenuItem.setText("Clear Console");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjClearMenuItem;
}
/**
 * Return the CloseAllMenuItem property value.
 * @return javax.swing.JMenuItem
 */
private JMenuItem getCloseAllMenuItem() {
	if (ivjCloseAllMenuItem == null) {
		try {
			ivjCloseAllMenuItem = new JMenuItem();
			ivjCloseAllMenuItem.setName("CloseAllMenuItem");
			ivjCloseAllMenuItem.setIcon(new ImageIcon(getClass().getResource("/remove_all.gif")));
			// Preferred width is fixed at 133 pixels with a minimum of 27 by 27; unlike the other
			// menu items this one does not size itself from its text alone.
			ivjCloseAllMenuItem.setPreferredSize(new Dimension(133, 27));
			ivjCloseAllMenuItem.setMnemonic('A');
			ivjCloseAllMenuItem.setText("Close All Files");
			ivjCloseAllMenuItem.setMinimumSize(new Dimension(27, 27));
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjCloseAllMenuItem;
}
/**
 * Return the CloseAllMenuItem1 property value.
 * @return javax.swing.JMenuItem
 */
private JMenuItem getCloseAllMenuItem1() {
	if (ivjCloseAllMenuItem1 == null) {
		try {
			ivjCloseAllMenuItem1 = new JMenuItem();
			ivjCloseAllMenuItem1.setName("CloseAllMenuItem1");
			ivjCloseAllMenuItem1.setIcon(new ImageIcon(getClass().getResource("/remove_all.gif")));
			// Uses 'l' rather than 'A', unlike getCloseAllMenuItem, so this item has its own
			// mnemonic.
			ivjCloseAllMenuItem1.setMnemonic('l');
			ivjCloseAllMenuItem1.setText("Close All Files");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjCloseAllMenuItem1;
}
/**
 * Return the CloseButton property value.
 * @return javax.swing.JButton
 */
private JButton getCloseButton() {
	if (ivjCloseButton == null) {
		try {
			ivjCloseButton = new JButton();
			ivjCloseButton.setName("CloseButton");
			ivjCloseButton.setMnemonic('C');
			ivjCloseButton.setText("Close");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjCloseButton;
}
/**
 * Return the CloseMenuItem property value.
 * @return javax.swing.JMenuItem
 */
private JMenuItem getCloseMenuItem() {
	if (ivjCloseMenuItem == null) {
		try {
			ivjCloseMenuItem = new JMenuItem();
			ivjCloseMenuItem.setName("CloseMenuItem");
			ivjCloseMenuItem.setIcon(new ImageIcon(getClass().getResource("/remove.gif")));
			ivjCloseMenuItem.setMnemonic('C');
			ivjCloseMenuItem.setText("Close Files");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjCloseMenuItem;
}
/**
 * Return the CloseMenuItem1 property value.
 * @return javax.swing.JMenuItem
 */
private JMenuItem getCloseMenuItem1() {
	if (ivjCloseMenuItem1 == null) {
		try {
			ivjCloseMenuItem1 = new JMenuItem();
			ivjCloseMenuItem1.setName("CloseMenuItem1");
			ivjCloseMenuItem1.setIcon(new ImageIcon(getClass().getResource("/remove.gif")));
			ivjCloseMenuItem1.setMnemonic('C');
			ivjCloseMenuItem1.setText("Close Files");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjCloseMenuItem1;
}
/**
 * Sums the memory freed by all collections from startIndex to endIndex (inclusive).
 * @return freed amount
 */
public long getCollected(int startIndex, int endIndex) 
{
	// Freed memory for one collection is the free space after it minus the free space before it,
	// e.g. freeBefore 100 and free 400 adds 300. A collection that ends with less free space than
	// it began with gives a negative term and lowers the total. The range is inclusive at both
	// ends, so startIndex greater than endIndex returns 0. giPart must be set and every array read
	// must cover endIndex.
	long ret = 0;
	int i;
	
	for (i = startIndex; i <= endIndex; i++)
	{
		// Every branch adds the tenured difference. Only the last branch also adds the nursery and
		// perm differences, and only for those arrays that are present.
		if (giPart.type == 0) 
		{
			ret += giPart.free[i] - giPart.freeBefore[i];
		} 
		else
		{
			if (giPart.simpleSolaris)
			{
				ret += giPart.free[i] - giPart.freeBefore[i];
			}
			else
			{
				ret += giPart.free[i] - giPart.freeBefore[i];
				// A null nursery or perm array means that area is skipped, not counted as
				// zero-freed per entry; the paired Before array is read only when the after array
				// is non-null.
				if (giPart.freeNursery != null) {
					ret += giPart.freeNursery[i] - giPart.freeNurseryBefore[i];
				}	
				if (giPart.freePerm != null) {
					ret += giPart.freePerm[i] - giPart.freePermBefore[i];
				}
			}	
		}
	}

	return ret;
}
/**
 * Sums the memory freed by full collections from startIndex to endIndex (inclusive).
 * @return freed amount
 */
public long getCollectedFull(int startIndex, int endIndex) 
{
	// Same sum as getCollected, restricted to entries whose isFullGC flag is set. isFullGC must be
	// non-null and at least endIndex + 1 long.
	long ret = 0;
	int i;
		
	for (i = startIndex; i <= endIndex; i++)
	{
		if (giPart.isFullGC[i]) 
		{
			if (giPart.type == 0) 
			{
				ret += giPart.free[i] - giPart.freeBefore[i];
			} 
			else
			{
				if (giPart.simpleSolaris)
				{
					ret += giPart.free[i] - giPart.freeBefore[i];
				}
				else
				{
					ret += giPart.free[i] - giPart.freeBefore[i];
					if (giPart.freeNursery != null) {
						ret += giPart.freeNursery[i] - giPart.freeNurseryBefore[i];
					}	
					if (giPart.freePerm != null) {
						ret += giPart.freePerm[i] - giPart.freePermBefore[i];
					}
				}	
			}
		}
	}

	return ret;
}
/**
 * Sums the memory freed by global collections (j9collection == 1)
 * from startIndex to endIndex (inclusive).
 * @return freed amount, or 0 when no collection types are recorded
 */
public long getCollectedGlobal(int startIndex, int endIndex) 
{
	long ret = 0;
	int i;
	
	// Without recorded collection types no entry can be classified, so the result is 0 even when
	// free amounts exist.
	if (giPart.j9collection == null) return 0;
	
	for (i = startIndex; i <= endIndex; i++) {
		// Only entries with code 1 count here. Entries with any other code are skipped, so this
		// total and the one from getCollectedScavenger can together be less than getCollected.
		if (giPart.j9collection[i]== 1) 
		{
			ret += giPart.free[i] - giPart.freeBefore[i];
			if (giPart.freeNursery != null) {
				ret += giPart.freeNursery[i] - giPart.freeNurseryBefore[i];
			}	
			if (giPart.freePerm != null) {
				ret += giPart.freePerm[i] - giPart.freePermBefore[i];
			}
		}

	}

	return ret;
}
/**
 * Sums the memory freed by scavenger collections (j9collection == 2)
 * from startIndex to endIndex (inclusive).
 * @return freed amount, or 0 when no collection types are recorded
 */
public long getCollectedScavenger(int startIndex, int endIndex) 
{
	long ret = 0;
	int i;
	
	// Same guard as in getCollectedGlobal: no type array gives 0.
	if (giPart.j9collection == null) return 0;
	
	for (i = startIndex; i <= endIndex; i++) 
	{
		// Only entries with code 2 count. Unlike getCollected, there is no simpleSolaris or type
		// check: nursery and perm are added whenever their arrays exist.
		if (giPart.j9collection[i]== 2) 
		{
				ret += giPart.free[i] - giPart.freeBefore[i];
				if (giPart.freeNursery != null) {
					ret += giPart.freeNursery[i] - giPart.freeNurseryBefore[i];
				}	
				if (giPart.freePerm != null) {
					ret += giPart.freePerm[i] - giPart.freePermBefore[i];
				}
		}
	}

	return ret;
}

/**
 * Return the ColorComboBox property value.
 * @return javax.swing.JComboBox
 */
private JComboBox getColorComboBox() {
	if (ivjColorComboBox == null) {
		try {
			ivjColorComboBox = new JComboBox();
			ivjColorComboBox.setName("ColorComboBox");
			ivjColorComboBox.setMaximumRowCount(10);
			ivjColorComboBox.setBounds(124, 52, 241, 25);
			// Setting -1 on the still-empty box leaves nothing selected while the renderer is
			// attached.
			ivjColorComboBox.setSelectedIndex(-1);
			// The renderer receives the value cfg holds on the first call to this getter, so cfg
			// must be assigned before then; a later reassignment of the field is not passed to it.
			colorComboBoxRenderer = new ColorComboBoxRenderer(cfg, getColorComboBox());
			ivjColorComboBox.setRenderer(colorComboBoxRenderer);
			// Each label's index is its position in this list, so inserting or reordering entries
			// shifts the index of every entry after it.
			ivjColorComboBox.addItem("Free/Tenured(After)");
			ivjColorComboBox.addItem("Used/Tenured(After)");
			ivjColorComboBox.addItem("Total/Tenured(After)");
			ivjColorComboBox.addItem("Requested");
			ivjColorComboBox.addItem("Freed");
			ivjColorComboBox.addItem("Since");
			ivjColorComboBox.addItem("AF Completed");
			ivjColorComboBox.addItem("Mark");
			ivjColorComboBox.addItem("Sweep");
			ivjColorComboBox.addItem("Compact");
			ivjColorComboBox.addItem("GC Completed");
			ivjColorComboBox.addItem("Overhead");
			ivjColorComboBox.addItem("Free/Tenured(Before)");
			ivjColorComboBox.addItem("Total/Tenured(Before)");
			ivjColorComboBox.addItem("Free Nursery(After)");
			ivjColorComboBox.addItem("Total Nursery(After)");
			ivjColorComboBox.addItem("Free Nursery(Before)");
			ivjColorComboBox.addItem("Total Nursery(Before)");
			ivjColorComboBox.addItem("Used/Tenured(Before)");
			ivjColorComboBox.addItem("Used Nursery(After)");
			ivjColorComboBox.addItem("Used Nursery(Before)");
			ivjColorComboBox.addItem("Free Perm(After)");
			ivjColorComboBox.addItem("Free Perm(Before)");
			ivjColorComboBox.addItem("Used Perm(After)");
			ivjColorComboBox.addItem("Used Perm(Before)");
			ivjColorComboBox.addItem("Total Perm");
			ivjColorComboBox.addItem("Max Perm");
			ivjColorComboBox.addItem("Max Tenured");
			ivjColorComboBox.addItem("Free Small Object Area(Before)");
			ivjColorComboBox.addItem("Free Small Object Area(After)");
			ivjColorComboBox.addItem("Free Large Object Area(Before)");
			ivjColorComboBox.addItem("Free Large Object Area(After)");
			ivjColorComboBox.addItem("Total Small Object Area(Before)");
			ivjColorComboBox.addItem("Total Small Object Area(After)");
			ivjColorComboBox.addItem("Total Large Object Area(Before)");
			ivjColorComboBox.addItem("Total Large Object Area(After)");
			// Selects the first entry only after all entries exist.
			ivjColorComboBox.setSelectedIndex(0);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjColorComboBox;
}
/**
 * Return the ConsoleCheckBoxMenuItem property value.
 * @return javax.swing.JCheckBoxMenuItem
 */
private JCheckBoxMenuItem getConsoleCheckBoxMenuItem() {
	if (ivjConsoleCheckBoxMenuItem == null) {
		try {
			ivjConsoleCheckBoxMenuItem = new JCheckBoxMenuItem();
			ivjConsoleCheckBoxMenuItem.setName("ConsoleCheckBoxMenuItem");
			// Starts checked, matching the console frame, which is created visible.
			ivjConsoleCheckBoxMenuItem.setSelected(true);
			ivjConsoleCheckBoxMenuItem.setIcon(new ImageIcon(getClass().getResource("/console_view.gif")));
			ivjConsoleCheckBoxMenuItem.setMnemonic('n');
			ivjConsoleCheckBoxMenuItem.setText("Console");
			// Fixes the action command so it stays "Console" even if the label text changes.
			ivjConsoleCheckBoxMenuItem.setActionCommand("Console");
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
private JInternalFrame getConsoleFrame() {
	if (ivjConsoleFrame == null) {
		try {
			ivjConsoleFrame = new JInternalFrame();
			ivjConsoleFrame.setName("ConsoleFrame");
			ivjConsoleFrame.setTitle("Console");
			ivjConsoleFrame.setIconifiable(true);
			ivjConsoleFrame.setVisible(true);
			ivjConsoleFrame.setFrameIcon(new ImageIcon(getClass().getResource("/console_view.gif")));
			ivjConsoleFrame.setBounds(5, 281, 570, 138);
			ivjConsoleFrame.setMaximizable(true);
			ivjConsoleFrame.setResizable(true);
			// ivjConsoleFrame is already assigned, so this call returns the frame being built
			// rather than recursing.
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
private JScrollPane getConsoleScrollPane() {
	if (ivjConsoleScrollPane == null) {
		try {
			ivjConsoleScrollPane = new JScrollPane();
			ivjConsoleScrollPane.setName("ConsoleScrollPane");
			// As in getConsoleFrame, the field is set first, so the self-call returns this pane.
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
private JTextArea getConsoleTextArea() {
	if (ivjConsoleTextArea == null) {
		try {
			ivjConsoleTextArea = new JTextArea();
			ivjConsoleTextArea.setName("ConsoleTextArea");
			ivjConsoleTextArea.setBounds(0, 0, 245, 107);
			// The console is read-only; drag is enabled so text can still be dragged out of it.
			ivjConsoleTextArea.setEditable(false);
			ivjConsoleTextArea.setDragEnabled(true);
			
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjConsoleTextArea;
}
/**
 * Return the DefaultButton property value.
 * @return javax.swing.JButton
 */
private JButton getDefaultButton() {
	if (ivjDefaultButton == null) {
		try {
			ivjDefaultButton = new JButton();
			ivjDefaultButton.setName("DefaultButton");
			ivjDefaultButton.setMnemonic('D');
			ivjDefaultButton.setText("Default");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjDefaultButton;
}
/**
 * Return the DefaultPath property value.
 * @return javax.swing.JTextField
 */
private JTextField getDefaultPath() {
	if (ivjDefaultPath == null) {
		try {
			ivjDefaultPath = new JTextField();
			ivjDefaultPath.setName("DefaultPath");
			ivjDefaultPath.setBounds(124, 13, 148, 25);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjDefaultPath;
}
/**
 * Return the DefaultTime property value.
 * @return javax.swing.JTextField
 */
private JTextField getDefaultTime() {
	if (ivjDefaultTime == null) {
		try {
			ivjDefaultTime = new JTextField();
			ivjDefaultTime.setName("DefaultTime");
			ivjDefaultTime.setBounds(218, 421, 149, 20);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjDefaultTime;
}
/**
 * Return the DefaultToolBarButton property value.
 * @return javax.swing.JButton
 */
private JButton getDefaultToolBarButton() {
	if (ivjDefaultToolBarButton == null) {
		try {
			ivjDefaultToolBarButton = new JButton();
			ivjDefaultToolBarButton.setName("DefaultToolBarButton");
			ivjDefaultToolBarButton.setToolTipText("Open IBM verbosegc trace");
			// Icon-only button: empty text and zero margin let the icon fill the button, and the
			// tooltip gives the label.
			ivjDefaultToolBarButton.setText("");
			ivjDefaultToolBarButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
			ivjDefaultToolBarButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
			ivjDefaultToolBarButton.setIcon(new ImageIcon(getClass().getResource("/openI.gif")));
			ivjDefaultToolBarButton.setMargin(new Insets(0, 0, 0, 0));
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjDefaultToolBarButton;
}
}

package com.ibm.jinwoo.trace.plugin;

import java.awt.event.ActionEvent;
import java.io.FileInputStream;
import java.net.URL;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

public class PluginAnalyzer extends JFrame {
	/**
	 * Stays null until assigned from outside. The lines slider, lines field and the save, thread
	 * and verbose check boxes read it when first built, so it must be set before any of them is
	 * requested.
	 */
	public Configuration cfg = null;

	/**
	 * Backs the property table. Column 0 is shown under "Property" and column 1 under "Value".
	 */
	DefaultTableModel tableModel = new DefaultTableModel();

	/**
	 * Stays null until assigned. getNumberOfKeyword dereferences it without a check.
	 */
	public Properties keywords = null;

	/**
	 * This same instance is passed to the trace table model, so both see the same trace data.
	 */
	public TraceInfo ti = new TraceInfo();

	/**
	 * Reads "trace.properties.xml" relative to the working directory, not the classpath. Any
	 * failure, including a missing file, is only printed, and the Properties are returned as
	 * loaded so far, which is normally empty.
	 */
	public Properties getProperties(){ 
		Properties myInfo = new Properties();
		try { 
		FileInputStream fin = new FileInputStream("trace.properties.xml");
		myInfo.loadFromXML(fin);
		fin.close();
		}
		catch (Exception x ) {
		x.printStackTrace();
		}
		return myInfo;
	}

	/**
	 * Loads "/readme.html" from the classpath root. If the page cannot be read, the user is told
	 * and the help frame is still opened, with an empty pane.
	 */
	public void help_TopicsMenuItem_ActionPerformed(ActionEvent event) {
		JEditorPane jejp = new JEditorPane();
		jejp.setEditable(false);
		URL url = getClass().getResource("/readme.html");
		if (url != null) {
			try {
				jejp.setPage(url);
			} catch (java.io.IOException ioe) {
				javax.swing.JOptionPane.showMessageDialog(this,
						"Couldn't read file: readme.html", "Information",
						JOptionPane.INFORMATION_MESSAGE);
			}
			HeapFrame hf = new HeapFrame("Help");
			hf.JScrollPaneSetViewportView(jejp);
			getJDesktopPane1().add(hf);
			getJDesktopPane1().getDesktopManager().activateFrame(hf);
			// An internal frame may veto selection. The veto is only printed and the frame stays
			// open.
			try {
				hf.setSelected(true);
			} catch (java.beans.PropertyVetoException e2) {
				e2.printStackTrace();
			}
		} else {
			javax.swing.JOptionPane.showMessageDialog(this,
					"Couldn't find file: readme.html", "Information",
					JOptionPane.INFORMATION_MESSAGE);

		}
	}

	private JMenuItem ivjOptionMenuItem = null;

	private JCheckBoxMenuItem ivjStatusbarMenuItem = null;

	private JPanel ivjStatusBarPane = null;

	private JLabel ivjStatusMsg1 = null;

	private JLabel ivjStatusMsg2 = null;

	private JMenu ivjViewMenu = null;

	private JScrollPane ivjTraceListScrollPane = null;

	private JSplitPane ivjTraceSplitPane = null;

	private JInternalFrame ivjTraceTableFrame = null;

	private JDialog ivjOptionJDialog = null;

	private JSlider ivjLinesJSlider = null;

	private JTextField ivjLinesJTextField = null;

	private JPanel ivjLookAndFeelPanel = null;

	private JRadioButton ivjMetalRadioButton = null;

	private JRadioButton ivjMotifRadioButton = null;

	private JCheckBox ivjSaveCheckBox = null;

	private JRadioButton ivjSystemRadioButton = null;

	private JCheckBox ivjVerboseCheckBox = null;

	private JButton ivjSaveJButton = null;

	private JMenuItem ivjOpenPluginMenuItem = null;

	private JCheckBox ivjThreadCheckBox = null;

	private JMenuBar ivjPluginAnalyzerJMenuBar = null;

	private JPanel ivjPluginAnalyzerPane = null;

	private JComboBox ivjURIComboBox = null;

	private JPopupMenu ivjTraceListMenu = null;

	private TableColumn ivjTableColumn1 = null;

	private TableColumn ivjTableColumn2 = null;


	public JTable traceTable = null;
	public TraceTableModel traceTableModel = null;

	private JTable ivjPropertyTable = null;




	/**
	 * Return the TableColumn1 property value.
	 * 
	 * @return javax.swing.table.TableColumn
	 */
	private TableColumn getTableColumn1() {
		// The model index stays at the default 0, so this column shows the first model column.
		if (ivjTableColumn1 == null) {
			try {
				ivjTableColumn1 = new javax.swing.table.TableColumn();
				ivjTableColumn1.setHeaderValue("Property");
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjTableColumn1;
	}

	/**
	 * Return the TableColumn2 property value.
	 * 
	 * @return javax.swing.table.TableColumn
	 */
	private TableColumn getTableColumn2() {
		if (ivjTableColumn2 == null) {
			try {
				ivjTableColumn2 = new javax.swing.table.TableColumn();
				// Without this the column would also show model column 0 and repeat the property
				// names.
				ivjTableColumn2.setModelIndex(1);
				ivjTableColumn2.setHeaderValue("Value");
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjTableColumn2;
	}







	/**
	 * Shows an information message to the user.
	 * 
	 * @param message
	 *            java.lang.String
	 */
	public void handleException(String message) {
		// Despite the overload name, this shows no exception. It only shows the message as an
		// information dialog.
		javax.swing.JOptionPane.showMessageDialog(this, message,
				"Information", JOptionPane.INFORMATION_MESSAGE);
	}

	/**
	 * Called whenever the part throws an exception.
	 * 
	 * @param exception
	 *            java.lang.Throwable
	 */
	public void handleException(Throwable exception) {
		// Only logs to standard error. The user sees nothing, and the caller goes on with whatever
		// state it reached.
		exception.printStackTrace();
	}

	/**
	 * Logs the stack trace and also shows the given message to the user.
	 */
	public void handleException(Throwable exception, String message) {
		exception.printStackTrace();
		javax.swing.JOptionPane.showMessageDialog(this, message,
				"Information", JOptionPane.INFORMATION_MESSAGE);
	}


	/**
	 * Counts keywords separated by single spaces. Runs of spaces count as one separator and tabs
	 * do not separate. For example "a b  c" gives 3. A missing "Trace.keyword.list" gives 0.
	 */
	public int getNumberOfKeyword() {
		String list = keywords.getProperty("Trace.keyword.list");
		if (list != null) {
			StringTokenizer tokens = new StringTokenizer(list, " ");
			return tokens.countTokens();
		} else {
			return 0;
		}
	}

	/**
	 * Return the LinesJSlider property value.
	 * 
	 * @return javax.swing.JSlider
	 */

	private JSlider getLinesJSlider() {
		// Each lazy getter assigns its field first and configures it afterwards. The getter calls
		// inside the block then return that field instead of recursing. If anything throws, the
		// exception is only printed and the partly configured component is still returned and
		// cached.
		if (ivjLinesJSlider == null) {
			try {
				ivjLinesJSlider = new javax.swing.JSlider();
				ivjLinesJSlider.setName("LinesJSlider");
				ivjLinesJSlider.setPaintLabels(true);
				ivjLinesJSlider.setPaintTicks(true);
				// Only takes effect if reading cfg below fails, which leaves 20.
				ivjLinesJSlider.setValue(20);
				ivjLinesJSlider.setMajorTickSpacing(10);
				ivjLinesJSlider.setBounds(40, 119, 489, 58);
				ivjLinesJSlider.setMinorTickSpacing(5);
				// The cast drops any fractional part. JSlider's default range is 0 to 100 and
				// out-of-range values are clamped, so lines of 250 shows as 100.
				getLinesJSlider().setValue((int) cfg.lines);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjLinesJSlider;
	}

	/**
	 * Return the LinesJTextField property value.
	 * 
	 * @return javax.swing.JTextField
	 */

	private JTextField getLinesJTextField() {
		if (ivjLinesJTextField == null) {
			try {
				ivjLinesJTextField = new javax.swing.JTextField();
				ivjLinesJTextField.setName("LinesJTextField");
				ivjLinesJTextField.setBounds(259, 87, 70, 20);
				getLinesJTextField()
						.setText(
								new StringBuffer().append("").append(cfg.lines)
										.toString());
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjLinesJTextField;
	}

	/**
	 * Return the LookAndFeelPanel property value.
	 * 
	 * @return javax.swing.JPanel
	 */

	private JPanel getLookAndFeelPanel() {
		if (ivjLookAndFeelPanel == null) {
			try {
				ivjLookAndFeelPanel = new javax.swing.JPanel();
				ivjLookAndFeelPanel.setName("LookAndFeelPanel");
				// A default GridLayout is a single row, so the three buttons sit side by side in
				// equal cells. The name constraints passed to add are ignored by this layout.
				ivjLookAndFeelPanel.setLayout(new java.awt.GridLayout());
				ivjLookAndFeelPanel.setBounds(206, 191, 353, 92);
				getLookAndFeelPanel().add(getMetalRadioButton(),
						getMetalRadioButton().getName());
				getLookAndFeelPanel().add(getMotifRadioButton(),
						getMotifRadioButton().getName());
				getLookAndFeelPanel().add(getSystemRadioButton(),
						getSystemRadioButton().getName());
				Border b2 = BorderFactory
						.createEtchedBorder(EtchedBorder.RAISED);
				TitledBorder tb2 = BorderFactory.createTitledBorder(b2,
						" Look and Feel ");
				ivjLookAndFeelPanel.setBorder(tb2);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjLookAndFeelPanel;
	}

	/**
	 * Return the MetalRadioButton property value.
	 * 
	 * @return javax.swing.JRadioButton
	 */

	private JRadioButton getMetalRadioButton() {
		if (ivjMetalRadioButton == null) {
			try {
				ivjMetalRadioButton = new javax.swing.JRadioButton();
				ivjMetalRadioButton.setName("MetalRadioButton");
				ivjMetalRadioButton.setMnemonic('M');
				ivjMetalRadioButton.setText("Metal");
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjMetalRadioButton;
	}

	/**
	 * Return the MotifRadioButton property value.
	 * 
	 * @return javax.swing.JRadioButton
	 */

	private JRadioButton getMotifRadioButton() {
		if (ivjMotifRadioButton == null) {
			try {
				ivjMotifRadioButton = new javax.swing.JRadioButton();
				ivjMotifRadioButton.setName("MotifRadioButton");
				ivjMotifRadioButton.setMnemonic('t');
				ivjMotifRadioButton.setText("Motif");
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjMotifRadioButton;
	}

	/**
	 * Return the OpenPluginMenuItem property value.
	 * 
	 * @return javax.swing.JMenuItem
	 */

	private JMenuItem getOpenPluginMenuItem() {
		if (ivjOpenPluginMenuItem == null) {
			try {
				ivjOpenPluginMenuItem = new javax.swing.JMenuItem();
				ivjOpenPluginMenuItem.setName("OpenPluginMenuItem");
				ivjOpenPluginMenuItem.setIcon(new javax.swing.ImageIcon(getClass()
						.getResource("/detail.gif")));
				ivjOpenPluginMenuItem.setMnemonic('o');
				ivjOpenPluginMenuItem.setText("Open Trace and Configuration File");
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjOpenPluginMenuItem;
	}

	/**
	 * Return the OptionJDialog property value.
	 * 
	 * @return javax.swing.JDialog
	 */

	private JDialog getOptionJDialog() {
		if (ivjOptionJDialog == null) {
			try {
				ivjOptionJDialog = new javax.swing.JDialog();
				ivjOptionJDialog.setName("OptionJDialog");
				ivjOptionJDialog
						.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
				ivjOptionJDialog.setResizable(false);
				// This first dialog is replaced by the one built below. The field ends up holding
				// the dialog owned by this frame, and only that one is ever returned.
				ivjOptionJDialog.setBounds(1502, 29, 597, 414);
				// Modal, so showing it blocks input to the owner until it is closed.
				// DISPOSE_ON_CLOSE releases it, but the field keeps it, so later calls return the
				// same dialog.
				ivjOptionJDialog.setModal(true);
				ivjOptionJDialog.setTitle("Options");
				getOptionJDialog().setContentPane(getBasic());

				ivjOptionJDialog = new javax.swing.JDialog(this);
				ivjOptionJDialog.setName("OptionJDialog");
				ivjOptionJDialog
						.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
				ivjOptionJDialog.setResizable(false);
				ivjOptionJDialog.setBounds(925, 29, 597, 414);
				ivjOptionJDialog.setModal(true);
				ivjOptionJDialog.setTitle("Options");
				getOptionJDialog().setContentPane(getBasic());
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjOptionJDialog;
	}

	/**
	 * Return the OptionMenuItem property value.
	 * 
	 * @return javax.swing.JMenuItem
	 */

	private JMenuItem getOptionMenuItem() {
		if (ivjOptionMenuItem == null) {
			try {
				ivjOptionMenuItem = new javax.swing.JMenuItem();
				ivjOptionMenuItem.setName("OptionMenuItem");
				ivjOptionMenuItem.setIcon(new javax.swing.ImageIcon(getClass()
						.getResource("/options.gif")));
				ivjOptionMenuItem.setMnemonic('O');
				ivjOptionMenuItem.setText("Options");
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjOptionMenuItem;
	}

	/**
	 * Return the PluginAnalyzerJMenuBar property value.
	 * 
	 * @return javax.swing.JMenuBar
	 */

	private JMenuBar getPluginAnalyzerJMenuBar() {
		if (ivjPluginAnalyzerJMenuBar == null) {
			try {
				ivjPluginAnalyzerJMenuBar = new javax.swing.JMenuBar();
				ivjPluginAnalyzerJMenuBar.setName("PluginAnalyzerJMenuBar");
				// Menus appear left to right in the order they are added.
				ivjPluginAnalyzerJMenuBar.add(getFileMenu());
				ivjPluginAnalyzerJMenuBar.add(getAnalyzeMenu());
				ivjPluginAnalyzerJMenuBar.add(getViewMenu());
				ivjPluginAnalyzerJMenuBar.add(getHelpMenu());
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjPluginAnalyzerJMenuBar;
	}

	/**
	 * Return the PluginAnalyzerPane property value.
	 * 
	 * @return javax.swing.JPanel
	 */

	private JPanel getPluginAnalyzerPane() {
		if (ivjPluginAnalyzerPane == null) {
			try {
				ivjPluginAnalyzerPane = new javax.swing.JPanel();
				ivjPluginAnalyzerPane.setName("PluginAnalyzerPane");
				ivjPluginAnalyzerPane.setLayout(new java.awt.BorderLayout());
				getPluginAnalyzerPane().add(getJDesktopPane1(),
						java.awt.BorderLayout.CENTER);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjPluginAnalyzerPane;
	}

	/**
	 * Return the PropertyTable property value.
	 * 
	 * @return javax.swing.JTable
	 */

	private JTable getPropertyTable() {
		if (ivjPropertyTable == null) {
			try {
				ivjPropertyTable = new javax.swing.JTable();
				ivjPropertyTable.setName("PropertyTable");
				// The header is placed in the scroll pane by hand because the table is not yet its
				// viewport view.
				getJScrollPaneTable().setColumnHeaderView(
						ivjPropertyTable.getTableHeader());
				getJScrollPaneTable().getViewport().setBackingStoreEnabled(true);
				ivjPropertyTable.setBounds(0, 0, 200, 200);
				// Must come before setModel. Otherwise setModel would rebuild columns from the
				// model and drop the two columns added here.
				ivjPropertyTable.setAutoCreateColumnsFromModel(false);
				ivjPropertyTable.addColumn(getTableColumn1());
				ivjPropertyTable.addColumn(getTableColumn2());
				ivjPropertyTable.setModel(tableModel);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjPropertyTable;
	}

	/**
	 * Return the SaveCheckBox property value.
	 * 
	 * @return javax.swing.JCheckBox
	 */

	private JCheckBox getSaveCheckBox() {
		if (ivjSaveCheckBox == null) {
			try {
				ivjSaveCheckBox = new javax.swing.JCheckBox();
				ivjSaveCheckBox.setName("SaveCheckBox");
				// The default stays only if reading cfg.save below fails.
				ivjSaveCheckBox.setSelected(true);
				ivjSaveCheckBox.setMnemonic('a');
				ivjSaveCheckBox.setText("Save option");
				ivjSaveCheckBox.setBounds(40, 253, 115, 22);
				getSaveCheckBox().setSelected(cfg.save);

			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjSaveCheckBox;
	}

	/**
	 * Return the SaveJButton property value.
	 * 
	 * @return javax.swing.JButton
	 */

	private JButton getSaveJButton() {
		if (ivjSaveJButton == null) {
			try {
				ivjSaveJButton = new javax.swing.JButton();
				ivjSaveJButton.setName("SaveJButton");
				ivjSaveJButton.setMnemonic('s');
				ivjSaveJButton.setText("Save");
				ivjSaveJButton.setBounds(258, 330, 63, 25);

			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjSaveJButton;
	}

	/**
	 * Return the StatusbarMenuItem property value.
	 * 
	 * @return javax.swing.JCheckBoxMenuItem
	 */

	private JCheckBoxMenuItem getStatusbarMenuItem() {
		if (ivjStatusbarMenuItem == null) {
			try {
				ivjStatusbarMenuItem = new javax.swing.JCheckBoxMenuItem();
				ivjStatusbarMenuItem.setName("StatusbarMenuItem");
				ivjStatusbarMenuItem.setSelected(true);
				ivjStatusbarMenuItem
						.setIcon(new javax.swing.ImageIcon(getClass()
								.getResource("/statusbar.gif")));
				ivjStatusbarMenuItem.setMnemonic('S');
				ivjStatusbarMenuItem.setText("Statusbar");
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjStatusbarMenuItem;
	}

	/**
	 * Return the StatusBarPane property value.
	 * 
	 * @return javax.swing.JPanel
	 */

	private JPanel getStatusBarPane() {
		if (ivjStatusBarPane == null) {
			try {
				ivjStatusBarPane = new javax.swing.JPanel();
				ivjStatusBarPane.setName("StatusBarPane");
				ivjStatusBarPane.setLayout(new java.awt.BorderLayout());
				// WEST gives the first label only its preferred width. The second label fills the
				// rest of the bar.
				getStatusBarPane().add(getStatusMsg1(), java.awt.BorderLayout.WEST);
				getStatusBarPane().add(getStatusMsg2(),
						java.awt.BorderLayout.CENTER);
			} catch (Throwable ivjExc) {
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

	private JLabel getStatusMsg1() {
		if (ivjStatusMsg1 == null) {
			try {
				ivjStatusMsg1 = new javax.swing.JLabel();
				ivjStatusMsg1.setName("StatusMsg1");
				ivjStatusMsg1.setBorder(new javax.swing.border.EtchedBorder());
				ivjStatusMsg1.setText("Command");
			} catch (Throwable ivjExc) {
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

	private JLabel getStatusMsg2() {
		if (ivjStatusMsg2 == null) {
			try {
				ivjStatusMsg2 = new javax.swing.JLabel();
				ivjStatusMsg2.setName("StatusMsg2");
				ivjStatusMsg2.setBorder(new javax.swing.border.EtchedBorder());
				ivjStatusMsg2.setText("Help");
			} catch (Throwable ivjExc) {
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

	private JRadioButton getSystemRadioButton() {
		if (ivjSystemRadioButton == null) {
			try {
				ivjSystemRadioButton = new javax.swing.JRadioButton();
				ivjSystemRadioButton.setName("SystemRadioButton");
				ivjSystemRadioButton.setMnemonic('y');
				ivjSystemRadioButton.setText("System");
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjSystemRadioButton;
	}

	/**
	 * Return the ThreadCheckBox property value.
	 * 
	 * @return javax.swing.JCheckBox
	 */

	private JCheckBox getThreadCheckBox() {
		if (ivjThreadCheckBox == null) {
			try {
				ivjThreadCheckBox = new javax.swing.JCheckBox();
				ivjThreadCheckBox.setName("ThreadCheckBox");
				// The box is hidden, so its value comes only from cfg.sameThread and the user
				// cannot change it here.
				ivjThreadCheckBox.setSelected(false);
				ivjThreadCheckBox.setMnemonic('d');
				ivjThreadCheckBox.setText("Display only matching thread");
				ivjThreadCheckBox.setBounds(47, 447, 228, 22);
				ivjThreadCheckBox.setVisible(false);
				getThreadCheckBox().setSelected(cfg.sameThread);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjThreadCheckBox;
	}

	/**
	 * Return the TraceListMenu property value.
	 * 
	 * @return javax.swing.JPopupMenu
	 */

	private JPopupMenu getTraceListMenu() {
		if (ivjTraceListMenu == null) {
			try {
				ivjTraceListMenu = new javax.swing.JPopupMenu();
				ivjTraceListMenu.setName("TraceListMenu");
				ivjTraceListMenu.add(getJMenuItemAnalysis1());
				ivjTraceListMenu.add(getJSeparator2());
				ivjTraceListMenu.add(getJMenuItemDeleteTrace());
				ivjTraceListMenu.add(getJMenuItemCloseAllTrace());
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjTraceListMenu;
	}

	/**
	 * Return the TraceListScrollPane property value.
	 * 
	 * @return javax.swing.JScrollPane
	 */

	private JScrollPane getTraceListScrollPane() {
		if (ivjTraceListScrollPane == null) {
			try {
				ivjTraceListScrollPane = new javax.swing.JScrollPane();
				ivjTraceListScrollPane.setName("TraceListScrollPane");
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjTraceListScrollPane;
	}

	/**
	 * Return the TraceSplitPane property value.
	 * 
	 * @return javax.swing.JSplitPane
	 */

	private JSplitPane getTraceSplitPane() {
		if (ivjTraceSplitPane == null) {
			try {
				ivjTraceSplitPane = new javax.swing.JSplitPane(
						javax.swing.JSplitPane.VERTICAL_SPLIT);
				ivjTraceSplitPane.setName("TraceSplitPane");
				// Gives the trace list 100 pixels at the top. The detail pane gets the rest.
				ivjTraceSplitPane.setDividerLocation(100);
				ivjTraceSplitPane.setOneTouchExpandable(true);
				getTraceSplitPane().add(getTraceListScrollPane(),
						javax.swing.JSplitPane.TOP);
				getTraceSplitPane().add(getDetailScrollPane(),
						javax.swing.JSplitPane.BOTTOM);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjTraceSplitPane;
	}

	/**
	 * Return the TraceTableFrame property value.
	 * 
	 * @return javax.swing.JInternalFrame
	 */

	private JInternalFrame getTraceTableFrame() {
		if (ivjTraceTableFrame == null) {
			try {
				ivjTraceTableFrame = new javax.swing.JInternalFrame();
				ivjTraceTableFrame.setName("TraceTableFrame");
				ivjTraceTableFrame.setTitle("Trace List");
				ivjTraceTableFrame.setIconifiable(true);
				ivjTraceTableFrame.setVisible(true);
				ivjTraceTableFrame.setFrameIcon(new javax.swing.ImageIcon(
						getClass().getResource("/detail.gif")));
				ivjTraceTableFrame.setBounds(4, 221, 702, 189);
				ivjTraceTableFrame.setMaximizable(true);
				ivjTraceTableFrame.setResizable(true);
				getTraceTableFrame().setContentPane(getJInternalFrameContentPane1());
				// A new table and model are only built on the first call, because the frame is
				// cached.
				traceTable = new JTable();
				PopupListener listener = new PopupListener(getTraceListMenu(),
						traceTable, this);
				traceTable.addMouseListener(listener);			
				traceTable.setDragEnabled(true);
				// The model must be set before the columns are touched, because the columns are
				// created from it.
				traceTableModel = new TraceTableModel(ti);
				traceTable.setModel(traceTableModel);
				// Requires the model to have at least three columns. Otherwise the exception is
				// only printed, and the scroll pane view and selection listener below are never
				// set.
				traceTable.getColumnModel().getColumn(2).setMaxWidth(300);
				traceTable.getColumnModel().getColumn(2).setPreferredWidth(200);
				traceTable.getColumnModel().getColumn(1).setMaxWidth(300);
				traceTable.getColumnModel().getColumn(1).setPreferredWidth(200);
				getTraceListScrollPane().setViewportView(traceTable);

				// show the summary of the first selected trace once the selection settles
				traceTable.getSelectionModel().addListSelectionListener(
						new ListSelectionListener() {
							public void valueChanged(ListSelectionEvent e) {
								// Skips the intermediate events of a drag so the summary is
								// computed once per settled selection.
								if (e.getValueIsAdjusting()) {
									return;
								}
								ListSelectionModel listSelectionModel = (ListSelectionModel) e
										.getSource();
								if (listSelectionModel.isSelectionEmpty()) {
									return;
								}
								// With several rows selected, only the lowest row index is
								// summarized. It is a view index and is passed on unchanged.
								int minIndex = listSelectionModel
										.getMinSelectionIndex();
								displaySummary(minIndex);
							}
						});

			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjTraceTableFrame;
	}



	/**
	 * Return the URIComboBox property value.
	 * 
	 * @return javax.swing.JComboBox
	 */

	private JComboBox getURIComboBox() {
		if (ivjURIComboBox == null) {
			try {
				ivjURIComboBox = new javax.swing.JComboBox();
				ivjURIComboBox.setName("URIComboBox");
				ivjURIComboBox.setEditable(true);
				ivjURIComboBox.setEnabled(false);
				// Editable but disabled, so it shows a value without taking input until it is
				// enabled elsewhere.
				ivjURIComboBox.setUI(new JinwooComboBoxUI());
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjURIComboBox;
	}

	/**
	 * Return the VerboseCheckBox property value.
	 * 
	 * @return javax.swing.JCheckBox
	 */

	private JCheckBox getVerboseCheckBox() {
		if (ivjVerboseCheckBox == null) {
			try {
				ivjVerboseCheckBox = new javax.swing.JCheckBox();
				ivjVerboseCheckBox.setName("VerboseCheckBox");
				ivjVerboseCheckBox.setSelected(true);
				ivjVerboseCheckBox.setMnemonic('V');
				ivjVerboseCheckBox.setText("Verbose");
				ivjVerboseCheckBox.setBounds(40, 189, 116, 22);
				getVerboseCheckBox().setSelected(cfg.verbose);
			} catch (Throwable ivjExc) {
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

	private JMenu getViewMenu() {
		if (ivjViewMenu == null) {
			try {
				ivjViewMenu = new javax.swing.JMenu();
				ivjViewMenu.setName("ViewMenu");
				ivjViewMenu.setMnemonic('V');
				ivjViewMenu.setText("View");
				ivjViewMenu.add(getOptionMenuItem());
				ivjViewMenu.add(getClear_consoleMenuItem());
				ivjViewMenu.add(getJSeparator1());
				ivjViewMenu.add(getStatusbarMenuItem());
				ivjViewMenu.add(getConsoleMenuItem());

			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjViewMenu;
	}

}

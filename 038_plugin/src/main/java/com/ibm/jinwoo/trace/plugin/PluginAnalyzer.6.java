package com.ibm.jinwoo.trace.plugin;

import javax.swing.ButtonGroup;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSpinner;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.SpinnerListModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * Frame whose child components are each built lazily by their getter on first call and cached in
 * an ivj field. Getters may call one another in any order, because each assigns its field before
 * adding children.
 */
public class PluginAnalyzer extends JFrame {

	/**
	 * Each month spinner gets its own model, so the two spinners change independently. The shared
	 * months list must be non-null and non-empty, or SpinnerListModel throws while this frame is
	 * being constructed.
	 */
	SpinnerListModel monthModel1 = new SpinnerListModel(PluginAnalyzer.months);
	SpinnerListModel monthModel2 = new SpinnerListModel(PluginAnalyzer.months);
	JSpinner monthSpinner1 = null;
	JSpinner monthSpinner2 = null;
	JSpinner yearSpinner1 = null;
	JSpinner yearSpinner2 = null;
	JSpinner dateSpinner1 = null;
	JSpinner dateSpinner2 = null;

	DefaultMutableTreeNode rootNode = null;
	DefaultTreeModel treeModel = null;
	DefaultMutableTreeNode rootNode2 = null;
	DefaultTreeModel treeModel2 = null;

	ButtonGroup actionGroup;
	private JSeparator ivjJSeparator1 = null;
	private JPanel ivjJPanelRadioFilter = null;
	private JPanel ivjJPanelTimestampFilter = null;
	private JRadioButton ivjJRadioButtonError = null;
	private JRadioButton ivjJRadioButtonRequest = null;
	private JRadioButton ivjJRadioButtonReturnCode = null;
	private JRadioButton ivjJRadioButtonStats = null;
	private JToolBar ivjJToolBar1 = null;
	private JToggleButton ivjJToggleButtonConsole = null;
	private JToggleButton ivjJToggleButtonStatusbar = null;
	private JScrollPane ivjJScrollPaneTree = null;
	private JTree ivjJTreeCluster = null;
	private JScrollPane ivjJScrollPaneTopology = null;
	private JTree ivjJTreeTopology = null;
	private JScrollPane ivjJScrollPaneTable = null;
	private JPanel ivjJPanelButton = null;
	private JPanel ivjJPanelOption = null;
	private JPanel ivjJPanelTree = null;
	private JRadioButton ivjJRadioButtonConnection = null;
	private JSeparator ivjJSeparator2 = null;
	private JSeparator ivjJSeparator3 = null;
	private JSeparator ivjJSeparator4 = null;
	private JSeparator ivjJSeparator5 = null;
	private JSeparator ivjJSeparator6 = null;
	private JRadioButton ivjJRadioButtonSession = null;
/**
 * Return the JPanelButton property value.
 * @return javax.swing.JPanel
 */

private JPanel getJPanelButton() {
	// The field is assigned before any child is added, so the nested getJPanelButton() calls below
	// return this same panel instead of recursing. Every lazy getter in this class relies on that
	// order.
	if (ivjJPanelButton == null) {
		try {
			ivjJPanelButton = new javax.swing.JPanel();
			ivjJPanelButton.setName("JPanelButton");
			ivjJPanelButton.setLayout(new java.awt.GridBagLayout());

			java.awt.GridBagConstraints constraintsJButtonCancel = new java.awt.GridBagConstraints();
			// Position comes from gridx, not from add order, so the buttons read Analyze, Reset,
			// Cancel from left to right. The 85 px outer insets on Analyze and Cancel pad both
			// ends of the row.
			constraintsJButtonCancel.gridx = 2; constraintsJButtonCancel.gridy = 0;
			constraintsJButtonCancel.ipadx = 18;
			constraintsJButtonCancel.insets = new java.awt.Insets(15, 15, 16, 85);
			getJPanelButton().add(getJButtonCancel(), constraintsJButtonCancel);

			java.awt.GridBagConstraints constraintsJButtonAnalyze = new java.awt.GridBagConstraints();
			constraintsJButtonAnalyze.gridx = 0; constraintsJButtonAnalyze.gridy = 0;
			constraintsJButtonAnalyze.ipadx = 6;
			constraintsJButtonAnalyze.insets = new java.awt.Insets(15, 85, 16, 20);
			getJPanelButton().add(getJButtonAnalyze(), constraintsJButtonAnalyze);

			java.awt.GridBagConstraints constraintsJButtonReset = new java.awt.GridBagConstraints();
			constraintsJButtonReset.gridx = 1; constraintsJButtonReset.gridy = 0;
			constraintsJButtonReset.insets = new java.awt.Insets(4, 4, 4, 4);
			getJPanelButton().add(getJButtonReset(), constraintsJButtonReset);
		} catch (java.lang.Throwable ivjExc) {
			// Any failure, even an Error, is passed on here. The half-built panel stays cached in
			// the field, so later calls return it as it is and never rebuild it.
			handleException(ivjExc);
		}
	}
	return ivjJPanelButton;
}
/**
 * Return the JPanelOption property value.
 * @return javax.swing.JPanel
 */

private JPanel getJPanelOption() {
	if (ivjJPanelOption == null) {
		try {
			ivjJPanelOption = new javax.swing.JPanel();
			ivjJPanelOption.setName("JPanelOption");
			// The minimum size is 4 px narrower than the preferred size at the same height.
			// Layouts that honour minimum size can shrink the panel slightly in width but not in
			// height.
			ivjJPanelOption.setPreferredSize(new java.awt.Dimension(249, 302));
			ivjJPanelOption.setLayout(new java.awt.BorderLayout());
			ivjJPanelOption.setMinimumSize(new java.awt.Dimension(245, 302));
			// North keeps the criteria panel at its preferred height, and the filters in Center
			// take the remaining space.
			getJPanelOption().add(getJPanelRadioFilter(), "North");
			getJPanelOption().add(getJPanelTimestampFilter(), "Center");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJPanelOption;
}
/**
 * Return the JPanelRadioFilter property value.
 * @return javax.swing.JPanel
 */

private JPanel getJPanelRadioFilter() {
	if (ivjJPanelRadioFilter == null) {
		try {
			ivjJPanelRadioFilter = new javax.swing.JPanel();
			ivjJPanelRadioFilter.setName("JPanelRadioFilter");
			ivjJPanelRadioFilter.setLayout(getJPanelRadioFilterBoxLayout());
			// Under the vertical BoxLayout the buttons stack top to bottom in this order.
			getJPanelRadioFilter().add(getJRadioButtonStats(), getJRadioButtonStats().getName());
			getJPanelRadioFilter().add(getJRadioButtonError(), getJRadioButtonError().getName());
			getJPanelRadioFilter().add(getJRadioButtonRequest(), getJRadioButtonRequest().getName());
			getJPanelRadioFilter().add(getJRadioButtonReturnCode(), getJRadioButtonReturnCode().getName());
			getJPanelRadioFilter().add(getJRadioButtonConnection(), getJRadioButtonConnection().getName());
			getJPanelRadioFilter().add(getJRadioButtonSession(), getJRadioButtonSession().getName());
			javax.swing.border.Border ivjJPanelRadioFilterBorder = javax.swing.BorderFactory.createEtchedBorder(javax.swing.border.EtchedBorder.RAISED);
			getJPanelRadioFilter().setBorder(javax.swing.BorderFactory.createTitledBorder(ivjJPanelRadioFilterBorder, " Analysis Criteria "));

			// The group makes the six buttons mutually exclusive. Stats is already selected when
			// it is added, so it becomes the group's initial selection.
			actionGroup = new ButtonGroup();
			actionGroup.add(getJRadioButtonStats());
			actionGroup.add(getJRadioButtonError());
			actionGroup.add(getJRadioButtonRequest());
			actionGroup.add(getJRadioButtonReturnCode());
			actionGroup.add(getJRadioButtonConnection());
			actionGroup.add(getJRadioButtonSession());
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJPanelRadioFilter;
}
/**
 * Return the JPanelRadioFilterBoxLayout property value.
 * @return javax.swing.BoxLayout
 */

private javax.swing.BoxLayout getJPanelRadioFilterBoxLayout() {
	// Not cached: each call makes a new BoxLayout bound to the radio filter panel. Call it only
	// from getJPanelRadioFilter after that field is set, so the layout targets the panel it is
	// installed on. A BoxLayout installed on any other container fails at layout time.
	javax.swing.BoxLayout ivjJPanelRadioFilterBoxLayout = null;
	try {
		ivjJPanelRadioFilterBoxLayout = new javax.swing.BoxLayout(getJPanelRadioFilter(), javax.swing.BoxLayout.Y_AXIS);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
	// On failure this returns null, and the panel is then left with no layout manager.
	return ivjJPanelRadioFilterBoxLayout;
}
/**
 * Return the JPanelTimestampFilter property value.
 * @return javax.swing.JPanel
 */

private JPanel getJPanelTimestampFilter() {
	if (ivjJPanelTimestampFilter == null) {
		try {
			ivjJPanelTimestampFilter = new javax.swing.JPanel();
			ivjJPanelTimestampFilter.setName("JPanelTimestampFilter");
			ivjJPanelTimestampFilter.setLayout(new java.awt.GridBagLayout());

			// Grid: row 0 holds the reset check box, row 1 a label and the response code combo,
			// row 2 a label and the URI combo, and row 3 a label across two columns. Rows 4 and 5
			// each hold a label in column 0 with a date spinner across columns 1 and 2. Position
			// comes from gridx and gridy, not from the order of the add calls.
			java.awt.GridBagConstraints constraintsJLabel4 = new java.awt.GridBagConstraints();
			constraintsJLabel4.gridx = 0; constraintsJLabel4.gridy = 4;
			constraintsJLabel4.anchor = java.awt.GridBagConstraints.WEST;
			constraintsJLabel4.insets = new java.awt.Insets(9, 2, 8, 1);
			getJPanelTimestampFilter().add(getJLabel4(), constraintsJLabel4);

			java.awt.GridBagConstraints constraintsJLabel5 = new java.awt.GridBagConstraints();
			constraintsJLabel5.gridx = 0; constraintsJLabel5.gridy = 5;
			constraintsJLabel5.anchor = java.awt.GridBagConstraints.WEST;
			constraintsJLabel5.insets = new java.awt.Insets(2, 2, 2, 2);
			getJPanelTimestampFilter().add(getJLabel5(), constraintsJLabel5);

			java.awt.GridBagConstraints constraintsJCheckBoxReset = new java.awt.GridBagConstraints();
			constraintsJCheckBoxReset.gridx = 0; constraintsJCheckBoxReset.gridy = 0;
			constraintsJCheckBoxReset.gridwidth = 2;
			constraintsJCheckBoxReset.anchor = java.awt.GridBagConstraints.WEST;
			constraintsJCheckBoxReset.insets = new java.awt.Insets(2, 2, 2, 2);
			getJPanelTimestampFilter().add(getJCheckBoxReset(), constraintsJCheckBoxReset);

			java.awt.GridBagConstraints constraintsJLabel7 = new java.awt.GridBagConstraints();
			constraintsJLabel7.gridx = 0; constraintsJLabel7.gridy = 1;
			constraintsJLabel7.gridwidth = 2;
			constraintsJLabel7.anchor = java.awt.GridBagConstraints.WEST;
			constraintsJLabel7.insets = new java.awt.Insets(2, 2, 2, 2);
			getJPanelTimestampFilter().add(getJLabel7(), constraintsJLabel7);

			java.awt.GridBagConstraints constraintsJComboBoxResponseCode = new java.awt.GridBagConstraints();
			constraintsJComboBoxResponseCode.gridx = 2; constraintsJComboBoxResponseCode.gridy = 1;
			constraintsJComboBoxResponseCode.fill = java.awt.GridBagConstraints.HORIZONTAL;
			constraintsJComboBoxResponseCode.anchor = java.awt.GridBagConstraints.EAST;
			constraintsJComboBoxResponseCode.weightx = 1.0;
			constraintsJComboBoxResponseCode.insets = new java.awt.Insets(2, 2, 2, 2);
			getJPanelTimestampFilter().add(getJComboBoxResponseCode(), constraintsJComboBoxResponseCode);

			java.awt.GridBagConstraints constraintsJLabel6 = new java.awt.GridBagConstraints();
			constraintsJLabel6.gridx = 0; constraintsJLabel6.gridy = 2;
			constraintsJLabel6.anchor = java.awt.GridBagConstraints.WEST;
			constraintsJLabel6.insets = new java.awt.Insets(2, 2, 2, 2);
			getJPanelTimestampFilter().add(getJLabel6(), constraintsJLabel6);

			java.awt.GridBagConstraints constraintsURIComboBox = new java.awt.GridBagConstraints();
			constraintsURIComboBox.gridx = 1; constraintsURIComboBox.gridy = 2;
			constraintsURIComboBox.gridwidth = 2;
			constraintsURIComboBox.fill = java.awt.GridBagConstraints.HORIZONTAL;
			constraintsURIComboBox.anchor = java.awt.GridBagConstraints.EAST;
			constraintsURIComboBox.weightx = 1.0;
			constraintsURIComboBox.insets = new java.awt.Insets(2, 2, 2, 2);
			getJPanelTimestampFilter().add(getURIComboBox(), constraintsURIComboBox);

			java.awt.GridBagConstraints constraintsJLabel41 = new java.awt.GridBagConstraints();
			constraintsJLabel41.gridx = 0; constraintsJLabel41.gridy = 3;
			constraintsJLabel41.gridwidth = 2;
			constraintsJLabel41.anchor = java.awt.GridBagConstraints.WEST;
			// The 10 px top inset sets this label's row apart from the combo rows above.
			constraintsJLabel41.insets = new java.awt.Insets(10, 2, 2, 2);
			getJPanelTimestampFilter().add(getJLabel41(), constraintsJLabel41);
        
        javax.swing.border.Border ivjJPanelTimestampFilterBorder = javax.swing.BorderFactory.createEtchedBorder(javax.swing.border.EtchedBorder.RAISED);
        getJPanelTimestampFilter().setBorder(javax.swing.BorderFactory.createTitledBorder(ivjJPanelTimestampFilterBorder, " Filters "));

        // The spinners are created only on the first build of this panel, so these fields stay
        // null until getJPanelTimestampFilter() has run.
        monthSpinner1 = new JSpinner(monthModel1);
        monthSpinner2 = new JSpinner(monthModel2);
        // The no-argument JSpinner uses an unbounded integer model starting at 0 with step 1.
        yearSpinner1 = new JSpinner();
        yearSpinner2 = new JSpinner();
        dateSpinner1 = new JSpinner();
        dateSpinner2 = new JSpinner();

        java.awt.GridBagConstraints constraintsDateSpinner1 = new java.awt.GridBagConstraints();
        constraintsDateSpinner1.gridx = 1; constraintsDateSpinner1.gridy = 4;
        constraintsDateSpinner1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        constraintsDateSpinner1.weightx = 1.0;
        // ipadx makes the spinner at least 100 px wider than its minimum width. weightx 1.0 lets
        // it share spare width with the combo boxes.
        constraintsDateSpinner1.ipadx = 100;
        constraintsDateSpinner1.gridwidth=2;
        getJPanelTimestampFilter().add(dateSpinner1, constraintsDateSpinner1);

        java.awt.GridBagConstraints constraintsDateSpinner2 = new java.awt.GridBagConstraints();
        constraintsDateSpinner2.gridx = 1; constraintsDateSpinner2.gridy = 5;
        constraintsDateSpinner2.fill = java.awt.GridBagConstraints.HORIZONTAL;
        constraintsDateSpinner2.weightx = 1.0;
        constraintsDateSpinner2.ipadx = 100;
        constraintsDateSpinner2.gridwidth=2;
        getJPanelTimestampFilter().add(dateSpinner2, constraintsDateSpinner2);
    } catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJPanelTimestampFilter;
}
/**
 * Return the JPanelTree property value.
 * @return javax.swing.JPanel
 */

private JPanel getJPanelTree() {
	if (ivjJPanelTree == null) {
		try {
			ivjJPanelTree = new javax.swing.JPanel();
			ivjJPanelTree.setName("JPanelTree");
			ivjJPanelTree.setLayout(new java.awt.BorderLayout());
			// The label sits on top, and the scroll pane holding the cluster tree fills the rest.
			getJPanelTree().add(getJLabel3(), "North");
			getJPanelTree().add(getJScrollPaneTree(), "Center");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJPanelTree;
}
/**
 * Return the JRadioButtonConnection property value.
 * @return javax.swing.JRadioButton
 */

private JRadioButton getJRadioButtonConnection() {
	if (ivjJRadioButtonConnection == null) {
		try {
			ivjJRadioButtonConnection = new javax.swing.JRadioButton();
			ivjJRadioButtonConnection.setName("JRadioButtonConnection");
			ivjJRadioButtonConnection.setMnemonic('c');
			ivjJRadioButtonConnection.setText("STATS Analysis");
			// The label and the action command differ. Code reading getActionCommand() sees
			// "Connection", not the label text.
			ivjJRadioButtonConnection.setActionCommand("Connection");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJRadioButtonConnection;
}
/**
 * Return the JRadioButtonError property value.
 * @return javax.swing.JRadioButton
 */

private JRadioButton getJRadioButtonError() {
	if (ivjJRadioButtonError == null) {
		try {
			ivjJRadioButtonError = new javax.swing.JRadioButton();
			ivjJRadioButtonError.setName("JRadioButtonError");
			ivjJRadioButtonError.setMnemonic('e');
			ivjJRadioButtonError.setText("Error");
			ivjJRadioButtonError.setActionCommand("Error");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJRadioButtonError;
}
/**
 * Return the JRadioButtonRequest property value.
 * @return javax.swing.JRadioButton
 */

private JRadioButton getJRadioButtonRequest() {
	if (ivjJRadioButtonRequest == null) {
		try {
			ivjJRadioButtonRequest = new javax.swing.JRadioButton();
			ivjJRadioButtonRequest.setName("JRadioButtonRequest");
			ivjJRadioButtonRequest.setMnemonic('R');
			ivjJRadioButtonRequest.setText("Request");
			ivjJRadioButtonRequest.setActionCommand("Request");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJRadioButtonRequest;
}
/**
 * Return the JRadioButtonReturnCode property value.
 * @return javax.swing.JRadioButton
 */

private JRadioButton getJRadioButtonReturnCode() {
	if (ivjJRadioButtonReturnCode == null) {
		try {
			ivjJRadioButtonReturnCode = new javax.swing.JRadioButton();
			ivjJRadioButtonReturnCode.setName("JRadioButtonReturnCode");
			ivjJRadioButtonReturnCode.setMnemonic('c');
			ivjJRadioButtonReturnCode.setText("Return Code");
			ivjJRadioButtonReturnCode.setActionCommand("Return Code");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJRadioButtonReturnCode;
}
/**
 * Return the JRadioButtonSession property value.
 * @return javax.swing.JRadioButton
 */

private JRadioButton getJRadioButtonSession() {
	if (ivjJRadioButtonSession == null) {
		try {
			ivjJRadioButtonSession = new javax.swing.JRadioButton();
			ivjJRadioButtonSession.setName("JRadioButtonSession");
			ivjJRadioButtonSession.setText("Session Analysis");
			ivjJRadioButtonSession.setActionCommand("Session Analysis");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJRadioButtonSession;
}
/**
 * Return the JRadioButtonStats property value.
 * @return javax.swing.JRadioButton
 */

private JRadioButton getJRadioButtonStats() {
	if (ivjJRadioButtonStats == null) {
		try {
			ivjJRadioButtonStats = new javax.swing.JRadioButton();
			ivjJRadioButtonStats.setName("JRadioButtonStats");
			// With null icons the look and feel draws its default radio indicator.
			ivjJRadioButtonStats.setSelectedIcon(null);
			ivjJRadioButtonStats.setMnemonic('S');
			ivjJRadioButtonStats.setText("STATS List");
			// The action command is "Stats", not the label text "STATS List".
			ivjJRadioButtonStats.setActionCommand("Stats");
			ivjJRadioButtonStats.setIcon(null);
			// Stats is the default criterion; no other radio button starts selected.
			ivjJRadioButtonStats.setSelected(true);
			ivjJRadioButtonStats.setPressedIcon(null);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJRadioButtonStats;
}
/**
 * Return the JScrollPaneTable property value.
 * @return javax.swing.JScrollPane
 */

private JScrollPane getJScrollPaneTable() {
	if (ivjJScrollPaneTable == null) {
		try {
			ivjJScrollPaneTable = new javax.swing.JScrollPane();
			ivjJScrollPaneTable.setName("JScrollPaneTable");
			// Both scroll bars always show, even when the table fits.
			ivjJScrollPaneTable.setVerticalScrollBarPolicy(javax.swing.JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
			ivjJScrollPaneTable.setHorizontalScrollBarPolicy(javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
			getJScrollPaneTable().setViewportView(getPropertyTable());
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJScrollPaneTable;
}
/**
 * Return the JScrollPaneTopology property value.
 * @return javax.swing.JScrollPane
 */

private JScrollPane getJScrollPaneTopology() {
	if (ivjJScrollPaneTopology == null) {
		try {
			ivjJScrollPaneTopology = new javax.swing.JScrollPane();
			ivjJScrollPaneTopology.setName("JScrollPaneTopology");
			getJScrollPaneTopology().setViewportView(getJTreeTopology());
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJScrollPaneTopology;
}
/**
 * Return the JScrollPaneTree property value.
 * @return javax.swing.JScrollPane
 */

private JScrollPane getJScrollPaneTree() {
	if (ivjJScrollPaneTree == null) {
		try {
			ivjJScrollPaneTree = new javax.swing.JScrollPane();
			ivjJScrollPaneTree.setName("JScrollPaneTree");
			getJScrollPaneTree().setViewportView(getJTreeCluster());
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJScrollPaneTree;
}
/**
 * Return the JSeparator1 property value.
 * @return javax.swing.JSeparator
 */

private JSeparator getJSeparator1() {
	// Separators carry only a name, and each getter returns the same instance on every call.
	if (ivjJSeparator1 == null) {
		try {
			ivjJSeparator1 = new javax.swing.JSeparator();
			ivjJSeparator1.setName("JSeparator1");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJSeparator1;
}
/**
 * Return the JSeparator2 property value.
 * @return javax.swing.JSeparator
 */

private JSeparator getJSeparator2() {
	if (ivjJSeparator2 == null) {
		try {
			ivjJSeparator2 = new javax.swing.JSeparator();
			ivjJSeparator2.setName("JSeparator2");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJSeparator2;
}
/**
 * Return the JSeparator3 property value.
 * @return javax.swing.JSeparator
 */

private JSeparator getJSeparator3() {
	if (ivjJSeparator3 == null) {
		try {
			ivjJSeparator3 = new javax.swing.JSeparator();
			ivjJSeparator3.setName("JSeparator3");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJSeparator3;
}
/**
 * Return the JSeparator4 property value.
 * @return javax.swing.JSeparator
 */

private JSeparator getJSeparator4() {
	if (ivjJSeparator4 == null) {
		try {
			ivjJSeparator4 = new javax.swing.JSeparator();
			ivjJSeparator4.setName("JSeparator4");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJSeparator4;
}
/**
 * Return the JSeparator5 property value.
 * @return javax.swing.JSeparator
 */

private JSeparator getJSeparator5() {
	if (ivjJSeparator5 == null) {
		try {
			ivjJSeparator5 = new javax.swing.JSeparator();
			ivjJSeparator5.setName("JSeparator5");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJSeparator5;
}
/**
 * Return the JSeparator6 property value.
 * @return javax.swing.JSeparator
 */

private JSeparator getJSeparator6() {
	if (ivjJSeparator6 == null) {
		try {
			ivjJSeparator6 = new javax.swing.JSeparator();
			ivjJSeparator6.setName("JSeparator6");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJSeparator6;
}
/**
 * Return the JToggleButtonConsole property value.
 * @return javax.swing.JToggleButton
 */

private JToggleButton getJToggleButtonConsole() {
	if (ivjJToggleButtonConsole == null) {
		try {
			ivjJToggleButtonConsole = new javax.swing.JToggleButton();
			ivjJToggleButtonConsole.setName("JToggleButtonConsole");
			ivjJToggleButtonConsole.setToolTipText("Console");
			ivjJToggleButtonConsole.setText("");
			// Equal minimum, preferred and maximum sizes pin the button at 27x27, so the toolbar
			// cannot stretch it.
			ivjJToggleButtonConsole.setMaximumSize(new java.awt.Dimension(27, 27));
			// The leading slash resolves the image from the classpath root rather than from this
			// class's package.
			ivjJToggleButtonConsole.setIcon(new javax.swing.ImageIcon(getClass().getResource("/console_view.gif")));
			ivjJToggleButtonConsole.setPreferredSize(new java.awt.Dimension(27, 27));
			ivjJToggleButtonConsole.setMinimumSize(new java.awt.Dimension(27, 27));
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJToggleButtonConsole;
}
/**
 * Return the JToggleButtonStatusbar property value.
 * @return javax.swing.JToggleButton
 */

private JToggleButton getJToggleButtonStatusbar() {
	if (ivjJToggleButtonStatusbar == null) {
		try {
			ivjJToggleButtonStatusbar = new javax.swing.JToggleButton();
			ivjJToggleButtonStatusbar.setName("JToggleButtonStatusbar");
			ivjJToggleButtonStatusbar.setToolTipText("Status bar");
			ivjJToggleButtonStatusbar.setText("");
			ivjJToggleButtonStatusbar.setMaximumSize(new java.awt.Dimension(27, 27));
			ivjJToggleButtonStatusbar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/statusbar.gif")));
			ivjJToggleButtonStatusbar.setPreferredSize(new java.awt.Dimension(27, 27));
			ivjJToggleButtonStatusbar.setMinimumSize(new java.awt.Dimension(27, 27));
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJToggleButtonStatusbar;
}
/**
 * Return the JToolBar1 property value.
 * @return javax.swing.JToolBar
 */

private JToolBar getJToolBar1() {
	if (ivjJToolBar1 == null) {
		try {
			ivjJToolBar1 = new javax.swing.JToolBar();
			ivjJToolBar1.setName("JToolBar1");
			// Toolbar items appear in the order they are added.
			getJToolBar1().add(getJButtonOpen(), getJButtonOpen().getName());
			getJToolBar1().add(getJButtonClose(), getJButtonClose().getName());
			getJToolBar1().add(getJButtonAnalysis(), getJButtonAnalysis().getName());
			getJToolBar1().add(getJButtonAnalysisConfig(), getJButtonAnalysisConfig().getName());
			getJToolBar1().add(getJButtonOptions(), getJButtonOptions().getName());
			getJToolBar1().add(getJButtonClear(), getJButtonClear().getName());
			getJToolBar1().add(getJToggleButtonStatusbar(), getJToggleButtonStatusbar().getName());
			getJToolBar1().add(getJToggleButtonConsole(), getJToggleButtonConsole().getName());
			getJToolBar1().add(getJButton1(), getJButton1().getName());
			getJToolBar1().add(getJButtonAbout(), getJButtonAbout().getName());
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJToolBar1;
}
/**
 * Return the JTreeCluster property value.
 * @return javax.swing.JTree
 */

private JTree getJTreeCluster() {
	if (ivjJTreeCluster == null) {
		try {
			ivjJTreeCluster = new javax.swing.JTree();
			ivjJTreeCluster.setName("JTreeCluster");
			// The scroll pane's viewport sizes the tree, so these bounds hold only until the first
			// layout.
			ivjJTreeCluster.setBounds(0, 0, 339, 378);

			// rootNode and treeModel are set only here, so they stay null until the tree is first
			// built. Children added straight to rootNode need treeModel.reload() or
			// nodeStructureChanged before the tree shows them. insertNodeInto on treeModel sends
			// the notification by itself.
			rootNode = new DefaultMutableTreeNode("All Servers");
			treeModel = new DefaultTreeModel(rootNode);

			ivjJTreeCluster.setModel(treeModel);
			ivjJTreeCluster.setCellRenderer(new ClusterRenderer());
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJTreeCluster;
}
/**
 * Return the JTreeTopology property value.
 * @return javax.swing.JTree
 */

private JTree getJTreeTopology() {
	if (ivjJTreeTopology == null) {
		try {
			ivjJTreeTopology = new javax.swing.JTree();
			ivjJTreeTopology.setName("JTreeTopology");
			ivjJTreeTopology.setBounds(0, 0, 78, 72);
			// The topology tree has its own root and model, apart from the cluster tree, so
			// changes to one do not show in the other. Both roots are labelled "All Servers".
			rootNode2 = new DefaultMutableTreeNode("All Servers");
			treeModel2 = new DefaultTreeModel(rootNode2);

			ivjJTreeTopology.setModel(treeModel2);
			ivjJTreeTopology.setCellRenderer(new ClusterRenderer());
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJTreeTopology;
}

}

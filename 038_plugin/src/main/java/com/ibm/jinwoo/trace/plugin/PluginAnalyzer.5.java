package com.ibm.jinwoo.trace.plugin;

/**
 * The frame is never meant to be serialized, so no serialVersionUID is declared and the warning is
 * turned off.
 */
@SuppressWarnings("serial")
public class PluginAnalyzer  extends javax.swing.JFrame  {
	/**
	 * Each component field stays null until its getter first runs. Code in this class should
	 * always go through the getter, because reading a field directly can see null.
	 */
	private javax.swing.JPanel ivjJFrameContentPane = null;
	private javax.swing.JPanel ivjJInternalFrameContentPane = null;
	private javax.swing.JPanel ivjJInternalFrameContentPane1 = null;
	private javax.swing.JDesktopPane ivjJDesktopPane1 = null;
	private javax.swing.JLabel ivjJLabel2 = null;
	private javax.swing.JLabel ivjJLabel11 = null;
	private javax.swing.JMenuItem ivjJMenuItemAnalysis = null;
	private javax.swing.JPanel ivjJDialogContentPane1 = null;
	private javax.swing.JLabel ivjJLabel3 = null;
	private javax.swing.JLabel ivjJLabel4 = null;
	private javax.swing.JLabel ivjJLabel5 = null;
	private javax.swing.JLabel ivjJLabel6 = null;
	private javax.swing.JLabel ivjJLabel7 = null;
	private javax.swing.JComboBox ivjJComboBoxResponseCode = null;
	private javax.swing.JButton ivjJButtonClose = null;
	private javax.swing.JButton ivjJButtonOpen = null;
	private javax.swing.JButton ivjJButtonOptions = null;
	private javax.swing.JButton ivjJButtonClear = null;
	private javax.swing.JMenuItem ivjJMenuItemAnalysis1 = null;
	private javax.swing.JMenuItem ivjJMenuItemConfig = null;
	private javax.swing.JPanel ivjJDialogContentPane = null;
	private javax.swing.JDialog ivjJDialogTopology = null;
	private javax.swing.JMenuItem ivjJMenuItemConfig1 = null;
	private javax.swing.JMenuItem ivjJMenuItemCloseAllTrace = null;
	private javax.swing.JMenuItem ivjJMenuItemDeleteTrace = null;
	private javax.swing.JMenuItem ivjJMenuItemCloseAllTrace1 = null;
	private javax.swing.JMenuItem ivjJMenuItemDeleteTrace1 = null;
	private javax.swing.JMenuItem ivjJMenuItemCloseAllConf = null;
	private javax.swing.JMenuItem ivjJMenuItemCloseConf = null;
	private javax.swing.JMenuItem ivjJMenuItemCloseAllConf1 = null;
	private javax.swing.JMenuItem ivjJMenuItemCloseConf1 = null;
	private javax.swing.JButton ivjJButtonReset = null;
	private javax.swing.JInternalFrame ivjJInternalFrameAnalysis = null;
	private javax.swing.JCheckBox ivjJCheckBoxReset = null;
	private javax.swing.JLabel ivjJLabel41 = null;
	/**
	 * Return the JButtonClear property value.
	 * @return javax.swing.JButton
	 */
	private javax.swing.JButton getJButtonClear() {
		// Every getter follows this shape: create the component only on first call, cache it in
		// its field, and return the cached instance afterwards. The field is assigned before any
		// setter runs, so if a later step throws, the field stays non-null and later calls return
		// the partly set-up component without trying again.
		if (ivjJButtonClear == null) {
			try {
				ivjJButtonClear = new javax.swing.JButton();
				ivjJButtonClear.setName("JButtonClear");
				ivjJButtonClear.setToolTipText("Clear Console");
				ivjJButtonClear.setText("");
				// Setting minimum, preferred and maximum to 27 by 27 pins the icon-only button to
				// that size, whatever layout it sits in. The text is empty so only the icon shows.
				ivjJButtonClear.setMaximumSize(new java.awt.Dimension(27, 27));
				// A path starting with "/" is resolved from the classpath root, not from this
				// class's package, so the image must sit at the top of the classpath. The same
				// holds for every icon loaded in this class.
				ivjJButtonClear.setIcon(new javax.swing.ImageIcon(getClass().getResource("/clear.gif")));
				ivjJButtonClear.setPreferredSize(new java.awt.Dimension(27, 27));
				ivjJButtonClear.setMinimumSize(new java.awt.Dimension(27, 27));
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJButtonClear;
	}
	/**
	 * Return the JButtonClose property value.
	 * @return javax.swing.JButton
	 */
	private javax.swing.JButton getJButtonClose() {
		if (ivjJButtonClose == null) {
			try {
				ivjJButtonClose = new javax.swing.JButton();
				ivjJButtonClose.setName("JButtonClose");
				ivjJButtonClose.setToolTipText("Exit");
				ivjJButtonClose.setText("");
				ivjJButtonClose.setMaximumSize(new java.awt.Dimension(27, 27));
				ivjJButtonClose.setIcon(new javax.swing.ImageIcon(getClass().getResource("/close.gif")));
				ivjJButtonClose.setPreferredSize(new java.awt.Dimension(27, 27));
				ivjJButtonClose.setMinimumSize(new java.awt.Dimension(27, 27));
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJButtonClose;
	}
	/**
	 * Return the JButtonOpen property value.
	 * @return javax.swing.JButton
	 */
	private javax.swing.JButton getJButtonOpen() {
		if (ivjJButtonOpen == null) {
			try {
				ivjJButtonOpen = new javax.swing.JButton();
				ivjJButtonOpen.setName("JButtonOpen");
				ivjJButtonOpen.setToolTipText("Open plugin trace and configuration file");
				ivjJButtonOpen.setText("");
				ivjJButtonOpen.setMaximumSize(new java.awt.Dimension(27, 27));
				ivjJButtonOpen.setIcon(new javax.swing.ImageIcon(getClass().getResource("/detail.gif")));
				ivjJButtonOpen.setPreferredSize(new java.awt.Dimension(27, 27));
				ivjJButtonOpen.setMinimumSize(new java.awt.Dimension(27, 27));
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJButtonOpen;
	}
	/**
	 * Return the JButtonOptions property value.
	 * @return javax.swing.JButton
	 */
	private javax.swing.JButton getJButtonOptions() {
		if (ivjJButtonOptions == null) {
			try {
				ivjJButtonOptions = new javax.swing.JButton();
				ivjJButtonOptions.setName("JButtonOptions");
				ivjJButtonOptions.setToolTipText("Options");
				ivjJButtonOptions.setText("");
				ivjJButtonOptions.setMaximumSize(new java.awt.Dimension(27, 27));
				ivjJButtonOptions.setIcon(new javax.swing.ImageIcon(getClass().getResource("/options.gif")));
				ivjJButtonOptions.setPreferredSize(new java.awt.Dimension(27, 27));
				ivjJButtonOptions.setMinimumSize(new java.awt.Dimension(27, 27));
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJButtonOptions;
	}
	/**
	 * Return the JButtonReset property value.
	 * @return javax.swing.JButton
	 */
	private javax.swing.JButton getJButtonReset() {
		if (ivjJButtonReset == null) {
			try {
				ivjJButtonReset = new javax.swing.JButton();
				ivjJButtonReset.setName("JButtonReset");
				ivjJButtonReset.setText("Reset");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJButtonReset;
	}
	/**
	 * Return the JCheckBoxReset property value.
	 * @return javax.swing.JCheckBox
	 */
	private javax.swing.JCheckBox getJCheckBoxReset() {
		if (ivjJCheckBoxReset == null) {
			try {
				ivjJCheckBoxReset = new javax.swing.JCheckBox();
				ivjJCheckBoxReset.setName("JCheckBoxReset");
				ivjJCheckBoxReset.setToolTipText("Reset filters when Analysis Criteria is changed");
				// Selected by default, so filters are reset whenever the analysis criteria change
				// unless the user clears this box.
				ivjJCheckBoxReset.setSelected(true);
				ivjJCheckBoxReset.setText("Reset filters");
				ivjJCheckBoxReset.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJCheckBoxReset;
	}
	/**
	 * Return the JComboBoxResponseCode property value.
	 * @return javax.swing.JComboBox
	 */
	private javax.swing.JComboBox getJComboBoxResponseCode() {
		if (ivjJComboBoxResponseCode == null) {
			try {
				ivjJComboBoxResponseCode = new javax.swing.JComboBox();
				ivjJComboBoxResponseCode.setName("JComboBoxResponseCode");
				// Starts disabled, together with its label JLabel7 and the URI label JLabel6.
				ivjJComboBoxResponseCode.setEnabled(false);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJComboBoxResponseCode;
	}
	/**
	 * Return the JDesktopPane1 property value.
	 * @return javax.swing.JDesktopPane
	 */
		javax.swing.JDesktopPane getJDesktopPane1() {
			if (ivjJDesktopPane1 == null) {
				try {
					ivjJDesktopPane1 = new javax.swing.JDesktopPane();
					ivjJDesktopPane1.setName("JDesktopPane1");
					// This getter calls itself while building. The field was set just above, so
					// the nested call skips the null check and returns the pane under construction
					// instead of recursing without end. Each internal frame's own getter runs
					// here, so the first call to this method builds all four frames.
					getJDesktopPane1().add(getConsoleFrame(), getConsoleFrame().getName());
					getJDesktopPane1().add(getTraceTableFrame(), getTraceTableFrame().getName());
					getJDesktopPane1().add(getConfigTableFrame(), getConfigTableFrame().getName());
					getJDesktopPane1().add(getJInternalFrameAnalysis(), getJInternalFrameAnalysis().getName());
				} catch (java.lang.Throwable ivjExc) {
					handleException(ivjExc);
				}
		}
		return ivjJDesktopPane1;
	}
	/**
	 * Exposes the options dialog as a plain Container, so callers get no access to its JDialog
	 * methods.
	 */
	public java.awt.Container getJDialog()
	{
		return getOptionJDialog();
	}
	/**
	 * Return the JDialogContentPane property value.
	 * @return javax.swing.JPanel
	 */
	private javax.swing.JPanel getJDialogContentPane() {
		if (ivjJDialogContentPane == null) {
			try {
				ivjJDialogContentPane = new javax.swing.JPanel();
				ivjJDialogContentPane.setName("JDialogContentPane");
				ivjJDialogContentPane.setLayout(new java.awt.BorderLayout());
				// The strings "East", "Center", "South" and "North" used with add in this class
				// are the standard BorderLayout constraint names. Adding two components with the
				// same constraint keeps only the last one visible.
				getJDialogContentPane().add(getJScrollPaneTable(), "East");
				getJDialogContentPane().add(getJScrollPaneTopology(), "Center");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJDialogContentPane;
	}
	/**
	 * Return the JDialogContentPane1 property value.
	 * @return javax.swing.JPanel
	 */
	private javax.swing.JPanel getJDialogContentPane1() {
		if (ivjJDialogContentPane1 == null) {
			try {
				ivjJDialogContentPane1 = new javax.swing.JPanel();
				ivjJDialogContentPane1.setName("JDialogContentPane1");
				ivjJDialogContentPane1.setLayout(new java.awt.BorderLayout());
				getJDialogContentPane1().add(getJPanelButton(), "South");
				getJDialogContentPane1().add(getJPanelOption(), "East");
				getJDialogContentPane1().add(getJPanelTree(), "Center");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJDialogContentPane1;
	}
	/**
	 * Return the JDialogTopology property value.
	 * @return javax.swing.JDialog
	 */
	private javax.swing.JDialog getJDialogTopology() {
		if (ivjJDialogTopology == null) {
			try {
				ivjJDialogTopology = new javax.swing.JDialog();
				ivjJDialogTopology.setName("JDialogTopology");
				// Closing disposes the dialog but keeps this field pointing at it, so the next
				// call returns the same instance. A disposed window can be shown again, and its
				// components are rebuilt on demand.
				ivjJDialogTopology.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
				// The position is in screen coordinates, not relative to this frame, so the dialog
				// opens at a fixed spot on the desktop.
				ivjJDialogTopology.setBounds(793, 873, 676, 494);
				ivjJDialogTopology.setTitle("Cluster Topology View");
				// This uses the same self-call trick as the desktop pane. The content pane is
				// built and attached only after the dialog field is set.
				getJDialogTopology().setContentPane(getJDialogContentPane());
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJDialogTopology;
	}
	/**
	 * Returns this frame typed as a Container, to match getJDialog.
	 */
	public java.awt.Container getJFrame() {
		return this;
	}
	/**
	 * Return the JFrameContentPane property value.
	 * @return javax.swing.JPanel
	 */
	private javax.swing.JPanel getJFrameContentPane() {
		if (ivjJFrameContentPane == null) {
			try {
				ivjJFrameContentPane = new javax.swing.JPanel();
				ivjJFrameContentPane.setName("JFrameContentPane");
				ivjJFrameContentPane.setLayout(new java.awt.BorderLayout());
				getJFrameContentPane().add(getStatusBarPane(), "South");
				// The order of these adds does not matter, because each one goes to a different
				// BorderLayout region.
				getJFrameContentPane().add(getPluginAnalyzerPane(), "Center");
				getJFrameContentPane().add(getJToolBar1(), "North");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJFrameContentPane;
	}
	/**
	 * Return the JInternalFrameAnalysis property value.
	 * @return javax.swing.JInternalFrame
	 */
	private javax.swing.JInternalFrame getJInternalFrameAnalysis() {
		if (ivjJInternalFrameAnalysis == null) {
			try {
				ivjJInternalFrameAnalysis = new javax.swing.JInternalFrame();
				ivjJInternalFrameAnalysis.setName("JInternalFrameAnalysis");
				ivjJInternalFrameAnalysis.setSelected(false);
				ivjJInternalFrameAnalysis.setResizable(true);
				ivjJInternalFrameAnalysis.setIconifiable(true);
				// The bounds are in desktop-pane coordinates. The no-argument constructor leaves
				// the frame unclosable and unmaximizable, and only resize and iconify are turned
				// on here, so the user cannot close this frame from its title bar.
				ivjJInternalFrameAnalysis.setBounds(385, 7, 739, 548);
				ivjJInternalFrameAnalysis.setTitle("Analysis");
				// The panel built here fills the whole frame, with buttons along the bottom,
				// options on the right and the tree in the centre.
				getJInternalFrameAnalysis().setContentPane(getJDialogContentPane1());
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJInternalFrameAnalysis;
	}
	/**
	 * Return the JInternalFrameContentPane property value.
	 * @return javax.swing.JPanel
	 */
	private javax.swing.JPanel getJInternalFrameContentPane() {
		if (ivjJInternalFrameContentPane == null) {
			try {
				ivjJInternalFrameContentPane = new javax.swing.JPanel();
				ivjJInternalFrameContentPane.setName("JInternalFrameContentPane");
				ivjJInternalFrameContentPane.setLayout(new java.awt.BorderLayout());
				// The console content is the scroll pane alone, placed in the centre so it fills
				// the internal frame.
				getJInternalFrameContentPane().add(getConsoleScrollPane(), "Center");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJInternalFrameContentPane;
	}
	/**
	 * Return the JInternalFrameContentPane1 property value.
	 * @return javax.swing.JPanel
	 */
	private javax.swing.JPanel getJInternalFrameContentPane1() {
		if (ivjJInternalFrameContentPane1 == null) {
			try {
				ivjJInternalFrameContentPane1 = new javax.swing.JPanel();
				ivjJInternalFrameContentPane1.setName("JInternalFrameContentPane1");
				ivjJInternalFrameContentPane1.setLayout(new java.awt.BorderLayout());
				// The trace frame shows only its split pane, filling the whole centre.
				getJInternalFrameContentPane1().add(getTraceSplitPane(), "Center");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJInternalFrameContentPane1;
	}
	/**
	 * Return the JLabel11 property value.
	 * @return javax.swing.JLabel
	 */
	private javax.swing.JLabel getJLabel11() {
		if (ivjJLabel11 == null) {
			try {
				ivjJLabel11 = new javax.swing.JLabel();
				ivjJLabel11.setName("JLabel11");
				ivjJLabel11.setText("Default directory");
				// Absolute bounds only take effect when the parent panel has no layout manager. A
				// layout manager would replace this size and position.
				ivjJLabel11.setBounds(40, 36, 104, 25);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJLabel11;
	}
	/**
	 * Return the JLabel2 property value.
	 * @return javax.swing.JLabel
	 */
	private javax.swing.JLabel getJLabel2() {
		if (ivjJLabel2 == null) {
			try {
				ivjJLabel2 = new javax.swing.JLabel();
				ivjJLabel2.setName("JLabel2");
				ivjJLabel2.setText("Number of lines to display");
				// Same absolute placement as JLabel11, placed one row lower in the same panel.
				ivjJLabel2.setBounds(40, 90, 167, 14);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJLabel2;
	}
	/**
	 * Return the JLabel3 property value.
	 * @return javax.swing.JLabel
	 */
	private javax.swing.JLabel getJLabel3() {
		if (ivjJLabel3 == null) {
			try {
				ivjJLabel3 = new javax.swing.JLabel();
				ivjJLabel3.setName("JLabel3");
				ivjJLabel3.setText("Cluster/Member");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJLabel3;
	}
	/**
	 * Return the JLabel4 property value.
	 * @return javax.swing.JLabel
	 */
	private javax.swing.JLabel getJLabel4() {
		if (ivjJLabel4 == null) {
			try {
				ivjJLabel4 = new javax.swing.JLabel();
				ivjJLabel4.setName("JLabel4");
				ivjJLabel4.setText("Start");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJLabel4;
	}
	/**
	 * Return the JLabel41 property value.
	 * @return javax.swing.JLabel
	 */
	private javax.swing.JLabel getJLabel41() {
		if (ivjJLabel41 == null) {
			try {
				ivjJLabel41 = new javax.swing.JLabel();
				ivjJLabel41.setName("JLabel41");
				ivjJLabel41.setText("Timestamp");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJLabel41;
	}
	/**
	 * Return the JLabel5 property value.
	 * @return javax.swing.JLabel
	 */
	private javax.swing.JLabel getJLabel5() {
		if (ivjJLabel5 == null) {
			try {
				ivjJLabel5 = new javax.swing.JLabel();
				ivjJLabel5.setName("JLabel5");
				ivjJLabel5.setText("End");
				ivjJLabel5.setHorizontalAlignment(javax.swing.JLabel.LEFT);
				ivjJLabel5.setHorizontalTextPosition(javax.swing.JLabel.LEFT);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJLabel5;
	}
	/**
	 * Return the JLabel6 property value.
	 * @return javax.swing.JLabel
	 */
	private javax.swing.JLabel getJLabel6() {
		if (ivjJLabel6 == null) {
			try {
				ivjJLabel6 = new javax.swing.JLabel();
				ivjJLabel6.setName("JLabel6");
				ivjJLabel6.setText("URI");
				ivjJLabel6.setEnabled(false);
				ivjJLabel6.setHorizontalAlignment(javax.swing.JLabel.LEFT);
				ivjJLabel6.setHorizontalTextPosition(javax.swing.JLabel.LEFT);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJLabel6;
	}
	/**
	 * Return the JLabel7 property value.
	 * @return javax.swing.JLabel
	 */
	private javax.swing.JLabel getJLabel7() {
		if (ivjJLabel7 == null) {
			try {
				ivjJLabel7 = new javax.swing.JLabel();
				ivjJLabel7.setName("JLabel7");
				ivjJLabel7.setText("HTTP Response Code");
				ivjJLabel7.setEnabled(false);
				ivjJLabel7.setHorizontalAlignment(javax.swing.JLabel.LEFT);
				ivjJLabel7.setHorizontalTextPosition(javax.swing.JLabel.LEFT);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJLabel7;
	}
	/**
	 * Return the JMenuItemAnalysis property value.
	 * @return javax.swing.JMenuItem
	 */
	private javax.swing.JMenuItem getJMenuItemAnalysis() {
		if (ivjJMenuItemAnalysis == null) {
			try {
				ivjJMenuItemAnalysis = new javax.swing.JMenuItem();
				ivjJMenuItemAnalysis.setName("JMenuItemAnalysis");
				ivjJMenuItemAnalysis.setIcon(new javax.swing.ImageIcon(getClass().getResource("/analysis_view.gif")));
				// The mnemonic is case-insensitive and marks the first "t" or "T" in the text.
				ivjJMenuItemAnalysis.setMnemonic('t');
				ivjJMenuItemAnalysis.setText("Plug-in Trace Analysis");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJMenuItemAnalysis;
	}
	/**
	 * Return the JMenuItemAnalysis1 property value.
	 * @return javax.swing.JMenuItem
	 */
	private javax.swing.JMenuItem getJMenuItemAnalysis1() {
		if (ivjJMenuItemAnalysis1 == null) {
			try {
				// Swing lets a component have only one parent, so each menu that offers this
				// action needs its own item. That is why every item here has a twin whose name
				// ends in 1, with the same text, icon and mnemonic.
				ivjJMenuItemAnalysis1 = new javax.swing.JMenuItem();
				ivjJMenuItemAnalysis1.setName("JMenuItemAnalysis1");
				ivjJMenuItemAnalysis1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/analysis_view.gif")));
				ivjJMenuItemAnalysis1.setMnemonic('t');
				ivjJMenuItemAnalysis1.setText("Plug-in Trace Analysis");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJMenuItemAnalysis1;
	}
	/**
	 * Return the JMenuItemCloseAllConf property value.
	 * @return javax.swing.JMenuItem
	 */
	private javax.swing.JMenuItem getJMenuItemCloseAllConf() {
		if (ivjJMenuItemCloseAllConf == null) {
			try {
				ivjJMenuItemCloseAllConf = new javax.swing.JMenuItem();
				ivjJMenuItemCloseAllConf.setName("JMenuItemCloseAllConf");
				ivjJMenuItemCloseAllConf.setText("Close all configuration files");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJMenuItemCloseAllConf;
	}
	/**
	 * Return the JMenuItemCloseAllConf1 property value.
	 * @return javax.swing.JMenuItem
	 */
	private javax.swing.JMenuItem getJMenuItemCloseAllConf1() {
		if (ivjJMenuItemCloseAllConf1 == null) {
			try {
				ivjJMenuItemCloseAllConf1 = new javax.swing.JMenuItem();
				ivjJMenuItemCloseAllConf1.setName("JMenuItemCloseAllConf1");
				ivjJMenuItemCloseAllConf1.setText("Close all configuration files");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJMenuItemCloseAllConf1;
	}
	/**
	 * Return the JMenuItemCloseAllTrace property value.
	 * @return javax.swing.JMenuItem
	 */
	private javax.swing.JMenuItem getJMenuItemCloseAllTrace() {
		if (ivjJMenuItemCloseAllTrace == null) {
			try {
				ivjJMenuItemCloseAllTrace = new javax.swing.JMenuItem();
				ivjJMenuItemCloseAllTrace.setName("JMenuItemCloseAllTrace");
				ivjJMenuItemCloseAllTrace.setText("Close all trace files");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJMenuItemCloseAllTrace;
	}
	/**
	 * Return the JMenuItemCloseAllTrace1 property value.
	 * @return javax.swing.JMenuItem
	 */
	private javax.swing.JMenuItem getJMenuItemCloseAllTrace1() {
		if (ivjJMenuItemCloseAllTrace1 == null) {
			try {
				ivjJMenuItemCloseAllTrace1 = new javax.swing.JMenuItem();
				ivjJMenuItemCloseAllTrace1.setName("JMenuItemCloseAllTrace1");
				ivjJMenuItemCloseAllTrace1.setText("Close all trace files");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJMenuItemCloseAllTrace1;
	}
	/**
	 * Return the JMenuItemCloseConf property value.
	 * @return javax.swing.JMenuItem
	 */
	private javax.swing.JMenuItem getJMenuItemCloseConf() {
		if (ivjJMenuItemCloseConf == null) {
			try {
				ivjJMenuItemCloseConf = new javax.swing.JMenuItem();
				ivjJMenuItemCloseConf.setName("JMenuItemCloseConf");
				ivjJMenuItemCloseConf.setText("Close configuration file");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJMenuItemCloseConf;
	}
	/**
	 * Return the JMenuItemCloseConf1 property value.
	 * @return javax.swing.JMenuItem
	 */
	private javax.swing.JMenuItem getJMenuItemCloseConf1() {
		if (ivjJMenuItemCloseConf1 == null) {
			try {
				ivjJMenuItemCloseConf1 = new javax.swing.JMenuItem();
				ivjJMenuItemCloseConf1.setName("JMenuItemCloseConf1");
				ivjJMenuItemCloseConf1.setText("Close configuration file");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJMenuItemCloseConf1;
	}
	/**
	 * Return the JMenuItemConfig property value.
	 * @return javax.swing.JMenuItem
	 */
	private javax.swing.JMenuItem getJMenuItemConfig() {
		if (ivjJMenuItemConfig == null) {
			try {
				ivjJMenuItemConfig = new javax.swing.JMenuItem();
				ivjJMenuItemConfig.setName("JMenuItemConfig");
				ivjJMenuItemConfig.setIcon(new javax.swing.ImageIcon(getClass().getResource("/tree.gif")));
				ivjJMenuItemConfig.setText("Cluster Topology View");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJMenuItemConfig;
	}
	/**
	 * Return the JMenuItemConfig1 property value.
	 * @return javax.swing.JMenuItem
	 */
	private javax.swing.JMenuItem getJMenuItemConfig1() {
		if (ivjJMenuItemConfig1 == null) {
			try {
				ivjJMenuItemConfig1 = new javax.swing.JMenuItem();
				ivjJMenuItemConfig1.setName("JMenuItemConfig1");
				ivjJMenuItemConfig1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/tree.gif")));
				// The mnemonic matches the "C" of "Cluster". The twin item built in
				// getJMenuItemConfig sets no mnemonic.
				ivjJMenuItemConfig1.setMnemonic('c');
				ivjJMenuItemConfig1.setText("Cluster Topology View");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJMenuItemConfig1;
	}
	/**
	 * Return the JMenuItemDeleteTrace property value.
	 * @return javax.swing.JMenuItem
	 */
	private javax.swing.JMenuItem getJMenuItemDeleteTrace() {
		if (ivjJMenuItemDeleteTrace == null) {
			try {
				ivjJMenuItemDeleteTrace = new javax.swing.JMenuItem();
				ivjJMenuItemDeleteTrace.setName("JMenuItemDeleteTrace");
				ivjJMenuItemDeleteTrace.setText("Close trace file");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJMenuItemDeleteTrace;
	}
	/**
	 * Return the JMenuItemDeleteTrace1 property value.
	 * @return javax.swing.JMenuItem
	 */
	private javax.swing.JMenuItem getJMenuItemDeleteTrace1() {
		if (ivjJMenuItemDeleteTrace1 == null) {
			try {
				ivjJMenuItemDeleteTrace1 = new javax.swing.JMenuItem();
				ivjJMenuItemDeleteTrace1.setName("JMenuItemDeleteTrace1");
				ivjJMenuItemDeleteTrace1.setText("Close trace file");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJMenuItemDeleteTrace1;
	}
}

package com.ibm.jinwoo.gc;

import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.text.SimpleDateFormat;
import java.util.Date;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class GCAnalyzer extends JFrame
{
		GraphicsEnvironment ge = null;
		/**
		 * Shared by all instances. Its pattern must stay in step with the "(HH:mm:ss MM/dd/yyyy)"
		 * hints in the start and end time labels, which show this format to the user.
		 */
		static SimpleDateFormat dateInputFormatter = new SimpleDateFormat("HH:mm:ss MM/dd/yyyy");

		public Configuration cfg;

    private JPanel ivjJFrameContentPane = null;
    private JPanel ivjJInternalFrameContentPane = null;
    private JDesktopPane ivjJDesktopPane1 = null;
    private JPanel ivjJDialogContentPane = null;
    private JLabel ivjJLabel1 = null;
    private JLabel ivjJLabel2 = null;
    private JPanel ivjJInternalFrameContentPane1 = null;
    private JPanel ivjJDialogContentPane1 = null;
    private JLabel ivjJLabelFrag = null;
    private JPanel ivjJPanelAdvanced = null;
    private JLabel ivjJLabelLarge = null;
    private JLabel ivjJLabelOverhead = null;
    private JPanel ivjJPanelFrag = null;
    private JLabel ivjJLabelExhaustion = null;
    private JPanel ivjJPanelLarge = null;
    private JCheckBox ivjJCheckBoxMax = null;
    private JCheckBox ivjJCheckBoxFileList = null;
    private JPanel ivjJDialogContentPane2 = null;
    private JLabel ivjJLabel3 = null;
    private JLabel ivjJLabel31 = null;
    private JLabel ivjJLabel32 = null;
    private JCheckBox ivjJCheckBoxItalic = null;
    private JLabel ivjJLabelFont = null;
    private JLabel ivjJLabelFontSize = null;
    private JLabel ivjJLabelFontStyle = null;
    private JComboBox ivjJComboBoxFont = null;
    private JLabel ivjJLabelChartHeight = null;
    private JLabel ivjJLabelChartWidth = null;
    private JLabel ivjJLabel4 = null;



	/**
	 * Return the JCheckBoxFileList property value.
	 * @return javax.swing.JCheckBox
	 */
	private JCheckBox getJCheckBoxFileList() {
		// Each getter builds its component once, on first call, and returns that instance
		// afterwards. Failures go to handleException, and the field may then hold a component only
		// partly set up.
		if (ivjJCheckBoxFileList == null) {
			try {
				ivjJCheckBoxFileList = new javax.swing.JCheckBox();
				ivjJCheckBoxFileList.setName("JCheckBoxFileList");
				ivjJCheckBoxFileList.setSelected(true);
				ivjJCheckBoxFileList.setMnemonic('L');
				ivjJCheckBoxFileList.setText("Maximize File List");
				ivjJCheckBoxFileList.setBounds(182, 307, 165, 22);
			} catch (Throwable e) {
				handleException(e);
			};
		}
		return ivjJCheckBoxFileList;
	}
	/**
	 * Return the JCheckBoxItalic property value.
	 * @return javax.swing.JCheckBox
	 */
	private JCheckBox getJCheckBoxItalic() {
		if (ivjJCheckBoxItalic == null) {
			try {
				ivjJCheckBoxItalic = new javax.swing.JCheckBox();
				ivjJCheckBoxItalic.setName("JCheckBoxItalic");
				// Style 2 is Font.ITALIC, so the label is drawn in the style it controls.
				ivjJCheckBoxItalic.setFont(new java.awt.Font("Arial", 2, 12));
				ivjJCheckBoxItalic.setText("Italic");
				ivjJCheckBoxItalic.setBounds(193, 129, 52, 22);
			} catch (Throwable e) {
				handleException(e);
			};
		}
		return ivjJCheckBoxItalic;
	}
	/**
	 * Return the JCheckBoxMax property value.
	 * @return javax.swing.JCheckBox
	 */
	private JCheckBox getJCheckBoxMax() {
		if (ivjJCheckBoxMax == null) {
			try {
				ivjJCheckBoxMax = new javax.swing.JCheckBox();
				ivjJCheckBoxMax.setName("JCheckBoxMax");
				ivjJCheckBoxMax.setSelected(true);
				ivjJCheckBoxMax.setMnemonic('x');
				ivjJCheckBoxMax.setText("Maximize at startup");
				// Placed at y 276 with height 22, ending at 298; the file list checkbox starts at
				// 307, 9 pixels lower. Both start selected until cfg overrides them.
				ivjJCheckBoxMax.setBounds(182, 276, 165, 22);
			} catch (Throwable e) {
				handleException(e);
			};
		}
		return ivjJCheckBoxMax;
	}
	/**
	 * Return the JComboBoxFont property value.
	 * @return javax.swing.JComboBox
	 */
	private JComboBox getJComboBoxFont() {
		if (ivjJComboBoxFont == null) {
			try {
				ivjJComboBoxFont = new javax.swing.JComboBox();
				ivjJComboBoxFont.setName("JComboBoxFont");
				ivjJComboBoxFont.setBounds(124, 92, 130, 23);
			} catch (Throwable e) {
				handleException(e);
			};
		}
		return ivjJComboBoxFont;
	}
	/**
	 * Return the JDesktopPane1 property value.
	 * @return javax.swing.JDesktopPane
	 */
	public JDesktopPane getJDesktopPane1() {
		// Builds the desktop on first call and returns the same instance afterwards. If a step
		// throws, handleException receives it and the field stays set, so later calls return the
		// pane as far as it was built and setup is not retried.
		if (ivjJDesktopPane1 == null) {
			try {
				ivjJDesktopPane1 = new javax.swing.JDesktopPane();
				ivjJDesktopPane1.setName("JDesktopPane1");
				// Calling the getter again here works only because the field was assigned just
				// above; moving the assignment below these calls would recurse without end. The
				// null check also means each internal frame is added to the desktop once.
				getJDesktopPane1().add(getConsoleFrame(), getConsoleFrame().getName());
				getJDesktopPane1().add(getFileFrame(), getFileFrame().getName());
			} catch (java.lang.Throwable e) {
				handleException(e);
			};
		}
		return ivjJDesktopPane1;
	}
    /**
     * Exposes the option dialog as a plain Container; getJFrame does the same for this frame.
     */
    public Container getJDialog() {
        return getOptionDialog();
    }
	/**
	 * Return the JDialogContentPane property value.
	 * @return javax.swing.JPanel
	 */
	private JPanel getJDialogContentPane() {
		// Builds the option dialog's content and loads every control from cfg. cfg must be
		// non-null here, and so must cfg.workingDir; only cfg.font may be null, and then the font
		// controls keep their defaults. A throw stops loading midway, and the remaining controls
		// keep their defaults.
		if (ivjJDialogContentPane == null) {
			try {
				ivjJDialogContentPane = new javax.swing.JPanel();
				ivjJDialogContentPane.setName("JDialogContentPane");
				// The constraints "South" and "Center" are the string values of BorderLayout.SOUTH
				// and BorderLayout.CENTER.
				ivjJDialogContentPane.setLayout(new java.awt.BorderLayout());
				getJDialogContentPane().add(getJPanelOptionButtons(), "South");
				getJDialogContentPane().add(getJTabbedPaneOption(), "Center");

                           // The graphics environment is looked up once and kept in ge for later
                           // calls.
                           if(ge == null) {
                          ge =  GraphicsEnvironment.getLocalGraphicsEnvironment();
                           }
                            String  fontNames[]= ge. getAvailableFontFamilyNames();
                            // The combo must be filled before the saved font is selected below,
                            // because a non-editable JComboBox keeps its current selection when
                            // given an item it does not hold.
                            for (int i = 0; i < fontNames.length; i++) {
                               getJComboBoxFont().addItem(fontNames[i]);
                            }

                           if(cfg.font != null) {
                               getJComboBoxFont().setSelectedItem(""+cfg.font.getFontName());
                               // Both branches are written so the checkbox matches the saved font
                               // even if it was already selected.
                               if(cfg.font.isBold()) getJCheckBoxBold().setSelected(true); else getJCheckBoxBold().setSelected(false);
                               if(cfg.font.isItalic()) getJCheckBoxItalic().setSelected(true); else getJCheckBoxItalic().setSelected(false);
                               getJTextFieldFontSize().setText(""+cfg.font.getSize());
                           }
                           getJTextFieldHeight().setText(""+cfg.height);
                           getJTextFieldWidth().setText(""+cfg.width);
                           getJTextFieldMessageLimit().setText(""+cfg.limit);
                           // LookAndFeel
                           switch (cfg.lookAndFeel) {
                               // Only 0, 1 and 2 select a radio button; any other value leaves the
                               // group as it was.
                               case 0:
                                   getMetalRadioButton().setSelected(true);
                                   break;
                               case 1:
                                   getMotifRadioButton().setSelected(true);
                                   break;
                               case 2:
                                   getSystemRadioButton().setSelected(true);
                                   break;
                           }
                           getJCheckBoxMax().setSelected(cfg.max);
                           getJCheckBoxFileList().setSelected(cfg.fileList);
                           getDefaultPath().setText(cfg.workingDir.getAbsolutePath());
                           getVerboseCheckBox().setSelected(cfg.verbose);
                           getAutoYCheckBox().setSelected(cfg.autoY);
                           getSaveCheckBox().setSelected(cfg.save);
                           getTerminalCheckBox().setSelected(cfg.terminals);
                           getPointsCheckBox().setSelected(cfg.points);
                           // Warning thresholds
                           getJSliderFrag().setValue(cfg.frag);
                           getJSliderLarge().setValue(cfg.large);
                           getJSliderExhaustion().setValue(cfg.exhaustion);
                           getJSliderOverhead().setValue(cfg.overheadRatio);
                           // A slider clamps a value outside its range, while these fields show
                           // the raw cfg value, so a slider and its field can start out different.
                           getJTextFieldFrag().setText(""+cfg.frag+"");
                           getJTextFieldLarge().setText(""+cfg.large+"");
                           getJTextFieldOverhead().setText(""+cfg.overheadRatio+"");
                           getJTextFieldExhaustion().setText(""+cfg.exhaustion+"");
                           // cfg.defaultStartTime is read as milliseconds since the epoch and
                           // shown in the default time zone, as hours:minutes:seconds followed by
                           // month/day/year.
                           getDefaultTime().setText(dateInputFormatter.format(new Date(cfg.defaultStartTime)));

			} catch (java.lang.Throwable e) {
				handleException(e);
			};
		}
		return ivjJDialogContentPane;
	}
	/**
	 * Return the JDialogContentPane1 property value.
	 * @return javax.swing.JPanel
	 */
	private JPanel getJDialogContentPane1() {
		if (ivjJDialogContentPane1 == null) {
			try {
				ivjJDialogContentPane1 = new javax.swing.JPanel();
				ivjJDialogContentPane1.setName("JDialogContentPane1");
				ivjJDialogContentPane1.setLayout(new java.awt.GridBagLayout());
				java.awt.GridBagConstraints constraintsJButtonOpen = new java.awt.GridBagConstraints();
				constraintsJButtonOpen.gridx = 2; constraintsJButtonOpen.gridy = 1;
				constraintsJButtonOpen.ipadx = 20;
				constraintsJButtonOpen.insets = new java.awt.Insets(11, 6, 3, 14);
				getJDialogContentPane1().add(getPartOpenButton(), constraintsJButtonOpen);

				java.awt.GridBagConstraints constraintsJButtonCancel = new java.awt.GridBagConstraints();
				constraintsJButtonCancel.gridx = 2; constraintsJButtonCancel.gridy = 2;
				constraintsJButtonCancel.ipadx = 12;
				// The 62 pixel bottom inset holds the Cancel button up near Open instead of
				// letting it sit at the foot of the tall list cell.
				constraintsJButtonCancel.insets = new java.awt.Insets(4, 6, 62, 14);
				getJDialogContentPane1().add(getPartCancelButton(), constraintsJButtonCancel);

				java.awt.GridBagConstraints constraintsJScrollPane1 = new java.awt.GridBagConstraints();
				// The list's scroll pane sits in column 1 and spans both rows. With weights of 1.0
				// it takes all extra space when the dialog grows, while the buttons in column 2
				// keep their preferred size plus padding.
				constraintsJScrollPane1.gridx = 1; constraintsJScrollPane1.gridy = 1;
				constraintsJScrollPane1.gridheight = 2;
				constraintsJScrollPane1.fill = java.awt.GridBagConstraints.BOTH;
				constraintsJScrollPane1.weightx = 1.0;
				constraintsJScrollPane1.weighty = 1.0;
				constraintsJScrollPane1.ipadx = 260;
				constraintsJScrollPane1.ipady = 101;
				constraintsJScrollPane1.insets = new java.awt.Insets(3, 3, 4, 5);
				getJDialogContentPane1().add(getPartListScrollPane(), constraintsJScrollPane1);

			} catch (java.lang.Throwable e) {
				handleException(e);
			};
		}
		return ivjJDialogContentPane1;
	}
	/**
	 * Return the JDialogContentPane2 property value.
	 * @return javax.swing.JPanel
	 */
	private JPanel getJDialogContentPane2() {
		if (ivjJDialogContentPane2 == null) {
			try {
				ivjJDialogContentPane2 = new javax.swing.JPanel();
				ivjJDialogContentPane2.setName("JDialogContentPane2");
				ivjJDialogContentPane2.setLayout(new java.awt.BorderLayout());
				getJDialogContentPane2().add(getStatisticsSplitPane(), "Center");
			} catch (java.lang.Throwable e) {
				handleException(e);
			};
		}
		return ivjJDialogContentPane2;
	}
    public Container getJFrame() {
        return this;
    }
	/**
	 * Return the JFrameContentPane property value.
	 * @return javax.swing.JPanel
	 */
	private JPanel getJFrameContentPane() {
		if (ivjJFrameContentPane == null) {
			try {
				ivjJFrameContentPane = new javax.swing.JPanel();
				ivjJFrameContentPane.setName("JFrameContentPane");
				ivjJFrameContentPane.setLayout(new java.awt.BorderLayout());
				getJFrameContentPane().add(getStatusBarPane(), "South");
				getJFrameContentPane().add(getJDesktopPane1(), "Center");
				getJFrameContentPane().add(getJToolBar1(), "North");
			} catch (java.lang.Throwable e) {
				handleException(e);
			};
		}
		return ivjJFrameContentPane;
	}
	/**
	 * Return the JInternalFrameContentPane property value.
	 * @return javax.swing.JPanel
	 */
	private JPanel getJInternalFrameContentPane() {
		if (ivjJInternalFrameContentPane == null) {
			try {
				ivjJInternalFrameContentPane = new javax.swing.JPanel();
				ivjJInternalFrameContentPane.setName("JInternalFrameContentPane");
				ivjJInternalFrameContentPane.setLayout(new java.awt.BorderLayout());
				getJInternalFrameContentPane().add(getConsoleScrollPane(), "Center");
			} catch (java.lang.Throwable e) {
				handleException(e);
			};
		}
		return ivjJInternalFrameContentPane;
	}
	/**
	 * Return the JInternalFrameContentPane1 property value.
	 * @return javax.swing.JPanel
	 */
	private JPanel getJInternalFrameContentPane1() {
		if (ivjJInternalFrameContentPane1 == null) {
			try {
				ivjJInternalFrameContentPane1 = new javax.swing.JPanel();
				ivjJInternalFrameContentPane1.setName("JInternalFrameContentPane1");
				ivjJInternalFrameContentPane1.setLayout(new java.awt.BorderLayout());
				getJInternalFrameContentPane1().add(getFileSplitPane(), "Center");
			} catch (java.lang.Throwable e) {
				handleException(e);
			};
		}
		return ivjJInternalFrameContentPane1;
	}
	/**
	 * Return the JLabel1 property value.
	 * @return javax.swing.JLabel
	 */
	private JLabel getJLabel1() {
		if (ivjJLabel1 == null) {
			try {
				ivjJLabel1 = new javax.swing.JLabel();
				ivjJLabel1.setName("JLabel1");
				ivjJLabel1.setText("Default directory");
				ivjJLabel1.setBounds(10, 13, 104, 25);
			} catch (java.lang.Throwable e) {
				handleException(e);
			};
		}
		return ivjJLabel1;
	}
	/**
	 * Return the JLabel2 property value.
	 * @return javax.swing.JLabel
	 */
	private JLabel getJLabel2() {
		if (ivjJLabel2 == null) {
			try {
				ivjJLabel2 = new javax.swing.JLabel();
				ivjJLabel2.setName("JLabel2");
				ivjJLabel2.setText("Chart Color");
				ivjJLabel2.setBounds(10, 57, 88, 14);
			} catch (java.lang.Throwable e) {
				handleException(e);
			};
		}
		return ivjJLabel2;
	}
	/**
	 * Return the JLabel3 property value.
	 * @return javax.swing.JLabel
	 */
	private JLabel getJLabel3() {
		if (ivjJLabel3 == null) {
			try {
				ivjJLabel3 = new javax.swing.JLabel();
				ivjJLabel3.setName("JLabel3");
				ivjJLabel3.setText("Start time (HH:mm:ss MM/dd/yyyy)");
				ivjJLabel3.setBounds(17, 424, 200, 14);
			} catch (java.lang.Throwable e) {
				handleException(e);
			};
		}
		return ivjJLabel3;
	}
	/**
	 * Return the JLabel31 property value.
	 * @return javax.swing.JLabel
	 */
	private JLabel getJLabel31() {
		if (ivjJLabel31 == null) {
			try {
				ivjJLabel31 = new javax.swing.JLabel();
				ivjJLabel31.setName("JLabel31");
				ivjJLabel31.setText("Start time (HH:mm:ss MM/dd/yyyy)");
				ivjJLabel31.setBounds(18, 26, 200, 14);
			} catch (java.lang.Throwable e) {
				handleException(e);
			};
		}
		return ivjJLabel31;
	}
	/**
	 * Return the JLabel32 property value.
	 * @return javax.swing.JLabel
	 */
	private JLabel getJLabel32() {
		if (ivjJLabel32 == null) {
			try {
				ivjJLabel32 = new javax.swing.JLabel();
				ivjJLabel32.setName("JLabel32");
				ivjJLabel32.setText("End time (HH:mm:ss MM/dd/yyyy)");
				ivjJLabel32.setBounds(19, 55, 200, 14);
			} catch (java.lang.Throwable e) {
				handleException(e);
			};
		}
		return ivjJLabel32;
	}
	/**
	 * Return the JLabel4 property value.
	 * @return javax.swing.JLabel
	 */
	private JLabel getJLabel4() {
		if (ivjJLabel4 == null) {
			try {
				ivjJLabel4 = new javax.swing.JLabel();
				ivjJLabel4.setName("JLabel4");
				ivjJLabel4.setText("JVM message limit");
				ivjJLabel4.setBounds(10, 358, 141, 14);
			} catch (java.lang.Throwable e) {
				handleException(e);
			};
		}
		return ivjJLabel4;
	}
	/**
	 * Return the JLabelChartHeight property value.
	 * @return javax.swing.JLabel
	 */
	private JLabel getJLabelChartHeight() {
		if (ivjJLabelChartHeight == null) {
			try {
				ivjJLabelChartHeight = new javax.swing.JLabel();
				ivjJLabelChartHeight.setName("JLabelChartHeight");
				ivjJLabelChartHeight.setText("Height");
				ivjJLabelChartHeight.setBounds(216, 172, 51, 14);
			} catch (java.lang.Throwable e) {
				handleException(e);
			};
		}
		return ivjJLabelChartHeight;
	}
	/**
	 * Return the JLabelChartWidth property value.
	 * @return javax.swing.JLabel
	 */
	private JLabel getJLabelChartWidth() {
		if (ivjJLabelChartWidth == null) {
			try {
				ivjJLabelChartWidth = new javax.swing.JLabel();
				ivjJLabelChartWidth.setName("JLabelChartWidth");
				ivjJLabelChartWidth.setText("Chart Width");
				ivjJLabelChartWidth.setBounds(10, 172, 77, 14);
			} catch (java.lang.Throwable e) {
				handleException(e);
			};
		}
		return ivjJLabelChartWidth;
	}
	/**
	 * Return the JLabelExhaustion property value.
	 * @return javax.swing.JLabel
	 */
	private JLabel getJLabelExhaustion() {
		if (ivjJLabelExhaustion == null) {
			try {
				ivjJLabelExhaustion = new javax.swing.JLabel();
				ivjJLabelExhaustion.setName("JLabelExhaustion");
				ivjJLabelExhaustion.setText("Exhaustion Ratio(%)");
				ivjJLabelExhaustion.setBounds(14, 11, 148, 14);
			} catch (java.lang.Throwable e) {
				handleException(e);
			};
		}
		return ivjJLabelExhaustion;
	}
	/**
	 * Return the JLabelFont property value.
	 * @return javax.swing.JLabel
	 */
	private JLabel getJLabelFont() {
		if (ivjJLabelFont == null) {
			try {
				ivjJLabelFont = new javax.swing.JLabel();
				ivjJLabelFont.setName("JLabelFont");
				ivjJLabelFont.setText("Chart Font");
				ivjJLabelFont.setBounds(10, 96, 87, 14);
			} catch (java.lang.Throwable e) {
				handleException(e);
			};
		}
		return ivjJLabelFont;
	}
	/**
	 * Return the JLabelFontSize property value.
	 * @return javax.swing.JLabel
	 */
	private JLabel getJLabelFontSize() {
		if (ivjJLabelFontSize == null) {
			try {
				ivjJLabelFontSize = new javax.swing.JLabel();
				ivjJLabelFontSize.setName("JLabelFontSize");
				ivjJLabelFontSize.setText("Size");
				ivjJLabelFontSize.setBounds(282, 96, 29, 14);
			} catch (java.lang.Throwable e) {
				handleException(e);
			};
		}
		return ivjJLabelFontSize;
	}
	/**
	 * Return the JLabelFontStyle property value.
	 * @return javax.swing.JLabel
	 */
	private JLabel getJLabelFontStyle() {
		if (ivjJLabelFontStyle == null) {
			try {
				ivjJLabelFontStyle = new javax.swing.JLabel();
				ivjJLabelFontStyle.setName("JLabelFontStyle");
				ivjJLabelFontStyle.setText("Chart Font Style");
				ivjJLabelFontStyle.setBounds(10, 133, 93, 14);
			} catch (java.lang.Throwable e) {
				handleException(e);
			};
		}
		return ivjJLabelFontStyle;
	}
	/**
	 * Return the JLabelFrag property value.
	 * @return javax.swing.JLabel
	 */
	private JLabel getJLabelFrag() {
		if (ivjJLabelFrag == null) {
			try {
				ivjJLabelFrag = new javax.swing.JLabel();
				ivjJLabelFrag.setName("JLabelFrag");
				ivjJLabelFrag.setText("Fragmentation Ratio(%)");
				ivjJLabelFrag.setBounds(16, 9, 148, 14);
			} catch (java.lang.Throwable e) {
				handleException(e);
			};
		}
		return ivjJLabelFrag;
	}
	/**
	 * Return the JLabelLarge property value.
	 * @return javax.swing.JLabel
	 */
	private JLabel getJLabelLarge() {
		if (ivjJLabelLarge == null) {
			try {
				ivjJLabelLarge = new javax.swing.JLabel();
				ivjJLabelLarge.setName("JLabelLarge");
				ivjJLabelLarge.setText("Large Object Threshold (MB)");
				ivjJLabelLarge.setBounds(10, 12, 174, 14);
			} catch (java.lang.Throwable e) {
				handleException(e);
			};
		}
		return ivjJLabelLarge;
	}
	/**
	 * Return the JLabelOverhead property value.
	 * @return javax.swing.JLabel
	 */
	private JLabel getJLabelOverhead() {
		if (ivjJLabelOverhead == null) {
			try {
				ivjJLabelOverhead = new javax.swing.JLabel();
				ivjJLabelOverhead.setName("JLabelOverhead");
				ivjJLabelOverhead.setText("Overhead Ratio(%)");
				ivjJLabelOverhead.setBounds(17, 9, 148, 14);
			} catch (java.lang.Throwable e) {
				handleException(e);
			};
		}
		return ivjJLabelOverhead;
	}
	/**
	 * Return the JPanelAdvanced property value.
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanelAdvanced() {
		if (ivjJPanelAdvanced == null) {
			try {
				ivjJPanelAdvanced = new javax.swing.JPanel();
				ivjJPanelAdvanced.setName("JPanelAdvanced");
				// With a null layout, the name passed to add is ignored, and each child is placed
				// only by its own setBounds.
				ivjJPanelAdvanced.setLayout(null);
				getJPanelAdvanced().add(getJPanelFrag(), getJPanelFrag().getName());
				getJPanelAdvanced().add(getJPanelLarge(), getJPanelLarge().getName());
				getJPanelAdvanced().add(getJPanelLarge1(), getJPanelLarge1().getName());
				getJPanelAdvanced().add(getJPanelLarge2(), getJPanelLarge2().getName());
				getJPanelAdvanced().add(getWarningPanel(), getWarningPanel().getName());
			} catch (java.lang.Throwable e) {
				handleException(e);
			};
		}
		return ivjJPanelAdvanced;
	}
	/**
	 * Return the JPanelFrag property value.
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanelFrag() {
		if (ivjJPanelFrag == null) {
			try {
				ivjJPanelFrag = new javax.swing.JPanel();
				ivjJPanelFrag.setName("JPanelFrag");
				ivjJPanelFrag.setBorder(new javax.swing.border.EtchedBorder());
				ivjJPanelFrag.setLayout(null);
				// JPanelAdvanced has no layout manager, so these bounds are absolute. This panel
				// spans y 8 to 94 (8 + 86), and JPanelLarge starts at 102, leaving an 8 pixel gap.
				// Changing a height means shifting the panels below it by hand.
				ivjJPanelFrag.setBounds(5, 8, 368, 86);
				getJPanelFrag().add(getJLabelFrag(), getJLabelFrag().getName());
				getJPanelFrag().add(getJTextFieldFrag(), getJTextFieldFrag().getName());
				getJPanelFrag().add(getJSliderFrag(), getJSliderFrag().getName());
			} catch (java.lang.Throwable e) {
				handleException(e);
			};
		}
		return ivjJPanelFrag;
	}
	/**
	 * Return the JPanelLarge property value.
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanelLarge() {
		if (ivjJPanelLarge == null) {
			try {
				ivjJPanelLarge = new javax.swing.JPanel();
				ivjJPanelLarge.setName("JPanelLarge");
				ivjJPanelLarge.setBorder(new javax.swing.border.EtchedBorder());
				ivjJPanelLarge.setLayout(null);
				ivjJPanelLarge.setBounds(5, 102, 368, 86);
				getJPanelLarge().add(getJLabelLarge(), getJLabelLarge().getName());
				getJPanelLarge().add(getJSliderLarge(), getJSliderLarge().getName());
				getJPanelLarge().add(getJTextFieldLarge(), getJTextFieldLarge().getName());
			} catch (java.lang.Throwable e) {
				handleException(e);
			};
		}
		return ivjJPanelLarge;
	}

}

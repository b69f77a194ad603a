package com.ibm.jinwoo.gc;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSlider;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.border.EtchedBorder;

/**
 * Main frame. Every component field starts null and is built on first use by its getter, so code
 * should reach components through the getters rather than the fields. Any Throwable raised while
 * building is passed to handleException instead of being thrown to the caller.
 */
public class GCAnalyzer extends JFrame {
    private JSeparator ivjJSeparator1 = null;
    private JSeparator ivjJSeparator2 = null;
    private JSeparator ivjJSeparator3 = null;
    private JSeparator ivjJSeparator4 = null;
    private JSeparator ivjJSeparator5 = null;
    private JSeparator ivjJSeparator6 = null;
    private JSlider ivjJSliderFrag = null;
    private JTextField ivjJTextFieldFrag = null;
    private JTabbedPane ivjJTabbedPaneOption = null;
    private JPanel ivjJPanelOptionButtons = null;

    private JSlider ivjJSliderLarge = null;
    private JTextField ivjJTextFieldLarge = null;
    private JSlider ivjJSliderOverhead = null;
    private JTextField ivjJTextFieldOverhead = null;
    private JPanel ivjJPanelLarge1 = null;
    private JPanel ivjJPanelLarge2 = null;
    private JSlider ivjJSliderExhaustion = null;
    private JTextField ivjJTextFieldExhaustion = null;
    private JScrollPane ivjJScrollPane1 = null;
    private JTextField ivjJTextFieldFontSize = null;
    private JTextField ivjJTextFieldHeight = null;
    private JTextField ivjJTextFieldWidth = null;
    private JToolBar ivjJToolBar1 = null;
    private JButton ivjJToolBarButton1 = null;
    private JButton ivjJToolBarButton2 = null;
    private JButton ivjJToolBarButton3 = null;
    private JToggleButton ivjJToggleButton1 = null;
    private JToggleButton ivjJToggleButton11 = null;
    private JTextField ivjJTextFieldMessageLimit = null;

	/**
	 * Return the JPanelLarge1 property value.
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanelLarge1() {
		// Built once on the first call; later calls return the same panel. If the constructor
		// throws, the field stays null and the next call tries again. A failure after the
		// assignment leaves a partly filled panel that is never rebuilt.
		if (ivjJPanelLarge1 == null) {
			try {
				ivjJPanelLarge1 = new javax.swing.JPanel();
				ivjJPanelLarge1.setName("JPanelLarge1");
				ivjJPanelLarge1.setBorder(new EtchedBorder());
				// Null layout, so every child places itself with setBounds in this panel's
				// coordinates. The panel is 368 by 86 at y 196 and ends at y 282 (196 + 86),
				// leaving an 8 pixel gap above JPanelLarge2 at y 290.
				ivjJPanelLarge1.setLayout(null);
				ivjJPanelLarge1.setBounds(5, 196, 368, 86);
				// The field is assigned before this line, so these nested getJPanelLarge1() calls
				// return the panel being built instead of recursing. Moving the assignment below
				// them would recurse until the stack overflows.
				getJPanelLarge1().add(getJLabelOverhead(), getJLabelOverhead().getName());
				getJPanelLarge1().add(getJTextFieldOverhead(), getJTextFieldOverhead().getName());
				getJPanelLarge1().add(getJSliderOverhead(), getJSliderOverhead().getName());
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJPanelLarge1;
	}
	/**
	 * Return the JPanelLarge2 property value.
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanelLarge2() {
		if (ivjJPanelLarge2 == null) {
			try {
				ivjJPanelLarge2 = new javax.swing.JPanel();
				ivjJPanelLarge2.setName("JPanelLarge2");
				ivjJPanelLarge2.setBorder(new EtchedBorder());
				// Null layout, as in JPanelLarge1. The slider bounds (3, 27, 357, 54) end at x 360
				// and y 81, inside the 368 by 86 panel.
				ivjJPanelLarge2.setLayout(null);
				ivjJPanelLarge2.setBounds(5, 290, 368, 86);
				getJPanelLarge2().add(getJLabelExhaustion(), getJLabelExhaustion().getName());
				getJPanelLarge2().add(getJSliderExhaustion(), getJSliderExhaustion().getName());
				getJPanelLarge2().add(getJTextFieldExhaustion(), getJTextFieldExhaustion().getName());
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJPanelLarge2;
	}
	/**
	 * Return the JPanelOptionButtons property value.
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanelOptionButtons() {
		if (ivjJPanelOptionButtons == null) {
			try {
				ivjJPanelOptionButtons = new javax.swing.JPanel();
				ivjJPanelOptionButtons.setName("JPanelOptionButtons");
				ivjJPanelOptionButtons.setLayout(new FlowLayout());
				// FlowLayout places the buttons left to right in add order: Save, Close, Default.
				getJPanelOptionButtons().add(getSaveButton(), getSaveButton().getName());
				ivjJPanelOptionButtons.add(getCloseButton());
				getJPanelOptionButtons().add(getDefaultButton(), getDefaultButton().getName());
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJPanelOptionButtons;
	}
	/**
	 * Return the JScrollPane1 property value.
	 * @return javax.swing.JScrollPane
	 */
	private JScrollPane getJScrollPane1() {
		if (ivjJScrollPane1 == null) {
			try {
				ivjJScrollPane1 = new javax.swing.JScrollPane();
				ivjJScrollPane1.setName("JScrollPane1");
				// The statistics text area scrolls inside this pane.
				getJScrollPane1().setViewportView(getStatisticsTextArea());
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJScrollPane1;
	}
	/**
	 * Return the JSeparator1 property value.
	 * @return javax.swing.JSeparator
	 */
	private JSeparator getJSeparator1() {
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
	 * Return the JSliderExhaustion property value.
	 * @return javax.swing.JSlider
	 */
	private JSlider getJSliderExhaustion() {
		if (ivjJSliderExhaustion == null) {
			try {
				ivjJSliderExhaustion = new javax.swing.JSlider();
				ivjJSliderExhaustion.setName("JSliderExhaustion");
				ivjJSliderExhaustion.setPaintLabels(true);
				ivjJSliderExhaustion.setToolTipText("Exhaustion Ratio");
				ivjJSliderExhaustion.setInverted(false);
				ivjJSliderExhaustion.setPaintTicks(true);
				// The default model range is 0..100, so 10 is accepted here and stays inside the
				// 0..30 range set below. A value above 30 set at this point would be clamped to 30
				// once the maximum drops.
				ivjJSliderExhaustion.setValue(10);
				ivjJSliderExhaustion.setMinimum(0);
				ivjJSliderExhaustion.setBounds(3, 27, 357, 54);
				ivjJSliderExhaustion.setCursor(new Cursor(java.awt.Cursor.DEFAULT_CURSOR));
				ivjJSliderExhaustion.setPaintTrack(true);
				ivjJSliderExhaustion.setMajorTickSpacing(10);
				// With major ticks every 10, this maximum gives labels at 0, 10, 20 and 30.
				ivjJSliderExhaustion.setMaximum(30);
				ivjJSliderExhaustion.setMinorTickSpacing(1);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJSliderExhaustion;
	}
	/**
	 * Return the JSliderFrag property value.
	 * @return javax.swing.JSlider
	 */
	private JSlider getJSliderFrag() {
		if (ivjJSliderFrag == null) {
			try {
				ivjJSliderFrag = new javax.swing.JSlider();
				ivjJSliderFrag.setName("JSliderFrag");
				ivjJSliderFrag.setPaintLabels(true);
				ivjJSliderFrag.setToolTipText("Fragmentation Ratio");
				ivjJSliderFrag.setInverted(false);
				ivjJSliderFrag.setPaintTicks(true);
				// Keeps the default 0..100 range, with labels every 10 and minor ticks every 5.
				ivjJSliderFrag.setValue(30);
				ivjJSliderFrag.setPaintTrack(true);
				ivjJSliderFrag.setMajorTickSpacing(10);
				ivjJSliderFrag.setBounds(1, 27, 360, 54);
				ivjJSliderFrag.setMinorTickSpacing(5);
				ivjJSliderFrag.setCursor(new Cursor(java.awt.Cursor.DEFAULT_CURSOR));
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJSliderFrag;
	}
	/**
	 * Return the JSliderLarge property value.
	 * @return javax.swing.JSlider
	 */
	private JSlider getJSliderLarge() {
		if (ivjJSliderLarge == null) {
			try {
				ivjJSliderLarge = new javax.swing.JSlider();
				ivjJSliderLarge.setName("JSliderLarge");
				ivjJSliderLarge.setPaintLabels(true);
				ivjJSliderLarge.setToolTipText("Large Object Threshold");
				ivjJSliderLarge.setInverted(false);
				ivjJSliderLarge.setPaintTicks(true);
				ivjJSliderLarge.setValue(10);
				ivjJSliderLarge.setBounds(3, 30, 363, 54);
				ivjJSliderLarge.setCursor(new Cursor(java.awt.Cursor.DEFAULT_CURSOR));
				ivjJSliderLarge.setPaintTrack(true);
				// Eleven labels, 0 to 500 every 50, share the 363 pixel slider width. The font
				// below is 3 points in plain style (0 is Font.PLAIN).
				ivjJSliderLarge.setMajorTickSpacing(50);
				ivjJSliderLarge.setFont(new Font("dialog", 0, 3));
				ivjJSliderLarge.setMaximum(500);
				ivjJSliderLarge.setMinorTickSpacing(10);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJSliderLarge;
	}
	/**
	 * Return the JSliderOverhead property value.
	 * @return javax.swing.JSlider
	 */
	private JSlider getJSliderOverhead() {
		if (ivjJSliderOverhead == null) {
			try {
				ivjJSliderOverhead = new javax.swing.JSlider();
				ivjJSliderOverhead.setName("JSliderOverhead");
				ivjJSliderOverhead.setPaintLabels(true);
				ivjJSliderOverhead.setToolTipText("Overhead Ratio");
				ivjJSliderOverhead.setInverted(false);
				ivjJSliderOverhead.setPaintTicks(true);
				// Keeps the default 0..100 range, like JSliderFrag.
				ivjJSliderOverhead.setValue(30);
				ivjJSliderOverhead.setPaintTrack(true);
				ivjJSliderOverhead.setMajorTickSpacing(10);
				ivjJSliderOverhead.setBounds(4, 25, 359, 54);
				ivjJSliderOverhead.setMinorTickSpacing(5);
				ivjJSliderOverhead.setCursor(new Cursor(java.awt.Cursor.DEFAULT_CURSOR));
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJSliderOverhead;
	}
	/**
	 * Return the JTabbedPaneOption property value.
	 * @return javax.swing.JTabbedPane
	 */
	private JTabbedPane getJTabbedPaneOption() {
		if (ivjJTabbedPaneOption == null) {
			try {
				ivjJTabbedPaneOption = new javax.swing.JTabbedPane();
				ivjJTabbedPaneOption.setName("JTabbedPaneOption");
				// The insertion indices fix the tab order: Basic first, Advanced second. Each
				// index must not exceed the current tab count.
				ivjJTabbedPaneOption.insertTab("Basic", null, getBasic(), null, 0);
				ivjJTabbedPaneOption.insertTab("Advanced", null, getJPanelAdvanced(), null, 1);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJTabbedPaneOption;
	}
	/**
	 * Return the JTextFieldExhaustion property value.
	 * @return javax.swing.JTextField
	 */
	private JTextField getJTextFieldExhaustion() {
		if (ivjJTextFieldExhaustion == null) {
			try {
				ivjJTextFieldExhaustion = new javax.swing.JTextField();
				ivjJTextFieldExhaustion.setName("JTextFieldExhaustion");
				// Matches the initial value 10 of JSliderExhaustion; keep the two in step when
				// changing the default.
				ivjJTextFieldExhaustion.setText("10");
				ivjJTextFieldExhaustion.setBounds(168, 8, 41, 20);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJTextFieldExhaustion;
	}
	/**
	 * Return the JTextFieldFontSize property value.
	 * @return javax.swing.JTextField
	 */
	private JTextField getJTextFieldFontSize() {
		if (ivjJTextFieldFontSize == null) {
			try {
				ivjJTextFieldFontSize = new javax.swing.JTextField();
				ivjJTextFieldFontSize.setName("JTextFieldFontSize");
				ivjJTextFieldFontSize.setText("10");
				ivjJTextFieldFontSize.setBounds(328, 93, 39, 20);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJTextFieldFontSize;
	}
	/**
	 * Return the JTextFieldFrag property value.
	 * @return javax.swing.JTextField
	 */
	private JTextField getJTextFieldFrag() {
		if (ivjJTextFieldFrag == null) {
			try {
				ivjJTextFieldFrag = new javax.swing.JTextField();
				ivjJTextFieldFrag.setName("JTextFieldFrag");
				// Matches the initial value 30 of JSliderFrag.
				ivjJTextFieldFrag.setText("30");
				ivjJTextFieldFrag.setBounds(170, 6, 41, 20);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJTextFieldFrag;
	}
	/**
	 * Return the JTextFieldHeight property value.
	 * @return javax.swing.JTextField
	 */
	private JTextField getJTextFieldHeight() {
		if (ivjJTextFieldHeight == null) {
			try {
				ivjJTextFieldHeight = new javax.swing.JTextField();
				ivjJTextFieldHeight.setName("JTextFieldHeight");
				// Width and Height start with no text. They share y 169, at x 96 and x 280.
				ivjJTextFieldHeight.setBounds(280, 169, 87, 20);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJTextFieldHeight;
	}
	/**
	 * Return the JTextFieldLarge property value.
	 * @return javax.swing.JTextField
	 */
	private JTextField getJTextFieldLarge() {
		if (ivjJTextFieldLarge == null) {
			try {
				ivjJTextFieldLarge = new javax.swing.JTextField();
				ivjJTextFieldLarge.setName("JTextFieldLarge");
				// Matches the initial value 10 of JSliderLarge.
				ivjJTextFieldLarge.setText("10");
				ivjJTextFieldLarge.setBounds(173, 9, 35, 20);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJTextFieldLarge;
	}
	/**
	 * Return the JTextFieldMessageLimit property value.
	 * @return javax.swing.JTextField
	 */
	private JTextField getJTextFieldMessageLimit() {
		if (ivjJTextFieldMessageLimit == null) {
			try {
				ivjJTextFieldMessageLimit = new javax.swing.JTextField();
				ivjJTextFieldMessageLimit.setName("JTextFieldMessageLimit");
				ivjJTextFieldMessageLimit.setText("");
				ivjJTextFieldMessageLimit.setBounds(175, 356, 127, 20);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJTextFieldMessageLimit;
	}
	/**
	 * Return the JTextFieldOverhead property value.
	 * @return javax.swing.JTextField
	 */
	private JTextField getJTextFieldOverhead() {
		if (ivjJTextFieldOverhead == null) {
			try {
				ivjJTextFieldOverhead = new javax.swing.JTextField();
				ivjJTextFieldOverhead.setName("JTextFieldOverhead");
				// Matches the initial value 30 of JSliderOverhead.
				ivjJTextFieldOverhead.setText("30");
				ivjJTextFieldOverhead.setBounds(171, 6, 41, 20);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJTextFieldOverhead;
	}
	/**
	 * Return the JTextFieldWidth property value.
	 * @return javax.swing.JTextField
	 */
	private JTextField getJTextFieldWidth() {
		if (ivjJTextFieldWidth == null) {
			try {
				ivjJTextFieldWidth = new javax.swing.JTextField();
				ivjJTextFieldWidth.setName("JTextFieldWidth");
				ivjJTextFieldWidth.setBounds(96, 169, 87, 20);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJTextFieldWidth;
	}
	/**
	 * Return the JToggleButton1 property value.
	 * @return javax.swing.JToggleButton
	 */
	private JToggleButton getJToggleButton1() {
		if (ivjJToggleButton1 == null) {
			try {
				ivjJToggleButton1 = new javax.swing.JToggleButton();
				ivjJToggleButton1.setName("JToggleButton1");
				ivjJToggleButton1.setToolTipText("Status Bar");
				ivjJToggleButton1.setText("");
				// Equal minimum, preferred and maximum sizes keep the button at 27 by 27 in the
				// toolbar instead of letting it stretch.
				ivjJToggleButton1.setMaximumSize(new java.awt.Dimension(27, 27));
				// The leading slash resolves the image from the classpath root, not from this
				// package. If the image is absent, getResource returns null and ImageIcon throws
				// NullPointerException. The catch below then leaves the button in the field with
				// no icon and without the size settings that follow.
				ivjJToggleButton1.setIcon(new ImageIcon(this.getClass().getResource("/statusbar.gif")));
				ivjJToggleButton1.setPreferredSize(new java.awt.Dimension(27, 27));
				ivjJToggleButton1.setMinimumSize(new java.awt.Dimension(27, 27));
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJToggleButton1;
	}
	/**
	 * Return the JToggleButton11 property value.
	 * @return javax.swing.JToggleButton
	 */
	private JToggleButton getJToggleButton11() {
		if (ivjJToggleButton11 == null) {
			try {
				ivjJToggleButton11 = new javax.swing.JToggleButton();
				ivjJToggleButton11.setName("JToggleButton11");
				ivjJToggleButton11.setToolTipText("Console");
				ivjJToggleButton11.setText("");
				ivjJToggleButton11.setMaximumSize(new java.awt.Dimension(27, 27));
				// Uses the same classpath-root lookup as the status bar button. A missing image
				// skips the size settings below.
				ivjJToggleButton11.setIcon(new ImageIcon(this.getClass().getResource("/console_view.gif")));
				ivjJToggleButton11.setPreferredSize(new java.awt.Dimension(27, 27));
				ivjJToggleButton11.setMinimumSize(new java.awt.Dimension(27, 27));
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJToggleButton11;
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
				// Add order is the on-screen order, and each addSeparator starts a new group.
				ivjJToolBar1.add(getDefaultToolBarButton());
				getJToolBar1().add(getJToolBarButton1(), getJToolBarButton1().getName());
				getJToolBar1().add(getJToolBarButton2(), getJToolBarButton2().getName());
				ivjJToolBar1.addSeparator();
				getJToolBar1().add(getJToolBarButton3(), getJToolBarButton3().getName());
				getJToolBar1().add(getJToolBarButton4(), getJToolBarButton4().getName());
				getJToolBar1().add(getJToolBarButton31(), getJToolBarButton31().getName());
				ivjJToolBar1.addSeparator();
				getJToolBar1().add(getJToolBarButton321(), getJToolBarButton321().getName());
				getJToolBar1().add(getJToolBarButton3211(), getJToolBarButton3211().getName());
				getJToolBar1().add(getJToolBarButton32(), getJToolBarButton32().getName());
				getJToolBar1().add(getJToolBarButton322(), getJToolBarButton322().getName());
				getJToolBar1().add(getJToolBarButton3221(), getJToolBarButton3221().getName());
				ivjJToolBar1.addSeparator();
				getJToolBar1().add(getJToolBarButton32211(), getJToolBarButton32211().getName());
				getJToolBar1().add(getJToolBarButton32212(), getJToolBarButton32212().getName());
				getJToolBar1().add(getJToolBarButton32213(), getJToolBarButton32213().getName());
				ivjJToolBar1.addSeparator();
				getJToolBar1().add(getJToolBarButton32214(), getJToolBarButton32214().getName());
				getJToolBar1().add(getJToolBarButton32215(), getJToolBarButton32215().getName());
				getJToolBar1().add(getJToggleButton1(), getJToggleButton1().getName());
				getJToolBar1().add(getJToggleButton11(), getJToggleButton11().getName());
				ivjJToolBar1.addSeparator();
				getJToolBar1().add(getJToolBarButton322151(), getJToolBarButton322151().getName());
				getJToolBar1().add(getJToolBarButton3221511(), getJToolBarButton3221511().getName());
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJToolBar1;
	}
	/**
	 * Return the JToolBarButton1 property value.
	 * @return javax.swing.JButton
	 */
	private JButton getJToolBarButton1() {
		if (ivjJToolBarButton1 == null) {
			try {
				ivjJToolBarButton1 = new javax.swing.JButton();
				ivjJToolBarButton1.setName("JToolBarButton1");
				ivjJToolBarButton1.setToolTipText("Open Solaris/HP-UX verbosegc trace");
				ivjJToolBarButton1.setText("");
				ivjJToolBarButton1.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
				ivjJToolBarButton1.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
				// A missing image skips the zero margin set below.
				ivjJToolBarButton1.setIcon(new ImageIcon(this.getClass().getResource("/openN.gif")));
				ivjJToolBarButton1.setMargin(new java.awt.Insets(0, 0, 0, 0));
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJToolBarButton1;
	}
	/**
	 * Return the JToolBarButton2 property value.
	 * @return javax.swing.JButton
	 */
	private JButton getJToolBarButton2() {
		if (ivjJToolBarButton2 == null) {
			try {
				ivjJToolBarButton2 = new javax.swing.JButton();
				ivjJToolBarButton2.setName("JToolBarButton2");
				ivjJToolBarButton2.setToolTipText("Open HP-UX Xverbosegc trace");
				ivjJToolBarButton2.setText("");
				ivjJToolBarButton2.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
				ivjJToolBarButton2.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
				ivjJToolBarButton2.setIcon(new ImageIcon(this.getClass().getResource("/openX.gif")));
				ivjJToolBarButton2.setMargin(new java.awt.Insets(0, 0, 0, 0));
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJToolBarButton2;
	}
	/**
	 * Return the JToolBarButton3 property value.
	 * @return javax.swing.JButton
	 */
	private JButton getJToolBarButton3() {
		if (ivjJToolBarButton3 == null) {
			try {
				ivjJToolBarButton3 = new javax.swing.JButton();
				ivjJToolBarButton3.setName("JToolBarButton3");
				ivjJToolBarButton3.setToolTipText("Close Files");
				ivjJToolBarButton3.setText("");
				// Uses the same fixed 27 by 27 size as the toggle buttons. JToolBarButton1 and
				// JToolBarButton2 set only a zero margin, so their size follows the icon.
				ivjJToolBarButton3.setMaximumSize(new java.awt.Dimension(27, 27));
				ivjJToolBarButton3.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
				ivjJToolBarButton3.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
				// A missing image skips the preferred size, margin and minimum size set below.
				ivjJToolBarButton3.setIcon(new ImageIcon(this.getClass().getResource("/remove.gif")));
				ivjJToolBarButton3.setPreferredSize(new java.awt.Dimension(27, 27));
				ivjJToolBarButton3.setMargin(new java.awt.Insets(0, 0, 0, 0));
				ivjJToolBarButton3.setMinimumSize(new java.awt.Dimension(27, 27));
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJToolBarButton3;
	}
}

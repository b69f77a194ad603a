package com.ibm.jinwoo.gc;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;

/**
 * Main frame whose widgets are built lazily. Each ivj field stays null until its getter first
 * runs, so other code should go through the getter rather than read the field directly.
 */
public class GCAnalyzer extends JFrame {
	private JMenuItem ivjOpenMenuItem = null;
	private JDialog ivjOptionDialog = null;
	private JMenuItem ivjOptionMenuItem = null;
	private JPanel ivjLookAndFeelPanel = null;
	private JRadioButton ivjMotifRadioButton = null;
	private JRadioButton ivjMetalRadioButton = null;
	private JMenuItem ivjOpenMenuItemSolaris = null;
	private JMenuItem ivjOpenMenuItemXverbosegc = null;
	private JButton ivjJToolBarButton4 = null;
	private JButton ivjJToolBarButton31 = null;
	private JButton ivjJToolBarButton32 = null;
	private JButton ivjJToolBarButton321 = null;
	private JButton ivjJToolBarButton3211 = null;
	private JButton ivjJToolBarButton322 = null;
	private JButton ivjJToolBarButton3221 = null;
	private JButton ivjJToolBarButton32211 = null;
	private JButton ivjJToolBarButton32212 = null;
	private JButton ivjJToolBarButton32213 = null;
	private JButton ivjJToolBarButton32214 = null;
	private JButton ivjJToolBarButton32215 = null;
	private JButton ivjJToolBarButton322151 = null;
	private JButton ivjJToolBarButton3221511 = null;

	/**
	 * Toolbar - Exit button 
	 */
	private JButton getJToolBarButton31() {
		if (ivjJToolBarButton31 == null) {
			try {
				ivjJToolBarButton31 = new JButton();
				ivjJToolBarButton31.setName("JToolBarButton31");
				ivjJToolBarButton31.setToolTipText("Exit");
				// Icon-only button. The text positions below only matter if text is set later.
				ivjJToolBarButton31.setText("");
				// Maximum, preferred and minimum sizes are all 27 x 27, so any layout that
				// respects them keeps the button square. If you change one, change all three.
				ivjJToolBarButton31.setMaximumSize(new java.awt.Dimension(
								27, 27));
				ivjJToolBarButton31.setHorizontalTextPosition(SwingConstants.CENTER);
				ivjJToolBarButton31.setVerticalTextPosition(SwingConstants.BOTTOM);
				// The leading slash resolves the name from the classpath root, not from this
				// class's package.
				ivjJToolBarButton31.setIcon(new ImageIcon(getClass().getResource("/close.gif")));
				ivjJToolBarButton31.setPreferredSize(new java.awt.Dimension(
								27, 27));
				// A zero margin lets the icon fill the 27-pixel button instead of being pushed out
				// by the default insets.
				ivjJToolBarButton31.setMargin(new java.awt.Insets(0, 0, 0, 0));
				ivjJToolBarButton31.setMinimumSize(new java.awt.Dimension(
								27, 27));
			} catch (Throwable e) {
				// If any step throws, the button has already been stored in the field. Later calls
				// return it as it is, with the remaining settings skipped, and never retry. A
				// missing resource makes getResource return null, and the ImageIcon constructor
				// then throws. In that case the button has no icon and no fixed size or zero
				// margin.
				handleException(e);
			}
		}
		return ivjJToolBarButton31;
	}
	/**
	 * Toolbar - Graph view all button 
	 */
	private JButton getJToolBarButton32() {
		if (ivjJToolBarButton32 == null) {
			try {
				ivjJToolBarButton32 = new JButton();
				ivjJToolBarButton32.setName("JToolBarButton32");
				ivjJToolBarButton32.setToolTipText("Graph View All");
				ivjJToolBarButton32.setText("");
				ivjJToolBarButton32.setMaximumSize(new java.awt.Dimension(
								27, 27));
				ivjJToolBarButton32.setHorizontalTextPosition(SwingConstants.CENTER);
				ivjJToolBarButton32.setVerticalTextPosition(SwingConstants.BOTTOM);
				ivjJToolBarButton32.setIcon(new ImageIcon(getClass().getResource("/chart.gif")));
				ivjJToolBarButton32.setPreferredSize(new java.awt.Dimension(
								27, 27));
				ivjJToolBarButton32.setMargin(new java.awt.Insets(0, 0, 0, 0));
				ivjJToolBarButton32.setMinimumSize(new java.awt.Dimension(
								27, 27));
			} catch (Throwable e) {
				handleException(e);
			}
		}
		return ivjJToolBarButton32;
	}
	/**
	 * Toolbar - GC view all button 
	 */
	private JButton getJToolBarButton321() {
		if (ivjJToolBarButton321 == null) {
			try {
				ivjJToolBarButton321 = new JButton();
				ivjJToolBarButton321.setName("JToolBarButton321");
				ivjJToolBarButton321.setToolTipText("GC View All");
				ivjJToolBarButton321.setText("");
				ivjJToolBarButton321.setMaximumSize(new java.awt.Dimension(
								27, 27));
				ivjJToolBarButton321.setHorizontalTextPosition(SwingConstants.CENTER);
				ivjJToolBarButton321.setVerticalTextPosition(SwingConstants.BOTTOM);
				ivjJToolBarButton321.setIcon(new ImageIcon(getClass().getResource("/list.gif")));
				ivjJToolBarButton321.setPreferredSize(new java.awt.Dimension(
								27, 27));
				ivjJToolBarButton321.setMargin(new java.awt.Insets(0, 0, 0, 0));
				ivjJToolBarButton321.setMinimumSize(new java.awt.Dimension(
								27, 27));
			} catch (Throwable e) {
				handleException(e);
			}
		}
		return ivjJToolBarButton321;
	}
	/**
	 * Toolbar - GC view part button 
	 */
	private JButton getJToolBarButton3211() {
		if (ivjJToolBarButton3211 == null) {
			try {
				ivjJToolBarButton3211 = new JButton();
				ivjJToolBarButton3211.setName("JToolBarButton3211");
				ivjJToolBarButton3211.setToolTipText("GC View Part");
				ivjJToolBarButton3211.setText("");
				ivjJToolBarButton3211.setMaximumSize(new java.awt.Dimension(
								27, 27));
				ivjJToolBarButton3211.setHorizontalTextPosition(SwingConstants.CENTER);
				ivjJToolBarButton3211.setVerticalTextPosition(SwingConstants.BOTTOM);
				ivjJToolBarButton3211.setIcon(new ImageIcon(getClass().getResource("/RecordSfl.gif")));
				ivjJToolBarButton3211.setPreferredSize(new java.awt.Dimension(
								27, 27));
				ivjJToolBarButton3211.setMargin(new java.awt.Insets(0, 0, 0, 0));
				ivjJToolBarButton3211.setMinimumSize(new java.awt.Dimension(
								27, 27));
			} catch (Throwable e) {
				handleException(e);
			}
		}
		return ivjJToolBarButton3211;
	}
	/**
	 * Toolbar - Graph view part button 
	 */
	private JButton getJToolBarButton322() {
		if (ivjJToolBarButton322 == null) {
			try {
				ivjJToolBarButton322 = new JButton();
				ivjJToolBarButton322.setName("JToolBarButton322");
				ivjJToolBarButton322.setToolTipText("Graph View Part");
				ivjJToolBarButton322.setText("");
				ivjJToolBarButton322.setMaximumSize(new java.awt.Dimension(
								27, 27));
				ivjJToolBarButton322.setHorizontalTextPosition(SwingConstants.CENTER);
				ivjJToolBarButton322.setVerticalTextPosition(SwingConstants.BOTTOM);
				ivjJToolBarButton322.setIcon(new ImageIcon(getClass().getResource("/chartPart.gif")));
				ivjJToolBarButton322.setPreferredSize(new java.awt.Dimension(
								27, 27));
				ivjJToolBarButton322.setMargin(new java.awt.Insets(0, 0, 0, 0));
				ivjJToolBarButton322.setMinimumSize(new java.awt.Dimension(
								27, 27));
			} catch (Throwable e) {
				handleException(e);
			}
		}
		return ivjJToolBarButton322;
	}
	/**
	 * Toolbar - Statistics button 
	 */
	private JButton getJToolBarButton3221() {
		if (ivjJToolBarButton3221 == null) {
			try {
				ivjJToolBarButton3221 = new JButton();
				ivjJToolBarButton3221.setName("JToolBarButton3221");
				ivjJToolBarButton3221.setToolTipText("Statistics");
				ivjJToolBarButton3221.setText("");
				ivjJToolBarButton3221.setMaximumSize(new java.awt.Dimension(
								27, 27));
				ivjJToolBarButton3221.setHorizontalTextPosition(SwingConstants.CENTER);
				ivjJToolBarButton3221.setVerticalTextPosition(SwingConstants.BOTTOM);
				ivjJToolBarButton3221.setIcon(new ImageIcon(getClass().getResource("/statistic.gif")));
				ivjJToolBarButton3221.setPreferredSize(new java.awt.Dimension(
								27, 27));
				ivjJToolBarButton3221.setMargin(new java.awt.Insets(0, 0, 0, 0));
				ivjJToolBarButton3221.setMinimumSize(new java.awt.Dimension(
								27, 27));
			} catch (Throwable e) {
				handleException(e);
			}
		}
		return ivjJToolBarButton3221;
	}
	/**
	 * Toolbar - Usage Summary button 
	 */
	private JButton getJToolBarButton32211() {
		if (ivjJToolBarButton32211 == null) {
			try {
				ivjJToolBarButton32211 = new JButton();
				ivjJToolBarButton32211.setName("JToolBarButton32211");
				ivjJToolBarButton32211.setToolTipText("Usage Summary");
				ivjJToolBarButton32211.setText("");
				ivjJToolBarButton32211.setMaximumSize(new java.awt.Dimension(
								27, 27));
				ivjJToolBarButton32211.setHorizontalTextPosition(SwingConstants.CENTER);
				ivjJToolBarButton32211.setVerticalTextPosition(SwingConstants.BOTTOM);
				ivjJToolBarButton32211.setIcon(new ImageIcon(getClass().getResource("/displayjoblog.gif")));
				ivjJToolBarButton32211.setPreferredSize(new java.awt.Dimension(
								27, 27));
				ivjJToolBarButton32211.setMargin(new java.awt.Insets(0, 0, 0, 0));
				ivjJToolBarButton32211.setMinimumSize(new java.awt.Dimension(
								27, 27));
			} catch (Throwable e) {
				handleException(e);
			}
		}
		return ivjJToolBarButton32211;
	}
	/**
	 * Toolbar - Duration Summary button 
	 */
	private JButton getJToolBarButton32212() {
		if (ivjJToolBarButton32212 == null) {
			try {
				ivjJToolBarButton32212 = new JButton();
				ivjJToolBarButton32212.setName("JToolBarButton32212");
				ivjJToolBarButton32212.setToolTipText("Duration Summary");
				ivjJToolBarButton32212.setText("");
				ivjJToolBarButton32212.setMaximumSize(new java.awt.Dimension(
								27, 27));
				ivjJToolBarButton32212.setHorizontalTextPosition(SwingConstants.CENTER);
				ivjJToolBarButton32212.setVerticalTextPosition(SwingConstants.BOTTOM);
				ivjJToolBarButton32212.setIcon(new ImageIcon(getClass().getResource("/working_duration_template.gif")));
				ivjJToolBarButton32212.setPreferredSize(new java.awt.Dimension(
								27, 27));
				ivjJToolBarButton32212.setMargin(new java.awt.Insets(0, 0, 0, 0));
				ivjJToolBarButton32212.setMinimumSize(new java.awt.Dimension(
								27, 27));
			} catch (Throwable e) {
				handleException(e);
			}
		}
		return ivjJToolBarButton32212;
	}
	/**
	 * Toolbar - AF Summary button 
	 */
	private JButton getJToolBarButton32213() {
		if (ivjJToolBarButton32213 == null) {
			try {
				ivjJToolBarButton32213 = new JButton();
				ivjJToolBarButton32213.setName("JToolBarButton32213");
				ivjJToolBarButton32213.setToolTipText("AF Summary");
				ivjJToolBarButton32213.setText("");
				ivjJToolBarButton32213.setMaximumSize(new java.awt.Dimension(
								27, 27));
				ivjJToolBarButton32213.setHorizontalTextPosition(SwingConstants.CENTER);
				ivjJToolBarButton32213.setVerticalTextPosition(SwingConstants.BOTTOM);
				ivjJToolBarButton32213.setIcon(new ImageIcon(getClass().getResource("/failed_ovr.gif")));
				ivjJToolBarButton32213.setPreferredSize(new java.awt.Dimension(
								27, 27));
				ivjJToolBarButton32213.setMargin(new java.awt.Insets(0, 0, 0, 0));
				ivjJToolBarButton32213.setMinimumSize(new java.awt.Dimension(
								27, 27));
			} catch (Throwable e) {
				handleException(e);
			}
		}
		return ivjJToolBarButton32213;
	}
	/**
	 * Toolbar - Option button 
	 */
	private JButton getJToolBarButton32214() {
		if (ivjJToolBarButton32214 == null) {
			try {
				ivjJToolBarButton32214 = new JButton();
				ivjJToolBarButton32214.setName("JToolBarButton32214");
				ivjJToolBarButton32214.setToolTipText("Option");
				ivjJToolBarButton32214.setText("");
				ivjJToolBarButton32214.setMaximumSize(new java.awt.Dimension(
								27, 27));
				ivjJToolBarButton32214.setHorizontalTextPosition(SwingConstants.CENTER);
				ivjJToolBarButton32214.setVerticalTextPosition(SwingConstants.BOTTOM);
				ivjJToolBarButton32214.setIcon(new ImageIcon(getClass().getResource("/options.gif")));
				ivjJToolBarButton32214.setPreferredSize(new java.awt.Dimension(
								27, 27));
				ivjJToolBarButton32214.setMargin(new java.awt.Insets(0, 0, 0, 0));
				ivjJToolBarButton32214.setMinimumSize(new java.awt.Dimension(
								27, 27));
			} catch (Throwable e) {
				handleException(e);
			}
		}
		return ivjJToolBarButton32214;
	}
	/**
	 * Toolbar - Clear Console button 
	 */
	private JButton getJToolBarButton32215() {
		if (ivjJToolBarButton32215 == null) {
			try {
				ivjJToolBarButton32215 = new JButton();
				ivjJToolBarButton32215.setName("JToolBarButton32215");
				ivjJToolBarButton32215.setToolTipText("Clear Console");
				ivjJToolBarButton32215.setText("");
				ivjJToolBarButton32215.setMaximumSize(new java.awt.Dimension(
								27, 27));
				ivjJToolBarButton32215.setHorizontalTextPosition(SwingConstants.CENTER);
				ivjJToolBarButton32215.setVerticalTextPosition(SwingConstants.BOTTOM);
				ivjJToolBarButton32215.setIcon(new ImageIcon(getClass().getResource("/clear.gif")));
				ivjJToolBarButton32215.setPreferredSize(new java.awt.Dimension(
								27, 27));
				ivjJToolBarButton32215.setMargin(new java.awt.Insets(0, 0, 0, 0));
				ivjJToolBarButton32215.setMinimumSize(new java.awt.Dimension(
								27, 27));
			} catch (Throwable e) {
				handleException(e);
			}
		}
		return ivjJToolBarButton32215;
	}
	/**
	 * Toolbar - Help button 
	 */
	private JButton getJToolBarButton322151() {
		if (ivjJToolBarButton322151 == null) {
			try {
				ivjJToolBarButton322151 = new JButton();
				ivjJToolBarButton322151.setName("JToolBarButton322151");
				ivjJToolBarButton322151.setToolTipText("Help");
				ivjJToolBarButton322151.setText("");
				ivjJToolBarButton322151.setMaximumSize(new java.awt.Dimension(
								27, 27));
				ivjJToolBarButton322151.setHorizontalTextPosition(SwingConstants.CENTER);
				ivjJToolBarButton322151.setVerticalTextPosition(SwingConstants.BOTTOM);
				ivjJToolBarButton322151.setIcon(new ImageIcon(getClass().getResource("/help.gif")));
				ivjJToolBarButton322151.setPreferredSize(new java.awt.Dimension(
								27, 27));
				ivjJToolBarButton322151.setMargin(new java.awt.Insets(0, 0, 0, 0));
				ivjJToolBarButton322151.setMinimumSize(new java.awt.Dimension(
								27, 27));
			} catch (Throwable e) {
				handleException(e);
			}
		}
		return ivjJToolBarButton322151;
	}
	/** 
	 * Toolbar - About button 
	 */
	private JButton getJToolBarButton3221511() {
		if (ivjJToolBarButton3221511 == null) {
			try {
				ivjJToolBarButton3221511 = new JButton();
				ivjJToolBarButton3221511.setName("JToolBarButton3221511");
				ivjJToolBarButton3221511.setToolTipText("About");
				ivjJToolBarButton3221511.setText("");
				ivjJToolBarButton3221511.setMaximumSize(new java.awt.Dimension(
								27, 27));
				ivjJToolBarButton3221511.setHorizontalTextPosition(SwingConstants.CENTER);
				ivjJToolBarButton3221511.setVerticalTextPosition(SwingConstants.BOTTOM);
				ivjJToolBarButton3221511.setIcon(new ImageIcon(getClass().getResource("/about.gif")));
				ivjJToolBarButton3221511.setPreferredSize(new java.awt.Dimension(
								27, 27));
				ivjJToolBarButton3221511.setMargin(new java.awt.Insets(0, 0, 0, 0));
				ivjJToolBarButton3221511.setMinimumSize(new java.awt.Dimension(
								27, 27));
			} catch (Throwable e) {
				handleException(e);
			}
		}
		return ivjJToolBarButton3221511;
	}
	/**
	 *  Toolbar - Close all files button
	 */
	private JButton getJToolBarButton4() {
		if (ivjJToolBarButton4 == null) {
			try {
				ivjJToolBarButton4 = new JButton();
				ivjJToolBarButton4.setName("JToolBarButton4");
				ivjJToolBarButton4.setToolTipText("Close All Files");
				ivjJToolBarButton4.setText("");
				ivjJToolBarButton4.setMaximumSize(new java.awt.Dimension(
								27, 27));
				ivjJToolBarButton4.setHorizontalTextPosition(SwingConstants.CENTER);
				ivjJToolBarButton4.setVerticalTextPosition(SwingConstants.BOTTOM);
				ivjJToolBarButton4.setIcon(new ImageIcon(getClass().getResource("/remove_all.gif")));
				ivjJToolBarButton4.setPreferredSize(new java.awt.Dimension(
								27, 27));
				ivjJToolBarButton4.setMargin(new java.awt.Insets(0, 0, 0, 0));
				ivjJToolBarButton4.setMinimumSize(new java.awt.Dimension(
								27, 27));
			} catch (Throwable e) {
				handleException(e);
			}
		}
		return ivjJToolBarButton4;
	}
	/**
	 * Look and feel panel
	 ** */
	private JPanel getLookAndFeelPanel() {
		if (ivjLookAndFeelPanel == null) {
			try {
				ivjLookAndFeelPanel = new JPanel();
				ivjLookAndFeelPanel.setName("LookAndFeelPanel");
				// With a null layout, every child must get explicit bounds or it is not shown. The
				// name passed to add() is ignored as a constraint.
				ivjLookAndFeelPanel.setLayout(null);
				// Position and size within the parent container. The children's bounds below are
				// relative to this panel.
				ivjLookAndFeelPanel.setBounds(27, 459, 321, 65);
				// Calling getLookAndFeelPanel() here does not recurse, because the field was
				// assigned above and is no longer null. Moving the assignment below these calls
				// would cause endless recursion.
				getLookAndFeelPanel().add(getMetalRadioButton(),
								getMetalRadioButton().getName());
				getLookAndFeelPanel().add(getMotifRadioButton(),
								getMotifRadioButton().getName());
				getLookAndFeelPanel().add(getSystemRadioButton(),
								getSystemRadioButton().getName());
				// The raised etched border is wrapped in a titled border. The spaces around the
				// title pad it away from the border line.
				Border border = BorderFactory.createEtchedBorder(EtchedBorder.RAISED);
				ivjLookAndFeelPanel.setBorder(BorderFactory.createTitledBorder(
								border, " Look and Feel "));
			} catch (Throwable e) {
				handleException(e);
			}
		}
		return ivjLookAndFeelPanel;
	}
	/**
	 * Look and feel - Metal radio button
	 ** */
	private JRadioButton getMetalRadioButton() {
		if (ivjMetalRadioButton == null) {
			try {
				ivjMetalRadioButton = new JRadioButton();
				ivjMetalRadioButton.setName("MetalRadioButton");
				// Mnemonics on this panel must differ. Metal uses 'e' so it does not clash with
				// Motif's 'o'.
				ivjMetalRadioButton.setMnemonic('e');
				ivjMetalRadioButton.setText("Metal");
				// Metal sits at x = 35 with width 57, ending at 92. Motif starts at 127. Widening
				// either one can make them overlap.
				ivjMetalRadioButton.setBounds(35, 24, 57, 22);
			} catch (Throwable e) {
				handleException(e);
			}
		}
		return ivjMetalRadioButton;
	}
	/**
	 * Look and feel - Motif radio button
	 ** */
	private JRadioButton getMotifRadioButton() {
		if (ivjMotifRadioButton == null) {
			try {
				ivjMotifRadioButton = new JRadioButton();
				ivjMotifRadioButton.setName("MotifRadioButton");
				ivjMotifRadioButton.setMnemonic('o');
				ivjMotifRadioButton.setText("Motif");
				ivjMotifRadioButton.setBounds(127, 24, 55, 22);
			} catch (Throwable e) {
				handleException(e);
			}
		}
		return ivjMotifRadioButton;
	}
	/**
	 * The number of gc
	 * 
	 */
	public int getNGC(int firstGC, int lastGC) {
		// Both bounds are GC numbers, and both count toward the total.
		return (lastGC - firstGC + 1);
	}
	/**
	 * jMenuitem - Open menu item(IBM SDK open)
	 */
	private JMenuItem getOpenMenuItem() {
		if (ivjOpenMenuItem == null) {
			try {
				ivjOpenMenuItem = new JMenuItem();
				ivjOpenMenuItem.setName("OpenMenuItem");
				// The icon is loaded from the classpath root. If it is missing, the item is left
				// without icon, mnemonic or text.
				ivjOpenMenuItem.setIcon(new ImageIcon(getClass().getResource("/openI.gif")));
				ivjOpenMenuItem.setMnemonic('O');
				ivjOpenMenuItem.setText("Open verbosegc Files(IBM SDK)");
			} catch (Throwable e) {
				handleException(e);
			}
		}
		return ivjOpenMenuItem;
	}
	/**
	 * jmenuitem - solaris open menu item
	 */
	private JMenuItem getOpenMenuItemSolaris() {
		if (ivjOpenMenuItemSolaris == null) {
			try {
				ivjOpenMenuItemSolaris = new JMenuItem();
				ivjOpenMenuItemSolaris.setName("OpenMenuItemSolaris");
				ivjOpenMenuItemSolaris.setIcon(new ImageIcon(getClass().getResource("/openN.gif")));
				ivjOpenMenuItemSolaris.setMnemonic('S');
				ivjOpenMenuItemSolaris.setText("Open verbosegc Files(Solaris/HP-UX)");
				// Without this line, the action command would default to the label text. Anything
				// matching on the command must use this string, not the menu label.
				ivjOpenMenuItemSolaris.setActionCommand("Open Files(Solaris/HP-UX SDK 1.4.2/5.0)");
			} catch (Throwable e) {
				handleException(e);
			}
		}
		return ivjOpenMenuItemSolaris;
	}
	/**
	 *jmenuitem - Xverbosegc File Open menu item
	 */
	private JMenuItem getOpenMenuItemXverbosegc() {
		if (ivjOpenMenuItemXverbosegc == null) {
			try {
				ivjOpenMenuItemXverbosegc = new JMenuItem();
				ivjOpenMenuItemXverbosegc.setName("OpenMenuItemXverbosegc");
				ivjOpenMenuItemXverbosegc.setIcon(new ImageIcon(getClass().getResource("/openX.gif")));
				ivjOpenMenuItemXverbosegc.setMnemonic('H');
				ivjOpenMenuItemXverbosegc.setText("Open Xverbosegc Files(HP-UX)");
				// The action command differs from the label, so action events carry this string.
				ivjOpenMenuItemXverbosegc.setActionCommand("Open Xverbosegc Files(HP-UX SDK 1.4.2/5.0)");
			} catch (Throwable e) {
				handleException(e);
			}
		}
		return ivjOpenMenuItemXverbosegc;
	}
	/**
	 * Option dialog
	 */
	private JDialog getOptionDialog() {
		if (ivjOptionDialog == null) {
			try {
				ivjOptionDialog = new JDialog();
				ivjOptionDialog.setName("OptionDialog");
				// Closing the dialog disposes it, but the field keeps the reference. The next
				// getOptionDialog() call returns the same dialog, which can be shown again.
				ivjOptionDialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
				ivjOptionDialog.setResizable(false);
				// The dialog is created without an owner, so these bounds are screen coordinates,
				// not coordinates relative to the frame.
				ivjOptionDialog.setBounds(1491, 12, 383, 650);
				// Because the dialog is modal, setVisible(true) blocks the caller until the dialog
				// is closed.
				ivjOptionDialog.setModal(true);
				ivjOptionDialog.setTitle("Option");
				// This self-call returns the half-built dialog only because the field was assigned
				// first. Keep the assignment as the first step.
				getOptionDialog().setContentPane(getJDialogContentPane());
			} catch (Throwable e) {
				handleException(e);
			}
		}
		return ivjOptionDialog;
	}
	/**
	 * jmenuItem - Option
	 */
	private JMenuItem getOptionMenuItem() {
		if (ivjOptionMenuItem == null) {
			try {
				ivjOptionMenuItem = new JMenuItem();
				ivjOptionMenuItem.setName("OptionMenuItem");
				ivjOptionMenuItem.setIcon(new ImageIcon(getClass().getResource("/options.gif")));
				// Mnemonic 'O', the same key that getOpenMenuItem uses.
				ivjOptionMenuItem.setMnemonic('O');
				ivjOptionMenuItem.setText("Option");
			} catch (Throwable e) {
				handleException(e);
			}
		}
		return ivjOptionMenuItem;
	}
}

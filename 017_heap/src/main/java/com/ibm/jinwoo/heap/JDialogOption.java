/*
 * Shows a modal options dialog that edits the settings held in an analyzer's cfg object and in
 * static limits on HeapAnalyzer. Each control is built lazily by its own getter and placed with
 * absolute bounds on a null-layout pane. initialize builds that pane, which loads the saved
 * choices into the controls, then wires the buttons, groups the radio buttons and copies the cfg
 * limits through the HeapAnalyzer statics into the spinners. One ActionListener routes button
 * clicks by source to the Apply, Cancel, Browse and hidden-field handlers. A separate ItemListener
 * switches the global Swing look and feel as soon as a radio button is picked. Apply writes the
 * controls back into cfg and the statics and hides the dialog, while Cancel disposes it.
 */
package com.ibm.jinwoo.heap;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.text.NumberFormat;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class JDialogOption extends JDialog {
  /**
   * Owner frame returned by getJFrame, so a look change also repaints the main window; null when
   * the dialog is built without a Frame.
   */
  Frame  owner = null;
  /**
   * Analyzer whose cfg is read while the dialog is built and written by Apply and Browse; null
   * unless the (Frame, HeapAnalyzer) constructor is used.
   */
  HeapAnalyzer ha = null;
  /**
   * Makes the Metal, Motif and System buttons mutually exclusive; the buttons are added only after
   * the content pane has loaded the saved choice.
   */
  ButtonGroup lookAndFeelGroup = new ButtonGroup();

  /**
   * Applies a look and feel the moment a radio button turns on, not when Apply is pressed; Apply
   * only records the choice in cfg.lookAndFeel. UIManager.setLookAndFeel is global, but only the
   * owner frame and this dialog get their component trees refreshed here.
   */
  class LookAndFeelListener implements ItemListener {
    public void itemStateChanged(ItemEvent e) {
      JRadioButton radioButton = (JRadioButton) e.getSource();
      try {
        // In a button group, item events fire both for the button turned off and for the one
        // turned on; the isSelected test ignores the turn-off event, so only the new choice is
        // applied. The button text picks the look class.
        if (radioButton.isSelected() && radioButton.getText().equals("System")) {
          UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
          SwingUtilities.updateComponentTreeUI(JDialogOption.this.getJFrame());
          SwingUtilities.updateComponentTreeUI(JDialogOption.this.getJDialog());
        } else if (radioButton.isSelected() && radioButton.getText().equals("Motif")) {
          UIManager.setLookAndFeel("com.sun.java.swing.plaf.motif.MotifLookAndFeel");
          SwingUtilities.updateComponentTreeUI(JDialogOption.this.getJFrame());
          SwingUtilities.updateComponentTreeUI(JDialogOption.this.getJDialog());
        } else if (radioButton.isSelected() && radioButton.getText().equals("Metal")) {
          UIManager.setLookAndFeel("javax.swing.plaf.metal.MetalLookAndFeel");
          SwingUtilities.updateComponentTreeUI(JDialogOption.this.getJFrame());
          SwingUtilities.updateComponentTreeUI(JDialogOption.this.getJDialog());
        }
      } catch (UnsupportedLookAndFeelException ue) {
        // A look the platform rejects disables its button so it cannot be picked again, then the
        // cross-platform look is tried; that fallback refreshes only the owner frame.
        radioButton.setEnabled(false);
        System.out.println(radioButton.getText() + " Look and Feel is not supported on this platform. Trying " +
          "Cross Platform Look and Feel.");
        try {
          UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
          SwingUtilities.updateComponentTreeUI(JDialogOption.this.getJFrame());
          System.out.println("Cross Platform Look and Feel is applied.");
        } catch(Exception ex) {
          ex.printStackTrace();
          System.out.println("Cross Platform Look and Feel failed.");
        }
      } catch(Exception exc) {
        // Any other exception, such as a look class that cannot be loaded, is only printed, and
        // the radio button stays selected.
        exc.printStackTrace();
      }
    } 
  }
  private JPanel ivjJDialogContentPane1 = null;
  private JLabel ivjJLabel1 = null;
  /**
   * Single listener shared by the Cancel, Apply, hidden and Browse buttons; it is registered in
   * initConnections.
   */
  IvjEventHandler ivjEventHandler = new IvjEventHandler();
  private JButton ivjApplyJButton = null;
  private JButton ivjCancelJButton = null;
  private JLabel ivjJLabel3 = null;
  /**
   * Shared formatter for the default locale, used to show RATIO in the hidden text field.
   */
  static NumberFormat numberFormatter = NumberFormat.getNumberInstance();
  /**
   * Hidden field that shows the formatted RATIO; Apply never reads its text back.
   */
  private JTextField ivjJTextField81 = null;
  /**
   * Invisible, borderless button; clicking it makes JTextField81 visible.
   */
  private JButton ivjJButton1 = null;
  private JLabel ivjJLabel41 = null;
  private JLabel ivjJLabel11 = null;
  private JPanel ivjLookAndFeelPanel = null;
  private JRadioButton ivjMetalRadioButton = null;
  private JRadioButton ivjMotifRadioButton = null;
  private JRadioButton ivjSystemRadioButton = null;
  private JButton ivjBrowseButton = null;
  private JTextField ivjDefaultPath = null;
  private JLabel ivjJLabel12 = null;
  private JCheckBox ivjSaveCheckBox = null;
  private JCheckBox ivjVerboseCheckBox = null;
  private JCheckBox ivjJCheckBoxRecent = null;
  /**
   * Spinner on the row labelled "Maximum number of sub-trees"; Apply copies it to cfg.maxsub and
   * HeapAnalyzer.MAX_SUBTREE.
   */
  private JSpinner maxSubSpinner = null;
  /**
   * Spinner on the row labelled "Maximum number of super-trees"; Apply copies it to cfg.maxview
   * and HeapAnalyzer.MAX_VIEW_SIZE.
   */
  private JSpinner maxViewSpinner = null;
  /**
   * Spinner beside the "How many more" label; Apply copies it to cfg.subtree and
   * HeapAnalyzer.SUBTREE.
   */
  private JSpinner subTreeSpinner = null;
  /**
   * Spinner beside the minimum size drop label; Apply copies it to cfg.drop and
   * HeapAnalyzer.MIN_DROP.
   */
  private JSpinner dropSpinner = null;
  /**
   * Mirrors cfg.percentage in both directions.
   */
  private JCheckBox percentageCheckBox = null;
  /**
   * Mirrors cfg.weak in both directions.
   */
  private JCheckBox referenceCheckBox = null;
  /**
   * Dispatches by comparing the event source with the buttons the getters return. The identity
   * test works because each getter creates its button once and caches it. The hidden button
   * triggers both connEtoM2 and connEtoM3.
   */
  class IvjEventHandler implements ActionListener {
    public void actionPerformed(ActionEvent e) {
      if (e.getSource() == JDialogOption.this.getCancelJButton()) 
        connEtoM1(e);
      if (e.getSource() == JDialogOption.this.getApplyJButton()) 
        connEtoC1(e);
      if (e.getSource() == JDialogOption.this.getJButton1()) 
        connEtoM2(e);
      if (e.getSource() == JDialogOption.this.getJButton1()) 
        connEtoM3(e);
      if (e.getSource() == JDialogOption.this.getBrowseButton()) 
        connEtoC2(e);
    }
  }

/**
 * ha stays null with this constructor, so no settings are loaded: the controls keep their
 * defaults and the current HeapAnalyzer values.
 */
public JDialogOption() {
  super();
  initialize();
}

/**
 * Like the other Dialog-owner, titled and modal-flag constructors, this one only runs the JDialog
 * constructor. initialize is skipped, so the dialog gets no controls or listeners, and owner and
 * ha stay null.
 */
public JDialogOption(Dialog owner) {
  super(owner);
}

public JDialogOption(Dialog owner, String title) {
  super(owner, title);
}

public JDialogOption(Dialog owner, String title, boolean modal) {
  super(owner, title, modal);
}

public JDialogOption(Dialog owner, boolean modal) {
  super(owner, modal);
}

public JDialogOption(Frame owner) {
  super(owner);
  // Stored so that look changes also refresh this frame; ha stays null, so no saved settings are
  // loaded.
  this.owner = owner;
  initialize();
}

public JDialogOption(Frame owner, HeapAnalyzer ha) {
  super(owner);
  this.owner = owner;
  // ha must be set before initialize, which reads ha.cfg while it builds the controls and fills
  // the spinners.
  this.ha = ha;
  initialize();
}

/**
 * The frame goes to JDialog but is not stored in owner, and initialize is not run.
 */
public JDialogOption(Frame owner, String title) {
  super(owner, title);
}

public JDialogOption(Frame owner, String title, boolean modal) {
  super(owner, title, modal);
}

public JDialogOption(Frame owner, boolean modal) {
  super(owner, modal);
}

   public void applyJButton_ActionPerformed() {
    try {
      // Copies every control into ha.cfg in one pass, so ha must be non-null. Any exception,
      // including a failed cast, is printed and shown in a warning box, and hide is then skipped,
      // so the dialog stays open.
      ha.cfg.verbose = getVerboseCheckBox().isSelected();
      ha.cfg.save = getSaveCheckBox().isSelected();
      ha.cfg.recent = getJCheckBoxRecent().isSelected();
      ha.cfg.percentage = getPercentageCheckBox().isSelected();
      ha.cfg.weak = getReferenceCheckBox().isSelected();
      // The radio choice is stored as 0 for Metal, 1 for Motif and 2 for System, matching the
      // switch that loads it. With no button selected, the stored value is left as it was.
      if (getMetalRadioButton().isSelected())
        ha.cfg.lookAndFeel = 0;
      if (getMotifRadioButton().isSelected())
        ha.cfg.lookAndFeel = 1;
      if (getSystemRadioButton().isSelected())
        ha.cfg.lookAndFeel = 2;

      // Each chained assignment puts one spinner value into both the HeapAnalyzer static and the
      // cfg field; a sub-tree spinner at 7 sets both MAX_SUBTREE and cfg.maxsub to 7. The Integer
      // casts rely on the spinners holding the Integer values set in initialize.
      ha.cfg.maxsub = HeapAnalyzer.MAX_SUBTREE = ((Integer)getMaxSubSpinner().getValue()).intValue();
      ha.cfg.maxview = HeapAnalyzer.MAX_VIEW_SIZE = ((Integer)getMaxViewSpinner().getValue()).intValue();
      ha.cfg.subtree = HeapAnalyzer.SUBTREE = ((Integer)getSubTreeSpinner().getValue()).intValue();
      ha.cfg.drop = HeapAnalyzer.MIN_DROP = ((Integer)getDropSpinner().getValue()).intValue();
      // The typed path becomes cfg.workingDir, not only a browsed one, and it is not checked for
      // existence the way Browse checks it.
      if (getDefaultPath().getText() != null) {
        java.io.File workingDir = new java.io.File(getDefaultPath().getText());
        if (workingDir != null)
          ha.cfg.workingDir = workingDir;
      }
      // Hides instead of disposing, so the same dialog and its controls can be shown again.
      this.hide();
    } catch (Exception e) {
      e.printStackTrace();
      JOptionPane.showMessageDialog(this, e.toString(), "Exception", JOptionPane.WARNING_MESSAGE);
    }
  }

  public void browseButton_ActionPerformed(ActionEvent e) { 
    // Opens a directories-only chooser at cfg.workingDir, or at the user.dir system property when
    // no directory is set.
    JFileChooser fd = null;
    if (ha.cfg.workingDir == null) {
      String userDir = System.getProperty("user.dir");
      fd = new JFileChooser(userDir);
    } else 
      fd = new JFileChooser(ha.cfg.workingDir);
    fd.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
    // The chooser is parented to a new JDialog owned by this dialog, and its return value is not
    // checked; a null selection is what ends the method early.
    fd.showDialog(new JDialog(this), "Default directory");
    File f = fd.getSelectedFile();
    if (f == null)
      return;
    // A directory that does not exist produces a warning and leaves both cfg and the path field
    // unchanged.
    if (!f.exists()) {
      JOptionPane.showMessageDialog(this, "Directory not found:" + f.getAbsoluteFile(), 
        "Directory Open Error", JOptionPane.WARNING_MESSAGE);
      return;
    }
    // cfg.workingDir changes at once, so the choice stays even if the dialog is then cancelled;
    // Apply later stores the same absolute path again from the field.
    ha.cfg.workingDir = fd.getSelectedFile();
    getDefaultPath().setText(ha.cfg.workingDir.getAbsolutePath());
  }

  /**
   * Wraps the Apply handler so that any Throwable escaping it goes to handleException.
   */
  private void connEtoC1(ActionEvent arg1) {
    try {
      applyJButton_ActionPerformed();
    } catch (Throwable ivjExc) {
      handleException(ivjExc);
    }
  }

  private void connEtoC2(ActionEvent arg1) {
    try {
      browseButton_ActionPerformed(arg1);
    } catch (Throwable ivjExc) {
      handleException(ivjExc);
    }
  }

  /**
   * Cancel disposes the dialog without writing the controls back; a look already switched through
   * the radio buttons stays in effect.
   */
  private void connEtoM1(ActionEvent arg1) {
    try {
      this.dispose();
    } catch (Throwable ivjExc) {
      handleException(ivjExc);
    }
  }

  /**
   * Reveals the hidden field that holds the formatted RATIO.
   */
  private void connEtoM2(ActionEvent arg1) {
    try {
      getJTextField81().setVisible(true);
    } catch (Throwable ivjExc) {
      handleException(ivjExc);
    }
  }

  private void connEtoM3(java.awt.event.ActionEvent arg1) {
  }

  /**
   * Lazy getter: it builds the button once and caches it, with absolute bounds because the content
   * pane has no layout manager. If construction throws, handleException reports it and the field
   * is returned as it stands, possibly null; the other getters work the same way.
   */
  private JButton getApplyJButton() {
    if (ivjApplyJButton == null) {
      try {
        ivjApplyJButton = new JButton();
        ivjApplyJButton.setName("ApplyJButton");
        ivjApplyJButton.setMnemonic('A');
        ivjApplyJButton.setText("Apply");
        ivjApplyJButton.setBounds(104, 423, 85, 25);
      } catch (Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjApplyJButton;
  }

  private JButton getBrowseButton() {
    if (ivjBrowseButton == null) {
      try {
        ivjBrowseButton = new JButton();
        ivjBrowseButton.setName("BrowseButton");
        ivjBrowseButton.setMnemonic('B');
        ivjBrowseButton.setText("Browse");
        ivjBrowseButton.setBounds(338, 205, 85, 25);
      } catch (Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjBrowseButton;
  }

  private JButton getCancelJButton() {
    if (ivjCancelJButton == null) {
      try {
        ivjCancelJButton = new JButton();
        ivjCancelJButton.setName("CancelJButton");
        ivjCancelJButton.setMnemonic('C');
        ivjCancelJButton.setText("Cancel");
        ivjCancelJButton.setBounds(233, 423, 85, 25);
      } catch (Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjCancelJButton;
  }

  /**
   * Path field shared by Browse, which writes the chosen absolute path into it, and Apply, which
   * reads it back into cfg.workingDir.
   */
  private JTextField getDefaultPath() {
    if ( ivjDefaultPath == null) {
      try {
        ivjDefaultPath = new JTextField();
        ivjDefaultPath.setName("DefaultPath");
        ivjDefaultPath.setBounds(136, 204, 184, 25);
      } catch (Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return  ivjDefaultPath;
  }

  /**
   * Button with no text that is invisible and draws no border or focus ring; it still gets the
   * shared action listener.
   */
  private JButton getJButton1() {
    if (ivjJButton1 == null) {
      try {
        ivjJButton1 = new JButton();
        ivjJButton1.setName("JButton1");
        ivjJButton1.setText("");
        ivjJButton1.setVisible(false);
        ivjJButton1.setFocusPainted(false);
        ivjJButton1.setBorderPainted(false);
        ivjJButton1.setBounds(402, 429, 11, 13);
        ivjJButton1.setEnabled(true);
        ivjJButton1.setRequestFocusEnabled(false);
      } catch (Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjJButton1;
  }

  /**
   * Selected by default; cfg.recent replaces that when an analyzer is present.
   */
  private JCheckBox getJCheckBoxRecent() {
    if (ivjJCheckBoxRecent == null) {
      try {
        ivjJCheckBoxRecent = new JCheckBox();
        ivjJCheckBoxRecent.setName("JCheckBoxRecent");
        ivjJCheckBoxRecent.setSelected(true);
        ivjJCheckBoxRecent.setMnemonic('r');
        ivjJCheckBoxRecent.setText("Open Recent Directory");
        ivjJCheckBoxRecent.setBounds(255, 256, 168, 22);
      } catch (Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjJCheckBoxRecent;
  }

  /**
   * Builds the content pane with a null layout, so every child relies on its own setBounds. It
   * then loads the settings from ha.cfg, if there is an analyzer.
   */
  private JPanel getJDialogContentPane1() {
    if (ivjJDialogContentPane1 == null) {
      try {
        ivjJDialogContentPane1 = new JPanel();
        ivjJDialogContentPane1.setName("JDialogContentPane1");
        ivjJDialogContentPane1.setLayout(null);
        // Calling getJDialogContentPane1 here returns the field just assigned, since it is no
        // longer null, so the call does not recurse.
        getJDialogContentPane1().add(getJLabel1(), getJLabel1().getName());
        getJDialogContentPane1().add(getApplyJButton(), getApplyJButton().getName());
        getJDialogContentPane1().add(getCancelJButton(), getCancelJButton().getName());
        getJDialogContentPane1().add(getJLabel3(), getJLabel3().getName());
        getJDialogContentPane1().add(getJTextField81(), getJTextField81().getName());
        getJDialogContentPane1().add(getJButton1(), getJButton1().getName());
        getJDialogContentPane1().add(getJLabel41(), getJLabel41().getName());
        getJDialogContentPane1().add(getJLabel11(), getJLabel11().getName());
        getJDialogContentPane1().add(getLookAndFeelPanel(), getLookAndFeelPanel().getName());
        getJDialogContentPane1().add(getJLabel12(), getJLabel12().getName());
        getJDialogContentPane1().add(getDefaultPath(), getDefaultPath().getName());
        getJDialogContentPane1().add(getBrowseButton(), getBrowseButton().getName());
        getJDialogContentPane1().add(getSaveCheckBox(), getSaveCheckBox().getName());
        getJDialogContentPane1().add(getVerboseCheckBox(), getVerboseCheckBox().getName());
        getJDialogContentPane1().add(getJCheckBoxRecent(), getJCheckBoxRecent().getName());
        ivjJDialogContentPane1.add(getMaxSubSpinner(), null);
        ivjJDialogContentPane1.add(getMaxViewSpinner(), null);
        ivjJDialogContentPane1.add(getSubTreeSpinner(), null);
        ivjJDialogContentPane1.add(getDropSpinner(), null);
        ivjJDialogContentPane1.add(getPercentageCheckBox(), null);
        ivjJDialogContentPane1.add(getReferenceCheckBox(), null);

        // load configurations
        if (ha != null) {
          // Only the values 0, 1 and 2 select a button; any other stored value leaves all three
          // unselected.
          switch (ha.cfg.lookAndFeel) {
            case 0 : getMetalRadioButton().setSelected(true); break;
            case 1 : getMotifRadioButton().setSelected(true); break;
            case 2 : getSystemRadioButton().setSelected(true); break;
          }
          // A null cfg.workingDir leaves the path field empty.
          if (ha.cfg.workingDir != null)
            getDefaultPath().setText(ha.cfg.workingDir.getAbsolutePath());
          getVerboseCheckBox().setSelected(ha.cfg.verbose);
          getSaveCheckBox().setSelected(ha.cfg.save);
          getJCheckBoxRecent().setSelected(ha.cfg.recent);
          getPercentageCheckBox().setSelected(ha.cfg.percentage);
          getReferenceCheckBox().setSelected(ha.cfg.weak);
        }

      } catch (Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjJDialogContentPane1;
  }

  /**
   * Returns the owner frame, which is null with the no-argument constructor; the look listener
   * refreshes this frame's component tree.
   */
  public Container getJFrame() { 
    return owner;  
  }

  /**
   * Returns the dialog itself, for the look listener's second refresh.
   */
  public Container getJDialog() { 
    return this;  
  }

  /**
   * Label for maxSubSpinner, which sits on the same row at x 312.
   */
  private JLabel getJLabel1() {
    if (ivjJLabel1 == null) {
      try {
        ivjJLabel1 = new JLabel();
        ivjJLabel1.setName("JLabel1");
        ivjJLabel1.setText("Maximum number of sub-trees");
        ivjJLabel1.setBounds(28, 29, 265, 14);
      } catch (Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjJLabel1;
  }

  /**
   * Label for maxViewSpinner, on the row near y 71.
   */
  private JLabel getJLabel11() {
    if (ivjJLabel11 == null) {
      try {
        ivjJLabel11 = new JLabel();
        ivjJLabel11.setName("JLabel11");
        ivjJLabel11.setText("Maximum number of super-trees");
        ivjJLabel11.setBounds(28, 72, 265, 14);
      } catch (Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjJLabel11;
  }

  private JLabel getJLabel12() {
    if (ivjJLabel12 == null) {
      try {
        ivjJLabel12 = new JLabel();
        ivjJLabel12.setName("JLabel12");
        ivjJLabel12.setText("Default directory");
        ivjJLabel12.setBounds(28, 204, 104, 25);
      } catch (Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjJLabel12;
  }

  /**
   * Label for dropSpinner, on the row near y 156.
   */
  private JLabel getJLabel3() {
    if (ivjJLabel3 == null) {
      try {
        ivjJLabel3 = new JLabel();
        ivjJLabel3.setName("JLabel3");
        ivjJLabel3.setText("Mininum total size drop for search (byte)");
        ivjJLabel3.setBounds(28, 159, 271, 14);
      } catch (Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjJLabel3;
  }

  /**
   * Label for subTreeSpinner, on the row near y 112.
   */
  private JLabel getJLabel41() {
    if (ivjJLabel41 == null) {
      try {
        ivjJLabel41 = new JLabel();
        ivjJLabel41.setName("JLabel41");
        ivjJLabel41.setText("How many more sub/super-trees to display ?");
        ivjJLabel41.setBounds(28, 115, 277, 14);
      } catch (Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjJLabel41;
  }

  /**
   * Starts hidden below the Browse button; initialize fills it with the formatted RATIO.
   */
  private JTextField getJTextField81() {
    if (ivjJTextField81 == null) {
      try {
        ivjJTextField81 = new JTextField();
        ivjJTextField81.setName("JTextField81");
        ivjJTextField81.setBounds(309, 233, 116, 20);
        ivjJTextField81.setVisible(false);
      } catch (Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjJTextField81;
  }

  /**
   * Builds a null-layout sub-panel that holds the three radio buttons under an etched, titled
   * border, then selects the saved look when an analyzer exists.
   */
  private JPanel getLookAndFeelPanel() {
    if (ivjLookAndFeelPanel == null) {
      try {
        TitledBorder titledBorder;
        ivjLookAndFeelPanel = new JPanel();
        ivjLookAndFeelPanel.setName("LookAndFeelPanel");
        ivjLookAndFeelPanel.setLayout(null);
        ivjLookAndFeelPanel.setBounds(27, 332, 389, 65);
        getLookAndFeelPanel().add(getMetalRadioButton(), getMetalRadioButton().getName());
        getLookAndFeelPanel().add(getMotifRadioButton(), getMotifRadioButton().getName());
        getLookAndFeelPanel().add(getSystemRadioButton(), getSystemRadioButton().getName());
        Border etchedBorder = BorderFactory.createEtchedBorder(EtchedBorder.RAISED);
        titledBorder = BorderFactory.createTitledBorder(etchedBorder, " Look and Feel ");
        ivjLookAndFeelPanel.setBorder(titledBorder);
        if (ha != null) {
          switch (ha.cfg.lookAndFeel) {
            case 0 : getMetalRadioButton().setSelected(true); break;
            case 1 : getMotifRadioButton().setSelected(true); break;
            case 2 : getSystemRadioButton().setSelected(true); break;
          }
        }
      } catch (Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjLookAndFeelPanel;
  }

  /**
   * The text "Metal" is what LookAndFeelListener matches, so changing it would stop this button
   * from switching the look.
   */
  private JRadioButton getMetalRadioButton() {
    if (ivjMetalRadioButton == null) {
      try {
        ivjMetalRadioButton = new JRadioButton();
        ivjMetalRadioButton.setName("MetalRadioButton");
        ivjMetalRadioButton.setMnemonic('M');
        ivjMetalRadioButton.setText("Metal");
        ivjMetalRadioButton.setBounds(35, 24, 57, 22);
      } catch (Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjMetalRadioButton;
  }

  /**
   * The text "Motif" is what LookAndFeelListener matches to load the Motif look class.
   */
  private JRadioButton getMotifRadioButton() {
    if (ivjMotifRadioButton == null) {
      try {
        ivjMotifRadioButton = new JRadioButton();
        ivjMotifRadioButton.setName("MotifRadioButton");
        ivjMotifRadioButton.setMnemonic('o');
        ivjMotifRadioButton.setText("Motif");
        ivjMotifRadioButton.setBounds(127, 24, 55, 22);
      } catch (Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjMotifRadioButton;
  }

  /**
   * Selected by default; cfg.save replaces that when an analyzer is present.
   */
  private JCheckBox getSaveCheckBox() {
    if (ivjSaveCheckBox == null) {
      try {
        ivjSaveCheckBox = new JCheckBox();
        ivjSaveCheckBox.setName("SaveCheckBox");
        ivjSaveCheckBox.setSelected(true);
        ivjSaveCheckBox.setMnemonic('S');
        ivjSaveCheckBox.setText("Save option");
        ivjSaveCheckBox.setBounds(145, 256, 103, 22);
      } catch (Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjSaveCheckBox;
  }

  /**
   * The text "System" makes LookAndFeelListener choose the platform's system look. Its mnemonic
   * 'S' is also used by the Save option check box.
   */
  private JRadioButton getSystemRadioButton() {
    if (ivjSystemRadioButton == null) {
      try {
        ivjSystemRadioButton = new JRadioButton();
        ivjSystemRadioButton.setName("SystemRadioButton");
        ivjSystemRadioButton.setSelected(false);
        ivjSystemRadioButton.setMnemonic('S');
        ivjSystemRadioButton.setText("System");
        ivjSystemRadioButton.setBounds(217, 24, 69, 22);
        ivjSystemRadioButton.setEnabled(true);
      } catch (Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjSystemRadioButton;
  }

  /**
   * Selected by default; cfg.verbose replaces that when an analyzer is present.
   */
  private JCheckBox getVerboseCheckBox() {
    if (ivjVerboseCheckBox == null) {
      try {
        ivjVerboseCheckBox = new JCheckBox();
        ivjVerboseCheckBox.setName("VerboseCheckBox");
        ivjVerboseCheckBox.setSelected(true);
        ivjVerboseCheckBox.setMnemonic('V');
        ivjVerboseCheckBox.setText("Verbose Mode");
        ivjVerboseCheckBox.setBounds(24, 256, 108, 22);
      } catch (Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjVerboseCheckBox;
  }

  /**
   * Common error sink for the getters and the event wrappers: it prints the stack trace to
   * standard output and shows the exception text in a warning box owned by this dialog.
   */
  private void handleException(Throwable exception) {
    exception.printStackTrace(System.out);
    JOptionPane.showMessageDialog(this, exception.toString(), "Exception", JOptionPane.WARNING_MESSAGE);
  }

  /**
   * Registers the shared handler on the four buttons; it is called after the content pane is
   * built, so all four buttons already exist.
   */
  private void initConnections() throws Exception {
    getCancelJButton().addActionListener(ivjEventHandler);
    getApplyJButton().addActionListener(ivjEventHandler);
    getJButton1().addActionListener(ivjEventHandler);
    getBrowseButton().addActionListener(ivjEventHandler);
  }

  /**
   * Order matters here. The content pane, which loads the saved selections, is built before the
   * radio buttons are grouped and before their listeners are added, so loading the settings fires
   * no look change. The settings of an analyzer, if any, are then copied into the HeapAnalyzer
   * statics and from there into the spinners. Those values replace the spinner defaults of 5 and 10000000.
   */
  private void initialize() {
    try {
      setName("JDialogOption");
      // Closing the window hides the dialog instead of disposing it, so it can be reopened with
      // its state intact.
      setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
      setResizable(false);
      setVisible(false);
      // Modal, so showing the dialog blocks the caller until it is hidden or disposed.
      setModal(true);
      setSize(450, 519);
      setTitle("Options");
      setContentPane(getJDialogContentPane1());
      initConnections();
    } catch (Throwable ivjExc) {
      handleException(ivjExc);
    }
    // Runs even when building the pane failed, because it lies outside the try block.
    lookAndFeelGroup.add(getMetalRadioButton());
    lookAndFeelGroup.add(getMotifRadioButton());
    lookAndFeelGroup.add(getSystemRadioButton());
    LookAndFeelListener lookAndFeelListener = new LookAndFeelListener();
    getMetalRadioButton().addItemListener(lookAndFeelListener);
    getMotifRadioButton().addItemListener(lookAndFeelListener);
    getSystemRadioButton().addItemListener(lookAndFeelListener);
    // RATIO is copied as well, although no spinner shows it; it reaches only the hidden text
    // field.
    if (ha != null) {
      HeapAnalyzer.MAX_SUBTREE = ha.cfg.maxsub;
      HeapAnalyzer.MAX_VIEW_SIZE = ha.cfg.maxview;
      HeapAnalyzer.RATIO = ha.cfg.ratio;
      HeapAnalyzer.SUBTREE = ha.cfg.subtree;
      HeapAnalyzer.MIN_DROP = ha.cfg.drop;
    }
    // The (int) casts turn the statics into the Integer values that Apply later casts back from
    // the spinners.
    getMaxSubSpinner().setValue(new Integer((int)HeapAnalyzer.MAX_SUBTREE));
    getMaxViewSpinner().setValue(new Integer((int)HeapAnalyzer.MAX_VIEW_SIZE));
    getJTextField81().setText(numberFormatter.format(HeapAnalyzer.RATIO));
    getSubTreeSpinner().setValue(new Integer((int)HeapAnalyzer.SUBTREE));
    getDropSpinner().setValue(new Integer((int)HeapAnalyzer.MIN_DROP));
  }

  /**
   * Runs the dialog on its own, with no owner and no analyzer.
   */
  public static void main(String[] args) {
    try {
      JDialogOption aJDialogOption;
      aJDialogOption = new JDialogOption();
      aJDialogOption.setModal(true);
      // Closing the window ends the JVM.
      aJDialogOption.addWindowListener(new WindowAdapter() {
        public void windowClosing(WindowEvent e) {
          System.exit(0);
        }
      });
      // show blocks because the dialog is modal, so the insets adjustment and the second
      // setVisible run only after the dialog is hidden or disposed.
      aJDialogOption.show();
      Insets insets = aJDialogOption.getInsets();
      aJDialogOption.setSize(aJDialogOption.getWidth() + insets.left + insets.right,
        aJDialogOption.getHeight() + insets.top + insets.bottom);
      aJDialogOption.setVisible(true);
    } catch (Throwable exception) {
      System.err.println("Exception occurred in main() of javax.swing.JDialog");
      exception.printStackTrace(System.out);
    }
  }
  /**
   * The model starts at 5 and ranges from 1 to 1000000000 in steps of 1; initialize then replaces
   * the value with MAX_SUBTREE.
   */
  private JSpinner getMaxSubSpinner() {
    if (maxSubSpinner == null) {
      maxSubSpinner = new JSpinner();
      maxSubSpinner.setBounds(new Rectangle(312, 25, 111, 20));
      maxSubSpinner.setModel(new SpinnerNumberModel(new Integer(5), new Integer(1), new Integer(1000000000), new Integer(1)));
     }
    return maxSubSpinner;
  }
  /**
   * Uses the same bounds as maxSubSpinner; initialize sets its value from MAX_VIEW_SIZE.
   */
  private JSpinner getMaxViewSpinner() {
    if (maxViewSpinner == null) {
      maxViewSpinner = new JSpinner();
      maxViewSpinner.setBounds(new Rectangle(312, 71, 111, 20));
      maxViewSpinner.setModel(new SpinnerNumberModel(new Integer(5), new Integer(1), new Integer(1000000000), new Integer(1)));
     }
    return maxViewSpinner;
  }
  /**
   * initialize sets its value from SUBTREE.
   */
  private JSpinner getSubTreeSpinner() {
    if (subTreeSpinner == null) {
      subTreeSpinner = new JSpinner();
      subTreeSpinner.setBounds(new Rectangle(312, 112, 111, 20));
      subTreeSpinner.setModel(new SpinnerNumberModel(new Integer(5), new Integer(1), new Integer(1000000000), new Integer(1)));
    }
    return subTreeSpinner;
  }
  /**
   * Places the drop spinner on the row near y 156, beside the minimum size drop label.
   */
  private JSpinner getDropSpinner() {
    if (dropSpinner == null) {
      dropSpinner = new JSpinner();
      dropSpinner.setBounds(new Rectangle(312, 156, 111, 20));
      subTreeSpinner.setModel(new SpinnerNumberModel(new Integer(10000000), new Integer(1), new Integer(1000000000), new Integer(1)));
    }
    return dropSpinner;
  }
	/**
	 * This method initializes jCheckBox	
	 * 	
	 * @return javax.swing.JCheckBox	
	 */
	private JCheckBox getPercentageCheckBox() {
		// Selected by default; cfg.percentage overwrites that when an analyzer is present.
		if (percentageCheckBox == null) {
			percentageCheckBox = new JCheckBox();
			percentageCheckBox.setBounds(new Rectangle(24, 289, 137, 21));
			percentageCheckBox.setActionCommand("");
			percentageCheckBox.setSelected(true);
			percentageCheckBox.setText("Display percentage");
		}
		return percentageCheckBox;
	}
	/**
	 * This method initializes jCheckBox	
	 * 	
	 * @return javax.swing.JCheckBox	
	 */
	private JCheckBox getReferenceCheckBox() {
		// Unselected by default; loaded from cfg.weak and saved back to it by Apply.
		if (referenceCheckBox == null) {
			referenceCheckBox = new JCheckBox();
			referenceCheckBox.setBounds(new Rectangle(165, 289, 241, 21));
			referenceCheckBox.setText("Avoid Soft/Weak/Phantom Reference");
			referenceCheckBox.setSelected(false);
			referenceCheckBox.setActionCommand("Avoid weak");
		}
		return referenceCheckBox;
	}
}

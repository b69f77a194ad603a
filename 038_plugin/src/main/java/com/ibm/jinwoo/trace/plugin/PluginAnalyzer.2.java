package com.ibm.jinwoo.trace.plugin;
import java.io.File;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

/**
 * Plugin trace analyzer.
 * Main window of the tool that has menus, buttons and console.
 * This class implement a few main functions.
 */
public class PluginAnalyzer extends javax.swing.JFrame {
	/**
	 * Holds configuration values. The browse action reads and writes workingDir on it.
	 */
	public Configuration cfg; //* object to contain configurarion information
	 

    /**
     * Every check below runs for each event, with no else and no early return, so one component
     * could fire more than one handler. Several buttons and menu items share a handler so that
     * both paths behave the same.
     */
    class IvjEventHandler implements java.awt.event.ActionListener, java.awt.event.KeyListener, java.awt.event.MouseListener, java.awt.event.WindowListener, javax.swing.event.ChangeListener, javax.swing.event.TreeSelectionListener {
        public void actionPerformed(java.awt.event.ActionEvent e) {
            if (e.getSource() == PluginAnalyzer.this.getAbout_BoxMenuItem()) 
                connEtoC2(e);
            if (e.getSource() == PluginAnalyzer.this.getOptionMenuItem()) 
                connEtoM2(e);
            if (e.getSource() == PluginAnalyzer.this.getSaveJButton()) 
                connEtoM5(e);
            if (e.getSource() == PluginAnalyzer.this.getBrowseButton()) 
                connEtoC6(e);
            if (e.getSource() == PluginAnalyzer.this.getClear_consoleMenuItem()) 
                connEtoM1(e);
            if (e.getSource() == PluginAnalyzer.this.getStatusbarMenuItem()) 
                connEtoC1(e);
            if (e.getSource() == PluginAnalyzer.this.getConsoleMenuItem()) 
                connEtoC13(e);
            if (e.getSource() == PluginAnalyzer.this.getOpenPluginMenuItem()) 
                connEtoC14(e);
            if (e.getSource() == PluginAnalyzer.this.getHelp_TopicsMenuItem()) 
                connEtoC19(e);
            if (e.getSource() == PluginAnalyzer.this.getJButtonCancel()) 
                connEtoM42(e);
            if (e.getSource() == PluginAnalyzer.this.getJButtonAnalyze()) 
                connEtoC8(e);
            if (e.getSource() == PluginAnalyzer.this.getJButtonOpen()) 
                connEtoC4(e);
            if (e.getSource() == PluginAnalyzer.this.getJButtonClose()) 
                connEtoM32(e);
            if (e.getSource() == PluginAnalyzer.this.getJButtonOptions()) 
                connEtoM34(e);
            if (e.getSource() == PluginAnalyzer.this.getJButtonClear()) 
                connEtoM35(e);
            if (e.getSource() == PluginAnalyzer.this.getJToggleButtonStatusbar()) 
                connEtoC9(e);
            if (e.getSource() == PluginAnalyzer.this.getJToggleButtonConsole()) 
                connEtoC10(e);
            if (e.getSource() == PluginAnalyzer.this.getJButton1()) 
                connEtoC11(e);
            if (e.getSource() == PluginAnalyzer.this.getJButtonAbout()) 
                connEtoC12(e);
            if (e.getSource() == PluginAnalyzer.this.getJMenuItemAnalysis1()) 
                connEtoM36(e);
            if (e.getSource() == PluginAnalyzer.this.getJMenuItemConfig()) 
                connEtoM37(e);
            if (e.getSource() == PluginAnalyzer.this.getJMenuItemConfig1()) 
                connEtoC16(e);
            if (e.getSource() == PluginAnalyzer.this.getJButtonAnalysisConfig()) 
                connEtoC17(e);
            if (e.getSource() == PluginAnalyzer.this.getJButtonAnalysis()) 
                connEtoC18(e);
            if (e.getSource() == PluginAnalyzer.this.getJMenuItemAnalysis()) 
                connEtoC20(e);
            if (e.getSource() == PluginAnalyzer.this.getExitMenuItem()) 
                connEtoC21(e);
            if (e.getSource() == PluginAnalyzer.this.getJMenuItemCloseAllTrace()) 
                connEtoC23(e);
            if (e.getSource() == PluginAnalyzer.this.getJMenuItemDeleteTrace()) 
                connEtoC24(e);
            if (e.getSource() == PluginAnalyzer.this.getJMenuItemCloseAllTrace1()) 
                connEtoM3(e);
            if (e.getSource() == PluginAnalyzer.this.getJMenuItemDeleteTrace1()) 
                connEtoM7(e);
            if (e.getSource() == PluginAnalyzer.this.getJMenuItemCloseAllConf()) 
                connEtoM16(e);
            if (e.getSource() == PluginAnalyzer.this.getJMenuItemCloseAllConf1()) 
                connEtoM18(e);
            if (e.getSource() == PluginAnalyzer.this.getJMenuItemCloseConf()) 
                connEtoC25(e);
            if (e.getSource() == PluginAnalyzer.this.getJMenuItemCloseConf1()) 
                connEtoM33(e);
            if (e.getSource() == PluginAnalyzer.this.getJButtonReset()) 
                connEtoM40(e);
            if (e.getSource() == PluginAnalyzer.this.getJRadioButtonStats()) 
                connEtoC3(e);
            if (e.getSource() == PluginAnalyzer.this.getJRadioButtonError()) 
                connEtoC5(e);
            if (e.getSource() == PluginAnalyzer.this.getJRadioButtonRequest()) 
                connEtoC7(e);
            if (e.getSource() == PluginAnalyzer.this.getJRadioButtonReturnCode()) 
                connEtoC26(e);
            if (e.getSource() == PluginAnalyzer.this.getJRadioButtonConnection()) 
                connEtoC27(e);
            if (e.getSource() == PluginAnalyzer.this.getJRadioButtonSession()) 
                connEtoC28(e);
        };
        /**
         * keyPressed, keyReleased and keyTyped all call connEtoM4, so one keystroke in the lines
         * field runs it up to three times.
         */
        public void keyPressed(java.awt.event.KeyEvent e) {
            if (e.getSource() == PluginAnalyzer.this.getLinesJTextField()) 
                connEtoM4();
        };
        public void keyReleased(java.awt.event.KeyEvent e) {
            if (e.getSource() == PluginAnalyzer.this.getLinesJTextField()) 
                connEtoM4();
        };
        public void keyTyped(java.awt.event.KeyEvent e) {
            if (e.getSource() == PluginAnalyzer.this.getLinesJTextField()) 
                connEtoM4();
        };
        public void mouseClicked(java.awt.event.MouseEvent e) {
        };
        public void mouseEntered(java.awt.event.MouseEvent e) {
            if (e.getSource() == PluginAnalyzer.this.getFileMenu()) 
                connEtoM8(e);
            if (e.getSource() == PluginAnalyzer.this.getAnalyzeMenu()) 
                connEtoM9(e);
            if (e.getSource() == PluginAnalyzer.this.getHelpMenu()) 
                connEtoM10(e);
            if (e.getSource() == PluginAnalyzer.this.getViewMenu()) 
                connEtoM11(e);
            if (e.getSource() == PluginAnalyzer.this.getExitMenuItem()) 
                connEtoM17(e);
            if (e.getSource() == PluginAnalyzer.this.getHelp_TopicsMenuItem()) 
                connEtoM20(e);
            if (e.getSource() == PluginAnalyzer.this.getAbout_BoxMenuItem()) 
                connEtoM22(e);
            if (e.getSource() == PluginAnalyzer.this.getOptionMenuItem()) 
                connEtoM24(e);
            if (e.getSource() == PluginAnalyzer.this.getClear_consoleMenuItem()) 
                connEtoM26(e);
            if (e.getSource() == PluginAnalyzer.this.getStatusbarMenuItem()) 
                connEtoM28(e);
            if (e.getSource() == PluginAnalyzer.this.getConsoleMenuItem()) 
                connEtoM30(e);
            if (e.getSource() == PluginAnalyzer.this.getOpenPluginMenuItem()) 
                connEtoM38(e);
        };
        public void mouseExited(java.awt.event.MouseEvent e) {
            if (e.getSource() == PluginAnalyzer.this.getFileMenu()) 
                connEtoM12(e);
            if (e.getSource() == PluginAnalyzer.this.getAnalyzeMenu()) 
                connEtoM13(e);
            if (e.getSource() == PluginAnalyzer.this.getViewMenu()) 
                connEtoM14(e);
            if (e.getSource() == PluginAnalyzer.this.getHelpMenu()) 
                connEtoM15(e);
            if (e.getSource() == PluginAnalyzer.this.getExitMenuItem()) 
                connEtoM19(e);
            if (e.getSource() == PluginAnalyzer.this.getHelp_TopicsMenuItem()) 
                connEtoM21(e);
            if (e.getSource() == PluginAnalyzer.this.getAbout_BoxMenuItem()) 
                connEtoM23(e);
            if (e.getSource() == PluginAnalyzer.this.getOptionMenuItem()) 
                connEtoM25(e);
            if (e.getSource() == PluginAnalyzer.this.getClear_consoleMenuItem()) 
                connEtoM27(e);
            if (e.getSource() == PluginAnalyzer.this.getStatusbarMenuItem()) 
                connEtoM29(e);
            if (e.getSource() == PluginAnalyzer.this.getConsoleMenuItem()) 
                connEtoM31(e);
            if (e.getSource() == PluginAnalyzer.this.getOpenPluginMenuItem()) 
                connEtoM39(e);
        };
        public void mousePressed(java.awt.event.MouseEvent e) {
        };
        public void mouseReleased(java.awt.event.MouseEvent e) {
        };
        /**
         * Only changes from the lines slider are handled.
         */
        public void stateChanged(javax.swing.event.ChangeEvent e) {
            if (e.getSource() == PluginAnalyzer.this.getLinesJSlider()) 
                connEtoM6(e);
        };
        /**
         * Only selections in the topology tree are handled.
         */
        public void valueChanged(javax.swing.event.TreeSelectionEvent e) {
            if (e.getSource() == PluginAnalyzer.this.getJTreeTopology()) 
                connEtoC15();
        };
        public void windowActivated(java.awt.event.WindowEvent e) {
        };
        public void windowClosed(java.awt.event.WindowEvent e) {
        };
        /**
         * Other windows that share this handler are ignored.
         */
        public void windowClosing(java.awt.event.WindowEvent e) {
            if (e.getSource() == PluginAnalyzer.this) 
                connEtoC22(e);
        };
        public void windowDeactivated(java.awt.event.WindowEvent e) {
        };
        public void windowDeiconified(java.awt.event.WindowEvent e) {
        };
        public void windowIconified(java.awt.event.WindowEvent e) {
        };
        public void windowOpened(java.awt.event.WindowEvent e) {
        };
    };
public PluginAnalyzer() {
	super();
	initialize();
}
/**
 * Unlike the no-argument constructor, this one does not call initialize().
 */
public PluginAnalyzer(String title) {
	super(title);
}
/**
 * Lets the user pick the default working directory.
 */
public void browseButton_ActionPerformed(java.awt.event.ActionEvent event) {

	JFileChooser folder;

	// cfg must be non-null here. When no working directory has been set yet, the chooser starts in
	// the JVM's current directory.
	if (cfg.workingDir==null) {
	    String wordir= System.getProperty("user.dir");
	    folder= new JFileChooser(wordir);
   	    }
	else {
	    folder= new JFileChooser(cfg.workingDir);
	}
   
    folder.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
    // The chooser's return value is ignored. Cancel is detected only through a null selected file
    // below.
    folder.showDialog(new JDialog(this), "Default directory");
    File Fldr= folder.getSelectedFile();
    // No selection leaves cfg.workingDir and the path field unchanged.
    if (Fldr==null) {
          return;
    }
    else
     if (!Fldr.exists()) {
	   JOptionPane.showMessageDialog(this, new StringBuffer("Directory not found:").append(Fldr.getAbsoluteFile()).toString(),"Directory Open Error",JOptionPane.WARNING_MESSAGE);
	   return;
     }
 	
      // The stored directory and the text shown in the default path field are always updated
      // together.
      cfg.workingDir= folder.getSelectedFile();
      getDefaultPath().setText(cfg.workingDir.getAbsolutePath());
}
/**
 * Each connEto wrapper catches every Throwable and hands it to handleException, so a failing
 * action does not propagate out of the listener.
 */
private void connEtoC1(java.awt.event.ActionEvent arg1) {
	try {
		this.viewStatusBar();
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * The console toggle button and the console menu item call the same handler.
 */
private void connEtoC10(java.awt.event.ActionEvent arg1) {
	try {
		this.consoleMenuItem_ActionPerformed(arg1);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
private void connEtoC11(java.awt.event.ActionEvent arg1) {
	try {
		this.help_TopicsMenuItem_ActionPerformed(arg1);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
private void connEtoC12(java.awt.event.ActionEvent arg1) {
	try {
		this.showAboutBox();
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
private void connEtoC13(java.awt.event.ActionEvent arg1) {
	try {
		this.consoleMenuItem_ActionPerformed(arg1);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
private void connEtoC14(java.awt.event.ActionEvent arg1) {
	try {
		this.openPluginMenuItem_ActionPerformed(arg1);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
private void connEtoC15() {
	try {
		this.jTreeTopology_TreeSelectionEvents();
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * The configuration menu item and the analysis-config button both route through connEtoM37, so
 * they behave exactly like JMenuItemConfig.
 */
private void connEtoC16(java.awt.event.ActionEvent arg1) {
	try {
		this.connEtoM37(arg1);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
private void connEtoC17(java.awt.event.ActionEvent arg1) {
	try {
		this.connEtoM37(arg1);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * Routes through connEtoM36, the same path as JMenuItemAnalysis1.
 */
private void connEtoC18(java.awt.event.ActionEvent arg1) {
	try {
		this.connEtoM36(arg1);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
private void connEtoC19(java.awt.event.ActionEvent arg1) {
	try {
		this.help_TopicsMenuItem_ActionPerformed(arg1);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
private void connEtoC2(java.awt.event.ActionEvent arg1) {
	try {
		this.showAboutBox();
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * Same path as connEtoC18, reached from a different menu item.
 */
private void connEtoC20(java.awt.event.ActionEvent arg1) {
	try {
		this.connEtoM36(arg1);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * The Exit menu item reuses the window-closing path but passes a null event, so
 * pluginAnalyzer_WindowClosing must not read its argument.
 */
private void connEtoC21(java.awt.event.ActionEvent arg1) {
	try {
		this.pluginAnalyzer_WindowClosing(null);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * Fired only when this frame itself is closing.
 */
private void connEtoC22(java.awt.event.WindowEvent arg1) {
	try {
		this.pluginAnalyzer_WindowClosing(arg1);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
private void connEtoC23(java.awt.event.ActionEvent arg1) {
	try {
		this.jMenuItemCloseAllTrace_ActionPerformed(arg1);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
private void connEtoC24(java.awt.event.ActionEvent arg1) {
	try {
		this.jMenuItemDeleteTrace_ActionPerformed(arg1);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
private void connEtoC25(java.awt.event.ActionEvent arg1) {
	try {
		this.jMenuItemCloseConf_ActionPerformed(arg1);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * All six radio buttons share jRadioButtonSelected. The event is passed on so it can tell which
 * button fired.
 */
private void connEtoC26(java.awt.event.ActionEvent arg1) {
	try {
		this.jRadioButtonSelected(arg1);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
private void connEtoC27(java.awt.event.ActionEvent arg1) {
	try {
		this.jRadioButtonSelected(arg1);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
private void connEtoC28(java.awt.event.ActionEvent arg1) {
	try {
		this.jRadioButtonSelected(arg1);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
private void connEtoC3(java.awt.event.ActionEvent arg1) {
	try {
		this.jRadioButtonSelected(arg1);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
private void connEtoC4(java.awt.event.ActionEvent arg1) {
	try {
		this.openPluginMenuItem_ActionPerformed(arg1);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
private void connEtoC5(java.awt.event.ActionEvent arg1) {
	try {
		this.jRadioButtonSelected(arg1);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
private void connEtoC6(java.awt.event.ActionEvent arg1) {
	try {
		this.browseButton_ActionPerformed(arg1);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
private void connEtoC7(java.awt.event.ActionEvent arg1) {
	try {
		this.jRadioButtonSelected(arg1);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
private void connEtoC8(java.awt.event.ActionEvent arg1) {
	try {
		this.jButtonAnalyze_ActionPerformed(arg1);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * The status bar toggle button and menu item both call viewStatusBar.
 */
private void connEtoC9(java.awt.event.ActionEvent arg1) {
	try {
		this.viewStatusBar();
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * Clears all console text. The console itself stays in place.
 */
private void connEtoM1(java.awt.event.ActionEvent arg1) {
	try {
		this.getConsoleTextArea().setText("");
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * Mouse-enter handlers write a title and hint into the two status fields. The matching mouse-exit
 * handlers reset them to "Command" / "Help".
 */
private void connEtoM10(java.awt.event.MouseEvent event) {
	try {
		this.getStatusMsg1().setText("Help");
		this.getStatusMsg2().setText("Help Topic / About");
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
private void connEtoM11(java.awt.event.MouseEvent event) {
	try {
		this.getStatusMsg1().setText("View");
		this.getStatusMsg2().setText("Option / Clear Console / Statusbar / Console");
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * Restores the default status text when the pointer leaves a menu.
 */
private void connEtoM12(java.awt.event.MouseEvent event) {
	try {
		this.getStatusMsg1().setText("Command");
		this.getStatusMsg2().setText("Help");
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
private void connEtoM13(java.awt.event.MouseEvent event) {
	try {
		this.getStatusMsg1().setText("Command");
		this.getStatusMsg2().setText("Help");
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
private void connEtoM14(java.awt.event.MouseEvent event) {
	try {
		this.getStatusMsg1().setText("Command");
		this.getStatusMsg2().setText("Help");
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
private void connEtoM15(java.awt.event.MouseEvent event) {
	try {
		this.getStatusMsg1().setText("Command");
		this.getStatusMsg2().setText("Help");
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * Passes null instead of the menu event, so the close-all handler cannot tell which of the two
 * menu items called it.
 */
private void connEtoM16(java.awt.event.ActionEvent arg1) {
	try {
		this.jMenuItemCloseAllConf_ActionPerformed(null);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
private void connEtoM17(java.awt.event.MouseEvent event) {
	try {
		this.getStatusMsg1().setText("Exit");
		this.getStatusMsg2().setText("Exit Tool");
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
private void connEtoM18(java.awt.event.ActionEvent arg1) {
	try {
		this.jMenuItemCloseAllConf_ActionPerformed(null);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
private void connEtoM19(java.awt.event.MouseEvent event) {
	try {
		this.getStatusMsg1().setText("Command");
		this.getStatusMsg2().setText("Help");
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * Shows the option dialog, placed relative to the main window.
 */
private void connEtoM2(java.awt.event.ActionEvent arg1) {
	try {
		// The preferred size is used because the dialog may not have been laid out or sized yet.
		java.awt.Dimension dlgSize = getOptionJDialog().getPreferredSize();
		java.awt.Dimension frmSize = getSize();
		java.awt.Point loc = getLocation();
		// Places the dialog a quarter of the spare width and a sixth of the spare height from the
		// frame's top-left corner. For example, an 800x600 frame at (100,50) with a 400x300 dialog
		// gives x = 400/4 + 100 = 200 and y = 300/6 + 50 = 100. If the dialog is larger than the
		// frame, the offset is negative and the dialog starts left of or above the frame.
		getOptionJDialog().setLocation((frmSize.width - dlgSize.width) / 4 + loc.x, (frmSize.height - dlgSize.height) / 6 + loc.y);
		getOptionJDialog().show();
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
private void connEtoM20(java.awt.event.MouseEvent event) {
	try {
		this.getStatusMsg1().setText("Help Topics");
		this.getStatusMsg2().setText("Help Documents");
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
private void connEtoM21(java.awt.event.MouseEvent event) {
	try {
		this.getStatusMsg1().setText("Command");
		this.getStatusMsg2().setText("Help");
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
private void connEtoM22(java.awt.event.MouseEvent event) {
	try {
		this.getStatusMsg1().setText("About");
		this.getStatusMsg2().setText("Tool Information");
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
private void connEtoM23(java.awt.event.MouseEvent event) {
	try {
		this.getStatusMsg1().setText("Command");
		this.getStatusMsg2().setText("Help");
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
private void connEtoM24(java.awt.event.MouseEvent event) {
	try {
		this.getStatusMsg1().setText("Option");
		this.getStatusMsg2().setText("Change configuration");
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
private void connEtoM25(java.awt.event.MouseEvent event) {
	try {
		this.getStatusMsg1().setText("Command");
		this.getStatusMsg2().setText("Help");
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
private void connEtoM26(java.awt.event.MouseEvent event) {
	try {
		this.getStatusMsg1().setText("Clear Console");
		this.getStatusMsg2().setText("Clear Content in Console");
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
}

package com.ibm.jinwoo;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.GregorianCalendar;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.UIManager;

/**
 * The frame itself shows the license text with agree and disagree buttons, and its getters also
 * build the two dialogs that drive the rest of the install.
 */
public class J2SDKUpdateInstaller extends JFrame {
	private JPanel ivjJ2SDKUpdateInstallerPane = null;
	private JPanel ivjJFrameContentPane = null;
	private JButton ivjJButton1 = null;
	private JButton ivjJButton2 = null;
	private JTextArea ivjJTextArea1 = null;
	private JPanel ivjJPanel1 = null;
	private JScrollPane ivjJScrollPane1 = null;
	/**
	 * One shared listener for every button and for the two dialogs that need window events;
	 * initConnections registers it.
	 */
	IvjEventHandler ivjEventHandler = new IvjEventHandler();
	private JButton ivjBrowseSdkDirectoryButton = null;
	private JButton ivjBrowseBackupDirectoryButton = null;
	private JButton ivjBrowseUpdateJarButton = null;
	private JButton ivjUpgradeButton = null;
	private JButton ivjExitButton = null;
	private JDialog ivjJDialog1 = null;
	private JPanel ivjJDialogContentPane = null;
	private JFileChooser ivjJFileChooser1 = null;
	private JTextField ivjJTextField1 = null;
	private JTextField ivjJTextField2 = null;
	private JTextField ivjJTextField3 = null;
	private JProgressBar ivjJProgressBar1 = null;
	private JDialog ivjJDialog2 = null;
	private JPanel ivjJDialogContentPane1 = null;
	private JButton ivjOKButton = null;
	private JDialog ivjJDialog4 = null;
	private JPanel ivjJDialogContentPane3 = null;
	/**
	 * Static and set only on main's GUI path before the frame is constructed; each dialog getter
	 * and main read it to center windows, so it must be set before any dialog is built.
	 */
	public static java.awt.Dimension screenSize;
	private JPanel ivjJPanel2 = null;
	private JPanel ivjJPanel3 = null;
	private JLabel ivjJLabel1 = null;
	private JLabel ivjJLabel2 = null;
	private JLabel ivjJLabel3 = null;
	/**
	 * The three File fields stay null until checkFiles fills them from the text fields; updateSDK
	 * passes them on, so it must run after a successful check.
	 */
	private File javaDir = null;
	private File backupDir = null;
	private File jarFile = null;
	/**
	 * Static, so a single count is shared by every instance of the frame.
	 */
	static long fileCount = 0;
	static long copiedCount = 0;

	/**
	 * Each test is an independent if, so one source can fire several handlers in the order
	 * written. Lazy getters return the same instance once built, so the identity comparisons match
	 * the registered components.
	 */
	class IvjEventHandler implements java.awt.event.ActionListener,
			java.awt.event.WindowListener {
		public void actionPerformed(java.awt.event.ActionEvent e) {
			if (e.getSource() == J2SDKUpdateInstaller.this.getJButton2())
				connEtoM1(e);
			if (e.getSource() == J2SDKUpdateInstaller.this.getJButton1())
				connEtoM2(e);
			if (e.getSource() == J2SDKUpdateInstaller.this.getJButton1())
				connEtoM3(e);
			if (e.getSource() == J2SDKUpdateInstaller.this.getBrowseSdkDirectoryButton())
				connEtoM4(e);
			if (e.getSource() == J2SDKUpdateInstaller.this.getExitButton())
				connEtoM6(e);
			// The OK button runs connEtoM10 here and connEtoM7 below, disposing the progress
			// dialog and then the frame, whose windowClosed listener from main exits with status
			// 0.
			if (e.getSource() == J2SDKUpdateInstaller.this.getOKButton())
				connEtoM10(e);
			if (e.getSource() == J2SDKUpdateInstaller.this.getBrowseBackupDirectoryButton())
				connEtoM13(e);
			if (e.getSource() == J2SDKUpdateInstaller.this.getBrowseUpdateJarButton())
				connEtoM14(e);
			if (e.getSource() == J2SDKUpdateInstaller.this.getUpgradeButton())
				connEtoC1(e);

			if (e.getSource() == J2SDKUpdateInstaller.this.getOKButton())
				connEtoM7(e);
		}

		public void windowActivated(java.awt.event.WindowEvent e) {
		}

		/**
		 * windowClosed fires when JDialog4 is disposed, through the Exit button or its close box
		 * with DISPOSE_ON_CLOSE. Disposing the frame then ends the program.
		 */
		public void windowClosed(java.awt.event.WindowEvent e) {
			if (e.getSource() == J2SDKUpdateInstaller.this.getJDialog4())
				connEtoM5(e);
		}

		/**
		 * Closing the progress dialog from its title bar disposes the frame as well, which exits
		 * the program.
		 */
		public void windowClosing(java.awt.event.WindowEvent e) {
			if (e.getSource() == J2SDKUpdateInstaller.this.getJDialog2())
				connEtoM15(e);
		}

		public void windowDeactivated(java.awt.event.WindowEvent e) {
		}

		public void windowDeiconified(java.awt.event.WindowEvent e) {
		}

		public void windowIconified(java.awt.event.WindowEvent e) {
		}

		public void windowOpened(java.awt.event.WindowEvent e) {
		}
	};

	private JLabel ivjJLabel5 = null;
	/**
	 * Holds the worker most recently created by updateSDK; it stays null until the first upgrade
	 * starts.
	 */
	public ProcessFiles pf = null;
	// For logging record to trace.log
	public java.io.FileWriter traceLog = null;
	// common
	public String osName = new String();
	/**
	 * Filled from the file.separator system property in initialize.
	 */
	public String fileSeparator = new String();

	// OS
	public int os = 0;
	/**
	 * os stays 0 until initialize matches one of these constants, and any os.name that matches
	 * none of them exits before os is used.
	 */
	public static final int WINDOWS = 1;
	public static final int LINUX = 2;
	public static final int AIX = 3;
	public static final int SOLARIS = 4;
	public static final int HPUX = 5;
	// Product version
	public static final String version = "IBM SDK Installer 2.0";

	/**
	 * Creates the installer frame and initializes it.
	 */
	public J2SDKUpdateInstaller() {
		// Everything, including the trace log, OS detection, content and listeners, is set up in
		// initialize. main has already set screenSize because initialize builds the dialogs.
		super();
		initialize();
	}

	/**
	 * Creates the frame with the given title, without initializing it.
	 * 
	 * @param title
	 *            String
	 */
	public J2SDKUpdateInstaller(String title) {
		// No trace log, content pane or listeners exist after this constructor, and os stays 0, so
		// the text field getters would pick their last, non-Windows defaults.
		super(title);
	}

	/**
	 * Validates the entered paths and starts the update.
	 */
	public void checkFiles() {
		// One dialog object is reused for whichever single message applies, and the checks stop at
		// the first failure.
		ExceptionDialog ed = new ExceptionDialog();
		// Empty fields are rejected before any File is built, so a blank entry gets its own
		// message rather than a "not a directory" one.
		if (getJTextField1().getText().length() == 0) {
			ed.setErrorMessageText("WebSphere Application Server Java 2 SDK installation directory name is invalid.");
			ed.show();
			return;
		}
		if (getJTextField2().getText().length() == 0) {
			ed.setErrorMessageText("Java 2 SDK backup directory name is invalid.");
			ed.show();
			return;
		}
		if (getJTextField3().getText().length() == 0) {
			ed.setErrorMessageText("Java 2 SDK update jar file name is invalid.");
			ed.show();
			return;
		}
		// The File objects are stored in fields before they are checked, so updateSDK later reads
		// exactly the paths that passed these tests.
		try {
			javaDir = new File(getJTextField1().getText());
			backupDir = new File(getJTextField2().getText());
			jarFile = new File(getJTextField3().getText());
			// The installation directory must exist and be both readable and writable. For
			// example, an existing but read-only directory passes the first test and fails the
			// second.
			if (!javaDir.isDirectory()) {
				ed
						.setErrorMessageText(getJTextField1().getText()
								+ " is not a valid WebSphere Application Server Java 2 SDK installation directory.");
				ed.show();
				return;
			} else if (!javaDir.canRead() || !javaDir.canWrite()) {
				ed
						.setErrorMessageText("Cannot read or write WebSphere Application Server Java 2 SDK installation directory : "
								+ getJTextField1().getText());
				ed.show();
				return;
			}
			// The backup directory must already exist; nothing here creates it. It also needs read
			// and write access.
			if (!backupDir.isDirectory()) {
				ed.setErrorMessageText(getJTextField2().getText()
						+ " is not an existing Java 2 SDK backup directory.");
				ed.show();
				return;
			} else if (!backupDir.canRead() || !backupDir.canWrite()) {
				ed
						.setErrorMessageText("Cannot read or write Java 2 SDK backup directory : "
								+ getJTextField2().getText());
				ed.show();
				return;
			}
			// The update jar only has to be an existing, readable regular file. A directory chosen
			// in the FILES_AND_DIRECTORIES chooser fails isFile here.
			if (!jarFile.isFile()) {
				ed.setErrorMessageText(getJTextField3().getText()
						+ " is not a valid Java 2 SDK update file.");
				ed.show();
				return;
			} else if (!jarFile.canRead()) {
				ed
						.setErrorMessageText("Cannot read Java 2 SDK update jar file : "
								+ getJTextField3().getText());
				ed.show();
				return;
			}
		} catch (Exception e) {
			handleException(e);
		}
		// The input dialog is hidden, not disposed, because disposing it would fire windowClosed,
		// dispose the frame and exit the program before the work starts.
		getJDialog4().setVisible(false);
		getJDialog2().show();
		// The progress dialog is shown before the worker is created so its bar and label already
		// exist when updateSDK passes this frame to ProcessFiles.
		updateSDK();
	}

	/**
	 * connEtoC1: (JButton6.action.actionPerformed(java.awt.event.ActionEvent) -->
	 * J2SDKUpdateInstaller.checkFiles()V)
	 * 
	 * @param arg1
	 *            java.awt.event.ActionEvent
	 */
	private void connEtoC1(java.awt.event.ActionEvent arg1) {
		// Every handler wraps its single action the same way, so any Throwable ends up in
		// handleException, which logs it and exits.
		try {
			this.checkFiles();
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * connEtoM1: (JButton2.action.actionPerformed(java.awt.event.ActionEvent) -->
	 * J2SDKUpdateInstaller.dispose()V)
	 * 
	 * @param arg1
	 *            java.awt.event.ActionEvent
	 */
	private void connEtoM1(java.awt.event.ActionEvent arg1) {
		try {
			this.dispose();
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * connEtoM10: (JButton8.action.actionPerformed(java.awt.event.ActionEvent) -->
	 * JDialog2.dispose()V)
	 * 
	 * @param arg1
	 *            java.awt.event.ActionEvent
	 */
	private void connEtoM10(java.awt.event.ActionEvent arg1) {
		try {
			getJDialog2().dispose();
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * connEtoM13: (JButton4.action.actionPerformed(java.awt.event.ActionEvent) -->
	 * file chooser selection into JTextField2)
	 * 
	 * @param arg1
	 *            java.awt.event.ActionEvent
	 */
	private int connEtoM13(java.awt.event.ActionEvent arg1) {
		// returnVal starts at 0 and is returned unchanged if the chooser throws; actionPerformed
		// ignores the result.
		int returnVal = 0;
		try {
			// The shared chooser opens with "Select" as its approve text and JDialog1 as its
			// parent. The field changes only on approval with a selection, so Cancel leaves the
			// typed path as it was.
			returnVal = getJFileChooser1().showDialog(getJDialog1(), "Select");
			if (returnVal == JFileChooser.APPROVE_OPTION
					&& getJFileChooser1().getSelectedFile() != null)
				getJTextField2().setText(
						getJFileChooser1().getSelectedFile().toString());
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
		return returnVal;
	}

	/**
	 * connEtoM14: (JButton5.action.actionPerformed(java.awt.event.ActionEvent) -->
	 * file chooser selection into JTextField3)
	 * 
	 * @param arg1
	 *            java.awt.event.ActionEvent
	 */
	private int connEtoM14(java.awt.event.ActionEvent arg1) {
		int returnVal = 0;
		try {
			// Same chooser and rules as the backup browse, but the choice lands in the jar field.
			returnVal = getJFileChooser1().showDialog(getJDialog1(), "Select");
			if (returnVal == JFileChooser.APPROVE_OPTION
					&& getJFileChooser1().getSelectedFile() != null)
				getJTextField3().setText(
						getJFileChooser1().getSelectedFile().toString());
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
		return returnVal;
	}

	/**
	 * connEtoM15: (JDialog2.windowClosing(java.awt.event.WindowEvent) -->
	 * J2SDKUpdateInstaller.dispose()V)
	 * 
	 * @param arg1
	 *            java.awt.event.WindowEvent
	 */
	private void connEtoM15(java.awt.event.WindowEvent arg1) {
		try {
			this.dispose();
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * connEtoM2: (JButton1.action.actionPerformed(java.awt.event.ActionEvent) -->
	 * JDialog4.show()V)
	 * 
	 * @param arg1
	 *            java.awt.event.ActionEvent
	 */
	private void connEtoM2(java.awt.event.ActionEvent arg1) {
		try {
			getJDialog4().show();
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * connEtoM3: (JButton1.action.actionPerformed(java.awt.event.ActionEvent) -->
	 * J2SDKUpdateInstaller.setVisible(Z)V)
	 * 
	 * @param arg1
	 *            java.awt.event.ActionEvent
	 */
	private void connEtoM3(java.awt.event.ActionEvent arg1) {
		try {
			// Hiding rather than disposing keeps the frame alive, because a dispose would trigger
			// main's exit listener.
			this.setVisible(false); // Hide J2SDKUpdateInstaller
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * connEtoM4: (JButton3.action.actionPerformed(java.awt.event.ActionEvent) -->
	 * file chooser selection into JTextField1)
	 * 
	 * @param arg1
	 *            java.awt.event.ActionEvent
	 */
	private int connEtoM4(java.awt.event.ActionEvent arg1) {
		int returnVal = 0;
		try {
			// Same chooser and rules as the other two browse handlers; the choice fills the SDK
			// directory field.
			returnVal = getJFileChooser1().showDialog(getJDialog1(), "Select");
			if (returnVal == JFileChooser.APPROVE_OPTION
					&& getJFileChooser1().getSelectedFile() != null)
				getJTextField1().setText(
						getJFileChooser1().getSelectedFile().toString());
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
		return returnVal;
	}

	/**
	 * connEtoM5: (JDialog4.windowClosed(java.awt.event.WindowEvent) -->
	 * J2SDKUpdateInstaller.dispose()V)
	 * 
	 * @param arg1
	 *            java.awt.event.WindowEvent
	 */
	private void connEtoM5(java.awt.event.WindowEvent arg1) {
		try {
			this.dispose();
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * connEtoM6: (JButton7.action.actionPerformed(java.awt.event.ActionEvent) -->
	 * JDialog4.dispose()V)
	 * 
	 * @param arg1
	 *            java.awt.event.ActionEvent
	 */
	private void connEtoM6(java.awt.event.ActionEvent arg1) {
		try {
			// Exit disposes the input dialog, and its windowClosed handler then disposes the
			// frame, so the program ends in two steps.
			getJDialog4().dispose();
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * connEtoM7: (JButton8.action.actionPerformed(java.awt.event.ActionEvent) -->
	 * J2SDKUpdateInstaller.dispose()V)
	 * 
	 * @param arg1
	 *            java.awt.event.ActionEvent
	 */
	private void connEtoM7(java.awt.event.ActionEvent arg1) {
		try {
			this.dispose();
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * Return the J2SDKUpdateInstallerPane property value.
	 * 
	 * @return javax.swing.JPanel
	 */
	private javax.swing.JPanel getJ2SDKUpdateInstallerPane() {
		// Each getter follows the same lazy pattern: it builds the component on the first call
		// only, and the self-calls inside the block are safe because the field is already
		// assigned.
		if (ivjJ2SDKUpdateInstallerPane == null) {
			try {
				ivjJ2SDKUpdateInstallerPane = new javax.swing.JPanel();
				ivjJ2SDKUpdateInstallerPane.setName("J2SDKUpdateInstallerPane");
				ivjJ2SDKUpdateInstallerPane
						.setLayout(new java.awt.BorderLayout());
				// The button row sits at the bottom and the scrolling license text fills the
				// remaining space.
				getJ2SDKUpdateInstallerPane().add(getJPanel1(), "South");
				getJ2SDKUpdateInstallerPane().add(getJScrollPane1(), "Center");
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJ2SDKUpdateInstallerPane;
	}

	/**
	 * Return the JButton1 property value.
	 * 
	 * @return javax.swing.JButton
	 */
	private javax.swing.JButton getJButton1() {
		if (ivjJButton1 == null) {
			try {
				ivjJButton1 = new javax.swing.JButton();
				ivjJButton1.setName("JButton1");
				ivjJButton1.setText("I agree");
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJButton1;
	}

	/**
	 * Return the JButton2 property value.
	 * 
	 * @return javax.swing.JButton
	 */
	private javax.swing.JButton getJButton2() {
		if (ivjJButton2 == null) {
			try {
				ivjJButton2 = new javax.swing.JButton();
				ivjJButton2.setName("JButton2");
				ivjJButton2.setText("I disagree");
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJButton2;
	}

	/**
	 * Return the BrowseSdkDirectoryButton property value.
	 * 
	 * @return javax.swing.JButton
	 */
	private javax.swing.JButton getBrowseSdkDirectoryButton() {
		if (ivjBrowseSdkDirectoryButton == null) {
			try {
				ivjBrowseSdkDirectoryButton = new javax.swing.JButton();
				// The setName values are the identifiers the connEto comments refer to, so
				// "JButton3" is the SDK directory browse button.
				ivjBrowseSdkDirectoryButton.setName("JButton3");
				ivjBrowseSdkDirectoryButton.setText("Browse");

			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjBrowseSdkDirectoryButton;
	}

	/**
	 * Return the BrowseBackupDirectoryButton property value.
	 * 
	 * @return javax.swing.JButton
	 */
	private javax.swing.JButton getBrowseBackupDirectoryButton() {
		if (ivjBrowseBackupDirectoryButton == null) {
			try {
				ivjBrowseBackupDirectoryButton = new javax.swing.JButton();
				ivjBrowseBackupDirectoryButton.setName("JButton4");
				ivjBrowseBackupDirectoryButton.setText("Browse");
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjBrowseBackupDirectoryButton;
	}

	/**
	 * Return the BrowseUpdateJarButton property value.
	 * 
	 * @return javax.swing.JButton
	 */
	private javax.swing.JButton getBrowseUpdateJarButton() {
		if (ivjBrowseUpdateJarButton == null) {
			try {
				ivjBrowseUpdateJarButton = new javax.swing.JButton();
				ivjBrowseUpdateJarButton.setName("JButton5");
				ivjBrowseUpdateJarButton.setText("Browse");
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjBrowseUpdateJarButton;
	}

	/**
	 * Return the UpgradeButton property value.
	 * 
	 * @return javax.swing.JButton
	 */
	private javax.swing.JButton getUpgradeButton() {
		if (ivjUpgradeButton == null) {
			try {
				ivjUpgradeButton = new javax.swing.JButton();
				ivjUpgradeButton.setName("JButton6");
				ivjUpgradeButton.setText("Upgrade");
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjUpgradeButton;
	}

	/**
	 * Return the ExitButton property value.
	 * 
	 * @return javax.swing.JButton
	 */
	private javax.swing.JButton getExitButton() {
		if (ivjExitButton == null) {
			try {
				ivjExitButton = new javax.swing.JButton();
				ivjExitButton.setName("JButton7");
				ivjExitButton.setText("Exit");
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjExitButton;
	}

	/**
	 * Return the OKButton property value.
	 * 
	 * @return javax.swing.JButton
	 */
	public javax.swing.JButton getOKButton() {
		// Placed by absolute bounds because the progress dialog's content pane has no layout
		// manager.
		if (ivjOKButton == null) {
			try {
				ivjOKButton = new javax.swing.JButton();
				ivjOKButton.setName("JButton8");
				ivjOKButton.setText("OK");
				ivjOKButton.setBounds(142, 96, 85, 43);
				// Starts hidden. The getter is public, so code outside this class can reach the
				// button and show it.
				ivjOKButton.setVisible(false);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjOKButton;
	}

	/**
	 * Return the JDialog1 property value.
	 * 
	 * @return javax.swing.JDialog
	 */
	private javax.swing.JDialog getJDialog1() {
		if (ivjJDialog1 == null) {
			try {
				ivjJDialog1 = new javax.swing.JDialog();
				ivjJDialog1.setName("JDialog1");
				// With DISPOSE_ON_CLOSE, closing this window releases it rather than hiding it.
				ivjJDialog1.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
				// Only the width and height of these bounds matter, because the centering below
				// replaces the position.
				ivjJDialog1.setBounds(1134, 50, 426, 278);
				ivjJDialog1.setTitle("Java 2 SDK Update Installer ");
				getJDialog1().setContentPane(getJDialogContentPane());
				// The size is clamped to the screen before centering so the offsets never go
				// negative. For example, a 426x278 dialog on a 1024x768 screen lands at (299,
				// 245).
				java.awt.Dimension size = ivjJDialog1.getSize();
				if (size.height > screenSize.height)
					size.height = screenSize.height;
				if (size.width > screenSize.width)
					size.width = screenSize.width;
				ivjJDialog1.setLocation((screenSize.width - size.width) / 2,
						(screenSize.height - size.height) / 2);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJDialog1;
	}

	/**
	 * Return the JDialog2 property value.
	 * 
	 * @return javax.swing.JDialog
	 */
	private javax.swing.JDialog getJDialog2() {
		if (ivjJDialog2 == null) {
			try {
				ivjJDialog2 = new javax.swing.JDialog();
				ivjJDialog2.setName("JDialog2");
				ivjJDialog2.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
				// Its content uses absolute positions, so a fixed size keeps the bar, label and
				// button where their getters put them.
				ivjJDialog2.setResizable(false);
				ivjJDialog2.setBounds(619, 383, 374, 188);
				ivjJDialog2.setTitle("IBM Java 2 SDK Installer 1.5");
				getJDialog2().setContentPane(getJDialogContentPane1());
				// This later setTitle replaces the one set above.
				ivjJDialog2.setTitle("IBM SDK Installer 2.0");
				java.awt.Dimension size = ivjJDialog2.getSize();
				if (size.height > screenSize.height)
					size.height = screenSize.height;
				if (size.width > screenSize.width)
					size.width = screenSize.width;
				ivjJDialog2.setLocation((screenSize.width - size.width) / 2,
						(screenSize.height - size.height) / 2);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJDialog2;
	}

	/**
	 * Return the JDialog4 property value.
	 * 
	 * @return javax.swing.JDialog
	 */
	private javax.swing.JDialog getJDialog4() {
		if (ivjJDialog4 == null) {
			try {
				ivjJDialog4 = new javax.swing.JDialog();
				ivjJDialog4.setName("JDialog4");
				// Closing this dialog disposes it, which the shared handler turns into disposing
				// the frame and exiting.
				ivjJDialog4.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
				ivjJDialog4.setBounds(601, 47, 490, 282);
				ivjJDialog4.setTitle("IBM Java 2 SDK Installer 1.5");
				getJDialog4().setContentPane(getJDialogContentPane3());
				// As in JDialog2, this later title is the one the user sees.
				ivjJDialog4.setTitle("IBM SDK Installer 2.0");
				java.awt.Dimension size = ivjJDialog4.getSize();
				if (size.height > screenSize.height)
					size.height = screenSize.height;
				if (size.width > screenSize.width)
					size.width = screenSize.width;
				ivjJDialog4.setLocation((screenSize.width - size.width) / 2,
						(screenSize.height - size.height) / 2);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJDialog4;
	}

	/**
	 * Return the JDialogContentPane property value.
	 * 
	 * @return javax.swing.JPanel
	 */
	private javax.swing.JPanel getJDialogContentPane() {
		if (ivjJDialogContentPane == null) {
			try {
				ivjJDialogContentPane = new javax.swing.JPanel();
				ivjJDialogContentPane.setName("JDialogContentPane");
				ivjJDialogContentPane.setLayout(new java.awt.BorderLayout());
				getJDialogContentPane().add(getJFileChooser1(), "Center");
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJDialogContentPane;
	}

	/**
	 * Return the JDialogContentPane1 property value.
	 * 
	 * @return javax.swing.JPanel
	 */
	private javax.swing.JPanel getJDialogContentPane1() {
		if (ivjJDialogContentPane1 == null) {
			try {
				ivjJDialogContentPane1 = new javax.swing.JPanel();
				ivjJDialogContentPane1.setName("JDialogContentPane1");
				// No layout manager here, so the bar, button and label rely on the setBounds calls
				// in their own getters.
				ivjJDialogContentPane1.setLayout(null);
				getJDialogContentPane1().add(getJProgressBar1(),
						getJProgressBar1().getName());
				getJDialogContentPane1().add(getOKButton(),
						getOKButton().getName());
				getJDialogContentPane1()
						.add(getJLabel5(), getJLabel5().getName());
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJDialogContentPane1;
	}

	/**
	 * Return the JDialogContentPane3 property value.
	 * 
	 * @return javax.swing.JPanel
	 */
	private javax.swing.JPanel getJDialogContentPane3() {
		if (ivjJDialogContentPane3 == null) {
			try {
				ivjJDialogContentPane3 = new javax.swing.JPanel();
				ivjJDialogContentPane3.setName("JDialogContentPane3");
				// The Upgrade and Exit row sits at the bottom and the grid of labels, fields and
				// browse buttons fills the center.
				ivjJDialogContentPane3.setLayout(new BorderLayout());
				getJDialogContentPane3().add(getJPanel2(), "South");
				getJDialogContentPane3().add(getJPanel3(), "Center");

			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJDialogContentPane3;
	}

	/**
	 * Return the JFileChooser1 property value.
	 * 
	 * @return javax.swing.JFileChooser
	 */
	private javax.swing.JFileChooser getJFileChooser1() {
		if (ivjJFileChooser1 == null) {
			try {
				ivjJFileChooser1 = new javax.swing.JFileChooser();
				ivjJFileChooser1.setName("JFileChooser1");
				// CUSTOM_DIALOG lets showDialog supply the "Select" approve text used by all three
				// browse handlers.
				ivjJFileChooser1.setDialogType(javax.swing.JFileChooser.CUSTOM_DIALOG);
				// Allowing both files and directories lets one chooser serve the two directory
				// fields and the jar field; checkFiles later rejects the wrong kind.
				ivjJFileChooser1.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJFileChooser1;
	}

	/**
	 * Return the JFrameContentPane property value.
	 * 
	 * @return javax.swing.JPanel
	 */
	private javax.swing.JPanel getJFrameContentPane() {
		if (ivjJFrameContentPane == null) {
			try {
				ivjJFrameContentPane = new javax.swing.JPanel();
				ivjJFrameContentPane.setName("JFrameContentPane");
				ivjJFrameContentPane.setLayout(new java.awt.BorderLayout());
				// The frame's content is a wrapper holding the license pane, which comes from
				// getJ2SDKUpdateInstallerPane.
				getJFrameContentPane().add(getJ2SDKUpdateInstallerPane(),
						"Center");
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJFrameContentPane;
	}

	/**
	 * Return the JLabel1 property value.
	 * 
	 * @return javax.swing.JLabel
	 */
	private javax.swing.JLabel getJLabel1() {
		if (ivjJLabel1 == null) {
			try {
				ivjJLabel1 = new javax.swing.JLabel();
				ivjJLabel1.setName("JLabel1");
				ivjJLabel1
						.setText("WebSphere Application Server SDK installation directory");
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJLabel1;
	}

	/**
	 * Return the JLabel2 property value.
	 * 
	 * @return javax.swing.JLabel
	 */
	private javax.swing.JLabel getJLabel2() {
		if (ivjJLabel2 == null) {
			try {
				ivjJLabel2 = new javax.swing.JLabel();
				ivjJLabel2.setName("JLabel2");
				ivjJLabel2.setText("SDK update jar file");
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJLabel2;
	}

	/**
	 * Return the JLabel3 property value.
	 * 
	 * @return javax.swing.JLabel
	 */
	private javax.swing.JLabel getJLabel3() {
		if (ivjJLabel3 == null) {
			try {
				ivjJLabel3 = new javax.swing.JLabel();
				ivjJLabel3.setName("JLabel3");
				ivjJLabel3
						.setText("Where do you want to backup current java directory?");
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJLabel3;
	}

	/**
	 * Return the JLabel5 property value.
	 * 
	 * @return javax.swing.JLabel
	 */
	public javax.swing.JLabel getJLabel5() {
		if (ivjJLabel5 == null) {
			try {
				ivjJLabel5 = new javax.swing.JLabel();
				ivjJLabel5.setName("JLabel5");
				ivjJLabel5
						.setText("Copying SDK directory to backup directory...");
				// Absolute bounds, needed because the label sits in the layout-free progress pane.
				ivjJLabel5.setBounds(32, 24, 309, 14);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJLabel5;
	}

	/**
	 * Return the JPanel1 property value.
	 * 
	 * @return javax.swing.JPanel
	 */
	private javax.swing.JPanel getJPanel1() {
		if (ivjJPanel1 == null) {
			try {
				ivjJPanel1 = new javax.swing.JPanel();
				ivjJPanel1.setName("JPanel1");
				// The component name is passed as the add constraint below, and FlowLayout ignores
				// it, so the buttons simply appear left to right, agree first.
				ivjJPanel1.setLayout(new FlowLayout());
				ivjJPanel1.setAlignmentY(0.5F);
				getJPanel1().add(getJButton1(), getJButton1().getName());
				getJPanel1().add(getJButton2(), getJButton2().getName());
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJPanel1;
	}

	/**
	 * Return the JPanel2 property value.
	 * 
	 * @return javax.swing.JPanel
	 */
	private javax.swing.JPanel getJPanel2() {
		if (ivjJPanel2 == null) {
			try {
				ivjJPanel2 = new javax.swing.JPanel();
				ivjJPanel2.setName("JPanel2");
				ivjJPanel2.setLayout(new FlowLayout());
				getJPanel2().add(getUpgradeButton(), getUpgradeButton().getName());
				// Added without a name constraint, unlike Upgrade; FlowLayout places both buttons
				// in insertion order.
				ivjJPanel2.add(getExitButton());
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJPanel2;
	}

	/**
	 * Return the JPanel3 property value.
	 * 
	 * @return javax.swing.JPanel
	 */
	private javax.swing.JPanel getJPanel3() {
		if (ivjJPanel3 == null) {
			try {
				ivjJPanel3 = new javax.swing.JPanel();
				ivjJPanel3.setName("JPanel3");
				ivjJPanel3.setAlignmentX(0.0f);
				// The grid alternates rows: the SDK directory label and field in rows 1 and 2, the
				// backup pair in rows 3 and 4, and the jar pair in rows 5 and 6, with each browse
				// button in column 2 beside its field.
				ivjJPanel3.setLayout(new GridBagLayout());

				GridBagConstraints constraintsJTextField1 = new GridBagConstraints();
				constraintsJTextField1.gridx = 1;
				constraintsJTextField1.gridy = 2;
				constraintsJTextField1.fill = GridBagConstraints.HORIZONTAL;
				// weightx 1.0 gives the field all extra horizontal space, and ipadx widens its
				// minimum width by 316 pixels.
				constraintsJTextField1.weightx = 1.0;
				constraintsJTextField1.ipadx = 316;
				constraintsJTextField1.insets = new java.awt.Insets(6, 30, 14,
						15);
				getJPanel3().add(getJTextField1(), constraintsJTextField1);

				GridBagConstraints constraintsJTextField2 = new GridBagConstraints();
				constraintsJTextField2.gridx = 1;
				constraintsJTextField2.gridy = 4;
				constraintsJTextField2.fill = GridBagConstraints.HORIZONTAL;
				constraintsJTextField2.weightx = 1.0;
				constraintsJTextField2.ipadx = 316;
				constraintsJTextField2.insets = new java.awt.Insets(6, 30, 11,
						15);
				getJPanel3().add(getJTextField2(), constraintsJTextField2);

				GridBagConstraints constraintsJTextField3 = new GridBagConstraints();
				constraintsJTextField3.gridx = 1;
				constraintsJTextField3.gridy = 6;
				constraintsJTextField3.fill = GridBagConstraints.HORIZONTAL;
				constraintsJTextField3.weightx = 1.0;
				constraintsJTextField3.ipadx = 316;
				constraintsJTextField3.insets = new java.awt.Insets(6, 30, 42,
						15);
				getJPanel3().add(getJTextField3(), constraintsJTextField3);

				GridBagConstraints constraintsJButton5 = new GridBagConstraints();
				constraintsJButton5.gridx = 2;
				constraintsJButton5.gridy = 6;
				constraintsJButton5.insets = new java.awt.Insets(4, 15, 39, 31);
				getJPanel3().add(getBrowseUpdateJarButton(), constraintsJButton5);

				GridBagConstraints constraintsJButton4 = new GridBagConstraints();
				constraintsJButton4.gridx = 2;
				constraintsJButton4.gridy = 4;
				constraintsJButton4.insets = new java.awt.Insets(4, 15, 8, 31);
				getJPanel3().add(getBrowseBackupDirectoryButton(), constraintsJButton4);

				GridBagConstraints constraintsJButton3 = new GridBagConstraints();
				constraintsJButton3.gridx = 2;
				constraintsJButton3.gridy = 2;
				constraintsJButton3.insets = new java.awt.Insets(4, 15, 11, 31);
				getJPanel3().add(getBrowseSdkDirectoryButton(), constraintsJButton3);

				GridBagConstraints constraintsJLabel1 = new GridBagConstraints();
				constraintsJLabel1.gridx = 1;
				constraintsJLabel1.gridy = 1;
				// This first label spans both columns, so its text can run over the browse button
				// column.
				constraintsJLabel1.gridwidth = 2;
				constraintsJLabel1.ipadx = 16;
				constraintsJLabel1.insets = new java.awt.Insets(29, 30, 4, 84);
				getJPanel3().add(getJLabel1(), constraintsJLabel1);

				GridBagConstraints constraintsJLabel2 = new GridBagConstraints();
				constraintsJLabel2.gridx = 1;
				// JLabel2 holds the jar caption and sits in row 5, above the jar field; JLabel3
				// holds the backup caption in row 3, despite the numbering.
				constraintsJLabel2.gridy = 5;
				constraintsJLabel2.ipadx = 12;
				constraintsJLabel2.insets = new java.awt.Insets(9, 30, 4, 179);
				getJPanel3().add(getJLabel2(), constraintsJLabel2);

				GridBagConstraints constraintsJLabel3 = new GridBagConstraints();
				constraintsJLabel3.gridx = 1;
				constraintsJLabel3.gridy = 3;
				constraintsJLabel3.ipadx = 14;
				constraintsJLabel3.insets = new java.awt.Insets(11, 30, 3, 21);
				getJPanel3().add(getJLabel3(), constraintsJLabel3);

			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJPanel3;
	}

	/**
	 * Return the JProgressBar1 property value.
	 * 
	 * @return javax.swing.JProgressBar
	 */
	public javax.swing.JProgressBar getJProgressBar1() {
		if (ivjJProgressBar1 == null) {
			try {
				ivjJProgressBar1 = new javax.swing.JProgressBar();
				ivjJProgressBar1.setName("JProgressBar1");
				// String painting makes the bar draw its percentage text over the fill.
				ivjJProgressBar1.setStringPainted(true);
				ivjJProgressBar1.setBounds(31, 60, 312, 24);
				ivjJProgressBar1.setDoubleBuffered(false);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJProgressBar1;
	}

	/**
	 * Return the JScrollPane1 property value.
	 * 
	 * @return javax.swing.JScrollPane
	 */
	private javax.swing.JScrollPane getJScrollPane1() {
		if (ivjJScrollPane1 == null) {
			try {
				ivjJScrollPane1 = new javax.swing.JScrollPane();
				ivjJScrollPane1.setName("JScrollPane1");
				ivjJScrollPane1
						.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
				getJScrollPane1().setViewportView(getJTextArea1());
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJScrollPane1;
	}

	/**
	 * Return the JTextArea1 property value, filled with LICENSE.TXT.
	 * 
	 * @return javax.swing.JTextArea
	 */
	private javax.swing.JTextArea getJTextArea1() {
		if (ivjJTextArea1 == null) {
			try {
				ivjJTextArea1 = new javax.swing.JTextArea();
				ivjJTextArea1.setName("JTextArea1");
				ivjJTextArea1.setLineWrap(true);
				ivjJTextArea1.setWrapStyleWord(true);
				ivjJTextArea1.setText("");
				ivjJTextArea1.setBounds(0, 0, 343, 132);
				ivjJTextArea1.setEditable(false);
				String tmpStr = new String();
				// The license is read in chunks of at most 50000 characters and appended, so
				// longer files still load. For example, 120000 characters would arrive in three
				// reads of 50000, 50000 and 20000.
				char[] charBuffer = new char[50000];
				File inputFile;
				InputStreamReader inReader;
				try {
					// The path is relative to the working directory. A missing file raises an
					// IOException, and handleException then ends the program, so the license file
					// must be present to start the GUI.
					inputFile = new File("LICENSE.TXT");
					inReader = new java.io.FileReader(inputFile);
					int charRead = 0;
					while ((charRead = inReader.read(charBuffer, 0, charBuffer.length)) != -1) {
						tmpStr = tmpStr + new String(charBuffer, 0, charRead);
					}
				} catch (IOException ex) {
					handleException(ex);
				}
				// The text area receives the whole license at once after the loop ends at read's
				// -1 return.
				ivjJTextArea1.setText(tmpStr);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJTextArea1;
	}

	/**
	 * Return the JTextField1 property value.
	 * 
	 * @return JTextField
	 */
	private javax.swing.JTextField getJTextField1() {
		if (ivjJTextField1 == null) {
			try {
				ivjJTextField1 = new javax.swing.JTextField();
				ivjJTextField1.setName("JTextField1");
				ivjJTextField1.setText("");
				// os must already be set, which initialize does before building the content pane.
				// Linux, Solaris, HP-UX and an undetected 0 all fall through to the /opt default.
				if (os == WINDOWS)
					ivjJTextField1.setText("C:\\WebSphere\\AppServer\\java");
				else if (os == AIX)
					ivjJTextField1
							.setText("/usr/WebSphere/AppServer/java");
				else
					ivjJTextField1.setText("/opt/WebSphere/AppServer/java");
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJTextField1;
	}

	/**
	 * Return the JTextField2 property value.
	 * 
	 * @return JTextField
	 */
	private javax.swing.JTextField getJTextField2() {
		if (ivjJTextField2 == null) {
			try {
				ivjJTextField2 = new javax.swing.JTextField();
				ivjJTextField2.setName("JTextField2");
				ivjJTextField2.setText("");
				// Mirrors the SDK directory defaults with a backup folder under the same base for
				// each platform.
				if (os == WINDOWS)
					ivjJTextField2
							.setText("C:\\WebSphere\\AppServer\\backup\\java");
				else if (os == AIX)
					ivjJTextField2
							.setText("/usr/WebSphere/AppServer/backup/java");
				else
					ivjJTextField2
							.setText("/opt/WebSphere/AppServer/backup/java");
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJTextField2;
	}

	/**
	 * Return the JTextField3 property value.
	 * 
	 * @return JTextField
	 */
	private javax.swing.JTextField getJTextField3() {
		if (ivjJTextField3 == null) {
			try {
				ivjJTextField3 = new javax.swing.JTextField();
				ivjJTextField3.setName("JTextField3");
				ivjJTextField3.setText("");
				// Only Windows gets a drive path; every other os value, including 0, gets the
				// root-level /temp path.
				if (os == WINDOWS)
					ivjJTextField3.setText("C:\\temp\\j2sdk.jar");
				else
					ivjJTextField3.setText("/temp/j2sdk.jar");
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJTextField3;
	}

	/**
	 * Called whenever the part throws an exception.
	 * 
	 * @param exception
	 *            java.lang.Throwable
	 */
	private void handleException(java.lang.Throwable exception) {
		// Never returns: it logs a timestamp and the stack trace, closes the log, shows the
		// message and exits with status 1. Code after a caller's catch block therefore never runs
		// on failure.
		try {
			traceLog.write("[" + (new GregorianCalendar()).getTime().toString()
					+ "] ");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// The stack trace is written through a PrintWriter over the same FileWriter, so it follows
		// the timestamp in trace.log.
		exception.printStackTrace(new PrintWriter(traceLog));
		try {
			// The log is closed here because the process ends a few steps later.
			traceLog.close();
		} catch (Exception ex1) {
			ex1.printStackTrace();
		}
		ExceptionDialog ed = new ExceptionDialog();
		// The user sees only the exception's toString text; the full trace stays in trace.log.
		ed.setErrorMessageText(exception.toString());
		ed.show();
		// Always exit as an error occurred
		System.exit(1);
	}

	/**
	 * Initializes connections
	 * 
	 * @exception java.lang.Exception
	 */
	private void initConnections() throws java.lang.Exception {
		// Calling these getters builds every listened-to component now, including JDialog4 and
		// JDialog2, which is why screenSize has to be set beforehand.
		getJButton2().addActionListener(ivjEventHandler);
		getJButton1().addActionListener(ivjEventHandler);
		getBrowseSdkDirectoryButton().addActionListener(ivjEventHandler);
		getJDialog4().addWindowListener(ivjEventHandler);
		getExitButton().addActionListener(ivjEventHandler);
		getOKButton().addActionListener(ivjEventHandler);
		getBrowseBackupDirectoryButton().addActionListener(ivjEventHandler);
		getBrowseUpdateJarButton().addActionListener(ivjEventHandler);
		getJDialog2().addWindowListener(ivjEventHandler);
		getUpgradeButton().addActionListener(ivjEventHandler);
	}

	/**
	 * Initialize the class.
	 */
	private void initialize() {
		try {
			// The true flag opens trace.log in append mode, so each run adds its environment block
			// after earlier ones.
			traceLog = new java.io.FileWriter("trace.log", true);
			// Log environment to trace.log
			traceLog
					.write("************ Start Display Current Environment ************\n");
			traceLog.write("[" + (new GregorianCalendar()).getTime().toString()
					+ "] Starting " + version + "\n");
			traceLog.write("Host Operating System is "
					+ System.getProperty("os.name") + ", verion "
					+ System.getProperty("os.version")
					+ ", Operating system architecture "
					+ System.getProperty("os.arch") + "\n");
			traceLog.write("Java version is " + System.getProperty("java.version")
					+ "\n");
			traceLog.write("Java full version is "
					+ System.getProperty("java.fullversion") + "\n");
			traceLog
					.write("************* End Display Current Environment *************\n");
			// The flush puts the environment block on disk while the writer stays open for
			// handleException to use later.
			traceLog.flush();
			fileSeparator = System.getProperty("file.separator");
			osName = System.getProperty("os.name");
			// Matching is by prefix of os.name. For example, "Windows XP" gives WINDOWS and
			// "SunOS" gives SOLARIS, while "Mac OS X" matches nothing and the process prints a
			// message and exits with status 1.
			if (osName.startsWith("Windows"))
				os = WINDOWS;
			else if (osName.startsWith("Linux"))
				os = LINUX;
			else if (osName.startsWith("AIX"))
				os = AIX;
			else if (osName.startsWith("SunOS"))
				os = SOLARIS;
			else if (osName.startsWith("HP-UX"))
				os = HPUX;
			else {
				System.out
						.println(osName + " is not a supported platform.");
				System.exit(1);
			}
			setTitle("IBM SDK Installer 2.0");
			setName("J2SDKUpdateInstaller");
			setDefaultCloseOperation(javax.swing.JFrame.DISPOSE_ON_CLOSE);
			// This 546x414 size is what main reads to center the frame.
			setSize(546, 414);
			setTitle("IBM SDK Installer 2.0");
			// Building the content pane creates the text fields, whose defaults read os, so this
			// must follow the OS detection above.
			setContentPane(getJFrameContentPane());
			// Listeners are attached last, after every component they reference can be built.
			initConnections();
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * Prints the source of a file chooser action.
	 */
	public void jFileChooser1_ActionPerformed(java.awt.event.ActionEvent e) {
		// Writes the event's source to standard output.
		System.out.println(e.getSource());
	}

	/**
	 * Starts the application.
	 * 
	 * @param args
	 *            an array of command-line arguments
	 */
	public static void main(java.lang.String[] args) {
		/* --- Run the program in batchmode (Command window) --- */
		if (args.length > 0) {
			// Any argument at all selects text mode, and this banner is printed before the
			// argument count is checked.
			System.out
					.println("IBM SDK Installer 2.0 for IBM WebSphere Application Server (V4.0.3+)."
							+ "\n(C) Copyright IBM Corp. 2004,2005"
							+ "\nArchitected and developed by Alex Doe (alex.doe@example.com)");
			// The arguments go, in usage order, as the Java directory, the backup directory and
			// the jar file. For example, passing two arguments prints the usage line and returns
			// without installing.
			if (args.length == 3) {
				// Run batch mode (Text terminal)
				new TextModeInstaller(args);
			} else {
				System.out
						.println("Usage: install.sh/install.bat [JavaDirectory BackupDirectory JarFile]"
								+ "\n");
				return;
			}
		} else {
			/* --- Run the program in GUI mode --- */
			try {
				// screenSize must be read before construction, because initialize builds dialogs
				// that center themselves against it.
				screenSize = Toolkit.getDefaultToolkit().getScreenSize();
				// The system look and feel is set before any component exists, so every component
				// picks it up.
				UIManager.setLookAndFeel(UIManager
						.getSystemLookAndFeelClassName());
				J2SDKUpdateInstaller aJ2SDKUpdateInstaller;
				aJ2SDKUpdateInstaller = new J2SDKUpdateInstaller();
				// Centering uses the 546x414 size set in initialize. On a 1024x768 screen, for
				// example, the frame lands at (239, 177).
				java.awt.Dimension size = aJ2SDKUpdateInstaller.getSize();
				if (size.height > screenSize.height)
					size.height = screenSize.height;
				if (size.width > screenSize.width)
					size.width = screenSize.width;
				aJ2SDKUpdateInstaller.setLocation(
						(screenSize.width - size.width) / 2,
						(screenSize.height - size.height) / 2);
				aJ2SDKUpdateInstaller
						.addWindowListener(new java.awt.event.WindowAdapter() {
							public void windowClosed(
									java.awt.event.WindowEvent e) {
								System.exit(0);
							};
						});
				aJ2SDKUpdateInstaller.setVisible(true);
			} catch (Throwable exception) {
				// Only failures thrown directly in main land here. Failures inside the frame's
				// getters go to handleException, which exits on its own.
				System.err
						.println("Exception occurred in main() of J2SDKUpdateInstaller");
				exception.printStackTrace(System.out);
			}
		}
	}

	/**
	 * Performs About box
	 */
	public void showAboutBox() {
		J2SDKUpdateInstallerAboutBox aboutBox = new J2SDKUpdateInstallerAboutBox();
		java.awt.Dimension dd = aboutBox.getPreferredSize();
		java.awt.Dimension this_size = getSize();
		java.awt.Point p = getLocation();
		// The box is centered over this frame, not the screen. For example, a 300x200 box over a
		// 546x414 frame at (100, 50) is placed at (223, 157).
		aboutBox.setLocation((this_size.width - dd.width) / 2 + p.x,
				(this_size.height - dd.height) / 2 + p.y);
		// Because the box is modal, show blocks input to other windows until it closes.
		aboutBox.setModal(true);
		aboutBox.show();
	}

	/**
	 * Update SDK
	 */
	public void updateSDK() {
		// The worker receives this frame along with the three validated files, so it must be
		// created after checkFiles has filled javaDir, backupDir and jarFile.
		pf = new ProcessFiles(this, javaDir, backupDir, jarFile);
		pf.start();
	}
}

package com.ibm.jinwoo.gc;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyVetoException;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.StringTokenizer;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.event.ListSelectionEvent;

/**
 * Main window of the garbage collector analysis tool.
 */
public class GCAnalyzer extends JFrame {
	ColorComboBoxRenderer colorComboBoxRenderer = null;
	ButtonGroup lookAndFeelGroup = new ButtonGroup();
	boolean isChartViewEnabled;
	
	/**
	 * startPart and endPart are indexed by position in the part list and give each selected part's
	 * range within giPart.
	 */
	GCInfo giPart;
	int[] startPart;
	int[] endPart;
	boolean debug = false;
	public Configuration cfg;
	public ControlPanel controlPanel;
	ConsolePrintStream console;
	JDialogProgress jp;
	private FileTask task;
	private FileTaskJ9 taskJ9;
	private Timer timer;
	private Timer timerJ9;
	IvjEventHandler ivjEventHandler = new IvjEventHandler();

	public void help_TopicsMenuItem_ActionPerformed(ActionEvent arg1) {
		JEditorPane c = new JEditorPane();
		c.setEditable(false);
		URL u = this.getClass().getResource("/readme.html");
		// A missing resource returns before any frame is created. A read failure still opens the
		// Help frame, with an empty pane.
		if (u != null) {
			try {
				c.setPage(u);
			} catch (IOException ex) {
				JOptionPane
						.showMessageDialog(this, "Couldn't read file: "
								+ "readme.html", "Information",
								JOptionPane.INFORMATION_MESSAGE);
			}
		} else {
			JOptionPane.showMessageDialog(this,
					"Couldn't find file: readme.html", "Information",
					JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		HeapFrame gf = new HeapFrame("Help");
		gf.JScrollPaneSetViewportView(c);
		getJDesktopPane1().add(gf);
		getJDesktopPane1().getDesktopManager().activateFrame(gf);
		try {
			gf.setSelected(true);
		} catch (PropertyVetoException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Every control shares ivjEventHandler. A control that is not registered here sends nothing to
	 * the handler.
	 */
	private void initConnections() throws Exception {
		getStatusbarCheckBoxMenuItem().addActionListener(ivjEventHandler);
		getAbout_BoxMenuItem().addActionListener(ivjEventHandler);
		getOpenMenuItem().addActionListener(ivjEventHandler);
		getConsoleCheckBoxMenuItem().addActionListener(ivjEventHandler);
		getGC_ListMenuItem().addActionListener(ivjEventHandler);
		getGraph_ViewMenuItem().addActionListener(ivjEventHandler);
		getOptionMenuItem().addActionListener(ivjEventHandler);
		getSaveButton().addActionListener(ivjEventHandler);
		getUsageMenuItem().addActionListener(ivjEventHandler);
		getDurationMenuItem().addActionListener(ivjEventHandler);
		getAFMenuItem().addActionListener(ivjEventHandler);
		getClearMenuItem().addActionListener(ivjEventHandler);
		getColorComboBox().addActionListener(ivjEventHandler);
		getBrowseButton().addActionListener(ivjEventHandler);
		addWindowListener(ivjEventHandler);
		getExitMenuItem().addActionListener(ivjEventHandler);
		getOpenMenuItem().addMouseListener(ivjEventHandler);
		getExitMenuItem().addMouseListener(ivjEventHandler);
		getGC_ListMenuItem().addMouseListener(ivjEventHandler);
		getGraph_ViewMenuItem().addMouseListener(ivjEventHandler);
		getDurationMenuItem().addMouseListener(ivjEventHandler);
		getUsageMenuItem().addMouseListener(ivjEventHandler);
		getAFMenuItem().addMouseListener(ivjEventHandler);
		getOptionMenuItem().addMouseListener(ivjEventHandler);
		getClearMenuItem().addMouseListener(ivjEventHandler);
		getStatusbarCheckBoxMenuItem().addMouseListener(ivjEventHandler);
		getConsoleCheckBoxMenuItem().addMouseListener(ivjEventHandler);
		getHelp_TopicsMenuItem().addMouseListener(ivjEventHandler);
		getAbout_BoxMenuItem().addMouseListener(ivjEventHandler);
		getHelp_TopicsMenuItem().addActionListener(ivjEventHandler);
		getGC_ListMenuItem1().addActionListener(ivjEventHandler);
		getGraph_ViewMenuItem1().addActionListener(ivjEventHandler);
		getUsageMenuItem1().addActionListener(ivjEventHandler);
		getDurationMenuItem1().addActionListener(ivjEventHandler);
		getAFMenuItem1().addActionListener(ivjEventHandler);
		getCloseMenuItem().addActionListener(ivjEventHandler);
		getCloseAllMenuItem().addActionListener(ivjEventHandler);
		getCloseMenuItem1().addActionListener(ivjEventHandler);
		getCloseAllMenuItem1().addActionListener(ivjEventHandler);
		getGCViewPartMenuItem().addActionListener(ivjEventHandler);
		getPartCancelButton().addActionListener(ivjEventHandler);
		getPartOpenButton().addActionListener(ivjEventHandler);
		getGCViewPartMenuItem1().addActionListener(ivjEventHandler);
		getGraph_ViewMenuItem11().addActionListener(ivjEventHandler);
		getGraph_ViewMenuItem2().addActionListener(ivjEventHandler);
		getCloseButton().addActionListener(ivjEventHandler);
		getJSliderFrag().addChangeListener(ivjEventHandler);
		getJTextFieldFrag().addKeyListener(ivjEventHandler);
		getJSliderLarge().addChangeListener(ivjEventHandler);
		getJTextFieldLarge().addKeyListener(ivjEventHandler);
		getJSliderExhaustion().addChangeListener(ivjEventHandler);
		getJTextFieldExhaustion().addKeyListener(ivjEventHandler);
		getDefaultButton().addActionListener(ivjEventHandler);
		getJPanelAdvanced().addComponentListener(ivjEventHandler);
		getJSliderOverhead().addChangeListener(ivjEventHandler);
		getJTextFieldOverhead().addKeyListener(ivjEventHandler);
		getBasic().addComponentListener(ivjEventHandler);
		getOpenMenuItemSolaris().addActionListener(ivjEventHandler);
		getStatisticsMenuItem().addActionListener(ivjEventHandler);
		getStatisticsCloseButton().addActionListener(ivjEventHandler);
		getStatisticsButton().addActionListener(ivjEventHandler);
		getStatisticsMenuItem1().addActionListener(ivjEventHandler);
		getOpenMenuItemXverbosegc().addActionListener(ivjEventHandler);
		getDefaultToolBarButton().addActionListener(ivjEventHandler);
		getJToolBarButton1().addActionListener(ivjEventHandler);
		getJToolBarButton2().addActionListener(ivjEventHandler);
		getJToolBarButton3().addActionListener(ivjEventHandler);
		getJToolBarButton4().addActionListener(ivjEventHandler);
		getJToolBarButton31().addActionListener(ivjEventHandler);
		getJToolBarButton321().addActionListener(ivjEventHandler);
		getJToolBarButton3211().addActionListener(ivjEventHandler);
		getJToolBarButton32().addActionListener(ivjEventHandler);
		getJToolBarButton322().addActionListener(ivjEventHandler);
		getJToolBarButton32211().addActionListener(ivjEventHandler);
		getJToolBarButton32212().addActionListener(ivjEventHandler);
		getJToolBarButton32213().addActionListener(ivjEventHandler);
		getJToolBarButton32214().addActionListener(ivjEventHandler);
		getJToolBarButton32215().addActionListener(ivjEventHandler);
		getJToggleButton1().addActionListener(ivjEventHandler);
		getJToggleButton11().addActionListener(ivjEventHandler);
		getJToolBarButton322151().addActionListener(ivjEventHandler);
		getJToolBarButton3221511().addActionListener(ivjEventHandler);
		getJToolBarButton3221().addActionListener(ivjEventHandler);
	}

	private void initialize() {
		try {
			setIconImage(new ImageIcon(getClass().getResource("/chart.gif"))
					.getImage());
			setName("GCAnalyzer");
			// Closing the window does nothing by default. Closing is left to the window listeners:
			// ivjEventHandler, and the windowClosed listener that main adds to exit.
			setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
			setJMenuBar(getGCAnalyzerJMenuBar());
			setSize(620, 496);
			setTitle("IBM Pattern Modeling and Analysis Tool for Java Garbage Collector");
			setContentPane(getJFrameContentPane());
			initConnections();
		} catch (java.lang.Throwable e) {
			handleException(e);
		}
		lookAndFeelGroup.add(getMetalRadioButton());
		lookAndFeelGroup.add(getMotifRadioButton());
		lookAndFeelGroup.add(getSystemRadioButton());
		LookAndFeelListener lookAndFeelListener = new LookAndFeelListener();
		getMetalRadioButton().addItemListener(lookAndFeelListener);
		getMotifRadioButton().addItemListener(lookAndFeelListener);
		getSystemRadioButton().addItemListener(lookAndFeelListener);
		// Redirect standard output and error to the console text area.
		console = new ConsolePrintStream(getConsoleTextArea());
		System.setOut(console);
		System.setErr(console);

		// Must run before any use of cfg below, which reads the look and feel, the maximise flag
		// and the console text from it.
		readConfiguration("gca.cfg", false);
		// Apply the configured look and feel
		try {
			// Only 0, 1 and 2 are handled. Any other value keeps the current look and feel, but
			// the component tree is still refreshed.
			switch (cfg.lookAndFeel) {
			case 0:
				UIManager
						.setLookAndFeel("javax.swing.plaf.metal.MetalLookAndFeel");
				break;
			case 1:
				UIManager
						.setLookAndFeel("com.sun.java.swing.plaf.motif.MotifLookAndFeel");
				break;
			case 2:
				UIManager.setLookAndFeel(UIManager
						.getSystemLookAndFeelClassName());
				break;
			}
			// The components already exist, so they must be refreshed to pick up the new look and
			// feel.
			SwingUtilities.updateComponentTreeUI(getJFrame());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// share the configuration with the color renderer
		colorComboBoxRenderer.cfg = cfg;
		// maximize the window if configured
		if (cfg.max) {
			// ORs in the maximised bits so other state bits, such as iconified, are kept.
			setExtendedState(getExtendedState() | Frame.MAXIMIZED_BOTH);
		}
		// Replaces whatever was printed to the console during configuration with the saved console
		// text.
		getConsoleTextArea().setText(cfg.consoleText);

		// Setup the progress dialog and the timers that poll the worker
		// tasks for their progress.
		jp = new JDialogProgress(this);
		// Polls the file task once a second on the event thread. When the task reports done, it
		// beeps, stops itself and fills both bars to their maximum in case the last poll saw lower
		// values.
		timer = new Timer(1000, new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jp.getJProgressBar1().setValue(task.getCurrent());
				jp.getOverallProgressBar().setValue(task.getOverall());
				String s = task.getMessage();
				if (s != null) {
					jp.getJLabel1().setText(s);
				}
				if (task.isDone()) {
					Toolkit.getDefaultToolkit().beep();
					timer.stop();
					jp.getJProgressBar1().setValue(
							jp.getJProgressBar1().getMaximum());
					jp.getOverallProgressBar().setValue(
							jp.getOverallProgressBar().getMaximum());
				}
			}
		});

		timerJ9 = new Timer(1000, new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jp.getJProgressBar1().setValue(taskJ9.getCurrent());
				jp.getOverallProgressBar().setValue(taskJ9.getOverall());
				String s = taskJ9.getMessage();
				if (s != null) {
					jp.getJLabel1().setText(s);
				}
				if (taskJ9.isDone()) {
					Toolkit.getDefaultToolkit().beep();
					timerJ9.stop();
					jp.getJProgressBar1().setValue(
							jp.getJProgressBar1().getMaximum());
					jp.getOverallProgressBar().setValue(
							jp.getOverallProgressBar().getMaximum());
				}
			}
		});
	}

	/**
	 * Headless only with enough arguments: a -I, -S or -X flag needs at least 3, any other first
	 * argument needs at least 2. For example, ["-I", "a.log"] returns false, so the window opens
	 * and loads a.log through openBatch.
	 */
	public static boolean isHeadLess(String[] args) {
		if (args == null) {
			return false;
		}
		if (args.length <= 1) {
			return false;
		}
		if (args[0] == null) {
			return false;
		}
		if (args[0].equalsIgnoreCase("-I") || args[0].equalsIgnoreCase("-S")
				|| args[0].equalsIgnoreCase("-X")) {
			if (args.length >= 3) {
				return true;
			}
		} else {
			if (args.length >= 2) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Main entry point - when invoked as an application
	 */
	public static void main(String[] args) {
		if (isHeadLess(args)) {
			runHeadLess(args);
		} else {
			try {
				// Instantiate application
				GCAnalyzer theGCAnalyzer = new GCAnalyzer();
				Dimension screenSize = Toolkit.getDefaultToolkit()
						.getScreenSize();
				Dimension frameSize = theGCAnalyzer.getSize();
				// The frame size is clamped to the screen first, so the computed location is never
				// negative. For example, 620x496 on a 1024x768 screen is placed at (202,136).
				if (frameSize.height > screenSize.height) {
					frameSize.height = screenSize.height;
				}
				if (frameSize.width > screenSize.width) {
					frameSize.width = screenSize.width;
				}
				theGCAnalyzer.setLocation((screenSize.width - frameSize.width) / 2,
						(screenSize.height - frameSize.height) / 2);
				theGCAnalyzer.addWindowListener(new WindowAdapter() {
					public void windowClosed(WindowEvent e) {
						System.exit(0);
					}
				});
				theGCAnalyzer.setVisible(true);
				// Arguments that were not enough for headless mode are still opened as a batch
				// once the window is visible.
				if (args != null && args.length != 0) {
					theGCAnalyzer.openBatch(args);
				}
			} catch (Throwable exception) {
				System.err
						.println("Exception occurred in main() of GCAnalyzer");
				exception.printStackTrace(System.out);
			}
		}
	}

	public void openBatch(String[] args) {
		int algSource = 0;
		// Without a recognised flag, the file list is args[0] itself and FileTask gets no mode
		// argument, the same as -I.
		int numArgsBase = 1;
		if (args == null)
			return;
		if (args[0] == null)
			return;

		if (args[0].equalsIgnoreCase("-I")) {
			algSource = 0;
		} else if (args[0].equalsIgnoreCase("-S")) {
			algSource = 1;
		} else if (args[0].equalsIgnoreCase("-X")) {
			algSource = 2;
		} else
			numArgsBase = 0;
		// The file argument is split on the platform path separator, so several logs can be passed
		// in one argument, such as "a.log;b.log" on Windows.
		String token = System.getProperty("path.separator");
		StringTokenizer tok = new StringTokenizer(args[numArgsBase], token);
		int numTok = tok.countTokens();
		String[] inFile = new String[numTok];
		File[] files = new File[numTok];
		int ix = 0;
		while ((ix < numTok) && tok.hasMoreTokens()) {
			inFile[ix] = tok.nextToken();
			files[ix] = new File(inFile[ix]);
			ix += 1;
		}
		if (files.length == 0)
			return;
		Dimension paneSize = jp.getPreferredSize();
		Dimension size = getSize();
		Point loc = getLocation();
		// Centres the progress dialog over this frame. For example, a 620x496 frame at (100,50)
		// and a 300x100 dialog give (360,248).
		jp.setLocation((size.width - paneSize.width) / 2 + loc.x,
				(size.height - paneSize.height) / 2 + loc.y);
		jp.show();
		switch (algSource) {
		case 0:
			task = new FileTask(this, files, jp);
			break;
		case 1:
			task = new FileTask(this, files, jp, 1);
			break;
		case 2:
			task = new FileTask(this, files, jp, 2);
		}
		// The task must be assigned before the timer starts, because the timer's listener reads
		// the task field every tick.
		task.go();
		timer.start();
	}

	public void openMenuItem_ActionPerformed() {
		JFileChooser chooser = null;
		// With no remembered directory, the chooser starts in the process working directory.
		if (cfg.workingDir == null) {
			String userDir = System.getProperty("user.dir");
			chooser = new JFileChooser(userDir);
		} else {
			chooser = new JFileChooser(cfg.workingDir);
		}
		chooser.setMultiSelectionEnabled(true);
		chooser.showDialog(new JDialog(this), "Open");
		File[] files = chooser.getSelectedFiles();
		// Cancelling the chooser gives an empty array, so the method returns without updating the
		// remembered directory.
		if (files.length == 0)
			return;
		cfg.workingDir = chooser.getCurrentDirectory();
		Dimension paneSize = jp.getPreferredSize();
		Dimension size = getSize();
		Point loc = getLocation();
		jp.setLocation((size.width - paneSize.width) / 2 + loc.x,
				(size.height - paneSize.height) / 2 + loc.y);
		jp.show();
		task = new FileTask(this, files, jp);
		task.go();
		timer.start();
	}

	public void openMenuItemSolaris_ActionPerformed(ActionEvent arg1) {

		JFileChooser chooser = null;
		if (cfg.workingDir == null) {
			String userDir = System.getProperty("user.dir");
			chooser = new JFileChooser(userDir);
		} else {
			chooser = new JFileChooser(cfg.workingDir);
		}
		chooser.setMultiSelectionEnabled(true);
		chooser.showDialog(new JDialog(this), "Open Files of Solaris/HP-UX 5.0/1.4.2 SDK");
		File[] files = chooser.getSelectedFiles();
		if (files.length == 0)
			return;
		cfg.workingDir = chooser.getCurrentDirectory();
		Dimension paneSize = jp.getPreferredSize();
		Dimension size = getSize();
		Point loc = getLocation();
		jp.setLocation((size.width - paneSize.width) / 2 + loc.x,
				(size.height - paneSize.height) / 2 + loc.y);
		jp.show();
		// Mode 1 matches the -S batch flag.
		task = new FileTask(this, files, jp, 1);
		task.go();
		timer.start();
	}

	public void openMenuItemXverbosegc_ActionPerformed(ActionEvent arg1) {

		JFileChooser chooser = null;
		if (cfg.workingDir == null) {
			String userDir = System.getProperty("user.dir");
			chooser = new JFileChooser(userDir);
		} else {
			chooser = new JFileChooser(cfg.workingDir);
		}
		chooser.setMultiSelectionEnabled(true);
		chooser.showDialog(new JDialog(this), "Open Xverbosegc Files of HP-UX 5.0/1.4.2 SDK");
		File[] files = chooser.getSelectedFiles();
		if (files.length == 0)
			return;
		cfg.workingDir = chooser.getCurrentDirectory();
		Dimension paneSize = jp.getPreferredSize();
		Dimension size = getSize();
		Point loc = getLocation();
		jp.setLocation((size.width - paneSize.width) / 2 + loc.x,
				(size.height - paneSize.height) / 2 + loc.y);
		jp.show();
		// Mode 2 matches the -X batch flag.
		task = new FileTask(this, files, jp, 2);
		task.go();
		timer.start();
	}

	public void partList_ValueChanged(ListSelectionEvent arg1) {
		System.out.println("Click");
	}

	public void partOpenButton_ActionPerformed(ActionEvent arg1) {
		int[] n = getPartList().getSelectedIndices();
		if (n.length == 0)
			return;
		// Opens one internal frame per selected part, either a table view or a chart view,
		// depending on isChartViewEnabled.
		if (!isChartViewEnabled) {
			for (int i = 0; i < n.length; i++) {

				HeapFrame gf = new HeapFrame(giPart.file.getName() + " GC View", giPart);
				/*
				 * initialize internal frames
				 */
				gf.setFrameIcon(new ImageIcon(getClass().getResource(
						"/list.gif")));
				gf.fileName = giPart.file.getName();
				JTable gcTable = new JTable();
				gcTable.setDragEnabled(true);
				gcTable.getTableHeader().setToolTipText(
						"Click to sort ; Click again to sort in reverse order");
				gf.JScrollPaneSetViewportView(gcTable);
				getJDesktopPane1().add(gf);
				getJDesktopPane1().getDesktopManager().activateFrame(gf);
				try {
					gf.setSelected(true);
				} catch (PropertyVetoException e) {
					e.printStackTrace();
				}
				if (debug)
					System.out.println("start " + startPart[n[i]] + " end "
							+ endPart[n[i]]);
				// The table is filled on its own thread after the frame is shown, so the frame
				// appears before loading finishes.
				GCTableThread gcThread = new GCTableThread(gcTable, giPart, this,
						startPart[n[i]], endPart[n[i]]);
				gcThread.start();
			}
		} else {
			for (int i = 0; i < n.length; i++) {
				/*
				 * initialize internal frames
				 */
				HeapFrame gf = new HeapFrame(
						giPart.file.getName() + " Chart View", giPart);
				gf.setFrameIcon(new ImageIcon(getClass().getResource(
						"/chart.gif")));
				gf.fileName = giPart.file.getName();
				JPanel panel = new JPanel();
				panel.setLayout(new BorderLayout());
				ChartPanel chart = new ChartPanel(giPart, this, startPart[n[i]],
						endPart[n[i]]);
				chart.heapFrame = gf;
				panel.add(chart, BorderLayout.CENTER);
				// Each chart replaces this field, so after several parts are opened it refers to
				// the last one.
				controlPanel = new ControlPanel(chart, giPart);
				panel.add(controlPanel, BorderLayout.EAST);
				gf.JScrollPaneSetViewportView(panel);
				// The chart frame starts at 900x650 and can shrink to no less than 350x550.
				gf.setMinimumSize(new Dimension(350, 550));
				gf.setSize(new Dimension(900, 650));
				getJDesktopPane1().add(gf);
				getJDesktopPane1().getDesktopManager().activateFrame(gf);
				try {
					gf.setSelected(true);
				} catch (PropertyVetoException e) {
					e.printStackTrace();
				}
			}

		}

	}

}

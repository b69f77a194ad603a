/*
 * Collects a time threshold and a language from the user, then starts trace analysis on the
 * supplied files. The dialog reuses the analyzer's pattern manager panel as its content pane and
 * adds a bottom panel with the threshold field, a language list, and Analyze and Cancel buttons.
 * It also adds a menu bar whose items call into the analyzer's pattern panel and pattern editor.
 * The threshold and the language are written straight into the shared TraceAnalyzer fields rather
 * than kept in the dialog, and isGo reports the go flag.
 */
package com.ibm.jinwoo.trace.ui;

import com.ibm.jinwoo.trace.TraceAnalyzer;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Locale;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;

public class PatternSelectDialog extends JDialog {
	private TraceAnalyzer traceAnalyzer;
	private Properties keywords;
	
	public boolean isGo() {
		return go;
	}

	/**
	 * Cleared by init, by Cancel and by the window-closing listener, and read through isGo.
	 */
	protected boolean go;
	/**
	 * Set only by the four-argument constructor and handed to startFileTask when Analyze is
	 * pressed.
	 */
	private File [] files; 
	private JTextField textFieldThreshold;
	private Properties serverKeywords;

	/**
	 * Create the dialog.
	 */
	public PatternSelectDialog() {
		init();
	}
	public PatternSelectDialog(Properties keywords, Properties serverKeywords, TraceAnalyzer traceAnalyzer, File [] files) {
		this.keywords = keywords;
		this.serverKeywords = serverKeywords;
		this.files = files;
		this.traceAnalyzer = traceAnalyzer;
		// Closing from the title bar counts as a cancel, but only dialogs built by this
		// constructor register the listener.
		this.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent arg0) {
				go = false;
			}
		});
		init();
	}
	
	void init() {
		// The panel set here is the analyzer's own, so the bottom panel added next lands on that
		// shared panel, not on a fresh one.
		this.setContentPane(traceAnalyzer.patternManagerPanelOpen);
		go = false;
		setTitle("Analysis Pattern");
		JPanel panel = new JPanel();
		getContentPane().add(panel, BorderLayout.SOUTH);
		panel.setLayout(new BorderLayout(0, 0));
		
		JPanel panelButton = new JPanel();
		panel.add(panelButton, BorderLayout.SOUTH);
		JButton btnAnalyze = new JButton("Analyze");
		panelButton.add(btnAnalyze);
		JButton btnCancel = new JButton("Cancel");
		panelButton.add(btnCancel);
		
		JPanel panelLanguage = new JPanel();
		panelLanguage.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
		panel.add(panelLanguage, BorderLayout.CENTER);
		GridBagLayout gbl_panelLanguage = new GridBagLayout();
		// Four columns hold label, field, label and list. Only the fourth has weight 1.0, so it
		// alone takes spare width; the trailing entries are GridBagLayout's end markers.
		gbl_panelLanguage.columnWidths = new int[]{0, 100, 55, 258, 0};
		gbl_panelLanguage.rowHeights = new int[]{18, 0};
		gbl_panelLanguage.columnWeights = new double[]{0.0, 0.0, 0.0, 1.0, Double.MIN_VALUE};
		gbl_panelLanguage.rowWeights = new double[]{0.0, Double.MIN_VALUE};
		panelLanguage.setLayout(gbl_panelLanguage);
		
		JLabel lblTraceThreshold = new JLabel("Threshold (milliseconds)");
		GridBagConstraints gbc_lblTraceThreshold = new GridBagConstraints();
		gbc_lblTraceThreshold.anchor = GridBagConstraints.EAST;
		gbc_lblTraceThreshold.insets = new Insets(0, 0, 0, 5);
		gbc_lblTraceThreshold.gridx = 0;
		gbc_lblTraceThreshold.gridy = 0;
		panelLanguage.add(lblTraceThreshold, gbc_lblTraceThreshold);
		
		textFieldThreshold = new JTextField();
		// Shows the analyzer's current threshold as text, so 1000 appears as "1000".
		textFieldThreshold.setText(new StringBuilder().append(traceAnalyzer.threshold).toString());
		GridBagConstraints gbc_textFieldThreshold = new GridBagConstraints();
		gbc_textFieldThreshold.insets = new Insets(0, 0, 0, 5);
		gbc_textFieldThreshold.fill = GridBagConstraints.HORIZONTAL;
		gbc_textFieldThreshold.gridx = 1;
		gbc_textFieldThreshold.gridy = 0;
		panelLanguage.add(textFieldThreshold, gbc_textFieldThreshold);
		textFieldThreshold.setColumns(10);
		
		JLabel lblLanguage = new JLabel("Language");
		GridBagConstraints gbc_lblLanguage = new GridBagConstraints();
		gbc_lblLanguage.anchor = GridBagConstraints.WEST;
		gbc_lblLanguage.insets = new Insets(0, 0, 0, 5);
		gbc_lblLanguage.gridx = 2;
		gbc_lblLanguage.gridy = 0;
		panelLanguage.add(lblLanguage, gbc_lblLanguage);
		
		
		JComboBox listLanguage = new JComboBox(TraceAnalyzer.ISO6392Name);
		// A negative index means the current language is not in the list. The fallback then
		// selects the default locale's display name, which changes nothing unless that exact
		// string is one of the list items.
		int l = TraceAnalyzer.getLanguageIndex(traceAnalyzer.language);
		if(l >= 0)
			listLanguage.setSelectedIndex(l);
		else
			listLanguage.setSelectedItem(Locale.getDefault().getDisplayName());
		listLanguage.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				JComboBox cb = (JComboBox)e.getSource();
				// Names and codes share indexes, so item i stores ISO6392Code[i]. This is written
				// on selection, before Analyze, so Cancel does not undo a language change.
				int index = cb.getSelectedIndex();
				if(index >= 0)
					traceAnalyzer.language = TraceAnalyzer.ISO6392Code[index];
			}
			
		});
		GridBagConstraints gbc_listLanguage = new GridBagConstraints();
		gbc_listLanguage.fill = GridBagConstraints.HORIZONTAL;
		gbc_listLanguage.gridx = 3;
		gbc_listLanguage.gridy = 0;
		panelLanguage.add(listLanguage, gbc_listLanguage);
		
		btnCancel.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				setVisible(false);
				go = false;
			}

		});
		btnAnalyze.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				String txt = textFieldThreshold.getText();
				// Empty text keeps the existing threshold. "250" sets 250, while "2.5" or "abc"
				// shows a warning and returns with the dialog still open and nothing changed. The
				// starting value of 1000 is always replaced or discarded.
				if((txt != null) && (txt.length() > 0)) {
					long value = 1000;
					try {
						value = Long.parseLong(txt);
					} catch(Exception e2) {
						JOptionPane.showMessageDialog(PatternSelectDialog.this, txt + " is not a valid trace threshold.", "Invalid Trace Threshold", JOptionPane.WARNING_MESSAGE);
						return;
					}
					traceAnalyzer.threshold = value;
				}
				// The dialog is hidden before the file task starts, whether or not the threshold
				// was changed.
				setVisible(false);
				traceAnalyzer.startFileTask(files);
			}
		});
		
		JMenuBar menuBar = new JMenuBar();
		setJMenuBar(menuBar);
		setupMenuBar(menuBar);
	}

	 public PatternSelectDialog(Properties keywords, TraceAnalyzer traceAnalyzer) 
	 {
		 this.traceAnalyzer = traceAnalyzer;
		 this.keywords = keywords;
		 init();
	}
	 
	/**
	 * Each item delegates to the analyzer's shared pattern panel or editor. Export works on the
	 * rows highlighted in that panel.
	 */
	public void setupMenuBar(JMenuBar menuBar) {
		JMenu mnFile = new JMenu("File");
		menuBar.add(mnFile);
		
		JMenuItem mntmImport = new JMenuItem("Import");
		mntmImport.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				traceAnalyzer.patternManagerPanel.importPatterns();
			}
		});
		mnFile.add(mntmImport);
		
		JMenuItem mntmExport = new JMenuItem("Export Highlighted Rows");
		mntmExport.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				traceAnalyzer.patternManagerPanel.export();
			}
		});
		mnFile.add(mntmExport);
		
		JMenu mnPattern = new JMenu("Pattern");
		menuBar.add(mnPattern);
		
		JMenuItem mntmNew = new JMenuItem("New");
		mntmNew.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The editor is cleared before the edit dialog is shown, so a new pattern starts
				// from empty fields.
				traceAnalyzer.editDialog.setTitle("New Trace Pattern");
				traceAnalyzer.patternEditor.clear();
				traceAnalyzer.editDialog.setVisible(true);
			}
		});
		mnPattern.add(mntmNew);
		
		JMenuItem mntmDelete = new JMenuItem("Delete");
		mntmDelete.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				traceAnalyzer.patternManagerPanel.delete();
			}
		});
		mnPattern.add(mntmDelete);
	}
}

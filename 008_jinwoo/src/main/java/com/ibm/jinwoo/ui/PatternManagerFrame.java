/*
 * Hosts the pattern manager panel held by an Analyzer in a closable, resizable internal frame,
 * with File and Pattern menus whose actions all delegate to that Analyzer's patternManagerPanel,
 * editDialog and patternEditor. Both constructors set the analyzer before calling init, because
 * init reads analyzer.patternManagerPanel for the content pane and builds the menus. Static
 * helpers describe the property layout, in which each pattern id owns keys ending in .name, .stack
 * and .desc.
 */
package com.ibm.jinwoo.ui;

import com.ibm.jinwoo.thread.Analyzer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Properties;

import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

public class PatternManagerFrame extends JInternalFrame {


	final JFileChooser fc = new JFileChooser();

	private Analyzer analyzer;
	private Properties keywords;

	public PatternManagerFrame() {
		this.analyzer = new Analyzer();
		keywords = new Properties();
		init();

	}

	/**
	 * Builds a fresh menu bar on every call; init installs the one it returns.
	 */
	@Override
	public JMenuBar getMenuBar() {

		JMenuBar menuBar = new JMenuBar();

		JMenu mnFile = new JMenu("File");
		menuBar.add(mnFile);

		JMenuItem mntmImport = new JMenuItem("Import");
		mntmImport.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				analyzer.patternManagerPanel.importPatterns();

			}
		});
		mnFile.add(mntmImport);

		JMenuItem mntmExport = new JMenuItem("Export Highlighted Rows");
		mntmExport.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				analyzer.patternManagerPanel.export();
			}
		});

		mnFile.add(mntmExport);

		JMenu mnPattern = new JMenu("Pattern");
		menuBar.add(mnPattern);

		JMenuItem mntmNew = new JMenuItem("New");
		mntmNew.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				analyzer.editDialog.setTitle("New Stack Trace Pattern");
				analyzer.patternEditor.clear();
				analyzer.editDialog.setVisible(true);
			}
		});
		mnPattern.add(mntmNew);

		JMenuItem mntmDelete = new JMenuItem("Delete");
		mntmDelete.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				analyzer.patternManagerPanel.delete();
			}

		});
		mnPattern.add(mntmDelete);

		return menuBar;
	}

	void init() {
		
		setClosable(true);
		setTitle("Stack Trace Pattern Manager");
		setIconifiable(true);
		setResizable(true);
		setMaximizable(true);
		setJMenuBar(getMenuBar());
		setContentPane(analyzer.patternManagerPanel);


	}

	/**
	 * A pattern id counts as present when its .name key exists; for example, id x is found if
	 * x.name is set, whatever x.stack holds.
	 */
	public static boolean exists(Properties keywords, String id) {
		return keywords.containsKey(id + ".name");
	}

	public PatternManagerFrame(Properties keywords, Analyzer traceAnalyzer) {
		analyzer = traceAnalyzer;
		this.keywords = keywords;
		init();
	}

	/**
	 * Suffixes appended to a pattern id to form its keys; copyProperties iterates them in this
	 * order.
	 */
	public static final String[] reservedWords = { ".name", ".stack", ".desc" };

}

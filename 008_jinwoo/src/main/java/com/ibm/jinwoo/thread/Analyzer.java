package com.ibm.jinwoo.thread;

import com.ibm.jinwoo.gc.GCAnalyzer;
import com.ibm.jinwoo.ui.ImageDesktopPane;
import com.ibm.jinwoo.ui.PatternEditor;
import com.ibm.jinwoo.ui.PatternManagerFrame;
import com.ibm.jinwoo.ui.PatternManagerPanel;
import com.ibm.jinwoo.util.RemoteXMLProperties;
import com.ibm.jinwoo.util.Utilities;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.logging.Logger;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * Main window of the thread dump tool: a desktop holding the Stack Trace Pattern Manager.
 */
public class Analyzer extends JFrame {
	/**
	 * Local pattern file, in the working directory.
	 */
	public static String propertyFileName = "jca.properties.xml";
	/**
	 * System property naming the URL of the server pattern repository (none when unset).
	 */
	public static final String SERVER_PROPERTY = "jca.patternServer";
	private static Logger log = Logger.getLogger(Analyzer.class.getName());
	private Properties keywords;
	private Properties serverKeywords;
	public PatternManagerPanel patternManagerPanel;
	public JDialog editDialog;
	public PatternEditor patternEditor;

	public Analyzer() {
		super("Thread Dump Analyzer " + Version.getVersionInfo());
		keywords = Utilities.getProperties(propertyFileName);
		if (keywords == null) {
			keywords = new Properties();
		}
		String serverUrl = System.getProperty(SERVER_PROPERTY);
		if (serverUrl != null) {
			serverKeywords = RemoteXMLProperties.getProperties(serverUrl);
		}
		patternManagerPanel = new PatternManagerPanel(keywords, serverKeywords, this);
		editDialog = new JDialog(this, true);
		patternEditor = new PatternEditor(editDialog, patternManagerPanel.patternTableModel, patternManagerPanel.table, this);
		editDialog.setContentPane(patternEditor);
		editDialog.setSize(600, 400);
		editDialog.setLocationRelativeTo(this);
	}

	public void saveProperties(Properties prop) {
		Utilities.saveProperties(prop, propertyFileName, "Stack Trace Patterns");
	}

	public void handleException(Throwable exception) {
		Utilities.handleException(exception, log, this);
	}

	/**
	 * A file whose name ends in .gz is read through GZIP; a plain file with that name is read as
	 * it is. The gc tool reads its logs the same way.
	 */
	public static InputStream getInputStream(File file) throws IOException {
		return GCAnalyzer.getInputStream(file);
	}

	public static void main(String[] args) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				Analyzer analyzer = new Analyzer();
				ImageDesktopPane desktop = new ImageDesktopPane();
				analyzer.setContentPane(desktop);
				PatternManagerFrame patternManagerFrame = new PatternManagerFrame(analyzer.keywords, analyzer);
				patternManagerFrame.setBounds(20, 20, 700, 450);
				desktop.add(patternManagerFrame);
				patternManagerFrame.setVisible(true);
				analyzer.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
				analyzer.setSize(1024, 768);
				analyzer.setVisible(true);
			}
		});
	}
}

package com.ibm.jinwoo.gc;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTable;

public class GCAnalyzer extends JFrame {

	GCInfo giPart;
	public GCTable ti = new GCTable();
	public JTable fileTable = null;
	static SimpleDateFormat dateInputFormatter = new SimpleDateFormat("HH:mm:ss MM/dd/yyyy");

	public com.ibm.jinwoo.gc.Configuration cfg;

	/**
	 * Read configuration object from gzip file.
	 *
	 * @param filename Filename of Configuration object.
	 * @param verbose true to report errors on the console instead of a dialog.
	 */
	public void readConfiguration(String filename, boolean verbose) {
		File cfgFile = new File(filename);
		// A missing file is not an error: these values are the defaults when no saved
		// configuration exists.
		if (!cfgFile.exists()) { // not exist then use default values.
			cfg = new Configuration();
			cfg.frag = 30;
			cfg.large = 10;
			cfg.exhaustion = 10;
			cfg.overheadRatio = 10;
			return;
		}
		try {
			GZIPInputStream gzipInput = new GZIPInputStream(new FileInputStream(cfgFile));
			ObjectInputStream ois = new ObjectInputStream(gzipInput);
			cfg = (com.ibm.jinwoo.gc.Configuration) ois.readObject();
			ois.close();
			gzipInput.close();
		} catch (Exception e) {
			handleException(e);
			// An unreadable file falls back to a plain Configuration, without the defaults set
			// above.
			cfg = new Configuration();
			if (verbose)
				System.out.println("Cannot understand configuration file :" + cfgFile.getAbsoluteFile());
			else
				JOptionPane.showMessageDialog(this, "Cannot understand configuration file :" + cfgFile.getAbsoluteFile(), "File Format Error", JOptionPane.WARNING_MESSAGE);
		}

	}

	static NumberFormat numberFormatter = NumberFormat.getNumberInstance();

	/**
	 * main method for headless reporting
	 *
	 * @param args Arguments for HeadLess mode
	 */
	public static void runHeadLess(String[] args) {
		// args[0] is an optional type flag (-I, -S or -X, any case). Without one, the file list
		// moves to args[0] and the type stays "-I".
		int fileTypeOffset = 1;
		String fileType = "-I";
		if (args[0].equalsIgnoreCase("-I"))
			fileType = "-I";
		else if (args[0].equalsIgnoreCase("-S"))
			fileType = "-S";
		else if (args[0].equalsIgnoreCase("-X"))
			fileType = "-X";
		else
			fileTypeOffset = 0;
		String pathTokenizer = System.getProperty("path.separator");
		// The file list is split on the platform path separator, so "-S a.log:b.log out" on Unix
		// yields {a.log, b.log} with output name "out".
		StringTokenizer st = new StringTokenizer(args[fileTypeOffset], pathTokenizer);
		int num = st.countTokens();
		String filenames[];
		filenames = new String[num];

		for (int i = 0; i < num && st.hasMoreTokens(); i++) {
			filenames[i] = st.nextToken();
		}

		Properties properties = new Properties();
		properties.setProperty("FileType", fileType);
		// The same argument is both the constructor argument and the name passed to
		// threadAnalysis. A third argument after it, if present, is the option string, otherwise
		// null.
		GCAnalyzerHeadLess gca = new GCAnalyzerHeadLess(args[fileTypeOffset + 1]);
		if (args.length > fileTypeOffset + 2) {
			gca.setOption(args[fileTypeOffset + 2]);
		} else
			gca.setOption(null);
		// Reads the file that saveConfiguration writes, relative to the working directory.
		gca.readConfiguration("gca.cfg");
		String filename = args[fileTypeOffset + 1];
		gca.threadAnalysis(filenames, properties, filename);

	}

	void saveConfiguration() {
		if (cfg.verbose)
			System.out.println(new Date() + " Saving configuration file.");
		// The console contents are stored with the configuration so they are saved with it.
		cfg.consoleText = getConsoleTextArea().getText();
		try {

			BufferedOutputStream bufferedOutput = new BufferedOutputStream(new FileOutputStream("gca.cfg"));
			GZIPOutputStream gzipOutput = new GZIPOutputStream(bufferedOutput);
			ObjectOutputStream oos = new ObjectOutputStream(gzipOutput);
			oos.writeObject(cfg);
			oos.flush();
			// Closing the object stream closes the gzip stream under it, which writes the gzip
			// trailer. A file left without it cannot be read back by readConfiguration.
			oos.close();
			bufferedOutput.close();
		} catch (Exception e) {
			handleException(e);
			e.printStackTrace();
		}
	}

	
	/**
	 * setText method for the detailTextPane 
	 * 
	 * @param text 
	 */
	public void setDetailTextPaneText(String text) {
		getDetailTextPane().setText(text);
	}
	
	/**
	 * Show "About" menu.
	 */
	public void showAboutBox() {
		GCAnalyzerAboutBox dlgAbout = new GCAnalyzerAboutBox();
		Dimension dlgSize = dlgAbout.getPreferredSize();
		Dimension frmSize = getSize();
		Point loc = getLocation();
		// Centres the dialog over this frame. For example, a frame 800 wide at x=100 and a dialog
		// 400 wide put the dialog at x=300.
		dlgAbout.setLocation((frmSize.width - dlgSize.width) / 2 + loc.x, (frmSize.height - dlgSize.height) / 2 + loc.y);
		// Modal, so show() blocks until the About box is closed.
		dlgAbout.setModal(true);
		dlgAbout.show();
	}

	/**
	 * Computes statistics of the first selected file between the start and end time
	 * and shows them in the statistics text area.
	 */
	public void statisticsButton_ActionPerformed(ActionEvent e) {
		int[] rows = fileTable.getSelectedRows();
		if (rows.length == 0) { // no selection
			JOptionPane.showMessageDialog(this, "Please select  files", "Information", JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		// check the time.
		Date from = new Date();
		Date to = new Date();
		try {
			from = dateInputFormatter.parse(getStartTime().getText());
		} catch (ParseException pe) {
			JOptionPane.showMessageDialog(this, "Cannot understand start time : " + getStartTime().getText() + "\n" + "Please use the format HH:mm:ss MM/dd/yyyy ", "Timestamp format Error", JOptionPane.WARNING_MESSAGE);
			// Reopens the statistics dialog so the time can be re-entered.
			getStatisticsDialog().show();
			return;
		}
		
		try {
			to = dateInputFormatter.parse(getEndTime().getText());
		} catch (ParseException pe) {
			JOptionPane.showMessageDialog(this, "Cannot understand end  time : " + getEndTime().getText() + "\n" + "Please use the format HH:mm:ss MM/dd/yyyy ", "Timestamp format Error", JOptionPane.WARNING_MESSAGE);
			getStatisticsDialog().show();
			return;
		}
		
		if (from == null) {
			JOptionPane.showMessageDialog(this, "Cannot understand start time: " + getStartTime().getText() + "\n" + "Please use the format HH:mm:ss MM/dd/yyyy ", "Timestamp format Error", JOptionPane.WARNING_MESSAGE);
			return;
		}
		
		if (to == null) {
			JOptionPane.showMessageDialog(this, "Cannot understand start time: " + getEndTime().getText() + "\n" + "Please use the format HH:mm:ss MM/dd/yyyy ", "Timestamp format Error", JOptionPane.WARNING_MESSAGE);
			return;
		}
		
		long fromTime = from.getTime();
		long toTime = to.getTime();
		
		// An empty or reversed window is rejected, which also keeps the elapsed time used as a
		// divisor below positive.
		if (fromTime >= toTime) {
			JOptionPane.showMessageDialog(this, "End time should be later than start time" , "Timestamp Error", JOptionPane.WARNING_MESSAGE);
			return;
		}
		
		// Only the first selected row is used, and its view index goes straight into gcList, so
		// the table rows must stay in the same order as gcList.
		giPart = (GCInfo) ti.gcList.get(rows[0]);
		
		// Treats timestamp as ascending: the first and last entries bound the file, and a window
		// wholly before or after them has no records.
		if (fromTime > giPart.timestamp[giPart.timestamp.length - 1] || toTime < giPart.timestamp[0]) {
			JOptionPane.showMessageDialog(this, "Cannot find any record between the specified start and end time", "Timestamp Error", JOptionPane.WARNING_MESSAGE);
			return;
		}
		int f = -1;
		int t = -1;
		// f becomes the first record at or after the start time and t the last record at or before
		// the end time. Both loops are bounded by free.length, so timestamp must be at least that
		// long.
		for (int i = 0; i < giPart.free.length; i++) {
			if (giPart.timestamp[i] >= fromTime) {
				f = i;
				break;
			}
		}
		for (int i = giPart.free.length - 1; i >= 0; i--) {
			if (giPart.timestamp[i] <= toTime) {
				t = i;
				break;
			}
		}
		if (f < 0 || t < 0) {
			JOptionPane.showMessageDialog(this, "Cannot find any record between the specified start and end time", "Timestamp Error", JOptionPane.WARNING_MESSAGE);
			return;
		}
		int nGC = getNGC(f, t);
		
		String statString = "<html><ul><li><span style=\"font-weight: bold;\"><B>File name</B></span> :&nbsp; " + giPart.file.getAbsolutePath() + "</li>"
		+ "<li><span style=\"font-weight: bold;\"><B>Number of all Garbage Collections</B></span> : " + numberFormatter.format(nGC) + "</li>"; 
		int fullGC = 0;
		int gGC = 0, sGC = 0;
		// Type 2 logs split into full and minor collections, with minor derived as nGC - fullGC.
		// Type 1 logs count global and scavenger collections separately. Other types show only
		// totals.
		if (giPart.type == 2) {
			fullGC = getFullGC(f, t);
			statString += "<li><span style=\"font-weight: bold;\"><B>Number of Full Garbage Collections</B></span> : " + numberFormatter.format(fullGC) + "</li>"
				      + "<li><span style=\"font-weight: bold;\"><B>Number of Minor Garbage Collections</B></span> : " + numberFormatter.format(nGC - fullGC) + "</li>";
		} else if (giPart.type == 1) {
			gGC = getGlobalCollection(f, t);
			sGC = getScavengerCollection(f, t);
			statString += "<li><span style=\"font-weight: bold;\"><B>Number of Global Garbage Collections</B></span> : " + numberFormatter.format(gGC) + "</li>"
					  + "<li><span style=\"font-weight: bold;\"><B>Number of Scavenger Garbage Collections</B></span> : " + numberFormatter.format(sGC) + "</li>";
		}
		// Elapsed time and intervals are only reported when the log carries timestamps.
		if (!giPart.noTimestamp) {
			statString += "<li><span style=\"font-weight: bold;\"><B>Elapsed time between start and end time</B></span> : " + numberFormatter.format((toTime - fromTime) / 1000) + " seconds </li>";
		}
		long gcCompleted = getGCCompleted(f, t);
		
		// Durations are in milliseconds. Integer division truncates the seconds, so 2,999 ms shows
		// as 2 seconds. The percentage is 100.0 * duration / window, e.g. 1,500 ms in a 60,000 ms
		// window gives 2.5.
		statString += "<BR><li><span style=\"font-weight: bold;\"><B>Total " + "Garbage Collection duration</B></span>" + " : " + numberFormatter.format(gcCompleted / 1000) + " seconds "
			+ ((giPart.noTimestamp) ? "" : "(" + ((100.0 * gcCompleted) / (toTime - fromTime)) + "% of elapsed time between start and end time)</li>");
		statString += "<li><span style=\"font-weight: bold;\"><B>Average Garbage Collection duration</B></span> : " + numberFormatter.format(gcCompleted / nGC) + " milliseconds </li>";
		
		long fgcCompleted = 0;
		long ggcCompleted = 0, sgcCompleted = 0;
		if (giPart.type == 2) {
			// Each per-kind total and average is skipped when that kind has no collections, so its
			// divisor is never zero.
			if (fullGC != 0) {
				fgcCompleted = getGCCompletedFull(f, t);
				statString += "<li><span style=\"font-weight: bold;\"><B>Total Full Garbage Collection duration</B></span> : " 
				+ numberFormatter.format(fgcCompleted / 1000) + " seconds </li>";
				statString += "<li><span style=\"font-weight: bold;\"><B>Average Full Garbage Collection duration</B></span> : "+ numberFormatter.format(fgcCompleted / fullGC) + " milliseconds </li>";
			}
			if (nGC - fullGC != 0) {
				// The minor figures are the overall figures minus the full ones rather than a
				// separate sum, so fgcCompleted must be 0 when there are no full collections.
				statString += "<li><span style=\"font-weight: bold;\"><B>Total Minor Garbage Collection duration</B></span> : " 
				+ numberFormatter.format((gcCompleted - fgcCompleted) / 1000) + " seconds </li>";
				statString += "<li><span style=\"font-weight: bold;\"><B>Average Minor Garbage Collection duration</B></span> : "
				+ numberFormatter.format((gcCompleted - fgcCompleted) / (nGC - fullGC)) + " milliseconds </li>";
			}
		} else if (giPart.type == 1) {
			if (gGC != 0) {
				ggcCompleted = getGCCompletedGlobal( f, t );
				statString += "<li><span style=\"font-weight: bold;\"><B>Total Global Garbage Collection duration</B></span> : " 
				+ numberFormatter.format(ggcCompleted / 1000) + " seconds </li>";
				statString += "<li><span style=\"font-weight: bold;\"><B>Average Global Garbage Collection duration</B></span> : "+ numberFormatter.format(ggcCompleted / gGC) + " milliseconds </li>";				
			}
			if (sGC != 0) {
				sgcCompleted = getGCCompletedScavenger( f, t );
				statString += "<li><span style=\"font-weight: bold;\"><B>Total Scavenger Garbage Collection duration</B></span> : " 
				+ numberFormatter.format(sgcCompleted / 1000) + " seconds </li>";
				statString += "<li><span style=\"font-weight: bold;\"><B>Average Scavenger Garbage Collection duration</B></span> : "+ numberFormatter.format(sgcCompleted / sGC) + " milliseconds </li>";				
			}
		}		
		if (!giPart.noTimestamp) {
			long gcsince = getSince(f, t);
			statString += "<BR><li><span style=\"font-weight: bold;\"><B>Total " + "Garbage Collection interval</B></span>" + " : " + numberFormatter.format(gcsince / 1000) + " seconds </li>";
			statString += "<li><span style=\"font-weight: bold;\"><B>Average Garbage Collection interval</B></span> : " + numberFormatter.format(gcsince / nGC) + " milliseconds </li>";

			long fgcsince = 0;
			long ggcsince = 0, sgcsince = 0;
			if (giPart.type == 2) {
				if (fullGC != 0) {
					fgcsince = getGCSinceFull(f, t);
					statString += "<li><span style=\"font-weight: bold;\"><B>Total Full Garbage Collection interval</B></span> : " 
					+ numberFormatter.format(fgcsince / 1000) + " seconds </li>";
					statString += "<li><span style=\"font-weight: bold;\"><B>Average Full Garbage Collection interval</B></span> : "+ numberFormatter.format(fgcsince / fullGC) + " milliseconds </li>";
				}
				if (nGC - fullGC != 0) {
					statString += "<li><span style=\"font-weight: bold;\"><B>Total Minor Garbage Collection interval</B></span> : " 
					+ numberFormatter.format((gcsince - fgcsince) / 1000) + " seconds </li>";
					statString += "<li><span style=\"font-weight: bold;\"><B>Average Minor Garbage Collection interval</B></span> : "
					+ numberFormatter.format((gcsince - fgcsince) / (nGC - fullGC)) + " milliseconds </li>";
				}
			} else if (giPart.type == 1) {
				if (gGC != 0) {
					ggcsince = getGCSinceGlobal( f, t );
					statString += "<li><span style=\"font-weight: bold;\"><B>Total Global Garbage Collection interval</B></span> : " 
					+ numberFormatter.format(ggcsince / 1000) + " seconds </li>";
					statString += "<li><span style=\"font-weight: bold;\"><B>Average Global Garbage Collection interval</B></span> : "+ numberFormatter.format(ggcsince / gGC) + " milliseconds </li>";				
				}
				if (sGC != 0) {
					sgcsince = getGCSinceScavenger( f, t );
					statString += "<li><span style=\"font-weight: bold;\"><B>Total Scavenger Garbage Collection interval</B></span> : " 
					+ numberFormatter.format(sgcsince / 1000) + " seconds </li>";
					statString += "<li><span style=\"font-weight: bold;\"><B>Average Scavenger Garbage Collection interval</B></span> : "+ numberFormatter.format(sgcsince / sGC) + " milliseconds </li>";				
				}
			}
		}	
		
		long collected = getCollected( f, t );
		statString += "<BR><li><span style=\"font-weight: bold;\"><B>Total collected bytes by Garbage Collection</B></span> : " + numberFormatter.format(collected) + " bytes </li>";
		statString += "<li><span style=\"font-weight: bold;\"><B>Average collected bytes by Garbage Collection</B></span> : " + numberFormatter.format(collected / nGC) + " bytes </li>";
		
		long fcollected = 0;
		long gcollected = 0, scollected = 0;
		if (giPart.type == 2) {
			// Collected bytes for the full or global kind are computed even when that kind has no
			// collections, because the minor figure subtracts them.
			fcollected = getCollectedFull( f, t );
			if (fullGC != 0) {
				statString += "<li><span style=\"font-weight: bold;\"><B>Total collected bytes by Full Garbage Collection</B></span> : " 
				+ numberFormatter.format(fcollected) + " bytes </li>";
				statString += "<li><span style=\"font-weight: bold;\"><B>Average collected bytes by Full Garbage Collection</B></span> : "+ numberFormatter.format(fcollected / fullGC) + " bytes </li>";
			}
			if (nGC - fullGC != 0) {
				statString += "<li><span style=\"font-weight: bold;\"><B>Total collected bytes by Minor Garbage Collection</B></span> : " 
				+ numberFormatter.format(collected - fcollected) + " bytes </li>";
				statString += "<li><span style=\"font-weight: bold;\"><B>Average collected bytes by Minor Garbage Collection</B></span> : "
				+ numberFormatter.format((collected - fcollected) / (nGC - fullGC)) + " bytes </li>";
			}
		} else if (giPart.type == 1) {
			gcollected = getCollectedGlobal(f, t);
			if (gGC != 0) {
				statString += "<li><span style=\"font-weight: bold;\"><B>Total collected bytes by Global Garbage Collection</B></span> : " 
				+ numberFormatter.format(gcollected) + " bytes </li>";
				statString += "<li><span style=\"font-weight: bold;\"><B>Average collected bytes by Global Garbage Collection</B></span> : "+ numberFormatter.format(gcollected / gGC) + " bytes </li>";				
			}
			if (sGC != 0) {
				scollected = getCollectedScavenger( f, t );
				statString += "<li><span style=\"font-weight: bold;\"><B>Total collected bytes by Scavenger Garbage Collection</B></span> : " 
				+ numberFormatter.format(scollected) + " bytes </li>";
				statString += "<li><span style=\"font-weight: bold;\"><B>Average collected bytes by Scavenger Garbage Collection</B></span> : "+ numberFormatter.format(scollected / sGC) + " bytes </li>";				
			}
		}		
		getStatisticsTextArea().setText(statString);
		// Scrolls the report back to the top after replacing its text.
		getStatisticsTextArea().setCaretPosition(0);
	}
	
}

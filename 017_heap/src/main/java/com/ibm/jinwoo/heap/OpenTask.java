/*
 * Loads a gzip-compressed, Java-serialized HeapInfo from a file and shows it either in a Swing
 * internal frame or on standard output. go() resets the progress fields and starts a ThreadHandler
 * whose construct() builds an ActualTask, and that constructor runs processHeapDump() at once.
 * processHeapDump() records startTime, which getElapsed() reads, and stores the loaded object
 * through setHeapInfo for the display step. The one-argument constructor marks the task headless,
 * so no dialog or frame is touched; the four-argument one leaves it non-headless, so the
 * HeapAnalyzer and FileProcessDialog it receives must be non-null.
 */
package com.ibm.jinwoo.heap;

import java.beans.PropertyVetoException;
import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.text.NumberFormat;
import java.util.zip.GZIPInputStream;

import javax.swing.JOptionPane;
import javax.swing.JTextArea;

public class OpenTask {

	// Time at which loading started, used by getElapsed()
	long startTime=0;

	/**
	 * The work runs in the constructor, so creating an instance inside construct() is what
	 * performs the load.
	 */
	class ActualTask {
		ActualTask() {
			processHeapDump();
		}

		void processHeapDump() {
			startTime = System.currentTimeMillis();

			if (!isHeadless()) {
				jp.setTitle("Load processed heap dump");
				jp.setMessageText("Please wait while " + file.getName()
						+ " is being loaded");
			}
			try {
				// The file must hold a gzip stream wrapping a serialized HeapInfo; a bad header,
				// an I/O error or an object of another class all throw and land in the catch
				// below.
				GZIPInputStream gzipIn = new GZIPInputStream(new FileInputStream(file));
				ObjectInputStream objIn = new ObjectInputStream(gzipIn);
				setHeapInfo((HeapInfo) objIn.readObject());
				objIn.close();
				gzipIn.close();
			} catch (Exception e) {
				// On failure the method returns before any frame or output is produced, and the
				// heap info is never set from this file.
				if (!isHeadless()) {
					jp.dispose();
					ha.handleException(e);
					done = true;
					JOptionPane
							.showMessageDialog(ha, "Cannot understand file :"
									+ file.getAbsoluteFile(),
									"File Format Error",
									JOptionPane.WARNING_MESSAGE);
				} else {
					System.out.println("Cannot understand file :"
							+ file.getAbsoluteFile());
					e.printStackTrace();
				}
				return;
			}

			if (!isHeadless()) {
				jp.setMessageText(file.getName()
						+ " was loaded succesfully");
				// Switches the dialog from an indeterminate bar to a full one and shows its OK
				// button to signal completion.
				jp.setIndeterminate(false);
				jp.setJProgressBar1Value(100);
				jp.setOkButtonVisible(true);

				HeapFrame jif = new HeapFrame(file.getName(), getHeapInfo());
				jif.fileName = file.getName();
				// The loaded HeapInfo is given its source file only after the frame has been built
				// from it.
				getHeapInfo().setFile(file);

				JTextArea jta = new JTextArea();
				jta.setDragEnabled(true);
				jta.setEditable(false);
				jta.append("Heap dump file name : " + file.getAbsoluteFile()
						+ "\n");
				jta.append(getHeapInfo().getDumpInfo() + "\n");

				jif.JScrollPaneSetViewportView(jta);
				ha.getJDesktopPane1().add(jif);
				ha.getJDesktopPane1().getDesktopManager().activateFrame(jif);

				try {
					jif.setSelected(true);
				} catch (PropertyVetoException pve) {
					pve.printStackTrace();
				}
			} else {
				System.out.println("Heap dump file name : "
						+ file.getAbsoluteFile() + "\n");
				System.out.println(getHeapInfo().getDumpInfo() + "\n");

			}
		}
	}//End of ActualTask

	private int lengthOfTask;
	private int current = 0;
	private int overall =0;
	private boolean done = false;
	private boolean canceled = false;
	private String statMessage;
	private boolean isHeadless;
	static NumberFormat numberFormatter = NumberFormat.getNumberInstance();
	
	public HeapAnalyzer ha = null;
	public File file = null;
	private FileProcessDialog jp = null;
	private HeapInfo hi = null;
	public OpenTask(File sourceFile) {
		file = sourceFile;
		setHeadless();
		lengthOfTask = 100;
		setHeapInfo(hi);
	}
	public OpenTask(HeapAnalyzer ha, File file, FileProcessDialog jp,
			HeapInfo hi) {
		this.file = file;
		this.ha = ha;
		this.jp = jp;
		setHeapInfo(hi);
		lengthOfTask = 100;
	}

	/**
	 * 
	 * @return the current number of items that have been processed
	 */
	public int getCurrent() {
		return current;
	}

	/**
	 * 
	 * @return the length of the total unit of work
	 */
	public int getLengthOfTask() {
		return lengthOfTask;
	}

	/**
	 * 
	 * @return a string representing the currently executing portion of the task
	 */
	public String getMessage() {
		return statMessage;
	}

	/**
	 * 
	 * @return an int indicating the overall progress
	 */
	public int getOverall() {
		return overall;
	}
	
	/**
	 * Formats the time since startTime as HH:MM:SS; for example 3725 seconds gives sec 5, min 62,
	 * then hour 1 and min 2, so "01:02:05". Hours are not capped, so 100 hours prints three
	 * digits.
	 */
	public String getElapsed(){
		
		String result ="";
		long elapsed, sec, min, hour;
		
		// Before processHeapDump has run, startTime is still 0, so the result then counts from the
		// epoch.
		elapsed = (System.currentTimeMillis()-startTime)/1000;
		sec = (int)elapsed%60;
		min = elapsed/60;
		hour = min/60;
		min = (int)min%60;
		
		result += hour>9?"":"0";
		result += hour+":";
		result += min>9?"":"0";
		result += min+":";
		result += sec>9?"":"0";
		result += sec;
		
		return result;
	}

	/**
	 * 
	 * @return a boolean indicating whether the task is done.
	 */
	public boolean isDone() {
		return done;
	}

	/**
	 * Cancels the task, but does not destroy the instance of the class.
	 * 
	 */
	public void stop() {
		canceled = true;
		statMessage = null;
	}

	public void setHeadless(boolean value) {
		this.isHeadless = value;
	}

	public void setHeadless() {
		this.isHeadless = true;
	}

	public boolean isHeadless() {
		return this.isHeadless;
	}

	public void setHeapInfo(HeapInfo hi) {
		this.hi = hi;
	}

	public HeapInfo getHeapInfo() {
		return this.hi;
	}

	public void go() {
		new ThreadHandler() {
			public Object construct() {
				current = 0;
				done = false;
				canceled = false;
				statMessage = null;
				return new ActualTask();
			}
		}.start();
	}
}

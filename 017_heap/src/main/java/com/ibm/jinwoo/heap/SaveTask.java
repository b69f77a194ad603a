package com.ibm.jinwoo.heap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.zip.GZIPOutputStream;

import javax.swing.JOptionPane;

/**
 * Saves a processed heap dump (.ha): the HeapInfo written as a gzip-compressed object stream, the
 * form OpenTask reads back.
 */
public class SaveTask {

	class ActualTask {
		ActualTask() {
			jp.setTitle("Save processed heap dump");
			jp.setMessageText("Please wait while " + file.getName() + " is being saved");
			try {
				GZIPOutputStream gzipOut = new GZIPOutputStream(new FileOutputStream(file));
				ObjectOutputStream objOut = new ObjectOutputStream(gzipOut);
				objOut.writeObject(hi);
				objOut.close();
			} catch (Exception e) {
				jp.dispose();
				ha.handleException(e);
				JOptionPane.showMessageDialog(ha, "Cannot save file :" + file.getAbsoluteFile(),
						"File Save Error", JOptionPane.WARNING_MESSAGE);
				return;
			}
			jp.setMessageText(file.getName() + " was saved succesfully");
			jp.setIndeterminate(false);
			jp.setJProgressBar1Value(100);
			jp.setOkButtonVisible(true);
		}
	}

	public HeapAnalyzer ha = null;
	public File file = null;
	private FileProcessDialog jp = null;
	private HeapInfo hi = null;

	public SaveTask(HeapAnalyzer ha, File file, FileProcessDialog jp, HeapInfo hi) {
		this.ha = ha;
		this.file = file;
		this.jp = jp;
		this.hi = hi;
	}

	public void go() {
		new ThreadHandler() {
			public Object construct() {
				return new ActualTask();
			}
		}.start();
	}
}

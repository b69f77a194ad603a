/*
 * Runs heap dump analysis without a user interface. getFileType sniffs the dump's first bytes,
 * getHeapAnalysis passes the file to the matching task and returns its HeapInfo, and saveAnalysis
 * writes that result as a compressed archive after the child sort. heapAnalysis chains the two
 * steps. readConfiguration separately loads cfg.
 */
package com.ibm.jinwoo.heap;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.UTFDataFormatException;
import java.util.zip.GZIPInputStream;

public class HeapAnalyzerHeadless {
	String outputFileName;
	public Configuration cfg;
	public HeapAnalyzerHeadless(){
	}
	public HeapAnalyzerHeadless(String args){
		outputFileName = args;
	}

	public void handleException(Throwable e) {
		e.printStackTrace(System.out);
	}

	/**
	 * Leaves cfg non-null on every path: a missing file, or any read or cast failure, yields a
	 * default Configuration. A failure also prints the stack trace and the path.
	 */
	public void readConfiguration(String filename) {
		File file = new File(filename);
		if (!file.exists()) {
			cfg = new Configuration();
			return;
		}

		try {
			GZIPInputStream in = new GZIPInputStream(new FileInputStream(file));
			ObjectInputStream oin = new ObjectInputStream(in);
			cfg = (Configuration) oin.readObject();
			oin.close();
			in.close();
		} catch (Exception e) {
			handleException(e);
			cfg = new Configuration();
			System.out.println("Cannot understand configuration file :" + file.getAbsoluteFile());
			return;
		}
	}

	/**
	 * Both steps check that the output path does not exist. A failed parse only prints a message.
	 */
	public void heapAnalysis(String heapDump, String av) {
		HeapInfo heapInfo = getHeapAnalysis( heapDump, av);
		if(heapInfo==null){
			System.out.println("Java heap dump process failed:" + heapDump);
			return;
		}
		saveAnalysis(heapInfo,  av);
	}
	/**
	 * Refuses to overwrite an existing output file. Only PHDTask starts a child sort; for the
	 * other dumps it runs here first, as the archive keeps each object's children sorted.
	 */
	public void saveAnalysis(HeapInfo heapInfo, String av) {
		
		File file = new File(av);
		if (file == null) {
			System.out.println("Cannot create file : " + av);
			return;
		}
		if (file.exists()) {
			System.out.println("File already exists: " + av);
			return;
		}
		
		
		Hav hav = new Hav(heapInfo);

		// With no sort task attached, one is created and given 5. If sorting is still incomplete,
		// the save joins the sort's thread so the archive is written after sorting ends. An
		// interrupted join is only printed, and the save goes ahead.
		if (heapInfo.getSortTask() == null) {
			heapInfo.setSortTask(new SortTask(heapInfo));
			heapInfo.getSortTask().new ActualTask(5);
		}
		if (heapInfo.getSortTask() != null) {
			if (heapInfo.isSortCompleted()) {
				hav.saveCompressed(file, null);
			} else {
				if (heapInfo.getSortTask().getCurrentThread() != null) {
					try {
						System.out.println("Joining");
						heapInfo.getSortTask().getCurrentThread().join();
						System.out.println("Joined");
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				hav.saveCompressed(file, null);
			}
		}
	}

	public HeapInfo getHeapAnalysis(String heapDump, String av) {
		File file = new File(heapDump);
		File file2 = new File(av);
		if (file == null) {
			return null;
		}

		if (!file.exists()) {
			System.out.println("File not found:" + file.getAbsoluteFile());
			return null;
		}
		if (file2 == null) {
			System.out.println("Cannot create file : " + av);
			return null;
		}

		if (file2.exists()) {
			System.out.println("File already exists: " + av);
			return null;
		}

		// Negative means the probe failed. Codes 0 to 4 pick a parser task whose HeapInfo is
		// returned, and 7 is a file already holding an analyzer archive.
		int type = getFileType(file);
		if (type < 0) {
			System.out.println("Cannot understand file :" + file.getAbsoluteFile());
			return null;
		}
		switch (type) {
		case 0: {
			FileTask task = new FileTask(file);
			task.new ActualTask();
			return task.getHeapInfo();
		}

		case 1: {
			PHDTask task = new PHDTask(file);
			task.new ActualTask();
			return task.getHeapInfo();
		}

		case 2: {
			OpenTask task = new OpenTask(file);
			task.new ActualTask();
			return task.getHeapInfo();
		}

		case 3: {
			HprofTask task = new HprofTask(file);
			task.new ActualTask();
			return task.getHeapInfo();
		}

		case 4: {
			HprofTxtTask task = new HprofTxtTask(file);
			task.new ActualTask();
			return task.getHeapInfo();
		}

		case 7:
			System.out.println("File is already archived:" + file.getAbsoluteFile());
			return null;
		default:
			System.out.println("File type unknown:" + file.getAbsoluteFile());
			return null;
		}
	}

	/**
	 * Probes in order, reopening the file for each try: the first text line, then a leading
	 * modified-UTF string, then the first 18 raw bytes. For example, a first line starting "0x"
	 * gives 0, and binary bytes that fail UTF decoding but begin "JAVA PROFILE" give 3.
	 */
	public int getFileType(File file) {
		try {
			BufferedReader stream1 = new BufferedReader(new InputStreamReader(getInputStream(file)));
			// An empty file makes readLine return null, so startsWith throws and the catch returns
			// -1.
			String line = stream1.readLine();
			// text heap dump
			if (line.startsWith("// Version:") || line.startsWith("0x")) {
				stream1.close();
				return 0;
			}
			if (line.startsWith("JAVA PROFILE") && line.length() < 80 && line.indexOf(", created") != -1) {
				stream1.close();
				return 4;
			}
			if (line.startsWith("IBM HeapAnalyzer")) {
				stream1.close();
				return 7;
			}
		} catch (Exception e) {
			handleException(e);
			return -1;
		}

		try {
			InputStream stream2 = getInputStream(file);
			/* something will be thrown here if file is not valid */
			DataInputStream in = new DataInputStream(stream2);
			// An invalid encoding throws UTFDataFormatException, which selects the raw-byte
			// branch. Any other exception, such as end of file, gives -1.
			String line = in.readUTF();
			if (!line.equals("portable heap dump")) {
				return -1;
			}
			in.close();
			stream2.close();
			return 1;

		} catch (Exception e) {
			if (e instanceof UTFDataFormatException) {

				try {
					InputStream stream3 = getInputStream(file);
					DataInputStream in = new DataInputStream(stream3);
					byte[] buffer = new byte[18];
					// The read may return fewer than 18 bytes. Only a stream already at its end
					// returns -1, which, like a missing profile marker, gives 2.
					if (in.read(buffer) == -1) {
						return 2;
					}
					String test = new String(buffer);
					if (!test.startsWith("JAVA PROFILE")) {
						return 2;
					}
					return 3;
				} catch (Exception ex) {
					ex.printStackTrace();
					return 2;
				}
			} else {
				return -1;
			}
		}
	}

	/**
	 * GZIPInputStream reads the header in its constructor, so a .gz name without gzip content is
	 * reopened plain. FileNotFoundException is an IOException, so it is caught first to keep a
	 * missing file an error.
	 */
	public InputStream getInputStream(File file) throws IOException {
		if (file.getName().endsWith(".gz")) {
			try {
				return new GZIPInputStream(new FileInputStream(file));
			} catch (FileNotFoundException e) {
				throw e;
			} catch (IOException e) {
				// File.getName().endsWith(".gz") but isn't a gzipped file...
				return new FileInputStream(file);
			}
		} else {
			return new FileInputStream(file);
		}
	}
}

/*
 * Manages the running program's own jar: it reads version numbers from jar names such as ha30.jar
 * or from a version string, and looks in the jar's directory for a higher-numbered jar. It can
 * also download a jar from a URL and relaunch the JVM on a jar. Relaunching builds a java command
 * line from the current JVM's dash-prefixed input arguments, registers a shutdown hook that runs
 * that command, and then calls System.exit. The download runs in a SwingWorker, and when it ends
 * without failure it may trigger the relaunch. The download progress monitors are kept in static
 * fields that the worker and its done callback share.
 */
package com.ibm.jinwoo.util;

import com.ibm.jinwoo.channel.Analyzer;
import com.ibm.jinwoo.channel.Version;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.ProgressMonitor;
import javax.swing.SwingWorker;

public class Utility {

	/**
	 * Platform path separator, used both to build the path to bin/java and to find where the file
	 * name starts inside a class path.
	 */
	final static String fileSeparator = System.getProperty("file.separator");
	
	
	/**
	 * Relaunches the current jar with the same JVM options, then exits. If java.home or the class
	 * path is unavailable, it only shows a dialog and keeps running.
	 */
	public static void restart(final JFrame frame) {

		final String javaHome = System.getProperty("java.home");
		final String classPath = ManagementFactory.getRuntimeMXBean().getClassPath();

		if (javaHome == null || fileSeparator == null
				|| classPath == null) {
			JOptionPane
					.showMessageDialog(
							frame,
							"Cannot find Java executable. Please manually restart the IBM ClassLoader Analyzer",
							"Information", JOptionPane.INFORMATION_MESSAGE);
			return;
		}

		String javaExecutable = javaHome + fileSeparator + "bin"
				+ fileSeparator + "java";

		List<String> inputArgumentList = ManagementFactory.getRuntimeMXBean()
				.getInputArguments();
		final List<String> restartCommand = new ArrayList<String>();
		restartCommand.add(javaExecutable);

		// Only arguments starting with "-" are copied, so JVM options such as -Xmx512M survive the
		// relaunch.
		for (String arg : inputArgumentList)
			if (arg.startsWith("-")) {
				restartCommand.add(arg);
			}
	
		restartCommand.add("-jar");
		restartCommand.add(classPath);
		
		// The new process is started from a shutdown hook, so it launches only once this JVM has
		// begun exiting. The hook must be registered before System.exit, or it would never run.
		Runtime.getRuntime().addShutdownHook(new Thread() {
		    public void run() {
		        try {
		            Runtime.getRuntime().exec(restartCommand.toArray(new String[0]));
				} catch (IOException e) {
					e.printStackTrace();
				}
		    }
		}); 
		
		System.exit(0);
		
	}

	/**
	 * 
	 * @param classPath
	 * @return the parent directory of the class path, or the current working directory if it has none
	 */
	public static File getClassDirectory(String classPath) {
		// A bare name such as "ha30.jar" has no parent, so the user.dir working directory is used
		// instead.
		File dir = new File(classPath);
		File parent = dir.getParentFile();
		File currentDir = null;
		
		if (parent == null) {
			String curDir = System.getProperty("user.dir");
			currentDir = new File(curDir);
		} else {
			currentDir = parent;
		}

		return currentDir;
	}
	
	public static int getMyVersionFromFileName() {
		final String classPath = ManagementFactory.getRuntimeMXBean()
				.getClassPath();
		// get the current directory
		File currentDir = getClassDirectory(classPath);

		if (currentDir == null) {
			return -2;
		}

		return getVersionFromFileName(classPath);
	}
	
	/**
	 * The number in the jar file name wins. Only when that gives -1 does the method fall back to
	 * the digits of the version info string.
	 */
	public static int getMyVersion() {
		final String classPath = ManagementFactory.getRuntimeMXBean()
				.getClassPath();
		// get the current directory
		File currentDir = getClassDirectory(classPath);

		if (currentDir == null) {
			return getVersionNumberFromString(Version.getVersionInfo());
		}

		int version = getVersionFromFileName(classPath);
		
		if (version == -1) {
			version = getVersionNumberFromString(Version.getVersionInfo());
		}
		return version;
	}
	
	/**
	 * Reads the last three decimal digits as major.minor.release, for example 123 gives "1.2.3"
	 * and 30 gives "0.3.0". Non-positive versions give null.
	 */
	public static String getMyVersionString() {
		int version = getMyVersion();
		
		if (version <= 0)
			return null;

		String release = "" + (version % 10);
		String minor = "" + ((version / 10) % 10);
		String major = "" + (version / 100);
		
		return (major + "." + minor + "." + release);
	}

	/**
	 * Get the latest version file
	 * @return
	 */
	public static File getLatestVersion() {
		final String classPath = ManagementFactory.getRuntimeMXBean()
				.getClassPath();
		// get the current directory
		File currentDir = getClassDirectory(classPath);

		if (currentDir == null) {
			return null;
		}

		int currentVersion = getVersionFromFileName(classPath);
		int maxVersion = currentVersion;
		
		// list files and look for ones named ha<number>.jar
		File[] files = currentDir.listFiles();

		if (files != null) {

			Pattern p = Pattern.compile("ha\\d+\\.jar");
			
			int latestIndex = -1;
			for (int i = 0; i < files.length; i++) {
				if (files[i].isFile()) {
					String fileName = files[i].getName();
					Matcher m = p.matcher(fileName);
					boolean b = m.matches();

					if (b) {
						int fileVersion = getVersionFromFileName(fileName);
						// The comparison is strict, so among jars with equal numbers the first one
						// listed is kept, and a jar equal to the current version is never chosen.
						if (fileVersion > maxVersion) {
							maxVersion = fileVersion;
							latestIndex = i;
						}
					}
				}
			}
			
			if (latestIndex >= 0) {
				return files[latestIndex];
			} else {
				return null;
			}

		} else {
			return null;
		}
	}

	/**
	 * Offers to launch a newer jar found by getLatestVersion. It passes no analyzer, so no
	 * preferences are written before the exit.
	 */
	public static void checkVersion() {
		File file = Utility.getLatestVersion();
		if (file != null) {
			int choice = JOptionPane.showConfirmDialog(
				    null,
				    "You have a later version than you started. Do you want to run " + file.getName() + " ?",
				    "Later version detected",
				    JOptionPane.YES_NO_OPTION);
			if (choice == JOptionPane.YES_OPTION) {
				Utility.start(null, file.getAbsolutePath());
			}
		}
	}

	/**
	 * 
	 * @param classPath
	 * @return Return the version number number from file name e.g., ha30.jar would return 30
	 */
	public static int getVersionFromFileName(String classPath) {
		String fileName;
		int version = -1;

		if (classPath != null) {
			int start = classPath.lastIndexOf(fileSeparator);
			int end = classPath.lastIndexOf(".");
			// Without any dot, the whole text after the last separator is used as the name.
			if (end < 0)  {
				if (start >= 0) {
					fileName = classPath.substring(start+1);
				} else {
					fileName = classPath.substring(0);						
				}
				try {
					version = Integer.valueOf(fileName.substring(2));
				} catch (NumberFormatException e) {
					version = -1;
				}
				return version;
			} if (start >= 0) {
				fileName = classPath.substring(start + 1, end);
			} else {
				fileName = classPath.substring(0, end);
			}
			try {
				version = Integer.valueOf(fileName.substring(2));
			} catch (NumberFormatException e) {
				version = -1;
			}
			return version;
		} else {
			return version;
		}
	}

	/**
	 * Works like restart but launches the given jar path, and writes the analyzer's preference
	 * file just before exiting so the settings reach the new process.
	 */
	public static void start(final Analyzer analyzer, final String classPath) {
		final String javaHome = System.getProperty("java.home");

		if (javaHome == null || fileSeparator == null
				|| classPath == null) {
			JOptionPane
					.showMessageDialog(
							analyzer.getJFrame(),
							"Cannot find Java executable. Please manually restart the IBM ClassLoader Analyzer",
							"Information", JOptionPane.INFORMATION_MESSAGE);
			return;
		}

		String javaExecutable = javaHome + fileSeparator + "bin"
				+ fileSeparator + "java";

		// read the input arguments (such as -Xmx512M)
		List<String> inputArgumentList = ManagementFactory.getRuntimeMXBean()
				.getInputArguments();
		final List<String> restartCommand = new ArrayList<String>();
		restartCommand.add(javaExecutable);

		for (String arg : inputArgumentList)
			if (arg.startsWith("-")) {
				restartCommand.add(arg);
			}
	
		restartCommand.add("-jar");
		restartCommand.add(classPath);
		
		Runtime.getRuntime().addShutdownHook(new Thread() {
		    public void run() {
		        try {
		            Runtime.getRuntime().exec(restartCommand.toArray(new String[0]));
				} catch (IOException e) {
					e.printStackTrace();
				}
		    }
		}); 

		if (analyzer != null)
			analyzer.writePreferenceFile();
		System.exit(0);
		
	}

	/**
	 * Saves the download in the running jar's directory, under the name after the last "/" of the
	 * URL. A URL without "/" does nothing.
	 */
	public static void upgrade(final Analyzer analyzer, String urlString,
			final long fileSize, final boolean restart) {
		String classPath = ManagementFactory.getRuntimeMXBean().getClassPath();
		File directory = Utility.getClassDirectory(classPath);

		// file name
		int fileNameStart = urlString.lastIndexOf("/");
		if (fileNameStart >= 0) {
			String fileName = urlString.substring(fileNameStart + 1);

			final File outputFile = new File(directory.getAbsolutePath()
					+ fileSeparator + fileName);

			if (outputFile.exists()) {
				if (outputFile.canWrite()) {
					// download
					if (restart) {
						download(analyzer, urlString, outputFile, fileSize, restart);
					} else {
						int choice = JOptionPane.showConfirmDialog(
							    null,
							    outputFile.getName() + " exists. Do you want to overwrite it?",
							    "Download the latest version",
							    JOptionPane.YES_NO_OPTION);
						if (choice == JOptionPane.YES_OPTION) {
							download(analyzer, urlString, outputFile, fileSize, restart);
						}
					}

				} else {
					JOptionPane
							.showMessageDialog(
									null,
									outputFile.getAbsolutePath()
											+ " exists and the application is not allowed to overwrite it.");
				}
			} else {
				// download
				download(analyzer, urlString, outputFile, fileSize, restart);
			}
		}
	}

	/**
	 * Finds a file's size by fetching the URL of its parent directory and reading the returned
	 * text as a listing. It returns -1 on any exception, when there is no matching line, or when
	 * the size field is not a number.
	 */
	public static long getFileSize(String address, Analyzer analyzer) {
		int fileNameIndex = address.lastIndexOf("/");
		String directoryName = address.substring(0, fileNameIndex);
		String fileName = address.substring(fileNameIndex + 1);
		long size = -1;

		if (fileName == null)
			return -1;
		
		fileName = fileName.toLowerCase();

		BufferedInputStream in = null;
		StringBuilder sb = new StringBuilder();
		try {
			URL url = new URL(directoryName);
			URLConnection urlc = url.openConnection();
			in = new BufferedInputStream(urlc.getInputStream());
						
			// The response is read in 4096-byte chunks. Each chunk is decoded as UTF-8 and
			// appended before the listing is parsed.
			byte[] buf = new byte[4096];
			int bytesRead = in.read(buf);
			String s = null;
			while (bytesRead > -1) {
				s = new String( buf, 0, bytesRead, "UTF-8" );
				if (s != null) {
					sb.append(s);	
				}
				bytesRead = in.read( buf );
			}
		} catch (Exception e) {
			analyzer.handleException(e);
			return -1;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
					return -1;
				}
			}
		}

		if (sb.length() > 0) {			
			StringTokenizer st = new StringTokenizer(sb.toString(), "\n\r\f");
			while (st.hasMoreTokens()) {
				String line = st.nextToken();		
				// Expects listing lines whose last five fields are size, month, day, time and
				// name, as in a Unix-style listing. The name is matched case-insensitively and the
				// size is the fifth field from the end.
				String[] split = line.split("\\s+", 20); //need to parse the fields
				
				if (split != null && split.length > 5) {
					String name = split[split.length-1];
					if (name != null && name.toLowerCase().equals(fileName)) {
						String s = split[split.length-5];
						size = -1;
						try { 
							size = Long.parseLong(s, 10);
						} catch(NumberFormatException e) {
							e.printStackTrace();
						}
						return size;
					}
				}
			}
			return -1;
		} else {
			return -1;			
		}		
	}

	/**
	 * Shared by the download worker's background and done methods, which is why they are static
	 * rather than local.
	 */
	static ProgressMonitor progressMonitorDownload = null;
	static ProgressMonitor progressMonitorCheck = null;


	final static String FTP_URL_START = "<a href=\"";

	final static String FTP_URL_END = "\">VERSION";

	
	/**
	 * Copies the URL to outputFile on a background thread. Afterwards it either relaunches on the
	 * new file or, when restart is false, asks whether to relaunch.
	 */
	public static void download(final Analyzer analyzer,
			final String urlString, final File outputFile, final long fileSize,
			final boolean restart) {
		// Task instance of SwingWorker that performs
		// long-lasting download in the background.
		class DownloadTask extends SwingWorker<Void, Void> {
			/**
			 * Set on a read, write or output-close error, so done() neither relaunches nor
			 * prompts. An error while closing the input stream does not set it.
			 */
			boolean failed = false;

			/*
			 * Main task. Executed in background.
			 */
			@Override
			public Void doInBackground() throws Exception {
				progressMonitorDownload = new ProgressMonitor(
						analyzer.getJFrame(),
						"Downloading IBM ClassLoader Analyzer", "", 0, 100);
				progressMonitorDownload.setMillisToPopup(0);
				progressMonitorDownload.setMillisToDecideToPopup(0);
				// Starting at 1 shows the dialog at once. The loop then only updates once computed
				// progress exceeds 1.
				progressMonitorDownload.setProgress(1);
			
				BufferedInputStream in = null;
				BufferedOutputStream out = null;

				try {
					URL url = new URL(urlString);
					URLConnection urlc = url.openConnection();
					in = new BufferedInputStream(urlc.getInputStream());
					out = new BufferedOutputStream(
							new FileOutputStream(outputFile));
					int bytesRead = 0;
					int data = 0;
					
					while ((data = in.read()) != -1) {
						
						out.write(data);
						
						// Percentage from the bytes copied so far against the expected size. For
						// example, with fileSize 2000 after 1000 bytes, progress is 50.
						int progress = (int) (100.0f * bytesRead / fileSize);
						
						if (progress > 1) {
							progressMonitorDownload.setProgress(progress);
						}
						bytesRead++;

					}
					
				} catch (Exception e) {
					failed = true;
					analyzer.handleException(e);
				} finally {
					if (in != null) {
						try {
							in.close();
						} catch (IOException e) {
							analyzer.handleException(e);
						}
					}
					if (out != null) {
						try {
							out.close();
						} catch (IOException e) {
							failed = true;
							analyzer.handleException(e);
						}
					}

				}
				return null;
			}

			/*
			 * Executed in event dispatching thread
			 */
			@Override
			public void done() {
				
				// Setting progress to the maximum closes the monitor dialog before any failure
				// check or prompt.
				progressMonitorDownload.setProgress(progressMonitorDownload.getMaximum());
				if (failed)
					return;

				if (restart) {
					start(analyzer, outputFile.getAbsolutePath());
				} else {
					int choice = JOptionPane.showConfirmDialog(
						    analyzer.getJFrame(),
						    "Downloaded " + outputFile.getName() + ". Do you want to restart?",
						    "Restart IBM ClassLoader Analyzer",
						    JOptionPane.YES_NO_OPTION);
					if (choice == JOptionPane.YES_OPTION) {
						start(analyzer, outputFile.getAbsolutePath());
					}
				}
			}
		}// task

		DownloadTask downloadTask = new DownloadTask();
		downloadTask.execute();
	}

	/**
	 * Joins every digit in order and ignores everything else, so "1.2.3" gives 123. A string
	 * without digits gives -1. Too many digits for an int make parseInt throw
	 * NumberFormatException.
	 */
	public static int getVersionNumberFromString(String versionString) {
		StringBuilder sb = new StringBuilder(); //found character will go here

		for (int i = 0; i < versionString.length(); i++) {
			if(Character.isDigit(versionString.charAt(i)))
				sb.append(versionString.charAt(i));
		}

		if (sb.length() == 0) 
			return -1;
		else 
			return Integer.parseInt(sb.toString());
	}
}

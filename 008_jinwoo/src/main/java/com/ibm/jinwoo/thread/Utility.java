/*
 * Finds, downloads and launches newer builds of the analyzer jar, and restarts the JVM on a chosen
 * jar. Version numbers come from jar names of the form "jca<digits>.jar" or from the digits of a
 * version string. checkVersion and getLatestVersion compare jars in the running jar's directory.
 * upgrade and download fetch a jar into that directory on a SwingWorker and then hand it to start.
 * start and restart both relaunch by registering a shutdown hook that spawns a new java process
 * and then calling System.exit, so nothing after either call runs.
 */
package com.ibm.jinwoo.thread;

import java.awt.Component;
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
	 * Used both to build the java executable path and to find where the file name begins in a
	 * class path.
	 */
	final static String fileSeparator = System.getProperty("file.separator");
	/**
	 * Delimiters around an anchor's href target in an HTML page, where the link text begins with
	 * VERSION.
	 */
	static final String FTP_URL_START = "<a href=\"";
	static final String FTP_URL_END = "\">VERSION";

	/**
	 * Relaunches the running jar: the command is java.home/bin/java, every JVM input argument that
	 * starts with "-", then "-jar" and the current class path. The new process is spawned from a
	 * shutdown hook, so it starts only while this JVM is exiting.
	 */
	public static void restart(JFrame owner) {

		String java = System.getProperty("java.home");
		String classpath = ManagementFactory.getRuntimeMXBean().getClassPath();

		// Without these pieces no command can be built, so the user is told to restart by hand and
		// the JVM keeps running.
		if (java == null || fileSeparator == null || classpath == null) {
			JOptionPane.showMessageDialog(
					owner,
					"Cannot find Java executable. Please manually restart the IBM Thread and Monitor Dump Analyzer for Java",
					"Information", JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		final String restartCommand = java + fileSeparator + "bin" + fileSeparator + "java";

		List<String> inputArguments = ManagementFactory.getRuntimeMXBean().getInputArguments();
		List<String> command = new ArrayList<String>();
		command.add(restartCommand);
		for (String arg : inputArguments) {
			if (arg.startsWith("-")) {
				command.add(arg);
			}
		}
		command.add("-jar");
		command.add(classpath);

		Runtime.getRuntime().addShutdownHook(new Thread() {
			public void run() {
				try {
					Runtime.getRuntime().exec(command.toArray(new String[0]));
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});
		System.exit(0);
	}

	public static File getClassDirectory(String classpath) {
		// falls back to the working directory when the class path has no
		// parent directory.
		File dir = new File(classpath);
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

	/**
	 * Returns -2 when no directory is found, otherwise the number parsed from the running jar's
	 * name, which is -1 when the name does not parse.
	 */
	public static int getMyVersionFromFileName() {
		String classpath = ManagementFactory.getRuntimeMXBean().getClassPath();
		File currentDir = getClassDirectory(classpath);
		if (currentDir == null) {
			return -2;
		} else {
			// try to find out version number from the file name
			int version = getVersionFromFileName(classpath);
			return version;
		}
	}

	/**
	 * Prefers the number in the jar name and falls back to the digits of the Version info string
	 * when the name yields -1.
	 */
	public static int getMyVersion() {
		String classpath = ManagementFactory.getRuntimeMXBean().getClassPath();
		File currentDir = getClassDirectory(classpath);
		if (currentDir == null) {
			return getVersionNumberFromString(Version.getVersionInfo());
		} else {
			// try to find out version number from the file name
			int version = getVersionFromFileName(classpath);
			if (version == -1) {
				return getVersionNumberFromString(Version.getVersionInfo());
			} else {
				return version;
			}
		}
	}

	public static String getMyVersionString() {
		int version = getMyVersion();

		if (version <= 0) {
			return null;
		}

		// Splits the number one decimal digit per part: 457 gives release 7, minor 5 and major 4,
		// so "4.5.7"; a larger number puts every leading digit into major.
		String release = version % 10 + "";
		String minor = (version / 10) % 10 + "";
		String major = (version / 100) + "";

		return major + "." + minor + "." + release;
	}

	/**
	 * get the latest downloaded version in the directory.
	 * 
	 * return the latest downloaded version file otherwise return null
	 */
	public static File getLatestVersion() {
		String classpath = ManagementFactory.getRuntimeMXBean().getClassPath();
		File currentDir = getClassDirectory(classpath);
		if (currentDir == null) {
			return null;
		} else {
			// get the version number of this program
			int currentVersion = getVersionFromFileName(classpath);
			// Starting at the running version means only strictly newer jars are picked; with
			// equal versions the first one listed is kept.
			int maxVersion = currentVersion;

			File[] files = currentDir.listFiles();
			if (files != null) {
				int latestIndex = -1;
				// Only names exactly like "jca457.jar" are considered; getVersionFromFileName then
				// reads 457 from them.
				Pattern pattern = Pattern.compile("jca\\d+\\.jar");
				for (int i = 0; i < files.length; i++) {
					if (files[i].isFile()) {
						String fileName = files[i].getName();
						Matcher matcher = pattern.matcher(fileName);
						boolean matches = matcher.matches();
						if (matches) {
							int fileVersion = getVersionFromFileName(fileName);
							if (fileVersion > maxVersion) {
								maxVersion = fileVersion;
								latestIndex = i;
							}
						}
					}
				}

				// latestIndex stays -1 when nothing beats the running version, so the method
				// returns null.
				if (latestIndex >= 0) {
					return files[latestIndex];
				}
			}
		}
		return null;
	}

	public static void checkVersion() {
		// If the current version is the latest version, does nothing.
		File file = getLatestVersion();
		if (file != null) {
			// Ask it to run the latest file in its directory
			int result = JOptionPane
					.showConfirmDialog(
							null,
							"You have a later version than you started. Do you want to run "
									+ file.getName() + " ?",
							"Later version detected", JOptionPane.YES_NO_OPTION);
			if (result == JOptionPane.YES_OPTION) {
				// start exits this JVM, so the dialog is the last thing shown in this process.
				Utility.start(null, file.getAbsolutePath());
			}
		}
	}

	/**
	 * Takes the text after the last file separator and before the last dot, drops its first three
	 * characters and parses the rest: "/opt/tools/jca457.jar" gives "jca457", then 457. Returns -1
	 * for null input or a non-numeric remainder.
	 */
	public static int getVersionFromFileName(String classpath) {

		if (classpath != null) {
			int start = classpath.lastIndexOf(fileSeparator);
			int end = classpath.lastIndexOf(".");
			// With no dot the whole tail after the separator is the name, so "jca457" also gives
			// 457.
			if (end < 0) {
				String fileName;
				if (start >= 0) {
					fileName = classpath.substring(start + 1);
				} else {
					fileName = classpath.substring(0);
				}
				int version = -1;
				try {
					version = Integer.valueOf(fileName.substring(3));
				} catch (NumberFormatException e) {
					// parsed not properly
					version = -1;
				}
				return version;
			} else {
				String fileName;
				if (start >= 0) {
					fileName = classpath.substring(start + 1, end);
				} else {
					fileName = classpath.substring(0, end);
				}
				int version = -1;
				try {
					version = Integer.valueOf(fileName.substring(3));
				} catch (NumberFormatException e) {
					// parsed not properly
					version = -1;
				}
				return version;
			}
		}
		return -1;
	}

	/**
	 * Same relaunch as restart, but runs the given jar path instead of the current class path.
	 */
	public static void start(Component owner, String classpath) {

		String java = System.getProperty("java.home");

		if (java == null || fileSeparator == null || classpath == null) {
			JOptionPane.showMessageDialog(
					owner,
					"Cannot find Java executable. Please manually restart the IBM Thread and Monitor Dump Analyzer for Java",
					"Information", JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		final String restartCommand = java + fileSeparator + "bin" + fileSeparator + "java";

		List<String> inputArguments = ManagementFactory.getRuntimeMXBean().getInputArguments();
		List<String> command = new ArrayList<String>();
		command.add(restartCommand);
		for (String arg : inputArguments) {
			if (arg.startsWith("-")) {
				command.add(arg);
			}
		}
		command.add("-jar");
		command.add(classpath);

		Runtime.getRuntime().addShutdownHook(new Thread() {
			public void run() {
				try {
					Runtime.getRuntime().exec(command.toArray(new String[0]));
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});
		System.exit(0);
	}

	public static void upgrade(Analyzer analyzer, String url, long fileSize, boolean force) {
		// download new version and restart
		// determine the directory in which this program is stored.
		String classpath = ManagementFactory.getRuntimeMXBean().getClassPath();
		File directory = getClassDirectory(classpath);
		// determine the file URL to download
		int fileNameStart = url.lastIndexOf("/");
		if (fileNameStart >= 0) {
			String fileName = url.substring(fileNameStart + 1);
			File outputFile = new File(directory.getAbsolutePath() + fileSeparator + fileName);
			// check if the file already exists
			if (outputFile.exists()) {
				// check if we can overwrite the file.
				if (outputFile.canWrite()) {
					// if user choose the download menu, just force to download
					// and restart without asking the user.
					// override exiting jar file
					if (force) {
						download(analyzer, url, outputFile, fileSize, force);
					} else {
						// ask if we override existing file
						int result = JOptionPane.showConfirmDialog(null, outputFile.getName()
								+ " exists. Do you want to overwrite it?",
								"Download the latest version", JOptionPane.YES_NO_OPTION);
						if (result == JOptionPane.YES_OPTION) {
							// download
							download(analyzer, url, outputFile, fileSize, force);
						}
					}
				} else {
					// An existing file that cannot be written is reported and left alone, with no
					// download.
					JOptionPane.showMessageDialog(null, outputFile.getAbsolutePath()
							+ " exists and the application is not allowed to overwrite it.");
				}
			} else {
				// can write a new file; just do it!
				download(analyzer, url, outputFile, fileSize, force);
			}
		}
	}

	/**
	 * Reads the listing of the URL's parent directory and returns the size of the entry whose last
	 * field matches the file name ignoring case, or -1 when the fetch fails, nothing matches or
	 * the size is not a number.
	 */
	public static long getFileSize(String address, Analyzer analyzer) {
		int fileNameIndex = address.lastIndexOf("/");
		String directoryName = address.substring(0, fileNameIndex);
		String fileName = address.substring(fileNameIndex + 1);

		if (fileName == null) {
			return -1;
		} else {
			fileName = fileName.toLowerCase();
		}

		BufferedInputStream is = null;
		StringBuilder sb = new StringBuilder();
		try {
			// create a url object
			URL url = new URL(directoryName);
			// create a urlconnection object
			URLConnection urlConnection = url.openConnection();
			// wrap the urlconnection in a bufferedinputstream
			is = new BufferedInputStream(urlConnection.getInputStream());
			byte[] buf = new byte[4096];
			// Bytes are decoded each 4096-byte chunk at a time and joined into one text before any
			// line is parsed.
			for (int bytesRead = is.read(buf); bytesRead > -1; bytesRead = is.read(buf)) {
				String s = new String(buf, 0, bytesRead, "UTF-8");
				if (s != null) {
					sb.append(s);
				}
			}
		} catch (Exception e) {
			analyzer.handleException(e);
			// just return -1
			return -1;
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
					// A return in finally overrides the earlier result, so a failure closing the
					// stream also yields -1.
					return -1;
				}
			}
		}

		if (sb.length() > 0) {
			StringTokenizer st = new StringTokenizer(sb.toString(), "\n\r\f");
			while (st.hasMoreTokens()) {
				String line = st.nextToken();
				// A line needs more than five whitespace-separated fields; at most 20 are kept,
				// the last absorbing any remainder.
				String[] split = line.split("\\s+", 20);
				if (split == null || split.length <= 5) {
					continue;
				}

				String name = split[split.length - 1];
				if (name != null && name.toLowerCase().equals(fileName)) {
					// The size is taken as the fifth field from the end, e.g. fields "...",
					// "1234567", "x", "y", "z", "jca457.jar" give 1234567.
					String sizeText = split[split.length - 5];
					long size = -1;
					try {
						size = Long.parseLong(sizeText);
					} catch (NumberFormatException e) {
						e.printStackTrace();
						// Just set size to -1
					}
					return size;
				}
			}
		} else {
			return -1;
		}
		return -1;
	}

	/**
	 * Shared with the worker's done method, which reads the monitor this field holds.
	 */
	static ProgressMonitor progressMonitorDownload = null;
	static ProgressMonitor progressMonitorCheck = null;

	/**
	 * Copies the URL's bytes into file on a background thread with a progress dialog, then
	 * restarts on the new jar, at once when force is set, otherwise after asking.
	 */
	public static void download(final Analyzer analyzer, final String address, final File file,
			final long fileSize, final boolean force) {
		SwingWorker<Void, Void> downloadTask = new SwingWorker<Void, Void>() {
			boolean failed = false;

			@Override
			protected Void doInBackground() throws Exception {

				progressMonitorDownload = new ProgressMonitor(analyzer,
						"Downloading IBM Thread and Monitor Dump Analyzer for Java", "", 0, 100);
				// Zero delays make the dialog appear right away instead of after the default wait.
				progressMonitorDownload.setMillisToPopup(0);
				progressMonitorDownload.setMillisToDecideToPopup(0);
				progressMonitorDownload.setProgress(1);

				BufferedInputStream is = null;
				BufferedOutputStream os = null;
				try {
					// create a url object
					URL url = new URL(address);
					// create a urlconnection object
					URLConnection urlConnection = url.openConnection();
					// wrap the urlconnection in a bufferedinputstream
					is = new BufferedInputStream(urlConnection.getInputStream());

					os = new BufferedOutputStream(new FileOutputStream(file));
					int i = 0;
					int j = 0;
					while ((i = is.read()) != -1) {
						os.write(i);
						// Percent of the expected size: with fileSize 2000 and j at 500, progress
						// is 25. Values up to 1 are skipped because the monitor already shows 1.
						int progress = (int) (100.0f * j / fileSize);
						if (progress > 1) {
							progressMonitorDownload.setProgress(progress);
						}
						j++;
					}
				} catch (Exception e) {
					// Marks the download as failed so done does not offer a restart on a partial
					// file.
					failed = true;
					analyzer.handleException(e);
				} finally {
					if (is != null) {
						try {
							is.close();
						} catch (IOException e) {
							analyzer.handleException(e);
						}
					}
					if (os != null) {
						try {
							os.close();
						} catch (IOException e) {
							// A failure closing the output file also counts as failed, since
							// buffered bytes may not be written; a failure closing the input is
							// only reported.
							failed = true;
							analyzer.handleException(e);
						}
					}
				}
				return null;
			}

			@Override
			public void done() {
				// to make sure the progressMonitor window disappears!
				progressMonitorDownload.setProgress(progressMonitorDownload.getMaximum());
				if (failed)
					return;
				// Ask it to restart with the current file it selected
				if (force) {
					Utility.start(analyzer, file.getAbsolutePath());
				} else {
					int result = JOptionPane.showConfirmDialog(analyzer,
							"Downloaded " + file.getName() + ". Do you want to restart?",
							"Restart IBM Thread and Monitor Dump Analyzer for Java",
							JOptionPane.YES_NO_OPTION);
					if (result == JOptionPane.YES_OPTION) {
						Utility.start(analyzer, file.getAbsolutePath());
					}
				}
			}
		};
		// Returns at once; the copy and the restart happen later on the worker and event threads.
		downloadTask.execute();
	}

	/**
	 * converts a version string like "IBM Thread and Monitor Dump Analyzer for
	 * Java, Version 4.6.12" to 4612
	 */
	public static int getVersionNumberFromString(final String versionString) {
		// Keeps every digit wherever it appears, so "v2 build 3.1" gives 231. Returns -1 when
		// there are no digits; a digit run past the int range makes parseInt throw
		// NumberFormatException.
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < versionString.length(); i++) {
			if (Character.isDigit(versionString.charAt(i))) {
				sb.append(versionString.charAt(i));
			}
		}
		if (sb.length() == 0) {
			return -1;
		} else {
			return Integer.parseInt(sb.toString());
		}
	}

	public static String encodeForHtml(String text) {
		if (text != null) {
			// "&" is replaced first so the "&" inside the later "&lt;" and "&gt;" is not escaped
			// again; null is returned unchanged.
			text = text.replaceAll(Pattern.quote("&"), "&amp;");
			text = text.replaceAll(Pattern.quote("<"), "&lt;");
			text = text.replaceAll(Pattern.quote(">"), "&gt;");
		}
		return text;
	}
}

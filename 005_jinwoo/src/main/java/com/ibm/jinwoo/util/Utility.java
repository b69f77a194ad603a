/*
 * Finds the running jar, reads its version from the file name, looks for newer "ica" jars beside
 * it, and relaunches the JVM on a chosen jar. A version is the number after the first three
 * characters of the file name: "ica123.jar" gives 123, which is shown as "1.2.3". restart and
 * start build a java command, register a shutdown hook that runs it, and then call System.exit, so
 * the new process is spawned while this one ends. upgrade chooses the target file and passes it to
 * download, which copies the URL on a SwingWorker and calls start once the copy succeeds.
 */
package com.ibm.jinwoo.util;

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
	 * Used both to build the java executable path and to cut the file name out of a class path.
	 */
	final static String fileSeparator = System.getProperty("file.separator");
	final static String FTP_URL_START = "<a href=\"";
	final static String FTP_URL_END = "\">VERSION";
	/**
	 * Version of the tool that runs, set by its Analyzer.
	 */
	public static String versionInfo;

	/**
	 * Relaunches the same class path with "-jar", so it relies on the class path being one jar
	 * file; unlike start, it does not save preferences first.
	 */
	public static void restart(JFrame frame) {
		String java = System.getProperty("java.home");
		final String classPath = ManagementFactory.getRuntimeMXBean()
				.getClassPath();
		if (java != null && fileSeparator != null && classPath != null) {
			String javaExecutable = java + fileSeparator + "bin"
					+ fileSeparator + "java";
			// Use the same JVM options as used for the current session.
			List<String> inputArguments = ManagementFactory.getRuntimeMXBean()
					.getInputArguments();
			final List<String> restartCommand = new ArrayList<String>();
			restartCommand.add(javaExecutable);
			// Only arguments that begin with "-" are copied, which keeps JVM options such as -Xmx
			// for the new process.
			for (String arg : inputArguments) {
				if (arg.startsWith("-")) {
					restartCommand.add(arg);
				}
			}
			restartCommand.add("-jar");
			restartCommand.add(classPath);

			// The shutdown hook will be started when System.exit is invoked.
			Runtime.getRuntime().addShutdownHook(new Thread() {
				@Override
				public void run() {
					try {
						Runtime.getRuntime().exec(restartCommand.toArray(new String[0]));
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			});
			// Exiting here is what fires the hook registered above, so the new JVM starts as this
			// one shuts down.
			System.exit(0);
		} else {
			JOptionPane
					.showMessageDialog(
							frame,
							"Cannot find Java executable. Please manually restart the IBM ClassLoader Analyzer",
							"Information", JOptionPane.INFORMATION_MESSAGE);
		}
	}

	/**
	 * Returns the jar's parent directory, or the working directory from user.dir when the path has
	 * no parent, as with a bare "ica123.jar".
	 */
	public static File getClassDirectory(String classPath) {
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

	/**
	 * Returns -2 only when no directory is found; otherwise it returns the file-name version,
	 * which is -1 when that name holds no number.
	 */
	public static int getMyVersionFromFileName() {
		final String classPath = ManagementFactory.getRuntimeMXBean()
				.getClassPath();
		File currentDir = getClassDirectory(classPath);
		if (currentDir == null)
			return -2;
		return getVersionFromFileName(classPath);
	}

	/**
	 * Prefers the number in the jar name and falls back to the digits of versionInfo, so a run
	 * from "classes" uses versionInfo.
	 */
	public static int getMyVersion() {
		final String classPath = ManagementFactory.getRuntimeMXBean()
				.getClassPath();
		File currentDir = getClassDirectory(classPath);
		if (currentDir == null)
			return getVersionNumberFromString(versionInfo);
		int version = getVersionFromFileName(classPath);
		if (version == -1)
			return getVersionNumberFromString(versionInfo);
		return version;
	}

	/**
	 * Splits the number by decimal digits: 123 gives "1.2.3", and 1023 gives "10.2.3", because
	 * every digit above the tens goes into major.
	 */
	public static String getMyVersionString() {
		int version = getMyVersion();
		if(version <= 0) return null;
		String release = version % 10 + "";
		String minor = version / 10 % 10 + "";
		String major = version / 100 + "";
		return major + "." + minor + "." + release;
	}

	/**
	 * Returns the highest-numbered ica*.jar in the jar's directory that is strictly newer than the
	 * running one, or null if none is newer or the directory cannot be listed.
	 */
	public static File getLatestVersion() {
		final String classPath = ManagementFactory.getRuntimeMXBean()
				.getClassPath();
		File currentDir = getClassDirectory(classPath);
		if (currentDir == null)
			return null;
		int currentVersion = getVersionFromFileName(classPath);// Find the
																// latest
																// version
		int maxVersion = currentVersion;
		File[] files = currentDir.listFiles();
		if (files != null) {
			// Only names such as "ica130.jar" count; other jars and subdirectories are ignored.
			Pattern p = Pattern.compile("ica\\d+\\.jar");
			int latestIndex = -1;
			for (int i = 0; i < files.length; i++) {
				if (files[i].isFile()) {
					String fileName = files[i].getName();
					Matcher m = p.matcher(fileName);
					boolean b = m.matches();
					if (b) {
						int fileVersion = getVersionFromFileName(fileName);
						// A strict comparison means a file with the running version never counts,
						// and among equal newer versions the first one listed is chosen.
						if (fileVersion > maxVersion) {
							maxVersion = fileVersion;
							latestIndex = i;
						}
					}
				}
			}
			if (latestIndex >= 0)
				return files[latestIndex];
			else
				return null;
		} else {
			return null;
		}
	}

	/**
	 * Asks the user before switching; start then exits this JVM, so nothing after a yes runs in
	 * this process.
	 */
	public static void checkVersion() {
		File file = Utility.getLatestVersion();
		if (file != null) {// later version is found
			int n = JOptionPane
					.showConfirmDialog(
							null,
							"You have a later version than you started. Do you want to run "
									+ file.getName() + " ?",
							"Later version detected",
							JOptionPane.YES_NO_OPTION);
			if (n == JOptionPane.YES_OPTION) {
				Utility.start(null, file.getAbsolutePath());
			}
		}
	}

	/**
	 * Takes the text between the last separator and the last dot, drops its first three
	 * characters, and parses the rest. For example, "/opt/ica125.jar" gives "ica125" and then 125,
	 * while text that is not numeric gives -1.
	 */
	public static int getVersionFromFileName(String classPath) {
		if (classPath != null) {
			int start = classPath.lastIndexOf(fileSeparator);
			int end = classPath.lastIndexOf(".");// could be -1;
			// With no dot, the whole tail after the separator is used as the name.
			if (end < 0) {
				String fileName = null;
				if (start >= 0)
					fileName = classPath.substring(start + 1);
				else
					fileName = classPath.substring(0);// starts from 0
				int version = -1;
				try {
					version = Integer.valueOf(fileName.substring(3));
				} catch (NumberFormatException e) {
					version = -1;
				}
				return version;
			}
			String fileName = null;
			if (start >= 0)
				fileName = classPath.substring(start + 1, end);
			else
				fileName = classPath.substring(0, end);// starts from 0
			int version = -1;
			try {
				version = Integer.valueOf(fileName.substring(3));
			} catch (NumberFormatException e) {
				version = -1;
			}
			return version;
		} else {
			return -1;
		}
	}

	/**
	 * Registers a shutdown hook that launches the given jar in a new JVM with
	 * the current JVM options, then exits this JVM.
	 */
	public static void start(final Analyzer analyzer, final String classPath) {
		String java = System.getProperty("java.home");
		if (java != null && fileSeparator != null && classPath != null) {
			String javaExecutable = java + fileSeparator + "bin"
					+ fileSeparator + "java";
			// Use the same JVM options as used for the current session.
			List<String> inputArguments = ManagementFactory.getRuntimeMXBean()
					.getInputArguments();
			final List<String> restartCommand = new ArrayList<String>();
			restartCommand.add(javaExecutable);
			for (String arg : inputArguments) {
				if (arg.startsWith("-")) {
					restartCommand.add(arg);
				}
			}
			restartCommand.add("-jar");
			restartCommand.add(classPath);

			// The shutdown hook will be started when System.exit is invoked.
			Runtime.getRuntime().addShutdownHook(new Thread() {
				@Override
				public void run() {
					try {
						Runtime.getRuntime().exec(restartCommand.toArray(new String[0]));
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			});
			// Before terminating this program, write the current state to the
			// preference file
			if (analyzer != null)
				analyzer.writePreferenceFile();
			System.exit(0);
		} else {
			JOptionPane
					.showMessageDialog(
							analyzer.getJFrame(),
							"Cannot find Java executable. Please manually restart the IBM ClassLoader Analyzer",
							"Information", JOptionPane.INFORMATION_MESSAGE);
		}
	}

	/**
	 * Saves the file named by the URL's last "/" segment into the running jar's directory; a URL
	 * without "/" does nothing.
	 */
	public static void upgrade(Analyzer analyzer, String url, long fileSize, boolean force) {
		String classPath = ManagementFactory.getRuntimeMXBean().getClassPath();
		File directory = getClassDirectory(classPath);
		int fileNameStart = url.lastIndexOf("/");
		if (fileNameStart >= 0) {
			String fileName = url.substring(fileNameStart + 1);
			File outputFile = new File(directory.getAbsolutePath() + fileSeparator + fileName);
			if (outputFile.exists()) {
				// An existing writable file is overwritten without asking when force is set;
				// otherwise the user confirms. A read-only file only produces a message.
				if (outputFile.canWrite()) {
					if(force){//silent installation
						download(analyzer, url, outputFile, fileSize, force);
					} else {
						int n = JOptionPane.showConfirmDialog(null, 
								outputFile.getName() + " exists. Do you want to overwrite it?",
								"Download the latest version", JOptionPane.YES_NO_OPTION);
						if(n == JOptionPane.YES_OPTION)
							download(analyzer, url, outputFile, fileSize, force);
					}
				} else {
					JOptionPane.showMessageDialog(null, outputFile.getAbsolutePath() +
							" exists and the application is not allowed to overwrite it.");
				}
			} else {
				download(analyzer, url, outputFile, fileSize, force);
			}
		}
	}
	/**
	 * Fetches the listing of the URL's parent directory and reads the file's size from it,
	 * returning -1 on any read failure or if no line matches.
	 */
	public static long getFileSize(String address, final Analyzer analyzer) {
		int fileNameIndex = address.lastIndexOf("/");
		String directoryName = address.substring(0, fileNameIndex);
		String fileName = address.substring(fileNameIndex + 1);
		// Matching is case-insensitive, because both this name and each listed name are lowercased
		// before comparing.
		if(fileName == null) return -1;
		fileName = fileName.toLowerCase();
		BufferedInputStream is = null;
		StringBuilder sb = new StringBuilder();
		try {
			URL url = new URL(directoryName);
			URLConnection urlConnection = url.openConnection();
			is = new BufferedInputStream(urlConnection.getInputStream());
			byte[] buf = new byte[4096];
			int bytesRead = is.read(buf);
			while (bytesRead > -1) {
				String s = new String(buf, 0, bytesRead, "UTF-8");
				if (s != null)
					sb.append(s);
				bytesRead = is.read(buf);
			}
		} catch (Exception e) {
			analyzer.handleException(e);
			return -1;
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
					return -1;
				}
			}
		}
		if (sb.length() > 0) {
			StringTokenizer st = new StringTokenizer(sb.toString(),
					"\n\r\f");
			while (st.hasMoreTokens()) {
				String line = st.nextToken();
				// Assumes a listing line ends with the name and has the size as the fifth field
				// from the end. That holds for ls -l style rows such as "perm links owner group
				// size m d t name", where the size is four fields before the name.
				String[] split = line.split("\\s+", 20);// limit the number of
														// split
				if (split != null && split.length > 5) {
					String name = split[split.length - 1];
					if (name != null && name.toLowerCase().equals(fileName)) {
						String s = split[split.length - 5];
						long size = -1;
						try {
							size = Long.parseLong(s);
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
						// The first matching line decides the result, even when its size field
						// does not parse and -1 is returned.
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
	 * Static, so a monitor is shared across calls; download replaces progressMonitorDownload each
	 * time it runs.
	 */
	static ProgressMonitor progressMonitorDownload = null, progressMonitorCheck = null;

	public static void download(final Analyzer analyzer, final String address,
			final File file, final long fileSize, final boolean force) {
		// The copy runs off the event thread; done() runs on the event thread after doInBackground
		// finishes, so the dialogs appear there.
		SwingWorker<Void, Void> downloadTask = new SwingWorker<Void, Void>() {
			boolean failed = false;

			@Override
			protected Void doInBackground() throws Exception {
				progressMonitorDownload = new ProgressMonitor(
						analyzer.getJFrame(),
						"Downloading IBM ClassLoader Analyzer", "", 0, 100);
				progressMonitorDownload.setMillisToPopup(0);
				// Both delays are zero so the monitor appears at once instead of waiting to
				// estimate the time.
				progressMonitorDownload.setMillisToDecideToPopup(0);
				progressMonitorDownload.setProgress(1);

				BufferedInputStream is = null;
				BufferedOutputStream os = null;
				try {
					URL url = new URL(address);
					URLConnection urlConnection = url.openConnection();
					is = new BufferedInputStream(urlConnection.getInputStream());
					os = new BufferedOutputStream(new FileOutputStream(
							file));
					// Copies one byte at a time through the buffers. Progress is the share of
					// fileSize copied: with fileSize 2000, 500 bytes give 25.
					int bytes = 0, i;
					while ((i = is.read()) != -1) {
						os.write(i);
						int progress = (int) (100f * bytes / fileSize);
						// Skips values of 1 or less, since the monitor already starts at 1.
						if (progress > 1)
							progressMonitorDownload.setProgress(progress);
						bytes++;
					}
				} catch (Exception e) {
					// failed is set by a copy error or an output close error, not by an input
					// close error, so only a partly written file stops the restart.
					failed = true;
					analyzer.handleException(e);
				} finally {
					if (is != null)
						try {
							is.close();
						} catch (IOException e) {
							analyzer.handleException(e);
						}
					if (os != null)
						try {
							os.close();
						} catch (IOException e) {
							failed = true;
							analyzer.handleException(e);
						}
				}
				return null;
			}

			@Override
			public void done() {
				// Setting progress to the maximum closes the monitor whether or not the download
				// failed.
				progressMonitorDownload.setProgress(progressMonitorDownload
						.getMaximum());
				if (failed)
					return;
				// A forced upgrade restarts into the new jar without asking.
				if (force) {
						start(analyzer, file.getAbsolutePath());
				} else {
					int o = JOptionPane
							.showConfirmDialog(
									analyzer.getJFrame(),
									"Downloaded " + file.getName() + ". Do you want to restart?",
									"Restart IBM ClassLoader Analyzer", JOptionPane.YES_NO_OPTION);
					if (o == JOptionPane.YES_OPTION) {
						start(analyzer, file.getAbsolutePath());
					}
				}
			}
		};
		downloadTask.execute();
	}

	/**
	 * Joins every digit in the string into one number, so "1.2.3" gives 123 and a string with no
	 * digits gives -1.
	 */
	public static int getVersionNumberFromString(String versionString) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < versionString.length(); i++) {
			if (Character.isDigit(versionString.charAt(i)))
				sb.append(versionString.charAt(i));
		}
		if (sb.length() == 0)
			return -1;
		return Integer.parseInt(sb.toString());
	}
}

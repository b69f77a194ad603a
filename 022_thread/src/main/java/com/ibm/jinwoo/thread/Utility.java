/*
 * Supports self-update and relaunch of the running application, which is taken to be the single
 * jar named by the runtime class path. A version is read as the digits after the first three
 * characters of a file name such as jca200.jar, and newer jca<digits>.jar siblings in the same
 * directory are looked for. A newer jar can be downloaded on a SwingWorker while a progress
 * monitor is shown. Relaunching registers a shutdown hook that runs java with the current JVM's
 * dash options plus -jar and a path, then calls System.exit, so the new process starts as this one
 * shuts down.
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
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.ProgressMonitor;
import javax.swing.SwingWorker;

public class Utility {
	final static String fileSeparator = System.getProperty("file.separator");

	final static String FTP_URL_START = "<a href=\"";

	final static String FTP_URL_END = "\">VERSION";

	/**
	 * Relaunches the same class path; the exec runs inside a shutdown hook so it happens only
	 * after System.exit starts the shutdown.
	 */
	public static void restart(JFrame thisFrame) {
		String javaPath = System.getProperty("java.home");
		String classPath = ManagementFactory.getRuntimeMXBean().getClassPath();

		if (null != javaPath && null != fileSeparator && null != classPath) {
			final String jvmPath = javaPath + fileSeparator + "bin"
					+ fileSeparator + "java";

			List<String> args = ManagementFactory.getRuntimeMXBean()
					.getInputArguments();

			final List<String> restartCommand = new ArrayList<String>();
			restartCommand.add(jvmPath);

			// Only input arguments starting with '-' are copied, so JVM options such as heap
			// settings carry over to the new process.
			for (Iterator iterator = args.iterator(); iterator.hasNext();) {
				String arg = (String) iterator.next();

				if (arg.startsWith("-")) {
					restartCommand.add(arg);
				}
			}

			restartCommand.add("-jar");
			// The whole class path is passed as the jar to run, which works only when it names a
			// single jar.
			restartCommand.add(classPath);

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
			System.exit(0);
		} else {
			// Shown when java.home or the class path is unavailable; nothing is restarted in this
			// case.
			JOptionPane
					.showMessageDialog(
							thisFrame,
							"Cannot find Java executable. Please manually restart the IBM Thread and Monitor Dump Analyzer for Java",
							"Information", JOptionPane.INFORMATION_MESSAGE);
		}
	}

	/*
	 * Returns the directory where the application is found
	 */
	public static File getClassDirectory(String classPath) {
		// Uses the parent of the class path entry; a bare file name has no parent, so the working
		// directory is used instead.
		File dir = new File(classPath);
		File parent = dir.getParentFile();

		File currentDir = null;

		if (null == parent) {
			String curDir = System.getProperty("user.dir");
			currentDir = new File(curDir);
		} else {
			currentDir = parent;
		}

		return currentDir;
	}

	/*
	 * Returns the version of this application from the file name
	 */
	public static int getMyVersionFromFileName() {
		String classPath = ManagementFactory.getRuntimeMXBean().getClassPath();
		File currentDir = getClassDirectory(classPath);

		// If no version can be parsed, getVersionFromFileName supplies -1.
		if (null == currentDir) {
			return -2;
		}

		return getVersionFromFileName(classPath);
	}

	/*
	 * Returns the application version
	 */
	public static int getMyVersion() {
		String classPath = ManagementFactory.getRuntimeMXBean().getClassPath();
		File currentDir = getClassDirectory(classPath);

		// Cannot find the jar file
		if (null == currentDir) {
			return getVersionNumberFromString(Version.getVersionInfo());
		}

		// For "/opt/jca200.jar" this gives 200.
		int version = getVersionFromFileName(classPath);

		// Cannot find version information from the jar file name
		if (-1 == version) {
			// Falls back to the digits of Version.getVersionInfo(), e.g. "2.1.5" becomes 215.
			return getVersionNumberFromString(Version.getVersionInfo());
		}

		return version;
	}

	/*
	 * Returns the application version in user-friendly format
	 */
	public static String getMyVersionString() {
		int version = getMyVersion();

		// Cannot find version number
		if (0 >= version) {
			return null;
		}

		// The last digit is the release and the one before it is the minor; the rest is the major,
		// so 215 gives "2.1.5" and 1234 gives "12.3.4".
		String release = version % 10 + "";
		String minor = (version / 10) % 10 + "";
		String major = version / 100 + "";

		return major + "." + minor + "." + release;
	}

	/*
	 * Returns the latest version of the jar file
	 */
	public static File getLatestVersion() {
		String classPath = ManagementFactory.getRuntimeMXBean().getClassPath();

		File currentDir = getClassDirectory(classPath);

		// Cannot find the jar file
		if (null == currentDir) {
			return null;
		}

		// Get version from file name
		int currentVersion = getVersionFromFileName(classPath);

		// Starts at the running version, so a sibling is chosen only if it is strictly newer; with
		// an unreadable current version (-1) any matching jar wins.
		int newVersion = currentVersion;

		// Get files in the current directory
		File[] files = currentDir.listFiles();

		if (null != files) {
			// Matches the whole name, so only files like jca215.jar count, not jca215.jar.bak or
			// other prefixes.
			Pattern p = Pattern.compile("jca\\d+\\.jar");
			int pos = -1;

			for (int i = 0; i < files.length; i++) {
				if (!files[i].isFile()) {
					continue;
				}

				String name = files[i].getName();

				Matcher m = p.matcher(name);

				boolean matches = m.matches();

				if (matches) {
					int v = getVersionFromFileName(name);

					// Keeps the index of the highest version seen; ties with the current best are
					// not taken.
					if (v > newVersion) {
						newVersion = v;
						pos = i;
					}
				}
			}

			if (pos >= 0) {
				return files[pos];
			}

			// Null means no strictly newer jar was found, or the directory could not be listed.
			return null;
		}

		return null;
	}

	/*
	 * Check if there is any later version of the jar file in the directory where the jar file is in.
	 * If any, a popup message will be shown
	 */
	public static void checkVersion() {
		File file = getLatestVersion();

		// If found the latest version, then let's ask the user to start the
		// latest version
		if (null != file) {
			int n = JOptionPane
					.showConfirmDialog(null,
							"You have a later version than you started. Do you want to run "
									+ file.getName() + " ?",
							"Later version detected",
							JOptionPane.YES_NO_OPTION);

			if (n == JOptionPane.YES_OPTION) {
				// Accepting ends this JVM through start and launches the newer jar.
				start(null, file.getAbsolutePath());
			}
		}
	}

	/*
	 * Find the version from the file name
	 * E.g. jca200.jar
	 */
	public static int getVersionFromFileName(String classPath) {
		if (null != classPath) {
			// The file name lies between the last separator and the last dot; for
			// "/opt/jca200.jar" that is "jca200".
			int start = classPath.lastIndexOf(fileSeparator);
			int end = classPath.lastIndexOf(".");

			// No file extension
			if (0 > end) {
				// Without a dot the whole last path component is used as the name.
				String fileName = null;

				if (0 <= start) {
					fileName = classPath.substring(start + 1);
				} else {
					fileName = classPath.substring(0);
				}

				int version = -1;

				try {
					// Skips the first three characters of the name; any non-numeric rest, such as
					// "200-beta", gives -1.
					version = Integer.valueOf(fileName.substring(3));
				} catch (NumberFormatException e) {
					version = -1;
				}

				return version;
			}

			String fileName = null;

			if (0 <= start) {
				fileName = classPath.substring(start + 1, end);
			} else {
				fileName = classPath.substring(0, end);
			}

			int version = -1;

			try {
				version = Integer.valueOf(fileName.substring(3));
			} catch (NumberFormatException e) {
				version = -1;
			}

			return version;
		}

		return -1;
	}

	/*
	 * Progress monitors
	 */
	static ProgressMonitor progressMonitorDownload = null;

	/**
	 * Both monitors are shared static fields; download creates a new progressMonitorDownload for
	 * each run and its done step reads it back.
	 */
	static ProgressMonitor progressMonitorCheck = null;

	/**
	 * Same relaunch as restart, but runs the given jar path instead of the current class path,
	 * carrying over the dash-prefixed JVM options.
	 */
	public static void start(Component parent, String filePath) {
		// java.exe location
		String javaPath = System.getProperty("java.home");

		if (null != javaPath && null != fileSeparator && null != filePath) {
			final String jvmPath = javaPath + fileSeparator + "bin"
					+ fileSeparator + "java";

			// Get JVM input arguments
			List<String> args = ManagementFactory.getRuntimeMXBean()
					.getInputArguments();

			final List<String> restartCommand = new ArrayList<String>();
			restartCommand.add(jvmPath);

			for (Iterator iterator = args.iterator(); iterator.hasNext();) {
				String arg = (String) iterator.next();

				// Any JVM option starts with '-'
				if (arg.startsWith("-")) {
					restartCommand.add(arg);
				}
			}

			restartCommand.add("-jar");
			restartCommand.add(filePath);

			// Restart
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

			System.exit(0);
		} else {
			JOptionPane
					.showMessageDialog(
							parent,
							"Cannot find Java executable. Please manually restart the IBM Thread and Monitor Dump Analyzer for Java",
							"Information", JOptionPane.INFORMATION_MESSAGE);
		}
	}

	/*
	 * Upgrades to the latest version
	 */
	public static void upgrade(final Analyzer analyzer, final String address,
			final long fileSize, final boolean start) {
		String ftpAddress = address;

		// Find the jar file name to download
		String classPath = ManagementFactory.getRuntimeMXBean().getClassPath();
		File directory = getClassDirectory(classPath);

		// The part after the last '/' of the address becomes the local file name in the
		// application directory; an address without '/' downloads nothing.
		int fileNamePos = ftpAddress.lastIndexOf("/");

		if (0 <= fileNamePos) {
			String fileName = ftpAddress.substring(fileNamePos + 1);

			File outputFile = new File(directory.getAbsolutePath()
					+ fileSeparator + fileName);

			if (outputFile.exists()) {
				if (outputFile.canWrite()) {
					// When start is true an existing writable file is overwritten without asking,
					// since the new jar is launched right after.
					if (start) {
						download(analyzer, ftpAddress, outputFile, fileSize,
								start);
					} else {
						// Ask if the existing should be overwritten
						int n = JOptionPane.showConfirmDialog(null,
								outputFile.getName()
										+ " exists. Do you want to overwrite it?",
								"Download the latest version",
								JOptionPane.YES_NO_OPTION);

						// Download
						if (n == JOptionPane.YES_OPTION) {
							download(analyzer, ftpAddress, outputFile,
									fileSize, start);
						}
					}
				} else {
					// A read-only existing file stops the upgrade with only this message.
					JOptionPane
							.showMessageDialog(
									null,
									outputFile.getAbsolutePath()
											+ " exists and the application is not allowed to overwrite it.");
				}
			} else {
				// Download
				download(analyzer, ftpAddress, outputFile, fileSize, start);
			}
		}
	}

	/*
	 * Get the size of a file from the listing of its directory
	 */
	public static long getFileSize(String ftpId, Analyzer analyzer) {
		// Fetches the listing of the parent address and finds the line whose last token equals the
		// file name, ignoring case; returns -1 if the fetch fails or no line matches.
		String address = ftpId;
		String fileName = null;

		int fileNamePos = address.lastIndexOf("/");

		// The listing is requested for the address with its final path segment removed.
		address = address.substring(0, fileNamePos);

		fileName = ftpId.substring(fileNamePos + 1);

		if (null == fileName) {
			return -1;
		}

		// Lower-case
		fileName = fileName.toLowerCase();

		BufferedInputStream bufferedInputStream = null;

		StringBuilder sb = new StringBuilder();

		try {
			URL url = new URL(address);

			URLConnection con = url.openConnection();

			bufferedInputStream = new BufferedInputStream(con.getInputStream());

			// Read the web page
			byte[] buf = new byte[4096];

			// Chunks of up to 4096 bytes are decoded as UTF-8 and appended until read returns -1.
			int len = bufferedInputStream.read(buf);

			// Read everything
			while (len > -1) {
				String s = new String(buf, 0, len, "UTF-8");

				if (null != s) {
					sb.append(s);
				}

				len = bufferedInputStream.read(buf);
			}
		} catch (Exception e) {
			// Read failures are reported to the analyzer and give -1.
			analyzer.handleException(e);

			return -1;
		} finally {
			if (null != bufferedInputStream) {
				try {
					bufferedInputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
					// A failed close also gives -1, overriding the normal return.
					return -1;
				}
			}
		}

		if (sb.length() > 0) {
			// Multiple delimiters
			StringTokenizer re = new StringTokenizer(sb.toString(), "\n\r\f");

			while (re.hasMoreTokens()) {
				// Line
				String line = re.nextToken();

				// Splits each line on runs of whitespace into at most 20 tokens; lines of five or
				// fewer tokens cannot hold both a size and a name.
				String[] tokens = line.split("\\s+", 20);

				if (null == tokens || tokens.length <= 5) {
					continue;
				}

				String foundFileName = tokens[tokens.length - 1];

				if (null == foundFileName
						|| !foundFileName.toLowerCase().equals(fileName)) {
					continue;
				}

				// Size information
				String size = tokens[tokens.length - 5];

				long fileSize = -1;

				try {
					fileSize = Long.parseLong(size);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}

				// The first matching line decides: a non-numeric size returns -1 without looking
				// at later lines.
				return fileSize;
			}
		}

		return -1;
	}

	/*
	 * Downloads files 
	 */
	public static void download(final Analyzer analyzer, final String address,
			final File file, final long fileSize, final boolean start) {
		// Download task
		SwingWorker<Void, Void> downloadTask = new SwingWorker<Void, Void>() {
			// Set on a read, write or output-close failure so that done skips the restart; an
			// input close failure does not set it.
			boolean failed = false;

			@Override
			protected Void doInBackground() throws Exception {
				// Initialize progress monitor
				progressMonitorDownload = new ProgressMonitor(analyzer,
						"Downloading IBM Thread and Monitor Dump Analyzer for Java", "", 0, 100);
				// Zero delays make the monitor appear at once; it starts at 1 so the dialog shows
				// before the first byte arrives.
				progressMonitorDownload.setMillisToPopup(0);
				progressMonitorDownload.setMillisToDecideToPopup(0);
				progressMonitorDownload.setProgress(1);

				BufferedInputStream bufferedInputStream = null;
				BufferedOutputStream bufferedOutputStream = null;

				try {
					URL url = new URL(address);

					URLConnection con = url.openConnection();

					bufferedInputStream = new BufferedInputStream(
							con.getInputStream());

					bufferedOutputStream = new BufferedOutputStream(
							new FileOutputStream(file));

					// Total size
					int total = 0;

					int i = 0;

					// Copy the file
					while ((i = bufferedInputStream.read()) != -1) {
						// Write to file
						bufferedOutputStream.write(i);

						// % complete
						int value = (int) ((100.0f * total) / fileSize);

						// Update progress
						if (value > 1) {
							progressMonitorDownload.setProgress(value);
						}

						total++;
					}
				} catch (Exception e) {
					failed = true;
					analyzer.handleException(e);
				} finally {
					if (null != bufferedInputStream) {
						try {
							bufferedInputStream.close();
						} catch (IOException e) {
							analyzer.handleException(e);
						}
					}

					if (null != bufferedOutputStream) {
						try {
							bufferedOutputStream.close();
						} catch (IOException e) {
							failed = true;
							analyzer.handleException(e);
						}
					}
				}

				return null;
			}

			// When finished, ask if the user wants to restart
			@Override
			public void done() {
				// Setting the maximum closes the monitor, even after a failure.
				progressMonitorDownload.setProgress(progressMonitorDownload
						.getMaximum());
				if (failed)
					return;

				// With start set the new jar is launched without asking; otherwise the user
				// confirms first.
				if (start) {
					start(analyzer, file.getAbsolutePath());
				} else {
					// Ask if we want to restart
					int o = JOptionPane
							.showConfirmDialog(
									analyzer,
									"Downloaded "
											+ file.getName()
											+ ". Do you want to restart?",
									"Restart IBM Thread and Monitor Dump Analyzer for Java",
									JOptionPane.YES_NO_OPTION);

					if (o == JOptionPane.YES_OPTION) {
						start(analyzer, file.getAbsolutePath());
					}
				}
			}
		};

		// The copy runs off the event thread; this method returns before the download finishes.
		downloadTask.execute();
	}

	/*
	 * Converts a version string into the number made of its digits
	 */
	public static int getVersionNumberFromString(String versionString) {
		// Collects every digit in order and ignores everything else, so "v2.1.5" gives 215; a
		// string with no digits gives -1.
		StringBuilder sb = new StringBuilder();

		for (int i = 0; i < versionString.length(); i++) {
			if (Character.isDigit(versionString.charAt(i))) {
				sb.append(versionString.charAt(i));
			}
		}

		if (0 == sb.length()) {
			return -1;
		}

		// A digit string longer than an int can hold makes parseInt throw NumberFormatException.
		return Integer.parseInt(sb.toString());
	}

	/*
	 * Replace characters that cannot be rendered properly
	 */
	public static String encodeForHtml(String s) {
		if (s != null) {
			// '&' is replaced first so the '&' inside the "&lt;" and "&gt;" added next is not
			// escaped again; null is returned unchanged.
			s = s.replaceAll(Pattern.quote("&"), "&amp;");
			s = s.replaceAll(Pattern.quote("<"), "&lt;");
			s = s.replaceAll(Pattern.quote(">"), "&gt;");
		}

		return s;
	}

}

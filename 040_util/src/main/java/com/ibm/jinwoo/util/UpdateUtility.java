package com.ibm.jinwoo.util;

import com.ibm.jinwoo.thread.Version;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.concurrent.ExecutionException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.ProgressMonitor;
import javax.swing.SwingWorker;
import javax.swing.WindowConstants;

public class UpdateUtility {
	final static String LICENSE_HTML = "/license/en.html";
	final static String fileSeparator = System.getProperty("file.separator");
	static final String FTP_URL_START = "<a href=\"";
	static final String FTP_URL_END = "\">VERSION";

	public static void restart(JFrame parent, String productName) {
		final String javaBin = System.getProperty("java.home");
		final String classPath = ManagementFactory.getRuntimeMXBean()
				.getClassPath();
		String javaCommand = null;
		if (javaBin == null || fileSeparator == null || classPath == null) {
			JOptionPane.showMessageDialog(parent,
					"Cannot find Java executable. Please manually restart the "
							+ productName, "Information",
					JOptionPane.INFORMATION_MESSAGE);
		} else {
			javaCommand = javaBin + fileSeparator + "bin" + fileSeparator
					+ "java";
			List<String> inputArguments = ManagementFactory
					.getRuntimeMXBean().getInputArguments();
			final List<String> restartCommand = new ArrayList<String>();
			restartCommand.add(javaCommand);
			for (String arg : inputArguments) {
				if (arg.startsWith("-")) {
					restartCommand.add(arg);
				}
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
				};
			});
			System.exit(0);
		}
	}

	public static File getClassDirectory(String classPath) {
		// default classPath is
		// XXpath/YYYY_vNNN.jar
		// or YYYY_vNNN.jar

		// now, locate the last "/" in classPath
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

	public static int getMyVersionFromFileName(String prefix) {
		// default classPath is
		// XXpath/YYYY_vNNN.jar
		// or YYYY_vNNN.jar
		final String classPath = ManagementFactory.getRuntimeMXBean()
				.getClassPath();

		// now, locate the last "/" in classPath
		File currentDir = getClassDirectory(classPath);
		if (currentDir == null) {
			return -2;
		}

		// check version number
		int version = getVersionFromFileName(classPath, prefix.length());
		return version;
	}

	public static int getMyVersion(String versionString, String prefix) {
		// default classPath is
		// XXpath/YYYY_vNNN.jar
		// or YYYY_vNNN.jar
		final String classPath = ManagementFactory.getRuntimeMXBean()
				.getClassPath();

		// now, locate the last "/" in classPath
		File currentDir = getClassDirectory(classPath);
		if (currentDir == null) {
			int number = getVersionNumberFromString(versionString);
			return number;
		}

		// check version number
		int version = getVersionFromFileName(classPath, prefix.length());
		if (version == -1) {
			int number = getVersionNumberFromString(versionString);
			return number;
		} else {
			return version;
		}
	}

	/**
	 * Get the latest version from local directory
	 */
	public static File getLatestVersion(String prefix) {
		// default classPath is
		// XXpath/YYYY_vNNN.jar
		// or YYYY_vNNN.jar
		final String classPath = ManagementFactory.getRuntimeMXBean()
				.getClassPath();

		// now, locate the last "/" in classPath
		File currentDir = getClassDirectory(classPath);
		if (currentDir == null) {
			return null;
		}

		// check version number
		int maxVersion = getVersionNumberFromString(Version.getVersionInfo());

		// if we start this program with v12.jar and folder has
		// v11, v12, v13, v14, v19, we need to launch v19.jar

		File[] files = currentDir.listFiles();
		if (files != null) {
			// find packages with form of "YYYY_v\\d+.jar"
			final Pattern p = Pattern.compile(prefix + "\\d+\\.jar");
			int latestIndex = -1;
			for (int i = 0; i < files.length; i++) {
				if (files[i].isFile()) {
					String fileName = files[i].getName();
					Matcher m = p.matcher(fileName);
					if (m.matches()) {
						// Now check 123 in "ZZZZ_v123.jar"
						int fileVersion = getVersionFromFileName(fileName,
								prefix.length());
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
	 * Check if a higher version is available in the local directory and
	 * offer to run it.
	 */
	public static void checkVersion(String prefix, String productName) {
		File file = getLatestVersion(prefix);
		if (file != null) {
			int n = JOptionPane.showConfirmDialog(null, "You have a filename "
					+ "with higher version than you started. Do you want to run "
					+ file.getName() + " ?", "Higher version detected",
					JOptionPane.YES_NO_OPTION);
			if (n == JOptionPane.YES_OPTION) {
				start(null, file.getAbsolutePath(), productName);
			}
		}
	}

	public static int getVersionFromFileName(String classPath, int skip) {
		// now, locate the file name and its extension like "P_v483.jar"
		if (classPath != null) {
			int start = classPath.lastIndexOf(fileSeparator);
			int end = classPath.lastIndexOf(".");
			int version = -1;
			if (end >= 0) {
				// some file like yyyyy.exe will return -1
				// Now check 483 in "P_v483.jar"
				String fileName = null;
				if (start >= 0) {
					fileName = classPath.substring(start + 1, end);
				} else {
					fileName = classPath.substring(0, end);
				}
				try {
					version = Integer.valueOf(fileName.substring(skip));
				} catch (Exception e) {
					// simply ignore it
					version = -1;
				}
			} else {
				String fileName = null;
				if (start >= 0) {
					fileName = classPath.substring(start + 1);
				} else {
					fileName = classPath.substring(0);
				}

				try {
					version = Integer.valueOf(fileName.substring(skip));
				} catch (Exception e) {
					version = -1;
				}
			}
			return version;
		} else {
			return -1;
		}
	}

	public static void start(Component parent, String classPath,
			String productName) {
		final String javaBin = System.getProperty("java.home");
		String javaCommand = null;
		if (javaBin == null || fileSeparator == null || classPath == null) {
			JOptionPane.showMessageDialog(parent,
					"Cannot find Java executable. Please manually restart the "
							+ productName, "Information",
					JOptionPane.INFORMATION_MESSAGE);
		} else {
			javaCommand = javaBin + fileSeparator + "bin" + fileSeparator
					+ "java";

			List<String> inputArguments = ManagementFactory
					.getRuntimeMXBean().getInputArguments();
			final List<String> restartCommand = new ArrayList<String>();
			restartCommand.add(javaCommand);
			for (String arg : inputArguments) {
				if (arg.startsWith("-")) {
					restartCommand.add(arg);
				}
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
				};
			});
			System.exit(0);
		}
	}

	/**
	 * Use the ftp server to perform upgrade
	 */
	public static void upgrade(Component parent, String url, long fileSize,
			boolean silentUpgrade, String productName) {
		String classPath = ManagementFactory.getRuntimeMXBean().getClassPath();
		File directory = getClassDirectory(classPath);

		// url is like:
		// ftp://.../P_v481.jar
		// where 481 is latest version from FTP site
		int fileNameStart = url.lastIndexOf("/");
		if (fileNameStart >= 0) {
			final String fileName = url.substring(fileNameStart + 1);
			File outputFile = new File(directory.getAbsolutePath()
					+ fileSeparator + fileName);
			if (outputFile.exists()) {
				if (outputFile.canWrite()) {
					if (silentUpgrade) {
						download(parent, url, outputFile, fileSize,
								silentUpgrade, productName);
					} else {
						int n = JOptionPane.showConfirmDialog(null,
								outputFile.getName()
										+ " exists. Do you want to overwrite it?",
								"Download the latest version",
								JOptionPane.YES_NO_OPTION);
						if (n == JOptionPane.YES_OPTION) {
							download(parent, url, outputFile, fileSize,
									silentUpgrade, productName);
						} else {
							return;
						}
					}
				} else {
					JOptionPane.showMessageDialog(
							null,
							outputFile.getAbsolutePath()
									+ " exists and the application is not allowed "
									+ "to overwrite it.");
				}
			} else {
				// outputFile not exists
				download(parent, url, outputFile, fileSize, silentUpgrade,
						productName);
			}
		}
	}

	/**
	 * Get the file length from the listing of its directory
	 */
	public static long getFileSize(String address, Component parent) {
		int fileNameIndex = address.lastIndexOf("/");
		String directoryName = address.substring(0, fileNameIndex);
		String fileName = address.substring(fileNameIndex + 1);
		if (fileName == null) {
			return -1;
		}

		fileName = fileName.toLowerCase();
		BufferedInputStream is = null;
		final StringBuilder sb = new StringBuilder();
		try {
			// open the url stream
			URL url = new URL(directoryName);
			URLConnection c = url.openConnection();

			is = new BufferedInputStream(c.getInputStream());
			int i;
			byte[] buf = new byte[4096];
			i = is.read(buf);
			while (i > -1) {
				String s = new String(buf, 0, i, "UTF-8");
				if (s != null) {
					sb.append(s);
				}
				i = is.read(buf);
			}

		} catch (Exception e) {
			// IOException will be handled
			handleException(parent, e);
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

		// this syntax is like
		// m--------- 1 owner group 160803 May 02 2007 P_v483.txt
		// m--------- 1 owner group 13297 May 02 2007 dir.txt
		if (sb.length() > 0) {
			StringTokenizer st = new StringTokenizer(sb.toString(), "\n\r\f");
			while (st.hasMoreTokens()) {
				String line = st.nextToken();
				String[] split = line.split("\\s+", 20);
				// the last column is the file name
				if (split != null && split.length > 5) {
					String name = split[split.length - 1];
					if (name != null && name.toLowerCase().equals(fileName)) {
						// the size is the fifth column from the end
						String sizeText = split[split.length - 5];
						long size = -1;
						try {
							size = Long.parseLong(sizeText);
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
						return size;
					}
				}
			}
			return -1;
		}

		return -1;
	}

	static ProgressMonitor progressMonitorDownload = null;
	static ProgressMonitor progressMonitorCheck = null;

	public static void download(final Component parent, final String address,
			final File file, final long fileSize, final boolean silentUpgrade,
			final String productName) {
		// We few seconds to download a new version, so create
		// SwingWorker to use doInBackground() method
		SwingWorker<Void, Void> downloadTask = new SwingWorker<Void, Void>() {
			boolean failed = false;

			@Override
			protected Void doInBackground() throws Exception {
				// pop out a progress bar
				progressMonitorDownload = new ProgressMonitor(parent,
						"Downloading the " + productName, "", 0, 100);
				progressMonitorDownload.setMillisToPopup(0);
				progressMonitorDownload.setMillisToDecideToPopup(0);
				progressMonitorDownload.setProgress(1);

				BufferedInputStream is = null;
				BufferedOutputStream os = null;
				try {
					// open the url stream
					URL url = new URL(address);
					URLConnection c = url.openConnection();
					is = new BufferedInputStream(c.getInputStream());

					os = new BufferedOutputStream(new FileOutputStream(file));

					float downCount = 0;
					int downCountInt = (int) downCount;
					int data;
					while ((data = is.read()) != -1) {
						os.write(data);
						downCountInt = (int) (downCount * 100 / fileSize);
						if (downCountInt > 1) {
							progressMonitorDownload.setProgress(downCountInt);
						}
						downCount += 1;
					}

				} catch (Exception e) {
					failed = true;
					handleException(parent, e);
				} finally {
					if (is != null)
						try {
							is.close();
						} catch (IOException e) {
							handleException(parent, e);
						}
					if (os != null)
						try {
							os.close();
						} catch (IOException e) {
							failed = true;
							handleException(parent, e);
						}
				}
				return null;
			}

			@Override
			public void done() {
				progressMonitorDownload.setProgress(progressMonitorDownload
						.getMaximum());
				if (failed)
					return;
				if (silentUpgrade) {
					start(parent, file.getAbsolutePath(), productName);
				} else {
					int o = JOptionPane.showConfirmDialog(parent,
							"Downloaded " + file.getName()
									+ ". Do you want to restart?", "Restart the " + productName,
							JOptionPane.YES_NO_OPTION);
					if (o == JOptionPane.YES_OPTION) {
						start(parent, file.getAbsolutePath(), productName);
					}

				}
			}
		};

		downloadTask.execute();
	}

	public static void handleException(Component parent, Exception e) {
		e.printStackTrace();
		JOptionPane.showMessageDialog(parent, e.getClass().getSimpleName()
				+ " : " + e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
	}

	public static int getVersionNumberFromString(String versionString) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < versionString.length(); i++) {
			if (Character.isDigit(versionString.charAt(i))) {
				sb.append(versionString.charAt(i));
			}
		}
		if (sb.length() == 0) {
			return -1;
		}
		return Integer.parseInt(sb.toString());
	}

	public static SwingWorker<String[], Void> createCheckUpdateWorker(
			final boolean quiet, final Component parent,
			final boolean silentUpgrade, String urlObsolete,
			final String productName, final String FTP_URL,
			final String prefix, final String versionString) {

		return new SwingWorker<String[], Void>() {
			@Override
			public String[] doInBackground() {
				String[] versionInfo = checkVersionInternet(parent, quiet,
						FTP_URL + prefix + ".xml", productName, versionString,
						prefix);
				if (versionInfo != null) {
					download(versionInfo, parent, silentUpgrade, FTP_URL,
							prefix, productName);
				}
				return versionInfo;
			}

			@Override
			public void done() {
				String[] versionInfo = null;
				try {
					versionInfo = get();
				} catch (InterruptedException ignore) {
				} catch (ExecutionException e) {
					String why = null;
					Throwable cause = e.getCause();
					if (cause != null) {
						why = cause.getMessage();
					} else {
						why = e.getMessage();
					}
					System.err.println("Error retrieving version information: "
							+ why);
				}
				// If we don't find newer versions on the web, check if
				// a higher version exists locally
				if (versionInfo == null) {
					checkVersion(prefix, productName);
				}
			}
		};
	}

	/**
	 * Instead of local computer, check the latest version on the web server.
	 * The method returns a two element string array. First one is the version
	 * string obtained from the xml file; second one is the description. Null
	 * is returned if the local version is up to date or the information is
	 * unavailable.
	 * 
	 * @param parent
	 * @param quietCheck
	 *            If true, check version silently
	 * @return version and description of the latest version
	 */
	public static String[] checkVersionInternet(Component parent,
			boolean quietCheck, String url, String productName,
			String versionString, String fileNamePrefix) {

		JDialog d = null;
		if (!quietCheck) {
			d = new JDialog((Frame) parent, "Checking for updates");
			d.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
			JProgressBar p = new JProgressBar();
			p.setIndeterminate(true);
			d.add(BorderLayout.CENTER, p);
			d.setSize(300, 75);
			d.setLocationRelativeTo(parent);
			d.setVisible(true);
		}

		final Properties versionProperties = RemoteXMLProperties
				.getProperties(url);

		if (!quietCheck) {
			if (d != null) {
				d.setVisible(false);
			}
		}

		if (versionProperties != null) {
			// two element string
			// versionString[0] = version "123"
			// versionString[1] = desc "this is a wonderful version"
			String[] returnInfo = new String[2];
			returnInfo[0] = versionProperties.getProperty("version", "0");
			returnInfo[1] = versionProperties.getProperty("desc", "");

			int latestVersion = getVersionNumberFromString(returnInfo[0]);
			int localVersion = getVersionNumberFromString(Version
					.getVersionInfo());
			if (localVersion >= latestVersion) {
				System.out.println(productName + " is up to date as of "
						+ new Date(System.currentTimeMillis()));
				if (!quietCheck) {
					JOptionPane.showMessageDialog(parent, "Your " + productName
							+ " is up to date", "Checking for updates of "
							+ productName, JOptionPane.INFORMATION_MESSAGE);
				}
				return null;
			} else {
				return returnInfo;
			}
		} else {
			return null;
		}
	}

	/**
	 * Download the latest version from versionInfo if necessary
	 * 
	 * @param versionInfo
	 *            version and description of the latest version
	 * @param parent
	 * @param silentUpgrade
	 *            If true, upgrade without asking
	 * @param FTP_URL
	 * @param prefix
	 *            file name prefix of the jar
	 */
	public static void download(String[] versionInfo, Component parent,
			boolean silentUpgrade, String FTP_URL, String prefix,
			String productName) {
		// versionInfo[0] = version "123"
		// versionInfo[1] = desc "this is a wonderful version"
		int webVersion = getVersionNumberFromString(versionInfo[0]);
		int localVersion = getVersionNumberFromString(Version.getVersionInfo());
		if (webVersion > localVersion) {
			// Try to construct the url of latest version jar
			String url = FTP_URL + prefix + webVersion + ".jar";

			// Get the file size from the directory listing
			long fileSize = getFileSize(url, parent);

			if (fileSize < 0) {
				JOptionPane.showMessageDialog(parent,
						"Cannot locate latest version at " + url, "Update",
						JOptionPane.INFORMATION_MESSAGE);
			} else if (silentUpgrade) {
				// upgrade without asking
				upgrade(parent, url, fileSize, silentUpgrade, productName);
			} else {
				int n = JOptionPane
						.showConfirmDialog(parent, "Version "
								+ versionInfo[0] + " " + versionInfo[1]
								+ "\nWould you like to upgrade?", "Version "
								+ versionInfo[0] + " is available",
								JOptionPane.YES_NO_OPTION);
				if (n == JOptionPane.YES_OPTION) {
					upgrade(parent, url, fileSize, silentUpgrade, productName);
				}
			}
		}
	}

	public static boolean licenseDialog(Component owner, String productName,
			String version) {
		JPanel licensePanel = new JPanel();
		licensePanel.setLayout(new BorderLayout());
		JScrollPane scrollPane = new JScrollPane();
		licensePanel.add(scrollPane, BorderLayout.CENTER);
		JTextPane textPane = new JTextPane();
		textPane.setEditable(false);
		textPane.setContentType("text/html");
		URL helpURL = owner.getClass().getResource(LICENSE_HTML);
		try {
			textPane.setPage(helpURL);
		} catch (IOException e) {
			e.printStackTrace();
			return true;
		}
		scrollPane.setViewportView(textPane);

		String[] option = { "Accept", "Decline" };
		JOptionPane optionPane = new JOptionPane();
		optionPane.setMessage(licensePanel);
		optionPane.setOptions(option);
		JDialog dialog = optionPane.createDialog(owner, "License Agreement for "
				+ productName + " version " + version);
		dialog.setResizable(true);
		dialog.setSize(600, 600);
		// Center the dialog
		Toolkit kit = Toolkit.getDefaultToolkit();

		// Get size of the screen
		Dimension screenSize = kit.getScreenSize();

		// Determine the new location of the window
		int x = (screenSize.width - dialog.getWidth()) / 2;
		int y = (screenSize.height - dialog.getHeight()) / 2;
		dialog.setLocation(x, y);
		dialog.setVisible(true);
		String returnValue = (String) optionPane.getValue();
		if (returnValue != null && option[0].equals(returnValue)) {
			return true;
		} else {
			return false;
		}
	}
}

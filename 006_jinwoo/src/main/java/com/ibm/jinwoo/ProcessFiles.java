package com.ibm.jinwoo;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JProgressBar;

/**
 * Background thread that backs up the SDK directory, extracts the update jar, repackages it under
 * ./sdk and copies it over the original. Any failing step ends the JVM through handleException.
 */
public class ProcessFiles extends java.lang.Thread {
	public boolean textMode = false;
	public long fileCount = 0;
	public File src = null;
	public File tar = null;
	public File jar = null;
	/**
	 * The PropertyChangeSupport.
	 */
	protected transient PropertyChangeSupport propertyChange;
	private long fieldCopiedFiles = 0;
	public FileWriter traceLog = null;
	public JProgressBar progressBar = null;
	public int os = 0;
	public java.lang.String fileSeparator = new String();
	/**
	 * These constants are public, static and mutable; the installer constructors reset them to 1
	 * to 5 before comparing them with os.
	 */
	public static int WINDOWS = 1;
	public static int LINUX = 2;
	public static int AIX = 3;
	public static int SOLARIS = 4;
	public static int HPUX = 5;
	public JLabel label = null;
	public JButton button = null;

public ProcessFiles() {
	super();
}

/**
 * GUI mode: the progress bar, label and button come from the installer. textMode stays false, so
 * these must be non-null.
 */
public ProcessFiles(J2SDKUpdateInstaller aJ2SDKUpdateInstaller, File srcDir, File tarDir, File jarFile) {
	traceLog = aJ2SDKUpdateInstaller.traceLog;
	os = aJ2SDKUpdateInstaller.os;
	fileSeparator = aJ2SDKUpdateInstaller.fileSeparator;
	progressBar = aJ2SDKUpdateInstaller.getJProgressBar1();
	LINUX = 2;
	WINDOWS = 1;
	AIX = 3;
	SOLARIS = 4;
	HPUX = 5;
	label = aJ2SDKUpdateInstaller.getJLabel5();
	button = aJ2SDKUpdateInstaller.getOKButton();

	src = srcDir;
	tar = tarDir;
	jar = jarFile;
}

/**
 * Text mode leaves progressBar, label and button null. This is safe only while isTextMode is true,
 * because the GUI branches would throw on them.
 */
public ProcessFiles(TextModeInstaller aTextModeInstaller,File srcDir, File tarDir, File jarFile, boolean isTextMode) {
	os = aTextModeInstaller.os;
	traceLog = aTextModeInstaller.traceLog;
	fileSeparator = aTextModeInstaller.fileSeparator;
	LINUX = 2;
	WINDOWS = 1;
	AIX = 3;
	SOLARIS = 4;
	HPUX = 5;

	src = srcDir;
	tar = tarDir;
	jar = jarFile;

	textMode = isTextMode;
}

/**
 * Copy-only constructor: traceLog and UI fields stay null, so run() and handleException cannot be
 * used from an instance made this way.
 */
public ProcessFiles(File fromFile, File toFile) {
	src = fromFile;
	tar = toFile;
}

public ProcessFiles(java.lang.Runnable target) {
	super(target);
}

public ProcessFiles(java.lang.Runnable target, java.lang.String name) {
	super(target, name);
}

public ProcessFiles(java.lang.String name) {
	super(name);
}

public ProcessFiles(java.lang.ThreadGroup group, java.lang.Runnable target) {
	super(group, target);
}

public ProcessFiles(java.lang.ThreadGroup group, java.lang.Runnable target, java.lang.String name) {
	super(group, target, name);
}

public ProcessFiles(java.lang.ThreadGroup group, java.lang.String name) {
	super(group, name);
}

/**
 * Add a PropertyChangeListener to the listener list.
 * The listener is registered for all properties.
 * Refer to {@link java.beans.PropertyChangeSupport#PropertyChangeSupport(Object)} for more details
 * @param listener java.beans.PropertyChangeListener
 */
public synchronized void addPropertyChangeListener(PropertyChangeListener listener) {
	getPropertyChange().addPropertyChangeListener(listener);
}

/**
 * Add a PropertyChangeListener for a specific property to the listener list.
 * The listener is registered for a single property.
 * Refer to {@link java.beans.PropertyChangeSupport#PropertyChangeSupport(Object)} for more details
 * @param propertyName java.lang.String
 * @param listener java.beans.PropertyChangeListener
 */
public synchronized void addPropertyChangeListener(String propertyName, PropertyChangeListener listener) {
	getPropertyChange().addPropertyChangeListener(propertyName, listener);
}

/**
 * Copy source File to target file
 * @param fromFile java.io.File
 * @param toFile java.io.File
 *
 * @exception java.io.IOException
 */

public void copyFiles(File fromFile, File toFile) throws java.io.IOException {
	// Both arguments must be files, not directories. A missing target is created, and an existing
	// one is overwritten.
	if (fromFile.isDirectory())
		throw new IOException("Source file is a directory: " + fromFile);
	if (toFile.isDirectory())
		throw new IOException("Target file is a directory: " + toFile);

	BufferedInputStream in = new BufferedInputStream(new FileInputStream(fromFile));

	if (!toFile.exists())
		toFile.createNewFile();
	BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(toFile));

	byte[] buf = new byte[10000];
	int len;

	while ((len = in.read(buf)) != -1)
		out.write(buf, 0, len);

	// Streams are closed only on success; an exception during the read or write loop leaves both
	// open.
	in.close();
	out.flush();
	out.close();
}

/**
 * Copy all files in fromDir to toDir. Recursively copy entire directories.
 * @param fromDir java.io.File
 * @param toDir java.io.File
 *
 * @exception java.io.IOException
 */

public void copyFilesRecursive(File fromDir, File toDir) throws java.io.IOException {
	// A missing target directory is created, including its parents. Existing files with the same
	// names are overwritten.
	if (!fromDir.exists())
		throw new IOException("Cannot find source file/directory: " + fromDir);
	if (!toDir.exists() && !toDir.mkdirs())
		throw new IOException("Cannot create directory : " + toDir);

	// list() returns null when fromDir is not a readable directory, and the loop would then throw
	// a NullPointerException.
	String[] files = fromDir.list();

	for (int i = 0; i < files.length; i++) {
		File currentFromDir = new File(fromDir, files[i]);
		File currentToDir = new File(toDir, files[i]);

		if (currentFromDir.isDirectory()) {
			if (!currentToDir.exists() && !currentToDir.mkdirs())
				throw new IOException("Cannot create directory : " + currentToDir);
			copyFilesRecursive(currentFromDir, currentToDir);
		} else {
			copyFiles(currentFromDir, currentToDir);
			setCopiedFiles(getCopiedFiles() + 1);
			if (textMode)
				System.out.print(".");
			else
				progressBar.setValue((int) (((float) getCopiedFiles() / (float) fileCount) * 100));

		}
	}

}

/**
 * Count all files in fromDir or in directories under fromDir
 * @param fromDir java.io.File
 *
 * @exception java.io.IOException
 */
public void countFiles(File fromDir) throws java.io.IOException {
	if (!fromDir.exists())
		throw new IOException("Cannot find source file/directory: " + fromDir);

	String[] files = fromDir.list();

	for (int i = 0; i < files.length; i++) {
		File currentFromDir = new File(fromDir, files[i]);

		if (currentFromDir.isDirectory()) {
			countFiles(currentFromDir);
		} else {
			fileCount++;
		}
	}

}

/**
 * Delete all files under dir recursively
 * @param dir java.io.File
 *
 * @exception java.io.IOException
 */

public void deleteFilesRecursive(File dir) throws java.io.IOException {
	if (dir == null)
		return;

	if (dir.isFile()) {
		// The exception is only created and printed, never thrown, so execution continues.
		if (!dir.delete())
			new IOException("Can not delete file: " + dir.getName()).printStackTrace();
		return;
	} else {
		String[] files = dir.list();

		if (files == null)
			return;

		for (int i = 0; i < files.length; i++) {
			File currentFromDir = new File(dir, files[i]);

			if (currentFromDir != null)
				if (currentFromDir.isDirectory()) {
					deleteFilesRecursive(currentFromDir);
					currentFromDir.delete();
				} else
					if (!currentFromDir.delete())
						new IOException("Can not delete file: " + currentFromDir.getName()).printStackTrace();
		}

		dir.delete();
	}
}

/**
 * Fire an existing PropertyChangeEvent to any registered listeners.
 * No event is fired if the given event's old and new values are equal and non-null.
 * Refer to {@link java.beans.PropertyChangeSupport#firePropertyChange(PropertyChangeEvent)} for more details
 * @param evt java.beans.PropertyChangeEvent
 */
public void firePropertyChange(PropertyChangeEvent evt) {
	getPropertyChange().firePropertyChange(evt);
}

/**
 * Report a bound property update to any registered listeners.
 * No event is fired if old and new are equal and non-null.
 * Refer to {@link java.beans.PropertyChangeSupport#firePropertyChange(String, int, int)} for more details
 * @param propertyName java.lang.String
 * @param oldValue int
 * @param newValue int
 */
public void firePropertyChange(String propertyName, int oldValue, int newValue) {
	getPropertyChange().firePropertyChange(propertyName, oldValue, newValue);
}

/**
 * Report a bound property update to any registered listeners.
 * No event is fired if old and new are equal and non-null.
 * Refer to {@link java.beans.PropertyChangeSupport#firePropertyChange(String, Object, Object)} for more details
 * @param propertyName java.lang.String
 * @param oldValue java.lang.Object
 * @param newValue java.lang.Object
 */
public void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
	getPropertyChange().firePropertyChange(propertyName, oldValue, newValue);
}

/**
 * Report a bound property update to any registered listeners.
 * No event is fired if old and new are equal and non-null.
 * Refer to {@link java.beans.PropertyChangeSupport#firePropertyChange(String, boolean, boolean)} for more details
 * @param propertyName java.lang.String
 * @param oldValue boolean
 * @param newValue boolean
 */
public void firePropertyChange(String propertyName, boolean oldValue, boolean newValue) {
	getPropertyChange().firePropertyChange(propertyName, oldValue, newValue);
}

/**
 * Getter method for fieldCopiedFiles
 * @return long
 */
public long getCopiedFiles() {
	return fieldCopiedFiles;
}

/**
 * Get the PropertyChangeSupport object for this bean.
 * If the PropertyChangeSupport object has not yet been created, this method will first create it.
 * @return java.beans.PropertyChangeSupport
 */
protected PropertyChangeSupport getPropertyChange() {
	if (propertyChange == null) {
		propertyChange = new PropertyChangeSupport(this);
	}
	return propertyChange;
}

/**
 * Logs the error, closes traceLog, reports to the user, deletes ./sdk and exits with status 1. It
 * never returns, so the run() steps after a failure are not reached.
 */
private void handleException(Throwable exception, String additionalString) {
	try {
		traceLog.write("[" + new GregorianCalendar().getTime().toString() + "] ");
	} catch (Exception ex) {
		ex.printStackTrace();
	}
	
	// Logged after traceLog is written but before it is closed; once closed, the later write on
	// the cleanup-failure path cannot reach the log.
	exception.printStackTrace(new PrintWriter(traceLog));
	
	try {
		traceLog.close();
	} catch (Exception ex) {
		ex.printStackTrace();
	}

	if (!textMode) {
		ExceptionDialog dialog = new ExceptionDialog();
		dialog.setErrorMessageText(additionalString + exception.toString());
		dialog.show();
	} else {
		System.out.println(additionalString);
		exception.printStackTrace();
	}

	try {
		if (new File("." + fileSeparator + "sdk").exists())
			deleteFilesRecursive(new File("." + fileSeparator + "sdk"));
	} catch (Exception e) {
		e.printStackTrace(new PrintWriter(traceLog));
	}
	System.exit(1);
}

/**
 * Method hasListeners methods accept a property name as a parameter.
 * It returns true if there are any listeners registered specifically for that property.
 * Refer to {@link java.beans.PropertyChangeSupport#hasListeners(String)} for more details
 * @param propertyName java.lang.String
 * @return boolean
 */
public synchronized boolean hasListeners(String propertyName) {
	return getPropertyChange().hasListeners(propertyName);
}

/**
 * Remove a PropertyChangeListener or remove it from the list for a specific property.
 * Refer to {@link java.beans.PropertyChangeSupport#removePropertyChangeListener(PropertyChangeListener)} for more details
 * @param listener java.beans.PropertyChangeListener
 */
public synchronized void removePropertyChangeListener(PropertyChangeListener listener) {
	getPropertyChange().removePropertyChangeListener(listener);
}

/**
 * Remove a PropertyChangeListener or remove it from the list for a specific property.
 * Refer to {@link java.beans.PropertyChangeSupport#removePropertyChangeListener(String, PropertyChangeListener)} for more details
 * @param propertyName java.lang.String
 * @param listener java.beans.PropertyChangeListener
 */
public synchronized void removePropertyChangeListener(String propertyName, PropertyChangeListener listener) {
	getPropertyChange().removePropertyChangeListener(propertyName, listener);
}

/**
 * Steps run strictly in order: backup, extract, repackage, install, cleanup. Each one depends on
 * the previous one having succeeded, since handleException exits on failure.
 */
public void run() {
	File sdk = null;
	Process process = null;

	if (textMode)
		System.out.println("Copying Java 2 SDK directory to backup directory...");

	// Backup Java 2 SDK
	try {
		traceLog.write("[" + new GregorianCalendar().getTime().toString() + "] Copying Java 2 SDK directory " + src.getAbsolutePath() + " to backup directory " + tar.getAbsolutePath() + "\n");
		// Counting is only needed for the progress bar in the Java-copy path, but it also checks
		// that src exists on every platform.
		countFiles(src);
		if (os == LINUX) {
			process = Runtime.getRuntime().exec(new String[] { "cp", "-RP", src.getAbsolutePath(), tar.getAbsolutePath() });
			process.waitFor();
			if (process.exitValue() != 0) {
				handleException(new Exception(), "Cannot backup Java 2 SDK directory on Linux. ");
			}
		} else if ((os == SOLARIS) || (os == HPUX)) {
			process = Runtime.getRuntime().exec(new String[] { "cp", "-rp", src.getAbsolutePath(), tar.getAbsolutePath() });
			process.waitFor();
			if (process.exitValue() != 0) {
				handleException(new Exception(), "Cannot backup Java 2 SDK directory on Linux. ");
			}
		}
		else
			copyFilesRecursive(src, tar);
	} catch (Exception exp) {
		handleException(exp, "Cannot backup Java 2 SDK directory. ");
	}
	
	try {

		if (textMode)
			System.out.println("\nExtracting Java 2 SDK update image...");
		else
			label.setText("Extracting Java 2 SDK update image...");

		traceLog.write("[" + new GregorianCalendar().getTime().toString() + "] Extracting Java 2 SDK update image.\n");
		
		// Extract Java 2 SDK update
		unJar(jar);
	} catch (Exception exp) {
		handleException(exp, "Cannot extract Java 2 SDK update image. ");
	}

	try {
		if (textMode)
			System.out.println("\nRepackaging Java 2 SDK update image...");
		else
			label.setText("Repackaging Java 2 SDK update image...");

		traceLog.write("[" + new GregorianCalendar().getTime().toString() + "] Repackaging Java 2 SDK update image.\n");

		// Repackage Java 2 SDK update
		sdk = new File("." + fileSeparator + "sdk");
		// The whole extracted jre/lib/security tree is removed before installing, so the existing
		// target's security files are kept.
		deleteFilesRecursive(new File("." + fileSeparator + "sdk" + fileSeparator + "jre" + fileSeparator + "lib" + fileSeparator + "security"));

		File oldProviderJar = new File("." + fileSeparator + "sdk" + fileSeparator + "jre" + fileSeparator + "lib" + fileSeparator + "ext" + fileSeparator + "ibmjcaprovider.jar");

		if (oldProviderJar.exists() && oldProviderJar.canWrite())
			oldProviderJar.delete();

		// The launchers are duplicated from jre/bin into bin. AIX uses the same copy with the
		// platform separator.
		if (os == WINDOWS) {
			copyFiles(new File(".\\sdk\\jre\\bin\\java.exe"), new File(".\\sdk\\bin\\java.exe"));
			copyFiles(new File(".\\sdk\\jre\\bin\\javaw.exe"), new File(".\\sdk\\bin\\javaw.exe"));
		} else if (os == AIX) {
			copyFiles(new File("." + fileSeparator + "sdk" + fileSeparator + "jre" + fileSeparator + "bin" + fileSeparator + "java"), new File("." + fileSeparator + "sdk" + fileSeparator + "bin" + fileSeparator + "java"));
			copyFiles(new File("." + fileSeparator + "sdk" + fileSeparator + "jre" + fileSeparator + "bin" + fileSeparator + "javaw"), new File("." + fileSeparator + "sdk" + fileSeparator + "bin" + fileSeparator + "javaw"));
		}
	} catch (Exception exp) {
		handleException(exp, "Cannot repackage Java 2 SDK update image. ");
	}

	try {
		if (textMode)
			System.out.println("\nInstalling Java 2 SDK update...");

		else
			label.setText("Installing Java 2 SDK update...");

		traceLog.write("[" + new GregorianCalendar().getTime().toString() + "] Installing Java 2 SDK update image.\n");
		// Copy extracted update
		setCopiedFiles(0);
		fileCount = 0;
		countFiles(sdk);
		copyFilesRecursive(sdk, src);
	} catch (Exception exp) {
		handleException(exp, "Java 2 SDK update failed. Please restore Java 2 SDK directory. ");
	}

	try {
		if (textMode)
			System.out.println("\nJava 2 SDK update was installed successfully.");
		else {
			label.setText("Java 2 SDK update was installed successfully.");
			button.setVisible(true);
		}

		deleteFilesRecursive(sdk);
	} catch (Exception exp) {
		handleException(exp, "Cannot delete temporary sdk directory. ");
	}

	try {
		traceLog.write("[" + new GregorianCalendar().getTime().toString() + "] Java 2 SDK update was installed successfully.\n");
		traceLog.close();
	} catch (Exception ex) {
		ex.printStackTrace();
	}
}

/**
 * Setter method for fieldCopiedFiles
 * @param newCopiedFiles long
 */
public void setCopiedFiles(long newCopiedFiles) {
	long oldValue = fieldCopiedFiles;
	fieldCopiedFiles = newCopiedFiles;
	// Wraps the values in Long so the Object overload is used. Equal values fire no event.
	firePropertyChange("copiedFiles", new Long(oldValue), new Long(newCopiedFiles));
}

/**
 * Unzip contents of jar file
 * @param jarFile java.io.File
 *
 * @exception java.io.IOException
 */

public void unJar(File jarFile) throws java.io.IOException {
	File fromFile;
	int fileCounter = 0, entryCounter = 0;

	fromFile = new File("." + fileSeparator);

	// Canonical base path used to reject entries that would resolve outside the extraction
	// directory, such as "../x".
	String basePath = fromFile.getCanonicalPath();
	// Appending the separator stops a sibling like "/base2" from matching the prefix "/base".
	String basePrefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;

	ZipFile zipFile = new ZipFile(jarFile);

	Enumeration entries = zipFile.entries();
	int countEntries = zipFile.size();
	// The progress total for extraction counts entries, including directory entries.
	fileCount = countEntries;

	while (entries.hasMoreElements()) {
		ZipEntry zipEntry = (ZipEntry) entries.nextElement();
		entryCounter++;
		if (textMode)
			System.out.print(".");
		else
			progressBar.setValue((int) (((float) entryCounter / (float) countEntries) * 100));
		String zipEntryName = zipEntry.getName();

		traceLog.write("Extracting: " + zipEntry + "\n");

		File zippedFile = new File(fromFile, zipEntryName);

		String entryPath = zippedFile.getCanonicalPath();
		// On an entry that escapes the base, the zip is closed before throwing, but files already
		// extracted remain.
		if (!entryPath.equals(basePath) && !entryPath.startsWith(basePrefix)) {
			zipFile.close();
			throw new IOException("Zip entry is outside of the target directory: " + zipEntryName);
		}

		(zippedFile.getParentFile()).mkdirs();

		if (!zipEntry.isDirectory()) {
			BufferedInputStream in = new BufferedInputStream(zipFile.getInputStream(zipEntry));

			int size;
			byte[] buffer = new byte[2048];

			FileOutputStream fileOutputStream = new FileOutputStream(zippedFile);
			BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(fileOutputStream, buffer.length);

			while ((size = in.read(buffer, 0, buffer.length)) != -1)
				bufferedOutputStream.write(buffer, 0, size);

			bufferedOutputStream.flush();

			bufferedOutputStream.close();
			in.close();
		}
	}

	zipFile.close();

}
}

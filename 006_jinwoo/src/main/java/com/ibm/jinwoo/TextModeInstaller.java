package com.ibm.jinwoo;

import java.io.File;
import java.io.FileWriter;
import java.util.GregorianCalendar;

/**
 *
 * Manages the main thread to start processing the upgrade for Java SDK
 */
public class TextModeInstaller
{
	private File javaDir = null;
	private File backupDir = null;
	private File jarFile = null;
	public ProcessFiles pf = null;
	public FileWriter traceLog = null;
	
	// Operating System Variables
	// This section must be updated if adding a supported platform
	public int os = 0;
	/**
	 * These codes are compared against os; 0 means no platform was matched.
	 */
	public static final int WINDOWS = 1;
	public static final int LINUX = 2;
	public static final int AIX = 3;
	public static final int SOLARIS = 4;
	public static final int HPUX = 5;
	
	public String fileSeparator = new String();
	public String osName = new String();
	
	public TextModeInstaller ()  {
	}
	
	
    /**
     * Expects args as SDK directory, backup directory and update jar, in that order. Any failed
     * check returns before the upgrade thread is started.
     */
    public TextModeInstaller (String[] args)
    {
    	// Fewer than three arguments throw here and are caught below, which returns before the
    	// thread start.
    	try {
            //  ***** Check for parameter values *******
	        javaDir = new File(args[0]);
	        backupDir = new File(args[1]);
	        jarFile = new File(args[2]);
	        
	        // Each existence check comes before its permission check, so a missing path gets the
	        // more specific message.
	        if (!javaDir.isDirectory()) {
	           	System.out.println (args[0] + " is not a valid WebSphere Application Server Java 2 SDK installation directory.\n");
	            return;
	        } else if (!javaDir.canRead() || !javaDir.canWrite())  {
	           	System.out.println ("Cannot read or write WebSphere Application Server Java 2 SDK installation directory : " + args[0] + "\n"); 
	            return;
	        }
	        if (!backupDir.isDirectory()) {
	           	System.out.println (args[1] + " is not an existing Java 2 SDK backup directory.\n"); 
	            return;
	        } else if (!backupDir.canRead() || !backupDir.canWrite())  {
	           	System.out.println ("Cannot read or write Java 2 SDK backup directory : " + args[1] + "\n"); 
	            return;
	        }
	        // Only the update file must be a regular file, and it needs read access only, since it
	        // is never written.
	        if (!jarFile.isFile()) {
	           	System.out.println (args[2] + " is not a valid Java 2 SDK update file.\n");  
	            return;
	        } else if (!jarFile.canRead())  {
	           	System.out.println ("Cannot read Java 2 SDK update jar file : " + args[2] + "\n"); 
	            return;
	        }
        
   	        //  ***** Open Trace File for Writing ****** 
	        // Open trace file.  Trace file will be opened for Appending.
	       	traceLog =  new FileWriter ("trace.log", true);
	       	
	       	// Display Current Environment
	       	traceLog.write("************ Start Display Current Environment ************\n");
			// The trace log is opened for appending, so this timestamp separates runs in the same
			// file.
			traceLog.write("[" + new GregorianCalendar().getTime().toString() + "] Starting Installer\n");
			// Get System Properties information
			traceLog.write("Host Operating System is " + System.getProperty("os.name") + ", verion " + System.getProperty("os.version") + ", Operating system architecture " + System.getProperty("os.arch") + "\n");
			traceLog.write("Java version is " + System.getProperty("java.version") +"\n");
			traceLog.write("Java full version is " + System.getProperty("java.fullversion") +"\n");
			traceLog.write("************* End Display Current Environment *************\n");
			// Force a buffer flush to TraceLog
			traceLog.flush();
		
			// Check to see if OS is valid
			// This section must be updated if adding a new supported platform
			// Save OS specific information for later use
	        fileSeparator = System.getProperty("file.separator");
	        osName = System.getProperty("os.name");
	        // Prefix matching lets versioned names such as "Windows XP" map to one platform code.
	        if (osName.startsWith("Windows")) {
	            os = WINDOWS;
	        } else if (osName.startsWith("Linux")) {
	            os = LINUX;
	        } else if (osName.startsWith("AIX")) {
	            os = AIX;
	        } else if (osName.startsWith("SunOS"))  {
	            os = SOLARIS;
	        } else if (osName.startsWith("HP-UX"))  {
	            os = HPUX;
	        } else {
	            System.out.println (osName + " is not a supported platform.");
	            // Exits the whole JVM, not just this constructor, so no upgrade thread starts on
	            // an unsupported platform.
	            System.exit(1);
	        }
        } catch (Exception e)  {
			// Exceptions, such as a failure to open trace.log, print and return before the
			// thread start below.
			e.printStackTrace(System.out);
			return;
        }
        
        // Start the Java 2 SDK upgrade processing thread
        pf = new ProcessFiles(this, javaDir, backupDir, jarFile, true); 
        // Runs the upgrade on its own thread, so the constructor returns before processing
        // finishes.
        pf.start();  
    } // End TextModeInstaller
} // End TextModeInstaller

/*
 * Loads a standard HPROF binary heap dump into a HeapInfo model in three passes over the file.
 * firstPass reads the header and the top-level records, which are strings, class loads, stack
 * traces and frames, and for each heap dump segment it saves the start offset and length while
 * collecting object IDs and class layouts. secondPass builds a sorted name table and a sorted
 * address table, allocates the per-object arrays in HeapInfo, then seeks back to every saved
 * segment and reads it again to fill sizes, name keys, value locations and child references.
 * thirdPass finds roots, totals the object graph and writes summary rows. Progress lives in the
 * current, overall and statMessage fields, which the getters expose.
 */
package com.ibm.jinwoo.heap;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.zip.GZIPInputStream;

import javax.swing.JOptionPane;
import javax.swing.table.DefaultTableModel;

// To parse a regular Hprof format heap dump.

public class HprofTaskORG {
  
  /**
   * Running byte total of class objects, instances and arrays, added to only during pass 2 by
   * readClass, readInstance, readObjectArray and the primitive-array case of readHeapDump.
   */
  public long heapUsage = 0;

  /**
   * Set by ActualTask when loading throws; holds the throwable's text followed by one "at" line
   * per stack frame.
   */
  private String errorMessage = null;
  
  /**
   * Indexed like primitiveString: slot 0 is the fallback name, slot 1 is the object array name,
   * and slots 2 to 9 are the primitive array names. secondPass adds every entry except slot 1 to
   * the name table.
   */
  static final String primitiveNames[] = { "unknown", "java.lang.Object[]", "boolean[]", "char[]",
      "float[]", "double[]", "byte[]", "short[]", "int[]", "long[]" };

  // array names indexed by hprof basic type
  static final String[] type = { null, null, "java.lang.Object[]", null, "boolean[]", "char[]",
      "float[]", "double[]", "byte[]", "short[]", "int[]", "long[]" };
  
  /**
   * File positions of each heap dump segment, taken just after its record header, in the order
   * pass 1 met them. heapDumpSize holds the matching lengths at the same index, and secondPass
   * seeks to each position in turn.
   */
  ArrayList heapDumpLocation = new ArrayList();
  
  /**
   * When true, each phase prints a timestamp and the elapsed time from getElapsed.
   */
  boolean PROFILE = false;
  
  /**
   * Controls whether pass 2 reads the stack trace serial number of each class, instance and array
   * instead of skipping those 4 bytes. secondPass turns it on when any frame record was loaded.
   */
  boolean stackTrace = false;

  static final int bufferSize = Integer.MAX_VALUE;

  /**
   * True when running without a window; chooses console output over dialogs and leaves the
   * progress dialog alone.
   */
  private boolean isHeadless;

  public boolean isStackTrace() {
    return stackTrace;
  }
  
  public void setStackTrace(boolean stackTrace) {
    this.stackTrace = stackTrace;
  }

  
  /**
   * Set when processHeapDump starts; getElapsed measures from it.
   */
  long startTime = 0;
  boolean debug = false;
  
  /**
   * Fixed size given to every class object in pass 2, and to the placeholder ClassTable
   * readInstance creates for an unknown class ID.
   */
  static final int CLASS_SIZE = 76;  

  /**
   * Byte offset used for progress. In pass 1 it is advanced by hand as fields are read;
   * readHeapDump recomputes it from the segment start and the bytes left.
   */
  long fileLocation;
  long fileSize;
  
  /**
   * Receives every result; processHeapDump replaces it before firstPass, which uses it at once.
   */
  private HeapInfo hi = null;
  
  /**
   * Maps string ID to text. Keys are Long when identifiers are 8 bytes and Integer otherwise, so
   * every lookup must box the ID the same way or it finds nothing.
   */
  Hashtable strings = new Hashtable();
  /**
   * Maps class object ID, as a Long, to its ClassTable. An entry can start from a load class
   * record (name only), a class dump (size, superclass, fields) or a placeholder made by
   * readInstance, and later records fill in what is missing.
   */
  Hashtable classes = new Hashtable();
  /**
   * IDs of instances and arrays seen in pass 1, in file order; secondPass copies them into a long
   * array and drops the list.
   */
  List objectList = new ArrayList();
  /**
   * Number of instances and arrays seen in pass 1; firstPass returns it, so zero stops processing.
   */
  long totalNodes = 0;
  /**
   * Segment lengths matching heapDumpLocation by index; a length of 0 makes readHeapDump read
   * until end of file.
   */
  ArrayList heapDumpSize = new ArrayList();
  /**
   * String IDs of the array type names, indexed like primitiveNames; -1 means not yet known, and
   * markPrimitive or populatePrimiveString replaces it.
   */
  long primitiveString[] = { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };
  /**
   * Counts instance dumps in pass 1; secondPass then replaces it with the number of all recorded
   * instances and arrays, which thirdPass reports as "Objects".
   */
  int objectCount;
  int objectArrayCount;
  int classCount;
  int primitiveArrayCount;
  int totalObjectCount;
  int refCount;
  int zzz = 0;
      
  /**
   * Returned by getLengthOfTask; 1000 for the two-argument constructor and 100 for the others.
   */
  private int lengthOfTask;
  
  private int current = 0; // progress of the current step
  /**
   * Runs 0 to 30 in pass 1 and 30 to 60 in pass 2, then jumps through 72, 78, 80 and 90 to 100 in
   * thirdPass.
   */
  private int overall = 0; // overall progress
  
  /**
   * Set to true when loading ends, whether it completed or was aborted.
   */
  private boolean done = false;
  /**
   * Set by stop() and reset each time go() starts the work.
   */
  private boolean canceled = false;
   
  /**
   * Text naming the current phase; go() and stop() clear it.
   */
  private String statMessage;
  
  /**
   * Formats counts with the default locale's grouping for the summary rows and messages.
   */
  static NumberFormat numberFormatter = NumberFormat.getNumberInstance();
  
  /**
   * Parent for dialogs and handler for exceptions; its verbose flag enables the memory request
   * messages.
   */
  public HeapAnalyzer ha = null;
  
  public File file = null;

  /**
   * Progress dialog; only the three-argument constructor sets it.
   */
  private JDialogProgress jp = null;

  
  public static final String[] types = { 
    "bool", "char", "float", "double", "byte","short", "int", "long" 
    }; 

    public static final int START_OF_HEADER = 1; 
    public static final int START_OF_DUMP = 2; 
    public static final int END_OF_DUMP = 3; 
    public static final int LONG_OBJECT_RECORD = 4; 
    public static final int OBJECT_ARRAY_RECORD = 5; 
    public static final int CLASS_RECORD = 6; 
    public static final int PRIMITIVE_ARRAY_RECORD = 7; 
    public static final int NEW_OBJECT_ARRAY_RECORD = 8;
    /**
     * Bit tested against dumpFlags by readLong and readWord; when set, those reads take 8 bytes
     * instead of 4.
     */
    public static final int TOTALS = 1<<0; 
    public static final int END_OF_HEADER = 1<<1; 
    public static final int HASHCODE_RANDOMS = 3; 
    public static final int FULL_VERSION = 4; 

  /**
   * Buffered random-access reader opened on the dump file in firstPass; every read, skip and seek
   * in all three passes goes through it.
   */
  JinwooDataInput dis;
  String sdkFullVersion;
  /**
   * When true, getHashCode reads a stored 2-byte hash.
   */
  boolean isJ9 = false;
  /**
   * Set when the header's identifier size is 8; selects 8-byte ID reads and Long string keys.
   */
  boolean is64 = false;
  boolean sov78432 = false;
  /**
   * Mask that keeps the low 32 bits of an address when identifiers are 4 bytes.
   */
  static final long long32bit = 0xFFFFFFFFL;
  /**
   * Left shift applied to every address gap in getRelativeAddress and readRefs; with 3, a gap of 5
   * stands for 40 bytes.
   */
  int shift = 3;
  /**
   * Flag bits checked against TOTALS.
   */
  int dumpFlags;
  boolean dbg = false;
  int totalObjects;
  int totalRefs;
  /**
   * Mixing values that MANGLE XORs into a hash code.
   */
  int random1;
  int random2;
  long[] classAddressCache = new long[4];
  /**
   * Base address to which getRelativeAddress adds its decoded gap.
   */
  long lastAddress;
  int classAddressCacheIndex;
	/**
	 * Identifier width from the header, in bytes; every ID read and many length calculations
	 * depend on it.
	 */
	int sizeOfID;
  long timestamp;
  /**
   * Two-column property/value table. Rows are added across all three passes, and the table is
   * given to HeapInfo when thirdPass ends.
   */
  DefaultTableModel tm = new DefaultTableModel();
  
  /**
   * Sum of the segment lengths, added after each segment is replayed in pass 2; secondPass reads
   * it for progress before any segment has been added.
   */
  private long totalHeapDumpSize = 0;
  
	/**
	 * Performs the whole load when constructed. Any throwable is printed, stored as the error
	 * message with its stack frames, and shown in an error dialog, after which the progress dialog
	 * is closed if there is one.
	 */
	class ActualTask {
    ActualTask() {
      
      try {
      
	    	processHeapDump();
		
	    	// Runs the load-listener plugin once processHeapDump returns without throwing.
	    	if (hi != null)
	    		hi.runLoadListenerPlugin(ha, false);
        
	    } catch (Throwable e) {
        e.printStackTrace();
        // Builds one "at" line per frame so the dialog and getErrorMessage show where the failure
        // happened.
        StackTraceElement[] strace = e.getStackTrace();
        String stack = "\n";
        for (int i=0; i < strace.length; i++) {
          stack = stack + "at " + strace[i].toString() + "\n";
        }
        setErrorMessage(e.toString() + stack);
        JOptionPane.showMessageDialog(ha, e.toString() + stack, "Error", JOptionPane.ERROR_MESSAGE);
        if (jp != null)
          jp.dispose();
        return;
      }
    }
  }
  
  /**
   * Runs the three passes in order and stops at the first failure. Each abort is reported in a
   * dialog when there is a window and on the console otherwise. A normal finish closes the
   * progress dialog and sets done.
   */
  public void processHeapDump() {
  
    startTime = System.currentTimeMillis();
		
	  // A fresh HeapInfo is made on every run; later steps reach the same object through hi and
	  // getHeapInfo.
	  setHeapInfo(new HeapInfo());
  	getHeapInfo().setFile(file);
  	getHeapInfo().setDumpInfo("Heap dump comments :\n");
  	getHeapInfo().setClassTable(classes);
  	getHeapInfo().setFileType(3);
  	    
		// The two columns are added here, before the first row below and before the rows added by
		// the later passes.
		tm.addColumn("Property");
		tm.addColumn("Value");
	
		// getCanonicalPath can throw IOException; in that case the row shows the absolute path
		// instead.
		try {
			HeapInfo.addRow2TableModel("Heap dump file name", (new StringBuilder()).append(file.getAbsoluteFile().getCanonicalPath()).toString(), tm);
		} catch (IOException e1) {
			HeapInfo.addRow2TableModel("Heap dump file name", (new StringBuilder()).append(file.getAbsoluteFile()).toString(), tm);
		}
    
    // The dialog gets the file size and path before reading starts.
    if (jp != null) {
      jp.setFileSize(file.length());
      jp.setPath(file.getAbsolutePath());
    }
  	
    // first pass
    if (debug) 
    	System.out.println("first pass start");
		long returnCode;
    
		try {
    	// Returns the node count from pass 1. Zero covers both a dump with no instances and an I/O
    	// error during pass 1; -1 means a string record body could not be read.
    	returnCode = firstPass();
    
	    if (returnCode == 0) {
	    	if (!isHeadless()) {
			    jp.dispose();
	    		done = true;
	    		JOptionPane.showMessageDialog(ha, "Cannot find any instances in the heap dump. Incomplete heap dump.", "Aborting  heap dump processing", JOptionPane.WARNING_MESSAGE);
	        jp.dispose();
	        return;
	    	} else {
	    		System.out.println("Cannot find any instances in the heap dump. Incomplete heap dump.");
	    		return;
	    	}
		  } 
    
	    else if (returnCode == -1) {
	      // A string body that could not be read is reported as a truncated dump.
	      jp.dispose();
	      done = true;
	      JOptionPane.showMessageDialog(ha, (new StringBuilder()).append(file.getAbsolutePath()).append(" is a truncated heap dump").toString(), "Aborting  heap dump processing", JOptionPane.WARNING_MESSAGE);
	      jp.dispose();
	      return;
	    }
	    
		  if (debug)
	    	System.out.println("first pass done");
	    
		  if (PROFILE)
	      System.out.println((new StringBuilder()).append("[").append(new Date()).append("] first pass completed in ").append(getElapsed()).toString());
	    
	    // HeapInfo indexes objects with int arrays sized by casting to int, so counts above
	    // Integer.MAX_VALUE cannot be held.
	    if (totalNodes > Integer.MAX_VALUE) {
	    	
	    	if (!isHeadless()) {
		    	JOptionPane.showMessageDialog(ha, (new StringBuilder()).append("Cannot process more than ").append(numberFormatter.format(Integer.MAX_VALUE)).append(" nodes").toString(), "Error", JOptionPane.WARNING_MESSAGE);
		      jp.dispose();
		      done = true;
		      return;
	    	} else {
	    		System.out.println((new StringBuilder()).append("Cannot process more than ").append(numberFormatter.format(Integer.MAX_VALUE)).append(" nodes").toString());
	    		return;
	    	}
	    }

	    // Without class entries or strings, no object can be given a name, so processing stops.
	    if (classes.size() == 0 || strings.size() == 0) {
	    	if (!isHeadless()) {
		    	JOptionPane.showMessageDialog(ha, "Cannot find any record.", "Error", JOptionPane.WARNING_MESSAGE);
		    	jp.dispose();
		      done = true;
		      return;
	    	} else {
	    		System.out.println("Cannot find any record.");
	    		return;
	    	}
	    } 
	    
	    // second pass
	    if (secondPass() == -1) {
	    	// secondPass returns -1 only after it has already reported an I/O error.
	    	if (!isHeadless()) {
		    	jp.dispose();
		      done = true;
	    	}
	      return;
	    }
	    
	    if (PROFILE)
	      System.out.println((new StringBuilder()).append("[").append(new Date()).append("] second pass completed in ").append(getElapsed()).toString());
	    
	    // third pass
	    thirdPass();
	    
		} catch (Exception e) {
			// Any other exception from the passes goes to the analyzer's handler, or is printed
			// when headless.
			if (!isHeadless()) {
				ha.handleException(e);
	    	jp.dispose();
	      done = true;
			} else {
				e.printStackTrace();
			}
	    return;
		} 
  
		// Normal completion.
		if (!isHeadless()) {
	    jp.dispose();
	    done = true;
		}
  }
    
  /**
   * Window-based load without a progress dialog; not headless.
   */
  public HprofTaskORG(HeapAnalyzer h, File f) {
    file = f;
    ha = h;
    lengthOfTask = 1000;
  }
  
  /**
   * Window-based load that reports progress through the given dialog.
   */
  public HprofTaskORG(HeapAnalyzer h, File f, JDialogProgress j) {
    file = f;
    ha = h;
    jp = j;
    lengthOfTask = 100;
  }
  
  /**
   * Console-only load: no analyzer, no dialog, and headless mode set.
   */
  public HprofTaskORG(File f) {
  	file = f;
  	lengthOfTask = 100;
  	setHeadless();
  }

  // first pass parsing
  public long firstPass() {
    // Reads the file header, then top-level records one after another until the reader throws
    // EOFException, which is the normal way out. Strings, class loads, traces and frames are
    // stored, other records are skipped by their length, and each heap dump segment is scanned
    // with readHeapDump pass 1 so object IDs and class layouts are known before pass 2.
    totalNodes = 0;

    // Receives the header's format text; bytes past the text stay zero and are trimmed below.
    byte signature[] = new byte[19];
    overall = 0;
    statMessage = "Loading heap dump file";
    fileLocation = 0;
    current = 0;
    
    // New stack trace and frame tables are registered before the records below fill them.
    hi.setStringsHashTable(strings);
    hi.setStackTrace(new Hashtable());
    hi.setStackFrame(new Hashtable());
    
    if (!isHeadless())
    	jp.getJProgressBar1().setMaximum(100);

    try {
      // handle header
      fileSize = file.length();
      if (debug)
          System.out.println((new StringBuilder()).append("file size=").append(fileSize).toString());
      
      getInputStream(file);
      // All reading uses this reader opened in read mode on the file itself.
      dis = new JinwooDataInput(file, "r");
			
			// format signature, terminated by a null byte
			byte nextByte = dis.bufferedReadByte();

			fileLocation++;
			
      int i = 0;
			
      // Copies the format text up to its null terminator; fileLocation counts the terminator too.
      while (nextByte != 0) {
        signature[i++] = nextByte;
				nextByte = dis.bufferedReadByte();
        fileLocation++;
      }
      
      String sig = new String(signature);
      // Cuts the text at the first zero so the unused buffer bytes do not show in the format name.
      int nullPosition = sig.indexOf(0);
      if (nullPosition >= 0) {
        sig = sig.substring(0, nullPosition);
      }
      String fileFormat = "HPROF " + sig;

      if (jp != null) {
        jp.setFileFormat(fileFormat);
        jp.setVersion("Unknown");
      }
      
			// A u4 identifier size follows the text; 8 switches every ID read to 8 bytes and every
			// string key to Long.
			sizeOfID = dis.bufferedReadInt();
			HeapInfo.addRow2TableModel("Size of identifiers", sizeOfID + " bytes", tm);
			if (sizeOfID == 8) {
				is64 = true;
				getHeapInfo().setAddress64(true);
			}
			
			// A u8 timestamp in milliseconds since the epoch; fileLocation is advanced for both
			// header fields at once.
			timestamp = dis.bufferedReadLong();
      fileLocation = fileLocation + 4 + 8;
			
			
      Date fileDate = new Date(timestamp);
      // Style 1 is DateFormat.LONG for the date and style 2 is DateFormat.MEDIUM for the time.
      String fileTime = DateFormat.getDateInstance(1).format(fileDate) + " ," + DateFormat.getTimeInstance(2).format(fileDate);
      getHeapInfo().setDumpInfo((new StringBuilder()).append(getHeapInfo().getDumpInfo()).append("Timestamp: ").append(fileTime).append("\n").toString());
			HeapInfo.addRow2TableModel("Timestamp", fileTime, tm);
      if (jp != null)
        jp.setFileTime(fileTime);
      if (debug)
        System.out.println((new StringBuilder()).append("size of ID=").append(sizeOfID).append(" timestamp=").append(new Date(timestamp)).toString());
      
      i = 0;
 	
      // Each record is a u1 tag, a u4 time offset, a u4 body length and the body. The loop ends
      // only by EOFException or by the early return when a string body cannot be read.
      while (true) {
        // Example: at byte 50,000,000 of a 200,000,000-byte file, current is 25 and overall is 30
        // × 0.25 = 7.5, truncated to 7.
        current = (int) (100.0f * (float) fileLocation / (float) fileSize);
        overall = (int) (30.0f * (float) fileLocation / (float) fileSize);
        
        byte tag = dis.bufferedReadByte();

        fileLocation++;
        
	    	// The UTF8 body is the string ID followed by the text, so the text length is the body
	    	// length minus the ID size.
	    	if (tag == 0x01) { // HPROF_UTF8
	        dis.bufferedReadInt(); // u4  timestamp
	        int length = dis.bufferedReadInt(); // u4  body length
      		long id;

      		if (is64) {
	  				id = dis.bufferedReadLong(); // string ID
      		} else { 
	  				id = dis.bufferedReadInt(); // u4  string ID
      		}

	        // Counts the u4 time, the u4 length and the ID that were just read.
	        fileLocation += 4 + 4 + sizeOfID;

	        // Bodies of 4 bytes or less are read no further and store no string. With 8-byte IDs,
	        // a body of 5 to 8 bytes stores an empty string because text stays null.
	        if (length > 4) {
	        	
	          String text = null;
	    			byte[] bytes = null;
	          
	    			if (is64) {
	      			// A failure while building the string is printed, and text stays null, which
	      			// becomes an empty string below.
	      			try {
	    					if (length > 8) {
	    						bytes = readBytes(length-8);
	    						// readBytes returns null when the read fails; this is treated as a
	    						// truncated file and makes firstPass return -1.
	    						if (bytes == null) {
	    							return -1;
	    						}
	    						text = new String(bytes);
	    					}
	    			  } catch (Exception e) {
	    			  	e.printStackTrace();
	    			  }
	    				fileLocation += length-8;
	    			} else if (length > 4) {	    				
	    				bytes = readBytes(length-4);
	    				if (bytes == null)
	    					return -1;
	    				text = new String(bytes);
	    				// Example: with 4-byte IDs and a body length of 10, 6 text bytes are read
	    				// and fileLocation moves by 6 more.
	    				fileLocation += length-4;
	    			}
	          
	          if (text == null)
	            text = "";
	          // Must box the key the same way as every later lookup in strings.
	          if (is64)
	            strings.put(new Long(id), text);
	          else
	            strings.put(new Integer((int) id), text);
	          
	          // If the text is one of the array type names, its ID is remembered in
	          // primitiveString.
	          markPrimitive(id, text);
	        }
	      } 
	    	
	    	// tag is 0x0c or 0x1c for java6 heap dump
	    	else if (tag == 0x0c || tag == 0x1c) {
	        dis.bufferedReadInt(); // u4  timestamp
	        long length = dis.bufferedU4(); // u4  length
	        fileLocation += 8;
	        
					// The length is read unsigned. The position just after the record header is
					// saved so pass 2 can seek straight back to the first sub-record.
					heapDumpLocation.add(dis.getFilePointer());
	        if (debug)
	          System.out.println((new StringBuilder()).append("Start of heap dump. length=").append(length).toString());
		    	heapDumpSize.add(length);
	      	try {
						// An exception inside a segment is printed and the outer loop carries on
						// reading from wherever the reader stopped.
						readHeapDump(length, 1);
	      	} catch (Exception e) {
						System.out.println((new StringBuilder()).append("Exception:").append(e).toString());
	      	}
	        if (debug)
	        	System.out.println("End of heap dump");
	      } 
	    	
	    	else if (tag == 0x02) { // load class
          // Body: u4 class serial, class object ID, u4 stack trace serial, name string ID; the two
          // u4 fields are skipped.
          classCount++;
          if (debug)
            System.out.println("load class parsing");
          
          dis.bufferedReadInt(); // u4  timestamp - delta from the header timestamp
          dis.bufferedReadInt(); // u4  record length

          dis.skipBytesLong(4);
          long classObjectID = readID();
          dis.skipBytesLong(4);
          long classNameStringID = readID();
          // 8 bytes of record header, 8 bytes of skipped serials and two IDs.
          fileLocation += 16+(2*sizeOfID);
          // A class dump may have created the entry first with nameID -1; in that case only the
          // name is filled in.
          ClassTable newClass = (ClassTable) classes.get(new Long(classObjectID));
          
          if (newClass == null) {
            newClass = new ClassTable(classNameStringID, 0, null,0);
            classes.put(new Long(classObjectID), newClass);
          } 
	    		else if (newClass.nameID == -1) {
            newClass.nameID = classNameStringID;
            classes.put(new Long(classObjectID), newClass);
          }
          if (debug)
            System.out.println((new StringBuilder()).append("Load class 0x").append(Long.toHexString(classObjectID)).toString());
	    	} 
	    	
	    			else if (tag == 0x07) { // HPROF_HEAP_SUMMARY 
							// The summary's four totals are printed and appended to the dump
							// comments; they are not used elsewhere here.
							dis.bufferedReadInt(); // u4 - timestamp
							dis.bufferedReadInt(); // u4 - record length
							int totalLiveBytes = dis.bufferedReadInt(); // u4 - number of live bytes 
							int totalLiveInstances =dis.bufferedReadInt(); // u4 - Number of live instances 
							long totalBytesAllocated = dis.bufferedReadLong(); // u8 - Total number of bytes allocated 
							long totalInstancesAllocated = dis.bufferedReadLong(); // u8 - Total number of instances allocated
	       	 
							System.out.println( "Total live bytes : " + totalLiveBytes +
											   "\nTotal live instances : " + totalLiveInstances + 
											   "\nTotal bytes allocated : " + totalBytesAllocated  + 
											   "\nTotal instances allocated :" +totalInstancesAllocated);
	        	getHeapInfo().setDumpInfo(getHeapInfo().getDumpInfo() +	"Total live bytes : " + totalLiveBytes +
	        		"\nTotal live instances : " + totalLiveInstances + 
	        		"\nTotal bytes allocated : " + totalBytesAllocated  + 
	        		"\nTotal instances allocated :" +totalInstancesAllocated+"\n"); 
						
		 	} 
		 	
		    else if (tag == 0x05) { // HPROF_TRACE
					// Body: u4 trace serial, u4 thread serial, u4 frame count, then one frame ID
					// per frame. The trace is stored by its serial number.
					dis.bufferedReadInt(); // u4  timestamp - delta from the header timestamp
					int length = dis.bufferedReadInt(); // u4  record length
		      StackTrace st = new StackTrace();
		      st.setStackTraceID(dis.bufferedReadInt()); // u4   stack trace serial number
		      st.setThreadID(dis.bufferedReadInt()); // u4   thread serial number
		      int nof = dis.bufferedReadInt(); // u4   number of frames

		      if (nof > 0) {
		        st.setStackFrame(new long[nof]);
		        for(int j=0;j<nof;j++) {
		          st.setStackFrame(j,readID());          
		        }
		      }
		      
		      hi.getStackTrace().put(new Integer((int)st.getStackTraceID()), st);
		      // Adds the body length plus the 8 bytes of time and length fields.
		      fileLocation += length+8;
			  }	    	
		    else if (tag == 0x04) { // HPROF_FRAME
					// Body: frame ID, method name ID, signature ID, source file ID, u4 class
					// serial and u4 line number. The frame is stored by its frame ID.
					dis.bufferedReadInt(); // u4  timestamp - delta from the header timestamp
					int length = dis.bufferedReadInt(); // u4  record length
		      StackFrame sf = new StackFrame();
		      sf.setStackFrameID(readID()); // frame ID
		      sf.setMethodNameID(readID()); // method name
		      sf.setMethodSigID(readID()); // method signature
		      sf.setSourceFileNameID(readID()); // source file name ID
		      sf.setClassID(dis.bufferedReadInt()); // u4   class serial number
		      sf.setLineNumber(dis.bufferedReadInt()); // u4   line number (-1 for unknown, -2 for compiled method, -3 for native)

		      hi.getStackFrame().put(new Long(sf.getStackFrameID()), sf);

		      fileLocation += length+8;
				} else {
					// Any other top-level record is skipped using its body length.
					if (debug)
						System.out.println((new StringBuilder()).append("other tag=").append(Integer.toHexString(tag)).toString());
		      dis.bufferedReadInt(); // u4  timestamp - delta from the header timestamp
		      int length = dis.bufferedReadInt(); // u4  record length
		      dis.skipBytesLong(length);
	
		      fileLocation += length+8;
				}
      }
    } catch (EOFException eofE) {
      // Reaching end of file ends pass 1 normally, and totalNodes is returned.
      if (debug)
        System.out.println("End of file");
    } catch (IOException ioE) {
    	// An I/O error is reported, and firstPass returns 0, which processHeapDump handles like a
    	// dump with no instances.
    	if (!isHeadless()) {
	      if (debug)
	        System.out.println("IO Exception");
	      ha.handleException(ioE);
	      jp.dispose();
	      done = true;
    	} else {
    		ioE.printStackTrace();
    	}
    	return 0;
    }
    return totalNodes; 
  }
  
  /**
   * Returns the ClassTable for a class object ID, or null when none is stored.
   */
  public ClassTable getClass(long classID) {
    ClassTable aClass = (ClassTable) classes.get(new Long(classID));
    if (aClass == null)
      return null;
    else
      return aClass;
  }
  
  public int getCurrent() {
    return current;
  }

  /**
   * Chooses where a hash code comes from: a stored 2-byte value when isJ9 is set, a stored 4-byte
   * value when flags is nonzero, and otherwise a value derived from the address through
   * Handle2Hash and MANGLE.
   */
  int getHashCode(long address, int flags) throws Exception {
    if (isJ9) {
      return dis.bufferedReadShort();
    }
    if (flags != 0) {
      return dis.bufferedReadInt();
    }
    return MANGLE(Handle2Hash(address));
  }
  
	/**
	 * Maps an HPROF basic type code to the string ID recorded for its array name. Example: code 8
	 * (byte) returns primitiveString[6]. An unknown code prints a message and returns -1.
	 */
	public long getIndexOfPrimitiveArray(int type) {
	  switch (type) {
	    case 2: return primitiveString[1]; // objects
	    case 4: return primitiveString[2]; // booleans
	    case 5: return primitiveString[3]; // chars
	    case 6: return primitiveString[4]; // floats
	    case 7: return primitiveString[5]; // doubles
	    case 8: return primitiveString[6]; // bytes
	    case 9: return primitiveString[7]; // shorts
	    case 10: return primitiveString[8]; // ints
	    case 11: return primitiveString[9]; // longs
	  }
	  System.out.println((new StringBuilder()).append("(sizeOfType) Unknown type=").append(Integer.toHexString(type)).toString());
	  return -1;
	}
  
  public int getLengthOfTask() {
    return lengthOfTask;
  }
  
  public String getMessage() {
    return statMessage;
  }
  
  /**
   * Resolves a string ID with the key type matching the identifier width. -1 gives "UNKNOWN", and
   * an ID with no stored string prints a message and returns null.
   */
  public String getName(long ID) {
		if (ID == -1) {
			return "UNKNOWN";
		}
		
		String aString = null;
		if (is64)
			aString = (String) strings.get(new Long(ID));
		else
			aString = (String) strings.get(new Integer((int) ID));
		
		if (aString == null) {
		  System.out.println((new StringBuilder()).append("Cannot find string ID 0x").append(Long.toHexString(ID)).toString());
		  return null;
		}
		return aString;
  }
  
  public int getOverall() {
    return overall;
  }
  
  /**
   * Counts the reference fields (type code 2) of a class and of all its superclasses. The walk
   * stops at superclass ID 0 or at a class that is not stored. Example: fields [2, 10] in the
   * class and [2] in its superclass give 2.
   */
  public int getRefs(long classID) {
  	int totalRefs = 0;
    ClassTable aClass = getClass(classID);
    
    while (aClass != null) {
      if (aClass.instanceFields != null) {
      	for (int i=0; i < aClass.instanceFields.length; i++) {
      		if (aClass.instanceFields[i] == 2) {
      			totalRefs++;
      		}
        }
      }
      if (aClass.superClassID == 0) // no more super class
      	break;
      aClass = getClass(aClass.superClassID);
    }
    return totalRefs;
  }
  	
  /**
   * Counts every instance field along the same superclass chain, whatever its type; the fields
   * from the getRefs example give 3. readInstance only checks whether it is positive.
   */
  public int getInstances(long classID) {
  	int totalRefs = 0;
    ClassTable aClass = getClass(classID);
    
    while (aClass != null) {
      if (aClass.instanceFields != null) {
      	totalRefs += aClass.instanceFields.length;
      }
      if (aClass.superClassID == 0) // no more super class
      	break;
      aClass = getClass(aClass.superClassID);
    }
    return totalRefs;
  }
  
  /**
   * flags 0 to 3 select a 1-, 2-, 4- or 8-byte gap, which is shifted left by shift and added to
   * lastAddress. Byte, short and int gaps are signed, so they can point backwards. Example:
   * lastAddress 0x1000, byte gap 2 and shift 3 give 0x1010. A read failure becomes an Error, and
   * 4-byte identifiers keep only the low 32 bits.
   */
  long getRelativeAddress(int flags) {
    long address = 0;
    try {  
      switch (flags) {
        case 0:
					address = lastAddress + (dis.bufferedReadByte() << shift);
          break;
        case 1:
					address = lastAddress + (dis.bufferedReadShort() << shift);
          break;
        case 2:
					address = lastAddress + (dis.bufferedReadInt() << shift);
          break;
        case 3:
          address = lastAddress + (dis.bufferedReadLong() << shift);
          break;
      }
    } catch (Exception e) {
      throw new Error((new StringBuilder()).append("Getting relative address, unexpected error: ").append(e).toString());
    }
    if (!is64)
      address &= 0xFFFFFFFFL;
    return address;
  }
  
  /**
   * Assembles a big-endian unsigned value of 1, 2, 4 or 8 bytes starting at valuesCounter.
   * Example: bytes 00 00 01 02 with size 4 give 258. The 4-byte case is built as an int, so a
   * value whose top bit is set comes back negative once widened to long. Other sizes print a
   * message and return 0.
   */
  public long getValues(int valuesCounter, byte values[], int size) {
  	switch (size) {
  	  case 1:
	  		return values[valuesCounter] & 0xff;
  	  
  	  case 2:
  	    return ((values[valuesCounter] & 0xff) << 8) |
  				(values[valuesCounter + 1] & 0xff);
	
	    case 4:
	      return ((values[valuesCounter] & 0xff) << 24) |
				  ((values[valuesCounter + 1] & 0xff) << 16) |
				  ((values[valuesCounter + 2] & 0xff) << 8) |
				  (values[valuesCounter + 3] & 0xff);
	    
	    case 8:
	      return ((values[valuesCounter] & 0xffL) << 56) |
	  			((values[valuesCounter + 1] & 0xffL) << 48) |
	  			((values[valuesCounter + 2] & 0xffL) << 40) |
	  			((values[valuesCounter + 3] & 0xffL) << 32) |
	  			((values[valuesCounter + 4] & 0xffL) << 24) |
	  			((values[valuesCounter + 5] & 0xffL) << 16) |
	  			((values[valuesCounter + 6] & 0xffL) << 8) |
	  			(values[valuesCounter + 7] & 0xffL);
  	}
  	System.out.println((new StringBuilder()).append("(getValues) Unknown size=").append(Integer.toHexString(size)).toString());
  	return 0;
  }
  
  /**
   * construct() resets the progress state and builds an ActualTask, whose constructor does the
   * whole load; start() hands that work to ThreadHandler.
   */
  public void go() {
    ThreadHandler worker = new ThreadHandler() {
      @Override
      public Object construct() {
        current = 0;
        done = false;
        canceled = false;
        statMessage = null;
        return new ActualTask();
      }
    };
    worker.start();
  }
  
  /**
   * Example: address 0x1000 gives 0x200, since the three low bits are dropped.
   */
  int Handle2Hash(long address) {
  /* Turn a heap address into a stable hash code. */ 
    return (int) (address >>> 3);
  }
  
  public boolean isDone() {
    return done;
  }
  
  /**
   * XORs with random1, rotates right by 17, XORs with random2, then shifts right by one without
   * sign, so the result is never negative.
   */
  int MANGLE(int hashCode) {
  /* Mangle(hashCode) converts an internal hashCode into what 
  appears to the application as the object's hashcode. */
    return (ROTATE(hashCode ^ random1, 17) ^ random2) >>> 1;
  }
  
	/**
	 * Records the string ID of an exact match to an array type name in slots 1 to 9; slot 0 is
	 * only ever filled by populatePrimiveString. When a name occurs more than once, the last ID
	 * read wins.
	 */
	public void markPrimitive(long ID, String str) {
	  if (str.compareTo("java.lang.Object[]") == 0) {
	    primitiveString[1] = ID;
	  }
	  else if (str.compareTo("boolean[]") == 0) {
	    primitiveString[2] = ID;
	  }
	  else if (str.compareTo("char[]") == 0) {
	    primitiveString[3] = ID;
	  }
	  else if (str.compareTo("float[]") == 0) {
	    primitiveString[4] = ID;
	  }
	  else if (str.compareTo("double[]") == 0) {
	    primitiveString[5] = ID;
	  }
	  else if (str.compareTo("byte[]") == 0) {
	    primitiveString[6] = ID;
	  }
	  else if (str.compareTo("short[]") == 0) {
	    primitiveString[7] = ID;
	  }
	  else if (str.compareTo("int[]") == 0) {
	    primitiveString[8] = ID;
	  }
	  else if (str.compareTo("long[]") == 0) {
	    primitiveString[9] = ID;
	  }
	}
  
	/**
	 * Gives each slot still at -1 an ID that is not yet a Long key in strings, searching upward
	 * and never reusing one it just assigned, then stores the slot's fallback name under that ID.
	 * Example: with Long keys 0 and 1 present, the first empty slot gets 2 and the search for the
	 * next one starts at 3.
	 */
	public void populatePrimiveString() {
	  long id = 0;
	  for (int i=0; i < primitiveString.length; i++) {
	    if (primitiveString[i] == -1) {
	      while (strings.containsKey(new Long(id))) {
	        id++;
	        if (id >= Long.MAX_VALUE) {
	          System.out.println("Cannot find a slot for a primitive string");
	          return;
	        }
	      }
	      primitiveString[i] = id;
	      if  (is64)
	      	strings.put(new Long(id++), primitiveNames[i]);
	      else
	      	strings.put(new Integer((int)id++), primitiveNames[i]);
	    }
	  }
	}
	
  /**
   * Returns null when size is zero or negative or when the read fails; the failure is printed.
   */
  public byte[] readBytes(int size) {
    if (size <= 0)
      return null;
		
    byte ubytes[] = new byte[size];
    try {
			dis.bufferedRead(ubytes);
    } catch (Exception e) {
    	e.printStackTrace();
    	return null;
    }
    return ubytes;
  }
  
  /**
   * Reads one class dump sub-record after its tag and returns how many bytes it used, so
   * readHeapDump can reduce the remaining length. Layout: class ID, u4 stack serial, superclass
   * ID, five more IDs, u4 instance size, constant pool, static fields and instance fields. Pass 1
   * stores size, superclass and field layout in the ClassTable. Pass 2 fills the HeapInfo slot of
   * the class object and its static references.
   */
  public int readClass(int pass) throws IOException {
    boolean isNew = false;
		String name = null;
    long classObjectID = readID();
    ClassTable newClass = null;
    newClass = (ClassTable) classes.get(new Long(classObjectID));
		
		int stackTraceID = 0;
		if (pass == 1) { 
	  	dis.skipBytesLong(4); // stackTraceID
    } else {
    	if (isStackTrace()) {
    		stackTraceID = dis.bufferedReadInt();
    	} else {
    		dis.skipBytesLong(4);
    	}
    }
		
		long superClassID = readID();
    // Skips the five IDs that follow the superclass.
    dis.skipBytesLong(sizeOfID * 5);
    
    int size = dis.bufferedReadInt();
      
    // Adds a header to the instance size: 16 bytes with 8-byte IDs, 8 otherwise. Example: 24
    // becomes 40 on a 64-bit dump.
    if (is64)
			size = size + 16; //this is for 64-bit VM
    else
			size = size + 8; //this is for 32-bit VM
      
    // A class seen first here gets nameID -1 until a load class record supplies its name.
    if (newClass == null) {
			isNew = true;
			newClass = new ClassTable(-1, size, null, superClassID);
			classes.put(new Long(classObjectID), newClass);
    }
      
    if (pass == 1) {
			newClass.size = size;
			newClass.superClassID = superClassID;
    }

    //constant_pool
    int constantPoolSize = dis.bufferedReadUnsignedShort();
    // Bytes already read: seven IDs plus the u4 stack serial, the u4 size and the u2 pool count.
    // With 8-byte IDs that is 66.
    int skipped = sizeOfID * 7 + 10;
    
	  // Each pool entry is a u2 index followed by a type byte and a value; skipEntry returns 1
	  // plus the value size.
	  for(int i=0; i < constantPoolSize; i++) {
			dis.skipBytesLong(2);
			skipped += skipEntry()+2;
    }
    
    // Holds the position of the static field count; pass 2 stores it as the class's value
    // location.
    long fileLocation = dis.getFilePointer();
   	
    //static field
    int staticFieldSize = dis.bufferedReadUnsignedShort();
    skipped += 2;
    
	  // Pass 1 skips each static field's name ID, then its type and value.
	  if (pass == 1) {
			for(int i = 0; i < staticFieldSize; i++) { //static field
		    dis.skipBytesLong(sizeOfID);
		    skipped += (skipEntry()+sizeOfID);
			}
		
		} else {
			// Needs the sorted address table built by secondPass. A class not found there prints a
			// message and returns the bytes counted so far.
			int index = hi.getIndexFromAddress(classObjectID);
			
			if (index == -1) {
				System.out.println(("Cannot find index of address 0x"+Long.toHexString(classObjectID)+"in readClass"));
				return skipped;
			
			} else {
				// The class object is marked as a class, its class index points to itself, and it
				// gets the fixed CLASS_SIZE.
				getHeapInfo().setClass(index);
				getHeapInfo().setClassIndex(index, index);
				getHeapInfo().setValueLocation(index, fileLocation);
				getHeapInfo().setSize(index, CLASS_SIZE);	
				heapUsage += CLASS_SIZE;
				if (isStackTrace()) {
					getHeapInfo().setStackTraceSerialNumber(index, stackTraceID);
				}
				
			  if (is64) 
		  	  name = (String) strings.get(new Long(newClass.nameID));
		  	else 
		  		name = (String) strings.get(new Integer((int) newClass.nameID));
			  if (name == null) 
					name = "unknown";
				// The name key is the position in the sorted name table found by binary search,
				// which needs the sort done in secondPass; a missing name gives -1.
				int result = Arrays.binarySearch(getHeapInfo().getNameTable(), name);
		    if (result >= 0) {
		      hi.setNameKey(index, result);
		    }
		    else {
		      hi.setNameKey(index, -1);
		    }
				
				if (newClass.nameID == -1) {
				  System.out.println(("Set nameKey -1 of class 0x"+Long.toHexString(classObjectID)+" in readClass()"));
				}
				
				List fieldList = new ArrayList();
		    long id = 0;
			  // Only object-typed statics (type 2) are kept as possible children; other values are
			  // skipped by their type size.
			  for(int i = 0; i < staticFieldSize; i++) {
			    readID(); // field name ID
			    skipped += sizeOfID;
			    byte type = dis.bufferedReadByte();
			    skipped += 1;
			    
					if (type == 2) {
						refCount++;
		        id = readID();
		        fieldList.add(new Long(id));
		        skipped += sizeOfID;
					
					} else {
					   dis.skipBytesLong(sizeOfType(type));
		         skipped += sizeOfType(type);
					}
			  }
			  	
			  // Counts first and fills second so the child array is exactly sized, leaving out
			  // null references and addresses not in the table. Example: statics 0, A and an
			  // unknown B give a child array of length 1.
			  int staticCounter = 0;
			  for (int i=0; i<fieldList.size(); i++) {
			    long value = ((Long)fieldList.get(i)).longValue();
			    if ((value != 0) && (hi.getIndexFromAddress(value) >= 0)){
			      staticCounter++;
			    }
			  }
			  
			  if (staticCounter != 0) {
			    getHeapInfo().getChild()[index] = new int[staticCounter];
			    int childCounter = 0;
			    int key = 0;
			    for (int i=0; i<fieldList.size(); i++) {
			      long ad = ((Long)fieldList.get(i)).longValue();
			      if ((ad != 0) && ((key = hi.getIndexFromAddress(ad)) >= 0)) {
			        getHeapInfo().getChild()[index][childCounter++] = key;
			      }
			    }
			    fieldList = null;
			  }
			}
		}
		  
	  //instance field
    int instanceFieldSize = dis.bufferedReadUnsignedShort();
    skipped += 2;
    
    byte[] instanceFields = null;
    long[] fieldNameID = null;
    
		if (instanceFieldSize != 0) {
		  if (pass == 1) {
		    instanceFields = new byte[instanceFieldSize];
		    fieldNameID = new long[instanceFieldSize];
				
			  for(int i = 0; i < instanceFieldSize; i++) {
			    long strid = readID();
			    fieldNameID[i] = strid;
			    instanceFields[i] = dis.bufferedReadByte();
			    skipped += (sizeOfID + 1);
		    }
		    newClass.instanceFields = instanceFields;
		    newClass.fieldNameID = fieldNameID;
		  } 
			
		  else {
			  for(int i = 0; i < instanceFieldSize; i++) {
		      readID();
		      dis.bufferedReadByte();
		      skipped += (sizeOfID + 1);
		    }
		  }
		}
	
    // Puts the entry back into the map after pass 1 or after a new entry was created.
    if (pass == 1 || isNew)
		classes.put(new Long(classObjectID), newClass);
    return skipped;
  }

  /**
   * Reads the same class dump layout as readClass and also returns the bytes used. In pass 2 it
   * keeps every static field's name ID, type and raw value in a FieldValues, while setting only
   * the size, the stack serial and the static children. A reference value is stored as the
   * referenced object's table index, not its address.
   */
  public int readClass2(int pass) throws IOException {
    boolean isNew = false;
    long classObjectID = readID();
    ClassTable newClass = null;
    newClass = (ClassTable) classes.get(new Long(classObjectID));
		
		int stackTraceID = 0;
		if (pass == 1) { 
	  	dis.skipBytesLong(4); // stackTraceID
    } else {
    	if (isStackTrace()) {
    		stackTraceID = dis.bufferedReadInt();
    	} else {
    		dis.skipBytesLong(4);
    	}
    }
		
		long superClassID = readID();
    dis.skipBytesLong(sizeOfID * 5);
    
    int size = dis.bufferedReadInt();
      
    if (is64)
			size = size + 16; //this is for 64-bit VM
    else
			size = size + 8; //this is for 32-bit VM
      
    if (newClass == null) {
			isNew = true;
			newClass = new ClassTable(-1, size, null, superClassID);
			classes.put(new Long(classObjectID), newClass);
    }
      
    if (pass == 1) {
			newClass.size = size;
			newClass.superClassID = superClassID;
    }

    //constant_pool
    int constantPoolSize = dis.bufferedReadUnsignedShort();
    int skipped = sizeOfID * 7 + 10;
    
	  for(int i=0; i < constantPoolSize; i++) {
			dis.skipBytesLong(2);
			skipped += skipEntry()+2;
    }
    
   	
    //static field
    int staticFieldSize = dis.bufferedReadUnsignedShort();
    skipped += 2;
    
	  if (pass == 1) {
			for(int i = 0; i < staticFieldSize; i++) { //static field
		    dis.skipBytesLong(sizeOfID);
		    skipped += (skipEntry()+sizeOfID);
			}
		
		} else {
			
			int index = hi.getIndexFromAddress(classObjectID);
			
			if (index == -1) {
				System.out.println(("Cannot find index of address 0x"+Long.toHexString(classObjectID)+"in readClass"));
				return skipped;
			
			} else {
				getHeapInfo().setSize(index, CLASS_SIZE);	
				if (isStackTrace()) {
					getHeapInfo().setStackTraceSerialNumber(index, stackTraceID);
				}
				
				if (newClass.nameID == -1) {
				  System.out.println(("Set nameKey -1 of class 0x"+Long.toHexString(classObjectID)+" in readClass()"));
				}
				
				List fieldList = new ArrayList();
		    long id = 0;
		    
				FieldValues fv = null;
		    // fv is only created when there are statics; with none, the loop below does not run,
		    // so fv is never used while null.
		    if (staticFieldSize > 0) {
		    	fv = new FieldValues();
				  fv.setStringID(new long[staticFieldSize]);
				  fv.setType(new byte[staticFieldSize]);
				  fv.setValue(new byte[staticFieldSize][]);
		    } 
		    
			  for(int i = 0; i < staticFieldSize; i++) {
			    long stringID = readID();
			    skipped += sizeOfID;
			    byte type = dis.bufferedReadByte();
			    skipped += 1;
			    
			    fv.setStringID(i, stringID);
		    	String fieldName = null;
			  	if (is64)
			  		fieldName = (String)strings.get(new Long(stringID));
			  	else
			  		fieldName = (String)strings.get(new Integer((int)stringID));
			  	
			      fv.setType(i, type);
			  	
					if (type == 2) {
		        id = readID();
		        fieldList.add(new Long(id));
		        // The ID becomes its address-table index, or -1 when unknown, which is stored as
		        // four 0xFF bytes.
		        id = hi.getIndexFromAddress(id);
		        
		    		// store the object index as a big-endian int
		    		byte[] tempbyte = new byte[4];
		    		// Example: index 258 becomes the bytes 00 00 01 02.
		    		tempbyte[0] = (byte) (((int) id) >> 24);
		    		tempbyte[1] = (byte) (((int) id) >> 16);
		    		tempbyte[2] = (byte) (((int) id) >> 8);
		    		tempbyte[3] = (byte) (((int) id) & 255);
		    		
		    		  fv.setValue(i, tempbyte);
		    		skipped += sizeOfID;
					
					} else {		    		
						// Non-reference values are copied raw, in the width sizeOfType gives for
						// their type.
						byte[] tempbyte = new byte[sizeOfType(type)];
			      dis.bufferedRead(tempbyte);
		    		
		    		  fv.setValue(i, tempbyte);
		    		skipped += sizeOfType(type);
					}
			  }
			  	
			  int staticCounter = 0;
			  for (int i=0; i<fieldList.size(); i++) {
			    long value = ((Long)fieldList.get(i)).longValue();
			    if ((value != 0) && (hi.getIndexFromAddress(value) >= 0)){
			      staticCounter++;
			    }
			  }
			  
			  if (staticCounter != 0) {
			    getHeapInfo().getChild()[index] = new int[staticCounter];
			    int childCounter = 0;
			    int key = 0;
			    for (int i=0; i<fieldList.size(); i++) {
			      long ad = ((Long)fieldList.get(i)).longValue();
			      if ((ad != 0) && ((key = hi.getIndexFromAddress(ad)) >= 0)) {
			        getHeapInfo().getChild()[index][childCounter++] = key;
			      }
			    }
			    fieldList.clear();
			    fieldList = null;
			  }
			}
		}
		  
	  //instance field
    int instanceFieldSize = dis.bufferedReadUnsignedShort();
    skipped += 2;
    
    byte[] instanceFields = null;
    long[] fieldNameID = null;
    
		if (instanceFieldSize != 0) {
		  
			if (pass == 1) {
		    instanceFields = new byte[instanceFieldSize];
		    fieldNameID = new long[instanceFieldSize];
				
			  for(int i = 0; i < instanceFieldSize; i++) {
			    long strid = readID();
		    	String fieldName = null;
			  	if (is64)
			  		fieldName = (String)strings.get(new Long(strid));
			  	else
			  		fieldName = (String)strings.get(new Integer((int)strid));
		    	
		    	// A field whose name ID has no stored string leaves 0 in fieldNameID.
		    	if (fieldName != null)
		    		fieldNameID[i] = strid;
		    	
			    instanceFields[i] = dis.bufferedReadByte();
			    skipped += (sizeOfID + 1);
		    }
		    newClass.instanceFields = instanceFields;
		    newClass.fieldNameID = fieldNameID;
		  } 
			
		  else {
			  for(int i = 0; i < instanceFieldSize; i++) {
		      readID();
		      dis.bufferedReadByte();
		      skipped += (sizeOfID + 1);
		    }
		  }
		}
	
    if (pass == 1 || isNew)
		classes.put(new Long(classObjectID), newClass);
    return skipped;
  }

  /**
   * Walks the sub-records of one heap dump segment until its length is used up, taking the tag,
   * then consuming or processing the body and subtracting its size. A length of 0 is treated as
   * unbounded, so reading then stops only at end of file. Pass 1 collects IDs and class layouts;
   * pass 2 fills HeapInfo.
   */
  public void readHeapDump(long length, int pass) throws IOException {
    long heapDumpSize = length;
    long startPos = fileLocation;
		String name = null;
    if (length == 0) {
      heapDumpSize = Long.MAX_VALUE;
      length = Long.MAX_VALUE;
    }
  
    while (length > 0) {
			// Progress position is recomputed from the bytes used so far. Example: a start of
			// 1,000, a 500-byte segment and 200 bytes left give 1,300.
			fileLocation = startPos + (heapDumpSize - length);

			// Pass 1 measures progress against the whole file; pass 2 measures it against the end
			// of this segment.
			if (pass == 1) {
				current = (int) (100.0f * (float) fileLocation / (float) fileSize);
				overall = (int) (30.0f * (float) fileLocation / (float) fileSize);        
			} else {
				current = (int) (100.0f * (float) fileLocation / (float) (heapDumpSize + startPos));
				overall = 30 + (int) (30.0f * (float) fileLocation / (float) (heapDumpSize + startPos));        	
			}
			
			int tag = dis.bufferedReadUnsignedByte();
			length--;

			switch (tag) {
			  // These root records each carry a single ID.
			  case 0x05: // sticky class
			  case 0x07: // monitor used
			  case 0xFF: // unknown root
			    dis.skipBytesLong(sizeOfID);
			    length -= sizeOfID;
			    break;
	
			  // A JNI global root carries the object ID and the global reference ID.
			  case 0x01: // JNI global
			    dis.skipBytesLong(sizeOfID * 2);
			    length -= sizeOfID * 2;
			    break;
			    
			  // Native stack and thread block roots carry an ID and a u4 thread serial.
			  case 0x04: // native stack
			  case 0x06: // thread block
			    dis.skipBytesLong(sizeOfID + 4);
			    length -= sizeOfID + 4;
			    break;
			    
			  // These roots carry an ID and two u4 fields.
			  case 0x02: // JNI local
			  case 0x03: // java frame
			  case 0x08: // thread object
			    dis.skipBytesLong(sizeOfID + 8);
			    length -= sizeOfID + 8;
			    break;
			    
			  case 0x20: //class record,
			    // readClass returns exactly the bytes it used.
			    length -= readClass(pass);
			    break;
			  
			  // Instance dump: object ID, u4 stack serial, class ID, u4 byte count, then the field
			  // values. The position of the count is saved so pass 2 can record where the values
			  // start. The record costs size + 2 IDs + 8; for example 28 bytes with 4-byte IDs and
			  // 12 value bytes.
			  case 0x21: //instance dump,
			    int st = 0;
					long objectID = readID();
					if (pass == 1) {
						objectCount++;
						objectList.add(new Long(objectID));
					}
					
					if (pass == 1) {
						dis.skipBytesLong(4);
					} else {
						if (isStackTrace()) {
							st = dis.bufferedReadInt();
						} else {
							dis.skipBytesLong(4);
						}
					}
				
					long classObjectID = readID();
				
					long filePointer = dis.getFilePointer();
					int size = dis.bufferedReadInt();
					
					if (pass == 1) {
						dis.skipBytesLong(size);
					} else {
						readInstance(filePointer, objectID, classObjectID, size, st);
					}
					
					length -= size + sizeOfID * 2 + 8;
					if (pass == 1)
						totalNodes++;
			    break;
			  
			  // Object array: ID, u4 stack serial, u4 element count, class ID, then one ID per
			  // element. Pass 1 reads each element only to move past it.
			  case 0x22: //object array,
			    st = 0;
				long arrayObjectID = readID();
				if (pass == 1) {
					dis.skipBytesLong(4);
			    } else {
			    	if (isStackTrace()) {
			    		st = dis.bufferedReadInt();
			    	} else {
			    		dis.skipBytesLong(4);
			    	}
				}
	  			
			    int numElement = dis.bufferedReadInt();
			    classObjectID = readID();
			    length -= sizeOfID * 2 + 8;
				
					if (pass == 1) {
						objectArrayCount++;
						objectList.add(new Long(arrayObjectID));
					  for (int i = 0; i < numElement; i++) {
					    readID();
					    length -= sizeOfID;
					  }
				  } else {
						readObjectArray(arrayObjectID, classObjectID, numElement, st);
			      length -= sizeOfID * numElement;
					}
					
					if (pass == 1)
						totalNodes++;
			    break;
			    
			  // Primitive array: ID, u4 stack serial, u4 count, u1 element type, then the values.
			  // Example: 10 ints with 4-byte IDs use 40 + 1 + 4 + 4 + 4 = 53 bytes.
			  case 0x23: //primitive array,
			  	int stackTraceID = 0;

					arrayObjectID = readID();
					if (pass == 1) {
						dis.skipBytesLong(4);
			    } else {
			    	if (isStackTrace()) {
			    		stackTraceID = dis.bufferedReadInt();
			    	} else {
			    		dis.skipBytesLong(4);
			    	}
			    }
					filePointer = 0;
					// In pass 2 the value location points at the count field.
					if (pass == 2) {
						filePointer = dis.getFilePointer();
					}
			    long numElement2 = dis.bufferedU4();
					int elementType = dis.bufferedReadByte();
			    long skipped = sizeOfType(elementType) * numElement2;
			    dis.skipBytesLong(skipped);
			    skipped += 1 + 4 + 4 + sizeOfID;
			    length -= skipped;
					
					if (pass == 1) {
						primitiveArrayCount++;
						totalNodes++;
						objectList.add(new Long(arrayObjectID));
					}
					
					if (pass == 2) {
						int index = hi.getIndexFromAddress(arrayObjectID);
						if (index == -1) {
							System.out.println(("Cannot find index of address 0x"+Long.toHexString(arrayObjectID)));
							break;
						}
						
						// An empty array gets sizeOfID bytes; otherwise it gets the element bytes
						// plus sizeOfID, so a 100-byte array on a 64-bit dump gets 108.
						if (numElement2 == 0) { 
							getHeapInfo().setSize(index, sizeOfID);
							heapUsage += sizeOfID;
						} else { 
			  			long s = sizeOfType(elementType) * numElement2;
							getHeapInfo().setSize(index, (int)(s + sizeOfID));
							heapUsage += s;
						}
						
						getHeapInfo().setPrimitiveArray(index);
						getHeapInfo().setClassIndex(index, index);
						getHeapInfo().setValueLocation(index, filePointer);

						if (isStackTrace()) {
							getHeapInfo().setStackTraceSerialNumber(index, stackTraceID);
						}
						
			      getHeapInfo().getChild()[index] = null;
			      
			      // Element types with no array name in type give name key -1.
			      name = type[elementType];
			      if (name != null) {

			      	int result = Arrays.binarySearch(getHeapInfo().getNameTable(), name);
	
			      	if (result >= 0) {
					    	hi.setNameKey(index, result);
					    }
					    else {
					      hi.setNameKey(index, -1);
					    }
					    
			      } 			      
			      else {
					    hi.setNameKey(index, -1);
					  }
					}
					
					break;
					
			  // An unknown tag has only its tag byte counted, so the next byte is read as a new
			  // tag.
			  default:
			    System.out.println((new StringBuilder()).append("(readheapdump) unknown tag=0x").append(Integer.toHexString(tag)).toString());
			}
			// A negative remainder is moved up by 2^32, treating the count as a wrapped u4; -10
			// becomes 4,294,967,286.
			if (length < 0) {
				System.out.println(("Incorrect heap dump length("+length+") found. Backtracking actual length."));
				length = length + 0x100000000L;
			}
		}
  }
  
  /**
   * Reads one identifier in the width given by the header.
   */
  public long readID() throws IOException {
		if (is64)
			return dis.bufferedReadLong();
		else
			return dis.bufferedReadInt();
  }
  
	/**
	 * Pass-2 handler for an instance. It reads the field bytes, fills size, value location, class
	 * and name key for the object's slot, and turns its non-null reference fields into child
	 * indexes. Reference values are decoded by walking the fields of the object's class first and
	 * then each superclass, in stored order.
	 */
	public void readInstance(long filePointer, long objectID, long classID, int size, int stackTraceID) 
	throws IOException {
	
    byte[] values =  null;
		String name = null;
    
    // All value bytes are read before any early return, which keeps the reader lined up on the
    // next sub-record.
    if (size != 0) {
      values = new byte[size];
      dis.bufferedReadFully(values);
    }
    
    int valuesCounter = 0;

    ClassTable aClass = getClass(classID);

    // An unknown class gets a placeholder entry and the instance is left unrecorded.
    if (aClass == null) {
    	if (!isHeadless() && ha.verbose)
    		System.out.println(("Cannot find class ID 0x"+Long.toHexString(classID)+" in readInstance()"));
      aClass = new ClassTable(-1, CLASS_SIZE, null,0);
      classes.put(new Long(classID), aClass);
      return;
    }
    
		int index = hi.getIndexFromAddress(objectID);
		
		if (index == -1) {
			if (!isHeadless() && ha.verbose)
				System.out.println(("Cannot find index of address 0x"+Long.toHexString(objectID)));
			return;
		}
    
		// Size is the class's instance size plus the header added in readClass.
		getHeapInfo().setSize(index, aClass.size);
		heapUsage += aClass.size;
		getHeapInfo().setValueLocation(index, filePointer);
    getHeapInfo().setClassIndex(index, classID);
 
		if (isStackTrace()) {
			getHeapInfo().setStackTraceSerialNumber(index, stackTraceID);
		}
		
  	if (is64) {
  		name = (String)strings.get(new Long(aClass.nameID));
 		} else {
 			name = (String)strings.get(new Integer((int)aClass.nameID));
 		}
  	
    if (name == null) {
      name = "unknown";
    }
    
  	int result = Arrays.binarySearch(getHeapInfo().getNameTable(), name);

  	if (result >= 0) {
    	hi.setNameKey(index, result);
    }
    else {
      hi.setNameKey(index, -1);
    }
    
    if (aClass.nameID == -1)
      System.out.println("nameKey -1 in readInstance()");
      
   	// A positive field count means the values hold something; getRefs then gives the exact number
   	// of reference slots that sizes tempChild.
   	int numberOfInstance = getInstances(classID); 
  	if (numberOfInstance > 0) {
  		int numberOfObjectRef = getRefs(classID);
	    refCount += numberOfObjectRef;
	    long[] tempChild = null;
      
	    if (numberOfObjectRef > 0) {
        tempChild = new long[numberOfObjectRef];
      } 
      
	    int instanceCounter = 0;
	    int referenceCounter = 0;
	    int key = 0;

	    ClassTable bClass = aClass;
      
	    // Offsets run through the subclass fields first, then the superclass ones. Example with
	    // 4-byte IDs: class fields [int, Object] and a superclass field [Object] put references at
	    // offsets 4 and 8.
	    while (bClass != null) {
  			
				if (bClass.instanceFields != null && bClass.instanceFields.length > 0) {
				  // scan over the fields
				  for (int i = 0; i < bClass.instanceFields.length; i++) {
		  
					  if (bClass.instanceFields[i] == 2) { // object
							// Reference width follows the identifier width.
							int valueSize = 4;
							if (is64) 
							  valueSize = 8;
					    tempChild[referenceCounter] = getValues(valuesCounter, values, valueSize);
							valuesCounter +=  + valueSize;
					    referenceCounter++;
						} else {
						  // Non-reference fields advance the offset by their type size.
						  valuesCounter += sizeOfType(bClass.instanceFields[i]);
						}
					  instanceCounter++;
				  }
				} 
			  
			  if (bClass.superClassID == 0)
			    break;
			  
			  bClass = getClass(bClass.superClassID);
      }
      
	    referenceCounter = 0;
      
      // Counts, then fills, so the child array keeps only non-zero references found in the address
      // table; objects with no reference fields keep no child array.
      if (tempChild != null) {
        for (int i=0; i < tempChild.length; i++) {
          if ((tempChild[i] != 0) && (hi.getIndexFromAddress(tempChild[i]) >= 0)) {
            referenceCounter++;
          }
        }
        
        getHeapInfo().getChild()[index] = new int[referenceCounter];
        referenceCounter = 0;
        key = 0;
        
        for (int i=0; i < tempChild.length; i++) {
          if ((tempChild[i] != 0) && ((key = hi.getIndexFromAddress(tempChild[i])) >= 0)) {
            getHeapInfo().getChild()[index][referenceCounter++] = key;
          }
        }
      }
    }
  }
  
  /**
   * Reads 8 bytes when TOTALS is set; otherwise it reads 4 bytes as unsigned, so -1 becomes
   * 4,294,967,295.
   */
  long readLong() throws Exception {
  	if ((dumpFlags & TOTALS) != 0)
  		return dis.bufferedReadLong();
    return 0xFFFFFFFFL & dis.bufferedReadInt();
  }
  
	/**
	 * Pass-2 handler for an object array. It reads all element IDs first so the reader moves past
	 * the record even if it returns early. The array's size is count × sizeOfID, or sizeOfID when
	 * empty. An unknown class gives the name "unknown" and leaves the class index unset.
	 */
	public void readObjectArray(long objectID, long classID, int size, int stackTraceID) 
	throws IOException {
		
    long[] tempChild = null;
    if (size != 0) {
      tempChild = new long[size];
    }

    for (int i = 0; i < size; i++) {
      tempChild[i] = readID();
    }
		
    int valuesCounter = 0;

    ClassTable aClass = getClass(classID);
      
    boolean hasClass = true;
    if (aClass == null) { // this should not happen
      System.out.println(("WARNING! Cannot find class ID 0x"+Long.toHexString(classID)+" in readInstance()"));
      hasClass = false;
    }
      
		int index = hi.getIndexFromAddress(objectID);
			
		if (index == -1) {
			System.out.println(("WARNING! Cannot find index of address 0x"+Long.toHexString(objectID)));
			return;
		}
		
		if (size == 0) {
			getHeapInfo().setSize(index, sizeOfID);
			heapUsage += sizeOfID;
		} else {
			getHeapInfo().setSize(index, size * sizeOfID);
			heapUsage += size * sizeOfID;
		}
		
		getHeapInfo().setArray(index);
		
		if (isStackTrace()) {
			getHeapInfo().setStackTraceSerialNumber(index, stackTraceID);
		}

		String name = null;
		if (hasClass) {
	  	if (is64) {
	  		name = (String)strings.get(new Long(aClass.nameID));
	 		} else {
	 			name = (String)strings.get(new Integer((int)aClass.nameID));
	 		}
	  	
	    if (name == null) {
	      name = "unknown";
	    }
		} else {
			name = "unknown";
		}
    
  	int result = Arrays.binarySearch(getHeapInfo().getNameTable(), name);
  	if (result >= 0) {
    	hi.setNameKey(index, result);
    }
    else {
      hi.setNameKey(index, -1);
    }
  	
  	if (hasClass) {
	    getHeapInfo().setClassIndex(index, classID);
		  if (aClass.nameID == -1)
		    System.out.println("nameKey is -1 in readObjectArray");
  	}
		
  	// Count-then-fill as in readInstance; null elements and unknown addresses are dropped, and the
  	// kept count is added to refCount.
  	if (size != 0) {
	    int referenceCounter = 0;
	    
	    for (int i=0; i < tempChild.length; i++) {
	      if ((tempChild[i] != 0) && (hi.getIndexFromAddress(tempChild[i]) >= 0)) {
	        referenceCounter++;
	      }
	    }
	    
	    getHeapInfo().getChild()[index] = new int[referenceCounter];
	    refCount += referenceCounter;
	    referenceCounter = 0;
	    int key = 0;
	    for (int i=0; i < tempChild.length; i++) {
	      if ((tempChild[i] != 0) && ((key = hi.getIndexFromAddress(tempChild[i])) >= 0)) {
	        getHeapInfo().getChild()[index][referenceCounter++] = key;
	      }
	    }
	  }
  }
  
  /**
   * Decodes numRefs gaps of 1, 2, 4 or 8 bytes (refsSize 0, 1, 2, or anything else), shifts each
   * left and adds it to the same base address rather than chaining them. Example: base 0x2000,
   * byte gap 1 and shift 3 give 0x2008; 4-byte dumps keep the low 32 bits.
   */
  long[] readRefs(long address, int numRefs, int refsSize) throws Exception {
    long[] refs = new long[numRefs];
    long gap = 0;
    if (dbg) 
      System.out.println((new StringBuilder()).append("readRefs, numRefs = ").append(numRefs).append(" refsSize = ").append(refsSize).toString());
    for (int i = 0; i < numRefs; i++) {
      if (refsSize == 0)
        gap = dis.bufferedReadByte() << shift;
      else if (refsSize == 1)
        gap = dis.bufferedReadShort() << shift;
      else if (refsSize == 2)
        gap = dis.bufferedReadInt() << shift;
      else gap = dis.bufferedReadLong() << shift;
      refs[i] = is64? address + gap:(address + gap) & long32bit;
      if (dbg)
        System.out.println((new StringBuilder()).append("read ref ").append(Long.toHexString(refs[i])).append(" with gap ").append(Long.toHexString(gap)).toString());
    }
    if (dbg){
       System.out.println("end of readRefs");
    }
    return refs;
  }
  
  /**
   * Like readLong, but the 4-byte case is returned signed.
   */
  long readWord() throws Exception {
    if ((dumpFlags & TOTALS) != 0)
      return dis.bufferedReadLong();
    else return dis.bufferedReadInt();
  }
  
  /**
   * Shift counts apply modulo 32, so ROTATE(1, 1) gives 0x80000000.
   */
  int ROTATE(int value, int n) {
  /* Rotate right for 32 bit integer */
    return value >>> n | value << 32 - n;
  }
  
  /**
   * Addition binds tighter than &, so this rounds up to a multiple of 8: 13 gives 16 and 16 stays
   * 16.
   */
  int roundup(int size) {
    return size + 7 & ~7;
  }

  /**
   * Builds the sorted name table and the sorted address table, allocates HeapInfo's per-object
   * arrays, then replays every saved segment with pass 2. Returns -1 after reporting an I/O error
   * and 0 otherwise.
   */
  public int secondPass() {
  	// One name per class plus every primitiveNames entry except the object array; 100 classes give
  	// 109 entries.
  	hi.setNameTable(new String[classes.size() + primitiveNames.length - 1]);
  	int nameTableCounter = 0;
    long nameID = 0;
    String name = null;
    if (PROFILE)
    	System.out.println((new StringBuilder()).append("[").append(new Date()).append("] name table started at ").append(getElapsed()).toString());
    
    Enumeration classElements = classes.elements();
    while (classElements.hasMoreElements()) {
    	nameID = ((ClassTable)classElements.nextElement()).nameID;
    	if (is64)
    		name = (String)strings.get(new Long(nameID));
    	else
    		name = (String)strings.get(new Integer((int)nameID));
      if (name == null)
        name = "unknown";
    	hi.setNameTable(nameTableCounter++, name);
    }
    for (int i=0; i < primitiveNames.length; i++) {
      if (i != 1) {
      	hi.setNameTable(nameTableCounter++, primitiveNames[i]);
      }
    }
    // Sorting here lets readClass and readInstance find name keys by binary search.
    Arrays.sort(getHeapInfo().getNameTable());
    if (PROFILE)
    	System.out.println((new StringBuilder()).append("[").append(new Date()).append("] name table ended at ").append(getElapsed()).toString());
    
    statMessage = "Parsing objects";
    fileLocation = 0;
    // totalHeapDumpSize is still zero on the first run, so 0f/0f is NaN, which casts to 0.
    current = (int) (100.0f * (float) fileLocation / (float) totalHeapDumpSize);
    overall = 30 + (int) (30.0f * (float) fileLocation / (float) totalHeapDumpSize);        
    long[] tempAddress = null;
    
    // Copies the pass-1 IDs into a long array and releases the list.
    tempAddress = new long[objectList.size()];
    for (int i=0; i < objectList.size(); i++) {
    	tempAddress[i] = ((Long)objectList.get(i)).longValue();	
    }
    objectCount = tempAddress.length;
    objectList.clear();
    objectList = null;
    classCount = classes.size();
    getHeapInfo().classCount = classCount;
    
		if (!isHeadless() && ha.verbose)
			System.out.println((new StringBuilder()).append("[").append(new Date()).append("] Requesting ").append(numberFormatter.format((tempAddress.length + classes.size()) * 8)).append(" bytes of Java heap.").toString());
    // One address slot for each class plus each instance and array.
    getHeapInfo().allocateAddress(tempAddress.length + classes.size());
    int index = 0;
    long address = 0;
    // The lowest address among classes and objects becomes the base address. With 4-byte IDs,
    // addresses are masked to unsigned, so a key of -16 counts as 4,294,967,280.
    long min = Long.MAX_VALUE;
    Enumeration minKeys = classes.keys();
    while (minKeys.hasMoreElements()) { 
    	long classKey = ((Long)minKeys.nextElement()).longValue();
    	if (is64) {
    		address = classKey;
    	} else {
    		address = classKey & 0xFFFFFFFFL;
    	}
      if (address < min)
        min = address;
    }
    for (int i=0; i < tempAddress.length; i++) {
    	if (is64) {
    		address = tempAddress[i];
    	} else {
    		address = tempAddress[i] & 0xFFFFFFFFL;
    	}
      if (address < min)
        min = address;
    }
    getHeapInfo().setBaseAddress(min);
    
    // Classes go first, then objects, and the sort below puts the table in address order, which
    // defines each object's index.
    Enumeration addressKeys = classes.keys();
    while (addressKeys.hasMoreElements()) { 
    	long classKey = ((Long)addressKeys.nextElement()).longValue();
    	if (is64) {
    		address = classKey;
    	} else {
    		address = classKey & 0xFFFFFFFFL;
    	}

      getHeapInfo().setAddress(index++, address);
    }
    for (int i=0; i < tempAddress.length; i++) {
    	if (is64) {
    		address = tempAddress[i];
    	} else {
    		address = tempAddress[i] & 0xFFFFFFFFL;
    	}
      getHeapInfo().setAddress(index++, address);
    }
    
    tempAddress = null;
    
		if (is64)
			Arrays.sort(getHeapInfo().getAddressLong());
		else
			Arrays.sort(getHeapInfo().getAddress());

    // Array type names missing from the dump get spare IDs before pass 2 looks them up.
    populatePrimiveString();
	
		if (!isHeadless() && ha.verbose)
			System.out.println((new StringBuilder()).append("[").append(new Date()).append("] Requesting ").append(numberFormatter.format(getHeapInfo().getAddressLength() * 4)).append(" bytes of Java heap.").toString());
    // Every per-object array is sized to the address count and indexed in parallel with the
    // address table.
    getHeapInfo().setBits(new byte[(int) getHeapInfo().getAddressLength()]);
    
    getHeapInfo().setNameKey(new int[(int) getHeapInfo().getAddressLength()]);
		if (!isHeadless() && ha.verbose)
			System.out.println((new StringBuilder()).append("[").append(new Date()).append("] Requesting ").append(numberFormatter.format(getHeapInfo().getAddressLength() * 4)).append(" bytes of Java heap.").toString());
    getHeapInfo().setSize(new int[(int) getHeapInfo().getAddressLength()]);
    getHeapInfo().setType(new byte[(int) getHeapInfo().getAddressLength()]);
    
    getHeapInfo().setClassIndex(new long[(int) getHeapInfo().getAddressLength()]);
		if (!isHeadless() && ha.verbose)
			System.out.println((new StringBuilder()).append("[").append(new Date()).append("] Requesting ").append(numberFormatter.format(getHeapInfo().getAddressLength() * 4)).append(" bytes of Java heap.").toString());
    getHeapInfo().setChild(new int[(int) getHeapInfo().getAddressLength()][]);
    
		getHeapInfo().setValueLocation(new long[(int) getHeapInfo().getAddressLength()]);
		
		// Per-object stack serials are kept only when frame records were loaded.
		if (hi.getStackFrame().size() > 0) {
			hi.setStackTraceSerialNumber(new int[(int) getHeapInfo().getAddressLength()]);
			setStackTrace(true);
		}
    
    try {
			// Replays segments in the order pass 1 found them; end of file during a replay ends
			// pass 2 quietly.
			for (int i=0; i < heapDumpLocation.size(); i++) {
    		dis.seek(((Long)heapDumpLocation.get(i)).longValue());
				long size = ((Long)heapDumpSize.get(i)).longValue();
				readHeapDump(size, 2);
				totalHeapDumpSize += size;
			}
			
    } catch (EOFException eofE) {
    } catch (IOException ioE) {
      // An I/O error is reported to the analyzer, and secondPass returns -1.
      ha.handleException(ioE);
      jp.dispose();
      done = true;
    	return -1;
    }
    
    return 0;  
  }
  
  /**
   * Value width for an HPROF basic type code, with object references as wide as an ID. Unknown
   * codes print a message and return 0, so callers skip nothing.
   */
  public int sizeOfType(int type) {
    switch (type) {
      case 2: return sizeOfID; // Object
  		case 4: return 1; // boolean
  		case 5: return 2; // char
  		case 6: return 4; // float
  		case 7: return 8; // double
  		case 8: return 1; // byte
  		case 9: return 2; // short
  		case 10: return 4; // int
  		case 11: return 8; // long
    }
    System.out.println((new StringBuilder()).append("(sizeOfType) Unknown type=").append(Integer.toHexString(type)).toString());
    return 0;
  }
    
  /**
   * Reads a type byte and skips its value, returning 1 plus the value width. An unknown type
   * returns 1 with its value left unread.
   */
  public int skipEntry() throws IOException {
    int length = 1;
    byte type = dis.bufferedReadByte();
    switch (type) {
      case 2: 
        dis.skipBytesLong(sizeOfID);
        length += sizeOfID;
        break;
    
      case 4:
      case 8: 
        dis.skipBytesLong(1); // 8bits
        length++;
        break;
    
      case 5: 
      case 9: 
        dis.skipBytesLong(2); // char, short
        length += 2;
        break;
    
      case 6: 
      case 10: 
        dis.skipBytesLong(4); // float, int
        length += 4;
        break;
    
      case 7: 
      case 11: 
        dis.skipBytesLong(8); // double, long
        length += 8;
        break;
    
      default:
        System.out.println((new StringBuilder()).append("(skipEntry) Unknown type=0x").append(Integer.toHexString(type)).toString());
    }
    return length;
  }
  
  /**
   * Reads a UTF text, two ints and a byte from ds, then handles tagged entries until tag 2: tags 1
   * and 3 carry two ints, tag 4 carries a UTF text, and any other tag throws. One more tag 2 must
   * follow, or it throws.
   */
  public void skipHeader(DataInputStream ds) throws Exception {
    ds.readUTF(); /*-----Read the credit------*/
    
    ds.readInt(); //---number of identifiers----*/
    ds.readInt(); //----first dumped object id----*/
    ds.readUnsignedByte();
  
    int tag;
    while (true) {
      tag = dis.bufferedReadUnsignedByte();
      switch (tag) {
        case 1:   // Totals
          ds.readInt(); // Total number of objects
          ds.readInt(); // Total size of objects
          break;
        case 3:
          ds.readInt(); // Total number of references
          ds.readInt(); // Total size of references
          break;
        case 4:
          ds.readUTF();
          if (dbg) 
            System.out.println(sdkFullVersion);
          break;
        case 2:
          break;
        default:
          throw new Exception((new StringBuilder()).append("unrecognized tag: ").append(tag).toString());
      }
      if (tag == 2)
        break;
    }
    tag = dis.bufferedReadUnsignedByte();
    if (tag != 2)
      throw new Exception("Cannot find dump. Corrupted phd file");
    if (dbg)
      System.out.println("read start of dump tag");
  }
  
  /**
   * Consumes numRefs gaps of the width chosen by refsSize without keeping them.
   */
  void skipRefs(int numRefs, int refsSize) throws Exception {
    long gap = 0;
    if (dbg) 
      System.out.println((new StringBuilder()).append("skipRefs, numRefs = ").append(numRefs).append(" refsSize = ").append(refsSize).toString());
    for (int i = 0; i < numRefs; i++) {
      if (refsSize == 0) // 8bit
        dis.bufferedReadByte();
      else if (refsSize == 1) // 16bit
        dis.bufferedReadShort();
      else if (refsSize == 2) // 32bit
        dis.bufferedReadInt();
      else 
        dis.bufferedReadLong();
    }
  }
  
  /**
   * Sets canceled and clears the phase text.
   */
  public void stop() {
    canceled = true;
    statMessage = null;
  }
  
  /**
   * Works on the graph built in pass 2. It marks references, sets every parent to -1, reorganizes,
   * finds parentless objects as real roots and totals from each, then treats unvisited objects
   * that still have children as extra roots. After that it writes summary rows, counts class
   * loaders, sorts the root list, runs the leak-suspect task and shows or prints the result.
   */
  public int thirdPass() {
    if (PROFILE)
    	System.out.println((new StringBuilder()).append("[").append(new Date()).append("] third pass started ").append(getElapsed()).toString());
    
    	getHeapInfo().markReferences();
    	
    	if (PROFILE)
    		System.out.println((new StringBuilder()).append("[").append(new Date()).append("] mark references completed at ").append(getElapsed()).toString());
    	
    	if (PROFILE)
    		System.out.println((new StringBuilder()).append("[").append(new Date()).append("] stackTrace completed at ").append(getElapsed()).toString());
    
		if (PROFILE)
			System.out.println((new StringBuilder()).append("[").append(new Date()).append("] memory allocation started at ").append(getElapsed()).toString());
    
		if (!isHeadless() && ha.verbose)
			System.out.println((new StringBuilder()).append("[").append(new Date()).append("] Requesting ").append(numberFormatter.format(getHeapInfo().getAddressLength())).append(" bytes of Java heap.").toString());
	
		if (!isHeadless() && ha.verbose)
			System.out.println((new StringBuilder()).append("[").append(new Date()).append("] Requesting ").append(numberFormatter.format(getHeapInfo().getAddressLength() * 4)).append(" bytes of Java heap.").toString());
		
		// -1 means no parent is known yet.
		getHeapInfo().setParent(new int[(int) getHeapInfo().getAddressLength()]);
	
		if (PROFILE)
			System.out.println((new StringBuilder()).append("[").append(new Date()).append("] init parent started at ").append(getElapsed()).toString());
		statMessage = "Initializing parents";
		for (int i=0; i < getHeapInfo().getParent().length; i++) {
			getHeapInfo().getParent()[i] = -1;
		}
		if (PROFILE)
			System.out.println((new StringBuilder()).append("[").append(new Date()).append("] init parent completed at ").append(getElapsed()).toString());
		
		if (!isHeadless() && ha.verbose)
			System.out.println((new StringBuilder()).append("[").append(new Date()).append("] Requesting ").append(numberFormatter.format(getHeapInfo().getAddressLength() * 4)).append(" bytes of Java heap.").toString());

		getHeapInfo().setTotal(new long[(int) getHeapInfo().getAddressLength()]);
    
		if (PROFILE)
			System.out.println((new StringBuilder()).append("[").append(new Date()).append("] memory allocation ended at ").append(getElapsed()).toString());
    
		if (!isHeadless() && ha.verbose)
			System.out.println((new StringBuilder()).append("[").append(new Date()).append("] Requesting ").append(numberFormatter.format(getHeapInfo().getAddressLength())).append(" bytes of Java heap.").toString());
    
    if (PROFILE)
      System.out.println((new StringBuilder()).append("[").append(new Date()).append("] search root ended at ").append(getElapsed()).toString());
    
		if (!isHeadless() && ha.verbose)
			System.out.println((new StringBuilder()).append("[").append(new Date()).append("] Requesting ").append(numberFormatter.format(getHeapInfo().getAddressLength() * 2)).append(" bytes of Java heap.").toString());
  
    overall = 72;
    current = 0;
    statMessage = "Searching parents of each object";
    
		if (PROFILE)
			System.out.println((new StringBuilder()).append("[").append(new Date()).append("] reorg started at ").append(getElapsed()).toString());

    getHeapInfo().reorg();

		if (PROFILE)
			System.out.println((new StringBuilder()).append("[").append(new Date()).append("] reorg ended at ").append(getElapsed()).toString());

		statMessage = "Searching pure roots";
  	if (!isHeadless())
			jp.getJProgressBar1().setMaximum((int) getHeapInfo().getAddressLength());
    
    current = 0;
    int id = 0;
    int numberOfRealRoots = 0;
    // Counts parentless objects first so realRoot can be sized exactly.
    for (id = 0; id < getHeapInfo().getAddressLength(); id++) {
      current++;
      if (!getHeapInfo().getHasParent(id)) {
        numberOfRealRoots++;
      }
    }
    
    if (PROFILE)
      System.out.println((new StringBuilder()).append("[").append(new Date()).append("] searching pure root ended at ").append(getElapsed()).toString());
    
    int realRoot[] = new int[numberOfRealRoots];
    numberOfRealRoots = 0;
		statMessage = "Analyzing pure roots";
    current = 0;

    if (PROFILE)
      System.out.println((new StringBuilder()).append("[").append(new Date()).append("] analyzing pure started at ").append(getElapsed()).toString());
    if (!isHeadless())
			jp.getJProgressBar1().setMaximum((int) getHeapInfo().getAddressLength());
    // Roots are totalled and collected in index order.
    for (id = 0; id < getHeapInfo().getAddressLength(); id++) {
      current++;
      if (!getHeapInfo().getHasParent(id)) {
        getHeapInfo().calculateTotal(id);
        
        realRoot[numberOfRealRoots++] = id;
      }
    }
    
    if (PROFILE)
      System.out.println((new StringBuilder()).append("[").append(new Date()).append("] analyzing pure ended at ").append(getElapsed()).toString());    
    
    overall = 78;
    current = 0;
    statMessage = "Analyzing pseudo roots";
    if (PROFILE)
      System.out.println((new StringBuilder()).append("[").append(new Date()).append("] analyzing pseudo started at ").append(getElapsed()).toString());    
    
    List rv = new ArrayList();
  	if (!isHeadless())
			jp.getJProgressBar1().setMaximum((int) getHeapInfo().getAddressLength());
    current = 0;
    // Objects not visited by the totals that have a child array are totalled and kept as extra
    // roots.
    for (id = 0; id < getHeapInfo().getAddressLength(); id++) {
      current++;
      if (!getHeapInfo().getVisited(id) && (getHeapInfo().getChild()[id] != null)) {	
        getHeapInfo().calculateTotal(id);
				rv.add(new Integer(id));
      }
    }
		
    if (PROFILE)
		  System.out.println((new StringBuilder()).append("[").append(new Date()).append("] analyzing pseudo ended at ").append(getElapsed()).toString());    
    
    // clear bits
    getHeapInfo().clearBits();
    
		if (!isHeadless() && ha.verbose)
	    System.out.println((new StringBuilder()).append("[").append(new Date()).append("] Requesting ").append(numberFormatter.format((realRoot.length + rv.size()) * 4)).append(" bytes of Java heap.").toString());
    
		// Real roots first, then extra roots; for example 3 real and 2 extra give 5 entries.
		getHeapInfo().setRootChildren(new int[(realRoot.length + rv.size())]);
    overall = 80;
    current = 0;
    statMessage = "Analyzing root children";
    if (PROFILE)
      System.out.println((new StringBuilder()).append("[").append(new Date()).append("] analyzing root children started at ").append(getElapsed()).toString());    
    Enumeration enumeration = null;
    int i = 0;
    for (int j = 0; j < realRoot.length; j++) {
			getHeapInfo().setRootChildren(i++, realRoot[j]);
      current++;
    }
    for (int j = 0; j < rv.size(); j++) {
			getHeapInfo().setRootChildren(i++, ((Integer)rv.get(j)).intValue());
      current++;
    }
    rv = null;
    
    if (PROFILE)
      System.out.println((new StringBuilder()).append("[").append(new Date()).append("] analyzing root children ended at ").append(getElapsed()).toString());    
    
    getHeapInfo().setDumpInfo((new StringBuilder()).append(getHeapInfo().getDumpInfo()).append("Number of roots : ").append(numberFormatter.format(getHeapInfo().getRootChildrenLength())).append("\n").toString());
    
    HeapInfo.addRow2TableModel("Number of roots", numberFormatter.format(getHeapInfo().getRootChildrenLength()), tm);
    
    overall = 90;
    statMessage = "Calculating total heap size";
    current = 0;
    if (PROFILE)
    	System.out.println((new StringBuilder()).append("[").append(new Date()).append("] calc total heap started at ").append(getElapsed()).toString());
    
    if (PROFILE)
    	System.out.println((new StringBuilder()).append("[").append(new Date()).append("] calc total heap ended at ").append(getElapsed()).toString());
       
    // Finalizer counts are reported only when positive.
    if (getHeapInfo().getNumberOfFinalizerObject() > 0) {
      getHeapInfo().setDumpInfo((new StringBuilder()).append(getHeapInfo().getDumpInfo()).append("Number of objects with finalize() method : ").append(numberFormatter.format(getHeapInfo().getNumberOfFinalizerObject())).append("\n").toString());
      HeapInfo.addRow2TableModel("Number of objects with finalize() method", numberFormatter.format(getHeapInfo().getNumberOfFinalizerObject()), tm);
    }
    
    if (getHeapInfo().getNumberOfFinalizableObject() > 0) {
      getHeapInfo().setDumpInfo((new StringBuilder()).append(getHeapInfo().getDumpInfo()).append("Number of garbage objects implementing finalize() method : ").append(numberFormatter.format(getHeapInfo().getNumberOfFinalizableObject())).append("\n").toString());
      HeapInfo.addRow2TableModel("Number of garbage objects implementing finalize() method", numberFormatter.format(getHeapInfo().getNumberOfFinalizableObject()), tm);
    }
    
    getHeapInfo().setDumpInfo((new StringBuilder()).append(getHeapInfo().getDumpInfo()).append("Heap size : ").append(numberFormatter.format(getHeapInfo().getHeapSize())).append("\n").toString());
    HeapInfo.addRow2TableModel("Heap size", numberFormatter.format(getHeapInfo().getHeapSize()), tm);
    getHeapInfo().setDumpInfo((new StringBuilder()).append(getHeapInfo().getDumpInfo()).append("Classes : ").append(numberFormatter.format(classCount)).append(", Objects :  ").append(numberFormatter.format(objectCount)).append(", ObjectArrays : ").append(numberFormatter.format(objectArrayCount)).append(", PrimitiveArrays : ").append(numberFormatter.format(primitiveArrayCount)).append("\n").toString());
    
    HeapInfo.addRow2TableModel("Classes", numberFormatter.format(classCount), tm);
    HeapInfo.addRow2TableModel("Objects", numberFormatter.format(objectCount), tm);
    HeapInfo.addRow2TableModel("ObjectArrays", numberFormatter.format(objectArrayCount), tm);
    HeapInfo.addRow2TableModel("PrimitiveArrays", numberFormatter.format(primitiveArrayCount), tm);
    
    // Class loader marking works on the class map from pass 1.
    getHeapInfo().markClassLoaders(classes, null);
    HeapInfo.addRow2TableModel("ClassLoaders", numberFormatter.format(getHeapInfo().classloaderCount), tm);
    
    getHeapInfo().sortRootChildren();
    statMessage = "Chasing Java heap leak suspects";
    // The suspect search runs here without a window and before the result is shown.
    SuspectTask st = new SuspectTask(null, ha,getHeapInfo(), null, null);
    st.headLessTask();
    
    System.out.println((new StringBuilder()).append("[").append(new Date()).append("] Heap Analysis of ").append(file.getAbsoluteFile()).append(" completed in ").append(getElapsed()).toString());
    
    // With a window, the progress dialog closes and the analysis view opens; without one, the
    // summary is printed.
    if (!isHeadless()) {
	    jp.dispose();
	    hi.showAnalysisView(tm, ha);
    } else {
    	System.out.println((new StringBuilder()).append("Heap dump file name : ").append(file.getAbsoluteFile()).append("\n").toString());
    	System.out.println((new StringBuilder()).append(getHeapInfo().getDumpInfo()).append("\n").toString());
    }
    
    // The property table is attached, and progress is forced to 100.
    getHeapInfo().setAnalysisTableModel(tm);
    done = true;
    overall = 100;
    current = 100;
    return 0;
  }
  
  public void done() {
    done = true;
  } 
  
  /**
   * Formats elapsed time as HH:MM:SS with zero padding; hours do not wrap. Example: 3,725,000 ms
   * is 3,725 s, giving 5 seconds, then 62 minutes giving 2, then 1 hour, so "01:02:05".
   */
  public String getElapsed() {
    long d = System.currentTimeMillis() - startTime;
    d = d / 1000;
    int second = (int) d % 60;
    d = d / 60;
    int minute = (int) d % 60;
    d = d / 60;
    return (d>9?"":"0") + d + ":" +
		(minute>9?"":"0") + minute + ":" +
		(second>9?"":"0") + second;
  }
	
	public void setHeadless(boolean isHeadless) {
		this.isHeadless = isHeadless;
	}
	
	/**
	 * Headless mode without an argument, used by the single-argument constructor.
	 */
	public void setHeadless() {
		this.isHeadless = true;
	}
	
	public boolean isHeadless() {
		return isHeadless;
	}

	public void setHeapInfo(HeapInfo hi) {
		this.hi = hi;
	}
	public HeapInfo getHeapInfo() {
		return hi;
	}
	
	/**
	 * A ".gz" name is opened through GZIPInputStream; a missing file is rethrown, while any other
	 * IOException, such as a file that is not really gzip, falls back to a plain stream. The
	 * FileNotFoundException catch must stay first because it is a subclass of IOException.
	 */
	public InputStream getInputStream(File file) throws IOException {
    
		if (file.getName().endsWith(".gz")) {

      try { 
        return new GZIPInputStream(new FileInputStream(file));
      
      } catch (FileNotFoundException ex) {
        throw ex;
      
      } catch (IOException e) { // not gzip
        return new FileInputStream(file);
      }
    } else {
    	return new FileInputStream(file);
    }
  }

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}
}

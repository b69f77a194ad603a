/*
 * Parses a binary heap dump (a NUL-terminated header, an ID size, a timestamp, then tagged
 * records) and fills a HeapInfo with per-object arrays indexed by position in a sorted address
 * table. firstPass reads the file once: it collects strings, class load records, stack traces and
 * frames, and remembers where each heap dump segment starts and how long it is. It also queues
 * every object and array ID in objectList. secondPass builds a sorted class-name table and a
 * sorted address table, allocates the per-node arrays, then seeks back into each saved segment to
 * record sizes, classes, names and child indexes. thirdPass has HeapInfo link parents, collects
 * roots, computes totals and heap size, runs leak-suspect analysis and shows or prints the result.
 * The passes share strings, classes, is64/sizeOfID and the reader dis, and report progress through
 * current, overall and statMessage.
 */
package com.ibm.jinwoo.heap;

import com.ibm.jinwoo.trace.JDialogProgress;
import java.beans.PropertyVetoException;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.zip.GZIPInputStream;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.tree.TreePath;

public class HprofTask { 
	
	/**
	 * Index i names the array type whose string ID sits in primitiveString[i]; slot 0 is a
	 * catch-all name. secondPass adds every entry except slot 1 to the name table, and
	 * populatePrimiveString registers these names under generated IDs.
	 */
	static final String [] primitiveNames = { "unknown", "java.lang.Object[]", "boolean[]", "char[]", "float[]",
	 	"double[]", "byte[]", "short[]", "int[]", "long[]"};
	
	/**
	 * Indexed by the basic-type code of a primitive array record: 2 object, 4 boolean through 11
	 * long. Null marks codes that have no array name. Pass 2 of readHeapDump looks up the name key
	 * through this table.
	 */
	static final String [] arrayTypeNames = { null, null, "java.lang.Object[]", null, "boolean[]", "char[]",
	"float[]", "double[]", "byte[]", "short[]", "int[]", "long[]" };

	/**
	 * Holds the file pointer just past each heap dump segment header. Entries pair by index with
	 * heapDumpSize, and secondPass seeks to each one to parse the segment a second time.
	 */
	ArrayList heapDumpLocation = new ArrayList();
	/**
	 * When true, timestamps and elapsed times are printed at each milestone of the passes.
	 */
	boolean PROFILE = false;

	/**
	 * Set by secondPass when any stack frame record was read. From then on, pass 2 reads the
	 * serial-number field of each class, instance and array record instead of skipping it.
	 */
	boolean stackTrace = false;
	
	public boolean isStackTrace() {
		return stackTrace;
	}
	
	public void setStackTrace(boolean stackTrace) {
		this.stackTrace = stackTrace;
	}
	
    /**
     * Set when ActualTask begins; getElapsed measures from here.
     */
    long startTime = 0;
	
	/**
	 * Per-node string ID of the node's type name. secondPass allocates only the array that matches
	 * is64 and hands it to HeapInfo, so both objects share the same storage.
	 */
	long [] longNameKey = null;
    int [] nameHashKey = null;
    
    static final int bufferSize = 2147483647;
        
    public int [] getNameHashKey() {
    	return (nameHashKey);
    }
    
    public void setNameHashKey(int [] nameHashKey) {
    	this.nameHashKey = nameHashKey;
    }
    
    /**
     * Reads whichever array matches the ID width. A 32-bit entry is widened with sign extension,
     * so a stored -1 comes back as -1.
     */
    public long getNameHashKey(int index) {
    	if (is64) {
    		return longNameKey[index]; 
    	}
    	return nameHashKey[index];
    }

    /**
     * Returns the value actually stored. In 32-bit mode the value is cut to an int first, so
     * 0x1_0000_0005 would come back as 5.
     */
    public long setNameHashKey(int index, long value) {
    	if (is64) {
    		longNameKey[index] = value; 
    		return value;
    	}
    	else {
    		return nameHashKey[index] = (int) value;
    	}
    }
    
    boolean debug = false;
    /**
     * True at the index of each class node recorded in pass 2 by readClass or readClass2;
     * secondPass sizes it to the address table.
     */
    boolean [] isClass;
    
    static final int CLASS_SIZE = 76;
  	/**
  	 * Byte offset kept by hand as records are consumed. It feeds only the progress percentages,
  	 * and readHeapDump recomputes it from the bytes left in the segment.
  	 */
  	long fileLocation;
    long fileSize;
    
    private HeapInfo hi = null;
    
    /**
     * Maps string ID to text. Keys are Long when is64 and Integer otherwise, so every lookup must
     * box the ID the same way. classes always uses Long class IDs as keys.
     */
    Hashtable strings = new Hashtable();
    Hashtable classes = new Hashtable();
   
    /**
     * IDs of every instance, object array and primitive array in pass 1, in file order. secondPass
     * copies them into the address table and then drops the list.
     */
    List objectList = new ArrayList();
    
    long totalNodes = 0; 
	ArrayList heapDumpSize = new ArrayList();
   	/**
   	 * String ID for each primitiveNames slot. A slot stays -1 until markPrimitive meets the
   	 * matching name or populatePrimiveString assigns a free ID.
   	 */
   	long [] primitiveString = { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };
    int objectCount, objectArrayCount, classCount, primitiveArrayCount, totalObjectCount, refCount;
    int unusedCounter = 0;
    
    /**
     * Polled by the progress display. current is the percentage within the running step. overall
     * spans the whole job: about 0–30 in the first pass, 30–60 in the second, and 72–100 in the
     * third.
     */
    private int lengthOfTask;
    private int current = 0; 
    private int overall = 0;
    private boolean done = false;
    private boolean canceled = false;
    private String statMessage;
    
    static NumberFormat numberFormatter = NumberFormat.getNumberInstance();
    
    public HeapAnalyzer ha = null;
    public File file = null;
   
    private  JDialogProgress jp = null;
    
    public static final String types[] = {
    	"bool", "char", "float", "double",
    	"byte", "short", "int", "long"
    };
    
    /**
     * Record tags of the header format read by skipHeader, which insists on START_OF_DUMP right
     * after the header.
     */
    public static final int START_OF_HEADER = 0x01;
    public static final int START_OF_DUMP = 0x02;
    public static final int END_OF_DUMP = 0x03;
    public static final int LONG_OBJECT_RECORD = 0x04;
    public static final int OBJECT_ARRAY_RECORD = 0x05;
    public static final int CLASS_RECORD = 0x06;
    public static final int PRIMITIVE_ARRAY_RECORD = 0x07;
    public static final int NEW_OBJECT_ARRAY_RECORD = 0x08;
    
    /**
     * Tags inside that header. TOTALS and HASHCODE_RANDOMS each carry two ints, FULL_VERSION
     * carries a UTF string, and END_OF_HEADER stops skipHeader's loop.
     */
    public static final int TOTALS = 1;
    public static final int END_OF_HEADER = 2;
    public static final int HASHCODE_RANDOMS = 3;
    public static final int FULL_VERSION = 4;
    
    /**
     * Reader over the dump file, opened in firstPass and also handed to HeapInfo. Every record
     * read and every seek goes through it.
     */
    JinwooDataInput dis;
    String sdkFullVersion;
    boolean isJ9 = false;
    /**
     * Set when the header's ID size is 8. It selects 8-byte IDs, Long string keys and the long
     * address and name arrays.
     */
    boolean is64 = false;
    boolean sov78432 = false;
    
    /**
     * Keeps the low 32 bits of a sign-extended ID. For example, the int 0x80000000 read as
     * -2147483648 becomes 2147483648.
     */
    static final long long32bit = 0xFFFFFFFFl;
    /**
     * Left shift applied to relative reference gaps in getRelativeAddress and readRefs; 3 scales
     * each gap by 8.
     */
    int shift = 3;
    
    int version;
   
    /**
     * Bit 0 selects 8-byte reads in readLong and readWord.
     */
    int dumpFlags;
    
    boolean dbg = false;

    int totalObjects, totalRefs, random1, random2;
    long[] classAddressCache = new long[4];
    long lastAddress;
    int classAddressCacheIndex;
    
    /**
     * Width in bytes of every ID, taken from the file header. readID, every skip length and every
     * byte count depend on it.
     */
    int sizeOfID;
    long timestamp;
   	/**
   	 * Two-column Property/Value table that is filled during the passes and shown in the result
   	 * frame in GUI mode.
   	 */
   	DefaultTableModel tm = new DefaultTableModel();
   
   	/**
   	 * Sum of the segment lengths re-read by secondPass, added after each segment finishes.
   	 */
   	private long totalHeapDumpSize = 0;
   
    /**
     * Its constructor runs the whole job: it creates HeapInfo, then runs the three passes in order
     * and stops at the first failure. In GUI mode every exit disposes the progress dialog and sets
     * done so the poller stops; headless runs print the message instead.
     */
    class ActualTask {
  	  ActualTask() {
  		  	startTime = System.currentTimeMillis();
  	  	 
		  	setHeapInfo(new HeapInfo());
		  	getHeapInfo().setFile(file);
		  	getHeapInfo().setDumpInfo("Heap dump comments :\n");
		  	getHeapInfo().setClassTable(classes);
		  	getHeapInfo().setFileType(3);
		  	
		  	tm.addColumn("Property");
		  	tm.addColumn("Value");
		  	
		  	HeapInfo.addRow2TableModel("Heap dump file name", file.getAbsoluteFile() + "", tm); 
		  	
		  	if (debug) System.out.println("first pass start");
		  
		  	try {
		  	
				// 0 means no nodes were counted or an I/O error occurred, and -1 means a string
				// body could not be read.
				long result = firstPass();
				
				if (result == 0) {
					if (isHeadless() == false) {
						jp.dispose();
						done = true;
						JOptionPane.showMessageDialog(ha, "Cannot find any instances in the heap dump. Incomplete heap dump.", "Aborting  heap dump processing", JOptionPane.WARNING_MESSAGE);
						jp.dispose();
					}
					else {
						System.out.println("Cannot find any instances in the heap dump. Incomplete heap dump.");	
					}
					return;
				}

				if (result == -1) {
					if (isHeadless() == false) {
						jp.dispose();
						done = true;
						JOptionPane.showMessageDialog(ha, file.getAbsolutePath() + " is a truncated heap dump", "Aborting  heap dump processing", JOptionPane.WARNING_MESSAGE);
						jp.dispose();
					}
					else {
						System.out.println(file.getAbsolutePath() + " is a truncated heap dump");
					}
					return;
				}
				
				if (debug) System.out.println("first pass done");
			   	if (PROFILE) System.out.println("[" + new Date() + "] first pass completed in " + getElapsed());
				// Node indexes are ints in HeapInfo's arrays, so a dump with more nodes than
				// Integer.MAX_VALUE cannot be addressed.
				if (totalNodes > Integer.MAX_VALUE) {
					if (isHeadless() == false) {
						JOptionPane.showMessageDialog(ha, "Cannot process more than " + 
							numberFormatter.format((long) Integer.MAX_VALUE) + " nodes", "Error", JOptionPane.WARNING_MESSAGE);
						jp.dispose();
						done = true;
					}
					else {
						System.out.println("Cannot process more than " + 
							numberFormatter.format((long) Integer.MAX_VALUE) + " nodes");	
					}
					return;
				}
				
			  	// Without class or string records, no node could get a type name.
			  	if (classes.size() == 0 || strings.size() == 0) {
					if (isHeadless() == false) {
						JOptionPane.showMessageDialog(ha, "Cannot find any record.", "Error", JOptionPane.WARNING_MESSAGE);
				    	jp.dispose();
				    	done = true;
				    }
				    else {
						System.out.println("Cannot find any record.");	
				    }
					return;
			  	}


			  	// secondPass returns -1 only after an IOException while re-reading a segment.
			  	if (secondPass() == -1) {
					if (isHeadless() == false) {
						jp.dispose();
						done = true;
					}
					return;
			  	}
			   	if (PROFILE) System.out.println("[" + new Date() + "] second pass completed in " + getElapsed());
				thirdPass();
				
			} catch (Exception ie) {
				if (isHeadless() == false) {
					ha.handleException(ie);
					jp.dispose();
					done = true;
				}
				else {
					ie.printStackTrace();
				}
				return;
			}
				
			if (isHeadless() == false) {
				jp.dispose();
				done = true;
			}
  	  }
    }
    
    /**
     * No progress dialog here, so the task runs headless and prints its messages.
     */
    public HprofTask(HeapAnalyzer ha, File file) {
    	this.file = file;
    	this.ha = ha;
		lengthOfTask = 1000;
		setHeadless();
    }
    
  	/**
  	 * isHeadless keeps its default of false, so jp must be non-null: the passes drive and dispose
  	 * it.
  	 */
  	public HprofTask(HeapAnalyzer ha, File file, JDialogProgress jp) {
  		this.file = file;
  		this.ha = ha;
  		this.jp = jp;
		lengthOfTask = 100;
  	}

 	/**
 	 * ha stays null, and isHeadless is true so messages go to standard output.
 	 */
 	public HprofTask(File file) {
  		this.file = file;
		lengthOfTask = 100;
		setHeadless();
  	}
  	
 	/**
 	 * Per-class layout built from load-class and class dump records. nameID is -1 until the class
 	 * name is known. size includes the fixed header added in readClass. instanceFields holds the
 	 * type code of each declared instance field in dump order, and a superClassID of 0 ends the
 	 * chain.
 	 */
 	public class ClassTable {
  		long nameID;
  		int size;
  		byte [] instanceFields;
  		long [] fieldNameID;
  		long superClassID;
  		
  		/**
  		 * After the name and size, lists a Java type word for each field code; unknown codes add
  		 * nothing.
  		 */
  		public String toString() {
  			if (instanceFields == null) {
  				if (is64) return (String) strings.get(new Long(nameID)) + " size=" + size;
  				else return (String) strings.get(new Integer((int) nameID)) + " size=" + size;
  			}
  			else {
  				String s = new String();
  				for (int i = 0; i < instanceFields.length; i++) {
  					switch (instanceFields[i]) { 
  						case 0x2:
  							s += "Object ";
  							break;
  						case 0x4:
  							s += "boolean ";
  							break;
  						case 0x5:
  							s += "char ";
  							break;
  						case 0x6:
  							s += "float ";
  							break;
  						case 0x7:
  							s += "double ";
  							break;
  						case 0x8:
  							s += "byte ";
  							break;
  						case 0x9:
  							s += "short ";
  							break;
  						case 0xa:
  							s += "int ";
  							break;
  						case 0xb:
  							s += "long ";
  					}
  				}
  				if (is64) return (String) strings.get(new Long(nameID)) + " size=" + size + " numIns=" + instanceFields.length + " fields=" + s;
  				else return (String) strings.get(new Integer((int) nameID)) + " size=" + size + " numIns=" + instanceFields.length + " fields=" + s;
  			}
  		}
  		
	  	/**
	  	 * fieldNameID stays null until pass 1 of readClass fills it.
	  	 */
	  	public ClassTable(long nameID, int size, byte [] instanceFields, long superClassID) { 
	  		this.nameID = nameID;
	  		this.size = size;
	  		this.instanceFields = instanceFields;
	  		this.superClassID = superClassID;
	  	}
   } 
  	
  	/**
  	 * Reads the file front to back once. Hitting end of file is the normal way out of the loop,
  	 * and it returns totalNodes. Any other IOException yields 0, and a string body that cannot be
  	 * read yields -1.
  	 */
  	public long firstPass() {
 	 	totalNodes = 0;
  		// Only the first 19 header bytes are kept for the debug print; the loop still consumes the
  		// rest up to the NUL.
  		byte [] b = new byte[19];
  		overall = 0;
  		statMessage = "Loading heap dump file";
  		fileLocation = 0;
		current = 0; 
		
		getHeapInfo().setStringsHashTable(strings);
		getHeapInfo().setStackTrace(new Hashtable());
		getHeapInfo().setStackFrame(new Hashtable());
		
		byte dumpType;
		
		if (isHeadless() == false) {
			jp.getJProgressBar1().setMaximum(100);
		}
  		
  		try {

			fileSize = file.length();
			
			if (debug) System.out.println("file size=" + fileSize);
					
			getInputStream(file);
    		dis = new JinwooDataInput(file, "r");

    		hi.dis = dis;
  			
			// The header text runs to a zero byte and is followed by the 4-byte ID size and the
			// 8-byte timestamp; the 12 added to fileLocation below covers those two fields.
			byte start = dis.bufferedReadByte();
			
			fileLocation++;
			
  			int j = 0;
  		
  			while (start != 0) {
  				if (j < b.length) b[j++] = start;
  				start = dis.bufferedReadByte();
  				fileLocation++;
  			}
  			
  			if (debug) System.out.println(new String(b));
  			
  			sizeOfID = dis.bufferedReadInt();
  			if (sizeOfID == 8) {
  				is64 = true;
  				getHeapInfo().setAddress64(true);
  			}
  		
  			timestamp = dis.bufferedReadLong();
  			fileLocation += 12;
  			
  			getHeapInfo().setDumpInfo(getHeapInfo().getDumpInfo() + "Timestamp: " + new Date(timestamp) + "\n");
  			HeapInfo.addRow2TableModel("Timestamp", new Date(timestamp) + "", tm); 

			if (debug) System.out.println("size of ID=" + sizeOfID + " timestamp=" + new Date(timestamp));
	
			int val = 0;
		
			// Each top-level record is a tag byte, a 4-byte time field, a 4-byte body length, then
			// the body.
			while (true) {
		
				// File position maps to 0–100 within this pass and 0–30 overall. For example, byte
				// 50 of 200 gives current 25 and overall 7.
				current = (int) ((float) fileLocation / (float) fileSize * 100);
				overall = (int) ((float) fileLocation / (float) fileSize * 30);
		
				dumpType = dis.bufferedReadByte();
				fileLocation++;

		
				switch (dumpType) {
					// The body is an ID followed by text, and size counts the ID. A 32-bit record
					// with size 10 therefore holds 6 text bytes, decoded with the platform default
					// charset. Bodies no longer than 4 bytes are not stored.
					case 0x01: // string record
						val = dis.bufferedReadInt();
						int size = dis.bufferedReadInt();
						long nameID;
						if (is64) {
							nameID = dis.bufferedReadLong();
						}
						else {
							nameID = (long) dis.bufferedReadInt();
						}

						// The time and length fields plus the ID just read.
						fileLocation += 8 + sizeOfID;
						byte name[];
					
						if (size > 4) {					
							String s = null;
							name = null;
							if (is64) {
								try {
									if (size > 8) {
										name = readBytes(size - 8);
	 									if (name == null) return -1;
	 									s = new String(name);
									}
								} catch (Exception ie) {
									ie.printStackTrace();
								} 
								fileLocation += size - 8;
							}
							else {
								if (size > 4) {
	 								name = readBytes(size - 4);
	 								if (name == null) return -1;
	 								s = new String(name);
	 								fileLocation += size - 4;
	   							}
							}
						
	 						if (s == null) s = "";

							// The key type must follow is64, or later lookups miss.
							if (is64) strings.put(new Long(nameID), s);
							else strings.put(new Integer((int) nameID), s);

	 						// Remembers the IDs of array type names so primitive arrays can later
	 						// be given a name hash key.
	 						markPrimitive(nameID, s);
						}
						
						break;
					case 0x0C:
                    // The length is read as unsigned. The position after the header is saved
                    // before the pass 1 read consumes the body, so secondPass can seek straight
                    // back.
                    case 0x1C: // heap dump or heap dump segment
					
						long length;
					
						val = dis.bufferedReadInt();
						length = dis.bufferedU4();
						fileLocation += 8;
			
						heapDumpLocation.add(new Long(dis.getFilePointer()));
			
						if (debug) System.out.println("Start of heap dump. length=" + length);
						heapDumpSize.add(new Long(length));
						readHeapDump(length, 1);
						if (debug) System.out.println("End of heap dump");
						break;
					// After the time and length, it skips a 4-byte serial, then reads the class
					// ID, a stack serial and a second ID. That second ID becomes the class's
					// nameID.
					case 0x2:
					
						if (debug) System.out.println("load class parsing");
						val = dis.bufferedReadInt();
						int val1 = dis.bufferedReadInt();
						dis.skipBytes(4);
						long classID = readID();
						int stackID = dis.bufferedReadInt();
						long hashcode = readID();

						// Time, length, serial and stack serial (16 bytes) plus two IDs.
						fileLocation += 16 + sizeOfID * 2;
						// A class dump can arrive before its load record; readClass then left
						// nameID at -1, and only the name is filled here. Otherwise a size-0 entry
						// is made for readClass pass 1 to complete.
						ClassTable element = (ClassTable) classes.get(new Long(classID));
						if (element == null) {
							element = new ClassTable(hashcode, 0, null, 0);
							classes.put(new Long(classID), element);
						}
						else {
							if (element.nameID == -1) {
								element.nameID = hashcode;
								classes.put(new Long(classID), element);
							}
						}

						if (debug) System.out.println("Load class 0x" + Long.toHexString(classID));
						break;
					// Reads the two header ints, then a fixed 24-byte body of two int totals and
					// two long totals. The length field is not used to skip.
					case 0x07:
						val = dis.bufferedReadInt();
						val = dis.bufferedReadInt();
						int totalLiveBytes = dis.bufferedReadInt();
						int totalLiveInstance = dis.bufferedReadInt();
						long totalBytesAlloc = dis.bufferedReadLong();
						long totalInstanceAlloc = dis.bufferedReadLong();
						System.out.println("Total live bytes : " + totalLiveBytes +
									   "\nTotal live instances : " + totalLiveInstance +
									   "\nTotal bytes allocated : " + totalBytesAlloc +
									   "\nTotal instances allocated :" + totalInstanceAlloc); 
									   
						getHeapInfo().setDumpInfo(getHeapInfo().getDumpInfo() + "Total live bytes : " + totalLiveBytes +
									   "\nTotal live instances : " + totalLiveInstance +
									   "\nTotal bytes allocated : " + totalBytesAlloc +
									   "\nTotal instances allocated :" + totalInstanceAlloc + "\n");
									   
						break;
					case 0x05:  // stack trace record
						val = dis.bufferedReadInt();
						size = dis.bufferedReadInt();
						StackTrace stackTrace  = new StackTrace();
						stackTrace.setStackTraceID(dis.bufferedReadInt());
						stackTrace.setThreadID(dis.bufferedReadInt());
						int numframe = dis.bufferedReadInt();
						// Frames must fit in the body after its three ints. For example, size 28
						// with 8-byte IDs allows at most (28−12)/8 = 2 frames.
						if (numframe > 0 && (long) numframe * sizeOfID > size - 12L) {
							throw new IOException("Invalid number of stack frames: " + numframe);
						}
						if (numframe > 0) {
							stackTrace.setStackFrame(new long[numframe]);
							for (int x = 0; x < numframe; x++) {
								stackTrace.setStackFrame(x, readID());
							}
						}
						
						hi.getStackTrace().put(new Integer(stackTrace.getStackTraceID()), stackTrace);
						fileLocation += size + 8;
						break;
					// Four IDs, then a class serial and a line number, keyed by frame ID. A
					// non-empty frame table later turns on stack-serial tracking.
					case 0x04: // stack frame 
						val = dis.bufferedReadInt();
						size = dis.bufferedReadInt();
						StackFrame frame = new StackFrame(); 
						frame.setStackFrameID(readID());
						frame.setMethodNameID(readID());
						frame.setMethodSigID(readID());
						frame.setSourceFileNameID(readID());
						frame.setClassID(dis.bufferedReadInt());
						frame.setLineNumber(dis.bufferedReadInt());
						hi.getStackFrame().put(new Long(frame.getStackFrameID()), frame);
						fileLocation += size + 8;
						break;
					// Any other tag is skipped using its length field.
					default:	
						if (debug) System.out.println("other tag=" + Integer.toHexString(dumpType));
						val = dis.bufferedReadInt();
						val = dis.bufferedReadInt();
						dis.skipBytes(val);
						fileLocation += val + 8;
				}
			}
		} catch (EOFException eof) {
			if (debug) System.out.println("End of file");
			return totalNodes;
		} catch (IOException ie) {
			if (isHeadless() == false) {
				if (debug) System.out.println("IO Exception");
				ha.handleException(ie);
				jp.dispose();
				done = true;
			} else {
				ie.printStackTrace();
			}
		} 
		return 0;
  	}
  	
   	public ClassTable getClass(long classID) {
  		ClassTable element = (ClassTable) classes.get(new Long(classID));
  		if (element == null) {
  			return null;
  		}
  		return element;
  	}
  	
  	public int getCurrent()  {
  		return current;
  	}
  	
    /**
     * J9 reads a short. Otherwise it reads an int when op is non-zero, or derives the value from
     * the address through Handle2Hash and MANGLE.
     */
    int getHashCode(long obj, int op) throws Exception {
    	if (isJ9) {
			return dis.bufferedReadShort();
		}
		else {
	    	if (op != 0) {
				return dis.bufferedReadInt();
			}
			else {
				return MANGLE(Handle2Hash(obj));
			}
    	}
    }
    
  	/**
  	 * Binary search over the address table that secondPass sorts, so it only works after that
  	 * sort. 32-bit mode searches the int table with the low 32 bits of the ID. A miss returns -1,
  	 * whatever the insertion point was.
  	 */
  	public int getIndexFromObject(long id) {
  		int index = -1;
  		if (is64) {
  			index = Arrays.binarySearch(getHeapInfo().getAddressLong(), id); 
  		}
  		else {
  			index = Arrays.binarySearch(getHeapInfo().getAddress(), (int) (id & long32bit)); 
  		}
  		if (index >= 0) return index;
  		return -1;
  	}
  	
  	/**
  	 * Maps a basic-type code to its array-name string ID. For example, code 4 (boolean) gives
  	 * primitiveString[2], which is boolean[]. Unmapped codes such as 3 print a message and give
  	 * -1.
  	 */
  	public long getIndexOfPrimitiveArray(int i) {
   		switch (i) {
  			case 2:
  				return primitiveString[1];
  			case 4:
  				return primitiveString[2];
  			case 5:
  				return primitiveString[3];
  			case 6:
  				return primitiveString[4];
  			case 7:
  				return primitiveString[5];
  			case 8:
  				return primitiveString[6];
  			case 9:
  				return primitiveString[7];
  			case 10:
  				return primitiveString[8];
  			case 11:
  				return primitiveString[9];
  			default:
  				System.out.println("(sizeOfType) Unknown type=" + Integer.toHexString(i));
  		}
  		return -1;
  	}
  	
  	public int getLengthOfTask()  {
  		return lengthOfTask;
  	}
  	
  	public String getMessage() {
  		return statMessage;
  	}
  	
  	/**
  	 * -1 gives "UNKNOWN"; an ID with no string prints a message and returns null.
  	 */
  	public String getName(long nameID) {
  		if (nameID == -1) return "UNKNOWN";
  		String s = null;
  		if (is64) s = (String) strings.get(new Long(nameID));
  		else s = (String) strings.get(new Integer((int) nameID));
  		if (s == null) {
  			System.out.println("Cannot find string ID 0x" + Long.toHexString(nameID));
  			return null;
  		}
  		return s;
  	}
  	
   	public int getOverall()  {
  		return overall;
  	}

  	/**
  	 * Counts object-type (code 2) fields up the superclass chain, stopping at superClassID 0 or an
  	 * unknown class. For example, a class with 2 object fields and an int, over a superclass with
  	 * 1 object field, gives 3.
  	 */
  	public int getRefs(long classID) {
  		int count = 0;
  		ClassTable element = getClass(classID);
  		while (element != null) {
  			if (element.instanceFields != null) {
  				for (int x = 0; x < element.instanceFields.length; x++) {
  					if (element.instanceFields[x] == 0x2) count++;
  				}
  			}
  			if (element.superClassID == 0) break;
  			element = getClass(element.superClassID);
  		}
	  	return count;
  	}
  	
  	/**
  	 * Counts every declared instance field up the same chain; the example above gives 4.
  	 */
  	public int getInstances(long classID) {
  		int count = 0;
  		ClassTable element = getClass(classID);
  		while (element != null) {
  			if (element.instanceFields != null) {
  				count += element.instanceFields.length;
  			}
  			if (element.superClassID == 0) break;
  			element = getClass(element.superClassID);
  		}
	  	return count;
  	}
  	 
  
  	/**
  	 * refsSize 0–3 picks a 1, 2, 4 or 8-byte gap, which is shifted and added to lastAddress. For
  	 * example, lastAddress 0x1000 with byte gap 2 and shift 3 gives 0x1010. Other refsSize values
  	 * add nothing, and read failures become an Error.
  	 */
  	long getRelativeAddress(int refsSize) { 
  		long rel = 0;
  		try {
  			switch (refsSize) {
  				case 0:
  					 rel = lastAddress + (dis.bufferedReadByte() << shift);
  					break;
  				case 1:
  					rel = lastAddress + (dis.bufferedReadShort() << shift);
  					break;
  				case 2:
  					rel = lastAddress + (dis.bufferedReadInt() << shift);
  					break;
  				case 3:
  					rel = lastAddress + (dis.bufferedReadLong() << shift);
  			}
  		} catch (Exception e) {
  			throw new Error("Getting relative address, unexpected error: " + e);
  		}
  		
   		if (!is64)
  			rel &= long32bit;
  	
  		return rel;
  	}

   	/**
   	 * Big-endian read of 1, 2, 4 or 8 bytes at offset. The 1 and 2-byte cases are unsigned. The
   	 * 4-byte case is an int widened with sign extension, so FF FF FF FE gives -2. Other sizes
   	 * print a message and give 0.
   	 */
   	public long getValues(int offset, byte [] instanceData, int size) {
  		switch (size) { 
			case 1:
				return instanceData[offset] & 0xFF;				
			case 2:
				return ((instanceData[offset] & 0xFF) << 8 ) | (instanceData[offset + 1]  & 0xFF);				
			case 4:
				return ((instanceData[offset] & 0xFF) << 24 ) | ((instanceData[offset + 1]  & 0xFF) << 16) | ((instanceData[offset + 2]  & 0xFF) << 8) | (instanceData[offset + 3]  & 0xFF);				
			case 8:
				return ((instanceData[offset] & 0xFFl) << 56) | ((instanceData[offset + 1]  & 0xFFl) << 48) | ((instanceData[offset + 2]  & 0xFFl) << 40) | 
					((instanceData[offset + 3] & 0xFFl) << 32) | ((instanceData[offset + 4] & 0xFFl) << 24) | ((instanceData[offset + 5] & 0xFFl) << 16) | 
					((instanceData[offset + 6] & 0xFFl) << 8) | ((instanceData[offset + 7] & 0xFFl));				
			default:
				System.out.println("(getValues) Unknown size=" + Integer.toHexString(size));	
				return 0;
  		}
  	} 

    /**
     * Resets the progress state, then hands ThreadHandler a construct() that builds ActualTask,
     * whose constructor runs all three passes.
     */
    public void go() {
        new ThreadHandler() {
            public Object construct() {
                current = 0;
                done = false;
                canceled = false;
                statMessage = null;
                return new ActualTask();
            }
        }.start();
    }
    
    /**
     * Drops the low 3 bits; 0x1008 becomes 0x201.
     */
    int Handle2Hash(long obj) { 
    	return (int) (obj >>> 3); 
    }
    
   public boolean isDone() {
  		return done;
  	}
  	
    /**
     * XORs with random1, rotates right by 17, XORs with random2, then shifts right unsigned by 1
     * so the result is never negative.
     */
    int MANGLE(int key) { return ((ROTATE(key ^ random1, 17) ^ random2) >>> 1); }
      
  	/**
  	 * Exact matches only, and a later string with the same name overwrites the earlier ID.
  	 */
  	public void markPrimitive(long nameID, String s) {
  		if (s.compareTo("java.lang.Object[]") == 0) {
  			primitiveString[1] = nameID;
  		}
  		else if (s.compareTo("boolean[]") == 0) {
  			primitiveString[2] = nameID;
  		}
  		else if (s.compareTo("char[]") == 0) {
  			primitiveString[3] = nameID;
  		}
  		else if (s.compareTo("float[]") == 0) {
  			primitiveString[4] = nameID;
  		}
  		else if (s.compareTo("double[]") == 0) {
  			primitiveString[5] = nameID;
  		}
  		else if (s.compareTo("byte[]") == 0) {
  			primitiveString[6] = nameID;
  		}
  		else if (s.compareTo("short[]") == 0) {
  			primitiveString[7] = nameID;
  		}
  		else if (s.compareTo("int[]") == 0) {
  			primitiveString[8] = nameID;
  		}
  		else if (s.compareTo("long[]") == 0) {
  			primitiveString[9] = nameID;
  		}
  	}
 
	/**
	 * Every slot still at -1, slot 0 included, gets an ID from a counter that starts at 0 and
	 * skips IDs found as Long keys in strings. The primitive name is then registered under that
	 * ID. It runs after the name table is built, so these IDs serve only as name hash keys.
	 */
	public void populatePrimiveString() {
		long string_id = 0;
		for (int i = 0; i < primitiveString.length; i++) {
			if (primitiveString[i] == -1) {
				while (strings.containsKey(new Long(string_id))) {
					string_id++;
					if (string_id >= Long.MAX_VALUE) {
						System.out.println("Cannot find a slot for a primitive string");
						return;
					}
				}
				primitiveString[i] = string_id;
				if (is64) strings.put(new Long(string_id++), primitiveNames[i]);
				else strings.put(new Integer((int) string_id++), primitiveNames[i]);
			}
		}
	}

  	/**
  	 * Returns null for n ≤ 0 or when the read throws; firstPass treats null as a truncated dump.
  	 */
  	public byte [] readBytes(int n) {
  		if (n <= 0) return null;
  		byte [] b = new byte[n];
  		try {
  			dis.bufferedRead(b);
			return b;
  		} catch (Exception ie) {
  			ie.printStackTrace();
  		}
  		return null;
  	}
  	
	/**
	 * Parses a class dump and returns how many bytes it consumed after the tag, which readHeapDump
	 * subtracts from the segment. Pass 1 records size, superclass and instance field types. Pass 2
	 * records the class node's index data and its static object references as children.
	 */
	public int readClass(int pass) throws IOException {
   		int cnt = 0;
		boolean newClass = false;
		ClassTable element = null;
		long classID = readID();
		element = (ClassTable) classes.get(new Long(classID));
		int tmp = 0;
		if (pass == 1) {
			dis.skipBytes(4);
		}
		else {
			if (isStackTrace()) {
 				tmp = dis.bufferedReadInt();
  			}
			else {
				dis.skipBytes(4);
			}
		}
		long superClassID = readID();
		dis.skipBytes(5 * sizeOfID); //skip classloader id, signer id, protection domain id, reserved id, reserved id
		int instanceSize = dis.bufferedReadInt();
  		// Adds a fixed 16 bytes (64-bit) or 8 bytes (32-bit) to the declared size; a declared 12
  		// becomes 20 in 32-bit mode.
  		if (is64) instanceSize += 16;
  		else instanceSize += 8;
		// No load record yet, so nameID stays -1 until one arrives.
		if (element == null) {
			newClass = true;
			element = new ClassTable(-1, instanceSize, null, superClassID);
			classes.put(new Long(classID), element);
		}
		if (pass == 1) {
			element.size = instanceSize;
			element.superClassID = superClassID;
		}
		int constantPoolSize = dis.bufferedReadUnsignedShort();
		// Seven IDs (class, super, five skipped) plus 10 bytes: stack serial 4, instance size 4
		// and pool count 2.
		cnt += sizeOfID * 7;
		cnt += 10;
		for (int j = 0; j < constantPoolSize; j++) {
			dis.skipBytes(2);
			cnt += skipEntry();
			cnt += 2;
		}
		// Points at the static field count; it is stored as the class node's value location.
		long posForStaticData = dis.getFilePointer();
		int numStaticFields = dis.bufferedReadUnsignedShort();
		cnt += 2;
		if (pass == 1) {
	 		for (int j = 0; j < numStaticFields; j++) {
	 			dis.skipBytes(sizeOfID);
				cnt += sizeOfID;
				cnt += skipEntry();
			}	
		}
		else { // pass 2
			int classIndex = getIndexFromObject(classID);
			if (classIndex == -1) {
				System.out.println("Cannot find index of address 0x" + Long.toHexString(classID) + "in readClass");
				return cnt;
			}
			// -1 marks a class node; instances get their class ID and primitive arrays get 0.
			getHeapInfo().setClassIndex(classIndex, -1L);
			getHeapInfo().setValueLocation(classIndex, posForStaticData);
			getHeapInfo().setSize(classIndex, CLASS_SIZE);
			if (isStackTrace()) {
 				getHeapInfo().setStackTraceSerialNumber(classIndex, tmp);
  			}
			String name;
			if (is64) name = (String) strings.get(new Long(element.nameID));
			else name = (String) strings.get(new Integer((int) element.nameID));
			if (name == null) name = "unknown";
			// Position of the class name in the sorted name table, or -1. Duplicate names may
			// match any equal entry.
			int key = Arrays.binarySearch(getHeapInfo().getNameTable(), name);
			if (key >= 0) hi.setNameKey(classIndex, key);
			else hi.setNameKey(classIndex, -1);
			setNameHashKey(classIndex, element.nameID);
			isClass[classIndex] = true;	
  			if (element.nameID == -1) {
 				System.out.println("Set nameKey -1 of class 0x" + Long.toHexString(classID) + " in readClass()");
  			}
			List children = new ArrayList();
			long referentID = 0;
			for (int j = 0; j < numStaticFields; j++) {
				long memberNameID = readID(); 
				cnt += sizeOfID;
				byte type = dis.bufferedReadByte();
				cnt++;
				if (type == 0x2) {
					referentID= readID(); 
					children.add(new Long(referentID));
					cnt += sizeOfID;
				}
				else {
 					dis.skipBytes(sizeOfType(type));
  					cnt += sizeOfType(type);
				}
			}
			// Counts first so the child array is exactly sized. Zero IDs and referents outside the
			// dump are dropped, so statics holding 0, a dumped A and an absent B give a child
			// array of length 1.
			int tmp85 = 0;
			for (int l = 0; l < children.size(); l++) {
				referentID = ((Long) children.get(l)).longValue();
				if (referentID != 0) {
					if (getIndexFromObject(referentID) >= 0) { // must exists in "id" array
						tmp85++;
 	  				}
				} 
			}
			if (tmp85 != 0) {
				getHeapInfo().getChild()[classIndex] = new int [tmp85];
				int index = 0;
				int childIndex;
				for (int l = 0; l < children.size(); l++) {
					referentID = ((Long) children.get(l)).longValue();
					if (referentID != 0 && (childIndex = getIndexFromObject(referentID)) >= 0) { // must exists in "id" array
						getHeapInfo().getChild()[classIndex][index++] = childIndex;
					}
				}
				children = null;
			}
 		}
		// Each instance field is an ID plus a type byte. Pass 2 reads them only to keep the byte
		// count right.
		int numInsFields = dis.bufferedReadUnsignedShort();
		cnt += 2;
		byte [] type = null;
		long [] strId = null;
		if (numInsFields != 0) {
			if (pass == 1) {
				type = new byte[numInsFields];
				strId = new long[numInsFields];
				for (int j = 0; j < numInsFields; j++) {
					strId[j] = readID();
					type[j] = dis.bufferedReadByte();
					cnt += sizeOfID;
					cnt++;
				}
				element.instanceFields = type;
				element.fieldNameID = strId;
			}
			else {
				for (int j = 0; j < numInsFields; j++) {
					readID(); // nameID
					dis.bufferedReadByte(); // type
					cnt += sizeOfID;
					cnt++;
				}
			}
		}		
		
		if (pass == 1 || newClass) classes.put(new Long(classID), element);
		
		return cnt;
  	}

	/**
	 * Same layout and byte count as readClass. In pass 2 it sets no class index, value location or
	 * name key. Instead it builds a FieldValues with each static field's name ID, type and raw
	 * value. In pass 1 it keeps a field's name ID only when the string is known, leaving 0
	 * otherwise.
	 */
	public int readClass2(int pass) throws IOException {
   		int cnt = 0;
		boolean newClass = false;
		ClassTable element = null;
		long classID = readID();
		element = (ClassTable) classes.get(new Long(classID));
		int tmp = 0;
		if (pass == 1) {
			dis.skipBytes(4);
		}
		else {
			if (isStackTrace()) {
 				tmp = dis.bufferedReadInt();
  			}
			else {
				dis.skipBytes(4);
			}
		}
		long superClassID = readID();
		dis.skipBytes(5 * sizeOfID); //skip classloader id, signer id, protection domain id, reserved id, reserved id
		int instanceSize = dis.bufferedReadInt();
  		if (is64) instanceSize += 16;
  		else instanceSize += 8;
		if (element == null) {
			newClass = true;
			element = new ClassTable(-1, instanceSize, null, superClassID);
			classes.put(new Long(classID), element);
		}
		if (pass == 1) {
			element.size = instanceSize;
			element.superClassID = superClassID;
		}
		int constantPoolSize = dis.bufferedReadUnsignedShort();
		cnt += sizeOfID * 7;
		cnt += 10;
		for (int j = 0; j < constantPoolSize; j++) {
			dis.skipBytes(2);
			cnt += skipEntry();
			cnt += 2;
		}
		int numStaticFields = dis.bufferedReadUnsignedShort();
		cnt += 2;
		if (pass == 1) {
	 		for (int j = 0; j < numStaticFields; j++) {
	 			dis.skipBytes(sizeOfID);
				cnt += sizeOfID;
				cnt += skipEntry();
			}	
		}
		else { // pass 2
			int classIndex = getIndexFromObject(classID);
			if (classIndex == -1) {
				System.out.println("Cannot find index of address 0x" + Long.toHexString(classID) + "in readClass");
				return cnt;
			}
			getHeapInfo().setSize(classIndex, CLASS_SIZE);
			if (isStackTrace()) {
 				getHeapInfo().setStackTraceSerialNumber(classIndex, tmp);
  			}
			setNameHashKey(classIndex, element.nameID);
			isClass[classIndex] = true;	
  			if (element.nameID == -1) {
 				System.out.println("Set nameKey -1 of class 0x" + Long.toHexString(classID) + " in readClass()");
  			}
			List children = new ArrayList();
			long referentID = 0;
			FieldValues values = null;
			if (numStaticFields > 0) {
				values = new FieldValues();
				values.setStringID(new long[numStaticFields]);
				values.setType(new byte[numStaticFields]);
				values.setValue(new byte[numStaticFields][]);		
			}
			for (int j = 0; j < numStaticFields; j++) {
				long memberNameID = readID(); 
				cnt += sizeOfID;
				byte type = dis.bufferedReadByte();
				cnt++;
				// values exists here because the loop only runs when numStaticFields > 0.
				values.setStringID(j, memberNameID);
				String strName = null;
				if (is64) {
					strName = (String) strings.get(new Long(memberNameID));
				}
				else {
					strName = (String) strings.get(new Integer((int) memberNameID));
				}
				values.setType(j, type);
				if (type == 0x2) {
					referentID= readID(); 
					children.add(new Long(referentID));
					// store the referent's index as a 4-byte big-endian value
					referentID = getIndexFromObject(referentID);
					// For example, a referent at index 300 is stored as 00 00 01 2C, and a miss
					// (-1) as FF FF FF FF.
					byte [] b = new byte[4];
					b[0] = (byte) (((int) referentID) >> 24);
					b[1] = (byte) (((int) referentID) >> 16);
					b[2] = (byte) (((int) referentID) >> 8);
					b[3] = (byte) (((int) referentID) & 0xFF);
					values.setValue(j, b);
					cnt += sizeOfID;
				}
				else {
					byte [] b = new byte[sizeOfType(type)];
 					dis.bufferedRead(b);
  					cnt += sizeOfType(type);
					values.setValue(j, b);
				}
			}
			
			int tmp85 = 0;
			for (int l = 0; l < children.size(); l++) {
				referentID = ((Long) children.get(l)).longValue();
				if (referentID != 0) {
					if (getIndexFromObject(referentID) >= 0) { // must exists in "id" array
						tmp85++;
 	  				}
				} 
			}
			if (tmp85 != 0) {
				getHeapInfo().getChild()[classIndex] = new int [tmp85];
				int index = 0;
				int childIndex;
				for (int l = 0; l < children.size(); l++) {
					long rid = ((Long) children.get(l)).longValue();
					if (rid != 0 && (childIndex = getIndexFromObject(rid)) >= 0) { // must exists in "id" array
						getHeapInfo().getChild()[classIndex][index++] = childIndex;
					}
				}
				children.clear();
				children = null;
			}
 		}
		int numInsFields = dis.bufferedReadUnsignedShort();
		cnt += 2;
		byte [] type = null;
		long [] strId = null;
		if (numInsFields != 0) {
			if (pass == 1) {
				type = new byte[numInsFields];
				strId = new long[numInsFields];
				for (int j = 0; j < numInsFields; j++) {
					long stringID = readID();
					String strName2 = null;
					if (is64) {
						strName2 = (String) strings.get(new Long(stringID));
					}
					else {
						strName2 = (String) strings.get(new Integer((int) stringID));
					}
					if (strName2 != null) {
						strId[j] = stringID;
					}
 					type[j] = dis.bufferedReadByte();
					cnt += sizeOfID;
					cnt++;
				}
				element.instanceFields = type;
				element.fieldNameID = strId;
			}
			else {
				for (int j = 0; j < numInsFields; j++) {
					readID(); // nameID
					dis.bufferedReadByte(); // type
					cnt += sizeOfID;
					cnt++;
				}
			}
		}
		if (pass == 1 || newClass) classes.put(new Long(classID), element);
		return cnt;
  	}


 	/**
 	 * n is the number of bytes left in the segment; each sub-record subtracts its full length and
 	 * the loop ends at zero or below. Pass 1 gathers IDs and class layouts. Pass 2 fills the
 	 * per-node arrays, so it needs the sorted address table from secondPass.
 	 */
 	public void readHeapDump(long n, int pass) throws IOException {

		int sub;
		long tmp;
		long l = n;
		long l1 = this.fileLocation;

		Object result = null;

		// A length of 0 means unbounded: parsing continues until the reader hits end of file.
		if (n == 0) n = l = Long.MAX_VALUE;
		
		while (n > 0) {
	                // Start plus bytes consumed. For example, start 1000, l 500 and n 480 give
	                // 1020.
	                tmp = this.fileLocation = l1 + (l - n); 
	    	
	    			if (pass == 1) {
	    				current = (int) ((float) fileLocation / (float) fileSize * 100);
	                	overall = (int) ((float) fileLocation / (float) fileSize * 30);
	    			}
	    			else {
	    				// Pass 2 scales against the segment's end offset, which puts overall
	    				// between 30 and 60.
	    				current = (int) ((float) fileLocation / (float) (l + l1) * 100);
	                	overall = 30 + (int) ((float) fileLocation / (float) (l + l1) * 30);
	    			}
    		
	    			sub = dis.bufferedReadUnsignedByte();
	    			n--;

				switch (sub) {
				
					// Root sub-records are skipped by fixed width: two IDs; ID+8; ID+4; or a
					// single ID. Roots are later found as parentless nodes instead.
					case 0x01:
						dis.skipBytes(sizeOfID * 2); // objectID
						n -= sizeOfID * 2;
						break;
					case 0x02:
					case 0x03:
					case 0x08:
						dis.skipBytes(sizeOfID + 8);
						n -= sizeOfID + 8;
						break;
					case 0x04:
					case 0x06:
						dis.skipBytes(sizeOfID + 4);
						n -= sizeOfID + 4;
						break;
					case 0x05:
					case 0x07:
					case 0xFF:
						dis.skipBytes(sizeOfID); // objectID
						n -= sizeOfID;
						break;
					case 0x20:
  						result = readClass(pass);
						n -= ((Integer) result).intValue();
						break;
					case 0x21:
				
						// Instance dump: ID, stack serial, class ID, field byte length, field
						// bytes.
						long classID = 0;
						int len = 0;
						int tmp125 = 0;

						long instanceID = readID();

	  					if (pass == 1) {
	  						objectList.add(new Long(instanceID));
 	  					}

 						if (pass == 1) {
							dis.skipBytes(4);
	 	  					}
	 	  					else {
	 	  						if (isStackTrace()) {
	 	  							tmp125 = dis.bufferedReadInt();
	 	  						}
	 	  						else {
 	 	  							dis.skipBytes(4);
	  							}
	 	  					}
	 							
						classID = readID(); // class id
	  						
	  					// Position of the length field, stored as the node's value location.
	  					long pfp = dis.getFilePointer(); 
	  					len = dis.bufferedReadInt();
	  					
						if (pass == 1) {
  							dis.skipBytes(len);
						}
 	  					else {
	 	  						// Checks the length before readInstance allocates a buffer of that
	 	  						// size.
	 	  						if (len < 0 || len > n) {
	 	  							throw new IOException("Invalid instance length: " + len);
	 	  						}
	 	  						readInstance(pfp, instanceID, classID, len, tmp125);
 	  					}
						// Field bytes plus two IDs, stack serial and length. For example, a 32-bit
						// instance with 16 field bytes consumes 16+8+8 = 32.
						n -= len + sizeOfID * 2 + 8;
						
						if (pass == 1) totalNodes++;

	    					break;
						
					case 0x22:

						long arrayObjectID = readID(); 
						
						long elementClassID;
						// The fixed part: stack serial 4, length 4 and two IDs. The elements are
						// subtracted separately.
						n -= 8 + sizeOfID * 2;

						// Element IDs are read only to move past them. objectArrayCount is counted
						// here, once per array.
						if (pass == 1) { 
 							dis.skipBytes(4);
  							len = dis.bufferedReadInt();
							elementClassID = readID(); 
		 					objectArrayCount++;
		 					objectList.add(new Long(arrayObjectID));
  							for (int j = 0; j < len; j++) { 
  								readID(); // element IDs are not needed in the first pass
  								n -= sizeOfID;
  							}
  						}
  						else {
  							int dump_tmp = 0;
  							if (isStackTrace()) {
  								dump_tmp = dis.bufferedReadInt();
  							}
  							else {
  								dis.skipBytes(4);
  							}
  							len = dis.bufferedReadInt();
							elementClassID = readID(); 
  							// Long multiplication keeps the check from wrapping: 600,000,000
  							// elements × 8 bytes is 4.8e9, beyond int range.
  							if (len < 0 || (long) len * sizeOfID > n) {
  								throw new IOException("Invalid object array length: " + len);
  							}
  							readObjectArray(arrayObjectID, elementClassID, len, dump_tmp);
  							n -= sizeOfID * len;
  						}
						if (pass == 1) totalNodes++;
						break;
					// Primitive array: ID, stack serial, length, type byte, then data. The data is
					// skipped in both passes.
					case 0x23:
					
						arrayObjectID = readID(); 
						
						int active_tmp = 0;
						if (pass == 1) { 
		  					dis.skipBytes(4);
						}
						else {
							if (isStackTrace()) {
								active_tmp = dis.bufferedReadInt();
							}
							else {
								dis.skipBytes(4);
							}
						}
						long pointer = 0;
						if (pass == 2) {
							pointer = dis.getFilePointer();
						}
	 	  				len = dis.bufferedReadInt();
 						byte type = dis.bufferedReadByte();
		  				dis.skipBytes(sizeOfType(type) * len);

						// For example, an int[10] in 32-bit mode consumes 40 + 9 + 4 = 53 bytes.
						n -= sizeOfType(type) * len + 9 + sizeOfID; // add one for bufferedReadByte of primitive array type
						if (pass == 1) {
		  					primitiveArrayCount++;
							totalNodes++;
	 						objectList.add(new Long(arrayObjectID));
						}
						if (pass == 2) {
							int index = getIndexFromObject(arrayObjectID);
							if (index == -1) {
								System.out.println("Cannot find index of address 0x" + Long.toHexString(arrayObjectID));
								break;	
							}
							// Size is the data bytes (char[5] gives 10), or sizeOfID for an empty
							// array.
							if (len == 0) getHeapInfo().setSize(index, sizeOfID);
							else getHeapInfo().setSize(index, sizeOfType(type) * len);
							getHeapInfo().setClassIndex(index, 0L); // no class
							getHeapInfo().setValueLocation(index, pointer);
							if (isStackTrace()) {
								getHeapInfo().setStackTraceSerialNumber(index, active_tmp);
  							}
  							getHeapInfo().getChild()[index] = null;
							String tmp56;
							// type is a signed byte, so the range test also rejects negative codes
							// before indexing.
							if (type >= 0 && type < arrayTypeNames.length && (tmp56 = arrayTypeNames[type]) != null) {
	  							int key = Arrays.binarySearch(getHeapInfo().getNameTable(), tmp56);
	  							if (key >= 0) hi.setNameKey(index, key);
	  							else hi.setNameKey(index, -1);
	  						}
	  						else {
								hi.setNameKey(index, -1);
  							}
  							// The generated or discovered string ID of the array's type name, or
  							// -1 for unmapped codes.
  							setNameHashKey(index, getIndexOfPrimitiveArray(type));
 						}
	  						
						break;
					// Unknown tags only print; parsing continues with the next byte.
					default:
						System.out.println("(readheapdump) unknown tag=0x" + Integer.toHexString(sub));
				}
			}
	}
  	
  	/**
  	 * 4-byte IDs are sign-extended, so 0xFFFFFFF0 becomes -16; callers mask with long32bit where
  	 * they need an unsigned address.
  	 */
  	public long readID() throws IOException {
		if (is64) {
			return dis.bufferedReadLong(); 
		}
		else {
			return (long) dis.bufferedReadInt(); 
		}
  	}
  	
  	/**
  	 * Reads the instance's field bytes, then records size, value location, class, name key and
  	 * stack serial for its node. Finally it decodes reference fields into child indexes. An
  	 * unknown class gets a placeholder entry and the node is left unfilled; an ID absent from the
  	 * address table is also left alone.
  	 */
  	public void readInstance(long pfp, long instanceID, long classID, int len, int tmp) throws IOException {
  		
		byte [] instanceData = null;
  		ClassTable element = null;
  	
		if (len != 0) {
			instanceData = new byte[len];
			dis.bufferedReadFully(instanceData);
		}
  		int cnt = 0;
  		element = getClass(classID);
  		if (element == null) {
  			if (isHeadless() == false && ha.cfg.verbose) {
  				System.out.println("Cannot find class ID 0x" + Long.toHexString(classID) + " in readInstance()");
  			}
  			element = new ClassTable(-1, 76, null, 0);
  			classes.put(new Long(classID), element);
  			return;
  		}
  		int classIndex = getIndexFromObject(instanceID);
  		if (classIndex == -1) {
			if (isHeadless() == false && ha.cfg.verbose) {
  				System.out.println("Cannot find index of address 0x" + Long.toHexString(instanceID));
  			}
			return;
		}
  		getHeapInfo().setSize(classIndex, element.size);
 		getHeapInfo().setValueLocation(classIndex, pfp);
 		getHeapInfo().setClassIndex(classIndex, classID);
  		if (isStackTrace()) {
 			getHeapInfo().setStackTraceSerialNumber(classIndex, tmp);
  		}
  		String s;
  		if (is64) s = (String) strings.get(new Long(element.nameID));
  		else s = (String) strings.get(new Integer((int) element.nameID));
  		if (s == null) s = "unknown";
  		int key = Arrays.binarySearch(getHeapInfo().getNameTable(), s);
  		if (key >= 0) hi.setNameKey(classIndex, key);
  		else hi.setNameKey(classIndex, -1);
		setNameHashKey(classIndex, element.nameID);
  		if (element.nameID == -1) {
  			System.out.println("nameKey -1 in readInstance()");
  		}
  		
  		// With no declared fields anywhere in the chain, the node keeps a null child entry.
  		int numInstances = getInstances(classID);
  		if (numInstances <= 0) {
  			return;
  		}
  		int numRefs = getRefs(classID);
  		long [] referentCnt;
  		if (numRefs > 0) referentCnt = new long[numRefs];
  		else referentCnt = null;
  		int cnt2 = 0;
 		int refCnt = 0;
  		ClassTable tmpTable = element; 	
  		
  		// The offset runs through the object's own class fields first, then each superclass in
  		// turn, so the field bytes must be laid out in that order. Non-reference fields just
  		// advance the offset by their size.
  		while (tmpTable != null) {
  			if (tmpTable.instanceFields != null && tmpTable.instanceFields.length > 0) {
		    		for (int j = 0; j < tmpTable.instanceFields.length; j++) {
   					if (tmpTable.instanceFields[j] == 0x2) {
   						int size;
   						if (is64) size = 8;
   						else size = 4;
	   					referentCnt[refCnt] = getValues(cnt, instanceData, size);
   						cnt += size;
   						refCnt++;
   					}
    					else {
    						cnt += sizeOfType(tmpTable.instanceFields[j]);
    					}
    					cnt2++;
  				}
			}
   			if (tmpTable.superClassID == 0) {
   				break;
  			}
			tmpTable = getClass(tmpTable.superClassID);
  		}
    	
		// Same count-then-fill as for statics. If references exist but none resolve, the node gets
		// an empty array rather than null.
		int tmp85 = 0;
  		int childIndex = 0;  		
  		if (referentCnt != null) {
  			for (int l = 0; l < referentCnt.length; l++) {
  				if (referentCnt[l] != 0 && (childIndex = getIndexFromObject(referentCnt[l])) >= 0) {
					tmp85++;
				}
 			}
			getHeapInfo().getChild()[classIndex] = new int [tmp85];
			int index = 0;
 				
			for (int l = 0; l < referentCnt.length; l++) {
 				if (referentCnt[l] != 0 && (childIndex = getIndexFromObject(referentCnt[l])) >= 0) {
					getHeapInfo().getChild()[classIndex][index++] = childIndex;
 				}
 			}
 		}
  	}

	/**
	 * With bit 0 set it reads 8 bytes; otherwise it reads 4 bytes treated as unsigned.
	 */
	long readLong() throws Exception { 
		if ((dumpFlags & 1) != 0) {
			return dis.bufferedReadLong();
		}
		else {
			return long32bit & dis.bufferedReadInt();
		}
	}

	/**
	 * Reads the element IDs, then fills the array node. If the element class is unknown, the name
	 * becomes "unknown" and neither a class index nor a name hash key is set. Size is len ×
	 * sizeOfID, or sizeOfID when empty.
	 */
	public void readObjectArray(long id, long classID, int len, int tmp) throws IOException {
		boolean fakeClass = false;
		long [] cnt = null;
		if (len != 0) {
			cnt = new long[len];
		}
		for (int i = 0; i < len; i++) {
			cnt[i] = readID();
		}
		
  		ClassTable element = getClass(classID);
  		if (element == null) {
			System.out.println("WARNING! Cannot find class ID 0x" + Long.toHexString(classID) + " in readInstance()");
			fakeClass = true;
  		}
  		int classIndex = getIndexFromObject(id);
  		if (classIndex == -1) {
			System.out.println("WARNING! Cannot find index of address 0x" + Long.toHexString(id));
			return;
		}

		if (len == 0) {
   			getHeapInfo().setSize(classIndex, sizeOfID);
  		}
  		else {
   			getHeapInfo().setSize(classIndex, len * sizeOfID);
   		}	
   		getHeapInfo().setArray(classIndex);
		if (isStackTrace()) {
 			getHeapInfo().setStackTraceSerialNumber(classIndex, tmp);
  		}
  		String s = null;
  		if (fakeClass) {
  			s = "unknown";
  		}
  		else {
  			if (is64) s = (String) strings.get(new Long(element.nameID));
  			else s = (String) strings.get(new Integer((int) element.nameID));
  			if (s == null) s = "unknown";
  		}
  		int key = Arrays.binarySearch(getHeapInfo().getNameTable(), s);
  		if (key >= 0) hi.setNameKey(classIndex, key);
  		else hi.setNameKey(classIndex, -1);
		if (fakeClass == false) { // skip fake class
			setNameHashKey(classIndex, element.nameID);
			getHeapInfo().setClassIndex(classIndex, classID);
  			if (element.nameID == -1) {
  				System.out.println("nameKey is -1 in readObjectArray");
  			}
		}
  		int tmp85 = 0;
  		int childIndex = 0;
  		if (len != 0) {
  			for (int l = 0; l < cnt.length; l++) {
  				if (cnt[l] != 0 && (childIndex = getIndexFromObject(cnt[l])) >= 0) {
					tmp85++;
				}
 			}
			getHeapInfo().getChild()[classIndex] = new int [tmp85];
			int index = 0;
 			
			for (int l = 0; l < cnt.length; l++) {
 				if (cnt[l] != 0 && (childIndex = getIndexFromObject(cnt[l])) >= 0) {
					getHeapInfo().getChild()[classIndex][index++] = childIndex;
				}
 			}
  		}
	}
	
  	/**
  	 * Every gap is added to the same lastAddr rather than chained. For example, lastAddr 0x2000
  	 * with gaps 1 and 3 and shift 3 gives 0x2008 and 0x2018.
  	 */
  	long [] readRefs(long lastAddr, int numRefs, int refSize) throws Exception {
  		long [] cnt = new long[numRefs];
  		long rel = 0;
  		if (dbg) System.out.println("readRefs, numRefs = " + numRefs + " refsSize = " + refSize);
  		for (int inxRefs=0;inxRefs<numRefs;inxRefs++) {
  			if (refSize == 0) {
 				rel = dis.bufferedReadByte() << shift;
			}
  			else if (refSize == 1) {
 				rel = dis.bufferedReadShort() << shift;
			}
  			else if (refSize == 2) {
 				rel = dis.bufferedReadInt() << shift;
			}
  			else {
 				rel = dis.bufferedReadLong() << shift;
			}
  			cnt[inxRefs] = (is64) ? (lastAddr + rel) : ((lastAddr + rel) & long32bit);
  			if (dbg) System.out.println("read ref " + Long.toHexString(cnt[inxRefs]) + " with gap " + Long.toHexString(rel));
  		} 
  		if (dbg) System.out.println("end of readRefs");
  		return cnt;
  	}
  	
	/**
	 * Same choice as readLong, but the 4-byte value is sign-extended.
	 */
	long readWord() throws Exception { 
	        if ((dumpFlags & 1) != 0) {
                 return dis.bufferedReadLong();
            } else {
                 return dis.bufferedReadInt();
            }
	}

  	/**
  	 * Rotates right; ROTATE(1, 17) gives 0x8000.
  	 */
  	int ROTATE(int xin, int xdist) { 
  		return xin >>> xdist | xin << 32 - xdist;
  	} 
  	
  	/**
  	 * Rounds up to a multiple of 8: 13 becomes 16 and 16 stays 16.
  	 */
  	int roundup(int n) { 
  		return (n+7)&~7; 
  	}

    /**
     * Builds the sorted name table, builds and sorts the address table, allocates the per-node
     * arrays, then re-parses every saved segment in pass 2. The table holds one name per class
     * plus every primitive name except Object[]; 500 classes give 509 entries. Returns -1 after an
     * I/O error, else 0.
     */
    public int secondPass() {
        hi.setNameTable(new String[classes.size() + primitiveNames.length - 1]);

        int i = 0;
		long classID = 0;
        String s = null;
        
        if (PROFILE) System.out.println("[" + new Date() + "] name table started at " + getElapsed());
        for (Enumeration e = classes.elements() ; e.hasMoreElements() ;) {
			classID = ((ClassTable) e.nextElement()).nameID;
			
	  		if (is64) s = (String) strings.get(new Long(classID));
	  		else s = (String) strings.get(new Integer((int) classID));
	  		if (s == null) s = "unknown";
	  		hi.setNameTable(i++, s); 
        }

        for (int j = 0; j < primitiveNames.length; j++) {       
			if (j == 1) continue; // skip java.lang.Object[]
			hi.setNameTable(i++, primitiveNames[j]); 
        }	

        java.util.Arrays.sort(getHeapInfo().getNameTable()); 
        if (PROFILE) System.out.println("[" + new Date() + "] name table ended at " + getElapsed());
        statMessage = "Parsing objects";
        
        // Resets progress for this step: both operands are zero, the float quotient is NaN, and
        // the int cast gives 0, so current becomes 0 and overall 30.
        fileLocation = 0;
        current = (int) ((float) fileLocation / (float) totalHeapDumpSize * 100);
		overall = 30 + (int) ((float) fileLocation / (float) totalHeapDumpSize * 30);

        long [] ids = new long[objectList.size()];
  		for (int k = 0; k < objectList.size(); k++) {
  			ids[k] = ((Long) objectList.get(k)).longValue();
  		}
  		
		// objectCount covers every ID in objectList, including object and primitive arrays.
		objectCount = ids.length;
		objectList.clear();
		objectList = null;
		classCount = classes.size();
		
        if (isHeadless() == false && ha.cfg.verbose) System.out.println("[" + new Date() + "] Requesting " + numberFormatter.format((objectCount + classCount) * 8) + " bytes of Java heap.");
  		getHeapInfo().allocateAddress(objectCount + classCount);

		i = 0;
        // Class IDs fill the table first, then object IDs; sorting afterwards makes a node's table
        // index its ID in every per-node array.
        for (Enumeration e = classes.keys() ; e.hasMoreElements() ;) {
			long classKey = ((Long) e.nextElement()).longValue();
			long val;
			if (is64) {
			 	val = classKey;
			}
			else {
				val = classKey & long32bit;
			}
			getHeapInfo().setAddress(i++, val);	
		}

		long val;
        for (i = 0; i < ids.length; i++) {
  			if (is64) {
  				val = ids[i];
  			}
  			else {
  				val = ids[i] & long32bit;
  			}
			getHeapInfo().setAddress(i + classCount, val);	
  		}
  	
		ids = null;
		
    	// getIndexFromObject depends on this order.
    	if (is64) {
    		java.util.Arrays.sort(getHeapInfo().getAddressLong());
    	}
    	else {
    		java.util.Arrays.sort(getHeapInfo().getAddress());
    	}
    	
    	populatePrimiveString();
    	
        if (isHeadless() == false && ha.cfg.verbose) System.out.println("[" + new Date() + "] Requesting " + numberFormatter.format((getHeapInfo().getAddressLength()) * 4) + " bytes of Java heap.");
        
    	if (is64) {
    		longNameKey = new long[getHeapInfo().getAddressLength()];
    		hi.setNameHashKeyLong(longNameKey);	
    	} 
    	else {
    		nameHashKey = new int[getHeapInfo().getAddressLength()];
    		hi.setNameHashKey(nameHashKey);	
    	}
 		
 		getHeapInfo().setNameKey(new int[getHeapInfo().getAddressLength()]);
		isClass = new boolean[getHeapInfo().getAddressLength()];
		if (isHeadless() == false && ha.cfg.verbose) System.out.println("[" + new Date() + "] Requesting " + numberFormatter.format((getHeapInfo().getAddressLength()) * 4) + " bytes of Java heap.");
		getHeapInfo().setSize(new int[getHeapInfo().getAddressLength()]);
		getHeapInfo().setClassIndex(new long[getHeapInfo().getAddressLength()]);
		if (isHeadless() == false && ha.cfg.verbose) System.out.println("[" + new Date() + "] Requesting " + numberFormatter.format((getHeapInfo().getAddressLength()) * 4) + " bytes of Java heap.");
		getHeapInfo().setChild(new int[getHeapInfo().getAddressLength()][]);
		getHeapInfo().setValueLocation(new long[getHeapInfo().getAddressLength()]);
		// Serial numbers are tracked only when frame records exist; this also switches pass 2 to
		// reading them.
		if (hi.getStackFrame().size() > 0) {
			hi.setStackTraceSerialNumber(new int[getHeapInfo().getAddressLength()]);
			setStackTrace(true);
		}
 
     	try {
    		// The EOFException handler below ends the re-read quietly; segments not yet reached
    		// stay unfilled.
    		for (int k = 0; k < heapDumpLocation.size(); k++) {
     			dis.seek(((Long) heapDumpLocation.get(k)).longValue());
    			long size1 = ((Long) heapDumpSize.get(k)).longValue();
    	   
				readHeapDump(size1, 2);
				totalHeapDumpSize += size1;
     		}
		} catch (EOFException eofe) {
		} catch (IOException ie) {
			ha.handleException(ie);
			jp.dispose();
    		done = true;
			return -1;
		}
    	return 0;
    } 

 	/**
 	 * Byte size of each basic-type code: object is sizeOfID, boolean and byte 1, char and short 2,
 	 * float and int 4, double and long 8. Unknown codes print a message and return 0.
 	 */
 	public int sizeOfType(int val) {
 		switch (val) {
 			case 0x2:
 				return sizeOfID;
			case 0x4:
			case 0x8:
				return 1;
			case 0x5:
			case 0x9:
				return 2;
			case 0x6:
			case 0xa:
				return 4;
			case 0x7:
			case 0xb:
				return 8;
			default:
				System.out.println("(sizeOfType) Unknown type=" + Integer.toHexString(val));	
		}
		return 0; 
 	}
  	
  	/**
  	 * Returns the bytes consumed including the type byte; an int entry gives 5. An unknown type
  	 * consumes only that byte.
  	 */
  	public int skipEntry() throws IOException {
		byte type = dis.bufferedReadByte();
		int len = 1;
		switch (type) {
			case 0x2:
				dis.skipBytes(sizeOfID);
  				len += sizeOfID;
				break;
			case 0x4:
			case 0x8:
				dis.skipBytes(1);
 				len++;
				break;
			case 0x5:
			case 0x9:
				dis.skipBytes(2);
 				len += 2;
				break;
			case 0x6:
			case 0xa:
				dis.skipBytes(4);
 				len += 4;
				break;
			case 0x7:
			case 0xb:
				dis.skipBytes(8);
 				len += 8;
				break;
			default:
				System.out.println("(skipEntry) Unknown type=0x" + Integer.toHexString(type));
  		}
  		return len;
  	}

 	
  	/**
  	 * Reads a UTF string and two ints from stream, then takes tag bytes from dis until
  	 * END_OF_HEADER, reading each tag's payload from stream. It then requires a START_OF_DUMP tag
  	 * from dis and throws otherwise. Unrecognized header tags throw.
  	 */
  	public void skipHeader(DataInputStream stream) throws Exception {
  		
   		stream.readUTF();
  		stream.readInt();
  		stream.readInt();
  		int tag = stream.readUnsignedByte();
  	
  		do {
				
			tag = dis.bufferedReadUnsignedByte();
					
			switch (tag) {
  			
				case TOTALS:	
					stream.readInt(); // totalObjects
					stream.readInt(); // totalRefs
					break;
				case END_OF_HEADER:
					break;
				case HASHCODE_RANDOMS:
					stream.readInt(); // random 1
					stream.readInt(); // random 2
					break;
				case FULL_VERSION:
					stream.readUTF();
					if (dbg) System.out.println(sdkFullVersion);
	    			break;
    			default:
    				throw new Exception("unrecognized tag: " + tag);
			}
		} while (tag != END_OF_HEADER);
	
		int dumpTag = dis.bufferedReadUnsignedByte();
		if (dumpTag != START_OF_DUMP) throw new Exception("Cannot find dump. Corrupted phd file");
		if (dbg) System.out.println("read start of dump tag");	
  	}


	/**
	 * Consumes numRefs gaps of the width chosen by refSize, without computing addresses.
	 */
	void skipRefs(int numRefs, int refSize) throws Exception {
		long rel = 0;
		if (dbg) System.out.println("skipRefs, numRefs = " + numRefs + " refsSize = " + refSize);
		for (int inxRefs=0;inxRefs<numRefs;inxRefs++) {
			if (refSize == 0) {
				dis.bufferedReadByte();
			} else if (refSize == 1) {
				dis.bufferedReadShort();
			} else if (refSize == 2) {
				dis.bufferedReadInt();
			} else {
				dis.bufferedReadLong();
			}
		}
	}
    
	public void stop() {
        canceled = true;
		statMessage = null;
    }
    
 	/**
 	 * Must run after secondPass has filled sizes and children. Order matters: markReferences,
 	 * parent arrays reset to -1, reorg, totals from pure roots (nodes without parent), then totals
 	 * from still-unvisited nodes with children. Both groups become root children. Last come heap
 	 * size, finalizer counts, leak suspects and the display.
 	 */
 	public int thirdPass() {
	
  		if (PROFILE) System.out.println("[" + new Date() + "] third pass started " + getElapsed());
  		getHeapInfo().markReferences();
  		if (PROFILE) System.out.println("[" + new Date() + "] mark references completed at " + getElapsed());
  		
  		if (PROFILE) System.out.println("[" + new Date() + "] stackTrace completed at " + getElapsed());
    	if (PROFILE) System.out.println("[" + new Date() + "] memory allocation started at " + getElapsed());
  
        
        if (isHeadless() == false && ha.cfg.verbose) System.out.println("[" + new Date() + "] Requesting " + numberFormatter.format((getHeapInfo().getAddressLength())) + " bytes of Java heap.");
 		getHeapInfo().setBits(new byte[getHeapInfo().getAddressLength()]);
		if (isHeadless() == false && ha.cfg.verbose) System.out.println("[" + new Date() + "] Requesting " + numberFormatter.format((getHeapInfo().getAddressLength()) * 4) + " bytes of Java heap.");
   		getHeapInfo().setParent(new int[getHeapInfo().getAddressLength()]);
  		
  		if (PROFILE) System.out.println("[" + new Date() + "] init parent started at " + getElapsed());
   		statMessage = "Initializing parents";
  		
  		// -1 means no parent; reorg runs on this starting state.
  		for (int i = 0; i < getHeapInfo().getParent().length; i++) {
  			getHeapInfo().getParent()[i] = -1;
  		}
  	
  		if (PROFILE) System.out.println("[" + new Date() + "] init parent completed at " + getElapsed());
  		
		if (isHeadless() == false && ha.cfg.verbose) System.out.println("[" + new Date() + "] Requesting " + numberFormatter.format((getHeapInfo().getAddressLength()) * 4) + " bytes of Java heap.");
     	getHeapInfo().setTotal(new long[getHeapInfo().getAddressLength()]);
  		
    	if (PROFILE) System.out.println("[" + new Date() + "] memory allocation ended at " + getElapsed());
    	
       	if (isHeadless() == false && ha.cfg.verbose) System.out.println("[" + new Date() + "] Requesting " + numberFormatter.format((getHeapInfo().getAddressLength())) + " bytes of Java heap.");

  		if (PROFILE) System.out.println("[" + new Date() + "] search root ended at " + getElapsed());
  	
      	if (isHeadless() == false && ha.cfg.verbose) System.out.println("[" + new Date() + "] Requesting " + numberFormatter.format((getHeapInfo().getAddressLength()) * 2) + " bytes of Java heap.");
 	 
  		overall = 72;
        current = 0;
  	
       	statMessage = "Searching parents of each object";
  		if (PROFILE) System.out.println("[" + new Date() + "] reorg started at " + getElapsed());
  		getHeapInfo().reorg();
  		if (PROFILE) System.out.println("[" + new Date() + "] reorg ended at " + getElapsed());
    	
 		statMessage = "Searching pure roots";
  		if (isHeadless() == false) jp.getJProgressBar1().setMaximum(getHeapInfo().getAddressLength());
  		current = 0;
  		int pureRootCount = 0;
  		// Counted first so pureRoots can be allocated at exact size.
  		for (int j = 0; j < getHeapInfo().getAddressLength(); j++) {
  			current++;
  			if (getHeapInfo().getHasParent(j) == false) pureRootCount++;
  		}
  	
  	
  		if (PROFILE) System.out.println("[" + new Date() + "] searching pure root ended at " + getElapsed());
  		int [] pureRoots = new int[pureRootCount];
  		int pureRootCount2 = 0;
  		statMessage = "Analyzing pure roots";
  		current = 0;
  		if (PROFILE) System.out.println("[" + new Date() + "] analyzing pure started at " + getElapsed());
  		if (isHeadless() == false) jp.getJProgressBar1().setMaximum(getHeapInfo().getAddressLength());
  		for (int j = 0; j < getHeapInfo().getAddressLength(); j++) {
  			current++;
			if (getHeapInfo().getHasParent(j) == false) {
				getHeapInfo().calculateTotal(j);
				pureRoots[pureRootCount2++] = j;
 			}
  		}
  	
  		if (PROFILE) System.out.println("[" + new Date() + "] analyzing pure ended at " + getElapsed());
        overall = 78;
        current = 0;
  		statMessage = "Analyzing pseudo roots";
  		if (PROFILE) System.out.println("[" + new Date() + "] analyzing pseudo started at " + getElapsed());
  	
  		List unvisitedList = new ArrayList();
  		
  		if (isHeadless() == false) jp.getJProgressBar1().setMaximum(getHeapInfo().getAddressLength());
  		current = 0;
		// Nodes already visited by a pure root's total are skipped, so only nodes still unvisited
		// after those totals and holding a child array become pseudo roots.
		for (int j = 0; j < getHeapInfo().getAddressLength(); j++) {
  			current++;
  			if (getHeapInfo().getVisited(j) == false && getHeapInfo().getChild()[j] != null) {
 				getHeapInfo().calculateTotal(j);
				unvisitedList.add(new Integer(j));
			}
  		}

  	
  		if (PROFILE) System.out.println("[" + new Date() + "] analyzing pseudo ended at " + getElapsed());
  	
  		getHeapInfo().clearBits();
  		
  		if (isHeadless() == false && ha.cfg.verbose) System.out.println("[" + new Date() + "] Requesting " + numberFormatter.format((pureRoots.length + unvisitedList.size()) * 4) + " bytes of Java heap.");
  		getHeapInfo().setRootChildren(new int[pureRoots.length + unvisitedList.size()]);
            
        overall = 80;
        current = 0;
        
  		statMessage = "Analyzing root children";
  		if (PROFILE) System.out.println("[" + new Date() + "] analyzing root children started at " + getElapsed());
  			
  		int index = 0;
  		
		// Pure roots go first, then pseudo roots; sortRootChildren reorders them later.
		for (int j = 0; j < pureRoots.length; j++) {
  			getHeapInfo().setRootChildren(index++, pureRoots[j]);
  			current++;
    	}
  				
    	for (int j = 0; j < unvisitedList.size(); j++) {
			getHeapInfo().setRootChildren(index++, ((Integer) unvisitedList.get(j)).intValue());
			current++;
   		}
  		
 		if (PROFILE) System.out.println("[" + new Date() + "] analyzing root children ended at " + getElapsed());

		getHeapInfo().setDumpInfo(getHeapInfo().getDumpInfo() + "Number of roots : " + numberFormatter.format(getHeapInfo().getRootChildrenLength()) + "\n");
		HeapInfo.addRow2TableModel("Number of roots", numberFormatter.format(getHeapInfo().getRootChildrenLength()), tm);
	
        overall = 90;
 		statMessage = "Calculating total heap size";
        current = 0;
 		if (PROFILE) System.out.println("[" + new Date() + "] calc total heap started at " + getElapsed());
 		
  		long totalHeap = 0;
  	
  		int cnt = 0;
  	
		// Sums every node's size, including the fixed header added to instance sizes and the
		// per-class size. Progress runs from 90 to 100.
		for (int i = 0; i < getHeapInfo().getSize().length; i++) {
			totalHeap += (long) getHeapInfo().getSize(i);
  			if (getHeapInfo().isFinalizer(i)) cnt++;
  			current = (int) ((float) i / (float) getHeapInfo().getSize().length * 100);
  			overall = 90 + (int) ((float) i / (float) getHeapInfo().getSize().length * 10);
		}

 		if (PROFILE) System.out.println("[" + new Date() + "] calc total heap ended at " + getElapsed());
 		
 		if (cnt > 0) {
			getHeapInfo().setDumpInfo(getHeapInfo().getDumpInfo() + "Number of objects with finalize() method : " + numberFormatter.format(cnt) + "\n");
			HeapInfo.addRow2TableModel("Number of objects with finalize() method", numberFormatter.format(cnt), tm);
  		}
  		if (getHeapInfo().getNumberOfFinalizableObject() > 0) {
			getHeapInfo().setDumpInfo(getHeapInfo().getDumpInfo() + "Number of garbage objects implementing finalize() method : " + numberFormatter.format(getHeapInfo().getNumberOfFinalizableObject()) + "\n");
			HeapInfo.addRow2TableModel("Number of garbage objects implementing finalize() method", numberFormatter.format(getHeapInfo().getNumberOfFinalizableObject()), tm);
  		}
  			
		getHeapInfo().setNumberOfFinalizerObject(cnt);
  		getHeapInfo().setHeapSize(totalHeap);
  		
  		getHeapInfo().setDumpInfo(getHeapInfo().getDumpInfo() + "Heap size : " + numberFormatter.format(totalHeap) + "\n");
  		HeapInfo.addRow2TableModel("Heap size", numberFormatter.format(totalHeap), tm);
  		
  		getHeapInfo().setDumpInfo(getHeapInfo().getDumpInfo() + "Classes : " + numberFormatter.format(classCount) + 
  			", Objects :  " + numberFormatter.format(objectCount) + ", ObjectArrays : " + numberFormatter.format(objectArrayCount) +
  			", PrimitiveArrays : " + numberFormatter.format(primitiveArrayCount) + "\n");
  	 
  		HeapInfo.addRow2TableModel("Classes", numberFormatter.format(classCount), tm);
  		HeapInfo.addRow2TableModel("Objects", numberFormatter.format(objectCount), tm);
  		HeapInfo.addRow2TableModel("ObjectArrays", numberFormatter.format(objectArrayCount), tm);
  		HeapInfo.addRow2TableModel("PrimitiveArrays", numberFormatter.format(primitiveArrayCount), tm);			
  		
  		getHeapInfo().sortRootChildren();
   		statMessage = "Chasing Java heap leak suspects";
   		// Leak-suspect analysis runs inline before done is set.
   		new SuspectTask ((HeapTree) null, ha, getHeapInfo(), (Node) null, (TreePath) null).headLessTask();
  		done = true;
  	
        overall = 100;
        current = 100;

    	System.out.println("[" + new Date() + "] Heap Analysis of " + file.getAbsoluteFile() + " completed in " + getElapsed());

   	
  		if (isHeadless() == false) {
  			jp.dispose();
 			HeapFrame hf = new HeapFrame("Analysis of " + file.getName(), getHeapInfo());
  			hf.setFrameIcon(new ImageIcon(getClass().getResource("/ha.gif")));
		   	hf.fileName = file.getName();
    		JTable jTable3 = new JTable();
    		
    		jTable3.setDragEnabled(true);
    		jTable3.setModel(tm);
    		jTable3.setCellSelectionEnabled(true);
    		
	    		// null shows just the property table; otherwise the frame grows and the suspect
	    		// count is added as a row.
	    		if (ha.addLeakSuspectView(hi, hf, jTable3, true) == null) {
  	   			hf.JScrollPaneSetViewportView(jTable3);
   	  		}
  	  		else {
  				hf.setSize(900, 800);
				HeapInfo.addRow2TableModel("Number of leak suspects", numberFormatter.format(hi.suspectList.length), tm);
   	  		}

  	   		
  			ha.getJDesktopPane1().add(hf);
  			ha.getJDesktopPane1().getDesktopManager().activateFrame(hf);
  		   	try {
  		   		hf.setSelected(true);
   			} catch (PropertyVetoException pe) {
   				pe.printStackTrace();
  			}
  			
  		}
  		else {
  			System.out.println("Heap dump file name : " + file.getAbsoluteFile() + "\n");
  		
			System.out.println(getHeapInfo().getDumpInfo() + "\n");

     	}
    	return 0;
    }
    
    public void done() {
        done = true;
    }
    
  	/**
  	 * Formats elapsed time as hh:mm:ss; 3725 seconds gives 01:02:05. Hours are not capped.
  	 */
  	public String getElapsed() {
		long elapsed = (System.currentTimeMillis() - startTime) / 1000;
		
	   	int sec = (int) elapsed % 60;
		elapsed /= 60;
		int min = (int) elapsed % 60;
		elapsed /= 60;
	   	long hr = elapsed;
	   	return (hr > 9 ? "" : "0") + hr +":" + (min > 9 ? "" : "0") + min + ":" + (sec > 9 ? "" : "0") + sec;
    }
    
	/**
	 * Default false; the constructors without a dialog set it to true.
	 */
	private boolean isHeadless;

  	public void setHeadless(boolean isHeadless) { 
  		this.isHeadless = isHeadless;
  	}
  	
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
	 * A FileNotFoundException is rethrown. Any other IOException while opening the gzip stream
	 * falls back to a plain FileInputStream. The caller owns the returned stream.
	 */
	public InputStream getInputStream(File file) throws IOException { 
    	// gzipped files are opened through a GZIPInputStream
    	InputStream is = null;
    	if (file.getName().endsWith(".gz")) {
   			try {
    			is = new GZIPInputStream(new FileInputStream(file));
   			} 
  			catch (FileNotFoundException fnfe) {
   				throw fnfe;
   			}
			catch (IOException ioe) {
		   		is = new FileInputStream(file);
			}
		}	
		else {
 			is = new FileInputStream(file);
 		}
		return is;
	}
}

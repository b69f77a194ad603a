/*
 * Reads a portable heap dump from a local file, a zip entry or a URL connection and builds a
 * HeapInfo node graph from it. It then fills in summary text and a property table, and hands the
 * graph to SortTask and SuspectTask. go() starts a ThreadHandler whose construct() creates an
 * ActualTask, and that constructor does all the work through processHeapDump(). The dump is read
 * twice. The first pass collects every node's address, counts record kinds and stores class
 * records in a table; the second pass reopens the file and sets each node's size, name key and
 * children as indices into the sorted address array. Both passes decode records through shared
 * fields (lastAddress, shift, the header flags and the four-slot class address cache), so they
 * must consume records identically.
 */
package com.ibm.jinwoo.heap;

import com.ibm.jinwoo.file.DataInputStream;

import java.io.BufferedOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

/**
 * Counters such as totalNodes and objectCount, and the decoding fields such as shift and isJ9, are
 * set only at construction or while parsing. go() resets only current, done, canceled and
 * statMessage, so a second run on the same instance starts from the values the first run left.
 */
public class PHDTask {
	
    static final int bufferSize=102400; 
    /**
     * True means results go to the console and dialogs and progress bars are not touched. The one-
     * and two-argument file constructors force it on; the constructors taking a JDialogProgress
     * leave it at its default false.
     */
    private boolean isHeadless;
    
    /**
     * Running sum, in bytes, of every node size computed in the second pass.
     */
    public long heapUsage = 0;
    /**
     * Number of records seen in the first pass. It is a long so the later check against
     * Integer.MAX_VALUE can reject counts that the int-indexed node arrays cannot hold.
     */
    public long totalNodes=0;
    /**
     * Per-kind counts from the first pass; objectCount covers short, medium and long object
     * records together.
     */
    public int objectCount, objectArrayCount, classCount, primitiveArrayCount;
    /**
     * Records handled in the second pass; divided by totalNodes to drive that pass's progress
     * percentage.
     */
    int totalObjectCount;
    /**
     * Sum of reference array lengths in the second pass, counting references that are later
     * dropped because no node has the target address.
     */
    public int refCount;
    long startTime = 0;
    /**
     * Value reported by getLengthOfTask: 1000 from the two-argument file constructor, 100 from the
     * others.
     */
    private int lengthOfTask; 
    /**
     * current is the percentage within the running phase, except during the root scans, where it
     * counts nodes against a progress bar whose maximum is the node count; overall is the
     * percentage of the whole load.
     */
    private int current = 0,overall=0;
    private boolean done = false;
    private boolean canceled = false;
    private String statMessage;
    /**
     * Formats counts with the default locale's digit grouping for the summary text and table.
     */
    static NumberFormat numberFormatter = NumberFormat.getNumberInstance();
    public HeapAnalyzer ha = null;
    public File file = null;
    public File ofile = null;
    private JDialogProgress jp = null;
    
    /**
     * Position matters: it is the type code stored in primitive array records, and position & 3 is
     * log2 of the element width. For example, int at 6 gives 2 (4 bytes) and double at 3 gives 3
     * (8 bytes).
     */
    public static final String types[]={
        "bool",
        "char",
        "float",
        "double",
        "byte",
        "short",
        "int",
        "long"};
    /**
     * Name table index of each "<type>[]" entry, parallel to types; filled only after the name
     * table is sorted.
     */
    int typesNameTableIndex[] = new int[types.length];
    
    /**
     * Record tags. START_OF_HEADER has the same value 1 as TOTALS, and START_OF_DUMP has the same
     * value 2 as END_OF_HEADER, so the header loops handle them by value.
     */
    public static final int START_OF_HEADER=1;
    public static final int START_OF_DUMP=2;
    public static final int END_OF_DUMP=3;
    public static final int LONG_OBJECT_RECORD=4;
    public static final int OBJECT_ARRAY_RECORD=5;
    public static final int CLASS_RECORD=6;
    public static final int PRIMITIVE_ARRAY_RECORD=7;
    public static final int NEW_OBJECT_ARRAY_RECORD=8;
    
    /**
     * Tags of the entries between the start-of-header byte and the end-of-header byte.
     */
    public static final int TOTALS=1;
    public static final int END_OF_HEADER=2;
    public static final int HASHCODE_RANDOMS=3;
    public static final int FULL_VERSION=4;

    /**
     * Stream both passes read from; the second pass replaces it with a fresh stream on file.
     */
    DataInputStream dis;
    
    String sdkFullVersion;
    boolean isJ9 = false;
    boolean allHash = true;
    boolean is64 = false;
    /**
     * Set when the full-version header string ends with a specific suffix. Primitive array tags
     * with width code 3 are then read as a 4-byte delta and a 4-byte length instead of 8-byte
     * fields.
     */
    boolean sov78432 = false;
    static final long long32bit=0xFFFFFFFFL;
    /**
     * Left shift applied to every address and reference delta: 3 by default, 2 for version 5 dumps
     * or when dump flag bit 2 is set. For example, a delta of 5 becomes 40 bytes with shift 3 and
     * 20 with shift 2.
     */
    int shift=3;
    /**
     * dumpFlags bit 0 marks a 64-bit dump, bit 1 that all objects carry a hash, bit 2 sets isJ9
     * and shift 2.
     */
    int version, dumpFlags;
    boolean dbg = false;
    int totalObjects, totalRefs;
    /**
     * Seeds read from a HASHCODE_RANDOMS header entry and used only by MANGLE; both stay 0 when
     * the header has no such entry.
     */
    int random1, random2;
    /**
     * The four most recent class addresses read from medium and long object records, written
     * round-robin. Short object records name a slot here instead of storing a class address.
     */
    long[] classAddressCache = new long[4];
    /**
     * Base for each record's address delta; set to the address of the record just decoded.
     */
    long lastAddress;
    /**
     * Next cache slot to overwrite, cycling 0, 1, 2, 3, 0.
     */
    int classAddressCacheIndex;
    private HeapInfo hi=null;
    /**
     * Null unless setErrorMessage is called; ActualTask sets it when the load throws.
     */
    private String errorMessage = null;

    /**
     * Display strings built in processHeapDump for the progress dialog and the property table.
     */
    public String fileTime, fileFormat;
    /**
     * Source fields used only when file is null: the URL, its connection and stream, or a zip
     * entry with its stream and a byte buffer.
     */
    private URL url;
    private InputStream inputStream;
    private URLConnection uc;
    /**
     * Output stream on ofile handed to the first-pass stream for a non-local dump; set to null
     * once file switches to ofile for the second pass.
     */
    public BufferedOutputStream os;
    private ZipEntry ze;
    private ZipInputStream zis;
    private byte[] cbuf;
     
    /**
     * Switches to headless mode even though a HeapAnalyzer is given, so no progress dialog is
     * needed.
     */
    public PHDTask(HeapAnalyzer heapAnalyzer, File dumpFile) {
        file = dumpFile;
        this.ha=heapAnalyzer;
        lengthOfTask = 1000;
        setHeadless();
    }
    
    /**
     * Headless constructor with no HeapAnalyzer; ha stays null.
     */
    public PHDTask(File dumpFile) {
        file = dumpFile;
        setHeadless();
        lengthOfTask = 100;
    }
    
    /**
     * For a dump that comes from a zip entry or a URL connection. file stays null, so
     * processHeapDump takes the name, size and time from ze when it is non-null and from uc
     * otherwise. jp must be non-null because resetTable is called at once.
     */
    public PHDTask(HeapAnalyzer heapAnalyzer, URL url, URLConnection uc, InputStream inputStream, JDialogProgress jp, ZipEntry ze, ZipInputStream zis, byte[] cbuf){
        this.url = url;
    	this.uc=uc;
        this.inputStream=inputStream;
        this.ze = ze;
        this.zis = zis;
        this.cbuf=cbuf;
        file=null;
        this.ha=heapAnalyzer;
        this.jp=jp;
        jp.resetTable();
        lengthOfTask = 100;
    }
    
    /**
     * GUI constructor for a local file; jp must be non-null, and isHeadless keeps its default
     * false.
     */
    public PHDTask(HeapAnalyzer heapAnalyzer, File dumpFile,JDialogProgress jp) {
        file = dumpFile;
        this.ha=heapAnalyzer;
        this.jp=jp;
        jp.resetTable();
        lengthOfTask = 100;
    }
    
    public int getCurrent() {
        return current;
    }

    /**
     * Reads or derives a node hash, consuming the same bytes skipHashCode does for the same flags.
     * With isJ9 and allHash, the 2-byte field is masked to 15 bits and repeated in both halves, so
     * 0x1234 gives 0x12341234. A non-zero flag means a 4-byte field. Otherwise isJ9 dumps give 0,
     * and other dumps derive the hash from the address.
     */
    int getHashCode(long address, int flags) throws Exception {
        if (isJ9 && allHash) {
            int r = dis.readShort() & 32767;
            return (r << 16) | r;
        } else if (flags != 0) {
            return dis.readInt();
        } else if (isJ9) {
            return 0;
        } else {
            return MANGLE(Handle2Hash(address));
        }
    }

    /**
     * Consumes the hash field and returns its size for the progress estimate. The field is 2 bytes
     * when isJ9 and allHash hold, 4 when flags is non-zero, and otherwise absent (0). Callers pass
     * the record's hash bit, or 0 for short, medium and bit-5 primitive array tags, which
     * therefore carry a hash only in the isJ9 all-hashed case.
     */
    int skipHashCode(int flags) throws Exception {
        if (isJ9 && allHash) {
            dis.readShort();
            return 2;
        } else if (flags != 0) {
            dis.readInt();
            return 4;
        } else if (isJ9) {
            return 0;
        } else {
            return 0;
        }
    }

    public int getLengthOfTask() {
        return lengthOfTask;
    }
    
    public String getMessage() {
        return statMessage;
    }
    
    public int getOverall(){
    	return overall;
    }
    
    /**
     * Decodes a signed delta whose width comes from flags (0 = 1 byte, 1 = 2, 2 = 4, 3 = 8),
     * scales it by shift and adds it to lastAddress. For example, lastAddress 0x1000, flags 0,
     * byte 4 and shift 3 give 0x1020, and a byte of -4 gives 0xFE0. Callers pass values 0 to 3
     * taken from tag or properties bits.
     */
    long getRelativeAddress(int flags) throws Exception {
        long address = 0L;
        try {
            switch (flags) {
                case 0:
                    address = lastAddress + ((long)dis.readByte() << shift);
                    break;
                case 1:
                    address = lastAddress + ((long)dis.readShort() << shift);
                    break;
                case 2:
                    // The int is widened before shifting, so a large delta such as 0x20000000 << 3
                    // does not overflow 32 bits.
                    address = lastAddress + ((long)dis.readInt() << shift);
                    break;
                case 3:
                    address = lastAddress + (dis.readLong() << shift);
                    break;
                default:
					// do nothing
            }
        }
        catch (Exception e) {
            throw new Exception("Relative address read error: " + e);
        }
        // In 32-bit dumps the sum is cut to its low 32 bits, so a wrap past 0xFFFFFFFF stays in
        // the unsigned 32-bit range.
        if (!is64) {
            address &= 0xFFFFFFFFL;
        }
        return address;
    }
        
    /**
     * construct() resets the progress fields and creates an ActualTask. That constructor runs the
     * whole load, so the analysis happens inside construct(). done becomes true at the end of
     * processHeapDump or on its GUI failure paths.
     */
    public void go() {
        final ThreadHandler worker = new ThreadHandler() {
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
     * Drops the low three address bits and keeps 32 bits, e.g. 0x1028 gives 0x205.
     */
    int Handle2Hash(long address) {
        return (int)(address >>> 3);
    }
    
    public boolean isDone() {
        return done;
    }
    
    /**
     * XORs the hash with random1, rotates it right by 17, XORs with random2, then shifts right
     * unsigned by one, so the result is never negative.
     */
    int MANGLE(int hashCode) {
        return (ROTATE(hashCode ^ this.random1, 17) ^ this.random2) >>> 1;
    }

	/**
	 * Word sized by is64. A 4-byte value is zero-extended, so 0xFFFFFFFF reads as 4294967295
	 * rather than -1.
	 */
	long readLong() throws Exception {
        if (this.is64) {
            return dis.readLong();
        } else {
            return 0xFFFFFFFFL & dis.readInt();
        }
    }

    /**
     * Decodes numRefs references stored as signed deltas from the referring object's own address,
     * not from lastAddress, each scaled by shift. For example, with shift 3, address 0x1000 and
     * 1-byte deltas 2 and -1, the refs are 0x1010 and 0xFF8. refsSize 0, 1 and 2 mean 1, 2 and 4
     * bytes; any other value means 8. The result is exactly numRefs long and is empty for 0.
     */
    long[] readRefs(long address, int numRefs, int refsSize) throws Exception {
        if (numRefs < 0) {
            throw new Exception("Bad Heapdump. Invalid number of references: " + numRefs);
        }
        // grow the array as references are read so the count in the record cannot force an allocation the dump does not back
        long[] refs = new long[Math.min(numRefs, 4096)];
        long gap = 0L;
        if (dbg)System.out.println("readRefs, numRefs = "+numRefs+" refsSize = "+refsSize);
        for (int i = 0; i < numRefs; i++) {
            if (i == refs.length) {
                // Doubling is capped at numRefs, so the last growth lands exactly on it; for
                // example, 5000 refs grow from 4096 to 5000.
                refs = Arrays.copyOf(refs, (int)Math.min(2L * refs.length, (long)numRefs));
            }
            if (refsSize == 0) {
                // One- and two-byte deltas are shifted as int, which cannot overflow for these
                // widths. The 4-byte case widens first because it can.
                gap = dis.readByte() << shift;
            } else if (refsSize == 1) {
                gap = dis.readShort() << shift;
            } else if (refsSize == 2) {
                gap = (long)dis.readInt() << shift;
            } else {
                gap = dis.readLong() << shift;
            }
            // In 32-bit dumps each target is masked to 32 bits, the same as getRelativeAddress
            // does for record addresses.
            if (this.is64) {
                refs[i] = address + gap;
            } else {
                refs[i] = (address + gap & 0xFFFFFFFFL);
            }
            if (dbg)System.out.println("read ref "+Long.toHexString(refs[i])+" with gap "+Long.toHexString(gap));
        }
        if (dbg)System.out.println("end of readRefs");
        return refs;
    }

    /**
     * Width comes from dumpFlags bit 0, as in readLong, but a 4-byte value is sign-extended, so it
     * can carry the negative address delta of the wide PRIMITIVE_ARRAY_RECORD form.
     */
    long readWord() throws Exception {
        if ((this.dumpFlags & 1) != 0) {
            return dis.readLong();
        } else {
            return dis.readInt();
        }
    }

    /**
     * Rotates right by n. Java masks int shift counts to five bits, so for n = 17 the left part
     * shifts by 15.
     */
    int ROTATE(int value, int n) {
        return value >>> n | value << 32 - n;
    }
    
    /**
     * Rounds up to a multiple of 8 by adding 7 and clearing the low three bits: 13 gives 16, 16
     * stays 16, and 0 stays 0.
     */
    long roundup(long size) {
        return size + 7L & 0xFFFFFFFFFFFFFFF8L;
    }
       
    /**
     * Consumes the header again for the second pass without storing anything: the format string,
     * version and flags ints, the start-of-header byte, then tagged entries until END_OF_HEADER.
     * It then requires a START_OF_DUMP byte. processHeapDump passes dis itself, so ds and dis are
     * the same stream there. Because both end tags have the value 2, the dump must hold two such
     * bytes in a row, the same layout the first pass checks.
     */
    public void skipHeader(DataInputStream ds)throws Exception{
        ds.readUTF();
        ds.readInt();
        ds.readInt();
        ds.readUnsignedByte();
        // header tags are read from the current dump stream
        int tag=dis.readUnsignedByte();
        while (tag != END_OF_HEADER) {
            if (tag == TOTALS) {
                ds.readInt();
                ds.readInt();
            }
            else if (tag == HASHCODE_RANDOMS) {
                ds.readInt();
                ds.readInt();
            }
            else if (tag == FULL_VERSION) {
                ds.readUTF();
                if (dbg)System.out.println(sdkFullVersion);
            }
            else {
    			// Any tag other than the three known header entries and the end tag aborts the
    			// second pass.
    			throw new Exception("unrecognized tag: "+tag);
            }
            tag=dis.readUnsignedByte();
        }
        tag=dis.readUnsignedByte();
        if(tag!=START_OF_DUMP){
        	throw new Exception("Cannot find dump. Corrupted phd file");
        }
        if(dbg)System.out.println("read start of dump tag");
    }

    /**
     * Reads and discards numRefs references of 1, 2, 4 or 8 bytes by refsSize and returns the
     * bytes consumed; for example, 3 refs with refsSize 1 return 6. The first pass uses it because
     * it needs only node addresses, not reference targets.
     */
    int skipRefs(int numRefs, int refsSize) throws Exception {
    	if (dbg)System.out.println("skipRefs, numRefs = "+numRefs+" refsSize = "+refsSize);
        for (int all = 0; all < numRefs; all++) {
            if (refsSize == 0) {
                dis.readByte();
            } else if (refsSize == 1) {
                dis.readShort();
            } else if (refsSize == 2) {
                dis.readInt();
            } else {
                dis.readLong();
            }
        }
        switch(refsSize){
        case 0:
            return numRefs;
        case 1:
            return 2*numRefs;
        case 2:
            return 4*numRefs;
        default:
            return 8*numRefs;
        }
    }

    public void stop() {
        canceled = true;
        statMessage = null;
    }
    
    public void done(){
    	done = true;
    }
    
    /**
     * Formats the time since startTime as hh:mm:ss with two-digit padding and no wrap of hours.
     * For example, 3,725,000 ms gives 01:02:05 and 90,000,000 ms gives 25:00:00.
     */
    public String getElapsed(){
        String d2s="";
        long d=System.currentTimeMillis()-startTime;
        d = d / 1000;
        int second = (int)d % 60;
        d = d / 60;
        int minute = (int)d % 60;
        d = d / 60;
        d2s=(d>9?"":"0")+d+":"+(minute>9?"":"0")+minute+":"+(second>9?"":"0")+second;
        return d2s;
    }
    
    /**
     * Constructing an instance runs the whole load synchronously. It reads and writes the
     * enclosing task's fields, including hi, the counters and the decoding state.
     */
    class ActualTask {
    	 /**
    	  * Name shown to the user: the zip entry name, the URL path or the file name. It is
    	  * replaced by the local file name if an existing download is reused.
    	  */
    	 public String filePath;
    	 
    	 public String getFilePath(){
    		 return filePath;
    	 }
    	 
    	 /**
    	  * Runs the first pass, builds the sorted address array and the name table, runs the
    	  * second pass, then derives parents, roots and totals and builds the summary. An error
    	  * inside either pass ends that pass, but the method goes on with what was read. It
    	  * returns early only when totalNodes exceeds Integer.MAX_VALUE or the first pass never
    	  * got past the header.
    	  */
    	 public void processHeapDump(){
            ArrayList2 al=null;
            startTime = System.currentTimeMillis();
            long fileSize=0L;
            // Without a local file, the size comes from the zip entry or, when there is none, from
            // the connection's content length. Both report -1 when the size is unknown.
            if (file == null) {
            	if (ze!=null){
            		filePath = ze.getName();
            		fileSize = ze.getSize();
            	}else{
            		fileSize = uc.getContentLengthLong();
            		filePath = url.getPath();
            	}
            } else {
            	filePath =file.getName();
            	fileSize = file.length();
            }
            // A new HeapInfo replaces whatever setHeapInfo stored, so getHeapInfo exposes the
            // graph being built by this run.
            hi = new HeapInfo();
            hi.setFileType(1);
            hi.setDumpInfo("");
            int i=0;
            int result=0, index=0;
            long address=0;
            long temp=0;
            current=0;
            overall=0;
            statMessage="Loading heap dump file";
            // In GUI mode the bar runs 0 to 100 here; the root scans later raise its maximum to
            // node counts.
            if (!isHeadless) {
                jp.getJProgressBar1().setMaximum(100);
                jp.getJProgressBar1().setStringPainted(true);
            }
            boolean EOF=false;
            long gap=0;
            long[] refs=null;
            int properties = 0;
            // Maps each class record's address, boxed as a Long, to its ClassTable entry. It is
            // filled in the first pass and looked up by class address in the second.
            Hashtable classTable=new Hashtable();
            if (jp != null) jp.setPath(filePath);
            Date d;
            if (file != null) {
            	d = new Date(file.lastModified());
            } else if (ze!=null){
            	d = new Date(ze.getTime());
            } else {
            	d = new Date(uc.getLastModified());
            }
            if (jp != null) jp.setFileSize(fileSize);
            // Long date style and medium time style in the default locale, joined by " ,".
            fileTime = DateFormat.getDateInstance(DateFormat.LONG).format(d)+" ,"+DateFormat.getTimeInstance(DateFormat.MEDIUM).format(d);
            if (jp != null) jp.setFileTime(fileTime);
            try{
                int tag;
                // A non-local dump is stored under its last path segment in the working directory:
                // "/dumps/x.phd" gives "x.phd", and a path ending in '/' is used whole.
                if (file==null){
                	int lastSlash = filePath.lastIndexOf('/');
                	String fn  = (lastSlash >= 0 && lastSlash + 1 < filePath.length()) ? 
                		filePath.substring(lastSlash + 1) : 
                		filePath;
                	ofile = new File(fn);
                    if(ofile.exists()){
	                    // Declining the overwrite reads the existing local file instead of the
	                    // remote source. file then becomes non-null, so the rest of the load
	                    // treats it as a local dump.
	                    int n=JOptionPane.showConfirmDialog(ha,"Do you want to overwrite "+ofile.getAbsolutePath()+"?","File already exists", JOptionPane.YES_NO_OPTION);
	                    if(n==JOptionPane.YES_OPTION){
	                        // The second pass later reopens ofile from disk, so this path relies
	                        // on the first-pass stream, which is given os, filling ofile.
	                        os=new BufferedOutputStream(new FileOutputStream(ofile));
	                        dis=new DataInputStream(uc,inputStream,os,ze,zis,cbuf);
	                    }else{
	                		file = ofile; ofile = null;
	                		filePath =file.getName();
	                		fileSize = file.length();
	                		jp.setPath(filePath);
	                		dis=new DataInputStream(file);
	                     }
                    }else{
                        os=new BufferedOutputStream(new FileOutputStream(ofile));
                        dis=new DataInputStream(uc,inputStream,os,ze,zis,cbuf);
                    }
                }else{
                dis=new DataInputStream(file);
                }

                // A dump not starting with the UTF string "portable heap dump" is rejected before
                // any node is read.
                String header=dis.readUTF();
                if (!header.equals("portable heap dump")) {
                	throw new Exception("bad header " + header);
                }
                // temp only feeds the progress percentage, so its increments estimate the bytes
                // consumed rather than match them.
                version=dis.readInt();  temp+=4;
                fileFormat = "IBM "+header+", PHD Format Version "+version;
                if (jp != null) jp.setFileFormat(fileFormat);
                // Only versions 4 to 6 are accepted; version 6 adds size fields to several record
                // kinds below.
                if (version < 4 || version > 6) {
                	throw new Exception("unsupported version: " + version);
                }
                // Version 5 lowers the delta shift from 3 to 2. Flag bit 2 below also forces 2, so
                // the two settings agree when both apply.
                if (version == 5)shift--;
                dumpFlags=dis.readInt(); temp+=4;
                is64 = (dumpFlags & 1) != 0;
                // Without flag bit 1, objects are not all hashed; allHash then changes how
                // skipHashCode and getHashCode read the hash field.
                if ((dumpFlags & 2) == 0){
                	hi.setAllHashed(false);
                	allHash=false;
                }
                // Flag bit 2 switches to isJ9 sizing rules and shift 2; set626 is recorded only
                // when the dump is not all hashed.
                if ((dumpFlags & 4) != 0) {
                    shift = 2;
                    isJ9 = true;
                    hi.setJ9( true);
                    if(!hi.isAllHashed()){
                        hi.set626(true);
                    }
                }
                tag = dis.readUnsignedByte();
                temp+=1;
                if (tag != START_OF_HEADER){
                	throw new Exception("Cannot find header. Corrupted phd file");
                }
                // Header entries are read until a byte of value 2. The START_OF_HEADER case is
                // reached by a TOTALS entry (both 1), and the START_OF_DUMP case here is really
                // END_OF_HEADER (both 2).
                do {
                    tag = dis.readUnsignedByte();
                    temp+=1;
                    switch (tag) {
                        case START_OF_HEADER:
                            totalObjects = dis.readInt();
                            totalRefs = dis.readInt();
                            temp+=8;//we don't use this information
                            break;
                        case START_OF_DUMP:
                            break;
                        // These seeds are kept for MANGLE; the totals entry above is read but its
                        // values are used nowhere in this method.
                        case HASHCODE_RANDOMS:
                            random1 = dis.readInt();
                            random2 = dis.readInt();
                            temp+=8;
                            break;
                        case FULL_VERSION:
                            sdkFullVersion = dis.readUTF();
                            if (jp != null) jp.setVersion(sdkFullVersion);
                            temp+=sdkFullVersion.length();
                            // A version string with this suffix turns on the alternate primitive
                            // array layout in both passes.
                            if(sdkFullVersion.endsWith("20040917")) sov78432=true;
                            if (dbg)System.out.println(sdkFullVersion);
                            break;
                        default:
                        	throw new Exception("Bad Heapdump. Unexpected tag: "+tag);
                    }
                } while (tag != START_OF_DUMP);
                // A second byte of value 2 must follow the end of the header before any records.
                tag = dis.readUnsignedByte();
                temp+=1;
                if(tag!=START_OF_DUMP){
                	throw new Exception("Cannot find dump. Corrupted phd file");
                }
                // Created only after the header is accepted, so a null al later means no record
                // was ever read.
                al=new ArrayList2(is64);
                // temp restarts at 0, so progress measures record bytes against the whole file
                // size.
                temp=0;
                if(dbg)
                    System.out.println("First pass");
                // r turns bytes into a percentage. For example, a 200,000,000-byte file gives r =
                // 0.0000005, so 100,000,000 bytes read give current 50 and overall 15. The first
                // pass covers overall 0 to 30.
                float r=(100.0f/fileSize);
                while(!EOF){
                	current=(int)(r*temp);
                	overall=(int)(current*0.30f);
                    try{
                        tag=dis.readUnsignedByte();
                        temp+=1;
                        if (dbg) System.out.println("read tag " + Integer.toHexString(tag));
                        // Short object tag, bit 7 set. Of the low seven bits, bits 5-6 pick a
                        // class cache slot (read only in the second pass), bits 3-4 give 0-3 refs,
                        // bit 2 picks a 1- or 2-byte delta, and bits 0-1 give the reference width.
                        // For example, 0xAD leaves 0x2D: slot 1, 1 ref, 2-byte delta, 2-byte refs.
                        if ((tag & 128) != 0) {
                        	// process short object
                            tag &= 127;
                            properties = tag;
                            int numRefs = tag >> 3 & 3;
                            int refsSize = tag & 3;
                            address = getRelativeAddress(tag >> 2 & 1);
                            // Each record adds its address to al in file order, class records
                            // included; this list becomes the complete node set.
                            al.add(address);
                            tag = skipHashCode(0);
                            temp+=tag;
                            tag=skipRefs(numRefs, refsSize);
                            temp+=tag;
                            totalNodes++;
                            objectCount++;
                        } else if ((tag & 64) != 0) {
                        	// process medium object
                            tag &= 63;
                            // Medium object tag, bit 6 set. The low six bits give numRefs in bits
                            // 3-5 (0-7), the delta width in bit 2 and the reference width in bits
                            // 0-1; a class address follows the address delta.
                            properties = tag;
                            int numRefs = properties >> 3;
                            int refsSize = tag & 3;
                            address = getRelativeAddress(tag >> 2 & 1);
                            al.add(address);
                            // The class address enters the round-robin cache. After addresses A,
                            // B, C, D, E, slot 0 holds E. The first pass never reads the cache;
                            // the second refills it in the same order.
                            long classAddress = readLong(); temp+=8;
                            classAddressCache[classAddressCacheIndex] = classAddress;
                            classAddressCacheIndex = (classAddressCacheIndex + 1) % 4;
                            tag = skipHashCode(0);
                            temp+=tag;
                            tag=skipRefs(numRefs, refsSize);
                            temp+=tag;
                            totalNodes++;
                            objectCount++;
                        } else if ((tag & 32) != 0) {
                        	// process primitive array
                            properties = tag;
                            // Primitive array tag, bit 5 set. Bits 2-4 hold the type index into
                            // types, and bits 0-1 one width code used for both the address delta
                            // and the length (1, 2, 4 or 8 bytes).
                            int size = tag & 3;
                            long length = 0;
                            // With the suffix flag set, width code 3 means a 4-byte delta and a
                            // 4-byte length instead of two 8-byte fields.
                            if(sov78432 && size==3){
                            	address = lastAddress + ((long)dis.readInt() << shift);
                            	length=dis.readInt();tag=8;
                            }else{
                            address = getRelativeAddress(size);
                            if (size == 0) {
                                try{
                                    length = dis.readUnsignedByte();
                                }
                                catch(Exception e){e.printStackTrace();}
                                tag=1;
                            } else if (size == 1) {
                                length = dis.readUnsignedShort();
                                tag=2;
                            } else if (size == 2) {
                                length = dis.readInt();
                                tag=4;
                            } else {
                                length = (int)dis.readLong();
                                tag=8;
                            }}
                            temp+=tag;
                            al.add(address);
                            tag = skipHashCode(0);
                            temp+=tag;
                            // Version 6 adds a 4-byte size in 4-byte units after the hash. This
                            // pass skips it, and the second pass multiplies it by 4, so a stored 6
                            // means 24 bytes.
                            if(version>=6) {
                                dis.skipByte(4);
                            }
                            totalNodes++;
                            primitiveArrayCount++;
                            if (dbg)System.out.println(Long.toHexString(address)+": primitive array of length "+length);
                        } else {
                            switch (tag) {
                                case LONG_OBJECT_RECORD:
                                {
                                	// process long object
                                    properties = dis.readUnsignedByte(); temp+=1;
                                    // Long object properties: bits 6-7 select the delta width,
                                    // bits 4-5 the reference width, bit 1 a 4-byte hash and, from
                                    // version 6, bit 3 a trailing 4-byte size. numRefs is a full
                                    // int read after the hash.
                                    address = getRelativeAddress(properties >> 6 & 3);
                                    al.add(address);
                                    long classAddress = readLong();temp+=8;
                                    classAddressCache[classAddressCacheIndex] = classAddress;
                                    classAddressCacheIndex = (classAddressCacheIndex + 1) % 4;
                                    tag=skipHashCode(properties & 0x2);
                                    temp+=tag;
                                    int numRefs = dis.readInt();temp+=4;
                                    int refsSize = properties >> 4 & 3;
                                    tag=skipRefs(numRefs, refsSize);temp+=tag;
                                    totalNodes++;
                                    objectCount++;
                                    if(version>=6 && (properties&8)==8) {
                                        dis.skipByte(4);
                                    }
                                }
                                break;
                                // Same properties layout as a long object, but the class address
                                // does not enter the cache. Version 6 always adds the 4-byte size,
                                // and NEW_OBJECT_ARRAY_RECORD adds a 4-byte element count after
                                // it.
                                case OBJECT_ARRAY_RECORD:
                                case NEW_OBJECT_ARRAY_RECORD:
                                {
                                	// process object array
                                    properties = dis.readUnsignedByte();temp+=1;
                                    address = getRelativeAddress(properties >> 6 & 3);
                                    al.add(address);
                                    readLong(); temp+=8;
                                    temp+=skipHashCode(properties & 0x2);
                                    int numRefs = dis.readInt();temp+=4;
                                    int refsSize = properties >> 4 & 3;
                                    temp+=skipRefs(numRefs, refsSize);
                                    if(version>=6) {
                                        dis.skipByte(4);
                                    }
                                    if (tag==NEW_OBJECT_ARRAY_RECORD) {
                                        dis.readInt();
                                    }
                                    totalNodes++;
                                    objectArrayCount++;
                                }
                                break;
                                // Class properties: bits 6-7 set the delta width, bits 4-5 the
                                // reference width, bit 3 the hash flag and, from version 6, bit 2
                                // a packed marker. The fields that follow are instance size, hash,
                                // superclass address, UTF name and references.
                                case CLASS_RECORD:
                                {
                                	// process class
                                    properties = dis.readUnsignedByte();
                                    address = getRelativeAddress(properties >> 6 & 3);
                                    al.add(address);
                                    boolean packed = false;
                                    if(version>=6 && (properties&4)==4) packed = true;
                                    long instanceSize=dis.readInt();
                                    tag=skipHashCode(properties & 0x8);
                                    temp+=tag;
                                    long superAddress = readLong();temp+=13;
                                    String className = dis.readUTF();
                                    temp+=className.length();
                                    int numRefs = dis.readInt();temp+=4;
                                    int refsSize = properties >> 4 & 3;
                                    tag=skipRefs(numRefs, refsSize);
                                    temp+=tag;
                                    // Keyed by the class record's own address, which object
                                    // records and object arrays name as their class. A repeated
                                    // address keeps the later entry.
                                    classTable.put(new Long(address), new ClassTable(className,instanceSize, superAddress,packed));
                                    totalNodes++;
                                    classCount++;
                                    if (dbg)System.out.println(Long.toHexString(address)+": class "+className);
                                }
                                break;
                                // Bit 4 of properties selects the wide form: a readWord delta and
                                // a readLong length instead of a signed 1-byte delta and an
                                // unsigned 1-byte length. Bits 5-7 hold the type index used in the
                                // second pass.
                                case PRIMITIVE_ARRAY_RECORD:
                                    properties = dis.readUnsignedByte(); temp+=1;
                                    long length;
                                    if ((properties & 0x10) == 0) {
                                        address = lastAddress + (dis.readByte()<<shift);
                                        length = dis.readUnsignedByte();
                                        tag=2;
                                    } else {
                                        address = lastAddress + (readWord()<<shift);
                                        length = (int)readLong();
                                        tag=8;
                                    }
                                    temp+=tag;
                                    al.add(address);
                                    tag=skipHashCode(properties & 0x2);
                                    temp+=tag;
                                    totalNodes++;
                                    primitiveArrayCount++;
                                    if(version>=6) {
                                        dis.skipByte(4);
                                    }
                                    if (dbg) {
                                        System.out.println(Long.toHexString(address)+": primitive array");
                                    }
                                break;
                                // Reaching this tag is the only way completeHeapDump becomes true;
                                // it then falls into the empty default.
                                case END_OF_DUMP:
                                    hi.completeHeapDump = true;
                                    EOF=true;
                                default:
                            }
                        }
                        // Each record's address becomes the base for the next record's delta, so
                        // records must be decoded strictly in order.
                        lastAddress=address;
                    }catch(Exception e){
                        // Any read error ends the pass and keeps the nodes read so far. Only an
                        // EOFException thrown directly by dis sets EOF, and both cases are
                        // reported as truncation.
                        if(e instanceof EOFException)EOF=true;
                        statMessage="Java heap dump truncated : "+e.getMessage();
                        ha.handleException(e);
                        break;
                    }
                }
            }catch(Exception e){
            	// Header and setup failures land here. In GUI mode the dialog is closed and done
            	// is set, but the method continues; the null check on al below stops it when no
            	// record was reached.
            	if(!isHeadless){
                    ha.handleException(e);
                    jp.dispose();
                    done=true;
            	}else{
            		e.printStackTrace();
            	}
            	e.printStackTrace();
            }
            
            // A dump with no class records is reported as truncated even if the end tag was seen.
            if (classCount == 0) {
                hi.completeHeapDump = false;
            }
            if (!hi.completeHeapDump) {
                if (!isHeadless) {
                    final Runnable warningTruncated = new Runnable () {
                        public void run() {
                            JOptionPane.showMessageDialog(ha,getFilePath()+" is truncated.","Warning",JOptionPane.WARNING_MESSAGE);
                        }
                    };
                    SwingUtilities.invokeLater(warningTruncated);
                } else {
                    System.out.println(getFilePath()+" is truncated.");
                }
            }
            
            // Node arrays are indexed by int, so more nodes than Integer.MAX_VALUE cannot be
            // represented.
            if (totalNodes > Integer.MAX_VALUE) {
            	if (!isHeadless) {
	                JOptionPane.showMessageDialog(ha, "Cannot process more than " + numberFormatter.format(Integer.MAX_VALUE) + " nodes", "Error", JOptionPane.WARNING_MESSAGE);
	                jp.dispose();
	                done=true;
        		} else {
        			System.out.println("Cannot process more than " + numberFormatter.format(Integer.MAX_VALUE) + " nodes");
        		}
            	return;
            }
            if(al==null)return;

            al.getMin();
            al.getMax();
            // With base address 0, each later binary search looks up the raw address unchanged.
            hi.setBaseAddress(0L);
            hi.setAddress64( true);
            // When al holds ints, each one is widened as unsigned, so int -16 becomes 0xFFFFFFF0.
            // Both branches take totalNodes entries.
            if(!al.isLong()){
                // addresses are held as ints
                long[] array=new long[(int)totalNodes];
                for(int l=0;l<array.length;l++){
                    array[l]=al.address[l]&long32bit;
                }
                hi.setAddressLong(array);
            }else{
                long[] array=Arrays.copyOf(al.getAddressLong(), (int)totalNodes);
                hi.setAddressLong(array);
            }
            al.clear();al=null;
            // After sorting, a node's position in the address array is its index. Sizes, name
            // keys, children, types and parents below are parallel arrays in this order, and any
            // address turns into an index by binary search.
            if(hi.isAddress64()){
                Arrays.sort(hi.getAddressLong());
            }else{
                Arrays.sort(hi.getAddress());
            }
            hi.setBits(new byte[hi.getAddressLength()]);
            // One slot per class record plus one per primitive array name such as "int[]".
            hi.setNameTable(new String[classTable.size()+types.length]);
            int c=0,nameIndex;
            for(Object key: classTable.keySet()){
                ClassTable classRecord=(ClassTable)classTable.get(key);
                hi.setNameTable(c++,classRecord.name);
            }
            for(int l=0;l<types.length;l++){
                hi.setNameTable(c++,types[l]+"[]");
            }
            // The table must be sorted before the binary searches that assign nameIndex. Equal
            // class names find the same position.
            Arrays.sort(hi.getNameTable());
            c=0;
            for(Object key: classTable.keySet()){
                ClassTable classRecord=(ClassTable)classTable.get(key);
                // nameIndex becomes the name key of every node whose class resolves to this
                // record.
                nameIndex = Arrays.binarySearch(hi.getNameTable(),classRecord.name);
                classRecord.nameIndex=nameIndex;
            }
            for(int l=0;l<types.length;l++){
                nameIndex = Arrays.binarySearch(hi.getNameTable(),types[l]+"[]");
                typesNameTableIndex[l]=nameIndex;
            }
            statMessage="Loading address of heap node";
            overall=30;
            current=0;
            if(!isHeadless && ha.verbose)System.out.println("["+new Date()+"] Requesting "+numberFormatter.format(totalNodes*8)+" bytes of Java heap.");
            new Hashtable();
            // From here on a downloaded dump is handled as the local file ofile, which the second
            // pass reopens.
            if(file==null){
                file=ofile;
                if(os!=null){
                    os=null;
                    inputStream=null;
                }
            }
            hi.setFile(file);
            int count=0;
            temp=0;
            statMessage="Sorting nodes by address";
            overall=30;
            hi.markReferences();
            if(!isHeadless && ha.verbose)System.out.println("["+new Date()+"] Requesting "+numberFormatter.format(hi.getAddressLength()*4)+" bytes of Java heap.");
            // Each per-node array has one slot per sorted address. Child entries stay null for
            // nodes whose references resolve to no node.
            hi.setNameKey(new int[hi.getAddressLength()]);
            if(!isHeadless && ha.verbose)System.out.println("["+new Date()+"] Requesting "+numberFormatter.format(hi.getAddressLength()*4)+" bytes of Java heap.");
            hi.setSize(new int[hi.getAddressLength()]);
            if(!isHeadless && ha.verbose)System.out.println("["+new Date()+"] Requesting "+numberFormatter.format(hi.getAddressLength()*4)+" bytes of Java heap.");
            hi.setChild(new int[hi.getAddressLength()][]);
            hi.setType(new byte[hi.getAddressLength()]);
            statMessage="Processing heap node";
            overall=30;
            current=0;
            int degree=0;
            // The cache restarts at slot 0, as at the start of the first pass, so the second pass
            // refills it in the same sequence that short object slot numbers refer to.
            classAddressCacheIndex = 0;
            index=0;
            temp=0;
            refCount=0;
            totalObjectCount=0;
            try{
                if(dbg)System.out.println("3rd pass");
                address=0;
                // Deltas restart from 0 at the first record, matching the first pass.
                lastAddress=0;
                // The second pass reads file from the beginning again, so a non-local dump must
                // now exist as ofile.
                dis=new DataInputStream(file);
                EOF = false;
                skipHeader(dis);
                // cr turns records handled into a percentage. For example, 2,000,000 nodes give
                // 0.00005, so 1,000,000 records give current 50. overall runs from 30 to 93 over
                // this pass.
                float cr=100.0f/totalNodes;
                while(!EOF){
                	overall=(int)(30+current*0.63f);
                	current=(int)(totalObjectCount*cr);
                    try{
                        int tag=dis.readUnsignedByte();
                        if((tag&128)!=0){
                            //Process short object
                        	int shiftedTag=tag;
                            shiftedTag&=127;
                            properties = shiftedTag;
                            // The class comes from the cache slot in bits 5-6, which holds one of
                            // the last four class addresses read from medium or long object
                            // records.
                            long classAddress = classAddressCache[shiftedTag >> 5];
                            int numRefs = shiftedTag >> 3 & 3;
                            int refsSize = shiftedTag & 3;
                            address = getRelativeAddress(shiftedTag >> 2 & 1);
                            
                            temp+=skipHashCode(0);
                            // References resolve to absolute addresses here; refCount counts them
                            // all, resolved or not.
                            refs=readRefs(address, numRefs, refsSize);
                            refCount+=refs.length;

                            totalObjectCount++;
                            // The index of this node in the sorted address array, found by binary
                            // search on its address.
                            if(hi.isAddress64()){
                                index=Arrays.binarySearch(hi.getAddressLong(),address-hi.getBaseAddress());
                            }else{
                                index=Arrays.binarySearch(hi.getAddress(),(int)(address-hi.getBaseAddress()));
                            }
                            // Without a class record the size is left unset and the name key
                            // becomes -1.
                            ClassTable ct = (ClassTable)classTable.get(new Long(classAddress));
                            if (ct != null) {
                                // isJ9 dumps round the class instance size to 8 bytes; others add
                                // 12 first. For example, size 20 gives 24 for isJ9 and 32
                                // otherwise.
                                if (isJ9) {
                                    long size = roundup(ct.size);
                                    hi.setSize( index, size);
                                    heapUsage += size;
                                } else {
                                    long size = roundup(ct.size+12);
                                    hi.setSize( index, size);
                                    heapUsage += size;
                                }
                                result = ct.nameIndex;
                            } else {
                            	// missing class cannot calculate heap size
                            	result = -1;
                            }
                            hi.setNameKey( index, result);
                            // Each reference becomes a node index, and a reference whose address
                            // is no node is dropped. If none resolve, the child entry stays null;
                            // if all resolve, the array is stored uncopied; otherwise a trimmed
                            // copy is stored. For example, 3 refs with 1 unresolved give a 2-entry
                            // copy.
                            if(refs!=null&&refs.length>0){
                                int[] childIndices = new int[refs.length];
                                long base=hi.getBaseAddress();

                                int childCount=0;
                                if(hi.isAddress64()){
                                    for (int refIndex = 0; refIndex < refs.length; refIndex++) {
                                        degree = Arrays.binarySearch(hi.getAddressLong(), (refs[refIndex] - base));
                                        if(degree>=0){
                                            childIndices[childCount++]=degree;
                                        }
                                    }
                                }else{
                                    for (int refIndex = 0; refIndex < refs.length; refIndex++) {
                                        degree = Arrays.binarySearch(hi.getAddress(), (int)(refs[refIndex] - base));
                                        if (degree >= 0) {
                                            childIndices[childCount++] = degree;
                                        }
                                    }
                                }
                                if (childCount != refs.length) {
                                    if (childCount != 0) {
                                        hi.getChild()[index] = Arrays.copyOf(childIndices, childCount);
                                    }
                                } else {
                                    hi.getChild()[index] = childIndices;
                                }
                            }
                            if(dbg)System.out.println(Long.toHexString(address)+": short object, class = "+Long.toHexString(classAddress));
                        } else if ((tag&64)!=0){
                            //Process medium object
                            tag&=63;
                            // The same layout as in the first pass. The class address goes into
                            // the cache at the same slot the first pass used, keeping later short
                            // object slot numbers valid.
                            properties = tag;
                            int numRefs = properties >> 3;
                            int refsSize = tag & 3;
                            address = getRelativeAddress(tag >> 2 & 1);
                            long classAddress = readLong(); temp+=8;
                            classAddressCache[classAddressCacheIndex] = classAddress;
                            classAddressCacheIndex = (classAddressCacheIndex + 1) % 4;
                            temp+=skipHashCode(0);
                            refs = readRefs(address, numRefs, refsSize);
                            refCount += refs.length;
                            totalObjectCount++;
                            if(dbg)System.out.println(Long.toHexString(address)+": medium object");
                            if(hi.isAddress64()){
                                index=Arrays.binarySearch(hi.getAddressLong(),(address-hi.getBaseAddress()));
                            }else{
                                index=Arrays.binarySearch(hi.getAddress(),(int)(address-hi.getBaseAddress()));
                            }
                            ClassTable ct=(ClassTable)classTable.get(new Long(classAddress));
                            if(ct!=null){
                                if (isJ9) {
                                    long size = roundup(ct.size);
                                    hi.setSize( index, size);
                                    heapUsage += size;
                                } else {
                                    long size = roundup(ct.size + 12);
                                    hi.setSize( index, size);
                                    heapUsage += size;
                                }
                                result = ct.nameIndex;
                            }else{
                            	result=-1;
                            }
                            hi.setNameKey( index, result);
                            // Same reference-to-index resolution as for short objects.
                            if(refs!=null && refs.length>0){
                                /*================     SET CHILD      ===================*/
                                int[] childIndices = new int[refs.length];
                                long base=hi.getBaseAddress();
                                int childCount=0;

                                if(hi.isAddress64()){
                                    for (int refIndex = 0; refIndex < refs.length; refIndex++) {
                                        degree = Arrays.binarySearch(hi.getAddressLong(), (refs[refIndex] - base));
                                        if(degree>=0){
                                            childIndices[childCount++]=degree;
                                        }
                                    }
                                }else{
                                    for (int refIndex = 0; refIndex < refs.length; refIndex++) {
                                        degree = Arrays.binarySearch(hi.getAddress(), (int)(refs[refIndex] - base));
                                        if (degree >= 0) {
                                            childIndices[childCount++] = degree;
                                        }
                                    }
                                }
                                if (childCount != refs.length) {
                                    if(childCount!=0){
                                        hi.getChild()[index] = Arrays.copyOf(childIndices,childCount);
                                    }
                                } else {
                                    hi.getChild()[index] =childIndices;
                                }
                            }
                        } else if ((tag&32)!=0){
                            //Process primitive array
                            int type = tag >> 2 & 7;
                            // The type index in bits 2-4 selects both the element width for sizing
                            // and the "<type>[]" name key.
                            properties = tag;
                            int size = tag & 3;
                            long length = 0;
                            // Same alternate layout as in the first pass when the suffix flag is
                            // set.
                            if(sov78432 && size==3){
                                address = lastAddress + ((long)dis.readInt() << shift);
                                length=dis.readInt();
                            }else{
                            	address = getRelativeAddress(size);
                            	if (size == 0) {
                            		length = dis.readUnsignedByte();
                            	} else if (size == 1) {
                            		length = dis.readUnsignedShort();
                            	} else if (size == 2) {
                            		length = dis.readInt();
                            	} else {
                            		length = (int)dis.readLong();
                            	}
                            }
                            temp+=skipHashCode(0);
                            totalObjectCount++;
                            if(hi.isAddress64()){
                                index=Arrays.binarySearch(hi.getAddressLong(),address-hi.getBaseAddress());
                            }else{
                                index=Arrays.binarySearch(hi.getAddress(),(int)(address-hi.getBaseAddress()));
                            }
                            // Version 6 takes the recorded size in 4-byte units. Otherwise the
                            // size is a fixed header plus length shifted by (type & 3). For
                            // example, 10 ints (type 6, shift 2) in a 32-bit dump without isJ9
                            // give roundup(12 + 40) = 56.
                            if(version>=6) {
                            	long lsize = 4L * dis.readUnsignedInt();
                                hi.setSize( index, lsize);
                                heapUsage += lsize;
                            } else if (isJ9) {
                            	long lsize = roundup((is64 ? 16 : 16) + (length << (type & 3)));
                                hi.setSize( index, lsize);
                                heapUsage += lsize;
                            } else {
                            	long lsize = roundup((is64 ? 20 : 12) + (length << (type & 3)));
                                hi.setSize( index, lsize);
                                heapUsage += lsize;
                            }
                            // Primitive arrays get the name key of their "<type>[]" entry and need
                            // no class record.
                            result=typesNameTableIndex[type];
                            hi.setNameKey( index, result);
                            if(dbg)System.out.println(Long.toHexString(address)+": primitive array of length "+length);
                        } else {
                            switch(tag){
                            // Long objects fill the class cache like medium objects, so short
                            // objects may refer to their class by slot.
                            case LONG_OBJECT_RECORD:
                                //Process long object
                                properties = dis.readUnsignedByte();
                                address = getRelativeAddress(properties >> 6 & 3);
                                long classAddress = readLong();
                                classAddressCache[classAddressCacheIndex] = classAddress;
                                classAddressCacheIndex = (classAddressCacheIndex + 1) % 4;
                                temp+=skipHashCode(properties & 0x2);
                                int numRefs = dis.readInt();
                                int refsSize = properties >> 4 & 3;

                                refs = readRefs(address, numRefs, refsSize);
                                refCount+=refs.length;

                                totalObjectCount++;
                                if(hi.isAddress64()){
                                    index=Arrays.binarySearch(hi.getAddressLong(),address-hi.getBaseAddress());
                                }else{
                                    index=Arrays.binarySearch(hi.getAddress(),(int)(address-hi.getBaseAddress()));
                                }
                                ClassTable ct=(ClassTable)classTable.get(new Long(classAddress));
                                if(ct!=null){
                                    // A version 6 record with bit 3 set gives its own size in
                                    // 4-byte units, which takes precedence over the class-based
                                    // size.
                                    if(version>=6 && (properties&8)==8) {
                                    	long lsize = 4L * dis.readUnsignedInt();
                                        hi.setSize( index, lsize);
                                        heapUsage += lsize;
                                    } else if(isJ9){
                                    	long lsize = roundup(ct.size);
                                        hi.setSize( index, lsize);
                                        heapUsage += lsize;
                                    } else{
                                    	long lsize = roundup(ct.size + 12);
                                        hi.setSize( index, lsize);
                                        heapUsage += lsize;
                                    }
                                    result=ct.nameIndex;
                                }else{
                                	// The size field is read even without a class record, so the
                                	// stream stays aligned on the next tag.
                                	if(version>=6 && (properties&8)==8) dis.readUnsignedInt();
                                	result=-1;
                                }
                                hi.setNameKey( index, result);
                                // Same reference-to-index resolution as for short objects.
                                if(refs!=null && refs.length>0){
                                        /*================     SET CHILD      ===================*/
                                    int[] childIndices = new int[refs.length];
                                    long base=hi.getBaseAddress();
                                    int childCount=0;
                                    if(hi.isAddress64()){
                                        for (int refIndex = 0; refIndex < refs.length; refIndex++) {
                                            degree = Arrays.binarySearch(hi.getAddressLong(), (refs[refIndex] - base));
                                            if(degree>=0){
                                                childIndices[childCount++]=degree;
                                            }
                                        }
                                    }else{
                                        for (int refIndex = 0; refIndex < refs.length; refIndex++) {
                                            degree = Arrays.binarySearch(hi.getAddress(), (int)(refs[refIndex] - base));
                                            if (degree >= 0) {
                                                childIndices[childCount++] = degree;
                                            }
                                        }
                                    }
                                    if (childCount != refs.length) {
                                        if(childCount!=0){
                                            hi.getChild()[index] = Arrays.copyOf(childIndices,childCount);
                                        }
                                    } else {
                                        hi.getChild()[index] =childIndices;
                                    }
                                }
                                if (dbg)System.out.println("I");
                                break;
                            // Object arrays neither read nor fill the class cache; their class
                            // address is looked up in classTable for the name key.
                            case OBJECT_ARRAY_RECORD:
                            case NEW_OBJECT_ARRAY_RECORD:
                                //Process object array
                                properties = dis.readUnsignedByte();
                                address = getRelativeAddress(properties >> 6 & 3);
                                classAddress = readLong();
                                temp+=skipHashCode(properties&0x2);
                                numRefs = dis.readInt();
                                refsSize = properties >> 4 & 3;
                                if(dbg)System.out.println(Long.toHexString(address)+": object array, num refs = "+numRefs);
                                refs = readRefs(address, numRefs, refsSize);
                                long length=numRefs;
                                long size=0;
                                // The version 6 size field comes before the
                                // NEW_OBJECT_ARRAY_RECORD count, the same order the first pass
                                // skips them in.
                                if (version >= 6) {
                                	size = 4L * dis.readUnsignedInt();
                                }
                                // For this record kind the element count comes from the record
                                // rather than numRefs; only the pre-version-6 size formula uses
                                // it.
                                if(tag==NEW_OBJECT_ARRAY_RECORD){
                                    length = dis.readInt();
                                }
                                refCount+=refs.length;
                                totalObjectCount++;
                                if(hi.isAddress64()){
                                    index=Arrays.binarySearch(hi.getAddressLong(),(address-hi.getBaseAddress()));
                                }else{
                                    index=Arrays.binarySearch(hi.getAddress(),(int)(address-hi.getBaseAddress()));
                                }
                                ct=(ClassTable)classTable.get(new Long(classAddress));
                                // Before version 6 the size is roundup(16 + 4 * length), so 5
                                // elements give 36, rounded up to 40.
                                if (version >= 6) {
                                    hi.setSize( index, size);
                                    heapUsage+=size;
                                } else {
                                	long lsize = roundup((is64?16:16) + (length << (is64?2:2)));
                                    hi.setSize( index, lsize);
                                    heapUsage += lsize;
                                }
                                if (ct != null) {
                                    result=ct.nameIndex;
                                } else {
                                    result=-1;
                                }
                                hi.setNameKey( index, result);
                                // The node is marked as an array in hi, alongside its size and
                                // name key.
                                hi.setArray( index);
                                // Same reference-to-index resolution as for short objects.
                                if(refs!=null && refs.length>0){
                                        /*================     SET CHILD      ===================*/
                                    int[] childIndices = new int[refs.length];
                                    long base=hi.getBaseAddress();
                                    int childCount=0;
                                    if(hi.isAddress64()){
                                        for (int refIndex = 0; refIndex < refs.length; refIndex++) {
                                            degree = Arrays.binarySearch(hi.getAddressLong(), (refs[refIndex] - base));
                                            if(degree>=0){
                                                childIndices[childCount++]=degree;
                                            }
                                        }
                                    }else{
                                        for (int refIndex = 0; refIndex < refs.length; refIndex++) {
                                            degree = Arrays.binarySearch(hi.getAddress(), (int)(refs[refIndex] - base));
                                            if (degree >= 0) {
                                                childIndices[childCount++] = degree;
                                            }
                                        }
                                    }
                                    if (childCount != refs.length) {
                                        if(childCount!=0){
                                            hi.getChild()[index] = Arrays.copyOf(childIndices,childCount);
                                        }
                                    } else {
                                        hi.getChild()[index] =childIndices;
                                    }
                                }
                                break;
                            // The instance size is read and dropped here, since the first pass
                            // already stored it. The class's own address, not the superclass word,
                            // is the classTable key used below.
                            case CLASS_RECORD:
                            	//Process class
                                properties = dis.readUnsignedByte();
                                address = getRelativeAddress(properties >> 6 & 3);
                                dis.readInt();
                                temp+=skipHashCode(properties&0x8);
                                classAddress = readLong();
                                String className = dis.readUTF();
                                if(dbg)System.out.println(Long.toHexString(address)+": class "+className);
                                numRefs = dis.readInt();
                                refsSize = properties >> 4 & 3;
                                refs = readRefs(address, numRefs, refsSize);
                                refCount+=refs.length;
                                totalObjectCount++;
                                if(hi.isAddress64()){
                                    index=Arrays.binarySearch(hi.getAddressLong(),address-hi.getBaseAddress());
                                }else{
                                    index=Arrays.binarySearch(hi.getAddress(),(int)(address-hi.getBaseAddress()));
                                }
                                ct=(ClassTable)classTable.get(new Long(address));
                                // Class nodes get a fixed size: 32 bytes for isJ9 dumps, 312
                                // otherwise.
                                if(isJ9){

                                    hi.setSize( index, is64?32:32);
                                    heapUsage+=(is64?32:32);
                                }else{

                                    hi.setSize( index, 312L);
                                    heapUsage+=312;
                                }
                                if (hi.getNameTable() == null) System.out.println("table null");
                                if (ct == null) {
                                	result = -1;
                                } else {
                                	result = ct.nameIndex;
                                }
                                hi.setNameKey( index, result);
                                // The node is marked as a class in hi; its references resolve like
                                // an object's.
                                hi.setClass(index);
                                if(refs!=null && refs.length>0){
                                    /*================     SET CHILD      ===================*/
                                    int[] childIndices = new int[refs.length];
                                    long base=hi.getBaseAddress();
                                    int childCount=0;
                                    if(hi.isAddress64()){
                                        for (int refIndex = 0; refIndex < refs.length; refIndex++) {
                                            degree = Arrays.binarySearch(hi.getAddressLong(), (refs[refIndex] - base));
                                            if(degree>=0){
                                                childIndices[childCount++]=degree;
                                            }
                                        }
                                    }else{
                                        for (int refIndex = 0; refIndex < refs.length; refIndex++) {
                                            degree = Arrays.binarySearch(hi.getAddress(), (int)(refs[refIndex] - base));
                                            if (degree >= 0) {
                                                childIndices[childCount++] = degree;
                                            }
                                        }
                                    }
                                    if (childCount != refs.length) {
                                        if(childCount!=0){
                                            hi.getChild()[index] = Arrays.copyOf(childIndices,childCount);
                                        }
                                    } else {
                                        hi.getChild()[index] =childIndices;
                                    }
                                }
                                break;
                            case PRIMITIVE_ARRAY_RECORD:
                                //Process primitive array
                                properties = dis.readUnsignedByte();
                                // Unlike the bit-5 form, this record kind keeps the type index in
                                // bits 5-7 of properties.
                                int shiftedTag=(properties>>>5);//type
                                length=0;
                                // The same narrow and wide forms as in the first pass, chosen by
                                // bit 4.
                                if ((properties & 0x10) == 0) {
                                    address = lastAddress + (dis.readByte() << shift);
                                    length = dis.readUnsignedByte();
                                } else {
                                    address = lastAddress + (readWord() << shift);
                                    length = (int)readLong();
                                }
                                temp+=skipHashCode(properties&0x2);
                                if(dbg)System.out.println(Long.toHexString(address)+": primitive array");
                                if(hi.isAddress64()){
                                    index=Arrays.binarySearch(hi.getAddressLong(),address-hi.getBaseAddress());
                                }else{
                                    index=Arrays.binarySearch(hi.getAddress(),(int)(address-hi.getBaseAddress()));
                                }
                                // The node is marked as a primitive array in hi before its size is
                                // set.
                                hi.setPrimitiveArray( index);
                                totalObjectCount++;
                                primitiveArrayCount++;
                                // The size rules match the bit-5 primitive array form, with the
                                // type taken from properties.
                                if (version >= 6) {
                                	long lsize = 4L * dis.readUnsignedInt();
                                    hi.setSize( index, lsize);
                                    heapUsage += lsize;
                                } else if (isJ9) {
                                	long lsize = roundup((is64 ? 16 : 16) + (length << (shiftedTag & 3)));
                                    hi.setSize( index, lsize);
                                    heapUsage += lsize;
                                } else {
                                	long lsize = roundup((is64 ? 20 : 12) + (length << (shiftedTag & 3)));
                                    hi.setSize( index, lsize);
                                    heapUsage += lsize;
                                }
                                result=typesNameTableIndex[shiftedTag];
                                hi.setNameKey( index, result);
                                break;
                            case END_OF_DUMP:
                                EOF=true;
                            default:
                            }
                        }
                    }catch(Exception e){
                        // A read error ends the second pass with the nodes handled so far; the
                        // remaining nodes keep default sizes and name keys.
                        if(e instanceof EOFException)EOF=true;
                        ha.printStackTrace(e);
                        break;
                    }
                    // Updated after every record, as in the first pass, so the next delta starts
                    // from this address.
                    lastAddress = address;
                }
                dis.close();                    
            }catch(Exception e){
            	if(!isHeadless){
                    ha.printStackTrace(e);
                    jp.dispose();
                    done=true;
            	}else{
            		e.printStackTrace();
            	}
            }
            // A new zeroed marks array replaces the earlier one before markClassLoaders and the
            // root scans use it.
            hi.setBits( new byte[hi.getAddressLength()]);
            hi.markClassLoaders(classTable,null);
            classTable.clear();classTable=null;
            if (!isHeadless && ha.verbose)System.out.println("["+new Date()+"] Requesting "+numberFormatter.format(hi.getAddressLength()*4)+" bytes of Java heap.");
            // Parents start at -1 rather than Java's default 0, which is a valid node index.
            hi.setParent( new int[hi.getAddressLength()]);
            int lp = hi.getParent().length;
            for (i = 0; i < lp; i++) {
            	hi.getParent()[i] = -1;
            }
            if (!isHeadless && ha.verbose) System.out.println("["+new Date()+"] Requesting "+numberFormatter.format(hi.getAddressLength()*4)+" bytes of Java heap.");
            hi.setTotal( new long[hi.getAddressLength()]);
            temp=0;
            overall=94;
            statMessage="Searching parents of each object";
            current=100;
            hi.reorg();
            overall=95;
            statMessage="Analyzing pure roots";
            current=0;
            int ii=0;
            // Nodes for which getHasParent is false are counted first, so realRoot can be sized
            // exactly, then collected and totalled in the same index order.
            int numberOfRealRoots=0;
            int addressLength = hi.getAddressLength();
            // current now counts nodes, so the bar's maximum becomes the node count.
            if (!isHeadless) {
                jp.getJProgressBar1().setMaximum(addressLength);
            }
            for(ii=0;ii<addressLength;ii++){
                if (!hi.getHasParent(ii)){
                    numberOfRealRoots++;
                }
                current++;
            }
            overall=96;
            statMessage="Calculating total size of pure roots";
            current=0;
            int[] realRoot = new int[numberOfRealRoots];
            numberOfRealRoots=0;
            for(ii=0;ii<addressLength;ii++){
                if(!hi.getHasParent(ii)){
                    hi.calculateTotal(ii);
                    realRoot[numberOfRealRoots++]=ii;
                }
                current++;
            }
            overall=97;
            statMessage="Analyzing pseudo roots";
            current=0;
            List rv=new ArrayList();
            // A node that getVisited still reports unvisited after the pure roots are totalled,
            // and that has children, is totalled and kept as a pseudo root. The scan runs in index
            // order, which is ascending address.
            for(ii=0;ii<addressLength;ii++){
                if(!hi.getVisited(ii)&&hi.getChild()[ii]!=null){
                    hi.calculateTotal(ii);
                    rv.add(new Integer(ii));
                }
                current++;
            }
            hi.clearBits();
            if (!isHeadless && ha.verbose)System.out.println("["+new Date()+"] Requesting "+numberFormatter.format((realRoot.length+rv.size())*4)+" bytes of Java heap.");
            // Pure roots fill the front, pseudo roots follow, and sortRootChildren then reorders
            // the whole array.
            hi.setRootChildren( new int[realRoot.length+rv.size()]);
            overall=98;
            statMessage="Analyzing root children";
            current=0;
            int o=0;
            i=0;
            if (!isHeadless) {
                jp.getJProgressBar1().setMaximum(realRoot.length+rv.size());
            }
            for(int l=0;l<realRoot.length;l++){
                hi.setRootChildren(o++,realRoot[l]);
                current++;
            }
            for(int l=0;l<rv.size();l++){
                hi.setRootChildren(o++,((Integer)rv.get(l)).intValue());
                current++;
            }
            hi.sortRootChildren();
            hi.classCount=classCount;
            hi.setDumpInfo(hi.getDumpInfo()+"Java Version: "+sdkFullVersion+"\n");
            hi.setDumpInfo(hi.getDumpInfo() + "Number of Classes: "+numberFormatter.format(classCount)
                +"\nNumber of Objects: "+numberFormatter.format(objectCount)
                +"\nNumber of ObjectArrays: "+numberFormatter.format(objectArrayCount)
                +"\nNumber of PrimitiveArrays: "+numberFormatter.format(primitiveArrayCount)+"\n");                      

            hi.setDumpInfo(hi.getDumpInfo() + "Total Number of Instances: "+numberFormatter.format(totalObjectCount)
                +"\nTotal Number of References: "+numberFormatter.format(refCount)+"\n");
            DefaultTableModel tm=new DefaultTableModel();
            tm.addColumn("Property");
            tm.addColumn("Value");
            if(!hi.completeHeapDump){
            	HeapInfo.addRow2TableModel("File Integrity", "Truncated", tm);
            } else {
            	HeapInfo.addRow2TableModel("File Integrity", "Complete", tm);
            }
            HeapInfo.addRow2TableModel("File path", ""+getFilePath(), tm);
            HeapInfo.addRow2TableModel("File format", fileFormat, tm);
            HeapInfo.addRow2TableModel("File size", numberFormatter.format(fileSize) + " bytes", tm);                
            HeapInfo.addRow2TableModel("Time stamp", fileTime, tm);

            HeapInfo.addRow2TableModel("Java version", sdkFullVersion, tm);
            HeapInfo.addRow2TableModel("Classes",numberFormatter.format(classCount), tm);                
            // The table shows the class loader count from markClassLoaders plus one.
            HeapInfo.addRow2TableModel("ClassLoaders",numberFormatter.format(hi.classloaderCount +1), tm);                
            HeapInfo.addRow2TableModel("Instances",numberFormatter.format(objectCount), tm);
            HeapInfo.addRow2TableModel("Instance arrays",numberFormatter.format(objectArrayCount), tm);                
            HeapInfo.addRow2TableModel("Primitive arrays",numberFormatter.format(primitiveArrayCount), tm);
            HeapInfo.addRow2TableModel("Total Entries",numberFormatter.format(totalObjectCount), tm);
            HeapInfo.addRow2TableModel("References",numberFormatter.format(refCount), tm);
            if (!hi.isJ9()) {
	            // Shown only for dumps without isJ9: 110% of the class count, truncated, so 1,000
	            // classes give 1,100.
	            HeapInfo.addRow2TableModel("Recommended size of kCluster", numberFormatter.format((long)(classCount*1.1f)) + " or greater", tm);
	            hi.setDumpInfo(hi.getDumpInfo() + "Recommended size of kCluster : "+numberFormatter.format((long)(classCount*1.1f))+" or greater\n");
	        }
        	hi.setDumpInfo(hi.getDumpInfo() + "Number of roots : "+numberFormatter.format(hi.getRootChildrenLength())+"\n");
        	// Because the address array is sorted, its first and last entries are the lowest and
        	// highest node addresses.
        	hi.setDumpInfo(hi.getDumpInfo() + "Heap range : 0x"+Long.toHexString(hi.getAddress(0))+" to 0x"+Long.toHexString(hi.getAddress(hi.getAddressLength()-1))+"\n");
        	HeapInfo.addRow2TableModel("Root objects", numberFormatter.format(hi.getRootChildrenLength()), tm);
        	HeapInfo.addRow2TableModel("Types", numberFormatter.format(hi.getNameTable().length), tm);
        	HeapInfo.addRow2TableModel("Heap range", "0x"+Long.toHexString(hi.getAddress(0))+" to 0x"+Long.toHexString(hi.getAddress(hi.getAddressLength()-1)), tm);
	        if (hi.getNumberOfFinalizableObject() > 0) {
	            HeapInfo.addRow2TableModel("Garbage objects implementing finalize() method", numberFormatter.format(hi.getNumberOfFinalizableObject()), tm);
	            hi.setDumpInfo(hi.getDumpInfo() + "Number of garbage objects implementing finalize() method : "+numberFormatter.format(hi.getNumberOfFinalizableObject())+"\n");
	        }
	        overall=99;
	        statMessage="Calculating total heap size";
	        current=100;
            if (hi.getNumberOfFinalizerObject() > 0) {
                HeapInfo.addRow2TableModel("Objects with finalize() method", numberFormatter.format(hi.getNumberOfFinalizerObject()), tm);
                hi.setDumpInfo(hi.getDumpInfo() + "Number of objects with finalize() method : "+numberFormatter.format(hi.getNumberOfFinalizerObject())+"\n");
            }
	        hi.setDumpInfo(hi.getDumpInfo() + "Java heap usage : "+numberFormatter.format(hi.getHeapSize())+" bytes\n");
    		hi.setDumpInfo(hi.getDumpInfo() + hi.darkMatterAnalysis() + "\n");
            HeapInfo.addRow2TableModel("Heap usage",numberFormatter.format(hi.getHeapSize())+" bytes",tm);
            // The SortTask runs in the background in GUI mode and inline when headless, before the
            // leak suspect search starts.
            hi.setSortTask(new SortTask(hi));
            if(!isHeadless){
                hi.getSortTask().goBackground();
            }else{
                hi.getSortTask().go();
            }
            statMessage="Chasing Java heap leak suspects";
            // The suspect search runs through headLessTask in both modes; a table row is added
            // only when it finds at least one suspect.
            SuspectTask leakTask=new SuspectTask(null,ha,hi,null,null);
            leakTask.headLessTask();
            if(!(hi.suspectList==null || hi.suspectList.length <= 0)) {
                HeapInfo.addRow2TableModel("Leak suspects",numberFormatter.format(hi.suspectList.length), tm);
            }
            hi.setAnalysisTableModel( tm);
            // The completion line with elapsed time is printed in both modes.
            System.out.println("["+new Date()+"] Heap Analysis of "+getFilePath()+" completed in "+getElapsed());
            if(!isHeadless){
                jp.dispose();
                hi.showAnalysisView(tm,ha);
            }else{
            	System.out.println("Heap dump file name : "+getFilePath()+"\n");
                System.out.println(hi.getDumpInfo() + "\n");
            }
            // done and full progress are set only after the result is shown or printed.
            done=true;
            overall=100;
            current=100;
    	 }
    	 
    	 /**
    	  * Runs processHeapDump and then the load listener plugin on the enclosing HeapAnalyzer.
    	  * Any Throwable, including errors such as OutOfMemoryError, becomes a message with one
    	  * "at" line per stack frame. That message is stored through setErrorMessage and shown in
    	  * an error dialog, and the progress dialog is closed if there is one.
    	  */
    	 ActualTask(){
    		 try {
    			 processHeapDump();
    			 if (hi != null) {
    				 hi.runLoadListenerPlugin(ha,false);
    			 }
    		 } catch (Throwable e){
    			 	e.printStackTrace();
    	    		StackTraceElement[] strace = e.getStackTrace();
    	    		String stack = "\n";
    	    		for (int i = 0; i < strace.length; i++) {
    	    			stack += "at " + strace[i].toString() + "\n";
    	    		}
    	    		setErrorMessage(e.toString() + stack);
    	    		JOptionPane.showMessageDialog(ha, e.toString()+stack, "Error", JOptionPane.ERROR_MESSAGE);
    	    		if (jp != null) {
    	    			jp.dispose();
    	    		}
    	     }
    	 }
    }

	/**
	 * Chooses a decoder by file name suffix: ".gz" gets a GZIPInputStream, ".zip" and ".jar" get a
	 * ZipInputStream, and anything else gets the raw stream. A ZipInputStream is returned before
	 * its first entry, so the caller must call getNextEntry before reading.
	 */
	public InputStream getInputStream(File myFile) throws IOException {
		if (myFile.getName().endsWith(".gz")) {
			try {
				return new GZIPInputStream(new FileInputStream(myFile));
			} catch (FileNotFoundException ex) {
				// report file does not exist
				throw ex;
			} catch (IOException e) {
				// FileNotFoundException is a subclass of IOException, so it is caught first and
				// rethrown. Any other failure, such as a missing gzip header, falls back to
				// reading the file unchanged.
				return new FileInputStream(myFile);		                	
			}
		}	
		if (myFile.getName().endsWith(".zip") || myFile.getName().endsWith(".jar")) {
			try {
				return new ZipInputStream(new FileInputStream(myFile));
			} catch (FileNotFoundException ex) {
				// report file does not exist
				throw ex;
			} catch (IOException e) {
				return new FileInputStream(myFile);		                	
			}
		}
		return new FileInputStream(myFile);			
	}

	  /**
     * Set whether to be headless.
     */
    public void setHeadless(boolean isHeadless) {
        this.isHeadless=isHeadless;
    }

    /**
     * Set headless mode.
     */
    public void setHeadless() {
        this.isHeadless=true;
    }

    /**
     * Return a boolean as whether to be headless.
     *
     * @return a boolean
     */
    public boolean isHeadless() {
        return isHeadless;
    }

    public void setHeapInfo(HeapInfo hi) {
        // processHeapDump replaces hi with a new HeapInfo, so a value set here before go() does
        // not survive a load.
        this.hi = hi;
    }

    public HeapInfo getHeapInfo() {
        return hi;
    }
    
    /**
     * Return a error message.
     *
     * @return a String
     */
    public String getErrorMessage() {
        // Stays null unless setErrorMessage is called, which ActualTask does when the load throws.
        return errorMessage;
    }    
    
    /**
     * Set a error message.
     *
     * @param message a String
     */
    public void setErrorMessage(String message) {
        this.errorMessage=message;
    }

}

/*
 * Loads a text heap dump in three sequential passes over the same file and builds a node graph
 * inside a HeapInfo. The first pass reads up to the dump-begin marker, collecting TRACE blocks
 * into a stack-trace table, and then counts CLS, OBJ and ARR records. The second pass records each
 * record's address and its distinct type label. After the addresses and labels are sorted, the
 * third pass binary-searches them to fill each node's size, label key, trace serial and child
 * indices. Root detection, totals, summary rows and a leak-suspect run follow, while the current,
 * overall and statMessage fields publish progress to whoever polls them.
 */
package com.ibm.jinwoo.heap;

import com.ibm.jinwoo.file.DataInputStream;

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
import java.util.Vector;
import java.util.zip.GZIPInputStream;

import javax.swing.JOptionPane;
import javax.swing.table.DefaultTableModel;

/**
 *
 * Reads Hotspot JVM heap dump in ASCII
 *
 */
public class HprofTxtTask {

	/**
	 * Holds the exception text plus its "at" frame lines when ActualTask catches a Throwable; it
	 * stays null otherwise.
	 */
	private String 	errorMessage = null;

	static final int    bufferSize = 100 * 1024;
	private boolean 	isHeadless;
	/**
	 * Lines before the one starting with dumpBegin are preamble, and record parsing stops at the
	 * first line starting with dumpEnd.
	 */
	private static String dumpBegin = "HEAP DUMP BEGIN";
	private static String dumpEnd = "HEAP DUMP END";
	/**
	 * The prefix includes the trailing space, so the trace ID is the text between it and the first
	 * colon.
	 */
	private static String TRACE = "TRACE ";
	/**
	 * Tab-led lines continue either the preceding TRACE block or the preceding heap record's
	 * reference list.
	 */
	private static String TAB = "\t";
	/**
	 * Set to 1000 or 100 depending on which constructor is used, and only reported through
	 * getLengthOfTask.
	 */
	private int    lengthOfTask;
	/**
	 * Per-phase progress: during counting it is a percentage of characters read, and in later
	 * phases a running node count.
	 */
	private int    current = 0;
	/**
	 * Coarse progress from 0 to 100, which the phases step through at 10, 28, 29, 30, 73, 75, 78,
	 * 90 and finally 100.
	 */
	private int    overall = 0;  //overall progress
	private boolean done = false;
	private boolean canceled = false;
	private String statMessage;
	/**
	 * Set at the start of processHeapDump; getElapsed measures from it.
	 */
	long startTime = 0;
	private HeapInfo hi;

   static  NumberFormat numberFormatter = NumberFormat.getNumberInstance();
   public HeapAnalyzer ha = null;
   public File 	file = null;
   /**
    * An optional progress dialog that only the three-argument constructor sets.
    */
   private JDialogProgress jp = null;
   /**
    * Counts every CLS, OBJ and ARR record in the first pass; processHeapDump declares a local of
    * the same name, so this field is updated through this.totalNodes.
    */
   protected long 	totalNodes;
   protected long 	classCount;
   protected long 	objectCount;
   /**
    * The sum of record sizes from pass 3, where each class record adds a fixed 76 instead of its
    * sz= value.
    */
   protected long 	heapUsage;
   /**
    * This and primitiveArrayCount are incremented only in pass 2, split by whether the ARR line
    * contains '@'.
    */
   protected long 	objectArrayCount;
   protected long 	primitiveArrayCount;
   protected long 	refCount;
   private String fileFormat;
   private String fileTime;

   // This class is the actual task of loading a heap dump file
   class ActualTask {
	      /**
	       * The constructor itself performs the whole load and then runs the load-listener plugin;
	       * any Throwable is turned into a message with one "at" line per frame, stored in
	       * errorMessage, and shown in an error dialog.
	       */
	      ActualTask(){
	    	  try{
	    		  processHeapDump();
	    		  if (hi != null) {
					hi.runLoadListenerPlugin(ha, false);
	    		  }
	    	  }catch( Throwable e){
	    		  e.printStackTrace();
	    		  StackTraceElement[] strace = e.getStackTrace();
	    			String stack = "\n";
	    			for (int i = 0; i < strace.length; i++)
	    				stack += "at " + strace[i].toString() + "\n";
	    	        setErrorMessage(e.toString() + stack);
	    	  		JOptionPane.showMessageDialog(ha, e.toString()+ stack,  "Error", JOptionPane.ERROR_MESSAGE);
	    	  		if (jp != null)
	    	  			jp.dispose();
	    	  }
	      }
   }

	/**
	 * Each phase depends on the previous one: pass 1 sizes the address array, pass 2 fills it, and
	 * the sorted addresses and labels give the indices that pass 3 writes into. A missing begin
	 * marker, any uncaught parse exception, or more than Integer.MAX_VALUE records returns early;
	 * in those cases done is set only when not headless.
	 */
	public void processHeapDump() {
		startTime = System.currentTimeMillis();
		boolean hasHead=false;
        Boolean found=null;
        long lineNumber=0;
        long fileLocation = 0;
        // A fresh HeapInfo is created on every call, so anything a previous load left in hi is
        // replaced.
        setHeapInfo(new HeapInfo ());
		DefaultTableModel tm = new DefaultTableModel(); 

		// Pass 3 binary-searches getAddressLong, so the long address array has to be the one
		// allocated and sorted.
		getHeapInfo().setAddress64(true);	// Always 64-bit address

		getHeapInfo().setFileType(4);
		
		int index, totalNames = 0;
		// dumpInfo accumulates the plain-text summary; comments from the begin line and the counts
		// are appended to it later.
		getHeapInfo().setDumpInfo("Heap dump comments :\n");

        tm.addColumn("Property");
        tm.addColumn("Value");

       	if (jp != null) jp.setVersion("Unknown");
       	fileFormat = "HPROF ASCII";
		if (jp != null) jp.setFileFormat(fileFormat);

		try {
			// getCanonicalPath can throw an IOException; in that case the catch records the
			// absolute path instead, and the dialog's path and time are left unset.
			HeapInfo.addRow2TableModel("Heap dump file name", new StringBuilder().append(file.getAbsoluteFile().getCanonicalPath()).toString(), tm);
        	if (jp != null) jp.setPath(file.getAbsolutePath());
        	Date fileDate = new Date(file.lastModified());
        	// The stamp is the long-style date, then " ,", then the medium-style time, both in the
        	// default locale.
        	fileTime = DateFormat.getDateInstance(DateFormat.LONG).format(fileDate) + " ," + DateFormat.getTimeInstance(DateFormat.MEDIUM).format(fileDate);
        	if (jp != null) jp.setFileTime(fileTime);
		} catch (IOException e1) {
			HeapInfo.addRow2TableModel("Heap dump file name", new StringBuilder().append(file.getAbsoluteFile()).toString(), tm);
		}
		
		long totalNodes = 0;
		String line = new String();
		Vector cv = new Vector(1);
		int    result = 0;
		int count = 0;
		Enumeration enumel = null;
		int p=0,i=0,j=0,k=0;
		
		//pass 1 for counting lines
		overall=0;
		statMessage = "Loading heap dump file";
		long fileSize;
		StringBuffer stackTrace=null;  //stack trace
		// Maps each integer TRACE ID to a StringBuffer that holds its tab-indented frame lines,
		// each ending in a newline.
		hi.setStackTrace(new Hashtable());  // TRACE --> List of stack trace string lines
		String strID=null;  // string ID
		int stackTraceID=0;  // ID in int
		int end=0;
		 try{
			 fileSize = file.length();
			 if (jp != null) jp.setFileSize(fileSize);
			 DataInputStream in = new DataInputStream(file);

			 line = in.readLine();
			 lineNumber++;
			 // fileLocation adds characters per line without counting line terminators, and it
			 // only feeds the percentage in current.
			 if(line!=null)fileLocation += line.length();
			 
			 while (line!=null && !line.startsWith(dumpBegin)){
				 line = in.readLine();
				 if (line == null) break;
				 lineNumber++;
				 if(line!=null)fileLocation += line.length();

				 // ******** Scan and store Stack Trace if exists ********
				 if (line.startsWith(TRACE)) {
					 // read Serial ID
					 end = line.indexOf(":");
					 if (end >= 0 ) {
						 // For a header such as "TRACE 12:" this yields "12"; a non-numeric ID
						 // makes parseInt throw, and the outer catch then aborts the load.
						 strID = line.substring(TRACE.length(), end);
						 if(strID!=null){ 
							 stackTraceID=Integer.parseInt(strID);
							 stackTrace = new StringBuffer();
							 // The buffer is stored before any frames are read, so the tab lines
							 // that follow append into the object already held in the table.
							 hi.getStackTrace().put(new Integer(stackTraceID), stackTrace);
						 }
					 }

				 } else if (line.startsWith(TAB)) {
					 // Tab lines that appear before any TRACE header have no buffer to go into and
					 // are ignored.
					 if (stackTrace != null) {
						 stackTrace.append(line); 
						 stackTrace.append("\n"); 
					 }
				 }


			 }
			 
			 // Reaching here with a null line means the whole file was read without finding the
			 // begin marker.
			 if(line==null || !line.startsWith(dumpBegin)){
		            if(!isHeadless()) {
			        	JOptionPane.showMessageDialog(ha, "There is no Java heap dump in " + file.getName(), "Error", JOptionPane.WARNING_MESSAGE);
				        jp.dispose();
				        done=true;
				        
		            }else
		            	System.out.println("There is no Java heap dump in " + file.getName());
			        return;
		        }
			 

			 // The counting loop starts on the begin line itself and stops at the end marker or at
			 // end of file.
			 while (line!=null && !line.startsWith(dumpEnd))
			   {
				 if (line.startsWith("CLS"))
				 {
					 totalNodes++;
					 this.totalNodes++;
					 classCount++;
				 }
				 else if (line.startsWith("OBJ"))
				 {
					 totalNodes++;
					 this.totalNodes++;
					 objectCount++;
				 }
				 else if (line.startsWith("ARR")) {
					 totalNodes++;
					 this.totalNodes++;
				 }

				  // For example, 5,000 characters read out of 50,000 gives current 10 and overall
				  // 1, so pass 1 moves overall only between 0 and 10.
				  current = (int)((fileLocation*100.f)/fileSize);
				  overall = (int)((fileLocation*10.f)/fileSize);
				  line = in.readLine();
				  lineNumber++;
				  if(line!=null)fileLocation += line.length();
				  // The tab-indented lines after a record are its reference lines and are not
				  // counted.
				  while (line!=null && line.startsWith("\t"))
				    {
					  //skip to the next CLS, OBJ or ARR
					  line = in.readLine();
					  lineNumber++;
					  if(line!=null)fileLocation += line.length();
				    }
			   }
			 in.close();
		 }catch(Exception e) {
			 System.out.println("Exception while parsing line " + numberFormatter.format(lineNumber) + " : " +line);
		      if(!isHeadless()){
		    	  ha.handleException(e);
			      jp.dispose();
			      done=true;	    	      
		      }
		      else
		    	  e.printStackTrace();
			      
		      return;
		 }

		// Node positions are int indices into the per-node arrays, so the count must fit in an
		// int.
		if(totalNodes>Integer.MAX_VALUE){
			if(!isHeadless()) {
				JOptionPane.showMessageDialog(ha, "Cannot process more than " + numberFormatter.format(Integer.MAX_VALUE) + " nodes", "Error", JOptionPane.WARNING_MESSAGE);
				jp.dispose();
				done=true;
			}else
				System.out.println("Cannot process more than " + numberFormatter.format(Integer.MAX_VALUE) + " nodes");
			return;
		}
		
		//pass 2 store all addresses
		statMessage = "Loading address of heap node";
		overall = 10; 
		if(!isHeadless() && jp != null){
			jp.getJProgressBar1().setMaximum((int)totalNodes);
			jp.getJProgressBar1().setStringPainted(true);
		}
		
	    
	    current = 0;
	  	if(!isHeadless() && ha.verbose)
	  		System.out.println("[" + new java.util.Date() +"] Requesting "+ numberFormatter.format(totalNodes*8) + " bytes of Java heap.");
		getHeapInfo().setAddress64(true);
	  	// The array is sized by the pass 1 count, and pass 2 then fills it in file order through
	  	// count++.
	  	getHeapInfo().allocateAddress((int)totalNodes);

		// Used as a set of distinct type labels; the Boolean value is only a marker.
		Hashtable names = new Hashtable();

		getHeapInfo().setFile(file);
		totalNodes = 0;
		count=0;
		p=0;
		lineNumber=0;
		DataInputStream in;
		try{
			 in = new DataInputStream(file);
			 line = in.readLine();
			 lineNumber++;
			 while (line!=null && !line.startsWith(dumpBegin))
			   {
				  line = in.readLine();
				  lineNumber++;
				 if(line!=null)fileLocation += line.length();

			   }
			 while (line!=null && !line.startsWith(dumpEnd))
			   {
				  // On the first iteration the line is the begin line itself: the text after the
				  // marker and one separator character becomes a comment. A begin line with
				  // nothing after the marker makes substring throw, and the outer catch then
				  // aborts the load.
				  if (line.startsWith(dumpBegin)) {
					  getHeapInfo().setDumpInfo(getHeapInfo().getDumpInfo() + line.substring(dumpBegin.length() + 1) + "\n");
					  HeapInfo.addRow2TableModel("Comment", line.substring(dumpBegin.length() + 1), tm);

				  } else if (line.startsWith("CLS") || line.startsWith("OBJ") || line.startsWith("ARR"))
				    {
					  try{
						  i = line.indexOf(' ');
						  if (i == -1) throw new Exception();
						  j = line.indexOf('(');
						  if (j == -1) throw new Exception();
				    	  // The address is the text between the first space and the character just
				    	  // before the first '('. For "OBJ 7f00a0 (sz=16, ...)", i is 3 and j is
				    	  // 11, so substring(4,10) gives "7f00a0".
				    	  getHeapInfo().setAddress(count++, FindAddressView.getStringToLong("0x" +line.substring(i+1,j-1)));
					  }catch(Exception e) {
						  System.out.println("Exception while parsing line " + numberFormatter.format(lineNumber) + " : " +line);
						  e.printStackTrace();
						  line = in.readLine();
						  lineNumber++;
						  continue;
					  }

					  // A missing name=, class=, type= or closing mark below throws outside the
					  // inner try, so it aborts the whole pass rather than skipping one record.
					  if (line.startsWith("CLS"))
					  {
						  // class
						  i = line.indexOf("name=");
						  j = line.indexOf(',');
						  if (i == -1 || j == -1)
							  throw new Exception();
						  // The label is the text between name= and the first comma, so "CLS 1a
						  // (name=Foo, ...)" becomes "class Foo".
						  line = "class " + line.substring(i+5,j);
					  }
					  else if (line.startsWith("OBJ"))
					  {
						  // object
						  i = line.indexOf("class=");
						  j = line.indexOf("@");
						  if (i == -1 || j == -1)
							  throw new Exception();
						  // The label is the text between class= and '@', so "class=Bar@1c"
						  // becomes "Bar".
						  line = line.substring(i+6,j);
					  }
					  else
					  {
						  //array
						  i = line.indexOf("type=");
						  j = line.indexOf(')');
						  k = line.indexOf("@");
						  if (i == -1)
							  throw new Exception();
						  if(j==-1) throw new Exception();
						  // Without '@' the label runs up to ')' and counts as a primitive array;
						  // with '@' it runs up to '@' and counts as an object array.
						  if(k==-1)  {
							  //primitive
							  line = "array of " + line.substring(i+5, j);
							  primitiveArrayCount++;								  
						  }else{
							//  array
							  line = "array of " + line.substring(i+5, k);
							  objectArrayCount++;

						  }

					  }
					  
					  // Only the first occurrence of a label is inserted, which keeps the table to
					  // distinct labels.
					  found=(Boolean)names.get(line);
					  if(found==null)
						  names.put(line,new Boolean(true));
					  totalNodes++;
					  p++;
					  current++;
					  // overall moves from 10 to 28 across pass 2; halfway through the records it
					  // is 10 + 9 = 19.
					  overall=10 + (int)(((float)current/(float)getHeapInfo().getAddressLength())*18);
					  
				    }
				  // Every line is read here, including tab lines, and anything that is not a
				  // record simply falls through.
				  line = in.readLine();
				  lineNumber++;
				  
			   }

			 in.close();
		 }catch(Exception e) {
		      System.out.println("Exception while parsing line " + numberFormatter.format(lineNumber) + " : " +line);
		      if(!isHeadless()){
		    	  ha.handleException(e);
			      jp.dispose();
			      done=true;	    	      
		      }
		      else
		    	  e.printStackTrace();

		      return;
		 }

		 statMessage = "Sorting nodes by address";
		 overall = 28;
		 // After sorting, a node's index is its rank by address, which is what pass 3's binary
		 // search and every per-node array rely on.
		 if(getHeapInfo().isAddress64())
			 Arrays.sort(getHeapInfo().getAddressLong());
		 else
			 Arrays.sort(getHeapInfo().getAddress());
		 // The distinct labels become a sorted array, so pass 3 can turn each label into its index
		 // with binarySearch.
		 getHeapInfo().setNameTable(new String[names.size()]);
		 int pp = 0;
		 for (Enumeration e=names.keys(); e.hasMoreElements();) {
		    	 getHeapInfo().setNameTable(pp++, (String)e.nextElement());
		 }
		 names.clear();
		 names = null;
		 overall = 29;
		 Arrays.sort(getHeapInfo().getNameTable());

		getHeapInfo().markReferences();
		if(!isHeadless() && ha.verbose)
			System.out.println("[" + new java.util.Date() +"] Requesting "+ numberFormatter.format(getHeapInfo().getAddressLength() * 4) + " bytes of Java heap.");
		// The per-node arrays allocated here are all parallel and indexed by sorted address
		// position.
		getHeapInfo().setNameKey(new int[getHeapInfo().getAddressLength()]);
		if(!isHeadless() && ha.verbose)
			System.out.println("[" + new java.util.Date() +"] Requesting "+ numberFormatter.format(getHeapInfo().getAddressLength() * 4) + " bytes of Java heap.");
		getHeapInfo().setSize(new int[getHeapInfo().getAddressLength()]); // zero initialized int array by default
  		if(!isHeadless() && ha.verbose)
  			System.out.println("[" + new java.util.Date() +"] Requesting "+ numberFormatter.format(getHeapInfo().getAddressLength() * 4) + " bytes of Java heap.");
		getHeapInfo().setChild(new int[getHeapInfo().getAddressLength()][]);
		getHeapInfo().setType(new byte[getHeapInfo().getAddressLength()]);

		statMessage = "Processing heap node";
		overall = 30;
		current = 0;

		 //pass 3

		lineNumber=0;
		p=0;
		index=0;

		 try{
			 in = new DataInputStream(file);
			 line = in.readLine();
			 lineNumber++;
			 while (line!=null && !line.startsWith(dumpBegin))
			   {
				  line = in.readLine();
				  lineNumber++;
				  if(line!=null)fileLocation += line.length();

			   }
			 // The serial array exists only if at least one TRACE block was seen, and the null
			 // check further down skips serial parsing otherwise.
			 if (hi.getStackTrace().size() > 0)
				 hi.setStackTraceSerialNumber(new int[getHeapInfo().getAddressLength()]);
			 while (line!=null && !line.startsWith(dumpEnd))
			   {
				  if (line.startsWith("CLS") || line.startsWith("OBJ") || line.startsWith("ARR"))
				    {
					  // find address
					  i = line.indexOf(' ');
					  if (i == -1) throw new Exception();
					  j = line.indexOf('(');
					  if (j == -1) throw new Exception();
					  // The address is taken exactly as in pass 2 and mapped to its sorted
					  // position.
					  index=Arrays.binarySearch(getHeapInfo().getAddressLong(), FindAddressView.getStringToLong("0x" +line.substring(i+1,j-1)));

					  // find size
					  j = line.indexOf("sz=");
					  i = line.indexOf(',');
					  // The size is the text after sz= up to the first comma, so "(sz=16, trace=5,
					  // ...)" gives 16, and sz= has to occur before that comma.
					  if (j >= i)  throw new Exception();
					    	  					  
					  if(line.startsWith("CLS")) {
						  // Class records use the constant 76 instead of parsing sz=.
						  getHeapInfo().setSize(index, 76L);
						  heapUsage+=76;
					  }else{
						  int v = Integer.parseInt(line.substring(j+3,i));
						  getHeapInfo().setSize(index, v);
						  heapUsage+=v;
					  }

					  
					  //**** find trace serial number
					  final String SERIAL_NUM = "trace=";
					  j = line.indexOf(SERIAL_NUM);

					  if (j > 0) {
						  // find ','
						  i = line.substring(j).indexOf(',');
						  if (i > 0) {
							  // The serial is the text between trace= and the next comma after it,
							  // so "trace=5," gives 5; a zero serial leaves the default 0 in
							  // place.
							  strID = line.substring(j + SERIAL_NUM.length(), j + i);
							  if (strID != null && getHeapInfo().getStackTraceSerialNumber() != null) {
								  i = Integer.parseInt(strID);
								  if (i!=0)
									  getHeapInfo().setStackTraceSerialNumber(index, Integer.parseInt(strID));
							  }
						  }
					  }

					  
					  if (line.startsWith("CLS"))
					  {
						  // class
						  i = line.indexOf("name=");
						  j = line.indexOf(',');
						  if (i == -1 || j == -1)
							  throw new Exception();
						  line = "class " + line.substring(i+5,j);
					  }
					  else if (line.startsWith("OBJ"))
					  {
						  // object
						  i = line.indexOf("class=");
						  j = line.indexOf("@");
						  if (i == -1 || j == -1)
							  throw new Exception();
						  line = line.substring(i+6,j);
					  }
					  else
					  {
						  //array
						  i = line.indexOf("type=");
						  j = line.indexOf(')');
						  k = line.indexOf("@");
						  if (i == -1)
							  throw new Exception();
						  if(j==-1) throw new Exception();
						  if(k==-1)  {
							  //primitive
							  line = "array of " + line.substring(i+5, j);
						  }else{
							//  array
							  line = "array of " + line.substring(i+5, k);
						  }
						  
					  }

					  // Every label rebuilt here has to match an entry from pass 2; a label that
					  // is not found prints a message and aborts the load.
					  result = Arrays.binarySearch(getHeapInfo().getNameTable(), line);

					  if (result < 0)
					  {
						  System.out.println("Could not find an object in an array");
						  throw new Exception();
					  }

					  // nameKey maps the node's sorted position to its index in the sorted name
					  // table.
					  getHeapInfo().setNameKey(index, result);
					  p++;
					  current++;

					  // overall moves from 30 to 70 across pass 3.
					  overall=30 + (int)(((float)current/(float)getHeapInfo().getAddressLength())*40);

				    }
				  //below code is to find child references
				  line = in.readLine();
				  lineNumber++;
				  // The reference collector is cleared for each line, so it only holds references
				  // from the tab block directly after the current record.
				  cv.clear();
				  k=0;
				  while (line!=null && line.length()!=0 && line.charAt(0)=='\t')
				    {
					  try {
								if (line.length() != 1)
								{
									// each tab-indented line ends with a referenced address; super references are skipped
									while (line.charAt(0) == '\t')
									{
										// The referenced address is the text after the last tab on
										// the line; lines containing "super" are not added as
										// children.
										i = line.lastIndexOf((char)9);
										Long nextToken = new Long(FindAddressView.getStringToLong("0x" +line.substring(i+1)));
										if (line.indexOf("super") == -1) {

											int cindex = Arrays.binarySearch(getHeapInfo().getAddressLong(), nextToken.longValue());
											// References to addresses that are not among the
											// records give a negative search result and are
											// dropped.
											if (cindex >=0) cv.addElement(new Integer(cindex));
										}
										line = in.readLine();
										lineNumber++;
									}
								}
							} catch (Exception anException) {
								System.out.println("Exception while parsing line " + numberFormatter.format(lineNumber) + " : " + line);
								anException.printStackTrace();
								line = in.readLine();
								lineNumber++;
							}

				    }
				  if(!cv.isEmpty()){

					  // A child array is created only for records with at least one resolved
					  // reference, so the rest keep null children; refCount sums the stored
					  // references.
					  getHeapInfo().getChild()[index] = new int[cv.size()];
					  refCount+=cv.size();
					  for(int z = 0; z < cv.size(); z++)
					  {
						  getHeapInfo().getChild()[index][z] =((Integer) cv.elementAt(z)).intValue();
					  }
				  }
			   }

			 in.close();
   
		 }catch(Exception e) {
		      System.out.println("Exception while parsing line " + numberFormatter.format(lineNumber) + " : " +line);
		      if(!isHeadless()){
		    	  ha.handleException(e);
			      jp.dispose();
			      done=true;	    	      
		      }
		      else
		    	  e.printStackTrace();
			      
		      return;
		 }
		 cv.clear();
		 cv = null;
	  	 
	  	getHeapInfo().setBits(new byte[getHeapInfo().getAddressLength()]);
		if(!isHeadless() && ha.verbose)
			System.out.println("[" + new java.util.Date() +"] Requesting "+ numberFormatter.format(getHeapInfo().getAddressLength() * 4) + " bytes of Java heap.");
		getHeapInfo().setParent(new int[getHeapInfo().getAddressLength()]);
		// Every parent starts at -1.
		for(i = 0; i < getHeapInfo().getParent().length; i++)
			getHeapInfo().getParent()[i] = -1;
		
		if(!isHeadless() && ha.verbose)
			System.out.println("[" + new java.util.Date() +"] Requesting "+ numberFormatter.format(getHeapInfo().getAddressLength() * 4) + " bytes of Java heap.");
		getHeapInfo().setTotal(new long[getHeapInfo().getAddressLength()]);  

		totalNodes=0;
		p=0;
		overall = 73;
		statMessage = "Analyzing pure roots";
		current = 0;
		if(!isHeadless() && jp != null) 
			jp.getJProgressBar1().setMaximum(getHeapInfo().getAddressLength());
		
		getHeapInfo().reorg();
	
	    ////////////////////////
	    //pass 1: find pure roots
        ///////////////////////
		
	    int numberOfRealRoots = 0;
        // Nodes without a parent are counted first so that the realRoot array can be sized
        // exactly, and the second loop then computes their totals and stores them.
        for (int id = 0; id < getHeapInfo().getAddressLength(); id++){
		  if (getHeapInfo().getHasParent(id) == false) {
			  ++numberOfRealRoots;
		  }
        }
	    int realRoot[] = new int[numberOfRealRoots];
	    
	    numberOfRealRoots = 0;
	    for (int id = 0; id < getHeapInfo().getAddressLength(); id++){
		  if (getHeapInfo().getHasParent(id) == false) {
			  getHeapInfo().calculateTotal(id);
			  realRoot[numberOfRealRoots++] = id;
		  }
		  current++;
		}
	    
	    ////////////////////////
	    //pass 2: find pseudo roots
        ///////////////////////
	    overall = 75;
	    statMessage = "Analyzing pseudo roots";
	    current = 0;
	    p=0;
	    List rv = new ArrayList();

	    
        // Pseudo roots are nodes that are still unvisited after the pure-root totals but have at
        // least one child; their totals are computed in index order.
        for (int id = 0; id < getHeapInfo().getAddressLength(); id++){
		  if (!getHeapInfo().getVisited(id) && getHeapInfo().getChild()[id] != null) {
				  getHeapInfo().calculateTotal(id);
				  rv.add(new Integer(id));
		  }
		  current++;
		}

	     getHeapInfo().clearBits();
	  
	     if(!isHeadless() && ha.verbose)
	    	 System.out.println("[" + new java.util.Date() +"] Requesting "+ numberFormatter.format(((realRoot.length+rv.size())*4)) + " bytes of Java heap.");
	     // rootChildren holds the pure roots followed by the pseudo roots, and the two groups are
	     // sorted together later by sortRootChildren.
	     getHeapInfo().setRootChildren(new int[realRoot.length+rv.size()]);
	     
	     overall = 78;
	     statMessage = "Analyzing root children"; 
	     current = 0;
	     
	     i=0;
	     if(!isHeadless() && jp != null) 
	    	 jp.getJProgressBar1().setMaximum(realRoot.length+rv.size());
	     
	     for(int l=0; l<realRoot.length; l++) {
	    	 getHeapInfo().setRootChildren(i++, realRoot[l]);
	    	 current++;
	     }

	     for(int l=0; l<rv.size(); l++) {
	    	 
	    	 getHeapInfo().setRootChildren(i++, ((Integer)rv.get(l)).intValue());
	    	 current++;
	     }
	     rv=null;
	    
			getHeapInfo().classCount = classCount;
		
			HeapInfo.addRow2TableModel("File format", fileFormat, tm);
			HeapInfo.addRow2TableModel("File size", numberFormatter.format(fileSize) + " bytes", tm);
			HeapInfo.addRow2TableModel("Time stamp", fileTime, tm);
			HeapInfo.addRow2TableModel("Classes", numberFormatter.format(classCount), tm);
			HeapInfo.addRow2TableModel("Instances", numberFormatter.format(objectCount), tm);
			HeapInfo.addRow2TableModel("Instance arrays", numberFormatter.format(objectArrayCount), tm);
			HeapInfo.addRow2TableModel("Primitive arrays", numberFormatter.format(primitiveArrayCount), tm);
			HeapInfo.addRow2TableModel("Total Entries", numberFormatter.format(this.totalNodes), tm);
			HeapInfo.addRow2TableModel("References", numberFormatter.format(refCount), tm);

	     
	     getHeapInfo().setDumpInfo(getHeapInfo().getDumpInfo() + "Number of roots : " + numberFormatter.format(getHeapInfo().getRootChildrenLength()) +"\n");
		 HeapInfo.addRow2TableModel("Number of roots", numberFormatter.format(getHeapInfo().getRootChildrenLength()), tm);
	     getHeapInfo().setDumpInfo(getHeapInfo().getDumpInfo() + "Number of types : " + numberFormatter.format(getHeapInfo().getNameTable().length) +"\n");
	     // Because the addresses are sorted, entries 0 and length-1 give the lowest and highest
	     // addresses.
	     getHeapInfo().setDumpInfo(getHeapInfo().getDumpInfo() + "Heap range : 0x"+Long.toHexString(getHeapInfo().getAddress(0)) + " to 0x" + Long.toHexString(getHeapInfo().getAddress(getHeapInfo().getAddressLength()-1)) +"\n");
		 HeapInfo.addRow2TableModel("Heap range", "0x"+Long.toHexString(getHeapInfo().getAddress(0)) + " to 0x" + Long.toHexString(getHeapInfo().getAddress(getHeapInfo().getAddressLength()-1)), tm);

	     overall = 90;
	     statMessage = "Calculating total heap size";
	     current = 0;
	     if(!isHeadless() && jp != null) 
	    	 jp.getJProgressBar1().setMaximum(getHeapInfo().getAddressLength());
	     
  		if(getHeapInfo().getNumberOfFinalizerObject()>0){
  		 	getHeapInfo().setDumpInfo(getHeapInfo().getDumpInfo() + "Number of objects with finalize() method : " + numberFormatter.format(getHeapInfo().getNumberOfFinalizerObject())+"\n");
  			HeapInfo.addRow2TableModel("Number of objects with finalize() method", numberFormatter.format(getHeapInfo().getNumberOfFinalizerObject()) , tm);
 		}
  		if(getHeapInfo().getNumberOfFinalizableObject()>0){
  		 	getHeapInfo().setDumpInfo(getHeapInfo().getDumpInfo() + "Number of garbage objects implementing finalize() method : " + numberFormatter.format(getHeapInfo().getNumberOfFinalizableObject())+"\n");
  			HeapInfo.addRow2TableModel("Number of garbage objects implementing finalize() method", numberFormatter.format(getHeapInfo().getNumberOfFinalizableObject()), tm);
 		}
  		 	// The reported heap size comes from HeapInfo.getHeapSize rather than from the
  		 	// heapUsage field.
  		 	getHeapInfo().setDumpInfo(getHeapInfo().getDumpInfo() + "Heap size : " + numberFormatter.format(getHeapInfo().getHeapSize())+"\n");
		HeapInfo.addRow2TableModel("Java heap usage", numberFormatter.format(getHeapInfo().getHeapSize()) + " bytes", tm);
  		
  		getHeapInfo().sortRootChildren();
	     
	  	statMessage = "Chasing Java heap leak suspects";
		// The leak-suspect analysis runs synchronously on this thread before the results are shown
		// or printed.
		SuspectTask st = new SuspectTask(null, ha, getHeapInfo(), null, null);
		st.headLessTask();
    	    
    	    System.out.println("[" + new java.util.Date() +"] Heap Analysis of "+ file.getAbsoluteFile() +" completed in " + getElapsed() );
    	    
    	    if(getHeapInfo().getDumpInfo().indexOf("// EOF: ")==-1 && hasHead){
    	    	getHeapInfo().setDumpInfo(getHeapInfo().getDumpInfo() + "\n*** WARNING!! THE HEAP DUMP IS TRUNCATED. No further analysis is recommended.***\n\n"  );
    	    	HeapInfo.addRow2TableModel("WARNING", "THE HEAP DUMP IS TRUNCATED. No further analysis is recommended", tm);
    	    }
        
        
	    // With a GUI the analysis view is opened; in headless mode the file name and the dumpInfo
	    // summary are printed instead.
	    if(!isHeadless()) {
	    	if (jp != null) jp.dispose();
	    	hi.showAnalysisView(tm, ha);
	   }else{
		   System.out.println("Heap dump file name : " + file.getAbsoluteFile()+"\n");
		   System.out.println(getHeapInfo().getDumpInfo()+"\n");
	   }
	   
	   getHeapInfo().setAnalysisTableModel(tm);
	   
	   // done and overall are set last, so anything polling them sees completion only after the
	   // table model has been stored.
	   done=true; 
	   overall = 100;
  		
	}

	/**
	 * For GUI use without a progress dialog; the progress length is 1000.
	 */
	public HprofTxtTask(HeapAnalyzer h, File f) {
		file = f;
        ha = h;
		lengthOfTask = 1000;
	}

	/**
	 * Invoked from command line
	 * 
	 * @param f file object
	 */
	public HprofTxtTask(File f) {
		// For command-line use: it sets headless mode, so failures print to the console instead of
		// opening dialogs.
		file = f;
        setHeadless();
       	lengthOfTask = 1000;

	}


	/**
	 * The progress length is 100 here, and jp receives the version, format, path, time and size
	 * updates.
	 */
	public HprofTxtTask(HeapAnalyzer h, File f, JDialogProgress j) {
		file = f;
        ha = h;
        jp = j;
		lengthOfTask = 100;
	}
	/**
	 * @return Returns the current.
	 */
	public int getCurrent() {
		return current;
	}

	/**
	 * @return Returns the lengthOfTask.
	 */
	public int getLengthOfTask() {
		return lengthOfTask;
	}

	/**
	 * @return Returns the message.
	 */
	public String getMessage() {
		return statMessage;
	}

	/**
	 * @return Returns the overall.
	 */
	public int getOverall() {
		return overall;
	}

	/**
	 * Starts the task.
	 */
	public void go() {
		// construct resets the progress flags and then builds an ActualTask, whose constructor
		// performs the whole load on the worker.
		final ThreadHandler worker = new ThreadHandler() {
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
	 * @return Returns the done.
	 */
	public boolean isDone() {
		return this.done;
	}

	/**
	 * Cancels the task.
	 */
	public void stop() {
		// Sets canceled and clears the status message.
		canceled = true;
		statMessage = null;
	}
	public void done() {
		this.done = true;
	}
	public String getElapsed (){
		long d = System.currentTimeMillis() - startTime;
		d/=1000;
		int second = (int) d%60;
		d/=60;
		int minute = (int) d%60;
		d/=60;
		// Formats as hh:mm:ss without wrapping hours: 3,725,000 ms gives 3725 s, so second is 5,
		// minute is 2 and hours is 1, producing "01:02:05".
		return (d > 9 ? "" : "0") +d  + ":"  + (minute> 9 ?  "" : "0")+ minute+":"+(second>9 ?  "" : "0")+second  ;
	}
	
	 public void setHeadless(boolean isHeadless) {
	        this.isHeadless = isHeadless;
	    }
	 public void setHeadless() {
	        this.isHeadless = true;
	    }
	 public boolean isHeadless(){
		 return isHeadless;
	 }
	
	
	public void setHeapInfo ( HeapInfo hi){	this.hi = hi;	}
	public HeapInfo getHeapInfo (){ return hi;	}
	
    public InputStream getInputStream(File ff) throws IOException{
    	// Names not ending in ".gz" are opened as plain streams.
    	if(!ff.getName().endsWith(".gz")) return new FileInputStream(ff);
    	    	
    	   //if it is a real gzip file found via magic number            
		try{
    		// GZIPInputStream reads the header on construction, so a file that is not really gzip
    		// throws an IOException here.
    		return new GZIPInputStream(new FileInputStream(ff));
    	}catch(FileNotFoundException ex){
    		// A missing file is rethrown instead of being retried as a plain stream.
    		throw ex;
    	}catch(IOException e){
    		// Any other IOException falls back to reading the same file uncompressed.
    		return new FileInputStream(ff);
    	}
    }


	/**
	 * @return error message if heap dump cannot be read
	 */
	public String getErrorMessage() {
		return errorMessage;
	}
	/**
	 * @param errorMessage
	 */
	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}
}

/*
 * Loads an HPROF text heap dump, plain or gzip-compressed, into a HeapInfo by reading the file
 * three times. The first read collects TRACE stack traces and counts the CLS, OBJ and ARR records
 * between the HEAP DUMP BEGIN and END lines. The second records each record's address and the set
 * of type names. The third runs after both are sorted and fills each node's size, type key, trace
 * serial and child references by binary search. The load then finds root nodes, totals heap usage
 * into a summary, runs the leak suspect search, and opens a HeapFrame or prints to standard
 * output.
 */
package com.ibm.jinwoo.heap;

import com.ibm.jinwoo.trace.JDialogProgress;
import java.beans.PropertyVetoException;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;
import java.util.zip.GZIPInputStream;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.tree.TreePath;

public class HprofTxtTask {

	public HeapAnalyzer ha = null;
	public File file = null;
	private JDialogProgress jp = null;
	
    private boolean isHeadless;
    /**
     * Character buffer for each BufferedReader, 102,400 chars; the file is reopened three times,
     * each with a fresh reader of this size.
     */
    static final int bufferSize = 100 * 1024;
    /**
     * Both markers are matched with startsWith, so a begin line may carry trailing text, which the
     * second pass copies into the dump comments.
     */
    private static String dumpBegin = "HEAP DUMP BEGIN";
    private static String dumpEnd = "HEAP DUMP END";
    
    /**
     * A TRACE line before the dump, as "TRACE 300001:", starts a stack trace whose frames are the
     * tab-indented lines after it; TAB also marks the reference lines that follow a heap record.
     */
    private static String TRACE = "TRACE ";
    private static String TAB = "\t";
    
    private int lengthOfTask;
    /**
     * Progress counter for the current stage, reset at each stage: a file percentage in the first
     * pass, later a count of records or nodes handled, measured against the progress bar maximum
     * when a dialog exists.
     */
    private int current = 0;
    /**
     * Overall percentage across stages: 0 to 10 counting, 10 to 28 addresses, 28 to 30 sorting, 30
     * to 70 node details, then fixed steps 73, 75, 78, 90 and 100.
     */
    private int overall = 0;
    private boolean done = false;
    private boolean canceled = false;
    /**
     * Text of the current stage; go() and stop() reset it to null.
     */
    private String statMessage;
    
    /**
     * Set when ActualTask starts; getElapsed measures from it.
     */
    long startTime = 0;

    /** Heap info built by the current analysis. */
    private HeapInfo hi;
    
    /**
     * Shared formatter for counts in messages and summary rows; it groups digits by the default
     * locale, so 1234567 prints as 1,234,567 in an English locale.
     */
    static NumberFormat numberFormatter = NumberFormat.getNumberInstance();

	public HprofTxtTask(HeapAnalyzer ha, File file) {
		this.file = file;
		this.ha = ha;
		lengthOfTask = 1000;
		// Without a progress dialog the task is headless, as the load uses jp whenever it is not.
		setHeadless();
	}

    /**
     * No HeapAnalyzer here, so ha stays null; the load dereferences ha only on non-headless paths
     * and passes it to SuspectTask as it is.
     */
    public HprofTxtTask(File file) {
        this.file = file;
        this.setHeadless();
        lengthOfTask = 1000;
    }

	/**
	 * Leaves isHeadless false, so errors, progress bar maxima and the final frame all go through
	 * jp and ha; both must be non-null.
	 */
	public HprofTxtTask(HeapAnalyzer ha, File file, JDialogProgress jp) {
		this.file = file;
		this.ha = ha;
		this.jp = jp;
		lengthOfTask = 100;
	}
	
	public int getCurrent() {
		return current;
	}
	
	public int getLengthOfTask() {
		return lengthOfTask;
	}
	
	public String getMessage() {
		return statMessage;
	}
	
	public int getOverall() {
		return overall;
	}
	
	/**
	 * Creates an ActualTask task, and runs it in a thread.
	 */ 
	public void go() {
		// construct resets the progress state and then builds ActualTask, whose constructor
		// performs the entire load, so the work runs wherever ThreadHandler calls construct.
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
	 * Returns the boolean state of the task: done or not.
	 */
	public boolean isDone() {
		return done;
	}
	
	/**
	 * Stops the job in progress.
	 */
	public void stop() {
		canceled = true;
		statMessage = null;
	}
	
	/**
	 * Marks the task as done.
	 */
	public void done() {
		done = true;
	}

	/**
	 * The actual long-running task.
	 */
	class ActualTask {
		/**
		 * Each of the three reads stops at the HEAP DUMP END line; every failure path returns
		 * early, and in non-headless mode it disposes jp and sets done first.
		 */
		ActualTask() {
			startTime = System.currentTimeMillis();
			
			int c = 0;
			
			long lineNumber = 0;
			long totalread = 0;
			
			// A fresh HeapInfo for each run; the third pass and the root scans index its arrays by
			// position in the sorted address array.
			setHeapInfo(new HeapInfo());
			DefaultTableModel model = new DefaultTableModel();
			
			// Addresses are kept as longs, so the sort below takes the getAddressLong branch,
			// matching the third pass, which always searches getAddressLong.
			getHeapInfo().setAddress64(true);
			getHeapInfo().setFileType(HeapInfo.HPROFTXT);
			
			long totalCounter = 0;

			getHeapInfo().setDumpInfo("Heap dump comments :\n");
			
            model.addColumn("Property");
            model.addColumn("Value");
            HeapInfo.addRow2TableModel("Heap dump file name", "" + file.getAbsoluteFile(), model);
            
            String line = "";
            Vector childs = new Vector(1);
            overall = 0;
            statMessage = "Loading heap dump file";
            // Maps each TRACE serial number to a StringBuffer of its frames; the first pass fills
            // it, and the third pass stores per-node serials that point into it.
            hi.setStackTrace(new Hashtable());
            
			try {
			    
			    // The byte length drives the first-pass percentages; for a .gz file the
			    // decompressed text is longer than the file, so current can pass 100.
			    long fileLength = file.length();
				InputStreamReader in = null;
				in = new InputStreamReader(getInputStream(file));
				BufferedReader br =
                    new BufferedReader(in, bufferSize);
				
				// To collect the allocated space for heap
				line = br.readLine();
				lineNumber++;
				if (line != null) totalread += line.length();
				
				totalCounter = 0;
											
				StringBuffer trace = null;
				// Scans the header up to the begin marker: "TRACE 301234:" parses 301234 and
				// starts a new buffer, and tab lines append to the latest buffer, ignoring any
				// before the first TRACE. A serial that is not an integer throws and aborts the
				// load.
				while (line != null && !line.startsWith(dumpBegin)) {
				    line = br.readLine();
				    lineNumber++;
    				if (line != null) totalread += line.length();
    				if (line == null) break;
				    if (line.startsWith(TRACE)) {
				        int colon = line.indexOf(":");
				        if (colon >= 0) {
				            String number = line.substring(TRACE.length(), colon);
				            if (number != null) {
				                int no = Integer.parseInt(number);
				                trace = new StringBuffer();
				                hi.getStackTrace().put(new Integer(no), trace);
				            }
				        }
				    }
				    else if (line.startsWith(TAB) && trace != null) {
				        trace.append(line);
				        trace.append("\n");
				    }
				}
				
				// End of file without the begin marker means there is no heap section; in headless
				// mode the message is only printed and done stays false.
				if (line == null || !line.startsWith(dumpBegin))
				{
				    if (!isHeadless()) {
				    	JOptionPane.showMessageDialog(ha, "There is no Java heap dump in " + file.getName(), "Error", JOptionPane.WARNING_MESSAGE);
				    	jp.dispose();
				    	done = true;
				    }
				    else {
				        System.out.println("There is no Java heap dump in " + file.getName());
				    }
				    return;
				}
				
				// Counts CLS, OBJ and ARR record lines; the inner loop skips each record's
				// tab-indented reference lines, so only unindented lines are tested.
				while (line != null && !line.startsWith(dumpEnd)) {
                    if (line.startsWith("CLS") || line.startsWith("OBJ") || line.startsWith("ARR")) {
                        totalCounter++;
                    }
					// Percentages of characters read against file length: 250,000 of 1,000,000
					// gives current 25 and overall 2. readLine drops line terminators, so the
					// figure runs slightly low.
					current = (int) (100f * totalread / fileLength);
					overall = (int) (10f * totalread / fileLength);
					line = br.readLine();
					lineNumber++;
					if (line != null) totalread += line.length();
					while (line != null && line.startsWith("\t")) {
					    line = br.readLine();
					    lineNumber++;
					    if (line != null) totalread += line.length();
				    }
				}
				br.close();
			}
			catch (Exception ex) {
			    System.out.println("Exception while parsing line " + numberFormatter.format(lineNumber) + " : " + line);
                if (!isHeadless()) {
                    ha.handleException(ex);
                    jp.dispose();
                    done = true;
                }
                else {
                    ex.printStackTrace();
                }

                return;
			}

            // allocateAddress takes an int, so a count above Integer.MAX_VALUE would wrap when
            // cast and instead stops the load here.
            if (totalCounter > Integer.MAX_VALUE) {
                if (!isHeadless()) {
                    JOptionPane.showMessageDialog(ha, "Cannot process more than " + numberFormatter.format(Integer.MAX_VALUE) + " nodes", "Error", JOptionPane.WARNING_MESSAGE);
                    jp.dispose();
                    done = true;
                }
                else {
                    System.out.println("Cannot process more than " + numberFormatter.format(Integer.MAX_VALUE) + " nodes");
                }
                return;
            }
            
            statMessage = "Loading address of heap node";
			overall = 10;
			if (!isHeadless()) {
			// The second pass advances current once per record, so the bar's maximum is the record
			// count.
			jp.getJProgressBar1().setMaximum((int) totalCounter);
            jp.getJProgressBar1().setStringPainted(true);
			}
			current = 0;
			
            // Eight bytes per node for the long address array about to be allocated.
            if (!isHeadless() && ha.cfg.verbose) System.out.println("[" + new Date() + "] Requesting " + numberFormatter.format(totalCounter * 8) + " bytes of Java heap.");
			getHeapInfo().setAddress64(true);
			getHeapInfo().allocateAddress((int) totalCounter);
			
			// Distinct type names seen in the second pass; only its keys are read later.
			Hashtable uniqueTypes = new Hashtable();
			
			getHeapInfo().setFile(file);

			long count = 0;
			int addressCounter = 0;
			int typesCounter = 0;
			lineNumber = 0;

			try {
				BufferedReader br =
                    new BufferedReader(
					  new InputStreamReader(getInputStream(file)),
					  bufferSize);

				line = br.readLine();
				lineNumber++;
				while (line != null && !line.startsWith(dumpBegin))
			    {
					line = br.readLine();
				    lineNumber++;
				    if (line != null) totalread += line.length();
			    }
				String type = null;
				while (line != null && !line.startsWith(dumpEnd))
				{
				    // A begin-marker line adds its text after "HEAP DUMP BEGIN " to the dump
				    // comments and the table; a marker with nothing after it makes substring
				    // throw, which aborts the load.
				    if (line.startsWith(dumpBegin)) {
                        getHeapInfo().setDumpInfo(getHeapInfo().getDumpInfo()
                                + line.substring(dumpBegin.length()+1)
                                + "\n");
                        HeapInfo.addRow2TableModel("Comment", line.substring(dumpBegin.length()+1), model);
				    }
					else if (line.startsWith("CLS") || line.startsWith("OBJ") || line.startsWith("ARR"))
					{
						// build hashtable (record address and type)
					    try {
					        // The address is the text between the first space and the character
					        // before '(': "OBJ 33ed5340 (sz=..." gives 33ed5340, parsed with a 0x
					        // prefix. A line lacking either character is logged and skipped before
					        // any address slot is used.
					        int space = line.indexOf(' ');
    					    if (space == -1) throw new Exception();
    					    int parent = line.indexOf('(');
    					    if (parent == -1) throw new Exception();
    					    getHeapInfo().setAddress(
    					            addressCounter++,
    					            FindAddressView.getStringToLong("0x" + line.substring(space+1,parent-1)));
					    }
					    catch (Exception e) {
					        System.out.println("Exception while parsing line " + numberFormatter.format(lineNumber) + " : " + line);
					        e.printStackTrace();
					        line = br.readLine();
					        lineNumber++;
					        continue;
					    }
					    
					    // class java.lang.Object@80A81821 (size=8, trace=6001, type=OBJ)
						// [B@80C4F7C8 (size=12, trace=6001, type=ARR)
						// class java.net.URL@80BBE2CF (size=76, trace=6001, type=CLS)
						
						if (line.startsWith("CLS")) {
							// Type names: for CLS, "name=java.lang.Object," gives "class
							// java.lang.Object"; for OBJ, the text from class= to '@'; for ARR,
							// "array of " plus the text after type= up to '@', or up to ')' when
							// there is no '@'. These throws sit outside the inner try, so a
							// malformed type field aborts the whole load.
							int idx = line.indexOf("name=");
							int comma = line.indexOf(',');
							if (idx == -1 || comma == -1) throw new Exception();
							type = "class " + line.substring(idx+5,comma);
						}
						else if (line.startsWith("OBJ")) {
							int idx = line.indexOf("class=");
							int comma = line.indexOf("@");
							if (idx == -1 || comma == -1) throw new Exception();
							type = line.substring(idx+6,comma);
						}
						else {
							int idx = line.indexOf("type=");
							int comma = line.indexOf(')');
							int atmark = line.indexOf("@");
							if (idx == -1 || comma == -1) throw new Exception();
							if (atmark == -1) {
								type = "array of " + line.substring(idx+5,comma);
							}
							else {
							    // For text type heap dump (invalid heap dump file)
							    // [C@
                                type = "array of " + line.substring(idx+5,atmark);
							}
						}

						// Each distinct type is stored once; the third pass derives the same
						// string, so its binary search in the name table can find it.
						if (uniqueTypes.get(type) == null)
							uniqueTypes.put(type, new Boolean(true));
						
						count++;
						typesCounter++;
						current++;
						// Maps this pass onto 10 to 28 overall: halfway through the records gives
						// 10 + 9 = 19.
						overall = 10 + (int) (18f * ((float) current / getHeapInfo().getAddressLength()));
					}
					line = br.readLine();
					lineNumber++;
				}
				br.close();
			}
            catch (Exception ex) {
                System.out.println("Exception while parsing line " + numberFormatter.format(lineNumber) + " : " + line);
                if (!isHeadless()) {
                    ha.handleException(ex);
                    jp.dispose();
                    done = true;
                }
                else {
                    ex.printStackTrace();
                }
                return;
            }

            // Sorting makes each node's index its rank by address, and the third pass recovers
            // that index by binary search.
            statMessage = "Sorting nodes by address";
            overall = 28;
            
			// Sorting
            if (getHeapInfo().isAddress64())
            	Arrays.sort(getHeapInfo().getAddressLong());
            else
            	Arrays.sort(getHeapInfo().getAddress());
            
            int ix = 0;
			// Copies the distinct types into an array in hashtable order, then sorts it so
			// binarySearch can find each type's index.
			getHeapInfo().setNameTable(new String[uniqueTypes.size()]);
			
			for(Enumeration i = uniqueTypes.keys(); i.hasMoreElements(); )
			{
				getHeapInfo().setNameTable(ix++,(String)i.nextElement());
			}
			uniqueTypes.clear();
			uniqueTypes = null;
			
			overall = 29;
			
            Arrays.sort(getHeapInfo().getNameTable());
			
            getHeapInfo().markReferences();

            // Per-node int arrays follow, each reported at four bytes per node.
            if (!isHeadless() && ha.cfg.verbose) System.out.println("[" + new Date() + "] Requesting " + numberFormatter.format(getHeapInfo().getAddressLength() * 4) + " bytes of Java heap.");
			getHeapInfo().setNameKey(new int[getHeapInfo().getAddressLength()]);

            if (!isHeadless() && ha.cfg.verbose) System.out.println("[" + new Date() + "] Requesting " + numberFormatter.format(getHeapInfo().getAddressLength() * 4) + " bytes of Java heap.");
			getHeapInfo().setSize(new int[getHeapInfo().getAddressLength()]);

            if (!isHeadless() && ha.cfg.verbose) System.out.println("[" + new Date() + "] Requesting " + numberFormatter.format(getHeapInfo().getAddressLength() * 4) + " bytes of Java heap.");
			// Child lists start null and are set only for nodes with at least one resolved
			// reference.
			getHeapInfo().setChild(new int[getHeapInfo().getAddressLength()][]);
			
            statMessage = "Processing heap node";
			overall = 30;
			current = 0;
			
			int nameIndex = 0;
			addressCounter = 0;
			typesCounter = 0;
			lineNumber = 0;

			try {
				BufferedReader br =
                    new BufferedReader(
					    new InputStreamReader(getInputStream(file)),
                            bufferSize);

				line = br.readLine();
				lineNumber++;
				while (line != null && !line.startsWith(dumpBegin))
			    {
					line = br.readLine();
					lineNumber++;
					if (line != null) totalread += line.length();
			    }

				int nameTableIndex;
				count = 0;
				
				// Per-node trace serials are kept only when the header had TRACE entries;
				// otherwise the array stays null and the serial step below does nothing.
				if (hi.getStackTrace().size() > 0)
				    hi.setStackTraceSerialNumber(new int[getHeapInfo().getAddressLength()]);
				
				while (line != null && !line.startsWith(dumpEnd))
				{
					if (line.startsWith("CLS") || line.startsWith("OBJ") || line.startsWith("ARR"))
					{
						// Add info about object (name key, size, trace)
				        int space = line.indexOf(' ');
                        // Unlike the second pass, a missing space or '(' here aborts the load
                        // through the outer catch.
                        if (space == -1) throw new Exception();
                        int parent = line.indexOf('(');
                        if (parent == -1) throw new Exception();
                        
                        // Recovers the node index from the record's position in the sorted address
                        // array.
                        nameIndex =
                        	Arrays.binarySearch(
                        		getHeapInfo().getAddressLong(),
                        		FindAddressView.getStringToLong("0x" + line.substring(space+1,parent-1)));
                        
                        
                        // Size runs from sz= to the first comma, so "(sz=16, trace=300001, ..."
                        // gives 16; CLS records get a fixed 76. The check rejects lines whose
                        // first comma comes before sz=, and a CLS line without sz= passes because
                        // indexOf returns -1.
                        int szIndex = line.indexOf("sz=");
                        int commaIndex = line.indexOf(',');
                        if (szIndex >= commaIndex) throw new Exception();
                        if (line.startsWith("CLS"))
                        	getHeapInfo().setSize(nameIndex, 76);
                        else
                        	getHeapInfo().setSize(
                        		nameIndex,
                        		Integer.parseInt(line.substring(szIndex+3,commaIndex)));

                        // The trace serial runs from trace= to the next comma, such as 300001;
                        // serial 0 is not stored.
                        int trIndex = line.indexOf("trace=");
                        if (trIndex > 0) {
                            commaIndex = line.substring(trIndex).indexOf(',');
                            if (commaIndex > 0) {
                                String trace = line.substring(trIndex + "trace=".length(), trIndex + commaIndex);
                                if (trace != null && hi.getStackTraceSerialNumber() != null && Integer.parseInt(trace) != 0)
                                	hi.setStackTraceSerialNumber(
                                		nameIndex, Integer.parseInt(trace));
                            }
                        }
                        
						String type = null;
						
						if (line.startsWith("CLS")) {
							int idx = line.indexOf("name=");
							int comma = line.indexOf(',');
							if (idx == -1 || comma == -1) throw new Exception();
							type = "class " + line.substring(idx+5,comma);
						}
						else if (line.startsWith("OBJ")) {
							int idx = line.indexOf("class=");
							int comma = line.indexOf("@");
							if (idx == -1 || comma == -1) throw new Exception();
							type = line.substring(idx+6,comma);
						}
						else {
							int idx = line.indexOf("type=");
							int comma = line.indexOf(')');
							int atmark = line.indexOf("@");
							if (idx == -1 || comma == -1) throw new Exception();
							if (atmark == -1)
								type = "array of " + line.substring(idx+5,comma);
							else {
							    // For text type heap dump (invalid heap dump file)
							    // [C@
                                type = "array of " + line.substring(idx+5,atmark);
							}
						}
						
						// Uses the same type derivation as the second pass; a miss means the two
						// passes disagree, and the load aborts.
						nameTableIndex = Arrays.binarySearch(getHeapInfo().getNameTable(), type);
						if (nameTableIndex < 0) {
							System.out.println("Could not find an object in an array");
							throw new Exception();
						}
						
						getHeapInfo().setNameKey(nameIndex, nameTableIndex);
						
						typesCounter++;
						current++;
						// Maps this pass onto 30 to 70 overall.
						overall = 30 + (int) (40f * current / getHeapInfo().getAddressLength());
					}
					line = br.readLine();
					lineNumber++;

                	// Collects the reference lines after the record just processed; clearing here
                	// keeps references from carrying over between records.
                	childs.clear();
                	int index0 = 0;
					// The length check keeps charAt from throwing on an empty line, which ends the
					// reference block.
					while(line != null && line.length() != 0 && line.charAt(index0) == '\t')
					{
                    	try {
						// A line holding only a tab has no address and is skipped.
						if (line.length() == 1) {
							line = br.readLine();
							lineNumber++;
							continue;
						}
						while (line.charAt(0) == '\t') {
						    // The referenced address is the text after the last tab:
						    // "\tvalue\t33ed5340" gives 33ed5340.
						    int addrIndex = line.lastIndexOf('\t');
							Long lng = new Long(FindAddressView.getStringToLong("0x" + line.substring(addrIndex+1)));
							// Superclass references are not counted as children
							if (line.indexOf("super") == -1) {
								int searchIndex = -1;
								searchIndex = Arrays.binarySearch(getHeapInfo().getAddressLong(), lng.longValue());
								// References to addresses that are not records in this dump are
								// dropped.
								if (searchIndex >= 0) {
									childs.addElement(new Integer(searchIndex));
								}
							}
							line = br.readLine();
							lineNumber++;
						}
                    	}
                    	catch (Exception e) {
        			        // A bad reference line is logged and skipped, and collection resumes
        			        // with the next line; at end of file readLine returns null, which ends
        			        // the loop.
        			        System.out.println("Exception while parsing line " + numberFormatter.format(lineNumber) + " : " + line);
        			        e.printStackTrace();
        			        line = br.readLine();
        			        lineNumber++;
        			        continue;
        			    }
					}
					
					// Copies the collected indices into the node's child array in file order.
					if (!childs.isEmpty()) {
						getHeapInfo().getChild()[nameIndex] = new int[childs.size()];
						for (int i=0; i<childs.size(); i++) {
							getHeapInfo().getChild()[nameIndex][i] = ((Integer) childs.elementAt(i)).intValue();
						}
					}
				}
				br.close();
			}
            catch (Exception ex2) {
                System.out.println("Exception while parsing line " + numberFormatter.format(lineNumber) + " : " + line);
                if (!isHeadless()) {
                    ha.handleException(ex2);
                    jp.dispose();
                    done = true;
                }
                else {
                    ex2.printStackTrace();
                }
                return;
            }

			childs.clear();
			line = null;

			// One status byte per node, and one parent slot per node, each starting at -1, which
			// is never a valid index.
			getHeapInfo().setBits(new byte[getHeapInfo().getAddressLength()]);

            if (!isHeadless() && ha.cfg.verbose) System.out.println("[" + new Date() + "] Requesting " + numberFormatter.format(getHeapInfo().getAddressLength() * 4) + " bytes of Java heap.");
			getHeapInfo().setParent(new int[getHeapInfo().getAddressLength()]);
			java.util.Arrays.fill(getHeapInfo().getParent(), -1);

            if (!isHeadless() && ha.cfg.verbose) System.out.println("[" + new Date() + "] Requesting " + numberFormatter.format(getHeapInfo().getAddressLength() * 4) + " bytes of Java heap.");
			getHeapInfo().setTotal(new long[getHeapInfo().getAddressLength()]);

			int j = 0;
			int[] pure_roots = null;

			overall = 73;
            statMessage = "Analyzing pure roots";
			current = 0;
			
            if (!isHeadless()) jp.getJProgressBar1().setMaximum(getHeapInfo().getAddressLength());
			
			// reorg runs after every child array is filled and before the root scans read
			// getHasParent.
			getHeapInfo().reorg();
			
			int cnt = 0;
			// Pure roots are nodes with no parent. Counting first sizes the array exactly, and the
			// second loop fills it and calls calculateTotal on each.
			for (int i = 0; i < getHeapInfo().getAddressLength(); i++)
				if (!getHeapInfo().getHasParent(i)) cnt++;
			
			pure_roots = new int[cnt];
			cnt = 0;
			for (int i = 0; i < getHeapInfo().getAddressLength(); i++)
			{
				if (!getHeapInfo().getHasParent(i))
				{
					getHeapInfo().calculateTotal(i);
					pure_roots[cnt++] = i;
				}
				current++;
			}
			
			overall = 75;
            statMessage = "Analyzing pseudo roots";
			current = 0;
			
			j = 0;
			List pseudo_roots = new ArrayList();
			// Pseudo roots are nodes that getVisited still reports unvisited after all pure roots
			// were totalled and that have children; each gets calculateTotal in index order.
			for (int i = 0; i < getHeapInfo().getAddressLength(); i++)
			{
				if (!getHeapInfo().getVisited(i) && getHeapInfo().getChild()[i] != null)
				{
					getHeapInfo().calculateTotal(i);
					pseudo_roots.add(new Integer(i));
				}
				current++;
			}
			
			getHeapInfo().clearBits();
			
            if (!isHeadless() && ha.cfg.verbose) System.out.println("[" + new Date() + "] Requesting " + numberFormatter.format((pure_roots.length + pseudo_roots.size()) * 4) + " bytes of Java heap.");
			// The root list holds pure roots first, then pseudo roots; sortRootChildren reorders
			// it later.
			getHeapInfo().setRootChildren(new int[pure_roots.length + pseudo_roots.size()]);
			
			overall = 78;
            statMessage = "Analyzing root children";
			current = 0;
			j = 0;
			if (!isHeadless()) jp.getJProgressBar1().setMaximum(pure_roots.length + pseudo_roots.size());
			
			for (int i = 0; i < pure_roots.length; i++) {
				getHeapInfo().setRootChildren(j++, pure_roots[i]);
				current++;
			}
			for (int i = 0; i < pseudo_roots.size(); i++) {
				getHeapInfo().setRootChildren(j++, ((Integer) pseudo_roots.get(i)).intValue());
				current++;
			}
			
            getHeapInfo().setDumpInfo(getHeapInfo().getDumpInfo()
                    + "Number of roots : "
                    + numberFormatter.format(getHeapInfo().getRootChildrenLength())
                    + "\n");
            HeapInfo.addRow2TableModel("Number of roots", numberFormatter.format(getHeapInfo().getRootChildrenLength()), model);
            getHeapInfo().setDumpInfo(getHeapInfo().getDumpInfo() 
                    + "Number of types : "
                    + numberFormatter.format(getHeapInfo().getNameTable().length)
                    + "\n");
            HeapInfo.addRow2TableModel("Number of types", numberFormatter.format(getHeapInfo().getNameTable().length), model);
            // The first and last entries of the sorted address array are the lowest and highest
            // addresses.
            getHeapInfo().setDumpInfo(getHeapInfo().getDumpInfo()
                    + "Heap range : 0x"
                    + Long.toHexString(getHeapInfo().getAddress(0))
                    + " to 0x"
                    + Long.toHexString(getHeapInfo().getAddress(getHeapInfo().getAddressLength()-1))
                    + "\n");
            HeapInfo.addRow2TableModel("Heap range", "0x" + Long.toHexString(getHeapInfo().getAddress(0)) + " to 0x" + Long.toHexString(getHeapInfo().getAddress(getHeapInfo().getAddressLength()-1)), model);
			
			overall = 90;
            statMessage = "Calculating total heap size";
			current = 0;
			if (!isHeadless()) jp.getJProgressBar1().setMaximum(getHeapInfo().getAddressLength());

			long heapSize = 0;
			int numberOfFinalizer = 0;
			// Sums sizes into a long so totals beyond the int range do not wrap; each CLS node
			// adds 76.
			for (int i = 0; i < getHeapInfo().getSize().length; i++) {
				heapSize += getHeapInfo().getSize()[i];
				if (getHeapInfo().isFinalizer(i)) {
				    numberOfFinalizer++;
				}
				current++;
			}
			
            if (numberOfFinalizer > 0) {
                getHeapInfo().setDumpInfo(getHeapInfo().getDumpInfo()
                        + "Number of objects with finalize() method : "
                        + numberFormatter.format(numberOfFinalizer) + "\n");
                HeapInfo.addRow2TableModel("Number of objects with finalize() method", numberFormatter.format(numberOfFinalizer), model);
            }
            if (getHeapInfo().getNumberOfFinalizableObject() > 0) {
                getHeapInfo().setDumpInfo(getHeapInfo().getDumpInfo()
                        + "Number of garbage objects implementing finalize() method : "
                        + numberFormatter.format(getHeapInfo().getNumberOfFinalizableObject()) + "\n");
                HeapInfo.addRow2TableModel("Number of garbage objects implementing finalize() method", numberFormatter.format(getHeapInfo().getNumberOfFinalizableObject()), model);
            }
            
            getHeapInfo().setNumberOfFinalizerObject(numberOfFinalizer);
            
			getHeapInfo().setHeapSize(heapSize);
            getHeapInfo().setDumpInfo(getHeapInfo().getDumpInfo()
                    + "Heap size : "
                    + numberFormatter.format(heapSize)
                    + "\n");
            HeapInfo.addRow2TableModel("Java heap usage", numberFormatter.format(heapSize) + " bytes", model);
			
			getHeapInfo().sortRootChildren();
			
			// Start leak suspect search
            statMessage = "Chasing Java heap leak suspects";
            
            // The leak suspect search runs on the finished HeapInfo, with no tree, node or path,
            // before done is set.
            SuspectTask st = new SuspectTask((HeapTree) null, ha, getHeapInfo(), (Node) null, (TreePath) null);
            st.headLessTask();
			
			// done is set before the frame is built or the summary is printed.
			done = true;
            overall = 100;
			
            System.out.println("[" + new Date() + "] Heap Analysis of " + file.getAbsoluteFile() + " completed in " + getElapsed());
			
			int idx = getHeapInfo().getDumpInfo().indexOf("// EOF: ");
			if (idx == -1) {
				if (c != 0) {
				    getHeapInfo().setDumpInfo(
	                        getHeapInfo().getDumpInfo()
	                        + "\n"
	                        + "*** WARNING!! THE HEAP DUMP IS TRUNCATED. No further analysis is recommended.***"
	                        + "\n\n");
				    HeapInfo.addRow2TableModel("WARNING", "THE HEAP DUMP IS TRUNCATED. No further analysis is recommended", model);
				}
			}
			
			if (!isHeadless()) {
			    jp.dispose();
			    
                HeapFrame hf =
                    new HeapFrame("Analysis of "+file.getName(), getHeapInfo());
				// The frame icon loads /ha.gif from the classpath.
				hf.setFrameIcon(new ImageIcon(this.getClass().getResource("/ha.gif")));
				hf.fileName = file.getName();
				JTable  jt = new JTable();
				jt.setDragEnabled(true);
				jt.setModel(model);
				jt.setCellSelectionEnabled(true);
				// When addLeakSuspectView returns null, the frame shows only the summary table;
				// otherwise the frame grows to 900 by 800 and the suspect count is added to the
				// table model.
				if (ha.addLeakSuspectView(hi,hf,jt,true) == null) {
				    hf.JScrollPaneSetViewportView(jt);
				}
				else {
                    hf.setSize(900,800);
                    HeapInfo.addRow2TableModel("Number of leak suspects", numberFormatter.format(hi.suspectList.length), model);
				}
				
				ha.getJDesktopPane1().add(hf);
				ha.getJDesktopPane1().getDesktopManager().activateFrame(hf);
				
				try { hf.setSelected(true); } catch (PropertyVetoException ex) { ex.printStackTrace(); }
			}
			else {
			    System.out.println("Heap dump file name : " + file.getAbsoluteFile() + "\n");
			    System.out.println(getHeapInfo().getDumpInfo() + "\n");
			}
		}
	}
	
	public void setHeadless(boolean isHeadless) {
        this.isHeadless = isHeadless;
    }

    public void setHeadless() {
        this.isHeadless = true;
    }
    
    public boolean isHeadless() {
        return this.isHeadless;
    }

    public void setHeapInfo(HeapInfo hi) {
        this.hi = hi;
    }

    public HeapInfo getHeapInfo() {
        return hi;
    }

    /**
     * Formats the time since startTime as hh:mm:ss with zero padding: 3725 seconds gives 01:02:05.
     * Hours past 99 print with more digits.
     */
    public String getElapsed() {
        long seconds = (System.currentTimeMillis() - startTime) / 1000;
        int secs = (int) seconds % 60;
        long minutes = (seconds / 60);
        int mins = (int) minutes % 60;
        long hours = (minutes / 60);

        return (hours>9 ? "" : "0") + hours
                + ":"
                + (mins>9 ? "" : "0") + mins
                + ":"
                + (secs>9 ? "" : "0") + secs;
    }
    
    
    /**
     * Files ending in .gz are decompressed. If the gzip header cannot be read, the file is
     * reopened as plain text, but a missing file is rethrown rather than retried.
     */
    public InputStream getInputStream(File f) throws IOException
    {
        if (f.getName().endsWith(".gz")) {
            try {
                return new GZIPInputStream(new FileInputStream(f));
            }
            catch (FileNotFoundException ex) {
                throw ex;
            }
            catch (IOException ex2) {
                return new FileInputStream(f);
            }
        }
        else {
         return new FileInputStream(f);
        }        
    }    
    
}

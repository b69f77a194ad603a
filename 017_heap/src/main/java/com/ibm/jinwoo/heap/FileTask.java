/*
 * Loads a text heap dump, plain or gzip-compressed, into a HeapInfo by reading the file three
 * times. The first pass counts node lines and finds the lowest and highest address. The second
 * records each node's address and collects the distinct type names. The third fills sizes, type
 * keys and child links, found by binary search in the sorted address table. Roots and pseudo roots
 * then get subtree totals, summary rows are written to both the dump text and a two-column table
 * model, and leak suspects are computed. Progress lives in current, overall and statMessage, which
 * the getters expose while go runs the load inside ActualTask's constructor.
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
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;
import java.util.zip.GZIPInputStream;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.tree.TreePath;

/**
 * Holds the progress state of one load and its resulting HeapInfo; go resets current, done,
 * canceled and the message before each load, and each load replaces hi with a new HeapInfo.
 */
public class FileTask {
	/**
	 * When true, no dialog or frame is touched, and errors and results go to standard output; the
	 * two constructors without a dialog set it.
	 */
	private boolean isHeadless;
	/**
	 * Reported total: 1000 for the headless constructors and 100 for the dialog one; it is only
	 * returned by getLengthOfTask.
	 */
	private int lengthOfTask;
	/**
	 * Progress within the current phase: a percentage of characters read in the first pass, then a
	 * count of nodes or roots handled in later phases.
	 */
	private int current = 0;
	/**
	 * Overall progress from 0 to 100, moved in fixed steps between phases (10, 28, 29, 30, 73, 75,
	 * 78, 90) and scaled within the second and third passes.
	 */
	private int overall = 0;
	private boolean done = false;
	/**
	 * Set by stop and cleared again by go at the start of the next load.
	 */
	private boolean canceled = false;
	private String statMessage;
	/**
	 * Set when the load starts; getElapsed measures from here.
	 */
	long startTime = 0;
	static NumberFormat numberFormatter = NumberFormat.getNumberInstance();
	public HeapAnalyzer ha = null;
	public File file = null;
	/**
	 * Progress dialog, null for headless tasks; it is disposed when a GUI load finishes or fails.
	 */
	private JDialogProgress jp = null;
	
	private HeapInfo hi = null;
	
	/**
	 * Runs the whole load from its constructor, so creating an instance is what performs the work;
	 * go creates one inside the worker.
	 */
	class ActualTask {
		ActualTask() {
			processHeapDump();
		}
	
		/**
		 * Any I/O failure inside a pass logs the line number, then either reports through the
		 * analyzer and disposes the dialog in GUI mode or prints the stack trace when headless,
		 * and returns without building a frame; a single malformed node line is only logged and
		 * skipped.
		 */
		void processHeapDump() {
			startTime = System.currentTimeMillis();
			BufferedReader in = null;

			long nodeCounter = 0;
			long maxAddress = 0;
			long minAddress = 0;
			
			long addr;
			int spaceIndex;
			String line = new String();
			
			long lineNumber = 0;
			long loadedLine = 0;
			Hashtable t;
			
			boolean firstComment = false;
			
			long totalSize = 0;
			
			int j = 0;
			int count = 0;
			int count2 = 0;
			
			// A fresh HeapInfo per load, so getHeapInfo returns the new, partly filled result from
			// this point on.
			hi = new HeapInfo();
			int k = 0;

			hi.setDumpInfo("Heap dump comments :\n");
			Enumeration e = null;

			// Summary table shown in the frame; rows are appended as each figure becomes known,
			// with comment lines first.
			DefaultTableModel model = new DefaultTableModel();
			model.addColumn("Property");
			model.addColumn("Value");
			HeapInfo.addRow2TableModel("Heap dump file name", file.getAbsoluteFile() + "", model);
						
			nodeCounter = 0;
			line = new String();
			Vector children = new Vector(1);
			Object old = null;
			
			overall = 0;
			current = 0;
			statMessage = "Loading heap dump file";
			
			try {
				long offset = 0;
				// The file length in bytes is the denominator for first-pass progress; offset sums
				// line lengths without terminators, so the percentage is an estimate.
				long length = file.length();
				
				in = new BufferedReader(new InputStreamReader(getInputStream(file)));
				
				line = in.readLine(); lineNumber++;
				
				if (line != null) {
					offset += line.length();
				}
				// First pass: it only counts parsable node lines and tracks the address range, so
				// the arrays can be sized exactly before anything is stored.
				while (line != null) {
					if (line.startsWith("//")) {
						firstComment = true;
					} else if (line.startsWith("\t")) {
						// child lines are skipped below
					} else if (line.startsWith("0x")) {
						try {
							spaceIndex = line.indexOf(' ');
							if (spaceIndex == -1) {
								// A node line needs a space after the address; without one the
								// line is logged and skipped, and the second pass skips it the
								// same way, which keeps both counts equal.
								throw new Exception(); 
							}
							
							// A doubled prefix is handled by dropping the first two characters
							// before parsing.
							if (line.startsWith("0x0x")) {
								addr = FindAddressView.getStringToLong(line.substring(2, spaceIndex));
							} else {
								addr = FindAddressView.getStringToLong(line.substring(0, spaceIndex));
							}
							
							//00140ac0 [16] class /**Accelerator*/usr/javasdk/Java14/jre/lib/rt.jar
							
							if (nodeCounter == 0) {
								minAddress = addr;
								maxAddress = addr;
							} else {
								
								if (addr < minAddress) {
									minAddress = addr;
								}
								if (addr > maxAddress) {
									maxAddress = addr;
								}
							}
							
							nodeCounter++;
							// Example: 50,000 characters read from a 200,000-byte file give
							// current 25 and overall 2.
							current = (int)(100.0F * offset / length);
							overall = (int)(10.0F * offset / length);

						} catch (Exception ex) {
							GregorianCalendar g = new GregorianCalendar();
							if (g != null)System.out.print("[" + g.getTime() + "] ");
							System.out.println("Exception while parsing line " + numberFormatter.format(lineNumber) + " : " + line);
							ex.printStackTrace();
							// Reading the next line and continuing bypasses the child-skipping
							// loop below, so the failed node's tab lines come through the outer
							// loop, where this pass ignores them.
							line = in.readLine(); lineNumber++;
							continue;
						}
					}
					line = in.readLine(); lineNumber++;
					
					if (line != null) {
						offset += line.length();
					}
					// Child reference lines belong to the node just read and carry nothing this
					// pass needs.
					while (line != null && line.startsWith("\t")) {
						line = in.readLine(); lineNumber++;
						if (line != null) {
							offset += line.length();
						}
					}
				}
				in.close();
				
			} catch (Exception ex) {
        		GregorianCalendar g = new GregorianCalendar();
				if (g != null) System.out.print("[" + g.getTime() + "] ");
				System.out.println("Exception while parsing line " + numberFormatter.format(lineNumber) + " : " + line);
				if (!isHeadless) {
					ha.handleException(ex);
					jp.dispose();
					done = true;
				} else {
					ex.printStackTrace();
				}
				return;
			}
						
			// Node indices and array sizes are int, so the count must fit in an int.
			if (nodeCounter > Integer.MAX_VALUE) {
				if (!isHeadless) {
					JOptionPane.showMessageDialog(ha, "Cannot process more than " + numberFormatter.format(Integer.MAX_VALUE) + " nodes", "Error", JOptionPane.WARNING_MESSAGE);
					jp.dispose();
					done = true;
				} else {
					System.out.println("Cannot process more than " + numberFormatter.format(Integer.MAX_VALUE) + " nodes");
				}
				return;
			}
			
			// 10%
			statMessage = "Loading address of heap node";
			overall = 10;
			if (!isHeadless && jp != null) {
				jp.getJProgressBar1().setMaximum((int) nodeCounter);
				jp.getJProgressBar1().setStringPainted(true);
			}
			
			current = 0;
			
			if (!isHeadless && ha.cfg.verbose) {
				GregorianCalendar g = new GregorianCalendar();
				if (g != null)System.out.print("[" + g.getTime() + "] ");
				// Estimate of eight bytes per node for the address table.
				System.out.println("[" + (new Date()) + "] Requesting " + numberFormatter.format(nodeCounter * 8) + " bytes of Java heap.");
			}
		
			// The 32-bit lookups in the third pass cast address minus base to int, so a range
			// wider than Integer.MAX_VALUE needs the long table.
			if ((maxAddress - minAddress) > Integer.MAX_VALUE) {
				// use long array
				hi.setAddress64(true);
			} 
			hi.allocateAddress((int)nodeCounter);
			
			// The lowest address becomes the base that is subtracted from every address before
			// lookup.
			hi.setBaseAddress(minAddress);
			
			t = new Hashtable();
			
			hi.setFile(file);
			
			count = 0;
			count2 = 0;
			loadedLine = 0;
			lineNumber = 0;
			
			try {
				in = new BufferedReader(new InputStreamReader(getInputStream(file)));
    			
    			line = in.readLine(); lineNumber++;
    			
    			// Second pass: it must accept exactly the node lines the first pass counted,
    			// because j indexes an array sized by nodeCounter.
    			while (line != null) {
				
					if (line.startsWith("//")) {
						// comments
						hi.setDumpInfo(hi.getDumpInfo() + line + "\n");
						HeapInfo.addRow2TableModel("Comment", line, model);
					} else if (line.startsWith("\t")) {
						// child lines are skipped below
					} else if (line.startsWith("0x")) {
						// this should be heap node
						try {
							spaceIndex = line.indexOf(' ');
							if (spaceIndex == -1) {
								throw new Exception(); 
							}
							
							if (line.startsWith("0x0x")) {
								hi.setAddress(j++, FindAddressView.getStringToLong(line.substring(2, spaceIndex)));
							} else {
								hi.setAddress(j++, FindAddressView.getStringToLong(line.substring(0, spaceIndex)));
							}
							// The type name starts two characters after the closing bracket, past
							// the bracket and a space; for 0x1000 [16] class Foo this yields class
							// Foo, then Foo once the prefix is stripped.
							String tempStr2 = line.substring(line.indexOf(']', spaceIndex) + 2);
							if (tempStr2.indexOf("class ") == 0) {
								tempStr2 = tempStr2.substring("class ".length());
							} else if (tempStr2.indexOf("array of ") == 0) {
								tempStr2 = tempStr2.substring("array of ".length());
							} else if (tempStr2.indexOf("CLS ") == 0) {
								tempStr2 = tempStr2.substring("CLS ".length());
							} else if (tempStr2.indexOf("OBJ ") == 0) {
								tempStr2 = tempStr2.substring("OBJ ".length());
							}
							// The table only records which names occur; the Boolean value is just
							// a marker.
							old = t.get(tempStr2);
							if (old == null) {
								t.put(tempStr2, new Boolean(true));
							}
						} catch (Exception ex) {
							GregorianCalendar g = new GregorianCalendar();
							if (g != null)System.out.print("[" + g.getTime() + "] ");
							System.out.println("Exception while parsing line " + numberFormatter.format(lineNumber) + " : " + line);
							ex.printStackTrace();
							line = in.readLine(); lineNumber++;
							continue;
						}
						//00140ac0 [16] class /**Accelerator*/usr/javasdk/Java14/jre/lib/rt.jar

						count2++;
						loadedLine++;
						current++;
						// Scales this pass into overall 10 to 28; with 1,000 nodes, node 500 gives
						// 10 + 9 = 19.
						overall = 10 + (int) (18*((float)current/hi.getAddressLength()));
					}
					line = in.readLine(); lineNumber++;
					while (line != null && line.startsWith("\t")) {
						line = in.readLine(); lineNumber++;
					}
				}

				in.close();
			} catch (Exception ex) {
				GregorianCalendar g = new GregorianCalendar();
				if (g != null) System.out.print("[" + g.getTime() + "] ");
				System.out.println("Exception while parsing line " + numberFormatter.format(lineNumber) + " : " + line);
				if (!isHeadless) {
					ha.handleException(ex);
					jp.dispose();
					done = true;
				} else {
					ex.printStackTrace();
				}
				return;
			}
			
			statMessage = "Sorting nodes by address";
			overall = 28;
			
			if (hi.isAddress64()) {
			    // Sorting puts addresses in ascending order, which the third pass's binary
			    // searches and the heap range report rely on.
			    Arrays.sort(hi.getAddressLong());
			} else {
			    Arrays.sort(hi.getAddress());
			}
			
			// Copies the distinct names into an array and sorts it, so the third pass can turn a
			// name into a stable index by binary search.
			hi.setNameTable(new String[t.size()]);
			k = 0;
			e = t.keys();
			while (e.hasMoreElements()) {
				hi.setNameTable(k++, (String)e.nextElement());
			} 
			// The name set is no longer needed once copied.
			t.clear();
			old = null;
			overall = 29;
			
			Arrays.sort(hi.getNameTable());

			hi.markReferences();
			
			if (!isHeadless && ha.cfg.verbose) {
				GregorianCalendar g = new GregorianCalendar();
				if (g != null)System.out.print("[" + g.getTime() + "] ");
				System.out.println("[" + (new Date()) + "] Requesting " + numberFormatter.format(hi.getAddressLength() * 4) + " bytes of Java heap.");
			}
			// Per-node arrays indexed like the sorted address table: type key, size and child
			// index lists.
			hi.setNameKey(new int[hi.getAddressLength()]);

			if (!isHeadless && ha.cfg.verbose) {
				GregorianCalendar g = new GregorianCalendar();
				if (g != null)System.out.print("[" + g.getTime() + "] ");
				System.out.println("[" + (new Date()) + "] Requesting " + numberFormatter.format(hi.getAddressLength() * 4) + " bytes of Java heap.");
			}
			hi.setSize(new int[hi.getAddressLength()]);
			if (!isHeadless && ha.cfg.verbose) {
				GregorianCalendar g = new GregorianCalendar();
				if (g != null)System.out.print("[" + g.getTime() + "] ");
				System.out.println("[" + (new Date()) + "] Requesting " + numberFormatter.format(hi.getAddressLength() * 4) + " bytes of Java heap.");
			}
			hi.setChild(new int[hi.getAddressLength()][]);
			
			/////////////////////////////////////////////////
			// Process second phase
			
			statMessage = "Processing heap node";
			overall = 30;
			current = 0;
       		in = null;
			lineNumber = 0;
			count = 0;
			k = 0;
			
			try {
				in = new BufferedReader(new InputStreamReader(getInputStream(file)));

				line = in.readLine(); lineNumber++;
				
				// Third pass: k is the position of the node's address in the sorted table, and
				// every value for the node is stored at that position.
				while (line != null) {
        			
					if (line.startsWith("//")) {
					} else if (line.startsWith("\t")) {
						// A tab line reaching this branch has no node line before it in this pass,
						// as happens when its node line failed to parse and was skipped with
						// continue.
						GregorianCalendar g = new GregorianCalendar();
						if (g != null)System.out.print("[" + g.getTime() + "] ");
						System.out.println("Format error while parsing line " + numberFormatter.format(lineNumber) + " : " + line);
					} else if (line.startsWith("0x")) {
						try {
							spaceIndex = line.indexOf(' ');
							if (spaceIndex == -1) {
								throw new Exception(); 
							}
							
							if (line.startsWith("0x0x")) {
								if (hi.isAddress64()) {
								    k = Arrays.binarySearch(hi.getAddressLong(), (FindAddressView.getStringToLong(line.substring(2, spaceIndex)) - hi.getBaseAddress()));
								} else {
									k = Arrays.binarySearch(hi.getAddress(), (int)(FindAddressView.getStringToLong(line.substring(2, spaceIndex)) - hi.getBaseAddress()));
								}
							} else {
								if (hi.isAddress64()) {
								    k = Arrays.binarySearch(hi.getAddressLong(), (FindAddressView.getStringToLong(line.substring(0, spaceIndex)) - hi.getBaseAddress()));
								} else {
								    k = Arrays.binarySearch(hi.getAddress(), (int)(FindAddressView.getStringToLong(line.substring(0, spaceIndex)) - hi.getBaseAddress()));
								}
							}
							
							// The size is the number inside the first brackets after the address;
							// an empty or missing pair throws, and the node is skipped.
							int index1 = line.indexOf('[', spaceIndex) + 1;
							int index2 = line.indexOf(']', index1);
							if (index1 >= index2) {
								throw new Exception(); 
							}	
							hi.setSize(k, Integer.parseInt(line.substring(index1, index2)));
		
							String tempStr2 = line.substring(index2 + 2);
							int type = -1;
							boolean isClass = false;
		
							if (tempStr2.indexOf("class ") == 0) {
								tempStr2 = tempStr2.substring("class ".length());
								isClass = true;
							} else if (tempStr2.indexOf("array of ") == 0) {
								tempStr2 = tempStr2.substring("array of ".length());
								// Arrays are marked by setting the size's high bit; the size
								// itself stays in the low bits.
								hi.setSize(k, hi.getSize(k) | 0x80000000);
							} else if ((type = tempStr2.indexOf("CLS ")) == 0) {
								tempStr2 = tempStr2.substring("CLS ".length());
								isClass = true;
							} else if (tempStr2.indexOf("OBJ ") == 0) {
								tempStr2 = tempStr2.substring("OBJ ".length());
							} 
							// A name absent from the sorted table is logged, and the node gets no
							// type key.
							int index = Arrays.binarySearch(hi.getNameTable(), tempStr2);
							if (index < 0) {
								GregorianCalendar g = new GregorianCalendar();
								if (g != null)System.out.print("[" + g.getTime() + "] ");
								System.out.println("Could not find an object in an array");
								throw new Exception(); 
							} else {
								
								if (isClass || type == 0) {
									// Class entries are flagged in the high bit of the name index;
									// name index 5 for a class becomes 0x80000005.
									index |= 0x80000000;
								}
								int arg = index |0;
								hi.setNameKey(k, arg);
							}
						} catch (Exception ex) {
							GregorianCalendar g = new GregorianCalendar();
							if (g != null)System.out.print("[" + g.getTime() + "] ");
							System.out.println("Exception while parsing line " + numberFormatter.format(lineNumber) + " : " + line);
							ex.printStackTrace();
							line = in.readLine(); lineNumber++;
							continue;
						}
						//00140ac0 [16] class /**Accelerator*/usr/javasdk/Java14/jre/lib/rt.jar
						count++;
						current++;
						overall = 30 + (int) (40.0F * current / hi.getAddressLength());
					}
					// The lines after a node, up to the first line that is empty or does not start
					// with a tab, list the addresses it references.
					line = in.readLine(); lineNumber++;
					
					// Reused for every node; cleared so one node's children never carry over.
					children.clear();
					// The length check guards charAt against empty lines; an empty line ends the
					// child block.
					while (line != null && line.length() != 0 && line.charAt(0) == '\t') {
			
						try {
							if (line.length() != 1) {

								addr = 0;
								// Scans from after the tab and takes each address that is followed
								// by a space: for a tab, then 0x10 0x20 and a trailing space, the
								// tokens are 0x10 and 0x20.
								for (int i = 1; (spaceIndex = line.indexOf(' ', i)) != -1; i = spaceIndex + 1) {

									if ((line.substring(i, spaceIndex)).startsWith("0x0x")) {
										addr = FindAddressView.getStringToLong(line.substring(i + 2, spaceIndex));
									} else {
										addr = FindAddressView.getStringToLong(line.substring(i, spaceIndex));
									}
									
									int childIndex;
									if (hi.isAddress64()) {
									    // Addresses not in the node table are dropped, so child
									    // lists hold only indices found in the table.
									    if ((childIndex = Arrays.binarySearch(hi.getAddressLong(), (addr - hi.getBaseAddress()))) >= 0) {
											children.addElement(new Integer(childIndex));  
									    }
									} else {
									    if ((childIndex = Arrays.binarySearch(hi.getAddress(), (int)(addr - hi.getBaseAddress()))) >= 0) {
    										children.addElement(new Integer(childIndex));  
										}
									}
								}
							}
						} catch (Exception ex) {
							GregorianCalendar g = new GregorianCalendar();
							if (g != null)System.out.print("[" + g.getTime() + "] ");
							System.out.println("Exception while parsing line " + numberFormatter.format(lineNumber) + " : " + line);
							ex.printStackTrace();
						}
						line = in.readLine(); lineNumber++;
					}
					// Nodes without resolved children keep a null entry, which the pseudo-root
					// search below reads as no references.
					if (!children.isEmpty()) {
						// The list goes to k, the position of the last node line handled in this
						// pass.
						hi.getChild()[k] = new int[children.size()];
						for (int i = 0; i < children.size(); i++) {
							hi.getChild()[k][i] = ((Integer)children.elementAt(i)).intValue();
						}
					}
				}
				in.close();
			} catch (Exception ex) {
				GregorianCalendar g = new GregorianCalendar();
				if (g != null)System.out.print("[" + g.getTime() + "] ");
				System.out.println("Exception while parsing line " + numberFormatter.format(lineNumber) + " : " + line);
				if (!isHeadless) {
					ha.handleException(ex);
					jp.dispose();
					done = true;
				} else {
					ex.printStackTrace();
				}
				return;
			}
			
			children.clear();
			old = null;
			
			hi.setBits(new byte[hi.getAddressLength()]);
			if (!isHeadless && ha.cfg.verbose) {
				GregorianCalendar g = new GregorianCalendar();
				if (g != null)System.out.print("[" + g.getTime() + "] ");
				System.out.println("[" + (new Date()) + "] Requesting " + numberFormatter.format(hi.getAddressLength() * 4) + " bytes of Java heap.");
			}
			hi.setParent(new int[hi.getAddressLength()]);
			// -1 marks a node with no parent.
			for (int i = 0; i < hi.getParent().length; i++) {
				hi.getParent()[i] = -1;
			}
			
			if (!isHeadless && ha.cfg.verbose) {
				GregorianCalendar g = new GregorianCalendar();
				if (g != null)System.out.print("[" + g.getTime() + "] ");
				System.out.println("[" + (new Date()) + "] Requesting " + numberFormatter.format(hi.getAddressLength() * 4) + " bytes of Java heap.");
			}
			hi.setTotal(new long[hi.getAddressLength()]);
			
			count = 0;
			count2 = 0;

			overall = 73;
			statMessage = "Analyzing pure roots";
			
			current = 0;
			
			// reorganize
			if (!isHeadless() && jp != null) {
				jp.getJProgressBar1().setMaximum(hi.getAddressLength());
			}
			

			hi.reorg();

			// Nodes with no parent are true roots; this first loop only counts them, so the array
			// can be sized exactly.
			for (int i = 0; i < hi.getAddressLength(); i++) {
				if (!hi.getHasParent(i)) {
					count++;
				}
			}
			int[] roots = new int[count];

			count = 0;
			for (int i = 0; i < hi.getAddressLength(); i++) {
				if (!hi.getHasParent(i)) {
					// Each root's subtree total is computed as it is recorded.
					hi.calculateTotal(i);
					roots[count++] = i;
				}
				current++;
			}

			j = 75;
			overall = j;
			statMessage = "Analyzing pseudo roots";
			current = 0;
			
			count2 = 0;
			
			List pseudoRoots = new ArrayList();

			// search for something which looks like the root
			for (int i = 0; i < hi.getAddressLength(); i++) {
				
				if (!hi.getVisited(i)) {			
					
					if (hi.getChild()[i] != null) {
						// query if it contains pointers
						hi.calculateTotal(i);
						pseudoRoots.add(new Integer(i));
					}
				}
				current++;
			}

			hi.clearBits();
			
			if (!isHeadless && ha.cfg.verbose) {
				GregorianCalendar g = new GregorianCalendar();
				if (g != null)System.out.print("[" + g.getTime() + "] ");
				System.out.println("[" + (new Date()) + "] Requesting " + numberFormatter.format((roots.length + pseudoRoots.size()) * 4) + " bytes of Java heap.");
			}
			
			// The root list holds the true roots first, then the pseudo roots, each in
			// address-table order, until sortRootChildren reorders it.
			hi.setRootChildren(new int[(roots.length + pseudoRoots.size())]);
			
			j = 78;
			overall = j;
			statMessage = "Analyzing root children";
			current = 0;
			
			count2 = 0;
			if (!isHeadless() && jp != null) {
				jp.getJProgressBar1().setMaximum(roots.length + pseudoRoots.size());
			}
			for (int i = 0; i < roots.length; i++) {
				hi.setRootChildren(count2++, roots[i]);
				current++;
			}
			
			for (int i = 0; i < pseudoRoots.size(); i++) {
				hi.setRootChildren(count2++, ((Integer)pseudoRoots.get(i)).intValue());
				current++;
			}
			roots = null;
			
			// check if the number of classes is given in the dump comments
            count =	hi.getDumpInfo().indexOf("Classes: ");
            // Any occurrence of J9 in the comment text sets the J9 flag, which suppresses the
            // kCluster recommendation.
            if (hi.getDumpInfo().indexOf("J9") >= 0) {
            	hi.setJ9(true);
            }
			if (count != -1) {
	            count2 = hi.getDumpInfo().indexOf(",", count + "Classes: ".length());
	            if (count2 != -1) {
	                long nobjects = 0;
	                try {
	                    // A count that fails to parse is logged and leaves nobjects at zero.
	                    nobjects = Long.parseLong(hi.getDumpInfo().substring(count + "Classes: ".length(), count2));
	                } catch (NumberFormatException ex) {
	            		GregorianCalendar g = new GregorianCalendar();
						if (g != null)System.out.print("[" + g.getTime() + "] ");
	                    System.out.println("Cannot parse \"" + hi.getDumpInfo().substring(count + "Classes: ".length(), count2) + "\"");
	                }
	            	
	            	if (!hi.isJ9()) {
	            		hi.setDumpInfo(
	            			hi.getDumpInfo() + "Recommended size of kCluster : " + numberFormatter.format((long)(nobjects * 1.1F)) + " or greater\n");
						HeapInfo.addRow2TableModel("Recommended size of kCluster", numberFormatter.format((long)(nobjects * 1.1F)) + " or greater", model);
	            	}
	                nobjects = 0;
	            }
			}
			
			hi.setDumpInfo(
				hi.getDumpInfo() + "Number of roots : " + numberFormatter.format(hi.getRootChildrenLength()) + "\n");
			HeapInfo.addRow2TableModel("Number of roots", numberFormatter.format(hi.getRootChildrenLength()), model);
			
			hi.setDumpInfo(
				hi.getDumpInfo() + "Number of types : " + numberFormatter.format(hi.getNameTable().length) + "\n");
			HeapInfo.addRow2TableModel("Number of types", numberFormatter.format(hi.getNameTable().length), model);
			
			// The first and last entries of the sorted table give the lowest and highest
			// addresses.
			hi.setDumpInfo(
				hi.getDumpInfo() + "Heap range : 0x" + Long.toHexString(hi.getAddress(0)) +
				" to 0x" + Long.toHexString(hi.getAddress(hi.getAddressLength()-1)) + "\n");
			HeapInfo.addRow2TableModel("Heap range", "0x" + Long.toHexString(hi.getAddress(0)) +
				" to 0x" + Long.toHexString(hi.getAddress(hi.getAddressLength()-1)), model);

			j = 90;
			overall = j;
			
			hi.sortRootChildren();
			
			statMessage = "Calculating total heap size";
			current = 0;
			
			
			totalSize = 0;
			count = 0;
			if (!isHeadless && jp != null) {
				jp.getJProgressBar1().setMaximum(hi.getAddressLength());
			}
			// Sums every node's size and counts the nodes that isFinalizer reports.
			for (int i = 0; i < hi.getSize().length; i++) {
				// getSize(i) strips the array flag in the size's high bit before it is added here.
				totalSize += hi.getSize(i);
				if (hi.isFinalizer(i)) {
					count++;
				}
			
				current++;
			}
			if (count > 0) {
				hi.setDumpInfo(
					hi.getDumpInfo() + "Number of objects with finalize() method : " + numberFormatter.format(count) + "\n");
				HeapInfo.addRow2TableModel("Number of objects with finalize() method", numberFormatter.format(count), model);
			}
			if (hi.getNumberOfFinalizableObject() > 0) {
				hi.setDumpInfo(
					hi.getDumpInfo() + "Number of garbage objects implementing finalize() method : " + numberFormatter.format(hi.getNumberOfFinalizableObject()) + "\n");
				HeapInfo.addRow2TableModel("Number of garbage objects implementing finalize() method", numberFormatter.format(hi.getNumberOfFinalizableObject()), model);
			}

			hi.setNumberOfFinalizerObject(count);
			hi.setHeapSize(totalSize);
			hi.setDumpInfo(hi.getDumpInfo()
					+ "Java heap usage : " + numberFormatter.format(totalSize)
					+ " bytes\n");
			hi.setDumpInfo(hi.getDumpInfo() + hi.darkMatterAnalysis() + "\n");
			HeapInfo.addRow2TableModel("Java heap usage", numberFormatter.format(totalSize) + " bytes", model);
			HeapInfo.addRow2TableModel("Dark matter", hi.darkMatterAnalysis(), model);

			statMessage = "Chasing Java heap leak suspects";
			
			// Leak suspects are computed without a tree, node or path; in GUI mode the result
			// decides which view the frame gets.
			new SuspectTask((HeapTree) null, ha, hi, (Node) null, (TreePath) null).headLessTask();
			
			// done and overall are set before the frame is built, so a poller can see completion
			// before the window appears.
			done = true;
			overall = 100;

			System.out.println("[" + (new Date()) + "] Heap Analysis of " + file.getAbsoluteFile() + " completed in " + getElapsed());

			// A dump counts as truncated only if it had at least one comment line and neither end
			// marker appears in the comment text; dumps without comments never get the warning.
			if (hi.getDumpInfo().indexOf("// EOF: ") == -1 &&
				hi.getDumpInfo().indexOf("// Finished heapdump") == -1 &&			
				firstComment) {
				// incomplete dump
				hi.setDumpInfo(hi.getDumpInfo() + "\n*** WARNING!! THE HEAP DUMP IS TRUNCATED. No further analysis is recommended.***\n\n");
				HeapInfo.addRow2TableModel("WARNING", "THE HEAP DUMP IS TRUNCATED. No further analysis is recommended", model);
			}
			
			if (!isHeadless()) {
				if (jp != null) jp.dispose();
				
				HeapFrame hf = new HeapFrame("Analysis of " + file.getName(), hi);
				hf.setFrameIcon(new ImageIcon( getClass().getResource( "/ha.gif" )));
				hf.fileName = file.getName();

				JTable heapTable = new JTable();
				heapTable.setDragEnabled(true);
				heapTable.setCellSelectionEnabled(true);
				heapTable.setModel(model);
				
				// A null result means there is no suspect view, so the table fills the frame's
				// scroll pane; otherwise the frame is enlarged and the suspect count is appended
				// to the same model.
				if (ha.addLeakSuspectView(hi, hf, heapTable, true) == null) {
					hf.JScrollPaneSetViewportView(heapTable);
				} else {
					hf.setSize(900, 800);
					HeapInfo.addRow2TableModel("Number of leak suspects", numberFormatter.format(hi.suspectList.length), model);
				}
				
		        ha.getJDesktopPane1().add(hf);
				ha.getJDesktopPane1().getDesktopManager().activateFrame(hf);
				try {
					// A vetoed selection is only logged; the frame stays open.
					hf.setSelected(true);
				} catch (PropertyVetoException ex){
					ex.printStackTrace();
				}
			} else {
				System.out.println("Heap dump file name : " + file.getAbsoluteFile() + "\n");
				System.out.println(hi.getDumpInfo() + "\n");
			}
		}
	}


	/**
	 * Headless even though it receives an analyzer; the analyzer is still passed on to
	 * SuspectTask.
	 */
	public FileTask(HeapAnalyzer ha, File file) {
		this.file = file;
		this.ha = ha;
		lengthOfTask = 1000;
		// Without a progress dialog the task is headless, as the load uses jp whenever it is not.
		setHeadless();
	}
	
	/**
	 * Leaves ha null; in the load, every direct use of ha sits behind a headless check, and
	 * SuspectTask receives the null.
	 */
	public FileTask(File file) {
		this.file = file;
		lengthOfTask = 1000;
		setHeadless();
	}
	
	/**
	 * The only constructor for GUI mode: isHeadless stays false, so the load uses ha, jp and the
	 * desktop frame.
	 */
	public FileTask(HeapAnalyzer ha, File file, JDialogProgress jp) {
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
	 * Resets the progress flags inside the worker's construct, then runs the load by creating
	 * ActualTask; the getters read the fields while it runs.
	 */
	public void go() {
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
	
	public boolean isDone() {
		return done;
	}

	public void done() {
		done = true;
	}
	
	public void stop() {
		canceled = true;
		statMessage = null;
	}

	/**
	 * Example: 3,725,000 ms gives 3725 s, which is 5 seconds, then 62 minutes, which is 2 minutes
	 * and 1 hour: 01:02:05. Hours above 99 print with more digits.
	 */
	public String getElapsed() {
		long d = System.currentTimeMillis()-startTime;
		int seconds;
		int minutes;
		int hours;

		d /= 1000;
		seconds = (int)d %60;	d -= seconds; d /= 60;
		minutes = (int)d %60;	d -= minutes; d /= 60;
		hours =   (int)d;
		return    (hours <=9   ?"0":"")+hours
				  +":"+(minutes<=9   ?"0":"")+minutes
				  +":"+(seconds<=9   ?"0":"")+seconds;
	}
	
	
	public void setHeadless(boolean headless) {
		isHeadless = headless;
	}
	
	/**
	 * Used by both headless constructors.
	 */
	public void setHeadless() {
		isHeadless = true;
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
	 * A .gz name opens a gzip stream; if the gzip header cannot be read, the file is reopened as
	 * plain text, while a missing file is rethrown, because FileNotFoundException is itself an
	 * IOException and would otherwise fall into the fallback.
	 */
	public InputStream getInputStream(File file) throws IOException {
		if (file.getName().endsWith(".gz")) {
			try {
				return new GZIPInputStream(new FileInputStream(file));
			} catch (FileNotFoundException fnfe) {
				throw fnfe;
			} catch (IOException ioe) {
				return new FileInputStream(file);
			}
		} else {
			return new FileInputStream(file);
		}
	}
}

package com.ibm.jinwoo.gc;
import java.io.File;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * Parses verbose GC logs into a GCInfo. Progress is exposed through current (0-100 within a step),
 * overall (0-100 for the whole job) and statMessage. done is set when processing stops early.
 */
public class FileTask {
	/**
	 * "0.##" keeps at most two decimals and drops trailing zeros: 5.0 prints "5" and 12.5 prints
	 * "12.5".
	 */
	public static final DecimalFormat decimalFormat = new DecimalFormat ("0.##");
	/**
	 * Parsing state carried from one log line to the next while a file is read.
	 */
	public long timestamp = 0;
	public boolean inAF = false;
	public boolean inSG = false;
	public boolean inGC = false;
	public boolean afterGC = false;
	boolean debug = false;
	private int current = 0;
	private int overall = 0;
	private boolean done = false;
	private String statMessage;
	static NumberFormat numberFormatter = NumberFormat.getNumberInstance ();
	/**
	 * These formatters are shared statics. SimpleDateFormat keeps internal state, so two threads
	 * must not use one at the same time.
	 */
	static SimpleDateFormat formatter = new SimpleDateFormat ("EEE MMM d HH:mm:ss yyyy");
	static SimpleDateFormat formatter6 = new SimpleDateFormat ("yyyy-MM-dd'T'HH:mm:ss.S");
	static SimpleDateFormat formatterUS = new SimpleDateFormat ("EEE MMM d HH:mm:ss yyyy", Locale.US);
	static SimpleDateFormat formatterES = new SimpleDateFormat ("EEE MMM d HH:mm:ss yyyy", new Locale ("es", "ES"));
	static SimpleDateFormat formatter2 = new SimpleDateFormat ("MMM d HH:mm:ss yyyy");
	static SimpleDateFormat formatter2US = new SimpleDateFormat ("MMM d HH:mm:ss yyyy", Locale.US);
	public GCAnalyzer ha = null;
	private JDialogProgress jp = null;
	GCInfo gi = null;
	
	/*
	 * Parses a J9 verbose GC log in two passes (first counting entries, then filling GCInfo)
	 * and builds the HTML summary, the report and the list of JVM messages.
	 */
	String processJ9MergedBroken (File file, Configuration cfg, boolean headless, String option, String cvsoutputfile)
	{
		// Byte offset of the start of the line being parsed, recorded before each read.
		long filePointer = 0;
		StringBuffer sb = new StringBuffer ();
		String [] messageLine = null;
		long numberOfExplicitGC = 0;
		Date dt = new Date ();
		ParsePosition parsePosition = new ParsePosition (0);
		
		int innerGC = 0;
		int pinIdx = 0;
		long dosed = 0;
		long pinned = 0;
		long classes = 0;
		
		long maxClass = 0;
		long maxClassTS = 0;
		long maxPinned = 0;
		long maxPinnedTS = 0;
		long maxDosed = 0;
		long maxDosedTS = 0;
		long pCluster = 0;
		Boolean found = null;
		long lineNumber = 0;
		long fileLocation = 0;
		gi = new GCInfo ();
		gi.file = file;
		gi.type = 1;
		Vector<String> tempObj = new Vector<String> (10, 100);
		int index = 0;
		
		int totalNames = 0;
		long totalNodes = 0;
		String str = new String ();
		Vector<Object> tempList = new Vector<Object> (1);
		
		int result = 0;
		int progress = 0;
		int p = 0;
		int j = 0;
		int k = 0;
		progress = 0;
		overall = 0;
		statMessage = "Loading verbosegc log file";
		int gcNumber = 0;
		gi.numberOfSet = 0;
		int gcCounter = 0;
		int nextGcNumber = 0;
		int outOfHeapSpace = 0;
		int threadDump = 0;
		int numberOfMessages = 0;
		boolean inVerbosegc = false;
		int attr = -1;
		String at = null;
		String value = null;
		StringBuffer attr0 = new StringBuffer ("");
		ArrayList<Attribute> attrList = new ArrayList<Attribute> ();
		Attribute attribute = null;
		boolean flag = false;
		// Parse the Verbose GC log, searching for lines which contain certain strings.
		// The first pass only counts collections, messages and thread dumps to size the arrays.
		try {
			// First pass: only counts collections, heap failures, messages and thread dumps, so
			// that every array below can be sized exactly.
			long fileSize = file.length ();
			BufferedRandomAccessFile in = new BufferedRandomAccessFile (file, "r");
			str = in.readLineBuffered ();
			if (str != null) {
				str = str.trim ();
			}
			lineNumber ++;
			if (str != null) {
				fileLocation += str.length ();
			}
			while (str != null) {
				// Lines are trimmed before matching, so indentation does not matter. Blank lines
				// are skipped but still counted in lineNumber.
				str = str.trim ();
				if (str.length () == 0) {
					str = in.readLineBuffered ();
					lineNumber ++;
					continue;
				}
				// A leading '0' is removed from lines of two or more characters, so a line such as
				// "0<gc type=..." still matches the startsWith tests below. A line holding just
				// "0" is kept.
				if (str.length () >= 2) {
	    			if (str.charAt (0) == '0') {
	    				str = str.substring (1);
	    			}
				}
				// inVerbosegc is on from a verbosegc or collection start tag until a closing tag.
				// Only gc-start and gc type lines inside that range are counted, and that count
				// sizes every per-collection array.
				if (str.indexOf ("<verbosegc") >= 0) {
					inVerbosegc = true;
				} else if (str.indexOf ("</af>") >= 0 || str.indexOf ("</sys>") >= 0 || str.indexOf ("</con>") >= 0 || str.indexOf ("</gc>") >= 0) {
					inVerbosegc = false;
				} else if (str.startsWith ("<af type=") || str.startsWith ("<sys id=") || str.startsWith ("<gc type=\"") || str.startsWith ("<con event=\"collection\"") || (str.indexOf ("<af-start id=") >= 0 || str.indexOf ("<sys-start id=") >= 0 || str.indexOf ("<gc-start id=\"") >= 0 || str.indexOf ("<con-start event=\"collection\"") >= 0 || str.indexOf ("<concurrent-collection-start id=") >= 0)) {
					inVerbosegc = true;
				} else if (str.indexOf ("</verbosegc") >= 0) {
					inVerbosegc = false;
				}
				if (inVerbosegc) {
					if (str.indexOf ("<gc-start id=\"") >= 0 || str.indexOf ("<gc type=\"") >= 0) {
						gcCounter ++;
					}
				}
				// Heap failures are counted as messages as well, so the messages array has room
				// for them. The second pass applies the same two tests in this order.
				if (isOOM (str)) {
					outOfHeapSpace ++;
					numberOfMessages ++;
				} else if (hasMessageJ9 (str)) {
					numberOfMessages ++;
				}
				if (isThreadDump (str) != 0) {
					threadDump ++;
				}
				str = in.readLineBuffered ();
				lineNumber ++;
				if (str != null) {
					fileLocation += str.length ();
				}
				// The first pass moves overall from 0 to 30. fileLocation sums trimmed line
				// lengths without terminators, so it lags behind the file size. Example: 500
				// counted characters of a 1,000-byte file give current 50 and overall 15.
				current = (int) (100.0f * fileLocation / fileSize);
				overall = (int) (30.0f * fileLocation / fileSize);
			}
			in.close ();
		} catch (Exception e) {
			// Any exception ends processing. The message names the line number, which starts at 1,
			// and the line text. In GUI mode the exception is also reported and the progress
			// dialog closed.
			String str2 = "Exception while parsing line " + numberFormatter.format (lineNumber) + " : " + str;
			System.out.println (str2);
			if (!headless) {
				ha.handleException (e);
				jp.dispose ();
			}
			done = true;
			return str2 + "<BR>" + getStackTrace (e);
		}
		// With no collection counted, every per-collection array would be empty, so processing
		// ends here.
		if (gcCounter == 0) {
			if (!headless) {
				JOptionPane.showMessageDialog (ha, "Cannot find any verbose garbage collection log", "Information", JOptionPane.WARNING_MESSAGE);
				jp.dispose ();
			}
			done = true;
			return "Cannot find any verbose garbage collection log";
		}
		
		if (gcCounter > Integer.MAX_VALUE) {
			if (!headless) {
				JOptionPane.showMessageDialog (ha, "Cannot process more than " + numberFormatter.format ((long)Integer.MAX_VALUE) + " entries", "Error", JOptionPane.WARNING_MESSAGE);
				jp.dispose ();
			}
			done = true;
			return "Cannot process more than " + numberFormatter.format ((long)Integer.MAX_VALUE) + " entries";
		}
		// With cfg.verbose set, each array allocation is logged before it happens, so the log
		// shows how far allocation got on a very large file.
		if (cfg.verbose) {
			System.out.println (new Date () + " Requesting " + numberFormatter.format (8 * gcCounter) + " bytes.");
		}
		// Every per-collection array gets one slot per counted collection. Slots the second pass
		// never reaches stay 0 and are still included in the loops over gi.free.length.
		gi.timestamp = new long [gcCounter];
		if (cfg.verbose) {
			System.out.println (new Date () + " Requesting " + numberFormatter.format (4 * gcCounter) + " bytes.");
		}
		gi.freeNursery = new long [gcCounter];
		if (cfg.verbose) {
			System.out.println (new Date () + " Requesting " + numberFormatter.format (4 * gcCounter) + " bytes.");
		}
		gi.totalNursery = new long [gcCounter];
		if (cfg.verbose) {
			System.out.println (new Date () + " Requesting " + numberFormatter.format (4 * gcCounter) + " bytes.");
		}
		gi.freeNurseryBefore = new long [gcCounter];
		if (cfg.verbose) {
			System.out.println (new Date () + " Requesting " + numberFormatter.format (4 * gcCounter) + " bytes.");
		}
		gi.totalNurseryBefore = new long [gcCounter];
		if (cfg.verbose) {
			System.out.println (new Date () + " Requesting " + numberFormatter.format (4 * gcCounter) + " bytes.");
		}
		gi.freeBefore = new long [gcCounter];
		gi.freeMemAfter = new long [gcCounter];
		gi.freeMemBefore = new long [gcCounter];
		gi.totalMemAfter = new long [gcCounter];
		gi.totalMemBefore = new long [gcCounter];
		if (cfg.verbose) {
			System.out.println (new Date () + " Requesting " + numberFormatter.format (4 * gcCounter) + " bytes.");
		}
		gi.totalBefore = new long [gcCounter];
		if (cfg.verbose) {
			System.out.println (new Date () + " Requesting " + numberFormatter.format (4 * gcCounter) + " bytes.");
		}
		gi.free = new long [gcCounter];
		if (cfg.verbose) {
			System.out.println (new Date () + " Requesting " + numberFormatter.format (4 * gcCounter) + " bytes.");
		}
		gi.total = new long [gcCounter];
		if (cfg.verbose) {
			System.out.println (new Date () + " Requesting " + numberFormatter.format (4 * gcCounter) + " bytes.");
		}
		gi.mark = new long [gcCounter];
		if (cfg.verbose) {
			System.out.println (new Date () + " Requesting " + numberFormatter.format (4 * gcCounter) + " bytes.");
		}
		gi.sweep = new long [gcCounter];
		if (cfg.verbose) {
			System.out.println (new Date () + " Requesting " + numberFormatter.format (4 * gcCounter) + " bytes.");
		}
		gi.compact = new long [gcCounter];
		if (cfg.verbose) {
			System.out.println (new Date () + " Requesting " + numberFormatter.format (4 * gcCounter) + " bytes.");
		}
		gi.af = new long [gcCounter];
		if (cfg.verbose) {
			System.out.println (new Date () + " Requesting " + numberFormatter.format (8 * gcCounter) + " bytes.");
		}
		gi.since = new long [gcCounter];
		if (cfg.verbose) {
			System.out.println (new Date () + " Requesting " + numberFormatter.format (8 * gcCounter) + " bytes.");
		}
		gi.sinceJ9 = new long [gcCounter];
		if (cfg.verbose) {
			System.out.println (new Date () + " Requesting " + numberFormatter.format (4 * gcCounter) + " bytes.");
		}
		gi.completed = new long [gcCounter];
		if (cfg.verbose) {
			System.out.println(new Date() + " Requesting " + numberFormatter.format (4 * gcCounter) + " bytes.");
		}
		gi.ngc = new int [gcCounter];
		if (cfg.verbose) {
			System.out.println(new Date() + " Requesting " + numberFormatter.format (4 * gcCounter) + " bytes.");
		}
		gi.gccompleted = new long [gcCounter];
		gi.exclusiveDuration = new float [gcCounter];
		gi.filePointer = new long [gcCounter];
		if (cfg.verbose) {
			System.out.println(new Date() + " Requesting " + numberFormatter.format (4 * gcCounter) + " bytes.");
		}
		gi.naf = new int [gcCounter];
		gi.freeSOA = new long [gcCounter];
		gi.freeLOA = new long [gcCounter];
		gi.totalSOA = new long [gcCounter];
		gi.totalLOA = new long [gcCounter];
		gi.totalBeforeSOA = new long [gcCounter];
		gi.totalBeforeLOA = new long [gcCounter];
		gi.freeBeforeSOA = new long [gcCounter];
		gi.freeBeforeLOA = new long [gcCounter];
		gi.j9collection = new int [gcCounter];
		// The failure and message arrays exist only when the first pass found some. The later
		// loops that read them are guarded by the same counts.
		if (outOfHeapSpace != 0) {
			if (cfg.verbose) {
				System.out.println(new Date() + " Requesting " + numberFormatter.format (4 * outOfHeapSpace) + " bytes.");
			}
			gi.outOfHeapSpace = new int [outOfHeapSpace];
		} else {
			gi.outOfHeapSpace = null;
		}
		// gi.threadDump is null in both branches; only threadDumpTimeStamp is sized, one slot per
		// counted dump.
		if (threadDump != 0) {
			gi.threadDump = null;
			gi.threadDumpTimeStamp = new long [threadDump];
		} else {
			gi.threadDump = null;
		} 
		if (numberOfMessages != 0) {
			if (cfg.verbose) {
				System.out.println(new Date() + " Requesting " + numberFormatter.format (4 * numberOfMessages) + " bytes.");
			}
			gi.messages = new int [numberOfMessages];
			messageLine = new String[numberOfMessages];
		} else {
			gi.messages = null;
		}
		// Counters and flags are reset for the second pass. From here on gcCounter is a slot index
		// rather than a count.
		lineNumber = 0;
		boolean foundFlag = false;
		boolean anyGC = false;
		boolean newStart = false;
		statMessage = "Parsing verbosegc log file";
		// gcCounter starts at -1 and is advanced before a collection's data is written. The first
		// collection therefore lands at index 0, and every "gcCounter >= 0" guard below drops
		// detail lines read before any collection.
		gcCounter = -1;
		nextGcNumber = 0;
		gcNumber = 0;
		long afSize = 0;
		int afNumber = 0;
		long afSince = 0;
		fileLocation = 0;
		int oomi = 0;
		int messagei = 0;
		int tdi = 0;
		inVerbosegc = false;
		// The second pass fills the GCInfo arrays.
		try {
			long fileSize = file.length ();
			BufferedRandomAccessFile in = new BufferedRandomAccessFile (file, "r");
			// filePointer is taken before each read, so it is the byte offset where the line now
			// in str starts. A cycle's slot stores the offset of its start tag.
			filePointer = in.getBufferedFilePointer ();
			str = in.readLineBuffered ();
			if (str != null) {
				str = str.trim ();
			}
			lineNumber ++;
			if (str != null) {
				fileLocation += str.length ();
			}
			while (str != null) {
				// Same stripping rule as in the first pass. Blank lines are not skipped here; they
				// simply match no tag.
				if (str.length () >= 2) {
	    			if (str.charAt (0) == '0') {
	    				str = str.substring (1);
	    			}
				}
				// A verbosegc header counts as a new set unless the previous header has had no
				// collection yet. Two headers in a row with nothing between them therefore count
				// once. Example: header, header, gc gives one set.
				if (str.indexOf ("<verbosegc") >= 0) {
					inVerbosegc = true;
					if (!newStart || anyGC) {
						gi.numberOfSet ++;
					}
					afNumber = 0;
					foundFlag = true;
					newStart = true;
					anyGC = false;
				} else if (str.indexOf ("<af type=\"") >= 0 || str.indexOf ("<con event=\"collection\"") >= 0 || str.indexOf ("<gc type=\"") >= 0 || str.indexOf ("<sys id=\"") >= 0 || str.indexOf ("<af-start id=") >= 0 || str.indexOf ("<con-start event=\"collection\"") >= 0 || str.indexOf ("<concurrent-collection-start id=") >= 0 || str.indexOf ("<gc-start id=\"") >= 0 || str.indexOf ("<sys-start id=") >= 0) {
					inVerbosegc = true;
					anyGC = true;
					if (!foundFlag) {
						gi.numberOfSet ++;
						afNumber = 0;
						foundFlag = true;
					}
				} else if (str.indexOf ("</verbosegc") >= 0) {
					inVerbosegc = false;
					foundFlag = true;
				}
				// The second pass spans overall 30 to 70. Example: halfway through gives 30 + 20 =
				// 50.
				current = (int) (100.0f * fileLocation / fileSize);
				overall = 30 + (int) (40.0f * fileLocation / fileSize);
				// isThreadDump gives 0 for a line that is not a thread dump. Any other value is
				// counted, but only a value above 1 is stored as the dump's timestamp; otherwise
				// that slot stays 0.
				long threadts = isThreadDump (str);
				if (threadts != 0) {
					if (threadts > 1) {
						gi.threadDumpTimeStamp [tdi] = threadts; 
					}
					tdi ++;
				}
				// Each heap failure and each message is tagged with the slot index current when
				// its line was read, or -1 when it precedes every collection. The tests run in the
				// same order as in the first pass, which sized these arrays.
				if (isOOM (str)) {
					gi.outOfHeapSpace [oomi ++] = gcCounter;
					messageLine [messagei] = str;
					gi.messages [messagei ++] = gcCounter;
				} else if (hasMessageJ9 (str)) {
					messageLine [messagei] = str;
					gi.messages [messagei ++] = gcCounter;
				} else if ((attr = str.indexOf ("<attribute name=\"")) >= 0) {
					int val = str.indexOf ("\" value=\"");
					if (val > 0) {
						at = null;
						value = null;
						int st = str.substring (attr + "<attribute name=\"".length ()).indexOf ('"');
						if (st > 0) {
							at = str.substring (attr + "<attribute name=\"".length (), attr + "<attribute name=\"".length () + st);
						}
						int st2 = str.substring (val + "\" value=\"".length ()).indexOf ('"');
						if (st2 > 0) {
							value = str.substring (val + "\" value=\"".length (), val + "\" value=\"".length() + st2);
							// Hexadecimal values are shown as grouped decimals in the default
							// locale. Example: "0x40000000" becomes "1,073,741,824", with " bytes"
							// added when "HeapSize" appears in the name after its first character.
							// A value that fails to parse stays as written.
							if (value.startsWith ("0x")) {
								long v = -1;
								try {
									v = Long.parseLong (value.substring (2), 16);
								} catch (Exception e) {
									e.printStackTrace ();
								}
								if (v != -1) {
									value = numberFormatter.format (v);
									if (at.indexOf ("HeapSize") > 0) {
										value += " bytes";
									}
								}
							} else if (at.indexOf ("physicalMemory") >= 0) {
								long v = -1;
								try {
									v = Long.parseLong (value);
								} catch (Exception e) {
									e.printStackTrace ();
								}
								if (v != -1) {
									value = numberFormatter.format (v) + " bytes";
								}
							}
						}
						// Each name and value pair is appended as an HTML line to one pending
						// Attribute. It stays pending until a cycle with a timestamp claims it.
						if ((at != null) & (value != null)) {
							if (attribute == null) {
								attribute = new Attribute ();
							}
							attribute.setAttributes (attribute.getAttributes() + at + " : " + value + "<BR>");
						}
					}
				} else if ((attr = str.indexOf ("<vmarg name=\"")) >= 0) {
					int st = str.substring (attr + "<vmarg name=\"".length ()).indexOf ('"');
					if (st > 0) {
						at = str.substring (attr + "<vmarg name=\"".length (), attr + "<vmarg name=\"".length () + st);
						if (at != null) {
							if (attribute == null) {
								attribute = new Attribute ();
							}
							attribute.setAttributes (attribute.getAttributes() + "vm argument : " + at + "<BR>");
						}
					}
				}
				// Closing tags end the current allocation failure or system collection. Any cycle
				// start tag opens a new cycle.
				if (inVerbosegc) {
					if (str.indexOf ("<af-end>") >= 0 || str.indexOf ("</af>") >= 0) {
						inAF = false;
					} else if (str.indexOf ("</sys-end>") >= 0 || str.indexOf ("</sys>") >= 0) {
						inSG = false;
					} else if (str.indexOf ("<af type=") >= 0 || str.indexOf ("<sys id=") >= 0 || str.indexOf ("<con event=\"collection\"") >= 0 || str.indexOf ("<af-start id=") >= 0 || str.indexOf ("<sys-start id=") >= 0 || str.indexOf ("<con-start event=\"collection\"") >= 0 || str.indexOf ("<concurrent-collection-start id=") >= 0 || str.indexOf ("<allocation-taxation id=") >= 0) {
						if (str.indexOf ("<con-start event=\"collection\"") >= 0 || str.indexOf ("<con event=\"collection\"") >= 0) {
							innerGC = 0;
						}
						// innerGC counts the gc tags inside the current cycle. Resetting it here
						// lets the first gc tag of a cycle reuse the slot the cycle tag opened.
						// Every further gc tag in the same cycle opens a slot of its own (see
						// innerGC > 1 below).
						innerGC = 0;
						if (str.indexOf ("<af-start id=") >= 0 || str.indexOf ("<af type=") >= 0) {
							inAF = true;
						} else {
							inAF = false;
						}
						if (str.indexOf ("<sys-start id=") >= 0 || str.indexOf ("<sys id=") >= 0) {
							numberOfExplicitGC ++;
							inSG = true;
						}
						afterGC = false;
						// Only a cycle tag whose id follows another quoted attribute, matched as
						// `" id="`, opens a new slot by advancing gcCounter. A tag whose id is its
						// first attribute is read with the shorter ` id="` prefix and keeps
						// writing into the current slot.
						int ids = str.indexOf ("\" id=\"");
						if (ids == -1) {
							ids = str.indexOf (" id=\"");
							flag = true;
						} else {
							gcCounter ++;
							flag = false;
						}
						int length = 0;
						if (flag) {
							length = " id=\"".length ();
						} else {
							length = "\" id=\"".length ();
						}
						// The second pass advances gcCounter by different tests than the first
						// pass used to size the arrays. When the next slot would fall past them,
						// reading stops here and the rest of the file is ignored. The slots filled
						// so far are kept, and the stream is still closed after the loop.
						if (gcCounter >= gi.naf.length) {
							break;
						}
						if (ids != -1) {
							// Allocation-failure tags carry the requested size between
							// totalBytesRequested and timestamp, and the id between the id prefix
							// and totalBytesRequested. Other cycle tags take the id up to the next
							// quote. afNumber keeps its earlier value when no id is found.
							int ide = str.indexOf ("\" totalBytesRequested=\"");
							if (ide >= 0) {
								int ide2 = str.indexOf ("\" timestamp=\"");
								if (ide2 >= 0) {
									if (gcCounter >= 0) {
										if (ids != -1) {
											gi.af [gcCounter] = Long.parseLong (str.substring (ide + "\" totalBytesRequested=\"".length (), ide2));
										}
									}
									afNumber = Integer.parseInt (str.substring (ids + length, ide));
								}
							} else {
								String subString = str.substring (ids + length);
								int subidx = subString.indexOf ('"');
								if (subidx >= 0) {
									afNumber = Integer.parseInt (subString.substring (0, subidx));
								}
							}
							gi.naf [gcCounter] = afNumber;
							
							ide = str.indexOf ("\" timestamp=\"");
							// The timestamp is read between timestamp and intervalms. The slot's
							// file offset is recorded only when a timestamp attribute is present.
							if (ide != -1) {
								gi.filePointer [gcCounter] = filePointer;
								int ide2 = str.indexOf ("\" intervalms=\"");
								if (ide2 != -1) {
									// Formats are tried in a fixed order and the first that parses
									// wins: default locale with weekday, ISO style with fractional
									// seconds, no weekday, then the weekday and no-weekday shapes
									// in US and Spanish locales. The last attempt drops everything
									// up to the first space and parses the rest without a weekday.
									// If that also fails, the whole parse stops with an error
									// naming the line.
									try {
										dt = formatter.parse (str.substring (ide + "\" timestamp=\"".length (), ide2));
									} catch (ParseException ppe) {
										try {
											dt = formatter6.parse (str.substring (ide + "\" timestamp=\"".length (), ide2));
										} catch (ParseException pe) {
											try {
												dt = formatter2.parse (str.substring (ide + "\" timestamp=\"".length (), ide2));
											} catch (ParseException pe2) {
												try {
													dt = formatterUS.parse (str.substring (ide + "\" timestamp=\"".length (), ide2));
												} catch (ParseException pe3) {
													try {
														dt = formatter2US.parse (str.substring (ide + "\" timestamp=\"".length (), ide2));
													} catch (ParseException pe4) {
														try {
															dt = formatterES.parse (str.substring (ide + "\" timestamp=\"".length (), ide2));
														} catch (ParseException pe44) {
															try {
																String s = str.substring (ide + "\" timestamp=\"".length (), ide2);
																int si = s.indexOf (" ");
																if (si > 0) {
																	dt = formatter2.parse (s.substring (si + 1));
																} else {
																	throw new ParseException ("", 0);
																}
															} catch (ParseException pe5) {
																String str2 = "Date ParseException while parsing line " + numberFormatter.format (lineNumber) + " : " + str;
																System.out.println (str2);
																if (!headless) {
																	ha.handleException (pe4);
																	jp.dispose ();
																}
																done = true;
																return str2 + "<BR>" + getStackTrace (pe4);
															}
														}
													}
												}
											}
										}
									}
									// timestamp holds the cycle's start time. Each gc tag inside
									// the cycle copies it into its own slot.
									timestamp = dt.getTime ();
									// Pending attributes and vm arguments are stamped with this
									// cycle's time and stored, and the next ones start a fresh
									// Attribute. Each group therefore belongs to the first
									// timestamped cycle after it.
									if (attribute != null) {
										attribute.setTimestamp (timestamp);
										attrList.add (attribute);
										attribute = null;
									}
									int ide3 = str.indexOf ("\" />");
									if (ide3 != -1) {
										// intervalms is rounded to whole milliseconds: "1234.5"
										// gives 1235. since and sinceJ9 both take it. A later gc
										// type tag may overwrite since with its own interval,
										// while sinceJ9 keeps the cycle's.
										gi.since [gcCounter] = gi.sinceJ9 [gcCounter] = Math.round (Float.parseFloat (str.substring (ide2 + "\" intervalms=\"".length (), ide3)));
									}
								}
							}
						}
					} else {
						if (str != null) {
							str = str.trim ();
						}
						// The line was already stripped once at the top of the loop, so a second
						// leading '0' is removed here too: "00<gc ..." becomes "<gc ...".
						if (str.length () >= 2) {
							if (str.charAt (0) == '0') {
								str = str.substring (1);
							}
						}
						if (str.indexOf ("</gc-end>") >= 0 || str.indexOf ("</gc>") >= 0) {
							inGC = false;
						} else if (str.indexOf ("<minimum requested_bytes=\"") >= 0) {
							int ids = str.indexOf ("\" />");
							if (gcCounter >= 0 && ids != -1) {
								gi.af [gcCounter] = Long.parseLong (str.substring ("<minimum requested_bytes=\"".length (), ids));
							}
						} else if (str.indexOf ("<gc type=\"") >= 0) {
							if (gcCounter >= 0) {
								// A collection whose tag mentions scavenger is marked 2, any other
								// 1.
								if (str.indexOf ("scavenger") >= 0) {
									gi.j9collection [gcCounter] = 2;
								} else {
									gi.j9collection [gcCounter] = 1;
								}
								innerGC ++;
								// A second or later gc tag in the same cycle gets its own slot. It
								// inherits the cycle's timestamp and, inside an allocation
								// failure, the cycle's number.
								if (innerGC > 1) {
									gcCounter ++;
								}
								inGC = true;
								afterGC = true;
								if (inAF) {
									gi.naf [gcCounter] = afNumber;
								}
								gi.timestamp [gcCounter] = timestamp;
								int idi = str.indexOf ("\" totalid=\"");
								if (idi != -1) {
									int idj = str.indexOf ("\" intervalms=\"");
									if (idj != -1) {
										// totalid is stored in ngc. The analysis below starts a
										// new segment whenever ngc goes down.
										gi.ngc [gcCounter] = Integer.parseInt (str.substring (idi + "\" totalid=\"".length (), idj));
										
										int idk = str.indexOf ("\">");
										if (idk != -1) {
											gi.since [gcCounter] = Math.round (Float.parseFloat (str.substring (idj + "\" intervalms=\"".length (), idk)));
										}
									}
								}
							}
						} else if ((j = str.indexOf ("<gc-start id=\"")) >= 0) {
							if (gcCounter >= 0) {
								if (str.indexOf ("scavenge") >= 0) {
									gi.j9collection [gcCounter] = 2;
								} else {
									gi.j9collection [gcCounter] = 1;
								}
								innerGC ++;
								if (innerGC > 1) {
									gcCounter ++;
								}
								// gc-start does not set afterGC. Memory lines count as
								// after-collection values only from the matching gc-end tag on.
								inGC = true;
								if (inAF) {
									gi.naf [gcCounter] = afNumber;
								}
								gi.timestamp [gcCounter] = timestamp;
								// The collection number is taken between the id prefix and `"
								// type=`.
								k = str.indexOf ("\" type=");
								if (k > 0) {
									gi.ngc [gcCounter] = Integer.parseInt (str.substring (j + "<gc-start id=\"".length (), k));
								}
							}
						} else if (str.indexOf ("<tenured freebytes=\"") >= 0) {
							// Values must be plain decimal integers. A NumberFormatException here
							// aborts the whole parse through the catch below.
							if (gcCounter >= 0) {
								int ids = str.indexOf ("\" totalbytes=\"");
								if (ids != -1) {
									// afterGC decides which array a memory line fills. Lines
									// before the gc-end or gc type tag of the current collection
									// go to the Before arrays, and later lines go to the after
									// arrays. It is cleared at every cycle start.
									if (!afterGC) {
										int idj = str.indexOf ("<tenured freebytes=\"") + "<tenured freebytes=\"".length ();
										gi.freeBefore [gcCounter] = Long.parseLong (str.substring (idj, ids));
										idj = str.indexOf ("\" percent=\"");
										if (idj != -1) { 
											gi.totalBefore [gcCounter] = Long.parseLong (str.substring (ids + "\" totalbytes=\"".length (), idj));
										}
									} else {
										int idj = str.indexOf ("<tenured freebytes=\"") + "<tenured freebytes=\"".length ();
										gi.free [gcCounter] = Long.parseLong (str.substring (idj, ids));
										idj = str.indexOf ("\" percent=\"");
										if (idj != -1) { 
											gi.total [gcCounter] = Long.parseLong (str.substring (ids + "\" totalbytes=\"".length (), idj));
										}
									}
								}
							}
						} else if (str.indexOf ("tenure\" free=\"") >= 0) {
							if (gcCounter >= 0) {
								int ids = str.indexOf ("\" total=\"");
								if (ids != -1) {
									if (!afterGC) {
										int idj = str.indexOf ("tenure\" free=\"") + "tenure\" free=\"".length ();
										gi.freeBefore [gcCounter] = Long.parseLong (str.substring (idj, ids));
										idj = str.indexOf ("\" percent=\"");
										if (idj != -1) { 
											gi.totalBefore [gcCounter] = Long.parseLong (str.substring (ids + "\" total=\"".length (), idj));
										}
									} else {
										int idj = str.indexOf ("tenure\" free=\"") + "tenure\" free=\"".length ();
										gi.free [gcCounter] = Long.parseLong (str.substring (idj, ids));
										idj = str.indexOf ("\" percent=\"");
										if (idj != -1) { 
											gi.total [gcCounter] = Long.parseLong (str.substring (ids + "\" total=\"".length (), idj));
										}
									}
								}
							}
						} else if (str.indexOf ("<soa freebytes=\"") >= 0) {
							if (gcCounter >= 0) {
								int ids = str.indexOf ("\" totalbytes=\"");
								if (ids != -1) {
									if (!afterGC) {
										int idj = str.indexOf ("<soa freebytes=\"") + "<soa freebytes=\"".length ();
										gi.freeBeforeSOA [gcCounter] = Long.parseLong (str.substring (idj, ids));
										idj = str.indexOf ("\" percent=\"");
										if (idj != -1) { 
											gi.totalBeforeSOA [gcCounter] = Long.parseLong (str.substring (ids + "\" totalbytes=\"".length (), idj));
										}
									} else {
										int idj = str.indexOf ("<soa freebytes=\"") + "<soa freebytes=\"".length ();
										gi.freeSOA [gcCounter] = Long.parseLong (str.substring (idj, ids));
										idj = str.indexOf ("\" percent=\"");
										if (debug && (gi.freeSOA [gcCounter] == 0)) {
											System.out.println (gcCounter + ":" + gi.freeSOA [gcCounter]);
										}
										if (idj != -1) { 
											gi.totalSOA [gcCounter] = Long.parseLong (str.substring (ids + "\" totalbytes=\"".length (), idj));
										}
									}
								}
							}
						} else if (str.indexOf ("soa\" free=\"") >= 0) {
							if (gcCounter >= 0) {
								int ids = str.indexOf ("\" total=\"");
								if (ids != -1) {
									if (!afterGC) {
										int idj = str.indexOf ("soa\" free=\"") + "soa\" free=\"".length ();
										gi.freeBeforeSOA [gcCounter] = Long.parseLong (str.substring (idj, ids));
										idj = str.indexOf ("\" percent=\"");
										if (idj != -1) { 
											gi.totalBeforeSOA [gcCounter] = Long.parseLong (str.substring (ids + "\" total=\"".length (), idj));
										}
									} else {
										int idj = str.indexOf ("soa\" free=\"") + "soa\" free=\"".length ();
										gi.freeSOA [gcCounter] = Long.parseLong (str.substring (idj, ids));
										idj = str.indexOf ("\" percent=\"");
										if (debug && (gi.freeSOA [gcCounter] == 0)) {
											System.out.println (gcCounter + ":" + gi.freeSOA [gcCounter]);
										}
										if (idj != -1) { 
											gi.totalSOA [gcCounter] = Long.parseLong (str.substring (ids + "\" total=\"".length (), idj));
										}
									}
								}
							}
						} else if (str.indexOf ("<loa freebytes=\"") >= 0) {
							if (gcCounter >= 0) {
								int ids = str.indexOf ("\" totalbytes=\"");
								if (ids != -1) {
									if (!afterGC) {
										int idj = str.indexOf ("<loa freebytes=\"") + "<loa freebytes=\"".length ();
										gi.freeBeforeLOA [gcCounter] = Long.parseLong (str.substring (idj, ids));
										idj = str.indexOf ("\" percent=\"");
										if (idj != -1) { 
											gi.totalBeforeLOA [gcCounter] = Long.parseLong (str.substring (ids + "\" totalbytes=\"".length (), idj));
										}
									} else {
										int idj = str.indexOf ("<loa freebytes=\"") + "<loa freebytes=\"".length ();
										gi.freeLOA [gcCounter] = Long.parseLong (str.substring (idj, ids));
										idj = str.indexOf ("\" percent=\"");
										if (idj != -1) { 
											gi.totalLOA [gcCounter] = Long.parseLong (str.substring (ids + "\" totalbytes=\"".length (), idj));
										}
									}
								}
							}
						} else if (str.indexOf ("loa\" free=\"") >= 0) {
							if (gcCounter >= 0) {
								int ids = str.indexOf ("\" total=\"");
								if (ids != -1) {
									if (!afterGC) {
										int idj = str.indexOf ("loa\" free=\"") + "loa\" free=\"".length ();
										gi.freeBeforeLOA [gcCounter] = Long.parseLong (str.substring (idj, ids));
										idj = str.indexOf ("\" percent=\"");
										if (idj != -1) { 
											gi.totalBeforeLOA [gcCounter] = Long.parseLong (str.substring (ids + "\" total=\"".length (), idj));
										}
									} else {
										int idj = str.indexOf ("loa\" free=\"") + "loa\" free=\"".length ();
										gi.freeLOA [gcCounter] = Long.parseLong (str.substring (idj, ids));
										idj = str.indexOf ("\" percent=\"");
										if (idj != -1) { 
											gi.totalLOA [gcCounter] = Long.parseLong (str.substring (ids + "\" total=\"".length (), idj));
										}
									}
								}
							}
						} else if (str.indexOf ("<nursery freebytes=\"") >= 0) {
							if (gcCounter >= 0) {
								int ids = str.indexOf ("\" totalbytes=\"");
								if (ids != -1) {
									if (!afterGC) {
										int idj = str.indexOf ("<nursery freebytes=\"") + "<nursery freebytes=\"".length ();
										gi.freeNurseryBefore [gcCounter] = Long.parseLong (str.substring (idj, ids));
										idj = str.indexOf ("\" percent=\"");
										if (idj != -1) { 
											gi.totalNurseryBefore [gcCounter] = Long.parseLong (str.substring (ids + "\" totalbytes=\"".length (), idj));
										}
									} else {
										int idj = str.indexOf ("<nursery freebytes=\"") + "<nursery freebytes=\"".length ();
										gi.freeNursery [gcCounter] = Long.parseLong (str.substring (idj, ids));
										idj = str.indexOf ("\" percent=\"");
										if (idj != -1) { 
											gi.totalNursery [gcCounter] = Long.parseLong (str.substring (ids + "\" totalbytes=\"".length (), idj));
										}
									}
								}
							}
						} else if (str.indexOf ("nursery\" free=\"") >= 0) {
							if (gcCounter >= 0) {
								int ids = str.indexOf ("\" total=\"");
								if (ids != -1) {
									if (!afterGC) {
										int idj = str.indexOf ("nursery\" free=\"") + "nursery\" free=\"".length ();
										gi.freeNurseryBefore [gcCounter] = Long.parseLong (str.substring (idj, ids));
										idj = str.indexOf ("\" percent=\"");
										if (idj != -1) { 
											gi.totalNurseryBefore [gcCounter] = Long.parseLong (str.substring (ids + "\" total=\"".length (), idj));
										}
									} else {
										int idj = str.indexOf ("nursery\" free=\"") + "nursery\" free=\"".length ();
										gi.freeNursery [gcCounter] = Long.parseLong (str.substring (idj, ids));
										idj = str.indexOf ("\" percent=\"");
										if (idj != -1) { 
											gi.totalNursery [gcCounter] = Long.parseLong (str.substring (ids + "\" total=\"".length (), idj));
										}
									}
								}
							}
						} else if (str.indexOf ("<mem-info id=\"") >= 0) {
							if (gcCounter >= 0) {
								int ids = str.indexOf ("\" total=\"");
								int idj = str.indexOf ("\" free=\"");
								// mem-info is read only when free comes before total in the line.
								if (ids > idj && idj > 0) {
									int idk = str.indexOf ("\" percent=\"");
									if (!afterGC) {
										idj = idj + "\" free=\"".length ();
										gi.freeMemBefore [gcCounter] = Long.parseLong (str.substring (idj, ids));
										if (idk > 0) { 
											gi.totalMemBefore [gcCounter] = Long.parseLong (str.substring (ids + "\" total=\"".length (), idk));
										}
									} else {
										idj = idj + "\" free=\"".length ();
										gi.freeMemAfter [gcCounter] = Long.parseLong (str.substring (idj, ids));
										if (idk > 0) { 
											gi.totalMemAfter [gcCounter] = Long.parseLong (str.substring (ids + "\" total=\"".length (), idk));
										}
									}
								}
							}
						} else if (str.indexOf ("<time totalms=\"") >= 0) {
							if (gcCounter >= 0) {
								int ids = str.indexOf ("\" />");
								if (ids != -1) {
									// Inside a gc tag the total is the collection's own time and
									// also becomes the cycle's completed time. Outside a gc tag
									// only the cycle time is set. Fractions are truncated: "12.9"
									// gives 12.
									if (inGC) {
										int idi = str.indexOf ("<time totalms=\"") + "<time totalms=\"".length ();
										gi.gccompleted [gcCounter] = (long) Float.parseFloat (str.substring (idi, ids));
										gi.completed [gcCounter] = gi.gccompleted [gcCounter];
									} else {
										int idi = str.indexOf ("<time totalms=\"") + "<time totalms=\"".length ();
										gi.completed [gcCounter] = (long) Float.parseFloat (str.substring (idi, ids));
									}
								}
							}
						} else if (str.indexOf ("<timesms mark=\"") >= 0) {
							// mark is read when sweep follows it. Each later field needs its own
							// end delimiter as well, so a line without compact keeps only mark.
							if (gcCounter >= 0) {
								int ids = str.indexOf ("\" sweep=\"");
								if (ids != -1) {
									int idj = str.indexOf ("<timesms mark=\"") + "<timesms mark=\"".length ();
									gi.mark [gcCounter] = (long) Float.parseFloat (str.substring (idj, ids));
									idj = str.indexOf ("\" compact=\"");
									if (idj != -1) { 
										gi.sweep [gcCounter] = (long) Float.parseFloat (str.substring (ids + "\" sweep=\"".length (), idj));
										int idk = str.indexOf ("\" total=\"");
										if (idk != -1) { 
											gi.compact [gcCounter] = (long) Float.parseFloat (str.substring (idj + "\" compact=\"".length (), idk));
											ids = str.indexOf ("\" />");
											if (ids != -1) {
												gi.gccompleted [gcCounter] = (long) Float.parseFloat (str.substring (idk + "\" total=\"".length (), ids));
											}
										}
									}
								}
							}
						} else if (gcCounter >= 0) {
							// All three phase times end at the same contextid delimiter. Whichever
							// of the types appears fills its array.
							if (str.indexOf ("<gc-op id=") >= 0) {
								int ids = str.indexOf ("type=\"mark\" timems=\"");
								int idj = str.indexOf ("\" contextid=");
								if (ids >= 0 && idj >= 0) {
									gi.mark [gcCounter] = (long) Float.parseFloat (str.substring (ids + "type=\"mark\" timems=\"".length (), idj));
								}
								ids = str.indexOf ("type=\"sweep\" timems=\"");
								if (ids >= 0 && idj >= 0) {
									gi.sweep [gcCounter] = (long) Float.parseFloat (str.substring (ids + "type=\"sweep\" timems=\"".length (), idj));
								}
								ids = str.indexOf ("type=\"compact\" timems=\"");
								if (ids >= 0 && idj >= 0) {
									gi.compact [gcCounter] = (long) Float.parseFloat (str.substring (ids + "type=\"compact\" timems=\"".length (), idj));
								}
							} else if (str.indexOf ("<gc-end id=") >= 0) {
								// From gc-end on, memory lines fill the after arrays. The duration
								// becomes the cycle's completed time only inside an allocation
								// failure.
								afterGC = true;
								int ids = str.indexOf ("\" durationms=\"");
								int ide = str.indexOf ("\" timestamp=\"");
								if (ids >= 0 && ide >= 0) {
									gi.gccompleted [gcCounter] = (long) Float.parseFloat (str.substring (ids + "\" durationms=\"".length (), ide));
									if (inAF) {
										gi.completed [gcCounter] = gi.gccompleted [gcCounter];
									}
								}
							} else if (str.indexOf ("<exclusive-end id=") >= 0) {
								int ids = str.indexOf ("\" durationms=\"");
								if (ids >= 0) {
									// The exclusive duration is read up to the next quote and kept
									// as float milliseconds.
									String s = str.substring (ids + "\" durationms=\"".length ());
									if (s != null) {
										int ide = s.indexOf ('"');
										float exclusiveDuration = Float.parseFloat (s.substring (0, ide));
										gi.exclusiveDuration [gcCounter] = exclusiveDuration;
									}
								}
							}
						}
					}
				}
				filePointer = in.getBufferedFilePointer ();
				str = in.readLineBuffered ();
				if (str != null) {
					str = str.trim ();
				}
				lineNumber ++;
				if (str != null) {
					fileLocation += str.length ();
				}
			}
			in.close ();
			// A trailing header with no collection after it was counted above, so it is taken back
			// here. Example: header, gc, header counts 2 and keeps 1.
			if (newStart && !anyGC) {
				gi.numberOfSet --;
			}
		} catch (Exception e) {
			String str2 = "Exception while parsing line " + numberFormatter.format (lineNumber) + " : " + str;
			System.out.println (str2);
			if (!headless) {
				ha.handleException (e);
				jp.dispose ();
			}
			done = true;
			return str2 + "<BR>" + getStackTrace (e);
		}
		// attrArray stays null when no attributes were seen, and returnPolicy is then given null.
		Attribute [] attrArray = null;
		if (attrList.size () > 0) {
			attrArray = new Attribute [attrList.size ()];
			attrArray = (Attribute []) attrList.toArray (attrArray);
		}
		attrList = null;
		current = 0;
		overall = 70;
		// totalGC takes the last slot index written: 9 after ten slots, or -1 if none.
		gi.totalGC = gcCounter;
		if (gcCounter == 0) {
			gi.numberOfSet = 0;
		}
		// Counts slots with a non-zero request size; slots without one are not allocation failures
		// here.
		gi.numberOfAF = 0;
		for (int i = 0; i < gi.free.length; i ++) {
			if (gi.af [i] != 0) {
				gi.numberOfAF ++;
			}
		}
		String trend = "";
		String summary = "<TR><TH>Garbage collection start / finish<TH>Analysis<TH>Recommendations";
		int maxOverhead = 0;
		int tempOverhead = 0;
		int maxOverheadIndex = 0;
		long maxLO = 0;
		int numberOfLO = 0;
		int maxLOIndex = 0;
		int numberOf100 = 0;
		int nGC = 999999999;
		int start = 0;
		long sinceAll = 0;
		long completedAll = 0;
		long gcCompletedAll = 0;
		long usageAll = 0;
		long maxUsage = 0;
		int maxUsageIndex = 0;
		long cycle = 0;
		for (int i = 0; i < gi.free.length; i ++) {
			sinceAll += gi.sinceJ9 [i];
			completedAll += gi.completed [i];
			gcCompletedAll += gi.gccompleted [i];
			
			if (gi.naf [i] == 0) {
				numberOfExplicitGC ++;
			}
			// Usage is total minus free after the collection. The maximum also considers the
			// before values, so maxUsage is the highest occupancy seen on either side of a
			// collection.
			usageAll += gi.total [i] - gi.free [i];
			if ((gi.total [i] - gi.free [i]) > maxUsage) {
				maxUsage = gi.total [i] - gi.free [i]; 
				maxUsageIndex = i;
			}
			if ((gi.totalBefore [i] - gi.freeBefore [i]) > maxUsage) {
				maxUsage = gi.totalBefore [i] - gi.freeBefore [i]; 
				maxUsageIndex = i;
			}
			
			current = (int) (100 * i / gi.free.length);
			// A collection number lower than the previous one starts a new segment, and a summary
			// row is written for the entries since start. nGC begins far above any real number, so
			// index 0 enters this branch but writes nothing. Example: ngc 1,2,3,1,2 gives segments
			// [0..2] and [3..4], and the last one is written by the final-index branch.
			if (gi.ngc [i] < nGC) {
				if (i != 0) {
					// Trend lines are collected only for segments without a heap failure.
					if (!hasOOM (start, i - 1)) {
						trend = trend + "<li>" + getTrend (start, i - 1) + "</li>";
					}
					int [] aoomIndex = indexOfOOM (start, i - 1);
					if (aoomIndex != null) {
						int oomIndex = 0;
						for (int l = 0; l < aoomIndex.length; l ++) {
							oomIndex = aoomIndex [l];
							if (l == 0) {
								summary += "<TR><TD rowspan=\"" + aoomIndex.length + "\">#" + (++ cycle) + " " + getTimeStamp (start, i - 1, "<BR>") + returnPolicy (attrArray, gi.timestamp [start]);
							} else {
								summary += "<TR>";
							}
							// The checks run in this order and only the first match is reported.
							// The order is: overall exhaustion, small or large object area
							// exhaustion, shortage at or below cfg.exhaustion percent free,
							// overhead of 95% or more, fragmentation, then a request of cfg.large
							// megabytes or more. A request of 65536 bytes (64 KB) or more is
							// judged against the large object area.
							if (getRequested (oomIndex) > gi.free [oomIndex]) {
								summary += "<TD>Java heap exhaustion. " + numberFormatter.format (getRequested (oomIndex)) + " bytes requested while " + numberFormatter.format (gi.free [oomIndex]) + " bytes available [" + formatter.format (new Date (gi.timestamp [oomIndex])) + "]<TD>Increase maximum Java heap size using -Xmx option. If it does not work, review Java heap dump with IBM HeapAnalyzer(http://www.alphaworks.ibm.com/tech/heapanalyzer)";
							} else if (gi.totalSOA [oomIndex] > 0 && getRequested (oomIndex) < 65536 && getRequested (oomIndex) > gi.freeSOA [oomIndex]) {
								summary += "<TD>Complete Java heap exhaustion in small object area. " + numberFormatter.format (getRequested (oomIndex)) + " bytes requested with " + numberFormatter.format (gi.freeSOA [oomIndex]) + " bytes available [" + formatter.format (new Date (gi.timestamp [oomIndex])) + "]<TD>If your -Xloamaximum option is set too high, you may want to reduce the size of the Large Object Area.<BR>Otherwise, assess required Java heap and increase maximum Java heap size using -Xmx option.<BR>If it does not help, analyze Java heap dump with IBM HeapAnalyzer (http://www.alphaworks.ibm.com/tech/heapanalyzer)";
							} else if (gi.totalLOA [oomIndex] > 0 && getRequested (oomIndex) >= 65536 && getRequested (oomIndex) > gi.freeLOA [oomIndex]) {
								summary += "<TD>Complete Java heap exhaustion in large object area. " + numberFormatter.format (getRequested (oomIndex)) + " bytes requested with " + numberFormatter.format (gi.freeLOA [oomIndex]) + " bytes available [" + formatter.format (new Date (gi.timestamp [oomIndex])) + "]<TD>If your -Xloamaximum option is set too low, you may want to increase the size of the Large Object Area.<BR>Otherwise, assess required Java heap and increase maximum Java heap size using -Xmx option. If this JVM allows you to increase the maximum size of large object area, you might want to try it as well.<BR>If it does not help, analyze Java heap dump with IBM HeapAnalyzer (http://www.alphaworks.ibm.com/tech/heapanalyzer)";
							} else if ((float) gi.free [oomIndex] / (float) gi.total [oomIndex] * 100 <= cfg.exhaustion) {
								summary += "<TD>Java heap critical shortage " + (100 * (float) gi.free [oomIndex] / (float) gi.total [oomIndex]) + " % free [" + formatter.format (new Date (gi.timestamp [oomIndex])) + "]<TD>Increase maximum Java heap size using -Xmx option. If it does not work, review Java heap dump with IBM HeapAnalyzer(http://www.alphaworks.ibm.com/tech/heapanalyzer)";
							} else if (gi.totalSOA [oomIndex] > 0 && getRequested (oomIndex) < 65536 && ((float) gi.freeSOA [oomIndex] / (float) gi.totalSOA [oomIndex] * 100 <= cfg.exhaustion)) {
								summary += "<TD>Java heap critical shortage in small object area " + (100 * (float) gi.freeSOA [oomIndex] / (float) gi.totalSOA [oomIndex]) + " % free [" + formatter.format (new Date (gi.timestamp [oomIndex])) + "]<TD>If your -Xloamaximum option is set too high, you may want to reduce the size of the Large Object Area.<BR>Otherwise, assess required Java heap and increase maximum Java heap size using -Xmx option.<BR>If it does not help, analyze Java heap dump with IBM HeapAnalyzer (http://www.alphaworks.ibm.com/tech/heapanalyzer)";
							} else if (gi.totalLOA [oomIndex] > 0 && getRequested (oomIndex) >= 65536 && ((float) gi.freeLOA [oomIndex] / (float) gi.totalLOA [oomIndex] * 100 <= cfg.exhaustion)) {
								summary += "<TD>Java heap critical shortage in large object area " + (100 * (float) gi.freeLOA [oomIndex] / (float) gi.totalLOA [oomIndex]) + " % free [" + formatter.format (new Date (gi.timestamp [oomIndex])) + "]<TD>If your -Xloamaximum option is set too low, you may want to increase the size of the Large Object Area.<BR>Otherwise, assess required Java heap and increase maximum Java heap size using -Xmx option. If this JVM allows you to increase the maximum size of large object area, you might want to try it as well.<BR>If it does not help, analyze Java heap dump with IBM HeapAnalyzer (http://www.alphaworks.ibm.com/tech/heapanalyzer)";
							} else if (getOverhead (oomIndex) >= 95) {
								summary += "<TD>" + getOverhead (oomIndex) + "% of time is spent within Java Garbage Collector [" + formatter.format (new Date (gi.timestamp [oomIndex])) + "]<TD>Assess required Java heap and increase maximum Java heap size using -Xmx option.<BR>For more information on the JVM's memory management please see Chapter 2 of the JVM Diagnostic Guide available at :  http://www.ibm.com/developerworks/java/jdk/diagnosis/";
							} else if (isSOAFragmented (oomIndex)) {
								summary += "<TD>Java heap fragmentation in small object area " + numberFormatter.format (getRequested (oomIndex)) + " bytes requested / " + numberFormatter.format (gi.freeSOA [oomIndex]) + " bytes available [" + formatter.format (new Date (gi.timestamp [oomIndex])) + "]<TD>There's no known recommendations. Please contact IBM for further assistance.";
							} else if (isLOAFragmented (oomIndex)) {
								summary += "<TD>Java heap fragmentation in large object area " + numberFormatter.format (getRequested (oomIndex)) + " bytes requested / " + numberFormatter.format (gi.freeLOA [oomIndex]) + " bytes available [" + formatter.format (new Date (gi.timestamp [oomIndex])) + "]<TD>There's no known recommendations. Please contact IBM for further assistance.";
							} else if ((float) 100 * getRequested (oomIndex) / (float) gi.free [oomIndex] <= cfg.frag) {
								summary += "<TD>Java heap fragmentation " + numberFormatter.format (getRequested (oomIndex)) + " bytes requested / " + numberFormatter.format (gi.free [oomIndex]) + " bytes available [" + formatter.format (new Date (gi.timestamp [oomIndex])) + "]<TD>There's no known recommendations. Please contact IBM for further assistance.";
							} else if (getRequested (oomIndex) >= (cfg.large * 1024 * 1024)) {
								summary += "<TD>Too large object request. Could not locate " + numberFormatter.format (getRequested (oomIndex)) + " bytes of contiguous space / " + numberFormatter.format (gi.free [oomIndex]) + " bytes available [" + formatter.format (new Date (gi.timestamp [oomIndex])) + "]<TD>It's recommended to split  huge Java heap requests into smaller ones for better performance and memory management.<BR>The current thread in the javacore that was generated at the time of OutOfMemoryError might have the stack trace of the large object request<BR><BR>On IBM\u00ae 1.4.2 Sovereign SDK Service Release 4 and later 1.4.2 SDK, it's possible to identify the Java stack of a thread making an allocation request larger than a certain size.<BR>Please refer to the following document for more details:<BR>How to identify the Java stack of a thread making an allocation request larger than a certain size<BR>http://www-1.ibm.com/support/docview.wss?uid=swg21236523<BR><BR>Another solution is the option, -Xloratio (Large Object Area Ratio). IBM\u00ae Sovereign 1.4.2 SDK SR1 and later (build date of 20050209 and later) supports the configuration of Large Object Area to reserve the Java\u2122 heap for allocating large objects (>=64 KB).<BR>Generally, thorough analysis of the verbosegc trace is needed to decide whether to configure the -Xloratio. Use the following information as a general guideline:<BR>If you see fragmentation of the Java heap because of large objects (>= 64 KB) and there is a significant number of allocation failures due to these objects, then you can enable Xloratio with 0.2 or 0.3.<BR>From the verbosegc if you see that 0.2 or 0.3 is being used up and the Java heap is still fragmented because of large objects, then consider increasing Xloratio to 0.4 or 0.5.<BR>The one draw back of this is that when allocating a large object it will first try to put this in the regular heap instead of the Large Object Area.  Thus you may not have enough Java heap for the rest of your objects but have much available Java heap in the Large Object Area.<BR>Example:<BR>-Xloratio0.2<BR>This command reserves 20% of the active Java heap (not 20% of -Xmx but 20% of the current size of the Java heap) to the allocation of large objects (>= 64 KB) only. When an allocation request for an object less than 64 KB arrives, the process first tries to allocate from the remaining 80% of the heap. If it is unable to allocate, it then tries to allocate in the exclusively reserved area for large objects.<BR>-Xmx should be changed to make sure that you don't reduce the size of the small object area, by using the following formula:<BR>[New Xmx] = [Current Xmx] / (1 - [loratio])<BR>For example, we need at least 1462 MB for -Xmx to use -Xloratio0.3 with current -Xmx1024 MB<BR>1024 MB / (1 - 0.3) = 1462 MB<BR>Please refer to the following document for more details:<BR>How to allocate large objects into Large Object Area on IBM SDK 1.4.2 SR1 and later<BR>http://www-1.ibm.com/support/docview.wss?uid=swg21236509";
							} else if (getRequested (oomIndex) > 0) {
								summary += "<TD>Possible Java heap fragmentation " + numberFormatter.format (getRequested (oomIndex)) + " bytes requested / " + numberFormatter.format (gi.free [oomIndex]) + " bytes available [" + formatter.format (new Date (gi.timestamp [oomIndex])) + "]<TD>There's no known recommendations. Please contact IBM for further assistance.";
							} else {
								summary += "<TD>Could not find Java heap problem " + numberFormatter.format (getRequested (oomIndex)) + " bytes requested / " + numberFormatter.format (gi.free [oomIndex]) + " bytes available [" + formatter.format (new Date (gi.timestamp [oomIndex])) + "]<TD>There's no recommendations. Please contact IBM for further assistance if there's no error messages.";
							}
						}
					} else {
						// Without heap failures, the row mentions the segment's overhead only when
						// it reaches cfg.overheadRatio percent.
						int oh = getOverhead (start, i - 1);
						if (oh < cfg.overheadRatio) {
							summary += "<TR><TD>#" + (++ cycle) + " " + getTimeStamp (start, i - 1, "<BR>") + returnPolicy (attrArray, gi.timestamp [start]) + "<TD>No Java heap exhaustion found<TD>" + getTrendAnalysis (start, i - 1);
						} else {
							summary += "<TR><TD>#" + (++ cycle) + " " + getTimeStamp (start, i - 1, "<BR>") + returnPolicy (attrArray, gi.timestamp [start]) + "<TD>No Java heap exhaustion found. There's " + oh + "% of overhead<TD>" + getTrendAnalysis (start, i - 1);
						}
					}
					// The next segment starts at the entry whose number went down.
					start = i;
				}
			} else if ((i + 1) == gi.free.length) {
				if (!hasOOM (start, i)) {
					trend = trend + "<li>" + getTrend (start, i) + "</li>";
				}
				int [] oomIndexa = indexOfOOM (start, i);
				if (oomIndexa != null) {
					int oomIndex = 0;
					for (int l = 0; l < oomIndexa.length; l ++) {
						oomIndex = oomIndexa [l];
						if (l == 0) {
							summary += "<TR><TD rowspan=\"" + oomIndexa.length + "\">#" + (++ cycle) + " " + getTimeStamp (start, i, "<BR>") + returnPolicy (attrArray, gi.timestamp [start]);
						} else {
							summary += "<TR>";
						}
						if (getRequested (oomIndex) > gi.free [oomIndex]) {
							summary += "<TD>Java heap exhaustion. " + numberFormatter.format (getRequested (oomIndex)) + " bytes requested while " + numberFormatter.format (gi.free [oomIndex]) + " bytes available [" + formatter.format (new Date (gi.timestamp [oomIndex])) + "]<TD>Increase maximum Java heap size using -Xmx option. If it does not work, review Java heap dump with IBM HeapAnalyzer(http://www.alphaworks.ibm.com/tech/heapanalyzer)";
						} else if (gi.totalSOA [oomIndex] > 0 && getRequested (oomIndex) < 65536 && getRequested (oomIndex) > gi.freeSOA [oomIndex]) {
							summary += "<TD>Complete Java heap exhaustion in small object area. " + numberFormatter.format (getRequested (oomIndex)) + " bytes requested with " + numberFormatter.format (gi.freeSOA [oomIndex]) + " bytes available [" + formatter.format (new Date (gi.timestamp [oomIndex])) + "]<TD>If your -Xloamaximum option is set too high, you may want to reduce the size of the Large Object Area.<BR>Otherwise, assess required Java heap and increase maximum Java heap size using -Xmx option.<BR>If it does not help, analyze Java heap dump with IBM HeapAnalyzer (http://www.alphaworks.ibm.com/tech/heapanalyzer)";
						} else if (gi.totalLOA [oomIndex] > 0 && getRequested (oomIndex) >= 65536 && getRequested (oomIndex) > gi.freeLOA [oomIndex]) {
							summary += "<TD>Complete Java heap exhaustion in large object area. " + numberFormatter.format (getRequested (oomIndex)) + " bytes requested with " + numberFormatter.format (gi.freeLOA [oomIndex]) + " bytes available [" + formatter.format (new Date (gi.timestamp [oomIndex])) + "]<TD>If your -Xloamaximum option is set too low, you may want to increase the size of the Large Object Area.<BR>Otherwise, assess required Java heap and increase maximum Java heap size using -Xmx option. If this JVM allows you to increase the maximum size of large object area, you might want to try it as well.<BR>If it does not help, analyze Java heap dump with IBM HeapAnalyzer (http://www.alphaworks.ibm.com/tech/heapanalyzer)";
						} else if ((float) gi.free [oomIndex] / (float) gi.total [oomIndex] * 100 <= cfg.exhaustion) {
							summary += "<TD>Java heap critical shortage " + (100 * (float) gi.free [oomIndex] / (float) gi.total [oomIndex]) + " % free [" + formatter.format (new Date (gi.timestamp [oomIndex])) + "]<TD>Increase maximum Java heap size using -Xmx option. If it does not work, review Java heap dump with IBM HeapAnalyzer(http://www.alphaworks.ibm.com/tech/heapanalyzer)";
						} else if (gi.totalSOA [oomIndex] > 0 && getRequested (oomIndex) < 65536 && ((float) gi.freeSOA [oomIndex] / (float) gi.totalSOA [oomIndex] * 100 <= cfg.exhaustion)) {
							summary += "<TD>Java heap critical shortage in small object area " + (100 * (float) gi.freeSOA [oomIndex] / (float) gi.totalSOA [oomIndex]) + " % free [" + formatter.format (new Date (gi.timestamp [oomIndex])) + "]<TD>If your -Xloamaximum option is set too high, you may want to reduce the size of the Large Object Area.<BR>Otherwise, assess required Java heap and increase maximum Java heap size using -Xmx option.<BR>If it does not help, analyze Java heap dump with IBM HeapAnalyzer (http://www.alphaworks.ibm.com/tech/heapanalyzer)";
						} else if (gi.totalLOA [oomIndex] > 0 && getRequested (oomIndex) >= 65536 && ((float) gi.freeLOA [oomIndex] / (float) gi.totalLOA [oomIndex] * 100 <= cfg.exhaustion)) {
							summary += "<TD>Java heap critical shortage in large object area " + (100 * (float) gi.freeLOA [oomIndex] / (float) gi.totalLOA [oomIndex]) + " % free [" + formatter.format (new Date (gi.timestamp [oomIndex])) + "]<TD>If your -Xloamaximum option is set too low, you may want to increase the size of the Large Object Area.<BR>Otherwise, assess required Java heap and increase maximum Java heap size using -Xmx option. If this JVM allows you to increase the maximum size of large object area, you might want to try it as well.<BR>If it does not help, analyze Java heap dump with IBM HeapAnalyzer (http://www.alphaworks.ibm.com/tech/heapanalyzer)";
						} else if (getOverhead (oomIndex) >= 95) {
							summary += "<TD>" + getOverhead (oomIndex) + "% of time is spent within Java Garbage Collector [" + formatter.format (new Date (gi.timestamp [oomIndex])) + "]<TD>Assess required Java heap and increase maximum Java heap size using -Xmx option.<BR>For more information on the JVM's memory management please see Chapter 2 of the JVM Diagnostic Guide available at :  http://www.ibm.com/developerworks/java/jdk/diagnosis/";
						} else if (isSOAFragmented (oomIndex)) {
							summary += "<TD>Java heap fragmentation in small object area " + numberFormatter.format (getRequested (oomIndex)) + " bytes requested / " + numberFormatter.format (gi.freeSOA [oomIndex]) + " bytes available [" + formatter.format (new Date (gi.timestamp [oomIndex])) + "]<TD>There's no known recommendations. Please contact IBM for further assistance.";
						} else if (isLOAFragmented (oomIndex)) {
							summary += "<TD>Java heap fragmentation in large object area " + numberFormatter.format (getRequested (oomIndex)) + " bytes requested / " + numberFormatter.format (gi.freeLOA [oomIndex]) + " bytes available [" + formatter.format (new Date (gi.timestamp [oomIndex])) + "]<TD>There's no known recommendations. Please contact IBM for further assistance.";
						} else if ((getRequested (oomIndex) > 0) && ((float) 100 * getRequested (oomIndex) / (float) gi.free [oomIndex] <= cfg.frag)) {
							summary += "<TD>Java heap fragmentation " + numberFormatter.format (getRequested (oomIndex)) + " bytes requested / " + numberFormatter.format (gi.free [oomIndex]) + " bytes available [" + formatter.format (new Date (gi.timestamp [oomIndex])) + "]<TD>There's no known recommendations. Please contact IBM for further assistance.";
						} else if (getRequested (oomIndex) >= (cfg.large * 1024 * 1024)) {
							summary += "<TD>Too large object request. Could not locate " + numberFormatter.format (getRequested (oomIndex)) + " bytes of contiguous space / " + numberFormatter.format (gi.free [oomIndex]) + " bytes available [" + formatter.format (new Date (gi.timestamp [oomIndex])) + "]<TD>It's recommended to split  huge Java heap requests into smaller ones for better performance and memory management.<BR>The current thread in the javacore that was generated at the time of OutOfMemoryError might have the stack trace of the large object request<BR><BR>On IBM\u00ae 1.4.2 Sovereign SDK Service Release 4 and later 1.4.2 SDK, it's possible to identify the Java stack of a thread making an allocation request larger than a certain size.<BR>Please refer to the following document for more details:<BR>How to identify the Java stack of a thread making an allocation request larger than a certain size<BR>http://www-1.ibm.com/support/docview.wss?uid=swg21236523<BR><BR>Another solution is the option, -Xloratio (Large Object Area Ratio). IBM\u00ae Sovereign 1.4.2 SDK SR1 and later (build date of 20050209 and later) supports the configuration of Large Object Area to reserve the Java\u2122 heap for allocating large objects (>=64 KB).<BR>Generally, thorough analysis of the verbosegc trace is needed to decide whether to configure the -Xloratio. Use the following information as a general guideline:<BR>If you see fragmentation of the Java heap because of large objects (>= 64 KB) and there is a significant number of allocation failures due to these objects, then you can enable Xloratio with 0.2 or 0.3.<BR>From the verbosegc if you see that 0.2 or 0.3 is being used up and the Java heap is still fragmented because of large objects, then consider increasing Xloratio to 0.4 or 0.5.<BR>The one draw back of this is that when allocating a large object it will first try to put this in the regular heap instead of the Large Object Area.  Thus you may not have enough Java heap for the rest of your objects but have much available Java heap in the Large Object Area.<BR>Example:<BR>-Xloratio0.2<BR>This command reserves 20% of the active Java heap (not 20% of -Xmx but 20% of the current size of the Java heap) to the allocation of large objects (>= 64 KB) only. When an allocation request for an object less than 64 KB arrives, the process first tries to allocate from the remaining 80% of the heap. If it is unable to allocate, it then tries to allocate in the exclusively reserved area for large objects.<BR>-Xmx should be changed to make sure that you don't reduce the size of the small object area, by using the following formula:<BR>[New Xmx] = [Current Xmx] / (1 - [loratio])<BR>For example, we need at least 1462 MB for -Xmx to use -Xloratio0.3 with current -Xmx1024 MB<BR>1024 MB / (1 - 0.3) = 1462 MB<BR>Please refer to the following document for more details:<BR>How to allocate large objects into Large Object Area on IBM SDK 1.4.2 SR1 and later<BR>http://www-1.ibm.com/support/docview.wss?uid=swg21236509";
						} else if (getRequested (oomIndex) > 0) {
							summary += "<TD>Possible Java heap fragmentation " + numberFormatter.format (getRequested (oomIndex)) + " bytes requested / " + numberFormatter.format (gi.free [oomIndex]) + " bytes available [" + formatter.format (new Date (gi.timestamp [oomIndex])) + "]<TD>There's no known recommendations. Please contact IBM for further assistance.";
						} else {
							summary += "<TD>Could not find any Java heap problem " + numberFormatter.format (getRequested (oomIndex)) + " bytes requested / " + numberFormatter.format (gi.free [oomIndex]) + " bytes available [" + formatter.format (new Date (gi.timestamp [oomIndex])) + "]<TD>There's no recommendations. Please contact IBM for further assistance if there's no error messages.";
						}
					}
				} else {
					int oh = getOverhead (start, i);
					if (oh < cfg.overheadRatio) {
						summary += "<TR><TD>#" + (++ cycle) + " " + getTimeStamp (start, i, "<BR>") + returnPolicy (attrArray, gi.timestamp [start]) + "<TD>No Java heap exhaustion found<TD>" + getTrendAnalysis (start, i);
					} else {
						summary += "<TR><TD>#" + (++ cycle) + " " + getTimeStamp (start, i, "<BR>") + returnPolicy (attrArray, gi.timestamp [start]) + "<TD>No Java heap exhaustion found. There's " + oh + "% of overhead<TD>" + getTrendAnalysis (start, i);
					}
				}
			}
			// nGC is updated after the comparison, so each entry is compared with the one before
			// it.
			nGC = gi.ngc [i];
			// Entries for which isStartPoint holds are left out of the overhead statistics.
			if (!isStartPoint (i)) {
				tempOverhead = getOverhead (i);
				if (tempOverhead == 100) {
					numberOf100 ++;
				}
				if (tempOverhead > maxOverhead) {
					maxOverheadIndex = i;
					maxOverhead = tempOverhead; 
				}
			}
			// cfg.large is in megabytes: with 2, requests above 2,097,152 bytes count as large
			// objects.
			if (gi.af [i] > cfg.large * 1024 * 1024) {
				numberOfLO ++;
			}
			if (gi.af [i] > maxLO) {
				maxLO = gi.af [i];
				maxLOIndex = i;
			}
		}
		// The analysis loop covered 70 to 90; report building runs from 90.
		overall = 90;
		current = 0;
		String report = "";
		StringBuffer error = new StringBuffer ();

		// The last entries may have no timestamp; use the latest non-zero one.
		long lastValidTimestamp = gi.timestamp [gi.timestamp.length - 1];
		// If every timestamp is 0, the value stays 0.
		if (lastValidTimestamp == 0 && gi.timestamp.length >= 2) {
			for (int n = gi.timestamp.length - 2; n >= 0; n --) {
				lastValidTimestamp = gi.timestamp [n];
				if (lastValidTimestamp != 0) {
					break;
				}
			}
		}

		// Overall overhead is total cycle time over the span from the first to the last
		// timestamped entry. Example: 3,000 ms of collection in a 60,000 ms span gives 5%.
		report = report + "<li><span style=\"font-weight: bold;\"><B>Overall Garbage Collection overhead</B></span> : " + decimalFormat.format (100 * (float) completedAll / (lastValidTimestamp - gi.timestamp [0])) + "%</li>";
		report = report + "<li><span style=\"font-weight: bold;\"><B>Maximum Garbage Collection overhead</B></span> : " + maxOverhead + "% (" + formatter.format (new Date (gi.timestamp [maxOverheadIndex])) + ")</li>";
		report = report + "<li><span style=\"font-weight: bold;\"><B>Number of 100% AF overhead</B></span> : " + numberFormatter.format (numberOf100) + "</li>";
		// completedAll is in milliseconds, and integer division drops the remainder: 2,500 gives 2
		// seconds.
		report = report + "<li><span style=\"font-weight: bold;\"><B>Total Garbage Collection pause</B></span> : " + numberFormatter.format (completedAll / 1000) + " seconds </li>";
		report = report + "<li><span style=\"font-weight: bold;\"><B>Maximum Tenured Area usage</B></span> : " + numberFormatter.format (maxUsage) + " bytes (" + formatter.format (new Date (gi.timestamp [maxUsageIndex])) + ")</li>";
		report = report + "<li><span style=\"font-weight: bold;\"><B>Average Tenured Area usage</B></span> : " + numberFormatter.format (usageAll / (gi.total.length + 1)) + " bytes </li>";
		report = report + "<li><span style=\"font-weight: bold;\"><B>Number of Explicit Garbage Collection</B></span> : " + numberFormatter.format (numberOfExplicitGC) + "</li>";
		report = report + "<li><span style=\"font-weight: bold;\"><B>Maximum Allocation Request</B></span> : " + numberFormatter.format (maxLO) + " bytes (" + formatter.format (new Date (gi.timestamp [maxLOIndex])) + ")</li>";
		if (numberOfLO > 0) { 
			report = report + "<li><span style=\"font-weight: bold;\"><B>Number of Object Requests larger than " + (cfg.large) + " M bytes</B></span> : " + numberFormatter.format (numberOfLO) + "</li>";
		} else {
			report = report + "<li><span style=\"font-weight: bold;\"><B>There is no object request larger than " + (cfg.large) + " M bytes.</B></span></li>";
		}

		if (maxClass > 0) {
			report = report + "<li><span style=\"font-weight: bold;\"><B>Maximum number of classes</B></span> : " + numberFormatter.format (maxClass) + "</li>";
			report = report + "<li><span style=\"font-weight: bold;\"><B>Maximum number of dosed objects</B></span> : " + numberFormatter.format (maxDosed) + "</li>";
			report = report + "<li><span style=\"font-weight: bold;\"><B>Maximum number of pinned objects</B></span> : " + numberFormatter.format (maxPinned) + "</li>";
			report = report + "<li><span style=\"font-weight: bold;\"><B>Recommended size of kCluster</B></span> : " + numberFormatter.format ((long)(1.1f * maxClass)) + " or greater</li>";
		}
		if (outOfHeapSpace != 0) {
			report = report + "<LI><span style=\"font-weight: bold;\"><B>List of Java heap failures</B></span>(Refer to <B>Java Heap Activity Analysis and Recommendations report</B> section for details)</LI>";
			// Heap failures seen before any collection have index -1 and are left out of this
			// list.
			for (int i = 0; i < gi.outOfHeapSpace.length; i ++) {
				current = (int) (100 * i / gi.outOfHeapSpace.length); 
				int oomIndex = gi.outOfHeapSpace [i];
				if (oomIndex >= 0) {
					if (isExhausted (oomIndex)) {
						report = report + "Java heap exhaustion. " + numberFormatter.format (getRequested (oomIndex)) + " bytes requested while " + numberFormatter.format (gi.free [oomIndex]) + " bytes available " + formatter.format (new Date (gi.timestamp [oomIndex])) + "<BR>";
					} else if (isLOAExhausted (oomIndex)) {
						report = report + "Java heap exhaustion in large object area. " + numberFormatter.format (getRequested (oomIndex)) + " bytes requested while " + numberFormatter.format (gi.freeLOA [oomIndex]) + " bytes available " + formatter.format (new Date (gi.timestamp [oomIndex])) + "<BR>";
					} else if (isSOAExhausted (oomIndex)) {
						report = report + "Java heap exhaustion in small object area. " + numberFormatter.format (getRequested (oomIndex)) + " bytes requested while " + numberFormatter.format (gi.freeSOA [oomIndex]) + " bytes available " + formatter.format (new Date (gi.timestamp [oomIndex])) + "<BR>";
					} else if ((float) gi.free [oomIndex] / (float) gi.total [oomIndex] * 100 <= cfg.exhaustion) {
						report = report + "Java heap critical shortage " + (100 * (float) gi.free [oomIndex] / (float) gi.total [oomIndex]) + " % free " + formatter.format (new Date (gi.timestamp [oomIndex])) + "<BR>";
					} else if (isSOAExhausting (oomIndex)) {
						report = report + "Java heap critical shortage in small object area " + (100 * (float) gi.freeSOA [oomIndex] / (float) gi.total [oomIndex]) + " % free " + formatter.format (new Date (gi.timestamp [oomIndex])) + "<BR>";
					} else if (isLOAExhausting (oomIndex)) {
						report = report + "Java heap critical shortage in large object area " + (100 * (float) gi.freeLOA [oomIndex] / (float) gi.total [oomIndex]) + " % free " + formatter.format (new Date (gi.timestamp [oomIndex])) + "<BR>";
					} else if (getOverhead (oomIndex) >= 95) {
						report = report + "Excessive Garbage Collection detected. " + getOverhead (oomIndex) + "% of time is spent within Java Garbage Collector " + formatter.format (new Date (gi.timestamp [oomIndex])) + "<BR>";
					} else if (isSOAFragmented (oomIndex)) {
						report = report + "Java heap fragmentation in small object area " + numberFormatter.format (getRequested (oomIndex)) + " bytes requested / " + numberFormatter.format (gi.freeSOA [oomIndex]) + " bytes available " + formatter.format (new Date (gi.timestamp [oomIndex])) + "<BR>";
					} else if (isLOAFragmented (oomIndex)) {
						report = report + "Java heap fragmentation in large object area " + numberFormatter.format (getRequested (oomIndex)) + " bytes requested / " + numberFormatter.format (gi.freeLOA [oomIndex]) + " bytes available " + formatter.format (new Date (gi.timestamp [oomIndex])) + "<BR>";
					} else if (isFragmented (oomIndex)) {
						report = report + "Java heap fragmentation " + numberFormatter.format (getRequested (oomIndex)) + " bytes requested / " + numberFormatter.format (gi.free [oomIndex]) + " bytes available " + formatter.format (new Date (gi.timestamp [oomIndex])) + "<BR>";
					} else if (getRequested (oomIndex) > 0) {
						report = report + "Large object request:could not locate " + numberFormatter.format (getRequested (oomIndex)) + " bytes of contiguous space / " + numberFormatter.format (gi.free [oomIndex]) + " bytes available " + formatter.format (new Date (gi.timestamp [oomIndex])) + "<BR>";
					} else {
						report = report + "Could not find Java heap problem " + numberFormatter.format (getRequested (oomIndex)) + " bytes of requested space / " + numberFormatter.format (gi.free [oomIndex]) + " bytes available " + formatter.format (new Date (gi.timestamp [oomIndex])) + "<BR>";
					}
				}
			}
		}
		int messageNumber = 0;
		if (numberOfMessages != 0) {
			error.append ("<LI><span style=\"font-weight: bold;\"><B>List of Java messages and codes</B></span></LI>");
			for (int i = 0; i < gi.messages.length; i ++) {
				// At most cfg.limit messages are listed and the rest are summarised by count.
				// Example: 120 messages with a limit of 100 list 100 and report 20 more.
				if (i >= cfg.limit) {
					error.append("<BR><BR>");
					error.append("There are ");
					error.append(numberFormatter.format(gi.messages.length - cfg.limit));
					error.append(" more messages. Please adjust JVM message limit in View->Option menu to see more messages");
					error.append("<BR><BR>");
					break;
				}
				current = (int) (100 * i / gi.messages.length);
				int mIndex = gi.messages [i];
				// A non-negative result is a row of Messages.message50, shown with its
				// explanation, system action and user response where each is non-empty. Known
				// messages before any collection appear without a timestamp; unknown ones there
				// are dropped.
				messageNumber = findMessageJ9 (messageLine [i]);

				if (messageNumber >= 0) {
					error.append ("<B>");
					if (mIndex >= 0) {
						error.append ("[");
						error.append (formatter.format (new Date (gi.timestamp [mIndex])));
						error.append ("] ");
					}
					error.append (messageLine [i]);
					error.append ("</B>");
					if (Messages.message50 [messageNumber][1].length () != 0) {
						error.append ("<BR><B>Explanation: </B>");
						error.append (Messages.message50 [messageNumber][1]);
					}
					if (Messages.message50 [messageNumber][2].length () != 0) {
						error.append ("<BR><B>System action: </B>");
						error.append (Messages.message50 [messageNumber][2]);
					}
					if (Messages.message50 [messageNumber][3].length () != 0) {
						error.append ("<BR><B>User response: </B>");
						error.append (Messages.message50 [messageNumber][3]);
					}
					error.append ("<BR><BR>");
				} else {
					if (mIndex >= 0) {
						error.append ("<B>[");
						error.append (formatter.format (new Date (gi.timestamp [mIndex])));
						error.append ("] ");
						error.append (messageLine [i]);
						error.append ("</B><BR><BR>");
					}
				}
			}
		}
		gi.summary = "<html><ul><li><span style=\"font-weight: bold;\"><B>File name</B></span> :&nbsp; " + gi.file.getAbsolutePath () + "</li>" + "<li><span style=\"font-weight: bold;\"><B>Number of verboseGC cycles</B></span> : " + gi.numberOfSet + "</li>" + "<li><span style=\"font-weight: bold;\"><B>Number of Garbage Collections</B></span> : " + gi.free.length + "</li><li><span style=\"font-weight: bold;\"><B>Number of Allocation failures</B></span> : " + gi.numberOfAF + "</li>" + "<li><span style=\"font-weight: bold;\"><B>First Garbage Collection</B></span> : " + formatter.format (new Date (gi.timestamp [0])) + "</li>" + "<li><span style=\"font-weight: bold;\"><B>Last Garbage Collection</B></span> : " + formatter.format (new Date (gi.timestamp [gi.free.length - 1])) + "</li>" + "<li><span style=\"font-weight: bold;\"><B>Number of&nbsp; Java heap exhaustion</B></span> : " + outOfHeapSpace + "</li>" + report + "<BR><li><span style=\"font-weight: bold;\"><B>Java Heap Activity Analysis and Recommendations report</B></span></li>" + "<TABLE border=\"1\">" + summary + "</TABLE><BR>" + error + "</ul></html>";

		String chartString = "";
		// In GUI mode the result is added to the analyzer's list. Headless runs append a chart
		// only when cvsoutputfile is null.
		if (!headless) {
			ha.ti.gcList.add (gi);
		} else {
			if (cvsoutputfile == null) {
				chartString = generateChart (gi, 1, option);
			}
		}
		return gi.summary + chartString;
	}

}

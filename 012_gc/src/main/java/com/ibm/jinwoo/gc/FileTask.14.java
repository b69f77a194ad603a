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
 * Parses a verbosegc log file and builds an HTML summary. current and overall are progress
 * percentages updated while parsing, statMessage names the phase, and done is set on every early
 * return.
 */
public class FileTask {

	/**
	 * Prints up to two decimals with no trailing zeros: 5.678 prints as 5.68, and 5.0 as 5.
	 */
	public static final DecimalFormat decimalFormat = new DecimalFormat("0.##");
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

	/**
	 * These formats are static and shared by every instance. SimpleDateFormat keeps state while it
	 * parses, so two tasks parsing at once would share that state.
	 */
	static NumberFormat numberFormatter = NumberFormat.getNumberInstance();
	/**
	 * formatter uses the default locale. It both parses older tags and prints every date in the
	 * report.
	 */
	static SimpleDateFormat formatter = new SimpleDateFormat("EEE MMM d HH:mm:ss yyyy");
	static SimpleDateFormat formatter6 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.S");
	static SimpleDateFormat formatterUS = new SimpleDateFormat("EEE MMM d HH:mm:ss yyyy" , Locale.US);
	/**
	 * This is the same layout with US and Spanish month and day names, for logs written in those
	 * locales.
	 */
	static SimpleDateFormat formatterES = new SimpleDateFormat("EEE MMM d HH:mm:ss yyyy" , new Locale("es", "ES"));

	/**
	 * These variants leave out the weekday.
	 */
	static SimpleDateFormat formatter2 = new SimpleDateFormat("MMM d HH:mm:ss yyyy");
	static SimpleDateFormat formatter2US = new SimpleDateFormat("MMM d HH:mm:ss yyyy" , Locale.US);

	public GCAnalyzer ha = null;
	private JDialogProgress jp = null;
	GCInfo gi = null;

	
	/**
	 * Reads a verbosegc log twice: first to count collections and messages, then to fill the
	 * per-collection arrays. The summary is built from those arrays. Returns the HTML summary,
	 * with a chart appended when headless and cvsoutputfile is null, or an error string when
	 * parsing fails or no collection is found. In headless mode no dialog is shown.
	 */
	String processJ9Merged(File file, Configuration cfg, boolean headless, String option, String cvsoutputfile) {
		long filePointer = 0;		
		StringBuffer tempReport = new StringBuffer();

		String messageLine[] = null;

		long numberOfExplicitGC = 0;
		Date dt = new Date();

		ParsePosition pos6 = new ParsePosition(0);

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
		long lineNum = 0;
		long cumu = 0;
		gi = new GCInfo();
		gi.file = file;
		gi.type = 1;
		Vector big = new Vector(10, 100);
		int index = 0;
		int i = 0;
		String sub;
		String line = new String();

		Vector v = new Vector(1);
		long length = 0;
		int result = 0;

		int progress = 0;
		int p = 0;

		int k = 0;
		progress = 0;
		overall = 0;
		statMessage = "Loading verbosegc log file";

		int gcNumber = 0;
		gi.numberOfSet = 0;
		int totalGC = 0;
		int gcL = 0;
		int outOfHeapSpace = 0;
		int threadDump = 0;
		int messages = 0;
		boolean inverbosegc = false;
		

		int attr = -1;
		
		new StringBuffer("");
		ArrayList attrList = new ArrayList();

		boolean verboseFound = false;

		// first pass: count collections and messages to size the arrays
		try {
			length = file.length();
			BufferedRandomAccessFile bf = new BufferedRandomAccessFile(file, "r");
			line = bf.readLineBuffered();
			if (line != null) line = line.trim();
			lineNum++;
			if (line != null)
			cumu += line.length();
			while (line != null) {
				line = line.trim();
				if (line.length() == 0) {
					line = bf.readLineBuffered();
					lineNum++;
					continue;
				}
				// A leading '0' is dropped from lines of two or more characters before matching,
				// and both passes do this so their tag tests agree.
				if (line.length() >= 2 && line.charAt(0) == '0') {
					line = line.substring(1);
				}
				// check if it is around verbosegc
				if (line.indexOf("<verbosegc") >= 0) {
					inverbosegc = true;
				} else {
					if (line.indexOf("</af>") >= 0 || line.indexOf("</sys>") >= 0 || line.indexOf("</con>") >= 0 || line.indexOf("</gc>") >= 0) {
						inverbosegc = false;
					} else {
						if (line.indexOf("<af type=") >= 0 || line.indexOf("<sys id=") >= 0 || line.indexOf("<gc type=\"") >= 0 || line.indexOf("<con event=\"collection\"") >= 0 
								|| line.indexOf("<af-start id=") >= 0 || line.indexOf("<sys-start id=") >= 0 || line.indexOf("<gc-start id=\"") >= 0 || line.indexOf("<con-start event=\"collection\"") >= 0 || line.indexOf("<concurrent-collection-start id=") >= 0) {
							inverbosegc = true;
						} else {
							if (line.indexOf("</verbosegc") >= 0) {
								inverbosegc = false;
							}
						}
					}
				}
				// Every <gc-start> or <gc type> line sets the flag above, so this counts such
				// lines. The count sizes all per-collection arrays.
				if ((inverbosegc) && (line.indexOf("<gc-start id=\"") >= 0 || line.indexOf("<gc type=\"") >= 0)) {
					totalGC++;
				}
				if (isOOM(line)) {
					outOfHeapSpace++;
					messages++;
				} else {
					if (hasMessageJ9(line)) {
						messages++;
					}
				}
				if (isThreadDump(line) != 0) {
					threadDump++;
				}
				line = bf.readLineBuffered();
				lineNum++;
				if (line != null)
				cumu += line.length();
				// This pass covers 0 to 30% of overall progress. current is the share of
				// characters read so far.
				current = (int) (100f * cumu / length);
				overall = (int) (30f * cumu / length);
			} //while
			bf.close();
			 
		} catch (Exception e) {
			// On any exception the run ends with an HTML error that holds the line number, the
			// line and the stack trace. Outside headless mode the exception also goes to
			// handleException.
			String errString = "Exception while parsing line " + numberFormatter.format(lineNum) + " : " + line;
			System.out.println(errString);
			if (!headless) {
				ha.handleException(e);
				jp.dispose();
			}
			done = true;
			return errString + "<BR>" + getStackTrace(e);
		}
		// When no collection line is found, the run ends here with a message instead of a report.
		if (totalGC == 0) {
			if (!headless) {
				JOptionPane.showMessageDialog(ha, "Cannot find any verbose garbage collection log", "Information", JOptionPane.WARNING_MESSAGE);
				jp.dispose();
			}
			done = true;
			return "Cannot find any verbose garbage collection log";
		}
		if (totalGC > Integer.MAX_VALUE) {
			if (!headless) {
				JOptionPane.showMessageDialog(ha, "Cannot process more than " + numberFormatter.format(Integer.MAX_VALUE) + " entries", "Error", JOptionPane.WARNING_MESSAGE);
				jp.dispose();
			}
			done = true;
			
			return "Cannot process more than " + numberFormatter.format(Integer.MAX_VALUE) + " entries";
		}
		// With cfg.verbose set, each array size is logged before it is allocated, so a failed
		// allocation can be placed in the output.
		if (cfg.verbose) System.out.println(new Date() + " Requesting " + numberFormatter.format(8 * totalGC) + " bytes.");
		
		// Every per-collection array has exactly the first-pass count, and second-pass indexes
		// must stay below it.
		gi.timestamp = new long[totalGC];
		
		if (cfg.verbose) System.out.println(new Date() + " Requesting " + numberFormatter.format(4 * totalGC) + " bytes.");

		gi.freeNursery = new long[totalGC];
		if (cfg.verbose) System.out.println(new Date() + " Requesting " + numberFormatter.format(4 * totalGC) + " bytes.");

		gi.totalNursery = new long[totalGC];
		if (cfg.verbose) System.out.println(new Date() + " Requesting " + numberFormatter.format(4 * totalGC) + " bytes.");

		gi.freeNurseryBefore = new long[totalGC];
		if (cfg.verbose) System.out.println(new Date() + " Requesting " + numberFormatter.format(4 * totalGC) + " bytes.");

		gi.totalNurseryBefore = new long[totalGC];
		if (cfg.verbose) System.out.println(new Date() + " Requesting " + numberFormatter.format(4 * totalGC) + " bytes.");
		gi.freeBefore = new long[totalGC];
		
		gi.freeMemAfter = new long[totalGC];
		gi.freeMemBefore = new long[totalGC];
		gi.totalMemAfter = new long[totalGC];
		gi.totalMemBefore = new long[totalGC];

		if (cfg.verbose) System.out.println(new Date() + " Requesting " + numberFormatter.format(4 * totalGC) + " bytes.");
		gi.totalBefore = new long[totalGC];
		if (cfg.verbose) System.out.println(new Date() + " Requesting " + numberFormatter.format(4 * totalGC) + " bytes.");
		gi.free = new long[totalGC];
		if (cfg.verbose) System.out.println(new Date() + " Requesting " + numberFormatter.format(4 * totalGC) + " bytes.");
		gi.total = new long[totalGC];
		if (cfg.verbose) System.out.println(new Date() + " Requesting " + numberFormatter.format(4 * totalGC) + " bytes.");
		gi.mark = new long[totalGC];
		if (cfg.verbose) System.out.println(new Date() + " Requesting " + numberFormatter.format(4 * totalGC) + " bytes.");
		gi.sweep = new long[totalGC];
		if (cfg.verbose) System.out.println(new Date() + " Requesting " + numberFormatter.format(4 * totalGC) + " bytes.");
		gi.compact = new long[totalGC];
		if (cfg.verbose) System.out.println(new Date() + " Requesting " + numberFormatter.format(4 * totalGC) + " bytes.");

		gi.af = new long[totalGC];
		gi.gcType = new int[totalGC];
		if (cfg.verbose) System.out.println(new Date() + " Requesting " + numberFormatter.format(8 * totalGC) + " bytes.");
		gi.since = new long[totalGC];

		if (cfg.verbose) System.out.println(new Date() + " Requesting " + numberFormatter.format(8 * totalGC) + " bytes.");
		gi.sinceJ9 = new long[totalGC];

		if (cfg.verbose) System.out.println(new Date() + " Requesting " + numberFormatter.format(4 * totalGC) + " bytes.");
		gi.completed = new long[totalGC];
		if (cfg.verbose) System.out.println(new Date() + " Requesting " + numberFormatter.format(4 * totalGC) + " bytes.");
		gi.ngc = new int[totalGC];
		if (cfg.verbose) System.out.println(new Date() + " Requesting " + numberFormatter.format(4 * totalGC) + " bytes.");
		gi.gccompleted = new long[totalGC];

		gi.exclusiveDuration = new float[totalGC];

		gi.filePointer = new long[totalGC];
		
		if (cfg.verbose) System.out.println(new Date() + " Requesting " + numberFormatter.format(4 * totalGC) + " bytes.");
		gi.naf = new int[totalGC];

		gi.freeSOA = new long[totalGC];
		gi.freeLOA = new long[totalGC];
		gi.totalSOA = new long[totalGC];
		gi.totalLOA = new long[totalGC];
		gi.totalBeforeSOA = new long[totalGC];
		gi.totalBeforeLOA = new long[totalGC];
		gi.freeBeforeSOA = new long[totalGC];
		gi.freeBeforeLOA = new long[totalGC];

		gi.j9collection = new int[totalGC];

		// The OOM and message arrays exist only when the first pass found such lines. The second
		// pass writes to them only for the same kinds of line.
		if (outOfHeapSpace != 0) {
			
			if (cfg.verbose) System.out.println(new Date() + " Requesting " + numberFormatter.format(4 * outOfHeapSpace) + " bytes.");
			gi.outOfHeapSpace = new int[outOfHeapSpace];
		} else {
			gi.outOfHeapSpace = null;
		}
		if (threadDump != 0) {
			// Only the times of thread dumps are kept.
			gi.threadDump = null;
			gi.threadDumpTimeStamp = new long[threadDump];
		} else {
			gi.threadDump = null;
		}
		if (messages != 0) {
			if (cfg.verbose) System.out.println(new Date() + " Requesting " + numberFormatter.format(4 * messages) + " bytes.");
			gi.messages = new int[messages];
			messageLine = new String[messages];
		} else {
			gi.messages = null;
		}

		// The counters are reset for the second pass, which reads the file again from the start.
		lineNum = 0;
		boolean afFound = false;
		boolean newStart = false;
		
		
		statMessage = "Parsing verbosegc log file";

		// totalGC starts at -1 so the first start tag moves it to index 0. OOM and message lines
		// met before any collection are stored with index -1, and every detail handler checks
		// totalGC >= 0 before it writes.
		totalGC = -1;
		gcNumber = 0;
		int afNumber = 0;
		long afSize = 0;
		long afSince = 0;

		cumu = 0;
		int j = 0;

		int oomi = 0;
		int messagei = 0;
		int tdi = 0;
		inverbosegc = false;
		
		Attribute attribute = null;
		String at = null;
		String value = null;

		// second pass: fill in the per-collection data
		try {
			length = file.length();
			BufferedRandomAccessFile b = new BufferedRandomAccessFile(file, "r");
			filePointer = b.getBufferedFilePointer();
			line = b.readLineBuffered();
			if (line != null) line = line.trim();
			lineNum++;
			if (line != null)
			cumu += line.length();
			while (line != null) {
				
				if (line.length() >= 2 && line.charAt(0) == '0') {
					line = line.substring(1);
				}
				
				// An explicit sys-start reason adds to the explicit count before any other test on
				// the line.
				if(line.startsWith("<sys-start reason=\"explicit\"")) {
					numberOfExplicitGC++;
				}

				
				// check if it is around verbosegc
				if (line.indexOf("<verbosegc") >= 0) {
					inverbosegc = true;
					// A <verbosegc> tag opens a new set unless the previous header has not yet
					// seen a collection, so back-to-back headers with nothing between them count
					// once. verboseFound is cleared so the code can learn whether this set gets
					// any collection.
					if((!newStart) || (verboseFound)) gi.numberOfSet++;
					afNumber = 0;
					afFound = true;
					newStart = true;
					verboseFound = false;
				} else {
					if (line.indexOf("<af type=\"") >= 0 || line.indexOf("<con event=\"collection\"") >= 0 || line.indexOf("<gc type=\"") >= 0 || line.indexOf("<sys id=\"") >= 0) {
						inverbosegc = true;
						verboseFound = true;
						// Collection tags seen before any <verbosegc> header open one implicit
						// set. afFound then stays true so later blocks add no more.
						if (!afFound) {
							gi.numberOfSet++;
							afNumber = 0;
							afFound = true;
						}
					} else {
						if (line.indexOf("<af-start id=") >= 0 || line.indexOf("<con-start event=\"collection\"") >= 0 || line.indexOf("<concurrent-collection-start id=") >= 0 
								|| line.indexOf("<gc-start id=\"") >= 0 || line.indexOf("<sys-start id=") >= 0) {
							inverbosegc = true;
							verboseFound = true;
							if (!afFound) {
								gi.numberOfSet++;
								afNumber = 0;
								afFound = true;
							}
						} else {
							if (line.indexOf("</verbosegc") >= 0) {
								inverbosegc = false;
								afFound = true;
							}
						}
					}
				}
				

				current = (int) (100f * cumu / length);
				// The second pass covers 30 to 70% of overall progress.
				overall = 30 + (int) (40f * cumu / length);

				// check if it is thread dump
				long threadts = isThreadDump(line);
				if (threadts != 0) {
					// Only values above 1 are stored as times. tdi advances for every thread dump
					// so the index matches the first-pass count.
					if (threadts > 1) gi.threadDumpTimeStamp[tdi] = threadts;
					tdi++;
				}

				// check if it is OOM J9
				if (isOOM(line)) {
					// OOM lines are also messages. Both share messagei, so gi.messages and
					// messageLine stay aligned, and each holds the collection index current at
					// that line.
					gi.outOfHeapSpace[oomi++] = totalGC;
					messageLine[messagei] = line;
					gi.messages[messagei++] = totalGC;
				} else {
					// check if it is other messages
					if (hasMessageJ9(line)) {
						messageLine[messagei] = line;
						gi.messages[messagei++] = totalGC;
					} else {
						// Attribute and vmarg lines are gathered into one pending Attribute as
						// HTML lines. It is attached to the next collection that has a timestamp,
						// added to attrList, and then reset. Lines after the last such collection
						// are never added.
						if ((attr = line.indexOf("<attribute name=\"")) >= 0) {
							int val = line.indexOf("\" value=\"");
							if (val > 0) {
								at = null;
								value = null;
								int st = line.substring(attr + "<attribute name=\"".length()).indexOf('"');
								// An empty name or value leaves that part null, and then the line
								// adds nothing.
								if (st > 0) {
									at = line.substring(attr + "<attribute name=\"".length(), attr + "<attribute name=\"".length() + st);
								}
								int st2 = line.substring(val + "\" value=\"".length()).indexOf('"');
								if (st2 > 0) {
									
									value = line.substring(val + "\" value=\"".length(), val + "\" value=\"".length() + st2);
									
									// Hex values are shown in decimal with grouping, so 0x1000
									// appears as 4,096 in a US locale. Names with HeapSize after
									// their first character also get " bytes". A parse failure
									// leaves the hex text as it is.
									if (value.startsWith("0x")) {
										long lv = -1;
										try {
											lv = Long.parseLong(value.substring(2), 16);
										} catch (Exception e) {
											e.printStackTrace();
										}
										if (lv != -1) {
											value = numberFormatter.format(lv);
											if (at.indexOf("HeapSize") > 0) {
												value = value + " bytes";
											}
										}
									} else {
										// physicalMemory is already decimal and only gets grouping
										// and a unit.
										if (at.indexOf("physicalMemory") >= 0) {
											long lv = -1;
											try {
												lv = Long.parseLong(value);
											} catch (Exception e) {
												e.printStackTrace();
											}
											if (lv != -1) {
												value = numberFormatter.format(lv) + " bytes";
											}
										}
									}
								}
								if ((at != null) & (value != null)) {
									if (attribute == null) {
										attribute = new Attribute();
									}
									attribute.setAttributes(attribute.getAttributes() + at + " : " + value + "<BR>");
									
								}
								
							} //if 
						} //if
						else {
							if ((attr = line.indexOf("<vmarg name=\"")) >= 0) {
								int st = line.substring(attr + "<vmarg name=\"".length()).indexOf('"');
								if (st > 0) {
									at = line.substring(attr + "<vmarg name=\"".length(), attr + "<vmarg name=\"".length() + st);
									
									if (at != null) {
										if (attribute == null) {
											attribute = new Attribute();
										}
										attribute.setAttributes(attribute.getAttributes() + "vm argument : " + at + "<BR>");									
									}
									
								}
							}
						}
					}
				}
				
				// check if it is within verboseGC
				if (inverbosegc) {
					// gather info
					if (line.indexOf("<af-end>") >= 0 || line.indexOf("</af>") >= 0) {
						inAF = false;
					} else {
						if (line.indexOf("</sys-end>") >= 0 || line.indexOf("</sys>") >= 0) {
							inSG = false;
						} else {
							if (line.indexOf("<af-start id=") >= 0 || line.indexOf("<sys-start id=") >= 0 || line.indexOf("<con-start event=\"collection\"") >= 0 || line.indexOf("<concurrent-collection-start id=") >= 0 || line.indexOf("<allocation-taxation id=") >= 0) {
								// Every start tag resets innerGC so that its first inner gc line
								// reuses this slot.
								if (line.indexOf("<con-start event=\"collection\"") >= 0) innerGC = 0;
								innerGC = 0;
								// inAF is true only for allocation-failure blocks. It decides
								// whether inner gc lines take afNumber.
								if (line.indexOf("<af-start id=") >= 0) {
									inAF = true;
								} else {
									inAF = false;
								}
								i = line.indexOf(" id=\"");
								// totalGC advances only when the tag carries an id. Otherwise the
								// values that follow go to the current slot.
								if (i > 0)
								totalGC++;
								if (line.indexOf("<sys-start id=") >= 0) {
									gi.gcType[totalGC] = 1;
									numberOfExplicitGC++;
									inSG = true;
								}
								afterGC = false;
								// The two passes count collections by different tags, so the
								// second pass can meet more than the first allocated. The loop
								// stops here rather than write past the arrays, and the rest of
								// the file is not read.
								if (totalGC >= gi.naf.length) break;
								found = false;
								if (i != -1) {
									// When totalBytesRequested is present, the id ends where that
									// attribute begins. Otherwise the id runs to the next quote.
									j = line.indexOf("\" totalBytesRequested=\"");
									if (j >= 0) {
										k = line.indexOf("\" timestamp=\"");
										if (k >= 0) {
											// The requested size is taken only when a timestamp
											// attribute follows it, because that is where the
											// number ends.
											if (totalGC >= 0 && i != -1)
											gi.af[totalGC] = Long.parseLong(line.substring(j + "\" totalBytesRequested=\"".length(), k));
										
											afNumber = Integer.parseInt(line.substring(i + " id=\"".length(), j));
										}
									} else {
										sub = line.substring(i + " id=\"".length());
										k = sub.indexOf('\"');
										if (k >= 0) afNumber = Integer.parseInt(sub.substring(0, k));
									}
									gi.naf[totalGC] = afNumber;
									j = line.indexOf("\" timestamp=\"");
									if (j != -1) {
										// filePointer holds the offset where this line started. It
										// is recorded only for tags that carry a timestamp.
										gi.filePointer[totalGC] = filePointer;
										k = line.indexOf("\" intervalms=\"");
										if (k != -1) {
											// Start tags are tried against the ISO-like form
											// first. Then come the older textual forms: without
											// the weekday, US locale, without the weekday in US
											// locale, Spanish locale, and finally the text with
											// its first word dropped. If all of them fail, the
											// method returns an error built from pe4.
											try {
												dt = formatter6.parse(line.substring(j + "\" timestamp=\"".length(), k));
											} catch (ParseException pe) {
												try {
													dt = formatter2.parse(line.substring(j + "\" timestamp=\"".length(), k));
												} catch (ParseException pe2) {
													try {
														dt = formatterUS.parse(line.substring(j + "\" timestamp=\"".length(), k));
													} catch (ParseException pe3) {
														try {
															dt = formatter2US.parse(line.substring(j + "\" timestamp=\"".length(),  k));
														} catch (ParseException pe4) {
															try {
																dt = formatterES.parse(line.substring(j + "\" timestamp=\"".length(),  k));
															} catch (ParseException pe44) {
																try {
																	sub = line.substring(j + "\" timestamp=\"".length(),  k);
																	int si = sub.indexOf(" "); 
																	// With no space to split on, throwing sends the line
																	// to the same error return as a failed parse.
																	if (si <= 0) throw new ParseException("", 0);
																	dt = formatter2.parse(sub.substring(si + 1));
																} catch (ParseException pe5) {
																	String errString = "Date ParseException while parsing line " + numberFormatter.format(lineNum) + " : " + line;
																	System.out.println(errString);
																	if (!headless) {
																		ha.handleException(pe4);
																		jp.dispose();
																	}
																	done = true;
																	return errString + "<BR>" + getStackTrace(pe4);
																}
															}
														}
													}
												}
											}
											
											// The parsed time is kept in the timestamp field. It
											// is copied into gi.timestamp only when a <gc type> or
											// <gc-start> line follows, so a slot with neither
											// keeps 0.
											timestamp = dt.getTime();
											if (attribute != null) {
												attribute.setTimestamp(timestamp);
												attrList.add(attribute);
												attribute = null;
											}
											// Start tags are self-closing, so intervalms ends at
											// the closing slash. Both since and sinceJ9 get the
											// rounded value, so 12.5 becomes 13.
											i = line.indexOf("\" />");
											if (i != -1) {
												gi.since[totalGC] = gi.sinceJ9[totalGC] = Math.round(Float.parseFloat(line.substring(k + "\" intervalms=\"".length(), i)));					
											}
										}
									}
								}
							} else {
								if (line.indexOf("<af type=") >= 0 || line.indexOf("<sys id=") >= 0 || line.indexOf("<con event=\"collection\"") >= 0) {
									if (line.indexOf("<con event=\"collection\"") >= 0) innerGC = 0;
									innerGC = 0;
									if (line.indexOf("<af type=") >= 0) {
										inAF = true;
									}
	
									// The id is looked for first with a quote before it. If that
									// is absent, the bare form is used, and found records that its
									// prefix is one character shorter, so the substring offset
									// stays right.
									i = line.indexOf("\" id=\"");
									if (line.indexOf(" id=\"") != -1)
									totalGC++;
	
									if (line.indexOf("<sys id=") >= 0) {
										gi.gcType[totalGC] = 1;
										numberOfExplicitGC++;
										inSG = true;
									}
									afterGC = false;
	
									// The same bound as for start tags keeps every index below the
									// first-pass count.
									if (totalGC >= gi.naf.length) break;
	
									found = false;
									if (i == -1) {
										i = line.indexOf(" id=\"");
										found = true;
									}
	
									if (i != -1) {
										j = line.indexOf("\" timestamp=\"");
										if (j != -1) {
											if (found) afNumber = Integer.parseInt(line.substring(i + " id=\"".length(), j)); else afNumber = Integer.parseInt(line.substring(i + "\" id=\"".length(), j));
											gi.naf[totalGC] = afNumber;
											gi.filePointer[totalGC] = filePointer;
											k = line.indexOf("\" intervalms=\"");
											if (k != -1) {
												// Older tags try the weekday form in the default
												// locale first. The remaining fallbacks are the same
												// as in the start-tag chain.
												try {
													dt = formatter.parse(line.substring(j + "\" timestamp=\"".length(), k));
												} catch (ParseException pe) {
													try {
														dt = formatter2.parse(line.substring(j + "\" timestamp=\"".length(), k));
													} catch (ParseException pe2) {
														try {
															dt = formatterUS.parse(line.substring(j + "\" timestamp=\"".length(), k));
														} catch (ParseException pe3) {
															try {
																dt = formatter2US.parse(line.substring(j + "\" timestamp=\"".length(), k));
															} catch (ParseException pe4) {
																try {
																	dt = formatterES.parse(line.substring(j + "\" timestamp=\"".length(), k));
																} catch (ParseException pe44) {
																	try {
																		sub = line.substring(j + "\" timestamp=\"".length(), k);
																		int si = sub.indexOf(" "); 
																		if (si <= 0) throw new ParseException("", 0);
																		dt = formatter2.parse(sub.substring(si + 1));
																	} catch (ParseException pe5) {
																		String errString = "Date ParseException while parsing line " + numberFormatter.format(lineNum) + " : " + line;
																		System.out.println(errString);
																		if (!headless) {
																			ha.handleException(pe4);
																			jp.dispose();
																		}
																		done = true;
																		return errString + "<BR>" + getStackTrace(pe4);
																	}
																}
															}
														}
													}
												}
												
												timestamp = dt.getTime();
												if (attribute != null) {
													attribute.setTimestamp(timestamp);
													attrList.add(attribute);
													attribute = null;
												}
												// Older tags end with a quote and '>' and set only
												// sinceJ9. since is filled later from the <gc type>
												// line.
												i = line.indexOf("\">");
												if (i != -1) {
													gi.sinceJ9[totalGC] = Math.round(Float.parseFloat(line.substring(k + "\" intervalms=\"".length(), i)));					
												}
											}
										}
									}
								} else {
									if (line != null) line = line.trim();
									if (line.length() >= 2 && line.charAt(0) == '0') {
										line = line.substring(1);
									}
									// details of the current collection
									if (line.indexOf("</gc-end>") >= 0 || line.indexOf("</gc>") >= 0) {
										inGC = false;
									} else if (line.indexOf("<minimum requested_bytes=\"") >= 0) {
										i = line.indexOf("\" />");
										if (totalGC >= 0 && i != -1) {
											gi.af[totalGC] = Long.parseLong(line.substring("<minimum requested_bytes=\"".length(), i));
										}
									} else if (line.indexOf("<gc type=\"") >= 0) {
										// In this form the j9collection code is 2 when the line
										// mentions scavenger, and 1 otherwise.
										if (totalGC >= 0) {
											if (line.indexOf("scavenger") >= 0) {
												gi.j9collection[totalGC] = 2;
											} else {
												gi.j9collection[totalGC] = 1;
											}
											// Only the first <gc type> inside an af, sys or con
											// block reuses the slot that the block's start tag
											// opened. Each later one opens a new slot. Example: an
											// af-start line followed by two gc lines fills slot n
											// and then slot n+1, and both get the same afNumber.
											if (++innerGC > 1) {
												totalGC++;
											}
											inGC = true;
											afterGC = true;
											// Inside an allocation failure, the inner collection
											// takes the failure's id.
											if (inAF) {
												gi.naf[totalGC] = afNumber;
											}
											gi.timestamp[totalGC] = timestamp;
											i = line.indexOf("\" totalid=\"");
											if (i != -1) {
												j = line.indexOf("\" intervalms=\"");
												if (j != -1) {
													gi.ngc[totalGC] = Integer.parseInt(line.substring(i + "\" totalid=\"".length(), j));
													k = line.indexOf("\">");
													if (k != -1) {
														gi.since[totalGC] = Math.round(Float.parseFloat(line.substring(j + "\" intervalms=\"".length(), k)));
													}
												}
											}
										}
									} else if (line.indexOf("<tenured freebytes=\"") >= 0) {
										if (totalGC >= 0) {
											i = line.indexOf("\" totalbytes=\"");
											if (i != -1) {
												// afterGC is false from the start tag until a <gc
												// type> or <gc-end> line. Heap figures before that
												// go to the Before arrays, and later ones go to the
												// after arrays.
												if (!afterGC) {
													gi.freeBefore[totalGC] = Long.parseLong(line.substring(line.indexOf("<tenured freebytes=\"") + "<tenured freebytes=\"".length(), i));
													j = line.indexOf("\" percent=\"");
													if (j != -1) {
														gi.totalBefore[totalGC] = Long.parseLong(line.substring(i + "\" totalbytes=\"".length(), j));
													}
												} else {
													gi.free[totalGC] = Long.parseLong(line.substring(line.indexOf("<tenured freebytes=\"") + "<tenured freebytes=\"".length(), i));
													j = line.indexOf("\" percent=\"");
													if (j != -1) {
														gi.total[totalGC] = Long.parseLong(line.substring(i + "\" totalbytes=\"".length(), j));
													}
												}
											}
										}
									} else if (line.indexOf("<soa freebytes=\"") >= 0) {
										if (totalGC >= 0) {
											i = line.indexOf("\" totalbytes=\"");
											if (i != -1) {
												if (!afterGC) {
													gi.freeBeforeSOA[totalGC] = Long.parseLong(line.substring(line.indexOf("<soa freebytes=\"") + "<soa freebytes=\"".length(), i));
													j = line.indexOf("\" percent=\"");
													if (j != -1) {
														gi.totalBeforeSOA[totalGC] = Long.parseLong(line.substring(i + "\" totalbytes=\"".length(), j));
													}
												} else {
													gi.freeSOA[totalGC] = Long.parseLong(line.substring(line.indexOf("<soa freebytes=\"") + "<soa freebytes=\"".length(), i));
													j = line.indexOf("\" percent=\"");
													if (debug && gi.freeSOA[totalGC] == 0) {
														System.out.println(totalGC + ":" + gi.freeSOA[totalGC]);
													}
													if (j != -1) {
														gi.totalSOA[totalGC] = Long.parseLong(line.substring(i + "\" totalbytes=\"".length(), j));
													}
												}
											}
										}
									} else if (line.indexOf("<loa freebytes=\"") >= 0) {
										if (totalGC >= 0) {
											i = line.indexOf("\" totalbytes=\"");
											if (i != -1) {
												if (!afterGC) {
													gi.freeBeforeLOA[totalGC] = Long.parseLong(line.substring(line.indexOf("<loa freebytes=\"") + "<loa freebytes=\"".length(), i));
													j = line.indexOf("\" percent=\"");
													if (j != -1) {
														gi.totalBeforeLOA[totalGC] = Long.parseLong(line.substring(i + "\" totalbytes=\"".length(), j));
													}
												} else {
													gi.freeLOA[totalGC] = Long.parseLong(line.substring(line.indexOf("<loa freebytes=\"") + "<loa freebytes=\"".length(), i));
													j = line.indexOf("\" percent=\"");
													if (j != -1) {
														gi.totalLOA[totalGC] = Long.parseLong(line.substring(i + "\" totalbytes=\"".length(), j));
													}
												}
											}
										}
									} else if (line.indexOf("<nursery freebytes=\"") >= 0) {
										if (totalGC >= 0) {
											i = line.indexOf("\" totalbytes=\"");
											if (i != -1) {
												if (!afterGC) {
													gi.freeNurseryBefore[totalGC] = Long.parseLong(line.substring(line.indexOf("<nursery freebytes=\"") + "<nursery freebytes=\"".length(), i));
													j = line.indexOf("\" percent=\"");
													if (j != -1) {
														gi.totalNurseryBefore[totalGC] = Long.parseLong(line.substring(i + "\" totalbytes=\"".length(), j));
													}
												} else {
													gi.freeNursery[totalGC] = Long.parseLong(line.substring(line.indexOf("<nursery freebytes=\"") + "<nursery freebytes=\"".length(), i));
													j = line.indexOf("\" percent=\"");
													if (j != -1) {
														gi.totalNursery[totalGC] = Long.parseLong(line.substring(i + "\" totalbytes=\"".length(), j));
													}
												}
											}
										}
									} else if (line.indexOf("<timesms mark=\"") >= 0) {
										if (totalGC >= 0) {
											i = line.indexOf("\" sweep=\"");
											if (i != -1) {
												// The cast truncates, so 12.9 ms is stored as 12.
												gi.mark[totalGC] = (long) Float.parseFloat(line.substring(line.indexOf("<timesms mark=\"") + "<timesms mark=\"".length(), i));
												j = line.indexOf("\" compact=\"");
												if (j != -1) {
													gi.sweep[totalGC] = (long) Float.parseFloat(line.substring(i + "\" sweep=\"".length(), j));
													k = line.indexOf("\" total=\"");
													if (k != -1) {
														gi.compact[totalGC] = (long) Float.parseFloat(line.substring(j + "\" compact=\"".length(), k));
														i = line.indexOf("\" />");
														if (i != -1) {
															gi.gccompleted[totalGC] = (long) Float.parseFloat(line.substring(k + "\" total=\"".length(), i));
														}
													}
												}
											}
										}
									} else if ((i = line.indexOf("<gc-start id=\"")) >= 0) {
										if (totalGC >= 0) {
											// The codes are 2 for scavenge, 3 for global mark
											// phase, 4 for partial gc and 1 for anything else. The
											// first matching text wins.
											if (line.indexOf("scavenge") >= 0) {
												gi.j9collection[totalGC] = 2;
											} else if (line.indexOf("global mark phase") >= 0) {
												gi.j9collection[totalGC] = 3;
											} else if (line.indexOf("partial gc") >= 0) {
												gi.j9collection[totalGC] = 4;
											} else {
												gi.j9collection[totalGC] = 1;
											}
											// The slot rule is the same as for <gc type>: the
											// first <gc-start> after a start tag shares its slot,
											// and each further one advances totalGC.
											if (++innerGC > 1) {
												totalGC++;
											}
											inGC = true;
											if (inAF) {
												gi.naf[totalGC] = afNumber;
											}
											gi.timestamp[totalGC] = timestamp;
											j = line.indexOf("\" type=");
											if (j > 0) {
												gi.ngc[totalGC] = Integer.parseInt(line.substring(i + "<gc-start id=\"".length(), j));
											}
										}
									} else if (line.indexOf("tenure\" free=\"") >= 0) {
										if (totalGC >= 0) {
											i = line.indexOf("\" total=\"");
											if (i != -1) {
												if (!afterGC) {
													gi.freeBefore[totalGC] = Long.parseLong(line.substring(line.indexOf("tenure\" free=\"") + "tenure\" free=\"".length(), i));
													j = line.indexOf("\" percent=\"");
													if (j != -1) {
														gi.totalBefore[totalGC] = Long.parseLong(line.substring(i + "\" total=\"".length(), j));
													}
												} else {
													gi.free[totalGC] = Long.parseLong(line.substring(line.indexOf("tenure\" free=\"") + "tenure\" free=\"".length(), i));
													j = line.indexOf("\" percent=\"");
													if (j != -1) {
														gi.total[totalGC] = Long.parseLong(line.substring(i + "\" total=\"".length(), j));
													}
												}
											}
										}
									} else if (line.indexOf("soa\" free=\"") >= 0) {
										if (totalGC >= 0) {
											i = line.indexOf("\" total=\"");
											if (i != -1) {
												if (!afterGC) {
													gi.freeBeforeSOA[totalGC] = Long.parseLong(line.substring(line.indexOf("soa\" free=\"") + "soa\" free=\"".length(), i));
													j = line.indexOf("\" percent=\"");
													if (j != -1) {
														gi.totalBeforeSOA[totalGC] = Long.parseLong(line.substring(i + "\" total=\"".length(), j));
													}
												} else {
													gi.freeSOA[totalGC] = Long.parseLong(line.substring(line.indexOf("soa\" free=\"") + "soa\" free=\"".length(), i));
													j = line.indexOf("\" percent=\"");
													if (debug && gi.freeSOA[totalGC] == 0) {
														System.out.println(totalGC + ":" + gi.freeSOA[totalGC]);
													}
													if (j != -1) {
														gi.totalSOA[totalGC] = Long.parseLong(line.substring(i + "\" total=\"".length(), j));
													}
												}
											}
										}
									} else if (line.indexOf("loa\" free=\"") >= 0) {
										if (totalGC >= 0) {
											i = line.indexOf("\" total=\"");
											if (i != -1) {
												if (!afterGC) {
													gi.freeBeforeLOA[totalGC] = Long.parseLong(line.substring(line.indexOf("loa\" free=\"") + "loa\" free=\"".length(), i));
													j = line.indexOf("\" percent=\"");
													if (j != -1) {
														gi.totalBeforeLOA[totalGC] = Long.parseLong(line.substring(i + "\" total=\"".length(), j));
													}
												} else {
													gi.freeLOA[totalGC] = Long.parseLong(line.substring(line.indexOf("loa\" free=\"") + "loa\" free=\"".length(), i));
													j = line.indexOf("\" percent=\"");
													if (j != -1) {
														gi.totalLOA[totalGC] = Long.parseLong(line.substring(i + "\" total=\"".length(), j));
													}
												}
											}
										}
									} else if (line.indexOf("nursery\" free=\"") >= 0) {
										if (totalGC >= 0) {
											i = line.indexOf("\" total=\"");
											if (i != -1) {
												if (!afterGC) {
													gi.freeNurseryBefore[totalGC] = Long.parseLong(line.substring(line.indexOf("nursery\" free=\"") + "nursery\" free=\"".length(), i));
													j = line.indexOf("\" percent=\"");
													if (j != -1) {
														gi.totalNurseryBefore[totalGC] = Long.parseLong(line.substring(i + "\" total=\"".length(), j));
													}
												} else {
													gi.freeNursery[totalGC] = Long.parseLong(line.substring(line.indexOf("nursery\" free=\"") + "nursery\" free=\"".length(), i));
													j = line.indexOf("\" percent=\"");
													if (j != -1) {
														gi.totalNursery[totalGC] = Long.parseLong(line.substring(i + "\" total=\"".length(), j));
													}
												}
											}
										}
									} else if (line.indexOf("<mem-info id=\"") >= 0) {
										// memInfo records that at least one mem-info line exists.
										if (!gi.memInfo) {
											gi.memInfo = true;
										}
										if (totalGC >= 0) {
											i = line.indexOf("\" total=\"");
											j = line.indexOf("\" free=\"");
											// Both attributes must be present with free before
											// total, otherwise the line is skipped.
											if (i > j && j > 0) {
												k = line.indexOf("\" percent=\"");
												if (!afterGC) {
													gi.freeMemBefore[totalGC] = Long.parseLong(line.substring(j + "\" free=\"".length(), i));
													if (k > 0) {
														gi.totalMemBefore[totalGC] = Long.parseLong(line.substring(i + "\" total=\"".length(), k));
													}
												} else {
													gi.freeMemAfter[totalGC] = Long.parseLong(line.substring(j + "\" free=\"".length(), i));
													if (k > 0) {
														gi.totalMemAfter[totalGC] = Long.parseLong(line.substring(i + "\" total=\"".length(), k));
													}
												}
											}
										}
									} else if (line.indexOf("<time totalms=\"") >= 0) {
										if (totalGC >= 0) {
											i = line.indexOf("\" />");
											if (i != -1) {
												// Inside a gc element the time is the collection's
												// own. Outside one, it is the time of the whole
												// enclosing block.
												if (inGC) {
													gi.gccompleted[totalGC] = (long) Float.parseFloat(line.substring(line.indexOf("<time totalms=\"") + "<time totalms=\"".length(), i));
												} else {
													gi.completed[totalGC] = (long) Float.parseFloat(line.substring(line.indexOf("<time totalms=\"") + "<time totalms=\"".length(), i));
												}
											}
										}
									} else if (totalGC >= 0) {
										// Each gc-op line carries one operation, so only the
										// matching time is set. All three values end at the
										// contextid attribute.
										if (line.indexOf("<gc-op id=") >= 0) {
											i = line.indexOf("type=\"mark\" timems=\"");
											j = line.indexOf("\" contextid=");
											if (i >= 0 && j >= 0) {
												gi.mark[totalGC] = (long) Float.parseFloat(line.substring(i + "type=\"mark\" timems=\"".length(), j));
											}
											i = line.indexOf("type=\"sweep\" timems=\"");
											if (i >= 0 && j >= 0) {
												gi.sweep[totalGC] = (long) Float.parseFloat(line.substring(i + "type=\"sweep\" timems=\"".length(), j));
											}
											i = line.indexOf("type=\"compact\" timems=\"");
											if (i >= 0 && j >= 0) {
												gi.compact[totalGC] = (long) Float.parseFloat(line.substring(i + "type=\"compact\" timems=\"".length(), j));
											}
										} else if (line.indexOf("<gc-end id=") >= 0) {
											// From here on, heap lines of this collection describe
											// the state after it.
											afterGC = true;
											i = line.indexOf("\" durationms=\"");
											j = line.indexOf("\" timestamp=\"");
											if (i >= 0 && j >= 0) {
												// durationms runs to its closing quote, and the
												// value is truncated to whole milliseconds.
												int end = line.substring(i + "\" durationms=\"".length()).indexOf('"');
												String completedString = line.substring(i + "\" durationms=\"".length(), end + i + "\" durationms=\"".length());
												gi.gccompleted[totalGC] = (long) Float.parseFloat(completedString);
												// For allocation failures the collection time also
												// serves as the block time.
												if (inAF) {
													gi.completed[totalGC] = gi.gccompleted[totalGC];
												}
											}
										} else if (line.indexOf("<exclusive-end id=") >= 0) {
											i = line.indexOf("\" durationms=\"");
											if (i >= 0) {
												// The duration runs from after durationms to the
												// next quote.
												String s = line.substring(i + "\" durationms=\"".length());
												if (s != null) {
													j = s.indexOf('"');
													float exclusiveDuration = Float.parseFloat(s.substring(0, j));
													gi.exclusiveDuration[totalGC] = exclusiveDuration;
												}
											}
										}
									}
								}
							}
						}
					}
				} 
				// The offset is taken before the read so that it points at the start of the line
				// about to be processed.
				filePointer = b.getBufferedFilePointer();
				line = b.readLineBuffered();
				if (line != null) line = line.trim();
				lineNum++;
				if (line != null)
				cumu += line.length();
			}
			b.close();
			// A final <verbosegc> header followed by no collection is not counted as a set.
			if(newStart && !verboseFound) gi.numberOfSet--;
		} catch (Exception e) {
			String errString = "Exception while parsing line " + numberFormatter.format(lineNum) + " : " + line;
			System.out.println(errString);
			if (!headless) {
				ha.handleException(e);
				jp.dispose();
			}
			done = true;
			return errString + "<BR>" + getStackTrace(e);
		}
		
		// attrArray stays null when no attributes were seen.
		Attribute[] attrArray = null;
		if(attrList.size() > 0) {
			attrArray = new Attribute[attrList.size()];
			attrArray = (Attribute[])attrList.toArray(attrArray);
		}
		attrList = null;
		current = 0;
		overall = 70;

		// When only slot 0 was filled, the set count is reported as zero.
		if (totalGC == 0) gi.numberOfSet = 0;
		
		// gi.totalGC is the last index written, one less than the number of slots used, or -1 when
		// none was used.
		gi.totalGC = totalGC;
		// From here on, loops are bounded by the array lengths, not by totalGC.
		pack();

		gi.numberOfAF = 0;
		// A collection counts as an allocation failure when it recorded a requested size.
		for (i = 0; i < gi.free.length; i++) {
			if (gi.af[i] != 0) gi.numberOfAF++;
		}

		String trend = "";
		String summary = "<TR><TH>Garbage collection start / finish<TH>Analysis<TH>Recommendations";
		int maxOverhead = 0, tempOverhead = 0, maxOverheadIndex = 0;
		
		long maxLO = 0;
		int numberOfLO = 0;
		int maxLOIndex = 0, numberOf100 = 0;

		// This sentinel is larger than any GC number, so index 0 always starts the first cycle.
		// The i != 0 test keeps that from reporting an empty range.
		int nGC = 999999999;
		int start = 0;

		long sinceAll = 0, completedAll = 0, gcCompletedAll = 0, usageAll = 0;
		long maxUsage = 0;
		int maxUsageIndex = 0;

		long cycle = 0;

		for (i = 0; i < gi.free.length; i++) {

			sinceAll += gi.sinceJ9[i];
			completedAll += gi.completed[i];
			gcCompletedAll += gi.gccompleted[i];
			// A collection with no af number adds to the explicit count here.
			if (gi.naf[i] == 0) { 
				numberOfExplicitGC++;
			}

			usageAll += (gi.total[i] - gi.free[i]);
			// Peak usage considers both the before and the after figures. Example: total 100 with
			// free 30 gives 70.
			if (gi.total[i] - gi.free[i] > maxUsage) {
				maxUsage = gi.total[i] - gi.free[i];
				maxUsageIndex = i;
			}
			if (gi.totalBefore[i] - gi.freeBefore[i] > maxUsage) {
				maxUsage = gi.totalBefore[i] - gi.freeBefore[i];
				maxUsageIndex = i;
			}
			
			current = 100 * i / gi.free.length;
			// a drop in the GC number marks the start of a new verbosegc cycle
			if (gi.ngc[i] < nGC) {
				// When a new cycle starts, the finished one, from start to i-1, is reported.
				if (i != 0) {
					
					
					if (!hasOOM(start, i - 1)) {
						trend = trend + "<li>" + getTrend(start, i - 1) + "</li>";
					}
					
					// Cycles with OOM entries get one row per entry. Other cycles get a single row
					// with overhead and trend.
					int[] aoomIndex = indexOfOOM(start, i - 1);
					if (aoomIndex != null) {
						int oomIndex = 0;
						
						for (int l = 0; l < aoomIndex.length; l++) {
							oomIndex = aoomIndex[l];
							if (l == 0) {
								// The first row's cell spans all rows of this cycle. The policy
								// shown is the attribute set current at the cycle's first
								// collection.
								summary += "<TR><TD rowspan=\"" + aoomIndex.length + "\">" + "#" + (++cycle) + " " + getTimeStamp(start, i - 1, "<BR>") + returnPolicy(attrArray, gi.timestamp[start]);
							} else {
								summary += "<TR>";
							}

							// The checks run from the most to the least definite cause and stop at
							// the first match. The order is: total exhaustion, exhaustion in the
							// small (under 65,536 bytes) or large object area, free share at or
							// below cfg.exhaustion, the same per area, overhead of 95% or more,
							// fragmentation, and large requests.
							if (getRequested(oomIndex) > gi.free[oomIndex]) {
								summary += "<TD>" + "Java heap exhaustion. " + numberFormatter.format(getRequested(oomIndex)) + " bytes requested while " + numberFormatter.format(gi.free[oomIndex]) + " bytes available [" + formatter.format(new Date(gi.timestamp[oomIndex])) + "]<TD>Increase maximum Java heap size using -Xmx option. If it does not work, review Java heap dump with IBM HeapAnalyzer(http://www.alphaworks.ibm.com/tech/heapanalyzer)";									
							}
							else {
								if (gi.totalSOA[oomIndex] > 0 && getRequested(oomIndex) < 64 * 1024 && getRequested(oomIndex) > gi.freeSOA[oomIndex]) {
									summary += "<TD>" + "Complete Java heap exhaustion in small object area. " + numberFormatter.format(getRequested(oomIndex)) + " bytes requested with " + numberFormatter.format(gi.freeSOA[oomIndex]) + " bytes available [" + formatter.format(new Date(gi.timestamp[oomIndex])) + "]<TD>If your -Xloamaximum option is set too high, you may want to reduce the size of the Large Object Area.<BR>Otherwise, assess required Java heap and increase maximum Java heap size using -Xmx option.<BR>If it does not help, analyze Java heap dump with IBM HeapAnalyzer (http://www.alphaworks.ibm.com/tech/heapanalyzer)";									
								} else {
									if (gi.totalLOA[oomIndex] > 0 && getRequested(oomIndex) >= 64 * 1024 && getRequested(oomIndex) > gi.freeLOA[oomIndex]) {
										summary += "<TD>" + "Complete Java heap exhaustion in large object area. " + numberFormatter.format(getRequested(oomIndex)) + " bytes requested with " + numberFormatter.format(gi.freeLOA[oomIndex]) + " bytes available [" + formatter.format(new Date(gi.timestamp[oomIndex])) + "]<TD>If your -Xloamaximum option is set too low, you may want to increase the size of the Large Object Area.<BR>Otherwise, assess required Java heap and increase maximum Java heap size using -Xmx option. If this JVM allows you to increase the maximum size of large object area, you might want to try it as well.<BR>If it does not help, analyze Java heap dump with IBM HeapAnalyzer (http://www.alphaworks.ibm.com/tech/heapanalyzer)";
									} else {
										// Example: 20 MB free of 1,000 MB is 2%, which matches
										// when cfg.exhaustion is 2 or more.
										if ((float)gi.free[oomIndex] / gi.total[oomIndex] * 100 <= cfg.exhaustion) {
											
											summary += "<TD>" + "Java heap critical shortage " + (100 * (float)gi.free[oomIndex] / gi.total[oomIndex]) + " % free [" + formatter.format(new Date(gi.timestamp[oomIndex])) + "]<TD>Increase maximum Java heap size using -Xmx option. If it does not work, review Java heap dump with IBM HeapAnalyzer(http://www.alphaworks.ibm.com/tech/heapanalyzer)";									
											
										} else {
											if (gi.totalSOA[oomIndex] > 0 && getRequested(oomIndex) < 64 * 1024 && (float)gi.freeSOA[oomIndex] / gi.totalSOA[oomIndex] * 100 <= cfg.exhaustion) {
												
												summary += "<TD>" + "Java heap critical shortage in small object area " + (100 * (float)gi.freeSOA[oomIndex] / gi.totalSOA[oomIndex]) + " % free [" + formatter.format(new Date(gi.timestamp[oomIndex])) + "]<TD>If your -Xloamaximum option is set too high, you may want to reduce the size of the Large Object Area.<BR>Otherwise, assess required Java heap and increase maximum Java heap size using -Xmx option.<BR>If it does not help, analyze Java heap dump with IBM HeapAnalyzer (http://www.alphaworks.ibm.com/tech/heapanalyzer)";									
												
											} else {
												if (gi.totalLOA[oomIndex] > 0 && getRequested(oomIndex) >= 64 * 1024 && (float)gi.freeLOA[oomIndex] / gi.totalLOA[oomIndex] * 100 <= cfg.exhaustion) {
													
													summary += "<TD>" + "Java heap critical shortage in large object area " + (100 * (float)gi.freeLOA[oomIndex] / gi.totalLOA[oomIndex]) + " % free [" + formatter.format(new Date(gi.timestamp[oomIndex])) + "]<TD>If your -Xloamaximum option is set too low, you may want to increase the size of the Large Object Area.<BR>Otherwise, assess required Java heap and increase maximum Java heap size using -Xmx option. If this JVM allows you to increase the maximum size of large object area, you might want to try it as well.<BR>If it does not help, analyze Java heap dump with IBM HeapAnalyzer (http://www.alphaworks.ibm.com/tech/heapanalyzer)";									
													
												} else {
													if (getOverhead(oomIndex) >= 95) {
														summary += "<TD>" + getOverhead(oomIndex) + "% of time is spent within Java Garbage Collector [" + formatter.format(new Date(gi.timestamp[oomIndex])) + "]<TD>Assess required Java heap and increase maximum Java heap size using -Xmx option.<BR>For more information on the JVM's memory management please see Chapter 2 of the JVM Diagnostic Guide available at :  http://www.ibm.com/developerworks/java/jdk/diagnosis/";									
														
													} else {
														if (isSOAFragmented(oomIndex)) {
															summary += "<TD>" + "Java heap fragmentation in small object area " + numberFormatter.format(getRequested(oomIndex)) + " bytes requested / " + numberFormatter.format(gi.freeSOA[oomIndex]) + " bytes available [" + formatter.format(new Date(gi.timestamp[oomIndex])) + "]<TD>There's no known recommendations. Please contact IBM for further assistance.";									
															
														} else {
															if (isLOAFragmented(oomIndex)) {
																summary += "<TD>" + "Java heap fragmentation in large object area " + numberFormatter.format(getRequested(oomIndex)) + " bytes requested / " + numberFormatter.format(gi.freeLOA[oomIndex]) + " bytes available [" + formatter.format(new Date(gi.timestamp[oomIndex])) + "]<TD>There's no known recommendations. Please contact IBM for further assistance.";									
																
															} else {
																// This is the request as a share of free space.
																// Example: 1,000 bytes requested with 100,000 free
																// is 1%, and at or below cfg.frag that counts as
																// fragmentation.
																if (((float) (100 * getRequested(oomIndex)) / gi.free[oomIndex]) <= cfg.frag) {
																	summary += "<TD>" + "Java heap fragmentation " + numberFormatter.format(getRequested(oomIndex)) + " bytes requested / " + numberFormatter.format(gi.free[oomIndex]) + " bytes available [" + formatter.format(new Date(gi.timestamp[oomIndex])) + "]<TD>There's no known recommendations. Please contact IBM for further assistance.";									
																	
																} else {
																	// cfg.large is in megabytes, so 5 means 5,242,880
																	// bytes.
																	if (getRequested(oomIndex) >= (cfg.large * (1024 * 1024))) {
																		summary += "<TD>" + "Too large object request. Could not locate " + numberFormatter.format(getRequested(oomIndex)) + " bytes of contiguous space / " + numberFormatter.format(gi.free[oomIndex]) + " bytes available [" + formatter.format(new Date(gi.timestamp[oomIndex])) + "]<TD>It's recommended to split  huge Java heap requests into smaller ones for better performance and memory management.<BR>The current thread in the javacore that was generated at the time of OutOfMemoryError might have the stack trace of the large object request<BR><BR>On IBM® 1.4.2 Sovereign SDK Service Release 4 and later 1.4.2 SDK, it's possible to identify the Java stack of a thread making an allocation request larger than a certain size.<BR>Please refer to the following document for more details:<BR>How to identify the Java stack of a thread making an allocation request larger than a certain size<BR>http://www-1.ibm.com/support/docview.wss?uid=swg21236523<BR><BR>Another solution is the option, -Xloratio (Large Object Area Ratio). IBM® Sovereign 1.4.2 SDK SR1 and later (build date of 20050209 and later) supports the configuration of Large Object Area to reserve the Java™ heap for allocating large objects (>=64 KB).<BR>Generally, thorough analysis of the verbosegc trace is needed to decide whether to configure the -Xloratio. Use the following information as a general guideline:<BR>If you see fragmentation of the Java heap because of large objects (>= 64 KB) and there is a significant number of allocation failures due to these objects, then you can enable Xloratio with 0.2 or 0.3.<BR>From the verbosegc if you see that 0.2 or 0.3 is being used up and the Java heap is still fragmented because of large objects, then consider increasing Xloratio to 0.4 or 0.5.<BR>The one draw back of this is that when allocating a large object it will first try to put this in the regular heap instead of the Large Object Area.  Thus you may not have enough Java heap for the rest of your objects but have much available Java heap in the Large Object Area.<BR>Example:<BR>-Xloratio0.2<BR>This command reserves 20% of the active Java heap (not 20% of -Xmx but 20% of the current size of the Java heap) to the allocation of large objects (>= 64 KB) only. When an allocation request for an object less than 64 KB arrives, the process first tries to allocate from the remaining 80% of the heap. If it is unable to allocate, it then tries to allocate in the exclusively reserved area for large objects.<BR>-Xmx should be changed to make sure that you don't reduce the size of the small object area, by using the following formula:<BR>[New Xmx] = [Current Xmx] / (1 - [loratio])<BR>For example, we need at least 1462 MB for -Xmx to use -Xloratio0.3 with current -Xmx1024 MB<BR>1024 MB / (1 - 0.3) = 1462 MB<BR>Please refer to the following document for more details:<BR>How to allocate large objects into Large Object Area on IBM SDK 1.4.2 SR1 and later<BR>http://www-1.ibm.com/support/docview.wss?uid=swg21236509";
																		
																	} else {
																		if (getRequested(oomIndex) > 0) {
																			summary += "<TD>" + "Possible Java heap fragmentation " + numberFormatter.format(getRequested(oomIndex)) + " bytes requested / " + numberFormatter.format(gi.free[oomIndex]) + " bytes available [" + formatter.format(new Date(gi.timestamp[oomIndex])) + "]<TD>There's no known recommendations. Please contact IBM for further assistance.";	
																			
																		} else {
																			summary += "<TD>" + "Could not find Java heap problem " + numberFormatter.format(getRequested(oomIndex)) + " bytes requested / " + numberFormatter.format(gi.free[oomIndex]) + " bytes available [" + formatter.format(new Date(gi.timestamp[oomIndex])) + "]<TD>There's no recommendations. Please contact IBM for further assistance if there's no error messages.";
																			
	
																		}
																	}
																}
															}
														}
													}
												}
											}
										}
									}
								}
							}
						}
					} else {
						int oh = getOverhead(start, i - 1);
						// Without OOM entries, an overhead at or above cfg.overheadRatio is added
						// to the row text.
						if (oh < cfg.overheadRatio) {
							
							summary += "<TR><TD>" + "#" + (++cycle) + " " + getTimeStamp(start, i - 1, "<BR>") + returnPolicy(attrArray, gi.timestamp[start]) + "<TD>" + "No Java heap exhaustion found<TD>"  + getTrendAnalysis(start, i - 1);

						} else {
							summary = summary + "<TR><TD>" + "#" + (++cycle) + " " + getTimeStamp(start, i - 1, "<BR>") + returnPolicy(attrArray, gi.timestamp[start]) + "<TD>" + "No Java heap exhaustion found. There's " + oh + "% of overhead<TD>" + getTrendAnalysis(start, i - 1);

						}
					}
					start = i;
				}		
			} else {
				// The last collection closes the final cycle, which is reported from start to i
				// inclusive.
				if (i + 1 == gi.free.length) {
					if (!hasOOM(start, i)) {
						trend = trend + "<li>" + getTrend(start, i) + "</li>";
					}
					
					int[] oomIndexa = indexOfOOM(start, i);
					if (oomIndexa != null) {
						int oomIndex = 0;
						
						for (int l = 0; l < oomIndexa.length; l++) {
							oomIndex = oomIndexa[l];
							if (l == 0) {
								summary += "<TR><TD rowspan=\"" + oomIndexa.length + "\">" + "#" + (++cycle) + " " + getTimeStamp(start, i, "<BR>") + returnPolicy(attrArray, gi.timestamp[start]);
							} else {
								summary += "<TR>";
							}
							if (getRequested(oomIndex) > gi.free[oomIndex]) {
								summary += "<TD>" + "Java heap exhaustion. " + numberFormatter.format(getRequested(oomIndex)) + " bytes requested while " + numberFormatter.format(gi.free[oomIndex]) + " bytes available [" + formatter.format(new Date(gi.timestamp[oomIndex])) + "]<TD>Increase maximum Java heap size using -Xmx option. If it does not work, review Java heap dump with IBM HeapAnalyzer(http://www.alphaworks.ibm.com/tech/heapanalyzer)";									
	
							}
							else {
								if (gi.totalSOA[oomIndex] > 0 && getRequested(oomIndex) < 64 * 1024 && getRequested(oomIndex) > gi.freeSOA[oomIndex]) {
									summary += "<TD>" + "Complete Java heap exhaustion in small object area. " + numberFormatter.format(getRequested(oomIndex)) + " bytes requested with " + numberFormatter.format(gi.freeSOA[oomIndex]) + " bytes available [" + formatter.format(new Date(gi.timestamp[oomIndex])) + "]<TD>If your -Xloamaximum option is set too high, you may want to reduce the size of the Large Object Area.<BR>Otherwise, assess required Java heap and increase maximum Java heap size using -Xmx option.<BR>If it does not help, analyze Java heap dump with IBM HeapAnalyzer (http://www.alphaworks.ibm.com/tech/heapanalyzer)";									
								} else {
									if (gi.totalLOA[oomIndex] > 0 && getRequested(oomIndex) >= 64 * 1024 && getRequested(oomIndex) > gi.freeLOA[oomIndex]) {
										summary += "<TD>" + "Complete Java heap exhaustion in large object area. " + numberFormatter.format(getRequested(oomIndex)) + " bytes requested with " + numberFormatter.format(gi.freeLOA[oomIndex]) + " bytes available [" + formatter.format(new Date(gi.timestamp[oomIndex])) + "]<TD>If your -Xloamaximum option is set too low, you may want to increase the size of the Large Object Area.<BR>Otherwise, assess required Java heap and increase maximum Java heap size using -Xmx option. If this JVM allows you to increase the maximum size of large object area, you might want to try it as well.<BR>If it does not help, analyze Java heap dump with IBM HeapAnalyzer (http://www.alphaworks.ibm.com/tech/heapanalyzer)";									
										
									} else {
										if ((float)gi.free[oomIndex] / gi.total[oomIndex] * 100 <= cfg.exhaustion) {
											
											summary += "<TD>" + "Java heap critical shortage " + (100 * (float)gi.free[oomIndex] / gi.total[oomIndex]) + " % free [" + formatter.format(new Date(gi.timestamp[oomIndex])) + "]<TD>Increase maximum Java heap size using -Xmx option. If it does not work, review Java heap dump with IBM HeapAnalyzer(http://www.alphaworks.ibm.com/tech/heapanalyzer)";									
											
										} else {
											if (gi.totalSOA[oomIndex] > 0 && getRequested(oomIndex) < 64 * 1024 && (float)gi.freeSOA[oomIndex] / gi.totalSOA[oomIndex] * 100 <= cfg.exhaustion) {
												
												summary += "<TD>" + "Java heap critical shortage in small object area " + (100 * (float)gi.freeSOA[oomIndex] / gi.totalSOA[oomIndex]) + " % free [" + formatter.format(new Date(gi.timestamp[oomIndex])) + "]<TD>If your -Xloamaximum option is set too high, you may want to reduce the size of the Large Object Area.<BR>Otherwise, assess required Java heap and increase maximum Java heap size using -Xmx option.<BR>If it does not help, analyze Java heap dump with IBM HeapAnalyzer (http://www.alphaworks.ibm.com/tech/heapanalyzer)";									
												
											} else {
												if (gi.totalLOA[oomIndex] > 0 && getRequested(oomIndex) >= 64 * 1024 && (float)gi.freeLOA[oomIndex] / gi.totalLOA[oomIndex] * 100 <= cfg.exhaustion) {
													
													summary += "<TD>" + "Java heap critical shortage in large object area " + (100 * (float)gi.freeLOA[oomIndex] / gi.totalLOA[oomIndex]) + " % free [" + formatter.format(new Date(gi.timestamp[oomIndex])) + "]<TD>If your -Xloamaximum option is set too low, you may want to increase the size of the Large Object Area.<BR>Otherwise, assess required Java heap and increase maximum Java heap size using -Xmx option. If this JVM allows you to increase the maximum size of large object area, you might want to try it as well.<BR>If it does not help, analyze Java heap dump with IBM HeapAnalyzer (http://www.alphaworks.ibm.com/tech/heapanalyzer)";									
													
												} else {
													if (getOverhead(oomIndex) >= 95) {
														summary += "<TD>" + getOverhead(oomIndex) + "% of time is spent within Java Garbage Collector [" + formatter.format(new Date(gi.timestamp[oomIndex])) + "]<TD>Assess required Java heap and increase maximum Java heap size using -Xmx option.<BR>For more information on the JVM's memory management please see Chapter 2 of the JVM Diagnostic Guide available at :  http://www.ibm.com/developerworks/java/jdk/diagnosis/";									
														
													} else {
														if (isSOAFragmented(oomIndex)) {
															summary += "<TD>" + "Java heap fragmentation in small object area " + numberFormatter.format(getRequested(oomIndex)) + " bytes requested / " + numberFormatter.format(gi.freeSOA[oomIndex]) + " bytes available [" + formatter.format(new Date(gi.timestamp[oomIndex])) + "]<TD>There's no known recommendations. Please contact IBM for further assistance.";									
															
														} else {
															if (isLOAFragmented(oomIndex)) {
																summary += "<TD>" + "Java heap fragmentation in large object area " + numberFormatter.format(getRequested(oomIndex)) + " bytes requested / " + numberFormatter.format(gi.freeLOA[oomIndex]) + " bytes available [" + formatter.format(new Date(gi.timestamp[oomIndex])) + "]<TD>There's no known recommendations. Please contact IBM for further assistance.";									
																
															} else {
																// Unlike the branch inside the loop, this ratio is
																// tested only when the request is positive.
																if (getRequested(oomIndex) > 0 && ((float) (100 * getRequested(oomIndex)) / gi.free[oomIndex]) <= cfg.frag) {
																	summary += "<TD>" + "Java heap fragmentation " + numberFormatter.format(getRequested(oomIndex)) + " bytes requested / " + numberFormatter.format(gi.free[oomIndex]) + " bytes available [" + formatter.format(new Date(gi.timestamp[oomIndex])) + "]<TD>There's no known recommendations. Please contact IBM for further assistance.";									
																	
																} else {
																	if (getRequested(oomIndex) >= (cfg.large * (1024 * 1024))) {
																		summary += "<TD>" + "Too large object request. Could not locate " + numberFormatter.format(getRequested(oomIndex)) + " bytes of contiguous space / " + numberFormatter.format(gi.free[oomIndex]) + " bytes available [" + formatter.format(new Date(gi.timestamp[oomIndex])) + "]<TD>It's recommended to split  huge Java heap requests into smaller ones for better performance and memory management.<BR>The current thread in the javacore that was generated at the time of OutOfMemoryError might have the stack trace of the large object request<BR><BR>On IBM® 1.4.2 Sovereign SDK Service Release 4 and later 1.4.2 SDK, it's possible to identify the Java stack of a thread making an allocation request larger than a certain size.<BR>Please refer to the following document for more details:<BR>How to identify the Java stack of a thread making an allocation request larger than a certain size<BR>http://www-1.ibm.com/support/docview.wss?uid=swg21236523<BR><BR>Another solution is the option, -Xloratio (Large Object Area Ratio). IBM® Sovereign 1.4.2 SDK SR1 and later (build date of 20050209 and later) supports the configuration of Large Object Area to reserve the Java™ heap for allocating large objects (>=64 KB).<BR>Generally, thorough analysis of the verbosegc trace is needed to decide whether to configure the -Xloratio. Use the following information as a general guideline:<BR>If you see fragmentation of the Java heap because of large objects (>= 64 KB) and there is a significant number of allocation failures due to these objects, then you can enable Xloratio with 0.2 or 0.3.<BR>From the verbosegc if you see that 0.2 or 0.3 is being used up and the Java heap is still fragmented because of large objects, then consider increasing Xloratio to 0.4 or 0.5.<BR>The one draw back of this is that when allocating a large object it will first try to put this in the regular heap instead of the Large Object Area.  Thus you may not have enough Java heap for the rest of your objects but have much available Java heap in the Large Object Area.<BR>Example:<BR>-Xloratio0.2<BR>This command reserves 20% of the active Java heap (not 20% of -Xmx but 20% of the current size of the Java heap) to the allocation of large objects (>= 64 KB) only. When an allocation request for an object less than 64 KB arrives, the process first tries to allocate from the remaining 80% of the heap. If it is unable to allocate, it then tries to allocate in the exclusively reserved area for large objects.<BR>-Xmx should be changed to make sure that you don't reduce the size of the small object area, by using the following formula:<BR>[New Xmx] = [Current Xmx] / (1 - [loratio])<BR>For example, we need at least 1462 MB for -Xmx to use -Xloratio0.3 with current -Xmx1024 MB<BR>1024 MB / (1 - 0.3) = 1462 MB<BR>Please refer to the following document for more details:<BR>How to allocate large objects into Large Object Area on IBM SDK 1.4.2 SR1 and later<BR>http://www-1.ibm.com/support/docview.wss?uid=swg21236509";
																		
																	} else {
																		if (getRequested(oomIndex) > 0) {
																			summary += "<TD>" + "Possible Java heap fragmentation " + numberFormatter.format(getRequested(oomIndex)) + " bytes requested / " + numberFormatter.format(gi.free[oomIndex]) + " bytes available [" + formatter.format(new Date(gi.timestamp[oomIndex])) + "]<TD>There's no known recommendations. Please contact IBM for further assistance.";									
																			
																		} else {
																			summary += "<TD>" + "Could not find any Java heap problem " + numberFormatter.format(getRequested(oomIndex)) + " bytes requested / " + numberFormatter.format(gi.free[oomIndex]) + " bytes available [" + formatter.format(new Date(gi.timestamp[oomIndex])) + "]<TD>There's no recommendations. Please contact IBM for further assistance if there's no error messages.";									
																			
																		}
																	}
																}
															}
														}
													}
												}
											}
										}
									}
								}
							}
	
						}
					} else {
						int oh = getOverhead(start, i);
						if (oh < cfg.overheadRatio) {
							
							summary += "<TR><TD>" + "#" + (++cycle) + " " + getTimeStamp(start, i, "<BR>") + returnPolicy(attrArray, gi.timestamp[start]) + "<TD>" + "No Java heap exhaustion found<TD>"  + getTrendAnalysis(start, i);

						} else {
							summary = summary + "<TR><TD>" + "#" + (++cycle) + " " + getTimeStamp(start, i, "<BR>") + returnPolicy(attrArray, gi.timestamp[start]) + "<TD>" + "No Java heap exhaustion found. There's " + oh + "% of overhead<TD>" + getTrendAnalysis(start, i);

						}
					}
				}
			}
			nGC = gi.ngc[i];

			// Overhead is sampled only where isStartPoint is false. A value of exactly 100 is also
			// counted on its own.
			if (!isStartPoint(i)) {
				tempOverhead = getOverhead(i);
				if (tempOverhead == 100) numberOf100++;
				if (tempOverhead > maxOverhead) {
					maxOverheadIndex = i;
					maxOverhead = tempOverhead;
				}
			}
			// Requests above cfg.large megabytes count as large object requests.
			if (gi.af[i] > cfg.large * 1024 * 1024) {
				numberOfLO++;
			}
			if (gi.af[i] > maxLO) {
				maxLO = gi.af[i];
				maxLOIndex = i;
			}
		}
		
		overall = 90;
		current = 0;

		String report = "";
		StringBuffer error = new StringBuffer();
		// Slots that never got a <gc type> or <gc-start> line keep a timestamp of 0. The end of
		// the span is therefore the last nonzero timestamp, searched backward from the end.
		long lastValidTimestamp = gi.timestamp[gi.timestamp.length - 1];

		if (lastValidTimestamp == 0 && gi.timestamp.length >= 2) {
			for (int n = gi.timestamp.length - 2; n >= 0; n--) {
				lastValidTimestamp = gi.timestamp[n];
				if (lastValidTimestamp != 0) break;
			}
		}
		// Overhead is total pause over elapsed time. Example: 3,000 ms of pause across a 60,000 ms
		// span prints as 5%.
		report += "<li><span style=\"font-weight: bold;\"><B>Overall Garbage Collection overhead</B></span>"  + " : " + decimalFormat.format(100f * completedAll / (lastValidTimestamp - gi.timestamp[0])) + "%" +  "</li>";
		report += "<li><span style=\"font-weight: bold;\"><B>Maximum Garbage Collection overhead</B></span>"  + " : " + maxOverhead + "%" + " (" + formatter.format(new Date(gi.timestamp[maxOverheadIndex])) + ")" +  "</li>";
		report += "<li><span style=\"font-weight: bold;\"><B>Number of 100% AF overhead</B></span>" + " : " +  numberFormatter.format(numberOf100) +  "</li>";
		// This is integer division, so 2,500 ms of pause shows as 2 seconds.
		report += "<li><span style=\"font-weight: bold;\"><B>Total Garbage Collection pause</B></span>"  + " : " + numberFormatter.format(completedAll / 1000) + " seconds " +  "</li>";
		
		report += "<li><span style=\"font-weight: bold;\"><B>Maximum Tenured Area usage</B></span>"  + " : " + numberFormatter.format(maxUsage) + " bytes (" + formatter.format(new Date(gi.timestamp[maxUsageIndex])) + ")" +  "</li>";
		report += "<li><span style=\"font-weight: bold;\"><B>Average Tenured Area usage</B></span>"  + " : " + numberFormatter.format(usageAll / (gi.total.length + 1)) + " bytes " +  "</li>";
		
		report += "<li><span style=\"font-weight: bold;\"><B>Number of Explicit Garbage Collection</B></span>"  + " : " + numberFormatter.format(numberOfExplicitGC) +  "</li>";
		report += "<li><span style=\"font-weight: bold;\"><B>Maximum Allocation Request</B></span>"  + " : " + numberFormatter.format(maxLO) + " bytes (" + formatter.format(new Date(gi.timestamp[maxLOIndex])) + ")" +  "</li>";
		if (numberOfLO > 0)
		report += "<li><span style=\"font-weight: bold;\"><B>Number of Object Requests larger than " + cfg.large + " M bytes" + "</B></span>"  + " : " + numberFormatter.format(numberOfLO) +  "</li>";
		else 
		report += "<li><span style=\"font-weight: bold;\"><B>There is no object request larger than " + cfg.large + " M bytes.</B></span></li>";

		if (maxClass > 0) {
			report += "<li><span style=\"font-weight: bold;\"><B>Maximum number of classes</B></span>"  + " : " + numberFormatter.format(maxClass) +  "</li>";
			report += "<li><span style=\"font-weight: bold;\"><B>Maximum number of dosed objects</B></span>"  + " : " + numberFormatter.format(maxDosed) +  "</li>";
			report += "<li><span style=\"font-weight: bold;\"><B>Maximum number of pinned objects</B></span>"  + " : " + numberFormatter.format(maxPinned) +  "</li>";
			report += "<li><span style=\"font-weight: bold;\"><B>Recommended size of kCluster</B></span>"  + " : " + numberFormatter.format((long)(maxClass * 1.1f)) +  " or greater</li>";
		}
		
		if (outOfHeapSpace != 0) {
			report += "<LI><span style=\"font-weight: bold;\"><B>List of Java heap failures</B></span>" + "(Refer to <B>Java Heap Activity Analysis and Recommendations report</B> section for details)" + "</LI>";
			// gi.outOfHeapSpace holds collection indexes. -1 marks an OOM before any collection
			// and is skipped.
			for (i = 0; i < gi.outOfHeapSpace.length; i++) {
				current = 100 * i / gi.outOfHeapSpace.length;
				oomi = gi.outOfHeapSpace[i];
				if (oomi >= 0) {
					if (isExhausted(oomi)) {
						report += "Java heap exhaustion. " + numberFormatter.format(getRequested(oomi)) + " bytes requested while " + numberFormatter.format(gi.free[oomi]) + " bytes available " + formatter.format(new Date(gi.timestamp[oomi])) + "<BR>";
					}
					else {
						if (isLOAExhausted(oomi)) {
							report += "Java heap exhaustion in large object area. " + numberFormatter.format(getRequested(oomi)) + " bytes requested while " + numberFormatter.format(gi.freeLOA[oomi]) + " bytes available " + formatter.format(new Date(gi.timestamp[oomi])) + "<BR>";
						}
						else {
							if (isSOAExhausted(oomi)) {
								report += "Java heap exhaustion in small object area. " + numberFormatter.format(getRequested(oomi)) + " bytes requested while " + numberFormatter.format(gi.freeSOA[oomi]) + " bytes available " + formatter.format(new Date(gi.timestamp[oomi])) + "<BR>"; 
							}
							else {
								if ((float)gi.free[oomi] / gi.total[oomi] * 100 <= cfg.exhaustion) {
									
									report += "Java heap critical shortage " + (100 * (float)gi.free[oomi] / gi.total[oomi]) + " % free " + formatter.format(new Date(gi.timestamp[oomi])) + "<BR>";
								} else {
									if (isSOAExhausting(oomi)) {		
										report += "Java heap critical shortage in small object area " + (100 * (float)gi.freeSOA[oomi] / gi.total[oomi]) + " % free " + formatter.format(new Date(gi.timestamp[oomi])) + "<BR>";
									}
									else {
										if (isLOAExhausting(oomi)) {
											report += "Java heap critical shortage in large object area " + (100 * (float)gi.freeLOA[oomi] / gi.total[oomi]) + " % free " + formatter.format(new Date(gi.timestamp[oomi])) + "<BR>";
										} 
										else {
											if (getOverhead(oomi) >= 95) {
												report += "Excessive Garbage Collection detected. " + getOverhead(oomi) + "% of time is spent within Java Garbage Collector " + formatter.format(new Date(gi.timestamp[oomi])) + "<BR>";
											} else {
												if (isSOAFragmented(oomi)) {
													report += "Java heap fragmentation in small object area " + numberFormatter.format(getRequested(oomi)) + " bytes requested / " + numberFormatter.format(gi.freeSOA[oomi]) + " bytes available " + formatter.format(new Date(gi.timestamp[oomi])) + "<BR>";
												}
												else { 
													if (isLOAFragmented(oomi)) {
														report += "Java heap fragmentation in large object area " + numberFormatter.format(getRequested(oomi)) + " bytes requested / " + numberFormatter.format(gi.freeLOA[oomi]) + " bytes available " + formatter.format(new Date(gi.timestamp[oomi])) + "<BR>";
													}
													else {
														if (isFragmented(oomi)) {
															report += "Java heap fragmentation " + numberFormatter.format(getRequested(oomi)) + " bytes requested / " + numberFormatter.format(gi.free[oomi]) + " bytes available " + formatter.format(new Date(gi.timestamp[oomi])) + "<BR>";
														} else {
															if (getRequested(oomi) > 0)
															report += "Large object request:could not locate " + numberFormatter.format(getRequested(oomi)) + " bytes of contiguous space / " +  numberFormatter.format(gi.free[oomi]) + " bytes available " + formatter.format(new Date(gi.timestamp[oomi])) + "<BR>";
															
															else report = report + "Could not find Java heap problem " + numberFormatter.format(getRequested(oomi)) + " bytes of requested space / " +  numberFormatter.format(gi.free[oomi]) + " bytes available " + formatter.format(new Date(gi.timestamp[oomi])) + "<BR>";
														}
													}
												}
											}
										}
									}
								} 
							}
						}
					}
				}
			}
		}
		if (messages != 0) {
			int messageNumber = 0;
			error.append("<LI><span style=\"font-weight: bold;\"><B>List of Java messages and codes</B></span></LI>");
			for (i = 0; i < gi.messages.length; i++) {
				// After cfg.limit messages the rest are only counted. Example: 120 messages with a
				// limit of 100 report 20 more.
				if (i >= cfg.limit) {
					error.append("<BR><BR>");
					error.append("There are ");
					error.append(numberFormatter.format(gi.messages.length - cfg.limit));
					error.append(" more messages. Please adjust JVM message limit in View->Option menu to see more messages");
					error.append("<BR><BR>");
					break;
				}
				current = 100 * i / gi.messages.length;
				int mIndex = gi.messages[i];
				// A nonnegative result indexes Messages.message50, whose columns 1 to 3 hold
				// explanation, system action and user response. Empty columns are left out.
				messageNumber = findMessageJ9(messageLine[i]);
				if (messageNumber >= 0) {
					error.append("<B>");
					if (mIndex >= 0) {
						error.append("[");
						error.append(formatter.format(new Date(gi.timestamp[mIndex])));
						error.append("] ");
					}
					error.append(messageLine[i]);
					error.append("</B>");

					if (Messages.message50[messageNumber][1].length() != 0) {
						error.append("<BR><B>Explanation: </B>");
						error.append(Messages.message50[messageNumber][1]);
					}
					if (Messages.message50[messageNumber][2].length() != 0) {
						error.append("<BR><B>System action: </B>");
						error.append(Messages.message50[messageNumber][2]);
					}
					if (Messages.message50[messageNumber][3].length() != 0) {
						error.append("<BR><B>User response: </B>");
						error.append(Messages.message50[messageNumber][3]);
					}
					error.append("<BR><BR>");
				} else {
					// Unrecognized messages are listed only when they are tied to a collection.
					if (mIndex >= 0) {
						error.append("<B>[");
						error.append(formatter.format(new Date(gi.timestamp[mIndex])));
						error.append("] ");
						error.append(messageLine[i]);
						error.append("</B><BR><BR>");
					}
				}
			}
		}
		// This is the explicit share of all collections, so 30 of 100 gives 30%. Above 20% it
		// becomes a warning at the top instead of a report line.
		float explicitRatio = (numberOfExplicitGC * 100f / gi.free.length);
		String warning = "";
		if (explicitRatio > 20f) {
			warning = "<li><font color=\"red\"><B>Warning! Excessive Explicit Garbage Collection </B></font>" + " : " + decimalFormat.format(explicitRatio) + "% (" + numberFormatter.format(numberOfExplicitGC) + " out of " + numberFormatter.format(gi.free.length) + ")" + ". The Garbage Collector command-line option, -Xdisableexplicitgc option is recommended." + "</li>";
		} else {
			report += "<li><span style=\"font-weight: bold;\"><B>Explicit Garbage Collection </B></span>"  + " : " + decimalFormat.format(explicitRatio) + "% (" + numberFormatter.format(numberOfExplicitGC) + " out of " + numberFormatter.format(gi.free.length) + ")" +  "</li>";
		}
		report += getLongestGCcycles();
		// The summary order is: warning, file name and counts, report list, analysis table, then
		// messages.
		gi.summary = "<html><ul>" + 
		 warning + 
		"<li><span style=\"font-weight: bold;\"><B>File name</B></span> :&nbsp; " + gi.file.getAbsolutePath() + "</li>" + 
		"<li><span style=\"font-weight: bold;\"><B>Total Number of verboseGC cycles</B></span> : " + gi.numberOfSet + "</li>" +
		"<li><span style=\"font-weight: bold;\"><B>Number of Garbage Collections</B></span> : " + gi.free.length + "</li>" + 
		"<li><span style=\"font-weight: bold;\"><B>Number of Allocation failures</B></span> : " + gi.numberOfAF + "</li>" + 
		"<li><span style=\"font-weight: bold;\"><B>First Garbage Collection</B></span> : " + formatter.format(new Date(gi.timestamp[0])) + "</li>" + 
		"<li><span style=\"font-weight: bold;\"><B>Last Garbage Collection</B></span> : " + formatter.format(new Date(gi.timestamp[gi.free.length - 1])) + "</li>" +
		"<li><span style=\"font-weight: bold;\"><B>Number of&nbsp; Java heap exhaustion</B></span> : " + outOfHeapSpace + "</li>" +
		report + "<BR><li><span style=\"font-weight: bold;\"><B>Java Heap Activity Analysis and Recommendations report</B></span></li>" + 
		"<TABLE border=\"1\">" + summary + 
		"</TABLE><BR>" + error + "</ul></html>";

		String chartString = "";
		// In the GUI the result is handed on for display. Headless runs without a CSV file get a
		// chart appended.
		if (!headless) {
			ha.ti.gcList.add(gi);
		} else if (cvsoutputfile == null) {
			chartString = generateChart(gi, 1, option);
		}
		return gi.summary + chartString;
	}
}

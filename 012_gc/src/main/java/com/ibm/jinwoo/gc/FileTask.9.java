package com.ibm.jinwoo.gc;
import java.io.File;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * Parses a verbosegc log and reports progress through current, overall, done and statMessage while
 * it runs.
 */
public class FileTask {

	/**
	 * These are true between a record's header and its "completed in" line. When a cycle starts
	 * they decide which record fields belong to it.
	 */
	public boolean inAF = false;
	public boolean inCON = false;
	boolean debug = false;
	/**
	 * current is the percentage of the running phase. overall is the percentage of the whole job:
	 * 0 to 30 for the first pass, 30 to 70 for the second, 70 to 90 for analysis and 90 to 100 for
	 * the report. done is set on every return path.
	 */
	private int current = 0;	private int overall = 0;	private boolean done = false;
	private String statMessage;

	static NumberFormat numberFormatter = NumberFormat.getNumberInstance();
	/**
	 * These are shared by every instance. SimpleDateFormat is not synchronized, so parses and
	 * formats must not run on several threads at once.
	 */
	static SimpleDateFormat formatter = new SimpleDateFormat( "EEE MMM d HH:mm:ss yyyy" );
	/**
	 * This is the US fallback for lines whose day and month names do not match the default locale.
	 */
	static SimpleDateFormat formatterUS = new SimpleDateFormat( "EEE MMM d HH:mm:ss yyyy", Locale.US );

	public GCAnalyzer ha = null;
	private JDialogProgress jp = null;

	GCInfo gi = null;

	/**
	 * Parses a verbosegc log into a new GCInfo in two passes and builds an HTML summary. The first
	 * pass counts entries to size the arrays, and the second fills them. The method returns the
	 * summary, or an error text with the stack trace. When headless is false, ha and jp must be
	 * set, because error paths use both.
	 */
	String processSov(File file, Configuration cfg, boolean headless, String option, String cvsoutputfile){

		long filePointer = 0;
		Date dt = new Date();
		int messagei = 0;
		int i, j, k, l;
		int pinIdx;
		String messageLine[] = null;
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
		// Each call replaces gi, so a FileTask holds only the most recent log.
		gi = new GCInfo();
		gi.file = file;
		Vector<Boolean> messages = new Vector<Boolean>(10,100);
		int index = 0;
		int totalNames = 0;
		long totalNodes = 0;
		String line = new String();
		Vector<Integer> concurrentGCStarts = new Vector<Integer>(1);
		int result = 0;
		int progress = 0;
		int p = 0;
		i = 0;
		j = 0;
		k = 0;
		l = 0;
		progress = 0;
		overall = 0;
		if ( debug ) System.out.println("Loading verbosegc log file");
		statMessage = "Loading verbosegc log file";
		int gcNumber = 0;
		int numberOfSet = 1;
		int totalGC = 0;
		int nextGcNumber = 0;
		int outOfHeapSpace = 0;
		int numberOfMessages = 0;
		int threadDump = 0;
		// first pass: count the entries to size the arrays
		try {
			long fileSize = file.length();
			BufferedRandomAccessFile in = new BufferedRandomAccessFile(file, "r");
			line = in.readLineBuffered();
			lineNumber++;
			if ( line != null ) {
				// Progress counts characters without line terminators, so it stays slightly below
				// 100. For example ten 99-character lines in a 1,000-byte file give 990, which is
				// 99%.
				fileLocation += line.length();
			}
			while (line != null) {
				line = line.trim();
				// The tests in this pass must classify lines the same way the second pass does.
				// Each counted cycle-start line becomes one slot in every per-cycle array. If the
				// second pass opened more slots than were counted here, it would index past the
				// array ends.
				if (line.startsWith("<GC(")) {
					if ( line.indexOf("GC cycle started") != -1 ) {
						totalGC++;
					}
				} else if ( line.indexOf("<AF[") >= 0 ) {
					// This sizes gi.outOfHeapSpace; the second pass writes one entry per matching
					// line.
					if ( line.indexOf("]: managing allocation failure, action=6 (") != -1 ) {
						outOfHeapSpace++;
					}
				} else if (hasMessageSov(line)) {
					numberOfMessages++;
				}
				// This is checked on every line regardless of type and sizes threadDumpTimeStamp.
				if ( isThreadDump( line ) != 0 ) {
					threadDump++;
				}

				line = in.readLineBuffered();
				lineNumber++;
				if ( line != null )
					fileLocation += line.length();
				current = (int) (100.0F * fileLocation / fileSize);
				// The first pass covers 0 to 30 of the overall progress. For example halfway
				// through the file gives current 50 and overall 15.
				overall = (int) (30.0F * fileLocation / fileSize);
			}//while
			in.close();
		} catch ( Exception e ) {
			String errString = new StringBuilder("Exception while parsing line ").append(numberFormatter.format(lineNumber)).append(" : ").append(line).toString();
			System.out.println( errString );
			if ( !headless ) {
				ha.handleException( e );
				jp.dispose();
			}
			done = true;
			return new StringBuilder(errString).append("<BR>").append( getStackTrace(e)).toString();
		}
		// Without any cycle there is nothing to analyse. Later code reads gi.timestamp[0], which
		// an empty array could not supply.
		if (totalGC == 0 ) {
			if ( !headless ) {
				JOptionPane.showMessageDialog(ha, "Cannot find any verbose garbage collection log", "Information", JOptionPane.WARNING_MESSAGE);
				jp.dispose();
			}
			done = true;
			return "Cannot find any verbose garbage collection log";
		}//if
		if (totalGC > Integer.MAX_VALUE ) {
			if ( !headless ) {
				JOptionPane.showMessageDialog(ha,
						 new StringBuilder("Cannot process more than ").append(numberFormatter.format(Integer.MAX_VALUE)).append(" entries").toString(),
						 "Error", JOptionPane.WARNING_MESSAGE);
				jp.dispose();
			}
			done = true;
			return new StringBuilder("Cannot process more than ").append(numberFormatter.format(Integer.MAX_VALUE)).append(" entries").toString();
		}//if
		gi.type = 0;
		// With cfg.verbose each allocation is logged before it happens, so a failing allocation on
		// a large log shows which array was being requested.
		if ( cfg.verbose ) System.out.println(new Date() + " Requesting " + numberFormatter.format(4 * totalGC) + " bytes.");
		// Every per-cycle array has one slot per counted cycle start and is indexed by cycle;
		// gi.free.length is later used as the cycle count.
		gi.freeBefore = new long[totalGC];
		if ( cfg.verbose ) System.out.println(new Date() + " Requesting " + numberFormatter.format(4 * totalGC) + " bytes.");
		gi.freeLOA = new long[totalGC];
		if ( cfg.verbose ) System.out.println(new Date() + " Requesting " + numberFormatter.format(4 * totalGC) + " bytes.");
		gi.totalLOA = new long[totalGC];
		if ( cfg.verbose ) System.out.println(new Date() + " Requesting " + numberFormatter.format(4 * totalGC) + " bytes.");
		gi.freeSOA = new long[totalGC];
		if ( cfg.verbose ) System.out.println(new Date() + " Requesting " + numberFormatter.format(4 * totalGC) + " bytes.");
		gi.totalSOA = new long[totalGC];
		if ( cfg.verbose ) System.out.println(new Date() + " Requesting " + numberFormatter.format(4 * totalGC) + " bytes.");
		gi.freeBeforeLOA = new long[totalGC];
		if ( cfg.verbose ) System.out.println(new Date() + " Requesting " + numberFormatter.format(4 * totalGC) + " bytes.");
		gi.totalBeforeLOA = new long[totalGC];
		if ( cfg.verbose ) System.out.println(new Date() + " Requesting " + numberFormatter.format(4 * totalGC) + " bytes.");
		gi.freeBeforeSOA = new long[totalGC];
		if ( cfg.verbose ) System.out.println(new Date() + " Requesting " + numberFormatter.format(4 * totalGC) + " bytes.");
		gi.totalBeforeSOA = new long[totalGC];
		if ( cfg.verbose ) System.out.println(new Date() + " Requesting " + numberFormatter.format(4 * totalGC) + " bytes.");
		gi.totalBefore = new long[totalGC];
		if ( cfg.verbose ) System.out.println(new Date() + " Requesting " + numberFormatter.format(8 * totalGC) + " bytes.");
		gi.timestamp = new long[totalGC];
		if ( cfg.verbose ) System.out.println(new Date() + " Requesting " + numberFormatter.format(4 * totalGC) + " bytes.");
		gi.freed = new long[totalGC];
		if ( cfg.verbose ) System.out.println(new Date() + " Requesting " + numberFormatter.format(4 * totalGC) + " bytes.");
		gi.free = new long[totalGC];
		if ( cfg.verbose ) System.out.println(new Date() + " Requesting " + numberFormatter.format(4 * totalGC) + " bytes.");
		gi.total = new long[totalGC];
		if ( cfg.verbose ) System.out.println(new Date() + " Requesting " + numberFormatter.format(4 * totalGC) + " bytes.");
		gi.mark = new long[totalGC];
		if ( cfg.verbose ) System.out.println(new Date() + " Requesting " + numberFormatter.format(4 * totalGC) + " bytes.");
		gi.sweep = new long[totalGC];
		if ( cfg.verbose ) System.out.println(new Date() + " Requesting " + numberFormatter.format(4 * totalGC) + " bytes.");
		gi.compact = new long[totalGC];
		if ( cfg.verbose ) System.out.println(new Date() + " Requesting " + numberFormatter.format(4 * totalGC) + " bytes.");
		gi.af = new long[totalGC];
		if ( cfg.verbose ) System.out.println(new Date() + " Requesting " + numberFormatter.format(8 * totalGC) + " bytes.");
		gi.since = new long[totalGC];
		if ( cfg.verbose ) System.out.println(new Date() + " Requesting " + numberFormatter.format(4 * totalGC) + " bytes.");
		gi.completed = new long[totalGC];
		if ( cfg.verbose ) System.out.println(new Date() + " Requesting " + numberFormatter.format(4 * totalGC) + " bytes.");
		gi.ngc = new int[totalGC];
		if ( cfg.verbose ) System.out.println(new Date() + " Requesting " + numberFormatter.format(4 * totalGC) + " bytes.");
		gi.gccompleted = new long[totalGC];
		if ( cfg.verbose ) System.out.println(new Date() + " Requesting " + numberFormatter.format(4 * totalGC) + " bytes.");
		gi.naf = new int[totalGC];
		// These are byte offsets where each cycle's record begins.
		gi.filePointer = new long[totalGC];
		if ( threadDump != 0 ) {
			gi.threadDump = null;
			gi.threadDumpTimeStamp = new long[threadDump];
		} else {
			gi.threadDump = null;
		}
		// The array is left null when there are no failures. Every later read is guarded by
		// outOfHeapSpace != 0.
		if ( outOfHeapSpace != 0 ) {
			if ( cfg.verbose ) System.out.println(new Date() + " Requesting " + numberFormatter.format(4 * outOfHeapSpace) + " bytes.");
			gi.outOfHeapSpace = new int[outOfHeapSpace];
		} else {
			gi.outOfHeapSpace = null;
		}
		// messages and messageLine are parallel arrays of equal length. They are read only when
		// numberOfMessages != 0.
		if (numberOfMessages != 0 ) {
			if ( cfg.verbose ) System.out.println(new Date() + " Requesting " + numberFormatter.format(4 * numberOfMessages) + " bytes.");
			gi.messages = new int[numberOfMessages];
			messageLine = new String[numberOfMessages];
		} else {
			gi.messages = null;
		}
		// Line numbers restart so second-pass error messages match the file.
		lineNumber = 0;
		statMessage = "Parsing verbosegc log file";
		// From here totalGC is the index of the last cycle-start line seen, not a count. -1 means
		// no cycle has started yet. Writes to [totalGC] are guarded by totalGC >= 0. Data seen
		// before a cycle starts goes to [totalGC + 1], the slot the next cycle-start line will
		// open.
		totalGC = -1;
		nextGcNumber = 0;
		gcNumber = 0;
		// afSize is 0 when no allocation failure is pending. It is -1 for the newer header, which
		// carries no size, and it holds the requested bytes for the older header. It is consumed
		// and reset to 0 when the next cycle starts.
		long afSize = 0;
		int afNumber = 0;
		long afSince = 0;
		fileLocation = 0;
		int oomi = 0;
		int tdi = 0;
		// recordStart is the file offset of an open allocation-failure or concurrent-collection
		// header, or -1 when none is open. It lets a cycle's filePointer point at the start of the
		// whole record rather than at its "<GC(" line.
		long recordStart = -1;
		int tlhReplenishment = 0;
		// second pass: parse each entry
		try {
			long fileSize = file.length();
			BufferedRandomAccessFile in = new BufferedRandomAccessFile(file, "r");
			// filePointer is always captured just before a read, so it holds the offset of the
			// line about to be read. Every path that reads a line must refresh it first, or
			// offsets shift by one line.
			filePointer = in.getBufferedFilePointer();
			line = in.readLineBuffered();
			lineNumber++;
			if ( line != null ) {
				fileLocation += line.length();
			}
			while (line != null) {
				current = (int) (100.0F * fileLocation / fileSize);
				// The second pass covers 30 to 70 of the overall progress.
				overall = 30 + (int) (40.0F * fileLocation / fileSize);
				line = line.trim();
				long threadts;
				// isThreadDump returns 0 for a non-dump line. Any other value counts as a dump, so
				// tdi advances in step with the first-pass count. Only values above 1 are stored
				// as a timestamp, so a dump returning 1 leaves its slot at 0.
				if ( (threadts =isThreadDump( line )) != 0 ) {
					if ( threadts > 1 ) {
						gi.threadDumpTimeStamp[tdi] = threadts;
					}
					tdi++;
				}
				if (line.startsWith("<CON[")) {
					i = line.indexOf(']');
					if (i != -1) {
						// "<CON[" is 5 characters long, so the number sits between it and the
						// first ']'. For "<CON[12]: ..." this is 12. A parse failure here is not
						// caught locally and aborts the whole second pass.
						afNumber = Integer.parseInt(line.substring(5, i));
					}
					i = line.indexOf("Concurrent collection,");
					if (i != -1) {
						inCON = true;
						recordStart = filePointer;
						k = line.indexOf("ms");
						if ( k != -1 ) {
							// This skips the last comma and its space and stops at the space
							// before "ms". For example "..., 1234 ms" gives 1234.
							afSince = Long.parseLong(line.substring(line.lastIndexOf(",")+2, k-1));
						}//if
						// This fills the next cycle's slot only if one exists, so a record after
						// the last counted cycle start is dropped.
						if ( (totalGC + 1 ) < gi.freeBefore.length ) {
							j = line.indexOf("(");
							if ( j != -1 ) {
								k = line.indexOf("/");
								if ( k != -1 ) {
									l = line.indexOf(")");
									if ( l != -1 ) {
										// The first parenthesised pair is free/total before
										// collection. For example "(100/200)" gives 100 and 200.
										gi.freeBefore[totalGC+1] = Long.parseLong(line.substring(j+1, k));
										gi.totalBefore[totalGC+1] = Long.parseLong(line.substring(k+1, l));
										String tail = line.substring(l+1);
										if ( tail != null && tail.length() != 0 ) {
											// there is LOA
											j = tail.indexOf("(");
											if ( j != -1 ) {
												k = tail.indexOf("/");
												if ( k != -1 ) {
													l = tail.indexOf(")");
													if ( l != -1 ) {
														// The large object area pair is the first
														// parenthesised pair after the heap pair; its total
														// is added into totalBefore.
														gi.freeLOA[totalGC+1] = Long.parseLong(tail.substring(j+1, k));
														gi.totalLOA[totalGC+1] = Long.parseLong(tail.substring(k+1, l));
														gi.totalBefore[totalGC+1] += gi.totalLOA[totalGC+1];
													}//if
												}//if
											}//if
										}//if
									}//if
								}//if
							}//if
						}//if
					} else {
						// The completion line closes the record. The current cycle's offset is
						// rewritten to the record header, and recordStart is cleared so the next
						// cycle uses its own line.
						i = line.indexOf("completed in");
						if (i != -1) {
							if ( totalGC >= 0 && recordStart != -1 ) {
								gi.filePointer[totalGC] = recordStart;
								recordStart = -1;
							}
							inCON = false;
							j = line.indexOf("ms");
							if ( totalGC >= 0 && j != -1 ) {
								// This skips "completed in" plus one space and stops before the
								// space before "ms". For example "completed in 25 ms" gives 25.
								gi.completed[totalGC] = Long.parseLong(line.substring(i + 1 + "completed in".length(), j-1));
							}
						}
					}
				} else if ( line.indexOf("<AF[") >= 0 ) {
					// This assumes "<AF[" is at the start of the line. A number that fails to
					// parse is only printed, and afNumber keeps its previous value.
					i = line.indexOf(']');
					if (i != -1) {
						try {
							afNumber = Integer.parseInt(line.substring(4, i));
						} catch ( Exception e ){
							e.printStackTrace();
						}
					}
					// Older header format. For "need 1024 bytes, 350 ms" afSize is 1024, read from
					// after "need " up to the space before "bytes". afSince is 350, read from
					// after "bytes, " up to the space before "ms".
					i = line.indexOf("Allocation Failure. need");
					if (i != -1) {
						inAF = true;
						recordStart = filePointer;
						j = line.indexOf("bytes");
						if (j != -1) {
							afSize = Long.parseLong(line.substring(line.indexOf("need") + "need".length() + 1, j-1));
							k = line.indexOf("ms");
							if ( k != -1 ) {
								afSince = Long.parseLong(line.substring(j + 2 + "bytes".length(), k-1));
							}//if
						}
					} else {
						// Newer header format. No size is given, so afSize becomes -1. afSince is
						// read between the first ", " and the space before "ms".
						i = line.indexOf("Allocation Failure caused by");
						if (i != -1) {
							// Counted separately so the report can show how many failures came
							// from this cause.
							if ( line.contains("Allocation Failure caused by TLH replenishment") ) {
								tlhReplenishment++;
							}
							inAF = true;
							// we don't know the afSize from the newer format
							afSize = -1;
							j = line.indexOf(",");
							if (j != -1) {
								k = line.indexOf("ms");
								if (k != -1) {
									// - 1 to remove space. 2 to skip ","
									afSince = Long.parseLong(line.substring(j + 2, k-1));
								}//if
							}
						} else {
							// This closes an allocation-failure record the same way the concurrent
							// branch closes its record.
							i = line.indexOf("completed in");
							if (i != -1) {
								inAF = false;
								j = line.indexOf("ms");
								if (totalGC >= 0 && recordStart != -1) {
									gi.filePointer[totalGC] = recordStart;
									recordStart = -1;
								}
								if ( totalGC >= 0 && j != -1 ) {
									gi.completed[totalGC] = Long.parseLong(line.substring(i + 1 + "completed in".length(), j-1));
								}
							} else {
								// Lines with this action are recorded as out-of-heap failures
								// against the most recent cycle-start index at the time the line
								// is read. The first pass counted the same lines to size
								// gi.outOfHeapSpace, so oomi stays in range.
								if ( line.indexOf("]: managing allocation failure, action=6 (") != -1 ) {
									gi.outOfHeapSpace[oomi++] = totalGC;
								}  else {
									// This branch fills the next cycle's pre-collection heap: the
									// first pair is the small object area and an optional second
									// pair the large object area. For example "(100/1000)
									// (50/200)" gives freeBeforeSOA 100, totalBeforeSOA 1000,
									// freeBeforeLOA 50, totalBeforeLOA 200, freeBefore 150 and
									// totalBefore 1200.
									if ( (totalGC + 1 ) < gi.freeBefore.length ) {
										i = line.indexOf("]: managing allocation failure, action=");
										if (i != -1) {
											j = line.indexOf("(");
											if (j != -1) {
												k = line.indexOf("/");
												if (k != -1) {
													l = line.indexOf(")");
													if (l != -1) {
														gi.freeBefore[totalGC + 1] = Long.parseLong(line.substring(j + 1, k));
														gi.totalBefore[totalGC + 1] = Long.parseLong(line.substring(k + 1, l));
														String tail = line.substring(l+1);
														if ( tail != null && tail.length() != 0 ) {
															j = tail.indexOf("(");
															if (j != -1) {
																k = tail.indexOf("/");
																if (k != -1) {
																	l = tail.indexOf(")");
																	if (l != -1) {
																		gi.freeBeforeSOA[totalGC + 1] = gi.freeBefore[totalGC + 1];
																		gi.totalBeforeSOA[totalGC + 1] = gi.totalBefore[totalGC + 1];
																		gi.freeBeforeLOA[totalGC + 1] = Long.parseLong(tail.substring(j + 1, k));
																		gi.totalBeforeLOA[totalGC + 1] = Long.parseLong(tail.substring(k + 1, l));
																		gi.freeBefore[totalGC + 1] = gi.freeBeforeSOA[totalGC + 1] + gi.freeBeforeLOA[totalGC + 1];
																		gi.totalBefore[totalGC + 1] = gi.totalBeforeSOA[totalGC + 1] + gi.totalBeforeLOA[totalGC + 1];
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
				} else if (line.startsWith("<GC(")) {
					// Failures on a GC line are handled by the inner catch, which skips the line
					// rather than aborting the parse.
					try {
						i = line.indexOf("GC cycle started");
						if (i != -1) {
							try {
								// Parsing is tried in the default locale first, then in US
								// English, so English day and month names still parse when the
								// default locale differs. If both fail, the whole parse stops with
								// an error result.
								dt = formatter.parse(line.substring(i + 1 + "GC cycle started".length()));
							} catch ( ParseException pe ) {
								try {
									dt = formatterUS.parse(line.substring(i + 1 + "GC cycle started".length()));
								} catch ( ParseException pe2 ) {
									String errString = new StringBuilder("Date ParseException while parsing line ").append(numberFormatter.format(lineNumber)).append(" : ").append(line).toString();
									System.out.println( errString );
									if ( !headless ) {
										ha.handleException( pe2 );
										jp.dispose();
									}
									done = true;
									return new StringBuilder(errString).append("<BR>").append( getStackTrace(pe2)).toString();
								}
							}
							// This is the only place a cycle slot is opened. The first pass counts
							// exactly the same lines ("<GC(" plus "GC cycle started"), so every
							// index reached here is below the array length the first pass chose.
							totalGC++;
							// While an allocation-failure or concurrent record is open, the cycle
							// points at that record's header. recordStart is not cleared here; the
							// record's "completed in" line clears it.
							if ( recordStart != -1 ) {
								gi.filePointer[totalGC] = recordStart;
							}
							i = line.lastIndexOf(')');
							if ( i != -1 ) {
								int index_of_number = line.lastIndexOf("<GC(");
								if ( index_of_number >= 0 ) {
									// The number lies between the last "<GC(" and the last ')'.
									// For "<GC(57): GC cycle started ..." this gives "57".
									nextGcNumber = Integer.parseInt(line.substring(index_of_number+4, i));
									gi.ngc[totalGC] = nextGcNumber;
									// A GC number lower than the previous one starts a new
									// verbosegc run in the same file. For example the sequence
									// 120, 121, 1 counts as two sets. A repeated number does not
									// start a new set.
									if ( nextGcNumber < gcNumber ) {
										numberOfSet++;
									}
									gcNumber = nextGcNumber;
								}//if
							}//if
							// With no open record, the cycle points at its own "<GC(" line.
							if ( recordStart == -1 ) {
								gi.filePointer[totalGC] = filePointer;
							}
							gi.timestamp[totalGC] = dt.getTime();
							// A pending allocation failure is tied to this cycle. af is stored
							// only when the size is known (afSize > 0), so the newer header leaves
							// af at 0. afSize is reset so a later cycle with no failure does not
							// inherit it. A cycle matching none of these branches keeps naf 0,
							// which the analysis counts as an explicit collection.
							if ( afSize != 0 ) {
								if ( afSize > 0 ) {
									gi.af[totalGC] = afSize;
								}
								gi.since[totalGC] = afSince;
								gi.naf[totalGC] = afNumber;
								afSize = 0;
							} else if ( inAF ) {
								gi.naf[totalGC] = afNumber;
							} else if ( inCON ) {
								gi.naf[totalGC] = afNumber;
								gi.since[totalGC] = afSince;
							}
						} else if ( totalGC >= 0 ) {
							// This is the cycle's result line. For example "...): freed 5000
							// bytes, 40% free (4000/10000), in 12 ms" gives freed 5000, free 4000,
							// total 10000 and gccompleted 12. free ends at the first '/' in the
							// line, and total ends at the last ')'.
							i = line.indexOf("): freed");
							if (i != -1) {
								j = line.indexOf("bytes");
								if (j != -1) {
									gi.freed[totalGC] = Long.parseLong(line.substring(i + 1 + "): freed".length(), j-1));
								}
								i = line.indexOf("free (");
								if (i != -1) {
									j = line.indexOf("/");
									if ( j != -1 ) {
										gi.free[totalGC] = Long.parseLong(line.substring(i + "free (".length(), j));
										k = line.lastIndexOf(")");
										if ( k != -1 ) {
											gi.total[totalGC] = Long.parseLong(line.substring(j + 1, k));
										}
									}
									i = line.indexOf("in ");
									if (i != -1) {
										j = line.indexOf(" ms");
										if ( j != -1 ) {
											gi.gccompleted[totalGC] = Long.parseLong(line.substring(i + "in ".length(), j));
										}
									}
								}// if i
							} else {
								// For example ": mark: 10 ms, sweep: 2 ms, compact: 0 ms" gives
								// 10, 2 and 0. mark ends at the first "ms" in the line, while
								// sweep and compact each search for "ms" from their own label.
								i = line.indexOf(": mark:");
								if (i != -1) {
									j = line.indexOf("ms");
									if ( j != -1 ) {
										gi.mark[totalGC] = Long.parseLong(line.substring(i + 1 + ": mark:".length(), j-1));
									}
									i = line.indexOf("sweep:");
									if (i != -1) {
										j = line.indexOf("ms", i);
										if ( j != -1 ) {
											gi.sweep[totalGC] = Long.parseLong(line.substring(i + 1 + "sweep:".length(), j-1));
										}
										i = line.indexOf("compact:");
										if (i != -1) {
											j = line.indexOf("ms", i);
											if ( j != -1 ) {
												gi.compact[totalGC] = Long.parseLong(line.substring(i + 1 + "compact:".length(), j-1));
											}
										}
									}//if
								} else if  ( ( pinIdx = line.indexOf("pinned=") ) != -1 ) {
									i = line.indexOf("(classes");
									if ( i != -1 ) {
										pinned = Long.parseLong(line.substring(pinIdx + "pinned=".length(), i));
										if ( pinned > maxPinned ) {
											maxPinned = pinned;
										}//if
									}//if
									if ( ( pinIdx = line.indexOf("classes=") ) != -1 ) {
										j = line.indexOf("/freeclasses");
										if ( j != -1 ) {
											classes = Long.parseLong(line.substring(pinIdx + "classes=".length(), j ));
											if ( classes > maxClass ) {
												maxClass = classes;
												pCluster = pinned - classes;
											}//if
										}//if
									}//if
									if  ( ( pinIdx = line.indexOf("dosed=") ) != -1 ) {
										j = line.indexOf("movable");
										if ( j != -1 ) {
											// dosed ends one character before "movable". For
											// example "dosed=150 movable" gives 150.
											dosed = Long.parseLong(line.substring(pinIdx + "dosed=".length(), j-1));
										}//if
										if ( dosed > maxDosed ) {
											maxDosed = dosed;
										}//if
									}
								} else if ((i = line.indexOf(": heap layout:  ")) > 0) {
									// 16 is the length of ": heap layout:  "
									j = line.substring(i+16).indexOf("(");
									if ( j != -1 ) {
										k = line.indexOf("/");
										if ( k != -1 ) {
											l = line.substring(i+16).indexOf(")");
											if ( l != -1 ) {
												// j and l are offsets within the text after the
												// 16-character label, but k is the first '/' in the
												// whole line, so that slash must belong to the small
												// object area pair. For example ": heap layout:
												// (3000/8000) (500/1000)" gives SOA 3000/8000 and
												// LOA 500/1000.
												gi.freeSOA[totalGC] = Long.parseLong(line.substring(i+16+j+1, k));
												if ( debug && gi.freeSOA[totalGC] == 0 ) System.out.println(new StringBuilder().append(totalGC).append(":").append(gi.freeSOA[totalGC]).append(":").append(line).toString());
												gi.totalSOA[totalGC] = Long.parseLong(line.substring(k+1, l+i+16));
												String tail = line.substring(l+i+16+1);
												if ( tail != null && tail.length() != 0 ) {
													// there is LOA
													j = tail.indexOf("(");
													if ( j != -1 ) {
														k = tail.indexOf("/");
														if ( k != -1 ) {
															l = tail.indexOf(")");
															if ( l != -1 ) {
																gi.freeLOA[totalGC] = Long.parseLong(tail.substring(j + 1, k));
																gi.totalLOA[totalGC] = Long.parseLong(tail.substring(k + 1, l));
															}//if
														}//if
													}//if
												}//if
											}//if
										}//if
									}//if
								}// if i
							}// if else
						}
					} catch ( Exception e ) {
						// A bad GC line is logged and skipped without aborting the parse, and that
						// cycle's fields stay 0. The next line must be read before continue, or
						// the loop would process the same line again forever.
						System.out.println(new StringBuilder().append("Exception while parsing line ").append(numberFormatter.format(lineNumber)).append(" : ").append(line).toString());
						if ( !headless ) {
							ha.handleException( e );
						}
						filePointer = in.getBufferedFilePointer();
						line = in.readLineBuffered();
						lineNumber++;
						continue;
					}
				} else if  ( ( pinIdx = line.indexOf("pinned=") ) != -1 ) {
					i = line.indexOf("(classes");
					if ( i != -1 ) {
						pinned = Long.parseLong(line.substring(pinIdx + "pinned=".length(), i));
						if ( pinned > maxPinned ) {
							maxPinned = pinned;
						}//if
					}//if
					if ( ( pinIdx = line.indexOf("classes=") ) != -1 ) {
						i = line.indexOf("/freeclasses");
						if ( i != -1 ) {
							classes = Long.parseLong(line.substring(pinIdx + "classes=".length(), i ));
							if ( classes > maxClass ) {
								maxClass = classes;
								pCluster = pinned - classes;
							}//if
						}//if
					}//if
					if  ( ( pinIdx = line.indexOf("dosed=") ) != -1 ) {
						i = line.indexOf("movable");
						if ( i != -1 ) {
							dosed = Long.parseLong(line.substring(pinIdx + "dosed=".length(), i-1));
							if ( dosed > maxDosed ) {
								maxDosed = dosed;
							}//if
						}//if
					}
				} else if (hasMessageSov(line)) {
					// Each message is tied to the cycle current when it appears. Messages before
					// the first cycle map to cycle 0 so the timestamp lookup stays in range.
					messageLine[messagei] = line;
					if ( totalGC == -1 ) {
						gi.messages[messagei++] = 0;
					} else {
						gi.messages[messagei++] = totalGC;
					}
				}
				filePointer = in.getBufferedFilePointer();
				line = in.readLineBuffered();
				lineNumber++;
				if ( line != null ) {
					fileLocation += line.length();
				}
			}//while
			in.close();
		} catch ( Exception e ) {
			String errString = new StringBuilder("Exception while parsing line ").append(numberFormatter.format(lineNumber)).append(" : ").append(line).toString();
			System.out.println( errString );
			if ( !headless ) {
				ha.handleException( e );
				jp.dispose();
			}
			done = true;
			return new StringBuilder(errString).append("<BR>").append( getStackTrace(e)).toString();
		}
		current = 0;
		overall = 70;
		// totalGC now holds the last index, one less than the cycle count, so a log with exactly
		// one cycle reports 0 sets. The count itself is gi.free.length, which is what the rest of
		// the analysis uses.
		if ( totalGC == 0 ) numberOfSet = 0;
		gi.totalGC = totalGC;
		gi.numberOfSet = numberOfSet;
		// Only cycles with a known request size count as allocation failures, so failures logged
		// in the newer header format are not counted here.
		for ( i = 0; i < gi.free.length; i++ ) {
			if ( gi.af[i] != 0 ) {
				gi.numberOfAF++;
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
		// The sentinel is larger than any GC number so the first comparison always succeeds.
		int nGC = 999999999;
		long completedAll = 0;
		long sinceAll = 0;
		long gcCompletedAll = 0;
		long gcTime = 0;
		long startGCTime = 0;
		int start = 0;
		long maxUsage = 0;
		int maxUsageIndex = 0;
		long usageAll = 0;
		int numberOfExplicitGC = 0;
		long cycle = 0;
		for ( i = 0; i < gi.free.length; i++ ) {
			completedAll += gi.completed[i];
			sinceAll += gi.since[i];
			gcCompletedAll += gi.gccompleted[i];
			// A cycle with no allocation-failure or concurrent number is counted as an explicit
			// collection.
			if ( gi.naf[i] == 0 ) {
				numberOfExplicitGC++;
			}
			usageAll += ( gi.total[i] - gi.free[i] );
			if ( (gi.total[i] - gi.free[i]) > maxUsage ) {
				maxUsage = gi.total[i] - gi.free[i];
				maxUsageIndex = i;
			}
			current = (100 * i / gi.free.length);
			// Cycles are grouped into sets whose GC numbers keep rising. A number below the
			// previous one closes the set [start, i-1]. nGC starts above any real GC number, so
			// index 0 enters this branch, but i != 0 keeps it from closing an empty set.
			if ( gi.ngc[i] < nGC ) {
				if ( i != 0 ) {
					// A trend line is produced only for sets without an out-of-heap failure;
					// failing sets get per-failure rows instead.
					if ( !hasOOM(start, i-1) ) {
						trend += "<li>" + getTrend(start, i-1) + "</li>";
					}
					// Need to display each error during period between start and (i-1)
					int oomIndexes[] = indexOfOOM(start, i-1);
					if ( oomIndexes != null ) {
						int oomIndex = 0;
						for ( int m = 0; m < oomIndexes.length; m++ ) {
							oomIndex = oomIndexes[m];
							if ( m == 0 ) {
								// The first failure row spans all failure rows of the set, so the
								// set label appears once beside them.
								summary += "<TR><TD rowspan=\"" + oomIndexes.length + "\">#" + (++cycle) + " " + getTimeStamp(start, i-1, "<BR>");
							} else {
								summary += "<TR>";
							}
							// The checks run in a fixed order and the first match wins: complete
							// exhaustion, then critical shortage, then fragmentation, then an
							// oversized request. 65536 bytes (64 KB) splits requests between the
							// small and the large object area. Division is in float, so a zero
							// free or total never throws. It yields Infinity or NaN, and both fail
							// the <= tests.
							if ( getRequested(oomIndex) > gi.free[oomIndex] ) {
								summary += "<TD>Complete Java heap exhaustion. " + numberFormatter.format(getRequested(oomIndex)) + " bytes requested with " + numberFormatter.format(gi.free[oomIndex]) + " bytes available [" + formatter.format(new Date(gi.timestamp[oomIndex])) + "]<TD>" +
								"Assess required Java heap and increase maximum Java heap size using -Xmx option.<BR>If it does not help, analyze Java heap dump with IBM HeapAnalyzer (http://www.alphaworks.ibm.com/tech/heapanalyzer)";
							} else if ( gi.totalSOA[oomIndex] > 0 && getRequested(oomIndex) < 65536L && getRequested(oomIndex) > gi.freeSOA[oomIndex] ) {
								summary += "<TD>Complete Java heap exhaustion in small object area. " + numberFormatter.format(getRequested(oomIndex)) + " bytes requested with " + numberFormatter.format(gi.freeSOA[oomIndex]) + " bytes available [" + formatter.format(new Date(gi.timestamp[oomIndex])) + "]<TD>" +
								"If your -Xloratio option is set too high, you may want to reduce the size of the Large Object Area.<BR>Otherwise, assess required Java heap and increase maximum Java heap size using -Xmx option.<BR>If it does not help, analyze Java heap dump with IBM HeapAnalyzer (http://www.alphaworks.ibm.com/tech/heapanalyzer)";
							} else if ( gi.totalLOA[oomIndex] > 0 && getRequested(oomIndex) >= 65536L && getRequested(oomIndex) > gi.freeLOA[oomIndex] ) {
								summary += "<TD>Complete Java heap exhaustion in large object area. " + numberFormatter.format(getRequested(oomIndex)) + " bytes requested with " + numberFormatter.format(gi.freeLOA[oomIndex]) + " bytes available [" + formatter.format(new Date(gi.timestamp[oomIndex])) + "]<TD>" +
								"If your -Xloratio option is set too low, you may want to increase the size of the Large Object Area.<BR>Otherwise, assess required Java heap and increase maximum Java heap size using -Xmx option. If this JVM allows you to increase the maximum size of large object area, you might want to try it as well.<BR>If it does not help, analyze Java heap dump with IBM HeapAnalyzer (http://www.alphaworks.ibm.com/tech/heapanalyzer)";
							} else if ( gi.totalSOA[oomIndex] > 0 && getRequested(oomIndex) < 65536L && (float)gi.freeSOA[oomIndex]/(float)gi.totalSOA[oomIndex] * 100 <= cfg.exhaustion  ) {
								summary += "<TD>Java heap critical shortage in small object area " + 100.0F * gi.freeSOA[oomIndex] / gi.totalSOA[oomIndex] + " % free [" + formatter.format(new Date(gi.timestamp[oomIndex])) + "]<TD>" +
								"If your -Xloratio option is set too high, you may want to reduce the size of the Large Object Area.<BR>Otherwise, assess required Java heap and increase maximum Java heap size using -Xmx option.<BR>If it does not help, analyze Java heap dump with IBM HeapAnalyzer (http://www.alphaworks.ibm.com/tech/heapanalyzer)";
							} else if ( gi.totalLOA[oomIndex] > 0 && getRequested(oomIndex) >= 65536L && (float)gi.freeLOA[oomIndex]/(float)gi.totalLOA[oomIndex] * 100 <= cfg.exhaustion  ) {
								summary += "<TD>Java heap critical shortage in large object area " + 100.0F * gi.freeLOA[oomIndex] / gi.totalLOA[oomIndex] + " % free [" + formatter.format(new Date(gi.timestamp[oomIndex])) + "]<TD>" +
								"If your -Xloratio option is set too low, you may want to increase the size of the Large Object Area.<BR>Otherwise, assess required Java heap and increase maximum Java heap size using -Xmx option. If this JVM allows you to increase the maximum size of large object area, you might want to try it as well.<BR>If it does not help, analyze Java heap dump with IBM HeapAnalyzer (http://www.alphaworks.ibm.com/tech/heapanalyzer)";
							} else if ( (float)gi.free[oomIndex]/(float)gi.total[oomIndex] * 100 <= cfg.exhaustion  ) {
								summary += "<TD>Java heap critical shortage " + 100.0F * gi.free[oomIndex] / gi.total[oomIndex] + " % free [" + formatter.format(new Date(gi.timestamp[oomIndex])) + "]<TD>" +
								"Assess required Java heap and increase maximum Java heap size using -Xmx option.<BR>If it does not help, analyze Java heap dump with IBM HeapAnalyzer (http://www.alphaworks.ibm.com/tech/heapanalyzer)";
							} else if ( gi.totalSOA[oomIndex] > 0 && getRequested(oomIndex) < 65536L && 100*(float)getRequested(oomIndex)/(float)gi.freeSOA[oomIndex] <= cfg.frag ) {
								summary += "<TD>Java heap fragmentation in small object area " + numberFormatter.format(getRequested(oomIndex)) + " bytes requested with " + numberFormatter.format(gi.freeSOA[oomIndex]) + " bytes available [" + formatter.format(new Date(gi.timestamp[oomIndex])) +"]<TD>" +
								"Java heap fragmentation is caused by the objects on the Java heap that can not be moved and the fact that objects need to be allocated into a contiguous space on the Java heap.<BR>One of options is to group unmovable objects together into pools so they do not fragment the Java heap.<BR>To size these pools the garbage collection trace, st_verify (for IBM SDK 1.4.2) or -Xtgc2 (for IBM SDK 1.3.1) needs to be enabled as well as -verbosegc trace.<BR><BR>Please refer to the following document for more information:<BR><BR>How to avoid Java heap fragmentation with 1.3.1 Service Refresh 7 and above<BR>http://www-1.ibm.com/support/docview.wss?uid=swg21179701<BR><BR>Avoiding Java heap fragmentation with V1.4.2.<BR>http://www-1.ibm.com/support/docview.wss?uid=swg21176363<BR><BR>Heap Fragmentation with IBM JVMs<BR>http://www-1.ibm.com/support/docview.wss?uid=swg21196072<BR><BR>If you haven't set these configurations, please try the following options as a starting point and keep adjusting until optimal options are found:<BR>-Xk20000  -Xp32768K,4096K<BR><BR>Another option is to try the option, -Xcompactgc which compacts the Java heap every garbage collection cycle.<BR>It has given good results in solving a problem like this but it does have a performance hit.  This may be very acceptable in your situation.  The smaller you can keep your Java heap the less CPU overhead you will have on each GC.  Most people who have low CPU usage and heaps under 1 Gig do not notice the overhead.  You can determine the overhead of this parameter from the verbosegc trace.<BR><BR>Another solution is the option, -Xloratio (Large Object Area Ratio). IBM\u00AE Sovereign 1.4.2 SDK SR1 and later (build date of 20050209 and later) supports the configuration of Large Object Area to reserve the Java\u2122 heap for allocating large objects (>=64 KB).<BR>Generally, thorough analysis of the verbosegc trace is needed to decide whether to configure the -Xloratio. Use the following information as a general guideline:<BR>If you see fragmentation of the Java heap because of large objects (>= 64 KB) and there is a significant number of allocation failures due to these objects, then you can enable Xloratio with 0.2 or 0.3.<BR>From the verbosegc if you see that 0.2 or 0.3 is being used up and the Java heap is still fragmented because of large objects, then consider increasing Xloratio to 0.4 or 0.5.<BR>The one draw back of this is that when allocating a large object it will first try to put this in the regular heap instead of the Large Object Area.  Thus you may not have enough Java heap for the rest of your objects but have much available Java heap in the Large Object Area.<BR>Example:<BR>-Xloratio0.2<BR>This command reserves 20% of the active Java heap (not 20% of -Xmx but 20% of the current size of the Java heap) to the allocation of large objects (>= 64 KB) only. When an allocation request for an object less than 64 KB arrives, the process first tries to allocate from the remaining 80% of the heap. If it is unable to allocate, it then tries to allocate in the exclusively reserved area for large objects.<BR>-Xmx should be changed to make sure that you don't reduce the size of the small object area, by using the following formula:<BR>[New Xmx] = [Current Xmx] / (1 - [loratio])<BR>For example, we need at least 1462 MB for -Xmx to use -Xloratio0.3 with current -Xmx1024 MB<BR>1024 MB / (1 - 0.3) = 1462 MB";
							} else if ( gi.totalLOA[oomIndex] > 0 && getRequested(oomIndex) >= 65536L && 100*(float)getRequested(oomIndex)/(float)gi.freeLOA[oomIndex] <= cfg.frag ) {
								summary += "<TD>Java heap fragmentation in large object area " + numberFormatter.format(getRequested(oomIndex)) + " bytes requested with " + numberFormatter.format(gi.freeLOA[oomIndex]) + " bytes available [" + formatter.format(new Date(gi.timestamp[oomIndex])) + "]<TD>" +
								"Java heap fragmentation is caused by the objects on the Java heap that can not be moved and the fact that objects need to be allocated into a contiguous space on the Java heap.<BR>One of options is to group unmovable objects together into pools so they do not fragment the Java heap.<BR>To size these pools the garbage collection trace, st_verify (for IBM SDK 1.4.2) or -Xtgc2 (for IBM SDK 1.3.1) needs to be enabled as well as -verbosegc trace.<BR><BR>Please refer to the following document for more information:<BR><BR>How to avoid Java heap fragmentation with 1.3.1 Service Refresh 7 and above<BR>http://www-1.ibm.com/support/docview.wss?uid=swg21179701<BR><BR>Avoiding Java heap fragmentation with V1.4.2.<BR>http://www-1.ibm.com/support/docview.wss?uid=swg21176363<BR><BR>Heap Fragmentation with IBM JVMs<BR>http://www-1.ibm.com/support/docview.wss?uid=swg21196072<BR><BR>If you haven't set these configurations, please try the following options as a starting point and keep adjusting until optimal options are found:<BR>-Xk20000  -Xp32768K,4096K<BR><BR>Another option is to try the option, -Xcompactgc which compacts the Java heap every garbage collection cycle.<BR>It has given good results in solving a problem like this but it does have a performance hit.  This may be very acceptable in your situation.  The smaller you can keep your Java heap the less CPU overhead you will have on each GC.  Most people who have low CPU usage and heaps under 1 Gig do not notice the overhead.  You can determine the overhead of this parameter from the verbosegc trace.<BR><BR>Another solution is the option, -Xloratio (Large Object Area Ratio). IBM\u00AE Sovereign 1.4.2 SDK SR1 and later (build date of 20050209 and later) supports the configuration of Large Object Area to reserve the Java\u2122 heap for allocating large objects (>=64 KB).<BR>Generally, thorough analysis of the verbosegc trace is needed to decide whether to configure the -Xloratio. Use the following information as a general guideline:<BR>If you see fragmentation of the Java heap because of large objects (>= 64 KB) and there is a significant number of allocation failures due to these objects, then you can enable Xloratio with 0.2 or 0.3.<BR>From the verbosegc if you see that 0.2 or 0.3 is being used up and the Java heap is still fragmented because of large objects, then consider increasing Xloratio to 0.4 or 0.5.<BR>The one draw back of this is that when allocating a large object it will first try to put this in the regular heap instead of the Large Object Area.  Thus you may not have enough Java heap for the rest of your objects but have much available Java heap in the Large Object Area.<BR>Example:<BR>-Xloratio0.2<BR>This command reserves 20% of the active Java heap (not 20% of -Xmx but 20% of the current size of the Java heap) to the allocation of large objects (>= 64 KB) only. When an allocation request for an object less than 64 KB arrives, the process first tries to allocate from the remaining 80% of the heap. If it is unable to allocate, it then tries to allocate in the exclusively reserved area for large objects.<BR>-Xmx should be changed to make sure that you don't reduce the size of the small object area, by using the following formula:<BR>[New Xmx] = [Current Xmx] / (1 - [loratio])<BR>For example, we need at least 1462 MB for -Xmx to use -Xloratio0.3 with current -Xmx1024 MB<BR>1024 MB / (1 - 0.3) = 1462 MB";
							} else if ( 100*(float)getRequested(oomIndex)/(float)gi.free[oomIndex] <= cfg.frag ) {
								summary += "<TD>Java heap fragmentation " + numberFormatter.format(getRequested(oomIndex)) + " bytes requested with " + numberFormatter.format(gi.free[oomIndex]) + " bytes available [" + formatter.format(new Date(gi.timestamp[oomIndex])) + "]<TD>" +
								"Java heap fragmentation is caused by the objects on the Java heap that can not be moved and the fact that objects need to be allocated into a contiguous space on the Java heap.<BR>One of options is to group unmovable objects together into pools so they do not fragment the Java heap.<BR>To size these pools the garbage collection trace, st_verify (for IBM SDK 1.4.2) or -Xtgc2 (for IBM SDK 1.3.1) needs to be enabled as well as -verbosegc trace.<BR><BR>Please refer to the following document for more information:<BR><BR>How to avoid Java heap fragmentation with 1.3.1 Service Refresh 7 and above<BR>http://www-1.ibm.com/support/docview.wss?uid=swg21179701<BR><BR>Avoiding Java heap fragmentation with V1.4.2.<BR>http://www-1.ibm.com/support/docview.wss?uid=swg21176363<BR><BR>Heap Fragmentation with IBM JVMs<BR>http://www-1.ibm.com/support/docview.wss?uid=swg21196072<BR><BR>If you haven't set these configurations, please try the following options as a starting point and keep adjusting until optimal options are found:<BR>-Xk20000  -Xp32768K,4096K<BR><BR>Another option is to try the option, -Xcompactgc which compacts the Java heap every garbage collection cycle.<BR>It has given good results in solving a problem like this but it does have a performance hit.  This may be very acceptable in your situation.  The smaller you can keep your Java heap the less CPU overhead you will have on each GC.  Most people who have low CPU usage and heaps under 1 Gig do not notice the overhead.  You can determine the overhead of this parameter from the verbosegc trace.<BR><BR>Another solution is the option, -Xloratio (Large Object Area Ratio). IBM\u00AE Sovereign 1.4.2 SDK SR1 and later (build date of 20050209 and later) supports the configuration of Large Object Area to reserve the Java\u2122 heap for allocating large objects (>=64 KB).<BR>Generally, thorough analysis of the verbosegc trace is needed to decide whether to configure the -Xloratio. Use the following information as a general guideline:<BR>If you see fragmentation of the Java heap because of large objects (>= 64 KB) and there is a significant number of allocation failures due to these objects, then you can enable Xloratio with 0.2 or 0.3.<BR>From the verbosegc if you see that 0.2 or 0.3 is being used up and the Java heap is still fragmented because of large objects, then consider increasing Xloratio to 0.4 or 0.5.<BR>The one draw back of this is that when allocating a large object it will first try to put this in the regular heap instead of the Large Object Area.  Thus you may not have enough Java heap for the rest of your objects but have much available Java heap in the Large Object Area.<BR>Example:<BR>-Xloratio0.2<BR>This command reserves 20% of the active Java heap (not 20% of -Xmx but 20% of the current size of the Java heap) to the allocation of large objects (>= 64 KB) only. When an allocation request for an object less than 64 KB arrives, the process first tries to allocate from the remaining 80% of the heap. If it is unable to allocate, it then tries to allocate in the exclusively reserved area for large objects.<BR>-Xmx should be changed to make sure that you don't reduce the size of the small object area, by using the following formula:<BR>[New Xmx] = [Current Xmx] / (1 - [loratio])<BR>For example, we need at least 1462 MB for -Xmx to use -Xloratio0.3 with current -Xmx1024 MB<BR>1024 MB / (1 - 0.3) = 1462 MB";
							} else if ( getRequested(oomIndex) >= cfg.large * 1024 * 1024 ) {
								summary += "<TD>Too large object request. Could not locate " + numberFormatter.format(getRequested(oomIndex)) + " bytes of contiguous space with " + numberFormatter.format(gi.free[oomIndex]) + " bytes available [" + formatter.format(new Date(gi.timestamp[oomIndex])) +"]<TD>" +
								"It's recommended to split  huge Java heap requests into smaller ones for better performance and memory management.<BR>The current thread in the javacore that was generated at the time of OutOfMemoryError might have the stack trace of the large object request<BR><BR>" +
								"On IBM\u00AE 1.4.2 Sovereign SDK Service Release 4 and later 1.4.2 SDK, it's possible to identify the Java stack of a thread making an allocation request larger than a certain size.<BR>Please refer to the following document for more details:<BR>How to identify the Java stack of a thread making an allocation request larger than a certain size<BR>http://www-1.ibm.com/support/docview.wss?uid=swg21236523<BR><BR>" +
								"Another solution is the option, -Xloratio (Large Object Area Ratio). IBM\u00AE Sovereign 1.4.2 SDK SR1 and later (build date of 20050209 and later) supports the configuration of Large Object Area to reserve the Java\u2122 heap for allocating large objects (>=64 KB).<BR>Generally, thorough analysis of the verbosegc trace is needed to decide whether to configure the -Xloratio. Use the following information as a general guideline:<BR>If you see fragmentation of the Java heap because of large objects (>= 64 KB) and there is a significant number of allocation failures due to these objects, then you can enable Xloratio with 0.2 or 0.3.<BR>From the verbosegc if you see that 0.2 or 0.3 is being used up and the Java heap is still fragmented because of large objects, then consider increasing Xloratio to 0.4 or 0.5.<BR>The one draw back of this is that when allocating a large object it will first try to put this in the regular heap instead of the Large Object Area.  Thus you may not have enough Java heap for the rest of your objects but have much available Java heap in the Large Object Area.<BR>Example:<BR>-Xloratio0.2<BR>This command reserves 20% of the active Java heap (not 20% of -Xmx but 20% of the current size of the Java heap) to the allocation of large objects (>= 64 KB) only. When an allocation request for an object less than 64 KB arrives, the process first tries to allocate from the remaining 80% of the heap. If it is unable to allocate, it then tries to allocate in the exclusively reserved area for large objects.<BR>-Xmx should be changed to make sure that you don't reduce the size of the small object area, by using the following formula:<BR>[New Xmx] = [Current Xmx] / (1 - [loratio])<BR>For example, we need at least 1462 MB for -Xmx to use -Xloratio0.3 with current -Xmx1024 MB<BR>1024 MB / (1 - 0.3) = 1462 MB<BR>Please refer to the following document for more details:<BR>How to allocate large objects into Large Object Area on IBM SDK 1.4.2 SR1 and later<BR>http://www-1.ibm.com/support/docview.wss?uid=swg21236509";
							} else if ( getRequested(oomIndex) > 0 ) {
								summary += "<TD>Possible Java heap fragmentation " + numberFormatter.format(getRequested(oomIndex)) + " bytes requested with " + numberFormatter.format(gi.free[oomIndex]) + " bytes available [" + formatter.format(new Date(gi.timestamp[oomIndex])) +"]<TD>" +
								"Java heap fragmentation is caused by the objects on the Java heap that can not be moved and the fact that objects need to be allocated into a contiguous space on the Java heap.<BR>One of options is to group unmovable objects together into pools so they do not fragment the Java heap.<BR>To size these pools the garbage collection trace, st_verify (for IBM SDK 1.4.2) or -Xtgc2 (for IBM SDK 1.3.1) needs to be enabled as well as -verbosegc trace.<BR><BR>Please refer to the following document for more information:<BR><BR>How to avoid Java heap fragmentation with 1.3.1 Service Refresh 7 and above<BR>http://www-1.ibm.com/support/docview.wss?uid=swg21179701<BR><BR>Avoiding Java heap fragmentation with V1.4.2.<BR>http://www-1.ibm.com/support/docview.wss?uid=swg21176363<BR><BR>Heap Fragmentation with IBM JVMs<BR>http://www-1.ibm.com/support/docview.wss?uid=swg21196072<BR><BR>If you haven't set these configurations, please try the following options as a starting point and keep adjusting until optimal options are found:<BR>-Xk20000  -Xp32768K,4096K<BR><BR>Another option is to try the option, -Xcompactgc which compacts the Java heap every garbage collection cycle.<BR>It has given good results in solving a problem like this but it does have a performance hit.  This may be very acceptable in your situation.  The smaller you can keep your Java heap the less CPU overhead you will have on each GC.  Most people who have low CPU usage and heaps under 1 Gig do not notice the overhead.  You can determine the overhead of this parameter from the verbosegc trace.<BR><BR>Another solution is the option, -Xloratio (Large Object Area Ratio). IBM\u00AE Sovereign 1.4.2 SDK SR1 and later (build date of 20050209 and later) supports the configuration of Large Object Area to reserve the Java\u2122 heap for allocating large objects (>=64 KB).<BR>Generally, thorough analysis of the verbosegc trace is needed to decide whether to configure the -Xloratio. Use the following information as a general guideline:<BR>If you see fragmentation of the Java heap because of large objects (>= 64 KB) and there is a significant number of allocation failures due to these objects, then you can enable Xloratio with 0.2 or 0.3.<BR>From the verbosegc if you see that 0.2 or 0.3 is being used up and the Java heap is still fragmented because of large objects, then consider increasing Xloratio to 0.4 or 0.5.<BR>The one draw back of this is that when allocating a large object it will first try to put this in the regular heap instead of the Large Object Area.  Thus you may not have enough Java heap for the rest of your objects but have much available Java heap in the Large Object Area.<BR>Example:<BR>-Xloratio0.2<BR>This command reserves 20% of the active Java heap (not 20% of -Xmx but 20% of the current size of the Java heap) to the allocation of large objects (>= 64 KB) only. When an allocation request for an object less than 64 KB arrives, the process first tries to allocate from the remaining 80% of the heap. If it is unable to allocate, it then tries to allocate in the exclusively reserved area for large objects.<BR>-Xmx should be changed to make sure that you don't reduce the size of the small object area, by using the following formula:<BR>[New Xmx] = [Current Xmx] / (1 - [loratio])<BR>For example, we need at least 1462 MB for -Xmx to use -Xloratio0.3 with current -Xmx1024 MB<BR>1024 MB / (1 - 0.3) = 1462 MB";
							} else {
								summary += "<TD>Could not find Java heap problem " + numberFormatter.format(getRequested(oomIndex)) + " bytes requested with " + numberFormatter.format(gi.free[oomIndex]) + " bytes available [" + formatter.format(new Date(gi.timestamp[oomIndex])) +"]<TD>" +
								"There's no recommendations. Please contact IBM for further assistance if there's no error messages.";
							}
						}//for
					} else {
						// Without failures a set gets a single row. The overhead note is added
						// only when getOverhead reaches cfg.overheadRatio.
						int oh = getOverhead(start, i-1);
						if ( oh < cfg.overheadRatio ) {
							summary += "<TR><TD>#" + (++cycle) + " " + getTimeStamp(start, i-1, "<BR>") + "<TD>No Java heap exhaustion found<TD>" + getTrendAnalysis(start, i-1);
						} else {
							summary += "<TR><TD>#" + (++cycle) + " " + getTimeStamp(start, i-1, "<BR>") + "<TD>No Java heap exhaustion found. There's " + oh + "% of overhead<TD>" + getTrendAnalysis(start, i-1);
						}
					}
					start = i;
				}//if
			} else if ( i + 1 == gi.free.length ) {
				if ( !hasOOM(start, i) ) {
					trend += "<li>" + getTrend(start, i) + "</li>";
				}
				// Need to display each error during period between start and i
				int oomIndexes[] = indexOfOOM(start, i);
				if ( oomIndexes != null ) {
					int oomIndex = 0;
					for ( int m = 0; m < oomIndexes.length; m++ ) {
						oomIndex = oomIndexes[m];
						if ( m == 0 ) {
							summary += "<TR><TD rowspan=\"" + oomIndexes.length + "\">#" + (++cycle) + " " + getTimeStamp(start, i, "<BR>");
						} else {
							summary += "<TR>";
						}
						if ( getRequested(oomIndex) > gi.free[oomIndex] ) {
							summary += "<TD>Complete Java heap exhaustion. " + numberFormatter.format(getRequested(oomIndex)) + " bytes requested with " + numberFormatter.format(gi.free[oomIndex]) + " bytes available [" + formatter.format(new Date(gi.timestamp[oomIndex])) + "]<TD>" +
							"Assess required Java heap and increase maximum Java heap size using -Xmx option.<BR>If it does not help, analyze Java heap dump with IBM HeapAnalyzer (http://www.alphaworks.ibm.com/tech/heapanalyzer)";
						} else if ( gi.totalSOA[oomIndex] > 0 && getRequested(oomIndex) < 65536L && getRequested(oomIndex) > gi.freeSOA[oomIndex] ) {
							summary += "<TD>Complete Java heap exhaustion in small object area. " + numberFormatter.format(getRequested(oomIndex)) + " bytes requested with " + numberFormatter.format(gi.freeSOA[oomIndex]) + " bytes available [" + formatter.format(new Date(gi.timestamp[oomIndex])) + "]<TD>" +
							"If your -Xloratio option is set too high, you may want to reduce the size of the Large Object Area.<BR>Otherwise, assess required Java heap and increase maximum Java heap size using -Xmx option.<BR>If it does not help, analyze Java heap dump with IBM HeapAnalyzer (http://www.alphaworks.ibm.com/tech/heapanalyzer)";
						} else if ( gi.totalLOA[oomIndex] > 0 && getRequested(oomIndex) >= 65536L && getRequested(oomIndex) > gi.freeLOA[oomIndex] ) {
							summary += "<TD>Complete Java heap exhaustion in large object area. " + numberFormatter.format(getRequested(oomIndex)) + " bytes requested with " + numberFormatter.format(gi.freeLOA[oomIndex]) + " bytes available [" + formatter.format(new Date(gi.timestamp[oomIndex])) + "]<TD>" +
							"If your -Xloratio option is set too low, you may want to increase the size of the Large Object Area.<BR>Otherwise, assess required Java heap and increase maximum Java heap size using -Xmx option. If this JVM allows you to increase the maximum size of large object area, you might want to try it as well.<BR>If it does not help, analyze Java heap dump with IBM HeapAnalyzer (http://www.alphaworks.ibm.com/tech/heapanalyzer)";
						} else if ( gi.totalSOA[oomIndex] > 0 && getRequested(oomIndex) < 65536L && (float)gi.freeSOA[oomIndex]/(float)gi.totalSOA[oomIndex] * 100 <= cfg.exhaustion  ) {
							summary += "<TD>Java heap critical shortage in small object area " + 100.0F * gi.freeSOA[oomIndex] / gi.totalSOA[oomIndex] + " % free [" + formatter.format(new Date(gi.timestamp[oomIndex])) + "]<TD>" +
							"If your -Xloratio option is set too high, you may want to reduce the size of the Large Object Area.<BR>Otherwise, assess required Java heap and increase maximum Java heap size using -Xmx option.<BR>If it does not help, analyze Java heap dump with IBM HeapAnalyzer (http://www.alphaworks.ibm.com/tech/heapanalyzer)";
						} else if ( gi.totalLOA[oomIndex] > 0 && getRequested(oomIndex) >= 65536L && (float)gi.freeLOA[oomIndex]/(float)gi.totalLOA[oomIndex] * 100 <= cfg.exhaustion  ) {
							summary += "<TD>Java heap critical shortage in large object area " + 100.0F * gi.freeLOA[oomIndex] / gi.totalLOA[oomIndex] + " % free [" + formatter.format(new Date(gi.timestamp[oomIndex])) + "]<TD>" +
							"If your -Xloratio option is set too low, you may want to increase the size of the Large Object Area.<BR>Otherwise, assess required Java heap and increase maximum Java heap size using -Xmx option. If this JVM allows you to increase the maximum size of large object area, you might want to try it as well.<BR>If it does not help, analyze Java heap dump with IBM HeapAnalyzer (http://www.alphaworks.ibm.com/tech/heapanalyzer)";
						} else if ( (float)gi.free[oomIndex]/(float)gi.total[oomIndex] * 100 <= cfg.exhaustion  ) {
							summary += "<TD>Java heap critical shortage " + 100.0F * gi.free[oomIndex] / gi.total[oomIndex] + " % free [" + formatter.format(new Date(gi.timestamp[oomIndex])) + "]<TD>" +
							"Assess required Java heap and increase maximum Java heap size using -Xmx option.<BR>If it does not help, analyze Java heap dump with IBM HeapAnalyzer (http://www.alphaworks.ibm.com/tech/heapanalyzer)";
						} else if ( gi.totalSOA[oomIndex] > 0 && getRequested(oomIndex) < 65536L && 100*(float)getRequested(oomIndex)/(float)gi.freeSOA[oomIndex] <= cfg.frag ) {
							summary += "<TD>Java heap fragmentation in small object area " + numberFormatter.format(getRequested(oomIndex)) + " bytes requested with " + numberFormatter.format(gi.freeSOA[oomIndex]) + " bytes available [" + formatter.format(new Date(gi.timestamp[oomIndex])) +"]<TD>" +
							"Java heap fragmentation is caused by the objects on the Java heap that can not be moved and the fact that objects need to be allocated into a contiguous space on the Java heap.<BR>One of options is to group unmovable objects together into pools so they do not fragment the Java heap.<BR>To size these pools the garbage collection trace, st_verify (for IBM SDK 1.4.2) or -Xtgc2 (for IBM SDK 1.3.1) needs to be enabled as well as -verbosegc trace.<BR><BR>Please refer to the following document for more information:<BR><BR>How to avoid Java heap fragmentation with 1.3.1 Service Refresh 7 and above<BR>http://www-1.ibm.com/support/docview.wss?uid=swg21179701<BR><BR>Avoiding Java heap fragmentation with V1.4.2.<BR>http://www-1.ibm.com/support/docview.wss?uid=swg21176363<BR><BR>Heap Fragmentation with IBM JVMs<BR>http://www-1.ibm.com/support/docview.wss?uid=swg21196072<BR><BR>If you haven't set these configurations, please try the following options as a starting point and keep adjusting until optimal options are found:<BR>-Xk20000  -Xp32768K,4096K<BR><BR>Another option is to try the option, -Xcompactgc which compacts the Java heap every garbage collection cycle.<BR>It has given good results in solving a problem like this but it does have a performance hit.  This may be very acceptable in your situation.  The smaller you can keep your Java heap the less CPU overhead you will have on each GC.  Most people who have low CPU usage and heaps under 1 Gig do not notice the overhead.  You can determine the overhead of this parameter from the verbosegc trace.<BR><BR>Another solution is the option, -Xloratio (Large Object Area Ratio). IBM\u00AE Sovereign 1.4.2 SDK SR1 and later (build date of 20050209 and later) supports the configuration of Large Object Area to reserve the Java\u2122 heap for allocating large objects (>=64 KB).<BR>Generally, thorough analysis of the verbosegc trace is needed to decide whether to configure the -Xloratio. Use the following information as a general guideline:<BR>If you see fragmentation of the Java heap because of large objects (>= 64 KB) and there is a significant number of allocation failures due to these objects, then you can enable Xloratio with 0.2 or 0.3.<BR>From the verbosegc if you see that 0.2 or 0.3 is being used up and the Java heap is still fragmented because of large objects, then consider increasing Xloratio to 0.4 or 0.5.<BR>The one draw back of this is that when allocating a large object it will first try to put this in the regular heap instead of the Large Object Area.  Thus you may not have enough Java heap for the rest of your objects but have much available Java heap in the Large Object Area.<BR>Example:<BR>-Xloratio0.2<BR>This command reserves 20% of the active Java heap (not 20% of -Xmx but 20% of the current size of the Java heap) to the allocation of large objects (>= 64 KB) only. When an allocation request for an object less than 64 KB arrives, the process first tries to allocate from the remaining 80% of the heap. If it is unable to allocate, it then tries to allocate in the exclusively reserved area for large objects.<BR>-Xmx should be changed to make sure that you don't reduce the size of the small object area, by using the following formula:<BR>[New Xmx] = [Current Xmx] / (1 - [loratio])<BR>For example, we need at least 1462 MB for -Xmx to use -Xloratio0.3 with current -Xmx1024 MB<BR>1024 MB / (1 - 0.3) = 1462 MB";
						} else if ( gi.totalLOA[oomIndex] > 0 && getRequested(oomIndex) >= 65536L && 100*(float)getRequested(oomIndex)/(float)gi.freeLOA[oomIndex] <= cfg.frag ) {
							summary += "<TD>Java heap fragmentation in large object area " + numberFormatter.format(getRequested(oomIndex)) + " bytes requested with " + numberFormatter.format(gi.freeLOA[oomIndex]) + " bytes available [" + formatter.format(new Date(gi.timestamp[oomIndex])) + "]<TD>" +
							"Java heap fragmentation is caused by the objects on the Java heap that can not be moved and the fact that objects need to be allocated into a contiguous space on the Java heap.<BR>One of options is to group unmovable objects together into pools so they do not fragment the Java heap.<BR>To size these pools the garbage collection trace, st_verify (for IBM SDK 1.4.2) or -Xtgc2 (for IBM SDK 1.3.1) needs to be enabled as well as -verbosegc trace.<BR><BR>Please refer to the following document for more information:<BR><BR>How to avoid Java heap fragmentation with 1.3.1 Service Refresh 7 and above<BR>http://www-1.ibm.com/support/docview.wss?uid=swg21179701<BR><BR>Avoiding Java heap fragmentation with V1.4.2.<BR>http://www-1.ibm.com/support/docview.wss?uid=swg21176363<BR><BR>Heap Fragmentation with IBM JVMs<BR>http://www-1.ibm.com/support/docview.wss?uid=swg21196072<BR><BR>If you haven't set these configurations, please try the following options as a starting point and keep adjusting until optimal options are found:<BR>-Xk20000  -Xp32768K,4096K<BR><BR>Another option is to try the option, -Xcompactgc which compacts the Java heap every garbage collection cycle.<BR>It has given good results in solving a problem like this but it does have a performance hit.  This may be very acceptable in your situation.  The smaller you can keep your Java heap the less CPU overhead you will have on each GC.  Most people who have low CPU usage and heaps under 1 Gig do not notice the overhead.  You can determine the overhead of this parameter from the verbosegc trace.<BR><BR>Another solution is the option, -Xloratio (Large Object Area Ratio). IBM\u00AE Sovereign 1.4.2 SDK SR1 and later (build date of 20050209 and later) supports the configuration of Large Object Area to reserve the Java\u2122 heap for allocating large objects (>=64 KB).<BR>Generally, thorough analysis of the verbosegc trace is needed to decide whether to configure the -Xloratio. Use the following information as a general guideline:<BR>If you see fragmentation of the Java heap because of large objects (>= 64 KB) and there is a significant number of allocation failures due to these objects, then you can enable Xloratio with 0.2 or 0.3.<BR>From the verbosegc if you see that 0.2 or 0.3 is being used up and the Java heap is still fragmented because of large objects, then consider increasing Xloratio to 0.4 or 0.5.<BR>The one draw back of this is that when allocating a large object it will first try to put this in the regular heap instead of the Large Object Area.  Thus you may not have enough Java heap for the rest of your objects but have much available Java heap in the Large Object Area.<BR>Example:<BR>-Xloratio0.2<BR>This command reserves 20% of the active Java heap (not 20% of -Xmx but 20% of the current size of the Java heap) to the allocation of large objects (>= 64 KB) only. When an allocation request for an object less than 64 KB arrives, the process first tries to allocate from the remaining 80% of the heap. If it is unable to allocate, it then tries to allocate in the exclusively reserved area for large objects.<BR>-Xmx should be changed to make sure that you don't reduce the size of the small object area, by using the following formula:<BR>[New Xmx] = [Current Xmx] / (1 - [loratio])<BR>For example, we need at least 1462 MB for -Xmx to use -Xloratio0.3 with current -Xmx1024 MB<BR>1024 MB / (1 - 0.3) = 1462 MB";
						} else if ( 100*(float)getRequested(oomIndex)/(float)gi.free[oomIndex] <= cfg.frag ) {
							summary += "<TD>Java heap fragmentation " + numberFormatter.format(getRequested(oomIndex)) + " bytes requested with " + numberFormatter.format(gi.free[oomIndex]) + " bytes available [" + formatter.format(new Date(gi.timestamp[oomIndex])) + "]<TD>" +
							"Java heap fragmentation is caused by the objects on the Java heap that can not be moved and the fact that objects need to be allocated into a contiguous space on the Java heap.<BR>One of options is to group unmovable objects together into pools so they do not fragment the Java heap.<BR>To size these pools the garbage collection trace, st_verify (for IBM SDK 1.4.2) or -Xtgc2 (for IBM SDK 1.3.1) needs to be enabled as well as -verbosegc trace.<BR><BR>Please refer to the following document for more information:<BR><BR>How to avoid Java heap fragmentation with 1.3.1 Service Refresh 7 and above<BR>http://www-1.ibm.com/support/docview.wss?uid=swg21179701<BR><BR>Avoiding Java heap fragmentation with V1.4.2.<BR>http://www-1.ibm.com/support/docview.wss?uid=swg21176363<BR><BR>Heap Fragmentation with IBM JVMs<BR>http://www-1.ibm.com/support/docview.wss?uid=swg21196072<BR><BR>If you haven't set these configurations, please try the following options as a starting point and keep adjusting until optimal options are found:<BR>-Xk20000  -Xp32768K,4096K<BR><BR>Another option is to try the option, -Xcompactgc which compacts the Java heap every garbage collection cycle.<BR>It has given good results in solving a problem like this but it does have a performance hit.  This may be very acceptable in your situation.  The smaller you can keep your Java heap the less CPU overhead you will have on each GC.  Most people who have low CPU usage and heaps under 1 Gig do not notice the overhead.  You can determine the overhead of this parameter from the verbosegc trace.<BR><BR>Another solution is the option, -Xloratio (Large Object Area Ratio). IBM\u00AE Sovereign 1.4.2 SDK SR1 and later (build date of 20050209 and later) supports the configuration of Large Object Area to reserve the Java\u2122 heap for allocating large objects (>=64 KB).<BR>Generally, thorough analysis of the verbosegc trace is needed to decide whether to configure the -Xloratio. Use the following information as a general guideline:<BR>If you see fragmentation of the Java heap because of large objects (>= 64 KB) and there is a significant number of allocation failures due to these objects, then you can enable Xloratio with 0.2 or 0.3.<BR>From the verbosegc if you see that 0.2 or 0.3 is being used up and the Java heap is still fragmented because of large objects, then consider increasing Xloratio to 0.4 or 0.5.<BR>The one draw back of this is that when allocating a large object it will first try to put this in the regular heap instead of the Large Object Area.  Thus you may not have enough Java heap for the rest of your objects but have much available Java heap in the Large Object Area.<BR>Example:<BR>-Xloratio0.2<BR>This command reserves 20% of the active Java heap (not 20% of -Xmx but 20% of the current size of the Java heap) to the allocation of large objects (>= 64 KB) only. When an allocation request for an object less than 64 KB arrives, the process first tries to allocate from the remaining 80% of the heap. If it is unable to allocate, it then tries to allocate in the exclusively reserved area for large objects.<BR>-Xmx should be changed to make sure that you don't reduce the size of the small object area, by using the following formula:<BR>[New Xmx] = [Current Xmx] / (1 - [loratio])<BR>For example, we need at least 1462 MB for -Xmx to use -Xloratio0.3 with current -Xmx1024 MB<BR>1024 MB / (1 - 0.3) = 1462 MB";
						} else if ( getRequested(oomIndex) >= cfg.large * 1024 * 1024 ) {
							summary += "<TD>Too large object request. Could not locate " + numberFormatter.format(getRequested(oomIndex)) + " bytes of contiguous space with " + numberFormatter.format(gi.free[oomIndex]) + " bytes available [" + formatter.format(new Date(gi.timestamp[oomIndex])) +"]<TD>" +
							"It's recommended to split  huge Java heap requests into smaller ones for better performance and memory management.<BR>The current thread in the javacore that was generated at the time of OutOfMemoryError might have the stack trace of the large object request<BR><BR>" +
							"On IBM\u00AE 1.4.2 Sovereign SDK Service Release 4 and later 1.4.2 SDK, it's possible to identify the Java stack of a thread making an allocation request larger than a certain size.<BR>Please refer to the following document for more details:<BR>How to identify the Java stack of a thread making an allocation request larger than a certain size<BR>http://www-1.ibm.com/support/docview.wss?uid=swg21236523<BR><BR>" +
							"Another solution is the option, -Xloratio (Large Object Area Ratio). IBM\u00AE Sovereign 1.4.2 SDK SR1 and later (build date of 20050209 and later) supports the configuration of Large Object Area to reserve the Java\u2122 heap for allocating large objects (>=64 KB).<BR>Generally, thorough analysis of the verbosegc trace is needed to decide whether to configure the -Xloratio. Use the following information as a general guideline:<BR>If you see fragmentation of the Java heap because of large objects (>= 64 KB) and there is a significant number of allocation failures due to these objects, then you can enable Xloratio with 0.2 or 0.3.<BR>From the verbosegc if you see that 0.2 or 0.3 is being used up and the Java heap is still fragmented because of large objects, then consider increasing Xloratio to 0.4 or 0.5.<BR>The one draw back of this is that when allocating a large object it will first try to put this in the regular heap instead of the Large Object Area.  Thus you may not have enough Java heap for the rest of your objects but have much available Java heap in the Large Object Area.<BR>Example:<BR>-Xloratio0.2<BR>This command reserves 20% of the active Java heap (not 20% of -Xmx but 20% of the current size of the Java heap) to the allocation of large objects (>= 64 KB) only. When an allocation request for an object less than 64 KB arrives, the process first tries to allocate from the remaining 80% of the heap. If it is unable to allocate, it then tries to allocate in the exclusively reserved area for large objects.<BR>-Xmx should be changed to make sure that you don't reduce the size of the small object area, by using the following formula:<BR>[New Xmx] = [Current Xmx] / (1 - [loratio])<BR>For example, we need at least 1462 MB for -Xmx to use -Xloratio0.3 with current -Xmx1024 MB<BR>1024 MB / (1 - 0.3) = 1462 MB<BR>Please refer to the following document for more details:<BR>How to allocate large objects into Large Object Area on IBM SDK 1.4.2 SR1 and later<BR>http://www-1.ibm.com/support/docview.wss?uid=swg21236509";
						} else if ( getRequested(oomIndex) > 0 ) {
							summary += "<TD>Possible Java heap fragmentation " + numberFormatter.format(getRequested(oomIndex)) + " bytes requested with " + numberFormatter.format(gi.free[oomIndex]) + " bytes available [" + formatter.format(new Date(gi.timestamp[oomIndex])) +"]<TD>" +
							"Java heap fragmentation is caused by the objects on the Java heap that can not be moved and the fact that objects need to be allocated into a contiguous space on the Java heap.<BR>One of options is to group unmovable objects together into pools so they do not fragment the Java heap.<BR>To size these pools the garbage collection trace, st_verify (for IBM SDK 1.4.2) or -Xtgc2 (for IBM SDK 1.3.1) needs to be enabled as well as -verbosegc trace.<BR><BR>Please refer to the following document for more information:<BR><BR>How to avoid Java heap fragmentation with 1.3.1 Service Refresh 7 and above<BR>http://www-1.ibm.com/support/docview.wss?uid=swg21179701<BR><BR>Avoiding Java heap fragmentation with V1.4.2.<BR>http://www-1.ibm.com/support/docview.wss?uid=swg21176363<BR><BR>Heap Fragmentation with IBM JVMs<BR>http://www-1.ibm.com/support/docview.wss?uid=swg21196072<BR><BR>If you haven't set these configurations, please try the following options as a starting point and keep adjusting until optimal options are found:<BR>-Xk20000  -Xp32768K,4096K<BR><BR>Another option is to try the option, -Xcompactgc which compacts the Java heap every garbage collection cycle.<BR>It has given good results in solving a problem like this but it does have a performance hit.  This may be very acceptable in your situation.  The smaller you can keep your Java heap the less CPU overhead you will have on each GC.  Most people who have low CPU usage and heaps under 1 Gig do not notice the overhead.  You can determine the overhead of this parameter from the verbosegc trace.<BR><BR>Another solution is the option, -Xloratio (Large Object Area Ratio). IBM\u00AE Sovereign 1.4.2 SDK SR1 and later (build date of 20050209 and later) supports the configuration of Large Object Area to reserve the Java\u2122 heap for allocating large objects (>=64 KB).<BR>Generally, thorough analysis of the verbosegc trace is needed to decide whether to configure the -Xloratio. Use the following information as a general guideline:<BR>If you see fragmentation of the Java heap because of large objects (>= 64 KB) and there is a significant number of allocation failures due to these objects, then you can enable Xloratio with 0.2 or 0.3.<BR>From the verbosegc if you see that 0.2 or 0.3 is being used up and the Java heap is still fragmented because of large objects, then consider increasing Xloratio to 0.4 or 0.5.<BR>The one draw back of this is that when allocating a large object it will first try to put this in the regular heap instead of the Large Object Area.  Thus you may not have enough Java heap for the rest of your objects but have much available Java heap in the Large Object Area.<BR>Example:<BR>-Xloratio0.2<BR>This command reserves 20% of the active Java heap (not 20% of -Xmx but 20% of the current size of the Java heap) to the allocation of large objects (>= 64 KB) only. When an allocation request for an object less than 64 KB arrives, the process first tries to allocate from the remaining 80% of the heap. If it is unable to allocate, it then tries to allocate in the exclusively reserved area for large objects.<BR>-Xmx should be changed to make sure that you don't reduce the size of the small object area, by using the following formula:<BR>[New Xmx] = [Current Xmx] / (1 - [loratio])<BR>For example, we need at least 1462 MB for -Xmx to use -Xloratio0.3 with current -Xmx1024 MB<BR>1024 MB / (1 - 0.3) = 1462 MB";
						} else {
							summary += "<TD>Could not find Java heap problem " + numberFormatter.format(getRequested(oomIndex)) + " bytes requested with " + numberFormatter.format(gi.free[oomIndex]) + " bytes available [" + formatter.format(new Date(gi.timestamp[oomIndex])) +"]<TD>" +
							"There's no recommendations. Please contact IBM for further assistance if there's no error messages.";
						}
					}//for
				} else {
					int oh = getOverhead(start, i);
					if ( oh < cfg.overheadRatio ) {
						summary += "<TR><TD>#" + (++cycle) + " " + getTimeStamp(start, i, "<BR>") + "<TD>No Java heap exhaustion found<TD>" + getTrendAnalysis(start, i);
					} else {
						summary += "<TR><TD>#" + (++cycle) + " " + getTimeStamp(start, i, "<BR>") + "<TD>No Java heap exhaustion found. There's " + oh + "% of overhead<TD>" + getTrendAnalysis(start, i);
					}
				}
			}
			// nGC is updated only after the set-boundary test, so each comparison is against the
			// previous cycle's GC number.
			nGC = gi.ngc[i];
			// Per-cycle overhead is skipped for cycles isStartPoint accepts. A cycle counts toward
			// numberOf100 when its overhead is exactly 100.
			if ( !isStartPoint(i) ) {
				tempOverhead = getOverhead(i);
				if ( tempOverhead == 100 ) {
					numberOf100++;
				}
				if ( tempOverhead > maxOverhead ) {
					maxOverheadIndex = i;
					maxOverhead = tempOverhead;
				}
			}
			if ( gi.af[i] > cfg.large * 1024 * 1024 ) {
				numberOfLO++;
			}
			if ( gi.af[i] > maxLO ) {
				maxLO = gi.af[i];
				maxLOIndex = i;
			}
		}//for
		overall = 90;
		current = 0;
		String report = "";	String error = "";
		// Overall overhead is total pause time over the span from the first cycle start to the end
		// of the last pause. For example 3,000 ms of pauses, with the last cycle starting 57,000
		// ms after the first and pausing 3,000 ms, gives 3,000 / 60,000 = 5%.
		report += "<li><span style=\"font-weight: bold;\"><B>Overall GC overhead</B></span> : " + decimalFormat.format( 100 * (float)gcCompletedAll / (float)(gi.timestamp[gi.timestamp.length-1] - gi.timestamp[0] + gi.gccompleted[gi.timestamp.length-1]) ) + "%</li>";
		// Integer division truncates, so 2,500 ms is shown as 2 seconds.
		report += "<li><span style=\"font-weight: bold;\"><B>Total GC pause</B></span> : " + numberFormatter.format( gcCompletedAll / 1000 ) + " seconds </li>";
		report += "<li><span style=\"font-weight: bold;\"><B>Maximum Java heap usage</B></span> : " + numberFormatter.format( maxUsage ) + " bytes (" + formatter.format(new Date( gi.timestamp[maxUsageIndex])) + ")</li>";
		report += "<li><span style=\"font-weight: bold;\"><B>Average Java heap usage</B></span> : " + numberFormatter.format( usageAll / (gi.total.length + 1) ) + " bytes </li>";
		report += "<li><span style=\"font-weight: bold;\"><B>Number of Explicit Garbage Collections</B></span> : " + numberFormatter.format( numberOfExplicitGC ) + "</li>";
		report += "<li><span style=\"font-weight: bold;\"><B>Number of Allocation Failures caused by Thread Local Heap Replenishment</B></span> : " + numberFormatter.format( tlhReplenishment ) + "</li>";
		report += "<li><span style=\"font-weight: bold;\"><B>Maximum Allocation Request</B></span> : " + numberFormatter.format(maxLO) + " bytes (" + formatter.format(new Date( gi.timestamp[maxLOIndex]) ) + ")</li>";
		if ( numberOfLO > 0 ) {
			report += "<li><span style=\"font-weight: bold;\"><B>Number of Object Requests larger than " + cfg.large + " M bytes</B></span> : " + numberFormatter.format(numberOfLO) + "</li>";
		} else {
			report += "<li><span style=\"font-weight: bold;\"><B>There is no object request larger than " + cfg.large + " M bytes.</B></span></li>";
		}
		if ( maxClass > 0 ) {
			report += "<li><span style=\"font-weight: bold;\"><B>Maximum number of classes</B></span> : " + numberFormatter.format( maxClass ) + "</li>";
			report += "<li><span style=\"font-weight: bold;\"><B>Maximum number of dosed objects</B></span> : " + numberFormatter.format( maxDosed ) + "</li>";
			report += "<li><span style=\"font-weight: bold;\"><B>Maximum number of pinned objects</B></span> : " + numberFormatter.format( maxPinned ) + "</li>";
			// The recommendation adds 10% headroom to the largest class count. For example 200
			// classes gives 220.
			report += "<li><span style=\"font-weight: bold;\"><B>Recommended size of kCluster</B></span> : " + numberFormatter.format( (long) (maxClass * 1.1f) ) + " or greater</li>";
		}
		if ( outOfHeapSpace != 0 ) {
			report += "<LI><span style=\"font-weight: bold;\"><B>List of Java heap failures</B></span>(Refer to <B>Java Heap Activity Analysis and Recommendations report</B> section for details)</LI><BR>";
			// This uses the same classification order and thresholds as the table rows, but in
			// plain text for the summary list.
			for ( i = 0; i < gi.outOfHeapSpace.length; i++ ) {
				current = (100 * i / gi.outOfHeapSpace.length);
				int oomIndex = gi.outOfHeapSpace[i];
				if ( getRequested(oomIndex) > gi.free[oomIndex] ) {
					report += "Complete Java heap exhaustion. " + numberFormatter.format(getRequested(oomIndex)) + " bytes requested with " + numberFormatter.format(gi.free[oomIndex]) + " bytes available [" + formatter.format(new Date(gi.timestamp[oomIndex])) + "]<BR>";
				} else if ( gi.totalSOA[oomIndex] > 0 && getRequested(oomIndex) < 65536L && getRequested(oomIndex) > gi.freeSOA[oomIndex] ) {
					report += "Complete Java heap exhaustion in small object area. " + numberFormatter.format(getRequested(oomIndex)) + " bytes requested with " + numberFormatter.format(gi.freeSOA[oomIndex]) + " bytes available [" + formatter.format(new Date(gi.timestamp[oomIndex])) + "]<BR>";
				} else if ( gi.totalLOA[oomIndex] > 0 && getRequested(oomIndex) >= 65536L && getRequested(oomIndex) > gi.freeLOA[oomIndex] ) {
					report += "Complete Java heap exhaustion in large object area. " + numberFormatter.format(getRequested(oomIndex)) + " bytes requested with " + numberFormatter.format(gi.freeLOA[oomIndex]) + " bytes available [" + formatter.format(new Date(gi.timestamp[oomIndex])) + "]<BR>";
				} else if ( gi.totalSOA[oomIndex] > 0 && getRequested(oomIndex) < 65536L && (float)gi.freeSOA[oomIndex]/(float)gi.totalSOA[oomIndex] * 100 <= cfg.exhaustion  ) {
					report += "Java heap critical shortage in small object area " + 100.0F * gi.freeSOA[oomIndex] / gi.totalSOA[oomIndex] + " % free [" + formatter.format(new Date(gi.timestamp[oomIndex])) + "]<BR>";
				} else if ( gi.totalLOA[oomIndex] > 0 && getRequested(oomIndex) >= 65536L && (float)gi.freeLOA[oomIndex]/(float)gi.totalLOA[oomIndex] * 100 <= cfg.exhaustion  ) {
					report += "Java heap critical shortage in large object area " + 100.0F * gi.freeLOA[oomIndex] / gi.totalLOA[oomIndex] + " % free [" + formatter.format(new Date(gi.timestamp[oomIndex])) + "]<BR>";
				} else if ( (float)gi.free[oomIndex]/(float)gi.total[oomIndex] * 100 <= cfg.exhaustion  ) {
					report += "Java heap critical shortage " + 100.0F * gi.free[oomIndex] / gi.total[oomIndex] + " % free [" + formatter.format(new Date(gi.timestamp[oomIndex])) + "]<BR>";
				} else if ( gi.totalSOA[oomIndex] > 0 && getRequested(oomIndex) < 65536L && 100*(float)getRequested(oomIndex)/(float)gi.freeSOA[oomIndex] <= cfg.frag ) {
					report += "Java heap fragmentation in small object area " + numberFormatter.format(getRequested(oomIndex)) + " bytes requested with " + numberFormatter.format(gi.freeSOA[oomIndex]) + " bytes available [" + formatter.format(new Date(gi.timestamp[oomIndex]))+ "]<BR>";
				} else if ( gi.totalLOA[oomIndex] > 0 && getRequested(oomIndex) >= 65536L && 100*(float)getRequested(oomIndex)/(float)gi.freeLOA[oomIndex] <= cfg.frag ) {
					report += "Java heap fragmentation in large object area " + numberFormatter.format(getRequested(oomIndex)) + " bytes requested with " + numberFormatter.format(gi.freeLOA[oomIndex]) + " bytes available [" + formatter.format(new Date(gi.timestamp[oomIndex])) + "]<BR>";
				} else if ( 100*(float)getRequested(oomIndex)/(float)gi.free[oomIndex] <= cfg.frag ) {
					report += "Java heap fragmentation " + numberFormatter.format(getRequested(oomIndex)) + " bytes requested with " + numberFormatter.format(gi.free[oomIndex]) + " bytes available [" + formatter.format(new Date(gi.timestamp[oomIndex])) + "]<BR>";
				} else if ( getRequested(oomIndex) >= cfg.large * 1024 * 1024 ) {
					report += "Too large object request. Could not locate " + numberFormatter.format(getRequested(oomIndex)) + " bytes of contiguous space with " + numberFormatter.format(gi.free[oomIndex]) + " bytes available [" + formatter.format(new Date(gi.timestamp[oomIndex])) + "]<BR>";
				} else if ( getRequested(oomIndex) > 0 ) {
					report += "Possible Java heap fragmentation " + numberFormatter.format(getRequested(oomIndex)) + " bytes requested with " + numberFormatter.format(gi.free[oomIndex]) + " bytes available [" + formatter.format(new Date(gi.timestamp[oomIndex])) + "]<BR>";
				} else {
					report += "Could not find any Java heap problem " + numberFormatter.format(getRequested(oomIndex)) + " bytes requested with " + numberFormatter.format(gi.free[oomIndex]) + " bytes available [" + formatter.format(new Date(gi.timestamp[oomIndex])) + "]<BR>";
				}
			}//for
		}
		if ( numberOfMessages != 0 ) {
			int messageNumber = 0;
			error += "<LI><span style=\"font-weight: bold;\"><B>List of Java messages and codes</B></span></LI>";
			// current tracks progress through the message list.
			for ( i = 0; i < gi.messages.length; i++ ) {
				current = (100 * i / gi.messages.length);
				int mIndex = gi.messages[i];
				if ( mIndex < 0 ) {
					System.out.println("i=" + -1 + " at " + i);
				}
				// A non-negative result indexes Messages.message142, whose columns 1 to 3 give the
				// explanation, system action and user response. A negative result shows only the
				// raw line.
				messageNumber = findMessageSov(messageLine[i]);
				if ( messageNumber >= 0 ) {
					error += "<B>[" + formatter.format(new Date(gi.timestamp[mIndex])) + "] " + messageLine[i] + "<BR>Explanation: </B>" + Messages.message142[messageNumber][1] + "<BR><B>System action: </B>" + Messages.message142[messageNumber][2] + "<BR><B>User response: </B>" + Messages.message142[messageNumber][3] + "<BR><BR>";
				} else {
					error += "<B>[" + formatter.format(new Date(gi.timestamp[mIndex])) + "] " + messageLine[i] + "</B><BR><BR>";
				}//if
			}//for
		}//if
		// done is set before the final HTML is assembled.
		done = true;
		overall = 100;
		String warning = "";
		// This is the share of cycles with naf 0. For example 30 of 100 is 30%, which exceeds 20
		// and puts a warning at the top instead of a plain line in the report.
		float explicitRatio = numberOfExplicitGC * 100.0F / gi.free.length;
		if (explicitRatio > 20) {
			warning = "<li><font color=\"red\"><B>Warning! Excessive Explicit Garbage Collection </B></font> : " + decimalFormat.format( explicitRatio ) + "% (" + numberFormatter.format(numberOfExplicitGC) + " out of " + numberFormatter.format(gi.free.length) + "). The Garbage Collector command-line option, -Xdisableexplicitgc option is recommended.</li>";
		} else {
			report += "<li><span style=\"font-weight: bold;\"><B>Explicit Garbage Collection </B></span> : " + decimalFormat.format( explicitRatio ) + "% (" + numberFormatter.format(numberOfExplicitGC) + " out of " + numberFormatter.format(gi.free.length) + ")</li>";
		}
		gi.summary = new StringBuilder(
			"<html><ul>")
			.append(warning)
			.append("<li><span style=\"font-weight: bold;\"><B>File name</B></span> :&nbsp; ")
			.append(gi.file.getAbsolutePath())
			.append("</li><li><span style=\"font-weight: bold;\"><B>Number of verboseGC cycles</B></span> : ")
			.append(numberOfSet)
			.append("</li><li><span style=\"font-weight: bold;\"><B>Number of Garbage Collections</B></span> : ")
			.append(gi.free.length)
			.append("</li><li><span style=\"font-weight: bold;\"><B>Number of Allocation failures</B></span> : ")
			.append(gi.numberOfAF)
			.append("</li><li><span style=\"font-weight: bold;\"><B>First Garbage Collection</B></span> : ")
			.append(formatter.format(new Date(gi.timestamp[0])))
			.append("</li><li><span style=\"font-weight: bold;\"><B>Last Garbage Collection</B></span> : ")
			.append(formatter.format(new Date(gi.timestamp[gi.free.length-1])))
			.append("</li><li><span style=\"font-weight: bold;\"><B>Number of&nbsp; Java heap exhaustion</B></span> : ")
			.append(outOfHeapSpace)
			.append("</li>")
			.append(report)
			.append("<BR><li><span style=\"font-weight: bold;\"><B>Java Heap Activity Analysis and Recommendations report</B></span></li>")
			.append("<TABLE border=\"1\">")
			.append(summary)
			.append("</TABLE><BR>")
			.append(error)
			.append("</ul></html>").toString();
		String chartString = "";
		// In the interactive mode the result is added to the list of loaded logs. In headless mode
		// a chart is appended only when no CSV output file is given.
		if ( !headless ) {
			ha.ti.gcList.add( gi );
		} else if ( cvsoutputfile == null ) {
			chartString = generateChart(gi, 0, option);
		}//if
		return gi.summary + chartString;
	}// end of processSov
	/**
	 * Formats with at most two decimals and no forced zeros. For example 5.5 prints as "5.5" and 5
	 * prints as "5".
	 */
	public static final DecimalFormat decimalFormat = new DecimalFormat("0.##");
}

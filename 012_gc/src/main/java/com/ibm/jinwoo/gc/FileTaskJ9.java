/*
 * Reads a verbose garbage-collection log made of XML-like lines and turns it into an HTML report
 * shown in a new internal frame. go() hands the work to a ThreadHandler, whose construct() resets
 * the progress fields and builds an ActualTask; that constructor does all the loading. The first
 * pass counts `<gc type="` lines and out-of-memory dump lines to size the GCInfo arrays. The
 * second pass fills those arrays, one slot per collection. A final loop splits the collections
 * into runs wherever the totalid counter drops, and writes a trend and an analysis row for each
 * run. The worker writes current, overall, statMessage and done, and pollers read them through the
 * getters.
 */
package com.ibm.jinwoo.gc;

import java.beans.PropertyVetoException;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import javax.swing.JEditorPane;
import javax.swing.JOptionPane;

public class FileTaskJ9 {
	/**
	 * Timestamp in epoch milliseconds from the most recent af/sys/con header line. The second pass
	 * copies it into each following gc entry, so every collection inherits its header's time.
	 */
	public long timestamp = 0L;
	/**
	 * True between an `<af type=` line and `</af>`. Together with inSG it decides whether heap
	 * lines before a gc line count as "before" figures.
	 */
	public boolean inAF = false;
	/**
	 * True between a `<sys id=` line and `</sys>`. It plays the same role as inAF for explicitly
	 * requested collections.
	 */
	public boolean inSG = false;
	/**
	 * Set on each `<gc type="` line and cleared on `</gc>`.
	 */
	public boolean inGC = false;
	/**
	 * Set on a `<gc type="` line and cleared on any af/sys/con header. While it is false inside an
	 * af or sys block, tenured and nursery lines go to the "before" arrays of the collection that
	 * is about to start.
	 */
	public boolean afterGC = false;
	/**
	 * Tag prefixes and attribute separators of the log format. Most match sites in ActualTask
	 * repeat the literal text instead of using these constants, so changing a constant alone does
	 * not change what is parsed.
	 */
	public static final String GC_END_SIGNATURE = "</gc>";
	public static final String AF_END_SIGNATURE = "</af>";
	public static final String SG_END_SIGNATURE = "</sys>";
	public static final String XML_SIGNATURE = "<?xml version=\"";
	public static final String AF_SIGNATURE = "<af type=";
	public static final String CON_SIGNATURE = "<con event=\"";
	public static final String GC_SIGNATURE = "<gc type=\"";
	public static final String TENURED_SIGNATURE = "<tenured freebytes=\"";
	public static final String NURSERY_SIGNATURE = "<nursery freebytes=\"";
	public static final String TOTALBYTES_SIGNATURE = "\" totalbytes=\"";
	public static final String MARK_SIGNATURE = "<timesms mark=\"";
	public static final String SWEEP_SIGNATURE = "\" sweep=\"";
	public static final String COMPACT_SIGNATURE = "\" compact=\"";
	public static final String TOTAL_SIGNATURE = "\" total=\"";
	public static final String TOTALID_SIGNATURE = "\" totalid=\"";
	public static final String PERCENT_SIGNATURE = "\" percent=\"";
	public static final String MIN_SIGNATURE = "<minimum requested_bytes=\"";
	public static final String EOL_SIGNATURE = "\">";
	public static final String EOLS_SIGNATURE = "\" />";
	public static final String ID_SIGNATURE = "\" id=\"";
	public static final String TIMESTAMP_SIGNATURE = "\" timestamp=\"";
	public static final String INTERVAL_SIGNATURE = "\" intervalms=\"";
	public static final String TOTALMS_SIGNATURE = "<time totalms=\"";
	public static final String SG_SIGNATURE = "<sys id=";
	/**
	 * Both passes match this dump line. Each occurrence counts as one Java heap exhaustion and
	 * records the index of the collection seen most recently.
	 */
	public static final String OOM_SIGNATURE = "JVMDUMP006I Processing Dump Event \"uncaught\", detail \"java/lang/OutOfMemoryError\"";
	/**
	 * Byte threshold. Requests strictly above it count as large object requests. At an exhaustion,
	 * a request below it is classed as possible fragmentation and anything else as a too-large
	 * object.
	 */
	public static final int SIZE_OF_LARGE_OBJECT = 900000;
	/**
	 * If free/total at the exhaustion collection is at most this ratio, the event is classed as
	 * plain heap exhaustion. For example, 50,000,000 free of 600,000,000 gives 0.083, which is
	 * exhaustion.
	 */
	public static final float RATIO_OF_HEAP_SHORTAGE = 0.1F;
	public static final String OOMsignature = "]: managing allocation failure, action=6 (";
	/**
	 * The summary builders below inline the same advice text rather than reading these two
	 * constants.
	 */
	public static final String USER_ACTION_TOO_LARGE_REQUEST = "Deploy swprofiler to identify the source of large object request.<BR>Swprofiler can print stack traces of the threads causing problems<BR>It's available at http://www-1.ibm.com/support/docview.wss?uid=swg21162314<BR>(MustGather: Determining the application code responsible for causing allocation failures)";
	public static final String USER_ACTION_FRAGMENTATION = "Fragmentation is caused by the objects on the Java heap that can not be moved and the fact that objects need to be allocated into a contiguous space on the Java heap.<BR>One of solutions is to group unmovable objects together into pools so they do not fragment the Java heap.<BR>To size these pools the garbage collection trace, st_verify (for IBM SDK 1.4.2) or -Xtgc2 (for IBM SDK 1.3.1) needs to be enabled as well as -verbosegc trace.<BR><BR>Please refer to the following document for more information:<BR><BR>How to avoid Java heap fragmentation with 1.3.1 Service Refresh 7 and above<BR>http://www-1.ibm.com/support/docview.wss?uid=swg21179701<BR><BR>Avoiding Java heap fragmentation with V1.4.2.<BR>http://www-1.ibm.com/support/docview.wss?uid=swg21176363<BR><BR>Heap Fragmentation with IBM JVMs<BR>http://www-1.ibm.com/support/docview.wss?uid=swg21196072";

	/**
	 * Performs the whole load, analysis and frame creation inside its constructor, which go() runs
	 * through the worker. It returns early, after disposing the progress dialog and setting done,
	 * when reading fails or no collection is found.
	 */
	class ActualTask {
		ActualTask() {
			Date dt = new Date();
			new ParsePosition(0);
			int pinIdx = 0;
			long dosed = 0L;
			long pinned = 0L;
			long classes = 0L;
			long maxClass = 0L;
			long maxClassTS = 0L;
			long maxPinned = 0L;
			long maxPinnedTS = 0L;
			long maxDosed = 0L;
			long maxDosedTS = 0L;
			long pCluster = 0L;
			Boolean found = null;
			long lineNumber = 0L;
			long fileLocation = 0L;
			// A fresh GCInfo per load, so getRequested, getSince, getCompleted and the trend
			// helpers all read this file's arrays.
			FileTaskJ9.this.gcInfo = new GCInfo();
			new Vector<String>(10, 100);
			int index = 0;
			int totalNames = 0;
			long totalNodes = 0L;
			String line = new String();
			new Vector<String>(1);
			int result = 0;
			int progress = 0;
			int p = 0;
			int i = 0;
			int secondIdx = 0;
			int k = 0;

			// Overall progress moves through bands: pass one covers 0–30, pass two 30–70, analysis
			// 70–90, and the finished report is 100. Current is the percentage within the running
			// phase.
			progress = 0;
			FileTaskJ9.this.overall = 0;
			FileTaskJ9.this.statMessage = "Loading verbosegc log file";
			int gcNumber = 0;

			int numberOfSet = 0;
			int totalGC = 0;
			int nextGcNumber = 0;
			int outOfHeapSpace = 0;

			// The first pass only counts entries. The array sizes depend on knowing the number of
			// gc lines before any value is stored.
			try {
				long fileSize = FileTaskJ9.this.file.length();
				BufferedReader in = new BufferedReader(
						new InputStreamReader(GCAnalyzer
								.getInputStream(FileTaskJ9.this.file)));
				line = in.readLine();
				++lineNumber;
				if (line != null) {
					// fileLocation adds characters without line terminators, while file.length()
					// is in bytes, so the progress figures are approximate.
					fileLocation += line.length();
				}

				while (line != null) {
					// This pass trims before matching. The second pass also trims before its gc
					// test, so both passes count the same gc lines and the arrays are neither too
					// short nor too long.
					line = line.trim();
					if (line.startsWith("<gc type=\"")) {
						totalGC++;
					} else if (line
							.startsWith(
									"JVMDUMP006I Processing Dump Event \"uncaught\", detail \"java/lang/OutOfMemoryError\"")) {
						outOfHeapSpace++;
					}
					line = in.readLine();
					++lineNumber;
					if (line != null)
						fileLocation += line.length();
					FileTaskJ9.this.current = (int) (100.0F * (float) fileLocation / (float) fileSize);
					FileTaskJ9.this.overall = (int) (30.0F * (float) fileLocation / (float) fileSize);
				}

				in.close();
			} catch (Exception e) {
				System.out.println("Exception while parsing line "
						+ FileTaskJ9.numberFormatter.format(lineNumber) + " : "
						+ line);
				FileTaskJ9.this.ha.handleException(e);
				FileTaskJ9.this.progressDialog.dispose();
				FileTaskJ9.this.done = true;
				return;
			}

			// A file without a single `<gc type="` line produces only a warning dialog.
			if (totalGC == 0) {
				JOptionPane
						.showMessageDialog(
								FileTaskJ9.this.ha,
								"Cannot find any verbose garbage collection log",
								"Information", JOptionPane.WARNING_MESSAGE);
				FileTaskJ9.this.progressDialog.dispose();
				FileTaskJ9.this.done = true;
				return;
			}

			if (totalGC > Integer.MAX_VALUE) {
				JOptionPane.showMessageDialog(FileTaskJ9.this.ha,
						"Cannot process more than "
								+ FileTaskJ9.numberFormatter
										.format(2147483647L) + " entries",
						"Error", JOptionPane.WARNING_MESSAGE);
				FileTaskJ9.this.progressDialog.dispose();
				FileTaskJ9.this.done = true;
				return;
			}

			System.out.println("# of GC: " + totalGC);

			FileTaskJ9.this.gcInfo.type = 1;
			if (FileTaskJ9.this.ha.cfg.verbose)
				System.out.println(new Date() + " Requesting "
						+ FileTaskJ9.numberFormatter.format((long) (8 * totalGC))
						+ " bytes.");
			// Each per-collection array has one slot per gc line. Slot n belongs to the n-th
			// collection in file order, and the second pass writes slot n while its running
			// counter equals n.
			FileTaskJ9.this.gcInfo.timestamp = new long[totalGC];
			if (FileTaskJ9.this.ha.cfg.verbose)
				System.out.println(new Date() + " Requesting "
						+ FileTaskJ9.numberFormatter.format((long) (4 * totalGC))
						+ " bytes.");
			FileTaskJ9.this.gcInfo.freeNursery = new long[totalGC];
			if (FileTaskJ9.this.ha.cfg.verbose)
				System.out.println(new Date() + " Requesting "
						+ FileTaskJ9.numberFormatter.format((long) (4 * totalGC))
						+ " bytes.");
			FileTaskJ9.this.gcInfo.totalNursery = new long[totalGC];
			if (FileTaskJ9.this.ha.cfg.verbose)
				System.out.println(new Date() + " Requesting "
						+ FileTaskJ9.numberFormatter.format((long) (4 * totalGC))
						+ " bytes.");
			FileTaskJ9.this.gcInfo.freeNurseryBefore = new long[totalGC];
			if (FileTaskJ9.this.ha.cfg.verbose)
				System.out.println(new Date() + " Requesting "
						+ FileTaskJ9.numberFormatter.format((long) (4 * totalGC))
						+ " bytes.");
			FileTaskJ9.this.gcInfo.totalNurseryBefore = new long[totalGC];
			if (FileTaskJ9.this.ha.cfg.verbose)
				System.out.println(new Date() + " Requesting "
						+ FileTaskJ9.numberFormatter.format((long) (4 * totalGC))
						+ " bytes.");
			FileTaskJ9.this.gcInfo.freeBefore = new long[totalGC];
			if (FileTaskJ9.this.ha.cfg.verbose)
				System.out.println(new Date() + " Requesting "
						+ FileTaskJ9.numberFormatter.format((long) (4 * totalGC))
						+ " bytes.");
			FileTaskJ9.this.gcInfo.totalBefore = new long[totalGC];
			if (FileTaskJ9.this.ha.cfg.verbose)
				System.out.println(new Date() + " Requesting "
						+ FileTaskJ9.numberFormatter.format((long) (4 * totalGC))
						+ " bytes.");
			FileTaskJ9.this.gcInfo.free = new long[totalGC];
			if (FileTaskJ9.this.ha.cfg.verbose)
				System.out.println(new Date() + " Requesting "
						+ FileTaskJ9.numberFormatter.format((long) (4 * totalGC))
						+ " bytes.");
			FileTaskJ9.this.gcInfo.total = new long[totalGC];
			if (FileTaskJ9.this.ha.cfg.verbose)
				System.out.println(new Date() + " Requesting "
						+ FileTaskJ9.numberFormatter.format((long) (4 * totalGC))
						+ " bytes.");
			FileTaskJ9.this.gcInfo.mark = new long[totalGC];
			if (FileTaskJ9.this.ha.cfg.verbose)
				System.out.println(new Date() + " Requesting "
						+ FileTaskJ9.numberFormatter.format((long) (4 * totalGC))
						+ " bytes.");
			FileTaskJ9.this.gcInfo.sweep = new long[totalGC];
			if (FileTaskJ9.this.ha.cfg.verbose)
				System.out.println(new Date() + " Requesting "
						+ FileTaskJ9.numberFormatter.format((long) (4 * totalGC))
						+ " bytes.");
			FileTaskJ9.this.gcInfo.compact = new long[totalGC];
			if (FileTaskJ9.this.ha.cfg.verbose)
				System.out.println(new Date() + " Requesting "
						+ FileTaskJ9.numberFormatter.format((long) (4 * totalGC))
						+ " bytes.");
			FileTaskJ9.this.gcInfo.af = new long[totalGC];
			if (FileTaskJ9.this.ha.cfg.verbose)
				System.out.println(new Date() + " Requesting "
						+ FileTaskJ9.numberFormatter.format((long) (8 * totalGC))
						+ " bytes.");
			FileTaskJ9.this.gcInfo.since = new long[totalGC];
			if (FileTaskJ9.this.ha.cfg.verbose)
				System.out.println(new Date() + " Requesting "
						+ FileTaskJ9.numberFormatter.format((long) (4 * totalGC))
						+ " bytes.");
			FileTaskJ9.this.gcInfo.completed = new long[totalGC];
			if (FileTaskJ9.this.ha.cfg.verbose)
				System.out.println(new Date() + " Requesting "
						+ FileTaskJ9.numberFormatter.format((long) (4 * totalGC))
						+ " bytes.");
			FileTaskJ9.this.gcInfo.exclusiveDuration = new float[totalGC];
			FileTaskJ9.this.gcInfo.ngc = new int[totalGC];
			if (FileTaskJ9.this.ha.cfg.verbose)
				System.out.println(new Date() + " Requesting "
						+ FileTaskJ9.numberFormatter.format((long) (4 * totalGC))
						+ " bytes.");
			FileTaskJ9.this.gcInfo.gccompleted = new long[totalGC];
			if (FileTaskJ9.this.ha.cfg.verbose)
				System.out.println(new Date() + " Requesting "
						+ FileTaskJ9.numberFormatter.format((long) (4 * totalGC))
						+ " bytes.");
			FileTaskJ9.this.gcInfo.naf = new int[totalGC];
			// Sized from the first-pass count of dump lines. It stays null when there are none,
			// and hasOOM and indexOfOOM test for that.
			if (outOfHeapSpace != 0) {
				if (FileTaskJ9.this.ha.cfg.verbose)
					System.out.println(new Date() + " Requesting "
							+ FileTaskJ9.numberFormatter.format((long) (4 * outOfHeapSpace))
							+ " bytes.");
				FileTaskJ9.this.gcInfo.outOfHeapSpace = new int[outOfHeapSpace];
			} else {
				FileTaskJ9.this.gcInfo.outOfHeapSpace = null;
			}

			FileTaskJ9.this.statMessage = "Parsing verbosegc log file";
			// The counter restarts at -1 so the first gc line makes it 0. Until a gc line arrives,
			// totalGC + 1 is the index of the collection about to start. Header data, requested
			// bytes and "before" heap figures are written there, and "after" data goes to totalGC.
			totalGC = -1;
			nextGcNumber = 0;
			gcNumber = 0;
			long afSize = 0L;
			int afNumber = 0;
			long afSince = 0L;
			fileLocation = 0L;
			// Next free slot in gcInfo.outOfHeapSpace. It advances once per dump line, matching
			// the first-pass count.
			int oomi = 0;
			try {
				long fileSize = FileTaskJ9.this.file.length();
				BufferedReader in = new BufferedReader(new InputStreamReader(GCAnalyzer.getInputStream(FileTaskJ9.this.file)));
				line = in.readLine();
				++lineNumber;
				if (line != null) {
					fileLocation += line.length();
				}

				while (line != null) {
					FileTaskJ9.this.current = (int) (100.0F * (float) fileLocation / (float) fileSize);
					FileTaskJ9.this.overall = 30 + (int) (40.0F * (float) fileLocation / (float) fileSize);
					// Closing tags, headers, XML declarations and dump lines are tested on the
					// untrimmed line. Only the final branch trims, so those lines must start at
					// column one to be recognized.
					if (line.startsWith("</af>")) {
						FileTaskJ9.this.inAF = false;
					} else if (line.startsWith("</sys>")) {
						FileTaskJ9.this.inSG = false;
					} else if (line.startsWith("<af type=")
							|| line.startsWith("<sys id=")
							|| line.startsWith("<con event=\"")) {
						if (line.startsWith("<af type=")) {
							FileTaskJ9.this.inAF = true;
						}
						if (line.startsWith("<sys id=")) {
							FileTaskJ9.this.inSG = true;
						}
						FileTaskJ9.this.afterGC = false;
						// The header id is the text between ` id="` and `" timestamp="`. For
						// example, `<af type="tenured" id="12" timestamp="..." intervalms="35.2">`
						// gives afNumber 12.
						i = line.indexOf(" id=\"");
						if (i != -1) {
							secondIdx = line.indexOf("\" timestamp=\"");
							if (secondIdx != -1) {
								afNumber = Integer
										.parseInt(line
												.substring(
														i
																+ " id=\""
																		.length(),
														secondIdx));
								// The guard stops a header that follows the last collection from
								// writing past the end of the arrays.
								if (totalGC + 1 < FileTaskJ9.this.gcInfo.naf.length) {
									FileTaskJ9.this.gcInfo.naf[(totalGC + 1)] = afNumber;
								}
								// The timestamp is the text between `" timestamp="` and `"
								// intervalms="`, parsed with the weekday pattern first.
								k = line.indexOf("\" intervalms=\"");
								if (k != -1) {
									try {
										// If both the weekday pattern and the fallback without a
										// weekday fail, the ParseException reaches the outer catch
										// and the load is abandoned.
										dt = FileTaskJ9.formatter
												.parse(line
														.substring(
																secondIdx
																		+ "\" timestamp=\""
																				.length(),
																k));
									} catch (Exception e) {
										System.out.println("gotcha");
										dt = FileTaskJ9.formatter2
												.parse(line
														.substring(
																secondIdx
																		+ "\" timestamp=\""
																				.length(),
																k));
									}
									FileTaskJ9.this.timestamp = dt.getTime();
									i = line.indexOf("\">");
									if ((i != -1)
											&& (totalGC + 1 < FileTaskJ9.this.gcInfo.naf.length)) {
										String sinceStr = line.substring(k
												+ "\" intervalms=\"".length(),
												i);
										// Interval values are truncated to whole milliseconds, so
										// "35.2" becomes 35. A zero here later makes getSince
										// search earlier entries.
										FileTaskJ9.this.gcInfo.since[(totalGC + 1)] = (long) Float
												.parseFloat(sinceStr);
									}
								}
							}
						}
					} else if (line.startsWith("<?xml version=\"")) {
						// Each XML declaration starts a new log set, for example when several logs
						// are appended into one file. The header id numbering restarts for it.
						++numberOfSet;
						afNumber = 0;
					} else if (line
							.startsWith("JVMDUMP006I Processing Dump Event \"uncaught\", detail \"java/lang/OutOfMemoryError\"")) {
						// Stores the index of the latest collection, not the event number, so the
						// report can read that collection's free, total, timestamp and request.
						FileTaskJ9.this.gcInfo.outOfHeapSpace[(oomi++)] = totalGC;
					} else {
						// Trimming here lets the indented child lines of af and gc blocks match
						// their prefixes.
						line = line.trim();

						if (line.startsWith("</gc>")) {
							FileTaskJ9.this.inGC = false;
						} else if (line.startsWith("<minimum requested_bytes=\"")) {
							// The requested size sits between the prefix and `" />`. For example,
							// `<minimum requested_bytes="1048592" />` stores 1048592 for the
							// upcoming collection. A nonzero af entry marks a collection triggered
							// by an allocation request.
							i = line.indexOf("\" />");
							if ((i != -1)
									&& (totalGC + 1 < FileTaskJ9.this.gcInfo.naf.length)) {
								String afStr = line
										.substring(
												"<minimum requested_bytes=\""
														.length(), i);
								FileTaskJ9.this.gcInfo.af[(totalGC + 1)] = Long
										.parseLong(afStr);
							}
						} else if (line.startsWith("<gc type=\"")) {
							// Advancing here makes totalGC the index of this collection. Later
							// child lines write to it until the next gc line.
							totalGC++;
							FileTaskJ9.this.inGC = true;
							FileTaskJ9.this.afterGC = true;
							// Inside an af block the header id is written again, at the index the
							// header already targeted as totalGC + 1.
							if (FileTaskJ9.this.inAF) {
								FileTaskJ9.this.gcInfo.naf[totalGC] = afNumber;
							}

							// Copies the preceding header's timestamp. A collection with no header
							// before it in the file keeps whatever the last header set.
							FileTaskJ9.this.gcInfo.timestamp[totalGC] = FileTaskJ9.this.timestamp;
							// The totalid value sits between `" totalid="` and `" intervalms="`. A
							// totalid that is not larger than the previous one is later treated as
							// the start of a new run.
							i = line.indexOf("\" totalid=\"");
							if (i != -1) {
								secondIdx = line.indexOf("\" intervalms=\"");
								if (secondIdx != -1) {

									FileTaskJ9.this.gcInfo.ngc[totalGC] = Integer
											.parseInt(line.substring(i
													+ "\" totalid=\""
															.length(),
													secondIdx));
								}
							}
						} else if (line
								.startsWith("<tenured freebytes=\"")) {
							// The free bytes come before `" totalbytes="` and the total bytes
							// between that and `" percent="`. For example, freebytes 300 and
							// totalbytes 1000 give 300 free out of 1000.
							i = line.indexOf("\" totalbytes=\"");
							if (i != -1) {
								// Before the gc line of an af or sys block, these values are the
								// heap state before collection and go to the next slot. Otherwise,
								// including in con blocks, they are the result of the current
								// collection.
								if (!FileTaskJ9.this.afterGC && (FileTaskJ9.this.inAF || FileTaskJ9.this.inSG)
										&& (totalGC + 1 < FileTaskJ9.this.gcInfo.naf.length)) {
									FileTaskJ9.this.gcInfo.freeBefore[(totalGC + 1)] = Long
											.parseLong(line
													.substring(
															"<tenured freebytes=\""
																	.length(),
															i));
									secondIdx = line
											.indexOf("\" percent=\"");
									if (secondIdx != -1) {
										FileTaskJ9.this.gcInfo.totalBefore[(totalGC + 1)] = Long
												.parseLong(line
														.substring(
																i
																		+ "\" totalbytes=\""
																				.length(),
																secondIdx));
									}
								} else {
									// The "after" figures feed every later free/total ratio, trend
									// and exhaustion classification.
									FileTaskJ9.this.gcInfo.free[totalGC] = Long
											.parseLong(line
													.substring(
															"<tenured freebytes=\""
																	.length(),
															i));
									secondIdx = line
											.indexOf("\" percent=\"");
									if (secondIdx != -1)
										FileTaskJ9.this.gcInfo.total[totalGC] = Long
												.parseLong(line
														.substring(
																i
																		+ "\" totalbytes=\""
																				.length(),
																secondIdx));
								}
							}
						} else if (line
								.startsWith("<nursery freebytes=\"")) {
							// Nursery lines follow the same before/after rule and offsets as
							// tenured lines, writing to the nursery arrays.
							i = line.indexOf("\" totalbytes=\"");
							if (i != -1) {
								if (!FileTaskJ9.this.afterGC && (FileTaskJ9.this.inAF || FileTaskJ9.this.inSG)
										&& (totalGC + 1 < FileTaskJ9.this.gcInfo.naf.length)) {
									FileTaskJ9.this.gcInfo.freeNurseryBefore[(totalGC + 1)] = Long
											.parseLong(line
													.substring(
															"<nursery freebytes=\""
																	.length(),
															i));
									secondIdx = line
											.indexOf("\" percent=\"");
									if (secondIdx != -1) {
										FileTaskJ9.this.gcInfo.totalNurseryBefore[(totalGC + 1)] = Long
												.parseLong(line
														.substring(
																i
																		+ "\" totalbytes=\""
																				.length(),
																secondIdx));
									}
								} else {
									FileTaskJ9.this.gcInfo.freeNursery[totalGC] = Long
											.parseLong(line
													.substring(
															"<nursery freebytes=\""
																	.length(),
															i));
									secondIdx = line
											.indexOf("\" percent=\"");
									if (secondIdx != -1)
										FileTaskJ9.this.gcInfo.totalNursery[totalGC] = Long
												.parseLong(line
														.substring(
																i
																		+ "\" totalbytes=\""
																				.length(),
																secondIdx));
								}
							}
						} else if (line.startsWith("<time totalms=\"")) {
							// Total pause for the block, truncated to whole milliseconds.
							// getCompleted and the overhead figure read it.
							i = line.indexOf("\" />");
							if (i != -1) {
								String completedStr = line
										.substring(
												"<time totalms=\""
														.length(),
												i);
								FileTaskJ9.this.gcInfo.completed[totalGC] = (long) Float
										.parseFloat(completedStr);
							}
						} else if (line.startsWith("<timesms mark=\"")) {
							// The values are extracted in a nested chain of mark, sweep, compact
							// and total. A missing later attribute leaves that value and all later
							// ones at zero. For example, `mark="3.1" sweep="0.4" compact="0.0"
							// total="3.6"` stores 3, 0, 0 and 3.
							i = line.indexOf("\" sweep=\"");
							if (i != -1) {
								String markStr = line
										.substring(
												MARK_SIGNATURE.length(), i);
								FileTaskJ9.this.gcInfo.mark[totalGC] = (long) Float
										.parseFloat(markStr);

								// i still holds the position of `" sweep="`, which is where the
								// sweep value starts.
								secondIdx = line
										.indexOf("\" compact=\"");
								if (secondIdx != -1) {
									String sweepStr = line
											.substring(
													i
															+ "\" sweep=\""
																	.length(),
													secondIdx);
									FileTaskJ9.this.gcInfo.sweep[totalGC] = (long) Float
											.parseFloat(sweepStr);
									k = line.indexOf("\" total=\"");
									if (k != -1) {
										String compactStr = line.substring(
												secondIdx
														+ "\" compact=\""
																.length(),
												k);
										FileTaskJ9.this.gcInfo.compact[totalGC] = (long) Float
												.parseFloat(compactStr);

										// i is reused for the closing `" />`, which ends the total
										// value.
										i = line.indexOf("\" />");
										if (i != -1) {
											String gccompletedStr = line
													.substring(
															k
																	+ "\" total=\""
																			.length(),
															i);
											FileTaskJ9.this.gcInfo.gccompleted[totalGC] = (long) Float
													.parseFloat(gccompletedStr);
										}
									}
								}
							}
						}
					}
					// The same character count as in pass one keeps both passes on the same
					// progress scale.
					line = in.readLine();
					++lineNumber;
					if (line != null)
						fileLocation += line.length();
				}
				in.close();
			} catch (Exception e) {
				System.out.println("Exception while parsing line "
						+ FileTaskJ9.numberFormatter.format(lineNumber) + " : "
						+ line);
				FileTaskJ9.this.ha.handleException(e);
				FileTaskJ9.this.progressDialog.dispose();
				FileTaskJ9.this.done = true;
				return;
			}

			// From here totalGC holds the index of the last collection, which is the count minus
			// one.
			FileTaskJ9.this.current = 0;
			FileTaskJ9.this.overall = 70;

			// When exactly one collection was parsed, the number of log sets is reported as 0.
			if (totalGC == 0) {
				numberOfSet = 0;
			}
			FileTaskJ9.this.gcInfo.numberOfSet = numberOfSet;
			int numberOfAF = 0;
			// An allocation failure is counted as any collection with a nonzero requested size.
			for (i = 0; i < FileTaskJ9.this.gcInfo.free.length; ++i) {
				if (FileTaskJ9.this.gcInfo.af[i] != 0L)
					numberOfAF++;
			}
			String trend = "";
			String summary = "<TR><TH>Garbage collection start / finish<TH>Analysis<TH>Recommendations";

			int maxOverhead = 0;
			int tempOverhead = 0;
			int maxOverheadIndex = 0;
			long maxLO = 0L;
			int numberOfLO = 0;
			int maxLOIndex = 0;
			int numberOf100 = 0;

			// nGC starts higher than any expected totalid so the first entry enters the
			// comparison. The `i != 0` test keeps it from closing an empty run.
			int nGC = 999999999;
			int start = 0;

			// For ngc = 1,2,3,1,2: at i=3 the run [0,2] is reported and start becomes 3, and at
			// i=4 the last-index block reports [3,4]. Each run adds a trend line if it has no
			// exhaustion, and always adds one summary row.
			for (i = 0; i < FileTaskJ9.this.gcInfo.free.length; ++i) {
				FileTaskJ9.this.current = (100 * i / FileTaskJ9.this.gcInfo.free.length);
				// Only a strict drop splits runs here. isStartPoint also treats an equal totalid
				// as a restart when computing overhead.
				if (FileTaskJ9.this.gcInfo.ngc[i] < nGC) {
					if (i != 0) {
						if (!hasOOM(start, i - 1)) {
							trend = trend + "<li>" + getTrend(start, i - 1)
									+ "</li>";
						}
						// Only the first recorded exhaustion inside the run is classified. For
						// example, 200,000,000 free of 1,000,000,000 (ratio 0.2) with a
						// 2,000,000-byte request is neither below 0.1, nor larger than free, nor
						// under 900000, so it becomes a too-large object row.
						int oomIndex = indexOfOOM(start, i - 1);
						if (oomIndex == -1) {
							summary = summary + "<TR><TD>"
									+ getTimeStamp(start, i - 1, "<BR>")
									+ "<TD>No Java heap exhaustion found<TD>"
									+ getTrendAnalysis(start, i - 1);
						} else if ((float) FileTaskJ9.this.gcInfo.free[oomIndex]
								/ FileTaskJ9.this.gcInfo.total[oomIndex] <= FileTaskJ9.RATIO_OF_HEAP_SHORTAGE) {
							summary = summary
									+ "<TR><TD>"
									+ getTimeStamp(start, i - 1, "<BR>")
									+ "<TD>Java heap exhaustion "
									+ (100.0F * FileTaskJ9.this.gcInfo.free[oomIndex] / FileTaskJ9.this.gcInfo.total[oomIndex])
									+ " % free "
									+ FileTaskJ9.formatter.format(new Date(
											FileTaskJ9.this.gcInfo.timestamp[oomIndex]))
									+ "<TD>"
									+ "Increase maximum Java heap size using -Xmx option. If it does not work, review Java heap dump with IBM HeapAnalyzer(http://www.alphaworks.ibm.com/tech/heapanalyzer)";
						} else if (FileTaskJ9.this.getRequested(oomIndex) > FileTaskJ9.this.gcInfo.free[oomIndex]) {
							summary = summary
									+ "<TR><TD>"
									+ getTimeStamp(start, i - 1, "<BR>")
									+ "<TD>Java heap exhaustion. "
									+ FileTaskJ9.numberFormatter.format(FileTaskJ9.this.getRequested(oomIndex))
									+ " bytes requested while "
									+ FileTaskJ9.numberFormatter.format(FileTaskJ9.this.gcInfo.free[oomIndex])
									+ " bytes available "
									+ FileTaskJ9.formatter.format(new Date(
											FileTaskJ9.this.gcInfo.timestamp[oomIndex]))
									+ "<TD>"
									+ "Increase maximum Java heap size using -Xmx option. If it does not work, review Java heap dump with IBM HeapAnalyzer(http://www.alphaworks.ibm.com/tech/heapanalyzer)";
						} else if (FileTaskJ9.this.getRequested(oomIndex) < FileTaskJ9.SIZE_OF_LARGE_OBJECT) {
							summary = summary
									+ "<TR><TD>"
									+ getTimeStamp(start, i - 1, "<BR>")
									+ "<TD>Possible Java heap fragmetation "
									+ FileTaskJ9.numberFormatter.format(FileTaskJ9.this.getRequested(oomIndex))
									+ " bytes requested / "
									+ FileTaskJ9.numberFormatter.format(FileTaskJ9.this.gcInfo.free[oomIndex])
									+ " bytes available "
									+ FileTaskJ9.formatter.format(new Date(
											FileTaskJ9.this.gcInfo.timestamp[oomIndex]))
									+ "<TD>"
									+ "Fragmentation is caused by the objects on the Java heap that can not be moved and the fact that objects need to be allocated into a contiguous space on the Java heap.<BR>"
									+ "One of solutions is to group unmovable objects together into pools so they do not fragment the Java heap.<BR>"
									+ "To size these pools the garbage collection trace, st_verify (for IBM SDK 1.4.2) or -Xtgc2 (for IBM SDK 1.3.1) needs to be enabled as well as -verbosegc trace.<BR><BR>"
									+ "Please refer to the following document for more information:<BR><BR>"
									+ "How to avoid Java heap fragmentation with 1.3.1 Service Refresh 7 and above<BR>"
									+ "http://www-1.ibm.com/support/docview.wss?uid=swg21179701<BR><BR>"
									+ "Avoiding Java heap fragmentation with V1.4.2.<BR>"
									+ "http://www-1.ibm.com/support/docview.wss?uid=swg21176363<BR><BR>"
									+ "Heap Fragmentation with IBM JVMs<BR>"
									+ "http://www-1.ibm.com/support/docview.wss?uid=swg21196072";
						} else {
							summary = summary
									+ "<TR><TD>"
									+ getTimeStamp(start, i - 1, "<BR>")
									+ "<TD>Too large object request. Could not locate "
									+ FileTaskJ9.numberFormatter.format(FileTaskJ9.this.getRequested(oomIndex))
									+ " bytes of contiguous space / "
									+ FileTaskJ9.numberFormatter.format(FileTaskJ9.this.gcInfo.free[oomIndex])
									+ " bytes available "
									+ FileTaskJ9.formatter.format(new Date(
											FileTaskJ9.this.gcInfo.timestamp[oomIndex]))
									+ "<TD>"
									+ "Deploy swprofiler to identify the source of large object request.<BR>Swprofiler can print stack traces of the threads causing problems<BR>It's available at http://www-1.ibm.com/support/docview.wss?uid=swg21162314<BR>(MustGather: Determining the application code responsible for causing allocation failures)";
						}
						start = i;
					}
				}
				// The last index always closes the final run. If it also started a new run just
				// above, that run holds this single entry.
				if (i + 1 == FileTaskJ9.this.gcInfo.free.length) {
					if (!hasOOM(start, i)) {
						trend = trend + "<li>" + getTrend(start, i) + "</li>";
					}
					int oomIndex = indexOfOOM(start, i);
					if (oomIndex == -1) {
						summary = summary + "<TR><TD>"
								+ getTimeStamp(start, i, "<BR>")
								+ "<TD>No Java heap exhaustion found<TD>"
								+ getTrendAnalysis(start, i);
					} else if ((float) FileTaskJ9.this.gcInfo.free[oomIndex]
							/ FileTaskJ9.this.gcInfo.total[oomIndex] <= FileTaskJ9.RATIO_OF_HEAP_SHORTAGE) {
						summary = summary
								+ "<TR><TD>"
								+ getTimeStamp(start, i, "<BR>")
								+ "<TD>Java heap exhaustion "
								+ (100.0F * FileTaskJ9.this.gcInfo.free[oomIndex] / FileTaskJ9.this.gcInfo.total[oomIndex])
								+ " % free "
								+ FileTaskJ9.formatter.format(new Date(
										FileTaskJ9.this.gcInfo.timestamp[oomIndex]))
								+ "<TD>"
								+ "Increase maximum Java heap size using -Xmx option. If it does not work, review Java heap dump with IBM HeapAnalyzer(http://www.alphaworks.ibm.com/tech/heapanalyzer)";
					} else if (FileTaskJ9.this.getRequested(oomIndex) > FileTaskJ9.this.gcInfo.free[oomIndex]) {
						summary = summary
								+ "<TR><TD>"
								+ getTimeStamp(start, i, "<BR>")
								+ "<TD>Java heap exhaustion. "
								+ FileTaskJ9.numberFormatter.format(FileTaskJ9.this.getRequested(oomIndex))
								+ " bytes requested while "
								+ FileTaskJ9.numberFormatter.format(FileTaskJ9.this.gcInfo.free[oomIndex])
								+ " bytes available "
								+ FileTaskJ9.formatter.format(new Date(
										FileTaskJ9.this.gcInfo.timestamp[oomIndex]))
								+ "<TD>"
								+ "Increase maximum Java heap size using -Xmx option. If it does not work, review Java heap dump with IBM HeapAnalyzer(http://www.alphaworks.ibm.com/tech/heapanalyzer)";
					} else if (FileTaskJ9.this.getRequested(oomIndex) < FileTaskJ9.SIZE_OF_LARGE_OBJECT) {
						summary = summary
								+ "<TR><TD>"
								+ getTimeStamp(start, i, "<BR>")
								+ "<TD>Possible Java heap fragmetation "
								+ FileTaskJ9.numberFormatter.format(FileTaskJ9.this.getRequested(oomIndex))
								+ " bytes requested / "
								+ FileTaskJ9.numberFormatter.format(FileTaskJ9.this.gcInfo.free[oomIndex])
								+ " bytes available "
								+ FileTaskJ9.formatter.format(new Date(
										FileTaskJ9.this.gcInfo.timestamp[oomIndex]))
								+ "<TD>"
								+ "Fragmentation is caused by the objects on the Java heap that can not be moved and the fact that objects need to be allocated into a contiguous space on the Java heap.<BR>"
								+ "One of solutions is to group unmovable objects together into pools so they do not fragment the Java heap.<BR>"
								+ "To size these pools the garbage collection trace, st_verify (for IBM SDK 1.4.2) or -Xtgc2 (for IBM SDK 1.3.1) needs to be enabled as well as -verbosegc trace.<BR><BR>"
								+ "Please refer to the following document for more information:<BR><BR>"
								+ "How to avoid Java heap fragmentation with 1.3.1 Service Refresh 7 and above<BR>"
								+ "http://www-1.ibm.com/support/docview.wss?uid=swg21179701<BR><BR>"
								+ "Avoiding Java heap fragmentation with V1.4.2.<BR>"
								+ "http://www-1.ibm.com/support/docview.wss?uid=swg21176363<BR><BR>"
								+ "Heap Fragmentation with IBM JVMs<BR>"
								+ "http://www-1.ibm.com/support/docview.wss?uid=swg21196072";
					} else {
						summary = summary
								+ "<TR><TD>"
								+ getTimeStamp(start, i, "<BR>")
								+ "<TD>Too large object request. Could not locate "
								+ FileTaskJ9.numberFormatter.format(FileTaskJ9.this.getRequested(oomIndex))
								+ " bytes of contiguous space / "
								+ FileTaskJ9.numberFormatter.format(FileTaskJ9.this.gcInfo.free[oomIndex])
								+ " bytes available "
								+ FileTaskJ9.formatter.format(new Date(
										FileTaskJ9.this.gcInfo.timestamp[oomIndex]))
								+ "<TD>"
								+ "Deploy swprofiler to identify the source of large object request.<BR>Swprofiler can print stack traces of the threads causing problems<BR>It's available at http://www-1.ibm.com/support/docview.wss?uid=swg21162314<BR>(MustGather: Determining the application code responsible for causing allocation failures)";
					}
				}
				// nGC is updated after the split test, so the next entry is compared with this
				// one.
				nGC = FileTaskJ9.this.gcInfo.ngc[i];

				// Overhead is the share of pause time in the interval plus pause, rounded. With
				// since 900 and completed 100 it is 10%. Start points are skipped because their
				// interval reaches back into the previous set.
				if (!isStartPoint(i)) {
					tempOverhead = Math.round(100.0F * (float) getCompleted(i) / (float) (getSince(i) + getCompleted(i)));

					// A value of 100 arises when the interval rounds to nothing next to the pause,
					// for example since 0.
					if (tempOverhead == 100)
						numberOf100++;
					if (tempOverhead > maxOverhead) {
						maxOverheadIndex = i;
						maxOverhead = tempOverhead;
					}
				}

				// Counts requests strictly above the threshold, so exactly 900000 bytes is not a
				// large object.
				if (FileTaskJ9.this.gcInfo.af[i] > SIZE_OF_LARGE_OBJECT) {
					numberOfLO++;
				}
				// maxLO and its index stay at 0 when no request is recorded.
				if (FileTaskJ9.this.gcInfo.af[i] > maxLO) {
					maxLO = FileTaskJ9.this.gcInfo.af[i];
					maxLOIndex = i;
				}
			}

			// The per-collection loop is finished. The remaining steps only assemble the report.
			FileTaskJ9.this.overall = 90;
			FileTaskJ9.this.current = 0;
			String report = "";
			// If every overhead is 0 or all entries are start points, the reported index is 0 and
			// shows the first collection's time.
			report = report
					+ "<li><span style=\"font-weight: bold;\"><B>Maximum AF overhead</B></span> : "
					+ maxOverhead + "% ("
					+ formatter.format(new Date(gcInfo.timestamp[maxOverheadIndex]))
					+ ")</li>";

			report = report
					+ "<li><span style=\"font-weight: bold;\"><B>Number of 100% overhead</B></span> : "
					+ FileTaskJ9.numberFormatter.format(numberOf100) + "</li>";

			// The maximum request is shown only when at least one request exceeds the large-object
			// threshold.
			if (numberOfLO > 0) {
				report = report
						+ "<li><span style=\"font-weight: bold;\"><B>Maximum size of Large Object Request</B></span> : "
						+ FileTaskJ9.numberFormatter.format(maxLO) + " bytes ("
						+ formatter.format(new Date(gcInfo.timestamp[maxLOIndex]))
						+ ")</li>";
				report = report
						+ "<li><span style=\"font-weight: bold;\"><B>Number of Large Object Requests</B></span> : "
						+ FileTaskJ9.numberFormatter.format(numberOfLO) + "</li>";
			} else {
				report = report
						+ "<li><span style=\"font-weight: bold;\"><B>There is no large object request.</B></span></li>";
			}

			if (maxClass > 0L) {
				report = report
						+ "<li><span style=\"font-weight: bold;\"><B>Maximum number of classes</B></span> : "
						+ numberFormatter.format(maxClass) + "</li>";
				report = report
						+ "<li><span style=\"font-weight: bold;\"><B>Maximum number of dosed objects</B></span> : "
						+ numberFormatter.format(maxDosed) + "</li>";
				report = report
						+ "<li><span style=\"font-weight: bold;\"><B>Maximum number of pinned objects</B></span> : "
						+ numberFormatter.format(maxPinned) + "</li>";
				report = report
						+ "<li><span style=\"font-weight: bold;\"><B>Recommended size of kCluster</B></span> : "
						+ FileTaskJ9.numberFormatter
								.format((long) (maxClass * 1.1F))
						+ " or greater</li>";
			}
			// Unlike the summary table, this lists every exhaustion event, using the same four-way
			// classification in the same order.
			if (outOfHeapSpace != 0) {
				report = report
						+ "<LI><span style=\"font-weight: bold;\"><B>List of Java heap failures</B></span>(Refer to <B>Analysis and Recommendations report</B> section for details)</LI>";
				for (i = 0; i < FileTaskJ9.this.gcInfo.outOfHeapSpace.length; ++i) {
					FileTaskJ9.this.current = (100 * i / FileTaskJ9.this.gcInfo.outOfHeapSpace.length);
					int oomIndex = FileTaskJ9.this.gcInfo.outOfHeapSpace[i];
					// oomIndex is a collection index, so these figures describe the collection
					// seen just before the dump line.
					if ((float) FileTaskJ9.this.gcInfo.free[oomIndex]
							/ FileTaskJ9.this.gcInfo.total[oomIndex] <= FileTaskJ9.RATIO_OF_HEAP_SHORTAGE) {
						report = report
								+ "Java heap exhaustion "
								+ (100.0F * FileTaskJ9.this.gcInfo.free[oomIndex] / FileTaskJ9.this.gcInfo.total[oomIndex])
								+ " % free "
								+ FileTaskJ9.formatter.format(new Date(
										FileTaskJ9.this.gcInfo.timestamp[oomIndex]))
								+ "<BR>";
					} else if (FileTaskJ9.this.getRequested(oomIndex) > FileTaskJ9.this.gcInfo.free[oomIndex]) {
						report = report
								+ "Java heap exhaustion. "
								+ FileTaskJ9.numberFormatter.format(FileTaskJ9.this.getRequested(oomIndex))
								+ " bytes requested while "
								+ FileTaskJ9.numberFormatter.format(FileTaskJ9.this.gcInfo.free[oomIndex])
								+ " bytes available "
								+ FileTaskJ9.formatter.format(new Date(
										FileTaskJ9.this.gcInfo.timestamp[oomIndex]))
								+ "<BR>";
					} else if (FileTaskJ9.this.getRequested(oomIndex) < FileTaskJ9.SIZE_OF_LARGE_OBJECT) {
						report = report
								+ "Possible Java heap fragmetation "
								+ FileTaskJ9.numberFormatter.format(FileTaskJ9.this.getRequested(oomIndex))
								+ " bytes requested / "
								+ FileTaskJ9.numberFormatter.format(FileTaskJ9.this.gcInfo.free[oomIndex])
								+ " bytes available "
								+ FileTaskJ9.formatter.format(new Date(
										FileTaskJ9.this.gcInfo.timestamp[oomIndex]))
								+ "<BR>";
					} else {
						report = report
								+ "Large object request:could not locate "
								+ FileTaskJ9.numberFormatter.format(FileTaskJ9.this.getRequested(oomIndex))
								+ " bytes of contiguous space / "
								+ FileTaskJ9.numberFormatter.format(FileTaskJ9.this.gcInfo.free[oomIndex])
								+ " bytes available "
								+ FileTaskJ9.formatter.format(new Date(
										FileTaskJ9.this.gcInfo.timestamp[oomIndex]))
								+ "<BR>";
					}
				}
			}

			// The task is marked done and the dialog closed before the frame is built, so pollers
			// stop while the window is still being assembled.
			FileTaskJ9.this.done = true;
			FileTaskJ9.this.overall = 100;
			FileTaskJ9.this.progressDialog.dispose();

			// The frame receives the same GCInfo that the analysis read. Its file field is set
			// just after the frame is built.
			HeapFrame heapFrame = new HeapFrame(FileTaskJ9.this.file.getName(), FileTaskJ9.this.gcInfo);
			heapFrame.fileName = FileTaskJ9.this.file.getName();
			FileTaskJ9.this.gcInfo.file = FileTaskJ9.this.file;
			// The first and last collection times come from indexes 0 and length − 1. These are
			// file order, not necessarily chronological across several sets.
			JEditorPane pane = new JEditorPane(
					"text/html",
					"<html>"
							+ "<ul>"
							+ "<li><span style=\"font-weight: bold;\"><B>File name</B></span> :&nbsp; "
							+ FileTaskJ9.this.gcInfo.file.getAbsolutePath()
							+ "</li>"
							+ "<li><span style=\"font-weight: bold;\"><B>Number of verboseGC cycles</B></span> : "
							+ numberOfSet
							+ "</li>"
							+ "<li><span style=\"font-weight: bold;\"><B>Number of Garbage Collections</B></span> : "
							+ FileTaskJ9.this.gcInfo.free.length
							+ "</li>"
							+ "<li><span style=\"font-weight: bold;\"><B>Number of Allocation failures</B></span> : "
							+ numberOfAF
							+ "</li>"
							+ "<li><span style=\"font-weight: bold;\"><B>First Garbage Collection</B></span> : "
							+ formatter.format(new Date(
									FileTaskJ9.this.gcInfo.timestamp[0]))
							+ "</li>"
							+ "<li><span style=\"font-weight: bold;\"><B>Last Garbage Collection</B></span> : "
							+ formatter.format(new Date(
									FileTaskJ9.this.gcInfo.timestamp[(FileTaskJ9.this.gcInfo.free.length - 1)]))
							+ "</li>"
							+ "<li><span style=\"font-weight: bold;\"><B>Number of&nbsp; Java heap exhaustion</B></span> : "
							+ outOfHeapSpace + "</li>" + report
							+ "<li><span style=\"font-weight: bold;\"><B>Analysis and Recommendations report</B></span></li>"
							+ "<TABLE border=\"1\">" + summary + "</TABLE>"
							+ "</ul>" + "</html>");

			// The pane is read-only but allows dragging, so report text can be copied out.
			pane.setDragEnabled(true);
			pane.setEditable(false);
			heapFrame.JScrollPaneSetViewportView(pane);
			// The frame is added to the analyzer's desktop and activated. A vetoed selection is
			// only printed.
			ha.getJDesktopPane1().add(heapFrame);
			ha.getJDesktopPane1().getDesktopManager().activateFrame(heapFrame);
			try {
				heapFrame.setSelected(true);
			} catch (PropertyVetoException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 1000 with the two-argument constructor and 100 with the dialog constructor. It is only
	 * reported through getLengthOfTask.
	 */
	private int lengthOfTask;
	/**
	 * Percentage done within the current phase.
	 */
	private int current = 0;
	/**
	 * Cumulative percentage across all phases, using the bands set in ActualTask.
	 */
	private int overall = 0;

	/**
	 * Set on each early return and on normal completion of ActualTask. go() clears it before a new
	 * run.
	 */
	private boolean done = false;
	/**
	 * Cleared by go() and set by stop().
	 */
	private boolean canceled = false;
	private String statMessage;
	/**
	 * Uses the default locale's grouping, for example 1,048,592.
	 */
	static NumberFormat numberFormatter = NumberFormat.getNumberInstance();
	/**
	 * The weekday pattern both parses header timestamps and prints every date in the report.
	 */
	static SimpleDateFormat formatter = new SimpleDateFormat(
			"EEE MMM d HH:mm:ss yyyy");

	/**
	 * Fallback pattern without the weekday, used only when the first pattern fails to parse a
	 * header timestamp.
	 */
	static SimpleDateFormat formatter2 = new SimpleDateFormat(
			"MMM d HH:mm:ss yyyy");

	public GCAnalyzer ha = null;
	public File file = null;
	/**
	 * Only the three-argument constructor sets it. ActualTask disposes it on every exit.
	 */
	private JDialogProgress progressDialog = null;
	GCInfo gcInfo = null;

	/**
	 * Stores the analyzer and file and sets no progress dialog. Nothing is read until go() runs.
	 */
	public FileTaskJ9(GCAnalyzer analyzer, File file) {
		this.file = file;
		this.ha = analyzer;
		this.lengthOfTask = 1000;
	}

	/**
	 * Variant that also receives the progress dialog that ActualTask closes when it finishes or
	 * fails.
	 */
	public FileTaskJ9(GCAnalyzer analyzer, File file, JDialogProgress dlg) {
		this.file = file;
		this.ha = analyzer;
		this.progressDialog = dlg;
		this.lengthOfTask = 100;
	}

	/**
	 * Pause time for an entry. It returns the entry's own totalms if that is nonzero, and 0 when
	 * neither totalms nor the timesms total was recorded. Otherwise it scans forward for the next
	 * nonzero totalms. For example, completed = [0,0,120] with gccompleted[0] = 5 gives 120 for
	 * index 0.
	 */
	long getCompleted(int index) {
		if (this.gcInfo.completed[index] != 0L)
			return this.gcInfo.completed[index];
		// An entry with no timing of its own at all contributes 0 instead of borrowing a later
		// value.
		if (this.gcInfo.gccompleted[index] == 0L) {
			return 0L;
		}
		// The scan starts at index, which is already known to be zero, and covers the entries
		// after it.
		for (int i = index; i < this.gcInfo.free.length; ++i) {
			if (this.gcInfo.completed[i] != 0L) {
				return this.gcInfo.completed[i];
			}
		}

		return 0L;
	}

	public int getCurrent() {
		return this.current;
	}

	public int getLengthOfTask() {
		return this.lengthOfTask;
	}

	public String getMessage() {
		return this.statMessage;
	}

	public int getOverall() {
		return this.overall;
	}

	/**
	 * Requested bytes for an entry. When its own value is zero it falls back to the nearest
	 * earlier nonzero request. With af = [0,2048,0,0], index 3 gives 2048, and index 0 gives 0.
	 */
	long getRequested(int index) {
		if (this.gcInfo.af[index] == 0L) {
			// The backward walk lets an exhaustion recorded after a plain collection still use the
			// last known request.
			for (int i = index; i >= 0; --i) {
				if (this.gcInfo.af[i] != 0L) {
					return this.gcInfo.af[i];
				}
			}
			return 0L;
		}
		return this.gcInfo.af[index];
	}

	/**
	 * Interval for an entry. It returns the entry's own value if nonzero, otherwise the nearest
	 * earlier entry that has both an interval and a requested size, otherwise 0.
	 */
	long getSince(int index) {
		if (this.gcInfo.since[index] != 0L)
			return this.gcInfo.since[index];
		// Requiring af to be nonzero limits the fallback to entries triggered by an allocation
		// request.
		for (int i = index; i >= 0; --i) {
			if ((this.gcInfo.since[i] != 0L) && (this.gcInfo.af[i] != 0L)) {
				return this.gcInfo.since[i];
			}
		}

		return 0L;
	}

	/**
	 * Formats the times of entries x and y with the weekday pattern, joined by del. The summary
	 * uses `<BR>` to stack them.
	 */
	String getTimeStamp(int x, int y, String del) {
		return formatter.format(new Date(this.gcInfo.timestamp[x])) + del
				+ formatter.format(new Date(this.gcInfo.timestamp[y]));
	}

	/**
	 * Fits double exponential smoothing to used heap (total − free) over entries x..y and
	 * describes the projected trend. The reliability check divides the summed relative error by y
	 * − x, so callers expect y > x.
	 */
	String getTrend(int x, int y) {
		String ts = "between "
				+ formatter.format(new Date(this.gcInfo.timestamp[x]))
				+ " and "
				+ formatter.format(new Date(this.gcInfo.timestamp[y]));
		// Smoothing weight 0.9 on the newest value, which makes the trend factor alpha/(1 − alpha)
		// equal to 9.
		float alpha = 0.9F;
		float st_1 = this.gcInfo.total[x] - this.gcInfo.free[x];
		float st1 = 0.0F;
		float st2 = 0.0F;
		float st2_1 = this.gcInfo.total[x] - this.gcInfo.free[x];
		float mape = 0.0F;
		long maxUsed = 0L;
		// Example: used 100 at x and 200 at x+1. st1 = 0.9·200 + 0.1·100 = 190, st2 = 0.9·190 +
		// 0.1·100 = 181, and the error adds |200 − 181|/200 = 0.095.
		for (int i = x + 1; i <= y; ++i) {
			if (maxUsed < this.gcInfo.total[i] - this.gcInfo.free[i]) {
				maxUsed = this.gcInfo.total[i] - this.gcInfo.free[i];
			}
			// First smoothing of used heap. st2 below smooths st1 again, and the gap between them
			// gives the slope.
			st1 = alpha * (this.gcInfo.total[i] - this.gcInfo.free[i]) + (1.0F - alpha) * st_1;
			st2 = alpha * st1 + (1.0F - alpha) * st2_1;
			st_1 = st1;
			st2_1 = st2;
			// Relative error of the doubly smoothed value against the actual usage, summed and
			// later averaged over y − x.
			mape += Math
					.abs(this.gcInfo.total[i] - this.gcInfo.free[i] - st2)
					/ (this.gcInfo.total[i] - this.gcInfo.free[i]);
		}
		// The forecast is level plus slope. In the example: 2·190 − 181 + 9·(190 − 181) = 280.
		float doub = 2.0F * st_1 - st2_1 + alpha / (1.0F - alpha) * (st_1 - st2_1);
		// An average error above 50% rejects the model and reports only the time span.
		if (mape / (y - x) > 0.5D) {
			return "Trend model not reliable (percentage error is larger than 50%) "
					+ ts;
		}

		// Projects y − x + 1 steps ahead, feeding each forecast back as the next observation. In
		// the example the steps give about 361 and then 442.
		float number = doub;
		long max = 0L;
		// max keeps the largest forecast, truncated to whole bytes, for comparison with the last
		// actual usage.
		for (int i = 0; i < y - x + 1; ++i) {
			st1 = alpha * number + (1.0F - alpha) * st_1;
			st2 = alpha * st1 + (1.0F - alpha) * st2_1;
			st_1 = st1;
			st2_1 = st2;
			number = 2.0F * st_1 - st2_1 + alpha / (1.0F - alpha) * (st_1 - st2_1);
			// A forecast falling below one byte means usage is projected to drain. The method then
			// recommends 1.3 times the peak usage, for example 520,000,000 for a 400,000,000 peak.
			if (number < 1.0F) {
				return "Trend ratio(%): 0 (Recommended max heap size of "
						+ numberFormatter.format(1.3F * maxUsed)
						+ " or greater) with percentage error(%): "
						+ (100.0F * mape / (y - x)) + " " + ts;
			}

			// Forecasts beyond 4.0E9 stop the projection and report growth as over 100%.
			if (number > 4.0E+09F) {
				return "Trend ratio(%): over 100 with percentage error(%): "
						+ (100.0F * mape / (y - x)) + " " + ts;
			}

			if (number > max) {
				max = (long) number;
			}
		}
		// The ratio is (max − last used)/last used·100. In the example (442 − 200)/200 gives 121,
		// and the heap recommendation is added only when max is below the last usage.
		if (max < this.gcInfo.total[y] - this.gcInfo.free[y])
			return "Trend ratio(%): "
					+ (100.0F
							* (max - (this.gcInfo.total[y] - this.gcInfo.free[y])) / (gcInfo.total[y] - gcInfo.free[y]))
					+ " (Recommended max heap size of "
					+ numberFormatter.format(1.3F * maxUsed)
					+ " or greater) with percentage error(%): "
					+ (100.0F * mape / (y - x)) + " " + ts;

		return "Trend ratio(%): "
				+ (100.0F
						* (max - (this.gcInfo.total[y] - this.gcInfo.free[y])) / (gcInfo.total[y] - gcInfo.free[y]))
				+ " with percentage error(%): " + (100.0F * mape / (y - x))
				+ " " + ts;
	}

	/**
	 * Runs the same smoothing and forecast as getTrend but returns advice for the summary table. A
	 * model error above 50% gives "No action required", and ts stays empty, so it adds nothing.
	 */
	String getTrendAnalysis(int x, int y) {
		String ts = "";
		float alpha = 0.9F;
		float st_1 = this.gcInfo.total[x] - this.gcInfo.free[x];
		float st1 = 0.0F;
		float st2 = 0.0F;
		float st2_1 = this.gcInfo.total[x] - this.gcInfo.free[x];
		float mape = 0.0F;
		long maxUsed = 0L;
		for (int i = x + 1; i <= y; ++i) {
			if (maxUsed < this.gcInfo.total[i] - this.gcInfo.free[i]) {
				maxUsed = this.gcInfo.total[i] - this.gcInfo.free[i];
			}
			st1 = alpha * (this.gcInfo.total[i] - this.gcInfo.free[i]) + (1.0F - alpha) * st_1;
			st2 = alpha * st1 + (1.0F - alpha) * st2_1;
			st_1 = st1;
			st2_1 = st2;
			mape += Math
					.abs(this.gcInfo.total[i] - this.gcInfo.free[i] - st2)
					/ (this.gcInfo.total[i] - this.gcInfo.free[i]);
		}
		float doub = 2.0F * st_1 - st2_1 + alpha / (1.0F - alpha) * (st_1 - st2_1);
		if (mape / (y - x) > 0.5D) {
			return "No action required" + ts;
		}

		float number = doub;
		long max = 0L;
		// A forecast above 100 times the peak usage is reported as a rapid increase. With a peak
		// of 200 the limit is 20,000.
		float threshold = 100.0F * maxUsed;
		for (int i = 0; i < y - x + 1; ++i) {
			st1 = alpha * number + (1.0F - alpha) * st_1;
			st2 = alpha * st1 + (1.0F - alpha) * st2_1;
			st_1 = st1;
			st2_1 = st2;
			number = 2.0F * st_1 - st2_1 + alpha / (1.0F - alpha) * (st_1 - st2_1);
			// A projected drain below one byte gives "No action required" with a heap size of 1.3
			// times the peak.
			if (number < 1.0F) {
				return "No action required. Recommended maximum Java heap size is "
						+ numberFormatter.format(1.3F * maxUsed)
						+ " or greater (percentage error(%): "
						+ (100.0F * mape / (y - x)) + ")" + ts;
			}
			if (number > threshold) {
				return "There seems to be a rapid increase in Java heap usage (percentage error(%): "
						+ (100.0F * mape / (y - x)) + ")" + ts;
			}

			if (number > max) {
				max = (long) number;
			}
		}
		// A largest forecast below the last usage means no growth. In the worked example, 442 ≥
		// 200, so the steady increase message with ratio 121 is returned.
		if (max < this.gcInfo.total[y] - this.gcInfo.free[y])
			return "No action required. Recommended maximum Java heap size is "
					+ numberFormatter.format(1.3F * maxUsed)
					+ " or greater (percentage error(%): "
					+ (100.0F * mape / (y - x)) + ")" + ts;

		return "There seems to be a steady increase in Java heap usage. ( ratio(%): "
				+ (100.0F
						* (max - (this.gcInfo.total[y] - this.gcInfo.free[y])) / (gcInfo.total[y] - gcInfo.free[y]))
				+ " with percentage error(%): "
				+ (100.0F * mape / (y - x)) + ")" + ts;
	}

	/**
	 * Starts a load. Calling it again on the same instance resets the progress fields and builds a
	 * new GCInfo.
	 */
	public void go() {
		ThreadHandler worker = new ThreadHandler() {
			@Override
			public Object construct() {
				// Reset before ActualTask starts, so pollers do not see done or a message left
				// from an earlier run.
				FileTaskJ9.this.current = 0;
				FileTaskJ9.this.done = false;
				FileTaskJ9.this.canceled = false;
				FileTaskJ9.this.statMessage = null;
				// All of the work happens inside this constructor call, and the returned object
				// carries no result of its own.
				return new FileTaskJ9.ActualTask();
			}
		};
		worker.start();
	}

	/**
	 * True when any recorded exhaustion collection index lies in the inclusive range x..y. It is
	 * false when no exhaustion was logged.
	 */
	boolean hasOOM(int x, int y) {
		if (this.gcInfo.outOfHeapSpace == null)
			return false;
		for (int i = 0; i < this.gcInfo.outOfHeapSpace.length; ++i) {
			if ((x <= this.gcInfo.outOfHeapSpace[i])
					&& (y >= this.gcInfo.outOfHeapSpace[i])) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Returns the collection index of the first recorded exhaustion, in log order, that falls in
	 * x..y, or -1. Later exhaustions in the same range are not returned.
	 */
	int indexOfOOM(int x, int y) {
		if (this.gcInfo.outOfHeapSpace == null)
			return -1;
		for (int i = 0; i < this.gcInfo.outOfHeapSpace.length; ++i) {
			if ((x <= this.gcInfo.outOfHeapSpace[i])
					&& (y >= this.gcInfo.outOfHeapSpace[i])) {
				return this.gcInfo.outOfHeapSpace[i];
			}
		}

		return -1;
	}

	/**
	 * Pollers read this to know when to stop showing progress. It is true after both failures and
	 * success.
	 */
	public boolean isDone() {
		return this.done;
	}

	/**
	 * Classifies an entry as fragmented when at least 1,000,000 bytes are free and either more
	 * than 10% of the heap is free or the request is under 5% of free space. For example,
	 * 50,000,000 free of 1,000,000,000 with a 1,000,000-byte request gives 0.02, which is true.
	 */
	boolean isFragmented(int index) {
		if (this.gcInfo.free[index] < 1000000L)
			return false;
		if ((float) this.gcInfo.free[index] / this.gcInfo.total[index] > 0.1D)
			return true;
		if ((float) getRequested(index) / this.gcInfo.free[index] < 0.05D) {
			return true;
		}
		return false;
	}

	/**
	 * An entry starts a set when it is the first entry or its totalid is not larger than the
	 * previous one. Indexes out of range give false.
	 */
	boolean isStartPoint(int index) {
		if ((index >= this.gcInfo.free.length) || (index < 0))
			return false;
		if (index == 0)
			return true;
		// Equal totalids count as a restart here, which is broader than the strict drop used to
		// split runs.
		if (this.gcInfo.ngc[(index - 1)] >= this.gcInfo.ngc[index]) {
			return true;
		}
		return false;
	}

	/**
	 * A request counts as too large when it is at least 900000 bytes and more than 10% of the free
	 * space. For example, 1,000,000 requested with 5,000,000 free gives 0.2, which is true.
	 */
	boolean isTooLarge(int index) {
		if (getRequested(index) < SIZE_OF_LARGE_OBJECT) {
			return false;
		}
		if ((float) getRequested(index) / this.gcInfo.free[index] > 0.1D) {
			return true;
		}
		return false;
	}

	/**
	 * Sets the canceled flag and clears the status message.
	 */
	public void stop()

	{
		this.canceled = true;
		this.statMessage = null;
	}
}

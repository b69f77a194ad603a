package com.ibm.jinwoo.gc;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Vector;

/*
 * Parses a J9 verbose GC log stream line by line, fills the GCInfo arrays
 * and writes CSV output at the end of each GC cycle.
 */
public class FileTask  {
	
	public long timestamp = 0;
	public boolean inAF = false;
	public boolean inSG = false;
	public boolean inGC = false;
	public boolean afterGC = false;

	boolean debug = false;
	
	private int overall = 0;
	private boolean done = false;
	private String statMessage;
	
	static NumberFormat numberFormatter = NumberFormat.getNumberInstance();
	static SimpleDateFormat formatter = new SimpleDateFormat("EEE MMM d HH:mm:ss yyyy");
	static SimpleDateFormat formatter6 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.S");
	static SimpleDateFormat formatterUS = new SimpleDateFormat("EEE MMM d HH:mm:ss yyyy", Locale.US);
	static SimpleDateFormat formatterES = new SimpleDateFormat("EEE MMM d HH:mm:ss yyyy", new Locale("es", "ES"));
	static SimpleDateFormat formatter2 = new SimpleDateFormat("MMM d HH:mm:ss yyyy");
	static SimpleDateFormat formatter2US = new SimpleDateFormat("MMM d HH:mm:ss yyyy", Locale.US);

	public GCAnalyzer ha = null;
	private JDialogProgress jp = null;
	GCInfo gi = null;

	/**
	 * Reads a J9 verbose GC log line by line, writes a CSV header to outputStream and then one CSV
	 * row per finished cycle. Every value parsed for the current cycle goes into slot totalGC of
	 * the gi arrays. The method returns only when the header cannot be written or when totalGC
	 * reaches the array length. A null line is polled again, so end of stream does not end the
	 * method.
	 */
	public void processJ9Stream(InputStream is,
			OutputStream outputStream,
			File file,
			Configuration cfg, boolean headless, String option, String cvsoutputfile) {
		// With 100-character buffers, written rows reach the stream after about 100 characters.
		int inputBufferSize = 100;
		int outputBufferSize = 100;
		BufferedReader in = new BufferedReader(new InputStreamReader(is), inputBufferSize);
		BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(outputStream), outputBufferSize);
		
		gi = new GCInfo();
		gi.file = file;
		gi.type = 1;
		try {
			bw.write("IBM Pattern Modeling and Analysis Tool for Java Garbage Collector by Sam Sample (C) Copyright IBM Corp. 2004-2014 All Rights Reserved");
			bw.newLine();
			bw.write("CSV File generated from "+gi.file.getAbsolutePath());
			bw.newLine();
			
			// Each column name is quoted and separated by commas, with no trailing comma, for
			// example "A","B".
			for (int j = 0; j < GCTableModel.columnNamesForJ9.length; j++) {
				bw.write("\""+GCTableModel.columnNamesForJ9[j]+"\"");
				if (j < (GCTableModel.columnNamesForJ9.length - 1)) {
					bw.write(",");
				}
			}
			bw.newLine();
		} catch (IOException e1) {
			e1.printStackTrace();
			return ;
		}
	
		long filePointer = 0;
		@SuppressWarnings("unused")
		StringBuffer message = new StringBuffer();
		String [] messageLine = null;
		String line = null;
		long numberOfExplicitGC = 0;
		Date dt = new Date();
		ParsePosition pp = new ParsePosition(0);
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
		long pCluster = 0; // pinned cluster
		Boolean found = null;
		long lineNumber = 0;
		long fileLocation = 0;
			
		Vector <Attribute []> lines = new Vector <Attribute []> (10, 100);
		int index = 0;
		int totalNames = 0;
		long totalNodes = 0;
		line = new String();
		Vector<Object> row = new Vector<Object>(1);
				
		int result = 0;
		int progress = 0;
		int p = 0;
		int i = 0;
		int j = 0;
		int k = 0;

		progress = 0;
		overall = 0;
		statMessage = "Loading verbosegc log file";
		{
			int gcNumber = 0, afNumber;
			gi.numberOfSet = 0;
			int nextGcNumber = 0;
			int outOfHeapSpace = 0;
			int threadDump = 0;
			int numberOfMessages = 0;
			boolean inVerbosegc = false;
			int attr = -1;
			StringBuffer sb = new StringBuffer("");

			ArrayList attrList = new ArrayList();
			boolean flag = false;

			// Every per-cycle array holds a single slot, and totalGC is then set to 0. Each cycle
			// is parsed into index 0, written by writeCSV and cleared by reset.
			int totalGC = 1;
			gi.outOfHeapSpace = new int[totalGC];
			gi.timestamp = new long[totalGC];
			gi.freeNursery = new long[totalGC];
			gi.totalNursery = new long[totalGC];
			gi.freeNurseryBefore = new long[totalGC];
			gi.totalNurseryBefore = new long[totalGC];
			
			gi.freeBefore = new long[totalGC];
			gi.freeMemAfter = new long[totalGC];
			gi.freeMemBefore = new long[totalGC];
			gi.totalMemAfter = new long[totalGC];
			gi.totalMemBefore = new long[totalGC];
			gi.totalBefore = new long[totalGC];
			gi.free = new long[totalGC];
			gi.total = new long[totalGC];
			gi.mark = new long[totalGC];
			gi.sweep = new long[totalGC];
			gi.compact = new long[totalGC];
			gi.af = new long[totalGC];
			gi.since = new long[totalGC];
			gi.sinceJ9 = new long[totalGC];
			gi.completed = new long[totalGC];
			gi.ngc = new int[totalGC];
			gi.gccompleted = new long[totalGC];
			gi.exclusiveDuration = new float[totalGC];
			gi.filePointer = new long[totalGC];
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

			totalGC = 0;
			
			lineNumber = 0;
			boolean foundFlag = false;
			boolean anyGC =false;
			boolean newStart = false;
			statMessage = "Parsing verbosegc log file";
			nextGcNumber = 0;
			gcNumber = 0;
			long afSize = 0;
			afNumber = 0;
			long afSince = 0;
			fileLocation = 0;
			int oomi = 0;
			int messagei = 0;
			int tdi = 0;
			inVerbosegc = false;
			Attribute attribute = null;
			String at = null;
			String value = null;

			while (true) {
				try {
					line = in.readLine();
				} catch (IOException ioe) {
					ioe.printStackTrace();
					continue;
				}

				// no line available yet: keep polling the stream
				if (line == null) {
					continue;
				}
				if (line != null) {
					line = line.trim();
				}
				// drop a leading '0' in front of the record
				if (line.length() >= 2 && line.charAt(0) == '0') {
					line = line.substring(1);
				}
				
				// The CSV row must be written before reset(0), otherwise the finished cycle's
				// values would be cleared before they reach the output.
				if (line.indexOf("<cycle-end") >= 0) {
					writeCSV(bw, true);
					reset(0);
				} else if (line.indexOf("<verbosegc") >= 0) {
					inVerbosegc = true;
					// A <verbosegc opens a new set unless the previous <verbosegc saw no GC record
					// since. Two consecutive empty headers therefore count as one set.
					if (!newStart || anyGC) {
						gi.numberOfSet++;
					}
					afNumber = 0;
					foundFlag = true;
					newStart = true;
					anyGC =false;
				} else if (line.indexOf("<af type=\"") >= 0
						|| line.indexOf("<con event=\"collection\"") >= 0
							|| line.indexOf("<gc type=\"") >= 0
							|| line.indexOf("<sys id=\"") >= 0) {
					inVerbosegc = true;
					anyGC = true;
					// A GC record seen before any <verbosegc tag opens exactly one set. foundFlag
					// stops further records from opening more.
					if (!foundFlag) {
						gi.numberOfSet++;
						afNumber = 0;
						foundFlag = true;
					}
				} else if (line.indexOf("<af-start id=") >= 0	|| line.indexOf("<con-start event=\"collection\"") >= 0
						|| line.indexOf("<concurrent-collection-start id=") >= 0 
						|| line.indexOf("<gc-start id=\"") >= 0 
						|| line.indexOf("<sys-start id=") >= 0 ){
					inVerbosegc = true;
					anyGC = true;
					if (!foundFlag) {
						gi.numberOfSet++;
						afNumber = 0;
						foundFlag = true;
					}
				} else if (line.indexOf("</verbosegc") >= 0) {
					inVerbosegc = false;
					foundFlag = true;
				}
					
				// The out-of-memory check runs on every line, before the branches below can skip
				// it with continue.
				if (isOOM(line)) {
					gi.outOfHeapSpace[totalGC] = 1;
					messageLine[messagei] = line;
					gi.messages[messagei++] = totalGC;
				} 
				
				if (inVerbosegc) {
					// End tags clear their state flag and skip all further matching for that line.
					if (line.indexOf("<af-end>") >= 0 || line.indexOf("</af>") >= 0) {
						inAF = false;
						continue;
					}
					if (line.indexOf("</sys-end>") >= 0 || (line.indexOf("</sys>") >= 0 ) ) {
						inSG = false;
						continue;
					}
					if (line.indexOf("<af-start id=") >= 0 || (line.indexOf("<sys-start id=") >= 0)
							|| (line.indexOf("<con-start event=\"collection\"") >= 0)
							|| (line.indexOf("<concurrent-collection-start id=") >= 0)
							|| (line.indexOf("<allocation-taxation id=") >= 0 ) ) {
						// innerGC is reset for every start tag, whatever its kind.
						if (line.indexOf("<con-start event=\"collection\"") >= 0) {
							innerGC = 0;
						}
						innerGC = 0;
						// Only af-start sets inAF. The other start tags clear it, so a later
						// gc-start does not copy afNumber into naf for them.
						if (line.indexOf("<af-start id=") >= 0) {
							inAF = true;
						} else {
							inAF  = false;
						}
						if (line.indexOf("<sys-start id=") >= 0) {
							numberOfExplicitGC++;
							inSG  = true;
						}
						afterGC = false;
						i = line.indexOf(" id=\"");
						// Capacity check before any array slot is written for this start tag. When
						// no GC record has been seen since the last <verbosegc, the set counted
						// for it is taken back before returning.
						if (totalGC >= gi.naf.length) {
							if (newStart && !anyGC) {
								gi.numberOfSet--;
							}
							return;
						}
						flag = false;
						if (i != -1) {
							// There are two attribute layouts. With totalBytesRequested, the id
							// ends where that attribute starts and the request size runs up to
							// timestamp. For example, ` id="12" totalBytesRequested="64"
							// timestamp="…"` gives afNumber 12 and af 64. Without it, the id runs
							// to the next quote.
							j = line.indexOf("\" totalBytesRequested=\"");
							if (j >= 0) {
								k = line.indexOf("\" timestamp=\"");
								if (k >= 0) {
									if (totalGC >= 0 && i != -1) {
										gi.af[totalGC] = Long.parseLong(line.substring(j+"\" totalBytesRequested=\"".length(), k));
									}
									afNumber = Integer.parseInt(line.substring(i+" id=\"".length(), j));
								}
							} else {
								String subString = line.substring(i+" id=\"".length());
								k = subString.indexOf('"');
								if (k >= 0) {
									afNumber = Integer.parseInt(subString.substring(0, k));
								}
							}
							// When no id could be parsed, naf keeps the afNumber of the previous
							// record.
							gi.naf[totalGC] = afNumber;
							j = line.indexOf("\" timestamp=\"");
							if (j != -1) {
								gi.filePointer[totalGC] = filePointer;
								k = line.indexOf("\" intervalms=\"");
								if (k != -1) {
									// Timestamp formats are tried in this order: the ISO-like
									// pattern, then the pattern without the day of week in the
									// default locale, then US, then US without the day of week,
									// then Spanish, and finally the first token is stripped and
									// the default-locale pattern is tried again. If all of them
									// fail, the line is reported and skipped without setting
									// timestamp. In the GUI the progress dialog is also closed and
									// the formatter2US exception is passed on. done is set, but
									// the loop keeps reading.
									try {
										dt = formatter6.parse(line.substring(j+"\" timestamp=\"".length(), k));
									} catch (ParseException pe) {
										try {
											dt = formatter2.parse(line.substring(j+"\" timestamp=\"".length(), k));
										} catch (ParseException pe2) {
											try {
												dt = formatterUS.parse(line.substring(j+"\" timestamp=\"".length(), k));
											} catch (ParseException pe3) {
												try {
													dt = formatter2US.parse(line.substring(j+"\" timestamp=\"".length(), k));
												} catch (ParseException pe4) {
													try {
														dt = formatterES.parse(line.substring(j+"\" timestamp=\"".length(), k));
													}catch (ParseException pe44) {
														try {
															// retry without the leading day-of-week token
															String s = line.substring(j+"\" timestamp=\"".length(), k);
															int si = s.indexOf(" ");
															// A value with no space, or one that starts with a
															// space, cannot be stripped, so it goes straight to
															// the final failure handler.
															if (si <= 0) {
																throw new ParseException("", 0);
															}
															dt = formatter2.parse(s.substring(si+1));
														} catch (ParseException pe5) {
															String errString = "Date ParseException while parsing line "+numberFormatter.format(lineNumber)+" : "+line;
															System.out.println(errString);
															if (!headless) {
																ha.handleException(pe4);
																jp.dispose();
															}
															done = true;
															continue;
														}
													}
												}
											}
										}
									}
									// timestamp keeps the time of the latest start tag, and each
									// later gc line copies it into its slot.
									timestamp = dt.getTime();
									if (attribute != null) {
										attribute.setTimestamp(timestamp);
										attrList.add(attribute);
										attribute = null;
									}
									
									// Start tags are self-closing, so intervalms ends at `" />`.
									// Both since and sinceJ9 are set, rounded to whole values, for
									// example "12.6" becomes 13.
									i = line.indexOf("\" />");
									if (i != -1) {
										gi.since[totalGC] = gi.sinceJ9[totalGC] = Math.round(Float.parseFloat(line.substring(k+"\" intervalms=\"".length(), i)));
									}
								}
							}
						}
						continue;
					} else if (line.indexOf("<af type=") >= 0
							|| line.indexOf("<sys id=") >= 0  
							|| line.indexOf("<con event=\"collection\"") >= 0  ) {
						if (line.indexOf("<con event=\"collection\"") >= 0) {
							innerGC = 0;
						}
						innerGC = 0;
						// Unlike the start-tag branch, <sys and <con tags leave inAF as it was.
						if (line.indexOf("<af type=") >= 0) {
							inAF = true;
						}
						if (line.indexOf("<sys id=") >= 0) {
							numberOfExplicitGC++;
							inSG  = true;
						}
						afterGC = false;
						// The old style has the id after another attribute, as in `<af type="x"
						// id="5" timestamp=…`. When no preceding quote is found, flag records the
						// shorter ` id="` match so the right prefix length is skipped.
						i = line.indexOf("\" id=\"");
						flag = false;
						if (i == -1) {
							i = line.indexOf(" id=\"");
							flag = true;
						}
						if (i != -1) {
							j = line.indexOf("\" timestamp=\"");
							if (j != -1) {
								if (flag) {
									afNumber = Integer.parseInt(line.substring(i+" id=\"".length(), j));
								} else {
									afNumber = Integer.parseInt(line.substring(i+"\" id=\"".length(), j));
								}
								gi.naf[totalGC] = afNumber;
								gi.filePointer[totalGC] = filePointer;
								k = line.indexOf("\" intervalms=\"");
								if (k != -1) {
									// The old tag style tries the default-locale pattern with the
									// day of week first, where the start-tag branch tries the
									// ISO-like pattern first. The remaining fallbacks are the
									// same.
									try {
										dt = formatter.parse(line.substring(j+"\" timestamp=\"".length(), k));
									} catch (ParseException pe) {
										try {
											dt = formatter2.parse(line.substring(j+"\" timestamp=\"".length(), k));
										} catch (ParseException pe2) {
											try {
												dt = formatterUS.parse(line.substring(j+"\" timestamp=\"".length(), k));
											} catch (ParseException pe3) {
												try {
													dt = formatter2US.parse(line.substring(j+"\" timestamp=\"".length(), k));
												} catch (ParseException pe4) {
													try {
														dt = formatterES.parse(line.substring(j+"\" timestamp=\"".length(), k));
													}catch (ParseException pe44) {
														try {
															// retry without the leading day-of-week token
															String s = line.substring(j+"\" timestamp=\"".length(), k);
															int si = s.indexOf(" ");
															if (si <= 0) {
																throw new ParseException("", 0);
															}
															dt = formatter2.parse(s.substring(si+1));
														} catch (ParseException pe5) {
															String errString = "Date ParseException while parsing line "+numberFormatter.format(lineNumber)+" : "+line;
															System.out.println(errString);
															if (!headless) {
																ha.handleException(pe4);
																jp.dispose();
															}
															done = true;
															continue;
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
									
									// Here only sinceJ9 is set. since for this layout comes from
									// the intervalms of the following <gc type line.
									i = line.indexOf("\">");
									if (i != -1) {
										gi.sinceJ9[totalGC] = Math.round(Float.parseFloat(line.substring(k+"\" intervalms=\"".length(), i)));
									}
								}
							}
						}
						continue;
					}
					if (line != null) {
						line = line.trim();
					}
					if (line.length() >= 2 && line.charAt(0) == '0') {
						line = line.substring(1);
					}
					if (line.indexOf("</gc-end>") >= 0 || line.indexOf("</gc>") >= 0) {
						inGC = false;
						continue;
					} else if (line.indexOf("<minimum requested_bytes=\"") >= 0) {
						i = line.indexOf("\" />");
						if (totalGC >= 0 && i != -1) {
							gi.af[totalGC] = Long.parseLong(line.substring("<minimum requested_bytes=\"".length(), i));
						}
						continue;
					} else if (line.indexOf("<gc type=\"") >= 0) {
						if (totalGC >= 0) {
							// j9collection is 2 for a scavenger collection and 1 for any other
							// type. The gc-start branch matches "scavenge", which also covers
							// "scavenger".
							if (line.indexOf("scavenger") >= 0) {
								gi.j9collection[totalGC] = 2;
							} else {
								gi.j9collection[totalGC] = 1;
							}

							innerGC++;
							inGC = true;
							// In the old layout, entering <gc marks the point after which the
							// free/total lines are after-GC values. In the new layout only <gc-end
							// does this, so memory lines between gc-start and gc-end count as
							// before-GC values.
							afterGC = true;
							
							if (inAF) {
								gi.naf[totalGC] = afNumber;
							}

							gi.timestamp[totalGC] = timestamp;
							i = line.indexOf("\" totalid=\"");
							if (i != -1) {
								j = line.indexOf("\" intervalms=\"");
								if (j != -1) {
									gi.ngc[totalGC] = Integer.parseInt(line.substring(i+"\" totalid=\"".length(), j));
									k = line.indexOf("\">");
									if (k != -1) {
										gi.since[totalGC] = Math.round(Float.parseFloat(line.substring(j+"\" intervalms=\"".length(), k)));
									}
								}
							}
						}
						continue;
					} else if (line.indexOf("<tenured freebytes=\"") >= 0) {
						if (totalGC >= 0) {
							i = line.indexOf("\" totalbytes=\"");
							if (i != -1) {
								// Each free/total pair is stored as a before value or an after
								// value depending on afterGC. The same split applies to every
								// memory line below.
								if (!afterGC) {
									gi.freeBefore[totalGC] = Long.parseLong(line.substring(line.indexOf("<tenured freebytes=\"")+"<tenured freebytes=\"".length(), i));
									j = line.indexOf("\" percent=\"");
									if (j != -1) {
										gi.totalBefore[totalGC] = Long.parseLong(line.substring(i+"\" totalbytes=\"".length(), j));
									}
								} else {
									gi.free[totalGC] = Long.parseLong(line.substring(line.indexOf("<tenured freebytes=\"")+"<tenured freebytes=\"".length(), i));
									j = line.indexOf("\" percent=\"");
									if (j != -1) {
										gi.total[totalGC] = Long.parseLong(line.substring(i+"\" totalbytes=\"".length(), j));
									}
								}
							}
						}
						continue;
					} else if (line.indexOf("<soa freebytes=\"") >= 0) {
						if (totalGC >= 0) {
							i = line.indexOf("\" totalbytes=\"");
							if (i != -1) {
								if (!afterGC) {
									gi.freeBeforeSOA[totalGC] = Long.parseLong(line.substring(line.indexOf("<soa freebytes=\"")+"<soa freebytes=\"".length(), i));
									j = line.indexOf("\" percent=\"");
									if (j != -1) {
										gi.totalBeforeSOA[totalGC] = Long.parseLong(line.substring(i+"\" totalbytes=\"".length(), j));
									}
								} else {
									gi.freeSOA[totalGC] = Long.parseLong(line.substring(line.indexOf("<soa freebytes=\"")+"<soa freebytes=\"".length(), i));
									j = line.indexOf("\" percent=\"");
									if (debug && gi.freeSOA[totalGC] == 0) {
										System.out.println(totalGC+":"+gi.freeSOA[totalGC]);
									}
									if (j != -1) {
										gi.totalSOA[totalGC] = Long.parseLong(line.substring(i+"\" totalbytes=\"".length(), j));
									}
								}
							}
						}
						continue;
					} else if (line.indexOf("<loa freebytes=\"") >= 0) {
						if (totalGC >= 0) {
							i = line.indexOf("\" totalbytes=\"");
							if (i != -1) {
								if (!afterGC) {
									gi.freeBeforeLOA[totalGC] = Long.parseLong(line.substring(line.indexOf("<loa freebytes=\"")+"<loa freebytes=\"".length(), i));
									j = line.indexOf("\" percent=\"");
									if (j != -1) {
										gi.totalBeforeLOA[totalGC] = Long.parseLong(line.substring(i+"\" totalbytes=\"".length(), j));
									}
								} else {

									gi.freeLOA[totalGC] = Long.parseLong(line.substring(line.indexOf("<loa freebytes=\"")+"<loa freebytes=\"".length(), i));
									j = line.indexOf("\" percent=\"");
									if (j != -1) {
										gi.totalLOA[totalGC] = Long.parseLong(line.substring(i+"\" totalbytes=\"".length(), j));
									}
								}
							}
						}
						continue;
					} else if (line.indexOf("<nursery freebytes=\"") >= 0) {
						if (totalGC >= 0) {
							i = line.indexOf("\" totalbytes=\"");
							if (i != -1) {
								if (!afterGC) {
									gi.freeNurseryBefore[totalGC] = Long.parseLong(line.substring(line.indexOf("<nursery freebytes=\"")+"<nursery freebytes=\"".length(), i));
									j = line.indexOf("\" percent=\"");
									if (j != -1) {
										gi.totalNurseryBefore[totalGC] = Long.parseLong(line.substring(i+"\" totalbytes=\"".length(), j));
									}
								} else {
									gi.freeNursery[totalGC] = Long.parseLong(line.substring(line.indexOf("<nursery freebytes=\"")+"<nursery freebytes=\"".length(), i));
									j = line.indexOf("\" percent=\"");
									if (j != -1) {
										gi.totalNursery[totalGC] = Long.parseLong(line.substring(i+"\" totalbytes=\"".length(), j));
									}
								}
							}
						}
						continue;
					} else if (line.indexOf("<timesms mark=\"") >= 0) {
						if (totalGC >= 0) {
							i = line.indexOf("\" sweep=\"");
							if (i != -1) {
								// Times are parsed as floats and cast to long, so fractions are
								// truncated, for example "3.9" becomes 3.
								gi.mark[totalGC] = (long) Float.parseFloat(line.substring(line.indexOf("<timesms mark=\"")+"<timesms mark=\"".length(), i));
								j = line.indexOf("\" compact=\"");
								if (j != -1) {
									gi.sweep[totalGC] = (long) Float.parseFloat(line.substring(i+"\" sweep=\"".length(), j));
									k = line.indexOf("\" total=\"");
									if (k != -1) {
										gi.compact[totalGC] = (long) Float.parseFloat(line.substring(j+"\" compact=\"".length(), k));
										i = line.indexOf("\" />");
										if (i != -1) {
											gi.gccompleted[totalGC] = (long) Float.parseFloat(line.substring(k+"\" total=\"".length(), i));
										}
									}
								}
							}
						}
						continue;
					} else if ((i = line.indexOf("<gc-start id=\"")) >= 0){
						if (totalGC >= 0) {
							if (line.indexOf("scavenge") >= 0) {
								gi.j9collection[totalGC] = 2;
							} else {
								gi.j9collection[totalGC] = 1;
							}

							innerGC++;

							inGC = true;
							
							if (inAF) {
								gi.naf[totalGC] = afNumber;
							}

							gi.timestamp[totalGC] = timestamp;
							j = line.indexOf("\" type=");
							// The GC id sits between `<gc-start id="` and `" type=`.
							if (j > 0) {
								gi.ngc[totalGC] = Integer.parseInt(line.substring(i+"<gc-start id=\"".length(), j));
							}
						}
						continue;
					} else if (line.indexOf("tenure\" free=\"") >= 0) {
						if (totalGC >= 0) {
							i = line.indexOf("\" total=\"");
							if (i != -1) {
								if (!afterGC) {
									gi.freeBefore[totalGC] = Long.parseLong(line.substring(line.indexOf("tenure\" free=\"")+"tenure\" free=\"".length(), i));
									j = line.indexOf("\" percent=\"");
									if (j != -1) {
										gi.totalBefore[totalGC] = Long.parseLong(line.substring(i+"\" total=\"".length(), j));
									}
								} else {
									gi.free[totalGC] = Long.parseLong(line.substring(line.indexOf("tenure\" free=\"")+"tenure\" free=\"".length(), i));
									j = line.indexOf("\" percent=\"");
									if (j != -1) {
										gi.total[totalGC] = Long.parseLong(line.substring(i+"\" total=\"".length(), j));
									}
								}
							}
						}
						continue;
					} else if (line.indexOf("soa\" free=\"") >= 0) {
						if (totalGC >= 0) {
							i = line.indexOf("\" total=\"");
							if (i != -1) {
								if (!afterGC) {
									gi.freeBeforeSOA[totalGC] = Long.parseLong(line.substring(line.indexOf("soa\" free=\"")+"soa\" free=\"".length(), i));
									j = line.indexOf("\" percent=\"");
									if (j != -1) {
										gi.totalBeforeSOA[totalGC] = Long.parseLong(line.substring(i+"\" total=\"".length(), j));
									}
								} else {
									gi.freeSOA[totalGC] = Long.parseLong(line.substring(line.indexOf("soa\" free=\"")+"soa\" free=\"".length(), i));
									j = line.indexOf("\" percent=\"");
									if (debug && gi.freeSOA[totalGC] == 0) {
										System.out.println(totalGC+":"+gi.freeSOA[totalGC]);
									}
									if (j != -1) {
										gi.totalSOA[totalGC] = Long.parseLong(line.substring(i+"\" total=\"".length(), j));
									}
								}
							}
						}
						continue;
					} else if (line.indexOf("loa\" free=\"") >= 0) {
						if (totalGC >= 0) {
							i = line.indexOf("\" total=\"");
							if (i != -1) {
								if (!afterGC) {
									gi.freeBeforeLOA[totalGC] = Long.parseLong(line.substring(line.indexOf("loa\" free=\"")+"loa\" free=\"".length(), i));
									j = line.indexOf("\" percent=\"");
									if (j != -1) {
										gi.totalBeforeLOA[totalGC] = Long.parseLong(line.substring(i+"\" total=\"".length(), j));
									}
								} else {
									gi.freeLOA[totalGC] = Long.parseLong(line.substring(line.indexOf("loa\" free=\"")+"loa\" free=\"".length(), i));
									j = line.indexOf("\" percent=\"");
									if (j != -1) {
										gi.totalLOA[totalGC] = Long.parseLong(line.substring(i+"\" total=\"".length(), j));
									}
								}
							}
						}
						continue;
					} else if (line.indexOf("nursery\" free=\"") >= 0) {
						if (totalGC >= 0) {
							i = line.indexOf("\" total=\"");
							if (i != -1) {
								if (!afterGC) {
									gi.freeNurseryBefore[totalGC] = Long.parseLong(line.substring(line.indexOf("nursery\" free=\"")+"nursery\" free=\"".length(), i));
									j = line.indexOf("\" percent=\"");
									if (j != -1) {
										gi.totalNurseryBefore[totalGC] = Long.parseLong(line.substring(i+"\" total=\"".length(), j));
									}
								} else {
									gi.freeNursery[totalGC] = Long.parseLong(line.substring(line.indexOf("nursery\" free=\"")+"nursery\" free=\"".length(), i));
									j = line.indexOf("\" percent=\"");
									if (j != -1) {
										gi.totalNursery[totalGC] = Long.parseLong(line.substring(i+"\" total=\"".length(), j));
									}
								}
							}
						}
						continue;
					} else if (line.indexOf("<mem-info id=\"") >= 0 ) {
						if (!gi.memInfo) {
							gi.memInfo = true;
						}
						if (totalGC >= 0) {
							i = line.indexOf("\" total=\"");
							j = line.indexOf("\" free=\"");
							// Both values are taken only when free appears before total on the
							// line and neither is missing.
							if (i > j && j > 0) {
								k = line.indexOf("\" percent=\"");
								if (!afterGC) {
									gi.freeMemBefore[totalGC] = Long.parseLong(line.substring(j+"\" free=\"".length(), i));
									if (k > 0) {
										gi.totalMemBefore[totalGC] = Long.parseLong(line.substring(i+"\" total=\"".length(), k));
									}

								} else {
									gi.freeMemAfter[totalGC] = Long.parseLong(line.substring(j+"\" free=\"".length(), i));
									if (k > 0) {
										gi.totalMemAfter[totalGC] = Long.parseLong(line.substring(i+"\" total=\"".length(), k));
									}

								}
							}
						}
						continue;
					} else if (line.indexOf("<time totalms=\"") >= 0) {
						if (totalGC >= 0) {
							i = line.indexOf("\" />");
							if (i != -1) {
								// A totalms line inside a gc element sets the GC time. Outside one
								// it sets the time of the whole enclosing record.
								if (inGC) {
									gi.gccompleted[totalGC] = (long) Float.parseFloat(line.substring(line.indexOf("<time totalms=\"")+"<time totalms=\"".length(), i));
								} else {
									gi.completed[totalGC] = (long) Float.parseFloat(line.substring(line.indexOf("<time totalms=\"")+"<time totalms=\"".length(), i));
								}
							}
						}
						continue;
					} else if (totalGC >= 0) {
						if (line.indexOf("<gc-op id=") >= 0) {
							i = line.indexOf("type=\"mark\" timems=\"");
							j = line.indexOf("\" contextid=");
							// Every timems value ends at `" contextid=`, so the same j bounds
							// mark, sweep and compact. For example, `type="mark" timems="1.500"
							// contextid=` gives mark 1.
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
							continue;
						} else if (line.indexOf("<gc-end id=") >= 0 ) {
							afterGC = true;
							i = line.indexOf("\" durationms=\"");
							j = line.indexOf("\" timestamp=\"");
							if (i >= 0 && j >= 0) {
								gi.gccompleted[totalGC] = (long) Float.parseFloat(line.substring(i + "\" durationms=\"".length(), j));
								// Within an allocation failure, the GC duration also stands for
								// the duration of the whole record.
								if (inAF) {
									gi.completed[totalGC] = gi.gccompleted[totalGC]; // GC pause counted as the AF duration
								}
							}
							continue;
						}else if (line.indexOf("<exclusive-end id=") >= 0 ) {
							i = line.indexOf("\" durationms=\"");
							if (i >= 0) {
								String s = line.substring(i + "\" durationms=\"".length());
								if (s != null) {
									// The duration runs up to the next quote after durationms.
									j = s.indexOf('"');
									float exclusiveDuration = Float.parseFloat(s.substring(0, j));
									gi.exclusiveDuration[totalGC] = exclusiveDuration;
								}

							}
							continue;
						}
					}
				}
			}
		}
	}
}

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

public class FileTask {
	public static final DecimalFormat decimalFormat = new DecimalFormat("0.##");
	public long timestamp = 0;
	public boolean inAF = false;
	public boolean inSG = false;
	public boolean inGC = false;
	public boolean afterGC = false;
	boolean debug = false;  // prints empty small object area values while parsing
	private int current = 0;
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
	
	String processJ92(File file, Configuration cfg, boolean headless, String option, String cvsoutputfile){
		long filePointer = 0;
		StringBuffer rt = new StringBuffer();
		String[] messageLine = null;
		long numberOfExplicitGC = 0L;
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
		long pCluster = 0;
		Boolean found = null;		
		long lineNumber = 0; 
		long fileLocation = 0;				
		gi = new GCInfo();
		gi.file = file;
		gi.type  = 1;
		Vector<String> systemGCCauseV = new Vector<String>(10, 100);
		int index = 0;
		int totalNames = 0;
		long totalNodes = 0;
		String line = new String();
		Vector<String> line2 = new Vector<String>(1);
		int result = 0;
		int progress = 0;
		int p = 0;
		int i = 0;
		int j = 0;
		int k = 0;
		progress = 0;
		overall = 0;
		statMessage = "Loading verbosegc log file";
		int gcNumber = 0;
		gi.numberOfSet = 0;
		int totalGC = 0;
		int nextGcNumber = 0;
		int outOfHeapSpace = 0;
		int threadDump = 0;
		int numberOfMessages = 0;
		boolean incon = false;
		int attr = -1;
		StringBuffer use_content = new StringBuffer("");
		Attribute attribute = null;
		ArrayList attrList = new ArrayList();
		boolean hasIntervalLine = false;

		try {
			long fileSize = file.length();
			BufferedRandomAccessFile in2 = new BufferedRandomAccessFile( file, "r" );			
			line = in2.readLineBuffered();
			if (line != null)
				line = line.trim();
			lineNumber++;
			if (line != null)
				fileLocation += line.length(); 
			while ( line != null ) {					
				line = line.trim();
				if( line.length() == 0 ) {
					line = in2.readLineBuffered();
					lineNumber++;
					continue;						
				}
				if (line.length() >= 2 && line.charAt(0) == '0')
					line = line.substring(1);

				if (line.indexOf("<verbosegc") >= 0) {
					incon = true;
				} else if (line.indexOf("</af>") >= 0 || line.indexOf("</sys>") >= 0 || line.indexOf("</con>") >= 0 
						|| line.indexOf("</gc>") >= 0	) {
					incon = false;
				} else if (line.indexOf("<af-start id=") >= 0 || line.indexOf("<sys-start id=") >= 0 
						|| line.indexOf("<gc-start id=\"") >= 0 || line.indexOf("<con-start event=\"collection\"") >= 0
						|| line.indexOf("<concurrent-collection-start id=") >= 0) {
					incon = true;
				} else if (line.indexOf("</verbosegc") >= 0) {
					incon = false;
				}
				if (incon && line.indexOf("<gc-start id=\"") >= 0)
					totalGC++;

				if (isOOM(line) ) {
					outOfHeapSpace++;
					numberOfMessages++;
				} else if (hasMessageJ9(line)) {
					numberOfMessages++;
				}
				
				if (isThreadDump(line) != 0) {
					threadDump++;
				}				
				
				line = in2.readLineBuffered();
				lineNumber++;
				if (line != null) {
					fileLocation += line.length();
				}
				current = (int) ((float)100 * (float)fileLocation/(float)fileSize);
				overall = (int) ((float)30 * (float)fileLocation/(float)fileSize);
			}
			in2.close();
		} catch (final Exception e) {
			final String errString = "Exception while parsing line " + numberFormatter.format(lineNumber) + " : " + line;
			System.out.println(errString);				
			if( headless == false ) {
				ha.handleException(e);
				jp.dispose();
			}
			done = true;
			return errString + "<BR>" + getStackTrace(e);
		}

		if (totalGC == 0) {
			if( headless == false ) {
				JOptionPane.showMessageDialog(ha, "Cannot find any verbose garbage collection log", "Information", JOptionPane.WARNING_MESSAGE);
				jp.dispose();
			}
			done = true;
			return "Cannot find any verbose garbage collection log";
		}
		if (totalGC > Integer.MAX_VALUE) {
			if( headless == false ) {
				JOptionPane.showMessageDialog(ha, "Cannot process more than " + numberFormatter.format((long)Integer.MAX_VALUE) + " entries", "Error", JOptionPane.WARNING_MESSAGE);					
				jp.dispose();
			}
			done = true;
			return "Cannot process more than " + numberFormatter.format((long)Integer.MAX_VALUE) + " entries";
		}		
				
		if( cfg.verbose ) System.out.println(new java.util.Date() + " Requesting " + numberFormatter.format(8*totalGC) +" bytes.");
		gi.timestamp = new long[totalGC];
		if( cfg.verbose) System.out.println(new java.util.Date() + " Requesting " + numberFormatter.format(4*totalGC) +" bytes.");
		gi.freeNursery = new long[totalGC];		
		if( cfg.verbose ) System.out.println(new java.util.Date() + " Requesting " + numberFormatter.format(4*totalGC) +" bytes.");
		gi.totalNursery = new long[totalGC];		
		if( cfg.verbose ) System.out.println(new java.util.Date() + " Requesting " + numberFormatter.format(4*totalGC) +" bytes.");
		gi.freeNurseryBefore = new long[totalGC];		
		if( cfg.verbose ) System.out.println(new java.util.Date() + " Requesting " + numberFormatter.format(4*totalGC) +" bytes.");
		gi.totalNurseryBefore = new long[totalGC];
		if( cfg.verbose) System.out.println(new java.util.Date() + " Requesting " + numberFormatter.format(4*totalGC) +" bytes.");
		gi.freeBefore = new long[totalGC];
		gi.freeMemAfter = new long[totalGC];
		gi.freeMemBefore = new long[totalGC];
		gi.totalMemAfter = new long[totalGC];
		gi.totalMemBefore = new long[totalGC];
		if( cfg.verbose) System.out.println(new java.util.Date() + " Requesting " + numberFormatter.format(4*totalGC) +" bytes.");
		gi.totalBefore = new long[totalGC];
		if( cfg.verbose) System.out.println(new java.util.Date() + " Requesting " + numberFormatter.format(4*totalGC) +" bytes.");
		gi.free = new long[totalGC];
		if( cfg.verbose) System.out.println(new java.util.Date() + " Requesting " + numberFormatter.format(4*totalGC) +" bytes.");
		gi.total = new long[totalGC];		
		if( cfg.verbose) System.out.println(new java.util.Date() + " Requesting " + numberFormatter.format(4*totalGC) +" bytes.");
		gi.mark = new long[totalGC];		
		if( cfg.verbose) System.out.println(new java.util.Date() + " Requesting " + numberFormatter.format(4*totalGC) +" bytes.");
		gi.sweep = new long[totalGC];
		if( cfg.verbose) System.out.println(new java.util.Date() + " Requesting " + numberFormatter.format(4*totalGC) +" bytes.");
		gi.compact = new long[totalGC];				
		if( cfg.verbose) System.out.println(new java.util.Date() + " Requesting " + numberFormatter.format(4*totalGC) +" bytes.");
		gi.af = new long[totalGC];		
		if( cfg.verbose) System.out.println(new java.util.Date() + " Requesting " + numberFormatter.format(8*totalGC) +" bytes.");
		gi.since = new long[totalGC];	
		if( cfg.verbose) System.out.println(new java.util.Date() + " Requesting " + numberFormatter.format(8*totalGC) +" bytes.");
		gi.sinceJ9 = new long[totalGC];	
		if( cfg.verbose) System.out.println(new java.util.Date() + " Requesting " + numberFormatter.format(4*totalGC) +" bytes.");
		gi.completed = new long[totalGC];	
		if( cfg.verbose) System.out.println(new java.util.Date() + " Requesting " + numberFormatter.format(4*totalGC) +" bytes.");
		gi.ngc = new int[totalGC];
		if( cfg.verbose) System.out.println(new java.util.Date() + " Requesting " + numberFormatter.format(4*totalGC) +" bytes.");
		gi.gccompleted = new long[totalGC];
		gi.exclusiveDuration = new float[totalGC];
		gi.filePointer = new long[totalGC];		
		if( cfg.verbose) System.out.println(new java.util.Date() + " Requesting " + numberFormatter.format(4*totalGC) +" bytes.");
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
		if (outOfHeapSpace != 0) {
			if( cfg.verbose) System.out.println(new java.util.Date() + " Requesting " + numberFormatter.format(4*outOfHeapSpace) +" bytes.");
			gi.outOfHeapSpace = new int[outOfHeapSpace];
		} else {
			gi.outOfHeapSpace = null;
		}
		if (threadDump != 0) {
			gi.threadDump = null; // only the thread dump timestamps are kept
			gi.threadDumpTimeStamp = new long[threadDump];
		} else {
			gi.threadDump = null;
		}
		if (numberOfMessages != 0) {
			if( cfg.verbose) System.out.println(new java.util.Date() + " Requesting " + numberFormatter.format(4*numberOfMessages) +" bytes.");
			gi.messages = new int[numberOfMessages];
			messageLine = new String[numberOfMessages];
		} else {
			gi.messages = null;
		}
		lineNumber = 0;
		boolean found2 = false;
		boolean anyGC = false;
		boolean newStart = false;
		statMessage = "Parsing verbosegc log file";
		totalGC = -1;	
		nextGcNumber = 0;
		gcNumber = 0;
		long afSize = 0L;
		int afNumber = 0;
		long afSince = 0L;
		fileLocation = 0;
		int oomi = 0;
		int messagei = 0;
		int tdi = 0;
		incon = false;
		String at = null;
		String value = null;
		
		try {
			long fileSize = file.length();
			BufferedRandomAccessFile in2 = new BufferedRandomAccessFile( file, "r" );
			filePointer = in2.getBufferedFilePointer();
			line = in2.readLineBuffered();
			if (line != null)
				line = line.trim();
			lineNumber++;
			if (line != null)
				fileLocation += line.length(); 
			while ( line != null ) {
				if (line.length() >= 2 && line.charAt(0) == '0')
					line = line.substring(1);				
				
				if (line.indexOf("<verbosegc") >= 0) {
					incon = true;
					if (newStart && anyGC == false) {
						// we reuse previous <verbosegc>
					} else {
						gi.numberOfSet++;
					}
					afNumber = 0;
					found2 = true;
					newStart = true;
					anyGC = false;
				} else if (line.indexOf("<af-start id=") >= 0 || line.indexOf("<con-start event=\"collection\"") >= 0
						|| line.indexOf("<concurrent-collection-start id=") >= 0
						|| line.indexOf("<gc-start id=\"") >= 0 || line.indexOf("<sys-start id=") >= 0) {
					incon = true;
					anyGC = true;
					if (found2 == false) {
						gi.numberOfSet++;
						afNumber = 0;
						found2 = true;
					}
				} else if (line.indexOf("</verbosegc") >= 0) {
					incon = false;
					found2 = true;
				}
				
				current = (int) ((float)100 * (float)fileLocation/(float)fileSize);
				overall =  30 + (int) ((float)40 * (float)fileLocation/(float)fileSize);
				long threadts = isThreadDump(line);
				if (threadts != 0) {
					if (threadts > 1)
						gi.threadDumpTimeStamp[tdi] = threadts;
					tdi++;
				}	
				if (isOOM(line) ) {
					gi.outOfHeapSpace[oomi++] = totalGC;
					messageLine[messagei] = line;
					gi.messages[messagei++] = totalGC;
				} else if (hasMessageJ9(line)) {
					messageLine[messagei] = line;
					gi.messages[messagei++] = totalGC;
				} else if ((attr = line.indexOf("<attribute name=\"")) >= 0) {
					int val = line.indexOf("\" value=\"");
					if (val > 0) {
						at = null;
						value = null;
						int st = line.substring(attr + "<attribute name=\"".length()).indexOf('"');
						if (st > 0) {
							at = line.substring(attr + "<attribute name=\"".length(), attr + "<attribute name=\"".length()+st);
						}
						int st2 = line.substring(val + "\" value=\"".length()).indexOf('"');
						if (st2 > 0) {
							value = line.substring(val + "\" value=\"".length(), val + "\" value=\"".length()+st2);
							if (value.startsWith("0x")) {
								long v = -1L;
								try {
									v = Long.parseLong(value.substring(2),16);
								} catch (Exception e) {
									e.printStackTrace();
								}
								if (v != -1L) {
									value = numberFormatter.format(v);
									if (at.indexOf("HeapSize") > 0) {
										value = value + " bytes";
									}
								}
							} else if (at.indexOf("physicalMemory") >= 0) {
								long v = -1L;
								try {
									v = Long.parseLong(value);
								} catch (Exception e) {
									e.printStackTrace();
								}
								if (v != -1L) {
									value = numberFormatter.format(v) + " bytes";
								}
							}
						}
						if (at != null & value != null) {
							if (attribute == null) {
								attribute = new Attribute();
							}
							attribute.setAttributes(attribute.getAttributes() + at + " : " + value + "<BR>");
						}
					}
				} else if ((attr = line.indexOf("<vmarg name=\"")) >= 0) {
					int st = line.substring(attr + "<vmarg name=\"".length()).indexOf('"');
					if (st > 0) {
						at = line.substring(attr + "<vmarg name=\"".length(), attr + "<vmarg name=\"".length()+st);
						if (at != null) {
							if (attribute == null) {
								attribute = new Attribute();
							}
							attribute.setAttributes(attribute.getAttributes() + "vm argument : " + at + "<BR>");
						}
					}
				}
				
				if (incon) {
					if (line.indexOf("<af-end>") >= 0) {
						inAF = false;
					} else if (line.indexOf("</sys-end>") >= 0) {
						inSG = false;
					} else if (line.indexOf("<af-start id=") >= 0 || line.indexOf("<sys-start id=") >= 0
							|| line.indexOf("<con-start event=\"collection\"") >= 0
							|| line.indexOf("<concurrent-collection-start id=") >= 0
							|| line.indexOf("<allocation-taxation id=") >= 0) {
						if (line.indexOf("<con-start event=\"collection\"") >= 0) {
							innerGC = 0;
						}
						innerGC = 0;
						if (line.indexOf("<af-start id=") >= 0) {
							inAF = true;
						} else {
							inAF = false;
						}
						if (line.indexOf("<sys-start id=") >= 0) {
							numberOfExplicitGC++;
							inSG = true;
						}
						afterGC = false;
						i = line.indexOf(" id=\"");
						if (i > 0) {
							totalGC++;
						}
						if( totalGC >= gi.naf.length ) break;
						
						hasIntervalLine = false;	
						if( i != -1 ) {
							j = line.indexOf("\" totalBytesRequested=\"");
							if (j >= 0) {
								k = line.indexOf("\" timestamp=\"");
								if (k >= 0) {
									if( totalGC >= 0 && i != -1 ) {
										gi.af[totalGC] = Long.parseLong( line.substring(j+("\" totalBytesRequested=\"").length(), k));
									}
									afNumber = Integer.parseInt(line.substring(i+(" id=\"").length(), j));			
								}
							} else {
								String subString = line.substring(i+(" id=\"").length());
								k = subString.indexOf('"');
								if (k >= 0) {
									afNumber = Integer.parseInt(subString.substring(0,k));	
								}
							}
							gi.naf[totalGC] = afNumber;
							j = line.indexOf("\" timestamp=\"");
							if( j != -1 ) {
								gi.filePointer[totalGC] = filePointer;
								k = line.indexOf("\" intervalms=\"");
								if( k != -1 ) {
									try { 
										dt = formatter6.parse( line.substring(j+"\" timestamp=\"".length(), k));
									} catch (ParseException e1) {
										try { 
											dt = formatter2.parse( line.substring(j+"\" timestamp=\"".length(), k));
										} catch (ParseException e2) {
											try { 
												dt = formatterUS.parse( line.substring(j+"\" timestamp=\"".length(), k));
											} catch (ParseException e3) {
												try { 
													dt = formatter2US.parse( line.substring(j+"\" timestamp=\"".length(), k));										
												} catch (ParseException e4) {
													try { 
														dt = formatterES.parse( line.substring(j+"\" timestamp=\"".length(), k));														
													} catch (ParseException e44) {
														try { 															
															String s = line.substring(j+"\" timestamp=\"".length(), k);
															int si = s.indexOf(" ");
															if(si > 0) {
																dt = formatter2.parse( s.substring(si+1));
															} else {
																throw new java.text.ParseException("", 0);
															}
														} catch (ParseException e5) {
															final String errString = "Date ParseException while parsing line " + numberFormatter.format(lineNumber) + " : " + line;
															System.out.println(errString);																	
															if( headless == false ) {
																ha.handleException(e4);																	
																jp.dispose();																	 
															}
															done = true;
															return errString+"<BR>"+getStackTrace(e4);									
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
									i = line.indexOf("\" />");
									if( i != -1 ) {
										gi.since[totalGC] = gi.sinceJ9[totalGC] = Math.round(Float.parseFloat(line.substring(k+("\" intervalms=\"").length(), i)));		
									}
								}
							}
						}								
					} else {
						if (line != null)
							line = line.trim();
						if (line.length() >= 2 && line.charAt(0) == '0')
							line = line.substring(1);
						
						if (line.indexOf("</gc-end>") >= 0) {									
							inGC = false;
						} else if ((i = line.indexOf("<gc-start id=\"")) >= 0) {
							if( totalGC >= 0 ) {
								if (line.indexOf("scavenge") >= 0) {
									gi.j9collection[totalGC] = 2;
								} else {
									gi.j9collection[totalGC] = 1;
								}										
								innerGC++;	
								if (innerGC > 1) {
									totalGC++;
								}
								inGC = true;
								if (inAF)
									gi.naf[totalGC] = afNumber;
								gi.timestamp[totalGC] = timestamp;
								j = line.indexOf("\" type=");
								if (j > 0) {
									gi.ngc[totalGC] = Integer.parseInt(line.substring(i+("<gc-start id=\"").length(), j));
								}
							}
						} else if (line.indexOf("tenure\" free=\"") >= 0) { 
							if( totalGC >= 0 ) {
								i = line.indexOf("\" total=\"");	
								if( i != -1 ) {
									if( afterGC == false ) {	
										gi.freeBefore[totalGC] = Long.parseLong( line.substring(line.indexOf("tenure\" free=\"")+("tenure\" free=\"").length(), i) );																	
										j = line.indexOf("\" percent=\"");
										if( j != -1 ) {									
											gi.totalBefore[totalGC] = Long.parseLong( line.substring(i+("\" total=\"").length(), j) );	
										}
									} else {	
										gi.free[totalGC] = Long.parseLong( line.substring(line.indexOf("tenure\" free=\"")+("tenure\" free=\"").length(), i) );
										j = line.indexOf("\" percent=\"");
										if( j != -1 ) {
											gi.total[totalGC] = Long.parseLong( line.substring(i+("\" total=\"").length(), j) );
										}	
									}
								}							
							}						
						} else if (line.indexOf("soa\" free=\"") >= 0) { 
							if( totalGC >= 0 ) {
								i = line.indexOf("\" total=\"");	
								if( i != -1 ) {
									if( afterGC == false ) {	
										gi.freeBeforeSOA[totalGC] = Long.parseLong( line.substring(line.indexOf("soa\" free=\"")+("soa\" free=\"").length(), i) );																	
										j = line.indexOf("\" percent=\"");
										if( j != -1 ) {									
											gi.totalBeforeSOA[totalGC] = Long.parseLong( line.substring(i+("\" total=\"").length(), j) );	
										}
									} else {	
										gi.freeSOA[totalGC] = Long.parseLong( line.substring(line.indexOf("soa\" free=\"")+("soa\" free=\"").length(), i) );		
										j = line.indexOf("\" percent=\"");
										if( debug && gi.freeSOA[totalGC] == 0 ) System.out.println(totalGC + ":" + gi.freeSOA[totalGC]);
										if( j != -1 ) {
											gi.totalSOA[totalGC] = Long.parseLong( line.substring(i+("\" total=\"").length(), j) );
										}	
									}
								}							
							}	
						} else if (line.indexOf("loa\" free=\"") >= 0) { 
							if( totalGC >= 0 ) {
								i = line.indexOf("\" total=\"");	
								if( i != -1 ) {
									if( afterGC == false ) {	
										gi.freeBeforeLOA[totalGC] = Long.parseLong( line.substring(line.indexOf("loa\" free=\"")+("loa\" free=\"").length(), i) );																	
										j = line.indexOf("\" percent=\"");
										if( j != -1 ) {									
											gi.totalBeforeLOA[totalGC] = Long.parseLong( line.substring(i+("\" total=\"").length(), j) );	
										}
									} else {	
										gi.freeLOA[totalGC] = Long.parseLong( line.substring(line.indexOf("loa\" free=\"")+("loa\" free=\"").length(), i) );		
										j = line.indexOf("\" percent=\"");
										if( j != -1 ) {
											gi.totalLOA[totalGC] = Long.parseLong( line.substring(i+("\" total=\"").length(), j) );
										}	
									}
								}							
							}						
						} else if (line.indexOf("nursery\" free=\"") >= 0) { 
							if( totalGC >= 0 ) {
								i = line.indexOf("\" total=\"");	
								if( i != -1 ) {
									if( afterGC == false ) {	
										gi.freeNurseryBefore[totalGC] = Long.parseLong( line.substring(line.indexOf("nursery\" free=\"")+("nursery\" free=\"").length(), i) );																	
										j = line.indexOf("\" percent=\"");
										if( j != -1 ) {									
											gi.totalNurseryBefore[totalGC] = Long.parseLong( line.substring(i+("\" total=\"").length(), j) );	
										}
									} else {	
										gi.freeNursery[totalGC] = Long.parseLong( line.substring(line.indexOf("nursery\" free=\"")+("nursery\" free=\"").length(), i) );		
										j = line.indexOf("\" percent=\"");
										if( j != -1 ) {
											gi.totalNursery[totalGC] = Long.parseLong( line.substring(i+("\" total=\"").length(), j) );
										}	
									}
								}							
							}														
						} else if( line.indexOf("<mem-info id=\"") >= 0) {
							if( totalGC >= 0 ) {
								i = line.indexOf("\" total=\"");
								j = line.indexOf("\" free=\"");
								if( i > j && j > 0 ) {
									k = line.indexOf("\" percent=\"");
									if( afterGC == false ) {	
										gi.freeMemBefore[totalGC] = Long.parseLong( line.substring(j+("\" free=\"").length(), i) );											
										if( k > 0 ) gi.totalMemBefore[totalGC] = Long.parseLong( line.substring(i+("\" total=\"").length(), k) );									
									} else {	
										gi.freeMemAfter[totalGC] = Long.parseLong( line.substring(j+("\" free=\"").length(), i) );		
										if( k > 0 ) gi.totalMemAfter[totalGC] = Long.parseLong( line.substring(i+("\" total=\"").length(), k) );
									}
								}					
							}
						} else if (line.indexOf("<time totalms=\"") >= 0) { 						
							if( totalGC >= 0 ) {
								i = line.indexOf("\" />");
								if( i != -1 && inGC) {
									gi.gccompleted[totalGC] = (long)Float.parseFloat(line.substring(line.indexOf("<time totalms=\"")+("<time totalms=\"").length(), i));
									gi.completed[totalGC] = gi.gccompleted[totalGC];
								}							
							}																	
						} else if( totalGC >= 0 ) {
							if (line.indexOf("<gc-op id=") >= 0) {
								i = line.indexOf("type=\"mark\" timems=\"");
								j = line.indexOf("\" contextid=");
								if (i >= 0 && j >= 0) {
									gi.mark[totalGC] = (long)Float.parseFloat(line.substring(i+("type=\"mark\" timems=\"").length(), j));
								}
								i = line.indexOf("type=\"sweep\" timems=\"");
								if (i >= 0 && j >= 0) {
									gi.sweep[totalGC] = (long)Float.parseFloat(line.substring(i+("type=\"sweep\" timems=\"").length(), j));
								}
								i = line.indexOf("type=\"compact\" timems=\"");
								if (i >= 0 && j >= 0) {
									gi.compact[totalGC] = (long)Float.parseFloat(line.substring(i+("type=\"compact\" timems=\"").length(), j));
								}
							} else if ((i = line.indexOf("<gc-end id=")) >= 0) {
								afterGC = true;
								i = line.indexOf("\" durationms=\"");
								j = line.indexOf("\" timestamp=\"");
								if (i >= 0 && j >= 0) {
									gi.gccompleted[totalGC] = (long)Float.parseFloat(line.substring(i+("\" durationms=\"").length(), j));
									if (inAF)
										gi.completed[totalGC] = gi.gccompleted[totalGC];
								}
							} else if ((i = line.indexOf("<exclusive-end id=")) >= 0) {
								i = line.indexOf("\" durationms=\"");
								if (i >= 0) {
									String s = line.substring(i+("\" durationms=\"").length());
									if (s != null) {
										j = s.indexOf('"');
										float exclusiveDuration = Float.parseFloat(s.substring(0,j));
										gi.exclusiveDuration[totalGC] = exclusiveDuration;
									}
								}
							}
						}
					}
				}
								
				filePointer = in2.getBufferedFilePointer();
				line = in2.readLineBuffered();
				if (line != null)
					line = line.trim();
				lineNumber++;
				if (line != null)
					fileLocation += line.length(); 
			}
			in2.close();
						
			if (newStart) {
				if (anyGC == false) {
					gi.numberOfSet--;
				}
			}
			
		} catch (final Exception e) {
			final String errString = "Exception while parsing line " + numberFormatter.format(lineNumber) + " : " + line;
			System.out.println(errString);
			if( headless == false ) {
				ha.handleException(e);						
				jp.dispose();
			}
			done = true;
			return errString+"<BR>"+getStackTrace(e);					
		}	
		Attribute[] attrArray = null;
		if (attrList.size() > 0) {
			attrArray = new Attribute[attrList.size()];
			attrArray = (Attribute[])attrList.toArray(attrArray);	
		}
		attrList = null;
		current = 0;
		overall = 70;
		if (totalGC == 0) {
			gi.numberOfSet = 0;
		}
		gi.totalGC = totalGC;
		gi.numberOfAF = 0;
		for (i = 0; i < gi.free.length; i++) {
			if (gi.af[i] != 0L) {
				gi.numberOfAF++;
			}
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
		int nGC = 999999999;
		int start = 0;
		long sinceAll = 0L;
		long completedAll = 0L;
		long gcCompletedAll = 0L;
		long usageAll = 0L;
		long maxUsage = 0L;
		int maxUsageIndex = 0;
		long cycle = 0L;

		for (i = 0; i < gi.free.length; i++) {
			sinceAll += gi.sinceJ9[i];
			completedAll += gi.completed[i];
			gcCompletedAll += gi.gccompleted[i];
			if (gi.naf[i] == 0) numberOfExplicitGC++;
			usageAll += gi.total[i] - gi.free[i];
			if (gi.total[i] - gi.free[i] > maxUsage) {
				maxUsage = gi.total[i] - gi.free[i];
				maxUsageIndex = i;
			}
			if (gi.totalBefore[i] - gi.freeBefore[i] > maxUsage) {
				maxUsage = gi.totalBefore[i] - gi.freeBefore[i];
				maxUsageIndex = i;
			}
			
			current = 100 * i / gi.free.length;
			if( gi.ngc[i] < nGC ) {				
				
				if( i != 0 ) {										
					if( hasOOM(start, i-1) == false ) {
						trend = trend + "<li>" + getTrend(start, i-1) + "</li>";
					}
					int[] aoomIndex = indexOfOOM(start, i-1);
					if (aoomIndex != null) {
						int oomIndex = 0;
						for (int l = 0; l < aoomIndex.length; l++) {
							oomIndex = aoomIndex[l];
							if (l == 0) {
								summary = summary + "<TR><TD rowspan=\"" + aoomIndex.length + "\">#" + (++cycle) + " " + getTimeStamp(start, i-1, "<BR>") + returnPolicy(attrArray, gi.timestamp[start]);
							} else {
								summary = summary + "<TR>";
							}
							if( getRequested(oomIndex) > gi.free[oomIndex] ) {
								summary = summary + "<TD>Java heap exhaustion. " + numberFormatter.format(getRequested(oomIndex)) + " bytes requested while " + numberFormatter.format(gi.free[oomIndex]) + " bytes available [" + formatter.format(new Date(gi.timestamp[oomIndex])) + "]" +
								"<TD>Increase maximum Java heap size using -Xmx option. If it does not work, review Java heap dump with IBM HeapAnalyzer(http://www.alphaworks.ibm.com/tech/heapanalyzer)";
							} else if (gi.totalSOA[oomIndex] > 0L && getRequested(oomIndex) < 65536L && getRequested(oomIndex) > gi.freeSOA[oomIndex]) {
								summary = summary + "<TD>Complete Java heap exhaustion in small object area. " + numberFormatter.format(getRequested(oomIndex)) + " bytes requested with " + numberFormatter.format(gi.freeSOA[oomIndex]) + " bytes available [" + formatter.format(new Date(gi.timestamp[oomIndex])) + "]" +
								"<TD>" + "If your -Xloamaximum option is set too high, you may want to reduce the size of the Large Object Area.<BR>" + 
																		  "Otherwise, assess required Java heap and increase maximum Java heap size using -Xmx option.<BR>" + 
																		  "If it does not help, analyze Java heap dump with IBM HeapAnalyzer (http://www.alphaworks.ibm.com/tech/heapanalyzer)";			
							} else if (gi.totalLOA[oomIndex] > 0L && getRequested(oomIndex) >= 65536L && getRequested(oomIndex) > gi.freeLOA[oomIndex]) {
								summary = summary + "<TD>Complete Java heap exhaustion in large object area. " + numberFormatter.format(getRequested(oomIndex)) + " bytes requested with " + numberFormatter.format(gi.freeLOA[oomIndex]) + " bytes available [" + formatter.format(new Date(gi.timestamp[oomIndex])) + "]" +
								"<TD>" + "If your -Xloamaximum option is set too low, you may want to increase the size of the Large Object Area.<BR>" + 
								                                      "Otherwise, assess required Java heap and increase maximum Java heap size using -Xmx option. " +
								                          			  "If this JVM allows you to increase the maximum size of large object area, you might want to try it as well." + 
								                          			  "<BR>If it does not help, analyze Java heap dump with IBM HeapAnalyzer (http://www.alphaworks.ibm.com/tech/heapanalyzer)";
							} else if( ( (float)gi.free[oomIndex]/(float)gi.total[oomIndex]) *100F <= cfg.exhaustion) {																				
								summary = summary + "<TD>Java heap critical shortage " + 100F * gi.free[oomIndex] / gi.total[oomIndex] + " % free [" + formatter.format(new Date(gi.timestamp[oomIndex])) + "]" +
								"<TD>Increase maximum Java heap size using -Xmx option. If it does not work, review Java heap dump with IBM HeapAnalyzer(http://www.alphaworks.ibm.com/tech/heapanalyzer)";																					
							} else if (gi.totalSOA[oomIndex] > 0L && getRequested(oomIndex) < 65536L && 
									( ( (float)gi.freeSOA[oomIndex]/(float)gi.totalSOA[oomIndex]) *100F <= cfg.exhaustion)) { 
								summary = summary + "<TD>Java heap critical shortage in small object area " + 100F * gi.freeSOA[oomIndex] / gi.totalSOA[oomIndex] + " % free [" + formatter.format(new Date(gi.timestamp[oomIndex])) + "]" +
								"<TD>" + "If your -Xloamaximum option is set too high, you may want to reduce the size of the Large Object Area.<BR>" + 
																		  "Otherwise, assess required Java heap and increase maximum Java heap size using -Xmx option.<BR>" + 
																		  "If it does not help, analyze Java heap dump with IBM HeapAnalyzer (http://www.alphaworks.ibm.com/tech/heapanalyzer)";																					 
							} else if (gi.totalLOA[oomIndex] > 0L && getRequested(oomIndex) >= 65536L && 
									( ( (float)gi.freeLOA[oomIndex]/(float)gi.totalLOA[oomIndex]) *100F <= cfg.exhaustion)) { 
								summary = summary + "<TD>Java heap critical shortage in large object area " + 100F * gi.freeLOA[oomIndex] / gi.totalLOA[oomIndex] + " % free [" + formatter.format(new Date(gi.timestamp[oomIndex])) + "]" + 
								"<TD>" + "If your -Xloamaximum option is set too low, you may want to increase the size of the Large Object Area.<BR>" + 
								                                      "Otherwise, assess required Java heap and increase maximum Java heap size using -Xmx option. " +
								                          			  "If this JVM allows you to increase the maximum size of large object area, you might want to try it as well." + 
							    									  "<BR>If it does not help, analyze Java heap dump with IBM HeapAnalyzer (http://www.alphaworks.ibm.com/tech/heapanalyzer)";																					
							} else if( getOverhead(oomIndex) >= 95 ) {
									summary = summary + "<TD>" + getOverhead(oomIndex) + "% of time is spent within Java Garbage Collector [" + formatter.format(new Date(gi.timestamp[oomIndex])) + "]" +
									"<TD>Assess required Java heap and increase maximum Java heap size using -Xmx option." +
									"<BR>For more information on the JVM's memory management please see Chapter 2 of the JVM Diagnostic Guide available at :  http://www.ibm.com/developerworks/java/jdk/diagnosis/";									
							} else if(isSOAFragmented(oomIndex)) {
								summary = summary + "<TD>Java heap fragmentation in small object area " + numberFormatter.format(getRequested(oomIndex)) + " bytes requested / " + numberFormatter.format(gi.freeSOA[oomIndex]) + " bytes available [" + formatter.format(new Date(gi.timestamp[oomIndex])) + "]" +
								"<TD>There's no known recommendations. Please contact IBM for further assistance.";
							} else if(isLOAFragmented(oomIndex)) {
								summary = summary + "<TD>Java heap fragmentation in large object area " + numberFormatter.format(getRequested(oomIndex)) + " bytes requested / " + numberFormatter.format(gi.freeLOA[oomIndex]) + " bytes available [" + formatter.format(new Date(gi.timestamp[oomIndex])) + "]" +
								"<TD>There's no known recommendations. Please contact IBM for further assistance.";
							} else if (100F * (float)getRequested(oomIndex)/(float)gi.free[oomIndex] <= cfg.frag) {
								summary = summary + "<TD>Java heap fragmentation " + numberFormatter.format(getRequested(oomIndex)) + " bytes requested / " + numberFormatter.format(gi.free[oomIndex]) + " bytes available [" + formatter.format(new Date(gi.timestamp[oomIndex])) + "]" +
								"<TD>There's no known recommendations. Please contact IBM for further assistance.";
							} else if (getRequested(oomIndex) >= cfg.large*1024*1024) { 
								summary = summary + "<TD>Too large object request. Could not locate " + numberFormatter.format(getRequested(oomIndex)) + " bytes of contiguous space / " + numberFormatter.format(gi.free[oomIndex]) + " bytes available [" + formatter.format(new Date(gi.timestamp[oomIndex])) + "]" +
								"<TD>It's recommended to split  huge Java heap requests into smaller ones for better performance and memory management." + 
								"<BR>The current thread in the javacore that was generated at the time of OutOfMemoryError might have the stack trace of the large object request" + 
								"<BR><BR>On IBM® 1.4.2 Sovereign SDK Service Release 4 and later 1.4.2 SDK, it's possible to identify the Java stack of a thread making an allocation request larger than a certain size." +
    							"<BR>Please refer to the following document for more details:" + 
					    		"<BR>How to identify the Java stack of a thread making an allocation request larger than a certain size" +
					    		"<BR>http://www-1.ibm.com/support/docview.wss?uid=swg21236523" +												 
								"<BR><BR>Another solution is the option, -Xloratio (Large Object Area Ratio). IBM® Sovereign 1.4.2 SDK SR1 and later (build date of 20050209 and later) supports the configuration of Large Object Area to reserve the Java™ heap for allocating large objects (>=64 KB)." + 
								"<BR>Generally, thorough analysis of the verbosegc trace is needed to decide whether to configure the -Xloratio. Use the following information as a general guideline:" + 
						        "<BR>If you see fragmentation of the Java heap because of large objects (>= 64 KB) and there is a significant number of allocation failures due to these objects, then you can enable Xloratio with 0.2 or 0.3." + 				             
 						        "<BR>From the verbosegc if you see that 0.2 or 0.3 is being used up and the Java heap is still fragmented because of large objects, then consider increasing Xloratio to 0.4 or 0.5." + 				             					             								             
						        "<BR>The one draw back of this is that when allocating a large object it will first try to put this in the regular heap instead of the Large Object Area.  Thus you may not have enough Java heap for the rest of your objects but have much available Java heap in the Large Object Area." +
								"<BR>Example:"+ 
								"<BR>-Xloratio0.2"+
								"<BR>This command reserves 20% of the active Java heap (not 20% of -Xmx but 20% of the current size of the Java heap) to the allocation of large objects (>= 64 KB) only. When an allocation request for an object less than 64 KB arrives, the process first tries to allocate from the remaining 80% of the heap. If it is unable to allocate, it then tries to allocate in the exclusively reserved area for large objects."+								
								"<BR>-Xmx should be changed to make sure that you don't reduce the size of the small object area, by using the following formula:"+ 
								"<BR>[New Xmx] = [Current Xmx] / (1 - [loratio])"+
								"<BR>For example, we need at least 1462 MB for -Xmx to use -Xloratio0.3 with current -Xmx1024 MB"+
								"<BR>1024 MB / (1 - 0.3) = 1462 MB"+
								"<BR>Please refer to the following document for more details:" +
								"<BR>How to allocate large objects into Large Object Area on IBM SDK 1.4.2 SR1 and later" +
								"<BR>http://www-1.ibm.com/support/docview.wss?uid=swg21236509";																
							} else if( getRequested(oomIndex) > 0 ) {
								summary = summary + "<TD>Possible Java heap fragmentation " + numberFormatter.format(getRequested(oomIndex)) + " bytes requested / " + numberFormatter.format(gi.free[oomIndex]) + " bytes available [" + formatter.format(new Date(gi.timestamp[oomIndex])) + "]" +
								"<TD>There's no known recommendations. Please contact IBM for further assistance.";
							} else {
								summary = summary + "<TD>Could not find Java heap problem " + numberFormatter.format(getRequested(oomIndex)) + " bytes requested / " + numberFormatter.format(gi.free[oomIndex]) + " bytes available [" + formatter.format(new Date(gi.timestamp[oomIndex])) + "]" +
								"<TD>There's no recommendations. Please contact IBM for further assistance if there's no error messages.";
							}
						}
					} else {
						int oh = getOverhead(start, i-1);
						if (oh < cfg.overheadRatio) {
							summary = summary + "<TR><TD>" + ("#" + (++cycle)) + " " + getTimeStamp(start, i-1, "<BR>") + returnPolicy(attrArray, gi.timestamp[start])+ "<TD>No Java heap exhaustion found<TD>" + getTrendAnalysis(start, i-1);																		
						} else {
							summary = summary + "<TR><TD>" + ("#" + (++cycle)) + " " + getTimeStamp(start, i-1, "<BR>") + returnPolicy(attrArray, gi.timestamp[start]) + "<TD>No Java heap exhaustion found. There's " + oh + "% of overhead<TD>" + getTrendAnalysis(start, i-1);
						}
					}
					start = i;
				}				
			} else if( i+1 == gi.free.length ) {
				if( hasOOM(start, i) == false ) {
					trend = trend + "<li>" + getTrend(start, i) + "</li>";
				}
				int[] oomIndexa = indexOfOOM(start, i);
				if (oomIndexa != null) {
					int oomIndex = 0;
					for (int l = 0; l < oomIndexa.length; l++) {
						oomIndex = oomIndexa[l];
						if (l == 0) {
							summary = summary + "<TR><TD rowspan=\"" + oomIndexa.length + "\">#" + (++cycle) + " " + getTimeStamp(start, i, "<BR>") + returnPolicy(attrArray, gi.timestamp[start]);
						} else {
							summary = summary + "<TR>";
						}
						if( getRequested(oomIndex) > gi.free[oomIndex] ) {						
							summary = summary + "<TD>Java heap exhaustion. " + numberFormatter.format(getRequested(oomIndex)) + " bytes requested while " + numberFormatter.format(gi.free[oomIndex]) + " bytes available [" + formatter.format(new Date(gi.timestamp[oomIndex])) + "]" +
							"<TD>Increase maximum Java heap size using -Xmx option. If it does not work, review Java heap dump with IBM HeapAnalyzer(http://www.alphaworks.ibm.com/tech/heapanalyzer)";						 
						} else if (gi.totalSOA[oomIndex] > 0L && getRequested(oomIndex) < 65536L && getRequested(oomIndex) > gi.freeSOA[oomIndex]) {
							summary = summary + "<TD>Complete Java heap exhaustion in small object area. " + numberFormatter.format(getRequested(oomIndex)) + " bytes requested with " + numberFormatter.format(gi.freeSOA[oomIndex]) + " bytes available [" + formatter.format(new Date(gi.timestamp[oomIndex])) + "]" +
							"<TD>" + "If your -Xloamaximum option is set too high, you may want to reduce the size of the Large Object Area.<BR>" + 
																	  "Otherwise, assess required Java heap and increase maximum Java heap size using -Xmx option.<BR>" + 
																	  "If it does not help, analyze Java heap dump with IBM HeapAnalyzer (http://www.alphaworks.ibm.com/tech/heapanalyzer)";			
						} else if (gi.totalLOA[oomIndex] > 0L && getRequested(oomIndex) >= 65536L && getRequested(oomIndex) > gi.freeLOA[oomIndex]) {
							summary = summary + "<TD>Complete Java heap exhaustion in large object area. " + numberFormatter.format(getRequested(oomIndex)) + " bytes requested with " + numberFormatter.format(gi.freeLOA[oomIndex]) + " bytes available [" + formatter.format(new Date(gi.timestamp[oomIndex])) + "]" +
							"<TD>" + "If your -Xloamaximum option is set too low, you may want to increase the size of the Large Object Area.<BR>" + 
							                                      "Otherwise, assess required Java heap and increase maximum Java heap size using -Xmx option. " +
							                          			  "If this JVM allows you to increase the maximum size of large object area, you might want to try it as well." + 
							                          			  "<BR>If it does not help, analyze Java heap dump with IBM HeapAnalyzer (http://www.alphaworks.ibm.com/tech/heapanalyzer)";						
						} else if( ( (float)gi.free[oomIndex]/(float)gi.total[oomIndex]) *100F <= cfg.exhaustion) {						
							summary = summary + "<TD>Java heap critical shortage " + 100F * gi.free[oomIndex] / gi.total[oomIndex] + " % free [" + formatter.format(new Date(gi.timestamp[oomIndex])) + "]" +
							"<TD>Increase maximum Java heap size using -Xmx option. If it does not work, review Java heap dump with IBM HeapAnalyzer(http://www.alphaworks.ibm.com/tech/heapanalyzer)";						 																
						} else if (gi.totalSOA[oomIndex] > 0L && getRequested(oomIndex) < 65536L && 
								( ( (float)gi.freeSOA[oomIndex]/(float)gi.totalSOA[oomIndex]) *100F <= cfg.exhaustion)) {								
							summary = summary + "<TD>Java heap critical shortage in small object area " + 100F * gi.freeSOA[oomIndex] / gi.totalSOA[oomIndex] + " % free [" + formatter.format(new Date(gi.timestamp[oomIndex])) + "]" +
							"<TD>" + "If your -Xloamaximum option is set too high, you may want to reduce the size of the Large Object Area.<BR>" + 
																	  "Otherwise, assess required Java heap and increase maximum Java heap size using -Xmx option.<BR>" + 
																	  "If it does not help, analyze Java heap dump with IBM HeapAnalyzer (http://www.alphaworks.ibm.com/tech/heapanalyzer)";																
						} else if (gi.totalLOA[oomIndex] > 0L && getRequested(oomIndex) >= 65536L && 
								( ( (float)gi.freeLOA[oomIndex]/(float)gi.totalLOA[oomIndex]) *100F <= cfg.exhaustion)) {								
							summary = summary + "<TD>Java heap critical shortage in large object area " + 100F * gi.freeLOA[oomIndex] / gi.totalLOA[oomIndex] + " % free [" + formatter.format(new Date(gi.timestamp[oomIndex])) + "]" +
							"<TD>" + "If your -Xloamaximum option is set too low, you may want to increase the size of the Large Object Area.<BR>" + 
							                                      "Otherwise, assess required Java heap and increase maximum Java heap size using -Xmx option. " +
							                          			  "If this JVM allows you to increase the maximum size of large object area, you might want to try it as well." + 
														    	  "<BR>If it does not help, analyze Java heap dump with IBM HeapAnalyzer (http://www.alphaworks.ibm.com/tech/heapanalyzer)";																						
						} else if( getOverhead(oomIndex) >= 95 ) {
							summary = summary + "<TD>" + getOverhead(oomIndex) + "% of time is spent within Java Garbage Collector [" + formatter.format(new Date(gi.timestamp[oomIndex])) + "]" +
							"<TD>Assess required Java heap and increase maximum Java heap size using -Xmx option." +
							"<BR>For more information on the JVM's memory management please see Chapter 2 of the JVM Diagnostic Guide available at :  http://www.ibm.com/developerworks/java/jdk/diagnosis/";																		
						} else if(isSOAFragmented(oomIndex)) {
							summary = summary + "<TD>Java heap fragmentation in small object area " + numberFormatter.format(getRequested(oomIndex)) + " bytes requested / " + numberFormatter.format(gi.freeSOA[oomIndex]) + " bytes available [" + formatter.format(new Date(gi.timestamp[oomIndex])) + "]" +
							"<TD>There's no known recommendations. Please contact IBM for further assistance.";
						} else if(isLOAFragmented(oomIndex)) {
							summary = summary + "<TD>Java heap fragmentation in large object area " + numberFormatter.format(getRequested(oomIndex)) + " bytes requested / " + numberFormatter.format(gi.freeLOA[oomIndex]) + " bytes available [" + formatter.format(new Date(gi.timestamp[oomIndex])) + "]" +
							"<TD>There's no known recommendations. Please contact IBM for further assistance.";
						} else if (getRequested(oomIndex) > 0 && 100F * (float)getRequested(oomIndex)/(float)gi.free[oomIndex] <= cfg.frag) {								
							summary = summary + "<TD>Java heap fragmentation " + numberFormatter.format(getRequested(oomIndex)) + " bytes requested / " + numberFormatter.format(gi.free[oomIndex]) + " bytes available [" + formatter.format(new Date(gi.timestamp[oomIndex])) + "]" +
							"<TD>There's no known recommendations. Please contact IBM for further assistance.";
						} else if (getRequested(oomIndex) >= cfg.large*1024*1024) {
							summary = summary + "<TD>Too large object request. Could not locate " + numberFormatter.format(getRequested(oomIndex)) + " bytes of contiguous space / " + numberFormatter.format(gi.free[oomIndex]) + " bytes available [" + formatter.format(new Date(gi.timestamp[oomIndex])) + "]" +
							"<TD>It's recommended to split  huge Java heap requests into smaller ones for better performance and memory management." + 
							"<BR>The current thread in the javacore that was generated at the time of OutOfMemoryError might have the stack trace of the large object request" +
							"<BR><BR>On IBM® 1.4.2 Sovereign SDK Service Release 4 and later 1.4.2 SDK, it's possible to identify the Java stack of a thread making an allocation request larger than a certain size." +
							"<BR>Please refer to the following document for more details:" + 
				    		"<BR>How to identify the Java stack of a thread making an allocation request larger than a certain size" +
				    		"<BR>http://www-1.ibm.com/support/docview.wss?uid=swg21236523" +												 
							"<BR><BR>Another solution is the option, -Xloratio (Large Object Area Ratio). IBM® Sovereign 1.4.2 SDK SR1 and later (build date of 20050209 and later) supports the configuration of Large Object Area to reserve the Java™ heap for allocating large objects (>=64 KB)." + 
							"<BR>Generally, thorough analysis of the verbosegc trace is needed to decide whether to configure the -Xloratio. Use the following information as a general guideline:" + 
					        "<BR>If you see fragmentation of the Java heap because of large objects (>= 64 KB) and there is a significant number of allocation failures due to these objects, then you can enable Xloratio with 0.2 or 0.3." + 				             
					        "<BR>From the verbosegc if you see that 0.2 or 0.3 is being used up and the Java heap is still fragmented because of large objects, then consider increasing Xloratio to 0.4 or 0.5." + 				             					             								             
					        "<BR>The one draw back of this is that when allocating a large object it will first try to put this in the regular heap instead of the Large Object Area.  Thus you may not have enough Java heap for the rest of your objects but have much available Java heap in the Large Object Area." +
							"<BR>Example:"+ 
							"<BR>-Xloratio0.2"+
							"<BR>This command reserves 20% of the active Java heap (not 20% of -Xmx but 20% of the current size of the Java heap) to the allocation of large objects (>= 64 KB) only. When an allocation request for an object less than 64 KB arrives, the process first tries to allocate from the remaining 80% of the heap. If it is unable to allocate, it then tries to allocate in the exclusively reserved area for large objects."+								
							"<BR>-Xmx should be changed to make sure that you don't reduce the size of the small object area, by using the following formula:"+ 
							"<BR>[New Xmx] = [Current Xmx] / (1 - [loratio])"+
							"<BR>For example, we need at least 1462 MB for -Xmx to use -Xloratio0.3 with current -Xmx1024 MB"+
							"<BR>1024 MB / (1 - 0.3) = 1462 MB"+
							"<BR>Please refer to the following document for more details:" +
							"<BR>How to allocate large objects into Large Object Area on IBM SDK 1.4.2 SR1 and later" +
							"<BR>http://www-1.ibm.com/support/docview.wss?uid=swg21236509";																							
						} else if( getRequested(oomIndex) > 0 ) {
							summary = summary + "<TD>Possible Java heap fragmentation " + numberFormatter.format(getRequested(oomIndex)) + " bytes requested / " + numberFormatter.format(gi.free[oomIndex]) + " bytes available [" + formatter.format(new Date(gi.timestamp[oomIndex])) + "]" +
							"<TD>There's no known recommendations. Please contact IBM for further assistance.";
						} else {
							summary = summary + "<TD>Could not find any Java heap problem " + numberFormatter.format(getRequested(oomIndex)) + " bytes requested / " + numberFormatter.format(gi.free[oomIndex]) + " bytes available [" + formatter.format(new Date(gi.timestamp[oomIndex])) + "]" +
							"<TD>There's no recommendations. Please contact IBM for further assistance if there's no error messages.";
						}
					}
				} else {
					int oh = getOverhead(start, i);
					if (oh < cfg.overheadRatio) {
						summary = summary + "<TR><TD>" + ("#" + (++cycle)) + " " + getTimeStamp(start, i, "<BR>") + returnPolicy(attrArray, gi.timestamp[start]) + "<TD>No Java heap exhaustion found<TD>" + getTrendAnalysis(start, i);																		
					} else {
						summary = summary + "<TR><TD>" + ("#" + (++cycle)) + " " + getTimeStamp(start, i, "<BR>") + returnPolicy(attrArray, gi.timestamp[start]) + "<TD>No Java heap exhaustion found. There's " + oh + "% of overhead" + "<TD>" + getTrendAnalysis(start, i);
					}
				}
			}
			nGC = gi.ngc[i];

			if( isStartPoint(i) == false ) { 				
				tempOverhead = getOverhead(i);
				if( tempOverhead == 100 ) numberOf100++;	
				if( tempOverhead > maxOverhead ) {
					maxOverheadIndex = i;
					maxOverhead = tempOverhead;
				}
			} 									
			
			if( gi.af[i] > cfg.large*1024*1024) numberOfLO++;
			if( gi.af[i] > maxLO ) {
				maxLO = gi.af[i];
				maxLOIndex = i;
			}			
		}				

		overall = 90;
		current = 0;
		String report = "";
		StringBuffer error = new StringBuffer();			
		long lastValidTimestamp = gi.timestamp[gi.timestamp.length-1];		
		if (lastValidTimestamp == 0 && gi.timestamp.length >= 2) {
			for (int n = gi.timestamp.length - 2; n >= 0; n--) {
				lastValidTimestamp = gi.timestamp[n];
				if (lastValidTimestamp != 0) {
					break;
				}
			}
		}		
		report = report + "<li><span style=\"font-weight: bold;\"><B>Overall Garbage Collection overhead</B></span> : " + decimalFormat.format((float)completedAll*100/(float)(lastValidTimestamp - gi.timestamp[0])) + "%</li>";
		report = report + "<li><span style=\"font-weight: bold;\"><B>Maximum Garbage Collection overhead</B></span> : " + maxOverhead + "% (" + formatter.format(new Date(gi.timestamp[maxOverheadIndex])) + ")" + "</li>";
		report = report + "<li><span style=\"font-weight: bold;\"><B>Number of 100% AF overhead</B></span> : " + numberFormatter.format(numberOf100) + "</li>";
		report = report + "<li><span style=\"font-weight: bold;\"><B>Total Garbage Collection pause</B></span> : " + numberFormatter.format(completedAll/1000) + " seconds </li>";			
		report = report + "<li><span style=\"font-weight: bold;\"><B>Maximum Tenured Area usage</B></span> : " + numberFormatter.format(maxUsage) + " bytes (" + formatter.format(new Date(gi.timestamp[maxUsageIndex])) + ")</li>";
		report = report + "<li><span style=\"font-weight: bold;\"><B>Average Tenured Area usage</B></span> : " + numberFormatter.format(usageAll/(gi.total.length+1)) + " bytes </li>";
		report = report + "<li><span style=\"font-weight: bold;\"><B>Number of Explicit Garbage Collection</B></span> : " + numberFormatter.format(numberOfExplicitGC) + "</li>";			
		report = report + "<li><span style=\"font-weight: bold;\"><B>Maximum Allocation Request</B></span> : " + numberFormatter.format(maxLO) + " bytes (" + formatter.format(new Date(gi.timestamp[maxLOIndex])) + ")</li>";					
		if( numberOfLO > 0 ) {				
			report = report + "<li><span style=\"font-weight: bold;\"><B>Number of Object Requests larger than " + cfg.large + " M bytes</B></span> : " + numberFormatter.format(numberOfLO) + "</li>";			
		} else {				
			report = report + "<li><span style=\"font-weight: bold;\"><B>There is no object request larger than " + cfg.large + " M bytes.</B></span></li>";			
		}
		if( maxClass > 0L ) {				
			report = report + "<li><span style=\"font-weight: bold;\"><B>Maximum number of classes</B></span> : " + numberFormatter.format(maxClass)+ "</li>";
			report = report + "<li><span style=\"font-weight: bold;\"><B>Maximum number of dosed objects</B></span> : " + numberFormatter.format(maxDosed)+ "</li>";
			report = report + "<li><span style=\"font-weight: bold;\"><B>Maximum number of pinned objects</B></span> : " + numberFormatter.format(maxPinned)+ "</li>";
			report = report + "<li><span style=\"font-weight: bold;\"><B>Recommended size of kCluster</B></span> : " + numberFormatter.format((long)(maxClass*1.1f))+ " or greater</li>";
		}					
		if (outOfHeapSpace != 0) {
			report = report + "<LI><span style=\"font-weight: bold;\"><B>List of Java heap failures</B></span>" +
			"(Refer to <B>Java Heap Activity Analysis and Recommendations report</B> section for details)</LI>";
			for( i = 0; i < gi.outOfHeapSpace.length; i++ ) {
				current = 100 * i / gi.outOfHeapSpace.length;
				int oomIndex = gi.outOfHeapSpace[i];
				
				if( oomIndex >= 0 ) { 
					if( isExhausted(oomIndex) ) {						
						report = report + "Java heap exhaustion. " + numberFormatter.format(getRequested(oomIndex)) + " bytes requested while " + numberFormatter.format(gi.free[oomIndex]) + " bytes available " + formatter.format(new Date(gi.timestamp[oomIndex])) + "<BR>";
					} else if( isLOAExhausted(oomIndex) ) {				
						report = report + "Java heap exhaustion in large object area. " + numberFormatter.format(getRequested(oomIndex)) + " bytes requested while " + numberFormatter.format(gi.freeLOA[oomIndex]) + " bytes available " + formatter.format(new Date(gi.timestamp[oomIndex])) + "<BR>";
					} else if( isSOAExhausted(oomIndex) ) {				
						report = report + "Java heap exhaustion in small object area. " + numberFormatter.format(getRequested(oomIndex)) + " bytes requested while " + numberFormatter.format(gi.freeSOA[oomIndex]) + " bytes available " + formatter.format(new Date(gi.timestamp[oomIndex])) + "<BR>";
					} else if( ( (float)gi.free[oomIndex]/(float)gi.total[oomIndex]) *100F <= cfg.exhaustion) {
						report = report + "Java heap critical shortage " + 100F * gi.free[oomIndex] / gi.total[oomIndex] + " % free " + formatter.format(new Date(gi.timestamp[oomIndex])) + "<BR>";
					} else if (isSOAExhausting(oomIndex) ) { 
						report = report + "Java heap critical shortage in small object area " + 100F * gi.freeSOA[oomIndex] / gi.total[oomIndex] + " % free " + formatter.format(new Date(gi.timestamp[oomIndex])) + "<BR>";						
					} else if (isLOAExhausting(oomIndex) ) { 
						report = report + "Java heap critical shortage in large object area " + 100F * gi.freeLOA[oomIndex] / gi.total[oomIndex] + " % free " + formatter.format(new Date(gi.timestamp[oomIndex])) + "<BR>";
					} else if( getOverhead(oomIndex) >= 95 ) {
						report = report + "Excessive Garbage Collection detected. " + getOverhead(oomIndex) + "% of time is spent within Java Garbage Collector " + formatter.format(new Date(gi.timestamp[oomIndex])) + "<BR>"; 
					} else if( isSOAFragmented(oomIndex) ) {
						report = report + "Java heap fragmentation in small object area " + numberFormatter.format(getRequested(oomIndex)) + " bytes requested / " + numberFormatter.format(gi.freeSOA[oomIndex]) + " bytes available "+ formatter.format(new Date(gi.timestamp[oomIndex])) + "<BR>";
					} else if( isLOAFragmented(oomIndex) ) {
						report = report + "Java heap fragmentation in large object area " + numberFormatter.format(getRequested(oomIndex)) + " bytes requested / " + numberFormatter.format(gi.freeLOA[oomIndex]) + " bytes available "+ formatter.format(new Date(gi.timestamp[oomIndex])) + "<BR>";											
					} else if( isFragmented(oomIndex) ) {						
						report = report + "Java heap fragmentation " + numberFormatter.format(getRequested(oomIndex)) + " bytes requested / " + numberFormatter.format(gi.free[oomIndex]) + " bytes available " + formatter.format(new Date(gi.timestamp[oomIndex])) + "<BR>";						
					} else if ( getRequested(oomIndex) > 0 ) {
						report = report + "Large object request:could not locate " + numberFormatter.format(getRequested(oomIndex)) + " bytes of contiguous space / " + numberFormatter.format(gi.free[oomIndex]) + " bytes available " + formatter.format(new Date(gi.timestamp[oomIndex])) + "<BR>";
					} else {
						report = report + "Could not find Java heap problem " + numberFormatter.format(getRequested(oomIndex)) + " bytes of requested space / " + numberFormatter.format(gi.free[oomIndex]) + " bytes available " + formatter.format(new Date(gi.timestamp[oomIndex])) + "<BR>";
					}
				}
			}
		}		
		if (numberOfMessages != 0) {
			int messageNumber = 0;
			error.append("<LI><span style=\"font-weight: bold;\"><B>List of Java messages and codes</B></span></LI>");
			for( i = 0; i < gi.messages.length; i++ ) {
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
				messageNumber = findMessageJ9(messageLine[i]);
				if( messageNumber >= 0 ) { 					
					if (mIndex >= 0) {
						error.append("<B>[");
						error.append(formatter.format(new Date(gi.timestamp[mIndex])));
						error.append("] ");
						error.append(messageLine[i]);
						error.append("</B>");
					} else { 
						error.append("<B>");
						error.append(messageLine[i]);
						error.append("</B>");
					}					
					if( Messages.message50[messageNumber][1].length() != 0 ) {
						error.append("<BR><B>Explanation: </B>");
						error.append(Messages.message50[messageNumber][1]);
					}
					if( Messages.message50[messageNumber][2].length() != 0 ) {
						error.append("<BR><B>System action: </B>");
						error.append(Messages.message50[messageNumber][2]);
					}
					if( Messages.message50[messageNumber][3].length() != 0 ) {
						error.append("<BR><B>User response: </B>");
						error.append(Messages.message50[messageNumber][3]);
					}
					error.append("<BR><BR>");
				} else if (mIndex >= 0) {
					error.append("<B>[");
					error.append(formatter.format(new Date(gi.timestamp[mIndex])));
					error.append("] ");
					error.append(messageLine[i]);
					error.append("</B>");
					error.append("<BR><BR>");					
				}
				
			}
		}		
		
		gi.summary = "<html><ul><li><span style=\"font-weight: bold;\"><B>File name</B></span> :&nbsp; " + 
		gi.file.getAbsolutePath() + 
		"</li><li><span style=\"font-weight: bold;\"><B>Number of verboseGC cycles</B></span> : " + 
		gi.numberOfSet + 
		"</li><li><span style=\"font-weight: bold;\"><B>Number of Garbage Collections</B></span> : " + 
		gi.free.length + 
		"</li><li><span style=\"font-weight: bold;\"><B>Number of Allocation failures</B></span> : " + 
		gi.numberOfAF + 
		"</li><li><span style=\"font-weight: bold;\"><B>First Garbage Collection</B></span> : " + 
		formatter.format(new Date(gi.timestamp[0])) + 
		"</li><li><span style=\"font-weight: bold;\"><B>Last Garbage Collection</B></span> : " + 
		formatter.format(new Date(gi.timestamp[gi.free.length-1])) + 
		"</li><li><span style=\"font-weight: bold;\"><B>Number of&nbsp; Java heap exhaustion</B></span> : " + 
		outOfHeapSpace + "</li>" + 
		report + 
		"<BR><li><span style=\"font-weight: bold;\"><B>Java Heap Activity Analysis and Recommendations report</B></span></li>" + 		
		"<TABLE border=\"1\">" + summary + "</TABLE><BR>" + error +
		"</ul></html>";

		String chartString = "";	
		if( headless == false ) {
			ha.ti.gcList.add(gi);					
		} else {
			if (cvsoutputfile == null) {  
				chartString = generateChart(gi, 1, option);  
			}
		}
		
		return gi.summary + chartString;
	}
}

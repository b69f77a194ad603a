/*
 * Runs garbage-collection log analysis with no user interface. The array overload of
 * threadAnalysis handles each path in turn through the single-file overload. That overload reads
 * the FileType property, inspects the file's tags for -I, and hands the file to one of the
 * processX methods. Each processX builds a FileTask from the shared cfg, option and output name.
 * The FileTask either returns an HTML fragment, which the array overload joins into one page and
 * writes out, or, in CSV mode, leaves a gi result that GCAnalyzer.export writes to a numbered CSV
 * file. readConfiguration should run first so that cfg carries the preferences loaded from ga.xml
 * through the static prefs node.
 */
package com.ibm.jinwoo.gc;

import java.awt.Color;
import java.awt.Font;
import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Writer;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;
import java.util.prefs.BackingStoreException;
import java.util.prefs.InvalidPreferencesFormatException;
import java.util.prefs.Preferences;

public class GCAnalyzerHeadLess {

/**
 * Passed unchanged to every FileTask process call through getOption; it stays null until setOption
 * is called.
 */
String option;
	/**
	 * Every processX method reads this field when building its FileTask. The array overload of
	 * threadAnalysis has its own parameter of the same name, which shadows this field and is used
	 * for the CSV and HTML paths.
	 */
	String outputHTMLFileName; // output html file name
	/**
	 * Null until readConfiguration or the array overload of threadAnalysis creates it; every
	 * processX passes it to FileTask, so it must be set before they run.
	 */
	public Configuration cfg;
	/**
	 * A relative name, so it is resolved against the working directory of the process.
	 */
	private static final String PREFERENCE_FILE = "ga.xml";
	/**
	 * Static, so all instances share one node; loadPreferenceFile clears it and then refills it
	 * from the imported XML.
	 */
	public static Preferences prefs = Preferences.userRoot().node("com.example.gcanalyzer");
	public static final String HEADER = "<B>Acme Pattern Modeling and Analysis Tool for Java Garbage Collector</B> Version " + Version.getVersionInfo() + "<BR>Created & Developed by Pat Example (pat@gctools.example)<BR>Licensed Materials - Property of Acme Corp. (C) Copyright Acme Corp. 2004-2014. All Rights Reserved."+"<BR>";
	long lineNumber, fileLocation;
	String statMessage;
	int overall, current;
	boolean done=false;
	boolean debug=false;
	GCInfo gi=null;
	public int fileType=0;
	public long timestamp=0;
	public boolean inAF=false;
	public boolean inCON=false;
	public boolean inSG=false;
	public boolean inGC=false;
	public boolean afterGC=false;
	static NumberFormat numberFormatter = NumberFormat.getNumberInstance();
	static SimpleDateFormat formatter	 = new SimpleDateFormat ("EEE MMM d HH:mm:ss yyyy");
	static SimpleDateFormat formatterX	 = new SimpleDateFormat ("EEE MMM d HH:mm:ss z yyyy");

	public GCAnalyzerHeadLess(String _outputHTMLFileName){
		outputHTMLFileName=_outputHTMLFileName;
	}

	/**
	 * Reads lines until one begins with "<verbosegc" or "<gc type=" and returns 1. Reaching end of
	 * file returns 0, and any exception is printed and gives -1. Lines are not trimmed here, so a
	 * tag indented by spaces does not match.
	 */
	public int getFileType(File file){
		try {
			char cbuffer[]=new char[11];
			BufferedReader br=new BufferedReader(new InputStreamReader(GCAnalyzer.getInputStream(file)));
			String txtSignature= br.readLine();
			// check whether the file is in verbosegc format
			while (txtSignature != null){
				if (txtSignature.startsWith("<verbosegc") || txtSignature.startsWith("<gc type=")) {
					br.close();
					return 1;
				}
				txtSignature= br.readLine();
			}
			return 0;
		} catch (Exception e) {
			handleException(e);
			return -1;
		}
	}
	/**
	 * Trims each line and tells two tags apart: whichever comes first in the file decides, "<gc
	 * type=" giving 1 and "<cycle-start id=" giving 2. For example, a file whose first matching
	 * line is "  <cycle-start id=..." returns 2, because trimming removes the indent. No match
	 * gives 0, and an exception gives -1.
	 */
	public int getFileType(String fileN){
		File file=new File(fileN);
		try {
			char cbuffer[]=new char[11];
			BufferedReader br=new BufferedReader(new InputStreamReader(GCAnalyzer.getInputStream(file)));
			String txtSignature= br.readLine();
			if ( txtSignature != null){
				txtSignature=txtSignature.trim();
			}
			// check whether the file is in verbosegc format
			while (txtSignature != null){
				if (txtSignature.startsWith("<gc type=")) {
					br.close();
					return 1;
				}
				else if (txtSignature.startsWith("<cycle-start id=")) {
					br.close();
					return 2;
				}
				txtSignature= br.readLine();
				if ( txtSignature != null){
					txtSignature=txtSignature.trim();
				}
			}
			return 0;
		} catch (Exception e) {
			handleException(e);
			return -1;
		}
	}

	public String getOption(){
		return option;
	}

	/**
	 * Prints the stack trace to System.out and returns, so callers carry on with their fallback
	 * values instead of stopping.
	 */
	public void handleException(Throwable t) {
		t.printStackTrace(System.out);
	}

	/**
	 * With a CSV name, the parse runs for its effect on ft.gi, which is exported to a file, and an
	 * empty fragment is returned. Without one, the HTML fragment from FileTask is returned.
	 */
	String processJ9(String inputFileNames, Properties prop, int fileSequenceNumber, String cvsFileName){
		File file = new File(inputFileNames);

		FileTask ft=new FileTask(null, null, fileSequenceNumber, outputHTMLFileName, cfg);
		if(cvsFileName!=null){
			ft.processJ9(file, cfg, true, getOption(), cvsFileName);
			// Sequence 0 exports to cvsFileName itself, and later files append their index:
			// "out.csv", then "out.csv1", then "out.csv2".
			if(fileSequenceNumber==0) GCAnalyzer.export(ft.gi, new File(cvsFileName), null);
			else GCAnalyzer.export(ft.gi, new File(cvsFileName+fileSequenceNumber), null);
			return "";
		}
		else{
			return	ft.processJ9(file, cfg, true, getOption(), cvsFileName);
		}
	}
	/**
	 * Same CSV-or-HTML pattern as processJ9, calling FileTask.processSolaris.
	 */
	String processSolaris(String inputFileNames, Properties prop, int fileSequenceNumber, String cvsFileName){
		File file = new File(inputFileNames);

		FileTask ft=new FileTask(null, null, fileSequenceNumber, outputHTMLFileName, cfg);
		if(cvsFileName!=null){
			ft.processSolaris(file, cfg, true, getOption(), cvsFileName);
			if(fileSequenceNumber==0) GCAnalyzer.export(ft.gi, new File(cvsFileName), null);
			else GCAnalyzer.export(ft.gi, new File(cvsFileName+fileSequenceNumber), null);
			return "";
		}
		else{
			return ft.processSolaris(file, cfg, true, getOption(), cvsFileName);
		}
	}
	/**
	 * Same CSV-or-HTML pattern as processJ9, calling FileTask.processSov.
	 */
	String processSov(String inputFileNames, Properties prop, int fileSequenceNumber, String cvsFileName){
		File file = new File(inputFileNames);

		FileTask ft=new FileTask(null, null, fileSequenceNumber, outputHTMLFileName, cfg);
		if(cvsFileName!=null){
			ft.processSov(file, cfg, true, getOption(), cvsFileName);
			
			if(fileSequenceNumber==0) GCAnalyzer.export(ft.gi, new File(cvsFileName), null);
			else GCAnalyzer.export(ft.gi, new File(cvsFileName+fileSequenceNumber), null);
			return "";
		}
		else{
			return	ft.processSov(file, cfg, true, getOption(), cvsFileName);
		}
	}

	/**
	 * Same CSV-or-HTML pattern as processJ9, calling FileTask.processXverbosegc.
	 */
	String processXverbosegc(String inputFileNames, Properties prop, int fileSequenceNumber, String cvsFileName){
		File file = new File(inputFileNames);

		FileTask ft=new FileTask(null, null, fileSequenceNumber, outputHTMLFileName, cfg);
		if(cvsFileName!=null){
			ft.processXverbosegc(file, cfg, true, getOption(), cvsFileName);
			if(fileSequenceNumber==0) GCAnalyzer.export(ft.gi, new File(cvsFileName), null);
			else GCAnalyzer.export(ft.gi, new File(cvsFileName+fileSequenceNumber), null);
			return "";
		}
		else{
			return	ft.processXverbosegc(file, cfg, true, getOption(), cvsFileName);
		}
	}
	/**
	 * A fresh Configuration must exist first, because loadPreferenceFile writes its values into
	 * the current cfg object.
	 */
	public void readConfiguration(){
		cfg=new Configuration();
		loadPreferenceFile();
	}
	void loadPreferenceFile(){

		try {
			// Clearing first stops keys left in the shared node by an earlier load from overriding
			// what ga.xml now holds.
			GCAnalyzerHeadLess.prefs.clear();
		} catch (BackingStoreException e2) {
			e2.printStackTrace();
		}
			BufferedInputStream in=null;
			FileInputStream fin=null;
			try {
				fin=new FileInputStream(GCAnalyzerHeadLess.PREFERENCE_FILE);
			} catch (FileNotFoundException e1) {

				// do nothing
			}
			// When ga.xml is absent, fin stays null and nothing below runs, so cfg keeps the
			// values of the new Configuration.
			if(fin!=null){
				try {
					in= new BufferedInputStream(fin);
				} catch (Exception e) {
					handleException(e);
					return;
				}
				if ( in != null){
					try {
						// importPreferences writes into whichever nodes the XML names, so the
						// reads below only see its values if the file targets the prefs node. A
						// failed import is reported, and every read then falls back to its given
						// default.
						Preferences.importPreferences(in);
					} catch(IOException e){
						handleException(e);
					} catch (InvalidPreferencesFormatException e) {
						handleException(e);
					}
					cfg.lookAndFeel=GCAnalyzerHeadLess.prefs.getInt("lookAndFeel", 0);
					cfg.verbose=GCAnalyzerHeadLess.prefs.getBoolean("verbose", true);
					cfg.autoY=GCAnalyzerHeadLess.prefs.getBoolean("autoY", true);
					cfg.save=GCAnalyzerHeadLess.prefs.getBoolean("save", true);
					cfg.terminals=GCAnalyzerHeadLess.prefs.getBoolean("terminals", true);
					cfg.points=GCAnalyzerHeadLess.prefs.getBoolean("points", false);
					cfg.frag=GCAnalyzerHeadLess.prefs.getInt("frag", 30);
					cfg.large=GCAnalyzerHeadLess.prefs.getInt("large", 10);
					cfg.exhaustion=GCAnalyzerHeadLess.prefs.getInt("exhaustion", 10);
					cfg.overheadRatio=GCAnalyzerHeadLess.prefs.getInt("overheadRatio", 10);
					cfg.max=GCAnalyzerHeadLess.prefs.getBoolean("max", true);
					cfg.fileList=GCAnalyzerHeadLess.prefs.getBoolean("fileList", true);
					cfg.limit=GCAnalyzerHeadLess.prefs.getLong("limit", 1000);
					cfg.width=GCAnalyzerHeadLess.prefs.getInt("width", 1024);
					cfg.height=GCAnalyzerHeadLess.prefs.getInt("height", 768);
					// A font is built only when a family name is stored, with size defaulting to
					// 10 and style to plain.
					String name=GCAnalyzerHeadLess.prefs.get("fontFamily", null);
					if ( name==null){
						cfg.font=null;
					}
					else{
						int size=GCAnalyzerHeadLess.prefs.getInt("fontSize", 10);
						int style=GCAnalyzerHeadLess.prefs.getInt("fontStyle", Font.PLAIN);
						cfg.font=new Font(name, style, size);
					}
					cfg.defaultStartTime = GCAnalyzerHeadLess.prefs.getLong("defaultStartTime", 0);
					cfg.workingDir = new File(GCAnalyzerHeadLess.prefs.get("workingDir", Configuration.WORKINGDIR));
					// Colors are stored as packed RGB ints; new Color(int) ignores the alpha byte,
					// so each color comes back opaque.
					cfg.free = new Color(GCAnalyzerHeadLess.prefs.getInt("free", Configuration.FREE.getRGB()));
					cfg.freeSOA = new Color(GCAnalyzerHeadLess.prefs.getInt("freeSOA", Configuration.FREESOA.getRGB()));
					cfg.freeBeforeSOA = new Color(GCAnalyzerHeadLess.prefs.getInt("freeBeforeSOA", Configuration.FREEBEFORESOA.getRGB()));
					cfg.freeLOA = new Color(GCAnalyzerHeadLess.prefs.getInt("freeLOA", Configuration.FREELOA.getRGB()));
					cfg.freeBeforeLOA = new Color(GCAnalyzerHeadLess.prefs.getInt("freeBeforeLOA", Configuration.FREEBEFORELOA.getRGB()));
					cfg.freeN = new Color(GCAnalyzerHeadLess.prefs.getInt("freeN", Configuration.FREEN.getRGB()));
					cfg.freeNBefore = new Color(GCAnalyzerHeadLess.prefs.getInt("freeNBefore", Configuration.FREENBEFORE.getRGB()));
					cfg.freeBefore = new Color(GCAnalyzerHeadLess.prefs.getInt("freeBefore", Configuration.FREEBEFORE.getRGB()));
					cfg.freed = new Color(GCAnalyzerHeadLess.prefs.getInt("freed", Configuration.FREED.getRGB()));
					cfg.overhead = new Color(GCAnalyzerHeadLess.prefs.getInt("overhead", Configuration.OVERHEAD.getRGB()));
					cfg.doi = new Color(GCAnalyzerHeadLess.prefs.getInt("doi", Configuration.DOI.getRGB()));
					cfg.used = new Color(GCAnalyzerHeadLess.prefs.getInt("used", Configuration.USED.getRGB()));
					cfg.usedN = new Color(GCAnalyzerHeadLess.prefs.getInt("usedN", Configuration.USEDN.getRGB()));
					cfg.usedNBefore = new Color(GCAnalyzerHeadLess.prefs.getInt("usedNBefore", Configuration.USEDNBEFORE.getRGB()));
					cfg.usedBefore = new Color(GCAnalyzerHeadLess.prefs.getInt("usedBefore", Configuration.USEDBEFORE.getRGB()));
					cfg.total = new Color(GCAnalyzerHeadLess.prefs.getInt("total", Configuration.TOTAL.getRGB()));
					cfg.totalLOA = new Color(GCAnalyzerHeadLess.prefs.getInt("totalLOA", Configuration.TOTALLOA.getRGB()));
					cfg.totalSOA = new Color(GCAnalyzerHeadLess.prefs.getInt("totalSOA", Configuration.TOTALSOA.getRGB()));
					cfg.totalN = new Color(GCAnalyzerHeadLess.prefs.getInt("totalN", Configuration.TOTALN.getRGB()));
					cfg.totalBefore = new Color(GCAnalyzerHeadLess.prefs.getInt("totalBefore", Configuration.TOTALBEFORE.getRGB()));
					cfg.totalBeforeSOA = new Color(GCAnalyzerHeadLess.prefs.getInt("totalBeforeSOA", Configuration.TOTALBEFORESOA.getRGB()));
					cfg.totalBeforeLOA = new Color(GCAnalyzerHeadLess.prefs.getInt("totalBeforeLOA", Configuration.TOTALBEFORELOA.getRGB()));
					cfg.totalNBefore = new Color(GCAnalyzerHeadLess.prefs.getInt("totalNBefore", Configuration.TOTALNBEFORE.getRGB()));
					cfg.requested = new Color(GCAnalyzerHeadLess.prefs.getInt("requested", Configuration.REQUESTED.getRGB()));
					cfg.since = new Color(GCAnalyzerHeadLess.prefs.getInt("since", Configuration.SINCE.getRGB()));
					cfg.completed = new Color(GCAnalyzerHeadLess.prefs.getInt("completed", Configuration.COMPLETED.getRGB()));
					cfg.gccompleted =new Color( GCAnalyzerHeadLess.prefs.getInt("gccompleted", Configuration.GCCOMPLETED.getRGB()));
					cfg.mark = new Color(GCAnalyzerHeadLess.prefs.getInt("mark", Configuration.MARK.getRGB()));
					cfg.exclusiveDuration = new Color(GCAnalyzerHeadLess.prefs.getInt("exclusiveDuration", Configuration.EXCLUSIVE_DURATION.getRGB()));
					cfg.threadDump = new Color(GCAnalyzerHeadLess.prefs.getInt("threadDump", Configuration.THREADDUMP.getRGB()));
					cfg.sweep = new Color(GCAnalyzerHeadLess.prefs.getInt("sweep", Configuration.SWEEP.getRGB()));
					cfg.compact = new Color(GCAnalyzerHeadLess.prefs.getInt("compact", Configuration.COMPACT.getRGB()));
					cfg.scavenge = new Color(GCAnalyzerHeadLess.prefs.getInt("scavenge", Configuration.SCAVENGE.getRGB()));
					cfg.totalPBefore = new Color(GCAnalyzerHeadLess.prefs.getInt("totalPBefore", Configuration.TOTALPBEFORE.getRGB()));
					cfg.usedPBefore = new Color(GCAnalyzerHeadLess.prefs.getInt("usedPBefore", Configuration.USEDPBEFORE.getRGB()));
					cfg.usedPAfter = new Color(GCAnalyzerHeadLess.prefs.getInt("usedPAfter", Configuration.USEDPAFTER.getRGB()));
					cfg.freePAfter = new Color(GCAnalyzerHeadLess.prefs.getInt("freePAfter", Configuration.FREEPAFTER.getRGB()));
					cfg.freePBefore = new Color(GCAnalyzerHeadLess.prefs.getInt("freePBefore", Configuration.FREEPBEFORE.getRGB()));
					cfg.maxTen = new Color(GCAnalyzerHeadLess.prefs.getInt("maxTen", Configuration.MAXTEN.getRGB()));
					cfg.maxPerm = new Color(GCAnalyzerHeadLess.prefs.getInt("maxPerm", Configuration.MAXPERM.getRGB()));
					cfg.oome = new Color(GCAnalyzerHeadLess.prefs.getInt("oome", Configuration.OOME.getRGB()));
					cfg.restart = new Color(GCAnalyzerHeadLess.prefs.getInt("restart", Configuration.RESTART.getRGB()));
				}

			}
	}

	public void setOption(String string) {
		option=string;
		
	}

	/**
	 * Handles the files in array order, and each index i becomes the sequence number that picks
	 * that file's CSV name. The result is either one combined HTML page or one CSV file per input.
	 */
	public void threadAnalysis(String[] inputFileName, Properties prop, String outputHTMLFileName) {
		
		String cvsFileName=null;
		// Only a CVS property that is present with an empty value selects CSV mode. A missing
		// property or any other value leaves cvsFileName null and produces HTML.
		if("".equals(prop.getProperty("CVS"))) cvsFileName=outputHTMLFileName;	
		// Without an earlier readConfiguration, a default Configuration is used, so no stored
		// preferences apply.
		if ( cfg==null){
			cfg=new Configuration();
		}

		String outputString="";
		
		for(int i=0;i<inputFileName.length;i++){
			// A null fragment from the per-file overload, such as for an unknown FileType, is
			// concatenated as the text "null".
			outputString+=threadAnalysis(inputFileName[i], prop, i, cvsFileName)+"<BR><BR>";
		}
		
		outputString="<HTML><HEAD><TITLE>Java Heap Garbage Collector Trace Analysis</TITLE><meta http-equiv=\"Content-Type\" content=\"text/html;charset=utf-8\" ></HEAD><BODY><H3>Java Heap Garbage Collector Trace Analysis</H3>" +		
			HEADER + "<BR>" +		
			"<TABLE WIDTH=\"100%\">" +		
			"<TR><TD WIDTH=\"0%\"></TD>" +		
			"<TD WIDTH=\"100%\">Report date and time: "+new Date()+"</TD>" +		
			"</TR>" +		
			"<TR><TD WIDTH=\"0%\"></TD>" +		
			"<TD WIDTH=\"100%\">Problem Type for Analysis: Java Heap Garbage Collection Problem</TD>" +		
			"</TR>" +		
			"<TR><TD WIDTH=\"0%\"></TD>" +		
			"<TD WIDTH=\"100%\">Please run standalone version (http://downloads.example/tech/pmat) if you need interactive interfaces or more information</TD>" +		
			"</TR>" +		
			"</TABLE>" +		
			 "<BR>" +		
			outputString+"</html>";	
		
		// In CSV mode the per-file exports are the output, so the assembled page is not written.
		if("".equals(prop.getProperty("CVS"))) return;
		else{
			File outputFile=new File(outputHTMLFileName);
			Writer output = null;
			try {
			  // FileWriter replaces any existing file at this path.
			  output = new BufferedWriter(new FileWriter(outputFile));
			  output.write(outputString );
			} catch (Exception e) {
				handleException( e);
			} finally {
			  if (output != null)
				try {
					output.close();
				} catch (Exception e) {
					handleException( e);
				}
			}
		}
		
	}

	/**
	 * Returns null when prop is null or has no FileType. It also returns null for a FileType other
	 * than -I, -S or -X, which are compared ignoring case.
	 */
	public String threadAnalysis(String inputFileNames, Properties prop, int fileSequenceNumber, String cvsFileName) {
		String outputString=null;

		if(prop==null){
			return null;
		}
		String fileType=prop.getProperty("FileType");
		if(fileType==null){
			return null;
		}

		if(fileType.compareToIgnoreCase("-I")==0){

			// Types 1 and 2 both go to processJ9Merged. Type 0 (no tag found) and -1 (read failed)
			// fall to the default branch and processSov.
			int type = getFileType(inputFileNames);
			switch(type){
			default: outputString=processSov(inputFileNames, prop, fileSequenceNumber, cvsFileName); break;
			case 1:	outputString=processJ9Merged(inputFileNames, prop, fileSequenceNumber, cvsFileName);break;
			case 2: outputString=processJ9Merged(inputFileNames, prop, fileSequenceNumber, cvsFileName); break;
			}
		}
		else  if(fileType.compareToIgnoreCase("-S")==0){
			 outputString=processSolaris(inputFileNames, prop, fileSequenceNumber, cvsFileName);
		}
		else  if(fileType.compareToIgnoreCase("-X")==0){
			 outputString=processXverbosegc(inputFileNames, prop, fileSequenceNumber, cvsFileName);
		}
		return outputString;
	}

	/**
	 * Same CSV-or-HTML pattern as processJ9, calling FileTask.processJ92.
	 */
	String processJ92(String inputFileNames, Properties prop, int fileSequenceNumber, String cvsFileName){
		File file = new File(inputFileNames);

		FileTask ft=new FileTask(null, null, fileSequenceNumber, outputHTMLFileName, cfg);
		if(cvsFileName!=null){
			ft.processJ92(file, cfg, true, getOption(), cvsFileName);
			if(fileSequenceNumber==0) GCAnalyzer.export(ft.gi, new File(cvsFileName), null);
			else GCAnalyzer.export(ft.gi, new File(cvsFileName+fileSequenceNumber), null);
			return "";
		}
		else{
			return ft.processJ92(file, cfg, true, getOption(), cvsFileName);
		}
	}

	/**
	 * Receives both J9 file types from the -I branch, following the same CSV-or-HTML pattern as
	 * processJ9.
	 */
	String processJ9Merged(String inputFileNames, Properties prop, int fileSequenceNumber, String cvsFileName){
		File file = new File(inputFileNames);

		FileTask ft=new FileTask(null, null, fileSequenceNumber, outputHTMLFileName, cfg);
		if(cvsFileName!=null){
		ft.processJ9Merged(file, cfg, true, getOption(), cvsFileName);
		if(fileSequenceNumber==0) GCAnalyzer.export(ft.gi, new File(cvsFileName), null);
		else GCAnalyzer.export(ft.gi, new File(cvsFileName+fileSequenceNumber), null);
		return "";
		}
		else{
			return	ft.processJ9Merged(file, cfg, true, getOption(), cvsFileName);
		}
	}
}

/*
 * Turns plug-in configuration XML files and plug-in or server trace logs into a Trace record that
 * the PluginAnalyzer tables display, and reports progress through fields that a progress dialog
 * can read. go() runs ActualTask, which first reads the .xml inputs to collect warnings and
 * affinity cookie names and to mark each file's type in trace.fileType, then reads the remaining
 * files line by line into the same Trace. Each trace line is keyed by a number built from its
 * thread tokens. Per key, an EntryData measures gaps between consecutive lines and keeps a call
 * stack for method entry and exit pairs, while a RequestEntry in a second table gathers one
 * request's details from the line kinds that isPlugin recognizes. Delays above cfg.threshold
 * seconds go into Vectors kept in descending order of gap, and custom entry/exit keyword pairs
 * from ha.keywords are timed the same way.
 */
package com.ibm.jinwoo.trace.plugin;

import java.io.File;
import java.io.StringReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Stack;
import java.util.StringTokenizer;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * One instance parses one set of files; the parse methods write progress into current, overall,
 * statMessage and done, which are read back through getCurrent, getOverall, getMessage and isDone.
 */
public class FileTask {
	/**
	 * Set when ActualTask starts; getElapsed subtracts it from the current time, so getElapsed
	 * must not be called before ActualTask has run or it dereferences null.
	 */
	Calendar startTime = null;
	Calendar currentTime = null;
	Calendar elapsedTime = Calendar.getInstance();
	/**
	 * Stores the type passed to the five-argument constructor; the per-file classification used by
	 * the parse passes lives in trace.fileType instead.
	 */
	int fileType=0;
	static final String TRACE=" - TRACE:"; 

	/**
	 * Becomes true the first time processPluginTrace2 sees a bracketed line containing " -
	 * TRACE:"; nothing in this class sets it back to false, so it stays true for later passes on
	 * the same instance.
	 */
	boolean hasTrace=false;
	
	/**
	 * Each header prefix comes in a TRACE and a DETAIL form because the plug-in log writes the
	 * same header at either level; case 12 of addPluginRequest checks both forms.
	 */
	static final String SET_COOKIE = "- TRACE:    Set-Cookie: ";
	static final String SET_COOKIE2 = "- DETAIL:    Set-Cookie: ";
	static final String COOKIE = "- TRACE:    Cookie: ";
	static final String COOKIE2 = "- DETAIL:    Cookie: ";

	/**
	 * The protocol and port prefixes are read in case 12 of addPluginRequest, which keeps
	 * everything after the prefix up to the end of the line.
	 */
	static final String PROTOCOL = "- TRACE:    $WSSC: ";
	static final String PROTOCOL2 = "- DETAIL:    $WSSC: ";
	static final String HOST_NAME = "- TRACE:    $WSSN: ";
	static final String HOST_NAME2 = "- DETAIL:    $WSSN: ";
	static final String PORT_NUMBER = "- TRACE:    $WSSP: ";
	static final String PORT_NUMBER2 = "- DETAIL:    $WSSP: ";
	static final String REFERER = "- TRACE:    Referer: ";
	static final String REFERER2 = "- DETAIL:    Referer: ";
	/**
	 * The leading space is part of the match, so case 12 only treats the text as a status line
	 * when the level word is preceded by " - ".
	 */
	static final String HTTP_READING = " - TRACE:    HTTP/";
	static final String HTTP_READING2 = " - DETAIL:    HTTP/";
	/**
	 * Matches almost every header line at either level, which is why isPlugin tests it last: any
	 * line that matches a more specific marker must be classified before it reaches this one.
	 */
	static final String CONTENT = " - TRACE:    ";
	static final String CONTENT2 = " - DETAIL:    ";
	
	/**
	 * Case 15 of addPluginRequest takes the text after this marker up to, but not including, the
	 * last character of the line.
	 */
	static final String METHOD="lib_htrequest: htrequestSetMethod: Setting the method |";
	/**
	 * Case 16 takes the member name between this marker and the following " picked".
	 */
	static final String MEMBER_CHOICE="ws_server_group: lockedServerGroupUseServer: Server ";
	
	/**
	 * READING, WROTE and WRITING make isPlugin return 4, 5 and 6; addPluginRequest has no case for
	 * 4 and does nothing for 6.
	 */
	static final String READING="lib_htresponse: htresponseRead: Reading the response: ";
	static final String READ="ws_common: websphereExecute: Read the response";
	
	static final String WROTE="ws_common: websphereExecute: Wrote the request; reading the response";
	static final String WRITING="lib_htrequest: htrequestWrite: Writing the request:";
	
	static final String WRITING_CONTENT="lib_htrequest: htrequestWrite: Writing the request content";
	
	/**
	 * Mode 7 of isPlugin; addPluginRequest reads the transport after "): " or, when that is
	 * absent, after this marker.
	 */
	static final String FIND_TRANSPORT="ws_common: websphereFindTransport: Setting the transport";
	/**
	 * Mode 8; the server group name runs from the end of this marker to the next ';'.
	 */
	static final String FIND_SERVER_GROUP="ws_common: websphereFindServerGroup: Setting the server group: ";
	
	/**
	 * Both no-route messages (modes 3 and 13) end the request early, the same way the finish
	 * message does.
	 */
	static final String NO_ROUTE="ws_common: websphereShouldHandleRequest: No route found";
	static final String NO_ROUTE2="ws_common: websphereFindServerGroup: No route found";

	/**
	 * FOUND_URI and FOUND_MATCH give modes 1 and 2, where the UriGroup and the virtual host group
	 * are read.
	 */
	static final String FOUND_URI="ws_common: websphereUriMatch: Found a match ";
	static final String FOUND_MATCH="ws_common: websphereVhostMatch: Found a match ";
	
	/**
	 * Either request-description marker gives mode 14, which pulls the host and URI out of the
	 * line.
	 */
	static final String HANDLE_REQUEST="ws_common: websphereHandleRequest: Request is: host=";
	static final String HANDLE_REQUEST2="ws_common: websphereShouldHandleRequest: trying to match a route for: vhost=";

	/**
	 * Mode 11; addPluginRequest only checks that a request is open for this line.
	 */
	static final String FINAL_CHUNK= "lib_htresponse: htresponseGetChunk: Read 0 chunk length so we are done";
	
	/**
	 * Build details are taken from the first bracketed line whose marker appears after position 1;
	 * everything after the marker is kept as the value.
	 */
	static  final String BUILD_VERSION = "PLUGIN: Bld version:";
	static  final String BUILD_DATE = "PLUGIN: Bld date:";
	static  final String BUILD_WEBSERVER = "PLUGIN: Webserver:";
	static  final String BUILD_HOSTNAME = "PLUGIN: Hostname ="; 
	/**
	 * The parse loops search for the same literal banner text; on the start banner they copy every
	 * following line into trace.summary until the end banner.
	 */
	static  final String ENV_START= "************ Start Display Current Environment ************";
	static  final String ENV_END= "************* End Display Current Environment *************";
	/**
	 * On this message the trace loops record the start time and replace the per-thread table, so
	 * thread state from before a restart is dropped.
	 */
	static final String TRACE_START="TRAS0017I";
	
	/**
	 * checkRequestDelay takes the URL from the end of this marker to the next ']' after it.
	 */
	static final String REQUEST_START = "setRequestURL input [";
	/**
	 * Both start markers hold the same text; a line containing it gets mode 0 and opens a new
	 * RequestEntry for its thread key.
	 */
	static final String PLUGIN_REQUEST_START = "lib_util: parseHostHeader: Defaulting port for scheme 'http";
	static final String PLUGIN_REQUEST_START2 = "lib_util: parseHostHeader: Defaulting port for scheme 'http";
	
	/**
	 * REQUEST_FINISH closes the request opened by REQUEST_START in checkRequestDelay;
	 * PLUGIN_REQUEST_FINISH (mode 9) closes a plug-in request in addPluginRequest.
	 */
	static final String REQUEST_FINISH = "SRTServletRes <  finish Exit";
	static final String PLUGIN_REQUEST_FINISH = "ws_common: websphereEndRequest: Ending the request";
	
	/**
	 * checkRequestDelay skips one character after this marker and parses the rest of the line as
	 * the integer status code.
	 */
	static final String STATUS_CODE = "setStatusCode(sc): set to Status code:";
	/**
	 * These omit the leading "- " so that a status line matches whether or not other text comes
	 * before the level word.
	 */
	static final String PLUGIN_STATUS_CODE = "TRACE:    HTTP/";
	static final String PLUGIN_STATUS_CODE2 = "DETAIL:    HTTP/";
	
	/**
	 * Any trace line that contains STATS or ERROR anywhere is stored as a StatsData in trace.stats
	 * or trace.error.
	 */
	static final String STATS = "STATS:";
	static final String ERROR = "ERROR:";
	
	static final String[] NO_EXIT = {
		"ConfigInfoBui>initConfiguredBindingInfo"
		
	};
	
	/**
	 * whichMethod and isSameMethod rely on these space-padded arrows; the entry arrow is tested
	 * first, so a line containing both counts as an entry.
	 */
	static final String METHOD_ENTRY = " > ";
	static final String METHOD_EXIT = " < ";
	
	/**
	 * When true, pushes and pops on the call stacks are printed to standard output.
	 */
	boolean debug=false;
	
	/**
	 * Supplies threshold, in seconds, which every delay check multiplies by 1000 to compare with
	 * millisecond differences, and verbose, which enables the diagnostic printouts.
	 */
	Configuration cfg;
	int monIndex = 0;
	List monList = new ArrayList();
	 
	Hashtable threadIdent = new Hashtable();
	public static final int SIZE_OF_LARGE_OBJECT = 900000;
    private int lengthOfTask;
    /**
     * Percent of the current file read so far; reset to 0 at the start of each file.
     */
    private int current = 0;
    /**
     * Percent across all files, computed as (files done + fraction of the current file) / file
     * count * 100; the config pass leaves it at 10 and the trace pass ends at 100.
     */
    private int overall = 0;
    /**
     * Also serves as the stop request: the trace loops return as soon as isDone() reports true, so
     * done() ends a running pass early.
     */
    private boolean done = false;
    private boolean canceled = false;
    private String statMessage;
    /**
     * Parses the server trace timestamp that follows '['; parse(String) reads only a leading
     * match, so the rest of the line after the time zone is ignored.
     */
    static SimpleDateFormat dateFormatter = new SimpleDateFormat("MM/dd/yy HH:mm:ss:SSS z");
    /**
     * Plug-in log timestamps; if a line fails this pattern, the second plug-in pattern, with two
     * spaces before the day, is tried for space-padded single-digit days.
     */
    static SimpleDateFormat dateFormatterPlugin = new SimpleDateFormat("EEE MMM d HH:mm:ss yyyy");
    /**
     * Not used in this class; getElapsed builds its HH:mm:ss text by hand.
     */
    static SimpleDateFormat elapsedTimeFormatter = new SimpleDateFormat("HH:mm:ss");
    static SimpleDateFormat dateFormatterPlugin2 = new SimpleDateFormat("EEE MMM  d HH:mm:ss yyyy");
    /**
     * Formats the line counter shown in parse-failure messages.
     */
    static NumberFormat numberFormatter = NumberFormat.getNumberInstance();
    static SimpleDateFormat formatter = new SimpleDateFormat ("yyyy'/'MM'/'dd 'at' HH:mm:ss");
    /**
     * Owner UI; gives access to cfg.verbose, the keyword properties, the config and trace tables
     * and handleException.
     */
    public PluginAnalyzer ha = null;
    public File[] file = null;
    /**
     * The parse passes call jp.dispose(), so only an instance built with a progress dialog can run
     * them; the first constructor leaves this null.
     */
    private JDialogProgress jp = null;
    boolean isJavacore=false;

    public FileTask(PluginAnalyzer ha, File[] file) {
        this.file = file;
        this.ha = ha;
        lengthOfTask = 1000;
    }
    
    public FileTask(PluginAnalyzer ha, File[] file, JDialogProgress jp) {
        this.file = file;
        this.ha = ha;
        this.jp = jp;
        lengthOfTask = 100;
    }

    /**
     * Resets the dialog's cancel flag so that a dialog reused from an earlier run does not start
     * out cancelled; jp must not be null here.
     */
    public FileTask(PluginAnalyzer ha, File[] file, JDialogProgress jp, Configuration cfg,int fileType) {
        this.file = file;
        this.ha = ha;
        this.jp = jp;
        jp.isCanceled = false;
        this.cfg = cfg;
        lengthOfTask = 100;
        this.fileType=fileType;
    }

    /**
     * Keeps the vector sorted by gap in descending order: the new entry goes before the first
     * existing entry whose gap is not larger. For gaps [9, 5, 2], a new 5 lands at index 1, ahead
     * of the old 5; a gap smaller than all of them, or an empty vector, means it is appended. Each
     * insert scans linearly.
     */
    public void addGap(Vector vector, GapData newData) {
        Object previous = null;
        GapData existing;
        for(int i = 0; i < vector.size(); i++) {
            existing = (GapData)vector.elementAt(i);
            if(newData.gap >= existing.gap) {
                vector.add(i, newData);
                return;
            }
        }
        vector.add(newData);
    }
    
    /**
     * Updates the RequestEntry kept in ht under a thread key according to mode, the value returned
     * by isPlugin for the line. Mode 0 opens an entry; modes 9, 3 and 13 close it and put a
     * RequestData into trace.requestVector; the other modes fill in fields and add RequestResult
     * lines to the entry's summary. When an entry is needed and none is open, the line is ignored
     * apart from an optional verbose message.
     */
    public void addPluginRequest(BufferedRandomAccessFile file, int mode, Hashtable ht, Long id, String line, long timestamp, long lineNumber,Trace trace, long filePointer,File fileObj,String threadID) {
    	switch (mode) {
		// The request finish message closes the entry whatever its duration; unlike
		// checkPluginRequestDelay there is no threshold test, so every completed request is
		// listed.
		case 9: {
            RequestEntry re = (RequestEntry)ht.get(id);
            if(re==null) {
            	if(ha.cfg.verbose)
            		System.out.println(new Date()+" Cannot find request start entry");
            	break;
            }
            
        	int start = 0;
        	int finish = 0;

            start = line.indexOf("[");
            finish = line.indexOf("]");
            // The date is the text between the first '[' and the first ']', which only exists when
            // both are found and ']' comes after '['.
            if(start>=0&&finish>=0&&finish>start) {
                String date = line.substring(start, finish);
                if(date != null) {
                	re.summary.add(new RequestResult("Request ended = "+date, filePointer, line));
                }
            }
            
            // The gap is the finish time minus the start time in milliseconds, so a request opened
            // at 10.000 s and finished at 12.500 s is listed with 2500, sorted by addRequestGap
            // among the other requests.
            addRequestGap(trace.requestVector, new RequestData(re, timestamp - re.timestamp, re.line, line, re.url, re.lineNumber, lineNumber, re.statusCode, re.filePointer, filePointer, re.file, fileObj,re.threadID,re.noRoute,re.summary));
            // Removing the key lets the next start message on the same thread open a fresh entry
            // instead of updating this one.
            ht.remove(id);
		}
		break;
		// A start message opens a request. If an entry is still open for the key (its finish was
		// never seen), the position fields are moved to this line but the URL and summary
		// collected so far stay in the entry.
		case 0: {
			RequestEntry re = (RequestEntry)ht.get(id);
			if(re==null) {
				re = new RequestEntry();
				re.file = fileObj;
				re.lineNumber=lineNumber;
				re.timestamp=timestamp;
				re.threadID=threadID;
				re.line = line;
				re.filePointer=filePointer;
	        	int start=0;
	        	int finish=0;
        		start = line.indexOf("[");
        		finish = line.indexOf("]");
        		if(start>=0&&finish>=0&&finish>start) {
        			String date = line.substring(start+1,finish);
                    if(date != null) {
                		re.summary.add(new RequestResult("Request began = "+date, filePointer, line));
                    }
        		}
        		
				ht.put(id, re);	
			}
			else {
				if(ha.cfg.verbose)
					System.out.println(new Date()+" Cannot find request finish entry for "+re.url);
				re.lineNumber=lineNumber;
				re.timestamp=timestamp;
				re.line=line;
				re.threadID=threadID;
				re.filePointer=filePointer;
				ht.put(id, re);

			}
		}
		break;
		// Mode 1: the URI group name is the token after "UriGroup: " up to the next space.
		case 1: {
			RequestEntry re = (RequestEntry)ht.get(id);
			if(re==null) {
				if(ha.cfg.verbose)
    				System.out.println(new Date()+" Cannot find request start entry for no route");
				break;
			}
			int start = -1;
			if((start = line.indexOf("UriGroup: "))>=0) {
				int finish = -1;
				// The index is relative to the text after the label, so it must be above 0: with
				// "UriGroup: g1 rest" it is 2 and the name is "g1", while a name with no space
				// after it is not taken.
				finish = line.substring(start+"UriGroup: ".length()).indexOf(" ");
				if(finish>0)
					re.uriGroup = line.substring(start+"UriGroup: ".length(), start+"UriGroup: ".length()+finish);
			}
			if(re.uriGroup!=null)
        		re.summary.add(new RequestResult("UriGroup = "+re.uriGroup, filePointer, line));

		}
		break;
		// Mode 2: the virtual host is the token after the first "to " on the line, and the group
		// is the token after "VhostGroup: ", each ending at the next space.
		case 2: {
			RequestEntry re = (RequestEntry)ht.get(id);
			if(re==null) {
				if(ha.cfg.verbose)
    				System.out.println(new Date()+" Cannot find request start entry for no route");
				break;
			}
			int start = -1;
			if((start = line.indexOf("to "))>=0) {
				int finish = -1;
				finish = line.substring(start+"to ".length()).indexOf(" ");
				if(finish>0)
					re.virtualHost = line.substring(start+"to ".length(), start+"to ".length()+finish);
			}
			
			if((start = line.indexOf("VhostGroup: "))>=0) {
				int finish = -1;
				finish = line.substring(start+"VhostGroup: ".length()).indexOf(" ");
				if(finish>0)
					re.vHostGroup = line.substring(start+"VhostGroup: ".length(), start+"VhostGroup: ".length()+finish);
			}
			if(re.vHostGroup!=null)
				re.summary.add(new RequestResult("VirtualHostGroup = "+re.vHostGroup, filePointer, line));
		}
		break;
		// A no-route message marks the request, keeps the message itself in the summary and closes
		// the request, so it is listed with its time up to this line.
		case 3:
		case 13: {
			RequestEntry re = (RequestEntry)ht.get(id);
			if(re==null) {
				if(ha.cfg.verbose)
      				System.out.println(new Date()+" Cannot find request start entry for no route");
				break;
			}
			re.noRoute=true;
			re.summary.add(new RequestResult(line, filePointer, line));
			addRequestGap(trace.requestVector, new RequestData(re, timestamp - re.timestamp, re.line, line, re.url, re.lineNumber, lineNumber, re.statusCode, re.filePointer, filePointer, re.file, fileObj,re.threadID,re.noRoute,re.summary));
			ht.remove(id);
		}
		break;
   		case 5: {
			 RequestEntry re = (RequestEntry)ht.get(id);
			 if(re==null) {
				 if(ha.cfg.verbose)
					 System.out.println(new Date()+" Cannot find request start entry for no route");
				break;
			 }
			break;
   		}
		case 6:
		break;
		// isPlugin returned 7 only because FIND_TRANSPORT is on the line, so the fallback index is
		// never negative.
		case 7: {
			RequestEntry re = (RequestEntry)ht.get(id);
			if(re==null) {
				if(ha.cfg.verbose)
      				System.out.println(new Date()+" Cannot find request start entry for no route");
				break;
			}
			int start2= line.indexOf(FIND_TRANSPORT);
			int start = line.indexOf("): ");
			if(start>=0) {
				re.transport = line.substring(start+"): ".length());
			}
			else re.transport = line.substring(start2+FIND_TRANSPORT.length());
			if(re.transport!=null)
				re.summary.add(new RequestResult("Transport = "+re.transport, filePointer, line));
		}
		break;
		// Mode 8: the group name needs a ';' after it, and the summary line is added only when the
		// message also carries "highScore: ".
		case 8: {
			RequestEntry re = (RequestEntry)ht.get(id);
			if(re==null) {
				if(ha.cfg.verbose)
      				System.out.println(new Date()+" Cannot find request start entry for no route");
				break;
			}
			int start = line.indexOf(FIND_SERVER_GROUP);
			
			String serverGroupName = line.substring(start+FIND_SERVER_GROUP.length());
			int finish = serverGroupName.indexOf(";");
			int highScoreStart = line.indexOf("highScore: ");
			if(finish>0)
				re.serverGroup = line.substring(start+FIND_SERVER_GROUP.length(), start+FIND_SERVER_GROUP.length()+finish);
			if(re.serverGroup!=null&&highScoreStart>=0)
				re.summary.add(new RequestResult("Server Group = "+re.serverGroup, filePointer, line));

		}
		break;
		// Mode 10: reads the status code from a status line. For "HTTP/1.1 200 OK" the version
		// ends at the first space, the next space comes 3 characters after it, and the text
		// between, trimmed, is "200". A status line without text after the code gives no second
		// space and sets nothing; a non-numeric code throws out of this method into the caller's
		// handler.
		case 10: {
   			RequestEntry re = (RequestEntry)ht.get(id);
   			 if(re==null) {
 				if(ha.cfg.verbose)
      				System.out.println(new Date()+" Cannot find request start entry for plugin status code");
 				break;
 			}
   			int start = -1;
   			int finish = -1 ;
   			if((start = line.indexOf("HTTP/"))>=0) {
   				finish = line.substring(start+"HTTP/".length()).indexOf(" ");
   				if(finish>0) {
   					int startIndex = start+"HTTP/".length()+finish+1;
   					int finish2 = line.substring(startIndex).indexOf(" ");
   					if(finish2>0) {

   						String codeString = line.substring(start+"HTTP/".length()+finish, start+"HTTP/".length()+finish+1+finish2).trim();
   						re.statusCode=Integer.parseInt(codeString);
   						re.summary.add(new RequestResult("Response Code = "+re.statusCode, filePointer, line));
   						// trace.returnCodeSet is a TreeSet, so each code appears once, in string
   						// order.
   						trace.returnCodeSet.add(codeString);
   					}
   				}
   			}
   			
		}
		break;
		case 11: {
		  	RequestEntry re = (RequestEntry)ht.get(id);
		  	 if(re==null) {
				if(ha.cfg.verbose)
     				System.out.println(new Date()+" Cannot find request start entry for no route");
				break;
			}
		}
		break;
		// Mode 12: header lines. The else-if chain stores at most one of protocol, port, referer
		// or cookie per line, and each prefix must sit after position 0 of the line.
		case 12:{
			RequestEntry re = (RequestEntry)ht.get(id);
			 if(re==null) {
				if(ha.cfg.verbose)
     				System.out.println(new Date()+" Cannot find request start entry for no route");
				break;
			}
			
        	int start=-1;
        	int finish=-1;
        	if (line.indexOf(PROTOCOL)>0) re.protocol=line.substring(PROTOCOL.length()+line.indexOf(PROTOCOL));
        	else if (line.indexOf(PROTOCOL2)>0) re.protocol=line.substring(PROTOCOL2.length()+line.indexOf(PROTOCOL2));
        	else if (line.indexOf(PORT_NUMBER)>0) re.portNumber=line.substring(PORT_NUMBER.length()+line.indexOf(PORT_NUMBER));
        	else if (line.indexOf(PORT_NUMBER2)>0) re.portNumber=line.substring(PORT_NUMBER2.length()+line.indexOf(PORT_NUMBER2));
        	else if (line.indexOf(REFERER)>0) re.referer=line.substring(REFERER.length()+line.indexOf(REFERER));
        	else if (line.indexOf(REFERER2)>0) re.referer=line.substring(REFERER2.length()+line.indexOf(REFERER2));
        	else if (line.indexOf(SET_COOKIE)>0||line.indexOf(SET_COOKIE2)>0) {
        		// Set-Cookie: RID=9798304B788251240FD6EF873506AF3B;path=/	
        		String jsessionid = getJSESSIONID(line,trace.jsessionid);
        		// Uses the first affinity cookie name, in the order of trace.jsessionid, that
        		// appears as "name=" on the line.
        		if(jsessionid!=null) {
        			start=line.indexOf(jsessionid+"=");
        			if(start>=0) {
        				// The value ends at the path attribute, written with or without a space
        				// after ';'; without either, the value runs to the end of the line.
        				finish = line.substring(start+jsessionid.length()).indexOf("; Path=/");
        				if(finish<0) finish = line.substring(start+jsessionid.length()).indexOf(";Path=/");
        				// skip the '=' and the first four characters of the value
        				if(finish>0)
        					re.cookie=line.substring(start+jsessionid.length()+1+4,start+jsessionid.length()+finish);
        				else
        					re.cookie=line.substring(start+jsessionid.length()+1+4);
        			}
        		}
        	}
        	else if (line.indexOf(COOKIE) >0||line.indexOf(COOKIE2) >0) {
        			// TRACE:    Cookie: JSESSIONID=9798304B788251240FD6EF873506AF3B; RID=9798304B788251240FD6EF873506AF3B
          			String jsessionid = getJSESSIONID(line,trace.jsessionid);
          			// For "Cookie: JSESSIONID=0000abcd:x1; RID=..." the name is 10 characters, the
          			// ';' is found 14 characters after the name's start offset, and the stored
          			// value is "abcd:x1".
          			if(jsessionid!=null) {
          				start=line.indexOf(jsessionid+"=");
           				if(start>0) {
            				finish = line.substring(start+jsessionid.length()).indexOf(";");
            				// skip the '=' and the first four characters of the value
            				if(finish>=0)
            					re.cookie=line.substring(start+jsessionid.length()+1+4, start+jsessionid.length()+finish);
            				else  
            					re.cookie =line.substring(start+jsessionid.length()+1+4);
            			}
          			}
        	}
        	// Checked independently of the header chain above, so a status line here sets
        	// re.statusCode and the code set in the same way as mode 10, without adding a summary
        	// line.
        	if (line.indexOf(HTTP_READING)>0||line.indexOf(HTTP_READING2)>0){
   				int start2 = -1;
   				int finish2 = -1 ;
   				if((start2 = line.indexOf("HTTP/"))>=0) {
   					finish2 = line.substring(start2+"HTTP/".length()).indexOf(" ");
   					if(finish2>0) {
   						int startIndex = start2+"HTTP/".length()+finish2+1;
   						int finish3 = line.substring(startIndex).indexOf(" ");
   						if(finish3>0) {

   							String codeString = line.substring(start2+"HTTP/".length()+finish2, start2+"HTTP/".length()+finish2+1+finish3).trim();
   							re.statusCode=Integer.parseInt(codeString);
   							trace.returnCodeSet.add(codeString);
   						}
   					}
   				}
   		}
		}
		break;
		case 14: {
  			RequestEntry re = (RequestEntry)ht.get(id);
  			 if(re==null) {
 				if(ha.cfg.verbose)
      				System.out.println(new Date()+" Cannot find request start entry for plugin request");
 				break;
 			}
			String hostnameUri=null;
			int start=line.indexOf(PLUGIN_REQUEST_START);
  			if(start<0)
  				hostnameUri=line.substring(line.indexOf(PLUGIN_REQUEST_START)+
  				HANDLE_REQUEST2.length());
  			else
  				hostnameUri=line.substring(start+
  					HANDLE_REQUEST.length());
  			if(hostnameUri!=null) {
	
  				// The URI is the text after "'; uri='" up to the last character of the line; the
  				// host is taken only when "host='" comes before the URI marker, and ends where
  				// that marker starts.
  				int uriStart=hostnameUri.indexOf("'; uri='");
  				int hostStart=hostnameUri.indexOf("host='");
  				if(uriStart>=0) re.url=hostnameUri.substring(uriStart+"'; uri='".length(),hostnameUri.length()-1);
  				if(hostStart>=0)
  					if(uriStart>=0) {
  						if(uriStart>hostStart) re.hostName=hostnameUri.substring(hostStart+"host='".length(),uriStart);
  					}
  				if(re.hostName!=null)
  					re.summary.add(new RequestResult("Hostname = "+re.hostName, filePointer, line));
  				
  				if(re.url!=null)
  					re.summary.add(new RequestResult("URI = "+re.url, filePointer, line));
  				// Every URI seen goes into trace.uriSet, a TreeSet, so the set holds each distinct
  				// URI once in sorted order.
  				if(re.url!=null) trace.uriSet.add(re.url);
  			}
		}
		break;
			
		// Mode 15: the HTTP method is everything after the method marker except the line's final
		// character.
		case 15: {
  			RequestEntry re = (RequestEntry)ht.get(id);
  			 if(re==null) {
				if(ha.cfg.verbose)
     				System.out.println(new Date()+" Cannot find request start entry for method");
				break;
			}
  			int start=line.indexOf(METHOD);
  			if(start>=0) {
  				re.method=line.substring(start+METHOD.length(),line.length()-1);
  			}
  			if(re.method!=null)
  				re.summary.add(new RequestResult("Method = "+re.method, filePointer, line));
		}
		break;
		
		// Mode 16: records which cluster member was chosen; both markers must be found, with "
		// picked" after the member marker.
		case 16: {
  			RequestEntry re = (RequestEntry)ht.get(id);
  			if(re==null) {
  				if(ha.cfg.verbose)
      				System.out.println(new Date()+" Cannot find request start entry for member choice");
  				break;
  			}
  			int start=line.indexOf(MEMBER_CHOICE);
  			int finish=line.indexOf(" picked");
  			if(start>=0&&finish>=0&&finish>start)
  				re.picked=line.substring(start+MEMBER_CHOICE.length(), finish);

  			if(re.picked!=null)
  				re.summary.add(new RequestResult("Server Picked = "+re.picked, filePointer, line));
		}	
		break;		
		}
    }

    /**
     * Same descending-by-gap insertion as addGap, for RequestData; a null vector is ignored.
     */
    public void addRequestGap(Vector vector, RequestData newData) {
    	if(vector==null)
    		return;
        Object previous = null;
        RequestData existing;
        for(int i = 0; i < vector.size(); i++) {
            existing = (RequestData)vector.elementAt(i);
            if(newData.gap >= existing.gap) {
                vector.add(i, newData);
                return;
            }
        }
        vector.add(newData);
    }

    /**
     * Times one custom keyword pair on one thread key: the entry keyword opens a record in the
     * pattern's own table and the exit keyword closes it. Because the entry test comes first, a
     * line that contains both keywords only opens.
     */
    public void checkCustomDelay(String customPattern,Long header, String line, long timestamp, long lineNumber,Trace trace,long filePointer,File file,String threadID) {
    	int entry=-1;
    	int exit=-1;
    	String entryKeyword=null;
    	String exitKeyword=null;

    	entryKeyword=ha.getEntryKeyword(customPattern);
    	exitKeyword =ha.getExitKeyword(customPattern);
    	
    	// getKeywordFromLine only returns patterns that have both an entry and an exit property,
    	// so this return guards calls from elsewhere.
    	if(entryKeyword==null||exitKeyword==null) return;
    	Hashtable ht = getRequestEntry(customPattern,trace);
		if((entry = line.indexOf(entryKeyword))>=0) {

			RequestEntry re = (RequestEntry)ht.get(header);
			 if(re==null) {
				re = new RequestEntry();
				re.lineNumber=lineNumber;
				re.timestamp=timestamp;
				re.threadID=threadID;
				re.line=line;
				re.file = file;
				re.filePointer=filePointer;
				ht.put(header, re);
			}
			else {
				if(ha.cfg.verbose)
	    				System.out.println(new Date()+" Cannot find custom finish keyword. Using new entry in "+line);
				re.lineNumber=lineNumber;
				re.timestamp=timestamp;
				re.threadID=threadID;
				re.line=line;
				re.file = file;
				re.filePointer=filePointer;
				ht.put(header, re);

			}
		}

		else if((exit = line.indexOf(exitKeyword))>=0) {
			RequestEntry re = (RequestEntry)ht.get(header);
			if(re==null) {
				if(ha.cfg.verbose)
       				System.out.println(new Date()+" Cannot find custom start entry of "+line);
				return;
			}
			// Strictly greater: with a threshold of 5 a 5000 ms span is not listed, a 5001 ms span
			// is.
			if((timestamp - re.timestamp) > (cfg.threshold * 1000L)) {
				// The gap goes into the Vector that populateKeyword paired with this pattern.
				addGap(this.getCustomGapVector(customPattern,trace), new GapData(timestamp - re.timestamp, re.line, line, re.lineNumber, lineNumber, re.filePointer, filePointer, re.file, file,threadID));
			}
			// Removed whether or not the span was listed, so the next entry keyword on this key
			// starts a new measurement.
			ht.remove(header);

		}
    }

    /**
     * Tracks plug-in requests by start, finish and status lines only, in a caller-supplied table
     * keyed by thread key. A finished request is listed only when it took longer than the
     * threshold, and its summary is null.
     */
    public void checkPluginRequestDelay(Hashtable requestTable, Long header, String line, long timestamp, long lineNumber,Trace trace,long filePointer,File file,String threadID) {
    	int start = -1;
    	int finish=-1;
    	int entry=-1;
    	int exit=-1;
    	if((entry = line.indexOf(PLUGIN_REQUEST_START))>=0) {
			RequestEntry re = (RequestEntry)requestTable.get(header);
			 if(re==null) {
				re = new RequestEntry();
				re.lineNumber=lineNumber;
				re.timestamp=timestamp;
				re.threadID=threadID;
				re.line=line;
				re.filePointer=filePointer;
				// The stored URL is everything after the start marker to the end of the line.
				re.url=line.substring(entry+PLUGIN_REQUEST_START.length());
				requestTable.put(header, re);
			}
			else {
				if(ha.cfg.verbose)
	    				System.out.println(new Date()+" Cannot find request finish entry for "+re.url);
				re.lineNumber=lineNumber;
				re.timestamp=timestamp;
				re.line=line;
				re.threadID=threadID;
				re.filePointer=filePointer;
				re.url=line.substring(entry+PLUGIN_REQUEST_START.length());
				requestTable.put(header, re);

			}
		}
		else if((exit = line.indexOf(PLUGIN_REQUEST_FINISH))>=0) {
			RequestEntry re = (RequestEntry)requestTable.get(header);
			if(re==null) {
				if(ha.cfg.verbose)
       				System.out.println(new Date()+" Cannot find request start entry");
				return;
			}
			if((timestamp - re.timestamp) > (cfg.threshold * 1000L)) {
				addRequestGap(trace.requestVector, new RequestData(re, timestamp - re.timestamp, re.line, line, re.url, re.lineNumber, lineNumber, re.statusCode, re.filePointer, filePointer, re.file, file,re.threadID,re.noRoute,null));
			}
			requestTable.remove(header);

		}
		else if((start = line.indexOf(PLUGIN_STATUS_CODE))>=0) {
			RequestEntry re = (RequestEntry)requestTable.get(header);
			if(re==null) {
				if(ha.cfg.verbose)
    				System.out.println(new Date()+" Cannot find request start entry for status code");
				return;
			}
			// Skips one character after "TRACE:    HTTP/", then takes the token after the next
			// space. For "TRACE:    HTTP/1.1 200 OK" the remaining text is ".1 200 OK", the first
			// space is at 2, the next token is "200".
			String statusCode = line.substring(start+PLUGIN_STATUS_CODE.length()+1);
			if(statusCode==null) return;
			finish = statusCode.indexOf(" ");
			if(finish<0) return;
			int finish2 = statusCode.substring(finish+1).indexOf(" ");
			if(finish2<0) return;
			re.statusCode=Integer.valueOf(statusCode.substring(finish+1, finish+1+finish2));
			requestTable.put(header, re);
		}
		else if((start = line.indexOf(PLUGIN_STATUS_CODE2))>=0) {
			RequestEntry re = (RequestEntry)requestTable.get(header);
			if(re==null) {
				if(ha.cfg.verbose)
    				System.out.println(new Date()+" Cannot find request start entry for status code");
				return;
			}
			String statusCode = line.substring(start+PLUGIN_STATUS_CODE2.length()+1);
			if(statusCode==null) return;
			finish = statusCode.indexOf(" ");
			if(finish<0) return;
			int finish2 = statusCode.substring(finish+1).indexOf(" ");
			if(finish2<0) return;
			re.statusCode=Integer.valueOf(statusCode.substring(finish+1, finish+1+finish2));
			requestTable.put(header, re);
		}
    }
    
    /**
     * Server trace counterpart of the request tracking: REQUEST_START opens an entry with its URL,
     * REQUEST_FINISH closes it and lists it when it exceeded the threshold, and STATUS_CODE stores
     * the code on the open entry.
     */
    public void checkRequestDelay(Hashtable requestTable, Long header, String line, long timestamp, long lineNumber,Trace trace,long filePointer,File file) {
    	int start = -1;
    	int finish=-1;
    	int entry=-1;
    	int exit=-1;
    	if((entry = line.indexOf(REQUEST_START))>=0) {
    		// The ']' position is found in the text from the marker on, so the marker offset is
    		// added back to get an index into the whole line.
    		int start2 = line.substring(entry).indexOf("]");
    		
    		// A start line without a closing ']' after the marker is ignored entirely, and no
    		// entry is opened.
    		if(start2<0) {
    			return;
    		}
    		finish = start2+entry;
    		
			RequestEntry re = (RequestEntry)requestTable.get(header);
			 if(re==null) {
				re = new RequestEntry();
				re.lineNumber=lineNumber;
				re.timestamp=timestamp;
				re.line=line;
				re.file = file;
				re.filePointer=filePointer;
				re.url=line.substring(entry+REQUEST_START.length(),finish);
				requestTable.put(header, re);
			}
			else {
				if(ha.cfg.verbose)
	    				System.out.println(new Date()+" Cannot find request finish entry for "+re.url);
				re.lineNumber=lineNumber;
				re.timestamp=timestamp;
				re.line=line;
				re.file = file;
				re.filePointer=filePointer;
				re.url=line.substring(entry+REQUEST_START.length(),finish);
				requestTable.put(header, re);

			}
		}
		else if((exit = line.indexOf(REQUEST_FINISH))>=0) {
			RequestEntry re = (RequestEntry)requestTable.get(header);
			if(re==null) {
				if(ha.cfg.verbose)
       				System.out.println(new Date()+" Cannot find request start entry");
				return;
			}
			if((timestamp - re.timestamp) > (cfg.threshold * 1000L)) {
				addRequestGap(trace.requestVector, new RequestData(re, timestamp - re.timestamp, re.line, line, re.url, re.lineNumber, lineNumber, re.statusCode, re.filePointer, filePointer, re.file, file,re.threadID,re.noRoute,null));
			}
			requestTable.remove(header);

		}
		else if((start = line.indexOf(STATUS_CODE))>=0) {
			RequestEntry re = (RequestEntry)requestTable.get(header);
			if(re==null) {
				if(ha.cfg.verbose)
    				System.out.println(new Date()+" Cannot find request start entry for status code");
				return;
			}
			// The whole rest of the line must be a decimal number; anything else throws
			// NumberFormatException, which the calling loop catches and prints.
			String statusCode = line.substring(start+STATUS_CODE.length()+1);
			if(statusCode!=null) {
				re.statusCode=Integer.valueOf(statusCode);
				requestTable.put(header, re);
			}
		}
    }
    /**
     * Any external entity or DTD the configuration file references is replaced by empty input, so
     * parsing never needs to read those resources.
     */
    private Document parseConfig(DocumentBuilder db, File configFile) throws Exception {
        db.setEntityResolver(new EntityResolver() {
            public InputSource resolveEntity(String publicId, String systemId) {
                return new InputSource(new StringReader(""));
            }
        });
        return db.parse(configFile.getAbsolutePath());
    }

    /**
     * Text that is not a valid URL is treated as a file path and turned into a file: URL of its
     * absolute path.
     */
    URL createURL(String fn) throws Exception {
        try {
            return new URL(fn);
        } catch(MalformedURLException ex) {
            return new URL("file:" + new File(fn).getAbsolutePath());
        }
    }

    public void done() {
        done = true;
    }

    public int getCurrent() {
        return current;
    }
    
    public Vector getCustomGapVector(String pattern,Trace trace) {
    	KeywordRecord kr =(KeywordRecord) trace.customKeyword.get(pattern);
        if(kr==null) return null;
        return kr.customVector;
    }
    
    /**
     * Formats the time since startTime as hours:minutes:seconds, each padded to two digits. For
     * 3725000 ms: 3725 s, seconds 3725 % 60 = 5, minutes 62 % 60 = 2, hours 1, giving "01:02:05";
     * hours are not wrapped, so 100 hours print as "100".
     */
    public String getElapsed() {
		currentTime=Calendar.getInstance();
		// Elapsed time in milliseconds
		long elapsedTimeMillis = currentTime.getTimeInMillis()-startTime.getTimeInMillis();

		// Get elapsed time in seconds
		long elapsedTimeSec = elapsedTimeMillis/1000;
		int sec = (int)(elapsedTimeSec) % 60 ;

		// Get elapsed time in minutes
		long elapsedTimeMin = elapsedTimeSec/60;
		int min = (int)(elapsedTimeMin) % 60;
		// Get elapsed time in hours
		long elapsedTimeHour = elapsedTimeMin/60;
		return ((elapsedTimeHour>9)?"":"0")+elapsedTimeHour+":"+((min>9)?"":"0")+min+":"+((sec>9)?"":"0")+sec;
	}

    /**
     * Returns the first cookie name from the array whose "name=" occurs anywhere in the line, or
     * null when the line, the array or a match is missing.
     */
    public String getJSESSIONID(String line, String[] jsessionid) {
    	if(line==null) return null;
    	if(jsessionid==null) return null;
    	for(int i=0;i<jsessionid.length;i++) {
    		if(line.indexOf(jsessionid[i]+"=")>=0) return jsessionid[i];
    	}
		return null;
	}
    /**
     * Returns the first pattern in Trace.keyword.list whose entry or exit text occurs in the line,
     * or null. A pattern missing either property is skipped, so only complete pairs are ever
     * timed.
     */
    public String getKeywordFromLine(String line,Trace trace) {
    	String pattern=null;
    	String entry=null;
     	String exit=null;
     	String customKeywords=ha.keywords.getProperty("Trace.keyword.list");
    	KeywordRecord kr = null;

    	StringTokenizer st=null;
    	if(customKeywords!=null) {
    		st = new StringTokenizer(customKeywords," ");
    		while(st.hasMoreTokens()) {
    			pattern = st.nextToken();
    			if(pattern==null) continue;
    			if(ha==null) return null;
    			if(ha.keywords==null) return null; 

    			entry=ha.keywords.getProperty(pattern+".entry");
    			exit=ha.keywords.getProperty(pattern+".exit");
    			if(entry==null||exit==null) continue;
    			if (line.indexOf(entry)>=0) return pattern;
    			else if (line.indexOf(exit)>=0) return pattern;
    		}
    	}
    	
    	return null;
    }

    public String getMessage() {
        return statMessage;
    }

    public int getOverall() {
        return overall;
    }

    /**
     * Gives the per-pattern table of open custom entries that populateKeyword created, or null for
     * a pattern it does not know.
     */
    public Hashtable getRequestEntry(String pattern,Trace trace) {
        KeywordRecord kr = (KeywordRecord)trace.customKeyword.get(pattern);
        if(kr==null) return null;
        return kr.requestHash;
    }

    /**
     * Resets the progress fields and then constructs ActualTask inside the handler's construct(),
     * so both parse passes run when the handler is started.
     */
    public void go() {
        ThreadHandler handler = new ThreadHandler() {
            public Object construct() {
            	current = 0;
                done = false;
                canceled = false;
                statMessage = null;
                return new ActualTask();
            }
        };
        handler.start();
    }

    public boolean isDone() {
        return done;
    }
    
  
    /**
     * True only when the entry or exit arrow starts at the line's first space, that is, right
     * after the first word: "Foo > bar" qualifies, while "[a b] Foo > bar" does not.
     */
    public boolean isMethod(String line) {
    	int start=-1;
    	start = line.indexOf(METHOD_ENTRY);
    	if (start>0&&line.indexOf(" ")==start) {
    		return true;
    	}
    	start = line.indexOf(METHOD_EXIT);
    	if (start>0&&line.indexOf(" ")==start)
    		return true;
    	else 
    			return false;
	}

    /**
     * Classifies a plug-in trace line into the mode that addPluginRequest handles, or -1. The
     * first matching test wins, so the order matters: no-route and request markers are checked
     * before the generic header prefix, which matches almost any TRACE or DETAIL line.
     */
    public int isPlugin(String line) {
    	if(line.indexOf(NO_ROUTE)>=0) return 3;
    	if(line.indexOf(NO_ROUTE2)>=0) return 13;
    	if(line.indexOf(HANDLE_REQUEST)>=0||line.indexOf(HANDLE_REQUEST2)>=0) return 14;

    	if(line.indexOf(METHOD)>=0) return 15;
    	if(line.indexOf(MEMBER_CHOICE)>=0) return 16;

    	if(line.indexOf(PLUGIN_REQUEST_START)>=0||line.indexOf(PLUGIN_REQUEST_START2)>=0) return 0;
    	if(line.indexOf(FOUND_URI)>=0) return 1;
    	if(line.indexOf(FOUND_MATCH)>=0) return 2;
        if(line.indexOf(READING)>=0) return 4;
        if(line.indexOf(WROTE)>=0)	return 5;
        if(line.indexOf(WRITING)>=0)	return 6;
        if(line.indexOf(FIND_TRANSPORT)>=0) return 7;
        if(line.indexOf(FIND_SERVER_GROUP)>=0) return 8;
        if(line.indexOf(PLUGIN_REQUEST_FINISH)>=0) return 9;
        if(line.indexOf(PLUGIN_STATUS_CODE)>=0 || line.indexOf(PLUGIN_STATUS_CODE2)>=0) return 10;
        if(line.indexOf(FINAL_CHUNK)>=0) return 11;

        if(line.indexOf(CONTENT)>=0||line.indexOf(CONTENT2)>=0)
        	return 12;
 
            return -1;

    }
    /**
     * Same classification without the request start and finish, request description, method and
     * member markers, so those lines fall through to later tests or to -1.
     */
    public int isPluginORG(String line) {
    	if(line.indexOf(NO_ROUTE)>=0) return 3;
    	if(line.indexOf(NO_ROUTE2)>=0) return 13;
        if(line.indexOf(FOUND_URI)>=0) return 1;
        if(line.indexOf(FOUND_MATCH)>=0) return 2;
        if(line.indexOf(READING)>=0) return 4;
        if(line.indexOf(WROTE)>=0)	return 5;
        if(line.indexOf(WRITING)>=0)	return 6;
        if(line.indexOf(FIND_TRANSPORT)>=0) return 7;
        if(line.indexOf(FIND_SERVER_GROUP)>=0) return 8;
        if(line.indexOf(PLUGIN_STATUS_CODE)>=0 || line.indexOf(PLUGIN_STATUS_CODE2)>=0) return 10;
        if(line.indexOf(FINAL_CHUNK)>=0) return 11;
        if(line.indexOf(CONTENT)>=0||line.indexOf(CONTENT2)>=0)
        	return 12;
        return -1;
    }

   

	/**
	 * Decides whether an entry line and an exit line belong to the same method by building
	 * "class>method" from each. The class is the last word before the arrow; the method is the
	 * first token after it, cut at a space, comma or colon, then at '(', ':' or ','. For "...
	 * ClassA > doIt(x) Entry" and "... ClassA < doIt Exit" both sides give "ClassA>doIt".
	 */
	public boolean isSameMethod(String entry, String exit) {
		
		int start1=-1;

		if(entry!=null&&exit!=null){
			start1=entry.indexOf(METHOD_ENTRY);	
			int start2=exit.indexOf(METHOD_EXIT);	

			if(start1>0&&start2>0) {
				String name1=entry.substring(0, start1);
					if(name1==null) return false;
					name1=name1.trim();
					name1 = name1.substring(name1.lastIndexOf(" ")+1);
					if (name1==null) return false;
					
					String name2=entry.substring(start1+METHOD_ENTRY.length());

					if(name2==null) return false;
					name2=name2.trim();
					int start=-1;
					start=name2.indexOf(" ");
					if(start<0) start=name2.indexOf(",");
					if(start<0) start=name2.indexOf(":");
					// With no separator in the text after the arrow the token ends one character
					// before its end, and the exit side is cut the same way.
					if(start<0) start=name2.length()-1;
					if(start<0) return false;
					name2 = name2.substring(0,start);
					
					start=-1;
					start=name2.indexOf("(");
					if(start>0) name2=name2.substring(0,start);

					start=-1;
					start=name2.indexOf(":");
					if(start>0) name2=name2.substring(0,start);

					start=-1;
					start=name2.indexOf(",");
					if(start>0) name2=name2.substring(0,start);
					
					String name=name1+">"+name2;
					String name3=exit.substring(0, start2);

					if(name3==null) return false;
					name3=name3.trim();

					name3 = name3.substring(name3.lastIndexOf(" ")+1);
					if (name3==null) return false;
					
					String name4=exit.substring(start2+METHOD_ENTRY.length());
					if(name4==null) return false;
					name4=name4.trim();
					
					start=-1;
					start=name4.indexOf(" ");
					if(start<0) start=name4.indexOf(",");
					if(start<0) start=name4.indexOf(":");
					if(start<0) start=name4.length()-1;
					
					if(start<0) return false;
					name4 = name4.substring(0,start);
					
					start=-1;
					start=name4.indexOf("(");
					if(start>0) name4=name4.substring(0,start);
					
					start=-1;
					start=name4.indexOf(":");
					if(start>0) 
					name4=name4.substring(0,start);
					
					start=-1;
					start=name4.indexOf(",");
					if(start>0) name4=name4.substring(0,start);
					
					if(name.compareTo(name3+">"+name4)==0)
						return true;
					else return false;
			}
			else 
				return false;
		}
		else
			return false;
	}

	/**
	 * Closes the method on top of the thread's call stack when the exit line matches it. The
	 * reported time is the elapsed time minus extract, the time already spent in child methods.
	 * For example a parent entered at 0 ms with a child from 500 to 4500 ms has extract 4000;
	 * exiting at 6000 ms reports 2000 ms.
	 */
	public void popMethod(EntryData entryData, Trace trace)	 {
		if(entryData.callStack==null) return;
		if(entryData.callStack.isEmpty()) return;
		
		CallStack entry = (CallStack)entryData.callStack.peek();
		if(!isSameMethod(entry.line,entryData.line)) {
			// An exit that does not match the top entry means entries in between never logged an
			// exit; popPreviousMethod looks deeper in the stack for the matching one.
			popPreviousMethod(entryData, trace);
			return;
		}
		
		long elapsed = (entryData.timestamp - entry.timestamp);
		if((elapsed-(entry.extract))>(cfg.threshold*1000L)) {
			addGap(trace.methodVector, 
					new GapData(elapsed-(entry.extract), entry.line, 
							entryData.line, entry.lineNumber, entryData.lineNumber, entry.filePointer, entryData.filePointer,entry.file, entryData.file,entryData.threadID));
		}
		entryData.callStack.pop();
		if(!(entryData.callStack.empty())) {
			CallStack parent = (CallStack)entryData.callStack.peek();
			// The parent is charged with the full elapsed time, children included, so that its own
			// reported time excludes this whole call.
			parent.extract+=elapsed;
		}
		if(debug)
			System.out.println("Popping (Normal exit) "+entryData.line);
	}
	
	/**
	 * Searches the stack from the top down for the entry that matches the exit line. On a match it
	 * lists that method's gap, charges its elapsed time to the entry just below, and pops every
	 * entry from the top down to and including the match. Returns false, leaving the stack
	 * unchanged, when no entry matches.
	 */
	public boolean popPreviousMethod(EntryData entryData, Trace trace)	 {
		if(entryData.callStack==null) return false;
		if(entryData.callStack.empty()) return false;
		
		CallStack tmpCtack=null;
		int stackSize = entryData.callStack.size();
		for(int i =stackSize-1;i>=0;i--) {
			tmpCtack = (CallStack)entryData.callStack.elementAt(i);
			if(tmpCtack==null) continue;
			
			if(isSameMethod(tmpCtack.line,entryData.line)) {
				long elapsed = (entryData.timestamp - tmpCtack.timestamp);
				if((elapsed-tmpCtack.extract)>(cfg.threshold*1000L)) {
					addGap(trace.methodVector, new GapData((elapsed)-tmpCtack.extract, tmpCtack.line, entryData.line, tmpCtack.lineNumber, entryData.lineNumber, tmpCtack.filePointer, entryData.filePointer,tmpCtack.file, entryData.file,entryData.threadID));
				}
				if((i>0)&&(!(entryData.callStack.empty()))) {
					CallStack parentStack = (CallStack)entryData.callStack.elementAt(i-1);
					parentStack.extract+=elapsed;
				}
				if(debug)
					System.out.println("Found entries without exits : ");
				
				// Pops stackSize - i entries: with four entries and a match at index 1 the
				// condition holds for i = 1, 2 and 3, removing indexes 3, 2 and 1.
				while(i++<stackSize) {	
					if(!(entryData.callStack.empty())) {
						if(debug)
							System.out.println("Poping previous "+((CallStack)entryData.callStack.peek()).line);
							
						if(cfg.verbose)
						System.out.println(new Date()+" Found method without exit : "+" "+((CallStack)entryData.callStack.peek()).line);
						entryData.callStack.pop();
					}
				}
				return true;
			}
		}
		if(debug){
			System.out.println("Found exit without entry : "+((CallStack)entryData.callStack.peek()).line);
		}
		if(cfg.verbose)
			System.out.println(new Date()+" Found method without entry : "+((CallStack)entryData.callStack.peek()).line);
		return false;
	}

	/**
	 * Gives the trace fresh result vectors and, for each name in Trace.keyword.list, a
	 * KeywordRecord pairing a new table of open entries with the custom vector at the same index.
	 * The list must hold no more names than ha.getNumberOfKeyword(), because customVector is sized
	 * by that count and is not created when the count is 0.
	 */
	public void populateKeyword(Trace trace) {
    	trace.gapVector = new Vector();
    	trace.requestVector = new Vector();
    	trace.methodVector = new Vector();
    	trace.customKeyword = new Hashtable();
    	int numOfKeyword=ha.getNumberOfKeyword();
    	// Processing Custom pattern
    	if(numOfKeyword>0) {
    		trace.customVector = new Vector[numOfKeyword];
    		for(int i=0;i<trace.customVector.length;i++)
    			trace.customVector[i] = new Vector();
    	}
    	
    	Properties prop=ha.keywords;
    	String customKeywords=null;
    	KeywordRecord kr=null;
    	StringTokenizer st=null;
    	int keywordCount=0;
    	customKeywords=ha.keywords.getProperty("Trace.keyword.list");
    	if(customKeywords!=null) {
    		st = new StringTokenizer(customKeywords," ");
    		while(st.hasMoreTokens()) {
    			trace.customKeyword.put(st.nextToken(), new KeywordRecord(new Hashtable(),trace.customVector[keywordCount++]));
    		}
    	}
    }
    
    /**
     * Reads every input as a plug-in configuration file, appending per-server and global warnings
     * to trace.summary and counting them in trace.warnings. The first file that fails to parse
     * ends the method, so later files are not read, the dialog is not disposed and nothing is
     * added to the config table.
     */
    public void processPluginConfig() {
    	String bldDate = null;
    	String bldVersion = null;
    	String webServer = null;
    	String hostName = null;
        String fileName = null;
        int bootArgCount = -1;
        Date timestamp = null;
        Date lastTimestamp = null;
        Hashtable requestTable = new Hashtable();
        Hashtable requestTable2 = new Hashtable();
        
        Stack threadStack = null;
    	String pattern=null;
    	String entry=null;
        
        long count = 0;
        String line = null;
        
    	Trace trace = new Trace();
    	populateKeyword(trace);
    	trace.type=1;
    	trace.file = file;
    	trace.first = null;
    	trace.warnings=0;
        int part = 1;
        long offset = 0;
        
        boolean [] toBeDiscarded=new boolean[file.length];
        
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        DocumentBuilder db = null;
		try {
			db = dbf.newDocumentBuilder();
		} catch (Exception e) {
			e.printStackTrace();
			ha.handleException(e);
		}

    	
        fileLoop: for(int i1 = 0; i1 < file.length; i1++) {
    		current=0;
    		boolean buildfound=false;
    		count=0;
    		long fileSize = file[i1].length();
    		long fileLen =0;
    		
    		try {
    			if(!file[i1].exists()) {
    				JOptionPane.showMessageDialog(ha, "File not found:" + file[i1].getAbsoluteFile(), "File Open Error",
    						JOptionPane.WARNING_MESSAGE);
    			}
    			else { 
    				statMessage = "Loading configuration file : "+file[i1].getName();
    				Document doc = parseConfig(db, file[i1]);
					XPathFactory xpathf = XPathFactory.newInstance();
					XPath xpath = xpathf.newXPath();
					// Each Server under ServerCluster is checked; attribute names are compared
					// without regard to case, and the server's warnings are written under its
					// Name.
					NodeList nlist = (NodeList) xpath.compile("/Config/ServerCluster/Server").evaluate(doc, XPathConstants.NODESET);
					for(int i=0;i<nlist.getLength();i++) {
						NamedNodeMap attrs=nlist.item(i).getAttributes();
						String attrResult="";
						String serverName=null;
						for(int j=0;j<attrs.getLength();j++){
							if(attrs.item(j).getNodeName().compareToIgnoreCase("Name")==0) 
								serverName=attrs.item(j).getNodeValue();
							else if(attrs.item(j).getNodeName().compareToIgnoreCase("ConnectTimeout")==0) {
								if (attrs.item(j).getNodeValue().compareToIgnoreCase("0")==0) {
									attrResult+="ConnectTimeout=\"0\" turns off the feature and forces the plugin to wait for the TCP timeout.  Most OS's default to 5 minutes.  Default for this parameter is 60 seconds.\n";
									trace.warnings++;
								}
							} else if(attrs.item(j).getNodeName().compareToIgnoreCase("MaxConnections")==0) {
								// A MaxConnections value that is not a number throws
								// NumberFormatException, which the file-level handler reports as
								// an invalid configuration file.
								if (Long.parseLong(attrs.item(j).getNodeValue())>0) {
									attrResult+="MaxConnections >0  tells the plugin that only the number defined connections can be used to the specified cluster-member.  Most set this to -1 to allow the application server to dictate the number of connections.\n";
									trace.warnings++;
								}
							} else if(attrs.item(j).getNodeName().compareToIgnoreCase("ServerIOTimeout")==0) {
								if (attrs.item(j).getNodeValue().compareToIgnoreCase("0")==0) {
									attrResult+="ServerIOTimeout=\"0\" turns off the feature and forces the plugin to rely on the TCP timeout.  Most OS's default to 5 minutes.  Default for this parameter is 60 seconds.\n";
									trace.warnings++;
								}
							} 							
						}
						trace.summary+="ServerName : "+serverName+"\n"+attrResult+"\n";
					}

					// The root Config element holds the global settings; a RefreshInterval above
					// 60 is reported with its parsed value.
					nlist = (NodeList) xpath.compile("/Config").evaluate(doc, XPathConstants.NODESET);
					for(int i=0;i<nlist.getLength();i++) {
						NamedNodeMap attrs=nlist.item(i).getAttributes();
						for(int j=0;j<attrs.getLength();j++){
							if (attrs.item(j).getNodeName().compareToIgnoreCase("IgnoreDNSFailures")==0) {
								if (attrs.item(j).getNodeValue().compareToIgnoreCase("false")==0) 
									trace.summary+="\nIgnoreDNSFailures=\"false\"  is only an issue if the Web Server and Application Server are expected to start up at the same time.  The plugin will fail to load if this is set to false and a single transport does fail.\n";
								trace.warnings++;
							} else if (attrs.item(j).getNodeName().compareToIgnoreCase("RefreshInterval")==0)  {
								String refreshInterval= attrs.item(j).getNodeValue();
								if (Long.parseLong(refreshInterval)>60) {
									trace.summary+="\nCurrent value of RefreshInterval is "+Long.parseLong(refreshInterval)+". Default for RefreshInterval is 60 seconds.  Setting to a high value ( 300 seconds) will cause a longer delay for the plugin to reload itself if a change is needed quickly to be applied.\n";
									trace.warnings++;
								}
							} 	

						}
					}

    			}
    		} 
    		catch(Exception ex) {
                System.out.println("Invalid configuration file : Exception while parsing line " + numberFormatter.format(count) + " : " + line + " in " + file[i1].getName());
                ha.handleException(ex,file[i1].getName()+"is not a valid plug-in configuration file");

                return;
        	}
    	}         
    	
    	int toBeDiscardedCount=0;
    	for(int i=0;i<toBeDiscarded.length;i++)
    		if(toBeDiscarded[i]) toBeDiscardedCount++;
    	if(toBeDiscardedCount>0) {
    		File[] file2 = trace.file;
    		trace.file = new File[toBeDiscarded.length-toBeDiscardedCount];
    		int j=0;
    		for(int i=0;i<toBeDiscarded.length;i++)
    			if(!toBeDiscarded[i]) trace.file[j++]=file2[i];
    	}
    	
    	// The file list goes in front of the collected warnings, and each of the header lines that
    	// follows is prepended in turn, so the last one prepended ends up first.
    	String summary = "Configuration file name:\n";
    	for(int i=0;i<trace.file.length;i++)
    		summary+="\t"+trace.file[i].getAbsolutePath()+"\n";
    	trace.summary=summary+"\n"+trace.summary;
    	
    	String extra="";
    	if(hostName!=null)
    		trace.summary="Host Name : "+hostName+"\n\n"+trace.summary;
    	if(webServer!=null)
    		trace.summary="WebServer : "+webServer+"\n\n"+trace.summary;
    	if(bldDate!=null)
    		trace.summary="Plugin Build Date : "+bldDate+"\n\n"+trace.summary;
    	if(bldVersion!=null)
    		trace.summary="Plugin Version : "+bldVersion+"\n\n"+trace.summary;
    	
        jp.dispose();
        done = true;
        ha.ci.traces.add(trace);
        ha.configTable.updateUI();
        overall = 100;

    }
    
    /**
     * Configuration pass of ActualTask. It looks only at .xml files and marks each parsed one with
     * fileType 1, so processPluginTrace2 skips them. It collects AffinityCookie names into
     * trace.jsessionid and writes its findings to xsummary. A file that fails to parse is reported
     * and marked with fileType -1, and the files after it are still read.
     */
    public Trace processPluginConfig2() {
    	String bldDate = null;
    	String bldVersion = null;
    	String webServer = null;
    	String hostName = null;
        String fileName = null;
        int bootArgCount = -1;
        Date timestamp = null;
        Date lastTimestamp = null;
        Hashtable requestTable = new Hashtable();
        Hashtable requestTable2 = new Hashtable();
        
        Stack threadStack = null;
    	String pattern=null;
    	String entry=null;
        
        long count = 0;
        String line = null;
        
    	Trace trace = new Trace();
    	populateKeyword(trace);
    	trace.type=1;
    	trace.file = file;
    	trace.warnings=0;
        int part = 1;
        long offset = 0;
        // One slot per input file; 0 means unclassified, 1 means config, -1 a config that failed
        // to parse and 2 means trace.
        trace.fileType=new int[file.length];
        boolean [] toBeDiscarded=new boolean[file.length];
        
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        DocumentBuilder db = null;
		try {
			db = dbf.newDocumentBuilder();
		} catch (Exception e) {
			e.printStackTrace();
			ha.handleException(e);
		}

    	
        fileLoop: for(int i1 = 0; i1 < file.length; i1++) {
    		// Only files named *.xml are treated as configuration; the others keep type 0 and are
    		// left for processPluginTrace2.
    		if(!file[i1].getName().toLowerCase().endsWith(".xml"))
    			continue;
    		
    		current=0;
    		boolean buildfound=false;
    		count=0;
    		long fileSize = file[i1].length();
    		long fileLen =0;
		
    		try {
    			if(!file[i1].exists()) {
    				JOptionPane.showMessageDialog(ha, "File not found:" + file[i1].getAbsoluteFile(), "File Open Error",
    						JOptionPane.WARNING_MESSAGE);
    				// A missing file keeps type 0, so the trace pass tries it again and shows its
    				// own not-found dialog.
    				continue;
    			}

    			else { 
    				statMessage = "Loading configuration file : "+file[i1].getName();
    				Document doc = parseConfig(db, file[i1]);
					XPathFactory xpathf = XPathFactory.newInstance();
					XPath xpath = xpathf.newXPath();
					NodeList nlist = (NodeList) xpath.compile("/Config/ServerCluster/Server").evaluate(doc, XPathConstants.NODESET);
					for(int i=0;i<nlist.getLength();i++) {
						NamedNodeMap attrs=nlist.item(i).getAttributes();
						String attrResult="";
						String serverName=null;
						for(int j=0;j<attrs.getLength();j++){
							if(attrs.item(j).getNodeName().compareToIgnoreCase("Name")==0) 
								serverName=attrs.item(j).getNodeValue();
							else if(attrs.item(j).getNodeName().compareToIgnoreCase("ConnectTimeout")==0) {
								if (attrs.item(j).getNodeValue().compareToIgnoreCase("0")==0) {
									attrResult+="ConnectTimeout=\"0\" turns off the feature and forces the plugin to wait for the TCP timeout.  Most OS's default to 5 minutes.  Default for this parameter is 60 seconds.\n";
									trace.warnings++;
								}
							} else if(attrs.item(j).getNodeName().compareToIgnoreCase("MaxConnections")==0) {
								if (Long.parseLong(attrs.item(j).getNodeValue())>0) {
									attrResult+="MaxConnections >0  tells the plugin that only the number defined connections can be used to the specified cluster-member.  Most set this to -1 to allow the application server to dictate the number of connections.\n";
									trace.warnings++;
								}
							} else if(attrs.item(j).getNodeName().compareToIgnoreCase("ServerIOTimeout")==0) {
								if (attrs.item(j).getNodeValue().compareToIgnoreCase("0")==0) {
									attrResult+="ServerIOTimeout=\"0\" turns off the feature and forces the plugin to rely on the TCP timeout.  Most OS's default to 5 minutes.  Default for this parameter is 60 seconds.\n";
									trace.warnings++;
								}
							} 							
						}
						// Warnings from this pass go to trace.xsummary, keeping them apart from
						// the trace pass, which writes trace.summary.
						trace.xsummary+="ServerName : "+serverName+"\n"+attrResult+"\n";
					}

					nlist = (NodeList) xpath.compile("/Config").evaluate(doc, XPathConstants.NODESET);
					for(int i=0;i<nlist.getLength();i++) {
						NamedNodeMap attrs=nlist.item(i).getAttributes();
						for(int j=0;j<attrs.getLength();j++){
							if (attrs.item(j).getNodeName().compareToIgnoreCase("IgnoreDNSFailures")==0) {
								if (attrs.item(j).getNodeValue().compareToIgnoreCase("false")==0) {
									trace.xsummary+="\nIgnoreDNSFailures=\"false\"  is only an issue if the Web Server and Application Server are expected to start up at the same time.  The plugin will fail to load if this is set to false and a single transport does fail.\n";
									trace.warnings++;
								}
							} else if (attrs.item(j).getNodeName().compareToIgnoreCase("RefreshInterval")==0)  {
								String refreshInterval= attrs.item(j).getNodeValue();
								if (Long.parseLong(refreshInterval)>60) {
									trace.xsummary+="\nCurrent value of RefreshInterval is "+Long.parseLong(refreshInterval)+". Default for RefreshInterval is 60 seconds.  Setting to a high value ( 300 seconds) will cause a longer delay for the plugin to reload itself if a change is needed quickly to be applied.\n";
									trace.warnings++;
								}
							} 	

						}
					}
					// check JSESSIONID from config file
					nlist = (NodeList) xpath.compile("/Config/UriGroup/Uri").evaluate(doc, XPathConstants.NODESET);
					HashSet hSet = new HashSet();
					for(int i=0;i<nlist.getLength();i++) {
						NamedNodeMap attrs=nlist.item(i).getAttributes();
						for(int j=0;j<attrs.getLength();j++){
							if (attrs.item(j).getNodeName().compareToIgnoreCase("AffinityCookie")==0) {
								if (attrs.item(j).getNodeValue()!=null)
									hSet.add(attrs.item(j).getNodeValue());
							}
						}
					}
			
				// With no AffinityCookie attributes the standard cookie name is used. The array is
				// rebuilt for every configuration file, so the last file parsed decides which
				// names case 12 of addPluginRequest looks for.
				if(hSet.size()==0) trace.jsessionid = new String[] {"JSESSIONID"};
				
				else {
					int i=0;
					trace.jsessionid = new String[hSet.size()];
					for(Iterator<String> it = hSet.iterator();it.hasNext();)
						trace.jsessionid[i++]=it.next();
				}
				hSet.clear();
				
				
				hSet=null;
				String summary2=null;
				for(int i=0;i<trace.jsessionid.length;i++) {
					if(i==0) summary2=trace.jsessionid[i];
					else summary2+=", "+trace.jsessionid[i];
				}
				// Each parsed file prepends its own cookie line, so with several configuration
				// files the last file's line comes first.
				trace.xsummary = "JSESSIONID : "+summary2+"\n\n"+trace.xsummary;
    			}
    		} 
    		catch(Exception ex) {
                System.out.println("Invalid configuration file : Exception while parsing line " + numberFormatter.format(count) + " : " + line + " in " + file[i1].getName());
                ha.handleException(ex,file[i1].getName()+" is not a valid plug-in configuration file");

                // -1 both reports the failure and makes the trace pass skip this file, since that
                // pass only reads type-0 files.
                trace.fileType[i1]=-1;
                continue;
        	}
    		trace.fileType[i1]=1;
    	}         
    	
    	int toBeDiscardedCount=0;
    	for(int i=0;i<toBeDiscarded.length;i++)
    		if(toBeDiscarded[i]) toBeDiscardedCount++;
    	if(toBeDiscardedCount>0) {
    		File[] file2 = trace.file;
    		trace.file = new File[toBeDiscarded.length-toBeDiscardedCount];
    		int j=0;
    		for(int i=0;i<toBeDiscarded.length;i++)
    			if(!toBeDiscarded[i]) trace.file[j++]=file2[i];
    	}
    	
    	String summary = "Configuration file name:\n";
    	// Only files marked 1 are listed, so failed and non-XML files do not appear as
    	// configuration files.
    	for(int i=0;i<trace.file.length;i++)
    		if(trace.fileType[i]==1)
    		summary+="\t"+trace.file[i].getAbsolutePath()+"\n";
    	trace.xsummary=summary+"\n"+trace.xsummary;
    	
    	
    	String extra="";
    	if(hostName!=null)
    		trace.xsummary="Host Name : "+hostName+"\n\n"+trace.xsummary;
    	if(webServer!=null)
    		trace.xsummary="WebServer : "+webServer+"\n\n"+trace.xsummary;
    	if(bldDate!=null)
    		trace.xsummary="Plugin Build Date : "+bldDate+"\n\n"+trace.xsummary;
    	if(bldVersion!=null)
    		trace.xsummary="Plugin Version : "+bldVersion+"\n\n"+trace.xsummary;
    	
        // Check whether loaded successfully
		for(int i=0;i<trace.fileType.length;i++){
			if(trace.fileType[i]==1) {
				ha.ci.traces.add(trace);
				ha.configTable.updateUI();
				break;
			}
		}
        overall = 10;
        return trace;

    }
    
    /**
     * Single-pass trace reader for plug-in logs that treats every input as a trace file. It builds
     * the thread key from the text one character after ']', and an exception in any file is
     * reported without stopping the loop.
     */
    public void processPluginTraceORG() {
    	String bldDate = null;
    	String bldVersion = null;
    	String webServer = null;
    	String hostName = null;
        String fileName = null;
        int bootArgCount = -1;
        Date timestamp = null;
    	int start = -1;
    	int finish = -1;
        Hashtable requestTable = new Hashtable();
        Hashtable requestTable2 = new Hashtable();
        
        Stack threadStack = null;
        
        long count = 0;
        String line = null;
        
        int monitorID=0;
    	String pattern=null;
    	Trace trace = new Trace();
        trace.returnCodeSet = new TreeSet<>();
        trace.uriSet = new TreeSet<>();
    	populateKeyword(trace);
    	trace.type=1;
    	trace.file = file;
    	trace.first = null;
    	trace.stats = new Vector<>();
    	trace.error = new Vector<>();
        int part = 1;
        long lastTime = 0;
        boolean [] toBeDiscarded=new boolean[file.length];
    	
        fileLoop: for(int i1 = 0; i1 < file.length; i1++) {
    		current=0;
    		boolean firstLine=true;
    		count=0;
    		long fileSize = file[i1].length();
    		long fileLen =0;
    		
    		try {
    			if(!file[i1].exists()) {
    				JOptionPane.showMessageDialog(ha, "File not found:" + file[i1].getAbsoluteFile(), "File Open Error",
    						JOptionPane.WARNING_MESSAGE);
    			}
    			else { 
    				statMessage = "Loading trace file : "+file[i1].getName();
    				BufferedRandomAccessFile brBin = new BufferedRandomAccessFile(file[i1], "r");
    				
    				while((line=brBin.readLineBuffered())!=null){
    					if(isDone()){
    						return;
    					}
    					count++;
    					fileLen+=line.length();
    					current = (int)(100.0F*fileLen/fileSize);
    					overall = (int)(100.0F/file.length*(i1+(float)fileLen/fileSize));
    					if(line.startsWith("[")&&line.length()>2) {
    						finish = line.indexOf("]");
    						if(finish < 1 || finish >= line.length() - 1) continue;
							if(trace.first == null)
								trace.first = line.substring(1, finish);
							trace.last = line.substring(1, finish);
    						start = -1;
    						if((start = line.indexOf(BUILD_VERSION))>1)  bldVersion=line.substring(start+BUILD_VERSION.length());
    						else if((start = line.indexOf(BUILD_DATE))>1)  bldDate=line.substring(start+BUILD_DATE.length());
    						else if((start = line.indexOf(BUILD_WEBSERVER))>1)  webServer=line.substring(start+BUILD_WEBSERVER.length());
    						else if ((start = line.indexOf(BUILD_HOSTNAME))>1)  hostName=line.substring(start+BUILD_HOSTNAME.length());
    						else if ((line.indexOf(TRACE_START))>1) {
							trace.summary+="Start Time : "+line.substring(1, finish)+"\n\n";
								trace.start=line.substring(1, finish);
								requestTable = new Hashtable();
							}

      						if(line.indexOf(" ")<0) {
    							continue;
    						}
    						try {
    							try {
    								timestamp = dateFormatterPlugin.parse(line.substring(1));
    							} catch(ParseException pe1) {
    								timestamp = dateFormatterPlugin2.parse(line.substring(1));
    							}
    							// skip a file whose first entry is more than 5 seconds older than the previous entry
    							if(firstLine) {
    								if(lastTime-timestamp.getTime()>5000) {
    									toBeDiscarded[i1]=true;
    									break;
    								}
    								firstLine=false;
    							}
    							lastTime = timestamp.getTime();
    	    					String rest = line.substring(finish+1).trim();
    	    					int space = rest.indexOf(" ");
    	    					if(space < 0) continue;
    	    					Long h = null;
    	    					String threadID = null;
    	    					try {
    	    						h = Long.decode("0x"+rest.substring(0, space));
    	    						threadID = rest.substring(0, space);
    	    					} catch(NumberFormatException ex) {
    	    						rest = rest.substring(space+1).trim();
    	    						space = rest.indexOf(" ");
    	    						h = Long.decode("0x"+rest.substring(0, space));
    	    						threadID = rest.substring(0, space);
    	    					}
    	    					// This layout skips two characters after the thread token before
    	    					// reading the second token, one more than processPluginTrace2.
    	    					String rest2 = rest.substring(space+2);
    	    					int space2 = rest2.indexOf(" ");
    	    					if(space2 < 0) continue;
    	
    	    					h = new Long((h.longValue() << 32) + Long.decode("0x"+rest2.substring(0, space2)).longValue());
    	
    	    					EntryData entryData = (EntryData)requestTable.get(h);
    	
    	    					if(entryData == null) {
    	    						entryData = new EntryData();
    	    						entryData.line = line;
    	    						entryData.threadID = rest2.substring(0, space) + " " + rest2.substring(0, space2);
    	    						entryData.timestamp = timestamp.getTime();
    	    						entryData.lineNumber = count;
    	    						entryData.filePointer = brBin.getBufferedFilePointer()-line.length();

    	    						entryData.file = file[i1];
    	    						requestTable.put(h, entryData);
    	    						monitorID = whichMethod(line);
    	    						switch(monitorID){
    	    							case 0: pushMethod(entryData); break;
    	    							case 1: System.out.println("Missing entry for "+entryData.line); break;
    	    						}
    	    						
    	    					}
    	    					else {
    	    						if((timestamp.getTime() - entryData.timestamp) > (cfg.threshold * 1000L)) {
    	    							
    	    							addGap(trace.gapVector, new GapData(timestamp.getTime() - entryData.timestamp, entryData.line, 
    	    									line, entryData.lineNumber, count, entryData.filePointer, brBin.getBufferedFilePointer()-line.length(), entryData.file,file[i1],entryData.threadID));
    	    						}
    	    						entryData.line = line;
    	    						entryData.threadID = rest2.substring(0, space) + " " + rest2.substring(0, space2);
    	    						entryData.timestamp = timestamp.getTime();
    	    						entryData.lineNumber = count;
    	    						entryData.filePointer = brBin.getBufferedFilePointer()-line.length();
    	    						entryData.file = file[i1];
    	    						requestTable.put(h, entryData);
    	    					}
    	    					
    	    					monitorID = isPlugin(line);
    	    					if(monitorID>=0) {
    	    						addPluginRequest(brBin,monitorID,requestTable2, h, line, timestamp.getTime(), count, trace, brBin.getBufferedFilePointer()-line.length(),file[i1],entryData.threadID);
    	    					}
    	    						
    	    					if(line.indexOf(STATS)>=0) {
    	    						saveStats(trace.stats, threadID,h, line, count, trace, brBin.getBufferedFilePointer()-line.length(),file[i1],entryData.threadID);
    	    					}

    	    					if(line.indexOf(ERROR)>=0) {
    	    						saveError(trace.error,h, line, count, trace, brBin.getBufferedFilePointer()-line.length(),file[i1],entryData.threadID);
    	    					}
    	    					
    	    					pattern=getKeywordFromLine(line,trace);	
    	    					if(pattern!=null) {
    								checkCustomDelay(pattern, h, line, timestamp.getTime(), count, trace, brBin.getBufferedFilePointer()-line.length(),file[i1],entryData.threadID);	                                
    	    					}
    	    					monitorID = whichMethod(line);
    	    					switch(monitorID){
    	    						case 0: pushMethod(entryData); break;
    	    						case 1: popMethod( entryData, trace);break;
    	    					}
    	    				} catch(ParseException ex) {
    	    					ex.printStackTrace();
    	    				} catch(Exception ex) {
    	    					ex.printStackTrace();
    	    				}
    						
    					}
    					else if(line.indexOf("************ Start Display Current Environment ************")>=0) {
							line=brBin.readLineBuffered();
							count++;
							fileLen+=line.length();
							current = (int)(100.0F*fileLen/fileSize);
							overall = (int)(100.0F/file.length*(i1+(float)fileLen/fileSize));
							trace.summary+="\nEnvironment Information of "+file[i1].getAbsoluteFile()+" :\n";

							while(line != null&&line.indexOf("************* End Display Current Environment *************")<0) {
								trace.summary+=line+"\n";
								line=brBin.readLineBuffered();
								count++;
								fileLen+=line.length();
								current = (int)(100.0F*fileLen/fileSize);
								overall = (int)(100.0F/file.length*(i1+(float)fileLen/fileSize));
							}
    					}
    				}
    			}
    		} 
    		catch(Exception ex) {
                System.out.println("Exception while parsing line " + numberFormatter.format(count) + " : " + line + " in " + file[i1].getName());
                ha.handleException(ex);
          	}
			
		} 
        int toBeDiscardedCount=0;
        for(int i=0;i<toBeDiscarded.length;i++)
    		if(toBeDiscarded[i]) toBeDiscardedCount++;
    	
    	if(toBeDiscardedCount>0) {
    		File[] file2 = trace.file;
    		trace.file = new File[toBeDiscarded.length-toBeDiscardedCount];
    		int j=0;
    		for(int i=0;i<toBeDiscarded.length;i++)
    			if(!toBeDiscarded[i]) trace.file[j++]=file2[i];
    	}
        
    	String summary = "Trace File List:\n";
    	for(int i=0;i<trace.file.length;i++)
    		summary+="\t"+trace.file[i].getAbsolutePath()+"\n";
    	
    	
    	summary+="\nFirst Timestamp : "+trace.first+"\n\nLast Timestamp : "+trace.last+"\n";

    	trace.summary=summary+trace.summary;
    	String extra="";
    	if(hostName!=null)
    		trace.summary="Host Name : "+hostName+"\n\n"+trace.summary;
    	if(webServer!=null)
    		trace.summary="WebServer : "+webServer+"\n\n"+trace.summary;
    	if(bldDate!=null)
    		trace.summary="Plugin Build Date : "+bldDate+"\n\n"+trace.summary;
    	if(bldVersion!=null)
    		trace.summary="Plugin Version : "+bldVersion+"\n\n"+trace.summary;
    	
        jp.dispose();
        done = true;
        trace.threshold = cfg.threshold;
        // An empty per-thread table means no line yielded a thread key, and the trace is not added
        // to the trace list; the dialog has already been disposed and done set.
        if(requestTable.size()==0)
        {
        	ha.handleException("This is not a valid plug-in trace file");
        	return;
        }
        ha.ti.traces.add(trace);
        ha.traceTable.updateUI();
        overall = 100;

    }

    /**
     * Trace pass of ActualTask. It skips files that processPluginConfig2 marked, and
     * marks each trace file it reads with fileType 2. Unlike the ORG version, the thread field
     * starts two characters after ']', and a failure in one file does not stop the others.
     */
    public void processPluginTrace2(Trace trace) {
    	// Clears the stop flag so that the isDone() checks in the loop only react to a done() call
    	// made while this pass runs.
    	done=false;
    	String bldDate = null;
    	String bldVersion = null;
    	String webServer = null;
    	String hostName = null;
        String fileName = null;
        int bootArgCount = -1;
        Date timestamp = null;
    	int start = -1;
    	int finish = -1;
        Hashtable requestTable = new Hashtable();
        Hashtable requestTable2 = new Hashtable();
        
        Stack threadStack = null;
        
        long count = 0;
        String line = null;
        
        int monitorID=0;
    	String pattern=null;
        trace.returnCodeSet = new TreeSet<>();
        trace.uriSet = new TreeSet<>();
    	populateKeyword(trace);
    	trace.type=1;
    	trace.file = file;
    	trace.first = null;
    	trace.stats = new Vector<>();
    	trace.error = new Vector<>();
        int part = 1;
        long lastTime = 0;
        boolean [] toBeDiscarded=new boolean[file.length];
    	
        fileLoop: for(int i1 = 0; i1 < file.length; i1++) {
    		// Files already marked by the configuration pass, either parsed (1) or failed (-1),
    		// are not read as traces.
    		if(trace.fileType[i1]!=0) continue;
    		current=0;
    		boolean firstLine=true;
    		count=0;
    		long fileSize = file[i1].length();
    		long fileLen =0;
    		
    		try {
    			if(!file[i1].exists()) {
    				JOptionPane.showMessageDialog(ha, "File not found:" + file[i1].getAbsoluteFile(), "File Open Error",
    						JOptionPane.WARNING_MESSAGE);
    				continue;
    			}
    			else { 
    				statMessage = "Loading trace file : "+file[i1].getName();
    				BufferedRandomAccessFile brBin = new BufferedRandomAccessFile(file[i1], "r");
    				
    				while((line=brBin.readLineBuffered())!=null){
    					if(isDone()){
    						return;
    					}
    					count++;
    					fileLen+=line.length();
    					current = (int)(100.0F*fileLen/fileSize);
    					// For two files with the second half read, this gives 100 / 2 * (1 + 0.5)
    					// = 75.
    					overall = (int)(100.0F/file.length*(i1+(float)fileLen/fileSize));
    					// Only lines starting with '[' and longer than two characters are
    					// timestamped entries; other lines are checked only for the environment
    					// banner.
    					if(line.startsWith("[")&&line.length()>2) {
    						if(!hasTrace) {
    							if(line.indexOf(" - TRACE:")>0)
    								hasTrace=true;
    						}
    						finish = line.indexOf("]");
    						// A ']' at index 0 or as the last character leaves no timestamp or no
    						// text after it, so the line is skipped.
    						if(finish < 1 || finish >= line.length() - 1) continue;
							if(trace.first == null)
								trace.first = line.substring(1, finish);
							trace.last = line.substring(1, finish);
				
    						start = -1;
    						// Build details and the restart marker are recognised only past
    						// position 1, and the else-if chain lets each line supply at most one
    						// of them.
    						if((start = line.indexOf(BUILD_VERSION))>1)	bldVersion=line.substring(start+BUILD_VERSION.length());
    						else if((start = line.indexOf(BUILD_DATE))>1)  bldDate=line.substring(start+BUILD_DATE.length());
    						else if((start = line.indexOf(BUILD_WEBSERVER))>1)  webServer=line.substring(start+BUILD_WEBSERVER.length());
    						else if ((start = line.indexOf(BUILD_HOSTNAME))>1)  hostName=line.substring(start+BUILD_HOSTNAME.length());
    						else if ((line.indexOf(TRACE_START))>1) {
							trace.summary+="Start Time : "+line.substring(1, finish)+"\n\n";
								trace.start=line.substring(1, finish);
								requestTable = new Hashtable();
							}

      						if(line.indexOf(" ")<0) {
    							continue;
    						}
    						try {
    							try {
    								// Parsing starts after '['; only a leading match is needed, so
    								// the text after the timestamp does not make parsing fail.
    								timestamp = dateFormatterPlugin.parse(line.substring(1));
    							} catch(ParseException pe1) {
    								timestamp = dateFormatterPlugin2.parse(line.substring(1));
    							}
    							// skip a file whose first entry is more than 5 seconds older than the previous entry
    							if(firstLine) {
    								// lastTime carries over from the previous file and starts at
    								// 0, so the first file is never discarded and the inputs need
    								// to be given in time order. break leaves the rest of the file
    								// unread, and toBeDiscarded keeps it from being marked as a
    								// trace file.
    								if(lastTime-timestamp.getTime()>5000) {
    									toBeDiscarded[i1]=true;
    									break;
    								}
    								firstLine=false;
    							}
    							lastTime = timestamp.getTime();
    	    					// The thread token starts two characters after ']'; if it is not
    	    					// hexadecimal, the next token is used instead, and if that has no
    	    					// following space the substring call throws and the line is
    	    					// skipped by the catch below.
    	    					String rest = line.substring(finish+2).trim();
    	    					int space = rest.indexOf(" ");
    	    					if(space < 0) continue;
    	    					Long h = null;
    	    					String threadID = null;
    	    					try {
    	    						h = Long.decode("0x"+rest.substring(0, space));
    	    						threadID = rest.substring(0, space);
    	    					} catch(NumberFormatException ex) {
    	    						rest = rest.substring(space+1).trim();
    	    						space = rest.indexOf(" ");
    	    						h = Long.decode("0x"+rest.substring(0, space));
    	    						threadID = rest.substring(0, space);
    	    					}
    	    					String rest2 = rest.substring(space+1);
    	    					int space2 = rest2.indexOf(" ");
    	    					if(space2 < 0) continue;
    	
    	    					// The thread value is shifted into the upper 32 bits and the
    	    					// second token added: "1a" and "2b" give 0x0000001A0000002B. Bits
    	    					// of a thread value above the lowest 32 are shifted out, so such
    	    					// values can share a key.
    	    					h = new Long((h.longValue() << 32) + Long.decode("0x"+rest2.substring(0, space2)).longValue());
    	
    	    					EntryData entryData = (EntryData)requestTable.get(h);
    	
    	    					// The first line seen for a key creates its state; an exit arrow
    	    					// on that line has no stack entry to close and is only printed.
    	    					if(entryData == null) {
    	    						entryData = new EntryData();
    	    						entryData.line = line;
    	    						entryData.threadID = line.substring(finish+2, space+finish+2) + " " + rest2.substring(0, space2);
    	    								
    	    						entryData.timestamp = timestamp.getTime();
    	    						entryData.lineNumber = count;
    	    						entryData.filePointer = brBin.getBufferedFilePointer()-line.length();

    	    						entryData.file = file[i1];
    	    						requestTable.put(h, entryData);
    	    						monitorID = whichMethod(line);
    	    						switch(monitorID){
    	    							case 0: pushMethod(entryData); break;
    	    							case 1: System.out.println("Missing entry for "+entryData.line); break;
    	    						}
    	    						
    	    					}
    	    					else {
    	    						// Measures the silence between two consecutive lines of the
    	    						// same key: with a threshold of 3, lines at 10.0 s and 14.2 s
    	    						// give 4200 ms, which is listed in trace.gapVector.
    	    						if((timestamp.getTime() - entryData.timestamp) > (cfg.threshold * 1000L)) {
    	    							
    	    							addGap(trace.gapVector, new GapData(timestamp.getTime() - entryData.timestamp, entryData.line, 
    	    									line, entryData.lineNumber, count, entryData.filePointer, brBin.getBufferedFilePointer()-line.length(), entryData.file,file[i1],entryData.threadID));
    	    						}
    	    						entryData.line = line;
    	    						entryData.threadID = line.substring(finish+2, space+finish+2) + " " + rest2.substring(0, space2);
    	    								
    	    						entryData.timestamp = timestamp.getTime();
    	    						entryData.lineNumber = count;
    	    						entryData.filePointer = brBin.getBufferedFilePointer()-line.length();
    	    						entryData.file = file[i1];
    	    						requestTable.put(h, entryData);
    	    					}
    	    					
    	    					// Plug-in request tracking uses its own table, so closing a
    	    					// request never disturbs the line-to-line state in requestTable.
    	    					monitorID = isPlugin(line);
    	    					if(monitorID>=0) {
    	    						addPluginRequest(brBin,monitorID,requestTable2, h, line, timestamp.getTime(), count, trace, brBin.getBufferedFilePointer()-line.length(),file[i1],entryData.threadID);
    	    					}
    	    						
    	    					if(line.indexOf(STATS)>=0) {
    	    						// The stored prefix is the hexadecimal thread token alone,
    	    						// while the last argument is the combined display id.
    	    						saveStats(trace.stats, threadID,h,line, count, trace, brBin.getBufferedFilePointer()-line.length(),file[i1],entryData.threadID);
    	    					}

    	    					if(line.indexOf(ERROR)>=0) {
    	    						saveError(trace.error,h, line, count, trace, brBin.getBufferedFilePointer()-line.length(),file[i1],entryData.threadID);
    	    					}
    	    					
    	    					pattern=getKeywordFromLine(line,trace);	
    	    					if(pattern!=null) {
    								checkCustomDelay(pattern, h, line, timestamp.getTime(), count, trace, brBin.getBufferedFilePointer()-line.length(),file[i1],entryData.threadID);	                                
    	    					}
    	    					// Push and pop happen after all other checks, so the call stack on
    	    					// the line's EntryData already reflects this line.
    	    					monitorID = whichMethod(line);
    	    					switch(monitorID){
    	    						case 0: pushMethod(entryData); break;
    	    						case 1: popMethod( entryData, trace);break;
    	    					}
    	    				} catch(ParseException ex) {
    	    					ex.printStackTrace();
    	    				} catch(Exception ex) {
    	    					ex.printStackTrace();
    	    				}
    						
    					}
    					else if(line.indexOf("************ Start Display Current Environment ************")>=0) {
							// The banner line itself is not copied; lines are copied until the end
							// banner, which is also left out.
							line=brBin.readLineBuffered();
							count++;
							fileLen+=line.length();
							current = (int)(100.0F*fileLen/fileSize);
							overall = (int)(100.0F/file.length*(i1+(float)fileLen/fileSize));
							trace.summary+="\nEnvironment Information of "+file[i1].getAbsoluteFile()+" :\n";

							while(line != null&&line.indexOf("************* End Display Current Environment *************")<0) {
								trace.summary+=line+"\n";
								line=brBin.readLineBuffered();
								count++;
								fileLen+=line.length();
								current = (int)(100.0F*fileLen/fileSize);
								overall = (int)(100.0F/file.length*(i1+(float)fileLen/fileSize));
							}
    					}
    				}
    			}
    		} 
    		catch(Exception ex) {
                System.out.println("Exception while parsing line " + numberFormatter.format(count) + " : " + line + " in " + file[i1].getName());
                ha.handleException(ex);
                // A file that throws is not marked 2, so it is left out of the file list and of
                // the check for whether any trace was loaded.
                continue;
          	}
    		// Discarded files stay at 0, so they are listed neither as configuration nor as trace
    		// files.
    		if(!toBeDiscarded[i1])
    			trace.fileType[i1]=2;
		} 
        
    	String summary = "Trace File List:\n";
    	for(int i=0;i<trace.file.length;i++)
    		if(trace.fileType[i]==2)
    		summary+="\t"+trace.file[i].getAbsolutePath()+"\n";
	
    	
    	summary+="\nFirst Timestamp : "+trace.first+"\n\nLast Timestamp : "+trace.last+"\n";

    	trace.summary=summary+trace.summary;
    	String extra="";
    	if(hostName!=null)
    		trace.summary="Host Name : "+hostName+"\n\n"+trace.summary;
    	if(webServer!=null)
    		trace.summary="WebServer : "+webServer+"\n\n"+trace.summary;
    	if(bldDate!=null)
    		trace.summary="Plugin Build Date : "+bldDate+"\n\n"+trace.summary;
    	if(bldVersion!=null)
    		trace.summary="Plugin Version : "+bldVersion+"\n\n"+trace.summary;
    	
        jp.dispose();
        done = true;
        trace.threshold = cfg.threshold;
    	// The trace is added once if any file was marked 2, provided the final per-thread table is
    	// not empty.
    	for(int i=0;i<trace.fileType.length;i++) {
    		if(trace.fileType[i]!=2) continue;
    		if(requestTable.size()==0)
    		{
    			ha.handleException("This is not a valid plug-in trace file");
    			return;
    		}
    		ha.ti.traces.add(trace);
    		ha.traceTable.updateUI();
    		break;
    	}
        // Shown after the trace has been added if no bracketed line in any file carried " -
        // TRACE:".
        if(!hasTrace) {
	        JOptionPane.showMessageDialog(ha, "There's no trace in the log", "Trace not found", JOptionPane.WARNING_MESSAGE);
	    }
        
        overall = 100;

    }
    
    /**
     * Reads server trace logs whose lines start with '[' and a digit, keyed by a single
     * hexadecimal thread token. Besides gaps, method timings and custom keywords it times servlet
     * requests through checkRequestDelay, and the result is always added to the trace list.
     */
    public void processWebSphereTrace() {
    	
    	Date timestamp = null;
    	Date lastTimestamp = null;
    	long count = 0;

    	String line = null;
    	String pattern=null;

    	Hashtable requestHash = new Hashtable();
    	Hashtable requestHash2 = new Hashtable();

    	int start=-1;
    	int finish=-1;
    	BufferedRandomAccessFile brBin=null;
    	long bufferedFilePointer=0,thisFilePointer=0;

    	boolean [] toBeDiscarded=new boolean[file.length];

    	Trace trace = new Trace();
    	populateKeyword(trace);
    	trace.file = file;
    	trace.first=null;

    	fileloop: for(int i1 = 0; i1 < file.length; i1++) {
    		current=0;
    		count=0;
    		long fileLen =0;

    		try {

    			if(!file[i1].exists()) {
    				JOptionPane.showMessageDialog(ha, "File not found:" + file[i1].getAbsoluteFile(), "File Open Error",
    						JOptionPane.WARNING_MESSAGE);
    			}
    			else {
    				statMessage = "Loading trace file : "+file[i1].getName();
    				long length1=file[i1].length();
    				brBin = new BufferedRandomAccessFile(file[i1], "r");
    				boolean firstFlag=true;

    				while((line=brBin.readLineBuffered())!=null){
    					if(isDone()) return;
    					count++;
    					bufferedFilePointer = brBin.getBufferedFilePointer();
    					thisFilePointer = bufferedFilePointer - line.length();
    					fileLen+=line.length();
    					current = (int)(100.0F*fileLen/length1);
    					overall = (int)(100.0F/file.length*(i1+(float)fileLen/length1));

    					// The digit test limits entry parsing to lines whose bracket starts with a
    					// date, which dateFormatter expects.
    					if(line.startsWith("[")&&line.length()>2&&(line.charAt(1)>='0'&&line.charAt(1)<='9')) {	

    						finish = line.indexOf("]");
    						if(finish < 1 || finish >= line.length() - 1) continue;
    						if(trace.first == null)
    							trace.first = line.substring(1, finish);
    						trace.last = line.substring(1, finish);

    						if(line.indexOf("TRAS0017I")>1) {
    							trace.summary+="Start Time : "+line.substring(1, finish)+"\n\n";
    							trace.start=line.substring(1, finish);
    							requestHash = new Hashtable();
    						}

    						if(line.indexOf(" ")<0) continue;

    						EntryData entryData=null;
    						try {
    							timestamp = dateFormatter.parse(line.substring(1));
    							// Unlike the plug-in passes, the first file only records its first
    							// timestamp; each later file is dropped when its first line is
    							// more than 5000 ms older than the previous file's last parsed
    							// line.
    							if(firstFlag) {
    								if(lastTimestamp==null)
    								{
    									lastTimestamp=timestamp;
    								} else if(lastTimestamp.getTime()-(timestamp).getTime()>5000) {
    									System.out.println("Trace file,"+file[i1].getName()+", has older timestamp. Skipped "+file[i1].getName());
    									toBeDiscarded[i1]=true;
    									break;
    								}
    								firstFlag=false;
    							}
    							lastTimestamp = timestamp;

    							String rest = line.substring(finish+1).trim();
    							finish = rest.indexOf(" ");
    							if(finish < 0) continue;
    							Long h = Long.decode("0x"+rest.substring(0, finish));
    							entryData = (EntryData)requestHash.get(h);
    							if(entryData == null) {

    								entryData = new EntryData();
    								entryData.line = line;
    								entryData.threadID = rest.substring(0, finish);
    								entryData.file = file[i1];
    								entryData.timestamp = timestamp.getTime();
    								entryData.lineNumber = count;
    								entryData.filePointer=thisFilePointer;
    								requestHash.put(h, entryData);
    								int monitorID = whichMethod(line);
    								switch(monitorID){
    									case 0: pushMethod(entryData); break;
    									case 1: System.out.println("Missing entry for "+entryData.line); break;
    								}
    								// The first line of each thread only sets up its state;
    								// request and custom keyword checks start with the thread's
    								// second line.
    								continue;
    							}
    							if((timestamp.getTime() - entryData.timestamp) > (cfg.threshold * 1000L)) {

    								addGap(trace.gapVector, new GapData(timestamp.getTime() - entryData.timestamp, entryData.line, 
    										line, entryData.lineNumber, count, entryData.filePointer, thisFilePointer, entryData.file,file[i1],entryData.threadID));
    							}
    							entryData.line = line;
    							entryData.threadID = rest.substring(0, finish);
    							entryData.timestamp = timestamp.getTime();
    							entryData.lineNumber = count;
    							entryData.file = file[i1];
    							entryData.filePointer=thisFilePointer;
    							requestHash.put(h, entryData);
    							// checkRequestDelay is called only for lines containing one of its
    							// three markers, so other lines never touch the request table.
    							if(line.indexOf(REQUEST_START)>=0||line.indexOf(REQUEST_FINISH)>=0||line.indexOf(STATUS_CODE)>=0) {
    								checkRequestDelay(requestHash2, h, line, timestamp.getTime(), count, trace, thisFilePointer, file[i1]);
    							}

    							pattern=null;
    							pattern=getKeywordFromLine(line,trace);

    							if(pattern!=null)                                     
    								checkCustomDelay(pattern, h, line, timestamp.getTime(), count, trace, thisFilePointer,file[i1],entryData.threadID);
    							int monitorID = whichMethod(line);
    							switch(monitorID){
    								case 0:  pushMethod(entryData); break;
    								case 1: popMethod(entryData,trace); break;
    							}

    						}
    						catch(ParseException ex) {

    						}
    						catch(Exception ex) {
    							ex.printStackTrace();
    						}
    					}
    					else if(line.indexOf("************ Start Display Current Environment ************")>=0) {
    						line=brBin.readLineBuffered();
    						count++;
    						fileLen+=line.length();
    						current = (int)(100.0F*fileLen/length1);
    						overall = (int)(100.0F/file.length*(i1+(float)fileLen/length1));
    						trace.summary+="\nEnvironment Information of "+file[i1].getAbsoluteFile()+" :\n";

    						while(line != null&&line.indexOf("************* End Display Current Environment *************")<0) {
    							trace.summary+=line+"\n";
    							line=brBin.readLineBuffered();
    							count++;
    							fileLen+=line.length();
    							current = (int)(100.0F*fileLen/length1);
    							overall = (int)(100.0F/file.length*(i1+(float)fileLen/length1));
    						}
    					}
    				}
    			}
    		} 
    		catch(Exception ex) {
    			System.out.println("Exception while parsing line " + numberFormatter.format(count) + " : " + line + " in " + file[i1].getName());
    			ha.handleException(ex);
    		}

    	}
    	int toBeDiscardedCount=0;
    	for(int i=0;i<toBeDiscarded.length;i++)
    		if(toBeDiscarded[i]) toBeDiscardedCount++;

    	if(toBeDiscardedCount>0) {
    		File[] file2 = trace.file;
    		trace.file = new File[toBeDiscarded.length-toBeDiscardedCount];
    		int j=0;
    		for(int i=0;i<toBeDiscarded.length;i++)
    			if(!toBeDiscarded[i]) trace.file[j++]=file2[i];
    	}

    	String summary = "Trace File List:\n";
    	for(int i=0;i<trace.file.length;i++)
    		summary+="\t"+trace.file[i].getAbsolutePath()+"\n";


    	summary+="\nFirst Timestamp : "+trace.first+"\n\nLast Timestamp : "+trace.last+"\n";

    	trace.summary=summary+trace.summary;

    	overall=100;
    	jp.dispose();
    	done = true;
    	trace.threshold = cfg.threshold;
    	ha.ti.traces.add(trace);
    	ha.traceTable.updateUI();
    }
    
	/**
	 * Records a method entry by copying the line's position and timestamp into a new frame on the
	 * thread's stack, creating the stack on first use.
	 */
	public void pushMethod(EntryData entryData)
	{
		if(entryData.callStack==null)
			entryData.callStack=new Stack();
		CallStack newStack = new CallStack();
		newStack.line=entryData.line;
		newStack.lineNumber=entryData.lineNumber;
		newStack.timestamp=entryData.timestamp;
		newStack.filePointer=entryData.filePointer;
		newStack.file = entryData.file;
		
		entryData.callStack.push(newStack);
		if(debug)
			System.out.println("Pushing "+newStack.line);
	}
	
	/**
	 * Keeps the error line together with its line number, file offset, file and display thread id
	 * for later display.
	 */
	public void saveError(Vector vector, Long h, String line, long count, Trace trace, long filePointer,File fileObj,String threadID)
	{
		vector.add(new StatsData(line, count, filePointer, fileObj,threadID));
	}

	/**
	 * Like saveError, with the raw thread token as an extra prefix.
	 */
	public void saveStats(Vector vector,String prefix, Long h, String line, long count, Trace trace, long filePointer,File fileObj,String threadID)
	{
		vector.add(new StatsData(prefix, line, count, filePointer,fileObj,threadID));
	}
	

	/**
	 * The parse loops poll isDone(), not canceled, so it takes done() to end a pass early; this
	 * only clears the message.
	 */
	public void stop() {
        canceled = true;
        statMessage = null;
    }

 
	/**
	 * Returns 0 for a method entry, 1 for an exit and -1 for neither; the arrow must not start the
	 * line, and a line with both arrows counts as an entry.
	 */
	public int whichMethod(String line)
	{
		int i=-1;
		if(line.indexOf(METHOD_ENTRY)>0)
		{
			return 0;
		}
		else if(line.indexOf(METHOD_EXIT)>0)
		{
				return 1;
		}
		else
			return -1;
	}

    /**
     * Runs both passes on one Trace, in an order that matters: the configuration pass fills
     * trace.fileType and trace.jsessionid, which the trace pass reads to skip configuration files
     * and to find session cookies.
     */
    class ActualTask {
        ActualTask() {
        	startTime=Calendar.getInstance();
        	 Trace trace = processPluginConfig2();
        	 // With no .xml input the configuration pass assigns no cookie names, so the standard
        	 // name is supplied before the trace pass reads them.
        	 if(trace.jsessionid==null) trace.jsessionid=new String[] {"JSESSIONID"};
        	 processPluginTrace2(trace);
        		jp.dispose();
        	 done = true;
            
        }
    }
}

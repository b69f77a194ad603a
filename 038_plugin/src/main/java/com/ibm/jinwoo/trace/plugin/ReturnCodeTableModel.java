/*
 * Builds the table rows for a list of request records, keeping only those that pass a time-window
 * filter, an optional picked/server-group filter and optional status-code and URL filters. The
 * filtering constructor scans the input from last to first, so kept records appear in reverse of
 * their input order. Each record's timestamp comes from its first trace line, parsed with one of
 * two shared formats from FileTask. Swing then reads the cells through getValueAt, which maps each
 * column index to one record field.
 */
package com.ibm.jinwoo.trace.plugin;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class ReturnCodeTableModel extends AbstractTableModel {
    /**
     * The index of each name here is the column number that getValueAt switches on.
     */
    String[] columnNames = {"Time(ms)", "Return Code", "URL", "Trace", "Line Number", "File"};
    Vector requestVector;
    /**
     * Static, so every instance shares one formatter using the default locale.
     */
    static NumberFormat numberFormatter = NumberFormat.getNumberInstance();
    public ReturnCodeTableModel(){}
    /**
     * Uses the given vector as the rows directly, with no filtering.
     */
    public ReturnCodeTableModel(Vector rv){
	requestVector = rv;
    }
    /**
     * d1 and d2 bound the time window inclusively, and status must be a decimal integer string
     * when non-null.
     */
    public ReturnCodeTableModel(String serverGroup, String picked, Vector dataVector, String status, String URL, Date d1, Date d2){
	requestVector = new Vector();
	// With neither status nor URL set, only the time and group filters apply.
	if(status==null && URL==null){
	    RequestData rd = null;
	    Date d=null;
	    // Walking backwards puts the last input record in row 0.
	    for(int a=dataVector.size()-1; a>=0; a--){
		rd = (RequestData) dataVector.elementAt(a);
		// skip the first character of the trace line
		try{
		// Tries the first format and falls back to the second only when parsing fails.
		d = FileTask.dateFormatterPlugin.parse((rd.firstLine).substring(1));
		}catch(ParseException ee){
		    try{
		d = FileTask.dateFormatterPlugin2.parse((rd.firstLine).substring(1));
		}catch(ParseException e){
		// A record that matches neither format is dropped rather than ending the scan.
		e.printStackTrace(); continue;
		}	
		}
		// A timestamp equal to d1 or d2 passes, because only strictly earlier or later times are
		// skipped.
		if(d.before(d1)) continue;
		if(d.after(d2))  continue;
			
		///////////time range filter 
	    
            //get server group and picked info
            if(picked!=null && serverGroup!=null && rd.entry!=null){
                String p = rd.entry.picked;
                String sg = rd.entry.serverGroup;
                
                if(p!=null && sg!=null){
                    
                    boolean same = false;
                    //check if the data contains the picked and servre group info
                    StringTokenizer st1 = new StringTokenizer(picked, ",");
                    StringTokenizer st2 = new StringTokenizer(serverGroup, ",");
                    while(st1.hasMoreTokens()){
                        String pickedToken = st1.nextToken();
                        String groupToken = st2.nextToken();
                    
                        if(pickedToken.compareToIgnoreCase(p)==0 && groupToken.compareToIgnoreCase(sg)==0){
                           same = true;             
                            break;
                        }
                    }
                    
                    if(same==false) continue;
                    
                }
            }
                    
                    
                    
		requestVector.addElement(rd);		
	    }
	    return;
	}
	
	//key filter 
	RequestData rd = null;
	Date d=null;
	// Same time and group filtering as above, followed by the status and URL tests.
	for(int a=dataVector.size()-1; a>=0; a--){
	    rd = (RequestData) dataVector.elementAt(a);
	    // skip the first character of the trace line
	    try{
	    d = FileTask.dateFormatterPlugin.parse((rd.firstLine).substring(1));
	    }catch(ParseException ee){
		try{
	    d = FileTask.dateFormatterPlugin2.parse((rd.firstLine).substring(1));
	    }catch(ParseException e){
		e.printStackTrace(); continue;
		}	
	    }
	    if(d.before(d1)) continue;
	    if(d.after(d2))  continue;
	    ///////////time range filter 
	    
            //get server group and picked info
            if(picked!=null && serverGroup!=null && rd.entry!=null){
                String p = rd.entry.picked;
                String sg = rd.entry.serverGroup;
                
                if(p!=null && sg!=null){
                    
                    boolean same = false;
                    //check if the data contains the picked and servre group info
                    StringTokenizer st1 = new StringTokenizer(picked, ",");
                    StringTokenizer st2 = new StringTokenizer(serverGroup, ",");
                    while(st1.hasMoreTokens()){
                        String pickedToken = st1.nextToken();
                        String groupToken = st2.nextToken();
                    
                        if(pickedToken.compareToIgnoreCase(p)==0 && groupToken.compareToIgnoreCase(sg)==0){
                           same = true;             
                            break;
                        }
                    }
                    
                    if(same==false) continue;
                    
                }
            }
	    
	    if(status==null){
		if(URL!=null){
		    // A URL-only filter matches the bare text, like the combined filter.
		    if(rd.url.indexOf(URL)>=0){
			requestVector.addElement(rd);
		    }
		}   
	    }else if(URL==null){
		if(status!=null){
		    // Parsed again for every record, so a non-numeric status makes the constructor throw
		    // NumberFormatException.
		    if(Integer.parseInt(status)==rd.statusCode){
			requestVector.addElement(rd);
		    }
		}
	    }else{		
		// Both the URL substring and the exact status code must match.
		if(rd.url.indexOf(URL)>=0 && Integer.parseInt(status)==rd.statusCode){
		    requestVector.addElement(rd);
		}
	    }
	    
	}		
    }
    
    public int getColumnCount(){
        return columnNames.length;
    }
    
    public String getColumnName(int column){
        return columnNames[column];
    }
        
    public int getRowCount(){
        return requestVector.size(); 
    }
        
    public Object getValueAt(int row, int column){	
        if(row>=requestVector.size()*2) return null;
	
	if(column==0){
	    // Grouping follows the locale, so a gap of 12345 shows as "12,345" in a US locale.
	    return numberFormatter.format(((RequestData)requestVector.elementAt(row)).gap);
	}else if(column==2){
	    return ((RequestData)requestVector.elementAt(row)).url;
		

	}else if(column==1){
	    // The no-route flag takes precedence over the status code in this column.
	    if(((RequestData)requestVector.elementAt(row)).noRoute) return "No route found";
            
	    return ""+((RequestData)requestVector.elementAt(row)).statusCode;

	}else if(column==3){
	    return ((RequestData)requestVector.elementAt(row)).firstLine;
	}else if(column==4){
	    return ""+((RequestData)requestVector.elementAt(row)).n1;
	}else if(column==5){
	    // Shows only the base file name, not the path.
	    return ""+((RequestData)requestVector.elementAt(row)).file1.getName();
	}
        return null;
    }
	 
}

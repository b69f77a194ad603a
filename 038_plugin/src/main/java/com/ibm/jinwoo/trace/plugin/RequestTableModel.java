/*
 * Adapts a list of RequestData records to a six-column Swing table, with the constructors building
 * the row list and getValueAt reading it. The row list is either the caller's own vector or a
 * filtered copy of it. Filters are a quoted URL substring, or a time range taken from each
 * record's first line, combined with either node/group pairs or a URL substring and/or a status
 * code. getValueAt maps each column index to one record field, formatting the gap through a shared
 * NumberFormat.
 */
package com.ibm.jinwoo.trace.plugin;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class RequestTableModel extends AbstractTableModel {
    /**
     * The order here must match the column indices tested in getValueAt, since both use the same
     * numbering.
     */
    String[] columnNames = {"Time(ms)", "URL", "Status Code", "Trace",  "Line Number",  "File"};
    Vector requestVector;
    
    /**
     * Static, so every table shares one formatter using the default locale's grouping; for
     * example, a gap of 1234 shows as "1,234" in an English locale.
     */
    static NumberFormat numberFormatter = NumberFormat.getNumberInstance();
    
    public RequestTableModel() {}
        
    /**
     * Keeps a reference to the caller's vector instead of copying it, so later changes to that
     * vector show up as rows.
     */
    public RequestTableModel(Vector ori_vector) {
        requestVector = ori_vector;
    }
        
    /**
     * With a null matchstring the caller's vector is shared as is. Otherwise only records whose
     * url contains the text wrapped in single quotes are kept, so "abc" matches a url containing
     * 'abc'.
     */
    public RequestTableModel(Vector ori_vector, String matchstring) {
        if (matchstring == null) {
            this.requestVector = ori_vector;
            return;
        }
        requestVector = new Vector();
        RequestData rd = null;
        for(int i = 0; i < ori_vector.size(); i++) {
            rd = (RequestData) ori_vector.elementAt(i);
            if (rd.url.indexOf("\'" + matchstring + "\'") >= 0) {
                requestVector.addElement(rd);
            }
        }
    }
    
    /**
     * Every kept record must fall in the date range. Which other filter applies depends on which
     * of matchstring and statusCode are null. Both loops walk the source from last to first, so
     * rows come out in reverse source order.
     */
    public RequestTableModel ( String selectedNodeGroup, String selectedNodeIDs,  Vector ori_vector, String statusCode, String matchstring, Date startDate, Date endDate ) {
        RequestData rd = null;
        requestVector = new Vector();
        Date vdate;
        
        if (matchstring == null && statusCode == null) {
            vdate = null;
            for(int i=ori_vector.size()-1; i>=0; i--) {
                rd = (RequestData)ori_vector.elementAt(i);
                try {
                    // The first character of firstLine is skipped before parsing. A second
                    // formatter is tried on failure, and records matching neither are printed and
                    // dropped.
                    vdate = FileTask.dateFormatterPlugin.parse( rd.firstLine.substring( 1 ) );
                } catch ( ParseException e ) {
                    try {
                        vdate = FileTask.dateFormatterPlugin2.parse( rd.firstLine.substring( 1 ) );
                    } catch (ParseException e2) {
                        e2.printStackTrace();
                        continue;
                    }
                }
                // before and after are strict, so records dated exactly at startDate or endDate
                // are kept.
                if (vdate.before( startDate ) || vdate.after( endDate )) {
                    // outside the selected time range
                } else {
                    // The node filter applies only when both selection lists, the entry and its
                    // picked and serverGroup values are all present; otherwise the record passes
                    // on the date check alone.
                    if ( selectedNodeIDs != null && selectedNodeGroup != null && rd.entry != null ) {
                        String picked = rd.entry.picked;
                        String serverGroup = rd.entry.serverGroup;
                        if ( picked != null && serverGroup != null ){
                            // node IDs and server groups are paired comma-separated lists
                            StringTokenizer stPicked = new StringTokenizer( selectedNodeIDs, "," );
                            // Tokens pair by position, so the i-th node ID goes with the i-th
                            // group. The group list needs at least as many tokens as the ID list,
                            // because a group token is taken for each ID.
                            StringTokenizer stNodeGroup = new StringTokenizer( selectedNodeGroup, "," );
                            boolean bInPickedList = false;
                            String picked2 = null;
                            String serverGroup2 = null;
                            while (stPicked.hasMoreTokens()){
                                picked2 = stPicked.nextToken();
                                serverGroup2 = stNodeGroup.nextToken();
                                if (picked2.compareToIgnoreCase( picked ) == 0 && serverGroup2.compareToIgnoreCase( serverGroup ) == 0) {
                                    bInPickedList = true;
                                    break;
                                }
                            }
                            if (!bInPickedList){
                                continue;
                            }
                        }
                    }
                    requestVector.addElement( rd );
                }
            }
            return;
        }
        
        // This path ignores the node and group selection.
        vdate = null;
        for(int i=ori_vector.size()-1; i>=0; i--) {
            rd = (RequestData)ori_vector.elementAt(i);
            try {
                vdate = FileTask.dateFormatterPlugin.parse( rd.firstLine.substring( 1 ) );
            } catch ( ParseException e ) {
                try {
                    vdate = FileTask.dateFormatterPlugin2.parse( rd.firstLine.substring( 1 ) );
                } catch (ParseException e2) {
                    e2.printStackTrace();
                    continue;
                }
            }
            if (vdate.before( startDate ) || vdate.after( endDate )) {
                // outside the selected time range
            } else if ( statusCode == null ) {
                if (matchstring != null && rd.url.indexOf(matchstring) >= 0) {
                    requestVector.addElement( rd );
                }
            } else if (matchstring == null) {
                // statusCode is parsed for each record and must be a decimal integer string.
                if (statusCode != null && Integer.parseInt( statusCode ) == rd.statusCode) {
                    requestVector.addElement( rd );
                }
            } else if (rd.url.indexOf( matchstring ) >= 0 && Integer.parseInt( statusCode )== rd.statusCode) {
                requestVector.addElement( rd );
            };
        }
        
    }
    
    public int getColumnCount() { return columnNames.length; }
        
    public String getColumnName(int column) { return columnNames[column]; }
        
    public int getRowCount() { return requestVector.size(); }

    public Object getValueAt(int row, int column) {
        
        // Rows past the end give null instead of an index error.
        if (row >= requestVector.size()) {
            return null;
        }
        
        if (column == 0) {
            return numberFormatter.format(((RequestData)requestVector.elementAt(row)).gap);
        }
        
        if (column == 1){
            return ((RequestData)requestVector.elementAt(row)).url;
        }
        
        if (column == 2) {
            // The noRoute flag takes precedence over the numeric status code.
            if (((RequestData)requestVector.elementAt(row)).noRoute) {
                return "No route found";
            }
            return  "" + ((RequestData)requestVector.elementAt(row)).statusCode;
        }
        
        if (column == 3) {
            return ((RequestData)requestVector.elementAt(row)).secondLine;
        }
        
        if (column == 4) {
            return  "" + ((RequestData)requestVector.elementAt(row)).n2;
        } 
        
        if (column == 5) {
            // Only the file's name is shown, not its directory path.
            return  "" + ((RequestData)requestVector.elementAt(row)).file2.getName();
        } 
        
        return null;
    }
}

/*
 * Holds one measured request: a gap time, the two trace lines that bound it with their line
 * numbers, file offsets and files, and routing details. An optional RequestEntry supplies its
 * label. toString shows the gap in brackets using RequestTableModel's shared formatter, then the
 * entry's ID and, when present, its cookie in angle brackets.
 */
package com.ibm.jinwoo.trace.plugin;

import java.io.File;
import java.util.List;

public class RequestData {
    RequestEntry entry;
    String threadID;
    long gap;
    String firstLine, secondLine;
    String url;
    int port;
    String serverGroup;
    String virtualHost;
    String uriGroup;
    String host;
    String transport;    
    long n1, n2;
    int statusCode;
    long filePointer1, filePointer2;
    File file1, file2;
    boolean noRoute;
    List summary;
    /**
     * Leaves every field at its default of null, zero or false.
     */
    public RequestData() {
    }
    /**
     * Port, serverGroup, virtualHost, uriGroup, host and transport are not set here and keep their
     * defaults unless assigned directly.
     */
    public RequestData(RequestEntry entry, long gap,
                     String firstLine, String secondLine,
                     String url, long n1, long n2, 
                     int statusCode,
                     long filePointer1, long filePointer2,
                     File file1, File file2,
                     String threadID,
                     boolean noRoute,
                     List summary) {
        this.entry = entry;
        this.firstLine = firstLine;
        this.secondLine = secondLine;
        this.gap = gap;
        this.url = url;
        this.n1 = n1;
        this.n2 = n2;
        this.statusCode = statusCode;
        this.filePointer1 = filePointer1;
        this.filePointer2 = filePointer2;
        this.file1 = file1;
        this.file2 = file2;
        this.threadID = threadID;
        this.noRoute = noRoute;
        this.summary = summary;
    }
    public String toString() {
        // With no entry, only the gap is shown; a gap of 1500 gives "[1,500]" in an English
        // locale.
        if (entry == null) {
            return 
                "[" + RequestTableModel.numberFormatter.format(gap) + "]";
        }
        // getID() can return null, which the concatenation renders as "null".
        if (entry.cookie == null)
        return 
          "[" + RequestTableModel.numberFormatter.format(gap) + "] " +
          entry.getID();
        else return 
          "[" + RequestTableModel.numberFormatter.format(gap) + "] " +
          entry.getID() + " <" + entry.cookie + ">";
    }
}

/*
 * Records one parsed request trace line with its location, routing and header details, and builds
 * a request ID from them. getID joins protocol, "://", host name, an optional ":" and port, and
 * the URI from getURI. It returns null if any required part is missing, and toString returns the
 * same value.
 */
package com.ibm.jinwoo.trace.plugin;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RequestEntry {

    String picked;
    /**
     * Marker that getURI searches for inside url.
     */
    final static String URI = "uri='";
    String threadID;
    long timestamp;
    String url;
    int port;
    String serverGroup;
    String virtualHost;
    String uriGroup;
    String host;
    String transport;

    String line;
    String method;    
    long lineNumber;

    int statusCode;
    long filePointer;
    File file;

    boolean noRoute = false;
    /**
     * Starts empty for each entry rather than null.
     */
    List summary = new ArrayList();

    String vHostGroup;
    String referer;
    String jSessionID;
    String protocol;
    String hostName;
    String portNumber;
    String cookie;

    public String getID() {
        if (protocol == null) return null;
        if (hostName == null) return null;
        if (url == null) return null;
        StringBuffer retval = new StringBuffer(protocol);
        retval.append("://");
        retval.append(hostName);
        if (portNumber != null) {
            retval.append(":" + portNumber);
        }
        String suffix = getURI();
        if (suffix == null) return null;
        retval.append(suffix);
        return retval.toString();
    }
    
    // extracts the text between "uri='" and the last following quote; a bare URI (as the trace
    // reader stores it) is returned as it is
    public String getURI() {
        if (url == null) return null;
        int start = url.indexOf(URI);
        if (start < 0) return url;
        // For url "x uri='/a/b' y", start is 2 and the quote lies at 4 within "/a/b' y". After
        // shifting, end is 6, so substring(7, 11) gives "/a/b".
        int end = url.substring(start + URI.length())
          .lastIndexOf("'");
        // A marker with no closing quote gives null, which makes getID null too.
        if (end < 0) return null;
        end = start + end;
        return url.substring(start + URI.length(), end + URI.length());
    }
    public String toString() {
        return getID();
    }
}

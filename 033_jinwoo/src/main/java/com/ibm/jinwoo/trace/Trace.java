/*
 * Holds the trace files and the result lists shown by the frames; requestVector holds RequestData
 * and requestStats its totals.
 */
package com.ibm.jinwoo.trace;

import java.io.File;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Trace class
 * <P>
 */

public class Trace {
File[] file;
Vector gapVector;

Vector requestVector;
Stats requestStats = new Stats();
Vector methodVector;
Stats methodStats = new Stats();

Hashtable customKeyword;
Vector[] customVector;
long threshold;

String summary = "";
String start = "";
int type = 0;
String first = "";
String last = "";

}

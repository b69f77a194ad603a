/*
 * Holds the data gathered for one trace: the files with a type code for each, result vectors,
 * summary strings, first and last timestamps and sets. TraceTableModel reads file, fileType, first
 * and last.
 */
package com.ibm.jinwoo.trace.plugin;

import java.io.File;
import java.util.Hashtable;
import java.util.SortedSet;
import java.util.Vector;

public class Trace
{
	/**
	 * Parallel to file: 2 marks the trace file and 1 the configuration file.
	 */
	int [] fileType;
	File [] file;
	long threshold;
	long warnings;
	Vector error;
	Vector stats;
	Vector gapVector;
	Vector requestVector;
	Vector methodVector;

	Hashtable customKeyword;
	Vector [] customVector;

	String summary = "";
	String xsummary = "";
	String start = "";

	int type = 0;

	String first = "";
	String last = "";

	SortedSet returnCodeSet;
	SortedSet uriSet;
	String[] jsessionid;
}

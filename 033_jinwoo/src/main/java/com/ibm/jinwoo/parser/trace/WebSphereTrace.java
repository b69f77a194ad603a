package com.ibm.jinwoo.parser.trace;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;

import javax.swing.ProgressMonitorInputStream;

/**
 * Helpers for reading timestamps from WebSphere trace files and ordering the
 * files chronologically.
 * 
 */

public class WebSphereTrace {

	public final static String timeFormatColon = " HH:mm:ss:SSS z";
	public final static String timeFormatDot   = " HH.mm.ss:SSS z";

	static DateFormat df         = DateFormat.getDateInstance(DateFormat.SHORT);
	static String     dfPattern  = ((SimpleDateFormat) df).toPattern();
	static DateFormat timeFormat = DateFormat.getTimeInstance(DateFormat.SHORT);
	static String    localTimeString = timeFormat.format(new Date());
	static String timePattern = timeFormatColon;

	static
	{
		// The separator of the locale's short time format decides the pattern: a '.' selects
		// "HH.mm.ss", anything else keeps "HH:mm:ss".
		if (localTimeString.contains("."))
			timePattern = timeFormatDot;
		dateFormat = new SimpleDateFormat(dfPattern + timePattern);
		timeStampFormat = new SimpleDateFormat("[M/d/yy HH:mm:ss:SSS z]");
	}
	
	/**
	 * These fields have no initializer, so the values set by the static block above remain. An
	 * initializer added here would run after the block and replace them.
	 */
	public static SimpleDateFormat dateFormat;
	public static SimpleDateFormat timeStampFormat;

	/**
	 * Reads the timestamp of each file and returns the files sorted in
	 * chronological order of that timestamp
	 * 
	 * @param files
	 *            original File[] that is unsorted
	 * @param dateFormat
	 *            date format which the Java engine will parse (for timestamp)
	 * @param customDateFormatActive
	 *            whether customFormat is used instead of dateFormat
	 * @param customFormat
	 *            custom timestamp pattern
	 * @return file and timestamp pairs sorted by timestamp
	 */
	public static SortedSet<Map.Entry<File, Date>> sortFiles(File[] files, DateFormat dateFormat, boolean customDateFormatActive, String customFormat) {

		// This replaces the shared static format that readTimeStamp uses, so it also affects later
		// calls. The brackets make the pattern match a line that opens with a bracketed stamp, for
		// example "[M/d/yy HH:mm:ss:SSS z]". The dateFormat argument must be a SimpleDateFormat,
		// or the cast throws.
		if (!customDateFormatActive)
			timeStampFormat = new SimpleDateFormat( "[" + ((SimpleDateFormat) dateFormat).toPattern() + "]" );
		else
			timeStampFormat = new SimpleDateFormat( "[" + customFormat + "]" );
		
		TreeMap<File, Date> fileMap = new TreeMap<File, Date>();

		for (int i = 0; i < files.length; i++)
		{
			Date timeStamp = readTimeStamp(files[i]);
			if (timeStamp == null) // if unable to find any timestamp in
									// the file
				System.out.println("Cannot find any timestamp in the file " + files[i].getName());
			else
				fileMap.put(files[i], timeStamp); // put in the File and the
													// timestamp pair
		}

		// Sorting
		SortedSet<Map.Entry<File, Date>> sorted = getSortedSetByValues(fileMap);
		return sorted;
	}

	/**
	 * Read the timestamp from the first line of the log/trace that contains
	 * one
	 * 
	 * @param file
	 *            the File that we will be reading
	 * @return the first timestamp found, or null if there is none
	 */
	public static Date readTimeStamp(File file) {
		String line;

		try {
			FileInputStream fis = new FileInputStream(file);
			// A null parent is allowed; a progress dialog may appear if reading is slow.
			ProgressMonitorInputStream pmis = new ProgressMonitorInputStream(null, "Parsing timestamp in " + file.getName(), fis);
			InputStreamReader isr = new InputStreamReader(pmis);
			BufferedReader br = new BufferedReader(isr);
			Date timeStamp = null;

			while ((line = br.readLine()) != null) {
				try {
					// parse(String) starts at the first character and ignores trailing text, so
					// only lines that begin with the stamp match.
					timeStamp = timeStampFormat.parse(line);
				} catch (ParseException e) {
				}
				if (timeStamp != null) {
					br.close();
					return timeStamp;
				}
			}

			br.close();
			isr.close();
			pmis.close();
			fis.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Returned both when no line matches and when the file cannot be opened or read.
		return null;
	}

	/**
	 * Returns the entries of a map sorted by their values. Entries with equal
	 * values are ordered by key when the keys are Comparable; otherwise they
	 * are treated as duplicates by the set.
	 * 
	 * @param map
	 *            the map whose entries will be sorted
	 * @return the entries sorted by value
	 * 
	 */
	public static <K, V extends Comparable<? super V>> SortedSet<Map.Entry<K, V>> getSortedSetByValues(Map<K, V> map) {
		SortedSet<Map.Entry<K, V>> sortedTreeSet = new TreeSet<Map.Entry<K, V>>(new Comparator<Map.Entry<K, V>>() {
			@Override
			@SuppressWarnings("unchecked")
			public int compare(Map.Entry<K, V> e1, Map.Entry<K, V> e2) {
				// Values are compared first; Comparable keys break ties between equal values.
				int res = (e1.getValue()).compareTo(e2.getValue());
				if (res == 0 && e1.getKey() instanceof Comparable)
					res = ((Comparable<Object>) e1.getKey()).compareTo(e2.getKey());
				return res;
			}
		});
		sortedTreeSet.addAll(map.entrySet());
		return sortedTreeSet;
	}

	public static void main(String[] args) {

	}

}

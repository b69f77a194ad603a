/*
 * Finds the first timestamp in each of a set of trace files and returns the files ordered by that
 * timestamp. sortFiles sets the shared static timeStampFormat from the caller's format and then
 * calls readTimeStamp on each file, so readTimeStamp parses with whichever format was set last.
 * Before any sortFiles call that format is the bracketed M/d/yy pattern from the static block. The
 * file-to-date map is then turned into a set sorted by date by getSortedSetByValues.
 */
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

public class WebSphereTrace {

    public static final String timeFormatColon = " HH:mm:ss:SSS z";
    public static final String timeFormatDot = " HH.mm.ss:SSS z";
    static DateFormat df = DateFormat.getDateInstance(DateFormat.SHORT);
    static String dfPattern = ((SimpleDateFormat) df).toPattern();
    static DateFormat timeFormat = DateFormat.getTimeInstance(DateFormat.SHORT);
    static String localTimeString = timeFormat.format(new Date());
    static String timePattern = timeFormatColon;

    static {
        // The default locale's short time form decides the separator: if it formats with a dot,
        // the combined dateFormat puts dots between hours, minutes and seconds.
        if (localTimeString.contains(".")) {
            timePattern = timeFormatDot;
        }
        dateFormat = new SimpleDateFormat(dfPattern + timePattern);
        timeStampFormat = new SimpleDateFormat("[M/d/yy HH:mm:ss:SSS z]");
    }

    public static SimpleDateFormat dateFormat;
    public static SimpleDateFormat timeStampFormat;

    public static SortedSet<Map.Entry<File, Date>> sortFiles(File[] files, DateFormat dateFormat) {
        // Wrapping the pattern in brackets means a pattern such as M/d/yy HH:mm:ss:SSS z matches
        // lines starting with [M/d/yy ...]. This replaces the static format for every later
        // readTimeStamp call.
        timeStampFormat = new SimpleDateFormat("[" + ((SimpleDateFormat) dateFormat).toPattern() + "]");

        // Keys are Files, so a file passed twice is stored once, and files without a timestamp are
        // left out of the result.
        TreeMap<File, Date> fileMap = new TreeMap<File, Date>();
        for (int i = 0; i < files.length; i++) {
            Date timeStamp = readTimeStamp(files[i]);
            if (timeStamp == null) {
                System.out.println("Cannot find any timestamp in the file " + files[i].getName());
            } else {
                fileMap.put(files[i], timeStamp);
            }
        }

        SortedSet<Map.Entry<File, Date>> sorted = getSortedSetByValues(fileMap);

        return sorted;
    }

    public static Date readTimeStamp(File file) {

        try {
            FileInputStream fis = new FileInputStream(file);
            ProgressMonitorInputStream pmis = new ProgressMonitorInputStream(null, "Parsing timestamp in " + file.getName(), fis);
            InputStreamReader isr = new InputStreamReader(pmis);
            BufferedReader br = new BufferedReader(isr);

            Date timeStamp = null;
            String line = null;
            while ((line = br.readLine()) != null) {
                try {
                    // parse reads from the start of the line and ignores text after the closing
                    // bracket, so a trace line with a message still yields its date. A line not
                    // starting with the pattern throws and is skipped.
                    timeStamp = timeStampFormat.parse(line);
                } catch (ParseException pe) {
                    // lines that do not start with a timestamp are skipped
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
        } catch (FileNotFoundException fne) {
            fne.printStackTrace();
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }

        // Reached when no line parses or when the file cannot be opened or read.
        return null;
    }

    /**
     * Values that compare equal are ordered by key when the keys are Comparable.
     */
    public static <K, V extends Comparable<? super V>> SortedSet<Map.Entry<K, V>> getSortedSetByValues(Map<K, V> map) {
        SortedSet<Map.Entry<K, V>> sortedTreeSet = new TreeSet<Map.Entry<K, V>>(
                new Comparator<Map.Entry<K, V>>() {
            @SuppressWarnings("unchecked")
            public int compare(Map.Entry<K, V> e1, Map.Entry<K, V> e2) {
                // Entries with equal dates and non-Comparable keys compare as 0, so the TreeSet
                // keeps only the first of them.
                int res = e1.getValue().compareTo(e2.getValue());
                if (res == 0 && e1.getKey() instanceof Comparable)
                    res = ((Comparable<Object>) e1.getKey()).compareTo(e2.getKey());
                return res;
            }
        });

        sortedTreeSet.addAll(map.entrySet());
        return sortedTreeSet;
    }

    public static void main(String args[]) {
    }
}

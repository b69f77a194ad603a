/*
 * Holds the viewer's user settings as a Serializable object, with defaults as public static
 * constants and working values in package-private instance fields set from them. The settings
 * cover a color for each chart series, window height and width, a default start time, a
 * look-and-feel index, the working directory, display flags, numeric limits, a font and kept
 * console text. Other classes in the package read and write the fields directly;
 * ColorComboBoxRenderer, for example, picks a series color by reading the field itself. An
 * instance read back from a serialized stream takes its field values from the stream, not from
 * these constants.
 */
package com.ibm.jinwoo.gc;

import java.awt.Color;
import java.awt.Font;
import java.io.Serializable;

public class Configuration implements Serializable {
	public static final int HEIGHT = 768;
	public static final int WIDTH = 1024;
	public static final long DEFAULTSTARTTIME = 0;
	public static final int LOOKANDFEEL = 0;
	/**
	 * Read once, when the class loads, from the user.dir system property.
	 */
	public static final String WORKINGDIR = System.getProperty("user.dir");
	public static final boolean VERBOSE = true;
	public static final boolean TERMINALS = true;
	public static final boolean POINTS = false;
	public static final boolean SAVE = true;
	public static final boolean AUTOY = true;
	public static final boolean MAX = true;
	public static final boolean FILELIST = true;
	public static final long LIMIT = 1000;
	public static final int FRAG = 30;
	public static final int LARGE = 10;
	public static final int EXHAUSTION = 10;
	public static final int OVERHEADRATIO = 10;

	/**
	 * Each color is a packed RGB int given to Color(int), so every one is fully opaque. Some
	 * constants share a value: REQUESTED, USEDMEMBEFORE and GLOBAL are equal, and GCCOMPLETED,
	 * TOTALMEMAFTER and SYSTEM are equal.
	 */
	public static final Color FREE = new Color(0x9E79F2);
	public static final Color FREESOA = new Color(0xDE49F2);
	public static final Color FREEBEFORESOA = new Color(0xF2799B);
	public static final Color FREELOA = new Color(0x79BEF2);
	public static final Color FREEBEFORELOA = new Color(0xF149F2);
	public static final Color FREEN = new Color(0xE079F2);
	public static final Color FREENBEFORE = new Color(0xF28F49);
	public static final Color FREEBEFORE = new Color(0xF29979);
	public static final Color FREED = new Color(0x797DF2);
	public static final Color OVERHEAD = new Color(0x7049F2);
	public static final Color DOI = new Color(0xDE49F2);	
	public static final Color USED = new Color(0xF279C3);
	public static final Color USEDN = new Color(0x8149F2);
	public static final Color USEDNBEFORE = new Color(0xF24974);
	public static final Color USEDBEFORE = new Color(0xB779F2);
	public static final Color TOTAL = new Color(0x7149F2);
	public static final Color TOTALLOA = new Color(0xF27982);
	public static final Color TOTALSOA = new Color(0x79A5F2);
	public static final Color TOTALN = new Color(0x4988F2);
	public static final Color TOTALBEFORE = new Color(0xF279EC);
	public static final Color TOTALBEFORESOA = new Color(0x9549F2);
	public static final Color TOTALBEFORELOA = new Color(0xF2B279);
	public static final Color TOTALNBEFORE = new Color(0x8F79F2);
	public static final Color USEDMEMBEFORE = new Color(0xF24959);
	public static final Color USEDMEMAFTER = new Color(0xF279AA);
	public static final Color TOTALMEMBEFORE = new Color(0x79CEF2);
	public static final Color TOTALMEMAFTER = new Color(0xF249AC);
	public static final Color REQUESTED = new Color(0xF24959);
	public static final Color SINCE = new Color(0xF279AA);
	public static final Color COMPLETED = new Color(0x79CEF2);
	public static final Color GCCOMPLETED = new Color(0xF249AC);
	public static final Color MARK = new Color(0xD079F2);
	public static final Color EXCLUSIVE_DURATION = Color.GREEN;
	public static final Color SWEEP = new Color(0x4A49F2);
	public static final Color COMPACT = new Color(0xF28979);
	public static final Color SYSTEM = new Color(0xF249AC);
	public static final Color SCAVENGE = new Color(0xA879F2);	
	public static final Color GLOBAL = new Color(0xF24959);
	public static final Color TOTALPBEFORE = new Color(0x798CF2);
	public static final Color USEDPBEFORE = new Color(0xB0F279);
	public static final Color USEDPAFTER = new Color(0xF279D3);
	public static final Color FREEPAFTER = new Color(0x79F2EE);
	public static final Color FREEPBEFORE = new Color(0xF2CB79);
	public static final Color MAXTEN = new Color(0xA879F2);
	public static final Color MAXPERM = new Color(0x79F284);
	public static final Color RESTART = Color.GRAY;	
	/**
	 * These two use the separate red, green and blue component constructor, with each part in
	 * 0..255.
	 */
	public static final Color OOME = new Color(102, 204, 255);
	public static final Color THREADDUMP = new Color(204, 102, 255);
	
	/**
	 * Working colors start at the defaults above; resetting a field to its constant restores the
	 * default.
	 */
	Color free = FREE;
	Color freeSOA = FREESOA;
	Color freeBeforeSOA = FREEBEFORESOA;
	Color freeLOA = FREELOA;
	Color freeBeforeLOA = FREEBEFORELOA;
	Color freeN = FREEN;
	Color freeNBefore = FREENBEFORE;
	Color freeBefore = FREEBEFORE;
	Color freed = FREED;
	Color overhead = OVERHEAD;
	Color doi = DOI;	
	Color used = USED;
	Color usedN = USEDN;
	Color usedNBefore = USEDNBEFORE;
	Color usedMemBefore = USEDMEMBEFORE;
	Color usedMemAfter = USEDMEMAFTER;
	Color totalMemBefore = TOTALMEMBEFORE;
	Color totalMemAfter = TOTALMEMAFTER;
	Color usedBefore = USEDBEFORE;
	Color total = TOTAL;
	Color totalLOA = TOTALLOA;
	Color totalSOA = TOTALSOA;
	Color totalN = TOTALN;
	Color totalBefore = TOTALBEFORE;
	Color totalBeforeSOA = TOTALBEFORESOA;
	Color totalBeforeLOA = TOTALBEFORELOA;
	Color totalNBefore = TOTALNBEFORE;
	Color requested = REQUESTED;
	Color since = SINCE;
	Color completed = COMPLETED;
	Color gccompleted = GCCOMPLETED;
	Color mark = MARK;
	Color exclusiveDuration = EXCLUSIVE_DURATION;
	Color sweep = SWEEP;
	Color compact = COMPACT;
	Color system = SYSTEM;
	Color scavenge = SCAVENGE;
	Color global = GLOBAL;
	Color totalPBefore = TOTALPBEFORE;
	Color usedPBefore = USEDPBEFORE;
	Color usedPAfter = USEDPAFTER;
	Color freePAfter = FREEPAFTER;
	Color freePBefore = FREEPBEFORE;
	Color maxTen = MAXTEN;
	Color maxPerm = MAXPERM;
	Color restart = RESTART;	
	Color oome = OOME;
	Color threadDump = THREADDUMP;
	/**
	 * The window size defaults to the HEIGHT and WIDTH constants.
	 */
	int height = HEIGHT;
	int width = WIDTH;
	long defaultStartTime = DEFAULTSTARTTIME;
	int lookAndFeel = LOOKANDFEEL;
	/**
	 * Each instance makes its own File from the directory captured at class load.
	 */
	java.io.File workingDir = new java.io.File(WORKINGDIR);
	boolean verbose = VERBOSE;
	boolean terminals = TERMINALS;
	boolean points = POINTS;
	boolean save = SAVE;
	boolean autoY = AUTOY;
	boolean max = MAX;
	boolean fileList = FILELIST;
	long limit = LIMIT;
	int frag = FRAG;
	int large = LARGE;
	int exhaustion = EXHAUSTION;
	int overheadRatio = OVERHEADRATIO;
	/**
	 * Has no initializer, so it is null until something assigns it, and any code reading it must
	 * allow for null.
	 */
	Font font;
	// Console text kept from the last session (saveConfiguration stores it, initialize shows it again).
	String consoleText;

	/**
	 * Gives Object's default text, the class name and hash code, not the settings.
	 */
	@Override
	public String toString() {
		return super.toString();
	}
}

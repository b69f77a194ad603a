package com.ibm.jinwoo.trace;

/**
 * Count, total delay and average delay of analysed entries
 */

public class Stats {
long count = 0;
long delay = 0;
/**
 * Set to delay / count when RequestFrame.displayStats runs.
 */
float average = 0;
}

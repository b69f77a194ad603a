/*
 * Prints the current date and time once, using a US short date with a medium time.
 */
package com.ibm.jinwoo.thread;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

public class DateFormatTest {
    public static void main(String []args) {
        
        String dateString = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM, Locale.US).format(new Date());
        System.out.println(dateString);

    }
}

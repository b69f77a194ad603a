/*
 * Lists the locales known to DateFormat. main prints each locale's display name, language and the
 * current short time. getAvailableLocale fills two caller-supplied parallel arrays, sorted by
 * display name. One array holds language codes and the other holds a sample timestamp for each.
 */
package com.ibm.jinwoo.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

public class LocaleSystem {
	private static final String timeFormatColon=" HH:mm:ss:SSS z";
	private static final String timeFormatDot=" HH.mm.ss:SSS z";
	public static void main(String[] args) {
		Date date= new Date();
		Locale[] list = DateFormat.getAvailableLocales();
		for (Locale aLocale : list){
		 
		    System.out.println(aLocale.getDisplayName() + ":" + aLocale.getLanguage() + ":" + DateFormat.getTimeInstance(DateFormat.SHORT, aLocale).format(date));
		}
	}
	
	/**
	 * Both arrays must hold at least one slot per distinct display name, since i grows once per
	 * map entry.
	 */
	public static void getAvailableLocale(String[] code, String name[]) {

		Locale[] list = DateFormat.getAvailableLocales();
		Map<String,String> treeMap = new TreeMap<String,String>();
		for (Locale aLocale : list) {
			treeMap.put(aLocale.getDisplayName(),aLocale.getLanguage());
		}
		Iterator<Map.Entry<String, String>> it = treeMap.entrySet().iterator();
		int i = 0;
		Date date = new Date();
		while(it.hasNext()){
			Map.Entry pairs = (Map.Entry) it.next();
			code[i] = (String) pairs.getValue();
			// The locale is rebuilt from the language alone, so every country variant of a
			// language gets that language's date pattern.
			Locale aLocale =new Locale(code[i]);
			SimpleDateFormat sdf =  (SimpleDateFormat) DateFormat.getDateInstance(DateFormat.SHORT, aLocale);
			String sdfPattern = sdf.toPattern();
			String localTimeString = DateFormat.getTimeInstance(DateFormat.SHORT, aLocale).format(date);
			// locales whose short time uses dots get a dotted time stamp pattern
			String timePattern = timeFormatColon;
			if(localTimeString.contains(".")){
				timePattern=timeFormatDot;
			}
			// Brackets are not pattern letters, so they are printed as-is; a date pattern of
			// "M/d/yy" gives "[M/d/yy HH:mm:ss:SSS z]".
			SimpleDateFormat timeStampFormat = new SimpleDateFormat("["+sdfPattern+timePattern+"]");
			name[i]=(String) pairs.getKey()+" : "+timeStampFormat.format(date);
			i++;
		}

	}
}

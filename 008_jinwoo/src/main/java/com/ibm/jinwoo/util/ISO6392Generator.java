/*
 * Reads a pipe-separated UTF-8 file line by line and maps field 3 to field 1, or to field 0 when
 * field 1 is empty. The map is a TreeMap, so the entries are sorted by field 3, and a repeated
 * field 3 keeps the last line's value. It prints all keys and then all values as quoted,
 * comma-terminated lines, so the two printed lists stay index-aligned.
 */
package com.ibm.jinwoo.util;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.Map;
import java.util.Scanner;
import java.util.TreeMap;

public class ISO6392Generator {
	static String file = "C:\\dev\\workspace\\Shared Library\\ISO-639-2_utf-8.txt";
	public static void main(String args[]) throws FileNotFoundException{
		Scanner scanner = new Scanner (new FileInputStream(file), "UTF-8");
		Map<String,String> treeMap = new TreeMap<String,String>();
		while(scanner.hasNextLine()){
			String line = scanner.nextLine();
			String[] split = line.split("\\|");
			// Each line needs at least four fields.
			if(split[1].length()!=0){
				treeMap.put(split[3], split[1]);
			} else{
				treeMap.put(split[3], split[0]);
			}
		}
		for(String str : treeMap.keySet()){
			System.out.println("\""+str+"\",");
		}
		for(String str : treeMap.keySet()){
			System.out.println("\""+treeMap.get(str)+"\",");
		}
	}
	
}

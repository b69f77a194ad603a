/*
 * Holds the results of one analysis: file metadata, per-class-loader trees, counts, jar tables and
 * table models, whose fields are assigned outside this class and read by views such as
 * ClassLoaderTableModel. The two type helpers turn a loader's type into readable names through the
 * types array, so types must be set before either is called.
 */
package com.ibm.jinwoo.channel;

import com.ibm.jinwoo.classloader.Record;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;
import java.util.TreeSet;

import javax.swing.tree.DefaultMutableTreeNode;

public class AnalysisRecord {
	LeakSuspectTableModel 			leakSuspectTableModel;
	Hashtable<String,TreeSet<String>> 		classLoaderClasses;
	long			classes=0,libraries=0;
	String[]		types 			;
	public String[]			classNames;
	DefaultMutableTreeNode 			top;
	DefaultMutableTreeNode 			libraryTop;
	ArrayList<Map.Entry<String, Integer>>	patternList;
	
	Hashtable<String, DefaultMutableTreeNode> classLoaderTable;
	
	public String						fileName;
	public long							lastModified;
	public String						absolutePath;
	public long							numberOfClass;
	public ArrayList<Map.Entry<String, Long>> countList;

	public long							timeStamp;
	public String						timeString;
	public String						javaVersion;
	
	protected String            		leakSuspects[];

	public ArrayList<Map.Entry<String, String>>	sortedJarTable;
	public SuspectTableModel			suspectTableModel;
	public Hashtable<String, String>	classJarTable;
	/**
	 * Treats type as eight flag bits and, for each set bit i, appends types[7-i], so bit 0 maps to
	 * the last name and bit 7 to the first. Example: type 5 (binary 00000101) gives originalType +
	 * "=" + types[7] + " " + types[5] + " ". types needs at least eight entries.
	 */
	public String getType(byte type, String originalType) {
		StringBuilder sb= new StringBuilder();
		sb.append(originalType);
		sb.append("=");
		for(int i=0;i<8;i++){
			if(((type>>i)&1)==1) {
				sb.append(types[7-i]);
				sb.append(" ");
			}
		}
		return sb.toString();
	}
	public int getNumberOfClassLoaders() {
		// A table that has not been set counts as zero loaders.
		if(classLoaderTable==null) {
			return 0;}
		else {
			return classLoaderTable.size();
		}
	}
	public String getName(DefaultMutableTreeNode node) {
    	Object o = node.getUserObject();
    	
    	if(o instanceof Record) {
    		// A user object that is not a Record yields an empty name.
    		Record<String, String> r = (Record<String, String>)o;
    		return r.name;
    	}
    	else {
			return "";
		}
	}

	public String getClassLoaderType(DefaultMutableTreeNode node) {
		Object o = node.getUserObject();

		if(o instanceof Record) {
			Record<String, String> r = (Record<String, String>)o;
			String originalType = r.originalType;
			if(originalType == null){
				return null;
			}else{
				// Each character position of originalType lines up with an index of types, and any
				// character other than '-' adds that name; "A-C" gives types[0] and types[2].
				// originalType must not be longer than types.
				char[] chars = originalType.toCharArray();
				StringBuilder sb = new StringBuilder();
				for(int i = 0; i < chars.length; i ++){
					if(chars[i] != '-'){
						sb.append(types[i]).append(" ");
					}
				}
				return sb.toString();
			}
		}
		else {
			return null;
		}
	}

}

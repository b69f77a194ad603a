/*
 * Builds text reports about a parsed heap in a background thread and appends them to a Swing text
 * area. A constructor stores the report number in command, the row limit in max and the HeapInfo
 * source. For the per-type report it can also store a type key, a name pattern and a bySize flag.
 * Once the thread is started, run() picks one report by command. Each report reads per-object
 * arrays from HeapInfo (name key, size, total, child array, address, name), builds a sortable
 * copy, sorts it and prints from the largest value down until the limit is reached.
 */
package com.ibm.jinwoo.heap;

import com.ibm.jinwoo.gc.Arrays2;
import java.text.NumberFormat;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.JTextArea;

public class AppendThread extends Thread {
	/**
	 * Selects the report run() writes: 1 to 7 each pick a listing, and any other value, including
	 * the default 0 left by constructors that take no command, gives the gap listing.
	 */
	int command;
	Vector vector;
	/**
	 * Row limit for every report; the "Only ... entries" notice is printed whenever it is smaller
	 * than the number of candidates.
	 */
	long max;
	/**
	 * Name key of the type listed by command 5 when reg is null; it is compared with
	 * hi.getNameKey(j).
	 */
	int idx;
	/**
	 * Regular expression for command 5; when set, objects are picked by matching their full name
	 * instead of by idx.
	 */
	String reg;
	JTextArea jt;
	HeapInfo hi;
	/**
	 * Command 5 ranks objects by getSize when true and by getTotal when false.
	 */
	boolean bySize=false;

	/**
	 * Shared by all instances; it formats with the default locale's digit grouping, e.g. 1234567
	 * as 1,234,567 in an English locale.
	 */
	static NumberFormat numberFormatter = NumberFormat.getNumberInstance();
	public AppendThread(){
	}
	public AppendThread(int[][] cluster, long number, JTextArea jt){
		this.max = number;
		this.jt = jt;
	}
	public AppendThread(int[][] cluster, long number, JTextArea jt, long numberOfOccupatedEntry){
		this.max = number;
		this.jt = jt;
	}
	public AppendThread(long[] cluster, long number, JTextArea jt){
		this.max = number;
		this.jt = jt;
	}	
	public AppendThread(int command, int[][] cluster, long number, JTextArea jt){
		this.command = command;
		this.max = number;
		this.jt = jt;
	}
	public AppendThread(int command, int[][] cluster, long number, JTextArea jt, HeapInfo hi){
		this.hi = hi;
		this.command = command;
		this.max = number;
		this.jt = jt;
	}
	public AppendThread(int command, int idx, long number, JTextArea jt, HeapInfo hi){
		this.hi = hi;
		this.command = command;
		this.idx = idx;
		this.max = number;
		this.jt = jt;
	}
	public AppendThread(int command, int idx, long number, JTextArea jt, HeapInfo hi, String reg){
		this.hi = hi;
		this.command = command;
		this.idx = idx;
		this.max = number;
		this.jt = jt;
		this.reg = reg;
	}
	public AppendThread(int command, int idx, long number, JTextArea jt, HeapInfo hi, String reg, boolean bySize){
		this.hi = hi;
		this.command = command;
		this.idx = idx;
		this.max = number;
		this.jt = jt;
		this.reg = reg;
		this.bySize=bySize;
	}
	public AppendThread(int command, int idx, long number, JTextArea jt, HeapInfo hi, boolean bySize){
		this.hi = hi;
		this.command = command;
		this.idx = idx;
		this.max = number;
		this.jt = jt;
		this.bySize=bySize;
	}
	public AppendThread(int command, long number, JTextArea jt, HeapInfo hi){
		this.hi = hi;
		this.command = command;
		this.max = number;
		this.jt = jt;
	}
	public AppendThread(long number, JTextArea jt){
		this.max = number;
		this.jt = jt;
	}
	public AppendThread(HeapInfo hi, long number, JTextArea jt){
		this.hi = hi;
		this.max = number;
		this.jt = jt;
	}	
	
	public AppendThread(Runnable target) {
		super(target);
	}
	public AppendThread(Runnable target, String name) {
		super(target, name);
	}
	public AppendThread(String name) {
		super(name);
	}
	public AppendThread(ThreadGroup group, Runnable target) {
		super(group, target);
	}
	public AppendThread(ThreadGroup group, Runnable target, String name) {
		super(group, target, name);
	}
	public AppendThread(ThreadGroup group, String name) {
		super(group, name);
	}	
	public AppendThread(Vector vector, long number, JTextArea jt){
		this.vector = vector;
		this.max = number;
		this.jt = jt;
	}
	/**
	 * Runs the one report chosen by command and returns. It only reads hi and appends to jt, so
	 * every field it needs must be set by the constructor before the thread starts.
	 */
	public void run(){
		int i, j, k=0, gapCount, count=0;
		if (command == 1){//Types sorted by sum of sizes, with count
			int sizeNodes[][];
			int countNodes[][];
			
			jt.append("Please wait while the list is sorted by sum of Size...\n");

			// Row 0 sums the sizes of all objects per name key and row 1 holds the key itself, so
			// after sorting each column still tells which type its sum belongs to. The loops below
			// read from the last column down, so the report relies on Arrays2.sort ordering
			// columns by row 0 ascending and moving row 1 with it.
			sizeNodes = new int[2][hi.getNameTable().length];
			for (i=0; i < hi.getAddressLength(); i++){
				sizeNodes[0][hi.getNameKey(i)] += hi.getSize(i);
			}
			for (i=0; i<sizeNodes[0].length; i++){
				sizeNodes[1][i] = i;
			}
			Arrays2.sort(sizeNodes);
			// A second table counts objects per key; it is sorted on its own, so its column order
			// differs from sizeNodes and must be searched by key.
			countNodes = new int[2][hi.getNameTable().length];
			for (i=0; i < hi.getAddressLength(); i++){
				countNodes[0][hi.getNameKey(i)]++;
			}
			for (i=0; i<countNodes[0].length; i++){
				countNodes[1][i] = i;
			}
			Arrays2.sort(countNodes);		
			
			if (max < hi.getNameTable().length){
				jt.append(
					"Only " +
					numberFormatter.format(max) + 
					" entries out of " +
					numberFormatter.format(hi.getNameTable().length) + 
					" will be displayed.\n" 
				);
			}
			jt.append("Sum of sizes\tCount\tType\n");
			for (i=sizeNodes[0].length-1; i >=0; i--) {
				jt.append(numberFormatter.format(sizeNodes[0][i]) + "\t");
				// Finds the count for this type by scanning countNodes for the same key in row 1,
				// one linear scan per printed row.
				for (j=0; j<countNodes[0].length; j++) {
					if (sizeNodes[1][i] == countNodes[1][j]) {
						jt.append(numberFormatter.format(countNodes[0][j]));
						break;
					}
				}
				jt.append(
					"\t" +  
					hi.getNameTable(sizeNodes[1][i]) + 
					"\n"
				);
				// count goes up after each printed row, and the loop stops once it is above max.
				if (++count > max) break;
			}
			return;
		}
		else if (command == 2){//Types sorted by count, with sum of sizes
			int countNodes[][];
			int sizeNodes[][];
			jt.append("Please wait while the list is sorted by frequecy...\n");

			// Mirror of command 1: types are ranked by object count per key, and the size sum for
			// each printed type is looked up by key.
			countNodes = new int[2][hi.getNameTable().length];
			for (i=0; i < hi.getAddressLength(); i++){
				countNodes[0][hi.getNameKey(i)]++;
			}
			for (i=0; i<countNodes[0].length; i++){
				countNodes[1][i] = i;
			}
			Arrays2.sort(countNodes);
			sizeNodes = new int[2][hi.getNameTable().length];
			for (i=0; i < hi.getAddressLength(); i++){
				sizeNodes[0][hi.getNameKey(i)] += hi.getSize(i);
			}
			for (i=0; i<sizeNodes[0].length; i++){
				sizeNodes[1][i] = i;
			}
			Arrays2.sort(sizeNodes);

			if (max < hi.getNameTable().length){
				jt.append(
					"Only " +
					numberFormatter.format(max) + 
					" entries out of " +
					numberFormatter.format(hi.getNameTable().length) + 
					" will be displayed.\n" 
				);
			}
			jt.append("Count\tSum of sizes\tType\n");
			for (i=countNodes[0].length-1; i>=0; i--) {
				jt.append(numberFormatter.format(countNodes[0][i]) + "\t");
				for (j=0; j<sizeNodes[0].length; j++) {
					if (countNodes[1][i] == sizeNodes[1][j]) {
						jt.append(numberFormatter.format(sizeNodes[0][j]));
						break;
					}
				}
				jt.append(
					"\t" + 
					hi.getNameTable(countNodes[1][i]) +
					"\n"
				);
				if (++count > max) break;
			}
			return;			
		}
		else if (command == 3){//Objects sorted by size
			jt.append("Please wait while the list is sorted by Size...\n");
			
			// Sizes are copied and sorted ascending so the loop below can walk distinct size
			// values from the largest.
			long[] sorted = new long[hi.getSize().length];
			
			for (i=0; i < hi.getSize().length; i++){
				sorted[i] = hi.getSize(i);
			}
			Arrays.sort(sorted);
			if (max < hi.getSize().length){
				jt.append(
					"Only " +
					numberFormatter.format(max) + 
					" entries out of " +
					numberFormatter.format(hi.getSize().length) + 
					" will be displayed.\n" 
				);
			}
			jt.append("Size\tTotal\tNo.Child\tAddress\tObject\n");
			i=sorted.length-1;
			// Each pass prints every object whose size equals sorted[i], then moves i below the
			// run of equal values. Example: sorted {4, 7, 7, 9} prints the size-9 object, then
			// both size-7 objects in one scan of hi, then the size-4 object, and stops when i
			// reaches 0. max is checked only between passes, so one size group can carry count
			// past max.
			while (count<max){
				// print every object with the current size, then skip equal sizes
				for (j=0; j < hi.getSize().length; j++){
					if (sorted[i] == hi.getSize(j)){
						jt.append(
							numberFormatter.format(hi.getSize(j)) +
							"\t" +
							numberFormatter.format(hi.getTotal(j)) +
							"\t"
						);		
						// A null child array means the object has no children and prints as 0.
						if (hi.getChild()[j]==null){
							jt.append("0");
						}
						else{
							jt.append(numberFormatter.format(hi.getChild()[j].length));
						}
						jt.append(
							"\t0x" +
							java.lang.Long.toHexString(hi.getAddress(j)) +
							"\t" +
							hi.getName(j) +
							"\n"
						);
						count++;
					}
				}

				if (i == 0) break;
				// Skips the duplicates of the value just printed; without this, the same objects
				// would be printed again for each duplicate.
				while(i>0 && sorted[i] == sorted[i-1]){
					i--;
				}				
				if (i == 0) break;
				i--;
			}
			return;	
		}
		else if (command == 4){//Type names
			// Type names print in name-table order with no sorting.
			if (max < hi.getNameTable().length) {
				jt.append(
					"Only " +
					numberFormatter.format(max) + 
					" entries out of " +
					numberFormatter.format(hi.getNameTable().length) + 
					" will be displayed.\n" 
				);
			}
			jt.append("Type\n");
			for (i=0; i < hi.getNameTable().length; i++){
				jt.append(
					hi.getNameTable(i) +
					"\n"
				);
				if (++count > max) break;
			}
			return;			
		}
		else if (command == 5){//Object details by type or by name pattern
			int number_of_type = 0;
			int number_of_size = 0;
			long number_of_Total = 0;
			long sameTypes[][];

			// Without a pattern, objects are selected by name key idx; with one, they are selected
			// by matching each object's name.
			if (this.reg == null){
				if (bySize == true){
					// The first pass counts objects of type idx so sameTypes can be sized exactly;
					// the second pass fills it in the same order.
					for (j=0; j < hi.getNameKey().length; j++){
						if (hi.getNameKey(j) == this.idx){
							number_of_type++;
						}
					}
					jt.append( "Number of types : " + numberFormatter.format(number_of_type) + "\n");
					jt.append("Please wait while the list is sorted by Size...\n");

					// Row 0 holds the sort key (size in this branch) and row 1 the object index,
					// which is cast back to int when printing.
					sameTypes = new long[2][number_of_type];
					k=0;
					for (j=0; j < hi.getNameKey().length; j++){
						if (hi.getNameKey(j) == this.idx){
							number_of_size += hi.getSize(j);
							number_of_Total += hi.getTotal(j);
							sameTypes[0][k] = hi.getSize(j);
							sameTypes[1][k++] = j;
						}
					}
					Arrays2.sort(sameTypes);
					jt.append( "Sum of sizes : " + numberFormatter.format(number_of_size) + "\n");
					jt.append( "Sum of TotalSizes : " + numberFormatter.format(number_of_Total) + "\n");
					if (max < number_of_type){
						jt.append(
							"Only " +
							numberFormatter.format(max) + 
							" entries out of " +
							numberFormatter.format(number_of_type) + 
							" will be displayed.\n" 
						);
					}
					jt.append("TotalSize\t[Size]\tNumberOfChildObject\tAddress\n");
					for (i=sameTypes[0].length-1; i >= 0; i--) {
						jt.append(
							numberFormatter.format(hi.getTotal((int)sameTypes[1][i])) +
							"\t[" +
							numberFormatter.format(hi.getSize((int)sameTypes[1][i])) +
							"]\t"							
						);
						if (hi.getChild()[(int)sameTypes[1][i]]==null){
							jt.append("0");
						}
						else{
							jt.append(numberFormatter.format(hi.getChild()[(int)sameTypes[1][i]].length));
						}
						jt.append(
							"\t\t0x" +
							java.lang.Long.toHexString(hi.getAddress((int)sameTypes[1][i])) +						
							"\n"
						);
						// The check here is >=, so at most max rows print.
						if (++count >= max) break;
					}	
				}
				else{
					for (j=0; j < hi.getNameKey().length; j++){
						if (hi.getNameKey(j) == this.idx){
							number_of_type++;
						}
					}
					jt.append( "Number of types : " + numberFormatter.format(number_of_type) + "\n");
					jt.append("Please wait while the list is sorted by TotalSize...\n");
					
					// Same as the bySize branch, except row 0 holds getTotal, so rows come out by
					// total size and the printed total is read straight from the sorted row.
					sameTypes = new long[2][number_of_type];
					k=0;
					for (j=0; j < hi.getNameKey().length; j++){
						if (hi.getNameKey(j) == this.idx){
							number_of_size += hi.getSize(j);
							number_of_Total += hi.getTotal(j);
							sameTypes[0][k] = hi.getTotal(j);
							sameTypes[1][k++] = j;
						}
					}
					Arrays2.sort(sameTypes);
					jt.append( "Sum of sizes : " + numberFormatter.format(number_of_size) + "\n");
					jt.append( "Sum of TotalSizes : " + numberFormatter.format(number_of_Total) + "\n");
					if (max < number_of_type){
						jt.append(
							"Only " +
							numberFormatter.format(max) + 
							" entries out of " +
							numberFormatter.format(number_of_type) + 
							" will be displayed.\n" 
						);
					}
					jt.append("TotalSize\t[Size]\tNumberOfChildObject\tAddress\n");
					for (i=sameTypes[0].length-1; i >= 0; i--) {
						jt.append(
							numberFormatter.format(sameTypes[0][i]) +
							"\t[" +
							numberFormatter.format(hi.getSize((int)sameTypes[1][i])) +
							"]\t"							
						);
						if (hi.getChild()[(int)sameTypes[1][i]]==null){
							jt.append("0");
						}
						else{
							jt.append(numberFormatter.format(hi.getChild()[(int)sameTypes[1][i]].length));
						}
						jt.append(
							"\t\t0x" +
							java.lang.Long.toHexString(hi.getAddress((int)sameTypes[1][i])) +						
							"\n"
						);
						if (++count >= max) break;
					}
				}
			}
			else{
				if (bySize)
					jt.append("Please wait while the list is sorted by Size...\n");
				else
					jt.append("Please wait while the list is sorted by TotalSize...\n");

				number_of_type = 0;
				// String.matches needs the whole name to match reg, so java.lang.String matches
				// java\.lang\..* but not String. An invalid pattern throws PatternSyntaxException,
				// ending the thread after the wait message.
				for (i = 0; i < hi.getNameKey().length; i++){
					if (hi.getName(i).matches(this.reg)){
						number_of_type++;
					}
				}
				// Filled in the same order as the counting pass, so j ends equal to
				// number_of_type.
				long[][] similarTypes = new long[2][number_of_type];
				j=0;
				for (i=0; i < hi.getNameKey().length; i++){
					if (hi.getName(i).matches(this.reg)){
						if (bySize)
							similarTypes[0][j] = hi.getSize(i);
						else
							similarTypes[0][j] = hi.getTotal(i);
						similarTypes[1][j++] = i;
					}
				}
				Arrays2.sort(similarTypes);
				if (max < number_of_type){
					jt.append(
						"Only " +
						numberFormatter.format(max) + 
						" entries out of " +
						numberFormatter.format(number_of_type) + 
						" will be displayed.\n" 
					);
				}
				jt.append("TotalSize\t[Size]\tNumberOfChildObject\tAddress\tName\n");
				for (i=similarTypes[0].length-1; i >= 0; i--) {
					jt.append(
						numberFormatter.format(hi.getTotal((int)similarTypes[1][i])) +
						"\t[" +
						numberFormatter.format(hi.getSize((int)similarTypes[1][i])) +
						"]\t"							
					);
					if (hi.getChild()[(int)similarTypes[1][i]]==null){
						jt.append("0");
					}
					else{
						jt.append(numberFormatter.format(hi.getChild()[(int)similarTypes[1][i]].length));
					}
					jt.append(
						"\t\t0x" +
						java.lang.Long.toHexString(hi.getAddress((int)similarTypes[1][i])) +	
						"\t" + 
						hi.getName((int)similarTypes[1][i]) +
						"\n"
					);	
					if (++count >= max) break;
				}				
			}
			return;	
		}
		else if (command == 6){//Objects sorted by total size
			jt.append("Please wait while the list is sorted by sum of TotalSize...\n");
			
			// Same walk over distinct values as command 3, but keyed on getTotal and bounded by
			// getTotalLength.
			long[] sorted = new long[hi.getTotalLength()];
			
			for (i=0; i < hi.getTotalLength(); i++){
				sorted[i] = hi.getTotal(i);
			}
			Arrays.sort(sorted);
			if (max < hi.getTotalLength()){
				jt.append(
					"Only " +
					numberFormatter.format(max) + 
					" entries out of " +
					numberFormatter.format(hi.getTotalLength()) + 
					" will be displayed.\n" 
				);
			}
			jt.append("Size\tTotal\tNo.Child\tAddress\tObject\n");
			i=sorted.length-1;
			while (count<max){
				for (j=0; j < hi.getTotalLength(); j++){
					if (sorted[i] == hi.getTotal(j)){
						jt.append(
							numberFormatter.format(hi.getSize(j)) +
							"\t" +
							numberFormatter.format(hi.getTotal(j)) +
							"\t"
						);		
						if (hi.getChild()[j]==null){
							jt.append("0");
						}
						else{
							jt.append(numberFormatter.format(hi.getChild()[j].length));
						}
						jt.append(
							"\t0x" +
							java.lang.Long.toHexString(hi.getAddress(j)) +
							"\t" +
							hi.getName(j) +
							"\n"
						);
						count++;
					}
				}
				if (i == 0) break;
				while(i>0 && sorted[i] == sorted[i-1]){
					i--;
				}		
				if (i == 0) break;
				i--;
			}
			return;	
		}
		else if (command == 7){//Objects sorted by number of children
			jt.append("Please wait while the list is sorted by Number of Child...\n");

			// Child counts per object, with a null child array counted as 0, sorted so the loop
			// walks distinct counts from the highest.
			int[] sorted = new int[hi.getTotalLength()];
			
			for (i=0; i < hi.getTotalLength(); i++){
				if (hi.getChild()[i]==null){
					sorted[i] = 0;
				}
				else{
					sorted[i] = hi.getChild()[i].length;
				}
			}
			Arrays.sort(sorted);
			if (max < hi.getTotalLength()){
				jt.append(
					"Only " +
					numberFormatter.format(max) + 
					" entries out of " +
					numberFormatter.format(hi.getTotalLength()) + 
					" will be displayed.\n" 
				);
			}
			jt.append("Size\tTotal\tNo.Child\tAddress\tObject\n");
			i=sorted.length-1;
			while (count<max){
				for (j=0; j < hi.getTotalLength(); j++){
					// Null child arrays are handled first so .length is read only on non-null
					// arrays; they match only when the current count is 0.
					if (hi.getChild()[j]==null){
						if (sorted[i] == 0){
							jt.append(
								numberFormatter.format(hi.getSize(j)) +
								"\t" +
								numberFormatter.format(hi.getTotal(j)) +
								"\t0\t0x" +
								java.lang.Long.toHexString(hi.getAddress(j)) +						
								"\t" +
								hi.getName(j) +
								"\n"
							);
							count++;
						}
					}
					else if (sorted[i] == hi.getChild()[j].length){
						jt.append(
							numberFormatter.format(hi.getSize(j)) +
							"\t" +
							numberFormatter.format(hi.getTotal(j)) +
							"\t"
						);		
						if (hi.getChild()[j]==null){
							jt.append("0");
						}
						else{
							jt.append(numberFormatter.format(hi.getChild()[j].length));
						}
						jt.append(
							"\t0x" +
							java.lang.Long.toHexString(hi.getAddress(j)) +
							"\t" +
							hi.getName(j) +
							"\n"
						);
						count++;
					}
				}
				if (i == 0) break;
				while(i>0 && sorted[i] == sorted[i-1]){
					i--;
				}		
				if (i == 0) break;
				i--;
			}
			return;	
		}
		else{
			// Reached for any command other than 1 to 7.
			jt.append("Please wait while the list is sorted by size of gabs between objects...\n");
			
			gapCount=0;
			k = 0;
			
			// end address of the previous object
			long before = hi.getAddress(0) + hi.getSize()[0];
			
			// Counts the places where an object starts after the previous one ends; adjacent or
			// overlapping objects give no gap. Example: an object at 100 of size 20 ends at 120,
			// so a next object at 130 gives a gap of 10 and one at 120 gives none. Gaps are
			// measured between consecutive indices, so they follow memory order only if hi lists
			// objects by ascending address.
			for (i=1; i < hi.getAddressLength(); i++){
				if (hi.getAddress(i) > before){
					gapCount++;
				}
				before = hi.getAddress(i) + hi.getSize(i);
			}
			
			long[] gaps = new long[gapCount];
			
			// before is reset because the counting pass left it at the last object's end. The
			// second pass repeats the same test so that k stops exactly at gapCount.
			before = hi.getAddress(0) + hi.getSize(0);
			
			for (i=1; i < hi.getAddressLength(); i++) {
				if (hi.getAddress(i) > before){
					gaps[k++] = hi.getAddress(i) - before;
				}
				before = hi.getAddress(i) + hi.getSize(i);
			}
			// Sorted ascending and printed from the end, so the largest gap comes first.
			Arrays.sort(gaps);	
			if (max < gaps.length) {
				jt.append(
					"Only " +
					numberFormatter.format(max) + 
					" entries out of " +
					numberFormatter.format(gaps.length) + 
					" will be displayed.\n" 
				);
			}
			jt.append("Gaps between objects\n");
			for (i=gaps.length-1; i >=0; i--) {
				jt.append(
					numberFormatter.format(gaps[i]) +
					"\n"
				);
				if (++count > max) break;
			}
			return;			
		}
	}
}

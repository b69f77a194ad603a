/*
 * Groups a request table, a custom list and a new Stats object; the no-argument constructor leaves
 * all three null.
 */
package com.ibm.jinwoo.trace;

import java.util.Hashtable;
import java.util.Vector;

public class KeywordRecord{
        Hashtable requestHash;
	Vector customVector;
	Stats stats;
        public KeywordRecord() {
        }
        public KeywordRecord(Hashtable requestTable, Vector customList) {
                requestHash = requestTable;
		customVector = customList;
                stats = new Stats();
        }

}

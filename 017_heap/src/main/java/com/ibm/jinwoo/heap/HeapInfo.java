/*
 * Holds the in-memory model of one loaded heap dump as parallel per-object arrays indexed by
 * object index: address offset, size, name key, child indexes, spanning-tree parent, accumulated
 * total and flag bytes. It also keeps the HPROF string, class and stack tables used to show field
 * values and allocation stacks. When the file type is 7, most lookups go to a Hav object instead
 * of the arrays. Analysis runs in order: markReferences and reorg (or reorg2) first, then
 * calculateTotal from a root to fill parent and total and record leak suspects, then sortChildren
 * and sortRootChildren. The field and stack-trace methods read back from the dump through dis,
 * seeking to saved offsets, and emit two-column rows into Swing table models.
 */
package com.ibm.jinwoo.heap;

import com.ibm.jinwoo.gc.Arrays2;
import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Stack;

import javax.swing.JMenu;
import javax.swing.table.DefaultTableModel;

/**
 * Element i of address, size, nameKey, child, parent, total, bits and reference all describe the
 * same object, and the object indexes stored in child and parent point back into these arrays.
 */
public class HeapInfo implements Serializable {

	/**
	 * Per object, the ID of its class, used as the key into classTable. addFieldList2Model treats
	 * 0 as an array and -1 as a class object, and isClass uses -1 for file type 3.
	 */
	long classIndex[] = null;

	public long[] getClassIndex() {
		return classIndex;
	}

	public void setClassIndex(long[] classIndex) {
		this.classIndex = classIndex;
	}

	public long getClassIndex(int index) {
		return classIndex[index];
	}

	public void setClassIndex(int index, long classIndex) {
		this.classIndex[index] = classIndex;
	}

	transient Hashtable classTable = null; // key = Long(class address), returns
									// ClassTable

	public Hashtable getClassTable() {
		return classTable;
	}

	public void setClassTable(Hashtable classTable) {
		this.classTable = classTable;
	}

	// The HPROF reader, class table and value offsets need the dump file, so a saved .ha leaves
	// them out (transient) and shows no field values.
	transient JinwooDataInput dis = null;
	/**
	 * IDs are boxed as Long when addresses are 64-bit and as Integer otherwise, so every lookup
	 * must box the same way the table was filled or get misses.
	 */
	Hashtable stringsHashTable = null; // key = Integer or Long(nameID),
										// returns String(name)

	transient long valueLocation[] = null; // this is used for file offset of instance
									// fields

	public long[] getValueLocation() {
		return valueLocation;
	}

	public void setValueLocation(long[] valueLocation) {
		this.valueLocation = valueLocation;
	}

	public long getValueLocation(int index) {
		return valueLocation[index];
	}

	public void setValueLocation(int index, long valueLocation) {
		this.valueLocation[index] = valueLocation;
	}

	public Hashtable getStringsHashTable() {
		return stringsHashTable;
	}

	public void setStringsHashTable(Hashtable stringsHashTable) {
		this.stringsHashTable = stringsHashTable;
	}

	/**
	 * Per object, the int string ID of its type name. getName uses it only when stringsHashTable
	 * is set and nameHashKeyLong is null.
	 */
	int nameHashKey[] = null;

	public int[] getNameHashKey() {
		return nameHashKey;
	}

	public void setNameHashKey(int[] nameHashKey) {
		this.nameHashKey = nameHashKey;
	}

	/**
	 * Long-ID counterpart of nameHashKey; when it is non-null, getName uses it in preference to
	 * nameHashKey.
	 */
	long nameHashKeyLong[] = null;

	public long[] getNameHashKeyLong() {
		return nameHashKeyLong;
	}

	public void setNameHashKeyLong(long[] nameHashKeyLong) {
		this.nameHashKeyLong = nameHashKeyLong;
	}

	/**
	 * Last bookmark ID handed out by nextID; it restarts from 0 whenever the bookmark table is
	 * empty.
	 */
	int bookMarkID = 0; // for bookmark

	// key = String(name) , returns Node(bookmark)
	Hashtable bookMark = new Hashtable();

	public String rootWarning = null;

	public Hashtable getBookMark() {
		return bookMark;
	}

	public Node getBookMark(String name) {
		return (Node) getBookMark().get(name);
	}

	public void setBookMark(Hashtable bookMark) {
		this.bookMark = bookMark;
	}

	public synchronized void setBookMark(String name, Node node) {
		bookMark.put(name, node);
	}

	// Hash key = Integer(StackTraceSerialNumber), returns StackTrace
	// (StringBuffer for hprof.txt)
	Hashtable stackTrace;

	public Hashtable getStackTrace() {
		return stackTrace;
	}

	public void setStackTrace(Hashtable stackTrace) {
		this.stackTrace = stackTrace;
	}

	// Hash key= Long(StackFrameID), returns StackFrame
	Hashtable stackFrame;

	public Hashtable getStackFrame() {
		return stackFrame;
	}

	public void setStackFrame(Hashtable stackFrame) {
		this.stackFrame = stackFrame;
	}

	/**
	 * In this class only numberOfFinalizableObject is updated, by calculateTotal; the other two
	 * counters are only stored and read here.
	 */
	int numberOfFinalizerObject = 0;
	int numberOfNoneGarbageFinalizerObject = 0;
	int numberOfFinalizableObject = 0;

	public int getNumberOfFinalizerObject() {
		return numberOfFinalizerObject;
	}

	public void setNumberOfFinalizerObject(int numberOfFinalizerObject) {
		this.numberOfFinalizerObject = numberOfFinalizerObject;
	}

	public int getNumberOfNoneGarbageFinalizerObject() {
		return numberOfNoneGarbageFinalizerObject;
	}

	public void setNumberOfNoneGarbageFinalizerObject(
			int numberOfNoneGarbageFinalizerObject) {
		this.numberOfNoneGarbageFinalizerObject = numberOfNoneGarbageFinalizerObject;
	}

	public int getNumberOfFinalizableObject() {
		return numberOfFinalizableObject;
	}

	public void setNumberOfFinalizableObject(int numberOfFinalizableObject) {
		this.numberOfFinalizableObject = numberOfFinalizableObject;
	}

	// Key= Long(address of resident object) returns Long(total)

	Hashtable listOfSuspects = new Hashtable();

	/**
	 * File type whose stack traces are stored as ready-made StringBuffer text; the other types
	 * store StackTrace objects that are resolved frame by frame.
	 */
	final static int HPROFTXT = 4;

	/**
	 * Both dotted and slash spellings are listed so that markReferences finds the class whichever
	 * form the name table uses; spellings absent from the table flag nothing.
	 */
	static final String REF[] = new String[] { "java.lang.ref.PhantomReference",
			"java.lang.ref.SoftReference", "java.lang.ref.WeakReference",
			"java/lang/ref/PhantomReference",
			"java/lang/ref/SoftReference", "java/lang/ref/WeakReference" };

	static final String FINALIZER[] = new String[] {
			"java.lang.ref.Finalizer", "java/lang/ref/Finalizer" };

	// for task running status
	private boolean isSortCompleted;
	/**
	 * Transient, so a deserialized instance has no sort task until one is set again.
	 */
	private transient SortTask sortTask;
	private boolean isLoadCompleted;
	private boolean isLoading;
	private boolean leakMenuReady = true;
	/**
	 * suspectList, suspectTotalList and suspectNameList are parallel; the lookups by name take the
	 * first matching entry.
	 */
	long suspectList[] = null;
	long suspectTotalList[] = null;
	String suspectNameList[] = null;

	JMenu leakMenu = null;
	Hashtable leakBookMark = new Hashtable();

	public synchronized void setLeakMenuReady(boolean leakMenuReady) {
		this.leakMenuReady = leakMenuReady;
	}

	public boolean isLeakMenuReady() {
		return leakMenuReady;
	}

	/**
	 * The load flags are read and written under this instance's lock, so a background loader and
	 * the readers go through the same monitor.
	 */
	public synchronized void setLoading(boolean isLoading) {
		this.isLoading = isLoading;
	}

	public synchronized void setLoading() {
		this.isLoading = true;
	}

	public synchronized boolean isLoading() {
		return isLoading;
	}

	public synchronized void setLoadCompleted(boolean isLoadCompleted) {
		this.isLoadCompleted = isLoadCompleted;
	}

	public synchronized void setLoadCompleted() {
		this.isLoadCompleted = true;
	}

	public synchronized boolean isLoadCompleted() {
		return isLoadCompleted;
	}

	/**
	 * Decided by whether the 64-bit array exists, not by the address64 flag. allocateAddress keeps
	 * the two in step, but setAddressLong can set the array directly.
	 */
	public boolean isLongAddress() {
		if (addressLong == null) {
			return false;
		}
		return true;
	}

	Thread backgroundThread = null;

	/**
	 * -1 until a loader sets it. Type 7 routes lookups to hav, type 3 makes isClass use
	 * classIndex, and HPROFTXT selects text stack traces.
	 */
	private int fileType = -1;

	private Hav hav = null;

	private String dumpInfo;
	private File file;

	/**
	 * Entries are stored as offsets from baseAddress (see setAddress). The binary searches in
	 * getIndexFromObject and returnTreeDepth and the gap walk in darkMatterAnalysis need them in
	 * ascending order.
	 */
	private long[] addressLong;
	private int[] address;

	public int[] getAddress() {
		return address;
	}

	/**
	 * Each nameKey entry indexes nameTable, with -1 meaning no name and the top bit marking a
	 * class object. Size entries carry the array flag in their top bit, so reads go through
	 * getNameKey and getSize to strip it.
	 */
	private String[] nameTable;
	private int[] nameKey; // index into nameTable
	private int[] size; // null if hav

	private long[] total; // null if hav

	private int[][] child; // null if hav

	/**
	 * Reverse of child: for each object, the indexes of every object that lists it as a child, in
	 * ascending order, or null when none does. Built by reorg or reorg2.
	 */
	private int[][] parentsList = null;

	public int getStackTraceSerialNumber(int index) {
		return stackTraceSerialNumber[index];
	}

	public void setStackTraceSerialNumber(int index, int stackTraceSerialNumber) {
		this.stackTraceSerialNumber[index] = stackTraceSerialNumber;
	}

	private int[] stackTraceSerialNumber;
	/**
	 * Per-object status flags: 0x80 visited, 0x40 sorted, 0x20 has-parent, 0x10 counted, 0x08
	 * suspect.
	 */
	private byte[] bits;
	/**
	 * Spanning-tree parent chosen by calculateTotal. The climbing loops in returnTreeDepth and
	 * getNonJavaAncestor stop at a negative entry.
	 */
	private int[] parent;
	/**
	 * Denominator of the dark matter percentage; when it is 0, both darkMatterAnalysis methods
	 * report 0 bytes.
	 */
	private long heapSize;

	public int[] getStackTraceSerialNumber() {
		return stackTraceSerialNumber;
	}

	public void setStackTraceSerialNumber(int[] stackTraceSerialNumber) {
		this.stackTraceSerialNumber = stackTraceSerialNumber;
	}

	public byte[] getBits() {
		return bits;
	}

	public void setBits(byte[] bits) {
		this.bits = bits;
	}

	/**
	 * Indexed by name-table index, not by object index; filled by markReferences.
	 */
	private boolean isFinalizer[];

	public boolean[] getIsFinalizer() {
		return isFinalizer;
	}

	public void setIsFinalizer(boolean[] isFinalizer) {
		this.isFinalizer = isFinalizer;
	}

	private boolean isReference[];

	public boolean[] getIsReference() {
		return isReference;
	}

	public void setIsReference(boolean[] isReference) {
		this.isReference = isReference;
	}

	// finalizer and reference flags per object:
	// 0x40 visited finalizer, 0x20 has finalizer, 0x10 has no finalizer,
	// 0x04 visited reference, 0x02 has reference, 0x01 has no reference
	private byte reference[];

	private boolean isJ9 = false;

	public boolean isJ9() {
		return isJ9;
	}

	public void setJ9(boolean isJ9) {
		this.isJ9 = isJ9;
	}

	public byte[] getReference() {
		return reference;
	}

	public void setReference(byte[] reference) {
		this.reference = reference;
	}

	/**
	 * File type 7 means the object data lives in a Hav rather than in this object's arrays.
	 */
	public boolean isHav() {
		if (getFileType() == 7) {
			return true;
		} else {
			return false;
		}
	}

	// return true : reachable through a parent which is not a reference object
	// return false : reachable only through reference objects
	public boolean hasNoneRef(int index) {

		// The answer is cached in the reference flags the first time it is worked out, so later
		// calls return it even after more parents have been visited.
		if (visitedReference(index)) {
			if (hasReference(index)) {
				return false;
			} else {
				return true;
			}
		}

		// Only parents not yet visited count: an unvisited non-reference parent can still claim
		// this object through a strong path. calculateTotal only asks about children of the
		// current object, so this parents list is non-null here.
		for (int i = 0; i < getParentsList()[index].length; i++) {

			if (!getVisited(getParentsList()[index][i])) {

				if (!isReference(getParentsList()[index][i])) {
					setVisitedReference(index);
					setHasNoReference(index);
					return true;
				}
			}
		}
		// Every unvisited parent is a reference object, or no unvisited parent remains, so the
		// object is treated as reachable only through references.
		setVisitedReference(index);
		setHasReference(index);
		return false;
	}

	/**
	 * Same test as hasNoneRef with Finalizer objects in place of reference objects, cached in the
	 * 0x40/0x20/0x10 flags. True means an unvisited parent that is not a Finalizer exists.
	 */
	public boolean hasNoneFinalizer(int index) {

		if (visitedFinalizer(index)) {
			if (hasFinalizer(index)) {
				return false;
			} else {
				return true;
			}
		}

		for (int i = 0; i < getParentsList()[index].length; i++) {

			if (!getVisited(getParentsList()[index][i])) {

				if (!isFinalizer(getParentsList()[index][i])) {
					setVisitedFinalizer(index);
					setHasNoFinalizer(index);
					return true;
				}
			}
		}
		setVisitedFinalizer(index);
		setHasFinalizer(index);
		return false;
	}

	/**
	 * Iterative depth-first walk from root. Each unvisited child it adopts gets its parent, the
	 * visited flag and its own size as starting total. Once a node has no child left to adopt, it
	 * is popped and its real children's totals are added to it. Needs bits, parent, total,
	 * reference and parentsList allocated, and markReferences and reorg run first.
	 */
	public void calculateTotal(int root) {

		int current;
		boolean leaf;
		int index;

		// A node stays on the stack until a pass over its children pushes nothing new, so its
		// children are finished and popped before it sums them.
		Stack stack = new Stack();

		getTotal()[root] = getSize(root);
		setVisited(root);
		stack.push(new Integer(root));

		while (!stack.empty()) {

			// leaf means no child was pushed in this pass, not that the object has no children.
			leaf = true;

			current = ((Integer) stack.peek()).intValue();
			if (getChild()[current] != null) {

				// Under a reference object, a child is adopted only when all its unvisited parents
				// are reference objects too. Objects also held through some other unvisited parent
				// are left for that path to claim.
				if (isReference(current)) {
					for (int i = 0; i < getChild()[current].length; i++) {
						index = getChild()[current][i];
						if (index >= 0) {
							if (!getVisited(index)) {
								if (!hasNoneRef(index)) {
									getParent()[index] = current;
									setVisited(index);
									getTotal()[index] = getSize(index);
									stack.push(new Integer(index));
									leaf = false;
								}
							}
						}
					}
				} else if (isFinalizer(current)) {
					// Under a Finalizer the same rule applies, with Finalizer parents in place of
					// reference parents.
					for (int i = 0; i < getChild()[current].length; i++) {
						index = getChild()[current][i];
						if (index >= 0) {
							if (!getVisited(index)) {
								if (!hasNoneFinalizer(index)) {
									getParent()[index] = current;
									setVisited(index);

									// Adopted children that are not themselves Finalizers are
									// counted as finalizable objects.
									if (!isFinalizer(index)) {
										numberOfFinalizableObject++;
									}

									getTotal()[index] = getSize(index);
									stack.push(new Integer(index));
									leaf = false;
								}
							}
						}
					}
				} else {
					// Ordinary parents adopt every unvisited child. Negative child entries are
					// skipped in all three branches.
					for (int i = 0; i < getChild()[current].length; i++) {
						index = getChild()[current][i];
						if (index >= 0) {
							if (!getVisited(index)) {
								getParent()[index] = current;
								setVisited(index);
								getTotal()[index] = getSize(index);
								stack.push(new Integer(index));
								leaf = false;
							}
						}
					}
				}
			}
			if (leaf) {

				// Its children were pushed after it and popped before it, so their totals are
				// complete here.
				int child = ((Integer) stack.pop()).intValue();

				if (getChild()[child] != null) {
					for (int i = 0; i < getChild()[child].length; i++) {
						index = getChild()[child][i];
						if (index >= 0) {
							// Only children whose tree parent is this node are summed, and the
							// counted flag stops a child listed twice from being added twice.
							// Example: a node of size 16 with real children totalling 40 and 24
							// ends with total 80.
							if (getParent()[index] == child) {
								if (!getCounted(index)) {
									getTotal()[child] += getTotal()[index];
									setCounted(index);
								}
							}
						}
					}

					// add to suspect list
					if (getTotal(child) >= HeapAnalyzer.MIN_TOTAL_LIMIT) {
						// A node becomes a suspect when its total reaches MIN_TOTAL_LIMIT and no
						// single real child holds more than RATIO of it. Example: total 1,000,000
						// with biggest real child 300,000 gives 0.3, recorded when RATIO is at
						// least 0.3. Nodes with no child array are never checked.
						if ((float) getBiggestTotalRealChild(child)
								/ getTotal(child) <= HeapAnalyzer.RATIO) {
							// The suspect table is locked on itself while it is updated.
							synchronized (listOfSuspects) {
								listOfSuspects.put(new Long(getAddress(child)),
										new Long(getTotal(child)));
							}
						}
					}
				}
			}

		}
	}

	/**
	 * -1 must be tested first: it has the top bit set, and masking would turn it into 0x7fffffff.
	 */
	public int getNameKey(int index) {
		if (nameKey[index] == -1) {
			return -1;
		}

		// Example: a stored 0x80000005 is a class object with name index 5.
		if ((nameKey[index] & 0x80000000) == 0x80000000) {
			return nameKey[index] & 0x7fffffff; // (31 bit)
		} else {
			return nameKey[index];
		}
	}

	public int getParent(int index) {
		return getParent()[index];
	}

	/**
	 * Example: a stored 0x80000018 is an array of 24 bytes.
	 */
	public int getSize(int index) {

		if (isHav()) {
			return hav.getActualSize(index);
		}

		if ((size[index] & 0x80000000) == 0x80000000) {
			return size[index] & 0x7fffffff; // (31 bit)
		} else {
			return size[index];
		}
	}

	/**
	 * A negative stored size is the top-bit array flag set by setArray.
	 */
	public boolean isArray(int index) {
		if (isHav()) {
			if (getHav().getSize(index) < 0) {
				return true;
			} else {
				return false;
			}
		}

		if (size[index] < 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Class objects are recognised per file type: a negative name address for Hav, class index -1
	 * for type 3, and otherwise a negative name key, which is where setClass puts its top-bit
	 * flag.
	 */
	public boolean isClass(int index) {

		if (isHav()) {
			if (getHav().getNameAddress(index) < 0) {
				return true;
			} else {
				return false;
			}
		}

		if (fileType == 3) {
			if (getClassIndex(index) == -1) {
				return true;
			} else {
				return false;
			}
		}

		if (nameKey[index] < 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * getSize strips the flag and setSize keeps a flag already set, so calling this twice leaves
	 * the same value.
	 */
	public void setArray(int index) {
		setSize(index, getSize(index) | 0x80000000); // set MSBit
	}

	/**
	 * Same pattern as setArray, applied to the name key.
	 */
	public void setClass(int index) {
		setNameKey(index, getNameKey(index) | 0x80000000); // set MSBit
	}

	/**
	 * For the array case the long index is cast to int.
	 */
	public long getTotal(long index) {
		if (isHav()) {
			return hav.getTotal(index);
		} else {
			return getTotal()[(int) index];
		}
	}

	void setNameKey(int nameKey[]) {
		this.nameKey = nameKey;
	}

	/**
	 * An existing class flag survives when the name index is overwritten.
	 */
	void setNameKey(int index, int value) {
		if ((nameKey[index] & 0x80000000) == 0x80000000) {
			nameKey[index] = value | 0x80000000; // set MSBit (31 bit)
		} else {
			nameKey[index] = value;
		}
	}

	public int[] getNameKey() {
		return (nameKey);
	}

	void setSize(int size[]) {
		this.size = size;
	}

	/**
	 * An existing array flag survives when the size changes.
	 */
	void setSize(int index, int value) {
		if ((size[index] & 0x80000000) == 0x80000000) {
			size[index] = value | 0x80000000; // set MSBit (31 bit)
		} else {
			size[index] = value;
		}
	}

	public int[] getSize() {
		return (size);
	}

	void setNameTable(String nameTable[]) {
		this.nameTable = nameTable;
	}

	int getNameTableLength() {
		if (isHav()) {
			return getHav().getNameTableLength();
		} else {
			return (getNameTable().length);
		}
	}

	String[] getNameTable() {
		return (nameTable);
	}

	void setNameTable(int index, String name) {
		nameTable[index] = name;
	}

	/**
	 * -1 maps to null, so objects without a name yield null instead of indexing the table.
	 */
	String getNameTable(int index) {
		if (isHav()) {
			return getHav().getName(index);
		}

		if (index == -1) { // undefined
			return null;
		} else {
			return (nameTable[index]);
		}

	}

	/**
	 * Picks the name source in order: the HPROF strings table by long ID, then by int ID, then the
	 * name table through nameKey. Class status is tested before array status, so the prefix is
	 * "class " whenever isClass holds.
	 */
	String getName(int index) {
		String name;

		if (isHav()) {
			return hav.getNameHeap(index);
		}

		if (getStringsHashTable() != null) {
			if (getNameHashKeyLong() != null) {
				long key = nameHashKeyLong[index];
				name = (String) getStringsHashTable().get(new Long(key));
				if (isClass(index)) {
					return ("class " + name);
				} else if (isArray(index)) {
					return ("array of " + name);
				} else {
					return (name);
				}
			} else {
				int key = nameHashKey[index];
				name = (String) getStringsHashTable().get(new Integer(key));
				if (isClass(index)) {
					return ("class " + name);
				} else if (isArray(index)) {
					return ("array of " + name);
				} else {
					return (name);
				}
			}
		} else {
			int key = getNameKey(index);
			if (isClass(index)) {
				return ("class " + getNameTable(key));
			} else if (isArray(index)) {
				return ("array of " + getNameTable(key));
			} else {
				return (getNameTable(key));
			}
		}
	}

	/**
	 * Unlike getName, this adds no class or array prefix.
	 */
	String getObjectName(int index) {
		if (isHav()) {
			return hav.getObjectNameHeap(index);
		}

		return (getNameTable(getNameKey(index)));
	}

	public void setAddress(int address[]) {
		this.address = address;
	}

	public void setAddressLong(long addressLong[]) {
		this.addressLong = addressLong;
	}

	/**
	 * Stores the address relative to baseAddress. Example: base 0x10000000 and value 0x10000040
	 * store 0x40, and getAddress adds the base back.
	 */
	void setAddress(int index, long value) {

		if (isAddress64()) {
			addressLong[index] = value - getBaseAddress();
		} else {
			address[index] = (int) (value - getBaseAddress());
		}
	}

	public long[] getAddressLong() {
		return (this.addressLong);
	}

	int getAddressLength() {

		if (isHav()) {
			return hav.getNumberOfEntries();
		}

		if (isAddress64()) {
			return (addressLong.length);
		} else {
			return (address.length);
		}
	}

	/**
	 * Hav addresses are returned as the Hav gives them; the arrays add baseAddress back to the
	 * stored offset.
	 */
	long getAddress(int index) {

		if (isHav()) {
			return hav.getAddress(index);
		}

		if (isAddress64()) {
			return (addressLong[index] + getBaseAddress());
		} else {
			return (address[index] + getBaseAddress());
		}

	}

	/**
	 * Returns the stored offset without baseAddress.
	 */
	long getOffsetAddress(int index) {
		if (isHav()) {
			return hav.getAddress(index);
		}
		if (isAddress64()) {
			return (addressLong[index]);
		} else {
			return (address[index]);
		}
	}

	private boolean address64 = false;

	public void setAddress64(boolean address64) {
		this.address64 = address64;
	}

	public boolean isAddress64() {
		return address64;
	}

	/**
	 * Only the array matching the current address64 flag is created, so setAddress64 must be
	 * called first.
	 */
	public void allocateAddress(int length) {
		if (isAddress64()) {
			addressLong = new long[length];
		} else {
			address = new int[length];
		}
	}

	private long baseAddress;

	public void setBaseAddress(long baseAddress) {
		this.baseAddress = baseAddress;
	}

	public long getBaseAddress() {
		return baseAddress;
	}

	private int[] rootChildren;

	public void setRootChildren(int rootChildren[]) {
		this.rootChildren = rootChildren;
	}

	private int[] getRootChildren() {
		return rootChildren;
	}

	/**
	 * The Hav pointer is a long; the int cast keeps only its low 32 bits.
	 */
	public int getRootChildren(int index) {
		if (isHav()) { // result may be truncated for Hav file
			return (int) getRootChildrenPointer(index);
		}
		return rootChildren[index];
	}

	public long getRootChildrenPointer(int index) {
		return getHav().getRootChildren(index);
	}

	public void setRootChildren(int index, int value) {
		rootChildren[index] = value;
	}

	public int getRootChildrenLength() {
		if (getFileType() == 7) {
			return getHav().getRootChildrenLength();
		} else {
			return (rootChildren.length);
		}
	}

	/**
	 * Pairs each root child's total with its index in two rows for Arrays2.sort, then copies the
	 * index row back from the last column to the first. This gives descending totals when the sort
	 * leaves columns in ascending order of total. It reads the total array directly, so it needs
	 * calculateTotal results.
	 */
	public void sortRootChildren() {
		long[][] sortedArray;

		sortedArray = new long[2][getRootChildrenLength()];

		for (int i = 0; i < getRootChildrenLength(); i++) {
			sortedArray[0][i] = getTotal()[getRootChildren(i)]; // total
			sortedArray[1][i] = (long) getRootChildren(i); // index
		}

		Arrays2.sort(sortedArray);

		int j;
		int last = getRootChildrenLength() - 1;

		// store in descending order of total
		for (int i = 0, k = last; i < getRootChildrenLength(); i++, k--) {
			j = k;
			setRootChildren(i, (int) sortedArray[1][j]);
		}
	}

	void setTotal(long total[]) {
		this.total = total;
	}

	private long[] getTotal() {
		return (total);
	}

	public int getTotalLength() {
		if (isHav()) {
			return hav.getNumberOfEntries();
		} else {
			return (total.length);
		}
	}

	void setChild(int child[][]) {
		this.child = child;
	}

	int[][] getChild() {
		return child;
	}

	/**
	 * Hav child counts come from the Hav; a null child array counts as 0.
	 */
	int getChildLength(int index) {
		if (isHav()) {
			return hav.getNChild(index);
		}

		if (child[index] == null) {
			return 0;
		} else {
			return (child[index].length);
		}
	}

	void clearBits() {
	}

	void setSuspect(int index) {
		bits[index] |= 0x08;
	}

	boolean isSuspect(int index) {
		return ((bits[index] & 0x08) == 0x08);
	}

	void setVisited(int index) {
		bits[index] |= 0x80;
	}

	boolean getVisited(int index) {
		// the byte is sign-extended, so bit 0x80 shows up as the int sign bit
		return ((bits[index] & 0x80000000) == 0x80000000);
	}

	void setSorted(int index) {
		bits[index] |= 0x40;
	}

	boolean isSorted(int index) {
		return ((bits[index] & 0x40) == 0x40);
	}

	void setHasParentORG(int index) {
		bits[index] |= 0x20;
	}

	/**
	 * Tests the reverse parent lists, not the 0x20 flag, so reorg or reorg2 must have run.
	 */
	boolean getHasParent(int index) {

		if (parentsList[index] == null) {
			return false;
		}

		if (parentsList[index].length == 0) {
			return false;
		}

		return true;
	}

	void setCounted(int index) {
		bits[index] |= 0x10;
	}

	boolean getCounted(int index) {
		return ((bits[index] & 0x10) == 0x10);
	}

	void setParent(int[] parent) {
		this.parent = parent;
	}

	int[] getParent() {
		return parent;
	}

	void setFile(File file) {
		this.file = file;
	}

	File getFile() {
		return file;
	}

	void setDumpInfo(String dumpInfo) {
		this.dumpInfo = dumpInfo;
	}

	String getDumpInfo() {
		return dumpInfo;
	}

	void setFileType(int fileType) {
		this.fileType = fileType;
	}

	int getFileType() {
		return fileType;
	}

	void setHav(Hav hav) {
		this.hav = hav;
	}

	Hav getHav() {
		return hav;
	}

	public void setHeapSize(long heapSize) {
		this.heapSize = heapSize;
	}

	public long getHeapSize() {
		return heapSize;
	}

	/**
	 * Only real children, those whose tree parent is this object, count, so the result is part of
	 * this object's own total. -1 stands for the root level and gives the first root child's
	 * total, the biggest once sortRootChildren has run. Returns 0 when no real child exists.
	 */
	public long getBiggestTotalRealChild(int parent) {
		long biggest = 0;

		if (parent == -1) {
			return getTotal(getRootChildren(0));
		}

		if (getChild()[parent] == null) {
			return (0);
		}

		int childLength = getChildLength(parent);

		if (childLength == -1) {
			return 0;
		}

		for (int i = 0; i < childLength; i++) {
			long currentChild = getChild()[parent][i];
			if ((parent == getParent()[(int) currentChild])
					&& (getTotal(currentChild) > biggest)) {
				biggest = getTotal(currentChild);
			}
		}

		return (biggest);
	}

	/**
	 * Like getBiggestTotalRealChild but returns the child's index. Ties keep the earliest child,
	 * and -1 comes back when no real child has a total above 0.
	 */
	public int getBiggestRealChild(int parent) {
		long biggest = 0;
		int biggestIndex = -1;

		if (parent == -1) {
			return -1;
		}

		if (getChild()[parent] == null) {
			return (-1);
		}

		int childLength = getChildLength(parent);

		if (childLength == -1) {
			return -1;
		}

		for (int i = 0; i < childLength; i++) {
			long currentChild = getChild()[parent][i];
			if ((parent == getParent()[(int) currentChild])
					&& (getTotal(currentChild) > biggest)) {
				biggest = getTotal(currentChild);
				biggestIndex = (int) currentChild;
			}
		}

		return (biggestIndex);
	}

	/**
	 * Needs parent and total from calculateTotal and a non-null child array. The child array is
	 * reordered in place, so every later reader of child sees the new order.
	 */
	void sortChildren(int index) {

		// Locking the child array itself makes two threads sorting the same object take turns, and
		// the sorted check inside the lock makes the second one return.
		synchronized (getChild()[index]) {

			if (isSorted(index)) { // sort only once for each object
				return;
			}

			// count real children, i.e. children whose parent is this object
			int childCount = 0;
			for (int i = 0; i < getChild()[index].length; i++) {
				int child = getChild()[index][i];
				if (index == getParent()[child]) {
					childCount++;
				}
			}

			// Example: children A (total 5, real), B (total 9, not real) and C (total 7, real) end
			// up as C, A, B.
			long sortedArray1[][] = new long[2][childCount];
			long sortedArray2[][] = new long[2][getChild()[index].length
					- childCount];

			int j = 0;
			int k = 0;

			for (int i = 0; i < getChild()[index].length; i++) {
				int child = getChild()[index][i];
				if (index == getParent()[child]) {
					sortedArray1[0][j] = getTotal(getChild()[index][i]); // copy
																			// child
																			// total
																			// value
					sortedArray1[1][j++] = getChild()[index][i]; // copy child
																	// index
																	// pointer
				} else {
					sortedArray2[0][k] = getTotal(getChild()[index][i]); // copy
																			// child
																			// total
																			// value
					sortedArray2[1][k++] = getChild()[index][i]; // copy child
																	// index
																	// pointer
				}
			}

			Arrays2.sort(sortedArray1);

			Arrays2.sort(sortedArray2);

			// real children first, each group in descending order of total
			j = childCount - 1;
			for (int i = 0; i < childCount; i++, j--) {
				getChild()[index][i] = (int) sortedArray1[1][j];
			}

			j = getChild()[index].length - childCount - 1;
			for (int i = childCount; i < getChild()[index].length; i++, j--) {
				getChild()[index][i] = (int) sortedArray2[1][j];
			}

			setSorted(index);
		}
	}

	public HeapInfo() {

	}

	/**
	 * Builds parentsList in two passes: count how often each object appears as a child, allocate
	 * exact arrays, then fill them. Objects never named as a child keep a null entry. Child
	 * entries index addressIndex with no sign check, so every entry must be a valid object index.
	 * Run before calculateTotal, whose reference and finalizer checks walk these lists.
	 */
	public void reorg() {

		// count parents of each object
		int[] addressIndex = new int[getAddressLength()];
		for (int i = 0; i < addressIndex.length; i++) {
			if (getChild()[i] != null) {
				for (int j = 0; j < getChild()[i].length; j++) {
					// Example: if objects 3 and 7 both list object 5, its count becomes 2 and
					// parentsList[5] ends as {3, 7}.
					addressIndex[getChild()[i][j]]++;
				}
			}
		}
		setParentsList(new int[getAddressLength()][]);
		for (int i = 0; i < addressIndex.length; i++) {
			if (addressIndex[i] != 0) {
				getParentsList()[i] = new int[addressIndex[i]];
			}
		}

		// re-use index array as fill pointer for the parents list
		for (int i = 0; i < addressIndex.length; i++) {
			addressIndex[i] = 0; // init 0
		}

		for (int i = 0; i < getAddressLength(); i++) {
			if (getChild()[i] != null) {
				for (int j = 0; j < getChild()[i].length; j++) {
					getParentsList()[getChild()[i][j]][addressIndex[getChild()[i][j]]++] = i;
				}
			}
		}
		addressIndex = null;
	}


	/**
	 * Produces the same parentsList as reorg, parents in ascending order, but gathers them in
	 * boxed ArrayLists first and drops each list once it has been copied.
	 */
	public void reorg2() {
		// collect parents of each object
		Object[] lists = new Object[getAddressLength()];

		for (int i = 0; i < lists.length; i++) {
			if (getChild()[i] != null) {
				for (int j = 0; j < getChild()[i].length; j++) {
					if (lists[getChild()[i][j]] == null) {
						lists[getChild()[i][j]] = new ArrayList();
					}
					((ArrayList) lists[getChild()[i][j]]).add(new Integer(i));
				}
			}
		}

		setParentsList(new int[getAddressLength()][]);
		for (int i = 0; i < lists.length; i++) {
			if (lists[i] != null) {
				getParentsList()[i] = new int[((ArrayList) lists[i]).size()];
				for (int j = 0; j < getParentsList()[i].length; j++) {
					getParentsList()[i][j] = ((Integer) ((ArrayList) lists[i]).get(j)).intValue();
				}
				lists[i] = null;
			}
		}
		lists = null;
	}


	/**
	 * Sums small gaps between consecutive objects as dark matter. For each object after the first,
	 * the gap from the previous object's end to its start is added when positive and at most 512
	 * bytes plus the header size; larger gaps are ignored. Needs at least one object and ascending
	 * addresses.
	 */
	public String darkMatterAnalysis() {
		int freeChunkSize = 512;
		long sumFreeSize = 0;
		long curFreeSize = 0;
		long endPointOfLast;
		String darkMatterResult;
		long calculatedHeapSize;
		float percentage;

		endPointOfLast = getAddress(0) + getSize(0);

		for (int i = 1; i < getAddressLength(); i++) {
			curFreeSize = getAddress(i) - endPointOfLast;

			if (curFreeSize > 0) {
				// Example: a previous object at 0x1000 of size 0x20 ends at 0x1020; a next object
				// at 0x1100 leaves 224 bytes, under the 32-bit limit of 524, so the gap counts.
				if (curFreeSize <= (freeChunkSize + getHeaderSize())) { // include
																			// object
																			// header
					sumFreeSize += curFreeSize;
				}
			}

			endPointOfLast = getAddress(i) + getSize(i);
		}

		darkMatterResult = "";

		if (sumFreeSize > 0) {

			if (getHeapSize() == 0) {
				return "0 byte";
			}

			percentage = (sumFreeSize) / (float) getHeapSize();

			// Above 10% of heapSize the text warns that a collector trace would report heapSize
			// plus the dark matter. Example: 150 MB of gaps over a 1000 MB heap is 15% and warns
			// of 1150 MB.
			if (percentage > 0.1) {
				calculatedHeapSize = sumFreeSize + getHeapSize();
				darkMatterResult = "\nWARNING!! Java garbage collection trace may report "
						+ PHDTask.numberFormatter.format(calculatedHeapSize)
						+ " bytes are used by Java heap."
						+ "\nBut there are "
						+ PHDTask.numberFormatter.format(sumFreeSize)
						+ " bytes ("
						+ (sumFreeSize * 100f / getHeapSize())
						+ " %) of dark matters in the Java heap."
						+ "\nActual Java heap usage is "
						+ PHDTask.numberFormatter.format(getHeapSize())
						+ " bytes\n";
			} else {
				darkMatterResult = darkMatterResult
						+ PHDTask.numberFormatter.format(sumFreeSize)
						+ " bytes (" + (sumFreeSize * 100f / getHeapSize())
						+ " %)";
			}
		} else {
			darkMatterResult = "0 byte";

		}

		return darkMatterResult;
	}

	/**
	 * Same gap scan as the string version, but emits rows into model: the dark matter row first,
	 * then two warning rows above 10%. One array serves every row because addRow copies its
	 * entries into a new row.
	 */
	public void darkMatterAnalysis(DefaultTableModel model) {
		int freeChunkSize = 512;
		long sumFreeSize = 0;
		long curFreeSize = 0;
		long endPointOfLast;
		String darkMatter[] = new String[2];
		long calculatedHeapSize;
		float percentage;

		endPointOfLast = getAddress(0) + getSize(0);

		for (int i = 1; i < getAddressLength(); i++) {
			curFreeSize = getAddress(i) - endPointOfLast;

			if (curFreeSize > 0) {
				if (curFreeSize <= (freeChunkSize + getHeaderSize())) { // include
																			// object
																			// header
					sumFreeSize += curFreeSize;
				}
			}

			endPointOfLast = getAddress(i) + getSize(i);
		}

		if (sumFreeSize > 0) {

			if (getHeapSize() == 0) {
				darkMatter[0] = "Dark Matter";
				darkMatter[1] = "0 byte";
				model.addRow(darkMatter);
				return;
			}

			percentage = (sumFreeSize) / (float) getHeapSize();

			if (percentage > 0.1) {
				calculatedHeapSize = sumFreeSize + getHeapSize();

				darkMatter[0] = "Dark Matter";
				darkMatter[1] = PHDTask.numberFormatter.format(sumFreeSize)
						+ " bytes (" + (sumFreeSize * 100f / getHeapSize())
						+ " %)";
				model.addRow(darkMatter);

				darkMatter[0] = "WARNING!!";
				darkMatter[1] = "Java garbage collection trace may report "
						+ PHDTask.numberFormatter.format(calculatedHeapSize)
						+ " bytes are used by Java heap";
				model.addRow(darkMatter);

				darkMatter[0] = "";
				darkMatter[1] = "Actual Java heap usage is "
						+ PHDTask.numberFormatter.format(getHeapSize())
						+ " bytes due to excessive dark matters";
				model.addRow(darkMatter);

			} else {

				darkMatter[0] = "Dark Matter";
				darkMatter[1] = PHDTask.numberFormatter.format(sumFreeSize)
						+ " bytes (" + (sumFreeSize * 100f / getHeapSize())
						+ " %)";
				model.addRow(darkMatter);

			}
		} else {
			darkMatter[0] = "Dark Matter";
			darkMatter[1] = "0 byte";

			model.addRow(darkMatter);

		}

	}

	/**
	 * Header size added to the dark matter gap limit: 24 bytes for 64-bit addresses, 12 otherwise.
	 */
	public int getHeaderSize() {
		if (isAddress64()) {
			return 24;
		} else {
			return 12;
		}
	}

	/**
	 * Allocates the per-object reference flags and the per-name finalizer and reference flags,
	 * then marks name-table entries that match REF and FINALIZER. Arrays.binarySearch needs
	 * nameTable sorted ascending, or a class may go unmarked. Must run before calculateTotal.
	 */
	public void markReferences() {
		int size = getAddressLength();
		setReference(new byte[size]);

		int nameKeySize = getNameTable().length;
		setIsFinalizer(new boolean[nameKeySize]);
		setIsReference(new boolean[nameKeySize]);

		int index = -1;

		for (int i = 0; i < REF.length; i++) {
			index = Arrays.binarySearch(getNameTable(), REF[i]);
			if (index >= 0) {
				isReference[index] = true;
			}
		}

		for (int i = 0; i < FINALIZER.length; i++) {
			index = Arrays.binarySearch(getNameTable(), FINALIZER[i]);
			if (index >= 0) {
				isFinalizer[index] = true;
			}
		}

	}

	/**
	 * Reads size and nameKey directly, so it applies to array-backed data. Arrays, unnamed objects
	 * and class objects never count; only instances whose name markReferences flagged do.
	 */
	public boolean isFinalizer(int index) {

		// skip if it's undefined
		if (index == -1) {
			return false;
		}

		// skip if it's an array
		if (size[index] < 0) {
			return false;
		}

		// skip if it's undefined
		if (nameKey[index] == -1) {
			return false;
		}

		// skip if it's class
		if ((nameKey[index] & 0x80000000) == 0x80000000) {
			return false;
		}

		return (isFinalizer[nameKey[index]]);
	}

	/**
	 * Same filters as isFinalizer, checked against the flagged reference-type names.
	 */
	public boolean isReference(int index) {

		// skip if it's undefined
		if (index == -1) {
			return false;
		}

		// skip if it's an array
		if (size[index] < 0) {
			return false;
		}

		// skip if it's undefined
		if (nameKey[index] == -1) {
			return false;
		}

		// skip if it's class
		if ((nameKey[index] & 0x80000000) == 0x80000000) {
			return false;
		}

		return (isReference[nameKey[index]]);
	}

	public boolean visitedFinalizer(int index) {
		return ((reference[index] & 0x40) == 0x40);
	}

	public void setVisitedFinalizer(int index) {
		reference[index] |= 0x40;
	}

	public boolean hasFinalizer(int index) {
		return ((reference[index] & 0x20) == 0x20);
	}

	public void setHasFinalizer(int index) {
		reference[index] |= 0x20;
	}

	public boolean hasNoFinalizer(int index) {
		return ((reference[index] & 0x10) == 0x10);
	}

	public void setHasNoFinalizer(int index) {
		reference[index] |= 0x10;
	}

	public boolean visitedReference(int index) {
		return ((reference[index] & 0x4) == 0x4);
	}

	public void setVisitedReference(int index) {
		reference[index] |= 0x4;
	}

	public boolean hasReference(int index) {
		return ((reference[index] & 0x2) == 0x2);
	}

	public void setHasReference(int index) {
		reference[index] |= 0x2;
	}

	public boolean hasNoReference(int index) {
		return ((reference[index] & 0x1) == 0x1);
	}

	public void setHasNoReference(int index) {
		reference[index] |= 0x1;
	}

	/**
	 * Type codes follow the HPROF basic types. For an object field, value holds an object index
	 * packed by addFieldList2Model, not an address; the name of that object is shown, and a null
	 * value or negative index gives "reference".
	 */
	public String printType(int type, byte value[]) {
		int index;
		String name;

		switch (type) {
		case 2: /* normal object */
		{
			if (value == null) {
				return ("reference");
			}

			index = 0;

			// The index is packed in 4 bytes; toLong zero-extends them and the int cast restores
			// the sign. Example: bytes FF FF FF FF give 4294967295 as a long and -1 after the
			// cast.
			if (isAddress64()) {
				index = (int) toLong(value);
			} else {
				index = toInt(value);
			}

			if (index >= 0) {
				long address = getAddress(index); // index is translated to address
				name = getName(index);
				return (name);
			} else {
				return ("reference");
			}
		}
		case 4: /* boolean */
			return ("boolean"); // TRUE 1 , FALSE 0
		case 5: /* char */
			return ("char");
		case 6: /* float */
			return ("float");
		case 7: /* double */
			return ("double");
		case 8: /* byte */
			return ("byte");
		case 9: /* short */
			return ("short");
		case 10: /* int */
			return ("int");
		case 11: /* long */
			return ("long");
		}

		System.out.println("Unknown type=" + Integer.toHexString(type));
		return ("variable");
	}

	/**
	 * Object values are resolved from index to hex address, with a negative index shown as NULL; a
	 * null value gives an empty string.
	 */
	public String printContent(int type, byte value[]) {
		int index;

		if (value == null) {
			return "";
		}

		switch (type) {
		case 2: /* normal object */ {

			index = 0;
			if (isAddress64()) {
				index = (int) toLong(value);
			} else {
				index = toInt(value);
			}

			if (index >= 0) {
				long address = getAddress(index); // index is translated to address

				if (isAddress64()) {
					return ("0x" + Long.toHexString(address));
				} else {
					return ("0x" + Integer.toHexString((int) address));
				}

			} else {
				return ("NULL");
			}
		}
		case 4: /* boolean */
			if (value[0] == 1) {
				return ("TRUE");
			} else {
				return ("FALSE");
			}
		case 5: /* char */
			// A char is read as a 2-byte big-endian value.
			return ("'" + (char) toShort(value) + "'");
		case 6: /* float */
			return (toFloat(value) + "");
		case 7: /* double */
			return (toDouble(value) + "");
		case 8: /* byte */
			return (value[0] + "");
		case 9: /* short */
			return (toShort(value) + "");
		case 10: /* int */
			return (toInt(value) + "");
		case 11: /* long */
			return (toLong(value) + "");
		}

		System.out.println("Unknown type=" + Integer.toHexString(type));
		return ("");
	}

	/**
	 * Big-endian decode of the last two bytes of value, so at least two are needed. Example:
	 * {0x01, 0x02} gives 258.
	 */
	public static short toShort(byte value[]) {
		int index = value.length - 1;

		short temp2 = 0;
		for (int shift = 0; shift < 16; shift += 8) {
			temp2 = (short) (temp2 | (value[index] & 0xff) << shift);
			index--;
		}

		return (temp2);
	}

	/**
	 * Big-endian decode of the last four bytes; example {0, 0, 1, 0} gives 256. Arrays shorter
	 * than 4 throw.
	 */
	public static int toInt(byte value[]) {
		int index = value.length - 1;

		int temp2 = 0;
		for (int shift = 0; shift < 32; shift += 8) {
			temp2 |= (value[index] & 0xff) << shift;
			index--;
		}

		return (temp2);
	}

	/**
	 * Unlike the other decoders, this accepts fewer than 8 bytes and zero-extends them. It returns
	 * 0 for an empty array and uses only the last 8 bytes of a longer one.
	 */
	public static long toLong(byte b[]) {
		long temp1 = 0;
		if (b.length == 0)
			return 0;

		int index = b.length - 1;
		for (int shift = 0; shift < 64; shift += 8) {
			if (index < 0)
				break;

			temp1 |= ((long) b[index] & 0xff) << shift;
			index--;
		}

		return (temp1);
	}

	/**
	 * Assembles the last 8 bytes big-endian into the IEEE 754 bit pattern.
	 */
	public static double toDouble(byte value[]) {
		int index = value.length - 1;

		long temp2 = 0;
		for (int shift = 0; shift < 64; shift += 8) {
			temp2 |= ((long) value[index] & 0xff) << shift;
			index--;
		}

		return (Double.longBitsToDouble(temp2));
	}

	/**
	 * Same for 4 bytes; the compound assignment narrows each long term back to int.
	 */
	public static float toFloat(byte value[]) {
		int index = value.length - 1;

		int temp2 = 0;
		for (int shift = 0; shift < 32; shift += 8) {
			temp2 |= ((long) value[index] & 0xff) << shift;
			index--;
		}

		return (Float.intBitsToFloat(temp2));
	}

	public String getFieldList(int index) {
		return null;

	}

	/**
	 * Maps an object ID from the dump to its object index. The ID is compared with the stored
	 * entries as given, using only its low 32 bits for the int array; a miss gives -1 instead of
	 * the insertion point.
	 */
	public int getIndexFromObject(long matchID) {
		int index = 0;
		if (getAddressLong() != null) {
			index = Arrays.binarySearch(getAddressLong(), matchID);
		} else {
			index = Arrays.binarySearch(getAddress(), (int) (matchID & 0x00000000ffffffffL));
		}
		if (index >= 0) {
			return index;
		} else {
			return -1;
		}
	}

	/**
	 * Reads one identifier from dis at its current position: 8 bytes for 64-bit dumps, 4
	 * otherwise.
	 */
	public long readID() throws IOException {
		long id;
		if (isAddress64()) {
			id = dis.bufferedReadLong();
		} else {
			id = (dis.bufferedReadInt());
		}
		return (id);
	}

	/**
	 * Byte width of each HPROF basic type. Unknown codes log and return 0; the instance-field path
	 * then skips the field without advancing.
	 */
	public int sizeOfType(int type) {
		switch (type) {
		case 2: /* normal object */
			if (isAddress64()) {
				return (8);
			} else {
				return (4);
			}

		case 4: /* boolean */
			return (1); // TRUE 1 , FALSE 0

		case 5: /* char */
			return (2);
		case 6: /* float */
			return (4);
		case 7: /* double */
			return (8);
		case 8: /* byte */
			return (1);
		case 9: /* short */
			return (2);
		case 10: /* int */
			return (4);
		case 11: /* long */
			return (8);
		}

		System.out.println("(sizeOfType) Unknown type="
				+ Integer.toHexString(type));
		return (0);
	}

	/**
	 * Counts object-reference fields over the class and its superclasses. The chain ends at
	 * superclass ID 0 or at a class missing from classTable.
	 */
	public int getRefs(long classID) {
		int count = 0;

		HprofTask.ClassTable c = getClass(classID);
		while (c != null) {
			if (c.instanceFields != null) {
				for (int i = 0; i < c.instanceFields.length; i++) {
					if (c.instanceFields[i] == 2) {
						count++;
					}
				}
			}

			if (c.superClassID == 0) {
				break;
			}

			c = getClass(c.superClassID);
		}

		return count;
	}

	/**
	 * Returns null when classID is not in classTable. classTable is transient, so it must be set
	 * again after deserialization.
	 */
	public HprofTask.ClassTable getClass(long classID) {
		HprofTask.ClassTable c = (HprofTask.ClassTable) getClassTable().get(
				new Long(classID));
		if (c == null) {
			return null;
		}

		return c;
	}

	/**
	 * Counts all instance fields, of any type, over the class and its superclass chain;
	 * addFieldList2Model fills this many rows for an instance.
	 */
	public int getInstances(long classID) {
		int count = 0;

		HprofTask.ClassTable c = getClass(classID);
		while (c != null) {
			if (c.instanceFields != null) {
				count += c.instanceFields.length;
			}

			if (c.superClassID == 0) {
				break;
			}

			c = getClass(c.superClassID);
		}

		return count;
	}

	/**
	 * Reads a big-endian value of byteSize bytes from offset; an unknown size logs and returns 0.
	 * The 4-byte case is built in int arithmetic, so 80 00 00 00 comes back as -2147483648.
	 * getIndexFromObject masks to 32 bits, so lookups in the int array still match.
	 */
	public long getValues(int offset, byte value[], int byteSize) {
		long v = 0;

		switch (byteSize) {
		case 1: /* byte */
			v = value[offset] & 0xff;
			break;
		case 2: /* short */
			v = (value[offset] & 0xff) << 8;
			v |= (value[offset + 1] & 0xff);
			break;
		case 4: /* int */
			v = (value[offset] & 0xff) << 24;
			v |= (value[offset + 1] & 0xff) << 16;
			v |= (value[offset + 2] & 0xff) << 8;
			v |= (value[offset + 3] & 0xff);
			break;
		case 8: /* long */
			v = (value[offset] & 0xffL) << 56;
			v |= (value[offset + 1] & 0xffL) << 48;
			v |= (value[offset + 2] & 0xffL) << 40;
			v |= (value[offset + 3] & 0xffL) << 32;
			v |= (value[offset + 4] & 0xffL) << 24;
			v |= (value[offset + 5] & 0xffL) << 16;
			v |= (value[offset + 6] & 0xffL) << 8;
			v |= (value[offset + 7] & 0xffL);
			break;
		default:
			System.out.println("(getValues) Unknown size="
					+ Integer.toHexString(byteSize));

			break;
		}

		return v;
	}

	/**
	 * Seeks dis to the object's saved offset and decodes one of three layouts, chosen by
	 * classIndex: array elements, static fields of a class object, or instance fields along the
	 * class chain. Object references become object indexes packed in 4 big-endian bytes for
	 * printType and printContent. Read failures are printed, and decoding goes on with what was
	 * read.
	 */
	public void addFieldList2Model(int index, DefaultTableModel model) {
		FieldValues v = null;
		long classID;
		byte type;
		int byteSize;
		long value;

		// No offset table, a negative index or an offset of 0 leaves nothing to decode.
		if (getValueLocation() == null) {
			return;
		}

		if (index < 0) {
			return;
		}

		long offset = getValueLocation(index);
		if (offset == 0) {
			return;
		}
		try {
			dis.seek(offset);
		} catch (IOException e) {
			e.printStackTrace();
		}

		classID = getClassIndex(index);
		// Array layout: element count, element type code, then count values of that type's width,
		// shown one row per element.
		if (classID == 0) { // array
			int count = 0;
			type = 0;
			byteSize = 0;
			byte bytes[] = null;
			try {
				count = dis.bufferedReadInt();
				if (count <= 0) {
					return;
				}
				type = dis.bufferedReadByte();
				byteSize = sizeOfType(type);
				bytes = new byte[byteSize * count];

				dis.bufferedReadFully(bytes);
			} catch (IOException e) {
				e.printStackTrace();
			}

			int bytesPointer = 0;

			String token[] = new String[2];
			// Passing null makes printType return just the type word, such as int or reference,
			// for the row labels.
			String type_name = printType(type, null);
			byte element[] = new byte[byteSize];

			for (int i = 0; i < count; i++) {
				token[0] = type_name + "[" + i + "]";

				for (int k = 0; k < element.length; k++) {
					element[k] = bytes[bytesPointer++];
				}

				token[1] = printContent(type, element);
				model.addRow(token);
			}
			return;

		} else if (classID == -1) { // class object: static fields

			// Static-field layout: a 2-byte field count, then per field a name ID, a type code and
			// the value. The class must be in classTable under its own address.
			if ((HprofTask.ClassTable) getClassTable().get(
					new Long(getAddress(index))) == null) {
				return;
			}

			long stringID_primitive = -1;
			int primitiveSize = 4;

			if (isAddress64()) {
				primitiveSize = 8;
			}

			byte primitiveType = 0;
			long index_primitive = 0;

			int number = 0;

			try {
				number = dis.bufferedReadUnsignedShort();
			} catch (IOException e2) {
				e2.printStackTrace();
			}
			if (number > 0) {
				v = new FieldValues();
				v.setStringID(new long[number]);
				v.setType(new byte[number]);
				v.setValue(new byte[number][]);
			}

			for (int i = 0; i < number; i++) {
				try {
					stringID_primitive = readID();
				} catch (IOException e) {
					e.printStackTrace();
				}
				try {
					primitiveType = dis.bufferedReadByte();
				} catch (IOException e) {
					e.printStackTrace();
				}

				v.setType(i, primitiveType);
				v.setStringID(i, stringID_primitive);

				if (primitiveType == 2) { // object type
					try {
						index_primitive = readID();
					} catch (IOException e4) {
						e4.printStackTrace();
					}

					// The dump's object ID becomes an object index, -1 when unknown, packed in 4
					// big-endian bytes.
					index_primitive = getIndexFromObject(index_primitive);

					byte bytes[] = new byte[4];
					bytes[0] = (byte) ((int) (index_primitive) >> 24);
					bytes[1] = (byte) ((int) (index_primitive) >> 16);
					bytes[2] = (byte) ((int) (index_primitive) >> 8);
					bytes[3] = (byte) ((int) (index_primitive) & 0xff);

					v.setValue(i, bytes);

				} else {

					byte value_primitive[] = new byte[sizeOfType(primitiveType)];

					try {
						dis.bufferedRead(value_primitive);
					} catch (IOException e3) {
						e3.printStackTrace();
					}

					v.setValue(i, value_primitive);

				}
			}

		} else { // instance
			// Instance layout: a 4-byte length, then that many bytes of field values. The loop
			// below consumes them in class order: the class's own fields, then each superclass's
			// in turn.
			HprofTask.ClassTable c = (HprofTask.ClassTable) getClassTable().get(
					new Long(classID));
			if (c == null) {
				return;
			}

			int valueSize = 0;
			try {
				valueSize = dis.bufferedReadInt();
			} catch (IOException e1) {
				e1.printStackTrace();
			}

			byte b[] = null;
			if (valueSize != 0) {
				b = new byte[valueSize];
				try {
					dis.bufferedReadFully(b);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			// read position within the field values
			int position = 0;

			int instances = getInstances(classID);

			if (instances > 0) {
				int references = getRefs(classID);

				int instanceIndex = 0;
				v = new FieldValues();
				v.setStringID(new long[instances]);
				v.setType(new byte[instances]);
				v.setValue(new byte[instances][]);

				HprofTask.ClassTable temp = c;

				while (temp != null) {
					if ((temp.instanceFields != null)
							&& (temp.instanceFields.length > 0)) {
						for (int i = 0; i < temp.instanceFields.length; i++, instanceIndex++) {

							v.setStringID(instanceIndex, temp.fieldNameID[i]);
							v.setType(instanceIndex, temp.instanceFields[i]);

							// References take the identifier width, 8 or 4 bytes, and are resolved
							// to object indexes as in the static-field path.
							if (temp.instanceFields[i] == 2) { // object
								// reference.
								int idSize = 0;
								if (isAddress64()) {
									idSize = 8;
								} else {
									idSize = 4;
								}
								value = getValues(position, b, idSize);
								position += idSize;

								int cc = getIndexFromObject(value);

								byte bytes[] = new byte[4];
								bytes[0] = (byte) ((cc) >> 24);
								bytes[1] = (byte) ((cc) >> 16);
								bytes[2] = (byte) ((cc) >> 8);
								bytes[3] = (byte) ((cc) & 0xff);

								v.setValue(instanceIndex, bytes);
							} else {
								byteSize = sizeOfType(temp.instanceFields[i]);
								// A type of unknown width leaves the value null and does not
								// advance position.
								if (byteSize > 0) {
									byte[] bytes = new byte[byteSize];

									for (int j = 0; j < bytes.length; j++) {
										bytes[j] = b[position + j];
									}

									v.setValue(instanceIndex, bytes);
									position += byteSize;
								}
							}
						}
					}

					if (temp.superClassID == 0) {
						break;
					}

					temp = getClass(temp.superClassID);
				}
			}
		}

		// Each field becomes a row with its type and field name, then its value text; names
		// missing from stringsHashTable show as empty.
		if (v != null) {
			String token[] = new String[2];

			for (int i = 0; i < v.getStringID().length; i++) {
				String temp1 = null;

				// The key must be boxed as Long or Integer to match how the strings table was
				// filled.
				if (isAddress64()) {
					temp1 = (String) getStringsHashTable().get(
							new Long(v.getStringID(i)));
				} else {
					temp1 = (String) getStringsHashTable().get(
							new Integer((int) v.getStringID(i)));
				}

				if (temp1 == null) {
					temp1 = "";
				}

				token[0] = printType(v.getType(i), v.getValue(i)) + " " + temp1;
				token[1] = printContent(v.getType(i), v.getValue(i));

				model.addRow(token);
			}
		}

	}

	/**
	 * Builds the allocation stack text for an object from its stack trace serial number. Returns
	 * null when there is no serial table, the index is negative, or no trace exists for the
	 * number. Text-format dumps return the stored text; otherwise each frame ID is resolved
	 * through stackFrame and the strings table, skipping frames missing from the table.
	 */
	public String getStackTraceString(int index) {
		if (getStackTraceSerialNumber() == null) {
			return null;
		}

		if (index < 0) {
			return null;
		}

		int stackTraceSerialNumber = getStackTraceSerialNumber(index);

		if (getFileType() == HPROFTXT) {
			StringBuffer stackTrace = (StringBuffer) getStackTrace().get(
					new Integer(stackTraceSerialNumber));
			if (stackTrace == null) {
				return null;
			}

			return "Stack trace :" + stackTrace.toString();
		} else {
			StringBuffer child = new StringBuffer();
			StackTrace stackTrace = (StackTrace) getStackTrace()
					.get(new Integer(stackTraceSerialNumber));
			if ((stackTrace != null) && (stackTrace.getStackFrame() != null)) {
				child.append("Stack trace :");
				for (int i = 0; i < stackTrace.getStackFrame().length; i++) {
					long stackFrameSerialNumber = stackTrace.getStackFrame(i);
					StackFrame stackFrame = (StackFrame) getStackFrame()
							.get(new Long(stackFrameSerialNumber));
					if (stackFrame != null) {
						// Each frame is written as a tab, "at ", method name and signature, then
						// source file and line in parentheses. A string missing from the table is
						// appended as "null".
						child.append("\tat ");

						if (isAddress64()) {
							child.append(getStringsHashTable().get(
									new Long(stackFrame.getMethodNameID())));
							child.append(getStringsHashTable().get(
									new Long(stackFrame.getMethodSigID())));
							child.append(" ");
							child.append("(");
							child.append(getStringsHashTable().get(
									new Long(stackFrame.getSourceFileNameID())));
						} else {

							child.append(getStringsHashTable().get(
									new Integer((int) stackFrame
											.getMethodNameID())));
							child.append(getStringsHashTable().get(
									new Integer((int) stackFrame
											.getMethodSigID())));
							child.append(" ");
							child.append("(");
							child.append(getStringsHashTable().get(
									new Integer((int) stackFrame
											.getSourceFileNameID())));
						}

						child.append(":");
						// -1 and 0 are special line values shown as text; any other value is
						// printed as the number.
						switch (stackFrame.getLineNumber()) {
						case -1:
							child.append("source code line number unknown");
							break;
						case 0:
							child.append("no source code line number information available");
							break;
						default:
							child.append(stackFrame.getLineNumber());
							break;
						}

						child.append(")\n");
					}
				}
			} else {
				return null;
			}

			return child.toString();
		}
	}

	/**
	 * Row form of getStackTraceString: one row per resolved frame. The label goes only on the row
	 * for frame position 0, so if that frame is missing from the table no row carries it.
	 */
	public void addStackTraceString2Model(int index, DefaultTableModel model2) {
		if (getStackTraceSerialNumber() == null) {
			return;
		}

		if (index < 0) {
			return;
		}

		String token[] = new String[2];

		int stackTraceSerialNumber = getStackTraceSerialNumber(index);

		if (getFileType() == HPROFTXT) {
			StringBuffer stackTrace = (StringBuffer) getStackTrace().get(
					new Integer(stackTraceSerialNumber));
			if (stackTrace == null) {
				return;
			}
			token[0] = "Stack trace";
			token[1] = stackTrace.toString();
			model2.addRow(token);
		} else {
			StringBuffer child = new StringBuffer();
			StackTrace stackTrace = (StackTrace) getStackTrace()
					.get(new Integer(stackTraceSerialNumber));
			if ((stackTrace != null) && (stackTrace.getStackFrame() != null)) {
				for (int i = 0; i < stackTrace.getStackFrame().length; i++) {
					long stackFrameSerialNumber = stackTrace.getStackFrame(i);
					StackFrame stackFrame = (StackFrame) getStackFrame()
							.get(new Long(stackFrameSerialNumber));
					if (stackFrame != null) {
						// The buffer is reused for each frame, so it is cleared before each row is
						// built.
						child.setLength(0);
						child.append("at ");

						if (isAddress64()) {
							child.append(getStringsHashTable().get(
									new Long(stackFrame.getMethodNameID())));
							child.append(getStringsHashTable().get(
									new Long(stackFrame.getMethodSigID())));
							child.append(" ");
							child.append("(");
							child.append(getStringsHashTable().get(
									new Long(stackFrame.getSourceFileNameID())));
						} else {
							child.append(getStringsHashTable().get(
									new Integer((int) stackFrame
											.getMethodNameID())));
							child.append(getStringsHashTable().get(
									new Integer((int) stackFrame
											.getMethodSigID())));
							child.append(" ");
							child.append("(");
							child.append(getStringsHashTable().get(
									new Integer((int) stackFrame
											.getSourceFileNameID())));
						}

						child.append(":");
						switch (stackFrame.getLineNumber()) {
						case -1:
							child.append("source code line number unknown");
							break;
						case 0:
							child.append("no source code line number information available");
							break;
						default:
							child.append(stackFrame.getLineNumber());
							break;
						}

						child.append(")");

						if (i == 0) {
							token[0] = "Stack trace";
						} else {
							token[0] = "";
						}
						token[1] = child.toString();
						model2.addRow(token);
					}
				}
			} else {
				return;
			}
		}
	}

	/**
	 * Counts up from the last ID handed out, but restarts at 1 whenever the bookmark table is
	 * empty at the time of the call.
	 */
	public synchronized long nextID() {

		if (bookMark.size() == 0) {
			bookMarkID = 0;
		}

		bookMarkID++;
		return (bookMarkID);
	}

	public static void addRow2TableModel(String key, String value,
			DefaultTableModel model) {
		String keyValue[] = new String[2];
		keyValue[0] = key;
		keyValue[1] = value;
		model.addRow(keyValue);
	}

	/**
	 * Counts tree-parent hops from the object up to the top. For Hav the argument is used directly
	 * as an index; otherwise it is binary-searched among the stored entries, giving -1 and a
	 * console message when absent. Example: an object whose parent is a root child with a negative
	 * parent has depth 1.
	 */
	public long returnTreeDepth(long address) {
		long value = 0;

		int parent = 0;

		if (isHav()) {
			long index;

			index = address;

			if (index == -1) {
				return value;
			}

			while (true) {
				index = getHav().getParent(index);

				if (index < 0) {
					return value;
				}

				value++;
			}
		}
		int index;
		if (isAddress64()) {
			index = Arrays.binarySearch(getAddressLong(), address);
		} else {
			index = Arrays.binarySearch(getAddress(), (int) (address & 0x00000000ffffffffL));
		}
		if (index < 0) {
			System.out.println("Cannot find address : 0x"
					+ Long.toHexString(address));
			return -1;
		}

		while (getParent()[index] >= 0) {
			index = getParent()[index];
			value++;
		}

		return value;
	}

	/**
	 * Strips everything up to the last space, such as getName's "class " or "array of " prefix,
	 * then tests for java or javax in slash or dot form. The stripped name is also printed to the
	 * console.
	 */
	public boolean isJavaAPI(String name) {
		int temp = name.lastIndexOf(" ");
		if (temp >= 0) {
			name = name.substring(temp + 1);
			System.out.println("|" + name + "|");
		}
		if (name.startsWith("java/")) {
			return true;
		}
		if (name.startsWith("javax/")) {
			return true;
		}
		if (name.startsWith("java.")) {
			return true;
		}
		if (name.startsWith("javax.")) {
			return true;
		}
		return false;
	}

	/**
	 * Climbs tree parents from the object and returns the first ancestor name outside java and
	 * javax. It returns null when the object has no reverse parent list, a negative parent is
	 * reached, or twelve ancestors were checked without a match.
	 */
	public String getNonJavaAncestor(long objAddress) {

		Object finalHeap = null;

		int index = getIndexFromObject(objAddress);
		int counter = 0;
		while (getHasParent(index)) {
			index = getParent(index);
			if (index < 0) {
				return null;
			}
			String name = getName(index);
			if (!isJavaAPI(name)) {
				return name;
			}
			if (counter++ > 10) {
				return null;
			}
		}

		return null;
	}

	/**
	 * Returns the suspect's address minus baseAddress, the offset form the address arrays store,
	 * or -1 when no suspect has that name.
	 */
	public long getAddressOfSuspectByName(String name) {
		for (int i = 0; i < suspectNameList.length; i++) {
			if (suspectNameList[i].equals(name)) {
				return suspectList[i] - getBaseAddress();
			}
		}
		return -1;
	}

	public int getIndexOfSuspectByName(String name) {
		for (int i = 0; i < suspectNameList.length; i++) {
			if (suspectNameList[i].equals(name)) {
				return i;
			}
		}
		return -1;
	}


	public int[][] getParentsList() {
		return parentsList;
	}

	public void setParentsList(int[][] parentsList) {
		this.parentsList = parentsList;
	}

	public SortTask getSortTask() {
		return sortTask;
	}

	public void setSortTask(SortTask sortTask) {
		this.sortTask = sortTask;
	}

	public boolean isSortCompleted() {
		return isSortCompleted;
	}

	/**
	 * One-way: nothing in this class sets the flag back to false.
	 */
	public void setSortCompleted() {
		isSortCompleted = true;
	}

}

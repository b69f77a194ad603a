package com.ibm.jinwoo.heap;

import java.io.File;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;
import java.util.Vector;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.tree.TreePath;

public class SuspectTask {
	private int lengthOfTask;
	/**
	 * This counter is static, so every SuspectTask instance shares one progress counter.
	 */
	private static int current = 0;
	private int overall = 0;
	private boolean done = false;
	private boolean canceled = false;
	private String statMessage;
	private HeapInfo hi;
	Hashtable listOfSuspects;
	Hashtable listOfChildSuspects;
	Hashtable<Long, Long> exclusiveLeakSize;
	static NumberFormat numberFormatter = NumberFormat.getNumberInstance();
	public HeapAnalyzer	ha = null;
	public File file = null;
	private JDialogProgress jp = null;
	
    HeapInfo heapinfo;
    Node node;
    int adjustedThreshold = -1;
    TreePath tpath;

    private HeapTree ht;

    private Node newNode;
    private TreePath nextPath;
    private Node nextNode;

	class ActualTask {
		
		ActualTask() {
			current = 0;
			ha.dp.setProgressText("   Traversing trees...");
			ha.dp.setTitle("Searching for leak suspects");
			int number = ((HeapModel)ht.getModel()).getChildCount(-1L);
			for (int i=0; i < number;i++) {
				// The loop stops at the first root child whose share of the heap is at or below
				// MRATIO. This assumes the root children come ordered from the largest total down,
				// so no later child can pass the test.
				if ((float) hi.getTotal(hi.getRootChildren(i))/hi.getHeapSize() > HeapAnalyzer.MRATIO) {
					compileLeakSuspects(hi.getRootChildren(i));
				} else {
					break;
				}
			}
			
			done = true;		// Tell progress meter the task is done			
			ha.dp.hide();
	        if (listOfSuspects.size()==0) {
	        	JOptionPane.showMessageDialog(ha, "Cannot locate any leak suspect", "Locate any leak suspect", JOptionPane.INFORMATION_MESSAGE);
	        	return;
	        }
	        
			long[][] suspectList = new long[2][listOfSuspects.size()];
		    Enumeration enumKeys = listOfSuspects.keys();
			int id=0;
			Long aKey = null;
			while(enumKeys.hasMoreElements()) {
				aKey = (Long) enumKeys.nextElement();
				suspectList[0][id] = ((Long)listOfSuspects.get(aKey)).longValue();
				suspectList[1][id] = aKey.longValue();
				id++;
			}  				  			
			// Row 0 holds the leak size and row 1 holds the suspect key, column by column. The
			// menu loop below walks the sorted columns from the last one back to the first.
			Arrays2.sort(suspectList);
	        JMenuItem aSuspect = null;
	        int index;
	        for (int i=suspectList[0].length-1;i>=0;i--) {
	        	if (hi.isAddress64()) {
	        		// The stored suspect keys are object indexes, so they are used directly as the
	        		// index into the heap tables.
	        		index = (int) suspectList[1][i];
	        	} else {
	        		index = (int) suspectList[1][i];
	        	}
	        	
				if (index >=0) {
					aSuspect = new JMenuItem( "  " + numberFormatter.format(suspectList[0][i])
											+" ("+100*suspectList[0][i]/hi.getHeapSize()+"%) " +
											hi.getName(index));
					ht.hf.leakMenu.add(aSuspect);
					aSuspect.addActionListener(ht.hf);
					// The bookmark key is the formatted size text alone. Two suspects whose sizes
					// format the same share one key, and the later one replaces the earlier.
					ht.hf.leakBookMark.put(	"  " + numberFormatter.format(suspectList[0][i]), new Long(suspectList[1][i]));
				}
	        }
	        ht.hf.leakMenu.setEnabled(true);
	        ht.compileMenuItem.setEnabled(false);
		}
		
	}

    public SuspectTask(HeapTree htree, HeapAnalyzer h, HeapInfo heapinfo, Node node, TreePath tp) {
    	ht = htree;
        ha  = h;
        hi  = heapinfo;
        this.node = node;
        tpath     = tp;
        listOfSuspects = heapinfo.listOfSuspects;
        // Arbitrary length used for progress reporting
        this.lengthOfTask = 1000;
    }
  
    public void compileLeakSuspectsOldBiggestChildAlgorithm(int r) {
    	int child;
    	long pTotal;
    	boolean inPattern = false;
    	int count = 0;
    	int start=0;
    	int end=0;
    	for (int parent=r;(child = hi.getBiggestRealChild(parent))!=-1; parent=child) {
	    	pTotal = hi.getTotal((int) parent);
	    	if (pTotal<HeapAnalyzer.MIN_TOTAL_LIMIT && !inPattern) break;
	    	// A chain of objects of the same type along the biggest children is a suspect
	    	// when the total size at its end is at most 70% of the total size at its start
	    	if (hi.getNameKey(parent)==hi.getNameKey(child)) {		    		
	    		if (inPattern) {
	    			end = child;
	    			count++;
	    		} else {
	    			inPattern = true; count = 1; start=parent; end=child;
	    		}
	    	} else {
	    		if (inPattern) {
	    			// The chain must shrink to at most 70% of its starting total and have more
	    			// than one same-type link. For example, a start total of 1000 and an end total
	    			// of 600 give a ratio of 0.6, so the suspect is recorded with size 400.
	    			if ((float)hi.getTotal(end)/hi.getTotal((int) start) <= 0.7f && count>1) {
	    				Long startAddress = new Long(start);
		    			// A start node that is already listed keeps its first recorded size.
		    			if (!listOfSuspects.containsKey(startAddress))
		    				listOfSuspects.put(startAddress, new Long(hi.getTotal((int) start)-hi.getTotal((int) end)));
	    			}
		    		count = 0;
		    		inPattern = false;
	    		}
	    	}
    	}
    	if (inPattern) {
			// When the walk ends while still inside a chain, only the ratio is checked here, with
			// no count check. The put replaces any existing entry for the same start.
			if ((float)hi.getTotal(end)/hi.getTotal((int) start) <= 0.7f) {
				synchronized (listOfSuspects) {
					listOfSuspects.put(new Long(start), new Long(hi.getTotal((int) start)-hi.getTotal((int) end)));
				}
			}
    	}
    }   
        
	public int getCurrent() {
		return current;
	}

	public int getLengthOfTask() {
		return lengthOfTask;
	}

	public String getMessage() {
		return statMessage;
	}

	public int getOverall() {
		return overall;
	}

	public void go() {
        final ThreadHandler worker = new ThreadHandler() {

            // Progress and cancel state are reset before the search begins. ActualTask performs
            // the whole search from its constructor.
            public Object construct() {
                current = 0;
                done = false;
                canceled = false;
                statMessage = null;
                return new ActualTask();
            }
        };
        worker.start();
    }

    /**
      * Find out if the task has completed.
      * @return true if the task is completed, false otherwise.
      */
    public boolean isDone() {
        return done;
    }

    // return true if a leak suspect cannot be located under a node
    public boolean isEnd(Node node) {
    	long child;
    	// A node ends the search when it has no biggest real child, when it is the virtual root
    	// (index -1), or when the biggest child's total equals its own size, meaning nothing hangs
    	// below that child.
    	if (((child = ((HeapModel)ht.getModel()).getBiggestRealChild(node))==-1
    		|| node.getIndex() == -1
    		|| hi.getTotal((int) child) == hi.getSize((int) child))) return true;
    	else return false;
    }
    
    /*
     *  determine if a drop from a parent node to its biggest child is at least 30%
     */
    public boolean isRealDrop(Node node) {
    	long child;
    	if ((child = ((HeapModel)ht.getModel()).getBiggestRealChild(node))==-1
    		|| node.getIndex() == -1
    		|| (float) hi.getTotal((int) child)/hi.getTotal((int) node.getIndex())
    		> 0.7f) return false;
    	else return true;
    }

    /*
     *  determine if the biggest child is at most half the size of the rest of its parent
     */
    public boolean isRealDrop(Node node, TreePath tp) {
    	float ratio;
    	ratio = 0.5f;
    	long child;
    	if ((child = ((HeapModel)ht.getModel()).getBiggestRealChild(node))==-1
    		|| node.getIndex() == -1
    		|| hi.getTotal((int) child)/((float) hi.getTotal((int) node.getIndex()) - hi.getTotal((int) child))
    		> ratio) return false;
    	else return true;
    }
    

    /*
     *  @param:	node index of the starting node
     *  @return true if a suspect is found, false otherwise.
     *  Purpose:	check to see if there is a leak suspect under node
     */
    public boolean isThereLeakSuspect(int node) {
    	current = 0;
    	int child;
    	boolean returnboolean = false;
    	HeapModel hm = (HeapModel) ht.getModel();
    	while ((child = (int)hm.getBiggestRealChild((int) node))!=-1) {
    		// The -1 guard skips the virtual root, which has no total of its own.
    		if (node != -1 && ((float)hi.getTotal((int) child)/hi.getTotal((int) node) <=  0.7f)) {
    			returnboolean = true;
    			break;
    		}
    		current++;
    		node = child;
    	}
    	return returnboolean;
    }
    
    /*
     *  Method:	walks the large descendants of a node
     *  @param:	r index of root child
     */
    public void printSuspects(int r) {
    	HeapModel hm = (HeapModel) ht.getModel();
    	boolean anyChild = false;
    	// One flag per address entry, so a node reached by more than one route is pushed only
    	// once.
    	boolean[] visited = new boolean[hi.getAddressLength()];
    	Stack stack = new Stack();
    	stack.push(new Integer(r));
    	while (!stack.empty()) {
    		int aNode = ((Integer)(stack.peek())).intValue();
    		anyChild = false;
    		if (hi.getChild()[aNode]!=null) {
	    		int number = hm.getChildCount((int) aNode);
	    		for(int i=0;i<number;i++) {
		    		int cNode = hi.getChild()[aNode][i];
					// The break assumes children are ordered by total, largest first. Once one
					// child is too small, too low in ratio, or has a negative index, the rest are
					// skipped.
					if (hi.getTotal((int) cNode) < HeapAnalyzer.MIN_TOTAL_LIMIT || cNode < 0
					||(((float) hi.getTotal((int) cNode))/((float) hi.getTotal((int) aNode))
		    			<=  HeapAnalyzer.MRATIO)) break;	
		    		if (!visited[cNode]) {
		    			visited[cNode] = true;
		    			stack.push(new Integer(cNode));
		    			anyChild = true;
		    		}
		    	}
    		}    		
    		if (!anyChild) {
    			aNode = ((Integer)stack.pop()).intValue();
    			if (hi.getTotal((int) aNode) < HeapAnalyzer.MIN_TOTAL_LIMIT) {
    				continue;
    			}
    			if (hi.getChild()[aNode] != null && ((float) hi.getTotal(hi.getChild()[aNode][0])/ hi.getTotal((int) aNode) <= HeapAnalyzer.MRATIO)) {
    				continue;
    			}
    		}
    	}        	
    }
    
    /*
     *  Method:	search along the biggest children for a drop in size of at least the threshold
     *  @param:	node starting node
     *  @return tree path to the node with the drop
     */
    public TreePath returnBigDrop(Node node, int threshold, TreePath tp) {
    	int parent;
    	Vector vec = new Vector(1);
    	if (node.getIndex() != -1 && hi.getTotal((int) node.getIndex()) <= threshold) {
    		// A start node at or below the threshold lowers the threshold to the power of ten at
    		// or below its total. For example, a total of 4567 gives log10 of about 3.66, which
    		// truncates to 3, so the threshold becomes 1000. The value used is kept in
    		// adjustedThreshold.
    		int new_threshold = (int) (Math.log(hi.getTotal((int) node.getIndex())) / Math.log(10));
    		threshold = (int) Math.pow(10, new_threshold);
    		adjustedThreshold = threshold;
    	} else adjustedThreshold = -1;
    	    	
    	while ((parent = (int)((HeapModel)ht.getModel()).getBiggestRealChild(node))!=-1) {
    		if (node.getIndex() != -1
    			&& hi.getTotal((int) node.getIndex()) - hi.getTotal(parent) >= threshold) {
    			// The nodes walked so far are placed after the caller's path, so the returned path
    			// runs from the tree root to the node just before the drop.
    			vec.addAll(0, Arrays.asList(tp.getPath()));
				Object [] oa = vec.toArray();
				Node[] na = new Node[oa.length];
				for (int i=0;i<oa.length;i++) na[i] = (Node)oa[i];
				return new TreePath(na);
    		}
    		// Totals only shrink along the biggest-child chain, so once a child falls below the
    		// threshold no later drop can reach it.
    		if (hi.getTotal((int) parent) < threshold) return null;
    		node = new Node(parent);
			vec.addElement(node);
    		current++;
    	}
    	return null;
    }

    /*
     *  Method:	find the biggest drop in size along the biggest children of a node
     *  @param:	node starting node
     *  @return size of the biggest drop
     */
    public long returnBiggestDrop(Node node) {
    	long child;
    	long biggestDrop = 0;
    	while ((child=((HeapModel)ht.getModel()).getBiggestRealChild(node))!=-1) {
    		if (node.getIndex() != -1
        	    && hi.getTotal((int) node.getIndex()) - hi.getTotal((int) child)
        	    > biggestDrop) {
        	    biggestDrop =  hi.getTotal((int) node.getIndex()) - hi.getTotal((int) child);
        	    // newNode records the parent at the largest drop seen so far. A tie with an
        	    // earlier drop does not replace it.
        	    newNode = node;
    		}
 	    	node = new Node((int)child);
    	}
    	return biggestDrop;
    }

    /*
     *  Method:	find the biggest drop in size along the biggest children of a node
     *  @param:	node starting node
     *  @return always null
     */
    public TreePath returnBiggestDrop(Node node, int threshold, TreePath tp) {
    	long child;
    	long biggestDrop = 0;
    	Node originalNode = node;
    	Vector vec = new Vector(1);
    	while ((child=((HeapModel)ht.getModel()).getBiggestRealChild(node))!=-1) {
    		if (node.getIndex() != -1
        	    && hi.getTotal((int) node.getIndex()) - hi.getTotal((int) child)
        	    > biggestDrop) {
        	    biggestDrop =  hi.getTotal((int) node.getIndex()) - hi.getTotal((int) child);
    		}
 	    	node = new Node((int) child);
    	}
    	return null;
    }

    /*
     *  Method:	find the biggest drop in size along the biggest children of a node
     *  @param:	node starting node
     *  @return size of the biggest drop
     */
    public long returnBiggestDrop(Node node, TreePath tp) {
    	long child;
    	long biggestDrop = 0;
    	while ((child=((HeapModel)ht.getModel()).getBiggestRealChild(node))!=-1) {
    		if (node.getIndex() != -1
        	    && hi.getTotal((int) node.getIndex()) - hi.getTotal((int) child)
        	    > biggestDrop) {
        	    biggestDrop =  hi.getTotal((int) node.getIndex()) - hi.getTotal((int) child);
        	    newNode = node;
    		}
 	    	node = new Node((int)child);
    	}
    	return biggestDrop;
    }


    /*
     *  @param:	node index of the starting node
     *  @return index of the leak suspect, -2 if none is found
     *  Purpose:	locate a leak suspect under node
     */
    public int returnLeakSuspect(int node) {
    	current = 0;
    	int child;
    	int rtn = -2;
    	HeapModel hm = (HeapModel) ht.getModel();
    	while ((child = (int)hm.getBiggestRealChild((int) node))!=-1) {
    		if (node != -1
    			&& hi.getTotal((int) node) < HeapAnalyzer.MIN_TOTAL_LIMIT) break;
    		if (node != -1
        		&& (float)hi.getTotal((int) child)/hi.getTotal((int) node) 
        			<=  0.7f) {
    			// A drop that passes the 70% ratio but frees fewer than MIN_DROP_LIMIT bytes is
    			// passed over, and the walk continues below it.
    			if (hi.getTotal((int) node) - hi.getTotal((int) child) < HeapAnalyzer.MIN_DROP_LIMIT) {
    				node = child;
    			} else {
    				rtn = child;
    				break;
    			}
    		} else {
      	
    			current++;
    			node = child;
    		}
    	}
    	return rtn;
    }
   
		/*return the nodes of suspect node.*/
    public TreePath returnLeakSuspect(Node node, TreePath tp) {
    	current = 0;
    	Vector vec = new Vector(1);
    	int child;
    	HeapModel hm = (HeapModel) ht.getModel();
    	TreePath returnTreePath = null;
    	while ((child = (int)hm.getBiggestRealChild((int) node.getIndex()))!=-1) {
    		if (node.getIndex() != -1
    			&& ((float)hi.getTotal((int) child)/hi.getTotal((int) node.getIndex())
    			<=  0.7f)) {
    			// The returned path ends at the parent of the drop. The child is not included.
    			vec.addAll(0, Arrays.asList(tp.getPath()));
				Object [] oa = vec.toArray();
				Node[] na = new Node[oa.length];
				for (int i=0;i<oa.length;i++) na[i] = (Node)oa[i];
				returnTreePath = new TreePath(na);
    			break;
    		} else {
    			node = new Node(child);
    			vec.addElement(node);
    			current++;
    		}
    	}
    	return returnTreePath;
    }
    /*
     *  Method:	search along the biggest children for a drop in size equal to the threshold
     *  @param:	node starting node
     *  @return tree path to the node with the drop, null if none is found
     */   
    public TreePath returnOneDrop(Node node, int threshold, TreePath tp) {
    	int child;
    	Vector vec = new Vector(1);
    	TreePath returnTreePath = null;
    	while ((child = (int)((HeapModel)ht.getModel()).getBiggestRealChild((int) node.getIndex()))!=-1) {
    		if (node.getIndex() != -1
    			&& hi.getTotal((int) node.getIndex()) - hi.getTotal(child) == threshold) {
    			vec.addAll(0, Arrays.asList(tp.getPath()));
				Object [] oa = vec.toArray();
				Node[] na = new Node[oa.length];
				for (int i=0;i<oa.length;i++) na[i] = (Node)oa[i];
				returnTreePath = new TreePath(na);
				nextNode = new Node(child);
				vec.addElement(nextNode);
				Object [] oa1 = vec.toArray();
				Node[] na1 = new Node[oa1.length];
				for (int i=0;i<oa1.length;i++) na1[i] = (Node)oa1[i];
				nextPath = new TreePath(na1);
    			break;
    		}
    		if (hi.getTotal((int) child) < threshold) return null;
    		node = new Node(child);
    		vec.addElement(node);
    		current++;
    	}
    	return returnTreePath;
    }
    /*
     *  Method:	find the tree path of an instance
     *  @param:	target address as specified
     *  @return tree path of the instance, null if the address is not found
     */   
    public TreePath returnTreePath(long target) {
    	int index = 0;
		if (hi.isAddress64()) {
        	index = Arrays.binarySearch(hi.getAddressLong(), target);
        } else {
        	index = Arrays.binarySearch(hi.getAddress(), (int) target);
        }
        if (index < 0) {
       		JOptionPane.showMessageDialog(ha, "Cannot find address : 0x"
        			+Long.toHexString(target),
        			"Address not found", JOptionPane.ERROR_MESSAGE);
       		return null;
        }
       	Vector p = new Vector();
       	p.add(0,new Node(index));
        // Parent links are followed until a negative index marks the top. The tree's first row
        // node is then put in front so the path starts at the displayed root.
        while (hi.getParent()[index]>=0) {
        	p.add(0,new Node(hi.getParent()[index]));
        	index = hi.getParent()[index];
        }
        Object[] tobj = ht.getPathForRow(0).getPath()  ;
        p.add(0,(Node) tobj[0]);
		Object [] oay = p.toArray();
		Node[] na = new Node[oay.length];
		for (int i=0;i<oay.length;i++) na[i] = (Node)oay[i];
    	return new TreePath(na);
    }
 
    /**
      * Tell the worker thread to stop computing
      */
    public void stop() {
        canceled = true;
        statMessage = null;
    }
    
    /*
     * For each leak suspect Si besides the top suspect 
     * subtract  Si's total size from its parent's 
     * exclusive total size(inclusive total size minus size of all leak 
     * suspects under it) to get its exclusive total size
     */
	void calulateExclusiveTotalSizeOrg() {
		listOfChildSuspects = new Hashtable();
		
		//check for each leak suspect to see if it has a parent which is also a leak suspect
		l1:
		for(Object val:listOfSuspects.keySet()){
			// Keys that are not Long are String type names added for root groups.
			if(!(val instanceof Long)) continue; //root group suspects are keyed by name
			
			int pIndex = ((Long)val).intValue();
			Long pKey;
			do{
				//stop looking if reached toplevel
				if((pIndex = hi.getParent(pIndex))==-1) continue l1;
				
				// The walk climbs ancestors until one of them is itself a suspect. Only that
				// nearest suspect ancestor is adjusted.
				pKey = new Long(pIndex);
			}while(!listOfSuspects.containsKey(pKey));
			
			//at this point we know that pIndex is also a leak suspect
			Long total = (Long)listOfSuspects.get(pKey);
			// A parent that has gone negative is pinned to 0 and is not reduced further.
			if(total < 0) { 
				listOfSuspects.put(pKey, new Long(0));
				continue;
			}else if(total > 0) total -= (Long)listOfSuspects.get(val);
			listOfSuspects.put(pKey, total);
		}
	}
	
	/*
     * For each leak suspect Si besides the top suspect 
     * subtract  Si's total size from its parent's 
     * exclusive total size(inclusive total size minus size of all leak 
     * suspects under it) to get its exclusive total size
     */
	void calulateExclusiveTotalSize() {
		listOfChildSuspects = new Hashtable(); // Parent -> [<child index 1>,<child index 2>,...]
		// The sizes are copied so the exclusive sizes can be reduced while listOfSuspects keeps
		// the original sizes.
		exclusiveLeakSize = (Hashtable) listOfSuspects.clone();
		
		//check for each leak suspect to see if it has a parent which is also a leak suspect
		l1:
		for(Object childIndexObject:listOfSuspects.keySet()){
			if(!(childIndexObject instanceof Long)) continue; //root group suspects are keyed by name
			
			int pIndex = ((Long)childIndexObject).intValue();
			ArrayList childList;
			Long pKey;
			do{
				//stop looking if reached toplevel
				if((pIndex = hi.getParent(pIndex))==-1) continue l1;
				
				pKey = new Long(pIndex);
			}while(!listOfSuspects.containsKey(pKey));
			
			// build parent-child reference
			childList = (ArrayList) listOfChildSuspects.get(pKey);
			if (childList == null) { // create a new one
					childList = new ArrayList();
					childList.add((Long)childIndexObject);
					listOfChildSuspects.put(pKey, childList);
			} else { // existed, add the child to the ArrayList
					childList.add((Long)childIndexObject);
					listOfChildSuspects.put(pKey, childList);
			}
			
			//at this point we know that pIndex is also a leak suspect
			Long parentTotalSize = exclusiveLeakSize.get(pKey);
			Long childTotalSize = exclusiveLeakSize.get(childIndexObject);
			if(parentTotalSize < 0) { 
				exclusiveLeakSize.put(pKey, new Long(0));
				continue;
			}else if(parentTotalSize > 0) {
				// For example, a parent of 1000 with suspect children of 300 and 200 ends at 500.
				// A parent that has already reached 0 stays at 0.
				parentTotalSize -= childTotalSize;
				exclusiveLeakSize.put(pKey, parentTotalSize);
			}
		}
		// adjust leak suspect list
		for(Object pKey:exclusiveLeakSize.keySet()){
			// process only leak suspects with exclusive size is 0
			if (exclusiveLeakSize.get(pKey) == 0) {
				Long leakSize =
				(Long)listOfSuspects.get(pKey);
				long total = (long) hi.getTotal(((Long)pKey).intValue());
				if (total != leakSize)
					listOfSuspects.put(pKey, total);
			}
		}
	}

	/*
     *  Method:	head-less task of searching for leak suspects
     *  @return number of leak suspects found
     *  Purpose:	to search for leak suspect without user input
     */   

    int headLessTask() {
    	current = 0;
    	int number = 	hi.getRootChildrenLength();
    	long smallRootSize = 0;
    	
    	HashMap<String, Long> rootTotalMap = new HashMap<String, Long>();
    	HashMap<String, Integer> countMap = new HashMap<String, Integer>();
    	HashMap<String, Long> rootTotalMaxMap = new HashMap<String, Long>();

    	 Long total;
    	 long max = 0;

    	 int key; String name;
    	 for (int i=0;i<number;i++) {
			key = hi.getRootChildren(i);
			// Root children already listed as suspects are left out of both the group history and
			// the search.
			if(!listOfSuspects.containsKey(new Long(key))) {
				name = hi.getName(key);
				// build a history
				if (name != null) {
					total = rootTotalMap.get(name);
					if (total != null) {
						// Per type name, the group tracks the summed total, the instance count,
						// and the largest single total.
						rootTotalMap.put(name, total + hi.getTotal(key));
						countMap.put(name, new Integer(1) + countMap.get(name));
						max = rootTotalMaxMap.get(name);
						if (hi.getTotal(key) > max) rootTotalMaxMap.put(name, hi.getTotal(key));
					} else {
						rootTotalMap.put(name, hi.getTotal(key));
						rootTotalMaxMap.put(name, hi.getTotal(key));
						countMap.put(name, new Integer(1));
					}
				}
				if ((float) hi.getTotal(hi.getRootChildren(i))/hi.getHeapSize() > HeapAnalyzer.MRATIO) {
					compileLeakSuspects(hi.getRootChildren(i));
				} else {
					smallRootSize += hi.getTotal(hi.getRootChildren(i));
				}
			}
		}
		// rootRatio is the share of the heap held by root children that were each too small to
		// search. Passing ROOT_RATIO adds a warning to the dump info.
		float rootRatio = (float)smallRootSize/hi.getHeapSize();
    	 
		if(rootRatio > HeapAnalyzer.ROOT_RATIO) {
			hi.setDumpInfo(hi.getDumpInfo() +"\nWARNING! More than "+HeapAnalyzer.percentFormatter.format(rootRatio*100)+
					" % of Java heap is used by root objects or pseudo root objects and their reference objects.\n\n");
			hi.rootWarning = "More than "+HeapAnalyzer.percentFormatter.format(rootRatio*100)+
			" % of Java heap is used by root objects or pseudo root objects and their reference objects";
		}
		 Set entries = rootTotalMap.entrySet(); 
		 Iterator it = entries.iterator();
		 while (it.hasNext()) { 
		    Map.Entry entry = (Map.Entry) it.next();
		    Long value = (Long) entry.getValue();
		    if (value >= HeapAnalyzer.MIN_TOTAL_LIMIT) {
		    	String n = (String) entry.getKey();
		    	max = rootTotalMaxMap.get(n);
		    	// A type becomes a group suspect only when no single instance holds 70% or more of
		    	// the group total. For example, totals of 300, 200 and 100 sum to 600 with a
		    	// largest of 300, a ratio of 0.5, so the group is listed under its type name.
		    	if ((float)max/value < 0.7f) {
					listOfSuspects.put(n, value);
		    	}	    	
			}		    
		 }
				
		
	    // done is set before the suspects are post-processed, so a progress monitor can stop while
	    // the lists below are still being built.
	    done = true;		// Tell progress meter the task is done	
	    
	    if (listOfSuspects.size()==0) return 0; 
	    
	    calulateExclusiveTotalSize();
	    
		long[][] suspectList = new long[2][listOfSuspects.size()];
	    Enumeration enumKeys = listOfSuspects.keys();
		int id=0;
		Long aKey = null;
		
		int count = 0;	//count how many root group leak suspects there are
		long c = 0;
		Object obj;
		
		hi.suspectListIsGroup = new boolean[suspectList[0].length];
		ArrayList nameList = new ArrayList();
		ArrayList totalList = new ArrayList();
		while(enumKeys.hasMoreElements()) {
			if ((obj = enumKeys.nextElement()) == null) continue;
			if (obj instanceof Long)  {		// index
			 	aKey = (Long) obj;
			 	suspectList[0][id] = ((Long)listOfSuspects.get(aKey)).longValue();
				suspectList[1][id] = aKey.longValue();
			} else {								// root
				suspectList[0][id] = ((Long)listOfSuspects.get(obj)).longValue();
				// Root groups get keys -1, -2 and so on. Applying -1 - key gives the group's
				// position in nameList and totalList.
				suspectList[1][id] = -count-1;
				count++;
				nameList.add(obj);
				totalList.add(new Long(suspectList[0][id]));
			}
			id++;
		}  				  			
		Arrays2.sort(suspectList);
        hi.leakMenu = new JMenu();
        JMenuItem aSuspect = null;
        hi.suspectList = new long[suspectList[0].length];
        hi.suspectTotalList = new long[suspectList[0].length];
        hi.suspectNameList = new String[suspectList[0].length];
        
        hi.rootLeakCount = new int[nameList.size()];
    	hi.rootLeakName = new String[nameList.size()];

        for (int i=suspectList[0].length-1;i>=0;i--) {
        	// A key below 0 but not below -count is a root group. Other keys are object indexes
        	// and are marked on hi.
        	if (!(suspectList[1][i]<0 && -count <= suspectList[1][i])) {
        		int index = (int) suspectList[1][i];	
			if (index >= 0) {
				hi.setSuspect(index);
			} else {				// root group leak
				aSuspect = null;
			}
        	}
        	// Reversing the sorted columns stores hi.suspectList in the order the menu loop walks
        	// them, from the last sorted column to the first.
        	hi.suspectList[suspectList[0].length-i-1] = suspectList[1][i];
        }
        hi.suspectChildList = new ArrayList[hi.suspectList.length];
        for (int i=0;i<hi.suspectList.length;i++) {
        	if (hi.suspectList[i]<0 && -count <= hi.suspectList[i]) {
        		if (totalList.size() > 0 && nameList.size() > 0) {
        			hi.suspectTotalList[i] = ((Long)totalList.get((int) (-1-hi.suspectList[i]))).longValue();
        			hi.suspectNameList[i] = (String)nameList.get((int) (-1-hi.suspectList[i]));
        		}
        		if (countMap.size() > 0 && hi.rootLeakCount != null && hi.suspectList != null && hi.suspectNameList != null &&
        				hi.suspectNameList[i] != null) {
        			Integer ig = countMap.get(hi.suspectNameList[i]);
    				if (ig != null) hi.rootLeakCount[(int) (-1-hi.suspectList[i])] = ig.intValue();
        			
        		}
    			hi.rootLeakName[(int) (-1-hi.suspectList[i])] = hi.suspectNameList[i];
        		continue;
        	}
        	int index = (int) hi.suspectList[i];
			if (index >= 0) {
				// The size is read from the same reversed column that placed this key.
				hi.suspectTotalList[i] = suspectList[0][suspectList[0].length-i-1];
	    		hi.suspectNameList[i] = hi.getName(index);
	    		// Now, let's figure out leak suspects children if any
	    		
	    		Long leakIndexLong = new Long(index);
	    		ArrayList<Integer> childList = (ArrayList<Integer>) listOfChildSuspects.get(leakIndexLong);
	    		
	    		if (childList != null) {
	    			hi.suspectChildList[i] = new ArrayList<Integer>();
	    			
		    		for (Object childIndex : childList) {
		    			// Child suspects are stored as positions in hi.suspectList, found by
		    			// scanning for a matching object index.
		    			for (int j=0; j<hi.suspectList.length; j++) {
		    				long suspectIndex = hi.suspectList[j];
		    				if (suspectIndex>=0 && suspectIndex == (Long)childIndex) hi.suspectChildList[i].add(j);
		    			}
		    		}
	    		}
			}
        }
        hi.suspectAnalysis = new String[hi.suspectList.length];
        for (int i=0;i<hi.suspectList.length;i++) {
        	int index = (int) hi.suspectList[i];
        	StringBuilder sb = new StringBuilder();

        	if (index >= 0) { // not root group leak			
				if (hi.getChild()[index]==null || hi.getChild()[index].length==0) {
					sb.append(numberFormatter.format(hi.getTotal(index))+ " bytes ("+
		        		  HeapAnalyzer.percentFormatter.format(100.0f*hi.getTotal(index)/hi.getHeapSize())+
		        		  " %) of Java heap is used by this "+hi.getName(index)+" alone");
				} else { // parent object
					if (hi.isArray(index)) {
						sb.append(
								numberFormatter.format(hi.getTotal(index))+" bytes ("+
								HeapAnalyzer.percentFormatter.format(100.0f*hi.getTotal(index)/hi.getHeapSize())+
								" %) of Java heap is used by "+
								numberFormatter.format(hi.getChildLength(index))+
								" instances of "+hi.getName(hi.getChild()[index][0])						
						);
					} else { // not an array
						// When the listed leak size differs from the full total, the chain
						// analysis is tried first. That analysis may also overwrite
						// suspectTotalList[i].
						if (hi.getTotal(index) != hi.suspectTotalList[i]){	// leak size differs from total size
							String analysis = getLinkedListAnalysis(i);
							if (analysis != null) {
								sb.append(analysis);
							} else sb.append("Responsible for "+
									numberFormatter.format(hi.getTotal(index))+" bytes ("+
									HeapAnalyzer.percentFormatter.format(100.0f*hi.getTotal(index)/hi.getHeapSize())+
									" %) of Java heap"
							);
						} else {
							sb.append("Responsible for "+
									numberFormatter.format(hi.getTotal(index))+" bytes ("+
									HeapAnalyzer.percentFormatter.format(100.0f*hi.getTotal(index)/hi.getHeapSize())+
									" %) of Java heap"
								);
						}
					}
					
					// list the leak suspects contained under this one
					if (hi.suspectChildList != null && hi.suspectChildList[i] != null && hi.suspectChildList[i].size() > 0) {
						if (hi.suspectChildList[i].size() == 1)						
							sb.append(ConsolePrintStream.lineSeparator+"Contains an instance) of the leak suspect:");
						else sb.append(ConsolePrintStream.lineSeparator+"Contains "+numberFormatter.format(hi.suspectChildList[i].size())+
								" instances of the following leak suspects:");
						
						for (Integer childIndex : hi.suspectChildList[i]) {
							sb.append(ConsolePrintStream.lineSeparator+
												"- "+hi.suspectNameList[childIndex]+
												" holding "+numberFormatter.format(hi.suspectTotalList[childIndex])+" bytes");
							if (hi.suspectList[childIndex]>=0) {
							  sb.append(" at 0x"+Long.toHexString((long) hi.getAddress((int) hi.suspectList[childIndex])));
							}
						}
					}
					// end of parent object
				}
			} else { // root group leak
				sb.append(numberFormatter.format(hi.suspectTotalList[i])+ " bytes ("+
		    		  HeapAnalyzer.percentFormatter.format(100.0f*hi.suspectTotalList[i]/hi.getHeapSize())+
		    		  " %) of Java heap is used by "+numberFormatter.format(hi.rootLeakCount[-1-index])+
		    		  " instances of "+hi.rootLeakName[-1-index]);
			}
			
			// note the leak suspects this one is contained under
			if (hi.suspectChildList != null) {
				// Every suspect's child list is scanned, so a suspect under several parents gets
				// one line for each of them.
				for (int k=0; k<hi.suspectChildList.length;k++) {
					if (hi.suspectChildList[k] != null) {
						for (Integer childIndex : hi.suspectChildList[k]) {
							if (childIndex == i) {
								sb.append(ConsolePrintStream.lineSeparator+"-Contained under "+hi.suspectNameList[k]+
										" holding "+numberFormatter.format(hi.suspectTotalList[k])+" bytes");
								if (hi.suspectList[k]>=0) {
									  sb.append(" at 0x"+Long.toHexString((long) hi.getAddress((int) hi.suspectList[k])));
								}
							}
						}
					}
				}
			}
        	
        	hi.suspectAnalysis[i] = sb.toString();
        	
		}
		return listOfSuspects.size();		
    }
    
	
    /*
     *  Method:	describe a chain of same-typed objects starting at a leak suspect
     *  @param:	suspectIndex position in the suspect list
     *  @return analysis text, null if no chain is found
     */ 
    private String getLinkedListAnalysis (int suspectIndex) {
    	// The walk follows the biggest real child from the suspect and stops at the first child of
    	// a different type after a chain has started.
    	int r = (int) hi.suspectList[suspectIndex];
    	HashMap<Integer, ArrayList<Long>> map = new HashMap<Integer, ArrayList<Long>>();
    	int parent = r;
    	boolean inPattern = false;
    	int count = 0;
    	int start=0;
    	int end=0;
    	long pTotal = hi.getTotal(parent);
    	long cTotal = 0;
    	int child;
    	while ((child = hi.getBiggestRealChild(parent))!=-1) {
	    	cTotal = hi.getTotal(child);
	    	
	    	// a child of the same type as its parent continues the chain
	    	if (hi.getNameKey(parent)==hi.getNameKey(child)) {
	    		addChildren(parent, map);
	    		if (inPattern) {
	    			end = child;
	    			count++;
	    		} else {
	    			inPattern = true; count = 1; start=parent; end=child;
	    		}
	    	} else {
	    		if (inPattern) {
	    			break;	
	    		}
	    	}
	    	parent = child;
    	}
    	if (inPattern) {
    		// cTotal is the total of the last child examined. After a break this is the first
    		// child of a different type, so the leak size is the chain start total minus that
    		// child's total.
    		long leakSize = pTotal-cTotal;
	    	if (leakSize != hi.suspectTotalList[suspectIndex]) {
	    		hi.suspectTotalList[suspectIndex] = leakSize;
	    	}
	    	StringBuilder sb = new StringBuilder();
	    	sb.append("A Linked List Data Structure Detected."+
		  			ConsolePrintStream.lineSeparator);
	    	sb.append(numberFormatter.format(leakSize)+" bytes ("+
		    		  HeapAnalyzer.percentFormatter.format(100.0f*leakSize/hi.getHeapSize())+
		    		  " %) of Java heap is used by ");
	    	sb.append(numberFormatter.format(count)+" instances of "+hi.getName(r));
	    	// summarize the children collected in the map by type
	    			
	    	int mapSize = map.size();
	    	if (mapSize > 0) {
	    		// sort first
	    		Map<Integer, ArrayList<Long>> sortedMap = sortByTotalSize(map);
	    		if (mapSize != 1)
	    			sb.append(ConsolePrintStream.lineSeparator+"Contains "+numberFormatter.format(mapSize)+
	    					" types of the following objects:");
	    		else sb.append(ConsolePrintStream.lineSeparator+"Contains the following object:");
	    		
	    		for (Map.Entry<Integer, ArrayList<Long>> entry : sortedMap.entrySet()) {
	    			sb.append(ConsolePrintStream.lineSeparator+"- "+numberFormatter.format(entry.getValue().get(0))+
	    					" instances of "+hi.getNameTable(entry.getKey())+
	    						" holding "+numberFormatter.format(entry.getValue().get(1))+" bytes");
	    			// Clearing the sorted entries also empties the lists held by map, because both
	    			// maps share the same list objects.
	    			entry.getValue().clear();
	    		}
	    		sortedMap.clear();
	    		for (Map.Entry<Integer, ArrayList<Long>> entry : map.entrySet()) {
	    			entry.getValue().clear();
	    		}
	    		map.clear();
	    	}
	    	return sb.toString();
    	}
    	return null;
    }
    
    
    /**
     * Entries are ordered by total size, slot 1, ascending. The LinkedHashMap keeps that order for
     * iteration.
     */
    private static Map sortByTotalSize(Map<Integer, ArrayList<Long>> unsortMap) {
    	List list = new LinkedList(unsortMap.entrySet());
		Collections.sort(list, new Comparator() {
			public int compare(Object o1, Object o2) {
				return ((ArrayList<Long>) ((Map.Entry) (o1)).getValue()).get(1).compareTo(
							((ArrayList<Long>) ((Map.Entry) (o2)).getValue()).get(1));
			}
		}
         );
		Map sortedMap = new LinkedHashMap();
		for (Iterator it = list.iterator();it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			sortedMap.put(entry.getKey(), entry.getValue());
		}
		return sortedMap;
	}
    
    private void addChildren(int parent, HashMap<Integer, ArrayList<Long>> map) {
    	int i;
    	int nameKey = 0;
    	ArrayList<Long> al;
		// store all childs based on its name to the HashMap
    	int parentNameKey = hi.getNameKey(parent);
		if (hi.getChild()[parent]!=null) {
			int number = hi.getChildLength(parent);
			int childIndex;
			for(i=0;i<number;i++) {
				childIndex = hi.getChild()[parent][i];
				nameKey = hi.getNameKey(childIndex);
				// Children that share the parent's type belong to the chain itself and are not
				// counted.
				if (nameKey != parentNameKey) {
					al	= map.get(nameKey);
					if (al == null) {
						al = new ArrayList<Long>();
						// Slot 0 holds the instance count and slot 1 holds the summed total size
						// for one type.
						al.add(0, 1L); //instance count
						al.add(1, (long) hi.getTotal(childIndex)); //total size
						map.put(nameKey, al);
					} else {
						al.set(0, al.get(0)+1); //instance count
						al.set(1, al.get(1)+hi.getTotal(childIndex)); //total size
					}
   				}
   			}
		}
    }
    
    /*
     *  Method:	called from the search tasks to locate leak suspects
     *  @param:	r index of root child
     *  Purpose:	add the leak suspects found under r to the suspect list
     */ 
    public void compileLeakSuspects(int r) {
    	int parent, child;
    	long pTotal;
    	boolean inPattern = false;
    	int count = 0;
    	int start=0;
    	int end=0;
    	for (parent=r;(child = hi.getBiggestRealChild(parent))!=-1; parent=child) {
	    	pTotal = hi.getTotal(parent);
	    	if (pTotal<HeapAnalyzer.MIN_TOTAL_LIMIT && !inPattern) break;
	    	// A chain of objects of the same type along the biggest children is a suspect
	    	// when the total size at its end is at most 70% of the total size at its start
	    	if (hi.getNameKey(parent)==hi.getNameKey(child)) {		    		
	    		if (inPattern) {
	    			end = child;
	    			count++;
	    		} else {
	    			inPattern = true; count = 1; start=parent; end=child;
	    		}
	    	} else if(inPattern) {
	    		// The rule matches the older algorithm. There must be more than one same-type
	    		// link, and the end must hold at most 70% of the start's total.
	    		if ((float)hi.getTotal(end)/hi.getTotal(start) <= 0.7f && count>1) {
	    			Long startAddress = new Long(start);
	    			if (!listOfSuspects.containsKey(startAddress))
	    			listOfSuspects.put(startAddress, new Long(hi.getTotal(start)-hi.getTotal(end)));
	    		}
	    		count = 0;
	    		inPattern = false;

	    	}
    	}
    	if (inPattern) {
    		if ((float)hi.getTotal(end)/hi.getTotal(start) <= 0.7f) {
    			// The put replaces any existing entry for the start node. The lock is held on the
    			// shared suspect table only for this update.
    			synchronized (listOfSuspects) {
    				listOfSuspects.put(new Long(start), new Long(hi.getTotal(start)-hi.getTotal(end)));
    			}
    		}
    	}
    }
}

/*
 * Searches an analysed heap's reference tree for leak suspects, meaning places where the retained
 * total falls sharply between an object and its biggest child. Two drivers pick the root children
 * whose total is more than MRATIO of the heap: ActualTask, started by go, reports through a
 * progress dialog; headLessTask runs without dialogs. Each driver passes those root children to
 * compileLeakSuspects (index-based trees) or compileLeakSuspectsHav (HAV trees), which fill
 * hi.listOfSuspects with address-to-size entries. The driver then pairs and sorts those entries
 * and turns them into menu items and bookmarks. The remaining methods walk the biggest-child chain
 * from a given tree Node to find or measure drops, building TreePaths by prepending the caller's
 * path. Results are also left in fields such as newNode, nextPath, nextNode and adjustedThreshold,
 * and in the static progress counter current.
 */
package com.ibm.jinwoo.heap;

import com.ibm.jinwoo.trace.JDialogProgress;
import com.ibm.jinwoo.gc.Arrays2;
import java.io.File;
import java.text.NumberFormat;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.tree.TreePath;

public class SuspectTask {
    private int lengthOfTask;
    /**
     * Static, so one counter is shared by every SuspectTask; go, ActualTask, headLessTask,
     * isThereLeakSuspect and both returnLeakSuspect methods reset it to 0, the chain walks and
     * compileLeakSuspectsHav raise it as they advance, and getCurrent reads it.
     */
    private static int current = 0;
    private int overall = 0;
    private boolean done = false;
    private boolean canceled = false;
    private String statMessage;
    private HeapInfo hi;
    /**
     * Same Hashtable object as hi.listOfSuspects, so every put lands in the HeapInfo; keys are
     * Long addresses, values Long sizes (a drop from compileLeakSuspects, a whole total from
     * compileLeakSuspectsHav).
     */
    Hashtable listOfSuspects;
    /**
     * Shared by the menu labels and the leakBookMark keys, so both show the size in the same
     * locale format.
     */
    static NumberFormat numberFormatter =
        NumberFormat.getNumberInstance();
    public HeapAnalyzer ha = null;
    public File file = null;
    private JDialogProgress jp = null;
    HeapInfo heapinfo;
    Node node;
    /**
     * Set by returnBigDrop to the lowered threshold when it had to shrink one, otherwise to -1.
     */
    int adjustedThreshold = -1;
    TreePath tpath;
    private HeapTree ht;
    /**
     * Node with the largest drop from the last returnBiggestDrop call that returns a long; left
     * unchanged when no positive drop is found.
     */
    private Node newNode;
    /**
     * Set together with nextNode by returnOneDrop: the biggest child below the matched node and
     * the path extended to it.
     */
    private TreePath nextPath;
    private Node nextNode;

    public SuspectTask(
        HeapTree newHeapTree,
        HeapAnalyzer newHa,
        HeapInfo newHeapInfo,
        Node newNode,
        TreePath tpath) {
        ht = newHeapTree;
        ha = newHa;
        hi = newHeapInfo;
        node = newNode;
        this.tpath = tpath;
        listOfSuspects = hi.listOfSuspects;
        // Fixed at 1000 here and only returned by getLengthOfTask.
        lengthOfTask = 1000;
    }

    /**
     * ActualTask class Instance time consuming job to do
     */
    class ActualTask {
        /**
         * The whole search runs in this constructor, so creating an ActualTask, as go does, is
         * what performs it; it drives ha.dp and finally fills the leak menu of ht.hf.
         */
        ActualTask() {
            current = 0;
            ha.dp.setProgressText("   Traversing trees...");
            ha.dp.setTitle("Searching for leak suspects");

            // The model is asked for the child count of -1, and that count bounds the indexes
            // passed to getRootChildren.
            int child = ((HeapModel) ht.getModel()).getChildCount(
                    -1L);

            // MRATIO Percentile cutoff value
            for (int i = 0; i < child; i++) {
                // A root child qualifies when its total is more than MRATIO of the heap size; the
                // loop ends at the first one that does not, so later root children are not
                // checked.
                if (hi
                    .getTotal(hi.getRootChildren(i))
                    / (float) hi.getHeapSize()
                    > HeapAnalyzer.MRATIO) {
                    // HAV trees are addressed by the root child's pointer, the other tree by its
                    // index.
                    if (hi.isHav()) {
                        compileLeakSuspectsHav(hi.getRootChildrenPointer(i));
                    } else {
                        compileLeakSuspects(hi.getRootChildren(i));
                    }
                } else {
                    break;
                }
            }

            // done is set and the dialog hidden before any result dialog, so the information
            // message is not shown behind the progress window.
            done = true;
            ha.dp.hide();

            // No leak suspect found
            if (listOfSuspects.size() == 0) {
                JOptionPane.showMessageDialog(
                    ha,
                    "Cannot locate any leak suspect",
                    "Locate any leak suspect",
                    JOptionPane.INFORMATION_MESSAGE);
                return;
            }
            // Row 0 holds sizes and row 1 the matching addresses, one suspect per column, filled
            // in the Hashtable's enumeration order, which carries no meaning before Arrays2.sort
            // runs.
            long[][] suspects = new long[2][listOfSuspects.size()];
            Enumeration keys = listOfSuspects.keys();
            int elementCount = 0;
            JMenuItem menuItem = null;

            // Pairs of total size and actual address of leak suspects
            while (keys.hasMoreElements()) {
                Long addr = (Long) keys.nextElement();
                suspects[0][elementCount] = ((Long) listOfSuspects.get(addr)).longValue();
                suspects[1][elementCount] = addr.longValue();
                elementCount++;
            }
            Arrays2.sort(suspects);

            // Columns are visited from last to first, and menu items are added in that order.
            for (int j = suspects[0].length - 1; j >= 0; j--) {
                if (hi.isHav()) {
                    menuItem = new JMenuItem(
                        "  "
                            + numberFormatter.format(suspects[0][j])
                            + " ("
                            + (100 * suspects[0][j]) / hi.getHeapSize()
                            + "%) "
                            + hi.getHav().getNameHeap(suspects[1][j])
                            );
                } else {
                    // The suspect key minus the base address is binary-searched, which needs the
                    // address table sorted ascending; 64-bit dumps search the long array, others
                    // narrow the offset to int.
                    int index;
                    if (hi.isAddress64()) {
                        index = 
                            Arrays.binarySearch(
                                hi.getAddressLong(),
                                suspects[1][j] - hi.getBaseAddress());
                    } else {
                        index = 
                            Arrays.binarySearch(
                                hi.getAddress(),
                                (int) (suspects[1][j] - hi.getBaseAddress()));
                    }
                    if (index >= 0) {
                        menuItem = new JMenuItem(
                            "  "
                                + numberFormatter.format(suspects[0][j])
                                + " ("
                                + (100 * suspects[0][j]) / hi.getHeapSize()
                                + "%) "
                                + hi.getName(index));
                    } else {
                        menuItem = null;
                    }
                }

                // When the binary search misses, menuItem is null and the suspect is skipped.
                if (menuItem != null) {
                ht.hf.leakMenu.add(menuItem);

                menuItem.addActionListener(ht.hf);
                // The bookmark key is only the formatted size with the label's leading spaces, so
                // two suspects of equal size share one key and the address of the one visited
                // later replaces the earlier one.
                ht.hf.leakBookMark.put(
                    "  " + numberFormatter.format(suspects[0][j]),
                    new Long(suspects[1][j]));
                }

            }

            // Reached only with a non-empty result; the early return for an empty table leaves
            // both menu states unchanged.
            ht.hf.leakMenu.setEnabled(true);

            ht.compileMenuItem.setEnabled(false);

        }
    }

    /**
     * Follows the biggest-real-child chain down from one node index. Consecutive links whose ends
     * share a name key form a run, measured from its head (parentAddress is reused to hold it) to
     * its last same-named node (biggestChildAddress). When the run ends, or the chain ends inside
     * one, the run is recorded if tail total over head total is at most RATIO. Example: head total
     * 1000 and tail total 100 give 0.1, and if that passes the head's address maps to 900.
     */
    public void compileLeakSuspects(int parentAddress) {
        boolean isDropFound = false;
        int candidateDrop = 0;
        int biggestChildAddress = 0;
        int biggestChildPosition = 0;
        int parentTemp = parentAddress;

        while ((biggestChildPosition =
          hi.getBiggestRealChild (parentTemp)) !=  - 1) {
            // Outside a run, the walk stops at the first node under MIN_TOTAL_LIMIT; inside a run
            // it continues regardless of size so the run can be closed.
            if (hi.getTotal (parentTemp) >= HeapAnalyzer.MIN_TOTAL_LIMIT
                    || isDropFound) {
                // A chain of objects with the same name is measured as one drop
                if (hi.getNameKey (parentTemp) == hi.getNameKey
                     (biggestChildPosition)) {
                    if (isDropFound) {
                        biggestChildAddress = biggestChildPosition;
                        parentTemp = biggestChildAddress;
                        candidateDrop++;
                    } else {
                        // Starting a run: the current node becomes the head and its child the
                        // first tail.
                        isDropFound = true;
                        candidateDrop = 1;
                        parentAddress = parentTemp;
                        biggestChildAddress = biggestChildPosition;
                        parentTemp = biggestChildPosition;
                    }
                } else {
                    if (isDropFound) {
                        // The run has just ended at a differently named child, so its head-to-tail
                        // ratio decides whether it is recorded.
                        if (hi.getTotal (biggestChildAddress)
                               / (float) hi.getTotal
                                 (parentAddress) 
                                 <= HeapAnalyzer.RATIO) {
                            synchronized (listOfSuspects) {
                               // Keyed by the head's address from hi.getAddress and valued at head
                               // total minus tail total; a key already present has its value
                               // replaced.
                               listOfSuspects.put(
                                 new Long(hi.getAddress(parentAddress)),
                                 new Long(
                                   hi.getTotal(parentAddress)
                                   - hi.getTotal(biggestChildAddress)));
                            }
                        }
                        candidateDrop = 0;
                        isDropFound = false;
                        // After a run closes, the walk continues from the differently named child,
                        // which may start a new run.
                        parentTemp = biggestChildPosition;
                   } else {
                        parentTemp = biggestChildPosition;
                    }
                }
            } else {
                break;
            }
        }

        // Reached when the chain ends with a run still open, so the last run gets the same test
        // and entry.
        if (isDropFound) {
            if (hi.getTotal (biggestChildAddress)
                   / (float) hi.getTotal
                     (parentAddress) <= HeapAnalyzer.RATIO) {
                synchronized (listOfSuspects) {
                  listOfSuspects.put(
                    new Long(hi.getAddress(parentAddress)),
                    new Long(
                      hi.getTotal(parentAddress)
                      - hi.getTotal(biggestChildAddress)));
                }
            }
        }
    }

    /**
     * Depth-first search over the HAV tree with an explicit stack. A node stays on the stack until
     * it has no new qualifying child; it is then popped and tested, so children are always tested
     * before their parents.
     */
    public void compileLeakSuspectsHav(long havParentAddress) {
        long biggestChildAddress = 0;

        HeapModel hm = (HeapModel) ht.getModel();

        boolean flag = false;
        // Every child address pushed is recorded here, so each is pushed at most once; this also
        // stops a reference cycle from looping forever.
        HashMap visitedNodes = new HashMap();
        Stack stack = new Stack();
        stack.push(new Long(havParentAddress));

        // Depth-first walk over children holding more than MRATIO of their parent
        while (!stack.empty()) {
            // peek top
            havParentAddress = ((Long) stack.peek()).longValue();
            flag = false;

            if (hi.getHav().getNChild(havParentAddress) != 0) {
                int nChild = hm.getChildCount(havParentAddress);

                // Children are read in order and the scan stops at the first failing one, so
                // children after it are never pushed even if they would pass.
                for (int i = 0; i < nChild; i++) {
                    biggestChildAddress =
                        hi
                            .getHav()
                            .getChild(havParentAddress, i);
                    long childTotal = hi.getHav().getTotal(biggestChildAddress);

                    // Stop at the first child that is too small
                    if (childTotal
                        < HeapAnalyzer.MIN_TOTAL_LIMIT
                        || biggestChildAddress < 0
                        || !(childTotal
                            / (float) hi
                                .getHav()
                                .getTotal(havParentAddress)
                            > HeapAnalyzer.MRATIO)) 
                      {
                        break;
                    }
                    if (!visitedNodes.containsKey(new Long(biggestChildAddress))) {
                        visitedNodes.put(new Long(biggestChildAddress), null);
                        stack.push(new Long(biggestChildAddress));
                        current++;
                        flag = true;
                    }
                }
            }

            // A child was pushed, so the new top is examined before this node may be popped.
            if (flag) {
                continue;
            }

            // pop top
            havParentAddress = ((Long) stack.pop()).longValue();

            // A popped node is a suspect when its total is at least MIN_TOTAL_LIMIT, it has
            // children, and its first sorted child holds at most RATIO of its total; the stored
            // value is the node's whole total, not a drop.
            if (hi.getHav().getTotal(havParentAddress)
                >= HeapAnalyzer.MIN_TOTAL_LIMIT
                && hi.getHav().getNChild(havParentAddress) != 0
                && hi.getHav().getTotal(
                    hi.getHav().getChildSorted(havParentAddress, 0))
                    / (float) hi.getHav().getTotal(havParentAddress)
                    <= HeapAnalyzer.RATIO) {
                listOfSuspects.put(
                    new Long(havParentAddress),
                    new Long(hi.getHav().getTotal(havParentAddress)));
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

    /**
     * Resets the counter, flags and message, then gives ThreadHandler a construct() that creates
     * an ActualTask; since that constructor performs the whole search, the work runs wherever
     * ThreadHandler calls construct().
     */
    public void go() {
        new ThreadHandler() {
            public Object construct() {
                current = 0;
                done = false;
                canceled = false;
                statMessage = null;
                return new ActualTask();
            }
        }.start();
    }

    public boolean isDone() {
        return done;
    }

    /**
     * False only when the node has a biggest real child, an index other than -1, and that child's
     * total differs from the child's own size, so the child retains more than itself; true
     * otherwise, including for leaves.
     */
    public boolean isEnd(Node currentNode) {
        long pa = 0;
        // biggest child address

        HeapModel hm = (HeapModel) ht.getModel();
        if ((pa = hm.getBiggestRealChild(currentNode)) != -1
                && currentNode.getIndex() != -1
                && hi.getTotal(pa) != hi.getSize((int) pa)) {
            return false;
        }
        return true;
    }

    /**
     * True when the biggest child's total is at most RATIO of the node's total; for example, 200
     * under 1000 gives 0.2. A node with index -1 or without a real child never counts.
     */
    public boolean isRealDrop(Node currentNode) {
        long biggestChildAddress = 0;
        // biggest child address

        HeapModel hm = (HeapModel) ht.getModel();
        if ((biggestChildAddress = hm.getBiggestRealChild(currentNode)) != -1
                && currentNode.getIndex() != -1
                && (float) hi.getTotal(biggestChildAddress)
                     / (float) hi.getTotal(currentNode.getIndex())
                     <= HeapAnalyzer.RATIO) {
            return true;
        }
        return false;
    }

    /**
     * Compares the child's total with what the node retains outside that child, and a result of at
     * most 0.5 means the child is no more than a third of the node's total. For example, 300 of
     * 900 gives 300 / 600 = 0.5 and passes. When the child holds the whole total, the denominator
     * is 0, the result is Infinity or NaN, and the test is false.
     */
    public boolean isRealDrop(Node currentNode, TreePath currentPath) {
        long biggestChildAddress = 0;
        // biggest child address

        HeapModel hm = (HeapModel) ht.getModel();       
        if ((biggestChildAddress =
          hm.getBiggestRealChild (currentNode)) != -1
          && currentNode.getIndex() != -1
          && (float) hi.getTotal (biggestChildAddress)
                 / ((float) hi.getTotal (currentNode.getIndex())
                             - (float) hi.getTotal (biggestChildAddress))
                 <= 0.5) {
            return true;
        }
        return false;
    }

    /**
     * Walks the biggest-child chain and returns true at the first link whose child-to-parent ratio
     * is at most RATIO, with no size limits; current counts the links passed.
     */
    public boolean isThereLeakSuspect(int parentIndex) {
        int biggestChildIndex = 0;
        current = 0;

        HeapModel hm = (HeapModel) ht.getModel();
        while ((biggestChildIndex =
                 hm.getBiggestRealChild(parentIndex)) !=  - 1) {
            // A parent index of -1 skips the ratio test, so the walk simply moves on to its child.
            if (parentIndex != -1
                    && (float) hi.getTotal(biggestChildIndex)
                         / (float) hi.getTotal(parentIndex)
                         <= HeapAnalyzer.RATIO)
                return true;
            current++;
            parentIndex = biggestChildIndex;
        }
        return false;
    }

    /**
     * Uses the same depth-first pattern as compileLeakSuspectsHav, but on the index-based tree:
     * fringeSet has one flag per address-table entry and marks children already pushed.
     */
    public void printSuspects(
        int parentAddress) {
        boolean[] fringeSet = new boolean[hi.getAddressLength()];
        int biggestChildAddress = 0;
        int nChild = 0;

        HeapModel hm = (HeapModel) ht.getModel();

        boolean flag = false;
        Stack stack = new Stack();
        stack.push(new Integer(parentAddress));

        while (!stack.empty()) {
            // peek top
            parentAddress = ((Integer) stack.peek()).intValue();
            flag = false;

            // A null child array means the node has no children, so the node goes straight to the
            // pop.
            if (hi.getChild()[parentAddress] != null) {
                nChild = hm.getChildCount(parentAddress);

                for (int i = 0; i < nChild; i++) {
                    biggestChildAddress =
                        hi
                            .getChild()[parentAddress][i];

                    // Stop at the first child that is too small
                    if (hi.getTotal(biggestChildAddress)
                          < HeapAnalyzer.MIN_TOTAL_LIMIT
                          || biggestChildAddress < 0
                          || !(hi.getTotal(biggestChildAddress)
                              / (float) hi.getTotal(parentAddress)
                              > HeapAnalyzer.MRATIO)) 
                        {
                        break;
                    }
                    if (!fringeSet[biggestChildAddress]) {
                        fringeSet[biggestChildAddress] = true;
                        stack.push(new Integer(biggestChildAddress));
                        flag = true;
                    }
                }
            }

            if (flag) {
                continue;
            }

            // pop top
            parentAddress = ((Integer) stack.pop()).intValue();
            if (hi.getTotal(parentAddress)
                  >= HeapAnalyzer.MIN_TOTAL_LIMIT
                  && hi.getChild()[parentAddress] != null           
                && (float) hi.getTotal(
                      hi.getChild()[parentAddress][0])
                 / (float) hi.getTotal(parentAddress)
                 <= HeapAnalyzer.RATIO) {
            }
            
        }

    }

    /**
     * Walks down the biggest-child chain and returns the path to the first node whose total minus
     * its biggest child's total is at least the threshold, or null.
     */
    public TreePath returnBigDrop(Node parentNode, int leakThreashold,
    TreePath parentPath) {
    long biggestChildAddress = -1;
    Vector v = new Vector(1);
    
    // Lower the threshold to the power of ten below the node's total size

  if (parentNode.getIndex() != -1
    && hi.getTotal(parentNode.getIndex())
      <= leakThreashold) {
   // Example: a total of 45,000 with threshold 100,000 gives a base-10 logarithm of 4.65,
   // truncated to 4, so the threshold becomes 10,000; a total of 0 makes the logarithm negative
   // infinity and the threshold 0.
   leakThreashold 
     = (int)Math.pow(10,
       (int)(Math.log (hi.getTotal (parentNode.getIndex())) / Math.log (10)));
   // Recorded so callers can see the threshold that was actually applied.
   adjustedThreshold = leakThreashold;
  } else {
   adjustedThreshold = -1;
  }

  
  HeapModel hm = (HeapModel) ht.getModel();      
    
  while ((biggestChildAddress =
    hm.getBiggestRealChild (parentNode)) != -1) {                                                      
       // v holds only the nodes stepped into below parentPath, so prepending parentPath's nodes
       // yields a path from parentPath's first node down to the node with the drop.
       if (parentNode.getIndex() != -1
         && (hi.getTotal(parentNode.getIndex())
             - hi.getTotal(biggestChildAddress))
            >= leakThreashold) {
                    
          // Prepend the parent path
          v.addAll(0, Arrays.asList(parentPath.getPath()));             
          // retrieved vector to object array               
          Object[] o = v.toArray();
          Node[] path = new Node[o.length];
          for(int i = 0; i < o.length; i++) {
               path[i] = (Node)o[i];
          }
                   
          return new TreePath(path);          
       } else {
        // Quick exit
        if (hi.getTotal(biggestChildAddress)
            < leakThreashold) {
            // Any drop further down is at most the child's total, so once that total is under the
            // threshold no deeper node can qualify.
            return null;                                           
        } else {
          parentNode = new Node((int) biggestChildAddress);
          v.addElement(parentNode);
          current++;
        }
      }
     }
      return null;
    }  

    /**
     * Scans the whole chain and returns the largest drop, meaning a node's total minus its biggest
     * child's total, leaving that node in newNode. Strict comparison keeps the shallowest node on
     * ties. Example: totals 1000, 900, 300, 250 give drops 100, 600 and 50, so the result is 600
     * with the 900 node.
     */
    public long returnBiggestDrop(Node parentNode)
    {   
       long biggestChildAddress = -1;
       long maxDrop = 0;
       long prevMax = 0;


       HeapModel hm = (HeapModel) ht.getModel();
       while ((biggestChildAddress =
         hm.getBiggestRealChild (parentNode)) != -1) {
          if (parentNode.getIndex() != -1
              && maxDrop
                < (prevMax = hi.getTotal (parentNode.getIndex())
                                       - hi.getTotal (biggestChildAddress))) {
            maxDrop = prevMax;
            newNode = parentNode;
          }
          parentNode = new Node((int) biggestChildAddress);
        }
        return maxDrop;
}



    public TreePath returnBiggestDrop(Node currentNode, int leakThreashold,
    TreePath parentPath) 
    {   
    long biggestChildAddress = -1;
    long maxDrop = 0;
    long prevMax = 0;

    HeapModel hm = (HeapModel) ht.getModel();
    while ((biggestChildAddress =
        hm.getBiggestRealChild (currentNode)) != -1) {
      if (currentNode.getIndex() != -1
          && maxDrop
              < (prevMax = hi.getTotal (currentNode.getIndex())
                                   - hi.getTotal (biggestChildAddress))) {
            maxDrop = prevMax;               
      }
        currentNode = new Node((int) biggestChildAddress);       
       }
       return null;
    }     

    /**
     * Same scan as returnBiggestDrop(Node), also leaving the node with the largest drop in
     * newNode.
     */
    public long returnBiggestDrop(Node currentNode,
    TreePath parentPath) {       
    long biggestChildAddress = -1;   
    long maxDrop = 0;
    long prevMax = 0;

    HeapModel hm = (HeapModel) ht.getModel();
    while ((biggestChildAddress =
        hm.getBiggestRealChild (currentNode)) != -1) {                                    
      if (currentNode.getIndex() != -1
          && maxDrop
              < (prevMax = hi.getTotal (currentNode.getIndex())
                                   - hi.getTotal (biggestChildAddress))) {
        maxDrop = prevMax;               
        newNode = currentNode; 
      }
      currentNode = new Node((int) biggestChildAddress);       
     }         

    return maxDrop;
    }
  
  /**
   * Returns the index of the child just below the first qualifying drop, or -2 when the chain ends
   * or reaches a node under MIN_TOTAL_LIMIT. A drop qualifies when child total over parent total
   * is at most RATIO and the difference reaches MIN_DROP_LIMIT.
   */
  public int returnLeakSuspect (int parentIndex) {
    long biggestChildIndex = 0;       
    
    current = 0;  
    
    HeapModel hm = (HeapModel) ht.getModel();
    while ((biggestChildIndex =
             hm.getBiggestRealChild(parentIndex)) !=  -1) {
        if (parentIndex != -1 && hi.getTotal(parentIndex) < HeapAnalyzer.MIN_TOTAL_LIMIT) {
            // no leak found
            return -2;
        }

         if (parentIndex != -1                
              && (float)hi.getTotal (biggestChildIndex)
                  / (float)hi.getTotal (parentIndex)
                  <= HeapAnalyzer.RATIO) {            
            // A ratio-passing drop smaller than MIN_DROP_LIMIT is stepped over; the continue also
            // skips the current++ below.
            if (hi.getTotal (parentIndex) - hi.getTotal (biggestChildIndex) < HeapAnalyzer.MIN_DROP_LIMIT) {
                // Drop too small, pass through and inspect the children of the node
                    parentIndex = (int) biggestChildIndex;
                    continue;
                    
                } else {
                return (int) biggestChildIndex;

            }
        }
        current++;       
        parentIndex = (int) biggestChildIndex;  
    }
    return -2;
  }
     
    /**
     * Returns the path ending at the first node whose biggest child holds at most RATIO of its
     * total, or null if the chain ends first. Unlike returnLeakSuspect(int), the result stops at
     * the parent side of the drop and no size limits apply.
     */
    public TreePath returnLeakSuspect(Node parentNode,
        TreePath parentPath) {
        int biggestChildAddress = 0;
        Node biggestChildNode = null;
        Vector v = new Vector(1);
        current = 0;
        
        HeapModel hm = (HeapModel) ht.getModel();
        while ((biggestChildAddress =
            hm.getBiggestRealChild (parentNode.getIndex())) != -1) {
            if (parentNode.getIndex() != -1                
                 && (float)hi.getTotal (biggestChildAddress)
                 / (float)hi.getTotal (parentNode.getIndex())
                 <= HeapAnalyzer.RATIO) {         
             // Prepend the parent path
             v.addAll(0, Arrays.asList(parentPath.getPath ()));                     
             // retrieved vector to object array               
             Object[] o = v.toArray();
             Node[] path = new Node[o.length];
             for(int i = 0; i < o.length; i++) {
                path[i] = (Node)o[i];
             }
                  
             return new TreePath(path);
            } else {
                biggestChildNode = new Node(biggestChildAddress);
                parentNode = biggestChildNode;
                v.addElement(parentNode);
                current++;
            }
        }
        return null;
    }
       
    /**
     * Returns the path to the first node on the chain whose drop equals drop exactly, and leaves
     * that node's biggest child and the extended path in nextNode and nextPath; returns null when
     * the chain ends or shrinks below drop.
     */
    public TreePath returnOneDrop(Node parentNode, int drop,
    TreePath parentPath) {
    int biggestChildAddress = 0;
    
    Vector v = new Vector(1);
    
    HeapModel hm = (HeapModel) ht.getModel();
    while ((biggestChildAddress =
        hm.getBiggestRealChild (parentNode.getIndex())) != -1) {                                    
      if (parentNode.getIndex() != -1
          && hi.getTotal(parentNode.getIndex())
              - hi.getTotal(biggestChildAddress)        
            == drop) {
        // Path down to the node with the drop
        v.addAll(0, Arrays.asList(parentPath.getPath()));
        Object[] o = v.toArray();
        Node[] path = new Node[o.length];
        for (int i = 0; i < o.length; i++) {
            path[i] = (Node) o[i];
        }
        TreePath tp = new TreePath(path);

        // Same path extended to the biggest child
        nextNode = new Node(biggestChildAddress);
        // v is extended after tp was built, so tp keeps the shorter path.
        v.addElement(nextNode);
        Object[] nextO = v.toArray();
        Node[] nextNodes = new Node[nextO.length];
        for (int i = 0; i < nextO.length; i++) {
            nextNodes[i] = (Node) nextO[i];
        }
        nextPath = new TreePath(nextNodes);
        return tp;
      }
      // Quick exit
      if (hi.getTotal(biggestChildAddress) < drop) {
          // Same bound as in returnBigDrop: no node below can drop by more than this child's
          // total.
          return null;
      }
      parentNode = new Node(biggestChildAddress);
      v.addElement(parentNode);
      current++;
    }
        return null;
    }

    /**
     * Searches for the address as given, without subtracting the base address, in the sorted
     * address table; a miss shows an error dialog with the address in hex and returns null.
     */
    public TreePath returnTreePath(long address) {
        int index = 0;
        if (hi.isAddress64()) {
            index = Arrays.binarySearch(
                hi.getAddressLong(), address);
            } else {
              index = Arrays.binarySearch(
                hi.getAddress(), (int) address);
        }
        if (index < 0) {
            JOptionPane.showMessageDialog(
                ha,
                "Cannot find address : " + "0x"
                    + Long.toHexString(address),
                "Address not found",
                JOptionPane.ERROR_MESSAGE);
            return null;
        }

        Vector v = new Vector();

        v.add(0, new Node(index));
        // Climbs hi.getParent() from the found index, prepending each ancestor, until a negative
        // parent marks the top.
        while (hi.getParent()[index] >= 0) {
            v.add(0, new Node(hi.getParent()[index]));
            index = hi.getParent()[index];
        }

        // The first node of row 0's path in the displayed tree goes first, so the path starts
        // where the shown tree starts.
        v.add(0, (Node) ht.getPathForRow(0).getPath()[0]);

        Object[] o = v.toArray();
        Node[] path = new Node[o.length];
        for (int i = 0; i < o.length; i++) {
            path[i] = (Node) o[i];
        }
        return new TreePath(path);
    }

    public void stop() {
        canceled = true;
        statMessage = null;
    }

    /**
     * Runs the same search as ActualTask without dialogs, stores results in HeapInfo instead of
     * the frame's menu, and returns the suspect count. Every root child is checked rather than
     * stopping at the first small one, and the totals of those at or under MRATIO are summed for
     * the root warning.
     */
    int headLessTask() {
        current = 0;
        int child = hi.getRootChildrenLength();
        long rootTotal = 0;

        for (int i = 0; i < child; i++) {
            if (hi.getTotal(hi.getRootChildren(i))
                    / (float) hi.getHeapSize()
                    > HeapAnalyzer.MRATIO) {
                if (hi.isHav()) {
                    compileLeakSuspectsHav(hi.getRootChildrenPointer(i));
                } else {
                    compileLeakSuspects(hi.getRootChildren(i));
                }
            } else {
                rootTotal += hi.getTotal(hi.getRootChildren(i));
            }
        }

        // Example: rootTotal 600,000 in a heap of 1,000,000 gives 0.6; if that exceeds ROOT_RATIO,
        // both messages report about 60 %.
        float rootRatio = (float) rootTotal / hi.getHeapSize();
        if (rootRatio > HeapAnalyzer.ROOT_RATIO) {
            hi.setDumpInfo(hi.getDumpInfo() +
              "\n"
                + "WARNING! More than "
                + rootRatio * 100
                + " % of Java heap is used by root objects or pseudo root objects and their reference objects.\n\n");
            hi.rootWarning =
                "More than "
                    + (rootRatio * 100)
                    + " % of Java heap is used by root objects or pseudo root objects and their reference objects";
        }
        done = true;
        // With no suspects, the method returns 0 before the HeapInfo menu and lists are replaced,
        // so earlier ones stay.
        if (listOfSuspects.size() == 0) {
            return 0;
        }
        long[][] suspects =
            new long[2][listOfSuspects.size()];
        Enumeration keys = listOfSuspects.keys();
        int elementCount = 0;
        JMenuItem menuItem = null;

        while (keys.hasMoreElements()) {
            Long addr = (Long) keys.nextElement();
            suspects[0][elementCount] =
                ((Long) listOfSuspects.get(addr))
                    .longValue();
            suspects[1][elementCount] = addr.longValue();
            elementCount++;
        }
        Arrays2.sort(suspects);

        // A fresh menu and fresh arrays, each sized to the suspect count, are made on every run.
        hi.leakMenu = new JMenu();
        menuItem = null;
        hi.suspectList =
            new long[suspects[0].length];
        hi.suspectTotalList =
            new long[suspects[0].length];
        hi.suspectNameList =
            new String[suspects[0].length];
        int index;
        
        // Largest suspect first
        for (int j = suspects[0].length - 1; j >= 0; j--) {
            if (hi.isHav()) {
            menuItem =
              new JMenuItem("  "
              + numberFormatter.format(suspects[0][j])
              + " ("
                  + (100 * suspects[0][j]) / hi.getHeapSize()
                  + "%) "
                  + hi.getHav().getNameHeap(suspects[1][j]));
            } else {
            if (hi.isAddress64()) {
            index =
                Arrays.binarySearch(
                    hi.getAddressLong(),
                    suspects[1][j] - hi.getBaseAddress());
            } else {
                index =
                    Arrays.binarySearch(
                        hi.getAddress(),
                        (int) (suspects[1][j] - hi.getBaseAddress()));
            }
            if (index >= 0) {
                menuItem =
                new JMenuItem("  "
                + numberFormatter.format(suspects[0][j])
                + " ("
                    + (100 * suspects[0][j]) / hi.getHeapSize()
                    + "%) "
                    + hi.getName(index));
                // Only suspects found in the address table are marked; HAV suspects never reach
                // this call.
                hi.setSuspect(index);
            } else menuItem = null;
            }                
            if (menuItem != null) hi.leakMenu.add(menuItem);
            // Unlike ActualTask, the bookmark is stored even when no menu item was made, and it
            // holds the address minus the base address.
            hi.leakBookMark.put(
                "  " + numberFormatter.format(suspects[0][j]),
                new Long(suspects[1][j] - hi.getBaseAddress()));

            // Index suspects[0].length - j - 1 turns the backward walk into a forward fill, so
            // suspectList[0] holds the last sorted column.
            hi.suspectList[suspects[0].length - j - 1] = suspects[1][j];
        }
        
        // Size of Suspect
        for (int j = 0; j < hi.suspectList.length; j++) {
          // Each suspect is looked up again; entries not found keep the array defaults of 0 and
          // null.
          if (hi.isAddress64()) {
            index =
                Arrays.binarySearch(
                    hi.getAddressLong(),
                    hi.suspectList[j] - hi.getBaseAddress());
          } else {
              index =
                  Arrays.binarySearch(
                      hi.getAddress(),
                      (int) (hi.suspectList[j] - hi.getBaseAddress()));
          }
          if (index >= 0) {                    
            hi.suspectTotalList[j] = hi.getTotal(index);
            hi.suspectNameList[j] = hi.getName(index);
          }
        }               
        // The count includes suspects that got no menu item.
        return listOfSuspects.size();
    }
}

/*
 * Adapts a heap analysis held in a HeapInfo to Swing's TreeModel, so a JTree can browse objects
 * and the objects they reference. It works in one of two modes, picked from hi.isHav(). In one,
 * nodes are indices into the in-memory child and parent arrays. In the other, nodes are locations
 * of records read through hi.getHav(), from its cache or straight from its random access file.
 * Large child lists are paged: each Node carries a count of children to show, getChildCount
 * reports one extra slot while more remain, and getChild fills that slot with a placeholder built
 * from -2 that holds the remaining count. Child Nodes are memoized in two tables so the tree keeps
 * seeing the same objects, and an optional must-have TreePath widens the shown counts so every
 * node on that path is in range.
 */
package com.ibm.jinwoo.heap;

import java.util.Hashtable;
import java.util.Vector;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * Index -1 marks the root and -2 marks a paging placeholder. Each method checks for these before
 * indexing hi.getChild() or hi.getParent(), since neither is a valid position there.
 */
public class HeapModel implements TreeModel {
    /**
     * Registered listeners, kept in registration order; each fire method delivers to them in that
     * order. Vector's methods are synchronized.
     */
    private Vector treeModelListeners = new Vector();
    /**
     * Root node returned by getRoot, built in the constructor from index -1.
     */
    public Node rootPerson;
	public HeapInfo hi;
	/**
	 * Set to true by getChild whenever it serves a file-backed node; no method in this class
	 * clears it.
	 */
	boolean wasHav = false;
   /**
    * Memoized non-root children keyed by parent and position: "location:index" in file-backed mode
    * and "index.index" in array mode. The different separators keep the two modes' keys apart,
    * e.g. "12:3" versus "12.3".
    */
   public Hashtable nodeTable = new Hashtable();
   /**
    * Memoized root children keyed by their Integer position under the root. The array-mode
    * getChild swaps out any entry that is still file-backed.
    */
   public Hashtable rootNodeTable = new Hashtable();
    /**
     * Path whose nodes must fall inside the paged range; null turns that widening off.
     */
    private TreePath mustHaveTreePath = null;
    
    public TreePath getMustHaveTreePath() {
        return mustHaveTreePath;
    }
    
    /**
     * Gives the position within the must-have path of the first component whose Node index equals
     * ndx. It gives -1 when there is no path or no component matches. Every component is cast to
     * Node, so the path must hold only Node objects. For a path root(-1), A(7), B(42), ndx 42
     * gives 2 and ndx 5 gives -1.
     */
    public int getIndexInTreePath(int ndx) {
        if (getMustHaveTreePath() == null) {
            return -1;
        }
        for (int i = 0; i < getMustHaveTreePath().getPathCount(); i++) {
            if (((Node) getMustHaveTreePath().getPathComponent(i)).getIndex() == ndx) {
                return i;
            }
        }
        return -1;
    }
    
    public void setMustHaveTreePath(TreePath mustHaveTreePath) {
        this.mustHaveTreePath = mustHaveTreePath;
    }
    
	/**
	 * Creates the root from index -1 in whichever mode hi reports, passing MAX_SUBTREE narrowed to
	 * int. It then registers a HeapTreeModelListener as this model's first listener.
	 */
	public HeapModel(HeapInfo hi) {
		super();
                this.hi = hi;
                
                if (this.hi.isHav()) {
			rootPerson = new Node(true,-1,(int)HeapAnalyzer.MAX_SUBTREE );
		}
		else {
			rootPerson = new Node(-1,(int)HeapAnalyzer.MAX_SUBTREE );
		}
		addTreeModelListener(new HeapTreeModelListener());
	}        
        
        /**
         * Same as the one-argument constructor, except that in array mode the root is sized from
         * the must-have path. The path's first node under the root, plus the one after it, then
         * lies inside the shown range. The file-backed mode ignores the path when sizing the root.
         */
        public HeapModel(HeapInfo hi,TreePath mustHaveTreePath) {
            super();
            // Must come before the root is built: getNumberOfMustHaveRootChildren dereferences
            // this path, so in array mode the path must be non-null.
            setMustHaveTreePath(mustHaveTreePath);
            this.hi = hi;
            
            if (this.hi.isHav()) {
                    rootPerson = new Node(true,-1,(int)HeapAnalyzer.MAX_SUBTREE );
            }
            else {
                    rootPerson = new Node(-1,getNumberOfMustHaveRootChildren());
            }
            addTreeModelListener(new HeapTreeModelListener());
            
        }


    public void addTreeModelListener(TreeModelListener listener) {
        treeModelListeners.addElement(listener);
    }

    /**
     * Sends treeNodesChanged to each listener. The event's path holds only the given node and
     * carries no child indices. The listener count is read once before the loop.
     */
    protected void fireTreeNodesChanged(Node child) {
	int len = treeModelListeners.size();
    	// Make a one element array.
        TreeModelEvent modelEvent = new TreeModelEvent(this, 
                                    new Object[] {child});
        for (int i = 0; i < len; i++) {
             ((TreeModelListener)treeModelListeners.elementAt(i)).treeNodesChanged( modelEvent);
        }
    }
    /**
     * Takes a ready-made path, which becomes the event's path as given.
     */
    protected void fireTreeNodesChanged(TreePath tree) {
         int len = treeModelListeners.size();
         TreeModelEvent modelEvent = new TreeModelEvent(this, tree);
         
         for (int i = 0; i < len; i++) {
              ((TreeModelListener)treeModelListeners.elementAt(i)).treeNodesChanged( modelEvent);
         }
     }

    /**
     * Sends treeNodesInserted with a one-node path, like the Node form of fireTreeNodesChanged.
     */
    protected void fireTreeNodesInserted(Node child) {
	int len = treeModelListeners.size();
    	// Make a one element array.
        TreeModelEvent modelEvent = new TreeModelEvent(this, 
                                    new Object[] {child});
        for (int i = 0; i < len; i++) {
             ((TreeModelListener)treeModelListeners.elementAt(i)).treeNodesInserted( modelEvent);
        }
    }
    
    
    /**
     * Sends treeNodesInserted with the supplied path as the event's path.
     */
    protected void fireTreeNodesInserted(TreePath tree) {
    	int len = treeModelListeners.size();
            TreeModelEvent modelEvent = new TreeModelEvent(this, tree);
            
            for (int i = 0; i < len; i++) {
                 ((TreeModelListener)treeModelListeners.elementAt(i)).treeNodesInserted( modelEvent);
            }
        }

    /**
     * Sends treeNodesRemoved with a path holding only the given node.
     */
    protected void fireTreeNodesRemoved(Node child) {
    	int len = treeModelListeners.size();
        	// Make a one element array.
            TreeModelEvent modelEvent = new TreeModelEvent(this, 
                                        new Object[] {child});
    
            for (int i = 0; i < len; i++) {
                 ((TreeModelListener)treeModelListeners.elementAt(i)).treeNodesRemoved( modelEvent);
            }
        }



    /**
     * Sends treeStructureChanged with a one-node path. This tells listeners to reload everything
     * below that node.
     */
    protected void fireTreeStructureChanged(Node child) {
	int len = treeModelListeners.size();
    	// Make a one element array.
        TreeModelEvent modelEvent = new TreeModelEvent(this, 
                                    new Object[] {child});
        for (int i = 0; i < len; i++) {
             ((TreeModelListener)treeModelListeners.elementAt(i)).treeStructureChanged( modelEvent);
        }
    }


    /**
     * Sends treeStructureChanged with the supplied path as the event's path.
     */
    protected void fireTreeStructureChanged(TreePath tree) {
    	int len = treeModelListeners.size();
        
            TreeModelEvent modelEvent = new TreeModelEvent(this, tree);
                for (int i = 0; i < len; i++) {
                     ((TreeModelListener)treeModelListeners.elementAt(i)).treeStructureChanged( modelEvent);
                }
            }    	

	
    /**
     * Array mode only. Returns the first child of index whose recorded parent is index. It returns
     * -1 when index has no child array or owns none of its children. For the root (-1) it returns
     * the first root child with no ownership check. The int argument selects getChildCount(long)
     * by widening rather than the Object overload by boxing, and that call sorts the child list if
     * it is not yet marked sorted.
     */
    public int getBiggestRealChild(int index) {
		if (index == -1) {
			int rootTree = hi.getRootChildren(0);
			return rootTree;
		}
		if (hi.getChild()[index] == null) {
			return -1;
		}
 		
 		int size =getChildCount(index);
		if (size == -1) return -1;
		
		// If the list is marked sorted and its first entry is owned, that entry is returned at
		// once. The loop below would also reach that entry first.
		if ((hi.isSorted(index))&&(index == hi.getParent()[hi.getChild()[index][0]])) {
			return hi.getChild()[index][0];
		}
		for (int i = 0; i < size;i++) {
			long length = hi.getChild()[index][i];
			// hi.getParent() holds each object's recorded parent index, and children owned
			// elsewhere are skipped. E.g. children [5, 9] with parent[5] = 2 and parent[9] = index
			// give 9.
			if (index == hi.getParent()[(int)length]) {
				return (int) length;
			}
		}
		return -1;	
	}
        
        /**
         * File-backed mode. Returns the cache entry of the first child, in stored order, whose
         * parent location equals this node's location. For the root it returns the first root
         * child's entry, using the cached one when present and otherwise asking returnHeapCache
         * with false.
         */
        public HeapCache getBiggestRealChildHavObject(Object treeNode) { 
            Node node = (Node) treeNode;
            // A null node yields null before any cache access.
            if( node == null) return null;
                if( node.getIndex() == -1) {
                    HeapCache hc = hi.getHav().getHeapCache(hi.getRootChildren(0)); 
                    if( hc == null) {
                        return hi.getHav().returnHeapCache(hi.getRootChildren(0), false); 
                    }
                    else {
                        return hc;
                    }
                }
          
                long child = 0;
                long length = 0;
                long nameLoc = 0;
                long biggest = -1;
                long parent = 0;
                long total = 0;
                long nChild = 0;
                long name = 0;

                 // The node's own entry comes from returnHeapCache with false. A null entry, or
                 // one with zero children, ends the search with null.
                 HeapCache existingCache = hi.getHav().returnHeapCache(node.getLocation(), false);
                if(existingCache == null) {
                    return null; 
                }
                else {
                    if( existingCache.getNumberOfChildren() == 0)
                        return null;                    
                }
                
                 HeapCache biggestHC = null;
                 HeapCache childCache = null;
 
                
                 // Each child is fetched with returnHeapCacheNoChild and only its parent location
                 // is compared. The loop stops at the first match, so later children are not
                 // looked up.
                 for( int i = 0; i < existingCache.getNumberOfChildren(); i++) {
                                         child = existingCache.getChild(i);
                                         childCache = hi.getHav().returnHeapCacheNoChild(child, false);
                                         if( childCache.getParentLocation() == node.getLocation()) {
                                             biggestHC = childCache;
                                             break;
                                         }
                }
                
                 
                 return biggestHC;                                                
    } 

   
    /**
     * Same search as getBiggestRealChildHavObject. Only the root case differs: a missing entry for
     * the first root child is built with returnHeapCacheFirstChild instead of returnHeapCache.
     */
    public HeapCache getBiggestRealChildHavObjectFirstChild(Object treeNode) { 
        Node node = (Node) treeNode;
        if( node == null) return null;
            if( node.getIndex() == -1) {
                HeapCache hc = hi.getHav().getHeapCache(hi.getRootChildren(0)); 
                if( hc == null) {
                    return hi.getHav().returnHeapCacheFirstChild(hi.getRootChildren(0), false); 
                }
                else {
                    return hc;
                }
            }
      
            long child = 0;
            long length = 0;
            long nameLoc = 0;
            long biggest = -1;
            long parent = 0;
            long total = 0;
            long nChild = 0;
            long name = 0;

             HeapCache existingCache = hi.getHav().returnHeapCache(node.getLocation(), false);
            if(existingCache == null) {
                return null; 
            }
            else {
                if( existingCache.getNumberOfChildren() == 0)
                    return null;                    
            }
            
             HeapCache biggestHC = null;
             HeapCache childCache = null;

            
             for( int i = 0; i < existingCache.getNumberOfChildren(); i++) {
                                     child = existingCache.getChild(i);
                                     childCache = hi.getHav().returnHeapCacheNoChild(child, false);
                                     if( childCache.getParentLocation() == node.getLocation()) {
                                         biggestHC = childCache;
                                         break;
                                     }
            }
            
             
             return biggestHC;                                                
} 

    
	/**
	 * Chooses the child to follow under a node. A null node gives -1 and the root gives its first
	 * root child. In file-backed mode it returns the location of the first child, in stored order,
	 * whose record names this node as parent. In array mode it returns the owned child with the
	 * largest hi.getTotal. Both give -1 when no child qualifies.
	 */
	public long getBiggestRealChild(Object treeNode) {
              Node node = (Node) treeNode;
              if( node == null) return -1;
		if (node.getIndex() == -1) {
			return hi.getRootChildren(0);
		}
  

			if (node.isHav()) {
                            long length = 0;
                                    long parent = 0;
                                    long total = 0;
                                    long biggest = -1;
									  long nChild = 0;
									long nameLoc = 0;
                                    long name = 0;
									
 									// A node with no children returns before any cache or file
 									// access.
 									if (hi.getHav().getNChild(node.getLocation()) == 0) {
                                        return -1;
 									}
 									// Without a cache entry, the node and all its children are
 									// read straight from the random access file. With one, the
 									// child list comes from the cache, and only children missing
 									// from the cache are read from the file.
 									HeapCache hc = hi.getHav().getHeapCache(node.getLocation());
									if (hc == null) {
                                        // Any background thread is interrupted before reading.
                                        // Every read holds the lock on raf, because seeks and
                                        // reads move the file's single shared pointer.
                                        if( hi.backgroundThread != null)
                                            hi.backgroundThread.interrupt(); 
										synchronized(hi.getHav().raf) {
											try {
												// Record offsets are relative to
												// getHeapBaseLocation, which is added before each
												// seek. The node's record is read field by field
												// until the 4-byte pointer to its child list is
												// reached.
												hi.getHav().raf.seek(node.getLocation() + hi.getHav().getHeapBaseLocation());
												name = hi.getHav().read(hi.getHav().raf); // get name
												total = hi.getHav().read(hi.getHav().raf);// get total
												nChild = hi.getHav().read(hi.getHav().raf); // get nChild
												nameLoc = hi.getHav().readName(hi.getHav().raf);
												// readInt is signed, so masking with
												// 0x00000000ffffffffL treats the four bytes as
												// unsigned. For example, bytes that read as -1
												// become 4294967295 rather than a negative offset.
												long childLoc = ((long) hi.getHav().raf.readInt()) & 0x00000000ffffffffL;

												// At the child list record, one value is read and
												// discarded, then the child count, then one pointer
												// per child inside the loop.
												hi.getHav().raf.seek(childLoc + hi.getHav().getHeapBaseLocation());
                                                name = hi.getHav().read(hi.getHav().raf); // get name
                                                
												int nChildren = (int) hi.getHav().read(hi.getHav().raf); // get nChild


												if ( nChildren> 0) {
                                                    for(int i  =0; i < nChildren;i++) {
    											
													long childPointer = hi.getHav().read(hi.getHav().raf);
                                                    // The position just after this pointer is saved so
                                                    // the loop can come back to read the next pointer
                                                    // once the child record has been visited.
                                                    long location = hi.getHav().raf.getFilePointer();
                                                    
													hi.getHav().raf.seek(childPointer + hi.getHav().getHeapBaseLocation());
                                                    name = hi.getHav().read(hi.getHav().raf); // get name
													// Reads through the child's fields to reach its
													// 4-byte parent pointer, masked to unsigned as
													// above.
													total = hi.getHav().read(hi.getHav().raf) + hi.getHav().read(hi.getHav().raf);
													nameLoc = hi.getHav().readName(hi.getHav().raf);
													parent = ((long) hi.getHav().raf.readInt()) & 0x00000000ffffffffL;
                                                    // Follows the parent pointer and compares the first
                                                    // value of the parent's record with this node's
                                                    // location. The first child that matches is returned
                                                    // at once.
                                                    hi.getHav().raf.seek(parent + hi.getHav().getHeapBaseLocation());
                                                    parent = hi.getHav().read(hi.getHav().raf);
													if (parent == node.getLocation()) {
														return childPointer;
													}
                                                    else {
                                                        hi.getHav().raf.seek(location);   
                                                    }
                                                    }
												}
											}
											catch (Exception ex) {
												// A read failure is printed and the method falls
												// through to return -1.
												ex.printStackTrace();											
											}										
										}
									}
									else {
										// For each cached child pointer, the child's own cache
										// entry is consulted if present. Otherwise its record is
										// read from the file with the file pointer saved and
										// restored around the visit.
										int nChildren = hc.getNumberOfChildren();
										if (nChildren > 0) {
											long biggestObj = -1;
											HeapCache biggstHC = null; 
											for (int i = 0; i < nChildren; i++) {
												long childP = hc.getChild(i);
												HeapCache hcChild = hi.getHav().getHeapCache(childP);
												if (hcChild == null) {
													synchronized(hi.getHav().raf) {
														try {
															long location = hi.getHav().raf.getFilePointer();
															hi.getHav().raf.seek(childP + hi.getHav().getHeapBaseLocation());
															name = hi.getHav().read(hi.getHav().raf); // get name
  															total = hi.getHav().read(hi.getHav().raf) + hi.getHav().read(hi.getHav().raf);
															nameLoc = hi.getHav().readName(hi.getHav().raf);
															parent = ((long) hi.getHav().raf.readInt()) & 0x00000000ffffffffL;
  															hi.getHav().raf.seek(parent + hi.getHav().getHeapBaseLocation());
                                                            parent = hi.getHav().read(hi.getHav().raf); 
															if (parent == node.getLocation()) {
 																return childP;
															}
                                                            else {
                                                                hi.getHav().raf.seek(location);   
                                                            }
														}
														catch (Exception ex) {
															ex.printStackTrace();											
														}										
											 
													}
												}
												else {
													// A cached child answers the ownership question
													// through getParentLocation, without touching the
													// file.
													if (hcChild.getParentLocation() == node.getLocation()) {
														return childP;
													}
												}
													
											}
										}
									}
					 					
					// biggest is never reassigned in this branch, so -1 here means no owned child
					// was found or reading failed.
					return biggest;
	                    }
			else {

				// No child array means no child to follow.
				if (hi.getChild()[node.getIndex()] == null) {
					return -1;
				}
				 			
				// The long cast selects getChildCount(long), which returns the full length and
				// sorts the list if it is not marked sorted.
				int size =getChildCount((long) node.getIndex());
				long biggest = 0;
		 		int nodeIndex = -1; 
				if (size == -1) return -1;
				
				// If the list is marked sorted and its first entry is owned, that entry is
				// returned without comparing totals.
				if ((hi.isSorted(node.getIndex()))&&(node.getIndex() == hi.getParent()[hi.getChild()[node.getIndex()][0]])) {
					return hi.getChild()[node.getIndex()][0];
				}
				// Otherwise the owned child with the strictly largest total is kept, so ties go to
				// the earlier entry. If every owned child's total is 0, the result is -1. E.g.
				// owned children [4, 8, 6] with totals 10, 30, 30 give 8.
				for (int i = 0; i < size;i++) {
					long length = hi.getChild()[node.getIndex()][i];
					if (node.getIndex() == hi.getParent()[(int)length]) {
						if (hi.getTotal(length) > biggest) {
						biggest = hi.getTotal(length);
						nodeIndex = (int) length;
						}
					}
				}
				return  (long)nodeIndex;	
		}
	}

    
    /**
     * Like getBiggestRealChild(Object), except that in file-backed mode it picks the largest owned
     * child rather than the first. Among children whose record names this node as parent, it keeps
     * the one with the largest total and returns -1 when none qualifies. A child read from the
     * file gets its total as the sum of the two values after its first field. A cached child uses
     * getTotalSize.
     */
    public long getBiggestRealChildORG2(Object treeNode) {
        Node node = (Node) treeNode;
        if( node == null) return -1;
            if( node.getIndex() == -1) {
                    return hi.getRootChildren(0);
            }
      
                if (node.isHav()) {
                                long length = 0;
                                        long parent = 0;
                                        long total = 0;
                                         long biggest = 0;
                                         long biggestObj = -1;
                                                                                                                    long nChild = 0;
                                                                                                                    long nameLoc = 0;
                                     long name = 0;
                                                                                                                    
                                                        // A node with no children returns -1 before any
                                                        // reading.
                                                        if (hi.getHav().getNChild(node.getLocation()) == 0) {
                                                                return -1;
                                                        }
                                                        HeapCache hc = hi.getHav().getHeapCache(node.getLocation());
                                                                                if (hc == null) {
                                                                                        if( hi.backgroundThread != null)
                                                                                            hi.backgroundThread.interrupt(); 
                                                                                        // File reads hold the raf lock after interrupting
                                                                                        // any background thread, as in
                                                                                        // getBiggestRealChild(Object).
                                                                                        synchronized(hi.getHav().raf) {
                                                                                                try {
                                                                                                        hi.getHav().raf.seek(node.getLocation() + hi.getHav().getHeapBaseLocation());
                                                                                                        name = hi.getHav().read(hi.getHav().raf); // get name
                                                                                                        total = hi.getHav().read(hi.getHav().raf);// get total
                                                                                                        nChild = hi.getHav().read(hi.getHav().raf); // get nChild
                                                                                                        nameLoc = hi.getHav().readName(hi.getHav().raf);
                                                                                                        long childLoc = ((long) hi.getHav().raf.readInt()) & 0x00000000ffffffff;

                                                                                                        hi.getHav().raf.seek(childLoc + hi.getHav().getHeapBaseLocation());
                                                name = hi.getHav().read(hi.getHav().raf); // get name
                                                
                                                                                                        int nChildren = (int) hi.getHav().read(hi.getHav().raf); // get nChild


                                                                                                        if ( nChildren> 0) {
                                                for(int i  =0; i < nChildren;i++) {
                                                                                            
                                                            long childPointer = hi.getHav().read(hi.getHav().raf);
                                                                                            long location = hi.getHav().raf.getFilePointer();
                                                                                                                                    
                                                            hi.getHav().raf.seek(childPointer + hi.getHav().getHeapBaseLocation());
                                                name = hi.getHav().read(hi.getHav().raf); // get name
                                                                                                                            total = hi.getHav().read(hi.getHav().raf) + hi.getHav().read(hi.getHav().raf);
                                                                                                                            nameLoc = hi.getHav().readName(hi.getHav().raf);
                                                                                                                            parent = ((long) hi.getHav().raf.readInt()) & 0x00000000ffffffff;
                                                            hi.getHav().raf.seek(parent + hi.getHav().getHeapBaseLocation());
                                         parent = hi.getHav().read(hi.getHav().raf);
                                                                                                    // Only owned children compete, and the strict
                                                                                                    // comparison means the first of several equal totals
                                                                                                    // wins.
                                                                                                    if (parent == node.getLocation()) {
                                                                                                            length = total;
                                                                                                            if( length > biggest) {
                                                                                                                biggest = length;
                                                                                                                biggestObj = childPointer;
                                                                                                             }
                                                                                                            
                                                        }
                                                            // The saved position is restored whether or not the
                                                            // child matched, so the loop goes on to the next
                                                            // pointer.
                                                            hi.getHav().raf.seek(location);   
                                                }
                                                                                                        }
                                                                                                }
                                                                                                catch (Exception ex) {
                                                                                                        ex.printStackTrace();                                                                                   
                                                                                                }                                                               
                                                                                }
                                                                        }
                                                                        else {
                                                                                // Cached children are compared directly. Uncached
                                                                                // ones are read from the file inside the lock,
                                                                                // saving and restoring the file pointer each time.
                                                                                int nChildren = hc.getNumberOfChildren();
                                                                                if (nChildren > 0) {
                                                                                        HeapCache biggstHC = null; 
                                                                                        for (int i = 0; i < nChildren; i++) {
                                                                                                long childP = hc.getChild(i);
                                                                                                HeapCache hcChild = hi.getHav().getHeapCache(childP);
                                                                                                if (hcChild == null) {
                                                                                                        synchronized(hi.getHav().raf) {
                                                                                                                try {
                                                                                                                        long location = hi.getHav().raf.getFilePointer();
                                                                                                                        hi.getHav().raf.seek(childP + hi.getHav().getHeapBaseLocation());
                                                                                                                        name = hi.getHav().read(hi.getHav().raf); // get name
                                                                                                                        total = hi.getHav().read(hi.getHav().raf) + hi.getHav().read(hi.getHav().raf);
                                                                                                                        nameLoc = hi.getHav().readName(hi.getHav().raf);
                                                                                                                        parent = ((long) hi.getHav().raf.readInt()) & 0x00000000ffffffff;
                                                                                                                        hi.getHav().raf.seek(parent + hi.getHav().getHeapBaseLocation());
                                         parent = hi.getHav().read(hi.getHav().raf); 
                                                                                                                        if (parent == node.getLocation()) {
                                                                                                                                length = total;
                                                                                                                                if( length > biggest) {
                                                                                                                                    biggest = length;
                                                                                                                                    
                                                                                                                                    biggestObj=childP;
                                                                                                                                 }
                                                                                                                            }
                                                                                                                            hi.getHav().raf.seek(location);   
                                                                                                                }
                                                                                                                catch (Exception ex) {
                                                                                                                        ex.printStackTrace();                                                                                   
                                                                                                                }                                                                               
                                                                                                         
                                                                                                        }
                                                                                                }
                                                                                                else {
                                                                                                                                        // A cached child supplies its parent location and
                                                                                                                                        // total size without file access.
                                                                                                                                        length = hcChild.getParentLocation();
                                                                                                            total = hcChild.getTotalSize();
                                                                                                            if( length == node.getLocation() && total > biggest ) {
                                                                                                                                                biggest = total;
                                                                                                             
                                                                                                                                        biggestObj = childP ;
                                                                                                                                                }

                                                                                                                                }
                                                                                                                                
                                                                                        }
                                                                                }
                                                                        }
                                         
                                        // biggestObj stays -1 when no owned child with a positive
                                        // total is found or reading fails.
                                        return biggestObj;
                            }
                    else {

                            if (hi.getChild()[node.getIndex()] == null) {
                                    return -1;
                            }
                                                     
                            // Array mode here calls getChildCount(Object), which applies the
                            // paging and must-have rules to the node, rather than the long
                            // overload.
                            int size =getChildCount(node);
                           long biggest = 0;
                            int nodeIndex = -1; 
                            if (size == -1) return -1;
                            
                            if ((hi.isSorted(node.getIndex()))&&(node.getIndex() == hi.getParent()[hi.getChild()[node.getIndex()][0]])) {
                                    return hi.getChild()[node.getIndex()][0];
                            }
                            for (int i = 0; i < size;i++) {
                                    long length = hi.getChild()[node.getIndex()][i];
                                    if (node.getIndex() == hi.getParent()[(int)length]) {
                                            if (hi.getTotal(length) > biggest) {
                                            biggest = hi.getTotal(length);
                                            nodeIndex = (int) length;
                                            }
                                    }
                            }
                            return  (long)nodeIndex;        
                }
    }
    
	/**
	 * Variant that reads file-backed records from the DirectBuffer hi.getHav().heapBuffer instead
	 * of the random access file. It positions by location alone, with no base offset added. It
	 * returns the owned child with the largest total. The array-mode branch behaves as in
	 * getBiggestRealChildORG2.
	 */
	public long getBiggestRealChildORG(Object treeNode) {
            Node node = (Node) treeNode;
            if( node == null) return -1;
		if (node.getIndex() == -1) {
			return hi.getRootChildren(0);
		}
  

			if (node.isHav()) {
                            long length = 0;
                                    long parent = 0;
                                    long total = 0;
                                    long biggest = 0;
                                    long biggestObj = -1;
									  long nChild = 0;
									long nameLoc = 0;
                                    long name = 0;
									
 									if (hi.getHav().getNChild(node.getLocation()) == 0) {
                                        return -1;
 									}
 										// This path does not consult the cache or interrupt the
 										// background thread. Every record is read from the buffer.
 										DirectBuffer hb = hi.getHav().heapBuffer;

										// Buffer access is serialized on the same raf lock the
										// file readers use, since the buffer's position is shared
										// state.
										synchronized(hi.getHav().raf) {
												hb.position(node.getLocation());
												name = hb.read(); // get name
												total = hb.read();// get total
												nChild = hb.read(); // get nChild
												nameLoc = hb.readName();
												long childLoc = ((long) hb.getInt()) & 0x00000000ffffffff;

                                                hb.position(childLoc );
                                                name = hb.read(); // get name
                                                
												int nChildren = (int) hb.read(); // get nChild


												if ( nChildren> 0) {
                                                    for(int i  =0; i < nChildren;i++) {
    											
													long childPointer = hb.read();
                                                    // The buffer position after each pointer is saved
                                                    // and restored below, so each child pointer is read
                                                    // in turn.
                                                    long location = hb.position();
                                                    
													hb.position(childPointer);
                                                    name = hb.read(); // get name
													total = hb.read() + hb.read();
													nameLoc = hb.readName();
													parent = ((long) hb.getInt()) & 0x00000000ffffffff;
                                                    hb.position(parent);
                                                    parent = hb.read();
													// A child counts only if its parent record's first
													// value equals this node's location and its total is
													// strictly above the best so far.
													if (parent == node.getLocation() && total > biggest) {
														length = total;
                                                        {
                                                            biggest = length;
                                                            biggestObj = childPointer;
 														}
													}
                                                    hb.position(location);   
                                                    }
												}
										}
					 					
					return biggestObj;
	                    }
			else {

				if (hi.getChild()[node.getIndex()] == null) {
					return -1;
				}
				 			
				int size =getChildCount(node);
				long biggest = 0;
		 		int nodeIndex = -1; 
				if (size == -1) return -1;
				
				if ((hi.isSorted(node.getIndex()))&&(node.getIndex() == hi.getParent()[hi.getChild()[node.getIndex()][0]])) {
					return hi.getChild()[node.getIndex()][0];
				}
				for (int i = 0; i < size;i++) {
					long length = hi.getChild()[node.getIndex()][i];
					if (node.getIndex() == hi.getParent()[(int)length]) {
						if (hi.getTotal(length) > biggest) {
						biggest = hi.getTotal(length);
						nodeIndex = (int) length;
						}
					}
				}
				return  (long)nodeIndex;	
		}
	}

	/**
	 * Returns the child at index under parentItem, reusing memoized Nodes. An index equal to the
	 * parent's shown count yields a new placeholder built from -2, carrying the number of children
	 * not yet shown. A placeholder parent has no children, so null comes back for it. E.g. a node
	 * showing 100 of 250 children gets the placeholder at index 100 with count 150.
	 */
	public Object getChild(Object parentItem, int index) {
		Node node = (Node) parentItem;
		if (node.isHav()) {
			// Records that a file-backed node was served and interrupts any background thread
			// before cache or file reads.
			wasHav = true;
            if( hi.backgroundThread != null)
                hi.backgroundThread.interrupt(); 
			if (node.getIndex() == -2) {
				return null;
			}
			// Root children in this mode are located by getRootChildrenPointer and memoized by
			// position. Their placeholder count comes from getRootChildrenLength.
			if (node.getIndex() == -1) {
				if (index == node.getNumberOfChildren()) {
					Node returnNode = new Node(true,-2);
					returnNode.setNumberOfChildren(hi.getRootChildrenLength() - node.getNumberOfChildren());
					return returnNode;
				}
				Integer ndx = new Integer(index);
				if (rootNodeTable.containsKey(ndx)) {
					return (Node) rootNodeTable.get(ndx);
				}
				else {
					Node node2 = new Node(true,hi.getRootChildrenPointer(index),(int)HeapAnalyzer.MAX_SUBTREE);
					rootNodeTable.put(ndx,node2);
					return node2;
				}
			}
			// A node whose file record lists no children has no child at any index.
			if (hi.getHav().getNChild(node.getLocation()) == 0) {
				return null;
			}
			else if (index == node.getNumberOfChildren()) {
				Node returnNode = new Node(true,-2);
                if( hi.backgroundThread != null)
                    hi.backgroundThread.interrupt(); 
				returnNode.setNumberOfChildren(hi.getHav().getNChild(node.getLocation()) - node.getNumberOfChildren());
				return returnNode;
			}
 			// getChildSorted gives the child location at this position in sorted order. The key
 			// joins parent location and position, so one object reached from two parents gets two
 			// distinct Nodes.
 			long location = hi.getHav().getChildSorted(node.getLocation(),index);
			String name = new StringBuffer().append(node.getLocation()).append(":").append(index).toString();
			if (nodeTable.containsKey(name)) 
				return (Node) nodeTable.get(name);
            // A child whose recorded parent is this node gets the plain constructor, as does any
            // child when SHOW_NONOWNER is set. Other children get the constructor with the extra
            // true argument.
            if( HeapAnalyzer.SHOW_NONOWNER || (hi.getHav().getParent(location) == node.getLocation() ))
			{
				
	 			Node  returnNode = new Node(true,location,(int)HeapAnalyzer.MAX_SUBTREE);
				nodeTable.put(name,returnNode);
				return returnNode;
			}
			else {
				Node node2 = new Node(true, location,true,(int)HeapAnalyzer.MAX_SUBTREE);
				nodeTable.put(name,node2);
				return node2;
			}
		}
		else {
			if (node.getIndex() == -2) {
				return null;
			}
			if (node.getIndex() == -1) {
				if (index == node.getNumberOfChildren()) {
					Node returnNode = new Node(-2);
					returnNode.setNumberOfChildren(hi.getRootChildrenLength() - node.getNumberOfChildren());
					return returnNode;
				}
				Integer ndx = new Integer(index);
				// A memoized root entry that is still file-backed is replaced by an array-mode
				// Node for the same position. The root's children then match the current mode.
				if (rootNodeTable.containsKey(ndx)) {
					if (((Node)rootNodeTable.get(ndx)).isHav()) {
						rootNodeTable.remove(ndx);
						Node pContent = new Node(hi.getRootChildren(index),(int)HeapAnalyzer.MAX_SUBTREE);
						rootNodeTable.put(ndx,pContent);
						return pContent;
					
					}
					else {
						return (Node) rootNodeTable.get(ndx);
					}
				}
				else {
					Node  pContent = new Node(hi.getRootChildren(index),(int)HeapAnalyzer.MAX_SUBTREE);
					rootNodeTable.put(ndx,pContent);
					return pContent;
				}
			}
 			// No child array means no children; otherwise the placeholder count is the array
 			// length minus the shown count.
 			if (hi.getChild()[node.getIndex()] == null) {
				return null;
			}
			else if (index == node.getNumberOfChildren()) {
				Node returnNode = new Node(-2);
				returnNode.setNumberOfChildren(hi.getChild()[node.getIndex()].length - node.getNumberOfChildren());
				return returnNode;
			}
 
 			// The child array entry at this position is the object's index. The key uses "." as
 			// its separator.
 			int location=hi.getChild()[node.getIndex()][index];
			String name = new StringBuffer().append(node.getIndex()).append(".").append(index).toString();
			if (nodeTable.containsKey(name)) {
				
				// A memoized file-backed Node under this key is replaced by an array-mode Node
				// built with the three-argument constructor.
				if (((Node) nodeTable.get(name)).isHav()) {
					Node pContent = new Node(location,true,(int)HeapAnalyzer.MAX_SUBTREE);
					nodeTable.remove(name);
					nodeTable.put(name,pContent);
					return pContent;
				}
				else
					return (Node) nodeTable.get(name);
			}
			else if (HeapAnalyzer.SHOW_NONOWNER || (hi.getParent()[location] == node.getIndex()))
			{
	 			// The child is owned by this node, or SHOW_NONOWNER is set.
	 			Node pContent = new Node(location,(int)HeapAnalyzer.MAX_SUBTREE);
				nodeTable.put(name,pContent);
				return pContent;
			}
			else {
				// The child's recorded parent is some other object, so the node is built with the
				// extra true argument.
				Node node2 = new Node(location,true,(int)HeapAnalyzer.MAX_SUBTREE);
				nodeTable.put(name,node2);
				return node2;
			}
		}
	}

	/**
	 * Full child count without paging. The root (-1) gives the number of root children.
	 * File-backed mode gives getNChild, after interrupting any background thread. Array mode gives
	 * the child array length, or 0 when there is none. In array mode the list is sorted first if
	 * not marked sorted, so later lookups by position see sorted order.
	 */
	public int getChildCount(long parent) {
		if (parent == -1) 
			return hi.getRootChildrenLength();
		else {
			if (hi.isHav()) {
                            if( hi.backgroundThread != null)
                                hi.backgroundThread.interrupt(); 
				return hi.getHav().getNChild(parent);
			}
			else {
				long nChildren = 0;
			if (hi.getChild()[(int)parent] != null) {
				if (!hi.isSorted((int)parent)) {
					hi.sortChildren((int) parent);
				}
				nChildren = hi.getChild()[(int) parent].length;

				return (int) nChildren;
				}
				else
				return 0;		
			}
		}
	}

 	
    /**
     * Root size for the path constructor. When the path starts at the root (index -1) and has a
     * second component, it returns that component's position under the root plus two, so one more
     * child shows after it. For the last root child it returns the position plus one. E.g. with 10
     * root children, position 3 gives 5 and position 9 gives 10. Otherwise every root child is
     * shown.
     */
    public int getNumberOfMustHaveRootChildren() {
        
        if (getMustHaveTreePath().getPathCount() < 2) {
            return hi.getRootChildrenLength();
        }
        if (((Node)getMustHaveTreePath().getPathComponent(0)).getIndex() != -1) {
            return hi.getRootChildrenLength();
        }
        else {
                Node thisNode = (Node) getMustHaveTreePath().getPathComponent(1);
                for (int i = 0; i < hi.getRootChildrenLength(); i++) {
                    if (hi.getRootChildren(i) == thisNode.getIndex()) {
                        if (i+1 < hi.getRootChildrenLength()) 
                            return i+2;
                        else
                            return i+1;
                    }
                }
                return hi.getRootChildrenLength();
 
        }
        
    }
    
 
    /**
     * Raises node's shown count so that the child after node in the must-have path is in range,
     * then returns the count getChildCount should report. treePathIndex is node's position in the
     * path, and a following component must exist. The count never goes down: a match at position i
     * leaves any count above i unchanged, otherwise it becomes i+2, or i+1 for the last child.
     */
    public int getNumberOfMustHaveChildren(int treePathIndex,Node node) {
        
             Node thisNode = (Node) getMustHaveTreePath().getPathComponent(treePathIndex + 1);
            if (node.getIndex() == -1) {
                 for (int i = 0; i < hi.getRootChildrenLength(); i++) {
                     if (hi.getRootChildren(i) == thisNode.getIndex()) {
                         if (node.getNumberOfChildren() > i) break;
                         if (i+1 < hi.getRootChildrenLength()) 
                              node.setNumberOfChildren(i+2);
                         else
                             node.setNumberOfChildren(i+1);
                     }
                 }
                // Same clamp as getChildCount. A count at or past the list length becomes the full
                // length; otherwise one more slot is reported for the placeholder. E.g. 300 root
                // children, path child at 120, 50 shown: the count becomes 122 and 123 is
                // returned.
                if (node.getNumberOfChildren() >= hi.getRootChildrenLength() ) {
                    node.setNumberOfChildren(hi.getRootChildrenLength());
                    return hi.getRootChildrenLength();
                }
                else
                    return  node.getNumberOfChildren() + 1;
            }
            else {
                // Non-root lists are sorted first so positions agree with getChild. The loop
                // expects a child array, as a node with a following path component has children.
                if ((hi.getChild()[node.getIndex()] != null ))
                      {
                      if (!hi.isSorted(node.getIndex())) {
                        hi.sortChildren(node.getIndex());
                      }
                     } 
                 for (int i = 0; i < hi.getChild()[node.getIndex()].length; i++) {
                     if (hi.getChild()[node.getIndex()][i] == thisNode.getIndex()) {
                         if (node.getNumberOfChildren() > i) break;
                         node.setNumberOfChildren(i+1);
                         if (i+1 < hi.getChild()[node.getIndex()].length) 
                              node.setNumberOfChildren(i+2);
                         else
                             node.setNumberOfChildren(i+1);
                     }
                 }
                if (node.getNumberOfChildren() >= hi.getChild()[node.getIndex()].length) {
                    node.setNumberOfChildren(hi.getChild()[node.getIndex()].length);
                    return hi.getChild()[node.getIndex()].length;
                }
                else
                        return  node.getNumberOfChildren() + 1;
            }
            
            
     
    }
   
    /*
     * @see TreeModel#getChildCount(Object)
     */
    public int getChildCount(Object parentItem) {
          
		// Paged count reported to the JTree. While children remain it is the node's shown count
		// plus one for the placeholder. Once the shown count reaches the full count, the shown
		// count is clamped down to that full count, which is returned.
		Node node = (Node) parentItem; 
		if (node.isHav()) {
                    if( hi.backgroundThread != null)
                        hi.backgroundThread.interrupt(); 
			// The file-backed root is clamped against the number of root children.
			if (node.getIndex() == -1) {
				if (node.getNumberOfChildren() >= hi.getRootChildrenLength() ) {
					node.setNumberOfChildren(hi.getRootChildrenLength());
					return hi.getRootChildrenLength();
				}
				else
					return  node.getNumberOfChildren() + 1;
			}
 			// Non-root counts in file-backed mode come from getNChildCache.
 			long nChild = hi.getHav().getNChildCache(node.getLocation());
 			if (node.getNumberOfChildren() >= nChild) {
				node.setNumberOfChildren((int) nChild);
				return  (int) nChild;
			}
			else
				return  node.getNumberOfChildren() + 1;
		}
		else {
             // In array mode, a node on the must-have path that is not the path's last component
             // gets a count widened to reach the next path node.
             if (getMustHaveTreePath() != null) {
                int ndx = getIndexInTreePath(node.getIndex());
                if (ndx >= 0 && ndx + 1 < getMustHaveTreePath().getPathCount()) {
                    return     getNumberOfMustHaveChildren(ndx,node);
                }
            }
            
            
			if (node.getIndex() == -1) {
				if (node.getNumberOfChildren() >= hi.getRootChildrenLength() ) {
					node.setNumberOfChildren(hi.getRootChildrenLength());
					return hi.getRootChildrenLength();
				}
                else
                    return  node.getNumberOfChildren() + 1;
      
            }
			// Placeholders have no children.
			if (node.getIndex() == -2) {
				return 0;			
			}
                       // Sorting here keeps positions consistent with getChild, which indexes the
                       // same array.
                       if ((hi.getChild()[node.getIndex()] != null ))
                             {
                             if (!hi.isSorted(node.getIndex())) {
                               hi.sortChildren(node.getIndex());
                             }
                            } 
                        // E.g. 40 children with 100 shown: the shown count becomes 40 and 40 is
                        // returned. With 250 children and 100 shown, 101 is returned.
                        if ((hi.getChild()[node.getIndex()] != null)&&
							(node.getNumberOfChildren() >= hi.getChild()[node.getIndex()].length )){
						node.setNumberOfChildren(hi.getChild()[node.getIndex()].length);
				return hi.getChild()[node.getIndex()].length;
						
				}
				else
					return  node.getNumberOfChildren() + 1;
		}
	}

	/*
	 * @see TreeModel#getIndexOfChild(Object, Object)
	 */
	public int getIndexOfChild(Object parentItem, Object childItem) {
        // Position of childItem under parentItem, or -1 if not found; a placeholder parent always
        // gives -1. Root children are found by linear scan, comparing root pointers with locations
        // in file-backed mode or root indices with Node indices in array mode. Other parents
        // delegate to getHav().getIndexOfChild or scan the child array.
        Node node = (Node) parentItem;
        Node childNode = (Node) childItem;
		if (node.isHav()) {
                    if( hi.backgroundThread != null)
                        hi.backgroundThread.interrupt(); 
			if (node.getIndex() == -2) {
				return -1;			
			}
			else if (node.getIndex() == -1) {
				for (int i = 0; i < hi.getRootChildrenLength();i++) {
					if (hi.getRootChildrenPointer(i) == childNode.getLocation()) {
						return i;
					}
				}
				return -1;						
			}
			return hi.getHav().getIndexOfChild(node.getLocation(),childNode.getLocation()); 				
		}
		else {
			if (node.getIndex() == -2) {
				return -1;			
			}
			if (node.getIndex() == -1) {
				for (int i = 0; i < hi.getRootChildrenLength();i++) {
					if (hi.getRootChildren(i) == childNode.getIndex()) {
						return i;
					}
				}
			}
			else {
				// Compares Node indices, so if the same index appears twice the first position is
				// returned.
				for (int i = 0; i < hi.getChild()[node.getIndex()].length;i++) {
						if (hi.getChild()[node.getIndex()][i] == childNode.getIndex()) {
							return i;
						}
					}				
			}
		} 
		return -1;
	}

	/*
	 * @see TreeModel#getRoot()
	 */
	public Object getRoot() {
		return rootPerson;
	}

	/*
	 * @see TreeModel#isLeaf(Object)
	 */
	public boolean isLeaf(Object aNode) {
                // File-backed nodes ask isLeafCache with their location. In array mode the root
                // and placeholders are never leaves, and any other node is a leaf exactly when it
                // has no child array.
                Node node = (Node) aNode;
		if (node.isHav()) {
			return hi.getHav().isLeafCache(node.getLocation());
		}
		else {
			if (node.getIndex() == -1) {
				return false;			
			}
			if (node.getIndex() == -2) {
				return false;			
			}
		
			if (aNode == null) {
				return true;
			}
		
			return (hi.getChild()[node.getIndex()] == null);
		}
	}

	/**
	 * Removes the first registered occurrence of listener; Vector.removeElement does nothing if it
	 * is absent.
	 */
	public void removeTreeModelListener(
		javax.swing.event.TreeModelListener listener) {
			treeModelListeners.removeElement(listener); 
	}

	/*
	 * @see TreeModel#valueForPathChanged(TreePath, Object)
	 */
	public void valueForPathChanged(TreePath path, Object newValue) {
		// Only logs the path and value; the model applies no edits coming from the tree.
		System.out.println("*** valueForPathChanged : "
				+ path + " --> " + newValue);
	}

}

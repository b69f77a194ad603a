/*
 * Presents heap data from a HeapInfo as a Swing TreeModel whose nodes are Node objects keyed by an
 * index into HeapInfo's child and parent arrays, with index -1 for the synthetic root and -2 for a
 * placeholder that stands for children not yet shown. Each Node records how many children it
 * currently shows, and getChildCount reports that number plus one slot for the placeholder.
 * getChild fills that slot with a -2 node that carries the count of hidden children. Child Node
 * objects are cached per parent position, so the count stored in them survives repeated JTree
 * queries. An optional must-have TreePath widens the counts along that path so every node on it is
 * reachable, and child lists that HeapInfo reports as unsorted are sorted when they are first
 * counted.
 */
package com.ibm.jinwoo.heap;

import java.util.Hashtable;
import java.util.Vector;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

public class HeapModel implements TreeModel {
	private Vector treeModelListeners = new Vector();
	/**
	 * Root handed to JTree: index -1 when the one-argument constructor builds it, otherwise
	 * whatever node the must-have path starts with.
	 */
	public Node rootPerson;
	public HeapInfo hi;
	boolean wasHav = false;

    /**
     * Caches non-root children under "parentIndex.position", e.g. child 3 of object 12 under
     * "12.3", so getChild returns the same Node, with its shown-children count, on every call.
     */
    public Hashtable nodeTable = new Hashtable();
    /**
     * Caches children of the root under their Integer position in HeapInfo's root children list.
     */
    public Hashtable rootNodeTable = new Hashtable();
    /**
     * When non-null, a path whose nodes getChildCount keeps visible by raising each ancestor's
     * shown count; the two-argument constructor sets it.
     */
    private TreePath mustHaveTreePath = null;
	
	public TreePath getMustHaveTreePath() {
		return mustHaveTreePath;
	}
	/**
	 * Returns the position of the first path component whose Node index equals index, or -1 when
	 * there is no must-have path or no component matches; the root matches -1.
	 */
	public int getIndexInTreePath(int index) {
		if (getMustHaveTreePath() == null) return -1;
		for (int i = 0; i < getMustHaveTreePath().getPathCount(); i++) {
			if( ((Node)(getMustHaveTreePath().getPathComponent(i))).getIndex() == index)
				return i;
		}
		return -1;
	}
	public void setMustHaveTreePath(TreePath mustHaveTreePath) {
		this.mustHaveTreePath = mustHaveTreePath;
	}
	/**
	 * The root node's index is -1, and HeapInfo's isHav() decides which Node constructor builds
	 * it.
	 */
	public HeapModel(HeapInfo h) {
		hi = h;
		if (hi.isHav())
			rootPerson = new Node(true, -1, (int) HeapAnalyzer.MAX_SUBTREE);
		else
			rootPerson = new Node(-1, (int) HeapAnalyzer.MAX_SUBTREE);
		addTreeModelListener (new HeapTreeModelListener());
	}
	/**
	 * Reuses the first element of tp as the root, so tp must hold Node objects; keeping tp makes
	 * getChildCount expand each node along it.
	 */
	public HeapModel(HeapInfo h, TreePath tp) {
		setMustHaveTreePath(tp);
		hi = h;
		rootPerson = (Node)tp.getPath()[0];	
		addTreeModelListener (new HeapTreeModelListener());
	}
	public void addTreeModelListener(TreeModelListener l) {
		 treeModelListeners.addElement (l);
	}
	/**
	 * The Node overloads report a one-element path holding just that node, and each fire method
	 * notifies listeners in the order they were added.
	 */
	protected void fireTreeNodesChanged(Node oldRoot) {
		int len = treeModelListeners.size();
		TreeModelEvent e = new TreeModelEvent (this, new Object[] {oldRoot});
		for (int i = 0; i < len; i++) {
			((TreeModelListener)treeModelListeners.elementAt (i)).treeNodesChanged (e);
		}
	}
	protected void fireTreeNodesChanged(TreePath path) {
		int len = treeModelListeners.size();
		TreeModelEvent e = new TreeModelEvent (this, path);
		for (int i = 0; i < len; i++) {
			((TreeModelListener)treeModelListeners.elementAt (i)).treeNodesChanged (e);
		}
	}	
	protected void fireTreeNodesInserted(Node oldRoot) {
		int len = treeModelListeners.size();
		TreeModelEvent e = new TreeModelEvent (this, new Object[] {oldRoot});
		for (int i = 0; i < len; i++) {
			((TreeModelListener)treeModelListeners.elementAt (i)).treeNodesInserted (e);
		}
	}
	protected void fireTreeNodesInserted(TreePath path) {
		int len = treeModelListeners.size();
		TreeModelEvent e = new TreeModelEvent (this, path);
		for (int i = 0; i < len; i++) {
			((TreeModelListener)treeModelListeners.elementAt (i)).treeNodesInserted (e);
		}
	}	
	protected void fireTreeNodesRemoved(Node oldRoot) {
		int len = treeModelListeners.size();
		TreeModelEvent e = new TreeModelEvent (this, new Object[] {oldRoot});
		for (int i = 0; i < len; i++) {
			((TreeModelListener)treeModelListeners.elementAt (i)).treeNodesRemoved (e);
		}
	}
	protected void fireTreeStructureChanged(Node oldRoot) {
		int len = treeModelListeners.size();
		TreeModelEvent e = new TreeModelEvent (this, new Object[] { oldRoot });
		for (int i = 0; i < len; i++) {
			((TreeModelListener)treeModelListeners.elementAt (i)).treeStructureChanged (e);
		}
	}
	protected void fireTreeStructureChanged(TreePath path) {
		int len = treeModelListeners.size();
		TreeModelEvent e = new TreeModelEvent (this, path);
		for (int i = 0; i < len; i++) {
			((TreeModelListener)treeModelListeners.elementAt (i)).treeStructureChanged (e);
		}
	}
	/**
	 * Returns the first child, in array order, whose recorded parent is p; for p of -1 (the root)
	 * it returns the first root child. getChildCount(long) sorts p's children first when HeapInfo
	 * reports them unsorted, and a sorted list whose head is owned by p returns that head at once.
	 * Returns -1 when p has no child array or owns none of its children.
	 */
	public int getBiggestRealChild(int p){
		if(p == -1) {
			return hi.getRootChildren(0);
		}
		if( hi.getChild()[p] == null) {
			return -1;
		}
		long c;
		int numberOfChild = getChildCount(p);
		if(numberOfChild == -1) {
			return -1;
		}
		//First one is the biggest
		if( hi.isSorted(p) 
				&& p == hi.getParent()[(int)hi.getChild()[p][0]]) {
			return (int)hi.getChild()[p][0];
		} else { //iterate to find real child (There are multiple path)
			for(int i = 0; i < numberOfChild ; i ++ ) {
				c = hi.getChild()[p][i];
				if( p == hi.getParent()[(int)c]) { //only children owned by this parent
					return (int)c;
				}
			}			
		}
		return -1;
	}
	/**
	 * Works like the int version, but when the sorted-head shortcut does not apply it scans all
	 * children and keeps the owned child with the largest getTotal. The comparison is strict and
	 * starts at 0, so ties keep the earlier child and owned children with a total of 0 are never
	 * picked. For example, owned totals 0, 40, 40 give the second child, and owned totals that are
	 * all 0 give -1.
	 */
	public long getBiggestRealChild(Object parent){
		Node p = (Node) parent;
		if(p == null) 
			return -1;
		if(p.getIndex() == -1) //root of the tree
			return (long)hi.getRootChildren(0);

		if( hi.getChild()[p.getIndex()] == null)
			return -1;		
		long c;
		long max = 0;
		int idx = -1;
		int numberOfChild = getChildCount((long)p.getIndex());
		if(numberOfChild == -1) {
			return -1;
		}
		//First one is the biggest
		if( hi.isSorted(p.getIndex()) 
				&& p.getIndex() == hi.getParent()[(int)hi.getChild()[p.getIndex()][0]]) {
			return hi.getChild()[p.getIndex()][0];
		} else { //iterate to find real child (There are multiple path)
			for(int i = 0; i < numberOfChild ; i ++ ) {
				c = hi.getChild()[p.getIndex()][i];
				if( p.getIndex() == hi.getParent()[(int)c]) { //only children owned by this parent

					if( hi.getTotal((int)c) > max) {
						max = hi.getTotal((int)c);
						idx = (int)c;
					}
				}
			}			
		}

		return idx;
	}
	/**
	 * Same as the Object version, except the count comes from getChildCount(Object), so the scan
	 * covers only the first entries that count reports: the shown children plus one, or the
	 * must-have count when p lies on that path.
	 */
	public long getBiggestRealChildORG2(Object parent){
		Node p = (Node) parent;
		if(p == null) 
			return -1;
		if(p.getIndex() == -1) //root of the tree
			return (long)hi.getRootChildren(0);

		if( hi.getChild()[p.getIndex()] == null)
			return -1;		
		long c;
		long max = 0;
		int idx = -1;
		int numberOfChild = getChildCount(p);
		if(numberOfChild == -1) {
			return -1;
		}
		//First one is the biggest
		if( hi.isSorted(p.getIndex()) 
				&& p.getIndex() == hi.getParent()[(int)hi.getChild()[p.getIndex()][0]]) {
			return hi.getChild()[p.getIndex()][0];
		} else { //iterate to find real child (There are multiple path)
			for(int i = 0; i < numberOfChild ; i ++ ) {
				c = hi.getChild()[p.getIndex()][i];
				if( p.getIndex() == hi.getParent()[(int)c]) { //only children owned by this parent

					if( hi.getTotal((int)c) > max) {
						max = hi.getTotal((int)c);
						idx = (int)c;
					}
				}
			}			
		}

		return idx;
	}
	/**
	 * Behaves exactly like getBiggestRealChildORG2.
	 */
	public long getBiggestRealChildORG(Object parent){
		Node p = (Node) parent;
		if(p == null) 
			return -1;
		if(p.getIndex() == -1) //root of the tree
			return (long)hi.getRootChildren(0);

		if( hi.getChild()[p.getIndex()] == null)
			return -1;		
		long c;
		long max = 0;
		int idx = -1;
		int numberOfChild = getChildCount(p);
		if(numberOfChild == -1) {
			return -1;
		}
		//First one is the biggest
		if( hi.isSorted(p.getIndex()) 
				&& p.getIndex() == hi.getParent()[(int)hi.getChild()[p.getIndex()][0]]) {
			return hi.getChild()[p.getIndex()][0];
		} else { //iterate to find real child (There are multiple path)
			for(int i = 0; i < numberOfChild ; i ++ ) {
				c = hi.getChild()[p.getIndex()][i];
				if( p.getIndex() == hi.getParent()[(int)c]) { //only children owned by this parent

					if( hi.getTotal((int)c) > max) {
						max = hi.getTotal((int)c);
						idx = (int)c;
					}
				}
			}			
		}

		return idx;
	}	
	/**
	 * Returns null for a placeholder parent. Position id equal to the parent's shown count is the
	 * placeholder slot and gets a fresh -2 node holding the number of children still hidden; for
	 * example, 10 children with 4 shown give a placeholder holding 6.
	 */
	public Object getChild (Object parent, int id) {
		 Node p = (Node) parent;
		 if(p.getIndex() == -2)
			 return null;
		 
		 if ( p.getIndex() == -1) { //root
			 if( id == p.getNumberOfChildren() ) {
				 Node newNode = new Node(-2);
				 newNode.setNumberOfChildren(hi.getRootChildrenLength() - p.getNumberOfChildren());
				 return newNode;
			 }
			 Integer key = new Integer(id);
			 if(rootNodeTable.containsKey(key)) {
				 Node newNode = (Node)rootNodeTable.get(key);
				 // A cached root child whose isHav() is true is replaced by a node from the
				 // two-argument constructor, and the replacement is cached.
				 if(newNode.isHav()) {
					 rootNodeTable.remove(key);
					 newNode = new Node(hi.getRootChildren(id), (int) HeapAnalyzer.MAX_SUBTREE);
					 rootNodeTable.put(key, newNode); 
					 return newNode;
				 }
				 return (Node)rootNodeTable.get(key);
			 } else {
				 Node newNode = new Node(hi.getRootChildren(id), (int) HeapAnalyzer.MAX_SUBTREE);
				 rootNodeTable.put(key, newNode); 
				 return newNode;
			 }
		 } //root
	 
		 if(hi.getChild()[p.getIndex()] == null)
			 return null;
		 
		 if( id == p.getNumberOfChildren() ) {	 
			 Node newNode = new Node(-2);
			 int number = hi.getChild()[p.getIndex()].length;
			 newNode.setNumberOfChildren(number - p.getNumberOfChildren());
			 return newNode;
		 }
		 
		 int c = hi.getChild()[p.getIndex()][id]; 
		 String key = p.getIndex() + "." + id;
		 if(nodeTable.containsKey(key)) { 
			 Node newNode = (Node)nodeTable.get(key);
			 // A cached node whose isHav() is true is rebuilt with the flag constructor and cached
			 // again.
			 if(newNode.isHav()) {
				 newNode = new Node(c,true, (int) HeapAnalyzer.MAX_SUBTREE);
				 nodeTable.remove(key);
				 nodeTable.put(key, newNode); 
				 return newNode;
			 }
			 return (Node)nodeTable.get(key);
		 } else {
			 // A child whose recorded parent is another object gets the flag constructor unless
			 // SHOW_NONOWNER is set.
			 if(HeapAnalyzer.SHOW_NONOWNER || hi.getParent()[c] == p.getIndex()) {
				 Node newNode = new Node(c, (int) HeapAnalyzer.MAX_SUBTREE);
				 nodeTable.put(key, newNode); 
				 return newNode;
			 } else {
				 Node newNode = new Node(c,true, (int) HeapAnalyzer.MAX_SUBTREE);
				 nodeTable.put(key, newNode); 
				 return newNode;
			 }
		 }		 

	}
	/**
	 * Counts every child, unlike getChildCount(Object): the full root list length for -1, and 0
	 * for an object with no child array.
	 */
	public int getChildCount(long  q) 
	{
		if(q == -1) { //root of the tree
			return hi.getRootChildrenLength();
		}
		int p = (int) q;
		if(hi.getChild()[p] != null) {
			if(!hi.isSorted((int)q)) {
				hi.sortChildren((int)q);
			}
			return hi.getChild()[p].length;
		} else {
			return 0;
		}
	}
	
	/**
	 * Computes how many root children must be shown for the second path element to be visible,
	 * counting one sibling after it. An element found at position 3 of 10 gives 5, and one at the
	 * last position, 9 of 10, gives 10. A path shorter than two, a path not starting at the -1
	 * root, or a child missing from the root children gives the full root count.
	 */
	public static int getNumberOfMustHaveRootChildren(HeapInfo hi, TreePath mustHaveTreePath) {
		if (mustHaveTreePath.getPathCount()<2) {
			return hi.getRootChildrenLength();
		}
		Node root = (Node)mustHaveTreePath.getPathComponent(0);
		if (root.getIndex()!=-1){
			return hi.getRootChildrenLength();
		}
		Node child = (Node)mustHaveTreePath.getPathComponent(1);
		for (int i = 0; i < hi.getRootChildrenLength(); i++) {
			if (hi.getRootChildren(i)==child.getIndex()) {
				if (i+1 < hi.getRootChildrenLength())
					// +2 because list is i based and +1 for extra 
					return i+2; //the child must have extra +1 
				else
					return i+1;
			} 
		}
		return hi.getRootChildrenLength();
	}
	/**
	 * For p at position index of the must-have path, raises p's shown count so the next path
	 * element fits, then returns the count the way getChildCount(Object) does. A count already
	 * past that element's position stays unchanged. Example: the element at position 3 of 10 with
	 * a count of 2 sets the count to 5 and returns 6, which is five real children plus the
	 * placeholder. A count that reaches the list length is clamped and returned without a
	 * placeholder.
	 */
	public int getNumberOfMustHaveChildren(int index, Node p) {
		Node child = (Node)getMustHaveTreePath().getPathComponent(index+1);
		
		// root and first child must have different iteration
		if (p.getIndex() == -1) {
			for (int i=0; i < hi.getRootChildrenLength(); i++) {
				if (hi.getRootChildren(i)==child.getIndex()) {
					if (p.getNumberOfChildren() > i) {
						break;
					}
					if (i+1 < hi.getRootChildrenLength())
						// +2 because list is i based and +1 for extra 
						p.setNumberOfChildren(i+2); //the child must have extra +1 
					else
						p.setNumberOfChildren(i+1);
				} 
			}
			if( p.getNumberOfChildren() >= hi.getRootChildrenLength() ) {
				p.setNumberOfChildren(hi.getRootChildrenLength());	
				return hi.getRootChildrenLength();
			} else 
				return p.getNumberOfChildren()+1;
		} else { // not root
			// Non-root lists are sorted before the search, as getChildCount does, so positions
			// agree with the ones getChild uses.
			if (hi.getChild()[p.getIndex()] != null) {
				if(!hi.isSorted(p.getIndex())){
					hi.sortChildren(p.getIndex());
				}		
			}
			for (int i=0; i < hi.getChild()[p.getIndex()].length; i++) {
				if (hi.getChild()[p.getIndex()][i] == child.getIndex()) { 
					if (p.getNumberOfChildren() > i) {
						break;
					}
					p.setNumberOfChildren(i + 1);
					if (i+1 < hi.getChild()[p.getIndex()].length)
						// +2 because list is i based and +1 for extra 
						p.setNumberOfChildren(i+2); //the child must have extra +1 
					else
						p.setNumberOfChildren(i+1);
				}
			}	
			if( p.getNumberOfChildren() >= hi.getChild()[p.getIndex()].length ) {
				p.setNumberOfChildren(hi.getChild()[p.getIndex()].length);
				return hi.getChild()[p.getIndex()].length;
			} else 
				return p.getNumberOfChildren()+1;

		}
	}

	/**
	 * Sizes a node for the JTree: its shown count plus one placeholder slot while children remain
	 * hidden, or the full length once all are shown. For example, 10 children with 4 shown give 5,
	 * and with 10 shown give 10. Nodes on the must-have path other than its last element are
	 * handed to getNumberOfMustHaveChildren, and placeholders report 0.
	 */
	public int getChildCount (Object parent) {
		Node p = (Node) parent;
	
		if (getMustHaveTreePath()!=null) {
			int idx = getIndexInTreePath(p.getIndex());
			if ((idx>=0) && (idx + 1 < getMustHaveTreePath().getPathCount()))
				return getNumberOfMustHaveChildren(idx, p);	
		}

		if ( p.getIndex() == -1) {
			if(p.getNumberOfChildren() >= hi.getRootChildrenLength() ){
				int number =  hi.getRootChildrenLength();
				p.setNumberOfChildren(number);
				return number;
			}
			return p.getNumberOfChildren() + 1;
		}
		if(p.getIndex() == -2)
			return 0;
		 
		if( hi.getChild()[p.getIndex()] != null)
			if(!hi.isSorted(p.getIndex())){
				hi.sortChildren(p.getIndex()); 
			}
		 
		if( hi.getChild()[p.getIndex()] != null 
			&& p.getNumberOfChildren() >= hi.getChild()[p.getIndex()].length) {
			int number =  hi.getChild()[p.getIndex()].length;
			p.setNumberOfChildren(number);
			return number;
		} else 
			return p.getNumberOfChildren() + 1;
	}	
	
	/**
	 * Returns the first position holding the child's index in the parent's list. A -2 placeholder
	 * child never appears in that list and gets -1, as does any child asked of a placeholder.
	 */
	public int getIndexOfChild(Object parent, Object child) {
		Node p = (Node) parent;
		Node c = (Node) child;
		if( p.getIndex() == -2)
			return -1;
		if ( p.getIndex() == -1) { //root
			 for (int i = 0; i < hi.getRootChildrenLength() ; i++ ) {
				 if( hi.getRootChildren(i) == c.getIndex() )
					 return i;
			 }
		} else {
			for(int i=0; i<hi.getChild()[p.getIndex()].length; i++) {
					if(hi.getChild()[p.getIndex()][i] == c.getIndex()) 
						return i;
			 }  
		}
		return -1; //invalid
	 }	
	public Object getRoot() {
		return rootPerson;
	}
	/**
	 * Root and placeholder nodes are never leaves; any other node is a leaf only when HeapInfo has
	 * no child array for it.
	 */
	public boolean isLeaf(Object node) {
		Node p = (Node) node;
		if(p.getIndex() == -1) 
			return false;
		if(p.getIndex() == -2) 
			return false;
		if(node == null) 
			return true;
		if( hi.getChild()[p.getIndex()] == null )
			return true;
		return false;
	}
	public void removeTreeModelListener(TreeModelListener l) {
		 treeModelListeners.removeElement (l);
	}
	/**
	 * Edits are not applied; the request is only printed to standard output.
	 */
	public void valueForPathChanged (TreePath path, Object newValue ) {
		System.out.println("*** valueForPathChanged : "+ path+ " --> "+ newValue);
	}	
}

/*
 * Presents trace requests as a Swing tree. The root holds requests that have no referer, and each
 * request's children are the requests whose referer equals its getID(). Only the root's children
 * are built once, in the constructor, with optional server-group filtering; every query on a
 * request node rescans requestVector on each call. getChild, getChildCount, getIndexOfChild and
 * isLeaf all use the same child test (entry and cookie present, referer equal to the parent's ID),
 * so they agree, and siblings are sorted by ascending timestamp. Listener calls are ignored, so
 * views get no change events.
 */
package com.ibm.jinwoo.trace.plugin;

import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.event.TreeModelListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

public class SessionTreeModel implements TreeModel {	

  /**
   * All requests from the trace. Request nodes find their children by scanning it on every call,
   * so it must be set before any request node is queried.
   */
  Vector requestVector;	
  
  /**
   * Its String user object is how the query methods tell the root apart from request nodes, which
   * hold RequestData.
   */
  DefaultMutableTreeNode root = new DefaultMutableTreeNode("[Time(second)] URL <JSessionID>");

  /**
   * Leaves the root without children and requestVector null, so only the empty root can be
   * queried.
   */
  public SessionTreeModel() {
  }

  /**
   * serverGroupList and pickedList are comma-separated lists read pairwise; when either is null,
   * no server-group filtering happens.
   */
  public SessionTreeModel(String serverGroupList, String pickedList, Vector requestVector) {
  
    this.requestVector = requestVector;
    
    // sorted by timestamp
    ArrayList groupRequestVector = new ArrayList();
    
    RequestData rn;
		
    // add only root request
		for (int i = requestVector.size()-1; i >= 0; i--) {
		
      rn = (RequestData) requestVector.elementAt(i);
			
      // Keeps only requests with no referer and a cookie; other requests are reached as children
      // of the request they refer to.
      if ( rn.entry   != null && rn.entry.referer == null) 
        if (rn.entry.cookie != null) {
      
          int j;
          // insert in correct order
          for (j = 0; j < groupRequestVector.size(); j++) {
            if (rn.entry.timestamp > (((RequestData) groupRequestVector.get(j)).entry.timestamp))
              continue;
            else
              break;
          }
							
          // filter by picked server group only when both lists are given
          boolean found = false;
          
          if (pickedList != null && serverGroupList != null && rn.entry != null) {

            StringTokenizer pickedTokens       = new StringTokenizer(pickedList, ",");
            StringTokenizer serverGroupTokens  = new StringTokenizer(serverGroupList, ",");
            
            String picked = rn.entry.picked;
            String serverGroup = rn.entry.serverGroup;
              
            // look at the picked server group
            if (picked != null && serverGroup != null) {
        
              // The nth picked token is compared with the nth server-group token, ignoring case;
              // the request is kept only if one pair matches both its picked and its serverGroup
              // values.
              while (pickedTokens.hasMoreTokens()) {          
                String aPickedToken = pickedTokens.nextToken();
                String aServerGroupToken = serverGroupTokens.nextToken();
              
                if ( (aPickedToken.compareToIgnoreCase(picked) == 0) && (aServerGroupToken.compareToIgnoreCase(serverGroup) == 0) ) {
                  found = true;
                  break;
                }
              }            
            
              // This continue moves to the next request, so a request that matches no pair is
              // dropped; requests lacking picked or serverGroup skip this check and are kept.
              if (found == false)
                continue;
            }
          } 
				 	
	        // j was computed before filtering and is still valid, because nothing was added in
	        // between.
	        groupRequestVector.add(j, rn);
        }

    }
    
    // Root children are fixed here, so requests added to requestVector later never appear under
    // the root.
    for (int i = 0; i < groupRequestVector.size(); i++) {      
       root.add(new DefaultMutableTreeNode((RequestData) groupRequestVector.get(i)));
    }
  }

  public void addTreeModelListener(TreeModelListener l) {
  }

  /**
    * returns the child of <b>parent</b> object at a specified index
    */
  public Object getChild(Object parent, int index) {

	 // For a request node, rebuilds the sorted list of its children and wraps the one at index in
	 // a new node. Each call returns a fresh wrapper, which getIndexOfChild handles by comparing
	 // entries rather than nodes.
	 if (parent == null)
	     return null;

   if ( ((DefaultMutableTreeNode) parent).getUserObject() instanceof String ) 
      return ((DefaultMutableTreeNode) parent).getChildAt(index);	
    
   RequestData rn1 = (RequestData) ((DefaultMutableTreeNode) parent).getUserObject();
		
   if (rn1.entry == null)
      return null;
      
   if (rn1.entry.cookie == null)
   return null;
				
	 RequestEntry and1 = rn1.entry;
	
	 // create sorted temp data arraylist
	 ArrayList groupRequestVector = new ArrayList();
	
   // build sorted groupRequestVector 
   for (int i = requestVector.size()-1; i >= 0; i--) {
       
       RequestData rn2 = (RequestData) requestVector.elementAt(i);
    	
       if (rn2.entry   != null && rn2.entry.cookie != null && rn2.entry.referer != null && rn2.entry.referer.compareTo(and1.getID()) == 0) {

          int j;

          // insert in the correct order
          for (j = 0; j < groupRequestVector.size(); j++) {
             if (rn2.entry.timestamp > (((RequestData)groupRequestVector.get(j)).entry.timestamp))
               continue;
             else
               break;
          }
         
          // insert in the correct position
          groupRequestVector.add(j, rn2);
       }
    }
      
   // An index past the end gives null rather than an exception.
   if (index < groupRequestVector.size())
      return new DefaultMutableTreeNode( (RequestData) groupRequestVector.get(index));
   else
      return null;	 
  }  

  /**
   * Counts with the same test getChild uses, so the count equals the size of getChild's list; no
   * sorting is needed just to count.
   */
  public int getChildCount(Object parent) {
     if (parent == null)
	 return 0;
   
    if ( ((DefaultMutableTreeNode) parent).getUserObject() instanceof String) 
      return ((DefaultMutableTreeNode) parent).getChildCount();
	
   RequestData rn1 = (RequestData) ((DefaultMutableTreeNode) parent).getUserObject();
		
   if (rn1.entry == null)
      return 0;
      
   if (rn1.entry.cookie == null)
      return 0;
   	 
    RequestEntry and1 = rn1.entry; 
	
    int count = 0;	

    // count the requests whose referer is and1
    for (int i = requestVector.size()-1; i >=0; i--) {
	    RequestData rn2 = (RequestData) requestVector.elementAt(i);
    
	    if (rn2.entry != null) {
        if (rn2.entry.cookie   != null && rn2.entry.referer != null && rn2.entry.referer.compareTo(and1.getID()) == 0)
          count++;
      }
    } // end of for 
			
	  return count;
  }
  
  /**
   * Rebuilds the parent's sorted child list and finds the child by identity of its RequestEntry.
   * It returns 0 for the first child, and also when the child is not found or lacks an entry or
   * cookie.
   */
  public int getIndexOfChild(Object parent, Object childNode) {
  
    int target = 0;
    
	  if (parent == null || childNode == null)
	    return 0;

   if ( ((DefaultMutableTreeNode) parent).getUserObject() instanceof String ) 
      return ((DefaultMutableTreeNode) parent).getIndex((DefaultMutableTreeNode) childNode);
	
	 RequestData rn1 = (RequestData) ((DefaultMutableTreeNode) parent).getUserObject();
   RequestData rn2 = (RequestData) ((DefaultMutableTreeNode) childNode).getUserObject();
		
   if (rn1.entry == null || rn2.entry == null)
      return 0;
      
   if (rn1.entry.cookie == null || rn2.entry.cookie == null)
      return 0;
    
   RequestEntry and1 = rn1.entry;
   RequestEntry and2 = rn2.entry;
    
   // create sorted groupRequestVector
   ArrayList groupRequestVector = new ArrayList();
	
   // build sorted groupRequestVector  
   for (int i = requestVector.size()-1; i >= 0; i--) {
    
       RequestData rn3 = (RequestData) requestVector.elementAt(i);
    	
       if (rn3.entry   != null && rn3.entry.cookie != null && rn3.entry.referer != null && rn3.entry.referer.compareTo(and1.getID()) == 0) {

          int j;
          // insert in correct order
          for (j = 0; j < groupRequestVector.size(); j++) {
             if (rn3.entry.timestamp > (((RequestData)groupRequestVector.get(j)).entry.timestamp))
               continue;
             else
               break;
          }
         
          groupRequestVector.add(j, rn3);
       }
    }
    
    // look for the child in groupRequestVector
    for (int i = 0; i < groupRequestVector.size(); i++) {
    	
    	// if found, return the index of found
    	if ( ((RequestData) groupRequestVector.get(i)).entry == and2) 
    		return i;
	  } 
	
    return 0;
	
  }

  public Object getRoot() {
      return root;
  }

  /**
    * return whether a node is a leaf or not
    */
  public boolean isLeaf(Object node) {
	 int target = 0;
	 // A request node is a leaf when no request in requestVector refers to it; the scan stops at
	 // the first match.
	 if (node == null)
	     return false;

   if ( ((DefaultMutableTreeNode) node).getUserObject() instanceof String) {
     
     if ( ((DefaultMutableTreeNode) node).getChildCount() > 0)
       return false;
     else
       return true;
   }  

	 RequestData rn0 = (RequestData) ((DefaultMutableTreeNode) node).getUserObject();
		
   if (rn0.entry == null)
      return false;

   if (rn0.entry.cookie == null)
      return false;
				
	 RequestEntry and0 = rn0.entry;
	 
   // check whether no current request has parent and0 i.e. current node is leaf
   for (int i = requestVector.size()-1; i >=0; i--) {
			
	    RequestData rn2 = (RequestData) requestVector.elementAt(i);
	          
      if ( rn2.entry != null && rn2.entry.referer != null && rn2.entry.cookie !=null && rn2.entry.referer.compareTo(and0.getID()) == 0)
          return false;

   } // end of for 
		
	 return true;
  }
  
  public void removeTreeModelListener(TreeModelListener l) {
  }
  
  public void valueForPathChanged(TreePath path, Object newValue) {
  }
}

/*
 * Loads a .hav archive on a background worker and shows its dump details in a new HeapFrame. It
 * then tries to build full in-memory caches through loadEverything and loadFile. loadFile runs the
 * Hav name, entry, sort and child/parent steps in that order and stores the results in the shared
 * HeapInfo. When caching succeeds, the old-to-new location table filled during caching is used to
 * remap each registered frame's bookmarks and the suspect list. The current and done fields are
 * the shared state that the progress accessors report.
 */
package com.ibm.jinwoo.heap;

import java.beans.PropertyVetoException;
import java.io.File;
import java.text.NumberFormat;
import java.util.Arrays;
import java.util.Set;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JTextArea;

/**
 * OpenHavTask generates thread to support Open .hav file
 */

public class OpenHavTask {

	  Hav			hav	= null;
    private int lengthOfTask;
    private int current = 0;
    private int overall = 0;
    private boolean done = false;
    private boolean canceled = false;
    private String statMessage;
    static NumberFormat numberFormatter = NumberFormat.getNumberInstance();
    public HeapAnalyzer	ha= null;
    public File file=null;
    private FileProcessDialog jp=null;
    private HeapInfo hi = null;

    /**
     * ActualTask does the actual task. This opens the file
     * and caches it.
     */

    class ActualTask {
      ActualTask() {

        jp.setTitle("Load IBM HeapAnalyzer Archive format");
        jp.setMessageText("Please wait while " + file.getName() +
                            " is being loaded");

        // Hav and HeapInfo reference each other, so the Hav must be attached to hi before open
        // reads the file.
        try {
          hi = new HeapInfo();
          hi.setFileType(7);
          hi.setLeakMenuReady(false);
          hav =	new Hav(hi);
          hi.setHav(hav);
          hav.open(file);
        } catch (Exception e) {
          // On a failed open the progress dialog is closed, done is set and the user is warned;
          // the method returns before any frame exists, so backgroundThread is never set.
          jp.dispose();
          ha.handleException(e);
             done=true;
            JOptionPane.showMessageDialog(ha, "Cannot understand file :" + file.getAbsoluteFile(), "File Format Error", JOptionPane.WARNING_MESSAGE);
            return;
          }

        jp.setMessageText(file.getName() +	" was loaded succesfully");
        // The bar is set to 100, which matches lengthOfTask, so the dialog shows a full bar once
        // the plain open has finished.
        jp.setIndeterminate(false);
        jp.setJProgressBar1Value(100);
        jp.setOkButtonVisible(true);
			  HeapFrame heapFrame = new HeapFrame(file.getName(), hi);
			  heapFrame.fileName = file.getName();
			  hi.setFile(file);

			  JTextArea	ta = new JTextArea();
	    	ta.setDragEnabled(true);
			  ta.setEditable(false);
			  ta.append("Heap dump file name : " + file.getAbsoluteFile() + "\n");
			  ta.append(hi.getDumpInfo() + "\n");
			  heapFrame.JScrollPaneSetViewportView(ta);

					ha.getJDesktopPane1().add(heapFrame);
			    	ha.getJDesktopPane1().getDesktopManager().activateFrame(heapFrame);
						try				{
							heapFrame.setSelected(true);
						}
						catch	(PropertyVetoException e) {
		  					e.printStackTrace();
		  				}

    		// The thread is recorded in hi and lowered to minimum priority here, after the frame
    		// is shown, so the long caching phase yields to the UI; the field is cleared again at
    		// the end.
    		hi.backgroundThread = Thread.currentThread();
				Thread.currentThread().setPriority(Thread.MIN_PRIORITY);


				long	address[][] = null;
				boolean	fOutofmemory=false;
       
				try {
				  	// The table has one row of old locations and one row of new addresses. If
				  	// allocating it throws OutOfMemoryError, caching is skipped and the file stays
				  	// usable through the Hav alone.
				  	address =	new long[2][hi.getTotalLength()];
			  	} catch	(OutOfMemoryError e)			{
			  	fOutofmemory=true;
					System.out.println("OOME from pointer");
  				}			

				// Short-circuit evaluation means loadEverything runs only when the table was
				// allocated; fileType moves from 7 to 0 only on this success path.
				if ((fOutofmemory==false) && (loadEverything(hi, address))) {
					//address has old and new index / address
					hi.setLoadCompleted();
					done=true;
      		ha.getProgressBar().setToolTipText("Caching completed : " + file.getName());
					System.out.println("Cache completed");
					hi.setFileType(0);
				} else {
					// we failed cache file.
				  address=null;
					System.out.println("Cache failed");
        		}

			hi.setLoading(false);

			// bookmarks are only remapped when the cache holds the old and new locations
			if (hi != null && address != null && hi.getHav().notifyList.size() != 0) {
				int			index=-1;
				Long tmp=null;
				for (HeapFrame fr : (Vector<HeapFrame>) hi.getHav().notifyList)				{
					synchronized(fr.leakBookMark)
						{
						for (String key : (Set<String>) fr.leakBookMark.keySet())
							{
							// Leak bookmark values hold old locations. For example, if address[0]
							// is {10,40,90} and address[1] is {3,0,7}, a value of 40 is found at
							// index 1 and replaced by 0. binarySearch requires address[0] to be in
							// ascending order.
							tmp = (Long)fr.leakBookMark.get(key);
							if (tmp != null)
								{
								index = Arrays.binarySearch(address[0], tmp.longValue());
								if (index >=0)
									{
									fr.leakBookMark.put(key,new Long(address[1][index]));
									}
								}
							}
						}
					Node	node = null;
					index =-1;
					synchronized(fr.bookMark)
						{
			  		for (String key : (Set<String>) fr.bookMark.keySet())			    	{

			        node = (Node) fr.bookMark.get(key);

			        // Only nodes still marked as Hav-backed are remapped. Each node is locked so
			        // that another thread does not see it half updated.
			        if (node != null && node.isHav()) {
							  synchronized (node) {
								index = Arrays.binarySearch(address[0], node.getLocation());
								System.out.println("Bookmark addValue index is " + index + " location is " + node.getLocation());
			           		
			           	if (index >=0)	{
									int index2 = -1;
          				// A null long array means 32-bit addresses, so the new address is narrowed
          				// to int before it is searched in the int array.
          				if (hi.getAddressLong()	== null)				{
									index2 = Arrays.binarySearch(hi.getAddress(), (int) address[1][index]);
            			} else {
          					index2 = Arrays.binarySearch(hi.getAddressLong(), address[1][index]);
									}
									// A node becomes index-based only when its new address is
									// found; otherwise it keeps its Hav location.
									if (index2	>=	0)	{
										node.setIndex(index2);
									  node.setHav(false);
	              				fr.bookMark.put(key, node);

              			System.out.println("location=" +	node.getLocation() + " index=" + index2 + " address=" +	address[1][index]);

										}
								}
			        }
			    	}
		    	}
				}
					}
				synchronized(hi.suspectList) {
  		  	for (int j = 0; j < hi.suspectList.length; j++) {
							index = Arrays.binarySearch(address[0], hi.suspectList[j]);
							System.out.println("suspect" + hi.suspectList[j] + " index is " + index);
							if (index >= 0)	{
								// The stored suspect becomes the new cached address plus the heap
								// base address.
								hi.suspectList[j] = address[1][index] +	hi.getBaseAddress();
								System.out.println("suspect" + hi.suspectList[j]);
							}
        				}
							} // synchronized

				// The notify list is dropped once every registered frame has been remapped.
				if (hi	!= null	&& hi.getHav() !=	null) hi.getHav().notifyList =	null;
			}
			// This runs after both the cached and the uncached paths, so the thread reference
			// never outlives the task.
			if (hi	!=	null) hi.backgroundThread =	null;
			}
    }


  /**
   * Open Hav task constructor
   * @param	ha HeapAnalyzer
   * @param	file File
   * @param	jp FileProcessDialog
   * @param	hi	HeapInfo
   */
  public OpenHavTask(HeapAnalyzer ha, File file, FileProcessDialog jp, HeapInfo hi) {
        // The task is fixed at 100 steps, which is the value the progress bar reaches on success.
        this.file = file;
        this.ha = ha;
        this.jp = jp;
        this.hi = hi;
        lengthOfTask = 100;
    }

    /**
     * Get current progress of the task
     */
    public int getCurrent() {
        return current;
    }

    /**
     * Returns the length of this task
     */
    public int getLengthOfTask() {
        return lengthOfTask;
    }
    /**
     * Returns the message which is used for status display
     */
    public String getMessage() {
        return statMessage;
    }

    /**
     * This will return overall caching progress
     */
    public int getOverall() {
        return overall;
    }

    /**
     * Generates actual task and run this at MIN_PRIORITY
     */
    public void go() {
    // The worker resets the progress flags before ActualTask is built. All the loading happens
    // inside that constructor on the worker thread.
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

    /**
     * Returns the status of the actual task
     */
    public boolean isDone() {
        return done;
    }

    /**
     * This will stop itself
     */
    public void stop() {
        canceled = true;
        statMessage = null;
    }

/**
 *	This will load everything into memory caches.
 */
  boolean loadEverything(HeapInfo hi, long[][] cache) {
    int[][] address=null;
    long[][] addressLong=null;
    String[] key = null;
    int[] keyIndex = null;
		int[][] child=null;
    
		int totalLength = hi.getHav().getNumberOfEntries();
      try
			{
			// Only one of the int or long address tables is allocated; the other stays null, and
			// later steps check which one is null to pick the address width.
			if (hi.getHav().isLongAddress())
      	{
        addressLong = new long[2][totalLength];
        hi.setAddress64(true);
      } else {
        address = new int[2][totalLength];
  	  	}


		    long[] total = new long[totalLength];
 		    int[] size = new int[totalLength];
          key = new String[hi.getHav().getNameTableLength()];
          keyIndex = new int[key.length];
          int[] sibling = new int[totalLength];
 		    int[] parent = new int[totalLength];
          int[] nameKey=new int[totalLength];
          
		      child = new int[totalLength][];
          int[] rootChildren = new int[hi.getHav().getRootChildrenLength()];
          loadFile(key, keyIndex, address, addressLong, size, total, parent, nameKey, child, cache, rootChildren);

				return true;

      }	catch (OutOfMemoryError e)			{
    	System.out.println("Could not create cache due to Java heap limitation. Processing will be slow without cache.");
			return false;
			} catch(Throwable  e) {
        e.printStackTrace();
	    return false;
      }
  }


  /**
   * this method is not only a load, but also cache
   */
   void loadFile( String[] key, int[] keyIndex, int[][] address, long[][] addressLong, int[] size, long[] total, int[] parent, int[] nameKey, int[][] child, long[][] addOld, int[] rootChildren) throws Throwable
    {
			// hi is marked as loading here; ActualTask clears the mark after loadEverything
			// returns. The order matters: loadName fills key and keyIndex, which loadEntries
			// needs, and the sort must come before the child/parent conversion.
			hi.setLoading();
      	current = 0;
      	done = false;
      	ha.havtimer.start();
      	ha.getProgressBar().setToolTipText("Caching " + file.getName());

      	hi.getHav().loadName(this, key, keyIndex);

      	hi.getHav().loadEntries(this, key, keyIndex, address, addressLong, size, total, parent, nameKey, child, addOld);

      	hi.getHav().sortEntries(this, key, address, addressLong, size, total, parent, nameKey, child, rootChildren, addOld);
	
      	hi.getHav().convertChildrenParent(this, child, parent, addOld, address, addressLong);
	
        // After conversion only the first address row is kept in hi; the second row is released to
        // free memory.
        if (addressLong != null) {
          hi.setAddressLong(addressLong[0]);
          addressLong[1] = null;
        } else {
          hi.setAddress(address[0]);
          address[1] =	null;
        }

      	hi.setSize(size);
      	hi.setTotal(total);
      	hi.setParent(parent);
      	hi.setChild(child);
      	hi.setNameKey(nameKey);
      	hi.setNameTable(key);
      	// One sorted flag is created per entry, and every flag starts as false.
      	hi.setSorted(new boolean[size.length]);
      	hi.setRootChildren(rootChildren);

			}
   /**
    * This setter lets code holding this task update the progress value that getCurrent reports.
    */
   public	void	setCurrent(int n)		{this.current	= n;}
}

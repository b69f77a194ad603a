/*
 * Sorts the child list of every object in a HeapInfo on a worker thread, then marks the whole sort
 * finished. go and goBackground each start a ThreadHandler whose construct resets the progress
 * fields and builds an ActualTask, at priority 5 or at Thread.MIN_PRIORITY. The work runs inside
 * ActualTask's constructor, and the getters expose progress state to a caller that polls it.
 */
package com.ibm.jinwoo.heap;

import java.io.File;
import java.text.NumberFormat;

public class SortTask {
	Hav hav=null;
    private Thread currentThread;
    private int lengthOfTask;
    private int current = 0, overall=0;
    private boolean done = false;
    private boolean canceled = false;
    private String statMessage;
    static NumberFormat numberFormatter = NumberFormat.getNumberInstance();
    public HeapAnalyzer ha=null;
    public File file=null;
    private FileProcessDialog jp=null;
    private HeapInfo hi = null;
    
    class ActualTask {
    	ActualTask() {
    		this(Thread.MIN_PRIORITY);
    	}
    	
        /**
         * All the sorting happens here: it records the running thread and sets its priority, then
         * visits each address index, sorting the children where a child array exists and otherwise
         * only marking the entry sorted. It calls setSortCompleted after the last index.
         */
        ActualTask(int priority) {
        	setCurrentThread(Thread.currentThread());
        	getCurrentThread().setPriority(priority);
            for (int i = 0; i <  hi.getAddressLength(); i++) {
        		if (hi.getChild()[i]!=null)
        			hi.sortChildren(i);  
        		else
        			hi.setSorted(i);
        	}
            hi.setSortCompleted();
        }
    }
    
    public SortTask(HeapInfo hi) {
    	this.hi = hi; 
    	// This fixed value of 100 is the progress scale reported by getLengthOfTask.
    	lengthOfTask = 100;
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
            public Object construct() {
                current = 0;
                done = false;
                canceled = false;
                statMessage = null;
                return new ActualTask(5);
            }
        };
        worker.start();
    }

    public void goBackground() {
        final ThreadHandler worker = new ThreadHandler() {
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
    
    public boolean isDone() {
        return done;
    }
    
    public void stop() {
        // Sets canceled and clears the status message for callers that poll them.
        canceled = true;
        statMessage = null;
    }
   
    public void setCurrent(int val) {
    	current = val;
    }
    
    public void setCurrentThread(Thread t) {
    	currentThread = t;
    }
    
    public Thread getCurrentThread() {
    	return currentThread;
    }
}

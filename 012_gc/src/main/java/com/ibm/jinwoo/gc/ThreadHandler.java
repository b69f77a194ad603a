/*
 * Runs the subclass's construct() on a background thread that is built in the constructor, and
 * stores the result in object. start() launches that thread only while ThreadObject still holds
 * it. The finally block clears it once construct returns or throws, so later start calls do
 * nothing.
 */
package com.ibm.jinwoo.gc;

public abstract class ThreadHandler {
	public static class ThreadObject {
	    public Thread thread ;

	   
	    ThreadObject(Thread tr) {
	      thread = tr;
	    } 

	   synchronized void reset() {
		thread=null;
	    }

	    synchronized Thread getThread() {
		 return thread;
	    }


	}

	
	public Object object;
	private ThreadObject threadObject;
	
	public ThreadHandler() {

	    final Runnable aRun = new Runnable() {
    	    public void run() {
                try {
                    setObject(construct());
                } finally {
                    threadObject.reset(); 
                }
            }
        };
		    threadObject  = new ThreadObject(new Thread(aRun));


    }
  	
	public abstract Object construct();

   	/**
   	 * Synchronized so the background thread's write is published under the same lock as other
   	 * synchronized access.
   	 */
   	private synchronized void setObject(Object o)  {
        object = o; 
    }

   
	public void start() {
		Thread tr = threadObject.getThread();
		if (tr != null ) {
		   tr.start(); 
		}
   }
	
	
}

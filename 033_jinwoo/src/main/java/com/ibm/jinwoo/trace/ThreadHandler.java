/*
 * Runs a subclass's construct() on a new thread when start is called and stores the result in
 * object. Once construct returns or throws, the thread reference is cleared, so later calls to
 * start do nothing.
 */
package com.ibm.jinwoo.trace;

public abstract class ThreadHandler {
public Object object;
private ThreadObject threadObject;

public ThreadHandler() {
	Runnable runnable = new Runnable() {
		public void run() {
			try {
				setObject(construct());
			}
			finally {
				threadObject.reset();
			}
		}
	};

	threadObject = new ThreadObject(new Thread(runnable));
}

public abstract Object construct();

private synchronized void setObject(Object object) {
	this.object = object;
}

public void start() {
	Thread temporaryThread = threadObject.getThread();
	if (temporaryThread != null) {
		temporaryThread.start();
	}
}

public static class ThreadObject {
	public Thread thread;
	ThreadObject(Thread thread) {
		this.thread = thread;
	}
	synchronized void reset() {
		this.thread = null;
	}
	synchronized Thread getThread() {
		return thread;
	}
}
}

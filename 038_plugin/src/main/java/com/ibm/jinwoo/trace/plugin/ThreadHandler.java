/*
 * Runs construct() once on a background thread and keeps its result in the public object field.
 * The constructor creates the thread but does not start it; start() launches it. Once construct
 * returns or throws, the shared ThreadObject drops its thread reference, so later start() calls do
 * nothing.
 */
package com.ibm.jinwoo.trace.plugin;

public abstract class ThreadHandler
{
	private ThreadObject threadObject;
	public Object object;

	public static class ThreadObject
	{
		public Thread thread;
		ThreadObject(Thread thread)
		{
			this.thread = thread;
		}

		/**
		 * Synchronized with getThread so that start() sees the cleared reference.
		 */
		synchronized void reset()
		{
			thread = null;
		}

		synchronized Thread getThread()
		{
			return thread;
		}
	}

	public ThreadHandler()
	{
		final Runnable doFinished = new Runnable()
		{
			public void run()
			{
				try
				{
					setObject(construct());
				}
				finally
				{
					// Runs even when construct throws, so the thread is never handed out again.
					threadObject.reset();
				}
			}
		};
		threadObject = new ThreadObject(new Thread(doFinished));
	}




	public abstract Object construct();

	private synchronized void setObject(Object object)
	{
		this.object = object;
	}


	public void start()
	{
		Thread t = threadObject.getThread();
		if (t != null)   t.start();
	}

}

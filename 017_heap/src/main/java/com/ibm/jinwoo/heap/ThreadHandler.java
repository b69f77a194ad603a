/*
 * Runs a subclass's construct on its own thread and stores the result in object. The constructor
 * creates the thread without starting it; start launches it. Once construct returns or throws, the
 * finally block clears the thread reference, so a later start finds null and does nothing.
 */
package com.ibm.jinwoo.heap;

public abstract class ThreadHandler
{

	private ThreadObject threadObject;
	public Object object;

	public static class ThreadObject
	{
		public Thread thread;

		ThreadObject(Thread inThread)
		{
			thread = inThread;
		}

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

		final Runnable runner = new Runnable()
		{
			public void run()
			{
				try
				{
					setObject(construct());
				}
				finally
				{
					threadObject.reset();
				}
			}
		};

		threadObject = new ThreadObject(new Thread(runner));
	}

	public void setPriority(int v)
	{

		if (threadObject != null)
		{
			Thread t = threadObject.getThread();

			t.setPriority(v);

		}
	}

	public abstract Object construct();

	private synchronized void setObject(Object x)
	{

		object = x;
	}

	public void start()
	{

		Thread t = threadObject.getThread();

		if (t != null)
		{
			t.start();
		}
	}
}

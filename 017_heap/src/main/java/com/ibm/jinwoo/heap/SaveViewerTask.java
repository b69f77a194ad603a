package com.ibm.jinwoo.heap;

import java.io.File;

/**
 * Saves a heap dump as a viewer file (.hav) through Hav.saveCompressed, which reports its
 * progress (0 to 100) and stage here; HeapAnalyzer's save timer polls them. As in headless mode,
 * the children are sorted first: a sort still running is waited for, and a dump that has none
 * (only PHDTask starts one) is sorted here.
 */
public class SaveViewerTask {

	// Time at which saving started, used by getElapsed()
	long startTime = 0;

	class ActualTask {
		ActualTask() {
			startTime = System.currentTimeMillis();
			if (hi.getSortTask() == null && !hi.isHav()) {
				setStatMessage("Sorting children");
				hi.setSortTask(new SortTask(hi));
				hi.getSortTask().new ActualTask(5);
			} else if (hi.getSortTask() != null && !hi.isSortCompleted()
					&& hi.getSortTask().getCurrentThread() != null) {
				setStatMessage("Waiting for the sort to complete");
				try {
					hi.getSortTask().getCurrentThread().join();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			new Hav(hi).saveCompressed(file, SaveViewerTask.this);
			jp.setOkButtonVisible(true);
			done = true;
		}
	}

	private int current = 0;
	private boolean done = false;
	private String statMessage;
	public File file = null;
	private FileProcessDialog jp = null;
	private HeapInfo hi = null;

	public SaveViewerTask(HeapAnalyzer ha, File file, FileProcessDialog jp, HeapInfo hi) {
		this.file = file;
		this.jp = jp;
		this.hi = hi;
	}

	public int getCurrent() {
		return current;
	}

	public void setCurrent(int current) {
		this.current = current;
	}

	public String getMessage() {
		return statMessage;
	}

	public void setStatMessage(String statMessage) {
		this.statMessage = statMessage;
	}

	public boolean isDone() {
		return done;
	}

	public String getElapsed() {
		String result = "";
		long elapsed, sec, min, hour;

		elapsed = (System.currentTimeMillis() - startTime) / 1000;
		sec = (int) elapsed % 60;
		min = elapsed / 60;
		hour = min / 60;
		min = (int) min % 60;

		result += hour > 9 ? "" : "0";
		result += hour + ":";
		result += min > 9 ? "" : "0";
		result += min + ":";
		result += sec > 9 ? "" : "0";
		result += sec;

		return result;
	}

	public void go() {
		new ThreadHandler() {
			public Object construct() {
				current = 0;
				done = false;
				statMessage = null;
				return new ActualTask();
			}
		}.start();
	}
}

package com.ibm.jinwoo.heap;

import com.ibm.jinwoo.trace.JDialogProgress;
import java.io.File;

//This class maintains the task that actually does the work.
public class Task {
    int lengthOfTask;
    int current = 0;
    int overall = 0;
    boolean done = false;
    boolean canceled = false;
    String statMessage;
    public File file = null;
    JDialogProgress jp = null;
    public HeapAnalyzer ha = null;

    /**
     * This constructor sets a length of 1000 units. The one that takes a progress dialog uses 100.
     */
    public Task(HeapAnalyzer ha, File file) {
        this.file = file;
        this.ha = ha;
        //Length of task
        lengthOfTask = 1000;
    }

    /**
     * The dialog is only stored here.
     */
    public Task(HeapAnalyzer ha, File file, JDialogProgress jp) {
        this.file = file;
        this.ha = ha;
        this.jp = jp;

        //Length of task
        lengthOfTask = 100;
    }

    /**
     * Returns how much work is done.
     */
    public int getCurrent() {
        return current;
    }

    /**
     * Returns how much work needs to be done.
     */
    public int getLengthOfTask() {
        return lengthOfTask;
    }

    /**
     * Returns the most recent status message, or
     * null if there is no current status message.
     */
    public String getMessage() {
        return statMessage;
    }

    /**
     * Returns how much overall work is done.
     */
    public int getOverall() {
        return overall;
    }

    /**
     * Creates the ActualTask and begins it running.
     */
    public void go() {
        // Progress, done, canceled and the message are reset inside construct(), not before
        // start().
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

    /**
     * Tells the task to stop.
     */
    public void stop() {
        // Only sets a flag and clears the message.
        canceled = true;
        statMessage = null;
    }

    //The actual long running task.
    class ActualTask {

    }
}

/*
 * Holds one node of a thread-and-lock tree, with flags for graph walks and heap-lock state.
 */
package com.ibm.jinwoo.thread;

import java.util.Vector;

public class Monitor {

    public boolean visited;
    public boolean dup;
    public boolean waitingHeapLock;
    public boolean isHeapLock;
    public Vector children;
    public String threadName;
    public String objectName;
    public int owner;
    public boolean isPop;

    /**
     * A node counts as a leaf when children is null or empty.
     */
    public boolean isLeaf() {
        if (children == null || children.size() == 0) {
            return true;
        }
        return false;
    }

    public boolean isPop() {
        return isPop;
    }

    public String toString() {
        // A thread main holding lock with owner 3 prints as main(lock)3.
        return threadName + "(" + objectName + ")" + owner;
    }
    boolean isDeadlock;
}

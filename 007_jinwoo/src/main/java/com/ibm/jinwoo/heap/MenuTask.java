package com.ibm.jinwoo.heap;

import com.ibm.jinwoo.trace.JDialogProgress;
import java.io.File;
import java.text.NumberFormat;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

/**
 * Makes leak suspect menu.
 */
public class MenuTask {
	  private HeapInfo	hi;
	  private HeapFrame	hf;
    private int lengthOfTask;
    int current = 0;
    private int overall = 0;
    boolean done = false;
    boolean canceled = false;
    String statMessage;
    long startTime=0;
    static NumberFormat numberFormatter = NumberFormat.getNumberInstance();
    public HeapAnalyzer	ha= null;
    public File file=null;
    private JDialogProgress jp=null;

    /**
     * ActualTask does the actual task. This generates leak suspect menu items.
     */

    class ActualTask {
        ActualTask() {
           // Runs inside ThreadHandler.construct, so the whole menu is built on the worker that
           // go() starts; done is set only if the build finishes without throwing.
           hi.leakMenu =new JMenu("Leak Suspects");
           long total=0;
           long	loc=-1;
           for (int j=0	; j < hi.suspectList.length; j++) {
              // Suspect entries carry the base address, which is removed before the location
              // lookup; only locations above zero get a menu item.
              loc = hi.getHav().getLocationFromAddress(hi.suspectList[j] - hi.getBaseAddress());
              if (loc>0) {
                total = hi.getHav().getTotal(loc);
                // Share of heap in whole percent, computed in long arithmetic with the multiply
                // before the divide: 2,500,000 of 10,000,000 gives 25. A heap size of zero would
                // throw ArithmeticException.
                hi.leakMenu.add(new JMenuItem("  "+ numberFormatter.format(total) +" (" + 100L*total/hi.getHeapSize() + "%) " + hi.getHav().getNameHeap(loc)));
                // The key matches the start of the item text; two suspects with the same total
                // share one key, and the later location wins.
                hi.leakBookMark.put("  "+ numberFormatter.format(total), new Long(loc));
              }
           }
           hf.leakMenu = hi.leakMenu;
           hf.leakMenu.setText("Leak Suspects");
           hf.leakMenu.setMnemonic('L');
           JMenuItem jmi = null;
           for (int j=0; j < hf.leakMenu.getItemCount(); j++) {
             jmi = hf.leakMenu.getItem(j);
             jmi.addActionListener(hf);
           }
           hf.leakBookMark = hi.leakBookMark;
           hf.leakMenu.setEnabled(true);
           // Assumes the bar has at least three menus; the one at index 2 is removed and the leak
           // menu is appended at the end.
           hf.getJMenuBar().remove(2);
           hf.getJMenuBar().add(hf.leakMenu);
           done = true;
        }
    }

    /**
     * MenuTask constructor
     * @param	h	HeapAnalyzer
     * @param   hi	HeapInfo
     * @param	hf	HeapFrame
     */
    public MenuTask(HeapAnalyzer h, HeapInfo hi, HeapFrame hf) {
        this.hi = hi;
        this.ha = h;
        this.hf = hf;
        lengthOfTask = 1000;
    }

    /**
     * MenuTask constructor
     * @param	h	HeapAnalyzer
     * @param	file	File
     * @param	jp	JDialogProgress
     */
    public MenuTask(HeapAnalyzer h, File file,JDialogProgress jp) {
        this.file = file;
        this.ha = h;
        this.jp = jp;
        lengthOfTask = 100;
        }

    /**
     * Returns completed task
     */
    public int getCurrent() {
        return current;
    }

    /**
     * Returns length of the task
     */
    public int getLengthOfTask() {
        return lengthOfTask;
    }

    /**
     * gives the last message in the task
     */
    public String getMessage() {
        return statMessage;
    }

    /**
     * returns rest of task
     */
    public int getOverall() {
        return overall;
    }

    /**
     * constructs actual thread at normal priority
     */
    public void go() {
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

    /**
     * constructs actual thread at specified priority
     */
    public void go(int p) {
        final ThreadHandler worker = new ThreadHandler() {
            public Object construct() {
                current = 0;
                done = false;
                canceled = false;
                statMessage = null;
                return new ActualTask();
            }
        };
        worker.setPriority(p);
        worker.start();
    }

    /**
     * checks if the current task is done
     */
    public boolean isDone() {
        return done;
    }

    /**
     * Sets task as done
     */
    public void done() {
done=true;
    }

    /**
     * stops the actualTask
     */
    public void stop() {
        canceled = true;
        statMessage = null;
    }
}

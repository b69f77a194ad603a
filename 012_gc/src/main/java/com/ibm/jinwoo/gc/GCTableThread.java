/*
 * Builds a table model over a range of garbage-collection records when the thread runs, installs
 * it on the table, and attaches a right-click popup with a source view item and one show/hide
 * toggle per column. The constructors pick the inclusive record range start..end; the ones taking
 * a HeapFrame cut the range just before the first timestamp that goes backwards. The listeners are
 * registered only in run, so events reach actionPerformed and itemStateChanged only after the
 * thread has run. actionPerformed turns the selected view row back into a record index using the
 * model's sort state, then opens a text pane on the file bytes between that record's file pointer
 * and the next.
 */
package com.ibm.jinwoo.gc;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseListener;
import java.beans.PropertyVetoException;
import java.text.NumberFormat;
import java.util.Date;

import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JInternalFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

public class GCTableThread extends Thread implements ActionListener, ItemListener {
   GCInfo  hi;
   JTable  jt;
   
   /**
    * Inclusive record indexes passed to GCTableModel; run sizes the sort array as end-start+1
    * rows.
    */
   int start;
   int end;
   
   GCAnalyzer gca;
   HeapFrame  hf;
   /**
    * View row to select and scroll to after the model is installed; -1 means no row.
    */
   int highlight = -1;
   
   /**
    * Shared formatter used only for the verbose memory-request message in run.
    */
   static NumberFormat numberFormatter = NumberFormat.getNumberInstance();

   public GCTableThread() {
      super();
   }
   
   public GCTableThread(GCInfo info) {
      this();
      hi = info;
   }

   public GCTableThread(Runnable target) {
      super(target);
   }

   public GCTableThread(Runnable target, String name) {
      super(target, name);
   }

   public GCTableThread(String name) {
      super(name);
   }

   public GCTableThread(ThreadGroup group, Runnable target) {
      super(group, target);
   }

   public GCTableThread(ThreadGroup group, Runnable target, String name) {
      super(group, target, name);
   }

   public GCTableThread(ThreadGroup group, String name) {
      super(group, name);
   }
   
   public GCTableThread(JTable table, GCInfo info) {
      this();
      hi = info;
      jt = table;
   }
   
   public GCTableThread(JTable table, GCInfo info, GCAnalyzer gca) {
      this();
      hi = info;
      jt = table;
      start = 0;
      // Covers every record: the last valid index of the free array.
      end = hi.free.length - 1;
      this.gca = gca;
   }
   
   public GCTableThread(JTable table, GCInfo info, GCAnalyzer gca, int start, int end) {
      this();
      hi = info;
      jt = table;
      this.gca = gca;
      this.start = start;
      this.end = end;
   }
   
   public GCTableThread(JTable table, GCInfo info, GCAnalyzer gca, HeapFrame hf) {
      this();
      hi = info;
      jt = table;
      start = 0;
      // A last timestamp smaller than the first means the sequence drops somewhere, so the scan
      // stops at the first drop. Example: timestamps 5, 7, 9, 2, 4 give end = 2, keeping only 5,
      // 7, 9.
      if (info.timestamp[0] > info.timestamp[info.timestamp.length-1]) {
         long prev = info.timestamp[0];
         for (int i=0; i<info.timestamp.length; i++) {
            if (prev > info.timestamp[i]) {
               if (i > 0) {
                  end = i-1;
               } else {
                  end = 0;
               }
               break;
            } else {
               prev = info.timestamp[i];
            }
         }
      } else {
         end = hi.free.length - 1;
      }
      this.gca = gca;
      this.hf = hf;
   }
   
   public GCTableThread(JTable table, GCInfo info, GCAnalyzer gca, HeapFrame hf, int highlight) {
      this();
      hi = info;
      jt = table;
      start = 0;
      if (info.timestamp[0] > info.timestamp[info.timestamp.length-1]) {
         long prev = info.timestamp[0];
         for (int i=0; i<info.timestamp.length; i++) {
            if (prev > info.timestamp[i]) {
               if (i > 0) {
                  end = i-1;
               } else {
                  end = 0;
               }
               break;
            } else {
               prev = info.timestamp[i];
            }
         }
      } else {
         end = hi.free.length - 1;
      }
      this.gca = gca;
      this.hf = hf;
      this.highlight = highlight;
   }
   
   /**
    * Built in run; it holds the Source View item followed by one check box per column.
    */
   JPopupMenu popup;
   
   public void actionPerformed (ActionEvent e) {
      if (jt.getSelectedRow() < 0) {
         JOptionPane.showMessageDialog(gca, "Please select a row for source view", "Information", JOptionPane.INFORMATION_MESSAGE);
         return;
      }
      
      JMenuItem source = (JMenuItem)(e.getSource());
      if (source.getText().startsWith("Source View")) { 
         GCTableModel   om = (GCTableModel)jt.getModel();
         int idx = jt.getSelectedRow();
         // Maps the view row to a record index. Sorted by timestamp with direction false, rows run
         // in reverse, so row 2 of 10 becomes record 7. Otherwise the row, reversed when direction
         // is true, indexes row 1 of sortedArrary, which holds the record index.
         if (om.isSortedbyTimeStamp()) {
            if (!om.direction) {
               idx = om.getRowCount()-idx-1;
            }
         } else {
            if (om.direction) {
               idx = om.getRowCount()-idx-1;
            }
            idx = (int)om.sortedArrary[1][idx];
         }
         JInternalFrame sourceFrame = new JInternalFrame(hi.file.getName() + " Source View");
         
         sourceFrame.setFrameIcon(new ImageIcon(getClass().getResource("/list.gif")));

         JinwooDynamicTextPane   area = null;
         // The last record has no following file pointer, so -1 is passed as the end offset in
         // place of the next record's pointer.
         if (idx+1 >= hi.filePointer.length) {
            area = new JinwooDynamicTextPane(hi.file, hi.filePointer[idx], -1);
         } else {
            area = new JinwooDynamicTextPane(hi.file, hi.filePointer[idx], hi.filePointer[idx+1]);
         }
         sourceFrame.setContentPane(area);
         sourceFrame.setVisible(true);
         sourceFrame.setSize(600,300);
         sourceFrame.setClosable(true);
         sourceFrame.setResizable(true);
         sourceFrame.setMaximizable(true);
         sourceFrame.setIconifiable(true);
         
         // The frame must be on the desktop before the desktop manager can activate and select it.
         gca.getJDesktopPane1().add(sourceFrame);
         gca.getJDesktopPane1().getDesktopManager().activateFrame(sourceFrame);
         try {
            sourceFrame.setSelected(true);
         } catch (PropertyVetoException ex) {
            ex.printStackTrace();
         }
         
         return;
      }
   }
   
   public void itemStateChanged(ItemEvent e) {
      JCheckBoxMenuItem   source = (JCheckBoxMenuItem)(e.getSource());
      // Columns are matched by name against the menu text, which run sets from the model's column
      // names; only the first match is changed.
      if (source.isSelected()) {
         // show the column again
         String   txt = source.getText();
         for (int i=0; i<jt.getColumnModel().getColumnCount(); i++) {
            if (jt.getColumnName(i).compareTo(txt) == 0) {
               // Restores usable bounds first so the 100-pixel width fits between the new minimum
               // and maximum.
               jt.getColumnModel().getColumn(i).setMinWidth(15);
               jt.getColumnModel().getColumn(i).setMaxWidth(2000);
               jt.getColumnModel().getColumn(i).setWidth(100);
               jt.getColumnModel().getColumn(i).setPreferredWidth(100);
               return;
            }
         }
      } else {
         // hide the column by collapsing it to zero width
         String   txt = source.getText();
         for (int i=0; i<jt.getColumnModel().getColumnCount(); i++) {
            if (jt.getColumnName(i).compareTo(txt) == 0) {
               // Setting the maximum to 0 shrinks the current width to 0 too, which hides the
               // column while keeping it in the model.
               jt.getColumnModel().getColumn(i).setMinWidth(0);
               jt.getColumnModel().getColumn(i).setMaxWidth(0);
               break;
            }
         }
      }
   }
   
   public void run() {
      GCTableModel   om = new GCTableModel(hi, start, end);
      om.setTableHeader(jt.getTableHeader());
      // Allocates two long rows, one per record in the range. The verbose message estimates the
      // request from the total array's length at 16 bytes per entry.
      if (om.sortedArrary == null) {
         if (gca.cfg.verbose) {
             System.out.println(new Date() + " Requesting " + numberFormatter.format(hi.total.length*2*8) + " bytes of Java heap.");
         }
         om.sortedArrary = new long[2][end-start+1];
      }
      jt.setModel(om);
      jt.setToolTipText("Click right button of mouse to hide/show columns or display source");
      popup = new JPopupMenu();
      JMenuItem  cbMenu = new JMenuItem("Source View");
      cbMenu.addActionListener(this);
      popup.add(cbMenu);
      popup.add(new JSeparator());
      for (int i=0; i<om.getColumnCount(); i++) {
         JCheckBoxMenuItem cbMenuItem = new JCheckBoxMenuItem(om.getColumnName(i));
         // Every check box starts selected because all columns start visible; unticking one
         // triggers itemStateChanged to hide it.
         cbMenuItem.setSelected(true);
         cbMenuItem.addItemListener(this);
         popup.add(cbMenuItem);
      }
      
      MouseListener popupListener = new PopupListener2(popup, jt, gca);
      jt.addMouseListener(popupListener);

      if (highlight != -1) {
         ListSelectionModel  selectionModel = jt.getSelectionModel();
         selectionModel.setSelectionInterval(highlight, highlight);
         // Scrolls the highlighted row's first cell into view so the selection is on screen.
         jt.scrollRectToVisible(jt.getCellRect(highlight, 0, true));
      }
   }

}

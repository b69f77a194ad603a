/*
 * Looks up a heap object by the hex address typed into a small Swing dialog and selects that
 * object in the heap tree. Find runs find_ActionPerformed through the shared event handler, and
 * Cancel disposes the dialog. The search converts the text to a long, subtracts the heap base
 * address and binary-searches the HeapInfo address array to get an object index. It then walks the
 * parent array from that index to build a TreePath. If the chain is deeper than
 * HeapAnalyzer.MAX_VIEW_SIZE, the tree model is re-rooted near the object; otherwise the full-tree
 * root is restored and a path from it is selected.
 */
package com.ibm.jinwoo.heap;

import java.awt.FlowLayout;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class FindAddress extends javax.swing.JDialog {
    private javax.swing.JPanel ivjJDialogContentPane = null;
    private JLabel ivjJLabel1 = null;
    private JPanel ivjJPanel1 = null;
    private JPanel ivjJPanel2 = null;
    private JButton ivjCancel = null;
    /**
     * One listener serves both buttons: initConnections registers it, and it dispatches by
     * comparing the event source with the cached button instances.
     */
    IvjEventHandler ivjEventHandler = new IvjEventHandler();
    private JButton ivjFind = null;
    private HeapInfo hi = null;
    private HeapTree ht = null;

    class IvjEventHandler implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            // The identity checks work because getCancel and getFind create their button once and
            // then return the same object.
            if (e.getSource() == FindAddress.this.getCancel())
                connEtoM1(e);
            if (e.getSource() == FindAddress.this.getFind())
                connEtoC1(e);
        };
    };
	private JTextField ivjAddressField = null;

	/**
	 * Set only by the HeapInfo/HeapTree constructor, by casting the owner frame. returnTreeDepth
	 * and returnTreePath use it as the parent of their error dialogs.
	 */
	public HeapAnalyzer ha = null;

	public FindAddress() {
		super();
		initialize();
	}

	/**
	 * This constructor, the title and modal variants, and the Dialog-owner constructors skip
	 * initialize(), so they get no content pane or button listeners, and hi, ht and ha stay null.
	 */
	public FindAddress(java.awt.Dialog owner) {
		super(owner);
	}

	public FindAddress(java.awt.Dialog owner, String title) {
		super(owner, title);
	}

	public FindAddress(java.awt.Dialog owner, String title, boolean modal) {
		super(owner, title, modal);
	}

	public FindAddress(java.awt.Dialog owner, boolean modal) {
		super(owner, modal);
	}

	public FindAddress(java.awt.Frame owner) {
		super(owner);
		initialize();
	}

	/**
	 * @param owner java.awt.Frame
	 * @param h HeapInfo
	 * @param t HeapTree
	 */
	public FindAddress(java.awt.Frame owner, HeapInfo h, HeapTree t) {
		super(owner);
		// The cast throws ClassCastException unless the owner is a HeapAnalyzer.
		ha = (HeapAnalyzer) owner;
		hi = h;
		ht = t;
		initialize();
	}	

	public FindAddress(java.awt.Frame owner, String title) {
		super(owner, title);
	}

	public FindAddress(java.awt.Frame owner, String title, boolean modal) {
		super(owner, title, modal);
	}

	public FindAddress(java.awt.Frame owner, boolean modal) {
		super(owner, modal);
	}

	/**
	 * handleException has an empty body, so any Throwable thrown during the search is dropped and
	 * the dialog stays open.
	 */
	private void connEtoC1(ActionEvent arg1) {
		try {
			this.find_ActionPerformed();
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	private void connEtoM1(ActionEvent arg1) {
		try {
			this.dispose();
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	public void find_ActionPerformed() {
		
		// Finds the entered address and selects it in the tree.
		
		long index = -1;
		long target;
		boolean isTooBig;
		String ad = getAddressField().getText().trim();
		
		if (ad == null) return;
		
		target = 0;
		try {
			System.out.println(ad);
			// Any RuntimeException from the conversion is shown as an invalid address, and the
			// search stops with the dialog still open.
			target = FindAddressView.getStringToLong(ad); // Converting from hexa-decimal String to long.
			System.out.println("End");
		}
		catch (RuntimeException ex) {
			JOptionPane.showMessageDialog(this, "Invalid address : "+ad, "Invalid address", JOptionPane.ERROR_MESSAGE);
			return;
		}		
		
		index = -1;
		// The searched arrays hold offsets from the base address, so the typed absolute address is
		// made relative first; for example, a base of 0x1000 and an input of 0x10F0 give a target
		// of 0xF0.
		target = target - hi.getBaseAddress();
		
		// Arrays.binarySearch needs the arrays sorted in ascending order. It returns a negative
		// value when there is no exact match, so only an exact object address is found. In the
		// 32-bit branch the offset is narrowed to int.
		if (hi.isAddress64()) {
		  index = java.util.Arrays.binarySearch(hi.getAddressLong(), target);
		}
		else {
		  index = java.util.Arrays.binarySearch(hi.getAddress(), (int) target);	
		}
		
		if (index<0) {
		      JOptionPane.showMessageDialog(this, "Cannot find address : "+ad, "Address not found", JOptionPane.ERROR_MESSAGE);
			  return;
		}
        
		// A chain 7→3→0 with parent[0] = -1 has depth 2. A depth above MAX_VIEW_SIZE also enables
		// the menu items for walking further up from the re-rooted view.
		if ((isTooBig = returnTreeDepth(index)>HeapAnalyzer.MAX_VIEW_SIZE)) { // Can't display because of deep tree depth.
		  ht.moreParentsMenuItem.setEnabled(true);
		  ht.showFromRootsMenuItem.setEnabled(true);
		}
		else {
		  ht.moreParentsMenuItem.setEnabled(false);
		  ht.showFromRootsMenuItem.setEnabled(false);	
		}
		
		javax.swing.tree.TreePath tp;		
		Node newRoot = null;
		Node oldRoot = null;
		
		// The loop adds ancestors at position 0 until it reaches a root or has added
		// MAX_VIEW_SIZE+1 of them, then puts a new root for the next parent up in front; with
		// MAX_VIEW_SIZE 2 and chain t→a→b→c→d this gives d,c,b,a,t.
		if (isTooBig) {
		  // Create a path
		  Vector p = new Vector();
		  p.add(0, new Node((int) index));
		  
          int depth = 0;
		  while (hi.getParent()[(int)index] >= 0 && depth <= HeapAnalyzer.MAX_VIEW_SIZE) {
		    p.add(0, new Node(hi.getParent()[(int)index]));
		    index = hi.getParent()[(int)index];
		    depth++;
		  }
		  
		  newRoot = new Node(hi.getParent()[(int)index], (int) HeapAnalyzer.MAX_SUBTREE); // get the parent, and then view below MAX_SUBTREE limit
  	      p.add(0, newRoot);
  	      
	      Object[] oay = p.toArray();
	      Node[] na = new Node[oay.length];
	      for (int i=0;i<oay.length;i++)
		     na[i] = (Node) oay[i];
	      
	      // These lines are to find a parent path to change root.
	      tp = new javax.swing.tree.TreePath(na);
		  if (tp == null) return;
	      // The model root is swapped and the structure change fired before the path is selected,
	      // because the path begins at newRoot and must exist under the current root.
	      oldRoot = ((HeapModel) ht.getModel()).rootPerson; // get old root and fire the new root.
		  ((HeapModel) ht.getModel()).rootPerson = newRoot;
		  ((HeapModel) ht.getModel()).fireTreeStructureChanged(oldRoot);
	      ht.scrollPathToVisible(tp);
	      ht.setSelectionPath(tp); 
	      ha.dp.hide();			    
		}
		else {
		  // Restore the full tree root before building the path from it.
		  if (((HeapModel) ht.getModel()).rootPerson.getIndex() != -1) {
		    newRoot = new Node(-1, (int) HeapAnalyzer.MAX_SUBTREE);
		    oldRoot = ((HeapModel) ht.getModel()).rootPerson;
		    ((HeapModel) ht.getModel()).rootPerson = newRoot;
		    ((HeapModel) ht.getModel()).fireTreeStructureChanged(oldRoot);
		  }
		  
		  // returnTreePath takes its first node from row 0, so this depends on the root reset just
		  // above.
		  tp = returnTreePath(index);
		  
		  if (tp == null) return;
		  
	      ht.scrollPathToVisible(tp);
	      ht.setSelectionPath(tp); 
	      ha.dp.hide();

		}
		  
		// Reached only after a selection; every failure returns earlier, leaving the dialog open
		// for another try.
		dispose();
	}
	/**
	 * Return the AddressField property value.
	 * @return javax.swing.JTextField
	 */
	private javax.swing.JTextField getAddressField() {
		// All component getters create their component lazily and cache it, so later calls return
		// the same instance.
		if (ivjAddressField == null) {
			try {
				ivjAddressField = new javax.swing.JTextField();
				ivjAddressField.setName("AddressField");
				ivjAddressField.setDragEnabled(true);				
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjAddressField;
	}
	/**
	 * Return the Cancel property value.
	 * @return javax.swing.JButton
	 */
	private javax.swing.JButton getCancel() {
		if (ivjCancel == null) {
			try {
				ivjCancel = new javax.swing.JButton();
				ivjCancel.setName("Cancel");
				ivjCancel.setMnemonic('C');
				ivjCancel.setText("Cancel");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjCancel;
	}
	/**
	 * Return the Find property value.
	 * @return javax.swing.JButton
	 */
	private javax.swing.JButton getFind() {
		if (ivjFind == null) {
			try {
				ivjFind = new javax.swing.JButton();
				ivjFind.setName("Find");
				ivjFind.setMnemonic('F');
				ivjFind.setText("Find");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjFind;
	}
	/**
	 * Return the JDialogContentPane property value.
	 * @return javax.swing.JPanel
	 */
	private javax.swing.JPanel getJDialogContentPane() {
		if (ivjJDialogContentPane == null) {
			try {
				ivjJDialogContentPane = new javax.swing.JPanel();
				ivjJDialogContentPane.setName("JDialogContentPane");
				ivjJDialogContentPane.setLayout(new java.awt.BorderLayout());
				// The field is already assigned by this point, so this nested getter call returns
				// the same panel and does not recurse again.
				getJDialogContentPane().add(getJPanel1(), "South");
				getJDialogContentPane().add(getJPanel2(), "Center");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJDialogContentPane;
	}
	/**
	 * Return the JLabel1 property value.
	 * @return JLabel
	 */
	private JLabel getJLabel1() {
		if (ivjJLabel1 == null) {
			try {
				ivjJLabel1 = new JLabel();
				ivjJLabel1.setName("JLabel1");
				ivjJLabel1.setText("Please enter an address (i.e.  0x00FC)");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJLabel1;
	}
	/**
	 * Return the JPanel1 property value.
	 * @return JPanel
	 */
	private JPanel getJPanel1() {
		if (ivjJPanel1 == null) {
			try {
				ivjJPanel1 = new JPanel();
				ivjJPanel1.setName("JPanel1");
				ivjJPanel1.setLayout(new FlowLayout());
				// As in the content pane getter, the field is already set here, so calling
				// getJPanel1 returns the panel under construction.
				getJPanel1().add(getFind(), getFind().getName());
				ivjJPanel1.add(getCancel());
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJPanel1;
	}
	/**
	 * Return the JPanel2 property value.
	 * @return JPanel
	 */
	private JPanel getJPanel2() {
		if (ivjJPanel2 == null) {
			try {
				ivjJPanel2 = new JPanel();
				ivjJPanel2.setName("JPanel2");
				ivjJPanel2.setLayout(new GridBagLayout());

				// The label sits in row 1 and the field in row 2 of the same column. The field
				// fills horizontally and has 210 pixels of internal width padding.
				java.awt.GridBagConstraints constraintsJLabel1 = new java.awt.GridBagConstraints();
				constraintsJLabel1.gridx = 1; constraintsJLabel1.gridy = 1;
				constraintsJLabel1.insets = new java.awt.Insets(13, 15, 5, 15);
				getJPanel2().add(getJLabel1(), constraintsJLabel1);

				java.awt.GridBagConstraints constraintsAddressField = new java.awt.GridBagConstraints();
				constraintsAddressField.gridx = 1; constraintsAddressField.gridy = 2;
				constraintsAddressField.fill = java.awt.GridBagConstraints.HORIZONTAL;
				constraintsAddressField.weightx = 1.0;
				constraintsAddressField.ipadx = 210;
				constraintsAddressField.insets = new java.awt.Insets(6, 15, 22, 15);
				getJPanel2().add(getAddressField(), constraintsAddressField);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJPanel2;
	}
	/**
	 * Called whenever the part throws an exception.
	 * @param exception java.lang.Throwable
	 */
	private void handleException(Throwable exception) {
	}
	/**
	 * Initializes connections
	 * @exception java.lang.Exception The exception description.
	 */
	private void initConnections() throws Exception {
		getCancel().addActionListener(ivjEventHandler);
		getFind().addActionListener(ivjEventHandler);
	}
	/**
	 * Initialize the class.
	 */
	private void initialize() {
		// setContentPane(getJDialogContentPane()) creates both buttons through the lazy getters
		// before initConnections adds the listener to them.
		try {
			setName("FindAddress");
			setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			setSize(284, 144);
			setVisible(false);
			setTitle("Find an address");
			setContentPane(getJDialogContentPane());
			initConnections();
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	/**
	 * main entrypoint - starts the part when it is run as an application
	 * @param args java.lang.String[]
	 */
	public static void main(java.lang.String[] args) {
		// Uses the no-argument constructor, so the dialog is shown without heap data or a tree.
		// Closing the window exits the JVM.
		try {
			FindAddress aFindAddress;
			aFindAddress = new FindAddress();
			aFindAddress.setModal(true);
			aFindAddress.addWindowListener(new java.awt.event.WindowAdapter() {
				public void windowClosing(java.awt.event.WindowEvent e) {
					System.exit(0);
				};
			});
			aFindAddress.show();
			java.awt.Insets insets = aFindAddress.getInsets();
			// After show(), the window is enlarged by its border insets so that the area inside
			// the borders is closer to the size set in initialize.
			aFindAddress.setSize(aFindAddress.getWidth() + insets.left + insets.right, aFindAddress.getHeight() + insets.top + insets.bottom);
			aFindAddress.setVisible(true);
		} catch (Throwable exception) {
			System.err.println("Exception occurred in main() of javax.swing.JDialog");
			exception.printStackTrace(System.out);
		}
}

	// returns the parent depth of index, and returns -1 if not found
    public long returnTreeDepth(long index) {
      // The loop follows parent links until it finds a negative entry, which marks a root, and
      // counts the steps. A negative starting index shows an error dialog and returns -1.
      long depth = 0;
      if (index < 0) {
        JOptionPane.showMessageDialog(this.ha, "Cannot find address of index : "+index, "Address not found", JOptionPane.ERROR_MESSAGE);
		return -1;
      }
      while (hi.getParent()[(int)index] >= 0) {
        depth++;
        index = hi.getParent()[(int)index];
      }
      return depth;
    }

	// returns the parent path of index, and returns null if not found
    public javax.swing.tree.TreePath returnTreePath(long index) {

      if (index < 0) {
        JOptionPane.showMessageDialog(this.ha, "Cannot find address of index : "+index, "Address not found", JOptionPane.ERROR_MESSAGE);
		return null;
      }
      
      Vector p = new Vector();
      // Each ancestor is inserted at position 0, so the finished list runs from the topmost
      // ancestor down to the target.
      p.add(0, new Node((int) index));
            
      while (hi.getParent()[(int)index] >= 0) {
        p.add(0, new Node(hi.getParent()[(int)index]));
        index = hi.getParent()[(int)index];
      }
      
	  // Use the node shown in the first row as the root of the path.
	  Object[] tobj = ht.getPathForRow(0).getPath();
      p.add(0, (Node) tobj[0]);
      
      Object[] oay = p.toArray();
      Node[] na = new Node[oay.length];
      for (int i=0;i<oay.length;i++)
	     na[i] = (Node) oay[i];
      
       javax.swing.tree.TreePath tp = new javax.swing.tree.TreePath(na);
       return tp;
    }
}

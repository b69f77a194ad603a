package com.ibm.jinwoo.heap;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Insets;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.tree.TreePath;

public class FindAddress extends JDialog {
	private JPanel ivjJDialogContentPane = null;

	private JLabel ivjJLabel1 = null;

	private JPanel ivjJPanel1 = null;

	private JPanel ivjJPanel2 = null;

	private JButton ivjCancel = null;

	IvjEventHandler ivjEventHandler = new IvjEventHandler();

	private JButton ivjFind = null;

	private HeapInfo hi = null;
	private HeapTree ht = null;
	private JTextField ivjAddressField = null;
	public 	HeapAnalyzer ha = null;
	
	class IvjEventHandler implements java.awt.event.ActionListener {
		public void actionPerformed(java.awt.event.ActionEvent e) {
			// Buttons are matched by identity. The getters always return the same lazily created
			// instance.
			if (e.getSource() == FindAddress.this.getCancel())
				connEtoM1(e);
			if (e.getSource() == FindAddress.this.getFind())
				connEtoC1(e);
		};
	};

	public FindAddress() {
		super();
		initialize();
	}

	/**
	 * This constructor and the other ones without initialize() leave the dialog with no content or
	 * listeners, and hi, ht and ha stay null.
	 */
	public FindAddress(Dialog owner) {
		super(owner);
	}

	public FindAddress(Dialog owner, String title) {
		super(owner, title);
	}

	public FindAddress(Dialog owner, String title, boolean modal) {
		super(owner, title, modal);
	}

	public FindAddress(Dialog owner, boolean modal) {
		super(owner, modal);
	}

	public FindAddress(Frame owner) {
		super(owner);
		initialize();
	}

	public FindAddress(Frame owner, HeapInfo hi, HeapTree ht) {
		super(owner);
		// The owner must be a HeapAnalyzer, or this cast throws ClassCastException.
		this.ha = (HeapAnalyzer) owner;
		this.hi = hi;
		this.ht = ht;
		initialize();
	}

	public FindAddress(Frame owner, String title) {
		super(owner, title);
	}

	public FindAddress(Frame owner, String title, boolean modal) {
		super(owner, title, modal);
	}

	public FindAddress(Frame owner, boolean modal) {
		super(owner, modal);
	}

	private void connEtoC1(java.awt.event.ActionEvent arg1) {
		try {
			find_ActionPerformed();
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	private void connEtoM1(java.awt.event.ActionEvent arg1) {
		try {
			this.dispose();
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	////////////////////////////////////////////////////////////////////////////////
	// method: find_ActionPerformed()
	//
	// This method performs following:
	// 1. Convert String type address into long type address
	// 2. Search for the address which is found or not found
	// 3. If the address is found, display node inside tree view and
	// 4. expand tree view and make selection
	// 5. If the address is not found, display the dialog to inform user
	//
	////////////////////////////////////////////////////////////////////////////////
	public  void find_ActionPerformed() {
		
		long tmpAddress = 0;
		
		// -------------------------------------------------------
		// 1. Convert String type address into long type address
		// -------------------------------------------------------		
		// Retrieve an address from text field
		String address = getAddressField().getText().trim();
		if (address == null) {
			return;
		}
		
		
		try {
			//-----------------------------------
			// call utility function which converts string to long
			//-----------------------------------
			System.out.println(address);
			// Invalid text makes this throw a RuntimeException, which is shown as "Invalid
			// address".
			tmpAddress = FindAddressView.getStringToLong(address);
			System.out.println("End");
		} catch (java.lang.RuntimeException e) {
			JOptionPane.showMessageDialog(this, "Invalid address : "
					+ address, "Invalid address",
					JOptionPane.ERROR_MESSAGE);
			return;
		}
		
		// index number to hold address information
		long index = -1; 
		// binary search calculation for address
		long tmpAddress1 = tmpAddress - hi.getBaseAddress();
		// The address arrays are searched as offsets from the base address, so the typed address
		// is shifted by the base first. Arrays.binarySearch needs these arrays sorted ascending,
		// and a miss gives a negative result, which is caught below.
		if (hi.isAddress64()) {
			index = Arrays.binarySearch(hi.getAddressLong(), tmpAddress1);
		} else {
			// The offset is narrowed to int to match the int array, so only its low 32 bits are
			// compared.
			index = Arrays.binarySearch(hi.getAddress(), (int)tmpAddress1);
		}
		// -------------------------------------------------------
		// 2. Search for the address which is found or not found
		// -------------------------------------------------------		
		if (index < 0) {
			JOptionPane.showMessageDialog(this, "Cannot find address : "
					+ address, "Address not found",
					JOptionPane.ERROR_MESSAGE);
			return;
		}
		
		// return different tree view depending on the depth of the selected address
		if(returnTreeDepth(index) > HeapAnalyzer.MAX_VIEW_SIZE) {
			// A chain deeper than MAX_VIEW_SIZE is shown as a shortened tree rooted at an
			// ancestor, and the two menu items are enabled only in that case.
			ht.moreParentsMenuItem.setEnabled(true);
			ht.showFromRootsMenuItem.setEnabled(true);
			Vector tempVector = new Vector();
			// add leaf node
			Node tempNode = new Node((int)index);
			tempVector.add(0,tempNode);
			
			int count = 0;
			// This walks up at most MAX_VIEW_SIZE + 1 parents. With MAX_VIEW_SIZE = 3 and a long
			// chain, count runs 0 to 3, so four ancestors are added above the leaf.
			while(hi.getParent()[(int)index] >= 0 && count <= HeapAnalyzer.MAX_VIEW_SIZE) {
				tempVector.add(0,new Node(hi.getParent()[(int)index]));
				index = hi.getParent()[(int)index];
				count++;
			}
			
			// The parent of the last ancestor reached becomes the root of the shortened view. When
			// the depth is exactly MAX_VIEW_SIZE + 1, the walk stops at a root, so this node gets
			// that root's negative parent value.
			Node tempNode2 = new Node(hi.getParent()[(int)index],(int)HeapAnalyzer.MAX_SUBTREE);
			tempVector.add(0,tempNode2);
			
			Object [] tempObject = tempVector.toArray();
			Node [] nodePath = new Node[tempObject.length];
			for(int i=0;i<tempObject.length;i++){
				nodePath[i] = (Node) tempObject[i];
			}
			
			// The path starts at tempNode2, which is made the model root just below. That swap has
			// to happen before scrolling and selecting, or the path would not start at the model
			// root.
			TreePath tPath = new TreePath(nodePath);
			// check tree path to check if it is ok or wrong
			if (tPath == null) {
				return;
			}
			// get the root information
			Node rootPerson = ((HeapModel) ht.getModel()).rootPerson;

			// set the new root information for HeapModel as well as tree view
			((HeapModel) ht.getModel()).rootPerson = tempNode2;
			((HeapModel) ht.getModel())
					.fireTreeStructureChanged(rootPerson);

			// scroll into selected address and select the node
			ht.scrollPathToVisible(tPath);		
			ht.setSelectionPath(tPath);
			
			
			ha.dp.hide();
		} else {
			ht.moreParentsMenuItem.setEnabled(false);
			ht.showFromRootsMenuItem.setEnabled(false);
			// recreate tree view
			if (((HeapModel) ht.getModel()).rootPerson.getIndex() != -1) {
				// A root index other than -1 means a shortened view is still in place. The -1 root
				// is put back so that returnTreePath, which reads row 0, starts from it.
				Node newRoot = new Node(-1,(int)HeapAnalyzer.MAX_SUBTREE);
				Node rootPerson = ((HeapModel) ht.getModel()).rootPerson;
				((HeapModel) ht.getModel()).rootPerson = newRoot;
				((HeapModel) ht.getModel()).fireTreeStructureChanged(rootPerson);
			}
			TreePath tPath = returnTreePath(index);
			// check tree path to check if it is ok or wrong
			if (tPath == null) {
				return;
			}
			// scroll into selected address and select the node
			ht.scrollPathToVisible(tPath);		
			ht.setSelectionPath(tPath);
			
			ha.dp.hide();
		}

		// The dialog closes only after a hit. On an invalid or unknown address it stays open so
		// the user can edit the address.
		this.dispose();
	}

	private JTextField getAddressField() {
		if (ivjAddressField == null) {
			try {
				ivjAddressField = new JTextField();
				ivjAddressField.setName("AddressField");
				ivjAddressField.setDragEnabled(true);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjAddressField;
	}

	private JButton getCancel() {
		if (ivjCancel == null) {
			try {
				ivjCancel = new JButton();
				ivjCancel.setName("Cancel");
				ivjCancel.setMnemonic('C');
				ivjCancel.setText("Cancel");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjCancel;
	}

	private JButton getFind() {
		if (ivjFind == null) {
			try {
				ivjFind = new JButton();
				ivjFind.setName("Find");
				ivjFind.setMnemonic('F');
				ivjFind.setText("Find");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjFind;
	}

	private JPanel getJDialogContentPane() {
		if (ivjJDialogContentPane == null) {
			try {
				ivjJDialogContentPane = new JPanel();
				ivjJDialogContentPane.setName("JDialogContentPane");
				ivjJDialogContentPane.setLayout(new java.awt.BorderLayout());
				// The field is already assigned at this point, so this getter call returns it and
				// does not recurse.
				getJDialogContentPane().add(getJPanel1(), "South");
				getJDialogContentPane().add(getJPanel2(), "Center");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJDialogContentPane;
	}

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

	private JPanel getJPanel1() {
		if (ivjJPanel1 == null) {
			try {
				ivjJPanel1 = new JPanel();
				ivjJPanel1.setName("JPanel1");
				ivjJPanel1.setLayout(new java.awt.FlowLayout());
				getJPanel1().add(getFind(), getFind().getName());
				ivjJPanel1.add(getCancel());
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJPanel1;
	}

	private JPanel getJPanel2() {
		if (ivjJPanel2 == null) {
			try {
				ivjJPanel2 = new JPanel();
				ivjJPanel2.setName("JPanel2");
				ivjJPanel2.setLayout(new java.awt.GridBagLayout());

				java.awt.GridBagConstraints constraintsJLabel1 = new java.awt.GridBagConstraints();
				constraintsJLabel1.gridx = 1;
				constraintsJLabel1.gridy = 1;
				constraintsJLabel1.insets = new Insets(13, 15, 5, 15);
				getJPanel2().add(getJLabel1(), constraintsJLabel1);

				java.awt.GridBagConstraints constraintsAddressField = new java.awt.GridBagConstraints();
				constraintsAddressField.gridx = 1;
				constraintsAddressField.gridy = 2;
				constraintsAddressField.fill = java.awt.GridBagConstraints.HORIZONTAL;
				constraintsAddressField.weightx = 1.0;
				constraintsAddressField.ipadx = 210;
				constraintsAddressField.insets = new Insets(6, 15, 22, 15);
				getJPanel2().add(getAddressField(), constraintsAddressField);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJPanel2;
	}

	/**
	 * Every exception passed here is dropped, so a failure inside the Find handler closes nothing
	 * and shows no message.
	 */
	private void handleException(java.lang.Throwable exception) {
	}

	private void initConnections() throws java.lang.Exception {
		getCancel().addActionListener(ivjEventHandler);
		getFind().addActionListener(ivjEventHandler);
	}

	private void initialize() {
		try {
			setName("FindAddress");
			setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
			setSize(284, 144);
			// The dialog starts hidden, so the caller must show it.
			setVisible(false);
			setTitle("Find an address");
			setContentPane(getJDialogContentPane());
			initConnections();
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	public static void main(java.lang.String[] args) {
		try {
			FindAddress aFindAddress;
			aFindAddress = new FindAddress();
			aFindAddress.setModal(true);
			aFindAddress.addWindowListener(new java.awt.event.WindowAdapter() {
				public void windowClosing(java.awt.event.WindowEvent e) {
					System.exit(0);
				}
			});
			aFindAddress.show();
			java.awt.Insets insets = aFindAddress.getInsets();
			aFindAddress.setSize(aFindAddress.getWidth() + insets.left
					+ insets.right, aFindAddress.getHeight() + insets.top
					+ insets.bottom);
			aFindAddress.setVisible(true);
		} catch (Throwable exception) {
			System.err
					.println("Exception occurred in main() of javax.swing.JDialog");
			exception.printStackTrace(System.out);
		}
	}

	/////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// method: returnTreeDepth(long index)
	//
	// This is utility to count the number of parents above an address inside tree structures
	//
	//////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	public long returnTreeDepth(long index) {
		long returnValue = 0;

		// check if input index value output negative value or not
		if (index < 0) {
			JOptionPane.showMessageDialog(ha, "Cannot find address of index : "
					+ index, "Address not found", JOptionPane.ERROR_MESSAGE);
			return -1;
		}
		// continue to loop while the parent index is not negative
		while (hi.getParent()[(int)index] >= 0) {
			returnValue++;
			index = hi.getParent()[(int)index];	
		}
		return returnValue;
	}
	
	/////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// method: returnTreePath(long index)
	//
	// This is utility to find node path for an address deep inside tree structures
	//
	//////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	public TreePath returnTreePath(long index) {
		TreePath returnValue = null;

		// check if input index value output negative value or not
		if (index < 0) {
			JOptionPane.showMessageDialog(ha, "Cannot find address of index : "
					+ index, "Address not found", JOptionPane.ERROR_MESSAGE);
			return null;
		}

		// make lookup table using vector 			
		Vector tempVector = new Vector();
		// add leaf node
		Node tempNode = new Node((int)index);
		tempVector.add(0,tempNode);
		
		// continue to loop while the parent index is not negative
		while (hi.getParent()[(int)index] >= 0) {
			tempVector.add(0,new Node(hi.getParent()[(int)index]));
			index = hi.getParent()[(int)index];	
		}
		// add root node information
		tempVector.add(0,(Node)ht.getPathForRow(0).getPath()[0]);
		// convert vector data structure into array node data structure
		Object [] tempObject = tempVector.toArray();
		Node [] returnObject = new Node[tempObject.length];
		for(int i=0;i<tempObject.length;i++) {
			returnObject[i] = (Node)tempObject[i];
		}
		
		returnValue = new TreePath(returnObject);	
		return returnValue;
	}
}

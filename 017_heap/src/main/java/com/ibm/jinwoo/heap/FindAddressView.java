/*
 * Provides a dialog where the user types a hex address, looks it up in the loaded heap data, and
 * opens the single match as a table in a new internal frame of the owning analyzer window. Find
 * runs find_ActionPerformed, which parses the text with getStringToLong and subtracts the heap
 * base address. It then searches one of three sources, depending on what the HeapInfo holds: a
 * record file scanned entry by entry, a sorted 64-bit address array or a sorted 32-bit one. Typed
 * addresses go into a static combo model, so every instance of the dialog shares one history.
 * returnTreeDepth and returnTreePath walk the parent index array from an object up to a root.
 */
package com.ibm.jinwoo.heap;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.io.RandomAccessFile;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.tree.TreePath;

public class FindAddressView extends javax.swing.JDialog {
	/**
	 * Shared by every dialog instance as the combo box model; each Find appends the trimmed text,
	 * repeats included, so the history lasts as long as the class is loaded.
	 */
	static DefaultComboBoxModel model = new DefaultComboBoxModel();
	private javax.swing.JPanel ivjJDialogContentPane = null;
	private javax.swing.JLabel ivjJLabel1 = null;
	private javax.swing.JPanel ivjJPanel1 = null;
	private javax.swing.JPanel ivjJPanel2 = null;
	private javax.swing.JButton ivjCancel = null;
	IvjEventHandler ivjEventHandler = new IvjEventHandler();
	private javax.swing.JButton ivjFind = null;
	/**
	 * Set only by the constructors taking a HeapInfo; find_ActionPerformed and both tree methods
	 * dereference it, so they need a dialog built by one of those.
	 */
	private HeapInfo hi = null;
	/**
	 * Set only by the three-argument constructor and read only by returnTreePath to fetch the
	 * tree's root node.
	 */
	private HeapTree ht = null;
	private javax.swing.JComboBox ivjAddressField = null;


	/**
	 * The owner cast to HeapAnalyzer; its desktop pane receives the result frame.
	 */
	public HeapAnalyzer ha = null;
	/**
	 * Routes both button clicks by comparing the event source by identity with the lazily created
	 * buttons, which the getters return as the same instance each time.
	 */
	class IvjEventHandler implements java.awt.event.ActionListener {
		public void actionPerformed(java.awt.event.ActionEvent e) {
			if (e.getSource() == FindAddressView.this.getCancel())
				connEtoM1(e);
			if (e.getSource() == FindAddressView.this.getFind())
				connEtoC1(e);
		}
	};
	public FindAddressView() {
		super();
		initialize();
	}
	
	
	public FindAddressView(Frame owner) {
		super(owner);
		
		initialize();
	}
	
	
	/**
	 * This and the following title, modal and Dialog-owner constructors only call the JDialog
	 * constructor and never initialize, so no content pane, buttons or listeners are set up.
	 */
	public FindAddressView(Frame owner, String title) {
		super(owner, title);
	}
	public FindAddressView(Frame owner, String title, boolean modal) {
		super(owner, title, modal);
	}
	public FindAddressView(Frame owner, boolean modal) {
		super(owner, modal);
	}
	public FindAddressView(Dialog owner) {
		super(owner);
	}
	public FindAddressView(Dialog owner, String title) {
		super(owner, title);
	}
	public FindAddressView(Dialog owner, String title, boolean modal) {
		super(owner, title, modal);
	}
	public FindAddressView(Dialog owner, boolean modal) {
		super(owner, modal);
	}
	/**
	 * The cast throws ClassCastException unless the owner frame is a HeapAnalyzer.
	 */
	public FindAddressView(Frame owner, HeapInfo hi, HeapTree ht) {
		super(owner);
		ha = (HeapAnalyzer) owner;
		this.hi = hi;
		this.ht = ht;
		initialize();
	}
	/**
	 * Leaves ht null, so returnTreePath cannot be used on a dialog made here.
	 */
	public FindAddressView(Frame owner, HeapInfo hi) {
		super(owner);
		ha = (HeapAnalyzer) owner;
		this.hi = hi;
		initialize();
	}
	/**
	 * connEtoC1:  (Find.action.actionPerformed(java.awt.event.ActionEvent) --> FindAddressView.find_ActionPerformed()V)
	 * @param arg1 java.awt.event.ActionEvent
	 */
	private void connEtoC1(java.awt.event.ActionEvent arg1) {
		// Any Throwable from the search, such as from a null HeapInfo, is printed instead of
		// reaching the event thread.
		try {
			this.find_ActionPerformed();
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	/**
	 * connEtoM1:  (Cancel.action.actionPerformed(java.awt.event.ActionEvent) --> FindAddressView.dispose()V)
	 * @param arg1 java.awt.event.ActionEvent
	 */
	private void connEtoM1(java.awt.event.ActionEvent arg1) {
		try {
			this.dispose();
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	public void find_ActionPerformed() {
		Object selected = getAddressField().getSelectedItem();
		// An empty combo returns with no message and leaves the dialog open.
		if (selected == null)
			return;
		String addrStr = ((String) selected).trim();
		// Recorded before parsing, so text that fails to parse also enters the shared history.
		model.addElement(addrStr);
		long address = 0;
		// NumberFormatException and other runtime exceptions from parsing end the search with an
		// error dialog.
		try {
			address = getStringToLong(addrStr);
		} catch (java.lang.RuntimeException rex) {
			JOptionPane.showMessageDialog(this, "Invalid address : " + addrStr, "Invalid address", JOptionPane.ERROR_MESSAGE);
			return;
		}
		int idx = 0;
		// Lookups use offsets from the heap base: with base 0x1000, input 0x10F0 searches for
		// 0xF0.
		address =address- hi.getBaseAddress();
		// -1 means the address was not found
		long found = -1;
		long size = 0;
		long offset = 0;
		if (hi.isHav()){
			// The record file is shared, so its position is locked for the whole seek and scan;
			// another reader moving the pointer mid-scan would misalign the entry fields.
			RandomAccessFile off_raf = hi.getHav().raf;
			synchronized(off_raf){
				try {
					hi.getHav().raf.seek(hi.getHav().getHeapBaseLocation());
					for(int jj = 0; jj<hi.getHav().getNumberOfEntries() ; jj++){
						// Taken before the entry's first field is read, so it is the byte position
						// of the current entry relative to the heap base.
						offset = hi.getHav().raf.getFilePointer()-hi.getHav().getHeapBaseLocation();
						// A matching first field stops the scan after reading the next two fields:
						// found takes the first, and size is the second added to found.
						if(hi.getHav().read(off_raf)==address){
							found = hi.getHav().read(off_raf);
							size = hi.getHav().read(off_raf) + found;
							break;
						}
						// skip the rest of this entry
						hi.getHav().read(off_raf);
						hi.getHav().read(off_raf);
						hi.getHav().readName(off_raf);
						hi.getHav().raf.readInt();
						
					}
				} catch (Exception e) {
					// A read failure, including reaching end of file, is printed and leaves found
					// at -1, so the address is reported as not found.
					e.printStackTrace();
				}
			}
			if(found == -1){
				JOptionPane.showMessageDialog(this, "Cannot find address : " + addrStr, "Address not found", JOptionPane.ERROR_MESSAGE);
				return;
			}
		}else if(hi.isAddress64()){
			// binarySearch needs getAddressLong sorted ascending; a negative result means no exact
			// match.
			idx = Arrays.binarySearch(hi.getAddressLong(), address);
			if (idx < 0) {
				JOptionPane.showMessageDialog(this, "Cannot find address : " + addrStr, "Address not found", JOptionPane.ERROR_MESSAGE);
				return;
			}
		}else{
			// The offset is narrowed to int for the 32-bit array, so only its low 32 bits are
			// compared.
			idx = Arrays.binarySearch(hi.getAddress(), (int) address);
			if (idx < 0) {
				JOptionPane.showMessageDialog(this, "Cannot find address : " + addrStr, "Address not found", JOptionPane.ERROR_MESSAGE);
				return;
			}
		}
			
		// Reached only after a hit; each of the five popup items below sends its action to the
		// same HeapTable listener.
		HeapFrame hf = new HeapFrame(hi.getFile().getName() + " Search Address", hi);
		hf.setFrameIcon(new ImageIcon(getClass().getResource("/address.gif")));
		hf.fileName = hi.getFile().getAbsolutePath();
		HeapTable table = new HeapTable(hi, ha);
		JPopupMenu popup = new JPopupMenu();
		JMenuItem menuItem = new JMenuItem("Find object in tree view");
		menuItem.setMnemonic(KeyEvent.VK_F);
		menuItem.setIcon(new ImageIcon(getClass().getResource("/tree.gif")));
		menuItem.addActionListener(table);
		popup.add(menuItem);
		menuItem = new JMenuItem("List same types");
		menuItem.setMnemonic(KeyEvent.VK_L);
		menuItem.setIcon(new ImageIcon(getClass().getResource("/list_type.gif")));
		menuItem.addActionListener(table);
		popup.add(menuItem);
		menuItem = new JMenuItem("List parents");
		menuItem.setMnemonic(KeyEvent.VK_P);
		menuItem.setIcon(new ImageIcon(getClass().getResource("/parent.gif")));
		menuItem.addActionListener(table);
		popup.add(menuItem);
		menuItem = new JMenuItem("List children");
		menuItem.setMnemonic(KeyEvent.VK_C);
		menuItem.setIcon(new ImageIcon(getClass().getResource("/child.gif")));
		menuItem.addActionListener(table);
		popup.add(menuItem);
		menuItem = new JMenuItem("Detailed information");
		menuItem.setMnemonic(KeyEvent.VK_D);
		menuItem.setIcon(new ImageIcon(getClass().getResource("/detail.gif")));
		menuItem.addActionListener(table);
		popup.add(menuItem);
		table.addMouseListener(new PopupListener(popup));
		table.setDragEnabled(true);
		table.getTableHeader().setToolTipText("Click to sort ; Click again to sort in reverse order");
		hf.JScrollPaneSetViewportView(table);
		// Adding the frame to the analyzer's desktop and activating it brings it to the front; a
		// veto of setSelected is only printed.
		ha.getJDesktopPane1().add(hf);
		ha.getJDesktopPane1().getDesktopManager().activateFrame(hf);
		try {
			hf.setSelected(true);
		} catch (java.beans.PropertyVetoException ex) {
			ex.printStackTrace();
		}
		// The table gets a one-row array: [0][0] holds size for record files or hi.getTotal(idx)
		// otherwise, and [1][0] holds the entry offset or the array index. The model is attached
		// only when it starts without a sortedArrary.
		SearchTableModel tmodel = new SearchTableModel(hi, 0);
		tmodel.setTableHeader(table.getTableHeader());
		if (tmodel.sortedArrary == null) {
			tmodel.sortedArrary = new long[2][1];
			if (hi.isHav()){
				tmodel.sortedArrary[0][0] = size;
				tmodel.sortedArrary[1][0] = offset;
			}else{
				tmodel.sortedArrary[0][0] = hi.getTotal(idx);
				tmodel.sortedArrary[1][0] = idx;
			}
			table.setModel(tmodel);
		}
		// Closes only on success; every error path above returns and leaves the dialog open for
		// another try.
		this.dispose();
	}
	/**
	 * Return the AddressField property Value.
	 *  
	 * @return JComboBox
	 */
	private javax.swing.JComboBox getAddressField() {
		if (ivjAddressField == null) {
			try {
				ivjAddressField = new javax.swing.JComboBox();
				ivjAddressField.setName("AddressField");
				// Editable so addresses can be typed as well as picked from the shared history.
				ivjAddressField.setEditable(true);
				ivjAddressField.setModel(model);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjAddressField;
	}
	/**
	 * Return the Cancel property value.
	 *  
	 * @return JButton
	 */
	private javax.swing.JButton getCancel() {
		if (ivjCancel == null) {
			try {
				ivjCancel = new javax.swing.JButton();
				ivjCancel.setName("Cancel");
				ivjCancel.setMnemonic(KeyEvent.VK_C);
				ivjCancel.setText("Cancel");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjCancel;
	}
	/**
	 * Return the Find property value.
	 *  
	 * @return JButton
	 */
	private javax.swing.JButton getFind() {
		if (ivjFind == null) {
			try {
				ivjFind = new javax.swing.JButton();
				ivjFind.setName("Find");
				ivjFind.setMnemonic(KeyEvent.VK_F);
				ivjFind.setText("Find");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjFind;
	}
	/**
	 * Return the JDialogContentPane property value.
	 *  
	 * @return JPanel
	 */
	private javax.swing.JPanel getJDialogContentPane() {
		if (ivjJDialogContentPane == null) {
			try {
				ivjJDialogContentPane = new javax.swing.JPanel();
				ivjJDialogContentPane.setName("JDialogContentPane");
				ivjJDialogContentPane.setLayout(new java.awt.BorderLayout());
				// Buttons run along the bottom; the prompt and the field fill the center.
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
	 *  
	 * @return JLabel
	 */
	private javax.swing.JLabel getJLabel1() {
		if (ivjJLabel1 == null) {
			try {
				ivjJLabel1 = new javax.swing.JLabel();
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
	 *  
	 * @return JPanel
	 */
	private javax.swing.JPanel getJPanel1() {
		if (ivjJPanel1 == null) {
			try {
				ivjJPanel1 = new javax.swing.JPanel();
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
	/**
	 * Return the JPanel2 property value.
	 *  
	 * @return JPanel
	 */
	private javax.swing.JPanel getJPanel2() {
		if (ivjJPanel2 == null) {
			try {
				ivjJPanel2 = new javax.swing.JPanel();
				ivjJPanel2.setName("JPanel2");
				ivjJPanel2.setLayout(new java.awt.GridBagLayout());
				java.awt.GridBagConstraints constraintsJLabel1 = new java.awt.GridBagConstraints();
				constraintsJLabel1.gridx = 1;
				constraintsJLabel1.gridy = 1;
				constraintsJLabel1.insets = new java.awt.Insets(27, 35, 5, 35);
				getJPanel2().add(getJLabel1(), constraintsJLabel1);
				java.awt.GridBagConstraints constraintsAddressField = new java.awt.GridBagConstraints();
				constraintsAddressField.gridx = 1;
				constraintsAddressField.gridy = 2;
				constraintsAddressField.fill = java.awt.GridBagConstraints.HORIZONTAL;
				// The field takes all extra width; ipady -3 makes it slightly shorter than its
				// preferred height.
				constraintsAddressField.weightx = 1.0;
				constraintsAddressField.ipadx = 136;
				constraintsAddressField.ipady = -3;
				constraintsAddressField.insets = new java.awt.Insets(6, 15, 37, 15);
				getJPanel2().add(getAddressField(), constraintsAddressField);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJPanel2;
	}
	/**
	 * Reads hex digits from index 2 on, so the first two characters, normally 0x, are skipped
	 * whatever they are, and a string of two or fewer characters yields 0. For example, 0x00FC
	 * gives 0xFC, which is 252. Only null throws here.
	 */
	public static long getStringToLong(String s) throws java.lang.NumberFormatException {
		if (s != null) {
			int len = s.length();
			// a 64-bit value with the top bit set is decoded as a negative two's complement number
			if (len == 18 && Character.digit(s.charAt(2), 16) >= 8) {
				long number = 0;
				byte b = 0;
				// The byte cast keeps the low nibble of ~(b | 0xF0), which is 15 - b, so number
				// collects the bitwise complement and stays positive. Returning -(number + 1)
				// equals ~number, the original bits: 0xFFFFFFFFFFFFFFFF gives number 0 and returns
				// -1.
				for (int i = 2; i < len; i++) {
					b = (byte) Character.digit(s.charAt(i), 16);
					number = (number << 4) + (byte) (~(b | 0xF0));
				}
				return -1 * (number + 1);
			} else {
				long number = 0;
				// Shorter inputs, and 18-character ones whose first digit is below 8, build a
				// non-negative value here.
				for (int i = 2; i < len; i++) {
					number = (number << 4) + (byte) Character.digit(s.charAt(i), 16);
				}
				return number;
			}
		} else {
			throw new NumberFormatException();
		}
	}
	/**
	 * Handle exceptions thrown by your associations and MI connections.
	 *  
	 * @param exception java.lang.Throwable
	 */
	private void handleException(java.lang.Throwable exception) {
		// Prints to standard out and carries on, leaving the dialog built only as far as it got.
		exception.printStackTrace(System.out);
	}
	/**
	 * Initializes connections
	 */
	private void initConnections() throws java.lang.Exception {
		getCancel().addActionListener(ivjEventHandler);
		getFind().addActionListener(ivjEventHandler);
	}
	/**
	 * Initialize the class.
	 */
	private void initialize() {
		try {
			setName("FindAddress");
			// Closing the window disposes it, just as Cancel does.
			setDefaultCloseOperation(DISPOSE_ON_CLOSE);
			setSize(284, 144);
			// Not shown here: callers place the dialog and then show it.
			setTitle("Find an address");
			setContentPane(getJDialogContentPane());
			initConnections();
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	/**
	 * Opens the dialog on its own to try the layout; with no HeapInfo, pressing Find only prints
	 * an exception.
	 */
	public static void main(String[] args) {
		try {
			FindAddressView aFindAddressView;
			aFindAddressView = new FindAddressView();
			aFindAddressView.setModal(true);
			aFindAddressView.addWindowListener(new java.awt.event.WindowAdapter() {
				public void windowClosing(java.awt.event.WindowEvent e) {
					// Closing the window ends the JVM.
					System.exit(0);
				};
			});

			// Because the dialog is modal, show() blocks until it is hidden, so the inset resize
			// and the second setVisible run only after that.
			aFindAddressView.show();
			java.awt.Insets insets = aFindAddressView.getInsets();
			aFindAddressView.setSize(aFindAddressView.getWidth() + insets.left + insets.right, aFindAddressView.getHeight() + insets.top + insets.bottom);
			aFindAddressView.setVisible(true);
		} catch (Throwable exception) {
			System.err.println("Exception occurred in main() of javax.swing.JDialog");
			exception.printStackTrace(System.out);
		}
	}
	/**
	 * Counts parent links from idx until a negative parent marks a root: with parents [-1, 0, 1],
	 * idx 2 goes to 1, then to 0, and returns 2. A negative idx shows a message and returns -1.
	 */
	public long returnTreeDepth(int idx) {
		long returnTreeDepth = 0;
		if (idx < 0) {
			JOptionPane.showMessageDialog(ha, "Cannot find address of index : " + idx, "Address not found", JOptionPane.ERROR_MESSAGE);
			return -1;
		}
		while (hi.getParent()[idx] >= 0) {
			returnTreeDepth++;
			idx = hi.getParent()[idx];
		}
		return returnTreeDepth;
	}
	/**
	 * Climbs the parent chain, inserting each node at the front so the list runs from the top
	 * ancestor down to idx. The first node of the tree's row-0 path then goes ahead of all. With
	 * parents [-1, 0, 1] and idx 2, the path is that node, Node(0), Node(1), Node(2).
	 */
	public TreePath returnTreePath(int idx) {
		if (idx < 0) {
			JOptionPane.showMessageDialog(ha, "Cannot find address of index : " + idx, "Address not found", JOptionPane.ERROR_MESSAGE);
			return null;
		}
		java.util.Vector path = new Vector();
		path.add(0, new Node(idx));
		while (hi.getParent()[idx] >= 0) {
			path.add(0, new Node(hi.getParent()[idx]));
			idx = hi.getParent()[idx];
		}
		path.add(0, (Node) ht.getPathForRow(0).getPath()[0]);
		Object[] oArray = path.toArray();
		// Copied into a Node array so the TreePath is built from Node elements.
		Node pArray[] = new Node[oArray.length];
		for (int i = 0; i < oArray.length; i++)
			pArray[i] = (Node) oArray[i];
		TreePath tp = new TreePath(pArray);
		return tp;
	}
}

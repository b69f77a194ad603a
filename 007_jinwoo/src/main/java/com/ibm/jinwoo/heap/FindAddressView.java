/*
 * Shows a small dialog where the user types or picks a heap address, converts it to a number and
 * looks it up in the address table of the loaded heap. The combo box keeps a history of entered
 * addresses. Find, Enter in the box, Cancel, Escape and the window close button are wired to the
 * search or to dispose. On a match, a new internal frame with a one-row search table is added to
 * the analyzer's desktop and the dialog closes. Two helper methods turn a node index into its
 * depth or into a tree path by following the heap's parent array.
 */
package com.ibm.jinwoo.heap;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.beans.PropertyVetoException;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

public class FindAddressView extends JDialog {
	//  class member variable...
	private JPanel ivjJDialogContentPane = null;
	private JLabel ivjJLabel1 = null;
	private JPanel ivjJPanel1 = null;
	private JPanel ivjJPanel2 = null;
	private JButton ivjCancel = null;
	//  event handlers variable...
	IvjEventHandler ivjEventHandler = new IvjEventHandler();
	private JButton ivjFind = null;
	/**
	 * Heap being searched; set only by the two constructors that take a HeapInfo, and dereferenced
	 * by the search and both tree helpers.
	 */
	private HeapInfo hi = null;
	/**
	 * Tree whose row 0 supplies the root node for returnTreePath; set only by the three-argument
	 * constructor.
	 */
	private HeapTree ht = null;
	/**
	 * Static, so one combo box and its address history are shared by every dialog instance in the
	 * process.
	 */
	private static JComboBox ivjAddressField = null;
	/**
	 * Owner frame seen as a HeapAnalyzer; supplies the desktop pane and table popup menu, and is
	 * the parent of the tree helpers' error dialogs.
	 */
	public HeapAnalyzer ha = null;

	//  event handler inner class
	class IvjEventHandler implements ActionListener{
		public void actionPerformed(java.awt.event.ActionEvent e) {
			if (e.getSource() == FindAddressView.this.getCancel()) connEtoM1(e);
			if (e.getSource() == FindAddressView.this.getFind()) {
				System.out.println("action performed button");
				connEtoC1(e);
			}
		};
	};

	/**
	 * FindAddress constructor comment.
	 */
	public FindAddressView() {
		super();
		initialize();
	}

	/**
	 * FindAddress constructor comment.
	 * @param owner java.awt.Dialog
	 */
	public FindAddressView(java.awt.Dialog owner) {
		// Only calls super: initialize is not run, so this dialog gets no content pane, title or
		// Escape binding; the same holds for the other constructors that only call super.
		super(owner);
	}

	/**
	 * FindAddress constructor comment.
	 * @param owner java.awt.Dialog
	 * @param title java.lang.String
	 */
	public FindAddressView(java.awt.Dialog owner, String title) {
		super(owner, title);
	}

	/**
	 * FindAddress constructor comment.
	 * @param owner java.awt.Dialog
	 * @param title java.lang.String
	 * @param modal boolean
	 */
	public FindAddressView(java.awt.Dialog owner, String title, boolean modal) {
		super(owner, title, modal);
	}

	/**
	 * FindAddress constructor comment.
	 * @param owner java.awt.Dialog
	 * @param modal boolean
	 */
	public FindAddressView(java.awt.Dialog owner, boolean modal) {
		super(owner, modal);
	}

	/**
	 * FindAddress constructor comment.
	 * @param owner java.awt.Frame
	 */
	public FindAddressView(java.awt.Frame owner) {
		super(owner);
		initialize();
	}

	/**
	 * FindAddress constructor comment.
	 * @param owner java.awt.Frame
	 */
	public FindAddressView(java.awt.Frame owner,HeapInfo h) {
		super(owner);
		// The owner must be a HeapAnalyzer; any other Frame makes this cast throw
		// ClassCastException.
		ha = (HeapAnalyzer) owner;
		hi =h;
		initialize();
	}

	/**
	 * FindAddress constructor comment.
	 * @param owner java.awt.Frame
	 */
	public FindAddressView(java.awt.Frame owner,HeapInfo h,HeapTree t) {
		super(owner);
		ha = (HeapAnalyzer) owner;
		hi =h;
		ht = t;
		initialize();
	}

	/**
	 * FindAddress constructor comment.
	 * @param owner java.awt.Frame
	 * @param title java.lang.String
	 */
	public FindAddressView(java.awt.Frame owner, String title) {
		super(owner, title);
	}

	/**
	 * FindAddress constructor comment.
	 * @param owner java.awt.Frame
	 * @param title java.lang.String
	 * @param modal boolean
	 */
	public FindAddressView(java.awt.Frame owner, String title, boolean modal) {
		super(owner, title, modal);
	}

	/**
	 * FindAddress constructor comment.
	 * @param owner java.awt.Frame
	 * @param modal boolean
	 */
	public FindAddressView(java.awt.Frame owner, boolean modal) {
		super(owner, modal);
	}

	/**
	 * Method to handle events for the ActionListener interface.
	 * @param e java.awt.event.ActionEvent
	 */
	private void connEtoC1(java.awt.event.ActionEvent e) {
		// Any Throwable from the search is printed to System.out instead of propagating to the
		// event thread.
		try {
			find_ActionPerformed();
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * Method to handle events for the ActionListener interface.
	 * @param e java.awt.event.ActionEvent
	 */
	private void connEtoM1(java.awt.event.ActionEvent e) {
		try {
			this.dispose();
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/** 
	 * Find the node with the address that is entered by the user
	 */
	public void find_ActionPerformed() {
		// Null means nothing is selected or typed, and the search quietly does nothing.
		String ad=(String) getAddressField().getSelectedItem();
		if(ad == null) return;
		ad=ad.trim();
		
		// The trimmed text is added to the history only if no existing item equals it after
		// trimming, so repeated searches do not duplicate entries.
		int count = getAddressField().getItemCount();
		boolean found = false;
		if(count != 0){
			for(int i=0; i<count; i++){
				if(ad.equals(getAddressField().getItemAt(i).toString().trim())){
					found=true;
					break;
				}
			}
		}
		if(!found){
			getAddressField().addItem(ad);
		}
		// A NumberFormatException, such as one from a decimal string too large for a long, is
		// reported as an invalid address and the dialog stays open.
		long target=0;
		try{
			target = getStringToLong(ad);
		}
		catch(RuntimeException ex){
			JOptionPane.showMessageDialog(this, "Invalid address : " + ad, 
					"Invalid address", JOptionPane.ERROR_MESSAGE);
			return;
		}
		int index=0;
		// Stored addresses are relative to the heap's base address, e.g. base 0x1000 and input
		// 0x10F0 give a search key of 0xF0 (240).
		target = target - hi.getBaseAddress();
		long size = -1;
		long total = 0;
		long pointer=0;
		// Arrays.binarySearch needs the chosen address array sorted ascending, and a negative
		// result means there is no exact match. In 32-bit mode the key is cast to int, which keeps
		// only its low 32 bits.
		if(hi.isAddress64()){
			index=java.util.Arrays.binarySearch(hi.getAddressLong(),target);			
		} else {
			index=java.util.Arrays.binarySearch(hi.getAddress(),(int)target);
		}
		
		if(index < 0){
			JOptionPane.showMessageDialog(this, "Cannot find address : " + ad, 
					"Address not found", JOptionPane.ERROR_MESSAGE);
			return;
		}
		
		// The result window is a HeapFrame holding a HeapTable that has the analyzer's popup menu;
		// the frame is added to the desktop and made the selected frame.
		HeapFrame hf = new HeapFrame(hi.getFile().getName()+" Search Address",hi);
		javax.swing.ImageIcon icon = new ImageIcon(getClass().getResource("/address.gif"));
		hf.setFrameIcon(icon);
		hf.fileName = hi.getFile().getAbsolutePath();
		HeapTable jt = new HeapTable(hi,ha,hf);
		ha.setupTablePopupMenu(jt);
		jt.setDragEnabled(true);
		jt.getTableHeader().setToolTipText("Click to sort ; Click again to sort in reverse order");	
		hf.JScrollPaneSetViewportView(jt);
		ha.getJDesktopPane().add(hf);
		ha.getJDesktopPane().getDesktopManager().activateFrame(hf);
		try {
			hf.setSelected(true);
		} catch (PropertyVetoException e) {
			e.printStackTrace();
		}
		// The model gets a single row: sortedArrary[0] holds the value shown as the total and
		// sortedArrary[1] the index of the found object in the heap arrays.
		SearchTableModel om = new SearchTableModel(hi,0);
		((SearchTableModel) om).setTableHeader(jt.getTableHeader());
		// The table model is replaced only when the new model has no sorted array yet; otherwise
		// the table keeps the model it was built with.
		if(((SearchTableModel)om).sortedArrary == null){
			((SearchTableModel)om).sortedArrary = new long[2][1];
			// For this kind of heap the total is left at 0 and the row holds the found index.
			if(hi.isHav()){
				((SearchTableModel)om).sortedArrary[0][0] = total;
				((SearchTableModel)om).sortedArrary[1][0] = index;
			} else {
				((SearchTableModel)om).sortedArrary[0][0] = hi.getTotal(index);
				((SearchTableModel)om).sortedArrary[1][0] = index;
			}
			jt.setModel(om);
		}

		// The dialog closes only after a successful search; the earlier returns on errors leave it
		// open for another try.
		this.dispose();
	}
	/**
	 * Return the AddressField property value.
	 * @return javax.swing.JComboBox
	 */
	private JComboBox getAddressField() {
		// Built once and then reused, since the field is static.
		if (ivjAddressField == null) {
			try {
				ivjAddressField = new JComboBox();
				ivjAddressField.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						// comboBoxEdited fires when the user confirms the editor text, for example
						// with Enter. Because the box is shared, the listener finds the dialog
						// that currently contains it and searches there, falling back to the
						// dialog that built the box.
						if(e.getActionCommand().equals("comboBoxEdited")){
							java.awt.Window w = SwingUtilities.getWindowAncestor(ivjAddressField);
							FindAddressView v = (w instanceof FindAddressView) ? (FindAddressView) w : FindAddressView.this;
							v.find_ActionPerformed();
							v.dispose();
						}
					}
				});
				ivjAddressField.setName("AddressField");
				ivjAddressField.setEditable(true);
				ivjAddressField.requestFocusInWindow();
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
	private JButton getCancel() {
		if (ivjCancel == null) {
			try {
				ivjCancel = new javax.swing.JButton();
				// Cancel closes the dialog directly; the IvjEventHandler route does the same once
				// initConnections has run.
				ivjCancel.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						FindAddressView.this.dispose();
					}
				});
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
	private JButton getFind() {
		if (ivjFind == null) {
			try {
				ivjFind = new javax.swing.JButton();
				ivjFind.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						find_ActionPerformed();
					}
				});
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
	private JPanel getJDialogContentPane() {
		if (ivjJDialogContentPane == null) {
			try {
				ivjJDialogContentPane = new javax.swing.JPanel();
				ivjJDialogContentPane.setName("JDialogContentPane");
				ivjJDialogContentPane.setLayout(new BorderLayout());
				// The buttons go in the south strip, and the label and address box fill the
				// center.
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
	 * @return javax.swing.JLabel
	 */
	private JLabel getJLabel1() {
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
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel1() {
		if (ivjJPanel1 == null) {
			try {
				ivjJPanel1 = new javax.swing.JPanel();
				ivjJPanel1.setName("JPanel1");
				ivjJPanel1.setLayout(new FlowLayout());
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
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel2() {
		if (ivjJPanel2 == null) {
			try {
				ivjJPanel2 = new javax.swing.JPanel();
				ivjJPanel2.setName("JPanel2");
				ivjJPanel2.setLayout(new GridBagLayout());
				GridBagConstraints constraintsJLabel1 = new GridBagConstraints();
				constraintsJLabel1.gridx = 1;
				constraintsJLabel1.gridy = 1;
				// Label and box share column 1, with the label on row 1 above the box on row 2;
				// the box stretches horizontally and gets 136 pixels of extra internal width.
				constraintsJLabel1.insets = new Insets(27, 35, 5, 35);
				getJPanel2().add(getJLabel1(), constraintsJLabel1);
				GridBagConstraints constraintsAddressField = new GridBagConstraints();
				constraintsAddressField.gridx = 1;
				constraintsAddressField.gridy = 2;
				constraintsAddressField.fill = GridBagConstraints.HORIZONTAL;
				constraintsAddressField.weightx = 1.0;
				constraintsAddressField.ipadx = 136;
				constraintsAddressField.ipady = -3;
				constraintsAddressField.insets = new Insets(6, 15, 37, 15);
				getJPanel2().add(getAddressField(), constraintsAddressField);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJPanel2;
	}
	/** 
	 * Convert the string to long
	 */
	public static long getStringToLong(String s) throws NumberFormatException{
		// Null input is rejected with NumberFormatException, which find_ActionPerformed catches as
		// a RuntimeException.
		if(s == null) throw new NumberFormatException(); 
		 // Input that is neither 0x-prefixed nor all decimal digits gets a 0x prefix, so "FC" is
		 // read as hex 0xFC = 252 while "252" stays decimal 252.
		 if(!s.startsWith("0x") && !s.startsWith("0X") && !s.matches("[0-9]+"))
				s ="0x" + s;
		 // All-digit strings are parsed as decimal; a value beyond the long range makes parseLong
		 // throw NumberFormatException.
		 if(s.matches("[0-9]+")) return Long.parseLong(s);
		long l=0;
		int digit=0;
		int e=0;
		int first=0;
		int max = s.length();
		// Length 18 means 0x plus 16 hex digits, a full 64-bit value. If the top digit is 8 or
		// more, the value is negative in two's complement and is built as the negation of the
		// inverted digits plus one.
		if(max==18){
			e=2;
			first=Character.digit(s.charAt(e),16);
			if(first >= 8){
				byte b=0;
				l=0;
				while(e<max){
					digit=Character.digit(s.charAt(e++),16);
					b=(byte) digit;
					// OR with 240 and then complement leaves 15 minus the digit, the inverted
					// nibble; digit F gives 0 and digit 8 gives 7.
					b=(byte) (b | 240);
					b=(byte) (~b);
					l <<=4;
					l +=b;
				}
				l += 1;
				// Example: 0xFFFFFFFFFFFFFFFF inverts to 0, adding 1 gives 1, and the result is
				// -1.
				return -1*l;
			}
		}
		byte b=0;
		l=0;
		e=2;// 0x
		// One hex digit is shifted in per character after the 0x prefix, e.g. 0x10F0 runs 1, 16,
		// 271, 4336. A bare 0x yields 0.
		while(e<max){
			digit=Character.digit(s.charAt(e++),16);
			l <<=4;
			l +=digit;
		}
		return l;

	}
	/**
	 * Called whenever the part throws an exception.
	 * @param exception java.lang.Throwable
	 */
	private void handleException(Throwable exception) {
		// Errors from building components or handling events are only printed, and callers carry
		// on with whatever was built.
		exception.printStackTrace(System.out);
	}
	/** 
	 * Initializes connections
	 * @exception java.lang.Exception The exception description.
	 */
	private void initConnections() throws java.lang.Exception {
		// Adds the shared handler alongside the inline listeners each button already has.
		getCancel().addActionListener(ivjEventHandler);
		getFind().addActionListener(ivjEventHandler);
	}
	/**
	 * Initialize ESC key listener
	 */
	private void initEscListener() {
		 KeyStroke escKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		 // Escape anywhere in the focused dialog is mapped to the close action, which disposes the
		 // dialog.
		 getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(escKeyStroke,"close");
		 getRootPane().getActionMap().put("close", new AbstractAction(){
			 public void actionPerformed(ActionEvent e){
				 FindAddressView.this.dispose();
			 }
		 });
	}
	/**
	 * Initialize the class.
	 */
	private void initialize() {
		try {
			setName("FindAddress");
			setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
			setSize(284, 144);
			// Not shown here: callers place the dialog and then show it.
			setTitle("Find an address");
			setContentPane(getJDialogContentPane());
			initEscListener();
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	/**
	 * main entrypoint - starts the part when it is run as an application
	 * @param args java.lang.String[]
	 */
	public static void main(java.lang.String[] args) {
		try {
			FindAddressView aFindAddress;
			aFindAddress = new FindAddressView();
			aFindAddress.setModal(true);
			aFindAddress.addWindowListener(new java.awt.event.WindowAdapter() {
				public void windowClosing(java.awt.event.WindowEvent e) {
					// When run on its own, closing the window ends the JVM.
					System.exit(0);
				}
			});
			// The dialog is shown first so that getInsets reflects the window decorations; it is
			// then enlarged by those insets so that the decorations do not take space from the
			// contents.
			aFindAddress.show();
			java.awt.Insets insets = aFindAddress.getInsets();
			aFindAddress.setSize(aFindAddress.getWidth() + insets.left + insets.right, aFindAddress.getHeight() + insets.top + insets.bottom);
			aFindAddress.setVisible(true);
		} catch (Throwable exception) {
			System.err.println("Exception occurred in main() of javax.swing.JDialog");
			exception.printStackTrace(System.out);
		}
	}
	/** 
	 * Find Depth of the node
	 */
	public long returnTreeDepth(int index){
		// Counts parent links until a negative parent marks the top, e.g. parent[5]=2 and
		// parent[2]=-1 give depth 1. A negative index shows an error dialog and returns -1.
		long depth=0;
		if(index < 0){
			JOptionPane.showMessageDialog(ha, "Cannot find address of index : " + index, 
					"Address not found", JOptionPane.ERROR_MESSAGE);
			return -1;
		}
		while(hi.getParent()[index]>=0){
			depth++;
			index=hi.getParent()[index];
		}
		return depth;
	}
	/** 
	 * Find TreePath of the node
	 */
	public TreePath returnTreePath(int index){
		if(index < 0){
			JOptionPane.showMessageDialog(ha, "Cannot find address of index : " + index, 
					"Address not found", JOptionPane.ERROR_MESSAGE);
			return null;
		}
		// Each node is inserted at position 0, so the list ends up ordered from the topmost
		// ancestor down to the requested node.
		Vector<Node> p=new Vector<Node>();
		p.add(0, new Node(index));
		while(hi.getParent()[index]>=0){
			p.add(0,new Node(hi.getParent()[index]));
			index=hi.getParent()[index];
		}
		// The tree's root object, taken from row 0, is put at the front because the parent chain
		// stops below it, so the path runs root, ancestors, node.
		Object[] obj = ht.getPathForRow(0).getPath();
		p.add(0,(Node) obj[0]);
		Object[] oay = p.toArray();
		// Copied into a Node array so that the TreePath components are typed as Node.
		Node na[] = new Node[oay.length];
		for(int i=0;i<oay.length; i++){
			na[i] = (Node) oay[i];
		}
		return new TreePath(na);
	}
}

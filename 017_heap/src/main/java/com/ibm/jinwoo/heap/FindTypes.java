/*
 * Shows a small search dialog where the user types or picks a type pattern, sets the Class only,
 * Array only and Regular expressions boxes, and presses Find. find_ActionPerformed then opens a
 * new internal frame on the analyzer's desktop holding a HeapTable with a right-click menu. It
 * starts a TableThreadSearch that fills that table in the background, and then the dialog disposes
 * itself. Widgets are built lazily by the get methods on first call, wired to their actions in
 * initConnections, and assembled by initialize. The combo box model is static, so every dialog
 * instance shares one list of past search strings.
 */
package com.ibm.jinwoo.heap;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagLayout;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;
import java.text.NumberFormat;

import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

public class FindTypes extends JDialog {
	static NumberFormat numberFormatter = NumberFormat.getNumberInstance();
	/**
	 * Shared by all instances through getTypeField; each Find appends the searched string, so
	 * later dialogs offer earlier searches in the drop-down. DefaultComboBoxModel.addElement does
	 * not check for duplicates, so repeating a search lists it again.
	 */
	static DefaultComboBoxModel model = new DefaultComboBoxModel();
	private JPanel ivjJDialogContentPane = null;

	private JLabel ivjJLabel1 = null;
	private JPanel ivjJPanel1 = null;
	private JPanel ivjJPanel2 = null;
	private JButton ivjCancel = null;

	private JButton ivjFind = null;
	/**
	 * Heap being searched; find_ActionPerformed reads its file for the frame title and path and
	 * passes it to the table and the search thread, so it must be set before Find is pressed.
	 */
	private HeapInfo hi = null;
	private HeapTree ht = null;
	/**
	 * Owning analyzer whose desktop pane receives the result frame; it is set only by the
	 * constructors that take it, and find_ActionPerformed dereferences it.
	 */
	private HeapAnalyzer ha = null;
	private JComboBox ivjTypeField = null;
	private boolean bySize = false;
	private JCheckBox ivjJCheckBoxRegularExpression = null;
	private JCheckBox ivjJCheckBoxArray = null;
	private JCheckBox ivjJCheckBoxClass = null;
/**
 * FindTypes constructor comment.
 */
public FindTypes() {
	super();
	initialize();
}
/**
 * FindTypes constructor comment.
 * @param owner java.awt.Dialog
 */
public FindTypes(java.awt.Dialog owner) {
	super(owner);
}
/**
 * FindTypes constructor comment.
 * @param owner java.awt.Dialog
 * @param title java.lang.String
 */
public FindTypes(java.awt.Dialog owner, String title) {
	super(owner, title);
}
/**
 * FindTypes constructor comment.
 * @param owner java.awt.Dialog
 * @param title java.lang.String
 * @param modal boolean
 */
public FindTypes(java.awt.Dialog owner, String title, boolean modal) {
	super(owner, title, modal);
}
/**
 * FindTypes constructor comment.
 * @param owner java.awt.Dialog
 * @param modal boolean
 */
public FindTypes(java.awt.Dialog owner, boolean modal) {
	super(owner, modal);
}
/**
 * FindTypes constructor comment.
 * @param owner java.awt.Frame
 */
public FindTypes(java.awt.Frame owner) {
	super(owner);
	initialize();
}
/**
 * FindTypes constructor comment.
 * @param owner java.awt.Frame
 * @param hi com.ibm.jinwoo.heap.HeapInfo
 */
public FindTypes(java.awt.Frame owner, HeapInfo hi) {
	super(owner);
	this.hi = hi;
	initialize();
}
/**
 * FindTypes constructor comment.
 * @param owner java.awt.Frame
 * @param hi com.ibm.jinwoo.heap.HeapInfo
 */
public FindTypes(java.awt.Frame owner, HeapInfo hi, HeapAnalyzer ha) {
	// This form supplies both hi and ha, which a search needs.
	super(owner);
	this.hi = hi;
	this.ha = ha;
	initialize();
}
/**
 * FindTypes constructor comment.
 * @param owner java.awt.Frame
 * @param hi com.ibm.jinwoo.heap.HeapInfo
 */
public FindTypes(java.awt.Frame owner, HeapInfo hi, HeapAnalyzer ha, boolean bySize) {
	super(owner);
	this.hi = hi;
	this.ha = ha;
	this.bySize = bySize;
	initialize();
}
/**
 * FindTypes constructor comment.
 * @param owner java.awt.Frame
 * @param title java.lang.String
 */
public FindTypes(java.awt.Frame owner, String title) {
	super(owner, title);
}
/**
 * FindTypes constructor comment.
 * @param owner java.awt.Frame
 * @param title java.lang.String
 * @param modal boolean
 */
public FindTypes(java.awt.Frame owner, String title, boolean modal) {
	super(owner, title, modal);
}
/**
 * FindTypes constructor comment.
 * @param owner java.awt.Frame
 * @param modal boolean
 */
public FindTypes(java.awt.Frame owner, boolean modal) {
	super(owner, modal);
}
/**
 * Adapter between the Find button's listener and find_ActionPerformed; any Throwable, such as one
 * from a null hi, goes to handleException instead of propagating into the event dispatch thread.
 */
private void connEtoC1(java.awt.event.ActionEvent arg1) {
	try {
		this.find_ActionPerformed();
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
private void connEtoC2(java.awt.event.ActionEvent arg1) {
	try {
		this.find_ActionPerformed();
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * Runs on Cancel: disposes the dialog and drops the typed text, since only strings that were
 * actually searched enter the shared model.
 */
private void connEtoM1(java.awt.event.ActionEvent arg1) {
	try {
		this.dispose();
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * Runs one search: reads the combo text, records it in the shared history, builds and shows an
 * empty result frame, then hands the table to a TableThreadSearch so the scan runs off the event
 * thread while the frame is already visible.
 */
public void find_ActionPerformed() {
	int access = -1;
	Object value = null;
	int searchFor = 0;
	// Because the combo is editable, the selected item is the text the user typed or picked; when
	// nothing is entered it is null, and the method returns before anything is created or
	// recorded.
	String type = (String) getTypeField().getSelectedItem();
	Object key = null;
	if (type == null) return;
	// Recorded before the frame is built, so the string stays in the history even if a later step
	// throws.
	model.addElement(type);

	// Search without tree
	HeapFrame child = new HeapFrame(hi.getFile().getName() + " Search", hi);
	child.setFrameIcon(new ImageIcon(getClass().getResource("/search.gif")));
	child.fileName = hi.getFile().getAbsolutePath();
    // Created empty here; the search thread started below is what receives it for filling.
    HeapTable table = new HeapTable(hi, ha);
	JPopupMenu popup = new JPopupMenu();

	JMenuItem jmenuItem = new JMenuItem("Find object in tree view");
	jmenuItem.setMnemonic('F');
	jmenuItem.setIcon(new ImageIcon(getClass().getResource("/tree.gif")));
	// Every item in this menu has the table as its one listener, so the table must tell the items
	// apart from the event it receives.
	jmenuItem.addActionListener(table);
	popup.add(jmenuItem);

	JMenuItem jmenuItemP = new JMenuItem("List same types");
	jmenuItemP.setMnemonic('L');
	jmenuItemP.addActionListener(table);
	jmenuItemP.setIcon(new ImageIcon(getClass().getResource("/list_type.gif")));
	popup.add(jmenuItemP);

	jmenuItem = new JMenuItem("List parents");
	jmenuItem.setMnemonic('p');
	jmenuItem.addActionListener(table);
	jmenuItem.setIcon(new ImageIcon(getClass().getResource("/parent.gif")));
	popup.add(jmenuItem);

	jmenuItem = new JMenuItem("List children");
	jmenuItem.setMnemonic('c');
	jmenuItem.addActionListener(table);
	jmenuItem.setIcon(new ImageIcon(getClass().getResource("/child.gif")));
	popup.add(jmenuItem);

	jmenuItemP = new JMenuItem("Detailed information");
	jmenuItemP.setMnemonic('d');
	jmenuItemP.setIcon(new ImageIcon(getClass().getResource("/detail.gif")));
	jmenuItemP.addActionListener(table);
	popup.add(jmenuItemP);
	table.addMouseListener(new PopupListener(popup));
	table.setDragEnabled(true);
	table.getTableHeader().setToolTipText("Click to sort ; Click again to sort in reverse order");
	child.JScrollPaneSetViewportView(table);
	// The frame is added and activated before the search thread starts, so the result window
	// appears at once and comes to the front.
	ha.getJDesktopPane1().add(child);
	ha.getJDesktopPane1().getDesktopManager().activateFrame(child);
	// setSelected can be vetoed by a listener on the frame; then the trace is printed and the
	// frame stays on the desktop, just not selected.
	try {
		child.setSelected(true);
	} catch (PropertyVetoException e) {
		e.printStackTrace();
	}
	// The three check boxes are read at this moment, so changing them after Find has no effect on
	// the running search; access is always -1 here.
	TableThreadSearch thread = new TableThreadSearch(table, hi, access, type, ha, getJCheckBoxClass().isSelected(), getJCheckBoxArray().isSelected(), getJCheckBoxRegularExpression().isSelected());
	thread.start();
	// Closing the dialog right after start does not interrupt the thread, which already holds the
	// table, heap and analyzer.
	this.dispose();
}
/**
 * Return the Cancel property value.
 * @return javax.swing.JButton
 */
private JButton getCancel() {
	// Built on first call and reused afterwards; every get method in this class follows the same
	// lazy pattern, so each widget exists once per dialog.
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
private JButton getFind() {
	if (ivjFind == null) {
		try {
			ivjFind = new javax.swing.JButton();
			ivjFind.setName("Find");
			ivjFind.setMnemonic('F');
			ivjFind.setText("Find");
			ivjFind.setSelected(true);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjFind;
}
/**
 * Return the JCheckBoxArray property value.
 * @return javax.swing.JCheckBox
 */
private JCheckBox getJCheckBoxArray() {
	// Read only when Find is pressed, as the array-only flag for TableThreadSearch.
	if (ivjJCheckBoxArray == null) {
		try {
			ivjJCheckBoxArray = new javax.swing.JCheckBox();
			ivjJCheckBoxArray.setName("JCheckBoxArray");
			ivjJCheckBoxArray.setText("Array only");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJCheckBoxArray;
}
/**
 * Return the JCheckBoxClass property value.
 * @return javax.swing.JCheckBox
 */
private JCheckBox getJCheckBoxClass() {
	// Read only when Find is pressed, as the class-only flag for TableThreadSearch.
	if (ivjJCheckBoxClass == null) {
		try {
			ivjJCheckBoxClass = new javax.swing.JCheckBox();
			ivjJCheckBoxClass.setName("JCheckBoxClass");
			ivjJCheckBoxClass.setText("Class only");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJCheckBoxClass;
}
/**
 * Return the JCheckBoxRegularExpression property value.
 * @return javax.swing.JCheckBox
 */
private JCheckBox getJCheckBoxRegularExpression() {
	// Read only when Find is pressed; tells TableThreadSearch whether to treat the text as a
	// regular expression.
	if (ivjJCheckBoxRegularExpression == null) {
		try {
			ivjJCheckBoxRegularExpression = new javax.swing.JCheckBox();
			ivjJCheckBoxRegularExpression.setName("JCheckBoxRegularExpression");
			ivjJCheckBoxRegularExpression.setText("Regular expressions");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJCheckBoxRegularExpression;
}
/**
 * Return the JDialogContentPane property value.
 * @return javax.swing.JPanel
 */
private JPanel getJDialogContentPane() {
	if (ivjJDialogContentPane == null) {
		try {
			ivjJDialogContentPane = new JPanel();
			ivjJDialogContentPane.setName("JDialogContentPane");
			// Buttons go in the south and the form in the centre, so extra height on resize goes
			// to the form.
			ivjJDialogContentPane.setLayout(new BorderLayout());
			// Calling the getter inside its own body is safe because the field was assigned just
			// above, so the null check fails and the same panel is returned.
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
			ivjJLabel1.setText("Search");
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
			// FlowLayout ignores the name given as a constraint, so Find and Cancel simply sit
			// side by side, centred.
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
			// Two-column grid: row 1 holds the label and the combo, rows 2 to 4 hold the Class
			// only, Array only and Regular expressions boxes, each spanning both columns.
			ivjJPanel2.setLayout(new GridBagLayout());

			java.awt.GridBagConstraints constraintsJLabel1 = new java.awt.GridBagConstraints();
			constraintsJLabel1.gridx = 1; constraintsJLabel1.gridy = 1;
			constraintsJLabel1.insets = new java.awt.Insets(32, 25, 13, 5);
			getJPanel2().add(getJLabel1(), constraintsJLabel1);

			java.awt.GridBagConstraints constraintsTypeField = new java.awt.GridBagConstraints();
			constraintsTypeField.gridx = 2; constraintsTypeField.gridy = 1;
			constraintsTypeField.fill = java.awt.GridBagConstraints.HORIZONTAL;
			// weightx 1.0 gives the combo all extra width when the dialog widens; ipadx 141 adds
			// 141 pixels to its width and ipady -3 takes 3 pixels from its height.
			constraintsTypeField.weightx = 1.0;
			constraintsTypeField.ipadx = 141;
			constraintsTypeField.ipady = -3;
			constraintsTypeField.insets = new java.awt.Insets(30, 5, 9, 25);
			getJPanel2().add(getTypeField(), constraintsTypeField);

			java.awt.GridBagConstraints constraintsJCheckBoxRegularExpression = new java.awt.GridBagConstraints();
			// The boxes are added in the order row 4, row 2, row 3; gridy, not the order of add
			// calls, decides where each one sits.
			constraintsJCheckBoxRegularExpression.gridx = 1; constraintsJCheckBoxRegularExpression.gridy = 4;
			constraintsJCheckBoxRegularExpression.gridwidth = 2;
			constraintsJCheckBoxRegularExpression.ipadx = 166;
			constraintsJCheckBoxRegularExpression.insets = new java.awt.Insets(4, 25, 39, 26);
			getJPanel2().add(getJCheckBoxRegularExpression(), constraintsJCheckBoxRegularExpression);

			java.awt.GridBagConstraints constraintsJCheckBoxClass = new java.awt.GridBagConstraints();
			constraintsJCheckBoxClass.gridx = 1; constraintsJCheckBoxClass.gridy = 2;
			constraintsJCheckBoxClass.gridwidth = 2;
			constraintsJCheckBoxClass.ipadx = 226;
			constraintsJCheckBoxClass.insets = new java.awt.Insets(10, 25, 4, 26);
			getJPanel2().add(getJCheckBoxClass(), constraintsJCheckBoxClass);

			java.awt.GridBagConstraints constraintsJCheckBoxArray = new java.awt.GridBagConstraints();
			constraintsJCheckBoxArray.gridx = 1; constraintsJCheckBoxArray.gridy = 3;
			constraintsJCheckBoxArray.gridwidth = 2;
			constraintsJCheckBoxArray.ipadx = 227;
			constraintsJCheckBoxArray.insets = new java.awt.Insets(5, 25, 3, 26);
			getJPanel2().add(getJCheckBoxArray(), constraintsJCheckBoxArray);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJPanel2;
}
/**
 * Return the TypeField property value.
 * @return javax.swing.JComboBox
 */
private JComboBox getTypeField() {
	if (ivjTypeField == null) {
		try {
			// Editable, so a new string can be typed as well as chosen from past searches; the
			// static model makes that list common to every FindTypes.
			ivjTypeField = new javax.swing.JComboBox();
			ivjTypeField.setName("TypeField");
			ivjTypeField.setEditable(true);
			ivjTypeField.setModel(model);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjTypeField;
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
private void initConnections() throws java.lang.Exception {
	// Cancel disposes the dialog and Find runs the search, each through a connEto method so
	// failures reach handleException.
	getCancel().addActionListener(new ActionListener() { 
        public void actionPerformed(java.awt.event.ActionEvent e) { 
            FindTypes.this.connEtoM1(e);
        }
     });
	getFind().addActionListener(new ActionListener() { 
        public void actionPerformed(java.awt.event.ActionEvent e) { 
            FindTypes.this.connEtoC1(e);
        }
     });
}
/**
 * Initialize the class.
 */
private void initialize() {
	try {
		setName("FindAddress");
		// Closing the window frame disposes the dialog, the same as Cancel.
		setDefaultCloseOperation(javax.swing.JDialog.DISPOSE_ON_CLOSE);
		setSize(360, 225);
		// Left hidden; the caller decides when to show it.
		setVisible(false);
		setTitle("Search");
		// Building the content pane creates every widget through the getters, so initConnections
		// then attaches listeners to the buttons that are on screen.
		setContentPane(getJDialogContentPane());
		initConnections();
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * Starts the Application
 * @param args An array of command-line arguments
 */
public static void main(java.lang.String[] args) {
	// Standalone launcher that opens a modal FindAddress dialog; closing its window ends the
	// program.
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
		// Adds the window's border insets to width and height so the content area keeps its set
		// size, e.g. a 300-pixel-wide window with 4-pixel left and right borders becomes 308.
		aFindAddress.setSize(aFindAddress.getWidth() + insets.left + insets.right, aFindAddress.getHeight() + insets.top + insets.bottom);
		aFindAddress.setVisible(true);
	} catch (Throwable exception) {
		System.err.println("Exception occurred in main() of javax.swing.JDialog");
		exception.printStackTrace(System.out);
	}
}
}

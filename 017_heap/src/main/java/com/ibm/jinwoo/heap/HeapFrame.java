/*
 * Shows one heap view as a Swing internal frame: a scroll pane that holds a HeapTree, with
 * bookmark menus, and selecting a node there pushes its index to the detail table through
 * HeapAnalyzer. Navigation turns an object index or address into a TreePath by following parent
 * links, either through the random-access file behind hi.getHav() or through the in-memory
 * hi.getParent() array. When the chain is deeper than ha.MAX_VIEW_SIZE, the tree is re-rooted at a
 * nearby ancestor instead of showing the full path. The fields hi, ha and ht must be set before
 * menu or selection events arrive. The static TOTAL counter staggers the position of each new
 * frame.
 */
package com.ibm.jinwoo.heap;

import java.awt.BorderLayout;
import java.awt.Component;
import java.io.RandomAccessFile;
import java.text.NumberFormat;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.Timer;
import javax.swing.WindowConstants;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

public class HeapFrame extends javax.swing.JInternalFrame implements java.awt.event.ActionListener, InternalFrameListener, TreeSelectionListener {
    /**
     * Raised by the constructors that take a title, with or without hi and ha; initialize turns it
     * into a cascade offset for the frame.
     */
    private static int TOTAL = 0;

    private JPanel ivjJInternalFrameContentPane = null;
    private JScrollPane ivjJScrollPane1 = null;
    public Node root = null;
    public Vector v = null;
    public Vector freeNodes = null;
    public Vector typeNodes = null;
    public String fileName = null;
    public Vector objectV = null;
    public HeapInfo hi;
    public JMenuBar menuBar = null;
    public JMenu menu = null;
    public JMenu removeMenu = null;
    public JMenu leakMenu = null;
    /**
     * Maps a leak menu label prefix to a Long heap address; actionPerformed uses it for items
     * whose text starts with two spaces.
     */
    public Hashtable leakBookMark = new Hashtable();
    public HeapTree ht = null;
    private long id = 0;

    private Timer etimer;
    private ExpandTask etask;
    public HeapAnalyzer ha = null;
    static NumberFormat numberFormatter = NumberFormat.getNumberInstance();

    public HeapFrame detailView = null;

    public javax.swing.JTable jtable = null;
    public HeapFrame main1 = null;
    public HeapFrame main2 = null;

    public HeapFrame() {
        super();
        initialize();
    }

    public HeapFrame(String title) {
        super(title, true, true, true, true);
        TOTAL++;
        initialize();

    }

    public HeapFrame(String title, HeapInfo hi) {
        super(title, true, true, true, true);
        TOTAL++;
        this.hi = hi;
        initialize();
    }

    public HeapFrame(String title, HeapInfo hi, HeapAnalyzer ha) {
        super(title, true, true, true, true);
        TOTAL++;
        this.hi = hi;
        this.ha = ha;
        initialize();
    }

    /**
     * These constructors do not raise TOTAL, so the frame takes whatever offset the current count
     * gives. initialize runs before the fields are assigned and does not read them.
     */
    public HeapFrame(String title, Node root, Vector v, Vector freeNodes, Vector typeNodes) {
        super(title, true, true, true, true);
	initialize();
        this.root = root;
        this.v = v;
        this.freeNodes = freeNodes;
        this.typeNodes = typeNodes;
    }

    public HeapFrame(String title, Node root, Vector v, Vector freeNodes, Vector typeNodes, Vector objectV) {
        super(title, true, true, true, true);
	initialize();
        this.root = root;
        this.v = v;
        this.freeNodes = freeNodes;
        this.typeNodes = typeNodes;
        this.objectV = objectV;
    }

    /**
     * These constructors skip initialize, so the frame has no content pane, no close listener and
     * no cascade position.
     */
    public HeapFrame(String title, boolean resizable, boolean closable, boolean maximizable, boolean iconifiable) {
        super(title, resizable, closable, maximizable, iconifiable);
    }

    public HeapFrame(String title, boolean resizable) {
        super(title, resizable);
    }

    public HeapFrame(String title, boolean resizable, boolean closable) {
        super(title, resizable, closable);
    }

    public HeapFrame(String title, boolean resizable, boolean closable, boolean maximizable) {
        super(title, resizable, closable, maximizable);
    }

     /**
      * Sorts clicks by the leading spaces of the item text. The two-space test must run before the
      * one-space test, because every two-space label also starts with one space and would
      * otherwise be handled as a removal.
      */
     public void actionPerformed(java.awt.event.ActionEvent actionEvent) {
        if (!(actionEvent.getSource() instanceof JMenuItem))
            return;
        JMenuItem MenuItem = (JMenuItem)actionEvent.getSource();
        if (MenuItem.getText().startsWith("  ")) {
            Enumeration ikeys = leakBookMark.keys();
            while (ikeys.hasMoreElements()) {
                String txt = (String)ikeys.nextElement();
                if (MenuItem.getText().startsWith(txt)) {
                    int index = -1;
                    // Both address arrays must be sorted ascending for binarySearch. In 32-bit
                    // mode the long is cast to int before it is compared.
                    long addr = ((Long)leakBookMark.get(txt)).longValue();
                    if (hi.isAddress64())
                        index = Arrays.binarySearch(hi.getAddressLong(), addr);
                    else
                        index = Arrays.binarySearch(hi.getAddress(), (int)addr);
                    // A negative binarySearch result means the address is absent, so there is no
                    // index to show.
                    if (index < 0) {
                        JOptionPane.showMessageDialog(ha, "Cannot find address : 0x" + Long.toHexString(addr), "Address not found", JOptionPane.ERROR_MESSAGE);
                        return;
                    }
                    findAddressInTree(index, ht);
                    return;
                }
            }
            return;
        } else if (MenuItem.getText().startsWith(" ")) {
            // Dropping the single leading space gives the bookmark key, which is also the text of
            // the matching item in menu.
            String name = MenuItem.getText().substring(1);
            if (hi.bookMark.containsKey(name)) {
                removeMenu.removeActionListener(this);
                removeMenu.remove(MenuItem);
                hi.bookMark.remove(name);
                // Only the first item in menu with exactly that text is removed. break stops the
                // loop before the shifted indices are read.
                for (int i = 0; i < menu.getItemCount(); i++) {
                    if (menu.getItem(i).getText().compareTo(name) == 0) {
                        menu.getItem(i).removeActionListener(this);
                        menu.remove(menu.getItem(i));
                        break;
                    }
                }
                return;
            }
            return;
        }

        // Plain items go to a bookmarked Node. The first hi.bookMark key that is a prefix of the
        // text wins, and Hashtable enumeration order decides between overlapping keys.
        Enumeration keys = hi.bookMark.keys();
        while (keys.hasMoreElements()) {
            String txt = (String)keys.nextElement();
            if (MenuItem.getText().startsWith(txt)) {
                findAddressInTree(((Node)hi.bookMark.get(txt)).getIndex(), ht);
                break;
            }
        }
    }

    /**
     * addr is an object index on entry. In hav mode it is turned into a file offset before use,
     * while the array path uses it directly as an index into hi.getParent().
     */
    public void findAddressInTree(long addr, HeapTree ht) {
        if (addr < 0)
            return;
        if (hi.isHav()) {
            boolean found = false;
            RandomAccessFile lbb = hi.getHav().raf;
            // seek and the sequential reads move the file pointer that this file shares. Locking
            // it stops other readers from moving the pointer in the middle of the scan.
            synchronized(lbb) {
            try {
                // The scan compares each entry's first value against the object's address relative
                // to the heap base.
                long target = hi.getHav().getAddress(addr) - hi.getBaseAddress();
                hi.getHav().raf.seek(hi.getHav().getHeapBaseLocation());
                // walk the entries; addr ends up as the offset of the matching entry
                for (int i = 0; i < hi.getHav().getNumberOfEntries(); i++) {
                    // The offset is captured before the entry is read, so after a match addr holds
                    // that entry's start offset, which is what getParent and Node(true, ...) take.
                    // If nothing matches, it holds the last entry's offset.
                    addr = hi.getHav().raf.getFilePointer() - hi.getHav().getHeapBaseLocation();
                    long loc = hi.getHav().read(lbb);
                    if (loc == target) {
                        found = true;
                        // consume the rest of the entry
                        hi.getHav().read(lbb);
                        hi.getHav().read(lbb);
                        hi.getHav().readName(lbb);
                        hi.getHav().raf.readInt();
                        break;
                    } else {
                        // consume the rest of the entry
                        hi.getHav().read(lbb);
                        hi.getHav().read(lbb);
                        hi.getHav().readName(lbb);
                        hi.getHav().raf.readInt();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            }
            if (!found) {
                JOptionPane.showMessageDialog(this, "Cannot find address of index: " + addr, "Address not found", JOptionPane.ERROR_MESSAGE);
                return;
            }
            // Deep chains show only a window. The loop adds at most MAX_VIEW_SIZE+1 ancestors. For
            // example, with MAX_VIEW_SIZE 2 and depth 5, vv becomes [p4, p3, p2, p1, addr], and p4
            // becomes the model root.
            if (returnTreeDepth(addr) > ha.MAX_VIEW_SIZE) {
                ht.moreParentsMenuItem.setEnabled(true);
                ht.showFromRootsMenuItem.setEnabled(true);
                // Inserting at position 0 keeps vv ordered root-first, which is the order TreePath
                // expects.
                Vector vv = new Vector();
                vv.add(0, new Node(true, addr));
                int cnt = 0;
                while (hi.getHav().getParent(addr) >= 0 && cnt <= ha.MAX_VIEW_SIZE) {
                    addr = hi.getHav().getParent(addr);
                    vv.add(0, new Node(true, addr));
                    cnt++;
                }
                // The root for the window is the parent of the topmost ancestor collected. It is
                // -1 when the chain reaches a root first, for example when depth is exactly
                // MAX_VIEW_SIZE+1.
                Node newNode = new Node(true, hi.getHav().getParent(addr), (int)ha.MAX_SUBTREE);
                vv.add(0, (Object)newNode);
                Object[] oo = vv.toArray();
                Node nn[] = new Node[oo.length];
                for (int i=0; i<oo.length; i++)
                    nn[i] = (Node)oo[i];
                TreePath aTreePath = new TreePath(nn);
                if (aTreePath == null)
                    return;
                // The root is swapped and the structure event fired before scrolling, so the tree
                // has reloaded from the new root when the path is resolved.
                Node oldRoot = ((HeapModel)ht.getModel()).rootPerson;
                ((HeapModel)ht.getModel()).rootPerson = newNode;
                ((HeapModel)ht.getModel()).fireTreeStructureChanged(oldRoot);
                ht.scrollPathToVisible(aTreePath);
                ht.setSelectionPath(aTreePath);
                ha.dp.hide();
            } else {
                ht.moreParentsMenuItem.setEnabled(false);
                ht.showFromRootsMenuItem.setEnabled(false);
                // An earlier deep search may have left a windowed root in place. A synthetic root
                // with index -1 is restored so that a full path from the top resolves.
                if (((HeapModel)ht.getModel()).rootPerson.getIndex() != -1) {
                    Node newNode = new Node(true, -1, (int)ha.MAX_SUBTREE);
                    Node oldRoot = ((HeapModel)ht.getModel()).rootPerson;
                    ((HeapModel)ht.getModel()).rootPerson = newNode;
                    ((HeapModel)ht.getModel()).fireTreeStructureChanged(oldRoot);
                }
                TreePath aTreePath = returnTreePath(addr);
                if (aTreePath == null)
                    return;
                ht.scrollPathToVisible(aTreePath);
                ht.setSelectionPath(aTreePath);
                ha.dp.hide();
            }

            return;
        }

        if (addr < 0) {
            JOptionPane.showMessageDialog(this, "Cannot find address of index : " + addr, "Address not found", JOptionPane.ERROR_MESSAGE);
            return;
        }

        // Here addr is already an index, so the depth is counted without a binary search.
        long depth = returnTreeDepth2(addr);
        // This is the same windowing as in hav mode, except the path is also registered as the
        // model's must-have path before the root swap.
        if (depth > ha.MAX_VIEW_SIZE) {
            ht.moreParentsMenuItem.setEnabled(true);
            ht.showFromRootsMenuItem.setEnabled(true);
            Vector v = new Vector();
            v.add(0, new Node((int)addr));
            int cnt = 0;
            // hi.getParent() holds the parent index for each object, and a negative value ends the
            // chain.
            while (hi.getParent()[(int)addr] >= 0 && cnt <= ha.MAX_VIEW_SIZE) {
                v.add(0, new Node(hi.getParent()[(int)addr]));
                addr = hi.getParent()[(int)addr];
                cnt++;
            }
            Node newNode = new Node(hi.getParent()[(int)addr], (int)ha.MAX_SUBTREE);
            v.add(0, (Object)newNode);
            Object[] oo = v.toArray();
            Node nn[] = new Node[oo.length];
            for (int i=0; i<oo.length; i++)
                nn[i] = (Node)oo[i];
            TreePath aTreePath = new TreePath(nn);
            if (aTreePath == null)
                return;
            Node oldRoot = ((HeapModel)ht.getModel()).rootPerson;
            ((HeapModel)ht.getModel()).setMustHaveTreePath(aTreePath);
            ((HeapModel)ht.getModel()).rootPerson = newNode;
            ((HeapModel)ht.getModel()).fireTreeStructureChanged(oldRoot);
            ht.scrollPathToVisible(aTreePath);
            ht.setSelectionPath(aTreePath);
        } else {
            ht.moreParentsMenuItem.setEnabled(false);
            ht.showFromRootsMenuItem.setEnabled(false);
            TreePath aTreePath = returnTreePath2(addr);
            if (aTreePath == null)
                return;
            ((HeapModel)ht.getModel()).setMustHaveTreePath(aTreePath);
            ((HeapModel)ht.getModel()).rootPerson = new Node(-1, ((HeapModel)ht.getModel()).getNumberOfMustHaveRootChildren());
            ht.setModel(new HeapModel(hi, aTreePath));
            ht.setCellRenderer(new MyRenderer(hi, (HeapModel) ht.getModel(), ha.cfg.percentage));
            aTreePath = returnTreePath2(addr);
            ht.scrollPathToVisible(aTreePath);
            ht.setSelectionPath(aTreePath);
        }
    }


    /**
     * Return the JInternalFrameContentPane property value.
     * @return javax.swing.JPanel
     */
    private JPanel getJInternalFrameContentPane() {
	// The panel is created lazily. The nested getter call returns the field that was just set, so
	// it does not recurse again.
	if (ivjJInternalFrameContentPane == null) {
	    try {
                ivjJInternalFrameContentPane = new JPanel();
		ivjJInternalFrameContentPane.setName("JInternalFrameContentPane");
		ivjJInternalFrameContentPane.setLayout(new BorderLayout());
		getJInternalFrameContentPane().add(getJScrollPane1(), "Center");
	    } catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	    }
	}
	return ivjJInternalFrameContentPane;
    }
    /**
     * Return the JScrollPane1 property value.
     * @return javax.swing.JScrollPane
     */
    private JScrollPane getJScrollPane1() {
	if (ivjJScrollPane1 == null) {
	    try {
                ivjJScrollPane1 = new JScrollPane();
	    	ivjJScrollPane1.setName("JScrollPane1");
	    } catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	    }
	}
	return ivjJScrollPane1;
    }
    /**
     * Called whenever the part throws an exception.
     * @param exception java.lang.Throwable
     */
    private void handleException(java.lang.Throwable exception) {

	// The stack trace goes to standard output, and the message is also shown to the user in a
	// warning dialog.
	exception.printStackTrace(System.out);

        javax.swing.JOptionPane.showMessageDialog(this, exception.toString(), "Exception", javax.swing.JOptionPane.WARNING_MESSAGE);
    }
    /**
     * Initializes the frame.
     */
    private void initialize() {
	try {
	    setName("HeapFrame");
	    // Closing goes through internalFrameClosing, which may veto it.
	    setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
	    setClosable(true);
	    setIconifiable(true);
	    setVisible(true);
	    // setSelected can throw PropertyVetoException, which the catch below passes to
	    // handleException.
	    setSelected(true);
	    setSize(812, 381);
	    setMaximizable(true);
	    setResizable(true);
	    setContentPane(getJInternalFrameContentPane());
	} catch (java.lang.Throwable ivjExc) {
	    handleException(ivjExc);
	}
	// This is registered outside the try block so that it happens even if setup fails. With
	// DO_NOTHING_ON_CLOSE, only internalFrameClosing disposes the frame.
	addInternalFrameListener(this);
        // The same value is used for x and y, so frames cascade diagonally. For example, TOTAL 13
        // gives 3*30 + 1*30 = 120 for both.
        setLocation(TOTAL%10 * 30 + TOTAL/10*30, TOTAL%10*30 + 30*(TOTAL/10));
    }

    public void internalFrameActivated(InternalFrameEvent e) {
}

    public void internalFrameClosed(InternalFrameEvent e) {
}

    public void internalFrameClosing(InternalFrameEvent e) {
        if (hi == null) {
            dispose();
            return;
        }
        if (hi.getFile() == null) {
            dispose();
            return;
        }
        else if (this.getTitle().compareTo("Analysis of " + hi.getFile().getName()) == 0) {
            if (JOptionPane.showConfirmDialog(this,
            "Do you want to close " + hi.getFile().getName() + "?",
            "Close HeapDump",
            JOptionPane.YES_NO_OPTION,
            JOptionPane.QUESTION_MESSAGE) == JOptionPane.NO_OPTION)
                return;
            if (hi.isHav())
                hi.setHav(null);
            hi = null;
        }
        dispose();
}

    public void internalFrameDeactivated(InternalFrameEvent e) {
}

    public void internalFrameDeiconified(InternalFrameEvent e) {
}

    public void internalFrameIconified(InternalFrameEvent e) {
}

    public void internalFrameOpened(InternalFrameEvent e) {
}

    /**
     * Callers use this to put a tree or table into the frame's scroll pane.
     */
    public void JScrollPaneSetViewportView(Component c) {
        getJScrollPane1().setViewportView(c);
    }

/**
 * Starts the application.
 * @param args an array of command-line arguments
 */
public static void main(java.lang.String[] args) {
	// Runs a bare HeapFrame inside a JFrame. Insets are only known once the frame is shown, and
	// adding them keeps the 812x381 content area.
	try {

		javax.swing.JFrame frame = new javax.swing.JFrame();
		HeapFrame aHeapFrame;
		aHeapFrame = new HeapFrame();
		frame.setContentPane(aHeapFrame);
        frame.setSize(aHeapFrame.getSize());
		frame.addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(java.awt.event.WindowEvent e) {
				System.exit(0);
			};
		});
		frame.show();
		java.awt.Insets insets = frame.getInsets();
		frame.setSize(frame.getWidth() + insets.left + insets.right, frame.getHeight() + insets.top + insets.bottom);
		frame.setVisible(true);
	} catch (java.lang.Throwable exception) {
		System.err.println("Exception occurred in main() of javax.swing.JInternalFrame");
		exception.printStackTrace(System.out);
	}
}

    /**
     * In hav mode addr is an entry offset, and the result counts parent hops until a negative
     * value, so -1 gives 0. Otherwise addr is a raw address that is searched for first, and if it
     * is not found a dialog is shown and -1 returned. For example, an index whose parent has
     * parent -1 has depth 1.
     */
    public long returnTreeDepth(long addr) {
        long depth = 0;
        int index = 0;
        if (hi.isHav()) {
            if (addr == -1)
                return depth;
            while (true) {
                addr = hi.getHav().getParent(addr);
                if (addr < 0)
                    return depth;
                depth++;
                if (addr < 0)
                    return depth;
            }
        } else {
            if (hi.isAddress64()) index = Arrays.binarySearch(hi.getAddressLong(), addr);
            else index = Arrays.binarySearch(hi.getAddress(), (int)addr);
            if (index < 0) {
                JOptionPane.showMessageDialog(ha, "Cannot find address : 0x" + Long.toHexString(addr), "Address not found", JOptionPane.ERROR_MESSAGE);
                return -1;
            }
            while (hi.getParent()[index] >= 0) {
                depth++;
                index = hi.getParent()[index];
            }
        }
        return depth;
    }

    /**
     * The same count taken from a Node: its location in hav mode, otherwise its index. A negative
     * value returns -1 with no dialog.
     */
    public long returnTreeDepth(Node node) {
        long depth = 0;
        if (node.isHav()) {
            long addr = node.getLocation();

            if (addr < 0)
                return -1;
            while (true) {
                addr = hi.getHav().getParent(addr);
                if (addr < 0)
                    break;
                depth++;
                if (addr < 0)
                    break;
            }
        } else {
            int index = node.getIndex();

            if (index < 0)
                return -1;
            while (hi.getParent()[index] >= 0) {
                depth++;
                index = hi.getParent()[index];
            }
        }
        return depth;
    }


    /**
     * Unlike returnTreeDepth, addr is already an index (or an offset in hav mode), so no search is
     * done. A negative index returns -1 after a dialog.
     */
    public long returnTreeDepth2(long addr) {
        long depth = 0;
        if (hi.isHav()) {
            if (addr == -1) {
                JOptionPane.showMessageDialog(ha, "Cannot find address of index : " + addr, "Address not found", JOptionPane.ERROR_MESSAGE);
                return -1;
            }
            while (hi.getHav().getParent(addr) >= 0) {
                depth++;
                addr = hi.getHav().getParent(addr);
            }
            return depth;
        }
        if (addr < 0) {
            JOptionPane.showMessageDialog(ha, "Cannot find address of index : " + addr, "Address not found", JOptionPane.ERROR_MESSAGE);
            return -1;
        }
        while (hi.getParent()[(int)addr] >= 0) {
            depth++;
            addr = hi.getParent()[(int)addr];
        }
        return depth;
    }

    /**
     * The chain is built leaf-last by inserting at position 0. Its first element is the node
     * currently at row 0 of ht, so the tree must show at least one row. Outside hav mode, addr is
     * a raw address and is resolved by binary search.
     */
    public TreePath returnTreePath(long addr) {
        Vector v = new Vector();
        if (hi.isHav()) {
            int cnt = 0;
            long gid = addr;
                v.add(0, new Node(true, gid));
                System.out.println("LOC=" + gid);
                while ((gid = hi.getHav().getParent(gid)) >= 0) {
                    v.add(0, new Node(true, gid));
                    System.out.println("LOC=" + gid);
                }
        }
        else {
            int cnt = 0;

            int gid = 0;
            if (hi.isAddress64()) gid = Arrays.binarySearch(hi.getAddressLong(), addr);
            else gid = Arrays.binarySearch(hi.getAddress(), (int)addr);

            if (gid < 0) {
                JOptionPane.showMessageDialog(ha, "Cannot find address : 0x" + Long.toHexString(addr), "Address not found", JOptionPane.ERROR_MESSAGE);
                return null;
            }
            v.add(0, new Node(gid));
            while (hi.getParent()[gid] >= 0) {
                gid = hi.getParent()[gid];
                v.add(0, new Node(gid));
            }
        }
        v.add(0, (Node)ht.getPathForRow(0).getPath()[0]);

        Object[] oo = v.toArray();
        Node nn[] = new Node[oo.length];
        for (int i=0; i<oo.length; i++)
            nn[i] = (Node)oo[i];
        TreePath tp = new TreePath(nn);
        return tp;
    }

    /**
     * The given node is kept as the leaf, and only its ancestors are created as new Nodes.
     */
    public TreePath returnTreePath(Node node) {
        Vector v = new Vector();
        if (node.isHav()) {
            long addr = node.getLocation();
            if (addr < 0)
                return null;
            v.add(0, (Object)node);
            while (true) {
                addr = hi.getHav().getParent(addr);
                if (addr < 0)
                    break;
                v.add(0, new Node(true, addr));
                if (addr < 0)
                    break;
            }
        }
        else {
            int addr = node.getIndex();
            if (addr < 0)
                return null;
            v.add(0, (Object)node);
            while (hi.getParent()[addr] >= 0) {
                v.add(0, new Node(hi.getParent()[addr]));
                addr = hi.getParent()[addr];
            }
        }
        v.add(0, (Node)ht.getPathForRow(0).getPath()[0]);

        Object[] oo = v.toArray();
        Node nn[] = new Node[oo.length];
        for (int i=0; i<oo.length; i++)
            nn[i] = (Node)oo[i];
        TreePath tp = new TreePath(nn);
        return tp;
    }

    /**
     * Takes an index or offset directly, with no search, and prepends ht's current row 0 node just
     * as returnTreePath does.
     */
    public TreePath returnTreePath2(long addr) {
        Vector v;
        if (hi.isHav()) {
            if (addr == -1) {
                JOptionPane.showMessageDialog(ha, "Cannot find address of index : " + addr, "Address not found", JOptionPane.ERROR_MESSAGE);
                return null;
            }
            v = new Vector();
            v.add(0, new Node(true, addr));
            while (hi.getHav().getParent(addr) >= 0) {
                v.add(0, new Node(true, hi.getHav().getParent(addr)));
                addr = hi.getHav().getParent(addr);
            }
            v.add(0, (Node)ht.getPathForRow(0).getPath()[0]);

            Object[] oo = v.toArray();
            Node nn[] = new Node[oo.length];
            for (int i=0; i<oo.length; i++)
                nn[i] = (Node)oo[i];
            TreePath tp = new TreePath(nn);
            return tp;
        }
        if (addr < 0) {
            JOptionPane.showMessageDialog(ha, "Cannot find address of index : " + addr, "Address not found", JOptionPane.ERROR_MESSAGE);
            return null;
        }
        v = new Vector();
        v.add(0, new Node((int)addr));
        while (hi.getParent()[(int)addr] >= 0) {
            v.add(0, new Node(hi.getParent()[(int)addr]));
            addr = hi.getParent()[(int)addr];
        }
        v.add(0, (Node)ht.getPathForRow(0).getPath()[0]);

        Object[] oo = v.toArray();
        Node nn[] = new Node[oo.length];
        for (int i=0; i<oo.length; i++)
            nn[i] = (Node)oo[i];
        return new TreePath(nn);
    }
    /**
     * The selected node's index goes to the detail view. Events that arrive before ht is set, or
     * when the selection is cleared, are ignored.
     */
    public void valueChanged(TreeSelectionEvent e) {
        if (ht == null)
            return;
        Node node = (Node)ht.getLastSelectedPathComponent();
        if (node == null) return;
        ha.updateTableModel(hi, detailView, node.getIndex());
    }

}

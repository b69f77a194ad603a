/*
 * Shows a heap dump as a Swing tree whose model is built from a HeapInfo, with a right-click menu
 * that offers drop and leak searches, node details, bookmarks, re-rooting and lists of children,
 * parents or same-type objects. Every menu item reports to actionPerformed, which picks the action
 * by the item's label text and reads the last selected node. Long searches run as background tasks
 * while a one-second Swing Timer per task copies their progress into the analyzer's progress
 * dialog. Lists and details open new internal frames on the analyzer's desktop. Nodes come in two
 * forms: in-memory nodes keyed by an index into HeapInfo arrays, and HAV nodes keyed by a location
 * read from a random-access file.
 */
package com.ibm.jinwoo.heap;

import com.ibm.jinwoo.gc.Arrays2;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.beans.PropertyVetoException;
import java.nio.MappedByteBuffer;
import java.text.NumberFormat;
import java.util.Arrays;
import java.util.Stack;
import java.util.Vector;
import java.util.regex.PatternSyntaxException;

import javax.swing.ImageIcon;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.Timer;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Listens to its own popup items as an ActionListener and to its own expansions, so that a
 * placeholder node can be turned into more loaded children.
 */
public class HeapTree extends JTree implements ActionListener, TreeWillExpandListener {

    HeapTree newHeapTree;
    /**
     * The current background task of each kind. The matching timer reads the field on every tick,
     * so starting a new search of the same kind replaces the task the timer reports on.
     */
    private DropTask task;
    private LeakTask ltask;
    private BigTask btask;
    private SuspectTask stask;

    Vector vector = null;
    Node root = null;

    HeapAnalyzer ha = null;
    HeapInfo hi;

    /**
     * Set by returnBigDrop to the lowered drop threshold when the requested one was too large for
     * the start node, or to -1 when the requested threshold was used as given.
     */
    int adjustedThreshold;


    /**
     * One polling timer per task kind. Each fires every 1000 ms on the Swing event thread until
     * its task reports done.
     */
    private Timer timer;
    private Timer ltimer;
    private Timer btimer;
    private Timer stimer;

    /**
     * The internal frame that hosts this tree, set by newTree. The bookmark action writes into its
     * menus, so it must be set before a bookmark is added.
     */
    public HeapFrame hf = null;
    public JMenuItem compileMenuItem = null;

    /**
     * Both items start disabled. They are public so that code outside this class can enable them
     * once the tree is re-rooted; this class only disables them.
     */
    public JMenuItem moreParentsMenuItem = null;
    public JMenuItem showFromRootsMenuItem = null;

    /**
     * Shared by every instance. It formats counts and sizes with the default locale's digit
     * grouping.
     */
    static NumberFormat numberFormatter = NumberFormat.getNumberInstance();

    /**
     * Builds the tree on a fresh HeapModel over the given heap, wires drag, rendering and the
     * expansion listener, builds the popup menu, and prepares the four progress timers without
     * starting them.
     */
    public HeapTree(HeapInfo hi, HeapAnalyzer ha) {

        // The model is built from hi before anything else, because the renderer below casts
        // getModel() to HeapModel.
        super(new HeapModel(hi));
        getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);

        setDragEnabled(true);

        // Drag support uses TreeSelection, which receives the same percentage setting from the
        // analyzer's configuration as the renderer.
        TreeSelection ts = new TreeSelection();
        ts.setPercentage(ha.cfg.percentage);
        setTransferHandler(ts);

        // The renderer is given both the heap and the model so that it can draw nodes with the
        // configured percentage.
        MyRenderer myr = new MyRenderer(hi, (HeapModel) getModel(), ha.cfg.percentage);
        setCellRenderer(myr);

        putClientProperty("JTree.lineStyle", "Angled");

        addTreeWillExpandListener(this);

        this.ha = ha;
        this.hi = hi;

        // Create Popup menu
        JPopupMenu popup = new JPopupMenu();

        // Total size drop
        JMenuItem totalDropMenuItem = new JMenuItem("Search for total size drop");
        // Each label below is also the key that actionPerformed matches with startsWith, so
        // renaming an item needs the matching prefix check changed too.
        totalDropMenuItem.setMnemonic(KeyEvent.VK_T);
        // Icons are loaded from the classpath root; getResource returns null for a missing file,
        // and ImageIcon cannot be built from a null URL.
        totalDropMenuItem.setIcon(new ImageIcon(getClass().getResource("/drop.gif")));
        totalDropMenuItem.addActionListener(this);
        popup.add(totalDropMenuItem);


        // Biggest drop
        JMenuItem currentBigDrop = new JMenuItem("Go to the largest drop in subtrees");
        currentBigDrop.setMnemonic(KeyEvent.VK_D);
        currentBigDrop.setIcon(new ImageIcon(getClass().getResource("/biggest_drop.gif")));
        currentBigDrop.addActionListener(this);
        popup.add(currentBigDrop);

        // Leak suspect
        JMenuItem suspectMenuItem = new JMenuItem("Locate a leak suspect");
        suspectMenuItem.setMnemonic(KeyEvent.VK_L);
        suspectMenuItem.setIcon(new ImageIcon(getClass().getResource("/leak.gif")));
        suspectMenuItem.addActionListener(this);
        popup.add(suspectMenuItem);

        popup.add(new JSeparator());

        // Detailed node information
        JMenuItem detailedInformationMenuItem = new JMenuItem("Detailed node information");
        detailedInformationMenuItem.setMnemonic(KeyEvent.VK_N);
        detailedInformationMenuItem.setIcon(new ImageIcon(getClass().getResource("/detail.gif")));
        detailedInformationMenuItem.addActionListener(this);
        popup.add(detailedInformationMenuItem);

        // Find an address
        JMenuItem findMenuItem = new JMenuItem("Find an address");
        findMenuItem.setMnemonic(KeyEvent.VK_F);
        findMenuItem.setIcon(new ImageIcon(getClass().getResource("/address.gif")));
        findMenuItem.addActionListener(this);
        popup.add(findMenuItem);

        // Search same type
        JMenuItem listTypesMenuItem = new JMenuItem("List same type");
        listTypesMenuItem.setMnemonic(KeyEvent.VK_Y);
        listTypesMenuItem.setIcon(new ImageIcon(getClass().getResource("/list_type.gif")));
        listTypesMenuItem.addActionListener(this);
        popup.add(listTypesMenuItem);

        JMenuItem listParentsMenuItem = new JMenuItem("List parents");
        listParentsMenuItem.setMnemonic(KeyEvent.VK_I);
        listParentsMenuItem.setIcon(new ImageIcon(getClass().getResource("/parent.gif")));
        listParentsMenuItem.addActionListener(this);
        popup.add(listParentsMenuItem);

        JMenuItem listChildrenMenuItem = new JMenuItem("List children");
        listChildrenMenuItem.setMnemonic(KeyEvent.VK_S);
        listChildrenMenuItem.setIcon(new ImageIcon(getClass().getResource("/child.gif")));
        listChildrenMenuItem.addActionListener(this);
        popup.add(listChildrenMenuItem);

        popup.add(new JSeparator());

        JMenuItem showMoreChildrenMenuItem = new JMenuItem("Show more children");
        showMoreChildrenMenuItem.setMnemonic(KeyEvent.VK_M);
        showMoreChildrenMenuItem.setIcon(new ImageIcon(getClass().getResource("/more_child.gif")));
        showMoreChildrenMenuItem.addActionListener(this);
        popup.add(showMoreChildrenMenuItem);

        moreParentsMenuItem = new JMenuItem("Show more parents");
        moreParentsMenuItem.setMnemonic(KeyEvent.VK_P);
        moreParentsMenuItem.setIcon(new ImageIcon(getClass().getResource("/more_parent.gif")));
        moreParentsMenuItem.addActionListener(this);
        // Stays disabled until some other code enables it after the tree has been re-rooted below
        // the heap roots.
        moreParentsMenuItem.setEnabled(false);
        popup.add(moreParentsMenuItem);


        showFromRootsMenuItem = new JMenuItem("Show from roots");
        showFromRootsMenuItem.setMnemonic(KeyEvent.VK_R);
        showFromRootsMenuItem.setIcon(new ImageIcon(getClass().getResource("/root_tree.gif")));
        showFromRootsMenuItem.addActionListener(this);
        showFromRootsMenuItem.setEnabled(false);
        popup.add(showFromRootsMenuItem);


        JMenuItem addBookMarkMenuItem = new JMenuItem("Add Bookmark");
        addBookMarkMenuItem.setMnemonic(KeyEvent.VK_A);
        addBookMarkMenuItem.setIcon(new ImageIcon(getClass().getResource("/add_bookmark.gif")));
        addBookMarkMenuItem.addActionListener(this);
        popup.add(addBookMarkMenuItem);


        // Add PopupMenu listener
        addMouseListener(new PopupListener(popup, this));

        // Polls the total-size-drop task. Each tick shows the count of trees traversed so far, for
        // example "Traversing 1,234th tree...".
        timer = new Timer(1000, new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                ha.dp.setProgressText("   Traversing " + numberFormatter.format(task.getCurrent()) + "th tree...");

                if (task.getMessage() != null) {

                }

                // On completion the timer beeps, stops itself so that it will not poll the
                // finished task again, and leaves a final waiting message in the dialog.
                if (task.isDone()) {
                    Toolkit.getDefaultToolkit().beep();
                    timer.stop();

                    ha.dp.setProgressText("   Please wait while " + numberFormatter.format(task.getCurrent()) + " trees are expanded...");

                }
            }
        });


        // Same polling as the drop timer, but for the leak-suspect task held in ltask.
        ltimer = new Timer(1000, new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                ha.dp.setProgressText("   Traversing " + numberFormatter.format(ltask.getCurrent()) + "th tree...");

                if (ltask.getMessage() != null) {

                }

                if (ltask.isDone()) {
                    Toolkit.getDefaultToolkit().beep();
                    ltimer.stop();

                    ha.dp.setProgressText("   Please wait while " + numberFormatter.format(ltask.getCurrent()) + " trees are expanded...");
                }
            }
        });


        // Same polling for the largest-drop task held in btask.
        btimer = new Timer(1000, new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                ha.dp.setProgressText("   Traversing " + numberFormatter.format(btask.getCurrent()) + "th tree...");

                if (btask.getMessage() != null) {

                }

                if (btask.isDone()) {
                    Toolkit.getDefaultToolkit().beep();
                    btimer.stop();

                    ha.dp.setProgressText("   Please wait while " + numberFormatter.format(btask.getCurrent()) + " trees are expanded...");

                }
            }
        });


        // Same polling for the suspect task held in stask; only its final message says the trees
        // are being analyzed rather than expanded.
        stimer = new Timer(1000, new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                ha.dp.setProgressText("   Traversing " + numberFormatter.format(stask.getCurrent()) + "th tree...");

                if (stask.getMessage() != null) {

                }

                if (stask.isDone()) {
                    Toolkit.getDefaultToolkit().beep();
                    stimer.stop();

                    ha.dp.setProgressText("   Please wait while " + numberFormatter.format(stask.getCurrent()) + " trees are being analyzed...");
                }
            }
        });

    }
    
    /**
     * Second constructor. It calls JTree's no-argument constructor implicitly, then does the same
     * wiring as the first one.
     */
    public HeapTree(HeapInfo hi, HeapAnalyzer ha, boolean isClone) {


        // Only a clone gets a HeapModel and MyRenderer here; otherwise the tree keeps the model
        // that JTree's no-argument constructor installed.
        if (isClone) {
            setModel(new HeapModel(hi));
            MyRenderer myr = new MyRenderer(hi, (HeapModel) getModel(), ha.cfg.percentage);
            setCellRenderer(myr);

        }

        getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);

        setDragEnabled(true);

        TreeSelection ts = new TreeSelection();
        ts.setPercentage(ha.cfg.percentage);
        setTransferHandler(ts);

        putClientProperty("JTree.lineStyle", "Angled");

        addTreeWillExpandListener(this);

        this.ha = ha;
        this.hi = hi;

        // Create Popup menu
        JPopupMenu popup = new JPopupMenu();

        // Total size drop
        JMenuItem totalDropMenuItem = new JMenuItem("Search for total size drop");
        totalDropMenuItem.setMnemonic(KeyEvent.VK_T);
        totalDropMenuItem.setIcon(new ImageIcon(getClass().getResource("/drop.gif")));
        totalDropMenuItem.addActionListener(this);
        popup.add(totalDropMenuItem);


        // Biggest drop
        JMenuItem currentBigDrop = new JMenuItem("Go to the largest drop in subtrees");
        currentBigDrop.setMnemonic(KeyEvent.VK_D);
        currentBigDrop.setIcon(new ImageIcon(getClass().getResource("/biggest_drop.gif")));
        currentBigDrop.addActionListener(this);
        popup.add(currentBigDrop);

        // Leak suspect
        JMenuItem suspectMenuItem = new JMenuItem("Locate a leak suspect");
        suspectMenuItem.setMnemonic(KeyEvent.VK_L);
        suspectMenuItem.setIcon(new ImageIcon(getClass().getResource("/leak.gif")));
        suspectMenuItem.addActionListener(this);
        popup.add(suspectMenuItem);

        popup.add(new JSeparator());

        // Detailed node information
        JMenuItem detailedInformationMenuItem = new JMenuItem("Detailed node information");
        detailedInformationMenuItem.setMnemonic(KeyEvent.VK_N);
        detailedInformationMenuItem.setIcon(new ImageIcon(getClass().getResource("/detail.gif")));
        detailedInformationMenuItem.addActionListener(this);
        popup.add(detailedInformationMenuItem);

        // Find an address
        JMenuItem findMenuItem = new JMenuItem("Find an address");
        findMenuItem.setMnemonic(KeyEvent.VK_F);
        findMenuItem.setIcon(new ImageIcon(getClass().getResource("/address.gif")));
        findMenuItem.addActionListener(this);
        popup.add(findMenuItem);

        // Search same type
        JMenuItem listTypesMenuItem = new JMenuItem("List same type");
        listTypesMenuItem.setMnemonic(KeyEvent.VK_Y);
        listTypesMenuItem.setIcon(new ImageIcon(getClass().getResource("/list_type.gif")));
        listTypesMenuItem.addActionListener(this);
        popup.add(listTypesMenuItem);

        JMenuItem listParentsMenuItem = new JMenuItem("List parents");
        listParentsMenuItem.setMnemonic(KeyEvent.VK_I);
        listParentsMenuItem.setIcon(new ImageIcon(getClass().getResource("/parent.gif")));
        listParentsMenuItem.addActionListener(this);
        popup.add(listParentsMenuItem);

        JMenuItem listChildrenMenuItem = new JMenuItem("List children");
        listChildrenMenuItem.setMnemonic(KeyEvent.VK_S);
        listChildrenMenuItem.setIcon(new ImageIcon(getClass().getResource("/child.gif")));
        listChildrenMenuItem.addActionListener(this);
        popup.add(listChildrenMenuItem);

        popup.add(new JSeparator());

        JMenuItem showMoreChildrenMenuItem = new JMenuItem("Show more children");
        showMoreChildrenMenuItem.setMnemonic(KeyEvent.VK_M);
        showMoreChildrenMenuItem.setIcon(new ImageIcon(getClass().getResource("/more_child.gif")));
        showMoreChildrenMenuItem.addActionListener(this);
        popup.add(showMoreChildrenMenuItem);

        moreParentsMenuItem = new JMenuItem("Show more parents");
        moreParentsMenuItem.setMnemonic(KeyEvent.VK_P);
        moreParentsMenuItem.setIcon(new ImageIcon(getClass().getResource("/more_parent.gif")));
        moreParentsMenuItem.addActionListener(this);
        moreParentsMenuItem.setEnabled(false);
        popup.add(moreParentsMenuItem);


        showFromRootsMenuItem = new JMenuItem("Show from roots");
        showFromRootsMenuItem.setMnemonic(KeyEvent.VK_R);
        showFromRootsMenuItem.setIcon(new ImageIcon(getClass().getResource("/root_tree.gif")));
        showFromRootsMenuItem.addActionListener(this);
        showFromRootsMenuItem.setEnabled(false);
        popup.add(showFromRootsMenuItem);


        JMenuItem addBookMarkMenuItem = new JMenuItem("Add Bookmark");
        addBookMarkMenuItem.setMnemonic(KeyEvent.VK_A);
        addBookMarkMenuItem.setIcon(new ImageIcon(getClass().getResource("/add_bookmark.gif")));
        addBookMarkMenuItem.addActionListener(this);
        popup.add(addBookMarkMenuItem);


        // Add PopupMenu listener
        addMouseListener(new PopupListener(popup, this));

        // The same four polling timers as in the first constructor, bound to this instance's task
        // fields.
        timer = new Timer(1000, new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                ha.dp.setProgressText("   Traversing " + numberFormatter.format(task.getCurrent()) + "th tree...");

                if (task.getMessage() != null) {

                }

                if (task.isDone()) {
                    Toolkit.getDefaultToolkit().beep();
                    timer.stop();

                    ha.dp.setProgressText("   Please wait while " + numberFormatter.format(task.getCurrent()) + " trees are expanded...");

                }
            }
        });


        ltimer = new Timer(1000, new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                ha.dp.setProgressText("   Traversing " + numberFormatter.format(ltask.getCurrent()) + "th tree...");

                if (ltask.getMessage() != null) {

                }

                if (ltask.isDone()) {
                    Toolkit.getDefaultToolkit().beep();
                    ltimer.stop();

                    ha.dp.setProgressText("   Please wait while " + numberFormatter.format(ltask.getCurrent()) + " trees are expanded...");
                }
            }
        });


        btimer = new Timer(1000, new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                ha.dp.setProgressText("   Traversing " + numberFormatter.format(btask.getCurrent()) + "th tree...");

                if (btask.getMessage() != null) {

                }

                if (btask.isDone()) {
                    Toolkit.getDefaultToolkit().beep();
                    btimer.stop();

                    ha.dp.setProgressText("   Please wait while " + numberFormatter.format(btask.getCurrent()) + " trees are expanded...");

                }
            }
        });


        stimer = new Timer(1000, new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                ha.dp.setProgressText("   Traversing " + numberFormatter.format(stask.getCurrent()) + "th tree...");

                if (stask.getMessage() != null) {

                }

                if (stask.isDone()) {
                    Toolkit.getDefaultToolkit().beep();
                    stimer.stop();

                    ha.dp.setProgressText("   Please wait while " + numberFormatter.format(stask.getCurrent()) + " trees are being analyzed...");
                }
            }
        });

    }

    /**
     * Dispatches on the clicked item's label prefix. The checks run in order and the first match
     * wins, so a new label must not begin with a prefix tested earlier, such as "List", "Show" or
     * "Add".
     */
    public void actionPerformed(ActionEvent e) {
        JMenuItem source = (JMenuItem) (e.getSource());
        // The last selected node is the target of every action except Find and Show from roots.
        Node node = (Node) getLastSelectedPathComponent();
        if (source.getText().startsWith("List children")) {

            // Reads the heap from the model, not from the field, and gives up quietly when the
            // model has none.
            HeapInfo hi = ((HeapModel) getModel()).hi;
            if (hi == null) {

                return;
            }

            if (node.getIndex() != -1) {
                listChildren(node);
            }

        } else if (source.getText().startsWith("List parents")) {

            HeapInfo hi = ((HeapModel) getModel()).hi;
            if (hi == null) {
                return;
            }

            // Parent and type lists need the full cache, so they are refused with a notice while
            // loading has begun but has not finished.
            if (hi.isLoading() && !hi.isLoadCompleted()) {
                JOptionPane.showMessageDialog(this, "Caching is in progress. Please wait until caching is completed", "Information", JOptionPane.INFORMATION_MESSAGE);
                return;
            }

            if (node.getIndex() != -1) {
                listParents(node);
            }

        } else if (source.getText().startsWith("List same type")) {

            HeapInfo hi = ((HeapModel) getModel()).hi;
            if (hi == null) {
                return;
            }

            if (hi.isLoading() && !hi.isLoadCompleted()) {
                JOptionPane.showMessageDialog(this, "Caching is in progress. Please wait until caching is completed", "Information", JOptionPane.INFORMATION_MESSAGE);
                return;
            }

            if (node.getIndex() != -1) {
                listTypes(node);
            }

        } else if (source.getText().startsWith("Find")) {

            // Opens the address search dialog, centered on the analyzer window.
            FindAddressView fav = new FindAddressView(ha, hi, this);
            Dimension faDlgSize = fav.getPreferredSize();
            Dimension frmSize = ha.getSize();
            Point loc = ha.getLocation();
            // Centering example: an 800-pixel-wide window and a 300-pixel dialog give an x of (800
            // - 300) / 2 = 250 plus the window's own x.
            fav.setLocation((frmSize.width - faDlgSize.width) / 2 + loc.x, (frmSize.height - faDlgSize.height) / 2 + loc.y);
            fav.show();

        } else if (source.getText().startsWith("Search")) {

            if (ha.dp != null) {
                ha.dp.show();
            }

            // The drop search starts at the selected node and path with the analyzer's MIN_DROP
            // threshold. The dialog is shown first, and the timer is started after go() so that it
            // never reads a null task.
            task = new DropTask(this, ha, hi, node, (int) HeapAnalyzer.MIN_DROP, getSelectionPath());
            task.go();
            timer.start();


        } else if (source.getText().startsWith("Go to")) {


            if (ha.dp != null) {
                ha.dp.show();
            }


            // Largest-drop search through the subtrees of the selected node, polled by btimer.
            btask = new BigTask(this, ha, hi, node, getSelectionPath());
            btask.go();
            btimer.start();


        } else if (source.getText().startsWith("Compile")) {

            if (ha.dp != null) {
                ha.dp.show();
            }


            // Matches only an item whose label starts with "Compile". It runs a SuspectTask on the
            // selected node, polled by stimer.
            stask = new SuspectTask(this, ha, hi, node, getSelectionPath());
            stask.go();
            stimer.start();

        } else if (source.getText().startsWith("Add")) {


            String name;

            // A duplicate node gets this notice, but the bookmark is still added below.
            if (node.isDup()) {
                JOptionPane.showMessageDialog(ha, "Cannot bookmark child node under non-owner object. The same object under owner object will be added to bookmark", "Add Bookmark", JOptionPane.INFORMATION_MESSAGE);
            }


            // The bookmark name is a fresh ID from hi followed by the object name, or "Root" for
            // the synthetic root. HAV nodes are named by location and in-memory nodes by index.
            if (hi.isHav()) {
                if (node.getLocation() == -1) {
                    name = hi.nextID() + " Root";
                } else {
                    name = hi.nextID() + " " + hi.getHav().getNameHeap(node.getLocation());

                }
            } else {
                if (node.getIndex() == -1) {
                    name = hi.nextID() + " Root";
                } else {
                    name = hi.nextID() + " " + hi.getName(node.getIndex());

                }
            }


            // Both bookmark menus start disabled in newTree and are enabled by the first bookmark.
            hf.menu.setEnabled(true);
            hf.removeMenu.setEnabled(true);

            JMenuItem infoMenuItem = new JMenuItem(name);
            // The remove entry carries the same name with a leading space, so the two menu items
            // differ in their text; hf handles both.
            JMenuItem rinfoMenuItem = new JMenuItem(" " + name);

            hf.menu.add(infoMenuItem);
            hf.removeMenu.add(rinfoMenuItem);

            infoMenuItem.addActionListener(hf);
            rinfoMenuItem.addActionListener(hf);

            // The node is stored under its generated name, and a later name replaces an earlier
            // one in the map.
            hi.bookMark.put(name, node);

        } else if (source.getText().startsWith("Show more children")) {

            // Raises the selected node's limit on shown children by SUBTREE, then rebuilds the
            // subtree at the selection so that the extra children appear.
            node.setNumberOfChildren(node.getNumberOfChildren() + (int) HeapAnalyzer.SUBTREE);
            ((HeapModel) getModel()).fireTreeStructureChanged(getSelectionPath());


        } else if (source.getText().startsWith("Show from roots")) {

            // Prepare nodes
            Node rp = ((HeapModel)getModel()).rootPerson;
            // Re-roots the tree at a synthetic root (index -1) that shows up to MAX_SUBTREE heap
            // roots. The node type follows the heap's storage mode.
            node = null;

            if (hi.isHav()) {
                node = new Node(true, -1, (int) HeapAnalyzer.MAX_SUBTREE);
            } else {
                node = new Node(-1, (int) HeapAnalyzer.MAX_SUBTREE);
            }

            // The model is notified with the old root rp, and this item is disabled because the
            // tree is back at the roots.
            showFromRootsMenuItem.setEnabled(false);
            ((HeapModel) getModel()).rootPerson = node;
            ((HeapModel) getModel()).fireTreeStructureChanged(rp);


        } else if (source.getText().startsWith("Show more parents")) {

            // Climbing is refused for duplicate nodes, which are not under their owner object.
            if (node.isDup()) {
                JOptionPane.showMessageDialog(ha, "Cannot show more parents under non-owner objects", "Show more parents", JOptionPane.INFORMATION_MESSAGE);
                return;
            }


            // When the current root is already the synthetic heap root there is nothing above it,
            // so the item is disabled.
            if (((HeapModel) getModel()).rootPerson.getIndex() == -1) {
                moreParentsMenuItem.setEnabled(false);
                return;
            }

            // Nodes are inserted at position 0, so the finished stack runs from the new root down
            // to the clicked node and can be used directly as a TreePath.
            Stack stack = new Stack();

            // Prepare nodes
            Node rp = null;
            Node newRoot = null;


            int N = 0;
            long id = node.getIndex();

            // HAV mode walks owner links through getParent(location); the in-memory branch below
            // does the same with the parent index array.
            if (hi.isHav()) {
                long rid = ((HeapModel) getModel()).rootPerson.getLocation();
                stack.add(0, new Node(true, node.getLocation()));
                N = 0;
                id = node.getLocation();


                if (id != ((HeapModel) getModel()).rootPerson.getLocation()) {
                    // Climbs from the clicked node to the child of the current root, adding each
                    // ancestor. The current root itself is added first by the next loop.
                    while (hi.getHav().getParent(id) != rid) {
                        stack.add(0, new Node(true, hi.getHav().getParent(id)));
                        id = hi.getHav().getParent(id);
                    }
                }


                // Climbs up to SUBTREE more levels above that child, beginning with the current
                // root, and stops early at an object whose parent is negative.
                while (hi.getHav().getParent(id) >= 0 && N < HeapAnalyzer.SUBTREE) {
                    stack.add(0, new Node(true, hi.getHav().getParent(id)));
                    id = hi.getHav().getParent(id);
                    N++;
                }


                // A parent of -1 means the top of the owner chain was reached, so the synthetic
                // root becomes the new root and the item is disabled; otherwise the next ancestor
                // becomes the new root with MAX_SUBTREE children.
                if (hi.getHav().getParent(id) == -1) {
                    newRoot = new Node(true, -1, (int) HeapAnalyzer.MAX_SUBTREE);

                    moreParentsMenuItem.setEnabled(false);
                } else {
                    newRoot = new Node(true, hi.getHav().getParent(id), (int) HeapAnalyzer.MAX_SUBTREE);

                }

                stack.add(0, newRoot);


            } else {

                // Example: owner chain A→B→C→D with C as the current root and D clicked. The first
                // loop adds nothing, since D's parent is C. The second adds C, B and A when
                // SUBTREE is at least 3. A's parent is -1, which gives the path [root, A, B, C,
                // D].
                long rid = ((HeapModel) getModel()).rootPerson.getIndex();
                stack.add(0, new Node(node.getIndex()));
                N = 0;
                id = node.getIndex();


                if (id != ((HeapModel) getModel()).rootPerson.getIndex()) {
                    while (hi.getParent()[(int) id] != rid) {
                        stack.add(0, new Node(hi.getParent()[(int) id]));
                        id = hi.getParent()[(int) id];
                    }
                }


                while (hi.getParent()[(int) id] >= 0 && N < HeapAnalyzer.SUBTREE) {
                    stack.add(0, new Node(hi.getParent()[(int) id]));
                    id = hi.getParent()[(int) id];
                    N++;
                }


                if (hi.getParent()[(int) id] == -1) {
                    newRoot = new Node(-1, (int) HeapAnalyzer.MAX_SUBTREE);

                    moreParentsMenuItem.setEnabled(false);
                } else {
                    newRoot = new Node(hi.getParent()[(int) id], (int) HeapAnalyzer.MAX_SUBTREE);

                }

                stack.add(0, newRoot);

            }


            // Copies the stack into a typed Node array, which the TreePath constructor takes.
            Node[] nodes = new Node[stack.size()];
            Object[] os = stack.toArray();

            for (int i = 0; i < os.length; i++) {
                nodes[i] = (Node) os[i];
            }


            TreePath tp = new TreePath(nodes);

            if (tp == null) {
                return;
            }

            // The model is re-rooted and notified with the old root before the new path is
            // expanded.
            rp = ((HeapModel) getModel()).rootPerson;
            ((HeapModel) getModel()).rootPerson = newRoot;
            ((HeapModel) getModel()).fireTreeStructureChanged(rp);

            // The path to the clicked node is expanded by an ExpandTask.
            new ExpandTask(this, ha, tp, true).go();


        } else if (source.getText().startsWith("Locate")) {

            if (ha.dp != null) {
                ha.dp.show();
            }

            // Leak-suspect search from the selected node, polled by ltimer.
            ltask = new LeakTask(this, ha, hi, node, getSelectionPath());
            ltask.go();
            ltimer.start();


        } else if (source.getText().startsWith("Detailed")) {

            HeapInfo hi = ((HeapModel) getModel()).hi;
            if (hi == null) {
                return;
            }


            // Details are built in two forms: HAV nodes fill a read-only text area, and in-memory
            // nodes fill a two-column Property/Value table.
            JTextArea ta = new JTextArea();
            HeapFrame internalFrame = null;
            ta.setEditable(false);
            ta.setDragEnabled(true);

            DefaultTableModel tableModel = new DefaultTableModel();
            tableModel.addColumn("Property");
            tableModel.addColumn("Value");

            String[] tableData = new String[2];


            // HAV nodes test index -1 for the synthetic root but read all other data by location.
            if (node.isHav()) {

                if (node.getIndex() == -1) {
                    internalFrame = new HeapFrame("Heap dump roots");
                } else {
                    if (hi.isAddress64()) {
                        internalFrame = new HeapFrame(hi.getHav().getNameHeap(node.getLocation()) + " at 0x" + Long.toHexString(hi.getHav().getAddress(node.getLocation())));
                    } else {
                        // 32-bit addresses are cast to int before formatting, and
                        // Integer.toHexString prints the unsigned value, so 0x80001000 stays
                        // "80001000" with no sign.
                        internalFrame = new HeapFrame(hi.getHav().getNameHeap(node.getLocation()) + " at 0x" + Integer.toHexString((int) hi.getHav().getAddress(node.getLocation())));
                    }
                }


                if (node.getIndex() == -1) {


                    // The synthetic root shows only how many heap roots there are.
                    String dump = "Heap dump roots\n" + "Number of roots : " + numberFormatter.format(hi.getHav().getRootChildrenLength());

                    ta.append(dump);

                } else {

                    String dump = new String();

                    if (hi == null) {
                        return;
                    }


                    if (hi.isAddress64()) {
                        dump += "Address : 0x" + Long.toHexString(hi.getHav().getAddress(node.getLocation())) + "\n";
                    } else {
                        dump += "Address : 0x" + Integer.toHexString((int) hi.getHav().getAddress(node.getLocation())) + "\n";
                    }


                    dump += "Object : " + hi.getHav().getNameHeap(node.getLocation()) + "\n";


                    // Number of children
                    long temp = hi.getHav().getNChild(node.getLocation());
                    // A child count of zero is shown with a leaf note.
                    if (temp == 0) {
                        dump += "Number of children : 0 (This is a leaf node)\n";
                    } else {
                        dump += "Number of children : " + numberFormatter.format(temp) + "\n";
                    }

                    if (hi.getHav().getParent(node.getLocation()) >= 0) {
                        dump += "Owner address: 0x" + Long.toHexString(hi.getHav().getAddress(hi.getHav().getParent(node.getLocation()))) + "\n";
                        dump += "Owner object: " + hi.getHav().getNameHeap(hi.getHav().getParent(node.getLocation())) + "\n";
                    }


                    // Size
                    dump += "Size : " + numberFormatter.format(hi.getHav().getSize(node.getLocation())) + "\n";
                    dump += "Total size : " + numberFormatter.format(hi.getHav().getTotal(node.getLocation())) + "\n";

                    System.out.println(dump);

                    // The text also shows the node's index and location and its position among its
                    // owner's children.
                    ta.append(dump + "HAV IDX=" + node.getIndex() + " LOC=" + node.getLocation() + " C.IDX=" + hi.getHav().getIndexOfChild(hi.getHav().getParent(node.getLocation()), node.getLocation()));
                }

            } else {


                if (node.getIndex() == -1) {
                    internalFrame = new HeapFrame("Heap dump roots");
                } else {
                    if (hi.isAddress64()) {
                        internalFrame = new HeapFrame(hi.getName(node.getIndex()) + " at 0x" + Long.toHexString(hi.getAddress(node.getIndex())));
                    } else {
                        internalFrame = new HeapFrame(hi.getName(node.getIndex()) + " at 0x" + Integer.toHexString((int) hi.getAddress(node.getIndex())));
                    }
                }


                if (node.getIndex() == -1) {


                    tableData[0] = "Number of roots";
                    tableData[1] = numberFormatter.format(hi.getRootChildrenLength());
                    tableModel.addRow(tableData);


                } else {

                    String dump = new String();

                    if (hi == null) {
                        return;
                    }

                    // Suspects get an extra row with their share of the heap: 50,000,000 retained
                    // bytes in a 200,000,000-byte heap gives 100 × 50,000,000 / 200,000,000 = 25.0
                    // %.
                    if (hi.isSuspect(node.getIndex())) {
                        tableData[0] = "Leak suspect";
                        tableData[1] = "Responsible for " + numberFormatter.format(hi.getTotal(node.getIndex())) + " bytes (" + (100 * (float) hi.getTotal(node.getIndex()) / hi.getHeapSize()) + " %) of Java heap";
                        tableModel.addRow(tableData);
                    }

                    // One two-element array is reused for every row. DefaultTableModel.addRow
                    // copies it into a new Vector, so later changes do not alter rows already
                    // added.
                    tableData[0] = "Address";

                    if (hi.isAddress64()) {
                        tableData[1] = "0x" + Long.toHexString(hi.getAddress(node.getIndex()));
                    } else {
                        tableData[1] = "0x" + Integer.toHexString((int) hi.getAddress(node.getIndex()));
                    }

                    tableModel.addRow(tableData);

                    tableData[0] = "Name";
                    tableData[1] = hi.getName(node.getIndex());
                    tableModel.addRow(tableData);


                    // A null child array marks a leaf; otherwise its length is the child count.
                    if (hi.getChild()[node.getIndex()] == null) {

                        tableData[0] = "Number of children";
                        tableData[1] = "0 (This is a leaf node)";
                        tableModel.addRow(tableData);


                    } else {
                        tableData[0] = "Number of children";
                        tableData[1] = numberFormatter.format(hi.getChild()[node.getIndex()].length);
                        tableModel.addRow(tableData);
                    }


                    tableData[0] = "Number of parents";
                    // A null parents list marks a root object.
                    if (hi.getParentsList()[node.getIndex()] == null) {
                        tableData[1] = "0 (This is a root node)";
                    } else {
                        tableData[1] = numberFormatter.format(hi.getParentsList()[node.getIndex()].length);
                    }

                    tableModel.addRow(tableData);


                    // Owner rows are added only when the owner index is not negative.
                    if (hi.getParent()[node.getIndex()] >= 0) {

                        tableData[0] = "Owner address";

                        if (hi.isAddress64()) {
                            tableData[1] = "0x" + Long.toHexString(hi.getAddress(hi.getParent()[node.getIndex()]));
                        } else {
                            tableData[1] = "0x" + Integer.toHexString((int) hi.getAddress(hi.getParent()[node.getIndex()]));
                        }

                        tableModel.addRow(tableData);

                        tableData[0] = "Owner object";
                        tableData[1] = hi.getName(hi.getParent()[node.getIndex()]);
                        tableModel.addRow(tableData);


                    }
                    // Size
                    dump += "Size : " + numberFormatter.format(hi.getSize(node.getIndex())) + "\n";
                    dump += "Total size : " + numberFormatter.format(hi.getTotal(node.getIndex())) + "\n";


                    tableData[0] = "Size";
                    tableData[1] = numberFormatter.format(hi.getSize(node.getIndex()));
                    tableModel.addRow(tableData);

                    tableData[0] = "Total size";
                    tableData[1] = numberFormatter.format(hi.getTotal(node.getIndex()));
                    tableModel.addRow(tableData);

                    // HeapInfo appends the object's stack trace and field rows to the same table.
                    hi.addStackTraceString2Model(node.getIndex(), tableModel);

                    hi.addFieldList2Model(node.getIndex(), tableModel);
                }
            }


            internalFrame.setFrameIcon(new ImageIcon(getClass().getResource("/detail.gif")));

            JTable jt = new JTable();
            jt.setCellSelectionEnabled(true);
            jt.setDragEnabled(true);


            internalFrame.hi = hi;


            jt.setModel(tableModel);
            // The table is given its model either way, but only one view is placed in the frame,
            // depending on the node type.
            if (node.isHav()) {
                internalFrame.JScrollPaneSetViewportView(ta);
            } else {
                internalFrame.JScrollPaneSetViewportView(jt);
            }
            internalFrame.pack();

            // The frame is added to the analyzer's desktop and made the active frame there.
            ha.getJDesktopPane1().add(internalFrame);
            ha.getJDesktopPane1().getDesktopManager().activateFrame(internalFrame);
        }
    }

    /**
     * Opens a table of the node's direct children with their total sizes, sorted for display. HAV
     * nodes read the sizes from the cache or the file, and in-memory nodes read them from the
     * child arrays.
     */
    public void listChildren(Node node) {
        HeapFrame frame = null;
        long id;

        if (node.isHav()) {

            id = node.getLocation();

            if (hi.isAddress64()) {
                frame = new HeapFrame(hi.getFile().getName() + " Children of 0x" + Long.toHexString(hi.getHav().getAddress(id)));
            } else {
                frame = new HeapFrame(hi.getFile().getName() + " Children of 0x" + Integer.toHexString((int) hi.getHav().getAddress(id)));
            }

        } else {

            id = node.getIndex();

            // Only in-memory nodes are checked for having no children; a leaf gets a notice and no
            // frame.
            if (hi.getChild()[(int) id] == null || hi.getChild()[(int) id].length == 0) {
                JOptionPane.showMessageDialog(ha, "This is a leaf object. There's no children of this object", "Information", JOptionPane.INFORMATION_MESSAGE);
                return;
            }

            if (hi.isAddress64()) {
                frame = new HeapFrame(hi.getFile().getName() + " Children of 0x" + Long.toHexString(hi.getAddress((int) id)), hi);
            } else {
                frame = new HeapFrame(hi.getFile().getName() + " Children of 0x" + Integer.toHexString((int) hi.getAddress((int) id)), hi);
            }
        }

        frame.setFrameIcon(new ImageIcon(getClass().getResource("/child.gif")));
        frame.fileName = hi.getFile().getAbsolutePath();
        HeapTable jt = new HeapTable(hi, ha);


        // Create Popup menu
        JPopupMenu popup = new JPopupMenu();

        // Find object in tree view
        JMenuItem findMenuItem = new JMenuItem("Find object in tree view");
        findMenuItem.setMnemonic(KeyEvent.VK_F);
        findMenuItem.addActionListener(jt);
        findMenuItem.setIcon(new ImageIcon(getClass().getResource("/tree.gif")));
        popup.add(findMenuItem);

        // List same types
        JMenuItem listTypesMenuItem = new JMenuItem("List same types");
        listTypesMenuItem.setMnemonic(KeyEvent.VK_L);
        listTypesMenuItem.addActionListener(jt);
        listTypesMenuItem.setIcon(new ImageIcon(getClass().getResource("/list_type.gif")));
        popup.add(listTypesMenuItem);

        // List parents
        JMenuItem listParentsMenuItem = new JMenuItem("List parents");
        listParentsMenuItem.setMnemonic(KeyEvent.VK_P);
        listParentsMenuItem.addActionListener(jt);
        listParentsMenuItem.setIcon(new ImageIcon(getClass().getResource("/parent.gif")));
        popup.add(listParentsMenuItem);

        // List children
        JMenuItem listChildrenMenuItem = new JMenuItem("List children");
        listChildrenMenuItem.setMnemonic(KeyEvent.VK_C);
        listChildrenMenuItem.addActionListener(jt);
        listChildrenMenuItem.setIcon(new ImageIcon(getClass().getResource("/child.gif")));
        popup.add(listChildrenMenuItem);

        JMenuItem detailMenuItem = new JMenuItem("Detailed information");
        detailMenuItem.setMnemonic(KeyEvent.VK_D);
        detailMenuItem.setIcon(new ImageIcon(getClass().getResource("/detail.gif")));
        detailMenuItem.addActionListener(jt);
        popup.add(detailMenuItem);

        // The table, not this tree, handles the popup, so its items act on table rows.
        jt.addMouseListener(new PopupListener(popup));

        jt.setDragEnabled(true);
        jt.getTableHeader().setToolTipText("Click to sort ; Click again to sort in reverse order");

        frame.JScrollPaneSetViewportView(jt);

        ha.getJDesktopPane1().add(frame);
        ha.getJDesktopPane1().getDesktopManager().activateFrame(frame);

        // A veto of selection is only printed; the frame stays open.
        try {
            frame.setSelected(true);
        } catch (java.beans.PropertyVetoException ex) {
            ex.printStackTrace();
        }

        // Fills the table model only when it has no sorted data yet. Row 0 of each array holds
        // total sizes and row 1 holds child ids or locations.
        SearchTableModel tableModel = new SearchTableModel(hi, 0);

        tableModel.setTableHeader(jt.getTableHeader());

        int idx = 0;

        if (tableModel.sortedArrary == null) {
            // Pre-cache all children's total sizes
            int L = 0;


            if (node.isHav()) {
                // The arrays are sized from the child count kept by the HAV index before any file
                // read.
                L = hi.getHav().getNChild(id);
                System.out.println("Requesting " + numberFormatter.format(L * 4) + " bytes of Java heap.");
                tableModel.sortedArrary = new long[2][L];

                long dd = 0, E = 0, d3 = 0, d4 = 0;
                HeapCache hc = null;

                // Obtain the heap object
                hc = hi.getHav().getHeapCache(id);
                // The parent is not cached, so its child list is read from the file.
                if (hc == null) {
                    // Not cached yet. Retrieve the heap object from the HAV file
                    try {
                        // The reads depend on a shared file pointer, so each seek-and-read
                        // sequence holds the file's lock to keep other threads from moving the
                        // pointer in between.
                        synchronized (hi.getHav().raf) {
                            // Read long value
                            hi.getHav().raf.seek(id + hi.getHav().getHeapBaseLocation());

                            // Skips three values and the name in the object entry to reach the int
                            // offset of its child record.
                            dd = hi.getHav().read(hi.getHav().raf);
                            dd = hi.getHav().read(hi.getHav().raf);
                            dd = hi.getHav().read(hi.getHav().raf);
                            hi.getHav().readName(hi.getHav().raf);

                            // The masking reads the int as unsigned: a stored 0xFFFFFFFE, which is
                            // -2 as an int, becomes the offset 4,294,967,294.
                            dd = hi.getHav().raf.readInt() & 0xffffffffL;

                            hi.getHav().raf.seek(dd + hi.getHav().getHeapBaseLocation());

                            dd = hi.getHav().read(hi.getHav().raf);
                            // Of the two values at the start of the child record, the second is
                            // the child count.
                            dd = hi.getHav().read(hi.getHav().raf);
                            // length of children
                            L = (int) dd;


                            // For each child the pointer is stored in row 1. The file position is
                            // saved, the child's entry is read, and the position is restored
                            // before the next pointer is read.
                            for (int j = 0; j < L; j++) {
                                tableModel.sortedArrary[1][j] = hi.getHav().read(hi.getHav().raf);
                                E = hi.getHav().raf.getFilePointer();
                                hi.getHav().raf.seek(tableModel.sortedArrary[1][j] + hi.getHav().getHeapBaseLocation());

                                d4 = hi.getHav().read(hi.getHav().raf);


                                // The child's total is the sum of the two values that follow the
                                // first one in its entry, and it goes in row 0.
                                d3 = hi.getHav().read(hi.getHav().raf) + hi.getHav().read(hi.getHav().raf);
                                tableModel.sortedArrary[0][j] = d3;

                                // Returns to the saved position so that the next read gets the
                                // next child pointer.
                                hi.getHav().raf.seek(E);

                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else {

                    // Cached. Read from cache
                    idx = 0;

                    // The parent is cached, so children come from the cache. Cached children give
                    // their total directly, and the others are read from the file as above.
                    L = hc.getNumberOfChildren();


                    if (L > 0) {

                        for (int idx2 = 0; idx2 < L; idx2++) {
                            HeapCache hc2 = hi.getHav().getHeapCache(hc.getChild(idx2));
                            if (hc2 == null) {
                                // Not cached yet
                                try {
                                    synchronized (hi.getHav().raf) {
                                        tableModel.sortedArrary[1][idx] = hc.getChild(idx2);
                                        hi.getHav().raf.seek(tableModel.sortedArrary[1][idx] + hi.getHav().getHeapBaseLocation());

                                        d4 = hi.getHav().read(hi.getHav().raf);


                                        d3 = hi.getHav().read(hi.getHav().raf) + hi.getHav().read(hi.getHav().raf);
                                        tableModel.sortedArrary[0][idx] = d3;
                                        idx++;
                                    }
                                } catch (Exception ex) {
                                    // A child whose read throws is skipped, so idx does not
                                    // advance and the last slots stay zero.
                                    ex.printStackTrace();
                                }
                            } else {
                                tableModel.sortedArrary[1][idx] = hc.getChild(idx2);
                                tableModel.sortedArrary[0][idx] = hc2.getTotalSize();
                                idx++;
                            }
                        }
                    }
                }

                StringBuffer sbf = new StringBuffer();


                // Column 4's title gets the child count appended, for example "(1,234 objects)".
                sbf.append(tableModel.columnNames[4]).append("(").append(numberFormatter.format(L)).append(" objects)");
                tableModel.columnNames[4] = sbf.toString();


            } else {
                // In-memory children: row 0 gets each child's total from hi and row 1 its index,
                // in child-array order.
                L = hi.getChild()[(int) id].length;

                System.out.println("Requesting " + numberFormatter.format(L * 4) + " bytes of Java heap.");
                tableModel.sortedArrary = new long[2][hi.getChild()[(int) id].length];


                for (int i = 0; i < hi.getChild()[(int) id].length; i++) {
                    tableModel.sortedArrary[0][idx] = hi.getTotal(hi.getChild()[(int) id][i]);
                    tableModel.sortedArrary[1][idx] = hi.getChild()[(int) id][i];
                    idx++;
                }


                StringBuffer sbf = new StringBuffer();


                sbf.append(tableModel.columnNames[4]).append("(").append(numberFormatter.format(hi.getChild()[(int) id].length)).append(" objects)");
                tableModel.columnNames[4] = sbf.toString();
            }

            System.out.println("Requesting " + numberFormatter.format(tableModel.sortedArrary[0].length * 8) + " bytes of Java heap.");
            // modelArray keeps an unsorted copy in the original child order before sortedArrary is
            // sorted in place.
            tableModel.modelArray = new long[2][tableModel.sortedArrary[0].length];

            for (int i = 0; i < tableModel.sortedArrary[0].length; i++) {
                tableModel.modelArray[0][i] = tableModel.sortedArrary[0][i];
                tableModel.modelArray[1][i] = tableModel.sortedArrary[1][i];

            }

            System.out.println("Sorting table by TotalSize.");
            // Arrays2 sorts both rows together; the log line above names total size as the sort
            // key.
            Arrays2.sort(tableModel.sortedArrary);
        }
        jt.setModel(tableModel);

        // Set Renderer
        TableColumnModel tcm = jt.getColumnModel();
        TableColumn tc;
        // Sets widths for the first six columns, so the model must have at least six. Columns 0 to
        // 3 use the number renderer, column 4 is widest and column 5 is 80 pixels.
        for (int n = 0; n < 6; n++) {
            tc = tcm.getColumn(n);
            if (n == 0) {
                tc.setPreferredWidth(80);
                tc.setCellRenderer(new NumberCellRenderer());

            } else if (n == 1 || n == 2 || n == 3) {
                tc.setPreferredWidth(50);
                tc.setCellRenderer(new NumberCellRenderer());
            } else if (n == 5) {
                tc.setPreferredWidth(80);
            } else {
                tc.setPreferredWidth(300);
            }
        }

    }

    /**
     * Counts the node's parents, then opens an empty parent table and starts a ParentSearch thread
     * to fill it. HAV nodes are counted by scanning every entry of the file; in-memory nodes read
     * the length of their parents list.
     */
    public void listParents(Node node) {
        int idx = 0;
        long dd = 0, E = 0;
        long parentPointer = 0, childPointer = 0;
        long id;
        if (node.isHav()) {
            id = node.getLocation();
            E = hi.getHav().getHeapBaseLocation();
            try {
                synchronized (hi.getHav().raf) {
                    // Visits getNumberOfEntries entries in a row from the heap base. Each entry's
                    // child record is read, and the entry is counted once for every child pointer
                    // equal to this node's location.
                    for (int stillSearching = 0; stillSearching < hi.getHav().getNumberOfEntries(); stillSearching++) {
                        hi.getHav().raf.seek(E);

                        dd = hi.getHav().read(hi.getHav().raf);
                        dd = hi.getHav().read(hi.getHav().raf);
                        dd = hi.getHav().read(hi.getHav().raf);
                        hi.getHav().readName(hi.getHav().raf);

                        // Offset of this entry's child record, read as unsigned.
                        dd = hi.getHav().raf.readInt() & 0xffffffffL;
                        // The next entry is taken to begin right after this offset, so the
                        // position is saved before jumping to the child record.
                        E = hi.getHav().raf.getFilePointer();

                        hi.getHav().raf.seek(dd + hi.getHav().getHeapBaseLocation());

                        dd = hi.getHav().read(hi.getHav().raf);
                        // length of children
                        parentPointer = (int) hi.getHav().read(hi.getHav().raf);

                        // parentPointer holds the child count during the scan; afterwards it is
                        // reused for the address shown in the title.
                        if (parentPointer > 0) {
                            // Count the entries that reference this object as a child
                            for (int j = 0; j < parentPointer; j++) {
                                childPointer = hi.getHav().read(hi.getHav().raf);

                                if (childPointer == id) {
                                    idx++;
                                }
                            }

                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // idx now counts referencing entries, and an entry that lists the node twice counts
            // twice.
            parentPointer = hi.getHav().getAddress(id);

        } else {
            id = node.getIndex();
            // A null parents list gives zero parents.
            if (hi.getParentsList()[(int) id] == null) {
                idx = 0;
            } else {
                idx = hi.getParentsList()[(int) id].length;
            }

            parentPointer = hi.getAddress((int) id);

        }


        // Zero parents means a root object: a notice is shown and no frame is opened.
        if (idx == 0) {
            JOptionPane.showMessageDialog(ha, "This is a root object. There's no parent of this object", "Information", JOptionPane.INFORMATION_MESSAGE);
            return;
        }

        HeapFrame frame = null;

        if (hi.isAddress64()) {
            frame = new HeapFrame(hi.getFile().getName() + " Parents of 0x" + Long.toHexString(parentPointer), hi);
        } else {
            frame = new HeapFrame(hi.getFile().getName() + " Parents of 0x" + Integer.toHexString((int) parentPointer), hi);
        }

        frame.setFrameIcon(new ImageIcon(getClass().getResource("/parent.gif")));
        frame.fileName = hi.getFile().getAbsolutePath();
        HeapTable jt = new HeapTable(hi, ha);


        // Create Popup menu
        JPopupMenu popup = new JPopupMenu();

        // Find object in tree view
        JMenuItem findMenuItem = new JMenuItem("Find object in tree view");
        findMenuItem.setMnemonic(KeyEvent.VK_F);
        findMenuItem.addActionListener(jt);
        findMenuItem.setIcon(new ImageIcon(getClass().getResource("/tree.gif")));
        popup.add(findMenuItem);

        // List same types
        JMenuItem listTypesMenuItem = new JMenuItem("List same types");
        listTypesMenuItem.setMnemonic(KeyEvent.VK_L);
        listTypesMenuItem.addActionListener(jt);
        listTypesMenuItem.setIcon(new ImageIcon(getClass().getResource("/list_type.gif")));
        popup.add(listTypesMenuItem);

        // List parents
        JMenuItem listParentsMenuItem = new JMenuItem("List parents");
        listParentsMenuItem.setMnemonic(KeyEvent.VK_P);
        listParentsMenuItem.setIcon(new ImageIcon(getClass().getResource("/parent.gif")));
        listParentsMenuItem.addActionListener(jt);
        popup.add(listParentsMenuItem);

        // List children
        JMenuItem listChildrenMenuItem = new JMenuItem("List children");
        listChildrenMenuItem.setMnemonic(KeyEvent.VK_C);
        listChildrenMenuItem.setIcon(new ImageIcon(getClass().getResource("/child.gif")));
        listChildrenMenuItem.addActionListener(jt);

        popup.add(listChildrenMenuItem);


        JMenuItem detailMenuItem = new JMenuItem("Detailed information");
        detailMenuItem.setMnemonic(KeyEvent.VK_D);
        detailMenuItem.setIcon(new ImageIcon(getClass().getResource("/detail.gif")));
        detailMenuItem.addActionListener(jt);
        popup.add(detailMenuItem);

        jt.addMouseListener(new PopupListener(popup));
        jt.setDragEnabled(true);

        jt.getTableHeader().setToolTipText("Click to sort ; Click again to sort in reverse order");

        frame.JScrollPaneSetViewportView(jt);

        ha.getJDesktopPane1().add(frame);
        ha.getJDesktopPane1().getDesktopManager().activateFrame(frame);

        try {
            frame.setSelected(true);
        } catch (java.beans.PropertyVetoException ex) {
            ex.printStackTrace();
        }

        // The search runs on its own thread after the frame is on screen, using the node id and
        // the expected parent count.
        new ParentSearch(jt, hi, id, idx).start();
    }

    /**
     * Looks up the node's type name in the name table and opens a table filled by a
     * TableThreadSearch thread with every object of that type. A name that cannot be found gives
     * an error dialog and no frame.
     */
    public void listTypes(Node node) {

        String content = null;
        long id = 0;
        boolean isFound = false;


        if (node.isHav()) {
            id = node.getLocation();
            // HAV type names come from the object name heap; a null name ends the action without a
            // message.
            content = hi.getHav().getObjectNameHeap(id);
            if (content == null) {
                return;
            }


            StringBuffer sbf = new StringBuffer();
            long p = 0;
            MappedByteBuffer mb = hi.getHav().stringBuffer;

            // The string table is read through the shared file, so the scan holds its lock.
            synchronized (hi.getHav().raf) {
                try {
                    hi.getHav().raf.seek(hi.getHav().getStringBaseLocation());

                    for (int i = 0; i < hi.getHav().getNameTableLength(); i++) {
                        p = hi.getHav().raf.getFilePointer();

                        int c = 0;
                        // Names are stored as zero-terminated byte strings, and each byte is
                        // widened to a char.
                        while ((c = hi.getHav().raf.readByte()) != 0) {
                            sbf.append((char) c);
                        }

                        // Stops at the first stored name equal to the type name.
                        if (sbf.toString().compareTo(content) == 0) {
                            isFound = true;
                            break;
                        }
                        sbf.setLength(0);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }


            if (isFound == false) {
                JOptionPane.showMessageDialog(this, "Cannot find Type : " + content, "Type not found", JOptionPane.ERROR_MESSAGE);
                return;
            }


        } else {
            content = hi.getName(node.getIndex());

            if (content == null) {
                return;
            }


            // Display prefixes are removed before lookup, so "array of int" is searched as "int".
            if (content.startsWith("class ")) {
                content = content.substring("class ".length());
            } else if (content.startsWith("array of ")) {
                content = content.substring("array of ".length());
            }


            // Binary search assumes the name table is sorted in ascending String order. A hit
            // leaves id as the table position.
            id = Arrays.binarySearch(hi.getNameTable(), content);
            if (id < 0) {
                try {
                    for (int i = 0; i < hi.getNameTable().length; i++) {
                        // On a miss the type name is tried as a regular expression against each
                        // table name. A match lets the action go on, with id still negative from
                        // the binary search.
                        if (hi.getNameTable(i).matches(content)) {
                            isFound = true;
                            break;
                        }
                    }
                } catch (PatternSyntaxException ex) {
                    // A type name that is not a valid regular expression gets this error instead
                    // of a search.
                    JOptionPane.showMessageDialog(this, "Cannot find Type with expression: " + content, "Invalid regular expression", JOptionPane.ERROR_MESSAGE);
                    return;
                }

                if (isFound == false) {
                    JOptionPane.showMessageDialog(this, "Cannot find Type : " + content, "Type not found", JOptionPane.ERROR_MESSAGE);
                    return;
                }


            }
        }


        HeapFrame frame = null;
        frame = new HeapFrame(hi.getFile().getName() + " Type " + content, hi);

        frame.setFrameIcon(new ImageIcon(getClass().getResource("/list_type.gif")));
        frame.fileName = hi.getFile().getAbsolutePath();
        HeapTable jt = new HeapTable(hi, ha);


        // Create Popup menu
        JPopupMenu popup = new JPopupMenu();

        // Find object in tree view
        JMenuItem findMenuItem = new JMenuItem("Find object in tree view");
        findMenuItem.setMnemonic(KeyEvent.VK_F);
        findMenuItem.addActionListener(jt);
        findMenuItem.setIcon(new ImageIcon(getClass().getResource("/tree.gif")));
        popup.add(findMenuItem);


        // List parents
        JMenuItem listParentsMenuItem = new JMenuItem("List parents");
        listParentsMenuItem.setMnemonic(KeyEvent.VK_P);
        listParentsMenuItem.addActionListener(jt);
        listParentsMenuItem.setIcon(new ImageIcon(getClass().getResource("/parent.gif")));
        popup.add(listParentsMenuItem);

        // List children
        JMenuItem listChildrenMenuItem = new JMenuItem("List children");
        listChildrenMenuItem.setMnemonic(KeyEvent.VK_C);
        listChildrenMenuItem.setIcon(new ImageIcon(getClass().getResource("/child.gif")));
        listChildrenMenuItem.addActionListener(jt);

        popup.add(listChildrenMenuItem);


        JMenuItem detailMenuItem = new JMenuItem("Detailed information");
        detailMenuItem.setMnemonic(KeyEvent.VK_D);
        detailMenuItem.setIcon(new ImageIcon(getClass().getResource("/detail.gif")));
        detailMenuItem.addActionListener(jt);
        popup.add(detailMenuItem);

        jt.addMouseListener(new PopupListener(popup));
        jt.setDragEnabled(true);


        jt.getTableHeader().setToolTipText("Click to sort ; Click again to sort in reverse order");

        frame.JScrollPaneSetViewportView(jt);

        ha.getJDesktopPane1().add(frame);
        ha.getJDesktopPane1().getDesktopManager().activateFrame(frame);

        try {
            frame.setSelected(true);
        } catch (java.beans.PropertyVetoException ex) {
            ex.printStackTrace();
        }

        // The search is given the name and either the table position or, in HAV mode, the
        // location.
        new TableThreadSearch(jt, hi, id, content).start();
    }

    /**
     * Opens another tree view on the same heap in a new internal frame with its own bookmark menus
     * and the shared leak-suspect menu, and returns the new tree. It returns null with a notice
     * when there is no heap.
     */
    public HeapTree newTree() {
        
        if (hi == null) {
            JOptionPane.showMessageDialog(this, "Please select a heap dump window", "Information", JOptionPane.INFORMATION_MESSAGE);
            return null;
        }

        HeapFrame newFrame = new HeapFrame(hi.getFile().getName() + " Tree View", hi, ha);

        newFrame.fileName = hi.getFile().getName();

        newFrame.menuBar = new JMenuBar();

        newFrame.menu = new JMenu("Go to Bookmark!");
        newFrame.menu.setMnemonic(KeyEvent.VK_G);
        newFrame.menu.setIcon(new ImageIcon(getClass().getResource("/bookmark.gif")));
        newFrame.removeMenu = new JMenu("Remove Bookmark");
        newFrame.removeMenu.setMnemonic(KeyEvent.VK_R);
        newFrame.removeMenu.setIcon(new ImageIcon(getClass().getResource("/remove_bookmark.gif")));
        newFrame.leakMenu = new JMenu("Leak Suspects");
        newFrame.leakMenu.setMnemonic(KeyEvent.VK_L);
        newFrame.leakMenu.setIcon(new ImageIcon(getClass().getResource("/leak.gif")));


        newFrame.removeMenu.setEnabled(false);
        newFrame.menu.setEnabled(false);


        // A non-empty shared leak menu replaces the frame's own, and the new frame is added as a
        // listener to each item. A Swing component has one parent, so adding it to this menu bar
        // moves it away from any earlier frame's bar.
        if (hi.leakMenu != null) {
            int N = hi.leakMenu.getItemCount();
            if (N > 0) {
                newFrame.leakMenu = hi.leakMenu;
                for (int i = 0; i < N; i++) {
                    newFrame.leakMenu.getItem(i).addActionListener(newFrame);
                }
            }
        } else {
            newFrame.leakMenu.setEnabled(false);
        }

        newFrame.menuBar.add(newFrame.menu);

        newFrame.menuBar.add(newFrame.removeMenu);

        newFrame.menuBar.add(newFrame.leakMenu);

        newFrame.setJMenuBar(newFrame.menuBar);



        // The new tree is linked to its frame so that bookmarks land in that frame's menus.
        HeapTree jt = new HeapTree(hi, ha);
        jt.hf = newFrame;


        DropProgressDialog dd = new DropProgressDialog(ha);
        Dimension dlgSize = dd.getPreferredSize();
        Dimension frmSize = getSize();
        Point loc = getLocation();
        dd.setLocation((frmSize.width - dlgSize.width) / 2 + loc.x, (frmSize.height - dlgSize.height) / 2 + loc.y);


        // The frame keeps a reference to its tree in ht as well as showing it.
        newFrame.JScrollPaneSetViewportView(jt);
        newFrame.ht = jt;


        ha.getJDesktopPane1().add(newFrame);
        ha.getJDesktopPane1().getDesktopManager().activateFrame(newFrame);

        try {
            newFrame.setSelected(true);
        } catch (java.beans.PropertyVetoException ex) {
            ex.printStackTrace();
        }

        return jt;
    }

    /**
     * Follows the largest child from srcNode down while totals stay large, and returns the path to
     * the first node whose total exceeds its biggest child's by at least minDrop. It works on
     * in-memory indices and returns null when no such drop exists.
     */
    public TreePath returnBigDrop(Node srcNode, int minDrop, TreePath srcTree) {
        Vector<Node> vect = new Vector<Node>(1);

        long bigTotalChild = -1;
        // A threshold at least as large as the node's total is lowered to the largest power of ten
        // not above that total: 45,000 gives log10 ≈ 4.65, then 4, then 10,000. A total of 1 gives
        // 1.
        if (hi.getTotal(srcNode.getIndex()) <= minDrop) {
            minDrop = (int) Math.pow(10, (int) (Math.log(hi.getTotal(srcNode.getIndex())) / Math.log(10)));
            adjustedThreshold = minDrop;
        } else {
            adjustedThreshold = -1;
        }
        // getBiggestRealChild returns -1 when the current node has no child to follow, which ends
        // the walk with null.
        while ((bigTotalChild = ((HeapModel) getModel()).getBiggestRealChild(srcNode)) != -1) {

            // Stop here
            if (srcNode.getIndex() != -1 && hi.getTotal(srcNode.getIndex()) - hi.getTotal(bigTotalChild) >= minDrop) {

                // The returned path is srcTree's own components followed by the nodes visited
                // below it. It ends at the node whose drop was found, not at its child.
                vect.addAll(0, (java.util.List) Arrays.asList(srcTree.getPath()));
                Node[] nodes = new Node[vect.size()];
                Object[] os = vect.toArray();
                for (int i = 0; i < os.length; i++) {
                    nodes[i] = (Node) os[i];
                }



                return new TreePath(nodes);
            } else if (hi.getTotal(bigTotalChild) < minDrop) {
                // The biggest child is already under the threshold, so no drop of that size can be
                // found below it.
                return null;
            } else {
                // Descends: total 1,000,000 with a biggest child of 990,000 and minDrop 50,000 is
                // a drop of only 10,000, so the 990,000 child becomes the current node. If its
                // biggest child holds 700,000, the walk stops there.
                srcNode = new Node((int) bigTotalChild);
                vect.addElement(srcNode);
            }
        }
        return null;
    }

    /**
     * Collapse is never vetoed.
     */
    public void treeWillCollapse(TreeExpansionEvent event) throws ExpandVetoException {
    }

    // expand more nodes when one of the ellipsis nodes is expanded
    public void treeWillExpand(TreeExpansionEvent event) throws ExpandVetoException {
        // Guards against a missing event, path or node before reading the node's index.
        if (event == null) {
            return;
        }
        if (event.getPath() == null) {
            return;
        }

        Node myNode = (Node) event.getPath().getLastPathComponent();
        if (myNode == null) {
            return;
        }
        // Index -2 marks the "..." placeholder listed after a node's shown children.
        if (myNode.getIndex() == -2) {

            // "..." Expand one more
            Node node = (Node) (event.getPath().getParentPath().getLastPathComponent());

            // Expanding the placeholder raises its parent's child limit by SUBTREE, and the
            // parent's subtree is rebuilt with the extra children.
            node.setNumberOfChildren(node.getNumberOfChildren() + (int) HeapAnalyzer.SUBTREE);


            ((HeapModel) getModel()).fireTreeStructureChanged(event.getPath().getParentPath());


            // The veto keeps JTree from expanding the placeholder itself; only the parent's
            // refreshed child list changes.
            throw new ExpandVetoException(event);
        }
    }
}

/*
 * Shows a heap dump as a Swing tree whose model is built from a HeapInfo, with a right-click menu
 * of analysis actions for the selected object. Every menu click reaches actionPerformed, which
 * picks its branch by the clicked item's label text, so labels and branch tests must stay in step.
 * The drop, largest-drop and leak searches run as task objects started with go(); a matching
 * one-second Swing timer then polls each one, writes its progress into the analyzer's progress
 * dialog, and stops itself when the task reports done. newTree opens a further tree in its own
 * internal frame, and treeWillExpand turns expansion of a placeholder node into a request for more
 * children.
 */
package com.ibm.jinwoo.heap;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.beans.PropertyVetoException;
import java.text.NumberFormat;
import java.util.Arrays;
import java.util.Vector;
import java.util.regex.PatternSyntaxException;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.Timer;
import javax.swing.ToolTipManager;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Listens to its own popup menu items and to its own expansion events; the selected node's index,
 * not the Node object, is what most actions pass on.
 */
public class HeapTree extends JTree implements ActionListener, TreeWillExpandListener
{
	/**
	 * Each task field is replaced whenever its menu action starts a new search, and the timer of
	 * the same letter reads it, so a timer must only be started after its task is assigned.
	 */
	HeapTree newHeapTree;
    private DropTask task;
    private LeakTask ltask;
    private BigTask btask;
    private SuspectTask stask;
    
    /**
     * Shared by every instance to print counts with grouping separators in progress texts and
     * table headers.
     */
    static NumberFormat numberFormatter = NumberFormat.getNumberInstance();
    Vector vector = null;
    Node root = null;
    HeapAnalyzer ha = null;
	HeapInfo hi;
	/**
	 * Written by returnBigDrop: -1 when the given threshold was kept, otherwise the lowered
	 * power-of-ten threshold it actually used.
	 */
	int adjustedThreshold;

    private Timer timer;
    private Timer ltimer;
    private Timer btimer;
    private Timer stimer;
    
    /**
     * hf receives bookmark menu entries and mainHeapFrame receives the selected index; newTree
     * sets both to the same frame, and "Add Bookmark" reads hf.menu without a null check.
     */
    public HeapFrame hf = null;
    public HeapFrame mainHeapFrame = null;

    public JMenuItem compileMenuItem = null;
    public JMenuItem moreParentsMenuItem = null;
    public JMenuItem showFromRootsMenuItem = null;

    /**
     * Wires the model, renderer, drag support, popup menu and polling timers in turn; the popup
     * items all call back into actionPerformed, so their labels double as action keys.
     */
    public HeapTree(HeapInfo hinfo, HeapAnalyzer h) {

		super(new HeapModel(hinfo));
		//Enable tool tips.
		ToolTipManager.sharedInstance().registerComponent(this);
		setBorder(BorderFactory.createEmptyBorder());
		// Several nodes may be selected, but actions only look at the last selected path
		// component.
		getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
		setDragEnabled(true);
		addTreeSelectionListener(new TreeSelectionListener() {
			public void valueChanged(TreeSelectionEvent e) {
			    Node selectedNode = (Node) getLastSelectedPathComponent();
			    if (selectedNode == null) {
			    	if (mainHeapFrame != null) {
						// -1 is the index the code also gives the synthetic roots node, so the
						// frame cannot tell "nothing selected" from "roots selected".
						mainHeapFrame.selectedIndex = -1;
					}
			    } else {
			    	if (mainHeapFrame != null) {
						mainHeapFrame.selectedIndex = selectedNode.getIndex();
					}
				}
			}
		});
		TreeSelectionTransferHandler ts = new TreeSelectionTransferHandler(h);
		// The same "Percentage" preference, defaulting to true, is read separately for the
		// transfer handler and the renderer so copied text and displayed text use the same units.
		ts.setPercentage(HeapAnalyzer.prefs.getBoolean("Percentage", true));
		setTransferHandler(ts);		
		setCellRenderer(new MyRenderer(h, hinfo, (HeapModel) getModel(), HeapAnalyzer.prefs.getBoolean("Percentage", true)));

        putClientProperty("JTree.lineStyle", "Angled");
        addTreeWillExpandListener(this);
        ha = h;
		hi = hinfo;
		
		JPopupMenu popup = new JPopupMenu();
		// Labels are matched with startsWith in actionPerformed, so a new label must not share a
		// prefix with an earlier branch such as "Find", "Add", "Go to" or "Locate".
		JMenuItem menuItem = new JMenuItem("Search for total size drop");
		menuItem.setMnemonic('t');
		menuItem.setIcon(new ImageIcon(getClass().getResource("/drop.gif")));
		menuItem.addActionListener(this);
		popup.add(menuItem);
		menuItem = new JMenuItem("Go to the largest drop in subtrees");
		menuItem.setMnemonic('d');
		menuItem.setIcon(new ImageIcon(getClass().getResource("/biggest_drop.gif")));
		menuItem.addActionListener(this);
		popup.add(menuItem);		
		menuItem = new JMenuItem("Locate a leak suspect");
		menuItem.setMnemonic('L');
		menuItem.setIcon(new ImageIcon(getClass().getResource("/leak.gif")));
		menuItem.addActionListener(this);
		popup.add(menuItem);		
		popup.add(new JSeparator());
		
		menuItem = new JMenuItem("Find an address");
		menuItem.setMnemonic('F');
		menuItem.setIcon(new ImageIcon(getClass().getResource("/address.gif")));
		menuItem.addActionListener(this);
		popup.add(menuItem);
		
		menuItem = new JMenuItem("Search Name");
		menuItem.setMnemonic('U');
		menuItem.setIcon(new ImageIcon(getClass().getResource("/search.gif")));
		menuItem.addActionListener(this);
		popup.add(menuItem);
		
		menuItem = new JMenuItem("Search Name Down");
		menuItem.setMnemonic('D');
		menuItem.setIcon(new ImageIcon(getClass().getResource("/searchdown.gif")));
		menuItem.addActionListener(this);
		menuItem.setToolTipText("Search objects down the tree");
		popup.add(menuItem);		
		
		menuItem = new JMenuItem("Search Name Up");
		menuItem.setMnemonic('p');
		menuItem.setToolTipText("Search objects up the tree through owner(primary parent)");
		menuItem.setIcon(new ImageIcon(getClass().getResource("/searchup.gif")));
		menuItem.addActionListener(this);
		popup.add(menuItem);		
		popup.add(new JSeparator());

		menuItem = new JMenuItem("Path to Root");
		menuItem.setMnemonic('r');
		menuItem.setToolTipText("Find a path to a root node through owner(primary parent)");
		menuItem.setIcon(new ImageIcon(getClass().getResource("/top.gif")));
		menuItem.addActionListener(this);
		popup.add(menuItem);		

		menuItem = new JMenuItem("Path to Leaf");
		menuItem.setToolTipText("Find a path to a leaf node through the largest child total size");
		menuItem.setMnemonic('a');
		menuItem.setIcon(new ImageIcon(getClass().getResource("/bottom.gif")));
		menuItem.addActionListener(this);
		popup.add(menuItem);		
		popup.add(new JSeparator());
		
		menuItem = new JMenuItem("List same type");
		menuItem.setMnemonic('y');
		menuItem.setIcon(new ImageIcon(getClass().getResource("/list_type.gif")));
		menuItem.addActionListener(this);
		popup.add(menuItem);		
		
		menuItem = new JMenuItem("List parents");
		menuItem.setMnemonic('i');
		menuItem.setIcon(new ImageIcon(getClass().getResource("/parent.gif")));
		menuItem.addActionListener(this);
		popup.add(menuItem);		
		menuItem = new JMenuItem("List children");
		menuItem.setMnemonic('s');
		menuItem.setIcon(new ImageIcon(getClass().getResource("/child.gif")));
		menuItem.addActionListener(this);
		popup.add(menuItem);		

		popup.add(new JSeparator());
		menuItem = new JMenuItem("Show more children");
		menuItem.setMnemonic('m');
		menuItem.setIcon(new ImageIcon(getClass().getResource("/more_child.gif")));
		menuItem.addActionListener(this);
		popup.add(menuItem);		

		moreParentsMenuItem = new JMenuItem("Show more parents");
		moreParentsMenuItem.setMnemonic('p');
		moreParentsMenuItem.setIcon(new ImageIcon(getClass().getResource("/more_parent.gif")));
		moreParentsMenuItem.addActionListener(this);
		// Both items start disabled; actionPerformed disables them again whenever the view goes
		// back to starting at the roots.
		moreParentsMenuItem.setEnabled(false);
		popup.add(moreParentsMenuItem);

		showFromRootsMenuItem = new JMenuItem("Show from roots");
		showFromRootsMenuItem.setMnemonic('r');
		showFromRootsMenuItem.setIcon(new ImageIcon(getClass().getResource("/root_tree.gif")));
		showFromRootsMenuItem.addActionListener(this);
		showFromRootsMenuItem.setEnabled(false);
		popup.add(showFromRootsMenuItem);	

		menuItem = new JMenuItem("Add Bookmark");
		menuItem.setMnemonic('A');
		menuItem.setIcon(new ImageIcon(getClass().getResource("/add_bookmark.gif")));

		menuItem.addActionListener(this);
		popup.add(menuItem);		

		menuItem = new JMenuItem("Detailed node information");
		menuItem.setMnemonic('n');
		menuItem.setIcon(new ImageIcon(getClass().getResource("/detail.gif")));

		menuItem.addActionListener(this);
		popup.add(menuItem);		

		// The popup listener is given the analyzer as well as the menu and this tree, and decides
		// when the menu is shown.
		MouseListener popupListener = new PopupListener(popup, this, ha);
		addMouseListener(popupListener);

        // Fires every 1000 ms while the drop search runs; on completion it beeps, stops itself,
        // and leaves a text saying the found trees are still being expanded.
        timer = new Timer(1000, new ActionListener() {
	        public void actionPerformed(ActionEvent evt) {
        		ha.dp.setProgressText("   Traversing " + numberFormatter.format(task.getCurrent()) + "th tree...");
    	    	task.getMessage();
    	    	if (task.isDone()) {
	    	    	Toolkit.getDefaultToolkit().beep();
	    	    	timer.stop();
        			ha.dp.setProgressText("   Please wait while " + numberFormatter.format(task.getCurrent()) + " trees are expanded...");
    	    	}
    	    }
        });

        // Same polling pattern as the drop timer, for the leak suspect task.
        ltimer = new Timer(1000, new ActionListener() {
	        public void actionPerformed(ActionEvent evt) {
        		ha.dp.setProgressText("   Traversing " + numberFormatter.format(ltask.getCurrent()) + "th tree...");
    	    	ltask.getMessage();
    	    	if (ltask.isDone()) {
	    	    	Toolkit.getDefaultToolkit().beep();
	    	    	ltimer.stop();
        			ha.dp.setProgressText("   Please wait while " + numberFormatter.format(ltask.getCurrent()) + " trees are expanded...");
    	    	}
    	    }
        });
        
        // Same polling pattern, for the largest-drop task.
        btimer = new Timer(1000, new ActionListener() {
	        public void actionPerformed(ActionEvent evt) {
        		ha.dp.setProgressText("   Traversing " + numberFormatter.format(btask.getCurrent()) + "th tree...");
    	    	btask.getMessage();
    	    	if (btask.isDone()) {
	    	    	Toolkit.getDefaultToolkit().beep();
	    	    	btimer.stop();
        			ha.dp.setProgressText("   Please wait while " + numberFormatter.format(btask.getCurrent()) + " trees are expanded...");
    	    	}
    	    }
        });

        // Same polling pattern for the suspect task, whose final text speaks of analysis rather
        // than expansion.
        stimer = new Timer(1000, new ActionListener() {
	        public void actionPerformed(ActionEvent evt) {
        		ha.dp.setProgressText("   Traversing " + numberFormatter.format(stask.getCurrent()) + "th tree...");
    	    	stask.getMessage();
    	    	if (stask.isDone()) {
	    	    	Toolkit.getDefaultToolkit().beep();
	    	    	stimer.stop();
        			ha.dp.setProgressText("   Please wait while " + numberFormatter.format(stask.getCurrent()) + " trees are being analyzed...");
    	    	}
    	    }
        });

    }
     
    /** Required by ActionListener interface. */
    public void actionPerformed(ActionEvent e) {
    	// The cast assumes every registered source is a JMenuItem, which holds for the popup items
    	// and for plugin items routed here.
    	JMenuItem source = (JMenuItem) (e.getSource());
        Node currentNode = (Node) getLastSelectedPathComponent();
        // The three name-search branches differ only in the last FindTypes argument: 1 for "Down",
        // 2 for "Up" and 0 for plain; with the roots node selected (index -1) the dialog opens
        // without a starting object.
        if (source.getText().equals("Search Name Down")) {
        	FindTypes fa = null;
        	if (currentNode.getIndex() != -1)
        		fa = new FindTypes(ha, hi, ha, true, currentNode.getIndex(), 1);
        	else
        		fa = new FindTypes(ha, hi, ha, true);
        	Dimension dialogSize = fa.getPreferredSize();
    		Dimension frameSize = ha.getSize();
        	Point loc = ha.getLocation();
    		// Centres the dialog over the analyzer window: a 1000-wide frame at x 50 and a
    		// 400-wide dialog give (1000 - 400) / 2 + 50 = 350.
    		fa.setLocation((frameSize.width - dialogSize.width) / 2 + loc.x,
					(frameSize.height - dialogSize.height) / 2 + loc.y);
        	fa.setVisible(true);
        } else if (source.getText().equals("Search Name Up")) {
        	FindTypes fa = null;
        	if (currentNode.getIndex() != -1)
        		fa = new FindTypes(ha, hi, ha, true, currentNode.getIndex(), 2);
        	else
        		fa = new FindTypes(ha, hi, ha, true);
        	Dimension dialogSize = fa.getPreferredSize();
    		Dimension frameSize = ha.getSize();
        	Point loc = ha.getLocation();
    		fa.setLocation((frameSize.width - dialogSize.width) / 2 + loc.x,
					(frameSize.height - dialogSize.height) / 2 + loc.y);
        	fa.setVisible(true);
        } else if (source.getText().equals("Search Name")) {
        	FindTypes fa = null;
        	if (currentNode.getIndex() != -1)
        		fa = new FindTypes(ha, hi, ha, true, currentNode.getIndex(), 0);
        	else
        		fa = new FindTypes(ha, hi, ha, true);
        	Dimension dialogSize = fa.getPreferredSize();
    		Dimension frameSize = ha.getSize();
        	Point loc = ha.getLocation();
    		fa.setLocation((frameSize.width - dialogSize.width) / 2 + loc.x,
					(frameSize.height - dialogSize.height) / 2 + loc.y);
        	fa.setVisible(true);
        } else if (source.getText().equals("Path to Root")) {
        	// Root and leaf paths use the same search class and differ in the pair of booleans
        	// after the index: true,false for root, false,true for leaf.
        	int index = currentNode.getIndex();
        	if (index == -1)	{
        		JOptionPane.showMessageDialog(this, "Please select an object to find a path to owner root node", "Information", JOptionPane.INFORMATION_MESSAGE);
        		return;
        	}
    		TableThreadSearch at = new TableThreadSearch(hi, index, null, ha, false,
    				false, false, index, true, false,
    				hi.getFile().getName() + " Path to a root from 0x" + 
    				Long.toHexString(hi.getAddress(index)), "/top.gif");
    		at.start();
        } else if (source.getText().equals("Path to Leaf")) {
        	int index = currentNode.getIndex();
        	if (index == -1)	{
        		JOptionPane.showMessageDialog(this, "Please select an object to find a path to owner leaf node", "Information", JOptionPane.INFORMATION_MESSAGE);
        		return;
        	}
    		TableThreadSearch at = new TableThreadSearch(hi, index, null, ha, false,
    				false, false, index, false, true,
    				hi.getFile().getName() + " Path to a leaf from 0x" + 
    				Long.toHexString(hi.getAddress(index)), "/bottom.gif");
    		at.start();
        } else if (source.getText().startsWith("List children")) {
        	// These branches read HeapInfo from the model and return quietly when it is null; the
        	// local name hides the field.
        	HeapInfo hi = ((HeapModel) getModel()).hi;
        	if (hi == null)
        		return;
        	if (currentNode.getIndex() != -1)
        		listChildren(currentNode);
        } else if (source.getText().startsWith("List parents")) {
        	HeapInfo hi = ((HeapModel) getModel()).hi;
        	if (hi == null)
        		return;
        	// A dump that is still loading must have finished its loading before parents can be
        	// listed; listing children has no such guard.
        	if (hi.isLoading()) {
				if (!hi.isLoadCompleted()) {
					JOptionPane.showMessageDialog(this, "Caching is in progress. Please wait until caching is completed", "Information", JOptionPane.INFORMATION_MESSAGE);
					return;
				}
        	}
        	if (currentNode.getIndex() != -1)
        		listParents(currentNode);
        } else if (source.getText().startsWith("List same type")) {
        	HeapInfo hi = ((HeapModel) getModel()).hi;
        	if (hi == null)
        		return;
        	if (hi.isLoading()) {
				if (!hi.isLoadCompleted()) {
					JOptionPane.showMessageDialog(this, "Caching is in progress. Please wait until caching is completed", "Information", JOptionPane.INFORMATION_MESSAGE);
					return;
				}
        	}
        	if (currentNode.getIndex() != -1)
        		listTypes(currentNode);
        } else if (source.getText().startsWith("Find")) {
        	FindAddressView fa = new FindAddressView(ha, hi, this);
        	Dimension dialogSize = fa.getPreferredSize();
    		Dimension frameSize = ha.getSize();
        	Point loc = ha.getLocation();
    		fa.setLocation((frameSize.width - dialogSize.width) / 2 + loc.x,
					(frameSize.height - dialogSize.height) / 2 + loc.y);
        	fa.show();
        } else if (source.getText().startsWith("Search for total size drop")) {
        	// The task is created and started before its timer, so the first tick one second later
        	// already finds a non-null task.
        	if (ha.dp != null)
        		ha.dp.show();
    		
    		// HeapAnalyzer.MIN_DROP is narrowed to int as the starting drop threshold, and the
    		// current selection path is passed as the point where the search begins.
    		task = new DropTask(this, ha, hi, currentNode, (int) HeapAnalyzer.MIN_DROP, getSelectionPath());
            task.go();
            timer.start();
        } else if (source.getText().startsWith("Go to")) {
          	if (ha.dp != null)
          		ha.dp.show();
          	btask = new BigTask(this, ha, hi, currentNode, getSelectionPath());
    		btask.go();
            btimer.start();
        } else if (source.getText().startsWith("Compile")) {
        	// Compile has no action.
        } else if (source.getText().startsWith("Add")) {
			// A duplicate node is only warned about; the bookmark is still added for the node.
			if (currentNode.isDup())
				JOptionPane.showMessageDialog(ha, "Cannot bookmark child node under non-owner object. The same object under owner object will be added to bookmark", "Add Bookmark", JOptionPane.INFORMATION_MESSAGE);
        	// nextID prefixes each key so two bookmarks of the same type or of the roots stay
        	// distinct keys in bookMark.
        	String key;
        	if (currentNode.getIndex() == -1) {
				key = hi.nextID() + " Root";
        	} else {
				key = hi.nextID() + " " + hi.getName(currentNode.getIndex());
        	}
        	hf.menu.setEnabled(true);
        	hf.removeMenu.setEnabled(true);
			JMenuItem newBookmark = new JMenuItem(key);
			// The remove-menu copy carries a leading space so the frame's single listener can tell
			// a remove click from a go-to click with the same key.
			JMenuItem newBookmarkR = new JMenuItem(" " + key);
			hf.menu.add(newBookmark);
			hf.removeMenu.add(newBookmarkR);
			newBookmark.addActionListener(hf);
			newBookmarkR.addActionListener(hf);
			hi.bookMark.put(key, currentNode);
        } else if (source.getText().startsWith("Show more children")) {
        	// Raising the child limit by SUBTREE and firing a structure change makes the model
        	// report the extra children under the selected path.
        	currentNode.setNumberOfChildren(currentNode.getNumberOfChildren() + (int) HeapAnalyzer.SUBTREE);
        	((HeapModel) getModel()).fireTreeStructureChanged(getSelectionPath());
        } else if (source.getText().startsWith("Show from roots")) {
            // Replaces the root with a fresh roots node (index -1) limited to MAX_SUBTREE
            // children, using the alternate constructor when the dump is of the hav kind.
            Node oldRoot = ((HeapModel) getModel()).rootPerson;
            Node newRoot = null;
    	    if (hi.isHav()) { 
            	newRoot = new Node(true, -1, (int) HeapAnalyzer.MAX_SUBTREE);
    	    } else {
            	newRoot = new Node(-1, (int) HeapAnalyzer.MAX_SUBTREE);
    	    }
            showFromRootsMenuItem.setEnabled(false);
        	((HeapModel) getModel()).rootPerson = newRoot;
        	((HeapModel) getModel()).fireTreeStructureChanged(oldRoot);
        } else if (source.getText().startsWith("Show more parents")) {
        	// Re-roots the tree higher up the owner chain: first the chain from the selected
        	// object up to the current root is collected, then up to SUBTREE more owners above it,
        	// and the node above those becomes the new root.
        	if (currentNode.isDup()) {
        		JOptionPane.showMessageDialog(ha, "Cannot show more parents under non-owner objects", "Show more parents", JOptionPane.INFORMATION_MESSAGE);
        		return;
        	}
        	// A root index of -1 already means the roots node, so there is nothing above it to
        	// show.
        	if (((HeapModel) getModel()).rootPerson.getIndex() == -1) {
        		moreParentsMenuItem.setEnabled(false);
        		return;
        	}
			Vector p = new Vector();
			Node newRoot = null;
            // p is built by inserting at index 0, so it ends up ordered from the new root down to
            // the selected object.
            p.add(0, new Node(currentNode.getIndex()));
            int depth = 0;
			int index = currentNode.getIndex();
			// Example: current root 7 and owners 3 -> 5 -> 7 give p = [5, 3] after this walk, with
			// index left at 5.
			if (index != ((HeapModel) getModel()).rootPerson.getIndex()) {
				while (hi.getParent()[index] != ((HeapModel) getModel()).rootPerson.getIndex()) {
					p.add(0, new Node(hi.getParent()[index]));
					index = hi.getParent()[index];
				}
			}
			// Continuing the example with SUBTREE 2: owners 7 and then 9 are added, index ends at
			// 9 and depth at 2, giving [9, 7, 5, 3].
			for (; hi.getParent()[index] >= 0 && depth < HeapAnalyzer.SUBTREE; index = hi.getParent()[index], depth++) {
				p.add(0, new Node(hi.getParent()[index]));
			}
			// A parent of -1 means the chain reached a root object, so the roots node heads the
			// tree and no more parents exist; otherwise the next owner (say 11) becomes the root.
			if (hi.getParent()[index] == -1) {
				newRoot = new Node(-1, (int) HeapAnalyzer.MAX_SUBTREE);
				moreParentsMenuItem.setEnabled(false);
			} else {
				newRoot = new Node(hi.getParent()[index], (int) HeapAnalyzer.MAX_SUBTREE);
			}
            p.add(0, newRoot);
            
            // Build the TreePath from the collected chain of parents.
            Object[] oay = p.toArray();
            // TreePath needs the Node elements in path order; the copy keeps the new root first.
            Node[] na = new Node[oay.length];
            for (int i=0; i<oay.length; i++) {
				na[i] = (Node) oay[i];
            }
            TreePath tp = new TreePath(na);
            if (tp == null)
				return;
        	Node oldRoot = ((HeapModel) getModel()).rootPerson;
        	((HeapModel) getModel()).rootPerson = newRoot;
        	((HeapModel) getModel()).fireTreeStructureChanged(oldRoot);
        	
        	// After the model swaps roots, ExpandTask opens the collected path so the previously
        	// selected object stays visible.
        	ExpandTask etask = new ExpandTask(this, ha, tp, true);
        	etask.go();
        } else if (source.getText().startsWith("Locate")) {
           	if (ha.dp != null)
        		ha.dp.show();
          	ltask = new LeakTask(this, ha, hi, currentNode, getSelectionPath());
    		ltask.go();
            ltimer.start();
        } else if (source.getText().startsWith("Detailed")) {
			// The details frame title shows the full 64-bit address in hex, or the address
			// narrowed to int on 32-bit dumps; the roots node gets a fixed title.
			HeapInfo hi = ((HeapModel) getModel()).hi;
			if (hi == null)
				return;
			JTextArea jt = new JTextArea();
			HeapFrame hf = null;
			jt.setEditable(false);
			jt.setDragEnabled(true);
			if (currentNode.getIndex() != -1) {
				if (hi.isAddress64()) {
					hf = new HeapFrame(hi.getName(currentNode.getIndex()) + " at 0x" + Long.toHexString(hi.getAddress(currentNode.getIndex())));
				} else {
					hf = new HeapFrame(hi.getName(currentNode.getIndex()) + " at 0x" + Integer.toHexString((int) hi.getAddress(currentNode.getIndex())));
				}
			} else
				hf = new HeapFrame("Heap dump roots");
			ImageIcon icon = new ImageIcon(getClass().getResource("/detail.gif"));
			hf.setFrameIcon(icon);
			hf.hi = hi;
			// getInfoTable is called with index -1 too when the roots node is selected.
			hf.JScrollPaneSetViewportView(hi.getInfoTable(currentNode.getIndex(), ha));
			hf.pack();
			ha.getJDesktopPane().add(hf);
			ha.getJDesktopPane().getDesktopManager().activateFrame(hf);
        } else {
			// Any label matched by no branch above is treated as a plugin name and handed the
			// selected index and dump.
			ha.runSelectionPlugin(source.getText(), currentNode.getIndex(), hi);
        }
    }

    /**
     * Opens a table frame of the node's direct children, with each child's total size alongside
     * it.
     */
    public void listChildren(Node node) {
    	long index = node.getIndex();
    	// A missing or empty child array is treated as a leaf and only produces a message.
    	if (hi.getChild()[(int) index] == null || hi.getChild()[(int) index].length == 0 ) {
    		JOptionPane.showMessageDialog(ha, "This is a leaf object. There's no children of this object", "Information", JOptionPane.INFORMATION_MESSAGE);
    		return;
    	}
		HeapFrame hf = null;
		if (hi.isAddress64()) {
			hf = new HeapFrame(hi.getFile().getName() + " Children of 0x" + Long.toHexString(hi.getAddress((int) index)), hi);
		} else {
			hf = new HeapFrame(hi.getFile().getName() + " Children of 0x" + Integer.toHexString((int) hi.getAddress((int) index)), hi);
		}
		ImageIcon icon = new ImageIcon(getClass().getResource("/child.gif"));
		hf.setFrameIcon(icon);
		hf.fileName = hi.getFile().getAbsolutePath();
		HeapTable jt = new HeapTable(hi, ha, hf);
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
		SearchTableModel om = new SearchTableModel(hi, 0);
		om.setTableHeader(jt.getTableHeader());
		int k = 0;   		
		// The arrays are only filled when the new model has none yet; row 0 holds each child's
		// total size and row 1 the child's index, in the same column.
		if (om.sortedArrary == null) {
	    	System.out.println("Requesting " + numberFormatter.format(hi.getChild()[(int) index].length*4) + " bytes of Java heap.");
			om.sortedArrary = new long[2][hi.getChild()[(int) index].length];
			for (int i=0; i<hi.getChild()[(int) index].length; i++) {
				om.sortedArrary[0][k] = hi.getTotal(hi.getChild()[(int) index][i]);
				om.sortedArrary[1][k++] = hi.getChild()[(int) index][i];
			}
	    	String s = om.columnNames[4];
	    	// Appends the row count to column 4's header, e.g. "(1,234 objects)".
	    	om.columnNames[4] = s + "(" + numberFormatter.format(hi.getChild()[(int) index].length) + " objects)";
	    	System.out.println("Requesting " + numberFormatter.format(om.sortedArrary[0].length*8) + " bytes of Java heap.");
			// modelArray keeps the unsorted child order while sortedArrary is sorted in place.
			om.modelArray = new long[2][om.sortedArrary[0].length];
			for (int i=0; i<om.sortedArrary[0].length; i++) {
				om.modelArray[0][i] = om.sortedArrary[0][i];
				om.modelArray[1][i] = om.sortedArrary[1][i];
			}
			System.out.println("Sorting table by TotalSize.");
			Arrays2.sort(om.sortedArrary);
		}
		jt.setModel(om);
		TableColumnModel tm = jt.getColumnModel();
		// The loop assumes exactly six columns: 0 at 80 and 1 to 3 at 50, all four with number
		// renderers, 5 at 80, and column 4 at 300.
		for (int i=0; i<6; i++) {
			TableColumn column = tm.getColumn(i);
			if (i == 0) {
				column.setPreferredWidth(80);
				column.setCellRenderer(new NumberCellRenderer());
			} else if( i == 1 || i == 2 || i == 3 ) {
				column.setPreferredWidth(50);
				column.setCellRenderer(new NumberCellRenderer());
			} else if (i == 5) {
				column.setPreferredWidth(80);
			} else {
				column.setPreferredWidth(300);
			}
		}
    }
    
    /**
     * Shows the node's parents in a table frame; the count comes from numberOfParents, and zero
     * parents means a root object and only a message.
     */
    public void listParents(Node node) {
		int numberOfObjects = 0;
		long index = 0;
		long n = 0;

		index = node.getIndex();
		if (hi.numberOfParents[(int) index] == 0) {
			numberOfObjects = 0;
		} else {
			numberOfObjects = hi.numberOfParents[(int) index];
		}
		n = hi.getAddress((int) index);
		if (numberOfObjects == 0) {
			JOptionPane.showMessageDialog(ha, "This is a root object. There's no parent of this object", "Information", JOptionPane.INFORMATION_MESSAGE);
			return;
		}

		HeapFrame hf = null;
		if (hi.isAddress64()) {
			hf = new HeapFrame(hi.getFile().getName() + " Parents of 0x" + Long.toHexString(n), hi);
		} else {
			hf = new HeapFrame(hi.getFile().getName() + " Parents of 0x" + Integer.toHexString((int) n), hi);
		}
		ImageIcon icon = new ImageIcon(getClass().getResource("/parent.gif"));
		hf.setFrameIcon(icon);
		hf.fileName = hi.getFile().getAbsolutePath();
		HeapTable jt = new HeapTable(hi, ha, hf);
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

        // The frame is added and selected first; ParentSearch then receives the table, the
        // object's index and its parent count, and is launched with start().
        ParentSearch at = new ParentSearch(jt, hi, index, numberOfObjects, ha);
		at.start();
    }

    /**
     * Lists all objects of the selected object's type, trying an exact lookup before treating the
     * type name as a regular expression.
     */
    public void listTypes(Node node)
    {
    	String ty = null;
    	boolean found = false;
    	long index = 0;
    	
    	// A "class " or "array of " prefix is stripped, so "class Foo" is looked up as "Foo".
    	ty = hi.getName(node.getIndex());
        if (ty == null)
			return;
        if (ty.startsWith("class ")) {
            ty = ty.substring("class ".length());
        } else if (ty.startsWith("array of ")) {
        	ty = ty.substring("array of ".length());
        }
        // Arrays.binarySearch needs the name table sorted in natural string order; a negative
        // result means no exact entry.
        index = Arrays.binarySearch(hi.getNameTable(), ty);
        if (index < 0) {
        	try {
        		for (int j=0; j<hi.getNameTable().length; j++) {
        			// The stripped type is used as a pattern against every table name; the first
        			// match ends the scan, and a name that is not a valid pattern ends the action
        			// with an error dialog.
        			if (hi.getNameTable(j).matches(ty)) {
        				found = true;
        				break;
        			}
        		}
			} catch (PatternSyntaxException e) {
				JOptionPane.showMessageDialog(this, "Cannot find Type with expression: " + ty, "Invalid regular expression", JOptionPane.ERROR_MESSAGE);
				return;
			}
    		if (!found) {
    			JOptionPane.showMessageDialog(this, "Cannot find Type : " + ty, "Type not found", JOptionPane.ERROR_MESSAGE);
    			return;
    		}
        }
		// When only a pattern match was found, index is still the negative binarySearch result,
		// and the search receives it together with the type text.
		TableThreadSearch at = new TableThreadSearch(ha, hi, index, ty,
		hi.getFile().getName() + " Type " + ty, "/list_type.gif");
		at.start();
    }
 
    /**
     * Builds a new tree view of the same dump in its own internal frame and returns it, or returns
     * null with a message when this tree has no HeapInfo.
     */
    public HeapTree newTree()
    {
		if (hi == null) {
			JOptionPane.showMessageDialog(this, "Please select a heap dump window", "Information", JOptionPane.INFORMATION_MESSAGE);
			return null;
		}
        HeapFrame hf = new HeapFrame(hi.getFile().getName() + " Tree View", hi, ha);

        hf.fileName = hi.getFile().getName();
		hf.menuBar = new JMenuBar();
		hf.menu = new JMenu("Go to Bookmark!");
		hf.menu.setMnemonic('G');
		hf.menu.setIcon(new ImageIcon(getClass().getResource("/bookmark.gif")));
		hf.removeMenu = new JMenu("Remove Bookmark");
		hf.removeMenu.setMnemonic('R');
		hf.removeMenu.setIcon(new ImageIcon(getClass().getResource("/remove_bookmark.gif")));
		// Bookmark menus start disabled until "Add Bookmark" enables them.
		hf.leakMenu = new JMenu("Leak Suspects");
		hf.leakMenu.setMnemonic('L');
		hf.leakMenu.setIcon(new ImageIcon(getClass().getResource("/leak.gif")));
		hf.removeMenu.setEnabled(false);
		hf.menu.setEnabled(false);
		
		// When the dump already holds leak suspect items, that shared menu replaces the fresh one
		// and the new frame is added as a listener to each item; a non-null but empty menu leaves
		// the fresh one enabled.
		if (hi.leakMenu != null) {
			int numberOfItem = hi.leakMenu.getItemCount();
			if( numberOfItem > 0 ) {
				hf.leakMenu = hi.leakMenu;
				for (int i=0; i<numberOfItem; i++) {
					hf.leakMenu.getItem(i).addActionListener(hf);
				}
			}
		} else {
			hf.leakMenu.setEnabled(false);
		}
		hf.menuBar.add(hf.menu);
		hf.menuBar.add(hf.removeMenu);
		hf.menuBar.add(hf.leakMenu);
		hf.setJMenuBar(hf.menuBar);
        HeapTree tr1 = new HeapTree(hi, ha);
        // The new tree needs both frame fields set, since bookmarks go to hf and the selected
        // index to mainHeapFrame.
        tr1.hf = hf;
        tr1.mainHeapFrame = hf;
        
        DropProgressDialog dp = new DropProgressDialog(ha);
		Dimension dialogSize = dp.getPreferredSize();
		Dimension frameSize = getSize();
		Point loc = getLocation();
		// Positioned with the same centring arithmetic as the dialogs, but relative to this tree's
		// size and location.
		dp.setLocation((frameSize.width - dialogSize.width) / 2 + loc.x,
						(frameSize.height - dialogSize.height) / 2 + loc.y);

        hf.JScrollPaneSetViewportView(tr1);
        // The frame keeps a reference to its tree in ht.
        hf.ht = tr1;
        ha.getJDesktopPane().add(hf);
        ha.getJDesktopPane().getDesktopManager().activateFrame(hf);
        try {
			hf.setSelected(true);
		} catch (PropertyVetoException e) {
			e.printStackTrace();
		}
		return tr1;
    }

    /**
     * Follows the biggest child downward from node and returns tp extended by the visited nodes,
     * ending at the first node whose total exceeds its biggest child's total by at least the
     * threshold; returns null when none is found.
     */
    public TreePath returnBigDrop(Node node, int threshold, TreePath tp)
    {
		Vector vec = new Vector(1);
    	int new_threshold;
		TreePath newTp;
		long child;
		
		// A threshold at or above the node's own total is lowered to the largest power of ten not
		// above that total: 45,000 gives log10 about 4.65, so 10,000.
		if (hi.getTotal(node.getIndex()) <= threshold) {
			new_threshold = (int) (Math.log(hi.getTotal(node.getIndex())) / Math.log(10));
			threshold = (int) Math.pow(10, new_threshold);
			adjustedThreshold = threshold;
		} else
			adjustedThreshold = -1;

		// getBiggestRealChild returns -1 when there is no child to follow, which ends the walk
		// with null.
		while ((child = ((HeapModel) getModel()).getBiggestRealChild(node)) != -1) {
	    	// Example with threshold 10,000: node 80,000 and child 75,000 differ by 5,000, so the
	    	// walk moves to the child; a grandchild of 30,000 then gives 45,000 and the path
	    	// ending at the 75,000 node is returned.
	    	if( node.getIndex() != -1 && hi.getTotal(node.getIndex()) - hi.getTotal((int) child) >= threshold) {
				// Visited nodes are appended to vec, so prepending tp's elements gives a path from
				// the tree root down to the node where the drop starts.
				vec.addAll(0, Arrays.asList(tp.getPath()));
	            Object[] oa = vec.toArray();
	            Node[] na = new Node[oa.length];
	            for (int i=0; i<oa.length; i++) {
					na[i] = (Node) oa[i];
	            }
	            newTp = new TreePath(na);
	            return newTp;
			} else if (hi.getTotal((int) child) < threshold) {
				return null;
			}
			node = new Node((int) child);
			vec.addElement(node);
		}
		return null;
	}

	/**
	 * Collapsing is never vetoed.
	 */
	public void treeWillCollapse(TreeExpansionEvent event)
		throws ExpandVetoException {
	}

	/**
	 * Index -2 marks a placeholder entry; expanding it instead raises the parent's child limit by
	 * SUBTREE, refreshes the parent path, and vetoes the expansion so the placeholder itself never
	 * opens.
	 */
	public void treeWillExpand(TreeExpansionEvent e) throws ExpandVetoException {
		if (e == null)
			return;
        if (e.getPath() == null)
			return;
        Node node = (Node) e.getPath().getLastPathComponent();
        if (node == null)
			return;
        if (node.getIndex() == -2) {
        	Node parentNode = (Node) e.getPath().getParentPath().getLastPathComponent();
        	parentNode.setNumberOfChildren(parentNode.getNumberOfChildren() + (int) HeapAnalyzer.SUBTREE);
        	((HeapModel) getModel()).fireTreeStructureChanged(e.getPath().getParentPath());
        	throw new ExpandVetoException(e);
        }
    }
}

/*
 * Provides a JTable of heap objects whose popup menu actions open further views of a heap dump:
 * lists of parents or children, tables of objects of one type, a tree view focused on one object,
 * and a property table for one object. actionPerformed picks the action from the clicked menu
 * item's text and reads the Address, Name or Type cell of the selected row. For addresses it
 * converts the value into an index and hands it to listParents, listChildren or findAddressInTree;
 * type names go to listTypes. Each lookup has two forms: when hi.isHav() is true, the object
 * records are read from the getHav() RandomAccessFile inside a block synchronized on that file;
 * otherwise the sorted in-memory arrays of hi are searched. Each list method opens a HeapFrame on
 * the desktop of ha holding a new HeapTable with its own popup menu, so the same actions can be
 * started again from any result table.
 */
package com.ibm.jinwoo.heap;

import com.ibm.jinwoo.gc.Arrays2;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;
import java.io.RandomAccessFile;
import java.text.NumberFormat;
import java.util.Arrays;
import java.util.Vector;
import java.util.regex.PatternSyntaxException;

import javax.swing.ImageIcon;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;
import javax.swing.tree.TreePath;

/**
 * Acts as its own ActionListener: the popup items built in listChildren, listParents and listTypes
 * register the new table as listener, so actionPerformed always runs on the table whose row the
 * menu was opened for.
 */
public class HeapTable extends JTable implements ActionListener {

    /**
     * Source of addresses, names, sizes and parent and child links for every action; it is set
     * only by the (HeapInfo, HeapAnalyzer) constructor, which is the one the list methods use for
     * their new tables.
     */
    HeapInfo hi;

    /**
     * Supplies the desktop pane that every new frame is added to, and is the parent component of
     * several message dialogs.
     */
    HeapAnalyzer ha;

    /**
     * Tree opened by the last Find object action; returnTreePath takes its root node from row 0 of
     * this tree, so the field must be set before that method runs.
     */
    HeapTree ht;

    /**
     * Default-locale number format shared by every table, used for counts, sizes and byte figures,
     * so grouping separators follow the user's locale.
     */
    static NumberFormat numberFormatter;

    static {
        numberFormatter = NumberFormat.getNumberInstance();
    }

    /**
     * All constructors except (HeapInfo, HeapAnalyzer) leave hi and ha null, so the menu actions
     * and list methods need a table built with that one.
     */
    public HeapTable() {
        super();
    }

    public HeapTable(Object rowData[][], Object columnNames[]) {
        super(rowData, columnNames);
    }

    public HeapTable(int numRows, int numColumns) {
        super(numRows, numColumns);
    }

    /**
     * Constructor used for every result table; cell selection lets a user pick a single cell, for
     * example to drag out one address.
     */
    public HeapTable(HeapInfo hi, HeapAnalyzer ha) {
        super();
        this.hi = hi;
        this.ha = ha;
        this.setCellSelectionEnabled(true);
    }

    public HeapTable(Vector rowData, Vector columnNames) {
        super(rowData, columnNames);
    }

    public HeapTable(TableModel dm) {
        super(dm);
    }

    public HeapTable(TableModel dm, TableColumnModel cm) {
        super(dm, cm);
    }

    public HeapTable(TableModel dm, TableColumnModel cm, ListSelectionModel sm) {
        super(dm, cm, sm);
    }

    /**
     * Dispatches on the prefix of the clicked item's text, so the order of the tests matters:
     * "List same types" is tested before "List same type" because the shorter prefix also matches
     * the longer label. Each branch casts getModel() to the model class of the table that offers
     * that label, ObjectTableModel, SearchTableModel or TypeTableModel, although most casts only
     * serve as that check. index carries the looked-up position from the address branches into
     * listParents or listChildren.
     */
    public void actionPerformed(ActionEvent e) {
        JMenuItem mi = (JMenuItem) e.getSource();
        long index = 0;

        // Offered on ObjectTableModel tables. While hi reports loading but not yet completed, the
        // action stops with a message, the same guard used by the other parent and type actions.
        if (mi.getText().startsWith("Find parents")) {
            if (this.hi.isLoading() && !this.hi.isLoadCompleted()) {
                JOptionPane
                        .showMessageDialog(this,
                                "Caching is in progress. Please wait until caching is completed",
                                "Information", JOptionPane.INFORMATION_MESSAGE);
                return;
            }

            ObjectTableModel model = (ObjectTableModel) this.getModel();
            // The column is looked up by its identifier, so it still works after a user drags
            // columns into a new order; getColumnIndex throws IllegalArgumentException when the
            // table has no Address column.
            int nameCol = this.getColumnModel().getColumnIndex("Address");
            String address = (String) this.getValueAt(this.getSelectedRow(),
                    nameCol);
            long add = FindAddressView.getStringToLong(address);
            long oldIndex = 0;
            // Addresses are handled as offsets from the heap base, so the base is subtracted
            // before any lookup; with a base of 0x10000000 and a cell of 0x10000040 the key is
            // 0x40.
            index = add - this.hi.getBaseAddress();

            // In the file-backed form the offset is turned into a record location, and -1 means no
            // record has that address.
            if (this.hi.isHav() == true) {
                index = this.hi.getHav()
                        .getLocationFromAddress(index);

                if (index == -1) {
                    JOptionPane.showMessageDialog(this,
                            "Cannot find address : " + address,
                            "Address not found", JOptionPane.ERROR_MESSAGE);
                    return;
                }
            } else {
                // Arrays.binarySearch needs the address array sorted ascending and returns a
                // negative insertion point for a missing key, which is why the test below is index
                // < 0 rather than == -1; the 32-bit form searches an int array, so the offset is
                // narrowed to int first.
                if (this.hi.isAddress64())
                    index = Arrays.binarySearch(this.hi.getAddressLong(), index);
                else {
                    index = Arrays.binarySearch(this.hi.getAddress(), (int) index);
                }

                if (index < 0) {
                    JOptionPane.showMessageDialog(this,
                            "Cannot find address : " + address,
                            "Address not found", JOptionPane.ERROR_MESSAGE);
                    return;
                }
            }
            // index is now either a record location or a position in the address arrays, whichever
            // form hi uses, and listParents reads it in that same form.
            this.listParents(index, address);
        } else if (mi.getText().startsWith("Find children")) {
            ObjectTableModel model = (ObjectTableModel) this.getModel();
            int nameCol = this.getColumnModel().getColumnIndex("Address");
            String address = (String) this.getValueAt(this.getSelectedRow(),
                    nameCol);
            long add = FindAddressView.getStringToLong(address);
            long oldIndex = 0;
            index = add - this.hi.getBaseAddress();

            if (this.hi.isHav() == true) {
                index = this.hi.getHav()
                        .getLocationFromAddress(index);

                if (index == -1) {
                    JOptionPane.showMessageDialog(this,
                            "Cannot find address : " + address,
                            "Address not found", JOptionPane.ERROR_MESSAGE);
                    return;
                }
            } else {
                if (this.hi.isAddress64())
                    index = Arrays.binarySearch(this.hi.getAddressLong(), index);
                else
                    index = Arrays.binarySearch(this.hi.getAddress(), (int) index);

                if (index < 0) {
                    JOptionPane.showMessageDialog(this,
                            "Cannot find address : " + address,
                            "Address not found", JOptionPane.ERROR_MESSAGE);
                    return;
                }
            }
            this.listChildren(index, address);
        } else if (mi.getText().startsWith("List parents")) {
            if (this.hi.isLoading() && !this.hi.isLoadCompleted()) {
                JOptionPane
                        .showMessageDialog(this,
                                "Caching is in progress. Please wait until caching is completed",
                                "Information", JOptionPane.INFORMATION_MESSAGE);
                return;
            }

            SearchTableModel model = (SearchTableModel) this.getModel();
            int nameCol = this.getColumnModel().getColumnIndex("Address");
            String address = (String) this.getValueAt(this.getSelectedRow(),
                    nameCol);
            index = FindAddressView.getStringToLong(address)
                    - this.hi.getBaseAddress();

            if (this.hi.isHav() == true) {
                index = this.hi.getHav()
                        .getLocationFromAddress(index);

                if (index == -1) {
                    JOptionPane.showMessageDialog(this,
                            "Cannot find address : " + address,
                            "Address not found", JOptionPane.ERROR_MESSAGE);
                    return;
                }
            } else {
                if (this.hi.isAddress64())
                    index = Arrays.binarySearch(this.hi.getAddressLong(), index);
                else
                    index = Arrays.binarySearch(this.hi.getAddress(), (int) index);

                if (index < 0) {
                    JOptionPane.showMessageDialog(this,
                            "Cannot find address : " + address,
                            "Address not found", JOptionPane.ERROR_MESSAGE);
                    return;
                }
            }
            this.listParents(index, address);
        } else if (mi.getText().startsWith("List children")) {
            SearchTableModel model = (SearchTableModel) this.getModel();

            int nameCol = this.getColumnModel().getColumnIndex("Address");
            String address = (String) this.getValueAt(this.getSelectedRow(),
                    nameCol);
            long add = FindAddressView.getStringToLong(address);
            long oldIndex = 0;
            index = add - this.hi.getBaseAddress();

            if (this.hi.isHav() == true) {
                index = this.hi.getHav()
                        .getLocationFromAddress(index);

                if (index == -1) {
                    JOptionPane.showMessageDialog(this,
                            "Cannot find address : " + address,
                            "Address not found", JOptionPane.ERROR_MESSAGE);
                    return;
                }
            } else {
                if (this.hi.isAddress64())
                    index = Arrays.binarySearch(this.hi.getAddressLong(), index);
                else
                    index = Arrays.binarySearch(this.hi.getAddress(), (int) index);

                if (index < 0) {
                    JOptionPane.showMessageDialog(this,
                            "Cannot find address : " + address,
                            "Address not found", JOptionPane.ERROR_MESSAGE);
                    return;
                }
            }

            this.listChildren(index, address);
        } else if (mi.getText().startsWith("List same types")) {
            if (this.hi.isLoading() && !this.hi.isLoadCompleted()) {
                JOptionPane
                        .showMessageDialog(this,
                                "Caching is in progress. Please wait until caching is completed",
                                "Information", JOptionPane.INFORMATION_MESSAGE);
                return;
            }

            SearchTableModel model = (SearchTableModel) this.getModel();
            String text = null;
            int nameCol = -1;
            int columnCount = this.getColumnModel().getColumnCount();
            for (int i = 0; i < columnCount; i++) {
                String columnName = (String) this.getColumnModel().getColumn(i).getIdentifier();
                if (columnName.startsWith("Name")) {
                    nameCol = i;
                    text = (String) this.getValueAt(this.getSelectedRow(),
                            nameCol);
                    break;
                }
            }
            this.listTypes(text);
        } else if (mi.getText().startsWith("Find object in tree view")) {
            SearchTableModel model = (SearchTableModel) this.getModel();
            int nameCol = this.getColumnModel().getColumnIndex("Address");
            String address = (String) this.getValueAt(this.getSelectedRow(),
                    nameCol);
            this.ht = this.newTreeView();
            this.findAddressInTree(address, this.ht);
        } else if (mi.getText().startsWith("Find object in a tree view")) {
            ObjectTableModel model = (ObjectTableModel) this.getModel();
            int nameCol = this.getColumnModel().getColumnIndex("Address");
            String address = (String) this.getValueAt(this.getSelectedRow(),
                    nameCol);
            this.ht = this.newTreeView();
            this.findAddressInTree(address, this.ht);
        } else if (mi.getText().startsWith("List same type")) {
            if (this.hi.isLoading() && !this.hi.isLoadCompleted()) {
                JOptionPane
                        .showMessageDialog(this,
                                "Caching is in progress. Please wait until caching is completed",
                                "Information", JOptionPane.INFORMATION_MESSAGE);
                return;
            }

            ObjectTableModel model = (ObjectTableModel) this.getModel();
            int nameCol = this.getColumnModel().getColumnIndex("Name");
            String text = (String) this.getValueAt(this.getSelectedRow(),
                    nameCol);
            this.listTypes(text);
        } else if (mi.getText().startsWith("Find same type")) {
            if (this.hi.isLoading() && !this.hi.isLoadCompleted()) {
                JOptionPane
                        .showMessageDialog(this,
                                "Caching is in progress. Please wait until caching is completed",
                                "Information", JOptionPane.INFORMATION_MESSAGE);
                return;
            }

            TypeTableModel model = (TypeTableModel) this.getModel();
            int nameCol = this.getColumnModel().getColumnIndex("Type");
            String type = (String) this.getValueAt(this.getSelectedRow(),
                    nameCol);
            this.listTypes(type);
        } else if (mi.getText().startsWith("Detailed")) {
            if (this.hi == null) {
                return;
            }

            Object object = null;
            int nameCol = this.getColumnModel().getColumnIndex("Address");
            String address = (String) this.getValueAt(this.getSelectedRow(),
                    nameCol);
            long add = FindAddressView.getStringToLong(address);
            long oldIndex = 0;
            index = add - this.hi.getBaseAddress();
            int position;

            // The position comes from a binary search in the in-memory address arrays; a missing
            // address ends the action with a message.
            if (this.hi.isAddress64())
                position = Arrays.binarySearch(this.hi.getAddressLong(), index);
            else
                position = Arrays.binarySearch(this.hi.getAddress(), (int) index);

            if (position < 0) {
                JOptionPane.showMessageDialog(this,
                        "Cannot find address : " + address,
                        "Address not found", JOptionPane.ERROR_MESSAGE);
                return;
            }

            // One row array is reused for every property because DefaultTableModel.addRow copies
            // the array's elements into a new row vector.
            DefaultTableModel model = new DefaultTableModel();
            model.addColumn("Property");
            model.addColumn("Value");
            Object row[] = new Object[2];
            HeapFrame f;

            if (position != -1) {
                // The frame title is the object name followed by its offset in hex; the 32-bit
                // form uses Integer.toHexString, so at most 8 hex digits are shown.
                if (this.hi.isAddress64())
                    f = new HeapFrame(this.hi.getName(position) + " at 0x"
                            + Long.toHexString(this.hi.getAddress(position)));
                else
                    f = new HeapFrame(this.hi.getName(position) + " at 0x"
                            + Integer.toHexString((int) this.hi.getAddress(position)));
            } else {
                f = new HeapFrame("Heap dump roots");
            }

            if (position == -1) {
                row[0] = "Number of roots";
                row[1] = HeapTable.numberFormatter.format(this.hi.getRootChildrenLength());
                model.addRow(row);
            } else {
                String string = new String();
                if (this.hi == null) {
                    return;
                }
                // A suspect's share is total size times 100 divided by heap size in float; a total
                // of 2,000,000 bytes in an 8,000,000 byte heap prints as 25.0 %.
                if ( this.hi.isSuspect(position) ) {
                    row[0] = "Leak suspect";
                    row[1] = "Responsible for "
                            + HeapTable.numberFormatter.format(this.hi.getTotal(position))
                            + " bytes ("
                            + (this.hi.getTotal(position) * 100.f / this.hi.getHeapSize())
                            + " %) of Java heap";
                    model.addRow(row);
                }
                row[0] = "Address";

                if (this.hi.isAddress64())
                    row[1] = "0x" + Long.toHexString(this.hi.getAddress(position));
                else
                    row[1] = "0x" + Integer.toHexString((int) this.hi.getAddress(position));

                model.addRow(row);
                row[0] = "Name";
                row[1] = this.hi.getName(position);
                model.addRow(row);

                // A null child array marks a leaf, shown as 0 children.
                if (this.hi.getChild()[position] == null) {
                    row[0] = "Number of children";
                    row[1] = "0 (This is a leaf node)";
                    model.addRow(row);
                } else {
                    row[0] = "Number of children";
                    row[1] = HeapTable.numberFormatter.format(this.hi.getChild()[position].length);
                    model.addRow(row);
                }

                // A null parent list marks a root, shown as 0 parents; otherwise its length is the
                // parent count.
                row[0] = "Number of parents";
                row[1] = this.hi.getParentsList()[position] == null ? "0 (This is a root node)"
                        : HeapTable.numberFormatter
                                .format(this.hi.getParentsList()[position].length);
                model.addRow(row);

                // A non-negative entry in getParent() is the position of the owning object, used
                // for both its address and its name; a negative entry adds no owner rows.
                if (this.hi.getParent()[position] >= 0) {
                    row[0] = "Owner address";
                    if (this.hi.isAddress64())
                        row[1] = "0x" + Long.toHexString(this.hi.getAddress(this.hi.getParent()[position]));
                    else
                        row[1] = "0x" + Integer.toHexString((int) this.hi.getAddress(this.hi.getParent()[position]));
                    model.addRow(row);
                    row[0] = "Owner object";
                    row[1] = this.hi.getName(this.hi.getParent()[position]);
                    model.addRow(row);
                }

                string += "Size : "
                        + HeapTable.numberFormatter.format((long) this.hi.getSize(position))
                        + "\n";
                string += "Total size : "
                        + HeapTable.numberFormatter.format(this.hi.getTotal(position))
                        + "\n";
                // Size is cast to long before formatting, so the same long formatting is used for
                // Size and Total size.
                row[0] = "Size";
                row[1] = HeapTable.numberFormatter.format((long) this.hi.getSize(position));
                model.addRow(row);
                row[0] = "Total size";
                row[1] = HeapTable.numberFormatter.format(this.hi.getTotal(position));
                model.addRow(row);
                // Stack trace and field rows are appended by hi after the size rows, so they
                // appear last in the table.
                this.hi.addStackTraceString2Model(position, model);
                this.hi.addFieldList2Model(position, model);
            }
            // The icon is loaded from the root of the class path, like every other icon in this
            // class.
            f.setFrameIcon(new ImageIcon(getClass().getResource(
                    "/detail.gif")));
            JTable table2 = new JTable();
            table2.setCellSelectionEnabled(true);
            table2.setDragEnabled(true);
            f.hi = this.hi;

            table2.setModel(model);
            f.JScrollPaneSetViewportView(table2);
            f.pack();
            // The frame is added to the desktop of ha and activated so it comes to the front.
            this.ha.getJDesktopPane1().add(f);
            this.ha.getJDesktopPane1().getDesktopManager().activateFrame(f);
        }
    }

    /**
     * Parses the address, subtracts the heap base and finds the object, either by a linear scan of
     * the file records or by binary search in memory. When the object's depth exceeds
     * HeapAnalyzer.MAX_VIEW_SIZE, the tree is re-rooted at an ancestor near the object; otherwise
     * the full path from the displayed root is selected. Because returnTreePath reads the field
     * this.ht rather than the ht parameter, both must refer to the same tree, as actionPerformed
     * arranges.
     */
    public void findAddressInTree(String address, HeapTree ht) {
        if (address == null) {
            return;
        }

        long add = 0;

        // Any RuntimeException from parsing is reported as an invalid address and the tree is left
        // as it is.
        try {
            add = FindAddressView.getStringToLong(address);
        } catch (RuntimeException e) {
            JOptionPane.showMessageDialog(this, "Invalid address : "
                    + address, "Invalid address", JOptionPane.ERROR_MESSAGE);
            return;
        }

        int index = 0;
        long secondIndex = 0;

        add -= this.hi.getBaseAddress();

        // The file-backed form has no index of addresses, so every record from the heap base is
        // read in order until one carries the wanted address.
        if (this.hi.isHav() == true) {
            int state = 0;
            RandomAccessFile raf = this.hi.getHav().raf;

            // The seek and the reads that follow share the file pointer of one RandomAccessFile,
            // so they are kept inside a block synchronized on that file to stop other readers from
            // moving it in between.
            synchronized (raf) {
                try {
                    this.hi.getHav().raf.seek(this.hi.getHav()
                            .getHeapBaseLocation());

                    // Each record is read as three values, a name and an int; the first value is
                    // compared with the address offset, and the remaining reads only move the file
                    // pointer on to the next record.
                    for (int i = 0; i < this.hi.getHav()
                            .getNumberOfEntries(); i++) {
                        // The offset is taken before the record is read, so on a match secondIndex
                        // is the start of that record relative to the heap base, which is the form
                        // getHav().getParent and Node(true, ...) take.
                        secondIndex = this.hi.getHav().raf.getFilePointer()
                                - this.hi.getHav().getHeapBaseLocation();
                        if (this.hi.getHav().read(raf) == add) {
                            state = 1;
                            this.hi.getHav().read(raf);
                            this.hi.getHav().read(raf);
                            this.hi.getHav().readName(raf);
                            this.hi.getHav().raf.readInt();

                            break;
                        }
                        this.hi.getHav().read(raf);
                        this.hi.getHav().read(raf);
                        this.hi.getHav().readName(raf);
                        this.hi.getHav().raf.readInt();
                    }
                } catch (Exception e) {
                    // An I/O error is printed and ends the scan; unless a match was already found,
                    // state stays 0 and the not found message follows.
                    e.printStackTrace();
                }
            }

            if (state == 0) {
                JOptionPane.showMessageDialog(this,
                        "Cannot find address : " + address, "Address not found",
                        JOptionPane.ERROR_MESSAGE);
                return;
            }

            // Deep objects are shown under a nearby ancestor instead of from the root. With a
            // limit of 2 and a chain A, B, C, D, E, F where A has no parent and F is wanted, the
            // depth is 5; the loop adds E, D and C, stops with secondIndex on C and depth 3, and
            // the new root node is B, giving the path B, C, D, E, F.
            if (this.returnTreeDepth(secondIndex) > HeapAnalyzer.MAX_VIEW_SIZE) {
                ht.moreParentsMenuItem.setEnabled(true);
                ht.showFromRootsMenuItem.setEnabled(true);
                Vector v = new Vector();
                v.add(0, new Node(true, secondIndex));
                int depth = 0;

                while (this.hi.getHav().getParent(secondIndex) >= 0 && depth <= HeapAnalyzer.MAX_VIEW_SIZE) {
                    v.add(0, new Node(true, this.hi.getHav().getParent(
                            secondIndex)));
                    secondIndex = this.hi.getHav().getParent(secondIndex);
                    depth++;
                }
                Node currentNode = new Node(true, this.hi.getHav().getParent(
                        secondIndex), (int) HeapAnalyzer.MAX_SUBTREE);
                v.add(0, currentNode);  // Node that has the detailed subtree
                Object x[] = v.toArray();

                Node[] nodes = new Node[x.length];
                for (int i = 0; i < x.length; i++) {
                    nodes[i] = (Node) x[i];
                }
                TreePath path = new TreePath(nodes);
                if (path == null) {
                    return;
                }

                // The model's root is swapped and a structure change is fired with the old root,
                // so the tree reloads from the new root before the path is shown.
                Node oldRoot = ((HeapModel) ht.getModel()).rootPerson;

                ((HeapModel) ht.getModel()).rootPerson = currentNode;
                ((HeapModel) ht.getModel()).fireTreeStructureChanged(oldRoot);
                // Scrolling before selecting ensures the selected object is visible after the
                // reload.
                ht.scrollPathToVisible(path);
                ht.setSelectionPath(path);
                this.ha.dp.hide();

            } else {
                // For shallow objects the tree is put back on the full root, index -1, when it
                // currently shows a subtree, so a path from the root can be found in it.
                ht.moreParentsMenuItem.setEnabled(false);
                ht.showFromRootsMenuItem.setEnabled(false);
                if (((HeapModel) ht.getModel()).rootPerson.getIndex() != -1) {
                    Node node = new Node(true, -1, (int) HeapAnalyzer.MAX_SUBTREE);
                    Node oldRoot = ((HeapModel) ht.getModel()).rootPerson;
                    ((HeapModel) ht.getModel()).rootPerson = node;
                    ((HeapModel) ht.getModel()).fireTreeStructureChanged(oldRoot);
                }

                // returnTreePath starts the path with the node in row 0 of this.ht, which matches
                // the root just installed.
                TreePath path = this.returnTreePath(secondIndex);
                if (path == null) {
                    return;
                }
                ht.scrollPathToVisible(path);
                ht.setSelectionPath(path);
                this.ha.dp.hide();
            }
        } else {
            // In-memory form: the position in the address arrays serves as the node index, and the
            // parent links come from getParent().
            if (this.hi.isAddress64())
                index = Arrays.binarySearch(this.hi.getAddressLong(), add);
            else
                index = Arrays.binarySearch(this.hi.getAddress(), (int) add);

            if (index < 0) {
                JOptionPane.showMessageDialog(this,
                        "Cannot find address : " + address, "Address not found",
                        JOptionPane.ERROR_MESSAGE);
                return;
            }

            // Same re-rooting as the file-backed form but with int positions; the model is first
            // told which path it must contain, then its root is replaced.
            if (this.returnTreeDepth(index) > HeapAnalyzer.MAX_VIEW_SIZE) {
                ht.moreParentsMenuItem.setEnabled(true);
                ht.showFromRootsMenuItem.setEnabled(true);
                Vector v = new Vector();
                v.add(0, new Node(index));
                int depth = 0;

                while (this.hi.getParent()[index] >= 0
                        && depth <= HeapAnalyzer.MAX_VIEW_SIZE) {
                    v.add(0, new Node(this.hi.getParent()[index]));
                    index = this.hi.getParent()[index];
                    depth++;
                }
                Node currentNode = new Node(this.hi.getParent()[index],
                        (int) HeapAnalyzer.MAX_SUBTREE);
                v.add(0, currentNode);  // Node that has the detailed subtree
                Object x[] = v.toArray();

                Node[] nodes = new Node[x.length];
                for (int i = 0; i < x.length; i++) {
                    nodes[i] = (Node) x[i];
                }

                TreePath path = new TreePath(nodes);
                if (path == null) {
                    return;
                }
                Node oldRoot = ((HeapModel) ht.getModel()).rootPerson;
                ((HeapModel) ht.getModel()).setMustHaveTreePath(path);
                ((HeapModel) ht.getModel()).rootPerson = currentNode;
                ((HeapModel) ht.getModel()).fireTreeStructureChanged(oldRoot);
                ht.scrollPathToVisible(path);
                ht.setSelectionPath(path);
            } else {
                // For shallow objects a new HeapModel is built around the path, and a new
                // MyRenderer is created for it with the percentage setting from ha.cfg.
                ht.moreParentsMenuItem.setEnabled(false);
                ht.showFromRootsMenuItem.setEnabled(false);
                TreePath path = this.returnTreePath(index);
                if (path == null) {
                    return;
                }
                ((HeapModel) ht.getModel()).setMustHaveTreePath(path);
                ((HeapModel) ht.getModel()).rootPerson = new Node(-1,
                        ((HeapModel) ht.getModel()).getNumberOfMustHaveRootChildren());
                ht.setModel(new HeapModel(this.hi, path));
                ht.setCellRenderer(new MyRenderer(this.hi,
                        (HeapModel) ht.getModel(), this.ha.cfg.percentage));
                // The path is built again after setModel because the first path starts at the old
                // model's root node, while row 0 now holds the new model's root.
                path = this.returnTreePath(index);
                ht.scrollPathToVisible(path);
                ht.setSelectionPath(path);
            }
        }
    }

    /**
     * Opens a table of the direct children of the object at index, a record location in the
     * file-backed form or an array position otherwise. Row 0 of db.sortedArrary receives each
     * child's total size and row 1 its index; modelArray keeps that order while Arrays2.sort
     * reorders sortedArrary. A leaf object stops the method with a message before any frame is
     * made.
     */
    public void listChildren(long index, String address) {
        long childCount = 0;
        if (this.hi.isHav() == true) {
            // getNChild gives the child count that sizes the arrays below; zero means the object
            // is a leaf.
            childCount = (long) this.hi.getHav().getNChild (index);
            if (childCount == 0) {
                JOptionPane.showMessageDialog(this.ha,
                        "This is a leaf object. There's no children of this object",
                        "Information", JOptionPane.INFORMATION_MESSAGE);
                return;
            }
        } else {
            // A null or empty child array marks a leaf in memory.
            if (this.hi.getChild()[(int) index] == null
                    || this.hi.getChild()[(int) index].length == 0) {
                JOptionPane
                        .showMessageDialog(this.ha,
                                "This is a leaf object. There's no children of this object",
                                "Information", JOptionPane.INFORMATION_MESSAGE);
                return;
            }
        }

        // Initializing the table
        HeapFrame f = new HeapFrame(this.hi.getFile().getName() + " Children of "
                + address, this.hi);
        f.setFrameIcon(new ImageIcon(getClass().getResource("/child.gif")));
        f.fileName = this.hi.getFile().getAbsolutePath();
        // The new table listens to its own popup items, so actions chosen there work on its rows.
        HeapTable jt2 = new HeapTable(this.hi, this.ha);
        JMenuItem menu;
        JPopupMenu popup = new JPopupMenu();
        menu = new JMenuItem("Find object in tree view");
        menu.setMnemonic('F');
        menu.addActionListener(jt2);
        menu.setIcon(new ImageIcon(getClass().getResource("/tree.gif")));
        popup.add(menu);
        menu = new JMenuItem("List same types");
        menu.setMnemonic('L');
        menu.addActionListener(jt2);
        menu.setIcon(new ImageIcon(getClass().getResource("/list_type.gif")));
        popup.add(menu);
        menu = new JMenuItem("List parents");
        menu.setMnemonic('p');
        menu.addActionListener(jt2);
        menu.setIcon(new ImageIcon(getClass().getResource("/parent.gif")));
        popup.add(menu);
        menu = new JMenuItem("List children");
        menu.setMnemonic('c');
        menu.setIcon(new ImageIcon(getClass().getResource("/child.gif")));
        menu.addActionListener(jt2);
        popup.add(menu);
        menu = new JMenuItem("Detailed information");
        menu.setMnemonic('d');
        menu.setIcon(new ImageIcon(getClass().getResource("/detail.gif")));
        menu.addActionListener(jt2);
        popup.add(menu);
        // PopupListener opens the menu on mouse events over the new table.
        jt2.addMouseListener(new PopupListener(popup));
        jt2.setDragEnabled(true);
        jt2.getTableHeader().setToolTipText(
                "Click to sort ; Click again to sort in reverse order");

        // The frame is shown and selected before the model is filled, so it appears empty at
        // first.
        f.JScrollPaneSetViewportView(jt2);
        this.ha.getJDesktopPane1().add(f);
        this.ha.getJDesktopPane1().getDesktopManager().activateFrame(f);
        try {
            f.setSelected(true);
        } catch (PropertyVetoException pve) {
            pve.printStackTrace();
        }

        // Initializing the JTable
        SearchTableModel db = new SearchTableModel(this.hi, 0);
        // The model is given the header so header clicks can sort, as the tooltip says.
        db.setTableHeader(jt2.getTableHeader());

        int cnt = 0;
        // The arrays are filled only when the new model does not yet have any.
        if (db.sortedArrary == null) {
            if (this.hi.isHav() == true) {
                System.out.println("Requesting "
                        + HeapTable.numberFormatter
                        .format(4 * 1l * childCount) + " bytes of Java heap.");
                db.sortedArrary = new long[2][(int) childCount];
                long l2 = 0l;
                long l3 = 0l;
                long totalSize = 0;

                synchronized (this.hi.getHav().raf) {
                    try {
                        // The object's own record is read first: three values, a name and an int
                        // at its end.
                        this.hi.getHav().raf
                                .seek (index + this.hi.getHav ().getHeapBaseLocation ());
                        l2 = this.hi.getHav().read(this.hi.getHav().raf);
                        this.hi.getHav().read(this.hi.getHav().raf);
                        l3 = this.hi.getHav().read(this.hi.getHav().raf);

                        long mainName = this.hi.getHav().readName (this.hi.getHav().raf);

                        // Remove sign for locations > 2^31
                        long parentLocation = ((this.hi.getHav().raf
                                .readInt()) & 0xFFFFFFFFL);
                        // The masked int, read as -2147483648 it becomes 2147483648, is an offset
                        // from the heap base; at that record, the second value read is the number
                        // of child locations that follow it.
                        this.hi.getHav().raf.seek (parentLocation + this.hi.getHav ().getHeapBaseLocation ());
                        this.hi.getHav().read(this.hi.getHav().raf);
                        childCount = (int) this.hi.getHav().read(this.hi.getHav().raf);

                        if (childCount > 0) {
                            // For each child, its location goes into row 1, then the reader jumps
                            // to the child's record, skips one value, stores the sum of the next
                            // two as the row 0 value, and returns to the saved pointer so the next
                            // child location is read in order; cnt is advanced inside the seek,
                            // hence cnt - 1 below.
                            for (int i = 0; i < childCount; i++) {
                                db.sortedArrary[1][cnt] = this.hi.getHav().read(
                                        this.hi.getHav().raf);
                                long tmpl = this.hi.getHav().raf.getFilePointer();
                                this.hi.getHav().raf
                                        .seek (db.sortedArrary[1][cnt++] + this.hi
                                                .getHav().getHeapBaseLocation ());
                                this.hi.getHav().read(this.hi.getHav().raf);
                                l2 = this.hi.getHav().read(this.hi.getHav().raf)
                                        + this.hi.getHav().read(this.hi.getHav().raf);
                                db.sortedArrary[0][cnt - 1] = l2;
                                this.hi.getHav().raf.seek (tmpl);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The count is appended to the name of column 4, for example 1234 children adds
                // "(1,234 objects)" in an English locale.
                db.columnNames[4] = db.columnNames[4] + "("
                        + HeapTable.numberFormatter.format(childCount) + " objects)";
            } else {
                System.out.println("Requesting "
                        + HeapTable.numberFormatter
                        .format(4 * this.hi.getChild()[(int) index].length)
                        + " bytes of Java heap.");
                // In memory, child positions come straight from getChild(), and their total sizes
                // from getTotal.
                db.sortedArrary = new long[2][this.hi.getChild()[(int) index].length];
                for (int j = 0; j < this.hi.getChild()[(int) index].length; j++) {
                    db.sortedArrary[0][cnt] = this.hi.getTotal(this.hi.getChild()[(int) index][j]);
                    db.sortedArrary[1][cnt++] = this.hi.getChild()[(int) index][j];
                }
                db.columnNames[4] = db.columnNames[4] + "("
                        + HeapTable.numberFormatter.format(this.hi.getChild()[(int) index].length) + " objects)";
            }
            System.out.println("Requesting "
                    + HeapTable.numberFormatter
                    .format(8 * db.sortedArrary[0].length)
                    + " bytes of Java heap.");
            // modelArray keeps the children in their unsorted order while sortedArrary is
            // reordered below.
            db.modelArray = new long[2][db.sortedArrary[0].length];
            for (int j = 0; j < db.sortedArrary[0].length; j++) {
                db.modelArray[0][j] = db.sortedArrary[0][j];
                db.modelArray[1][j] = db.sortedArrary[1][j];
            }

            System.out.println("Sorting table by TotalSize.");
            Arrays2.sort(db.sortedArrary);
        }

        // The model is installed only after it is filled. The column loop needs at least six
        // columns, since getColumn throws otherwise: column 0 gets width 80 and columns 1 to 3
        // width 50, all with number renderers; column 5 gets 80 and column 4 gets 300.
        jt2.setModel(db);
        TableColumnModel cm = jt2.getColumnModel();
        for (int i = 0; i < 6; i++) {
            TableColumn col = cm.getColumn(i);
            if (i == 0) {
                col.setPreferredWidth(80);
                col.setCellRenderer(new NumberCellRenderer());
            } else if (i == 1 || i == 2 || i == 3) {
                col.setPreferredWidth(50);
                col.setCellRenderer(new NumberCellRenderer());
            } else if (i == 5) {
                col.setPreferredWidth(80);
            } else {
                col.setPreferredWidth(300);
            }
        }

    }

    /**
     * Counts the parents of the object at index, then opens a table that ParentSearch fills on its
     * own thread. The file-backed form has no parent list, so every record is visited: its int is
     * followed to a list of child locations, and each entry equal to index counts once. A count of
     * zero reports a root object and opens no frame.
     */
    public void listParents(long index, String address) {
        int size = 0;
        if (this.hi.isHav() == true) {
            long currentLocation = this.hi.getHav().getHeapBaseLocation();
            long parentLocation = 0L;
            synchronized (this.hi.getHav().raf) {
                try {
                    this.hi.getHav().raf.seek (this.hi.getHav ().getHeapBaseLocation ());
                    for (int i = 0; i < this.hi.getHav().getNumberOfEntries(); i++) {
                        // Reading a record's child list moves the file pointer away, so each pass
                        // seeks back to the saved start of the next record.
                        this.hi.getHav().raf.seek (currentLocation);
                        this.hi.getHav().read(this.hi.getHav().raf);
                        this.hi.getHav().read(this.hi.getHav().raf);
                        this.hi.getHav().read(this.hi.getHav().raf);
                        long mainName = this.hi.getHav().readName(this.hi.getHav().raf);
                        parentLocation = ((this.hi.getHav().raf  // Remove
                                // sign
                                // for
                                // locations
                                // >
                                // 2^31
                                .readInt()) & 0xFFFFFFFFL);
                        // The pointer right after the int is the start of the next record, saved
                        // before the jump to the child list.
                        currentLocation = this.hi.getHav().raf.getFilePointer();
                        this.hi.getHav().raf
                                .seek (parentLocation + this.hi.getHav ().getHeapBaseLocation ());
                        this.hi.getHav().read(this.hi.getHav().raf);
                        long numberOfChildren = (int) this.hi.getHav().read(this.hi.getHav().raf);
                        long currentChild = 0l;

                        if (numberOfChildren > 0) {
                            for (int j = 0; j < numberOfChildren; j++) {
                                currentChild = this.hi.getHav()
                                        .read(this.hi.getHav().raf); // this is the address of the current child
                                // Each matching entry counts, so a list that names the same child
                                // twice adds two to size.
                                if (currentChild == index) {
                                    size++;
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } else {
            // A null parents entry means no parents, which gives the root message below.
            if (this.hi.getParentsList()[(int) index] == null) {
                size = 0;
            } else {
                size = this.hi.getParentsList()[(int) index].length;
            }
        }
        if (size == 0) {
            JOptionPane
                    .showMessageDialog(this.ha,
                            "This is a root object. There's no parent of this object",
                            "Information", JOptionPane.INFORMATION_MESSAGE);
            return;
        }

        // Initializing the table
        HeapFrame f = new HeapFrame(this.hi.getFile().getName() + " Parents of "
                + address, this.hi);
        f.setFrameIcon(new ImageIcon(getClass().getResource("/parent.gif")));
        f.fileName = this.hi.getFile().getAbsolutePath();
        HeapTable jt2 = new HeapTable(this.hi, this.ha);
        JMenuItem menu;
        JPopupMenu popup = new JPopupMenu();
        menu = new JMenuItem("Find object in tree view");
        menu.setMnemonic('F');
        menu.addActionListener(jt2);
        menu.setIcon(new ImageIcon(getClass().getResource("/tree.gif")));
        popup.add(menu);
        menu = new JMenuItem("List same types");
        menu.setMnemonic('L');
        menu.addActionListener(jt2);
        menu.setIcon(new ImageIcon(getClass().getResource("/list_type.gif")));
        popup.add(menu);
        menu = new JMenuItem("List parents");
        menu.setMnemonic('p');
        menu.setIcon(new ImageIcon(getClass().getResource("/parent.gif")));
        menu.addActionListener(jt2);
        popup.add(menu);
        menu = new JMenuItem("List children");
        menu.setMnemonic('c');
        menu.setIcon(new ImageIcon(getClass().getResource("/child.gif")));
        menu.addActionListener(jt2);
        popup.add(menu);
        menu = new JMenuItem("Detailed information");
        menu.setMnemonic('d');
        menu.setIcon(new ImageIcon(getClass().getResource("/detail.gif")));
        menu.addActionListener(jt2);
        popup.add(menu);
        jt2.addMouseListener(new PopupListener(popup));
        jt2.setDragEnabled(true);

        jt2.getTableHeader().setToolTipText(
                "Click to sort ; Click again to sort in reverse order");

        f.JScrollPaneSetViewportView(jt2);
        this.ha.getJDesktopPane1().add(f);
        this.ha.getJDesktopPane1().getDesktopManager().activateFrame(f);
        try {
            f.setSelected(true);
        } catch (PropertyVetoException pve) {
            pve.printStackTrace();
        }

        // Initializing the JTable
        new ParentSearch(jt2, this.hi, index, size).start();
    }

    /**
     * Strips one "class " or "array of " prefix from name and checks that such a type exists
     * before opening a table that TableThreadSearch fills. The file-backed form needs an exact
     * match in the name table. In memory, an exact binary search is tried first; if it fails, the
     * name is used as a regular expression and at least one entry must match. index, 0 in the
     * file-backed form or the binarySearch result in memory, is passed on with the name.
     */
    public void listTypes(String name) {
        int index = 0;

        boolean match = false;

        if (name == null) {
            return;
        }

        if (this.hi.isHav() == true) {
            if (name.startsWith("class ")) {
                name = name.substring("class ".length());
            } else if (name.startsWith("array of ")) {
                name = name.substring("array of ".length());
            }

            StringBuffer sb = new StringBuffer();
            Byte b = null;
            long currentLocation = 0L;

            synchronized (this.hi.getHav().raf) {
                try {
                    // The name table holds zero-terminated byte strings read one after another
                    // from the string base.
                    this.hi.getHav().raf.seek (this.hi.getHav ()
                            .getStringBaseLocation ());
                    for (int i = 0; i < this.hi.getHav().getNameTableLength(); i++) {
                        currentLocation = this.hi.getHav().raf.getFilePointer()
                                - this.hi.getHav().getStringBaseLocation();
                        while ((b = new Byte(this.hi.getHav().raf.readByte())) != 0) {
                            sb.append((char) b.byteValue());
                        }
                        if (sb.toString().compareTo(name) == 0) { // cannot read as a 2-byte chars
                            match = true;
                            break;
                        }
                        // The buffer is cleared before the next name, since a name that does not
                        // match would otherwise be joined to the next one.
                        sb.setLength(0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (match == false) {
                JOptionPane.showMessageDialog(this, "Cannot find Type : "
                        + name, "Type not found",
                        JOptionPane.ERROR_MESSAGE);
                return;
            }
        } else {
            if (name.startsWith("class ")) {
                name = name.substring("class ".length());
            } else if (name.startsWith("array of ")) {
                name = name.substring("array of ".length());
            }

            // binarySearch needs the name table sorted; a negative result only means the name is
            // not an exact entry.
            index = Arrays.binarySearch(this.hi.getNameTable(), name);
            if (index < 0) {

                try {
                    for (int i = 0; i < this.hi.getNameTable().length; i++) {
                        // String.matches must match the whole entry, so "java.util.*" matches
                        // "java.util.HashMap" but "HashMap" alone does not.
                        if (this.hi.getNameTable(i).matches(name)) {
                            match = true;
                            break;
                        }
                    }
                } catch (PatternSyntaxException pse) {
                    JOptionPane.showMessageDialog(this,
                            "Cannot find Type with expression: " + name,
                            "Invalid regular expression",
                            JOptionPane.ERROR_MESSAGE);
                    return;
                }

                if (match == false) {
                    JOptionPane.showMessageDialog(this, "Cannot find Type : "
                            + name, "Type not found",
                            JOptionPane.ERROR_MESSAGE);
                    return;
                }
            }
        }

        // Initializing the table
        HeapFrame f = new HeapFrame(this.hi.getFile().getName() + " Type " + name, this.hi);
        f.setFrameIcon(new ImageIcon(getClass().getResource("/list_type.gif")));
        f.fileName = this.hi.getFile().getAbsolutePath();
        // Type tables get no "List same types" item, since every row already has that type.
        HeapTable jt2 = new HeapTable(this.hi, this.ha);
        JMenuItem menu;
        JPopupMenu popup = new JPopupMenu();
        menu = new JMenuItem("Find object in tree view");
        menu.setMnemonic('F');
        menu.addActionListener(jt2);
        menu.setIcon(new ImageIcon(getClass().getResource("/tree.gif")));
        popup.add(menu);
        menu = new JMenuItem("List parents");
        menu.setMnemonic('p');
        menu.addActionListener(jt2);
        menu.setIcon(new ImageIcon(getClass().getResource("/parent.gif")));
        popup.add(menu);
        menu = new JMenuItem("List children");
        menu.setMnemonic('c');
        menu.addActionListener(jt2);
        menu.setIcon(new ImageIcon(getClass().getResource("/child.gif")));
        popup.add(menu);
        menu = new JMenuItem("Detailed information");
        menu.setMnemonic('d');
        menu.setIcon(new ImageIcon(getClass().getResource("/detail.gif")));
        menu.addActionListener(jt2);
        popup.add(menu);
        jt2.addMouseListener(new PopupListener(popup));
        jt2.setDragEnabled(true);
        jt2.getTableHeader().setToolTipText(
                "Click to sort ; Click again to sort in reverse order");

        f.JScrollPaneSetViewportView(jt2);
        this.ha.getJDesktopPane1().add(f);
        this.ha.getJDesktopPane1().getDesktopManager().activateFrame(f);
        try {
            f.setSelected(true);
        } catch (PropertyVetoException pve) {
            pve.printStackTrace();
        }

        // Initializing the JTable
        TableThreadSearch tt = new TableThreadSearch(jt2, this.hi, index, name);
        // The search runs on its own thread, so the frame is shown first and filled later.
        tt.start();

    }

    /**
     * Creates a tree frame for hi, gets its tree from ha.addLeakSuspectView, adds the frame to the
     * desktop and returns the tree, which callers store in ht.
     */
    public HeapTree newTreeView() {
        HeapFrame f = new HeapFrame(this.hi.getFile().getName() + " Tree View",
                this.hi, this.ha);
        f.fileName = this.hi.getFile().getName();
        f.setFrameIcon(new ImageIcon(getClass().getResource("/tree.gif")));

        // The dialog is centred over this table: with a table 800 wide at x 10 and a dialog 200
        // wide, x is (800 - 200) / 2 + 10 = 310.
        DropProgressDialog dp = new DropProgressDialog(this.ha);
        Dimension dSize = dp.getPreferredSize();
        Dimension frameSize = this.getSize();
        Point loc = this.getLocation();
        dp.setLocation((frameSize.width - dSize.width) / 2 + loc.x,
                (frameSize.height - dSize.height) / 2 + loc.y);
        HeapTree ht = ha.addLeakSuspectView(this.hi, f, null, false);
        // The frame keeps the tree in f.ht as well as returning it.
        f.ht = ht;
        this.ha.getJDesktopPane1().add(f);
        this.ha.getJDesktopPane1().getDesktopManager().activateFrame(f);
        try {
            f.setSelected(true);
        } catch (PropertyVetoException pve) {
            pve.printStackTrace();
        }
        return ht;
    }

    /**
     * Counts ancestors by following parent links until a negative parent; a root gives 0, and in a
     * chain A, B, C where A has no parent, C gives 2. An invalid index shows a dialog and returns
     * -1: in the file-backed form only -1 counts as invalid, in memory any negative value does.
     */
    public long returnTreeDepth(long index) {
        long cnt = 0;
        if (this.hi.isHav() == true) {
            if (index == -1) {
                JOptionPane.showMessageDialog(this.ha,
                        "Cannot find address of index : " + index,
                        "Address not found", JOptionPane.ERROR_MESSAGE);
                return -1;
            }

            while (this.hi.getHav().getParent(index) >= 0) {
                cnt++;
                index = this.hi.getHav().getParent(index);
            }
            return cnt;
        } else {
            if (index < 0) {
                JOptionPane.showMessageDialog(this.ha,
                        "Cannot find address of index : " + index,
                        "Address not found", JOptionPane.ERROR_MESSAGE);
                return -1;
            }

            while (this.hi.getParent()[(int) index] >= 0) {
                cnt++;
                index = this.hi.getParent()[(int) index];
            }
            return cnt;
        }
    }

    /**
     * Builds the path from the tree's displayed root down to the object: the object's node first,
     * then each ancestor prepended, and finally the node in row 0 of this.ht. For B with parent A
     * and no parent above A, the result is row 0's node, A, B. this.ht must be set and have a row
     * 0, and an invalid index returns null after a dialog.
     */
    public TreePath returnTreePath(long index) {
        if (this.hi.isHav() == true) {
            if (index == -1) {
                JOptionPane.showMessageDialog(this.ha,
                        "Cannot find address of index : " + index,
                        "Address not found", JOptionPane.ERROR_MESSAGE);
                return null;
            }
            Vector v = new Vector();
            v.add(0, new Node(true, index));
            while (this.hi.getHav().getParent(index) >= 0) {
                v.add(0, new Node(true, this.hi.getHav().getParent(index)));
                index = this.hi.getHav().getParent(index);
            }

            v.add(0, (Node) this.ht.getPathForRow(0).getPath()[0]);

            Object x[] = v.toArray();

            Node[] nodes = new Node[x.length];
            for (int i = 0; i < x.length; i++) {
                nodes[i] = (Node) x[i];
            }

            return new TreePath(nodes);
        } else {
            if (index < 0) {
                JOptionPane.showMessageDialog(this.ha,
                        "Cannot find address of index : " + index,
                        "Address not found", JOptionPane.ERROR_MESSAGE);
                return null;
            }
            Vector v = new Vector();
            v.add(0, new Node((int) index));
            while (this.hi.getParent()[(int) index] >= 0) {
                v.add(0, new Node(this.hi.getParent()[(int) index]));
                index = this.hi.getParent()[(int) index];
            }

            v.add(0, (Node) this.ht.getPathForRow(0).getPath()[0]);

            Object x[] = v.toArray();

            Node[] nodes = new Node[x.length];
            for (int i = 0; i < x.length; i++) {
                nodes[i] = (Node) x[i];
            }

            return new TreePath(nodes);
        }
    }

    /**
     * Builds a tree frame by hand instead of through ha: a menu bar with bookmark, remove bookmark
     * and leak suspect menus, and a new HeapTree placed directly in the frame's scroll pane.
     */
    public HeapTree newTreeView21() {
        HeapFrame f = new HeapFrame(this.hi.getFile().getName() + " Tree View",
                this.hi, this.ha);
        f.fileName = this.hi.getFile().getName();
        f.setFrameIcon(new ImageIcon(getClass().getResource("/tree.gif")));
        f.menuBar = new JMenuBar();

        f.menu = new JMenu("Go to Bookmark");
        f.menu.setMnemonic('G');
        f.menu.setIcon(new ImageIcon(getClass().getResource("/bookmark.gif")));

        f.removeMenu = new JMenu("Remove Bookmark");
        f.removeMenu.setMnemonic('R');
        f.removeMenu.setIcon(new ImageIcon(getClass().getResource(
                "/remove_bookmark.gif")));

        f.leakMenu = new JMenu("Leak Suspects");
        f.leakMenu.setMnemonic('L');
        f.leakMenu.setIcon(new ImageIcon(getClass().getResource("/leak.gif")));

        // All three menus start disabled.
        f.removeMenu.setEnabled(false);
        f.menu.setEnabled(false);
        f.leakMenu.setEnabled(false);

        f.menuBar.add(f.menu);
        f.menuBar.add(f.removeMenu);
        f.menuBar.add(f.leakMenu);

        f.setJMenuBar(f.menuBar);

        HeapTree ht = new HeapTree(this.hi, this.ha, false);

        // The tree and the frame point at each other through ht.hf and f.ht.
        ht.hf = f;

        DropProgressDialog dp = new DropProgressDialog(this.ha);
        Dimension dSize = dp.getPreferredSize();
        Dimension frameSize = this.getSize();
        Point loc = this.getLocation();
        dp.setLocation((frameSize.width - dSize.width) / 2 + loc.x,
                (frameSize.height - dSize.height) / 2 + loc.y);
        // The tree is placed in the frame's scroll pane before the frame is added to the desktop
        // and selected.
        f.JScrollPaneSetViewportView(ht);
        f.ht = ht;
        this.ha.getJDesktopPane1().add(f);
        this.ha.getJDesktopPane1().getDesktopManager().activateFrame(f);
        try {
            f.setSelected(true);
        } catch (PropertyVetoException pve) {
            pve.printStackTrace();
        }
        return ht;
    }

}

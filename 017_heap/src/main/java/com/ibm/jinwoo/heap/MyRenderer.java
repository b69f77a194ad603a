/*
 * Draws each Node of a heap JTree as one label with a text line and an icon, reusing one label for
 * every row. Index -1 marks the header row, which shows the column legend and root child count,
 * and index -2 marks a placeholder that reports how many further children are hidden. Any other
 * node is an object row. If neither the HeapInfo nor the node has its hav flag set, an object row
 * is built from index lookups on hi. Otherwise it is built by reading a record at the node's
 * location, either from hi.getHav().raf when that is non-null or from its heapBuffer, under a lock
 * on that source. The percentage flag picked at construction adds a share-of-heap column to the
 * header and to index-based rows.
 */
package com.ibm.jinwoo.heap;

import java.awt.Color;
import java.awt.Component;
import java.text.NumberFormat;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

public class MyRenderer extends DefaultTreeCellRenderer
{
    HeapInfo hi;
    HeapModel model;
    /**
     * When true, the header and index-based rows gain a "(total*100/heapSize%)" column; rows read
     * from a record always show it whatever this flag says.
     */
    boolean percentage;
    /**
     * Static, so every renderer shares one formatter; it groups digits by the default locale, e.g.
     * 1234567 becomes "1,234,567" in an English locale.
     */
    static NumberFormat nf = NumberFormat.getNumberInstance();

    /**
     * Leaves hi and model null and percentage false; every row except the -2 placeholder reads hi,
     * so the fields must be set before such rows are drawn.
     */
    public MyRenderer()
    {
        super();
    }

    public MyRenderer(HeapInfo hi, HeapModel model, boolean percentage)
    {
        super();
        this.hi = hi;
        this.model = model;
        this.percentage = percentage;
    }

    /**
     * The value must be a Node, since it is cast without a check; the method returns this same
     * label after overwriting its text and icon.
     */
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus)
    {
        // Runs first on every call because the label is shared across rows: the superclass resets
        // the foreground to the selection or plain colour, so a blue suspect row does not tint the
        // next row drawn.
        super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
        int index = ((Node) value).getIndex();
        if (index == -1)
        {
            String text = "";
            if (percentage)
                text = "TotalSize (TotalSize/HeapSize%) [ObjectSize] NumberOfChildObject(" + nf.format(hi.getRootChildrenLength()) + ") ObjectName Address";
            else
                text = "TotalSize [ObjectSize] NumberOfChildObject(" + nf.format(hi.getRootChildrenLength()) + ") ObjectName Address";
            setText(text);
            setIcon(new ImageIcon(getClass().getResource("/tree.gif")));
        }
        else if (index == -2)
        {
            setIcon(new ImageIcon(getClass().getResource("/more16.gif")));
            // A placeholder with 1234 children shows "There are 1,234 more children" in an English
            // locale.
            String text = "There are " + nf.format(((Node) value).getNumberOfChildren()) + " more children";
            setText(text);
        }
        else
        {
            // Blue lasts only for this row, because the next call's superclass step resets the
            // foreground.
            if (hi.isSuspect(index))
                setForeground(Color.blue);
            if (((Node) value).isDup())
            {
                setIcon(new ImageIcon(getClass().getResource("/Dup16.gif")));
            }
            if (!hi.isHav() && !((Node) value).isHav())
            {
                String addressText = null;
                // With 64-bit addresses the full long is printed; otherwise the cast keeps the low
                // 32 bits, e.g. 0x180001000 prints as " 0x80001000".
                if (hi.isAddress64())
                {
                    addressText = " 0x" + Long.toHexString(hi.getAddress(index));
                }
                else
                {
                    addressText = " 0x" + Integer.toHexString((int)hi.getAddress(index));
                }

                // A null name yields an "Unknown" label, and the early return keeps the named
                // branch below from calling indexOf on null.
                if (hi.getName(index) == null)
                {
                    if (((Node) value).isDup())
                        setIcon(new ImageIcon(getClass().getResource("/Dup16.gif")));
                    else if (hi.isArray(index))
                        setIcon(new ImageIcon(getClass().getResource("/array.gif")));
                    else
                        setIcon(new ImageIcon(getClass().getResource("/object.gif")));

                    // Set last, so the root icon overrides the dup, array or object icon chosen
                    // above.
                    if (model.rootPerson.getIndex() == index)
                        setIcon(new ImageIcon(getClass().getResource("/MP16.gif")));

                    // A null child array means no children, so the count column prints "0".
                    if (hi.getChild()[index] != null)
                    {
                        // The 100L makes the product a long before the integer division: total 250
                        // with heap size 1000 gives 25000/1000 = "25%", with any remainder
                        // dropped.
                        if (percentage)
                            setText(nf.format(hi.getTotal(index)) + " (" + (100L * hi.getTotal(index)) / hi.getHeapSize() + "%) [" + nf.format(hi.getSize(index)) + "] " + nf.format(hi.getChild()[index].length) + " " + "Unknown" + addressText);
                        else
                            setText(nf.format(hi.getTotal(index)) + " [" + nf.format(hi.getSize(index)) + "] " + nf.format(hi.getChild()[index].length) + " " + "Unknown" + addressText);
                    }
                    else
                    {
                        if (percentage)
                            setText(nf.format(hi.getTotal(index)) + " (" + (100L * hi.getTotal(index)) / hi.getHeapSize() + "%) [" + nf.format(hi.getSize(index)) + "] 0 " + "Unknown" + addressText);
                        else
                            setText(nf.format(hi.getTotal(index)) + " [" + nf.format(hi.getSize(index)) + "] 0 " + "Unknown" + addressText);
                    }
                    return this;
                }

                // Icon precedence for named objects is dup, then "[]" in the name, then class,
                // then the array flag, then plain object; the root icon below overrides all of
                // them.
                if (((Node) value).isDup())
                    setIcon(new ImageIcon(getClass().getResource("/Dup16.gif")));
                else if (hi.getName(index).indexOf("[]") >= 0)
                    setIcon(new ImageIcon(getClass().getResource("/array.gif")));
                else if (hi.isClass(index) || hi.getName(index).indexOf("class ") >= 0)
                    setIcon(new ImageIcon(getClass().getResource("/class.gif")));
                else if (hi.isArray(index))
                    setIcon(new ImageIcon(getClass().getResource("/array.gif")));
                else
                    setIcon(new ImageIcon(getClass().getResource("/object.gif")));

                if (model.rootPerson.getIndex() == index)
                    setIcon(new ImageIcon(getClass().getResource("/MP16.gif")));
                if (hi.getChild()[index] != null)
                {
                    if (percentage)
                        setText(nf.format(hi.getTotal(index)) + " (" + (100L * hi.getTotal(index)) / hi.getHeapSize() + "%) [" + nf.format(hi.getSize(index)) + "] " + nf.format(hi.getChild()[index].length) + " " + hi.getName(index) + addressText);
                    else
                        setText(nf.format(hi.getTotal(index)) + " [" + nf.format(hi.getSize(index)) + "] " + nf.format(hi.getChild()[index].length) + " " + hi.getName(index) + addressText);
                }
                else
                    if (percentage)
                        setText(nf.format(hi.getTotal(index)) + " (" + (100L * hi.getTotal(index)) / hi.getHeapSize() + "%) [" + nf.format(hi.getSize(index)) + "] 0 " + hi.getName(index) + addressText);
                    else
                        setText(nf.format(hi.getTotal(index)) + " [" + nf.format(hi.getSize(index)) + "] 0 " + hi.getName(index) + addressText);

            }
            else
            {
                if (hi.backgroundThread != null)
                    hi.backgroundThread.interrupt();
                // These stay zero, and prefix stays empty, if the read fails before reaching them.
                long size = 0;
                long name = 0;
                long address = 0;
                long total = 0;
                long count = 0;
                String prefix = "";
                if (hi.getHav().raf != null)
                {
                    try
                    {
                        // Locking the shared file keeps the seek and the reads that follow from
                        // interleaving with another thread that moves the same file position.
                        synchronized (hi.getHav().raf)
                        {
                            long offset = ((Node) value).getLocation();
                            // Node locations are stored relative to the heap base location, so the
                            // base is added before seeking.
                            hi.getHav().raf.seek(offset + hi.getHav().getHeapBaseLocation());

                            // The record is read in a fixed order: address relative to the base
                            // address, own size, a value that is added to size to form the total,
                            // the name id, and then an int position.
                            address = hi.getHav().read(hi.getHav().raf) + hi.getBaseAddress();
                            size = hi.getHav().read(hi.getHav().raf);
                            total = size + hi.getHav().read(hi.getHav().raf);

                            name = hi.getHav().readName(hi.getHav().raf);

                            // the two highest bits of the name id flag arrays and classes
                            if ((name & 0x8000000000000000L) == 0x8000000000000000L)
                                prefix = "array of ";

                            // Tested after the array bit, so if both high bits are set the prefix
                            // ends up as "class ".
                            if ((name & 0x4000000000000000L) == 0x4000000000000000L)
                                prefix = "class ";

                            // Clears the two flag bits, leaving only the id that is passed to
                            // getName.
                            name = name & 0x3fffffffffffffffL;

                            int position = hi.getHav().raf.readInt();

                            // Jumps to a second record at the stored position; its first value is
                            // skipped and its second value is the child count.
                            hi.getHav().raf.seek(position + hi.getHav().getHeapBaseLocation());

                            hi.getHav().read(hi.getHav().raf);

                            count = hi.getHav().read(hi.getHav().raf);
                        }
                    }
                    catch (Exception e)
                    {
                        // On failure the row is still drawn, using whatever fields were read
                        // before the exception and zeros for the rest.
                        e.printStackTrace();
                    }

                    // Location 0 is excluded, so the root icon is never matched through an unset
                    // location; icon precedence here differs from the index path, with dup checked
                    // last.
                    if (model.rootPerson.getLocation() != 0 && model.rootPerson.getLocation() == ((Node) value).getLocation())
                        setIcon(new ImageIcon(getClass().getResource("/MP16.gif")));
                    else if (hi.getHav().getName(name).indexOf("[]") >= 0)
                        setIcon(new ImageIcon(getClass().getResource("/array.gif")));
                    else if (prefix.indexOf("class ") >= 0)
                        setIcon(new ImageIcon(getClass().getResource("/class.gif")));
                    else if (prefix.indexOf("array of") >= 0)
                        setIcon(new ImageIcon(getClass().getResource("/array.gif")));
                    else if (((Node) value).isDup())
                        setIcon(new ImageIcon(getClass().getResource("/Dup16.gif")));
                    else
                        setIcon(new ImageIcon(getClass().getResource("/object.gif")));
                }
                else
                {
                    // Same record layout as the file path, but the node location and the stored
                    // position are used directly, without adding the heap base location.
                    synchronized (hi.getHav().heapBuffer)
                    {
                        long offset = ((Node) value).getLocation();
                        hi.getHav().heapBuffer.position(offset);

                        address = hi.getHav().heapBuffer.read() + hi.getBaseAddress();
                        size = hi.getHav().heapBuffer.read();
                        total = size + hi.getHav().heapBuffer.read();

                        long tempName = hi.getHav().heapBuffer.readName();

                        // the two highest bits of the name id flag arrays and classes
                        if ((tempName & 0x8000000000000000L) == 0x8000000000000000L)
                            prefix = "array of ";

                        if ((tempName & 0x4000000000000000L) == 0x4000000000000000L)
                            prefix = "class ";

                        name = tempName & 0x3fffffffffffffffL;

                        long position = hi.getHav().heapBuffer.getInt();

                        hi.getHav().heapBuffer.setPosition(position);

                        hi.getHav().heapBuffer.read();

                        count = hi.getHav().heapBuffer.read();
                    }
                }

                // Record rows always print the percentage column, and they print the address as a
                // full long in hex whatever the address width.
                setText(nf.format(total) + " (" + (100L * total) / hi.getHeapSize() + "%) [" + nf.format(size) + "] " + nf.format(count) + " " + prefix + hi.getHav().getName(name) + " 0x" + Long.toHexString(address));
            }
        }
        return this;
    }
}

/*
 * Holds what the heap tree needs to know about one row. When isHav is false the row names an
 * object by its index; when it is true it names one by its record location. The row also carries
 * its child count and duplicate and dynamic flags. Each constructor sets only some fields, and any
 * field it skips keeps Java's default of 0 or false. Equality is inherited identity.
 */
package com.ibm.jinwoo.heap;

import javax.swing.tree.TreePath;

class Node
{
    /**
     * Selects which field identifies the node: location when true, index when false, although the
     * renderer also takes the location path whenever the HeapInfo's own hav flag is set.
     */
    private boolean isHav;
    /**
     * The renderer treats -1 as the header row and -2 as the "more children" placeholder; other
     * values are used as object indexes.
     */
    private int index;
    /**
     * Record offset, which the renderer adds to the heap base location when it reads from the
     * file.
     */
    private long location;
    private int numberOfChildren;
    /**
     * A dup node shows the Dup16 icon in the renderer and a "* " prefix in toString.
     */
    private boolean dup;
                               
    private boolean dynamic;

    public boolean isDynamic()
    {
        return dynamic; 
    }
                        
    public void setDynamic(final boolean dynamic)
    {
        this.dynamic = dynamic;
    }

    public Node()
    {
    }

    public Node(int index)
    {
        this.index = index;
    }

    public Node(boolean hav, int index)
    {
        this.index = index;
        isHav = hav;
    }

    /**
     * Index stays 0 here, so toString prints "0" for location-based nodes.
     */
    public Node(boolean hav, long location)
    {
        this.location = location;
        isHav = hav;
    }

    public Node(int index, int numberOfChildren)
    {
        this.index = index;
        this.numberOfChildren = numberOfChildren;
    }

    public Node(int index, int numberOfChildren, TreePath treePath)
    {
        this.index = index;
        this.numberOfChildren = numberOfChildren;
    }

    public Node(int index, int numberOfChildren, boolean dynamic)
    {
        this.index = index;
        this.numberOfChildren = numberOfChildren;
        this.dynamic = dynamic;
    }

    public Node(long location, int numberOfChildren)
    {
        this.location = location;
        this.numberOfChildren = numberOfChildren;
    }

    public Node(boolean hav, int index, int numberOfChildren)
    {
        this.index = index;
        this.numberOfChildren = numberOfChildren;
        isHav = hav;
    }

    public Node(boolean hav, long location, int numberOfChildren)
    {
        this.location = location;
        this.numberOfChildren = numberOfChildren;
        isHav = hav;
    }

    public Node(int index, boolean dup)
    {
        this.index = index;
        this.dup = dup;
    }

    public Node(int index, boolean dup, int numberOfChildren)
    {
        this.index = index;
        this.dup = dup;
        this.numberOfChildren = numberOfChildren;
    }

    public Node(long location, boolean dup, int numberOfChildren)
    {
        this.location = location;
        this.dup = dup;
        this.numberOfChildren = numberOfChildren;
    }

    public Node(boolean hav, long location, boolean dup, int numberOfChildren)
    {
        this.location = location;
        this.dup = dup;
        this.numberOfChildren = numberOfChildren;
        isHav = hav;
    }

    /**
     * Kept as identity, so two Node objects with the same index or location are never equal.
     */
    @Override public boolean equals(Object obj)
    {
        return super.equals(obj);
    }

    @Override public int hashCode()
    {
        return super.hashCode();
    }

    /**
     * A duplicate node with index 42 prints as "* 42", and a plain node prints as "42".
     */
    @Override public String toString()
    {
        if (isDup())
            return "* " + getIndex();
        else
            return String.valueOf(getIndex());
    }

    void setHav(boolean hav)
    {
        isHav = hav;
    }

    boolean isHav()
    {
        return isHav;
    }

    void setIndex(int index)
    {
        this.index = index;
    }

    int getIndex()
    {
        return index;
    }

    void setLocation(long location)
    {
        this.location = location;
    }

    long getLocation()
    {
        return location;
    }

    void setNumberOfChildren(int numberOfChildren)
    {
        this.numberOfChildren = numberOfChildren;
    }

    int getNumberOfChildren()
    {
        return numberOfChildren;
    }

    void setDup(boolean dup)
    {
        this.dup = dup;
    }

    boolean isDup()
    {
        return dup;
    }
}

package com.ibm.jinwoo.heap;

import javax.swing.tree.TreePath;

/**
 * A tree row is keyed either by index into HeapInfo's arrays or, when isHav is set, by location in
 * the heap record data.
 */
class Node
{
    private boolean isHav;
    private int index;
    private long location;
    private int numberOfChildren;
    private boolean dup;
                               
    private boolean dynamic;

    public boolean isDynamic()
    {
        return dynamic; 
    }
                        
    public void setDynamic(final boolean flag)
    {
        dynamic = flag;
    }

    public Node()
    {
    }

    public Node(int i)
    {
        index = i;
    }

    public Node(boolean b, int i)
    {
        index = i;
        isHav = b;
    }

    public Node(boolean b, long l)
    {
        location = l;
        isHav = b;
    }

    public Node(int i, int j)
    {
        index = i;
        numberOfChildren = j;
    }

    /**
     * The TreePath argument is not kept.
     */
    public Node(int i, int j, TreePath treePath)
    {
        index = i;
        numberOfChildren = j;
    }

    public Node(int i, int j, boolean flag)
    {
        index = i;
        numberOfChildren = j;
        dynamic = flag;
    }

    public Node(long l, int j)
    {
        location = l;
        numberOfChildren = j;
    }

    public Node(boolean b, int i, int j)
    {
        index = i;
        numberOfChildren = j;
        isHav = b;
    }

    public Node(boolean b, long l, int j)
    {
        location = l;
        numberOfChildren = j;
        isHav = b;
    }

    public Node(int i, boolean b)
    {
        index = i;
        dup = b;
    }

    public Node(int i, boolean b, int j)
    {
        index = i;
        dup = b;
        numberOfChildren = j;
    }

    public Node(long l, boolean b, int j)
    {
        location = l;
        dup = b;
        numberOfChildren = j;
    }

    public Node(boolean b, long l, boolean b1, int j)
    {
        location = l;
        dup = b1;
        numberOfChildren = j;
        isHav = b;
    }

    /**
     * Equality is identity, so two nodes for the same object are different tree nodes.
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
     * Duplicate rows show a leading "* " before the index; location-based nodes show index 0.
     */
    @Override public String toString()
    {
        if (isDup())
            return "* " + getIndex();
        else
            return String.valueOf(getIndex());
    }

    void setHav(boolean b)
    {
        isHav = b;
    }

    boolean isHav()
    {
        return isHav;
    }

    void setIndex(int i)
    {
        index = i;
    }

    int getIndex()
    {
        return index;
    }

    void setLocation(long l)
    {
        location = l;
    }

    long getLocation()
    {
        return location;
    }

    void setNumberOfChildren(int j)
    {
        numberOfChildren = j;
    }

    int getNumberOfChildren()
    {
        return numberOfChildren;
    }

    void setDup(boolean b)
    {
        dup = b;
    }

    boolean isDup()
    {
        return dup;
    }
}

/*
 * Tree cell renderer that chooses an icon and label from each node's user object. A Record with
 * icon 0 is a class loader, shown with its descendant count, name, address and type. When an
 * AnalysisRecord was supplied, its direct child count is added whenever a type is present. A
 * Record with icon 1 is a class, and any other icon a library. Nodes that hold other objects get a
 * library icon with a bracketed child count when they are inner nodes, or a class icon when they
 * are leaves.
 */
package com.ibm.jinwoo.channel;

import com.ibm.jinwoo.classloader.Record;
import java.awt.Component;
import java.text.NumberFormat;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

public class TreeCellRenderer extends DefaultTreeCellRenderer {
	/**
	 * Shared formatter for counts, using the default locale's grouping, e.g. 1234 becomes "1,234"
	 * in an English locale.
	 */
	public static final NumberFormat nf = NumberFormat.getInstance();
	private AnalysisRecord record;

	public TreeCellRenderer(AnalysisRecord record) {
		this.record = record;
	}

	/**
	 * Without a record, loader labels always append originalType, even when it is null.
	 */
	public TreeCellRenderer() {
		super();
	}

	@Override
    public Component getTreeCellRendererComponent(JTree tree, 
                                                  Object value, 
                                                  boolean sel, 
                                                  boolean expanded, 
                                                  boolean isLeaf, 
                                                  int row, 
                                                  boolean hasFocus) 
    {
        // Let the parent class do its magic so we don't 
        // have to specify everything 
        super.getTreeCellRendererComponent(tree, value, sel, 
                                           expanded, isLeaf, row, hasFocus);
        
        // The tree nodes are DefaultMutableTreeNode instances
        DefaultMutableTreeNode node = (DefaultMutableTreeNode)value;
        
        // Our custom data object
        Object object = node.getUserObject();
		if ( object instanceof Record ) {

        	// Example with a record and a non-null type: 1234 descendants, 5 children, name app,
        	// address 0x1 and type T give "1,234 [5] app (0x1) T".
        	if( ((Record)object).icon == 0 ) {
				setIcon(new ImageIcon(getClass().getResource("/loader.gif")));
				if( record == null ) {
					setText(nf.format(((Record)object).numberOfDescendant) + " "+((Record)object).name + " ("+((Record)object).address+") "+((Record)object).originalType);
				} else {
					if( ((Record)object).originalType==null ) {
						setText( nf.format(((Record)object).numberOfDescendant)+ " "+((Record)object).name + " ("+((Record)object).address+")");
					} else {
						setText( nf.format(((Record)object).numberOfDescendant)+ 
								" ["+nf.format(node.getChildCount())+"] "+
								((Record)object).name + " ("+((Record)object).address+") "+((Record)object).originalType);
					}
				}
			} else if( ((Record)object).icon == 1 ) {
				setIcon(new ImageIcon(getClass().getResource("/class.gif")));
				if( ((Record)object).address == null ) {
					setText( ((Record)object).name );
				} else {
					setText( ((Record)object).name + " ("+((Record)object).address+")");
				}
			} else {
				setIcon(new ImageIcon(getClass().getResource("/library.gif")));
				setText(((Record)object).name);
			}
		} else {
			// The count prefix is added to the text set by the superclass call, which comes from
			// the node value. The root keeps its default icon and text.
			int childCount = node.getChildCount();
			if( childCount > 0 ) {
				if( node.isRoot() == false) {
					setIcon(new ImageIcon(getClass().getResource("/library.gif")));
					setText( "[" + Analyzer.numberFormat.format( childCount ) + "] " + getText() );
				}
			} else {
				setIcon(new ImageIcon(getClass().getResource("/class.gif")));
			}
		}
        
        return this;
    }
}

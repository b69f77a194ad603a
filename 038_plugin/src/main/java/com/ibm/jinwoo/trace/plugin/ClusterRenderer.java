/*
 * Tree cell renderer that keeps the default label and selection look but picks an icon by node
 * depth: the root gets tree.gif, depth-one nodes cluster.gif and deeper nodes server.gif, loaded
 * from the classpath root. Every value must be a DefaultMutableTreeNode, and a new ImageIcon is
 * built on each render call.
 */
package com.ibm.jinwoo.trace.plugin;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

public class ClusterRenderer extends DefaultTreeCellRenderer
{
	public Component getTreeCellRendererComponent
        (JTree tree,
         Object value,
         boolean selected,
         boolean expanded,
         boolean leaf,
         int row,
         boolean hasFocus)
	{
		super.getTreeCellRendererComponent(
			tree, value, selected,
			expanded, leaf, row,
			hasFocus);

		int level = ((DefaultMutableTreeNode) value).getLevel();

		if (level==1) {
			setIcon(new ImageIcon(getClass().getResource("/cluster.gif")));
		}
		else if (level==0) {
			setIcon(new ImageIcon(getClass().getResource("/tree.gif")));
		}
		else {
			setIcon(new ImageIcon(getClass().getResource("/server.gif")));
		}
		
		return this;
	}
}

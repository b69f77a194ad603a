package com.ibm.jinwoo.classloader;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.security.cert.X509Certificate;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeSelectionModel;

/**
 * Shows a chain as a single-path tree. The last array element is the root, and each earlier
 * element is the child of the next, so cert[0] is the deepest node.
 */
public class CertificateTreePanel extends JPanel implements TreeSelectionListener {
	private static final long serialVersionUID = 1L;
	private JScrollPane treeScrollPane = null;
	private JTree tree = null;
	private JLabel jLabel = null;
	private CertificatePanel certificatePanel = null;
	private X509Certificate cert[];
	private JSplitPane splitPane;
	private JPanel panel;

	public CertificateTreePanel(X509Certificate[] cert) {
		super();
		this.cert = cert;
		initialize();
        // Runs after initialize() has built the tree. Each expansion adds a row, so getRowCount()
        // grows and the loop reaches every level of the chain.
        expandAll(tree);		
        
        
        // Shows the first certificate at once. Selecting the last row, which is cert[0] once fully
        // expanded, then fires valueChanged with that same certificate. Requires a non-empty
        // array.
        certificatePanel.setCertificate(cert[0]);
        tree.setSelectionRow(tree.getRowCount()-1);
		
	}
	
    public void expandAll(JTree tree) {
        for (int row = 0; row < tree.getRowCount(); row++) {
            tree.expandRow(row);
        }
    }

	/**
	 * This method initializes this
	 * 
	 */
	private void initialize() {
		this.setSize(461, 471);
		this.setLayout(new BorderLayout(0, 0));
		this.add(getSplitPane());
	}

	/**
	 * This method initializes treeScrollPane	
	 * 	
	 * @return javax.swing.JScrollPane	
	 */
	private JScrollPane getTreeScrollPane() {
		if (treeScrollPane == null) {
			treeScrollPane = new JScrollPane();
			treeScrollPane.setViewportView(getTree());
		}
		return treeScrollPane;
	}

	/**
	 * This method initializes tree	
	 * 	
	 * @return javax.swing.JTree	
	 */
	private JTree getTree() {
		if (tree == null) {
			tree = new JTree();
            // Expects the chain ordered from cert[0] up to the top-most certificate at the end of
            // the array. An empty array fails here.
            DefaultMutableTreeNode root = new DefaultMutableTreeNode(cert[cert.length-1]);  
            tree.setModel(new DefaultTreeModel(root));
            DefaultMutableTreeNode parent = root; 
            for(int i=cert.length-2;i>=0;i--) {
            	DefaultMutableTreeNode node = new DefaultMutableTreeNode(cert[i]);
            	parent.add(node);
            	parent = node;
            }
            tree.setCellRenderer(new DefaultTreeCellRenderer() {

				@Override
				public Component getTreeCellRendererComponent(JTree tree,
						Object value, boolean sel, boolean expanded,
						boolean leaf, int row, boolean hasFocus) {
		            DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
		            // The renderer passes a label string to super instead of the node. The label
		            // is parsed part 0, or part 1 when part 0 is null.
		            String[] principal = CertificatePanel.parsePrincipal(((X509Certificate)node.getUserObject()).getSubjectX500Principal());
					String text = null;
					if(principal[0] != null) {
						text = principal[0];
					} else {
						text = principal[1];
					}
					return super.getTreeCellRendererComponent(tree, text, sel, expanded, leaf, row, hasFocus);
				}
            	
            	
            });
            tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
            // valueChanged uses the certificatePanel field, which getSplitPane() creates during
            // initialize(), before any selection can happen.
            tree.addTreeSelectionListener(this);
		}
		return tree;
	}

	/**
	 * This method initializes certificatePanel	
	 * 	
	 * @return com.ibm.jinwoo.ssl.CertificatePanel	
	 */
	private CertificatePanel getCertificatePanel() {
		if (certificatePanel == null) {
			certificatePanel = new CertificatePanel();
		}
		return certificatePanel;
	}

	public void valueChanged(TreeSelectionEvent e) {
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
        // Clearing the selection yields no node, and the details are then left unchanged.
        if (node == null) {
        	return; 
        }
        X509Certificate c = (X509Certificate)node.getUserObject();
        certificatePanel.setCertificate(c);
	}

	/**
	 * This method initializes splitPane	
	 * 	
	 * @return javax.swing.JSplitPane	
	 */
	private JSplitPane getSplitPane() {
		if (splitPane == null) {
			splitPane = new JSplitPane();
			splitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
			// In a vertical split, right means bottom and left means top.
			splitPane.setRightComponent(getCertificatePanel());
			splitPane.setLeftComponent(getPanel());
		}
		return splitPane;
	}

	/**
	 * This method initializes panel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPanel() {
		if (panel == null) {
			panel = new JPanel();
			GridBagLayout gbl_panel = new GridBagLayout();
			// The label column is 98 px and the tree column 361 px. The tree cell's own weights of
			// 1.0 let it take any extra space.
			gbl_panel.columnWidths = new int[]{98, 361, 0};
			gbl_panel.rowHeights = new int[]{27, 0};
			gbl_panel.columnWeights = new double[]{0.0, 0.0, Double.MIN_VALUE};
			gbl_panel.rowWeights = new double[]{0.0, Double.MIN_VALUE};
			panel.setLayout(gbl_panel);
			jLabel = new JLabel();
			GridBagConstraints gbc_jLabel = new GridBagConstraints();
			gbc_jLabel.anchor = GridBagConstraints.WEST;
			gbc_jLabel.insets = new Insets(10, 10, 10, 10);
			gbc_jLabel.gridx = 0;
			gbc_jLabel.gridy = 0;
			panel.add(jLabel, gbc_jLabel);
			jLabel.setText("Certificate Chain ");
			GridBagConstraints gbc_treeScrollPane = new GridBagConstraints();
			gbc_treeScrollPane.weighty = 1.0;
			gbc_treeScrollPane.gridx = 1;
			gbc_treeScrollPane.fill = GridBagConstraints.BOTH;
			gbc_treeScrollPane.weightx = 1.0;
			gbc_treeScrollPane.insets = new Insets(10, 0, 10, 10);
			gbc_treeScrollPane.gridy = 0;
			panel.add(getTreeScrollPane(), gbc_treeScrollPane);
		}
		return panel;
	}

}

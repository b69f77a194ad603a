/*
 * Panel with a single-selection table of keystore aliases on top of a vertical split pane.
 * Selecting a row fetches that alias's certificate chain from the keystore and puts a
 * CertificateListPanel for it in the bottom half, or empties the bottom half when there is no
 * chain. Components are built lazily by their getters and wired once from initialize. The
 * no-argument constructor leaves keystore and alias null, which gives an empty table.
 */
package com.ibm.jinwoo.classloader;

import com.ibm.jinwoo.ssl.CertificateListPanel;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.cert.Certificate;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

public class KeyListPanel extends JPanel {

	private static final long serialVersionUID = 1L;
	private JSplitPane jSplitPane = null;
	private JScrollPane jScrollPane = null;
	private JTable jTable = null;
	private KeyStore keystore;
	private String[] alias;
	private AbstractTableModel tableModel;
	
	public KeyListPanel() {
		super();
		initialize();
	}
	/**
	 * alias supplies the rows, and keystore is queried only on selection, so each alias must name
	 * an entry in that keystore.
	 */
	public KeyListPanel(KeyStore keystore, String[] alias) {
		super();
		this.keystore = keystore;
		this.alias = alias;
		initialize();
	}
	private void initialize() {
		java.awt.GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.gridx = 0;
		this.setSize(554, 369);
		this.setLayout(new GridBagLayout());
		this.add(getJSplitPane(), gridBagConstraints);

	}

	/**
	 * Built on the first call and reused, so the selection listener always replaces the bottom of
	 * the same split pane.
	 */
	private JSplitPane getJSplitPane() {
		if (jSplitPane == null) {
			jSplitPane = new JSplitPane();
			jSplitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
			jSplitPane.setDividerLocation(100);
			jSplitPane.setOneTouchExpandable(true);
			jSplitPane.setTopComponent(getJScrollPane());
		}
		return jSplitPane;
	}
	private JScrollPane getJScrollPane() {
		if (jScrollPane == null) {
			jScrollPane = new JScrollPane();
			jScrollPane.setViewportView(getJTable());
		}
		return jScrollPane;
	}
	private JTable getJTable() {
		if (jTable == null) {
			jTable = new JTable();
			jTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			
			tableModel= new AbstractTableModel() {
				String[]             columnName = {
						"Key Name",
						"Type"
					};
				public String getColumnName(int column) {
					return columnName[column];
				}	
				public Object getValueAt(int rowIndex, int columnIndex) {
					// Column 1 always reads "Private Key", whatever the entry actually holds.
					return columnIndex==0?alias[rowIndex]:"Private Key";
				}
				public int getRowCount() {
		 			// A null alias array gives zero rows instead of an exception.
		 			return alias == null ? 0 : alias.length;
				}
				public int getColumnCount() {
		 			return columnName.length;
		 		}
			};
			jTable.setModel(tableModel);
			jTable.getSelectionModel().addListSelectionListener(new ListSelectionListener(){
				public void valueChanged(ListSelectionEvent e) {
					int row = jTable.getSelectedRow();
					// The row is -1 when the selection is cleared, and then the bottom panel is
					// left as it was.
					if(row>=0) {
						Certificate[] cert = null;
						try {
							cert = keystore.getCertificateChain(alias[row]);
						} catch (KeyStoreException e1) {
							e1.printStackTrace();
						}
						if(cert!=null) {
							getJSplitPane().setBottomComponent(new CertificateListPanel(cert));
						}
						else {
							getJSplitPane().setBottomComponent(null);
						}
					}
				}
			});
			// The listener is already attached, so the first alias's chain is shown at once. With
			// no alias, nothing is selected.
			if (tableModel.getRowCount() > 0) {
				jTable.setRowSelectionInterval(0, 0);
			}
		}
		return jTable;
	}
	/**
	 * Returns null when nothing has been shown yet or the last chain was missing. The cast holds
	 * because the listener only ever sets a CertificateListPanel or null.
	 */
	public CertificateListPanel getCertificateListPanel() {
		Component c = getJSplitPane().getBottomComponent();
		if(c==null) return null;
		return (CertificateListPanel)c;
	}
}

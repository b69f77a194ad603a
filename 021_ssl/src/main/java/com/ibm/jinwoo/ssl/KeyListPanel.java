/*
 * Shows the aliases of a key store in a single-selection table in the top half of a vertical
 * split, and the certificate chain of the selected alias in the bottom half. The table model reads
 * the alias array on every call, and a selection listener looks up the chain in the key store and
 * puts in a new CertificateListPanel, or clears the bottom when there is no chain. The first row
 * is selected during construction, so a non-empty list opens with its first chain already shown.
 */
package com.ibm.jinwoo.ssl;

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

/**
 * Lists the key aliases of a key store and shows the certificate chain of the
 * selected key below the list.
 */
public class KeyListPanel extends JPanel {

	private static final long	serialVersionUID	= 1L;

	private JSplitPane			jSplitPane			= null;

	private JScrollPane			jScrollPane			= null;

	private JTable				jTable				= null;

	private AbstractTableModel	tableModel;

	private KeyStore			keystore;

	private String[]			alias;

	/**
	 * This is the default constructor
	 */
	public KeyListPanel() {
		super();
		// An empty array gives an empty table, so no row is ever selected and the null keystore is
		// never read.
		this.alias = new String[0];
		initialize();
	}

	/**
	 * @param keystore
	 * @param alias
	 */
	public KeyListPanel(KeyStore keystore, String[] alias) {
		this.keystore = keystore;
		// The array is kept as passed and read on each model call, so its order is the row order.
		this.alias = alias;
		initialize();
	}

	/**
	 * This method initializes this
	 *
	 * @return void
	 */
	private void initialize() {
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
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
	 * This method initializes jSplitPane
	 *
	 * @return javax.swing.JSplitPane
	 */
	private JSplitPane getJSplitPane() {
		if (jSplitPane == null) {
			jSplitPane = new JSplitPane();
			jSplitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
			// The divider starts 100 pixels from the top, giving the alias table a short strip
			// above the certificate view.
			jSplitPane.setDividerLocation(100);
			jSplitPane.setOneTouchExpandable(true);
			// jSplitPane is assigned above before this call; building the table selects row 0, and
			// the listener then calls getJSplitPane, which has to find this instance instead of
			// building a second one.
			jSplitPane.setTopComponent(getJScrollPane());
		}
		return jSplitPane;
	}

	/**
	 * This method initializes jScrollPane
	 *
	 * @return javax.swing.JScrollPane
	 */
	private JScrollPane getJScrollPane() {
		if (jScrollPane == null) {
			jScrollPane = new JScrollPane();
			jScrollPane.setViewportView(getJTable());
		}
		return jScrollPane;
	}

	/**
	 * This method initializes jTable
	 *
	 * @return javax.swing.JTable
	 */
	private JTable getJTable() {
		if (jTable == null) {
			jTable = new JTable();
			jTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			tableModel = new AbstractTableModel() {
				String[] columnName = { "Key Name", "Type" };

				public String getColumnName(int column) { return columnName[column]; }


				public Object getValueAt(int rowIndex, int columnIndex) {
					if (columnIndex == 0) {
						return alias[rowIndex];
					}
					// The second column reads "Private Key" for every row; the entry's actual kind
					// is not looked up.
					return "Private Key";
				}


				public int getRowCount() { return alias.length; }


				public int getColumnCount() { return columnName.length; }
			};
			jTable.setModel(tableModel);

			jTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {

				public void valueChanged(ListSelectionEvent e) {
					// row is -1 when the selection is cleared, and that case leaves the bottom
					// pane as it was.
					int row = jTable.getSelectedRow();
					if (row >= 0) {
						Certificate[] cert;
						cert = null;
						try {
							// KeyStore.getCertificateChain returns null when the alias has no
							// chain and throws KeyStoreException if the store is not loaded; both
							// cases leave cert null, so the bottom pane is cleared.
							cert = keystore.getCertificateChain(alias[row]);
						} catch (KeyStoreException e1) {
							e1.printStackTrace();
						}

						if (cert != null) {
							// Show the certificate chain of the selected key below the table.
							getJSplitPane().setBottomComponent(new CertificateListPanel(cert));
						} else {
							// No certificate chain for this alias.
							getJSplitPane().setBottomComponent(null);
						}
					}
				}
			});
			// Select first row as default.
			if (jTable.getRowCount() > 0) {
				jTable.setRowSelectionInterval(0, 0);
			}

		}

		return jTable;
	}

	public CertificateListPanel getCertificateListPanel() {
		Component c = getJSplitPane().getBottomComponent();
		// Null after an alias without a chain was selected; after a chain is shown, this returns
		// the CertificateListPanel the listener put there.
		if (c == null) {
			return null;
		}
		return (CertificateListPanel) c;
	}

}

/*
 * Shows a list of X.509 certificates in a table above a text pane, split vertically, and fills the
 * pane when a row is selected. The table model is an anonymous field that reads the cert array and
 * the checkBox array live. Whether checkBox is null decides the table's shape: with it, a leading
 * editable "Add" Boolean column appears; without it, only Type, Algorithm and Name appear.
 * Selecting a row writes that certificate's expiry date into the detail pane.
 */
package com.ibm.jinwoo.ssl;

import java.awt.BorderLayout;
import java.security.cert.X509Certificate;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

public class CertPanel extends JPanel	{
    /**
     * One flag per certificate, in the same order as cert. It stays null when the two-argument
     * constructor is used, which removes the Add column.
     */
    Boolean[] checkBox;
    private X509Certificate cert[];
	private static final long serialVersionUID = 1L;
	private JScrollPane tableScrollPane = null;
	private JTable certTable = null;
	private boolean noCheckBox;

	public CertPanel(X509Certificate[] cert) {
		super();
		this.cert = cert;
        // The one-argument constructor marks every certificate as checked.
        checkBox = new Boolean[cert.length];
        for(int i=0;i<cert.length;i++) {
            checkBox[i] = new Boolean(true);
        }
		initialize();
	}
	/**
	 * Leaves checkBox null, so the table omits the Add column. The noCheckBox flag is only stored.
	 */
	public CertPanel(X509Certificate[] cert,boolean noCheckBox) {
		super();
		this.cert = cert;
		this.noCheckBox = noCheckBox;
		initialize();
	}

	/**
	 * This method initializes this
	 * 
	 */
	private void initialize() {
		this.setLayout(new BorderLayout());
		this.setSize(300, 200);
		this.add(getCertSplitPane(), BorderLayout.CENTER);
		
	}

	/**
	 * This method initializes tableScrollPane	
	 * 	
	 * @return javax.swing.JScrollPane	
	 */
	private JScrollPane getTableScrollPane() {
		if (tableScrollPane == null) {
			tableScrollPane = new JScrollPane();
			tableScrollPane.setViewportView(getCertTable());
		}
		return tableScrollPane;
	}

	/**
	 * This method initializes certTable	
	 * 	
	 * @return javax.swing.JTable	
	 */
	private JTable getCertTable() {
		if (certTable == null) {
			// dataModel is an instance field initializer, so it is assigned before the constructor
			// body calls initialize() and reaches here.
			certTable = new JTable(dataModel);
			certTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
            // When the Add column is shown, column 0 is narrowed to roughly the width of a checkbox.
            if(checkBox != null) {
                certTable.getColumnModel().getColumn(0).setMaxWidth(20);
            }
            certTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {

				public void valueChanged(ListSelectionEvent event) {
					// The selected row indexes cert directly. No row sorter is set on this table,
					// so view rows equal model rows.
					int viewRow = certTable.getSelectedRow();
					if(viewRow >= 0) {
						String detail = new String();
						detail += "Not After : " + cert[viewRow].getNotAfter();
						getDetailTextPane().setText(detail);
						getDetailTextPane().setCaretPosition(0);
					}
				}
            	
            });
		}
		return certTable;
	}

    TableModel dataModel = new AbstractTableModel() {
        private String[] columnName = {"Add","Type","Algorithm","Name"};

        // The class of row 0's value picks the renderer, so the Boolean column draws as a
        // checkbox. This relies on at least one certificate existing.
        public Class getColumnClass(int c) {
            return getValueAt(0, c).getClass();
        }
        // Only the Add column stores edits. Every cell reports editable, but values set in any
        // other column are dropped.
        public void setValueAt(Object value,int row,int col) {
            if(col != 0) return;

            if(checkBox != null) {
                checkBox[row] = (Boolean)value;
            }
            fireTableCellUpdated(row, col);
        }
        public boolean isCellEditable(int row,int col) {
        	return true;
        }
        public String getColumnName(int col) {
            // Without the checkbox column, each visible index is shifted by one to skip "Add". For
            // example, column 0 returns "Type".
            return columnName[checkBox == null ? col + 1 : col];
        }

        public int getColumnCount() { return checkBox == null ? columnName.length - 1 : columnName.length; }
        public int getRowCount() {
            return cert.length; 
        }
        public Object getValueAt(int row, int col) {
            if(checkBox != null) {
                if(col == 0) {
                    return checkBox[row];
                } else if(col == 1) {
                    return cert[row].getType();
                } else if(col ==2) {
    				return cert[row].getSigAlgName();
                } else {
                	// The Name column shows the issuer's distinguished name, not the subject's.
                	return cert[row].getIssuerDN();
                }
            } else {
                if(col == 0) {
                    return cert[row].getType();
                } else if(col == 1) {
    				return cert[row].getSigAlgName();
                } else {
                	return cert[row].getIssuerDN();
                }
            }
        }
    };
	private JSplitPane certSplitPane = null;
	private JScrollPane contentScrollPane = null;
	private JTextPane detailTextPane = null;
	/**
	 * This method initializes certSplitPane	
	 * 	
	 * @return javax.swing.JSplitPane	
	 */
	private JSplitPane getCertSplitPane() {
		if (certSplitPane == null) {
			certSplitPane = new JSplitPane();
			certSplitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
			// Gives the table 100 pixels at the top; the detail pane takes the rest.
			certSplitPane.setDividerLocation(100);
			certSplitPane.setBottomComponent(getContentScrollPane());
			certSplitPane.setTopComponent(getTableScrollPane());
		}
		return certSplitPane;
	}
	/**
	 * This method initializes contentScrollPane	
	 * 	
	 * @return javax.swing.JScrollPane	
	 */
	private JScrollPane getContentScrollPane() {
		if (contentScrollPane == null) {
			contentScrollPane = new JScrollPane();
			contentScrollPane.setViewportView(getDetailTextPane());
		}
		return contentScrollPane;
	}
	/**
	 * This method initializes detailTextPane	
	 * 	
	 * @return javax.swing.JTextPane	
	 */
	private JTextPane getDetailTextPane() {
		if (detailTextPane == null) {
			detailTextPane = new JTextPane();
		}
		return detailTextPane;
	}

}

/*
 * Builds a scrollable table of certificates with a leading checkbox column, "Add", plus Type,
 * Algorithm and issuer Name. The anonymous table model reads the cert array and a parallel
 * checkBox array; only the checkbox cells store edits. Every checkbox starts checked.
 */
package com.ibm.jinwoo.ssl;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.security.cert.X509Certificate;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

public class CertTable extends JPanel {
 
	Boolean[] checkBox;
    private X509Certificate cert[];
	public CertTable(X509Certificate[] cert) {
		super();
		// Sets a preferred-looking size before the layout is replaced with BorderLayout so the
		// scroll pane fills the panel.
		initialize();
		this.setLayout(new BorderLayout());
		this.cert = cert;
        // checkBox parallels cert index for index and starts all true.
        checkBox = new Boolean[cert.length];
        for(int i=0;i<cert.length;i++) {
            checkBox[i] = new Boolean(true);
        }
        
        TableModel dataModel = new AbstractTableModel() {
            private String[] columnName = {"Add","Type","Algorithm","Name"};

            // Row 0 decides each column's class, so column 0 is Boolean and renders as a checkbox.
            // This needs at least one certificate.
            public Class getColumnClass(int c) {
                return getValueAt(0, c).getClass();
            }
            public void setValueAt(Object value,int row,int col) {
                // Edits to columns other than the checkbox are ignored, even though isCellEditable
                // returns true for all.
                if(col != 0) return;

                checkBox[row] = (Boolean)value;

                fireTableCellUpdated(row, col);
            }

            public boolean isCellEditable(int row,int col) {
            	return true;
            }
            public String getColumnName(int col) {
                return columnName[col];
            }

            public int getColumnCount() { return columnName.length; }
            public int getRowCount() {
                return cert.length; 
            }
            public Object getValueAt(int row, int col) {

                if(col == 0) {
                    return checkBox[row];
                } else if(col == 1) {
                    return cert[row].getType();
                } else if(col == 2) {
    				return cert[row].getSigAlgName();
                } else {
                	return cert[row].getIssuerDN();
                }
            }
        };
        JTable table = new JTable(dataModel);
        table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        // Keeps the checkbox column about one checkbox wide while AUTO_RESIZE_ALL_COLUMNS spreads
        // the other columns.
        table.getColumnModel().getColumn(0).setMaxWidth(20);
        JScrollPane scrollPane = new JScrollPane(table);
        // Stretches the table to the viewport height even when there are few rows.
        table.setFillsViewportHeight(true);
        this.add(scrollPane);
		
	}

	private void initialize() {
		this.setSize(new Dimension(484, 376));

	}
}

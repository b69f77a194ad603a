package com.ibm.jinwoo.channel;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.io.ByteArrayInputStream;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.DateFormat;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

/**
 * A list of certificates on top and a CertificatePanel below that shows whichever row is selected.
 */
public class CertificateListPanel extends JPanel {
	private static final long serialVersionUID = 1L;
	private JSplitPane jSplitPane = null;
	private CertificatePanel certificatePanel = null;
	private javax.swing.table.AbstractTableModel tableModel;  
	private JScrollPane jScrollPane = null;
	private JTable jTable = null;
	private X509Certificate[] certificate;  
	private javax.swing.JPanel listPanel = null;
	private JLabel titleLabel = null;
	private String titleLabelString = "";  
	public final X509Certificate getCertificate(int index) {
		return certificate[index];
	}

	/**
	 * Clearing jTable makes getCertificateTable() build a fresh table for the new array. The
	 * cached tableModel reads the certificate field on every call, so it serves the new array too.
	 * jScrollPane must already exist, which both constructors ensure through initialize().
	 */
	public final void setCertificate(X509Certificate[] cert) {
		this.certificate = cert;
		jTable = null;
		jScrollPane.setViewportView(getCertificateTable());
		this.repaint();
	}
	public CertificateListPanel(X509Certificate[] cert) {
		super();
		this.certificate = cert;
		initialize();
	}
	public CertificateListPanel(Certificate[] cert) {
		super();
		try {
			// Each certificate is re-encoded and parsed as X.509. If the factory cannot be
			// created, certificate stays null and the list is empty. If one entry fails, that
			// entry and every later one stay null.
			CertificateFactory cf = CertificateFactory.getInstance("X509");
			certificate = new X509Certificate[cert.length];
			for(int i=0;i < cert.length;i++) {
				certificate[i] = (X509Certificate) cf.generateCertificate(new ByteArrayInputStream(cert[i].getEncoded()));
			}
		} catch (CertificateException e) {
			e.printStackTrace();
		}
	
		// Only this constructor sets a title. Otherwise the label stays empty.
		titleLabelString = "Certificate chain";  
		initialize();
	}

	/**
	 * This method initializes this
	 * 
	 */
	private void initialize() {
        java.awt.GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.gridx = 0;
        this.setSize(574, 404);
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
			jSplitPane.setOneTouchExpandable(true);
			jSplitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
			jSplitPane.setBottomComponent(getCertificatePanel());
			jSplitPane.setTopComponent(getListPanel());
			jSplitPane.setDividerLocation(100);
		}
		return jSplitPane;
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

	/**
	 * This method initializes jScrollPane	
	 * 	
	 * @return javax.swing.JScrollPane	
	 */
	private JScrollPane getJScrollPane() {
		if (jScrollPane == null) {
			jScrollPane = new JScrollPane();
			jScrollPane.setViewportView(getCertificateTable());
		}
		return jScrollPane;
	}

	/**
	 * This method initializes certificateTable	
	 * 	
	 * @return javax.swing.JTable	
	 */
	public JTable getCertificateTable() {
		if (jTable == null) {
			jTable = new JTable();
			jTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION );
			// Without certificates, the table is returned with no model or listener. A later
			// setCertificate builds a new one.
			if(certificate == null) return jTable;
			jTable.setModel(getTableModel());
			jTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {

				public void valueChanged(ListSelectionEvent e) {
					
					int row = jTable.getSelectedRow();
					if(row >= 0) {
						// The view row is used directly as the array index, which holds while the
						// table is unsorted.
						getCertificatePanel().setCertificate(certificate[row]);
					}
				}
				
			});
			// Selecting row 0 fires the listener, so the detail panel shows the first certificate
			// at once. This requires at least one certificate.
			jTable.setRowSelectionInterval(0, 0);
		}
		return jTable;
	}
	public javax.swing.table.AbstractTableModel getTableModel() {
		if (tableModel == null) {
			tableModel = new javax.swing.table.AbstractTableModel() {
				String[] columnName = {"Certificate Name","Issuer","Expiration"};
				public String getColumnName(int column) {
					return columnName[column];
				}
				public Object getValueAt(int rowIndex, int columnIndex) {
					switch(columnIndex) {
					case 0:
						// The cell shows the first non-null of the first three parsed parts of the
						// name. If all three are null, it falls through to an empty string.
						String[] principal = CertificatePanel.parsePrincipal(certificate[rowIndex].getSubjectX500Principal());
						if(principal[0] != null) {
							return principal[0];
						} else if (principal[1] != null) {
							return principal[1];
						} else if (principal[2] != null) {
							return principal[2];
						}
						break;
					case 1:	
						principal = CertificatePanel.parsePrincipal(certificate[rowIndex].getIssuerX500Principal());
						if(principal[0] != null) {
							return principal[0];
						} else if (principal[1] != null) {
							return principal[1];
						} else if (principal[2] != null) {
							return principal[2];
						}
						break;
					default:
						// This covers column 2, the expiry date in the default locale's long date
						// and time format.
						return DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.LONG).format(certificate[rowIndex].getNotAfter());
					}
					return "";
				}
				public int getRowCount() {
					if(certificate ==null) {
						return 0;
					}
					return certificate.length;
				}
				public int getColumnCount() {
					return columnName.length;
				}
			}; 
		}
		return tableModel;
	}

	public void setTableModel(javax.swing.table.AbstractTableModel tableModel) {
		this.tableModel = tableModel;
	}

	/**
	 * This method initializes listPanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getListPanel() {
		if (listPanel == null) {
			listPanel = new JPanel();
			listPanel.setLayout(new GridBagLayout());
			// This layout replaces the GridBagLayout set on the line above, so only BorderLayout
			// applies.
			listPanel.setLayout(new BorderLayout());
			listPanel.add(getTitleLabel(), BorderLayout.NORTH);
			listPanel.add(getJScrollPane(), BorderLayout.CENTER);
		}
		return listPanel;
	}

	/**
	 * This method initializes titleLabel	
	 * 	
	 * @return javax.swing.JLabel	
	 */
	private JLabel getTitleLabel() {
		if (titleLabel == null) {
			titleLabel = new JLabel();
			titleLabel.setText(titleLabelString);
		}
		return titleLabel;
	}

}

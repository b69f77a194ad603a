package com.ibm.jinwoo.channel;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPasswordField;
import javax.swing.JSpinner;

/**
 * Getters through which a caller reads host, port, stores, passwords and client authentication.
 */
public interface ConnectPanel {
	public JComboBox getServerComboBox();
	public JComboBox getTrustStoreComboBox();
	public JPasswordField getTrustStorePasswordField() ;
	public JSpinner getPort() ;
	public JPasswordField getKeyStorePasswordField() ;
	public JComboBox getKeyStoreComboBox();
	public JCheckBox getClientAuthCheckBox();
}

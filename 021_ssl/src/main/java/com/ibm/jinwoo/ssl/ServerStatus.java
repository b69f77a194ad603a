/*
 * Lays out read-only text fields in a two-column grid, one labelled row per field, added in order
 * by addRow. One setter copies values from a listening SSLServerSocket and the other from a
 * connected SSLSocket. Lazy getters create each field once, so the layout and both setters share
 * the same field objects.
 */
package com.ibm.jinwoo.ssl;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The "Connection" tab: local and peer address and port, protocol and cipher suite of a socket.
 */
public class ServerStatus extends JPanel {

	private static final long serialVersionUID = 1L;
	private JTextField localAddressTextField = null;
	private JTextField localPortTextField = null;
	private JTextField remoteAddressTextField = null;
	private JTextField remotePortTextField = null;
	private JTextField protocolTextField = null;
	private JTextField cipherSuiteTextField = null;
	/**
	 * Next free grid row. addRow advances it, and once the six rows are added it points at the row
	 * for the filler.
	 */
	private int rows = 0;

	public ServerStatus() {
		super();
		setLayout(new GridBagLayout());
		addRow("Local address", getLocalAddressTextField());
		addRow("Local port", getLocalPortTextField());
		addRow("Remote address", getRemoteAddressTextField());
		addRow("Remote port", getRemotePortTextField());
		addRow("Protocol", getProtocolTextField());
		addRow("Cipher suite", getCipherSuiteTextField());
		// An empty label with vertical weight takes up the spare height, which keeps the rows
		// packed at the top instead of spread down the panel.
		GridBagConstraints filler = new GridBagConstraints();
		filler.gridy = rows;
		filler.weighty = 1.0;
		add(new JLabel(), filler);
	}

	private void addRow(String label, JTextField field) {
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = rows;
		c.anchor = GridBagConstraints.WEST;
		c.insets = new Insets(4, 4, 4, 4);
		add(new JLabel(label), c);
		c = new GridBagConstraints();
		c.gridx = 1;
		// rows++ places the field on the current row and then advances, so each label and its
		// field share one row.
		c.gridy = rows++;
		c.weightx = 1.0;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets = new Insets(4, 4, 4, 4);
		field.setEditable(false);
		add(field, c);
	}

	/**
	 * A server socket has no peer and no session, so the remote fields keep whatever text they
	 * held, and the protocol and cipher fields list every enabled value joined with commas.
	 */
	public void setSSLServerSocket(SSLServerSocket serverSocket) {
		getLocalAddressTextField().setText(serverSocket.getInetAddress().toString());
		getLocalPortTextField().setText(String.valueOf(serverSocket.getLocalPort()));
		getProtocolTextField().setText(String.join(",", serverSocket.getEnabledProtocols()));
		getCipherSuiteTextField().setText(String.join(",", serverSocket.getEnabledCipherSuites()));
	}

	public void setSSLSocket(SSLSocket socket) {
		// getSession starts the handshake if none has happened yet, so this call can block on the
		// network. The protocol and cipher suite shown are the negotiated ones.
		SSLSession session = socket.getSession();
		getLocalAddressTextField().setText(socket.getLocalAddress().toString());
		getLocalPortTextField().setText(String.valueOf(socket.getLocalPort()));
		getRemoteAddressTextField().setText(socket.getInetAddress().toString());
		getRemotePortTextField().setText(String.valueOf(socket.getPort()));
		getProtocolTextField().setText(session.getProtocol());
		getCipherSuiteTextField().setText(session.getCipherSuite());
	}

	public JTextField getLocalAddressTextField() {
		if (localAddressTextField == null) {
			localAddressTextField = new JTextField();
		}
		return localAddressTextField;
	}

	public JTextField getLocalPortTextField() {
		if (localPortTextField == null) {
			localPortTextField = new JTextField();
		}
		return localPortTextField;
	}

	private JTextField getRemoteAddressTextField() {
		if (remoteAddressTextField == null) {
			remoteAddressTextField = new JTextField();
		}
		return remoteAddressTextField;
	}

	private JTextField getRemotePortTextField() {
		if (remotePortTextField == null) {
			remotePortTextField = new JTextField();
		}
		return remotePortTextField;
	}

	public JTextField getProtocolTextField() {
		if (protocolTextField == null) {
			protocolTextField = new JTextField();
		}
		return protocolTextField;
	}

	private JTextField getCipherSuiteTextField() {
		if (cipherSuiteTextField == null) {
			cipherSuiteTextField = new JTextField();
		}
		return cipherSuiteTextField;
	}
}

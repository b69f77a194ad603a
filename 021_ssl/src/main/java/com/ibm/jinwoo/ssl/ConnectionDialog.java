/*
 * Shows a dialog titled SSL Connection with host, port, trust store and password inputs placed at
 * absolute pixel positions on a null-layout content pane. The constructor builds everything at
 * once: initialize installs the content pane, whose getter creates the labels and calls each
 * component getter. Each getter creates its component once and caches it in a field. All getters
 * are private, and the Connect listener only prints a line to standard output.
 */
package com.ibm.jinwoo.ssl;

import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JSpinner;

public class ConnectionDialog extends JDialog {


	private static final long serialVersionUID = 1L;
	private JPanel jContentPane = null;
	private JSpinner portSpinner = null;
	private JComboBox serverComboBox = null;
	private JPasswordField storePasswordField = null;
	private JButton connectButton = null;
	private JButton cancelButton = null;
	private JComboBox storeComboBox = null;
	private JLabel hostLabel = null;
	private JLabel portLabel = null;
	private JLabel storeLabel = null;
	private JLabel passwordLabel = null;
	public ConnectionDialog(Frame owner) {
		super(owner);
		initialize();
	}
	/**
	 * This method initializes this dialog
	 */
	private void initialize() {
		// At 608 by 396 pixels the dialog holds every component, the lowest being the Connect
		// button, whose bounds reach y 234 (202 plus 32).
		this.setSize(608, 396);
		this.setTitle("SSL Connection");
		this.setContentPane(getJContentPane());
	}
	/**
	 * This method initializes jContentPane
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getJContentPane() {
		// The labels are created inside this branch, so they exist only once the content pane has
		// been built.
		if (jContentPane == null) {
			passwordLabel = new JLabel();
			passwordLabel.setBounds(new Rectangle(279, 131, 91, 16));
			passwordLabel.setText("Password");
			storeLabel = new JLabel();
			storeLabel.setBounds(new Rectangle(20, 132, 74, 16));
			storeLabel.setText("TrustStore");
			portLabel = new JLabel();
			portLabel.setBounds(new Rectangle(294, 56, 38, 16));
			portLabel.setText("Port");
			hostLabel = new JLabel();
			hostLabel.setBounds(new Rectangle(19, 55, 69, 16));
			hostLabel.setText("Host Name");
			jContentPane = new JPanel();
			// With no layout manager, each component's setBounds call is its only size and
			// position; a component added without bounds would have zero size and not show.
			jContentPane.setLayout(null);
			jContentPane.add(getPortSpinner(), null);
			jContentPane.add(getServerComboBox(), null);
			jContentPane.add(getStorePasswordField(), null);
			jContentPane.add(getConnectButton(), null);
			jContentPane.add(getCancelButton(), null);
			jContentPane.add(getStoreComboBox(), null);
			jContentPane.add(hostLabel, null);
			jContentPane.add(portLabel, null);
			jContentPane.add(storeLabel, null);
			jContentPane.add(passwordLabel, null);
		}
		return jContentPane;
	}
	/**
	 * This method initializes portSpinner
	 *
	 * @return javax.swing.JSpinner
	 */
	private JSpinner getPortSpinner() {
		if (portSpinner == null) {
			portSpinner = new JSpinner();
			// The default spinner model is unbounded and starts at 0; nothing here seeds a port
			// value.
			portSpinner.setBounds(new Rectangle(373, 49, 92, 20));
		}
		return portSpinner;
	}
	/**
	 * This method initializes serverComboBox
	 *
	 * @return javax.swing.JComboBox
	 */
	private JComboBox getServerComboBox() {
		if (serverComboBox == null) {
			serverComboBox = new JComboBox<>();
			serverComboBox.setBounds(new Rectangle(105, 51, 137, 25));
			// Editable, so a host name can be typed rather than chosen from the empty list.
			serverComboBox.setEditable(true);
		}
		return serverComboBox;
	}
	/**
	 * This method initializes storePasswordField
	 *
	 * @return javax.swing.JPasswordField
	 */
	private JPasswordField getStorePasswordField() {
		if (storePasswordField == null) {
			storePasswordField = new JPasswordField();
			storePasswordField.setBounds(new Rectangle(387, 134, 169, 20));
		}
		return storePasswordField;
	}
	/**
	 * This method initializes connectButton
	 *
	 * @return javax.swing.JButton
	 */
	private JButton getConnectButton() {
		if (connectButton == null) {
			connectButton = new JButton();
			connectButton.setBounds(new Rectangle(68, 202, 91, 32));
			connectButton.setText("Connect");
			connectButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// Prints a fixed trace line; none of the dialog's inputs are read here.
					System.out.println("actionPerformed()");
				}
			});
		}
		return connectButton;
	}
	/**
	 * This method initializes cancelButton
	 *
	 * @return javax.swing.JButton
	 */
	private JButton getCancelButton() {
		if (cancelButton == null) {
			cancelButton = new JButton();
			// Sits beside Connect on the same line of the dialog, at nearly the same y position.
			cancelButton.setBounds(new Rectangle(228, 200, 94, 32));
			cancelButton.setText("Cancel");
		}
		return cancelButton;
	}
	/**
	 * This method initializes storeComboBox
	 *
	 * @return javax.swing.JComboBox
	 */
	private JComboBox getStoreComboBox() {
		if (storeComboBox == null) {
			storeComboBox = new JComboBox<>();
			storeComboBox.setBounds(new Rectangle(110, 127, 132, 25));
			// Editable, so a trust store path can be typed directly into the empty list.
			storeComboBox.setEditable(true);
		}
		return storeComboBox;
	}
}

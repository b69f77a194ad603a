/*
 * Finds, once per class load, which trust manager, key manager, key pair generator, SSL protocol
 * and keystore algorithms the installed security providers can actually build, and publishes them
 * as public static arrays. The static initializer walks every provider's property keys, strips an
 * "Alg.Alias." prefix, sorts each key by its service prefix and keeps a name only if getInstance
 * accepts it. It skips duplicates and keeps the order in which names are found, and an array stays
 * null when nothing of its kind turns up. Each panel instance lays out labelled combo boxes fed
 * from those arrays plus two spinners, creating every control lazily and preselecting it from
 * Analyzer.prefs. GenerateKeyPairPanel reuses keyPairGenerator for its own combo.
 */
package com.ibm.jinwoo.classloader;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.Security;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;

/**
 * Settings form whose public getters let other classes read the chosen protocol, store types,
 * algorithms, port and timeout.
 */
public class OptionsPanel extends JPanel {

	/**
	 * Taken once when the class loads, so providers registered later are not scanned.
	 */
	static Provider[] securityProviders = Security.getProviders();
	/**
	 * Filled by the static initializer and shared by both store-type combos.
	 */
	public static String[] KEYSTORE_TYPE;

	private static final long serialVersionUID = 1L;

	/**
	 * Prefixes matched against provider property keys. The part after a prefix is the algorithm
	 * name, so "KeyStore.JKS" yields "JKS".
	 */
	private static final String KEYPAIR_GENERATOR = "KeyPairGenerator.";
	private JLabel portLabel = null;
	private JLabel protocolLabel = null;
	private JComboBox protocolComboBox = null;
	private JLabel StoreTypeLabel = null;
	private JComboBox storeTypeComboBox = null;
	private JLabel trustAlgLabel = null;
	private JComboBox trustAlgComboBox = null;
	private JSpinner portSpinner = null;
	/**
	 * Name arrays published by the static initializer; each stays null when no provider offered a
	 * usable entry of that kind.
	 */
	public static String[] trustAlgorithm;
	public static String[] keyAlgorithm;
	public static String[] keyPairGenerator;
	public static String[] sslProtocol;
	/**
	 * Alias keys such as "Alg.Alias.KeyPairGenerator.X" are reduced to their plain form before
	 * matching, so alias names are also probed and listed.
	 */
	static String ALIAS = "Alg.Alias.";
	static String KEY_MANAGER_FACTORY = "KeyManagerFactory.";
	static String TRUST_MANAGER_FACTORY = "TrustManagerFactory.";
	static String KEYSTORE = "KeyStore.";
	/**
	 * Keys starting with this are skipped, so the provider's default context entry is not offered
	 * as a protocol.
	 */
	static String SSL_CONTEXT_DEFAULT = "SSLContext.Default";
	static String SSL_CONTEXT = "SSLContext.";

	private JLabel keyStoreTypeLabel = null;
	private JComboBox keyStoreTypeComboBox = null;
	private JLabel keyManagementAlgorithmLabel;
	private JComboBox keyManagementAlgorithmComboBox;
	private JLabel clientConnectionTimeoutLabel = null;
	private JSpinner clientTimeoutSpinner = null;
	private JLabel keyPairGenLabe;
	private JComboBox keyPairGencomboBox;

	static {
		// The lists keep first-seen order, and each add is preceded by a contains check, so a name
		// offered by several providers, or also as an alias, appears once.
		ArrayList keyManagerList = new ArrayList();
		ArrayList trustManagerList = new ArrayList();
		ArrayList sslList = new ArrayList();
		ArrayList typeList = new ArrayList();
		ArrayList keyPairGeneratorList = new ArrayList();
		for (int i = 0; i < securityProviders.length; i++) {
			// keys() lists every property key of the provider, including attribute keys that carry
			// more text after the algorithm name.
			Enumeration e = securityProviders[i].keys();
			while (e.hasMoreElements()) {
				String entry = (String) e.nextElement();
				// After stripping, "Alg.Alias.TrustManagerFactory.X" is handled exactly like
				// "TrustManagerFactory.X".
				if (entry.startsWith(ALIAS)) {
					entry = entry.substring(ALIAS.length());
				}
				if (entry.startsWith(TRUST_MANAGER_FACTORY)) {
					String trustManagerFactory = entry
							.substring(TRUST_MANAGER_FACTORY.length());
					if (null != trustManagerFactory) {
						try {
							// Probing with getInstance drops names that no provider can build,
							// such as attribute keys of the form "TrustManagerFactory.X
							// ImplementedIn". A NoSuchAlgorithmException just skips the name.
							TrustManagerFactory.getInstance(trustManagerFactory);
							if (!trustManagerList.contains(trustManagerFactory)) {
								trustManagerList.add(trustManagerFactory);
							}
						} catch (NoSuchAlgorithmException e1) {
						}
					}
				} else if (entry.startsWith(KEY_MANAGER_FACTORY)) {
					String keyManagerFactory = entry.substring(KEY_MANAGER_FACTORY
							.length());
					if (null != keyManagerFactory) {
						try {
							KeyManagerFactory.getInstance(keyManagerFactory);
							if (!keyManagerList.contains(keyManagerFactory)) {
								keyManagerList.add(keyManagerFactory);
							}
						} catch (NoSuchAlgorithmException e1) {
						}
					}
				} else if (entry.startsWith(KEYPAIR_GENERATOR)) {
					String keyPairGenerator = entry.substring(KEYPAIR_GENERATOR
							.length());
					if (null != keyPairGenerator) {
						try {
							KeyPairGenerator.getInstance(keyPairGenerator);
							if (!keyPairGeneratorList.contains(keyPairGenerator)) {
								keyPairGeneratorList.add(keyPairGenerator);
							}
						} catch (NoSuchAlgorithmException e1) {
						}
					}
				} else if (entry.startsWith(SSL_CONTEXT)) {
					// Any key beginning with "SSLContext.Default" is passed over; the rest give
					// protocol names such as "TLS".
					if (!entry.startsWith(SSL_CONTEXT_DEFAULT)) {
						String protocol = entry.substring(SSL_CONTEXT.length());
						if (null != protocol) {
							try {
								SSLContext.getInstance(protocol);
								if (!sslList.contains(protocol)) {
									sslList.add(protocol);
								} 
							} catch (NoSuchAlgorithmException e1) {
							}
						}
					}
				} else if (entry.startsWith(KEYSTORE)) {
					String keyStore = entry.substring(KEYSTORE.length());
					if (null != keyStore) {
						try {
							// KeyStore.getInstance reports an unknown type with KeyStoreException
							// rather than NoSuchAlgorithmException, which is why this branch
							// catches a different exception.
							KeyStore.getInstance(keyStore);
							if (!typeList.contains(keyStore)) {
								typeList.add(keyStore);
							}
						} catch (KeyStoreException e1) {

						}
					}
				}

			}

		}
		// An array is created only for a non-empty list; otherwise the field keeps its null
		// default. toArray fills the presized array in list order.
		if (trustManagerList.size() > 0) {
			trustAlgorithm = new String[trustManagerList.size()];
			trustAlgorithm = (String[]) trustManagerList
					.toArray(trustAlgorithm);
		}
		if (keyManagerList.size() > 0) {
			keyAlgorithm = new String[keyManagerList.size()];
			keyAlgorithm = (String[]) keyManagerList.toArray(keyAlgorithm);
		}
		if(sslList.size() > 0) {
			sslProtocol = new String[sslList.size()];
			sslProtocol = (String[])sslList.toArray(sslProtocol);
		}
		if(typeList.size() > 0) {
			KEYSTORE_TYPE = new String[typeList.size()];
			KEYSTORE_TYPE = (String[])typeList.toArray(KEYSTORE_TYPE);
		}
		
		if(keyPairGeneratorList.size() > 0) {
			keyPairGenerator = new String[keyPairGeneratorList.size()];
			keyPairGenerator = (String[])keyPairGeneratorList.toArray(keyPairGenerator);
		}
	}

	/**
	 * This is the default constructor
	 */
	public OptionsPanel() {
		super();
		initialize();
	}

	/**
	 * This method initializes this
	 */
	private void initialize() {
		// Rows from the top: port 0, protocol 1, trust store type 3, key store type 4, trust
		// algorithm 5, key management algorithm 6, timeout 7, key pair generator 8. Row 2 holds
		// nothing.
		GridBagConstraints gridBagConstraints41 = new GridBagConstraints();
		gridBagConstraints41.gridx = 1;
		gridBagConstraints41.insets = new Insets(0, 10, 10, 10);
		gridBagConstraints41.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints41.gridy = 7;
		GridBagConstraints gridBagConstraints31 = new GridBagConstraints();
		gridBagConstraints31.gridx = 0;
		gridBagConstraints31.insets = new Insets(0, 10, 10, 5);
		gridBagConstraints31.anchor = GridBagConstraints.EAST;
		gridBagConstraints31.gridy = 7;
		clientConnectionTimeoutLabel = new JLabel();
		clientConnectionTimeoutLabel.setText("Connection Timeout (second)");
		GridBagConstraints gridBagConstraints14 = new GridBagConstraints();
		gridBagConstraints14.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints14.gridy = 4;
		gridBagConstraints14.weightx = 1.0;
		gridBagConstraints14.insets = new Insets(0, 10, 10, 10);
		gridBagConstraints14.gridx = 1;
		GridBagConstraints gridBagConstraints13 = new GridBagConstraints();
		gridBagConstraints13.gridx = 0;
		gridBagConstraints13.insets = new Insets(0, 0, 10, 5);
		gridBagConstraints13.anchor = GridBagConstraints.EAST;
		gridBagConstraints13.gridy = 4;
		keyStoreTypeLabel = new JLabel();
		keyStoreTypeLabel.setText("Key Store Type");
		GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.insets = new Insets(0, 10, 10, 10);
		gridBagConstraints1.gridy = 0;
		GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
		gridBagConstraints7.fill = GridBagConstraints.BOTH;
		gridBagConstraints7.gridy = 5;
		gridBagConstraints7.weightx = 1.0;
		gridBagConstraints7.insets = new Insets(0, 10, 10, 10);
		gridBagConstraints7.gridx = 1;
		GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
		gridBagConstraints6.gridx = 0;
		gridBagConstraints6.anchor = GridBagConstraints.EAST;
		gridBagConstraints6.insets = new Insets(0, 10, 10, 5);
		gridBagConstraints6.gridy = 5;
		trustAlgLabel = new JLabel();
		trustAlgLabel.setText("Trust Management Algorithm");
		GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
		gridBagConstraints5.fill = GridBagConstraints.BOTH;
		gridBagConstraints5.gridy = 3;
		gridBagConstraints5.weightx = 1.0;
		gridBagConstraints5.insets = new Insets(0, 10, 10, 10);
		gridBagConstraints5.gridx = 1;
		GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
		gridBagConstraints4.gridx = 0;
		gridBagConstraints4.insets = new Insets(0, 0, 10, 5);
		gridBagConstraints4.anchor = GridBagConstraints.EAST;
		gridBagConstraints4.gridy = 3;
		StoreTypeLabel = new JLabel();
		StoreTypeLabel.setText("Trust Store Type");
		GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
		gridBagConstraints3.fill = GridBagConstraints.BOTH;
		gridBagConstraints3.gridy = 1;
		gridBagConstraints3.weightx = 1.0;
		gridBagConstraints3.insets = new Insets(0, 10, 10, 10);
		gridBagConstraints3.gridx = 1;
		GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.gridx = 0;
		gridBagConstraints2.anchor = GridBagConstraints.EAST;
		gridBagConstraints2.insets = new Insets(0, 0, 10, 5);
		gridBagConstraints2.gridy = 1;
		protocolLabel = new JLabel();
		protocolLabel.setText("Cryptographic Protocol");
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(0, 0, 10, 5);
		gridBagConstraints.ipadx = 0;
		gridBagConstraints.gridy = 0;
		portLabel = new JLabel();
		portLabel.setText("Cryptographic Port");
		this.setSize(401, 278);
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Column 0, which holds the labels, keeps its preferred width, while column 1, which holds
		// the inputs, takes all extra horizontal space.
		gridBagLayout.columnWeights = new double[] { 0.0, 1.0 };
		this.setLayout(gridBagLayout);
		this.add(portLabel, gridBagConstraints);
		this.add(protocolLabel, gridBagConstraints2);
		this.add(getProtocolComboBox(), gridBagConstraints3);
		this.add(StoreTypeLabel, gridBagConstraints4);
		this.add(getStoreTypeComboBox(), gridBagConstraints5);
		this.add(trustAlgLabel, gridBagConstraints6);
		this.add(getTrustAlgComboBox(), gridBagConstraints7);
		this.add(getPortSpinner(), gridBagConstraints1);
		this.add(keyStoreTypeLabel, gridBagConstraints13);
		GridBagConstraints gbc_keyManagementAlgorithmLabel = new GridBagConstraints();
		gbc_keyManagementAlgorithmLabel.anchor = GridBagConstraints.EAST;
		gbc_keyManagementAlgorithmLabel.insets = new Insets(0, 10, 10, 5);
		gbc_keyManagementAlgorithmLabel.gridx = 0;
		gbc_keyManagementAlgorithmLabel.gridy = 6;
		GridBagConstraints gbc_keyManagementAlgorithmComboBox = new GridBagConstraints();
		gbc_keyManagementAlgorithmComboBox.insets = new Insets(0, 10, 10, 10);
		gbc_keyManagementAlgorithmComboBox.fill = GridBagConstraints.BOTH;
		gbc_keyManagementAlgorithmComboBox.gridx = 1;
		gbc_keyManagementAlgorithmComboBox.weightx = 1.0;
		gbc_keyManagementAlgorithmComboBox.gridy = 6;
		this.add(getKeyStoreTypeComboBox(), gridBagConstraints14);
		
		this.add(getKeyManagementAlgorithmLabel(), gbc_keyManagementAlgorithmLabel);
		this.add(getKeyManagementAlgorithmComboBox(), gbc_keyManagementAlgorithmComboBox);
		GridBagConstraints gbc_keyPairGenLabe = new GridBagConstraints();
		gbc_keyPairGenLabe.anchor = GridBagConstraints.EAST;
		gbc_keyPairGenLabe.insets = new Insets(0, 10, 10, 5);
		gbc_keyPairGenLabe.gridx = 0;
		gbc_keyPairGenLabe.gridy = 8;
		GridBagConstraints gbc_keyPairGencomboBox = new GridBagConstraints();
		gbc_keyPairGencomboBox.insets = new Insets(0, 10, 10, 10);
		gbc_keyPairGencomboBox.fill = GridBagConstraints.HORIZONTAL;
		gbc_keyPairGencomboBox.gridx = 1;
		gbc_keyPairGencomboBox.gridy = 8;
		this.add(clientConnectionTimeoutLabel, gridBagConstraints31);
		this.add(getClientTimeoutSpinner(), gridBagConstraints41);

		this.add(getKeyPairGenLabe(), gbc_keyPairGenLabe);
		this.add(getKeyPairGencomboBox(), gbc_keyPairGencomboBox);

		
	}
	
	/**
	 * Created once. It selects the stored "protocol" preference, default "SSLv3", which is the
	 * same key and fallback that SSLConnection.createSocketNoCertValidation reads. A stored value
	 * not in sslProtocol leaves the first protocol found selected.
	 */
	public JComboBox getProtocolComboBox() {
		if (protocolComboBox == null) {
			protocolComboBox = new JComboBox(sslProtocol);
			String value = Analyzer.prefs.get("protocol", "SSLv3");
			protocolComboBox.setSelectedItem(value);
		}
	
		return protocolComboBox;
	}

	/**
	 * The trust store and key store combos share the KEYSTORE_TYPE list but read separate
	 * preferences, "trustStoreType" and "keyStoreType". The latter is also the key SSLConnection
	 * reads when it opens stores without a type passed in.
	 */
	public JComboBox getStoreTypeComboBox() {
		if (storeTypeComboBox == null) {
			storeTypeComboBox = new JComboBox(KEYSTORE_TYPE);
			String value = Analyzer.prefs.get("trustStoreType", "KEYSTORE_TYPE");
			storeTypeComboBox.setSelectedItem(value);
		}
		return storeTypeComboBox;
	}

	/**
	 * Preselects the stored "trustAlgorithm" preference, falling back to "IbmX509" when none is
	 * stored.
	 */
	public JComboBox getTrustAlgComboBox() {
		if (trustAlgComboBox == null) {
			trustAlgComboBox = new JComboBox(trustAlgorithm);
			String value = Analyzer.prefs.get("trustAlgorithm", "IbmX509");
			trustAlgComboBox.setSelectedItem(value);
		}
		return trustAlgComboBox;
	}

	/**
	 * Starts from the stored "port" preference, or 443 when it is unset. The default spinner model
	 * sets no bounds, and the HORIZONTAL fill of the cell widens the spinner beyond its 27-pixel
	 * preferred width.
	 */
	public JSpinner getPortSpinner() {
		if (portSpinner == null) {
			portSpinner = new JSpinner();
			int value = Analyzer.prefs.getInt("port", 443);
			portSpinner.setValue(value);
			portSpinner.setPreferredSize(new Dimension(27, 25));
			
		}
		return portSpinner;
	}

	public JComboBox getKeyStoreTypeComboBox() {
		if (keyStoreTypeComboBox == null) {
			keyStoreTypeComboBox = new JComboBox(KEYSTORE_TYPE);
			String value = Analyzer.prefs.get("keyStoreType", "KEYSTORE_TYPE");
			keyStoreTypeComboBox.setSelectedItem(value);
		}
		return keyStoreTypeComboBox;
	}

	private JLabel getKeyManagementAlgorithmLabel() {
		if (keyManagementAlgorithmLabel == null) {
			keyManagementAlgorithmLabel = new JLabel();
			keyManagementAlgorithmLabel.setText("Key Management Algorithm");
		}
		return keyManagementAlgorithmLabel;
	}

	/**
	 * Same pattern for key managers: the list comes from keyAlgorithm and the selection from the
	 * "keyAlgorithm" preference, falling back to "IbmX509".
	 */
	public JComboBox getKeyManagementAlgorithmComboBox() {
		if (keyManagementAlgorithmComboBox == null) {
			keyManagementAlgorithmComboBox = new JComboBox(keyAlgorithm);
			String value = Analyzer.prefs.get("keyAlgorithm", "IbmX509");
			keyManagementAlgorithmComboBox.setSelectedItem(value);
		}
		return keyManagementAlgorithmComboBox;
	}

	/**
	 * Timeout in seconds, going by its label, read from the "timeout" preference with 10 as the
	 * default.
	 */
	public JSpinner getClientTimeoutSpinner() {
		if (clientTimeoutSpinner == null) {
			clientTimeoutSpinner = new JSpinner();
			clientTimeoutSpinner.setPreferredSize(new Dimension(27, 25));
			clientTimeoutSpinner.setValue(Analyzer.prefs.getInt("timeout", 10));
		}
		return clientTimeoutSpinner;
	}
	private JLabel getKeyPairGenLabe() {
		if (keyPairGenLabe == null) {
			keyPairGenLabe = new JLabel("Key Pair Generator Algorithm");
		}
		return keyPairGenLabe;
	}
	/**
	 * Unlike GenerateKeyPairPanel's combo over the same list, this one sets no preferred
	 * selection, so the first generator found is shown.
	 */
	private JComboBox getKeyPairGencomboBox() {
		if (keyPairGencomboBox == null) {
			keyPairGencomboBox = new JComboBox(keyPairGenerator);
		}
		return keyPairGencomboBox;
	}
	protected void securityProviderSelected(ActionEvent e) {
		JComboBox cb = (JComboBox) e.getSource();

		String providerName = (String) cb.getSelectedItem();

	}

}

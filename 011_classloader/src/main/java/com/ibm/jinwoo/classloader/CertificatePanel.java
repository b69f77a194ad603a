package com.ibm.jinwoo.classloader;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;

import javax.security.auth.x500.X500Principal;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;

public class CertificatePanel extends JPanel {

	private static final long serialVersionUID = 1L;
	/**
	 * This is the default constructor
	 */
	public CertificatePanel() {
		super();
		initialize();
	}

	/**
	 * Uses the subject's CN, or the organization line when there is no CN and no OU. Both can be
	 * null, so this may return null. It also fails if no certificate has been set yet.
	 */
	@Override
	public String toString() {
		String[] principal = parsePrincipal(certificate.getSubjectX500Principal());
		if (principal[0] != null) {
			return principal[0];
		} else {
			return principal[1];
		}
	}
	
	/**
	 * Splits an X.500 name into three display strings: [0] is the CN, or the first OU when there
	 * is no CN; [1] is the OUs followed by the Os; [2] is street, locality, state and country. A
	 * slot stays null when none of its attributes are present, and callers check each slot for
	 * null before using it.
	 */
	public static String[] parsePrincipal(X500Principal x) {
		String[] returnString = new String[3];
		String principal = x.toString();
		// The lookahead matches a comma only when an even number of double quotes follows it, so a
		// comma inside a quoted value such as O="Acme, Inc." stays part of that value instead of
		// splitting the attribute.
		String[] attr = principal.split(",(?=([^\"]*\"[^\"]*\")*[^\"]*$)"); // split on commas outside double-quoted values
		String cn = null;
		String l = null, st = null;
		String o = null;
		String ou = null;
		String c = null;
		String street = null;
		String aou = null;
		// Each piece is trimmed before the prefix checks, because splitting "CN=x, O=y" leaves a
		// leading space that would stop "O=" from matching. Attributes with any other key are
		// ignored.
		for (int i=0; i<attr.length; i++) {
			attr[i] = attr[i].trim();
			if (attr[i].startsWith("CN=")) {
				cn = attr[i].substring(3);
			} else if (attr[i].startsWith("L=")) {
				l = attr[i].substring(2);
			} else if (attr[i].startsWith("ST=")) {
				st = attr[i].substring(3);
			} else if (attr[i].startsWith("O=")) {
				// Repeated O attributes are joined with ", " in the order they appear in the
				// principal string rather than overwriting one another.
				if (o != null) {
					o = o + ", " + attr[i].substring(2);
				} else {
					o = attr[i].substring(2);
				}
			} else if (attr[i].startsWith("OU=")) {
				// Repeated OU attributes accumulate the same way, for example OU=A,OU=B gives "A,
				// B" in the organization line.
				if (ou != null) {
					ou = ou + ", " + attr[i].substring(3);
				} else {
					ou =  attr[i].substring(3);
					// Only the first OU is kept here, so a name without a CN falls back to that
					// single unit rather than to the joined list of all units.
					aou = ou;
				}
			} else if (attr[i].startsWith("C=")) {
				c = attr[i].substring(2);
			} else if (attr[i].startsWith("STREET=")) {
				street = attr[i].substring(7);
			} 
		}
		if (cn != null) {
			returnString[0] = cn;
		} else if (aou != null) {
			returnString[0] = aou;
		}
		
		// The separator goes after OU unconditionally, so a name that has OUs but no O ends with a
		// trailing ", ", for example "Dev, ".
		StringBuffer orgBuffer = new StringBuffer();
		if (ou != null) {
			orgBuffer.append(ou);
			orgBuffer.append(", ");
		}
		if (o != null) {
			orgBuffer.append(o);
		}
		
		// The order is street, L, ST, C. As with the organization line, each separator is written
		// before it is known whether anything follows, so a missing C leaves a trailing ", ".
		StringBuffer locationBuffer = new StringBuffer();
		if (street != null) {
			locationBuffer.append(street);
			locationBuffer.append(", ");
		}
		if (l != null) {
			locationBuffer.append(l);
			locationBuffer.append(", ");
		}
		if (st != null) {
			locationBuffer.append(st);
			locationBuffer.append(", ");
		}
		if (c != null) {
			locationBuffer.append(c);
		}
		
		// An empty buffer is turned into null rather than "", so callers can tell that the
		// attribute group was absent.
		if (orgBuffer.length() != 0) {
			returnString[1] = orgBuffer.toString();
		}
		if (locationBuffer.length() != 0) {
			returnString[2] = locationBuffer.toString();
		}

		return returnString;
	}

	private JLabel subjectLabel = null;

	private JLabel versionLabel = null;

	private JLabel algorithmLabel = null;

	private JLabel keyFormatLabel = null;

	private JLabel validLabel = null;

	private JTextField validFromTextField = null;

	private JTextField validToTextField = null;

	private JLabel validToLabel = null;

	private JLabel issuerLabel = null;

	private JLabel serialNumberLabel = null;

	private JLabel signatureLabel = null;

	private JTextField subjectTextField = null;

	private JTextField issuerTextField = null;

	private JTextField versionTextField = null;

	private JTextField algorithmTextField = null;

	private JTextField serialNumberTextField = null;

	private JTextField keyFormatTextField = null;
	private JScrollPane signatureScrollPane = null;
	private JTable signatureTable = null;
	private JLabel keyAlgorithmLabel = null;
	private JTextField keyAlgorithmTextField = null;
	private JScrollPane publicKeyScrollPane = null;
	private JTable publicKeyTable = null;
	private JLabel publicKeyContentLabel = null;
	private JLabel keySizeLabel = null;
	private JLabel signatureSizeLabel = null;
	private JTextField keySizeTextField = null;
	private JTextField signatureSizeTextField = null;
	private JLabel orgLabel;
	private JTextField orgTextField;
	private JLabel locationLabel;
	private JTextField locationTextField;
	private JLabel issuerOrgLabel;
	private JLabel issuerLocationLabel;
	private JTextField issuerOrgTextField;
	private JTextField issuerLocationTextField;
	private JLabel lblFormat;
	private X509Certificate certificate;

	/**
	 * Fills every field from the certificate. Subject, organization and location fields are only
	 * written when a value exists, so reusing this panel for a second certificate can leave text
	 * from the first one in those fields.
	 */
	public void setCertificate(X509Certificate x) {
		certificate = x;
		String[] principal = parsePrincipal(x.getSubjectX500Principal());
		if (principal[0] != null) {
			getSubjectTextField().setText(principal[0]);
		}
		if (principal[1] != null) {
			getOrgTextField().setText(principal[1]);
		}
		if (principal[2] != null) {
			getLocationTextField().setText(principal[2]);
		}
		getVersionTextField().setText(Integer.toString(x.getVersion()));
		// BigInteger.toByteArray is two's complement, so a serial whose top bit is set gains a
		// leading 00 byte. For example, 128 is shown as "00:80".
		byte[] serial = x.getSerialNumber().toByteArray();
		StringBuilder serialsb = new StringBuilder();
		for (int j=0; j<serial.length; j++) {
			if (j!= 0) serialsb.append(":");
			// The mask turns a negative byte into the range 0 to 255, so -1 formats as "FF" rather
			// than a sign-extended value.
			serialsb.append(String.format("%02X", serial[j]&0xFF));
		}
		getSerialNumberTextField().setText(serialsb.toString());
		getAlgorithmTextField().setText(x.getSigAlgName());
		getValidFromTextField().setText(x.getNotBefore().toString());
		getValidToTextField().setText(x.getNotAfter().toString());
		getKeyFormatTextField().setText(x.getPublicKey().getFormat());
		getKeyAlgorithmTextField().setText(x.getPublicKey().getAlgorithm());
		principal = parsePrincipal(x.getIssuerX500Principal());
		if (principal[0] != null) {
			getIssuerTextField().setText(principal[0]);
		}
		if (principal[1] != null) {
			getIssuerOrgTextField().setText(principal[1]);
		}
		if (principal[2] != null) {
			getIssuerLocationTextField().setText(principal[2]);
		}
		
		byte[] signatureByteArray = x.getSignature();
		if (signatureByteArray != null) {
			// This is the size of the signature bytes, for example 256 bytes gives "2048 bits". It
			// is not the key strength of the algorithm.
			getSignatureSizeTextField().setText(signatureByteArray.length*8 + " bits");
		} else {
			getSignatureSizeTextField().setText("");
		}
		JTable cTable = getSignatureTable();
		CertModel certificateDataModel = new CertModel(signatureByteArray);
		cTable.setModel(certificateDataModel);
		JTable pTable = getPublicKeyTable();
		// This is the encoded key, which includes its algorithm wrapper, so the size reported is
		// larger than the nominal key length. For example, a 2048-bit RSA key encodes to about 294
		// bytes, which is shown as about 2352 bits.
		byte[] publicKeyByteArray = x.getPublicKey().getEncoded();
		if (publicKeyByteArray != null) {
			getKeySizeTextField().setText(publicKeyByteArray.length*8 + " bits");
		} else {
			getKeySizeTextField().setText("");
		}
		CertModel publicKeydataModel = new CertModel(publicKeyByteArray);
		pTable.setModel(publicKeydataModel);
		
		// If encoding fails, encoded stays null and getFingerprint then returns "", so both
		// fingerprint fields are shown blank instead of raising an error.
		byte[] encoded = (byte[])null;
		try {
			encoded = x.getEncoded();
		} catch (CertificateEncodingException e1) {
			e1.printStackTrace();
		}
		
		// These algorithm names are passed to MessageDigest.getInstance. A provider that does not
		// know a name gives an empty fingerprint rather than an exception.
		getSha1TextField().setText(getFingerprint(encoded, "SHA1"));
		getMd5TextField().setText(getFingerprint(encoded, "MD5"));
	}

	/**
	 * Returns the digest of data as uppercase hex bytes joined by colons, for example "AB:01:FF".
	 * It returns "" when data is null or the algorithm is unavailable.
	 */
	public static String getFingerprint(byte[] data, String algorithm) {

		if (data == null) {
			return "";
		}
		
		MessageDigest md = null;
		
		try {
			md = MessageDigest.getInstance(algorithm);
		} catch (NoSuchAlgorithmException e) {
			return "";
		}

		md.update(data);
		byte[] digest = md.digest();
		StringBuilder fingerprintsb = new StringBuilder();
		for (int j=0; j<digest.length; j++) {
			if (j != 0) {
				fingerprintsb.append(":");
			}
			fingerprintsb.append(String.format("%02X",digest[j]&0xFF));
		}
		return fingerprintsb.toString();
	}
	private JLabel sha1Label = null;
	private JLabel md5Label = null;
	private JTextField sha1TextField = null;
	private JTextField md5TextField = null;
	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize() {
		GridBagConstraints gbcMd5TextField = new GridBagConstraints();
		gbcMd5TextField.fill = GridBagConstraints.HORIZONTAL;
		gbcMd5TextField.gridy = 3;
		gbcMd5TextField.weightx = 1.0;
		gbcMd5TextField.insets = new Insets(0, 0, 10, 10);
		gbcMd5TextField.gridx = 4;
		GridBagConstraints gbcSha1TextField = new GridBagConstraints();
		gbcSha1TextField.fill = GridBagConstraints.HORIZONTAL;
		gbcSha1TextField.gridy = 3;
		gbcSha1TextField.weightx = 1.0;
		gbcSha1TextField.insets = new Insets(0, 0, 10, 10);
		gbcSha1TextField.gridx = 1;
		GridBagConstraints gbcMd5Label = new GridBagConstraints();
		gbcMd5Label.gridx = 2;
		gbcMd5Label.insets = new Insets(0, 0, 10, 10);
		gbcMd5Label.anchor = GridBagConstraints.EAST;
		gbcMd5Label.gridy = 3;
		md5Label = new JLabel();
		md5Label.setText("MD5 Fingerprint");
		GridBagConstraints gbcSha1Label = new GridBagConstraints();
		gbcSha1Label.gridx = 0;
		gbcSha1Label.gridwidth = 1;
		gbcSha1Label.fill = GridBagConstraints.NONE;
		gbcSha1Label.insets = new Insets(0, 10, 10, 10);
		gbcSha1Label.anchor = GridBagConstraints.EAST;
		gbcSha1Label.gridy = 3;
		sha1Label = new JLabel();
		sha1Label.setText("SHA1 Fingerprint");
		// The two byte tables take all the spare vertical space between them through weighty, and
		// each spans every column.
		GridBagConstraints gbcPublicKeyScrollPane = new GridBagConstraints();
		gbcPublicKeyScrollPane.fill = GridBagConstraints.BOTH;
		gbcPublicKeyScrollPane.gridy = 9;
		gbcPublicKeyScrollPane.weightx = 1.0;
		gbcPublicKeyScrollPane.weighty = 1.0;
		gbcPublicKeyScrollPane.gridwidth = 5;
		gbcPublicKeyScrollPane.insets = new Insets(0, 10, 10, 10);
		gbcPublicKeyScrollPane.gridx = 0;
		GridBagConstraints gbcSignatureScrollPane = new GridBagConstraints();
		gbcSignatureScrollPane.fill = GridBagConstraints.BOTH;
		gbcSignatureScrollPane.gridy = 12;
		gbcSignatureScrollPane.weightx = 1.0;
		gbcSignatureScrollPane.weighty = 1.0;
		gbcSignatureScrollPane.gridwidth = 5;
		gbcSignatureScrollPane.insets = new Insets(0, 10, 10, 10);
		gbcSignatureScrollPane.gridx = 0;
		GridBagConstraints gbcSerialNumberTextField = new GridBagConstraints();
		gbcSerialNumberTextField.fill = GridBagConstraints.HORIZONTAL;
		gbcSerialNumberTextField.gridy = 2;
		gbcSerialNumberTextField.weightx = 1.0;
		gbcSerialNumberTextField.insets = new Insets(0, 0, 10, 10);
		gbcSerialNumberTextField.gridx = 4;
		GridBagConstraints gbcVersionTextField = new GridBagConstraints();
		gbcVersionTextField.fill = GridBagConstraints.HORIZONTAL;
		gbcVersionTextField.gridy = 2;
		gbcVersionTextField.weightx = 1.0;
		gbcVersionTextField.insets = new Insets(0, 0, 10, 10);
		gbcVersionTextField.gridx = 1;
		GridBagConstraints gbcSubjectTextField = new GridBagConstraints();
		gbcSubjectTextField.gridwidth = 4;
		gbcSubjectTextField.fill = GridBagConstraints.HORIZONTAL;
		gbcSubjectTextField.gridy = 0;
		gbcSubjectTextField.weightx = 1.0;
		gbcSubjectTextField.insets = new Insets(10, 0, 10, 10);
		gbcSubjectTextField.gridx = 1;
		GridBagConstraints gbcSerialNumberLabel = new GridBagConstraints();
		gbcSerialNumberLabel.gridx = 2;
		gbcSerialNumberLabel.insets = new Insets(0, 0, 10, 10);
		gbcSerialNumberLabel.anchor = GridBagConstraints.EAST;
		gbcSerialNumberLabel.gridy = 2;
		serialNumberLabel = new JLabel();
		serialNumberLabel.setText("Serial Number");
		GridBagConstraints gbcValidFromTextField = new GridBagConstraints();
		gbcValidFromTextField.fill = GridBagConstraints.HORIZONTAL;
		gbcValidFromTextField.gridy = 4;
		gbcValidFromTextField.weightx = 1.0;
		gbcValidFromTextField.insets = new Insets(0, 0, 10, 10);
		gbcValidFromTextField.gridx = 1;
		GridBagConstraints gbcValidLabel = new GridBagConstraints();
		gbcValidLabel.gridx = 0;
		gbcValidLabel.anchor = GridBagConstraints.EAST;
		gbcValidLabel.insets = new Insets(0, 10, 10, 10);
		gbcValidLabel.gridy = 4;
		validLabel = new JLabel();
		validLabel.setText("Valid From");
		GridBagConstraints gbcVersionLabel = new GridBagConstraints();
		gbcVersionLabel.gridx = 0;
		gbcVersionLabel.anchor = GridBagConstraints.EAST;
		gbcVersionLabel.insets = new Insets(0, 10, 10, 10);
		gbcVersionLabel.gridy = 2;
		versionLabel = new JLabel();
		versionLabel.setText("Version");
		// Row layout: 0 subject, 1 and 2 and 3 and 4 detail pairs, 5 and 6 issuer, 7 and 8 key, 9
		// key table, 10 and 11 signature, 12 signature table. Pairs use columns 0/1 and 2/4, with
		// column 3 left empty.
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(10, 10, 10, 10);
		gridBagConstraints.gridy = 0;
		subjectLabel = new JLabel();
		subjectLabel.setText("Issued To");
		// This size only applies while the panel is not managed by a parent layout. Once it is
		// placed in a container, the container's layout sets the real bounds.
		this.setSize(682, 485);
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Only the last column (index 4) takes extra width, so the right-hand value fields stretch
		// while labels and the left-hand fields keep their preferred width.
		gridBagLayout.columnWeights = new double[] {0.0, 0.0, 0.0, 0.0, 1.0};
		this.setLayout(gridBagLayout);
		GridBagConstraints gbc_orgLabel = new GridBagConstraints();
		gbc_orgLabel.anchor = GridBagConstraints.EAST;
		gbc_orgLabel.insets = new Insets(0, 10, 10, 10);
		gbc_orgLabel.gridx = 0;
		gbc_orgLabel.gridy = 1;
		add(subjectLabel, gridBagConstraints);
		add(getOrgLabel(), gbc_orgLabel);
		GridBagConstraints gbc_orgTextField = new GridBagConstraints();
		gbc_orgTextField.weightx = 1.0;
		gbc_orgTextField.insets = new Insets(0, 0, 10, 10);
		gbc_orgTextField.fill = GridBagConstraints.HORIZONTAL;
		gbc_orgTextField.gridx = 1;
		gbc_orgTextField.gridy = 1;
		add(getOrgTextField(), gbc_orgTextField);
		GridBagConstraints gbc_locationLabel = new GridBagConstraints();
		gbc_locationLabel.anchor = GridBagConstraints.EAST;
		gbc_locationLabel.insets = new Insets(0, 0, 10, 10);
		gbc_locationLabel.gridx = 2;
		gbc_locationLabel.gridy = 1;
		add(getLocationLabel(), gbc_locationLabel);
		GridBagConstraints gbc_locationTextField = new GridBagConstraints();
		gbc_locationTextField.weightx = 1.0;
		gbc_locationTextField.insets = new Insets(0, 0, 10, 10);
		gbc_locationTextField.fill = GridBagConstraints.HORIZONTAL;
		gbc_locationTextField.gridx = 4;
		gbc_locationTextField.gridy = 1;
		add(getLocationTextField(), gbc_locationTextField);
		GridBagConstraints gbcValidToLabel = new GridBagConstraints();
		gbcValidToLabel.gridx = 2;
		gbcValidToLabel.anchor = GridBagConstraints.EAST;
		gbcValidToLabel.insets = new Insets(0, 0, 10, 10);
		gbcValidToLabel.gridy = 4;
		validToLabel = new JLabel();
		validToLabel.setText("Valid To");
		add(versionLabel, gbcVersionLabel);
		GridBagConstraints gbcValidToTextField = new GridBagConstraints();
		gbcValidToTextField.fill = GridBagConstraints.HORIZONTAL;
		gbcValidToTextField.gridy = 4;
		gbcValidToTextField.weightx = 1.0;
		gbcValidToTextField.insets = new Insets(0, 0, 10, 10);
		gbcValidToTextField.gridx = 4;
		add(validToLabel, gbcValidToLabel);
		GridBagConstraints gbcIssuerLabel = new GridBagConstraints();
		gbcIssuerLabel.gridx = 0;
		gbcIssuerLabel.anchor = GridBagConstraints.EAST;
		gbcIssuerLabel.insets = new Insets(0, 10, 10, 10);
		gbcIssuerLabel.gridy = 5;
		issuerLabel = new JLabel();
		issuerLabel.setText("Issuer");
		GridBagConstraints gbcIssuerTextField = new GridBagConstraints();
		gbcIssuerTextField.gridwidth = 4;
		gbcIssuerTextField.fill = GridBagConstraints.HORIZONTAL;
		gbcIssuerTextField.gridy = 5;
		gbcIssuerTextField.weightx = 1.0;
		gbcIssuerTextField.insets = new Insets(0, 0, 10, 10);
		gbcIssuerTextField.gridx = 1;
		add(getValidToTextField(), gbcValidToTextField);
		add(issuerLabel, gbcIssuerLabel);
		add(getIssuerTextField(), gbcIssuerTextField);
		add(validLabel, gbcValidLabel);
		add(getValidFromTextField(), gbcValidFromTextField);
		add(serialNumberLabel, gbcSerialNumberLabel);
		GridBagConstraints gbc_issuerOrgLabel = new GridBagConstraints();
		gbc_issuerOrgLabel.anchor = GridBagConstraints.EAST;
		gbc_issuerOrgLabel.insets = new Insets(0, 10, 10, 10);
		gbc_issuerOrgLabel.gridx = 0;
		gbc_issuerOrgLabel.gridy = 6;
		GridBagConstraints gbc_issuerOrgTextField = new GridBagConstraints();
		gbc_issuerOrgTextField.weightx = 1.0;
		gbc_issuerOrgTextField.insets = new Insets(0, 0, 10, 10);
		gbc_issuerOrgTextField.fill = GridBagConstraints.HORIZONTAL;
		gbc_issuerOrgTextField.gridx = 1;
		gbc_issuerOrgTextField.gridy = 6;
		add(getIssuerOrgLabel(), gbc_issuerOrgLabel);
		GridBagConstraints gbc_issuerLocationLabel = new GridBagConstraints();
		gbc_issuerLocationLabel.anchor = GridBagConstraints.EAST;
		gbc_issuerLocationLabel.insets = new Insets(0, 0, 10, 10);
		gbc_issuerLocationLabel.gridx = 2;
		gbc_issuerLocationLabel.gridy = 6;
		add(getIssuerOrgTextField(), gbc_issuerOrgTextField);
		GridBagConstraints gbc_issuerLocationTextField = new GridBagConstraints();
		gbc_issuerLocationTextField.weightx = 1.0;
		gbc_issuerLocationTextField.insets = new Insets(0, 0, 10, 10);
		gbc_issuerLocationTextField.fill = GridBagConstraints.HORIZONTAL;
		gbc_issuerLocationTextField.gridx = 4;
		gbc_issuerLocationTextField.gridy = 6;
		add(getIssuerLocationLabel(), gbc_issuerLocationLabel);
		GridBagConstraints gbcPublicKeyContentLabel = new GridBagConstraints();
		gbcPublicKeyContentLabel.gridx = 0;
		gbcPublicKeyContentLabel.anchor = GridBagConstraints.WEST;
		gbcPublicKeyContentLabel.insets = new Insets(0, 10, 10, 10);
		gbcPublicKeyContentLabel.gridy = 7;
		publicKeyContentLabel = new JLabel();
		publicKeyContentLabel.setText("Public Key");
		GridBagConstraints gbcKeyAlgorithmLabel = new GridBagConstraints();
		gbcKeyAlgorithmLabel.gridx = 2;
		gbcKeyAlgorithmLabel.insets = new Insets(0, 0, 10, 10);
		gbcKeyAlgorithmLabel.anchor = GridBagConstraints.EAST;
		gbcKeyAlgorithmLabel.gridy = 7;
		keyAlgorithmLabel = new JLabel();
		keyAlgorithmLabel.setText("Algorithm");
		GridBagConstraints gbcKeyAlgorithmTextField = new GridBagConstraints();
		gbcKeyAlgorithmTextField.fill = GridBagConstraints.HORIZONTAL;
		gbcKeyAlgorithmTextField.gridy = 7;
		gbcKeyAlgorithmTextField.weightx = 1.0;
		gbcKeyAlgorithmTextField.insets = new Insets(0, 0, 10, 10);
		gbcKeyAlgorithmTextField.gridx = 4;
		add(getIssuerLocationTextField(), gbc_issuerLocationTextField);
		add(publicKeyContentLabel, gbcPublicKeyContentLabel);
		add(keyAlgorithmLabel, gbcKeyAlgorithmLabel);
		GridBagConstraints gbc_lblFormat = new GridBagConstraints();
		gbc_lblFormat.insets = new Insets(0, 10, 10, 10);
		gbc_lblFormat.anchor = GridBagConstraints.EAST;
		gbc_lblFormat.gridx = 0;
		gbc_lblFormat.gridy = 8;
		GridBagConstraints gbcKeyFormatTextField = new GridBagConstraints();
		gbcKeyFormatTextField.fill = GridBagConstraints.HORIZONTAL;
		gbcKeyFormatTextField.gridy = 8;
		gbcKeyFormatTextField.weightx = 1.0;
		gbcKeyFormatTextField.insets = new Insets(0, 0, 10, 10);
		gbcKeyFormatTextField.gridx = 1;
		add(getKeyAlgorithmTextField(), gbcKeyAlgorithmTextField);
		add(getLblFormat(), gbc_lblFormat);
		GridBagConstraints gbcKeySizeLabel = new GridBagConstraints();
		gbcKeySizeLabel.gridx = 2;
		gbcKeySizeLabel.anchor = GridBagConstraints.EAST;
		gbcKeySizeLabel.insets = new Insets(0, 0, 10, 10);
		gbcKeySizeLabel.gridy = 8;
		keySizeLabel = new JLabel();
		keySizeLabel.setText("Key Size");
		add(getKeyFormatTextField(), gbcKeyFormatTextField);
		GridBagConstraints gbcKeySizeTextField = new GridBagConstraints();
		gbcKeySizeTextField.fill = GridBagConstraints.HORIZONTAL;
		gbcKeySizeTextField.gridy = 8;
		gbcKeySizeTextField.weightx = 1.0;
		gbcKeySizeTextField.insets = new Insets(0, 0, 10, 10);
		gbcKeySizeTextField.gridx = 4;
		add(keySizeLabel, gbcKeySizeLabel);
		GridBagConstraints gbcSignatureLabel = new GridBagConstraints();
		gbcSignatureLabel.gridx = 0;
		gbcSignatureLabel.anchor = GridBagConstraints.WEST;
		gbcSignatureLabel.insets = new Insets(0, 10, 10, 10);
		gbcSignatureLabel.gridy = 10;
		signatureLabel = new JLabel();
		signatureLabel.setText("Signature");
		GridBagConstraints gbcAlgorithmLabel = new GridBagConstraints();
		gbcAlgorithmLabel.gridx = 2;
		gbcAlgorithmLabel.anchor = GridBagConstraints.EAST;
		gbcAlgorithmLabel.insets = new Insets(0, 0, 10, 10);
		gbcAlgorithmLabel.gridy = 10;
		algorithmLabel = new JLabel();
		algorithmLabel.setText("Algorithm");
		GridBagConstraints gbcAlgorithmTextField = new GridBagConstraints();
		gbcAlgorithmTextField.fill = GridBagConstraints.HORIZONTAL;
		gbcAlgorithmTextField.gridy = 10;
		gbcAlgorithmTextField.weightx = 1.0;
		gbcAlgorithmTextField.insets = new Insets(0, 0, 10, 10);
		gbcAlgorithmTextField.gridx = 4;
		add(getKeySizeTextField(), gbcKeySizeTextField);
		add(signatureLabel, gbcSignatureLabel);
		add(algorithmLabel, gbcAlgorithmLabel);
		add(getAlgorithmTextField(), gbcAlgorithmTextField);
		add(getSubjectTextField(), gbcSubjectTextField);
		add(getVersionTextField(), gbcVersionTextField);
		add(getSerialNumberTextField(), gbcSerialNumberTextField);
		GridBagConstraints gbcSignatureSizeLabel = new GridBagConstraints();
		gbcSignatureSizeLabel.gridx = 2;
		gbcSignatureSizeLabel.anchor = GridBagConstraints.EAST;
		gbcSignatureSizeLabel.insets = new Insets(0, 0, 10, 10);
		gbcSignatureSizeLabel.gridy = 11;
		signatureSizeLabel = new JLabel();
		signatureSizeLabel.setText("Size");
		GridBagConstraints gbcSignatureSizeTextField = new GridBagConstraints();
		gbcSignatureSizeTextField.fill = GridBagConstraints.HORIZONTAL;
		gbcSignatureSizeTextField.gridy = 11;
		gbcSignatureSizeTextField.weightx = 1.0;
		gbcSignatureSizeTextField.insets = new Insets(0, 0, 10, 10);
		gbcSignatureSizeTextField.gridx = 4;
		add(signatureSizeLabel, gbcSignatureSizeLabel);
		add(getSignatureSizeTextField(), gbcSignatureSizeTextField);
		add(getSignatureScrollPane(), gbcSignatureScrollPane);
		add(getPublicKeyScrollPane(), gbcPublicKeyScrollPane);
		add(sha1Label, gbcSha1Label);
		add(md5Label, gbcMd5Label);
		add(getSha1TextField(), gbcSha1TextField);
		add(getMd5TextField(), gbcMd5TextField);

	}

	/**
	 * This method initializes validFromTextField
	 * 
	 * @return javax.swing.JTextField
	 */
	public JTextField getValidFromTextField() {
		if (validFromTextField == null) {
			validFromTextField = new JTextField();
			validFromTextField.setEditable(false);
		}
		return validFromTextField;
	}

	/**
	 * This method initializes validToTextField
	 * 
	 * @return javax.swing.JTextField
	 */
	public JTextField getValidToTextField() {
		if (validToTextField == null) {
			validToTextField = new JTextField();
			validToTextField.setEditable(false);
		}
		return validToTextField;
	}

	/**
	 * This method initializes subjectTextField
	 * 
	 * @return javax.swing.JTextField
	 */
	public JTextField getSubjectTextField() {
		if (subjectTextField == null) {
			subjectTextField = new JTextField();
			subjectTextField.setEditable(false);
		}
		return subjectTextField;
	}

	/**
	 * This method initializes issuerTextField
	 * 
	 * @return javax.swing.JTextField
	 */
	public JTextField getIssuerTextField() {
		if (issuerTextField == null) {
			issuerTextField = new JTextField();
			issuerTextField.setEditable(false);
		}
		return issuerTextField;
	}

	/**
	 * This method initializes versionTextField
	 * 
	 * @return javax.swing.JTextField
	 */
	public JTextField getVersionTextField() {
		if (versionTextField == null) {
			versionTextField = new JTextField();
			versionTextField.setEditable(false);
		}
		return versionTextField;
	}

	/**
	 * This method initializes algorithmTextField
	 * 
	 * @return javax.swing.JTextField
	 */
	public JTextField getAlgorithmTextField() {
		if (algorithmTextField == null) {
			algorithmTextField = new JTextField();
			algorithmTextField.setEditable(false);
		}
		return algorithmTextField;
	}

	/**
	 * This method initializes serialNumberTextField
	 * 
	 * @return javax.swing.JTextField
	 */
	public JTextField getSerialNumberTextField() {
		if (serialNumberTextField == null) {
			serialNumberTextField = new JTextField();
			serialNumberTextField.setEditable(false);
		}
		return serialNumberTextField;
	}

	/**
	 * This method initializes keyFormatTextField
	 * 
	 * @return javax.swing.JTextField
	 */
	public JTextField getKeyFormatTextField() {
		if (keyFormatTextField == null) {
			keyFormatTextField = new JTextField();
			keyFormatTextField.setEditable(false);
		}
		return keyFormatTextField;
	}

	/**
	 * This method initializes signatureScrollPane
	 * 
	 * @return javax.swing.JScrollPane
	 */
	private JScrollPane getSignatureScrollPane() {
		if (signatureScrollPane == null) {
			signatureScrollPane = new JScrollPane();
			signatureScrollPane.setViewportView(getSignatureTable());
		}
		return signatureScrollPane;
	}

	/**
	 * This method initializes signatureTable
	 * 
	 * @return javax.swing.JTable
	 */
	public JTable getSignatureTable() {
		if (signatureTable == null) {
			signatureTable = new JTable();
		}
		return signatureTable;
	}

	/**
	 * This method initializes keyAlgorithmTextField
	 * 
	 * @return javax.swing.JTextField
	 */
	JTextField getKeyAlgorithmTextField() {
		if (keyAlgorithmTextField == null) {
			keyAlgorithmTextField = new JTextField();
			keyAlgorithmTextField.setEditable(false);
		}
		return keyAlgorithmTextField;
	}

	/**
	 * This method initializes publicKeyScrollPane
	 * 
	 * @return javax.swing.JScrollPane
	 */
	private JScrollPane getPublicKeyScrollPane() {
		if (publicKeyScrollPane == null) {
			publicKeyScrollPane = new JScrollPane();
			publicKeyScrollPane.setViewportView(getPublicKeyTable());
		}
		return publicKeyScrollPane;
	}

	/**
	 * This method initializes publicKeyTable
	 * 
	 * @return javax.swing.JTable
	 */
	public JTable getPublicKeyTable() {
		if (publicKeyTable == null) {
			publicKeyTable = new JTable();
		}
		return publicKeyTable;
	}

	/**
	 * This method initializes keySizeTextField
	 * 
	 * @return javax.swing.JTextField
	 */
	public JTextField getKeySizeTextField() {
		if (keySizeTextField == null) {
			keySizeTextField = new JTextField();
			keySizeTextField.setEditable(false);
		}
		return keySizeTextField;
	}

	/**
	 * This method initializes signatureSizeTextField
	 * 
	 * @return javax.swing.JTextField
	 */
	public JTextField getSignatureSizeTextField() {
		if (signatureSizeTextField == null) {
			signatureSizeTextField = new JTextField();
			signatureSizeTextField.setEditable(false);
		}
		return signatureSizeTextField;
	}

	/**
	 * This method initializes orgLabel	
	 * 	
	 * @return javax.swing.JLabel	
	 */
	private JLabel getOrgLabel() {
		if (orgLabel == null) {
			orgLabel = new JLabel();
			orgLabel.setText("Organization");
		}
		return orgLabel;
	}

	/**
	 * This method initializes orgTextField	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	private JTextField getOrgTextField() {
		if (orgTextField == null) {
			orgTextField = new JTextField();
			orgTextField.setEditable(false);
		}
		return orgTextField;
	}

	/**
	 * This method initializes locationLabel	
	 * 	
	 * @return javax.swing.JLabel	
	 */
	private JLabel getLocationLabel() {
		if (locationLabel == null) {
			locationLabel = new JLabel();
			locationLabel.setText("Location");
		}
		return locationLabel;
	}

	/**
	 * This method initializes locationTextField	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	private JTextField getLocationTextField() {
		if (locationTextField == null) {
			locationTextField = new JTextField();
			locationTextField.setEditable(false);
		}
		return locationTextField;
	}

	/**
	 * This method initializes issuerOrgLabel	
	 * 	
	 * @return javax.swing.JLabel	
	 */
	private JLabel getIssuerOrgLabel() {
		if (issuerOrgLabel == null) {
			issuerOrgLabel = new JLabel();
			issuerOrgLabel.setText("Organization");
		}
		return issuerOrgLabel;
	}

	/**
	 * This method initializes issuerLocationLabel	
	 * 	
	 * @return javax.swing.JLabel	
	 */
	private JLabel getIssuerLocationLabel() {
		if (issuerLocationLabel == null) {
			issuerLocationLabel = new JLabel();
			issuerLocationLabel.setText("Location");
		}
		return issuerLocationLabel;
	}

	/**
	 * This method initializes issuerOrgTextField	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	private JTextField getIssuerOrgTextField() {
		if (issuerOrgTextField == null) {
			issuerOrgTextField = new JTextField();
			issuerOrgTextField.setEditable(false);
		}
		return issuerOrgTextField;
	}

	/**
	 * This method initializes issuerLocationTextField	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	private JTextField getIssuerLocationTextField() {
		if (issuerLocationTextField == null) {
			issuerLocationTextField = new JTextField();
			issuerLocationTextField.setEditable(false);
		}
		return issuerLocationTextField;
	}

	/**
	 * This method initializes lblFormat	
	 * 	
	 * @return javax.swing.JLabel	
	 */
	private JLabel getLblFormat() {
		if (lblFormat == null) {
			lblFormat = new JLabel();
			lblFormat.setText("Format");
		}
		return lblFormat;
	}
	/**
	 * This method initializes sha1TextField	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	private JTextField getSha1TextField() {
		if (sha1TextField == null) {
			sha1TextField = new JTextField();
			sha1TextField.setEditable(false);
		}
		return sha1TextField;
	}
	/**
	 * This method initializes md5TextField	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	private JTextField getMd5TextField() {
		if (md5TextField == null) {
			md5TextField = new JTextField();
			md5TextField.setEditable(false);
		}
		return md5TextField;
	}
}

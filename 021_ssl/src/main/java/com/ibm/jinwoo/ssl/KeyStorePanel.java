/*
 * Collects the settings for a new key store file: a store type chosen from
 * OptionsPanel.KEYSTORE_TYPE, a password typed twice, and a file name that can be typed or picked.
 * Callers read the values through the public getters and call checkParameters. That method shows
 * an error message and returns false at the first rule broken, checked in this order: no file
 * name, a file that already exists, passwords that differ. setDialog supplies the window the
 * messages are shown over.
 */
package com.ibm.jinwoo.ssl;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;
import java.util.Arrays;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

public class KeyStorePanel extends JPanel
{
    private static final long serialVersionUID = 1L;
    private JLabel             algLabel              = null;
    private JComboBox<String>  keyStoreTypeComboBox  = null;
    private JLabel             passwordLabel         = null;
    private JLabel             password2Label        = null;
    private JPasswordField     jPasswordField        = null;
    private JPasswordField     jPassword2Field      = null;
    private JLabel             fileLabel             = null;
    private JComboBox<String>  fileComboBox = null;
    /**
     * Set by the JFrame constructor only after initialize has run, so nothing in initialize can
     * rely on it.
     */
    private JFrame   parentFrame;
    /**
     * Parent of the error messages; while it is null, JOptionPane falls back to its default frame.
     */
    private JDialog        dialog;

    /**
     * This is the default constructor
     */
    public KeyStorePanel()
    {
        super();
        initialize();
    }

    public KeyStorePanel(JFrame frame)
    {
        super();
        initialize();
        this.parentFrame = frame;
    }

    /**
     * This method initializes this
     *
     * @return void
     */
    private void initialize()
    {
        // Rows: 1 holds the store type across two columns, 2 and 3 the two password fields across
        // three, and 4 the file name; row 0 stays empty. Labels anchor EAST so they sit against
        // their fields.
        GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
        gridBagConstraints11.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints11.gridy = 4;
        gridBagConstraints11.weightx = 1.0;
        gridBagConstraints11.insets = new Insets(0, 0, 10, 10);
        gridBagConstraints11.gridx = 1;
        GridBagConstraints gridBagConstraints10 = new GridBagConstraints();
        gridBagConstraints10.gridx = 0;
        gridBagConstraints10.anchor = GridBagConstraints.EAST;
        gridBagConstraints10.insets = new Insets(0, 10, 10, 10);
        gridBagConstraints10.gridy = 4;
        fileLabel = new JLabel();
        fileLabel.setText("File Name");
        GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints2.gridy = 3;
        gridBagConstraints2.weightx = 1.0;
        gridBagConstraints2.gridwidth = 3;
        gridBagConstraints2.insets = new Insets(0, 0, 10, 10);
        gridBagConstraints2.gridx = 1;
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.gridwidth = 3;
        gridBagConstraints1.insets = new Insets(0, 0, 10, 10);
        gridBagConstraints1.gridx = 1;
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(0, 10, 10, 10);
        gridBagConstraints.gridy = 3;
        password2Label = new JLabel();
        password2Label.setText("Confirm Password");
        GridBagConstraints gridBagConstraints9 = new GridBagConstraints();
        gridBagConstraints9.gridx = 0;
        gridBagConstraints9.anchor = GridBagConstraints.EAST;
        gridBagConstraints9.insets = new Insets(0, 10, 10, 10);
        gridBagConstraints9.gridy = 2;
        passwordLabel = new JLabel();
        passwordLabel.setText("New Password");
        GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
        gridBagConstraints7.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints7.gridy = 1;
        gridBagConstraints7.weightx = 1.0;
        gridBagConstraints7.gridwidth = 2;
        gridBagConstraints7.insets = new Insets(0, 0, 10, 10);
        gridBagConstraints7.gridx = 1;
        GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
        gridBagConstraints3.gridx = 0;
        gridBagConstraints3.anchor = GridBagConstraints.EAST;
        gridBagConstraints3.insets = new Insets(0, 10, 10, 10);
        gridBagConstraints3.gridy = 1;
        algLabel = new JLabel();
        algLabel.setText("Store Type");
        this.setSize(404, 317);
        // setLayout precedes the adds, because the default FlowLayout would drop the
        // GridBagConstraints.
        this.setLayout(new GridBagLayout());
        this.add(algLabel, gridBagConstraints3);
        this.add(getKeyStoreTypeComboBox(), gridBagConstraints7);
        this.add(passwordLabel, gridBagConstraints9);
        this.add(password2Label, gridBagConstraints);
        this.add(getPasswordField(), gridBagConstraints1);
        this.add(getPassword2Field(), gridBagConstraints2);
        this.add(fileLabel, gridBagConstraints10);
        this.add(getFileComboBox(), gridBagConstraints11);
    }

    /**
     * This method initializes keyStoreTypeComboBox
     *
     * @return javax.swing.JComboBox
     */
    public JComboBox getKeyStoreTypeComboBox()
    {

        if (keyStoreTypeComboBox == null)
        {
            // Starts with the stored "keyStoreType" preference, falling back to
            // Analyzer.DEFAULT_KEYSTORE_TYPE. Because the box is not editable, a value not among
            // the listed types leaves the first type selected.
            keyStoreTypeComboBox = new JComboBox<String>(OptionsPanel.KEYSTORE_TYPE);
            String keyStoreType = Analyzer.prefs.get("keyStoreType", Analyzer.DEFAULT_KEYSTORE_TYPE);
            keyStoreTypeComboBox.setSelectedItem(keyStoreType);
        }
        return keyStoreTypeComboBox;
    }

    /**
     * This method initializes jPasswordField
     *
     * @return javax.swing.JPasswordField
     */
    public JPasswordField getPasswordField()
    {
        if (jPasswordField == null)
        {
            jPasswordField = new JPasswordField();
        }
        return jPasswordField;
    }

    /**
     * This method initializes jPassword2Field
     *
     * @return javax.swing.JPasswordField
     */
    public JPasswordField getPassword2Field()
    {
        if (jPassword2Field == null)
        {
            jPassword2Field = new JPasswordField();
        }
        return jPassword2Field;
    }

    /**
     * This method initializes fileComboBox
     *
     * @return javax.swing.JComboBox
     */
    public JComboBox getFileComboBox()
    {
        if (fileComboBox == null)
        {
            fileComboBox = new JComboBox<String>();
            // Editable, so a file name can be typed as well as picked; with nothing entered, the
            // selection is null, which checkParameters rejects first.
            fileComboBox.setEditable(true);
        }
        return fileComboBox;
    }

    /**
     * @param dialog
     *            the dialog to set
     */
    public void setDialog(JDialog dialog)
    {
        this.dialog = dialog;
    }

    /**
     * Returns true only when all three checks pass. Each failure shows one message and returns, so
     * after the file name is fixed, a password mismatch is reported on the next call.
     */
    public boolean checkParameters()
    {
        String file = (String) getFileComboBox().getSelectedItem();
        if (file == null)
        {
            JOptionPane.showMessageDialog(dialog, "Please specify a new key store file", "Key Store error", JOptionPane.ERROR_MESSAGE);
            return false;
        }
        else if (new File(file).exists())
        {
            JOptionPane.showMessageDialog(
                    dialog,
                    new StringBuilder(String.valueOf(file)).append(" already exists. Please specify a new file name")
                            .toString(), "Key Store file error", JOptionPane.ERROR_MESSAGE);
            return false;
        }
        // Arrays.equals compares length and then each char, so "ab" against "abc" fails and two
        // empty fields count as a match.
        char[] p1 = getPasswordField().getPassword();
        char[] p2 = getPassword2Field().getPassword();
        boolean match = Arrays.equals(p1, p2);
        if (!match)
        {
            JOptionPane.showMessageDialog(dialog, "Passwords do not match", "Key Store password error", JOptionPane.ERROR_MESSAGE);
            return false;
        }
        return true;
    }
}

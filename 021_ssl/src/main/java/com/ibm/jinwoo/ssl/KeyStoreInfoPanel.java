/*
 * Shows details of a key store's provider. The provider name, version, class name and the store
 * type fill text fields, and the provider's Signature, Cipher and MessageDigest entries are
 * filtered into three scrolling lists. setKeyStore walks the provider's keys once, copying each
 * key into an array that backs a two-column Name/Value table and sorting matching keys into the
 * three lists, and it also prints provider details to standard output. The Swing components are
 * created lazily by their getters, so setKeyStore and initialize can run in either order and still
 * share the same instances. The table and its Provider label are laid out but kept hidden.
 */
package com.ibm.jinwoo.ssl;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.AbstractTableModel;

public class KeyStoreInfoPanel extends JPanel
{
    /**
     * Prefix of provider keys that name signature algorithms; setKeyStore strips it, so
     * "Signature.SHA256withRSA" yields "SHA256withRSA".
     */
    private static final String SIGNATURE = "Signature.";
    private static final long serialVersionUID = 1L;
    private JLabel               nameLabel           = null;
    private JLabel               typeLabel           = null;
    private JTextField           nameTextField       = null;
    private JTextField           typeTextField       = null;
    private JLabel               providerLabel       = null;
    private JScrollPane          jScrollPane         = null;
    private JTable               jTable              = null;
    /**
     * Every provider key read by the last setKeyStore call whose provider had entries, in
     * enumeration order; the table model uses it as its row source, one row per key, and it stays
     * null until such a call.
     */
    private String[]             keys;
    private KeyStore             keystore;
    private JLabel               signatureAlgLabel   = null;
    private JList                signatureAlgorithmsList  = null;
    /**
     * Signature names that passed the getInstance check; the JList holds an array copy, so changes
     * reach the screen only through setListData in setKeyStore.
     */
    private ArrayList<String>    signatureList;
    private JScrollPane          signatureScrollPane = null;
    private JLabel               versionLabel        = null;
    private JTextField           versionTextField    = null;
    private JLabel               classLabel          = null;
    private JTextField           classTextField      = null;
    private static final String  CIPHER              = "Cipher.";
    private JLabel               cipherAlgLabel      = null;
    private JScrollPane          cipherScrollPane    = null;
    private JList                cipherAlgorithmsList     = null;
    /**
     * Cipher names that passed the getInstance check; null until setKeyStore or getCipherList
     * creates it.
     */
    private ArrayList<String>    cipherList          = null;
    private static final String  MD = "MessageDigest.";
    private JLabel               messageDigestLabel  = null;
    private JScrollPane          mdScrollPane        = null;
    private JList                mdAlgorithmsList         = null;
    /**
     * Message digest names that passed the getInstance check; null until setKeyStore or getMdList
     * creates it.
     */
    private ArrayList<String>    mdList              = null;
    /**
     * This is the default constructor
     */
    public KeyStoreInfoPanel()
    {
        // Without a keystore, keys stays null and the three lists start empty until setKeyStore is
        // called.
        super();
        initialize();
    }

    /**
     * setKeyStore runs before initialize here. The three JLists copy their lists when first
     * created, and a later setKeyStore sets their contents again. The text fields are
     * created on demand by their getters, and initialize then adds those same instances.
     */
    public KeyStoreInfoPanel(KeyStore keystore)
    {
        super();
        this.setKeyStore(keystore);
        initialize();
    }

    /**
     * This method initializes this
     *
     * @return void
     */
    private void initialize()
    {
        // Builds the grid. Row 0 holds provider name and version, row 1 class name and store type,
        // and rows 3 to 5 hold the signature, cipher and digest lists spanning columns 1 to 3. Row
        // 6 holds the hidden Provider label and row 7 the hidden table across all four columns;
        // row 2 stays empty. Insets are top, left, bottom, right, so most cells leave 10 pixels
        // below and to the right.
        GridBagConstraints gridBagConstraints22 = new GridBagConstraints();
        gridBagConstraints22.gridwidth = 3;
        gridBagConstraints22.fill = GridBagConstraints.BOTH;
        gridBagConstraints22.gridy = 5;
        gridBagConstraints22.weightx = 1.0;
        // weighty 1.0 on each list and on the table lets them share spare height, while the text
        // field rows keep their preferred height.
        gridBagConstraints22.weighty = 1.0;
        gridBagConstraints22.insets = new Insets(0, 0, 10, 10);
        gridBagConstraints22.gridx = 1;
        GridBagConstraints gridBagConstraints21 = new GridBagConstraints();
        gridBagConstraints21.gridx = 0;
        // NORTHEAST keeps each list label level with the top of its list and against the list's
        // left edge.
        gridBagConstraints21.anchor = GridBagConstraints.NORTHEAST;
        gridBagConstraints21.insets = new Insets(0, 10, 10, 10);
        gridBagConstraints21.gridy = 5;
        messageDigestLabel= new JLabel();
        messageDigestLabel.setText("Message Digest");
        GridBagConstraints gridBagConstraints14 = new GridBagConstraints();
        gridBagConstraints14.gridwidth = 3;
        gridBagConstraints14.fill = GridBagConstraints.BOTH;
        gridBagConstraints14.gridy = 4;
        gridBagConstraints14.weightx = 1.0;
        gridBagConstraints14.weighty = 1.0;
        gridBagConstraints14.insets = new Insets(0, 0, 10, 10);
        gridBagConstraints14.gridx = 1;
        GridBagConstraints gridBagConstraints13 = new GridBagConstraints();
        gridBagConstraints13.gridx = 0;
        gridBagConstraints13.anchor = GridBagConstraints.NORTHEAST;
        gridBagConstraints13.insets = new Insets(0, 10, 10, 10);
        gridBagConstraints13.gridy = 4;
        cipherAlgLabel = new JLabel();
        cipherAlgLabel.setText("Cipher Algorithms");
        GridBagConstraints gridBagConstraints12 = new GridBagConstraints();
        gridBagConstraints12.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints12.gridy = 1;
        gridBagConstraints12.weightx = 1.0;
        gridBagConstraints12.insets = new Insets(0, 0, 10, 10);
        gridBagConstraints12.gridx = 1;
        GridBagConstraints gridBagConstraints9 = new GridBagConstraints();
        gridBagConstraints9.gridx = 0;
        gridBagConstraints9.anchor = GridBagConstraints.EAST;
        gridBagConstraints9.insets = new Insets(0, 10, 10, 10);
        gridBagConstraints9.gridy = 1;
        classLabel = new JLabel();
        classLabel.setText("Class Name");
        GridBagConstraints gridBagConstraints8 = new GridBagConstraints();
        gridBagConstraints8.gridwidth = 3;
        gridBagConstraints8.fill = GridBagConstraints.BOTH;
        gridBagConstraints8.gridy = 3;
        gridBagConstraints8.weightx = 1.0;
        gridBagConstraints8.weighty = 1.0;
        gridBagConstraints8.insets = new Insets(0, 0, 10, 10);
        gridBagConstraints8.gridx = 1;
        GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
        gridBagConstraints6.gridx = 0;
        gridBagConstraints6.insets = new Insets(0, 10, 10, 10);
        gridBagConstraints6.anchor = GridBagConstraints.NORTHEAST;
        gridBagConstraints6.gridy = 3;
        signatureAlgLabel = new JLabel();
        signatureAlgLabel.setText("Signature Algorithms");
        GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
        gridBagConstraints5.fill = GridBagConstraints.BOTH;
        gridBagConstraints5.gridy = 7;
        gridBagConstraints5.weightx = 1.0;
        gridBagConstraints5.weighty = 1.0;
        gridBagConstraints5.gridwidth = 4;
        gridBagConstraints5.insets = new Insets(0, 10, 10, 10);
        gridBagConstraints5.gridx = 0;
        GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
        gridBagConstraints4.gridx = 0;
        gridBagConstraints4.anchor = GridBagConstraints.WEST;
        gridBagConstraints4.insets = new Insets(0, 10, 10, 10);
        gridBagConstraints4.gridy = 6;
        providerLabel = new JLabel();
        // Hidden together with the table's scroll pane, so the Name/Value table is filled and
        // refreshed but never shown.
        providerLabel.setVisible(false);
        providerLabel.setText("Provider");
        GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
        gridBagConstraints3.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints3.gridy = 0;
        gridBagConstraints3.weightx = 1.0;
        gridBagConstraints3.insets = new Insets(10, 0, 10, 10);
        gridBagConstraints3.gridx = 1;
        GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.anchor = GridBagConstraints.EAST;
        gridBagConstraints2.insets = new Insets(10, 10, 10, 10);
        gridBagConstraints2.gridy = 0;
        nameLabel = new JLabel();
        nameLabel.setText("Provider Name");
        this.setSize(429, 437);
        // setLayout must come before the first add, because the default FlowLayout would drop the
        // GridBagConstraints passed with each component.
        this.setLayout(new GridBagLayout());
        this.add(nameLabel, gridBagConstraints2);
        GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
        gridBagConstraints7.gridx = 2;
        gridBagConstraints7.anchor = GridBagConstraints.EAST;
        gridBagConstraints7.insets = new Insets(10, 10, 10, 10);
        gridBagConstraints7.gridy = 0;
        versionLabel = new JLabel();
        versionLabel.setText("Version");
        this.add(versionLabel, gridBagConstraints7);
        GridBagConstraints gridBagConstraints17 = new GridBagConstraints();
        gridBagConstraints17.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints17.gridy = 0;
        gridBagConstraints17.weightx = 1.0;
        gridBagConstraints17.insets = new Insets(10, 0, 10, 10);
        gridBagConstraints17.gridx = 3;
        this.add(getVersionTextField(), gridBagConstraints17);
        this.add(getNameTextField(), gridBagConstraints3);
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(0, 10, 10, 10);
        gridBagConstraints.gridy = 1;
        typeLabel = new JLabel();
        typeLabel.setText("Store Type");
        this.add(typeLabel, gridBagConstraints);
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new Insets(0, 0, 10, 10);
        gridBagConstraints1.gridx = 3;
        this.add(getTypeTextField(), gridBagConstraints1);
        this.add(providerLabel, gridBagConstraints4);
        this.add(getJScrollPane(), gridBagConstraints5);
        this.add(signatureAlgLabel, gridBagConstraints6);
        this.add(getSignatureScrollPane(), gridBagConstraints8);
        this.add(classLabel, gridBagConstraints9);
        this.add(getClassTextField(), gridBagConstraints12);
        this.add(cipherAlgLabel, gridBagConstraints13);
        this.add(getCipherScrollPane(), gridBagConstraints14);
        this.add(messageDigestLabel, gridBagConstraints21);
        this.add(getMdScrollPane(), gridBagConstraints22);
    }

    /**
     * This method initializes nameTextField
     *
     * @return javax.swing.JTextField
     */
    public JTextField getNameTextField()
    {
        if (nameTextField == null)
        {
            nameTextField = new JTextField();
        }
        return nameTextField;
    }

    /**
     * This method initializes typeTextField
     *
     * @return javax.swing.JTextField
     */
    public JTextField getTypeTextField()
    {
        if (typeTextField == null)
        {
            typeTextField = new JTextField();
        }
        return typeTextField;
    }

    /**
     * This method initializes jScrollPane
     *
     * @return javax.swing.JScrollPane
     */
    private JScrollPane getJScrollPane()
    {
        if (jScrollPane == null)
        {
            jScrollPane = new JScrollPane();
            // An invisible component is skipped by GridBagLayout, so row 7 takes no space even
            // though it has a weight.
            jScrollPane.setVisible(false);
            jScrollPane.setEnabled(false);
            jScrollPane.setViewportView(getJTable());
        }
        return jScrollPane;
    }

    /**
     * This method initializes jTable
     *
     * @return javax.swing.JTable
     */
    public JTable getJTable()
    {
        if (jTable == null)
        {
            // The model reads the keys field and the keystore each time it is asked rather than
            // holding copies, so a later setKeyStore only has to fire a data change to refresh it.
            jTable = new JTable(new AbstractTableModel()
            {
                String[] columnName = { "Name", "Value" };

                @Override
                public String getColumnName(int column)
                {
                    // column is 0 or 1, matching getColumnCount.
                    return columnName[column];
                }

                public int getRowCount()
                {
                    // Reads keys.length, so rows exist only after setKeyStore has filled keys.
                    return keys.length;
                }

                public int getColumnCount()
                {
                    return 2;
                }

                public Object getValueAt(int rowIndex, int columnIndex)
                {
                    if (columnIndex == 0)
                    {
                        return keys[rowIndex];
                    }
                    else
                    {
                        // Column 1 looks the key up in the current keystore's provider at read
                        // time and shows the value stored under it.
                        return keystore.getProvider().get(keys[rowIndex]);
                    }
                }
            });
        }
        return jTable;
    }

    /**
     * Stores the keystore and refreshes every view from it. keystore must be non-null, because
     * getType is called on it at once. A null provider, or one with no entries, leaves keys and
     * the three lists as an earlier call left them. Afterwards the lists go into whichever JLists
     * already exist and the table is told to reload.
     */
    public void setKeyStore(KeyStore keystore)
    {
        this.keystore = keystore;
        getTypeTextField().setText(keystore.getType());
        Provider provider = keystore.getProvider();
        if (provider != null)
        {
            getNameTextField().setText(provider.getName());
            getVersionTextField().setText(provider.getVersion() + "");
            getClassTextField().setText(provider.getClass().getName());
            // Diagnostics only: info, name, version, class and each service go to standard output,
            // and each key and value is printed further down.
            System.out.println("INFO=" + provider.getInfo());
            System.out.println("NAME=" + provider.getName());
            System.out.println("Version=" + provider.getVersion());
            System.out.println("Class Name=" + provider.getClass().getName());
            Set<Provider.Service> services = provider.getServices();
            Iterator<Provider.Service> iterator = services.iterator();
            while (iterator.hasNext())
            {
                Provider.Service service = iterator.next();
                System.out.println("SERVICE=" + service);
            }
            // size() counts the provider's entries, which is what the enumeration below walks, so
            // the array is sized to hold every key.
            int size = provider.size();
            if (size > 0)
            {
                keys = new String[size];
                int index = 0;
                // Fresh lists on each call, so names from an earlier keystore do not linger.
                signatureList = new ArrayList<String>();
                cipherList = new ArrayList<String>();
                mdList = new ArrayList<String>();
                // This local Enumeration hides the keys field, which is why the array is written
                // through this.keys.
                Enumeration<Object> keys = provider.keys();
                while (keys.hasMoreElements())
                {
                    String key = (String) keys.nextElement();
                    this.keys[index++] = key;
                    // keep only algorithms that can actually be instantiated
                    if (key.startsWith(SIGNATURE))
                    {
                        // Attribute keys such as "Signature.SHA256withRSA SupportedKeyClasses"
                        // give a spec with a space that getInstance rejects, so they are dropped.
                        // getInstance searches all installed providers, so a name can pass even
                        // when another provider supplies it.
                        String spec = key.substring(SIGNATURE.length());
                        try
                        {
                            Signature.getInstance(spec);
                            signatureList.add(spec);
                        }
                        catch (NoSuchAlgorithmException e)
                        {
                        }
                    }
                    // A key with none of the three prefixes, such as "Alg.Alias.Signature.X" or
                    // "KeyStore.JKS", is only recorded in keys.
                    if (key.startsWith(MD))
                    {
                        String spec = key.substring(MD.length());
                        try
                        {
                            MessageDigest.getInstance(spec);
                            mdList.add(spec);
                        }
                        catch (NoSuchAlgorithmException e)
                        {
                        }
                    }
                    if (key.startsWith(CIPHER))
                    {
                        String spec = key.substring(CIPHER.length());
                        if (spec != null)
                        {
                            try
                            {
                                // Accepts a bare algorithm such as "AES" or a full transformation
                                // such as "AES/CBC/PKCS5Padding"; an unknown algorithm or padding
                                // drops the entry.
                                Cipher.getInstance(spec);
                                cipherList.add(spec);
                            }
                            catch (NoSuchAlgorithmException | NoSuchPaddingException e)
                            {
                            }
                        }
                    }
                    String value = (String) provider.get(key);
                    System.out.println(key + "=" + value);
                }
            }
        }
        // A JList that does not exist yet is skipped, and its getter copies the current list when
        // initialize builds it. The list getters supply an empty list when no provider filled one.
        if (signatureAlgorithmsList != null)
        {
            signatureAlgorithmsList.setListData(getSignatureList().toArray(new String[getSignatureList().size()]));
        }
        if (cipherAlgorithmsList != null)
        {
            cipherAlgorithmsList.setListData(getCipherList().toArray(new String[getCipherList().size()]));
        }
        if (mdAlgorithmsList != null)
        {
            mdAlgorithmsList.setListData(getMdList().toArray(new String[getMdList().size()]));
        }
        // The reload is skipped while keys is null, since getRowCount reads keys.length.
        if (jTable != null && keys != null)
        {
            ((AbstractTableModel) jTable.getModel()).fireTableDataChanged();
        }
    }

    /**
     * This method initializes signatureList
     *
     * @return java.util.ArrayList<java.lang.String>
     */
    private ArrayList<String> getSignatureList()
    {
        // Creates the list on first use so the JList getter and setKeyStore can run before any
        // provider has been read; the same instance is returned until setKeyStore replaces it.
        if (signatureList == null)
        {
            signatureList = new ArrayList<String>();
        }
        return signatureList;
    }

    /**
     * This method initializes signatureAlgorithmsList
     *
     * @return javax.swing.JList
     */
    private JList getSignatureAlgorithmsList()
    {
        if (signatureAlgorithmsList == null)
        {
            // The JList copies the list's current elements, so later additions show only after
            // setListData.
            signatureAlgorithmsList = new JList<>(getSignatureList().toArray(new String[getSignatureList().size()]));
        }
        return signatureAlgorithmsList;
    }

    /**
     * This method initializes signatureScrollPane
     *
     * @return javax.swing.JScrollPane
     */
    private JScrollPane getSignatureScrollPane()
    {
        if (signatureScrollPane == null)
        {
            signatureScrollPane = new JScrollPane();
            signatureScrollPane.setViewportView(getSignatureAlgorithmsList());
        }
        return signatureScrollPane;
    }

    /**
     * This method initializes versionTextField
     *
     * @return javax.swing.JTextField
     */
    private JTextField getVersionTextField()
    {
        if (versionTextField == null)
        {
            versionTextField = new JTextField();
        }
        return versionTextField;
    }

    /**
     * This method initializes classTextField
     *
     * @return javax.swing.JTextField
     */
    private JTextField getClassTextField()
    {
        if (classTextField == null)
        {
            classTextField = new JTextField();
        }
        return classTextField;
    }

    /**
     * This method initializes cipherScrollPane
     *
     * @return javax.swing.JScrollPane
     */
    private JScrollPane getCipherScrollPane()
    {
        if (cipherScrollPane == null)
        {
            cipherScrollPane = new JScrollPane();
            cipherScrollPane.setViewportView(getCipherAlgorithmsList());
        }
        return cipherScrollPane;
    }

    /**
     * This method initializes cipherList
     *
     * @return java.util.ArrayList<java.lang.String>
     */
    private ArrayList<String> getCipherList()
    {
        if (cipherList == null)
        {
            cipherList = new ArrayList<String>();
        }
        return cipherList;
    }

    /**
     * This method initializes cipherAlgorithmsList
     *
     * @return javax.swing.JList
     */
    private JList getCipherAlgorithmsList()
    {
        if (cipherAlgorithmsList == null)
        {
            cipherAlgorithmsList = new JList<>(getCipherList().toArray(new String[getCipherList().size()]));
        }
        return cipherAlgorithmsList;
    }

    /**
     * This method initializes mdScrollPane
     *
     * @return javax.swing.JScrollPane
     */
    private JScrollPane getMdScrollPane()
    {
        if (mdScrollPane == null)
        {
            mdScrollPane = new JScrollPane();
            mdScrollPane.setViewportView(getMdAlgorithmsList());
        }
        return mdScrollPane;
    }

    /**
     * This method initializes mdList
     *
     * @return java.util.ArrayList<java.lang.String>
     */
    private ArrayList<String> getMdList()
    {
        if (mdList == null)
        {
            mdList = new ArrayList<String>();
        }
        return mdList;
    }

    /**
     * This method initializes mdAlgorithmsList
     *
     * @return javax.swing.JList
     */
    private JList getMdAlgorithmsList()
    {
        if (mdAlgorithmsList == null)
        {
            mdAlgorithmsList = new JList<>(getMdList().toArray(new String[getMdList().size()]));
        }
        return mdAlgorithmsList;
    }
}

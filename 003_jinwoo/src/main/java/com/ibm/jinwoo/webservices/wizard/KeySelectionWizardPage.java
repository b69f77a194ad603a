/*
 * Wizard page describing the keystore opened on the previous page. It shows read-only fields for
 * the file, type and provider, then a table with one row per key entry, and a password field. It
 * reads keyStore, password and fileFieldEditor from the previous page and writes keyAlias (on
 * table selection) and keyPassword (on creation and on each key release) back into it. It must
 * follow a KeyStoreSelectionWizardPage, because createControl casts the previous page to that
 * type. The alias column is sorted by an insertion sort that recreates table rows.
 */
package com.ibm.jinwoo.webservices.wizard;

import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.PublicKey;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.text.Collator;
import java.util.Date;
import java.util.Enumeration;
import java.util.Locale;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

public class KeySelectionWizardPage extends WizardPage {

	/**
	 * The previous page, assigned in createControl. It is both read from and written to, so it
	 * acts as the shared state between the two pages.
	 */
	KeyStoreSelectionWizardPage prev = null;
	public Text password;
	private Composite container;
	/**
	 * The most recent table selection event, kept in a public field.
	 */
	public Event tableEvent = null;
	
	Table table = null;

	public KeySelectionWizardPage() {
		super("Decryption Wizard");
		setTitle("Key selection");
		setDescription("Select Key and provide password");
	}

	public KeySelectionWizardPage(String pageName, String title, ImageDescriptor titleImage) {
		super(pageName, title, titleImage);
	}
	
	/**
	 * Needs prev, prev.keyStore and container to be set, which createControl checks before calling
	 * it. Each info row is a label in the first grid column and a read-only text spanning the
	 * other two.
	 */
	public void displayKeyStoreInfo(){
		Provider provider = prev.keyStore.getProvider();
		// A single GridData instance is shared by every read-only text, and its span of 2 plus the
		// label fills the three-column grid.
		GridData gd = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		gd.horizontalSpan = 2;
		Label lfile = new Label(container, SWT.NONE);
		lfile.setText("KeyStore File");
		Text tfile = new Text(container, SWT.SINGLE| SWT.BORDER);
		tfile.setText(prev.fileFieldEditor.getStringValue());
		// The background is captured while the field is still editable and reapplied after
		// setEditable(false), so read-only fields keep that colour.
		Color bg = tfile.getBackground();
		tfile.setEditable(false);
		tfile.setLayoutData(gd);
		tfile.setBackground(bg);
		
		Label ltype = new Label(container, SWT.NONE);
		ltype.setText("KeyStore Type");
		Text ttype = new Text(container, SWT.SINGLE| SWT.BORDER);
		ttype.setText(prev.keyStore.getType());
		ttype.setEditable(false);
		ttype.setLayoutData(gd);
		ttype.setBackground(bg);
		
		// The three provider rows appear only when the keystore reports a provider.
		if(provider != null){
			Label lname = new Label(container, SWT.NONE);
			lname.setText("Provider Name");
			Text tname = new Text(container, SWT.SINGLE| SWT.BORDER);
			tname.setText(provider.getName());
			tname.setEditable(false);
			tname.setLayoutData(gd);
			tname.setBackground(bg);
			
			Label lversion = new Label(container, SWT.NONE);
			lversion.setText("Provider Version");
			Text tversion = new Text(container, SWT.SINGLE| SWT.BORDER);
			tversion.setText(String.valueOf(provider.getVersion()));
			tversion.setEditable(false);
			tversion.setLayoutData(gd);
			tversion.setBackground(bg);

			Label linfo = new Label(container, SWT.NONE);
			linfo.setText("Provider Info");
			Text tinfo = new Text(container, SWT.SINGLE| SWT.BORDER);
			tinfo.setText(provider.getInfo());
			tinfo.setEditable(false);
			tinfo.setLayoutData(gd);
			tinfo.setBackground(bg);
		}
		
		// A span of 3 makes the label and the table take full rows.
		GridData listGridData = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
        listGridData.horizontalSpan = 3;
        
        GridData tableGridData = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
        tableGridData.horizontalSpan = 3;

        Label listLabel = new Label(container, SWT.NONE);
        listLabel.setText("Keys and certificates");
        listLabel.setLayoutData(listGridData);

        table = new Table(container, SWT.FULL_SELECTION
                | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);
        table.setLayoutData(tableGridData);
        table.setHeaderVisible(true);
        String[] keyAttrs = {"Alias", "Type", "Creation Date", "Certificate Type", "Algorithm", "Format"};
        TableColumn alias = new TableColumn(table, SWT.NONE);
        alias.setText(keyAttrs[0]);
        // Clicking the Alias header flips the sort direction and re-sorts. The other columns get
        // no listener, so clicking them does nothing.
        alias.addListener(SWT.Selection, new Listener() {
        	 
           public void handleEvent(Event e) {
               int sortDirection = table.getSortDirection();
               table.setSortDirection(sortDirection == SWT.UP ? SWT.DOWN : SWT.UP);
               sortAlias();
           }
        });
        for (int i = 1; i < keyAttrs.length; i++) {
            TableColumn column = new TableColumn(table, SWT.NONE);
            column.setText(keyAttrs[i]);
        }
        Enumeration<String> enumeration = null;
        try {
        	enumeration = prev.keyStore.aliases();
		} catch (KeyStoreException e) {
			e.printStackTrace();
		}
		String alias_data = null;
		String key_type = null;
        while(enumeration.hasMoreElements()){
        	alias_data = enumeration.nextElement();
        	boolean iskey = false;
        	Certificate cert = null;
			try {
				iskey = prev.keyStore.isKeyEntry(alias_data);
				cert = prev.keyStore.getCertificate(alias_data);
			} catch (KeyStoreException e) {
				e.printStackTrace();
			}
        	
        	// Only key entries get rows, so certificate-only aliases are skipped. If isKeyEntry
        	// throws, iskey stays false and the alias is skipped as well.
        	if(iskey == false)
        		continue;
        	
        	Key key = null;
        		
			// Tries the password typed on the previous page. Any failure leaves key null, but the
			// row is still added.
			try {
				key = prev.keyStore.getKey(alias_data,
					prev.password.getText().toCharArray());
			} catch (UnrecoverableKeyException e) {
		
			} catch (KeyStoreException e) {
				
			} catch (NoSuchAlgorithmException e) {
			
			}
            TableItem item = new TableItem(table, SWT.NONE);

            item.setText(0, alias_data);
            try {
				if(prev.keyStore.entryInstanceOf(alias_data, KeyStore.PrivateKeyEntry.class)){
					key_type = "Private Key";
				}else if (prev.keyStore.entryInstanceOf(alias_data, KeyStore.SecretKeyEntry.class)){
					key_type = "Secret Key";
				}else{
					key_type = "Key";
				}
            } catch (KeyStoreException arg) {
            	arg.printStackTrace();
            }
            
            // The column indices are 0 alias, 1 type, 2 creation date, 3 certificate type, 4
            // algorithm and 5 format.
            if(key != null){
                item.setText(4, key.getAlgorithm());
                item.setText(5, key.getFormat());
            }
            if(cert != null){
               // For example, a private key entry with a certificate shows "Private
               // Key/Certificate".
               item.setText(1, key_type + "/Certificate");
               item.setText(3, cert.getType());
               // When the key could not be loaded, the algorithm and format come from the
               // certificate's public key instead.
               if(key == null){
            	   PublicKey publickey = cert.getPublicKey();
            	   if(publickey != null){
                       item.setText(4, publickey.getAlgorithm());
                       item.setText(5, publickey.getFormat());
            	   }
               }
            }else{
                item.setText(1, key_type);
            }
            Date creationDate = null;
            
			try {
				creationDate = prev.keyStore.getCreationDate(alias_data);
			} catch (KeyStoreException arg) {
				arg.printStackTrace();
			}
				
            if(creationDate != null){
               item.setText(2, creationDate.toString());
            }else{
               item.setText(2, "Unknown");
            }
        }
        
        // Columns are packed only after all rows are added, so each width fits its widest content.
        int columns = table.getColumnCount();
        for (int i = 0; i < columns; i++) {
        	table.getColumn(i).pack();
        }
        
        // Selecting a row copies its alias into prev.keyAlias, which
        // DecryptionWizard.performFinish checks. Until a row is selected, that alias stays as the
        // previous page left it.
        table.addListener(SWT.Selection, new Listener() {
        	public void handleEvent(Event event) {
        		tableEvent = event;
        		TableItem ti = (TableItem)tableEvent.item;
        		prev.keyAlias = ti.getText(0);
        	}
        });
        
        // The initial order is ascending by alias, because sortAlias reads the direction from the
        // table.
        table.setSortDirection(SWT.UP);
        table.setSortColumn(alias);
        sortAlias();
	}
	
	/**
	 * An insertion sort done by recreating rows. For each row i it scans the earlier rows j from
	 * the top, and at the first j where row i belongs before row j (collator result below 0 for
	 * UP, above 0 for DOWN) it copies row i's six texts, disposes it and recreates it at index j.
	 * For example, ascending [b, a]: at i=1, "a" compared with "b" is below 0, so "a" moves to
	 * index 0, giving [a, b].
	 */
	public void sortAlias(){
        TableItem[] items = table.getItems();
        // The collator compares aliases by the rules of the default locale rather than by raw
        // character codes.
        Collator collator = Collator.getInstance(Locale.getDefault());
        for (int i = 1; i < items.length; i++) {
                String value1 = items[i].getText(0);
                for (int j = 0; j < i; j++) {
                        String value2 = items[j].getText(0);
                        if(table.getSortDirection() == SWT.UP){        
                              if (collator.compare(value1, value2) < 0) {
                                      String[] values = {items[i].getText(0),
                                                      items[i].getText(1), items[i].getText(2) , items[i].getText(3) , items[i].getText(4), items[i].getText(5)};
                                      items[i].dispose();
                                      TableItem item = new TableItem(table, SWT.NONE, j);
                                      item.setText(values);
                                      // The array is re-read because disposing and inserting
                                      // shifted the indices, and the break moves on to the next i.
                                      items = table.getItems();
                                      break;
                              }
                        }else{
                              if (collator.compare(value1, value2) > 0) {
                                     String[] values = {items[i].getText(0),
                                                    items[i].getText(1), items[i].getText(2) , items[i].getText(3) , items[i].getText(4), items[i].getText(5)};
                                     items[i].dispose();
                                     TableItem item = new TableItem(table, SWT.NONE, j);
                                     item.setText(values);
                                     items = table.getItems();
                                     break;
                              }
                       }
                }
       }
	}
	
	public void createControl(Composite parent) {
		container = new Composite(parent, SWT.NULL);
		GridLayout layout = new GridLayout();
		container.setLayout(layout);
		// GridLayout reads numColumns when it lays out, so setting it after setLayout still gives
		// three columns.
		layout.numColumns = 3;
		prev = (KeyStoreSelectionWizardPage)this.getPreviousPage();
		// The keystore info and table are built only when the previous page has already loaded a
		// keystore.
		if(prev != null && prev.keyStore != null){			
			displayKeyStoreInfo();
		}

		Label lpasswd = new Label(container, SWT.NONE);
		lpasswd.setText("Password");
		password = new Text(container, SWT.SINGLE| SWT.BORDER);
		password.setEchoChar('*');
		// The field starts with the previous page's password, which is also copied into
		// prev.keyPassword right away, so finishing without typing uses that password.
		password.setText(prev.password.getText());
		prev.keyPassword = password.getText();
		password.addKeyListener(new KeyListener(){
			public void keyPressed(KeyEvent arg0) {
			}        

			/**
			 * Update Password
			 */          
			public void keyReleased(KeyEvent arg0) {
				// On each key release the field's current text replaces prev.keyPassword, so the
				// wizard uses the latest entry.
				if(password.getText() != null){
					prev.keyPassword = password.getText();
				}
			}        
		});
        GridData gd = new GridData(GridData.FILL_HORIZONTAL);
        password.setLayoutData(gd);

		setControl(container);
		setPageComplete(false);
	}

}

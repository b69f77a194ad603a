/*
 * Shows a wizard page that asks for a keystore file, its type and its password, and opens that
 * keystore when the user moves forward. The radio buttons record the chosen type in
 * selectedButtonText, and the file editor and password field supply the path and the password.
 * getNextPage passes these values to getKeyStore, which either loads the keystore or records why
 * it failed. On success, getNextPage appends a KeySelectionWizardPage to the wizard and returns
 * it. On failure, it shows an error dialog and stays on this page, and the loaded keystore is left
 * in the public keyStore field.
 */
package com.ibm.jinwoo.webservices.wizard;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.preference.FileFieldEditor;
import org.eclipse.jface.preference.StringButtonFieldEditor;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

public class KeyStoreSelectionWizardPage extends WizardPage {

	public String keyPassword = null;

	public String keyAlias = null;
	
	/**
	 * Holds the failure from the last getKeyStore call, or null when that call succeeded;
	 * getNextPage reads it to build the error dialog.
	 */
	Exception keyStoreException = null;
	
	/**
	 * Raised on every getNextPage call and lowered again when loading fails, so it grows by one
	 * for each call that does not fail.
	 */
	int counter = 0;
	
	public Text password;

	private Composite container;

	public StringButtonFieldEditor fileFieldEditor;
	
	public final static String[] KEYSTORE_TYPES = {"jceks", "jks", "pkcs12"};
	
	/**
	 * Text of the radio button the user last selected; it stays null until a click, even though
	 * jks starts selected, and null makes getKeyStore use KeyStore.getDefaultType().
	 */
	String selectedButtonText = null;
	
	public KeyStore keyStore = null;

	protected KeyStoreSelectionWizardPage() {
		super("Decryption Wizard");
		setTitle("Keystore selection");
		setDescription("Select Keystore and provide password");
	}

	public boolean canFlipToNextPage() {
		return true;
	}

	public void createControl(Composite parent) {
		container = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		container.setLayout(layout);
		layout.numColumns = 3;

		fileFieldEditor = new FileFieldEditor("KeystoreFile", "File name",
				container);
		
		Label labelType = new Label(container, SWT.NONE);
		labelType.setText("Type");

		Listener listener = new Listener() {
			public void handleEvent(Event e) {
				
				// SWT sends a Selection event both to the radio button being turned off and to the
				// one turned on, so only the one now selected may update the type.
				if (((Button) e.widget).getSelection()) {
					selectedButtonText = ((Button) e.widget).getText();
				}
			}
		};
		
		Composite composite = new Composite(container, SWT.NONE);
		
	    RowLayout rowLayout = new RowLayout();
	    rowLayout.justify = true;
	    rowLayout.pack = false;
	    composite.setLayout(rowLayout);
	    
	    Button buttonjceks = new Button(composite, SWT.RADIO);
	    buttonjceks.setText(KEYSTORE_TYPES[0]);
	    buttonjceks.addListener(SWT.Selection, listener);
	    
	    Button buttonjks = new Button(composite, SWT.RADIO);
	    buttonjks.setText(KEYSTORE_TYPES[1]);
	    buttonjks.setSelection(true);
	    buttonjks.addListener(SWT.Selection, listener);
	    
	    Button buttonpkcs12 = new Button(composite, SWT.RADIO);
	    buttonpkcs12.setText(KEYSTORE_TYPES[2]);
	    buttonpkcs12.addListener(SWT.Selection, listener);

	    // empty cell to fill the third grid column
	    new Label(container, SWT.NONE);
	    GridData grideData = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
	    composite.setLayoutData(grideData);
	    
		Label label1 = new Label(container, SWT.NONE);
		label1.setText("Password");

		password = new Text(container, SWT.SINGLE | SWT.BORDER);
		password.setEchoChar('*');
		password.setText("");
		password.addKeyListener(new KeyListener() {

			public void keyPressed(KeyEvent arg0) {
			}

			public void keyReleased(KeyEvent arg0) {
			}

		});

		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		password.setLayoutData(gd);

		setControl(container);
		// The page counts as complete from the start, because the keystore is checked only when
		// the user presses Next.
		setPageComplete(true);
	}

	public String getPassword() {
		return password.getText();
	}

	public Control getControl() {
		return container;
	}

	public void handleEvent(Event event) {

		IStatus status = new Status(IStatus.OK, "not_used", IStatus.OK, "", null);

	}

	/**
	 * Creates a keystore of the given type, or of the platform default type when type is null, and
	 * loads it from fileName with the password. The password parameter shadows the Text field of
	 * the same name. On any failure it returns null and leaves the exception in keyStoreException.
	 * The try-with-resources closes the stream on both paths.
	 */
	public KeyStore getKeyStore(String type, String fileName,
			String password) {
		
		KeyStore keyStore = null;
		
		// Cleared first so that a failure from an earlier call is not reported for this one.
		keyStoreException = null;
		
		try {
			if (type == null) {
				keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
			} else {
				keyStore = KeyStore.getInstance(type);
			}
		} catch (KeyStoreException e1) {

			e1.printStackTrace();
			keyStoreException = e1;
			return null;
		}

		try (FileInputStream in = new FileInputStream(fileName)) {
			keyStore.load(in, password.toCharArray());
			
		} catch (NoSuchAlgorithmException e) {

			e.printStackTrace();
			keyStoreException = e;
			return null;
		} catch (CertificateException e) {

			e.printStackTrace();
			keyStoreException = e;
			return null;
		} catch (FileNotFoundException e) {

			e.printStackTrace();
			keyStoreException = e;
			return null;
		} catch (IOException e) {

			e.printStackTrace();
			keyStoreException = e;
			return null;
		}
		return keyStore;
	}
	
	/**
	 * Runs when the wizard asks for the page after this one: it loads the keystore and decides
	 * whether the wizard can move on.
	 */
	@Override
	public IWizardPage getNextPage() {
		
		counter = counter + 1;
		
		// If either input is null, this falls back to the wizard's normal next page without trying
		// to load anything.
		if (password.getText() == null || fileFieldEditor.getStringValue() == null) {
			return super.getNextPage();
		}
		
		keyStore = getKeyStore(selectedButtonText, fileFieldEditor.getStringValue(), password.getText());

		if (keyStore != null) {

			setPageComplete(true);
			Wizard wizard = (Wizard) getWizard();
			KeySelectionWizardPage nextPage = new KeySelectionWizardPage();
			// Each successful call adds a fresh KeySelectionWizardPage to the wizard, so pressing
			// Next again after going Back adds another one.
			wizard.addPage(nextPage);
			
			return nextPage;
			
		} else {
			
			IStatus status = new Status(IStatus.ERROR, "not_used", IStatus.OK, "m1", null);

			// When the failure carries stack frames, each frame becomes a child status, so the
			// dialog's details list shows the trace under the exception class name.
			if (keyStoreException != null && keyStoreException.getStackTrace() != null 
					&& keyStoreException.getStackTrace().length != 0) {

				MultiStatus m1 = new MultiStatus("not_used", IStatus.INFO, keyStoreException.getClass().getName(), null);
	
				for (int i = 0; i < keyStoreException.getStackTrace().length; i++) {
					
					m1.add(new Status(IStatus.ERROR, "not_used", IStatus.INFO, keyStoreException.getStackTrace()[i].toString(), null));
				}
	
				ErrorDialog.openError(this.getShell(), "Keystore Access Error",
						keyStoreException.getLocalizedMessage(),	m1);
				
			} else {
				
				ErrorDialog.openError(this.getShell(), "Keystore Access Error",
						keyStoreException.getLocalizedMessage(), status);

			}
			// Returning null keeps the wizard on this page, and the counter goes back to its value
			// before the call.
			counter = counter - 1;
			return null;
		}
	}

}

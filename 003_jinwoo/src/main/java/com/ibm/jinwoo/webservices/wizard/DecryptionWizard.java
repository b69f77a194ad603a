/*
 * Wizard that loads one decryption key from a keystore chosen on its store-selection page;
 * addPages adds only that page. performFinish checks that the page has set an alias and a
 * password, then calls KeyStore.getKey and keeps the result in mykey. If getKey throws, the
 * exception is shown in an error dialog, with one child status per stack frame when frames are
 * available.
 */
package com.ibm.jinwoo.webservices.wizard;

import java.security.Key;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.wizard.Wizard;

public class DecryptionWizard extends Wizard {

	/**
	 * Null until a finish succeeds; callers read it after the wizard closes.
	 */
	public Key mykey = null;
	KeyStoreSelectionWizardPage keyStoreSelectionWizardPage;
	KeySelectionWizardPage keySelectionWizardPage;
	
	public DecryptionWizard() {
		super();
		setWindowTitle("Decryption");
		
		// Forces Back and Next to show even when the wizard has a single page.
		setForcePreviousAndNextButtons(true);
	}
	public void addPages() {
		keyStoreSelectionWizardPage = new KeyStoreSelectionWizardPage();
		addPage(keyStoreSelectionWizardPage);
	}
	/**
	 * Called when the 'Finish' button is pressed; loads the selected
	 * decryption key from the keystore and reports any failure.
	 */
	public boolean performFinish() {
		Status myStatus = null;
		// The alias and password are fields on the store-selection page, set by other pages. A
		// null value means not chosen yet, and returning false keeps the wizard open.
		if(keyStoreSelectionWizardPage.keyAlias == null){
			myStatus = new Status(IStatus.ERROR, "not_used", 0,"Decryption key is not selected", null);
			ErrorDialog.openError(this.getShell(), "Decryption Key Access Error",
					"Cannot decrypt SOAP message", myStatus);
			return false;
		}
		
		if(keyStoreSelectionWizardPage.keyPassword == null){
			myStatus = new Status(IStatus.ERROR, "not_used", 0,"Decryption key password is not provided", null);
			ErrorDialog.openError(this.getShell(), "Decryption Key Access Error",
					"Cannot decrypt SOAP message", myStatus);
			return false;			
		}
		// Holds whichever of the three checked exceptions getKey threw. KeyStore.getKey returns
		// null without throwing for an alias that names no key entry, so mykey can be null when
		// this method returns true.
		Exception e = null;
		
		try {
			mykey = keyStoreSelectionWizardPage.keyStore.getKey(keyStoreSelectionWizardPage.keyAlias, keyStoreSelectionWizardPage.keyPassword.toCharArray());
		} catch (KeyStoreException e3) {
		e3.printStackTrace();
			e = e3;
		} catch (NoSuchAlgorithmException e3) {
		e3.printStackTrace();
			e = e3;
		} catch (UnrecoverableKeyException e3) {
		e3.printStackTrace();
			e = e3;
		}

		
		if(e == null){
			return true;
		}
		
		myStatus = new Status(IStatus.ERROR, "not_used", 0,"m1", null);
		// With no stack frames to show, the dialog gets a single status instead of a detail list.
		if((e.getStackTrace() == null)||(e.getStackTrace().length == 0)){
			
			ErrorDialog.openError(this.getShell(), "Keystore Access Error",
					e.getLocalizedMessage(), myStatus);
			return false;
		}
		// Each frame becomes a child status under the exception's class name, so the dialog's
		// details list the trace one frame per line; for example, a 12-frame trace yields 12
		// children.
		MultiStatus info = new MultiStatus("not_used", 1,
				e.getClass().getName(), null);
		StackTraceElement[] stacktraces = e.getStackTrace();
		for (int i = 0; i < stacktraces.length; i++) {
			Status status = new Status(IStatus.ERROR, "not_used", 1,
					stacktraces[i].toString(), null);
			info.add(status);
		}
		ErrorDialog.openError(this.getShell(), "Keystore Access Error",
				e.getLocalizedMessage(), info);
		return false;
	
	}
	/**
	 * Finish is disabled while the store-selection page is showing and enabled on any other page.
	 */
	public boolean canFinish(){
		if(getContainer().getCurrentPage() == keyStoreSelectionWizardPage){
			return false;
		}
		return true;
	}

}

/*
 * Collects an endpoint address, a SOAPAction and an HTTP content type through three editable
 * combos. Each combo's modify and selection listeners copy its text into a field, and callers read
 * that field through the getters after the dialog closes. Combo suggestions come from a "history"
 * node in configuration-scope preferences, where each key holds newline-joined strings; static
 * helpers read, write and clear that node. On first use the content-type list is seeded with two
 * defaults and saved, and the Clear History button wipes the node after confirmation and empties
 * the open combos.
 */
package com.ibm.jinwoo.webservices.ui;

import java.util.Arrays;
import java.util.StringTokenizer;

import org.eclipse.core.runtime.preferences.ConfigurationScope;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.osgi.service.prefs.BackingStoreException;
import org.osgi.service.prefs.Preferences;

public class URLDialog extends TitleAreaDialog {
	/**
	 * Used to fill the content-type combo, and written to the "content" history key, whenever that
	 * key has no entries.
	 */
	public static final String[] DEFAULT_CONTENT_TYPE_LIST = new String[] {
			"application/soap+xml; charset=utf-8",
			"text/xml; charset=utf-8" };

	/**
	 * Each of these stays null until the matching combo's text changes or an item is selected, so
	 * a field the user never touched reads back as null.
	 */
	private String selectedURL = null;
	private String selectedSOAPAction = null;
	private String selectedContentType = null;

	public String getSelectedContentType() {
		return selectedContentType;
	}
	
	public void setSelectedContentType(String selectedContentType) {
		this.selectedContentType = selectedContentType;
	}
	
	public String getSelectedSOAPAction() {
		return selectedSOAPAction;
	}
	
	public void setSelectedSOAPAction(String selectedSOAPAction) {
		this.selectedSOAPAction = selectedSOAPAction;
	}

	/**
	 * Public handle to the address combo, assigned in createDialogArea and null before the dialog
	 * area exists.
	 */
	public Combo combo = null;
	public String getSelectedURL() {
		return selectedURL;
	}
	public void setSelectedURL(String selectedURL) {
		this.selectedURL = selectedURL;
	}

	public URLDialog(Shell parentShell) {
		super(parentShell);
	}

	/**
	 * Replaces the default button bar with OK, Cancel and a third button. The base dialog handles
	 * only the OK and Cancel ids, so pressing the third button leaves the dialog open and only its
	 * own listener runs.
	 */
	protected void createButtonsForButtonBar(Composite parent) {
		createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
		createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
		Button deleteHistoryButton = createButton(parent, 9999, "Clear History", false);
		deleteHistoryButton.addSelectionListener(new SelectionListener() {
			public void widgetDefaultSelected(SelectionEvent arg0) {
				System.out.println("default selected");
			}

			public void widgetSelected(SelectionEvent arg0) {
				// Nothing changes if the user declines.
				boolean confirm = MessageDialog.openConfirm(getShell(), "Clear History",
						"Do you want to delete history?");
				if(confirm){
					// Removes every key in the history node, so the address, action and content
					// lists are all cleared, not just one.
					clearPreferences();
					// The open dialog's combos drop the cleared history (building a new area in the
					// parent shell put the fields into the workbench window).
					for (Control c : ((Composite) getDialogArea()).getChildren()) if (c instanceof Combo) ((Combo) c).removeAll();
				}
			}

			
		});
	}

	@Override
	protected Control createContents(Composite parent) {
		// Must follow super.createContents, which builds the title area that setTitle and
		// setMessage write into.
		Control contents = super.createContents(parent);
		setTitle("Transmit SOAP Request and Receive SOAP Response");
		setMessage(
				"Please enter service end point address, SOAPAction and HTTP content-type",
				IMessageProvider.INFORMATION);
		return contents;
	}
	
	/**
	 * Returns an empty array when the key is absent or its value has no tokens. StringTokenizer
	 * skips empty tokens, so "a\n\nb\n" gives {"a", "b"}, and blank entries and the trailing
	 * newline disappear.
	 */
	public static String[] getStringsFromPreferences(String key) {
		Preferences preferences = new ConfigurationScope().getNode("com.ibm.jinwoo.webservices");
		Preferences pref = preferences.node("history");
		String[] returnString = (String[]) null;
		// The null default lets an absent key be told apart from a stored value.
		String strings = pref.get(key, null);
		if(strings == null){
			return new String[0];
		}
		StringTokenizer st = new StringTokenizer(strings, "\n");
		int count = st.countTokens();
		if(count == 0){
			return new String[0];
		}
		returnString = new String[count];
		int i = 0;
		while(st.hasMoreTokens()){
			returnString[i++] = st.nextToken();
		}
		
		return returnString;
		
	}

	/**
	 * Replaces the whole value for the key, writing each string followed by "\n", so {"x","y"} is
	 * stored as "x\ny\n" and reads back as two entries. An entry that contains a newline comes
	 * back split into two, and an empty entry is dropped on read.
	 */
	public static void savePreferences(String key, String[] stringArray){
		// retrieving preference by giving plug-in name
		Preferences preferences = new ConfigurationScope().getNode("com.ibm.jinwoo.webservices");
		Preferences pref = preferences.node("history");
		StringBuffer sb = new StringBuffer();
		for(int i=0;i<stringArray.length;i++){
			sb.append(stringArray[i]);
			sb.append("\n");
		}
		pref.put(key, sb.toString());
		try {
			// Flushing the plugin node also persists its "history" child. A failed flush is only
			// printed, so the change may exist only in memory.
			preferences.flush();
		} catch (BackingStoreException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Clears all keys under "history" and flushes, leaving the node itself in place.
	 */
	public static void clearPreferences(){
		// retrieving preference by giving plug-in name
		Preferences preferences = new ConfigurationScope().getNode("com.ibm.jinwoo.webservices");
		Preferences pref = preferences.node("history");
		try {
			pref.clear();
			preferences.flush();
		} catch (BackingStoreException e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Builds the widgets straight into parent as a two-column grid, with one label-and-combo row
	 * per value. It returns parent itself, so getDialogArea yields this composite and the Clear
	 * History loop finds the combos among its children.
	 */
	@Override
	protected Control createDialogArea(Composite parent) {
		
		
		parent.setLayout(new GridLayout(2, false));
		Label urlLabel = new Label(parent, SWT.NONE);
		urlLabel.setText("Service Address: ");

		 combo = new Combo(parent, SWT.DROP_DOWN);
		 GridData comboGrid = new GridData();
		 comboGrid.horizontalAlignment=GridData.FILL; 
		 comboGrid.grabExcessHorizontalSpace = true;
		 combo.setLayoutData(comboGrid);
		 // Sorting applies only to what the combo shows; the stored order is left unchanged.
		 String[] items = getStringsFromPreferences("url");
		 if(items.length != 0){
			 Arrays.sort(items);
			 combo.setItems(items);
		 }
		 // The modify listener catches typed text and the selection listener catches picks from
		 // the list; both write the same field.
		 combo.addModifyListener(new ModifyListener(){
			 public void modifyText(ModifyEvent arg0) {
				String text =  combo.getText();
					setSelectedURL(text);
			}
		 });
		 combo.addSelectionListener(new SelectionListener(){

			public void widgetSelected(SelectionEvent e) {
				setSelectedURL(combo.getText());
			}

			public void widgetDefaultSelected(SelectionEvent e) {
				setSelectedURL(combo.getText());
			}
			 
		 });
		 
		
		Label actionLabel = new Label(parent, SWT.NONE);
		actionLabel.setText("SOAPAction: ");

		// Declared final so the anonymous listeners below can capture it.
		final Combo actionCombo = new Combo(parent, SWT.DROP_DOWN);
		 GridData actionGrid = new GridData();
		 actionGrid.horizontalAlignment=GridData.FILL; 
		 actionGrid.grabExcessHorizontalSpace = true;
		 actionCombo.setLayoutData(actionGrid);
		 String[] actionItems = getStringsFromPreferences("action");
		 if(actionItems.length != 0){
			 Arrays.sort(actionItems);
			 actionCombo.setItems(actionItems);
		 }
		 
		actionCombo.addModifyListener(new ModifyListener(){
			 public void modifyText(ModifyEvent arg0) {
					String text =  actionCombo.getText();
					setSelectedSOAPAction(text);
			}
		 });
		 actionCombo.addSelectionListener(new SelectionListener(){

			public void widgetSelected(SelectionEvent e) {
				setSelectedSOAPAction(actionCombo.getText());
			}

			public void widgetDefaultSelected(SelectionEvent e) {
				setSelectedSOAPAction(actionCombo.getText());
			}
			 
		 });
		
		Label typeLabel = new Label(parent, SWT.NONE);
		typeLabel.setText("Content-Type: ");
		
		final Combo typeCombo = new Combo(parent, SWT.DROP_DOWN);
		 
		 String[] typeItems = getStringsFromPreferences("content");
		 
		 // An empty "content" history, including one just cleared, is reseeded with the defaults
		 // and persisted, so the next read finds them.
		 if(typeItems.length != 0){
			 Arrays.sort(typeItems);
			 typeCombo.setItems(typeItems);
		 }else{
			 savePreferences("content", DEFAULT_CONTENT_TYPE_LIST);
			 typeCombo.setItems(DEFAULT_CONTENT_TYPE_LIST);
		 }


		 typeCombo.addModifyListener(new ModifyListener(){
			 public void modifyText(ModifyEvent arg0) {
					String text =  typeCombo.getText();
					setSelectedContentType(text);
			}
		 });
		 typeCombo.addSelectionListener(new SelectionListener(){

			public void widgetSelected(SelectionEvent e) {
				setSelectedContentType(typeCombo.getText());
			}

			public void widgetDefaultSelected(SelectionEvent e) {
				setSelectedContentType(typeCombo.getText());
			}
			 
		 });
		
		return parent;
	}

}

package com.ibm.jinwoo.trace.plugin;

import javax.swing.plaf.basic.BasicComboBoxUI;
import javax.swing.plaf.basic.BasicComboPopup;
import javax.swing.plaf.basic.ComboPopup;

/**
 * Combo box UI that installs JinwooComboPopup so the popup has its own width and horizontal
 * scrolling.
 */
public class JinwooComboBoxUI extends BasicComboBoxUI {
	BasicComboPopup jinwooComboPopup;

	/**
	 * This protected method is to create a new popup. Overridden
	 * to change size of the combo box popup.
	 * @return a popup instance
	 * 
	 */
	protected ComboPopup createPopup()
	{
	  // Kept so getPopup() can return it. It is null until Swing calls createPopup().
	  jinwooComboPopup = new JinwooComboPopup(comboBox);
	  jinwooComboPopup.getAccessibleContext().setAccessibleParent(comboBox);
	  return jinwooComboPopup;
	}
	public BasicComboPopup getPopup(){
		return jinwooComboPopup;
	}
}

/*
 * Replaces the default combo box popup, as created by JinwooComboBoxUI, with one that is 300
 * pixels wide and tall enough for the combo's maximum row count, opening directly below the combo
 * and scrolling both ways for long entries.
 */
package com.ibm.jinwoo.trace.plugin;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JComboBox;
import javax.swing.JScrollPane;
import javax.swing.plaf.basic.BasicComboPopup;

public class JinwooComboPopup extends BasicComboPopup {
	
	public JinwooComboPopup(JComboBox combo) {
		super(combo);
	}
    
	protected JScrollPane createScroller() {
		return new JScrollPane(list,JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
													JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
	}
	public Dimension getPreferredSize(){
		Dimension size=new Dimension();
		size.setSize(300,super.getPreferredSize().getHeight());
		return size;
	}

	public void show() {
		Dimension popupSize = getPreferredSize();
		// Width stays 300 from getPreferredSize; height is what the base class computes for the
		// combo's maximum row count.
		popupSize.setSize(popupSize.width, getPopupHeightForRowCount(comboBox.getMaximumRowCount()));
		Rectangle popupBounds = computePopupBounds(0, comboBox.getBounds().height,
						      popupSize.width, popupSize.height);
		scroller.setMaximumSize(popupBounds.getSize());
		scroller.setMinimumSize(popupBounds.getSize());
		// Pinning minimum, maximum and preferred sizes keeps layout from resizing the scroller
		// away from the computed bounds.
		scroller.setPreferredSize(popupBounds.getSize());

		list.invalidate();
		int selectedIndex = comboBox.getSelectedIndex();
		if(selectedIndex == -1) {
      	list.clearSelection();
		} else {
			list.setSelectedIndex(selectedIndex);
		}
		
		setLightWeightPopupEnabled(comboBox.isLightWeightPopupEnabled());		
		list.ensureIndexIsVisible(list.getSelectedIndex());
		
		show(comboBox, popupBounds.x, popupBounds.y);
	}
}

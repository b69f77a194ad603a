/*
 * Renders combo box entries named after chart series, painting each one in a color held by a
 * Configuration. getListCellRendererComponent finds the first stateString entry that the value
 * starts with, and a switch maps that index to one Configuration color field. The color becomes
 * the background of this label and of the attached combo box if there is one, and the label shows
 * the matched stateString text.
 */
package com.ibm.jinwoo.gc;

import java.awt.Color;
import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

public class ColorComboBoxRenderer extends JLabel implements ListCellRenderer {

	/**
	 * When cfg is null the renderer returns itself with nothing changed. Only the constructors
	 * that take a Configuration call setOpaque(true), which lets the background show.
	 */
	Configuration cfg = null;
	/**
	 * Optional combo box whose own background is set on every render, so it keeps the color of
	 * whichever entry was rendered last.
	 */
	JComboBox cb = null;

	public ColorComboBoxRenderer() {
	}

	public ColorComboBoxRenderer(Configuration cfg) {
		this.cfg = cfg;
		setOpaque(true);
	}

	public ColorComboBoxRenderer(Configuration cfg, JComboBox cb) {
		this.cfg = cfg;
		this.cb = cb;
		setOpaque(true);
	}

	public ColorComboBoxRenderer(String text) {
		super(text);
	}

	public ColorComboBoxRenderer(String text, int horizontalAlignment) {
		super(text, horizontalAlignment);
	}

	public ColorComboBoxRenderer(String text, Icon icon,
			int horizontalAlignment) {
		super(text, icon, horizontalAlignment);
	}

	public ColorComboBoxRenderer(Icon image) {
		super(image);
	}

	public ColorComboBoxRenderer(Icon image, int horizontalAlignment) {
		super(image, horizontalAlignment);
	}

	/**
	 * Each index must match its case in the switch. The first prefix that matches wins, so an
	 * entry that is a prefix of a later entry must be placed after it.
	 */
	public static final String[] stateString = {
		"Free/Tenured(After)", "Used/Tenured(After)",
		"Total/Tenured(After)", "Requested", "Freed", "Since",
		"AF Completed", "Mark", "Sweep", "Compact", "GC Completed",
		"Overhead", "Free/Tenured(Before)", "Total/Tenured(Before)",
		"Free Nursery(After)", "Total Nursery(After)",
		"Free Nursery(Before)", "Total Nursery(Before)",
		"Used/Tenured(Before)", "Used Nursery(After)",
		"Used Nursery(Before)", "Free Perm(After)", "Free Perm(Before)",
		"Used Perm(After)", "Used Perm(Before)", "Total Perm",
		"Max Perm", "Max Tenured", "Free Small Object Area(Before)",
		"Free Small Object Area(After)",
		"Free Large Object Area(Before)", "Free Large Object Area(After)",
		"Total Small Object Area(Before)", "Total Small Object Area(After)",
		"Total Large Object Area(Before)", "Total Large Object Area(After)",
		"OutOfMemoryError Indicator", "Java Virtual Machine Restart Indicator",
		"Exclusive Access", "Thread Dump Indicator", "Used Memory Before",
		"Used Memory After", "Total Memory Before", "Total Memory After"
	};

	@Override
	public Component getListCellRendererComponent(JList list, Object value,
			int index, boolean isSelected, boolean cellHasFocus) {

		if (cfg == null) {
			return this;
		}

		Color selectedColor = cfg.free;
		// The value must be a String: any other type throws ClassCastException, and null throws
		// NullPointerException at startsWith.
		String selectedString = (String) value;
		// If no entry matches, the index stays 0, so an unknown string is shown with the
		// Free/Tenured(After) color and text.
		int selected = 0;
		for (int i = 0; i < stateString.length; i++) {
			if (selectedString.startsWith(stateString[i])) {
				selected = i;
				break;
			}
		}
		// For example, "Mark (ms)" matches index 7 and takes cfg.mark.
		switch (selected) {
		case (0):
			selectedColor = cfg.free;
			break;
		case (1):
			selectedColor = cfg.used;
			break;
		case (2):
			selectedColor = cfg.total;
			break;
		case (3):
			selectedColor = cfg.requested;
			break;
		case (4):
			selectedColor = cfg.freed;
			break;
		case (5):
			selectedColor = cfg.since;
			break;
		case (6):
			selectedColor = cfg.completed;
			break;
		case (7):
			selectedColor = cfg.mark;
			break;
		case (8):
			selectedColor = cfg.sweep;
			break;
		case (9):
			selectedColor = cfg.compact;
			break;
		case (10):
			selectedColor = cfg.gccompleted;
			break;
		case (11):
			selectedColor = cfg.overhead;
			break;
		case (12):
			selectedColor = cfg.freeBefore;
			break;
		case (13):
			selectedColor = cfg.totalBefore;
			break;
		case (14):
			selectedColor = cfg.freeN;
			break;
		case (15):
			selectedColor = cfg.totalN;
			break;
		case (16):
			selectedColor = cfg.freeNBefore;
			break;
		case (17):
			selectedColor = cfg.totalNBefore;
			break;
		case (18):
			selectedColor = cfg.usedBefore;
			break;
		case (19):
			selectedColor = cfg.usedN;
			break;
		case (20):
			selectedColor = cfg.usedNBefore;
			break;
		case (21):
			selectedColor = cfg.freePAfter;
			break;
		case (22):
			selectedColor = cfg.freePBefore;
			break;
		case (23):
			selectedColor = cfg.usedPAfter;
			break;
		case (24):
			selectedColor = cfg.usedPBefore;
			break;
		case (25):
			selectedColor = cfg.totalPBefore;
			break;
		case (26):
			selectedColor = cfg.maxPerm;
			break;
		case (27):
			selectedColor = cfg.maxTen;
			break;
		case (28):
			selectedColor = cfg.freeBeforeSOA;
			break;
		case (29):
			selectedColor = cfg.freeSOA;
			break;
		case (30):
			selectedColor = cfg.freeBeforeLOA;
			break;
		case (31):
			selectedColor = cfg.freeLOA;
			break;
		case (32):
			selectedColor = cfg.totalBeforeSOA;
			break;
		case (33):
			selectedColor = cfg.totalSOA;
			break;
		case (34):
			selectedColor = cfg.totalBeforeLOA;
			break;
		case (35):
			selectedColor = cfg.totalLOA;
			break;
		case (36):
			selectedColor = cfg.oome;
			break;
		case (37):
			selectedColor = cfg.restart;
			break;
		case (38):
			selectedColor = cfg.exclusiveDuration;
			break;
		case (39):
			selectedColor = cfg.threadDump;
			break;
		case (40):
			selectedColor = cfg.usedMemBefore;
			break;
		case (41):
			selectedColor = cfg.usedMemAfter;
			break;
		case (42):
			selectedColor = cfg.totalMemBefore;
			break;
		case (43):
			selectedColor = cfg.totalMemAfter;
			break;			
		case (44):
			selectedColor = cfg.scavenge;
			break;	
		case (45):
			selectedColor = cfg.doi;
			break;
		}
		if (cb != null)
			cb.setBackground(selectedColor);
		setBackground(selectedColor);
		// Selected rows get white text, and other rows use the list's foreground.
		if (isSelected) {
			setForeground(Color.white);
		} else {
			setForeground(list.getForeground());
		}

		// The label shows the canonical name rather than the value, so "Mark (ms)" is shown as
		// "Mark".
		setText(stateString[selected]);

		return this;
	}
}

package com.ibm.jinwoo.heap;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter showing directories and files ending in "." + extension.
 */
public class JinwooFileFilter extends FileFilter {
	private String extension;
	private String description;

	public JinwooFileFilter(String extension, String description) {
		this.extension = extension;
		this.description = description;
	}

	public boolean accept(File f) {
		if (f.isDirectory()) {
			return true;
		}
		return f.getName().toLowerCase().endsWith("." + extension.toLowerCase());
	}

	public String getDescription() {
		return description + " (*." + extension + ")";
	}
}

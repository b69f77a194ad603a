package com.ibm.jinwoo.performance.linux;

import org.eclipse.ui.IFolderLayout;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;

/**
 * Default layout: navigation and file info stacked on the left, table and stack trace stacked on
 * the right, and a placeholder folder above the hidden editor area.
 */
public class Perspective implements IPerspectiveFactory {

	public void createInitialLayout(IPageLayout layout) {
		String editorArea = layout.getEditorArea();
		// The editor area is hidden but still serves as the anchor that the folders below are
		// placed against.
		layout.setEditorAreaVisible(false);
		
		/** Top Left area (Folder) - Navigation view */
		IFolderLayout topLeft = layout.createFolder("topLeft", IPageLayout.LEFT, 0.20f, editorArea);
		topLeft.addView("com.ibm.jinwoo.performance.linux.navigationView");
		
		/** Bottom Left area (Folder) - File Info */
		IFolderLayout bottomLeft = layout.createFolder("bottomLeft", IPageLayout.BOTTOM, 0.50f, "topLeft");
		bottomLeft.addView("com.ibm.jinwoo.performance.linux.fileInfoView");
		
		/** Top Right area (Folder) - Table view */
		IFolderLayout topRight = layout.createFolder("topRight", IPageLayout.RIGHT, 0.70f, editorArea);
		topRight.addView("com.ibm.jinwoo.performance.linux.tableView");
		
		/** Bottom Right area (Folder) - Stack trace information if thread dump info is available */
		IFolderLayout bottomRight = layout.createFolder("bottomRight", IPageLayout.BOTTOM, 0.70f, "topRight");
		bottomRight.addView(StackTraceView.ID);
		
		/** Messages area (Folder) */
		IFolderLayout folder = layout.createFolder("messages", IPageLayout.TOP, 0.50f, editorArea);
		// The wildcard secondary id sends every instance of this view, whatever its secondary id,
		// into this folder.
		folder.addPlaceholder("com.ibm.jinwoo.performance.linux.view:*");
		
		/** Bottom area (Folder) - Average table */
		IFolderLayout bottom = layout.createFolder("bottom", IPageLayout.BOTTOM, 0.60f, editorArea);
		bottom.addView(AverageTableViewPart.ID);
		
		layout.getViewLayout("com.ibm.jinwoo.performance.linux.navigationView").setCloseable(false);
		layout.getViewLayout("com.ibm.jinwoo.performance.linux.tableView").setCloseable(false);
		layout.getViewLayout(StackTraceView.ID).setCloseable(false);
		if (layout.getViewLayout("com.ibm.jinwoo.performance.linux.view") != null) // only a placeholder
			layout.getViewLayout("com.ibm.jinwoo.performance.linux.view").setCloseable(false);
		layout.getViewLayout("com.ibm.jinwoo.performance.linux.fileInfoView").setCloseable(false);
		layout.getViewLayout("com.ibm.jinwoo.performance.linux.averageTableView").setCloseable(false);
	}
}

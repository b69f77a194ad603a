package com.ibm.jinwoo.performance.linux;

import com.ibm.jinwoo.thread.ThreadDump;

import java.io.File;
import java.util.ArrayList;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.ViewPart;

/**
 * Navigator of the opened projects: one node per project (its performance log), with the thread
 * dumps attached to it as children. Selecting a node shows its file information.
 */
public class NavigationView extends ViewPart {
	public static final String ID = "com.ibm.jinwoo.performance.linux.navigationView";

	private TreeViewer viewer;
	/**
	 * Project IDs (Integer) in the order they were added.
	 */
	ArrayList projects = new ArrayList();

	/**
	 * Projects are Integer IDs looked up in Application.projectList; their children are the
	 * ThreadDumps of the record.
	 */
	class ViewContentProvider implements ITreeContentProvider {
		public void inputChanged(Viewer v, Object oldInput, Object newInput) {
		}

		public void dispose() {
		}

		public Object[] getElements(Object parent) {
			return projects.toArray();
		}

		public Object[] getChildren(Object parent) {
			if (parent instanceof Integer) {
				ProjectRecord pr = Application.getProjectRecord(((Integer) parent).intValue());
				if (pr != null && pr.getThreadDumpList() != null)
					return pr.getThreadDumpList().toArray();
			}
			return new Object[0];
		}

		public Object getParent(Object element) {
			return null;
		}

		public boolean hasChildren(Object element) {
			return getChildren(element).length > 0;
		}
	}

	class ViewLabelProvider extends LabelProvider {
		public String getText(Object element) {
			if (element instanceof Integer) {
				ProjectRecord pr = Application.getProjectRecord(((Integer) element).intValue());
				if (pr == null)
					return element.toString();
				return new File(pr.getPerfFileName()).getName();
			}
			if (element instanceof ThreadDump) {
				return new File(((ThreadDump) element).fileName).getName();
			}
			return element.toString();
		}

		public Image getImage(Object element) {
			String imageKey = ISharedImages.IMG_OBJ_FILE;
			if (element instanceof Integer)
				imageKey = ISharedImages.IMG_OBJ_FOLDER;
			return PlatformUI.getWorkbench().getSharedImages().getImage(imageKey);
		}
	}

	public void createPartControl(Composite parent) {
		viewer = new TreeViewer(parent, SWT.SINGLE | SWT.H_SCROLL | SWT.V_SCROLL);
		viewer.setContentProvider(new ViewContentProvider());
		viewer.setLabelProvider(new ViewLabelProvider());
		viewer.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				Object element = ((IStructuredSelection) event.getSelection()).getFirstElement();
				FileInfoView fileInfoView = (FileInfoView) getSite().getPage().findView(FileInfoView.ID);
				if (element == null || fileInfoView == null)
					return;
				if (element instanceof Integer)
					fileInfoView.updateInfo(Application.getProjectRecord(((Integer) element).intValue()));
				else if (element instanceof ThreadDump)
					fileInfoView.updateInfo((ThreadDump) element);
			}
		});
		viewer.setInput(getViewSite());
	}

	/**
	 * Lists the project (with its thread dumps) and selects it, which shows its file information.
	 */
	public void addProject(int id) {
		Integer project = new Integer(id);
		if (!projects.contains(project))
			projects.add(project);
		viewer.refresh();
		viewer.expandToLevel(project, 1);
		viewer.setSelection(new StructuredSelection(project), true);
	}

	/**
	 * msg (the time chosen on a chart) is shown above the tree.
	 */
	public void updateData(String msg) {
		setContentDescription(msg);
		viewer.refresh();
	}

	public void setFocus() {
		viewer.getControl().setFocus();
	}
}

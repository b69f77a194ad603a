/*
 * Hosts a draw2d ChartFigure for one project below a toolbar of five radio tools and two series
 * toggles. The radio tools set mutually exclusive mode flags on the figure (zoom in, zoom out,
 * center, move, or none for select) and a matching canvas cursor. The check tools switch the
 * processor time and thread dump flags and repaint. The project comes from the view's secondary
 * id, which TraceOpenAction supplies when it opens the view.
 */
package com.ibm.jinwoo.performance.linux;

import org.eclipse.draw2d.FigureCanvas;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.CoolBar;
import org.eclipse.swt.widgets.CoolItem;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.part.ViewPart;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * Chart view with a toolbar for zooming, centering, moving and selecting,
 * and toggles for the processor time and thread dump series.
 */

@SuppressWarnings("restriction")
public class View extends ViewPart {

	public static final String ID = "com.ibm.jinwoo.performance.linux.view";

	/**
	 * Assigned near the end of createPartControl; the toolbar handlers read it only when clicked,
	 * by which time it exists.
	 */
	private FigureCanvas figureCanvas;

	/**
	 * Receives the mode and series flags that the toolbar handlers set.
	 */
	ChartFigure root; // top-level Figure

	public void createPartControl(Composite parent) {
		// Creating container
		Composite container = new Composite(parent, SWT.NONE);
		GridLayout gridLayout = new GridLayout();
		// A single column stacks the coolbar above the canvas.
		gridLayout.numColumns = 1;
		container.setLayout(gridLayout);

		// Creating toolbar
		CoolBar coolbar = new CoolBar(container, SWT.NONE);
		CoolItem item = new CoolItem(coolbar, SWT.NONE);
		ToolBar tb = new ToolBar(coolbar, SWT.FLAT);

		// Radio items in one toolbar form a group, so choosing one deselects the others, and each
		// of those gets a selection event too. The else branches below use that event to clear
		// their own flag.
		ToolItem tiZoomin = new ToolItem(tb, SWT.RADIO);
		ToolItem tiZoomout = new ToolItem(tb, SWT.RADIO);
		ToolItem tiCenter = new ToolItem(tb, SWT.RADIO);
		ToolItem tiMove = new ToolItem(tb, SWT.RADIO);
		ToolItem tiSelect = new ToolItem(tb, SWT.RADIO);

		// separator
		new ToolItem(tb, SWT.SEPARATOR);

		// Starts checked; each toggle passes the new state to the figure's cpu flag and repaints.
		ToolItem tiCPU = new ToolItem(tb, SWT.CHECK);
		tiCPU.setSelection(true);
		tiCPU.setToolTipText("Processor Time");
		tiCPU.setImage(AbstractUIPlugin.imageDescriptorFromPlugin(
				"com.ibm.jinwoo.performance.linux", "/icons/cpu.gif")
				.createImage());
		tiCPU.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				ToolItem bt = (ToolItem) event.getSource();
				if (bt.getSelection()) {
					root.setCpu(true);
					root.repaint();
				} else {
					root.setCpu(false);
					root.repaint();
				}
			}
		});

		// Same toggle pattern as processor time, driving the figure's thread dump flag.
		ToolItem tiThread = new ToolItem(tb, SWT.CHECK);
		tiThread.setToolTipText("Thread Dump");
		tiThread.setSelection(true);
		tiThread.setImage(AbstractUIPlugin.imageDescriptorFromPlugin(
				"com.ibm.jinwoo.performance.linux", "/icons/thread_obj.gif")
				.createImage());
		tiThread.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				ToolItem bt = (ToolItem) event.getSource();
				if (bt.getSelection()) {
					root.setThreadDump(true);
					root.repaint();
				} else {
					root.setThreadDump(false);
					root.repaint();
				}
			}
		});

		tiZoomin.setToolTipText("Zoom in");
		tiZoomin.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				ToolItem bt = (ToolItem) event.getSource();
				// Entering zoom-in clears the other three mode flags so that only one mode is on
				// at a time.
				if (bt.getSelection()) {
					root.setZoomIn(true);
					root.setZoomOut(false);
					root.setZoomCenter(false);
					root.setMove(false);
					// The cursor image comes from the plug-in like the toolbar icons, and the
					// hotspot is the top-left pixel.
					figureCanvas.setCursor(new Cursor(getSite().getShell()
							.getDisplay(), AbstractUIPlugin.imageDescriptorFromPlugin(
							"com.ibm.jinwoo.performance.linux", "/icons/zoom_in.gif").getImageData(),
							0, 0));
				} else {
					// On deselection, when another radio tool takes over, only this tool's flag is
					// cleared and the hand cursor is restored.
					root.setZoomIn(false);
					figureCanvas.setCursor(new Cursor(getSite().getShell()
							.getDisplay(), SWT.CURSOR_HAND));
				}
			}
		});
		tiZoomin.setImage(AbstractUIPlugin.imageDescriptorFromPlugin(
				"com.ibm.jinwoo.performance.linux", "/icons/zoom_in.gif")
				.createImage());

		tiZoomout.setToolTipText("Zoom out");
		tiZoomout.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				ToolItem bt = (ToolItem) event.getSource();
				if (bt.getSelection()) {
					root.setZoomOut(true);
					root.setZoomIn(false);
					root.setZoomCenter(false);
					root.setMove(false);
					figureCanvas.setCursor(new Cursor(getSite().getShell()
							.getDisplay(), AbstractUIPlugin.imageDescriptorFromPlugin(
							"com.ibm.jinwoo.performance.linux", "/icons/zoom_out.gif").getImageData(),
							0, 0));
				} else {
					root.setZoomOut(false);
					figureCanvas.setCursor(new Cursor(getSite().getShell()
							.getDisplay(), SWT.CURSOR_HAND));
				}
			}
		});
		tiZoomout.setImage(AbstractUIPlugin.imageDescriptorFromPlugin(
				"com.ibm.jinwoo.performance.linux", "/icons/zoom_out.gif")
				.createImage());

		tiCenter.setToolTipText("Center");
		tiCenter.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				ToolItem bt = (ToolItem) event.getSource();
				// Center uses the built-in cross cursor rather than a plug-in image, and Move
				// below uses the built-in west-east resize cursor.
				if (bt.getSelection()) {
					root.setZoomOut(false);
					root.setZoomIn(false);
					root.setZoomCenter(true);
					root.setMove(false);
					figureCanvas.setCursor(new Cursor(getSite().getShell()
							.getDisplay(), SWT.CURSOR_CROSS));
				} else {
					root.setZoomCenter(false);
					figureCanvas.setCursor(new Cursor(getSite().getShell()
							.getDisplay(), SWT.CURSOR_HAND));
				}
			}
		});
		tiCenter.setImage(AbstractUIPlugin.imageDescriptorFromPlugin(
				"com.ibm.jinwoo.performance.linux", "/icons/target.gif")
				.createImage());

		tiMove.setToolTipText("Move");
		tiMove.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				ToolItem bt = (ToolItem) event.getSource();
				if (bt.getSelection()) {
					root.setZoomOut(false);
					root.setZoomIn(false);
					root.setZoomCenter(false);
					root.setMove(true);
					figureCanvas.setCursor(new Cursor(getSite().getShell()
							.getDisplay(), SWT.CURSOR_SIZEWE));
				} else {
					root.setMove(false);
					figureCanvas.setCursor(new Cursor(getSite().getShell()
							.getDisplay(), SWT.CURSOR_HAND));
				}
			}
		});
		tiMove.setImage(AbstractUIPlugin.imageDescriptorFromPlugin(
				"com.ibm.jinwoo.performance.linux", "/icons/move.gif")
				.createImage());

		// Select is the starting tool, matching the hand cursor the canvas is created with.
		tiSelect.setSelection(true);
		tiSelect.setToolTipText("Select");
		tiSelect.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				ToolItem bt = (ToolItem) event.getSource();
				// The hand cursor is set on both selection and deselection, but the mode flags are
				// cleared only when Select becomes active.
				figureCanvas.setCursor(new Cursor(getSite().getShell()
						.getDisplay(), SWT.CURSOR_HAND));
				if (bt.getSelection()) {
					root.setZoomOut(false);
					root.setZoomIn(false);
					root.setZoomCenter(false);
					root.setMove(false);
				}
			}
		});
		tiSelect.setImage(AbstractUIPlugin.imageDescriptorFromPlugin(
				"com.ibm.jinwoo.performance.linux", "/icons/finger.gif")
				.createImage());

		// The toolbar is sized to fit its items first, then the cool item is sized from that so
		// the whole toolbar fits inside it.
		Point p = tb.computeSize(SWT.DEFAULT, SWT.DEFAULT);
		tb.setSize(p);
		Point p2 = item.computeSize(p.x, p.y);
		item.setControl(tb);
		item.setSize(p2);

		// Creating figure canvas
		figureCanvas = new FigureCanvas(container, SWT.NONE);
		figureCanvas.setCursor(new Cursor(getSite().getShell().getDisplay(),
				SWT.CURSOR_HAND));
		figureCanvas.setLayoutData(new GridData(GridData.FILL_BOTH));

		// Creating chart figure; a project without entries shows an empty chart
		root = null;
		// The secondary id is parsed as the project number; a view without one gets the same
		// null-backed chart as an empty project.
		if (getViewSite().getSecondaryId() != null) {
			ProjectRecord pr = Application.getProjectRecord(Integer
					.parseInt(getViewSite().getSecondaryId()));
			if(pr.getEntryList().size() == 0)
				root = new ChartFigure(null);
			else
				root = new ChartFigure(pr);
		} else {
			root = new ChartFigure(null);
		}

		// The root figure gets fixed bounds of 575 by 350 at the canvas origin.
		root.setBounds(new Rectangle(0, 0, 575, 350));
		figureCanvas.setContents(root); // root figure
	}

	public void setFocus() {
	}
}

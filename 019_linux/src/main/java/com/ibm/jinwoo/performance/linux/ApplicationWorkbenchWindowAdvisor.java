package com.ibm.jinwoo.performance.linux;

import org.eclipse.jface.action.MenuManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Tray;
import org.eclipse.swt.widgets.TrayItem;
import org.eclipse.ui.application.ActionBarAdvisor;
import org.eclipse.ui.application.IActionBarConfigurer;
import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.application.WorkbenchWindowAdvisor;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * Configures the workbench window: its size, cool bar and status line, its action bar advisor,
 * and a tray item whose menu is filled by ApplicationActionBarAdvisor.fillTrayItem.
 */
public class ApplicationWorkbenchWindowAdvisor extends WorkbenchWindowAdvisor {

	private ApplicationActionBarAdvisor actionBarAdvisor;
	private TrayItem trayItem;
	private Image trayImage;

	public ApplicationWorkbenchWindowAdvisor(IWorkbenchWindowConfigurer configurer) {
		super(configurer);
	}

	public ActionBarAdvisor createActionBarAdvisor(IActionBarConfigurer configurer) {
		actionBarAdvisor = new ApplicationActionBarAdvisor(configurer);
		return actionBarAdvisor;
	}

	public void preWindowOpen() {
		IWorkbenchWindowConfigurer configurer = getWindowConfigurer();
		configurer.setInitialSize(new Point(1024, 768));
		configurer.setShowCoolBar(true);
		configurer.setShowStatusLine(true);
		configurer.setShowProgressIndicator(true);
		configurer.setTitle("Performance Analyzer"); //$NON-NLS-1$
	}

	/**
	 * The tray item is only made where the platform has a system tray.
	 */
	public void postWindowOpen() {
		Tray tray = getWindowConfigurer().getWindow().getShell().getDisplay().getSystemTray();
		if (tray == null)
			return;
		trayItem = new TrayItem(tray, SWT.NONE);
		trayItem.setToolTipText(getWindowConfigurer().getTitle());
		trayImage = AbstractUIPlugin.imageDescriptorFromPlugin(Application.PLUGIN_ID, "/icons/cpu.gif").createImage();
		trayItem.setImage(trayImage);
		final MenuManager trayMenu = new MenuManager();
		final Menu menu = trayMenu.createContextMenu(getWindowConfigurer().getWindow().getShell());
		actionBarAdvisor.fillTrayItem(trayMenu);
		trayItem.addListener(SWT.MenuDetect, new Listener() {
			public void handleEvent(Event event) {
				menu.setVisible(true);
			}
		});
	}

	public void dispose() {
		if (trayImage != null)
			trayImage.dispose();
		if (trayItem != null)
			trayItem.dispose();
	}
}

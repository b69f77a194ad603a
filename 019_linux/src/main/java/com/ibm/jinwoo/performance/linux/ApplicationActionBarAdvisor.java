package com.ibm.jinwoo.performance.linux;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.GroupMarker;
import org.eclipse.jface.action.ICoolBarManager;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.action.ToolBarContributionItem;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.swt.SWT;
import org.eclipse.ui.IWorkbenchActionConstants;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.actions.ActionFactory.IWorkbenchAction;
import org.eclipse.ui.application.ActionBarAdvisor;
import org.eclipse.ui.application.IActionBarConfigurer;

/**
 * An action bar advisor is responsible for creating, adding, and disposing of
 * the actions added to a workbench window. Each window will be populated with
 * new actions.
 */
public class ApplicationActionBarAdvisor extends ActionBarAdvisor {

	// Actions - allocated in makeActions and then used in the fill methods.
	private IWorkbenchAction exitAction;
	private IWorkbenchAction aboutAction;
	/**
	 * newWindowAction, dynamicHelpAction and messagePopupAction are never created
	 * in makeActions, so they stay null and must not be added to a menu as they are.
	 */
	private IWorkbenchAction newWindowAction;
	private IWorkbenchAction showHelpAction;
	private IWorkbenchAction searchHelpAction;
	private IWorkbenchAction dynamicHelpAction;

	private TraceOpenAction traceOpenAction;
	
	private Action messagePopupAction;	

	public ApplicationActionBarAdvisor(IActionBarConfigurer configurer) {
		super(configurer);
	}

	/**
	 * Each action registered here is disposed with the window; traceOpenAction is registered the
	 * same way so it needs no separate disposal.
	 */
	protected void makeActions(final IWorkbenchWindow window) {
		// Creates the actions and registers them.
		// Registering also provides automatic disposal of the actions when
		// the window is closed.

		exitAction = ActionFactory.QUIT.create(window);
		register(exitAction);

		aboutAction = ActionFactory.ABOUT.create(window);
		register(aboutAction);
		showHelpAction = ActionFactory.HELP_CONTENTS.create(window);
		register(showHelpAction);
		searchHelpAction = ActionFactory.HELP_SEARCH.create(window);
		register(searchHelpAction);

        traceOpenAction = new TraceOpenAction(window);
        register(traceOpenAction);
		
	}

	protected void fillMenuBar(IMenuManager menuBar) {
		// The second argument is the standard ID that contributions use to find the File menu.
		MenuManager fileMenu = new MenuManager("&File", IWorkbenchActionConstants.M_FILE); //$NON-NLS-1$
		MenuManager helpMenu = new MenuManager("&Help", IWorkbenchActionConstants.M_HELP); //$NON-NLS-1$

		menuBar.add(fileMenu);
		// Add a group marker indicating where action set menus will appear.
		menuBar.add(new GroupMarker(IWorkbenchActionConstants.MB_ADDITIONS));
		// Help stays last because the additions marker sits before it, so contributed menus land
		// between File and Help.
		menuBar.add(helpMenu); 

		// File
		fileMenu.add(traceOpenAction);		
		fileMenu.add(new Separator());
		fileMenu.add(exitAction);

		// Help
		helpMenu.add(aboutAction);
		helpMenu.add(showHelpAction);
		helpMenu.add(searchHelpAction);

	}

	protected void fillCoolBar(ICoolBarManager coolBar) {
		IToolBarManager toolbar = new ToolBarManager(SWT.FLAT | SWT.RIGHT);
		// The toolbar is added empty under the id "main" so that contributions can target it.
		coolBar.add(new ToolBarContributionItem(toolbar, "main")); //$NON-NLS-1$
	}

	/**
	 * Relies on makeActions having run first; otherwise the added actions are null.
	 */
	public void fillTrayItem(MenuManager trayMenu)
	{
		trayMenu.add(aboutAction);
		trayMenu.add(traceOpenAction);
		trayMenu.add(new Separator());
		trayMenu.add(exitAction);		
	}
	
}

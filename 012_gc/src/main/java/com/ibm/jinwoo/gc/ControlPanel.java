/*
 * Builds the vertical strip of toggle buttons, zoom buttons and an auto-adjust check box that sits
 * beside a ChartPanel, and turns each click into a change on cp.ce followed by a repaint or a
 * cursor change. The two-argument constructor stores the ChartPanel and GCInfo, then initialize
 * creates every control through lazy getters, registers one shared EventHandler, and hides or
 * relabels controls according to gc.type and several gc flags. EventHandler matches an event's
 * source against the cached controls and calls a numbered connEtoC wrapper, which runs the
 * matching handler and passes any exception to handleException. Center, zoom in, zoom out and
 * select form one exclusive group of pointer modes.
 */
package com.ibm.jinwoo.gc;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;

/**
 *	
 *	ControlPanel class is used to display buttons for users to select
 *	the activities. Only selected activities will be painted on the chart.
 *	Control Panel is Java JPanel.
 */

public class ControlPanel extends JPanel {
	
    /**
     * Within this class it is read only by the two-argument constructor, the label logic in some
     * getters and initialize: gc.type seeds type, while simpleSolaris, rangePerm and noTimestamp
     * decide labels and which controls are hidden. It stays null under every other constructor.
     */
    GCInfo     gc;
    /**
     * Built in the two-argument constructor from the zoom_in and zoom_out images and put on the
     * chart panel while zoom-in or zoom-out mode is on. They stay null under the other
     * constructors.
     */
    Cursor     zoomInCursor, zoomOutCursor;
    private    JToggleButton      compactButton = null;
    private    JToggleButton      completedButton = null;
    private    JToggleButton      freeButton = null;
    private    JToggleButton      freedButton = null;
    private    JToggleButton      markButton = null;
    private    JToggleButton      requestedButton = null;
    private    JToggleButton      sinceButton = null;
    private    JToggleButton      sweepButton = null;
    private    JToggleButton      totalButton = null;
    /**
     * Every handler writes a field of cp.ce and then repaints cp or sets its cursor, and the
     * getters read cp.ce.cfg for border colors and fonts. It has to be set before initialize runs
     * because the getters read it while building each control.
     */
    ChartPanel cp = null;
    /**
     * One listener instance serves every control; initConnections attaches it as an action
     * listener to the buttons and as an item listener to the check box.
     */
    EventHandler eventHandler = new EventHandler();
    private    JToggleButton      gCButton = null;
    private    JToggleButton      zoomInButton = null;
    private    JToggleButton      zoomOutButton = null;
    private    JToggleButton      centerButton = null;
    private    JToggleButton      selectButton = null;
    private    JToggleButton      usedButton = null;
    private    JToggleButton      overheadButton = null;
    private    JToggleButton      freeNButton = null;
    private    JToggleButton      totalNButton = null;
	/**
	 * Copied from gc.type before initialize. The values 0, 1 and 2 each pick a different set of
	 * labels and hidden controls, and any other value hides nothing. It stays 0 under the
	 * constructors that take no GCInfo.
	 */
	private    int                type = 0;
	private    JToggleButton      freeBeforeButton = null;
	private    JToggleButton      freeNBeforeButton = null;
	private    JToggleButton      totalNBeforeButton = null;
	private    JToggleButton      totalBeforeButton = null;
	private    JToggleButton      usedBeforeButton = null;
	private    JToggleButton      usedNBeforeButton = null;
	private    JToggleButton      usedNButton = null;
	/**
	 * The Y zoom controls are plain JButtons, not toggles: each click rescales once instead of
	 * entering a mode, and both are disabled while the auto-adjust check box is selected.
	 */
	private    JButton            zoomInYButton = null;
	private    JButton            zoomOutYButton = null;
	/**
	 * Mirrors cp.ce.cfg.autoY: it is selected from that value at the end of initialize and writes
	 * the value back on each state change.
	 */
	private    JCheckBox          jCheckBoxAutoYAdjust = null;
	private    JToggleButton      freePermBeforeButton = null;
	private    JToggleButton      totalPermButton = null;
	private    JToggleButton      usedPermBeforeButton = null;
	private    JToggleButton      freePermAfterButton = null;
	private    JToggleButton      usedPermAfterButton = null;
	private    JToggleButton      maxPermButton = null;
	private    JToggleButton      maxTenButton = null;
	private    JToggleButton      freeBeforeLOAButton = null;
	private    JToggleButton      freeBeforeSOAButton = null;
	private    JToggleButton      freeLOAButton = null;
	private    JToggleButton      freeSOAButton = null;
	private    JToggleButton      totalBeforeLOAButton = null;
	private    JToggleButton      totalBeforeSOAButton = null;
	private    JToggleButton      totalLOAButton = null;
	private    JToggleButton      totalSOAButton = null;
	/**
	 * Inner panel that stacks every control vertically; jScrollPane1 shows it and fills the center
	 * of this panel.
	 */
	private JPanel jPanel1 = null;
	private JScrollPane jScrollPane1 = null;
	private BoxLayout jPanel1BoxLayout = null;
	/**
	 * Unlike the zoom toggles this is a one-shot button that hands the reset to cp.ce.resetZoom.
	 */
	private JButton zoomResetButton = null;

	/**
	 * Dispatches by identity: each test compares the event source with the instance a getter
	 * caches, so a match needs the getters to have built the controls already, which initialize
	 * does. The tests are not chained with else, but each control is a different object, so at
	 * most one branch runs per event. Every branch goes through a connEtoC wrapper, so a handler's
	 * exception does not leave actionPerformed.
	 */
	class EventHandler implements ActionListener, ItemListener {
	    public void actionPerformed(ActionEvent e) {
	        // Every action event runs the whole list of tests; the order matters only for cost,
	        // not for the result.
	        if (e.getSource() == ControlPanel.this.getTotalButton()) 
				connEtoC1(e);
	        if (e.getSource() == ControlPanel.this.getFreeButton()) 
				connEtoC2(e);
	        if (e.getSource() == ControlPanel.this.getRequestedButton()) 
				connEtoC3(e);
	        if (e.getSource() == ControlPanel.this.getFreedButton()) 
				connEtoC4(e);
	        if (e.getSource() == ControlPanel.this.getSinceButton()) 
				connEtoC5(e);
	        if (e.getSource() == ControlPanel.this.getCompletedButton()) 
				connEtoC6(e);
	        if (e.getSource() == ControlPanel.this.getMarkButton()) 
				connEtoC7(e);
	        if (e.getSource() == ControlPanel.this.getSweepButton()) 
				connEtoC8(e);
	        if (e.getSource() == ControlPanel.this.getCompactButton()) 
				connEtoC9(e);
	        if (e.getSource() == ControlPanel.this.getGCButton()) 
				connEtoC10(e);
	        if (e.getSource() == ControlPanel.this.getZoomInButton()) 
				connEtoC11(e);
	        if (e.getSource() == ControlPanel.this.getZoomOutButton()) 
				connEtoC12(e);
			if (e.getSource() == ControlPanel.this.getCenterButton())
				connEtoC13(e);
			if (e.getSource() == ControlPanel.this.getSelectButton())
				connEtoC14(e);
			if (e.getSource() == ControlPanel.this.getUsedButton())
				connEtoC15(e);
			if (e.getSource() == ControlPanel.this.getOverheadButton())
				connEtoC16(e);
			if (e.getSource() == ControlPanel.this.getFreeNButton())
				connEtoC17(e);
			if (e.getSource() == ControlPanel.this.getTotalNButton())
				connEtoC18(e);
			if (e.getSource() == ControlPanel.this.getFreeBeforeButton())
				connEtoC19(e);
			if (e.getSource() == ControlPanel.this.getTotalBeforeButton())
				connEtoC20(e);
			if (e.getSource() == ControlPanel.this.getFreeNBeforeButton())
				connEtoC21(e);
			if (e.getSource() == ControlPanel.this.getTotalNBeforeButton())
				connEtoC22(e);
			if (e.getSource() == ControlPanel.this.getUsedNBeforeButton())
				connEtoC23(e);
			if (e.getSource() == ControlPanel.this.getUsedNButton())
				connEtoC24(e);
			if (e.getSource() == ControlPanel.this.getUsedBeforeButton())
				connEtoC25(e);
			if (e.getSource() == ControlPanel.this.getZoomInYButton())
				connEtoC26(e);
			if (e.getSource() == ControlPanel.this.getZoomOutYButton())
				connEtoC27(e);
			if (e.getSource() == ControlPanel.this.getFreePermAfterButton())
				connEtoC29(e);
			if (e.getSource() == ControlPanel.this.getUsedPermAfterButton())
				connEtoC30(e);
			if (e.getSource() == ControlPanel.this.getTotalPermButton())
				connEtoC31(e);
			if (e.getSource() == ControlPanel.this.getFreePermBeforeButton())
				connEtoC32(e);
			if (e.getSource() == ControlPanel.this.getUsedPermBeforeButton())
				connEtoC33(e);
			if (e.getSource() == ControlPanel.this.getMaxTenButton())
				connEtoC34(e);
			if (e.getSource() == ControlPanel.this.getMaxPermButton())
				connEtoC35(e);
			if (e.getSource() == ControlPanel.this.getFreeSOAButton())
				connEtoC36(e);
			if (e.getSource() == ControlPanel.this.getFreeBeforeSOAButton())
				connEtoC37(e);
			if (e.getSource() == ControlPanel.this.getFreeLOAButton())
				connEtoC38(e);
			if (e.getSource() == ControlPanel.this.getFreeBeforeLOAButton())
				connEtoC39(e);
			if (e.getSource() == ControlPanel.this.getTotalSOAButton())
				connEtoC40(e);
			if (e.getSource() == ControlPanel.this.getTotalBeforeSOAButton())
				connEtoC41(e);
			if (e.getSource() == ControlPanel.this.getTotalLOAButton())
				connEtoC42(e);
			if (e.getSource() == ControlPanel.this.getTotalBeforeLOAButton())
				connEtoC43(e);
			if (e.getSource() == ControlPanel.this.getZoomResetButton())
				connEtoC44(e);
	    }
	    /**
	     * Only the auto-adjust check box is registered as an item source. The toggles are
	     * registered for action events only, so their selection changes never arrive here.
	     */
	    public void itemStateChanged(ItemEvent e) {
			if (e.getSource() == ControlPanel.this.getJCheckBoxAutoYAdjust())
				connEtoC28(e);
	    }
	}
	/**
	 *	Constructor
	 */
	public ControlPanel() {
    	// With no ChartPanel or GCInfo, cp and gc stay null and type stays 0. Each getter's first
    	// access to cp then throws inside its try block and handleException swallows it, so the
    	// controls come back with only the settings made before that access. main uses this path.
    	super();
    	initialize();
	}
	/**
	 *	Constructor
	 */
    public ControlPanel(ChartPanel cp, GCInfo gc) {
    	// cp and gc are assigned, and type copied from gc.type, before initialize, because the
    	// getters read cp.ce.cfg, gc.simpleSolaris and type while building each control. A null gc
    	// throws here, before any control exists.
    	super();
    	this.cp = cp;
    	this.gc = gc;
    	this.type = gc.type;
    	initialize();
    	
        // The cursors are made after initialize and outside any try block, so a failure here
        // reaches the caller, unlike failures during initialize. Both images are looked up at the
        // root of the class path.
        ImageIcon zoomInImage = new ImageIcon(getClass().getResource("/zoom_in.gif"));
        ImageIcon zoomOutImage = new ImageIcon(getClass().getResource("/zoom_out.gif")); 
        Toolkit tk = getToolkit();
        // The hotspot (0,0) is the image's top-left pixel, so that corner marks the point clicked;
        // the name string is only a description of the cursor.
        zoomInCursor = tk.createCustomCursor(zoomInImage.getImage(), new Point(0, 0),
            "Zoom In");
        zoomOutCursor = tk.createCustomCursor(zoomOutImage.getImage(), new Point(0, 0),
            "Zoom Out");
    }
	/**
	 *	Constructor
	 */
	public ControlPanel(LayoutManager layout) {
    	// This constructor, like the two after it, only calls the JPanel constructor: initialize
    	// does not run, so no controls, listeners or cursors exist and cp and gc stay null.
    	super(layout);
	}
	/**
	 *	Constructor
	 */
	public ControlPanel(LayoutManager layout, boolean isDoubleBuffered) {
    	// Same as above: the layout and buffering choice go to JPanel, and nothing in this class
    	// is set up.
    	super(layout, isDoubleBuffered);
	}
	/**
	 *	Constructor
	 */
	public ControlPanel(boolean isDoubleBuffered) {
    	// Same as above: only the buffering choice is passed on, and no controls are built.
    	super(isDoubleBuffered);
	}
	/**
	 *	Mouse cursor will become "+"
	 *	Use can control the displayed chart 
	 *	by clicking the mouse in the chart.
	 */
	public void centerButton_ActionPerformed(java.awt.event.ActionEvent e) {
		// The selection has already flipped when the action event fires, so isSelected gives the
		// state after the click. The crosshair cursor and cp.ce.zoomCenter follow that new state.
		if (getCenterButton().isSelected()) {
			cp.setCursor(new Cursor(Cursor.CROSSHAIR_CURSOR));
			cp.ce.zoomCenter = true;
		} else {
		    cp.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			cp.ce.zoomCenter = false;
		}
		
		// setSelected on a JToggleButton fires no action event, so the other mode handlers do not
		// run; their cp.ce flags are cleared here directly to keep flags and buttons in step. For
		// example, with zoom in active, pressing Center leaves only zoomCenter true.
		if (getZoomInButton().isSelected()) {
			getZoomInButton().setSelected(false);
			cp.ce.zoomIn = false;
		}		
		if (getZoomOutButton().isSelected()) {
			getZoomOutButton().setSelected(false);
			cp.ce.zoomOut = false;
		}
		if (getSelectButton().isSelected()) {
			getSelectButton().setSelected(false);
			cp.ce.select = false;
		}
	}
	/**
	 *	Change the color of the button to the corresponding color of the activity
	 */
	public void changeButtonColor(int index) {
		// Rebuilds one activity toggle's border from the color cp.ce.cfg now holds for it. Each
		// index from 0 to 20 names one toggle: for example, 12 rebuilds Free(Before) from
		// cfg.freeBefore and 1 rebuilds Used(After) from cfg.used. Any other value, such as 21 or
		// -1, falls through the else-if chain and changes nothing. The six Before toggles get the
		// border built with true as its second argument, matching their getters.
		if (index == 9)
			getCompactButton().setBorder(new  JinwooBevelBorder(cp.ce.cfg.compact));
		else if (index == 6)
			getCompletedButton().setBorder(new  JinwooBevelBorder(cp.ce.cfg.completed));
		else if (index == 12)
			getFreeBeforeButton().setBorder(new  JinwooBevelBorder(cp.ce.cfg.freeBefore, true));
		else if (index == 0)
			getFreeButton().setBorder(new  JinwooBevelBorder(cp.ce.cfg.free));
		else if (index == 4)
			getFreedButton().setBorder(new  JinwooBevelBorder(cp.ce.cfg.freed));
		else if (index == 16)
			getFreeNBeforeButton().setBorder(new  JinwooBevelBorder(cp.ce.cfg.freeNBefore, true));
		else if (index == 14)
			getFreeNButton().setBorder(new  JinwooBevelBorder(cp.ce.cfg.freeN));
		else if (index == 10)
			getGCButton().setBorder(new  JinwooBevelBorder(cp.ce.cfg.gccompleted));
		else if (index == 7)
			getMarkButton().setBorder(new  JinwooBevelBorder(cp.ce.cfg.mark));
		else if (index == 11)
			getOverheadButton().setBorder(new  JinwooBevelBorder(cp.ce.cfg.overhead));
		else if (index == 3)
			getRequestedButton().setBorder(new  JinwooBevelBorder(cp.ce.cfg.requested));
		else if (index == 5)
			getSinceButton().setBorder(new  JinwooBevelBorder(cp.ce.cfg.since));
		else if (index == 8)
			getSweepButton().setBorder(new  JinwooBevelBorder(cp.ce.cfg.sweep));
		else if (index == 13)
			getTotalBeforeButton().setBorder(new  JinwooBevelBorder(cp.ce.cfg.totalBefore, true));
		else if (index == 2)
			getTotalButton().setBorder(new  JinwooBevelBorder(cp.ce.cfg.total));
		else if (index == 17)
			getTotalNBeforeButton().setBorder(new  JinwooBevelBorder(cp.ce.cfg.totalNBefore, true));
		else if (index == 15)
			getTotalNButton().setBorder(new  JinwooBevelBorder(cp.ce.cfg.totalN));
		else if (index == 18)
			getUsedBeforeButton().setBorder(new  JinwooBevelBorder(cp.ce.cfg.usedBefore, true));
		else if (index == 1)
			getUsedButton().setBorder(new  JinwooBevelBorder(cp.ce.cfg.used));
		else if (index == 20)
			getUsedNBeforeButton().setBorder(new  JinwooBevelBorder(cp.ce.cfg.usedNBefore, true));
		else if (index == 19)
			getUsedNButton().setBorder(new  JinwooBevelBorder(cp.ce.cfg.usedN));	
	}
	/**
	 *	button to display compaction activity
	 */
	public void compactButton_ActionPerformed(java.awt.event.ActionEvent e) {
		// Copies the toggle's new selected state into cp.ce.compact and then repaints. The other
		// activity handlers below follow the same steps, each with its own cp.ce field. The
		// compact toggle is hidden when type is 2.
		if (getCompactButton().isSelected()) {
			cp.ce.compact = true;
		} else {
			cp.ce.compact = false;
		}
		// repaint only queues a redraw; the flag is written first so it is in place before the
		// queued redraw runs.
		cp.repaint();
	}
	/**
	 *	button to display AF completed
	 */
	public void completedButton_ActionPerformed(java.awt.event.ActionEvent e) {
		// Writes cp.ce.completed. The AF Completed toggle is hidden when type is 2, so it only
		// takes clicks in the other layouts.
		if (getCompletedButton().isSelected()) {
			cp.ce.completed = true;
		} else {
			cp.ce.completed = false;
		}
		cp.repaint();
	}
	/**
	 * Each connEtoC wrapper calls one handler inside try/catch and passes any Throwable to
	 * handleException, so an exception in a handler never reaches the Swing event thread. A
	 * handler that fails partway may leave its flag written but skip the repaint.
	 */
	private void connEtoC1(ActionEvent arg1) {
		try {
			this.totalButton_ActionPerformed(arg1);
		} catch (Throwable e) {
			handleException(e);
		}
	}
	/**
	 * The wrapper numbers follow the order of the tests in EventHandler, not the order of methods
	 * here, which are sorted as text (1, 10, 11 … 19, 2, 20 …). connEtoC10 serves the GC Completed
	 * toggle.
	 */
	private void connEtoC10(ActionEvent arg1) {
		try {
			this.gCButton_ActionPerformed(arg1);
		} catch (Throwable e) {
			handleException(e);
		}
	}
	private void connEtoC11(ActionEvent arg1) {
		try {
			this.zoomInButton_ActionPerformed(arg1);
		} catch (Throwable e) {
			handleException(e);
		}
	}
	private void connEtoC12(ActionEvent arg1) {
		try {
			this.zoomOutButton_ActionPerformed(arg1);
		} catch (Throwable e) {
			handleException(e);
		}
	}
	private void connEtoC13(ActionEvent arg1) {
		try {
			this.centerButton_ActionPerformed(arg1);
		} catch (Throwable e) {
			handleException(e);
		}
	}
	private void connEtoC14(ActionEvent arg1) {
		try {
			this.selectButton_ActionPerformed(arg1);
		} catch (Throwable e) {
			handleException(e);
		}
	}
	private void connEtoC15(ActionEvent arg1) {
		try {
			this.usedButton_ActionPerformed(arg1);
		} catch (Throwable e) {
			handleException(e);
		}
	}
	private void connEtoC16(ActionEvent arg1) {
		try {
			this.overheadButton_ActionPerformed(arg1);
		} catch (Throwable e) {
			handleException(e);
		}
	}
	private void connEtoC17(ActionEvent arg1) {
		try {
			this.freeNButton_ActionPerformed(arg1);
		} catch (Throwable e) {
			handleException(e);
		}
	}
	private void connEtoC18(ActionEvent arg1) {
		try {
			this.totalNButton_ActionPerformed(arg1);
		} catch (Throwable e) {
			handleException(e);
		}
	}
	private void connEtoC19(ActionEvent arg1) {
		try {
			this.freeBeforeButton_ActionPerformed(arg1);
		} catch (Throwable e) {
			handleException(e);
		}
	}
	private void connEtoC2(ActionEvent arg1) {
		try {
			this.freeButton_ActionPerformed(arg1);
		} catch (Throwable e) {
			handleException(e);
		}
	}
	private void connEtoC20(ActionEvent arg1) {
		try {
			this.totalBeforeButton_ActionPerformed(arg1);
		} catch (Throwable e) {
			handleException(e);
		}
	}
	private void connEtoC21(ActionEvent arg1) {
		try {
			this.freeNBeforeButton_ActionPerformed(arg1);
		} catch (Throwable e) {
			handleException(e);
		}
	}
	private void connEtoC22(ActionEvent arg1) {
		try {
			this.totalNBeforeButton_ActionPerformed(arg1);
		} catch (Throwable e) {
			handleException(e);
		}
	}
	private void connEtoC23(ActionEvent arg1) {
		try {
			this.usedNBeforeButton_ActionPerformed(arg1);
		} catch (Throwable e) {
			handleException(e);
		}
	}
	private void connEtoC24(ActionEvent arg1) {
		try {
			this.usedNButton_ActionPerformed(arg1);
		} catch (Throwable e) {
			handleException(e);
		}
	}
	private void connEtoC25(ActionEvent arg1) {
		try {
			this.usedBeforeButton_ActionPerformed(arg1);
		} catch (Throwable e) {
			handleException(e);
		}
	}
	/**
	 * connEtoC26 and connEtoC27 serve the two Y zoom JButtons; they go through the same
	 * actionPerformed path as the toggles.
	 */
	private void connEtoC26(ActionEvent arg1) {
		try {
			this.zoomInYButton_ActionPerformed(arg1);
		} catch (Throwable e) {
			handleException(e);
		}
	}
	private void connEtoC27(ActionEvent arg1) {
		try {
			this.zoomOutYButton_ActionPerformed(arg1);
		} catch (Throwable e) {
			handleException(e);
		}
	}
	/**
	 * The only wrapper that takes an ItemEvent. It is reached from itemStateChanged, not
	 * actionPerformed, even though its number sits between the action wrappers.
	 */
	private void connEtoC28(ItemEvent arg1) {
		try {
			this.jCheckBoxAutoYAdjust_ItemStateChanged(arg1);
		} catch (Throwable e) {
			handleException(e);
		}
	}
	private void connEtoC29(ActionEvent arg1) {
		try {
			this.freePermAfterButton_ActionPerformed(arg1);
		} catch (Throwable e) {
			handleException(e);
		}
	}
	private void connEtoC3(ActionEvent arg1) {
		try {
			this.requestedButton_ActionPerformed(arg1);
		} catch (Throwable e) {
			handleException(e);
		}
	}
	private void connEtoC30(ActionEvent arg1) {
		try {
			this.usedPermAfterButton_ActionPerformed(arg1);
		} catch (Throwable e) {
			handleException(e);
		}
	}
	private void connEtoC31(ActionEvent arg1) {
		try {
			this.totalPermButton_ActionPerformed(arg1);
		} catch (Throwable e) {
			handleException(e);
		}
	}
	private void connEtoC32(ActionEvent arg1) {
		try {
			this.freePermBeforeButton_ActionPerformed(arg1);
		} catch (Throwable e) {
			handleException(e);
		}
	}
	private void connEtoC33(ActionEvent arg1) {
		try {
			this.usedPermBeforeButton_ActionPerformed(arg1);
		} catch (Throwable e) {
			handleException(e);
		}
	}
	private void connEtoC34(ActionEvent arg1) {
		try {
			this.maxTenButton_ActionPerformed(arg1);
		} catch (Throwable e) {
			handleException(e);
		}
	}
	private void connEtoC35(ActionEvent arg1) {
		try {
			this.maxPermButton_ActionPerformed(arg1);
		} catch (Throwable e) {
			handleException(e);
		}
	}
	private void connEtoC36(ActionEvent arg1) {
		try {
			this.freeSOAButton_ActionPerformed(arg1);
		} catch (Throwable e) {
			handleException(e);
		}
	}
	private void connEtoC37(ActionEvent arg1) {
		try {
			this.freeBeforeSOAButton_ActionPerformed(arg1);
		} catch (Throwable e) {
			handleException(e);
		}
	}
	private void connEtoC38(ActionEvent arg1) {
		try {
			this.freeLOAButton_ActionPerformed(arg1);
		} catch (Throwable e) {
			handleException(e);
		}
	}
	private void connEtoC39(ActionEvent arg1) {
		try {
			this.freeBeforeLOAButton_ActionPerformed(arg1);
		} catch (Throwable e) {
			handleException(e);
		}
	}
	private void connEtoC4(ActionEvent arg1) {
		try {
			this.freedButton_ActionPerformed(arg1);
		} catch (Throwable e) {
			handleException(e);
		}
	}
	private void connEtoC40(ActionEvent arg1) {
		try {
			this.totalSOAButton_ActionPerformed(arg1);
		} catch (Throwable e) {
			handleException(e);
		}
	}
	private void connEtoC41(ActionEvent arg1) {
		try {
			this.totalBeforeSOAButton_ActionPerformed(arg1);
		} catch (Throwable e) {
			handleException(e);
		}
	}
	private void connEtoC42(ActionEvent arg1) {
		try {
			this.totalLOAButton_ActionPerformed(arg1);
		} catch (Throwable e) {
			handleException(e);
		}
	}
	private void connEtoC43(ActionEvent arg1) {
		try {
			this.totalBeforeLOAButton_ActionPerformed(arg1);
		} catch (Throwable e) {
			handleException(e);
		}
	}
	/**
	 * Highest number, for the Reset Zoom button, which is tested last in actionPerformed.
	 */
	private void connEtoC44(ActionEvent arg1) {
		try {
			this.zoomResetButton_ActionPerformed(arg1);
		} catch (Throwable e) {
			handleException(e);
		}
	}
	private void connEtoC5(ActionEvent arg1) {
		try {
			this.sinceButton_ActionPerformed(arg1);
		} catch (Throwable e) {
			handleException(e);
		}
	}
	private void connEtoC6(ActionEvent arg1) {
		try {
			this.completedButton_ActionPerformed(arg1);
		} catch (Throwable e) {
			handleException(e);
		}
	}
	private void connEtoC7(ActionEvent arg1) {
		try {
			this.markButton_ActionPerformed(arg1);
		} catch (Throwable e) {
			handleException(e);
		}
	}
	private void connEtoC8(ActionEvent arg1) {
		try {
			this.sweepButton_ActionPerformed(arg1);
		} catch (Throwable e) {
			handleException(e);
		}
	}
	private void connEtoC9(ActionEvent arg1) {
		try {
			this.compactButton_ActionPerformed(arg1);
		} catch (Throwable e) {
			handleException(e);
		}
	}
	/**
	 *	button to display the free space before GC
	 */
	public void freeBeforeButton_ActionPerformed(java.awt.event.ActionEvent e) {
		// The label varies: Free(Before), Free Tenured(Before) for type 1 or 2, or Free
		// Tenured+New(Before) when gc.simpleSolaris is set. Whatever the label, the field written
		// is cp.ce.freeBefore.
		if (getFreeBeforeButton().isSelected()) {
			cp.ce.freeBefore = true;
		} else {
			cp.ce.freeBefore = false;
		}			
		cp.repaint();			
	}
	/**
	 *	button to display the free large object area before GC
	 */
	public void freeBeforeLOAButton_ActionPerformed(java.awt.event.ActionEvent e) {
		// Writes cp.ce.freeBeforeLOA. The four LOA and four SOA toggles stay visible for types 0
		// and 1 and are hidden when type is 2.
		if (getFreeBeforeLOAButton().isSelected()) {
			cp.ce.freeBeforeLOA = true;
		} else {
			cp.ce.freeBeforeLOA = false;
		}			
		cp.repaint();			
	}
	/**
	 *	button to display the free small object area before GC
	 */
	public void freeBeforeSOAButton_ActionPerformed(java.awt.event.ActionEvent e) {
		// Writes cp.ce.freeBeforeSOA; visible under the same rule as the LOA toggles.
		if (getFreeBeforeSOAButton().isSelected()) {
			cp.ce.freeBeforeSOA = true;
		} else {
			cp.ce.freeBeforeSOA = false;
		}			
		cp.repaint();			
	}
	/**
	 *	button to display the free space after GC
	 */
	public void freeButton_ActionPerformed(java.awt.event.ActionEvent e) {
		// Writes cp.ce.free whatever label the getter chose: plain, Tenured, or Tenured+New.
		if (getFreeButton().isSelected()) {
			cp.ce.free = true;
		} else {
			cp.ce.free = false;
		}
		cp.repaint();
	}
	/**
	 *	button to display freed
	 */
	public void freedButton_ActionPerformed(java.awt.event.ActionEvent e) {
		// Writes cp.ce.freed. The Freed toggle is hidden for types 1 and 2, so of those three
		// types only type 0 shows it.
		if (getFreedButton().isSelected()) {
			cp.ce.freed = true;
		} else {
			cp.ce.freed = false;
		}
		cp.repaint();
	}
	/**
	 *	button to display the free large object area after GC
	 */
	public void freeLOAButton_ActionPerformed(java.awt.event.ActionEvent e) {
		// Writes cp.ce.freeLOA, the after counterpart of freeBeforeLOA.
		if (getFreeLOAButton().isSelected()) {
			cp.ce.freeLOA = true;
		} else {
			cp.ce.freeLOA = false;
		}
		cp.repaint();
	}
	/**
	 *	button to display the nursery free space before nursery collection
	 */
	public void freeNBeforeButton_ActionPerformed(java.awt.event.ActionEvent e) {
		// Writes cp.ce.freeNBefore. The nursery toggles are hidden when type is 0, relabeled New
		// when type is 2, and hidden again for type 2 when gc.simpleSolaris is set.
		if (getFreeNBeforeButton().isSelected()) {
			cp.ce.freeNBefore = true;
		} else {
			cp.ce.freeNBefore = false;
		}	
		cp.repaint();			
	}
	/**
	 *	button to display the nursery free space after nursery collection
	 */
	public void freeNButton_ActionPerformed(java.awt.event.ActionEvent e) {
		// Writes cp.ce.freeN, the after counterpart of freeNBefore.
		if (getFreeNButton().isSelected()) {
			cp.ce.freeN = true;
		} else {
			cp.ce.freeN = false;
		}
		cp.repaint();
	}
	/**
	 *	button to display free permanent area after GC
	 */
	public void freePermAfterButton_ActionPerformed(java.awt.event.ActionEvent e) {
		// The field written is cp.ce.freePAfter, whose name differs from the button's. Of types 0,
		// 1 and 2, the perm toggles stay visible only for type 2 without gc.simpleSolaris.
		if (getFreePermAfterButton().isSelected()) {
			cp.ce.freePAfter = true;
		} else {
			cp.ce.freePAfter = false;
		}
		cp.repaint();
	}
	/**
	 *	button to display free permanent area before GC
	 */
	public void freePermBeforeButton_ActionPerformed(java.awt.event.ActionEvent e) {
		// Writes cp.ce.freePBefore, visible under the same rule as the other perm toggles.
		if (getFreePermBeforeButton().isSelected()) {
			cp.ce.freePBefore = true;
		} else {
			cp.ce.freePBefore = false;
		}
		cp.repaint();
	}
	/**
	 *	button to display free small object area after GC
	 */
	public void freeSOAButton_ActionPerformed(java.awt.event.ActionEvent e) {
		// Writes cp.ce.freeSOA; hidden with the other SOA toggles when type is 2.
		if (getFreeSOAButton().isSelected()) {
			cp.ce.freeSOA = true;
		} else {
			cp.ce.freeSOA = false;
		}	
		cp.repaint();		
	}
	/**
	 *	button to display GC completed
	 */
	public void gCButton_ActionPerformed(java.awt.event.ActionEvent e) {
		// The GC Completed toggle writes cp.ce.gccompleted, a different name from the button's.
		if (getGCButton().isSelected()) {
			cp.ce.gccompleted = true;
		} else {
			cp.ce.gccompleted = false;
		}
		cp.repaint();
	}
	/**
	 * Builds the toggle on first call and returns the cached instance afterwards; EventHandler
	 * relies on that single instance. A minimum of 60x21 and a maximum of 1200x21 let the vertical
	 * BoxLayout stretch it to the strip's width while keeping a fixed height, and alignmentX 0.5
	 * centers it. The other getters use the same sizes. As a mode control it gets no colored
	 * border.
	 */
	private javax.swing.JToggleButton getCenterButton() {
		if(centerButton == null) {
			try {
				centerButton = new javax.swing.JToggleButton();
				centerButton.setName("CenterButton");
				centerButton.setText("Center");
				centerButton.setMaximumSize(new java.awt.Dimension(1200,21));
				centerButton.setPreferredSize(new java.awt.Dimension(60,21));
				centerButton.setFont(new java.awt.Font("Arial",1,10));
				centerButton.setAlignmentX(0.5f);
				centerButton.setMinimumSize(new java.awt.Dimension(60,21));
				centerButton.setMargin(new java.awt.Insets(2,0,2,0));
				// Applied last so a configured font overrides the Arial bold 10 default; a null
				// cfg.font keeps the default. With a null cp this access throws and the rest of
				// the block is skipped.
				if (cp.ce.cfg.font != null)
					centerButton.setFont(cp.ce.cfg.font);
			} catch (java.lang.Throwable e) {
			    handleException(e);
			}
		}
		return centerButton;
	}
	/**
	 * Activity toggles get a bevel border built from the color cp.ce.cfg holds for that activity;
	 * changeButtonColor rebuilds the same border for index 9.
	 */
	private javax.swing.JToggleButton getCompactButton() {
		if(compactButton == null) {
			try {
				compactButton = new javax.swing.JToggleButton();
				compactButton.setName("CompactButton");
				compactButton.setText("Compact");
				compactButton.setMaximumSize(new java.awt.Dimension(1200,21));
				compactButton.setPreferredSize(new java.awt.Dimension(60,21));
				compactButton.setFont(new java.awt.Font("Arial",1,10));
				compactButton.setAlignmentX(0.5f);
				compactButton.setMinimumSize(new java.awt.Dimension(60,21));
				compactButton.setMargin(new java.awt.Insets(2,0,2,0));
				compactButton.setBorder(new  JinwooBevelBorder(cp.ce.cfg.compact));
				if (cp.ce.cfg.font != null)
					compactButton.setFont(cp.ce.cfg.font);
			} catch (java.lang.Throwable e) {
			    handleException(e);
			}
		}
		return compactButton;
	}
	/**
	 * The label reads AF Completed; its border comes from cfg.completed, which is index 6 in
	 * changeButtonColor.
	 */
	private javax.swing.JToggleButton getCompletedButton() {
		if(completedButton == null) {
			try {
				completedButton = new javax.swing.JToggleButton();
				completedButton.setName("CompletedButton");
				completedButton.setText("AF Completed");
				completedButton.setMaximumSize(new java.awt.Dimension(1200,21));
				completedButton.setPreferredSize(new java.awt.Dimension(60,21));
				completedButton.setFont(new java.awt.Font("Arial",1,10));
				completedButton.setAlignmentX(0.5f);
				completedButton.setMinimumSize(new java.awt.Dimension(60,21));
				completedButton.setMargin(new java.awt.Insets(2,0,2,0));
				completedButton.setBorder(new  JinwooBevelBorder(cp.ce.cfg.completed));
				if (cp.ce.cfg.font != null)
					completedButton.setFont(cp.ce.cfg.font);
			} catch (java.lang.Throwable e) {
			    handleException(e);
			}
		}
		return completedButton;
	}
	/**
	 * The Before toggles build their border with true as a second argument, while their After
	 * partners use the one-argument form.
	 */
	private javax.swing.JToggleButton getFreeBeforeButton() {
		if(freeBeforeButton == null) {
			try {
				freeBeforeButton = new javax.swing.JToggleButton();
				freeBeforeButton.setName("FreeBeforeButton");
				freeBeforeButton.setHorizontalTextPosition(SwingConstants.LEFT);
				freeBeforeButton.setSelected(false);
				freeBeforeButton.setVerticalAlignment(SwingConstants.CENTER);
				freeBeforeButton.setMinimumSize(new java.awt.Dimension(60,21));
				freeBeforeButton.setMargin(new java.awt.Insets(2,0,2,0));
				freeBeforeButton.setText("Free(Before)");
				freeBeforeButton.setMaximumSize(new java.awt.Dimension(1200,21));
				freeBeforeButton.setVerticalTextPosition(SwingConstants.CENTER);
				freeBeforeButton.setPreferredSize(new java.awt.Dimension(60,21));
				freeBeforeButton.setFont(new java.awt.Font("Arial",1,10));
				freeBeforeButton.setAlignmentX(0.5f);
				freeBeforeButton.setHorizontalAlignment(SwingConstants.CENTER);
				// The label is set in three steps, each replacing the last: Free(Before), then
				// Free Tenured(Before) when type is 1 or 2, then Free Tenured+New(Before) when
				// gc.simpleSolaris is set. For example, type 2 with simpleSolaris ends on the
				// Tenured+New text; type 0 without it keeps Free(Before).
				if (type == 1 || type == 2)
					freeBeforeButton.setText("Free Tenured(Before)");
				// This test comes after the type test so that it wins when both apply.
				if (gc.simpleSolaris)
					freeBeforeButton.setText("Free Tenured+New(Before)");
				freeBeforeButton.setBorder(new  JinwooBevelBorder(cp.ce.cfg.freeBefore, true));
				if (cp.ce.cfg.font != null)
					freeBeforeButton.setFont(cp.ce.cfg.font);
			} catch (java.lang.Throwable e) {
			    handleException(e);
			}
		}
		return freeBeforeButton;
	}
	/**
	 * One of the four LOA and SOA toggles added near the bottom of the data section; uses the
	 * Before border form with cfg.freeBeforeLOA.
	 */
	private javax.swing.JToggleButton getFreeBeforeLOAButton() {
		if(freeBeforeLOAButton == null) {
			try {
				freeBeforeLOAButton = new javax.swing.JToggleButton();
				freeBeforeLOAButton.setName("FreeBeforeLOAButton");
				freeBeforeLOAButton.setText("FreeLOA(before)");
				freeBeforeLOAButton.setMaximumSize(new java.awt.Dimension(1200,21));
				freeBeforeLOAButton.setHorizontalTextPosition(SwingConstants.LEFT);
				freeBeforeLOAButton.setPreferredSize(new java.awt.Dimension(60,21));
				freeBeforeLOAButton.setFont(new java.awt.Font("Arial",1,10));
				freeBeforeLOAButton.setAlignmentX(0.5f);
				freeBeforeLOAButton.setMinimumSize(new java.awt.Dimension(60,21));
				freeBeforeLOAButton.setMargin(new java.awt.Insets(2,0,2,0));
				freeBeforeLOAButton.setBorder(new  JinwooBevelBorder(cp.ce.cfg.freeBeforeLOA, true));
				if (cp.ce.cfg.font != null)
					freeBeforeLOAButton.setFont(cp.ce.cfg.font);
			} catch (java.lang.Throwable e) {
			    handleException(e);
			}
		}
		return freeBeforeLOAButton;
	}
	/**
	 * Same as the LOA Before toggle but colored from cfg.freeBeforeSOA.
	 */
	private javax.swing.JToggleButton getFreeBeforeSOAButton() {
		if(freeBeforeSOAButton == null) {
			try {
				freeBeforeSOAButton = new javax.swing.JToggleButton();
				freeBeforeSOAButton.setName("FreeBeforeSOAButton");
				freeBeforeSOAButton.setText("FreeSOA(before)");
				freeBeforeSOAButton.setMaximumSize(new java.awt.Dimension(1200,21));
				freeBeforeSOAButton.setHorizontalTextPosition(SwingConstants.LEFT);
				freeBeforeSOAButton.setPreferredSize(new java.awt.Dimension(60,21));
				freeBeforeSOAButton.setFont(new java.awt.Font("Arial",1,10));
				freeBeforeSOAButton.setAlignmentX(0.5f);
				freeBeforeSOAButton.setMinimumSize(new java.awt.Dimension(60,21));
				freeBeforeSOAButton.setMargin(new java.awt.Insets(2,0,2,0));
				freeBeforeSOAButton.setBorder(new  JinwooBevelBorder(cp.ce.cfg.freeBeforeSOA, true));
				if (cp.ce.cfg.font != null)
					freeBeforeSOAButton.setFont(cp.ce.cfg.font);
			} catch (java.lang.Throwable e) {
			    handleException(e);
			}
		}
		return freeBeforeSOAButton;
	}
	/**
	 * Uses the same three-step label choice as Free(Before), with After in each text, and the
	 * one-argument border from cfg.free (index 0).
	 */
	private javax.swing.JToggleButton getFreeButton() {
		if(freeButton == null) {
			try {
				freeButton = new javax.swing.JToggleButton();
				freeButton.setName("FreeButton");
				freeButton.setHorizontalTextPosition(SwingConstants.LEFT);
				freeButton.setSelected(false);
				freeButton.setVerticalAlignment(SwingConstants.CENTER);
				freeButton.setMinimumSize(new java.awt.Dimension(60,21));
				freeButton.setMargin(new java.awt.Insets(2,0,2,0));
				freeButton.setText("Free(After)");
				freeButton.setMaximumSize(new java.awt.Dimension(1200,21));
				freeButton.setVerticalTextPosition(SwingConstants.CENTER);
				freeButton.setPreferredSize(new java.awt.Dimension(60,21));
				freeButton.setFont(new java.awt.Font("Arial",1,10));
				freeButton.setAlignmentX(0.5f);
				freeButton.setHorizontalAlignment(SwingConstants.CENTER);
				// For type 1 or 2 the label names the tenured area; gc.simpleSolaris below can
				// still replace it.
				if (type == 1 || type == 2)
					freeButton.setText("Free Tenured(After)");
				if (gc.simpleSolaris)
					freeButton.setText("Free Tenured+New(After)");
				freeButton.setBorder(new  JinwooBevelBorder(cp.ce.cfg.free));
				if (cp.ce.cfg.font != null)
					freeButton.setFont(cp.ce.cfg.font);
			} catch (java.lang.Throwable e) {
			    handleException(e);
			}
		}
		return freeButton;
	}
	/**
	 * Border from cfg.freed, index 4 in changeButtonColor.
	 */
	private javax.swing.JToggleButton getFreedButton() {
		if(freedButton == null) {
			try {
				freedButton = new javax.swing.JToggleButton();
				freedButton.setName("FreedButton");
				freedButton.setText("Freed");
				freedButton.setMaximumSize(new java.awt.Dimension(1200,21));
				freedButton.setHorizontalTextPosition(SwingConstants.LEFT);
				freedButton.setPreferredSize(new java.awt.Dimension(60,21));
				freedButton.setFont(new java.awt.Font("Arial",1,10));
				freedButton.setAlignmentX(0.5f);
				freedButton.setMinimumSize(new java.awt.Dimension(60,21));
				freedButton.setMargin(new java.awt.Insets(2,0,2,0));
				freedButton.setBorder(new  JinwooBevelBorder(cp.ce.cfg.freed));
				if (cp.ce.cfg.font != null)
					freedButton.setFont(cp.ce.cfg.font);
			} catch (java.lang.Throwable e) {
			    handleException(e);
			}
		}
		return freedButton;
	}
	/**
	 * After counterpart of FreeLOA(before), colored from cfg.freeLOA with the one-argument border.
	 */
	private javax.swing.JToggleButton getFreeLOAButton() {
		if(freeLOAButton == null) {
			try {
				freeLOAButton = new javax.swing.JToggleButton();
				freeLOAButton.setName("FreeLOAButton");
				freeLOAButton.setText("FreeLOA(after)");
				freeLOAButton.setMaximumSize(new java.awt.Dimension(1200,21));
				freeLOAButton.setHorizontalTextPosition(SwingConstants.LEFT);
				freeLOAButton.setPreferredSize(new java.awt.Dimension(60,21));
				freeLOAButton.setFont(new java.awt.Font("Arial",1,10));
				freeLOAButton.setAlignmentX(0.5f);
				freeLOAButton.setMinimumSize(new java.awt.Dimension(60,21));
				freeLOAButton.setMargin(new java.awt.Insets(2,0,2,0));
				freeLOAButton.setBorder(new  JinwooBevelBorder(cp.ce.cfg.freeLOA));
				if (cp.ce.cfg.font != null)
					freeLOAButton.setFont(cp.ce.cfg.font);
			} catch (java.lang.Throwable e) {
			    handleException(e);
			}
		}
		return freeLOAButton;
	}
	/**
	 * The Nursery label set here is replaced by Free New (Before) in initialize when type is 2,
	 * since that renaming runs after this getter has built the button.
	 */
	private javax.swing.JToggleButton getFreeNBeforeButton() {
		if(freeNBeforeButton == null) {
			try {
				freeNBeforeButton = new javax.swing.JToggleButton();
				freeNBeforeButton.setName("FreeNBeforeButton");
				freeNBeforeButton.setHorizontalTextPosition(SwingConstants.LEFT);
				freeNBeforeButton.setSelected(false);
				freeNBeforeButton.setVerticalAlignment(SwingConstants.CENTER);
				freeNBeforeButton.setMinimumSize(new java.awt.Dimension(60,21));
				freeNBeforeButton.setMargin(new java.awt.Insets(2,0,2,0));
				freeNBeforeButton.setText("Free Nursery(Before)");
				freeNBeforeButton.setMaximumSize(new java.awt.Dimension(1200,21));
				freeNBeforeButton.setVerticalTextPosition(SwingConstants.CENTER);
				freeNBeforeButton.setPreferredSize(new java.awt.Dimension(60,21));
				freeNBeforeButton.setFont(new java.awt.Font("Arial",1,10));
				freeNBeforeButton.setAlignmentX(0.5f);
				freeNBeforeButton.setHorizontalAlignment(SwingConstants.CENTER);
				freeNBeforeButton.setBorder(new  JinwooBevelBorder(cp.ce.cfg.freeNBefore, true));
				if (cp.ce.cfg.font != null)
					freeNBeforeButton.setFont(cp.ce.cfg.font);
			} catch (java.lang.Throwable e) {
			    handleException(e);
			}
		}
		return freeNBeforeButton;
	}
	/**
	 * Same as the nursery Before toggle, with the After label and the one-argument border from
	 * cfg.freeN (index 14).
	 */
	private javax.swing.JToggleButton getFreeNButton() {
		if(freeNButton == null) {
			try {
				freeNButton = new javax.swing.JToggleButton();
				freeNButton.setName("FreeNButton");
				freeNButton.setHorizontalTextPosition(SwingConstants.LEFT);
				freeNButton.setSelected(false);
				freeNButton.setVerticalAlignment(SwingConstants.CENTER);
				freeNButton.setMinimumSize(new java.awt.Dimension(60,21));
				freeNButton.setMargin(new java.awt.Insets(2,0,2,0));
				freeNButton.setText("Free Nursery(After)");
				freeNButton.setMaximumSize(new java.awt.Dimension(1200,21));
				freeNButton.setVerticalTextPosition(SwingConstants.CENTER);
				freeNButton.setPreferredSize(new java.awt.Dimension(60,21));
				freeNButton.setFont(new java.awt.Font("Arial",1,10));
				freeNButton.setAlignmentX(0.5f);
				freeNButton.setHorizontalAlignment(SwingConstants.CENTER);
				freeNButton.setBorder(new  JinwooBevelBorder(cp.ce.cfg.freeN));
				if (cp.ce.cfg.font != null)
					freeNButton.setFont(cp.ce.cfg.font);
			} catch (java.lang.Throwable e) {
			    handleException(e);
			}
		}
		return freeNButton;
	}
	/**
	 * Perm toggles are built for every type; initialize hides them afterwards for types 0 and 1
	 * and for simpleSolaris logs.
	 */
	private javax.swing.JToggleButton getFreePermAfterButton() {
		if(freePermAfterButton == null) {
			try {
				freePermAfterButton = new javax.swing.JToggleButton();
				freePermAfterButton.setName("FreePermAfterButton");
				freePermAfterButton.setHorizontalTextPosition(SwingConstants.LEFT);
				freePermAfterButton.setSelected(false);
				freePermAfterButton.setVerticalAlignment(SwingConstants.CENTER);
				freePermAfterButton.setMinimumSize(new java.awt.Dimension(60,21));
				freePermAfterButton.setMargin(new java.awt.Insets(2,0,2,0));
				freePermAfterButton.setText("Free Perm(After)");
				freePermAfterButton.setMaximumSize(new java.awt.Dimension(1200,21));
				freePermAfterButton.setVerticalTextPosition(SwingConstants.CENTER);
				freePermAfterButton.setPreferredSize(new java.awt.Dimension(60,21));
				freePermAfterButton.setFont(new java.awt.Font("Arial",1,10));
				freePermAfterButton.setAlignmentX(0.5f);
				freePermAfterButton.setHorizontalAlignment(SwingConstants.CENTER);
				freePermAfterButton.setBorder(new  JinwooBevelBorder(cp.ce.cfg.freePAfter));
				if (cp.ce.cfg.font != null)
					freePermAfterButton.setFont(cp.ce.cfg.font);
			} catch (java.lang.Throwable e) {
			    handleException(e);
			}
		}
		return freePermAfterButton;
	}
	/**
	 * Before form of the free perm toggle, colored from cfg.freePBefore.
	 */
	private javax.swing.JToggleButton getFreePermBeforeButton() {
		if(freePermBeforeButton == null) {
			try {
				freePermBeforeButton = new javax.swing.JToggleButton();
				freePermBeforeButton.setName("FreePermBeforeButton");
				freePermBeforeButton.setHorizontalTextPosition(SwingConstants.LEFT);
				freePermBeforeButton.setSelected(false);
				freePermBeforeButton.setVerticalAlignment(SwingConstants.CENTER);
				freePermBeforeButton.setMinimumSize(new java.awt.Dimension(60,21));
				freePermBeforeButton.setMargin(new java.awt.Insets(2,0,2,0));
				freePermBeforeButton.setText("Free Perm(Before)");
				freePermBeforeButton.setMaximumSize(new java.awt.Dimension(1200,21));
				freePermBeforeButton.setVerticalTextPosition(SwingConstants.CENTER);
				freePermBeforeButton.setPreferredSize(new java.awt.Dimension(60,21));
				freePermBeforeButton.setFont(new java.awt.Font("Arial",1,10));
				freePermBeforeButton.setAlignmentX(0.5f);
				freePermBeforeButton.setHorizontalAlignment(SwingConstants.CENTER);
				freePermBeforeButton.setBorder(new  JinwooBevelBorder(cp.ce.cfg.freePBefore, true));
				if (cp.ce.cfg.font != null)
					freePermBeforeButton.setFont(cp.ce.cfg.font);
			} catch (java.lang.Throwable e) {
			    handleException(e);
			}
		}
		return freePermBeforeButton;
	}
	/**
	 * After counterpart of FreeSOA(before), colored from cfg.freeSOA.
	 */
	private javax.swing.JToggleButton getFreeSOAButton() {
		if(freeSOAButton == null) {
			try {
				freeSOAButton = new javax.swing.JToggleButton();
				freeSOAButton.setName("FreeSOAButton");
				freeSOAButton.setText("FreeSOA(after)");
				freeSOAButton.setMaximumSize(new java.awt.Dimension(1200,21));
				freeSOAButton.setHorizontalTextPosition(SwingConstants.LEFT);
				freeSOAButton.setPreferredSize(new java.awt.Dimension(60,21));
				freeSOAButton.setFont(new java.awt.Font("Arial",1,10));
				freeSOAButton.setAlignmentX(0.5f);
				freeSOAButton.setMinimumSize(new java.awt.Dimension(60,21));
				freeSOAButton.setMargin(new java.awt.Insets(2,0,2,0));
				freeSOAButton.setBorder(new  JinwooBevelBorder(cp.ce.cfg.freeSOA));
				if (cp.ce.cfg.font != null)
					freeSOAButton.setFont(cp.ce.cfg.font);
			} catch (java.lang.Throwable e) {
			    handleException(e);
			}
		}
		return freeSOAButton;
	}
	/**
	 * Border from cfg.gccompleted, index 10 in changeButtonColor.
	 */
	private javax.swing.JToggleButton getGCButton() {
		if(gCButton == null) {
			try {
				gCButton = new javax.swing.JToggleButton();
				gCButton.setName("GCButton");
				gCButton.setText("GC Completed");
				gCButton.setMaximumSize(new java.awt.Dimension(1200,21));
				gCButton.setPreferredSize(new java.awt.Dimension(60,21));
				gCButton.setFont(new java.awt.Font("Arial",1,10));
				gCButton.setAlignmentX(0.5f);
				gCButton.setMinimumSize(new java.awt.Dimension(60,21));
				gCButton.setMargin(new java.awt.Insets(2,0,2,0));
				gCButton.setBorder(new  JinwooBevelBorder(cp.ce.cfg.gccompleted));
				if (cp.ce.cfg.font != null)
					gCButton.setFont(cp.ce.cfg.font);
			} catch (java.lang.Throwable e) {
			    handleException(e);
			}
		}
		return gCButton;
	}
	/**
	 * Created unselected. initialize selects it afterwards when cfg.autoY is set, after the item
	 * listener is attached, so its handler also runs then. Like the zoom controls it has no
	 * colored border.
	 */
	private javax.swing.JCheckBox getJCheckBoxAutoYAdjust() {
		if(jCheckBoxAutoYAdjust == null) {
			try {
				jCheckBoxAutoYAdjust = new javax.swing.JCheckBox();
				jCheckBoxAutoYAdjust.setName("JCheckBoxAutoYAdjust");
				jCheckBoxAutoYAdjust.setText("Auto Adjust Y");
				jCheckBoxAutoYAdjust.setMaximumSize(new java.awt.Dimension(1200,21));
				jCheckBoxAutoYAdjust.setSelected(false);
				jCheckBoxAutoYAdjust.setFont(new java.awt.Font("Arial",1,10));
				jCheckBoxAutoYAdjust.setAlignmentX(0.5f);
				jCheckBoxAutoYAdjust.setHorizontalAlignment(SwingConstants.CENTER);
				if (cp.ce.cfg.font != null)
					jCheckBoxAutoYAdjust.setFont(cp.ce.cfg.font);
			} catch (java.lang.Throwable e) {
			    handleException(e);
			}
		}
		return jCheckBoxAutoYAdjust;
	}
	/**
	 * The field is assigned before the layout and children are added, so the nested getJPanel1
	 * calls in this block, including the one inside getJPanel1BoxLayout, return this same panel
	 * instead of building another. Calling this getter builds every control through its getter.
	 * Controls are placed top to bottom in the order of these add calls.
	 */
	private javax.swing.JPanel getJPanel1() {
		if(jPanel1 == null) {
			try {
				jPanel1 = new javax.swing.JPanel();
				jPanel1.setName("JPanel1");
				// The inner panel asks for 903 pixels of height against this panel's preferred
				// 378, so at that size the lower controls are reached by scrolling.
				jPanel1.setPreferredSize(new java.awt.Dimension(100,903));
				jPanel1.setLayout(getJPanel1BoxLayout());
				jPanel1.setLocation(0,0);
				// BoxLayout ignores the name passed with each add; only the insertion order sets
				// the position. Data toggles come first: heap free, used and total, max tenured,
				// nursery, perm, then requested, freed, SOA and LOA.
				getJPanel1().add(getFreeButton(), getFreeButton().getName());
				getJPanel1().add(getFreeBeforeButton(), getFreeBeforeButton().getName());
				getJPanel1().add(getUsedButton(), getUsedButton().getName());
				getJPanel1().add(getUsedBeforeButton(), getUsedBeforeButton().getName());
				getJPanel1().add(getTotalButton(), getTotalButton().getName());
				getJPanel1().add(getTotalBeforeButton(), getTotalBeforeButton().getName());
				getJPanel1().add(getMaxTenButton(), getMaxTenButton().getName());
				getJPanel1().add(getFreeNButton(), getFreeNButton().getName());
				getJPanel1().add(getFreeNBeforeButton(), getFreeNBeforeButton().getName());
				getJPanel1().add(getUsedNButton(), getUsedNButton().getName());
				getJPanel1().add(getUsedNBeforeButton(), getUsedNBeforeButton().getName());
				getJPanel1().add(getTotalNButton(), getTotalNButton().getName());
				getJPanel1().add(getTotalNBeforeButton(), getTotalNBeforeButton().getName());
				getJPanel1().add(getFreePermAfterButton(), getFreePermAfterButton().getName());
				getJPanel1().add(getFreePermBeforeButton(), getFreePermBeforeButton().getName());
				getJPanel1().add(getUsedPermAfterButton(), getUsedPermAfterButton().getName());
				getJPanel1().add(getUsedPermBeforeButton(), getUsedPermBeforeButton().getName());
				getJPanel1().add(getTotalPermButton(), getTotalPermButton().getName());
				getJPanel1().add(getMaxPermButton(), getMaxPermButton().getName());
				getJPanel1().add(getRequestedButton(), getRequestedButton().getName());
				getJPanel1().add(getFreedButton(), getFreedButton().getName());
				getJPanel1().add(getFreeSOAButton(), getFreeSOAButton().getName());
				getJPanel1().add(getFreeBeforeSOAButton(), getFreeBeforeSOAButton().getName());
				getJPanel1().add(getFreeLOAButton(), getFreeLOAButton().getName());
				getJPanel1().add(getFreeBeforeLOAButton(), getFreeBeforeLOAButton().getName());
				getJPanel1().add(getTotalSOAButton(), getTotalSOAButton().getName());
				getJPanel1().add(getTotalBeforeSOAButton(), getTotalBeforeSOAButton().getName());
				getJPanel1().add(getTotalLOAButton(), getTotalLOAButton().getName());
				getJPanel1().add(getTotalBeforeLOAButton(), getTotalBeforeLOAButton().getName());
				getJPanel1().add(getSinceButton(), getSinceButton().getName());
				getJPanel1().add(getCompletedButton(), getCompletedButton().getName());
				getJPanel1().add(getMarkButton(), getMarkButton().getName());
				getJPanel1().add(getSweepButton(), getSweepButton().getName());
				getJPanel1().add(getCompactButton(), getCompactButton().getName());
				getJPanel1().add(getGCButton(), getGCButton().getName());
				getJPanel1().add(getOverheadButton(), getOverheadButton().getName());
				// Pointer modes and zoom buttons follow the activity toggles, and the auto-adjust
				// check box comes last.
				getJPanel1().add(getZoomInButton(), getZoomInButton().getName());
				getJPanel1().add(getZoomOutButton(), getZoomOutButton().getName());
				getJPanel1().add(getZoomResetButton(), getZoomResetButton().getName());
				getJPanel1().add(getZoomInYButton(), getZoomInYButton().getName());
				getJPanel1().add(getZoomOutYButton(), getZoomOutYButton().getName());
				getJPanel1().add(getCenterButton(), getCenterButton().getName());
				getJPanel1().add(getSelectButton(), getSelectButton().getName());
				getJPanel1().add(getJCheckBoxAutoYAdjust(), getJCheckBoxAutoYAdjust().getName());
			} catch (java.lang.Throwable e) {
			    handleException(e);
			}
		}
		return jPanel1;
	}
	/**
	 * Unlike the other getters it keeps nothing: each call makes a new Y_AXIS BoxLayout, and
	 * getJPanel1 is its only caller. A BoxLayout works only for the container it was created with,
	 * so it must target the panel it is set on; on failure null is returned.
	 */
	private javax.swing.BoxLayout getJPanel1BoxLayout() {
		javax.swing.BoxLayout jPanel1BoxLayout = null;
		try {
			// Y_AXIS stacks the controls in a single column, which is why each control's maximum
			// width of 1200 lets it stretch across the strip.
			jPanel1BoxLayout = new javax.swing.BoxLayout(getJPanel1(),javax.swing.BoxLayout.Y_AXIS);
		} catch (java.lang.Throwable e) {
		    handleException(e);
		}
		return jPanel1BoxLayout;
	}
	/**
	 * Building the scroll pane builds jPanel1 and with it every control, so initialize's add of
	 * the scroll pane is what creates the controls before initConnections runs. As in getJPanel1,
	 * the field is set before the inner call, so that call returns it.
	 */
	private javax.swing.JScrollPane getJScrollPane1() {
		if(jScrollPane1 == null) {
			try {
				jScrollPane1 = new javax.swing.JScrollPane();
				jScrollPane1.setName("JScrollPane1");
				getJScrollPane1().setViewportView(getJPanel1());
			} catch (java.lang.Throwable e) {
			    handleException(e);
			}
		}
		return jScrollPane1;
	}
	/**
	 * No setMargin call here, so this toggle keeps the look-and-feel's default margin; border from
	 * cfg.mark, index 7.
	 */
	private javax.swing.JToggleButton getMarkButton() {
		if(markButton == null) {
			try {
				markButton = new javax.swing.JToggleButton();
				markButton.setName("MarkButton");
				markButton.setText("Mark");
				markButton.setMaximumSize(new java.awt.Dimension(1200,21));
				markButton.setPreferredSize(new java.awt.Dimension(60,21));
				markButton.setFont(new java.awt.Font("Arial",1,10));
				markButton.setAlignmentX(0.5f);
				markButton.setMinimumSize(new java.awt.Dimension(60,21));
				markButton.setBorder(new  JinwooBevelBorder(cp.ce.cfg.mark));
				if (cp.ce.cfg.font != null)
					markButton.setFont(cp.ce.cfg.font);
			} catch (java.lang.Throwable e) {
			    handleException(e);
			}
		}
		return markButton;
	}
	/**
	 * Hidden for types 0 and 1, and for type 2 when gc.rangePerm is null or gc.simpleSolaris is
	 * set.
	 */
	private javax.swing.JToggleButton getMaxPermButton() {
		if(maxPermButton == null) {
			try {
				maxPermButton = new javax.swing.JToggleButton();
				maxPermButton.setName("MaxPermButton");
				maxPermButton.setHorizontalTextPosition(SwingConstants.LEFT);
				maxPermButton.setSelected(false);
				maxPermButton.setVerticalAlignment(SwingConstants.CENTER);
				maxPermButton.setMinimumSize(new java.awt.Dimension(60,21));
				maxPermButton.setMargin(new java.awt.Insets(2,0,2,0));
				maxPermButton.setText("Max Perm");
				maxPermButton.setMaximumSize(new java.awt.Dimension(1200,21));
				maxPermButton.setVerticalTextPosition(SwingConstants.CENTER);
				maxPermButton.setPreferredSize(new java.awt.Dimension(60,21));
				maxPermButton.setFont(new java.awt.Font("Arial",1,10));
				maxPermButton.setAlignmentX(0.5f);
				maxPermButton.setHorizontalAlignment(SwingConstants.CENTER);
				maxPermButton.setBorder(new  JinwooBevelBorder(cp.ce.cfg.maxPerm));
				if (cp.ce.cfg.font != null)
					maxPermButton.setFont(cp.ce.cfg.font);
			} catch (java.lang.Throwable e) {
			    handleException(e);
			}
		}
		return maxPermButton;
	}
	/**
	 * Visible under the same rule as Max Perm; its border comes from cfg.maxTen.
	 */
	private javax.swing.JToggleButton getMaxTenButton() {
		if(maxTenButton == null) {
			try {
				maxTenButton = new javax.swing.JToggleButton();
				maxTenButton.setName("MaxTenButton");
				maxTenButton.setHorizontalTextPosition(SwingConstants.LEFT);
				maxTenButton.setSelected(false);
				maxTenButton.setVerticalAlignment(SwingConstants.CENTER);
				maxTenButton.setMinimumSize(new java.awt.Dimension(60,21));
				maxTenButton.setMargin(new java.awt.Insets(2,0,2,0));
				maxTenButton.setText("Max Tenured");
				maxTenButton.setMaximumSize(new java.awt.Dimension(1200,21));
				maxTenButton.setVerticalTextPosition(SwingConstants.CENTER);
				maxTenButton.setPreferredSize(new java.awt.Dimension(60,21));
				maxTenButton.setFont(new java.awt.Font("Arial",1,10));
				maxTenButton.setAlignmentX(0.5f);
				maxTenButton.setHorizontalAlignment(SwingConstants.CENTER);
				maxTenButton.setBorder(new  JinwooBevelBorder(cp.ce.cfg.maxTen));
				if (cp.ce.cfg.font != null)
					maxTenButton.setFont(cp.ce.cfg.font);
			} catch (java.lang.Throwable e) {
			    handleException(e);
			}
		}
		return maxTenButton;
	}
	/**
	 * The tooltip gives the full meaning of the short label. For type 2 this toggle is hidden
	 * together with Since when gc.noTimestamp is set.
	 */
	private javax.swing.JToggleButton getOverheadButton() {
		if(overheadButton == null) {
			try {
				overheadButton = new javax.swing.JToggleButton();
				overheadButton.setName("OverheadButton");
				overheadButton.setToolTipText("AF overhead(%)");
				overheadButton.setHorizontalTextPosition(SwingConstants.LEFT);
				overheadButton.setSelected(false);
				overheadButton.setVerticalAlignment(SwingConstants.CENTER);
				overheadButton.setMinimumSize(new java.awt.Dimension(60,21));
				overheadButton.setMargin(new java.awt.Insets(2,0,2,0));
				overheadButton.setText("Overhead");
				overheadButton.setMaximumSize(new java.awt.Dimension(1200,21));
				overheadButton.setVerticalTextPosition(SwingConstants.CENTER);
				overheadButton.setPreferredSize(new java.awt.Dimension(60,21));
				overheadButton.setFont(new java.awt.Font("Arial",1,10));
				overheadButton.setAlignmentX(0.5f);
				overheadButton.setHorizontalAlignment(SwingConstants.CENTER);
				overheadButton.setBorder(new  JinwooBevelBorder(cp.ce.cfg.overhead));
				if (cp.ce.cfg.font != null)
					overheadButton.setFont(cp.ce.cfg.font);
			} catch (java.lang.Throwable e) {
			    handleException(e);
			}
		}
		return overheadButton;
	}
	/**
	 * Hidden for type 2; border from cfg.requested, index 3 in changeButtonColor.
	 */
	private javax.swing.JToggleButton getRequestedButton() {
		if(requestedButton == null) {
			try {
				requestedButton = new javax.swing.JToggleButton();
				requestedButton.setName("RequestedButton");
				requestedButton.setText("Requested");
				requestedButton.setMaximumSize(new java.awt.Dimension(1200,21));
				requestedButton.setHorizontalTextPosition(SwingConstants.CENTER);
				requestedButton.setPreferredSize(new java.awt.Dimension(60,21));
				requestedButton.setFont(new java.awt.Font("Arial",1,10));
				requestedButton.setAlignmentX(0.5f);
				requestedButton.setMinimumSize(new java.awt.Dimension(60,21));
				requestedButton.setHorizontalAlignment(SwingConstants.CENTER);
				requestedButton.setMargin(new java.awt.Insets(2,0,2,0));
				requestedButton.setBorder(new  JinwooBevelBorder(cp.ce.cfg.requested));
				if (cp.ce.cfg.font != null)
					requestedButton.setFont(cp.ce.cfg.font);
			} catch (java.lang.Throwable e) {
			    handleException(e);
			}
		}
		return requestedButton;
	}
	/**
	 * Mode toggle showing the select image as its icon; like the other modes it has no colored
	 * border.
	 */
	private javax.swing.JToggleButton getSelectButton() {
		if(selectButton == null) {
			try {
				selectButton = new javax.swing.JToggleButton();
				selectButton.setName("SelectButton");
				selectButton.setText("Select");
				selectButton.setMaximumSize(new java.awt.Dimension(1200,21));
				selectButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/select.gif")));
				selectButton.setPreferredSize(new java.awt.Dimension(6000,21));
				selectButton.setFont(new java.awt.Font("Arial",1,10));
				selectButton.setAlignmentX(0.5f);
				selectButton.setMinimumSize(new java.awt.Dimension(60,21));
				selectButton.setMargin(new java.awt.Insets(2,0,2,0));
				if (cp.ce.cfg.font != null)
					selectButton.setFont(cp.ce.cfg.font);
			} catch (java.lang.Throwable e) {
			    handleException(e);
			}
		}
		return selectButton;
	}
	/**
	 * Border from cfg.since, index 5; hidden for type 2 logs with gc.noTimestamp.
	 */
	private javax.swing.JToggleButton getSinceButton() {
		if(sinceButton == null) {
			try {
				sinceButton = new javax.swing.JToggleButton();
				sinceButton.setName("SinceButton");
				sinceButton.setText("Since");
				sinceButton.setMaximumSize(new java.awt.Dimension(1200,21));
				sinceButton.setPreferredSize(new java.awt.Dimension(60,21));
				sinceButton.setFont(new java.awt.Font("Arial",1,10));
				sinceButton.setAlignmentX(0.5f);
				sinceButton.setMinimumSize(new java.awt.Dimension(60,21));
				sinceButton.setMargin(new java.awt.Insets(2,0,2,0));
				sinceButton.setBorder(new  JinwooBevelBorder(cp.ce.cfg.since));
				if (cp.ce.cfg.font != null)
					sinceButton.setFont(cp.ce.cfg.font);
			} catch (java.lang.Throwable e) {
			    handleException(e);
			}
		}
		return sinceButton;
	}
	/**
	 * Border from cfg.sweep, index 8; hidden for type 2.
	 */
	private javax.swing.JToggleButton getSweepButton() {
		if(sweepButton == null) {
			try {
				sweepButton = new javax.swing.JToggleButton();
				sweepButton.setName("SweepButton");
				sweepButton.setText("Sweep");
				sweepButton.setMaximumSize(new java.awt.Dimension(1200,21));
				sweepButton.setPreferredSize(new java.awt.Dimension(60,21));
				sweepButton.setFont(new java.awt.Font("Arial",1,10));
				sweepButton.setAlignmentX(0.5f);
				sweepButton.setMinimumSize(new java.awt.Dimension(60,21));
				sweepButton.setMargin(new java.awt.Insets(2,0,2,0));
				sweepButton.setBorder(new  JinwooBevelBorder(cp.ce.cfg.sweep));
				if (cp.ce.cfg.font != null)
					sweepButton.setFont(cp.ce.cfg.font);
			} catch (java.lang.Throwable e) {
			    handleException(e);
			}
		}
		return sweepButton;
	}
	/**
	 * Same three-step label choice as Free(Before): plain, Tenured for type 1 or 2, Tenured+New
	 * for simpleSolaris.
	 */
	private javax.swing.JToggleButton getTotalBeforeButton() {
		if(totalBeforeButton == null) {
			try {
				totalBeforeButton = new javax.swing.JToggleButton();
				totalBeforeButton.setName("TotalBeforeButton");
				totalBeforeButton.setHorizontalTextPosition(SwingConstants.LEFT);
				totalBeforeButton.setSelected(false);
				totalBeforeButton.setVerticalAlignment(SwingConstants.CENTER);
				totalBeforeButton.setMinimumSize(new java.awt.Dimension(60,21));
				totalBeforeButton.setMargin(new java.awt.Insets(2,0,2,0));
				totalBeforeButton.setText("Total(Before)");
				totalBeforeButton.setMaximumSize(new java.awt.Dimension(1200,21));
				totalBeforeButton.setVerticalTextPosition(SwingConstants.CENTER);
				totalBeforeButton.setPreferredSize(new java.awt.Dimension(60,21));
				totalBeforeButton.setFont(new java.awt.Font("Arial",1,10));
				totalBeforeButton.setAlignmentX(0.5f);
				totalBeforeButton.setHorizontalAlignment(SwingConstants.CENTER);
				if (type == 1 || type == 2)
					totalBeforeButton.setText("Total Tenured(Before)");
				if (gc.simpleSolaris)
					totalBeforeButton.setText("Total Tenured+New(Before)");
				totalBeforeButton.setBorder(new  JinwooBevelBorder(cp.ce.cfg.totalBefore, true));
				if (cp.ce.cfg.font != null)
					totalBeforeButton.setFont(cp.ce.cfg.font);
			} catch (java.lang.Throwable e) {
			    handleException(e);
			}
		}
		return totalBeforeButton;
	}
	/**
	 * Before form of TotalLOA, colored from cfg.totalBeforeLOA.
	 */
	private javax.swing.JToggleButton getTotalBeforeLOAButton() {
		if(totalBeforeLOAButton == null) {
			try {
				totalBeforeLOAButton = new javax.swing.JToggleButton();
				totalBeforeLOAButton.setName("TotalBeforeLOAButton");
				totalBeforeLOAButton.setText("TotalLOA(before)");
				totalBeforeLOAButton.setMaximumSize(new java.awt.Dimension(1200,21));
				totalBeforeLOAButton.setHorizontalTextPosition(SwingConstants.LEFT);
				totalBeforeLOAButton.setPreferredSize(new java.awt.Dimension(60,21));
				totalBeforeLOAButton.setFont(new java.awt.Font("Arial",1,10));
				totalBeforeLOAButton.setAlignmentX(0.5f);
				totalBeforeLOAButton.setMinimumSize(new java.awt.Dimension(60,21));
				totalBeforeLOAButton.setMargin(new java.awt.Insets(2,0,2,0));
				totalBeforeLOAButton.setBorder(new  JinwooBevelBorder(cp.ce.cfg.totalBeforeLOA, true));
				if (cp.ce.cfg.font != null)
					totalBeforeLOAButton.setFont(cp.ce.cfg.font);
			} catch (java.lang.Throwable e) {
			    handleException(e);
			}
		}
		return totalBeforeLOAButton;
	}
	/**
	 * Before form of TotalSOA, colored from cfg.totalBeforeSOA.
	 */
	private javax.swing.JToggleButton getTotalBeforeSOAButton() {
		if(totalBeforeSOAButton == null) {
			try {
				totalBeforeSOAButton = new javax.swing.JToggleButton();
				totalBeforeSOAButton.setName("TotalBeforeSOAButton");
				totalBeforeSOAButton.setText("TotalSOA(before)");
				totalBeforeSOAButton.setMaximumSize(new java.awt.Dimension(1200,21));
				totalBeforeSOAButton.setHorizontalTextPosition(SwingConstants.LEFT);
				totalBeforeSOAButton.setPreferredSize(new java.awt.Dimension(60,21));
				totalBeforeSOAButton.setFont(new java.awt.Font("Arial",1,10));
				totalBeforeSOAButton.setAlignmentX(0.5f);
				totalBeforeSOAButton.setMinimumSize(new java.awt.Dimension(60,21));
				totalBeforeSOAButton.setMargin(new java.awt.Insets(2,0,2,0));
				totalBeforeSOAButton.setBorder(new  JinwooBevelBorder(cp.ce.cfg.totalBeforeSOA, true));
				if (cp.ce.cfg.font != null)
					totalBeforeSOAButton.setFont(cp.ce.cfg.font);
			} catch (java.lang.Throwable e) {
			    handleException(e);
			}
		}
		return totalBeforeSOAButton;
	}
	/**
	 * Same label steps as the other heap toggles; one-argument border from cfg.total, index 2.
	 */
	private javax.swing.JToggleButton getTotalButton() {
		if(totalButton == null) {
			try {
				totalButton = new javax.swing.JToggleButton();
				totalButton.setName("TotalButton");
				totalButton.setHorizontalTextPosition(SwingConstants.LEFT);
				totalButton.setSelected(false);
				totalButton.setVerticalAlignment(SwingConstants.CENTER);
				totalButton.setMinimumSize(new java.awt.Dimension(60,21));
				totalButton.setMargin(new java.awt.Insets(2,0,2,0));
				totalButton.setText("Total(After)");
				totalButton.setMaximumSize(new java.awt.Dimension(1200,21));
				totalButton.setVerticalTextPosition(SwingConstants.CENTER);
				totalButton.setPreferredSize(new java.awt.Dimension(60,21));
				totalButton.setFont(new java.awt.Font("Arial",1,10));
				totalButton.setAlignmentX(0.5f);
				totalButton.setHorizontalAlignment(SwingConstants.CENTER);
				if (type == 1 || type == 2)
					totalButton.setText("Total Tenured(After)");
				if (gc.simpleSolaris)
					totalButton.setText("Total Tenured+New(After)");
				totalButton.setBorder(new  JinwooBevelBorder(cp.ce.cfg.total));
				if (cp.ce.cfg.font != null)
					totalButton.setFont(cp.ce.cfg.font);
			} catch (java.lang.Throwable e) {
			    handleException(e);
			}
		}
		return totalButton;
	}
	/**
	 * After form of TotalLOA, colored from cfg.totalLOA.
	 */
	private javax.swing.JToggleButton getTotalLOAButton() {
		if(totalLOAButton == null) {
			try {
				totalLOAButton = new javax.swing.JToggleButton();
				totalLOAButton.setName("TotalLOAButton");
				totalLOAButton.setText("TotalLOA(after)");
				totalLOAButton.setMaximumSize(new java.awt.Dimension(1200,21));
				totalLOAButton.setHorizontalTextPosition(SwingConstants.LEFT);
				totalLOAButton.setPreferredSize(new java.awt.Dimension(60,21));
				totalLOAButton.setFont(new java.awt.Font("Arial",1,10));
				totalLOAButton.setAlignmentX(0.5f);
				totalLOAButton.setMinimumSize(new java.awt.Dimension(60,21));
				totalLOAButton.setMargin(new java.awt.Insets(2,0,2,0));
				totalLOAButton.setBorder(new  JinwooBevelBorder(cp.ce.cfg.totalLOA));
				if (cp.ce.cfg.font != null)
					totalLOAButton.setFont(cp.ce.cfg.font);
			} catch (java.lang.Throwable e) {
			    handleException(e);
			}
		}
		return totalLOAButton;
	}
	/**
	 * Renamed Total New (Before) by initialize when type is 2; border from cfg.totalNBefore, index
	 * 17.
	 */
	private javax.swing.JToggleButton getTotalNBeforeButton() {
		if(totalNBeforeButton == null) {
			try {
				totalNBeforeButton = new javax.swing.JToggleButton();
				totalNBeforeButton.setName("TotalNBeforeButton");
				totalNBeforeButton.setHorizontalTextPosition(SwingConstants.LEFT);
				totalNBeforeButton.setSelected(false);
				totalNBeforeButton.setVerticalAlignment(SwingConstants.CENTER);
				totalNBeforeButton.setMinimumSize(new java.awt.Dimension(60,21));
				totalNBeforeButton.setMargin(new java.awt.Insets(2,0,2,0));
				totalNBeforeButton.setText("Total Nursery(Before)");
				totalNBeforeButton.setMaximumSize(new java.awt.Dimension(1200,21));
				totalNBeforeButton.setVerticalTextPosition(SwingConstants.CENTER);
				totalNBeforeButton.setPreferredSize(new java.awt.Dimension(60,21));
				totalNBeforeButton.setFont(new java.awt.Font("Arial",1,10));
				totalNBeforeButton.setAlignmentX(0.5f);
				totalNBeforeButton.setHorizontalAlignment(SwingConstants.CENTER);
				totalNBeforeButton.setBorder(new  JinwooBevelBorder(cp.ce.cfg.totalNBefore, true));
				if (cp.ce.cfg.font != null)
					totalNBeforeButton.setFont(cp.ce.cfg.font);
			} catch (java.lang.Throwable e) {
			    handleException(e);
			}
		}
		return totalNBeforeButton;
	}
	/**
	 * Renamed Total New (After) when type is 2; border from cfg.totalN, index 15.
	 */
	private javax.swing.JToggleButton getTotalNButton() {
		if(totalNButton == null) {
			try {
				totalNButton = new javax.swing.JToggleButton();
				totalNButton.setName("TotalNButton");
				totalNButton.setHorizontalTextPosition(SwingConstants.LEFT);
				totalNButton.setSelected(false);
				totalNButton.setVerticalAlignment(SwingConstants.CENTER);
				totalNButton.setMinimumSize(new java.awt.Dimension(60,21));
				totalNButton.setMargin(new java.awt.Insets(2,0,2,0));
				totalNButton.setText("Total Nursery(After)");
				totalNButton.setMaximumSize(new java.awt.Dimension(1200,21));
				totalNButton.setVerticalTextPosition(SwingConstants.CENTER);
				totalNButton.setPreferredSize(new java.awt.Dimension(60,21));
				totalNButton.setFont(new java.awt.Font("Arial",1,10));
				totalNButton.setAlignmentX(0.5f);
				totalNButton.setHorizontalAlignment(SwingConstants.CENTER);
				totalNButton.setBorder(new  JinwooBevelBorder(cp.ce.cfg.totalN));
				if (cp.ce.cfg.font != null)
					totalNButton.setFont(cp.ce.cfg.font);
			} catch (java.lang.Throwable e) {
			    handleException(e);
			}
		}
		return totalNButton;
	}
	/**
	 * A single toggle for the total perm size, with no before/after pair; its handler writes
	 * cp.ce.totalP.
	 */
	private javax.swing.JToggleButton getTotalPermButton() {
		if(totalPermButton == null) {
			try {
				totalPermButton = new javax.swing.JToggleButton();
				totalPermButton.setName("TotalPermButton");
				totalPermButton.setHorizontalTextPosition(SwingConstants.LEFT);
				totalPermButton.setSelected(false);
				totalPermButton.setVerticalAlignment(SwingConstants.CENTER);
				totalPermButton.setMinimumSize(new java.awt.Dimension(60,21));
				totalPermButton.setMargin(new java.awt.Insets(2,0,2,0));
				totalPermButton.setText("Total Perm");
				totalPermButton.setMaximumSize(new java.awt.Dimension(1200,21));
				totalPermButton.setVerticalTextPosition(SwingConstants.CENTER);
				totalPermButton.setPreferredSize(new java.awt.Dimension(60,21));
				totalPermButton.setFont(new java.awt.Font("Arial",1,10));
				totalPermButton.setAlignmentX(0.5f);
				totalPermButton.setHorizontalAlignment(SwingConstants.CENTER);
				totalPermButton.setBorder(new  JinwooBevelBorder(cp.ce.cfg.totalPBefore, true));
				if (cp.ce.cfg.font != null)
					totalPermButton.setFont(cp.ce.cfg.font);
			} catch (java.lang.Throwable e) {
			    handleException(e);
			}
		}
		return totalPermButton;
	}
	/**
	 * After form of TotalSOA, colored from cfg.totalSOA.
	 */
	private javax.swing.JToggleButton getTotalSOAButton() {
		if(totalSOAButton == null) {
			try {
				totalSOAButton = new javax.swing.JToggleButton();
				totalSOAButton.setName("TotalSOAButton");
				totalSOAButton.setText("TotalSOA(after)");
				totalSOAButton.setMaximumSize(new java.awt.Dimension(1200,21));
				totalSOAButton.setHorizontalTextPosition(SwingConstants.LEFT);
				totalSOAButton.setPreferredSize(new java.awt.Dimension(60,21));
				totalSOAButton.setFont(new java.awt.Font("Arial",1,10));
				totalSOAButton.setAlignmentX(0.5f);
				totalSOAButton.setMinimumSize(new java.awt.Dimension(60,21));
				totalSOAButton.setMargin(new java.awt.Insets(2,0,2,0));
				totalSOAButton.setBorder(new  JinwooBevelBorder(cp.ce.cfg.totalSOA));
				if (cp.ce.cfg.font != null)
					totalSOAButton.setFont(cp.ce.cfg.font);
			} catch (java.lang.Throwable e) {
			    handleException(e);
			}
		}
		return totalSOAButton;
	}
	/**
	 * Same label steps as the other heap toggles; Before border from cfg.usedBefore, index 18.
	 */
	private javax.swing.JToggleButton getUsedBeforeButton() {
		if(usedBeforeButton == null) {
			try {
				usedBeforeButton = new javax.swing.JToggleButton();
				usedBeforeButton.setName("UsedBeforeButton");
				usedBeforeButton.setHorizontalTextPosition(SwingConstants.LEFT);
				usedBeforeButton.setActionCommand("Used(Before");
				usedBeforeButton.setSelected(false);
				usedBeforeButton.setVerticalAlignment(SwingConstants.CENTER);
				usedBeforeButton.setMinimumSize(new java.awt.Dimension(60,21));
				usedBeforeButton.setMargin(new java.awt.Insets(2,0,2,0));
				usedBeforeButton.setText("Used(Before)");
				usedBeforeButton.setMaximumSize(new java.awt.Dimension(1200,21));
				usedBeforeButton.setVerticalTextPosition(SwingConstants.CENTER);
				usedBeforeButton.setPreferredSize(new java.awt.Dimension(60,21));
				usedBeforeButton.setFont(new java.awt.Font("Arial",1,10));
				usedBeforeButton.setAlignmentX(0.5f);
				usedBeforeButton.setHorizontalAlignment(SwingConstants.CENTER);
				if (type == 1 || type == 2)
					usedBeforeButton.setText("Used Tenured(Before)");
				if (gc.simpleSolaris)
					usedBeforeButton.setText("Used Tenured+New(Before)");
				usedBeforeButton.setBorder(new  JinwooBevelBorder(cp.ce.cfg.usedBefore, true));
				if (cp.ce.cfg.font != null)
					usedBeforeButton.setFont(cp.ce.cfg.font);
			} catch (java.lang.Throwable e) {
			    handleException(e);
			}
		}
		return usedBeforeButton;
	}
	/**
	 * Same label steps as the other heap toggles; border from cfg.used, index 1.
	 */
	private javax.swing.JToggleButton getUsedButton() {
		if(usedButton == null) {
			try {
				usedButton = new javax.swing.JToggleButton();
				usedButton.setName("UsedButton");
				usedButton.setHorizontalTextPosition(SwingConstants.LEFT);
				// The only control created already selected. setSelected fires no action event, so
				// usedButton_ActionPerformed does not run for this starting state and cp.ce.used
				// is not written here.
				usedButton.setSelected(true);
				usedButton.setVerticalAlignment(SwingConstants.CENTER);
				usedButton.setMinimumSize(new java.awt.Dimension(60,21));
				usedButton.setMargin(new java.awt.Insets(2,0,2,0));
				usedButton.setText("Used(After)");
				usedButton.setMaximumSize(new java.awt.Dimension(1200,21));
				usedButton.setVerticalTextPosition(SwingConstants.CENTER);
				usedButton.setPreferredSize(new java.awt.Dimension(60,21));
				usedButton.setFont(new java.awt.Font("Arial",1,10));
				usedButton.setAlignmentX(0.5f);
				usedButton.setHorizontalAlignment(SwingConstants.CENTER);
				if (type == 1 || type == 2)
					usedButton.setText("Used Tenured(After)");
				if (gc.simpleSolaris)
					usedButton.setText("Used Tenured+New(After)");
				usedButton.setBorder(new  JinwooBevelBorder(cp.ce.cfg.used));
				if (cp.ce.cfg.font != null)
					usedButton.setFont(cp.ce.cfg.font);
			} catch (java.lang.Throwable e) {
			    handleException(e);
			}
		}
		return usedButton;
	}
	/**
	 * Renamed Used New (Before) when type is 2; Before border from cfg.usedNBefore, index 20.
	 */
	private javax.swing.JToggleButton getUsedNBeforeButton() {
		if(usedNBeforeButton == null) {
			try {
				usedNBeforeButton = new javax.swing.JToggleButton();
				usedNBeforeButton.setName("UsedNBeforeButton");
				usedNBeforeButton.setHorizontalTextPosition(SwingConstants.LEFT);
				usedNBeforeButton.setSelected(false);
				usedNBeforeButton.setVerticalAlignment(SwingConstants.CENTER);
				usedNBeforeButton.setMinimumSize(new java.awt.Dimension(60,21));
				usedNBeforeButton.setMargin(new java.awt.Insets(2,0,2,0));
				usedNBeforeButton.setText("Used Nursery(Before)");
				usedNBeforeButton.setMaximumSize(new java.awt.Dimension(1200,21));
				usedNBeforeButton.setVerticalTextPosition(SwingConstants.CENTER);
				usedNBeforeButton.setPreferredSize(new java.awt.Dimension(60,21));
				usedNBeforeButton.setFont(new java.awt.Font("Arial",1,10));
				usedNBeforeButton.setAlignmentX(0.5f);
				usedNBeforeButton.setHorizontalAlignment(SwingConstants.CENTER);
				usedNBeforeButton.setBorder(new  JinwooBevelBorder(cp.ce.cfg.usedNBefore, true));
				if (cp.ce.cfg.font != null)
					usedNBeforeButton.setFont(cp.ce.cfg.font);
			} catch (java.lang.Throwable e) {
			    handleException(e);
			}
		}
		return usedNBeforeButton;
	}
	/**
	 * Renamed Used New (After) when type is 2; border from cfg.usedN, index 19.
	 */
	private javax.swing.JToggleButton getUsedNButton() {
		if(usedNButton == null) {
			try {
				usedNButton = new javax.swing.JToggleButton();
				usedNButton.setName("UsedNButton");
				usedNButton.setHorizontalTextPosition(SwingConstants.LEFT);
				usedNButton.setSelected(false);
				usedNButton.setVerticalAlignment(SwingConstants.CENTER);
				usedNButton.setMinimumSize(new java.awt.Dimension(60,21));
				usedNButton.setMargin(new java.awt.Insets(2,0,2,0));
				usedNButton.setText("Used Nursery(After)");
				usedNButton.setMaximumSize(new java.awt.Dimension(1200,21));
				usedNButton.setVerticalTextPosition(SwingConstants.CENTER);
				usedNButton.setPreferredSize(new java.awt.Dimension(60,21));
				usedNButton.setFont(new java.awt.Font("Arial",1,10));
				usedNButton.setAlignmentX(0.5f);
				usedNButton.setHorizontalAlignment(SwingConstants.CENTER);
				usedNButton.setBorder(new  JinwooBevelBorder(cp.ce.cfg.usedN));
				if (cp.ce.cfg.font != null)
					usedNButton.setFont(cp.ce.cfg.font);
			} catch (java.lang.Throwable e) {
			    handleException(e);
			}
		}
		return usedNButton;
	}
	/**
	 * Perm toggle whose handler writes cp.ce.usedPAfter; colored from cfg.usedPAfter.
	 */
	private javax.swing.JToggleButton getUsedPermAfterButton() {
		if(usedPermAfterButton == null) {
			try {
				usedPermAfterButton = new javax.swing.JToggleButton();
				usedPermAfterButton.setName("UsedPermAfterButton");
				usedPermAfterButton.setHorizontalTextPosition(SwingConstants.LEFT);
				usedPermAfterButton.setSelected(false);
				usedPermAfterButton.setVerticalAlignment(SwingConstants.CENTER);
				usedPermAfterButton.setMinimumSize(new java.awt.Dimension(60,21));
				usedPermAfterButton.setMargin(new java.awt.Insets(2,0,2,0));
				usedPermAfterButton.setText("Used Perm(After)");
				usedPermAfterButton.setMaximumSize(new java.awt.Dimension(1200,21));
				usedPermAfterButton.setVerticalTextPosition(SwingConstants.CENTER);
				usedPermAfterButton.setPreferredSize(new java.awt.Dimension(60,21));
				usedPermAfterButton.setFont(new java.awt.Font("Arial",1,10));
				usedPermAfterButton.setAlignmentX(0.5f);
				usedPermAfterButton.setHorizontalAlignment(SwingConstants.CENTER);
				usedPermAfterButton.setBorder(new  JinwooBevelBorder(cp.ce.cfg.usedPAfter));
				if (cp.ce.cfg.font != null)
					usedPermAfterButton.setFont(cp.ce.cfg.font);
			} catch (java.lang.Throwable e) {
			    handleException(e);
			}
		}
		return usedPermAfterButton;
	}
	/**
	 * Before form of the used perm toggle, colored from cfg.usedPBefore.
	 */
	private javax.swing.JToggleButton getUsedPermBeforeButton() {
		if(usedPermBeforeButton == null) {
			try {
				usedPermBeforeButton = new javax.swing.JToggleButton();
				usedPermBeforeButton.setName("UsedPermBeforeButton");
				usedPermBeforeButton.setHorizontalTextPosition(SwingConstants.LEFT);
				usedPermBeforeButton.setSelected(false);
				usedPermBeforeButton.setVerticalAlignment(SwingConstants.CENTER);
				usedPermBeforeButton.setMinimumSize(new java.awt.Dimension(60,21));
				usedPermBeforeButton.setMargin(new java.awt.Insets(2,0,2,0));
				usedPermBeforeButton.setText("Used Perm(Before)");
				usedPermBeforeButton.setMaximumSize(new java.awt.Dimension(1200,21));
				usedPermBeforeButton.setVerticalTextPosition(SwingConstants.CENTER);
				usedPermBeforeButton.setPreferredSize(new java.awt.Dimension(60,21));
				usedPermBeforeButton.setFont(new java.awt.Font("Arial",1,10));
				usedPermBeforeButton.setAlignmentX(0.5f);
				usedPermBeforeButton.setHorizontalAlignment(SwingConstants.CENTER);
				usedPermBeforeButton.setBorder(new  JinwooBevelBorder(cp.ce.cfg.usedPBefore, true));
				if (cp.ce.cfg.font != null)
					usedPermBeforeButton.setFont(cp.ce.cfg.font);
			} catch (java.lang.Throwable e) {
			    handleException(e);
			}
		}
		return usedPermBeforeButton;
	}
	/**
	 * Uses the same zoom_in image that the constructor turns into the zoom-in cursor.
	 */
	private javax.swing.JToggleButton getZoomInButton() {
		if(zoomInButton == null) {
			try {
				zoomInButton = new javax.swing.JToggleButton();
				zoomInButton.setName("ZoomInButton");
				zoomInButton.setText("Zoom In");
				zoomInButton.setMaximumSize(new java.awt.Dimension(1200,21));
				zoomInButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/zoom_in.gif")));
				zoomInButton.setPreferredSize(new java.awt.Dimension(60,21));
				zoomInButton.setFont(new java.awt.Font("Arial",1,10));
				zoomInButton.setAlignmentX(0.5f);
				zoomInButton.setMinimumSize(new java.awt.Dimension(60,21));
				zoomInButton.setMargin(new java.awt.Insets(2,0,2,0));
				if (cp.ce.cfg.font != null)
					zoomInButton.setFont(cp.ce.cfg.font);
			} catch (java.lang.Throwable e) {
			    handleException(e);
			}
		}
		return zoomInButton;
	}
	/**
	 * JButton with its own image; each press runs zoomInYButton_ActionPerformed once.
	 */
	private javax.swing.JButton getZoomInYButton() {
		if(zoomInYButton == null) {
			try {
				zoomInYButton = new javax.swing.JButton();
				zoomInYButton.setName("ZoomInYButton");
				zoomInYButton.setText("Zoom In-Y");
				zoomInYButton.setMaximumSize(new java.awt.Dimension(1200,21));
				zoomInYButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/zoom_in_y.gif")));
				zoomInYButton.setPreferredSize(new java.awt.Dimension(60,21));
				zoomInYButton.setFont(new java.awt.Font("Arial",1,10));
				zoomInYButton.setAlignmentX(0.5f);
				zoomInYButton.setMinimumSize(new java.awt.Dimension(60,21));
				zoomInYButton.setMargin(new java.awt.Insets(2,0,2,0));
				if (cp.ce.cfg.font != null)
					zoomInYButton.setFont(cp.ce.cfg.font);
			} catch (java.lang.Throwable e) {
			    handleException(e);
			}
		}
		return zoomInYButton;
	}
	/**
	 * Uses the same zoom_out image as the zoom-out cursor.
	 */
	private javax.swing.JToggleButton getZoomOutButton() {
		if(zoomOutButton == null) {
			try {
				zoomOutButton = new javax.swing.JToggleButton();
				zoomOutButton.setName("ZoomOutButton");
				zoomOutButton.setText("Zoom Out");
				zoomOutButton.setMaximumSize(new java.awt.Dimension(1200,21));
				zoomOutButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/zoom_out.gif")));
				zoomOutButton.setPreferredSize(new java.awt.Dimension(60,21));
				zoomOutButton.setFont(new java.awt.Font("Arial",1,10));
				zoomOutButton.setAlignmentX(0.5f);
				zoomOutButton.setMinimumSize(new java.awt.Dimension(60,21));
				zoomOutButton.setMargin(new java.awt.Insets(2,0,2,0));
				if (cp.ce.cfg.font != null)
					zoomOutButton.setFont(cp.ce.cfg.font);
			} catch (java.lang.Throwable e) {
			    handleException(e);
			}
		}
		return zoomOutButton;
	}
	/**
	 * JButton counterpart of Zoom In-Y that halves the Y factor.
	 */
	private javax.swing.JButton getZoomOutYButton() {
		if(zoomOutYButton == null) {
			try {
				zoomOutYButton = new javax.swing.JButton();
				zoomOutYButton.setName("ZoomOutYButton");
				zoomOutYButton.setText("Zoom Out-Y");
				zoomOutYButton.setMaximumSize(new java.awt.Dimension(1200,21));
				zoomOutYButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/zoom_out_y.gif")));
				zoomOutYButton.setPreferredSize(new java.awt.Dimension(60,21));
				zoomOutYButton.setFont(new java.awt.Font("Arial",1,10));
				zoomOutYButton.setAlignmentX(0.5f);
				zoomOutYButton.setMinimumSize(new java.awt.Dimension(60,21));
				zoomOutYButton.setMargin(new java.awt.Insets(2,0,2,0));
				if (cp.ce.cfg.font != null)
					zoomOutYButton.setFont(cp.ce.cfg.font);
			} catch (java.lang.Throwable e) {
			    handleException(e);
			}
		}
		return zoomOutYButton;
	}
	/**
	 * JButton; its handler hands the work to cp.ce.resetZoom.
	 */
	private javax.swing.JButton getZoomResetButton() {
		if(zoomResetButton == null) {
			try {
				zoomResetButton = new javax.swing.JButton();
				zoomResetButton.setName("ZoomResetButton");
				zoomResetButton.setText("Reset Zoom");
				zoomResetButton.setMaximumSize(new java.awt.Dimension(1200,21));
				zoomResetButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("")));
				zoomResetButton.setPreferredSize(new java.awt.Dimension(60,21));
				zoomResetButton.setFont(new java.awt.Font("Arial",1,10));
				zoomResetButton.setAlignmentX(0.5f);
				zoomResetButton.setMinimumSize(new java.awt.Dimension(60,21));
				zoomResetButton.setMargin(new java.awt.Insets(2,0,2,0));
				if (cp.ce.cfg.font != null)
					zoomResetButton.setFont(cp.ce.cfg.font);
			} catch (java.lang.Throwable e) {
			    handleException(e);
			}
		}
		return zoomResetButton;
	}
	/**
	 * Every connEtoC wrapper, every getter and initialize send their Throwable here, so this one
	 * method decides how all of them are reported.
	 */
	private void handleException(java.lang.Throwable exception) {
		// exceptions are ignored
	}
	/**
	 * Runs once from initialize after the scroll pane add has built every control, so each getter
	 * call here returns the instance already in jPanel1 and the listener goes on the displayed
	 * control. Adding the listener twice would run each handler twice per click.
	 */
	private void initConnections() throws java.lang.Exception {
	    getTotalButton().addActionListener(eventHandler);
	    getFreeButton().addActionListener(eventHandler);
	    getRequestedButton().addActionListener(eventHandler);
	    getFreedButton().addActionListener(eventHandler);
	    getSinceButton().addActionListener(eventHandler);
	    getCompletedButton().addActionListener(eventHandler);
	    getMarkButton().addActionListener(eventHandler);
	    getSweepButton().addActionListener(eventHandler);
	    getCompactButton().addActionListener(eventHandler);
	    getGCButton().addActionListener(eventHandler);
	    getZoomInButton().addActionListener(eventHandler);
	    getZoomOutButton().addActionListener(eventHandler);	
	    getCenterButton().addActionListener(eventHandler);
	    getSelectButton().addActionListener(eventHandler);
	    getUsedButton().addActionListener(eventHandler);
	    getOverheadButton().addActionListener(eventHandler);
	    getFreeNButton().addActionListener(eventHandler);
	    getTotalNButton().addActionListener(eventHandler);
	    getFreeBeforeButton().addActionListener(eventHandler);
	    getTotalBeforeButton().addActionListener(eventHandler);
	    getFreeNBeforeButton().addActionListener(eventHandler);
	    getTotalNBeforeButton().addActionListener(eventHandler);
	    getUsedNBeforeButton().addActionListener(eventHandler);
	    getUsedNButton().addActionListener(eventHandler);
	    getUsedBeforeButton().addActionListener(eventHandler);
	    getZoomInYButton().addActionListener(eventHandler);
	    getZoomOutYButton().addActionListener(eventHandler);
	    // An item listener, unlike the rest: changes made by setSelected, including the one at the
	    // end of initialize, reach its handler too.
	    getJCheckBoxAutoYAdjust().addItemListener(eventHandler);
	    getFreePermAfterButton().addActionListener(eventHandler);
	    getUsedPermAfterButton().addActionListener(eventHandler);
	    getTotalPermButton().addActionListener(eventHandler);
	    getFreePermBeforeButton().addActionListener(eventHandler);
	    getUsedPermBeforeButton().addActionListener(eventHandler);
	    getMaxTenButton().addActionListener(eventHandler);
	    getMaxPermButton().addActionListener(eventHandler);
	    getFreeSOAButton().addActionListener(eventHandler);
	    getFreeBeforeSOAButton().addActionListener(eventHandler);
	    getFreeLOAButton().addActionListener(eventHandler);
	    getFreeBeforeLOAButton().addActionListener(eventHandler);
	    getTotalSOAButton().addActionListener(eventHandler);
	    getTotalBeforeSOAButton().addActionListener(eventHandler);
	    getTotalLOAButton().addActionListener(eventHandler);
	    getTotalBeforeLOAButton().addActionListener(eventHandler);
	    getZoomResetButton().addActionListener(eventHandler);
	}
	/**
	 * Sets this panel's sizes, puts the scroll pane in its center and wires listeners inside a try
	 * block, so an exception there is swallowed and the rest still runs. It then hides or renames
	 * controls by type and gc flags, and finally applies the auto-Y setting; those later steps are
	 * outside the try.
	 */
	private void initialize() {
		try {
			setName("ControlPanel");
			setLayout(new java.awt.BorderLayout());
			// Preferred 110x378 sits between the minimum of 100x378 and the maximum of 200x378.
			setMaximumSize(new java.awt.Dimension(200,378));
			setPreferredSize(new java.awt.Dimension(110,378));
			setFont(new java.awt.Font("dialog",0,10));
			// This starting size of 139x919 is what main copies to its frame; a parent's layout
			// manager may resize the panel later.
			setSize(139,919);
			setMinimumSize(new java.awt.Dimension(100,378));
			add(getJScrollPane1(), BorderLayout.CENTER);
			// Must follow the scroll pane add so the listeners attach to controls that already
			// exist.
			initConnections();
		} catch (java.lang.Throwable e) {
		    handleException(e);
		}

		// Type 0 hides thirteen toggles: the six nursery toggles, the five perm toggles and both
		// max toggles.
		if (type == 0) {
			getFreeNButton().setVisible(false);
			getTotalNButton().setVisible(false);
			getFreeNBeforeButton().setVisible(false);
			getTotalNBeforeButton().setVisible(false);
			getUsedNBeforeButton().setVisible(false);
			getUsedNButton().setVisible(false);
			getFreePermAfterButton().setVisible(false);
			getFreePermBeforeButton().setVisible(false);
			getUsedPermAfterButton().setVisible(false);
			getUsedPermBeforeButton().setVisible(false);
			getTotalPermButton().setVisible(false);
			getMaxPermButton().setVisible(false);
			getMaxTenButton().setVisible(false);
			remove(getFreeNButton());
			remove(getTotalNButton());
			remove(getFreeNBeforeButton());
			remove(getTotalNBeforeButton());
			remove(getUsedNBeforeButton());
			remove(getUsedNButton());
			remove(getFreePermAfterButton());
			remove(getFreePermBeforeButton());
			remove(getUsedPermAfterButton());
			remove(getUsedPermBeforeButton());
			remove(getTotalPermButton());
			remove(getMaxPermButton());
			remove(getMaxTenButton());
		} else if (type == 1) {
			// Type 1 keeps the nursery toggles but hides Freed, the five perm toggles and both max
			// toggles.
			getFreedButton().setVisible(false);		
			getFreePermAfterButton().setVisible(false);
			getFreePermBeforeButton().setVisible(false);
			getUsedPermAfterButton().setVisible(false);
			getUsedPermBeforeButton().setVisible(false);
			getTotalPermButton().setVisible(false);
			getMaxPermButton().setVisible(false);
			getMaxTenButton().setVisible(false);
			remove(getFreedButton());
			remove(getFreePermAfterButton());
			remove(getFreePermBeforeButton());
			remove(getUsedPermAfterButton());
			remove(getUsedPermBeforeButton());
			remove(getTotalPermButton());
			remove(getMaxPermButton());
			remove(getMaxTenButton());
		} else if (type == 2) {
			// Type 2 renames the six nursery toggles to New before hiding anything; these texts
			// replace the Nursery labels their getters set.
			getFreeNBeforeButton().setText("Free New (Before)");
			getFreeNButton().setText("Free New (After)");
			getTotalNBeforeButton().setText("Total New (Before)");
			getTotalNButton().setText("Total New (After)");
			getUsedNBeforeButton().setText("Used New (Before)");
			getUsedNButton().setText("Used New (After)");
			// Type 2 hides fourteen toggles: compact, mark, sweep, AF completed, requested and
			// freed, plus all eight LOA and SOA toggles.
			getCompactButton().setVisible(false);
			getMarkButton().setVisible(false);
			getSweepButton().setVisible(false);
			getCompletedButton().setVisible(false);
			getRequestedButton().setVisible(false);
			getFreedButton().setVisible(false);
			getFreeLOAButton().setVisible(false);
			getFreeBeforeLOAButton().setVisible(false);
			getTotalLOAButton().setVisible(false);
			getTotalBeforeLOAButton().setVisible(false);		
			getFreeSOAButton().setVisible(false);
			getFreeBeforeSOAButton().setVisible(false);
			getTotalSOAButton().setVisible(false);
			getTotalBeforeSOAButton().setVisible(false);	
			remove(getCompactButton());
			remove(getMarkButton());
			remove(getSweepButton());
			remove(getCompletedButton());
			remove(getRequestedButton());
			remove(getFreedButton());
			remove(getFreeLOAButton());
			remove(getFreeBeforeLOAButton());
			remove(getTotalLOAButton());
			remove(getTotalBeforeLOAButton());		
			remove(getFreeSOAButton());
			remove(getFreeBeforeSOAButton());
			remove(getTotalSOAButton());
			remove(getTotalBeforeSOAButton());		
			
			// Without gc.rangePerm both max toggles are hidden; with it, they stay visible unless
			// simpleSolaris hides them below.
			if (gc.rangePerm == null) {
				getMaxPermButton().setVisible(false);
				getMaxTenButton().setVisible(false);
				remove(getMaxPermButton());
				remove(getMaxTenButton());
			}
			
			// With simpleSolaris the heap toggles already carry Tenured+New labels from their
			// getters, and this step hides the nursery, perm and max toggles. Hiding the max
			// toggles a second time after the rangePerm step changes nothing.
			if (gc.simpleSolaris) {
				getFreeNButton().setVisible(false);
				getTotalNButton().setVisible(false);
				getFreeNBeforeButton().setVisible(false);
				getTotalNBeforeButton().setVisible(false);
				getUsedNBeforeButton().setVisible(false);
				getUsedNButton().setVisible(false);
				getFreePermAfterButton().setVisible(false);
				getFreePermBeforeButton().setVisible(false);
				getUsedPermAfterButton().setVisible(false);
				getUsedPermBeforeButton().setVisible(false);
				getTotalPermButton().setVisible(false);
				getMaxPermButton().setVisible(false);
				getMaxTenButton().setVisible(false);
				remove(getFreeNButton());
				remove(getTotalNButton());
				remove(getFreeNBeforeButton());
				remove(getTotalNBeforeButton());
				remove(getUsedNBeforeButton());
				remove(getUsedNButton());
				remove(getFreePermAfterButton());
				remove(getFreePermBeforeButton());
				remove(getUsedPermAfterButton());
				remove(getUsedPermBeforeButton());
				remove(getTotalPermButton());
				remove(getMaxPermButton());
				remove(getMaxTenButton());
			}
			
			// Without timestamps, the Since and Overhead toggles are hidden for type 2 only; the
			// other types keep them.
			if (gc.noTimestamp) {
				getSinceButton().setVisible(false);
				getOverheadButton().setVisible(false);
				remove(getSinceButton());
				remove(getOverheadButton());
			}
		}
		
		// cp is read here outside the try block and is null with the no-arg constructor, so it is
		// checked before use.
		if (cp != null && cp.ce.cfg.autoY) {
			// The item listener is already attached, so this setSelected also runs
			// jCheckBoxAutoYAdjust_ItemStateChanged, which writes autoY and disables the same two
			// buttons.
			getJCheckBoxAutoYAdjust().setSelected(true);
			getZoomInYButton().setEnabled(false);
			getZoomOutYButton().setEnabled(false);
		}
	}
	/**
	 * Keeps cfg.autoY and the Y zoom buttons in step: when selected, autoY is true and both
	 * buttons are disabled; when cleared, autoY is false and both are enabled again. It writes
	 * into cp.ce.cfg rather than a cp.ce flag and does not repaint.
	 */
	public void jCheckBoxAutoYAdjust_ItemStateChanged(java.awt.event.ItemEvent e) {
		if (getJCheckBoxAutoYAdjust().isSelected()) {
			cp.ce.cfg.autoY = true;
			getZoomInYButton().setEnabled(false);
			getZoomOutYButton().setEnabled(false);
		} else {
			cp.ce.cfg.autoY = false;
			getZoomInYButton().setEnabled(true);
			getZoomOutYButton().setEnabled(true);
		}
	}
	/**
	 * Shows the panel alone in a frame through the no-argument constructor, so cp and gc are null
	 * and the controls are only partly configured.
	 */
	public static void main(java.lang.String[] args) {
		try {
			JFrame frame;
			ControlPanel aControlPanel;
			Insets insets;
	
			frame = new JFrame();
			aControlPanel = new ControlPanel();
			frame.setContentPane(aControlPanel);
			// Copies the 139x919 size that initialize gave the panel.
			frame.setSize(aControlPanel.getSize());
			// Closing the window ends the whole JVM.
			frame.addWindowListener(new java.awt.event.WindowAdapter() {public void windowClosing(java.awt.event.WindowEvent e) {System.exit(0);}});
			frame.show();
			// Insets are known once the frame is shown, so they are read after show; the frame
			// then grows by them so its content area matches the panel. For example, insets of 30
			// at the top and 4 on the other sides turn 139x919 into 147x953.
			insets = frame.getInsets();
			frame.setSize(frame.getWidth() + insets.left + insets.right, frame.getHeight() + insets.top + insets.bottom);
			frame.setVisible(true);
		} catch (Throwable exception) {
			// Any failure while building the frame is printed rather than thrown.
			System.err.println("Exception occurred in main() of javax.swing.JPanel");	
			exception.printStackTrace(System.out);		
		}
	}
	/**
	 * Writes cp.ce.mark; hidden when type is 2.
	 */
	public void markButton_ActionPerformed(java.awt.event.ActionEvent e) {
		if (getMarkButton().isSelected()) {
			cp.ce.mark = true;
		} else {
			cp.ce.mark = false;
		}
		cp.repaint();
	}
	/**
	 * Writes cp.ce.maxPerm.
	 */
	public void maxPermButton_ActionPerformed(java.awt.event.ActionEvent e) {
		if (getMaxPermButton().isSelected()) {
			cp.ce.maxPerm = true;
		} else {
			cp.ce.maxPerm = false;
		}
		cp.repaint();
	}
	/**
	 * Writes cp.ce.maxTen; visible under the same rule as Max Perm.
	 */
	public void maxTenButton_ActionPerformed(java.awt.event.ActionEvent e) {
		if (getMaxTenButton().isSelected()) {
			cp.ce.maxTen = true;
		} else {
			cp.ce.maxTen = false;
		}
		cp.repaint();
	}
	/**
	 * Writes cp.ce.overhead.
	 */
	public void overheadButton_ActionPerformed(java.awt.event.ActionEvent e) {
		if (getOverheadButton().isSelected()) {
			cp.ce.overhead = true;
		} else {
			cp.ce.overhead = false;
		}
		cp.repaint();
	}
	/**
	 * Writes cp.ce.requested; hidden when type is 2.
	 */
	public void requestedButton_ActionPerformed(java.awt.event.ActionEvent e) {
		if (getRequestedButton().isSelected()) {
			cp.ce.requested = true;
		} else {
			cp.ce.requested = false;
		}
		cp.repaint();
	}
	/**
	 * The select mode shows the hand cursor and sets cp.ce.select from the toggle's new state.
	 */
	public void selectButton_ActionPerformed(java.awt.event.ActionEvent e) {
		if (getSelectButton().isSelected()) {
			cp.setCursor(new Cursor(Cursor.HAND_CURSOR));
			cp.ce.select = true;
		} else {
		    cp.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			cp.ce.select = false;
		}
		
		// Clears the other three modes directly, because setSelected on them fires no action event
		// that would run their handlers.
		if (getCenterButton().isSelected()) {
			getCenterButton().setSelected(false);
			cp.ce.zoomCenter = false;
		}		
		if (getZoomOutButton().isSelected()) {
			getZoomOutButton().setSelected(false);
			cp.ce.zoomOut = false;
		}
		if (getZoomInButton().isSelected()) {
			getZoomInButton().setSelected(false);
			cp.ce.zoomIn = false;
		}		
	}
	/**
	 * Writes cp.ce.since.
	 */
	public void sinceButton_ActionPerformed(java.awt.event.ActionEvent e) {
		if (getSinceButton().isSelected()) {
			cp.ce.since = true;
		} else {
			cp.ce.since = false;
		}
		cp.repaint();
	}
	/**
	 * Writes cp.ce.sweep; hidden when type is 2.
	 */
	public void sweepButton_ActionPerformed(java.awt.event.ActionEvent e) {
		if (getSweepButton().isSelected()) {
			cp.ce.sweep = true;
		} else {
			cp.ce.sweep = false;
		}
		cp.repaint();
	}
	/**
	 * Writes cp.ce.totalBefore whatever label the getter chose.
	 */
	public void totalBeforeButton_ActionPerformed(java.awt.event.ActionEvent e) {			
		if (getTotalBeforeButton().isSelected()) {
			cp.ce.totalBefore = true;
		} else {
			cp.ce.totalBefore = false;
		}
		cp.repaint();			
	}
	/**
	 * Writes cp.ce.totalBeforeLOA; hidden with the LOA toggles when type is 2.
	 */
	public void totalBeforeLOAButton_ActionPerformed(java.awt.event.ActionEvent e) {		
		if (getTotalBeforeLOAButton().isSelected()) {
			cp.ce.totalBeforeLOA = true;
		} else {
			cp.ce.totalBeforeLOA = false;
		}
		cp.repaint();			
	}
	/**
	 * Writes cp.ce.totalBeforeSOA; hidden with the SOA toggles when type is 2.
	 */
	public void totalBeforeSOAButton_ActionPerformed(java.awt.event.ActionEvent e) {		
		if (getTotalBeforeSOAButton().isSelected()) {
			cp.ce.totalBeforeSOA = true;
		} else {
			cp.ce.totalBeforeSOA = false;
		}
		cp.repaint();			
	}
	/**
	 *	button to display the total space after GC
	 */
	public void totalButton_ActionPerformed(java.awt.event.ActionEvent e) {
		// Writes cp.ce.total for plain, Tenured and Tenured+New labels alike.
		if (getTotalButton().isSelected()) {
			cp.ce.total = true;
		} else {
			cp.ce.total = false;
		}
		cp.repaint();
	}
	/**
	 *	button to display the total large object area after GC
	 */
	public void totalLOAButton_ActionPerformed(java.awt.event.ActionEvent e) {
		// Writes cp.ce.totalLOA.
		if (getTotalLOAButton().isSelected()) {
			cp.ce.totalLOA = true;
		} else {
			cp.ce.totalLOA = false;
		}
		cp.repaint();
	}
	/**
	 *	button to display the total nursery size before nursery collection
	 */
	public void totalNBeforeButton_ActionPerformed(java.awt.event.ActionEvent e) {
		// Writes cp.ce.totalNBefore; labeled New instead of Nursery when type is 2.
		if (getTotalNBeforeButton().isSelected()) {
			cp.ce.totalNBefore = true;
		} else {
			cp.ce.totalNBefore = false;
		}
		cp.repaint();
	}
	/**
	 *	button to display the total nursery size after nursery collection
	 */
	public void totalNButton_ActionPerformed(java.awt.event.ActionEvent e) {
		// Writes cp.ce.totalN.
		if (getTotalNButton().isSelected()) {
			cp.ce.totalN = true;
		} else {
			cp.ce.totalN = false;
		}
		cp.repaint();
	}
	/**
	 *	button to display the total permanent area
	 */
	public void totalPermButton_ActionPerformed(java.awt.event.ActionEvent e) {
		// The field written is cp.ce.totalP, a shorter name than the button's.
		if (getTotalPermButton().isSelected()) {
			cp.ce.totalP = true;
		} else {
			cp.ce.totalP = false;
		}
		cp.repaint();
	}
	/**
	 *	button to display the total small object area after GC
	 */
	public void totalSOAButton_ActionPerformed(java.awt.event.ActionEvent e) {
		// Writes cp.ce.totalSOA.
		if (getTotalSOAButton().isSelected()) {
			cp.ce.totalSOA = true;
		} else {
			cp.ce.totalSOA = false;
		}
		cp.repaint();
	}
	/**
	 *	button to display the used space before GC
	 */
	public void usedBeforeButton_ActionPerformed(java.awt.event.ActionEvent e) {
		// Writes cp.ce.usedBefore.
		if (getUsedBeforeButton().isSelected()) {
			cp.ce.usedBefore = true;
		} else {
			cp.ce.usedBefore = false;
		}
		cp.repaint();
	}
	/**
	 *	button to display the used space after GC
	 */
	public void usedButton_ActionPerformed(java.awt.event.ActionEvent e) {
		// Writes cp.ce.used; the toggle starts selected, and this handler first runs on the user's
		// first click.
		if (getUsedButton().isSelected()) {
			cp.ce.used = true;
		} else {
			cp.ce.used = false;
		}
		cp.repaint();
	}
	/**
	 *	button to display the total nursery used before nursery collection
	 */
	public void usedNBeforeButton_ActionPerformed(java.awt.event.ActionEvent e) {
		// Writes cp.ce.usedNBefore.
		if (getUsedNBeforeButton().isSelected()) {
			cp.ce.usedNBefore = true;
		} else {
			cp.ce.usedNBefore = false;
		}
		cp.repaint();
	}
	/**
	 *	button to display the total nursery used after nursery collection
	 */
	public void usedNButton_ActionPerformed(java.awt.event.ActionEvent e) {
		// Writes cp.ce.usedN.
		if (getUsedNButton().isSelected()) {
			cp.ce.usedN = true;
		} else {
			cp.ce.usedN = false;
		}
		cp.repaint();
	}
	/**
	 *	button to display used permanent area after GC
	 */
	public void usedPermAfterButton_ActionPerformed(java.awt.event.ActionEvent e) {
		// Writes cp.ce.usedPAfter.
		if (getUsedPermAfterButton().isSelected()) {
			cp.ce.usedPAfter = true;
		} else {
			cp.ce.usedPAfter = false;
		}
		cp.repaint();
	}
	/**
	 *	button to display the used permanent area before GC
	 */
	public void usedPermBeforeButton_ActionPerformed(java.awt.event.ActionEvent e) {
		// Writes cp.ce.usedPBefore.
		if (getUsedPermBeforeButton().isSelected()) {
			cp.ce.usedPBefore = true;
		} else {
			cp.ce.usedPBefore = false;
		}
		cp.repaint();
	}
	/**
	 *	toggles zoom-in mode and the zoom-in cursor
	 */
	public void zoomInButton_ActionPerformed(java.awt.event.ActionEvent e) {
		// Turning the mode on puts the custom zoom-in cursor on the chart panel; turning it off
		// restores the default cursor.
		if (getZoomInButton().isSelected()) {
			cp.setCursor(zoomInCursor);
			cp.ce.zoomIn = true;
		}
		else {
		    cp.ce.zoomIn = false;
		    cp.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		}
		// Clears center, zoom out and select directly, since setSelected fires no action event to
		// run their handlers.
		if (getCenterButton().isSelected()) {
			getCenterButton().setSelected(false);
			cp.ce.zoomCenter = false;
		}		
		if (getZoomOutButton().isSelected()) {
			getZoomOutButton().setSelected(false);
			cp.ce.zoomOut = false;
		}
		if (getSelectButton().isSelected()) {
			getSelectButton().setSelected(false);
			cp.ce.select = false;
		}
	}
	/**
	 *	enlarge the displayed chart size in Y-direction
	 */
	public void zoomInYButton_ActionPerformed(java.awt.event.ActionEvent e) {
		// oldZoomY keeps the factor in force before this click, and zoomY doubles on each press:
		// for example 1, then 2, then 4. The button is disabled while auto-adjust is on, so this
		// runs only with autoY false.
		cp.ce.oldZoomY = cp.ce.zoomY;
		cp.ce.zoomY = cp.ce.zoomY * 2;
		cp.repaint();
	}
	/**
	 *	toggles zoom-out mode and the zoom-out cursor
	 */
	public void zoomOutButton_ActionPerformed(java.awt.event.ActionEvent e) {
		// Mirror of the zoom-in handler with the zoom-out cursor; it clears zoom in, center and
		// select so only one mode stays active.
		if (getZoomOutButton().isSelected()) {
			cp.setCursor(zoomOutCursor);
			cp.ce.zoomOut = true;
		} else {
		    cp.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			cp.ce.zoomOut = false;
		}
		if (getZoomInButton().isSelected()) {
			getZoomInButton().setSelected(false);
			cp.ce.zoomIn = false;
		}		
		if (getCenterButton().isSelected()) {
			getCenterButton().setSelected(false);
			cp.ce.zoomCenter = false;
		}
		if (getSelectButton().isSelected()) {
			getSelectButton().setSelected(false);
			cp.ce.select = false;
		}		
	}
	/**
	 *	make the size of displayed chart smaller in Y-direction
	 */
	public void zoomOutYButton_ActionPerformed(java.awt.event.ActionEvent e) {
		// Saves the current factor in oldZoomY, then halves zoomY: for example 4, then 2, then 1.
		// Like Zoom In-Y, it is disabled while auto-adjust is on.
		cp.ce.oldZoomY = cp.ce.zoomY;
		cp.ce.zoomY = cp.ce.zoomY / 2;
		cp.repaint();
	}
	/**
	 *	reset the zoom
	 */
	public void zoomResetButton_ActionPerformed(java.awt.event.ActionEvent e) {
		// The mode toggles and the chart panel's cursor are left as they are; only the zoom state
		// changes before the repaint.
		cp.ce.resetZoom();
		cp.repaint();
	}
}

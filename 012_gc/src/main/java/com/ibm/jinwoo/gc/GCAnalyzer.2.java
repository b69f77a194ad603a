package com.ibm.jinwoo.gc;

/**
 * Main frame. Every listener callback goes through the inner event handler, which picks the
 * connection method by the event source.
 */
public class GCAnalyzer extends javax.swing.JFrame {
	// Routes action, component, key, mouse, window and change events to the matching connection methods of the frame.
	class IvjEventHandler implements java.awt.event.ActionListener, java.awt.event.ComponentListener, java.awt.event.KeyListener, java.awt.event.MouseListener, java.awt.event.WindowListener, javax.swing.event.ChangeListener {
		public void componentHidden(java.awt.event.ComponentEvent e) {}
		public void componentMoved(java.awt.event.ComponentEvent e) {}
		public void componentResized(java.awt.event.ComponentEvent e) {}
		public void componentShown(java.awt.event.ComponentEvent e) {
			// Sources are compared by identity against the getter results, so only these two
			// components trigger anything when shown.
			if (e.getSource() == GCAnalyzer.this.getJPanelAdvanced()) 
				connEtoM52(e);
			if (e.getSource() == GCAnalyzer.this.getBasic()) 
				connEtoM54(e);
		};
		/**
		 * Pressed, released and typed events all call the same connection methods. One keystroke
		 * in one of these fields therefore runs its method up to three times, so those methods
		 * must give the same result when called repeatedly.
		 */
		public void keyPressed(java.awt.event.KeyEvent e) {
			if (e.getSource() == GCAnalyzer.this.getJTextFieldFrag()) 
				connEtoM42();
			if (e.getSource() == GCAnalyzer.this.getJTextFieldLarge()) 
				connEtoM44();
			if (e.getSource() == GCAnalyzer.this.getJTextFieldExhaustion()) 
				connEtoM46();
			if (e.getSource() == GCAnalyzer.this.getJTextFieldOverhead()) 
				connEtoM53();
		};
		public void keyReleased(java.awt.event.KeyEvent e) {
			if (e.getSource() == GCAnalyzer.this.getJTextFieldFrag()) 
				connEtoM42();
			if (e.getSource() == GCAnalyzer.this.getJTextFieldLarge()) 
				connEtoM44();
			if (e.getSource() == GCAnalyzer.this.getJTextFieldExhaustion()) 
				connEtoM46();
			if (e.getSource() == GCAnalyzer.this.getJTextFieldOverhead()) 
				connEtoM53();
		};
		public void keyTyped(java.awt.event.KeyEvent e) {
			if (e.getSource() == GCAnalyzer.this.getJTextFieldFrag()) 
				connEtoM42();
			if (e.getSource() == GCAnalyzer.this.getJTextFieldLarge()) 
				connEtoM44();
			if (e.getSource() == GCAnalyzer.this.getJTextFieldExhaustion()) 
				connEtoM46();
			if (e.getSource() == GCAnalyzer.this.getJTextFieldOverhead()) 
				connEtoM53();
		};
		/**
		 * Clicks do nothing here. Menu-item hover is handled in mouseEntered and mouseExited, and
		 * selection in actionPerformed.
		 */
		public void mouseClicked(java.awt.event.MouseEvent e) {
				}
		public void mouseEntered(java.awt.event.MouseEvent e) {
			// The Open and Exit items each match two branches, and both methods run in the order
			// written: M1 then M6, and M8 then M10.
			if (e.getSource() == GCAnalyzer.this.getOpenMenuItem()) 
				connEtoM1(e);
			if (e.getSource() == GCAnalyzer.this.getOpenMenuItem()) 
				connEtoM6(e);
			if (e.getSource() == GCAnalyzer.this.getExitMenuItem()) 
				connEtoM8(e);
			if (e.getSource() == GCAnalyzer.this.getExitMenuItem()) 
				connEtoM10(e);
			if (e.getSource() == GCAnalyzer.this.getGC_ListMenuItem()) 
				connEtoM12(e);
			if (e.getSource() == GCAnalyzer.this.getGraph_ViewMenuItem()) 
				connEtoM14(e);
			if (e.getSource() == GCAnalyzer.this.getDurationMenuItem()) 
				connEtoM16(e);
			if (e.getSource() == GCAnalyzer.this.getUsageMenuItem()) 
				connEtoM18(e);
			if (e.getSource() == GCAnalyzer.this.getAFMenuItem()) 
				connEtoM20(e);
			if (e.getSource() == GCAnalyzer.this.getOptionMenuItem()) 
				connEtoM22(e);
			if (e.getSource() == GCAnalyzer.this.getClearMenuItem()) 
				connEtoM24(e);
			if (e.getSource() == GCAnalyzer.this.getStatusbarCheckBoxMenuItem()) 
				connEtoM26(e);
			if (e.getSource() == GCAnalyzer.this.getConsoleCheckBoxMenuItem()) 
				connEtoM28(e);
			if (e.getSource() == GCAnalyzer.this.getHelp_TopicsMenuItem()) 
				connEtoM30(e);
			if (e.getSource() == GCAnalyzer.this.getAbout_BoxMenuItem()) 
				connEtoM32(e);
		};
		public void mouseExited(java.awt.event.MouseEvent e) {
			// Exit mirrors the enter pairing: M4 then M7 for Open, and M9 then M11 for Exit.
			if (e.getSource() == GCAnalyzer.this.getOpenMenuItem()) 
				connEtoM4(e);
			if (e.getSource() == GCAnalyzer.this.getOpenMenuItem()) 
				connEtoM7(e);
			if (e.getSource() == GCAnalyzer.this.getExitMenuItem()) 
				connEtoM9(e);
			if (e.getSource() == GCAnalyzer.this.getExitMenuItem()) 
				connEtoM11(e);
			if (e.getSource() == GCAnalyzer.this.getGC_ListMenuItem()) 
				connEtoM13(e);
			if (e.getSource() == GCAnalyzer.this.getGraph_ViewMenuItem()) 
				connEtoM15(e);
			if (e.getSource() == GCAnalyzer.this.getDurationMenuItem()) 
				connEtoM17(e);
			if (e.getSource() == GCAnalyzer.this.getUsageMenuItem()) 
				connEtoM19(e);
			if (e.getSource() == GCAnalyzer.this.getAFMenuItem()) 
				connEtoM21(e);
			if (e.getSource() == GCAnalyzer.this.getOptionMenuItem()) 
				connEtoM23(e);
			if (e.getSource() == GCAnalyzer.this.getClearMenuItem()) 
				connEtoM25(e);
			if (e.getSource() == GCAnalyzer.this.getStatusbarCheckBoxMenuItem()) 
				connEtoM27(e);
			if (e.getSource() == GCAnalyzer.this.getConsoleCheckBoxMenuItem()) 
				connEtoM29(e);
			if (e.getSource() == GCAnalyzer.this.getHelp_TopicsMenuItem()) 
				connEtoM31(e);
			if (e.getSource() == GCAnalyzer.this.getAbout_BoxMenuItem()) 
				connEtoM33(e);
		};
		public void mousePressed(java.awt.event.MouseEvent e) {}
		public void mouseReleased(java.awt.event.MouseEvent e) {}
		public void stateChanged(javax.swing.event.ChangeEvent e) {
			// Slider movement is routed here, while edits in the matching text fields go through
			// the key handlers. Each slider has its own connection method.
			if (e.getSource() == GCAnalyzer.this.getJSliderFrag()) 
				connEtoM41(e);
			if (e.getSource() == GCAnalyzer.this.getJSliderLarge()) 
				connEtoM43(e);
			if (e.getSource() == GCAnalyzer.this.getJSliderExhaustion()) 
				connEtoM45(e);
			if (e.getSource() == GCAnalyzer.this.getJSliderOverhead()) 
				connEtoM51(e);
		};
		public void windowActivated(java.awt.event.WindowEvent e) {}
		public void windowClosed(java.awt.event.WindowEvent e) {}
		public void windowClosing(java.awt.event.WindowEvent e) {
			// Only closing this frame itself is acted on; a closing event from any other source
			// does nothing.
			if (e.getSource() == GCAnalyzer.this) 
				connEtoC14(e);
		}
		public void windowDeactivated(java.awt.event.WindowEvent e) {}
		public void windowDeiconified(java.awt.event.WindowEvent e) {}
		public void windowIconified(java.awt.event.WindowEvent e) {}
		public void windowOpened(java.awt.event.WindowEvent e) {}
		public void actionPerformed(java.awt.event.ActionEvent e) {
			// These are independent ifs, not else-if, so every branch is tested on each action and
			// every matching one runs. A source that appears twice gets both methods.
			if (e.getSource() == GCAnalyzer.this.getStatusbarCheckBoxMenuItem()) 
				connEtoC2(e);
			if (e.getSource() == GCAnalyzer.this.getAbout_BoxMenuItem()) 
				connEtoC3(e);
			if (e.getSource() == GCAnalyzer.this.getOpenMenuItem()) 
				connEtoC4(e);
			if (e.getSource() == GCAnalyzer.this.getConsoleCheckBoxMenuItem()) 
				connEtoC5(e);
			if (e.getSource() == GCAnalyzer.this.getGC_ListMenuItem()) 
				connEtoC6(e);
			if (e.getSource() == GCAnalyzer.this.getGraph_ViewMenuItem()) 
				connEtoC7(e);
			if (e.getSource() == GCAnalyzer.this.getOptionMenuItem()) 
				connEtoM2(e);
			if (e.getSource() == GCAnalyzer.this.getSaveButton()) 
				connEtoM3(e);
			if (e.getSource() == GCAnalyzer.this.getUsageMenuItem()) 
				connEtoC8(e);
			if (e.getSource() == GCAnalyzer.this.getDurationMenuItem()) 
				connEtoC9(e);
			if (e.getSource() == GCAnalyzer.this.getAFMenuItem()) 
				connEtoC10(e);
			if (e.getSource() == GCAnalyzer.this.getClearMenuItem()) 
				connEtoM5(e);
			if (e.getSource() == GCAnalyzer.this.getColorComboBox()) 
				connEtoC11(e);
			if (e.getSource() == GCAnalyzer.this.getBrowseButton()) 
				connEtoC13(e);
			if (e.getSource() == GCAnalyzer.this.getExitMenuItem()) 
				connEtoC15(e);
			if (e.getSource() == GCAnalyzer.this.getHelp_TopicsMenuItem()) 
				connEtoC1(e);
			if (e.getSource() == GCAnalyzer.this.getGC_ListMenuItem1()) 
				connEtoC16(e);
			if (e.getSource() == GCAnalyzer.this.getGraph_ViewMenuItem1()) 
				connEtoC17(e);
			if (e.getSource() == GCAnalyzer.this.getUsageMenuItem1()) 
				connEtoC18(e);
			if (e.getSource() == GCAnalyzer.this.getDurationMenuItem1()) 
				connEtoC19(e);
			if (e.getSource() == GCAnalyzer.this.getAFMenuItem1()) 
				connEtoC20(e);
			if (e.getSource() == GCAnalyzer.this.getCloseMenuItem()) 
				connEtoC21(e);
			if (e.getSource() == GCAnalyzer.this.getCloseAllMenuItem()) 
				connEtoC22(e);
			if (e.getSource() == GCAnalyzer.this.getCloseMenuItem1()) 
				connEtoC23(e);
			if (e.getSource() == GCAnalyzer.this.getCloseAllMenuItem1()) 
				connEtoC24(e);
			if (e.getSource() == GCAnalyzer.this.getGCViewPartMenuItem()) 
				connEtoM35(e);
			if (e.getSource() == GCAnalyzer.this.getPartCancelButton()) 
				connEtoM34(e);
			// The Part Open button matches two branches, so C25 runs before M36. Swapping these
			// ifs reverses the order.
			if (e.getSource() == GCAnalyzer.this.getPartOpenButton()) 
				connEtoC25(e);
			if (e.getSource() == GCAnalyzer.this.getPartOpenButton()) 
				connEtoM36(e);
			if (e.getSource() == GCAnalyzer.this.getGCViewPartMenuItem1()) 
				connEtoM37(e);
			if (e.getSource() == GCAnalyzer.this.getGraph_ViewMenuItem11()) 
				connEtoM38(e);
			if (e.getSource() == GCAnalyzer.this.getGraph_ViewMenuItem2()) 
				connEtoM39(e);
			if (e.getSource() == GCAnalyzer.this.getCloseButton()) 
				connEtoM40(e);
			// The Default button runs four connection methods in the written order M48, M49, M50,
			// then M47, not in number order. Keep this order if those methods rely on one another.
			if (e.getSource() == GCAnalyzer.this.getDefaultButton()) 
				connEtoM48(e);
			if (e.getSource() == GCAnalyzer.this.getDefaultButton()) 
				connEtoM49(e);
			if (e.getSource() == GCAnalyzer.this.getDefaultButton()) 
				connEtoM50(e);
			if (e.getSource() == GCAnalyzer.this.getDefaultButton()) 
				connEtoM47(e);
			if (e.getSource() == GCAnalyzer.this.getOpenMenuItemSolaris()) 
				connEtoC26(e);
			if (e.getSource() == GCAnalyzer.this.getStatisticsMenuItem()) 
				connEtoM55(e);
			if (e.getSource() == GCAnalyzer.this.getStatisticsCloseButton()) 
				connEtoM56(e);
			if (e.getSource() == GCAnalyzer.this.getStatisticsButton()) 
				connEtoC12(e);
			if (e.getSource() == GCAnalyzer.this.getStatisticsMenuItem1()) 
				connEtoM57(e);
			if (e.getSource() == GCAnalyzer.this.getOpenMenuItemXverbosegc()) 
				connEtoC27(e);
			if (e.getSource() == GCAnalyzer.this.getDefaultToolBarButton()) 
				connEtoC28(e);
			if (e.getSource() == GCAnalyzer.this.getJToolBarButton1()) 
				connEtoC29(e);
			if (e.getSource() == GCAnalyzer.this.getJToolBarButton2()) 
				connEtoC30(e);
			if (e.getSource() == GCAnalyzer.this.getJToolBarButton3()) 
				connEtoC31(e);
			if (e.getSource() == GCAnalyzer.this.getJToolBarButton4()) 
				connEtoC32(e);
			if (e.getSource() == GCAnalyzer.this.getJToolBarButton31()) 
				connEtoC33(e);
			if (e.getSource() == GCAnalyzer.this.getJToolBarButton321()) 
				connEtoC34(e);
			if (e.getSource() == GCAnalyzer.this.getJToolBarButton3211()) 
				connEtoM58(e);
			if (e.getSource() == GCAnalyzer.this.getJToolBarButton32()) 
				connEtoC35(e);
			if (e.getSource() == GCAnalyzer.this.getJToolBarButton322()) 
				connEtoM59(e);
			if (e.getSource() == GCAnalyzer.this.getJToolBarButton32211()) 
				connEtoC36(e);
			if (e.getSource() == GCAnalyzer.this.getJToolBarButton32212()) 
				connEtoC37(e);
			if (e.getSource() == GCAnalyzer.this.getJToolBarButton32213()) 
				connEtoC38(e);
			if (e.getSource() == GCAnalyzer.this.getJToolBarButton32214()) 
				connEtoM60(e);
			if (e.getSource() == GCAnalyzer.this.getJToolBarButton32215()) 
				connEtoM61(e);
			if (e.getSource() == GCAnalyzer.this.getJToggleButton1()) 
				connEtoC39(e);
			if (e.getSource() == GCAnalyzer.this.getJToggleButton11()) 
				connEtoC40(e);
			if (e.getSource() == GCAnalyzer.this.getJToolBarButton322151()) 
				connEtoC41(e);
			if (e.getSource() == GCAnalyzer.this.getJToolBarButton3221511()) 
				connEtoC42(e);
			if (e.getSource() == GCAnalyzer.this.getJToolBarButton3221()) 
				connEtoM62(e);
		};
	};

/**
 * The frame is built by initialize(), which this constructor runs right after the superclass
 * constructor.
 */
public GCAnalyzer() {
	super();
	initialize();
}

/**
 * Only the title is set. Unlike the no-argument constructor, this one does not run initialize().
 */
public GCAnalyzer(String title) {
	super(title);
}
}

/*
 * Builds a desktop pane whose background is a bundled PNG with a version line and a notice line
 * drawn onto it. The picture is composed once, in the constructor, into an ARGB off-screen image.
 * paintComponent then centers that image on each repaint. Under Nimbus, updateUI swaps in a flat
 * fill of the "desktop" color as the background painter.
 */
package com.ibm.jinwoo.ui;

import com.ibm.jinwoo.thread.Version;
import javax.swing.Painter;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.UIDefaults;
import javax.swing.UIManager;

public class ImageDesktopPane extends JDesktopPane {
	
	private Image image;
	private Graphics imageGraphics;
	private BufferedImage off_Image;
	
    public ImageDesktopPane() {
        ImageIcon in = new ImageIcon(getClass().getResource("/jca.png"));
        
        // image 만들기
        off_Image = new BufferedImage(in.getIconWidth(), in.getIconHeight(), BufferedImage.TYPE_INT_ARGB);
        // The icon's own size sets the off-screen image size, so the text below is drawn in the
        // picture's coordinate space.
        Graphics2D g = off_Image.createGraphics();
        this.image = in.getImage();
        g.drawImage(this.image, 0, 0, null);
        
        // 여기서 글씨 를 추가 한다.
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        Font font = g.getFont();
        font = new Font(g.getFont().getName(),Font.BOLD, 12); 
        g.setFont(font); 
        g.setColor(new Color(42, 42, 42));
        // The baselines at 287 and 320 are fixed pixels from the picture's top-left, so the PNG
        // must be taller than these for both lines to show.
        g.drawString(new StringBuilder("Version ").append(Version.getVersionInfo()).toString(), 20, 287);
        g.setColor(Color.gray);
        font = new Font(g.getFont().getName(),Font.PLAIN, 11);
        g.setFont(font);
        g.drawString("Licensed Materials - Property of Acme Software (C) Copyright Acme Software 2003-2013. All Rights Reserved.",20,320);
    }

    @Override
    public void updateUI() {
    	// The look and feel is matched by a lowercase substring of its name, so any look and feel
    	// whose name contains "nimbus" takes this branch.
    	if(UIManager.getLookAndFeel().getName().toLowerCase().contains("nimbus")) {
    		UIDefaults uiDefaults = new UIDefaults();
        	Painter<JComponent> painter = new Painter<JComponent>() {

    			@Override
    			public void paint(Graphics2D g, JComponent object, int width, int height) {
    				 // The color is read on every paint, so a changed "desktop" default shows on
    				 // the next repaint.
    				 g.setColor(UIManager.getDefaults().getColor("desktop"));
    			     g.fillRect(0, 0, width, height);
    			}
    		};
    		uiDefaults.put("DesktopPane[Enabled].backgroundPainter", painter);
    		// Nimbus.Overrides applies these defaults to this component only, so other desktop
    		// panes keep their stock painter.
    		putClientProperty("Nimbus.Overrides", uiDefaults);
    	}
    	// This runs after the client property is set, so the new UI delegate picks up the
    	// override.
    	super.updateUI();
    }
    
    @Override
	protected void paintComponent(Graphics g) {
		// The superclass paints the background first (the custom painter under Nimbus), and then
		// the picture is drawn over it.
		super.paintComponent(g);

        int w = getWidth();
        int h = getHeight();
        int iw = off_Image.getWidth(null);
        int ih = off_Image.getHeight(null);
        // For example, an 800x600 pane with a 400x340 image gives x=200 and y=130. A pane smaller
        // than the image gives negative offsets, cropping roughly equal amounts from each side.
        int y= (h-ih)/2;
        int x = (w-iw)/2;
        
        g.drawImage(off_Image, x, y, this);
	}
}

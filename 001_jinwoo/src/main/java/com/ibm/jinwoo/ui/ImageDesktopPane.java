/*
 * Renders the desktop background as a centered splash picture. The constructor loads the /pmat.png
 * resource once, copies it into an ARGB off-screen image and writes the version string and a
 * notice onto that copy. paintComponent then only centers the prepared image on each repaint.
 * Under Nimbus, updateUI swaps in a painter that fills the pane with the "desktop" default colour.
 */
package com.ibm.jinwoo.ui;

import com.sun.java.swing.Painter;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.UIManager;

/**
 * This class provides JDesktopPane implementation for creating main GUI window. 
 */
public class ImageDesktopPane extends JDesktopPane {
    private java.awt.Image image;
    private java.awt.Graphics imageGraphics;
    private java.awt.image.BufferedImage off_Image;
    
    public ImageDesktopPane () {
        
        java.awt.Graphics2D g;
        ImageIcon in = new ImageIcon(getClass().getResource("/pmat.png"));
        // The buffer takes its size from the icon, so text drawn beyond those bounds is clipped.
        off_Image = new java.awt.image.BufferedImage(in.getIconWidth(),in.getIconHeight(),
                java.awt.image.BufferedImage.TYPE_INT_ARGB);
        
        g = off_Image.createGraphics();
        image = in.getImage();
        g.drawImage(image, 0,0, null);
        
		//draw version number
        g.setRenderingHint(java.awt.RenderingHints.KEY_TEXT_ANTIALIASING, java.awt.RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        java.awt.Font f = g.getFont();
        
        f = new Font(g.getFont().getName(), Font.BOLD, 12);
        g.setFont(f);
        
        g.setColor(new Color(42,42,42));
        // Version text is baked in once at construction.
        g.drawString("Version "+com.ibm.jinwoo.gc.Version.getVersionInfo(), 20, 287);

		//draw copyright notice
        g.setColor(Color.gray);
        f = new Font(g.getFont().getName(), Font.PLAIN, 11);
        g.setFont(f);
        g.drawString("Licensed Materials - Property of Example Corp. (C) Copyright Example Corp. 2004-2013. All Rights Reserved.", 20, 320);
        
        
    }
    
    public void updateUI() {
        
        // Other look-and-feels keep their own desktop background.
        if (UIManager.getLookAndFeel().getName().toLowerCase().contains("nimbus")) {
        
            javax.swing.UIDefaults uidefaults = new javax.swing.UIDefaults();
            Painter<JComponent> painter = new Painter<JComponent>() {
                public void paint(java.awt.Graphics2D g, Object object, int width, int height) {
                    // The colour is read at paint time, so it follows the current UI defaults.
                    g.setColor(UIManager.getDefaults().getColor("desktop"));
                    g.fillRect(0,0, width, height);
                }
            };
            
            uidefaults.put("DesktopPane[Enabled].backgroundPainter", painter);
            putClientProperty("Nimbus.Overrides", uidefaults);
            
        }
        // Runs after the override is stored, so the new UI delegate sees it.
        super.updateUI();
        
    }
    
    protected void paintComponent(Graphics g){
        super.paintComponent(g);
        int w = getWidth();
        int h = getHeight();

        int iw = off_Image.getWidth(null);
        int ih = off_Image.getHeight(null);
        // For an 800x600 pane and a 500x350 image, x=150 and y=125; a smaller pane gives negative
        // offsets, cropping both sides equally.
        int y = (h-ih)/2;
        int x = (w-iw)/2;
        g.drawImage(off_Image,x,y,this);
        
    }
    
}

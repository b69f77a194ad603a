/*
 * Opens three 200 by 200 dialogs on the event dispatch thread and prints around each setVisible
 * call to show when it returns.
 */
package com.ibm.jinwoo.ssl;

import java.awt.Frame;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

public class LocateDialog {
    JDialog dialog;

    public static void main(String[] args) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                new LocateDialog().makeUI();
            }
        });
    }

    public void makeUI() {
        // Non-modal: setVisible returns at once, so "One shown" prints right away and the move to
        // (100, 100) comes after the dialog first appears.
        dialog = new JDialog((Frame) null, "One - non modal", false);
        dialog.setSize(200, 200);
        System.out.println("showing One");
        dialog.setVisible(true);
        System.out.println("One shown");
        dialog.setLocation(100, 100);
        dialog = new JDialog((Frame) null, "Two - non modal", false);
        dialog.setSize(200, 200);
        System.out.println("showing Two");
        dialog.setVisible(true);
        System.out.println("Two shown");
        dialog.setLocation(400, 100);
        // Modal: setVisible blocks until this dialog is closed, so "Three shown" prints only then
        // and setLocation acts on the closed dialog.
        dialog = new JDialog((Frame) null, "Three - modal", true);
        dialog.setSize(200, 200);
        System.out.println("showing Three");
        dialog.setVisible(true);
        System.out.println("Three shown (and closed!)");
        dialog.setLocation(100, 400);
    }
}

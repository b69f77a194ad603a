package com.ibm.jinwoo.channel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JToggleButton;

public class ServerPanel extends JPanel {

	
	private static final long serialVersionUID = 1L;
	private JToggleButton playButton = null;
	private JProgressBar jProgressBar = null;
	private JScrollPane jScrollPane = null;
	private JTextArea jTextArea = null;

	/**
	 * This is the default constructor
	 */
	public ServerPanel() {
		super();
		initialize();
	}

	/**
	 * The frame argument is not used; this builds the same panel as the no-argument constructor.
	 */
	public ServerPanel(JFrame jFrame) {
		initialize();
	}

	/**
	 * This method initializes this
	 */
	private void initialize() {
		// The button and the progress bar share row 0, with the bar stretching sideways. The text
		// area's scroll pane spans both columns of row 1 and takes all extra space.
		GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.fill = GridBagConstraints.BOTH;
		gridBagConstraints2.gridy = 1;
		gridBagConstraints2.weightx = 1.0;
		gridBagConstraints2.weighty = 1.0;
		gridBagConstraints2.gridwidth = 2;
		gridBagConstraints2.gridx = 0;
		GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridwidth = 1;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.gridy = 0;
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		this.setSize(300, 200);
		this.setLayout(new GridBagLayout());
		this.add(getPlayButton(), gridBagConstraints);
		this.add(getJProgressBar(), gridBagConstraints1);
		this.add(getJScrollPane(), gridBagConstraints2);
	}
	/** 
	 * @return whether the pause button is selected
	 */
	public boolean isPause() {
		// Selected means paused.
		return this.getPlayButton().isSelected();
	}

	/**
	 * This method initializes playButton
	 * 
	 * @return javax.swing.JToggleButton
	 */
	private JToggleButton getPlayButton() {
		if (playButton == null) {
			playButton = new JToggleButton();
			playButton.setText("Pause");
			playButton.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					// jProgressBar is read from the field; initialize sets it before any click can
					// arrive.
					if (playButton.isSelected()) {
						playButton.setText("Resume");
						// The bar is hidden while paused and shown again on resume.
						jProgressBar.setVisible(false);
					} else {
						playButton.setText("Pause");
						jProgressBar.setVisible(true);
					}
					
				}
				
			} );

		}
		return playButton;
	}

	/**
	 * This method initializes jProgressBar
	 * 
	 * @return javax.swing.JProgressBar
	 */
	private JProgressBar getJProgressBar() {
		if (jProgressBar == null) {
			jProgressBar = new JProgressBar();
			// An indeterminate bar shows activity with no known end.
			jProgressBar.setIndeterminate(true);
		}
		return jProgressBar;
	}

	/**
	 * This method initializes jScrollPane
	 * 
	 * @return javax.swing.JScrollPane
	 */
	private JScrollPane getJScrollPane() {
		if (jScrollPane == null) {
			jScrollPane = new JScrollPane();
			jScrollPane.setViewportView(getJTextArea());
		}
		return jScrollPane;
	}

	/**
	 * This method initializes jTextArea
	 * 
	 * @return javax.swing.JTextArea
	 */
	private JTextArea getJTextArea() {
		if (jTextArea == null) {
			jTextArea = new JTextArea();
		}
		return jTextArea;
	}

}

/*
 * Internal window for one running SSL server, with an up-time clock, a Pause/Resume toggle and a
 * tab pane whose first tab is a ServerStatus panel. The frame and its ServerThread depend on each
 * other. The thread polls isPause() around each accept and advances timeLabel only while that
 * label is enabled. The frame wakes the waiting thread on resume and, when closed, clears the
 * thread's run flag and closes its server socket. The constructor builds all components through
 * initialize, so timeLabel exists before the thread's timer reads it.
 */
package com.ibm.jinwoo.channel;

import com.ibm.jinwoo.ssl.ServerStatus;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.swing.ImageIcon;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JToggleButton;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

public class ServerInternalFrame extends JInternalFrame {

	private JPanel jContentPane = null;
	private JToggleButton pauseButton = null;
	private ServerThread thread;
	private JTabbedPane jTabbedPane = null;
	private ServerStatus serverStatus = null;
	/**
	 * Public because ServerThread writes the clock text here each second; its enabled flag also
	 * serves as the "not paused" signal for that timer.
	 */
	public JLabel timeLabel = null;
	private JLabel jLabel = null;

	/**
	 * Creates the frame for the given server thread
	 */
	public ServerInternalFrame(ServerThread _thread,String name) {
		super();
		// The icon is loaded from the root of the classpath, so server.gif must be packaged there.
		setFrameIcon( new ImageIcon(this.getClass().getResource("/server.gif")));
		this.thread = _thread;
		setTitle(name);
		initialize();
	}

	/**
	 * This method initializes this
	 */
	private void initialize() {
		
		this.setSize(659, 691);
		this.setResizable(true);
		this.setMaximizable(true);
		this.setIconifiable(true);
		this.setClosable(true);
		this.setContentPane(getJContentPane());
		// The order matters. Clearing the run flag before closing the socket means the IOException
		// that unblocks accept() makes the thread break out quietly instead of printing it and
		// looping back to accept again.
		this.addInternalFrameListener(new InternalFrameAdapter() {
			public void internalFrameClosed(InternalFrameEvent e) {
				thread.setRun(false);
				try {
					thread.getServersocket().close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		});
	}

	/**
	 * This method initializes jContentPane
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJContentPane() {
		// Built once and cached. Row 0 holds "Up Time" (column 2, right-aligned), the clock
		// (column 3, left-aligned) and the toggle (column 4). Row 1 is the tab pane, spanning all
		// five columns, and its weights of 1.0 give it all extra space when the frame is resized.
		if (jContentPane == null) {
			GridBagConstraints gridBagConstraints8 = new GridBagConstraints();
			gridBagConstraints8.gridx = 2;
			gridBagConstraints8.anchor = GridBagConstraints.EAST;
			gridBagConstraints8.insets = new Insets(10, 10, 5, 10);
			gridBagConstraints8.gridy = 0;
			jLabel = new JLabel();
			jLabel.setText("Up Time");
			GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
			gridBagConstraints7.gridx = 3;
			gridBagConstraints7.anchor = GridBagConstraints.WEST;
			gridBagConstraints7.insets = new Insets(10, 0, 5, 10);
			gridBagConstraints7.gridy = 0;
			timeLabel = new JLabel();
			timeLabel.setText("00:00:00");
			GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.fill = GridBagConstraints.BOTH;
			gridBagConstraints1.gridy = 1;
			gridBagConstraints1.weightx = 1.0;
			gridBagConstraints1.weighty = 1.0;
			gridBagConstraints1.gridwidth = 5;
			gridBagConstraints1.gridx = 0;
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 4;
			gridBagConstraints.insets = new Insets(10, 10, 10, 10);
			gridBagConstraints.fill = GridBagConstraints.NONE;
			gridBagConstraints.anchor = GridBagConstraints.EAST;
			gridBagConstraints.gridy = 0;
			jContentPane = new JPanel();
			jContentPane.setLayout(new GridBagLayout());
			jContentPane.add(getPauseButton(), gridBagConstraints);
			jContentPane.add(getJTabbedPane(), gridBagConstraints1);
			jContentPane.add(timeLabel, gridBagConstraints7);
			jContentPane.add(jLabel, gridBagConstraints8);
		}
		return jContentPane;
	}

	/**
	 * The selected state of the toggle is the pause state. ServerThread checks it before waiting
	 * and again after each accepted connection.
	 */
	public boolean isPause() {
		return getPauseButton().isSelected();
	}

	/**
	 * This method initializes pauseButton
	 * 
	 * @return javax.swing.JToggleButton
	 */
	private JToggleButton getPauseButton() {
		if (pauseButton == null) {
			pauseButton = new JToggleButton();
			pauseButton.setText("Pause");
			pauseButton.addActionListener(new ActionListener() {
				private Object thread;

				public void actionPerformed(ActionEvent e) {
					// While paused, the disabled label stops the up-time count. On resume the
					// label is re-enabled and the server thread is woken.
					if (pauseButton.isSelected()) {
						pauseButton.setText("Resume");
						timeLabel.setEnabled(false);
					} else {
						pauseButton.setText("Pause");
						timeLabel.setEnabled(true);
						try {
							Thread thread = ServerInternalFrame.this.getThread();
							// notify() must be called while holding the thread object's monitor,
							// the same monitor ServerThread.run waits on, or it throws
							// IllegalMonitorStateException.
							synchronized (thread) {
								thread.notify();
							}// wake the paused server thread
						} catch (Exception e2) {
							e2.printStackTrace();
						}
					}
				}
			});

		}
		return pauseButton;
	}

	 /**
	  * Package-private accessor returning the ServerThread passed to the constructor, typed as
	  * Thread so it can be used as a lock.
	  */
	 Thread getThread() {
		return thread;
	}

	/**
	 * This method initializes jTabbedPane	
	 * 	
	 * @return javax.swing.JTabbedPane	
	 */
	public JTabbedPane getJTabbedPane() {
		// Created once; the "Listening.." tab holds the lazily created ServerStatus panel.
		if (jTabbedPane == null) {
			jTabbedPane = new JTabbedPane();
			jTabbedPane.addTab("Listening..", null, getServerStatus(), null);
		}
		return jTabbedPane;
	}

	/** This method initializes serverStatus	
	 * 	
	 * @return com.ibm.jinwoo.ssl.ServerStatus	
	 */
	private ServerStatus getServerStatus() {
		if (serverStatus == null) {
			serverStatus = new ServerStatus();
		}
		return serverStatus;
	}

}

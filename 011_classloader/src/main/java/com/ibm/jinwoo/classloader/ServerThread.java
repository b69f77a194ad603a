/*
 * Accepts SSL connections on a background thread and starts a new SSLServerThread for each
 * accepted socket, while a one-second Swing timer writes the elapsed time into the frame's time
 * label. The loop runs while the run flag is set. When the frame reports pause, the thread waits
 * on its own monitor until another thread notifies it. An accept failure after the flag is cleared
 * ends the loop, and the server socket is then closed. The frame must be set before run starts,
 * because both the pause check and the timer read it.
 */
package com.ibm.jinwoo.classloader;

import com.ibm.jinwoo.ssl.ServerPanel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.SSLSocket;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.Timer;

public class ServerThread extends Thread implements ActionListener {

    private SSLServerSocket serversocket;

	public final SSLServerSocket getServersocket() {
		return serversocket;
	}

	public final void setServersocket(SSLServerSocket serversocket) {
		this.serversocket = serversocket;
	}

	/**
	 * Loop condition for run. Clearing it stops the accept loop at its next check.
	 */
	private boolean run = true;
    private ServerInternalFrame jframe;
    private ServerPanel serverPanel;
    private JOptionPane optionPane;
    private Analyzer main;
    private Timer timer;
    /**
     * Seconds counted by the timer since run started, shown as hh:mm:ss.
     */
    private int sec ;

	public final ServerInternalFrame getJframe() {
		return jframe;
	}

	public final void setJframe(ServerInternalFrame jframe) {
		this.jframe = jframe;
	}

	public final boolean isRun() {
		return run;
	}

	public final void setRun(boolean run) {
		this.run = run;
	}


    /**
     * Shows a new ServerPanel with a single Close option in the dialog that createDialog builds
     * over the frame. That dialog is modal, so setVisible blocks until it is closed.
     */
    protected void serverStatusDialog() {
        serverPanel = new ServerPanel();
        Object comp[] = { "SSL Server", serverPanel };

        optionPane = new JOptionPane();
        optionPane.setMessage(comp);
        String options[] = { "Close" };
        optionPane.setOptions(options);

        JDialog dialog = optionPane.createDialog(
                jframe, "Options");

        dialog.setResizable(true);
        dialog.setSize(500, 400);
		dialog.setVisible(true);
    }

    public ServerThread(SSLServerSocket serversocket, Analyzer main) {
        this.serversocket = serversocket;
        this.main = main;
    }

	@Override
	public void run() {
		// start timer
		timer=new Timer(1000, this);
		timer.setInitialDelay(0);
		timer.start();

		while(isRun()) {
			// While paused, the thread blocks until notify is called on this object. The run flag
			// is checked again right after, so a stop issued during the pause exits without
			// another accept.
			if(pause()) {
				try {
					System.out.println("sleeping...");
					synchronized(this) {
						this.wait();
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				System.out.println("waking up...");
			}

			if(isRun()==false) break;

            try {
                SSLSocket s = (SSLSocket)serversocket.accept();

                // A connection accepted after a pause began is not handed to a handler, and the
                // loop goes back to waiting.
                if(pause()) continue;

                System.out.println("Starting handshake..");
                new SSLServerThread(s, main, getJframe()).start();

            } catch (IOException e) {
                // A failure while still running is printed and accepting continues. With the flag
                // cleared, the failure is taken as shutdown.
                if(isRun())
                	e.printStackTrace();
                else
                	break;
			}

        }

		System.out.println("Thread ended...");

        try {
			serversocket.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private boolean pause() {
		return jframe.isPause();
	}

	/**
	 * Updates the reference to the ServerInternalFrame.
	 *
	 * @param f new ServerInternalFrame
	 */
	public void setFrame(ServerInternalFrame f) {
		jframe=f;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
        // Counts only while the time label is enabled, so disabling the label freezes the clock.
        // For example, sec 3725 gives 3725/3600=1, (3725/60)%60=2 and 3725%60=5, shown as
        // 01:02:05.
        if(getJframe().timeLabel.isEnabled()) {
            sec++;
            String text;
            int hour=0, minute=0, second=0;

            hour = sec/60/60;
            minute = (sec/60) % 60;
            second = sec % 60;

            text = String.format("%02d:%02d:%02d", hour, minute, second);
            getJframe().timeLabel.setText(text);
        }
	}
}

package com.ibm.jinwoo.ssl;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.SSLSocket;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.Timer;

public class ServerThread extends Thread implements ActionListener {
	/**
	 * @param serversocket the serversocket to set
	 */
	public final void setServersocket(SSLServerSocket serversocket) {
		this.serversocket = serversocket;
	}

	/**
	 * @return the serversocket
	 */
	public final SSLServerSocket getServersocket() {
		return serversocket;
	}

	private SSLServerSocket serversocket;
	private boolean run = true;

	/**
	 * @return the jframe
	 */
	public final ServerInternalFrame getJframe() {
		return jframe;
	}

	/**
	 * @param jframe the jframe to set
	 */
	public final void setJframe(ServerInternalFrame jframe) {
		this.jframe = jframe;
	}

	private ServerInternalFrame jframe; // internal frame
	private ServerPanel serverPanel; // server Panel on JOptionPane
	private JOptionPane optionPane; // frame for server discription
	private Analyzer main; // main class
	private Timer timer; // timer object
	private int sec; // length of run time
	
	public final boolean isRun() {
		return run;
	}

	public final void setRun(boolean run) {
		this.run = run;
	}

	// display the SSL server parameters
	protected void serverStatusDialog(){

		// serverpanel display on JOption Pane
		serverPanel = new ServerPanel();
		Object[] complexMsg = { "SSL Server", serverPanel };

		optionPane =new JOptionPane();
		optionPane.setMessage(complexMsg);
		String[] option = new String[1]; // only close button
		option[0] = "Close";
		optionPane.setOptions(option);
		// Option Dialog
		JDialog dialog = optionPane.createDialog(jframe, "Options"); // frame title
		dialog.setResizable(true);
		dialog.setSize(500, 400);// size of frame
		dialog.setVisible(true);

	}
	
	public ServerThread(SSLServerSocket serversocket, Analyzer main){
		super(); // call thread
		this.serversocket = serversocket;
		this.main = main;
	}

  /**
   * Starts a one-second Swing timer with no initial delay, so the elapsed-time label updates at
   * once and then every second while the accept loop runs.
   */
  public void run() {
	  
	  timer = new Timer(1000, this);
	  timer.setInitialDelay(0);
	  timer.start();

      // Each pass waits while the frame reports pause, then accepts one client; after wait()
      // returns the run flag is checked again, so a stop request sent during a pause ends the loop
      // without another accept.
      while (isRun()) {
    	  if(pause()){
    		  try {
    			  System.out.println("sleeping...");
    			  synchronized(this){
    				  wait();
    			  }
    		  } catch (InterruptedException e) {
    			  e.printStackTrace();
    		  }
    		  System.out.println("waking up...");
    	  }
    	  
    	  if(!isRun()) // stop thread
    		  break;
        try {
          // Blocks until a client connects; closing the server socket from outside makes this
          // throw, which ends the loop only when run is already false.
          SSLSocket s = (SSLSocket) serversocket.accept();
          // A connection accepted while paused is not handed to a handler thread and is just
          // dropped.
          if(!pause()){
        	System.out.println("Starting handshake..");
        	new SSLServerThread(s, main, getJframe()).start();
          }
        } catch (IOException e) {
        	if(isRun()){
        		e.printStackTrace();
        	}
        	else{
        		break; // stop thread
        	}
        }
      }

      System.out.println("Thread ended...");
      try {
		serversocket.close(); // terminate server socket
      } catch (IOException e) {
		e.printStackTrace();
      }
  } // run
  

  
  /**
   * Needs jframe to be set first, through setJframe or setFrame, or this throws
   * NullPointerException.
   */
  private boolean pause(){
	  return jframe.isPause(); // check if server is on pause
  }
  
  public void setFrame(ServerInternalFrame f){
	  jframe = f;
  }
  
  // time stamp
	@Override
	public void actionPerformed(ActionEvent e) {
		// Counts only while the time label is enabled, so paused or stopped time is not added to
		// the total.
		if(getJframe().timeLabel.isEnabled()){ // server is on
			sec = sec + 1;
			int hour = 0, minute = 0, second = 0;
			// Splits total seconds into hours, minutes and seconds, for example 3725 gives
			// 01:02:05.
			hour = sec / 60 / 60;
			minute = (sec /60) % 60;
			second = sec % 60;
			
			String text = String.format("%02d:%02d:%02d", hour, minute, second);
			(getJframe()).timeLabel.setText(text);
		}
	}	

}

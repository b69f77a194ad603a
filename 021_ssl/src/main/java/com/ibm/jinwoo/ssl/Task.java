package com.ibm.jinwoo.ssl;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.concurrent.ExecutionException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLSocket;
import javax.swing.ProgressMonitor;
import javax.swing.SwingWorker;
import javax.swing.Timer;

class Task extends SwingWorker<SSLSocket, Void> implements ActionListener {
	@Override
	public SSLSocket doInBackground() {
		// The one-second timer drives the progress monitor and the timeout check in
		// actionPerformed.
		timer = new Timer(1000, this);
		timer.setInitialDelay(0);
		timer.start();
		SSLSocket newSocket = null;
		sslSocket = null;
		setProgress(0);
		
		try {
			newSocket = SSLConnection.
					createSocketCertValidation(sslContext, host, port);
			// Listen for handshake events, initiate the handshake.
			newSocket.addHandshakeCompletedListener(new JinwooHandshakeListener());
			newSocket.startHandshake();
		} catch(InterruptedException e) { } // Do nothing ... just exit.
		catch(SSLHandshakeException e) {
			// Only the missing-trusted-certificate case is kept for done() to handle; any other
			// handshake failure is reported here and yields a null socket. OpenJDK words the same
			// case "unable to find valid certification path".
			String message = e.getMessage().toLowerCase();
			if(message.contains("no trusted certificate found") || message.contains("unable to find valid certification path"))
				handshakeException = e;
			else {
				timer.stop();
				analyzer.showException(e);
				return null;
			}
		} catch (Exception e) {
			timer.stop();
			analyzer.showException(e);
			return null;
		}
		timer.stop();
		return newSocket;
	}

	@Override
	public void done() {
		Toolkit.getDefaultToolkit().beep();
		progressMonitor.close();
		// When the user cancelled, the monitor is set to 100 so it is treated as finished.
		if (progressMonitor.isCanceled())
			progressMonitor.setProgress(100);
		
		// An untrusted certificate starts the connect-and-trust flow instead, and the socket
		// result is ignored.
		if(handshakeException != null) {
			analyzer.connectAndTrust(host, port, file, password);
			return;
		}
		
		try {
			sslSocket = get();
		} catch (InterruptedException e) {
			analyzer.showException(e);
		} catch (ExecutionException e) {
			analyzer.showException(e);
		} catch (Exception e) {
			analyzer.showException(e);
		}
		
		// In connection mode, choose the certificates.
		if(sslContext == null) {
			try {
				SSLConnection.addCertificates(analyzer, sslSocket, file, password);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// In create mode, only show connection success.
		else {
			if(sslSocket != null) {
				// Show certificate(s).
				try {
					SSLConnection.showCertificates(analyzer.getMainDesktopPane(), 
							analyzer.getJFrame(), sslSocket);
				} catch(Exception e) { e.printStackTrace(); }
				analyzer.showSuccessMessage();
			}
		}
	}

	// SSL parameters
	private SSLContext sslContext;
	private String host;
	private Integer port;
	private String file;
	private char[] password;

	// Internal SSLSocket
	private SSLSocket sslSocket;

	// A pointer to the Analyzer
	private final Analyzer analyzer;

	// A Handshake exception
	SSLHandshakeException handshakeException = null;

	// A timer for the progress monitor
	Timer timer;

	// A progress monitor to progress the SSL handshake.
	private ProgressMonitor progressMonitor;

	int sec = 0; // Counter for the ProgressMonitor
	
	// Constructor.
	public Task(Analyzer analyzer, SSLContext sslContext,
			String host, Integer port, String file,
			char[] password, ProgressMonitor progressMonitor) {
		this.analyzer = analyzer;
		this.sslContext = sslContext;
		this.host = host;
		this.port = port;
		this.file = file;
		this.password = password;
		this.progressMonitor = progressMonitor;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		sec++;
		// Once the elapsed seconds reach the "timeout" preference (default 10), the worker is
		// cancelled; SwingWorker then calls done() itself.
		if(sec >= Analyzer.prefs.getInt("timeout", 10)) {
			timer.stop();
			cancel(true);
		}
		else
			setProgress(sec);
	}
}

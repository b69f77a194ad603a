/*
 * Opens an SSL socket to a host and port on a SwingWorker background thread, then finishes on the
 * event thread. A one-second timer publishes elapsed seconds as progress and cancels the worker
 * once the timeout preference is reached. A handshake failure reporting no trusted certificate is
 * kept, so that done retries through connectAndTrust with the same file and password. Other
 * failures are shown and return null. With no SSL context, done passes the socket to
 * addCertificates; otherwise it shows the server's certificates and a success message.
 */
package com.ibm.jinwoo.classloader;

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
	private final Analyzer analyzer;
	private SSLSocket sslSocket;
	int sec=0;
	private SSLContext sslContext;
	SSLHandshakeException handshakeException=null;
	private String host;
	private Integer port;
	Timer timer;
	private String file;
	private char[] password;
	private ProgressMonitor progressMonitor;

	public Task(Analyzer analyzer, SSLContext sslContext, String host, Integer port, String file, char[] password, ProgressMonitor progressMonitor)
	{
		this.analyzer = analyzer;
		this.sslContext = sslContext;
		this.host = host;
		this.port = port;
		this.file = file;
		this.password = password;
		this.progressMonitor = progressMonitor;
	}

	/*
	 * Main task. Executed in background thread.
	 */
    @Override
	public SSLSocket doInBackground() {
		// Every exit path below stops this timer, and a timeout tick also stops it itself.
		timer=new Timer(1000, this);
		timer.setInitialDelay(0);
		timer.start();
        //Initialize progress property.
        SSLSocket socket=null;
        sslSocket = null;
        setProgress(0);
		try {
			socket = SSLConnection.createSocketCertValidation( sslContext, host, port );
			socket.addHandshakeCompletedListener( new JinwooHandshakeListener() );

			socket.startHandshake();
		} catch (InterruptedException e) {
		} catch (SSLHandshakeException e) { 
			// The message is lowercased so the check ignores case. Only this text decides between
			// the trust retry and an error report.
			String message = e.getMessage().toLowerCase();
			if( message.contains("no trusted certificate found") ) {
				// special case: retried later with a trust prompt
			    handshakeException = e;
			} else {
				timer.stop();
				analyzer.showException( e );
				return null;
			} 
		} catch (Exception e) {
			timer.stop();
			analyzer.showException( e );
			return null;
		}

		timer.stop();
		return socket;
    }

    /*
     * Executed in event dispatching thread
     */
    @Override
    public void done() {
        Toolkit.getDefaultToolkit().beep();

		progressMonitor.close();
		if( progressMonitor.isCanceled() ) {
			progressMonitor.setProgress( 100 );
		}
		// A saved trust failure takes priority: get is skipped and the connection is retried.
		if( handshakeException != null ) {
			analyzer.connectAndTrust( host, port, file, password );
		} else {
			try {
				// get rethrows failures from doInBackground and throws CancellationException after
				// a timeout cancel. Each is shown, and sslSocket stays null.
				sslSocket = get();
			} catch (InterruptedException e) {
				analyzer.showException(e);
			} catch (ExecutionException e) {
				analyzer.showException(e);
			} catch (Exception e) {
				analyzer.showException(e);
			}
			// Without an SSL context, the socket goes to addCertificates with the file and
			// password. With one, certificates and the success message appear only when a socket
			// was obtained.
			if( sslContext == null ) {
				try {
					SSLConnection.addCertificates( analyzer, sslSocket, file, password );
				} catch(Exception e) {
					e.printStackTrace();
				}
			} else {
				if( sslSocket != null ) {
					try {
						SSLConnection.showCertificates( analyzer.getMainDesktopPane(), analyzer.getJFrame(), sslSocket );
					} catch(Exception e) {
						e.printStackTrace();
					}

					analyzer.showSuccessMessage();
				}
			}
		}

    }

	@Override
	public void actionPerformed(ActionEvent e) {
		sec++;
	    // Each tick adds a second. At the "timeout" preference (default 10) the worker is
	    // cancelled with interruption; otherwise the count becomes the progress. With the default,
	    // ticks 1 to 9 set progress 1 to 9, and tick 10 cancels.
	    if(sec>=Analyzer.prefs.getInt("timeout", 10)) {
			timer.stop();
			cancel(true);
		} else {
			setProgress(sec);
		}
	}
}

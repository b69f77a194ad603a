/*
 * Completes the TLS handshake for one accepted server-side socket on its own thread, then shows
 * the connection's details in the owning frame's tabbed pane and closes the socket. A handshake
 * failure is reported through the analyzer on the event dispatch thread, with the frame title as
 * context. Other I/O errors only go to standard error. The display is built with invokeAndWait, so
 * the close that follows waits until the event thread has finished reading the socket.
 */
package com.ibm.jinwoo.classloader;

import com.ibm.jinwoo.ssl.CertificateTreePanel;
import com.ibm.jinwoo.ssl.ServerStatus;
import java.io.IOException;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Date;

import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;
import javax.swing.SwingUtilities;

public class SSLServerThread extends Thread {

	
	public static String NEW_LINE = System.getProperty("line.separator");
	
	/**
	 * Owned by this thread: run closes it after the status display has been built.
	 */
	private SSLSocket socket;

	private Analyzer main;

	private ServerInternalFrame serverInternalFrame;

	public void run() {
		try {
			// Blocks until the handshake succeeds or throws, so failures surface in the catch
			// blocks below rather than on a later read.
			socket.startHandshake();
		} catch (final SSLHandshakeException e) {
			// Swing dialogs belong on the event thread, so the report is queued instead of shown
			// here; e is final so the anonymous Runnable can capture it.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					main.showException(e, "Server Error at " + serverInternalFrame.getTitle());
				}
			});
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// This runs in finally, so the status tabs appear whether the handshake succeeded or
			// failed. They are built on the event thread, and this thread waits for them, so the
			// socket is still open while they read it.
			try {
				SwingUtilities.invokeAndWait(new Runnable() {
					public void run() {
						printSocketInfo(socket);
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				if (socket != null) socket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}	

	public SSLServerThread(SSLSocket socket, Analyzer main, ServerInternalFrame serverInternalFrame) {
		this.socket = socket;
		this.main = main;
		this.serverInternalFrame = serverInternalFrame;
	}
	
	/**
	 * Called on the event thread from run and removes every existing tab first, so each
	 * connection's display replaces the previous one. A Certificates tab is added only when the
	 * session holds at least one local certificate.
	 */
	private void printSocketInfo( SSLSocket s )
	   {
		serverInternalFrame.getJTabbedPane().removeAll();
		ServerStatus panel = new ServerStatus();
		serverInternalFrame.getJTabbedPane().addTab("Connection", panel);
		panel.setSSLSocket(s);
		StringBuilder sb = new StringBuilder();
		sb.append("Server Socket connected : " + (new Date())  + NEW_LINE);
	   sb.append("   Remote Inet address = " + s.getInetAddress().toString()  + NEW_LINE);
	   sb.append("   Remote socket address = " + s.getRemoteSocketAddress().toString()  + NEW_LINE);
	   sb.append("   Remote port = " + s.getPort()  + NEW_LINE);
	   sb.append("   Local socket address = " + s.getLocalSocketAddress().toString() + NEW_LINE);
	   sb.append("   Local address = " + s.getLocalAddress().toString() + NEW_LINE); 
	   sb.append("   Local port = " + s.getLocalPort()  + NEW_LINE);
	   sb.append("   Need client authentication = " + s.getNeedClientAuth() + NEW_LINE);

	   String[] protocols = s.getSupportedProtocols();
	   if (protocols.length > 0) {
		   sb.append("   Supported protocols" + NEW_LINE);
	   }
	   for (int i = 0; i < protocols.length; i++) {
		   sb.append("     - " + protocols[ i ] + NEW_LINE);
	   }

	   SSLSession ss = s.getSession(); 
	   if (ss != null) {
		   String cipherSuite = ss.getCipherSuite();
	       sb.append("   Cipher suite = " + cipherSuite + NEW_LINE);
	       String protocol = ss.getProtocol();
	       sb.append("   Protocol = " + protocol + NEW_LINE);
	       Certificate[] serverCerts = ss.getLocalCertificates();
	       // instanceof tests the array's runtime type, so the cast below cannot fail; an array
	       // typed only as Certificate[] gets no tab even if its elements are X.509 certificates.
	       if (serverCerts != null && serverCerts.length != 0 && 
	    		   serverCerts instanceof X509Certificate[]) {
				   CertificateTreePanel certificateTreePanel = new CertificateTreePanel((X509Certificate[])serverCerts);
				   serverInternalFrame.getJTabbedPane().addTab("Certificates", certificateTreePanel);
	       }
	    }
	  
	   sb.toString();
	   
	}
	   
	   
	/**
	 * Prints each local certificate with its index to standard output; returns quietly when the
	 * session has none.
	 */
	public void printCertificates(SSLSocket socket) {
		   Certificate[] serverCerts = socket.getSession().getLocalCertificates();
		   if (serverCerts == null) return;
		   for (int i = 0; i < serverCerts.length; i++ ) {
			   System.out.println("CERT#" + i + ":" + serverCerts[ i ]);
		   }
		   
		   
	   }
	   

	   
	
}

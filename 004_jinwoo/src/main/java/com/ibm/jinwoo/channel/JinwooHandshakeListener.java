/*
 * Prints the negotiated cipher suite to standard output each time a handshake it is registered for
 * completes.
 */
package com.ibm.jinwoo.channel;

import javax.net.ssl.HandshakeCompletedEvent;
import javax.net.ssl.HandshakeCompletedListener;

class JinwooHandshakeListener implements HandshakeCompletedListener {

	public void handshakeCompleted(HandshakeCompletedEvent evt) {
		System.out.println("Cipher suite : " + evt.getCipherSuite());
	}
}

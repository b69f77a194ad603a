/*
 * Loads key and trust stores from files and shows their certificates or private-key aliases in
 * internal frames on a desktop pane, with menu actions to import and export X.509 certificates;
 * each change rewrites the whole store file with the same password. It also builds SSL contexts
 * from key and trust stores and opens SSL sockets, falling back to the shared NullTrustManager,
 * whose checks accept any chain, when no context is given. Certificates a server presents on a
 * socket can be shown and then added to a store after the user confirms. Protocol and store type
 * come from Analyzer.prefs where no argument supplies them.
 */
package com.ibm.jinwoo.channel;

import com.ibm.jinwoo.ssl.CertificateListPanel;
import com.ibm.jinwoo.ssl.CertificatePanel;
import com.ibm.jinwoo.ssl.CertificateTreePanel;
import com.ibm.jinwoo.ssl.JinwooCustomDialog;
import com.ibm.jinwoo.ssl.JinwooDialog;
import com.ibm.jinwoo.ssl.KeyListPanel;
import com.ibm.jinwoo.ssl.KeyStoreInfoPanel;
import com.ibm.jinwoo.ssl.ServerStatus;
import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.beans.PropertyVetoException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;
import javax.swing.ImageIcon;
import javax.swing.JDesktopPane;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;

import java.util.Base64;

public class SSLConnection {
	/**
	 * Pairs alias[i] with cert[i], so alias needs at least as many elements as cert; a shorter
	 * alias array throws inside the try before store is reached, leaving the file as it was.
	 */
	public static void addCertificates(File keystoreFile,char[] keystorePassword,String[] alias,Certificate[] cert)
	{
		try {
			KeyStore keystore=KeyStore.getInstance(KeyStore.getDefaultType());
			FileInputStream in=new FileInputStream(keystoreFile);
			keystore.load(in,keystorePassword);
			in.close();

			for(int i=0;i<cert.length;i++)
			{
				keystore.setCertificateEntry(alias[i], cert[i]);
			}
			FileOutputStream out=new FileOutputStream(keystoreFile);
			keystore.store(out,keystorePassword);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Prints each peer certificate with its index; an unverified session is printed and ends the
	 * method.
	 */
	public void printCertificates(SSLSocket socket)
	{
		Certificate[] serverCerts;
		try {
			int i;
			serverCerts = socket.getSession().getPeerCertificates();
			for (i = 0; i < serverCerts.length; i++)
			{
				System.out.println("CERT#" + i + ":" + serverCerts[i]);
			}
		} catch (SSLPeerUnverifiedException e) {
			e.printStackTrace(); 
			return;
		}
	}
	/**
	 * The protocol comes from preferences, defaulting to "TLS"; createSocket connects, but the
	 * handshake only runs on first I/O or an explicit startHandshake.
	 */
	public static SSLSocket createSocketNoCertValidation(String hostName,int port) throws Exception {
		SSLContext sc=null;
		sc = SSLContext.getInstance(Analyzer.prefs.get("protocol", "TLS"));
		sc.init(null, NullTrustManager, null);
		SSLSocketFactory factory=sc.getSocketFactory();
		SSLSocket socket=null;
		socket=(SSLSocket)factory.createSocket(hostName, port);
		return socket;
	}
	/**
	 * Always targets localhost on port 443; trustAll chooses between the accept-anything trust
	 * manager and one built from the JKS store at ksName.
	 */
	public SSLSocket connect(String ksName,
			String password,
			boolean trustAll) throws Exception {

		SSLSocket socket = null;
		int port=443;
		String hostname="localhost";
		SSLContext sc = SSLContext.getInstance("TLS");

		if (trustAll) {	 // This is the simplest case - we will accept 
			// whatever the server presents.
			sc.init(null, NullTrustManager, null);
		} else {
			// This is more typical - we will trust only those 
			// certificates that are in the keystore we specify.
			TrustManagerFactory kmf = TrustManagerFactory.getInstance("IBMX509");
			// password is only read on this branch, so null is accepted when trustAll is true.
			char[] ksPass = password.toCharArray();
			KeyStore ks = KeyStore.getInstance("JKS");
			ks.load(new FileInputStream(ksName), ksPass);
			kmf.init(ks);
			TrustManager[] kmList = kmf.getTrustManagers();
			sc.init(null, kmList, null);
		}

		SSLSocketFactory factory = sc.getSocketFactory();
		socket = (SSLSocket)factory.createSocket(hostname, port);

		// Forcing the handshake here makes a rejected server certificate surface as an exception
		// from this method, not on the caller's first read.
		socket.startHandshake();

		return socket;
	}
	/**
	 * The keystore, file name and password are captured by the menu listeners, so every import and
	 * export acts on this one in-memory store and writes back to the same file.
	 */
	public static void showCertificates(ImageIcon imageIcon,JDesktopPane jDesktopPane, final JFrame jframe, 
			final String keystoreFile, final char[] keystorePassword,String keyStoreType) throws Exception
	{
		final KeyStore keystore=KeyStore.getInstance(keyStoreType);
		FileInputStream in=new FileInputStream(keystoreFile);
		keystore.load(in,keystorePassword);
		in.close();
		final X509Certificate[] cert=getCertArray(keystore);
		final CertificateListPanel certificateListPanel=new CertificateListPanel(cert);
		final JInternalFrame frame=new JInternalFrame("Trust Store : "+keystoreFile, true, true, true, true);
		frame.setFrameIcon(imageIcon);
		// Menu
		JMenuBar menuBar=new JMenuBar();
		JMenu menu=new JMenu("Certificate Management");
		menuBar.add(menu);
		JMenuItem generateMenuItem=new JMenuItem("Generate a self-signed certificate");
		generateMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_G,ActionEvent.CTRL_MASK,true));
		JMenuItem importMenuItem=new JMenuItem("Import X.509 certificate");
		importMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_I,ActionEvent.CTRL_MASK,true));
		JMenuItem exportMenuItem=new JMenuItem("Export X.509 certificate");
		exportMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_E,ActionEvent.CTRL_MASK,true));
		generateMenuItem.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e)
			{
				generateCertificate(jframe,keystore,keystoreFile,keystorePassword);
			}
		});
		importMenuItem.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				JFileChooser fc=new JFileChooser();
				int returnVal=fc.showOpenDialog(jframe);
				if(returnVal==fc.APPROVE_OPTION)
				{
					X509Certificate cert=getCertificateFromFile(fc.getSelectedFile());
					if(cert!=null)
					{
						String alias=cert.getSubjectX500Principal().toString();
						try {
							Certificate existingCert=keystore.getCertificate(alias);
							if(existingCert==null)
							{
								keystore.setCertificateEntry(alias, cert);
								// Removing the entry after a failed save keeps the in-memory store
								// matching the file.
								if(!saveKeyStore(keystore, keystoreFile,keystorePassword))
								{
									keystore.deleteEntry(alias);
									JOptionPane.showMessageDialog(frame, "The trust store could not be saved", "Certificate import error" , JOptionPane.ERROR_MESSAGE);
									return;
								}
								// The list panel is rebuilt from the whole store so the new entry
								// appears in the list.
								X509Certificate[] certificate=getCertArray(keystore);
								certificateListPanel.setCertificate(certificate);
								JOptionPane.showMessageDialog(frame, "The certificate,"+alias+", was successfully imported", "Import Certificate" , JOptionPane.INFORMATION_MESSAGE);
							}
							else
								JOptionPane.showMessageDialog(frame, "Alias "+alias+" already exists" , "Certificate import error" , JOptionPane.ERROR_MESSAGE);
						} catch (KeyStoreException e1) {
							e1.printStackTrace();
						}
					}
				}
			}
		});
		exportMenuItem.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				int selectedRow=certificateListPanel.getCertificateTable().getSelectedRow();
				if(selectedRow>=0)
				{
					X509Certificate cert=certificateListPanel.getCertificate(selectedRow);
					if(cert!=null)
					{
						String fileName = (String)JOptionPane.showInputDialog(frame, "Please specify file name", "Export X.509 certificate",
								JOptionPane.PLAIN_MESSAGE, null, null, null);
						// Export needs a selected row and a non-empty name of a file that does not
						// yet exist; a cancelled input dialog returns null and does nothing.
						if((fileName!=null) && (fileName.length()>0)) {
							File file=new File(fileName);
							if(file.exists())
							{
								JOptionPane.showMessageDialog(frame, "The file,"+fileName+", already exists", "File Error" , JOptionPane.ERROR_MESSAGE);
								return;
							}
							else
							{
								if(exportCertificate(cert,fileName))
									JOptionPane.showMessageDialog(frame, "The certificate was successfully exported", "Export Certificate" , JOptionPane.INFORMATION_MESSAGE);
								return;
							}
						}
					}
					
				}
			}
		});
		menu.add(importMenuItem);
		menu.add(exportMenuItem);
		
		frame.setJMenuBar(menuBar);
		JTabbedPane tab=new JTabbedPane();
		frame.setContentPane(tab);

		// With an empty store the message is shown, but the list tab is still added with the null
		// array.
		if(cert==null)
		{
			JOptionPane.showMessageDialog(jframe, "No X.509 certificates", "Trust Store" , JOptionPane.INFORMATION_MESSAGE);
		}
			tab.addTab("X.509 Certificates",certificateListPanel);
		
		KeyStoreInfoPanel keyStoreInfoPanel=new KeyStoreInfoPanel(keystore);
		tab.addTab("Trust Store Information", keyStoreInfoPanel);
		frame.setSize(400, 300);
		frame.setVisible(true);
		jDesktopPane.add(frame);
		try {
			frame.setSelected(true);
		} catch (PropertyVetoException e1) {
			e1.printStackTrace();
		}
	}
	/**
	 * Key entries contribute their whole chain and other entries their single certificate, with no
	 * removal of duplicates; a key with a 3-certificate chain plus 2 trusted entries gives 5
	 * elements. Returns null, not an empty array, when nothing is found.
	 */
	public static X509Certificate[] getCertArray(KeyStore keystore) throws KeyStoreException{
		X509Certificate[] cert=(X509Certificate[])null;
		Enumeration e=keystore.aliases();
		ArrayList certList=new ArrayList();
		while(e.hasMoreElements())
		{
			String alias=(String)e.nextElement();
			Certificate c=keystore.getCertificate(alias);
			Certificate[] chain=keystore.getCertificateChain(alias);
			// A chain exists only for key entries, so a null chain means the entry's own
			// certificate is used.
			if(chain==null)
			{
				if(c!=null)
					certList.add(c);
			}
			else
			{
				for(int i=0;i<chain.length;i++)
				{
					if(chain[i]!=null)
						certList.add(chain[i]);
				}
			}
		}
		// toArray into an X509Certificate array throws ArrayStoreException if the store holds a
		// certificate of another type.
		if(certList.size()>0)
		{
			cert=new X509Certificate[certList.size()];
			cert=(X509Certificate[])certList.toArray(cert);
		}
		return cert;
	}
	/**
	 * Unlike showCertificates, takes only each entry's own certificate, ignoring the rest of its
	 * chain, and opens one tab per certificate.
	 */
	public static void showCertificatesORG(JDesktopPane jDesktopPane, JFrame jframe, 
			String keystoreFile,	char[] keystorePassword) throws Exception
	{
		KeyStore keystore=KeyStore.getInstance(Analyzer.prefs.get("keyStoreType", "KEYSTORE_TYPE"));
		FileInputStream in=new FileInputStream(keystoreFile);
		keystore.load(in,keystorePassword);
		in.close();
		Enumeration e=keystore.aliases();
		ArrayList certList=new ArrayList();
		while(e.hasMoreElements())
		{
			String alias=(String)e.nextElement();
			Certificate c=keystore.getCertificate(alias);
			Certificate[] chain=keystore.getCertificateChain(alias);
			if((chain!=null)&&(chain.length>1))
				System.out.println("chaing for "+alias);
			if(c!=null)
				certList.add(c);
		}
		if(certList.size()>0)
		{
			X509Certificate[] cert=new X509Certificate[certList.size()];
			cert=(X509Certificate[])certList.toArray(cert);
			JInternalFrame frame=new JInternalFrame("X.509 Certificate list : "+keystoreFile, true, true, true, true);
			JPanel panel=new JPanel();
			panel.setLayout(new BorderLayout());
			frame.setContentPane(panel);
			JTabbedPane tab=new JTabbedPane();
			panel.add(tab);

			for(int i=0;i<cert.length;i++)
			{
				CertificatePanel certificatePanel=new CertificatePanel();
				certificatePanel.setCertificate(cert[i]);
				String principal=cert[i].getSubjectX500Principal().getName();

				// The tab title drops the first three characters before the first comma, e.g.
				// "CN=host,O=Org" gives "host"; a name with no comma is used whole.
				int t=principal.indexOf(",");
				String commonName;
				if(t > 0)
					commonName=principal.substring(3,t);
				else
					commonName=principal;
				
				tab.addTab(commonName,certificatePanel);
			}
			frame.setSize(400, 300);
			frame.setVisible(true);
			jDesktopPane.add(frame);
			try {
				frame.setSelected(true);
			} catch (PropertyVetoException e1) {
				e1.printStackTrace();
			}
		}
		else
		{
			JOptionPane.showMessageDialog(jframe, "No X.509 certificates", "Trust Store" , JOptionPane.INFORMATION_MESSAGE);
		}
	}
	public static void showKeys(ImageIcon imageIcon, JDesktopPane jDesktopPane,final JFrame jframe, 
			String keystoreFile, char[] keystorePassword,String keyStoreType) throws Exception{
		KeyStore keystore=KeyStore.getInstance(keyStoreType);
		FileInputStream in=new FileInputStream(keystoreFile);
		keystore.load(in,keystorePassword);
		in.close();
		Enumeration e=keystore.aliases();
		ArrayList keyList=new ArrayList();
		while(e.hasMoreElements())
		{
			String alias=(String)e.nextElement();
			// Only private-key aliases are listed; secret-key and trusted-certificate entries are
			// skipped.
			if(keystore.entryInstanceOf(alias, KeyStore.PrivateKeyEntry.class))
			{
				keyList.add(alias);
			}
			else if(keystore.entryInstanceOf(alias, KeyStore.SecretKeyEntry.class))
			{
				
			}
			else if(keystore.entryInstanceOf(alias, KeyStore.TrustedCertificateEntry.class))
			{
				
			}
		}
		final JInternalFrame frame=new JInternalFrame("Key Store : "+keystoreFile, true, true, true, true);
		frame.setFrameIcon(imageIcon);
		JTabbedPane tab=new JTabbedPane();
		frame.setContentPane(tab);
		
		// The export menu exists only when at least one private key was found; the information tab
		// is added in both cases.
		if(keyList.size()>0)
		{
			String[] alias=new String[keyList.size()];
			alias=(String[])keyList.toArray(alias);
			final KeyListPanel keyListPanel=new KeyListPanel(keystore,alias);
			JMenuItem exportMenuItem=new JMenuItem("Export a certificate");
			exportMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_E,ActionEvent.CTRL_MASK,true));
			JMenuBar menuBar=new JMenuBar();
			JMenu menu=new JMenu("Certificate Management");
			menuBar.add(menu);
			menu.add(exportMenuItem);
			frame.setJMenuBar(menuBar);
			exportMenuItem.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					int selectedRow=keyListPanel.getCertificateListPanel().getCertificateTable().getSelectedRow();
					if(selectedRow>=0)
					{
						X509Certificate cert=keyListPanel.getCertificateListPanel().getCertificate(selectedRow);
						if(cert!=null)
						{
							String fileName = (String)JOptionPane.showInputDialog(frame, "Please specify file name", "Export X.509 certificate",
									JOptionPane.PLAIN_MESSAGE, null, null, null);
							if((fileName!=null) && (fileName.length()>0)) {
								File file=new File(fileName);
								if(file.exists())
								{
									JOptionPane.showMessageDialog(frame, "The file,"+fileName+", already exists", "File Error" , JOptionPane.ERROR_MESSAGE);
									return;
								}
								else
								{
									if(exportCertificate(cert,fileName))
										JOptionPane.showMessageDialog(frame, "The certificate was successfully exported", "Export Certificate" , JOptionPane.INFORMATION_MESSAGE);
									return;
								}
							}
						}
						
					}
				}
			});
			tab.addTab("Keys", keyListPanel);

		}
		else
		{
			JOptionPane.showMessageDialog(jframe, "No Private Keys", "Key Store" , JOptionPane.INFORMATION_MESSAGE);
		}
		KeyStoreInfoPanel keyStoreInfoPanel=new KeyStoreInfoPanel(keystore);
		tab.addTab("KeyStore Information", keyStoreInfoPanel);
		frame.setSize(400, 300);
		frame.setVisible(true);
		jDesktopPane.add(frame);
		try {
			frame.setSelected(true);
		} catch (PropertyVetoException e1) {
			e1.printStackTrace();
		}
	}
	/**
	 * Reads the first certificate in the file; missing files, unparsable content and non-X.509
	 * certificates all give null.
	 */
	static X509Certificate getCertificateFromFile(File file)
	{
		try {
			FileInputStream is = new FileInputStream(file);
			CertificateFactory certificateFactory=CertificateFactory.getInstance("X.509");
			Certificate cert=certificateFactory.generateCertificate(is);
			if(cert instanceof X509Certificate)
				return (X509Certificate)cert;
			else
				return null;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		} catch (CertificateException e) {
			e.printStackTrace();
			return null;
		}
		
	}
	/**
	 * Overwrites the file; true only after store and close both succeed, so callers can undo the
	 * in-memory change on false.
	 */
	public static boolean saveKeyStore(KeyStore keystore,String keystoreFile,char[] keystorePassword)
	{
		try {
			FileOutputStream out=new FileOutputStream(new File(keystoreFile));
			keystore.store(out,keystorePassword);
			out.close();
			return true;
		} catch (KeyStoreException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (CertificateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}
	/**
	 * Writes PEM text: the DER bytes as MIME Base64, which breaks lines every 76 characters,
	 * between header and footer lines. A 1000-byte certificate becomes 1336 characters, i.e. 17
	 * full lines and one of 44.
	 */
	protected static boolean exportCertificate(X509Certificate certificate,String fileName)
	{
		try {
			byte[] buf = certificate.getEncoded();
			FileOutputStream outputStream=new FileOutputStream(new File(fileName));
			Writer writer=new OutputStreamWriter(outputStream,Charset.forName("UTF-8"));
			writer.write("-----BEGIN CERTIFICATE-----"+"\n");
			writer.write(Base64.getMimeEncoder().encodeToString(buf));
			writer.write("\n-----END CERTIFICATE-----"+"\n");
			// The writer buffers, and only the underlying stream is closed, so the flush is what
			// gets the text into the file.
			writer.flush();
			outputStream.close();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} catch (CertificateEncodingException e) {
			e.printStackTrace();
			return false;
		}
		
	}
	/**
	 * The Create button validates the panel, generates a 1024-bit key pair with the chosen
	 * algorithm and stores the certificate under the typed alias; only then is the dialog
	 * disposed.
	 */
	protected static void generateCertificate(JFrame frame,final KeyStore keystore,
			final String keystoreFile,final char[] keystorePassword) 
	{
		final GenerateKeyPairPanel generateKeyPairPanel=new GenerateKeyPairPanel();
		final JinwooCustomDialog cd=new JinwooCustomDialog(frame, generateKeyPairPanel,"Create","Create a self-signed certificate");
		cd.setVisible(true);
		cd.getActionButton().addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				if(generateKeyPairPanel.checkParameters())
				{
					try {
						// Only NoSuchAlgorithmException is caught, and in that case the dialog
						// stays open.
						KeyPair keypair=generateKeyPair((String) generateKeyPairPanel.getKeyPairGeneratorComboBox().getSelectedItem(), 1024);
						X509Certificate certificate=generateCertificate(keypair);
						addCertificateToKeystore(keystore,generateKeyPairPanel.getAliasTextField().getText(),certificate, 
								keystoreFile,keystorePassword);
						cd.dispose();
					} catch (NoSuchAlgorithmException e1) {
						e1.printStackTrace();
					}
				}
			}
		});
	}
	protected static X509Certificate generateCertificate(KeyPair keypair)
	{
		return (X509Certificate)null;
	}
	/**
	 * The algorithm name goes straight to KeyPairGenerator, so an unknown name throws
	 * NoSuchAlgorithmException; each call uses a new SecureRandom.
	 */
	public static KeyPair generateKeyPair(String algorithm,int keySize) throws NoSuchAlgorithmException
	{
		KeyPairGenerator keyPairGenerator=KeyPairGenerator.getInstance(algorithm);
		keyPairGenerator.initialize(keySize, new SecureRandom());
		return keyPairGenerator.generateKeyPair();
	}
	/**
	 * Failures are printed and swallowed, so the caller gets no result and the entry stays in
	 * memory even when the file was not written.
	 */
	protected static void addCertificateToKeystore(KeyStore keystore,String alias,X509Certificate certificate,
			String keystoreFile,char[] keystorePassword)
	{
		try {
			keystore.setCertificateEntry(alias, certificate);
			FileOutputStream out=new FileOutputStream(keystoreFile);
			keystore.store(out,keystorePassword);
			out.close();
		} catch (KeyStoreException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (CertificateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	/**
	 * The key store password both loads the store and recovers its keys, so key entries must share
	 * it.
	 */
	public static SSLContext getSSLContext(String  protocol,String keyAlgorithm,
			String keyStoreType,String keyStoreName,char[] keyStorePassword,
			String trustAlgorithm,String trustStoreType,String trustStoreName,char[] trustStorePassword) throws Exception{
		SSLContext sc=SSLContext.getInstance(protocol);
		KeyManager[] keyManagerList=(KeyManager[]) null;
		if (keyStoreName != null) {// client has its own certificate
			KeyStore ks = KeyStore.getInstance(keyStoreType);
			ks.load(new FileInputStream(keyStoreName), keyStorePassword);
			KeyManagerFactory keyManagerFactory=KeyManagerFactory.getInstance(keyAlgorithm);
			keyManagerFactory.init(ks,keyStorePassword);
			keyManagerList=keyManagerFactory.getKeyManagers();
		}
		TrustManager[] trustManagerList=(TrustManager[]) null;
		// Null trust managers passed to init mean the platform's default trust manager factory is
		// used.
		if (trustStoreName != null) {
			TrustManagerFactory trustManagerFactory=TrustManagerFactory.getInstance(trustAlgorithm);
			KeyStore trustKeyStore=KeyStore.getInstance(trustStoreType);
			trustKeyStore.load(new FileInputStream(trustStoreName), trustStorePassword);
			trustManagerFactory.init(trustKeyStore);
			trustManagerList = trustManagerFactory.getTrustManagers();
		}
		sc.init(keyManagerList,trustManagerList, null);
		return sc;
	}
	public static SSLSocket createSocketCertValidation(SSLContext sc,String hostName,int port) throws Exception {
		// A null context falls back to a socket that accepts any server certificate.
		if(sc==null)
			return createSocketNoCertValidation(hostName,port);
		SSLSocketFactory factory=sc.getSocketFactory();
		SSLSocket socket=null;
		socket=(SSLSocket)factory.createSocket(hostName, port);
		return socket;
	}
	/**
	 * Both check methods return without throwing, so every client or server chain is accepted;
	 * shared by all sockets and contexts built without validation.
	 */
	public static TrustManager [] NullTrustManager = new TrustManager [] {
		new X509TrustManager() {
			public X509Certificate[] getAcceptedIssuers() {
				return null;
			}

			public void checkClientTrusted(java.security.cert.X509Certificate [] certs,
					String authType) { }

			public void checkServerTrusted(java.security.cert.X509Certificate [] certs,
					String authType) { } } };
	/**
	 * getPeerCertificates throws for an unverified session; a failure reading the address or port
	 * only leaves "" and 0 in the title.
	 */
	public static void showCertificates(	JDesktopPane jDesktopPane,JFrame jframe,SSLSocket sslSocket
					) throws Exception{
		Certificate[] certificate = sslSocket.getSession().getPeerCertificates();
		String address="";
		int port=0;
		try {
			address = sslSocket.getInetAddress().toString();
			port = sslSocket.getPort();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		String title = "Start Client @ Server:"+ address+ " Port:"+ port;
		JInternalFrame frame=new JInternalFrame(title, true, true, true, true);
		frame.setSize(700,700);
		frame.setFrameIcon(new ImageIcon(sslSocket.getClass().getResource("/connect.gif")));
		ServerStatus connectionPanel=new ServerStatus();
		
		JPanel panel=new JPanel();
		panel.setLayout(new BorderLayout());
		frame.setContentPane(panel);
		JTabbedPane tab=new JTabbedPane();
		panel.add(tab);
		tab.addTab("Connection", connectionPanel);
		connectionPanel.setSSLSocket(sslSocket);
		
		// The frame is shown only when the array's runtime type is X509Certificate[] and not
		// empty; otherwise only the message appears.
		if((certificate.length>0) && (certificate instanceof X509Certificate[]))
		{
			X509Certificate[] cert=(X509Certificate[])certificate;
		
		CertificateTreePanel certificateTreePanel=new CertificateTreePanel(cert);
		tab.addTab("Certificates",certificateTreePanel);

		frame.setVisible(true);
		jDesktopPane.add(frame);
		try {
			frame.setSelected(true);
		} catch (PropertyVetoException e1) {
			e1.printStackTrace();
		}
		}
		else
		{
			JOptionPane.showMessageDialog(jframe, "No X.509 certificates", "Trust Store" , JOptionPane.INFORMATION_MESSAGE);
		}

	}
	
	public static void addCertificates(final Analyzer analyzer,
			SSLSocket sslSocket,final String keystoreFile,final char[] keystorePassword) throws Exception{
		showCertificates(analyzer.getMainDesktopPane(),analyzer.getJFrame(),sslSocket);
		//read the existing key store
		final KeyStore keystore=KeyStore.getInstance(Analyzer.prefs.get("keyStoreType", "KEYSTORE_TYPE"));
		FileInputStream in=new FileInputStream(keystoreFile);
		keystore.load(in,keystorePassword);
		in.close();
		// The cast throws ClassCastException if the session's array is not typed
		// X509Certificate[].
		final X509Certificate[] cert=(X509Certificate[]) sslSocket.getSession().getPeerCertificates();
		
		JinwooDialog jd=new JinwooDialog(analyzer.getJFrame());
		jd.setTitle("Host:"+sslSocket.getInetAddress()+" Port:"+sslSocket.getPort());
		jd.getMessageLabel().setText("This is not a trusted server. Do you want to trust it and import certificates?");
		final JinwooDialog jdf=jd;
		jd.getYesButton().addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				jdf.dispose();
				int count=0;
				for(int i=0;i<cert.length;i++)
				{
					try {
						// Each alias is the subject name followed by ",TIMESTAMP=" and the current
						// millisecond count, so a repeated import adds new entries rather than
						// replacing old ones.
						keystore.setCertificateEntry(cert[i].getSubjectX500Principal().getName()+",TIMESTAMP="+System.currentTimeMillis(), cert[i]);
						count++;
					} catch (KeyStoreException e1) {
						e1.printStackTrace();
					}
				}
				// The file is rewritten only when at least one entry was set; if the write fails
				// the method returns without a message.
				if(count>0)
				{
					try {
						FileOutputStream out=new FileOutputStream(keystoreFile);
						keystore.store(out,keystorePassword);
						out.close();
					} catch (Exception e1) {
						e1.printStackTrace();
						return;
					}
					JOptionPane.showMessageDialog(analyzer.getJFrame(), count+" certificate(s) imported successfully", "Certificate import" , JOptionPane.INFORMATION_MESSAGE);
				}
				else
				{
					JOptionPane.showMessageDialog(analyzer.getJFrame(), "There are no certificates to import", "Certificate import error" , JOptionPane.ERROR_MESSAGE);
				}
			}
		});
		jd.setVisible(true);
	}
}

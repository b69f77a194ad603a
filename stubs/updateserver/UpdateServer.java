/*
 * Stand-in update server. The tools check for updates on servers that cannot be had here; this serves a
 * folder in their place, on this machine:
 *   HTTP and HTTPS: <folder>/<host>/<path> for the request's Host (query ignored),
 *   FTP (anonymous, read-only): <folder>/ftp as the root, listed in the usual "ls -l" form; a CWD to a
 *   path missing from the current directory goes from the root (the JDK lists ftp://host/a/b by changing
 *   into a, failing RETR b, then changing into a/b again from where it is).
 * The host names the tools use are pointed at this machine by a hosts entry (README, "Update checks").
 * HTTPS uses the key in stubs/updateserver/update-server.p12 (password "changeit", read from the working
 * directory, the repository root); a tool trusts it with
 * -Djavax.net.ssl.trustStore=stubs/updateserver/update-server.p12 -Djavax.net.ssl.trustStorePassword=changeit.
 * Usage: UpdateServer folder [httpPort [httpsPort [ftpPort]]]   (defaults 80, 443, 21)
 */
package updateserver;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.DefaultFtplet;
import org.apache.ftpserver.ftplet.FtpException;
import org.apache.ftpserver.ftplet.FtpRequest;
import org.apache.ftpserver.ftplet.FtpSession;
import org.apache.ftpserver.ftplet.Ftplet;
import org.apache.ftpserver.ftplet.FtpletResult;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

public class UpdateServer implements HttpHandler {

	private final File folder;
	private HttpServer http;
	private HttpsServer https;
	private FtpServer ftp;

	public UpdateServer(File folder) {
		this.folder = folder;
	}

	public void start(int httpPort, int httpsPort, int ftpPort) throws Exception {
		http = HttpServer.create(new InetSocketAddress("localhost", httpPort), 0);
		http.createContext("/", this);
		http.start();

		https = HttpsServer.create(new InetSocketAddress("localhost", httpsPort), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
		https.createContext("/", this);
		https.start();

		FtpServerFactory serverFactory = new FtpServerFactory();
		ListenerFactory listenerFactory = new ListenerFactory();
		listenerFactory.setServerAddress("localhost");
		listenerFactory.setPort(ftpPort);
		serverFactory.addListener("default", listenerFactory.createListener());
		UserManager userManager = new PropertiesUserManagerFactory().createUserManager();
		BaseUser anonymous = new BaseUser();
		anonymous.setName("anonymous");
		File ftpRoot = new File(folder, "ftp");
		ftpRoot.mkdirs();
		anonymous.setHomeDirectory(ftpRoot.getAbsolutePath());
		userManager.save(anonymous);
		serverFactory.setUserManager(userManager);
		Map<String, Ftplet> ftplets = new HashMap<String, Ftplet>();
		ftplets.put("cwd", new DefaultFtplet() {
			public FtpletResult beforeCommand(FtpSession session, FtpRequest request) throws FtpException, IOException {
				if ("CWD".equals(request.getCommand()) && request.hasArgument()
						&& !session.getFileSystemView().getFile(request.getArgument()).doesExist())
					session.getFileSystemView().changeWorkingDirectory("/");
				return super.beforeCommand(session, request);
			}
		});
		serverFactory.setFtplets(ftplets);
		ftp = serverFactory.createServer();
		ftp.start();
	}

	public void stop() {
		if (ftp != null)
			ftp.stop();
		if (https != null)
			https.stop(0);
		if (http != null)
			http.stop(0);
	}

	private static SSLContext sslContext() throws Exception {
		KeyStore keyStore = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream("stubs/updateserver/update-server.p12")) {
			keyStore.load(in, "changeit".toCharArray());
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keyStore, "changeit".toCharArray());
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(kmf.getKeyManagers(), null, null);
		return context;
	}

	public void handle(HttpExchange exchange) throws IOException {
		String host = exchange.getRequestHeaders().getFirst("Host");
		if (host == null)
			host = "localhost";
		host = host.replaceFirst(":\\d+$", "");
		File file = new File(new File(folder, host), exchange.getRequestURI().getPath());
		byte[] body;
		int status = 200;
		if (file.isFile()) {
			body = Files.readAllBytes(file.toPath());
		} else {
			status = 404;
			body = "Not found".getBytes(StandardCharsets.UTF_8);
		}
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	public static void main(String[] args) throws Exception {
		if (args.length < 1) {
			System.err.println("Usage: UpdateServer folder [httpPort [httpsPort [ftpPort]]]");
			System.exit(1);
		}
		int httpPort = args.length > 1 ? Integer.parseInt(args[1]) : 80;
		int httpsPort = args.length > 2 ? Integer.parseInt(args[2]) : 443;
		int ftpPort = args.length > 3 ? Integer.parseInt(args[3]) : 21;
		new UpdateServer(new File(args[0])).start(httpPort, httpsPort, ftpPort);
		System.out.println("Update server on HTTP " + httpPort + ", HTTPS " + httpsPort + ", FTP " + ftpPort + " serving " + args[0]);
	}
}

/*
 * Stand-in SOAP endpoint for the web services plug-in (003): the plug-in's "Send SOAP request" posts an XML file
 * to a service URL; no such service is here, so this answers on loopback. Each request is answered from its
 * content: the first element of the SOAP Body, <x:op ...>, gets <x:opResponse> back (same namespace) holding the
 * text of each child element ("echo: name=value"), the SOAPAction header and the Content-Type received; a request
 * that is not XML gets a SOAP Fault (HTTP 500). The answer is written on one line, unindented.
 * Usage: SoapEndpoint [port]   (default 8088; listens on localhost only)
 */
package soapendpoint;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class SoapEndpoint {
	static final String SOAP_NS = "http://schemas.xmlsoap.org/soap/envelope/";

	/** Starts the endpoint on localhost at port (0: any free port); the caller stops it. */
	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", SoapEndpoint::handle);
		server.start();
		return server;
	}

	static void handle(HttpExchange exchange) throws IOException {
		byte[] request;
		try (InputStream in = exchange.getRequestBody()) {
			request = in.readAllBytes();
		}
		String action = exchange.getRequestHeaders().getFirst("SOAPAction");
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		int status = 200;
		String body;
		try {
			body = answer(request, action, type);
		} catch (Exception e) {
			status = 500;
			body = envelope("<soapenv:Fault><faultcode>soapenv:Client</faultcode><faultstring>"
					+ escape(String.valueOf(e.getMessage())) + "</faultstring></soapenv:Fault>");
		}
		byte[] out = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
		exchange.sendResponseHeaders(status, out.length);
		try (OutputStream os = exchange.getResponseBody()) {
			os.write(out);
		}
	}

	static String answer(byte[] request, String action, String type) throws Exception {
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		dbf.setNamespaceAware(true);
		Document doc = dbf.newDocumentBuilder().parse(new ByteArrayInputStream(request));
		Element op = null;
		Node soapBody = doc.getElementsByTagNameNS(SOAP_NS, "Body").item(0);
		Node n = soapBody == null ? doc.getDocumentElement() : soapBody.getFirstChild();
		for (; n != null && op == null; n = n.getNextSibling())
			if (n instanceof Element)
				op = (Element) n;
		if (op == null)
			throw new IllegalArgumentException("no operation in the SOAP Body");
		String prefix = op.getPrefix() == null ? "" : op.getPrefix() + ":";
		String ns = op.getNamespaceURI() == null ? "" : " xmlns" + (op.getPrefix() == null ? "" : ":" + op.getPrefix())
				+ "=\"" + escape(op.getNamespaceURI()) + "\"";
		StringBuilder sb = new StringBuilder();
		sb.append('<').append(prefix).append(op.getLocalName()).append("Response").append(ns).append('>');
		for (Node c = op.getFirstChild(); c != null; c = c.getNextSibling())
			if (c instanceof Element)
				sb.append("<echo>").append(escape(c.getLocalName() + "=" + c.getTextContent().trim())).append("</echo>");
		sb.append("<soapAction>").append(escape(action == null ? "" : action)).append("</soapAction>");
		sb.append("<contentType>").append(escape(type == null ? "" : type)).append("</contentType>");
		sb.append("</").append(prefix).append(op.getLocalName()).append("Response>");
		return envelope(sb.toString());
	}

	static String envelope(String content) {
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><soapenv:Envelope xmlns:soapenv=\"" + SOAP_NS
				+ "\"><soapenv:Body>" + content + "</soapenv:Body></soapenv:Envelope>";
	}

	static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8088;
		start(port);
		System.out.println("SOAP endpoint on http://localhost:" + port + "/");
	}
}

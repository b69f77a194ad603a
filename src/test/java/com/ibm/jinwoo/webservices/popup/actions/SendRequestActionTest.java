package com.ibm.jinwoo.webservices.popup.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.ibm.jinwoo.webservices.ui.URLDialog;
import com.sun.net.httpserver.HttpServer;

import soapendpoint.SoapEndpoint;

/**
 * "Send SOAP request" on a file, against the SOAP endpoint stand-in on loopback: the URL dialog (filled as a
 * user would), the POST, and the pretty-printed response file beside the request; then the dialog's history.
 * The workspace is stood in for by the few IFile/IProject calls the action makes.
 */
public class SendRequestActionTest {
	static HttpServer server;
	static String url;
	/** Files "created" in the stand-in project: name -> contents. */
	static Map<String, byte[]> created = new HashMap<String, byte[]>();

	@BeforeClass
	public static void startEndpoint() throws Exception {
		// Port 0 lets the system pick a free port, and the URL is built from the port actually
		// bound.
		server = SoapEndpoint.start(0);
		url = "http://localhost:" + server.getAddress().getPort() + "/quotes";
		// The history is cleared so the history assertions see only values sent in this run.
		URLDialog.clearPreferences();
	}

	@AfterClass
	public static void stopEndpoint() {
		server.stop(0);
	}

	static IFile file(final String name, final byte[] contents, final IProject project) {
		// Only the calls listed are answered. Any other call throws, so a new workspace call by
		// the action shows up at once.
		return (IFile) Proxy.newProxyInstance(IFile.class.getClassLoader(), new Class[] { IFile.class }, (p, m, a) -> {
			switch (m.getName()) {
			case "getName": return name;
			case "getProject": return project;
			case "getContents": return new java.io.ByteArrayInputStream(contents);
			// exists is true only for files created in this run. getNewFile relies on it to pick
			// the next free name.
			case "exists": return created.containsKey(name);
			case "create":
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				((InputStream) a[0]).transferTo(out);
				created.put(name, out.toByteArray());
				return null;
			// hashCode and equals are answered so the proxy can be kept in collections. Equality
			// is by identity.
			case "hashCode": return name.hashCode();
			case "equals": return p == a[0];
			default: throw new UnsupportedOperationException(m.getName());
			}
		});
	}

	static IProject project() {
		// The array lets the handler return the project itself from getFile, before the local
		// variable is assigned.
		final IProject[] self = new IProject[1];
		self[0] = (IProject) Proxy.newProxyInstance(IProject.class.getClassLoader(), new Class[] { IProject.class }, (p, m, a) -> {
			if (m.getName().equals("getFile"))
				return file((String) a[0], null, self[0]);
			throw new UnsupportedOperationException(m.getName());
		});
		return self[0];
	}

	static void collect(Composite c, java.util.List<Control> out) {
		for (Control child : c.getChildren()) {
			out.add(child);
			if (child instanceof Composite)
				collect((Composite) child, out);
		}
	}

	/** Fills the URL dialog once it is open, then presses the button labelled label. */
	static void whenDialogOpens(final Display display, final String[] texts, final String label) {
		// The timer runs on the display thread while sendRequest is inside the dialog's event
		// loop. 300 ms gives the dialog time to open.
		display.timerExec(300, new Runnable() {
			public void run() {
				Shell[] shells = display.getShells();
				// The URL dialog is taken to be the newest shell.
				Shell dialog = shells[shells.length - 1];
				java.util.List<Control> controls = new java.util.ArrayList<Control>();
				collect(dialog, controls);
				int i = 0;
				for (Control c : controls)
					if (c instanceof Combo && texts != null)
						((Combo) c).setText(texts[i++]);
				for (Control c : controls)
					if (c instanceof Button && label.equals(((Button) c).getText()))
						c.notifyListeners(SWT.Selection, new Event());
			}
		});
	}

	@Test
	public void sendRequest() throws Exception {
		Display display = Display.getDefault();
		// This path is relative to the working directory, which must be the project root.
		byte[] request = Files.readAllBytes(new File("src/test/resources/webservices/request.xml").toPath());
		IFile file = file("request.xml", request, project());
		whenDialogOpens(display, new String[] { url, "urn:getQuote", "text/xml; charset=utf-8" }, "OK");
		SendRequestAction action = new SendRequestAction();
		try {
			action.sendRequest(file);
		} catch (IllegalStateException e) {
			// opening the new file in an editor needs a running workbench (not here)
		}
		String response = new String(created.get("request.xml_response.xml"), "UTF-8");
		assertTrue(response, response.contains("\n    <q:getQuoteResponse xmlns:q=\"urn:example:quotes\">\n"
				+ "      <echo>symbol=IBM</echo>\n      <echo>currency=USD</echo>\n"
				+ "      <soapAction>urn:getQuote</soapAction>\n"
				+ "      <contentType>text/xml; charset=utf-8</contentType>\n"));
		// a second answer to the same file gets the next free name
		assertEquals("request.xml_response_0.xml", action.getNewFile(file).getName());

		// the values sent are kept as history
		assertEquals(url, URLDialog.getStringsFromPreferences("url")[0]);
		assertEquals("urn:getQuote", URLDialog.getStringsFromPreferences("action")[0]);
	}

	@Test
	public void soapFaultIsSaved() throws Exception {
		// a request that is not XML: the service answers HTTP 500 with a SOAP Fault
		IFile file = file("fault.xml", "not xml".getBytes("UTF-8"), project());
		whenDialogOpens(Display.getDefault(), new String[] { url, "urn:getQuote", "text/xml; charset=utf-8" }, "OK");
		try {
			new SendRequestAction().sendRequest(file);
		} catch (IllegalStateException e) {
			// opening the new file in an editor needs a running workbench (not here)
		}
		byte[] response = created.get("fault.xml_response.xml");
		assertTrue(response != null && new String(response, "UTF-8").contains("<faultcode>soapenv:Client</faultcode>"));
	}

	@Test
	public void clearHistory() throws Exception {
		Display display = Display.getDefault();
		// The history is seeded with one URL, so the combo starts with one item.
		URLDialog.savePreferences("url", new String[] { url });
		final URLDialog dialog = new URLDialog(null);
		// The dialog is opened without blocking so the test can press its buttons itself.
		dialog.setBlockOnOpen(false);
		dialog.open();
		Combo combo = dialog.combo;
		assertEquals(1, combo.getItemCount());
		// confirm the question, then press Clear History
		display.timerExec(300, new Runnable() {
			public void run() {
				Shell[] shells = display.getShells();
				// The OK button is looked for in the newest shell, which is the confirmation
				// question.
				for (Control c : shells[shells.length - 1].getChildren()) {
					java.util.List<Control> all = new java.util.ArrayList<Control>();
					if (c instanceof Composite) collect((Composite) c, all);
					for (Control b : all)
						if (b instanceof Button && "OK".equals(((Button) b).getText()))
							b.notifyListeners(SWT.Selection, new Event());
				}
			}
		});
		// The timer above is set before Clear History is pressed, since the question blocks until
		// it is answered.
		java.util.List<Control> controls = new java.util.ArrayList<Control>();
		collect(dialog.getShell(), controls);
		for (Control c : controls)
			if (c instanceof Button && "Clear History".equals(((Button) c).getText()))
				c.notifyListeners(SWT.Selection, new Event());
		// Both the stored history and the open combo are emptied.
		assertEquals(0, URLDialog.getStringsFromPreferences("url").length);
		assertEquals(0, combo.getItemCount());
		dialog.close();
	}
}

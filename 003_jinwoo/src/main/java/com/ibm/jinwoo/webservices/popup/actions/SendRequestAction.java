/*
 * Sends a selected workspace file as the body of an HTTP POST and saves the service's XML reply as
 * a new file next to it in the project. sendRequest asks for the address, SOAPAction and content
 * type through a dialog, and appends any value not seen before to the matching preference history.
 * It then posts the file's text, reads the reply (or the error body when the server answers with
 * an error status), and parses it with external entities turned off. The reply is re-serialized
 * with indentation, written to a free file name, and opened in the default editor on the UI
 * thread. Each failure along the way stops the request and shows an asynchronous error dialog.
 */
package com.ibm.jinwoo.webservices.popup.actions;

import com.ibm.jinwoo.webservices.ui.URLDialog;
import com.ibm.jinwoo.xml.security.JinwooKeySelector;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.Charset;

import javax.xml.crypto.MarshalException;
import javax.xml.crypto.dsig.XMLSignature;
import javax.xml.crypto.dsig.XMLSignatureException;
import javax.xml.crypto.dsig.XMLSignatureFactory;
import javax.xml.crypto.dsig.dom.DOMValidateContext;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorDescriptor;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.FileEditorInput;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class SendRequestAction implements IObjectActionDelegate {
    private Shell shell;
    private ISelection selection;
    private Exception exception = null;
    /**
     * Hand the new response file and the chosen workbench page to the runnable posted in
     * sendRequest; the runnable reads them when it runs, not when it is posted.
     */
    IFile FILE = null;
    IWorkbenchPage PAGE = null;
    /**
     * @see IObjectActionDelegate#setActivePart(IAction, IWorkbenchPart)
     */
    public void setActivePart(IAction action, IWorkbenchPart targetPart) {
        // This shell becomes the parent of the address dialog opened in sendRequest.
        shell = targetPart.getSite().getShell();
    }

    /**
     * Reads the whole stream into a string in 1000-char chunks, decoding with the platform default
     * charset; on an IOException it keeps whatever was read so far, and the finally block closes
     * the stream in both cases.
     */
    public String convertStreamToString(InputStream stream) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
        StringBuilder sb = new StringBuilder();
        char[] buffer = new char[1000];
        int count = 0;

        try {
            while ((count = reader.read(buffer)) != -1) {
                sb.append(buffer, 0, count);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }
    /**
     * Picks the response file in the project root. For a request file "req.xml" the first choice
     * is "req.xml_response.xml", then "req.xml_response_0.xml" up to "req.xml_response_9998.xml".
     * If every name is taken, the last candidate, which exists, is returned, and sendRequest then
     * writes no reply.
     */
    public IFile getNewFile(IFile file) {
        IFile newFile = file.getProject().getFile(file.getName() + "_response.xml");
        if (newFile.exists()) {
            for (int i = 0; i < 9999; i++) {
                newFile = file.getProject().getFile(file.getName() + "_response_" + i + ".xml");
                if (!newFile.exists())
                    return newFile;
            }
        } else {
            return newFile;
        }
        return newFile;
    }

    /**
     * Serializes the DOM into an indented XML string that keeps its declaration; it returns null
     * if the transformer cannot be created or the transform fails.
     */
    public String getStringFromXML(Document doc) {
        DOMSource domsource = new DOMSource(doc);
        StringWriter stringWriter = new StringWriter();
        StreamResult streamResult = new StreamResult(stringWriter);

        TransformerFactory tfactory = TransformerFactory.newInstance();
        Transformer transformer = null;
        try {
            transformer = tfactory.newTransformer();
        } catch (TransformerConfigurationException e) {
            e.printStackTrace();
            return null;
        }

        // Parameter settings
        transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "no");
        transformer.setOutputProperty(OutputKeys.INDENT, "yes");
        transformer.setOutputProperty(OutputKeys.METHOD, "xml");
        // Both namespaced indent-amount keys are set so the two-space indent takes effect with
        // either of the two common transformer implementations.
        transformer.setOutputProperty("{http://xml.apache.org/xalan}indent-amount", "2");
        transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");

        try {
            transformer.transform(domsource, streamResult);
        } catch (TransformerException e) {
            e.printStackTrace();
            return null;
        }
        return  stringWriter.toString();
    }

    /**
     * Steps run in a fixed order: the dialog, the history updates, the connection, the POST body,
     * then reading, parsing and saving the reply. Any failure returns early, so no response file
     * is created unless the parse succeeds.
     */
    public void sendRequest(IFile file) {
        URLDialog urlDialog = new URLDialog(shell);
        int dialogResult = urlDialog.open();
        // Zero is the dialog's OK code; cancel or close returns without sending anything.
        if (dialogResult != 0)
            return;
        String selectedURL = urlDialog.getSelectedURL();
        String SOAPAction = urlDialog.getSelectedSOAPAction();
        String ContentType = urlDialog.getSelectedContentType();
        if (selectedURL == null || selectedURL.length() == 0)
            return;
        int index = -1;
        // Exact-match lookup in the "url" history. An address not yet stored is appended at the
        // end, for example [a, b] plus c gives [a, b, c]. The "action" and "content" histories
        // below follow the same pattern.
        String[] urlList = URLDialog.getStringsFromPreferences("url");
        for (int i = 0; i < urlList.length; i++) {
            if (urlList[i].equals(selectedURL)) {
                index = i;
                break;
            }
        }
        if (index == -1) {
            String[] newList = new String[urlList.length + 1];
            for (int i = 0; i < newList.length - 1; i++)
                newList[i] = urlList[i];
            newList[newList.length - 1] = selectedURL;
            URLDialog.savePreferences("url", newList);
        }

        if (SOAPAction != null) {
            index = -1;
            urlList = URLDialog.getStringsFromPreferences("action");
            for (int i = 0; i < urlList.length; i++) {
                if (urlList[i].equals(SOAPAction)) {
                    index = i;
                    break;
                }
            }
            if (index == -1) {
                String[] newList = new String[urlList.length + 1];
                for (int i = 0; i < newList.length - 1; i++)
                    newList[i] = urlList[i];
                newList[newList.length - 1] = SOAPAction;
                URLDialog.savePreferences("action", newList);
            }
        } else {
            // A missing SOAP action becomes empty so that the header step below skips it.
            SOAPAction = "";
        }

        if (ContentType != null) {
            index = -1;
            urlList = URLDialog.getStringsFromPreferences("content");
            for (int i = 0; i < urlList.length; i++) {
                if (urlList[i].equals(ContentType)) {
                    index = i;
                    break;
                }
            }
            if (index == -1) {
                String[] newList = new String[urlList.length + 1];
                for (int i = 0; i < newList.length - 1; i++)
                    newList[i] = urlList[i];
                newList[newList.length - 1] = ContentType;
                URLDialog.savePreferences("content", newList);
            }
        } else {
            ContentType = "";
        }

        URL targetURL = null;
        try {
            // The address is recorded in the history before it is parsed, so a malformed address
            // is still saved.
            targetURL = new URL(selectedURL);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            displayErrorMessage("Service Address Error", e);
            return;
        }
        URLConnection targetConnection = null;
        try {
            targetConnection = targetURL.openConnection();
        } catch (IOException e) {
            e.printStackTrace();
            displayErrorMessage("Connection Error", e);
            return;
        }

        InputStream is = null;
        try {
            is = file.getContents();
        } catch (CoreException e1) {
            e1.printStackTrace();
            displayErrorMessage("Contents Error", e1);
            return;
        }
        // The whole request file is read into memory before the connection is configured.
        String request = convertStreamToString(is);
        // The cast needs a URL scheme whose connection is an HttpURLConnection, as http and https
        // are.
        HttpURLConnection httpConnection = (HttpURLConnection)targetConnection;

        try {
            httpConnection.setRequestProperty("Content-Length", String.valueOf(request.length()));
            // Empty values, including a missing one set to "" above, send no Content-Type or
            // SOAPAction header.
            if (ContentType.length() != 0)
                httpConnection.setRequestProperty("Content-Type", ContentType);
            if (SOAPAction.length() != 0)
                httpConnection.setRequestProperty("SOAPAction", SOAPAction);
            // The method and output flag must be set before getOutputStream, which opens the
            // connection.
            httpConnection.setRequestMethod("POST");
            httpConnection.setDoOutput(true);
            httpConnection.setDoInput(true);
        } catch (ProtocolException e2) {
            e2.printStackTrace();
            displayErrorMessage("HTTP Request Error", e2);
            return;
        }

        OutputStreamWriter out = null;
        try {
            out = new OutputStreamWriter(httpConnection.getOutputStream());
        } catch (IOException e1) {
            displayErrorMessage("HTTP Output Error", e1);
            e1.printStackTrace();
            return;
        }
        try {
            out.write(request);
            // Closing the writer flushes the encoded request body to the connection.
            out.close();
        } catch (IOException e1) {
            e1.printStackTrace();
            displayErrorMessage("HTTP Write Error", e1);
            return;
        }

        // The target name is chosen only after the request was sent. If the returned candidate
        // exists, the reply is never read.
        IFile newFile = getNewFile(file);
        if (!newFile.exists()) {
            ByteArrayInputStream bais = null;
            InputStream targetInputStream = null;
            try {
                // An HTTP error status makes getInputStream throw, so the error body is used
                // instead, which keeps replies such as SOAP faults sent with a 500 status. Only
                // when there is no error body either does the request stop with a dialog.
                targetInputStream = targetConnection.getInputStream();
            } catch (IOException e2) {
                targetInputStream = httpConnection.getErrorStream();
                if (targetInputStream == null) {
                    e2.printStackTrace();
                    displayErrorMessage("IOException", e2);
                    return;
                }
            }
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = null;
            try {
                // The response comes from a remote service; do not resolve external entities
                dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
                dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
                db = dbf.newDocumentBuilder();
            } catch (ParserConfigurationException e1) {
                e1.printStackTrace();
                displayErrorMessage("Document Build Error", e1);
                return;
            }
            Document document = null;
            try {
                // A null system id leaves relative references in the reply without a base.
                document = db.parse(targetInputStream, null);
            } catch (SAXException e1) {
                displayErrorMessage("Service Response Parsing Error", e1);
                e1.printStackTrace();
                return;
            } catch (IOException e1) {
                e1.printStackTrace();
                displayErrorMessage("Service Response Error", e1);
                return;
            }
            // Re-serializing makes the saved file indented whatever layout the server used; a null
            // result ends the request silently.
            String outputString = getStringFromXML(document);
            if (outputString == null)
                return;
            // Encoded as UTF-8, the transformer's default encoding named in the declaration.
            bais = new ByteArrayInputStream(outputString.getBytes(Charset.forName("UTF-8")));
            try {
                // With IResource.NONE, creation fails if the file appeared after the exists check;
                // the null monitor means no progress reporting.
                newFile.create(bais, IResource.NONE, null);
            } catch (CoreException e) {
                e.printStackTrace();
                displayErrorMessage("Service Reponse File Creation Error", e);
                return;
            }
            Display display = PlatformUI.getWorkbench().getDisplay();
            IWorkbench wb = PlatformUI.getWorkbench();
            IWorkbenchWindow[] windows = wb.getWorkbenchWindows();
            // Each window's pages are scanned in order. The first page without an editor on the
            // new file gets an open posted, and break leaves only the inner loop, so each window
            // can post one open.
            for (int i = 0; i < windows.length; i++) {
                IWorkbenchPage pages[] = windows[i].getPages();
                for (int j = 0; j < pages.length; j++) {
                    IEditorPart part = pages[j].findEditor(new FileEditorInput(newFile));
                    if (part == null) {
                        PAGE = pages[j];
                        FILE = newFile;
                        // The open runs later on the UI thread. By then FILE and PAGE hold the
                        // values last assigned in this loop.
                        display.asyncExec(new Runnable() {
                            public void run() {
                                // The default editor is looked up by file name, so the registry's
                                // choice for the ".xml" suffix is used.
                                IEditorDescriptor desc = PlatformUI.getWorkbench().getEditorRegistry()
                                .getDefaultEditor(FILE.getName());
                                try {
                                    PAGE.openEditor(new FileEditorInput(FILE), desc.getId());
                                } catch (PartInitException e) {
                                    e.printStackTrace();
                                    displayErrorMessage("Service Response Display Error", e);
                                    return;
                                }
                            }
                        });
                        break;
                    }
                }
            }
        }
    }

    /**
     * @see IActionDelegate#run(IAction)
     */
    public void run(IAction action) {
        if (selection == null)
            return;
        if (!(selection instanceof IStructuredSelection))
            return;
        Object element = ((IStructuredSelection) selection).getFirstElement();
        if (element == null)
            return;
        if (!(element instanceof IFile))
            return;
        IFile file = (IFile)element;
        sendRequest(file);
    }

    /**
     * Rebuilds the first Signature element as an XMLSignature, with keys supplied by the key
     * selector, then validates it. It returns false for an empty list, an unmarshalling failure or
     * a validation exception.
     */
    public boolean getSignature(NodeList nl) {
        XMLSignature signature = null;
        if (nl.getLength() == 0)
            return false;
        XMLSignatureFactory fac = XMLSignatureFactory.getInstance("DOM");
        DOMValidateContext valContext = new DOMValidateContext(new JinwooKeySelector(), nl.item(0));
        try {
            signature = fac.unmarshalXMLSignature(valContext);
        } catch (MarshalException e) {
            e.printStackTrace();
        }
        if (signature == null)
            return false;
        try {
            // validate reports core validity: the signature value and every reference digest must
            // check out.
            return signature.validate(valContext) ? true : false;
        } catch (XMLSignatureException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * @see IActionDelegate#selectionChanged(IAction, ISelection)
     */
    public void selectionChanged(IAction action, ISelection selection) {
        this.selection = selection;
    }
    /**
     * Posts an error dialog to the UI thread, so this works from any thread and returns at once.
     * The dialog's parent is whichever shell is active when it runs, and the reason text becomes
     * the status detail.
     */
    public void displayErrorMessage(final String title, final String message, final String reason) {
        Display display = PlatformUI.getWorkbench().getDisplay();
        display.asyncExec(new Runnable() {
            public void run() {
                Shell shell = PlatformUI.getWorkbench().getDisplay().getActiveShell();
                Status status = new Status(IStatus.ERROR, "not_used", 0, reason, null);
                ErrorDialog.openError(shell, title, message, status);
            }
        });
    }
    /**
     * Same as the overload above, but the message comes from the exception's text and the status
     * detail is the exception's class name.
     */
    public void displayErrorMessage(final String title, final Exception e) {
        Display display = PlatformUI.getWorkbench().getDisplay();
        display.asyncExec(new Runnable() {
            public void run() {
                String message = e.getMessage();
                String reason = e.getClass().getName();
                Shell shell = PlatformUI.getWorkbench().getDisplay().getActiveShell();
                Status status = new Status(IStatus.ERROR, "not_used", 0, reason, null);
                ErrorDialog.openError(shell, title, message, status);
            }
        });
    }
}

/*
 * Checks the XML digital signature of a selected workspace file and reports the result in an
 * information dialog. run parses the file with namespaces on and external entities off, and
 * collects every element named Signature in the XML-DSig namespace. It then validates the first
 * one with the key selector's keys. A null node list stands for either "no signature" or a parse
 * failure; the shared exception field, reset at the start of each parse, tells the two apart. A
 * SAXParseException also adds the line and column where parsing failed.
 */
package com.ibm.jinwoo.webservices.popup.actions;

import com.ibm.jinwoo.xml.security.JinwooKeySelector;

import java.io.IOException;

import javax.xml.crypto.MarshalException;
import javax.xml.crypto.dsig.XMLSignature;
import javax.xml.crypto.dsig.XMLSignatureException;
import javax.xml.crypto.dsig.XMLSignatureFactory;
import javax.xml.crypto.dsig.dom.DOMValidateContext;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class SignatureVerificationAction implements IObjectActionDelegate {
    private Shell shell;
    private ISelection selection;
    /**
     * Failure from the latest getSignatureNodeList call, or null if it parsed; run reads it right
     * after that call.
     */
    private Exception exception = null;
    /**
     * @see IObjectActionDelegate#setActivePart(IAction, IWorkbenchPart)
     */
    public void setActivePart(IAction action, IWorkbenchPart targetPart) {
        // Parent shell for every result dialog shown by run.
        shell = targetPart.getSite().getShell();
        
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
        // A null list with a null exception means the file parsed but has no signature. A null
        // list with an exception set means the parse failed.
        NodeList nl = getSignatureNodeList(file);
        if (nl == null) {
            if (exception != null) {
                // Only a SAXParseException has a position, so that case adds the line and column
                // to the message.
                if (exception instanceof SAXParseException) {
                    SAXParseException saxe = (SAXParseException)exception;
                    MessageDialog.openInformation(
                            shell,
                            "SOAP message digital signature verification",
                            "Digital signature verification error at line " + saxe.getLineNumber() +
                            ", column " + saxe.getColumnNumber() + " in " + file.getName() +
                            " due to an exception : " + exception.getMessage()
                    );
                } else {
                    MessageDialog.openInformation(
                            shell,
                            "SOAP message digital signature verification",
                            "Digital signature verification error in " + file.getName() +
                            " due to an exception : " + exception.getMessage()
                    );
                }
            } else {
            MessageDialog.openInformation(
                    shell,
                    "SOAP message digital signature verification",
                    "There's no digital signature in " + file.getName()
            );
            }
        } else {
            // Validation happens here, only when at least one Signature element exists.
            MessageDialog.openInformation(
                    shell,
                    "SOAP message digital signature verification",
                    "Digital signature is " + (getSignature(nl) ? "valid" : "invalid") +
                    " in " + file.getName()
            );
        }
    }

    /**
     * Namespace awareness is needed for getElementsByTagNameNS to match signatures under any
     * prefix, such as ds:Signature. Each call first clears exception, so a failure from an earlier
     * file cannot leak into this result.
     */
    public NodeList getSignatureNodeList(IFile file) {
        exception = null;
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        dbf.setNamespaceAware(true);
        dbf.setAttribute(
                "http://xml.org/sax/features/namespaces",
                Boolean.TRUE
        );
        DocumentBuilder db = null;
        try {
            // Do not resolve external entities of the message
            dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            db = dbf.newDocumentBuilder();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
            exception = e;
            return null;
        }
        Document doc = null;
        try {
            // The file is read through its local file-system location, not through workspace
            // contents.
            doc = db.parse(file.getLocation().toFile());
        } catch (SAXParseException e) {
            e.printStackTrace();
            exception = e;
            return null;
        } catch (SAXException e) {
            e.printStackTrace();
            exception = e;
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            exception = e;
            return null;
        }
        // Matches Signature elements at any depth, in document order; only the first is validated
        // later.
        NodeList nl = doc.getElementsByTagNameNS(
                "http://www.w3.org/2000/09/xmldsig#", "Signature"
        );
        // An empty list becomes null without setting exception, which run reports as "no digital
        // signature".
        if (nl.getLength() == 0)
            return null;
        return nl;
    }

    public boolean getSignature(NodeList nl) {
        XMLSignature signature = null;
        if (nl.getLength() == 0)
            return false;
        XMLSignatureFactory fac = XMLSignatureFactory.getInstance("DOM");
        // The validate context is rooted at the first Signature element, and the key selector
        // supplies the key for each check.
        DOMValidateContext valContext = new DOMValidateContext(new JinwooKeySelector(), nl.item(0));
        try {
            // A MarshalException leaves signature null, which is then reported as invalid.
            signature = fac.unmarshalXMLSignature(valContext);
        } catch (MarshalException e) {
            e.printStackTrace();
        }
        if (signature == null)
            return false;
        try {
            // Any validation exception is also reported as invalid, not as an error.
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
}

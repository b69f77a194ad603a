/*
 * Adds an error or warning overlay to the icons of workspace resources that carry problem markers,
 * using the most severe problem found in the resource or anything below it. decorateImage works
 * out the severity, builds an overlay descriptor from the workbench's shared task icons, and turns
 * it into an image through a lazily created resource manager. That manager owns every decorated
 * image until dispose releases them all together. Text is never changed, and listeners are not
 * kept.
 */
package com.ibm.jinwoo.webservices.decorator;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.resource.LocalResourceManager;
import org.eclipse.jface.viewers.DecorationOverlayIcon;
import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.jface.viewers.ILabelDecorator;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;

public class JinwooDecorator implements ILabelDecorator {
    /**
     * Created on the first decorated image and shared by all later ones; it stays null until then
     * and is set back to null in dispose.
     */
    private LocalResourceManager resourceManager;

    /**
     * Builds the overlay image through the local manager, whose parent is the JFace global
     * resource registry, creating the manager on first use so an undecorated decorator holds
     * nothing to release.
     */
    private Image createCachedImage(DecorationOverlayIcon icon) {
        if (resourceManager == null)
            resourceManager = new LocalResourceManager(JFaceResources.getResources());
        return resourceManager.createImage(icon);
    }
    public Image decorateImage(Image baseImage, Object element) {
        // The element is used as an IResource; a null element gets no decoration.
        IResource objectResource = (IResource) element;
        if (objectResource == null)
            return null;
        try {
            // The severity covers the resource and every descendant (DEPTH_INFINITE, problem
            // subtypes included), so a folder with one faulty file deep inside also gets the error
            // overlay; checking errors first makes them win over warnings.
            if (objectResource.findMaxProblemSeverity(IMarker.PROBLEM, true, IResource.DEPTH_INFINITE) == IMarker.SEVERITY_ERROR) {
                DecorationOverlayIcon errorIcon =
                    new DecorationOverlayIcon(baseImage, ImageDescriptor.createFromImage
                        (
                         PlatformUI.getWorkbench().getSharedImages().
                         getImage(ISharedImages.IMG_OBJS_ERROR_TSK)
                        ),
                        IDecoration.BOTTOM_LEFT
                    );
                // Images are cached by the resource manager and released when the decorator is disposed.
                return createCachedImage(errorIcon);
            }
            // Reached only when the maximum severity is not an error, so this query repeats the
            // same computation and matches only when a warning is the worst problem present.
            if (objectResource.findMaxProblemSeverity(IMarker.PROBLEM, true, IResource.DEPTH_INFINITE) == IMarker.SEVERITY_WARNING) {
                DecorationOverlayIcon errorIcon =
                    new DecorationOverlayIcon(baseImage, ImageDescriptor.createFromImage
                        (
                         PlatformUI.getWorkbench().getSharedImages().
                         getImage(ISharedImages.IMG_OBJS_WARN_TSK)
                        ),
                        IDecoration.BOTTOM_LEFT
                    );
                return createCachedImage(errorIcon);
            }
        } catch (CoreException e) {
            e.printStackTrace();
        }
        // Returning null leaves the base image unchanged; this covers no markers, info-only
        // severity and a CoreException from the marker lookup.
        return null;
    }
    public String decorateText(String text, Object element) {
        // Null leaves every label's text as it is.
        return null;
    }
    public void addListener(ILabelProviderListener listener) {
    }
    /**
     * Frees every image the manager created, then drops it so a later decoration starts a new one.
     */
    public void dispose() {
        if (resourceManager != null) {
            resourceManager.dispose();
            resourceManager = null;
        }
    }
    /**
     * False means that no property change on an element makes the viewer redraw its decoration.
     */
    public boolean isLabelProperty(Object element, String property) {
        return false;
    }
    public void removeListener(ILabelProviderListener listener) {
    }
}

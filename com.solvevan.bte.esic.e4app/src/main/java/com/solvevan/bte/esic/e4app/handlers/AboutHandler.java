/*
 * Shows an information dialog with an image loaded from the bundle, a title and a version message,
 * then releases the image once the user closes the dialog.
 */
package com.solvevan.bte.esic.e4app.handlers;

import java.net.URL;

import javax.inject.Named;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Path;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.ui.services.IServiceConstants;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Shell;
import org.osgi.framework.Bundle;
import org.osgi.framework.FrameworkUtil;

/**
 * Handler d'ouverture de la boite 'A propos de ESIC ...'
 * 
 */
public class AboutHandler {

	@Execute
	public void execute(@Named(IServiceConstants.ACTIVE_SHELL) Shell shell) {

		TitleAreaDialog dialog = new TitleAreaDialog(shell);
		// create() must run before setTitleImage, setTitle and setMessage, because it builds the
		// title area they write into.
		dialog.create();
		Bundle bundle = FrameworkUtil.getBundle(getClass());
		// The path is looked up inside the bundle that loaded this class, not on the file system.
		URL url = FileLocator
				.find(bundle, new Path("/icons/about.png"), null);
		ImageDescriptor desc = ImageDescriptor.createFromURL(url);
		// The SWT image holds a native resource, which is why it is disposed explicitly after the
		// dialog closes.
		Image image = desc.createImage();
		dialog.setTitleImage(image);
		dialog.setTitle("ESIC");
		dialog.setMessage("Espaces SI Client - version : 3.0 Akiaki \n"
				+ " Décembre-2012", IMessageProvider.INFORMATION);

		// open() blocks until the dialog is closed: the image is no longer shown
		dialog.open();
		image.dispose();

	}
}

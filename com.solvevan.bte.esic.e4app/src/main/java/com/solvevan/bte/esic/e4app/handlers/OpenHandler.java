/*
 * Holds an e4 command handler whose execute method has an empty body, and a private helper that
 * embeds a spreadsheet document in a new window through an OLE control site.
 */
package com.solvevan.bte.esic.e4app.handlers;

import java.io.File;
import java.lang.reflect.InvocationTargetException;

import javax.inject.Named;

import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.ui.services.IServiceConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTError;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.ole.win32.OLE;
import org.eclipse.swt.ole.win32.OleControlSite;
import org.eclipse.swt.ole.win32.OleFrame;
import org.eclipse.swt.widgets.Shell;

/**
 * Handler d'ouverture d'une feuille Excel.
 */
public class OpenHandler {

  /**
   * Aucune action n'est effectuée.
   */
  @Execute
  public void execute(IEclipseContext context,
                      @Named(IServiceConstants.ACTIVE_SHELL) Shell shell) throws InvocationTargetException,
                                                                          InterruptedException {
  }
  
  /**
   * Ouvre une feuille Excel dans une fenêtre via un contrôle ActiveX.
   */
  private void openExcelSheet(final Shell shell){

	    // Any SWTError thrown while building the frame or the control site, or while showing it,
	    // is caught and only printed to standard output, so the method returns normally.
	    try {

	    	// A separate top-level shell on the same display, with title, close and minimize
	    	// trims, hosts the frame; the given shell only supplies the display.
	    	Shell innerShell = 
		    new Shell (shell.getDisplay (), SWT.TITLE | SWT.CLOSE | SWT.MIN);
		    innerShell.setText("ESIC - Consulter DAS sous Excel");
		    // FillLayout makes the single OLE frame fill the whole client area.
		    innerShell.setLayout (new FillLayout());
		    OleFrame frame = new OleFrame (innerShell, SWT.NONE);
		    OleControlSite site = 
				      new OleControlSite (frame, SWT.NONE, "Excel.Sheet", new File("C:/Users/exemple/deffect.xls"));
		    // OLEIVERB_SHOW asks the embedded server to show the document inside the frame before
		    // the shell is opened.
		    site.doVerb (OLE.OLEIVERB_SHOW);
		    
		    // open() returns at once; the new shell is not waited on and stays until the user
		    // closes it.
		    innerShell.open();
	    } catch (SWTError e) {
	    	System.out.println("Unable to open activeX control");
	    	
	    }
	  }
}

/*
 * Sets up the web browser view. On post-construction, it creates a one-column composite with the
 * default background inside the parent it receives.
 */
package com.solvevan.bte.fresk.gui.part;

import com.solvevan.bte.fresk.gui.swt.tools.SWTResourceManager;

import javax.annotation.PostConstruct;

import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Vue WebBrowser.
 */
public class WebBrowserPart {

    private static final Logger LOGGER = LoggerFactory.getLogger(WebBrowserPart.class);

    private Browser browser;
    private Composite browserComposite;

    @PostConstruct
    public void init(Composite parent) {
        createView(parent);
    }

    private void createView(Composite parent) {
        // The composite is kept in a field, so it stays reachable after createView returns.
        this.browserComposite = new Composite(parent, SWT.NONE);
        GridLayout gridLayout = new GridLayout();
        gridLayout.numColumns = 1;
        browserComposite.setLayout(gridLayout);

        this.browserComposite.setBackground(SWTResourceManager.getDefaultBG());

    }

}

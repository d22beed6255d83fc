/*
 * Lets the session manager watch an SWT Browser through IBrowser by forwarding listener
 * registration, script evaluation, URL and widget-data calls to that one widget. The constructor
 * also stores the wrapper on the widget under DATA_BROWSER, so code holding only the widget can
 * get its wrapper back through getData.
 */
package com.solvevan.bte.esic.integration.web;

import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.browser.LocationListener;
import org.eclipse.swt.events.DisposeListener;

/**
 * Adapter that exposes an SWT Browser through IBrowser for the session manager. Every call is
 * passed straight to the wrapped browser.
 */
public class DefaultBrowser implements IBrowser {

    private final Browser browser;

    public DefaultBrowser(final Browser browser) {
        this.browser = browser;
        // Wrapping the same widget again replaces the earlier wrapper stored under this key.
        browser.setData(DATA_BROWSER, this);
    }

    @Override
    public void addDisposeListener(final DisposeListener disposeListener) {
        browser.addDisposeListener(disposeListener);
    }

    @Override
    public void addLocationListener(final LocationListener locationListener) {
        browser.addLocationListener(locationListener);
    }

    @Override
    public Object evaluate(final String getSessionIdJsFunction) {
        // The script's result comes back as SWT converts it, such as a String, Boolean, Double,
        // Object[] or null.
        return browser.evaluate(getSessionIdJsFunction);
    }

    @Override
    public void setData(final String dataSessionId, final Object sessionId) {
        // These keys share the widget's data map with DATA_BROWSER, so storing under that key
        // would overwrite the wrapper.
        browser.setData(dataSessionId, sessionId);
    }

    @Override
    public String getUrl() {
        return browser.getUrl();
    }

    @Override
    public Object getData(final String dataSessionId) {
        return browser.getData(dataSessionId);
    }

    @Override
    public void setUrl(final String url) {
        browser.setUrl(url);
    }
}

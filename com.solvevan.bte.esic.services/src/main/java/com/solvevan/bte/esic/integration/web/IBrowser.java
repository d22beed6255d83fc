package com.solvevan.bte.esic.integration.web;

import org.eclipse.swt.browser.LocationListener;
import org.eclipse.swt.events.DisposeListener;

/**
 * Minimal browser view used for session monitoring and by the communication bus: dispose and
 * location listeners, script evaluation, URL and per-widget data. DefaultBrowser implements it over
 * an SWT Browser, JFXBrowser over a JavaFX WebEngine in its FXCanvas.
 */
public interface IBrowser {

    /**
     * Le nom de la data qui contient, sur le widget, le navigateur qui l'enveloppe.
     */
    String DATA_BROWSER = "BROWSER";

    /**
     * @see org.eclipse.swt.widgets.Widget#addDisposeListener(org.eclipse.swt.events.DisposeListener)
     *
     * @param disposeListener
     */
    void addDisposeListener(DisposeListener disposeListener);

    /**
     * @see org.eclipse.swt.browser.Browser#addLocationListener(org.eclipse.swt.browser.LocationListener)
     *
     * @param locationListener
     */
    void addLocationListener(LocationListener locationListener);

    /**
     * @see org.eclipse.swt.browser.Browser#evaluate(java.lang.String)
     *
     * @param getSessionIdJsFunction
     * @return
     */
    Object evaluate(String getSessionIdJsFunction);

    /**
     * @see org.eclipse.swt.widgets.Widget#setData(java.lang.String, java.lang.Object)
     *
     * @param dataSessionId
     * @param sessionId
     */
    void setData(String dataSessionId, Object sessionId);

    /**
     * @see org.eclipse.swt.browser.Browser#getUrl()
     *
     * @return
     */
    String getUrl();

    /**
     * @see org.eclipse.swt.widgets.Widget#getData(java.lang.String)
     *
     * @param dataSessionId
     * @return
     */
    Object getData(String dataSessionId);

    /**
     * @see org.eclipse.swt.browser.Browser#setUrl(java.lang.String)
     *
     * @param url
     */
    void setUrl(String url);
}

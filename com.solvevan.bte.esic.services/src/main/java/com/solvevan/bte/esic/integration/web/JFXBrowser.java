/*
 * Adapts a JavaFX WebEngine hosted in an SWT FXCanvas to IBrowser, so the session manager can
 * monitor it like an SWT browser. Dispose listeners and data go to the canvas. Location changes
 * are synthesized from the load worker's progress, and the session id is parsed from the location
 * URL instead of running script.
 */
package com.solvevan.bte.esic.integration.web;

import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.embed.swt.FXCanvas;
import javafx.scene.web.WebEngine;

import org.apache.commons.lang.StringUtils;
import org.eclipse.swt.browser.LocationEvent;
import org.eclipse.swt.browser.LocationListener;
import org.eclipse.swt.events.DisposeListener;

public class JFXBrowser implements IBrowser {

    private final WebEngine browser;
    private final FXCanvas canvas;
    private String url;

    public JFXBrowser(FXCanvas canvas, WebEngine browser) {
        this.canvas = canvas;
        this.browser = browser;
        // This lets code that holds only the widget, such as the bus handling a LocationEvent,
        // find this adapter and call setUrl.
        canvas.setData(DATA_BROWSER, this);
    }

    @Override
    public void addDisposeListener(DisposeListener disposeListener) {
        canvas.addDisposeListener(disposeListener);
    }

    @Override
    public void addLocationListener(final LocationListener locationListener) {
        browser.getLoadWorker().progressProperty().addListener(new ChangeListener<Number>() {

            @Override
            public void changed(ObservableValue<? extends Number> observable, Number oldValue, Number newValue) {
                // Fires once per load, when progress leaves zero; later progress steps of the same
                // load are ignored.
                if ((oldValue.doubleValue() == 0.0) && (newValue.doubleValue() > 0.0)) {
                    LocationEvent event = new LocationEvent(canvas);
                    event.widget = canvas;
                    event.location = browser.getLocation();
                    event.top = true;
                    locationListener.changed(event);
                    // Bus URLs are skipped, so getUrl keeps the last real page, from which the
                    // invalidation URL is built.
                    if (!WebNavigateurCommunicationBus.isInnerURL(browser.getLocation())) {
                        url = browser.getLocation();
                    }
                }
            }
        });
    }

    @Override
    public Object evaluate(String script) {
        // The script is not evaluated: the session id is read from the jsessionid part of the location URL.
        String sessionId = StringUtils.substringBetween(browser.getLocation(), "jsessionid=", "?0&");
        // Example: "...;jsessionid=ABC?0&x" gives "ABC" at the first try. Without "?0&", the value
        // ends at the first "&". With neither, null sends the manager to the cookie.
        if (sessionId == null) {
            sessionId = StringUtils.substringBetween(browser.getLocation(), "jsessionid=", "&");
        }
        return sessionId;
    }

    @Override
    public void setData(String dataSessionId, Object sessionId) {
        canvas.setData(dataSessionId, sessionId);
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public Object getData(String dataSessionId) {
        return canvas.getData(dataSessionId);
    }

    @Override
    public void setUrl(final String url) {
        // chargement différé : le moteur ne peut être relancé depuis l'un de ses propres événements
        Platform.runLater(() -> browser.load(url));
    }
}

/*
 * Embeds a remote web application in a JavaFX WebView hosted by an FXCanvas inside an SWT
 * StackLayout composite. It follows the same loading-screen, session-monitoring and bus-listener
 * steps as the SWT Browser integrator. JavaFX has no SWT progress or location events, so
 * instancierComposant listens to the WebEngine load worker instead. Its progress property decides
 * when the loading screen gives way to the canvas. On each move of its state property to RUNNING,
 * an SWT LocationEvent is built and sent to the navigator bus under the zone and view ids. The
 * context passed in is used as is to build the URL, and WebEngine.load sends no extra request
 * headers.
 */
package com.solvevan.bte.esic.integration.web;

import com.google.common.collect.ImmutableList;
import com.solvevan.bte.esic.contexte.ContexteConversionException;
import com.solvevan.bte.esic.contexte.ContexteESIC;
import com.solvevan.bte.esic.contexte.FabriqueContexteESIC;
import com.solvevan.bte.esic.contexte.constantes.CleContexte;
import com.solvevan.bte.esic.fonctions.TechnologieWebKit;
import com.solvevan.bte.esic.integration.AbstractIntegrateurApplicatif;
import com.solvevan.bte.esic.integration.ManagerNavigateurCommunicationBus;
import com.solvevan.bte.esic.integration.NavigateurCommunicationListener;
import com.solvevan.bte.esic.integration.listener.FermerAndReloadListener;
import com.solvevan.bte.esic.services.ui.swt.SWTResourceManager;

import java.util.List;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.concurrent.Worker;
import javafx.embed.swt.FXCanvas;
import javafx.scene.Scene;
import javafx.scene.web.WebEngine;
import javafx.scene.web.WebView;

import org.eclipse.e4.core.services.events.IEventBroker;
import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.LocationEvent;
import org.eclipse.swt.browser.ProgressEvent;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Composite;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Version JFX de l'integrateur web.
 *
 */
public class IntegrateurApplicatifJFX
        extends
        AbstractIntegrateurApplicatif<TechnologieWebKit> {

    private static final String BACKGROUND_COLOR = "#E6E0D6"; //$NON-NLS-1$

    private static final Logger LOGGER = LoggerFactory
            .getLogger(IntegrateurApplicatifJFX.class);

    /**
     * Header value returned first by getHeader.
     */
    public static final String HEADER = "source: rcp"; //$NON-NLS-1$

    /**
     * Set only when the context's current space is not "Main"; the progress listener reads it only
     * under that same test.
     */
    private EcranAttente ecranAttente = null;

    /**
     * The JavaFX engine that loads the page. The canvas is the SWT control that hosts it; it is
     * topControl at once without loading screen, else once loading ends.
     */
    private WebEngine browser;
    /**
     * Assigned together with browser in instancierComposant; update relies on both being set at
     * once.
     */
    private FXCanvas canvas;

    public IntegrateurApplicatifJFX(IEventBroker pEventBroker) {
        super(pEventBroker);
    }

    @Override
    public Composite instancierComposant(final Composite pParent,
            final ContexteESIC pContexte, final String pZoneId, final String pViewID) {
        LOGGER.info("SWT - Instanciation d'un composant Browser");

        LOGGER.debug("SWT - Composite parent : {} - layout : {}", pParent,
                pParent.getLayout());
        final StackLayout layout = new StackLayout();
        final Composite composite = new Composite(pParent, SWT.NONE);
        composite.setLayout(layout);

        // The canvas becomes the top control first and is replaced by the loading screen below
        // when one is used.
        canvas = new FXCanvas(composite, SWT.NONE);
        // The WebView must sit in a Scene set on the FXCanvas to be displayed; its engine is kept
        // as browser.
        WebView webView = new WebView();
        Scene scene = new Scene(webView);
        browser = webView.getEngine();
        canvas.setScene(scene);
        layout.topControl = canvas;

        // A current space of "Main" shows the canvas at once; any other value, null included,
        // shows the loading screen.
        if (isWithEcranAttente(pContexte)) {
            ecranAttente = new EcranAttente(composite);
            // Opens the loading period that topFin closes, from the progress listener, once
            // progress reaches 1.0.
            topDebut(technologie.getUrl(), pContexte);
            ecranAttente.afficher();
            layout.topControl = ecranAttente;
        }

        try {
            // A ContexteConversionException here skips the load, session monitoring and all
            // listeners; the composite is still returned.
            final String contexteStr = FabriqueContexteESIC.getInstance()
                    .contexteToString(technologie.getUrl(), pContexte);
            LOGGER.info("{} Ouverture de l'URL {}",
                    technologie.getClass(),
                    contexteStr);

            //appel de l'URL de l'application distancte
            browser.load(contexteStr);
            // Session monitoring gets a JFXBrowser wrapping both the canvas and the engine, so it
            // can work through the IBrowser view.
            managerSession(browser, contexteStr);
            //couleur de fond de la div de l'onglet
            pParent.setBackground(getColor(BACKGROUND_COLOR));
            //Si le chargement de l'application se termine on affiche le
            //browser
            browser.getLoadWorker().progressProperty()
                    .addListener(new ChangeListener<Number>() {

                        @Override
                        public void changed(
                                final ObservableValue<? extends Number> observable,
                                final Number oldValue, final Number newValue) {
                            // Maps the JavaFX progress, a fraction up to 1.0, onto an SWT-style
                            // event with a total of 100: 0.42 gives current 42, and 1.0 or more
                            // gives 100.
                            final ProgressEvent progressEvent = new ProgressEvent(
                                    canvas);
                            double maximumValue = 1.0;

                            progressEvent.total = 100;
                            // Progress at 1.0 means the load worker finished, and that is when the
                            // canvas replaces the loading screen.
                            if (maximumValue > 0
                                    && newValue.doubleValue() >= maximumValue) {
                                progressEvent.current = progressEvent.total;
                                // The topControl test makes the swap, cacher and topFin run only
                                // once. After the first full load topControl is the canvas, so
                                // later loads reaching 1.0 skip this block.
                                if (isWithEcranAttente(pContexte)
                                        && layout.topControl != canvas) {
                                    layout.topControl = canvas;
                                    ecranAttente.cacher();
                                    topFin();
                                }
                            } else if (maximumValue <= 0) {
                                progressEvent.current = progressEvent.total / 2;
                            } else {
                                progressEvent.current = (int) ((newValue
                                        .doubleValue() / maximumValue) * progressEvent.total);
                            }
                        }
                    });

            browser.getLoadWorker().stateProperty()
                    .addListener(new ChangeListener<Worker.State>() {

                        @Override
                        public void changed(
                                final ObservableValue ov,
                                final Worker.State oldState, final Worker.State newState) {
                            // Only the move to RUNNING, the start of a load, is forwarded; it
                            // plays the part of the SWT changing callback.
                            if (newState == Worker.State.RUNNING) {
                                final LocationEvent event = new LocationEvent(
                                        canvas);
                                event.widget = canvas;
                                // Taken from the engine as the load starts; top is set to true,
                                // marking the event as one for the top frame.
                                event.location = browser.getLocation();
                                event.top = true;
                                ManagerNavigateurCommunicationBus
                                        .getNavigateurWeb().fireIncomingMessage(event,
                                                pZoneId, pViewID);
                            }
                        }
                    });

            // Reached only when the context converted; registers this zone's listeners with the
            // bus.
            registerListeners(pZoneId);

        } catch (final ContexteConversionException cce) {
            LOGGER.error(
                    new StringBuilder(
                            "Erreur dans le traitement du contexte lors de l'ouverture de ").append(
                            technologie.getUrl()).toString(),
                    cce);
        }

        return composite;
    }

    /**
     * Enregistrers tous les listeners utiles au navigateur. Les listeners
     * sont enregistrés aupres du {@link ManagerNavigateurCommunicationBus}
     *
     * @param pZoneId
     *            zone utilise pour enregistrer les listeners
     */
    private void registerListeners(final String pZoneId) {
        // Subclass-supplied listeners come first, then a FermerAndReloadListener for the zone; the
        // Guava builder throws NullPointerException on a null list or element.
        final List<NavigateurCommunicationListener> listeners = new ImmutableList.Builder<NavigateurCommunicationListener>().addAll(
                instancierListListeners(pZoneId)).add(
                new FermerAndReloadListener(pZoneId)).build();
        ManagerNavigateurCommunicationBus.getNavigateurWeb().addCommunicationListeners(pZoneId,
                listeners);
    }

    private void managerSession(final WebEngine pBrowser, final String contexteStr) {
        LOGGER.info(
                "Inscription du browser dans le manager de session sur le contexte : {}",
                contexteStr);

        try {
            // Exceptions from the session manager are logged and swallowed so the component is
            // still built.
            InvalidateSessionManager.getInstance().addMonitoredBrowser(
                    new JFXBrowser(canvas, pBrowser));
        } catch (Exception e) {
            LOGGER.error("Anomalie sur le management des sessions", e);
        }
    }

    private String getHeaderLogin(final String loginUtilisateur) {
        final StringBuilder builder = new StringBuilder();

        // Builds "<key>: <login>", e.g. "<key>: user1"; a null login is appended as the text null.
        builder.append(CleContexte.CONTEXTE_TECHNIQUE_LOGIN_UTILISATEUR.toString());
        builder.append(": ");
        builder.append(loginUtilisateur);

        return builder.toString();
    }

    private boolean isWithEcranAttente(final ContexteESIC pContexte) {
        // Null-safe, since the literal is the receiver.
        return !"Main".equals(pContexte.getEspaceCourant());
    }

    protected Color getColor(final String rgbString) {
        return SWTResourceManager.getInstance().getColor(rgbString);
    }

    /**
     * retourner le header de requete avec le login de l'utilisateur
     *
     * @param loginUtilisateur
     *            login de l'utilisateur
     * @return header de requete
     */
    public String[] getHeader(final String loginUtilisateur) {
        // Login user1 gives {"source: rcp", "<key>: user1"}.
        return new String[] { HEADER, getHeaderLogin(loginUtilisateur) };
    }

    @Override
    public void update() {
        // Before instancierComposant both fields are null and this does nothing; afterwards the
        // canvas's disposal decides whether the engine reloads.
        if (browser != null && !canvas.isDisposed()) {
            browser.reload();
        }

    }
}

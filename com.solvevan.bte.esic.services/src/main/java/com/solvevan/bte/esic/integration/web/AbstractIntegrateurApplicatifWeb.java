/*
 * Embeds a remote web application in an SWT Browser placed in a StackLayout composite, and can
 * cover it with a loading screen until a page load completes. instancierComposant builds the
 * widgets and opens the context URL with two request headers. It then registers the browser for
 * session monitoring and hooks progress and location listeners, and location changes are relayed
 * to the navigator communication bus under the zone id. registerListeners installs that zone's
 * listeners on the bus. Subclasses only decide how the Browser is created, through
 * instancierBrowser. The browser and loading-screen fields are set by instancierComposant and read
 * later by its listeners and by update.
 */
package com.solvevan.bte.esic.integration.web;

import com.google.common.collect.ImmutableList;
import com.solvevan.bte.esic.contexte.ContexteConversionException;
import com.solvevan.bte.esic.contexte.ContexteESIC;
import com.solvevan.bte.esic.contexte.FabriqueContexteESIC;
import com.solvevan.bte.esic.contexte.constantes.CleContexte;
import com.solvevan.bte.esic.fonctions.TechnologieWeb;
import com.solvevan.bte.esic.integration.AbstractIntegrateurApplicatif;
import com.solvevan.bte.esic.integration.ManagerNavigateurCommunicationBus;
import com.solvevan.bte.esic.integration.NavigateurCommunicationListener;
import com.solvevan.bte.esic.integration.listener.FermerAndReloadListener;
import com.solvevan.bte.esic.metiers.ESICServiceMetierOrganisationWrapper;
import com.solvevan.bte.esic.services.ui.swt.SWTResourceManager;

import java.util.List;

import org.eclipse.e4.core.services.events.IEventBroker;
import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.browser.LocationEvent;
import org.eclipse.swt.browser.LocationListener;
import org.eclipse.swt.browser.ProgressEvent;
import org.eclipse.swt.browser.ProgressListener;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Composite;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractIntegrateurApplicatifWeb<T extends TechnologieWeb> extends AbstractIntegrateurApplicatif<T> {

    private static final String BACKGROUND_COLOR = "#E6E0D6"; //$NON-NLS-1$

    private static final Logger LOGGER = LoggerFactory
            .getLogger(IntegrateurApplicatifWeb.class);

    /**
     * First request header sent with every URL opened by instancierComposant, through getHeader.
     */
    public static final String HEADER = "source: rcp"; //$NON-NLS-1$

    /**
     * Created only when the context's current space is not "Main"; otherwise it stays null, and
     * the progress listener touches it only under that same test.
     */
    private EcranAttente ecranAttente = null;

    /**
     * Null until instancierComposant runs, which update() checks before refreshing.
     */
    private Browser browser = null;


    public AbstractIntegrateurApplicatifWeb(IEventBroker pEventBroker) {
        super(pEventBroker);
    }

    @Override
    public Composite instancierComposant(final Composite parent, final ContexteESIC contexte, final String zoneId, final String viewID) {
        // Context adapted for the remote function login; it is what gets serialised into the URL
        // and supplies the login header.
        final ContexteESIC contexteAdapter = ESICServiceMetierOrganisationWrapper
                .INSTANCE.adapterContexteLoginFctDistante(contexte);
        LOGGER.info("SWT - Instanciation d'un composant Browser");

        LOGGER.debug("SWT - Composite parent : {} - layout : {}", parent, parent.getLayout());
        final StackLayout layout = new StackLayout();
        final Composite composite = new Composite(parent, SWT.NONE);
        composite.setLayout(layout);
        // The browser is made the top control first; when a loading screen is used it is replaced
        // just below, and the completed listener puts it back.
        browser = instancierBrowser(composite);
        layout.topControl = browser;

        // A context whose current space is "Main" skips this block and shows the browser at once;
        // any other space, null included, shows the loading screen.
        if (isWithEcranAttente(contexte)) {
            // Created after the browser, so it is a later child of the same composite; afficher
            // then raises it above the browser and sizes it.
            ecranAttente = new EcranAttente(composite);
            topDebut(technologie.getUrl(),
                    ESICServiceMetierOrganisationWrapper.INSTANCE.adapterContexteLoginFctDistante(contexte));
            ecranAttente.afficher();
            layout.topControl = ecranAttente;
        }

        try {
            // Turns the technology's base URL and the adapted context into the full URL. A
            // ContexteConversionException here skips to the catch, so no URL is loaded and no
            // session monitoring or listeners are attached, but the composite is still returned.
            final String contexteStr = FabriqueContexteESIC.getInstance()
                    .contexteToString(technologie.getUrl(), contexteAdapter);
            LOGGER.info("{} Ouverture de l'URL {}",  technologie.getClass(), contexteStr);

            //appel de l'URL de l'application distancte
            browser.setUrl(contexteStr, null, getHeader(contexteAdapter.getLoginUtilisateur()));
            // Runs only after the URL is set; failures inside are logged and do not stop the
            // listener setup that follows.
            managerSession(browser, contexteStr);
            //couleur de fond de la div de l'onglet
            parent.setBackground(getColor(BACKGROUND_COLOR));

            //Si le chargement de l'application se termine on affiche le
            //browser
            browser.addProgressListener(new ProgressListener() {
                @Override
                public void changed(final ProgressEvent event) {
                }

                @Override
                public void completed(final ProgressEvent event) {
                    // Runs whenever a load completes. Changing topControl alone does not relay out
                    // the stack, and the deep shell layout done in cacher is what brings the
                    // browser to the front.
                    browser.setVisible(true);
                    if (isWithEcranAttente(contexte)) {
                        layout.topControl = browser;
                        ecranAttente.cacher();
                        topFin();
                    }
                }
            });

            browser.addLocationListener(new LocationListener() {
                @Override
                public void changing(final LocationEvent event) {
                    // Each navigation request is forwarded before it happens to the web navigator
                    // bus, tagged with this zone and view, where the listeners from
                    // registerListeners can react.
                    ManagerNavigateurCommunicationBus.getNavigateurWeb()
                            .fireIncomingMessage(event, zoneId, viewID);
                }

                @Override
                public void changed(final LocationEvent event) {
                    //pas d'action mais implementation requise
                }
            });

            registerListeners(zoneId);

        } catch (ContexteConversionException cce) {
            LOGGER.error(new StringBuilder("Erreur dans le traitement du contexte lors de l'ouverture de ").append(technologie.getUrl()).toString(), cce);
        }

        return composite;
    }

    protected abstract Browser instancierBrowser(Composite parent);

    /**
     * Enregistrers tous les listeners utiles au {@link Browser}. Les listeners
     * sont enregistrés aupres du {@link ManagerNavigateurCommunicationBus}
     *
     * @param pZoneId
     *            zone utilise pour enregistrer les listeners
     */
    private void registerListeners(final String pZoneId) {
        // The subclass-supplied listeners come first, then a FermerAndReloadListener for the zone.
        // Guava's builder throws NullPointerException if the list or any element is null.
        final List<NavigateurCommunicationListener> listeners = new ImmutableList.Builder<NavigateurCommunicationListener>()
                .addAll(instancierListListeners(pZoneId)).add(new FermerAndReloadListener(pZoneId)).build();
        ManagerNavigateurCommunicationBus.getNavigateurWeb().addCommunicationListeners(pZoneId, listeners);
    }

    private void managerSession(final Browser pBrowser, final String contexteStr) {
        LOGGER.info("Inscription du browser dans le manager de session sur le contexte : {}", contexteStr);

        try {
            // Wraps the widget in DefaultBrowser so the session manager works through the IBrowser
            // view; any exception is logged and swallowed so the component is still built.
            InvalidateSessionManager.getInstance().addMonitoredBrowser(new DefaultBrowser(pBrowser));
        } catch (Exception e) {
            LOGGER.error("Anomalie sur le management des sessions", e);
        }
    }

    private String getHeaderLogin(final String loginUtilisateur) {
        final StringBuilder builder = new StringBuilder();
        // Yields "<key>: <login>", the name-and-value form of a header line, e.g. "<key>: user1";
        // a null login is appended as the text null.
        builder.append(CleContexte.CONTEXTE_TECHNIQUE_LOGIN_UTILISATEUR
                .toString());
        builder.append(": ");
        builder.append(loginUtilisateur);

        return builder.toString();
    }

    private boolean isWithEcranAttente(final ContexteESIC contexte) {
        // Null-safe, since the literal is the receiver.
        return !"Main".equals(contexte.getEspaceCourant());
    }

    protected Color getColor(final String rgbString) {
        return SWTResourceManager.getInstance().getColor(rgbString);
    }

    /**
     * retourner le header de requete avec le login de l'utilisateur
     * @param login
     *            login de l'utilisateur
     * @return header de requete
     */
    public String[] getHeader(String login) {
        // Login user1 gives {"source: rcp", "<key>: user1"}, the array SWT's setUrl takes as extra
        // request headers.
        return new String[] { HEADER, getHeaderLogin(login) };
    }

    @Override
    public void update() {
        if (browser != null && !browser.isDisposed()) {
            browser.refresh();
        }
    }
}

package com.solvevan.bte.esic.integration.web;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.ClientPNames;
import org.apache.http.client.params.CookiePolicy;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.browser.LocationEvent;
import org.eclipse.swt.browser.LocationListener;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Manager permettant l'invalidation de session.
 * 
 */
public class InvalidateSessionManager {

    private static final Logger LOGGER = LoggerFactory.getLogger(InvalidateSessionManager.class);

    /**
     * Le suffixe utilisé pour la construction de l'url servant à l'invalidation de la session.
     */
    public static final String INVALDATE_SUFFIX = ".invalidate";

    /**
     * Le nom de la fonction javascript permettant de récupérer l'id de session contenu dans le behavior FCL
     * RcpGenerateGetSessionIdJSBehavior.
     */
    public static final String GET_SESSION_ID_JS_FUNCTION = "return getSessionId()";

    /**
     * Le nom du cookie contenant l'id de session.
     */
    public static final String JESSIONID_COOKIE_NAME = "JSESSIONID";

    /**
     * Le nom de la data qui contiendra l'id de session sur le widget du Browser.
     */
    public static final String DATA_SESSION_ID = "SESSION_ID";

    /**
     * L'instance singleton.
     */
    private static InvalidateSessionManager instance;

    /**
     * La map contenant les Browsers obtenus triés par l'id de session.
     */
    private Map<String, List<IBrowser>> browsersBySessionId;

    /**
     * Le nombre d'invalidations lancées, utilisé dans l'url d'invalidation.
     */
    private int invalidationNumber = 0;

    /**
     * L'Executor d'invalidation de session permettant de ne pas surcharger avec n Threads.
     */
    private ExecutorService executor;

    /**
     * Constructeur.
     */
    private InvalidateSessionManager() {
        executor = Executors.newFixedThreadPool(10);
        browsersBySessionId = Collections.synchronizedMap(new HashMap<String, List<IBrowser>>());
    }

    /**
     * Accéder à l'instance du singleton.
     * 
     * @return l'instance du singleton.
     */
    public static InvalidateSessionManager getInstance() {
        if (instance == null) {
            instance = new InvalidateSessionManager();
        }
        return instance;
    }

    /**
     * Ajout d'un Browser au monitoring des sessions.
     * 
     * @param browser
     *            Le browser à monitorer.
     */
    public void addMonitoredBrowser(final IBrowser browser) {
        LOGGER.info("Ajout d'un browser à monitorer");
        browser.addDisposeListener(new DisposeListener() {

            @Override
            public void widgetDisposed(DisposeEvent event) {
                invalidateSessionForBrowser(browser);
            }
        });
        browser.addLocationListener(new LocationListener() {

            @Override
            public void changing(LocationEvent event) {
            }

            @Override
            public void changed(LocationEvent event) {
                String sessionId = null;
                try {
                    // Si le bundle est chargé, on tentera d'abord la récupération du sessionId via la fonction
                    // getSessionId caché dans le bundle.
                    // Sinon on utilisera la méthode plus classique de récupération via le cookie.
                    LOGGER.debug("Tentative de recherche de la session dans le behavior FCL");
                    sessionId = (String) browser.evaluate(GET_SESSION_ID_JS_FUNCTION);
                }
                catch (Exception e) {
                    LOGGER.debug("behavior FCL RcpGenerateGetSessionIdJSBehavior non présent");
                }
                if (sessionId == null) {
                    LOGGER.debug("Tentative de recherche de la session dans le cookie");
                    sessionId = Browser.getCookie(JESSIONID_COOKIE_NAME, event.location);
                }
                if (sessionId == null) {
                    if ("about:blank".equals(event.location)) {
                        LOGGER.debug("Aucune session de trouvée et la location est 'about:blank'");
                        return;
                    }
                }
                if(event.widget.isDisposed()){
                    return;
                }
                String currentSessionId = (String) event.widget.getData(InvalidateSessionManager.DATA_SESSION_ID);
                if (currentSessionId != null) {
                    if (!currentSessionId.equals(sessionId)) {
                        // La session a changé : on invalide l'ancienne.
                        LOGGER.debug("Invalidation de la current session car différente de la session lue");
                        invalidateSessionForBrowser(browser);
                    }
                }
                if (sessionId != null) {
                    LOGGER.debug("stockage du browser dans la map sessionId-Browser");
                    // On place la session Id dans la data du composant pour l'utiliser lorsqu'on ferme le
                    // navigateur.
                    browser.setData(DATA_SESSION_ID, sessionId);
                    List<IBrowser> browsers = browsersBySessionId.get(sessionId);
                    if (browsers == null) {
                        browsers = new ArrayList<IBrowser>();
                        browsersBySessionId.put(sessionId, browsers);
                    }
                    if (!browsers.contains(browser)) {
                        browsers.add(browser);
                    }
                }
            }
        });
    }

    /**
     * Invalider la session pour le Browser Widget.
     * 
     * @param browser
     *            le Widget qui contient la session à invalider.
     */
    private void invalidateSessionForBrowser(IBrowser browser) {
        LOGGER.info("Invalidation d'une session pour le browser d'url : {}", browser.getUrl());
        try {
            // Récupération de la session id strockée dans la data.
            String sessionId = (String) browser.getData(DATA_SESSION_ID);
            if (sessionId == null) {
                // Si l'Id n'est pas présent, il est probablement impossible de lire l'id de session via la fonction JS
                // ou le cookie.
                // Deux solution :
                // -> activer les cookies
                // -> ajouter le behavior FCL RcpGenerateGetSessionIdJSBehavior
                LOGGER.info("Impossible d'invalider la session car son id n'est pas présent : activer les cookies ou ajouter le RcpGenerateGetSessionIdJSBehavior");
            }
            else {
                // Récupération de la liste des Browsers liés à cette session.
                List<IBrowser> browsers = browsersBySessionId.get(sessionId);
                if ((browsers != null) && browsers.contains(browser)) {
                    // Retrait du browser actuel de la liste.
                    browsers.remove(browser);
                    if (browsers.isEmpty()) {
                        // Si la liste est vide, on peut invalider la session et retirer l'id de la session de la liste.
                        browsersBySessionId.remove(sessionId);
                        // Invalidation de la session du browser.
                        invalidateSessionForId(sessionId, browser.getUrl());
                    }
                    else {
                        LOGGER.info("Invalidation annulée car d'autres Browsers sont liés à cette session");
                    }
                }
                else {
                    LOGGER.info("Impossible d'invalider la session car le Browser n'est pas monitoré");
                }
            }
        }
        catch (Exception e) {
            LOGGER.error("Anomalie lors de l'invalidation de la sessions", e);
        }
    }

    /**
     * Invalider la session pour l'id passé en paramètre.
     * 
     * @param sessionId
     *            l'id de session
     * @param browserUrl
     *            l'url du browser, utile pour la création de l'url d'invalidation.
     */
    private synchronized void invalidateSessionForId(String sessionId, final String browserUrl) throws Exception {
        LOGGER.info("Invalidation de la session pour l'url {}", browserUrl);
        final int numero = ++invalidationNumber;
        executor.submit(new Runnable() {

            @Override
            public void run() {

                StringBuffer invalidateUrl = new StringBuffer();
                // Préparation du contenu des cookies
                String domain = null;
                String path = null;
                try {
                    URL url = new URL(browserUrl);
                    invalidateUrl.append(url.getProtocol()).append("://");
                    domain = url.getHost();
                    invalidateUrl.append(domain);
                    int port = url.getPort();
                    if ((port > 0) && (port != 80)) {
                        invalidateUrl.append(":");
                        invalidateUrl.append(port);
                    }
                    path = url.getPath().substring(0, url.getPath().lastIndexOf("/") + 1);
                    invalidateUrl.append(path);
                    invalidateUrl.append(numero);
                    invalidateUrl.append(INVALDATE_SUFFIX);
                    invalidateUrl.append(";") //
                                    .append("jsessionid=") //
                                    .append(sessionId);
                    // L'id de session n'est pas journalisé.
                    LOGGER.info("Invalidation URL {}", invalidateUrl.substring(0, invalidateUrl.lastIndexOf(";jsessionid=")));
                }
                catch (MalformedURLException mue) {
                    LOGGER.error("URL d'invalidation de session malformée", mue);
                }

                // Création d'un client HTTP
                HttpClient httpclient = new DefaultHttpClient();
                HttpContext localContext = new BasicHttpContext();
                CookieStore cookieStore = new BasicCookieStore();
                BasicClientCookie cookie = new BasicClientCookie(JESSIONID_COOKIE_NAME, sessionId);
                cookie.setDomain(domain);
                cookie.setPath(path);
                cookieStore.addCookie(cookie);
                localContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
                HttpGet httpget = new HttpGet(invalidateUrl.toString());
                httpget.getParams().setParameter(ClientPNames.COOKIE_POLICY, CookiePolicy.BROWSER_COMPATIBILITY);

                try {
                    httpclient.execute(httpget, localContext);
                }
                catch (ClientProtocolException cpe) {
                    LOGGER.error("ClientProtocolException lors de l'exécution la requête d'invalidation de session", cpe);
                }
                catch (IOException e) {
                    LOGGER.error("IOException lors de l'exécution la requête d'invalidation de session", e);
                }
                finally {
                    httpclient.getConnectionManager().shutdown();
                    LOGGER.info("Invalidation Done");
                }
            }
        });
    }
}

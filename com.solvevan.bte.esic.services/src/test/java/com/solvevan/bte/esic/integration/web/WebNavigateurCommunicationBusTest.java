/*
 * Checks that a page navigating to .../rcpcommunication/[subject/]context is turned into a decoded
 * ContexteESIC delivered to the listeners of its zone, once for an SWT Browser and once for a
 * JavaFX WebView inside an FXCanvas. A loopback HTTP server records each request as "URI source
 * login" in requetes, and the test listeners record each delivery as subject, view id and context
 * in recus. ouvrir registers two listeners on the navigator bus before building the component: one
 * that matches SUBJECT_MESSAGE and one that matches nothing. Each test then triggers a message and
 * then a subjectless navigation from page script, pumping the SWT loop through attendre until the
 * expected counts appear.
 */
package com.solvevan.bte.esic.integration.web;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.solvevan.bte.esic.contexte.ContexteESIC;
import com.solvevan.bte.esic.contexte.FabriqueContexteESIC;
import com.solvevan.bte.esic.contexte.communication.ESICSubject;
import com.solvevan.bte.esic.fonctions.TechnologieWeb;
import com.solvevan.bte.esic.fonctions.TechnologieWebKit;
import com.solvevan.bte.esic.integration.IntegrateurApplicatif;
import com.solvevan.bte.esic.integration.ManagerNavigateurCommunicationBus;
import com.solvevan.bte.esic.integration.NavigateurCommunicationListener;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import javafx.embed.swt.FXCanvas;
import javafx.scene.web.WebView;

import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Un applicatif web parle au portail en naviguant vers .../rcpcommunication/[sujet/]contexte : le
 * bus remet le contexte décodé aux écouteurs de la zone et recharge la page, dans le navigateur
 * SWT comme dans la WebView JavaFX.
 */
class WebNavigateurCommunicationBusTest {

    /** Requêtes reçues : "chemin?requête source loginUtilisateur". */
    private final List<String> requetes = new CopyOnWriteArrayList<String>();

    /** Messages remis aux écouteurs : sujet, vue, contexte. */
    private final List<Object[]> recus = new CopyOnWriteArrayList<Object[]>();

    /**
     * Started anew before each test and stopped after it.
     */
    private HttpServer serveur;

    /**
     * Scheme, loopback address and bound port, prefixed to every URL the tests build.
     */
    private String base;

    private Display display;

    private Shell shell;

    /**
     * Order matters: the server must be running and base known before any test builds a URL, and
     * the shell must be open so the component can be laid out and shown.
     */
    @BeforeEach
    void demarrer() throws Exception {
        serveur = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        serveur.createContext("/", echange -> {
            // Header values come from getFirst, so a missing header appears as the text "null" in
            // the record.
            requetes.add(echange.getRequestURI() + " " + echange.getRequestHeaders().getFirst("source") + " "
                    + echange.getRequestHeaders().getFirst("loginUtilisateur"));
            byte[] page = "<html><body>page</body></html>".getBytes(StandardCharsets.UTF_8);
            echange.getResponseHeaders().add("Content-Type", "text/html; charset=UTF-8");
            echange.sendResponseHeaders(200, page.length);
            echange.getResponseBody().write(page);
            echange.close();
        });
        serveur.start();
        // Uses the port actually bound, since the server was created on port 0.
        base = "http://127.0.0.1:" + serveur.getAddress().getPort();
        display = Display.getDefault();
        shell = new Shell(display);
        shell.setLayout(new FillLayout());
        shell.setSize(600, 400);
        shell.open();
    }

    @AfterEach
    void arreter() {
        shell.dispose();
        serveur.stop(0);
    }

    @Test
    void leNavigateurSwtRemetLeMessageEtLaNavigationALaZone() throws Exception {
        TechnologieWeb technologie = new TechnologieWeb();
        technologie.setUrl(base + "/fonction/F0003");
        // The component's first child is the SWT Browser that will load base/fonction/F0003.
        Browser browser = (Browser) ouvrir(new InstancieurIntegrateurApplicatifWeb().instancier(technologie, null), "zoneSwt");
        // Exactly one request: the initial page load.
        attendre(() -> requetes.size() == 1);
        // dans l'espace Main, sans écran d'attente, le navigateur est affiché d'emblée
        shell.layout(true, true);
        assertTrue(browser.isVisible());
        String login = System.getProperty("user.name");
        // The first request carries loginUtilisateur, then idFonction and espaceCourant from the
        // context as query parameters, plus a source header of rcp and a loginUtilisateur header,
        // both compared against the user.name system property.
        assertEquals("/fonction/F0003?loginUtilisateur=" + login + "&idFonction=F0003&espaceCourant=Main rcp " + login, requetes.get(0));

        // The context is URL-encoded in the path: "+" becomes a space, %C3%A0 is "à" in UTF-8, %2C
        // a comma and %2F a slash, so the decoded message must read "Bonjour à vous, /".
        browser.execute("window.location.href = '" + base + "/fonction/F0003/rcpcommunication/MESSAGE/idFonction=F0003&message=Bonjour+%C3%A0+vous%2C+%2F'");
        verifierMessage("vueSwt");
        // No subject segment, so this navigation must reach only the listener with no subjects.
        browser.execute("window.location.href = '" + base + "/fonction/F0003/rcpcommunication/idTechniqueClient=C42&typeClient=P'");
        verifierNavigation();
        // la navigation vers rcpcommunication est annulée : le serveur ne la voit pas
        assertTrue(requetes.stream().noneMatch(r -> r.contains("rcpcommunication")), requetes.toString());
    }

    @Test
    void laWebViewJavaFxRemetLeMessageEtLaNavigationALaZone() throws Exception {
        TechnologieWebKit technologie = new TechnologieWebKit();
        technologie.setUrl(base + "/fonction/F0015");
        // The component's first child is an FXCanvas whose scene root is the WebView.
        FXCanvas canvas = (FXCanvas) ouvrir(new InstancieurIntegrateurApplicatifJFX().instancier(technologie, null), "zoneJfx");
        attendre(() -> requetes.size() == 1);
        shell.layout(true, true);
        assertTrue(canvas.isVisible());
        // Only the start of the query is checked here, unlike the exact match made for the SWT
        // browser.
        assertTrue(requetes.get(0).startsWith("/fonction/F0015?idFonction=F0015&espaceCourant=Main"), requetes.get(0));

        ((WebView) canvas.getScene().getRoot()).getEngine()
                .executeScript("window.location.href = '" + base + "/fonction/F0015/rcpcommunication/MESSAGE/idFonction=F0015&message=Bonjour+%C3%A0+vous%2C+%2F'");
        verifierMessage("vueJfx");
        ((WebView) canvas.getScene().getRoot()).getEngine()
                .executeScript("window.location.href = '" + base + "/fonction/F0015/rcpcommunication/idTechniqueClient=C42&typeClient=P'");
        verifierNavigation();
    }

    /** Ouvre la fonction dans la zone, dont les écouteurs sont ceux du test. */
    private Control ouvrir(final IntegrateurApplicatif<?> integrateur, final String zone) throws Exception {
        // Listeners are registered under the zone id before the component exists, so they are in
        // place when the page sends its first message. The first listener matches SUBJECT_MESSAGE
        // and the second matches no subject.
        ManagerNavigateurCommunicationBus.getNavigateurWeb().addCommunicationListeners(zone,
                Arrays.asList(ecouteur(Collections.singleton(ESICSubject.SUBJECT_MESSAGE)), ecouteur(Collections.<ESICSubject> emptySet())));
        ContexteESIC contexte = FabriqueContexteESIC.getInstance().instancierContexte(
                "idFonction=" + (zone.equals("zoneSwt") ? "F0003" : "F0015") + "&espaceCourant=Main");
        // The view id is the zone id with "zone" replaced by "vue" (zoneSwt gives vueSwt), and
        // verifierMessage expects it as the navigateurID passed to the listener.
        return integrateur.instancierComposant(shell, contexte, zone, zone.replace("zone", "vue")).getChildren()[0];
    }

    /** Le message est remis à l'écouteur du sujet avec son contexte décodé, puis la page est rechargée. */
    private void verifierMessage(final String vue) {
        // Waits for a single delivery and for the reload request after it. The WebView case
        // requires one request more than the SWT case: 3 instead of 2.
        attendre(() -> recus.size() == 1 && requetes.size() == 2 + (vue.equals("vueJfx") ? 1 : 0));
        // Only the listener registered for SUBJECT_MESSAGE is expected, since recus must hold
        // exactly one entry.
        assertEquals(ESICSubject.SUBJECT_MESSAGE, recus.get(0)[0]);
        assertEquals(vue, recus.get(0)[1]);
        assertEquals("Bonjour à vous, /", ((ContexteESIC) recus.get(0)[2]).getMessage());
        // The most recent request is the reload: it stays under /fonction/F00 and has no query
        // string, so the context parameters are not sent again.
        assertTrue(requetes.get(requetes.size() - 1).startsWith("/fonction/F00"), requetes.toString());
        assertFalse(requetes.get(requetes.size() - 1).contains("?"), requetes.toString());
    }

    /** Sans sujet, seul l'écouteur sans sujet (la navigation) reçoit le contexte. */
    private void verifierNavigation() {
        // The second entry comes from the subjectless navigation; its subject is null and its
        // context carries the decoded client fields.
        attendre(() -> recus.size() == 2);
        assertNull(recus.get(1)[0]);
        assertEquals("C42", ((ContexteESIC) recus.get(1)[2]).getIdTechniqueClient());
        assertEquals("P", ((ContexteESIC) recus.get(1)[2]).getTypeClient());
    }

    /**
     * Anonymous listener that appends each delivery to recus and declares the subjects it accepts.
     */
    private NavigateurCommunicationListener ecouteur(final Set<ESICSubject> sujets) {
        return new NavigateurCommunicationListener() {
            @Override
            public void incomeContexte(final ESICSubject subject, final String navigateurID, final ContexteESIC contexte) {
                recus.add(new Object[] { subject, navigateurID, contexte });
            }

            @Override
            public Set<ESICSubject> getMatchingSubject() {
                // Returns the set given at creation; the empty set marks the listener that
                // receives subjectless navigations.
                return sujets;
            }
        };
    }

    /**
     * Dispatches SWT events until the condition holds or 15 seconds pass. When the queue is empty,
     * a 20 ms no-op timer wakes sleep() so that changes made by the server thread are seen. The
     * final assertion reports the requests and the number of deliveries.
     */
    private void attendre(final BooleanSupplier condition) {
        long fin = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < fin) {
            if (!display.readAndDispatch()) {
                display.timerExec(20, () -> { });
                display.sleep();
            }
        }
        assertTrue(condition.getAsBoolean(), "délai dépassé : " + requetes + " " + recus.size());
    }
}

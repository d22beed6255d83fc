/*
 * Checks, against a local JDK HTTP server, that two SWT browsers opened on the same web function
 * and sharing one session id cause exactly one invalidation request, and only after the second
 * browser is disposed. The server handler records every request path containing ".invalidate" in a
 * shared list, and answers every request with a page whose getSessionId() returns S1. The test
 * pumps the SWT event loop through attendre until both browsers carry S1 under
 * InvalidateSessionManager.DATA_SESSION_ID. It then disposes the browsers one at a time and checks
 * the recorded paths after each.
 */
package com.solvevan.bte.esic.integration.web;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.solvevan.bte.esic.contexte.FabriqueContexteESIC;
import com.solvevan.bte.esic.fonctions.TechnologieWeb;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;

/**
 * La session d'un applicatif web est invalidée une seule fois, quand le dernier navigateur qui la
 * partage est fermé.
 */
class InvalidateSessionManagerTest {

    /**
     * Copy-on-write list because the HTTP handler adds to it on a server thread while the test
     * reads it on the UI thread.
     */
    private final List<String> invalidations = new CopyOnWriteArrayList<String>();

    private final Display display = Display.getDefault();

    @Test
    void laSessionEstInvalideeAvecLeDernierNavigateurQuiLaPartage() throws Exception {
        // Port 0 lets the system choose a free loopback port, and backlog 0 asks for the system
        // default.
        HttpServer serveur = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        serveur.createContext("/", echange -> {
            if (echange.getRequestURI().getRawPath().contains(".invalidate")) {
                invalidations.add(echange.getRequestURI().getRawPath());
            }
            // The script gives the page a getSessionId() that returns S1; the wait below and the
            // jsessionid=S1 expected in the invalidation path both rely on that value.
            byte[] page = "<html><head><script>function getSessionId() { return 'S1'; }</script></head><body>page</body></html>"
                    .getBytes(StandardCharsets.UTF_8);
            echange.getResponseHeaders().add("Content-Type", "text/html; charset=UTF-8");
            echange.sendResponseHeaders(200, page.length);
            echange.getResponseBody().write(page);
            echange.close();
        });
        serveur.start();
        Shell shell = new Shell(display);
        shell.setLayout(new FillLayout());
        try {
            TechnologieWeb technologie = new TechnologieWeb();
            // The URL uses the port actually bound, so both browsers load pages from this server
            // only.
            technologie.setUrl("http://127.0.0.1:" + serveur.getAddress().getPort() + "/fonction/F0003");
            Browser premier = ouvrir(shell, technologie, "zoneA");
            Browser second = ouvrir(shell, technologie, "zoneB");
            // Both browsers must have read S1 before either is disposed, otherwise there is no
            // shared session to test.
            attendre(() -> "S1".equals(premier.getData(InvalidateSessionManager.DATA_SESSION_ID))
                    && "S1".equals(second.getData(InvalidateSessionManager.DATA_SESSION_ID)));

            premier.dispose();
            // A full second of event pumping gives an early invalidation time to reach the server;
            // the list must still be empty because the second browser still holds S1.
            attendre(1000);
            assertTrue(invalidations.isEmpty(), invalidations.toString());

            second.dispose();
            // Waits for the first invalidation, then one more second so that a duplicate request
            // would be counted before the size is checked.
            attendre(() -> !invalidations.isEmpty());
            attendre(1000);
            assertEquals(1, invalidations.size(), invalidations.toString());
            // The path must be /fonction/ followed by digits, then .invalidate and the session id
            // as a ;jsessionid= parameter.
            assertTrue(invalidations.get(0).matches("/fonction/\\d+\\.invalidate;jsessionid=S1"), invalidations.get(0));
        }
        finally {
            shell.dispose();
            serveur.stop(0);
        }
    }

    /**
     * Creates the web integrator for the technology, builds its component in the shell with a
     * Main-space context for F0003, using the zone as both ids, and takes its first child as the
     * Browser.
     */
    private Browser ouvrir(final Shell shell, final TechnologieWeb technologie, final String zone) throws Exception {
        return (Browser) new InstancieurIntegrateurApplicatifWeb().instancier(technologie, null).instancierComposant(shell,
                FabriqueContexteESIC.getInstance().instancierContexte("idFonction=F0003&espaceCourant=Main"), zone, zone)
                .getChildren()[0];
    }

    /**
     * A timed wait expressed as a condition so that UI events keep being dispatched; the duration
     * must stay under the 15-second cap of the other overload or its final assertion fails.
     */
    private void attendre(final long duree) {
        long fin = System.currentTimeMillis() + duree;
        attendre(() -> System.currentTimeMillis() >= fin);
    }

    /**
     * Runs pending SWT events until the condition holds or 15 seconds pass, then asserts the
     * condition and prints the invalidations recorded so far.
     */
    private void attendre(final BooleanSupplier condition) {
        long fin = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < fin) {
            if (!display.readAndDispatch()) {
                // When the queue is empty, a 20 ms no-op timer wakes sleep() so the condition is
                // checked again even if nothing on the display changes, for example when only the
                // server thread added a path.
                display.timerExec(20, () -> { });
                display.sleep();
            }
        }
        assertTrue(condition.getAsBoolean(), "délai dépassé : " + invalidations);
    }
}

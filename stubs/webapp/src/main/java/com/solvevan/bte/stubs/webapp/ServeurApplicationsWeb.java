/*
 * Stand-in for the remote web applications behind the catalogue's web functions (TechnologieWeb,
 * TechnologieFirefox, TechnologieWebKit): servers that can't be had. A small HTTP server on the
 * loopback interface, built on the JDK's com.sun.net.httpserver, that serves one page per function
 * (/fonction/<id>) and a client search page (/recherche/<id>), keeps a session per browser, offers
 * the "rcpcommunication" links the portal understands, and honours the session invalidations sent
 * by the portal (<base>/<n>.invalidate;jsessionid=<id>), which it records in a journal file.
 */
package com.solvevan.bte.stubs.webapp;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serveur des applications web des fonctions du catalogue.
 * <p>
 * Lancement : {@code java -jar stub-webapp.jar [port[,port...]] [journal]} : un serveur par port
 * (18084, celui des url.&lt;id&gt; de RECETTE, par défaut ; 18094 pour PROD), les invalidations
 * consignées dans le journal ({@code webapp-invalidations.log} du répertoire courant par défaut).
 */
public final class ServeurApplicationsWeb {

    /** Port par défaut (celui des url.&lt;id&gt; de l'environnement RECETTE). */
    public static final String PORT_DEFAUT = "18084";

    /** Journal des invalidations par défaut. */
    public static final String JOURNAL_DEFAUT = "webapp-invalidations.log";

    /** Hôte du bus de communication du portail. */
    private static final String RCP = "rcpcommunication";

    /** Nom du cookie de session. */
    private static final String COOKIE_SESSION = "JSESSIONID";

    /**
     * Paramètre de chemin portant la session (réécriture d'URL) : les pages sont servies sous
     * &lt;page&gt;;jsessionid=&lt;id&gt;?0&amp;&lt;contexte&gt;, d'où le portail lit la session quand il ne peut
     * exécuter getSessionId() (WebView JavaFX).
     */
    private static final String PARAM_SESSION = ";jsessionid=";

    /** Encodage des valeurs du contexte (celui de StringContexteSerialiser). */
    private static final String ENCODAGE = "UTF-8";

    /** URL d'invalidation : .../&lt;n&gt;.invalidate;jsessionid=&lt;id&gt;. */
    private static final Pattern INVALIDATION = Pattern.compile("/(\\d+)\\.invalidate(?:" + PARAM_SESSION + "([^/;?]*))?$");

    /** Clés du contexte ESIC utilisées par les pages. */
    private static final String ID_FONCTION = "idFonction";
    private static final String ID_FONCTION_APPELANTE = "idFonctionAppelante";
    private static final String ID_CLIENT = "idTechniqueClient";
    private static final String TYPE_CLIENT = "typeClient";
    private static final String LIBELLE_CLIENT = "libelleClient";
    private static final String NOM_CLIENT = "nomClient";
    private static final String PARAM = "param";
    private static final String TYPE_MSG = "typeMsg";
    private static final String MESSAGE = "message";
    private static final String ACTION_NOTIFICATION = "actionNotification";

    /** Valeur de "param" demandant la page secondaire d'une fonction. */
    private static final String PAGE_SECONDAIRE = "secondaire";

    private final HttpServer serveur;

    private final Path journal;

    private final SecureRandom aleatoire = new SecureRandom();

    /** Les sessions ouvertes, par identifiant. */
    private final Map<String, Session> sessions = Collections.synchronizedMap(new HashMap<String, Session>());

    /** Les invalidations reçues, pour la page /invalidations. */
    private final List<String> invalidations = Collections.synchronizedList(new ArrayList<String>());

    /** L'annuaire des clients proposés par la recherche (clients.properties). */
    private final List<String[]> clients;

    /** Une session : son identifiant et, par page, le dernier contexte et les en-têtes reçus. */
    private static final class Session {
        private final String id;
        private final Map<String, Map<String, String>> contextes = new HashMap<String, Map<String, String>>();
        private final Map<String, String[]> entetes = new HashMap<String, String[]>();

        private Session(final String id) {
            this.id = id;
        }
    }

    /**
     * Crée le serveur sur le port donné de l'interface de bouclage.
     *
     * @param port le port (0 : un port libre)
     * @param journal le fichier où sont consignées les invalidations de session
     * @throws IOException si le port ne peut être ouvert
     */
    public ServeurApplicationsWeb(final int port, final Path journal) throws IOException {
        this.journal = journal;
        this.clients = chargerClients();
        this.serveur = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        this.serveur.createContext("/", this::traiter);
        this.serveur.setExecutor(Executors.newFixedThreadPool(4));
    }

    public static void main(final String[] args) throws IOException {
        Path journal = Paths.get(args.length > 1 ? args[1] : JOURNAL_DEFAUT);
        for (String port : (args.length > 0 ? args[0] : PORT_DEFAUT).split(",")) {
            ServeurApplicationsWeb serveur = new ServeurApplicationsWeb(Integer.parseInt(port.trim()), journal);
            serveur.demarrer();
            System.out.println("Applications web (stand-in) sur http://127.0.0.1:" + serveur.getPort()
                    + "/ - invalidations consignées dans " + journal.toAbsolutePath());
        }
    }

    public void demarrer() {
        serveur.start();
    }

    public void arreter() {
        serveur.stop(0);
        ((java.util.concurrent.ExecutorService) serveur.getExecutor()).shutdownNow();
    }

    public int getPort() {
        return serveur.getAddress().getPort();
    }

    // ======================================================================== Aiguillage

    private void traiter(final HttpExchange echange) throws IOException {
        try {
            String chemin = echange.getRequestURI().getRawPath();
            Matcher invalidation = INVALIDATION.matcher(chemin);
            if (invalidation.find()) {
                invalider(echange, chemin, invalidation.group(1), invalidation.group(2));
                return;
            }
            String[] segments = chemin.split("/");
            if (chemin.equals("/") || chemin.isEmpty()) {
                repondre(echange, 200, accueil(), null);
            }
            else if (chemin.equals("/invalidations")) {
                repondre(echange, 200, pageInvalidations(), null);
            }
            else if (chemin.contains("/" + RCP + "/")) {
                // message au portail que le navigateur n'a pas annulé (WebView JavaFX) : rien à afficher
                echange.sendResponseHeaders(204, -1);
                echange.close();
            }
            else if (segments.length == 3 && ("fonction".equals(segments[1]) || "recherche".equals(segments[1]))) {
                String[] pageSession = segments[2].split(PARAM_SESSION, 2);
                afficherFonction(echange, segments[1], decoder(pageSession[0]), pageSession.length > 1 ? pageSession[1] : null);
            }
            else if (segments.length == 4 && "nouvelleSession".equals(segments[3])) {
                nouvelleSession(echange, "/" + segments[1] + "/" + segments[2]);
            }
            else {
                repondre(echange, 404, page("Page inconnue", "<p>Aucune page pour " + html(chemin) + "</p>"), null);
            }
        }
        catch (RuntimeException ex) {
            ex.printStackTrace();
            repondre(echange, 500, page("Erreur", "<pre>" + html(String.valueOf(ex)) + "</pre>"), null);
        }
    }

    // ======================================================================== Pages

    /**
     * Page d'une fonction (/fonction/&lt;id&gt;) ou de la recherche de clients (/recherche/&lt;id&gt;).
     * Le contexte est la chaîne de requête ; sans contexte (rechargement par le portail après un
     * message), la page reprend le dernier contexte reçu dans la session. Demandée sans
     * ;jsessionid=, la page est redemandée sous &lt;page&gt;;jsessionid=&lt;id&gt;?0&amp;&lt;contexte&gt;.
     */
    private void afficherFonction(final HttpExchange echange, final String type, final String idFonction, final String idChemin)
            throws IOException {
        String base = "/" + type + "/" + encoder(idFonction);
        Session session = idChemin != null && sessions.containsKey(idChemin) ? sessions.get(idChemin) : session(echange);
        Map<String, String> contexte;
        String[] entetes;
        synchronized (session) {
            String requete = echange.getRequestURI().getRawQuery();
            Headers recus = echange.getRequestHeaders();
            if (requete != null && !lireContexte(requete).isEmpty()) {
                contexte = lireContexte(requete);
                session.contextes.put(base, contexte);
            }
            else {
                contexte = session.contextes.containsKey(base) ? session.contextes.get(base) : new LinkedHashMap<String, String>();
            }
            if (recus.getFirst("source") != null || recus.getFirst("loginUtilisateur") != null) {
                session.entetes.put(base, new String[] { recus.getFirst("source"), recus.getFirst("loginUtilisateur") });
            }
            entetes = session.entetes.containsKey(base) ? session.entetes.get(base) : new String[2];
        }
        if (idChemin == null) {
            // comme un conteneur de servlets : la page est redemandée sous son URL portant la session
            String requete = echange.getRequestURI().getRawQuery();
            echange.getResponseHeaders().add("Set-Cookie", COOKIE_SESSION + "=" + session.id + "; Path=/");
            echange.getResponseHeaders().add("Location", base + PARAM_SESSION + session.id + "?0&" + (requete == null ? "" : requete));
            echange.sendResponseHeaders(302, -1);
            echange.close();
            return;
        }

        StringBuilder corps = new StringBuilder();
        boolean secondaire = PAGE_SECONDAIRE.equals(contexte.get(PARAM));
        corps.append("<p>Session <b id='session'>").append(html(session.id)).append("</b> - <a href='").append(base)
                .append("/nouvelleSession'>changer de session</a></p>");
        corps.append("<h2>En-têtes reçus</h2><table border='1'>");
        corps.append("<tr><td>source</td><td id='source'>").append(html(entetes[0])).append("</td></tr>");
        corps.append("<tr><td>loginUtilisateur</td><td id='loginUtilisateur'>").append(html(entetes[1])).append("</td></tr></table>");
        corps.append("<h2>Contexte reçu</h2>").append(tableContexte(contexte));

        if ("recherche".equals(type)) {
            corps.append(rechercheClients(base, contexte));
        }
        corps.append("<h2>Actions</h2><ul>");
        if (secondaire) {
            corps.append(lien(base, "depiler", contexte, "Revenir à la page précédente (depiler)"));
            corps.append(lien(base, "restaurer", contexte, "Revenir à la page initiale (restaurer)"));
        }
        else {
            Map<String, String> ctxSecondaire = copie(contexte);
            ctxSecondaire.put(ID_FONCTION, idFonction);
            ctxSecondaire.put(PARAM, PAGE_SECONDAIRE);
            corps.append(lien(base, "afficher", ctxSecondaire, "Afficher la page secondaire (afficher)"));
            corps.append(lien(base, "afficherRecharger", ctxSecondaire, "Remplacer la page secondaire (afficherRecharger)"));
        }
        Map<String, String> ctxMessage = copie(contexte);
        ctxMessage.put(TYPE_MSG, "INFO");
        ctxMessage.put(MESSAGE, "Message de la fonction " + idFonction);
        corps.append(lien(base, "MESSAGE", ctxMessage, "Envoyer un message (MESSAGE)"));
        Map<String, String> ctxNotification = copie(contexte);
        ctxNotification.put(ACTION_NOTIFICATION, "NOTIFICATION_" + idFonction);
        corps.append(lien(base, "NOTIFICATION", ctxNotification, "Envoyer une notification (NOTIFICATION)"));
        corps.append(lien(base, "fermer", contexte, "Fermer (fermer)"));
        corps.append(lien(base, "FermerFonction", contexte, "Fermer la fonction (FermerFonction)"));
        corps.append(lien(base, "FermerFonctionRafraichir", contexte, "Fermer et rafraîchir (FermerFonctionRafraichir)"));
        corps.append("</ul>");

        String titre = (secondaire ? "Page secondaire de " : "Fonction ") + idFonction;
        String script = "<script>function getSessionId() { return '" + session.id + "'; }</script>";
        repondre(echange, 200, page(titre, corps.toString()).replace("</head>", script + "</head>"), session.id);
    }

    /**
     * La liste des clients de l'annuaire dont le libellé contient le nom cherché (nomClient du
     * contexte ; tous sans nom). Un clic renvoie au portail, sans sujet (navigation), le contexte
     * reçu avec le client choisi, la fonction de recherche devenant la fonction appelante (le portail
     * passe alors la recherche terminée dans l'historique).
     */
    private String rechercheClients(final String base, final Map<String, String> contexte) {
        String nom = contexte.get(NOM_CLIENT);
        StringBuilder corps = new StringBuilder("<h2>Recherche de clients</h2><form method='get' action='").append(base).append("'>");
        for (Map.Entry<String, String> entree : contexte.entrySet()) {
            if (!NOM_CLIENT.equals(entree.getKey())) {
                corps.append("<input type='hidden' name='").append(html(entree.getKey())).append("' value='").append(html(entree.getValue()))
                        .append("'/>");
            }
        }
        corps.append("Nom : <input type='text' name='").append(NOM_CLIENT).append("' value='").append(html(nom))
                .append("'/> <input type='submit' value='Chercher'/></form><ul>");
        for (String[] client : clients) {
            if (nom == null || nom.isEmpty() || client[2].toLowerCase(Locale.ROOT).contains(nom.toLowerCase(Locale.ROOT))) {
                Map<String, String> ctxClient = copie(contexte);
                ctxClient.put(ID_FONCTION_APPELANTE, ctxClient.remove(ID_FONCTION));
                ctxClient.remove(NOM_CLIENT);
                ctxClient.put(ID_CLIENT, client[0]);
                ctxClient.put(TYPE_CLIENT, client[1]);
                ctxClient.put(LIBELLE_CLIENT, client[2]);
                corps.append(lien(base, null, ctxClient, client[2] + " (" + client[1] + ", " + client[0] + ")"));
            }
        }
        return corps.append("</ul>").toString();
    }

    private String accueil() {
        return page("Applications web (stand-in)", "<ul><li>/fonction/&lt;id&gt;?&lt;contexte&gt; : page d'une fonction</li>"
                + "<li>/recherche/&lt;id&gt;?&lt;contexte&gt; : recherche de clients</li>"
                + "<li><a href='/invalidations'>/invalidations</a> : invalidations de session reçues</li></ul>");
    }

    private String pageInvalidations() {
        StringBuilder corps = new StringBuilder("<p>Journal : ").append(html(journal.toAbsolutePath().toString())).append("</p><ul>");
        synchronized (invalidations) {
            for (String ligne : invalidations) {
                corps.append("<li>").append(html(ligne)).append("</li>");
            }
        }
        return page("Invalidations de session", corps.append("</ul>").toString());
    }

    // ======================================================================== Sessions

    /**
     * La session du navigateur (cookie JSESSIONID) ; une nouvelle si le cookie manque ou désigne
     * une session terminée.
     */
    private Session session(final HttpExchange echange) {
        String id = lireCookie(echange.getRequestHeaders());
        Session session = id == null ? null : sessions.get(id);
        if (session == null) {
            session = new Session(nouvelIdentifiant());
            sessions.put(session.id, session);
        }
        return session;
    }

    /** Termine la session courante du navigateur et en ouvre une nouvelle sur la même page. */
    private void nouvelleSession(final HttpExchange echange, final String page) throws IOException {
        Session ancienne = session(echange);
        Session nouvelle = new Session(nouvelIdentifiant());
        synchronized (ancienne) {
            nouvelle.contextes.putAll(ancienne.contextes);
            nouvelle.entetes.putAll(ancienne.entetes);
        }
        sessions.put(nouvelle.id, nouvelle);
        echange.getResponseHeaders().add("Set-Cookie", COOKIE_SESSION + "=" + nouvelle.id + "; Path=/");
        echange.getResponseHeaders().add("Location", page);
        echange.sendResponseHeaders(302, -1);
        echange.close();
    }

    /**
     * GET &lt;base&gt;/&lt;n&gt;.invalidate;jsessionid=&lt;id&gt; : termine la session et le consigne.
     */
    private void invalider(final HttpExchange echange, final String chemin, final String numero, final String idChemin) throws IOException {
        String id = idChemin != null && !idChemin.isEmpty() ? idChemin : lireCookie(echange.getRequestHeaders());
        Session session = id == null ? null : sessions.remove(id);
        String ligne = LocalDateTime.now() + " invalidation n°" + numero + " session=" + id + " "
                + (session != null ? "terminée" : "inconnue") + " url=" + chemin.replaceAll(";jsessionid=.*$", "");
        invalidations.add(ligne);
        synchronized (journal) {
            Files.write(journal, (ligne + System.lineSeparator()).getBytes(StandardCharsets.UTF_8), StandardOpenOption.CREATE,
                    StandardOpenOption.APPEND);
        }
        System.out.println(ligne);
        repondre(echange, 200, page("Session invalidée", "<p>" + html(ligne) + "</p>"), null);
    }

    private String nouvelIdentifiant() {
        byte[] octets = new byte[16];
        aleatoire.nextBytes(octets);
        StringBuilder id = new StringBuilder();
        for (byte octet : octets) {
            id.append(String.format("%02X", octet));
        }
        return id.toString();
    }

    private static String lireCookie(final Headers entetes) {
        List<String> cookies = entetes.get("Cookie");
        if (cookies != null) {
            for (String ligne : cookies) {
                for (String cookie : ligne.split(";")) {
                    String[] cleValeur = cookie.trim().split("=", 2);
                    if (cleValeur.length == 2 && COOKIE_SESSION.equals(cleValeur[0])) {
                        return cleValeur[1];
                    }
                }
            }
        }
        return null;
    }

    // ======================================================================== Contexte

    /**
     * Lit un contexte sérialisé (cle=valeur&amp;..., valeurs encodées en URL), comme
     * StringContexteSerialiser du portail.
     */
    static Map<String, String> lireContexte(final String requete) {
        Map<String, String> contexte = new LinkedHashMap<String, String>();
        for (String paire : requete.split("&")) {
            String[] cleValeur = paire.split("=", 2);
            if (cleValeur.length == 2 && !cleValeur[0].isEmpty() && !cleValeur[1].isEmpty()) {
                contexte.put(decoder(cleValeur[0]), decoder(cleValeur[1]));
            }
        }
        return contexte;
    }

    /**
     * Sérialise un contexte pour le portail (cle=valeur&amp;..., valeurs encodées en URL) ; les
     * valeurs vides sont omises, le portail ne sachant les lire.
     */
    static String ecrireContexte(final Map<String, String> contexte) {
        StringBuilder chaine = new StringBuilder();
        for (Map.Entry<String, String> entree : contexte.entrySet()) {
            if (entree.getValue() != null && !entree.getValue().isEmpty()) {
                if (chaine.length() > 0) {
                    chaine.append('&');
                }
                chaine.append(entree.getKey()).append('=').append(encoder(entree.getValue()));
            }
        }
        return chaine.toString();
    }

    /** Un lien vers &lt;page&gt;/rcpcommunication/[&lt;sujet&gt;/]&lt;contexte&gt;. */
    private static String lien(final String base, final String sujet, final Map<String, String> contexte, final String libelle) {
        String url = base + "/" + RCP + "/" + (sujet == null ? "" : sujet + "/") + ecrireContexte(contexte);
        String id = sujet == null ? "naviguer" : sujet;
        return "<li><a class='" + id + "' href='" + html(url) + "'>" + html(libelle) + "</a></li>";
    }

    private static String tableContexte(final Map<String, String> contexte) {
        StringBuilder table = new StringBuilder("<table border='1' id='contexte'>");
        for (Map.Entry<String, String> entree : contexte.entrySet()) {
            table.append("<tr><td>").append(html(entree.getKey())).append("</td><td>").append(html(entree.getValue())).append("</td></tr>");
        }
        return table.append("</table>").toString();
    }

    private static Map<String, String> copie(final Map<String, String> contexte) {
        return new LinkedHashMap<String, String>(contexte);
    }

    // ======================================================================== Outils

    /** L'annuaire des clients : id=type;libellé (clients.properties). */
    private static List<String[]> chargerClients() throws IOException {
        Properties proprietes = new Properties();
        try (InputStream flux = ServeurApplicationsWeb.class.getResourceAsStream("/clients.properties")) {
            if (flux != null) {
                proprietes.load(new java.io.InputStreamReader(flux, StandardCharsets.UTF_8));
            }
        }
        List<String[]> liste = new ArrayList<String[]>();
        for (String id : new java.util.TreeSet<String>(proprietes.stringPropertyNames())) {
            String[] typeLibelle = proprietes.getProperty(id).split(";", 2);
            liste.add(new String[] { id, typeLibelle[0], typeLibelle.length > 1 ? typeLibelle[1] : id });
        }
        return liste;
    }

    private static String page(final String titre, final String corps) {
        return "<!DOCTYPE html><html><head><meta charset='UTF-8'><title>" + html(titre) + "</title></head><body><h1>" + html(titre)
                + "</h1>" + corps + "</body></html>";
    }

    private static void repondre(final HttpExchange echange, final int code, final String html, final String idSession) throws IOException {
        byte[] octets = html.getBytes(StandardCharsets.UTF_8);
        echange.getResponseHeaders().add("Content-Type", "text/html; charset=UTF-8");
        echange.getResponseHeaders().add("Cache-Control", "no-store");
        if (idSession != null) {
            echange.getResponseHeaders().add("Set-Cookie", COOKIE_SESSION + "=" + idSession + "; Path=/");
        }
        echange.sendResponseHeaders(code, octets.length);
        try (OutputStream sortie = echange.getResponseBody()) {
            sortie.write(octets);
        }
    }

    private static String html(final String texte) {
        if (texte == null) {
            return "";
        }
        return texte.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("'", "&#39;").replace("\"", "&quot;");
    }

    private static String encoder(final String valeur) {
        try {
            return URLEncoder.encode(valeur, ENCODAGE);
        }
        catch (UnsupportedEncodingException ex) {
            throw new IllegalStateException(ex);
        }
    }

    private static String decoder(final String valeur) {
        try {
            return URLDecoder.decode(valeur, ENCODAGE);
        }
        catch (UnsupportedEncodingException | IllegalArgumentException ex) {
            return valeur;
        }
    }
}

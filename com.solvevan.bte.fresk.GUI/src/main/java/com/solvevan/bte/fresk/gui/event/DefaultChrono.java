/*
 * Times one operation at a time with a single reused builder. topDebut records the start time
 * together with identifiers taken from the context. topFin stamps the end, builds the BamMessage
 * and logs the elapsed milliseconds. getBamMessge returns the last built message and throws
 * NullPointerException if topFin has never completed.
 */
package com.solvevan.bte.fresk.gui.event;

import com.google.common.base.Preconditions;
import com.solvevan.bte.esic.contexte.ContexteESIC;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DefaultChrono implements Chrono {

    private static final Logger LOGGER = LoggerFactory.getLogger(DefaultChrono.class);

    private BamMessage.Builder bamMessageEnCours = new BamMessage.Builder();
    private BamMessage bamMessage;

    @Override
    public void topDebut(String url, ContexteESIC contexte) {

        String idFonc = null, login = null, message = null;

        if (contexte != null) {
            idFonc = contexte.getIdFonction();
            login = contexte.getLoginUtilisateur();
            message = contexte.getLibelleClient();
        }

        // Any URL containing arbrefonctions overrides the function id from the context with F1000.
        if (url != null && url.contains("arbrefonctions")) {
            idFonc = "F1000";
        }

        bamMessageEnCours.debut().id(idFonc).login(login).message(message).urlToLog(url);
    }

    @Override
    public void topFin() {
        bamMessage = bamMessageEnCours.fin().build();
        String sujet = bamMessage.getUrlToLog();
        // When no URL was given, the log line names the function id instead.
        if (sujet == null) {
            sujet = bamMessage.getID();
        }
        LOGGER.info(String.format("Pour l'utilisateur |%s|, Le temps d'ouverture de |%s| est de : |%d| ms.", bamMessage.getLogin(), sujet, bamMessage.elapse()));
    }

    public BamMessage getBamMessge() {
        Preconditions.checkNotNull(bamMessage, "Message null, topFin non appel" + 'é' + " ?");
        return bamMessage;
    }

}

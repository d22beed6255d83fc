/*
 * Identifier strings for the perspective stack, the perspectives, a part stack and the view zones
 * of the user interface model. Three perspective ids come from the Espace constants and follow
 * them. All the other ids are fixed literals.
 */
package com.solvevan.bte.fresk.gui.part;

import com.solvevan.bte.esic.description.Espace;

public interface PartConstantes {

    String PERSPECTIVESTACKID = "perspectiveStack";
    String PERSPECTIVEID_CLIENTS = Espace.ESPACE_CLIENTS.getIDEspace();
    String PERSPECTIVEID_ACTIONS = Espace.ESPACE_ACTIONS.getIDEspace();
    String PERSPECTIVEID_ACCUEIL = Espace.ESPACE_ACCUEIL.getIDEspace();
    /**
     * A literal, unlike the three space-based perspective ids above.
     */
    String PERSPECTIVEID_MAIN = "Main";

    String PARTSTACKID_ACTIONS = "zoneFonctionEtEditioncAtions";

    String ZONE_LISTE_DES_FONCTIONS_ACTIONS = "zoneListeDesFonctionsActions";
    String ZONE_EDITION_ACTIONS = "zoneEditionActions";
    String ZONE_CTI = "zoneCTI";
    String STATUS_TOOLBAR = "barreDeStatusESIC";
    String VIEWID_ESPACES = "vueEspaces";
    String VIEWID_OUTILS = "zoneBarreOutils";
    String VIEWID_OUTILS_ACTIONS = "zoneBarreOutilsActions";
    String VIEWID_RECHERCHER = "zoneRechercheClient";
    String ZONE_APPLICATION_EXTERNE = "zoneApplicationExterne";

    String ZONE_FONCTION_EDITION_CLIENTS = "zoneFonctionEtEditionClient";
    String ZONE_LISTE_FONCTIONS = "zoneListeFonction";
    String ZONE_EDITION_CLIENT = "zoneEditionClient";
    String ZONE_POPUP_ACTION = "zonePopUpAction";
}

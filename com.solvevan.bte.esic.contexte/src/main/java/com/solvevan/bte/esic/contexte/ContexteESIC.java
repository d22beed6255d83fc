package com.solvevan.bte.esic.contexte;

import com.solvevan.bte.esic.contexte.client.ContexteClientESIC;
import com.solvevan.bte.esic.contexte.client.ParametreNotification;
import com.solvevan.bte.esic.contexte.communication.TypeMessage;
import com.solvevan.bte.esic.contexte.constantes.CleContexte;
import com.solvevan.bte.esic.contexte.fonction.ContexteFonction;

import java.util.List;
import java.util.Map;

/**
 * Read access to the context values, grouped below by key family. In ContexteESICImpl every String
 * getter returns the stored text as is, or null when the key was absent. getNombreImpressionPCL is
 * likewise text the caller must parse. Getters that build objects (client list, notification
 * parameters, function context, parameter map) parse the stored text on every call and return null
 * when the conversion fails. getValeur(String) matches the key text exactly against
 * CleContexte.toString() and returns null for an unknown key.
 */
public interface ContexteESIC {

    /**
     * Permet de récupérer une valeur du contexte en fonction de sa clé.
     * 
     * @param cle
     *            clé à identifier dans le contexte
     * @return valeur correspondante à la clé donnée
     */
    String getValeur(CleContexte cle);

    /**
     * Permet de récupérer une valeur du contexte en fonction de sa clé.
     * 
     * @param cle
     *            clé à identifier dans le contexte
     * @return valeur correspondante à la clé donnée
     */
    String getValeur(String cle);
    // -----------------------------------------------------------------------------------
    // Valeur par groupe de paramètre
    // ===================================================================================

    // #####################################
    // CONTEXTE_NAVIGATION
    // #####################################

    /**
     * Identifiant de la fonction
     * 
     * @return Identifiant de la fonction
     */
    public abstract String getIdFonction();

    /**
     * Libellé de la fonction
     * 
     * @return Libellé de la fonction
     */
    public abstract String getLibelleFonction();

    /**
     * Identifiant de la zone appelante
     * 
     * @return Identifiant de la zone appelante
     */
    public abstract String getIdZoneAppelante();

    /**
     * Identifiant de la fonction appelante
     * 
     * @return Identifiant de la fonction appelante
     */
    public abstract String getIdFonctionAppelante();

    /**
     * Identifiant de l'espace courant
     * 
     * @return Identifiant de l'espace courant
     */
    public abstract String getEspaceCourant();

    /**
     * Récupère le {@link ContexteFonction}.
     * 
     * @return {@link ContexteFonction}
     */
    public abstract ContexteFonction getContexteFonction();

    // #####################################
    // CONTEXTE_CTI
    // #####################################

    /**
     * Retourne le numero sortant
     * 
     * @return Numéro sortant
     */
    public abstract String getNumeroSortant();

    // #####################################
    // CONTEXTE_FONCTIONNEL_CLIENT
    // #####################################

    /**
     * Identifiant technique du client
     * 
     * @return Identifiant technique du client
     */
    public abstract String getIdTechniqueClient();

    /**
     * Donne le libelle du client courant
     * 
     * @return Libellé du client courant
     */
    public abstract String getLibelleClient();

    /**
     * Donne la liste des client
     * 
     * @return Liste des clients
     */
    public abstract List<ContexteClientESIC> getListeClients();

    /**
     * Identifiant technique du contact parent
     * 
     * @return Identifiant technique du contact parent
     */
    public abstract String getIdContactParent();

    /**
     * Donne le type du client courant
     * 
     * @return le type du client courant
     */
    public abstract String getTypeClient();

    /**
     * Identifiant technique
     * 
     * @return Identifiant technique
     */
    public abstract String getIdTechnique();

    // #####################################
    // CONTEXTE_LINK
    // #####################################

    /**
     * Identifiant du PM
     * 
     * @return Identifiant du PM
     */
    public abstract String getNridPM();

    /**
     * Commercial de l'interlocuteur
     * 
     * @return Commercial de l'interlocuteur
     */
    public abstract String getCommercialInterlocuteur();

    /**
     * Commercial du PM
     * 
     * @return Commercial du PM
     */
    public abstract String getCommercialPM();

    /**
     * Nom du commercial
     * 
     * @return Nom du commercial
     */
    public abstract String getNomCommercial();

    /**
     * Code postal.
     * 
     * @return Code postal
     */
    public abstract String getCodePostal();

    /**
     * Donne la ville
     * 
     * @return ville
     */
    public abstract String getVille();

    /**
     * Donne la rue
     * 
     * @return rue
     */
    public abstract String getRue();

    /**
     * Donne le siret
     * 
     * @return siret
     */
    public abstract String getSiret();

    /**
     * Identifiant de l'interlocuteur
     * 
     * @return Identifiant de l'interlocuteur
     */
    public abstract String getNridInterlocuteur();

    /**
     * @return the interlocuteur
     */
    public abstract String getNomInterlocuteur();

    /**
     * @return the nridOffre
     */
    public abstract String getNridOffre();

    /**
     * @return the nridLigneOffre
     */
    public abstract String getNridLigneOffre();

    /**
     * @return the nridPP
     */
    public abstract String getNridPP();

    /**
     * In ContexteESICImpl this is true only when the stored value is "true" or "oui", case
     * ignored. An absent, empty or other value gives false, so a missing key reads the same as a
     * refusal.
     */
    public abstract boolean isOffreIndividuelleAutorise();

    /**
     * Same conversion as isOffreIndividuelleAutorise, applied to the company offer key.
     */
    public abstract boolean isOffreSocieteAutorise();

    /**
     * Same conversion as isOffreIndividuelleAutorise, applied to the interlocuteur offer key.
     */
    public abstract boolean isOffreInterlocuteurAutorise();

    /**
     * In ContexteESICImpl this reads CONTEXTE_LINK_NOM_CLIENT, a different key from the one behind
     * getLibelleClient, so the two may differ or one may be null.
     */
    public abstract String getNomClient();

    /**
     * Reads CONTEXTE_LINK_PRENOM_CLIENT in ContexteESICImpl and is null when that key is absent.
     */
    public abstract String getPrenomClient();

    // #####################################
    // CONTEXTE TECHNIQUE
    // #####################################

    /**
     * Environnement
     * 
     * @return Environnement
     */
    public abstract String getEnvironnement();

    /**
     * Port de déploiement de l'application
     * 
     * @return Port de déploiement de l'application
     */
    public abstract String getPort();

    /**
     * Login de l'utilisateur ayant effectué l'action
     * 
     * @return Login de l'utilisateur ayant effectué l'action
     */
    public abstract String getLoginUtilisateur();

    // #####################################
    // CONTEXTE_EDITIQUE_DLS
    // #####################################

    /**
     * Nom de fichier à composer
     * 
     * @return Nom de fichier à composer
     */

    public abstract String getNomFichierCompositionDLS();

    // #####################################
    // CONTEXTE_EDITIQUE_PCL_VISU
    // #####################################

    /**
     * Retourne le chemin et le nom du fichier DLS à composer pour la
     * visualisation en PCL
     * 
     * @return Chemin et le nom du fichier DLS à composer pour la visualisation
     */
    public abstract String getPathEtNomFichierVisualisationPCL();

    // #####################################
    // CONTEXTE_EDITIQUE_PCL_IMP
    // #####################################
    /**
     * Retourne le chemin et le nom du fichier DLS à composer pour l'impression
     * en PCL
     * 
     * @return Chemin et le nom du fichier DLS à composer pour l'impression
     */
    public abstract String getPathEtNomFichierImpressionPCL();

    /**
     * Retourne le nombre d'impression à effectuer
     * 
     * @return Nombres d'impression à effectuer
     */
    public abstract String getNombreImpressionPCL();

    /**
     * Retourne si les impressions en PCL doivent contenir ou non des filigranes
     * 
     * @return vrai si les impression PCL doivent comprendre des filigrames
     */
    public abstract boolean isPCLAvecFiligrane();
    // #####################################
    // CONTEXTE_GED
    // #####################################
    /**
     * @return Page
     */
    public abstract String getPage();

    /**
     * Clé technique du document
     * 
     * @return Clé technique du document
     */
    public abstract String getCleTechniqueGed();

    /**
     * Dossier cible
     * 
     * @return Dossier cible
     */
    public abstract String getDossierCible();

    /**
     * In ContexteESICImpl these three generic names read GED keys (CONTEXTE_GED_ACTION here). This
     * is not the notification action returned by getActionNotification.
     */
    public abstract String getAction();

    /**
     * Reads CONTEXTE_GED_LIBELLE, not the function label or the client label.
     */
    public abstract String getLibelle();

    /**
     * Reads CONTEXTE_GED_FORMAT in ContexteESICImpl.
     */
    public abstract String getFormat();

    // ------------------------------------------------------

    /**
     * Retourne le fichier macro
     * 
     * @return Fichier macro
     */
    public abstract String getFichierMacro();

    /**
     * Retourne la macro
     * 
     * @return Macro
     */
    public abstract String getMacro();

    /**
     * Retourne les paramètres
     * 
     * @return Paramètres
     */
    public abstract Map<String, String> getParametres();

    /**
     * Retourne le fichier cible
     * 
     * @return Fichier cible
     */
    public abstract String getFichierCible();
    
    // #####################################
    // CONTEXTE_COMM
    // #####################################

    /**
     * Retourne l'ID de session du client courant
     * 
     * @return ID de session
     */
    public abstract String getIDSession();

    /**
     * Retourne l'ID de la fonction de destination
     * 
     * @return ID fonction de destination
     */
    public abstract String getIdFonctionDestination();

    /**
     * Retourne le type du message
     * 
     * @return type du message
     */
    public abstract TypeMessage getTypeMessage();

    /**
     * Retourne le message à envoyer
     * 
     * @return message
     */
    public abstract String getMessage();

    /**
     * Although listed under CONTEXTE_COMM, getProfil, getTrigramme, getUtilisateur and
     * getIdActionCRM read CONTEXTE_LINK keys in ContexteESICImpl.
     */
    public abstract String getProfil();

    public abstract String getTrigramme();

    /**
     * Reads CONTEXTE_LINK_UTILISATEUR, a different key from the CONTEXTE_TECHNIQUE login returned
     * by getLoginUtilisateur.
     */
    public abstract String getUtilisateur();

    /**
     * Reads CONTEXTE_LINK_ID_ACTION; the CRM suffix appears only in the method name.
     */
    public abstract String getIdActionCRM();

    /**
     * Retourne la référence externe du client courant
     * 
     * @return Référence externe du client
     */
    public abstract String getRefExterneClient();

    // #####################################
    // CONTEXTE_NOTIFICATION
    // #####################################

    /**
     * Action à notifier
     * 
     * @return action à notifier
     */
    public abstract String getActionNotification();

    /**
     * Retourne la liste des paramètres de la notification
     * 
     * @return liste des {@link ParametreNotification}
     */
    public abstract List<ParametreNotification> getParametresNotification();

    // ### CONTEXTE TELEPHONIQUE ###
    // -----------------------------------
    /**
     * @return Nature Tel
     */
    public abstract String getNatureTel();

    /**
     * @return fonction à déclencher
     */
    public abstract String getFonctionTel();

    /**
     * @return paramètre
     */
    public abstract String getParam();

    // ### IDENTIFIANT EXTERNE ###
    // -----------------------------------
    /**
     * @return type de l'identifiant externe
     */
    public abstract String getTypeIdExterne();

    /**
     * @return identifiant externe
     */
    public abstract String getIdExterne();

    /**
     * @return identifiant de la fonction post rapprochement
     */
    public abstract String getIdFctPostRapprochement();
}

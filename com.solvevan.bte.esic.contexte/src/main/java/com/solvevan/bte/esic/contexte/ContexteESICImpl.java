/*
 * Turns a string-keyed map of context values into a store keyed by the CleContexte enum, and
 * exposes each known entry through a getter. The constructor matches each incoming key against the
 * enum's toString form through getCleContexte. Matched entries go into mapContexte and unmatched
 * ones are logged, so only recognised keys are kept. Most getters return the stored string or
 * null. Boolean getters go through convertToBoolean, and a few getters parse a stored string on
 * every call with FabriqueContexteClientESIC, FabriqueContexteFonction or FabriqueContexteMap.
 * equals, hashCode and toString all depend only on mapContexte.
 */
package com.solvevan.bte.esic.contexte;

import com.solvevan.bte.esic.contexte.client.ContexteClientESIC;
import com.solvevan.bte.esic.contexte.client.FabriqueContexteClientESIC;
import com.solvevan.bte.esic.contexte.client.ParametreNotification;
import com.solvevan.bte.esic.contexte.communication.TypeMessage;
import com.solvevan.bte.esic.contexte.constantes.CleContexte;
import com.solvevan.bte.esic.contexte.fonction.ContexteFonction;
import com.solvevan.bte.esic.contexte.fonction.FabriqueContexteFonction;
import com.solvevan.bte.esic.contexte.map.FabriqueContexteMap;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.ObjectUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ContexteESICImpl implements ContexteESIC {

    /** Logger. */
    private static final Logger LOGGER = LoggerFactory.getLogger(ContexteESICImpl.class);

    /**
     * Holds only the entries whose key matched a CleContexte constant. It is filled in the
     * constructor and no shown method writes to it afterwards. A value may be null if the source
     * map held a null for a recognised key.
     */
    private Map<CleContexte, String> mapContexte = new HashMap<CleContexte, String>();

    /**
     * A null map gives an empty context rather than an exception. Keys must match a constant's
     * toString exactly, so "contexte_ged_page" would be rejected if the constant prints in upper
     * case.
     */
    public ContexteESICImpl(final Map<String, String> pContexte) {
        if (pContexte != null) {
            for (final Map.Entry<String, String> entry : pContexte.entrySet()) {
                // Each entry triggers a full scan of CleContexte.values(), so construction costs
                // about (entries × constants) string comparisons.
                CleContexte cle = getCleContexte(entry.getKey());

                if (cle != null) {
                    // La clé de contexte a été identifiée
                    mapContexte.put(cle, entry.getValue());
                } else {
                    // Unknown keys are dropped after this warning. They are then absent from
                    // getValeur, equals, hashCode and toString, so a round trip through this class
                    // loses them.
                    LOGGER.warn("La clé de contexte {}={} est inconnue (cf. doc 73686)", entry.getKey(), entry.getValue());
                }
            }
        }
    }

    // -----------------------------------------------------------------------------------
    // equals & hashcode
    // ===================================================================================

    @Override
    public final boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Compares exact runtime classes, so an instance of a subclass is never equal to a plain
        // ContexteESICImpl, even with identical entries.
        if (getClass() != obj.getClass()) {
            return false;
        }
        final ContexteESICImpl other = (ContexteESICImpl) obj;
        if ((mapContexte == null) || (other.mapContexte == null)) {
            return false;
        } else if (mapContexte.size() != other.mapContexte.size()) {
            return false;
        } else {
            for (final Map.Entry<CleContexte, String> entry : mapContexte.entrySet()) {
                // ObjectUtils.equals treats two nulls as equal, so containsKey is needed to tell a
                // null value from an absent key. For example, {A=null} against {B=null}: both have
                // size 1 and other.get(A) is null, which matches, but containsKey(A) is false, so
                // the result is false.
                if (!ObjectUtils.equals(entry.getValue(), other.mapContexte.get(entry.getKey()))
                        || !other.mapContexte.containsKey(entry.getKey())) {
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * Linear search over all enum constants by exact, case-sensitive toString. A null key matches
     * nothing, because equals(null) is false, so both null and unrecognised names give null.
     */
    private CleContexte getCleContexte(final String key) {
        for (CleContexte cleCtx : CleContexte.values()) {
            if (cleCtx.toString().equals(key)) {
                return cleCtx;
            }
        }
        return null;
    }

    // -----------------------------------------------------------------------------------
    // Getters
    // ===================================================================================
    @Override
    public final String getCleTechniqueGed() {
        // This getter and the plain getters that follow return the stored string, or null when the
        // key was absent from the source map or was dropped as unknown.
        return mapContexte.get(CleContexte.CONTEXTE_GED_CLE_TECHNIQUE);
    }

    @Override
    public final String getCodePostal() {
        return mapContexte.get(CleContexte.CONTEXTE_LINK_CODE_POSTAL);
    }

    @Override
    public final String getCommercialPM() {
        return mapContexte.get(CleContexte.CONTEXTE_LINK_COMMERCIAL_PM);
    }

    @Override
    public final String getEnvironnement() {
        return mapContexte.get(CleContexte.CONTEXTE_TECHNIQUE_ENVIRONNEMENT);
    }

    @Override
    public final String getEspaceCourant() {
        return mapContexte.get(CleContexte.CONTEXTE_NAVIGATION_ESPACE_COURANT);
    }

    @Override
    public final String getFichierCible() {
        return mapContexte.get(CleContexte.CONTEXTE_LANCEUR_EXCEL_FICHIER_CIBLE);
    }

    @Override
    public final String getFichierMacro() {
        return mapContexte.get(CleContexte.CONTEXTE_LANCEUR_EXCEL_FICHIER_MACRO);
    }

    @Override
    public final String getIdContactParent() {
        return mapContexte.get(CleContexte.CONTEXTE_FONCTIONNEL_CLIENT_ID_CONTACT_PARENT);
    }

    @Override
    public final String getIdFonction() {
        return mapContexte.get(CleContexte.CONTEXTE_NAVIGATION_ID_FONCTION);
    }

    @Override
    public final String getIdFonctionAppelante() {
        return mapContexte.get(CleContexte.CONTEXTE_NAVIGATION_ID_FONCTION_APPELANTE);
    }

    @Override
    public final String getIdTechniqueClient() {
        return mapContexte.get(CleContexte.CONTEXTE_FONCTIONNEL_CLIENT_ID_TECHNIQUE_CLIENT);
    }

    @Override
    public final String getIdZoneAppelante() {
        return mapContexte.get(CleContexte.CONTEXTE_NAVIGATION_ID_ZONE_APPELANTE);
    }

    @Override
    public final String getLibelleClient() {
        return mapContexte.get(CleContexte.CONTEXTE_FONCTIONNEL_CLIENT_LIBELLE_CLIENT);
    }

    @Override
    public final String getLibelleFonction() {
        return mapContexte.get(CleContexte.CONTEXTE_NAVIGATION_LIBELLE_FONCTION);
    }

    @Override
    public final List<ContexteClientESIC> getListeClients() {
        // The stored text is parsed again on every call, not cached. A ContexteConversionException
        // is logged and produces null, so callers cannot tell a bad value from a missing one.
        String listeClientsStr = mapContexte.get(CleContexte.CONTEXTE_FONCTIONNEL_LISTE_CLIENTS);
        List<ContexteClientESIC> listeClients = null;

        if (listeClientsStr != null) {
            try {
                listeClients = FabriqueContexteClientESIC.getInstance().instancier(listeClientsStr);
            } catch (ContexteConversionException ex) {
                LOGGER.error("Impossible de traiter listeClients :" + listeClientsStr, ex);
            }
        }

        return listeClients;
    }

    @Override
    public final String getLoginUtilisateur() {
        return mapContexte.get(CleContexte.CONTEXTE_TECHNIQUE_LOGIN_UTILISATEUR);
    }

    @Override
    public final String getMacro() {
        return mapContexte.get(CleContexte.CONTEXTE_LANCEUR_EXCEL_MACRO);
    }

    @Override
    public final String getNombreImpressionPCL() {
        return mapContexte.get(CleContexte.CONTEXTE_EDITIQUE_PCL_NB_IMPRESSION);
    }

    @Override
    public final String getNomFichierCompositionDLS() {
        return mapContexte.get(CleContexte.CONTEXTE_EDITIQUE_DLS_FICHIER);
    }

    @Override
    public final String getNridInterlocuteur() {
        return mapContexte.get(CleContexte.CONTEXTE_LINK_NRID_INTERLOCUTEUR);
    }

    @Override
    public final String getNridPM() {
        return mapContexte.get(CleContexte.CONTEXTE_LINK_NRID_PM);
    }

    @Override
    public final String getNumeroSortant() {
        return mapContexte.get(CleContexte.CONTEXTE_CTI_NUMERO_SORTANT);
    }

    @Override
    public final String getPage() {
        return mapContexte.get(CleContexte.CONTEXTE_GED_PAGE);
    }

    @Override
    public final String getAction() {
        return mapContexte.get(CleContexte.CONTEXTE_GED_ACTION);
    }

    @Override
    public final String getLibelle() {
        return mapContexte.get(CleContexte.CONTEXTE_GED_LIBELLE);
    }

    @Override
    public final String getFormat() {
        return mapContexte.get(CleContexte.CONTEXTE_GED_FORMAT);
    }

    @Override
    public final Map<String, String> getParametres() {

        // Unlike getListeClients, this getter has no null check, so a missing parameter string is
        // passed to FabriqueContexteMap.instancier as null. What comes back in that case depends
        // on that factory.
        String parametres = mapContexte.get(CleContexte.CONTEXTE_LANCEUR_EXCEL_PARAMETRES);
        Map<String, String> parametresMap = null;

        try {
            parametresMap = FabriqueContexteMap.getInstance().instancier(parametres);
        } catch (ContexteConversionException ex) {
            LOGGER.error("Impossible de traiter parametres :" + parametres, ex);
        }

        return parametresMap;
    }

    @Override
    public final String getPathEtNomFichierImpressionPCL() {
        return mapContexte.get(CleContexte.CONTEXTE_EDITIQUE_PCL_PATH_FICHIER_IMP);
    }

    @Override
    public final String getPathEtNomFichierVisualisationPCL() {
        return mapContexte.get(CleContexte.CONTEXTE_EDITIQUE_PCL_PATH_FICHIER_VISU);
    }

    @Override
    public final String getPort() {
        return mapContexte.get(CleContexte.CONTEXTE_TECHNIQUE_PORT);
    }

    @Override
    public final String getRue() {
        return mapContexte.get(CleContexte.CONTEXTE_LINK_RUE);
    }

    @Override
    public final String getSiret() {
        return mapContexte.get(CleContexte.CONTEXTE_LINK_SIRET);
    }

    @Override
    public final String getDossierCible() {
        return mapContexte.get(CleContexte.CONTEXTE_GED_DOSSIER_CIBLE);
    }

    @Override
    public final String getTypeClient() {
        return mapContexte.get(CleContexte.CONTEXTE_FONCTIONNEL_CLIENT_TYPE_CLIENT);
    }

    @Override
    public final String getValeur(final CleContexte cle) {
        // A null key returns null here instead of being passed to the map lookup.
        if (cle == null) {
            return null;
        }

        return mapContexte.get(cle);
    }

    @Override
    public final String getValeur(final String cle) {
        // Uses the same name lookup as the constructor, so an unknown name and a known but absent
        // key both give null.
        CleContexte cleCtx = getCleContexte(cle);

        if (cleCtx == null) {
            return null;
        }

        return mapContexte.get(cleCtx);
    }

    @Override
    public final String getVille() {
        return mapContexte.get(CleContexte.CONTEXTE_LINK_VILLE);
    }

    @Override
    public final int hashCode() {
        // Built only from mapContexte, like equals, so two equal contexts always get the same hash
        // code.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((mapContexte == null) ? 0 : mapContexte.hashCode());
        return result;
    }

    @Override
    public final boolean isPCLAvecFiligrane() {
        // An absent key, an empty string or any text other than "true" or "oui" gives false.
        return convertToBoolean(mapContexte.get(CleContexte.CONTEXTE_EDITIQUE_PCL_AVEC_FILIGRANE));
    }

    @Override
    public final String toString() {
        // Prints every retained entry with its value, using the map's own toString.
        return "ContexteESICImpl [mapContexte=" + mapContexte + "]";
    }

    @Override
    public final String getNridOffre() {
        return mapContexte.get(CleContexte.CONTEXTE_LINK_NRID_OFFRE);
    }

    @Override
    public final String getNridLigneOffre() {
        return mapContexte.get(CleContexte.CONTEXTE_LINK_NRID_LIGNE_OFFRE);
    }

    @Override
    public final String getNridPP() {
        return mapContexte.get(CleContexte.CONTEXTE_LINK_NRID_PP);
    }

    @Override
    public final String getCommercialInterlocuteur() {
        return mapContexte.get(CleContexte.CONTEXTE_LINK_COMMERCIAL_INTERLOCUTEUR);
    }
    
    @Override
    public final String getNomCommercial() {
        return mapContexte.get(CleContexte.CONTEXTE_LINK_NOM_COMMERCIAL);
    }

    @Override
    public final boolean isOffreIndividuelleAutorise() {
        // The offer flags use the same conversion as isPCLAvecFiligrane, so a missing flag means
        // not authorised.
        return convertToBoolean(mapContexte.get(CleContexte.CONTEXTE_LINK_OFFRE_INDIVIDUEL_AUTORISE));
    }

    @Override
    public final boolean isOffreSocieteAutorise() {
        return convertToBoolean(mapContexte.get(CleContexte.CONTEXTE_LINK_OFFRE_SOCIETE_AUTORISE));
    }

    @Override
    public final boolean isOffreInterlocuteurAutorise() {
        return convertToBoolean(mapContexte.get(CleContexte.CONTEXTE_LINK_OFFRE_INTERLOCUTEUR_AUTORISE));
    }

    @Override
    public final String getNomClient() {
        return mapContexte.get(CleContexte.CONTEXTE_LINK_NOM_CLIENT);
    }

    @Override
    public final String getPrenomClient() {
        return mapContexte.get(CleContexte.CONTEXTE_LINK_PRENOM_CLIENT);
    }

    @Override
    public final String getNomInterlocuteur() {
        return mapContexte.get(CleContexte.CONTEXTE_LINK_NOM_INTERLOCUTEUR);
    }

    /**
     * Convertit une chaîne de caractères en booléen.<br/>
     * La chaîne de caractères peut contenir : "true" ou "oui" (sans tenir
     * compte de la casse).<br/>
     * Les autres valeurs retournent false.
     * 
     * @param valeur
     *            à convertir
     * @return vrai si la chaine de caractères valeur vaut "true" ou "oui",
     *         faux dans les autre cas
     * 
     */
    private boolean convertToBoolean(final String valeur) {
        // Boolean.valueOf ignores case for "true", so "TRUE" gives true. "Oui" also gives true
        // through equalsIgnoreCase. "1", "yes" and "vrai" give false.
        if (StringUtils.isNotEmpty(valeur)) {
            return Boolean.valueOf(valeur) || "oui".equalsIgnoreCase(valeur);
        } else {
            return false;
        }
    }

    @Override
    public final String getIdTechnique() {
        return mapContexte.get(CleContexte.CONTEXTE_FONCTIONNEL_ID_TECHNIQUE);
    }

    @Override
    public final String getProfil() {
        return mapContexte.get(CleContexte.CONTEXTE_LINK_PROFIL);

    }

    @Override
    public final String getTrigramme() {
        return mapContexte.get(CleContexte.CONTEXTE_LINK_TRIGRAMME);
    }

    @Override
    public final String getIDSession() {
        return mapContexte.get(CleContexte.CONTEXTE_FONCTIONNEL_ID_SESSION);
    }

    @Override
    public final String getIdFonctionDestination() {
        return mapContexte.get(CleContexte.CONTEXTE_FONCTIONNEL_ID_FONCTION_DESTINATION);
    }

    @Override
    public final String getUtilisateur() {
        return mapContexte.get(CleContexte.CONTEXTE_LINK_UTILISATEUR);
    }

    @Override
    public final String getIdActionCRM() {
        return mapContexte.get(CleContexte.CONTEXTE_LINK_ID_ACTION);
    }

    @Override
    public final TypeMessage getTypeMessage() {
        // Unlike the other parsing getters, this one catches nothing. Enum.valueOf throws
        // NullPointerException when the key is absent, and IllegalArgumentException when the text
        // is not an exact constant name.
        String typeMsg = mapContexte.get(CleContexte.CONTEXTE_COMM_TYPE_MSG);
        return TypeMessage.valueOf(typeMsg);
    }

    @Override
    public final String getMessage() {
        return mapContexte.get(CleContexte.CONTEXTE_COMM_MESSAGE);
    }

    @Override
    public final String getRefExterneClient() {
        return mapContexte.get(CleContexte.CONTEXTE_FONCTIONNEL_CLIENT_REFERENCE_EXTERNE);
    }

    @Override
    public final String getActionNotification() {
        return mapContexte.get(CleContexte.CONTEXTE_NOTIFICATION_ACTION);
    }

    @Override
    public final List<ParametreNotification> getParametresNotification() {
        // Same pattern as getListeClients: the value is parsed on each call, and a conversion
        // failure is logged and turned into null.
        String params = mapContexte.get(CleContexte.CONTEXTE_NOTIFICATION_PARAM);
        List<ParametreNotification> listeParams = null;

        if (params != null) {
            try {
                listeParams = FabriqueContexteClientESIC.getInstance().instancierParamsNotification(params);
            } catch (ContexteConversionException ex) {
                LOGGER.error("Impossible de traiter params notification :" + params, ex);
            }
        }

        return listeParams;
    }

    @Override
    public final ContexteFonction getContexteFonction() {
        // The navigation function list is parsed on each call through FabriqueContexteFonction. An
        // absent key and a parse failure both give null.
        String params = mapContexte.get(CleContexte.CONTEXTE_NAVIGATION_LISTES_FONCTIONS);
        ContexteFonction contexteFonction = null;

        if (params != null) {
            try {
                contexteFonction = FabriqueContexteFonction.getInstance().instancier(params);
            } catch (ContexteConversionException ex) {
                LOGGER.error("Impossible de traiter contexte fonctions :" + params, ex);
            }
        }

        return contexteFonction;
    }

    /**
     * These telephony getters read CONTEXTE_FONCTIONNEL keys, even though the interface lists them
     * under a separate telephony group.
     */
    @Override
    public final String getNatureTel() {
        return mapContexte.get(CleContexte.CONTEXTE_FONCTIONNEL_NATURE_TEL);
    }

    @Override
    public final String getFonctionTel() {
        return mapContexte.get(CleContexte.CONTEXTE_FONCTIONNEL_FONCTION_TEL);
    }

    @Override
    public final String getParam() {
        return mapContexte.get(CleContexte.CONTEXTE_FONCTIONNEL_PARAM);
    }

    /**
     * The external identifier getters also read CONTEXTE_FONCTIONNEL keys and return the raw text
     * without checking it.
     */
    @Override
    public final String getTypeIdExterne() {
        return mapContexte.get(CleContexte.CONTEXTE_FONCTIONNEL_TYPE_ID_EXTERNE);
    }

    @Override
    public final String getIdExterne() {
        return mapContexte.get(CleContexte.CONTEXTE_FONCTIONNEL_ID_EXTERNE);
    }

    @Override
    public final String getIdFctPostRapprochement() {
        return mapContexte.get(CleContexte.CONTEXTE_FONCTIONNEL_ID_FCT_POST_RAPPROCHEMENT);
    }

}

package com.solvevan.bte.portlet.common;

import com.solvevan.bte.esic.contexte.ContexteConversionException;
import com.solvevan.bte.esic.contexte.ContexteESIC;
import com.solvevan.bte.esic.contexte.FabriqueContexteESIC;
import com.solvevan.bte.esic.contexte.constantes.CleContexte;
import com.solvevan.bte.services.serviceconf.ConfigurationManager;
import com.solvevan.bte.services.serviceconf.ServiceConfiguration;

import java.util.HashMap;
import java.util.Map;

/**
 * Utilitaires du portail : login de l'utilisateur et construction des contextes ESIC.
 * <p>
 * Un {@link ContexteESIC} n'a que des accesseurs : chaque méthode d'alimentation rend un nouveau
 * contexte, copie du contexte reçu (null : contexte vide) avec les clés positionnées. Une valeur
 * null retire la clé du contexte.
 */
public final class ESICUtils {

    private ESICUtils() {
    }

    /**
     * Donne le login de l'utilisateur du portail (propriété user.name, positionnée à login@domaine
     * par le formulaire de connexion).
     *
     * @return le login
     */
    public static String getLogin() {
        return System.getProperty("user.name");
    }

    /**
     * Crée un nouveau contexte avec son contexte technique (login, environnement).
     *
     * @return le contexte
     * @throws ContexteConversionException en cas d'erreur de conversion
     */
    public static ContexteESIC creerContexte() throws ContexteConversionException {
        return alimenterContexteTechnique(null);
    }

    /**
     * Crée un nouveau contexte à partir d'un contexte existant, avec le contexte technique de la
     * session courante.
     *
     * @param contexte le contexte d'origine
     * @return le contexte
     * @throws ContexteConversionException en cas d'erreur de conversion
     */
    public static ContexteESIC creerContexte(ContexteESIC contexte) throws ContexteConversionException {
        return alimenterContexteTechnique(contexte);
    }

    /**
     * Positionne le contexte de navigation.
     *
     * @param contexte le contexte d'origine
     * @param idEspace espace courant
     * @param idZone zone appelante
     * @param idFonction fonction
     * @return le nouveau contexte
     * @throws ContexteConversionException en cas d'erreur de conversion
     */
    public static ContexteESIC alimenterContexteNavigation(ContexteESIC contexte, String idEspace, String idZone,
            String idFonction) throws ContexteConversionException {
        Map<String, String> map = toMap(contexte);
        positionner(map, CleContexte.CONTEXTE_NAVIGATION_ESPACE_COURANT, idEspace);
        positionner(map, CleContexte.CONTEXTE_NAVIGATION_ID_ZONE_APPELANTE, idZone);
        positionner(map, CleContexte.CONTEXTE_NAVIGATION_ID_FONCTION, idFonction);
        return FabriqueContexteESIC.getInstance().instancierContexte(map);
    }

    /**
     * Positionne le contexte de navigation avec la liste des fonctions ouvertes (au format de
     * ContexteFonctionSerialiseur).
     *
     * @param contexte le contexte d'origine
     * @param idEspace espace courant
     * @param idZone zone appelante
     * @param listesFonctions les fonctions ouvertes sérialisées
     * @return le nouveau contexte
     * @throws ContexteConversionException en cas d'erreur de conversion
     */
    public static ContexteESIC alimenterContexteNavigationAvecFonctions(ContexteESIC contexte, String idEspace,
            String idZone, String listesFonctions) throws ContexteConversionException {
        Map<String, String> map = toMap(contexte);
        positionner(map, CleContexte.CONTEXTE_NAVIGATION_ESPACE_COURANT, idEspace);
        positionner(map, CleContexte.CONTEXTE_NAVIGATION_ID_ZONE_APPELANTE, idZone);
        positionner(map, CleContexte.CONTEXTE_NAVIGATION_LISTES_FONCTIONS, listesFonctions);
        return FabriqueContexteESIC.getInstance().instancierContexte(map);
    }

    /**
     * Positionne le contexte technique : login de l'utilisateur et code de l'environnement.
     *
     * @param contexte le contexte d'origine
     * @return le nouveau contexte
     * @throws ContexteConversionException en cas d'erreur de conversion
     */
    public static ContexteESIC alimenterContexteTechnique(ContexteESIC contexte) throws ContexteConversionException {
        Map<String, String> map = toMap(contexte);
        positionner(map, CleContexte.CONTEXTE_TECHNIQUE_LOGIN_UTILISATEUR, getLogin());
        ServiceConfiguration serviceConfiguration = ConfigurationManager.getInstance().getServiceConfiguration();
        if (serviceConfiguration != null) {
            positionner(map, CleContexte.CONTEXTE_TECHNIQUE_ENVIRONNEMENT, serviceConfiguration.getCodeEnvironnement());
        }
        return FabriqueContexteESIC.getInstance().instancierContexte(map);
    }

    /**
     * Positionne le contexte fonctionnel du client.
     *
     * @param contexte le contexte d'origine
     * @param idTechniqueClient identifiant technique du client
     * @param typeClient type du client
     * @param libelleClient libellé du client
     * @return le nouveau contexte
     * @throws ContexteConversionException en cas d'erreur de conversion
     */
    public static ContexteESIC alimenterContexteFonctionnel(ContexteESIC contexte, String idTechniqueClient,
            String typeClient, String libelleClient) throws ContexteConversionException {
        Map<String, String> map = toMap(contexte);
        positionner(map, CleContexte.CONTEXTE_FONCTIONNEL_CLIENT_ID_TECHNIQUE_CLIENT, idTechniqueClient);
        positionner(map, CleContexte.CONTEXTE_FONCTIONNEL_CLIENT_TYPE_CLIENT, typeClient);
        positionner(map, CleContexte.CONTEXTE_FONCTIONNEL_CLIENT_LIBELLE_CLIENT, libelleClient);
        return FabriqueContexteESIC.getInstance().instancierContexte(map);
    }

    private static Map<String, String> toMap(ContexteESIC contexte) throws ContexteConversionException {
        if (contexte == null) {
            return new HashMap<String, String>();
        }
        return FabriqueContexteESIC.getInstance().contexteToMap(contexte);
    }

    private static void positionner(Map<String, String> map, CleContexte cle, String valeur) {
        if (valeur == null) {
            map.remove(cle.toString());
        } else {
            map.put(cle.toString(), valeur);
        }
    }
}

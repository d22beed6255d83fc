package com.solvevan.bte.portlet.common;

import com.solvevan.bte.esic.fonctions.Fonction;
import com.solvevan.bte.esic.fonctions.Fonctions;
import com.solvevan.bte.esic.parseur.ESICDescriptionException;
import com.solvevan.bte.esic.parseur.FonctionsLoader;
import com.solvevan.bte.esic.parseur.RegroupementsLoader;
import com.solvevan.bte.esic.regroupements.Regroupement;
import com.solvevan.bte.esic.regroupements.Regroupements;
import com.solvevan.bte.portlet.common.smog.IdentifiantSysteme;
import com.solvevan.bte.services.serviceconf.ConfigurationManager;
import com.solvevan.bte.services.serviceconf.ServiceConfiguration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ServiceLoader;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.FrameworkUtil;
import org.osgi.framework.ServiceReference;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Chargement des fonctions du catalogue auxquelles un utilisateur est habilité, d'après le Service
 * Métier Organisation (annuaire), et des regroupements de fonctions.
 * <p>
 * Le catalogue et les regroupements sont lus une fois ({@link FonctionsLoader},
 * {@link RegroupementsLoader}). L'ordre enregistré dans les préférences pour un espace
 * ({@link #setMapAlterOrdre(String, Map)}) remplace le num-ordre du catalogue des fonctions et
 * regroupements de cet espace.
 */
public class FonctionsLoaderSMO {

    /** Logger SLF4J. */
    private static final Logger LOGGER = LoggerFactory.getLogger(FonctionsLoaderSMO.class);

    /** Habilitation à toutes les fonctions du catalogue. */
    private static final String TOUTES_FONCTIONS = "*";

    /** Le catalogue de fonctions, lu au premier chargement. */
    private Fonctions catalogue = null;

    /** Le catalogue de regroupements, lu à la première recherche. */
    private Regroupements regroupements = null;

    /** L'environnement pour lequel le catalogue a été lu. */
    private String environnementCatalogue = null;

    /** Par espace, l'ordre des fonctions et regroupements enregistré dans les préférences. */
    private final Map<String, Map<String, Integer>> mapAlterOrdre = new HashMap<String, Map<String, Integer>>();

    /** Le service d'annuaire, recherché au premier besoin. */
    private IServiceSMO serviceSMO = null;

    /**
     * Charge toutes les fonctions auxquelles l'utilisateur est habilité, dans l'ordre du catalogue.
     *
     * @param user login (avec ou sans domaine) ou identifiant de groupe de l'utilisateur
     * @return la liste des fonctions
     * @throws ESICDescriptionException catalogue illisible, annuaire indisponible ou utilisateur inconnu
     */
    public List<Fonction> load(String user) throws ESICDescriptionException {
        List<String> habilitations = getHabilitations(user);
        List<Fonction> fonctions = new ArrayList<Fonction>();
        for (Fonction fonction : getCatalogue().getFonction()) {
            if (habilitations.contains(TOUTES_FONCTIONS) || habilitations.contains(fonction.getId())) {
                fonctions.add(fonction);
            }
        }
        LOGGER.info("{} fonction(s) habilitée(s) pour {}", fonctions.size(), user);
        return fonctions;
    }

    /**
     * Charge les fonctions de l'utilisateur prévues pour un espace, avec l'ordre des préférences
     * de cet espace.
     *
     * @param login login ou identifiant de groupe de l'utilisateur
     * @param idEspace identifiant de l'espace (espace-prevu)
     * @return la liste des fonctions
     * @throws ESICDescriptionException en cas d'erreur de chargement
     */
    public List<Fonction> load(String login, String idEspace) throws ESICDescriptionException {
        List<Fonction> fonctions = new ArrayList<Fonction>();
        Map<String, Integer> alterOrdre = getMapAlterOrdre(idEspace);
        for (Fonction fonction : loadDefault(login, idEspace)) {
            Integer ordre = alterOrdre.get(fonction.getId());
            fonctions.add(ordre == null ? fonction : copierAvecOrdre(fonction, ordre));
        }
        return fonctions;
    }

    /**
     * Charge les fonctions de l'utilisateur prévues pour un espace et un type de client : une
     * fonction sans type-client vaut pour tous les types.
     *
     * @param login login ou identifiant de groupe de l'utilisateur
     * @param typeClient type du client (null : pas de filtre)
     * @param idEspace identifiant de l'espace
     * @return la liste des fonctions
     * @throws ESICDescriptionException en cas d'erreur de chargement
     */
    public List<Fonction> load(String login, String typeClient, String idEspace) throws ESICDescriptionException {
        List<Fonction> fonctions = new ArrayList<Fonction>();
        for (Fonction fonction : load(login, idEspace)) {
            if (typeClient == null || fonction.getTypeClient().isEmpty() || fonction.getTypeClient().contains(typeClient)) {
                fonctions.add(fonction);
            }
        }
        return fonctions;
    }

    /**
     * Charge les fonctions de l'utilisateur prévues pour un espace, avec l'ordre du catalogue
     * (ordre par défaut, sans les préférences).
     *
     * @param login login ou identifiant de groupe de l'utilisateur
     * @param idEspace identifiant de l'espace
     * @return la liste des fonctions
     * @throws ESICDescriptionException en cas d'erreur de chargement
     */
    public List<Fonction> loadDefault(String login, String idEspace) throws ESICDescriptionException {
        List<Fonction> fonctions = new ArrayList<Fonction>();
        for (Fonction fonction : load(login)) {
            if (fonction.getEspacePrevu().contains(idEspace)) {
                fonctions.add(fonction);
            }
        }
        return fonctions;
    }

    /**
     * Charge les fonctions que l'utilisateur peut lancer depuis la barre d'outils : toutes ses
     * fonctions, la configuration de la barre d'outils choisissant celles qui s'affichent.
     *
     * @param login login ou identifiant de groupe de l'utilisateur
     * @return la liste des fonctions
     * @throws ESICDescriptionException en cas d'erreur de chargement
     */
    public List<Fonction> loadOutils(String login) throws ESICDescriptionException {
        return load(login);
    }

    /**
     * Recherche un regroupement du catalogue (ordre du catalogue).
     *
     * @param idRgt identifiant du regroupement
     * @return le regroupement, null s'il est inconnu ou si le catalogue est illisible
     */
    public Regroupement findRgtFromId(String idRgt) {
        try {
            for (Regroupement rgt : getRegroupements().getRegroupement()) {
                if (rgt.getId().equals(idRgt)) {
                    return rgt;
                }
            }
        } catch (ESICDescriptionException ex) {
            LOGGER.error("Erreur lors du chargement du catalogue de regroupements.", ex);
        }
        return null;
    }

    /**
     * Recherche un regroupement avec l'ordre des préférences d'un espace.
     *
     * @param idEspace identifiant de l'espace
     * @param idRgt identifiant du regroupement
     * @return le regroupement, null s'il est inconnu
     */
    public Regroupement findRgtFromId(String idEspace, String idRgt) {
        Regroupement rgt = findRgtFromId(idRgt);
        Integer ordre = getMapAlterOrdre(idEspace).get(idRgt);
        if (rgt == null || ordre == null) {
            return rgt;
        }
        Regroupement copie = new Regroupement();
        copie.setId(rgt.getId());
        copie.setLibelle(rgt.getLibelle());
        copie.setOrdonnable(rgt.isOrdonnable());
        copie.setNumOrdre(ordre);
        return copie;
    }

    /**
     * Positionne l'ordre des fonctions et regroupements d'un espace (préférences utilisateur).
     *
     * @param idEspace identifiant de l'espace
     * @param mapOrdre par identifiant de fonction ou de regroupement, son numéro d'ordre (vide :
     *            retour à l'ordre du catalogue)
     */
    public synchronized void setMapAlterOrdre(String idEspace, Map<String, Integer> mapOrdre) {
        mapAlterOrdre.put(idEspace, mapOrdre == null ? new HashMap<String, Integer>() : new HashMap<String, Integer>(mapOrdre));
    }

    /**
     * Donne le Service Métier Organisation (annuaire de l'organisation) : le service OSGi
     * enregistré sous le nom de {@link IServiceSMO}, ou hors OSGi la première implémentation
     * déclarée pour {@link ServiceLoader}.
     *
     * @return le service, null s'il n'est pas disponible
     */
    public synchronized IServiceSMO getServiceSMO() {
        if (serviceSMO == null) {
            serviceSMO = rechercherServiceOSGi();
        }
        if (serviceSMO == null) {
            Iterator<IServiceSMO> services = ServiceLoader.load(IServiceSMO.class, FonctionsLoaderSMO.class.getClassLoader()).iterator();
            if (services.hasNext()) {
                serviceSMO = services.next();
            }
        }
        if (serviceSMO == null) {
            LOGGER.error("Service annuaire {} indisponible.", IServiceSMO.class.getName());
        }
        return serviceSMO;
    }

    /**
     * Recherche le service dans le registre OSGi quand ce bundle tourne sous OSGi.
     */
    private static IServiceSMO rechercherServiceOSGi() {
        try {
            Bundle bundle = FrameworkUtil.getBundle(FonctionsLoaderSMO.class);
            BundleContext context = bundle == null ? null : bundle.getBundleContext();
            if (context == null) {
                return null;
            }
            ServiceReference<?> reference = context.getServiceReference(IServiceSMO.class.getName());
            return reference == null ? null : (IServiceSMO) context.getService(reference);
        } catch (LinkageError ex) {
            // Hors OSGi (classpath simple) : le framework n'est pas là
            return null;
        }
    }

    /**
     * Les identifiants de fonctions habilitées pour l'utilisateur, d'après l'annuaire.
     */
    private List<String> getHabilitations(String user) throws ESICDescriptionException {
        IServiceSMO smo = getServiceSMO();
        if (smo == null) {
            throw new ESICDescriptionException("Service annuaire indisponible, impossible de charger les fonctions de " + user);
        }
        IdentifiantSysteme groupe = smo.getIdentifiantGroupeUtilisateur(user);
        if (groupe == null) {
            throw new ESICDescriptionException("Utilisateur " + user + " inconnu de l'annuaire.");
        }
        return smo.getFonctionsHabilitees(groupe);
    }

    private synchronized Map<String, Integer> getMapAlterOrdre(String idEspace) {
        Map<String, Integer> map = mapAlterOrdre.get(idEspace);
        return map == null ? Collections.<String, Integer> emptyMap() : map;
    }

    private synchronized Fonctions getCatalogue() throws ESICDescriptionException {
        // Le catalogue (et ses URLs) dépend de l'environnement, que le formulaire de connexion peut changer.
        String environnement = getCodeEnvironnement();
        if (catalogue != null && !String.valueOf(environnement).equals(String.valueOf(environnementCatalogue))) {
            catalogue = null;
            regroupements = null;
        }
        if (catalogue == null) {
            environnementCatalogue = environnement;
            Fonctions fonctions = new FonctionsLoader().load();
            if (fonctions == null) {
                throw new ESICDescriptionException("Catalogue de fonctions introuvable.");
            }
            catalogue = fonctions;
        }
        return catalogue;
    }

    private static String getCodeEnvironnement() {
        ServiceConfiguration serviceConfiguration = ConfigurationManager.getInstance().getServiceConfiguration();
        return serviceConfiguration == null ? null : serviceConfiguration.getCodeEnvironnement();
    }

    private synchronized Regroupements getRegroupements() throws ESICDescriptionException {
        if (regroupements == null) {
            Regroupements rgts = new RegroupementsLoader().load();
            if (rgts == null) {
                throw new ESICDescriptionException("Catalogue de regroupements introuvable.");
            }
            regroupements = rgts;
        }
        return regroupements;
    }

    /**
     * Copie d'une fonction du catalogue avec un autre numéro d'ordre (le catalogue reste intact).
     */
    private static Fonction copierAvecOrdre(Fonction fonction, Integer ordre) {
        Fonction copie = new Fonction();
        copie.setId(fonction.getId());
        copie.setLibelle(fonction.getLibelle());
        copie.setLibelleCourt(fonction.getLibelleCourt());
        copie.setIcone(fonction.getIcone());
        copie.setCodeAction(fonction.getCodeAction());
        copie.setTechnologie(fonction.getTechnologie());
        copie.getEspacePrevu().addAll(fonction.getEspacePrevu());
        copie.setNomConf(fonction.getNomConf());
        copie.setNivRgp(fonction.getNivRgp());
        copie.getTypeClient().addAll(fonction.getTypeClient());
        copie.setNumOrdre(ordre);
        copie.setOrdonnable(fonction.isOrdonnable());
        copie.setPersistante(fonction.isPersistante());
        copie.setEstMultiInstance(fonction.isEstMultiInstance());
        copie.setEstPleinEcran(fonction.isEstPleinEcran());
        return copie;
    }
}

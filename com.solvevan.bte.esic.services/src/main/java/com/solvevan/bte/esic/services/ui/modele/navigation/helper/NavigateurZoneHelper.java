package com.solvevan.bte.esic.services.ui.modele.navigation.helper;

import com.solvevan.bte.esic.contexte.ContexteConversionException;
import com.solvevan.bte.esic.contexte.ContexteESIC;
import com.solvevan.bte.esic.espaces.Comportement;
import com.solvevan.bte.esic.espaces.Zone;
import com.solvevan.bte.esic.espaces.ZoneFonction;
import com.solvevan.bte.esic.fonctions.Fonction;
import com.solvevan.bte.esic.integration.LanceurFonctionManager;
import com.solvevan.bte.esic.portlet.command.actions.ExecutionException;
import com.solvevan.bte.esic.services.DescriptionPortailLoader;
import com.solvevan.bte.esic.services.ViewIdAndLabelGenerator;
import com.solvevan.bte.esic.services.ui.e4xmi.addon.UILayoutingAddon;
import com.solvevan.bte.esic.services.ui.modele.MUIElementManager;
import com.solvevan.bte.esic.services.ui.modele.UIModelBuilder;
import com.solvevan.bte.esic.services.ui.modele.navigation.DestinationNavigation;
import com.solvevan.bte.esic.services.ui.modele.navigation.IPointDeNavigation;
import com.solvevan.bte.esic.services.ui.modele.navigation.PointDeNavigationApplicationExterne;
import com.solvevan.bte.esic.services.ui.modele.navigation.PointDeNavigationBarreOutilsActions;
import com.solvevan.bte.esic.services.ui.modele.navigation.PointDeNavigationBarreOutilsClients;
import com.solvevan.bte.esic.services.ui.modele.navigation.PointDeNavigationCTI;
import com.solvevan.bte.esic.services.ui.modele.navigation.PointDeNavigationEditionActions;
import com.solvevan.bte.esic.services.ui.modele.navigation.PointDeNavigationEditionClient;
import com.solvevan.bte.esic.services.ui.modele.navigation.PointDeNavigationListeFonction;
import com.solvevan.bte.esic.services.ui.modele.navigation.PointDeNavigationRechercheClient;
import com.solvevan.bte.portlet.common.ESICUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.ui.workbench.modeling.EModelService;
import org.eclipse.e4.ui.workbench.modeling.EPartService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Helper destiné à gérer tous les points de navigation entre les différents zones E4 du portail.
 *
 */
public class NavigateurZoneHelper {
  /**
   * The holder class creates the instance on first use of getInstance; class initialisation makes
   * this thread-safe.
   */
  private static class Holder {
    static final NavigateurZoneHelper INSTANCE = new NavigateurZoneHelper();
  }

  private final static Logger LOGGER = LoggerFactory.getLogger(NavigateurZoneHelper.class);

  /**
   * Set only by init; they stay null until init has been called.
   */
  EModelService modelService;
  EPartService partService;
  IEclipseContext eclipseContext;

  /**
   * Accesseur sur l'instance creee au lancement de l'application
   * 
   * @return l'instance du Helper
   */
  public static NavigateurZoneHelper getInstance() {
    return Holder.INSTANCE;
  }

  /**
   * Empty until init runs. Before that, every lookup misses and navigation falls back to the
   * zone's comportements.
   */
  private Map<String, IPointDeNavigation> mapPointNavigation = new HashMap<>();

  private NavigateurZoneHelper() {
    super();
  }

  /**
   * Runs the point's preparation and ignores the destination it returns. A zone with no registered
   * point does nothing.
   */
  public void executerPointNavigation(final ContexteESIC contexte) {
    final IPointDeNavigation pointNavigation = mapPointNavigation.get(contexte.getIdZoneAppelante());

    if (pointNavigation != null) {
      pointNavigation.preparerNavigation(contexte);
    }
  }

  /**
   * Initialisation des différents point de navigation de l'application
   * 
   * @param modelServiceInit l'instance du modeleService
   * @param partServiceInit l'instance du partService
   * @param eclipseContextInit l'instance du contexte eclipse
   */
  public void init(final EModelService modelServiceInit, final EPartService partServiceInit,
      final IEclipseContext eclipseContextInit) {
    modelService = modelServiceInit;
    partService = partServiceInit;
    eclipseContext = eclipseContextInit;

    // Calling init again replaces every point with a new instance under the same keys.
    positionnerPointNavigation();
  }

  /**
   * Déclenche le routage
   * 
   * @param idZoneProvenance l'identifiant de la zone appelante
   * @param contexteProvenance le contexte ESIC
   */
  public void naviguer(final String idZoneProvenance, final ContexteESIC contexteProvenance) {
    // A destination from a navigation point takes priority. Comportements are used only when there
    // is no point for the zone or the point returns null.
    final DestinationNavigation destination = determineDestination(idZoneProvenance,
        contexteProvenance);
    if (destination != null) {
      naviguerVersDestination(destination);
    }
    else {
      naviguerSelonComportement(idZoneProvenance, contexteProvenance);
    }

  }

  /**
   *
   * Affiche une zone demande:
   *
   * si zone UI: affiche celle-ci si zone fonctionnelle: applique la fonction par defaut
   *
   * @param zone la zone decrite dans le fichier de description du portail
   * @param contexte le contexte ESIC
   * @param zoneElementId identifiant eclipse de la zone UI, pour une zone fonctionnelle rechercher
   *        le viewId correspondant
   */
  private void afficheZone(final Zone zone,
      final ContexteESIC contexte,
      final String zoneElementId) {
    AfficheurZoneHelper.getInstance().afficheZone(zone, contexte, zoneElementId);
  }

  /**
   * Détermine si le point de navigation possède une destination isolée (pour les points de
   * navigation qui n'ont pas de comportements définis dans le fichier dsecription du portail)
   * 
   * @param idZoneProvenance l'identifiant de la zone dont on souhaite connaitre la destination
   * @param contexteProvenance le contexte à traiter pour la navigation
   * @return La destination de la navigation
   */
  private DestinationNavigation determineDestination(final String idZoneProvenance,
      final ContexteESIC contexteProvenance) {
    // Null when the zone has no registered point or when the point gives no destination.
    DestinationNavigation destination = null;
    final IPointDeNavigation pointNavigation = mapPointNavigation.get(idZoneProvenance);
    if (pointNavigation != null) {
      destination = pointNavigation.preparerNavigation(contexteProvenance);
    }
    return destination;
  }

  /**
   * Déclenche l'exécution d'une Fonction
   * 
   * @param contexte Le contexte ESIC qui contient les informations nécessaires à la navigation
   */
  private void executerFonction(final ContexteESIC contexte) {
    // Only ExecutionException is reported to the user; any other exception propagates to the
    // caller.
    if (contexte.getIdFonction() != null) {
      final Fonction fct = DescriptionPortailLoader.getInstance().findFonctionFromID(
          contexte.getIdFonction());
      LOGGER.info("Exécution de la fonction {}", fct.getId());
      try {
        LanceurFonctionManager.getInstance().lancer(fct, contexte);
      }
      catch (final ExecutionException ex) {
        AfficheurZoneHelper.getInstance().afficherMessageErreur(
            "Erreur lors de l'opération demandée",
            new StringBuilder().append("Une erreur s'est produite au lancement de la fonction ")
                .append(fct.getLibelle()).append(" (").append(fct.getId()).append(")").toString(),
            ex);
      }
    }
    else {
      LOGGER.error("ID fonction ne devrait pas être null.");
    }
  }

  /**
   * Gère le changement d'espace cible nécessité par un routage
   *
   * @param zoneCible la zone cible du routage
   * @return l'identifiant de l'espace cible
   */
  private String gererChangementEspaceCible(final Zone zoneCible) {
    final String espaceId = UIModelBuilder.getInstance().espaceIdByZoneId.get(zoneCible.getId());
    LOGGER.info("ESIC - Espace cible = {}", espaceId);

    // The "Main" space is never passed to showPerspective; every other space is brought into view
    // first.
    if (!"Main".equals(espaceId)) {
      // Controle Perspective visible
      UILayoutingAddon.getInstance().showPerspective(espaceId);
    }
    return espaceId;
  }

  /**
   * La zone appelante ( ZoneFonction ) n'a pas de point de navigation précis défini. On se reporte
   * donc à ses comportements s'il y en déclarés
   * 
   * @param idZoneProvenance l'identifiant de la zone dont on souhaite connaitre la destination
   * @param contexteProvenance le contexte à traiter pour la navigation
   */
  private void naviguerSelonComportement(final String idZoneProvenance,
      final ContexteESIC contexteProvenance) {
    // The cast goes through Object, so it compiles whatever type findZoneFromID declares. At
    // runtime the zone must be a ZoneFonction, or a ClassCastException is thrown.
    final ZoneFonction zoneProvenance = (ZoneFonction) (Object) DescriptionPortailLoader.getInstance()
        .findZoneFromID(idZoneProvenance);

    if (zoneProvenance.getComportements() != null) {
      final List<Comportement> comportements = zoneProvenance.getComportements().getComportement();
      // Every comportement navigates, in list order, each with the same source context.
      for (final Comportement comportement : comportements) {
        final String idZoneCible = comportement.getZoneCible();
        naviguerZone(idZoneCible, contexteProvenance);
      }
    }
  }

  /**
   * @param destination la destination de la navigation à traiter
   */
  private void naviguerVersDestination(final DestinationNavigation destination) {
    // A destination without a target zone means run the context's function instead of showing a
    // zone.
    if (destination.getIDZoneDestinatrice() == null) {
      executerFonction(destination.getContexte());
    }
    else {
      naviguerZone(destination.getIDZoneDestinatrice(), destination.getContexte());
    }
  }

  /**
   * Affiche la zone cible dans son espace, avec un contexte enrichi des fonctions ouvertes
   *
   * @param idZoneCible l'identifiant de la zone cible
   * @param contexteProvenance le contexte d'origine
   */
  private void naviguerZone(final String idZoneCible, final ContexteESIC contexteProvenance) {
    final Zone zoneCible = DescriptionPortailLoader.getInstance().findZoneFromID(idZoneCible);
    // The view id defaults to the zone id. The client editing zone gets its view id from the
    // client context instead.
    String viewId = idZoneCible;

    if (DescriptionPortailLoader.getInstance().estZoneEditionClient(zoneCible)) {
      viewId = ViewIdAndLabelGenerator.getInstance().viewIdClient(viewId, contexteProvenance);
    }

    LOGGER.info("ESIC - Choix d'un routage suite à la demande");
    LOGGER.info("ESIC - Zone cible = {}", idZoneCible);

    // Done before the context is built, because the space id is written into it.
    final String espaceId = gererChangementEspaceCible(zoneCible);

    try {
      // The currently open functions are serialised into the new context.
      final String contexteFct = MUIElementManager.getInstance().serialiserContexteFonction();
      ContexteESIC contexte = ESICUtils.alimenterContexteNavigationAvecFonctions(contexteProvenance,
          espaceId, idZoneCible, contexteFct);

      contexte = ESICUtils.creerContexte(contexte);
      // The CTI zone is reloaded with the new context instead of being displayed like other zones.
      if ("zoneCTI".equals(zoneCible.getId())) {
        UILayoutingAddon.getInstance().reloadCTI(contexte);
      }
      else {
        afficheZone(zoneCible, contexte, viewId);
      }
    }
    catch (final ContexteConversionException e) {
      // On conversion failure the error is only logged and no zone is shown.
      LOGGER.error("ESIC - Impossible d'analyser le contexte {}", contexteProvenance);
      LOGGER.error("ESIC - Détail de l'exception", e);
    }
  }

  /**
   * Initialise tous les points de navigation déclarés dans l'application
   */
  private void positionnerPointNavigation() {
    // Keys must equal the zone ids that callers pass in; each point receives that same id.
    mapPointNavigation.put("zoneCTI", new PointDeNavigationCTI("zoneCTI"));
    mapPointNavigation.put("zoneEditionClient", new PointDeNavigationEditionClient(
        "zoneEditionClient"));
    mapPointNavigation.put("zoneEditionActions", new PointDeNavigationEditionActions(
        "zoneEditionActions"));
    mapPointNavigation
    .put("zoneListeFonction", new PointDeNavigationListeFonction("zoneListeFonction"));
    mapPointNavigation.put("zoneRechercheClient", new PointDeNavigationRechercheClient(
        "zoneRechercheClient"));
    mapPointNavigation.put("zoneBarreOutils", new PointDeNavigationBarreOutilsClients(
        "zoneBarreOutils"));
    mapPointNavigation.put("zoneBarreOutilsActions", new PointDeNavigationBarreOutilsActions(
        "zoneBarreOutilsActions"));
    mapPointNavigation.put("zoneApplicationExterne", new PointDeNavigationApplicationExterne(
        "zoneApplicationExterne"));
  }

}

/*
 * Splits a navigation context that carries a list of clients into one context per client, and
 * decides whether that split applies. determineSiContexteProvenanceEstMulticlient answers the
 * question; donnerListeContextesClient then flattens the source context into a key/value map,
 * strips client-list data, and rebuilds one context per client from that shared map. A single
 * stateless instance is reached through a lazy holder.
 */
package com.solvevan.bte.esic.services.ui.modele.navigation.helper;

import com.solvevan.bte.esic.contexte.ContexteConversionException;
import com.solvevan.bte.esic.contexte.ContexteESIC;
import com.solvevan.bte.esic.contexte.FabriqueContexteESIC;
import com.solvevan.bte.esic.contexte.client.ContexteClientESIC;
import com.solvevan.bte.esic.contexte.constantes.CleContexte;
import com.solvevan.bte.esic.services.DescriptionPortailLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PreparateurContexteHelper {
  private static class Holder {
    static final PreparateurContexteHelper INSTANCE = new PreparateurContexteHelper();
  }

  private final static Logger LOGGER = LoggerFactory.getLogger(PreparateurContexteHelper.class);

  /**
   * Accesseur sur l'instance unique
   *
   * @return l'instance unique
   */
  public static PreparateurContexteHelper getInstance() {
    return Holder.INSTANCE;
  }

  private PreparateurContexteHelper() {
  }

  public boolean determineSiContexteProvenanceEstMulticlient(
      final ContexteESIC contexteProvenance) {
    // True only when the context is non-null, lists at least one client and its function is not
    // declared multi-client; a null or empty client list gives false.
    if (contexteProvenance != null && contexteProvenance.getListeClients() != null
        && !contexteProvenance.getListeClients().isEmpty()
        && !DescriptionPortailLoader.getInstance().isFonctionMultiClients(
            contexteProvenance.getIdFonction())) {
      return true;
    }
    return false;
  }

  public List<ContexteESIC> donnerListeContextesClient(final String idZoneProvenance,
      final ContexteESIC contexteProvenance) {
    final List<ContexteESIC> retour = new ArrayList<>();
    final List<ContexteClientESIC> listeContexteClient = contexteProvenance.getListeClients();

    try {
      // If conversion fails here or for any client, the error is logged and the contexts built so
      // far are returned, possibly none.
      final Map<String, String> contexteMap = prepareContexteMonoClient(contexteProvenance);
      // The function id is removed once, before the loop, so each per-client context carries it
      // only under the calling-function key.
      final String idFoncAppelante = contexteMap
          .remove(CleContexte.CONTEXTE_NAVIGATION_ID_FONCTION.toString());
      for (final ContexteClientESIC contexteClientESIC : listeContexteClient) {
        final ContexteESIC contexteCree = fabriquerContexteMonoClient(contexteMap,
            contexteClientESIC, idFoncAppelante);
        retour.add(contexteCree);
      }

    }
    catch (final ContexteConversionException cce) {
      LOGGER.error("ESIC - Impossible d'analyser le contexte {}", contexteProvenance);
      LOGGER.error("ESIC - Détail de l'exception", cce);
    }

    return retour;
  }

  /**
   * The same map is mutated for every client: the identifier, label and type keys are overwritten
   * with the current client's values on each call.
   */
  private ContexteESIC fabriquerContexteMonoClient(final Map<String, String> contexteMap,
      final ContexteClientESIC contexteClientESIC,
      final String idFoncAppelante) throws ContexteConversionException {
    contexteMap.put(CleContexte.CONTEXTE_FONCTIONNEL_CLIENT_ID_TECHNIQUE_CLIENT.toString(),
        contexteClientESIC.getIdTechniqueClient());
    contexteMap.put(CleContexte.CONTEXTE_FONCTIONNEL_CLIENT_LIBELLE_CLIENT.toString(),
        contexteClientESIC.getLibelleClient());
    contexteMap.put(CleContexte.CONTEXTE_FONCTIONNEL_CLIENT_TYPE_CLIENT.toString(),
        contexteClientESIC.getTypeClient());
    if (idFoncAppelante != null) {
      contexteMap.put(CleContexte.CONTEXTE_NAVIGATION_ID_FONCTION_APPELANTE.toString(),
          idFoncAppelante);
    }
    return FabriqueContexteESIC.getInstance().instancierContexte(
        contexteMap);
  }

  private Map<String, String> prepareContexteMonoClient(final ContexteESIC contexteProvenance)
      throws ContexteConversionException {
    final Map<String, String> contexteMap = FabriqueContexteESIC.getInstance().contexteToMap(
        contexteProvenance);

    // Drops the client list so each rebuilt context holds a single client, and drops the function
    // label as well.
    contexteMap.remove(CleContexte.CONTEXTE_FONCTIONNEL_LISTE_CLIENTS.toString());
    contexteMap.remove(CleContexte.CONTEXTE_NAVIGATION_LIBELLE_FONCTION.toString());

    return contexteMap;
  }
}

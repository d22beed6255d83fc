package com.solvevan.bte.esic.services.ui.modele.navigation.helper;

import com.google.common.base.Predicate;
import com.google.common.base.Predicates;
import com.google.common.collect.FluentIterable;
import com.google.common.collect.ImmutableSet;
import com.solvevan.bte.esic.contexte.ContexteESIC;
import com.solvevan.bte.esic.espaces.ZoneFonction;
import com.solvevan.bte.esic.fonctions.Fonction;
import com.solvevan.bte.esic.services.DescriptionPortailLoader;
import com.solvevan.bte.fresk.preferences.store.PreferencesConstantes;
import com.solvevan.bte.fresk.preferences.store.PreferencesUtils;

import java.util.Collection;
import java.util.Comparator;

import org.apache.commons.lang.StringUtils;

/**
 * Regroupement des regles pour l'affichage et le tri des fonctions
 *
 */
public enum ConsolideurFonctions {

  /**
   * Single-instance enum: every caller shares the same rules and the same static comparators.
   */
  instance;

  /**
   * Predicat pour elimininer les id de fonction nulls ou blancs
   */
  private static final Predicate<? super String> PREDICAT_NON_BLANC = new Predicate<String>() {
    // Run before sorting: the comparator calls equals on its first id and would fail on a null id.
    @Override
    public boolean apply(final String elt) {
      return StringUtils.isNotBlank(elt);
    }
  };

  /**
   * Comparateur des fonctions selon leur position dans les preferences d'action
   */
  private static final Comparator<? super String> COMPARATEUR_ID_FONC_ACTIONS =
      new ComparateurIDFonc(PreferencesConstantes.FONCTIONS_ACTIONS);

  /**
   * Comparateur des fonctions selon leur position dans les preferences clients
   */
  private static final Comparator<? super String> COMPARATEUR_ID_FONC_CLIENTS =
      new ComparateurIDFonc(PreferencesConstantes.FONCTIONS_CLIENTS);

  /**
   * Compare deux fonctions selon leur position dans les preferences
   */
  private static class ComparateurIDFonc implements Comparator<String> {
    private PreferencesConstantes pref;

    ComparateurIDFonc(final PreferencesConstantes pref) {
      this.pref = pref;
    }

    @Override
    public int compare(final String idFonc1, final String idFonc2) {
      // Identical ids return 0 before any lookup, so an id that is not found still compares equal
      // to itself.
      if (idFonc1.equals(idFonc2)) {
        return 0;
      }
      final Fonction fonction1 = DescriptionPortailLoader.getInstance()
          .findFonctionFromID(idFonc1);
      final Fonction fonction2 = DescriptionPortailLoader.getInstance()
          .findFonctionFromID(idFonc2);

      // An id with no known function sorts before a known one, and so ends up last once the list
      // is reversed. Two ids with no known function compare equal.
      if (fonction1 == null) {
        return fonction2 == null ? 0 : -1;
      }
      if (fonction2 == null) {
        return 1;
      }

      // The grouping level is consulted only when the two functions belong to different groups.
      // Within one group, only each function's own preference or its own order number is used.
      final boolean isRgtAComparer = !StringUtils.equals(
          fonction1.getNivRgp(), fonction2.getNivRgp());

      // Both numbers are looked up with the same flag, so both sides fall back the same way.
      Integer numOrdreFonc1 = ConsolideurFonctions.getNumOrdre(fonction1,
          isRgtAComparer, pref);

      Integer numOrdreFonc2 = ConsolideurFonctions.getNumOrdre(fonction2,
          isRgtAComparer, pref);

      return ConsolideurFonctions.comparerNumOrdre(numOrdreFonc1, numOrdreFonc2);
    }
  }

  /**
   * Retourne le numero d'ordre d'une fonction, en se reportant au regroupement si la pref n'est pas
   * definie pour cette fonction
   *
   * @param fonction la fonction
   * @param isRgtAComparer indique si les regroupements des fonctions comparees different
   * @param prefConst preference recue
   * @return le numero d'ordre
   */
  private static Integer getNumOrdre(final Fonction fonction,
      final boolean isRgtAComparer, final PreferencesConstantes prefConst) {
    // on regarde d'abord si la fonction est dans les prefs
    Integer numOrdre = PreferencesUtils.getFonctions(prefConst.getIDPref()).get(fonction.getId());
    // Lookup order: preference on the function id, then preference on its grouping level, then the
    // function's own order number. Example: A has no preference and its level "G" has preference
    // 3; against a function from another group, A gets 3.
    if (numOrdre != null) {
      return numOrdre;
    }

    // si on a un niveau de regroupement, on le regarde en second lieu
    if (isRgtAComparer && fonction.getNivRgp() != null) {
      numOrdre = PreferencesUtils.getFonctions(prefConst.getIDPref()).get(fonction.getNivRgp());
      if (numOrdre != null) {
        return numOrdre;
      }
    }

    // sinon on ignore la pref de l'utilisateur
    return fonction.getNumOrdre();
  }

  /**
   * Comparaison de deux numeros d'ordre
   *
   * @param numOrdreFonc1 le premier
   * @param numOrdreFonc2 le second
   * @return negatif, 0 ou positif
   */
  private static int comparerNumOrdre(final Integer numOrdreFonc1, final Integer numOrdreFonc2) {
    // A missing order number sorts before any present one. Two missing numbers are equal.
    if (numOrdreFonc1 == null && numOrdreFonc2 == null) {
      return 0;
    }
    if (numOrdreFonc1 == null) {
      return -1;
    }
    if (numOrdreFonc2 == null) {
      return 1;
    }
    // Ascending order. The public lists reverse it afterwards.
    return numOrdreFonc1.compareTo(numOrdreFonc2);
  }

  /**
   * Retourne la liste des fonctions par defaut en prenant en compte les preferences
   *
   * @param zoneFonction la zone pour laquelle chercher les fonctions
   * @param contexte le contexte actuel
   * @return collection de fonctions
   */
  public Collection<String> getFonctionsParDefaut(final ZoneFonction zoneFonction,
      final ContexteESIC contexte) {
    // These zone ids are fixed strings and must match the ids in the portal description.
    if ("zoneEditionActions".equals(zoneFonction.getId())) {
      return getFonctionsParDefautActions();
    }
    else if ("zoneEditionClient".equals(zoneFonction.getId())) {
      return getFonctionsParDefautClients(zoneFonction, contexte);
    }
    else {
      // Any other zone yields just its default function. The Guava builder rejects a null element,
      // so that default must not be null.
      return new ImmutableSet.Builder<String>().add(zoneFonction.getFonctionParDefaut()).build();
    }
  }

  /**
   *
   * Retourne la liste des fonctions par defaut en prenant en compte les preferences pour l'edition
   * client
   *
   * @param zoneFonction la zone d'edition client
   * @param contexte le contexte actuel, qui donne le type de client
   * @return les fonctions compatibles avec le type de client
   */
  private Collection<String> getFonctionsParDefautClients(final ZoneFonction zoneFonction,
      final ContexteESIC contexte) {
    final String typeClient = contexte.getTypeClient();
    final Predicate<String> predicatTypeClient = new Predicate<String>() {
      @Override
      public boolean apply(final String idFonc) {
        final Fonction fonction = DescriptionPortailLoader.getInstance()
            .findFonctionFromID(idFonc);
        // An empty client-type list accepts every client type. An unknown id or a null list is
        // excluded.
        if (fonction != null && fonction.getTypeClient() != null &&
            (fonction.getTypeClient().isEmpty() || fonction.getTypeClient().contains(typeClient))) {
          return true;
        }
        return false;
      }
    };
    // The set removes duplicates, so a default function that is also preferred appears once. No
    // element may be null, because the builder rejects null; blank ids are removed by the filter
    // below.
    final ImmutableSet<String> listeFoncClients =
        new ImmutableSet.Builder<String>().addAll(
            PreferencesUtils.getListeFonctionsPrefereesClients()).add(
                zoneFonction.getFonctionParDefaut()).build();

    // Sorted ascending, then reversed, so the highest order number comes first. Example: orders 1,
    // 5, 3 give 5, 3, 1.
    return FluentIterable.from(listeFoncClients)
        .filter(Predicates.and(PREDICAT_NON_BLANC, predicatTypeClient))
        .toSortedImmutableList(COMPARATEUR_ID_FONC_CLIENTS).reverse();
  }

  /**
   * Retourne la liste des fonctions par defaut en prenant en compte les preferences pour les
   * actions
   *
   * @return la liste des fonctions
   */
  private Collection<String> getFonctionsParDefautActions() {
    // Same ordering as for clients, but without a client-type filter and without adding a default
    // function.
    return FluentIterable.from(PreferencesUtils.getListeFonctionsPrefereesActions())
        .filter(PREDICAT_NON_BLANC).toSortedImmutableList(COMPARATEUR_ID_FONC_ACTIONS).reverse();
  }



}

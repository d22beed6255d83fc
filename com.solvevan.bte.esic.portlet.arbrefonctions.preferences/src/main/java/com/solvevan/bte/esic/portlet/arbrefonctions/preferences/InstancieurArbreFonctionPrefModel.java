/*
 * Builds the preference models for a function tree. Functions of a space come from the shared
 * function loader, either the default set or the customised one, and are filtered by a predicate.
 * getModel keeps ordered functions, makes a direct entry for each function without a grouping and
 * one entry for each grouping id, then merges and sorts them. getListeFonctionPrefere keeps
 * ordered web-technology functions from the default load and merges functions that share a label
 * into sorted favourite beans. A load failure is logged and gives an empty result instead of an
 * exception.
 */
package com.solvevan.bte.esic.portlet.arbrefonctions.preferences;

import com.google.common.base.Function;
import com.google.common.base.Predicate;
import com.google.common.collect.FluentIterable;
import com.google.common.collect.Iterables;
import com.google.common.collect.ListMultimap;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Multimaps;
import com.google.common.collect.Ordering;
import com.solvevan.bte.esic.description.Espace;
import com.solvevan.bte.esic.fonctions.Fonction;
import com.solvevan.bte.esic.fonctions.TechnologieWeb;
import com.solvevan.bte.esic.parseur.ESICDescriptionException;
import com.solvevan.bte.esic.regroupements.Regroupement;
import com.solvevan.bte.fresk.preferences.arbrefonc.ordre.FonctionAndRegroupementBean;
import com.solvevan.bte.fresk.preferences.arbrefonc.preferee.FonctionPrefBean;
import com.solvevan.bte.portlet.common.ESICUtils;
import com.solvevan.bte.portlet.common.FournisseurFonctionsLoaderSMO;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Exécute la traduction d'un arbre de fonction en un modèle représentant une liste de fonctions
 * Gère pour cela l'écueil de l'absence possible de regroupement et le tri associé.
 */
public final class InstancieurArbreFonctionPrefModel {
	/**
	 * Id of the one function that predicatFiltreOrdre always leaves out of the ordering model.
	 */
	public static final String ID_FCT_VTS = "F0005";

	private static final Logger LOGGER = LoggerFactory.getLogger(InstancieurArbreFonctionPrefModel.class);

	private static final Function<Fonction, String> FONCTION_LIBELLE = new Function<Fonction, String>() {
		@Override
		public String apply(Fonction fct) {
			return fct.getLibelle();
		}
	};

	private static final Function<Fonction, String> FONCTION_ID = new Function<Fonction, String>() {
		@Override
		public String apply(Fonction fct) {
			return fct.getId();
		}
	};

	/**
	 * Keeps a function only when its order number is non-null and strictly positive and its id is
	 * not ID_FCT_VTS. For example, numOrdre 0 is rejected, a null number is rejected, and 3 with
	 * id F0005 is rejected.
	 */
	private Predicate<Fonction> predicatFiltreOrdre = new Predicate<Fonction>() {
		@Override
		public boolean apply(Fonction fct) {
			boolean isOrdreSup0 = (fct.getNumOrdre() == null) ? false : fct.getNumOrdre() > 0;
			boolean isVTS = ID_FCT_VTS.equals(fct.getId());
			if (isOrdreSup0 && !isVTS) {
				return true;
			}
			return false;
		}
	};

	/**
	 * Keeps a function only when its order number is strictly positive and its technology's class
	 * is exactly TechnologieWeb; the exact class comparison means a subclass of TechnologieWeb
	 * does not match.
	 */
	private Predicate<Fonction> predicatFiltrePrefere = new Predicate<Fonction>() {
		@Override
		public boolean apply(Fonction fct) {
			boolean isOrdreSup0 = (fct.getNumOrdre() == null) ? false : fct.getNumOrdre() > 0;
			boolean isTechnoWeb = TechnologieWeb.class.equals(fct.getTechnologie().getClass());
			if (isOrdreSup0 && isTechnoWeb) {
				return true;
			}
			return false;
		}
	};

	/**
	 * Récuperation des fonctions et des regroupements structurés en une liste
	 *
	 * @param espace
	 * @param isDefault
	 *            Les fonctions par défaut
	 * @return une liste de fonctions
	 */
	public List<FonctionAndRegroupementBean> getModel(Espace espace, boolean isDefault) {
		/*
		 * Récuperation des fonctions
		 */
		List<Fonction> listeFct = getListeFonctionsElligible(espace, isDefault, predicatFiltreOrdre);

		// Functions whose grouping level is null become standalone entries here; the others are
		// handled only through their grouping below.
		List<FonctionAndRegroupementBean> listeFonctionsSansRgt = getListeFonctionSansRgt(listeFct);

		/*
		 * Récuperation des regroupements des fonctions rangées dans un regroupement
		 */
		Collection<FonctionAndRegroupementBean> collFonctionsAvecRgt = getListeFonctionAvecRgt(espace, listeFct, isDefault);

		// Fusion des deux listes afin d'avoir un tableau homogène
		List<FonctionAndRegroupementBean> listeFctFusionnee = Lists.newArrayList();
		listeFctFusionnee.addAll(listeFonctionsSansRgt);
		listeFctFusionnee.addAll(collFonctionsAvecRgt);

		// Tri par n° d'ordre
		Collections.sort(listeFctFusionnee);

		// The result is a new mutable list, unlike the immutable lists built by the helper
		// methods.
		return listeFctFusionnee;
	}

	/**
	 * Favourites always use the default load, whatever the user's customisation. listFctPref holds
	 * the ids to flag as preferred.
	 */
	public Collection<FonctionPrefBean> getListeFonctionPrefere(Espace espace, final List<String> listFctPref) {
		List<Fonction> listeFct = getListeFonctionsElligible(espace, true, predicatFiltrePrefere);
		return getListeFctPrefereBean(listeFct, listFctPref);
	}

	private List<FonctionPrefBean> getListeFctPrefereBean(List<Fonction> listeFct, final List<String> listFctPref) {
		// Multimaps.index groups functions by label and keeps the load order within each label.
		// For example, two functions labelled "Devis" with ids A and B give one bean carrying [A,
		// B].
		final ListMultimap<String, Fonction> fonctionByLibelle = Multimaps.index(listeFct, FONCTION_LIBELLE);
		return FluentIterable.from(fonctionByLibelle.keySet()).transform(new Function<String, FonctionPrefBean>() {
			@Override
			public FonctionPrefBean apply(String libelle) {
				List<Fonction> fonctions = fonctionByLibelle.get(libelle);
				List<String> idFoncs = Lists.transform(fonctions, FONCTION_ID);
				// A key taken from keySet always has at least one function, so the null default is
				// never returned here. The preferred flag tests only this first function's id
				// against listFctPref.
				Fonction fonctionArbitraire = Iterables.getFirst(fonctions, null);
				return new FonctionPrefBean(idFoncs, fonctionArbitraire.getLibelle(), listFctPref.contains(fonctionArbitraire.getId()));
			}
		}).toSortedImmutableList(Ordering.natural());
	}

	/**
	 * Produces one entry per grouping id. Only the first function met with a given nivRgp triggers
	 * the lookup, and later functions in the same grouping are skipped.
	 */
	private Collection<FonctionAndRegroupementBean> getListeFonctionAvecRgt(Espace espace, List<Fonction> listeFct, boolean isDefault) {
		Map<String, FonctionAndRegroupementBean> mapFonctionsRgt = Maps.newHashMap();
		for (Fonction fonction : listeFct) {
			// Si la fonction est contenue dans un regroupement...
			if (fonction.getNivRgp() != null) {

				String idRgp = fonction.getNivRgp();
				// Dans le cas où le regroupement n'a pas été ajouté
				if (!mapFonctionsRgt.containsKey(idRgp)) {
					// On recherche le regroupement à partir de son identifiant
					Regroupement rgt = null;
					// In default mode the grouping is looked up by id alone; otherwise the lookup
					// is scoped to the space's id.
					if (isDefault) {
						rgt = FournisseurFonctionsLoaderSMO.getInstance().getFonctionLoader().findRgtFromId(fonction.getNivRgp());
					} else {
						rgt = FournisseurFonctionsLoaderSMO.getInstance().getFonctionLoader().findRgtFromId(espace.getIDEspace(), fonction.getNivRgp());
					}
					// If the grouping is not found, the entry falls back to the function that
					// triggered the lookup. It takes that function's id, the grouping id in the
					// label position, and the function's order number and orderability.
					if (rgt == null) {
						LOGGER.warn("Impossible de récupérer le regroupement {}", fonction.getNivRgp());
						mapFonctionsRgt.put(idRgp, new FonctionAndRegroupementBean(true, fonction.getId(), fonction.getNivRgp(),
								fonction.getNumOrdre(), isOrdonnable(fonction)));
					} else {
						mapFonctionsRgt.put(
								idRgp,
								new FonctionAndRegroupementBean(true, rgt.getId(), rgt.getLibelle(), rgt.getNumOrdre(), isOrdonnable(rgt)));
					}
				}
			}
		}
		// HashMap values come in no defined order; getModel sorts the merged list afterwards.
		return mapFonctionsRgt.values();
	}

	private List<Fonction> getListeFonctionsElligible(Espace espace, boolean isDefault, Predicate<Fonction> predicatFiltre) {
		// Récuperation des fonctions
		List<Fonction> listeFctSMO = Lists.newArrayList();
		// If an ESICDescriptionException is thrown, the list stays empty, so callers receive an
		// empty immutable list after filtering.
		try {
			if (isDefault) {
				listeFctSMO = FournisseurFonctionsLoaderSMO.getInstance().getFonctionLoader()
						.loadDefault(ESICUtils.getLogin(), espace.getIDEspace());
			} else {
				listeFctSMO = FournisseurFonctionsLoaderSMO.getInstance().getFonctionLoader()
						.load(ESICUtils.getLogin(), espace.getIDEspace());
			}
		} catch (ESICDescriptionException e) {
			LOGGER.error("Echec lors de la récupération des fonctions", e);
		}

		// Filtre des fonctions selon le prédicat fourni
		return FluentIterable.from(listeFctSMO).filter(predicatFiltre).toImmutableList();
	}

	/**
	 * Each entry built here is flagged false, marking it as a plain function rather than a
	 * grouping.
	 */
	private List<FonctionAndRegroupementBean> getListeFonctionSansRgt(List<Fonction> listeFct) {
		return FluentIterable.from(listeFct).filter(new Predicate<Fonction>() {
			@Override
			public boolean apply(Fonction fct) {
				if (fct.getNivRgp() == null) {
					return true;
				}
				return false;
			}
		}).transform(new Function<Fonction, FonctionAndRegroupementBean>() {
			@Override
			public FonctionAndRegroupementBean apply(Fonction fct) {
				return new FonctionAndRegroupementBean(false, fct.getId(), fct.getLibelle(), fct.getNumOrdre(), isOrdonnable(fct));
			}
		}).toImmutableList();
	}

	/**
	 * A null flag counts as orderable; only an explicit false makes the function not orderable.
	 */
	private boolean isOrdonnable(Fonction fct) {
		if (fct.isOrdonnable() != null && !fct.isOrdonnable()) {
			return false;
		}
		return true;
	}

	/**
	 * Same rule as for functions: a null flag means orderable, and only an explicit false means
	 * not orderable.
	 */
	private boolean isOrdonnable(Regroupement rgt) {
		if (rgt.isOrdonnable() != null && !rgt.isOrdonnable()) {
			return false;
		}
		return true;
	}

}

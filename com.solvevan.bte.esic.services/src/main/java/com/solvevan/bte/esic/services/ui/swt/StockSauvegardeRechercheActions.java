package com.solvevan.bte.esic.services.ui.swt;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.Predicate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Stock les différentes sauvegardes de recherche d'actions
 */
public class StockSauvegardeRechercheActions {

	// On utilise une classe statique de type holder grace à l'instanciation du
	// ClassLoader
	private static class Holder {

		/**
		 * Created on the first call to getInstance, not when the outer class loads; JVM class
		 * initialization ensures only one instance is built.
		 */
		static final StockSauvegardeRechercheActions INSTANCE = new StockSauvegardeRechercheActions();
	}

	private static final Logger LOGGER = LoggerFactory.getLogger(StockSauvegardeRechercheActions.class);

	public static StockSauvegardeRechercheActions getInstance() {

		return Holder.INSTANCE;
	}

	/**
	 * getElements hands out this list itself, so changes callers make to it alter the store.
	 */
	List<SauvegardeRechercheActions> elements = new ArrayList<SauvegardeRechercheActions>();
	public Integer maxIdentifiant = 0;

	public void ajouterElement(SauvegardeRechercheActions elt) {

		LOGGER.info("Ajout de l'élément d'id " + elt.getIdentifiant() + " et de libellé " + elt.getLibelleUtilisateur());
		elements.add(elt);
	}

	public List<SauvegardeRechercheActions> getElements() {

		return elements;
	}

	/**
	 * Retire de la liste l'élément dont le libellé est passé en paramètre
	 * 
	 * @param unLibelleUtilisateur
	 */
	public void retirerElementDeLibelleUtilisateur(String unLibelleUtilisateur) {

		// If several elements share the label, only the first one found is removed; an unknown
		// label leaves the list unchanged.
		SauvegardeRechercheActions recherche = chercherElementDeLibelleUtilisateur(unLibelleUtilisateur);

		if (recherche != null) {
			elements.remove(recherche);
		}
	}

	/**
	 * Essaie de retourner un élément de la liste en fonction du libelle passé
	 * en paramètres
	 * 
	 * @param unLibelleUtilisateur
	 * @return
	 */
	public SauvegardeRechercheActions chercherElementDeLibelleUtilisateur(final String unLibelleUtilisateur) {

		Object result = CollectionUtils.find(elements, new Predicate() {

			public boolean evaluate(Object element) {

				SauvegardeRechercheActions sauve = (SauvegardeRechercheActions) element;

				// Every stored element must have a non-null label, or this comparison throws.
				return sauve.getLibelleUtilisateur().equals(unLibelleUtilisateur);

			}
		});

		if (result != null) {
			return ((SauvegardeRechercheActions) result);
		}

		return null;
	}

	/**
	 * Retourne le maximum des identifiants units jusqu'a présent +1 et le met à
	 * jour dans la variable maxIdentifiant
	 * 
	 * @return
	 */
	public Integer getMaxIdentifiant() {

		// Every call advances the counter, even if the value is never used: the first call returns
		// 1, the next returns 2.
		maxIdentifiant++;

		return maxIdentifiant;
	}
}

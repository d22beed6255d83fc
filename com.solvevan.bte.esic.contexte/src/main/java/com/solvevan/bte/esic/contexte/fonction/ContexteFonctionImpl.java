/*
 * Mutable holder filled by FabriqueContexteFonction: a list of action function names and a list of
 * client entries. Both lists start empty and the getters expose them live, so the factory and any
 * caller add to the same objects. Equality, hashing and toString are all computed from the two
 * lists.
 */
package com.solvevan.bte.esic.contexte.fonction;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ContexteFonctionImpl implements ContexteFonction {

	private List<String> fonctionsAction = new ArrayList<String>();
	private List<FonctionClient> fonctionsClient = new ArrayList<FonctionClient>();

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final List<String> getFonctionsAction() {
		// Returns the internal list itself, so a caller's additions show up in this object.
		return this.fonctionsAction;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final List<FonctionClient> getFonctionsClient() {
		return this.fonctionsClient;
	}

	/**
	 * @param pFonctionsAction une liste de fonctions &agrave; rajouter
	 */
	public final void addFonctionsAction(String... pFonctionsAction) {
		if (pFonctionsAction != null) {
			this.fonctionsAction.addAll(Arrays.asList(pFonctionsAction));
		}
	}

	/**
	 * @param pFonctionsClient la fonction &agrave; rajouter
	 */
	public final void setFonctionsClient(FonctionClient pFonctionsClient) {
		// Appends the one entry to the existing list, keeping earlier entries; a null argument is
		// ignored.
		if (pFonctionsClient != null) {
			this.fonctionsClient.addAll(Arrays.asList(pFonctionsClient));
		}
	}

	/**
	 * The hash comes from the current list contents, so it changes after any addition.
	 */
	@Override
	public final int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((fonctionsAction == null) ? 0 : fonctionsAction.hashCode());
		result = prime
				* result
				+ ((fonctionsClient == null) ? 0 : fonctionsClient.hashCode());
		return result;
	}

	@Override
	public final boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		ContexteFonctionImpl other = (ContexteFonctionImpl) obj;
		if (fonctionsAction == null) {
			if (other.fonctionsAction != null)
				return false;
		} else if (!fonctionsAction.equals(other.fonctionsAction))
			return false;
		if (fonctionsClient == null) {
			if (other.fonctionsClient != null)
				return false;
		} else if (!fonctionsClient.equals(other.fonctionsClient))
			return false;
		return true;
	}

	@Override
	public final String toString() {
		return "ContexteFonctionImpl [fonctionsAction=" + fonctionsAction
				+ ", fonctionsClient=" + fonctionsClient + "]";
	}

}

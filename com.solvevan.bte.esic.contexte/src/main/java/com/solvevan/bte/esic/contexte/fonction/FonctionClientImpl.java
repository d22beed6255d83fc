/*
 * Mutable client entry built by FabriqueContexteFonction: a type code, an identifier and a list of
 * function names. Type and identifier are plain settable strings with no checks. Functions are
 * appended by addFonction or changed through the live list that getFonctions returns. equals,
 * hashCode and toString use all three fields.
 */
package com.solvevan.bte.esic.contexte.fonction;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FonctionClientImpl implements FonctionClient {

	private String typeClient;
	private String idClient;
	private List<String> fonctions = new ArrayList<String>();


	/**
	 * {@inheritDoc}
	 */
	@Override
	public final String getTypeClient() {
		return this.typeClient;
	}

	/**
	 * @param typeClient le type de client &agrave; initialiser
	 */
	public final void setTypeClient(String typeClient) {
		this.typeClient = typeClient;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final List<String> getFonctions() {
		return this.fonctions;
	}

	/**
	 * @param pFonction les fonctions &agrave;
	 *            rajouter
	 */
	public final void addFonction(String... pFonction) {
		// A null array adds nothing. Otherwise each element is appended in order, so repeated
		// calls accumulate and duplicates are kept.
		if (pFonction != null) {
			this.fonctions.addAll(Arrays.asList(pFonction));
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final String getIDClient() {
		return this.idClient;
	}

	/**
	 * @param iDClient l'identifiant client &agrave; initialiser
	 */
	public final void setIDClient(String iDClient) {
		this.idClient = iDClient;
	}

	/**
	 * Combines the three fields with the usual 31 multiplier. Because the list and strings are
	 * mutable, the hash changes whenever they are set or extended.
	 */
	@Override
	public final int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((fonctions == null) ? 0 : fonctions.hashCode());
		result = prime * result + ((idClient == null) ? 0 : idClient.hashCode());
		result = prime * result
				+ ((typeClient == null) ? 0 : typeClient.hashCode());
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
		FonctionClientImpl other = (FonctionClientImpl) obj;
		if (fonctions == null) {
			if (other.fonctions != null)
				return false;
		} else if (!fonctions.equals(other.fonctions))
			return false;
		if (idClient == null) {
			if (other.idClient != null)
				return false;
		} else if (!idClient.equals(other.idClient))
			return false;
		if (typeClient == null) {
			if (other.typeClient != null)
				return false;
		} else if (!typeClient.equals(other.typeClient))
			return false;
		return true;
	}

	@Override
	public final String toString() {
		return "FonctionClientImpl [typeClient=" + typeClient + ", idClient="
				+ idClient + ", fonctions=" + fonctions + "]";
	}

}

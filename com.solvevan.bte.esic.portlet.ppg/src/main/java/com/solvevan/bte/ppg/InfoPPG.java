package com.solvevan.bte.ppg;

import com.solvevan.bte.pressepapier.serviceppg.ws.DonneePPG;

import java.io.Serializable;

/**
 * @description Classe exposée pour les clients, contient les informations
 *              relatives à une ligne du PPG
 */
public final class InfoPPG implements Serializable {

	// UID
	private static final long serialVersionUID = -4038248608754931690L;

	// information du controleur métier
	private DonneePPG donneePPG = null;

	/**
	 * Constructeur
	 */
	public InfoPPG(DonneePPG donneePPG) {
		// donneePPG may be null; every getter then returns null instead of throwing.
		this.donneePPG = donneePPG;
	}

	/**
	 * @return type associé au contexte
	 */
	public String getType() {
		if (isNull()) {
			return null;
		}
		return donneePPG.getRefCli().getType();
	}

	/**
	 * @return identifiant du type de contexte
	 */
	public String getId() {
		if (isNull()) {
			return null;
		}
		return donneePPG.getRefCli().getId();
	}

	/**
	 * @return libellé du type de contexte
	 */
	public String getLibelle() {
		if (isNull()) {
			return null;
		}
		return donneePPG.getRefCli().getLibelle();
	}

	/**
	 * @return true si le contexte est null, false sinon
	 */
	private boolean isNull() {
		// True when the data or its client reference is missing. The getters use it before reading
		// any field.
		return ((donneePPG == null) || (donneePPG.getRefCli() == null));
	}

	/**
	 * For debug and log
	 */
	public String toString() {

		StringBuilder builder = new StringBuilder();
		builder.append("InfoPPG : ");
		builder.append(", type=");
		builder.append(getType());
		builder.append(", id=");
		builder.append(getId());
		builder.append(", libelle=");
		builder.append(getLibelle());

		// The timestamp is printed in XML format, and only when it is present.
		if (donneePPG != null && donneePPG.getTs() != null) {
			builder.append(", ts=");
			builder.append(donneePPG.getTs().toXMLFormat());
		}

		return builder.toString();
	}
}

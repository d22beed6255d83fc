package com.solvevan.bte.esic.metiers;

import com.solvevan.bte.portlet.common.ESICUtils;
import com.solvevan.bte.portlet.common.FournisseurFonctionsLoaderSMO;
import com.solvevan.bte.portlet.common.IServiceSMO;

import org.apache.commons.lang.text.StrLookup;

/**
 * Permet de récupérer le login de l'utilisateur par rapport au code
 * d'application
 */
public class LoginLookup extends StrLookup {

	/**
	 * The key is a system identifier: the session login is mapped to its group identifier, then to
	 * the user's identifier in that system.
	 */
	@Override
	public String lookup(String idSysteme) {
		IServiceSMO smog = FournisseurFonctionsLoaderSMO.getInstance()
				.getFonctionLoader().getServiceSMO();
		return smog.getIdentifiantUtilisateur(
				smog.getIdentifiantGroupeUtilisateur(getLogin()), idSysteme)
				.getIdentifiant();
	}

	/**
	 * Recupère le login de l'utilisateur
	 * @return login utilisateur
	 */
	private String getLogin() {
		return ESICUtils.getLogin();
	}
}

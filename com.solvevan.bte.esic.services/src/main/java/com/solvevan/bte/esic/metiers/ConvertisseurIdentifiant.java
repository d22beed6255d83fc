package com.solvevan.bte.esic.metiers;

import com.solvevan.bte.esic.contexte.ContexteESIC;

/**
 * Classe attaché au règles métier pour convertir un contexte de fonction
 * @see {@link ESICServiceMetierOrganisationWrapper}
 * 
 */
public interface ConvertisseurIdentifiant {
	/**
	 * Adapte le contexte en fonction pour les applicatifs locaux au portail
	 * @param contexte à adapter
	 * @return le nouveau contexte adapté à la fonction
	 */
	public ContexteESIC adapterContexteLoginFctLocal(ContexteESIC contexte);
	/**
	 * Adapte le contexte en fonction pour les applicatifs distants au portail
	 * @param contexte à adapter
	 * @return le nouveau contexte adapté à la fonction
	 */
	public ContexteESIC adapterContexteLoginFctDistante(ContexteESIC contexte);
}

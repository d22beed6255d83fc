package com.solvevan.bte.esic.jettyembeded.listener;

import com.solvevan.bte.esic.contexte.ContexteESIC;

/**
 * Ecouteur des contextes reçus par le serveur HTTP d'écoute de l'ESIC.
 */
public interface EsicServletListener {

	/**
	 * Traite le contexte reçu par une requête HTTP.
	 * 
	 * @param contexte le contexte reçu
	 */
	void traiterRequete(ContexteESIC contexte);
}

package com.solvevan.bte.esic.contexte.fonction;

import java.util.List;

/**
 * Interface d&eacute;crivant les fonctions relatives au FonctionClient
 */
public interface ContexteFonction {

	/**
	 * @return les fonctions de portail disponibles sous forme de cha&icirc;nes.
	 */
	List<String> getFonctionsAction();

	/**
	 * @return les fonctions relatives aux clients.
	 */
	List<FonctionClient> getFonctionsClient();

}

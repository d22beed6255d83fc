package com.solvevan.bte.esic.contexte.fonction;

import java.util.List;

/**
 * Interface d&eacute;crivant les fonctions relatives aux FonctionClient
 */
public interface FonctionClient {

	/**
	 * @return le type de client
	 */
	String getTypeClient();

	/**
	 * @return l'identifiant du client
	 */
	String getIDClient();

	/**
	 * @return une ou plusieurs fonctions relatives au client
	 */
	List<String> getFonctions();
}

package com.solvevan.BTE.connecteur.message;

import java.util.Map;

/**
 * L'interface Message represente un objet transportant des informations. Il
 * doit gerer un contenu fonctionnel. Ce contenu fonctionnel represente les
 * donnees contenues dans le message.
 */
public interface Message {
	
	/**
	 * Functional content of the message as key/value pairs, from which the technical form is
	 * built.
	 */
	Map<String, String> getInformations();

	void setInformations(Map<String, String> informations);
}

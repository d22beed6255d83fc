package com.solvevan.bte.esic.contexte.communication;

/**
 * Liste des types de message possible
 */
public enum TypeMessage {
	/** Affiche une boite de dialog erreur en vue WEB */
	ERROR,
	/** Affiche une boite de dialog type erreur en vue WEB permettant la validation et le paramètrage des associations */
	DELETE,
	/** Affiche une boite de dialog warning en vue WEB */
	WARN,
	/** Affiche une boite de dialog de type confirmation en vue WEB */
	SUCCESS,
	/** Affiche une boite de dialog information en vue WEB */
	INFO,
	/** Affiche une boite de dialog de type lib en vue WEB permettant la validation de l'association en vue SWING*/
	LIBRARY,
	/** Affiche une boite de dialog de type hint en vue WEB demendan la validation du rapprochement en vue SWING */
	HINT,
	/** afficher un message que l'utilisateur peu imprimé le document */
	PRINTED,
	/** Afficher un message de fin de mise à jour de client */
	CONNECTION_TERMINATED,
	/** Afficher un message d'erreur de mise à jour de client */
	CONNECTION_FAILED,
	/** Afficher un message de connexion */
	CONNECTED,
	/** Afficher un message de déconnexion */
	DISCONNECTED,
	/** Afficher un message de fin de valorisation */
	TRANSACTION_OK,
	/** Afficher un message d'erreur de valorisation */
	TRANSACTION_FAIL
}

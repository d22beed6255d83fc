package com.solvevan.bte.esic.notif;

/**
 * Types de notification affichés par {@link NotifierDialog}.
 */
public enum NotificationType {
	/** Opération réussie */
	SUCCESS,
	/** Opération en erreur */
	ERROR
}

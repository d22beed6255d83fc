package com.solvevan.bte.ppg.interne;

import java.io.Serializable;

/**
 * Interface permettant d'être notifié des changements
 */
public interface IChangeListener extends Serializable {
	/**
	 * Appelé lorsqu'un changement est détecté
	 */
	public void onChange();
}

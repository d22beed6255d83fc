package com.solvevan.BTE.connecteur.socket.impl;

/**
 * Socket settings looked up by connection name. The encoding takes no name, so one value serves
 * every connection.
 */
public interface ISocketProperties {

	/**
	 * Récuperer le numéro de port de la socket associé a un connecteur IN.
	 * 
	 * @param nomDeLaConnexion
	 */
	public int getSocketPortIn(String nomDeLaConnexion);

	/**
	 * Récuperer le numéro de port de la socket associé a un connecteur OUT.
	 * 
	 * @param nomDeLaConnexion
	 */
	public int getSocketPortOUT(String nomDeLaConnexion);

	/**
	 * Récuperer l'adresse IP de la socket associé a un connecteur OUT.
	 * 
	 * @param nomDeLaConnexion
	 */
	public String getSocketIPOUT(String nomDeLaConnexion);

	/**
	 * Récuperer le type d'encodage utilisé pour communiquer avec la socket.
	 * 
	 */
	public String getEncoding();
}

package com.solvevan.BTE.connecteur;

import com.solvevan.BTE.connecteur.message.Message;

import java.io.IOException;
import java.util.Map;

/**
 * Output connector. createMessage builds a Message in the form this channel needs, and write then
 * sends it.
 */
public interface ConnecteurOut extends Connecteur {
	
	/**
	 * Methode d'ecriture dans le flux de données.
	 * 
	 * @param aMessage
	 * @throws IOException
	 */
	void write(Message aMessage) throws IOException;
	
	/**
	 * Creation de Message suivant le canal de communication choisi.
	 * 
	 * @param informations
	 * @return le message cree
	 */
	public Message createMessage(Map<String, String> informations);
}

package com.solvevan.BTE.connecteur.socket.impl;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Loads connecteur.properties once, when the single instance is built as the class loads.
 */
public class SocketPropertiesSingleton implements ISocketProperties {
	private static final Logger LOGGER = LoggerFactory.getLogger(SocketPropertiesSingleton.class);
	
	static final String FICHIER_CONFIGURATION = "connecteur.properties";
	
	private Properties props = readProperties();
	
	/**
	 * Must stay after LOGGER. The constructor runs readProperties, which logs, and static fields
	 * initialise in declaration order.
	 */
	public static ISocketProperties singleton = new SocketPropertiesSingleton();
	
	/**
	 *  Get singleton
	 */
	public static ISocketProperties getSingleton() {
		return singleton;
	}
	
	private SocketPropertiesSingleton() {
	}
	
	private Properties readProperties() {
		// Uses the system class loader, so the file must be on the application class path.
		InputStream inputStream = ClassLoader.getSystemResourceAsStream(FICHIER_CONFIGURATION);
		
		if(inputStream == null) LOGGER.error("readProperties : Le fichier " + FICHIER_CONFIGURATION + " n'est pas présent dans le classpath");
		
		Properties propLues = new Properties();
		try (inputStream) {
			// Sans fichier, les proprietes restent vides
			if (inputStream != null) propLues.load(inputStream);
		} catch (IOException e) {
			LOGGER.info("readProperties : Anomalie lors de la lecture des propriétés dans connecteur.properties",e);
		}
		return propLues;
	}
	
	/**
	 * Récuperer le numéro de port de la socket associé a un connecteur IN.
	 * 
	 * @param nomDeLaConnexion
	 */
	public int getSocketPortIn(String nomDeLaConnexion) {
		try {
			// Key is <name>.socketPortIN, e.g. recv.socketPortIN=5000 for connection "recv". A
			// missing or non-numeric value throws NumberFormatException.
			return new Integer(props.getProperty(nomDeLaConnexion + ".socketPortIN"));
		} catch(NumberFormatException e) {
			LOGGER.info("getSocketPortOut : Anomalie lors de la lecture de la données (socketPortIN)",e);
			throw e;
			
		}
	}
	
	/**
	 * Récuperer le numéro de port de la socket associé a un connecteur OUT.
	 * 
	 * @param nomDeLaConnexion
	 */
	public int getSocketPortOUT(String nomDeLaConnexion) {
		try {
			// Key is <name>.socketPortOUT. A missing or non-numeric value throws
			// NumberFormatException.
			return new Integer(props.getProperty(nomDeLaConnexion + ".socketPortOUT"));
		} catch(NumberFormatException e) {
			LOGGER.info("getSocketPortOut : Anomalie lors de la lecture de la données (socketPortOUT)",e);
			throw e;
			
		}
	}
	
	/**
	 * Récuperer l'adresse IP de la socket associé a un connecteur OUT.
	 * 
	 * @param nomDeLaConnexion
	 */
	public String getSocketIPOUT(String nomDeLaConnexion) {
		// Returns null when <name>.socketIPOUT is absent.
		return props.getProperty(nomDeLaConnexion + ".socketIPOUT");
	}
	
	/**
	 * Récuperer le type d'encodage utilisé pour communiquer avec la socket.
	 * 
	 */
	public String getEncoding() {
		// One "encoding" key shared by every connection. Returns null when absent.
		return props.getProperty("encoding");
	}
}

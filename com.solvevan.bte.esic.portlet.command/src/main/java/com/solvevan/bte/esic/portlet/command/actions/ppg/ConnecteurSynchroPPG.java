/*
 * Sends a single "synchro" order to another application over an outgoing socket. initConnexion
 * must run first: it reads the port, IP and encoding from the shared configuration service and
 * builds the connector. notifier then puts the order, the emitting application "ESIC", and the
 * given client id and type into a map. It turns that map into a message, writes it, and closes the
 * connection. connecteurOut is the only state shared between the two calls.
 */
package com.solvevan.bte.esic.portlet.command.actions.ppg;

import com.solvevan.BTE.connecteur.message.Message;
import com.solvevan.BTE.connecteur.socket.impl.ISocketProperties;
import com.solvevan.BTE.connecteur.socket.impl.SocketConnecteurOut;
import com.solvevan.bte.services.serviceconf.Configuration;
import com.solvevan.bte.services.serviceconf.ConfigurationManager;
import com.solvevan.bte.services.serviceconf.ConversionException;
import com.solvevan.bte.services.serviceconf.ServiceConfiguration;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ConnecteurSynchroPPG {
	private static final String BUSINESS_OBJECT_TYPE_CVG = "businessObject_Type_CVG";
	private static final String BUSINESS_OBJECT_ID_CVG = "businessObject_Id_CVG";
	private static final String USER_APPLICATION_EMETTRICE = "user_Application_Emettrice";
	private static final String INFORMATION_SYNCHRO = "synchro";
	private static final String SYNCHRO_PRESSE_PAPIER_ORDRE = "ordre";
	private static final String NOM_CONNEXION = "ESIC";
	private static final String NOM_APPLICATION = "ESIC";
	private static final Logger LOGGER = LoggerFactory.getLogger(ConnecteurSynchroPPG.class);
	/**
	 * Stays null until initConnexion succeeds, and notifier checks for this.
	 */
	private SocketConnecteurOut connecteurOut;

	public void initConnexion() throws ConversionException {
		LOGGER.info("Initialisation connexion synchro PPG...");
        ServiceConfiguration serviceConfiguration = ConfigurationManager
				.getInstance().getServiceConfiguration();
		Configuration configuration = serviceConfiguration.getConfiguration();
		// If a setting cannot be converted, ConversionException propagates before the connector is
		// built, so connecteurOut keeps its earlier value.
		final int socketPortOut = configuration
				.getInt("synchroPressePapier.socketPortOUT");
		final String ip = configuration
				.getString("synchroPressePapier.socketIPOUT");
		final String encoding = configuration
				.getString("synchroPressePapier.encoding");
		connecteurOut = new SocketConnecteurOut();

		ISocketProperties socketProperties = new ISocketProperties() {
			@Override
			public int getSocketPortOUT(String nomDeLaConnexion) {
				return socketPortOut;
			}

			public int getSocketPortIn(String nomDeLaConnexion) {
				// Cette connexion n'écoute pas de Call
				return -1;
			}

			@Override
			public String getSocketIPOUT(String nomDeLaConnexion) {
				return ip;
			}

			@Override
			public String getEncoding() {
				return encoding;
			}
		};
		// The connection name passed here is ignored by the properties above, which return the
		// same captured values for any name.
		connecteurOut.initConnexion(NOM_CONNEXION, socketProperties);
	}

	public void notifier(String typeClient, String idClient) throws IOException {
		// Calling notifier before initConnexion only logs an error: nothing is sent and no
		// exception is thrown.
		if (connecteurOut == null){
			LOGGER.error("ConnecteurSynchroPPG non initialisé");
		}
		else{
			LOGGER.info("Notification synchro PPG...");
			// Envoi du call sur le socket.
			Map<String, String> informations = new HashMap<String, String>();
	
			informations.put(SYNCHRO_PRESSE_PAPIER_ORDRE, INFORMATION_SYNCHRO);
			informations.put(USER_APPLICATION_EMETTRICE, NOM_APPLICATION);
			informations.put(BUSINESS_OBJECT_ID_CVG, idClient);
			informations.put(BUSINESS_OBJECT_TYPE_CVG, typeClient);
			Message msg = connecteurOut.createMessage(informations);
	
			try {
				// The connection is closed even when write throws, and the IOException still
				// reaches the caller.
				connecteurOut.write(msg);
			} finally {
				connecteurOut.closeConnexion();
			}
		}
	}
}

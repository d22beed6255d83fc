// Stand-in for the group clipboard web service server: publishes ServicePPGWSImpl over JAX-WS
// (SOAP 1.1, document/literal, WSDL at <adresse>?wsdl) on loopback.
package com.solvevan.bte.stub.ppgws;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.ws.Endpoint;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Lance le service du presse-papier de groupe.
 * <p>
 * Usage : {@code ServeurPPGWS [port | adresse]}, par défaut {@value #ADRESSE_DEFAUT} ; un port seul
 * donne {@code http://127.0.0.1:<port>/ppg/ServicePPG}.
 */
public final class ServeurPPGWS {

	private static final Logger LOGGER = LoggerFactory.getLogger(ServeurPPGWS.class);

	static final String ADRESSE_DEFAUT = "http://127.0.0.1:18082/ppg/ServicePPG";

	private ServeurPPGWS() {
	}

	/**
	 * Publie le service à l'adresse donnée.
	 * @return le point d'accès publié (stop() l'arrête)
	 */
	public static Endpoint publier(String adresse) throws DatatypeConfigurationException {
		Endpoint endpoint = Endpoint.publish(adresse, new ServicePPGWSImpl());
		LOGGER.info("Service presse-papier publié : {}?wsdl", adresse);
		return endpoint;
	}

	public static void main(String[] args) throws Exception {
		String adresse = ADRESSE_DEFAUT;
		if (args.length > 0) {
			adresse = args[0].matches("\\d+") ? "http://127.0.0.1:" + args[0] + "/ppg/ServicePPG" : args[0];
		}
		// Le serveur HTTP du JDK garde le processus en vie.
		publier(adresse);
	}
}

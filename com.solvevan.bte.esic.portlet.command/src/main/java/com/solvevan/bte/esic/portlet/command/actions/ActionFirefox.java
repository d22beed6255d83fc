package com.solvevan.bte.esic.portlet.command.actions;

import com.solvevan.bte.esic.contexte.ContexteESIC;
import com.solvevan.bte.esic.portlet.command.retour.Retour;
import com.solvevan.bte.services.serviceconf.ConfigurationManager;
import com.solvevan.bte.services.serviceconf.ServiceConfiguration;

import java.io.File;
import java.net.URL;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Action d'ouverture d'URL dans Firefox externe.
 */
public class ActionFirefox implements ActionCmd<Object> {

	/** Logger. */
	private static final Logger LOGGER = LoggerFactory.getLogger(ActionFirefox.class);

	/** Service configuration pour accéder au paramètre firefox.path. */
	private ServiceConfiguration serviceConf = ConfigurationManager.getInstance().getServiceConfiguration();

	/**
	 * {@inheritDoc}
	 */
	public Retour executer(ContexteESIC contexte, Object... params) throws ExecutionException {

		// After this check params[0] is a String, so the cast cannot fail, though the value may
		// still be null.
		checkParam(params);
		String urlStr = (String) params[0];

		try {
			if (urlStr != null) {
				LOGGER.info("Ouverture de l'url {} dans un navigateur Firefox externe.", urlStr);

				// firefox.path is read as a URL and getFile keeps only its path part, so a file:
				// URL is expected.
				URL pathFirefox = serviceConf.getConfiguration().getURL("firefox.path");
				File ficFireFox = new File(pathFirefox.getFile());
				if (!ficFireFox.exists()) {
					throw new ExecutionException(
							"Erreur le fichier " + pathFirefox + " n'existe pas.");
				}

				// Firefox est lancé depuis son propre répertoire avec l'URL pour seul argument : aucun
				// interpréteur de commandes ne lit l'URL. L'appel n'attend pas Firefox, dont la sortie
				// est ignorée.
				ProcessBuilder commande = new ProcessBuilder(ficFireFox.getAbsolutePath(), urlStr)
						.directory(ficFireFox.getParentFile())
						.redirectOutput(ProcessBuilder.Redirect.DISCARD)
						.redirectError(ProcessBuilder.Redirect.DISCARD);

				LOGGER.info("Exécution de la commande {}", commande.command());

				// Execution de la commande
				commande.start();
            } else {
				throw new ExecutionException("Erreur conversion URL pour contexte " + contexte.toString());
			}
            return null;
		} catch (Exception ex) {
			// Also wraps the ExecutionExceptions thrown above, so callers always see them nested
			// as the cause.
			throw new ExecutionException(ex);
		}
	}
	
	/**
	 * Vérifier les paramètres en vue de l'ouverture de firefox.
	 * @param params paramètres dont le premier doit être une URL.
	 * @throws ExecutionException exception {@link ExecutionException}
	 */
	private void checkParam(Object[] params) throws ExecutionException {
		if (params == null || params.length == 0) {
			throw new ExecutionException("Erreur param non renseigné");
		} else if (!(params[0] instanceof String)) {
			throw new ExecutionException("Erreur String attendu pour " + params);
		}
	}
}

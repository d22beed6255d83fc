package com.solvevan.bte.esic.portlet.command.actions;

import com.solvevan.bte.esic.contexte.ContexteESIC;
import com.solvevan.bte.esic.portlet.command.retour.Retour;
import com.solvevan.bte.services.serviceconf.ConfigurationManager;
import com.solvevan.bte.services.serviceconf.ServiceConfiguration;

import java.io.File;
import java.net.URL;

import org.apache.commons.io.FileUtils;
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

				StringBuilder cmdStr = new StringBuilder();

				// Builds a batch file. START /B /D runs Firefox from its own directory without
				// opening a new console window.
				cmdStr.append("@echo off");
				cmdStr.append(System.getProperty("line.separator"));
				cmdStr.append("START /B /D \"");
				cmdStr.append(ficFireFox.getParent());
				cmdStr.append("\" ");
				cmdStr.append(ficFireFox.getName());
				cmdStr.append(" \"");
				// URL entre guillemets et % doublés : cmd n'interprète ni & ni % ; un guillemet, qui
				// fermerait l'argument, est encodé en %22 comme Firefox le fait, un saut de ligne est ôté
				cmdStr.append(urlStr.replace("%", "%%").replace("\"", "%%22").replace("\r", "")
						.replace("\n", ""));
				cmdStr.append("\"");

				File cmdFile = File.createTempFile("ESIC", ".cmd");

				LOGGER.info("Exécution de la commande {}, fic={}", cmdStr, cmdFile.getAbsolutePath());

				// Ecriture du fichier temporaire contenant la commande
				FileUtils.writeStringToFile(cmdFile, cmdStr.toString());

				// Execution de la commande
				Process p = Runtime.getRuntime().exec(cmdFile.getAbsolutePath());
				// Waits only for the batch file. START returns at once and leaves Firefox running.
				p.waitFor();

				// delete on exit
				cmdFile.deleteOnExit();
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

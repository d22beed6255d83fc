/*
 * Starts a local file, given as a URL in the first parameter, by writing a temporary Windows
 * command script that runs it through START and then opening that script with the desktop. The
 * path is decoded from the URL and checked for existence. Its directory and name are quoted by
 * citerArgument before they go into the script. Errors after URL parsing are wrapped in an
 * ExecutionException naming the URL, and the method returns null.
 */
package com.solvevan.bte.esic.portlet.command.actions;

import com.solvevan.bte.esic.contexte.ContexteESIC;
import com.solvevan.bte.esic.portlet.command.retour.Retour;

import java.awt.Desktop;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;

import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Permet d'ouvrir un lanceur externe comme une URL.
 */
public class ActionLanceurProcess implements ActionCmd<Object> {
	private static final Logger LOGGER = LoggerFactory
			.getLogger(ActionLanceurProcess.class);

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Retour executer(ContexteESIC contexte, Object... params)
			throws ExecutionException {

		URL url = getURL(params);

		try {
			LOGGER.info("Ouverture de l'url {} externe.", url);

			
			// chemin décodé (%20...)
			File file = FileUtils.toFile(url);
			checkFile(file);

			StringBuilder cmdStr = new StringBuilder();
			cmdStr.append("@echo off");
			cmdStr.append(System.getProperty("line.separator"));
			// The empty quoted title keeps START from taking the first quoted argument as a window
			// title. /B starts without a new window and /D sets the working directory to the
			// file's folder.
			cmdStr.append("START \"\" /B");
			cmdStr.append(" /D ");
			cmdStr.append(citerArgument(String.valueOf(file.getParent())));
			cmdStr.append(" ");
			cmdStr.append(citerArgument(file.getName()));
			
			File cmdFile = File.createTempFile("ESIC", ".cmd");
			LOGGER.info("Exécution de la commande {}, fic={}", cmdStr,
					cmdFile.getAbsolutePath());
			FileUtils.writeStringToFile(cmdFile, cmdStr.toString());

			Desktop.getDesktop().open(cmdFile);
			// Deletion waits until JVM exit because the opened script may still be running when
			// open returns.
			cmdFile.deleteOnExit();
		} catch (Exception ex) {
			throw new ExecutionException(new StringBuilder(
					"Erreur sur demande ouverture url ").append(url)
					.append(" dans un lanceur externe à l'ouverture ")
					.toString(), ex);
		}

		return null;
	}

	/**
	 * Wraps a value in double quotes for the command script and rejects any value containing a
	 * quote, CR or LF, which could end the quoted argument or the line. Each percent sign is
	 * doubled so it is not read as a variable: C:\a%b becomes "C:\a%%b".
	 */
	private String citerArgument(final String valeur) throws ExecutionException {
		if (valeur.indexOf('"') >= 0 || valeur.indexOf('\n') >= 0
				|| valeur.indexOf('\r') >= 0) {
			throw new ExecutionException(new StringBuilder(
					"Chemin invalide ").append(valeur).toString());
		}
		return new StringBuilder("\"").append(valeur.replace("%", "%%"))
				.append("\"").toString();
	}

	private void checkFile(final File file) throws ExecutionException {
		if (!file.exists()) {
			throw new ExecutionException(new StringBuilder(
					file.getAbsolutePath()).append(
					" n'existe pas ou n'est pas accessible.").toString());
		}
	}

	/**
	 * Permet de récupèrer l'url du premier argument passé en paramètres.
	 * 
	 * @return l'url à ouvrir.
	 */
	private URL getURL(final Object[] params) throws ExecutionException {
		URL url = null;
		if (params != null && params.length > 0) {

			String urlStr = (String) params[0];

			try {
				url = new URL(urlStr);
			} catch (MalformedURLException e) {
				throw new ExecutionException(new StringBuilder(
						"URL malformée ").append(urlStr).toString(), e);
			}

		}
		return url;
	}

	/**
	 * Reads an input stream line by line and logs each line at info level until end of stream,
	 * then closes the reader. Read errors are logged as warnings.
	 */
	class AfficheurFlux implements Runnable {

		private final InputStream inputStream;

		AfficheurFlux(
				final InputStream inputStream) {
			super();
			this.inputStream = inputStream;
		}

		private BufferedReader getBufferedReader(final InputStream is) {
			return new BufferedReader(new InputStreamReader(is));
		}

		@Override
		public void run() {
			BufferedReader br = getBufferedReader(this.inputStream);

			String ligne = "";
			try {
				while ((ligne = br.readLine()) != null) {
					LOGGER.info(ligne);
				}
			} catch (IOException e) {
				LOGGER.warn("Erreur IO", e);
			} finally {
				if (br != null) {
					try {
						br.close();
					} catch (IOException e) {
						LOGGER.warn("Erreur fermeture IO");
					}
				}
			}
		}
	}
}

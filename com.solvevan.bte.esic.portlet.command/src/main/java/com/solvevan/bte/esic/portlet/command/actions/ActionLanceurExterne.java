/*
 * Opens a local file, given as a URL string in the first parameter, with the desktop's default
 * application and returns null. The URL is parsed first, then turned into a decoded file path,
 * checked for existence and handed to Desktop. Any failure after parsing is wrapped in an
 * ExecutionException that names the URL, while a malformed URL fails earlier with its own message.
 */
package com.solvevan.bte.esic.portlet.command.actions;

import com.solvevan.bte.esic.contexte.ContexteESIC;
import com.solvevan.bte.esic.portlet.command.retour.Retour;

import java.awt.Desktop;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Permet d'ouvrir un lanceur externe comme une URL.
 */
public class ActionLanceurExterne implements ActionCmd<Object> {
	private static final Logger LOGGER = LoggerFactory
			.getLogger(ActionLanceurExterne.class);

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
			// FileUtils.toFile gives null for a null URL or a non-file protocol, so the existence
			// check then fails and the catch wraps that error.
			checkFile(file);
			
			Desktop.getDesktop().open(file);
		} catch (Exception ex) {
			throw new ExecutionException(new StringBuilder(
					"Erreur sur demande ouverture url ").append(url)
					.append(" dans un lanceur externe à l'ouverture ")
					.toString(), ex);
		}

		return null;
	}

	private void checkFile(final File file) throws ExecutionException {
		if (!file.exists()) {
			throw new ExecutionException(new StringBuilder(
					file.getAbsolutePath()).append(
					" n'existe pas ou n'est pas accessible.")
					.toString());
		}
	}

	/**
	 * Permet de récupèrer l'url du premier argument passé en paramètres.
	 * 
	 * @return l'url à ouvrir.
	 */
	private URL getURL(final Object[] params) throws ExecutionException {
		// With null or empty params the URL stays null and is returned without error.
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
}

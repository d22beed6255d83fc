package com.solvevan.bte.esic.portlet.command.actions;

import com.solvevan.bte.esic.contexte.ContexteESIC;
import com.solvevan.bte.esic.portlet.command.retour.Retour;

import java.awt.Desktop;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Opens the URL given as the first parameter in the default desktop browser, and always returns
 * null on success.
 */
public class ActionBrowserExterne implements ActionCmd<Object> {

	/** Logger. */
	private static final Logger LOGGER = LoggerFactory.getLogger(ActionBrowserExterne.class);

	/**
	 * {@inheritDoc}
	 */
	public Retour executer(ContexteESIC contexte, Object... params) throws ExecutionException {

		// Null or empty params give a null URL. It then fails inside the try and is reported as an
		// error opening the URL.
		URL url = getURL(params);

		try {
			LOGGER.info("Ouverture de l'url {} dans un navigateur externe.", url);
			Desktop.getDesktop().browse(url.toURI());
            return null;
		} catch (URISyntaxException uriex) {
			// toURI rejects URLs that new URL accepted but that break URI syntax, such as
			// unencoded spaces.
			throw new ExecutionException("Erreur dans la configuration, l'URL de la fonction " 
					+ contexte.getIdFonction() + " n'est pas paramétrée correctement",
					uriex);
		} catch (Exception ex) {
			throw new ExecutionException("Erreur sur demande ouverture url " + url 
					+ " dans un navigateur externe à l'ouverture ", ex);
		}
	}

	/**
	 * Retourne l'URL contenu dans le premier argument avec la classe {@link URL}.
	 * @param params paramètres contenant l'URL en premier argument
	 * @return l'URL sous forme de classe {@link URL}
	 * @throws ExecutionException exception {@link ExecutionException}
	 */
	private URL getURL(Object[] params) throws ExecutionException {
		URL url = null;
		if (params != null && params.length > 0) {
			String urlStr = (String) params[0];
			try {
				url = new URL(urlStr);

			} catch (MalformedURLException e) {
				throw new ExecutionException("URL malformée " + urlStr, e);
			}
		}

		return url;
	}
}

package com.solvevan.bte.esic.contexte.seraliser;

import com.solvevan.bte.esic.contexte.ContexteConversionException;
import com.solvevan.bte.esic.contexte.ContexteESIC;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;

/**
 * Serialiseur vers des URL
 */
public class URLContexteSerialiser extends
		AbstractContexteSerialiser<URL> {

	private StringContexteSerialiser stringSerialiser = null;

	/**
	 * Cr&eacute;ation d'un s&eacute;rialiseur de contexte URL
	 */
	public URLContexteSerialiser() {
		this.stringSerialiser = new StringContexteSerialiser();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final ContexteESIC extraire(URL pContexte)
			throws ContexteConversionException {
		URL url = pContexte;
		// A url without a query returns null rather than an empty context.
		if ((url != null) && (url.getQuery() != null)) {
			// getQuery gives the still-encoded query; the string serialiser decodes the values.
			return this.stringSerialiser.extraire(url.getQuery());
		}
		return null;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final URL serialiser(URL url, ContexteESIC contexte) throws ContexteConversionException {
		String message = this.stringSerialiser.serialiser(url, contexte);
		try {
			// The message is decoded before building the URL, so the returned URL holds unencoded
			// values. With a null url there is no protocol, and MalformedURLException is raised.
			return new URL(URLDecoder.decode(message, ENCODING));
		} catch (MalformedURLException ex) {
			throw new ContexteConversionException("Le contexte " + message
					+ " n'est pas compatible avec le format URL", ex);

		} catch (UnsupportedEncodingException ex) {
			throw new ContexteConversionException("Probl\u00e8me rencontr\u00e9 lors de l'encodage du contexte", ex);
		}
	}

}

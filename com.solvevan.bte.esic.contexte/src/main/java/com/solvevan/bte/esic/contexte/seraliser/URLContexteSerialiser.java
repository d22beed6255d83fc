package com.solvevan.bte.esic.contexte.seraliser;

import com.solvevan.bte.esic.contexte.ContexteConversionException;
import com.solvevan.bte.esic.contexte.ContexteESIC;

import java.net.MalformedURLException;
import java.net.URL;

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
	public final ContexteESIC extraire(URL url)
			throws ContexteConversionException {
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
			// The URL keeps the encoded values, so extraire decodes them back as they were. With a
			// null url there is no protocol, and MalformedURLException is raised.
			return new URL(message);
		} catch (MalformedURLException ex) {
			throw new ContexteConversionException("Le contexte " + message
					+ " n'est pas compatible avec le format URL", ex);

		}
	}

}

/*
 * Reads and writes a ContexteESIC as URL query text of key=value pairs. extraire validates the
 * string, keeps what follows the first '?' and comes before a '#', and splits on '&' and '='. It
 * then URL-decodes each value as UTF-8 and builds the context through instancierContexte.
 * serialiser walks CleContexte in order and appends each non-null value URL-encoded.
 * URLContexteSerialiser reuses both methods around java.net.URL.
 */
package com.solvevan.bte.esic.contexte.seraliser;

import com.solvevan.bte.esic.contexte.ContexteConversionException;
import com.solvevan.bte.esic.contexte.ContexteESIC;
import com.solvevan.bte.esic.contexte.constantes.CleContexte;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Serialiseur vers des String
 */
public class StringContexteSerialiser extends
		AbstractContexteSerialiser<String> {
	private static final String FRAGMENT_SEPARATOR = "#";
	private static final Logger LOGGER = LoggerFactory
			.getLogger(StringContexteSerialiser.class);

	private static final String CLE_VALEUR_SEPARATOR = "=";
	private static final String PARAM_SEPARATOR = "&";
	private static final String URL_SEPARATOR = "?";
	private static final String PATTERN_VALID = "^(.+\\"
			+ URL_SEPARATOR
			+ ")?[^"
			+ PARAM_SEPARATOR
			+ CLE_VALEUR_SEPARATOR
			+ "]+"
			+ CLE_VALEUR_SEPARATOR
			+ "[^"
			+ PARAM_SEPARATOR
			+ CLE_VALEUR_SEPARATOR
			+ "]+("
			+ PARAM_SEPARATOR
			+ "[^"
			+ PARAM_SEPARATOR
			+ CLE_VALEUR_SEPARATOR
			+ "]+"
			+ CLE_VALEUR_SEPARATOR + "[^" + PARAM_SEPARATOR
			+ CLE_VALEUR_SEPARATOR + "]+)*$";

	private Pattern pattern = null;

	/**
	 * Cr&eacute;ation d'un s&eacute;rialiseur de contexte
	 */
	public StringContexteSerialiser() {
		this.pattern = Pattern.compile(PATTERN_VALID);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final ContexteESIC extraire(String pContexte) throws ContexteConversionException {
		ContexteESIC contexte = null;
		try {
			String messageParam = pContexte;
			checkMessage(messageParam);
			// Strings with no '?', such as the bare query passed by URLContexteSerialiser, are
			// used whole as the pair list.
			if (messageParam.indexOf(URL_SEPARATOR) > -1) {
				messageParam = StringUtils.substringAfter(messageParam,
						URL_SEPARATOR);
			}
			// The pattern does not exclude '#', so "a=1#x" passes the check and the fragment is
			// cut off here.
			if (messageParam.indexOf(FRAGMENT_SEPARATOR) > -1) {
				messageParam = StringUtils.substringBefore(messageParam,
						FRAGMENT_SEPARATOR);
			}
			String[] paramsToken = StringUtils.split(messageParam,
					PARAM_SEPARATOR);
			Map<String, String> mapContexte = new HashMap<String, String>();
			for (String paramToken : paramsToken) {
				String[] param = StringUtils.split(paramToken,
						CLE_VALEUR_SEPARATOR);
				if (param.length == 2) {
					// Only values are decoded: URLDecoder turns "A%20B+C" into "A B C". Keys are
					// stored as written.
					String valeurParam = URLDecoder.decode(param[1], ENCODING);
					LOGGER.debug("Ajout dans le contexte {}={}", param[0],
							valeurParam);
					mapContexte.put(param[0], valeurParam);
				} else {
					// A malformed pair is logged and skipped rather than failing the whole
					// extraction.
					LOGGER.error(
							"Impossible de traiter la cha\u00eene {} en tant que param\u00e8tre de contexte.",
							paramToken);
				}
			}
			contexte = instancierContexte(mapContexte);
		} catch (UnsupportedEncodingException ex) {
			throw new ContexteConversionException(
					"Probl\u00e8me rencontr\u00e9 lors du d\u00e9codage du contexte", ex);
		}
		return contexte;
	}

	private void checkMessage(String message) throws ContexteConversionException {
		Matcher matcher = this.pattern.matcher(message);
		if (!matcher.find()) {
			throw new ContexteConversionException("Chaine " + message
					+ " non valide par rapport à " + PATTERN_VALID);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final String serialiser(URL url, ContexteESIC contexte) throws ContexteConversionException {
		// With a null url the result is just the pairs, with no '?'. An empty context yields the
		// url followed by '?' when it holds no query.
		StringBuilder builder = new StringBuilder();
		if (url != null) {
			builder.append(url.toString());
			// Avoids a double '?' when the url already ends with one or holds a query: the pairs
			// then follow its parameters.
			if (url.getQuery() == null) {
				builder.append(URL_SEPARATOR);
			}
		}
		for (CleContexte cle : CleContexte.values()) {
			String valeur = contexte.getValeur(cle);
			if (valeur != null) {
				if ((builder.indexOf(CLE_VALEUR_SEPARATOR)) > -1) {
					builder.append(PARAM_SEPARATOR);
				}
				builder.append(cle.toString());
				builder.append(CLE_VALEUR_SEPARATOR);
				try {
					// URLEncoder escapes '&', '=' and '#' and turns spaces into '+', so values
					// cannot break the pair structure, and URLDecoder in extraire restores them.
					builder.append(URLEncoder.encode(valeur, ENCODING));
				} catch (UnsupportedEncodingException ex) {
					throw new ContexteConversionException(
							"Problème rencontré lors de l'encodage du contexte",
							ex);
				}
			}
		}
		return builder.toString();
	}

}

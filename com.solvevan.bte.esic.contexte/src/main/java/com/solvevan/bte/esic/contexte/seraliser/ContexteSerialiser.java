package com.solvevan.bte.esic.contexte.seraliser;

import com.solvevan.bte.esic.contexte.ContexteConversionException;
import com.solvevan.bte.esic.contexte.ContexteESIC;

import java.net.URL;

/**
 * Interface m&eacute;tier de synchronisation entre les
 * String et les URL
 *
 * @param <T> le type de contexte &agrave; s&eacute;rialiser
 */
public interface ContexteSerialiser<T> {
	/**
	 * Encoding utilis&eacute; pour l'encodage et le decodage des
	 * &eacute;l&eacute;ments du contexte.
	 */
	public static final String ENCODING = "UTF-8";

	/**
	 * Extrait un contexte ESIC &agrave; partir d'un objet de contexte initial
	 * <p>
	 * Exemple : extrait un ContexteESIC &agrave; partir d'une URL
	 * </p>
	 *
	 * @param pContexte l'objet de contexte &agrave; impl&eacute;menter
	 * @return le contexte ESIC
	 * @throws ContexteConversionException lorsque le contexte ne peut &ecirc;tre extrait
	 */
	ContexteESIC extraire(T pContexte) throws ContexteConversionException;

	/**
	 * S&eacute;rialisation d'un contexte ESIC dans un objet annexe
	 * <p>
	 * Exemple : cr&eacute;er une URL &agrave; partir des informations
	 * du ContexteESIC
	 * </p>
	 *
	 * @param url l'objet de type URL &agrave; impl&eacute;menter
	 * @param contexte le contexte ESIC &agrave; s&eacute;rialiser
	 * @return l'objet de type URL avec le contexte ESIC s&eacute;rialis&eacute;
	 * @throws ContexteConversionException en cas de probl&egrave;me lors de la serialisation
	 */
	T serialiser(URL url, ContexteESIC contexte)
			throws ContexteConversionException;
}

/*
 * Parses a ';'-separated function string into a ContexteFonctionImpl. instancier drops one
 * trailing ';' and returns null for blank input. It then checks the whole string against
 * PATTERN_VALID and passes each entry to traiterValeur. An entry with exactly two '*' becomes a
 * FonctionClientImpl of type, identifier and '@'-separated functions; any other entry must be
 * '@'-separated word tokens, which go to the action list. One lazily created instance holds the
 * three compiled patterns, and each call builds its own Matcher. For example "P*123*A@B;X@Y" gives
 * client P/123 with functions A and B, and actions X and Y.
 */
package com.solvevan.bte.esic.contexte.fonction;

import com.solvevan.bte.esic.contexte.ContexteConversionException;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;

/**
 * Fabrique de la classe ContexteFonction
 */
public final class FabriqueContexteFonction {
	/**
	 * SEPARATOR_CLIENT is the regex form of '*' used by the patterns; a client entry is cut on the
	 * '*' character alone.
	 */
	private static final String SEPARATOR_VALEUR = ";";
	private static final String SEPARATOR_CLIENT = "\\*";
	private static final String SEPARATOR_FONCTION = "@";
	/**
	 * Requires one or more non-empty segments joined by single ';' characters, so "a;;b" and a
	 * leading ';' are rejected.
	 */
	private static final String PATTERN_VALID = "^[^" + SEPARATOR_VALEUR + "]+("
			+ SEPARATOR_VALEUR + "[^" + SEPARATOR_VALEUR + "]+)*$";
	/**
	 * Matches a string with exactly two '*', where each of the three fields may be empty:
	 * "P*123*A" and "**" match, "P*123" does not.
	 */
	private static final String PATTERN_VALID_CLIENT = "^([^" + SEPARATOR_CLIENT
			+ "]*" + SEPARATOR_CLIENT + "){2}[^" + SEPARATOR_CLIENT + "]*$";
	private static final String PATTERN_VALID_FCT = "^(\\w+" + SEPARATOR_FONCTION + ")*\\w*$";

	private Pattern patternValeur = null;
	private Pattern patternClient = null;
	private Pattern patternFct = null;

	private FabriqueContexteFonction() {
		this.patternValeur = Pattern.compile(PATTERN_VALID);
		this.patternClient = Pattern.compile(PATTERN_VALID_CLIENT);
		this.patternFct = Pattern.compile(PATTERN_VALID_FCT);
	}

	/**
	 * The holder class puts off building the instance and compiling the patterns until getInstance
	 * is first called.
	 */
	private static class FabriqueContexteFonctionHolder {
		private final static FabriqueContexteFonction INSTANCE = new FabriqueContexteFonction();
	}

	/**
	 * @return l'instance de FabriqueContexteFonction
	 */
	public static FabriqueContexteFonction getInstance() {
		return FabriqueContexteFonctionHolder.INSTANCE;
	}

	/**
	 * @param pListesFonctions la String &agrave; traiter
	 * @return l'objet m&eacute;tier coh&eacute;rent correspondant
	 * @throws ContexteConversionException en cas de probl&egrave;me lors de la conversion
	 */
	public ContexteFonction instancier(String pListesFonctions)
			throws ContexteConversionException {
		// "A;B;" becomes "A;B". Only one trailing ';' is removed, so "A;;" becomes "A;" and then
		// fails checkValeur.
		String listeFctStr = StringUtils.trimToNull(StringUtils.chomp(
				pListesFonctions, SEPARATOR_VALEUR));
		if (listeFctStr == null) {
			return null;
		}
		checkValeur(listeFctStr);
		ContexteFonctionImpl retour = new ContexteFonctionImpl();
		String[] valeurs = StringUtils.split(listeFctStr, SEPARATOR_VALEUR);
		for (String valeur : valeurs) {
			traiterValeur(retour, valeur);
		}
		return retour;
	}

	private void traiterValeur(ContexteFonctionImpl retour, String valeur)
			throws ContexteConversionException {

		// The client shape is tried first, so an entry with two '*' is never read as actions.
		Matcher matcher = this.patternClient.matcher(valeur);
		if (matcher.find()) {
			traiteurValeurClient(retour, valeur);
		} else {
			matcher = this.patternFct.matcher(valeur);
			if (matcher.find()) {
				traiteurValeurAction(retour, valeur);
			} else {
				throw new ContexteConversionException("Chaine " + valeur
						+ " non valide par rapport à " + PATTERN_VALID_CLIENT
						+ " ou " + PATTERN_VALID_FCT);
			}
		}

	}

	private void traiteurValeurAction(ContexteFonctionImpl retour, String valeur) throws ContexteConversionException {
		retour.addFonctionsAction(instancierFonctions(valeur));
	}

	private String[] instancierFonctions(String valeur) throws ContexteConversionException {
		// Null when a client entry has no third field. An empty one, e.g. "P*123*", gives an empty
		// array.
		if (valeur == null) {
			return null;
		}
		Matcher matcher = this.patternFct.matcher(valeur);
		if (matcher.find()) {
			return StringUtils.split(valeur, SEPARATOR_FONCTION);
		}
		throw new ContexteConversionException("Chaine " + valeur
				+ " non valide par rapport à "
				+ PATTERN_VALID_FCT);
	}

	private void traiteurValeurClient(ContexteFonctionImpl retour, String valeur) throws ContexteConversionException {
		// The char overload keeps empty tokens, so "P**F" gives type P, an empty identifier and
		// function F.
		String[] clients = StringUtils.splitPreserveAllTokens(valeur, '*');
		FonctionClientImpl fctClient = new FonctionClientImpl();
		fctClient.setTypeClient(getValeur(clients, 0));
		fctClient.setIDClient(getValeur(clients, 1));
		fctClient.addFonction(instancierFonctions(getValeur(clients, 2)));
		retour.getFonctionsClient().add(fctClient);

	}

	private String getValeur(String[] client, int index) {
		if (client != null) {
			if (index < client.length) {
				return client[index];
			}
		}
		return null;
	}

	private void checkValeur(String message)
			throws ContexteConversionException {
		Matcher matcher = this.patternValeur.matcher(message);
		if (!matcher.find()) {
			throw new ContexteConversionException("Chaine " + message
					+ " non valide par rapport à " + PATTERN_VALID);
		}
	}

}

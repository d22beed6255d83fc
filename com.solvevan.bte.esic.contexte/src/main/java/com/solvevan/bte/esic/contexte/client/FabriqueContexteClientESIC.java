package com.solvevan.bte.esic.contexte.client;

import com.solvevan.bte.esic.contexte.ContexteConversionException;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Classe permettant d'instentier des ContexteClientESIC.
 */
public final class FabriqueContexteClientESIC {

	/**
	 * Instance de {@link Logger} de la classe.
	 */
	private static final Logger LOGGER = LoggerFactory
			.getLogger(FabriqueContexteClientESIC.class);

	/**
	 * Séparateur entre chaque client.
	 */
	private static final String SEPARATOR_VALEUR = ";";

	/**
	 * Séarateur d'informations sur un client.
	 */
	private static final String SEPARATOR_CLIENT = "\\*";

	/**
	 * Pattern de la liste des clients.
	 */
	private static final String PATTERN_VALID = "^[^" + SEPARATOR_VALEUR
			+ "]+(" + SEPARATOR_VALEUR + "[^" + SEPARATOR_VALEUR + "]+)*$";

	/**
	 * Pattern d'un client.
	 */
	private static final String PATTERN_VALID_CLIENT = "^[^"
			+ SEPARATOR_CLIENT + "]+(" + SEPARATOR_CLIENT + "[^"
			+ SEPARATOR_CLIENT + "]*)*$";

	/**
	 * Pattern de la liste à convertir en clients.
	 */
	private Pattern patternValeur = Pattern.compile(PATTERN_VALID);

	/**
	 * Pattern de la chaine à convertir en client.
	 */
	private Pattern patternClient = Pattern.compile(PATTERN_VALID_CLIENT);

	/**
	 * Holder.
	 */
	private static final class Holder {
		/**
		 * Instance de la classe.
		 */
		static final FabriqueContexteClientESIC INSTANCE = new FabriqueContexteClientESIC();
	}

	/**
	 * Constructeur privé.
	 */
	private FabriqueContexteClientESIC() {
	}

	/**
	 * Récupérer instance de la classe.
	 * 
	 * @return instance de la classe.
	 */
	public static FabriqueContexteClientESIC getInstance() {
		// The holder class is loaded on the first call, so the single instance is built lazily and
		// only once, with class loading providing thread safety.
		return Holder.INSTANCE;
	}

	/**
	 * Instancier un ContexteClientESIC à partir de la chaine listeClientsStr.
	 * 
	 * @param plisteClientsStr
	 *            Chaine représentant une liste de {@link ContexteClientESIC}
	 *            contruit à partir d'une chaine de caractère de la forme :
	 *            type1*idTech1*libelle1[;type2*idTech2*libelle2[;type3*idTech3*libelle3]...]
	 * @return les ContexteClientESIC reconstruit suivant la chaine passé en
	 *         paramètre (retourne null si la chaine est vide ; les clients
	 *         non valides sont ignorés)
	 * @throws ContexteConversionException
	 *             si la liste n'a pas un format valide
	 */
	public List<ContexteClientESIC> instancier(final String plisteClientsStr)
			throws ContexteConversionException {
		// Null, empty or blank input returns null, not an empty list, so callers must check for
		// null.
		String listeClientsStr = StringUtils.trimToNull(plisteClientsStr);

		if (listeClientsStr == null) {
			return null;
		}

		// Only one trailing ';' is dropped. "a;" then passes the check below, while "a;;" becomes
		// "a;" and is rejected.
		if (listeClientsStr.endsWith(SEPARATOR_VALEUR)) {
			listeClientsStr = StringUtils.substringBeforeLast(listeClientsStr,
					SEPARATOR_VALEUR);
		}

		final List<ContexteClientESIC> listeContexteClient = new ArrayList<ContexteClientESIC>();
		// Whole-list check: every segment between ';' must be non-empty. For example, "a;;b"
		// throws here and no client is returned. It must run after the trailing ';' is removed, or
		// "a;" would fail.
		checkValeur(listeClientsStr);
		final String[] clients = listeClientsStr.split(SEPARATOR_VALEUR);
		String[] client;
		ContexteClientESICImpl contexteClient;
		for (final String clientStr : clients) {
			try {
				// A bad client is logged and skipped rather than thrown. Its first '*' field must
				// be non-empty, while later fields may be empty, so "*id*lib" is dropped but
				// "t**lib" is kept.
				checkClient(clientStr);
				// SEPARATOR_CLIENT is a regex, hence the escaped '*'. split drops trailing empty
				// fields: "t*id*" gives two elements and a null label, while "t**lib" gives an
				// empty id.
				client = clientStr.split(SEPARATOR_CLIENT);
				contexteClient = new ContexteClientESICImpl();
				contexteClient.setTypeClient(getValeur(client, 0));
				contexteClient.setIdTechniqueClient(getValeur(client, 1));
				// Any field past the third is ignored.
				contexteClient.setLibelleClient(getValeur(client, 2));
				listeContexteClient.add(contexteClient);
			} catch (ContexteConversionException cce) {
				LOGGER.error(
						"Erreur dans le traitement de " + clientStr
								+ ", listeClients=" + listeClientsStr, cce);
			}
		}
		return listeContexteClient;
	}

	/**
	 * Rend la valeur à l'index select de client.
	 * 
	 * @param client
	 *            tableau contenant la valeurs for chaque index.
	 * @param index
	 *            index demandé.
	 * @return client correspondant à index si l'index existe en retour une
	 *         chaine null
	 */
	private String getValeur(final String[] client, final int index) {
		// An index past the end of a short client string returns null instead of throwing.
		if (client != null && index < client.length) {
			return client[index];
		}

		return null;
	}

	/**
	 * Controler la chaine{@link #patternClient}.
	 * 
	 * @param client
	 *            chaine à contrôler.
	 * @throws ContexteConversionException
	 *             si la chaine est non valide.
	 */
	private void checkClient(final String client)
			throws ContexteConversionException {
		final Matcher matcher = patternClient.matcher(client);
		if (!matcher.find()) {
			throw new ContexteConversionException("Chaine " + client
					+ " non valide par rapport à " + PATTERN_VALID_CLIENT);
		}
	}

	/**
	 * Controler la chaine {@link #patternValeur}.
	 * 
	 * @param message
	 *            chaine à controler.
	 * @throws ContexteConversionException
	 *             si la chaine est non valide.
	 */
	private void checkValeur(final String message)
			throws ContexteConversionException {
		final Matcher matcher = patternValeur.matcher(message);
		if (!matcher.find()) {
			throw new ContexteConversionException("Chaine " + message
					+ " non valide par rapport à " + PATTERN_VALID);
		}
	}

	/**
	 * Instancier une liste de paramètre à partir d'une chaine de caractère.<br>
	 * Les paramètres sont séparés par des ";" et ont une clé et une valeur de la forme<br>
	 * 
	 * paramètre 1*valeur1;paramètre 2*valeur2<br>
	 * Concrétement on a la même chose que pour l'instanciation d'un client.
	 * 
	 * @param params
	 *            Paramètres sous forme de chaine de caractère (ex
	 *            param1*valeurP1;param2*valeurparam2).
	 * @return une Liste de Paramètre ou null si la chaine est vide ; les
	 *         paramètres non valides sont ignorés.
	 * @throws ContexteConversionException
	 *             si la liste n'a pas un format valide.
	 */
	public List<ParametreNotification> instancierParamsNotification(
			final String params) throws ContexteConversionException {
		// Same contract as instancier: blank input returns null, not an empty list.
		final String listeParamStr = StringUtils.trimToNull(params);
		if (listeParamStr == null || "".equals(listeParamStr.trim())) {
			return null;
		}

		String listeParamntif = listeParamStr;

		// Same list rules as for clients: one trailing ';' is removed, then any empty segment
		// rejects the whole string.
		if (listeParamntif.endsWith(SEPARATOR_VALEUR)) {
			listeParamntif = StringUtils.substringBeforeLast(listeParamntif,
					SEPARATOR_VALEUR);
		}

		final List<ParametreNotification> listeParamNotif = new ArrayList<ParametreNotification>();
		checkValeur(listeParamntif);
		final String[] paramsTab = listeParamntif.split(SEPARATOR_VALEUR);
		String[] valeur;
		ParametreNotificationImpl paramImpl;
		for (final String paramStr : paramsTab) {
			try {
				// Reuses the client pattern: a key is required, and the value may be empty or
				// absent. For example, "p1*" gives a null value, and "*v" is logged and skipped.
				checkClient(paramStr);
				valeur = paramStr.split(SEPARATOR_CLIENT);
				paramImpl = new ParametreNotificationImpl();
				paramImpl.setCle(getValeur(valeur, 0));
				// Text after a second '*' is ignored, so "p*v*x" keeps the value "v".
				paramImpl.setValeur(getValeur(valeur, 1));
				listeParamNotif.add(paramImpl);
			} catch (ContexteConversionException cce) {
				LOGGER.error(
						"Erreur dans le traitement de " + paramStr + ", listeParamNotification="
								+ listeParamntif, cce);
			}
		}
		return listeParamNotif;
	}

}

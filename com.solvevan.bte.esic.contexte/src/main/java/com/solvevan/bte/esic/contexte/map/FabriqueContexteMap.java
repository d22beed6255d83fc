package com.solvevan.bte.esic.contexte.map;

import com.solvevan.bte.esic.contexte.ContexteConversionException;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * Fabrique de Map de contexte
 */
public final class FabriqueContexteMap {
	private static final String SEPARATOR = ";";

	private final static class Holder {
		final static FabriqueContexteMap INSTANCE = new FabriqueContexteMap();
	}

	private FabriqueContexteMap() {
	}

	/**
	 * @return l'instance de FabriqueContexteMap
	 */
	public static FabriqueContexteMap getInstance() {
		return Holder.INSTANCE;
	}

	/**
	 * @param contexteEnFormeDeMap String pouvant &ecirc;tre
	 *            associ&eacute;e &agrave; une map
	 * @return la Map instanci&eacute;e
	 * @throws ContexteConversionException lorsque le contexte ne peut &ecirc;tre extrait
	 */
	public Map<String, String> instancier(
			String contexteEnFormeDeMap) throws ContexteConversionException {
		Map<String, String> contexteMap = null;
		// Null or blank input returns null rather than an empty map.
		String contexteMapStr = StringUtils.trimToNull(contexteEnFormeDeMap);
		if (contexteMapStr != null) {
			contexteMap = new HashMap<String, String>();
			// String.split drops trailing empty strings, so "k;v;" gives two items, while "k;;v"
			// gives three and is rejected.
			String[] contextesMap = contexteMapStr.split(SEPARATOR);
			// Keys and values alternate, so the count must be even. For example, "a;1;b;2" gives
			// {a=1, b=2}.
			if ((contextesMap.length % 2) != 0) {
				throw new ContexteConversionException("Chaine "
						+ contexteMapStr + " non valide");
			} else {
				// The index also advances inside the body, so each pass consumes one pair. A
				// repeated key keeps its last value.
				for (int i = 0; i < contextesMap.length; i++) {
					String cle = contextesMap[i];
					// la valeur associée à la clé se trouve juste après
					contexteMap.put(cle, contextesMap[++i]);
				}
			}
		}
		return contexteMap;
	}

}

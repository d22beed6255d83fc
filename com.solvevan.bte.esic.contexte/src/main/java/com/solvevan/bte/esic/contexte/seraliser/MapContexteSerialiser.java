/*
 * Converts between a ContexteESIC and a plain string map. extraire wraps the map in a
 * ContexteESICImpl. serialiser copies each non-null CleContexte value under the key's toString
 * form and ignores the url argument.
 */
package com.solvevan.bte.esic.contexte.seraliser;

import com.solvevan.bte.esic.contexte.ContexteESIC;
import com.solvevan.bte.esic.contexte.ContexteESICImpl;
import com.solvevan.bte.esic.contexte.constantes.CleContexte;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Serialiseur vers une Map Java
 */
public class MapContexteSerialiser extends AbstractContexteSerialiser<Map<String, String>>{

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final ContexteESIC extraire(Map<String, String> pContexte) {
		return new ContexteESICImpl(pContexte);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final Map<String, String> serialiser(URL url, ContexteESIC contexte) {
		Map<String, String> mapContexte = new HashMap<String, String>();
		for (CleContexte cleContexte : CleContexte.values()) {
			String valeur = contexte.getValeur(cleContexte);
			// Keys with a null value are left out of the map rather than stored as null.
			if (valeur != null) {
				mapContexte.put(cleContexte.toString(),
						contexte.getValeur(cleContexte));
			}
		}
		return mapContexte;
	}

}

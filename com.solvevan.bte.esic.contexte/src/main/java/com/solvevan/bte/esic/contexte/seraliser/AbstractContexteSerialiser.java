package com.solvevan.bte.esic.contexte.seraliser;

import com.solvevan.bte.esic.contexte.ContexteESIC;
import com.solvevan.bte.esic.contexte.ContexteESICImpl;

import java.util.Map;

/**
 * Abstraction du s&eacute;rialiseur
 *
 * @param <T> le type de contexte &agrave; s&eacute;rialiser
 */
public abstract class AbstractContexteSerialiser<T> implements ContexteSerialiser<T>{

	/**
	 * G&eacute;n&egrave;re une impl&eacute;mentation du contexte en java
	 * &agrave; partir d'une map
	 *
	 * @param mapContexte la map &agrave; partir de laquelle le contexte doit &ecirc;tre g&eacute;n&eacute;r&eacute;
	 * @return un impl&eacute;mentation du contexte en Java.
	 */
	protected final ContexteESIC instancierContexte(
			Map<String, String> mapContexte) {

		// Shared by every subclass so all serialisers build the context the same way. The map is
		// passed straight to the ContexteESICImpl constructor.
		return new ContexteESICImpl(mapContexte);
	}
}

/*
 * Test helper for the action tests. lancer calls an action by class and method name the way the
 * launcher does, contexte builds a context from alternating key and value strings, and configurer
 * puts an in-memory configuration into the ConfigurationManager singleton. That replacement stays
 * in place until the next call to configurer, so each test installs the keys it needs before
 * launching.
 */
package com.solvevan.bte.esic.portlet.command.actions;

import com.solvevan.bte.esic.contexte.ContexteESIC;
import com.solvevan.bte.esic.contexte.ContexteESICImpl;
import com.solvevan.bte.services.serviceconf.ConfigurationManager;
import com.solvevan.bte.services.serviceconf.ServiceConfiguration;
import com.solvevan.bte.services.serviceconf.impl.ConfigurationInstance;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.configuration.BaseConfiguration;

/**
 * Calls an action the way the core part's LanceurFonctionCmd does (class by name, method by name, the context and, when the
 * catalogue gives some, the parameters as one Object[]), and installs an in-memory exploitant configuration.
 */
final class Lanceur {

	private Lanceur() {
	}

	static Object lancer(String classe, String methode, ContexteESIC contexte, Object... params) throws Exception {
		Object action = Class.forName(classe).getDeclaredConstructor().newInstance();
		// Extra parameters are passed together as one Object[] second argument, not spread; e.g.
		// lancer(c, "executer", ctx, url) calls executer(ctx, new Object[] {url}).
		Object[] args = params.length > 0 ? new Object[] {contexte, params} : new Object[] {contexte};
		// The first public method with that name, inherited ones included, is invoked; overloads
		// are not told apart by their parameters.
		for (Method m : action.getClass().getMethods()) {
			if (m.getName().equals(methode)) {
				try {
					return m.invoke(action, args);
				} catch (InvocationTargetException ex) {
					// Unwrapping lets tests assert on the action's own exception, such as
					// ExecutionException, instead of the reflection wrapper.
					throw (Exception) ex.getCause();
				}
			}
		}
		throw new NoSuchMethodException(classe + "." + methode);
	}

	static ContexteESIC contexte(String... clesValeurs) {
		Map<String, String> map = new HashMap<String, String>();
		// Keys sit at even indexes and values at odd ones; an odd count makes the last key read
		// past the array and throw ArrayIndexOutOfBoundsException.
		for (int i = 0; i < clesValeurs.length; i += 2) {
			map.put(clesValeurs[i], clesValeurs[i + 1]);
		}
		return new ContexteESICImpl(map);
	}

	/** Installs a service whose exploitant configuration holds the given keys. */
	static void configurer(String... clesValeurs) throws Exception {
		BaseConfiguration base = new BaseConfiguration();
		// With delimiter parsing disabled, a value containing commas stays one string instead of
		// being split into a list.
		base.setDelimiterParsingDisabled(true);
		for (int i = 0; i < clesValeurs.length; i += 2) {
			base.setProperty(clesValeurs[i], clesValeurs[i + 1]);
		}
		final ConfigurationInstance configuration = new ConfigurationInstance(base, null);
		// The proxy answers only getConfiguration; any other call on the service throws
		// UnsupportedOperationException naming the method.
		ServiceConfiguration service = (ServiceConfiguration) Proxy.newProxyInstance(Lanceur.class.getClassLoader(),
				new Class<?>[] {ServiceConfiguration.class}, (proxy, m, a) -> {
					if (m.getName().equals("getConfiguration")) {
						return configuration;
					}
					throw new UnsupportedOperationException(m.getName());
				});
		// Every field of type ServiceConfiguration on the singleton is replaced, whatever its
		// name, through reflection.
		for (Field f : ConfigurationManager.class.getDeclaredFields()) {
			if (f.getType() == ServiceConfiguration.class) {
				f.setAccessible(true);
				f.set(ConfigurationManager.getInstance(), service);
			}
		}
	}
}

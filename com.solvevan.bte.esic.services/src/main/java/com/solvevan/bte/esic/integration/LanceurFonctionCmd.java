/*
 * Runs a command-type function by reflection. The class and method named in its TechnologieCmd are
 * looked up, the class is instantiated once and reused, and the method is called with the
 * navigation context plus, when the catalogue gives any, an array of extra parameters. A returned
 * Retour is shown as a notification, and every failure reaches the caller as an
 * ExecutionException.
 */
package com.solvevan.bte.esic.integration;

import com.google.common.collect.Lists;
import com.solvevan.bte.esic.contexte.ContexteConversionException;
import com.solvevan.bte.esic.contexte.ContexteESIC;
import com.solvevan.bte.esic.fonctions.Fonction;
import com.solvevan.bte.esic.fonctions.TechnologieCmd;
import com.solvevan.bte.esic.notif.NotificationType;
import com.solvevan.bte.esic.notif.NotifierDialog;
import com.solvevan.bte.esic.portlet.command.actions.ExecutionException;
import com.solvevan.bte.esic.portlet.command.retour.Retour;
import com.solvevan.bte.portlet.common.ESICUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LanceurFonctionCmd implements LanceurFonction {
	private static final Logger LOGGER = LoggerFactory.getLogger(LanceurFonctionCmd.class);
	/**
	 * Holds one instance per action class, created on first use and kept for the life of this
	 * launcher.
	 */
	private Map<Class<?>, Object> mapActions = new HashMap<Class<?>, Object>();
	
	@Override
	public void lancer(Fonction fonction, ContexteESIC contexte) throws ExecutionException {
		try {
			contexte = alimenterContexte(contexte, fonction.getId());
			TechnologieCmd technoCmd = (TechnologieCmd) fonction.getTechnologie();
			String nomClasse = technoCmd.getCommande();
			String nomMethode = technoCmd.getMethode();
			
			Object action = getAction(nomClasse);
			List<Object> listeParam = Lists.newArrayList();
			listeParam.add(contexte);

			// Example: with catalogue parameters p1 and p2, params becomes {contexte, {p1, p2}};
			// with none, it is just {contexte}.
			if (technoCmd.getParam() != null && technoCmd.getParam().size() > 0) {
				listeParam.add(technoCmd.getParam().toArray());
			}
			
			Object[] params = listeParam.toArray();
		
			Method executer = getMethode(action.getClass(), nomMethode, new Class[] {ContexteESIC.class, Object[].class});
			if (executer == null) {
				throw new ExecutionException(action.getClass() + "." + nomMethode + "[" + params + "] introuvable.");
			} else {
				// A method taking the parameter array gets an empty one when the catalogue gives none.
				if (executer.getParameterTypes().length == 2 && params.length == 1) {
					params = new Object[] {contexte, new Object[0]};
				}
				try {
					LOGGER.info("Appel {} sur {} avec pour paramètre {}", nomClasse, nomMethode, params);
					// A return value that is not a Retour fails the cast in traiterRetour and is
					// wrapped by the outer catch.
					Object retour = executer.invoke(action, params);
					traiterRetour(retour);
				} catch (InvocationTargetException x) {
					// The called method's own exception is unwrapped. An Exception is rethrown,
					// and the outer catch wraps it unless it is already an ExecutionException; any
					// other Throwable is wrapped here.
					Throwable cause = x.getCause();
					LOGGER.error("Erreur lors de l'exécution de la fonction " + fonction.getId() + " avec le contexte " + contexte, cause);
					if (cause != null) {
						throw cause instanceof Exception ? (Exception) cause : new ExecutionException(cause);
					}
				}				
			}			
		} catch (Exception ex) {
			// Any other failure, such as an unknown class, is logged and reaches the caller as an
			// ExecutionException.
			if (ex instanceof ExecutionException) {
				throw (ExecutionException) ex;
			} 
			LOGGER.error("Erreur d'invocation", ex);
			throw new ExecutionException("Erreur d'invocation", ex);
		} 
	}

	/**
	 * OK gives a success notification and any other type an error one; a null return shows
	 * nothing.
	 */
	private void traiterRetour(Object pRetour) {
		if (pRetour != null) {
			Retour retour = (Retour) pRetour;
			switch (retour.getType()) {
			case OK:
				NotifierDialog.notify("Notification", retour.getMsg(), NotificationType.SUCCESS);
				break;
			default:
				NotifierDialog.notify("Notification", retour.getMsg(), NotificationType.ERROR);
				break;
			}			
		}
	}

	/**
	 * The class is resolved on every call, but newInstance, which needs an accessible no-argument
	 * constructor, runs only on the first call for each class.
	 */
	private Object getAction(String nomClasse)
			throws ClassNotFoundException, InstantiationException, IllegalAccessException {
		Class<?> classeAction = Class.forName(nomClasse);
		if (mapActions.get(classeAction) == null) {
			LOGGER.info("Instanciation sur {}", nomClasse);
			Object action = classeAction.newInstance();		
			mapActions.put(classeAction, action);
		}
		
		return mapActions.get(classeAction);
	}

	private ContexteESIC alimenterContexte(ContexteESIC contexte, String idFonction) throws ContexteConversionException {
		// A null context is replaced by a new one before the navigation data for the function id
		// is added.
		if (contexte == null) {
			contexte = ESICUtils.creerContexte();
		}		
		return ESICUtils.alimenterContexteNavigation(contexte, null, null, idFonction);		
	}

	/**
	 * Only the first method with the given name, in getMethods order, is checked: each of its
	 * parameter types must accept the matching given type, otherwise null is returned. A method
	 * taking just ContexteESIC passes, since only its single parameter is compared.
	 */
	private Method getMethode(Class<? extends Object> classe, String nomMethode, Class[] classParams) {
		for (Method method : classe.getMethods()) {
			if (method.getName().equals(nomMethode)) {
				Class[] parameterTypes = method.getParameterTypes();
				for (int j = 0; j < parameterTypes.length; j++) {
					if (!parameterTypes[j].isAssignableFrom(classParams[j])) {
						return null;
					}
				}
				
				return method;
			}
		}
		return null;
	}
}

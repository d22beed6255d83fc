package com.solvevan.bte.esic.services.ui.swt;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Classe permettant d'afficher et de faire disparaitre la boite d'authentification dans le splashscreen.
 */
public class UISplashScreen {
	/**
	 * Le logger
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(UISplashScreen.class);

	/**
	 * Singleton avec Instanciation de l'objet à la classsLoader
	 */
	private static UISplashScreen instance = new UISplashScreen();

	/**
	 * Clé de la fenêtre du splash screen dans les données du display
	 */
	private static final String DATA_SPLASH_SHELL = "org.eclipse.ui.workbench.splashShell"; //$NON-NLS-1$

	/**
	 * Constante de la propriété fournie par le splash screen SWT
	 */
	private static final String PROP_SPLASH_HANDLE = "org.eclipse.equinox.launcher.splash.handle"; //$NON-NLS-1$

	/**
	 * Déclaration du constructeur privé
	 */
	private UISplashScreen() {
	}

	/**
	 * Accès à l'instance
	 * 
	 * @return Singleton de la classe
	 */
	public static UISplashScreen getInstance() {
		return instance;
	}

	/**
	 * Ouvre la boite d'authentification dans le splashscreen
	 * 
	 * @param display
	 *            l'affichage à utiliser
	 */
	public void ouvrirSplashScreen(final Display display) {
		// The login box is opened inside the splash window, and that window is disposed only
		// afterwards. Any failure on the way is logged, and the splash window is then left in
		// place.
		try {
			final Shell shell = getSplashShell(display);
			openLogin(shell);
			unsetSplashShell(display);
		} catch (final Exception e) {
			LOGGER.error("Impossible d'ouvrir la boîte d'authentification dans le slash screen", e); //$NON-NLS-1$
		}
	}

	/**
	 * Ouvre la boite de dialogue d'authentification
	 * 
	 * @param shell
	 *            le shell parent
	 */
	private void openLogin(final Shell shell) {
		final FonctionAuthentification fonctionAuthentification = new FonctionAuthentification();
		fonctionAuthentification.init(shell);

	}

	/**
	 * Retourne la fenêtre SWT affichée pendant les préparatifs du démarrage de l'application
	 * 
	 * @param display
	 *            le display associé à la fenêtre principale
	 * @return la fenêtre SWT affichée pendant les préparatifs du démarrage de l'application
	 * @throws NumberFormatException
	 *             Exception de format du nombre
	 * @throws IllegalArgumentException
	 *             Exception d'argument illégal
	 * @throws IllegalAccessException
	 *             Exception d'accès illégal
	 * @throws InvocationTargetException
	 *             Exception d'exécution impossible
	 */
	public static Shell getSplashShell(final Display display) throws NumberFormatException, IllegalArgumentException, IllegalAccessException,
			InvocationTargetException {
		// The wrapped splash window is cached in the display data, so the reflective lookup runs
		// only once per display.
		Shell splashShell = (Shell) display.getData(DATA_SPLASH_SHELL);
		if (splashShell != null) {
			return splashShell;
		}

		// The launcher puts the native handle of its splash window in this property. Without it
		// there is no splash window to wrap, and null is returned.
		final String splashHandle = System.getProperty(PROP_SPLASH_HANDLE);

		if (splashHandle == null) {
			return null;
		}

		try {
			// SWT builds use int handles on 32-bit and long handles on 64-bit. The int signature
			// is tried first, then the long one. If neither exists, null is cached and returned. A
			// non-numeric handle throws NumberFormatException.
			final Method method = Shell.class.getMethod("internal_new", new Class[] { Display.class, Integer.TYPE }); //$NON-NLS-1$
			splashShell = (Shell) method.invoke(null, new Object[] { display, new Integer(splashHandle) });
		} catch (final NoSuchMethodException e) {
			try {
				final Method method = Shell.class.getMethod("internal_new", new Class[] { Display.class, Long.TYPE }); //$NON-NLS-1$
				// We have to cast to long here, otherwise the proper
				// internal_new method won't be found.
				splashShell = (Shell) method.invoke(null, new Object[] { display, new Long(splashHandle) });
			} catch (final NoSuchMethodException ex) {
				// Ignore the exception
			}
		}

		display.setData(DATA_SPLASH_SHELL, splashShell);
		return splashShell;
	}

	/**
	 * Dispose la fenêtre SWT affichée pendant les préparatifs du démarrage de l'application
	 * 
	 * @param display
	 *            le display associé à la fenêtre principale
	 */
	public static void unsetSplashShell(final Display display) {
		// The key is cleared even when the window was already disposed, so a disposed shell is
		// never handed out from the cache.
		final Shell splashShell = (Shell) display.getData(DATA_SPLASH_SHELL);
		if (splashShell != null) {
			if (!splashShell.isDisposed()) {
				splashShell.dispose();
			}
			display.setData(DATA_SPLASH_SHELL, null);
		}
	}
}

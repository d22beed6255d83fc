/*
 * Drives the login form that FonctionAuthentification.init draws into a splash shell. An ordinary
 * user gets the domain appended with no form, a support user picks environment and domain through
 * combos, and a version mismatch shows an error dialog and then ends the JVM. A proxy
 * BundleContext starts the Activator once for the class, serving only the configuration service.
 * Each test opens a fresh splash and then restores system properties and the security manager. UI
 * actions are queued with asyncExec or timerExec before init, which runs them while it processes
 * events.
 */
package com.solvevan.bte.esic.services.ui.swt;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.solvevan.bte.esic.services.Activator;
import com.solvevan.bte.services.serviceconf.ConfigurationManager;

import java.lang.reflect.Proxy;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;

/**
 * Formulaire de connexion dans le splash, sur la configuration livrée (utilisateur support : support@LOCAL ;
 * surefire donne USERDNSDOMAIN=LOCAL et VERSION=1.0.0).
 */
class FonctionAuthentificationTest {

	/**
	 * The copy is taken when the test instance is created, so fermer can put back the properties a
	 * test changes, such as user.name, ENV and VERSION.
	 */
	private final Properties proprietes = (Properties) System.getProperties().clone();

	private Display display;

	private Shell splash;

	@BeforeAll
	static void demarrerLeBundle() throws Exception {
		// Le contexte OSGi ne fournit que le service de configuration
		ServiceReference<?> reference = (ServiceReference<?>) Proxy.newProxyInstance(FonctionAuthentificationTest.class.getClassLoader(),
				new Class<?>[] { ServiceReference.class }, (proxy, method, args) -> null);
		BundleContext contexte = (BundleContext) Proxy.newProxyInstance(FonctionAuthentificationTest.class.getClassLoader(),
				new Class<?>[] { BundleContext.class }, (proxy, method, args) -> {
					// Whatever reference is asked for, getService hands back the configuration
					// service from ConfigurationManager, and any other BundleContext method
					// returns null.
					switch (method.getName()) {
					case "getServiceReference":
						return reference;
					case "getService":
						return ConfigurationManager.getInstance().getServiceConfiguration();
					default:
						return null;
					}
				});
		new Activator().start(contexte);
	}

	@BeforeEach
	void ouvrirLeSplash() {
		display = Display.getDefault();
		// A NO_TRIM shell has no border or title bar; init receives this 500x300 shell as its
		// parent.
		splash = new Shell(display, SWT.NO_TRIM);
		splash.setSize(500, 300);
		splash.open();
	}

	@AfterEach
	void fermer() {
		// This removes the security manager installed by the version test. Its checkPermission
		// accepts everything, so this call is allowed.
		System.setSecurityManager(null);
		System.setProperties(proprietes);
		// The version test ends with the display disposed, which already disposed the splash along
		// with it.
		if (!display.isDisposed()) {
			splash.dispose();
		}
	}

	@Test
	void unUtilisateurHorsSupportPasseSansFormulaire() {
		System.setProperty("user.name", "jdupont");

		// With user jdupont, init is expected to rewrite user.name to jdupont@LOCAL using
		// USERDNSDOMAIN, add no children to the splash and leave ENV unset.
		new FonctionAuthentification().init(splash);

		assertEquals("jdupont@LOCAL", System.getProperty("user.name"));
		assertEquals(0, splash.getChildren().length);
		assertNull(System.getProperty("ENV"));
	}

	@Test
	void leChoixDUnUtilisateurSupportDonneLUtilisateurEtLEnvironnement() {
		System.setProperty("user.name", "support");
		List<String[]> listes = new ArrayList<String[]>();
		// This runs once init is processing events with the form shown, so the combos and fields
		// already exist.
		display.asyncExec(() -> {
			List<Control> champs = champs();
			Combo env = (Combo) champs.get(0);
			Combo domaine = (Combo) champs.get(2);
			listes.add(env.getItems());
			listes.add(domaine.getItems());
			// En production le login n'est pas modifiable : il reprend celui de la session
			env.select(env.indexOf("PROD"));
			env.notifyListeners(SWT.Selection, new Event());
			listes.add(new String[] { ((Text) champs.get(1)).getText(), String.valueOf(champs.get(1).getEnabled()) });
			// Firing Selection on Valider submits the form and lets init return, with user.name
			// set to support@LOCAL and ENV set to PROD.
			champs.get(3).notifyListeners(SWT.Selection, new Event());
		});

		new FonctionAuthentification().init(splash);

		assertArrayEquals(new String[] { "RECETTE", "PROD" }, listes.get(0));
		assertArrayEquals(new String[] { "LOCAL" }, listes.get(1));
		assertArrayEquals(new String[] { "support", "false" }, listes.get(2));
		assertEquals("support@LOCAL", System.getProperty("user.name"));
		assertEquals("PROD", System.getProperty("ENV"));
	}

	@Test
	void uneVersionDifferenteDeLaConfigurationEstRefusee() {
		System.setProperty("user.name", "jdupont");
		// VERSION 0.9.0 differs from the configured 1.0.0, so the error text must contain
		// "1.0.0<>0.9.0".
		System.setProperty("VERSION", "0.9.0");
		List<String> messages = new ArrayList<String>();
		fermerLeDialogue(messages);
		// La sortie de la JVM devient une exception pour le test
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});

		SecurityException sortie = assertThrows(SecurityException.class, () -> new FonctionAuthentification().init(splash));

		assertEquals("exit 0", sortie.getMessage());
		assertEquals(1, messages.size());
		assertTrue(messages.get(0).contains("1.0.0<>0.9.0"), messages.get(0));
		// The display is disposed before the exit, which is why fermer checks isDisposed.
		assertTrue(display.isDisposed());
	}

	/** Ferme le message d'erreur modal dès qu'il s'ouvre, en notant son texte. */
	private void fermerLeDialogue(List<String> messages) {
		// This polls every 50 ms and reschedules itself until a shell titled "Erreur version"
		// appears. It then records that shell's non-empty labels and closes it so the modal dialog
		// returns.
		display.timerExec(50, new Runnable() {
			@Override
			public void run() {
				for (Shell shell : display.getShells()) {
					if ("Erreur version".equals(shell.getText())) {
						for (Control control : shell.getChildren()) {
							if (control instanceof Label && ((Label) control).getText().length() > 0) {
								messages.add(((Label) control).getText());
							}
						}
						shell.close();
						return;
					}
				}
				display.timerExec(50, this);
			}
		});
	}

	/** Les champs du formulaire dans l'ordre : environnement, login, domaine, bouton Valider. */
	private List<Control> champs() {
		List<Control> champs = new ArrayList<Control>();
		// The form is the splash's first child composite. Keeping combos, texts and the Valider
		// button in child order yields environment, login, domain and button at indices 0 to 3.
		for (Control control : ((Composite) splash.getChildren()[0]).getChildren()) {
			if (control instanceof Combo || control instanceof Text
					|| (control instanceof Button && "Valider".equals(((Button) control).getText()))) {
				champs.add(control);
			}
		}
		return champs;
	}
}

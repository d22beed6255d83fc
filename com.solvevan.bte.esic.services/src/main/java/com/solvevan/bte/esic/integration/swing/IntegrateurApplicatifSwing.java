/*
 * Embeds a Swing frame supplied by an OSGi bundle into an SWT composite and links its messages to
 * the Swing communication bus. instancierComposant adapts the context, registers the zone's
 * listeners, sends the start signal, loads the class named by the technology's main and builds an
 * Albireo SwingControl through embedSwing. That control creates the frame from the context string
 * and embeds one of its panes. On the SWT thread it then hooks a client-property listener that
 * forwards each returned map, relays out the shell, may reroute the zone, and sends the end
 * signal.
 */
package com.solvevan.bte.esic.integration.swing;

import com.google.common.collect.ImmutableList;
import com.solvevan.bte.esic.contexte.ContexteESIC;
import com.solvevan.bte.esic.contexte.FabriqueContexteESIC;
import com.solvevan.bte.esic.contexte.communication.ESICSwingPropertyKey;
import com.solvevan.bte.esic.contexte.constantes.CleContexte;
import com.solvevan.bte.esic.fonctions.TechnologieSwing;
import com.solvevan.bte.esic.integration.AbstractIntegrateurApplicatif;
import com.solvevan.bte.esic.integration.ManagerNavigateurCommunicationBus;
import com.solvevan.bte.esic.integration.NavigateurCommunicationListener;
import com.solvevan.bte.esic.metiers.ESICServiceMetierOrganisationWrapper;
import com.solvevan.bte.esic.services.ui.e4xmi.addon.ESICNavigationManager;
import com.solvevan.bte.fresk.gui.part.PartConstantes;
import com.solvevan.bte.fresk.preferences.store.ESICPreferencesStore;
import com.solvevan.bte.fresk.preferences.store.PreferencesConstantes;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JFrame;

import org.apache.commons.lang.StringUtils;
import org.eclipse.albireo.core.SwingControl;
import org.eclipse.core.runtime.Platform;
import org.eclipse.e4.core.services.events.IEventBroker;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.osgi.framework.Bundle;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IntegrateurApplicatifSwing extends AbstractIntegrateurApplicatif<TechnologieSwing>
{
	private static final Logger LOGGER = LoggerFactory.getLogger(IntegrateurApplicatifSwing.class);
	/**
	 * Stays null when the bundle or class cannot be found; update checks it before use.
	 */
	private SwingControl swingControle = null;
	/**
	 * Set in instancierComposant and read later by createSwingComponent and the SWT-thread
	 * callback, so embedSwing relies on it being set first.
	 */
	private ContexteESIC contexte = null;
	/**
	 * Read by the property listener when forwarding a message to the bus, and by the F0001
	 * reroute.
	 */
	private String zoneId = null;
	private String viewId = null;

	/**
	 * Constructeur.
	 * @param eventBroker
	 */
	public IntegrateurApplicatifSwing(IEventBroker eventBroker)
	{
		super(eventBroker);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Composite instancierComposant(final Composite parent, final ContexteESIC contexteParam, final String zoneId, final String viewId)
	{
		// The local-login adaptation is kept for the component, while the remote-login one made
		// below serves only the start signal.
		contexte = ESICServiceMetierOrganisationWrapper.INSTANCE.adapterContexteLoginFctLocal(contexteParam);
		this.zoneId = zoneId;
		this.viewId = viewId;
		// ---------------------------------------------------------------------
		// On prépare les infos pour la logguer
		// ---------------------------------------------------------------------
		String main = getTechnologie().getMain().trim();
		LOGGER.info("Instanciation d'un composant Swing {} dans la zone {}", main, zoneId);
		LOGGER.debug("SWT - Composite parent : {} - layout : {}", parent, parent.getLayout());

		// ---------------------------------------------------------------------
		// On s'enregistre comme listener
		// ---------------------------------------------------------------------
		registerListeners(zoneId);

		// ---------------------------------------------------------------------
		// On instancie le composant
		// ---------------------------------------------------------------------
		try
		{
			// The bundle name is the part of main before .applicatif, e.g. a.b.applicatif.Ecran
			// gives a.b; a main without .applicatif makes indexOf return -1 and substring throw,
			// which the catch below does not handle.
			String pluginName = main.substring(0, main.indexOf(".applicatif"));
			Bundle bundle = Platform.getBundle(pluginName);

			// A missing bundle is only logged, so no start signal is sent and null is returned.
			if (bundle != null)
			{
				ContexteESIC contexteDebutTop = ESICServiceMetierOrganisationWrapper.INSTANCE.adapterContexteLoginFctDistante(contexte);
				// The start signal goes out before the class loads; the matching topFin is called
				// only from the SWT-thread callback once the component exists.
				topDebut(pluginName, contexteDebutTop);
				final Class frameClass = bundle.loadClass(main);
				swingControle = embedSwing(parent, frameClass);
			}
			else
			{
				LOGGER.error("SWING - Impossible de trouver le bundle pour la class {}", main);
			}
		}
		catch (final ClassNotFoundException e)
		{
			LOGGER.error("SWING - Impossible d'instancier le composant Swing {}", main);
			LOGGER.error("SWING - Détail de l'exception", e);
		}

		return swingControle;

	}

	/**
	 * Enregistre, au niveau de la ZONE SWING, les listeners des évènements provenant des composants SWING.
	 * 
	 * @param pZoneId
	 */
	private void registerListeners(final String pZoneId)
	{
		// The zone's listeners are copied into an immutable list, which rejects null elements,
		// then registered on the Swing bus under the zone id so messages fired for this zone reach
		// them.
		List<NavigateurCommunicationListener> listeners = new ImmutableList.Builder<NavigateurCommunicationListener>().addAll(instancierListListeners(pZoneId)).build();

		ManagerNavigateurCommunicationBus.getNavigateurSwing().addCommunicationListeners(pZoneId, listeners);
	}

	public SwingControl embedSwing(final Composite parent, final Class swingPortletClass)
	{
		SwingControl swingControle = new SwingControl(parent, SWT.NONE)
		{
			@Override
			public Composite getLayoutAncestor()
			{
				return parent;
			}

			@Override
			protected void afterComponentCreatedAWTThread()
			{

			}

			/**
			 * Code à lancer dans le thread de socle SWT pour enregistrer le composant Swing et ses listeners.
			 */
			@Override
			protected void afterComponentCreatedSWTThread()
			{

				// One listener instance serves every message: each event reads the map the Swing
				// side put into the client property and forwards it.
				PropertyChangeListener propertyChangeListener = new PropertyChangeListener()
				{
					@Override
					public void propertyChange(PropertyChangeEvent event)
					{
						LOGGER.info("Notification émise par le composant Swing {}", swingPortletClass);

						// -----------------------------------------------------------------
						// On remet en place le listener sur la ClientProperty
						// !! Ne pas dégager cette remise en place de listener avant d'être
						// sur d'avoir compris les implications et les refontes à mettre
						// en place
						// -----------------------------------------------------------------
						Map<String, String> mapContexteRetour = (Map<String, String>) getSwingComponent().getClientProperty(
								ESICSwingPropertyKey.ESIC_SWING_CLIENT_PROPERTY.toString());
						// The listener is detached while the property is reset to null, so the
						// reset does not trigger it, and is then reattached. Leaving the value at
						// null matters because java.beans fires no change when the new value
						// equals the old, so a repeated identical map would otherwise go
						// unnoticed.
						getSwingComponent().removePropertyChangeListener(ESICSwingPropertyKey.ESIC_SWING_CLIENT_PROPERTY.toString(), this);
						getSwingComponent().putClientProperty(ESICSwingPropertyKey.ESIC_SWING_CLIENT_PROPERTY.toString(), null);
						getSwingComponent().addPropertyChangeListener(ESICSwingPropertyKey.ESIC_SWING_CLIENT_PROPERTY.toString(), this);

						// The bus removes the subject entry from this same map before turning the
						// rest into a context.
						ManagerNavigateurCommunicationBus.getNavigateurSwing().fireIncomingMessage(mapContexteRetour, zoneId, viewId);
					}
				};

				// On remet à pied des écouteurs sur le composant SWING pour pouvoir faire des échanges avec.
				getSwingComponent().addPropertyChangeListener(ESICSwingPropertyKey.ESIC_SWING_CLIENT_PROPERTY.toString(), propertyChangeListener);

				// On laisse le temps à SWT de se débrouiller
				try
				{
					// Waits 100 ms on the calling thread before the shell is laid out again; an
					// interrupt only cuts the wait short and is logged.
					Thread.sleep(100);
				}
				catch (InterruptedException e)
				{
					LOGGER.error("Interruption du thread d'attente", e);
				}

				if (parent != null && !parent.isDisposed() && parent.getShell() != null)
				{
					parent.getShell().layout(true, true);
				}
				
				/**
				 * Si l'utilisateur n'a pas interdit l'ouverture de l'écran recherche client, on lui relance la zone avec le F0001
				 * (espace clients, appel depuis la barre d'outils).
				 */
				try
				{
					// The reroute runs only when the preference is off, the current space is the
					// clients perspective and the caller is the toolbar zone. It then rebuilds the
					// context with function id F0001 and hands it to the navigation manager for
					// this zone.
					boolean userSouhaiteBloquerOuvertureRecherche = ESICPreferencesStore.getInstance().getBoolean(PreferencesConstantes.BLOQUER_OUVERTURE_AUTOMATIQUE_RECHERCHE_CLIENT.getIDPref());

					if (!userSouhaiteBloquerOuvertureRecherche
							&& StringUtils.equals(contexte.getEspaceCourant(), PartConstantes.PERSPECTIVEID_CLIENTS)
							&& StringUtils.equals(contexte.getIdZoneAppelante(), "zoneBarreOutils"))
					{
						Map<String, String> mapContextePatch = FabriqueContexteESIC.getInstance().contexteToMap(contexte);
						mapContextePatch.put(CleContexte.CONTEXTE_NAVIGATION_ID_FONCTION.toString(), "F0001");
						ContexteESIC contextePatch = FabriqueContexteESIC.getInstance().instancierContexte(mapContextePatch);
						ESICNavigationManager.getInstance().traiteReponseZone(zoneId, contextePatch);
					}
				}
				catch (Exception e)
				{
					// Any failure in the reroute is logged and swallowed so topFin below still
					// runs.
					LOGGER.error("Probleme dans le patch en attendant l'espace Accueil.", e);
				}
				
					

				// Indique à l'appelant que le composant est créé et en place
				topFin();
			}

			@Override
			protected JComponent createSwingComponent()
			{
				try
				{
					String contexteString = FabriqueContexteESIC.getInstance().contexteToString(contexte);
					LOGGER.info("instanciation du composant Swing = {}", swingPortletClass.getName());
					LOGGER.info("ESIC - Contexte passé au composant Swing = {}", contexte);

					JFrame frame = getFrame(swingPortletClass, contexteString);
					// pack lays out the frame's children at their preferred sizes; the frame
					// itself is not shown, only one of its panes is embedded.
					frame.pack();

					// For function id F0044 the root pane is embedded, which also holds a menu bar
					// set on the frame; every other function embeds only the content pane, cast to
					// JComponent.
					if ("F0044".equals(contexte.getIdFonction()))
					{
						return frame.getRootPane();
					}
					else
					{
						return (JComponent) frame.getContentPane();
					}
				}
				catch (Exception e)
				{
					// Any failure in serialization, creation or the cast yields a null component,
					// with the stack trace logged at error level.
					LOGGER.debug("SWING - Impossible d'instancier la classe {}", swingPortletClass.getName());
					LOGGER.error("SWING - Détail de l'exception", e);
					return null;
				}

			}

			private JFrame getFrame(final Class portletClass, final String contexteString) throws IllegalArgumentException, InstantiationException,
					IllegalAccessException, InvocationTargetException, SecurityException, NoSuchMethodException
			{
				JFrame frame = null;

				try
				{
					// A public constructor taking the context string is tried first. Without one,
					// a public static getInstance(String) is invoked with a null target, and if
					// that is missing too, the NoSuchMethodException reaches
					// createSwingComponent's catch.
					Constructor contructeur = swingPortletClass.getConstructor(String.class);
					frame = (JFrame) contructeur.newInstance(contexteString);
				}
				catch (NoSuchMethodException e)
				{
					LOGGER.info("Pas de constructeur pour {}, appel à getInstance", portletClass);

					Method method = swingPortletClass.getMethod("getInstance", String.class);
					frame = (JFrame) method.invoke(null, contexteString);

				}

				return frame;
			}

			@Override
			public void dispose()
			{
			}

		};

		return swingControle;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void update()
	{
		if (swingControle != null && !swingControle.isDisposed() && swingControle.getSwingComponent() != null)
		{
			// Setting the flag to true fires a fonctionUpdate change to listeners on the
			// component; resetting it to null at once lets the next update fire again, since true
			// followed by true would fire nothing.
			swingControle.getSwingComponent().putClientProperty("fonctionUpdate", true);
			swingControle.getSwingComponent().putClientProperty("fonctionUpdate", null);
		}
	}
}

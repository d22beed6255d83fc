package com.solvevan.bte.fresk.preferences.store;

import com.solvevan.bte.services.serviceconf.Configuration;
import com.solvevan.bte.services.serviceconf.ConfigurationManager;
import com.solvevan.bte.services.serviceconf.ConversionException;
import com.solvevan.bte.services.serviceconf.ServiceConfiguration;

import java.io.IOException;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceStore;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Gestionnaire des préférences de l'application.
 *
 * <p>Les préférences connues sont déclarées par l'énumération PreferencesConstantes.</p>
 */
public class ESICPreferencesStore extends PreferenceStore implements IPreferenceStore {

  /** Logger. */
  private static final Logger LOGGER = LoggerFactory.getLogger(ESICPreferencesStore.class);

  /** Nom de la clé spécifiant le nom du fichier de préférences */
  private static final String CLE_NOM_FICHIER_PREFERENCES = "esic.fichierPreferences";

  /** Fichiers de préférences. */
  private String fichierPreferences;

  /**
   * Classe interne utilisée à des fins de bonnes pratiques d'implémentation du singleton, avec chargement "Lazy".
   */
  private static class Holder {
    /** Singleton */
    static final ESICPreferencesStore INSTANCE = new ESICPreferencesStore();
  }

  /**
   * Point d'accès à l'unique instance de la classe.
   *
   * @return Singleton
   */
  public static ESICPreferencesStore getInstance() {
    // The holder class is initialized only on the first call, so the store is built once and
    // lazily. The JVM serializes that initialization, so its read of the configuration happens
    // once.
    return Holder.INSTANCE;
  }

  /**
   * Création des préférences à partir du fichier de préférences.
   */
  private ESICPreferencesStore() {
    final ServiceConfiguration serviceConfiguration = ConfigurationManager.getInstance().getServiceConfiguration();
    final Configuration configuration = serviceConfiguration.getConfiguration();

    try {
      /*
       * Seul le nom du fichier de préférences est lu dans la configuration.
       */

      this.fichierPreferences = configuration.getString(CLE_NOM_FICHIER_PREFERENCES);
      LOGGER.info("Positionnement du fichier de préférences : {}", fichierPreferences);
      this.setFilename(fichierPreferences);
    } catch (final ConversionException e) {
      // On failure the filename stays unset, but the instance is still built.
      LOGGER.error("Anomalie de lecture de la configuration sur la clé : <" + CLE_NOM_FICHIER_PREFERENCES + ">", e);
    }
  }

  /**
   * Chargement des préférences utilisateur, puis initialisation des valeurs par défaut.
   */
  public void loadPreferences() {
    LOGGER.info("Chargement des préférences utilisateur {}", fichierPreferences);

    try {
      // A missing file ends here as an IOException, and the store then holds no user values.
      this.load();
    } catch (final IOException e) {
      /*
       * À la première utilisation, le fichier n'existe pas.
       */
      LOGGER.warn("warning lors de la lecture du fichier de parametrage utilisateur." + " A la première utilisation le fichier n'existe pas !");
    }

    // Defaults are kept apart from loaded values, so this never overwrites them. Until it runs, an
    // absent key reads as the library's empty default.
    initDefault();
  }

  /**
   * Déclare la valeur par défaut de chaque préférence qui en possède une.
   */
  private void initDefault() {
    for (final PreferencesConstantes pref : PreferencesConstantes.values()) {
      if (pref.getDefaut() != null) {
        this.setDefault(pref.getIDPref(), pref.getDefaut());
      }
    }
  }

  /**
   * Remet les préférences aux valeurs par défaut.
   *
   * @throws IOException levé par save()
   */
  public void resetPreferences() throws IOException {
    for (final PreferencesConstantes pref : PreferencesConstantes.values()) {
      // setToDefault drops the stored value, so each key reads its default again, or empty if none
      // is declared.
      this.setToDefault(pref.getIDPref());
    }
    this.save();
  }
}

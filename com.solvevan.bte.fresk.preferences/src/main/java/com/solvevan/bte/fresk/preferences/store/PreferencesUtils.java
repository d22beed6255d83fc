package com.solvevan.bte.fresk.preferences.store;

import com.solvevan.bte.fresk.preferences.arbrefonc.ordre.FonctionPrefAccesseur;
import com.solvevan.bte.fresk.preferences.arbrefonc.preferee.FonctionPrefereeAccesseur;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Accès utilitaires aux préférences utilisateur.
 */
public final class PreferencesUtils {
  /**
   * Constructeur.
   */
  private PreferencesUtils() {

  }

  /**
   * Retourne la liste des fonctionsClients préférées à partir des préférences.
   *
   * @return List&lt;String&gt;
   */
  public static List<String> getListeFonctionsPrefereesClients() {
    return getListeFonctionsPreferees(PreferencesConstantes.FONCTION_PREFEREE_CLIENTS.getIDPref());
  }

  /**
   * @param idPref String
   * @return List
   */
  public static List<String> getListeFonctionsPreferees(final String idPref) {
    // Returns the user value, or the declared default once loadPreferences has run.
    final String listeFctPrefStr = ESICPreferencesStore.getInstance().getString(idPref);
    final FonctionPrefereeAccesseur fpAccesseur = new FonctionPrefereeAccesseur(listeFctPrefStr);
    return fpAccesseur.toList();
  }

  /**
   * Retourne la liste des fonctionsActions préférées à partir des préférences.
   *
   * @return List&lt;String&gt;
   */
  public static List<String> getListeFonctionsPrefereesActions() {
    return getListeFonctionsPreferees(PreferencesConstantes.FONCTION_PREFEREE_ACTIONS.getIDPref());
  }

  /**
   * Retourne la liste des fonctionsClients préférées par défaut.
   *
   * @return List&lt;String&gt;
   */
  public static List<String> getDefautListeFonctionsPrefereesClients() {
    return getDefautListeFonctionsPreferees(PreferencesConstantes.FONCTION_PREFEREE_CLIENTS.getIDPref());
  }

  /**
   * @param idPref String
   * @return List
   */
  public static List<String> getDefautListeFonctionsPreferees(final String idPref) {
    // Ignores the user value: for the Clients key this gives "F0005" unless setDefaut changed it.
    final String listeFctPrefStr = ESICPreferencesStore.getInstance().getDefaultString(idPref);
    final FonctionPrefereeAccesseur fpAccesseur = new FonctionPrefereeAccesseur(listeFctPrefStr);
    return fpAccesseur.toList();
  }

  /**
   * Retourne la liste des fonctionsActions préférées par défaut.
   *
   * @return List&lt;String&gt;
   */
  public static List<String> getDefautListeFonctionsPrefereesActions() {
    return getDefautListeFonctionsPreferees(PreferencesConstantes.FONCTION_PREFEREE_ACTIONS.getIDPref());
  }

  /**
   * Retourne les fonctionsClients à partir des préférences.
   *
   * @return Map&lt;String, Integer&gt;
   */
  public static Map<String, Integer> getFonctionsClients() {
    return getFonctions(PreferencesConstantes.FONCTIONS_CLIENTS.getIDPref());
  }

  /**
   * Retourne les fonctionsActions à partir des préférences.
   *
   * @return Map&lt;String, Integer&gt;
   */
  public static Map<String, Integer> getFonctionsActions() {
    return getFonctions(PreferencesConstantes.FONCTIONS_ACTIONS.getIDPref());
  }

  /**
   * @param idPref String
   * @return Map
   */
  public static Map<String, Integer> getFonctions(final String idPref) {
    final String listeFctStr = ESICPreferencesStore.getInstance().getString(idPref);
    final FonctionPrefAccesseur lfAccesseur = new FonctionPrefAccesseur(listeFctStr);
    return lfAccesseur.toMap();
  }

  /**
   * This pattern must stay matched to the stored default "20000101000000", read as 1 January 2000
   * 00:00:00 in the local time zone. SimpleDateFormat is not synchronized, so callers sharing this
   * instance must not use it from concurrent threads.
   */
  static SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");

  /**
   * 
   * @return Date derniere ouverture espace acceuil
   */
  public static Date getDateDerniereOuvertureEspaceAccueil() {
    // This is the fallback: if the stored text does not parse, e.g. the empty value before
    // loadPreferences declares defaults, the current time is returned.
    Date retour = new Date();
    final String stringDateDerniereOuvertureEspaceAccueil = ESICPreferencesStore.getInstance()
        .getString(PreferencesConstantes.DATE_DERNIERE_OUVERTURE_ESPACE_ACCUEIL.getIDPref());
    try {
      retour = format.parse(stringDateDerniereOuvertureEspaceAccueil);
    } catch (final ParseException e) {

      e.printStackTrace();
    }
    return retour;
  }

  /**
   * Enregistre la date courante comme date de derniere ouverture de l'espace acceuil.
   */
  public static void setDateDerniereOuvertureEspaceAccueil() {
    // The value has second precision in local time. Milliseconds are dropped, so a later read can
    // be up to one second earlier than now.
    final String stringDateDerniereOuvertureEspaceAccueil = format.format(new Date());
    ESICPreferencesStore.getInstance()
        .setValue(PreferencesConstantes.DATE_DERNIERE_OUVERTURE_ESPACE_ACCUEIL.getIDPref(), stringDateDerniereOuvertureEspaceAccueil);
    try {
      // This writes the whole store at once. On IOException the new value stays only in memory.
      ESICPreferencesStore.getInstance().save();
    } catch (final IOException e) {
      e.printStackTrace();
    }
  }
}

package com.solvevan.bte.fresk.preferences.store;

/**
 * Constantes utilisables pour les préférences utilisateur.
 */
public enum PreferencesConstantes {

  /** Choix des espaces {@link java.lang.String}. */
  CHOIX_ESPACE("choixEspace", "Choix des espaces"),

  /** Les fonctions de l'espace Actions {@link java.lang.String}. */
  FONCTIONS_ACTIONS("fonctionsActions", "Liste des fonctions et regroupements de fonctions :"),

  /** Les fonctions de l'espace Clients {@link java.lang.String}. */
  FONCTIONS_CLIENTS("fonctionsClients", "Liste des fonctions et regroupements de fonctions :"),

  /** Les fonctions de l'espace Clients ouvertes par défaut {@link java.lang.String}. */
  FONCTION_PREFEREE_CLIENTS("fonctionPrefereeClients", "Dans l'espace Clients, ouverture par défaut des fonctions :", "F0005"),

  /** Les fonctions de l'espace Actions ouvertes par défaut {@link java.lang.String}. */
  FONCTION_PREFEREE_ACTIONS("fonctionPrefereeActions", "Dans l'espace Actions, ouverture par défaut des fonctions :", "F0013"),

  /** Conservation des espaces de travail pour la prochaine ouverture {@link java.lang.String}. */
  CONSERVER_WORKSPACE("conserverWorkspace", "Conserver mes espaces de travail, pour la prochaine ouverture."),

  /** Blocage de l'ouverture automatique de la recherche client {@link java.lang.String}. */
  BLOQUER_OUVERTURE_AUTOMATIQUE_RECHERCHE_CLIENT("bloquerOuvertureAutomatiqueRecherche", "Bloquer l'ouverture automatique de l'écran de recherche client."),

  /** Fermeture automatique du client le plus ancien {@link java.lang.String}. */
  FERMETURE_AUTOMATIQUE_CLIENT("fermetureAutomatiqueClient", "Fermer automatiquement le client le plus ancien."),

  /** Date de la derniere ouverture de l'espace acceuil {@link java.lang.String}. */
  DATE_DERNIERE_OUVERTURE_ESPACE_ACCUEIL("dateDerniereOuvertureEspaceAccueil", "Sauvegarder la date/heure d'ouverture de l'espace acceuil",
      "20000101000000");

  /** Nom de la préférence. */
  private String nom;

  /** Libellé de la préférence. */
  private String libelle;

  /**
   * Récupère la valeur par défaut. Null si pas de valeur par défaut.
   * 
   * @return {@link java.lang.String} défaut
   */
  public String getDefaut() {
    // Null means no default: initDefault skips the entry and the store falls back to its own empty
    // value.
    return defaut;
  }

  /**
   * Initialise la valeur par défaut.
   * 
   * @param pDefaut {@link java.lang.String}
   */
  public void setDefaut(final String pDefaut) {
    // This changes the value shared by the whole JVM. The store only sees it when initDefault runs
    // after this call.
    this.defaut = pDefaut;
  }

  /** Valeur par défaut. Null si pas de valeur par défaut. */
  private String defaut = null;

  /**
   * Constructeur avec valeur par défaut.
   *
   * @param nom String nom de la préférence
   * @param libelle String libellé de la préférence
   * @param defaut String valeur par défaut
   */
  PreferencesConstantes(final String nom, final String libelle, final String defaut) {
    // The initializer of defaut runs inside the two-argument constructor, so the assignment below
    // is not reset to null.
    this(nom, libelle);
    this.defaut = defaut;
  }

  /**
   * Constructeur sans valeur par défaut.
   *
   * @param nom String nom de la préférence
   * @param libelle String libellé de la préférence
   */
  PreferencesConstantes(final String nom, final String libelle) {
    this.nom = nom;
    this.libelle = libelle;
  }

  /**
   * Libellé de la préférence.
   *
   * @return {@link java.lang.String} libelle
   */
  public String getLibelle() {
    return this.libelle;
  }

  /**
   * Récupère l'identifiant complet de la préférence {@link java.lang.String}.
   * 
   * @return {@link java.lang.String} tIDPref
   */
  public String getIDPref() {
    // This full key names the entry in the store and its file, e.g. nom "choixEspace" gives
    // "com.solvevan.bte.fresk.preferences.choixEspace". Renaming nom changes the key, and values
    // saved under the old key are no longer read.
    return getIDPreference("com.solvevan.bte.fresk.preferences", this.nom);
  }

  /**
   * Construit l'identifiant de la préférence sous la forme idPref.idVal.
   *
   * @param idPref String
   * @param idVal String
   *
   * @return String
   */
  private String getIDPreference(final String idPref, final String idVal) {
    // The parts are joined with a single dot, so an empty idVal still leaves a trailing dot.
    final StringBuilder tIDPref = new StringBuilder();
    tIDPref.append(idPref);
    tIDPref.append(".");
    tIDPref.append(idVal);
    return tIDPref.toString();
  }
}

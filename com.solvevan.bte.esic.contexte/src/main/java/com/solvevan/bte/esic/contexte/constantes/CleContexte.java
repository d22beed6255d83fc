package com.solvevan.bte.esic.contexte.constantes;

/** Clés possible du contexte <br>
 */
public enum CleContexte {
	/** Contexte : Zone technique - loginUtilisateur - login de l'utilisateur */
	CONTEXTE_TECHNIQUE_LOGIN_UTILISATEUR("loginUtilisateur"),
	/** Contexte : Zone technique - Environnement - nom de l'environnement d'exécution */
	CONTEXTE_TECHNIQUE_ENVIRONNEMENT("environnement"),
	/** Contexte : Zone technique - Port */
	CONTEXTE_TECHNIQUE_PORT("port"),


	/** Contexte : Zone fonctionnelle - Client - idTechniqueClient- L ID technique du client */
	CONTEXTE_FONCTIONNEL_CLIENT_ID_TECHNIQUE_CLIENT("idTechniqueClient"),
	/** Contexte : Zone fonctionnelle - Client - libelleClient- Le libellle du client */
	CONTEXTE_FONCTIONNEL_CLIENT_LIBELLE_CLIENT("libelleClient"),
	/** Contexte : Zone fonctionnelle - Client - typeClient- Le type du client */
	CONTEXTE_FONCTIONNEL_CLIENT_TYPE_CLIENT("typeClient"),
	/** Contexte : Zone fonctionnelle - Client - idContactParent- L'id technique du Contact parent du client */
	CONTEXTE_FONCTIONNEL_CLIENT_ID_CONTACT_PARENT("idContactParent"),
	/** Contexte : zone fonctionnelle - identifiant technique */
	CONTEXTE_FONCTIONNEL_ID_TECHNIQUE("idTechnique"),

	/** Contexte : Zone navigation - Liste des fonctions - idFonction - l'ID de la fonction */
	CONTEXTE_NAVIGATION_ID_FONCTION("idFonction"),
	/** Contexte : Zone navigation - Liste des fonctions - libelleFonction - Le libellé de la fonction */
	CONTEXTE_NAVIGATION_LIBELLE_FONCTION("libelleFonction"),
	/** Contexte : Zone navigation - Liste des fonctions - idZoneAppelante - Le lde du composant appelant la fonction */
	CONTEXTE_NAVIGATION_ID_ZONE_APPELANTE("idZoneAppelante"),
	/** Contexte : Zone navigation - Liste des fonctions - idFonctionAppelante- l'Id de la fonction appelante */
	CONTEXTE_NAVIGATION_ID_FONCTION_APPELANTE("idFonctionAppelante"),
	/** Contexte : Zone navigation - Liste des fonctions - espaceCourant -  Le type d'espace courant */
	CONTEXTE_NAVIGATION_ESPACE_COURANT("espaceCourant"),
	/** Contexte : Zone fonctionnelle - Liste des clients  */
	CONTEXTE_FONCTIONNEL_LISTE_CLIENTS("listeClients"),
	/** Contexte : Zone navigation - Liste des fonctions  */
	CONTEXTE_NAVIGATION_LISTES_FONCTIONS("listesFonctions"),


	/** Contexte : Téléphonie - numeroSortant - Le numéro de téléphone sortant */
	CONTEXTE_CTI_NUMERO_SORTANT("numeroSortant"),

	/** Contexte Editique : DLS - nomFichierCompositionDLS - Le nom du fichier pour la composition DLS */
	CONTEXTE_EDITIQUE_DLS_FICHIER("nomFichierCompositionDLS"),
	/** Contexte Editique : PCL - pathEtNomFichierVisualisationPCL - Le chemin et le nom du fichier visualisation PCL */
	CONTEXTE_EDITIQUE_PCL_PATH_FICHIER_VISU("pathEtNomFichierVisualisationPCL"),
	/** Contexte Editique : PCL -  pathEtNomFichierImpressionPCL - Le chemin et le nom du fichier d'impression PCL */
	CONTEXTE_EDITIQUE_PCL_PATH_FICHIER_IMP("pathEtNomFichierImpressionPCL"),
	/** Contexte Editique : PCL -  nombreImpressionPCL -  nombre d'impression pour le fichier PCL */
	CONTEXTE_EDITIQUE_PCL_NB_IMPRESSION("nombreImpressionPCL"),
	/** Contexte Editique : PCL - avecFiligrane - Précise si la Visu/Impression se fera avec filigrane */
	CONTEXTE_EDITIQUE_PCL_AVEC_FILIGRANE("avecFiligrane"),

	/** Contexte GED : page - page GED */
	CONTEXTE_GED_PAGE("page"),
	/** Contexte GED : cleTechniqueGed - Clé technique GED  */
	CONTEXTE_GED_CLE_TECHNIQUE("cleTechniqueGed"),
	/** Contexte GED : dossierCible - dossier cible GED  */
	CONTEXTE_GED_DOSSIER_CIBLE("dossierCible"),
	/** Contexte GED : action - action GED   */
	CONTEXTE_GED_ACTION("action"),
	/** Contexte GED : format - format GED   */
	CONTEXTE_GED_FORMAT("format"),
	/** Contexte GED : libelle - libelle GED   */
	CONTEXTE_GED_LIBELLE("libelle"),

	/** Contexte lanceur EXCEL : fichierMacro - fichier macro EXCEL à lancer  */
	CONTEXTE_LANCEUR_EXCEL_FICHIER_MACRO("fichierMacro"),
	/** Contexte lanceur EXCEL : macro - nom de l'éventuelle macro dans le fichier macro à lancer  */
	CONTEXTE_LANCEUR_EXCEL_MACRO("macro"),
	/** Contexte lanceur EXCEL : parametres - parametres de la macro  */
	CONTEXTE_LANCEUR_EXCEL_PARAMETRES("parametres"),
	/** Contexte lanceur EXCEL : fichierCible - fichier à ouvrir (source si macro, cible si pas macro)  */
	CONTEXTE_LANCEUR_EXCEL_FICHIER_CIBLE("fichierCible"),

	/** Contexte Communication : idSession - l'ID de la session entre l'IHM Swing et l'IHM Web */
	CONTEXTE_FONCTIONNEL_ID_SESSION("idSession"),
	/** Contexte Communication : idFonctionDestination - l'ID de la session fonction de destination de l'ihm Swing (vue de sorti et vue d'entrer doivent etres identiques)*/
	CONTEXTE_FONCTIONNEL_ID_FONCTION_DESTINATION("idFonctionDestination"),
	/** Contexte Communication : typeMsg - type de message à afficher coté IHM Web */
	CONTEXTE_COMM_TYPE_MSG("typeMsg"),
	/** Contexte Communication : message - corps du message à afficher coté IHM Web */
	CONTEXTE_COMM_MESSAGE("message"),

	/** Contexte Rapprochement : codePostal - Code postal du client à rechercher */
	CONTEXTE_LINK_CODE_POSTAL("codePostal"),
	/** Contexte Rapprochement : ville - ville du client à rechercher */
	CONTEXTE_LINK_VILLE("ville"),
	/** Contexte Rapprochement : rue - rue du client à rechercher */
	CONTEXTE_LINK_RUE("rue"),
	/** Contexte Rapprochement : siret - siret client à rechercher */
	CONTEXTE_LINK_SIRET("siret"),
	/** Contexte Rapprochement : nridPM - nridPM du client à rechercher */
	CONTEXTE_LINK_NRID_PM("nridPM"),
	/** Contexte Rapprochement : commercialPM - commercial du client à rechercher */
	CONTEXTE_LINK_COMMERCIAL_PM("commercialPM"),
	/** Contexte Rapprochement : commercialInterlocuteur - commercial de l'interlocuteur à rechercher */
	CONTEXTE_LINK_COMMERCIAL_INTERLOCUTEUR("commercialInterlocuteur"),
	/** Contexte Rapprochement : nomCommercial - nom du commercial  */
	CONTEXTE_LINK_NOM_COMMERCIAL("nomCommercial"),
	/** Contexte Rapprochement : nridInterlocuteur - nridInterlocuteur du client à rechercher */
	CONTEXTE_LINK_NRID_INTERLOCUTEUR("nridInterlocuteur"),
	/** Contexte Rapprochement : nomInterlocuteur - nom de l'interlocuteur à rechercher */
	CONTEXTE_LINK_NOM_INTERLOCUTEUR("nomInterlocuteur"),
	/** Contexte Rapprochement : nridOffre - nridOffre du client à rechercher */
	CONTEXTE_LINK_NRID_OFFRE("nridOffre"),
	/** Contexte Rapprochement : nridLigneOffre - nridLigneOffre du client à rechercher */
	CONTEXTE_LINK_NRID_LIGNE_OFFRE("nridLigneOffre"),
	/** Contexte Rapprochement : nridPP - nridPP du client à rechercher */
	CONTEXTE_LINK_NRID_PP("nridPP"),
	/** Contexte Rapprochement : OffreIndividuelAutorise - Offre individuelle autorisée par le client à rechercher */
	CONTEXTE_LINK_OFFRE_INDIVIDUEL_AUTORISE("OffreIndividuelAutorise"),
	/** Contexte Rapprochement : OffreSocieteAutorise - Offre Societe  autorisée par le client à rechercher */
	CONTEXTE_LINK_OFFRE_SOCIETE_AUTORISE("OffreSocieteAutorise"),
	/** Contexte Rapprochement : OffreInterlocuteurAutorise - Offre Interlocuteur autorisée par le client à rechercher */
	CONTEXTE_LINK_OFFRE_INTERLOCUTEUR_AUTORISE("OffreInterlocuteurAutorise"),
	/** Contexte Rapprochement : nomClient - nom du client  */
	CONTEXTE_LINK_NOM_CLIENT("nomClient"),
	/** Contexte Rapprochement : prenomClient - prenom du client  */
	CONTEXTE_LINK_PRENOM_CLIENT("prenomClient"),
	/** Contexte Rapprochement : profil - profil GC  */
	CONTEXTE_LINK_PROFIL("profil"),
	/** Contexte Rapprochement : trigramme - TRG  */
	CONTEXTE_LINK_TRIGRAMME("TRG"),
	/** Contexte Rapprochement : utilisateur - id utilisateur RDM  */
	CONTEXTE_LINK_UTILISATEUR("utilisateur"),
	/** Contexte Rapprochement : id action - ssile de l'action commercial (Action flux)  */
	CONTEXTE_LINK_ID_ACTION("idactioncrm"),

	/** Contexte Notification : NOTIFICATION - Contient les action envoyées par Swing  */
	CONTEXTE_NOTIFICATION_ACTION("actionNotification"),
	/** Contexte Notification : PARAMETRES - Contient une liste de paramètre de la notification  */
	CONTEXTE_NOTIFICATION_PARAM("parametresNotification"),

	/** Contexte fonctionnel : refExterneClient - Référence externe du client */
	CONTEXTE_FONCTIONNEL_CLIENT_REFERENCE_EXTERNE("refExterneClient"),
	/** Contexte fonctionnel :natureTel - nature de la ligne téléphone */
	CONTEXTE_FONCTIONNEL_NATURE_TEL("natureTel"),
	/** Contexte fonctionnel : FONCTION_TEL - Fonction ligne fixe ou mobile */
	CONTEXTE_FONCTIONNEL_FONCTION_TEL("fonctionTel"),

	/** Contexte fonctionnel : PARAM - Chaîne de caractères contenant des paramètres à faire transiter */
	CONTEXTE_FONCTIONNEL_PARAM("param"),

	/** Contexte fonctionnel : Type identifiant externe */
	CONTEXTE_FONCTIONNEL_TYPE_ID_EXTERNE("typeIdExterne"),
	/** Contexte fonctionnel : identifiant externe */
	CONTEXTE_FONCTIONNEL_ID_EXTERNE("idExterne"),
	
	/** Contexte fonctionnel : id fonction post ouverture rapprochement */
	CONTEXTE_FONCTIONNEL_ID_FCT_POST_RAPPROCHEMENT("idFctPostRapproch");


	/** Nom de la clé */
	private String nom = null;

	/** Constructeur
	 * @param nom : nom de la clé
	 */
	CleContexte(final String nom) {
		// Each key string is fixed here and never reassigned. Key strings do not follow the
		// constant names and are case-sensitive: CONTEXTE_LINK_TRIGRAMME maps to "TRG",
		// CONTEXTE_LINK_ID_ACTION to "idactioncrm", and CONTEXTE_LINK_OFFRE_SOCIETE_AUTORISE to
		// "OffreSocieteAutorise", so a key cannot be derived from its constant name. Editing a
		// string changes the key that is read or written, while renaming a constant does not. Two
		// constants with the same string could not be told apart once converted to text, so a new
		// key needs a string not already used above. Several strings are short and generic
		// ("page", "action", "format", "libelle", "message", "param"), which makes such a
		// collision easy to miss.
		this.nom = nom;
	}

	/** recuperer le nom de la clé
	 * @return le nom de la clé
	 */
	@Override
    public String toString() {
		// Returns the key string, which is never null because every constant passes a literal.
		// String concatenation and String.valueOf therefore yield the key, for example
		// "idFonction" for CONTEXTE_NAVIGATION_ID_FONCTION. To get a constant back from a key
		// string, compare against toString() over values(). valueOf("idFonction") throws
		// IllegalArgumentException because it only accepts constant names. name(), ordinal() and
		// Java enum serialization do not use this string. ordinal() follows declaration order, so
		// inserting a constant in the middle shifts the ordinals of every constant after it.
		return nom;
	}

}

package com.solvevan.bte.esic.services.ui.modele.navigation;

import com.solvevan.bte.esic.contexte.ContexteESIC;

/**
 * Un point de navigation correspond à un point d'entrée de navigation. Il peut s'agir du clic d'un bouton ou
 * de l'appel d'une ligne de menu.
 * Il est identifié et configuré à partir du descripteur UI via son ID.
 */
public interface IPointDeNavigation {

    /** Fonction de recherche de client. */
    public static final String ID_FONC_RECHERCHE = "F0001";
    /** Fonction de recherche de client... Particlularité pour nMOINS1. */
    public static final String ID_FONC_RECHERCHE_NMOINS1 = "F0004";
	/** Fonction de recherche de client... Particlularité pour nMOINS2. */
    public static final String ID_FONC_RECHERCHE_NMOINS2 = "F0023";
    /** Fonction de l'environnement CTI. */
    public static final String ID_FONC_CTI = "F0029";
    /** Fonction visu tableau de synthèse. */
    public static final String ID_FONC_VTS = "F0005";
    /** Fonction saise d'un contact. */
    public static final String ID_FONC_SAISIE_CONTACT = "F0012";

    /** Fonction de l'environnement CTI multi-appels. */
    public static final String ID_FONC_CTI_MULTI = "F0019";
    /** Fonction de composition ou affichage d'un DLS. */
    public static final String ID_FONC_COMPO_DSL = "F0020";
    /** Fonction de visualisation d'un KSL. */
    public static final String ID_FONC_VISU_KSL = "F0021";
    /** Fonction d'impression d'un KSL N&B. */
    public static final String ID_FONC_IMPRIM_KSL = "F0022";
    /** Fonction d'impression d'un KSL en version filigrané. */
    public static final String ID_FONC_IMPRIM_FILIGRANE_KSL = "F0024";
    /** Fonction de génération des données Web. */
    public static final String ID_FONC_DONNEES_WEB = "F0018";
    /** Fonction de contact sans RAT. */
    public static final String ID_FONC_CONTACT_SANS_RAT = "F0003";
    /** Fonction de la GED. */
    public static final String ID_FONC_GED = "F0030";
    /** Fonction PPG (F1004). */
    public static final String ID_FONC_PPG = "F1004";
    /** Fonction Contexteur corbeille : CSD Indifférenciée. */
    public static final String ID_FONC_CONTEXTOR_CORB_IND = "F0035";
    /** Fonction Contexteur corbeille : Courriers en attente d'imputation. */
    public static final String ID_FONC_CONTEXTOR_CORB_INTERIM = "F0036";
    /** Fonction Contexteur corbeille : Courriers groupés. */
    public static final String ID_FONC_CONTEXTOR_CORB_GRP = "F0037";
    /** Fonction Contexteur corbeille : Corbeille A.D.H/Parcours. */
    public static final String ID_FONC_CONTEXTOR_CORB_ADHPAR = "F0038";
    /** Fonction Contexteur corbeille : Corbeille affectée. */
    public static final String ID_FONC_CONTEXTOR_CORB_ALLOC = "F0039";
    /** Fonction d'accueil. */
    public static final String ID_FONC_ACCUEIL = "F0041";
    /** Fonction de lancement Excel. */
    public static final String ID_FONC_LANCEUR_EXCEL = "F0032";
    /** Fonction barre d'outils. */
    public static final String ID_FONC_BARRE_OUTILS = "F1001";
    /** Fonction SES courriers. */
    public static final String ID_FONC_SES_COURRIERS = "F0006";
    /** Fonction SES réclamations. */
    public static final String ID_FONC_SES_RECLAMATIONS = "F0008";
    /** Fonction de rapprochement de fiche contact / dossier client. */
    public static final String ID_FONC_RAPPROCHEMENT = "F0049";
    /** Fonction de GED Swing. */
    public static final String ID_FONC_GED_SWING = "F0044";

    /**
     * Déclenchement de la navigation.
     * 
     * @param contexte
     *            <code>ContexteESIC</code> le contexte associé à cet appel.
     * @return <code>DestinationNavigation</code> la description de la navigation de déclenchement.
     */
    public DestinationNavigation preparerNavigation(ContexteESIC contexte);

}

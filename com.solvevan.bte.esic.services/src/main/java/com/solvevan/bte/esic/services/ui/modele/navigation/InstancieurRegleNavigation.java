package com.solvevan.bte.esic.services.ui.modele.navigation;

import com.solvevan.bte.esic.contexte.ContexteESIC;
import com.solvevan.bte.esic.contexte.constantes.CleContexte;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Une usine de création des objets {@link RegleNavigation}. Fait office de registre de ces objets.
 */
public final class InstancieurRegleNavigation {

    /** The LOGGER */
    private static final Logger LOGGER = LoggerFactory.getLogger(InstancieurRegleNavigation.class);

    /**
     * Ordered list of transverse rules, filled once in the constructor and only read afterwards.
     * getRegleNavigation returns the first match, so position in the list sets priority.
     */
    private List<RegleNavigation> listeReglesNavigation = new ArrayList<>();

    /**
     * Singleton holder.
     */
    private static final class Holder {
        /**
         * Holder idiom: the instance and its rule list are built lazily on the first getInstance
         * call, and class initialisation guarantees that build happens once across threads.
         */
        static final InstancieurRegleNavigation INSTANCE = new InstancieurRegleNavigation();
    }

    /**
     * Constructeur privé.
     */
    private InstancieurRegleNavigation() {
        // création de la liste des règles
        listeReglesNavigation.add(instancierRegleNavigation("zoneCTI", IPointDeNavigation.ID_FONC_CTI,
                CleContexte.CONTEXTE_CTI_NUMERO_SORTANT));
        listeReglesNavigation.add(instancierRegleNavigation(IPointDeNavigation.ID_FONC_COMPO_DSL,
                CleContexte.CONTEXTE_EDITIQUE_DLS_FICHIER));
        listeReglesNavigation.add(instancierRegleNavigation(IPointDeNavigation.ID_FONC_VISU_KSL,
                CleContexte.CONTEXTE_EDITIQUE_PCL_PATH_FICHIER_VISU));
        // The watermark rule tests the same key as the plain print rule below and also requires
        // the watermark flag. It must stay before that rule, otherwise a watermark context would
        // match the plain print rule first and never reach this one.
        listeReglesNavigation.add(instancierRegleNavigationFiligrane());
        listeReglesNavigation.add(instancierRegleNavigation(IPointDeNavigation.ID_FONC_IMPRIM_KSL,
                CleContexte.CONTEXTE_EDITIQUE_PCL_PATH_FICHIER_IMP));
        listeReglesNavigation.add(instancierRegleNavigation(IPointDeNavigation.ID_FONC_GED,
                CleContexte.CONTEXTE_GED_CLE_TECHNIQUE));
        listeReglesNavigation.add(instancierRegleNavigation(IPointDeNavigation.ID_FONC_LANCEUR_EXCEL,
                CleContexte.CONTEXTE_LANCEUR_EXCEL_MACRO));
        // Matches on the value of the calling function id, not just its presence: only a context
        // whose calling function is ID_FONC_PPG applies.
        listeReglesNavigation.add(instancierRegleNavigation(IPointDeNavigation.ID_FONC_PPG,
                CleContexte.CONTEXTE_NAVIGATION_ID_FONCTION_APPELANTE, IPointDeNavigation.ID_FONC_PPG));
        // These three rules compare the navigation function id to a fixed value and open that
        // function in zoneFonctionEtEditionClient.
        listeReglesNavigation.add(instancierRegleNavigation("zoneFonctionEtEditionClient", IPointDeNavigation.ID_FONC_SAISIE_CONTACT,
                CleContexte.CONTEXTE_NAVIGATION_ID_FONCTION, IPointDeNavigation.ID_FONC_SAISIE_CONTACT));
        listeReglesNavigation.add(instancierRegleNavigation("zoneFonctionEtEditionClient", IPointDeNavigation.ID_FONC_SES_COURRIERS,
                CleContexte.CONTEXTE_NAVIGATION_ID_FONCTION, IPointDeNavigation.ID_FONC_SES_COURRIERS));
        listeReglesNavigation.add(instancierRegleNavigation("zoneFonctionEtEditionClient", IPointDeNavigation.ID_FONC_SES_RECLAMATIONS,
                CleContexte.CONTEXTE_NAVIGATION_ID_FONCTION, IPointDeNavigation.ID_FONC_SES_RECLAMATIONS));
        // These rules match on the context function id itself and define no zone.
        listeReglesNavigation.add(instancierRegleNavigationFonction(IPointDeNavigation.ID_FONC_CONTEXTOR_CORB_IND));
        listeReglesNavigation.add(instancierRegleNavigationFonction(IPointDeNavigation.ID_FONC_CONTEXTOR_CORB_GRP));
        listeReglesNavigation.add(instancierRegleNavigationFonction(IPointDeNavigation.ID_FONC_CONTEXTOR_CORB_INTERIM));
        listeReglesNavigation.add(instancierRegleNavigationFonction(IPointDeNavigation.ID_FONC_CONTEXTOR_CORB_ADHPAR));
        listeReglesNavigation.add(instancierRegleNavigationFonction(IPointDeNavigation.ID_FONC_CONTEXTOR_CORB_ALLOC));
        listeReglesNavigation.add(instancierRegleNavigation("zoneRechercheClient", IPointDeNavigation.ID_FONC_RAPPROCHEMENT,
                CleContexte.CONTEXTE_FONCTIONNEL_ID_EXTERNE));

    }

    /**
     * Crée une règle particulière de filigranement de document. Les champs essentiels de la règle
     * {@link RegleNavigation} sont les mêmes excepté une fonction d'application enrichie ici par rapport
     * à la règle de base.
     * 
     * @return <code>RegleNavigation</code> la règle créée pour le cas de filigranement de documents.
     */
    private RegleNavigation instancierRegleNavigationFiligrane() {
        final RegleNavigation regleNavigation = instancierRegleNavigation(IPointDeNavigation.ID_FONC_IMPRIM_FILIGRANE_KSL,
                CleContexte.CONTEXTE_EDITIQUE_PCL_PATH_FICHIER_IMP);
        // Wraps the base rule so that both conditions must hold, while zone and function come from
        // the base rule. There is no toString override here, so the log in getRegleNavigation
        // shows the default object text.
        return new RegleNavigation() {

            @Override
            public boolean appliquer(ContexteESIC contexte) {
                if (contexte.isPCLAvecFiligrane() && regleNavigation.appliquer(contexte)) {
                    return true;
                }
                return false;
            }

            @Override
            public String getIdZone() {
                return regleNavigation.getIdZone();
            }

            @Override
            public String getIdFonc() {
                return regleNavigation.getIdFonc();
            }
        };
    }

    /**
     * Retourne l'instance unique.
     * 
     * @return <code>InstancieurRegleNavigation</code> l'instance unique.
     */
    public static InstancieurRegleNavigation getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Obtient la règle de navigation en fonction du contexte associé. Les règles de navigation s'appliquent
     * pour les traitements de navigation qui sont "transverses."
     * 
     * @param contexte
     *            <code>ContexteESIC</code> le contexte courant de la navigation.
     * @return <code>RegleNavigation</code> la règle de navigation ou NULL si aucune n'a été déterminée.
     */
    public static RegleNavigation getRegleNavigation(ContexteESIC contexte) {
        InstancieurRegleNavigation instancieur = getInstance();
        // Rules are tested in list order and the loop stops at the first one that applies. Null
        // means no transverse rule matched.
        for (RegleNavigation regle : instancieur.listeReglesNavigation) {
            if (regle.appliquer(contexte)) {
                LOGGER.info("Règle [{}] applicable.", regle);
                return regle;
            }
        }
        return null;
    }

    /**
     * Construit une règle de navigation dans les cas simples.
     * 
     * @param idFonc
     *            <code>String</code> l'id de la fonction de destination de la navigation.
     * @param cle
     *            <code>CleContexte</code> la clé de contexte concernée pour la création de la règle.
     * @return <code>RegleNavigation</code> la règle de navigation créée.
     */
    private RegleNavigation instancierRegleNavigation(final String idFonc, final CleContexte cle) {
        return instancierRegleNavigation(null, idFonc, cle, null);
    }

    /**
     * Construit une règle de navigation dans le cas où la valeur de la clé de navigation est une constante.
     * 
     * @param idFonc
     *            <code>String</code> l'id de la fonction de destination de la navigation.
     * @param cle
     *            <code>CleContexte</code> la clé de contexte concernée pour la création de la règle.
     * @param valeurCle
     *            <code>String</code> la valeur de la clé du contexte à tester.
     * @return <code>RegleNavigation</code> la règle de navigation créée.
     */
    private RegleNavigation instancierRegleNavigation(final String idFonc, final CleContexte cle,
            final String valeurCle) {
        return instancierRegleNavigation(null, idFonc, cle, valeurCle);
    }

    /**
     * Construit une règle de navigation déclenchant une fonction qui s'affiche dans une zone définie.
     * 
     * @param idZone
     *            <code>String</code> l'identifiant de la zone destinatrice.
     * @param idFonc
     *            <code>String</code> l'id de la fonction de destination de la navigation.
     * @param cle
     *            <code>CleContexte</code> la clé de contexte concernée pour la création de la règle.
     * @return <code>RegleNavigation</code> la règle de navigation créée.
     */
    private RegleNavigation instancierRegleNavigation(String idZone, String idFonc, CleContexte cle) {
        return instancierRegleNavigation(idZone, idFonc, cle, null);
    }

    /**
     * Construit une règle de navigation déclenchant une fonction qui s'affiche dans une zone définie.
     * 
     * @param idZone
     *            <code>String</code> l'identifiant de la zone destinatrice.
     * @param idFonc
     *            <code>String</code> l'id de la fonction de destination de la navigation.
     * @param cle
     *            <code>CleContexte</code> la clé de contexte concernée pour la création de la règle.
     * @param valeurCle
     *            <code>String</code> la valeur de la clé du contexte à tester.
     * @return <code>RegleNavigation</code> la règle de navigation créée.
     */
    private RegleNavigation instancierRegleNavigation(final String idZone, final String idFonc, final CleContexte cle,
            final String valeurCle) {
        return new RegleNavigation() {

            @Override
            public String getIdZone() {
                return idZone;
            }

            @Override
            public String getIdFonc() {
                return idFonc;
            }

            @Override
            public boolean appliquer(ContexteESIC contexte) {
                // Without an expected value the rule only tests that the key is present. With one,
                // equals on the constant also yields false when the key is absent.
                if (valeurCle == null) {
                    if (contexte.getValeur(cle) != null) {
                        return true;
                    }
                } else if (valeurCle.equals(contexte.getValeur(cle))) {
                    return true;
                }
                return false;
            }

            @Override
            public String toString() {
                StringBuilder rendu = new StringBuilder();
                // Used by the info log when a rule is chosen. For the DLS rule this gives
                // idZone=null;idFonc=F0020;cle=<key>;valeurCle=null.
                rendu.append("idZone=").append(idZone).append(";idFonc=").append(idFonc).append(";cle=").append(cle)
                        .append(";valeurCle=").append(valeurCle);
                return rendu.toString();
            }
        };
    }

    /**
     * Construit une règle de navigation dans le cas où la valeur de la clé est l'identifiant de la fonction
     * appelée par le contexteur.
     * 
     * @param idFonc
     *            <code>String</code> l'id de la fonction de destination de la navigation.
     * @return <code>RegleNavigation</code> la règle de navigation créée.
     */
    private RegleNavigation instancierRegleNavigationFonction(final String idFonc) {
        return new RegleNavigation() {

            @Override
            public String getIdZone() {
                return null;
            }

            @Override
            public String getIdFonc() {
                return idFonc;
            }

            @Override
            public boolean appliquer(ContexteESIC contexte) {
                // Calling equals on the constant means a context without a function id simply does
                // not match.
                return idFonc.equals(contexte.getIdFonction());
            }

            @Override
            public String toString() {
                StringBuilder rendu = new StringBuilder();
                // The zone is always null for these rules, so it is written as a literal.
                rendu.append("idZone=").append("null").append(";idFonc=").append(idFonc);
                return rendu.toString();
            }
        };
    }
}

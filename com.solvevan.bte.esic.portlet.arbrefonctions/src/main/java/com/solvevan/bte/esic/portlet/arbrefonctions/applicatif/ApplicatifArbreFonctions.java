/*
 * Stand-alone Swing frame that shows the function tree for a user context. The context arrives as
 * a string and is parsed back into a context object. Its login, client type and current space feed
 * a model builder, which loads the eligible functions once and splits that list between the
 * panel's tree and its toolbar. The panel requests refreshes through its "fonctionUpdate" client
 * property, and the frame then reloads the list and swaps only the tree model.
 */
package com.solvevan.bte.esic.portlet.arbrefonctions.applicatif;

import com.solvevan.bte.esic.contexte.ContexteConversionException;
import com.solvevan.bte.esic.contexte.ContexteESIC;
import com.solvevan.bte.esic.contexte.FabriqueContexteESIC;
import com.solvevan.bte.esic.contexte.constantes.CleContexte;
import com.solvevan.bte.esic.fonctions.Fonction;
import com.solvevan.bte.esic.parseur.ESICDescriptionException;
import com.solvevan.bte.esic.portlet.arbrefonctions.applicatif.model.ArbreFonctions;
import com.solvevan.bte.portlet.common.ApplicatifSwing;

import java.awt.EventQueue;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import org.apache.commons.lang.BooleanUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Application permettant de tester l'arbre des fonctions.
 *
 */
public class ApplicatifArbreFonctions extends JFrame implements ApplicatifSwing {

    private static final long serialVersionUID = -9137463773115196746L;

    private static final Logger LOGGER = LoggerFactory.getLogger(ApplicatifArbreFonctions.class);

    /**
     * Panel définissant l'interface de l'arbre des fonctions
     */
    private JPanel contentPane;

    private String login;

    private String typeClient;

    private String nomEspace;

    private ModelInstancieur instancieurModel = null;

    /**
     * Launch the application.
     */
    public static void main(final String[] args) {
        // Fixed test context: a sample login, the current space and a client type, keyed by the
        // string forms of the context keys.
        Map<String, String> mapContexte = new HashMap<String, String>();
        mapContexte.put(CleContexte.CONTEXTE_TECHNIQUE_LOGIN_UTILISATEUR.toString(), "utilisateur.test");
        mapContexte.put(CleContexte.CONTEXTE_NAVIGATION_ESPACE_COURANT.toString(), "Clients");
        mapContexte.put(CleContexte.CONTEXTE_FONCTIONNEL_CLIENT_TYPE_CLIENT.toString(), "P");
        EventQueue.invokeLater(new Runnable() {
            @Override
            public void run() {
                try {
                    // Runs on the Swing event thread. The map becomes a context and then its
                    // string form, which the constructor parses back.
                    ContexteESIC contexte = FabriqueContexteESIC.getInstance().instancierContexte(mapContexte);
                    String contexteStr = FabriqueContexteESIC.getInstance().contexteToString(contexte);
                    ApplicatifArbreFonctions frame = new ApplicatifArbreFonctions(contexteStr);
                    frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
                    frame.pack();
                    frame.setVisible(true);
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Create the frame.
     *
     * @throws ContexteConversionException
     */
    public ApplicatifArbreFonctions(final String contexteStr) throws ContexteConversionException {
        super("Applicatif arbre fonctions");
        LOGGER.info("Création de l'arbre des fonctions");
        ContexteESIC contexte = FabriqueContexteESIC.getInstance().instancierContexte(contexteStr);
        // These three values are kept in fields because updateModel reloads the list with them
        // later.
        login = contexte.getLoginUtilisateur();
        typeClient = contexte.getTypeClient();
        nomEspace = contexte.getEspaceCourant();
        LOGGER.info("login={};typeclient={};espace={}", new Object[] { login, typeClient, nomEspace });
        instancieurModel = new ModelInstancieur(nomEspace);
        try {
            // The list is loaded once and shared: the tree keeps the entries whose order number is
            // not zero, and the toolbar keeps those equal to zero.
            List<Fonction> listeFct = instancieurModel.getListeFonctionElligible(login, typeClient, nomEspace);
            ArbreFonctions arbrefonc = instancieurModel.instancierModelArbreFonction(nomEspace, listeFct);
            List<Fonction> listeFctPourToolBar = instancieurModel.getListeFctToolBar(listeFct);
            lancer(arbrefonc, contexte, listeFctPourToolBar);
        }
        catch (ESICDescriptionException ex) {
            // On a load failure lancer is skipped, so no panel and no update listener are
            // installed and the frame keeps its default content pane.
            LOGGER.error("Impossible de charger l'arbre des fonctions.", ex);
        }
    }

    private void lancer(final ArbreFonctions arbreFonctions, final ContexteESIC ctx, final List<Fonction> listeFctPourToolBar) {
        // The position 100,100 stays, but the pack() done in main afterwards replaces this size
        // with the preferred size.
        setBounds(100, 100, 450, 300);
        contentPane = new ArbreFonctionsPanel(arbreFonctions, ctx, listeFctPourToolBar);
        contentPane.setBorder(new EmptyBorder(5, 0, 5, 0));
        contentPane.setBackground(ResourceUtils.COLOR_BG_ARBRE_FONCTION);
        setContentPane(contentPane);
        // The panel requests a reload by setting its "fonctionUpdate" client property. A property
        // change fires only when the new value differs from the old one, so a second true in a row
        // notifies nothing unless the property was reset in between.
        contentPane.addPropertyChangeListener("fonctionUpdate", new PropertyChangeListener() {
            @Override
            public void propertyChange(final PropertyChangeEvent evt) {
                Boolean isToUpdate = (Boolean) contentPane.getClientProperty("fonctionUpdate");
                LOGGER.info("Evénement : {}={}", "fonctionUpdate", isToUpdate);
                // BooleanUtils.isTrue treats null as false, so resetting the property to false or
                // null triggers no reload.
                if (BooleanUtils.isTrue(isToUpdate)) {
                    updateModel();
                }
            }
        });
    }

    /**
     * Reloads and rebuilds only the tree; the toolbar built at construction is not refreshed. The
     * cast of the content pane holds because this is only reached through the listener that lancer
     * installs after setting the panel.
     */
    private void updateModel() {
        try {
            List<Fonction> listeFct = instancieurModel.getListeFonctionElligible(login, typeClient, nomEspace);
            ArbreFonctions arbrefonc = instancieurModel.instancierModelArbreFonction(nomEspace, listeFct);
            ((ArbreFonctionsPanel) getContentPane()).updateModel(arbrefonc);
        }
        catch (ESICDescriptionException ex) {
            LOGGER.error("Impossible de charger l'arbre des fonctions.",ex);
        }
    }
}

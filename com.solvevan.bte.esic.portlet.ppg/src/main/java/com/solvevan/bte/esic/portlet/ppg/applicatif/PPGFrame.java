/*
 * Builds the group clipboard window: a central PPGPanel over a PPGTableModel, plus a right-aligned
 * row holding a close button and an open-record button. Neither button acts on the window itself.
 * Each one publishes a context map as a client property of the content pane, and whatever listens
 * for that property change handles the request. The model's login comes from the parsed context
 * string, or from the JVM user name in the no-argument constructor. When the window gains focus,
 * the data is reloaded only if more seconds have passed than the delay set in the
 * ConfigStatiquePPG singleton.
 */
package com.solvevan.bte.esic.portlet.ppg.applicatif;

import com.solvevan.bte.esic.contexte.ContexteConversionException;
import com.solvevan.bte.esic.contexte.ContexteESIC;
import com.solvevan.bte.esic.contexte.FabriqueContexteESIC;
import com.solvevan.bte.esic.contexte.communication.ESICSubject;
import com.solvevan.bte.esic.contexte.communication.ESICSwingPropertyKey;
import com.solvevan.bte.esic.contexte.constantes.CleContexte;
import com.solvevan.bte.portlet.common.ESICUtils;
import com.solvevan.bte.ppg.InfoPPG;
import com.solvevan.bte.ppg.interne.PPGConfig;

import java.awt.BorderLayout;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.border.EmptyBorder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * JFrame qui sert à afficher le presse papier groupe
 */
public class PPGFrame extends JFrame {

    /**
     * LOGGER
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(PPGFrame.class);

    /**
     * UID
     */
    private static final long serialVersionUID = -4661173610875321558L;

    /**
     * Instant du dernier chargement des données
     */
    private long time = System.currentTimeMillis();

    /**
     * ContentPane
     */
    private JPanel contentPane;

    /**
     * contexteESIC
     */
    private ContexteESIC contexte = null;

    /**
     * Main pour tester
     */
    public static void main(String[] args) {
        // The test context has just two entries, a login and a current space, which are the
        // minimum this class reads to build the model.
        final Map<String, String> mapContexte = new HashMap<String, String>();
        mapContexte.put(CleContexte.CONTEXTE_TECHNIQUE_LOGIN_UTILISATEUR.toString(), "utilisateur_test");
        mapContexte.put(CleContexte.CONTEXTE_NAVIGATION_ESPACE_COURANT.toString(), "Clients");
        // All Swing components are created on the event dispatch thread.
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                try {
                    try {
                        // If the cross-platform look and feel cannot be set, the failure is
                        // ignored and the default look stays.
                        UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
                    } catch (UnsupportedLookAndFeelException e) {
                    } catch (ClassNotFoundException e) {
                    } catch (InstantiationException e) {
                    } catch (IllegalAccessException e) {
                    }
                    // The map is turned into a context and then back into a string, because the
                    // public constructor only accepts the string form.
                    ContexteESIC contexte = FabriqueContexteESIC.getInstance().instancierContexte(mapContexte);
                    PPGFrame frame = new PPGFrame(FabriqueContexteESIC.getInstance().contexteToString(contexte));
                    frame.pack();
                    frame.setVisible(true);
                } catch (Exception e) {
                    // If anything fails while building the frame, the stack trace is printed and
                    // no window is shown.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Constructeur principal
     */
    public PPGFrame(String contexteStr) throws ContexteConversionException {
        // A ContexteConversionException from parsing goes back to the caller, so no frame is built
        // from a bad string.
        contexte = FabriqueContexteESIC.getInstance().instancierContexte(contexteStr);
        String login = contexte.getLoginUtilisateur();
        lancer(new PPGTableModel(login));
    }

    /**
     * Constructeur avec login par défaut
     */
    public PPGFrame() {
        // This constructor sets no context, and the table is loaded for the operating-system user.
        lancer(new PPGTableModel(System.getProperty("user.name")));
    }

    /**
     * Lancer le PPG
     */
    private void lancer(final PPGTableModel ppgModel) {
        setTitle("Presse-papiers groupe");
        // Closing the window from its title bar ends the whole JVM, unlike the close button, which
        // only publishes a request.
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        // The size given here is replaced by the pack() at the end, so in practice only the
        // 100,100 position remains.
        setBounds(100, 100, 450, 300);
        this.contentPane = new JPanel();
        this.contentPane.setOpaque(false);
        this.contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
        setContentPane(this.contentPane);
        this.contentPane.setLayout(new BorderLayout(0, 0));

        JPanel panelExterne = new JPanel();
        panelExterne.setOpaque(false);
        // The cast works because a new JPanel uses FlowLayout by default.
        FlowLayout flowLayout = (FlowLayout) panelExterne.getLayout();
        flowLayout.setAlignment(FlowLayout.RIGHT);
        flowLayout.setHgap(20);
        this.contentPane.add(panelExterne, BorderLayout.SOUTH);

        // Both window buttons are drawn from an image at the fixed size of 103x21.
        JButton boutonFermer = ButtonFactory.createApplicationJButton(ResourceUtils.IMG_FERMER, ButtonFactory.DIMENSION_BOUTON_FENETRE);
        boutonFermer.setAlignmentX(JButton.RIGHT_ALIGNMENT);
        boutonFermer.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    LOGGER.info("Demande fermture du PPG...");
                    try {
                        // The current context is copied into a map, and a subject entry marks the
                        // request as a close request.
                        Map<String, String> mapCtx = FabriqueContexteESIC.getInstance().contexteToMap(contexte);
                        mapCtx.put(ESICSwingPropertyKey.ESIC_SWING_CLIENT_SUBJECT_PROPERTY.toString(), ESICSubject.SWING_SUBJECT_FERMER.toString());
                        // The property is reset to null first, so a map equal to the previous
                        // request still notifies the listeners.
                        contentPane.putClientProperty(ESICSwingPropertyKey.ESIC_SWING_CLIENT_PROPERTY.toString(), null);
                        contentPane.putClientProperty(ESICSwingPropertyKey.ESIC_SWING_CLIENT_PROPERTY.toString(), mapCtx);
                    } catch (ContexteConversionException ex) {
                        // If the conversion fails, the error is logged and nothing is published,
                        // so the window stays open.
                        LOGGER.error("Erreur dans conversion contexte", ex);
                    }
                }
            });
        panelExterne.add(boutonFermer);

        JButton boutonOuvrirFiche = ButtonFactory.createApplicationJButton(ResourceUtils.IMG_VALIDER, ButtonFactory.DIMENSION_BOUTON_FENETRE);
        boutonOuvrirFiche.setAlignmentX(JButton.RIGHT_ALIGNMENT);
        boutonOuvrirFiche.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Without a selected entry, a click does nothing.
                if(ppgModel.getContexteSelectionne() != null) {
                    LOGGER.info("Ouverture de la fiche client : {}", ppgModel.getContexteSelectionne());
                    InfoPPG infoPPG = ppgModel.getContexteSelectionne();

                    try {
                        // On fait un contexte
                        ContexteESIC nouveauContexte = ESICUtils.alimenterContexteFonctionnel(contexte, infoPPG.getId(), infoPPG.getType(), infoPPG.getLibelle());
                        // The map is built from the new context, which adds the selected entry's
                        // id, type and label to the current one.
                        Map<String, String> mapCtx = FabriqueContexteESIC.getInstance().contexteToMap(nouveauContexte);
                        // on supprime l'id fonction s'il existe dans la map du contexte
                        mapCtx.remove(CleContexte.CONTEXTE_NAVIGATION_ID_FONCTION.toString());
                        // This uses the same property key as the close button, but the map carries
                        // no subject entry. It is reset to null first as well.
                        contentPane.putClientProperty(ESICSwingPropertyKey.ESIC_SWING_CLIENT_PROPERTY.toString(), null);
                        contentPane.putClientProperty(ESICSwingPropertyKey.ESIC_SWING_CLIENT_PROPERTY.toString(), mapCtx);
                    } catch (ContexteConversionException ex) {
                        LOGGER.error("Erreur dans conversion contexte", ex);
                    }
                }
            }
        });
        panelExterne.add(boutonOuvrirFiche);

        // The panel shares this model, so its reloads and deletions change the same data the open
        // button reads.
        PPGPanel panel = new PPGPanel(ppgModel);
        this.contentPane.add(panel, BorderLayout.CENTER);

        setBackground(ResourceUtils.COLOR_BG);

        this.addWindowFocusListener(new WindowFocusListener() {
            public void windowLostFocus(WindowEvent e) {}

            public void windowGainedFocus(WindowEvent e) {
                LOGGER.debug("windowGainedFocus");
                long newtime = System.currentTimeMillis();
                // Example with a delay of 30: focus 45 s after the last load gives 45 > 30, so
                // data reloads and the timer restarts. Focus again 5 s later does not reload. The
                // conversion truncates, so 30.9 s counts as 30 and does not reload either. Because
                // time starts at construction, a focus right after opening does not reload.
                if (TimeUnit.SECONDS.convert(newtime - time, TimeUnit.MILLISECONDS) > getPPGConfig().getDelaiReload()) {
                    ppgModel.loadDonnees();
                    time = newtime; // on ne recharge pas trop souvent les données
                }
            }
        });
        // pack() sets the size from the components' preferred sizes, including the ten-row table
        // height set by PPGPanel.
        this.pack();
    }

    /**
     * @return la conf
     */
    private PPGConfig getPPGConfig() {
        // The configuration singleton is built on its first use. If the configuration service or
        // the PPG configuration is missing, it throws IllegalStateException.
        return ConfigStatiquePPG.getInstance().getConfig();
    }
}

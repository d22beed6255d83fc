/*
 * Builds and shows a fixed-size toolbar window for one user and one workspace. The constructor
 * parses a context string and loads the workspace's toolbar configuration. It then fetches the
 * user's tool functions, keeps those the configuration lists in its order, and lets each element
 * add its own widget to the toolbar. The content pane is shared with every element and also
 * carries events: setting its "fonctionEnable" or "fonctionDisable" client property to a function
 * id toggles the matching button.
 */
package com.solvevan.bte.esic.portlet.barreoutils.applicatif;

import com.solvevan.bte.esic.contexte.ContexteConversionException;
import com.solvevan.bte.esic.contexte.ContexteESIC;
import com.solvevan.bte.esic.contexte.FabriqueContexteESIC;
import com.solvevan.bte.esic.contexte.constantes.CleContexte;
import com.solvevan.bte.esic.fonctions.Fonction;
import com.solvevan.bte.esic.parseur.ESICDescriptionException;
import com.solvevan.bte.esic.portlet.barreoutils.applicatif.element.IEltBarreOutil;
import com.solvevan.bte.portlet.common.ApplicatifSwing;
import com.solvevan.bte.portlet.common.FonctionsLoaderSMO;
import com.solvevan.bte.portlet.common.FournisseurFonctionsLoaderSMO;
import com.solvevan.bte.services.serviceconf.Configuration;
import com.solvevan.bte.services.serviceconf.ConfigurationManager;
import com.solvevan.bte.services.serviceconf.ServiceConfiguration;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Font;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.border.EmptyBorder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ApplicatifBarreOutils extends JFrame implements ApplicatifSwing {
	private static final long serialVersionUID = -2064793660245278655L;

	private static final Logger LOGGER = LoggerFactory.getLogger(ApplicatifBarreOutils.class);
	
	/** Couleur du fonds du bandeau de la barre d'outils. */
	public static final Color COLOR_BG_BARRE_OUTILS = new Color(207, 222, 238);
	/** Couleur du texte du bandeau de la barre d'outils. */
	public static final Color COLOR_FG_BARRE_OUTILS = new Color(21, 66, 139);
	/** Font utilisée pour le bouton. */
	public static final Font FONT_BOUTON_BARRE_OUTILS = new Font("Arial", Font.PLAIN, 10);
	/** Logo de l'entreprise. */
	private static ImageIcon logoEntreprise = new ImageIcon(ApplicatifBarreOutils.class.getResource("/logo_entreprise.png")); //$NON-NLS-1$
	
	/**
	 * Starts the window standalone, taking the login from the JVM user.name property and the
	 * workspace from the first argument, or "Clients" when there is none. The context is built
	 * from the map and then turned into its string form, because the constructor accepts only that
	 * form and rebuilds the context from it.
	 */
	public static void main(String[] args) {
	    Map<String,String> mapCtx = new HashMap<String,String>();
	    mapCtx.put(CleContexte.CONTEXTE_TECHNIQUE_LOGIN_UTILISATEUR.toString(), System.getProperty("user.name")); //$NON-NLS-1$
	    mapCtx.put(CleContexte.CONTEXTE_NAVIGATION_ESPACE_COURANT.toString(), args.length == 0 ? "Clients" : args[0]); //$NON-NLS-1$
		// Frame creation runs later on the AWT event thread; any exception there, including a
		// context conversion failure, is only printed and no window is shown.
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
				    ContexteESIC contexte = FabriqueContexteESIC.getInstance().instancierContexte(mapCtx);
				    ApplicatifBarreOutils frame = new ApplicatifBarreOutils(FabriqueContexteESIC.getInstance().contexteToString(contexte));
					frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
					frame.pack();
					frame.setVisible(true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/** Panel content pane. */
	private JPanel contentPane;
	/** Contexte ESIC. */
	private ContexteESIC contexte = null; 
	/** Définition des fonctions à afficher.  */
	private BarreOutilSelectionFonctions barreOutilSelectionFonctions = null;

	/** Constructeur. */
	public ApplicatifBarreOutils(String contexteStr) throws ContexteConversionException {
	    // Only ESICDescriptionException from function loading is caught here. In that case the
	    // frame keeps the panels built so far but gets no buttons and no enable/disable listeners.
	    // A ContexteConversionException from parsing the string reaches the caller.
	    try {
    	    contexte = FabriqueContexteESIC.getInstance().instancierContexte(contexteStr);
            
    	    // Must run before loadFonctions and addBoutonToolBar, which both use the selection
    	    // object it creates.
    	    setConfiguration(contexte.getEspaceCourant());
    	    
    	    setResizable(false);
    		setBounds(100, 100, 400, 80);
    		contentPane = new RoundedPanel();
    		contentPane.setForeground(Color.BLACK);
    		contentPane.setBorder(new EmptyBorder(0, 0, 0, 0));
    		setContentPane(contentPane);
            contentPane.setLayout(new BorderLayout());
            contentPane.setBackground(COLOR_BG_BARRE_OUTILS);
            
    		JPanel panelLogo = new JPanel();
    		panelLogo.setBorder(new EmptyBorder(15, 5, 15, 5));
    		panelLogo.setLayout(new BorderLayout(0, 0));
    		panelLogo.add(new JLabel(logoEntreprise));
    		panelLogo.setOpaque(false);

    		// The toolbar panel fills the centre with right-aligned content and 10 pixel gaps,
    		// while the logo keeps the west edge.
    		JPanel panelToolBar = new JPanel(new FlowLayout(FlowLayout.RIGHT, 10, 0));
    		panelToolBar.setOpaque(false);
    
    		contentPane.add(panelLogo, BorderLayout.WEST);
    		contentPane.add(panelToolBar, BorderLayout.CENTER);
    

            JToolBar toolBar = new JToolBar("Barre d'outils", JToolBar.HORIZONTAL); //$NON-NLS-1$
            toolBar.setRollover(true);
            toolBar.setFloatable(false);
            toolBar.setForeground(COLOR_FG_BARRE_OUTILS);
            toolBar.setOpaque(false);
            toolBar.setBorder(new EmptyBorder(5,5,5,5));
            
            toolBar.setLayout(new FlowLayout(FlowLayout.RIGHT, 10, 0));
            panelToolBar.add(toolBar);
    
    	    // Chargement des fonctions pour afficher les boutons
    		FonctionsLoaderSMO fctLoader = FournisseurFonctionsLoaderSMO.getInstance().getFonctionLoader();
            // Elements come back filtered and ordered by the configuration.
            List<IEltBarreOutil> eltBars = loadFonctions(fctLoader, contexte);
            
            // Ajout des boutons dans la barre d'outils
            addBoutonToolBar(toolBar, eltBars);
    		
    		
    		// Gestion des enable / disable des fonctions.
    		contentPane.addPropertyChangeListener("fonctionEnable", new PropertyChangeListener() { //$NON-NLS-1$
                // JComponent.putClientProperty fires a property change named after its key, so
                // whoever sets "fonctionEnable" on the shared content pane triggers this. Storing
                // the same id twice in a row fires nothing the second time, since the value does
                // not change.
                public void propertyChange(PropertyChangeEvent evt) {
                    String idFonction = (String)contentPane.getClientProperty("fonctionEnable"); //$NON-NLS-1$
                    LOGGER.info("Evénement : {} devient enable", idFonction); //$NON-NLS-1$
                    
                    // Each button whose action's function id equals the given id is enabled, and
                    // components that are not JButton, such as separators, are skipped. An id with
                    // no match changes nothing.
                    for( Component composant : toolBar.getComponents() ) {
                        if( composant instanceof JButton ) {
                            FonctionAction fctAction = (FonctionAction)((JButton)composant).getAction();
                            if( fctAction.getFonction().getId().equals(idFonction) ) {
                                fctAction.setEnabled(true);
                            }
                        }
                    }
                }
            });
            // Mirrors the enable listener with the same id matching, ending in setEnabled(false).
            contentPane.addPropertyChangeListener("fonctionDisable", new PropertyChangeListener() {     		    //$NON-NLS-1$
                public void propertyChange(PropertyChangeEvent evt) {
                    String idFonction = (String)contentPane.getClientProperty("fonctionDisable"); //$NON-NLS-1$
                    LOGGER.info("Evénement : {} devient disable", idFonction); //$NON-NLS-1$
                    
                    for( Component composant : toolBar.getComponents() ) {
                        if( composant instanceof JButton ) {
                            FonctionAction fctAction = (FonctionAction)((JButton)composant).getAction();
                            if( fctAction.getFonction().getId().equals(idFonction) ) {
                                fctAction.setEnabled(false);
                            }
                        }
                    }
                }
            });
	    } catch (ESICDescriptionException ex) {
	        LOGGER.info("Erreur au chargement des fonctions", ex); //$NON-NLS-1$
        }
	}
	
	/**
	 * Reads the "barreoutils" configuration for the given workspace and wraps it in the object
	 * used both for filtering functions and for their initial enabled state.
	 */
	private void setConfiguration(String espace) {
		ServiceConfiguration serviceConf = ConfigurationManager.getInstance().getServiceConfiguration();
		Configuration config = serviceConf.getConfiguration("barreoutils", espace);  //$NON-NLS-1$
		barreOutilSelectionFonctions = new BarreOutilSelectionFonctions(config);
	}
	
	/**
	 * Each element receives the selection, the shared content pane and the context before
	 * instancierEltUI, so anything built from it finds them already set. A FonctionAction, for
	 * example, reads its initial state and later its launch context from these. Widgets are added
	 * in list order.
	 */
	private void addBoutonToolBar(JToolBar toolBar, List<IEltBarreOutil> eltBars) {
        for( IEltBarreOutil eltBar : eltBars ) {
            eltBar.setBarreOutilSelectionFonctions(this.barreOutilSelectionFonctions);
            eltBar.setContentPane(contentPane);
            eltBar.setContexte(contexte);
            eltBar.instancierEltUI(toolBar);    		    
        }
	}
	
    /**
     * Loads the tool functions available to the context's user login, then keeps only those the
     * configuration names.
     */
    private List<IEltBarreOutil> loadFonctions(FonctionsLoaderSMO fctLoader, ContexteESIC contexte) throws ESICDescriptionException {
        String login = contexte.getLoginUtilisateur();
        List<Fonction> fonctions = fctLoader.loadOutils(login);

        return this.barreOutilSelectionFonctions.selectionner(fonctions);
	}
}

package com.solvevan.bte.esic.portlet.barreoutils.applicatif;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.solvevan.bte.esic.contexte.FabriqueContexteESIC;
import com.solvevan.bte.esic.contexte.constantes.CleContexte;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JSeparator;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * La barre d'outils telle que l'intégrateur Swing la construit (constructeur à partir du contexte
 * sérialisé), sur la configuration livrée (barreoutils.xml), le catalogue livré et l'annuaire
 * (stand-in).
 */
class ApplicatifBarreOutilsTest {

    private static JToolBar trouverBarre(final Container conteneur) {
        for (Component composant : conteneur.getComponents()) {
            if (composant instanceof JToolBar) {
                return (JToolBar) composant;
            }
            if (composant instanceof Container) {
                JToolBar barre = trouverBarre((Container) composant);
                if (barre != null) {
                    return barre;
                }
            }
        }
        return null;
    }

    @Test
    void laBarreMontreLesFonctionsConfigureesEtUnClicLanceLaFonction() throws Exception {
        Map<String, String> map = new HashMap<String, String>();
        map.put(CleContexte.CONTEXTE_TECHNIQUE_LOGIN_UTILISATEUR.toString(), "mmartin");
        map.put(CleContexte.CONTEXTE_NAVIGATION_ESPACE_COURANT.toString(), "Clients");
        ApplicatifBarreOutils frame = new ApplicatifBarreOutils(
                FabriqueContexteESIC.getInstance().contexteToString(FabriqueContexteESIC.getInstance().instancierContexte(map)));
        JComponent contentPane = (JComponent) frame.getContentPane();
        JToolBar barre = trouverBarre(contentPane);

        // Ordre de la configuration ; les fonctions auxquelles l'utilisatrice n'est pas habilitée
        // (F0033, F0049, F0023) sont omises, une entrée vide donne un séparateur.
        List<String> elements = new ArrayList<String>();
        Map<String, JButton> boutons = new HashMap<String, JButton>();
        for (Component composant : barre.getComponents()) {
            if (composant instanceof JSeparator) {
                elements.add("|");
            }
            else {
                JButton bouton = (JButton) composant;
                String id = ((FonctionAction) bouton.getAction()).getFonction().getId();
                elements.add(id);
                boutons.put(id, bouton);
            }
        }
        assertEquals(List.of("F0001", "F0002", "|", "F0004", "|", "F1003"), elements);
        assertEquals("Recherche client", boutons.get("F0001").getText());

        // Un clic publie le contexte de la fonction sur le content pane.
        SwingUtilities.invokeAndWait(() -> boutons.get("F0001").doClick());
        @SuppressWarnings("unchecked")
        Map<String, String> publie = (Map<String, String>) contentPane.getClientProperty("contexteESIC");
        assertEquals("F0001", publie.get(CleContexte.CONTEXTE_NAVIGATION_ID_FONCTION.toString()));
        assertEquals("mmartin", publie.get(CleContexte.CONTEXTE_TECHNIQUE_LOGIN_UTILISATEUR.toString()));
        // Un second clic, au même contexte donc à map égale, est signalé lui aussi.
        List<Object> lancements = new ArrayList<Object>();
        contentPane.addPropertyChangeListener("contexteESIC", evt -> {
            if (evt.getNewValue() != null) {
                lancements.add(evt.getNewValue());
            }
        });
        SwingUtilities.invokeAndWait(() -> boutons.get("F0001").doClick());
        assertEquals(1, lancements.size());

        // F0004 est désactivée par la configuration jusqu'à "fonctionEnable", et de nouveau par
        // "fonctionDisable".
        assertFalse(boutons.get("F0004").isEnabled());
        contentPane.putClientProperty("fonctionEnable", "F0004");
        assertTrue(boutons.get("F0004").isEnabled());
        contentPane.putClientProperty("fonctionDisable", "F0004");
        assertFalse(boutons.get("F0004").isEnabled());
        assertTrue(boutons.get("F0002").isEnabled());
        frame.dispose();
    }
}

/*
 * Builds the Swing function tree the way the integrator does, from a serialized context. The tests
 * then find the JTree and the JToolBar by walking the components. They check how the tree groups
 * and orders functions, the toolbar tooltips, and the context published as the "contexteESIC"
 * client property after a double-click. They also check that setting "fonctionUpdate" reloads the
 * tree once the loader's order changes. A second test checks that double-clicking a group
 * publishes nothing.
 */
package com.solvevan.bte.esic.portlet.arbrefonctions.applicatif;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.solvevan.bte.esic.contexte.FabriqueContexteESIC;
import com.solvevan.bte.esic.contexte.constantes.CleContexte;
import com.solvevan.bte.esic.portlet.arbrefonctions.applicatif.model.ElementArbreFonction;
import com.solvevan.bte.portlet.common.FournisseurFonctionsLoaderSMO;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeModel;

import org.junit.jupiter.api.Test;

/**
 * L'arbre des fonctions tel que l'intégrateur Swing le construit (constructeur à partir du contexte
 * sérialisé), sur le catalogue livré, la configuration livrée et l'annuaire (stand-in).
 */
class ApplicatifArbreFonctionsTest {

    /**
     * Gives the string form that the frame constructor reads: login, space, client type and a
     * fixed calling zone.
     */
    private static String contexte(final String login, final String espace, final String typeClient) throws Exception {
        Map<String, String> map = new HashMap<String, String>();
        map.put(CleContexte.CONTEXTE_TECHNIQUE_LOGIN_UTILISATEUR.toString(), login);
        map.put(CleContexte.CONTEXTE_NAVIGATION_ESPACE_COURANT.toString(), espace);
        map.put(CleContexte.CONTEXTE_FONCTIONNEL_CLIENT_TYPE_CLIENT.toString(), typeClient);
        map.put(CleContexte.CONTEXTE_NAVIGATION_ID_ZONE_APPELANTE.toString(), "zoneListeFonction");
        return FabriqueContexteESIC.getInstance().contexteToString(FabriqueContexteESIC.getInstance().instancierContexte(map));
    }

    /**
     * Returns the first component of the given type in depth-first order, checking each component
     * before its children; returns null if none is found.
     */
    private static <T> T trouver(final Container conteneur, final Class<T> type) {
        for (Component composant : conteneur.getComponents()) {
            if (type.isInstance(composant)) {
                return type.cast(composant);
            }
            if (composant instanceof Container) {
                T trouve = trouver((Container) composant, type);
                if (trouve != null) {
                    return trouve;
                }
            }
        }
        return null;
    }

    /** "regroupement[fonction, ...]" ou "fonction" pour chaque enfant de la racine, dans l'ordre affiché. */
    private static List<String> decrire(final TreeModel modele) {
        // Walks two levels only, the root's children and their children, which is as deep as the
        // tree goes here.
        List<String> noeuds = new ArrayList<String>();
        Object racine = modele.getRoot();
        for (int i = 0; i < modele.getChildCount(racine); i++) {
            ElementArbreFonction noeud = (ElementArbreFonction) modele.getChild(racine, i);
            StringBuilder description = new StringBuilder(noeud.getNom());
            if (!modele.isLeaf(noeud)) {
                List<String> fonctions = new ArrayList<String>();
                for (int j = 0; j < modele.getChildCount(noeud); j++) {
                    Object fonction = modele.getChild(noeud, j);
                    // Checks that getIndexOfChild agrees with getChild for every child.
                    assertEquals(j, modele.getIndexOfChild(noeud, fonction));
                    fonctions.add(((ElementArbreFonction) fonction).getNom());
                }
                // List.toString appends the ids in the "[F0002, F0004]" form.
                description.append(fonctions);
            }
            noeuds.add(description.toString());
        }
        return noeuds;
    }

    @Test
    void lArbreMontreLesFonctionsDeLEspaceRegroupeesEtUnDoubleClicLanceLaFonction() throws Exception {
        ApplicatifArbreFonctions frame = new ApplicatifArbreFonctions(contexte("mmartin", "Clients", "P"));
        JComponent panel = (JComponent) frame.getContentPane();
        JTree arbre = trouver(panel, JTree.class);

        // Les fonctions de l'utilisatrice pour l'espace Clients, hors barre d'outils (num-ordre 0),
        // le plus grand numéro d'ordre en premier, à la racine comme dans chaque regroupement.
        assertEquals(List.of("RGT_RECHERCHE[F0002, F0004]", "RGT_COURRIERS[F0006, F0008]", "RGT_GESTION[F0012]",
                "RGT_OUTILS[F1003]", "F0018"), decrire(arbre.getModel()));
        // toString gives the label shown to the user, not the id RGT_COURRIERS.
        assertEquals("Courriers et réclamations", arbre.getModel().getChild(arbre.getModel().getRoot(), 1).toString());
        // Tout est déplié : 5 noeuds de premier niveau et 6 fonctions regroupées.
        assertEquals(11, arbre.getRowCount());

        // La barre d'outils de l'arbre : les fonctions de num-ordre 0.
        JToolBar barre = trouver(panel, JToolBar.class);
        List<String> infoBulles = new ArrayList<String>();
        for (Component bouton : barre.getComponents()) {
            // Casts every toolbar component to JButton.
            infoBulles.add(((JButton) bouton).getToolTipText());
        }
        assertEquals(List.of("Recherche", "Vue 360"), infoBulles);

        // Double-clic sur "Réclamations" (F0008) : le contexte de navigation est publié.
        int ligne = 5;
        // Runs on the event thread. The frame is never shown, so setSize gives the tree a size
        // before getRowBounds is used. Row 5 counts down the expanded tree: 0 RGT_RECHERCHE, 1
        // F0002, 2 F0004, 3 RGT_COURRIERS, 4 F0006, 5 F0008.
        SwingUtilities.invokeAndWait(() -> {
            arbre.setSize(arbre.getPreferredSize());
            arbre.setSelectionRow(ligne);
            Rectangle cellule = arbre.getRowBounds(ligne);
            // A single MOUSE_PRESSED event with a click count of 2, 5 pixels inside the cell,
            // stands for the double-click.
            arbre.dispatchEvent(new MouseEvent(arbre, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK,
                    cellule.x + 5, cellule.y + 5, 2, false, MouseEvent.BUTTON1));
        });
        @SuppressWarnings("unchecked")
        Map<String, String> publie = (Map<String, String>) panel.getClientProperty("contexteESIC");
        // The published context carries the clicked function. The login and client type come from
        // the context given to the constructor.
        assertEquals("F0008", publie.get(CleContexte.CONTEXTE_NAVIGATION_ID_FONCTION.toString()));
        assertEquals("mmartin", publie.get(CleContexte.CONTEXTE_TECHNIQUE_LOGIN_UTILISATEUR.toString()));
        assertEquals("P", publie.get(CleContexte.CONTEXTE_FONCTIONNEL_CLIENT_TYPE_CLIENT.toString()));
        // La fonction lancée est désélectionnée.
        assertNull(arbre.getSelectionPath());

        // Un changement des préférences (ordre) suivi de "fonctionUpdate" recharge l'arbre.
        Map<String, Integer> ordre = new HashMap<String, Integer>();
        // 99 is higher than the order of F0006, so F0008 should come first within its group.
        ordre.put("F0008", 99);
        FournisseurFonctionsLoaderSMO.getInstance().getFonctionLoader().setMapAlterOrdre("Clients", ordre);
        try {
            // The property goes from null to true, so a change event fires and the tree reloads.
            panel.putClientProperty("fonctionUpdate", true);
            assertEquals("RGT_COURRIERS[F0008, F0006]", decrire(arbre.getModel()).get(1));
            // Still 11 rows, so the reloaded tree is fully expanded again.
            assertEquals(11, arbre.getRowCount());
        }
        finally {
            // Resets the shared loader even when an assertion fails.
            FournisseurFonctionsLoaderSMO.getInstance().getFonctionLoader().setMapAlterOrdre("Clients", null);
            frame.dispose();
        }
    }

    @Test
    void unRegroupementNeLancePasDeFonction() throws Exception {
        ApplicatifArbreFonctions frame = new ApplicatifArbreFonctions(contexte("mmartin", "Clients", "P"));
        JComponent panel = (JComponent) frame.getContentPane();
        JTree arbre = trouver(panel, JTree.class);
        SwingUtilities.invokeAndWait(() -> {
            arbre.setSize(arbre.getPreferredSize());
            // Row 0 is the RGT_RECHERCHE group, not a function.
            arbre.setSelectionRow(0);
            Rectangle cellule = arbre.getRowBounds(0);
            arbre.dispatchEvent(new MouseEvent(arbre, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK,
                    cellule.x + 5, cellule.y + 5, 2, false, MouseEvent.BUTTON1));
        });
        // Double-clicking a group leaves the property unset.
        assertNull(panel.getClientProperty("contexteESIC"));
        frame.dispose();
    }
}

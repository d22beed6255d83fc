/*
 * Builds the home-space palette in a real SWT shell through e4 injection and checks it against the
 * function loader. There must be one button, identified by its tooltip, for each function the
 * loader returns for the home space. A left click on a button must post that function's id on the
 * function topic through the recording broker. The shell is created inside the test and disposed
 * after each test.
 */
package com.solvevan.bte.fresk.gui.part;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.solvevan.bte.esic.description.Espace;
import com.solvevan.bte.esic.fonctions.Fonction;
import com.solvevan.bte.fresk.gui.event.BrokerEnregistreur;
import com.solvevan.bte.fresk.gui.event.FreskEvent;
import com.solvevan.bte.portlet.common.FournisseurFonctionsLoaderSMO;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.EclipseContextFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.core.services.events.IEventBroker;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * La palette de l'espace Accueil construite dans un shell, par injection e4 comme le fait le modèle.
 */
class PaletteOutilsPartTest {

    /** Les événements postés par la palette. */
    private final BrokerEnregistreur broker = new BrokerEnregistreur();

    private final List<Object[]> postes = broker.postes;

    private Shell shell;

    @AfterEach
    void fermer() {
        shell.dispose();
    }

    @Test
    void unBoutonParFonctionAccueilEtLeClicPosteLaFonction() throws Exception {
        // Le formulaire de connexion positionne user.name (utilisateur de l'annuaire livré).
        System.setProperty("user.name", "mmartin@LOCAL");
        // Functions are keyed by label in loader order; if two functions shared a label they would
        // merge into one entry, and the count check against the buttons would then fail.
        Map<String, String> idParLibelle = new LinkedHashMap<String, String>();
        for (Fonction fonction : FournisseurFonctionsLoaderSMO.getInstance().getFonctionLoader()
                .load("U000202", Espace.ESPACE_ACCUEIL.getIDEspace())) {
            idParLibelle.put(fonction.getLibelle(), fonction.getId());
        }
        // An empty load would let the later comparisons pass with no buttons at all, so at least
        // one function is required first.
        assertFalse(idParLibelle.isEmpty());

        Display display = Display.getDefault();
        shell = new Shell(display);
        IEclipseContext contexte = EclipseContextFactory.create();
        contexte.set(Composite.class, shell);
        contexte.set(IEventBroker.class, broker);
        // The part is created with only the shell as its parent composite and the recording broker
        // in its context, the way the application model injects them.
        ContextInjectionFactory.make(PaletteOutilsPart.class, contexte);

        List<Label> boutons = new ArrayList<Label>();
        chercherBoutons(shell, boutons);
        List<String> libelles = new ArrayList<String>();
        for (Label bouton : boutons) {
            libelles.add(bouton.getToolTipText());
        }
        // Both the count and the set of labels are compared, because the set alone would hide a
        // duplicated button.
        assertEquals(idParLibelle.size(), libelles.size());
        assertEquals(idParLibelle.keySet(), new HashSet<String>(libelles));

        Label bouton = boutons.get(0);
        Event clic = new Event();
        // Button 1 with a down event then an up event acts as a left click, and the assertions
        // require that this pair posts exactly once.
        clic.button = 1;
        bouton.notifyListeners(SWT.MouseDown, clic);
        bouton.notifyListeners(SWT.MouseUp, clic);

        assertEquals(1, postes.size());
        assertEquals(FreskEvent.TOPIC_FONCTION, postes.get(0)[0]);
        assertEquals(idParLibelle.get(bouton.getToolTipText()), postes.get(0)[1]);
    }

    /** Les icônes de la palette : les labels portant le libellé de la fonction en bulle. */
    private static void chercherBoutons(Composite parent, List<Label> boutons) {
        // A label that has a tooltip counts as a palette icon and is not searched further; any
        // other composite is searched recursively, and labels without a tooltip are skipped.
        for (Control enfant : parent.getChildren()) {
            if (enfant instanceof Label && enfant.getToolTipText() != null) {
                boutons.add((Label) enfant);
            } else if (enfant instanceof Composite) {
                chercherBoutons((Composite) enfant, boutons);
            }
        }
    }
}

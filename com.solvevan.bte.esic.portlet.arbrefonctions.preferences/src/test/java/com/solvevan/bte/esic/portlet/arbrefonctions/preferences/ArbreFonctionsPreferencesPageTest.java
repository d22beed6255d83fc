/*
 * Drives the real SWT page for the Clients function tree. The widget walk finds its two tables and
 * its arrow buttons. The test moves an element up, checks a preferred function, calls performOk
 * and checks the results: the stored preferences, the one event posted, and the order the function
 * loader returns. It then calls performDefaults. Several singletons are involved:
 * ESICPreferencesStore is pointed at a temp file, and the loader's alter-order map is cleared in
 * finally so later tests see catalogue order.
 */
package com.solvevan.bte.esic.portlet.arbrefonctions.preferences;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.solvevan.bte.esic.description.Espace;
import com.solvevan.bte.esic.fonctions.Fonction;
import com.solvevan.bte.esic.regroupements.Regroupement;
import com.solvevan.bte.fresk.gui.event.BrokerEnregistreur;
import com.solvevan.bte.fresk.preferences.arbrefonc.ordre.FonctionAndRegroupementBean;
import com.solvevan.bte.fresk.preferences.store.ESICPreferencesStore;
import com.solvevan.bte.fresk.preferences.store.PreferencesConstantes;
import com.solvevan.bte.fresk.preferences.store.PreferencesUtils;
import com.solvevan.bte.portlet.common.FonctionsLoaderSMO;
import com.solvevan.bte.portlet.common.FournisseurFonctionsLoaderSMO;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.EclipseContextFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.core.services.events.IEventBroker;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * La page de classement de l'arbre des fonctions de l'espace Clients, pour un utilisateur de l'annuaire livré, et
 * l'add-on qui pousse l'ordre enregistré au chargeur de fonctions.
 */
class ArbreFonctionsPreferencesPageTest {

    /**
     * A fresh directory for each test, so the preferences file starts out absent.
     */
    @TempDir
    Path repertoire;

    /** Bus d'événements du contexte e4 qui enregistre ce qui est envoyé. */
    private final BrokerEnregistreur broker = new BrokerEnregistreur();

    /**
     * Shares the broker's list of posts: index 0 of each array is the topic and index 1 is the
     * data.
     */
    private final List<Object[]> envoyes = broker.postes;

    @Test
    void monterUnElementPuisValiderChangeLOrdreDuChargeurEtRafraichitLaZone() throws Exception {
        // Le formulaire de connexion positionne user.name (utilisateur de l'annuaire livré).
        System.setProperty("user.name", "mmartin@LOCAL");
        // The store is a singleton, so it is pointed at the temp file before loadPreferences; the
        // test then reads and writes no shared file.
        ESICPreferencesStore store = ESICPreferencesStore.getInstance();
        store.setFilename(repertoire.resolve("preferences.properties").toString());
        store.loadPreferences();

        IEclipseContext contexte = EclipseContextFactory.create();
        // The broker must be in the context before make so that the add-on gets it injected.
        contexte.set(IEventBroker.class, broker);
        // The add-on stays alive after this call. The loader checks after performOk depend on it
        // reacting to the saved order.
        ContextInjectionFactory.make(PreferencesAddOn.class, contexte);

        List<FonctionAndRegroupementBean> modele = new InstancieurArbreFonctionPrefModel().getModel(Espace.ESPACE_CLIENTS, false);
        // Deux éléments voisins ordonnables (l'arbre place le plus grand numéro d'ordre en haut), et un élément
        // non ordonnable.
        int indice = 0;
        // Finds the first pair of neighbours that can both be moved. It throws
        // IndexOutOfBoundsException if no such pair exists.
        while (!(modele.get(indice).isOrdonnable() && modele.get(indice + 1).isOrdonnable())) {
            indice++;
        }
        FonctionAndRegroupementBean premier = modele.get(indice);
        FonctionAndRegroupementBean second = modele.get(indice + 1);
        // The model is in descending order, for example 9 then 8, so moving the second one up
        // swaps them.
        assertTrue(premier.getNumeroOrdre() > second.getNumeroOrdre());
        // The search starts at index 1, so fige is the first element that cannot be moved, found
        // at index 1 or later.
        int fige = 1;
        while (modele.get(fige).isOrdonnable()) {
            fige++;
        }

        Shell shell = new Shell(Display.getDefault());
        try {
            ArbreFonctionsClientsPreferencesPage page = new ArbreFonctionsClientsPreferencesPage();
            page.createControl(shell);
            List<Table> tables = new ArrayList<Table>();
            List<Button> fleches = new ArrayList<Button>();
            chercher(shell, tables, fleches);
            // Relies on creation order: the first table is the ordering table and the second is
            // the preferred-functions list.
            Table ordre = tables.get(0);
            Table preferees = tables.get(1);
            // Column 1 holds the label, and the rows follow the model order.
            assertEquals(premier.getLabel(), ordre.getItem(indice).getText(1));

            // Un élément non ordonnable ne monte pas.
            String libelleFige = ordre.getItem(fige).getText(1);
            ordre.setSelection(fige);
            // The first arrow button is taken to be the up arrow.
            fleches.get(0).notifyListeners(SWT.Selection, new Event());
            assertEquals(libelleFige, ordre.getItem(fige).getText(1));

            // Monter le second élément.
            ordre.setSelection(indice + 1);
            fleches.get(0).notifyListeners(SWT.Selection, new Event());
            assertEquals(second.getLabel(), ordre.getItem(indice).getText(1));

            // Cocher la première fonction ouverte par défaut.
            TableItem item = preferees.getItem(0);
            // setChecked fires no event, so a Selection event with detail CHECK is sent by hand
            // for the viewer to update its checked set.
            item.setChecked(true);
            Event coche = new Event();
            coche.detail = SWT.CHECK;
            coche.item = item;
            preferees.notifyListeners(SWT.Selection, coche);

            assertTrue(page.performOk());

            Map<String, Integer> attendu = new HashMap<String, Integer>();
            // The two ids swap numbers: if premier had 9 and second had 8, second gets 9 and
            // premier gets 8.
            attendu.put(second.getId(), premier.getNumeroOrdre());
            attendu.put(premier.getId(), second.getNumeroOrdre());
            assertEquals(attendu.get(second.getId()), PreferencesUtils.getFonctionsClients().get(second.getId()));
            assertEquals(attendu.get(premier.getId()), PreferencesUtils.getFonctionsClients().get(premier.getId()));
            // Exactly one post: an UPDATE_ZONE aimed at zoneListeFonction.
            assertEquals(1, envoyes.size());
            assertEquals("UPDATE_ZONE", envoyes.get(0)[0]);
            assertEquals("zoneListeFonction", envoyes.get(0)[1]);
            for (Map.Entry<String, Integer> entree : attendu.entrySet()) {
                // The loader must already return the new numbers, which shows the saved order
                // reached it.
                assertEquals(entree.getValue(), ordreDansLeChargeur(entree.getKey()));
            }
            List<String> prefereesEnregistrees = PreferencesUtils.getListeFonctionsPrefereesClients();
            // Kept to show that performDefaults, further down, does not overwrite what was saved.
            assertFalse(prefereesEnregistrees.isEmpty());

            // Valeurs par défaut : l'ordre du catalogue revient dans la page, sans rien enregistrer.
            page.performDefaults();
            // The page is back to catalogue order, with premier at indice again.
            assertEquals(premier.getLabel(), ordre.getItem(indice).getText(1));
            // The saved list is unchanged because performDefaults does not store anything.
            assertEquals(prefereesEnregistrees, PreferencesUtils.getListeFonctionsPrefereesClients());
        } finally {
            shell.dispose();
            // The loader is shared, so its alter-order map for Clients is emptied even when an
            // assertion fails.
            FournisseurFonctionsLoaderSMO.getInstance().getFonctionLoader()
                    .setMapAlterOrdre(Espace.ESPACE_CLIENTS.getIDEspace(), Collections.<String, Integer> emptyMap());
        }
    }

    /** Le numéro d'ordre que le chargeur donne à une fonction ou un regroupement de l'espace Clients. */
    private static Integer ordreDansLeChargeur(String id) throws Exception {
        // Looks for a group first, then scans the functions loaded for the login used above.
        // Returns null if the id matches neither.
        FonctionsLoaderSMO loader = FournisseurFonctionsLoaderSMO.getInstance().getFonctionLoader();
        String espace = Espace.ESPACE_CLIENTS.getIDEspace();
        Regroupement rgt = loader.findRgtFromId(espace, id);
        if (rgt != null) {
            return rgt.getNumOrdre();
        }
        for (Fonction fonction : loader.load("mmartin@LOCAL", espace)) {
            if (fonction.getId().equals(id)) {
                return fonction.getNumOrdre();
            }
        }
        return null;
    }

    /**
     * Depth-first walk that collects tables and arrow-style buttons in widget order. An SWT Table
     * is itself a Composite, so it is tested first and its children are never searched.
     */
    private static void chercher(Composite parent, List<Table> tables, List<Button> fleches) {
        for (Control enfant : parent.getChildren()) {
            if (enfant instanceof Table) {
                tables.add((Table) enfant);
            } else if (enfant instanceof Button && (enfant.getStyle() & SWT.ARROW) != 0) {
                fleches.add((Button) enfant);
            } else if (enfant instanceof Composite) {
                chercher((Composite) enfant, tables, fleches);
            }
        }
    }
}

/*
 * Checks that a context filled by the ESICUtils helpers keeps its navigation and client fields
 * after going through a string and back via FabriqueContexteESIC. It also checks that navigating
 * with a null function id clears that id while keeping the zone and the client label.
 */
package com.solvevan.bte.portlet.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.solvevan.bte.esic.contexte.ContexteESIC;
import com.solvevan.bte.esic.contexte.FabriqueContexteESIC;

import org.junit.jupiter.api.Test;

class ESICUtilsTest {

    @Test
    void laNavigationSurvitAuPassageEnChaineEtUneValeurNulleRetireLaCle() throws Exception {
        ContexteESIC contexte = ESICUtils.alimenterContexteFonctionnel(null, "C42", "P", "Client 42");
        contexte = ESICUtils.alimenterContexteNavigation(contexte, "Clients", "zoneListeFonction", "F0005");
        // No helper here is given the login or the environment asserted below, so one of these
        // calls must supply them; the login must equal the user.name system property.
        contexte = ESICUtils.creerContexte(contexte);

        ContexteESIC relu = FabriqueContexteESIC.getInstance()
                .instancierContexte(FabriqueContexteESIC.getInstance().contexteToString(contexte));
        assertEquals("Clients", relu.getEspaceCourant());
        assertEquals("zoneListeFonction", relu.getIdZoneAppelante());
        assertEquals("F0005", relu.getIdFonction());
        assertEquals("C42", relu.getIdTechniqueClient());
        assertEquals(System.getProperty("user.name"), relu.getLoginUtilisateur());
        assertEquals("RECETTE", relu.getEnvironnement());

        ContexteESIC sansFonction = ESICUtils.alimenterContexteNavigation(relu, "Clients", "zoneEditionClient", null);
        assertNull(sansFonction.getIdFonction());
        assertEquals("zoneEditionClient", sansFonction.getIdZoneAppelante());
        assertEquals("Client 42", sansFonction.getLibelleClient());
    }
}

/*
 * Timing contract: topDebut starts a measurement and topFin ends it.
 */
package com.solvevan.bte.fresk.gui.event;

import com.solvevan.bte.esic.contexte.ContexteESIC;

public interface Chrono {

    void topDebut(String url, ContexteESIC contexte);

    void topFin();

}

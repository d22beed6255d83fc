/*
 * A Chrono that measures nothing. Each call only logs an info line saying the notification was not
 * consumed, and nothing is built or posted.
 */
package com.solvevan.bte.fresk.gui.event;

import com.solvevan.bte.esic.contexte.ContexteESIC;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NopChrono implements Chrono {

    private static final Logger LOGGER = LoggerFactory.getLogger(NopChrono.class);

    @Override
    public void topDebut(String url, ContexteESIC contexte) {
        LOGGER.info("topDebut non consommé");
    }

    @Override
    public void topFin() {
        LOGGER.info("topFin non consommé");
    }

}

/*
 * Delegates the timing to an internal DefaultChrono. When a measurement ends, it posts that
 * measurement's data as an immutable map on the event broker, under the bamMessage topic.
 */
package com.solvevan.bte.fresk.gui.event;

import com.solvevan.bte.esic.contexte.ContexteESIC;

import org.eclipse.e4.core.services.events.IEventBroker;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ChronoEmission implements Chrono {

    private static final Logger LOGGER = LoggerFactory.getLogger(ChronoEmission.class);

    private final DefaultChrono defaultChrono;

    private final IEventBroker eventBroker;

    public ChronoEmission(IEventBroker eventBroker) {
        this.eventBroker = eventBroker;
        this.defaultChrono = new DefaultChrono();
    }

    @Override
    public final void topDebut(String url, ContexteESIC contexte) {
        defaultChrono.topDebut(url, contexte);
    }

    @Override
    public final void topFin() {
        defaultChrono.topFin();
        // topDebut must have run before this call. Otherwise build inside DefaultChrono throws
        // IllegalStateException and nothing is posted.
        eventBroker.post(FreskEvent.MESSAGE_BAM, defaultChrono.getBamMessge().toMap());
    }

}

/*
 * Records, in order, each topic and data pair given to post or send, so tests can check what was
 * published without an EventAdmin; subscriptions are refused.
 */
package com.solvevan.bte.fresk.gui.event;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.e4.core.services.events.IEventBroker;
import org.osgi.service.event.EventHandler;

/**
 * Bus d'événements des tests : enregistre ce qui est posté (sujet, donnée), sans EventAdmin.
 */
public class BrokerEnregistreur implements IEventBroker {

    /** Les événements postés, dans l'ordre. */
    public final List<Object[]> postes = new ArrayList<Object[]>();

    @Override
    public boolean send(String topic, Object data) {
        // send is synchronous in the broker interface, but here it is recorded exactly like post,
        // so tests see no difference between the two.
        return post(topic, data);
    }

    @Override
    public boolean post(String topic, Object data) {
        postes.add(new Object[] {topic, data});
        return true;
    }

    @Override
    public boolean subscribe(String topic, EventHandler eventHandler) {
        // Every subscribe and unsubscribe returns false and registers nothing, so no handler ever
        // receives the recorded events.
        return false;
    }

    @Override
    public boolean subscribe(String topic, String filter, EventHandler eventHandler, boolean headers) {
        return false;
    }

    @Override
    public boolean unsubscribe(EventHandler eventHandler) {
        return false;
    }
}

package com.solvevan.bte.esic.e4app.ui;

import com.solvevan.bte.esic.services.ui.e4xmi.addon.GenericAddon;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;

import org.eclipse.e4.ui.model.application.ui.MUIElement;
import org.eclipse.e4.ui.workbench.UIEvents;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventHandler;

/**
 * Ajoute un addon chargé d'ecouter les événements des renderers
 *
 */
public class TestEventAddon extends GenericAddon  {

    /**
     * Prints each renderer event to standard output.
     */
    private EventHandler testHandler = new EventHandler() {
        @Override
        public void handleEvent(Event event) {

            // the object that changed, an MUIElement in our case
            MUIElement changedElement = (MUIElement)event.getProperty(UIEvents.EventTags.ELEMENT);
            // Assumes the ELEMENT property holds an MUIElement; a missing property throws
            // NullPointerException here.
            System.out.println(changedElement.getElementId());
            // the feature that changed
            System.out.println("** TYPE = " + event.getProperty("EventType"));

            // old and new values for this attribute
            System.out.println("NEW VALUE = " + event.getProperty("NewValue"));
            System.out.println("OLD VALUE = " + event.getProperty("OldValue"));
        }
    };


    @PostConstruct
    void hookListeners() {
        // The topic constant already ends with the wildcard of every sub-topic.
        // eventBroker is inherited from GenericAddon.
        eventBroker.subscribe(UIEvents.UIElement.TOPIC_RENDERER, testHandler);
    }

    @PreDestroy
    void unhookListeners() {
        // Stops the handler from receiving events once the addon is disposed.
        eventBroker.unsubscribe(testHandler);
    }
}

/*
 * Toggles the WebSocket console window of NotificationDispatcherUI once, when the add-on is
 * initialised and the WSCONSOLE system property is set. The toggle is queued on the Swing event
 * dispatch thread rather than run in init.
 */
package com.solvevan.bte.fresk.gui.addon;

import com.solvevan.esic.plugin.notification.dispatcher.NotificationDispatcherUI;

import javax.annotation.PostConstruct;
import javax.swing.SwingUtilities;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ShowWSConsoleAddOn {

    private static final Logger LOGGER = LoggerFactory.getLogger(ShowWSConsoleAddOn.class);

    /**
     * Read once, when the class loads. Any value enables the console and an unset property
     * disables it.
     */
    private static final String SHOW_CONSOLE = System.getProperty("WSCONSOLE");

    @PostConstruct
    public void init() {
        if (SHOW_CONSOLE != null) {
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    LOGGER.info("Lancement de la console WebSocket...");
                    NotificationDispatcherUI notificationDispatcherUI = NotificationDispatcherUI.getInstance();
                    // Flips the current visibility rather than forcing it on, so a console that is
                    // already shown is hidden.
                    notificationDispatcherUI.setVisible(!notificationDispatcherUI.isVisible());
                    LOGGER.info("Fin lancement de la console.");
                }
            });
        }
    }
}

/*
 * Topic names used when posting events on the event broker.
 */
package com.solvevan.bte.fresk.gui.event;

public interface FreskEvent {

    String TOPIC_UPDATE_ZONE = "UPDATE_ZONE";

    String TOPIC_FONCTION = "TOPIC/FONCTION";

    String MESSAGE_BAM = "bamMessage";

}

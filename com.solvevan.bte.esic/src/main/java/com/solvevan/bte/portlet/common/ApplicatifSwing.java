package com.solvevan.bte.portlet.common;

/**
 * Interface de marquage des applicatifs Swing (fenêtres) intégrés dans le portail.
 */
public interface ApplicatifSwing {
}

package com.solvevan.bte.esic.services.ui.modele.renderer.patch;

import org.eclipse.e4.ui.workbench.renderers.swt.StackRenderer;

/**
 * Renderer des piles d'onglets (MPartStack) de l'ESIC.
 */
public class StackRendererPatch extends StackRenderer {
}

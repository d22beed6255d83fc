package com.solvevan.bte.esic.services.ui.modele.renderer.patch;

import org.eclipse.e4.ui.workbench.renderers.swt.PerspectiveStackRenderer;

/**
 * Renderer de la pile des perspectives (espaces) de l'ESIC.
 */
public class PerspectiveStackRendererPatch extends PerspectiveStackRenderer {
}

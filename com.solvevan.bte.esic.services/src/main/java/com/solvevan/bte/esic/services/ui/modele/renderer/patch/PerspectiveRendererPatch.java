package com.solvevan.bte.esic.services.ui.modele.renderer.patch;

import org.eclipse.e4.ui.workbench.renderers.swt.PerspectiveRenderer;

/**
 * Renderer des perspectives (espaces) de l'ESIC.
 */
public class PerspectiveRendererPatch extends PerspectiveRenderer {
}

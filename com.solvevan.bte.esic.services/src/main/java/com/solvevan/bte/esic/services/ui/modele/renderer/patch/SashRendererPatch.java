package com.solvevan.bte.esic.services.ui.modele.renderer.patch;

import org.eclipse.e4.ui.workbench.renderers.swt.SashRenderer;

/**
 * Renderer des conteneurs à séparateurs (MPartSashContainer) de l'ESIC.
 */
public class SashRendererPatch extends SashRenderer {
}

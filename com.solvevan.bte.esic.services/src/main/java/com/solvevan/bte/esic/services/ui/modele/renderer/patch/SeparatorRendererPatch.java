package com.solvevan.bte.esic.services.ui.modele.renderer.patch;

import org.eclipse.e4.ui.workbench.renderers.swt.SeparatorRenderer;

/**
 * Renderer des séparateurs de menus et de barres d'outils de l'ESIC.
 */
public class SeparatorRendererPatch extends SeparatorRenderer {
}

package com.solvevan.bte.esic.services.ui.modele.renderer.patch;

import org.eclipse.e4.ui.workbench.renderers.swt.TrimBarRenderer;

/**
 * Renderer des barres de bordure (MTrimBar) de l'ESIC.
 */
public class TrimBarRendererPatch extends TrimBarRenderer {
}

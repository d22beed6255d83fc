package com.solvevan.bte.esic.services.ui.modele.renderer.patch;

import org.eclipse.e4.ui.workbench.renderers.swt.AreaRenderer;

/**
 * Renderer des zones (MArea) de l'ESIC.
 */
public class AreaRendererPatch extends AreaRenderer {
}

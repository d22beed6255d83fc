package com.solvevan.bte.esic.services.ui.modele.renderer.patch;

import org.eclipse.e4.ui.workbench.renderers.swt.ToolBarManagerRenderer;

/**
 * Renderer des barres d'outils (MToolBar) de l'ESIC.
 */
public class ToolBarManagerRendererPatch extends ToolBarManagerRenderer {
}

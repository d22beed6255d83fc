package com.solvevan.bte.esic.services.ui.modele.renderer.patch;

import org.eclipse.e4.ui.workbench.renderers.swt.ToolControlRenderer;

/**
 * Renderer des contrôles de barre d'outils (MToolControl) de l'ESIC.
 */
public class ToolControlRendererPatch extends ToolControlRenderer {
}

package com.solvevan.bte.esic.services.ui.modele.renderer.patch;

import org.eclipse.e4.ui.workbench.renderers.swt.MenuManagerRenderer;

/**
 * Renderer des menus (MMenu) de l'ESIC.
 */
public class MenuManagerRendererPatch extends MenuManagerRenderer {
}

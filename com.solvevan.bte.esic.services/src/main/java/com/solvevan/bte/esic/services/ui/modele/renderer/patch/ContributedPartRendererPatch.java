package com.solvevan.bte.esic.services.ui.modele.renderer.patch;

import org.eclipse.e4.ui.workbench.renderers.swt.ContributedPartRenderer;

/**
 * Renderer des parts (MPart) de l'ESIC.
 */
public class ContributedPartRendererPatch extends ContributedPartRenderer {
}

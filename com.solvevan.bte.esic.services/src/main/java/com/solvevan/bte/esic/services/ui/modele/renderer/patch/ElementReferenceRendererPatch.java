package com.solvevan.bte.esic.services.ui.modele.renderer.patch;

import org.eclipse.e4.ui.workbench.renderers.swt.ElementReferenceRenderer;

/**
 * Renderer des références d'éléments (MPlaceholder) de l'ESIC.
 */
public class ElementReferenceRendererPatch extends ElementReferenceRenderer {
}

package com.solvevan.bte.esic.services.ui.modele.renderer.patch;

import org.eclipse.e4.ui.workbench.renderers.swt.WBWRenderer;

/**
 * Renderer des fenêtres (MWindow) de l'ESIC : le shell garde le TrimmedPartLayout du renderer e4, dont FastZone lit la zone client.
 */
public class WBWRendererPatch extends WBWRenderer {
}

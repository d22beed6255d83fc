package com.solvevan.bte.esic.services.ui.modele.renderer;

import com.solvevan.bte.esic.services.ui.modele.renderer.patch.SashRendererPatch;

/**
 * Renderer de tous les conteneurs à séparateurs (MPartSashContainer) de l'ESIC : la taille de chaque
 * élément suit son containerData (ESICElementHelper réduit l'arbre des fonctions à "0").
 */
public class ESICSashRenderer extends SashRendererPatch {
}

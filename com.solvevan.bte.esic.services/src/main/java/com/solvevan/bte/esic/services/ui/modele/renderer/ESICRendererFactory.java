/*
 * Keeps one lazily created renderer per kind for the lifetime of this factory, so every matching
 * element shares that renderer's state. A stack whose id matches neither test falls through to the
 * parent factory, just like any element that is neither a stack nor a sash container.
 */
package com.solvevan.bte.esic.services.ui.modele.renderer;

import com.solvevan.bte.esic.services.ui.modele.renderer.patch.factory.ESICRenderedFactoryForPatch;

import org.eclipse.e4.ui.internal.workbench.swt.AbstractPartRenderer;
import org.eclipse.e4.ui.model.application.ui.MUIElement;
import org.eclipse.e4.ui.model.application.ui.basic.MPartSashContainer;
import org.eclipse.e4.ui.model.application.ui.basic.MPartStack;

/**
 * Stacks whose id starts with "zoneFonctionEtEditionClient", the stack "zoneEditionActions" (its
 * saved-search menu) and all sash containers each share one renderer, created and initialised on
 * first request; every other element goes to the parent factory.
 */
public class ESICRendererFactory extends ESICRenderedFactoryForPatch {

	/**
	 * Each field stays null until the first matching element is requested, and is then initialised
	 * once before being handed out.
	 */
	private ESICSashRenderer partSashRenderer;
	private NoStarStackRenderer noStarStackRenderer;
	private StackRendererForActions stackRendererForActions;
	
	public ESICRendererFactory() {
		super();
	}
	
	@Override
	public AbstractPartRenderer getRenderer(MUIElement uiElement, Object parent) {
		if(uiElement instanceof MPartStack) {
			if(uiElement.getElementId().startsWith("zoneFonctionEtEditionClient")){
				if (noStarStackRenderer == null) {
					noStarStackRenderer = new NoStarStackRenderer();
					super.initRenderer(noStarStackRenderer);
				}
				return noStarStackRenderer;
			}
			if(uiElement.getElementId().equals("zoneEditionActions")){
				if (stackRendererForActions == null) {
					stackRendererForActions = new StackRendererForActions();
					super.initRenderer(stackRendererForActions);
				}
				return stackRendererForActions;
			}
		} else {
			if(uiElement instanceof MPartSashContainer) {
				if(partSashRenderer == null){
					partSashRenderer = new ESICSashRenderer();
					initRenderer(partSashRenderer);
				}
				return partSashRenderer;
			}
		}
		
		// Reached by every non-sash, non-stack element and by stacks whose id matches neither
		// prefix nor exact name.
		return super.getRenderer(uiElement, parent);
	}
}

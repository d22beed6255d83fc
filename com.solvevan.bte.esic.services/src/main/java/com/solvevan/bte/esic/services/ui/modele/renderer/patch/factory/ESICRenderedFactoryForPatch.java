/*
 * Supplies the workbench with patched renderers, choosing one by the kind of model element being
 * rendered. Each renderer is created on first request, prepared with the inherited initRenderer,
 * kept in its own field, and then returned for every later element of that kind. The parent
 * argument plays no part in the choice. Kinds that match none of the checks get null rather than
 * the superclass's default renderer.
 */
package com.solvevan.bte.esic.services.ui.modele.renderer.patch.factory;

import com.solvevan.bte.esic.services.ui.modele.renderer.patch.AreaRendererPatch;
import com.solvevan.bte.esic.services.ui.modele.renderer.patch.ContributedPartRendererPatch;
import com.solvevan.bte.esic.services.ui.modele.renderer.patch.ElementReferenceRendererPatch;
import com.solvevan.bte.esic.services.ui.modele.renderer.patch.MenuManagerRendererPatch;
import com.solvevan.bte.esic.services.ui.modele.renderer.patch.PerspectiveRendererPatch;
import com.solvevan.bte.esic.services.ui.modele.renderer.patch.PerspectiveStackRendererPatch;
import com.solvevan.bte.esic.services.ui.modele.renderer.patch.SashRendererPatch;
import com.solvevan.bte.esic.services.ui.modele.renderer.patch.SeparatorRendererPatch;
import com.solvevan.bte.esic.services.ui.modele.renderer.patch.StackRendererPatch;
import com.solvevan.bte.esic.services.ui.modele.renderer.patch.ToolBarManagerRendererPatch;
import com.solvevan.bte.esic.services.ui.modele.renderer.patch.ToolControlRendererPatch;
import com.solvevan.bte.esic.services.ui.modele.renderer.patch.TrimBarRendererPatch;
import com.solvevan.bte.esic.services.ui.modele.renderer.patch.WBWRendererPatch;

import org.eclipse.e4.ui.internal.workbench.swt.AbstractPartRenderer;
import org.eclipse.e4.ui.model.application.ui.MUIElement;
import org.eclipse.e4.ui.model.application.ui.advanced.MArea;
import org.eclipse.e4.ui.model.application.ui.advanced.MPerspective;
import org.eclipse.e4.ui.model.application.ui.advanced.MPerspectiveStack;
import org.eclipse.e4.ui.model.application.ui.advanced.MPlaceholder;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.model.application.ui.basic.MPartSashContainer;
import org.eclipse.e4.ui.model.application.ui.basic.MPartStack;
import org.eclipse.e4.ui.model.application.ui.basic.MTrimBar;
import org.eclipse.e4.ui.model.application.ui.basic.MWindow;
import org.eclipse.e4.ui.model.application.ui.menu.MMenu;
import org.eclipse.e4.ui.model.application.ui.menu.MMenuSeparator;
import org.eclipse.e4.ui.model.application.ui.menu.MToolBar;
import org.eclipse.e4.ui.model.application.ui.menu.MToolBarSeparator;
import org.eclipse.e4.ui.model.application.ui.menu.MToolControl;
import org.eclipse.e4.ui.workbench.renderers.swt.WorkbenchRendererFactory;

/**
 * Creates the patched renderers, lazily, one per element kind.
 * 
 */
public class ESICRenderedFactoryForPatch extends WorkbenchRendererFactory {
	/**
	 * One cached renderer per element kind, each null until the first element of that kind is
	 * asked for; once set, it is shared by every element of that kind.
	 */
	private AreaRendererPatch areaRenderer;
    private MenuManagerRendererPatch menuRenderer;
    private ToolBarManagerRendererPatch toolbarRenderer;
    private SeparatorRendererPatch separatorRenderer;
    private ContributedPartRendererPatch contributedPartRenderer;
    private ElementReferenceRendererPatch elementRefRenderer;
    private PerspectiveStackRendererPatch perspStackRenderer;
    private PerspectiveRendererPatch perspRenderer;
    private SashRendererPatch partSashRenderer;
    private StackRendererPatch stackRenderer;
    private TrimBarRendererPatch trimBarRenderer;
    private ToolControlRendererPatch toolControlRenderer;
    private WBWRendererPatch wbwRenderer;
    /* (non-Javadoc)
     * @see org.eclipse.e4.ui.workbench.renderers.swt.WorkbenchRendererFactory#getRenderer(org.eclipse.e4.ui.model.application.ui.MUIElement, java.lang.Object)
     */
    @Override
    public AbstractPartRenderer getRenderer(MUIElement uiElement, Object parent) {
		// MArea is tested first because an area is also a sash container; placed after the
		// MPartSashContainer test, it would get the sash renderer instead.
		if (uiElement instanceof MArea) {
			// The null test makes creation and initRenderer happen once per factory, so a renderer
			// is never initialised twice.
			if (areaRenderer == null) {
				areaRenderer = new AreaRendererPatch();
				initRenderer(areaRenderer);
			}
			return areaRenderer;
		}
    	
        // The chain stops at the first match, so an element that implements several of these
        // interfaces gets the renderer of the earliest test that matches it.
        if (uiElement instanceof MPart) {
        	if (contributedPartRenderer == null)
        	{
        		contributedPartRenderer = new ContributedPartRendererPatch();
        		initRenderer(contributedPartRenderer);
        	}
        	return contributedPartRenderer;
        } else if (uiElement instanceof MMenu)
        {
        	if (menuRenderer == null)
        	{
        		menuRenderer = new MenuManagerRendererPatch();
        		initRenderer(menuRenderer);
        	}
        	return menuRenderer;
        } 
        else if (uiElement instanceof MToolBar) 
        {
        	if (toolbarRenderer == null)
        	{
        		toolbarRenderer = new ToolBarManagerRendererPatch();
        		initRenderer(toolbarRenderer);
        	}
        	return toolbarRenderer;
        }
        else if (uiElement instanceof MMenuSeparator || uiElement instanceof MToolBarSeparator)
        {
        	// Menu separators and toolbar separators share one renderer instance.
        	if (separatorRenderer == null)
        	{
        		separatorRenderer = new SeparatorRendererPatch();
        		initRenderer(separatorRenderer);
        	}
        	return separatorRenderer;
        }
        else if (uiElement instanceof MPlaceholder)
        {
        	if (elementRefRenderer == null)
        	{
        		elementRefRenderer = new ElementReferenceRendererPatch();
        		initRenderer(elementRefRenderer);
        	}
        	return elementRefRenderer;
        }
        else if (uiElement instanceof MPerspective)
        {
        	if (perspRenderer == null)
        	{
        		perspRenderer = new PerspectiveRendererPatch();
        		initRenderer(perspRenderer);
        	}
        	return perspRenderer;
        }
        else if (uiElement instanceof MPerspectiveStack)
        {
        	if (perspStackRenderer == null)
        	{
        		perspStackRenderer = new PerspectiveStackRendererPatch();
        		initRenderer(perspStackRenderer);
        	}
        	return perspStackRenderer;
        }
        else if (uiElement instanceof MPartSashContainer)
        {
        	if (partSashRenderer == null)
        	{
        		partSashRenderer = new SashRendererPatch();
        		initRenderer(partSashRenderer);
        	}
        	return partSashRenderer;
        }
        else if (uiElement instanceof MPartStack)
        {
        	if (stackRenderer == null)
        	{
        		stackRenderer = new StackRendererPatch();
        		initRenderer(stackRenderer);
        	}
        	return stackRenderer;
        }
        else if (uiElement instanceof MTrimBar)
        {
        	if (trimBarRenderer == null)
        	{
        		trimBarRenderer = new TrimBarRendererPatch();
        		initRenderer(trimBarRenderer);
        	}
        	return trimBarRenderer;
        }
        else if (uiElement instanceof MToolControl)
        {
        	if (toolControlRenderer == null)
        	{
        		toolControlRenderer = new ToolControlRendererPatch();
        		initRenderer(toolControlRenderer);
        	}
        	return toolControlRenderer;
        }
        else if (uiElement instanceof MWindow)
        {
        	// Tested last, so any window subtype that reaches this point uses the same window
        	// renderer.
        	if (wbwRenderer == null)
        	{
        		wbwRenderer = new WBWRendererPatch();
        		initRenderer(wbwRenderer);
        	}
        	return wbwRenderer;
        }
        // Reached for every element kind not tested above; the superclass's getRenderer is never
        // called, so this factory supplies no renderer for those kinds.
        return null;
    }

}

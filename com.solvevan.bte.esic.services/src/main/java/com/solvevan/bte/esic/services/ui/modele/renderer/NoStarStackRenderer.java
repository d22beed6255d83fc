/*
 * Removes the leading "*" that the stack renderer puts on the tab of a dirty part, both when a tab
 * is created and after each tab update by the base renderer. For a placeholder, the part it refers
 * to is checked.
 */
package com.solvevan.bte.esic.services.ui.modele.renderer;

import com.solvevan.bte.esic.services.ui.modele.renderer.patch.StackRendererPatch;

import org.eclipse.e4.ui.model.application.ui.MDirtyable;
import org.eclipse.e4.ui.model.application.ui.MElementContainer;
import org.eclipse.e4.ui.model.application.ui.MUIElement;
import org.eclipse.e4.ui.model.application.ui.advanced.MPlaceholder;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.swt.custom.CTabItem;

/**
 * Renderer des piles d'onglets clients : leurs parts sont toujours "dirty" (PartBuilder les marque),
 * leur onglet est affiché sans l'étoile de modification.
 */
public class NoStarStackRenderer extends StackRendererPatch {

	@Override
	protected void createTab(MElementContainer<MUIElement> stack, MUIElement element) {
		super.createTab(stack, element);
		// A placeholder's tab stands for the element it references, so the dirty check uses
		// getRef().
		MUIElement part = element instanceof MPlaceholder ? ((MPlaceholder) element).getRef() : element;
		if (part instanceof MPart) {
			retirerEtoile(findItemForPart((MPart) part), (MPart) part);
		}
	}

	@Override
	protected void updateTab(CTabItem cti, MPart part, String attName, Object newValue) {
		super.updateTab(cti, part, attName, newValue);
		// Runs after super, so a star that the base update has just put back is removed again; for
		// example "*Client" becomes "Client".
		retirerEtoile(cti, part);
	}

	private void retirerEtoile(CTabItem cti, MPart part) {
		// Text changes only for a dirty part whose title starts with "*". A clean part's tab, or a
		// second call on a tab already stripped, is left as is.
		if (cti != null && !cti.isDisposed() && part instanceof MDirtyable && ((MDirtyable) part).isDirty()
				&& cti.getText().startsWith("*")) {
			cti.setText(cti.getText().substring(1));
		}
	}
}

/*
 * Builds the home "Accueil" perspective inside a perspective stack: a vertical sash holding a
 * messages part above a shortcuts palette, weighted 60 and 40. The perspective is added,
 * registered and selected before its sash and parts are built. The messages part is added to the
 * sash first, which puts it on top. Both parts are registered in MUIElementManager, the messages
 * part also gets a context in ContexteManager, and both part IDs are mapped to "Accueil" in the
 * caller's map.
 */
package com.solvevan.bte.esic.services.ui.modele;

import com.solvevan.bte.esic.contexte.ContexteConversionException;
import com.solvevan.bte.esic.services.ContexteManager;
import com.solvevan.bte.portlet.common.ESICUtils;

import java.util.Map;

import org.eclipse.e4.ui.model.application.ui.advanced.MAdvancedFactory;
import org.eclipse.e4.ui.model.application.ui.advanced.MPerspective;
import org.eclipse.e4.ui.model.application.ui.advanced.MPerspectiveStack;
import org.eclipse.e4.ui.model.application.ui.basic.MBasicFactory;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.model.application.ui.basic.MPartSashContainer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UIModelBuilderExtensionForAccueil {

	public static final String ZONE_GESTION_MSG_UTILISATEUR = "zoneGestionMsgUtilisateur";
	public static final String ZONE_GESTION_RACCOURCIS = "zoneGestionDesRaccourcis";
	public static final String PERSPECTIVEID_ACCUEIL = "Accueil";

	private static class Holder {
		static final UIModelBuilderExtensionForAccueil INSTANCE = new UIModelBuilderExtensionForAccueil();
	}

	private static final Logger LOGGER = LoggerFactory
			.getLogger(UIModelBuilderExtensionForAccueil.class);

	public static UIModelBuilderExtensionForAccueil getInstance() {
		return Holder.INSTANCE ;
	}

	/**
	 * espaceIdByZoneId must be a non-null, mutable map; it is changed in place, and existing
	 * entries for the two zone IDs are overwritten.
	 */
	protected void buildFromDescription(MPerspectiveStack perspectiveStack,
			Map<String, String> espaceIdByZoneId) {

		final MPerspective accueilPerspective = MAdvancedFactory.INSTANCE
				.createPerspective();
		accueilPerspective.setElementId(PERSPECTIVEID_ACCUEIL);
		accueilPerspective.setLabel(PERSPECTIVEID_ACCUEIL);
		perspectiveStack.getChildren().add(accueilPerspective);
		MUIElementManager.getInstance().registerMUIElement(accueilPerspective);
		// Each call selects this perspective. A second call adds another perspective with the same
		// ID, and the registry then keeps only the later one.
		perspectiveStack.setSelectedElement(accueilPerspective);
		final MPartSashContainer sash = buildSash(accueilPerspective);
		buildInformationsPart(sash);
		buildPaletteOutilsPart(sash);

		initEspaceIdByZoneId(espaceIdByZoneId);

	}

	private void buildPaletteOutilsPart(MPartSashContainer sash) {
		final MPart paletteOutilsPart = basic_buildPaletteOutilsPart();
		// Weight 40 against the messages part's 60 gives the palette two fifths of the sash.
		paletteOutilsPart.setContainerData("40");

		sash.getChildren().add(paletteOutilsPart);
	}

	private MPart basic_buildPaletteOutilsPart() {
		final MPart paletteOutilsPart = MBasicFactory.INSTANCE.createPart();
		paletteOutilsPart.setElementId(ZONE_GESTION_RACCOURCIS);
		// A bundleclass URI names the bundle and the class that e4 loads when the part is
		// rendered.
		paletteOutilsPart
				.setContributionURI("bundleclass://com.solvevan.bte.fresk.GUI/com.solvevan.bte.fresk.gui.part.PaletteOutilsPart");
		paletteOutilsPart.setVisible(true);

		MUIElementManager.getInstance().registerMUIElement(paletteOutilsPart);
		return paletteOutilsPart;
	}

	private void buildInformationsPart(MPartSashContainer sash) {

		final MPart newMPart = MBasicFactory.INSTANCE.createPart();
		newMPart.setElementId(ZONE_GESTION_MSG_UTILISATEUR);
		newMPart.setContributionURI("bundleclass://com.solvevan.bte.esic.services/com.solvevan.bte.esic.services.ui.swt.extension.ESICPart");
		newMPart.setVisible(true);

		newMPart.setElementId(ZONE_GESTION_MSG_UTILISATEUR);

		// The registry holds this same object, so the container data set next is visible through
		// it.
		MUIElementManager.getInstance().registerMUIElement(newMPart);

		newMPart.setContainerData("60");

		// The context is registered under the part's ID. If conversion fails, the stack trace is
		// printed and the part is still added without a context.
		try {
			ContexteManager.getInstance().registerContexte(ZONE_GESTION_MSG_UTILISATEUR,ESICUtils.alimenterContexteTechnique(ESICUtils.creerContexte()));	
		} catch (ContexteConversionException e) {
			e.printStackTrace();
		} 


		sash.getChildren().add(newMPart);
	}

	private MPartSashContainer buildSash(MPerspective accueilPerspective) {
		final MPartSashContainer sash = MBasicFactory.INSTANCE
				.createPartSashContainer();
		sash.setVisible(true);
		sash.setElementId(PERSPECTIVEID_ACCUEIL + "/sash");
		// With horizontal set to false, the children are stacked top to bottom in the order they
		// are added.
		sash.setHorizontal(false);
		sash.setToBeRendered(true);
		accueilPerspective.getChildren().add(sash);
		return sash;
	}

	/**
	 * Maps both zone IDs to the "Accueil" perspective ID; it is protected, so subclasses can
	 * change the mapping.
	 */
	protected void initEspaceIdByZoneId(Map<String, String> espaceIdByZoneId) {
		espaceIdByZoneId.put(ZONE_GESTION_MSG_UTILISATEUR, PERSPECTIVEID_ACCUEIL);
		espaceIdByZoneId.put(ZONE_GESTION_RACCOURCIS, PERSPECTIVEID_ACCUEIL);
	}

}

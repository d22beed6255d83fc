/*
 * Maps element IDs to MUIConstructionControle records, one per registered MUIElement. getInstance
 * returns a shared, lazily created list, but the public constructor also allows separate lists.
 */
package com.solvevan.bte.esic.services.ui.modele;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.e4.ui.model.application.ui.MUIElement;

public class MUIConstructionControleList {
	
	
	private  Map<String, MUIConstructionControle> aReconstruireMuiElement;
	
	private static class Holder {
		static final  MUIConstructionControleList INSTANCE= new MUIConstructionControleList();
	}
	
	public  static MUIConstructionControleList getInstance() {
		return Holder.INSTANCE;
	}
	
	public MUIConstructionControleList(){
		aReconstruireMuiElement = new HashMap<String, MUIConstructionControle>();
	}
	

	
	public void  register(final MUIElement unElement){
		final String elementId  = unElement.getElementId();
		// Registering the same ID again replaces the record and resets both flags to false.
		aReconstruireMuiElement.put(elementId, new MUIConstructionControle(elementId));
	}
	
	
	public  MUIConstructionControle elementFor( final MUIElement unElement){
		// Returns null when the element was never registered.
		return aReconstruireMuiElement.get(unElement.getElementId());
	}
	
	
	public void unRegister(final MUIElement unElement) {
		aReconstruireMuiElement.remove(unElement.getElementId());
	}


}

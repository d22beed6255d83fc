/*
 * Mutable per-element record holding an element ID and two construction flags, both false when
 * created. The setters never check one flag against the other, so both can be true at the same
 * time.
 */
package com.solvevan.bte.esic.services.ui.modele;

public class MUIConstructionControle {

	String elementId;
	boolean isUnderConstruct;
	boolean isConstruct;

	
	public MUIConstructionControle (String elementId) {
		this.elementId = elementId;
		isUnderConstruct = false;
		isConstruct = false;
	}
	
	public String getElementId() {
		return elementId;
	}
	public void setElementId(String elementId) {
		this.elementId = elementId;
	}
	public boolean isUnderConstruct() {
		return isUnderConstruct;
	}
	public void setUnderConstruct(boolean isUnderConstruct) {
		this.isUnderConstruct = isUnderConstruct;
	}
	public boolean isConstruct() {
		return isConstruct;
	}
	public void setConstruct(boolean isConstruct) {
		this.isConstruct = isConstruct;
	}
	
}

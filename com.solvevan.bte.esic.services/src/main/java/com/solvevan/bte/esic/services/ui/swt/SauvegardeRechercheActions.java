/*
 * Holds a saved search as an identifier plus user label; one popup lists these labels in its combo
 * and opens the matching tab, the other creates or renames them.
 */
package com.solvevan.bte.esic.services.ui.swt;

public class SauvegardeRechercheActions {
	
	public SauvegardeRechercheActions(Integer identifiant,String libelleUtilisateur){
		this.identifiant=identifiant;
		this.libelleUtilisateur=libelleUtilisateur;
	}
	public Integer getIdentifiant() {
		return identifiant;
	}
	public void setIdentifiant(Integer identifiant) {
		this.identifiant = identifiant;
	}
	public String getLibelleUtilisateur() {
		return libelleUtilisateur;
	}
	public void setLibelleUtilisateur(String libelleUtilisateur) {
		this.libelleUtilisateur = libelleUtilisateur;
	}
	/**
	 * Public, so callers may bypass the accessors.
	 */
	public Integer identifiant;
	public String libelleUtilisateur;

}

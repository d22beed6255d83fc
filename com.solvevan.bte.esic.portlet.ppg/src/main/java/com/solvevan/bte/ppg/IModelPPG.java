package com.solvevan.bte.ppg;

/**
 * Contract offered to client code. In the table model, getContexteSelectionne returns null when no
 * row is selected.
 */
public interface IModelPPG {

	/**
	 * Ajoute le contexte dans le presse-papier
	 * @param id
	 * @param type
	 * @param libelle
	 * @throws PPGException
	 */
	public void addToPPG(String id, String type, String libelle) throws PPGException;
	
	/**
	 * @return login de l'utilisateur
	 */
	public String getLogin();
	
	/**
	 * @return contexte sélectionné
	 */
	public InfoPPG getContexteSelectionne();	

}

/*
 * Opens the file whose path the context holds with the desktop's default application, after
 * checking that it exists. executer rejects a null path and wraps every failure, including its own
 * checks, in an ExecutionException. bureautiqueVisualiserKSL is also called directly with a path,
 * as the watermark action does, and then throws the missing-file error unwrapped.
 */
package com.solvevan.bte.esic.portlet.command.actions;

import com.solvevan.bte.esic.contexte.ContexteESIC;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ActionVisualisationKSL implements ActionCmdSimple<ContexteESIC> {

	
	private static final Logger LOGGER = LoggerFactory
			.getLogger(ActionVisualisationKSL.class);
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void executer(final ContexteESIC contexte)
			throws ExecutionException {

		try {
			if (contexte.getPathEtNomFichierVisualisationPCL() == null) {
				throw new ExecutionException("Nom du fichier à visualiser null dans le contexte.");
			}

			bureautiqueVisualiserKSL(
					contexte.getPathEtNomFichierVisualisationPCL());
		} catch (Exception ex) {
			throw new ExecutionException(
					"Erreur rencontrée lors d'une demande de visualisation",
					ex);
		}
	}

	/**
	 * Lance la visualisation d'un fichier.
	 * 
	 * @param pathFicVisu nom du fichier à visualiser.
	 */
	void bureautiqueVisualiserKSL(final String pathFicVisu)
			throws ExecutionException, IOException {

		final File ficVisu = new File(pathFicVisu);
		if (ficVisu.exists()) {
			LOGGER.info("Ouverture du fichier {} ", pathFicVisu);
			Desktop.getDesktop().open(ficVisu);
		} else {
			throw new ExecutionException(new StringBuilder(
					"Fichier inexistant ").append(pathFicVisu).toString());
		}
	}

}

/*
 * Shows a watermarked view of a print file. The path from the context goes to
 * ActionGenererFiligrane, which produces a watermarked file, and the returned path is opened
 * through ActionVisualisationKSL. Both helpers are created once in the constructor and reused.
 * Every failure, including the null-path check, is wrapped in one ExecutionException, so the
 * null-path error arrives as its cause.
 */
package com.solvevan.bte.esic.portlet.command.actions;

import com.solvevan.bte.esic.contexte.ContexteESIC;
import com.solvevan.bte.services.serviceconf.ConversionException;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

public class ActionVisualisationFiligrane implements ActionCmdSimple<ContexteESIC> {

	private ActionGenererFiligrane actionGF = null;
	private ActionVisualisationKSL actionVKSL = null;

	public ActionVisualisationFiligrane() {
		actionGF = new ActionGenererFiligrane();
		actionVKSL = new ActionVisualisationKSL();
	}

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

			bureautiqueVisualiserFiligrane(
					contexte.getPathEtNomFichierVisualisationPCL());
		} catch (Exception ex) {
			throw new ExecutionException(
					"Erreur rencontrée lors d'une demande de visualisation",
					ex);
		}
	}

	/**
	 * Lance la visualisation d'un fichier avec filigrane.
	 * 
	 * @param pclPath nom du fichier à visualiser.
	 */
	void bureautiqueVisualiserFiligrane(final String pclPath)
			throws IOException, ExecutionException, InterruptedException, TimeoutException, ConversionException {

		final String pclFiligrane = this.actionGF
				.bureautiqueGenererVisuFiligrane(pclPath);

		this.actionVKSL.bureautiqueVisualiserKSL(pclFiligrane);
	}

}

/*
 * Hands the whole ESIC context to ActionGedController.handleGEDObject, logging the call first. Any
 * exception the controller throws is wrapped in an ExecutionException, so callers see only that
 * one checked exception type.
 */
package com.solvevan.bte.esic.portlet.command.actions;

import com.solvevan.bte.esic.contexte.ContexteESIC;
import com.solvevan.fes.ged.controller.ActionGedController;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Classe commande pour la GED.
 */
public class ActionGED implements ActionCmdSimple<ContexteESIC> {

  private static final Logger LOGGER = LoggerFactory.getLogger(ActionGED.class);

  /**
   * {@inheritDoc}
   */
  @Override
  public void executer(ContexteESIC contexteESIC) throws ExecutionException {
    try {
      LOGGER.info("Lancement de ActionGedController.handleGEDObject({})", contexteESIC);
      ActionGedController.handleGEDObject(contexteESIC);
    } catch (Exception ex) {
      throw new ExecutionException("Erreur lors de l'appel à GedUtilities.handleGEDObject", ex);
    }
  }
}

/*
 * Prints a watermarked version of the context's print PCL file. It reuses ActionGenererFiligrane
 * to build a temporary PCL carrying the print watermark, then ActionImpressionKSL to print that
 * file the requested number of times. The copy count comes from the context and falls back to one
 * when it is absent or not a number.
 */
package com.solvevan.bte.esic.portlet.command.actions;

import com.solvevan.bte.esic.contexte.ContexteESIC;
import com.solvevan.bte.services.serviceconf.ConversionException;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ActionImpressionFiligrane implements ActionCmdSimple<ContexteESIC> {

  private static final Logger LOGGER = LoggerFactory.getLogger(ActionImpressionFiligrane.class);

  private ActionGenererFiligrane actionGF = null;
  private ActionImpressionKSL actionIKSL = null;

  public ActionImpressionFiligrane() {
    actionGF = new ActionGenererFiligrane();
    actionIKSL = new ActionImpressionKSL();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void executer(ContexteESIC contexte) throws ExecutionException {
    try {
      // One copy is kept as the default when the count is null or cannot be parsed: "3" gives 3,
      // while "x" logs a warning and gives 1.
      int nbImp = 1;

      if (contexte.getPathEtNomFichierImpressionPCL() == null) {
        throw new ExecutionException("Nom du fichier à visualiser null dans le contexte.");
      } else {
        try {
          if (contexte.getNombreImpressionPCL() != null) {
            // le champ NOMBRE_IMPRESSION_PCL contient directement le nombre d'impressions
            nbImp = Integer.valueOf(contexte.getNombreImpressionPCL());
          } else {
            LOGGER.warn("Le nombre d'impression dans le contexte est null, une seule impression");
          }
        } catch (NumberFormatException nfe) {
          LOGGER.warn("Le nombre d'impression dans le contexte n'est pas exploitable ("
              + contexte.getNombreImpressionPCL() + "), une seule impression", nfe);
        }
        // A parse failure does not stop printing; only a missing file path does.
        bureautiqueImprimerFiligrane(contexte.getPathEtNomFichierImpressionPCL(), nbImp);

      }
    } catch (Exception ex) {
      throw new ExecutionException("Erreur rencontrée lors d'une demande de visualisation", ex);
    }
  }

  void bureautiqueImprimerFiligrane(String pathEtNomFichierImpressionPCL,
      int nombreImpressionPCL) throws IOException,
      ConversionException, InterruptedException, TimeoutException {

    // Printing uses the temporary file returned by the generator, not the original path.
    String pclFiligrane = actionGF.bureautiqueGenererImpFiligrane(pathEtNomFichierImpressionPCL);
    actionIKSL.bureautiqueImprimerCmd(pclFiligrane, nombreImpressionPCL);
  }
}

/*
 * Prints a PCL file by running the command configured under bureautique.ksl.imprimer.cmd once for
 * each requested copy. executer reads the file path and the copy count from the context, and the
 * count defaults to one. bureautiqueImprimerCmd, which ActionImpressionFiligrane also calls,
 * builds the command line and runs it synchronously in a loop.
 */
package com.solvevan.bte.esic.portlet.command.actions;

import com.solvevan.bte.esic.contexte.ContexteESIC;
import com.solvevan.bte.services.serviceconf.Configuration;
import com.solvevan.bte.services.serviceconf.ConfigurationManager;
import com.solvevan.bte.services.serviceconf.ConversionException;
import com.solvevan.bte.services.serviceconf.ServiceConfiguration;

import java.io.IOException;

import org.apache.commons.exec.CommandLine;
import org.apache.commons.exec.DefaultExecutor;
import org.apache.commons.exec.ExecuteException;
import org.apache.commons.exec.ExecuteWatchdog;
import org.apache.commons.exec.PumpStreamHandler;
import org.apache.commons.exec.ShutdownHookProcessDestroyer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ActionImpressionKSL implements ActionCmdSimple<ContexteESIC> {

  private static final Logger LOGGER = LoggerFactory.getLogger(ActionImpressionKSL.class);

  private static final String BUREAUTIQUE_IMPRIMER_CMD = "bureautique.ksl.imprimer.cmd";

  /**
   * {@inheritDoc}
   */
  @Override
  public void executer(ContexteESIC contexte) throws ExecutionException {
    try {
      // The count stays at one when the context value is null or not numeric: "2" prints twice,
      // while "abc" logs a warning and prints once.
      int nbImp = 1;

      if (contexte.getPathEtNomFichierImpressionPCL() == null) {
        throw new ExecutionException("Nom du fichier à imprimer null dans le contexte.");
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
        // A parsed count is used as is, including zero or negative values.
        bureautiqueImprimerCmd(contexte.getPathEtNomFichierImpressionPCL(), nbImp);
      }
    } catch (Exception ex) {
      throw new ExecutionException("Erreur rencontrée lors d'une demande d'impression", ex);
    }
  }

  void bureautiqueImprimerCmd(String pathEtFichierDonnees, int nbrDeCopies) throws ConversionException,
      ExecuteException, IOException {
    CommandLine cmdLine = null;

    ServiceConfiguration serviceConfiguration =
        ConfigurationManager.getInstance().getServiceConfiguration();
    Configuration configuration = serviceConfiguration.getConfiguration();
    String commande = configuration.getString(BUREAUTIQUE_IMPRIMER_CMD);

    cmdLine = new CommandLine(commande);
    // Because addArgument is used with its default quoting, commons-exec can quote a path that
    // contains spaces.
    cmdLine.addArgument(pathEtFichierDonnees);

    LOGGER.info("Nombre de copie(s) = {}", nbrDeCopies);
    // Each copy is made by running the command again. A count of zero or less runs nothing, so "0"
    // in the context prints no copy.
    for (int i = 1; i <= nbrDeCopies; i++) {
      PumpStreamHandler streamHandler = new PumpStreamHandler(System.out, System.err);
      // Each run gets new handlers, and the watchdog kills a run still going after 10 000 ms.
      ExecuteWatchdog watchdog = new ExecuteWatchdog(10 * 1000);
      ShutdownHookProcessDestroyer processDestroyer = new ShutdownHookProcessDestroyer();

      DefaultExecutor executor = new DefaultExecutor();
      executor.setStreamHandler(streamHandler);
      executor.setWatchdog(watchdog);
      executor.setProcessDestroyer(processDestroyer);

      LOGGER.info("Exécution de {}", cmdLine);
      // DefaultExecutor.execute waits for the process and throws ExecuteException on a non-zero
      // exit value by default, which ends the loop before the remaining copies.
      int retour = executor.execute(cmdLine);
      LOGGER.info("Code retour {}", retour);
    }
  }

}

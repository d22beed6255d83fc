/*
 * Composes a DLS document from a data file named in the context. It first makes sure the JfServer
 * helper is running, then starts a configured composer command on that file. Both steps read their
 * settings from ConfigurationManager's service configuration on every call. The isJFServerLance
 * flag is set once JfServer has been launched or found running, so later calls on the same
 * instance skip the whole start check. TasksListCMD is asked whether JfServer is already running,
 * and the composer runs asynchronously, with executer waiting at most ten seconds for it.
 */
package com.solvevan.bte.esic.portlet.command.actions;

import com.solvevan.bte.esic.contexte.ContexteESIC;
import com.solvevan.bte.services.serviceconf.Configuration;
import com.solvevan.bte.services.serviceconf.ConfigurationManager;
import com.solvevan.bte.services.serviceconf.ConversionException;
import com.solvevan.bte.services.serviceconf.ServiceConfiguration;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;

import org.apache.commons.exec.CommandLine;
import org.apache.commons.exec.DefaultExecuteResultHandler;
import org.apache.commons.exec.DefaultExecutor;
import org.apache.commons.exec.ExecuteException;
import org.apache.commons.exec.PumpStreamHandler;
import org.apache.commons.exec.ShutdownHookProcessDestroyer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ActionCompositionDLS implements ActionCmdSimple<ContexteESIC> {

  private static final Logger LOGGER = LoggerFactory.getLogger(ActionCompositionDLS.class);

  private static final String BUREAUTIQUE_IS_JF_SERVER_A_LANCER = "bureautique.dsl.isJFServerALancer";
  private static final String BUREAUTIQUE_COMPOSER_REPERTOIRE_CIBLE = "bureautique.dsl.composer.repertoire.cible";
  private static final String BUREAUTIQUE_COMPOSER_REPERTOIRE_SOURCE = "bureautique.dsl.composer.repertoire.source";
  private static final String BUREAUTIQUE_COMPOSER_CMD = "bureautique.dsl.composer.cmd";
  private static final String BUREAUTIQUE_LANCER_CMD = "bureautique.dsl.lancer.cmd";

  /**
   * True once JfServer has been started by this instance or reported as running; nothing in this
   * class sets it back to false.
   */
  private boolean isJFServerLance = false;
  private TasksListCMD taskslistCMD = null;

  public ActionCompositionDLS() {
    taskslistCMD = new TasksListCMD();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void executer(ContexteESIC contexte) throws ExecutionException {
    // A null file name is rejected before anything is launched.
    if (contexte.getNomFichierCompositionDLS() == null) {
      throw new ExecutionException("Nom du fichier à visualiser null dans le contexte.");
    } else {
      try {
        // Any exception from either step, including configuration errors, is wrapped in the
        // ExecutionException below.
        bureautiqueLancerJfServer();
        bureautiqueComposerCmd(contexte.getNomFichierCompositionDLS());

      } catch (Exception ex) {
        throw new ExecutionException("Erreur rencontrée lors d'une demande de visualisation", ex);
      }
    }
  }

  void bureautiqueLancerJfServer() throws IOException, Exception {
    if (!isJFServerLance) {

      ServiceConfiguration serviceConfiguration = ConfigurationManager.getInstance().getServiceConfiguration();
      Configuration configuration = serviceConfiguration.getConfiguration();
      boolean isJFServerALancer =
          configuration.getBoolean(BUREAUTIQUE_IS_JF_SERVER_A_LANCER);

      // A launch happens only when the configuration asks for it and TasksListCMD finds no running
      // JfServer. A missing command key or a nonexistent file only logs a warning and leaves the
      // flag false, so the next call tries again.
      if (isJFServerALancer && !taskslistCMD.isJFServerLance()) {
        String commande = configuration.getString(BUREAUTIQUE_LANCER_CMD);
        if (commande != null) {
          File cmdFile = new File(commande);
          if (cmdFile.exists()) {
            LOGGER.info("Démarrage JfServer...");
            // Desktop.open hands the file to the platform's default handler instead of starting it
            // as a child process.
            Desktop.getDesktop().open(new File(commande));
            LOGGER.info("JfServer en cours.");
            isJFServerLance = true;
          } else {
            LOGGER.warn("Impossible de démarrer JfServer, {} inexistant.", cmdFile.getAbsolutePath());
          }
        } else {
          LOGGER.warn("Impossible de démarrer JfServer, ligne de commande non définie dans la configuration (clé={})",
              BUREAUTIQUE_LANCER_CMD);
        }
      } else {
        if (!isJFServerALancer) {
          LOGGER.info("Bureautique non configuée pour lancer JfServer.");
        } else {
          LOGGER.info("JfServer déjà en cours.");
          // A JfServer that is already running counts as launched, so TasksListCMD is not asked
          // again.
          isJFServerLance = true;
        }
      }

    }

  }

  void bureautiqueComposerCmd(String fichierDonnees) throws ConversionException, ExecuteException, IOException,
      InterruptedException {
    CommandLine cmdLine = null;

    ServiceConfiguration serviceConfiguration =
        ConfigurationManager.getInstance().getServiceConfiguration();
    Configuration configuration = serviceConfiguration.getConfiguration();
    String commande = configuration.getString(BUREAUTIQUE_COMPOSER_CMD);
    String repertoireSource = configuration.getString(BUREAUTIQUE_COMPOSER_REPERTOIRE_SOURCE);
    // Plain string concatenation, so the source directory must end with a separator: "/data/" plus
    // "f.xml" gives "/data/f.xml", while "/data" would give "/dataf.xml".
    String fichierSource = repertoireSource + fichierDonnees;
    String repertoireCible = configuration.getString(BUREAUTIQUE_COMPOSER_REPERTOIRE_CIBLE);

    PumpStreamHandler streamHandler = new PumpStreamHandler(System.out, System.err);

    DefaultExecuteResultHandler resultHandler = new DefaultExecuteResultHandler();
    // The destroyer kills the composer if the JVM shuts down while it is still running.
    ShutdownHookProcessDestroyer processDestroyer = new ShutdownHookProcessDestroyer();

    cmdLine = new CommandLine(commande);
    cmdLine.addArgument(fichierSource);
    cmdLine.addArgument(repertoireCible);

    DefaultExecutor executor = new DefaultExecutor();
    executor.setStreamHandler(streamHandler);
    executor.setProcessDestroyer(processDestroyer);

    LOGGER.info("Exécution de {}", cmdLine);
    // With a result handler, execute returns at once. waitFor then blocks for up to 10 000 ms, and
    // the method returns after that even if the composer has not finished, without reading its
    // exit code.
    executor.execute(cmdLine, resultHandler);
    resultHandler.waitFor(10 * 1000);
  }

}

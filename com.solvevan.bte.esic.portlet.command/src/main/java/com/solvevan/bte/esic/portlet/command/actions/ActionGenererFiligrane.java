/*
 * Produces a watermarked copy of a PCL file by running the sview tool configured under
 * bureautique.ksl.sview. executer prefers the visualisation path from the context and falls back
 * to the print path. Each path is paired with its own watermark file read from configuration. The
 * package-private helpers return the path of a temporary PCL file holding the result, and
 * ActionImpressionFiligrane then prints that file.
 */
package com.solvevan.bte.esic.portlet.command.actions;

import com.solvevan.bte.esic.contexte.ContexteESIC;
import com.solvevan.bte.services.serviceconf.Configuration;
import com.solvevan.bte.services.serviceconf.ConfigurationManager;
import com.solvevan.bte.services.serviceconf.ConversionException;
import com.solvevan.bte.services.serviceconf.ServiceConfiguration;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeoutException;

import org.apache.commons.exec.CommandLine;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ActionGenererFiligrane implements ActionCmdSimple<ContexteESIC> {

  private static final int TIMEOUT = 60 * 1000;

  private static final Logger LOGGER = LoggerFactory.getLogger(ActionGenererFiligrane.class);

  private static final String BUREAUTIQUE_SVIEW = "bureautique.ksl.sview";
  private static final String BUREAUTIQUE_FILIGRANE_VISU = "bureautique.ksl.filigrane.visu";
  private static final String BUREAUTIQUE_FILIGRANE_IMP = "bureautique.ksl.filigrane.imp";

  /**
   * {@inheritDoc}
   */
  @Override
  public void executer(ContexteESIC contexte) throws ExecutionException {
    try {
      // Visualisation takes priority when both paths are set; the print path is used only when the
      // visualisation path is null.
      if (contexte.getPathEtNomFichierVisualisationPCL() != null) {
        bureautiqueGenererVisuFiligrane(contexte.getPathEtNomFichierVisualisationPCL());
      } else if (contexte.getPathEtNomFichierImpressionPCL() != null) {
        bureautiqueGenererImpFiligrane(contexte.getPathEtNomFichierImpressionPCL());
      } else {
        // This exception is caught just below and wrapped again, so callers see it as the cause of
        // the generic watermark error.
        throw new ExecutionException("Aucun nom de fichier avec filigrane dans le contexte.");
      }
    } catch (Exception ex) {
      throw new ExecutionException("Erreur lors de la génération d'un filigrane", ex);
    }
  }

  String bureautiqueGenererImpFiligrane(String pathEtNomFichierImpressionPCL) throws ConversionException, IOException,
      InterruptedException, TimeoutException {
    ServiceConfiguration serviceConfiguration =
        ConfigurationManager.getInstance().getServiceConfiguration();
    Configuration configuration = serviceConfiguration.getConfiguration();

    String filigranePath = configuration.getString(BUREAUTIQUE_FILIGRANE_IMP);

    return bureautiqueGenererFiligrane(pathEtNomFichierImpressionPCL, filigranePath);
  }

  String bureautiqueGenererVisuFiligrane(String pathEtNomFichierVisualisationPCL) throws ConversionException,
      IOException, InterruptedException, TimeoutException {

    ServiceConfiguration serviceConfiguration =
        ConfigurationManager.getInstance().getServiceConfiguration();
    Configuration configuration = serviceConfiguration.getConfiguration();

    String filigranePath = configuration.getString(BUREAUTIQUE_FILIGRANE_VISU);

    return bureautiqueGenererFiligrane(pathEtNomFichierVisualisationPCL, filigranePath);
  }

  /**
   * Genere un filigrane
   *
   * @param pclPath pcl originel
   * @param filigranePath filigrane a ajouter
   * @return chemin du fichier PCL temporaire généré
   */
  String bureautiqueGenererFiligrane(String pclPath,
      String filigranePath) throws IOException, InterruptedException, TimeoutException, ConversionException {
    CommandLine cmdLine = null;

    ServiceConfiguration serviceConfiguration =
        ConfigurationManager.getInstance().getServiceConfiguration();
    Configuration configuration = serviceConfiguration.getConfiguration();
    String commande = configuration.getString(BUREAUTIQUE_SVIEW);

    cmdLine = new CommandLine(commande);

    // A new temporary file named ESIC…pcl receives sview's output. deleteOnExit removes it only
    // when the JVM ends, so the file outlives this call and can be used by the printing step.
    File ficFiligrane = File.createTempFile("ESIC", ".pcl");

    // delete on exit
    ficFiligrane.deleteOnExit();

    // The check runs before the path is placed inside the quoted -c script, where a quote, a pipe
    // or a line break would end the quote or start another stage.
    verifierCheminPcl(pclPath);

    // For example, pclPath a.pcl, watermark w.pcl and temp file /tmp/ESIC1.pcl give -c"ldoc a.pcl|
    // ldoc w.pcl | save PCL5 all /tmp/ESIC1.pcl onefile".
    String arg = "-c\"ldoc " + pclPath + "| ldoc " + filigranePath + " | save PCL5 all "
        + ficFiligrane.getAbsolutePath() + " onefile\"";

    // Passing false turns off commons-exec's own quoting, so the quotes built above reach the
    // command line as written.
    cmdLine.addArgument(arg, false);

    LOGGER.info("Exécution de {}", cmdLine);
    // The command line is flattened to a string for CmdLine. The return code is only logged, and
    // the temporary path is returned whatever that code is.
    int retour = CmdLine.executeCommandLine(cmdLine.toString(), false, false, TIMEOUT);
    LOGGER.info("Code retour {}", retour);
    return ficFiligrane.getAbsolutePath();
  }

  /**
   * Vérifie que le chemin du fichier PCL ne contient aucun caractère interprété par la commande sview.
   *
   * @param pclPath chemin du fichier PCL
   * @throws IOException si le chemin contient un guillemet, une barre verticale ou un saut de ligne
   */
  private static void verifierCheminPcl(String pclPath) throws IOException {
    // A null path passes this check and then appears as the text null in the script.
    if (pclPath == null) {
      return;
    }
    for (char c : new char[] {'"', '|', '\r', '\n'}) {
      if (pclPath.indexOf(c) >= 0) {
        throw new IOException("Chemin de fichier PCL invalide : " + pclPath);
      }
    }
  }
}

package com.solvevan.bte.esic.portlet.command.actions;

import com.google.common.base.Function;
import com.google.common.collect.Maps;
import com.solvevan.bte.esic.contexte.ContexteESIC;
import com.solvevan.bte.services.serviceconf.Configuration;
import com.solvevan.bte.services.serviceconf.ConfigurationManager;
import com.solvevan.bte.services.serviceconf.ConversionException;
import com.solvevan.bte.services.serviceconf.ServiceConfiguration;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.exec.CommandLine;
import org.apache.commons.exec.DefaultExecuteResultHandler;
import org.apache.commons.exec.DefaultExecutor;
import org.apache.commons.exec.ExecuteException;
import org.apache.commons.exec.PumpStreamHandler;
import org.apache.commons.exec.ShutdownHookProcessDestroyer;
import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ActionLanceurExcel implements ActionCmdSimple<ContexteESIC> {

	private static final String PREFIXE_REP_SOURCE = "repSource/";

	// Nom du script Vbs
	private static final String SCRIPT_VBS = "Lanceur.Vbs";

	// nom de la commande principale à exécuter.
	private static final String CMD_LANCEUR_EXCEL = "cscript.exe";

	private static final String LANCEUR_EXCEL_CIBLE_REPERTOIRE = "lanceur.excel.cible.repertoire";
	private static final String LANCEUR_EXCEL_SOURCE_REPERTOIRE = "lanceur.excel.source.repertoire";
	private static final String LANCEUR_EXCEL_MACRO_REPERTOIRE = "lanceur.excel.macro.repertoire";

	private static final Logger LOGGER = LoggerFactory
			.getLogger(ActionLanceurExcel.class);

	private static final String MESSAGE_CONTEXTE_INCOMPLET = "Impossible d'exécuter le lanceur Excel car le contexte est incomplet.";

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void executer(ContexteESIC contexte) throws ExecutionException {
		LOGGER.info("Demande exécution du lanceur Excel");
		// //////////////////////////////////
		// Etape 1 - Vérification du contexte
		// //////////////////////////////////
		checkContexte(contexte);

		// //////////////////////////////////////////
		// Etape 2 - Exécution de la macro dans excel
		// //////////////////////////////////////////
		try {
			bureautiqueLanceurExcelCmd(contexte.getFichierMacro(),
					contexte.getMacro(), contexte.getParametres(),
					contexte.getFichierCible());
		} catch (Exception ex) {
			throw new ExecutionException(
					"Erreur rencontrée lors d'une demande d'exécution du lanceur Excel",
					ex);
		}
	}

	/**
	 * Condenseur de l'implementation du lanceur excel. <br/>
	 * <br/>
	 * Cette implémentation se base sur le champ commande.
	 * 
	 * @param ficMacro nom du fichier contenant la macro
	 * @param macro nom de la macro à exécuter
	 * @param mapParam classes des paramètes d'entrées sous forme :
	 *        [nomParam_param] -> [valeur du paramètre]
	 * @param ficCible fichier en sortie.
	 */
	void bureautiqueLanceurExcelCmd(String ficMacro, String macro,
			Map<String, String> mapParam, String ficCible)
			throws ExecuteException, IOException, InterruptedException,
			ExecutionException, ConversionException {

		CommandLine cmdLine = null;
		final ServiceConfiguration serviceConfiguration = ConfigurationManager
				.getInstance().getServiceConfiguration();
		final Configuration configuration = serviceConfiguration
				.getConfiguration();
		final String repertoireMacro = configuration
				.getString(LANCEUR_EXCEL_MACRO_REPERTOIRE);
		final String repertoireSource = configuration
				.getString(LANCEUR_EXCEL_SOURCE_REPERTOIRE);
		final String repertoireCible = configuration
				.getString(LANCEUR_EXCEL_CIBLE_REPERTOIRE);

		final PumpStreamHandler streamHandler = new PumpStreamHandler(System.out,
				System.err);
		final DefaultExecuteResultHandler resultHandler = new DefaultExecuteResultHandler();
		final ShutdownHookProcessDestroyer processDestroyer = new ShutdownHookProcessDestroyer();

		final File ficVBS = getFile(repertoireMacro, SCRIPT_VBS);
		final File ficParam = creerParam(getFile(repertoireMacro, ficMacro),
				macro, getParametres(repertoireSource, mapParam),
				getFile(repertoireCible, ficCible));

		// constructeur de la ligne de commande de la macro
		cmdLine = new CommandLine(CMD_LANCEUR_EXCEL);
		cmdLine.addArgument(ficVBS.getAbsolutePath());
		cmdLine.addArgument(ficParam.getAbsolutePath());

		final DefaultExecutor executor = new DefaultExecutor();
		executor.setStreamHandler(streamHandler);
		executor.setProcessDestroyer(processDestroyer);

		// exécution de la macro
		LOGGER.info("Exécution de {}", cmdLine);
		executor.execute(cmdLine, resultHandler);

		// attente de la fin de l'exécution
		resultHandler.waitFor(10000);
		if (!resultHandler.hasResult()) {
			// la macro peut encore lire ses paramètres
			ficParam.deleteOnExit();
			throw new ExecutionException("La macro " + macro
					+ " est toujours en cours après 10 s.");
		}
		FileUtils.deleteQuietly(ficParam);
		// code retour en erreur ou lancement impossible
		if (resultHandler.getException() != null) {
			throw resultHandler.getException();
		}

	}

	private Map<String, String> getParametres(
			final String repSource, final Map<String, String> mapParam) {
		Function<String, String> fonctionParam = new Function<String, String>() {

			@Override
			public String apply(final String param) {
				String newParam;
				if (param.startsWith(PREFIXE_REP_SOURCE)) {
					newParam = StringUtils.substringAfter(param,
							PREFIXE_REP_SOURCE);
					return new File(repSource, newParam).getAbsolutePath();
				} else {
					return param;
				}
			}
		};
		return Maps.transformValues(mapParam, fonctionParam);
	}

	/**
	 * Créé le fichier des paramètres de la macro VBS.
	 * 
	 * @param fileMacro fichier contenant la macro
	 * @param macro nom de la macro à exécuter
	 * @param mapParam classes des paramètes d'entrées sous forme : [nomParam_param] [valeur du paramètre]
	 * @param fileCible fichier en sortie.
	 * @return le fichier des paramètres nécessaires à la macro. 
	 */
	private File creerParam(final File fileMacro, final String macro,
			final Map<String, String> mapParam, final File fileCible)
			throws ExecutionException, IOException {
		final File ficParam = File.createTempFile("param", ".txt");

		final List<String> lines = new ArrayList<String>();

		lines.add(new StringBuilder("fichierMacro=")
				.append(fileMacro.getAbsolutePath()).toString());
		lines.add(new StringBuilder("macro=").append(macro).toString());

		for (final Map.Entry<String, String> entryMap : mapParam.entrySet()) {
			lines.add(new StringBuilder(String.valueOf(entryMap.getKey())).append("=")
					.append(entryMap.getValue()).toString());
		}

		lines.add(new StringBuilder("fichierData=").append(
				fileCible.getAbsolutePath()).toString());

		// Affichage du contenu du fichier
		if (LOGGER.isInfoEnabled()) {
			LOGGER.info("Contenu du fichier param.txt :");
			for (String line : lines) {
				LOGGER.info(line);
			}
			LOGGER.info("Fin du fichier param.txt");
		}

		FileUtils.writeLines(ficParam, lines);

		return ficParam;
	}

	/**
	 * Obtient le fichier correspondants au répertoire et au nom de fichier
	 * passés en paramètre et vérifie qu'il est bien présent. Dans le cas
	 * contraire, lance une exception.
	 * 
	 * @param rep répertoire du fichier
	 * @param fic nom du fichier
	 * @return l'objet file correspondant
	 * @throws ExecutionException si le fichier n'existe pas
	 */
	private File getFile(final String rep, final String fic)
			throws ExecutionException {
		final File file = new File(rep, fic);

		checkFile(file);

		return file;
	}

	private void checkFile(final File file) throws ExecutionException {
		if (!file.exists()) {
			throw new ExecutionException(new StringBuilder(
					file.getAbsolutePath()).append(" n'existe pas.")
					.toString());
		}
	}

	/**
	 * Vérifier la complétude du contexte et déclenche une exception s'il manque
	 * une information clef.
	 * 
	 * @param contexte
	 *            contexte qui fournit les informations liées à l'exécution.
	 * @throws ExecutionException
	 *             si le contexte n'est pas complet
	 */
	private void checkContexte(ContexteESIC contexte)
			throws ExecutionException {
		if (StringUtils.isBlank(contexte.getMacro())) {
			throw new ExecutionException(MESSAGE_CONTEXTE_INCOMPLET
					+ " Le nom de la macro n'est pas renseigné.");
		}

		if (StringUtils.isBlank(contexte.getFichierMacro())) {
			throw new ExecutionException(MESSAGE_CONTEXTE_INCOMPLET
					+ " Le fichier de macro n'est pas renseigné.");
		}

		if (StringUtils.isBlank(contexte.getFichierCible())) {
			throw new ExecutionException(MESSAGE_CONTEXTE_INCOMPLET
					+ " Le fichier cible n'est pas renseigné.");
		}
		if (contexte.getParametres() == null
				|| contexte.getParametres().isEmpty()) {
			throw new ExecutionException(MESSAGE_CONTEXTE_INCOMPLET
					+ " La liste des paramètres est vide.");
		}

	}
}

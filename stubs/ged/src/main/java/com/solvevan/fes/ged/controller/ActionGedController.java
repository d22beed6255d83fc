/*
 * Stand-in for the controller of the document-management product (GED), which is not available:
 * it performs the GED action of an ESIC context on a document store kept in a local folder.
 */
package com.solvevan.fes.ged.controller;

import com.solvevan.bte.esic.contexte.ContexteESIC;

import java.awt.Desktop;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Traite les demandes GED du contexte ESIC sur un magasin de documents local.
 * <p>
 * Le magasin est le dossier donné par la propriété système {@value #PROPRIETE_REPERTOIRE}
 * (par défaut {@code <user.home>/GED}). Un document de clé technique {@code cle} y est le fichier
 * {@code cle.<format>}, ou, pour un document en plusieurs pages, le dossier {@code cle} contenant
 * les fichiers {@code <page>.<format>}.
 * </p>
 * Actions (champ {@code action} du contexte, {@value #CONSULTER} par défaut) :
 * <ul>
 * <li>{@value #CONSULTER} : copie le document dans le dossier cible (ou le dossier temporaire) et
 * l'ouvre avec l'application du poste ;</li>
 * <li>{@value #EXTRAIRE} : copie le document dans le dossier cible ;</li>
 * <li>{@value #DEPOSER} : range dans le magasin le fichier {@code libelle} du dossier cible ;</li>
 * <li>{@value #SUPPRIMER} : retire le document du magasin.</li>
 * </ul>
 */
public final class ActionGedController {

	/** Propriété système donnant le dossier du magasin de documents. */
	public static final String PROPRIETE_REPERTOIRE = "ged.repertoire";

	public static final String CONSULTER = "consulter";
	public static final String EXTRAIRE = "extraire";
	public static final String DEPOSER = "deposer";
	public static final String SUPPRIMER = "supprimer";

	private static final String FORMAT_DEFAUT = "pdf";

	private static final Logger LOGGER = LoggerFactory.getLogger(ActionGedController.class);

	private ActionGedController() {
	}

	/**
	 * Exécute l'action GED du contexte.
	 *
	 * @param contexte le contexte portant la clé technique, l'action, le dossier cible, le format,
	 *        la page et le libellé
	 * @throws IOException si le document est absent ou ne peut être copié
	 */
	public static void handleGEDObject(ContexteESIC contexte) throws IOException {
		String cle = contexte.getCleTechniqueGed();
		if (cle == null || cle.trim().isEmpty() || !cle.matches("[\\w.-]+") || cle.startsWith(".")) {
			throw new IllegalArgumentException("Clé technique GED absente ou invalide : " + cle);
		}
		String action = contexte.getAction() == null ? CONSULTER : contexte.getAction().toLowerCase(Locale.ROOT);
		String format = contexte.getFormat() == null ? FORMAT_DEFAUT : contexte.getFormat();
		File magasin = new File(System.getProperty(PROPRIETE_REPERTOIRE,
				System.getProperty("user.home") + File.separator + "GED"));
		LOGGER.info("GED : action {} sur le document {} du magasin {}", action, cle, magasin);

		if (DEPOSER.equals(action)) {
			File source = new File(dossierCible(contexte, true), nomFichier(contexte.getLibelle()));
			if (!source.isFile()) {
				throw new FileNotFoundException("Fichier à déposer introuvable : " + source);
			}
			Files.createDirectories(magasin.toPath());
			Files.copy(source.toPath(), new File(magasin, cle + "." + format).toPath(),
					StandardCopyOption.REPLACE_EXISTING);
			return;
		}

		File document = trouverDocument(magasin, cle, format, contexte.getPage());
		if (SUPPRIMER.equals(action)) {
			Files.delete(document.toPath());
		} else if (EXTRAIRE.equals(action) || CONSULTER.equals(action)) {
			File cible = dossierCible(contexte, EXTRAIRE.equals(action));
			Files.createDirectories(cible.toPath());
			String nom = contexte.getLibelle() == null ? cle : contexte.getLibelle();
			File copie = new File(cible, nomFichier(nom) + "." + format);
			Files.copy(document.toPath(), copie.toPath(), StandardCopyOption.REPLACE_EXISTING);
			LOGGER.info("GED : document {} copié dans {}", cle, copie);
			if (CONSULTER.equals(action)) {
				if (!Desktop.isDesktopSupported() || !Desktop.getDesktop().isSupported(Desktop.Action.OPEN)) {
					throw new IOException("Aucune application du poste pour ouvrir " + copie);
				}
				Desktop.getDesktop().open(copie);
			}
		} else {
			throw new IllegalArgumentException("Action GED inconnue : " + action);
		}
	}

	private static File trouverDocument(File magasin, String cle, String format, String page)
			throws FileNotFoundException {
		File document = new File(magasin, cle + "." + format);
		File pages = new File(magasin, cle);
		if (pages.isDirectory()) {
			document = new File(pages, (page == null ? "1" : nomFichier(page)) + "." + format);
		}
		if (!document.isFile()) {
			throw new FileNotFoundException("Document GED introuvable : " + cle
					+ (page == null ? "" : " page " + page) + " (" + document + ")");
		}
		return document;
	}

	private static File dossierCible(ContexteESIC contexte, boolean obligatoire) {
		if (contexte.getDossierCible() == null) {
			if (obligatoire) {
				throw new IllegalArgumentException("Dossier cible GED absent du contexte");
			}
			return new File(System.getProperty("java.io.tmpdir"));
		}
		return new File(contexte.getDossierCible());
	}

	/** Un libellé devient un nom de fichier sans séparateur de chemin. */
	private static String nomFichier(String libelle) {
		if (libelle == null) {
			throw new IllegalArgumentException("Libellé GED absent du contexte");
		}
		return libelle.replaceAll("[\\\\/:*?\"<>|]", "_");
	}
}

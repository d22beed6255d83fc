/*
 * Loads the function catalogue and fills in each function's URL from the service configuration.
 * load() first calls loadFonctions(), which reads a catalogue file from the environment
 * configuration directory when one exists there and otherwise falls back to the classpath resource
 * of the same name. It then looks up the key "url." plus the function id for each function. The
 * URL found becomes a web technology's URL, or the first parameter of a command technology. The
 * serviceConfiguration obtained once in the constructor is used at every step.
 */
package com.solvevan.bte.esic.parseur;

import com.solvevan.bte.esic.fonctions.Fonction;
import com.solvevan.bte.esic.fonctions.Fonctions;
import com.solvevan.bte.esic.fonctions.Technologie;
import com.solvevan.bte.esic.fonctions.TechnologieCmd;
import com.solvevan.bte.esic.fonctions.TechnologieWeb;
import com.solvevan.bte.services.serviceconf.ConfigurationManager;
import com.solvevan.bte.services.serviceconf.ConversionException;
import com.solvevan.bte.services.serviceconf.ServiceConfiguration;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.URL;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Assure le chargement de la liste de fonctions.
 *
 */
public final class FonctionsLoader {
	
	/** Le nom du FicName permettant de lire le catalogue de fonctions si celui-ci existe dans le répertoire de configuration d'environnement. */
    private static final String FICNAME_CATALOGUE_FONCTIONS = "/Catalogue_Fonctions.xml";
	
	/** Logger SLF4J. */
	private static final Logger LOGGER = LoggerFactory.getLogger(FonctionsLoader.class);
	
	/**
	 * May be null; loadFonctions then skips the environment directory, and load() fails whenever a
	 * catalogue was read.
	 */
	private ServiceConfiguration serviceConfiguration = null; 
	 
    public FonctionsLoader() {
        serviceConfiguration = ConfigurationManager.getInstance().getServiceConfiguration();
    }
	
	/**
	 * Chargement de la liste de fonctions et réinjection des URLs dans les fonctions.
	 * 
	 * @return La liste de fonctions correspondante.
	 * @throws ESICDescriptionException en cas d'erreur de configuration du catalogue de fonction.
	 */
	public Fonctions load() throws ESICDescriptionException {
		LOGGER.info("Chargement de la liste de fonctions...");
		Fonctions fonctions = loadFonctions();
		if (fonctions != null) {
			
			// Checked only once a catalogue was read, because getURL dereferences
			// getConfiguration() for each function; a null catalogue is returned without this
			// check.
			if (serviceConfiguration == null || serviceConfiguration.getConfiguration() == null) {
				throw new ESICDescriptionException("Impossible de reconfigurer le catalogue de fonctions, configuration inaccessible.");
			}
			
			// On met à jour les URLs en fonction de la configuration
			for (Fonction fonction : fonctions.getFonction()) {
				Technologie techno = fonction.getTechnologie();
				// The cast selects the overload; a technology that is neither web nor command, or
				// is null, is left without a URL.
				if (techno instanceof TechnologieWeb) {
					alimenterFct(fonction, (TechnologieWeb) techno);
				} else if (techno instanceof TechnologieCmd) {
					alimenterFct(fonction, (TechnologieCmd) techno);
				}
			}
		}
		
		return fonctions;
	}

	private void alimenterFct(Fonction fonction, TechnologieCmd techno) throws ESICDescriptionException {
		
		try {
			URL fctURL = getURL(fonction);
			
			if (fctURL != null) {
				LOGGER.info("{} alimentée avec l'URL  {}",  fonction.getId(), fctURL);
				// Inserted at index 0 ahead of the parameters the catalogue lists, so [a, b]
				// becomes [url, a, b]; each load() unmarshals a fresh catalogue, so this runs once
				// per function per load.
				techno.getParam().add(0, fctURL.toString());
			} else {
				// A missing key only warns and keeps the function as read, whereas a
				// ConversionException aborts the whole load.
				LOGGER.warn("Aucune URL trouvée dans le service de configuration pour la fonction {}",  fonction.getId());
			}
		} catch (ConversionException ex) {
			throw new ESICDescriptionException("Erreur dans la configuration de " + fonction.getId(), ex);
		}
	}

	private void alimenterFct(Fonction fonction, TechnologieWeb techno) throws ESICDescriptionException {

		try {
			URL fctURL = getURL(fonction);
			
			if (fctURL != null) {
				LOGGER.info("{} alimentée avec l'URL  {}",  fonction.getId(), fctURL);
				// Replaces any URL the catalogue already held for this function.
				techno.setUrl(fctURL.toString());
			} else {
				LOGGER.warn("Aucune URL trouvée dans le service de configuration pour la fonction {}",  fonction.getId());
			}
		} catch (ConversionException ex) {
			throw new ESICDescriptionException("Erreur dans la configuration de " + fonction.getId(), ex);
		}
	
	}

	private URL getURL(Fonction fonction) throws ConversionException {
		// For example, id "F12" is read from key "url.F12"; a null result means there is no entry.
		return serviceConfiguration.getConfiguration().getURL("url." + fonction.getId());
	}
	
	private Fonctions loadFonctions() throws ESICDescriptionException {
		// The constructor compiles all three XSD schemas, so a schema setup error surfaces here
		// before any catalogue is read.
		ESICMarshaller marshaller = new ESICMarshaller();
		
        // Lecture prioritaire dans le repertoire de configuration d'environnement
		if (serviceConfiguration != null && serviceConfiguration.getRepertoireConfigurationEnvironnement() != null) {
			// The directory string is joined to the constant's leading slash, so "/etc/env" gives
			// "/etc/env/Catalogue_Fonctions.xml".
			File ficCatalogueFct = new File(serviceConfiguration.getRepertoireConfigurationEnvironnement() + FICNAME_CATALOGUE_FONCTIONS); 
			if (ficCatalogueFct.exists() && ficCatalogueFct.isFile()) {
				LOGGER.info("Lecture du catalogue de fonctions {}", ficCatalogueFct.getAbsolutePath());
				FileInputStream fileInputStream;
				try {
					fileInputStream = new FileInputStream(ficCatalogueFct);
					// A parse error in this file propagates; only a file that cannot be opened
					// falls through to the classpath copy.
					return marshaller.unmarshallFonctions(fileInputStream);
				} catch (FileNotFoundException ex) {
					LOGGER.error("Erreur lors la lecture du catalogue de fonctions " + ficCatalogueFct.getAbsolutePath(), ex);
				}
				
			}
		}
		
		LOGGER.info("Lecture du catalogue de fonctions dans le classpath");
		// The leading slash resolves from the classpath root rather than from this class's
		// package.
		InputStream inputStreamFonctions = FonctionsLoader.class.getResourceAsStream(FICNAME_CATALOGUE_FONCTIONS);
		return marshaller.unmarshallFonctions(inputStreamFonctions);
	}

}

package com.solvevan.bte.esic.services;

import com.solvevan.bte.esic.espaces.Espace;
import com.solvevan.bte.esic.espaces.Espaces;
import com.solvevan.bte.esic.espaces.Zone;
import com.solvevan.bte.esic.fonctions.Fonction;
import com.solvevan.bte.esic.metiers.ESICServiceMetierOrganisationWrapper;
import com.solvevan.bte.esic.parseur.ESICDescriptionException;
import com.solvevan.bte.esic.parseur.ESICMarshaller;
import com.solvevan.bte.portlet.common.ESICUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Loads the portal description (spaces) and the function list once, when the singleton is first
 * used; every later call sees those same values.
 */
public class DescriptionPortailLoader {

	private static final Logger LOGGER = LoggerFactory.getLogger(DescriptionPortailLoader.class);
	private static final String FAST = "FAST";
	
	// Description du Portail
	private Espaces espaces = null;
	
	// Description des Fonctions
	private List<Fonction> fonctions = null;
	
	/**
	 * Instance initialisee via Singleton lazy (initialisation à la demande)
	 * thread-safe (initialisation de classe garantie par la JVM)
	 */
	private static class Holder {
		static final DescriptionPortailLoader INSTANCE = new DescriptionPortailLoader();
	}
	
	/**
	 * Constructeur prive
	 */
	private DescriptionPortailLoader() {
		// Failures are logged, not thrown, so the instance is still created and espaces or
		// fonctions may stay null; the getters and finders then work on null.
		try {
			ESICMarshaller marshaller = new ESICMarshaller();
			
			// Lecture du fichier de configuration des espaces en interne ou externalise
			String espaceConfigFilename = System.getProperty("espaceConfigFile");
			if (espaceConfigFilename == null) {
				LOGGER.info("Lecture de la configuration de l'espace Client à partir de la configuration intégrée");
				try (InputStream flux = getClass().getResource("/Espace_Client.xml").openStream()) {
					espaces = marshaller.unmarshallEspaces(flux);
				}
			} else {
				LOGGER.info("Lecture de la configuration de l'espace Client à partir du fichier externe {}", espaceConfigFilename);
				File espacesConfFile = new File(espaceConfigFilename);
				
				// A missing external file is skipped and leaves espaces null; the bundled resource
				// is not used instead.
				if (espacesConfFile.exists()) {
					FileInputStream fileInputStream = new FileInputStream(espacesConfFile);
		
					try {
						espaces = marshaller.unmarshallEspaces(fileInputStream);
					} finally {
						if (fileInputStream != null) {
							fileInputStream.close();
						}
					}
				}
			}
			
			// Chargement de la Liste de Fonctions
			fonctions = ESICServiceMetierOrganisationWrapper.INSTANCE.loadFonctions(ESICUtils.getLogin());
			
		} catch (ESICDescriptionException exc) {
			LOGGER.error("Erreur au chargement de la configuration des espaces/fonctions.", exc);
		} catch (IOException exc) {
			LOGGER.error("Erreur I/O au chargement de la configuration des espaces/fonctions.", exc);
		}
		
	}
	
	/**
	 * Obtient l'instance unique de la classe
	 * 
	 * @return L'instance unique de la classe
	 */
	public static DescriptionPortailLoader getInstance() {
		return Holder.INSTANCE;
	}

	
	/**
	 * Getter pour l'attribut espaces.
	 * 
	 * @return l'attribut espaces
	 */
	public Espaces getEspaces() {
		return espaces;
	}

	/**
	 * Getter pour l'attribut fonctions.
	 * 
	 * @return l'attribut fonctions
	 */
	public List<Fonction> getFonctions() {
		return fonctions;
	}

	/**
	 * Recupere la fonction associee à l'idFonction.<br/>
	 * @param idFonction de la fonction à retrouver
	 * @return fonction trouvée
	 */
	public Fonction findFonctionFromID(String idFonction) {
		if (idFonction != null) {
			// Linear scan where the first match wins; a null id returns null without reading the
			// list.
			for (Fonction fonction : fonctions) {
				if (idFonction.equals(fonction.getId())) {
					return fonction;
				}
			}
		}
		return null;
	}

	/**
	 * Recupere la zone associee à l'idZone.<br/>
	 * @param idZone de la zone à retrouver
	 * @return zone trouvée
	 */
	public Zone findZoneFromID(String idZone) {
		// Searches the spaces in order and returns the first zone with this id; idZone must not be
		// null.
		for (Espace espace : espaces.getEspace()) {
			for (Zone zone : espace.getZone()) {
				if (idZone.equals(zone.getId())) {
					return zone;
				}
			}
		}
		return null;
	}

	/**
	 * Permet de determiner si une zone est FAST ou NON.
	 * @param uneZone à tester
	 * @return vrai si la zone est FAST
	 */
	public boolean estFastZone(Zone uneZone) {
		// Exact, case-sensitive comparison with FAST; a null geography or relation throws.
		return uneZone.getGeographie().getRelation().equals(FAST);
	}

	/**
	 * Permet de determiner si une zone est la zone "Edition client" ou NON.
	 * @param uneZone à tester
	 * @return vrai si la zone peut edition client
	 */
	public boolean estZoneEditionClient(Zone uneZone) {
		return uneZone.getId().equals("zoneEditionClient");
	}	
	
	/**
	 * Permet de determiner si une zone est la zone la zone "Liste"+"Edition Client"
	 * @param uneZone à tester
	 * @return vrai si la zone est la zone "Liste"+"Edition Client"
	 */
	public boolean estZoneFonctionEtEditionClient(Zone uneZone) {
		return uneZone.getId().equals("zoneFonctionEtEditionClient");
	}	
	
	/**
	 * Permet de determiner si une zone est la zoneListeFonction.
	 * @param unIDZone identifiant de la zone à tester
	 * @return vrai si la zone est la zone Liste Fonction
	 */
	public boolean estZoneListeFonctions(String unIDZone) {
		return unIDZone.equals("zoneListeFonction");
	}	
	

	/**
	 * Permet de determiner si une zone est une possible zone d'edition client (zoneEditionClient*).
	 * @param unIDZone identifiant de la zone à tester
	 * @return vrai si la zone peut edition client
	 */
	public boolean estDansZoneEditionClient(String unIDZone) {
		// Prefix match: zoneEditionClient and zoneEditionClient2 both qualify, whereas
		// estZoneEditionClient accepts only the exact id.
		return unIDZone.startsWith("zoneEditionClient");
	}		

	/**
	 * @param idFonction Identifiant technique de la fonction.
	 * @return vrai si la fonction permet la gestion multi-clients.
	 */
	public boolean isFonctionMultiClients(String idFonction) {
		return "F0019".equals(idFonction);
	}

}

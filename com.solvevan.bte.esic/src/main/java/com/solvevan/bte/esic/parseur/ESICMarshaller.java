package com.solvevan.bte.esic.parseur;

import com.solvevan.bte.esic.espaces.Espaces;
import com.solvevan.bte.esic.fonctions.Fonctions;
import com.solvevan.bte.esic.regroupements.Regroupements;

import java.io.InputStream;

import javax.xml.bind.JAXBException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Objet en charge de l'unmarshalling des parties espaces, fonctions et regroupements.
 * 
 *
 */
public class ESICMarshaller {
	
	private static final Logger LOGGER = LoggerFactory.getLogger(ESICMarshaller.class);

	/** Le Unmarshaller de la partie espaces. */
	private JAXBMarshaller<Espaces> marshallerEspaces = null;
	
	/** Le Unmarshaller de la partie fonctions. */
	private JAXBMarshaller<Fonctions> marshallerFonctions = null;
       
	  /** Le Unmarshaller de la partie regroupements. */
    private JAXBMarshaller<Regroupements> marshallerRegroupements = null;

	/**
	 * Builds one validating marshaller per part. If an XSD is not on the classpath, getResource
	 * yields null and that part is read without schema validation.
	 */
	public ESICMarshaller() throws ESICDescriptionException {
		try {
			marshallerEspaces = new JAXBMarshaller<Espaces>(Espaces.class, ESICMarshaller.class.getResource("/esic-espaces.xsd"));
		} catch (JAXBException ex) {
			// Each part is wrapped separately so the message names the part whose context or
			// schema failed.
			throw new ESICDescriptionException("Erreur lors de la création du marchaller d'espaces.", ex);
		}
		try {
            marshallerFonctions = new JAXBMarshaller<Fonctions>(Fonctions.class, ESICMarshaller.class.getResource("/esic-fonctions.xsd"));
        } catch (JAXBException ex) {
            throw new ESICDescriptionException("Erreur lors de la création du marchaller de fonctions.", ex);
        }
		try {
            marshallerRegroupements = new JAXBMarshaller<Regroupements>(Regroupements.class, ESICMarshaller.class.getResource("/esic-regroupements.xsd"));
        } catch (JAXBException ex) {
            throw new ESICDescriptionException("Erreur lors de la création du marchaller de regroupements.", ex);
        }
	}
	
	/**
	 * Unmarshalle un fichier XML correspondant à la partie espaces d'un eSICDescription.
	 *  
	 * @param inputStream Le flux XML.
	 * @return Le contenu de la partie espaces.
	 * @throws ESICDescriptionException En cas d'erreur durant l'unmarshalling.
	 */
	public Espaces unmarshallEspaces(InputStream inputStream) throws ESICDescriptionException {
		if (marshallerEspaces == null) {
			throw new ESICDescriptionException("Marshaller d'espaces non initialisé.");
		}
		Espaces espaces = null;
		// A failure while echoing the parsed content is also reported as an unmarshalling error.
		try {
			// Schema violations rejected by the validation handler surface here as a JAXBException
			// and are rewrapped.
			espaces = marshallerEspaces.unmarshal(inputStream);
			// At INFO level the parsed content is echoed as formatted XML on standard output, not
			// through the logger.
			if (LOGGER.isInfoEnabled()) {
				marshallerEspaces.marshal(espaces, System.out);
			}
			return espaces;
		} catch (JAXBException ex) {
			throw new ESICDescriptionException("Erreur lors de l'unmarshalling des espaces.", ex);
		}
	}

	/**
	 * Unmarshalle un fichier XML correspondant à la partie fonctions d'un eSICDescription.
	 * 
	 * @param inputStream Le flux XML.
	 * @return Le contenu de la partie fonctions.
	 * @throws ESICDescriptionException En cas d'erreur durant l'unmarshalling.
	 */
	public Fonctions unmarshallFonctions(InputStream inputStream) throws ESICDescriptionException {
		if (marshallerFonctions == null) {
            throw new ESICDescriptionException("Marshaller de fonctions non initialisé.");
        }
	    Fonctions fonctions = null;
        try {
        	// Same flow as the espaces part: validation errors arrive as a JAXBException, and the
        	// INFO echo goes to standard output.
        	fonctions = marshallerFonctions.unmarshal(inputStream);
        	if (LOGGER.isInfoEnabled()) {
				marshallerFonctions.marshal(fonctions, System.out);
			}
        	return fonctions;
        } catch (JAXBException ex) {
            throw new ESICDescriptionException("Erreur lors de l'unmarshalling des fonctions.", ex);
        }
    }
	
	 /**
     * Unmarshall un fichier XML correspondant à la partie regroupement fonctions d'un eSICDescription.
     * 
     * @param inputStream Le flux XML.
     * @return Le contenu de la partie regroupements.
     * @throws ESICDescriptionException En cas d'erreur durant l'unmarshalling.
     */
    public Regroupements unmarshallRegroupements(InputStream inputStream) throws ESICDescriptionException {
        if (marshallerRegroupements == null) {
            throw new ESICDescriptionException("Marshaller de regroupements non initialisé.");
        }
        Regroupements regroupements = null;
        try {
            // Same flow as the espaces part: validation errors arrive as a JAXBException, and the
            // INFO echo goes to standard output.
            regroupements = marshallerRegroupements.unmarshal(inputStream);
            if (LOGGER.isInfoEnabled()) {
                marshallerRegroupements.marshal(regroupements, System.out);
            }
            return regroupements;
        } catch (JAXBException ex) {
            throw new ESICDescriptionException("Erreur lors de l'unmarshalling des regroupements fonctions.", ex);
        }
    }
}

package com.solvevan.bte.esic.parseur;

import java.beans.Introspector;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import javax.xml.XMLConstants;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.bind.ValidationEvent;
import javax.xml.bind.ValidationEventHandler;
import javax.xml.bind.ValidationEventLocator;
import javax.xml.bind.annotation.XmlSchema;
import javax.xml.namespace.QName;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xml.sax.SAXException;

/**
 * Encapsulation des marshaller et unmarshaller XML d'objets JAXB.
 * 
 */
public class JAXBMarshaller<T> {
	
	private static final Logger LOGGER = LoggerFactory.getLogger(JAXBMarshaller.class);

	private Unmarshaller unmarshaller;
	
	private Marshaller marshaller;
	
	/**
	 * L'élément racine déclaré pour la classe par l'ObjectFactory : espace de nommage du package,
	 * nom de la classe en minuscule initiale.
	 */
	private QName racine;
	
	/**
	 * With a null schema URL the instance is built without validation.
	 */
	public JAXBMarshaller(Class<T> classe, URL schemaURL) throws JAXBException {
		instancierMarshaller(classe);
		if (schemaURL != null) {
			initialiser(schemaURL);
		}
	}

	/**
	 * Instanciation d'un unmarshaller et d'un marshaller pour la classe spécifiée.
	 * 
	 * @param classe La classe.
	 */
	private void instancierMarshaller(Class<T> classe) throws JAXBException {
		// Le préfixe du package est utilisé pour la création du contexte JAXB
		String packageName = classe.getPackage().getName();
		// The context is built from the package name, so that package must hold the JAXB
		// ObjectFactory or a jaxb.index. The class's own loader (not the thread's) finds it under OSGi.
		JAXBContext jc = JAXBContext.newInstance(packageName, classe.getClassLoader());
		unmarshaller = jc.createUnmarshaller();
		marshaller = jc.createMarshaller();
		marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
		racine = new QName(classe.getPackage().getAnnotation(XmlSchema.class).namespace(),
				Introspector.decapitalize(classe.getSimpleName()));
	}

	/**
	 * Positionner la validation du schéma.
	 * 
	 * Bloque l'exécution du processus en cas d'erreur de validation.
	 * 
	 * @param schemaURL L'URL du fichier XSD.
	 */
	private void initialiser(URL schemaURL) throws JAXBException {

		SchemaFactory sf = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);
		try {
			Schema schema = sf.newSchema(schemaURL);
			unmarshaller.setSchema(schema);
			// Warnings are logged and parsing continues. Errors and fatal errors return false,
			// which aborts unmarshal with a JAXBException.
			unmarshaller.setEventHandler(new ValidationEventHandler() {

				@Override
				public boolean handleEvent(ValidationEvent ve) {
					ValidationEventLocator vel = ve.getLocator();
					
					// If Severity is Error or Fatal Error, the implementation should return false;
					// the true return value only matters if Severity is [Warning]
					if (ve.getSeverity() == javax.xml.bind.ValidationEvent.WARNING) {
						LOGGER.warn(
								"Ligne:Colonne[{}:{}]:{}",
								new Object[] { vel.getLineNumber(), vel.getColumnNumber(), ve.getMessage() });
						return true;
					} else {
						LOGGER.error(
								"Ligne:Colonne[{}:{}]:{}",
								new Object[] { vel.getLineNumber(), vel.getColumnNumber(), ve.getMessage() });
						return false;
					}
				}
			});

		} catch (SAXException se) {
			// An unreadable schema is only logged: construction still succeeds and unmarshalling
			// proceeds without validation.
			LOGGER.error("Impossible de valider \0E0 cause de l'erreur suivante.", se);
		}
	}
	
	/** 
     * Unmarshal a Java content tree from the given input stream.
     *
     * @param inputStream The XML input stream.
     * @return The contents of the stream as a JAXB-generated class.
     */
	public T unmarshal(InputStream inputStream) throws JAXBException {
		// The root must come back as a JAXBElement; any other returned type fails this cast with
		// ClassCastException.
		@SuppressWarnings("unchecked")
		JAXBElement<T> elt = (JAXBElement<T>) unmarshaller.unmarshal(inputStream);
		return elt.getValue();
	}
	
	/** 
	 * Marshal a Java content tree to the given output stream.
	 * @param objectToMarshal The Java content tree to marshal.  This is the
	 *       return value from a call to one of the "unmarshal" methods.
	 * @param outputStream The output stream where the Java content tree will be
	 *       written.
	 */
	public void marshal(T objectToMarshal, OutputStream outputStream)  throws JAXBException {
		// The root is written under the element the ObjectFactory declares for the class (e.g.
		// {http://www.acme.example/esic/fonctions}fonctions), so unmarshal reads it back.
		marshaller.marshal(
				new JAXBElement<T>(
						racine,
						(Class<T>) objectToMarshal.getClass(),
						objectToMarshal),
				outputStream);
	}
}

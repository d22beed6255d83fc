package com.solvevan.bte.esic.fonctions;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each 
 * Java content interface and Java element interface 
 * generated in the com.solvevan.bte.esic.fonctions package. 
 * <p>An ObjectFactory allows you to programatically 
 * construct new instances of the Java representation 
 * for XML content. The Java representation of XML 
 * content can consist of schema derived interfaces 
 * and classes representing the binding of schema 
 * type definitions, element declarations and model 
 * groups.  Factory methods for each of these are 
 * provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * Must equal the namespace and name in the XmlElementDecl on createFonctions(Fonctions),
     * because the wrapper writes this QName as the root tag.
     */
    private final static QName _Fonctions_QNAME = new QName("http://www.acme.example/esic/fonctions", "fonctions");

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: com.solvevan.bte.esic.fonctions
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link TechnologieSwing }
     * 
     */
    public TechnologieSwing createTechnologieSwing() {
        return new TechnologieSwing();
    }

    /**
     * Create an instance of {@link TechnologieFirefox }
     * 
     */
    public TechnologieFirefox createTechnologieFirefox() {
        return new TechnologieFirefox();
    }

    /**
     * Create an instance of {@link Fonctions }
     * 
     */
    public Fonctions createFonctions() {
        return new Fonctions();
    }

    /**
     * Create an instance of {@link TechnologieWebKit }
     * 
     */
    public TechnologieWebKit createTechnologieWebKit() {
        // TechnologieWebKit and TechnologieFirefox extend TechnologieWeb. They reach the context
        // through its XmlSeeAlso, not through Technologie's.
        return new TechnologieWebKit();
    }

    /**
     * Create an instance of {@link TechnologieWeb }
     * 
     */
    public TechnologieWeb createTechnologieWeb() {
        return new TechnologieWeb();
    }

    /**
     * Create an instance of {@link Fonction }
     * 
     */
    public Fonction createFonction() {
        return new Fonction();
    }

    /**
     * Create an instance of {@link TechnologieCmd }
     * 
     */
    public TechnologieCmd createTechnologieCmd() {
        return new TechnologieCmd();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Fonctions }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.acme.example/esic/fonctions", name = "fonctions")
    public JAXBElement<Fonctions> createFonctions(Fonctions value) {
        // Fonctions has no XmlRootElement, so marshalling it as the root needs this wrapper.
        // Unmarshalling a fonctions root returns a JAXBElement whose getValue() holds the
        // Fonctions. The null scope marks a global element.
        return new JAXBElement<Fonctions>(_Fonctions_QNAME, Fonctions.class, null, value);
    }

}

package com.solvevan.bte.esic.espaces;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each 
 * Java content interface and Java element interface 
 * generated in the com.solvevan.bte.esic.espaces package. 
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
     * Must match the namespace and name in the XmlElementDecl on createEspaces(Espaces), because
     * this QName is what the wrapper writes as the root tag.
     */
    private final static QName _Espaces_QNAME = new QName("http://www.acme.example/esic/espaces", "espaces");

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: com.solvevan.bte.esic.espaces
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link Geographie }
     * 
     */
    public Geographie createGeographie() {
        return new Geographie();
    }

    /**
     * Create an instance of {@link Espace }
     * 
     */
    public Espace createEspace() {
        return new Espace();
    }

    /**
     * Create an instance of {@link ZoneFonction }
     * 
     */
    public ZoneFonction createZoneFonction() {
        return new ZoneFonction();
    }

    /**
     * Create an instance of {@link ZoneComposite }
     * 
     */
    public ZoneComposite createZoneComposite() {
        return new ZoneComposite();
    }

    /**
     * Create an instance of {@link Comportement }
     * 
     */
    public Comportement createComportement() {
        return new Comportement();
    }

    /**
     * Create an instance of {@link Comportements }
     * 
     */
    public Comportements createComportements() {
        return new Comportements();
    }

    /**
     * Create an instance of {@link Espaces }
     * 
     */
    public Espaces createEspaces() {
        return new Espaces();
    }

    /**
     * Create an instance of {@link ZonesIncluses }
     * 
     */
    public ZonesIncluses createZonesIncluses() {
        return new ZonesIncluses();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Espaces }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.acme.example/esic/espaces", name = "espaces")
    public JAXBElement<Espaces> createEspaces(Espaces value) {
        // Espaces has no XmlRootElement, so it can only be marshalled as the root when wrapped
        // this way. Unmarshalling an espaces root likewise yields a JAXBElement whose getValue()
        // holds the Espaces. The null scope marks a global element.
        return new JAXBElement<Espaces>(_Espaces_QNAME, Espaces.class, null, value);
    }

}

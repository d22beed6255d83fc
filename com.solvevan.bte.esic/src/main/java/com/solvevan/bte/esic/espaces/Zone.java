package com.solvevan.bte.esic.espaces;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Classe Java pour Zone complex type.
 * 
 * <p>Le fragment de schéma suivant indique le contenu attendu figurant dans cette classe.
 * 
 * <pre>
 * &lt;complexType name="Zone">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="etatInitial" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="geographie" type="{http://www.acme.example/esic/espaces}Geographie"/>
 *       &lt;/sequence>
 *       &lt;attribute name="id" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="nom" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Zone", propOrder = {
    "etatInitial",
    "geographie"
})
@XmlSeeAlso({
    // Listing the subclasses registers them with any JAXBContext that knows Zone, so the xsi:type
    // values ZoneComposite and ZoneFonction resolve. A new subclass must be added here too.
    ZoneComposite.class,
    ZoneFonction.class
})
public abstract class Zone {

    // Zone is abstract, so an element typed Zone cannot be instantiated without an xsi:type naming
    // a concrete subtype. etatInitial and geographie come first in every subtype's output, because
    // base class properties precede the subclass's own.
    @XmlElement(required = true)
    protected String etatInitial;
    @XmlElement(required = true)
    protected Geographie geographie;
    // id is required in the schema but is only a plain string here. Nothing in this class checks
    // that it is set or unique.
    @XmlAttribute(name = "id", required = true)
    protected String id;
    @XmlAttribute(name = "nom")
    protected String nom;

    /**
     * Obtient la valeur de la propriété etatInitial.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getEtatInitial() {
        return etatInitial;
    }

    /**
     * Définit la valeur de la propriété etatInitial.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setEtatInitial(String value) {
        this.etatInitial = value;
    }

    /**
     * Obtient la valeur de la propriété geographie.
     * 
     * @return
     *     possible object is
     *     {@link Geographie }
     *     
     */
    public Geographie getGeographie() {
        return geographie;
    }

    /**
     * Définit la valeur de la propriété geographie.
     * 
     * @param value
     *     allowed object is
     *     {@link Geographie }
     *     
     */
    public void setGeographie(Geographie value) {
        this.geographie = value;
    }

    /**
     * Obtient la valeur de la propriété id.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getId() {
        return id;
    }

    /**
     * Définit la valeur de la propriété id.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setId(String value) {
        this.id = value;
    }

    /**
     * Obtient la valeur de la propriété nom.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getNom() {
        return nom;
    }

    /**
     * Définit la valeur de la propriété nom.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setNom(String value) {
        this.nom = value;
    }

}

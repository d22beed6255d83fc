package com.solvevan.bte.esic.espaces;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Classe Java pour Espace complex type.
 * 
 * <p>Le fragment de schéma suivant indique le contenu attendu figurant dans cette classe.
 * 
 * <pre>
 * &lt;complexType name="Espace">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{http://www.acme.example/esic/espaces}zone" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *       &lt;attribute name="id" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="nom" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="estMulticontexte" use="required" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Espace", propOrder = {
    "zone"
})
public class Espace {

    // Zone is abstract, so each item must carry an xsi:type naming ZoneComposite or ZoneFonction
    // for JAXB to build it. An empty list writes no zone element.
    @XmlElement(required = true)
    protected List<Zone> zone;
    // Attributes are unqualified, so id and nom carry no namespace prefix in the XML.
    @XmlAttribute(name = "id", required = true)
    protected String id;
    @XmlAttribute(name = "nom")
    protected String nom;
    // A primitive boolean, so a missing attribute leaves false, which cannot be told apart from an
    // explicit false. No name is given, so the attribute is named after the field, and renaming
    // the field renames the XML attribute.
    @XmlAttribute(required = true)
    protected boolean estMulticontexte;

    /**
     * Gets the value of the zone property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the zone property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getZone().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objets autorisés :
     * {@link Zone }
     * 
     * 
     */
    public List<Zone> getZone() {
        // Never returns null. Adding to the returned live list is the only way to fill it.
        if (zone == null) {
            zone = new ArrayList<Zone>();
        }
        return this.zone;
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

    /**
     * Obtient la valeur de la propriété estMulticontexte.
     * 
     */
    public boolean isEstMulticontexte() {
        return estMulticontexte;
    }

    /**
     * Définit la valeur de la propriété estMulticontexte.
     * 
     */
    public void setEstMulticontexte(boolean value) {
        this.estMulticontexte = value;
    }

}

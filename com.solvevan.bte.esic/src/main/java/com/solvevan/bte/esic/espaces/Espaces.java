package com.solvevan.bte.esic.espaces;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Classe Java pour Espaces complex type.
 * 
 * <p>Le fragment de schéma suivant indique le contenu attendu figurant dans cette classe.
 * 
 * <pre>
 * &lt;complexType name="Espaces">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="espace" type="{http://www.acme.example/esic/espaces}Espace" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Espaces", propOrder = {
    "espace"
})
public class Espaces {

    // Each item is written as an espace element. Created lazily, so getEspace never returns null.
    // An empty list emits no espace element, even though the schema expects at least one.
    @XmlElement(required = true)
    protected List<Espace> espace;

    /**
     * Gets the value of the espace property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the espace property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getEspace().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objets autorisés :
     * {@link Espace }
     * 
     * 
     */
    public List<Espace> getEspace() {
        // Callers add through the returned live list, since there is no setter.
        if (espace == null) {
            espace = new ArrayList<Espace>();
        }
        return this.espace;
    }

}

package com.solvevan.bte.esic.espaces;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Classe Java pour Comportements complex type.
 * 
 * <p>Le fragment de schéma suivant indique le contenu attendu figurant dans cette classe.
 * 
 * <pre>
 * &lt;complexType name="Comportements">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{http://www.acme.example/esic/espaces}comportement" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Comportements", propOrder = {
    "comportement"
})
public class Comportements {

    // Created lazily, so getComportement never returns null. An empty list writes no comportement
    // element, even though the schema asks for at least one.
    @XmlElement(required = true)
    protected List<Comportement> comportement;

    /**
     * Gets the value of the comportement property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the comportement property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getComportement().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objets autorisés :
     * {@link Comportement }
     * 
     * 
     */
    public List<Comportement> getComportement() {
        // Creating the list here lets callers add items through the returned reference without a
        // setter. JAXB fills the same field when unmarshalling.
        if (comportement == null) {
            comportement = new ArrayList<Comportement>();
        }
        return this.comportement;
    }

}

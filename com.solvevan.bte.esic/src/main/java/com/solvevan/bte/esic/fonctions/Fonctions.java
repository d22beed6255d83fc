package com.solvevan.bte.esic.fonctions;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Classe Java pour Fonctions complex type.
 * 
 * <p>Le fragment de schéma suivant indique le contenu attendu figurant dans cette classe.
 * 
 * <pre>
 * &lt;complexType name="Fonctions">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{http://www.acme.example/esic/fonctions}fonction" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Fonctions", propOrder = {
    "fonction"
})
public class Fonctions {

    // Created lazily, so getFonction never returns null. A document without fonction elements
    // yields an empty list, and an empty list writes none.
    protected List<Fonction> fonction;

    /**
     * Gets the value of the fonction property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the fonction property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getFonction().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objets autorisés :
     * {@link Fonction }
     * 
     * 
     */
    public List<Fonction> getFonction() {
        // Items added through the returned live list are marshalled, since there is no setter.
        if (fonction == null) {
            fonction = new ArrayList<Fonction>();
        }
        return this.fonction;
    }

}

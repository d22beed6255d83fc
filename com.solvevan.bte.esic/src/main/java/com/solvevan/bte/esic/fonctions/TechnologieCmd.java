package com.solvevan.bte.esic.fonctions;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Classe Java pour TechnologieCmd complex type.
 * 
 * <p>Le fragment de schéma suivant indique le contenu attendu figurant dans cette classe.
 * 
 * <pre>
 * &lt;complexType name="TechnologieCmd">
 *   &lt;complexContent>
 *     &lt;extension base="{http://www.acme.example/esic/fonctions}Technologie">
 *       &lt;sequence>
 *         &lt;element name="commande" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="methode" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="param" type="{http://www.w3.org/2001/XMLSchema}string" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TechnologieCmd", propOrder = {
    "commande",
    "methode",
    "param"
})
public class TechnologieCmd
    extends Technologie
{

    // commande and methode are required in the schema, but a missing element still leaves null
    // unless the unmarshaller validates. Technologie declares no properties, so these elements
    // come first, in propOrder order.
    @XmlElement(required = true)
    protected String commande;
    @XmlElement(required = true)
    protected String methode;
    // Optional and repeatable; param elements keep their document order in the list. Created
    // lazily, so getParam never returns null, and an empty list writes no param element.
    protected List<String> param;

    /**
     * Obtient la valeur de la propriété commande.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCommande() {
        return commande;
    }

    /**
     * Définit la valeur de la propriété commande.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCommande(String value) {
        this.commande = value;
    }

    /**
     * Obtient la valeur de la propriété methode.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getMethode() {
        return methode;
    }

    /**
     * Définit la valeur de la propriété methode.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setMethode(String value) {
        this.methode = value;
    }

    /**
     * Gets the value of the param property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the param property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getParam().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objets autorisés :
     * {@link String }
     * 
     * 
     */
    public List<String> getParam() {
        // A live list, so additions made through the returned reference are marshalled. There is
        // no setter.
        if (param == null) {
            param = new ArrayList<String>();
        }
        return this.param;
    }

}

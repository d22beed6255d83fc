package com.solvevan.bte.esic.espaces;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Classe Java pour Comportement complex type.
 * 
 * <p>Le fragment de schéma suivant indique le contenu attendu figurant dans cette classe.
 * 
 * <pre>
 * &lt;complexType name="Comportement">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="zoneCible" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="action" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="condition" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Comportement", propOrder = {
    "zoneCible",
    "action",
    "condition"
})
public class Comportement {

    // With FIELD access JAXB reads and writes these fields directly, so the setters below play no
    // part in unmarshalling. The required flag shapes the schema and the output only. A missing
    // element still leaves the field null unless a schema is set on the unmarshaller.
    @XmlElement(required = true)
    protected String zoneCible;
    @XmlElement(required = true)
    protected String action;
    // Optional in the schema, so it is null when the element is absent. A null value is left out
    // when marshalling.
    protected String condition;

    /**
     * Obtient la valeur de la propriété zoneCible.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getZoneCible() {
        return zoneCible;
    }

    /**
     * Définit la valeur de la propriété zoneCible.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setZoneCible(String value) {
        this.zoneCible = value;
    }

    /**
     * Obtient la valeur de la propriété action.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getAction() {
        return action;
    }

    /**
     * Définit la valeur de la propriété action.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setAction(String value) {
        this.action = value;
    }

    /**
     * Obtient la valeur de la propriété condition.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCondition() {
        return condition;
    }

    /**
     * Définit la valeur de la propriété condition.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCondition(String value) {
        this.condition = value;
    }

}

package com.solvevan.bte.esic.espaces;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Classe Java pour Geographie complex type.
 * 
 * <p>Le fragment de schéma suivant indique le contenu attendu figurant dans cette classe.
 * 
 * <pre>
 * &lt;complexType name="Geographie">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="relation" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="ratio" type="{http://www.w3.org/2001/XMLSchema}float"/>
 *         &lt;element name="relative" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Geographie", propOrder = {
    "relation",
    "ratio",
    "relative"
})
public class Geographie {

    // propOrder fixes the element order as relation, ratio, relative. Renaming a field means
    // changing propOrder as well, or JAXBContext creation fails.
    @XmlElement(required = true)
    protected String relation;
    // Mapped as an element even without an annotation, because FIELD access binds every
    // non-static, non-transient field. As a primitive float, a missing element leaves 0.0, which
    // cannot be told apart from an explicit 0. xs:float and Java float share the same
    // single-precision range.
    protected float ratio;
    @XmlElement(required = true)
    protected String relative;

    /**
     * Obtient la valeur de la propriété relation.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getRelation() {
        return relation;
    }

    /**
     * Définit la valeur de la propriété relation.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setRelation(String value) {
        this.relation = value;
    }

    /**
     * Obtient la valeur de la propriété ratio.
     * 
     */
    public float getRatio() {
        return ratio;
    }

    /**
     * Définit la valeur de la propriété ratio.
     * 
     */
    public void setRatio(float value) {
        this.ratio = value;
    }

    /**
     * Obtient la valeur de la propriété relative.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getRelative() {
        return relative;
    }

    /**
     * Définit la valeur de la propriété relative.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setRelative(String value) {
        this.relative = value;
    }

}

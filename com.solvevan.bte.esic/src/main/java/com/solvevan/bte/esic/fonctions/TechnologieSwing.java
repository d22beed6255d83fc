package com.solvevan.bte.esic.fonctions;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Classe Java pour TechnologieSwing complex type.
 * 
 * <p>Le fragment de schéma suivant indique le contenu attendu figurant dans cette classe.
 * 
 * <pre>
 * &lt;complexType name="TechnologieSwing">
 *   &lt;complexContent>
 *     &lt;extension base="{http://www.acme.example/esic/fonctions}Technologie">
 *       &lt;sequence>
 *         &lt;element name="main" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TechnologieSwing", propOrder = {
    "main"
})
public class TechnologieSwing
    extends Technologie
{

    // Required in the schema, yet a missing main element leaves null unless the unmarshaller
    // validates against a schema. This is the only element, since Technologie contributes none. It
    // is selected by xsi:type TechnologieSwing on the technologie element.
    @XmlElement(required = true)
    protected String main;

    /**
     * Obtient la valeur de la propriété main.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getMain() {
        return main;
    }

    /**
     * Définit la valeur de la propriété main.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setMain(String value) {
        this.main = value;
    }

}

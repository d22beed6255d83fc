package com.solvevan.bte.esic.espaces;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Classe Java pour ZoneFonction complex type.
 * 
 * <p>Le fragment de schéma suivant indique le contenu attendu figurant dans cette classe.
 * 
 * <pre>
 * &lt;complexType name="ZoneFonction">
 *   &lt;complexContent>
 *     &lt;extension base="{http://www.acme.example/esic/espaces}Zone">
 *       &lt;sequence>
 *         &lt;element name="estMultiFonction" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *         &lt;element name="fonctionParDefaut" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="comportements" type="{http://www.acme.example/esic/espaces}Comportements" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ZoneFonction", propOrder = {
    "estMultiFonction",
    "fonctionParDefaut",
    "comportements"
})
public class ZoneFonction
    extends Zone
{

    // A primitive boolean, so an absent element leaves false, the same as an explicit false.
    // propOrder keeps estMultiFonction, fonctionParDefaut, comportements after the inherited Zone
    // elements.
    protected boolean estMultiFonction;
    // Optional in the schema, so it is null when absent and omitted on output when null.
    protected String fonctionParDefaut;
    // Also optional and null when absent, so callers must null-check it before calling
    // getComportement. Unlike the list getters, getComportements does not create a value.
    protected Comportements comportements;

    /**
     * Obtient la valeur de la propriété estMultiFonction.
     * 
     */
    public boolean isEstMultiFonction() {
        return estMultiFonction;
    }

    /**
     * Définit la valeur de la propriété estMultiFonction.
     * 
     */
    public void setEstMultiFonction(boolean value) {
        this.estMultiFonction = value;
    }

    /**
     * Obtient la valeur de la propriété fonctionParDefaut.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getFonctionParDefaut() {
        return fonctionParDefaut;
    }

    /**
     * Définit la valeur de la propriété fonctionParDefaut.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setFonctionParDefaut(String value) {
        this.fonctionParDefaut = value;
    }

    /**
     * Obtient la valeur de la propriété comportements.
     * 
     * @return
     *     possible object is
     *     {@link Comportements }
     *     
     */
    public Comportements getComportements() {
        return comportements;
    }

    /**
     * Définit la valeur de la propriété comportements.
     * 
     * @param value
     *     allowed object is
     *     {@link Comportements }
     *     
     */
    public void setComportements(Comportements value) {
        this.comportements = value;
    }

}

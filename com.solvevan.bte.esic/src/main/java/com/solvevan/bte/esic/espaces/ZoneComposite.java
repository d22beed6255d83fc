package com.solvevan.bte.esic.espaces;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Classe Java pour ZoneComposite complex type.
 * 
 * <p>Le fragment de schéma suivant indique le contenu attendu figurant dans cette classe.
 * 
 * <pre>
 * &lt;complexType name="ZoneComposite">
 *   &lt;complexContent>
 *     &lt;extension base="{http://www.acme.example/esic/espaces}Zone">
 *       &lt;sequence>
 *         &lt;element ref="{http://www.acme.example/esic/espaces}zonesIncluses"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ZoneComposite", propOrder = {
    "zonesIncluses"
})
public class ZoneComposite
    extends Zone
{

    // Written after the inherited etatInitial and geographie. Holds plain strings in
    // ZonesIncluses, not Zone objects. Null until set, and a null value omits the element even
    // though the schema requires it.
    @XmlElement(required = true)
    protected ZonesIncluses zonesIncluses;

    /**
     * Obtient la valeur de la propriété zonesIncluses.
     * 
     * @return
     *     possible object is
     *     {@link ZonesIncluses }
     *     
     */
    public ZonesIncluses getZonesIncluses() {
        return zonesIncluses;
    }

    /**
     * Définit la valeur de la propriété zonesIncluses.
     * 
     * @param value
     *     allowed object is
     *     {@link ZonesIncluses }
     *     
     */
    public void setZonesIncluses(ZonesIncluses value) {
        this.zonesIncluses = value;
    }

}

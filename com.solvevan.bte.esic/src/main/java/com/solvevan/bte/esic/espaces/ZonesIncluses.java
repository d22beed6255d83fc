package com.solvevan.bte.esic.espaces;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Classe Java pour ZonesIncluses complex type.
 * 
 * <p>Le fragment de schéma suivant indique le contenu attendu figurant dans cette classe.
 * 
 * <pre>
 * &lt;complexType name="ZonesIncluses">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="zoneIncluseId" type="{http://www.w3.org/2001/XMLSchema}string" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ZonesIncluses", propOrder = {
    "zoneIncluseId"
})
public class ZonesIncluses {

    // Plain strings only; this class neither resolves nor checks any link to the zones they name.
    // Created lazily, so getZoneIncluseId never returns null. An empty list writes no element,
    // although the schema requires at least one.
    @XmlElement(required = true)
    protected List<String> zoneIncluseId;

    /**
     * Gets the value of the zoneIncluseId property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the zoneIncluseId property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getZoneIncluseId().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objets autorisés :
     * {@link String }
     * 
     * 
     */
    public List<String> getZoneIncluseId() {
        // A live list, so additions made through the returned reference are marshalled.
        if (zoneIncluseId == null) {
            zoneIncluseId = new ArrayList<String>();
        }
        return this.zoneIncluseId;
    }

}

/*
 * Holds one grouping entry, bound to XML through its fields in the propOrder sequence: id,
 * libelle, num-ordre, ordonnable. Only id and libelle are marked required. The accessors just read
 * and write the fields, so an absent optional element leaves its field null.
 */
package com.solvevan.bte.esic.regroupements;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Regroupement", propOrder = {
    "id",
    "libelle",
    "numOrdre",
    "ordonnable"
})
public class Regroupement {

    @XmlElement(required = true)
    protected String id;
    
    @XmlElement(required = true)
    protected String libelle;
    
    // The XML element name differs from the field name, and Integer lets a missing element stay
    // null rather than 0.
    @XmlElement(name = "num-ordre", required = false)
    protected Integer numOrdre;
    
    // With no annotation, field access still binds it under its own name, and Boolean keeps it
    // null when absent.
    protected Boolean ordonnable;

    
    public String getId() {
        return id;
    }

    public void setId(String value) {
        this.id = value;
    }

    public String getLibelle() {
        return libelle;
    }

    public void setLibelle(String value) {
        this.libelle = value;
    }

    public Integer getNumOrdre() {
        return numOrdre;
    }

    public void setNumOrdre(Integer value) {
        this.numOrdre = value;
    }

    public Boolean isOrdonnable() {
        return ordonnable;
    }

    public void setOrdonnable(Boolean value) {
        this.ordonnable = value;
    }

}

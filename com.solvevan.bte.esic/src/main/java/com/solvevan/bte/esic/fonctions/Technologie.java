package com.solvevan.bte.esic.fonctions;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Classe Java pour Technologie complex type.
 * 
 * <p>Le fragment de schéma suivant indique le contenu attendu figurant dans cette classe.
 * 
 * <pre>
 * &lt;complexType name="Technologie">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Technologie")
@XmlSeeAlso({
    // Registers the direct subtypes for xsi:type lookup; the web variants are registered one level
    // down, in TechnologieWeb. A new direct subtype must be listed here.
    TechnologieCmd.class,
    TechnologieSwing.class,
    TechnologieWeb.class
})
public abstract class Technologie {


}

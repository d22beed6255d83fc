package com.solvevan.bte.esic.fonctions;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Classe Java pour TechnologieWeb complex type.
 * 
 * <p>Le fragment de schéma suivant indique le contenu attendu figurant dans cette classe.
 * 
 * <pre>
 * &lt;complexType name="TechnologieWeb">
 *   &lt;complexContent>
 *     &lt;extension base="{http://www.acme.example/esic/fonctions}Technologie">
 *       &lt;sequence>
 *         &lt;element name="url" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TechnologieWeb", propOrder = {
    "url"
})
@XmlSeeAlso({
    // Registering these here is what makes their xsi:type values resolvable, since Technologie
    // lists only TechnologieWeb.
    TechnologieWebKit.class,
    TechnologieFirefox.class
})
public class TechnologieWeb
    extends Technologie
{

    // Inherited by TechnologieWebKit and TechnologieFirefox, which add nothing, so url is their
    // only element. It is null when absent unless the unmarshaller validates.
    @XmlElement(required = true)
    protected String url;

    /**
     * Obtient la valeur de la propriété url.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getUrl() {
        return url;
    }

    /**
     * Définit la valeur de la propriété url.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setUrl(String value) {
        this.url = value;
    }

}

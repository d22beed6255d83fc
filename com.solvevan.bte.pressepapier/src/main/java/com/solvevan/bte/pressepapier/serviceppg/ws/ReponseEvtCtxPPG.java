package com.solvevan.bte.pressepapier.serviceppg.ws;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ReponseEvtCtxPPG complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="ReponseEvtCtxPPG">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="reponse" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ReponseEvtCtxPPG", propOrder = {
    "reponse"
})
public class ReponseEvtCtxPPG implements Serializable{

	// Changing this value stops previously serialized instances from deserializing into this
	// class.
	private static final long serialVersionUID = -2209643838852089129L;
	// Required in the schema only; setReponse accepts null without complaint.
	@XmlElement(required = true)
    protected String reponse;

    /**
     * Gets the value of the reponse property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getReponse() {
        // Returns null until the value is set or unmarshalled.
        return reponse;
    }

    /**
     * Sets the value of the reponse property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setReponse(String value) {
        this.reponse = value;
    }

}

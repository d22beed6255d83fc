package com.solvevan.bte.pressepapier.serviceppg.ws;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for supprimerToutContexteResponse complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="supprimerToutContexteResponse">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="return" type="{}ReponseEvtCtxPPG" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "supprimerToutContexteResponse", propOrder = {
    "_return"
})
public class SupprimerToutContexteResponse implements Serializable{

	// Changing this value stops previously serialized instances from deserializing into this
	// class.
	private static final long serialVersionUID = -2238939176016455799L;
	// The field is named _return because return is a Java keyword. The annotation keeps the wire
	// element name "return", which is listed as "_return" in propOrder.
	@XmlElement(name = "return")
    protected ReponseEvtCtxPPG _return;

    /**
     * Gets the value of the return property.
     * 
     * @return
     *     possible object is
     *     {@link ReponseEvtCtxPPG }
     *     
     */
    public ReponseEvtCtxPPG getReturn() {
        return _return;
    }

    /**
     * Sets the value of the return property.
     * 
     * @param value
     *     allowed object is
     *     {@link ReponseEvtCtxPPG }
     *     
     */
    public void setReturn(ReponseEvtCtxPPG value) {
        this._return = value;
    }

}

package com.solvevan.bte.pressepapier.serviceppg.ws;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ajouterContexteResponse complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="ajouterContexteResponse">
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
@XmlType(name = "ajouterContexteResponse", propOrder = {
    "_return"
})
public class AjouterContexteResponse implements Serializable{

	// Changing this value stops previously serialized instances from deserializing into this
	// class.
	private static final long serialVersionUID = 907055049668459803L;
	// The field is named _return because return is a Java keyword. The annotation keeps "return"
	// as the element name on the wire, while propOrder lists the field name "_return".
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
        // May return null, since the "return" element is optional.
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

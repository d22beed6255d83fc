package com.solvevan.bte.pressepapier.serviceppg.ws;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for recupererPPGResponse complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="recupererPPGResponse">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="return" type="{}DonneesPPG" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "recupererPPGResponse", propOrder = {
    "_return"
})
public class RecupererPPGResponse implements Serializable{

	// Changing this value stops previously serialized instances from deserializing into this
	// class.
	private static final long serialVersionUID = 7111950913929951891L;
	// The field is named _return because return is a Java keyword. The annotation keeps the wire
	// element name "return".
	@XmlElement(name = "return")
    protected DonneesPPG _return;

    /**
     * Gets the value of the return property.
     * 
     * @return
     *     possible object is
     *     {@link DonneesPPG }
     *     
     */
    public DonneesPPG getReturn() {
        // May return null when the response carries no "return" element.
        return _return;
    }

    /**
     * Sets the value of the return property.
     * 
     * @param value
     *     allowed object is
     *     {@link DonneesPPG }
     *     
     */
    public void setReturn(DonneesPPG value) {
        this._return = value;
    }

}

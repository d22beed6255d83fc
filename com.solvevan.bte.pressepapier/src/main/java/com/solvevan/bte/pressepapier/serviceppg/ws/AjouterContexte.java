package com.solvevan.bte.pressepapier.serviceppg.ws;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ajouterContexte complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="ajouterContexte">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="arg0" type="{}ContextePPG" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ajouterContexte", propOrder = {
    "arg0"
})
public class AjouterContexte implements Serializable{

	// Changing this value stops previously serialized instances from deserializing into this
	// class.
	private static final long serialVersionUID = -9071271688416215409L;
	// Field access binds this field to the "arg0" element, so the name must stay in step with the
	// request wrapper's arg0 parameter. It is null when the element is absent, as minOccurs is 0.
	protected ContextePPG arg0;

    /**
     * Gets the value of the arg0 property.
     * 
     * @return
     *     possible object is
     *     {@link ContextePPG }
     *     
     */
    public ContextePPG getArg0() {
        // May return null, since the element is optional.
        return arg0;
    }

    /**
     * Sets the value of the arg0 property.
     * 
     * @param value
     *     allowed object is
     *     {@link ContextePPG }
     *     
     */
    public void setArg0(ContextePPG value) {
        this.arg0 = value;
    }

}

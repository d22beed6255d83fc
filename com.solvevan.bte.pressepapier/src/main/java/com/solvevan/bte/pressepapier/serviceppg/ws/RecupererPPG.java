package com.solvevan.bte.pressepapier.serviceppg.ws;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for recupererPPG complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="recupererPPG">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="arg0" type="{}CriterePPG" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "recupererPPG", propOrder = { "arg0" })
public class RecupererPPG implements Serializable {

	// Changing this value stops previously serialized instances from deserializing into this
	// class.
	private static final long serialVersionUID = -9177588405022320532L;
	// It is null when the "arg0" element is absent, as minOccurs is 0.
	protected CriterePPG arg0;

	/**
	 * Gets the value of the arg0 property.
	 * 
	 * @return possible object is {@link CriterePPG }
	 * 
	 */
	public CriterePPG getArg0() {
		return arg0;
	}

	/**
	 * Sets the value of the arg0 property.
	 * 
	 * @param value
	 *            allowed object is {@link CriterePPG }
	 * 
	 */
	public void setArg0(CriterePPG value) {
		this.arg0 = value;
	}

}

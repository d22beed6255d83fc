package com.solvevan.bte.pressepapier.serviceppg.ws;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for CriterePPG complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="CriterePPG">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="loginNT" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="isWithSynchro" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0" default="false"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CriterePPG", propOrder = { "loginNT", "isWithSynchro" })
public class CriterePPG {

	// Only loginNT is required, and nothing in this class enforces it.
	@XmlElement(required = true)
	protected String loginNT;
	// A primitive boolean starts as false, so an absent element reads as false, matching the
	// declared default.
	@XmlElement(defaultValue = "false")
	protected boolean isWithSynchro;

	/**
	 * Gets the value of the loginNT property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getLoginNT() {
		return loginNT;
	}

	/**
	 * Sets the value of the loginNT property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setLoginNT(String value) {
		this.loginNT = value;
	}

	/**
	 * Gets the value of the isWithSynchro property.
	 * 
	 */
	public boolean isIsWithSynchro() {
		// The getter is named isIsWithSynchro because the property name itself begins with "is".
		return isWithSynchro;
	}

	/**
	 * Sets the value of the isWithSynchro property.
	 * 
	 */
	public void setIsWithSynchro(boolean value) {
		this.isWithSynchro = value;
	}

}

package com.solvevan.bte.pressepapier.serviceppg.ws;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ContextePPG complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="ContextePPG">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="loginNT" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="refcli" type="{}ReferenceClient"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ContextePPG", propOrder = {
    "loginNT",
    "refcli"
})
public class ContextePPG implements Serializable {

	// Changing this value stops previously serialized instances from deserializing into this
	// class.
	private static final long serialVersionUID = 6476375991172181941L;
	// Both elements are required in the schema, but no setter checks for null, so callers must
	// fill loginNT and refcli before sending.
	@XmlElement(required = true)
    protected String loginNT;
    // This element is spelled "refcli" here, while DonneePPG spells it "refCli". Each spelling is
    // an element name, so neither can be unified without changing the XML.
    @XmlElement(required = true)
    protected ReferenceClient refcli;

    /**
     * Gets the value of the loginNT property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getLoginNT() {
        // Returns null until the value is set or unmarshalled.
        return loginNT;
    }

    /**
     * Sets the value of the loginNT property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setLoginNT(String value) {
        this.loginNT = value;
    }

    /**
     * Gets the value of the refcli property.
     * 
     * @return
     *     possible object is
     *     {@link ReferenceClient }
     *     
     */
    public ReferenceClient getRefcli() {
        return refcli;
    }

    /**
     * Sets the value of the refcli property.
     * 
     * @param value
     *     allowed object is
     *     {@link ReferenceClient }
     *     
     */
    public void setRefcli(ReferenceClient value) {
        this.refcli = value;
    }

}

package com.solvevan.bte.pressepapier.serviceppg.ws;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * <p>
 * Java class for DonneePPG complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="DonneePPG">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="refCli" type="{}ReferenceClient"/>
 *         &lt;element name="ts" type="{http://www.w3.org/2001/XMLSchema}dateTime"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DonneePPG", propOrder = { "refCli", "ts" })
public class DonneePPG implements Serializable {

	// Changing this value stops previously serialized instances from deserializing into this
	// class.
	private static final long serialVersionUID = 938156704349342109L;
	@XmlElement(required = true)
	protected ReferenceClient refCli;
	// The dateTime schema type makes ts marshal as an xs:dateTime lexical value.
	@XmlElement(required = true)
	@XmlSchemaType(name = "dateTime")
	protected XMLGregorianCalendar ts;

	/**
	 * Gets the value of the refCli property.
	 * 
	 * @return possible object is {@link ReferenceClient }
	 * 
	 */
	public ReferenceClient getRefCli() {
		return refCli;
	}

	/**
	 * Sets the value of the refCli property.
	 * 
	 * @param value
	 *            allowed object is {@link ReferenceClient }
	 * 
	 */
	public void setRefCli(ReferenceClient value) {
		this.refCli = value;
	}

	/**
	 * Gets the value of the ts property.
	 * 
	 * @return possible object is {@link XMLGregorianCalendar }
	 * 
	 */
	public XMLGregorianCalendar getTs() {
		return ts;
	}

	/**
	 * Sets the value of the ts property.
	 * 
	 * @param value
	 *            allowed object is {@link XMLGregorianCalendar }
	 * 
	 */
	public void setTs(XMLGregorianCalendar value) {
		this.ts = value;
	}

	// Only refCli feeds the hash, to stay consistent with equals, which ignores ts. Example: with
	// refCli null the result is 31*1 + 0 = 31; otherwise it is 31 + refCli.hashCode().
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((refCli == null) ? 0 : refCli.hashCode());
		return result;
	}

	// Two DonneePPG objects are equal when their refCli values are equal, whatever their
	// timestamps. The getClass test makes instances of a subclass never equal to a DonneePPG.
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		DonneePPG other = (DonneePPG) obj;
		// Two null refCli values count as equal.
		if (refCli == null) {
			if (other.refCli != null)
				return false;
		} else if (!refCli.equals(other.refCli))
			return false;
		return true;
	}

}

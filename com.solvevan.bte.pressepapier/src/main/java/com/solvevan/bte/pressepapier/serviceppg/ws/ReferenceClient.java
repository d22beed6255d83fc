/*
 * A JAXB-bound client reference made of three string elements, mapped by field access in the order
 * id, type, libelle. Equality and the hash code cover the same three fields, so two instances read
 * from the same XML compare equal, which is what the list comparison in the round-trip test
 * depends on.
 */
package com.solvevan.bte.pressepapier.serviceppg.ws;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for ReferenceClient complex type.
 * 
 * <pre>
 * &lt;complexType name="ReferenceClient">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="id" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="type" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="libelle" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ReferenceClient", propOrder = { "id", "type", "libelle" })
public class ReferenceClient implements Serializable {

	// A fixed version, so serialized instances stay compatible while the fields are unchanged.
	private static final long serialVersionUID = 1L;
	@XmlElement(required = true)
	protected String id;
	@XmlElement(required = true)
	protected String type;
	@XmlElement(required = true)
	protected String libelle;

	public String getId() {
		return id;
	}

	public void setId(String value) {
		this.id = value;
	}

	public String getType() {
		return type;
	}

	public void setType(String value) {
		this.type = value;
	}

	public String getLibelle() {
		return libelle;
	}

	public void setLibelle(String value) {
		this.libelle = value;
	}

	@Override
	public int hashCode() {
		// Objects.hash accepts null fields and uses the same fields as equals, which keeps the two
		// consistent.
		return java.util.Objects.hash(id, type, libelle);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		// Comparing classes instead of using instanceof means an instance of a subclass never
		// equals a plain ReferenceClient.
		if (obj == null || getClass() != obj.getClass())
			return false;
		ReferenceClient other = (ReferenceClient) obj;
		// Objects.equals treats two nulls as equal, so an id left unset on both sides still
		// matches.
		return java.util.Objects.equals(id, other.id) && java.util.Objects.equals(type, other.type)
				&& java.util.Objects.equals(libelle, other.libelle);
	}
}

package com.solvevan.bte.pressepapier.serviceppg.ws;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for DonneesPPG complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="DonneesPPG">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="donneesPG" type="{}DonneePPG" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DonneesPPG", propOrder = { "donneesPG" })
public class DonneesPPG implements Serializable {

	// Changing this value stops previously serialized instances from deserializing into this
	// class.
	private static final long serialVersionUID = 6670430048332792040L;
	// With nillable, an item sent as xsi:nil can arrive as a null entry in the list. An absent
	// element leaves the field null until the getter runs.
	@XmlElement(nillable = true)
	protected List<DonneePPG> donneesPG;

	/**
	 * Gets the value of the donneesPG property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the donneesPG property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getDonneesPG().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link DonneePPG }
	 * 
	 * 
	 */
	public List<DonneePPG> getDonneesPG() {
		// The list is created on first access, so this getter never returns null. An empty
		// response yields an empty list.
		if (donneesPG == null) {
			donneesPG = new ArrayList<DonneePPG>();
		}
		return this.donneesPG;
	}

}

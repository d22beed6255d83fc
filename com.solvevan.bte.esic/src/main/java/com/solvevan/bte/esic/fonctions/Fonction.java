package com.solvevan.bte.esic.fonctions;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Classe Java pour Fonction complex type.
 * 
 * <p>Le fragment de schéma suivant indique le contenu attendu figurant dans cette classe.
 * 
 * <pre>
 * &lt;complexType name="Fonction">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="id" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="libelle" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="libelle-court" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="icone" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="code-action" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="technologie" type="{http://www.acme.example/esic/fonctions}Technologie"/>
 *         &lt;element name="espace-prevu" type="{http://www.w3.org/2001/XMLSchema}string" maxOccurs="unbounded"/>
 *         &lt;element name="nom-conf" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="niv-rgp" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="type-client" type="{http://www.w3.org/2001/XMLSchema}string" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="num-ordre" type="{http://www.w3.org/2001/XMLSchema}int" minOccurs="0"/>
 *         &lt;element name="ordonnable" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/>
 *         &lt;element name="persistante" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/>
 *         &lt;element name="estMultiInstance" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/>
 *         &lt;element name="estPleinEcran" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Fonction", propOrder = {
    "id",
    "libelle",
    "libelleCourt",
    "icone",
    "codeAction",
    "technologie",
    "espacePrevu",
    "nomConf",
    "nivRgp",
    "typeClient",
    "numOrdre",
    "ordonnable",
    "persistante",
    "estMultiInstance",
    "estPleinEcran"
})
public class Fonction {

    // propOrder lists Java field names, not XML names, and must follow the schema sequence.
    // Renaming a field without updating propOrder makes JAXBContext creation fail. With FIELD
    // access, the getters and setters play no part in binding.
    @XmlElement(required = true)
    protected String id;
    // id and libelle are required in the schema. A missing element still leaves null unless the
    // unmarshaller validates against a schema.
    @XmlElement(required = true)
    protected String libelle;
    // Hyphenated XML names need an explicit name. Without it the element would bind as
    // libelleCourt, and libelle-court values in existing documents would be skipped as unknown
    // elements.
    @XmlElement(name = "libelle-court")
    protected String libelleCourt;
    // No name is given, so the element is named after the field, and renaming the field renames
    // the XML element. Null when absent.
    protected String icone;
    @XmlElement(name = "code-action")
    protected String codeAction;
    // Technologie is abstract, so the technologie element needs an xsi:type naming TechnologieCmd,
    // TechnologieSwing, TechnologieWeb, TechnologieWebKit or TechnologieFirefox. Null until set or
    // read.
    @XmlElement(required = true)
    protected Technologie technologie;
    // The schema requires at least one item, yet the lazily created list may be empty. In that
    // case no espace-prevu element is written.
    @XmlElement(name = "espace-prevu", required = true)
    protected List<String> espacePrevu;
    // nom-conf and niv-rgp are optional, so they are null when absent and left out when null.
    @XmlElement(name = "nom-conf")
    protected String nomConf;
    @XmlElement(name = "niv-rgp")
    protected String nivRgp;
    // Optional and repeatable, so an empty list writes nothing, which the schema allows.
    @XmlElement(name = "type-client")
    protected List<String> typeClient;
    // Boxed so that an absent num-ordre stays null instead of becoming 0. xs:int matches the range
    // of Java int.
    @XmlElement(name = "num-ordre")
    protected Integer numOrdre;
    // These four are boxed Booleans so that absence stays null. Callers unboxing to boolean get a
    // NullPointerException when the element was missing.
    protected Boolean ordonnable;
    protected Boolean persistante;
    protected Boolean estMultiInstance;
    protected Boolean estPleinEcran;

    /**
     * Obtient la valeur de la propriété id.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getId() {
        return id;
    }

    /**
     * Définit la valeur de la propriété id.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setId(String value) {
        this.id = value;
    }

    /**
     * Obtient la valeur de la propriété libelle.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getLibelle() {
        return libelle;
    }

    /**
     * Définit la valeur de la propriété libelle.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setLibelle(String value) {
        this.libelle = value;
    }

    /**
     * Obtient la valeur de la propriété libelleCourt.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getLibelleCourt() {
        return libelleCourt;
    }

    /**
     * Définit la valeur de la propriété libelleCourt.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setLibelleCourt(String value) {
        this.libelleCourt = value;
    }

    /**
     * Obtient la valeur de la propriété icone.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getIcone() {
        return icone;
    }

    /**
     * Définit la valeur de la propriété icone.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setIcone(String value) {
        this.icone = value;
    }

    /**
     * Obtient la valeur de la propriété codeAction.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCodeAction() {
        return codeAction;
    }

    /**
     * Définit la valeur de la propriété codeAction.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCodeAction(String value) {
        this.codeAction = value;
    }

    /**
     * Obtient la valeur de la propriété technologie.
     * 
     * @return
     *     possible object is
     *     {@link Technologie }
     *     
     */
    public Technologie getTechnologie() {
        return technologie;
    }

    /**
     * Définit la valeur de la propriété technologie.
     * 
     * @param value
     *     allowed object is
     *     {@link Technologie }
     *     
     */
    public void setTechnologie(Technologie value) {
        this.technologie = value;
    }

    /**
     * Gets the value of the espacePrevu property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the espacePrevu property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getEspacePrevu().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objets autorisés :
     * {@link String }
     * 
     * 
     */
    public List<String> getEspacePrevu() {
        // Never returns null. The returned list is the live field, so additions are marshalled.
        if (espacePrevu == null) {
            espacePrevu = new ArrayList<String>();
        }
        return this.espacePrevu;
    }

    /**
     * Obtient la valeur de la propriété nomConf.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getNomConf() {
        return nomConf;
    }

    /**
     * Définit la valeur de la propriété nomConf.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setNomConf(String value) {
        this.nomConf = value;
    }

    /**
     * Obtient la valeur de la propriété nivRgp.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getNivRgp() {
        return nivRgp;
    }

    /**
     * Définit la valeur de la propriété nivRgp.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setNivRgp(String value) {
        this.nivRgp = value;
    }

    /**
     * Gets the value of the typeClient property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the typeClient property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getTypeClient().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objets autorisés :
     * {@link String }
     * 
     * 
     */
    public List<String> getTypeClient() {
        // Created lazily like getEspacePrevu. An untouched list stays empty and writes no
        // type-client element.
        if (typeClient == null) {
            typeClient = new ArrayList<String>();
        }
        return this.typeClient;
    }

    /**
     * Obtient la valeur de la propriété numOrdre.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getNumOrdre() {
        // Null when num-ordre was absent, so unboxing it directly throws.
        return numOrdre;
    }

    /**
     * Définit la valeur de la propriété numOrdre.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setNumOrdre(Integer value) {
        this.numOrdre = value;
    }

    /**
     * Obtient la valeur de la propriété ordonnable.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isOrdonnable() {
        // Returns null, not false, when ordonnable was absent.
        return ordonnable;
    }

    /**
     * Définit la valeur de la propriété ordonnable.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setOrdonnable(Boolean value) {
        this.ordonnable = value;
    }

    /**
     * Obtient la valeur de la propriété persistante.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPersistante() {
        // Returns null when persistante was absent.
        return persistante;
    }

    /**
     * Définit la valeur de la propriété persistante.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPersistante(Boolean value) {
        this.persistante = value;
    }

    /**
     * Obtient la valeur de la propriété estMultiInstance.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isEstMultiInstance() {
        // Returns null when estMultiInstance was absent.
        return estMultiInstance;
    }

    /**
     * Définit la valeur de la propriété estMultiInstance.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setEstMultiInstance(Boolean value) {
        this.estMultiInstance = value;
    }

    /**
     * Obtient la valeur de la propriété estPleinEcran.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isEstPleinEcran() {
        // Returns null when estPleinEcran was absent.
        return estPleinEcran;
    }

    /**
     * Définit la valeur de la propriété estPleinEcran.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setEstPleinEcran(Boolean value) {
        this.estPleinEcran = value;
    }

}

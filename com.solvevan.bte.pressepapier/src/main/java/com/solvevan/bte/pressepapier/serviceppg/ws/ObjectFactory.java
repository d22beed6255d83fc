package com.solvevan.bte.pressepapier.serviceppg.ws;

import java.io.Serializable;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface generated in the
 * com.solvevan.bte.pressepapier.serviceppg.ws package.
 * <p>
 * An ObjectFactory allows you to programatically construct new instances of the
 * Java representation for XML content. The Java representation of XML content
 * can consist of schema derived interfaces and classes representing the binding
 * of schema type definitions, element declarations and model groups. Factory
 * methods for each of these are provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory implements Serializable {

	/**
	 * Changing this value stops previously serialized instances from deserializing into this
	 * class.
	 */
	private static final long serialVersionUID = -713503945806585568L;
	private final static QName _AjouterContexteResponse_QNAME = new QName("http://ws.serviceppg.pressepapier.bte.solvevan.com/", "ajouterContexteResponse");
	private final static QName _SupprimerToutContexteResponse_QNAME = new QName("http://ws.serviceppg.pressepapier.bte.solvevan.com/", "supprimerToutContexteResponse");
	private final static QName _AjouterContexte_QNAME = new QName("http://ws.serviceppg.pressepapier.bte.solvevan.com/", "ajouterContexte");
	private final static QName _RecupererPPG_QNAME = new QName("http://ws.serviceppg.pressepapier.bte.solvevan.com/", "recupererPPG");
	private final static QName _SupprimerContexteResponse_QNAME = new QName("http://ws.serviceppg.pressepapier.bte.solvevan.com/", "supprimerContexteResponse");
	private final static QName _SupprimerToutContexte_QNAME = new QName("http://ws.serviceppg.pressepapier.bte.solvevan.com/", "supprimerToutContexte");
	private final static QName _RecupererPPGResponse_QNAME = new QName("http://ws.serviceppg.pressepapier.bte.solvevan.com/", "recupererPPGResponse");
	private final static QName _SupprimerContexte_QNAME = new QName("http://ws.serviceppg.pressepapier.bte.solvevan.com/", "supprimerContexte");

	/**
	 * Create a new ObjectFactory that can be used to create new instances of
	 * schema derived classes for package:
	 * com.solvevan.bte.pressepapier.serviceppg.ws
	 * 
	 */
	public ObjectFactory() {
	}

	/**
	 * The no-argument create methods return empty instances. Every field is null, or false for the
	 * boolean in CriterePPG, until set.
	 */
	public RecupererPPGResponse createRecupererPPGResponse() {
		return new RecupererPPGResponse();
	}

	public RecupererPPG createRecupererPPG() {
		return new RecupererPPG();
	}

	public DonneePPG createDonneePPG() {
		return new DonneePPG();
	}

	public SupprimerToutContexte createSupprimerToutContexte() {
		return new SupprimerToutContexte();
	}

	public CriterePPG createCriterePPG() {
		return new CriterePPG();
	}

	public ReponseEvtCtxPPG createReponseEvtCtxPPG() {
		return new ReponseEvtCtxPPG();
	}

	public ReferenceClient createReferenceClient() {
		return new ReferenceClient();
	}

	public ContextePPG createContextePPG() {
		return new ContextePPG();
	}

	public SupprimerContexte createSupprimerContexte() {
		return new SupprimerContexte();
	}

	public SupprimerContexteResponse createSupprimerContexteResponse() {
		return new SupprimerContexteResponse();
	}

	public AjouterContexte createAjouterContexte() {
		return new AjouterContexte();
	}

	public DonneesPPG createDonneesPPG() {
		return new DonneesPPG();
	}

	public SupprimerToutContexteResponse createSupprimerToutContexteResponse() {
		return new SupprimerToutContexteResponse();
	}

	public AjouterContexteResponse createAjouterContexteResponse() {
		return new AjouterContexteResponse();
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}
	 * {@link AjouterContexteResponse }{@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "http://ws.serviceppg.pressepapier.bte.solvevan.com/", name = "ajouterContexteResponse")
	public JAXBElement<AjouterContexteResponse> createAjouterContexteResponse(AjouterContexteResponse value) {
		// The scope argument is null, which declares the element as global. The value is not
		// checked, so a null value yields an element with no content.
		return new JAXBElement<AjouterContexteResponse>(_AjouterContexteResponse_QNAME, AjouterContexteResponse.class,
																												null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}
	 * {@link SupprimerToutContexteResponse }{@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "http://ws.serviceppg.pressepapier.bte.solvevan.com/", name = "supprimerToutContexteResponse")
	public JAXBElement<SupprimerToutContexteResponse> createSupprimerToutContexteResponse(SupprimerToutContexteResponse value) {
		// Same pattern: the supprimerToutContexteResponse QName wraps the value as a global
		// element.
		return new JAXBElement<SupprimerToutContexteResponse>(_SupprimerToutContexteResponse_QNAME,
																													SupprimerToutContexteResponse.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}
	 * {@link AjouterContexte }{@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "http://ws.serviceppg.pressepapier.bte.solvevan.com/", name = "ajouterContexte")
	public JAXBElement<AjouterContexte> createAjouterContexte(AjouterContexte value) {
		// Wraps the request bean under the ajouterContexte element name.
		return new JAXBElement<AjouterContexte>(_AjouterContexte_QNAME, AjouterContexte.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}
	 * {@link RecupererPPG }{@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "http://ws.serviceppg.pressepapier.bte.solvevan.com/", name = "recupererPPG")
	public JAXBElement<RecupererPPG> createRecupererPPG(RecupererPPG value) {
		// Wraps the request bean under the recupererPPG element name.
		return new JAXBElement<RecupererPPG>(_RecupererPPG_QNAME, RecupererPPG.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}
	 * {@link SupprimerContexteResponse }{@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "http://ws.serviceppg.pressepapier.bte.solvevan.com/", name = "supprimerContexteResponse")
	public JAXBElement<SupprimerContexteResponse> createSupprimerContexteResponse(SupprimerContexteResponse value) {
		// Wraps the response bean under the supprimerContexteResponse element name.
		return new JAXBElement<SupprimerContexteResponse>(_SupprimerContexteResponse_QNAME,
																												SupprimerContexteResponse.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}
	 * {@link SupprimerToutContexte }{@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "http://ws.serviceppg.pressepapier.bte.solvevan.com/", name = "supprimerToutContexte")
	public JAXBElement<SupprimerToutContexte> createSupprimerToutContexte(SupprimerToutContexte value) {
		// Wraps the request bean under the supprimerToutContexte element name.
		return new JAXBElement<SupprimerToutContexte>(_SupprimerToutContexte_QNAME, SupprimerToutContexte.class, null,
																									value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}
	 * {@link RecupererPPGResponse }{@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "http://ws.serviceppg.pressepapier.bte.solvevan.com/", name = "recupererPPGResponse")
	public JAXBElement<RecupererPPGResponse> createRecupererPPGResponse(RecupererPPGResponse value) {
		// Wraps the response bean under the recupererPPGResponse element name.
		return new JAXBElement<RecupererPPGResponse>(_RecupererPPGResponse_QNAME, RecupererPPGResponse.class, null,
																									value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}
	 * {@link SupprimerContexte }{@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "http://ws.serviceppg.pressepapier.bte.solvevan.com/", name = "supprimerContexte")
	public JAXBElement<SupprimerContexte> createSupprimerContexte(SupprimerContexte value) {
		// Wraps the request bean under the supprimerContexte element name.
		return new JAXBElement<SupprimerContexte>(_SupprimerContexte_QNAME, SupprimerContexte.class, null, value);
	}

}

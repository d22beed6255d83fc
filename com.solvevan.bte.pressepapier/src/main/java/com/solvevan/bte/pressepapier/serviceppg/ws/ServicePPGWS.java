/*
 * Declares the four remote operations of the SOAP service as a JAX-WS endpoint interface; callers
 * do not implement it but get a proxy from ServicePPGWSService.getServicePPGWSPort. For each call,
 * the runtime puts the argument in the arg0 field of the request wrapper class named by
 * @RequestWrapper. It then reads the result from the return field of the class named by
 * @ResponseWrapper. The three context operations return ReponseEvtCtxPPG, while recupererPPG
 * returns DonneesPPG.
 */
package com.solvevan.bte.pressepapier.serviceppg.ws;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.ws.RequestWrapper;
import javax.xml.ws.ResponseWrapper;

@WebService(targetNamespace = "http://ws.serviceppg.pressepapier.bte.solvevan.com/", name = "ServicePPGWS")
@XmlSeeAlso({ObjectFactory.class})
public interface ServicePPGWS {

    // The empty targetNamespace on the result and parameter keeps the return and arg0 elements
    // unqualified, as the wrapper schemas declare them; unlike the other operations this one takes
    // a bare string.
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "supprimerToutContexte", targetNamespace = "http://ws.serviceppg.pressepapier.bte.solvevan.com/", className = "com.solvevan.bte.pressepapier.serviceppg.ws.SupprimerToutContexte")
    @ResponseWrapper(localName = "supprimerToutContexteResponse", targetNamespace = "http://ws.serviceppg.pressepapier.bte.solvevan.com/", className = "com.solvevan.bte.pressepapier.serviceppg.ws.SupprimerToutContexteResponse")
    @WebMethod
    public ReponseEvtCtxPPG supprimerToutContexte(
        @WebParam(name = "arg0", targetNamespace = "")
        java.lang.String arg0
    );

    // The DonneesPPG result exposes its entries through getDonneesPG, which creates an empty list
    // when none was received, so an empty answer reads as a list of size zero.
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "recupererPPG", targetNamespace = "http://ws.serviceppg.pressepapier.bte.solvevan.com/", className = "com.solvevan.bte.pressepapier.serviceppg.ws.RecupererPPG")
    @ResponseWrapper(localName = "recupererPPGResponse", targetNamespace = "http://ws.serviceppg.pressepapier.bte.solvevan.com/", className = "com.solvevan.bte.pressepapier.serviceppg.ws.RecupererPPGResponse")
    @WebMethod
    public DonneesPPG recupererPPG(
        @WebParam(name = "arg0", targetNamespace = "")
        CriterePPG arg0
    );

    // Same input and result types as supprimerContexte; only the wrapper element names tell the
    // two apart.
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "ajouterContexte", targetNamespace = "http://ws.serviceppg.pressepapier.bte.solvevan.com/", className = "com.solvevan.bte.pressepapier.serviceppg.ws.AjouterContexte")
    @ResponseWrapper(localName = "ajouterContexteResponse", targetNamespace = "http://ws.serviceppg.pressepapier.bte.solvevan.com/", className = "com.solvevan.bte.pressepapier.serviceppg.ws.AjouterContexteResponse")
    @WebMethod
    public ReponseEvtCtxPPG ajouterContexte(
        @WebParam(name = "arg0", targetNamespace = "")
        ContextePPG arg0
    );

    // A changed localName here must also change the matching @XmlType name and the ObjectFactory
    // QName, or requests will not match.
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "supprimerContexte", targetNamespace = "http://ws.serviceppg.pressepapier.bte.solvevan.com/", className = "com.solvevan.bte.pressepapier.serviceppg.ws.SupprimerContexte")
    @ResponseWrapper(localName = "supprimerContexteResponse", targetNamespace = "http://ws.serviceppg.pressepapier.bte.solvevan.com/", className = "com.solvevan.bte.pressepapier.serviceppg.ws.SupprimerContexteResponse")
    @WebMethod
    public ReponseEvtCtxPPG supprimerContexte(
        @WebParam(name = "arg0", targetNamespace = "")
        ContextePPG arg0
    );
}

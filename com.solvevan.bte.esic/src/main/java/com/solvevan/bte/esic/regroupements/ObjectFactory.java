/*
 * JAXB registry for the regroupements namespace that builds its two bound types and wraps a
 * Regroupements as the root element named regroupements. A JAXB context built on this package uses
 * it to marshal and unmarshal that root.
 */
package com.solvevan.bte.esic.regroupements;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {

    /**
     * Same namespace and local name as the declaration on the wrapper factory below; the two must
     * stay in agreement.
     */
    private final static QName _Regroupements_QNAME = new QName("http://www.solvevan.com/esic/regroupements", "regroupements");
 

    public ObjectFactory() {
    }

    public Regroupement createRegroupement() {
        return new Regroupement();
    }

    public Regroupements createRegroupements() {
        return new Regroupements();
    }

    @XmlElementDecl(namespace = "http://www.solvevan.com/esic/regroupements", name = "regroupements")
    public JAXBElement<Regroupements> createRegroupements(Regroupements value) {
        return new JAXBElement<Regroupements>(_Regroupements_QNAME, Regroupements.class, null, value);
    }

}

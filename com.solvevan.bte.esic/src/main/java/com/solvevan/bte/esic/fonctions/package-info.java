/**
 * Puts the fonctions JAXB types in the namespace matching ObjectFactory's fonctions root element.
 */
@XmlSchema(namespace = "http://www.acme.example/esic/fonctions")
package com.solvevan.bte.esic.fonctions;

import javax.xml.bind.annotation.XmlSchema;

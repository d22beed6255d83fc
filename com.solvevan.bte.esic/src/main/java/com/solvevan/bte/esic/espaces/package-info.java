/**
 * Puts this package's JAXB types in the same namespace that ObjectFactory uses for the espaces
 * element.
 */
@XmlSchema(namespace = "http://www.acme.example/esic/espaces")
package com.solvevan.bte.esic.espaces;

import javax.xml.bind.annotation.XmlSchema;

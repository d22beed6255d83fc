/**
 * Puts this package's JAXB types and global elements in the service namespace.
 */
@XmlSchema(namespace = "http://ws.serviceppg.pressepapier.bte.solvevan.com/")
package com.solvevan.bte.pressepapier.serviceppg.ws;

import javax.xml.bind.annotation.XmlSchema;

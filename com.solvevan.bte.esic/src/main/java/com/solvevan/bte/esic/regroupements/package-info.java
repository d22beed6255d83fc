/**
 * Assigns this package's schema types to the regroupements XML namespace.
 */
@XmlSchema(namespace = "http://www.solvevan.com/esic/regroupements")
package com.solvevan.bte.esic.regroupements;

import javax.xml.bind.annotation.XmlSchema;

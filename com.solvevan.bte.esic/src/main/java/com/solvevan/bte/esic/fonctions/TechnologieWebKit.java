package com.solvevan.bte.esic.fonctions;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Classe Java pour TechnologieWebKit complex type.
 * 
 * <p>Le fragment de schéma suivant indique le contenu attendu figurant dans cette classe.
 * 
 * <pre>
 * &lt;complexType name="TechnologieWebKit">
 *   &lt;complexContent>
 *     &lt;extension base="{http://www.acme.example/esic/fonctions}TechnologieWeb">
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TechnologieWebKit")
public class TechnologieWebKit
    extends TechnologieWeb
{


}

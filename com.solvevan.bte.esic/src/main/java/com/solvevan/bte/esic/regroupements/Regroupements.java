/*
 * Root container whose list maps to repeated regroupement elements, each a Regroupement.
 */
package com.solvevan.bte.esic.regroupements;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Regroupements", propOrder = {
    "regroupement"
})
public class Regroupements {

    protected List<Regroupement> regroupement;

    // Creates the list on first call and returns the live instance, so callers add entries through
    // it, since there is no setter.
    public List<Regroupement> getRegroupement() {
        if (regroupement == null) {
            regroupement = new ArrayList<Regroupement>();
        }
        return this.regroupement;
    }

}

/*
 * Contract for creating the toolbar element that stands for one given function.
 */
package com.solvevan.bte.esic.portlet.barreoutils.applicatif;

import com.solvevan.bte.esic.fonctions.Fonction;
import com.solvevan.bte.esic.portlet.barreoutils.applicatif.element.IEltBarreOutil;

public interface IntancieurEltBarreOutils {
    public IEltBarreOutil instancier(Fonction fonction);    
}

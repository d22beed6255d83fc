package com.solvevan.bte.esic.portlet.command.actions;

import com.solvevan.bte.esic.contexte.ContexteESIC;
import com.solvevan.bte.esic.portlet.command.retour.Retour;

/**
 * La classe-mère de toutes les classes commandes.
 * Cette classe peut recevoir un paramètre (en plus du contexte) {@param <T>} et renvoie un objet de
 * {@link Retour}.
 */
public interface ActionCmd<T> {

  /**
   * Exécute les traitements propres à la classe à partir du contexteESIC et d'un paramètre générique passé en paramètre.
   * Renvoie un objet de type {@link Retour}.
   *
   * @param contexteESIC le contexte associé au traitement
   * @param param objet de type T passé en paramètre
   */
  public Retour executer(ContexteESIC contexteESIC, T... param) throws ExecutionException;
}

package com.solvevan.bte.esic.portlet.command.actions;

/**
 * La classe-mère de toutes les classes commandes.
 * Cette classe peut recevoir un paramètre {@param <T>} mais ne renvoie rien.
 */
public interface ActionCmdSimple<T> {

  /**
   * Exécute les traitements propres à la classe à partir d'un paramètre générique passé en paramètre.
   *
   * @param contexteESIC objet de type T passé en paramètre
   */
  public void executer(T contexteESIC) throws ExecutionException;
}

package com.solvevan.bte.esic.portlet.barreoutils.applicatif.element;

import com.solvevan.bte.esic.contexte.ContexteESIC;
import com.solvevan.bte.esic.fonctions.Fonction;
import com.solvevan.bte.esic.portlet.barreoutils.applicatif.BarreOutilSelectionFonctions;

import javax.swing.JPanel;
import javax.swing.JToolBar;

/**
 * One entry of the toolbar, either a function button or a separator. It carries the pane, context
 * and selection manager it works with.
 */
public interface IEltBarreOutil {


    /**
     * Builds this element's Swing component and adds it to the given toolbar.
     */
    public void instancierEltUI(JToolBar toolBar);

    /**
     * Renseigne le conteneur fenętre de l'élément de la barre d'outils
     * @param contentPane JPanel
     */
    public void setContentPane(JPanel contentPane);

    /**
     * Renseigne le contexte ESIC de l'élément
     * @param contexte ContexteESIC
     */
    public void setContexte(ContexteESIC contexte);

    /**
     * Renseigne le gestionnaire de menu de la barre d'oustils
     * @param barreOutilSelectionFonctions BarreOutilSelectionFonctions
     */
    public void setBarreOutilSelectionFonctions(BarreOutilSelectionFonctions barreOutilSelectionFonctions);

    /**
     * Obtient le conteneur fenętre d'élément
     * @return JPanel
     */
    public JPanel getContentPane();

    /**
     * Obtient le contexte ESIC de l'élément
     * @return ContexteESIC
     */
    public ContexteESIC getContexte();

    /**
     * Obtient le gestionnaire de menu d'élément
     * @return BarreOutilSelectionFonctions
     */
    public BarreOutilSelectionFonctions getBarreOutilSelectionFonctions();

    /**
     * Obtient de la fonction d'élément
     * @return Fonction
     */
    public Fonction getFonction();

}

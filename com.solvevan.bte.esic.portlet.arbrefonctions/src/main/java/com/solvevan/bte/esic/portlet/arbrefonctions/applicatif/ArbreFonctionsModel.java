package com.solvevan.bte.esic.portlet.arbrefonctions.applicatif;

import com.solvevan.bte.esic.portlet.arbrefonctions.applicatif.model.ArbreFonctions;
import com.solvevan.bte.esic.portlet.arbrefonctions.applicatif.model.ElementArbreFonction;

import javax.swing.event.EventListenerList;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * Modèle Swing de l'arbre des fonctions : la racine est l'{@link ArbreFonctions}, les noeuds sont
 * ses {@link ElementArbreFonction} (regroupements et fonctions), dans l'ordre de leurs listes.
 * L'arbre n'est pas éditable : un nouveau modèle remplace l'ancien à chaque mise à jour.
 */
public class ArbreFonctionsModel implements TreeModel {

    private ArbreFonctions arbreFonctions = null;

    private EventListenerList listeners = new EventListenerList();

    /**
     * Constructeur.
     *
     * @param arbreFonctions l'arbre des fonctions à afficher
     */
    public ArbreFonctionsModel(final ArbreFonctions arbreFonctions) {
        this.arbreFonctions = arbreFonctions;
    }

    @Override
    public Object getRoot() {
        return arbreFonctions;
    }

    @Override
    public Object getChild(final Object parent, final int index) {
        return ((ElementArbreFonction) parent).getChildren(index);
    }

    @Override
    public int getChildCount(final Object parent) {
        ElementArbreFonction element = (ElementArbreFonction) parent;
        // Une feuille n'a pas de liste d'enfants (null)
        return element.isLeaf() ? 0 : element.getChildren().size();
    }

    @Override
    public boolean isLeaf(final Object node) {
        return ((ElementArbreFonction) node).isLeaf();
    }

    @Override
    public void valueForPathChanged(final TreePath path, final Object newValue) {
        // Arbre non éditable
    }

    @Override
    public int getIndexOfChild(final Object parent, final Object child) {
        if (parent == null || child == null) {
            return -1;
        }
        return ((ElementArbreFonction) parent).getIndexOfChild(child);
    }

    @Override
    public void addTreeModelListener(final TreeModelListener l) {
        listeners.add(TreeModelListener.class, l);
    }

    @Override
    public void removeTreeModelListener(final TreeModelListener l) {
        listeners.remove(TreeModelListener.class, l);
    }
}

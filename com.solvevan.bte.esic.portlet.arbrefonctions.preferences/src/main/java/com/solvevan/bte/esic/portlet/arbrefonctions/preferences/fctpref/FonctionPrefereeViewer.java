package com.solvevan.bte.esic.portlet.arbrefonctions.preferences.fctpref;

import com.solvevan.bte.fresk.preferences.arbrefonc.preferee.FonctionPrefBean;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * Liste à cocher des fonctions ouvertes par défaut à l'ouverture d'un espace.
 */
public class FonctionPrefereeViewer {

    /**
     * Les fonctions proposées.
     */
    private Collection<FonctionPrefBean> model;

    /**
     * Les fonctions cochées par l'utilisateur.
     */
    private Set<FonctionPrefBean> fonctionsCochees = new HashSet<FonctionPrefBean>();

    /**
     * La liste à cocher.
     */
    private CheckboxTableViewer viewer;

    /**
     * Constructeur.
     *
     * @param model les fonctions proposées, cochées si préférées.
     */
    public FonctionPrefereeViewer(final Collection<FonctionPrefBean> model) {
        initModel(model);
    }

    /**
     * Construit le titre et la liste dans le composite (grille de deux colonnes de la page).
     *
     * @param parent le composite.
     * @param titre  le titre de la liste.
     */
    public void createPartControl(final Composite parent, final String titre) {
        final Label lblTitre = new Label(parent, SWT.NONE);
        lblTitre.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 2, 1));
        lblTitre.setText(titre);

        viewer = CheckboxTableViewer.newCheckList(parent, SWT.BORDER);
        final GridData gdTable = new GridData(SWT.LEFT, SWT.FILL, true, true, 2, 1);
        gdTable.widthHint = 300;
        viewer.getTable().setLayoutData(gdTable);
        viewer.setContentProvider(ArrayContentProvider.getInstance());
        viewer.setLabelProvider(new LabelProvider() {
            @Override
            public String getText(final Object element) {
                return ((FonctionPrefBean) element).getLabel();
            }
        });
        viewer.addCheckStateListener(new ICheckStateListener() {
            @Override
            public void checkStateChanged(final CheckStateChangedEvent event) {
                if (event.getChecked()) {
                    fonctionsCochees.add((FonctionPrefBean) event.getElement());
                } else {
                    fonctionsCochees.remove(event.getElement());
                }
            }
        });
        afficherModel();
    }

    /**
     * Les fonctions avec l'état coché choisi par l'utilisateur.
     *
     * @return les fonctions.
     */
    public Collection<FonctionPrefBean> getModel() {
        final List<FonctionPrefBean> fonctions = new ArrayList<FonctionPrefBean>();
        for (final FonctionPrefBean fonction : model) {
            fonctions.add(new FonctionPrefBean(fonction.getIds(), fonction.getLabel(),
                    fonctionsCochees.contains(fonction)));
        }
        return fonctions;
    }

    /**
     * Remplace les fonctions proposées (ex. valeurs par défaut).
     *
     * @param model les fonctions, cochées si préférées.
     */
    public void setModel(final Collection<FonctionPrefBean> model) {
        initModel(model);
        afficherModel();
    }

    private void initModel(final Collection<FonctionPrefBean> model) {
        this.model = model;
        fonctionsCochees.clear();
        for (final FonctionPrefBean fonction : model) {
            if (fonction.isPrefere()) {
                fonctionsCochees.add(fonction);
            }
        }
    }

    private void afficherModel() {
        if (viewer != null && !viewer.getTable().isDisposed()) {
            viewer.setInput(model);
            viewer.setCheckedElements(fonctionsCochees.toArray());
        }
    }
}

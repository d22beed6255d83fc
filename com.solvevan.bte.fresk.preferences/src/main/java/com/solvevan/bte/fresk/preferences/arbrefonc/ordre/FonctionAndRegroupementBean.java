package com.solvevan.bte.fresk.preferences.arbrefonc.ordre;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.graphics.Image;

/**
 * Ligne de la page de classement de l'arbre des fonctions : une fonction hors regroupement ou un regroupement.
 * Les beans se trient comme l'arbre des fonctions : numéro d'ordre décroissant, puis libellé.
 */
public class FonctionAndRegroupementBean implements Comparable<FonctionAndRegroupementBean> {

    /**
     * Icône d'une fonction.
     */
    private static final String ICONE_FONCTION = "/icons/fonction.gif";

    /**
     * Icône d'un regroupement.
     */
    private static final String ICONE_REGROUPEMENT = "/icons/niveauRegroupement.gif";

    /**
     * Le bean est un regroupement.
     */
    private boolean estRegroupement;

    /**
     * L'id de la fonction ou du regroupement.
     */
    private String id;

    /**
     * Le libellé.
     */
    private String label;

    /**
     * Le numéro d'ordre.
     */
    private int numeroOrdre;

    /**
     * L'élément peut être déplacé.
     */
    private boolean ordonnable;

    /**
     * Constructeur.
     *
     * @param estRegroupement true pour un regroupement.
     * @param id              id.
     * @param label           libellé.
     * @param numeroOrdre     numéro d'ordre (null vaut 0).
     * @param ordonnable      true si l'élément peut être déplacé.
     */
    public FonctionAndRegroupementBean(boolean estRegroupement, String id, String label, Integer numeroOrdre,
            boolean ordonnable) {
        this.estRegroupement = estRegroupement;
        this.id = id;
        this.label = label;
        this.numeroOrdre = (numeroOrdre == null) ? 0 : numeroOrdre;
        this.ordonnable = ordonnable;
    }

    /**
     * @return l'id.
     */
    public String getId() {
        return id;
    }

    /**
     * Icône de la fonction ou du regroupement, partagée par le registre d'images de JFace.
     *
     * @return l'image.
     */
    public Image getImage() {
        String chemin = estRegroupement ? ICONE_REGROUPEMENT : ICONE_FONCTION;
        ImageRegistry registre = JFaceResources.getImageRegistry();
        Image image = registre.get(chemin);
        if (image == null) {
            registre.put(chemin, ImageDescriptor.createFromFile(FonctionAndRegroupementBean.class, chemin));
            image = registre.get(chemin);
        }
        return image;
    }

    /**
     * @return le libellé.
     */
    public String getLabel() {
        return label;
    }

    /**
     * @return le numéro d'ordre.
     */
    public int getNumeroOrdre() {
        return numeroOrdre;
    }

    /**
     * @param numeroOrdre le numéro d'ordre.
     */
    public void setNumeroOrdre(int numeroOrdre) {
        this.numeroOrdre = numeroOrdre;
    }

    /**
     * @return true si l'élément peut être déplacé.
     */
    public boolean isOrdonnable() {
        return ordonnable;
    }

    @Override
    public int compareTo(FonctionAndRegroupementBean autre) {
        // Comme l'arbre des fonctions, le plus grand numéro d'ordre en premier : monter un élément
        // lui donne le numéro de celui du dessus.
        if (numeroOrdre != autre.numeroOrdre) {
            return (numeroOrdre > autre.numeroOrdre) ? -1 : 1;
        }
        return label.compareTo(autre.label);
    }
}

package com.solvevan.bte.fresk.preferences.arbrefonc;

import com.google.common.base.Joiner;
import com.google.common.base.Predicate;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.solvevan.bte.fresk.preferences.convertisseur.PrefConvertisseur;

import java.util.Collection;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Permet d'acceder à une liste d'id de fonction ou de fonction. Les données sont stockées sous la forme d'une chaîne
 * unique. Les fonctions et leurs attributs sont séparés par des caractères spécifiques.
 *
 * @param <T> fonction.
 * @param <U> structure d'appel de l'objet en mode IHM.
 */
public abstract class AbstractFonctionAccesseur<T extends IFonctionPref, U> {

    private static final Logger LOGGER = LoggerFactory.getLogger(AbstractFonctionAccesseur.class);

    /**
     * Caractère permettant de séparer les attributs d'une fonction.
     */
    private static String SEPARATOR_FOR_ATTRIBUT = ";";
    /**
     * Caractère permettant de séparer les fonctions entre elle.
     */
    private static String SEPARATOR_FOR_ELEMENT = "@";

    /**
     * Liste des fonctions.
     */
    private List<T> fonctionsPref = Lists.newArrayList();

    /**
     * Constructeur.
     *
     * @param fonctionsPrefStr chaîne unique contenant les data.
     */
    public AbstractFonctionAccesseur(String fonctionsPrefStr) {
        // A null or blank string leaves the list empty. For null input StringUtils.split would
        // return null, and the loop in init would then fail.
        if (StringUtils.isNotBlank(fonctionsPrefStr)) {
            init(fonctionsPrefStr);
        }
    }

    /**
     * Parse la chaîne pour initialiser la liste des fonctions.
     *
     * @param fonctionsPrefStr chaîne unique contenant les data.
     */
    private void init(String fonctionsPrefStr) {
        // For example, "f1;3@f2;7" gives the elements "f1;3" and "f2;7". StringUtils.split drops
        // empty tokens, so "@@" counts as one separator and an empty attribute makes the element
        // shorter. There is no escaping, so a value holding ';' or '@' cannot be read back as
        // written.
        String[] elements = StringUtils.split(fonctionsPrefStr, SEPARATOR_FOR_ELEMENT);

        for (String element : elements) {
            // Split de l'attribut.
            String[] eltFctPref = StringUtils.split(element, SEPARATOR_FOR_ATTRIBUT);

            // Si l'instanciation concorde et que la valeur des attribut est conforme.
            T fonctionPref = instancier(eltFctPref);

            // On n'ajoute pas la fonction si l'instanciation a échoué.
            if (fonctionPref != null) {
                // Ajout.
                fonctionsPref.add(fonctionPref);
            }
        }
    }

    /**
     * Instancie une fonction.
     *
     * @param eltFctPref les valeurs des attributs.
     * @return une fonction.
     */
    protected T instancier(String[] eltFctPref) {
        // Values are positional: value i goes through converter i. An element is kept only if it
        // has exactly one value per converter and every value passes checkValue. Otherwise a
        // warning is logged and null is returned, and init skips the element.
        PrefConvertisseur<?>[] convertisseurs = getConvertisseurs();

        // Si la taille des attributs est conforme.
        if (eltFctPref.length == convertisseurs.length) {
            Object[] attributs = new Object[eltFctPref.length];

            for (int i = 0; i < eltFctPref.length; i++) {

                // Vérification de la validité de la valeur de l'attribut
                if (!convertisseurs[i].checkValue(eltFctPref[i])) {
                    // The first invalid value rejects the whole element, so no partly converted
                    // function is built.
                    LOGGER.warn("Préférence {}, {}."
                            , StringUtils.join(eltFctPref), convertisseurs[i].getMessage());
                    return null;
                }

                // Conversion.
                attributs[i] = convertisseurs[i].convert(eltFctPref[i]);
            }

            // Instanciation de la fonction avec ses valeurs converties.
            return instancierFct(attributs);
        } else {
            LOGGER.warn("Préférence {} ne respecte pas le formalisme."
                    , StringUtils.join(eltFctPref));
            return null;
        }
    }

    /**
     * Créer la fonction unique.
     *
     * @param attributs les attributs convertis.
     * @return la fonction (non null).
     */
    protected abstract T instancierFct(Object[] attributs);

    /**
     * Retourne les convertisseurs suivant l'attribut cible.
     *
     * @return les convertisseurs suivant l'attribut cible.
     */
    protected abstract PrefConvertisseur<?>[] getConvertisseurs();

    /**
     * Accesseur sur la fonction à l'aide de son id.
     *
     * @param idFonc id.
     * @return fonction.
     */
    protected T getFonctionPref(String idFonc) {
        // Returns the first entry with this id, or null if there is none. With duplicate ids, the
        // later entries are never found here. The search is linear in the list size.
        return Iterables.find(fonctionsPref, new Predicate<T>() {
            @Override
            public boolean apply(T fctPref) {
                return fctPref.getId().equals(idFonc);
            }
        }, null);
    }

    /**
     * Permet de serializer une liste de fonction en chaine de caractères unique.
     *
     * @return une chaine unique de taille réduite.
     */
    public String serialize() {

        // Liste intermédiaire qui contient les fonctions formalisées pour être dénormalisées.
        List<String> listefctPrefStr = Lists.newArrayList();
        for (T fctPref : fonctionsPref) {

            // Builder de la fonction.
            StringBuilder builder = new StringBuilder();

            // Attributes follow converter order, with ';' only between them: id "f1" and order 3
            // give "f1;3".
            for (int j = 0; j < getConvertisseurs().length; j++) {

                // Ajout de l'attribut.
                builder.append(getConvertisseurs()[j].unconvert(getValue(fctPref, j)));

                // Si il y a encore des attributs.
                if (j < getConvertisseurs().length - 1) {
                    // Ajout d'un séparateur.
                    builder.append(SEPARATOR_FOR_ATTRIBUT);
                }
            }

            // Le string représentant l'attribut est prêt.
            listefctPrefStr.add(builder.toString());
        }

        // Elements are joined with '@', as in "f1;3@f2;7", which is the format init reads. An
        // empty list gives an empty string.
        return Joiner.on(SEPARATOR_FOR_ELEMENT).join(listefctPrefStr);
    }

    /**
     * Permet de retourner l'attribut cible de type Object. Celui ci sera dé-convertis.
     *
     * @param fctPref fonction.
     * @param j       index de l'attribut dans la liste de convertisseurs.
     * @return l'attribut de type java.
     */
    protected abstract Object getValue(T fctPref, int j);

    /**
     * Permet de mettre à jour la liste des fonctions préférées à partir de la liste des fonctions qui provient de la
     * base de donnée.
     *
     * @param liste liste de fonction provenant de la DB.
     */
    public abstract void update(Collection<U> liste);

    /**
     * @return fonctionsPref.
     */
    protected List<T> getFonctionsPref() {
        // This is the live list, not a copy: subclasses change it in update, and serialize writes
        // those changes.
        return fonctionsPref;
    }

}

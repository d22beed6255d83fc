package com.solvevan.bte.esic.contexte;

import com.solvevan.bte.esic.contexte.seraliser.ContexteSerialiser;
import com.solvevan.bte.esic.contexte.seraliser.MapContexteSerialiser;
import com.solvevan.bte.esic.contexte.seraliser.StringContexteSerialiser;
import com.solvevan.bte.esic.contexte.seraliser.URLContexteSerialiser;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;

/**
 * Single shared entry point that converts ContexteESIC to and from string, URL and map forms, each
 * through its own serialiser.
 */
public final class FabriqueContexteESIC {

    /**
     * Holder idiom: INSTANCE is built when Holder is first loaded, on the first getInstance call.
     * JVM class initialisation ensures it is created once, even under concurrent calls.
     */
    private static final class Holder {
        static final FabriqueContexteESIC INSTANCE = new FabriqueContexteESIC();
    }

    /**
     * Serialiseur de contexte en string.
     */
    private ContexteSerialiser<String> stringCtxSerialiser = null;

    /**
     * Serialiseur de contexte en URL.
     */
    private ContexteSerialiser<URL> urlCtxSerialiser = null;

    /**
     * Serialiseur de contexte en Map.
     */
    private ContexteSerialiser<Map<String, String>> mapCtxSerialiser = null;

    /**
     * Constructeur par défaut.
     */
    private FabriqueContexteESIC() {
        // These three serialisers are shared by every caller of the single factory instance.
        stringCtxSerialiser = new StringContexteSerialiser();
        urlCtxSerialiser = new URLContexteSerialiser();
        mapCtxSerialiser = new MapContexteSerialiser();
    }

    /**
     * Accesseur à l'instance de cette classe.
     * 
     * @return L'instance retournée
     */
    public static FabriqueContexteESIC getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Créé un contexte ESIC à partir d'une chaine de caractère.
     * 
     * @param message
     *            Chaîne de caractère correspondant au contexte
     * @return Le contexte créé
     * @throws ContexteConversionException
     *             Si le contexte n'a pas été correctement récupéré
     */
    public ContexteESIC instancierContexte(final String message) throws ContexteConversionException {
        // A null input yields null without reaching the serialiser; the map and URL overloads
        // follow the same rule.
        if (message == null) {
            return null;
        } else {
            return stringCtxSerialiser.extraire(message);
        }
    }

    /**
     * Créé un contexte ESIC à partir d'une Map&lt;String,String&gt;.
     * 
     * @param mapContexte
     *            Map correspondant au contexte
     * @return Le contexte créé
     * @throws ContexteConversionException
     *             Si le contexte n'a pas été correctement récupéré
     */
    public ContexteESIC instancierContexte(final Map<String, String> mapContexte) throws ContexteConversionException {
        if (mapContexte == null) {
            return null;
        } else {
            return mapCtxSerialiser.extraire(mapContexte);
        }
    }

    /**
     * Créé un contexte ESIC à partir d'une URL.
     * 
     * @param url
     *            URL correspondant au contexte
     * @return Le contexte créé
     * @throws ContexteConversionException
     *             Si le contexte n'a pas été correctement récupéré
     */
    public ContexteESIC instancierContexte(final URL url) throws ContexteConversionException {
        if (url == null) {
            return null;
        } else {
            return urlCtxSerialiser.extraire(url);
        }
    }

    /**
     * Ajoute un contexte ESIC dans une URL.
     * 
     * @param urlCtx
     *            URL correspondant au contexte
     * @param contexte
     *            Contexte à ajouter
     * @return L'URL après ajout du contexte
     * @throws ContexteConversionException
     *             Si le contexte n'a pas été correctement récupéré
     */
    public URL contexteToURL(final String urlCtx, final ContexteESIC contexte) throws ContexteConversionException {
        URL url = null;
        // A null urlCtx is passed on as a null URL rather than rejected. A malformed one is
        // wrapped in ContexteConversionException, with the MalformedURLException as cause.
        if (urlCtx != null) {
            try {
                url = new URL(urlCtx);
            } catch (MalformedURLException ex) {
                throw new ContexteConversionException("Le paramètre " + urlCtx + " n'est pas compatible avec le format URL", ex);
            }
        }

        return contexteToURL(url, contexte);
    }

    /**
     * Ajoute un contexte ESIC dans une URL.
     * 
     * @param urlCtx
     *            URL correspondant au contexte
     * @param contexte
     *            Contexte à ajouter
     * @return L'URL après ajout du contexte
     * @throws ContexteConversionException
     *             Si le contexte n'a pas été correctement récupéré
     */
    public URL contexteToURL(final URL urlCtx, final ContexteESIC contexte) throws ContexteConversionException {
        return urlCtxSerialiser.serialiser(urlCtx, contexte);
    }

    /**
     * Retourne un contexte ESIC dans une chaîne de caractères.
     * 
     * @param urlCtx
     *            URL correspondant au contexte
     * @param contexte
     *            Contexte à ajouter
     * @return La chaîne de caractères après ajout du contexte
     * @throws ContexteConversionException
     *             Si le contexte n'a pas été correctement récupéré
     */
    public String contexteToString(final String urlCtx, final ContexteESIC contexte) throws ContexteConversionException {
        URL url = null;
        // Same URL parsing and null handling as contexteToURL(String, ContexteESIC).
        if (urlCtx != null) {
            try {
                url = new URL(urlCtx);
            } catch (MalformedURLException ex) {
                throw new ContexteConversionException("Le paramètre " + urlCtx + " n'est pas compatible avec le format URL", ex);
            }
        }
        return contexteToString(url, contexte);
    }

    /**
     * Retourne un contexte ESIC dans une chaîne de caractères.
     * 
     * @param contexte
     *            Contexte à ajouter
     * @return La chaîne de caractères correspondant au contexte
     * @throws ContexteConversionException
     *             Si le contexte n'a pas été correctement récupéré
     */
    public String contexteToString(final ContexteESIC contexte) throws ContexteConversionException {
        // The cast selects the URL overload; a bare null would match both the String and URL
        // overloads and not compile.
        return contexteToString((URL) null, contexte);
    }

    /**
     * Retourne un contexte ESIC dans une chaîne de caractères.
     * 
     * @param urlCtx
     *            URL correspondant au contexte
     * @param contexte
     *            Contexte à ajouter
     * @return La chaîne de caractères après ajout du contexte
     * @throws ContexteConversionException
     *             Si le contexte n'a pas été correctement récupéré
     */
    public String contexteToString(final URL urlCtx, final ContexteESIC contexte) throws ContexteConversionException {
        return stringCtxSerialiser.serialiser(urlCtx, contexte);
    }

    /**
     * Retourne un contexte ESIC dans une Map.
     * 
     * @param contexte
     *            Contexte à ajouter
     * @return Une Map correspondant au contexte
     * @throws ContexteConversionException
     *             Si le contexte n'a pas été correctement récupéré
     */
    public Map<String, String> contexteToMap(final ContexteESIC contexte) throws ContexteConversionException {
        // The map form has no base URL, so null is passed.
        return mapCtxSerialiser.serialiser(null, contexte);
    }
}

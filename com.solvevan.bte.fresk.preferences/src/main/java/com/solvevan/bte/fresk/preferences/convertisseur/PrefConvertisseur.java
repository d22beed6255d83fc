package com.solvevan.bte.fresk.preferences.convertisseur;

/**
 * Convertisseur.
 *
 * @param <T> type de conversion.
 */
public interface PrefConvertisseur<T> {

    /**
     * La conversion s'effectue sur valeur unique. Il faut au prealable split la chaine avant de valider la conversion.
     *
     * @param value la valeur.
     * @return la valeur convertie.
     */
    public T convert(String value);

    /**
     * CHeck de la validité de la valeur.
     *
     * @param value valeur.
     * @return true si la valeur est acceptable.
     */
    public boolean checkValue(String value);

    /**
     * Opération inverse à la conversion. Si une structure (List ou Map par exemple), il faut passer par la serialization.
     *
     * @param value valeur.
     * @return la valeur inverse à la conversion.
     */
    public String unconvert(Object value);

    /**
     * Retourne un message de validation. Il sera appelé lorsque la méthode check a retournée false.
     *
     * @return un message de validation.
     */
    public String getMessage();
}

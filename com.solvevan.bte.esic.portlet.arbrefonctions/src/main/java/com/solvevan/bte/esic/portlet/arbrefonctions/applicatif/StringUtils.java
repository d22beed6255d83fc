package com.solvevan.bte.esic.portlet.arbrefonctions.applicatif;

/**
 * Classe utilitaire permettant de manipuler des chaines de caractères.
 * 
 */
public final class StringUtils {
	
	//=====================================================================> METHODES PUBLIQUES

	/**
	 * Découper la liste de mots en utilisant <br>
	 * le caractère de séparation en paramètre. <br>
	 * La taille limite des mots est également en paramètre. <br>
	 * Les mots ne sont pas tronqués (et peuvent donc dépasser la taille limite). <br>
	 * Un mot est découpé si le prochain blanc intervient à partir de la taille limite.
	 * 
	 * @param chaine la chaine de caractères
	 * @param longueurMaxi la longueur maximale d'un mot
	 * @param separator la chaine de séparation à insérer
	 * 
	 * @return la chaine de caractères modifiée
	 * 
	 */
	public static String decouperMot (String chaine, int longueurMaxi, String separator) {
		// Example with limit 4 and separator "|": "ab cd ef" gives "ab |cd |ef"; with limit 3,
		// "abcdef gh" gives "abcdef |gh". Each blank stays before the separator.
		StringBuilder stringBuilder = new StringBuilder ();
		int compteurCaractere = 0, compteurMot = 0, indiceDernierBlanc = -1;
		char[] tabCaractere = chaine.toCharArray ();
		
		for (compteurCaractere = 0 ; compteurCaractere < tabCaractere.length ; compteurCaractere++) {
			if (++compteurMot > longueurMaxi) {
				if (indiceDernierBlanc > -1) {
					// On renvoie une chaine à partir du dernier blanc
					int longueur = indiceDernierBlanc - (compteurCaractere - compteurMot); 
					// The segment starts at compteurCaractere - compteurMot + 1 and ends on the
					// last blank, which is included. The counter then keeps only the characters
					// after that blank.
					stringBuilder.append (new String (tabCaractere, compteurCaractere - compteurMot + 1, longueur));
					stringBuilder.append (separator);
					compteurMot = compteurCaractere - indiceDernierBlanc;
					// Un blanc atteint à la limite devient le prochain point de découpe.
					indiceDernierBlanc = (tabCaractere[compteurCaractere] == ' ') ? compteurCaractere : -1;
				} else if (tabCaractere[compteurCaractere] == ' ') {
					// No blank fell within the limit, so the long word is emitted whole, up to and
					// including this blank.
					stringBuilder.append (new String (tabCaractere, compteurCaractere - compteurMot + 1, compteurMot));
					stringBuilder.append (separator);
					compteurMot = 0;
					indiceDernierBlanc = -1;
				}
			} else if (tabCaractere[compteurCaractere] == ' ') {
				indiceDernierBlanc = compteurCaractere;
			}
		}
		// On ajoute la fin de la chaine si besoin
		if (compteurMot > 0) {
			stringBuilder.append (new String (tabCaractere, compteurCaractere - compteurMot , compteurMot));
		}

		return stringBuilder.toString ();
	}
}

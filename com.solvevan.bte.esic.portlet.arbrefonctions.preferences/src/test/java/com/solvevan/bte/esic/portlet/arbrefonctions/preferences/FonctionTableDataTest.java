package com.solvevan.bte.esic.portlet.arbrefonctions.preferences;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.solvevan.bte.fresk.preferences.arbrefonc.ordre.FonctionAndRegroupementBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Les déplacements de la page de classement aux bouts de la liste et le long d'un élément figé : ce que la page
 * teste déjà (un élément non ordonnable ne monte pas, un élément monte) n'est pas repris.
 */
class FonctionTableDataTest {

	private static List<String> ordre(FonctionTableData table) {
		List<String> ids = new ArrayList<String>();
		for (FonctionRowData row : table.getRows()) {
			ids.add(row.getLabel() + ":" + row.getNumOrdre());
		}
		return ids;
	}

	@Test
	void unRegroupementSeDeplaceCommeUneFonctionEtRienNeFranchitLesBoutsNiUnElementFige() {
		FonctionAndRegroupementBean contrats = new FonctionAndRegroupementBean(true, "RGT01", "Contrats", 9, true);
		FonctionTableData table = new FonctionTableData(Arrays.asList(contrats,
				new FonctionAndRegroupementBean(false, "F0010", "Synthèse", 8, true),
				new FonctionAndRegroupementBean(false, "F0012", "Historique", 7, false),
				new FonctionAndRegroupementBean(false, "F0014", "Documents", 6, true)));
		List<FonctionRowData> rows = new ArrayList<FonctionRowData>(table.getRows());

		// en haut, le premier ne monte plus ; en bas, le dernier ne descend plus
		table.moveUp(rows.get(0));
		table.moveDown(rows.get(3));
		// la fonction au-dessus de l'élément figé ne descend pas, celle du dessous ne monte pas
		table.moveDown(rows.get(1));
		table.moveUp(rows.get(3));
		assertEquals(Arrays.asList("Contrats:9", "Synthèse:8", "Historique:7", "Documents:6"), ordre(table));

		// le regroupement descend et prend le numéro d'ordre de la fonction, enregistré dans son bean
		table.moveDown(rows.get(0));
		assertEquals(Arrays.asList("Synthèse:9", "Contrats:8", "Historique:7", "Documents:6"), ordre(table));
		assertEquals(8, contrats.getNumeroOrdre());
	}
}

/*
 * Writes a two-section notes.ini in a per-user folder under a temporary directory. It checks that
 * the reader, given a path pattern and a user name, exposes keys from both sections in the
 * returned map and through get, with "" for a key that is absent.
 */
package com.solvevan.bte.serviceconf.lotusnotesreader;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConfigLotusNotesReaderTest {

	@TempDir
	Path repertoire;

	@Test
	void leNotesIniDeLUtilisateurEstLuDansLaMap() throws Exception {
		Path dossier = Files.createDirectories(repertoire.resolve("jdupont"));
		Files.write(dossier.resolve("notes.ini"),
				"[Notes]\nMailServer=CN=Serveur1/O=Org\nMailFile=mail/jdupont.nsf\n[Autre]\nLocation=Bureau\n".getBytes("UTF-8"));

		ConfigLotusNotesReader lecteur = ConfigLotusNotesReader.getInstance();
		// For the file to be found, the %s in the pattern must resolve to the "jdupont" folder
		// created above.
		Map<String, String> conf = lecteur.initialiserConfiguration(repertoire + "/%s/notes.ini", "jdupont");

		assertEquals("mail/jdupont.nsf", conf.get("MailFile"));
		assertEquals("Bureau", lecteur.get("Location"));
		assertEquals("", lecteur.get("Absente"));
	}
}

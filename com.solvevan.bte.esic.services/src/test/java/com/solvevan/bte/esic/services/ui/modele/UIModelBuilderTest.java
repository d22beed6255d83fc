/*
 * Checks two UIModelBuilder behaviours. First, startup compares a stored version file with the
 * running version: a different stored version sets the clearPersistedState system property to true
 * and rewrites the file, and the same version sets it to false. Second, buildfromWorkbenchXmi,
 * called through reflection on a builder holding only an empty window, must fail with
 * UIModelBuilderException.
 */
package com.solvevan.bte.esic.services.ui.modele;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.eclipse.e4.ui.model.application.ui.basic.MBasicFactory;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Règle de version du cycle de vie (surefire donne VERSION=1.0.0 et un user.home sous target), reprise
 * de l'espace de travail.
 */
class UIModelBuilderTest {

	@AfterEach
	void oublierEtat() {
		// startup writes a global system property, so it is cleared after each test to keep tests
		// independent.
		System.clearProperty("clearPersistedState");
	}

	@Test
	void uneAutreVersionEffaceLEspaceDeTravailEtLaMemeLeConserve() throws Exception {
		// The file path comes from the builder's constant; its parent directories are created so
		// the write cannot fail on a fresh tree.
		File fichier = new File(UIModelBuilder.FICHIER_CONTROLE_VERSION);
		fichier.getParentFile().mkdirs();
		// 0.9.0 differs from the 1.0.0 the build supplies, which forces the "other version"
		// branch.
		Files.write(fichier.toPath(), "0.9.0".getBytes(StandardCharsets.UTF_8));

		// After this first startup the property must be true and the file must hold the running
		// version 1.0.0.
		new UIModelBuilder().startup();
		assertEquals("true", System.getProperty("clearPersistedState"));
		assertEquals("1.0.0", new String(Files.readAllBytes(fichier.toPath()), StandardCharsets.UTF_8));

		// Lancement suivant avec la même version
		new UIModelBuilder().startup();
		// The file now matches the running version, so the workspace is kept.
		assertEquals("false", System.getProperty("clearPersistedState"));
	}

	@Test
	void unEspaceDeTravailSansLaZoneDEditionActionsEstReconstruit() throws Exception {
		UIModelBuilder builder = new UIModelBuilder();
		Field fenetre = UIModelBuilder.class.getDeclaredField("window");
		fenetre.setAccessible(true);
		// A window with no children, set into the private field, stands for a restored workspace
		// that lacks the action edition zone.
		fenetre.set(builder, MBasicFactory.INSTANCE.createWindow());
		Method reprise = UIModelBuilder.class.getDeclaredMethod("buildfromWorkbenchXmi");
		// The private method is called directly so that its failure is seen before build() handles
		// it.
		reprise.setAccessible(true);

		// l'anomalie que build() intercepte pour reconstruire depuis la description
		InvocationTargetException echec = assertThrows(InvocationTargetException.class, () -> reprise.invoke(builder));
		// Reflection wraps the thrown exception in InvocationTargetException, so its cause is
		// checked for the expected type.
		assertInstanceOf(UIModelBuilderException.class, echec.getCause());
	}
}

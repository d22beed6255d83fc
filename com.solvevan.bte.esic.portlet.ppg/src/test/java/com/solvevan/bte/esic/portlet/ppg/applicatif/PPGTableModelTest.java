/*
 * Publishes the PPG service once for the class on a free port, writes a RECETTE folder under a
 * temporary REPCONF with the service address and PPG settings, and sets REPCONF so the
 * configuration service finds them. The first test fills the service directly, then follows
 * PPGTableModel's rows and selection across reloads; the second clicks PPGFrame's close button
 * twice and counts the requests published on the content pane. Both tests share the one service
 * and its stored data for the class's whole run.
 */
package com.solvevan.bte.esic.portlet.ppg.applicatif;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.solvevan.bte.esic.contexte.FabriqueContexteESIC;
import com.solvevan.bte.esic.contexte.communication.ESICSwingPropertyKey;
import com.solvevan.bte.esic.contexte.constantes.CleContexte;
import com.solvevan.bte.pressepapier.serviceppg.ws.ContextePPG;
import com.solvevan.bte.pressepapier.serviceppg.ws.ReferenceClient;
import com.solvevan.bte.stub.ppgws.ServeurPPGWS;
import com.solvevan.bte.stub.ppgws.ServicePPGWSImpl;

import java.awt.BorderLayout;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.xml.ws.Endpoint;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Le modèle et l'écran Swing du presse-papier, sur le service web de remplacement, configuré par le
 * service de configuration (config.xml livré, répertoire des environnements REPCONF temporaire).
 */
class PPGTableModelTest {

	@TempDir
	static Path repConf;

	private static Endpoint endpoint;
	private static ServicePPGWSImpl service;

	@BeforeAll
	static void demarrerServiceEtConfigurer() throws Exception {
		String adresse;
		try (ServerSocket libre = new ServerSocket(0)) {
			adresse = "http://127.0.0.1:" + libre.getLocalPort() + "/ppg/ServicePPG";
		}
		endpoint = ServeurPPGWS.publier(adresse);
		// The implementor is kept so tests can add and remove data without going through the
		// model.
		service = (ServicePPGWSImpl) endpoint.getImplementor();

		Path recette = Files.createDirectories(repConf.resolve("RECETTE"));
		// Written in the RECETTE environment folder: urlws.PPG points at the service just
		// published, and ppg.properties supplies idFonc and delaiReload.
		Files.writeString(recette.resolve("exploitant.properties"), "urlws.PPG=" + adresse + "\n");
		Files.writeString(recette.resolve("ppg.properties"), "idFonc=PPG\ndelaiReload=30\n");
		// Set after the files are written, so they already exist when the configuration is first
		// read.
		System.setProperty("REPCONF", repConf.toString());
	}

	@AfterAll
	static void arreterService() {
		// Cleared so later test classes do not read this temporary folder.
		System.clearProperty("REPCONF");
		endpoint.stop();
	}

	@Test
	void laSelectionSuitLaDonneeAuRechargementEtDisparaitAvecElle() throws Exception {
		service.ajouterContexte(contexte("C1"));
		// A 5 ms pause gives C2 a later timestamp; the list runs newest first, so C2 is row 0 and
		// C1 row 1.
		Thread.sleep(5);
		service.ajouterContexte(contexte("C2"));

		PPGTableModel model = new PPGTableModel("jdupont");
		assertEquals("C2", model.getValueAt(0, PPGTableModel.INDEX_IDENTIFICATION));
		model.setValueAt(Boolean.TRUE, 1, PPGTableModel.INDEX_SELECT);
		assertEquals("C1", model.getContexteSelectionne().getId());

		// Un ajout recharge la liste : C1 passe en troisième ligne et reste sélectionné.
		Thread.sleep(5);
		// addToPPG reloads the list: rows become C3, C2, C1, and the selection follows C1 from row
		// 1 to row 2.
		model.addToPPG("C3", "PP", "Client C3");
		assertEquals("C3", model.getValueAt(0, PPGTableModel.INDEX_IDENTIFICATION));
		assertEquals(Boolean.TRUE, model.getValueAt(2, PPGTableModel.INDEX_SELECT));
		assertEquals("C1", model.getContexteSelectionne().getId());

		// Supprimé ailleurs, C1 n'est plus sélectionné au rechargement suivant.
		service.supprimerContexte(contexte("C1"));
		// C1 was removed through the service, so only an explicit reload shows it; two rows remain
		// (C3, C2) and the selection is cleared because its data is gone.
		model.loadDonnees();
		assertEquals(2, model.getRowCount());
		assertNull(model.getContexteSelectionne());
	}

	@Test
	void uneDemandeDeFermetureRepeteeEstEncoreTransmise() throws Exception {
		Map<String, String> mapContexte = new HashMap<String, String>();
		mapContexte.put(CleContexte.CONTEXTE_TECHNIQUE_LOGIN_UTILISATEUR.toString(), "jdupont");
		FabriqueContexteESIC fabrique = FabriqueContexteESIC.getInstance();
		PPGFrame frame = new PPGFrame(fabrique.contexteToString(fabrique.instancierContexte(mapContexte)));
		JPanel pane = (JPanel) frame.getContentPane();
		List<Object> demandes = new ArrayList<Object>();
		// Only non-null values count, so resets to null are not taken as requests; two clicks must
		// still give 2 although Swing fires no event when a property's old and new values are
		// equal and non-null.
		pane.addPropertyChangeListener(ESICSwingPropertyKey.ESIC_SWING_CLIENT_PROPERTY.toString(), e -> {
			if (e.getNewValue() != null) demandes.add(e.getNewValue());
		});
		// The close button is the first component of the panel at the south of the content pane.
		JPanel boutons = (JPanel) ((BorderLayout) pane.getLayout()).getLayoutComponent(BorderLayout.SOUTH);
		JButton fermer = (JButton) boutons.getComponent(0);
		fermer.doClick();
		fermer.doClick();
		frame.dispose();
		assertEquals(2, demandes.size());
	}

	/**
	 * All contexts use the same login the model is built with, so they appear in its list.
	 */
	private static ContextePPG contexte(String id) {
		ReferenceClient refCli = new ReferenceClient();
		refCli.setId(id);
		refCli.setType("PP");
		refCli.setLibelle("Client " + id);
		ContextePPG contexte = new ContextePPG();
		contexte.setLoginNT("jdupont");
		contexte.setRefcli(refCli);
		return contexte;
	}
}

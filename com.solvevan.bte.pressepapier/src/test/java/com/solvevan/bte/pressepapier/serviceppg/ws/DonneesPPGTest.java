/*
 * Builds two clipboard entries through ObjectFactory and marshals the list under a root element
 * named "donnees" with no namespace. It then unmarshals that XML as DonneesPPG and checks that the
 * entries, one label and one timestamp come back equal.
 */
package com.solvevan.bte.pressepapier.serviceppg.ws;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.namespace.QName;
import javax.xml.transform.stream.StreamSource;

import org.junit.jupiter.api.Test;

class DonneesPPGTest {

	private final ObjectFactory fabrique = new ObjectFactory();

	/**
	 * Every entry gets the type "PP"; ts must be a lexical xsd:dateTime, for example
	 * "2026-12-01T10:00:00Z", which gives a UTC calendar.
	 */
	private DonneePPG donnee(String id, String libelle, String ts) throws Exception {
		ReferenceClient ref = fabrique.createReferenceClient();
		ref.setId(id);
		ref.setType("PP");
		ref.setLibelle(libelle);
		DonneePPG donnee = fabrique.createDonneePPG();
		donnee.setRefCli(ref);
		donnee.setTs(DatatypeFactory.newInstance().newXMLGregorianCalendar(ts));
		return donnee;
	}

	@Test
	void desDonneesDuPressePapierPassentParJaxbEtAllerRetour() throws Exception {
		DonneesPPG donnees = fabrique.createDonneesPPG();
		donnees.getDonneesPG().add(donnee("C1", "Dupont", "2026-12-01T10:00:00Z"));
		donnees.getDonneesPG().add(donnee("C2", "Durand", "2026-12-02T11:30:00Z"));

		JAXBContext jaxb = JAXBContext.newInstance(ObjectFactory.class);
		// The JAXBElement supplies the root element name, and unmarshalling with DonneesPPG.class
		// binds that root to the type without looking the name up.
		QName nom = new QName("", "donnees");
		StringWriter xml = new StringWriter();
		jaxb.createMarshaller().marshal(new JAXBElement<DonneesPPG>(nom, DonneesPPG.class, donnees), xml);
		DonneesPPG relues = jaxb.createUnmarshaller()
				.unmarshal(new StreamSource(new StringReader(xml.toString())), DonneesPPG.class).getValue();

		// List equality compares the elements pairwise, so both the order and each entry's equals
		// must hold.
		assertEquals(donnees.getDonneesPG(), relues.getDonneesPG());
		assertEquals("Durand", relues.getDonneesPG().get(1).getRefCli().getLibelle());
		assertEquals(donnees.getDonneesPG().get(1).getTs(), relues.getDonneesPG().get(1).getTs());
	}
}

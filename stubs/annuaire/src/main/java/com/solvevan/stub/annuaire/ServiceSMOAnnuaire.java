/*
 * Stand-in for the organisation directory server (Service Métier Organisation) that the real IServiceSMO
 * implementation queries: answers from the directory file annuaire.properties shipped in this bundle.
 */
package com.solvevan.stub.annuaire;

import com.solvevan.bte.portlet.common.IServiceSMO;
import com.solvevan.bte.portlet.common.smog.IdentifiantSysteme;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

/**
 * Annuaire de l'organisation lu dans le fichier annuaire.properties.
 */
public class ServiceSMOAnnuaire implements IServiceSMO {

    /** Système des identifiants de groupe (identifiant unique de l'annuaire). */
    static final String SYSTEME_ANNUAIRE = "ANNUAIRE";

    private final Properties annuaire = new Properties();

    private final List<String> utilisateurs = new ArrayList<String>();

    public ServiceSMOAnnuaire() {
        InputStream in = ServiceSMOAnnuaire.class.getResourceAsStream("/annuaire.properties");
        if (in == null) {
            throw new IllegalStateException("Fichier annuaire.properties introuvable");
        }
        try {
            Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8);
            try {
                annuaire.load(reader);
            } finally {
                reader.close();
            }
        } catch (IOException ex) {
            throw new IllegalStateException("Lecture de l'annuaire impossible", ex);
        }
        for (String id : annuaire.getProperty("utilisateurs", "").split(",")) {
            if (!id.trim().isEmpty()) {
                utilisateurs.add(id.trim());
            }
        }
    }

    @Override
    public IdentifiantSysteme getIdentifiantGroupeUtilisateur(String login) {
        String id = rechercher(login);
        return id == null ? null : new IdentifiantSysteme(SYSTEME_ANNUAIRE, id);
    }

    @Override
    public IdentifiantSysteme getIdentifiantUtilisateur(IdentifiantSysteme identifiantGroupe, String idSysteme) {
        if (identifiantGroupe == null || idSysteme == null) {
            return null;
        }
        String id = rechercher(identifiantGroupe.getIdentifiant());
        String identifiant = id == null ? null : annuaire.getProperty(id + ".systeme." + idSysteme);
        return identifiant == null ? null : new IdentifiantSysteme(idSysteme, identifiant);
    }

    @Override
    public String getPrenomNom(String identifiant) {
        String id = rechercher(identifiant);
        return id == null ? null : annuaire.getProperty(id + ".prenom") + " " + annuaire.getProperty(id + ".nom");
    }

    @Override
    public List<String> getFonctionsHabilitees(IdentifiantSysteme identifiantGroupe) {
        String id = identifiantGroupe == null ? null : rechercher(identifiantGroupe.getIdentifiant());
        if (id == null) {
            return Collections.emptyList();
        }
        List<String> fonctions = new ArrayList<String>();
        for (String fct : Arrays.asList(annuaire.getProperty(id + ".fonctions", "").split(","))) {
            if (!fct.trim().isEmpty()) {
                fonctions.add(fct.trim());
            }
        }
        return fonctions;
    }

    /**
     * L'identifiant de groupe d'un utilisateur désigné par son login, son login@domaine ou son
     * identifiant de groupe ; null s'il n'est pas dans l'annuaire.
     */
    private String rechercher(String cle) {
        if (cle == null) {
            return null;
        }
        for (String id : utilisateurs) {
            String login = annuaire.getProperty(id + ".login");
            String loginDomaine = login + "@" + annuaire.getProperty(id + ".domaine");
            if (cle.equalsIgnoreCase(id) || cle.equalsIgnoreCase(login) || cle.equalsIgnoreCase(loginDomaine)) {
                return id;
            }
        }
        return null;
    }
}

/*
 * Wraps the SMO service, reached through FournisseurFonctionsLoaderSMO's function loader, to look
 * up a user's name, unique identifier and available functions, and rewrites the technical login in
 * a ContexteESIC before it is passed to local or remote applications. A login containing "@" is
 * replaced by its group identifier; any other login is used as is. Remote adaptation picks a
 * converter from the context's function id, and both converters build a new context from the map
 * form of the old one. A conversion failure is logged and yields null.
 */
package com.solvevan.bte.esic.metiers;

import com.google.common.collect.Lists;
import com.solvevan.bte.esic.contexte.ContexteConversionException;
import com.solvevan.bte.esic.contexte.ContexteESIC;
import com.solvevan.bte.esic.contexte.FabriqueContexteESIC;
import com.solvevan.bte.esic.contexte.constantes.CleContexte;
import com.solvevan.bte.esic.fonctions.Fonction;
import com.solvevan.bte.esic.parseur.ESICDescriptionException;
import com.solvevan.bte.portlet.common.ESICUtils;
import com.solvevan.bte.portlet.common.FournisseurFonctionsLoaderSMO;
import com.solvevan.bte.portlet.common.IServiceSMO;
import com.solvevan.bte.portlet.common.smog.IdentifiantSysteme;

import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Wrapper sur l'appel de service au BDORG pour permettre d'appliquer les règles métier
 * 
 */
public enum ESICServiceMetierOrganisationWrapper {
	/**
	 * The single constant is also how the static converters below reach
	 * rechercheIdentifiantUniqueUtilisateur.
	 */
	INSTANCE;
	/**
	 * Logger
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(ESICServiceMetierOrganisationWrapper.class);
	/**
	 * Liste de code fonction pour lesquelles l'identifiant est converti en identifiant de groupe
	 */
	private List<String> idGroupeFct = Lists.newArrayList("F0019", "F0041");

	/**
	 * Retourne le prénom et le nom d'un utilisateur
	 * 
	 * @param login
	 * @return prénom et nom
	 */
	public String getPrenomNom(String login) {
		LOGGER.info("Recherche du prénom et nom pour le login {}", login);
		IServiceSMO smog = FournisseurFonctionsLoaderSMO.getInstance()
				.getFonctionLoader().getServiceSMO();
		// The login is first resolved to its group identifier, and the name is then read for that
		// identifier. Unlike loadFonctions, there is no "@" test here, so every login goes through
		// the group lookup.
		return smog.getPrenomNom(smog.getIdentifiantGroupeUtilisateur(login)
				.getIdentifiant());
	}

	/**
	 * 
	 * Charge les fonctions disponibles pour un login
	 * 
	 * @param login
	 * @return la liste des fonctions pour le login
	 * @throws ESICDescriptionException
	 */
	public List<Fonction> loadFonctions(String login)
			throws ESICDescriptionException {
		// For example, "u123" loads functions for "u123" itself, while "u123@domaine" loads them
		// for its group identifier.
		String identifiantUnique = rechercheIdentifiantUniqueUtilisateur(login);
		LOGGER.info(
				"[USER] Recherche des fonctions disponibles pour l'utilisateur (usage IFU Bdorg) : {}",
				identifiantUnique);
		return FournisseurFonctionsLoaderSMO.getInstance().getFonctionLoader()
				.load(identifiantUnique);
	}

	/**
	 * {@link ConvertisseurIdentifiant#adapterContexteLoginFctLocal(ContexteESIC)}
	 * 
	 * @param contexte
	 * @return {@link ConvertisseurIdentifiant#adapterContexteLoginFctLocal(ContexteESIC)}
	 */
	public ContexteESIC adapterContexteLoginFctLocal(ContexteESIC contexte) {
		// Local adaptation does not check idGroupeFct, so every function id takes the default
		// path.
		return DEFAULT_CONVERTISSEUR.adapterContexteLoginFctLocal(contexte);
	}

	/**
	 * Recherche l'identifiant unique (utilisé dans la gestion de l'utilisateur
	 * BDORG)
	 * 
	 * @param login
	 * @return l'identifiant unique
	 */
	private String rechercheIdentifiantUniqueUtilisateur(String login) {
		LOGGER.info("[USER] Recherche de l'identifiant unique pour le login {}",
				login);
		// This test decides whether the SMO service is queried at all; a login without "@" is
		// returned without any lookup.
		if (!login.contains("@")) {
			return login;
		}
		IdentifiantSysteme identifiantUnique = FournisseurFonctionsLoaderSMO
				.getInstance().getFonctionLoader().getServiceSMO()
				.getIdentifiantGroupeUtilisateur(login);
		LOGGER.info("[USER] l'identifiant unique du login {} est {}", login,
				identifiantUnique);
		return identifiantUnique.getIdentifiant();
	}

	/**
	 * {@link ConvertisseurIdentifiant#adapterContexteLoginFctDistante(ContexteESIC)}
	 * 
	 * @param contexte
	 * @return {@link ConvertisseurIdentifiant#adapterContexteLoginFctDistante(ContexteESIC)}
	 */
	public ContexteESIC adapterContexteLoginFctDistante(ContexteESIC contexte) {
		// A null context returns null before any logging or converter choice.
		if (contexte == null) {
			return null;
		}
		// For example, function "F0041" goes through LOGIN_GROUPE_CONVERTISSEUR, while any id
		// outside the list uses the default converter.
		if (idGroupeFct.contains(contexte.getIdFonction())) {
			return LOGIN_GROUPE_CONVERTISSEUR
					.adapterContexteLoginFctDistante(contexte);
		}
		return DEFAULT_CONVERTISSEUR.adapterContexteLoginFctDistante(contexte);
	}

	/**
	 * Convertisseur par défaut : cherche l'identifiant unique pour les
	 * applicatifs locaux, simule NTLM pour les applicatifs distants
	 */
	private static final ConvertisseurIdentifiant DEFAULT_CONVERTISSEUR = new ConvertisseurIdentifiant() {
		@Override
		public ContexteESIC adapterContexteLoginFctLocal(ContexteESIC contexte) {
			// Stays null when contexte is null or when the conversion throws, so callers get null
			// in both cases.
			ContexteESIC nouveauContexte = null;
			if (contexte != null) {
				LOGGER.info("[USER] Adaptation du contexte pour les applicatifs locaux au portail (usage IFU Bdorg)");
				// Uses the current portal login from ESICUtils, not the login stored in contexte.
				// This lookup runs outside the try, so its failures are not caught by the handler
				// below.
				String identifiantUnique = INSTANCE
						.rechercheIdentifiantUniqueUtilisateur(ESICUtils.getLogin());
				try {
					Map<String, String> mapCtx = FabriqueContexteESIC
							.getInstance().contexteToMap(contexte);
					// The login key is overwritten in the map form, and the adapted context is
					// built from that map rather than by editing contexte.
					mapCtx.put(CleContexte.CONTEXTE_TECHNIQUE_LOGIN_UTILISATEUR.toString(), identifiantUnique);
					LOGGER.info(
							"[USER] Le nouveau login utilisateur est (usage IFU Bdorg) : {} ",
							identifiantUnique);
					nouveauContexte = FabriqueContexteESIC.getInstance()
							.instancierContexte(mapCtx);
				} catch (ContexteConversionException e) {
					LOGGER.error("Erreur dans la conversion du contexte "
							+ contexte, e);
				}
			}
			return nouveauContexte;
		}

		@Override
		public ContexteESIC adapterContexteLoginFctDistante(
				ContexteESIC contexte) {
			ContexteESIC nouveauContexte = null;
			if (contexte != null) {
				LOGGER.info("[USER] Adaptation du contexte pour les applicatifs distants (simulation de NTLM)");
				try {
					Map<String, String> mapCtx = FabriqueContexteESIC
							.getInstance().contexteToMap(contexte);
					// Puts the raw portal login with no unique-identifier lookup; that is what
					// stands in for NTLM here.
					mapCtx.put(CleContexte.CONTEXTE_TECHNIQUE_LOGIN_UTILISATEUR.toString(), ESICUtils.getLogin());
					nouveauContexte = FabriqueContexteESIC.getInstance()
							.instancierContexte(mapCtx);
					// Reads the login back from the rebuilt context, so the log shows what
					// instancierContexte actually kept.
					LOGGER.info(
							"[USER] Le nouveau login utilisateur est (simulation de NTLM) : {} ",
							nouveauContexte.getLoginUtilisateur());
				} catch (ContexteConversionException e) {
					LOGGER.error("Erreur dans la conversion du contexte "
							+ contexte, e);
				}
			}
			return nouveauContexte;
		}
	};

	/**
	 * Convertisseur pour les fonction de remplacement
	 * 
	 */
	private static final ConvertisseurIdentifiant LOGIN_GROUPE_CONVERTISSEUR = new ConvertisseurIdentifiant() {

		@Override
		public ContexteESIC adapterContexteLoginFctLocal(ContexteESIC contexte) {
			return DEFAULT_CONVERTISSEUR.adapterContexteLoginFctLocal(contexte);
		}

		@Override
		public ContexteESIC adapterContexteLoginFctDistante(
				ContexteESIC contexte) {
			// Remote adaptation is routed to the local variant. For the function ids in
			// idGroupeFct, a login with "@" therefore becomes its group identifier instead of the
			// raw portal login.
			return DEFAULT_CONVERTISSEUR.adapterContexteLoginFctLocal(contexte);
		}
	};
}

/*
 * Keeps a Swing table model over the DonneePPG rows that the presse-papier service client returns
 * for one login, and tracks a single selected row by its index. Loading, adding and deleting all
 * go through the ServiceClientPPG taken from ConfigStatiquePPG. An add reloads the whole list. A
 * delete changes the local list only when the service replies "OK". Column 0 is an editable
 * Boolean that marks the selected row, and the other columns show the type, id and label of each
 * row's ReferenceClient.
 */
package com.solvevan.bte.esic.portlet.ppg.applicatif;

import com.solvevan.bte.ppg.IModelPPG;
import com.solvevan.bte.ppg.InfoPPG;
import com.solvevan.bte.ppg.PPGException;
import com.solvevan.bte.ppg.interne.ServiceClientPPG;
import com.solvevan.bte.pressepapier.serviceppg.ws.ContextePPG;
import com.solvevan.bte.pressepapier.serviceppg.ws.DonneePPG;
import com.solvevan.bte.pressepapier.serviceppg.ws.ReferenceClient;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Modèle de table utilisé pour l'affichage du presse-papier
 */
public class PPGTableModel extends AbstractTableModel implements IModelPPG {

	// index
	public static final int INDEX_SELECT = 0;
	public static final int INDEX_TYPE = 1;
	public static final int INDEX_IDENTIFICATION = 2;
	public static final int INDEX_LIBELLE = 3;

	// traces
	private final static Logger LOGGER = LoggerFactory
			.getLogger(PPGTableModel.class);

	// UID
	private static final long serialVersionUID = -7976822354299235454L;

	// données
	private List<DonneePPG> donneesPPG = new ArrayList<DonneePPG>();

	// identifiants des colones
	private static final String[] ENTETES = { "", "Type", "Identification",
			"Libellé" };
	/**
	 * Static and shared by every instance: each constructor writes the same four names into it
	 * again.
	 */
	public static final String[] IDENTIFIER = new String[ENTETES.length];

	// login de l'utilisateur connecté
	private String login = null;

	// index de l'item sélectionné
	private int indexDonneeSelect = -1;

	/**
	 * Constructeur
	 */
	public PPGTableModel(String login) {
		super();
		IDENTIFIER[INDEX_SELECT] = "Select";
		IDENTIFIER[INDEX_TYPE] = "Type";
		IDENTIFIER[INDEX_IDENTIFICATION] = "Identification";
		IDENTIFIER[INDEX_LIBELLE] = "Libelle";
		this.login = login;
		// The selection index is still -1 here, so the first load does not look up a previous
		// selection.
		loadDonnees();
	}

	/**
	 * Load les données à partir du service
	 */
	void loadDonnees() {
		LOGGER.info("Rechargement des données...");
		DonneePPG donneePPGSelect = null;
		if (indexDonneeSelect != -1) {
			// The selected object must be captured before the list is replaced, because the index
			// alone means nothing in the new list.
			donneePPGSelect = donneesPPG.get(indexDonneeSelect);
		}
		// getPPG sorts by timestamp and then reverses, so the newest entry comes first. With a
		// null login or an uninitialised service, it returns an empty list.
		donneesPPG = getServiceClientPPG().getPPG(this.login);
		fireTableDataChanged();
		if (donneePPGSelect != null) {
			// trouve la données dans la nouvelle liste
			indexDonneeSelect = donneesPPG.indexOf(donneePPGSelect);
		}
		LOGGER.info("{} données chargées.", donneesPPG.size());
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.table.TableModel#getRowCount()
	 */
	public int getRowCount() {
		if (donneesPPG != null) {
			return donneesPPG.size();
		}
		return 0;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.table.TableModel#getColumnCount()
	 */
	public int getColumnCount() {
		return ENTETES.length;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.table.TableModel#getValueAt(int, int)
	 */
	public Object getValueAt(int rowIndex, int columnIndex) {
		if (donneesPPG != null) {
			DonneePPG donneePPG = donneesPPG.get(rowIndex);
			switch (columnIndex) {
			case PPGTableModel.INDEX_SELECT:
				// Only one row can be checked. For example, with indexDonneeSelect 2, row 2
				// returns true and every other row returns false.
				return (indexDonneeSelect == rowIndex);
			case PPGTableModel.INDEX_TYPE:
				return donneePPG.getRefCli().getType();
			case PPGTableModel.INDEX_IDENTIFICATION:
				return donneePPG.getRefCli().getId();
			case PPGTableModel.INDEX_LIBELLE:
				return donneePPG.getRefCli().getLibelle();
			}
		}
		return null;
	}

	/**
	 * @return serviceClientPPG
	 */
	private ServiceClientPPG getServiceClientPPG() {
		return ConfigStatiquePPG.getInstance().getServiceClientPPG();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.solvevan.bte.ppg.IModelPPG#addToPPG(java.lang.String,
	 * java.lang.String, java.lang.String)
	 */
	public void addToPPG(String id, String type, String libelle)
			throws PPGException {
		LOGGER.info("Demande ajout dans PPG login=" + login + ", id=" + id
				+ ", type=" + type + ", libelle=" + libelle);
		ContextePPG contextePPG = new ContextePPG();
		ReferenceClient refCli = new ReferenceClient();
		refCli.setId(id);
		refCli.setType(type);
		refCli.setLibelle(libelle);
		contextePPG.setLoginNT(login);
		contextePPG.setRefcli(refCli);

		getServiceClientPPG().ajouterContexte(contextePPG);
		loadDonnees();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.solvevan.bte.ppg.IModelPPG#getLogin()
	 */
	@Override
	public String getLogin() {
		return login;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.solvevan.bte.ppg.IModelPPG#getContexteSelectionne()
	 */
	public InfoPPG getContexteSelectionne() {
		// The upper bound guards against an index left over after the list shrank.
		if ((indexDonneeSelect != -1)
				&& (indexDonneeSelect < donneesPPG.size())) {
			return new InfoPPG(donneesPPG.get(indexDonneeSelect));
		}
		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.table.AbstractTableModel#getColumnName(int)
	 */
	@Override
	public String getColumnName(int column) {
		return ENTETES[column];
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * javax.swing.table.AbstractTableModel#getColumnClass(int)
	 */
	@Override
	public Class<?> getColumnClass(int columnIndex) {
		switch (columnIndex) {
		case INDEX_SELECT:
			return Boolean.class;

		default:
			return String.class;
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.table.AbstractTableModel#isCellEditable(int, int)
	 */
	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		switch (columnIndex) {
		case INDEX_SELECT:
			return true;

		default:
			return false;
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.table.AbstractTableModel#setValueAt(java.lang.Object,
	 * int, int)
	 */
	@Override
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {

		switch (columnIndex) {
		case INDEX_SELECT:
			// Unchecking a box (false) changes nothing, so the selection can only move to another
			// row. Firing a full data change repaints every row, which clears the old checkmark.
			if ((Boolean) aValue) {
				indexDonneeSelect = rowIndex;
				fireTableDataChanged();
			}
			break;

		default:
			// AbstractTableModel.setValueAt does nothing, and the other columns are not editable
			// anyway.
			super.setValueAt(aValue, rowIndex, columnIndex);
			break;
		}
	}

	/**
	 * Supprime le contexte
	 */
	public void supprimer() {
		if ((indexDonneeSelect != -1)
				&& (indexDonneeSelect < donneesPPG.size())) {
			DonneePPG donneePPG = donneesPPG.get(indexDonneeSelect);
			LOGGER.info("Suppression de la donnée du presse-papiers : {}",
					donneePPG);
			String msg = getServiceClientPPG().supprimer(login, donneePPG);
			// succès ?
			if ("OK".equals(msg)) {
				donneesPPG.remove(indexDonneeSelect);
				fireTableRowsDeleted(indexDonneeSelect, indexDonneeSelect);
				indexDonneeSelect = -1;
			} else {
				LOGGER.error(msg);
			}
		} else if (indexDonneeSelect >= donneesPPG.size()) {
			// This branch is reached only with a stale index. An index of -1 with an empty list
			// fails both tests silently.
			LOGGER.error("Situation incohérente index >= taille : {} >= {}",
					indexDonneeSelect, donneesPPG.size());
		}
	}

	/**
	 * Supprimer tout
	 */
	public void supprimerTout() {

		// An empty list skips the service call entirely.
		if (!donneesPPG.isEmpty()) {

			LOGGER.info("Suppression de toutes les données du presse-papiers.");

			String msg = getServiceClientPPG().toutSupprimer(login);

			// succès ?
			if ("OK".equals(msg)) {
				// The local list is cleared directly instead of being reloaded, and the selection
				// is reset to match.
				donneesPPG.clear();
				indexDonneeSelect = -1;
				fireTableDataChanged();
			} else {
				LOGGER.error(msg);
			}
		}
	}

}

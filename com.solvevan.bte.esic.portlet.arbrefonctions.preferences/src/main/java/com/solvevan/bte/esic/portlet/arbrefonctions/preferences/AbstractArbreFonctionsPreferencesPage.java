/*
 * Builds a preferences page on which the user reorders the functions of one space and picks its
 * preferred functions, then writes both choices to ESICPreferencesStore. createPageContents loads
 * the beans from instancieurModel and wraps them in a FonctionTableData. It shows them in a
 * two-column table with up and down arrow buttons beside it, and adds a FonctionPrefereeViewer
 * below. The arrow buttons reorder the rows and swap order numbers on the shared beans. performOk
 * serializes both lists and stores each string only when it differs from the stored one.
 * Subclasses supply the space, the preference keys and the label. performDefaults uses tableViewer
 * and fctPrefView, so it relies on createPageContents having run first.
 */
package com.solvevan.bte.esic.portlet.arbrefonctions.preferences;

import com.solvevan.bte.esic.description.Espace;
import com.solvevan.bte.esic.portlet.arbrefonctions.preferences.fctpref.FonctionPrefereeViewer;
import com.solvevan.bte.fresk.gui.preferences.FieldLayoutPreferencePage;
import com.solvevan.bte.fresk.preferences.arbrefonc.ordre.FonctionAndRegroupementBean;
import com.solvevan.bte.fresk.preferences.arbrefonc.ordre.FonctionPrefAccesseur;
import com.solvevan.bte.fresk.preferences.arbrefonc.preferee.FonctionPrefBean;
import com.solvevan.bte.fresk.preferences.arbrefonc.preferee.FonctionPrefereeAccesseur;
import com.solvevan.bte.fresk.preferences.gui.IFreskPreferencePage;
import com.solvevan.bte.fresk.preferences.store.ESICPreferencesStore;
import com.solvevan.bte.fresk.preferences.store.PreferencesConstantes;
import com.solvevan.bte.fresk.preferences.store.PreferencesUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractArbreFonctionsPreferencesPage extends FieldLayoutPreferencePage implements
        IFreskPreferencePage {

    /**
     * Used only by performOk, to log each key and value it writes to the store.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(AbstractArbreFonctionsPreferencesPage.class);

    /**
     * Builds the bean lists; it is called with false when the page is built and with true in
     * performDefaults.
     */
    private InstancieurArbreFonctionPrefModel instancieurModel = new InstancieurArbreFonctionPrefModel();

    public AbstractArbreFonctionsPreferencesPage() {
        super();
        // performOk reads and writes through getPreferenceStore, so every page of this hierarchy
        // uses this single shared store.
        setPreferenceStore(ESICPreferencesStore.getInstance());
    }

    /**
     * The table rows wrap these same bean objects, so reordering in the table changes the order
     * numbers seen here. The list is replaced, not refilled, on load and on defaults.
     */
    protected List<FonctionAndRegroupementBean> listeFonctionsEtRegroupement = new ArrayList<FonctionAndRegroupementBean>();
    /**
     * Set by createTableViewer and read by getSelectedFonctionRow and performDefaults; reset to
     * null by dispose.
     */
    private TableViewer tableViewer = null;
    /**
     * Stays null until buildComplement runs; performOk skips the preferred functions while it is
     * null.
     */
    private FonctionPrefereeViewer fctPrefView;

    @Override
    public Control createPageContents(final Composite parent) {
        // initialisation du model
        listeFonctionsEtRegroupement = instancieurModel.getModel(getTypeEspace(), false);

        final Composite container = new Composite(parent, SWT.NONE);
        // Two columns: the first row holds the label and an empty cell, the second holds the table
        // and the button column, and buildComplement's controls follow in grid order.
        final GridLayout gl_container = new GridLayout(2, false);
        gl_container.horizontalSpacing = 2;
        container.setLayout(gl_container);

        final Label lblListeDesFonctions = new Label(container, SWT.NONE);
        lblListeDesFonctions.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1));
        lblListeDesFonctions.setText(getLibellePref());

        // An empty label fills the second cell of the first row, so the table starts on a new row.
        new Label(container, SWT.NONE);

        // This local is the same object that createTableViewer stores in the field, so both
        // listeners and getSelectedFonctionRow work on one viewer.
        final TableViewer tableViewer = createTableViewer(container);

        final Composite compositeDesBoutons = new Composite(container, SWT.NONE);
        compositeDesBoutons.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, false, false, 1, 1));
        compositeDesBoutons.setLayout(new GridLayout(1, false));

        final Button monter = new Button(compositeDesBoutons, SWT.ARROW | SWT.UP);
        monter.addSelectionListener(new SelectionAdapter() {

            @Override
            public void widgetSelected(final SelectionEvent e) {
                // The row is null when nothing is selected, and moveUp then does nothing.
                final FonctionRowData row = getSelectedFonctionRow();
                final FonctionTableData fctTableData = (FonctionTableData) tableViewer.getInput();
                fctTableData.moveUp(row);
                // The model is a plain list with no change events, so the viewer must be refreshed
                // to show the new order.
                tableViewer.refresh();

            }
        });
        monter.setText("Monter");

        // The two empty labels space the up button away from the down button.
        new Label(compositeDesBoutons, SWT.NONE);
        new Label(compositeDesBoutons, SWT.NONE);

        final Button descendre = new Button(compositeDesBoutons, SWT.ARROW | SWT.DOWN);
        descendre.setText("Descendre");
        descendre.addSelectionListener(new SelectionAdapter() {

            @Override
            public void widgetSelected(final SelectionEvent e) {
                final FonctionRowData row = getSelectedFonctionRow();

                final FonctionTableData fctTableData = (FonctionTableData) tableViewer.getInput();
                fctTableData.moveDown(row);
                tableViewer.refresh();
            }
        });

        // Must come after the table and buttons, because the grid places children in creation
        // order.
        buildComplement(container);

        return container;
    }

    private FonctionRowData getSelectedFonctionRow() {
        // The table has no SWT.MULTI style, so at most one row can be selected and the first
        // element is that row.
        final StructuredSelection selection = (StructuredSelection) tableViewer.getSelection();
        return (FonctionRowData) selection.getFirstElement();
    }

    private TableViewer createTableViewer(final Composite container) {

        tableViewer = new TableViewer(container, SWT.BORDER | SWT.FULL_SELECTION);
        final Table table = tableViewer.getTable();
        table.setLinesVisible(true);
        final GridData gd_table = new GridData(SWT.LEFT, GridData.FILL, true, true, 1, 1);
        // A hint of 300 fits the two fixed columns of 20 and 275 pixels with a few pixels to
        // spare.
        gd_table.widthHint = 300;
        table.setLayoutData(gd_table);

        // colonne pour les images
        final TableViewerColumn tableViewerColumn = new TableViewerColumn(tableViewer, SWT.NONE);
        final TableColumn tableColumnIcon = tableViewerColumn.getColumn();
        tableColumnIcon.setAlignment(SWT.CENTER);
        tableColumnIcon.setResizable(false);
        tableColumnIcon.setWidth(20);
        // The icon column returns an empty text, so the label is not drawn twice.
        tableViewerColumn.setLabelProvider(new ColumnLabelProvider() {
            @Override
            public Image getImage(final Object element) {
                return ((FonctionRowData) element).getImage();
            }

            @Override
            public String getText(final Object element) {
                // Le libellé est affiché dans la colonne suivante.
                return "";
            }
        });

        // colonne pour les libellés
        final TableViewerColumn tableViewerColumnText = new TableViewerColumn(tableViewer, SWT.NONE);
        final TableColumn tblclmnLabel = tableViewerColumnText.getColumn();
        tblclmnLabel.setWidth(275);
        tblclmnLabel.setResizable(false);
        tableViewerColumnText.setLabelProvider(new ColumnLabelProvider() {

            @Override
            public String getText(final Object element) {
                return ((FonctionRowData) element).getLabel();
            }
        });

        // The display order is the order of FonctionTableData's rows list, which moveUp and
        // moveDown change.
        tableViewer.setContentProvider(new IStructuredContentProvider() {

            @Override
            public void dispose() {
                // Nothing to do
            }

            @Override
            public void inputChanged(final Viewer viewer, final Object oldInput, final Object newInput) {
                // Nothing to do
            }

            @Override
            public Object[] getElements(final Object inputElement) {
                return ((FonctionTableData) inputElement).getRows().toArray();
            }
        });

        // The row list is a separate copy, so reordering rows never changes the order of
        // listeFonctionsEtRegroupement itself; only the beans' order numbers change.
        final FonctionTableData input = new FonctionTableData(listeFonctionsEtRegroupement);
        tableViewer.setInput(input);

        return tableViewer;
    }

    @Override
    public boolean performOk() {
        // Keeps the stored string so that the new serialization can be compared with it.
        final String fonctionsPrefStr = getPreferenceStore().getString(getIDPrefListFct());

        final FonctionPrefAccesseur fctPrefAccesseur = new FonctionPrefAccesseur(fonctionsPrefStr);
        // The accessor is first loaded from the stored string and then merged with the current
        // beans and their order numbers.
        fctPrefAccesseur.update(listeFonctionsEtRegroupement);
        final String fctStrPref = fctPrefAccesseur.serialize();
        // The store is written only when the serialization changed, so an unchanged page leaves
        // the store as it was.
        if (!fctStrPref.equals(fonctionsPrefStr)) {
            // Ajout dans le store la nouvelle chaine de sérialization
            LOGGER.info("Ajout dans le store de {}={}", getIDPrefListFct(), fctStrPref);
            getPreferenceStore().setValue(getIDPrefListFct(), fctStrPref);
        }

        // on tente la sérialization des fonctions préférees si possible
        if (fctPrefView != null) {
            final String fonctionsPrefereeStr = getPreferenceStore().getString(
                    getConstantePreferencesFonctions().getIDPref());
            final FonctionPrefereeAccesseur fctPrefereeAccesseur = new FonctionPrefereeAccesseur(fonctionsPrefereeStr);
            fctPrefereeAccesseur.update(fctPrefView.getModel());
            final String newFctPrefereeAccesseurStr = fctPrefereeAccesseur.serialize();
            if (!newFctPrefereeAccesseurStr.equals(fonctionsPrefereeStr)) {
                // Ajout dans le store la nouvelle chaine de sérialization
                LOGGER.info("Ajout dans le store de {}={}", getConstantePreferencesFonctions().getIDPref(),
                        newFctPrefereeAccesseurStr);
                getPreferenceStore()
                        .setValue(getConstantePreferencesFonctions().getIDPref(), newFctPrefereeAccesseurStr);
            }
        }

        return true;
    }

    @Override
    public String getId() {
        // Each subclass gets its own id, for example the full class name of
        // ArbreFonctionsActionsPreferencesPage.
        return this.getClass().getName();
    }

    @Override
    public void dispose() {
        super.dispose();
        // Only the page's list is emptied; the beans stay wrapped in the viewer's rows.
        listeFonctionsEtRegroupement.clear();
        tableViewer = null;
        fctPrefView = null;
    }

    @Override
    protected void performDefaults() {
        super.performDefaults();
        // The default model replaces the current one, and the viewer gets a fresh
        // FonctionTableData. Nothing reaches the store until performOk runs.
        listeFonctionsEtRegroupement = instancieurModel.getModel(getTypeEspace(), true);
        final FonctionTableData input = new FonctionTableData(listeFonctionsEtRegroupement);
        tableViewer.setInput(input);
        // The preferred-functions viewer is reset in the same step, so Restore Defaults covers
        // both parts of the page.
        fctPrefView.setModel(getInputFctPrefereeDefaut());
    }

    private Collection<FonctionPrefBean> getInputFctPreferee() {
        // Reads the stored preferred-function list for this page's key and turns it into beans for
        // this space.
        return instancieurModel.getListeFonctionPrefere(getTypeEspace(),
                PreferencesUtils.getListeFonctionsPreferees(getConstantePreferencesFonctions().getIDPref()));
    }

    private Collection<FonctionPrefBean> getInputFctPrefereeDefaut() {
        // Same as getInputFctPreferee, but from the default list for the key rather than the
        // stored one.
        return instancieurModel.getListeFonctionPrefere(getTypeEspace(),
                PreferencesUtils.getDefautListeFonctionsPreferees(getConstantePreferencesFonctions().getIDPref()));
    }

    /**
     * The space for which instancieurModel builds both the ordering list and the
     * preferred-function beans.
     */
    protected abstract Espace getTypeEspace();

    /**
     * Store key under which performOk saves the serialized order of the functions.
     */
    protected abstract String getIDPrefListFct();

    /**
     * Text of the label above the table.
     */
    protected abstract String getLibellePref();

    /**
     * Méthode retournant la constante fct préferee
     */
    protected abstract PreferencesConstantes getConstantePreferencesFonctions();

    private void buildComplement(final Composite parent) {

        // The viewer starts from the stored preferred functions; performOk later reads it back
        // through getModel.
        fctPrefView = new FonctionPrefereeViewer(getInputFctPreferee());
        fctPrefView.createPartControl(parent, getConstantePreferencesFonctions().getLibelle());
    }

}

/*
 * Shows a PPGTableModel's clipboard entries in a scrollable table with alternating row colours,
 * with buttons below it to delete the selected entry or all entries. The header cell of the
 * INDEX_SELECT column shows a reload icon, and clicking that column's header reloads the model.
 * The table is configured in order: the model is set first, so Swing creates the columns from it.
 * Identifiers are then assigned to those columns by index, so that later steps can look columns up
 * by name and set widths and renderers.
 */
package com.solvevan.bte.esic.portlet.ppg.applicatif;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Panel associé au PPG
 */
public class PPGPanel extends JPanel {

    /**
     * UID
     */
    private static final long serialVersionUID = 5395291469969377909L;

    /**
     * LOGGER
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(PPGPanel.class);

    /**
     * TABLE
     */
    private JTable ppgTable;

    /**
     * Constructeur principal
     */
    public PPGPanel(final PPGTableModel ppgModel) {
        super();
        this.setLayout(new BorderLayout(0, 0));
        setBackground(ResourceUtils.COLOR_BG_PPG);
        JScrollPane scrollPane = new JScrollPane();
        // The table is built in full, with model, header, columns and renderers, before it is
        // placed in the scroll pane.
        this.ppgTable = getJTable(ppgModel);
        this.ppgTable.setBackground(ResourceUtils.COLOR_BG_PPG);
        scrollPane.setViewportView(this.ppgTable);
        this.add(scrollPane, BorderLayout.CENTER);

        JPanel panelBoutons = new JPanel();
        FlowLayout flowLayout = (FlowLayout) panelBoutons.getLayout();
        flowLayout.setAlignment(FlowLayout.LEFT);
        panelBoutons.setOpaque(false);
        // The button row sits under the table, left-aligned, and is transparent so the panel
        // background shows through.
        this.add(panelBoutons, BorderLayout.SOUTH);

        JButton boutonSupprimer = ButtonFactory.createApplicationJButton(ResourceUtils.IMG_SUPPRIMER, ButtonFactory.DIMENSION_BOUTON_APPLICATION);
        boutonSupprimer.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Deletion needs a selection in the model; without one, the click only logs a
                // message.
                if(ppgModel.getContexteSelectionne() != null) {
                    ppgModel.supprimer();
                } else {
                    LOGGER.info("Aucun élément sélectionné.");
                }
            }
        });
        boutonSupprimer.setToolTipText("Suppression de la sélection");
        panelBoutons.add(boutonSupprimer);

        JButton boutonToutSupprimer = ButtonFactory.createApplicationJButton(ResourceUtils.IMG_SUPPRIMER_TOUT, ButtonFactory.DIMENSION_BOUTON_APPLICATION);
        boutonToutSupprimer.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // All entries are cleared at once, with no selection check and no confirmation.
                ppgModel.supprimerTout();
            }
        });
        boutonToutSupprimer.setToolTipText("Suppression de tous les éléments du presse-papiers");
        panelBoutons.add(boutonToutSupprimer);
    }

    /**
     * Construction de la table du PPG
     */
    private JTable getJTable(final PPGTableModel ppgModel) {
        JTable ppgTable = new JTable() {
            private static final long serialVersionUID = 6719567182482145739L;
            @Override
            public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
                Component returnComp = super.prepareRenderer(renderer, row, column);
                // Cells whose background is not the selection colour get a stripe colour. Even
                // view rows, such as 0 and 2, use COLOR_PPG_TAB_LINE, and odd rows, such as 1 and
                // 3, use the alternate colour.
                if (!returnComp.getBackground().equals(getSelectionBackground())) {
                    returnComp.setBackground(row % 2 == 0 ? ResourceUtils.COLOR_PPG_TAB_LINE : ResourceUtils.COLOR_PPG_TAB_LINE_ALTERNATE);
                }
                return returnComp;
            }
        };
        // The table fills the whole viewport height, even when there are only a few rows.
        ppgTable.setFillsViewportHeight(true);

        ppgTable.getTableHeader().setBackground(ResourceUtils.COLOR_BG_PPG_HEADER);
        ppgTable.getTableHeader().setFont(ResourceUtils.FONT_PPG_HEADER);
        // Column reordering is disabled so that view column indexes always match the model indexes
        // used by the header click check and by setRenderer.
        ppgTable.getTableHeader().setReorderingAllowed(false);
        ppgTable.getTableHeader().setPreferredSize(new Dimension(0, 25));
        ppgTable.setShowVerticalLines(false);
        ppgTable.setShowHorizontalLines(false);
        ppgTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        ppgTable.setModel(ppgModel);

        // This must come before setVisibleRowCount, which adds up row heights. With a base height
        // of 16, rows become 26 pixels and ten rows need 260.
        ppgTable.setRowHeight(ppgTable.getRowHeight()+10);

        setVisibleRowCount(ppgTable, 10);

        TableColumn tc = ppgTable.getTableHeader().getColumnModel().getColumn(PPGTableModel.INDEX_SELECT);
        // mise en place de l'icone de reload sur la premiére colonne de la table
        JLabel labelRefresh = new JLabel(ResourceUtils.IMG_RELOAD);
        tc.setHeaderRenderer(new JComponentCellRenderer());
        // The header value is the label itself, and JComponentCellRenderer returns it as the
        // header cell, so the icon is what is shown.
        tc.setHeaderValue(labelRefresh);
        ppgTable.getTableHeader().addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                // columnAtPoint returns -1 outside any column, so only a click on the INDEX_SELECT
                // header reloads.
                int col = ppgTable.getTableHeader().columnAtPoint(e.getPoint());
                if(col == PPGTableModel.INDEX_SELECT) {
                    ppgModel.loadDonnees(); // rechargement
                }
            }
            public void mouseEntered(MouseEvent e) {
                // The hand cursor appears anywhere over the header, even though only one column
                // reacts to clicks.
                PPGPanel.this.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
            }
            public void mouseExited(MouseEvent e) {
                PPGPanel.this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }
        });
        // Clicks no longer select rows in the table, so the delete button depends only on the
        // selection tracked by the model.
        ppgTable.setCellSelectionEnabled(false);
        ppgTable.setRowSelectionAllowed(false);
        ppgTable.setColumnSelectionAllowed(false);
        // Zero spacing lets the stripe colours of neighbouring cells meet without gaps.
        ppgTable.setIntercellSpacing(new Dimension(0, 0));

        setRenderer(ppgTable);
        return ppgTable;
    }

    /**
     * Métier qui permet d'associer les identifiants aux colonnes, un nouveau
     * renderer et de positionner différemment les colonnes.
     */
    private void setRenderer(JTable table) {

        // This assumes the model has at least IDENTIFIER.length columns, because getColumn(i)
        // fails for a missing index.
        for(int i = 0; i < PPGTableModel.IDENTIFIER.length; i++) {
            TableColumn tcol = table.getColumnModel().getColumn(i);
            tcol.setIdentifier(PPGTableModel.IDENTIFIER[i]);
        }

        // taille de la colonne d'indice 1
        TableColumn tcol = table.getColumn(PPGTableModel.IDENTIFIER[PPGTableModel.INDEX_TYPE]);
        // The type column is capped at 100 pixels, so extra width goes to the other columns.
        tcol.setMaxWidth(100);
        tcol.setPreferredWidth(100);

        // couleur de cette même colonne et alignement du texte au centre
        TypeCellRenderer cellRenderer = new TypeCellRenderer();
        cellRenderer.setHorizontalAlignment(JLabel.CENTER);
        tcol.setCellRenderer(cellRenderer);

        tcol = table.getColumn(PPGTableModel.IDENTIFIER[PPGTableModel.INDEX_IDENTIFICATION]);
        // The identification column is capped at 200 pixels.
        tcol.setMaxWidth(200);
        tcol.setPreferredWidth(200);

        tcol = table.getColumn(PPGTableModel.IDENTIFIER[PPGTableModel.INDEX_LIBELLE]);
        // The label column has no maximum width, so it can grow when the table is widened.
        tcol.setPreferredWidth(300);
    }

    /**
     * Méthode qui permet de définir une taille préférentielle au tableau
     * afin de ne pas lui avoir une taille trop petite. Cette taille dépend
     * du nombre de lignes à afficher.
     */
    private void setVisibleRowCount(JTable table, int rows) {
        int height = 0;
        // getRowHeight(row) returns the table's single row height even for rows that do not exist
        // yet, so the result is rows times that height.
        for(int row = 0; row < rows; row++) {
            height += table.getRowHeight(row);
        }
        // Only the height changes; the viewport keeps its current preferred width.
        table.setPreferredScrollableViewportSize(
            new Dimension(table.getPreferredScrollableViewportSize().width, height));
    }

    /**
     * Class qui sert à forcer une certaine apparence sur le renderer
     */
    private static class TypeCellRenderer extends DefaultTableCellRenderer {

        /**
         * UID
         */
        private static final long serialVersionUID = -8385046515205164896L;

        public Component getTableCellRendererComponent (JTable table, Object obj,
            boolean isSelected, boolean hasFocus, int row, int column) {
            // The type cells always get their own text colour and font, even when selected, while
            // their background still comes from prepareRenderer.
            Component cell = super.getTableCellRendererComponent(table, obj, isSelected, hasFocus, row, column);
            cell.setForeground(ResourceUtils.COLOR_PPG_TYPE_FG);
            cell.setFont(ResourceUtils.FONT_PPG_TYPE);
            return cell;
        }
    }

    /**
     * Renderer d'en-tête qui affiche directement le composant fourni comme valeur
     */
    private static class JComponentCellRenderer implements TableCellRenderer {
        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            // The header value must be a JComponent, here the reload label; any other value would
            // cause a ClassCastException.
            return (JComponent) value;
        }
    }
}

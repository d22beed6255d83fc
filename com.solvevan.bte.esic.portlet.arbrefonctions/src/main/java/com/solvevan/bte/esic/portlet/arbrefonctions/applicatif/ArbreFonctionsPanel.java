/*
 * Swing panel that shows the function tree fully expanded, with an optional icon toolbar above it.
 * A function can be launched by double-clicking a tree row, by the single popup entry on a
 * selected leaf, or by a toolbar button. Each of these builds a navigation context from the
 * panel's context and the function id, converts it to a map and publishes it as the "contexteESIC"
 * client property, so listeners of this panel receive it as a property change. updateModel swaps
 * in a new tree model and re-expands it.
 */
package com.solvevan.bte.esic.portlet.arbrefonctions.applicatif;

import com.solvevan.bte.esic.contexte.ContexteConversionException;
import com.solvevan.bte.esic.contexte.ContexteESIC;
import com.solvevan.bte.esic.contexte.FabriqueContexteESIC;
import com.solvevan.bte.esic.fonctions.Fonction;
import com.solvevan.bte.esic.portlet.arbrefonctions.applicatif.model.ArbreFonctions;
import com.solvevan.bte.esic.portlet.arbrefonctions.applicatif.model.ElementArbreFonction;
import com.solvevan.bte.esic.portlet.arbrefonctions.applicatif.model.ElementFonction;
import com.solvevan.bte.portlet.common.ESICUtils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ArbreFonctionsPanel extends JPanel {

    private static final long serialVersionUID = -6588501864339964763L;

    private static final Logger LOGGER = LoggerFactory.getLogger(ArbreFonctionsPanel.class);

    /**
     * Base context used for every launch. It is set in the constructor before the toolbar buttons
     * that read it are created.
     */
    private ContexteESIC contexte = null;

    private JTree tree = null;

    public ArbreFonctionsPanel(final ArbreFonctions arbreFonctions, final ContexteESIC ctx, final List<Fonction> listeFctPourToolBar) {
        super(new BorderLayout(0, 0));
        contexte = ctx;
        TreeModel treeModel = new ArbreFonctionsModel(arbreFonctions);

        ajouterToolBar(listeFctPourToolBar);

        tree = new JTree(treeModel);
        // Permet de supprimer le noeud racine
        tree.setRootVisible(false);
        tree.setShowsRootHandles(true);

        tree.setRowHeight(20);
        DefaultTreeCellRenderer renderer = new DefaultTreeCellRenderer();
        renderer.setLeafIcon(ResourceUtils.ICON_ABRE_FONC_LEAF);
        renderer.setClosedIcon(ResourceUtils.ICON_ABRE_FONC_CLOSE);
        renderer.setOpenIcon(ResourceUtils.ICON_ABRE_FONC_OPEN);
        renderer.setBackgroundNonSelectionColor(ResourceUtils.COLOR_BG_ARBRE_FONCTION);
        renderer.setFont(ResourceUtils.FONT_ARBRE_FCT);
        tree.setCellRenderer(renderer);
        tree.setBackground(ResourceUtils.COLOR_BG_ARBRE_FONCTION);

        expandAll();

        // The handler built here also registers its own mouse listener on the tree for popup
        // triggers, separate from the listener below.
        JPopupMenu popup = createPopupMenu(tree);
        tree.add(popup);
        MouseListener ml = new MouseAdapter() {
            @Override
            public void mousePressed(final MouseEvent e) {
                // Both values come from the click point; selRow is -1 when the point is not on any
                // displayed row.
                int selRow = tree.getRowForLocation(e.getX(), e.getY());
                TreePath selPath = tree.getPathForLocation(e.getX(), e.getY());
                // A double-click runs only when it lands on a row and something is selected.
                // executer ignores non-leaf nodes, so double-clicking a group only gets the tree's
                // default expand or collapse.
                if (tree.getSelectionCount() > 0 && selRow != -1 && e.getClickCount() == 2) {
                    executer(selRow, selPath);
                }
                if (SwingUtilities.isRightMouseButton(e)) {

                    // A right-click moves the selection to the nearest row, even past the last
                    // row, because the popup handler acts on the current selection rather than on
                    // the click point.
                    int row = tree.getClosestRowForLocation(e.getX(), e.getY());

                    tree.setSelectionRow(row);
                }
            }
        };
        tree.addMouseListener(ml);
        JScrollPane treeView = new JScrollPane(tree);
        treeView.setPreferredSize(new Dimension(200, 200));
        treeView.setBorder(new EmptyBorder(0, 0, 0, 0));
        add(treeView, BorderLayout.CENTER);
    }

    private void expandAll() {
        // getRowCount() is re-read on each pass, so rows revealed by expanding row i are visited
        // too. With group A at row 0 and its two functions hidden, expanding row 0 raises the
        // count from 1 to 3, and the loop goes on to rows 1 and 2, giving a fully expanded tree.
        for (int i = 0; i < tree.getRowCount(); i++) {
            tree.expandRow(i);
        }
    }

    private void ajouterToolBar(final List<Fonction> listeFctPourToolBar) {

        // Si vide
        if (listeFctPourToolBar.isEmpty()) {
            return;
        }
        // Initialisation de la barre
        JToolBar toolBar = new JToolBar("toolBar");
        toolBar.setFloatable(false);
        toolBar.setRollover(true);
        toolBar.setBackground(ResourceUtils.COLOR_BG_ARBRE_FONCTION);

        for (Fonction fonction : listeFctPourToolBar) {

            // Création du bouton
            JButton nouveauBouton = new JButton(fonction.getLibelle());
            nouveauBouton.setIcon(ResourceUtils.createImageIcon('/' + fonction.getIcone(), fonction.getLibelle()));
            // The label given to the constructor is cleared so the button shows only its icon. If
            // the resource is missing, createImageIcon returns null and the button is blank, with
            // only its tooltip to identify it.
            nouveauBouton.setText("");
            nouveauBouton.setLayout(new BorderLayout());
            // The tooltip uses the short label and falls back to the full label when the short one
            // is null.
            nouveauBouton.setToolTipText(fonction.getLibelleCourt() != null ? fonction.getLibelleCourt() : fonction.getLibelle());
            nouveauBouton.setFocusPainted(false);
            nouveauBouton.setBackground(ResourceUtils.COLOR_BG_ARBRE_FONCTION);
            nouveauBouton.setBorderPainted(false);

            final String idFonction = fonction.getId();
            nouveauBouton.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(final ActionEvent e) {
                    try {
                        ContexteESIC nouveauContexte = ESICUtils.alimenterContexteNavigation(contexte, null, null, idFonction);
                        // A null context means nothing is published and the click has no effect.
                        if (nouveauContexte != null) {
                            Map<String, String> mapCtx = FabriqueContexteESIC.getInstance().contexteToMap(nouveauContexte);
                            LOGGER.info("Lancement de la fonction {} avec pour contexte {}", idFonction, nouveauContexte);
                            putClientProperty("contexteESIC", mapCtx);
                        }
                    }
                    catch (ContexteConversionException cce) {
                        LOGGER.error("Erreur lors du traitement du contexte", cce);
                    }
                }
            });

            toolBar.add(nouveauBouton);
        }

        add(toolBar, BorderLayout.PAGE_START);
    }

    private JPopupMenu createPopupMenu(final JTree tree) {

        JPopupMenu popup = new JPopupMenu();
        popup.setInvoker(tree);

        // One handler serves as the action listener of the menu item and, through its constructor,
        // listens for popup triggers on the tree.
        PopupHandler handler = new PopupHandler(tree, popup);

        JMenuItem menuItem = getMenuItem("Exécuter...", "executer", handler);
        menuItem.setFont(ResourceUtils.FONT_ARBRE_FCT_MENU);
        popup.add(menuItem);

        popup.setOpaque(true);
        popup.setLightWeightPopupEnabled(true);

        return popup;
    }

    private JMenuItem getMenuItem(final String libelle, final String action, final ActionListener al) {
        JMenuItem menuItem = new JMenuItem(libelle);
        menuItem.setBackground(ResourceUtils.COLOR_BG_ARBRE_FONCTION);
        menuItem.setActionCommand(action);
        menuItem.addActionListener(al);
        return menuItem;
    }

    /**
     * Only the path is used. Its last component must be an ElementArbreFonction, and a leaf is
     * cast to ElementFonction, so the tree model must keep that shape. A null path or a non-leaf
     * node does nothing.
     */
    private void executer(final int selRow, final TreePath path) {
        // Check si un element est selectionné
        if (path != null) {
            ElementArbreFonction eltArbre = (ElementArbreFonction) path.getLastPathComponent();
            if (eltArbre.isLeaf()) {
                try {
                    ElementFonction eltFct = (ElementFonction) eltArbre;
                    Fonction fct = eltFct.getFonction();
                    ContexteESIC nouveauContexte = ESICUtils.alimenterContexteNavigation(contexte, null, null, fct.getId());
                    if (nouveauContexte != null) {
                        Map<String, String> mapCtx = FabriqueContexteESIC.getInstance().contexteToMap(nouveauContexte);
                        LOGGER.info("Lancement de la fonction {} avec pour contexte {}", eltArbre.getNom(), nouveauContexte);
                        putClientProperty("contexteESIC", mapCtx);
                        // Désélection du noeud
                        tree.setSelectionPath(null);
                    }
                }
                catch (ContexteConversionException cce) {
                    LOGGER.error("Erreur lors du traitement du contexte", cce);
                }
            }
        }
    }

    class PopupHandler implements ActionListener {

        private JTree tree;

        private JPopupMenu popup;

        private Point loc;

        public PopupHandler(final JTree tree, final JPopupMenu popup) {
            this.tree = tree;
            this.popup = popup;
            // ma is already set here, because instance field initializers run before the
            // constructor body whatever their position in the class.
            tree.addMouseListener(ma);
        }

        @Override
        public void actionPerformed(final ActionEvent e) {
            String ac = e.getActionCommand();
            // Acts on the first selected row and the selection path. With nothing selected the
            // menu command does nothing, and the count check runs before getSelectionRows is read.
            if (tree.getSelectionCount() > 0 && tree.getSelectionRows().length > 0) {
                int selRow = tree.getSelectionRows()[0];
                TreePath path = tree.getSelectionPath();
                if (ac.equals("executer")) {
                    executer(selRow, path);
                }
            }
        }

        private MouseListener ma = new MouseAdapter() {
            private void checkForPopup(final MouseEvent e) {
                // The trigger is checked on press, release and click because which of these is the
                // popup trigger depends on the platform. The menu appears at the mouse point, and
                // only when the selected node is a leaf.
                if (e.isPopupTrigger()) {
                    TreePath path = tree.getSelectionPath();
                    if (path != null) {
                        ElementArbreFonction eltArbre = (ElementArbreFonction) path.getLastPathComponent();
                        if (eltArbre.isLeaf()) {
                            loc = e.getPoint();
                            popup.show(tree, loc.x, loc.y);
                        }
                    }
                }
            }

            @Override
            public void mousePressed(final MouseEvent e) {
                checkForPopup(e);
            }

            @Override
            public void mouseReleased(final MouseEvent e) {
                checkForPopup(e);
            }

            @Override
            public void mouseClicked(final MouseEvent e) {
                checkForPopup(e);
            }
        };
    }

    public void updateModel(final ArbreFonctions arbreFonctions) {
        LOGGER.info("Mise à jour du modèle.");
        TreeModel treeModel = new ArbreFonctionsModel(arbreFonctions);
        // A newly set model displays only its top-level rows, so everything is expanded again.
        tree.setModel(treeModel);
        expandAll();
    }
}

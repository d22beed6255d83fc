/*
 * Exercises palette pages in a shell. Dragging the first of three icons onto the last one must
 * move it to the end of the page. A book with two pages must show its pair of arrows, each with an
 * image. Each test instance makes its own shell, which is disposed after the test.
 */
package com.solvevan.bte.fresk.gui.swt.bookComposite;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Les pages de la palette : déplacement d'une icône par glisser-déposer et flèches de changement de page.
 */
class BookCompositeTest {

    private final Shell shell = new Shell(Display.getDefault());

    @AfterEach
    void fermer() {
        shell.dispose();
    }

    @Test
    void uneIconeDeposeeSurLaDerniereVaEnFinDePage() {
        shell.setLayout(new FillLayout());
        PageComposite page = new PageComposite(shell, SWT.NONE);
        BoutonLink premier = new BoutonLink(page, SWT.NONE, "F1", "outils.png", "Un");
        new BoutonLink(page, SWT.NONE, "F2", "outils.png", "Deux");
        new BoutonLink(page, SWT.NONE, "F3", "outils.png", "Trois");
        shell.setSize(900, 300);
        shell.open();
        shell.layout(true, true);

        // Relâché au centre du troisième bouton, en coordonnées de l'icône glissée.
        Rectangle cible = page.getChildren()[2].getBounds();
        // The drop point is the centre of the third child, converted from page coordinates into
        // the coordinates of the dragged icon's button, because the release event is delivered to
        // that button.
        Point point = Display.getDefault().map(page, premier.bouton, cible.x + cible.width / 2, cible.y + cible.height / 2);
        // The drag is started by a drag-detect event on the button before the release is sent.
        premier.bouton.notifyListeners(SWT.DragDetect, new Event());
        Event relache = new Event();
        relache.button = 1;
        relache.x = point.x;
        relache.y = point.y;
        premier.bouton.notifyListeners(SWT.MouseUp, relache);

        Control[] ordre = page.getChildren();
        // The button's parent is one of the page's children, so the moved icon counts as being at
        // the end of the page when its parent is the page's last child.
        assertSame(premier.bouton.getParent(), ordre[ordre.length - 1]);
    }

    @Test
    void lesFlechesApparaissentAvecLeurImageDesLaDeuxiemePage() {
        BookComposite book = new BookComposite(shell, SWT.NONE);
        book.addPage(new PageComposite(book.stack, SWT.NONE));
        book.addPage(new PageComposite(book.stack, SWT.NONE));

        // The arrows are expected as the book's second child, so this cast depends on the order in
        // which the book creates its children.
        DoubleButtonComposite fleches = (DoubleButtonComposite) book.getChildren()[1];
        assertTrue(fleches.getVisible());
        assertNotNull(fleches.buttonLeft.getImage());
        assertNotNull(fleches.buttonRight.getImage());
    }
}

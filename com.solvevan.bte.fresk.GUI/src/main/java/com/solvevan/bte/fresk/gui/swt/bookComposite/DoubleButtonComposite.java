/*
 * Keeps the book's page list and the index of the page on top. A release on either arrow label
 * steps that index, wrapping at both ends, and puts that page on top of the given stack's
 * StackLayout. Pages arrive through addPage, and the book reads getPageCourante to choose its
 * first top page. The labels and their images are field initialisers, so they exist before the
 * constructor body sets images and listeners.
 */
package com.solvevan.bte.fresk.gui.swt.bookComposite;

import com.solvevan.bte.fresk.gui.swt.tools.SWTResourceManager;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

public class DoubleButtonComposite extends Composite {

    /**
     * Index into pages of the page on top; stays 0 until an arrow is released, and getPageCourante
     * fails while no page has been added.
     */
    private int indicePage = 0;

    private List<Composite> pages = new ArrayList<Composite>();

    /**
     * Field initialisers run after super, so both labels are children of this composite, left
     * first in the row.
     */
    final Label buttonLeft = new Label(this, SWT.NONE);

    final Label buttonRight = new Label(this, SWT.NONE);

    private Image left = SWTResourceManager.getInstance().getImage("/icons/bookComposite/gauche.png");

    private Image leftPressed = SWTResourceManager.getInstance().getImage("/icons/bookComposite/1px.png");

    private Image right = SWTResourceManager.getInstance().getImage("/icons/bookComposite/droite.png");

    private Image rightPressed = SWTResourceManager.getInstance().getImage("/icons/bookComposite/1px.png");

    /**
     * stack must use a StackLayout, since the arrow handlers cast its layout to one.
     */
    public DoubleButtonComposite(Composite parent, int style, final Composite stack) {
        super(parent, style);
        RowLayout rowLayout = new RowLayout();
        rowLayout.spacing = 20;
        setLayout(rowLayout);

        buttonLeft(left, leftPressed, stack);
        buttonRight(right, rightPressed, stack);
        // Both arrows stay disabled, and hidden by the book, until addPage sees a second page.
        buttonLeft.setEnabled(false);
        buttonRight.setEnabled(false);
    }

    /**
     * Each call after the second only re-shows and re-enables the arrows; the index is not moved,
     * so the first page added stays current.
     */
    public void addPage(Composite page) {
        pages.add(page);
        if (pages.size() > 1) {
            setVisible(true);
            buttonLeft.setEnabled(true);
            buttonRight.setEnabled(true);
        }
    }

    private void buttonLeft(final Image left, final Image leftPressed, final Composite stack) {
        buttonLeft.setImage(left);
        buttonLeft.addMouseListener(new MouseListener() {

            @Override
            public void mouseDoubleClick(MouseEvent e) {
            }

            @Override
            public void mouseDown(MouseEvent e) {
                buttonLeft.setImage(leftPressed);
            }

            @Override
            public void mouseUp(MouseEvent e) {
                buttonLeft.setImage(left);
                decrementeIndice(pages);
                ((StackLayout) stack.getLayout()).topControl = pages.get(indicePage);
                // Laying out the stack down through its descendants sizes and draws the new top
                // page.
                stack.layout(true, true);
            }
        });
    }

    private void buttonRight(final Image right, final Image rightPressed, final Composite stack) {
        buttonRight.setImage(right);
        buttonRight.addMouseListener(new MouseListener() {

            @Override
            public void mouseDoubleClick(MouseEvent e) {
            }

            @Override
            public void mouseDown(MouseEvent e) {
                buttonRight.setImage(rightPressed);
            }

            @Override
            public void mouseUp(MouseEvent e) {
                buttonRight.setImage(right);
                incrementeIndice(pages);
                ((StackLayout) stack.getLayout()).topControl = pages.get(indicePage);
                stack.layout(true, true);
            }
        });
    }

    /**
     * Wraps from the first page to the last: with three pages, left clicks go 0, 2, 1, 0.
     */
    private void decrementeIndice(List<Composite> pages) {
        if (indicePage == 0) {
            indicePage = pages.size() - 1;
        } else {
            indicePage--;
        }
    }

    /**
     * Wraps from the last page back to the first: with three pages, right clicks go 0, 1, 2, 0.
     */
    private void incrementeIndice(List<Composite> pages) {
        if (indicePage == (pages.size() - 1)) {
            indicePage = 0;
        } else {
            indicePage++;
        }
    }

    public Control getPageCourante() {
        return pages.get(indicePage);
    }
}

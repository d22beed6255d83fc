/*
 * Shows a stack of pages one at a time above a centred pair of arrows that page through them. The
 * arrow composite owns the page list and current index that addPage feeds, and it switches the
 * stack's top page itself. The stored observer is read by the page builder and attached to every
 * button it creates.
 */
package com.solvevan.bte.fresk.gui.swt.bookComposite;

import java.util.Observer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

public class BookComposite extends Composite {

    public Composite stack;

    private DoubleButtonComposite doubleButton;
    
    private Observer observer;

    public BookComposite(Composite parent, int style) {
        super(parent, style);
        GridLayout gridLayout = new GridLayout();
        setLayout(gridLayout);
        // Order matters: the stack must exist before the arrows, which are created with it.
        addPageStackComposite();
        addDoubleBoutonToSWitchPages();
    }

    private void addDoubleBoutonToSWitchPages() {
        doubleButton = new DoubleButtonComposite(this, SWT.NONE, stack);
        GridData gridData = new GridData();
        gridData.horizontalAlignment = GridData.CENTER;
        doubleButton.setLayoutData(gridData);
        doubleButton.setVisible(false);
    }

    public void addPage(Composite page) {
        doubleButton.addPage(page);
        // The arrows' index only moves on a click, so while pages are being added the first page
        // added stays on top.
        positionnerPage();
    }

    private void addPageStackComposite() {
        stack = new Composite(this, SWT.NONE);
        StackLayout layout = new StackLayout();
        stack.setLayout(layout);
        GridData gridData = new GridData();
        gridData.horizontalAlignment = GridData.CENTER;
        stack.setLayoutData(gridData);
    }

    private void positionnerPage() {
        ((StackLayout) stack.getLayout()).topControl = doubleButton.getPageCourante();
    }

    public void setObserver(Observer observer) {
        this.observer = observer;
    }

    public Observer getObserver() {
        return observer;
    }
}

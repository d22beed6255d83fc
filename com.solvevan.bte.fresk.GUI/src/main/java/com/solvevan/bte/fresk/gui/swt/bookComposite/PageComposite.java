package com.solvevan.bte.fresk.gui.swt.bookComposite;

import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

public class PageComposite extends Composite {

    public PageComposite(Composite parent, int style) {
        super(parent, style);
        // Creating the GridLayout and assigning it to this (the page) as the
        // layout for the form
        GridLayout grid = new GridLayout(9, true);
        grid.marginBottom = 10;
        grid.marginTop = 10;
        // SWT adds marginHeight to marginTop/marginBottom, giving 20 px above and below.
        grid.marginHeight = 10;
        grid.marginWidth = 10;
        grid.verticalSpacing = 20;
        grid.horizontalSpacing = 30;
        setLayout(grid);
    }
}

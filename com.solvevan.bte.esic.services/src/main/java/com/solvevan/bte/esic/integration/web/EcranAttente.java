/*
 * Loading panel shown over a web view while its page loads, made of a centred label and an
 * indeterminate progress bar in a grid. Its size comes from the shell's client area when the shell
 * uses TrimmedPartLayout, otherwise from its parent, less fixed insets. afficher starts following
 * moves and resizes of that area and raises the panel. cacher stops following, disposes the panel
 * and relays out the shell, so the panel cannot be shown again afterwards.
 */
package com.solvevan.bte.esic.integration.web;

import com.solvevan.bte.esic.notif.FontManager;

import org.eclipse.e4.ui.workbench.renderers.swt.TrimmedPartLayout;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Layout;
import org.eclipse.swt.widgets.ProgressBar;

/**
 * Ecran d'attente affiché pour l'utilisateur lors du chargment d'une page Web.
 *
 */
public class EcranAttente extends Composite {

    private Composite parent;

    /**
     * Control whose bounds drive positionner and on which the resize listener is hung; it is the
     * parent itself when the shell layout is not a TrimmedPartLayout.
     */
    private Composite shellClientArea;

    /**
     * Constructeur de l'ecran d'attente
     *
     * @param pParent
     *            composant parent
     */
    public EcranAttente(final Composite pParent) {
        super(pParent, SWT.CENTER);
        this.parent = pParent;

        final GridLayout gridLayout = new GridLayout();
        gridLayout.marginTop = 10;
        gridLayout.marginLeft = 10;
        this.setLayout(gridLayout);

        // The shell's layout is inspected, not the parent's, so with the workbench trim layout the
        // panel tracks the whole part area.
        Layout layout = pParent.getShell().getLayout();
        if (layout instanceof TrimmedPartLayout) {
            TrimmedPartLayout tpl = (TrimmedPartLayout) layout;
            this.shellClientArea = tpl.clientArea;
        } else {
            this.shellClientArea = pParent;
        }

        final GridData gridData = new GridData();
        gridData.horizontalAlignment = SWT.CENTER;
        final Label status = new Label(this, SWT.CENTER);
        status.setLayoutData(gridData);
        status.setFont(FontManager.getInstance().getFont(FontManager.ESICFont));
        status.setText("Chargement en cours...");

        final ProgressBar progressBar = new ProgressBar(this, SWT.CENTER | SWT.INDETERMINATE);
        final GridData gridDataPB = new GridData();
        gridDataPB.horizontalAlignment = SWT.CENTER;
        progressBar.setLayoutData(gridDataPB);
        // Sets the initial bounds at construction; afficher recomputes them when the panel is
        // shown.
        this.positionner();
    }

    /**
     * Positionner l'ecran d'attente par rapport au composant graphique SWT
     * parent.
     */
    private void positionner() {
        if (!this.isDisposed()) {
            // Without the trimmed layout the client area is the parent itself: its own client area
            // is taken, in the coordinates of its children, not its bounds in its own container.
            final Rectangle clientAreaBounds = this.shellClientArea == this.parent
                    ? this.parent.getClientArea() : this.shellClientArea.getBounds();
            // A client area at (0, 0) of 800 by 600 gives bounds (15, 50, 770, 535): 15 pixels in
            // from each side, 50 from the top and 15 from the bottom.
            final int x = clientAreaBounds.x + 15;

            final int y = clientAreaBounds.y + 50;
            final int width = clientAreaBounds.width - 30;
            final int height = clientAreaBounds.height - 65;

            this.setBounds(x, y, width, height);
        }
    }

    /**
     * Keeps the panel over the client area while that area moves or is resized; it is attached
     * only between afficher and cacher.
     */
    private ControlListener ecranAttenteResizerControlListener = new ControlAdapter() {
        @Override
        public void controlMoved(ControlEvent e) {
            positionner();
        }

        @Override
        public void controlResized(ControlEvent e) {
            positionner();
        }
    };

    /**
     * Cacher l'ecran d'attente
     */
    public void cacher() {
        // The listener is removed before dispose so later resizes of the client area no longer
        // call back into this panel.
        this.shellClientArea.removeControlListener(ecranAttenteResizerControlListener);
        this.dispose();
        // update and then a deep shell layout repaint the area the panel covered and apply any
        // StackLayout topControl change made by the caller.
        this.shellClientArea.update();
        this.parent.getShell().layout(true, true);
    }

    /**
     * Afficher l'ecran d'attente
     */
    public void afficher() {
        this.shellClientArea.addControlListener(ecranAttenteResizerControlListener);
        positionner();
        // moveAbove(null) puts the panel on top of its siblings, above the browser created before
        // it.
        this.moveAbove(null);
        this.setVisible(true);
    }
}

/*
 * Builds the shortcut palette view: a titled group containing a BookComposite, with its pages
 * created for the home space. The part registers itself as the book's observer. update then posts
 * any non-null value it receives on TOPIC/FONCTION through the field-injected event broker.
 * Because of this, the broker must already be injected when the book first notifies the part.
 */
package com.solvevan.bte.fresk.gui.part;

import com.solvevan.bte.esic.description.Espace;
import com.solvevan.bte.fresk.gui.event.FreskEvent;
import com.solvevan.bte.fresk.gui.swt.bookComposite.BookComposite;
import com.solvevan.bte.fresk.gui.swt.bookComposite.FabriquePageCompositeInstancieur;
import com.solvevan.bte.fresk.gui.swt.tools.SWTResourceManager;

import java.util.Observable;
import java.util.Observer;

import javax.annotation.PostConstruct;
import javax.inject.Inject;

import org.eclipse.e4.core.services.events.IEventBroker;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Vue Palette.
 */
public class PaletteOutilsPart implements Observer {

    private static final Logger LOGGER = LoggerFactory.getLogger(PaletteOutilsPart.class);

    @Inject
    protected IEventBroker eventBroker;

    // Palette de boutons de sélection de la page
    private BookComposite book;

    @PostConstruct
    public void init(Composite parent) {
        createView(parent);
    }

    private void createView(Composite parent) {

        GridLayout gridLayout = new GridLayout();
        // The 20-pixel margins keep the group away from the edges of the part.
        gridLayout.marginHeight = 20;
        gridLayout.marginWidth = 20;
        parent.setLayout(gridLayout);

        final Group group = new Group(parent, SWT.NONE);
        group.setText("Raccourcis");
        group.setFont(SWTResourceManager.getInstance().getFont(SWTResourceManager.FONT_GROUP));
        GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, false);
        // Overrides the FILL alignment set just above. The group keeps its preferred width on the
        // left, still fills vertically and still grabs extra horizontal space.
        gridData.horizontalAlignment = SWT.LEFT;
        group.setLayoutData(gridData);

        GridLayout layout = new GridLayout(1, false);
        group.setLayout(layout);

        // On crée la partie supérieure, la barre de commandes
        book = new BookComposite(group, SWT.NONE);

        // Registers this part so that notifications from the book arrive in update below.
        book.setObserver(this);
        parent.setBackground(SWTResourceManager.getDefaultBG());

        // Instanciation des boutons de navigation et affectation d'une icone
        FabriquePageCompositeInstancieur.getInstancieurPageComposite().instancierPages(book, Espace.ESPACE_ACCUEIL);

        // La partie basse qui sera fournie à chaque fois avec la page
        // sélectionné
        GridData grid = new GridData();
        // Read once from the parent's bounds at creation time, so later resizes of the parent do
        // not change this minimum.
        grid.minimumHeight = parent.getBounds().height;
        book.setLayoutData(grid);

    }

    // Observateur du changement de page
    @SuppressWarnings("synthetic-access")
    @Override
    public void update(Observable observable, Object idFoncObj) {
        LOGGER.info("Notification observer : {},{}", observable, idFoncObj);
        // Null notifications are dropped, so only an actual value reaches the broker.
        if (idFoncObj != null) {
            eventBroker.post(FreskEvent.TOPIC_FONCTION, idFoncObj);
        }
    }

}

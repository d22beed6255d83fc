/*
 * Shows a function icon with its caption in a small vertical composite. A left click becomes an
 * Observable notification carrying the function id, and a drag moves that composite among its
 * siblings. Pressing or dragging swaps in a dimmed copy of the image, and the release restores the
 * one matching the enabled state. SWT's drag detection sets the dragStart flag, and the mouse-up
 * handler reads it to choose between launching and moving. The enabled flag only gates launching
 * and picks the image.
 */
package com.solvevan.bte.fresk.gui.swt.bookComposite;

import com.solvevan.bte.fresk.gui.swt.tools.ImageTools;
import com.solvevan.bte.fresk.gui.swt.tools.SWTResourceManager;

import java.util.Observable;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DragDetectEvent;
import org.eclipse.swt.events.DragDetectListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.MouseTrackListener;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Composant bureautique affichant une "icône" permettant de détecter les changements de position.

 */
public class BoutonLink extends Observable {

    /** Le logger de la classe */
    private static final Logger LOGGER = LoggerFactory.getLogger(BoutonLink.class);

    /** Taille par défaut de l'image du bouton */
    private static int IMAGE_SIZE = 48;

    /** flag permettant de connaître l'état du drag and drop */
    private boolean dragStart = false;

    /** L'image de l'icône sans effet */
    private Image image;

    /** L'image de l'icône atténuée */
    private Image imageAttenue;

    /** Le controle « bouton »*/
    protected Label bouton;

    /** Etat d'activation du bouton (actif|inactif) */
    private boolean isEnable = true;

    /** L'identifiant du bouton */
    private String idFonc;
    
    /* Level RGPD */
	private String nivRgp=null;

    /** Le numéro de la page */
    private int numPage;

    /**
     * The composite holding icon and caption is the unit a drag moves among its siblings; its
     * GridData makes it one cell of the parent's grid, such as a PageComposite.
     */
    public BoutonLink(final Composite parent, int style, final String idFonc, String imagePath, final String toolTip) {
        super();
        this.idFonc = idFonc;
        Composite composite = new Composite(parent, style);
         
        GridData data = new GridData(SWT.CENTER, SWT.CENTER, false, false);
        composite.setLayoutData(data);

        RowLayout rowLayout = new RowLayout(SWT.VERTICAL);
        rowLayout.wrap = false;
        rowLayout.pack = true;
        rowLayout.justify = false;
        rowLayout.center = true;
        rowLayout.fill = true;
        rowLayout.spacing = 5;

        composite.setLayout(rowLayout);

        bouton = new Label(composite, SWT.CENTER);
        bouton.setToolTipText(toolTip);
        // Needs bouton to exist already, since the dimmed copy is made on bouton's display.
        setImage(imagePath);
        ajouterMouseListener();
        ajouterDragDetectListener();
        ajouterMouseTrackListener();

        // The tooltip text doubles as the caption shown under the icon.
        Label texte = new Label(composite, SWT.CENTER);
        texte.setText(toolTip);
    }

    /**
     * Both images are made once here, so later state changes only swap between them.
     */
    private void setImage(String imagePath) {
        image = SWTResourceManager.getInstance().getImage(imagePath);
        imageAttenue = ImageTools.getInstance().attenuation(bouton.getDisplay(), image);
        bouton.setImage(image);
    }

    /**
     * Draws the whole source image stretched into a new width by height image on the default
     * display; only the GC is disposed, and the returned image is the caller's to dispose.
     */
    private Image resize(Image image, int width, int height) {
        Image scaled = new Image(Display.getDefault(), width, height);
        GC gc = new GC(scaled);
        gc.drawImage(image, 0, 0, image.getBounds().width, image.getBounds().height, 0, 0, width, height);
        gc.dispose();
        return scaled;
    }

    private void ajouterDragDetectListener() {
        bouton.addDragDetectListener(new DragDetectListener() {

            // Runs when SWT sees a press turn into a drag; the flag makes the coming mouse-up
            // reorder instead of launch.
            public void dragDetected(DragDetectEvent e) {
                BoutonLink.this.dragStart = true;
                BoutonLink.this.bouton.setImage(imageAttenue);
                BoutonLink.this.bouton.getParent().setCursor(
                    SWTResourceManager.getInstance().getHandCursor(BoutonLink.this.bouton.getDisplay()));
            }
        });
    }

    private void ajouterMouseTrackListener() {
        bouton.addMouseTrackListener(new MouseTrackListener() {
            public void mouseHover(MouseEvent e) {}

            // The cursor is set on the enclosing composite and goes back to normal as soon as the
            // pointer leaves the icon.
            public void mouseExit(MouseEvent e) {
                BoutonLink.this.bouton.getParent().setCursor(
                    SWTResourceManager.getInstance().getNormalCursor(BoutonLink.this.bouton.getDisplay()));
            }

            public void mouseEnter(MouseEvent e) {
                BoutonLink.this.bouton.getParent().setCursor(
                    SWTResourceManager.getInstance().getHandCursor(BoutonLink.this.bouton.getDisplay()));
            }
        });
    }

    protected void ajouterMouseListener() {
        bouton.addMouseListener(new MouseListener() {

            public void mouseDoubleClick(MouseEvent e) {}

            public void mouseDown(MouseEvent e) {
                // Only the left button dims the icon, matching the left-button check before
                // launching.
                if (e.button == 1) {
                    bouton.setImage(imageAttenue);
                }
            }

            public void mouseUp(MouseEvent e) {
                // A disabled button also lands in dragAndDrop; with dragStart false its loop is
                // skipped and it only restores the dimmed image.
                if (isEnable && !dragStart) {
                    basicMouseUp(e);
                    bouton.setImage((isEnable) ? image : imageAttenue);
                } else {
                    dragAndDrop(e);
                }
            }

            private void basicMouseUp(MouseEvent e) {
                if (e.button == 1) {
                    LOGGER.info("Lancement fonction {}", idFonc);
                    if (idFonc != null) {
                        // Observable only notifies after setChanged, and each observer gets the
                        // function id as argument; a null id is logged but notifies nothing.
                        setChanged();
                        notifyObservers(idFonc);
                    }
                }
            }

            // e.x/e.y are relative to bouton. Adding the locations of bouton and of its composite
            // (icon and caption) gives a point in the page's coordinates, the same space as the
            // bounds of the other buttons' composites, among which the composite is moved.
            private void dragAndDrop(MouseEvent e) {
                Control composite = bouton.getParent();
                // Children are kept in layout order, so moveAbove and moveBelow change which grid
                // cell each composite takes.
                Control[] children = composite.getParent().getChildren();
                int x_Cible_relative_button_location = e.x;
                int y_Cible_relative_button_location = e.y;
                // Example: a release at e=(10,5), with bouton at (5,0) in its composite and the
                // composite at (100,60) in the page, gives the point (115,65).
                int x_cible_relative_page = x_Cible_relative_button_location + bouton.getLocation().x + composite.getLocation().x;
                int y_cible_relative_page = y_Cible_relative_button_location + bouton.getLocation().y + composite.getLocation().y;
                // Déplace le bouton à côté du contrôle dont les bornes
                // contiennent le point de relâchement:
                for (int i = 0; (i < children.length) && dragStart; i++) {
                    Rectangle rect = children[i].getBounds();
                    if (rect.contains(new Point(x_cible_relative_page, y_cible_relative_page))) {
                        int indice = 0;
                        Control controlDestination;
                        // A hit on the last child puts the dragged composite at the end.
                        if (i == (children.length - 1)) {
                            indice = (children.length - 1);
                            controlDestination = children[indice];
                            composite.moveBelow(controlDestination);
                        } else {
                            // A release right of and below the icon's top-left corner, or left of
                            // it but lower than the icon's height, goes after the hit child; any
                            // other release goes before it. Example: e=(-30,20) fails both tests,
                            // since 20 is not above 48, so indice=i and the composite goes above
                            // child i.
                            if (x_Cible_relative_button_location > 0 && y_Cible_relative_button_location > 0) {
                                indice = i + 1;
                            } else if (x_Cible_relative_button_location < 0
                                    && y_Cible_relative_button_location > IMAGE_SIZE) {
                                indice = i + 1;
                            } else {
                                indice = i;
                            }
                            controlDestination = children[indice];
                            composite.moveAbove(controlDestination);
                        }
                        // Relayouts the parents of the moved composite and the target so the new
                        // order shows at once.
                        bouton.getShell().layout(new Control[] {composite, controlDestination});
                        // Clearing the flag ends the loop after the first hit.
                        dragStart = false;
                    }
                }
                // A release outside every child ends the drag too, so the next click launches.
                dragStart = false;
                bouton.setImage((isEnable) ? image : imageAttenue);
            }
        });
    }

    public boolean isDisposed() {
        return bouton.isDisposed();
    }

    /**
     * The label itself stays enabled, so mouse events still arrive; mouseUp checks isEnable to
     * block launching.
     */
    public void setEnabled(boolean enable) {
        isEnable = enable;
        if (enable) {
            bouton.setImage(image);
        } else {
            bouton.setImage(imageAttenue);
        }
    }

	public String getNivRgp() {
		return nivRgp;
	}

	public void setNivRgp(String nivRgp) {
		this.nivRgp = nivRgp;
	}

	/**
	 * The page builder sets this to the zero-based index of the page holding the button.
	 */
	public void setNumPage(int numPage) {
		this.numPage = numPage;
	}

	public int getNumPage() {
		return numPage;
	}
}

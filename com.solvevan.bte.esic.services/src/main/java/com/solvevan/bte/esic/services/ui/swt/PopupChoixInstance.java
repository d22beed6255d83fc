/*
 * Shows a small borderless popup near the top right of the parent's shell that offers two choices
 * for the zone partId: reopen the existing "/Suspended" part or open a new "/Running" part. Either
 * way the part opens in a fast zone through UILayoutingAddon. afficher builds the shell and its
 * two labels on demand, attaches the listeners, positions the shell and opens it. cacher detaches
 * the listeners and disposes the shell, and losing focus calls cacher, so the popup is rebuilt
 * after each hide. Labels and images are read when the content is built, so their setters must be
 * called before afficher.
 */
package com.solvevan.bte.esic.services.ui.swt;

import com.solvevan.bte.esic.contexte.ContexteESIC;
import com.solvevan.bte.esic.services.ContexteManager;
import com.solvevan.bte.esic.services.ui.e4xmi.addon.UILayoutingAddon;
import com.solvevan.bte.esic.services.ui.modele.MUIElementManager;
import com.solvevan.bte.esic.services.ui.modele.UIModelBuilder;

import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.model.application.ui.basic.MWindow;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.events.ShellAdapter;
import org.eclipse.swt.events.ShellEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.graphics.Region;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

public class PopupChoixInstance
{

  /**
   * Null until the first afficher; cacher disposes it and the next afficher rebuilds it.
   */
  private Shell popupShell;

  private Composite content;

  /**
   * Its shell owns and positions the popup, and the control listener is attached to this
   * composite.
   */
  private Composite parent;

  Region popupShellRegion;

  /**
   * Base id; "/Suspended" or "/Running" is appended to build the part ids.
   */
  private String partId;

  /**
   * nouvelleInstance registers this context under the new "/Running" id.
   */
  private ContexteESIC contexteESIC;

  private MWindow window;

  private IEclipseContext eclipseContext;

  /**
   * Colors are looked up by hex code; the inner one fills the rounded shape and the outer one
   * fills the shell outside it.
   */
  private Color popupInnerBackgroundColor =
      SWTResourceManager.getInstance().getColor("#F5F5F5");

  private Color popupOuterBackgroundColor =
      SWTResourceManager.getInstance().getColor("#FBFBFB");

  private Color popupForegroundColor =
      SWTResourceManager.getInstance().getColor("#5B9ACA");

  /**
   * Shared by buildPopupShell, the paint listener, positionner and the static polygon;
   * roundedRectangleForPopup sees 180 only because it is declared below, and moving it above would
   * compute with 0.
   */
  private static int POPUP_SHELL_WIDTH = 180;

  private static int POPUP_SHELL_HEIGHT = 84;

  /**
   * Default text shown when no label is set before the content is built.
   */
  private String libelleEnCours = "Libell\u00e9 non d\u00e9fini";

  private String libelleNouveau = "Libell\u00e9 non d\u00e9fini";

  /**
   * Null until setImageEnCours is called; passed as it is to SWTResourceManager.getImage.
   */
  private String pathImageEnCours = null;

  private String pathImageNouveau = null;

  /**
   * Only stores references; nothing is built until afficher.
   */
  public PopupChoixInstance(final Composite parent, final String partId,
      final ContexteESIC contexte, final MWindow window, final IEclipseContext eclipseContext)
  {
    this.parent = parent;
    this.partId = partId;
    this.contexteESIC = contexte;
    this.window = window;
    this.eclipseContext = eclipseContext;
  }

  /**
   * Crée le shell
   */
  private void buildPopupShell()
  {
    // NO_TRIM gives a shell with no title bar or border, owned by the parent's shell.
    this.popupShell = new Shell(this.parent.getShell(), SWT.NO_TRIM);
    this.popupShell.setBackgroundMode(SWT.INHERIT_FORCE);
    this.popupShell.setSize(POPUP_SHELL_WIDTH, POPUP_SHELL_HEIGHT);
    this.popupShell.setBackground(this.popupOuterBackgroundColor);
  }

  /**
   * Listener de la zone pop-up
   */
  private ShellAdapter popupShellListener = new ShellAdapter()
  {
    @Override
    public void shellDeactivated(final ShellEvent e)
    {
      // Clicking outside deactivates the popup, and cacher then destroys it.
      cacher();
    }
  };

  /**
   * Listener de la fenêtre principale
   */
  private ControlListener controlListener = new ControlAdapter()
  {
    @Override
    public void controlMoved(final ControlEvent e)
    {
      // Keeps the popup anchored when the parent moves or is resized.
      positionner();
    }

    @Override
    public void controlResized(final ControlEvent e)
    {
      positionner();
    }
  };

  /**
   * Listener de tracé pour le shell
   */
  private PaintListener paintListener = new PaintListener()
  {

    @Override
    public void paintControl(final PaintEvent event)
    {
      PopupChoixInstance.this.popupShell.getBounds();
      final GC gc = event.gc;
      // With line width 2, the shape is inset by ep/2 = 1 and shrunk by ep so the whole stroke
      // fits: 178 by 82 pixels from (1, 1), with corner arcs of 9.
      final int ep = 2;
      gc.setAlpha(255);
      gc.setForeground(PopupChoixInstance.this.popupForegroundColor);
      gc.setBackground(PopupChoixInstance.this.popupInnerBackgroundColor);
      gc.setLineWidth(ep);
      gc.setAntialias(SWT.ON);
      gc.fillRoundRectangle(ep / 2, ep / 2, POPUP_SHELL_WIDTH - ep, POPUP_SHELL_HEIGHT - ep, 9, 9);
      gc.drawRoundRectangle(ep / 2, ep / 2, POPUP_SHELL_WIDTH - ep, POPUP_SHELL_HEIGHT - ep, 9, 9);
    }
  };

  /**
   * Configuration du content du shell
   */
  private void buildContent()
  {
    // FillLayout makes content cover the whole shell.
    this.popupShell.setLayout(new FillLayout());
    // NO_BACKGROUND leaves painting to paintListener, which draws the rounded box.
    this.content = new Composite(this.popupShell, SWT.NO_BACKGROUND);
    GridLayout layout = new GridLayout(1, false);
    layout.marginHeight = 0;
    layout.marginTop = 4;
    layout.marginBottom = 8;
    // Margins are 14 pixels left and right, 4 on top and 8 at the bottom, with no space between
    // the two labels.
    layout.marginWidth = 14;
    layout.verticalSpacing = 0;
    this.content.setLayout(layout);
    this.content.addPaintListener(this.paintListener);
    final ESICCustomLabel enCoursLb = new ESICCustomLabel(content, SWT.NONE);
    enCoursLb.setImage(SWTResourceManager.getInstance().getImage(this.pathImageEnCours));
    enCoursLb.setBackground(this.popupInnerBackgroundColor);
    enCoursLb.setForeground(this.popupForegroundColor);
    enCoursLb.setText(this.libelleEnCours);
    final MouseAdapter mouseAdapter = new MouseAdapter()
    {
      @Override
      public void mouseDown(final MouseEvent e)
      {
        // Reopens the existing part whose id is partId + "/Suspended".
        afficherInstance(PopupChoixInstance.this.partId + "/Suspended");
      }
    };
    enCoursLb.addMouseListener(mouseAdapter);

    final ESICCustomLabel nouveauLb = new ESICCustomLabel(content, SWT.NONE);
    nouveauLb.setImage(SWTResourceManager.getInstance().getImage(this.pathImageNouveau));
    nouveauLb.setBackground(this.popupInnerBackgroundColor);
    nouveauLb.setForeground(this.popupForegroundColor);
    nouveauLb.setText(this.libelleNouveau);

    final MouseAdapter mouseAdapterNew = new MouseAdapter()
    {
      @Override
      public void mouseDown(final MouseEvent e)
      {
        nouvelleInstance();
      }
    };
    nouveauLb.addMouseListener(mouseAdapterNew);
  }

  /**
   * Affiche le bandeau de l'instance sélectionnée
   * 
   * @param id
   */
  public void afficherInstance(final String id)
  {
    // Hides the popup first; the lookup must find an MPart under this id for the cast to hold.
    this.popupShell.setVisible(false);

    final MPart zonePart =
        (MPart) MUIElementManager.getInstance().getMUIElementById(id);

    UILayoutingAddon.getInstance().ouvrirFastZone(zonePart, this.window, this.eclipseContext, true);
  }

  /**
   * Ouvre un bandeau en nouvelle instance
   */
  public void nouvelleInstance()
  {
    this.popupShell.setVisible(false);

    // e.g. partId "zone" gives "zone/Running"; the context is registered under this id before the
    // fast zone opens.
    final String newPartId = this.partId + "/Running";
    final MPart zonePart = UIModelBuilder.getInstance().createMPart(newPartId);
    ContexteManager.getInstance().registerContexte(newPartId, this.contexteESIC);
    UILayoutingAddon.getInstance().ouvrirFastZone(zonePart, this.window, this.eclipseContext, true);
  }

  /**
   * Positionne le shell par rapport au composite parent
   */
  private void positionner()
  {
    // Guards against move or resize events that arrive after disposal.
    if (!this.popupShell.isDisposed())
    {
      final Rectangle shellBounds = this.parent.getShell().getBounds();
      // Puts the popup's right edge 40 pixels inside the parent shell's right edge: a shell at x 0
      // with width 1280 gives 1280 - 220 = 1060. y sits 103 pixels below the shell's top.
      final int x =
          shellBounds.x + shellBounds.width
              - (PopupChoixInstance.POPUP_SHELL_WIDTH + 40);
      final int y = shellBounds.y + 103;
      this.popupShell.setLocation(x, y);
    }
  }

  public void cacher()
  {
    // Does nothing when the shell was never built or is already disposed.
    if (this.popupShell != null && !this.popupShell.isDisposed())
    {
      // The listeners are removed before disposal, so positionner never runs on a dead shell and
      // afficher can add them again without duplicates.
      this.parent.removeControlListener(this.controlListener);
      this.popupShell.removeShellListener(this.popupShellListener);
      this.popupShell.close();
      this.popupShell.dispose();
    }
  }

  public void afficher()
  {
    // Construction du popup au premier affichage, et de nouveau une fois caché (cacher le détruit)
    if (this.popupShell == null || this.popupShell.isDisposed())
    {
      // The listeners are attached with the shell, so they are never added twice.
      buildPopupShell();
      buildContent();
      this.popupShell.addShellListener(this.popupShellListener);
      this.parent.addControlListener(this.controlListener);
    }
    // Recomputed at each opening, since the parent may have moved while the popup was hidden.
    positionner();
    this.popupShell.open();
  }

  /**
   * Read only when buildContent runs, so a change made while the popup is shown appears at the
   * next rebuild.
   */
  public void setLibelleEnCours(final String libelleEnCours)
  {
    this.libelleEnCours = libelleEnCours;
  }

  public void setLibelleNouveau(final String libelleNouveau)
  {
    this.libelleNouveau = libelleNouveau;
  }

  /**
   * Compute the region given a list of points (x0, y0, x1, y1, ..., ximax, yimax).
   * 
   * @return the region
   */
  private Region getRoundedRegion()
  {
    // The caller owns the returned Region and must dispose it, since it holds an OS resource.
    final Region region = new Region();
    region.add(PopupChoixInstance.roundedRectangleForPopup);

    return region;
  }

  /**
   * This array contains the coordinates of the region points.
   */
  static int[] roundedRectangleForPopup = roundedRectangle(10, POPUP_SHELL_WIDTH,
      POPUP_SHELL_HEIGHT);

  /**
   * Create the points of a rounded rectangle with the specified size.
   * 
   * @param r
   *          the rayon
   * @param width
   *          width
   * @param height
   *          height
   * @return the polygon points
   */
  static int[] roundedRectangle(final int r, int width, int height)
  {
    final int degDepart = 0;
    final int degRotation = 90; // en degrés
    final int degRayon = 10; // en degrés
    // 90 / 10 = 9 points per corner, so the array holds 4 corners × 9 points × 2 ints = 72 ints.
    final int nbPoints = Math.abs(degRotation / degRayon);
    final int[] polygone = new int[8 * nbPoints];
    // Width and height become the lengths of the straight edges between arcs, e.g. 180 - 20 = 160
    // and 84 - 20 = 64.
    width = width - 2 * r;
    height = height - 2 * r;

    for (int i = 0; i < nbPoints; i++)
    {
      // Angles run from 0 to 80 degrees in steps of 10; 90 itself is never reached.
      final double degre = degDepart + i * degRayon;
      // Values are truncated to int: at 80 degrees with r 10, cos gives 1.73 → 1 and sin gives
      // 9.84 → 9.
      final int x = (int) (r * Math.cos(Math.PI * degre / 180.0));
      final int y = (int) (r * Math.sin(Math.PI * degre / 180.0));

      // bottom right
      int offsetX = r;
      int offsetY = r;
      // The bottom right arc fills ints 0-17 as the angle grows: i 0 gives (180, 74) and i 8 gives
      // (171, 83).
      polygone[i * 2 + 0 * nbPoints] = offsetX + x + width;
      polygone[i * 2 + 0 * nbPoints + 1] = offsetY + y + height;

      // bottom left
      offsetX = r;
      offsetY = r;
      // The bottom left arc fills ints 34 down to 18, so the outline continues from (9, 83) at i 8
      // to (0, 74) at i 0.
      polygone[4 * nbPoints - 2 - i * 2] = offsetX - x;
      polygone[4 * nbPoints - 2 - i * 2 + 1] = offsetY + y + height;

      // top left
      offsetX = r;
      offsetY = r;
      // The top left arc fills ints 36-53, from (0, 10) at i 0 to (9, 1) at i 8.
      polygone[i * 2 + 4 * nbPoints] = offsetX - x;
      polygone[i * 2 + 4 * nbPoints + 1] = offsetY - y;

      // top right
      offsetX = r;
      offsetY = r;
      // The top right arc fills ints 70 down to 54, from (171, 1) at i 8 to (180, 10) at i 0,
      // which leads back to the first point (180, 74).
      polygone[8 * nbPoints - 2 - i * 2] = offsetX + x + width;
      polygone[8 * nbPoints - 2 - i * 2 + 1] = offsetY - y;
    }
    return polygone;
  }

  public void setImageEnCours(final String pathImage)
  {
    this.pathImageEnCours = pathImage;
  }

  public void setImageNouveau(final String pathImage)
  {
    this.pathImageNouveau = pathImage;
  }
}

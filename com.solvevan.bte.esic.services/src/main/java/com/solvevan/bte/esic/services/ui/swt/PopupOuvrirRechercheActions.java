package com.solvevan.bte.esic.services.ui.swt;

import com.solvevan.bte.esic.contexte.ContexteConversionException;
import com.solvevan.bte.esic.contexte.ContexteESIC;
import com.solvevan.bte.esic.contexte.FabriqueContexteESIC;
import com.solvevan.bte.esic.services.ContexteManager;
import com.solvevan.bte.esic.services.ui.e4xmi.addon.ESICNavigationManager;
import com.solvevan.bte.esic.services.ui.e4xmi.addon.UILayoutingAddon;
import com.solvevan.bte.esic.services.ui.modele.UIModelBuilder;
import com.solvevan.bte.portlet.common.ESICUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.ui.model.application.ui.MUIElement;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.model.application.ui.basic.MPartStack;
import org.eclipse.e4.ui.model.application.ui.basic.MStackElement;
import org.eclipse.e4.ui.model.application.ui.basic.MWindow;
import org.eclipse.jface.resource.FontRegistry;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.events.ShellAdapter;
import org.eclipse.swt.events.ShellEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.graphics.Region;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * Popup with a read-only list of saved searches. Ok either selects the tab in the stack whose
 * label matches the choice, or opens a new one and gives it that label.
 */
public class PopupOuvrirRechercheActions {

	private Shell popupShell;

	private Composite content;

	private Composite parent;

	Region popupShellRegion;

	private String partId;

	private ContexteESIC contexteESIC;

	private MWindow window;

	private IEclipseContext eclipseContext;

	private Point point;

	private Color popupInnerBackgroundColor = SWTResourceManager
			.getInstance().getColor("#fff3df");
	private Color popupOuterBackgroundColor = SWTResourceManager
			.getInstance().getColor("#FBFBFB");
	private Color popupForegroundColor = SWTResourceManager.getInstance()
			.getColor("#16428B");

	/**
	 * Shared by every instance and set by initFontRegistry, which must run before buildContent
	 * reads the label font from it.
	 */
	private static FontRegistry fontRegistry;
	private static String FONT_ID_FOR_LABEL = "FontIdForLabel";

	private static int POPUP_SHELL_WIDTH = 250;
	private static int POPUP_SHELL_HEIGHT = 84;

	private String libelleEnCours = "Libellé non défini";
	private String libelleNouveau = "Libellé non défini";
	private String pathImageEnCours = null;
	private String pathImageNouveau = null;

	private MUIElement me;
	
	/**
	 * me is cast to MPartStack when Ok is pressed, so it must be a part stack whose children are
	 * all MPart.
	 */
	public PopupOuvrirRechercheActions(Composite parent, ContexteESIC contexte,
			MWindow window, Point point, MUIElement me) {
		super();
		this.parent = parent;
		this.me=me;
		this.contexteESIC = contexte;
		this.window = window;
		this.point = point;

	}

	private void buildPopupShell() {
		// On crée la popup en tant que Shell, ancré sur la fenêtre principale
		popupShell = new Shell(parent.getShell(), SWT.NO_TRIM);
		// Must run before buildContent, which reads the label font from the shared registry.
		initFontRegistry(parent.getDisplay());
		// Active la transparence
		popupShell.setBackgroundMode(SWT.INHERIT_FORCE);
		// Taille de la popup
		popupShell.setSize(POPUP_SHELL_WIDTH, POPUP_SHELL_HEIGHT);
		// Couleur de fond de la popup
		popupShell.setBackground(popupOuterBackgroundColor);
	}


	// Listener de Shell, utilisé pour fermer la popup dès que la shell est
	// désactivée
	private ShellAdapter popupShellListener = new ShellAdapter() {
		@Override
		public void shellDeactivated(ShellEvent e) {
			// cacher disposes the shell, so clicking outside the popup ends it.
			cacher();
		}
	};

	// Listener de déplacement et de ressize appliqué sur la fenêtre principale
	// permettant de repositionner la popup
	private ControlListener controlListener = new ControlAdapter() {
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
	 * Draws a rounded box inset by half the line width so the 2-pixel border stays inside the
	 * shell. With 250x84 that gives a rectangle at (1,1), sized 248x82, with 9-pixel arcs.
	 */
	private PaintListener paintListener = new PaintListener() {

		public void paintControl(PaintEvent event) {
			// On récupère le rectangle de la popup
			Rectangle rect = popupShell.getBounds();
			// On récupère le graphic context
			GC gc = event.gc;

			// Epaisseur de la bordure de la popup
			int ep = 2;
			// Opacité à 100%
			gc.setAlpha(255);
			// Couleur de la bordure
			gc.setForeground(popupForegroundColor);
			// Couleur du fond
			gc.setBackground(popupInnerBackgroundColor);
			// Epaisseur de la bordure
			gc.setLineWidth(ep);
			// On active l'antialiasing pour avoir des coins arrondis
			gc.setAntialias(SWT.ON);

			// On applique le rectangle à coins arrondi
			gc.fillRoundRectangle(ep / 2, ep / 2, POPUP_SHELL_WIDTH - ep,
					POPUP_SHELL_HEIGHT - ep, 9, 9);
			// On applique les bordures avec la couleur de bordure
			gc.drawRoundRectangle(ep / 2, ep / 2, POPUP_SHELL_WIDTH - ep,
					POPUP_SHELL_HEIGHT - ep, 9, 9);
		}
	};

	private void buildContent() {

		// On définit un gestionnaire d'affichage de type FillLayout
		popupShell.setLayout(new FillLayout());

		// Le container de contenu de la popup (utile pour y ajouter les
		// paintlistener et ajouter des marges)
		content = new Composite(popupShell, SWT.NO_BACKGROUND);

		// Un GridLayout avec 2 colonnes, de taille non égales
		GridLayout layout = new GridLayout(2, false);
		// In GridLayout marginTop and marginBottom are added to marginHeight. That gives 15 pixels
		// above and below, leaving 54 of the 84 for two rows and the 5-pixel gap.
		layout.marginHeight = 5;
		layout.marginTop = 10;
		layout.marginBottom = 10;
		layout.marginWidth = 5;
		layout.verticalSpacing = 5;
		layout.horizontalSpacing = 5;
		content.setLayout(layout);

		// On rattache notre listener permettant de redessiner la popup avec nos
		// propres couleurs
		content.addPaintListener(paintListener);

		// Le label 1
		Label label = new Label(content, SWT.NONE);
		label.setText("Nom :");
		label.setBackground(popupInnerBackgroundColor);
		label.setFont(fontRegistry.get(FONT_ID_FOR_LABEL));
		label.setForeground(popupForegroundColor);
		
		// Read-only, so only an entry from the saved list can be chosen.
		final ComboViewer viewer = new ComboViewer(content, SWT.READ_ONLY);
		viewer.setContentProvider(ArrayContentProvider.getInstance());
		viewer.setLabelProvider(new LabelProvider() {
			@Override
			public String getText(Object element) {
				// Saved searches show their user label. Any other element falls back to
				// LabelProvider's toString text.
				if (element instanceof SauvegardeRechercheActions){
					SauvegardeRechercheActions sauve = (SauvegardeRechercheActions) element;
					return sauve.getLibelleUtilisateur();
				}
				return super.getText(element);
			}
		});
		
		viewer.getCombo().setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		viewer.getCombo().setBackground(popupInnerBackgroundColor);
		viewer.getCombo().setFont(fontRegistry.get(FONT_ID_FOR_LABEL));
		viewer.getCombo().setForeground(popupForegroundColor);
		// The saved list is handed over when the popup is built.
		viewer.setInput(StockSauvegardeRechercheActions.getInstance().getElements());
		
		Button buttonAnnuler = new Button(content, SWT.PUSH);
		buttonAnnuler.setText("Annuler");
		buttonAnnuler.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		buttonAnnuler.addSelectionListener(new SelectionListener() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				cacher();

			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});
		final Button buttonOk = new Button(content, SWT.PUSH);
		buttonOk.setText("Ok");
		buttonOk.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// Enter in the popup triggers Ok.
		popupShell.setDefaultButton(buttonOk);
		buttonOk.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// The text is read before cacher, because cacher disposes the combo and a disposed
				// widget throws on access.
				String futurLabel = viewer.getCombo().getText();
				cacher();
				// Nothing chosen: the popup just closes.
				if (futurLabel == null || futurLabel.isEmpty()) {
					return;
				}
				
				
				MPartStack stack = (MPartStack) me;
				List<MStackElement> elements = stack.getChildren();
				
				for (MStackElement mStackElement : elements) {
					MPart laPart = (MPart) mStackElement;
					// Labels are compared with equals, so case matters. The first matching tab
					// wins and nothing is opened.
					if (laPart.getLabel().equals(futurLabel)){
						stack.setSelectedElement(mStackElement);
						return;
					}
				}
				// la recherche n'est pas encore affichée on l'affichée
				Map<String, String> map = new HashMap<String, String>();
				map.put("idZoneAppelante","zoneBarreOutilsActions");
				map.put("espaceCourant","Actions");
				map.put("idFonction","F0040");
				map.put("idFonctionAppelante","F1001");

				ContexteESIC contexte = null;
				// If conversion fails, the trace is printed and contexte stays null, and it is
				// still passed on below.
				try {
					// Login et environnement de la session, comme pour les autres contextes
					contexte = ESICUtils.creerContexte(FabriqueContexteESIC.getInstance().instancierContexte(map));
				} catch (ContexteConversionException e1) {
					e1.printStackTrace();
				}
				
				
				List<MStackElement> ongletsAvant = new ArrayList<MStackElement>(elements);
				ESICNavigationManager.getInstance().traiteReponseZone("zoneBarreOutilsActions",contexte);
				// The new label goes only on the tab the navigation added; a refused tab (limit
				// reached) adds none, and no tab is relabelled.
				for (MStackElement onglet : stack.getChildren()) {
					if (!ongletsAvant.contains(onglet)) {
						((MPart) onglet).setLabel(futurLabel);
					}
				}
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});
	}

	public void afficherInstance(String id) {
		popupShell.setVisible(false);
	}

	public void nouvelleInstance() {
		popupShell.setVisible(false);

		// For example, partId "x" gives "x/Running". The context is registered under the same id
		// as the created part.
		String newPartId = partId + "/Running";

		// Création du part à afficher
		MPart zonePart = UIModelBuilder.getInstance().createMPart(newPartId);
		ContexteManager.getInstance().registerContexte(newPartId, contexteESIC);
		UILayoutingAddon.getInstance().ouvrirFastZone(zonePart, window,
				eclipseContext, true);
	}

	/**
	 * The popup sits 30 pixels below the stored point. The guard avoids calling setLocation on a
	 * disposed shell, which throws.
	 */
	private void positionner() {
		if (!popupShell.isDisposed())
			popupShell.setLocation(point.x, point.y + 30);
	}

	/**
	 * The null check allows calling this before afficher. Listeners are removed first, so parent
	 * moves no longer reposition a dead shell, and close does not fire shellDeactivated back into
	 * this method.
	 */
	public void cacher() {
		if (popupShell != null && !popupShell.isDisposed()) {
			parent.removeControlListener(controlListener);
			popupShell.removeShellListener(popupShellListener);

			popupShell.close();
			popupShell.dispose();
		}
	}

	public void afficher() {



		// Shell, content and listeners are built the first time and again after cacher, which
		// disposes them. Otherwise calls just reposition and open.
		if (popupShell == null || popupShell.isDisposed()) {
			buildPopupShell();
			buildContent();
			
			popupShell.addShellListener(popupShellListener);

					parent.addControlListener(controlListener);
		}
		positionner();
		popupShell.open();
	}

	public void setLibelleEnCours(String libelleEnCours) {
		this.libelleEnCours = libelleEnCours;
	}

	public void setLibelleNouveau(String libelleNouveau) {
		this.libelleNouveau = libelleNouveau;
	}

	/**
	 * A Region holds an OS resource, so the caller must dispose it.
	 */
	private Region getRoundedRegion() {
		Region region = new Region();
		region.add(roundedRectangleForPopup);
		return region;
	}

	/**
	 * Computed once at class initialisation, with radius 10 over 250x84.
	 */
	static int[] roundedRectangleForPopup = roundedRectangle(10,
			POPUP_SHELL_WIDTH, POPUP_SHELL_HEIGHT);

	/**
	 * degRayon is the angle step in degrees, not the radius: nbPoints = 90 / 10 = 9 points per
	 * corner, covering 0 to 80 degrees. That is 36 points, 72 ints in all. width and height shrink
	 * by 2r, to 230x64. For i = 0 the first point is (10+10+230, 10+0+64) = (250, 74). Casts
	 * truncate, so the angle 80 gives x = 1, y = 9.
	 */
	static int[] roundedRectangle(int r, int width, int height) {
		int degDepart = 0;
		int degRotation = 90;
		int degRayon = 10;

		int nbPoints = Math.abs(degRotation / degRayon);
		int[] polygone = new int[8 * nbPoints];
		width -= 2 * r;
		height -= 2 * r;

		for (int i = 0; i < nbPoints; i++) {
			double degre = degDepart + i * degRayon;
			int x = (int) (r * Math.cos(Math.PI * degre / 180));
			int y = (int) (r * Math.sin(Math.PI * degre / 180));
			int offsetX = r;
			int offsetY = r;
			// The four quarters of the array hold bottom-right (forward), bottom-left (reversed),
			// top-left (forward) and top-right (reversed), so the points run once round the
			// outline.
			polygone[0 * nbPoints + 2 * i] = offsetX + x + width;
			polygone[0 * nbPoints + 2 * i + 1] = offsetY + y + height;
			polygone[4 * nbPoints - 2 - 2 * i] = offsetX - x;
			polygone[4 * nbPoints - 2 - 2 * i + 1] = offsetY + y + height;
			polygone[4 * nbPoints + 2 * i] = offsetX - x;
			polygone[4 * nbPoints + 2 * i + 1] = offsetY - y;
			polygone[8 * nbPoints - 2 - 2 * i] = offsetX + x + width;
			polygone[8 * nbPoints - 2 - 2 * i + 1] = offsetY - y;
		}
		return polygone;
	}
	
	private FontRegistry initFontRegistry(Display display) {
		// One registry is shared by every instance and created with the first display seen. It
		// holds Tahoma 10 under FONT_ID_FOR_LABEL.
		if (fontRegistry == null) {
			fontRegistry = new FontRegistry(display);
			fontRegistry.put(FONT_ID_FOR_LABEL, new FontData[] {
					new FontData("Tahoma", 10, SWT.NORMAL) });
		}

		return fontRegistry;
	}
}

package com.solvevan.bte.esic.services.ui.swt;

import com.solvevan.bte.esic.contexte.ContexteESIC;
import com.solvevan.bte.esic.services.ContexteManager;
import com.solvevan.bte.esic.services.ui.e4xmi.addon.UILayoutingAddon;
import com.solvevan.bte.esic.services.ui.modele.UIModelBuilder;

import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.model.application.ui.basic.MWindow;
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
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.graphics.Region;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Popup for naming the search shown in part. Ok stores the name in StockSauvegardeRechercheActions
 * and puts it on the tab.
 */
public class PopupSaisirNomRechercheActions {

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
			.getColor("#5B9ACA");

	private static int POPUP_SHELL_WIDTH = 250;
	private static int POPUP_SHELL_HEIGHT = 84;

	private String libelleEnCours = "Libellé non défini";
	private String libelleNouveau = "Libellé non défini";
	private String pathImageEnCours = null;
	private String pathImageNouveau = null;

	private MPart part;
	
	/**
	 * part supplies the current label used to find an existing saved entry, and it receives the
	 * new one.
	 */
	public PopupSaisirNomRechercheActions(Composite parent,MPart part, ContexteESIC contexte,
			MWindow window, Point point) {
		super();
		this.parent = parent;
		this.part=part;
		this.contexteESIC = contexte;
		this.window = window;
		this.point = point;

	}

	private void buildPopupShell() {
		// On crée la popup en tant que Shell, ancré sur la fenêtre principale
		popupShell = new Shell(parent.getShell(), SWT.NO_TRIM);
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
			// Clicking outside the popup disposes it.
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
	 * Same inset box as the other popup: at (1,1), 248x82, 9-pixel arcs, border in this popup's
	 * own colour.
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
		// 5 + 10 = 15 pixels above and below the two rows.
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

		final Text libelleUtilisateurPourRecherche = new Text(content, SWT.BORDER);
		// At most 8 characters can be typed, so saved labels stay short.
		libelleUtilisateurPourRecherche.setTextLimit(8);
		libelleUtilisateurPourRecherche.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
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
		// Enter in the text field triggers Ok.
		popupShell.setDefaultButton(buttonOk);
		buttonOk.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// ajout ou mise à jour de la donnée
				if ( libelleUtilisateurPourRecherche.getText() != null && !libelleUtilisateurPourRecherche.getText().isEmpty()){
					// Reached only with non-empty text. The lookup uses the tab's current label: a
					// match is renamed in place, otherwise a new entry is added.
					SauvegardeRechercheActions recherche = StockSauvegardeRechercheActions.getInstance().chercherElementDeLibelleUtilisateur(part.getLabel());
					if (recherche==null){
						//on le rajoute
						SauvegardeRechercheActions sauve = new SauvegardeRechercheActions(StockSauvegardeRechercheActions.getInstance().getMaxIdentifiant(), libelleUtilisateurPourRecherche.getText());
						StockSauvegardeRechercheActions.getInstance().ajouterElement(sauve);
					}else{
						recherche.setLibelleUtilisateur(libelleUtilisateurPourRecherche.getText());
					}
					// The tab and the saved entry now share one label. This is the text the other
					// popup matches tabs on with equals.
					part.setLabel(libelleUtilisateurPourRecherche.getText());
				}		
				// Closed last, after the text has been read, since disposing the shell destroys
				// the Text widget.
				cacher();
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
	 * The popup sits 30 pixels below the stored point. The guard avoids setLocation on a disposed
	 * shell.
	 */
	private void positionner() {
		if (!popupShell.isDisposed())
			popupShell.setLocation(point.x, point.y + 30);
	}

	/**
	 * Listeners are removed before close, so close does not call back into this method through
	 * shellDeactivated.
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



		// Built the first time and again after cacher, which disposes the shell. Otherwise calls
		// just reposition and open.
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
	 * The caller owns the returned Region and must dispose it.
	 */
	private Region getRoundedRegion() {
		Region region = new Region();
		region.add(roundedRectangleForPopup);
		return region;
	}

	static int[] roundedRectangleForPopup = roundedRectangle(10,
			POPUP_SHELL_WIDTH, POPUP_SHELL_HEIGHT);

	/**
	 * 90 / 10 = 9 points per corner, 72 ints. For i = 0 the first point is (250, 74) with r = 10
	 * over 250x84.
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
}

/*
 * Shows one model part in its own tool shell above the main window, sized from a small table keyed
 * by the function code, which is the second "/" segment of the part id, or from a default inset of
 * the parent's bounds. afficher builds the shell again if needed, places it, raises it and listens
 * for close. Closing the shell is intercepted and turned into either fermer, which disposes the
 * part and the shell, or cacher. When the zone is persistent, cacher hides the shell and renames
 * parts in the shared element registry between the "/Suspended", "/-1" and "/-2" suffixes, so
 * earlier instances of a function are kept in turn.
 */
package com.solvevan.bte.esic.services.ui.swt;

import com.solvevan.bte.esic.services.ui.modele.MUIElementManager;
import com.solvevan.bte.esic.services.ui.modele.UIModelBuilder;
import com.solvevan.bte.esic.services.ui.swt.extension.ESICPart;

import java.util.HashMap;
import java.util.Map;

import javax.swing.JComponent;

import org.eclipse.albireo.core.SwingControl;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.workbench.renderers.swt.TrimmedPartLayout;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ShellAdapter;
import org.eclipse.swt.events.ShellEvent;
import org.eclipse.swt.events.ShellListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * class FastZone.
 * 
 * An SWT object representing a fastZone.
 *
 */
public class FastZone {

	/**
	 * LOGGER.
	 */
	private final static Logger LOGGER = LoggerFactory.getLogger(FastZone.class);

	
	private Composite parent;
	private Composite control;
	private Composite shellClientArea;
	private MPart partIncluse = null;
	/**
	 * Public and never assigned by this class.
	 */
	public IEclipseContext eclipseContext;
	private Shell animationShell;
	/**
	 * Chooses what cacher does: false disposes the zone, true hides it and keeps the part under a
	 * renamed id.
	 */
	private boolean isPersistant = false;
	private Map<String, Point> mapTailleWindow;
	
	public FastZone(Composite parent, MPart part) {
		this.parent = parent;
		partIncluse = part;
		init();
	}

	public void init() {
		// A tool shell whose parent is the parent's shell, so it stays tied to the main window;
		// its single child fills it through FillLayout.
		control = new Shell(parent.getShell(), SWT.SHELL_TRIM | SWT.TOOL);
        ((Shell) control).setBackgroundMode(SWT.INHERIT_DEFAULT);		
		control.setLayout(new FillLayout());

		// The cast means the parent shell's layout must be a TrimmedPartLayout, or this throws
		// ClassCastException.
		TrimmedPartLayout tpl = (TrimmedPartLayout) parent.getShell().getLayout();
        shellClientArea = tpl.clientArea;
        initMapTailleWindow();
		positionner();
	}

	public Composite getControl()
	{
		return control;
	}
	
	public MPart getPart() {
		return partIncluse;
	}

	private void positionner() {
		final Rectangle defaultRectangle = boundsForFonction();
		control.setBounds(defaultRectangle.x, defaultRectangle.y, defaultRectangle.width, defaultRectangle.height);
		
	}
	
	/**
	 * Used when the function code has no entry in the table. For parent bounds (0, 0, 1600, 900)
	 * it gives x = 200, y = 250 - 20 = 230, width 1600 - 220 = 1380 and height 900 - 265 = 635.
	 */
	private Rectangle defaultBounds()
	{
		Rectangle clientAreaBounds = parent.getBounds();
		int retraitx = 200;
		int retraity = 250;
		int statusBarHeight = 20;
		int x = clientAreaBounds.x + retraitx;
		int y = clientAreaBounds.y + retraity - statusBarHeight;
		int width = clientAreaBounds.width - (retraitx + 20);
		int height = clientAreaBounds.height - (retraity + 15);
		return new Rectangle(x, y, width, height);
	}
	
	private void initMapTailleWindow() 
	{
		// The table is filled only once, so later calls to init, made by afficher after a dispose,
		// keep the same map.
		if (mapTailleWindow == null)
		{
			mapTailleWindow = new HashMap<String, Point>();
			mapTailleWindow.put("F0001",
					new Point(1190, 680));
			mapTailleWindow.put("F0002",
					new Point(1010, 570));
			mapTailleWindow.put("F0003",
					new Point(794, 715));
			mapTailleWindow.put("F0004",
					new Point(1020, 650));
			mapTailleWindow.put("F0033",
					new Point(490, 190));
			}
	}
	
	private Rectangle boundsForFonction()
	{
		Rectangle clientAreaBounds = parent.getBounds();
		int statusBarHeight = 20;
		int outilsBarHeight = 135;
		String idPart = getPart().getElementId();
		// The part id must have at least two "/" segments, or split[1] throws.
		String[] split = idPart.split("/");
		String idFonction = split[1];
		if (!mapTailleWindow.containsKey(idFonction))
		{
			return defaultBounds();
		}
		else
		{
			Point taille = mapTailleWindow.get(idFonction);
			final int windowWidth = taille.x;
			final int windowHeight = taille.y;
			// The window is aligned to the right edge, 20 pixels in, and placed 135 pixels below
			// the top. For a parent 1600 wide at x = 0 and a code mapped to 1010 by 570, x = 1600
			// - 1010 - 20 = 570 and y = 135.
			int retraitx = clientAreaBounds.width - windowWidth - statusBarHeight;
			int x = clientAreaBounds.x + retraitx;
			int y = clientAreaBounds.y + outilsBarHeight;
			return new Rectangle(x, y, windowWidth, windowHeight);
		}
	}
	
	private ShellListener shellListener =  new ShellAdapter() {
		@Override
    	public void shellActivated(ShellEvent e) {
    	}
    	@Override
    	public void shellDeactivated(ShellEvent e) {
    	}
		public void shellClosed(ShellEvent e) {
			// Cancels SWT's own close so the shell is not disposed behind the zone's back; this
			// listener decides instead.
			e.doit = false;
			if (partIncluse != null)
			{
				String partId = partIncluse.getElementId();
				// Parts already stored under "/-1" or "/-2" go through cacher, which disposes them
				// when the zone is not persistent; any other part is disposed directly.
				if (!partId.contains("/-1") && !partId.contains("/-2"))
				{
					fermer();
				} 
				else 
				{
					cacher();
				}
			}
		}

    };
	
	private void registerListeners() {
		// Removed first, so showing a zone already shown does not add it twice.
		removeListeners();
		((Shell) control).addShellListener(shellListener);
		
	}

	private void removeListeners() {
		((Shell) control).removeShellListener(shellListener);
		
	}
	
	/**
	 * Nulls control after disposing it, so afficher knows to build a new shell.
	 */
	public void fermer() {
		UIModelBuilder.getInstance().diposeMPart(partIncluse);
		if (control != null) {
			removeListeners();
			control.dispose();
			control = null;
		}
	}

	public void cacher() {
		if (control != null && !control.isDisposed()) {
			if (isPersistant) 
			{
				removeListeners();
				control.setVisible(false);
				// part se cache et passe en Suspended
				String partId = partIncluse.getElementId();
				// Strips the last segment, so the id must contain '/', or lastIndexOf returns -1
				// and substring throws.
				String partIdSansSuffixe = partId.substring(0, partId.lastIndexOf('/'));
				String idPartInterrompue = partIdSansSuffixe + "/Suspended";
				MPart partInterrompue = (MPart) MUIElementManager.getInstance().getMUIElementById(idPartInterrompue);
				// A completed part moves into the "/-1" slot: the current "/-1" moves to "/-2",
				// and the old "/-2" is disposed. Each rename unregisters the part under its old
				// id, sets the new id, then registers it again.
				if (partIncluse.getTags().contains("/Completed")) // on traite les Completed
				{
					partIncluse.getTags().remove("/Completed");
					String idPartNMoins1 = partIdSansSuffixe + "/-1";			
					String idPartNMoins2 = partIdSansSuffixe + "/-2";
					MPart partNMoins1 = (MPart) MUIElementManager.getInstance().getMUIElementById(idPartNMoins1);
					MPart partNMoins2 = (MPart) MUIElementManager.getInstance().getMUIElementById(idPartNMoins2);
					if (partIncluse == partNMoins1 || partIncluse == partNMoins2)
					{
						// do nothing
					}
					else 
					{ 
						if (partNMoins1 != null && partNMoins1 != partIncluse)
						{
							if (partNMoins2 != null)
							{
								UIModelBuilder.getInstance().diposeMPart(partNMoins2);
							}
							MUIElementManager.getInstance().unregisterMUIElement(partNMoins1);
							partNMoins1.setElementId(idPartNMoins2);
							MUIElementManager.getInstance().registerMUIElement(partNMoins1);		
							// Only for the function code F0001, whose toolbar gets a
							// "fonctionEnable" client property on its Swing component.
							if (partIdSansSuffixe.contains("F0001"))
							{
								MPart partBarreOutilClient = (MPart) MUIElementManager.getInstance().getMUIElementById("zoneBarreOutils");
								ESICPart barreOutils = (ESICPart) partBarreOutilClient.getObject();
								JComponent composantSwing = ((SwingControl) barreOutils.getComposantInitial()).getSwingComponent();
								composantSwing.putClientProperty("fonctionEnable", "F0023");
						   }
						}
						// Always true here, since the part matched neither slot above; for F0001
						// this means the toolbar property always ends as "F0004".
						if (partNMoins1 != partIncluse)
						{
							MUIElementManager.getInstance().unregisterMUIElement(partIncluse);
							partIncluse.setElementId(idPartNMoins1);
							MUIElementManager.getInstance().registerMUIElement(partIncluse);
							if (partIdSansSuffixe.contains("F0001"))
							{
								MPart partBarreOutilClient = (MPart) MUIElementManager.getInstance().getMUIElementById("zoneBarreOutils");
								ESICPart barreOutils = (ESICPart) partBarreOutilClient.getObject();
								JComponent composantSwing = ((SwingControl) barreOutils.getComposantInitial()).getSwingComponent();
								composantSwing.putClientProperty("fonctionEnable", "F0004");
							}
						} 
					} 
				} // fin de traitement des Completed				
				else {
					// If no part holds the "/Suspended" id yet, this part takes it, unless it
					// already sits in a numbered slot. If one already does, a "/Running" part is
					// disposed instead.
					if (partInterrompue == null)
					{
						if (!partId.contains("/-1") && !partId.contains("/-2"))
						{
							MUIElementManager.getInstance().unregisterMUIElement(partIncluse);
							partIncluse.setElementId(idPartInterrompue);
							MUIElementManager.getInstance().registerMUIElement(partIncluse);
						}
					}
					else
					{
						if (partId.contains("/Running"))
						{
							fermer();
						}
					}
				}
			} 
			else // non persistant
			{
				fermer();
			}
		}
	}

	public void afficher() {
		// Handles both a zone never shown and one disposed by fermer, by building the shell again.
		if (control == null || control.isDisposed()) {
			init();
		}
		
		// Bounds are worked out again each time the zone is shown, so they follow the parent's
		// current size.
		positionner();
		partIncluse.setVisible(true);
		// Raised above its siblings and made active before the close listener is added again.
		control.moveAbove(null);
		control.setVisible(true);
        ((Shell) control).setActive();
		registerListeners();

	}

	public void setIsPersistant(boolean isPersistant) {
		this.isPersistant = isPersistant;
	}
}

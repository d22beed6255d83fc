/*
 * A stack renderer that adds a right-click menu to its tab folder, offering saved-search actions
 * plus the usual close commands. hookControllerLogic installs the listener, which resolves the
 * clicked tab to a part and calls openMenuFor, or calls openMenuForNothing when no tab applies.
 * Both paths reuse one Menu kept in the shell's data: its items are disposed and rebuilt on each
 * opening. The clicked part is stored on the menu, and item listeners read it back when they fire.
 * The popups, the search store and EPartService carry out the chosen action.
 */
package com.solvevan.bte.esic.services.ui.modele.renderer;

import com.solvevan.bte.esic.services.ui.modele.MUIElementManager;
import com.solvevan.bte.esic.services.ui.modele.UIModelBuilder;
import com.solvevan.bte.esic.services.ui.modele.renderer.patch.StackRendererPatch;
import com.solvevan.bte.esic.services.ui.swt.PopupOuvrirRechercheActions;
import com.solvevan.bte.esic.services.ui.swt.PopupSaisirNomRechercheActions;
import com.solvevan.bte.esic.services.ui.swt.SWTResourceManager;
import com.solvevan.bte.esic.services.ui.swt.StockSauvegardeRechercheActions;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.ui.internal.workbench.renderers.swt.SWTRenderersMessages;
import org.eclipse.e4.ui.model.application.ui.MElementContainer;
import org.eclipse.e4.ui.model.application.ui.MUIElement;
import org.eclipse.e4.ui.model.application.ui.advanced.MPlaceholder;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.workbench.modeling.EPartService;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.events.MenuDetectEvent;
import org.eclipse.swt.events.MenuDetectListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StackRendererForActions extends StackRendererPatch {
	private static final Logger LOGGER = LoggerFactory.getLogger(StackRendererForActions.class);

	/**
	 * Shell-data key for the single cached menu shared by both menu kinds, so one Menu per shell
	 * is reused instead of a new one per click.
	 */
	private static final String SHELL_CLOSE_EDITORS_MENU = "shell_close_editors_menu"; //$NON-NLS-1$
	/**
	 * Menu-data key for the part the menu was opened on; listeners read it when selected, because
	 * the menu and its items outlive any single click.
	 */
	private static final String STACK_SELECTED_PART = "stack_selected_part"; //$NON-NLS-1$

	/**
	 * absolutePoint is in display coordinates, which is what Menu.setLocation expects; the part is
	 * stored only after the items are rebuilt.
	 */
	private void openMenuFor(MPart part, CTabFolder ctf, Point absolutePoint, MUIElement me) {
		Menu menu = createTabMenu(ctf, part, absolutePoint, me);

		menu.setData(STACK_SELECTED_PART, part);
		menu.setLocation(absolutePoint.x, absolutePoint.y);
		menu.setVisible(true);
	}

	/**
	 * No part is stored here; any earlier STACK_SELECTED_PART value stays on the reused menu, and
	 * the only item added does not read it.
	 */
	private void openMenuForNothing(CTabFolder ctf, Point absolutePoint, MUIElement me) {
		Menu menu = createTabMenuForNothing(ctf, absolutePoint, me);

		menu.setLocation(absolutePoint.x, absolutePoint.y);
		menu.setVisible(true);
	}

	private Menu createTabMenuForNothing(CTabFolder ctf, Point absolutePoint, MUIElement me) {
		Shell shell = ctf.getShell();
		// Disposing the old items instead of creating a new Menu keeps the shell holding one menu;
		// a new one is registered only on first use.
		Menu menu = (Menu) shell.getData(SHELL_CLOSE_EDITORS_MENU);
		if (menu != null) {
			for (MenuItem item : menu.getItems()) {
				item.dispose();
			}
		} else {
			menu = new Menu(ctf);
			shell.setData(SHELL_CLOSE_EDITORS_MENU, menu);
		}

		addMenuItemForNothing(menu, absolutePoint, me);

		return menu;
	}

	private void addMenuItemForNothing(final Menu menu, Point absolutePoint, MUIElement me) {
		addMenuItemOuvrirRechercheActions(menu, absolutePoint, me);
	}

	private Menu createTabMenu(CTabFolder ctf, MPart part, Point absolutePoint, MUIElement me) {
		Shell shell = ctf.getShell();
		Menu cachedMenu = (Menu) shell.getData(SHELL_CLOSE_EDITORS_MENU);
		if (cachedMenu != null) {
			for (MenuItem item : cachedMenu.getItems()) {
				item.dispose();
			}
		} else {
			cachedMenu = new Menu(ctf);
			shell.setData(SHELL_CLOSE_EDITORS_MENU, cachedMenu);
		}
		// Final copy so the anonymous listeners below can capture the menu.
		final Menu menu = cachedMenu;

		// Item order is search items, a separator, then Close, Close Others and Close All as they
		// apply.
		addMenuItem(menu, part, absolutePoint, me);



		if (isClosable(part)) {
			MenuItem item = new MenuItem(menu, SWT.NONE);
			item.setText(SWTRenderersMessages.menuClose);
			item.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					// savePart with confirm true may prompt the user; a false result, such as a
					// cancelled save, leaves the part open.
					MPart part = (MPart) menu.getData(STACK_SELECTED_PART);
					IEclipseContext context = getContextForParent(part);
					EPartService partService = context.get(EPartService.class);

					boolean doCloseParts = partService.savePart(part, true);
					if (!doCloseParts) {
						return;
					}
					partService.hidePart(part);
				}
			});
		}

		// Without a container there are no siblings, so only the search and Close items are
		// offered.
		MElementContainer<MUIElement> parent = getParent(part);
		if (parent == null) {
			return menu;
		}

		// Counting stops at two because the sibling items need only "at least two rendered
		// children": a stack with one visible tab and one hidden part gives 1 and shows no Close
		// Others or Close All.
		int count = 0;
		for (MUIElement child : parent.getChildren()) {
			if (child.isToBeRendered()) {
				++count;
				if (count == 2) {
					break;
				}
			}
		}

		if (count == 2) {
			MenuItem item = new MenuItem(menu, SWT.NONE);
			item.setText(SWTRenderersMessages.menuCloseOthers);
			item.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					MPart part = (MPart) menu.getData(STACK_SELECTED_PART);
					closeSiblingParts(part, true);
				}
			});

			item = new MenuItem(menu, SWT.NONE);
			item.setText(SWTRenderersMessages.menuCloseAll);
			item.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					MPart part = (MPart) menu.getData(STACK_SELECTED_PART);
					closeSiblingParts(part, false);
				}
			});
		}

		return menu;
	}

	private void addMenuItem(final Menu menu, MPart mPart, Point position, MUIElement me) {
		addMenuItemOuvrirRechercheActions(menu, position, me);
		// Save is offered only for parts whose id starts with this prefix, and Delete only when
		// the store holds an entry whose user label equals the part's label.
		if(mPart.getElementId().startsWith("zoneEditionActions/F0040")) {
			addMenuItemSauverRechercheActions(menu, position);
			if(StockSauvegardeRechercheActions.getInstance().chercherElementDeLibelleUtilisateur(mPart.getLabel()) != null) {
				addMenuItemSupprimerRechercheActions(menu);
			}
		}
		// The separator is always added, even when no close item follows.
		new MenuItem(menu, SWT.SEPARATOR);

	}

	private void addMenuItemSupprimerRechercheActions(final Menu menu) {
		MenuItem itemSupprimerRechercheActions = new MenuItem(menu, SWT.NONE);
		itemSupprimerRechercheActions.setText("Supprimer");
		itemSupprimerRechercheActions.setImage(SWTResourceManager.getInstance().getImage("/icons/deleteIcon.png"));
		itemSupprimerRechercheActions.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				MPart part = (MPart) menu.getData(STACK_SELECTED_PART);
				// The saved entry and the element registration are removed before closing; if the
				// user cancels the save prompt, the part stays open but its saved search is
				// already gone.
				StockSauvegardeRechercheActions.getInstance().retirerElementDeLibelleUtilisateur(part.getLabel());
				MUIElementManager.getInstance().unregisterMUIElement(part);
				fermerPart(part);
			}
			/** Duplication : Méthode WidgetSelected */
			private void fermerPart(MPart part) {
				IEclipseContext context = getContextForParent(part);
				EPartService partService = context.get(EPartService.class);

				boolean doCloseParts = partService.savePart(part, true);
				if (!doCloseParts) {
					return;
				}
				partService.hidePart(part);
			}
		});
	}

	private void addMenuItemSauverRechercheActions(final Menu menu, final Point position) {
		MenuItem itemSauvegarderRechercheActions = new MenuItem(menu, SWT.NONE);
		itemSauvegarderRechercheActions.setText("Enregistrer sous...");
		itemSauvegarderRechercheActions.setImage(SWTResourceManager.getInstance().getImage("/icons/save.ico"));
		itemSauvegarderRechercheActions.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// position is the point captured when the menu was opened, not where the item was
				// clicked.
				final MPart part = (MPart) menu.getData(STACK_SELECTED_PART);
				final Composite parentComposite = (Composite) UIModelBuilder.getInstance().getMWindow().getWidget();
				PopupSaisirNomRechercheActions popupSaisirRecherche = new PopupSaisirNomRechercheActions(parentComposite, part, null,
						UIModelBuilder.getInstance().getMWindow(), position);
				popupSaisirRecherche.afficher();
			}
		});
	}

	private void addMenuItemOuvrirRechercheActions(final Menu menu, final Point position, final MUIElement me) {
		MenuItem itemOuvrirRechercheActions = new MenuItem(menu, SWT.NONE);
		itemOuvrirRechercheActions.setText("Ouvrir recherche...");
		itemOuvrirRechercheActions.setImage(SWTResourceManager.getInstance().getImage("/icons/open.gif"));
		itemOuvrirRechercheActions.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				Composite parentComposite = (Composite) UIModelBuilder.getInstance().getMWindow().getWidget();
				PopupOuvrirRechercheActions popup = new PopupOuvrirRechercheActions(parentComposite, null,
						UIModelBuilder.getInstance().getMWindow(), position, me);
				popup.afficher();
			}

		});
	}

	/**
	 * A part shown through a shared placeholder may have no parent of its own; the placeholder's
	 * container is then used, and null means neither exists.
	 */
	private MElementContainer<MUIElement> getParent(MPart part) {

		MElementContainer<MUIElement> parent = part.getParent();
		if (parent == null) {
			MPlaceholder curSharedRef = part.getCurSharedRef();
			if (curSharedRef == null) {
				return null;
			}

			parent = curSharedRef.getParent();
		}
		return parent;
	}

	/**
	 * skipThisPart true gives Close Others; false also closes the part itself, giving Close All.
	 */
	private void closeSiblingParts(MPart part, boolean skipThisPart) {
		MElementContainer<MUIElement> parent = getParent(part);
		if (parent == null) {
			return;
		}

		List<MUIElement> children = parent.getChildren();
		List<MPart> mPartsToBeProcessed = new LinkedList<MPart>();

		MPart sibling;
		for (MUIElement siblingElement : children) {
			sibling = null;

			// Placeholder children are resolved to the part they reference; other element kinds
			// are ignored.
			if (siblingElement instanceof MPart) {
				sibling = (MPart) siblingElement;
			} else if (siblingElement instanceof MPlaceholder) {
				MUIElement elementRef = ((MPlaceholder) siblingElement).getRef();
				if (elementRef instanceof MPart) {
					sibling = (MPart) elementRef;
				}
			}

			// The clicked part, parts not to be rendered, and non-closable parts are never
			// collected here.
			if (sibling != null && !part.equals(sibling) && sibling.isToBeRendered() && isClosable(sibling)) {
				mPartsToBeProcessed.add(sibling);
			}
		}

		if (!skipThisPart && part.isToBeRendered() && isClosable(part)) {
			mPartsToBeProcessed.add(part);
		}

		// La part sélectionnée est fermée en dernier
		MUIElement selectedElement = parent.getSelectedElement();
		// remove returns true only if the element was collected; it is then appended, so with A,
		// B, C collected and B selected the order becomes A, C, B. A placeholder selection is
		// checked through its referenced part.
		if (mPartsToBeProcessed.remove(selectedElement)) {
			mPartsToBeProcessed.add((MPart) selectedElement);
		} else if (selectedElement instanceof MPlaceholder) {
			selectedElement = ((MPlaceholder) selectedElement).getRef();
			if (mPartsToBeProcessed.remove(selectedElement)) {
				mPartsToBeProcessed.add((MPart) selectedElement);
			}
		}

		// A single part service, taken from the clicked part's context, closes every collected
		// part.
		IEclipseContext context = getContextForParent(part);
		EPartService partService = context.get(EPartService.class);
		for (MPart element : mPartsToBeProcessed) {
			// A part whose save is refused is skipped, and the loop goes on to close the rest.
			boolean doCloseParts = partService.savePart(element, true);
			if (!doCloseParts) {
				continue;
			}
			partService.hidePart(element);
		}
	}

	/**
	 * For a part shown through a shared placeholder, a "NoClose" tag on that placeholder decides
	 * closability, and the part's own closeable flag is ignored.
	 */
	protected boolean isClosable(MPart Part) {
		if (Part.getCurSharedRef() != null) {
			return !Part.getCurSharedRef().getTags().contains("NoClose");
		}
		return Part.isCloseable();
	}

	// Methods overriden for Menu Detection
	@Override
	public void hookControllerLogic(MUIElement me) {
		// The base controller logic is hooked first; the menu listener is added on top of it.
		super.hookControllerLogic(me);
		final CTabFolder ctf = (CTabFolder) me.getWidget();
		ctf.addMenuDetectListener(new MenuDetectListener() {

			@Override
			public void menuDetected(MenuDetectEvent e) {
				Point absolutePoint = new Point(e.x, e.y);
				// Event coordinates are display-relative; mapping them into the folder allows the
				// getItem hit test on tabs.
				Point relativePoint = ctf.getDisplay().map(null, ctf, absolutePoint);
				CTabItem item = ctf.getItem(relativePoint);
				// A click inside the client area that is not on a tab keeps item null and opens
				// the menu without a part.
				if (item == null) {
					// Clic hors onglet et hors zone cliente : onglet sélectionné
					Rectangle clientArea = ctf.getClientArea();
					if (!clientArea.contains(relativePoint)) {
						item = ctf.getSelection();
					}
				}
				if (item == null) {
					openMenuForNothing(ctf, absolutePoint, me);
				} else {
					// A tab's model element is either a part or a placeholder; a placeholder is
					// resolved to the part it references.
					MUIElement uiElement = (MUIElement) item.getData("modelElement");
					MPart part = (MPart) (uiElement instanceof MPart ? uiElement : ((MPlaceholder) uiElement).getRef());
					openMenuFor(part, ctf, absolutePoint, me);
				}
			}
		});
	}

}

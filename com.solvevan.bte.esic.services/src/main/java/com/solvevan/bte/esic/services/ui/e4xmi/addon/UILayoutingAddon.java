/*
 * Styles the workbench's SWT widgets as the e4 model gives them widgets, and manages the floating
 * fast zones that host parts. A handler on the widget topic does most of the work. It tracks the
 * main window and its shell, applies grid layouts and tab-folder styling chosen by element ID,
 * keeps the spaces view element, and selects the stored perspective once the perspective stack is
 * rendered. Each restyled tab folder gets a paint listener that swaps fonts and icons between the
 * selected tab and the previously selected one. Icons are looked up from codes parsed out of each
 * part's element ID. Fast zones are cached one per part and at most one is shown at a time. The
 * perspective and spaces-view methods need the vueEspaces widget event to have been handled first.
 */
package com.solvevan.bte.esic.services.ui.e4xmi.addon;

import com.solvevan.bte.esic.contexte.ContexteESIC;
import com.solvevan.bte.esic.description.Espace;
import com.solvevan.bte.esic.fonctions.Fonction;
import com.solvevan.bte.esic.integration.LanceurFonctionManager;
import com.solvevan.bte.esic.portlet.command.actions.ExecutionException;
import com.solvevan.bte.esic.services.DescriptionPortailLoader;
import com.solvevan.bte.esic.services.ui.e4xmi.windows.trimbar.VueEspaces;
import com.solvevan.bte.esic.services.ui.modele.ESICElementHelper;
import com.solvevan.bte.esic.services.ui.modele.MUIElementManager;
import com.solvevan.bte.esic.services.ui.modele.UIModelBuilder;
import com.solvevan.bte.esic.services.ui.modele.navigation.helper.AfficheurZoneHelper;
import com.solvevan.bte.esic.services.ui.swt.FastZone;
import com.solvevan.bte.esic.services.ui.swt.SWTResourceManager;
import com.solvevan.bte.fresk.gui.part.PartConstantes;
import com.solvevan.bte.fresk.preferences.store.ESICPreferencesStore;
import com.solvevan.bte.fresk.preferences.store.PreferencesConstantes;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;
import javax.inject.Inject;

import org.apache.commons.lang.StringUtils;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.core.di.annotations.Optional;
import org.eclipse.e4.ui.di.UIEventTopic;
import org.eclipse.e4.ui.model.application.MContribution;
import org.eclipse.e4.ui.model.application.ui.MUIElement;
import org.eclipse.e4.ui.model.application.ui.advanced.MPerspective;
import org.eclipse.e4.ui.model.application.ui.advanced.MPerspectiveStack;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.model.application.ui.basic.MPartStack;
import org.eclipse.e4.ui.model.application.ui.basic.MWindow;
import org.eclipse.e4.ui.workbench.UIEvents;
import org.eclipse.e4.ui.workbench.modeling.EPartService;
import org.eclipse.e4.ui.workbench.renderers.swt.CTabRendering;
import org.eclipse.emf.common.util.EList;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.resource.FontRegistry;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabFolder2Adapter;
import org.eclipse.swt.custom.CTabFolderEvent;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.events.ShellAdapter;
import org.eclipse.swt.events.ShellEvent;
import org.eclipse.swt.events.ShellListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventHandler;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Runs as an e4 addon. init stores the instance in a static singleton so code outside injection
 * can reach it through getInstance.
 */
public class UILayoutingAddon extends GenericAddon {
    
    private final static Logger LOGGER = LoggerFactory.getLogger(UILayoutingAddon.class);
    
    /**
     * Static and shared by all instances. initFontRegistry creates it lazily for the first
     * restyled folder, with fonts keyed by the two strings below.
     */
    private static FontRegistry FontRegistry ;
    /**
     * Registry keys for the bold font of the selected tab and the normal font of other tabs.
     */
    private static String Selected = "selected";
    private static String UnSelected = "UnSelected";
    
    /**
     * Fallback icons used when a tab's client type or function code has no entry in the maps
     * below. These instance initializers run during construction, before init.
     */
    private Image imageClientEnCours;
    {imageClientEnCours = getImage("/icons/o_personnePhysiqueEnCours.png");}
    
    private Image imageClientNonEnCours;
    {imageClientNonEnCours = getImage("/icons/o_personnePhysiqueNonEnCours.png");}
    
    private Image imageFonctionEnCours;
    {imageFonctionEnCours = getImage("/icons/o_fonctionEnCours.png");}
    
    private Image imageFonctionNonEnCours;
    {imageFonctionNonEnCours = getImage("/icons/o_fonctionNonEnCours.png");}
    
    /**
     * Client-type icons keyed by the third slash-separated field of a part's element ID, one map
     * for the selected state and one for the unselected state. initIconsClients fills them.
     */
    private Map<String, Image> iconsClientEnCours = new HashMap<>();
    private Map<String, Image> iconsClientNonEnCours = new HashMap<>();
    /**
     * Function icons keyed by a code of at most five characters. initIconsFonctions fills them.
     */
    private Map<String, Image> iconsFonctionsEnCours = new HashMap<>();
    private Map<String, Image> iconsFonctionsNonEnCours = new HashMap<>();
    
    /**
     * Set when the widget event for the element with ID vueEspaces arrives. perspectiveSwitched
     * and reloadCTI dereference it, so they need that event to have come first.
     */
    private MContribution vueEspacesPart = null;
    /**
     * Written by the widget listener for any MWindow and by ouvrirFastZone. Read by
     * showPerspective and mettreESICAuPremierPlan.
     */
    private MWindow window = null;
    
    private Composite clientArea;
    /**
     * The fast zone currently shown, or null. ouvrirFastZone and fermerFastZone keep it in step,
     * and isFastZoneVisible compares against it.
     */
    private FastZone fastZoneVisible = null;
    /**
     * One zone per part, created on the first opening and reused afterwards. Nothing in this class
     * removes entries.
     */
    private Map<MPart, FastZone> fastZoneByParts = new HashMap<>();
    
    /**
     * Set in init; getInstance returns null until then.
     */
    private static UILayoutingAddon singleton = null;
    
    /**
     * Sets the window icons and maximizes the shell on the first activation only. The alreadySet
     * flag belongs to this one listener object, which is moved from shell to shell. A shell that
     * replaces an earlier one is therefore neither given icons nor maximized.
     */
    private ShellListener shellListener = new ShellAdapter() {
        boolean alreadySet = false;
        
        @Override
        public void shellActivated(ShellEvent e) {
            LOGGER.info("Activation fenêtre principale");
            if (!alreadySet) {
                Shell shell = (Shell) e.widget;
                shell.setImages(getShellImages());
                alreadySet = true;
                shell.setMaximized(true);
            }
        }
    };
    
    /**
     * Called for every widget-topic event. For a window, it moves the shell listener from the old
     * shell to the new one and stores the new shell in the shell field. It then styles elements by
     * ID when their widget is a Composite.
     */
    private EventHandler widgetListener = new EventHandler() {
        @Override
        public void handleEvent(Event event) {
            MUIElement changedElement = (MUIElement) event.getProperty(UIEvents.EventTags.ELEMENT);
            
            // The window branch runs before the ID test, so the shell is tracked even for a window
            // that has no ID.
            if (changedElement instanceof MWindow) {
                window = (MWindow) changedElement;
                Shell oldShell = (Shell) event.getProperty(UIEvents.EventTags.OLD_VALUE);
                Shell newShell = (Shell) event.getProperty(UIEvents.EventTags.NEW_VALUE);
                
                if (oldShell != null) {
                    oldShell.removeShellListener(shellListener);
                }
                if (newShell != null) {
                    shell = newShell;
                    shell.addShellListener(shellListener);
                }
            }
            
            // A null widget fails the instanceof test, so unset events and non-Composite widgets
            // cause an early return. After that test composite cannot be null, so the later
            // composite != null checks all pass.
            if (changedElement.getElementId() != null) {
                if ( !(changedElement.getWidget() instanceof Composite) ) {
                    return;
                }
                Composite composite = (Composite) changedElement.getWidget();
                
                // The stack is laid out first (an empty hook here). Its selection is then replaced
                // by the perspective stored in the preferences, if there is one.
                if (changedElement.getElementId().equals("perspectiveStack") && composite != null) {
                    setPerspectiveStackLayout(composite);
                    
                    choisirPerspective((MPerspectiveStack) changedElement);
                }
                
                if (changedElement.getElementId().equals(PartConstantes.PERSPECTIVEID_CLIENTS) && composite != null) {
                    setPerspectiveClientsLayout(composite);
                }
                
                if (changedElement.getElementId().equals(PartConstantes.PERSPECTIVEID_ACTIONS) && composite != null) {
                    setPerspectiveActionsLayout(composite);
                }
                
                if (changedElement.getElementId().equals("zoneFonctionEtEditionClient") && composite != null) {
                    setPartStackClientsLayout(composite);
                }
                
                if (changedElement.getElementId().equals("zoneFonctionEtEditioncAtions") && composite != null) {
                    setPartStackActionsLayout(composite);
                }
                
                // Prefix match: every stack whose ID begins with zoneEditionClient is styled. Each
                // passes its own element so the matching function tree can be found from its ID.
                if (changedElement.getElementId().startsWith("zoneEditionClient") && composite != null) {
                    setPartStackEditionClientsLayout(composite, changedElement);
                }
                
                if (changedElement.getElementId().startsWith("zoneEditionActions") && composite != null) {
                    setPartStackEditionActionsLayout(composite);
                }
                
                // Only the element is kept. Its contributed object is fetched later when the
                // spaces view must react.
                if (changedElement.getElementId().equals("vueEspaces")) {
                    vueEspacesPart = (MContribution) changedElement;
                }
                
                if ((changedElement.getElementId().equals("zoneBarreOutils") || "zoneBarreOutilsActions".equals(changedElement.getElementId()))
                        && composite != null) {
                    setVueOutilsLayout(composite);
                }
            }
            
        }
    };
    
    /**
     * When the selected child of a client edition stack changes, the newly selected part is
     * activated through the part service. A part with no context yet is skipped.
     */
    private EventHandler tabSelectionListener = new EventHandler() {
        @Override
        public void handleEvent(Event event) {
            MUIElement element = (MUIElement) event.getProperty(UIEvents.EventTags.ELEMENT);
            // The selected-element topic fires for every container. The ID prefix narrows it to
            // client edition stacks, which are then cast to MPartStack.
            if (element.getElementId() != null && element.getElementId().startsWith("zoneEditionClient")) {
                
                MPartStack partStack = (MPartStack) element;
                MPart part = (MPart) partStack.getSelectedElement();
                if (part != null && part.getContext() != null) {
                    partService.activate(part);
                }
            }
        }
    };
    
    /**
     * Registers this instance as the singleton, keeps the part service for tabSelectionListener,
     * and fills the icon maps.
     */
    @PostConstruct
    public void init(EPartService partService) {
        singleton = this;
        this.partService = partService;
        initIconsFonctions();
        initIconsClients();
    }
    
    /**
     * Client types P, E, B, T and J each get a selected and an unselected icon. Any other type
     * falls back to the person icons loaded by the initializers.
     */
    private void initIconsClients() {
        iconsClientEnCours.put("P",getImage("/icons/o_personnePhysiqueEnCours.png"));
        iconsClientNonEnCours.put("P",getImage("/icons/o_personnePhysiqueNonEnCours.png"));
        
        iconsClientEnCours.put("E",getImage("/icons/o_personneMoraleEnCours.png"));
        iconsClientNonEnCours.put("E",getImage("/icons/o_personneMoraleNonEnCours.png"));
        
        iconsClientEnCours.put("B",getImage("/icons/o_etablissementEnCours.png"));
        iconsClientNonEnCours.put("B",getImage("/icons/o_etablissementNonEnCours.png"));
        
        iconsClientEnCours.put("T",getImage("/icons/o_tiersEnCours.png"));
        iconsClientNonEnCours.put("T",getImage("/icons/o_tiersNonEnCours.png"));
        
        iconsClientEnCours.put("J",getImage("/icons/o_tiersJuridiqueEnCours.png"));
        iconsClientNonEnCours.put("J",getImage("/icons/o_tiersJuridiqueNonEnCours.png"));
    }
    
    /**
     * Codes F0006/F0014, F0007/F0015 and F0026/F0028 share icon files. Any code not listed here
     * uses the generic function icons.
     */
    private void initIconsFonctions() {
        
        iconsFonctionsEnCours.put("F0005", getImage("/icons/o_fonctionVue360EnCours.png"));
        iconsFonctionsNonEnCours.put("F0005", getImage("/icons/o_fonctionVue360NonEnCours.png"));
        
        iconsFonctionsEnCours.put("F0006", getImage("/icons/o_fonctionBUREnCours.png"));
        iconsFonctionsNonEnCours.put("F0006", getImage("/icons/o_fonctionBURNonEnCours.png"));
        
        iconsFonctionsEnCours.put("F0014", getImage("/icons/o_fonctionBUREnCours.png"));
        iconsFonctionsNonEnCours.put("F0014", getImage("/icons/o_fonctionBURNonEnCours.png"));
        
        iconsFonctionsEnCours.put("F0007", getImage("/icons/o_fonctionGEDEnCours.png"));
        iconsFonctionsNonEnCours.put("F0007", getImage("/icons/o_fonctionGEDNonEnCours.png"));
        
        iconsFonctionsEnCours.put("F0015", getImage("/icons/o_fonctionGEDEnCours.png"));
        iconsFonctionsNonEnCours.put("F0015", getImage("/icons/o_fonctionGEDNonEnCours.png"));
        
        iconsFonctionsEnCours.put("F0013", getImage("/icons/o_fonctionGestionCollaborativeEnCours.png"));
        iconsFonctionsNonEnCours.put("F0013", getImage("/icons/o_fonctionGestionCollaborativeNonEnCours.png"));
        
        
        iconsFonctionsEnCours.put("F0026", getImage("/icons/o_fonctionTraiterRejetEnCours.png"));
        iconsFonctionsNonEnCours.put("F0026", getImage("/icons/o_fonctionTraiterRejetNonEnCours.png"));
        
        iconsFonctionsEnCours.put("F0028", getImage("/icons/o_fonctionTraiterRejetEnCours.png"));
        iconsFonctionsNonEnCours.put("F0028", getImage("/icons/o_fonctionTraiterRejetNonEnCours.png"));
        
        iconsFonctionsEnCours.put("F0018", getImage("/icons/o_fonctionWEBEnCours.png"));
        iconsFonctionsNonEnCours.put("F0018", getImage("/icons/o_fonctionWEBNonEnCours.png"));
        
        iconsFonctionsEnCours.put("F0012", getImage("/icons/o_fonctionSaisieContactEnCours.png"));
        iconsFonctionsNonEnCours.put("F0012", getImage("/icons/o_fonctionSaisieContactNonEnCours.png"));
       
        iconsFonctionsEnCours.put("F0010", getImage("/icons/o_fonctionAdministrativeEnCours.png"));
        iconsFonctionsNonEnCours.put("F0010", getImage("/icons/o_fonctionAdministrativeNonEnCours.png"));
        
        iconsFonctionsEnCours.put("F0040", getImage("/icons/o_rechercheActionsMoa.png"));
        iconsFonctionsNonEnCours.put("F0040", getImage("/icons/o_rechercheActionsMoaNonEnCours.png"));
    }
    
    
    /**
     * Subscribes both handlers to the event broker; unhookListeners removes them when the addon is
     * destroyed.
     */
    @PostConstruct
    void hookListeners() {
        eventBroker.subscribe(UIEvents.UIElement.TOPIC_WIDGET, widgetListener);
        eventBroker.subscribe(UIEvents.ElementContainer.TOPIC_SELECTEDELEMENT, tabSelectionListener);
        
    }
    
    @PreDestroy
    void unhookListeners() {
        eventBroker.unsubscribe(widgetListener);
        eventBroker.unsubscribe(tabSelectionListener);
    }
    
    
    /**
     * Receives each UPDATE_ZONE event, whose payload is a zone ID, and asks the zone helper to
     * refresh that zone. A null ID is ignored.
     */
    @Inject
    @Optional
    private void getNotifiedUpdate(@UIEventTopic(value="UPDATE_ZONE") String zoneID) {
        LOGGER.info("Réception notification pour le topic={}, update zone={}", "UPDATE_ZONE", zoneID); 
        if (zoneID != null) {
            AfficheurZoneHelper.getInstance().rafraichirZone(zoneID);
        }
    }
    
    /**
     * Looks up the function whose ID arrives on TOPIC/FONCTION and launches it with a null second
     * argument. A launch failure is shown to the user as an error message naming the function, and
     * is not rethrown.
     */
    @Inject
    @Optional
    private void getNotifiedFonction(@UIEventTopic(value="TOPIC/FONCTION") String idFonc) {
        LOGGER.info("Réception notification pour le topic={}, idFonc={}", "TOPIC/FONCTION", idFonc); 
        if (idFonc != null) {
            Fonction fct = DescriptionPortailLoader.getInstance().findFonctionFromID(idFonc);
            LOGGER.info("Exécution de la fonction {}", fct.getId()); 
            try {
                LanceurFonctionManager.getInstance().lancer(fct, null);
            } catch (ExecutionException ex) {
                AfficheurZoneHelper.getInstance().afficherMessageErreur("Erreur lors de l'opération demandée", "Une erreur s'est produite au lancement de la fonction "+fct.getLibelle() + " ("+fct.getId()+")", ex);
            }
        }
    }
    
    /**
     * Returns null before init has run.
     */
    public static UILayoutingAddon getInstance() {
        return singleton;
    }
    
    /**
     * Empty hook for subclasses.
     */
    protected void setPerspectiveStackLayout(Composite perspectiveStack) {
    }
    
    /**
     * Sets a single-column grid with 5-pixel margins and spacing, so the perspective's children
     * stack vertically. The part stacks below then fill their cells through GridData.
     */
    protected void setPerspectiveClientsLayout(Composite composite) {
        composite.setBackground(getColor("#FAF9FA"));
        GridLayout gl = new GridLayout(1, false);
        gl.marginHeight = 5;
        gl.marginWidth = 5;
        gl.verticalSpacing = 5;
        gl.horizontalSpacing = 5;
        composite.setLayout(gl);
    }
    
    /**
     * Same background and grid as setPerspectiveClientsLayout.
     */
    protected void setPerspectiveActionsLayout(Composite composite) {
        composite.setBackground(getColor("#FAF9FA"));
        GridLayout gl = new GridLayout(1, false);
        gl.marginHeight = 5;
        gl.marginWidth = 5;
        gl.verticalSpacing = 5;
        gl.horizontalSpacing = 5;
        
        composite.setLayout(gl);
    }
    
    /**
     * Casts without a type check, so zoneFonctionEtEditionClient must render as a CTabFolder. The
     * GridData makes it fill its grid cell both ways, and the folder is then restyled at client
     * level, which drives the choice of icons.
     */
    protected void setPartStackClientsLayout(Composite composite) {
        CTabFolder tabFolder = (CTabFolder) composite;
        
        GridData gdt = new GridData();
        gdt.grabExcessVerticalSpace = true; // vertical space on grow
        gdt.grabExcessHorizontalSpace = true; // horizontal space on grow
        gdt.horizontalAlignment = SWT.FILL;
        gdt.verticalAlignment = SWT.FILL;
        
        tabFolder.setLayoutData(gdt);
        
        relookingOnglets(tabFolder, true);
    }
    
    /**
     * Same fill data as the clients stack, but with no cast and no tab styling.
     */
    protected void setPartStackActionsLayout(Composite composite) {
        GridData gdt = new GridData();
        gdt.grabExcessVerticalSpace = true; // vertical space on grow
        gdt.grabExcessHorizontalSpace = true; // horizontal space on grow
        gdt.horizontalAlignment = SWT.FILL;
        gdt.verticalAlignment = SWT.FILL;
        
        composite.setLayoutData(gdt);
    }
    
    /**
     * Links the folder's maximize button to the function tree found from this stack's element ID.
     * Maximizing minimizes that tree, and restoring brings it back. The initial maximized state is
     * read from the tree. relookingOnglets, called below, sets the tab height to 30, which
     * replaces the 25 set just before it.
     */
    protected void setPartStackEditionClientsLayout(Composite composite, MUIElement muiElement) {
        
        if (composite instanceof CTabFolder) {
            CTabFolder tabFolder = (CTabFolder) composite;
            
            tabFolder.setTabHeight(25);
            tabFolder.setSimple(true);
            tabFolder.setMRUVisible(false);
            relookingOnglets(tabFolder, false);
            tabFolder.setMaximizeVisible(true);
            MUIElement arbreFoncElt = ESICElementHelper.getMUIEltArbreFoncClient(muiElement.getElementId());
            tabFolder.setMaximized(ESICElementHelper.isMaximizedClient(arbreFoncElt));
            // CTabFolder only fires maximize and restore to listeners and does not change its own
            // state, so each handler calls setMaximized itself.
            tabFolder.addCTabFolder2Listener(new CTabFolder2Adapter() {
                @Override
                public void maximize(CTabFolderEvent event) {
                    ESICElementHelper.minimizeArbreFoncClient(arbreFoncElt);
                    tabFolder.setMaximized(true);
                }
                
                @Override
                public void restore(CTabFolderEvent event) {
                    ESICElementHelper.restoreArbreFoncClient(arbreFoncElt);
                    tabFolder.setMaximized(false);
                }
            });
        }
    }
    
    
    /**
     * Same as the client version, except that the maximized state and the minimize and restore
     * calls go through the single action tree without an element lookup.
     */
    protected void setPartStackEditionActionsLayout(Composite composite) {
        
        if (composite instanceof CTabFolder) {
            CTabFolder tabFolder = (CTabFolder) composite;
            
            tabFolder.setTabHeight(25);
            tabFolder.setSimple(true);
            tabFolder.setMRUVisible(false);
            tabFolder.setUnselectedCloseVisible(true);
            relookingOnglets(tabFolder, false);
            tabFolder.setMaximizeVisible(true);
            tabFolder.setMaximized(ESICElementHelper.isMaximizedAction());
            tabFolder.addCTabFolder2Listener(new CTabFolder2Adapter() {
                @Override
                public void maximize(CTabFolderEvent event) {
                    ESICElementHelper.minimizeArbreFoncAction();
                    tabFolder.setMaximized(true);
                }
                
                @Override
                public void restore(CTabFolderEvent event) {
                    ESICElementHelper.restoreArbreFoncAction();
                    tabFolder.setMaximized(false);
                }
            });
            
        }
    }
    
    
    /**
     * Toolbar areas fill their cell horizontally but do not take extra vertical space.
     */
    protected void setVueOutilsLayout(Composite composite) {
        GridData gd = new GridData();
        gd.grabExcessHorizontalSpace = true;
        gd.horizontalAlignment = SWT.FILL;
        gd.verticalAlignment = SWT.FILL;
        composite.setLayoutData(gd);
    }
    
    /**
     * Ouvrir la zone en fast zone.
     */
    public void ouvrirFastZone(MPart part, MWindow window, IEclipseContext eclipseContext) {
        // Opens the zone as non-persistent.
        ouvrirFastZone(part, window, eclipseContext, false);
    }
    
    /**
     * Ouvrir la zone en fast zone.
     */
    public void ouvrirFastZone(MPart part, MWindow window, IEclipseContext eclipseContext, boolean isPersistant) {
        // Si part pas encore créé dans les fastzone : on le crée
        FastZone fastZone = fastZoneByParts.get(part);
        // First opening for this part: a FastZone is built on the main shell, the part is made
        // visible and hosted in the zone's control, and the zone is cached. Later calls reuse the
        // cached zone and ignore the window, context and persistence arguments they pass.
        if (fastZone == null) {
            this.window = window;
            shell.setActive();
            
            fastZone = new FastZone(shell, part);
            fastZone.eclipseContext = eclipseContext;
            fastZone.setIsPersistant(isPersistant);
            
            part.setVisible(true);
            // The part lives in the window's context: the active child may still be the "dialog" context of another
            // fast zone's shell when the activation asked just above has not happened yet
            modelService.hostElement(part, window, fastZone.getControl(), window.getContext());
            
            fastZoneByParts.put(part, fastZone);
        }
        
        // Si full zone visible différente de la fastzone : on ferme la fastzone visible et on affiche la fastzone demandée
        if (fastZoneVisible != fastZone) {
            // Hides the previously shown zone before this one becomes the visible zone, so only
            // one is shown. Asking again for the zone already shown just shows it again.
            fermerFastZone();
            fastZoneVisible = fastZone;
            fastZone.afficher();
        } else { // sinon on affiche
            fastZone.afficher();
        }
    }
    
    /**
     * Retourner si la fastzone est visible.
     */
    public boolean isFastZoneVisible(MPart part) {
        // True only when the part has a cached zone and that zone is the one currently shown. A
        // part never opened gives false.
        FastZone fastZone = fastZoneByParts.get(part);
        
        if (fastZone != null && fastZoneVisible == fastZone) {
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * Retourner la fastzone visible.
     */
    public FastZone getFastZoneVisible() {
        return fastZoneVisible;
    }
    
    /**
     * Fermer la fastzone.
     * */
    public void fermerFastZone() {
        // Does nothing when no zone is shown. Otherwise it hides the zone, which stays cached in
        // fastZoneByParts for reuse.
        if (fastZoneVisible != null) {
            fastZoneVisible.cacher();
            fastZoneVisible = null;
        }
    }
    
    /**
     * Closes any open fast zone and then tells the spaces view that the space changed.
     * vueEspacesPart must already be set by the widget listener.
     */
    public void perspectiveSwitched(String perspectiveID) {
        fermerFastZone();
        
        VueEspaces vueEspaces = (VueEspaces) vueEspacesPart.getObject();
        vueEspaces.changementEspace();
    }

    /**
     * Looks for the target ID under the active perspective's parent container, switches to the
     * first match, then runs perspectiveSwitched. Asking for the current perspective returns at
     * once, without closing the fast zone. An unknown ID is only logged.
     */
    public void showPerspective(String perspectiveID) {
        MPerspective oldPerspective = modelService.getActivePerspective(window);
        if (oldPerspective.getElementId().equals(perspectiveID)) {
            // déjà sur la même perspective
            return;
        }
        List<MPerspective> perspectives = modelService.findElements(oldPerspective.getParent(), perspectiveID, MPerspective.class, null);
        if (perspectives.size() > 0) {
            partService.switchPerspective(perspectives.get(0));
            perspectiveSwitched(perspectiveID);
        } else {
            LOGGER.error("Impossible de switcher vers la perspective {}", perspectiveID);
        }
    }

    /**
     * Passes the new context to the spaces view; needs vueEspacesPart to be set.
     */
    public void reloadCTI(ContexteESIC newContexte) {
        VueEspaces vueEspaces = (VueEspaces) vueEspacesPart.getObject();
        vueEspaces.reloadCTI(newContexte);
    }
    
    /**
     * Faire le relooking des onglets
     */
    private void relookingOnglets(CTabFolder tabFolder, boolean isClientLevel) {
        Display display = tabFolder.getDisplay();
        
        // SWT's gradient form takes one more colour than there are percentages. Each percentage
        // marks where the next colour is reached, and with vertical set to true the gradient runs
        // top to bottom. For example, the top 20% blends #F3F9FF into #D0DFEE, and the band from
        // 20% to 45% blends into #CEDDED.
        final Color[] gradientColors = new Color[] { getColor("#F3F9FF"), // 0
                getColor("#D0DFEE"), // 1
                getColor("#CEDDED"), // 2
                getColor("#CEDDED"), // 3
                getColor("#D2E1F0"), // 4
                getColor("#D2E1F0"), // 5
                getColor("#FFFFFF") }; // 6
        final int[] gradientPercent = new int[] { 20, 45, 60, 70, 100, 100 };
        
        // Appliquer le style au dossier d'onglets
        CTabRendering renderer = new CTabRendering(tabFolder);
        
        tabFolder.setBackground(display.getSystemColor(SWT.COLOR_WHITE));
        tabFolder.setBackground(gradientColors, gradientPercent, true);
        tabFolder.setForeground(getColor("#416AA3"));
        tabFolder.setSelectionBackground(gradientColors, gradientPercent, true);
        tabFolder.setSelectionForeground(getColor("#15428B"));
        renderer.setShadowVisible(true);
        renderer.setShadowColor(display.getSystemColor(SWT.COLOR_GRAY));
        renderer.setTabOutline(getColor("#B6BCCC"));
        renderer.setOuterKeyline(getColor("#B6BCCC"));
        
        renderer.setInnerKeyline(display.getSystemColor(SWT.COLOR_RED));
        renderer.setPadding(10, 10, 10, 10);
        // CTabRendering lost its toolbar gradients (set(In)activeToolbarGradient) in Eclipse 4.15; the folder keeps the gradient set above
        renderer.setSelectedTabFill(getColor("#FFFFFF"));
        // These settings override a tab height or style that the caller set earlier on the same
        // folder.
        tabFolder.setMRUVisible(false);
         tabFolder.setTabHeight(30);
         tabFolder.setSimple(true);
        
        // Tab titles shrink to no fewer than 12 characters. Unselected tabs keep their close
        // button and image.
        tabFolder.setMinimumCharacters(12);
        tabFolder.setUnselectedCloseVisible(true);
        tabFolder.setUnselectedImageVisible(true);
        
        renderer.setActive(true);
        tabFolder.setRenderer(renderer);
        // Each call adds new paint, close and mouse listeners, so restyling one folder twice adds
        // them twice.
        gererFontSelection(display, tabFolder, isClientLevel);
        gererClickSurOnglet(tabFolder);
    }
    
    private void gererDragAndDrop(CTabFolder tabFolder) {
        Listener listenerDragAnDrop = listenerPourDragAndDrop(tabFolder);
        tabFolder.addListener(SWT.DragDetect, listenerDragAnDrop);
        tabFolder.addListener(SWT.MouseUp, listenerDragAnDrop);
        tabFolder.addListener(SWT.MouseMove, listenerDragAnDrop);
        tabFolder.addListener(SWT.MouseExit, listenerDragAnDrop);
        tabFolder.addListener(SWT.MouseEnter, listenerDragAnDrop);
    }
    
    /**
     * Any mouse press on the folder, including one on a tab, hides the visible fast zone.
     */
    private void gererClickSurOnglet(CTabFolder tabFolder) {
        tabFolder.addMouseListener(new MouseListener() {
            
            @Override
            public void mouseUp(MouseEvent e) {
            }
            
            @Override
            public void mouseDown(MouseEvent e) {
                fermerFastZone();
            }
            
            @Override
            public void mouseDoubleClick(MouseEvent e) {}
        });
    }
    
    /**
     * Sets the normal font on the folder. On each repaint, the listener gives the selected tab the
     * bold font and its selected icon, and resets the remembered previous tab to the normal font
     * and unselected icon. Tabs that still have no image get the unselected icon, so a new tab
     * gets its icon on the next paint.
     */
    private void gererFontSelection(Display display, CTabFolder tabFolder, boolean isClientLevel) {
        initFontRegistry(display);
        tabFolder.setFont(FontRegistry.get(UnSelected));
        tabFolder.addPaintListener(new PaintListener() {
            // Remembers, for this folder, the last tab styled as selected.
            private CTabItem precedentItem = null;
            
            public void paintControl(PaintEvent e) {
                try {
                    CTabFolder widget = (CTabFolder) e.getSource();
                    CTabItem item = widget.getSelection();
                    if (item == null || item.isDisposed()) {
                        return;
                    }
                    
                    // Controle du redraw
                    ESICNavigationManager.getInstance().controleRedraw( (MUIElement) item.getData("modelElement"));
                    
                    item.setFont(FontRegistry.get(Selected));
                    if (isClientLevel) {
                        item.setImage(imageClientEnCours(item));
                    } else {
                        item.setImage(imageFonctionEnCours(item));
                    }
                    
                    // The disposed check covers a previous tab that has been closed. The identity
                    // check stops a repaint of the same selection from undoing the bold font just
                    // applied.
                    if (precedentItem != null && !precedentItem.isDisposed() && precedentItem != item) {
                        precedentItem.setFont(FontRegistry.get(UnSelected));
                        if (isClientLevel) {
                            precedentItem.setImage(imageClientNonEnCours(precedentItem));
                        } else {
                            precedentItem.setImage(imageFonctionNonEnCours(precedentItem));
                        }
                    }
                    
                    precedentItem = item;
                    CTabItem[] listeItem = widget.getItems();
                    for (int i = 0; i < listeItem.length; i++) {
                        CTabItem itemLu = listeItem[i];
                        if (itemLu.getImage() == null) {
                            if (isClientLevel) {
                                itemLu.setImage(imageClientNonEnCours(itemLu));
                            } else {
                                itemLu.setImage(imageFonctionNonEnCours(itemLu));
                            }
                        }
                        
                    }
                } catch (Exception ex) {
                    // Errors are logged rather than thrown out of the paint event.
                    LOGGER.error("Erreur dans paintControl", ex);
                }
            }
        });
        
        // On tab close, a part that is not dirty is disposed through the model builder; a dirty
        // part is not touched here.
        tabFolder.addCTabFolder2Listener(new CTabFolder2Adapter() {
            @Override
            public void close(CTabFolderEvent event) {
                if (event.item == null || event.item.isDisposed()) {
                    return;
                }
                CTabItem item = (CTabItem) event.item;
                MPart elt = (MPart) item.getData("modelElement");
                if (!elt.isDirty()) {
                    UIModelBuilder.getInstance().diposeMPart(elt);
                }
            }
        });
        
    }
    
    /**
     * Builds the static registry once, with Tahoma 8 normal and bold. Later calls return that
     * first registry even when passed another display.
     */
    private FontRegistry initFontRegistry(Display display) {
        if (FontRegistry == null) {
            FontRegistry = new FontRegistry(display);
            FontRegistry.put(UnSelected, new FontData[] { new FontData("Tahoma", 8, SWT.NORMAL) });
            FontRegistry.put(Selected, new FontData[] { new FontData("Tahoma", 8, SWT.BOLD) });
        }
        return FontRegistry;
    }
    
    
    /**
     * Retourne les icones de la fenêtre
     */
    protected Image[] getShellImages(){
        // Used by the shell listener on the first activation; subclasses can override it.
        return new Image[] {
                SWTResourceManager.getInstance().getImage("/icons/icone_esic30.ico")
        };
    }
    
    
    
    /**
     * Images and colours come from the shared resource manager, and nothing in this class disposes
     * them.
     */
    private Image getImage( String path) {
        return SWTResourceManager.getInstance().getImage(path);
    }
    
    private Color getColor( String rgbString){
        return SWTResourceManager.getInstance().getColor(rgbString);
    }
    
    /**
     * Parents the dialog on the active shell. It must run on the UI thread, because
     * Display.getCurrent returns null on any other thread.
     */
    public void informerTropClientOuvert(){
        MessageDialog.openInformation(Display.getCurrent().getActiveShell(), "Ouverture des onglets client", "Le nombre maximum d'onglets ouverts est atteint. Veuillez en fermer afin de pouvoir ouvrir celui demandé");
    }
    
    public void informerTropRechercheActionsOuvertes(){
        MessageDialog.openInformation(Display.getCurrent().getActiveShell(), "Ouverture des onglets Recherche Actions", "Le nombre maximum d'onglets ouverts est atteint. Veuillez en fermer afin de pouvoir ouvrir celui demandé");
    }
    
    /**
     * Reads the MPart stored under the modelElement data key of the tab item.
     */
    private MPart modelElement(CTabItem item) {
        return (MPart) item.getData("modelElement");
    }
    
    /**
     * Example: the ID a/b/P/c splits into four fields and yields P. An ID with fewer than three
     * fields gives null, which has no map entry, so the default icon is used.
     */
    private String typeClient(CTabItem item) {
        MPart mpart = modelElement(item);
        String[] champs = mpart.getElementId().split("/");
        if (champs.length < 3) {
            return null;
        } else {
            return champs[2];
        }
    }
    
    /**
     * Examples: zoneEditionActions/F0040 has two fields and yields F0040. A three-field ID with
     * any other first field yields null. a/b/c/F0012, or any ID with four or more fields, yields
     * the fourth field. A single-field ID gives null.
     */
    private String codeFonction(CTabItem item) {
        MPart mpart = modelElement(item);
        String[] champs = mpart.getElementId().split("/");
        if (champs.length < 2) {
            return null;
        } else if (champs.length < 4) {
            if (champs[0].equals("zoneEditionActions")) {
                return champs[1];
            } else {
                return null;
            }
        } else {
            return champs[3];
        }
    }
    
    private Image imageClientEnCours(CTabItem item) {
        Image image = iconsClientEnCours.get(typeClient(item));
        if (image == null) {
            image = imageClientEnCours;
        }
        return image;
    }
    
    private Image imageClientNonEnCours(CTabItem item) {
        Image image = iconsClientNonEnCours.get(typeClient(item));
        if (image == null) {
            image = imageClientNonEnCours;
        }
        return image;
    }
    
    /**
     * Only the pattern's length of five is used. For example, a code F0005X is cut to F0005 and
     * finds the 360-view icon. A null code has no map entry and falls back to
     * imageFonctionEnCours.
     */
    private Image imageFonctionEnCours(CTabItem item) {
        String pattern = "FXXXX";
        String critereRecherche = codeFonction(item);
        if (critereRecherche == null) {
            critereRecherche = "";
        }
        // Le code fonction est tronqué à la longueur du motif
        if (critereRecherche.length() > pattern.length()) {
            critereRecherche = critereRecherche.substring(0, pattern.length());
        }
        Image image = iconsFonctionsEnCours.get(critereRecherche);
        if (image == null) {
            image = imageFonctionEnCours;
        }
        return image;
    }
    
    /**
     * Does the same lookup as imageFonctionEnCours but uses the unselected map and the unselected
     * fallback.
     */
    private Image imageFonctionNonEnCours(CTabItem item) {
        String pattern = "FXXXX";
        String critereRecherche = codeFonction(item);
        if (critereRecherche == null) {
            critereRecherche = "";
        }
        if (critereRecherche.length() > pattern.length()) {
            critereRecherche = critereRecherche.substring(0, pattern.length());
        }
        Image image = iconsFonctionsNonEnCours.get(critereRecherche);
        if (image == null) {
            image = imageFonctionNonEnCours;
        }
        return image;
    }
    
    /**
     * Reorders tabs by dragging. DragDetect on a tab starts a drag. MouseMove shows an insert mark
     * before or after the tab under the pointer. MouseExit pauses the drag, and MouseEnter resumes
     * it only if the event reports a button. MouseUp rebuilds the dragged tab at the drop index
     * and copies the tab order into the model.
     */
    private Listener listenerPourDragAndDrop(CTabFolder folder) {
        return new Listener() {
            boolean drag = false, exitDrag = false;
            CTabItem dragItem;
            
            @Override
            public void handleEvent(org.eclipse.swt.widgets.Event e) {
                // Event coordinates are relative to the folder. DragDetect replaces them with the
                // current cursor position converted to folder coordinates.
                Point p = new Point(e.x, e.y);
                switch (e.type) {
                    case SWT.DragDetect :
                        p = folder.toControl(folder.getDisplay().getCursorLocation());
                        Cursor handCursor = new Cursor(folder.getDisplay(), SWT.CURSOR_HAND);
                        folder.setCursor(handCursor);
                        CTabItem item = folder.getItem(p); // return tab if it is on a tab
                        if (item == null) {
                            // not dragging from a tab
                            return;
                        }
                        drag = true;
                        exitDrag = false;
                        dragItem = item;
                        break;
                    case SWT.MouseMove :
                        if (!drag)
                            return;
                        
                        // y is fixed near the top of the folder, where the tabs are, so only the
                        // pointer's x position decides which tab is hit.
                        item = folder.getItem(new Point(p.x, 2)); // return tab if it is on a tab
                        if (item == null) {
                            // not on a tab
                            folder.setInsertMark(null, false); // clear the insert location
                            return;
                        }
                        Rectangle rect = item.getBounds();
                        // Example: for a tab at x=100 with width 80 the midpoint is 140. p.x=150
                        // marks the insert after that tab, and p.x=130 before it.
                        boolean after = p.x > rect.x + rect.width / 2;
                        folder.setInsertMark(item, after);
                        break;
                    case SWT.MouseExit :
                        if (drag) {
                            folder.setInsertMark(null, false);
                            exitDrag = true;
                            drag = false;
                        }
                        break;
                    case SWT.MouseUp :
                        Cursor arrowCursor = new Cursor(folder.getDisplay(), SWT.CURSOR_ARROW);
                        folder.setCursor(arrowCursor);
                        if (!drag)
                            return;
                        
                        folder.setInsertMark(null, false);
                        
                        item = folder.getItem(new Point(p.x, 1)); // return tab if it is on a tab
                        if (item != null) {
                            rect = item.getBounds();
                            after = p.x > rect.x + rect.width / 2;
                            int index = folder.indexOf(item);
                            // Example: dropping right of the midpoint of the tab at index 2
                            // inserts at 3, and dropping left of it inserts at 2.
                            index = after ? index + 1 : index;
                            index = Math.max(0, index);
                            
                            // CTabItem offers no way to change its index. The tab is moved by
                            // creating a new item at the index, handing it the text, model link
                            // and control, and disposing the old item.
                            CTabItem newItem = new CTabItem(folder, SWT.NONE, index);
                            newItem.setText(dragItem.getText());
                            newItem.setShowClose(true);
                            
                            newItem.setData("modelElement", dragItem.getData("modelElement"));
                            
                            
                            Control c = dragItem.getControl();
                            // The control is detached from the old item first, so it is no longer
                            // attached to the item being disposed.
                            dragItem.setControl(null);
                            newItem.setControl(c);
                            dragItem.dispose();
                            folder.setSelection(newItem);
                            
                            // Mettre à jour l'ordre des enfants dans le modèle
                            EList listeEnfant = (EList) ((MPartStack) folder.getData("modelElement")).getChildren();
                            CTabItem[] items = folder.getItems();
                            for (int i = 0; i < items.length; i++) {
                                listeEnfant.move(i, (MPart) items[i].getData("modelElement"));
                            }
                        }
                        drag = false;
                        exitDrag = false;
                        dragItem = null;
                        break;
                    case SWT.MouseEnter :
                        if (exitDrag) {
                            exitDrag = false;
                            drag = e.button != 0;
                        }
                        break;
                    default:
                        break;
                }
            }
        };
    }
    
    /**
     * Restores, activates and lays out the main window's shell; needs the window field to be set.
     */
    public void mettreESICAuPremierPlan() {
        ((Shell) window.getWidget()).setMinimized(false);
        ((Shell) window.getWidget()).forceActive();
        ((Shell) window.getWidget()).layout(true, true);
    }
    
    /**
     * The stored CHOIX_ESPACE preference names an Espace constant. That constant's space ID is
     * looked up as a model element and made the stack's selection, overriding what the model had
     * selected. A blank preference leaves the selection unchanged. A value that is not a constant
     * name makes valueOf throw IllegalArgumentException.
     */
    private void choisirPerspective(MPerspectiveStack perspectiveStack) {
        if (perspectiveStack.getSelectedElement() != null) {
            LOGGER.info("Perspective sélectionnée <{}>", perspectiveStack.getSelectedElement().getElementId());
        }
        String espace = ESICPreferencesStore.getInstance().getString(PreferencesConstantes.CHOIX_ESPACE.getIDPref());
        if (StringUtils.isNotBlank(espace)) {
            Espace espacesEnum = Espace.valueOf(espace);
            if (espacesEnum != null && espacesEnum.getIDEspace() != null) {
                LOGGER.info("Application des préférences, sélection de la perspective <{}>", espacesEnum.getIDEspace());
                MPerspective perspective = (MPerspective) MUIElementManager.getInstance().getMUIElementById(espacesEnum.getIDEspace());
                perspectiveStack.setSelectedElement(perspective);
            }
        }
    }
}

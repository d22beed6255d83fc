/*
 * Abstract base for ESIC addons: the E4 model, part, handler, command and event services and the
 * application arrive by field injection, which subclasses can rely on only after construction.
 */
package com.solvevan.bte.esic.services.ui.e4xmi.addon;

import javax.inject.Inject;

import org.eclipse.e4.core.commands.ECommandService;
import org.eclipse.e4.core.commands.EHandlerService;
import org.eclipse.e4.core.services.events.IEventBroker;
import org.eclipse.e4.ui.model.application.MApplication;
import org.eclipse.e4.ui.workbench.modeling.EModelService;
import org.eclipse.e4.ui.workbench.modeling.EPartService;
import org.eclipse.swt.widgets.Shell;

/**
 * 
 * Classe générique utilisée comme addon de l'ESIC.
 *
 *
 */
@SuppressWarnings("restriction")
public abstract class GenericAddon{
	
	/**
	 * Package-private, so only subclasses in this package see it.
	 */
	@Inject EModelService modelService;
	@Inject protected EHandlerService handlerService;
	@Inject protected ECommandService commandService;
	@Inject protected EPartService partService;
	@Inject protected IEventBroker eventBroker;
	@Inject protected MApplication application;
	
	/**
	 * Not injected; null until a subclass sets it.
	 */
	protected Shell shell;
	
	public GenericAddon() {
		super();
	}
	
}

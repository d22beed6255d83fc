/*
 * Spring calls setApplicationContext when it creates this bean. The bean copies that context into
 * the static AppContext holder, so code outside Spring can read it afterwards.
 */
package com.solvevan.bte.ppg.interne;

import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * Fournit le contexte Spring à AppContext
 */
public final class PPGContextProvider implements ApplicationContextAware {

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.springframework.context.ApplicationContextAware#setApplicationContext
	 * (org.springframework.context.ApplicationContext)
	 */
	public void setApplicationContext(ApplicationContext applicationContext) {
		AppContext.setApplicationContext(applicationContext);
	}
}

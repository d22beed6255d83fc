// Stand-in for com.solvevan.qlf.fcl.markup.html.panel.FCLPanel, the base panel of the maker's Wicket
// framework (FCL), which can't be had: a plain Wicket Panel, with what PPGPanel uses of it.
package com.solvevan.qlf.fcl.markup.html.panel;

import org.apache.wicket.markup.html.panel.Panel;

/**
 * Panel de base du framework FCL. Le balisage est celui de la sous-classe (PPGPanel.html).
 */
public class FCLPanel extends Panel {

	private static final long serialVersionUID = 3016617745392741325L;

	/**
	 * Constructeur.
	 * @param id id du composant.
	 */
	public FCLPanel(String id) {
		super(id);
	}
}

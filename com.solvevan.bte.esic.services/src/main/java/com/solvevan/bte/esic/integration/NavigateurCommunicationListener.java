/*
 * Receiver of subjects from a bus; an empty matching set makes it a catch-all when no other
 * listener matches.
 */
package com.solvevan.bte.esic.integration;

import com.solvevan.bte.esic.contexte.ContexteESIC;
import com.solvevan.bte.esic.contexte.communication.ESICSubject;

import java.util.Set;

public interface NavigateurCommunicationListener {
	public void incomeContexte(ESICSubject subject, String navigateurID, ContexteESIC contexte);

	public Set<ESICSubject> getMatchingSubject();
}

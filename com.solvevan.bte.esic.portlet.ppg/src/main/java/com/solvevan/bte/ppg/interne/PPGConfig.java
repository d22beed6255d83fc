package com.solvevan.bte.ppg.interne;

import java.io.Serializable;

/**
 * Configuration du presse papier
 */
public final class PPGConfig implements Serializable {

	// UID
	private static final long serialVersionUID = -1161876857318461906L;

	// DEFAUT
	private static final int PPG_RELOAD = 30;

	// parmètre de configuration : le délai reload
	private int delaiReload = PPG_RELOAD;

	/**
	 * @return delaiReload
	 */
	public int getDelaiReload() {
		// Returns 30 unless the setter was called.
		return delaiReload;
	}

	/**
	 * @param delaiReload
	 */
	public void setDelaiReload(int delaiReload) {
		this.delaiReload = delaiReload;
	}
}

/*
 * Placeholder element whose toString returns its name. A shared instance comes from the private
 * constructor, and the public constructor takes a display name.
 */
package com.solvevan.bte.esic.portlet.arbrefonctions.preferences;

public final class NullElement {
	private static final NullElement instance = new NullElement();

	private final String name;

	private NullElement() {
		this("");
	}

	public NullElement(String name) {
		this.name = name;
	}

	public static NullElement getInstance() {
		return instance;
	}

	@Override
	public String toString() {
		return name;
	}
}

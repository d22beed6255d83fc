/*
 * Wraps a JFace content provider so that every element array starts with a NullElement, followed
 * by the wrapped provider's elements in their order. Input changes and disposal pass straight
 * through to the wrapped provider.
 */
package com.solvevan.bte.esic.portlet.arbrefonctions.preferences;

import java.util.ArrayList;
import java.util.Arrays;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.Viewer;

public class NullElementStructuredContentProviderDecorator implements IStructuredContentProvider {
	private final IStructuredContentProvider decorated;

	private final NullElement nullElement;

	public NullElementStructuredContentProviderDecorator(IStructuredContentProvider decorated) {
		this(decorated, NullElement.getInstance());
	}

	public NullElementStructuredContentProviderDecorator(IStructuredContentProvider decorated, NullElement nullElement) {
		super();
		this.decorated = decorated;
		this.nullElement = nullElement;
	}

	@Override
	public Object[] getElements(Object inputElement) {
		Object[] elements = decorated.getElements(inputElement);
		ArrayList<Object> result = new ArrayList<Object>();
		// Putting the placeholder first moves each wrapped element's index up by one. An empty
		// wrapped result still gives a one-element array.
		result.add(nullElement);
		result.addAll(Arrays.asList(elements));
		return result.toArray();
	}

	@Override
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		decorated.inputChanged(viewer, oldInput, newInput);
	}

	@Override
	public void dispose() {
		decorated.dispose();
	}

}

/*
 * Stand-in for Albireo's org.eclipse.albireo.core.SwingControl (Eclipse Albireo, not served on
 * Maven Central): an SWT Composite embedding a Swing component through SWT's SWT_AWT bridge, with
 * the part of Albireo's API the program uses.
 */
package org.eclipse.albireo.core;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Frame;

import javax.swing.JComponent;
import javax.swing.JRootPane;

import org.eclipse.swt.SWT;
import org.eclipse.swt.awt.SWT_AWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Composite SWT hébergeant un composant Swing. Le composant est créé dans le thread AWT par
 * {@link #createSwingComponent()}, puis {@link #afterComponentCreatedAWTThread()} est appelé dans ce
 * thread et {@link #afterComponentCreatedSWTThread()} dans le thread SWT.
 */
public abstract class SwingControl extends Composite {

	private final Display display;
	private final Frame frame;
	private volatile JComponent swingComponent;
	/** Taille préférée du composant Swing, lue dans le thread AWT. */
	private volatile Dimension preferredSize;

	public SwingControl(Composite parent, int style) {
		super(parent, style | SWT.EMBEDDED | SWT.NO_BACKGROUND);
		setLayout(new FillLayout());
		display = getDisplay();
		frame = SWT_AWT.new_Frame(this);
		// SWT_AWT redimensionne la frame sans la remettre en page : elle est revalidée et repeinte à chaque taille
		addListener(SWT.Resize, new Listener() {
			@Override
			public void handleEvent(Event event) {
				revaliderFrame();
			}
		});
		EventQueue.invokeLater(new Runnable() {
			@Override
			public void run() {
				creerComposantSwing();
			}
		});
	}

	private void creerComposantSwing() {
		JComponent composant = createSwingComponent();
		swingComponent = composant;
		if (composant != null) {
			// Un JRootPane entre la frame AWT et le composant, comme le recommande SWT_AWT pour Swing
			JRootPane rootPane = new JRootPane();
			rootPane.getContentPane().setLayout(new BorderLayout());
			rootPane.getContentPane().add(composant, BorderLayout.CENTER);
			frame.setLayout(new BorderLayout());
			frame.add(rootPane, BorderLayout.CENTER);
			frame.validate();
			preferredSize = composant.getPreferredSize();
		}
		afterComponentCreatedAWTThread();
		if (!display.isDisposed()) {
			display.asyncExec(new Runnable() {
				@Override
				public void run() {
					if (isDisposed()) {
						return;
					}
					Composite ancetre = getLayoutAncestor();
					if (ancetre != null && !ancetre.isDisposed()) {
						ancetre.layout(true, true);
					}
					afterComponentCreatedSWTThread();
					revaliderFrame();
				}
			});
		}
	}

	private void revaliderFrame() {
		EventQueue.invokeLater(new Runnable() {
			@Override
			public void run() {
				frame.validate();
				frame.repaint();
			}
		});
	}

	@Override
	public Point computeSize(int wHint, int hHint, boolean changed) {
		checkWidget();
		Dimension taille = preferredSize;
		if (taille == null) {
			return super.computeSize(wHint, hHint, changed);
		}
		return new Point(wHint == SWT.DEFAULT ? taille.width : wHint, hHint == SWT.DEFAULT ? taille.height : hHint);
	}

	/**
	 * Crée le composant Swing; appelé dans le thread AWT.
	 */
	protected abstract JComponent createSwingComponent();

	/**
	 * Le composite à remettre en page quand la taille du composant Swing est connue.
	 */
	public abstract Composite getLayoutAncestor();

	/**
	 * Le composant Swing, null tant qu'il n'est pas créé.
	 */
	public JComponent getSwingComponent() {
		return swingComponent;
	}

	/**
	 * Appelé dans le thread AWT une fois le composant créé.
	 */
	protected void afterComponentCreatedAWTThread() {
	}

	/**
	 * Appelé dans le thread SWT une fois le composant créé.
	 */
	protected void afterComponentCreatedSWTThread() {
	}
}

package com.solvevan.bte.esic.notif;

import com.solvevan.bte.esic.contexte.communication.TypeMessage;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

/**
 * Notification en popup dans le coin bas droit de l'écran, fermée au clic ou au bout de quelques
 * secondes. Les notifications ouvertes s'empilent vers le haut.
 */
public class NotifierDialog {

	/** Durée d'affichage d'une notification, en ms */
	private static final int DUREE_AFFICHAGE = 5000;
	private static final int LARGEUR = 350;
	private static final int MARGE = 10;

	/** Notifications actuellement affichées, la plus récente en dernier */
	private static final List<Shell> popupsOuvertes = new ArrayList<Shell>();

	private NotifierDialog() {
	}

	/**
	 * Affiche une notification pour un message reçu d'une fonction.
	 */
	public static void notify(String titre, String message, TypeMessage type) {
		NotificationType typeNotification = NotificationType.SUCCESS;
		if (type == TypeMessage.ERROR || type == TypeMessage.DELETE || type == TypeMessage.CONNECTION_FAILED
				|| type == TypeMessage.TRANSACTION_FAIL) {
			typeNotification = NotificationType.ERROR;
		}
		notify(titre, message, typeNotification);
	}

	/**
	 * Affiche une notification, dans le thread SWT.
	 */
	public static void notify(final String titre, final String message, final NotificationType type) {
		final Display display = Display.getDefault();
		display.asyncExec(new Runnable() {
			@Override
			public void run() {
				ouvrir(display, titre, message, type);
			}
		});
	}

	private static void ouvrir(Display display, String titre, String message, NotificationType type) {
		final Shell popup = new Shell(display, SWT.NO_TRIM | SWT.ON_TOP | SWT.TOOL);
		Color fond = display.getSystemColor(type == NotificationType.ERROR ? SWT.COLOR_RED : SWT.COLOR_DARK_GREEN);
		Color texte = display.getSystemColor(SWT.COLOR_WHITE);
		popup.setBackground(fond);
		popup.setBackgroundMode(SWT.INHERIT_FORCE);
		GridLayout layout = new GridLayout(2, false);
		layout.marginWidth = MARGE;
		layout.marginHeight = MARGE;
		popup.setLayout(layout);

		Label icone = new Label(popup, SWT.NONE);
		icone.setImage(display.getSystemImage(type == NotificationType.ERROR ? SWT.ICON_ERROR : SWT.ICON_INFORMATION));
		icone.setLayoutData(new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false, 1, 2));

		Label labelTitre = new Label(popup, SWT.NONE);
		labelTitre.setText(titre != null ? titre : "");
		labelTitre.setFont(FontManager.getInstance().getFont(display, "notif.titre"));
		labelTitre.setForeground(texte);
		labelTitre.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));

		Label labelMessage = new Label(popup, SWT.WRAP);
		labelMessage.setText(message != null ? message : "");
		labelMessage.setFont(FontManager.getInstance().getFont(display, "notif.texte"));
		labelMessage.setForeground(texte);
		GridData gdMessage = new GridData(SWT.FILL, SWT.FILL, true, true);
		gdMessage.widthHint = LARGEUR - 2 * MARGE - icone.computeSize(SWT.DEFAULT, SWT.DEFAULT).x - layout.horizontalSpacing;
		labelMessage.setLayoutData(gdMessage);

		// Position : coin bas droit de la zone client de l'écran principal, au-dessus des notifications
		// encore ouvertes
		int hauteur = popup.computeSize(LARGEUR, SWT.DEFAULT).y;
		Rectangle ecran = display.getPrimaryMonitor().getClientArea();
		int bas = ecran.y + ecran.height;
		for (Shell ouverte : popupsOuvertes) {
			bas = Math.min(bas, ouverte.getBounds().y);
		}
		popup.setBounds(ecran.x + ecran.width - LARGEUR - MARGE, bas - hauteur - MARGE, LARGEUR, hauteur);

		Listener fermeture = event -> fermer(popup);
		popup.addListener(SWT.MouseDown, fermeture);
		for (org.eclipse.swt.widgets.Control enfant : popup.getChildren()) {
			enfant.addListener(SWT.MouseDown, fermeture);
		}
		popupsOuvertes.add(popup);
		// Shown without being activated, so the window or fast zone in use keeps the focus
		popup.setVisible(true);
		display.timerExec(DUREE_AFFICHAGE, () -> fermer(popup));
	}

	private static void fermer(Shell popup) {
		popupsOuvertes.remove(popup);
		if (!popup.isDisposed()) {
			popup.dispose();
		}
	}
}

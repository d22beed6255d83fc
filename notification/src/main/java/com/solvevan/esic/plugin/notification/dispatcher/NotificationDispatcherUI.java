package com.solvevan.esic.plugin.notification.dispatcher;

import com.solvevan.esic.plugin.notification.dispatcher.serveur.JWSServeur;

import java.awt.BorderLayout;
import java.awt.Font;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * Console du serveur WebSocket : fenêtre Swing qui affiche le trafic de {@link JWSServeur}
 * (démarrage, connexions, messages reçus, notifications diffusées).
 * Fermer la fenêtre la masque seulement.
 */
public final class NotificationDispatcherUI extends JFrame {

	private static final long serialVersionUID = 1L;

	private static NotificationDispatcherUI instance = null;

	private final JTextArea trafic = new JTextArea();

	private NotificationDispatcherUI() {
		super("Console WebSocket ESIC");
		trafic.setEditable(false);
		trafic.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));
		getContentPane().add(new JScrollPane(trafic), BorderLayout.CENTER);
		setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
		setSize(700, 400);

		JWSServeur.getInstance().ajouterEcouteur(new JWSServeur.EcouteurTrafic() {
			@Override
			public void tracer(final String message) {
				final String ligne = new SimpleDateFormat("HH:mm:ss.SSS").format(new Date()) + "  " + message + "\n";
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						trafic.append(ligne);
						trafic.setCaretPosition(trafic.getDocument().getLength());
					}
				});
			}
		});
	}

	/**
	 * Crée la console au premier appel (à faire sur le thread Swing).
	 *
	 * @return l'instance unique de la console
	 */
	public static synchronized NotificationDispatcherUI getInstance() {
		if (instance == null) {
			instance = new NotificationDispatcherUI();
		}
		return instance;
	}
}

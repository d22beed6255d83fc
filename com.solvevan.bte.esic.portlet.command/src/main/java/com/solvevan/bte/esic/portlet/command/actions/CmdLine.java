/*
 * Runs a command line as an external process and returns its exit code, giving up with a
 * TimeoutException if the process does not end within the given number of milliseconds. Two reader
 * threads (Sortie for stdout, Erreur for stderr) drain the process output, and can log it. A third
 * thread (Worker) blocks on the process's exit. The caller waits on Worker with a bounded join,
 * then reads the exit code that Worker stored. Once the wait begins, the process is destroyed on
 * every way out of the method.
 */
package com.solvevan.bte.esic.portlet.command.actions;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.concurrent.TimeoutException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CmdLine {
	private static final Logger LOGGER = LoggerFactory.getLogger(CmdLine.class);

	public static int executeCommandLine(final String commandLine,
			final boolean printOutput, final boolean printError,
			final long timeout) throws IOException,
			InterruptedException, TimeoutException {
		Runtime runtime = Runtime.getRuntime();
		// Runtime.exec(String) splits the line on whitespace only, so an argument that contains
		// spaces cannot be grouped with quotes.
		Process process = runtime.exec(commandLine);
		
		// Each reader thread reads the stream to its end, so a full pipe never blocks the process, and
		// logs it line by line when asked.
		new Sortie(process, printOutput).start();
		new Erreur(process, printError).start();

		/* Attente de la fin du processus dans un thread séparé pour appliquer le timeout */
		Worker worker = new Worker(process);
		worker.start();
		try {
			// join returns when Worker ends or after timeout ms, whichever comes first; a timeout
			// of 0 means wait with no limit.
			worker.join(timeout);
			// exit is still null only if waitFor has not returned, so null is how a timeout is
			// detected.
			if (worker.exit != null){
				return worker.exit;
			}
			else{
				throw new TimeoutException("Timeout atteint ("+timeout+") abandon de la commande");
			}
		} catch (InterruptedException ex) {
			// Interrupting Worker makes its waitFor throw so that thread ends, and restoring the
			// flag keeps this thread's interrupted status for its caller.
			worker.interrupt();
			Thread.currentThread().interrupt();
			throw ex;
		} finally {
			// After a timeout this kills the still-running process, which also ends the reader
			// threads' streams.
			process.destroy();
		}
	}

	private static class Worker extends Thread {
		private final Process process;
		/**
		 * Set only by a completed waitFor; it stays null if Worker is interrupted or still
		 * waiting.
		 */
		private Integer exit;

		private Worker(Process process) {
			this.process = process;
		}

		@Override
		public void run() {
			try {
				exit = process.waitFor();
			} catch (InterruptedException ignore) {
				return;
			}
		}
	}
	
	private static class Sortie extends Thread {
		private final Process process;
		private final boolean afficher;

		private Sortie(Process process, boolean afficher) {
			this.process = process;
			this.afficher = afficher;
		}

		@Override
		public void run() {
			BufferedReader br = null;
			try{
				InputStream stream = process.getInputStream();
				br = new BufferedReader(new InputStreamReader(stream));
				String line = null;
				while ((line = br.readLine()) != null) {
					if (afficher) {
						LOGGER.info(line);
					}
				}
			}catch (IOException ioe) {
				ioe.printStackTrace();
			}
			finally{
				if (br != null){
					try{
						br.close();
					}
					catch (IOException e) {
						LOGGER.warn("Erreur fermeture IO");
					}
				}
			}
		}
	}
	
	private static class Erreur extends Thread {
		private final Process process;
		private final boolean afficher;

		private Erreur(Process process, boolean afficher) {
			this.process = process;
			this.afficher = afficher;
		}

		@Override
		public void run() {
			BufferedReader br = null;
			try{
				InputStream stream = process.getErrorStream();
				br = new BufferedReader(new InputStreamReader(stream));
				String line = null;
				while ((line = br.readLine()) != null) {
					if (afficher) {
						// stderr lines are logged at error level, stdout lines at info.
						LOGGER.error(line);
					}
				}
			}catch (IOException ioe) {
				ioe.printStackTrace();
			}
			finally{
				if (br != null){
					try{
						br.close();
					}
					catch (IOException e) {
						LOGGER.warn("Erreur fermeture IO");
					}
				}
			}
		}
	}
}

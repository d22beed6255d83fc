package com.solvevan.bte.esic.portlet.command.actions;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.exec.CommandLine;
import org.apache.commons.exec.DefaultExecutor;
import org.apache.commons.exec.ExecuteWatchdog;
import org.apache.commons.exec.PumpStreamHandler;
import org.apache.commons.exec.ShutdownHookProcessDestroyer;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Lanceur de commandes
 */
public class TasksListCMD {
	private static final Logger LOGGER = LoggerFactory.getLogger(TasksListCMD.class);
	
	/**
	 * Détermine si JfServer est lancé
	 *
	 * @return true si JfServer est lancé, false sinon
	 * @throws Exception
	 */
	public boolean isJFServerLance() throws Exception{
		// True when at least one parsed line matches the image name.
		if (getListeTaches("JfServer.exe").size() > 0){
			return true;
		}
		else{
			return false;
		}
	}
	
	/**
	 * Détermine si ESIC est lancé
	 *
	 * @return true si ESIC est lancé, false sinon
	 * @throws Exception
	 */
	public boolean isESICLance() throws Exception{
		if (getListeTaches("esic.exe").size() > 0){
			return true;
		}
		else{
			return false;
		}
	}

	/**
	 * Retourne la liste des tâches en cours d'exécution
	 *
	 * @param imageName Le nom de l'application dont on veut connaître son lancement. Peut être null
	 * @return La liste des tâches en cours d'exécution
	 * @throws Exception
	 */
	public List<Task> getListeTaches(final String imageName) throws Exception {
		List<Task> taches = null;
		
		LOGGER.info("Exécution de tasklist...");
		CommandLine command = new CommandLine("tasklist");
		// /fo csv gives quoted comma-separated fields and /nh drops the header row, so each
		// non-blank line is parsed as one task.
		command.addArguments(new String[]{"/fo", "csv"});
		command.addArgument("/nh");
		if (imageName != null){
			// Kept as one array element so the filter, spaces included, reaches tasklist as a
			// single argument.
			command.addArguments(new String[]{"/fi", "IMAGENAME eq "+imageName});
		}
		// The watchdog kills tasklist if it runs longer than 10 s (10*1000 ms).
		ExecuteWatchdog watchDog = new ExecuteWatchdog(10*1000L);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// This constructor pumps both stdout and stderr into the same buffer.
		PumpStreamHandler streamHandler = new PumpStreamHandler(baos);
		
		// Destroys tasklist if the JVM shuts down while it is still running.
		ShutdownHookProcessDestroyer processDestroyer = new ShutdownHookProcessDestroyer();
		DefaultExecutor executor = new DefaultExecutor();
		executor.setStreamHandler(streamHandler);
		executor.setWatchdog(watchDog);
		executor.setProcessDestroyer(processDestroyer);
		
		// DefaultExecutor throws ExecuteException on a non-zero exit value, so a returned code is
		// always the success value.
		int retour = executor.execute(command);
		LOGGER.info("Code retour {}", retour);
		// Decoded with the platform default charset.
		taches = listRunningTasks(baos.toString());
		LOGGER.info("Fin exécution de tasklist.");
		return taches;
	}

	/**
	 * Standardisation de la liste des tâches en cours d'exécution
	 *
	 * @param chaineLue Le retour de la commande tasklist
	 * @return La liste standardisée des tâches en cours d'exécution
	 */
	public List<Task> listRunningTasks(final String chaineLue) {
        List<Task> tasklist = new ArrayList<Task>();
        BufferedReader input = new BufferedReader(new StringReader(chaineLue));
        String line = null;
        try {
            while ((line = input.readLine()) != null) {
            	if (!StringUtils.isBlank(line)){
        			// Quotes are stripped before splitting, so a comma inside a quoted field also
        			// splits it.
        			line = line.replaceAll("\"", "");
                	
                    Task task = new Task();
                    String[] taskAttributes = line.split(",");
                    // A line with fewer than five fields, such as a message line, is logged and
                    // skipped; if every line is skipped, the list is empty.
                    if (taskAttributes.length >= 5) {
                        task.setImageName(taskAttributes[0] == null ? "" : taskAttributes[0]);
                        task.setProcessID(taskAttributes[1] == null ? "" : taskAttributes[1]);
                        task.setSessionName(taskAttributes[2] == null ? "" : taskAttributes[2]);
                        task.setSessionNumber(taskAttributes[3] == null ? "" : taskAttributes[3]);
                        // Example: "JfServer.exe","1234","Console","1","12,345 K" splits into six
                        // fields, and fields 4 and 5 join to "12345 K".
                        if (taskAttributes.length == 5){
                        	task.setMemoryUsage(taskAttributes[4] == null ? "" : taskAttributes[4]);
                        }
                        else if (taskAttributes.length >= 6){
                        	// La mémoire utilisée contient un séparateur de milliers ',' découpé par le split
                        	task.setMemoryUsage((taskAttributes[4] == null ? "" : taskAttributes[4]) + (taskAttributes[5] == null ? "" : taskAttributes[5]));
                        }
                        LOGGER.info("Tâche en cours : {}", task);
                        tasklist.add(task);
                    }
                    else{
                		LOGGER.info("Message non traité : {}", line);
                    }
            	}
            }
        } catch (IOException ioex) {
        	// A read error is logged and the tasks parsed so far are still returned.
        	LOGGER.error("Erreur dans listRunningTasks : "+chaineLue, ioex);
        } finally {
            try {
				input.close();
			} catch (IOException e) {
            	LOGGER.warn("Erreur IO lors de la fermeture", e);
			}
        }
        return tasklist;
    }
    
	public static void main(String args[]) {
		TasksListCMD lanceur = new TasksListCMD();
		
		try {
			List<Task> taches = lanceur.getListeTaches("JfServer.exe");
			for (Task task : taches) {
				System.out.println(task);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
}
}

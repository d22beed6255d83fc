/*
 * Holds the five text columns of one task line, filled through setters by the tasklist parser and
 * read back only through toString; with no getters, callers check values by searching that string
 * for "name=value".
 */
package com.solvevan.bte.esic.portlet.command.actions;

/**
 * Une ligne de la liste des tâches renvoyée par la commande tasklist.
 */
public class Task {

	private String imageName;

	private String processID;

	private String sessionName;

	private String sessionNumber;

	/**
	 * Stored as the parser gives it, e.g. "12345 K" for the quoted CSV value "12,345 K".
	 */
	private String memoryUsage;

	public void setImageName(String imageName) {
		this.imageName = imageName;
	}

	public void setProcessID(String processID) {
		this.processID = processID;
	}

	public void setSessionName(String sessionName) {
		this.sessionName = sessionName;
	}

	public void setSessionNumber(String sessionNumber) {
		this.sessionNumber = sessionNumber;
	}

	public void setMemoryUsage(String memoryUsage) {
		this.memoryUsage = memoryUsage;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String toString() {
		// Unset fields print as "null"; the "field=value" pairs built here are what ActionsTest
		// searches for.
		return new StringBuilder("Task[imageName=").append(imageName)
				.append(", processID=").append(processID)
				.append(", sessionName=").append(sessionName)
				.append(", sessionNumber=").append(sessionNumber)
				.append(", memoryUsage=").append(memoryUsage)
				.append("]").toString();
	}
}

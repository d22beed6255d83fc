/*
 * Listens on a TCP port read from the connector properties and turns each incoming connection into
 * a message for the listeners. A single-thread executor runs the accept loop, which hands each
 * accepted socket to a five-thread pool. Each worker reads one line, wraps it in a MessageSocket
 * and calls fire, so listeners run on the pool threads, up to five at once. Closing stops the
 * worker pool, then the server socket, which ends the accept loop, and then the outer executor.
 */
package com.solvevan.BTE.connecteur.socket.impl;

import com.solvevan.BTE.connecteur.ConnecteurIn;
import com.solvevan.BTE.connecteur.impl.ConnecteurInAdapter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implementation du conecteur In utilisant les sockets.
 * 
 */
public class SocketConnecteurIn extends ConnecteurInAdapter implements ConnecteurIn {
	
	/**
	 * Objet Logger.
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(SocketConnecteurIn.class);
	
	/**
	 * Pool de Thread en attente d'ecoute sur la socket.
	 */
	private ExecutorService poolAcceptor = null;
	
	/**
	 * Acceptor du pool. 
	 */
	private Acceptor acceptor = null;
	
	@Override
	public void initConnexion(String nomDeLaConnexion) {
		
		super.initConnexion(nomDeLaConnexion);

		int port = SocketPropertiesSingleton.getSingleton().getSocketPortIn(nomDeLaConnexion);
		LOGGER.info("initConnexion : ouverture de la socket sur le port : " + port);
		
		// Created before the socket is opened so that closeConnexion, also reached from the
		// failure path below, always has an executor to shut down.
		poolAcceptor = Executors.newSingleThreadExecutor();
		
		try {
			ServerSocket server = new ServerSocket(port);
			this.acceptor = new Acceptor(server);
			poolAcceptor.execute(acceptor);
			
			
		} catch (IOException ioe) {
			
			LOGGER.error("Erreur IO dans la socket du ConnecteurIn", ioe);
			// If the port cannot be bound, acceptor is still null, and only the executor is shut
			// down.
			closeConnexion();
		}
		
	}
	
	/**
	 * Fermeture de la connexion.
	 */
	@Override
	public void closeConnexion() {
		
		if (acceptor != null) acceptor.close();
		
		poolAcceptor.shutdown();
		
		try {		
			// Returns once the accept loop has left run, which happens after acceptor.close has
			// closed the server socket; each of the two waits can take up to 60 seconds.
			poolAcceptor.awaitTermination(60, TimeUnit.SECONDS);
			
		} catch (InterruptedException ex) {
			
			LOGGER.warn("Erreur fermeture poolAcceptor", ex);
		}
		
		super.closeConnexion();
	}
	
	/**
	 * Thread Acceptor.
	 *
	 */		
	  private class Acceptor implements Runnable {
		    private static final int POOL_SIZE = 5; //Ponderer en fonction de l'efficacitee du traitement de reception des messages

		    private final ExecutorService pool;
		    final ServerSocket serverSocket;

		    public Acceptor(ServerSocket serverSocket) {
		    	this.serverSocket = serverSocket;
		        pool = Executors.newFixedThreadPool(POOL_SIZE);
		    }
		    
		    public void close(){
		    	
		    	pool.shutdown();
		    	
				try {
			    	pool.awaitTermination(60, TimeUnit.SECONDS);
					// Closing the server socket makes the blocked accept throw, which is what ends
					// the endless loop in run.
					serverSocket.close();
					
				} catch (IOException ex1) {
					
					LOGGER.warn("Erreur IO \u00e0 la fermeture serverSocket", ex1);

				} catch (InterruptedException ex) {
					
					LOGGER.warn("Erreur fermeture pool", ex);
				}
		    }

		    public void run() { // run the service
			    String encoding = SocketPropertiesSingleton.getSingleton().getEncoding();
			    
			    LOGGER.info("Acceptor/run : d\u00e9marrage du Thread d'\u00e9coute ");
		    	
		    	try {
			        for (;;) {
			            pool.execute(new Handler(serverSocket.accept(), encoding));
			        } 
		    	} catch (IOException ioe) {
		    		LOGGER.info("Acceptor/run : Arr\u00eat du Thread et fermeture du server Socket",   ioe);
		    		
		    	}
		    	
		    }
		    
		    class Handler implements Runnable {
		        private final Socket socket;
		        private String encoding = null;
		        Handler(Socket socket, String encoding) { this.socket = socket; this.encoding = encoding; }
		        public void run() {
		        	try {
		        		
		        		LOGGER.info("Acceptor/run : r\u00e9ception d'une information par le Thread d'\u00e9coute ");
		        	
		        		BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), encoding));
		        		// Only the first line of each connection is read, and anything after it is
		        		// dropped when the socket closes. A connection closed without sending
		        		// anything yields null and fires nothing.
		        		String line = in.readLine();
		        		LOGGER.info("Acceptor/run : Information r\u00e9ceptionn\u00e9e et transmise aux listeners:" + line);
		        		if (line != null) fire(new MessageSocket(line));
						
					} catch (IOException ioe) {

						LOGGER.info("Erreur lors d'une information par le Thread d'\u00e9coute",   ioe);
					
					} finally {
				        try {
							socket.close();
						} catch (IOException ex) {
							
							LOGGER.warn("Erreur IO \u00e0 la fermeture Socket", ex);
						}	
					}
		        }
		    }
	}
}

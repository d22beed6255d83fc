package com.solvevan.BTE.connecteur.socket.impl;

import com.solvevan.BTE.connecteur.ConnecteurOut;
import com.solvevan.BTE.connecteur.impl.ConnecteurOutAdapter;
import com.solvevan.BTE.connecteur.message.Message;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Sends each message over a new connection to the ip and port read at initConnexion.
 */
public class SocketConnecteurOut extends ConnecteurOutAdapter implements ConnecteurOut {

	private static final Logger LOGGER = LoggerFactory.getLogger(SocketConnecteurOut.class);
	
	private String ip;
	
	private int port;
	
	private String encoding;
	
	private Socket socket;
	
	@Override
	public void write(Message aMessage) throws IOException {
		
		super.write(aMessage);		
		
		// Only MessageSocket instances can be written. Any other Message type throws
		// ClassCastException.
		MessageSocket aMessageSocket = (MessageSocket) aMessage;
		
		try {
		
			// A new socket on every write, closed at its end whatever happens (finally below).
			socket = new Socket(ip, port);
			// The text is sent without a line break. readLine on the receiving side still returns
			// it once the stream ends.
			PrintWriter printLine = new PrintWriter(new BufferedWriter(new OutputStreamWriter(socket.getOutputStream(), encoding)),true);
			printLine.print(aMessageSocket.getMessage());
			// Closing the writer closes the socket's output stream and with it the connection.
			printLine.close();
			// PrintWriter keeps the I/O errors to itself: a message the peer did not take fails here.
			if (printLine.checkError()) throw new IOException("write : message non transmis");
			
		} catch (UnsupportedEncodingException e) {
			
			// An unknown encoding sends nothing, and is rethrown to the caller like the other I/O
			// errors.
			LOGGER.debug("write : Encoding exception", e);
			throw e;
			
		} catch (IOException e) {
			
			LOGGER.debug("write : Encoding I/O Exception", e);
			throw e;
			
		} finally {
			
			if (socket != null) socket.close();
		}
	}

	@Override
	public void initConnexion(String nomDeLaConnexion) {
		ISocketProperties socketProperties = SocketPropertiesSingleton.getSingleton();
		initConnexion(nomDeLaConnexion, socketProperties);

	}

	/**
	 * Initialisation de la connexion du connecteur.
	 */
	public void initConnexion(String nomDeLaConnexion, ISocketProperties socketProperties) {
		super.initConnexion(nomDeLaConnexion);
		
		ip = socketProperties.getSocketIPOUT(nomDeLaConnexion);
		port = socketProperties.getSocketPortOUT(nomDeLaConnexion);
		LOGGER.info("initConnexion : ouverture de la socket vers la machine : " + ip + " sur le port :" + port);
		encoding = socketProperties.getEncoding();
		LOGGER.info("initConnexion : l'encoding utilis\u00e9 est :" + encoding);



	}

	/**
	 * fermeture de la connexion du connecteur.
	 */
	@Override
	public void closeConnexion() {
		if(socket!=null) {
			try {
				socket.close();
			} catch (IOException e) {
				LOGGER.warn("closeConnexion : IOException",e);
			}
		}
		super.closeConnexion();
		
	}
	
	@Override
	public Message createMessage(Map<String, String> informations) {
		return new MessageSocket(informations);
	}
	
}

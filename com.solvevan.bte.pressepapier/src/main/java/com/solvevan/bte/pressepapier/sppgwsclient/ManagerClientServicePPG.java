/*
 * Builds one JAX-WS client proxy for ServicePPGWS from the localhost WSDL, lazily and once, and
 * hands it out through a shared instance.
 */
package com.solvevan.bte.pressepapier.sppgwsclient;

import com.solvevan.bte.pressepapier.serviceppg.ws.ServicePPGWS;

import java.net.URL;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ManagerClientServicePPG {

    private static final Logger logger = LoggerFactory.getLogger(ManagerClientServicePPG.class);

    public static ManagerClientServicePPG getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * The holder class is loaded only on the first getInstance call, and the JVM's class
     * initialisation creates INSTANCE exactly once across threads.
     */
    private static class Holder {

        static final ManagerClientServicePPG INSTANCE = new ManagerClientServicePPG();
    }

    private ServicePPGWS serviceppg = null;

    private ManagerClientServicePPG() {

    }

    /**
     * Synchronized so that only one thread runs initialiser. If it failed, this returns null and
     * the next call tries again.
     */
    public synchronized ServicePPGWS getClientServicePPG() {
        if (serviceppg == null) {
            initialiser();
        }
        return serviceppg;
    }

    private void initialiser() {
        try {
            logger.info("Initialisation WS");
            final long timeDebut = System.currentTimeMillis();
            final URL url = new URL("http://localhost:8080/BTEServicePPG/serviceppg?wsdl");

            final QName qnameService = new QName(
                "http://ws.serviceppg.pressepapier.bte.solvevan.com/",
                "ServicePPGWSService");

            // Service.create reads the WSDL here, so the endpoint must be reachable at this point.
            Service service = Service.create(url, qnameService);
            serviceppg = service.getPort(ServicePPGWS.class);

            logger.info("Fin initialisation WS");
            logger.info("Durée initialisation " + (System.currentTimeMillis() - timeDebut) + " ms.");

        } catch (final Exception ex) {
            // Any failure leaves serviceppg null rather than throwing.
            logger.error("Erreur lors de l'initialisation du WS", ex);

        }
    }
}

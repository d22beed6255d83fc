/*
 * JAX-WS client entry point that builds proxies for ServicePPGWS. A static block resolves the
 * default WSDL URL once, when the class loads. The no-argument constructor uses that URL, and the
 * two-argument one lets a caller point at another WSDL and service name. getServicePPGWSPort then
 * returns a proxy bound to the ServicePPGWSPort port.
 */
package com.solvevan.bte.pressepapier.serviceppg.ws;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.logging.Logger;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;
import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebServiceClient;
import javax.xml.ws.WebServiceFeature;

@WebServiceClient(name = "ServicePPGWSService", 
                  wsdlLocation = "http://localhost:8080/BTEServicePPG/serviceppg?wsdl",
                  targetNamespace = "http://ws.serviceppg.pressepapier.bte.solvevan.com/") 
public class ServicePPGWSService extends Service {

    private final static URL SERVICEPPGWSSERVICE_WSDL_LOCATION;
    private final static Logger logger = Logger.getLogger(ServicePPGWSService.class.getName());

    static {
        URL url = null;
        try {
            URL baseUrl = ServicePPGWSService.class.getResource(".");
            // Because the spec is an absolute http URL, baseUrl is ignored here, and a null from
            // getResource does no harm.
            url = new URL(baseUrl, "http://localhost:8080/BTEServicePPG/serviceppg?wsdl");
        } catch (MalformedURLException e) {
            // On a malformed URL only warnings are written and url stays null, so the field below
            // is null.
            logger.warning("Failed to create URL for the wsdl Location: 'http://localhost:8080/BTEServicePPG/serviceppg?wsdl', retrying as a local file");
            logger.warning(e.getMessage());
        }
        SERVICEPPGWSSERVICE_WSDL_LOCATION = url;
    }

    public ServicePPGWSService(URL wsdlLocation, QName serviceName) {
        super(wsdlLocation, serviceName);
    }

    public ServicePPGWSService() {
        // Service reads the WSDL at this location when it is constructed, and the service QName
        // must name a service in that WSDL.
        super(SERVICEPPGWSSERVICE_WSDL_LOCATION,
                new QName("http://ws.serviceppg.pressepapier.bte.solvevan.com/", "ServicePPGWSService"));
    }
    

    /**
     * 
     * @return
     *     returns ServicePPGWS
     */
    @WebEndpoint(name = "ServicePPGWSPort")
    public ServicePPGWS getServicePPGWSPort() {
        // The port QName must match a port in the WSDL; the returned proxy implements
        // ServicePPGWS.
        return super.getPort(new QName("http://ws.serviceppg.pressepapier.bte.solvevan.com/", "ServicePPGWSPort"),
                ServicePPGWS.class);
    }

    /**
     * 
     * @param features
     *            A list of {@link javax.xml.ws.WebServiceFeature} to configure on the proxy.  Supported features not in the <code>features</code> parameter will have their default values.
     * @return
     *     returns ServicePPGWS
     */
    @WebEndpoint(name = "ServicePPGWSPort")
    public ServicePPGWS getServicePPGWSPort(WebServiceFeature... features) {
        // For example, passing new AddressingFeature() here turns WS-Addressing on for this proxy
        // only.
        return super.getPort(new QName("http://ws.serviceppg.pressepapier.bte.solvevan.com/", "ServicePPGWSPort"),
                ServicePPGWS.class, features);
    }

}

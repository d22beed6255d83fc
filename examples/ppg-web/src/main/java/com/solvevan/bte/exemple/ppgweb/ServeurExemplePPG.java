// Example host for the Wicket clipboard panel (ppg.panel of com.solvevan.bte.esic.portlet.ppg): runs PPGWebApplication on an embedded
// Jetty, on loopback.
package com.solvevan.bte.exemple.ppgweb;

import java.net.InetSocketAddress;
import java.util.EnumSet;

import javax.servlet.DispatcherType;

import org.apache.wicket.protocol.http.WicketFilter;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.DefaultServlet;
import org.eclipse.jetty.servlet.FilterHolder;
import org.eclipse.jetty.servlet.ServletContextHandler;

/**
 * Lance l'exemple : {@code ServeurExemplePPG [port]} (18085 par défaut), puis
 * {@code http://127.0.0.1:<port>/?login=<login>}. Le service web du presse-papier est pris à l'adresse de
 * la propriété système {@code ppg.urlws} (voir applicationContexte-ppg.xml).
 */
public final class ServeurExemplePPG {

	private ServeurExemplePPG() {
	}

	public static void main(String[] args) throws Exception {
		int port = (args.length > 0) ? Integer.parseInt(args[0]) : 18085;
		Server server = new Server(new InetSocketAddress("127.0.0.1", port));

		ServletContextHandler contexte = new ServletContextHandler(ServletContextHandler.SESSIONS);
		contexte.setContextPath("/");
		FilterHolder wicket = new FilterHolder(WicketFilter.class);
		wicket.setInitParameter("applicationClassName", PPGWebApplication.class.getName());
		wicket.setInitParameter(WicketFilter.FILTER_MAPPING_PARAM, "/*");
		wicket.setInitParameter("configuration", "deployment");
		contexte.addFilter(wicket, "/*", EnumSet.of(DispatcherType.REQUEST));
		contexte.addServlet(DefaultServlet.class, "/");
		server.setHandler(contexte);

		server.start();
		server.join();
	}
}

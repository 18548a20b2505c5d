// Stand-in for the remote stats handler: prints each report and answers with its figures, one a line.
package server;

import java.io.OutputStream;
import java.net.InetSocketAddress;

import com.sun.net.httpserver.HttpServer;

public class StatsHandler {
    public static void main(String[] args) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", Integer.parseInt(args[0])), 0);
        server.createContext("/SSPMRemote/SSPMRemoteServInfoHandler.php", exchange -> {
            String query = exchange.getRequestURI().getQuery();
            System.out.println("Report: " + query);
            byte[] reply = query.replace('&', '\n').getBytes();
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
    }
}

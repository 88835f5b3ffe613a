/*
 * Stand-in for the ad network's portal, which can't be had here (an ad service is not rebuilt): a small
 * HTTP server that answers the advert request (/api/Advert/GetAdG) with FOLDER/advert.json and any other
 * path with the file of that name in FOLDER (the banner image), so what the app gets is the user's input.
 * Start: java stubs/adportal/AdPortal.java PORT FOLDER
 */
package adportal;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class AdPortal {

    public static HttpServer start(int port, Path folder) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI());
            Path file = folder.resolve(path.equals("/api/Advert/GetAdG")
                    ? "advert.json" : path.substring(path.lastIndexOf('/') + 1));
            if (Files.isRegularFile(file)) {
                byte[] body = Files.readAllBytes(file);
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
            } else {
                exchange.sendResponseHeaders(404, -1);
            }
            exchange.close();
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), Paths.get(args[1]));
        System.out.println("Ad portal on 127.0.0.1:" + args[0] + ", serving " + args[1]);
    }
}

package appcenter;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Stand-in for the app-center server: serves the files of stubs/appcenter (app_center.json, the
 * data HomePageActivity loads, and icon.png) over HTTP on this machine only. Run it from the
 * project root: java stubs/appcenter/AppCenterServer.java [port], 8089 by default.
 */
public class AppCenterServer {

    private static final Path DATA_DIR = Paths.get("stubs", "appcenter").toAbsolutePath().normalize();

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            Path file = DATA_DIR.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
            if (file.startsWith(DATA_DIR) && Files.isRegularFile(file)) {
                byte[] body = Files.readAllBytes(file);
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            } else {
                exchange.sendResponseHeaders(404, -1);
            }
            exchange.close();
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        start(port);
        System.out.println("App-center stand-in serving " + DATA_DIR + " on http://127.0.0.1:" + port + "/");
    }
}

// Stand-in for the more-apps catalogue server (www.moreapps.example), which cannot be had here.
// It serves one JSON file at the path RetrofitApi names, to direct requests and to requests sent
// to it as an HTTP proxy (absolute URIs), so -Dhttp.proxyHost/-Dhttp.proxyPort point the app's
// unchanged URL at it. It listens on loopback only.
//
// Start: java stubs/catalogue-server/CatalogueServer.java <json file> <port>

package catalogue;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class CatalogueServer {

    public static final String PATH = "/admin/examplestudio/ExampleStudioCatalog.php";

    /**
     * Starts serving the file on 127.0.0.1 at the given port (0 picks a free one). The file is
     * read on each request, so it may be edited while the server runs.
     */
    public static HttpServer start(final Path jsonFile, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            // A proxied request carries an absolute URI; its path is the same as a direct one's.
            boolean found = PATH.equals(exchange.getRequestURI().getPath());
            byte[] body = found ? Files.readAllBytes(jsonFile) : new byte[0];
            System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + (found ? 200 : 404));
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        if (args.length != 2) {
            System.err.println("usage: java CatalogueServer.java <json file> <port>");
            System.exit(2);
        }
        HttpServer server = start(Paths.get(args[0]), Integer.parseInt(args[1]));
        System.out.println("Catalogue stand-in on http://127.0.0.1:" + server.getAddress().getPort() + PATH);
    }
}

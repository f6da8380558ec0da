// Stand-in for the weather service's web API (the real host can't be reached here).
// It serves, for each request path, the file found under that path in a data folder: .json as
// application/json, .png as image/png, .html as text/html, anything else as bytes; a path with no
// file answers 404.
// Run: java stubs/server/WeatherServiceStub.java DATA_DIR [PORT]   (PORT defaults to 8321, the
// port of the app's base_url setting). Tests start it in-process on a folder they fill.
package stubs.server;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public final class WeatherServiceStub implements AutoCloseable {
    private final HttpServer server;

    public WeatherServiceStub(Path dataDir, int port) throws IOException {
        Path root = dataDir.toAbsolutePath().normalize();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            Path file = root.resolve(URI.create(exchange.getRequestURI().getRawPath()).getPath().substring(1)).normalize();
            byte[] body = file.startsWith(root) && Files.isRegularFile(file) ? Files.readAllBytes(file) : null;
            String name = file.getFileName() == null ? "" : file.getFileName().toString();
            exchange.getResponseHeaders().set("Content-Type", name.endsWith(".json") ? "application/json"
                    : name.endsWith(".png") ? "image/png" : name.endsWith(".html") ? "text/html" : "application/octet-stream");
            if (body == null) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            exchange.close();
        });
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    @Override
    public void close() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        WeatherServiceStub stub = new WeatherServiceStub(Paths.get(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 8321);
        System.out.println("Serving " + args[0] + " at http://127.0.0.1:" + stub.port() + "/");
    }
}

// Stand-in for the vendor's server (AppFirst.productsUrl, imageBaseUrl): on this machine, at the caller's port,
// serves get_all_products.php from products.json beside this file and image/<name> from the image folder.
package vendor;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class VendorServer {

    public static HttpServer start(final File folder, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                File icon = new File(new File(folder, "image"), new File(path).getName());
                byte[] body;
                if (path.equals("/get_all_products.php")) {
                    body = ("{\"success\":1,\"products\":" + new String(Files.readAllBytes(new File(folder, "products.json").toPath()),
                            StandardCharsets.UTF_8) + "}").getBytes(StandardCharsets.UTF_8);
                } else if (path.startsWith("/image/") && icon.isFile()) {
                    body = Files.readAllBytes(icon.toPath());
                } else {
                    body = new byte[0];
                }
                exchange.sendResponseHeaders(body.length > 0 ? 200 : 404, body.length > 0 ? body.length : -1);
                exchange.getResponseBody().write(body);
                exchange.close();
            }
        });
        server.start();
        return server;
    }
}

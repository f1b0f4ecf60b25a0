package adserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

/**
 * A plain stand-in for the ad server, which is an ad service and is not rebuilt here. It listens on
 * 127.0.0.1 at a free port, serves the config text it was given at GET /config, answers {} to every
 * POST and keeps the path and body of each; any other GET is not found.
 */
public class AdServerStub {

    public final HttpServer server;
    public final List<String[]> received = new CopyOnWriteArrayList<>();

    public AdServerStub(String config) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath().substring(1);
            String answer = "{}";
            int status = 200;
            if ("POST".equals(exchange.getRequestMethod())) {
                received.add(new String[]{path, new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)});
            } else if ("config".equals(path)) {
                answer = config;
            } else {
                status = 404;
            }
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /**
     * The bodies POSTed to path, in the order they came.
     */
    public List<String> bodies(String path) {
        return received.stream().filter(r -> r[0].equals(path)).map(r -> r[1]).collect(Collectors.toList());
    }

    public void stop() {
        server.stop(0);
    }
}

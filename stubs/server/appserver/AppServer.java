// Stand-in for the app's own server (http://app-server.example/app/), which can't be had here: it
// answers the three calls of RetrofitService and serves the news images, from stubs/server.json and
// stubs/images. The app keeps its real address; a run points http.proxyHost/http.proxyPort here.
package appserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class AppServer {

    private final Path dataFile;
    private final Path imageDir;
    private HttpServer server;

    public AppServer(Path dataFile, Path imageDir) {
        this.dataFile = dataFile;
        this.imageDir = imageDir;
    }

    public AppServer() {
        this(Paths.get("stubs/server.json"), Paths.get("stubs/images"));
    }

    /**
     * Starts on a free port of this machine and points the JVM's HTTP proxy settings at it.
     */
    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/app/", this::handle);
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/app/".length());
        JsonObject data = new Gson().fromJson(Files.readString(dataFile), JsonObject.class);
        JsonObject answer = new JsonObject();
        switch (name) {
            case "checkVersion":
                String version = query(exchange, "version");
                boolean older = version != null && compare(version, data.get("latestVersion").getAsString()) < 0;
                answer.addProperty("status", older ? 2 : 1);
                if (older) {
                    JsonObject update = new JsonObject();
                    update.add("link", data.get("storeLink"));
                    update.add("msg", data.get("updateMessage"));
                    answer.add("data", update);
                }
                break;
            case "getLink":
                if (!data.has("supportLink")) {
                    send(exchange, 404, "text/plain", "no support link".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                answer.add("data", data.get("supportLink"));
                break;
            case "getNotifications":
                JsonArray items = data.getAsJsonArray("notifications");
                answer.add("data", items == null ? new JsonArray() : items);
                break;
            default:
                Path image = imageDir.resolve(name);
                if (Files.isRegularFile(image)) {
                    send(exchange, 200, "image/png", Files.readAllBytes(image));
                } else {
                    send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                }
                return;
        }
        send(exchange, 200, "application/json", new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private static String query(HttpExchange exchange, String key) {
        String query = exchange.getRequestURI().getQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith(key + "=")) {
                return pair.substring(key.length() + 1);
            }
        }
        return null;
    }

    /**
     * Compares dotted version numbers part by part, a missing part counting as 0.
     */
    static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int diff = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}

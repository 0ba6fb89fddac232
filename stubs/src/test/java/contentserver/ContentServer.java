/*
 * Stand-in for the three servers the app talks to, which cannot be had here: the realtime
 * database's REST reads (GET /<path>.json from database.json), the settings endpoint
 * (POST or GET /settings, answered from settings.json) and the feed server (GET /feed/<name>,
 * built from the videos in media/<name>/, and GET /media/... for the files themselves).
 * It serves one data folder on the loopback address only.
 */
package contentserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class ContentServer {
    public static final int PORT = 8642;

    private final File root;
    private final HttpServer server;
    private final Map<String, AtomicInteger> served = new ConcurrentHashMap<>();

    public ContentServer(File root, int port) throws IOException {
        this.root = root;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            try {
                handle(exchange);
            } catch (Exception e) {
                send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            } finally {
                exchange.close();
            }
        });
    }

    public ContentServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public String address() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private void handle(HttpExchange exchange) throws Exception {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getQuery();
        if (path.equals("/settings")) {
            sendFile(exchange, new File(root, "settings.json"), "application/json");
        } else if (path.startsWith("/feed/")) {
            String name = path.substring("/feed/".length());
            boolean dashboard = query != null && query.contains("shape=dashboard");
            send(exchange, 200, "application/json", feed(name, dashboard).getBytes(StandardCharsets.UTF_8));
        } else if (path.startsWith("/media/") && !path.contains("..")) {
            served.computeIfAbsent(path, p -> new AtomicInteger()).incrementAndGet();
            sendFile(exchange, new File(root, path.substring(1)), contentType(path));
        } else if (path.endsWith(".json")) {
            Object node = new JSONTokener(read(new File(root, "database.json"))).nextValue();
            for (String key : path.substring(1, path.length() - ".json".length()).split("/")) {
                if (key.isEmpty()) continue;
                // Only objects are stepped into, so an array index such as /items/0.json gives
                // null here, while Firebase, which keeps arrays under numeric keys, returns that
                // element.
                node = node instanceof JSONObject ? ((JSONObject) node).opt(key) : null;
            }
            String body = node == null ? "null" : node instanceof String ? JSONObject.quote((String) node) : node.toString();
            send(exchange, 200, "application/json", body.getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 404, "text/plain", new byte[0]);
        }
    }

    /** One entry per video of media/<name>/, with the image of the same base name beside it. */
    private String feed(String name, boolean dashboard) throws Exception {
        File[] files = new File(root, "media/" + name).listFiles((dir, file) -> file.endsWith(".mp4"));
        JSONArray list = new JSONArray();
        if (files != null) {
            Arrays.sort(files);
            for (int i = 0; i < files.length; i++) {
                String video = "/media/" + name + "/" + files[i].getName();
                String base = files[i].getName().substring(0, files[i].getName().length() - 4);
                AtomicInteger count = served.get(video);
                String downloads = String.valueOf(count == null ? 0 : count.get());
                JSONObject entry = new JSONObject();
                entry.put(dashboard ? "module_data_id" : "id", String.valueOf(i + 1));
                entry.put(dashboard ? "url" : "video", address() + video);
                entry.put(dashboard ? "visit_count" : "downloads", downloads);
                entry.put("image", address() + "/media/" + name + "/" + base + ".png");
                list.put(entry);
            }
        }
        return new JSONObject().put(dashboard ? "dashboard_list" : "feed_list", list).toString();
    }

    private static String contentType(String path) {
        return path.endsWith(".mp4") ? "video/mp4" : path.endsWith(".png") ? "image/png" : "application/octet-stream";
    }

    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    private static void sendFile(HttpExchange exchange, File file, String type) throws IOException {
        if (!file.isFile()) {
            send(exchange, 404, "text/plain", new byte[0]);
        } else {
            send(exchange, 200, type, Files.readAllBytes(file.toPath()));
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }
}

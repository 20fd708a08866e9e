// Stands in for the app's remote servers (config "config.example/cal", feedback "api.example/cfk",
// the event / startup report endpoints and the speed-test file). The app reaches it as an HTTP
// proxy through the JVM's standard http.proxyHost / http.proxyPort settings; its URLs stay as
// they are. Requests come in absolute form, so dispatch is on host + path.
package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StandInServer {
    private final HttpServer server;
    private final ExecutorService executor;
    private final Map<String, List<Map<String, String>>> posts = new ConcurrentHashMap<>();

    private StandInServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "standin-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        // Contexts match on the URI path only: one context takes every request.
        server.createContext("/", this::handle);
        server.start();
    }

    /** Binds an ephemeral port on 127.0.0.1 and points the JVM's HTTP proxy settings at it. */
    public static StandInServer start() {
        return start(0);
    }

    public static StandInServer start(int port) {
        try {
            StandInServer s = new StandInServer(port);
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(s.port()));
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server cannot bind", e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** Stops serving. The proxy settings stay, so later requests fail here instead of leaving the machine. */
    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The forms posted to host + path, e.g. "api.example/cfk", oldest first. */
    public List<Map<String, String>> posts(String hostAndPath) {
        List<Map<String, String>> list = posts.get(hostAndPath);
        if (list == null) return Collections.emptyList();
        synchronized (list) {
            return new ArrayList<>(list);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI();
            String host = uri.getHost() != null ? uri.getHost()
                    : String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
            String key = host + uri.getPath();
            if ("POST".equals(ex.getRequestMethod())) {
                Map<String, String> form = parseForm(readAll(ex.getRequestBody()));
                posts.computeIfAbsent(key, k -> Collections.synchronizedList(new ArrayList<Map<String, String>>())).add(form);
                boolean hasPackage = form.containsKey("package");
                if ("api.example/cfk".equals(key)) {
                    String content = form.get("content");
                    if (hasPackage && content != null && !content.isEmpty()) {
                        sendJson(ex, "{\"status\":\"success\",\"code\":\"200\",\"txt\":\"feedback received\"}");
                    } else {
                        sendJson(ex, "{\"status\":\"fail\",\"code\":\"400\",\"error_description\":\""
                                + (hasPackage ? "content is empty" : "package is missing") + "\"}");
                    }
                } else if (hasPackage) {
                    sendJson(ex, "{\"status\":\"success\",\"code\":\"200\"}");
                } else {
                    sendJson(ex, "{\"status\":\"fail\",\"code\":\"400\",\"error_description\":\"package is missing\"}");
                }
            } else if ("config.example/cal".equals(key)) {
                sendJson(ex, new String(readConfig(), StandardCharsets.UTF_8));
            } else {
                sendFile(ex, Long.getLong("standin.fileBytes", 4L * 1024 * 1024));
            }
        } finally {
            ex.close();
        }
    }

    /** The config file named by -Dstandin.config, else config.json beside this class. Read on every request. */
    private static byte[] readConfig() throws IOException {
        String path = System.getProperty("standin.config");
        if (path != null) return Files.readAllBytes(Paths.get(path));
        try (InputStream in = StandInServer.class.getResourceAsStream("config.json")) {
            if (in == null) throw new IOException("standin/server/config.json is not on the class path");
            return readAll(in);
        }
    }

    private static void sendJson(HttpExchange ex, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, body.length);
        ex.getResponseBody().write(body);
    }

    private static void sendFile(HttpExchange ex, long size) throws IOException {
        ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
        ex.sendResponseHeaders(200, size);
        byte[] chunk = new byte[64 * 1024];
        OutputStream out = ex.getResponseBody();
        for (long left = size; left > 0; left -= chunk.length) {
            out.write(chunk, 0, (int) Math.min(chunk.length, left));
        }
    }

    private static Map<String, String> parseForm(byte[] body) throws IOException {
        Map<String, String> form = new LinkedHashMap<>();
        String text = new String(body, StandardCharsets.UTF_8);
        if (text.isEmpty()) return form;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return form;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}

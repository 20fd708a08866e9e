// Stands in for the app's remote servers (config "config.example/cal", feedback "api.example/cfk",
// the event / startup report endpoints and the speed-test file). The app reaches it as a proxy
// through the JVM's standard http(s).proxyHost / http(s).proxyPort settings; its URLs stay as
// they are. HTTPS comes as CONNECT: the tunnel ends TLS with the stand-in's own certificate, the
// key store that javax.net.ssl.trustStore names (the build makes it, see pom.xml), and hands the
// requests on to the HTTP side. Dispatch is on host + path; the app's hosts answer over HTTPS only.
package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

public final class StandInServer {
    private final HttpServer server;
    private final ExecutorService executor;
    private final Map<String, List<Map<String, String>>> posts = new ConcurrentHashMap<>();
    private final ServerSocket tlsProxy;
    /** Local ports of the tunnels' connections to the HTTP side: their requests came over TLS. */
    private final Set<Integer> tlsPorts = ConcurrentHashMap.newKeySet();
    /** The clients' open tunnels: stop closes them, as a server going down drops its connections. */
    private final Set<Socket> tunnels = ConcurrentHashMap.newKeySet();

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
        tlsProxy = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        SSLContext tls = serverTls();
        executor.execute(() -> {
            while (!tlsProxy.isClosed()) {
                Socket client;
                try {
                    client = tlsProxy.accept();
                } catch (IOException e) {
                    return;
                }
                tunnels.add(client);
                try {
                    executor.execute(() -> tunnel(client, tls));
                } catch (RejectedExecutionException e) {
                    // Accepted while stopping: the client is dropped, not left waiting.
                    close(client);
                    return;
                }
            }
        });
    }

    /** The key store named by javax.net.ssl.trustStore, which the app's TLS also trusts. */
    private static SSLContext serverTls() throws IOException {
        if (System.getProperty("javax.net.ssl.trustStore") == null) {
            System.setProperty("javax.net.ssl.trustStore", "target/standin-tls.p12");
            System.setProperty("javax.net.ssl.trustStorePassword", "standin");
        }
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "").toCharArray();
        try (InputStream in = Files.newInputStream(Paths.get(System.getProperty("javax.net.ssl.trustStore")))) {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, password);
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, password);
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(kmf.getKeyManagers(), null, null);
            return tls;
        } catch (GeneralSecurityException e) {
            throw new IOException("stand-in key store unusable", e);
        }
    }

    /** Answers one CONNECT, then carries the decrypted bytes both ways between client and HTTP side. */
    private void tunnel(Socket client, SSLContext tls) {
        try (Socket c = client) {
            InputStream in = c.getInputStream();
            // Skips the CONNECT request head, up to its empty line.
            for (int crlf = 0, b; crlf < 4 && (b = in.read()) != -1; ) crlf = (b == '\r' || b == '\n') ? crlf + 1 : 0;
            c.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            try (SSLSocket secure = (SSLSocket) tls.getSocketFactory().createSocket(c, null, c.getPort(), false);
                 Socket plain = new Socket(InetAddress.getLoopbackAddress(), port())) {
                secure.setUseClientMode(false);
                tlsPorts.add(plain.getLocalPort());
                executor.execute(() -> pipe(secure, plain));
                pipe(plain, secure);
                tlsPorts.remove(plain.getLocalPort());
            }
        } catch (IOException e) {
            // The client or the HTTP side went away: the tunnel ends.
        } finally {
            tunnels.remove(client);
        }
    }

    /** Copies until either side ends, then closes both, which ends the other direction too. */
    private static void pipe(Socket from, Socket to) {
        try {
            InputStream in = from.getInputStream();
            OutputStream out = to.getOutputStream();
            byte[] buf = new byte[16 * 1024];
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
                out.flush();
            }
        } catch (IOException e) {
            // closed below
        }
        close(from);
        close(to);
    }

    private static void close(Closeable c) {
        try {
            c.close();
        } catch (IOException e) {
            // already closed
        }
    }

    /** Binds an ephemeral port on 127.0.0.1 and points the JVM's HTTP and HTTPS proxy settings at it. */
    public static StandInServer start() {
        return start(0);
    }

    public static StandInServer start(int port) {
        try {
            StandInServer s = new StandInServer(port);
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(s.port()));
            System.setProperty("https.proxyHost", "127.0.0.1");
            System.setProperty("https.proxyPort", String.valueOf(s.tlsProxy.getLocalPort()));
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
        close(tlsProxy);
        for (Socket tunnel : tunnels) close(tunnel);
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
            // The app's own hosts answer over HTTPS only; the speed-test file comes over plain HTTP.
            if (("api.example".equals(host) || "config.example".equals(host)) && !tlsPorts.contains(ex.getRemoteAddress().getPort())) {
                ex.sendResponseHeaders(403, -1);
                return;
            }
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

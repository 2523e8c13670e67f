package com.jalnorio;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** A server on loopback for the tests: answers each path as last told, 404 otherwise, and keeps the paths asked for and the bodies posted. */
public class LoopbackServer implements AutoCloseable {
    private final HttpServer server;
    /**
     * Each answer is a {status, body} pair. The map is concurrent because the handler runs on the
     * server's threads while tests call answer().
     */
    private final Map<String, Object[]> answers = new ConcurrentHashMap<>();
    public final List<String> posted = new CopyOnWriteArrayList<>();
    public final List<String> requested = new CopyOnWriteArrayList<>();

    public LoopbackServer() throws IOException {
        // Port 0 lets the system pick a free port, and url() reads it back. A backlog of 0 means
        // the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            requested.add(exchange.getRequestURI().getPath());
            // The body is read even for GETs, so posted gets an entry (empty for GETs) for every
            // request and stays index-aligned with requested.
            posted.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            Object[] answer = answers.getOrDefault(exchange.getRequestURI().getPath(), new Object[]{404, ""});
            byte[] bytes = ((String) answer[1]).getBytes(StandardCharsets.UTF_8);
            // With length 0 (the empty 404 body), HttpServer sends a chunked reply and closing the
            // stream ends it.
            exchange.sendResponseHeaders((Integer) answer[0], bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
    }

    /**
     * A later answer for the same path replaces the earlier one. Returns this so that calls can be
     * chained.
     */
    public LoopbackServer answer(String path, int status, String body) {
        answers.put(path, new Object[]{status, body});
        return this;
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    @Override
    public void close() {
        // Delay 0 stops at once without waiting for exchanges still in flight.
        server.stop(0);
    }
}

// Stands in for the app's backend at https://orders.example/api/ (API.MainUrl): a small working
// replacement on the JDK's HTTP server, serving partner 14 and its restaurants from a data file.
// Run:   java -cp <classes> com.veltalio.backend.BackendServer [port=8080] [data=stubs/backend-data.json]
// Point the app at it with -Dbackend.url=http://127.0.0.1:<port>/api/ .
// Tests: BackendServer s = BackendServer.start(0, "stubs/backend-data.json"); s.baseUrl(); s.stop();
package com.veltalio.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class BackendServer {
    private final HttpServer http;
    private final ExecutorService pool;
    private final String data;
    volatile Shop shop; // package-private: the tests' billing switch (PaidBackend) sets its paid flag
    private volatile boolean verbose;
    private volatile boolean down;
    private final java.util.concurrent.atomic.AtomicInteger calls = new java.util.concurrent.atomic.AtomicInteger();

    private BackendServer(HttpServer http, ExecutorService pool, String data) throws IOException {
        this.http = http;
        this.pool = pool;
        this.data = data;
        reset();
    }

    /** Forgets everything the calls stored and starts again from the data file. */
    public void reset() throws IOException {
        Map<String, Object> map = Json.obj(Json.parse(data));
        if (map == null) throw new IOException("the data file is not a JSON object");
        shop = new Shop(map);
        down = false;
        calls.set(0);
    }

    /** Starts on the loopback address; port 0 picks a free port. */
    public static BackendServer start(int port, String dataFile) throws IOException {
        String text = new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8);
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        ExecutorService pool = Executors.newFixedThreadPool(4);
        final BackendServer s = new BackendServer(http, pool, text);
        http.createContext("/api/", new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException { s.serve(ex); }
        });
        http.setExecutor(pool);
        http.start();
        return s;
    }

    public int port() { return http.getAddress().getPort(); }

    public String baseUrl() { return "http://127.0.0.1:" + port() + "/api/"; }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** What the calls stored, for tests to read: the orders by id, and the customers. */
    public Map<Long, Map<String, Object>> orders() { return shop.orders; }

    public List<Map<String, Object>> customers() { return shop.customers; }

    /** Tests only: sets one field of a restaurant (e.g. order_status) until the next reset. */
    public void setRestaurantField(long id, String key, Object value) { shop.setRestaurantField(id, key, value); }

    /** Tests only: while down, every call is dropped unanswered, as if the backend had stopped. */
    public void setDown(boolean down) { this.down = down; }

    /** Tests only: how many calls reached the backend since the last reset. */
    public int calls() { return calls.get(); }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        String data = args.length > 1 ? args[1] : "stubs/backend-data.json";
        BackendServer s = start(port, data);
        s.verbose = true;
        System.out.println("Backend replacement serving " + data + " at " + s.baseUrl());
        System.out.println("Run the app with -Dbackend.url=" + s.baseUrl());
    }

    private void serve(HttpExchange ex) throws IOException {
        calls.incrementAndGet();
        if (down) {
            ex.close();
            return;
        }
        Shop.Reply reply;
        Shop.Req req = new Shop.Req();
        try {
            req.method = ex.getRequestMethod().toUpperCase();
            String path = ex.getRequestURI().getRawPath().substring("/api/".length());
            for (String p : path.split("/")) if (!p.isEmpty()) req.seg.add(decode(p));
            String q = ex.getRequestURI().getRawQuery();
            if (q != null) {
                for (String kv : q.split("&")) {
                    if (kv.isEmpty()) continue;
                    int eq = kv.indexOf('=');
                    req.query.put(decode(eq < 0 ? kv : kv.substring(0, eq)), eq < 0 ? "" : decode(kv.substring(eq + 1)));
                }
            }
            for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
                if (!h.getValue().isEmpty()) req.headers.put(h.getKey().toLowerCase(), h.getValue().get(0));
            }
            String host = ex.getRequestHeaders().getFirst("Host");
            // gateway links point back at the address the client used (e.g. 10.0.2.2 from an emulator)
            req.origin = "http://" + (host != null && host.matches("[A-Za-z0-9.:\\[\\]-]+") ? host : "127.0.0.1:" + port());
            String body = read(ex.getRequestBody()).trim();
            if (!body.isEmpty()) {
                Map<String, Object> parsed;
                try { parsed = Json.obj(Json.parse(body)); } catch (IllegalArgumentException e) { parsed = null; }
                if (parsed == null) throw new IllegalArgumentException("The body is not a JSON object");
                req.body = parsed;
            }
            reply = shop.handle(req);
        } catch (IllegalArgumentException e) {
            reply = new Shop.Reply(400, Shop.map("errors", java.util.Arrays.asList(e.getMessage())));
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = new Shop.Reply(500, Shop.map("errors", java.util.Arrays.asList(String.valueOf(e))));
        }
        byte[] out = (reply.html ? (String) reply.body : Json.write(reply.body)).getBytes(StandardCharsets.UTF_8);
        for (Map.Entry<String, String> h : reply.headers.entrySet()) ex.getResponseHeaders().set(h.getKey(), h.getValue());
        ex.getResponseHeaders().set("Content-Type", (reply.html ? "text/html" : "application/json") + "; charset=utf-8");
        ex.sendResponseHeaders(reply.status, out.length);
        OutputStream os = ex.getResponseBody();
        os.write(out);
        os.close();
        if (verbose) System.out.println(req.method + " " + ex.getRequestURI() + " -> " + reply.status);
    }

    /** Percent-decoding only: the app sends query values raw, so a '+' stays a '+'. */
    private static String decode(String s) {
        try { return URLDecoder.decode(s.replace("+", "%2B"), "UTF-8"); } catch (Exception e) { return s; }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
        return new String(b.toByteArray(), StandardCharsets.UTF_8);
    }
}

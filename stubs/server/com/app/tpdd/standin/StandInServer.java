// Stand-in for the web APIs the app calls (see README): an HTTP server on a free port of
// 127.0.0.1 that answers /HOST/PATH?Q from a small catalogue. The app reaches it through the
// "server" setting, which AsyncHttpClientUtil puts in front of every request.
package com.app.tpdd.standin;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class StandInServer {

    /** Answers one request: a String or byte[] as it is, anything else as JSON. */
    public interface Endpoint {
        Object answer(Request request) throws IOException;
    }

    public static class Request {
        public final String path;
        /** What follows the endpoint's own path, without the leading "/"; "" when nothing does. */
        public final String rest;
        public final Map<String, String> query;

        Request(String path, String rest, Map<String, String> query) {
            this.path = path;
            this.rest = rest;
            this.query = query;
        }

        public String param(String name) {
            return query.getOrDefault(name, "");
        }

        public int intParam(String name, int defValue) {
            try {
                return Integer.parseInt(param(name));
            } catch (NumberFormatException e) {
                return defValue;
            }
        }
    }

    public final Catalogue catalogue = new Catalogue();
    private final Map<String, Endpoint> endpoints = new LinkedHashMap<>();
    private final HttpServer http;

    private StandInServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::handle);
        on("img", request -> Files.png(request.rest.replace(".png", "")));
        on("file", request -> Files.file(request.rest));
        RingApi.register(this);
        VideoApi.register(this);
        ArticleApi.register(this);
        MeizuApi.register(this);
        SearchApi.register(this);
        WallpaperApi.register(this);
    }

    public static StandInServer start() throws IOException {
        StandInServer server = new StandInServer();
        server.http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
    }

    /** The value of the app's "server" setting, e.g. http://127.0.0.1:40123. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** A picture of one solid colour made from the id. */
    public String imageUrl(String id) {
        return url() + "/img/" + id + ".png";
    }

    /** A small file whose kind follows its extension (mp3, mp4). */
    public String fileUrl(String name) {
        return url() + "/file/" + name;
    }

    /** Registers an endpoint for HOST/PATH; it also answers HOST/PATH/anything. */
    public void on(String hostAndPath, Endpoint endpoint) {
        endpoints.put(hostAndPath, endpoint);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        String key = path;
        while (!endpoints.containsKey(key) && key.contains("/")) {
            key = key.substring(0, key.lastIndexOf('/'));
        }
        Endpoint endpoint = endpoints.get(key);
        int status = 200;
        byte[] body;
        String type = "application/json; charset=utf-8";
        try {
            if (endpoint == null) {
                status = 404;
                body = ("no endpoint for " + path).getBytes(StandardCharsets.UTF_8);
            } else {
                String rest = path.length() > key.length() ? path.substring(key.length() + 1) : "";
                Object answer = endpoint.answer(new Request(path, rest, query(exchange.getRequestURI().getRawQuery())));
                if (answer instanceof byte[]) {
                    body = (byte[]) answer;
                    type = Files.type(path);
                } else {
                    String text = answer instanceof String ? (String) answer : new Gson().toJson(answer);
                    body = text.getBytes(StandardCharsets.UTF_8);
                }
            }
        } catch (RuntimeException | IOException e) {
            status = 500;
            body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                query.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return query;
    }
}

package com.norlaro.desicharades.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the game server that Constants.BASE_URL names (".../desi_charades/Slim/"), which
 * is not served here. Plain Java on 127.0.0.1 and a free port; tests and the start run it and
 * set Constants.BASE_URL to baseUrl(). Parameters come from the query string or a form body.
 * Paths, each answered with JSON:
 * - deviceRegister: {"status":"1"} when devicetoken and deviceuid are non-empty, else "0".
 * - getCategoryWords: the file DATA_FILE as it is,
 *   {"status":"1","categories":[CATTable rows],"words":[WORDTable rows]}.
 * - register, unregister: {"status":"1"} when regId is non-empty, else "0".
 * Every call's parameters are recorded; requests(path) returns them.
 */
public class GameServerStandIn {

    /** Read relative to the working directory, which is the repository root for tests. */
    public static final String DATA_FILE = "stubs/server-data.json";

    private final Map<String, List<Map<String, String>>> requests = new HashMap<>();
    private HttpServer server;

    /** Starts the server and returns its port. */
    public int start() throws IOException {
        final byte[] data = Files.readAllBytes(Paths.get(DATA_FILE));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath().substring(1);
                Map<String, String> params = new HashMap<>();
                parse(exchange.getRequestURI().getRawQuery(), params);
                parse(readBody(exchange.getRequestBody()), params);
                synchronized (requests) {
                    if (!requests.containsKey(path)) {
                        requests.put(path, new ArrayList<Map<String, String>>());
                    }
                    requests.get(path).add(params);
                }
                byte[] answer;
                if (path.equals("deviceRegister")) {
                    answer = status(!isEmpty(params.get("devicetoken")) && !isEmpty(params.get("deviceuid")));
                } else if (path.equals("getCategoryWords")) {
                    answer = data;
                } else if (path.equals("register") || path.equals("unregister")) {
                    answer = status(!isEmpty(params.get("regId")));
                } else {
                    exchange.sendResponseHeaders(404, -1);
                    exchange.close();
                    return;
                }
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                exchange.sendResponseHeaders(200, answer.length);
                OutputStream out = exchange.getResponseBody();
                out.write(answer);
                out.close();
            }
        });
        server.start();
        return getPort();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** The parameters of each call to path (for instance "register"), oldest first. */
    public List<Map<String, String>> requests(String path) {
        synchronized (requests) {
            List<Map<String, String>> list = requests.get(path);
            return list == null ? Collections.<Map<String, String>>emptyList() : new ArrayList<>(list);
        }
    }

    private static byte[] status(boolean ok) throws IOException {
        return ("{\"status\":\"" + (ok ? "1" : "0") + "\"}").getBytes("UTF-8");
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int length;
        while ((length = in.read(buffer)) > 0) {
            body.write(buffer, 0, length);
        }
        return body.toString("UTF-8");
    }

    private static void parse(String form, Map<String, String> params) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            String[] kv = pair.split("=", 2);
            params.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
    }
}

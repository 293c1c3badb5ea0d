// Stand-in for the app's statistics server (https://stats.example/hmoinsert/index.php), which cannot be had.
// It takes SendData's form POST on loopback, checks the fields, keeps every row it accepts and answers
// {"result":2}; a request it rejects gets 400 or 404 with {"errors":[{"message":...}]}. GET lists the rows.
// Start: mvn -q compile && java -cp target/classes hmoinsert.StatsServer 8080
package hmoinsert;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

public class StatsServer {

    public static final String PATH = "/hmoinsert/index.php";
    static final List<String> NUMBERS = Arrays.asList("centers", "calctime", "time");
    static final List<String> FLAGS = Arrays.asList("isannulene", "ischain", "ismoebius", "isantipauli", "ishetero", "isdrawed");
    static final List<String> TEXTS = Arrays.asList("password", "devicemodel", "devicebrand", "devicearch", "devicecpu",
            "devicedimensions", "deviceos", "devicememory", "app_ver_code", "app_ver_name", "lang", "country", "device_id");

    private final HttpServer server;
    private final List<Map<String, String>> rows = Collections.synchronizedList(new ArrayList<Map<String, String>>());

    /**
     * Listens on the loopback address; port 0 takes a free port.
     */
    public StatsServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + PATH;
    }

    public List<Map<String, String>> rows() {
        return new ArrayList<>(rows);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            if (!exchange.getRequestURI().getPath().equals(PATH)) {
                answer(exchange, 404, error("no such page"));
            } else if (exchange.getRequestMethod().equals("GET")) {
                answer(exchange, 200, rows().toString());
            } else if (!exchange.getRequestMethod().equals("POST")) {
                answer(exchange, 405, error("POST only"));
            } else {
                Map<String, String> row = parse(new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next());
                String problem = check(row);
                if (problem != null) {
                    answer(exchange, 400, error(problem));
                } else {
                    rows.add(row);
                    answer(exchange, 200, "{\"result\":2}");
                }
            }
        } catch (RuntimeException e) {
            answer(exchange, 400, error("unreadable request"));
        }
    }

    static Map<String, String> parse(String form) throws IOException {
        Map<String, String> fields = new LinkedHashMap<>();
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return fields;
    }

    /**
     * @return what is wrong with the row, null when it is accepted
     */
    static String check(Map<String, String> row) {
        for (String field : NUMBERS) {
            if (!row.containsKey(field) || !row.get(field).matches("-?\\d+")) return field + " must be a number";
        }
        for (String field : FLAGS) {
            if (!"true".equals(row.get(field)) && !"false".equals(row.get(field))) return field + " must be true or false";
        }
        for (String field : TEXTS) {
            if (!row.containsKey(field)) return field + " is missing";
        }
        return null;
    }

    static String error(String message) {
        return "{\"errors\":[{\"message\":\"" + message.replace("\"", "'") + "\"}]}";
    }

    private static void answer(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        StatsServer server = new StatsServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("statistics stand-in at " + server.url());
    }
}

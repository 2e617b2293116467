// Stand-in of the app's HTTP API for local runs and tests: answers the methods the app posts from
// the data file beside it (data.json) and serves a placeholder image. Its purchase check always
// refuses.
package apistub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * POSTs to any path are API calls (form field "data": base64 JSON with "method_name", "page",
 * "cat_id", "radio_id", ...); a GET of /image.png gives the placeholder image. Replies are
 * {"lantevik": [records..., {"success": ..., "msg": ...}]}.
 */
public class ApiServer {

    static final String DATA_FILE = "stubs/server/apistub/data.json";
    static final int PAGE_SIZE = 10;

    private final JsonObject data;
    private final byte[] image;

    ApiServer() throws IOException {
        data = JsonParser.parseString(Files.readString(Paths.get(DATA_FILE))).getAsJsonObject();
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics g = img.getGraphics();
        g.setColor(new Color(0x8E24AA));
        g.fillRect(0, 0, 64, 64);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        image = out.toByteArray();
    }

    /**
     * Starts a server on 127.0.0.1 (port 0 picks a free one) and returns its base URL, e.g.
     * "http://127.0.0.1:8080/"; the app's AppConfig.apiUrl is that plus "speed_api.php".
     */
    public static String start(int port) throws IOException {
        ApiServer api = new ApiServer();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", api::handle);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /**
     * Run from the project root with the port as the argument.
     */
    public static void main(String[] args) throws IOException {
        System.out.println("API: " + start(Integer.parseInt(args[0])) + "speed_api.php");
    }

    private void handle(HttpExchange exchange) throws IOException {
        if (exchange.getRequestMethod().equals("GET")) {
            if (exchange.getRequestURI().getPath().equals("/image.png")) {
                send(exchange, 200, "image/png", image);
            } else {
                send(exchange, 404, "text/plain", new byte[0]);
            }
            return;
        }
        String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String field = "";
        for (String pair : form.split("&")) {
            if (pair.startsWith("data=")) {
                field = URLDecoder.decode(pair.substring(5), StandardCharsets.UTF_8);
            }
        }
        JsonObject request = JsonParser.parseString(
                new String(Base64.getMimeDecoder().decode(field), StandardCharsets.UTF_8)).getAsJsonObject();
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
        JsonObject reply = new JsonObject();
        reply.add("lantevik", answer(request, base));
        send(exchange, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    private JsonArray answer(JsonObject request, String base) {
        String method = request.get("method_name").getAsString();
        int page = request.get("page").getAsInt();
        JsonArray reply = new JsonArray();
        List<JsonObject> stations = new ArrayList<>();
        data.getAsJsonArray("stations").forEach(s -> stations.add(s.getAsJsonObject()));
        switch (method) {
            case "all_songs" -> addPage(reply, stations, page, base);
            case "most_viewed" -> {
                stations.sort(Comparator.comparingInt((JsonObject s) -> s.get("total_views").getAsInt()).reversed());
                addPage(reply, stations, page, base);
            }
            case "cat_songs" -> {
                String catId = request.get("cat_id").getAsString();
                stations.stream().filter(s -> s.get("cat_id").getAsString().equals(catId))
                        .forEach(s -> reply.add(station(s, base)));
            }
            case "cat_list" -> {
                List<JsonObject> categories = new ArrayList<>();
                data.getAsJsonArray("categories").forEach(c -> categories.add(category(c.getAsJsonObject(), base)));
                int from = Math.min((page - 1) * PAGE_SIZE, categories.size());
                categories.subList(from, Math.min(from + PAGE_SIZE, categories.size())).forEach(reply::add);
            }
            case "song_view" -> {
                String radioId = request.get("radio_id").getAsString();
                stations.stream().filter(s -> s.get("radio_id").getAsString().equals(radioId))
                        .forEach(s -> s.addProperty("total_views", s.get("total_views").getAsInt() + 1));
            }
            case "app_details" -> reply.add(data.get("app_details"));
            case "verify_purchase" -> {
                // A licence server: the stand-in has no licences, so every check is refused.
                reply.add(status("-1", "Purchase code not verified."));
                return reply;
            }
            default -> {
                reply.add(status("0", "Unknown method " + method));
                return reply;
            }
        }
        reply.add(status("1", "success"));
        return reply;
    }

    private void addPage(JsonArray reply, List<JsonObject> stations, int page, String base) {
        int from = Math.min((page - 1) * PAGE_SIZE, stations.size());
        stations.subList(from, Math.min(from + PAGE_SIZE, stations.size())).forEach(s -> reply.add(station(s, base)));
    }

    /**
     * A station as the app reads it: the stored fields plus stream and image URLs on this server
     * and its category's fields.
     */
    private JsonObject station(JsonObject stored, String base) {
        JsonObject s = stored.deepCopy();
        s.addProperty("total_views", stored.get("total_views").getAsString());
        s.addProperty("url", base + "stream/" + stored.get("radio_id").getAsString());
        s.addProperty("image", base + "image.png");
        s.addProperty("image_thumb", base + "image.png");
        for (var c : data.getAsJsonArray("categories")) {
            if (c.getAsJsonObject().get("cid").getAsString().equals(stored.get("cat_id").getAsString())) {
                category(c.getAsJsonObject(), base).entrySet().forEach(e -> s.add(e.getKey(), e.getValue()));
            }
        }
        return s;
    }

    private JsonObject category(JsonObject stored, String base) {
        JsonObject c = stored.deepCopy();
        c.addProperty("category_image", base + "image.png");
        c.addProperty("category_image_thumb", base + "image.png");
        return c;
    }

    private static JsonObject status(String success, String msg) {
        JsonObject s = new JsonObject();
        s.addProperty("success", success);
        s.addProperty("msg", msg);
        return s;
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}

// Stand-in for the forum's server: a small JDK HTTP server on loopback that keeps the forum's data
// in memory, loaded from stubs/forum-seed.json, answers every call of clients.Api and serves the
// pictures of stubs/img and the uploaded ones.
package forum;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class ForumServer {
    private static final Pattern PART_NAME = Pattern.compile("name=\"([^\"]*)\"");

    public final List<String> calls = new CopyOnWriteArrayList<>();
    /** Paths answered with an error status and no body, until the next reset. */
    public final List<String> failing = new CopyOnWriteArrayList<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final String base;
    private JsonObject data;

    public ForumServer(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        base = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getAddress().getPort() + "/";
        server.createContext("/", this::handle);
        server.start();
        reset();
    }

    public String url() {
        return base;
    }

    public synchronized void reset() throws IOException {
        data = new JsonParser().parse(Files.readString(Path.of("stubs/forum-seed.json")).replace("$BASE/", base)).getAsJsonObject();
        uploads.clear();
        calls.clear();
        failing.clear();
    }

    public synchronized JsonObject find(String name, String key, String value) {
        JsonArray rows = where(name, key, value);
        return rows.size() == 0 ? null : rows.get(0).getAsJsonObject();
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        calls.add(path);
        byte[] body = exchange.getRequestBody().readAllBytes();
        byte[] answer;
        if (path.startsWith("img/")) {
            Path file = Path.of("stubs", path);
            answer = uploads.containsKey(path) ? uploads.get(path) : Files.exists(file) ? Files.readAllBytes(file) : null;
        } else {
            answer = failing.contains(path) ? null : answer(path, params(exchange, body)).toString().getBytes(UTF_8);
        }
        if (answer == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
        }
        exchange.close();
    }

    private static Map<String, String> params(HttpExchange exchange, byte[] body) {
        Map<String, String> params = new HashMap<>();
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        String text = new String(body, ISO_8859_1);
        if (type.startsWith("multipart/")) {
            for (String part : text.split(Pattern.quote("--" + type.substring(type.indexOf("boundary=") + 9)))) {
                int head = part.indexOf("\r\n\r\n");
                Matcher name = PART_NAME.matcher(part.substring(0, Math.max(head, 0)));
                if (name.find()) {
                    params.put(name.group(1), part.substring(head + 4, part.length() - 2));
                }
            }
            return params;
        }
        for (String pair : (exchange.getRequestURI().getRawQuery() + "&" + text).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), UTF_8));
            }
        }
        return params;
    }

    private JsonObject answer(String path, Map<String, String> params) {
        JsonObject answer = new JsonObject();
        JsonObject user = find("users", "user_id", params.get("user_id"));
        long now = System.currentTimeMillis() / 1000;
        if (params.containsKey("user_id") && user == null) {
            return refusal(answer, "Kullanıcı bulunamadı");
        }
        answer.addProperty("error", false);
        switch (path) {
            case "login":
                JsonObject found = find("users", "username", params.get("username"));
                if (found == null || !found.get("password").getAsString().equals(params.get("password"))) {
                    return refusal(answer, "Kullanıcı adı veya şifre hatalı..!");
                }
                answer.add("xf_user", withoutPassword(found));
                break;
            case "profile":
                answer.add("xf_user", withoutPassword(user));
                break;
            case "session_olustur":
                JsonObject session = row(params);
                session.addProperty("start", now);
                session.addProperty("last", now);
                data.getAsJsonArray("sessions").add(session);
                answer.addProperty("message", "Oturum açıldı");
                break;
            case "session_guncel":
                JsonObject open = find("sessions", "user_id", params.get("session_user_id"));
                if (open == null) {
                    return refusal(answer, "Oturum bulunamadı");
                }
                open.addProperty("last", now);
                answer.addProperty("message", "Oturum güncellendi");
                break;
            case "token_kayit":
                user.addProperty("token", params.get("token"));
                break;
            case "sohbet_resim":
                user.add("sohbet_resim", find("users", "user_id", params.get("resim_user_id")).get("resim"));
                answer.add("message", picture("sohbet_resim", user.get("sohbet_resim").getAsString()));
                break;
            case "kategoriler":
                answer.add("categories", where("categories", "user_group_id", params.get("user_group_id")));
                break;
            case "bannerlar":
                answer.add("banners", data.get("banners"));
                break;
            case "konular":
                answer.add("xf_thread", withUsers(where("threads", "node_id", params.get("node_id")), null, null));
                break;
            case "mesajlar":
                JsonArray posts = withUsers(where("posts", "thread_id", params.get("thread_id")), "post_resim", "resim");
                for (JsonElement post : posts) {
                    JsonObject attachment = find("attachments", "content_id", post.getAsJsonObject().get("content_id").getAsString());
                    if (attachment != null) {
                        post.getAsJsonObject().add("filename", attachment.get("filename"));
                    }
                }
                answer.add("xf_post", posts);
                break;
            case "ekler":
                answer.add("xf_attachment_data", where("attachments", "content_id", params.get("content_id")));
                break;
            case "konusmalar":
                JsonArray conversations = new JsonArray();
                for (JsonElement conversation : data.getAsJsonArray("conversations")) {
                    if (conversation.getAsJsonObject().getAsJsonArray("recipients").contains(user.get("user_id"))) {
                        conversations.add(conversation);
                    }
                }
                answer.add("xf_conversation_master", withUsers(conversations, null, null));
                break;
            case "konusma_baslat":
                JsonObject conversation = row(params, "title", "message");
                conversation.addProperty("start_date", now);
                conversation.add("recipients", new JsonArray());
                conversation.getAsJsonArray("recipients").add(user.get("user_id"));
                conversation.getAsJsonArray("recipients").add(new JsonPrimitive(Integer.valueOf(params.get("to_user_id"))));
                conversation.add("sohbet_title_resim", user.get("resim"));
                data.getAsJsonArray("conversations").add(conversation);
                break;
            case "sohbet":
                answer.add("xf_conversation_message", withUsers(data.getAsJsonArray("chat"), "sohbet_resim", "sohbet_resim"));
                break;
            case "sohbet_gonder":
                data.getAsJsonArray("chat").add(row(params, "message"));
                break;
            case "resim_yukle":
                user.addProperty("resim", upload(params.get("resim")));
                answer.add("message", picture("resim", user.get("resim").getAsString()));
                break;
            case "banner_yukle":
                JsonObject banner = picture("resim", upload(params.get("resim")));
                data.getAsJsonArray("banners").add(banner);
                answer.add("message", banner);
                break;
            default:
                return refusal(answer, "Bilinmeyen istek: " + path);
        }
        return answer;
    }

    private static JsonObject refusal(JsonObject answer, String message) {
        answer.addProperty("error", true);
        answer.addProperty("message", message);
        return answer;
    }

    private static JsonObject withoutPassword(JsonObject user) {
        JsonObject copy = user.deepCopy();
        copy.remove("password");
        return copy;
    }

    private static JsonObject row(Map<String, String> params, String... keys) {
        JsonObject row = new JsonObject();
        row.addProperty("user_id", Integer.valueOf(params.get("user_id")));
        for (String key : keys) {
            row.addProperty(key, params.get(key));
        }
        return row;
    }

    private static JsonObject picture(String key, String url) {
        JsonObject picture = new JsonObject();
        picture.addProperty(key, url);
        return picture;
    }

    private String upload(String bytes) {
        String name = "img/yukleme" + (uploads.size() + 1) + ".png";
        uploads.put(name, bytes.getBytes(ISO_8859_1));
        return base + name;
    }

    private JsonArray where(String name, String key, String value) {
        JsonArray rows = new JsonArray();
        for (JsonElement row : data.getAsJsonArray(name)) {
            if (row.getAsJsonObject().get(key).getAsString().equals(value)) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** Copies of the rows with the author's name and, where asked, one of the author's pictures. */
    private JsonArray withUsers(JsonArray rows, String pictureKey, String userPicture) {
        JsonArray joined = new JsonArray();
        for (JsonElement element : rows) {
            JsonObject row = element.getAsJsonObject().deepCopy();
            JsonObject author = find("users", "user_id", row.get("user_id").getAsString());
            row.add("username", author.get("username"));
            if (pictureKey != null) {
                row.add(pictureKey, author.get(userPicture));
            }
            joined.add(row);
        }
        return joined;
    }
}

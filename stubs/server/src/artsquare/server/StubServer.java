/*
 * Stand-in for the app's own backend server, which is not to be had here: a small HTTP server on
 * 127.0.0.1 that answers the app's API (under /artsquare/api/, always HTTP 200 with
 * {code, message, data}, 10200 on success) from data kept in memory and seeded from
 * artsquare/server/seed.json. It also plays the Qiniu upload host (POST multipart to "/", files
 * served back under /files/) and WeChat's side of sign-in (wechatCode). Started in-process by the
 * tests, or from the command line through main.
 */
package artsquare.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final String PREFIX = "/artsquare/api/";
    private final HttpServer http;
    private Api api;

    private StubServer(int port) throws IOException {
        System.setProperty("java.awt.headless", "true");
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        reset();
        http.start();
    }

    /** Starts a server on the port (0 = a free one). */
    public static StubServer start(int port) throws IOException {
        return new StubServer(port);
    }

    public String baseUrl() {
        return host() + "/artsquare/";
    }

    private String host() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** Drops everything the API changed and loads the seed data again. */
    public synchronized void reset() {
        try (InputStream in = StubServer.class.getResourceAsStream("seed.json")) {
            api = new Api(new String(in.readAllBytes(), StandardCharsets.UTF_8), baseUrl(), host() + "/files");
        } catch (IOException e) {
            throw new IllegalStateException("seed data unreadable", e);
        }
    }

    /** The last SMS code sent to that phone. */
    public synchronized String smsCode(String phone) {
        return api.smsCodes.get(phone);
    }

    /** The text shown in the image code with that key. */
    public synchronized String imageCode(String codeKey) {
        return api.imageCodes.get(codeKey);
    }

    /** WeChat's side of sign-in: a one-time code for that WeChat account, which api/wechat/auth exchanges. */
    public synchronized String wechatCode(String account) {
        String code = Api.token();
        api.wechatCodes.put(code, account);
        return code;
    }

    public static void main(String[] args) throws IOException {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 8080).baseUrl());
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            synchronized (this) {
                if (path.startsWith("/files/")) {
                    byte[] file = api.files.get(path.substring(7));
                    String mime = URLConnection.guessContentTypeFromName(path);
                    send(ex, file == null ? 404 : 200, mime == null ? "application/octet-stream" : mime,
                            file == null ? new byte[0] : file);
                } else if (path.equals("/") && type.startsWith("multipart/form-data")) {
                    Object[] reply = api.upload(multipart(body, type));
                    send(ex, (Integer) reply[0], "application/json", GSON.toJson(reply[1]).getBytes(StandardCharsets.UTF_8));
                } else if (path.startsWith(PREFIX)) {
                    Object reply = api.call(path.substring(PREFIX.length()), params(ex.getRequestURI().getRawQuery(), body));
                    boolean page = reply instanceof String;
                    send(ex, 200, page ? "text/html;charset=UTF-8" : "application/json;charset=UTF-8",
                            (page ? (String) reply : GSON.toJson(reply)).getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 404, "text/plain", new byte[0]);
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) ex.getResponseBody().write(body);
    }

    /** Query and body parameters: form fields, or the top-level members of a JSON object. */
    private static Map<String, String> params(String query, byte[] body) {
        Map<String, String> p = new HashMap<>();
        form(query, p);
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (text.startsWith("{")) {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(text).getAsJsonObject().entrySet()) {
                JsonElement v = e.getValue();
                if (!v.isJsonNull()) p.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
            }
        } else {
            form(text, p);
        }
        return p;
    }

    private static void form(String text, Map<String, String> p) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
            p.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static Map<String, byte[]> multipart(byte[] body, String type) {
        Map<String, byte[]> parts = new LinkedHashMap<>();
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
        if (!b.find()) return parts;
        for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote("--" + b.group(1)))) {
            int i = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(i < 0 ? "" : part.substring(0, i));
            if (!name.find()) continue;
            String content = part.substring(i + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            parts.put(name.group(1), content.getBytes(StandardCharsets.ISO_8859_1));
        }
        return parts;
    }
}

// Stand-in for the app's servers (the REST hosts under IxberoServer/rest/ixbero and AppServer/rest/app,
// the main.ashx handler and the file/picture hosts), which can't be had. A small in-memory server on the
// JDK's HTTP server, bound to a loopback port; the app reaches it through the ixbero.server setting
// (see com.ixbero.union.tools.HttpUtils.localize).
package com.ixbero.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.function.BiFunction;

public class Backend {
    public static final String PROPERTY = "ixbero.server";

    private static String base;
    private static JsonObject seed;
    private static final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private static int fileCount;
    private static final Random RANDOM = new Random();

    /** Starts the server once on 127.0.0.1 and a free port; sets and returns the ixbero.server address. */
    public static synchronized String start() {
        if (base != null) {
            System.setProperty(PROPERTY, base); // another sandbox's server may have taken the setting
            return base;
        }
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", Backend::serve);
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "backend");
                t.setDaemon(true);
                return t;
            }));
            server.start();
            base = "http://127.0.0.1:" + server.getAddress().getPort();
            // the app file that the version answers name: a placeholder, as no build of the app is had here
            files.put(seed().getAsJsonObject("appversion").get("file").getAsString(),
                    "ixbero placeholder apk".getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        System.setProperty(PROPERTY, base);
        return base;
    }

    /** The rows whose members, as read reads them, equal each key/value pair given (key, value, key, value ...). */
    static List<JsonObject> where(List<JsonObject> rows, BiFunction<JsonObject, String, String> read, String... keyValues) {
        List<JsonObject> out = new ArrayList<>();
        rows:
        for (JsonObject o : rows) {
            for (int i = 0; i < keyValues.length; i += 2) {
                if (!keyValues[i + 1].equals(read.apply(o, keyValues[i]))) {
                    continue rows;
                }
            }
            out.add(o);
        }
        return out;
    }

    /** Sets each named member of to from from, as read reads it: "Name" copies Name, "Name=Other" takes from's Other. */
    static void copy(JsonObject to, JsonObject from, BiFunction<JsonObject, String, String> read, String... names) {
        for (String name : names) {
            int eq = name.indexOf('=');
            to.addProperty(eq < 0 ? name : name.substring(0, eq), read.apply(from, eq < 0 ? name : name.substring(eq + 1)));
        }
    }

    /** A call refused part-way; Rest and Ashx answer it with their own failure envelope (code: Ashx's ret). */
    static final class Refusal extends RuntimeException {
        final int code;

        Refusal(int code, String msg) {
            super(msg, null, false, false);
            this.code = code;
        }
    }

    /** Today as yyyy-MM-dd. */
    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    /** A new six-digit SMS verification code. */
    static String smsCode() {
        return String.format("%06d", RANDOM.nextInt(1000000));
    }

    /** Keeps the bytes and returns the URL that serves them. */
    public static synchronized String storeFile(String name, byte[] data) {
        String safe = name == null ? "file" : name.replaceAll("[^A-Za-z0-9._-]", "_");
        String key = (++fileCount) + "_" + safe;
        files.put(key, data);
        return start() + "/files/" + key;
    }

    /** The seed data: provinces, cities, hospitals, departments, specialties and the app version. */
    public static synchronized JsonObject seed() {
        if (seed == null) {
            InputStream in = Backend.class.getResourceAsStream("/backend/seed.json");
            seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        return seed;
    }

    /** The seeded cities ({id, city}) of a province. */
    static List<JsonObject> cities(String province) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement p : seed().getAsJsonArray("provinces")) {
            if (p.getAsJsonObject().get("province").getAsString().equals(province)) {
                for (JsonElement c : p.getAsJsonObject().getAsJsonArray("cities")) {
                    list.add(c.getAsJsonObject());
                }
            }
        }
        return list;
    }

    /** The seeded departments (first level, with their second levels); of one hospital when it is a seeded one. */
    static List<JsonObject> departments(String hospital) {
        Set<String> names = null;
        for (JsonElement h : seed().getAsJsonArray("hospitals")) {
            if (h.getAsJsonObject().get("name").getAsString().equals(hospital)) {
                names = new HashSet<>();
                for (JsonElement n : h.getAsJsonObject().getAsJsonArray("sections")) {
                    names.add(n.getAsString());
                }
            }
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement d : seed().getAsJsonArray("departments")) {
            if (names == null || names.contains(d.getAsJsonObject().get("onesections").getAsString())) {
                list.add(d.getAsJsonObject());
            }
        }
        return list;
    }

    private static void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] body = readAll(ex.getRequestBody());
        int status = HttpURLConnection.HTTP_OK;
        byte[] answer;
        String type = "application/json; charset=utf-8";
        try {
            if (path.startsWith("/files/")) {
                answer = files.get(path.substring("/files/".length()));
                type = path.matches("(?i).*\\.(jpe?g|png|gif)$") ? "image/" + path.replaceAll(".*\\.", "").toLowerCase().replace("jpg", "jpeg")
                        : path.endsWith(".html") ? "text/html; charset=utf-8" : "application/octet-stream";
                if (answer == null) {
                    status = HttpURLConnection.HTTP_NOT_FOUND;
                    answer = new byte[0];
                }
            } else {
                Map<String, String> params = new LinkedHashMap<>();
                parseQuery(ex.getRequestURI().getRawQuery(), params);
                String contentType = ex.getRequestHeaders().getFirst("Content-Type");
                byte[] upload = readBody(contentType, body, params);
                String page = path.contains("/VIEW/") ? Ashx.page(path, params) : null;
                if (path.contains("/rest/")) {
                    answer = Rest.handle(path.substring(path.indexOf("/rest/") + 6), params.get("info"), upload)
                            .getBytes(StandardCharsets.UTF_8);
                } else if (path.endsWith(".ashx")) {
                    answer = Ashx.handle(params, upload).getBytes(StandardCharsets.UTF_8);
                } else if (page != null) {
                    answer = page.getBytes(StandardCharsets.UTF_8);
                    type = "text/html; charset=utf-8";
                } else {
                    status = HttpURLConnection.HTTP_NOT_FOUND;
                    answer = new byte[0];
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = HttpURLConnection.HTTP_INTERNAL_ERROR;
            answer = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, answer.length == 0 ? -1 : answer.length);
        if (answer.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(answer);
            }
        }
        ex.close();
    }

    /**
     * Puts form fields into params and returns uploaded file bytes (or null). A body that is bare JSON
     * (the REST client posts its info JSON so) becomes the field "info".
     */
    private static byte[] readBody(String contentType, byte[] body, Map<String, String> params) {
        if (body.length == 0) {
            return null;
        }
        String ct = contentType == null ? "" : contentType.toLowerCase();
        if (ct.startsWith("multipart/")) {
            return parseMultipart(contentType, body, params);
        }
        String text = new String(body, StandardCharsets.UTF_8);
        if (ct.startsWith("application/x-www-form-urlencoded") && !text.trim().startsWith("{")) {
            parseQuery(text, params);
            return null;
        }
        if (text.trim().startsWith("{")) {
            params.put("info", text.trim());
            return null;
        }
        return body; // a plain stream upload
    }

    private static void parseQuery(String query, Map<String, String> params) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(decode(k), decode(v));
        }
    }

    /** %-decodes s; s itself when it is not %-encoded. */
    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s; // not %-encoded (e.g. a bare '%' or '{')
        }
    }

    static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] parseMultipart(String contentType, byte[] body, Map<String, String> params) {
        String boundary = contentType.replaceAll("(?i).*boundary=\"?([^\";]+)\"?.*", "$1");
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] upload = null;
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break; // closing delimiter
            }
            start += 2; // CRLF after the delimiter
            int next = indexOf(body, delim, start);
            if (next < 0) {
                break;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            int dataStart = headerEnd + 4;
            int dataEnd = next - 2; // CRLF before the next delimiter
            byte[] data = new byte[Math.max(0, dataEnd - dataStart)];
            System.arraycopy(body, dataStart, data, 0, data.length);
            String name = headers.replaceAll("(?is).*\\bname=\"([^\"]*)\".*", "$1");
            if (headers.toLowerCase().contains("filename=")) {
                upload = data;
            } else {
                params.put(name, new String(data, StandardCharsets.UTF_8));
            }
            pos = next;
        }
        return upload;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = from; i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}

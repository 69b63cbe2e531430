// Part of the CRM backend stand-in: one request's parameters (query, JSON, urlencoded or multipart body) and token header.
package crmserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public final class Req {
    public final String path;                                   // e.g. "user/public/login"
    public final String token;                                  // XX-token header, or null
    public final Map<String, JsonElement> params = new HashMap<>();
    public final Map<String, byte[]> files = new HashMap<>();   // multipart file parts by field name
    public final Map<String, String> fileNames = new HashMap<>();

    Req(String path, String token) {
        this.path = path;
        this.token = token;
    }

    static Req read(HttpExchange ex, String path) throws IOException {
        Req r = new Req(path, ex.getRequestHeaders().getFirst("XX-token"));
        if (ex.getRequestURI().getRawQuery() != null) r.form(ex.getRequestURI().getRawQuery());
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).toLowerCase();
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (type.startsWith("multipart/")) {
            r.multipart(body, type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"));
        } else if (text.startsWith("{")) {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(text).getAsJsonObject().entrySet())
                r.params.put(e.getKey(), e.getValue());
        } else if (!text.isEmpty()) {
            r.form(text);
        }
        return r;
    }

    private void form(String s) {
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), StandardCharsets.UTF_8);
            String v = i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8);
            params.put(k, new JsonPrimitive(v));
        }
    }

    private void multipart(byte[] body, String boundary) {
        String all = new String(body, StandardCharsets.ISO_8859_1);  // 1 char = 1 byte, so file bytes survive
        for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int sep = part.indexOf("\r\n\r\n");
            if (sep < 0) continue;
            String head = part.substring(0, sep);
            String value = part.substring(sep + 4);
            if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
            String name = head.replaceAll("(?s).*?\\bname=\"([^\"]*)\".*", "$1");
            byte[] bytes = value.getBytes(StandardCharsets.ISO_8859_1);
            if (head.contains("filename=\"")) {
                files.put(name, bytes);
                fileNames.put(name, head.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1"));
            } else {
                params.put(name, new JsonPrimitive(new String(bytes, StandardCharsets.UTF_8)));
            }
        }
    }

    public boolean has(String k) {
        JsonElement e = params.get(k);
        return e != null && !e.isJsonNull() && !(e.isJsonPrimitive() && e.getAsString().isEmpty());
    }

    /** The value as text ("" when missing); 0 and "0" both give "0". */
    public String str(String k) {
        JsonElement e = params.get(k);
        if (e == null || e.isJsonNull()) return "";
        return e.isJsonPrimitive() ? e.getAsString().trim() : e.toString();
    }

    /** The value as a number (a number or a numeric string); def when missing, empty or not numeric. */
    public long num(String k, long def) {
        try {
            return has(k) ? (long) Double.parseDouble(str(k)) : def;
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** A JSON array as sent, or a single value as a one-element array ("1,2" text is split at commas). */
    public JsonArray arr(String k) {
        JsonElement e = params.get(k);
        if (e != null && e.isJsonArray()) return e.getAsJsonArray();
        JsonArray a = new JsonArray();
        if (has(k)) for (String s : str(k).split(",")) a.add(s.trim());
        return a;
    }
}

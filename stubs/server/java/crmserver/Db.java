// Part of the CRM backend stand-in: the in-memory data, tables of JSON rows loaded from seed.json.
package crmserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class Db {
    private final JsonObject root;

    /** Loads crmserver/seed.json. Its "seed_now" is the moment the seed describes: every number in a field
     *  ending in "_time" is moved by (now - seed_now), so the data keeps its age (today's calls stay today's). */
    static Db seed() {
        try (InputStream in = Db.class.getResourceAsStream("seed.json")) {
            if (in == null) throw new IllegalStateException("crmserver/seed.json is not on the classpath");
            JsonObject root = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            // an hour into today at least, so the seed's calls of "40 minutes ago" stay today's just after midnight
            long shift = Math.max(now(), dayStart(0) + 3600) - root.remove("seed_now").getAsLong();
            for (Map.Entry<String, JsonElement> t : root.entrySet())
                if (t.getValue().isJsonArray())
                    for (JsonElement row : t.getValue().getAsJsonArray()) shiftTimes(row.getAsJsonObject(), shift);
            return new Db(root);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void shiftTimes(JsonObject row, long shift) {
        for (Map.Entry<String, JsonElement> f : row.entrySet()) {
            JsonElement v = f.getValue();
            if (f.getKey().endsWith("_time") && v.isJsonPrimitive() && v.getAsJsonPrimitive().isNumber() && v.getAsLong() > 0)
                f.setValue(new com.google.gson.JsonPrimitive(v.getAsLong() + shift));
        }
    }

    private Db(JsonObject root) {
        this.root = root;
    }

    public static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** Start of the day `offset` days from today (local time), in Unix seconds. */
    public static long dayStart(long offset) {
        return java.time.LocalDate.now().plusDays(offset).atStartOfDay(java.time.ZoneId.systemDefault()).toEpochSecond();
    }

    public JsonArray table(String name) {
        if (!root.has(name)) root.add(name, new JsonArray());
        return root.getAsJsonArray(name);
    }

    public List<JsonObject> rows(String table) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : table(table)) list.add(e.getAsJsonObject());
        return list;
    }

    /** Rows whose field equals value, compared as text (so 0 and "0" match). */
    public List<JsonObject> where(String table, String field, Object value) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject row : rows(table)) if (s(row, field).equals(String.valueOf(value))) list.add(row);
        return list;
    }

    public JsonObject find(String table, String field, Object value) {
        List<JsonObject> list = where(table, field, value);
        return list.isEmpty() ? null : list.get(0);
    }

    /** Adds the row with the next free id and returns that id. */
    public long insert(String table, JsonObject row) {
        long id = 0;
        for (JsonObject r : rows(table)) id = Math.max(id, n(r, "id"));
        row.addProperty("id", id + 1);
        table(table).add(row);
        return id + 1;
    }

    public static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        if (e == null || e.isJsonNull()) return "";
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    public static long n(JsonObject o, String k) {
        try {
            return (long) Double.parseDouble(s(o, k));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}

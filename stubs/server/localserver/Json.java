/*
 * Replacement for the app's backend (which can't be had here): small helpers of localserver.LocalServer:
 * reading and building Gson JSON objects, paging (currentPage/pageSize), and the date formats the app uses.
 */
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

final class Json {
    private Json() {}

    /** An object from key/value pairs; values are strings, numbers, booleans, JSON elements or lists of them. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int k = 0; k < kv.length; k += 2) o.add((String) kv[k], tree(kv[k + 1]));
        return o;
    }

    static JsonElement tree(Object v) {
        if (v instanceof JsonElement e) return e;
        if (v instanceof String s) return new JsonPrimitive(s);
        if (v instanceof Number n) return new JsonPrimitive(n);
        if (v instanceof Boolean b) return new JsonPrimitive(b);
        if (v instanceof List<?> l) {
            JsonArray a = new JsonArray();
            for (Object x : l) a.add(tree(x));
            return a;
        }
        throw new IllegalArgumentException("not JSON: " + v);
    }

    /** The objects of an array member, as a mutable list sharing the objects. */
    static List<JsonObject> list(JsonObject o, String k) {
        List<JsonObject> out = new ArrayList<>();
        if (o.has(k)) for (JsonElement e : o.getAsJsonArray(k)) out.add(e.getAsJsonObject());
        return out;
    }

    private static JsonPrimitive prim(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e != null && e.isJsonPrimitive() ? e.getAsJsonPrimitive() : null;
    }

    static String s(JsonObject o, String k) { JsonPrimitive p = prim(o, k); return p == null ? "" : p.getAsString(); }

    static int i(JsonObject o, String k) { return (int) d(o, k); }

    static long l(JsonObject o, String k) {
        JsonPrimitive p = prim(o, k);
        try { return p == null ? 0 : p.isNumber() ? p.getAsLong() : Long.parseLong(p.getAsString().trim()); }
        catch (NumberFormatException e) { throw new LocalServer.Fail(400, "参数错误: " + k); }
    }

    static double d(JsonObject o, String k) {
        JsonPrimitive p = prim(o, k);
        try { return p == null ? 0 : p.isNumber() ? p.getAsDouble() : Double.parseDouble(p.getAsString().trim()); }
        catch (NumberFormatException e) { throw new LocalServer.Fail(400, "参数错误: " + k); }
    }

    static double round2(double v) { return Math.round(v * 100) / 100.0; }

    /** One page of rows: currentPage from 1, pageSize 1..100 (the app sends 10). */
    record Page<T>(List<T> rows, int page, int size, int total) {
        static <T> Page<T> of(List<T> all, LocalServer.Req q) {
            int page = Math.max(1, q.qi("currentPage", 1)), size = Math.min(100, Math.max(1, q.qi("pageSize", 10)));
            long from = (long) (page - 1) * size;
            List<T> rows = from >= all.size() ? List.of() : all.subList((int) from, (int) Math.min(all.size(), from + size));
            return new Page<>(rows, page, size, all.size());
        }

        /** head + {total, currentPage, currentCount (the page size), infos: [...]}. */
        JsonObject into(JsonObject head, Function<? super T, JsonObject> row) {
            JsonArray infos = new JsonArray();
            for (T t : rows) infos.add(row.apply(t));
            head.addProperty("total", total);
            head.addProperty("currentPage", page);
            head.addProperty("currentCount", size);
            head.add("infos", infos);
            return head;
        }
    }

    /** Dates in the JVM's zone (the app, under Robolectric, formats in the same zone). */
    static final class Dates {
        private static final ZoneId ZONE = ZoneId.systemDefault();
        private static final DateTimeFormatter SECOND = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"),
                MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"), DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd"),
                SLASH = DateTimeFormatter.ofPattern("yyyy/MM/dd"), COMPACT = DateTimeFormatter.ofPattern("yyyyMMdd");

        /** Wall-clock ms read through java.time (Robolectric rewrites System.currentTimeMillis in sandboxed classes). */
        static long now() { return Instant.now().toEpochMilli(); }

        static LocalDate date(long ms) { return Instant.ofEpochMilli(ms).atZone(ZONE).toLocalDate(); }

        static String second(long ms) { return SECOND.format(Instant.ofEpochMilli(ms).atZone(ZONE)); }

        static String minute(long ms) { return MINUTE.format(Instant.ofEpochMilli(ms).atZone(ZONE)); }

        static String day(LocalDate d) { return DAY.format(d); }

        static String slash(LocalDate d) { return SLASH.format(d); }

        /** yyyyMMdd (separators are ignored, so "yyyy/MM/dd" and "yyyy-MM-dd" work too). */
        static LocalDate parseDay(String v) {
            try { return LocalDate.parse(v.replaceAll("\\D", ""), COMPACT); }
            catch (RuntimeException e) { throw new LocalServer.Fail(400, "日期格式错误: " + v); }
        }

        /** "5m", "3h", "40d" in milliseconds. */
        static long age(String v) {
            long n = Long.parseLong(v.substring(0, v.length() - 1));
            return switch (v.charAt(v.length() - 1)) {
                case 'm' -> n * 60_000L;
                case 'h' -> n * 3_600_000L;
                case 'd' -> n * 86_400_000L;
                default -> throw new IllegalArgumentException("seed: bad age " + v);
            };
        }
    }
}

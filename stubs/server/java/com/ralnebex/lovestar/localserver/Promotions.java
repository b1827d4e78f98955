// Stands in for the app's remote server: the promotions its operator schedules for the app's
// places (the home page's side slots, its window), kept in a file, and their pictures beside it.
package com.ralnebex.lovestar.localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.Map;
import java.util.TreeMap;

/** e/schdlevnts: every scheduled promotion, grouped by its place. */
final class Promotions {

    /** The operator's promotions, one a line: place|id|title|image|link|last day (yyyy-mm-dd). */
    static final String FILE = System.getProperty("lovestar.promotions", "stubs/server/promotions.txt");

    private Promotions() {
    }

    static void list(JsonObject out) {
        Map<Integer, JsonArray> places = new TreeMap<>();
        try {
            for (String line : Files.readAllLines(Paths.get(FILE), StandardCharsets.UTF_8)) {
                if (line.isBlank()) continue;
                String[] p = line.split("\\|");
                JsonObject promotion = new JsonObject();
                promotion.addProperty("id", Long.parseLong(p[1]));
                promotion.addProperty("ttl", p[2]);
                promotion.addProperty("imgurl", p[3]);
                promotion.addProperty("url", p[4]);
                // Taken off at the end of its last day.
                promotion.addProperty("pllofftmstp", LocalDate.parse(p[5]).plusDays(1).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli());
                places.computeIfAbsent(Integer.parseInt(p[0]), k -> new JsonArray()).add(promotion);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        JsonArray events = new JsonArray();
        places.forEach((place, list) -> {
            JsonObject event = new JsonObject();
            event.addProperty("evnttp", place);
            event.add("lst", list);
            events.add(event);
        });
        out.add("evnts", events);
    }

    /**
     * The picture at a path that a promotion names (its image), read from beside the file: null when
     * no promotion names the path, empty when the picture is missing.
     */
    static byte[] picture(String path) {
        try {
            for (String line : Files.readAllLines(Paths.get(FILE), StandardCharsets.UTF_8)) {
                if (line.isBlank() || !line.split("\\|")[3].equals(path)) continue;
                Path picture = Paths.get(FILE).resolveSibling(path);
                return Files.exists(picture) ? Files.readAllBytes(picture) : new byte[0];
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return null;
    }
}

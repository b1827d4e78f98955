// Stands in for the app's remote server: the sticker packs its shop holds, with the pictures and
// the zip of each pack that it serves at f/ like any other file.
package com.ralnebex.lovestar.localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Packs as the client reads them: list entries, details with their stickers ("emts"), zips. */
final class StickerShop {

    private StickerShop() {
    }

    /** Two packs of four: one for everyone, one for members. */
    static void stock(Store store) {
        pack(store, 1, "Cat days", false);
        pack(store, 2, "Love notes", true);
    }

    /**
     * A pack under emt/{id}/: its logo and thumbnail, each sticker's picture (png/) and animation
     * (gif/), and emt/{id}.zip holding those two folders, which the download answers with.
     */
    private static void pack(Store store, long id, String name, boolean membersOnly) {
        String dir = "emt/" + id + "/";
        JsonObject pack = new JsonObject();
        pack.addProperty("ecid", id);
        pack.addProperty("ecn", name);
        pack.addProperty("desc", name + ": four stickers");
        pack.addProperty("logo", "f/" + dir + "logo.png");
        pack.addProperty("turl", "f/" + dir + "thumb.png");
        pack.addProperty("durl", "thumb.png");
        pack.addProperty("in", 1);
        pack.addProperty("cr", "local server");
        pack.addProperty("rd", dir);
        pack.addProperty("nmp", membersOnly ? 1 : 0);
        store.files.put(dir + "logo.png", picture(id * 10, "png"));
        store.files.put(dir + "thumb.png", picture(id * 10 + 1, "png"));
        JsonArray stickers = new JsonArray();
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            for (int i = 1; i <= 4; i++) {
                JsonObject sticker = new JsonObject();
                sticker.addProperty("eid", id * 100 + i);
                sticker.addProperty("en", name + " " + i);
                sticker.addProperty("url", i + ".gif");
                sticker.addProperty("turl", i + ".png");
                sticker.addProperty("rdyn", "gif");
                sticker.addProperty("rsta", "png");
                sticker.addProperty("rurl", "f/" + dir);
                stickers.add(sticker);
                for (String format : new String[]{"gif", "png"}) {
                    byte[] file = picture(id * 100 + i, format);
                    store.files.put(dir + i + "." + format, file);
                    out.putNextEntry(new ZipEntry(format + "/" + i + "." + format));
                    out.write(file);
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        store.files.put("emt/" + id + ".zip", zip.toByteArray());
        pack.add("emts", stickers);
        store.stickerPacks.put(id, pack);
    }

    /** A 64 px square of coloured speckles, the same for the same seed. */
    private static byte[] picture(long seed, String format) {
        Random random = new Random(seed);
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) image.setRGB(x, y, random.nextInt(0x1000000));
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(image, format, bytes);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return bytes.toByteArray();
    }

    /** A list entry: the pack without its stickers. */
    static JsonObject entry(JsonObject pack) {
        JsonObject entry = pack.deepCopy();
        entry.remove("emts");
        return entry;
    }
}

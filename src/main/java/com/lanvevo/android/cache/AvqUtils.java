/*
 * Groups stateless static helpers into nested classes, each called as AvqUtils.group.method. They
 * cover network and preference access through a caller's Context, conversion between JSON text and
 * plain maps and lists, lenient number parsing, path-based file and zip handling, bitmap sampling
 * and scaling, hashing, time formatting and byte work. No group holds mutable state, and helpers
 * that need Android services take the Context or View as an argument. Many helpers report failure
 * by returning false, null, -1 or another default instead of throwing, while the json parsers pass
 * JSONException on to the caller.
 */
package com.lanvevo.android.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/** Small helpers in groups: context, json, string, file, bitmap, Weak, handler, Encode, ... */
public final class AvqUtils {

    private AvqUtils() {}

    /** Device, preferences, toasts, keyboard and screen. */
    public static final class context {
        /**
         * Read once when the class loads; these Build values do not change while the process runs.
         */
        public static final String deviceName = Build.MODEL;
        public static final String deviceVersion = Build.VERSION.RELEASE;

        private context() {}

        public static String getDeviceName() {
            return deviceName;
        }

        public static String getDeviceVersion() {
            return deviceVersion;
        }

        /**
         * Shared by the three connection checks. A missing ConnectivityManager counts as no
         * network, so each check then returns false.
         */
        private static NetworkInfo activeNetwork(Context ctx) {
            ConnectivityManager manager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
            return manager == null ? null : manager.getActiveNetworkInfo();
        }

        public static boolean isConnected(Context ctx) {
            NetworkInfo info = activeNetwork(ctx);
            return info != null && info.isConnected();
        }

        public static boolean isWifi(Context ctx) {
            NetworkInfo info = activeNetwork(ctx);
            return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
        }

        /** Connected over a mobile (cellular) network. */
        public static boolean is3G(Context ctx) {
            NetworkInfo info = activeNetwork(ctx);
            return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
        }

        /**
         * Gives an empty string rather than null when the package manager does not know this
         * package.
         */
        public static String getVersionName(Context ctx) {
            try {
                return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                return "";
            }
        }

        public static String getPackageName(Context ctx) {
            return ctx.getPackageName();
        }

        /**
         * Preference files are opened in private mode. A key that has never been written gives
         * null.
         */
        public static String readFromSPref(Context ctx, String name, String key) {
            return ctx.getSharedPreferences(name, Context.MODE_PRIVATE).getString(key, null);
        }

        /**
         * commit writes the change before returning and reports whether it reached storage; that
         * result is passed back to the caller.
         */
        public static boolean writeToSPref(Context ctx, String name, String key, String value) {
            return ctx.getSharedPreferences(name, Context.MODE_PRIVATE).edit().putString(key, value).commit();
        }

        public static boolean readFromSPrefBoolean(Context ctx, String name, String key, boolean defaultValue) {
            return ctx.getSharedPreferences(name, Context.MODE_PRIVATE).getBoolean(key, defaultValue);
        }

        public static boolean writeToSPrefBoolean(Context ctx, String name, String key, boolean value) {
            return ctx.getSharedPreferences(name, Context.MODE_PRIVATE).edit().putBoolean(key, value).commit();
        }

        /**
         * Unlike the write helpers, this does not return the commit result.
         */
        public static void removeToSPref(Context ctx, String name, String key) {
            SharedPreferences prefs = ctx.getSharedPreferences(name, Context.MODE_PRIVATE);
            prefs.edit().remove(key).commit();
        }

        public static void showShortToast(Context ctx, String text) {
            Toast.makeText(ctx, text, Toast.LENGTH_SHORT).show();
        }

        public static void showLongToast(Context ctx, String text) {
            Toast.makeText(ctx, text, Toast.LENGTH_LONG).show();
        }

        /**
         * The keyboard is hidden for the view's window token, and a null view does nothing.
         */
        public static void hideSoftKeyBoard(View view) {
            if (view == null) {
                return;
            }
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }

        /**
         * Both sizes come from the resources' display metrics, in pixels.
         */
        public static int getScreenHeight(Context ctx) {
            return ctx.getResources().getDisplayMetrics().heightPixels;
        }

        public static int getScreenWidth(Context ctx) {
            return ctx.getResources().getDisplayMetrics().widthPixels;
        }

        public static float getScreenDensity(Context ctx) {
            DisplayMetrics metrics = ctx.getResources().getDisplayMetrics();
            return metrics.density;
        }

        public static boolean isAboveVersionHONEYCOMB() {
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
        }

        public static boolean isAboveVersionJellyBean() {
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
        }

        /**
         * The largest text size, not above textSize, at which text wrapped to width fits in
         * height.
         */
        public static float autoResizeFont(float textSize, String text, int width, int height) {
            // Steps down one unit at a time from textSize and stops at the first size whose
            // estimated line count times line height fits. The loop ends once the size is 1 or
            // less, and that last size is returned even if it does not fit. For example, if the
            // text measures 250 px at size 20 and width is 100, it counts as ceil(2.5) = 3 lines.
            // With a 23 px line height that needs 69 px, so for a height of 60 the loop tries size
            // 19 next.
            Paint paint = new Paint();
            float size = textSize;
            while (size > 1) {
                paint.setTextSize(size);
                Paint.FontMetrics fm = paint.getFontMetrics();
                float lineHeight = fm.descent - fm.ascent;
                // Lines are estimated from the text's total single-line width, so real word breaks
                // and newlines are not considered. Math.max avoids dividing by a width of zero or
                // less.
                int lines = (int) Math.ceil(paint.measureText(text) / Math.max(width, 1));
                if (lines * lineHeight <= height) {
                    break;
                }
                size -= 1;
            }
            return size;
        }
    }

    /** JSON text to maps and lists (scalars as strings) and back. */
    public static final class json {
        private json() {}

        /**
         * One key and its string value for getJson; the fields are read only inside this group.
         */
        public static class ValuePair {
            final String key;
            final String value;

            public ValuePair(String key, String value) {
                this.key = key;
                this.value = value;
            }
        }

        /** A JSON object of the pairs; a null value leaves the key out. */
        public static String getJson(ValuePair... pairs) {
            JSONObject object = new JSONObject();
            for (ValuePair pair : pairs) {
                try {
                    // JSONObject.put with a null value removes the key, which is why such pairs
                    // end up missing.
                    object.put(pair.key, pair.value);
                } catch (JSONException e) {
                    // only a null key gets here; the pair is left out
                }
            }
            return object.toString();
        }

        /**
         * Turns one parsed value into plain Java. Objects become maps, arrays become lists and
         * JSON null becomes Java null. Every other value becomes its toString text, so 3 becomes
         * "3", 1.0 becomes "1.0" and true becomes "true".
         */
        private static Object toPlain(Object value) throws JSONException {
            if (value instanceof JSONObject) {
                return toMap((JSONObject) value);
            }
            if (value instanceof JSONArray) {
                return toList((JSONArray) value);
            }
            if (value == null || value == JSONObject.NULL) {
                return null;
            }
            return value.toString();
        }

        /**
         * A LinkedHashMap keeps keys in the order the JSONObject's iterator yields them, and
         * nested values are converted through toPlain.
         */
        private static Map<Object, Object> toMap(JSONObject object) throws JSONException {
            Map<Object, Object> map = new LinkedHashMap<>();
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, toPlain(object.get(key)));
            }
            return map;
        }

        /**
         * Each element is converted through toPlain, so nested arrays and objects become lists and
         * maps at every depth.
         */
        private static List<Object> toList(JSONArray array) throws JSONException {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(toPlain(array.get(i)));
            }
            return list;
        }

        /**
         * Map keys go through String.valueOf, so a null key becomes the text "null". A Java null
         * value becomes JSONObject.NULL, so the key stays and is written as null. Other values are
         * put as they are, and a NaN or infinite double makes put throw JSONException.
         */
        private static Object toJsonValue(Object value) throws JSONException {
            if (value instanceof Map) {
                JSONObject object = new JSONObject();
                for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                    object.put(String.valueOf(entry.getKey()), toJsonValue(entry.getValue()));
                }
                return object;
            }
            if (value instanceof List) {
                JSONArray array = new JSONArray();
                for (Object item : (List<?>) value) {
                    array.put(toJsonValue(item));
                }
                return array;
            }
            return value == null ? JSONObject.NULL : value;
        }

        /** Keys are strings; callers pick the map's type arguments. */
        @SuppressWarnings("unchecked")
        public static <K, V> Map<K, V> parseMapFromJson(String text) throws JSONException {
            if (text == null) return null; // nothing stored yet
            // The double cast is needed because toMap returns Map<Object, Object>. The caller's K
            // and V are not checked here, so a wrong choice only fails with ClassCastException
            // where values are read.
            return (Map<K, V>) (Map<?, ?>) toMap(new JSONObject(text));
        }

        public static Map<String, String> parseStringMapFromJson(String text) throws JSONException {
            if (text == null) return null; // nothing stored yet
            Map<String, String> map = new HashMap<>();
            // Values come from toPlain, so a nested object or array becomes the Map or List
            // toString text, such as "{a=1}", not JSON. The resulting HashMap does not keep key
            // order.
            for (Map.Entry<Object, Object> entry : AvqUtils.json.<Object, Object>parseMapFromJson(text).entrySet()) {
                map.put((String) entry.getKey(), entry.getValue() == null ? null : entry.getValue().toString());
            }
            return map;
        }

        public static List<Object> parseListFromJson(String text) throws JSONException {
            // Malformed text throws JSONException; scalars arrive as strings, as described for
            // toPlain.
            return toList(new JSONArray(text));
        }

        /** Like parseListFromJson, but null for empty text. */
        public static List<Object> parseListFromJsonIgnoreEmpty(String text) throws JSONException {
            // Text made only of whitespace also counts as empty.
            if (text == null || text.trim().isEmpty()) {
                return null;
            }
            return parseListFromJson(text);
        }

        public static List<String> parseStringListFromJson(String text) throws JSONException {
            List<String> list = new ArrayList<>();
            for (Object item : parseListFromJson(text)) {
                // Nested arrays and objects become their List or Map toString text, not JSON.
                list.add(item == null ? null : item.toString());
            }
            return list;
        }

        public static String toStringFromMap(Map<?, ?> map) throws JSONException {
            // The three writers share toJsonValue, so maps inside lists, and lists inside maps,
            // are converted too.
            return toJsonValue(map).toString();
        }

        public static String toStringFromStringMap(Map<String, String> map) throws JSONException {
            return toJsonValue(map).toString();
        }

        public static String toStringFromList(List<?> list) throws JSONException {
            return toJsonValue(list).toString();
        }
    }

    /** Lenient reading of stored text values. */
    public static final class string {
        private string() {}

        public static boolean isEmpty(String s) {
            return s == null || s.length() == 0;
        }

        public static String getNotNullString(String s) {
            return s == null ? "" : s;
        }

        /** "true" (any case) or a non-zero number is true. */
        public static boolean getBoolean(String s) {
            // Surrounding spaces are ignored. "1" and "-5" count as true; "0", "yes", "1.5" and
            // numbers beyond long range count as false.
            if (s == null) {
                return false;
            }
            String v = s.trim();
            if (v.equalsIgnoreCase("true")) {
                return true;
            }
            try {
                return Long.parseLong(v) != 0;
            } catch (NumberFormatException e) {
                return false;
            }
        }

        /** -1 when the text is no integer. */
        public static int getInteger(String s) {
            // Catching Exception also covers a null s, whose trim throws. Surrounding spaces are
            // allowed, so " 42 " gives 42. The text "-1" also gives -1, so callers cannot tell it
            // apart from a failure.
            try {
                return Integer.parseInt(s.trim());
            } catch (Exception e) {
                return -1;
            }
        }

        public static int getIntegerDefaultZero(String s) {
            try {
                // Same parsing as getInteger, but null, non-numeric or out-of-range text gives 0.
                return Integer.parseInt(s.trim());
            } catch (Exception e) {
                return 0;
            }
        }

        /** -1 when the text is no integer. */
        public static long getLong(String s) {
            return getLong(s, -1L);
        }

        /**
         * Null, non-numeric or out-of-range text yields defaultValue; surrounding spaces are
         * trimmed first.
         */
        public static long getLong(String s, long defaultValue) {
            try {
                return Long.parseLong(s.trim());
            } catch (Exception e) {
                return defaultValue;
            }
        }

        /**
         * Gives the full stack trace, including causes, as printStackTrace writes it.
         */
        public static String getThrowableDescription(Throwable t) {
            if (t == null) {
                return "";
            }
            StringWriter writer = new StringWriter();
            t.printStackTrace(new PrintWriter(writer));
            return writer.toString();
        }
    }

    /** Files by path. Failures give false or null. */
    public static final class file {
        private file() {}

        public static boolean isExist(String path) {
            return path != null && new File(path).exists();
        }

        /**
         * Missing parent folders are created as well; whether creation worked is not reported.
         */
        public static void checkAndCreateDirectory(String path) {
            File dir = new File(path);
            if (!dir.exists()) {
                dir.mkdirs();
            }
        }

        /**
         * Missing parent folders of dest are created first, and an existing dest is overwritten.
         * Bytes are copied in 8 KB chunks. Both streams are closed by try-with-resources even when
         * a read or write fails. After such a failure a partly written dest may remain.
         */
        public static boolean copyFile(String src, String dest) {
            if (src == null || dest == null) {
                return false;
            }
            File target = new File(dest);
            if (target.getParentFile() != null) {
                target.getParentFile().mkdirs();
            }
            try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                return true;
            } catch (IOException e) {
                return false;
            }
        }

        public static boolean deleteFile(String path) {
            return path != null && new File(path).delete();
        }

        /** Deletes the folder with everything in it. */
        public static boolean deleteDirectory(File dir) {
            // Recurses depth-first so each folder is empty before its own delete. Child results
            // are ignored, so the return value only reports whether dir itself went away, which
            // fails if any child remained. A plain file is simply deleted, because listFiles gives
            // null for it.
            if (dir == null || !dir.exists()) {
                return false;
            }
            File[] children = dir.listFiles();
            if (children != null) {
                for (File child : children) {
                    if (child.isDirectory()) {
                        deleteDirectory(child);
                    } else {
                        child.delete();
                    }
                }
            }
            return dir.delete();
        }

        public static boolean rename(String from, String to) {
            // Gives false for a null argument; otherwise the result is whatever File.renameTo
            // reports.
            return from != null && to != null && new File(from).renameTo(new File(to));
        }

        /** The last path segment. */
        public static String getFilename(String path) {
            if (path == null) {
                return null;
            }
            return new File(path).getName();
        }

        /**
         * Parent folders are created, and an existing file is overwritten.
         */
        public static boolean writeToFile(String path, byte[] data) {
            if (path == null || data == null) {
                return false;
            }
            File target = new File(path);
            if (target.getParentFile() != null) {
                target.getParentFile().mkdirs();
            }
            try (OutputStream out = new FileOutputStream(target)) {
                out.write(data);
                return true;
            } catch (IOException e) {
                return false;
            }
        }

        /**
         * Reads the whole file into memory. Gives null for a null path, a directory, a missing
         * file or a read error.
         */
        public static byte[] readFromFile(String path) {
            if (path == null || !new File(path).isFile()) {
                return null;
            }
            try (InputStream in = new FileInputStream(path)) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                return out.toByteArray();
            } catch (IOException e) {
                return null;
            }
        }

        /** Unpacks the zip into folder; entry name to unpacked path, or null on failure. */
        public static Map<String, String> extractZipFile(String zipPath, String folder) {
            if (zipPath == null || folder == null) {
                return null;
            }
            Map<String, String> result = new HashMap<>();
            File root = new File(folder);
            try (ZipInputStream zip = new ZipInputStream(new FileInputStream(zipPath))) {
                // rootPath ends with a separator, so a sibling such as /data/out2 for the root
                // /data/out does not pass the prefix check below.
                String rootPath = root.getCanonicalPath() + File.separator;
                ZipEntry entry;
                byte[] buffer = new byte[8192];
                while ((entry = zip.getNextEntry()) != null) {
                    File out = new File(root, entry.getName());
                    // Entries whose resolved path falls outside the target folder, such as a name
                    // starting with ../, are skipped and not recorded.
                    if (!out.getCanonicalPath().startsWith(rootPath)) {
                        continue;
                    }
                    if (entry.isDirectory()) {
                        out.mkdirs();
                        continue;
                    }
                    // Parents are created here because an archive may list files without separate
                    // directory entries.
                    out.getParentFile().mkdirs();
                    try (OutputStream os = new FileOutputStream(out)) {
                        int n;
                        // zip.read returns -1 at the end of the current entry, not at the end of
                        // the archive.
                        while ((n = zip.read(buffer)) != -1) {
                            os.write(buffer, 0, n);
                        }
                    }
                    // Maps the entry name as stored in the archive to the path written. Directory
                    // and skipped entries are not in the map. An IOException drops the whole
                    // result, and files already written stay on disk.
                    result.put(entry.getName(), out.getPath());
                }
                return result;
            } catch (IOException e) {
                return null;
            }
        }

        /** Unpacks the zip of one pack into its own sub-folder of folder. */
        public static Map<String, String> extractZipFile(long packId, String zipPath, String folder) {
            // With packId 42 and folder /a, the zip is unpacked into /a/42. A null zipPath still
            // gives null through the inner call.
            if (folder == null) {
                return null;
            }
            return extractZipFile(zipPath, new File(folder, String.valueOf(packId)).getPath());
        }
    }

    /** Bitmap decoding, scaling and encoding. */
    public static final class bitmap {
        private bitmap() {}

        /**
         * Doubles the sample while halving again keeps both sides at or above the request. For a
         * 4000 x 3000 image and a request of 1000 x 700, sample 2 gives 2000 x 1500 and sample 4
         * gives 1000 x 750, both kept. Sample 8 would give 500 wide, so the result is 4. A request
         * of zero or less gives 1.
         */
        private static int sampleSize(int width, int height, int reqWidth, int reqHeight) {
            int sample = 1;
            if (reqWidth <= 0 || reqHeight <= 0) {
                return sample;
            }
            while (width / (sample * 2) >= reqWidth && height / (sample * 2) >= reqHeight) {
                sample *= 2;
            }
            return sample;
        }

        public static Bitmap decodeScaleBitmap(String path) {
            // Decodes at full size; BitmapFactory gives null for a file it cannot decode.
            return path == null ? null : BitmapFactory.decodeFile(path);
        }

        /** Decoded at about 1/scale of its size (power-of-two sampling). */
        public static Bitmap decodeScaleBitmap(String path, float scale) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            int sample = 1;
            // Takes the largest power of two not above scale: scale 5 gives 4, and any scale below
            // 2 gives 1. BitmapFactory treats inSampleSize as a power of two.
            while (sample * 2 <= scale) {
                sample *= 2;
            }
            options.inSampleSize = sample;
            return BitmapFactory.decodeFile(path, options);
        }

        /** Sampled down while both sides stay at least the requested size. */
        public static Bitmap decodeScaleBitmap(String path, int reqWidth, int reqHeight) {
            return decodeScaleBitmap(path, reqWidth, reqHeight, false);
        }

        public static Bitmap decodeScaleBitmap(String path, int reqWidth, int reqHeight, boolean exactFit) {
            if (path == null) {
                return null;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass only fills outWidth and outHeight without allocating pixels. The flag
            // must be cleared before the second pass, because a bounds-only decode returns no
            // bitmap.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            options.inSampleSize = sampleSize(options.outWidth, options.outHeight, reqWidth, reqHeight);
            options.inJustDecodeBounds = false;
            Bitmap result = BitmapFactory.decodeFile(path, options);
            // exactFit then scales the sampled bitmap down to fit within the request. Without it,
            // the result keeps at least the requested size on both sides and can be larger.
            return exactFit ? limitBitmapSize(result, reqWidth, reqHeight) : result;
        }

        public static Bitmap decodeScaleBitmap(byte[] data, int reqWidth, int reqHeight, boolean exactFit) {
            if (data == null) {
                return null;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The same two-pass decode as the path version, done on the byte array.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, options);
            options.inSampleSize = sampleSize(options.outWidth, options.outHeight, reqWidth, reqHeight);
            options.inJustDecodeBounds = false;
            Bitmap result = BitmapFactory.decodeByteArray(data, 0, data.length, options);
            return exactFit ? limitBitmapSize(result, reqWidth, reqHeight) : result;
        }

        /** Decoded, then scaled to fit within the size. */
        public static Bitmap decodeScaleBitmapExact(String path, int maxWidth, int maxHeight) {
            return decodeScaleBitmap(path, maxWidth, maxHeight, true);
        }

        /** Scaled down, keeping its shape, to fit within the size; smaller ones stay. */
        public static Bitmap limitBitmapSize(Bitmap source, int maxWidth, int maxHeight) {
            if (source == null) {
                return null;
            }
            int w = source.getWidth();
            int h = source.getHeight();
            // A bitmap already within the limits comes back as the same object, not a copy.
            if (w <= maxWidth && h <= maxHeight) {
                return source;
            }
            // For a 2000 x 1000 bitmap and a limit of 500 x 500, ratio = min(0.25, 0.5) = 0.25,
            // giving 500 x 250. Each side is kept at least 1 pixel.
            float ratio = Math.min((float) maxWidth / w, (float) maxHeight / h);
            return Bitmap.createScaledBitmap(source, Math.max(1, Math.round(w * ratio)), Math.max(1, Math.round(h * ratio)), true);
        }

        /** The centred square of the bitmap. */
        public static Bitmap bitmapCenterCrop(Bitmap source) {
            if (source == null) {
                return null;
            }
            int size = Math.min(source.getWidth(), source.getHeight());
            // The side of the square is the shorter side. For 300 x 200 the crop starts at x = 50,
            // y = 0 and is 200 x 200.
            return Bitmap.createBitmap(source, (source.getWidth() - size) / 2, (source.getHeight() - size) / 2, size, size);
        }

        /** JPEG bytes at the quality. */
        public static byte[] Bitmap2Bytes(Bitmap source, int quality) {
            if (source == null) {
                return null;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Always JPEG, so transparency is lost; quality is 0 to 100, as Bitmap.compress
            // expects.
            source.compress(Bitmap.CompressFormat.JPEG, quality, out);
            return out.toByteArray();
        }

        public static boolean writeToFile(Bitmap source, String path) {
            // Writes at JPEG quality 100. A null bitmap gives null bytes, which writeToFile turns
            // into false.
            return file.writeToFile(path, Bitmap2Bytes(source, 100));
        }

        /** Width and height of the image file, without decoding its pixels. */
        public static int[] getUrlImageSize(String path) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // If the file is missing or cannot be decoded, BitmapFactory sets outWidth and
            // outHeight to -1.
            BitmapFactory.decodeFile(path, options);
            return new int[]{options.outWidth, options.outHeight};
        }
    }

    public static final class Weak {
        private Weak() {}

        /**
         * A null reference and a cleared one both count as invalid.
         */
        public static boolean isValidWeak(WeakReference<?> reference) {
            return reference != null && reference.get() != null;
        }

        public static <T> T get(WeakReference<T> reference) {
            return reference == null ? null : reference.get();
        }
    }

    public static final class handler {
        private handler() {}

        /** Sends obj as message what; nothing for a null handler. */
        public static void send_message(Handler target, Object obj, int what) {
            if (target == null) {
                return;
            }
            // obtainMessage takes a Message from the shared pool. sendMessage queues it at the end
            // of the handler's queue, to be handled on that handler's looper thread.
            Message message = target.obtainMessage(what, obj);
            target.sendMessage(message);
        }
    }

    public static final class Encode {
        private Encode() {}

        private static String hex(byte[] digest) {
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff maps negative bytes to 0–255, so byte -1 becomes "ff". Each
                // byte gives exactly two digits.
                sb.append(String.format(Locale.ENGLISH, "%02x", b & 0xff));
            }
            return sb.toString();
        }

        /** Lower-case hex MD5 of the text's UTF-8 bytes. */
        public static String encodeByMD5(String text) {
            if (text == null) {
                return null;
            }
            try {
                // Any exception, such as the algorithm not being available, yields null.
                return hex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
            } catch (Exception e) {
                return null;
            }
        }

        /** Lower-case hex MD5 of the stream's bytes; the stream is read to its end and closed. */
        public static String encodeByMD5(InputStream in) {
            if (in == null) {
                return null;
            }
            // Binding the caller's stream in try-with-resources closes it whether hashing succeeds
            // or fails.
            try (InputStream stream = in) {
                MessageDigest md = MessageDigest.getInstance("MD5");
                byte[] buffer = new byte[8192];
                int n;
                while ((n = stream.read(buffer)) != -1) {
                    md.update(buffer, 0, n);
                }
                return hex(md.digest());
            } catch (Exception e) {
                return null;
            }
        }
    }

    public static final class calendar {
        private calendar() {}

        /** A time span as days, hours and minutes, e.g. "1天2小时3分钟"; at least one minute. */
        public static String getExpiredTime(long millis) {
            // Rounds up to whole minutes, so 61000 ms gives 2 minutes and 0 or less gives 1
            // minute. For 93784000 ms (1 day 2 h 3 min 4 s) this gives 1564 minutes: 1 day, 124 %
            // 1440 / 60 = 2 hours and 4 minutes, so "1天2小时4分钟". Parts that are zero are left out,
            // so 1440 minutes gives "1天".
            long minutes = Math.max(1, (millis + 59999) / 60000);
            long days = minutes / (24 * 60);
            long hours = minutes % (24 * 60) / 60;
            long mins = minutes % 60;
            StringBuilder sb = new StringBuilder();
            if (days > 0) {
                sb.append(days).append("天");
            }
            if (hours > 0) {
                sb.append(hours).append("小时");
            }
            if (mins > 0) {
                sb.append(mins).append("分钟");
            }
            return sb.toString();
        }

        /** The time in the pattern, "yyyy-MM-dd HH:mm:ss" when none is given. */
        public static String getTimeText(long millis, String pattern) {
            // A formatter is made on each call, so no SimpleDateFormat, which is not thread-safe,
            // is shared. It uses the default time zone and locale. An invalid pattern throws
            // IllegalArgumentException.
            return new SimpleDateFormat(pattern == null ? "yyyy-MM-dd HH:mm:ss" : pattern, Locale.getDefault())
                    .format(new Date(millis));
        }
    }

    public static final class math {
        private math() {}

        public static int getRoundHalfUp(double value) {
            // HALF_UP rounds halves away from zero: 2.5 gives 3, -2.5 gives -3 and 2.4999 gives 2.
            // The exact binary value of the double is used. NaN or infinity makes the BigDecimal
            // constructor throw NumberFormatException. intValue keeps only the low 32 bits of
            // results outside int range.
            return new BigDecimal(value).setScale(0, RoundingMode.HALF_UP).intValue();
        }
    }

    public static final class shortOperation {
        private shortOperation() {}

        /** Little-endian 16-bit samples. */
        public static short[] bytesToShorts(byte[] bytes) {
            // An odd trailing byte is dropped. The low byte is masked so its sign does not spread,
            // while the high byte keeps its sign: bytes 0x34, 0x12 give 0x1234, and 0x00, 0xFF
            // give -256.
            short[] shorts = new short[bytes.length / 2];
            for (int i = 0; i < shorts.length; i++) {
                shorts[i] = (short) ((bytes[2 * i] & 0xff) | (bytes[2 * i + 1] << 8));
            }
            return shorts;
        }
    }

    public static final class byteOperation {
        private byteOperation() {}

        /** Every occurrence of target replaced by replacement. */
        public static byte[] replaceAll(byte[] source, byte[] target, byte[] replacement) {
            // A null or empty target returns source itself, not a copy. Where target occurs,
            // replacement must not be null; an empty replacement deletes each occurrence.
            if (source == null || target == null || target.length == 0) {
                return source;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream(source.length);
            int i = 0;
            while (i < source.length) {
                // Scans left to right and skips past each match, so matches never overlap.
                // Replacing {1,1} with {2} in {1,1,1} gives {2,1}.
                boolean match = i + target.length <= source.length;
                for (int j = 0; match && j < target.length; j++) {
                    match = source[i + j] == target[j];
                }
                if (match) {
                    out.write(replacement, 0, replacement.length);
                    i += target.length;
                } else {
                    out.write(source[i]);
                    i++;
                }
            }
            return out.toByteArray();
        }
    }
}

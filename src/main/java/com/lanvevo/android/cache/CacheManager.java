package com.lanvevo.android.cache;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;

import com.lanvevo.android.model.CacheModel;
import com.lanvevo.android.upload.VideoInfo;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

/**
 * The app's file cache and logs. Downloads are cached under a name made from the MD5 of their
 * URL; folders live under the app's cache folder and are made on first use.
 */
public class CacheManager {

    private static final String HTTP_FOLDER = "http";
    private static final String FILE_FOLDER = "file";
    private static final String TEMP_FOLDER = "temp";
    private static final String IMAGE_FOLDER = "image";
    private static final String AUDIO_FOLDER = "audio";
    private static final String VIDEO_FOLDER = "video";
    private static final String LOG_FOLDER = "log";
    private static final String LOG_UPLOAD_FOLDER = "logupload";
    private static final String CRASH_FOLDER = "crash";
    private static final String ZIP_FOLDER = "zip";
    private static final String UPDATE_FOLDER = "update";
    private static final String IMAGE_SAVE_FOLDER = "LoveStar";

    private static final class Holder {
        static final CacheManager INSTANCE = new CacheManager();
    }

    public static CacheManager get() {
        return Holder.INSTANCE;
    }

    private CacheManager() {}

    private static String folder(File parent, String name) {
        File dir = new File(parent, name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getPath() + File.separator;
    }

    private static File baseDir() {
        Context context = ContextUtils.getSharedContext();
        File dir = context.getExternalCacheDir();
        return dir != null ? dir : context.getCacheDir();
    }

    /** The cache root, ending with a separator. */
    public String getBaseCacheFolderPath() {
        File dir = baseDir();
        dir.mkdirs();
        return dir.getPath() + File.separator;
    }

    public String getLogCacheFolderPath() {
        return folder(baseDir(), LOG_FOLDER);
    }

    public String getLogUploadFolderPath() {
        return folder(baseDir(), LOG_UPLOAD_FOLDER);
    }

    public String getCrashLogFolderPath() {
        return folder(baseDir(), CRASH_FOLDER);
    }

    public String getZipFolderPath() {
        return folder(baseDir(), ZIP_FOLDER);
    }

    public String getUpdateFloderPath() {
        return folder(baseDir(), UPDATE_FOLDER);
    }

    /** Where pictures the user saves go: the public Pictures folder when there is one. */
    public String getImageSaveFolderPath() {
        File pictures = ContextUtils.getSharedContext().getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES);
        return folder(pictures != null ? pictures : baseDir(), IMAGE_SAVE_FOLDER);
    }

    /** The cache file of a download: files keep their extension in their own folder. */
    public String getHttpCachPath(String url, boolean isFile) {
        if (url == null) {
            return null;
        }
        String name = AvqUtils.Encode.encodeByMD5(url);
        if (isFile) {
            String last = url.substring(url.lastIndexOf('/') + 1);
            int query = last.indexOf('?');
            if (query >= 0) {
                last = last.substring(0, query);
            }
            int dot = last.lastIndexOf('.');
            if (dot >= 0) {
                name += last.substring(dot);
            }
            return folder(baseDir(), FILE_FOLDER) + name;
        }
        return folder(baseDir(), HTTP_FOLDER) + name;
    }

    /** The cache file of a POST result: keyed by the URL and its parameters. */
    public String getHttpCachPath(String url, Map<String, String> params) {
        if (url == null) {
            return null;
        }
        String key = params == null ? url : url + new TreeMap<>(params);
        return getHttpCachPath(key, false);
    }

    public File getCacheFile(String url) {
        return new File(getHttpCachPath(url, false));
    }

    /** A file path for a media URI: file:// and content:// become paths, others stay. */
    public String getMediaURIPath(String uri) {
        if (uri == null) {
            return null;
        }
        if (uri.startsWith("file://")) {
            return Uri.parse(uri).getPath();
        }
        if (uri.startsWith("content://")) {
            try (Cursor cursor = ContextUtils.getSharedContext().getContentResolver().query(Uri.parse(uri),
                    new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    return cursor.getString(0);
                }
            } catch (Exception e) {
                return uri;
            }
        }
        return uri;
    }

    public String getUniqueImagePath() {
        return folder(baseDir(), IMAGE_FOLDER) + UUID.randomUUID();
    }

    public String getUniqueTempPath() {
        return folder(baseDir(), TEMP_FOLDER) + UUID.randomUUID();
    }

    public String getUniqueAudioPath() {
        return folder(baseDir(), AUDIO_FOLDER) + UUID.randomUUID();
    }

    /** A new path (no extension) for the compressed copy of the video. */
    public String getVideoUniqueTempPath(VideoInfo info) {
        return folder(baseDir(), VIDEO_FOLDER) + UUID.randomUUID();
    }

    /**
     * A cache hit: the file's record gets the current time (kept longer), made on first sight the
     * way a fresh download makes it.
     */
    public void updateCacheStatus(String path, boolean permanent) {
        if (path == null) {
            return;
        }
        CacheModel model = CacheDBHelper.get().getRecordByPath(path);
        if (model == null) {
            model = new CacheModel();
            model.setPath(path);
            model.setLastUpdateTime(System.currentTimeMillis());
            model.setPermanent(permanent);
            model.save();
        } else {
            model.saveLastUpdateTime();
        }
    }

    public boolean copyFile(String from, String to) {
        return AvqUtils.file.copyFile(from, to);
    }

    public byte[] readFromFile(String path) {
        return AvqUtils.file.readFromFile(path);
    }

    public boolean writeToFile(String path, byte[] content) {
        return AvqUtils.file.writeToFile(path, content);
    }

    /** Whether the URL names a full-size picture rather than one of its thumbnails. */
    public boolean isBigImage(String url) {
        return url != null && !url.contains("_center_") && !url.contains("_scale_");
    }

    public String getNowString() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.ENGLISH).format(new Date());
    }

    /** The day's log file of a kind, e.g. log/javabehindSocket_20240131.log. */
    public String getCustomLogPath(String key, long time) {
        String day = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH).format(new Date(time));
        return getLogCacheFolderPath() + key + "_" + day + ".log";
    }

    private synchronized void append(String path, String text) {
        try (Writer writer = new FileWriter(path, true)) {
            writer.write(getNowString());
            writer.write(" ");
            writer.write(text == null ? "null" : text);
            writer.write("\n");
        } catch (IOException e) {
            System.out.println("log write failed: " + e.getMessage());
        }
    }

    public void writeLog(String text) {
        append(getCustomLogPath("app", System.currentTimeMillis()), text);
    }

    /** The HTTP log is the day's "javabehindSocket" file, the one LogUploadUtils sends as the HTTP log. */
    public void writeHttpLog(String text) {
        append(getCustomLogPath("javabehindSocket", System.currentTimeMillis()), text);
    }

    public void writeCustomLog(String text, String kind) {
        append(getCustomLogPath(kind, System.currentTimeMillis()), text);
    }

    public void writeFatalErrorLog(String text) {
        append(getCrashLogFolderPath() + "fatal.log", text);
    }

    /** The core database's rows with this uuid, from every table that has a uuid column. */
    public String getPrivateDbData(String uuid) {
        StringBuilder sb = new StringBuilder();
        try {
            SQLiteDatabase db = StorageDBHelper.get().getReadableDatabase();
            try (Cursor tables = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table'", null)) {
                while (tables.moveToNext()) {
                    String table = tables.getString(0);
                    try (Cursor rows = db.rawQuery("SELECT * FROM `" + table.replace("`", "``") + "` WHERE uuid = ?",
                            new String[]{uuid})) {
                        while (rows.moveToNext()) {
                            sb.append(table).append(':');
                            for (int i = 0; i < rows.getColumnCount(); i++) {
                                sb.append(' ').append(rows.getColumnName(i)).append('=').append(rows.getString(i));
                            }
                            sb.append('\n');
                        }
                    } catch (Exception noUuidColumn) {
                        // tables without a uuid column are skipped
                    }
                }
            }
        } catch (Exception e) {
            sb.append(e.getMessage());
        }
        return sb.toString();
    }
}

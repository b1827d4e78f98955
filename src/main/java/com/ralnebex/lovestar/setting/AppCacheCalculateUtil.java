package com.ralnebex.lovestar.setting;

import java.io.File;

/**
 * Sizes and clears the app's cache folders (the clear-cache sheet of the settings).
 */
public final class AppCacheCalculateUtil {

    private AppCacheCalculateUtil() {
    }

    /** The bytes of all files under the folder; 0 when it does not exist. */
    public static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /** Deletes everything under the path, and the path itself when deleteThisPath. */
    public static void deleteFolderFile(String path, boolean deleteThisPath) {
        if (path == null) {
            return;
        }
        delete(new File(path), deleteThisPath);
    }

    private static void delete(File file, boolean deleteThis) {
        if (!file.exists()) {
            return;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child, true);
            }
        }
        if (deleteThis) {
            file.delete();
        }
    }
}

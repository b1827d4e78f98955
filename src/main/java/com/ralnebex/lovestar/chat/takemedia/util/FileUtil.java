package com.ralnebex.lovestar.chat.takemedia.util;

import android.graphics.Bitmap;

import com.lanvevo.android.cache.ContextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Where the camera screen keeps its photos and videos: the app's own pictures folder.
 */
public final class FileUtil {

    private FileUtil() {
    }

    /** The folder for recorded videos, created when missing. */
    public static String getFolderPath() {
        File dir = new File(baseDir(), "JCamera");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /** Saves the photo as JPEG under dir; returns its path, or "" when it could not be written. */
    public static String saveBitmap(String dir, Bitmap bitmap) {
        File folder = new File(baseDir(), dir);
        folder.mkdirs();
        File file = new File(folder, "picture_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                return "";
            }
            out.flush();
            return file.getAbsolutePath();
        } catch (IOException e) {
            return "";
        }
    }

    private static File baseDir() {
        File dir = ContextUtils.getSharedContext().getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES);
        return dir != null ? dir : ContextUtils.getSharedContext().getFilesDir();
    }
}

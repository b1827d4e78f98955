package com.ralnebex.lovestar.common.cache;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * A small disk cache: each key holds one serialized object in a file under the app's cache
 * folder, so it outlives the process.
 */
public class ACache {

    private static ACache instance;

    private final File cacheDir;

    private ACache(File cacheDir) {
        this.cacheDir = cacheDir;
    }

    public static synchronized ACache get(Context context) {
        if (instance == null) {
            File dir = new File(context.getApplicationContext().getCacheDir(), "ACache");
            dir.mkdirs();
            instance = new ACache(dir);
        }
        return instance;
    }

    public synchronized void put(String key, Serializable value) {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(key)))) {
            out.writeObject(value);
        } catch (Exception e) {
            file(key).delete();
        }
    }

    public synchronized Object getAsObject(String key) {
        File file = file(key);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (Exception e) {
            return null;
        }
    }

    private File file(String key) {
        return new File(cacheDir, String.valueOf(key.hashCode()));
    }
}

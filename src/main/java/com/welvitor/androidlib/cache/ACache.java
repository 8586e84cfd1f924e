/*
 * Stores values on disk, one file per key, under a named folder of the app cache directory, with
 * one shared instance per folder. get hands out the instance. put writes a value with Java
 * serialization, and a null value deletes the entry instead. getAsObject reads the value back and
 * returns null when the file is absent, unreadable or cannot be deserialized. Reads and writes on
 * one instance are synchronized, so they never interleave.
 */
package com.welvitor.androidlib.cache;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 文件缓存：每个 key 一个文件，放在应用缓存目录下以缓存名命名的文件夹中
 */
public class ACache {

    /**
     * Keyed by the folder's absolute path, so two calls with the same cache name share one
     * instance and its lock.
     */
    private static final Map<String, ACache> INSTANCES = new HashMap<>();

    private final File cacheDir;

    private ACache(File cacheDir) {
        this.cacheDir = cacheDir;
        cacheDir.mkdirs();
    }

    public static ACache get(Context context) {
        return get(context, "ACache");
    }

    public static synchronized ACache get(Context context, String cacheName) {
        File dir = new File(context.getCacheDir(), cacheName);
        ACache cache = INSTANCES.get(dir.getAbsolutePath());
        if (cache == null) {
            cache = new ACache(dir);
            INSTANCES.put(dir.getAbsolutePath(), cache);
        }
        return cache;
    }

    /**
     * The file name is the key's hashCode in decimal, so "abc" becomes file 96354. A null key
     * throws NullPointerException.
     */
    private File file(String key) {
        return new File(cacheDir, String.valueOf(key.hashCode()));
    }

    public void put(String key, String value) {
        // The cast selects the Serializable overload, so a null string deletes the entry.
        put(key, (Serializable) value);
    }

    public synchronized void put(String key, Serializable value) {
        if (value == null) {
            file(key).delete();
            return;
        }
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(key)))) {
            out.writeObject(value);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public String getAsString(String key) {
        Object value = getAsObject(key);
        return value == null ? null : value.toString();
    }

    public synchronized Object getAsObject(String key) {
        File file = file(key);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            return null;
        }
    }
}

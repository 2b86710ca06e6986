/*
 * Keeps string values on disk with a per-entry lifetime, using a DiskLruCache in the app cache
 * directory that is opened and closed around each read or write. Each entry holds three strings:
 * the value, the write time in milliseconds and the allowed age in milliseconds, at the slots
 * given by the DATA_INDEXES ordinals. getData removes an entry once it is past its lifetime, and
 * returns null for missing, expired or unreadable entries. setData overwrites any existing entry.
 * Both methods are synchronized on the instance, so their open-use-close cycles do not overlap
 * through it.
 */
package com.cyvafen.mfsapp.utils;

import com.jakewharton.disklrucache.DiskLruCache;
import com.cyvafen.mfsapp.app.MfsApp;

import java.io.File;
import java.io.IOException;

public class DiskCache {

    private static final int VERSION = 1;
    /**
     * Must equal the number of DATA_INDEXES constants, since each ordinal is used as a slot index.
     */
    private static final int VALUES_PER_ENTRY = 3;
    private static final int MAX_SIZE = 10 * 1024 * 1024; // 10 Mb

    private static DiskCache instance;

    /**
     * Declaration order fixes the slot of each field; reordering would make existing entries be
     * read into the wrong fields.
     */
    private enum DATA_INDEXES {
        INDEX_VALUE,
        INDEX_TIMESTAMP,
        INDEX_ALIVE_TIME
    }

    public static DiskCache get() {
        if (instance == null) {
            instance = new DiskCache();
        }
        return instance;
    }

    private DiskCache() {

    }

    /**
     * Returns null when opening fails; callers then skip the cache, and close ignores the null.
     */
    private DiskLruCache open() {
        DiskLruCache cache = null;
        try {
            cache = DiskLruCache.open(new File(MfsApp.getInstance().getCacheDir(), "disk_cache"), VERSION, VALUES_PER_ENTRY, MAX_SIZE);
        } catch (IOException e) {
            Logger.error("Can't initialize Disk Cache", e);
        }
        return cache;
    }

    private void close(DiskLruCache cache) {
        if (cache == null) return;
        try {
            cache.close();
        } catch (IOException e) {
            Logger.error("Can't close Disk Cache", e);
        }
    }

    private String prepareKey(String key) {
        return Utils.md5(key); // Keys are stored as their md5 hash
    }

    public synchronized String getData(String key) {
        key = prepareKey(key);
        String data = null;
        DiskLruCache cache = open();
        if (cache != null) {
            try {
                DiskLruCache.Snapshot snapshot = cache.get(key);
                if (snapshot != null) {
                    // A malformed stored number throws NumberFormatException, which this
                    // IOException catch does not handle.
                    long timestamp = Long.valueOf(snapshot.getString(DATA_INDEXES.INDEX_TIMESTAMP.ordinal()));
                    long alive_time = Long.valueOf(snapshot.getString(DATA_INDEXES.INDEX_ALIVE_TIME.ordinal()));
                    long current_time = System.currentTimeMillis();
                    // Expired only when now is strictly past the write time plus alive_time: an
                    // entry written at 1,000 with alive_time 500 is still returned at 1,500 and
                    // removed at 1,501.
                    if (current_time > (timestamp + alive_time)) {
                        cache.remove(key);
                    } else {
                        data = snapshot.getString(DATA_INDEXES.INDEX_VALUE.ordinal());
                    }
                }
            } catch (IOException e) {
                Logger.error("Error reading Disk Cache", e);
            }
        }
        // Passes null to close when opening failed, which close ignores.
        close(cache);
        return data;
    }
    
    public synchronized void setData(String key, String data, long alive_time) {
        key = prepareKey(key);
        DiskLruCache cache = open();
        if (cache != null) {
            String timestamp = String.valueOf(System.currentTimeMillis());
            String aliveTime = String.valueOf(alive_time);
            try {
                DiskLruCache.Editor editor = cache.edit(key);
                // All three slots are written before commit because getData parses the timestamp
                // and alive time for every entry it finds.
                editor.set(DATA_INDEXES.INDEX_VALUE.ordinal(), data);
                editor.set(DATA_INDEXES.INDEX_TIMESTAMP.ordinal(), timestamp);
                editor.set(DATA_INDEXES.INDEX_ALIVE_TIME.ordinal(), aliveTime);
                editor.commit();
            } catch (IOException e) {
                Logger.error("Error writing Disk Cache", e);
            }
        }
        close(cache);
    }

}

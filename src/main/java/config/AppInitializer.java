/*
 * Wraps the default MMKV store in one static instance that init creates, which is then read and
 * written as longs.
 */
package config;

import android.app.Application;
import android.content.Context;

import com.tencent.mmkv.MMKV;

/**
 * App-wide values kept in MMKV, such as the first launch time.
 */
public class AppInitializer {
    public static AppInitializer instance;
    public final MMKV store;

    public AppInitializer(MMKV store) {
        this.store = store;
    }

    public static void init(Application app) {
        instance = new AppInitializer(MMKV.defaultMMKV());
    }

    /**
     * Returns the instance created by init whatever the context; it is null before init has run.
     */
    public static AppInitializer from(Context context) {
        return instance;
    }

    public long getLong(String key) {
        // An absent key reads as 0.
        return store.decodeLong(key, 0L);
    }

    public void putLong(String key, long value) {
        store.encode(key, value);
    }
}

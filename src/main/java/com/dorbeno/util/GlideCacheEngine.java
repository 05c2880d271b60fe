package com.dorbeno.util;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.engine.CacheResourcesEngine;

import java.io.File;
import java.util.concurrent.ExecutionException;

/**
 * Lets PictureSelector use pictures that Glide already holds in its disk cache.
 */
public class GlideCacheEngine implements CacheResourcesEngine {
    private static GlideCacheEngine instance;

    private GlideCacheEngine() {
    }

    public static synchronized GlideCacheEngine createCacheEngine() {
        if (instance == null) {
            instance = new GlideCacheEngine();
        }
        return instance;
    }

    /**
     * The cached file of url, or null when Glide has none. Blocks, so it is called off the main
     * thread.
     */
    @Override
    public String onCachePath(Context context, String url) {
        try {
            File file = Glide.with(context).asFile().load(url).onlyRetrieveFromCache(true).submit().get();
            return file.getAbsolutePath();
        } catch (ExecutionException | InterruptedException e) {
            return null;
        }
    }
}

/*
 * Keeps one process-wide ExoPlayer disk cache for media playback, held in static fields guarded by
 * cacheLock. setVideoCache builds a SimpleCache in the app cache directory's media folder with a
 * 50 MB LRU evictor, then wraps it in a CacheDataSource.Factory that fetches misses over HTTP.
 * releaseCache releases the cache, clears the factory and deletes the folder, then marks the cache
 * released so the next setVideoCache builds a fresh one. createCache stands apart: it returns a
 * new 10 MB cache in a video folder and stores nothing.
 */
package com.talterio.android.hktvmall.bg.utils;

import android.content.Context;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;

import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;

import com.google.android.exoplayer2.database.ExoDatabaseProvider;

public class CacheVideoUtils {
    private static final String TAG = "CacheVideoUtils";
    private static final String VIDEO_FILE_PATH = "/video/";
    private static final String MEDIA_FILE_PATH = "/media/";
    /**
     * Computed in int as 52,428,800 bytes, which fits before widening to long.
     */
    private static final long MAX_CACHE_SIZE_BYTES = 50 * 1024 * 1024;
    private static CacheVideoUtils instance = null;
    private static final Object cacheLock = new Object();
    private static final AtomicBoolean isCacheReleased = new AtomicBoolean(false);
    private static CacheDataSource.Factory mCacheDataSourceFactory;
    private static volatile SimpleCache mSimpleCache;


    /**
     * Each call makes a new instance that the caller owns and must release.
     */
    public static SimpleCache createCache(Context context) {
        final long maxCacheBytes = 10 * 1024 * 1024;
        LeastRecentlyUsedCacheEvictor cacheEvictor = new LeastRecentlyUsedCacheEvictor(maxCacheBytes);
        File video_dir;
        File video_dir_base = context.getCacheDir();
        video_dir = new File(video_dir_base, VIDEO_FILE_PATH);
        SimpleCache cache = new SimpleCache(video_dir, cacheEvictor, new ExoDatabaseProvider(context));
        return cache;
    }

    /**
     * Recurses depth-first so children go before their parent, because File.delete fails on a
     * non-empty directory; failed deletes are ignored.
     */
    private void deleteDirectory(File dir) {
        if(dir != null) {
            if (dir.isDirectory()) {
                File[] files = dir.listFiles();
                if (files != null) {
                    for (File file : files) {
                        deleteDirectory(file);
                    }
                }
            }
            dir.delete();
        }
    }

    public static CacheVideoUtils getInstance() {
        if (instance == null) {
            instance = new CacheVideoUtils();
        }
        return instance;
    }

    public SimpleCache getCache() {
        synchronized (cacheLock) {
            return mSimpleCache;
        }
    }

    /**
     * Read without the lock; null until setVideoCache has run with a context, and null again after
     * releaseCache.
     */
    public CacheDataSource.Factory getCacheDataSourceFactory() {
        return mCacheDataSourceFactory;
    }

    public void releaseCache(Context context) {
        if(cacheLock != null) {
            // The cache is released before its folder is deleted, so no open cache is left using
            // files that are gone.
            synchronized (cacheLock) {
                if (mSimpleCache != null) {
                    mSimpleCache.release();
                    mSimpleCache = null;
                    mCacheDataSourceFactory = null;
                }
                if (context != null) {
                    File mediaDirectory = new File(context.getCacheDir(), MEDIA_FILE_PATH);
                    if (mediaDirectory.exists()) {
                        deleteDirectory(mediaDirectory);
                    }
                }
            }
            if(isCacheReleased != null) {
                isCacheReleased.set(true);
            }
        }
    }

    /**
     * Builds only when no factory exists yet, so repeated calls keep the first one. Both flags are
     * set: one makes reads wait on cache locks, the other falls back to upstream after a cache
     * error.
     */
    public void setCacheDataSourceFactory() {
        if(mCacheDataSourceFactory == null && mSimpleCache != null) {
            mCacheDataSourceFactory = new CacheDataSource.Factory().setCache(mSimpleCache)
                    .setUpstreamDataSourceFactory(new DefaultHttpDataSource.Factory()).setFlags(CacheDataSource.FLAG_BLOCK_ON_CACHE | CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR);
        }
    }

    public void setVideoCache(Context context) {
        if(cacheLock != null) {
            synchronized (cacheLock) {
                // Rebuilds when there is no cache or the released flag is set.
                if (mSimpleCache == null || isCacheReleased == null || isCacheReleased.get()) {
                    if (context != null) {
                        File mediaDirectory = new File(context.getCacheDir(), MEDIA_FILE_PATH);
                        if (!mediaDirectory.exists()) {
                            mediaDirectory.mkdirs();
                        }
                        LeastRecentlyUsedCacheEvictor cacheEvictor = new LeastRecentlyUsedCacheEvictor(MAX_CACHE_SIZE_BYTES);
                        mSimpleCache = new SimpleCache(mediaDirectory, cacheEvictor);
                        if(isCacheReleased != null) {
                            isCacheReleased.set(false);
                        }
                    }
                }
                // Runs even when the context was null; with no cache it does nothing.
                setCacheDataSourceFactory();
            }
        }
    }
}

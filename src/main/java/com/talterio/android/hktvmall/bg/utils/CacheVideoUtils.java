package com.talterio.android.hktvmall.bg.utils;

import android.content.Context;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

import me.u_2;

import ne.d_2;
import ne.q_2;
import ne.r_2;

import uc.c_2;

public class CacheVideoUtils {
    private static final String TAG = "CacheVideoUtils";
    private static final String VIDEO_FILE_PATH = "/video/";
    private static final String MEDIA_FILE_PATH = "/media/";
    private static final long MAX_CACHE_SIZE_BYTES = 50 * 1024 * 1024;
    private static CacheVideoUtils instance = null;
    private static final Object cacheLock = new Object();
    private static final AtomicBoolean isCacheReleased = new AtomicBoolean(false);
    private static d_2 mCacheDataSourceFactory;
    private static volatile r_2 mSimpleCache;


    public static r_2 createCache(Context context) {
        final long maxCacheBytes = 10 * 1024 * 1024;
        q_2 cacheEvictor = new q_2(maxCacheBytes);
        File video_dir;
        File video_dir_base = context.getCacheDir();
        video_dir = new File(video_dir_base, VIDEO_FILE_PATH);
        r_2 cache = new r_2(video_dir, cacheEvictor, new c_2(context));
        return cache;
    }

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

    public r_2 getCache() {
        synchronized (cacheLock) {
            return mSimpleCache;
        }
    }

    public d_2 getCacheDataSourceFactory() {
        return mCacheDataSourceFactory;
    }

    public void releaseCache(Context context) {
        if(cacheLock != null) {
            synchronized (cacheLock) {
                if (mSimpleCache != null) {
                    mSimpleCache.w();
                    mSimpleCache = null;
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

    public void setCacheDataSourceFactory() {
        if(mCacheDataSourceFactory == null && mSimpleCache != null) {
            mCacheDataSourceFactory = new d_2(mSimpleCache, new u_2(), 3);
        }
    }

    public void setVideoCache(Context context) {
        if(cacheLock != null) {
            synchronized (cacheLock) {
                if (mSimpleCache == null || isCacheReleased == null || isCacheReleased.get()) {
                    if (context != null) {
                        File mediaDirectory = new File(context.getCacheDir(), MEDIA_FILE_PATH);
                        if (!mediaDirectory.exists()) {
                            mediaDirectory.mkdirs();
                        }
                        q_2 cacheEvictor = new q_2(MAX_CACHE_SIZE_BYTES);
                        mSimpleCache = new r_2(mediaDirectory, cacheEvictor);
                        if(isCacheReleased != null) {
                            isCacheReleased.set(false);
                        }
                    }
                }
                setCacheDataSourceFactory();
            }
        }
    }
}

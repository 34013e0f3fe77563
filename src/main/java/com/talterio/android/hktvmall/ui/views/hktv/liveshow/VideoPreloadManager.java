/*
 * Keeps a per-video cache of LiveShow data fetched through GetSingleKocVodPostCaller and its
 * parser, allows one in-flight request per video id, and retries failures through a main-looper
 * Handler. startPreload schedules preloadVideo. preloadVideo marks a PreloadItem as LOADING,
 * registers a PreloadRequest, wires the caller so its result bundle goes to the parser, and
 * fetches with a JWT. The parser callback converts the DTO and ends in handlePreloadSuccess or
 * handlePreloadError, then cleanupRequest frees the id. Readers use getPreloadedVideo,
 * isVideoCached and isPreloading, cacheVideoData lets results fetched elsewhere fill the same
 * cache, and destroy cancels requests and pending posts.
 */
package com.talterio.android.hktvmall.ui.views.hktv.liveshow;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.liveshow.GetSingleKocVodPostCaller;
import com.talterio.android.hktvlib.bg.dto.liveshow.KocVodSingleDto;
import com.talterio.android.hktvlib.bg.objects.liveshow.DataModelConverter;
import com.talterio.android.hktvlib.bg.objects.liveshow.LiveShow;
import com.talterio.android.hktvlib.bg.parser.liveshow.GetSingleKocVodPostParser;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import com.talterio.android.hktvmall.bg.utils.JWTUtils;
/**
 * 視頻管理器
 * 負責：
 * 1. 管理影片數據緩存（已請求的API數據）
 * 2. 控制API請求數量，避免請求過多
 * 3. 記憶體管理和緩存清理
 */
public class VideoPreloadManager {
    private static final String TAG = "VideoPreloadManagerV3";
    
    /**
     * 預加載狀態
     */
    public enum PreloadState {
        IDLE,        // 空閒
        LOADING,     // 加載中
        SUCCESS,     // 成功
        FAILED       // 失敗
    }
    
    /**
     * 預加載項目
     */
    public static class PreloadItem {
        public final String videoId;
        /**
         * Moves from IDLE at creation to LOADING when a fetch starts, then to SUCCESS or, once
         * retries are used up, to FAILED; nothing sets IDLE again.
         */
        public PreloadState state;
        public LiveShow liveShow;
        /**
         * Set at creation, at fetch start, on success and on final failure; every expiry check
         * measures age from the latest of these against CACHE_EXPIRE_MS.
         */
        public long timestamp;
        /**
         * Counts errors since the last success; handlePreloadError compares it to MAX_RETRY_COUNT,
         * and a success or cacheVideoData resets it to 0.
         */
        public int retryCount;
        
        public PreloadItem(String videoId) {
            this.videoId = videoId;
            this.state = PreloadState.IDLE;
            this.timestamp = System.currentTimeMillis();
            this.retryCount = 0;
        }
    }
    
    /**
     * 預加載請求
     */
    private static class PreloadRequest {
        /**
         * Each request owns its own caller and parser pair, so the callbacks of one video's fetch
         * act only on that video id.
         */
        final String videoId;
        final GetSingleKocVodPostCaller caller;
        final GetSingleKocVodPostParser parser;
        /**
         * Read only by cleanupRequest, to log how long the request lived.
         */
        final long startTime;
        
        PreloadRequest(String videoId, Bundle bundle) {
            this.videoId = videoId;
            this.caller = new GetSingleKocVodPostCaller(bundle);
            this.parser = new GetSingleKocVodPostParser();
            this.startTime = System.currentTimeMillis();
        }
        
        void cancel() {
            if (caller != null) {
                caller.cancel();
            }
        }
    }
    
    // 回調接口
    public interface PreloadCallback {
        void onPreloadSuccess(String videoId, LiveShow liveShow);
        void onPreloadFailed(String videoId);
    }
    
    /**
     * Keyed by video id and holds items in every state, not only loaded ones, so a lookup must
     * check both state and age.
     */
    private final Map<String, PreloadItem> mPreloadCache = new ConcurrentHashMap<>();
    /**
     * Holds at most one entry per video id; preloadVideo uses it to refuse a second fetch while
     * one is in flight, and cleanupRequest removes it.
     */
    private final Map<String, PreloadRequest> mActiveRequests = new ConcurrentHashMap<>();
    /**
     * Bound to the main looper, so delayed preloads and retries run on the main thread and destroy
     * can drop them all at once.
     */
    private final Handler mHandler;
    
    private PreloadCallback mPreloadCallback;
    
    public VideoPreloadManager() {
        mHandler = new Handler(Looper.getMainLooper());
    }
    
    /**
     * 開始預加載緊接的影片
     */
    public void startPreload(String currentVideoId, String nextVideoId) {
        // Nothing is posted when preloading is switched off in config.
        if (!VideoPreloadConfig.ENABLE_PRELOAD) {
            return;
        }
        
        // 延遲執行預加載
        mHandler.postDelayed(() -> {
            // 預加載當前影片（如果還沒有數據）
            if (!TextUtils.isEmpty(currentVideoId) && shouldPreload(currentVideoId)) {
                preloadVideo(currentVideoId);
            }
            
            // 延遲一點再預加載下一個
            mHandler.postDelayed(() -> {
                // The next video waits PRELOAD_DELAY_MS plus 1000 ms in total and is fetched only
                // when PRELOAD_BOTH_DIRECTIONS is on; shouldPreload runs when the runnable runs,
                // not when it is posted, so changes made during the delay are seen.
                if (!TextUtils.isEmpty(nextVideoId) && shouldPreload(nextVideoId)) {
                    if (VideoPreloadConfig.PRELOAD_BOTH_DIRECTIONS) {
                        preloadVideo(nextVideoId);
                    }
                }
            }, 1000); // 延遲1秒預加載下一個
            
        }, VideoPreloadConfig.PRELOAD_DELAY_MS);
    }
    
    /**
     * 預加載指定影片
     */
    private void preloadVideo(String videoId) {
        // 檢查緩存
        PreloadItem existingItem = mPreloadCache.get(videoId);
        // A fresh SUCCESS item is reused; an expired one falls through and is fetched again,
        // keeping its old LiveShow until it is replaced.
        if (existingItem != null && existingItem.state == PreloadState.SUCCESS) {
            // 檢查是否過期
            long age = System.currentTimeMillis() - existingItem.timestamp;
            if (age < VideoPreloadConfig.CACHE_EXPIRE_MS) {
                if (VideoPreloadConfig.ENABLE_LOGGING) {
                    Log.d(TAG, "Video already preloaded and valid, skipping: " + videoId);
                }
                return;
            }
        }
        
        // 檢查是否正在加載
        PreloadRequest activeRequest = mActiveRequests.get(videoId);
        // Blocks duplicate fetches; a retry reaches this check only after cleanupRequest has
        // removed the previous request, because the retry is posted and runs later on the handler.
        if (activeRequest != null) {
            if (VideoPreloadConfig.ENABLE_LOGGING) {
                Log.d(TAG, "Request already in progress for: " + videoId);
            }
            return;
        }
        
        if (VideoPreloadConfig.ENABLE_LOGGING) {
            Log.d(TAG, "Starting preload for: " + videoId);
        }
        
        // 檢查緩存數量限制
        if (mPreloadCache.size() >= VideoPreloadConfig.MAX_CACHE_SIZE) {
            // Only expired entries are removed, so when none have expired the new item is still
            // added and the map can hold more than MAX_CACHE_SIZE items.
            cleanupExpiredCache();
        }
        
        // 創建或獲取緩存項目
        PreloadItem item = mPreloadCache.get(videoId);
        if (item == null) {
            item = new PreloadItem(videoId);
            mPreloadCache.put(videoId, item);
        }
        
        // LOADING makes shouldPreload return false and isPreloading return true until the request
        // resolves, and the new timestamp restarts the expiry clock for the fetch.
        item.state = PreloadState.LOADING;
        item.timestamp = System.currentTimeMillis();
        
        // 創建預加載請求
        Bundle bundle = new Bundle();
        PreloadRequest request = new PreloadRequest(videoId, bundle);
        // Registered and wired before the fetch starts, so whatever result the caller delivers can
        // be routed and cleaned up.
        mActiveRequests.put(videoId, request);
        
        // 設置回調
        setupPreloadRequest(request);
        
        // 開始請求
        try {
            // 獲取JWT Token並進行API調用
            String jwtToken = JWTUtils.getKOCJWT();
            // An exception thrown here by the token lookup or the fetch takes the same error path
            // as a failure reported later, including the delayed retry.
            request.caller.fetch(videoId, jwtToken);
        } catch (Exception e) {
            Log.e(TAG, "Error starting preload for " + videoId, e);
            handlePreloadError(videoId);
            cleanupRequest(videoId);
        }
    }
    
    /**
     * 設置預加載請求
     */
    private void setupPreloadRequest(PreloadRequest request) {
        // Caller success only hands its bundle to the parser, and the request stays active until a
        // parser callback resolves it; caller failure resolves it directly.
        String videoId = request.videoId;
        
        // Caller 回調
        request.caller.setCallerCallback(new HKTVCaller.CallerCallback() {
            @Override
            public void onSuccess(HKTVCaller caller) {
                if (request.parser != null) {
                    // 使用 Caller 的 getBundle() 方法獲取 Bundle
                    request.parser.parseAll(caller.getBundle());
                }
            }
            
            @Override
            public void onFailure(HKTVCaller caller, Exception e) {
                handlePreloadError(videoId);
                cleanupRequest(videoId);
            }
        });
        
        // Parser 回調
        request.parser.setCallback(new GetSingleKocVodPostParser.Callback() {
            @Override
            public void onSuccess(KocVodSingleDto data) {
                // A null DTO, a missing KOC VOD payload and a failed conversion are all treated as
                // errors and may trigger a retry.
                if (data != null && data.getKocVod() != null) {
                    // 轉換數據格式
                    DataModelConverter converter = new DataModelConverter();
                    LiveShow liveShow = converter.convertDataModelKocVodDataToLiveShowModel(data.getKocVod());
                    
                    if (liveShow != null) {
                        handlePreloadSuccess(videoId, liveShow);
                    } else {
                        handlePreloadError(videoId);
                    }
                } else {
                    handlePreloadError(videoId);
                }
                // Runs on both branches so the video id is free for the next fetch.
                cleanupRequest(videoId);
            }
            
            @Override
            public void onFailure(Exception e) {
                handlePreloadError(videoId);
                cleanupRequest(videoId);
            }
        });
    }
    
    /**
     * 檢查是否應該預加載
     */
    private boolean shouldPreload(String videoId) {
        // Returns true when the id is unknown, expired or FAILED, and false for a fresh LOADING or
        // SUCCESS item, so a FAILED video is fetched again on the next startPreload even before it
        // expires.
        PreloadItem item = mPreloadCache.get(videoId);
        if (item == null) {
            return true;
        }
        
        // 檢查是否過期
        long age = System.currentTimeMillis() - item.timestamp;
        if (age >= VideoPreloadConfig.CACHE_EXPIRE_MS) {
            return true;
        }
        
        // 檢查是否失敗過
        if (item.state == PreloadState.FAILED) {
            return true;
        }
        
        return false;
    }
    
    /**
     * 處理預加載成功
     */
    private void handlePreloadSuccess(String videoId, LiveShow liveShow) {
        if (VideoPreloadConfig.ENABLE_LOGGING) {
            Log.d(TAG, "Preload success: " + videoId);
        }
        
        PreloadItem item = mPreloadCache.get(videoId);
        // The item can be missing if clearCache or an expiry sweep removed it during the request;
        // the callback still hears of the success.
        if (item != null) {
            item.state = PreloadState.SUCCESS;
            item.liveShow = liveShow;
            item.timestamp = System.currentTimeMillis();
            item.retryCount = 0;
        }
        
        // 通知回調
        if (mPreloadCallback != null) {
            mPreloadCallback.onPreloadSuccess(videoId, liveShow);
        }
    }
    
    /**
     * 處理預加載錯誤
     */
    private void handlePreloadError(String videoId) {
        Log.w(TAG, "Preload failed: " + videoId);
        
        PreloadItem item = mPreloadCache.get(videoId);
        if (item != null) {
            // Example with MAX_RETRY_COUNT at 2: the first two errors raise retryCount to 1 and 2
            // and each schedules a retry, and the third raises it to 3, marks the item FAILED and
            // notifies onPreloadFailed; listeners hear nothing while retries remain.
            item.retryCount++;
            
            // 如果還沒達到最大重試次數，安排重試
            if (item.retryCount <= VideoPreloadConfig.MAX_RETRY_COUNT) {
                if (VideoPreloadConfig.ENABLE_LOGGING) {
                    Log.d(TAG, "Retrying preload for " + videoId + ", attempt " + item.retryCount);
                }
                
                // 延遲重試
                mHandler.postDelayed(() -> {
                    // Goes back through preloadVideo, so the fresh-cache and active-request checks
                    // run again, and data stored through cacheVideoData in the meantime stops the
                    // retry.
                    preloadVideo(videoId);
                }, VideoPreloadConfig.RETRY_DELAY_MS);
                return;
            } else {
                item.state = PreloadState.FAILED;
                item.timestamp = System.currentTimeMillis();
            }
        }
        
        // 通知回調
        if (mPreloadCallback != null) {
            // Reached after the final failure, or at once when the item is no longer cached, since
            // no retry is scheduled in that case.
            mPreloadCallback.onPreloadFailed(videoId);
        }
    }
    
    /**
     * 清理指定請求
     */
    private void cleanupRequest(String videoId) {
        // remove returns null when the request was already cleaned up or cleared, which skips the
        // duration log.
        PreloadRequest request = mActiveRequests.remove(videoId);
        if (request != null && VideoPreloadConfig.ENABLE_LOGGING) {
            long duration = System.currentTimeMillis() - request.startTime;
            Log.d(TAG, "Cleaned up request for " + videoId + ", duration: " + duration + "ms");
        }
    }
    
    /**
     * 清理過期緩存
     */
    public void cleanupExpiredCache() {
        long now = System.currentTimeMillis();
        // A counter object is used because the removeIf lambda cannot change a local int.
        AtomicInteger removedCount = new AtomicInteger();
        
        mPreloadCache.entrySet().removeIf(entry -> {
            PreloadItem item = entry.getValue();
            // Applies to items in every state, so an old LOADING or FAILED item is dropped too;
            // the strict > keeps an item whose age exactly equals CACHE_EXPIRE_MS.
            boolean expired = (now - item.timestamp) > VideoPreloadConfig.CACHE_EXPIRE_MS;
            if (expired) {
                removedCount.getAndIncrement();
            }
            return expired;
        });
        
        if (VideoPreloadConfig.ENABLE_LOGGING && removedCount.get() > 0) {
            Log.d(TAG, "Cleaned up " + removedCount + " expired cache entries");
        }
    }
    
    /**
     * 獲取預加載的影片數據
     */
    public LiveShow getPreloadedVideo(String videoId) {
        // Returns null for unknown, non-SUCCESS or expired ids, and drops an expired SUCCESS item
        // so later checks treat that id as unknown.
        PreloadItem item = mPreloadCache.get(videoId);
        if (item != null && item.state == PreloadState.SUCCESS) {
            // 檢查是否過期
            long age = System.currentTimeMillis() - item.timestamp;
            if (age < VideoPreloadConfig.CACHE_EXPIRE_MS) {
                if (VideoPreloadConfig.ENABLE_LOGGING) {
                    Log.d(TAG, "Retrieved cached video data: " + videoId + ", age: " + age + "ms");
                }
                return item.liveShow;
            } else {
                // 已過期，移除緩存
                mPreloadCache.remove(videoId);
                if (VideoPreloadConfig.ENABLE_LOGGING) {
                    Log.d(TAG, "Removed expired cache for: " + videoId);
                }
            }
        }
        return null;
    }
    
    /**
     * 檢查影片是否已經緩存
     */
    public boolean isVideoCached(String videoId) {
        PreloadItem item = mPreloadCache.get(videoId);
        // Same freshness test as getPreloadedVideo, but an expired item is left in place.
        return item != null && item.state == PreloadState.SUCCESS &&
               (System.currentTimeMillis() - item.timestamp) < VideoPreloadConfig.CACHE_EXPIRE_MS;
    }
    
    /**
     * 檢查影片是否正在加載
     */
    public boolean isPreloading(String videoId) {
        return mActiveRequests.containsKey(videoId) || 
               (mPreloadCache.get(videoId) != null && 
                mPreloadCache.get(videoId).state == PreloadState.LOADING);
    }
    
    /**
     * 緩存從 ViewModel 請求的影片數據
     */
    public void cacheVideoData(String videoId, LiveShow liveShow) {
        // Empty ids and null data are ignored, so no empty item is created.
        if (TextUtils.isEmpty(videoId) || liveShow == null) {
            return;
        }
        
        PreloadItem existingItem = mPreloadCache.get(videoId);
        // A fresh SUCCESS item is kept over the new data; a LOADING, FAILED or expired item is
        // overwritten.
        if (existingItem != null && existingItem.state == PreloadState.SUCCESS) {
            // 檢查是否過期
            long age = System.currentTimeMillis() - existingItem.timestamp;
            if (age < VideoPreloadConfig.CACHE_EXPIRE_MS) {
                if (VideoPreloadConfig.ENABLE_LOGGING) {
                    Log.d(TAG, "Video already cached and valid, skipping: " + videoId);
                }
                return;
            }
        }
        
        // 檢查緩存數量限制
        if (mPreloadCache.size() >= VideoPreloadConfig.MAX_CACHE_SIZE) {
            cleanupExpiredCache();
        }
        
        // 創建或更新緩存項目
        PreloadItem item = mPreloadCache.get(videoId);
        if (item == null) {
            item = new PreloadItem(videoId);
            mPreloadCache.put(videoId, item);
        }
        
        // Marking SUCCESS here does not cancel an in-flight request for the same id; if that
        // request succeeds later, handlePreloadSuccess replaces this LiveShow.
        item.state = PreloadState.SUCCESS;
        item.liveShow = liveShow;
        item.timestamp = System.currentTimeMillis();
        item.retryCount = 0;
        
        if (VideoPreloadConfig.ENABLE_LOGGING) {
            Log.d(TAG, "Cached video data from ViewModel request: " + videoId);
        }
    }
    
    /**
     * 清理緩存
     */
    public void clearCache() {
        mPreloadCache.clear();
        
        // 取消所有活動請求
        for (PreloadRequest request : mActiveRequests.values()) {
            // The map is cleared after every request is cancelled, so new fetches for those ids
            // are allowed right away.
            request.cancel();
        }
        mActiveRequests.clear();
    }
    
    /**
     * 銷毀管理器
     */
    public void destroy() {
        // Pending handler posts are removed after clearing, so queued preloads and retries do not
        // run against the emptied manager.
        clearCache();
        
        // 移除所有 Handler 回調
        mHandler.removeCallbacksAndMessages(null);
    }
    
    // ===== Setter 方法 =====
    
    public void setPreloadCallback(PreloadCallback callback) {
        // Holds a single listener; passing null stops notifications.
        this.mPreloadCallback = callback;
    }
}

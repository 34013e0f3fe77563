/*
 * Decides whether a recommendations popup should open automatically and reports the answer once
 * through a callback. The checks run in order. Enough time must have passed since the last popup.
 * Then either the cached recommendation list must hold enough SKU ids or, when that cache is
 * missing or expired, the local browsing history must hold at least five items. Finally, no
 * excluded page or overlay may be open. Only when all of them pass is true delivered; every other
 * path ends in false.
 */
package com.talterio.android.hktvmall.ui.utils;

import com.talterio.android.hktvlib.bg.utils.ServerTimeUtils;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;
import com.talterio.android.hktvmall.bg.object.ProductHistory;
import com.talterio.android.hktvmall.bg.object.recommendations.RecentlyViewedRecommCache;
import com.talterio.android.hktvmall.bg.occ.OCCPageHistoryHelper;
import com.talterio.android.hktvmall.bg.utils.product.ProductHistoryWorker;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;
import com.talterio.android.hktvmall.main.HKTVmallPreference;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

public class RecommendationAutoPopupHelper {

    private static final String TAG = "RecommendationAutoPopupHelper";

    /**
     * Created on the first getInstance call and reused after that, so every caller shares
     * mCallback.
     */
    private static RecommendationAutoPopupHelper instance;

    private RecommendationAutoPopupCallback mCallback;

    private static final int numberOfLocalListSize = 5;

    //region public method

    public void checkFlow(RecommendationAutoPopupCallback callback) {
        mCallback = callback;
        checkFlow();
    }
    //endregion

    //region private method
    private void checkFlow() {
        if (overPopupInterval()) {
            //cache valid checking
            if (isRecommCacheExpired()) {
                // no valid cache: fall back to the local recently viewed list
                if (checkLocalRecentlyViewList()) {
                    checkOpenedPage();
                }
            } else {
                if (checkCacheSKUSizeEnough()) {
                    checkOpenedPage();
                }
            }
        }
        // Runs on every path, including after a true result. Because callbackResult clears the
        // callback after its first delivery, this false reaches the caller only when no earlier
        // step answered true.
        callbackResult(false);
    }

    private RecommendationAutoPopupHelper() {
    }

    /**
     * Both branches notify once and then drop the reference, so any later call is ignored.
     */
    private void callbackResult(boolean result) {
        if (result) {
            if (mCallback != null) {
                mCallback.onFinish(true);
                mCallback = null;
            }
        } else {
            if (mCallback != null) {
                mCallback.onFinish(false);
                mCallback = null;
            }
        }
    }

    private boolean checkCacheSKUSizeEnough() {
        RecentlyViewedRecommCache cacheObject;
        try {
            String cache = HKTVmallPreference.get(HKTVmallPreference.KEY_RECENTLY_VIEWED_RECOMMENDATIONS_CACHE_JSON, (String)null);
            if(cache==null){
                return false;
            }
            cacheObject = GsonUtils.get().fromJson(cache, RecentlyViewedRecommCache.class);
        } catch (Exception e) {
            LogUtils.e(TAG, e.toString());
            cacheObject = null;
        }
        if(cacheObject==null || cacheObject.getRecentlyViewedSkuIds()==null){
            return false;
        }
        int sizeTemp = cacheObject.getRecentlyViewedSkuIds().size();
        int configSize = HKTVLibHostConfig.RECOMM_MIN_RECENTLY_VIEWED_RECOMM_DISPLAY_COUNT;
        // A configured minimum of zero or less turns the size check off, so even an empty id list
        // passes.
        if(configSize>0){
            return sizeTemp >= configSize;
        }else{
            return true;
        }
    }

    private boolean checkLocalRecentlyViewList() {
        List<String> localRecentlyViewList = new ArrayList<>();
        try {
            List<ProductHistory> history = ProductHistoryWorker.getHistory();
            if(history!=null){
                for(ProductHistory item : history){
                    localRecentlyViewList.add(item.id);
                }
            }
        } catch (Exception e) {
            LogUtils.e(TAG, e.toString());
        }

        // Counts the ids gathered before any failure. For example, four history entries, or an
        // exception after four, give 4, which is below 5 and yields false.
        return localRecentlyViewList.size() >= numberOfLocalListSize;
    }

    private void checkOpenedPage() {

        // Each check below stops the flow without a result, and checkFlow then reports false.
        if (OCCPageHistoryHelper.getInstance() == null) return;

        if (OCCPageHistoryHelper.getInstance().isPaymentRelatedOverlayOpened())// payment flow
            return;

        if (OCCPageHistoryHelper.getInstance().isHKTVShopsOpened()) // shops page
            return;

        if (OCCPageHistoryHelper.getInstance().isWetMarketOpened())// wet market
            return;

        if (OCCPageHistoryHelper.getInstance().isMiniGameOpened())// mini game
            return;

        if (OCCPageHistoryHelper.getInstance().isBubbleGameOpened())// bubble game
            return;

        callbackResult(true);
    }

    public static RecommendationAutoPopupHelper getInstance() {
        if (instance == null) {
            instance = new RecommendationAutoPopupHelper();
        }
        return instance;
    }

    private boolean isRecommCacheExpired() {
        RecentlyViewedRecommCache cacheObject;
        try {
            String cache = HKTVmallPreference.get(HKTVmallPreference.KEY_RECENTLY_VIEWED_RECOMMENDATIONS_CACHE_JSON, (String)null);
            if(cache==null){
                return true;
            }
            cacheObject = GsonUtils.get().fromJson(cache, RecentlyViewedRecommCache.class);
        } catch (Exception e) {
            LogUtils.e(TAG, e.toString());
            cacheObject = null;
        }
        // A cache that is stored but cannot be parsed counts as not expired. The flow then goes to
        // the size check, which fails on the same parse and leads to false.
        if(cacheObject==null){
            return false;
        }
        long lifeTime = HKTVLibHostConfig.RECOMM_RECENTLY_VIEWED_RECOMM_CACHE_LIFE_TIME;
        if(lifeTime>0){
            DateTime cacheTimeStamp = new DateTime(cacheObject.getCacheTimeStamp());
            // plus adds the lifetime in milliseconds. A timestamp of 10000 and a lifetime of 5000
            // give an end of 15000, and a current time of 15000 already counts as expired because
            // the end is not after it.
            DateTime finalTS = cacheTimeStamp.plus(lifeTime);
            return !finalTS.isAfter(ServerTimeUtils.getCurrentTimestamp());
        }else{
            return false;
        }
    }

    private boolean overPopupInterval() {
        // A non-positive interval, or an unknown server time of -1, turns the popup off entirely.
        if(HKTVmallHostConfig.RECOMMENDATION_AUTO_POPUP_IN>0 && ServerTimeUtils.getServerTimestamp()!=-1){
            if (HKTVmallPreference.get(HKTVmallPreference.KEY_RECOMMENDATION_LAST_OPEN_TIMESTAMP, 0l) == 0) {
                return true;
            } else {
                // The interval is in seconds and the stored timestamp in milliseconds. A last open
                // at 1000000 with an interval of 600 gives 1600000, and the popup is allowed again
                // from that time on.
                long finalTS = HKTVmallPreference.get(HKTVmallPreference.KEY_RECOMMENDATION_LAST_OPEN_TIMESTAMP, 0l) + HKTVmallHostConfig.RECOMMENDATION_AUTO_POPUP_IN*1000L;
                return ServerTimeUtils.getCurrentTimestamp() >= finalTS;
            }
        }
        return false;
    }
    //endregion

    public interface RecommendationAutoPopupCallback {
        // boolean should show recommendation page
        void onFinish(boolean result);
    }
}

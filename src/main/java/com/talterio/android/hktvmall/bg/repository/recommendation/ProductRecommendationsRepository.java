/*
 * Builds product recommendation lists for three screens: recommendations tied to a recently viewed
 * home SKU, zone landing recommendations, and paged batches of pink box SKUs. Each network method
 * uses the same wiring on an injected caller/parser pair. The caller callback hands the response
 * bundle to the parser, the parser callback builds the result and passes it to the caller-supplied
 * callback, and fetch then starts the request. Recently viewed results are kept as JSON in
 * HKTVmallPreference, together with lists of personalized SKUs already requested and of MABS SKUs
 * and ref ids already shown. That cache is loaded lazily, rebuilt from product history when
 * absent, and dropped once its configured lifetime passes. Zone lists are assembled round-robin
 * across ordered categories, with one MABS SKU placed into each category's slice.
 */
package com.talterio.android.hktvmall.bg.repository.recommendation;

import android.text.TextUtils;

import org.joda.time.DateTime;

import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.recommendation.GetProductBriefsCaller;
import com.talterio.android.hktvlib.bg.caller.recommendation.GetSkuRecommendationsCaller;
import com.talterio.android.hktvlib.bg.caller.recommendation.GetZoneRecommendationsCaller;
import com.talterio.android.hktvlib.bg.dto.recommendations.GetPersonalizedResponseDto;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.recommendations.PersonalizedSkuData;
import com.talterio.android.hktvlib.bg.objects.recommendations.ZoneRecommendationCategory;
import com.talterio.android.hktvlib.bg.parser.recommendations.GetProductBriefsParser;
import com.talterio.android.hktvlib.bg.parser.recommendations.GetSkuRecommendationsParser;
import com.talterio.android.hktvlib.bg.parser.recommendations.GetZoneRecommendationsParser;
import com.talterio.android.hktvlib.bg.utils.ServerTimeUtils;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;
import com.talterio.android.hktvmall.bg.object.ProductHistory;
import com.talterio.android.hktvmall.bg.object.recommendations.RecentlyViewedRecommCache;
import com.talterio.android.hktvmall.bg.object.recommendations.RecentlyViewedRecommCacheSkuData;
import com.talterio.android.hktvmall.bg.object.recommendations.RecentlyViewedRecommSkuData;
import com.talterio.android.hktvmall.bg.object.recommendations.ZoneRecommSkuData;
import com.talterio.android.hktvmall.bg.utils.product.ProductHistoryWorker;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;
import com.talterio.android.hktvmall.main.HKTVmallPreference;
import com.talterio.android.hktvmall.ui.views.hktv.PinkBoxSkuFilter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.stream.Collectors;

/**
 * Instance fields hold mutable state: the loaded cache, the fetched personalized list, an API call
 * counter and the pink box page cursor. Results therefore depend on earlier calls made on the same
 * instance.
 */
public class ProductRecommendationsRepository {
    private static final String TAG = ProductRecommendationsRepository.class.getSimpleName();

    /**
     * Preference keys. When the recently viewed cache expires, the cache key, the
     * fetched-personalized key and both MABS keys are removed. KEY_PERSONALIZED_SKUS_CACHE is only
     * read here, when a new cache is created.
     */
    private static final String KEY_RECENTLY_VIEWED_RECOMMENDATIONS_CACHE = "KEY_RECENTLY_VIEWED_RECOMMENDATIONS_CACHE";
    private static final String KEY_PERSONALIZED_RECOMMENDATIONS_FETCHED_SKU_LIST = "KEY_PERSONALIZED_RECOMMENDATIONS_FETCHED_SKU_LIST";
    private static final String KEY_PERSONALIZED_SKUS_CACHE = "KEY_PERSONALIZED_SKUS_CACHE";
    private static final String KEY_MABS_SKU_CACHE_LIST = "KEY_MABS_SKU_CACHE_LIST";
    private static final String KEY_MABS_REF_ID_CACHE_LIST = "KEY_MABS_REF_ID_CACHE_LIST";

    /**
     * Null until getRecentlyViewedRecommendationsCache loads or creates it, and set back to null
     * by expiry or by clearRecentlyViewedRecommendationsCache.
     */
    private RecentlyViewedRecommCache mRecentlyViewedRecommCache;
    private final GetProductBriefsCaller mGetProductBriefsCaller;
    private final GetProductBriefsParser mGetProductBriefsParser;
    private final GetSkuRecommendationsCaller mGetSkuRecommendationsCaller;
    private final GetSkuRecommendationsParser mGetSkuRecommendationsParser;
    private final GetZoneRecommendationsCaller mGetZoneRecommendationsCaller;
    private final GetZoneRecommendationsParser mGetZoneRecommendationsParser;
    /**
     * Incremented only when the sku recommendations parser succeeds on the network path. Cache
     * hits leave it unchanged, and only resetGetSkuRecommendationsApiCallCount sets it back to
     * zero.
     */
    private int mGetSkuRecommendationsApiCallCount = 0;
    /**
     * Loaded lazily from preferences. getSkuRecommendations adds to it in place, and
     * saveFetchedPersonalSkuList persists the whole list.
     */
    private ArrayList<String> mFetchedPersonalizedSkuList;
    /**
     * Assigned only by the pink box constructor. With the other constructor it stays null, and
     * getPinkBoxSkuIds then reports an empty list.
     */
    private List<String> mPinkBoxSkuCodeList;
    /**
     * Zero-based page index used with a page size of 50. Page 2 covers list positions 100 to 149.
     */
    private int mPinkBoxMorePage = 0;
    private int mPinkBoxMorePageSize = 50;
    /**
     * Static, non-final limits. Each build adds at most one personalized SKU and one MABS SKU, and
     * a zone list is capped at 100 entries.
     */
    private static int PERSONALIZED_SKU_APPEND_SIZE = 1;
    private static int MABS_SKU_APPEND_SIZE = 1;
    private static int LANDING_RECOMMENDATION_LIST_MAX_SIZE = 100;

    /**
     * Receives recently viewed and pink box results, pairing each product with a source id.
     */
    public interface GetSkuRecommendationsCallback {
        void onSuccess(List<RecentlyViewedRecommSkuData> sourceIdSkuList);

        void onFailure(Exception e);
    }

    public interface GetProductBriefsCallback {
        void onSuccess(List<OCCProduct> products);

        void onFailure(Exception e);
    }

    /**
     * Receives zone results, where each entry carries the zone source id and its category source
     * id.
     */
    public interface GetZoneRecommendationsCallback {
        void onSuccess(List<ZoneRecommSkuData> sourceIdSkuList);

        void onFailure(Exception e);
    }

    /**
     * Constructor for recently viewed and zone recommendations. The pink box list stays null here,
     * so pink box paging is not set up.
     */
    public ProductRecommendationsRepository(
            GetProductBriefsCaller getProductBriefsCaller,
            GetProductBriefsParser getProductBriefsParser,
            GetSkuRecommendationsCaller getSkuRecommendationsCaller,
            GetSkuRecommendationsParser getSkuRecommendationsParser,
            GetZoneRecommendationsCaller getZoneRecommendationsCaller,
            GetZoneRecommendationsParser getZoneRecommendationsParser
    ) {
        this.mGetProductBriefsCaller = getProductBriefsCaller;
        this.mGetProductBriefsParser = getProductBriefsParser;
        this.mGetSkuRecommendationsCaller = getSkuRecommendationsCaller;
        this.mGetSkuRecommendationsParser = getSkuRecommendationsParser;
        this.mGetZoneRecommendationsCaller = getZoneRecommendationsCaller;
        this.mGetZoneRecommendationsParser = getZoneRecommendationsParser;
    }

    /**
     * Constructor for pink box paging only. The sku and zone callers and parsers are null, so
     * getSkuRecommendations and getZoneRecommendations return at once without invoking their
     * callbacks.
     */
    public ProductRecommendationsRepository(List<String> pinkBoxSkuCodeList,
                                            GetProductBriefsCaller getProductBriefsCaller,
                                            GetProductBriefsParser getProductBriefsParser) {
        this.mPinkBoxSkuCodeList = pinkBoxSkuCodeList;
        this.mGetProductBriefsCaller = getProductBriefsCaller;
        this.mGetProductBriefsParser = getProductBriefsParser;
        this.mGetSkuRecommendationsCaller = null;
        this.mGetSkuRecommendationsParser = null;
        this.mGetZoneRecommendationsCaller = null;
        this.mGetZoneRecommendationsParser = null;
    }

    /**
     * Returns the in-memory cache when it exists; otherwise it loads the JSON, expires it or
     * builds a new one. Any path that reaches this method may therefore write to preferences. JSON
     * parse errors are logged and handled like a missing cache.
     */
    public RecentlyViewedRecommCache getRecentlyViewedRecommendationsCache() {
        if (mRecentlyViewedRecommCache == null) {
            try {
                String json = HKTVmallPreference.get(KEY_RECENTLY_VIEWED_RECOMMENDATIONS_CACHE, (String) null);
                if (json != null) {
                    mRecentlyViewedRecommCache = GsonUtils.get().fromJson(json, RecentlyViewedRecommCache.class);
                }
            } catch (Exception e) {
                LogUtils.e(TAG, e.toString());
            }
            // A lifetime of zero or less turns expiry off, so a stored cache is kept indefinitely.
            if (mRecentlyViewedRecommCache != null
                    && HKTVLibHostConfig.RECOMM_RECENTLY_VIEWED_RECOMM_CACHE_LIFE_TIME > 0) {
                DateTime lastUpdateDateTime = new DateTime(mRecentlyViewedRecommCache.getCacheTimeStamp());
                DateTime expiredDateTime = lastUpdateDateTime.plus(HKTVLibHostConfig.RECOMM_RECENTLY_VIEWED_RECOMM_CACHE_LIFE_TIME);
                // The cache expires once the timestamp plus the lifetime is no longer after the
                // current time. For example, with a timestamp of 1000 and a lifetime of 500, it
                // expires at a current time of 1500 or later. Expiry also wipes the
                // fetched-personalized list and both MABS lists in preferences, so personalized
                // SKUs and MABS ads become eligible again.
                if (mRecentlyViewedRecommCache != null && !expiredDateTime.isAfter(ServerTimeUtils.getCurrentTimestamp())) {
                    mRecentlyViewedRecommCache = null;
                    HKTVmallPreference.removeAndCommit(KEY_RECENTLY_VIEWED_RECOMMENDATIONS_CACHE);
                    HKTVmallPreference.removeAndCommit(KEY_PERSONALIZED_RECOMMENDATIONS_FETCHED_SKU_LIST);
                    HKTVmallPreference.removeAndCommit(KEY_MABS_SKU_CACHE_LIST);
                    HKTVmallPreference.removeAndCommit(KEY_MABS_REF_ID_CACHE_LIST);
                }
            }
            // A new cache records the SKU ids from product history in history order. If reading
            // the history fails, the list is empty. The new cache is committed at once, so its
            // timestamp becomes the start of its lifetime.
            if (mRecentlyViewedRecommCache == null) {
                final List<String> recentlyViewedSkuIds = new ArrayList<>();
                try {
                    List<ProductHistory> li = ProductHistoryWorker.getHistory();
                    if (li != null) {
                        for (ProductHistory history : li) {
                            recentlyViewedSkuIds.add(history.id);
                        }
                    }
                } catch (Exception e) {
                    LogUtils.e(TAG, e.toString());
                }
                mRecentlyViewedRecommCache = new RecentlyViewedRecommCache(ServerTimeUtils.getCurrentTimestamp(), recentlyViewedSkuIds);
                // Copies the stored personalized response into the new cache.
                // getSkuRecommendations chooses personalized SKUs to request from this copy.
                mRecentlyViewedRecommCache.setPersonalizedSkusCache(getPersonalizedResponseCache());
                HKTVmallPreference.setAndCommit(KEY_RECENTLY_VIEWED_RECOMMENDATIONS_CACHE, GsonUtils.get().toJson(mRecentlyViewedRecommCache));
            }
        }
        return mRecentlyViewedRecommCache;
    }

    /**
     * Returns null when nothing parses or when parsing throws, since the error is only logged. A
     * parsed object is returned via its clone() rather than directly.
     */
    private GetPersonalizedResponseDto getPersonalizedResponseCache() {
        GetPersonalizedResponseDto getPersonalizedResponseDto = null;
        try {
            String json = HKTVmallPreference.get(KEY_PERSONALIZED_SKUS_CACHE, "");
            if (json != null) {
                getPersonalizedResponseDto = GsonUtils.get().fromJson(json, GetPersonalizedResponseDto.class);
                if (getPersonalizedResponseDto != null) {
                    getPersonalizedResponseDto = (GetPersonalizedResponseDto) getPersonalizedResponseDto.clone();
                }
            }
        } catch (Exception e) {
            LogUtils.e(TAG, e.toString());
        }
        return getPersonalizedResponseDto;
    }

    /**
     * If the preference read throws, the field stays null and null is returned. The next call
     * tries the read again.
     */
    public ArrayList<String> getFetchedPersonalSkuList() {
        if (mFetchedPersonalizedSkuList == null) {
            try {
                mFetchedPersonalizedSkuList = HKTVmallPreference.get(
                        KEY_PERSONALIZED_RECOMMENDATIONS_FETCHED_SKU_LIST,
                        new ArrayList<String>()
                );
            } catch (Exception e) {
                LogUtils.e(TAG, e.toString());
            }
        }
        return mFetchedPersonalizedSkuList;
    }

    /**
     * Loads the list first so the field is non-null before it is written. The write stores every
     * id added in memory since the last load.
     */
    public void saveFetchedPersonalSkuList() {
        getFetchedPersonalSkuList();
        HKTVmallPreference.setAndCommit(KEY_PERSONALIZED_RECOMMENDATIONS_FETCHED_SKU_LIST, mFetchedPersonalizedSkuList);
    }

    /**
     * Removes only the cache entry; the fetched-personalized and MABS lists survive, unlike on
     * expiry. The next cache access rebuilds the cache from product history.
     */
    public void clearRecentlyViewedRecommendationsCache() {
        mRecentlyViewedRecommCache = null;
        HKTVmallPreference.removeAndCommit(KEY_RECENTLY_VIEWED_RECOMMENDATIONS_CACHE);
    }

    /**
     * Reads preferences on every call and returns a new list object each time, with no in-memory
     * copy.
     */
    public ArrayList<String> getMabsSkuList() {
        return HKTVmallPreference.get(KEY_MABS_SKU_CACHE_LIST, new ArrayList<String>());
    }

    /**
     * Appends to the stored list rather than replacing it, so entries only grow until cache expiry
     * removes the key.
     */
    public void saveMabsSkuList(ArrayList<String> mabsSkuList) {
        ArrayList<String> cacheList = getMabsSkuList();
        cacheList.addAll(mabsSkuList);
        HKTVmallPreference.setAndCommit(KEY_MABS_SKU_CACHE_LIST, cacheList);
    }

    public ArrayList<String> getMabsSkuRefIdList() {
        return HKTVmallPreference.get(KEY_MABS_REF_ID_CACHE_LIST, new ArrayList<String>());
    }

    /**
     * Saved right after saveMabsSkuList from the same loop in
     * buildRecommendedSkuListForRecentlyViewed, so both lists grow by the same count per build.
     */
    public void saveMabsSkuRefIdList(ArrayList<String> mabsRefIdList) {
        ArrayList<String> cacheList = getMabsSkuRefIdList();
        cacheList.addAll(mabsRefIdList);
        HKTVmallPreference.setAndCommit(KEY_MABS_REF_ID_CACHE_LIST, cacheList);
    }

    /**
     * May create and persist the cache as a side effect. A null id list is returned as a new empty
     * list.
     */
    public List<String> getRecentlyViewedSkuIds() {
        return getRecentlyViewedRecommendationsCache().getRecentlyViewedSkuIds() != null? getRecentlyViewedRecommendationsCache().getRecentlyViewedSkuIds(): new ArrayList<String>();
    }

    /**
     * Returns null when the cache has not been loaded yet, and never reads or writes preferences.
     */
    public RecentlyViewedRecommCache getRecentlyViewedRecommendationsCacheWithoutCreation() {
        return mRecentlyViewedRecommCache;
    }

    @Deprecated
    public void getProductBriefs(List<String> stringList, final GetProductBriefsCallback callback) {
        // Returns silently when any dependency is missing, so the callback is never called. An
        // empty or null id list succeeds at once with an empty list and sends no request.
        if (callback == null || mGetProductBriefsCaller == null || mGetProductBriefsParser == null) {
            return;
        }
        if (stringList == null || stringList.isEmpty()) {
            callback.onSuccess(new ArrayList<OCCProduct>());
            return;
        }
        // Caller success only starts parsing; the GetProductBriefsCallback is called later from
        // the parser callback. Caller failures are passed on directly.
        mGetProductBriefsCaller.setCallerCallback(new HKTVCaller.CallerCallback() {
            @Override
            public void onSuccess(HKTVCaller caller) {
                mGetProductBriefsParser.parseAll(caller.getBundle());
            }

            @Override
            public void onFailure(HKTVCaller caller, Exception e) {
                callback.onFailure(e);
            }
        });

        mGetProductBriefsParser.setCallback(new GetProductBriefsParser.Callback() {
            @Override
            public void onSuccess(List<OCCProduct> occProductList) {
                callback.onSuccess(occProductList);
            }

            @Override
            public void onFailure(Exception e) {
                callback.onFailure(e);
            }
        });


        mGetProductBriefsCaller.fetch(stringList);
    }

    /**
     * Uses one of two paths. If the cache holds a list for homeSkuId, the list is rebuilt from
     * fresh product briefs. Otherwise a new recommendation request is sent, optionally seeded with
     * one unused personalized SKU, and its result is built, cached and filtered by stock.
     */
    public void getSkuRecommendations(String homeSkuId, final GetSkuRecommendationsCallback callback) {
        if (callback == null || mGetSkuRecommendationsCaller == null || mGetSkuRecommendationsParser == null) {
            return;
        }
        // Loading the cache here can expire it or create it from history before the hit test
        // below.
        final RecentlyViewedRecommCache recentlyViewedRecommCache = getRecentlyViewedRecommendationsCache();
        final GetPersonalizedResponseDto getPersonalizedResponseDto = recentlyViewedRecommCache.getPersonalizedSkusCache();
        final ArrayList<String> fetchedSkuList = getFetchedPersonalSkuList();
        // A hit needs both a map and a non-null list stored under homeSkuId. An empty stored list
        // still counts as a hit.
        if (recentlyViewedRecommCache.getRecentlyViewedRecommMap() != null && recentlyViewedRecommCache.getRecentlyViewedRecommMap().get(homeSkuId) != null) {

            // Re-build the list from cache
            List<RecentlyViewedRecommCacheSkuData> cacheDataList = recentlyViewedRecommCache.getRecentlyViewedRecommMap().get(homeSkuId);
            // Keyed by SKU id, so the cached order is kept and a repeated SKU keeps only the
            // source id of its last occurrence.
            final LinkedHashMap<String, String> sourceIdSkuList = new LinkedHashMap<>();
            if (cacheDataList != null) {
                for (RecentlyViewedRecommCacheSkuData cacheSkuData: cacheDataList) {
                    if (cacheSkuData != null) {
                        sourceIdSkuList.put(cacheSkuData.getSkuId(), cacheSkuData.getSourceId());
                    }
                }
            }
            // Unlike the network path, this path neither increments the API call count nor filters
            // out non-inStock products.
            getProductBriefs(new ArrayList<>(sourceIdSkuList.keySet()), new GetProductBriefsCallback() {
                @Override
                public void onSuccess(List<OCCProduct> products) {
                    List<RecentlyViewedRecommSkuData> resultList = new ArrayList<>();
                    ArrayList<String> mabsSkus = ProductRecommendationsRepository.this.getMabsSkuList();
                    List<String> mabsRefIds = ProductRecommendationsRepository.this.getMabsSkuRefIdList();
                    // Result order follows the cached order, not the response order. Cached SKUs
                    // missing from the response are dropped, and so are products whose purchase
                    // option is not zero.
                    for (Map.Entry<String, String> entry : sourceIdSkuList.entrySet()) {
                        if ( entry.getKey() == null) {
                            continue;
                        }
                        for (OCCProduct product : products) {
                            if (product != null && entry.getKey().equals(product.getId())) {
                                if ( product.getPurchaseOption() == 0) {
                                    // A product found in the stored MABS SKU list is marked as a
                                    // MABS recommendation and given the ref id stored at index 0.
                                    if (mabsSkus.contains(product.getId())) {
                                        product.setMabsid(mabsRefIds.get(0));
                                        product.isRecommendationMABSProduct = true;
                                    }
                                    resultList.add(new RecentlyViewedRecommSkuData(sourceIdSkuList.get(product.getId()), product));
                                }
                            }
                        }
                    }
                    callback.onSuccess(resultList);
                }

                @Override
                public void onFailure(Exception e) {
                    callback.onFailure(e);
                }
            });
        } else {
            // Cache miss: the sku recommendations caller and parser are wired the same way as in
            // getProductBriefs.
            mGetSkuRecommendationsCaller.setCallerCallback(new HKTVCaller.CallerCallback() {
                @Override
                public void onSuccess(HKTVCaller caller) {
                    mGetSkuRecommendationsParser.parseAll(caller.getBundle());
                }

                @Override
                public void onFailure(HKTVCaller caller, Exception e) {
                    callback.onFailure(e);
                }
            });

            mGetSkuRecommendationsParser.setCallback(new GetSkuRecommendationsParser.Callback() {
                @Override
                public void onSuccess(String sourceId, List<OCCProduct> brandStoreCateSkuList, List<OCCProduct> cateSkuList, List<OCCProduct> personalizedSkuList, List<OCCProduct> mabsSkuList) {
                    mGetSkuRecommendationsApiCallCount = mGetSkuRecommendationsApiCallCount + 1;
                    // Builds the list from the four candidate groups and the response source id,
                    // using the cache state loaded earlier in this call.
                    List<RecentlyViewedRecommSkuData> recentlyViewedRecommSkuDataList = buildRecommendedSkuListForRecentlyViewed(
                            recentlyViewedRecommCache,
                            brandStoreCateSkuList,
                            cateSkuList,
                            personalizedSkuList,
                            mabsSkuList,
                            sourceId);
                    // Saves the list before stock filtering. A later cache hit for the same
                    // homeSkuId can therefore return products that this call filtered out.
                    saveRecentlyViewedRecommToCache(homeSkuId, recentlyViewedRecommSkuDataList);
                    callback.onSuccess(getValidRecommSkuData(recentlyViewedRecommSkuDataList));
                }

                @Override
                public void onFailure(Exception e) {
                    callback.onFailure(e);
                }
            });

            // Seeds the request with the first personalized SKU that is neither in any cached
            // recommendation list nor in the fetched list. At most one seeded request is sent per
            // call.
            if (getPersonalizedResponseDto != null &&
                    getPersonalizedResponseDto.getPersonalizedSkus() != null &&
                    !getPersonalizedResponseDto.getPersonalizedSkus().isEmpty()) {
                List<String> recentlyViewedSkuIds = getCachedSkuIds(recentlyViewedRecommCache);
                for (PersonalizedSkuData personalizedSkuData: getPersonalizedResponseDto.getPersonalizedSkus()) {
                    if (personalizedSkuData != null
                            && !recentlyViewedSkuIds.contains(personalizedSkuData.getSkuId())
                            && !fetchedSkuList.contains(personalizedSkuData.getSkuId())) {
                        // The SKU is recorded and persisted as fetched as soon as the request
                        // starts, before any response. A failed request still uses it up, and the
                        // return skips the plain fetch below.
                        mGetSkuRecommendationsCaller.fetch(homeSkuId, personalizedSkuData.getSkuId());
                        fetchedSkuList.add(personalizedSkuData.getSkuId());
                        saveFetchedPersonalSkuList();
                        return;
                    }
                }
            }
            // Used when no personalized data exists or when every personalized SKU has already
            // been cached or fetched.
            mGetSkuRecommendationsCaller.fetch(homeSkuId);
        }
    }

    public int getGetSkuRecommendationsApiCallCount() {
        return mGetSkuRecommendationsApiCallCount;
    }

    /**
     * The only place that clears the counter.
     */
    public void resetGetSkuRecommendationsApiCallCount() {
        mGetSkuRecommendationsApiCallCount = 0;
    }

    /**
     * Returns silently when built with the pink box constructor. The result is ordered by
     * buildRecommendedSkuListForZone.
     */
    public void getZoneRecommendations(String zoneCategoryId, String subZoneCategoryId, final GetZoneRecommendationsCallback callback) {
        if (callback == null || mGetZoneRecommendationsCaller == null || mGetZoneRecommendationsParser == null) {
            return;
        }

        mGetZoneRecommendationsCaller.setCallerCallback(new HKTVCaller.CallerCallback() {
            @Override
            public void onSuccess(HKTVCaller caller) {
                mGetZoneRecommendationsParser.parseAll(caller.getBundle());
            }

            @Override
            public void onFailure(HKTVCaller caller, Exception e) {
                callback.onFailure(e);
            }
        });

        mGetZoneRecommendationsParser.setCallback(new GetZoneRecommendationsParser.Callback() {
            @Override
            public void onSuccess(String sourceId, List<ZoneRecommendationCategory> zoneRecommendationCategoryList) {
                callback.onSuccess(ProductRecommendationsRepository.this.buildRecommendedSkuListForZone(sourceId, zoneRecommendationCategoryList));
            }

            @Override
            public void onFailure(Exception e) {
                callback.onFailure(e);
            }
        });

        mGetZoneRecommendationsCaller.fetch(zoneCategoryId, subZoneCategoryId);
    }

    /**
     * Flattens the SKU ids of every home SKU's cached list into one list. It can contain
     * duplicates, and it contains null where a cached entry had no product.
     */
    private List<String> getCachedSkuIds(RecentlyViewedRecommCache recentlyViewedRecommCache) {

        List<String> cachedSkuList = new ArrayList<>();
        if (recentlyViewedRecommCache.getRecentlyViewedRecommMap() != null && !recentlyViewedRecommCache.getRecentlyViewedRecommMap().isEmpty()) {
            for (List<RecentlyViewedRecommCacheSkuData> recentlyViewedRecommCacheSkuDataList : recentlyViewedRecommCache.getRecentlyViewedRecommMap().values()) {
                if (recentlyViewedRecommCacheSkuDataList != null) {
                    for (RecentlyViewedRecommCacheSkuData recentlyViewedRecommCacheSkuData :
                            recentlyViewedRecommCacheSkuDataList) {
                        cachedSkuList.add(recentlyViewedRecommCacheSkuData.getSkuId());
                    }
                }
            }
        }
        return cachedSkuList;
    }

    /**
     * Builds the list in this order: MABS picks first, then personalized picks, then
     * brand/store-category picks, then category picks. Each group excludes SKUs already in any
     * cached list and SKUs chosen by earlier groups. If neither of the last two groups yields
     * anything, the result is empty, and the MABS and personalized picks are discarded without
     * being saved.
     */
    private List<RecentlyViewedRecommSkuData> buildRecommendedSkuListForRecentlyViewed(
            RecentlyViewedRecommCache recentlyViewedRecommCache,
            List<OCCProduct> brandStoreCateSkuList,
            List<OCCProduct> cateSkuList,
            List<OCCProduct> personalizedSkuList,
            List<OCCProduct> mabsSkuList,
            String sourceId) {
        List<OCCProduct> tmpList = new ArrayList<>();
        List<OCCProduct> resultList = new ArrayList<>();
        List<OCCProduct> personalizedResultList = new ArrayList<>();
        List<OCCProduct> mabsResultList = new ArrayList<>();
        List<OCCProduct> brandStoreCateResultList =new ArrayList<>();
        List<OCCProduct> cateResultList = new ArrayList<>();
        List<String> skuList = new ArrayList<>();
        List<RecentlyViewedRecommSkuData> resultSkuList = new ArrayList<>();
        List<String> cachedSkuList = getCachedSkuIds(recentlyViewedRecommCache);
        ArrayList<String> cachedMabsSkuList = getMabsSkuList();

        List<OCCProduct> offlineMabsSkuList = new ArrayList<>();
        // Keeps only incoming MABS SKUs not already in the stored MABS list, so an ad SKU is
        // picked at most once until cache expiry clears that list.
        if (mabsSkuList != null && !mabsSkuList.isEmpty()) {
            if (cachedMabsSkuList != null && !cachedMabsSkuList.isEmpty()) {
                for (OCCProduct product : mabsSkuList) {
                    if (!cachedMabsSkuList.contains(product.getId())) {
                        offlineMabsSkuList.add(product);
                    }
                }
            } else {
                offlineMabsSkuList.addAll(mabsSkuList);
            }
        }
        // Build MABS recommended sku list
        mabsResultList = selectValidMABSSkuIntoRecommendationList(cachedSkuList, MABS_SKU_APPEND_SIZE, offlineMabsSkuList);
        // skuList is the exclusion list for the later groups. It starts with every stored MABS id,
        // then gets the newly chosen MABS ids.
        if (cachedMabsSkuList != null) {
            skuList.addAll(cachedMabsSkuList);
        }
        for(int i = 0; i < mabsResultList.size(); i = i + 1) {
            skuList.add(mabsResultList.get(i).getId());
            resultList.add(mabsResultList.get(i));
        }
        /*
            Build the personalized recommended sku list
         */
        if (personalizedSkuList != null && !personalizedSkuList.isEmpty()) {
            // Takes at most PERSONALIZED_SKU_APPEND_SIZE candidates, in response order.
            personalizedResultList = selectPersonalizedSkuIntoRecommendationList(
                    skuList,
                    cachedSkuList,
                    new ArrayList<>(personalizedSkuList),
                    PERSONALIZED_SKU_APPEND_SIZE);
            resultList.addAll(personalizedResultList);
        }
        /*
            Build the same brand/store same category recommended sku list
         */
        tmpList = new ArrayList<>();
        // tmpList was just emptied, so tmpResultSize is zero and the brand/store limit equals the
        // configured value.
        int tmpResultSize = tmpList.size();
        // The limit covers the whole resultList, so MABS and personalized picks use up part of it.
        // For example, with a configured value of 6, one MABS pick and one personalized pick, at
        // most 4 brand/store SKUs are added.
        int maxSameBrandStoreCateSkuSize = HKTVLibHostConfig.RECOMM_SAME_BRAND_STORE_CATE_SKU_FOR_RV + tmpResultSize;
        if (brandStoreCateSkuList != null && !brandStoreCateSkuList.isEmpty()) {
            brandStoreCateResultList = selectValidSkuIntoRecommendationList(
                    cachedSkuList,
                    resultList,
                    skuList,
                    new ArrayList<>(brandStoreCateSkuList),
                    recentlyViewedRecommCache.getRecentlyViewedRecommCounterMap(),
                    maxSameBrandStoreCateSkuSize
            );
            resultList.addAll(brandStoreCateResultList);
        }
        /*
            Build the same category recommended sku list
         */
        int maxSameCateSkuSize = HKTVLibHostConfig.RECOMM_SAME_CATE_SKU_FOR_RV + maxSameBrandStoreCateSkuSize;
        // The category limit is cumulative. Continuing the example with a configured value of 4,
        // the limit is 10. After 6 entries are already in resultList, at most 4 category SKUs are
        // added.
        if (cateSkuList != null && !cateSkuList.isEmpty()) {
            cateResultList = selectValidSkuIntoRecommendationList(
                    cachedSkuList,
                    resultList,
                    skuList,
                    new ArrayList<>(cateSkuList),
                    recentlyViewedRecommCache.getRecentlyViewedRecommCounterMap(),
                    maxSameCateSkuSize
            );
            resultList.addAll(cateResultList);
        }

        // When personalized picks exist, they go first with their own personalized source id. The
        // remaining order is MABS, brand/store, then category, all using the response sourceId.
        if (brandStoreCateResultList.size() + cateResultList.size() > 0
                && !personalizedResultList.isEmpty()) {
            tmpList.addAll(personalizedResultList);
            for (OCCProduct occProduct :
                    personalizedResultList) {
                if (occProduct != null) {
                    RecentlyViewedRecommSkuData currentSkuData = new RecentlyViewedRecommSkuData(
                            getPersonalizedSourceId(occProduct.getId(), recentlyViewedRecommCache.getPersonalizedSkusCache()),
                            occProduct
                    );
                    resultSkuList.add(currentSkuData);
                }
            }
            tmpList.addAll(mabsResultList);
            tmpList.addAll(brandStoreCateResultList);
            tmpList.addAll(cateResultList);

            ArrayList<String> cachedMABSSkuList = new ArrayList<>();
            ArrayList<String> cachedMABSRefIdList = new ArrayList<>();
            for (OCCProduct product: mabsResultList) {
                cachedMABSSkuList.add(product.getId());
                cachedMABSRefIdList.add(product.getMabsid());
            }
            // The chosen MABS ids and their ref ids are appended as parallel lists, so later
            // builds skip these ads and cache hits can mark them.
            saveMabsSkuList(cachedMABSSkuList);
            saveMabsSkuRefIdList(cachedMABSRefIdList);
        } else if (brandStoreCateResultList.size() + cateResultList.size() > 0) {
            // With no personalized picks, any MABS picks are inserted at index 1, after the first
            // brand/store or category SKU. For example, brand/store picks [A, B] with MABS pick M
            // become [A, M, B].
            tmpList.addAll(brandStoreCateResultList);
            tmpList.addAll(cateResultList);
            tmpList.addAll(1, mabsResultList);

            ArrayList<String> cachedMABSSkuList = new ArrayList<>();
            ArrayList<String> cachedMABSRefIdList = new ArrayList<>();
            for (OCCProduct product: mabsResultList) {
                cachedMABSSkuList.add(product.getId());
                cachedMABSRefIdList.add(product.getMabsid());
            }
            saveMabsSkuList(cachedMABSSkuList);
            saveMabsSkuRefIdList(cachedMABSRefIdList);
        }
        // Removes the personalized products from tmpList because resultSkuList already holds them
        // with their own source id. In the second branch the personalized list is empty, so this
        // does nothing there.
        if (personalizedResultList != null) {
            for (OCCProduct occProduct :
                    personalizedResultList) {
                tmpList.remove(occProduct);
            }
        }
        for (OCCProduct occProduct : tmpList) {
            RecentlyViewedRecommSkuData currentSkuData = new RecentlyViewedRecommSkuData(sourceId, occProduct);
            resultSkuList.add(currentSkuData);
        }

        return resultSkuList;
    }

    /**
     * Replaces any earlier list stored under skuId with (sourceId, skuId) pairs. An entry without
     * a product is stored with a null SKU id.
     */
    private void saveRecentlyViewedRecommToCache(String skuId, List<RecentlyViewedRecommSkuData> recentlyViewedRecommSkuDataList) {
        RecentlyViewedRecommCache recentlyViewedRecommCache = getRecentlyViewedRecommendationsCache();
        Map<String, List<RecentlyViewedRecommCacheSkuData>> recentlyViewedRecommMap = getRecentlyViewedRecommendationsCache().getRecentlyViewedRecommMap();
        if (recentlyViewedRecommMap == null) {
            recentlyViewedRecommMap = new HashMap<>();
        }
        List<RecentlyViewedRecommCacheSkuData> recentlyViewedRecommCacheSkuDataList = new ArrayList<>();
        for (RecentlyViewedRecommSkuData recentlyViewedRecommSkuData: recentlyViewedRecommSkuDataList) {
            recentlyViewedRecommCacheSkuDataList.add(new RecentlyViewedRecommCacheSkuData(
                    recentlyViewedRecommSkuData.sourceId,
                    recentlyViewedRecommSkuData.sku != null? recentlyViewedRecommSkuData.sku.getId(): null
            ));
        }
        recentlyViewedRecommMap.put(skuId, recentlyViewedRecommCacheSkuDataList);
        recentlyViewedRecommCache.setRecentlyViewedRecommMap(recentlyViewedRecommMap);
        // Serializes the field, which is the object returned by the getter above, so the updated
        // map is included in what is committed.
        HKTVmallPreference.setAndCommit(
                KEY_RECENTLY_VIEWED_RECOMMENDATIONS_CACHE,
                GsonUtils.get().toJson(mRecentlyViewedRecommCache));
    }

    /**
     * Returns true only when the configured limit is positive, the product has a primary category
     * code, and that code's count has reached the limit. For example, with a limit of 2, a count
     * of 2 is reached and a count of 1 is not. Categories not yet counted are never at the limit.
     */
    private boolean hasReachMaxOfSameCategoryProduct(OCCProduct occProduct, Map<String, Integer> cateCountMap) {
        cateCountMap = cateCountMap != null? cateCountMap: new HashMap<>();
        String primaryCatCode = occProduct.getPrimaryCatCode();
        Integer currentCateCount = cateCountMap.get(primaryCatCode);
        return HKTVLibHostConfig.RECOMM_MAX_SAME_PRIMARY_CATE_SKU_FOR_RV > 0
                && !StringUtils.isNullOrEmpty(primaryCatCode)
                && currentCateCount != null
                && currentCateCount >= HKTVLibHostConfig.RECOMM_MAX_SAME_PRIMARY_CATE_SKU_FOR_RV;
    }


    /**
     * Scans candidates in list order and removes each one from remaining whether or not it is
     * taken, stopping once the size limit is reached. Purchase option is not checked here, unlike
     * the other selectors.
     */
    private List<OCCProduct> selectPersonalizedSkuIntoRecommendationList(
            List<String> skuList,
            List<String> cachedSkuList,
            List<OCCProduct> remaining,
            int maxSameBrandSkuSize) {

        List<OCCProduct> resultList = new ArrayList<>();
        while(!remaining.isEmpty()
                && resultList.size() < maxSameBrandSkuSize) {
            OCCProduct current = remaining.get(0);

            if (current != null
                    && !cachedSkuList.contains(current.getId())
                    && !skuList.contains(current.getId())) {
                resultList.add(current);
            }
            remaining.remove(current);
        }
        return resultList;
    }

    /**
     * With several candidates, it scans in order and takes items whose purchase option is zero and
     * whose id is not cached, up to maxSkuSize. With exactly one candidate, it applies the same
     * checks, and only that path sets isRecommendationMABSProduct on the pick.
     */
    private List<OCCProduct> selectValidMABSSkuIntoRecommendationList(
            List<String> cachedSkuList,
            int maxSkuSize,
            List<OCCProduct> mabsSkuList) {
        List<OCCProduct> mabsResultList = new ArrayList<>();
        if (mabsSkuList != null && !mabsSkuList.isEmpty()) {
            int mabsSkuListSize = mabsSkuList.size();
            int index = 0;
            if (mabsSkuListSize > 1) {
                while (mabsSkuList.size() - mabsResultList.size() > 0
                        && mabsResultList.size() < maxSkuSize
                        && index < mabsSkuList.size()) {
                    OCCProduct current = mabsSkuList.get(index);
                    if (current != null
                            && current.getPurchaseOption() == 0
                            && !cachedSkuList.contains(current.getId())) {
                        mabsResultList.add(current);
                    }
                    index++;
                }
            } else {
                OCCProduct current = mabsSkuList.get(0);
                if (mabsSkuList.size() - mabsResultList.size() > 0
                        && mabsResultList.size() < maxSkuSize
                        && current != null
                        && current.getPurchaseOption() == 0
                        && !cachedSkuList.contains(current.getId())
                        && !cachedSkuList.contains(current.getId())) {
                    current.isRecommendationMABSProduct = true;
                    mabsResultList.add(current);
                }
            }
        }
        return mabsResultList;
    }

    /**
     * Draws random candidates and removes each drawn one from remaining, accepted or not. Drawing
     * stops when remaining is empty or the quota is filled. The quota is maxSkuSize minus
     * resultList's size at entry; for example, a limit of 6 with 2 entries already present allows
     * 4 picks. A quota of zero or less returns an empty list right away.
     */
    private List<OCCProduct> selectValidSkuIntoRecommendationList(
            List<String> cachedSkuList,
            List<OCCProduct> resultList,
            List<String> skuList,
            List<OCCProduct> remaining,
            Map<String, Integer> cateCountMap,
            int maxSkuSize) {
        List<OCCProduct> cateResultList = new ArrayList<>();
        cateCountMap = cateCountMap != null? cateCountMap: new HashMap<>();
        // Seeded from nanoTime, so the same candidates can yield a different selection on each
        // call.
        long seed = System.nanoTime();
        Random random = new Random(seed);
        while(!remaining.isEmpty()) {
            if (cateResultList.size() < maxSkuSize - resultList.size()) {
                OCCProduct current = remaining.get(random.nextInt(remaining.size()));
                // Accepts only products whose purchase option is zero, that appear in no cached
                // list, that are not already in the result list or the exclusion list, and whose
                // primary category is under its limit.
                if (current != null
                    && current.getPurchaseOption() == 0
                    && !cachedSkuList.contains(current.getId())
                    && !resultList.contains(current)
                    && !skuList.contains(current.getId())
                    && !hasReachMaxOfSameCategoryProduct(current, cateCountMap)) {
                    // The shared count map is updated in place. Picks in the brand/store call
                    // therefore count toward the category limit in the later category call, and
                    // the cache's counter map when one is supplied.
                    String primaryCatCode = current.getPrimaryCatCode();
                    Integer currentCateCount = cateCountMap.get(primaryCatCode);
                    currentCateCount = currentCateCount != null? ++currentCateCount: 1;
                    cateCountMap.put(primaryCatCode, currentCateCount);
                    cateResultList.add(current);
                }
                remaining.remove(current);
            } else {
                break;
            }
        }
        return cateResultList;
    }


    /**
     * Returns the source id of the first personalized entry whose SKU id matches, or an empty
     * string when there is no match or no data.
     */
    private String getPersonalizedSourceId(String skuId, GetPersonalizedResponseDto getPersonalizedResponseDto) {
        if (getPersonalizedResponseDto != null && getPersonalizedResponseDto.getPersonalizedSkus() != null) {
            for (PersonalizedSkuData personalizedSkuData: getPersonalizedResponseDto.getPersonalizedSkus()) {
                if (!getPersonalizedResponseDto.getPersonalizedSkus().isEmpty() && personalizedSkuData.getSkuId() != null && personalizedSkuData.getSkuId().equals(skuId)) {
                    return personalizedSkuData.getSourceId();
                }
            }
        }
        return "";
    }

    /**
     * Filters out recommended skus that are out of stock.
     */
    private List<RecentlyViewedRecommSkuData> getValidRecommSkuData(List<RecentlyViewedRecommSkuData> recentlyViewedRecommSkuDataList) {
        // Entries with no product or no stock code are kept, and the stock code is compared
        // case-insensitively. A new list is returned and the input is left unchanged. Null or
        // empty input is returned as it is.
        if (recentlyViewedRecommSkuDataList != null && !recentlyViewedRecommSkuDataList.isEmpty()) {
            List<RecentlyViewedRecommSkuData> recentlyViewedRecommSkuDataListSer = new ArrayList<>(recentlyViewedRecommSkuDataList);

            List<RecentlyViewedRecommSkuData> removeList = new ArrayList<>();

            Iterator<RecentlyViewedRecommSkuData> iterator = recentlyViewedRecommSkuDataListSer.iterator();
            while(iterator.hasNext()) {
                RecentlyViewedRecommSkuData recommSkuData = iterator.next();
                if (recommSkuData.sku != null && recommSkuData.sku.getStockCode() != null) {
                    if (!recommSkuData.sku.getStockCode().equalsIgnoreCase("inStock")) {
                        removeList.add(recommSkuData);
                    }
                }
            }

            for (RecentlyViewedRecommSkuData recommSkuData : removeList) {
                recentlyViewedRecommSkuDataListSer.remove(recommSkuData);
            }
            return recentlyViewedRecommSkuDataListSer;
        } else {
            return recentlyViewedRecommSkuDataList;
        }
    }

    // Fetches the next page of pink box skus
    public void getPinkBoxMorePageNextBatch(GetSkuRecommendationsCallback callback) {
        // Returns silently when dependencies are missing. The page bounds are the page index times
        // the page size, plus the page size, clamped to the list size and to
        // PINK_BOX_MORE_MAX_SKU. For example, page 1 of a 70-item list requests positions 50 to
        // 69.
        if (callback == null || mGetProductBriefsCaller == null || mGetProductBriefsParser == null) {
            return;
        }

        int start = mPinkBoxMorePage * mPinkBoxMorePageSize;
        int end = start + mPinkBoxMorePageSize;
        // Past the end of the list or past the configured maximum, it reports success with an
        // empty list, and the page index does not advance.
        if (start >= mPinkBoxSkuCodeList.size() || start > HKTVmallHostConfig.PINK_BOX_MORE_MAX_SKU) {
            callback.onSuccess(Collections.<RecentlyViewedRecommSkuData>emptyList());
            return;
        } else {
            end = Math.min(Math.min(end, mPinkBoxSkuCodeList.size()), HKTVmallHostConfig.PINK_BOX_MORE_MAX_SKU);
            // subList gives a view backed by mPinkBoxSkuCodeList rather than a separate list.
            List<String> skuCodes = mPinkBoxSkuCodeList.subList(start, end);

            mGetProductBriefsCaller.setCallerCallback(new HKTVCaller.CallerCallback() {
                @Override
                public void onSuccess(HKTVCaller caller) {
                    // The parser callback is set only after the caller succeeds, unlike the other
                    // methods, which set it before fetch.
                    mGetProductBriefsParser.setCallback(new GetProductBriefsParser.Callback() {
                        @Override
                        public void onSuccess(List<OCCProduct> occProductList) {
                            // The page advances only after a successful parse, so after a failed
                            // request the next call asks for the same page again.
                            mPinkBoxMorePage++;
                            // The filter receives the products, the page size and the full SKU
                            // list. Each remaining product is reported with its own id as its
                            // source id.
                            PinkBoxSkuFilter skuFilter = new PinkBoxSkuFilter();
                            List<RecentlyViewedRecommSkuData> recommSkuDataList =
                                    skuFilter.skuFilter(occProductList,
                                            mPinkBoxMorePageSize,
                                            mPinkBoxSkuCodeList).stream().map(e -> new RecentlyViewedRecommSkuData(e.getId(), e)).collect(Collectors.toList());
                            callback.onSuccess(recommSkuDataList);
                        }

                        @Override
                        public void onFailure(Exception e) {
                            // parse failures are not reported for this request
                        }
                    });
                    mGetProductBriefsParser.parseAll(caller.getBundle());
                }

                @Override
                public void onFailure(HKTVCaller caller, Exception e) {
                    callback.onFailure(e);
                }
            });

            mGetProductBriefsCaller.fetch(skuCodes);
        }
    }

    /**
     * Returns the stored list itself when it has items, and a new empty list otherwise.
     */
    public List<String> getPinkBoxSkuIds() {
        return mPinkBoxSkuCodeList != null && !mPinkBoxSkuCodeList.isEmpty() ? mPinkBoxSkuCodeList : new ArrayList<>();
    }

    /**
     * Sorts the categories by order, then gives an indexID from 1 upward to each category that has
     * SKUs. MABS ads are collected per category. Passes then repeat over the categories, each
     * taking a random slice of regular SKUs plus one MABS ad, until every category is used up or
     * the result reaches the cap.
     */
    private synchronized List<ZoneRecommSkuData> buildRecommendedSkuListForZone(String sourceId, List<ZoneRecommendationCategory> zoneRecommendationCategoryList) {
        final List<ZoneRecommSkuData> resultList = new ArrayList<>();
        if (zoneRecommendationCategoryList == null || zoneRecommendationCategoryList.isEmpty()) {
            return resultList;
        }
        final List<ZoneRecommendationCategory> deserZoneRecommendationCategoryList = new ArrayList<>(zoneRecommendationCategoryList);

        LinkedHashMap<ZoneRecommendationCategory, List<OCCProduct>> deserialzedSkuMap = new LinkedHashMap<>();
        LinkedHashMap<ZoneRecommendationCategory, List<OCCProduct>> mabsSkuMap = new LinkedHashMap<>();
        HashSet<String> mabsSkuIds = new HashSet<>();

        // Sorts in ascending order. The list sort is stable, so categories with equal order keep
        // their input order.
        deserZoneRecommendationCategoryList.sort(new Comparator<ZoneRecommendationCategory>() {
            @Override
            public int compare(ZoneRecommendationCategory o1, ZoneRecommendationCategory o2) {
                return o1.getOrder() - o2.getOrder();
            }
        });
        int indexID = 1;
        for (ZoneRecommendationCategory zoneRecommendationCategory :
                deserZoneRecommendationCategoryList) {
            // A category with a null SKU list gets no indexID and is not part of the round-robin
            // passes.
            if (zoneRecommendationCategory != null && zoneRecommendationCategory.getSkus() != null) {
                zoneRecommendationCategory.setIndexID(indexID);
                // Copies each SKU list so the removals below do not change the category's own
                // list.
                deserialzedSkuMap.put(zoneRecommendationCategory, new ArrayList<>(zoneRecommendationCategory.getSkus()));
                indexID++;
            }
            if (zoneRecommendationCategory != null
                && zoneRecommendationCategory.getMabsAdSkus() != null
                && zoneRecommendationCategory.getMabsAdSkus().size() > 0) {
                List<OCCProduct> mabsSkuList = new ArrayList<>();
                // Only MABS products with purchase option zero are kept, with their ref id copied
                // in when present. Their ids go into one set shared by all categories, so an
                // advertised SKU is never added as a regular SKU in any category.
                for (int i = 0; i < zoneRecommendationCategory.getMabsAdSkus().size(); i++ ) {
                    if (zoneRecommendationCategory.getMabsAdSkus().get(i) != null && zoneRecommendationCategory.getMabsAdSkus().get(i).getSku() != null) {
                        OCCProduct occProduct = zoneRecommendationCategory.getMabsAdSkus().get(i).getSku();
                        if ( occProduct != null && occProduct.getPurchaseOption() == 0) {
                            if (!TextUtils.isEmpty(zoneRecommendationCategory.getMabsAdSkus().get(i).getMabsRefId())) {
                                occProduct.setMabsid(zoneRecommendationCategory.getMabsAdSkus().get(i).getMabsRefId());
                            }
                            mabsSkuList.add(occProduct);
                            if (!TextUtils.isEmpty(occProduct.getId())) {
                                mabsSkuIds.add(occProduct.getId());
                            }
                        }
                    }
                }
                mabsSkuMap.put(zoneRecommendationCategory, mabsSkuList);
            }
        }

        // Each pass visits every remaining category once. The cap is checked only between passes.
        while(!deserialzedSkuMap.isEmpty() && resultList.size() < LANDING_RECOMMENDATION_LIST_MAX_SIZE) {
            Iterator<Map.Entry<ZoneRecommendationCategory, List<OCCProduct>>> iterator = deserialzedSkuMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<ZoneRecommendationCategory, List<OCCProduct>> skuListMap = iterator.next();
                if (skuListMap != null) {
                    ZoneRecommendationCategory zoneRecommendationCategory = skuListMap.getKey();
                    List<OCCProduct> skuList = skuListMap.getValue();

                    if (skuList != null && !skuList.isEmpty() && zoneRecommendationCategory != null) {
                        List<ZoneRecommSkuData> splitedList = new ArrayList<>();

                        long seed = System.nanoTime();
                        Random random = new Random(seed);

                        int skuListSize = skuList.size();

                        // Draws randomly until the slice holds the configured split size, or until
                        // the list is empty when the split size is zero. Rejected draws are
                        // removed as well but do not count. For example, a split size of 3 on 10
                        // SKUs takes up to 3 accepted products and leaves the rest for later
                        // passes.
                        while (!skuList.isEmpty() && splitedList.size() < skuListSize
                                && (HKTVLibHostConfig.RECOMM_LANDING_RECOMM_CATE_SPLITE_SIZE == 0 || splitedList.size() < HKTVLibHostConfig.RECOMM_LANDING_RECOMM_CATE_SPLITE_SIZE)) {
                            int selectedIndex = random.nextInt(skuList.size());
                            OCCProduct occProduct = skuList.get(selectedIndex);

                            if (occProduct != null && occProduct.getPurchaseOption() == 0 && !mabsSkuIds.contains(occProduct.getId())) {
                                splitedList.add(new ZoneRecommSkuData(
                                        sourceId,
                                        zoneRecommendationCategory.getCategorySourceId(),
                                        occProduct));
                            }
                            skuList.remove(selectedIndex);
                        }

                        // append mabs product in between zone product
                        if (!mabsSkuMap.isEmpty() && splitedList.size() > 0) {
                            // When MABS ads remain and the slice is not empty, this category's ad
                            // goes in the second slot. For example, slice [A, B, C] becomes [A,
                            // ad, B, C].
                            ZoneRecommSkuData mabsSkuData = getRelatedMABS_SKU(mabsSkuMap, zoneRecommendationCategory,sourceId);
                            if (mabsSkuData != null) {
                                splitedList.add(1,mabsSkuData);
                            }
                        } else {
                            // Runs when the slice is empty or the MABS map is empty. An ad found
                            // here becomes the only entry or is appended, and with an empty map
                            // nothing is returned.
                            ZoneRecommSkuData mabsSkuData = getRelatedMABS_SKU(mabsSkuMap, zoneRecommendationCategory,sourceId);
                            if (mabsSkuData != null) {
                                splitedList.add(mabsSkuData);
                            }
                        }
                        resultList.addAll(splitedList);
                    } else if (!mabsSkuMap.isEmpty()) {
                        // A category with no regular SKUs left still contributes one remaining ad
                        // per pass.
                        ZoneRecommSkuData mabsSkuData = getRelatedMABS_SKU(mabsSkuMap, zoneRecommendationCategory,sourceId);
                        if (mabsSkuData != null) {
                            resultList.add(mabsSkuData);
                        }
                    }
                    // A category leaves the passes only when its regular SKUs and its MABS ads are
                    // both used up.
                    if (skuList != null && skuList.isEmpty() && isNoMABSItem(mabsSkuMap, zoneRecommendationCategory)) {
                        iterator.remove();
                    }
                }
            }
        }
        // A single pass can go past the cap. For example, 98 entries plus a 4-entry pass make 102,
        // so the last 2 are removed here.
        if (resultList.size() > LANDING_RECOMMENDATION_LIST_MAX_SIZE) {
            for (int i = resultList.size(); i > LANDING_RECOMMENDATION_LIST_MAX_SIZE; i--) {
                resultList.remove(i -1);
            }
        }
        return resultList;
    }

    /**
     * Picks a random ad from the entry whose indexID matches and removes it from that list. While
     * scanning, it notes the last entry with an empty ad list and removes that entry from the map,
     * at most one per call.
     */
    private synchronized ZoneRecommSkuData getRelatedMABS_SKU(LinkedHashMap<ZoneRecommendationCategory, List<OCCProduct>> mabsSkuMap, ZoneRecommendationCategory zoneRecommendationCategory, String sourceId) {
        if (mabsSkuMap != null && zoneRecommendationCategory != null) {

            final Iterator<Map.Entry<ZoneRecommendationCategory, List<OCCProduct>>> iterator = mabsSkuMap.entrySet().iterator();
            ZoneRecommendationCategory deleteCate = null;
            ZoneRecommSkuData mabsSkuData = null;
            while (iterator.hasNext()) {
                Map.Entry<ZoneRecommendationCategory, List<OCCProduct>> skuListMap = iterator.next();
                ZoneRecommendationCategory currentZoneRecommendationCategory = skuListMap.getKey();
                List<OCCProduct> mabsSkuList = skuListMap.getValue();

                if (mabsSkuList != null && mabsSkuList.size() > 0 && currentZoneRecommendationCategory != null
                    && currentZoneRecommendationCategory.getIndexID() == zoneRecommendationCategory.getIndexID()) {
                    long seed = System.nanoTime();
                    Random random = new Random(seed);
                    int selectedIndex = random.nextInt(mabsSkuList.size());
                    OCCProduct occProduct = mabsSkuList.get(selectedIndex);
                    if (occProduct != null && occProduct.getPurchaseOption() == 0 ) {
                        mabsSkuData = new ZoneRecommSkuData(
                                sourceId,
                                zoneRecommendationCategory.getCategorySourceId(),
                                occProduct);
                        mabsSkuList.remove(selectedIndex);
                    }
                }
                if ( mabsSkuList != null && mabsSkuList.size() == 0) {
                    deleteCate = currentZoneRecommendationCategory;
                }
            }
            if (deleteCate != null) {
                mabsSkuMap.remove(deleteCate);
            }
            return mabsSkuData;
        }
        return null;
    }

    /**
     * Returns false only when the entry with a matching indexID still has ads. A missing map or
     * category counts as having no ads.
     */
    private synchronized boolean isNoMABSItem(LinkedHashMap<ZoneRecommendationCategory, List<OCCProduct>> mabsSkuMap, ZoneRecommendationCategory zoneRecommendationCategory) {
        if (mabsSkuMap != null && zoneRecommendationCategory != null) {

            Iterator<Map.Entry<ZoneRecommendationCategory, List<OCCProduct>>> iterator = mabsSkuMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<ZoneRecommendationCategory, List<OCCProduct>> skuListMap = iterator.next();
                ZoneRecommendationCategory currentZoneRecommendationCategory = skuListMap.getKey();
                List<OCCProduct> mabsSkuList = skuListMap.getValue();

                if (mabsSkuList != null && mabsSkuList.size() > 0 && currentZoneRecommendationCategory != null
                        && currentZoneRecommendationCategory.getIndexID() == zoneRecommendationCategory.getIndexID()) {
                    return false;
                }
            }
        }
        return true;
    }
}

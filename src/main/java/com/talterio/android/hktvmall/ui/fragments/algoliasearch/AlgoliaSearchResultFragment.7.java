package com.talterio.android.hktvmall.ui.fragments.algoliasearch;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import androidx.lifecycle.p_2;
import androidx.recyclerview.widget.RecyclerView;

import colors.ChatRepository;

import butterknife.BindView;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.kws.KWSSearchCaller;
import com.talterio.android.hktvlib.bg.caller.occ.UnLimitedAdditionalOrderInfoCaller;
import com.talterio.android.hktvlib.bg.dto.occ.GetUnlimitedAddOnBannerDto;
import com.talterio.android.hktvlib.bg.objects.algolia.FacetSummary;
import com.talterio.android.hktvlib.bg.objects.algolia.MultiProductResult;
import com.talterio.android.hktvlib.bg.objects.algolia.ShopsProductResult;
import com.talterio.android.hktvlib.bg.objects.kws.KWSQuery;
import com.talterio.android.hktvlib.bg.objects.occ.OCCSystemConfig;
import com.talterio.android.hktvlib.bg.parser.algolia.HKTVmallCompletionHandler;
import com.talterio.android.hktvlib.bg.parser.kws.KWSSearchParser;
import com.talterio.android.hktvlib.bg.parser.occ.UnLimitedAdditionalOrderInfoParser;
import com.talterio.android.hktvlib.bg.utils.AlgoliaUtils;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.handler.DefaultBackHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultCategoryDirectoryHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultHomeHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultLiveChatHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultShowSearchPanelHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultShowStoreDirectoryHandler;
import com.talterio.android.hktvmall.bg.object.AlgoliaFilterItem;
import com.talterio.android.hktvmall.bg.repository.kws.KWSRepository;
import com.talterio.android.hktvmall.main.HKTVmallEvent;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;
import com.talterio.android.hktvmall.main.HKTVmallPreference;
import com.talterio.android.hktvmall.ui.adapters.ProductListRecyclerAdapter;
import com.talterio.android.hktvmall.ui.fragments.LifecycleAwareHKTVFragment;
import com.talterio.android.hktvmall.ui.utils.AlgoliaHelper;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.KafkaUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.ToastUtils;
import com.talterio.android.hktvmall.ui.utils.UnlimitedAddOnBannerHelper;
import com.talterio.android.hktvmall.ui.views.hktv.product.ProductListItemView;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import w6.e_2;
import w6.i_2;
import w6.j_2;
import w6.l_2;

public class AlgoliaSearchResultFragment extends LifecycleAwareHKTVFragment
        implements AlgoliaSearchFilterPanelFragment.OnFilterChangeListener,
        AlgoliaSearchSortPanelFragment.OnIndexChangeListener, HKTVCaller.CallerCallback, p_2 {

    @BindView protected RecyclerView mProductRv;
    @BindView protected View mflEverutsWeb;

    private KWSRepository mKWSRepository;

    private ProductListRecyclerAdapter mProductAdapter;
    AlgoliaSearchFilterPanelFragment mFilterPanelFragment = new AlgoliaSearchFilterPanelFragment();
    private DefaultShowSearchPanelHandler mShowSearchPanelHandler;
    private AlgoliaUtils mShopsUtils = AlgoliaUtils.shopsInitialize();
    private String mKeyword;


    private int mTargetCategoryLevel = -1;
    private HeaderBreadcrumb mHeader = new HeaderBreadcrumb();
    private boolean isAggregationHasUnlimitedAddon = false;
    private UnLimitedAdditionalOrderInfoCaller mUnLimitedAdditionalOrderInfoCaller;
    private UnLimitedAdditionalOrderInfoParser mUnLimitedAdditionalOrderInfoParser;

    private String mCurrentThePlaceIndexName;

    private boolean isShopAlgoliaCallCompleted = false;
    private List<String> foundContain_ddHH_indexList = new ArrayList<>();

    private Map<String, List<String>> mCurrentQuery = new HashMap<>();
    private Bundle mBundle = new Bundle();

    private ShopsProductResult mShopsProductResult = null;

    private int mThePlaceProductHitCount = -1;

    private boolean isPPPLoading = false;

    private Timer mTvc2025ShowCountTimer;
    private Runnable mTvc2025VideoPlayerIntervalPingRunnable;
    private TimerTask mTvc2025ShowCountTimerTask;
    private final Handler mTvc2025VideoPlayerIntervalPingHandler = new Handler(Looper.getMainLooper());
    private long mFirstPlayTimestamp = 0L;
    private long mLastStopTime = 0L;


    private void resetMABSHotFeaturedListBanner() {
        mProductAdapter.setMABSHotFeaturedKeyword(null);
        mProductAdapter.setMABSHotFeaturedIndexName(null);
        mProductAdapter.setAlgoliaMABSHotFeaturedBannerData(null);
    }

    private void resetThePlaceBanner() {
        mProductAdapter.setThePlaceBannerKeyword(null);
        mProductAdapter.setIndexName(null);
        mProductAdapter.setAlgoliaBannerData(null);
    }

    static List getFoundContainIndexList(AlgoliaSearchResultFragment fragment) {
        return fragment.foundContain_ddHH_indexList;
    }

    static List buildFilterListFor(AlgoliaSearchResultFragment fragment, String str, FacetSummary summary, Map map, Map map2) {
        return fragment.buildFilterList(str, summary, map, map2);
    }

    /**
     * The search panel handler is created before the null activity check, so it exists even when
     * the menu bar cannot be updated.
     */
    private void setContentMenu() {
        Activity activity = getActivity();
        mShowSearchPanelHandler = new DefaultShowSearchPanelHandler(activity);
        if (activity == null) return;

        // The menu bar is changed on the UI thread because this method may be reached from a
        // background callback.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().switchMode(102, 208);
                ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().setDefaultActionHandlers(
                        new DefaultBackHandler(AlgoliaSearchResultFragment.this.getActivity()),
                        new DefaultHomeHandler(AlgoliaSearchResultFragment.this.getActivity()),
                        new DefaultCategoryDirectoryHandler(AlgoliaSearchResultFragment.this.getActivity()),
                        new DefaultShowStoreDirectoryHandler(AlgoliaSearchResultFragment.this.getActivity()),
                        getShowSearchPanelHandler(AlgoliaSearchResultFragment.this),
                        new DefaultLiveChatHandler(AlgoliaSearchResultFragment.this.getActivity())
                );
            }
        });
    }

    private void setupAPI() {
        // check Unlimited
        mUnLimitedAdditionalOrderInfoCaller = new UnLimitedAdditionalOrderInfoCaller(mBundle);
        mUnLimitedAdditionalOrderInfoCaller.setCallerCallback(this);
        mUnLimitedAdditionalOrderInfoParser = new UnLimitedAdditionalOrderInfoParser();
        mUnLimitedAdditionalOrderInfoParser.setCallback(new UnLimitedAdditionalOrderInfoParser.Callback() {
            @Override
            public void onFailure(Exception e) {
                // On failure the stored add-on banner is cleared and event 916 is broadcast so
                // that listeners drop it.
                UnlimitedAddOnBannerHelper helper = UnlimitedAddOnBannerHelper.getInstance();
                if (helper != null) {
                    helper.setUnlimitedAddOnBanner(null);
                    HKTVmallEvent.getInstance().broadcastEvent(916);
                }
            }

            @Override
            public void onSuccess(GetUnlimitedAddOnBannerDto dto) {
                // The banner is applied only when it has an image URL and a non-zero expiry; any
                // other successful response leaves the current banner as it was.
                if (dto != null && dto.getData() != null && dto.getData().getKeywordBanner() != null
                        && !TextUtils.isEmpty(dto.getData().getKeywordBanner().getImageUrl()) && dto.getData().getKeywordBanner().getExpiryTimestamp() != 0) {
                    applyKeywordBanner(AlgoliaSearchResultFragment.this, dto.getData().getKeywordBanner());

                    UnlimitedAddOnBannerHelper helper = UnlimitedAddOnBannerHelper.getInstance();
                    if (helper != null) {
                        helper.setUnlimitedAddOnBanner(dto.getData());
                        HKTVmallEvent.getInstance().broadcastEvent(916);
                    }
                }
            }
        });


        // The repository is created lazily and reused; shopSearchKWS repeats this check because it
        // may run before setupAPI.
        if (mKWSRepository == null) {
            mKWSRepository = new KWSRepository(new KWSSearchCaller(mBundle), new KWSSearchParser());
        }
    }

    // Searches shop products through KWS
    private void shopSearchKWS(int pageNumber, String keyword, String sortSolrString) {
        if (OCCSystemConfig.SHOPS_PRODUCT_SEARCH_SORTING_CONFIG == null) {
            return;
        }
        String indexName = null;
        String deefaultIndexName = null;
        // Walks every sort config: the last entry marked default supplies the fallback index, and
        // the last entry whose sort code matches wins over it.
        for (OCCSystemConfig.ProductSearchSortingConfig config: OCCSystemConfig.SHOPS_PRODUCT_SEARCH_SORTING_CONFIG) {
            // Null entries in the shared config list are skipped; shopsSearch does not skip them.
            if (config == null) {
                continue;
            }
            if (config.IS_DEFAULT == true){
                deefaultIndexName = config.ALGOLIA_INDEX_NAME;
            }
            if (StringUtils.equals(config.SOLR_SORT_CODE, sortSolrString)) {
                indexName = config.ALGOLIA_INDEX_NAME;
            }
        }


        // The default index is used only when no sort code matched and the default name is
        // non-empty; if both are missing the index name stays null.
        if (indexName == null && !StringUtils.isNullOrEmpty(deefaultIndexName)) {
            indexName = deefaultIndexName;
        }




        ArrayList<KWSQuery> kWSQueryList = new ArrayList<>();
        Map<String, List<String>> facetFilterMap = new HashMap<>();

        //filter
        List<String> facetOnlineStatus = new ArrayList<>(Arrays.asList("true"));
        facetFilterMap.put("onlineStatus",facetOnlineStatus);

        List<String> facetVisibility = new ArrayList<>(Arrays.asList("true"));
        facetFilterMap.put("visibility",facetVisibility);

        List<String> facetisStoreActive = new ArrayList<>(Arrays.asList("true"));
        facetFilterMap.put("isStoreActive",facetisStoreActive);

        List<String> facetisStoreVisible = new ArrayList<>(Arrays.asList("true"));
        facetFilterMap.put("isStoreVisible",facetisStoreVisible);


        List<String> facetIsOutOfStock = new ArrayList<>(Arrays.asList("false"));
        facetFilterMap.put("isOutOfStock",facetIsOutOfStock);

        KWSQuery query = ChatRepository.createSearchQuery(indexName,keyword, 30,pageNumber, facetFilterMap );
        kWSQueryList.add(query);


        // The index name, result, hit count and completion flag are reset before the request so
        // the callbacks never see values left from an earlier search.
        mCurrentThePlaceIndexName = indexName;

        mShopsProductResult = null;

        // clean hit count
        mThePlaceProductHitCount = -1;

        isShopAlgoliaCallCompleted = false;

        if (mKWSRepository == null) {
            mKWSRepository = new KWSRepository(new KWSSearchCaller(mBundle), new KWSSearchParser());
        }

        mKWSRepository.searchProducts(kWSQueryList, new KWSRepository.KWSCallback() {
            @Override
            public void onFailure(Exception exception) {
                ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
                setShopsProductResult(AlgoliaSearchResultFragment.this, null);

                setThePlaceProductHitCount(AlgoliaSearchResultFragment.this, 0);

                setShopAlgoliaCallCompleted(AlgoliaSearchResultFragment.this, true);
                callResetThePlaceBanner(AlgoliaSearchResultFragment.this);


                setProgressBar(false);
            }

            @Override
            public void onSuccess(MultiProductResult multiProductResult) {
                // A null response leaves the completion flag false and the progress bar untouched;
                // only the failure callback hides the progress bar.
                if (multiProductResult == null) {
                    return;
                }
                setShopsProductResult(AlgoliaSearchResultFragment.this, multiProductResult.castToShopsProductResult());
                if (getShopsProductResult(AlgoliaSearchResultFragment.this) == null) {
                    return;
                }
                setShopAlgoliaCallCompleted(AlgoliaSearchResultFragment.this, true);

                AlgoliaSearchResultFragment fragment = AlgoliaSearchResultFragment.this;
                invokeUpdateShopsBannerResult(fragment, keyword, getCurrentThePlaceIndexName(fragment));

                // After the shop result arrives the mall call is marked incomplete, so the mall
                // side still has to report before both are done.
                setMallAlgoliaCallCompleted(AlgoliaSearchResultFragment.this, false);
            }
        });
    }

    // Searches shop products through Algolia
    private void shopsSearch(int page, String keyword, String sortSolrString) {

        // Both the shops client and a non-empty sort config are required; otherwise the search is
        // silently skipped.
        if (mShopsUtils == null) {
            return;
        }
        if (OCCSystemConfig.SHOPS_PRODUCT_SEARCH_SORTING_CONFIG == null || OCCSystemConfig.SHOPS_PRODUCT_SEARCH_SORTING_CONFIG.isEmpty()) {
            return;
        }

        List<i_2> queries = new ArrayList<>();

        String indexName = null;
        String deefaultIndexName = null;
        for (OCCSystemConfig.ProductSearchSortingConfig config: OCCSystemConfig.SHOPS_PRODUCT_SEARCH_SORTING_CONFIG) {
            if (config.IS_DEFAULT == true){
                deefaultIndexName = config.ALGOLIA_INDEX_NAME;
            }
            if (StringUtils.equals(config.SOLR_SORT_CODE, sortSolrString)) {
                indexName = config.ALGOLIA_INDEX_NAME;
            }
        }
        if (indexName == null && !StringUtils.isNullOrEmpty(deefaultIndexName)) {
            indexName = deefaultIndexName;
        }

        j_2 requestOptions = new j_2(keyword)
                .g(new String[]{"*"})
                .o(page)
                .l(HKTVmallHostConfig.LITTLEMALL_BANNER_TOTAL_SKU)
                .i(true)
                .h(true)
                .k("onlineStatus:true AND visibility:true AND isStoreActive:true AND isStoreVisible:true AND  isOutOfStock:false");
        // Without a resolved index no query is added, and the empty list is still sent to the
        // client.
        if (indexName != null) {
            i_2 algoliaQueryin = new i_2(indexName , requestOptions);
            queries.add(algoliaQueryin);
        }


        mCurrentThePlaceIndexName = indexName;

        mShopsProductResult = null;

        // clean hit count
        mThePlaceProductHitCount = -1;

        isShopAlgoliaCallCompleted = false;


        mShopsUtils.getSHOPSClient().u(queries, e_2.b_2.NONE, new l_2(), new HKTVmallCompletionHandler() {
            @Override
            protected void parseJsonObject(String json) {
                LogUtils.w("AlgoliaSearchResultFragment", "Shops-timestamp: search json response");
                ShopsProductResult shopsProductResult = (ShopsProductResult) (GsonUtils.get().k(json, ShopsProductResult.class));
                // The JSON is parsed again below for the stored result; this first parse only
                // checks that the response can be read as a ShopsProductResult.
                if (shopsProductResult == null) {
                    return;
                }
                Log.d("parseJsonObjectLittle", json);

                setShopsProductResult(AlgoliaSearchResultFragment.this, (ShopsProductResult) (GsonUtils.get().k(json, ShopsProductResult.class)));

                setShopAlgoliaCallCompleted(AlgoliaSearchResultFragment.this, true);

                AlgoliaSearchResultFragment fragment = AlgoliaSearchResultFragment.this;
                String indexName = getCurrentThePlaceIndexName(fragment);
                invokeUpdateShopsBannerResult(fragment, keyword, indexName);

                setMallAlgoliaCallCompleted(AlgoliaSearchResultFragment.this, false);
            }

            @Override
            protected void receivedError(Exception exception) {
                ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
                setShopsProductResult(AlgoliaSearchResultFragment.this, null);
                setThePlaceProductHitCount(AlgoliaSearchResultFragment.this, 0);

                setShopAlgoliaCallCompleted(AlgoliaSearchResultFragment.this, true);
                callResetThePlaceBanner(AlgoliaSearchResultFragment.this);


                setProgressBar(false);
            }
        });

    }
    //<editor-fold desc="TVC 2025 function">
    private void startIntervalPing(Context context, final String url){
        // Any pending ping is removed first so that two repeating runnables never post to the same
        // handler at once.
        stopIntervalPing();
        final String categoryId = "search_result";
        final String labelId = "keyword_search_screen_interval";
        long timeNow = mLastStopTime;
        // When the last stop is not after the first play, the current time is used instead;
        // otherwise the stored stop time anchors the grid so a resumed video keeps the same
        // 5-second rhythm.
        if (mLastStopTime <= mFirstPlayTimestamp) {
            timeNow = System.currentTimeMillis();
        }
        long difference = timeNow - mFirstPlayTimestamp;
        long gap = 5000;
        // A clock earlier than the first play gives a negative difference; clamping to zero makes
        // the first delay a full 5000 ms instead of a value computed from a negative remainder.
        long timeGap = difference < 0 ? 0 : difference;
        // Align the first ping with the 5-second grid counted from the first play
        long delay = gap - (timeGap % gap);
        mTvc2025VideoPlayerIntervalPingRunnable = new Runnable() {
            @Override
            public void run() {
                if(getActivity() != null) {
                    // The runnable reposts itself only while the player is playing; once playback
                    // stops the chain ends, and a later start has to be triggered again.
                    if(getTvcVideoPlayer(AlgoliaSearchResultFragment.this) != null && getTvcVideoPlayer(AlgoliaSearchResultFragment.this).isPlaying()) {
                        KafkaUtils.pingGenericEvent(context, categoryId, labelId, url, 0L, getGAScreenName());
                        getTvc2025VideoPlayerIntervalPingHandler(AlgoliaSearchResultFragment.this).postDelayed(this, gap);
                    }
                }
            }
        };
        mTvc2025VideoPlayerIntervalPingHandler.postDelayed(mTvc2025VideoPlayerIntervalPingRunnable, delay);
    }

    private void startTvcVideoDisplayCountTimer(boolean isFirstShow){
        // Display tvc video counter
        if(mTvc2025ShowCountTimer != null){
            mTvc2025ShowCountTimer.cancel();
        }
        mTvc2025ShowCountTimer = new Timer();
        int videoShowCount = HKTVmallPreference.get("KEY_TVC_2025_SEARCH_RESULT_VIDEO_SHOW_COUNT", 0);
        // The count is captured once when the timer is set up, so the task writes that value plus
        // one even if the preference changes during the 2000 ms wait.
        final int count = videoShowCount;
        // A first show stores exactly 1 regardless of the stored count; any later show stores the
        // captured count plus one.
        mTvc2025ShowCountTimerTask = isFirstShow ? new TimerTask() {
            @Override
            public void run() {
                HKTVmallPreference.setAndCommit("KEY_TVC_2025_SEARCH_RESULT_VIDEO_SHOW_COUNT", 1);
                setTvc2025ShowCountTimer(AlgoliaSearchResultFragment.this, null);
            }
        } : new TimerTask() {
            @Override
            public void run() {
                HKTVmallPreference.setAndCommit("KEY_TVC_2025_SEARCH_RESULT_VIDEO_SHOW_COUNT", count + 1);
                setTvc2025ShowCountTimer(AlgoliaSearchResultFragment.this, null);
            }
        };
        // The timer was created just above, so this check always passes.
        if (mTvc2025ShowCountTimer != null) {
            mTvc2025ShowCountTimer.schedule(mTvc2025ShowCountTimerTask, 2000L);
        }
    }

    private void stopIntervalPing(){
        // Passing null removes every callback and message on this handler, not only the ping
        // runnable, because the handler is used for nothing else here.
        mTvc2025VideoPlayerIntervalPingHandler.removeCallbacksAndMessages(null);
        mTvc2025VideoPlayerIntervalPingRunnable = null;
    }

    private void stopWholeThumbnailVideo(){
        // Only attached child views are visited, so recycled or off-screen items are not stopped
        // here.
        if(mProductRv != null) {
            int size = mProductRv.getChildCount();
            for (int i = 0; i < size; i++) {
                View childView = mProductRv.getChildAt(i);
                if (childView instanceof ProductListItemView) {
                    ((ProductListItemView) childView).stopThumbnailVideo();
                }
            }
        }
    }
    //</editor-fold>

    static boolean isAggregationHasUnlimitedAddon(AlgoliaSearchResultFragment fragment) {
        return fragment.isAggregationHasUnlimitedAddon;
    }

    static void callDirectToDefaultLanding(AlgoliaSearchResultFragment fragment) {
        fragment.directToDefaultLanding();
    }

    private void triggerFilterItemClick(AlgoliaFilterItem item) {
        // Empty keyword or delivery mode values are sent to analytics as "NA".
        GTMUtils.gaEventBuilder("keyword_search_filter_toolbar").setCategoryId("search_result").setLabelId(StringUtils.getFirstNonEmptyString(mKeyword, "NA"), StringUtils.getFirstNonEmptyString(item.getDeliveryModeCodeString(), "NA")).ping(getActivity());
        // The selection changes the shared query map in place, and the same map is then given to
        // the filter panel and to the search reload.
        AlgoliaHelper.selectFilterTypeItemAction(item, mCurrentQuery, "", false);
        mFilterPanelFragment.setQueryFilter(mCurrentQuery);
        onFilterChange(mCurrentQuery);

        displayTvcVideoIfNeeded(getContext());
    }

    static boolean isPPPLoading(AlgoliaSearchResultFragment fragment) {
        return fragment.isPPPLoading;
    }

    static void callFetchNextPersonalPriceBatch(AlgoliaSearchResultFragment fragment, List list, boolean init) {
        fragment.fetchNextPersonalPriceBatch(list, init);
    }

    private void updateEverutsWebHeight() {
        HeaderBreadcrumb breadcrumb = mHeader;
        // Nothing is changed until the header, its video container and the web view are all
        // available.
        if (breadcrumb == null || breadcrumb.tvcVideoContainer == null || mflEverutsWeb == null) {
            return;
        }

        boolean isTvcVideoVisible = false;
        int videoContainerHeight = 0;

        // Check if the TVC video container is visible
        if (mHeader.tvcVideoContainer.getVisibility() == View.VISIBLE) {
            isTvcVideoVisible = true;
            videoContainerHeight = mHeader.tvcVideoContainer.getHeight();
        }

        Resources res = getResources();
        if (res == null) {
            return;
        }

        // Calculate top margin based on video visibility
        int topMargin = isTvcVideoVisible
                ? (int) res.getDimension(R.dimen.search_result_breadcrumb_height) + videoContainerHeight
                : (int) res.getDimension(R.dimen.search_result_breadcrumb_height);

        // Get the existing layout params
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mflEverutsWeb.getLayoutParams();
        if (layoutParams == null) {
            return;
        }

        // Update the top margin
        layoutParams.setMargins(0, topMargin, 0, 0);

        // Apply the updated layout params
        mflEverutsWeb.setLayoutParams(layoutParams);
    }

    private void updateFilterDisplay(Map<String, List<? extends AlgoliaFilterItem>> body) {
        // Facets are shown relative to the current target category level; -1 means no level has
        // been chosen.
        mFilterPanelFragment.updateFacetDisplay(body, mTargetCategoryLevel);
    }
}

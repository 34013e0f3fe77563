package com.talterio.android.hktvmall.ui.fragments.algoliasearch;

import android.util.Log;
import android.view.View;
import android.widget.Button;
import androidx.lifecycle.p_2;

import searchquery.SearchQueryBuilder;

import butterknife.BindView;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.objects.AlgoliaData;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.algolia.AlgoliaMabsData;
import com.talterio.android.hktvlib.bg.objects.algolia.MABSProductResult;
import com.talterio.android.hktvlib.bg.objects.algolia.MultiProductResult;
import com.talterio.android.hktvlib.bg.objects.algolia.ShopsProductResult;
import com.talterio.android.hktvlib.bg.objects.occ.OCCSystemConfig;
import com.talterio.android.hktvlib.bg.objects.personalPrice.PersonalPriceProduct;
import com.talterio.android.hktvlib.bg.parser.algolia.HKTVmallCompletionHandler;
import com.talterio.android.hktvlib.bg.utils.AlgoliaUtils;
import com.talterio.android.hktvlib.bg.utils.LanguageCodeUtils;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.repository.kws.KWSRepository;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;
import com.talterio.android.hktvmall.ui.fragments.LifecycleAwareHKTVFragment;
import com.talterio.android.hktvmall.ui.utils.FaceBookUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.ToastUtils;

import ir.o0_2;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import w6.e_2;
import w6.i_2;
import w6.j_2;
import w6.l_2;

public class AlgoliaSearchResultFragment extends LifecycleAwareHKTVFragment implements AlgoliaSearchFilterPanelFragment.OnFilterChangeListener, AlgoliaSearchSortPanelFragment.OnIndexChangeListener, HKTVCaller.CallerCallback, p_2 {

    private AlgoliaUtils mAlgoliaUtils = AlgoliaUtils.initialize();
    private AlgoliaUtils mMABSFeaturedUtils = AlgoliaUtils.mabsHotFeaturedListInitialize();
    private HeaderBreadcrumb mHeader = new HeaderBreadcrumb();

    @BindView
    protected Button mSortBtn;

    @BindView
    protected Button mFilterBtn;

    private String selectItemDeliveryLabelCode = null;
    private boolean isMABSHotFeaturedAlgoliaCallCompleted = false;

    private String mSearchIndex;
    private String mKeyword;
    private int mForYouResultIndex = -1;
    private int mPurchasedIndex = -1;
    private int mThirdPartyLogisticIndex = -1;
    private Map<String, List<String>> mCurrentQuery = new HashMap<>();

    private HashSet<String> uniqueObjectID = new HashSet<>();

    private ShopsProductResult mShopsProductResult = null;
    private MABSProductResult mMABSHotFeaturedProductResult = null;
    private int mMultiAlgoliaProductResultSize = 0;

    private int mThePlaceProductHitCount = -1;
    private int mMABSHotFeaturedProductHitCount = -1;

    private String mBackupBannerCategory;

    private int currentPPPIdx = 0;
    private List<PersonalPriceProduct> mSortPPList;
    private boolean isPPPLoading = false;
    private boolean allPPPDataLoaded = false;

    private KWSRepository mKWSRepository;
    private String mCurrentMABSHotFeaturedIndexName;

    private static AlgoliaMabsData _lambda$processSearchResultData$8(List list) {
        // This returns the first element of the list. An empty list throws an exception.
        return (AlgoliaMabsData) list.get(0);
    }

    private static Map _lambda$processSearchResultData$9(AlgoliaMabsData data) {
        return data.mabsData;
    }

    static void setMABSHotFeaturedProductResult(AlgoliaSearchResultFragment fragment, MABSProductResult mMABSHotFeaturedProductResult) {
        fragment.mMABSHotFeaturedProductResult = mMABSHotFeaturedProductResult;
    }

    /**
     * This method runs a search against the MABS hot featured index chosen by the sort code. It
     * returns early when the featured client is missing or the sorting config is null or empty.
     */
    private void mabsHotFeaturedSearch(int page, String keyword, String sortCode, Map<String, List<String>> filterMap) {
        if (mMABSFeaturedUtils == null) {
            return;
        }

        if (OCCSystemConfig.MABS_HOT_FEATURED_LIST_PRODUCT_SEARCH_SORTING_CONFIG == null || OCCSystemConfig.MABS_HOT_FEATURED_LIST_PRODUCT_SEARCH_SORTING_CONFIG.isEmpty()) {
            return;
        }
        List<i_2> queryList = new ArrayList<>();
        Map<String, List<String>> completedFilterMap = completeFilterMap(filterMap);
        String hitIndexName = null;
        String defaultIndexName = null;
        // Every config entry is scanned in full and not stopped at the first match. If several
        // entries match the sort code, or several are marked default, the last one wins.
        for (OCCSystemConfig.ProductSearchSortingConfig config : OCCSystemConfig.MABS_HOT_FEATURED_LIST_PRODUCT_SEARCH_SORTING_CONFIG) {
            if (config.IS_DEFAULT) {
                defaultIndexName = config.ALGOLIA_INDEX_NAME;
            }
            if (StringUtils.equals(config.SOLR_SORT_CODE, sortCode)) {
                hitIndexName = config.ALGOLIA_INDEX_NAME;
            }
        }
        // When no entry matches the sort code, the default index is used if one exists. If there
        // is none, the query list stays empty but the request is still sent.
        if (hitIndexName == null) {
            if (!StringUtils.isNullOrEmpty(defaultIndexName)) {
                hitIndexName = defaultIndexName;
            }
        }
        j_2 mabsHotFeaturedQuery = new j_2(keyword)
                .g(LanguageCodeUtils.isEnglish() ? AlgoliaData.EN_FIELD : AlgoliaData.ZH_FIELD)
                .o(page)
                .l(HKTVmallHostConfig.MABS_HOT_FEATURED_LIST_BANNER_MAX_SKU_NUMBER)
                .i(true).h(true);
        // A filter is attached only when the completed filter map has entries. An empty map sends
        // the query without a filter.
        if (completedFilterMap != null && !completedFilterMap.isEmpty()) {
            mabsHotFeaturedQuery.k(AlgoliaUtils.buildFilter("", completedFilterMap));
        }
        if (hitIndexName != null) {
            queryList.add(new i_2(hitIndexName, mabsHotFeaturedQuery));
        }
        // All MABS result state is reset before the request goes out. This keeps a result from an
        // earlier keyword from being shown while the new call is still in flight.
        mCurrentMABSHotFeaturedIndexName = hitIndexName;
        mMABSHotFeaturedProductResult = null;
        mMABSHotFeaturedProductHitCount = -1;
        isMABSHotFeaturedAlgoliaCallCompleted = false;
        mMABSFeaturedUtils.getMABSHotFeaturedClient().u(queryList, e_2.b_2.NONE, new l_2(), new HKTVmallCompletionHandler() {

            @Override
            protected void parseJsonObject(String response) {
                LogUtils.w("AlgoliaSearchResultFragment", "MABS-timestamp: search json response");
                // A response that parses to null is ignored, and the call is not marked complete.
                // As a result, neither the banner update nor the error reset happens.
                if (GsonUtils.get().k(response, MABSProductResult.class) == null) {
                    return;
                }
                Log.d("parseJsonObjectMABS", response);
                // The response is parsed a second time here, because the first parse was used only
                // for the null check.
                mMABSHotFeaturedProductResult = GsonUtils.get().k(response, MABSProductResult.class);
                setMABSHotFeaturedAlgoliaCallCompleted(AlgoliaSearchResultFragment.this, true);
                invokeUpdateMABSHotFeaturedListBannerResult(AlgoliaSearchResultFragment.this, keyword,
                        getCurrentMABSHotFeaturedIndexName(AlgoliaSearchResultFragment.this));
                // After the MABS result is applied, the mall call is marked as not completed.
                setMallAlgoliaCallCompleted(AlgoliaSearchResultFragment.this, false);
            }

            @Override
            protected void receivedError(Exception response) {
                ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
                mMABSHotFeaturedProductResult = null;
                // On error the hit count is set to 0 rather than left at -1. This tells a failed
                // call apart from one that has not finished yet.
                setMABSHotFeaturedProductHitCount(AlgoliaSearchResultFragment.this, 0);
                setMABSHotFeaturedAlgoliaCallCompleted(AlgoliaSearchResultFragment.this, true);
                invokeResetMABSHotFeaturedListBanner(AlgoliaSearchResultFragment.this);
                setProgressBar(false);
            }
        });
    }

    static void setMultiAlgoliaProductResultSize(AlgoliaSearchResultFragment fragment, int mMultiAlgoliaProductResultSize) {
        fragment.mMultiAlgoliaProductResultSize = mMultiAlgoliaProductResultSize;
    }

    static void setShopsProductResult(AlgoliaSearchResultFragment fragment, ShopsProductResult mShopsProductResult) {
        fragment.mShopsProductResult = mShopsProductResult;
    }

    private void openPdpNoStock(final OCCProduct product) {
        if (product == null) return;
        AlgoliaSearchResultFragmentExtKt.openPdpNoStock(product, getFragmentActivity());
    }

    // Forwards the view-model mapping callback to the fragment's onCreateDelayed handler.
    public static o0_2 lambda$made$10(AlgoliaSearchResultFragment fragment, AlgoliaSearchResultViewModel model) {
        return fragment._lambda$onCreateDelayed$6(model);
    }

    static void setThePlaceProductHitCount(AlgoliaSearchResultFragment fragment, int mThePlaceProductHitCount) {
        fragment.mThePlaceProductHitCount = mThePlaceProductHitCount;
    }

    /**
     * This method builds a single multi-query batch for a keyword search: the main product query,
     * supplementary queries, banners and first-page recommendations. The whole batch goes through
     * the KWS repository in one call.
     */
    private void performKWSSearch(int page, String keyword, Map<String, List<String>> filterMap, boolean requireRefreshForThePlace) {
        // A first-page search resets the sort/filter buttons and the personal price paging state.
        if (page == 0) {
            // The sort and filter buttons are disabled only when the first page loads. Nothing in
            // this method turns them back on.
            mSortBtn.setEnabled(false);
            mFilterBtn.setEnabled(false);
            mSortPPList = null;
            currentPPPIdx = 0;
            isPPPLoading = false;
            allPPPDataLoaded = false;
        }
        if (mAlgoliaUtils == null) {
            return;
        }
        HeaderBreadcrumb header = this.mHeader;
        if (header != null) {
            View searchResultPPView = header.searchResultPPView;
            // The personal price header view is hidden only on page 0, so paging further keeps it
            // visible.
            if (searchResultPPView != null && page == 0) {
                searchResultPPView.setVisibility(View.GONE);
            }
        }
        selectItemDeliveryLabelCode = null;
        resetBannersData();
        Map<String, List<String>> queryFilterMap = completeFilterMap(filterMap);
        if (mCurrentQuery == null) {
            mCurrentQuery = new HashMap<>();
        }
        // The query and filter state is cleared before it is refilled, so it holds only this
        // search's filters. The object ID set is also emptied, which means de-duplication starts
        // fresh on every page, including later pages.
        mCurrentQuery.clear();
        if (uniqueObjectID == null) {
            uniqueObjectID = new HashSet<>();
        }
        uniqueObjectID.clear();
        mCurrentQuery.putAll(queryFilterMap);
        List queries = new ArrayList<>();
        String facetDisplay = getFacetDisplay(queryFilterMap);
        queries.add(SearchQueryBuilder.productQuery(mSearchIndex, keyword, page, queryFilterMap, facetDisplay));
        queries.addAll(SearchQueryBuilder.supplementaryProductQueries(mSearchIndex, keyword, page, queryFilterMap));
        String filterCatCode = getFilterCatCode(queryFilterMap);
        if (!StringUtils.isNullOrEmpty(filterCatCode)) {
            queries.add(SearchQueryBuilder.promoBannerQuery(OCCSystemConfig.ALGOLIA_PROMO_BANNER_INDICES, filterCatCode, page));
            if (HKTVLibHostConfig.ENABLE_KEYWORD_SEARCH_CATEGORY_BANNER_B) {
                queries.add(SearchQueryBuilder.promoBannerBQuery(OCCSystemConfig.ALGOLIA_PROMO_BANNER_INDICES, filterCatCode, page));
            }
        }
        // The backup banner category adds its own banner queries next to the filter category's
        // queries. When both are set, the same banner query types are sent twice, once per
        // category.
        if (!StringUtils.isNullOrEmpty(mBackupBannerCategory)) {
            queries.add(SearchQueryBuilder.promoBannerQuery(OCCSystemConfig.ALGOLIA_PROMO_BANNER_INDICES, mBackupBannerCategory, page));
            if (HKTVLibHostConfig.ENABLE_KEYWORD_SEARCH_CATEGORY_BANNER_B) {
                queries.add(SearchQueryBuilder.promoBannerBQuery(OCCSystemConfig.ALGOLIA_PROMO_BANNER_INDICES, mBackupBannerCategory, page));
            }
        }
        if (HKTVLibHostConfig.ENABLE_KEYWORD_SEARCH_RECOMMENDATIONS && page == 0) {
            Map<String, List<String>> forYouFilterMap = getForYouFilterMap(queryFilterMap);
            List<String> forYouCodes = forYouFilterMap.get("code");
            if (forYouCodes != null && !forYouCodes.isEmpty()) {
                // This index is assigned only when a "for you" query is actually added. On pages
                // after the first, and when no codes are present, the index keeps its previous
                // value.
                mForYouResultIndex = queries.size();
                queries.add(SearchQueryBuilder.forYouQuery(OCCSystemConfig.ALGOLIA_RECENTLY_INDICES, mKeyword,
                        HKTVLibHostConfig.RECOMM_KEYWORD_SEARCH_RV_FETCH_COUNT, 0, forYouFilterMap, facetDisplay));
            }
            Map<String, List<String>> purchasedItemFilterMap = getPurchasedItemFilterMap(queryFilterMap);
            if (purchasedItemFilterMap != null) {
                List<String> purchasedCodes = purchasedItemFilterMap.get("code");
                if (purchasedCodes != null && !purchasedCodes.isEmpty()) {
                    // The index is recorded just before the add, so it matches the purchased
                    // query's slot in the batch. The purchased query is skipped when the filter
                    // map is null or has no "code" entry.
                    mPurchasedIndex = queries.size();
                    queries.add(SearchQueryBuilder.purchasedQuery(OCCSystemConfig.ALGOLIA_PURCHASED_INDICES, mKeyword,
                            HKTVLibHostConfig.RECOMM_KEYWORD_SEARCH_RV_FETCH_COUNT, 0, purchasedItemFilterMap,
                            facetDisplay));
                }
            }
        }
        // Third-party logistic recommendations are requested only on the first page and only for
        // the default product index. Sorting by another index therefore never adds this query.
        if (HKTVLibHostConfig.ENABLE_KEYWORD_SEARCH_THIRD_PARTY_LOGISTIC_RECOMMENDATIONS && page == 0
                && mSearchIndex.equals(OCCSystemConfig.getDefaultProductIndex())) {
            // The recommendation result slots are captured as queries.size() just before each add,
            // so each one equals its query's position in the batch. Any query inserted earlier in
            // the list shifts these positions, and the stored index would then read the wrong
            // result.
            mThirdPartyLogisticIndex = queries.size();
            queries.add(SearchQueryBuilder.thirdPartyLogisticQuery(OCCSystemConfig.ALGOLIA_THIRD_INDICES, mKeyword,
                    HKTVLibHostConfig.RECOMM_KEYWORD_SEARCH_3PL_FETCH_COUNT, 0, facetDisplay, queryFilterMap));
        }
        mKWSRepository.searchProducts(queries, new KWSRepository.KWSCallback() {
            @Override
            public void onSuccess(MultiProductResult result) {
                if (result == null) {
                    return;
                }
                // The stored size is the number of result sets returned for the whole batch. That
                // is the main product query plus every supplementary, banner and recommendation
                // query that was added.
                setMultiAlgoliaProductResultSize(AlgoliaSearchResultFragment.this, result.results.size());
                invokeUpdateSearchResult(AlgoliaSearchResultFragment.this, result, queryFilterMap);
                // The shop search always starts again at page 0 with the current keyword and sort
                // code. It runs after both success and failure, so a failed product search still
                // refreshes the shop results.
                if (requireRefreshForThePlace) {
                    invokeShopSearchKWS(AlgoliaSearchResultFragment.this, 0, getKeyword(AlgoliaSearchResultFragment.this),
                            getSortCode(AlgoliaSearchResultFragment.this));
                }
            }

            @Override
            public void onFailure(Exception error) {
                ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
                setMallAlgoliaCallCompleted(AlgoliaSearchResultFragment.this, true);
                getProductAdapter(AlgoliaSearchResultFragment.this).setCallingNext(false);
                getProductAdapter(AlgoliaSearchResultFragment.this).notifyDataSetChanged();
                // Shop banner results are redrawn only when an earlier shop search reported a
                // positive hit count. The initial -1 and a count of 0 both skip the redraw.
                if (getThePlaceProductHitCount(AlgoliaSearchResultFragment.this) > 0) {
                    invokeUpdateShopsBannerResult(AlgoliaSearchResultFragment.this, getKeyword(AlgoliaSearchResultFragment.this),
                            getCurrentThePlaceIndexName(AlgoliaSearchResultFragment.this));
                }
                setProgressBar(false);
                if (requireRefreshForThePlace) {
                    invokeShopSearchKWS(AlgoliaSearchResultFragment.this, 0, getKeyword(AlgoliaSearchResultFragment.this),
                            getSortCode(AlgoliaSearchResultFragment.this));
                }
            }
        });
        FaceBookUtils.logKeywordSearchResult(keyword);
    }
}

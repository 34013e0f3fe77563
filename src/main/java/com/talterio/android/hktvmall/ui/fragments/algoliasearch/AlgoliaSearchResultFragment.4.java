package com.talterio.android.hktvmall.ui.fragments.algoliasearch;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import androidx.lifecycle.p_2;

import butterknife.BindView;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.dto.recommendations.GetPersonalizedResponseDto;
import com.talterio.android.hktvlib.bg.objects.AlgoliaData;
import com.talterio.android.hktvlib.bg.objects.HKTVPickLabelPromoDetail;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.ShopsData;
import com.talterio.android.hktvlib.bg.objects.algolia.AlgoliaDataResult;
import com.talterio.android.hktvlib.bg.objects.algolia.AlgoliaMabsData;
import com.talterio.android.hktvlib.bg.objects.algolia.AlgoliaMabsDataBean;
import com.talterio.android.hktvlib.bg.objects.personalPrice.PersonalPriceProduct;
import com.talterio.android.hktvlib.bg.utils.AlgoliaUtils;
import com.talterio.android.hktvlib.bg.utils.LanguageCodeUtils;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;
import com.talterio.android.hktvlib.main.HKTVLib;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.object.ProductHistory;
import com.talterio.android.hktvmall.bg.repository.personalPrice.PersonalPriceHelper;
import com.talterio.android.hktvmall.bg.repository.personalPrice.PersonalPriceRepository;
import com.talterio.android.hktvmall.bg.utils.ServerConfigUtils;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
import com.talterio.android.hktvmall.bg.utils.product.ProductHistoryWorker;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;
import com.talterio.android.hktvmall.main.HKTVmallPreference;
import com.talterio.android.hktvmall.ui.fragments.LifecycleAwareHKTVFragment;
import com.talterio.android.hktvmall.ui.fragments.webview.EverutsRequestFormWebViewFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.EverutsRequestFormWebViewHelper;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.SearchResultDisplayListHelper;
import com.talterio.android.hktvmall.ui.utils.StringUtils;

import ir.o0_2;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import rc.n1_2;
import w6.j_2;

/**
 * Search result screen. It merges the mall index hits with the purchased, "for you", third-party
 * logistics, prior SKU and MABS lists into one display list, and it reacts to green lab store
 * state from the view model.
 */
public class AlgoliaSearchResultFragment extends LifecycleAwareHKTVFragment
        implements AlgoliaSearchFilterPanelFragment.OnFilterChangeListener
        , AlgoliaSearchSortPanelFragment.OnIndexChangeListener
        , HKTVCaller.CallerCallback
        , p_2 {
    private static final List<String> sZone0Code = new ArrayList<>(Arrays.asList("supermarket",
            "beautynhealth", "fashion", "homenfamily", "deals"));

    @BindView
    protected View mflEverutsWeb;

    private Map<String, List<String>> mCurrentQuery = new HashMap<>();

    private String mPurchasedItemSourceId = "";

    private String mKeyword;
    private String mCatCode;
    private String mBannerCategory;

    private AlgoliaDataResult mForYouProduct;
    private AlgoliaDataResult mPurchasedProduct;

    private AlgoliaDataResult mThirdPartyLogisticProduct;
    private AlgoliaDataResult mPriorSkuProduct;
    private AlgoliaDataResult mThirdPartyLogisticLogisticsProduct;

    private boolean isGreenLabStoreModuleSyncDone;

    private boolean mCalled;

    private int mThePlaceProductHitCount = -1;

    private int mMABSHotFeaturedProductHitCount = -1;

    private int mMallProductHitCount = 0;

    private boolean isMallAlgoliaCallCompleted = false;

    private boolean isShopAlgoliaCallCompleted = false;

    private boolean isMABSHotFeaturedAlgoliaCallCompleted = false;

    private n1_2 mTvc2025ExoPlayer;

    private long mFirstPlayTimestamp = 0;
    private long mLastStopTime = 0;

    private final List<GreenLabSku> mGreenLabSkuList = new ArrayList<>();

    private AlgoliaSearchResultViewModel viewModel;

    //region algolia search helper methods
    private Map<String, List<String>> get3PLFilterMap(Map<String, List<String>> currentFilterMap) {
        // The filter map is copied shallowly, so the list objects inside are shared with the
        // caller's map. If addFilterToMap appends to an existing list, the caller's map also
        // changes.
        Map<String, List<String>> newMap = new HashMap<>(currentFilterMap);
        //selected filters + "isThirdPartyLogisticsWarehouse:true"
        try {

            String thirdPartyFilter = "isThirdPartyLogisticsWarehouse";
            // Only one flag is added: isPriorSKU when the config switch is on, otherwise
            // isThirdPartyLogisticsWarehouse.
            if (HKTVLibHostConfig.ENABLE_PRIOR_SKU_FILTER_IN_THIRD_PARTY_LOGISTIC_INDICES) {
                thirdPartyFilter = "isPriorSKU";
            }

            AlgoliaUtils.addFilterToMap(newMap, thirdPartyFilter, "true");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return newMap;
    }

    private Map<String, List<String>> get3PLFilterMapWithFacet(Map<String, List<String>> currentFilterMap, String facet) {
        Map<String, List<String>> newMap = new HashMap<>(currentFilterMap);
        //selected filters + "<facet>:true"
        try {
            AlgoliaUtils.addFilterToMap(newMap, facet, "true");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return newMap;
    }

    private Map<String, List<String>> getForYouFilterMap(Map<String, List<String>> currentFilterMap) {
        Map<String, List<String>> newMap = new HashMap<>(currentFilterMap);
        //selected filters + "code:<product ids>"
        try {
            // Every history entry adds its id as a "code" filter. With empty history, the returned
            // map equals the input filters.
            List<ProductHistory> productHistoryList = ProductHistoryWorker.getHistory();

            if (productHistoryList != null && productHistoryList.size() > 0) {
                for (ProductHistory productHistory : productHistoryList) {
                    AlgoliaUtils.addFilterToMap(newMap, "code", productHistory.id);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return newMap;
    }

    private Map<String, List<String>> getPurchasedItemFilterMap(Map<String, List<String>> currentFilterMap) {
        // This returns null for a null input. The other filter map builders here would throw on
        // null at the copy step instead.
        if (currentFilterMap == null) {
            return null;
        }
        Map<String, List<String>> newMap = new HashMap<>(currentFilterMap);
        //selected filters + "code:<product ids>"
        try {

            // Skus come from the cached personalized response. With no cache, or no purchased skus
            // in it, the map is returned with only the selected filters.
            String cache = HKTVmallPreference.get("KEY_PERSONALIZED_SKUS_CACHE", (String) null);
            if (cache != null) {

                GetPersonalizedResponseDto getPersonalizedResponseDto = GsonUtils.get().k(cache, GetPersonalizedResponseDto.class);
                if (getPersonalizedResponseDto != null && getPersonalizedResponseDto.getPurchasedSkus() != null
                        && getPersonalizedResponseDto.getPurchasedSkus().getSkuId() != null && getPersonalizedResponseDto.getPurchasedSkus().getSkuId().size() > 0) {

                    for (String code : getPersonalizedResponseDto.getPurchasedSkus().getSkuId()) {
                        AlgoliaUtils.addFilterToMap(newMap, "code", code);
                    }

                    // The source id is kept only when non-empty. Otherwise the value from an
                    // earlier call remains.
                    if (!TextUtils.isEmpty(getPersonalizedResponseDto.getPurchasedSkus().getSourceId())) {
                        mPurchasedItemSourceId = getPersonalizedResponseDto.getPurchasedSkus().getSourceId();
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.e("AlgoliaSearchResultFragment", e.toString());
        }

        return newMap;
    }

    private List<AlgoliaData> getDisplayList(AlgoliaDataResult dataResult) {
        List<AlgoliaData> mallAlgoliaResult = new ArrayList<>();
        List<AlgoliaData> purchasedList = new ArrayList<>();
        List<AlgoliaData> forYouList = new ArrayList<>();
        List<AlgoliaData> mabsList = new ArrayList<>();
        List<AlgoliaData> thirdPartyList = new ArrayList<>();
        List<AlgoliaData> departmentResultList = new ArrayList<>();
        List<AlgoliaData> thirdPartyLogisticsList = new ArrayList<>();
        List<AlgoliaData> priorSkuList = new ArrayList<>();

        processSearchResultData(dataResult, mallAlgoliaResult, departmentResultList, mabsList);

        Set<String> categoryAppearanceSet = getCategoryAppearanceSet(departmentResultList);
        // The extra lists are filled only when a main result exists. Otherwise only the lists from
        // processSearchResultData are merged, and the extra lists stay empty.
        if (dataResult != null) {
            purchasedList = getDataResultList(categoryAppearanceSet, mPurchasedProduct, "purchasedProduct");
            forYouList = getDataResultList(categoryAppearanceSet, mForYouProduct, "forYouProduct");
            thirdPartyList = getDataResultList(categoryAppearanceSet, mThirdPartyLogisticProduct, "thirdPartyProduct");
            // The third-party logistics and prior SKU lists reuse the "thirdPartyProduct" tag.
            thirdPartyLogisticsList = getDataResultList(categoryAppearanceSet, mThirdPartyLogisticLogisticsProduct, "thirdPartyProduct");
            priorSkuList = getDataResultList(categoryAppearanceSet, mPriorSkuProduct, "thirdPartyProduct");
        }
        return SearchResultDisplayListHelper.mergeLists(mallAlgoliaResult, purchasedList, forYouList,
                mabsList, thirdPartyList, departmentResultList, thirdPartyLogisticsList, priorSkuList);
    }

    private List<Integer> getMabsPositionListAscending(AlgoliaDataResult currentMabsDataResult) {
        List<Integer> mabsPositionList = null;
        //loop through to check which is the mabs data position
        if (currentMabsDataResult != null && (currentMabsDataResult.userData != null && currentMabsDataResult.userData.size() > 0)) {
            AlgoliaMabsData algoliaMabsData = currentMabsDataResult.userData.get(0);
            if (algoliaMabsData != null) {
                Map<String, AlgoliaMabsDataBean> mabsDataBeanMap = algoliaMabsData.mabsData;
                if (mabsDataBeanMap != null && mabsDataBeanMap != null && !mabsDataBeanMap.isEmpty()) {
                    mabsPositionList = new ArrayList<>();
                    try {
                        for (Map.Entry<String, AlgoliaMabsDataBean> mabsEntry : mabsDataBeanMap.entrySet()) {
                            AlgoliaMabsDataBean currentMABSData = mabsEntry.getValue();
                            if (currentMABSData != null) {
                                int mabsPos = currentMABSData.getAlgoliaMabsPositionFromZero();
                                // Negative positions are dropped, so every value in the list is a
                                // valid zero-based index.
                                if (mabsPos >= 0) {
                                    mabsPositionList.add(currentMABSData.getAlgoliaMabsPositionFromZero());
                                }
                            }
                        }
                    } catch (NumberFormatException e) {
                        //Must make sure the mabs position is valid in the Json String
                    }
                    Collections.sort(mabsPositionList);
                }
            }
        }
        return mabsPositionList;
    }

    private void onEverutsPlaceholderClick(EverutsPlaceholderType everutsPlaceholderType) {
        // The request form opens when a form URL is configured or a keyword exists. Either
        // condition alone is enough.
        if (EverutsRequestFormWebViewHelper.hasEverutsRequstFormUrl() || !StringUtils.isNullOrEmpty(mKeyword)) {
            goToEverutsRequestFormWebView(everutsPlaceholderType);
        }
    }

    private void goToEverutsRequestFormWebView(EverutsPlaceholderType everutsPlaceholderType) {
        ((Runnable) () -> openEverutsRequestFormWebView(everutsPlaceholderType)).run();
    }

    private void openEverutsRequestFormWebView(EverutsPlaceholderType everutsPlaceholderType) {
        // Failures from building or committing the fragment are logged and swallowed, so a click
        // never crashes the screen.
        try {
            EverutsRequestFormWebViewFragment fragment = EverutsRequestFormWebViewFragment.newInstance(everutsPlaceholderType.getUrl(),
                    everutsPlaceholderType.getOccToken(),
                    everutsPlaceholderType.getHybridServerEndpoint(), true, true);
            FragmentUtils.transaction(getFragmentActivity().getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER,
                    ContainerUtils.S_CONTENT_CONTAINER_RESID, fragment,
                    true, true, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
        } catch (Exception e) {
            LogUtils.e("AlgoliaSearchResultFragment", "error: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * algolia helper
     */
    private static List<PersonalPriceProduct> getSortedCatList(List<AlgoliaData> browsingHistoryList) {
        if (browsingHistoryList != null && !browsingHistoryList.isEmpty()) {
            return PersonalPriceHelper.sortMapByCate(
                    SearchResultDisplayListHelper.rankingCateCodeByFreq(browsingHistoryList.subList(0, Math.min(browsingHistoryList.size(), 8))),
                    PersonalPriceRepository.getInstance().getProductMapByCateMap());
        } else {
            return new ArrayList<>();
        }
    }

    private j_2 getQuery(String branchId, int page, int pageSize) {
        String advertisingKey = "";
        if (TokenUtils.getInstance().getOCCTokenPackage() != null
                && !StringUtils.isNullOrEmpty(TokenUtils.getInstance().getOCCTokenPackage().getAdvertisingKey())) {
            advertisingKey = TokenUtils.getInstance().getOCCTokenPackage().getAdvertisingKey();
        }

        j_2 query;
        // The userToken parameter is set only when the OCC token package holds a non-empty
        // advertising key.
        if (advertisingKey.isEmpty()) {
            query = new j_2(branchId)
                    .g(LanguageCodeUtils.isEnglish() ? AlgoliaData.EN_FIELD : AlgoliaData.ZH_FIELD)
                    .o(page)
                    .l(pageSize)
                    .i(true)
                    .h(true);
        }else {
            query = new j_2(branchId)
                    .g(LanguageCodeUtils.isEnglish() ? AlgoliaData.EN_FIELD : AlgoliaData.ZH_FIELD)
                    .o(page)
                    .l(pageSize)
                    .i(true)
                    .h(true)
                    .f("userToken", advertisingKey);
        }
        return query;
    }

    /**
     * This is the same query as getQuery but never carries a userToken.
     */
    private j_2 getEESEQuery(String branchId, int page, int pageSize) {
        return new j_2(branchId)
                .g(LanguageCodeUtils.isEnglish() ? AlgoliaData.EN_FIELD : AlgoliaData.ZH_FIELD)
                .o(page)
                .l(pageSize)
                .i(true)
                .h(true);
    }

    private Uri getQueryUri() {
        Uri.Builder uriBuilder = new Uri.Builder();
        for (Map.Entry<String, List<String>> entry : mCurrentQuery.entrySet()) {
            String key = entry.getKey();
            // These keys get "[]" before the price check runs. So the array suffix and the price
            // renaming never apply to the same key.
            if ("color".equalsIgnoreCase(key)
                    || "deliverableRegions.deliverableRegion".equalsIgnoreCase(key)
                    || "countryOfOrigin".equalsIgnoreCase(key)
                    || "brand".equalsIgnoreCase(key)) {
                key += "[]"; //a "[]" will be appended to the element name to tell the server that this element is expected to be an array
            }

            boolean isPriceFilter = "sellingPrice".equalsIgnoreCase(key);
            if (isPriceFilter) {
                //patch name: the "sellingPrice" filter is sent as "price"
                key = "price";
            }
            for (String value : entry.getValue()) {
                if (isPriceFilter) {
                    //patch value: ":" is sent as "-"
                    value = value.replace(":", "-");
                }
                uriBuilder.appendQueryParameter(key, value);
            }
        }

        // The keyword is appended after all filters. With no filters and no keyword, the built URI
        // has no query at all.
        if (!TextUtils.isEmpty(mKeyword)) {
            uriBuilder.appendQueryParameter("keyword", mKeyword);
        }

        return uriBuilder.build();
    }

    private String getEncodedQueryParamsString() {
        return getQueryUri().getEncodedQuery();
    }

    private String getQueryParamsString() {
        return getQueryUri().getQuery();
    }

    /**
     * A map whose lists are all null or empty counts as empty, the same as a null map. The keyword
     * is not considered.
     */
    private boolean isEmptyQuery() {
        if (mCurrentQuery != null) {
            for (List<String> list : mCurrentQuery.values()) {
                if (list != null && !list.isEmpty()) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * To check if the category is the zone 0 or not.
     * If the query has categories and none of them is a zone 0 category, display categoryStructureDisplay, <p>
     * else display categoryStructureLevel1Display
     */
    private String getFacetDisplay(Map<String, List<String>> query) {
        List<String> categoryField = query.get("category");
        // Any zone 0 code in the category filter, or no category filter at all, gives the level 1
        // display. For example, ["fashion", "abc"] gives level 1, while ["abc"] alone gives
        // categoryStructureDisplay.
        if (categoryField != null && !categoryField.isEmpty() && Collections.disjoint(categoryField, sZone0Code)) {
            return "categoryStructureDisplay";
        }
        return "categoryStructureLevel1Display";
    }

    private String getFacetFilterKey(String facetDisplay) {
        if (TextUtils.isEmpty(facetDisplay)) {
            return null;
        }
        switch (facetDisplay) {
            case "categoryStructureDisplay":
            case "categoryStructureLevel1Display":
                return "category";
            case "brandDisplay":
                return "brand";
            case "colorDisplay":
                return "color";
            case "deliverableRegions.deliverableRegionDisplay":
                return "deliverableRegions.deliverableRegion";
            case "sellingPriceRange":
                return "sellingPrice";
            case "countryOfOriginDisplay":
                return "countryOfOrigin";
            // This facet maps to a key only when it appears, in any letter case, in the configured
            // index list. Otherwise it falls through to the label filter check below.
            case "isMainlandSamePrice":
                List<String> appleAccIndexList = HKTVmallHostConfig.METHOD_FILTER_DELIVERY_ALGOLIA_INDEX_LIST;
                if (appleAccIndexList != null) {
                    for (String item : appleAccIndexList) {
                        if (facetDisplay.equalsIgnoreCase(item)) {
                            return item;
                        }
                    }
                }
                break;
            default:
                break;
        }
        // The label filter list is iterated without a null check, so while label filtering is on,
        // that list must not be null.
        if (ServerConfigUtils.isLabelFilterConfigOn()) {
            List<String> labelAccIndexList = HKTVmallHostConfig.LABEL_FILTER_DELIVERY_ALGOLIA_INDEX_LIST_V2;
            for (String item : labelAccIndexList) {
                if (facetDisplay.equalsIgnoreCase(item)) {
                    return item;
                }
            }
        }
        return null;
    }

    private String getFilterCatCode(Map<String, List<String>> mCurrentQuery) {
        String filterCatCode = "";
        // Filter category first, then mCatCode, then the banner category. An empty first filter
        // value yields "" and does not fall through to the other sources.
        if (mCurrentQuery.get("category") != null && !mCurrentQuery.get("category").isEmpty()) {
            String filterCat = mCurrentQuery.get("category").get(0);
            filterCatCode = !StringUtils.isNullOrEmpty(filterCat) ? filterCat : filterCatCode;
        } else if (!StringUtils.isNullOrEmpty(mCatCode)) {
            filterCatCode = mCatCode;
        } else if (!StringUtils.isNullOrEmpty(mBannerCategory)) {
            filterCatCode = mBannerCategory;
        }

        return filterCatCode;
    }

    static public void handlePickLabelClick(Activity activity, String tag, final OCCProduct product, HKTVPickLabelPromoDetail pickLabelPromoDetail) {
        // The click detector gate comes first, so a throttled click returns before anything else
        // is checked. An empty click-through URL or a null activity also ends the call before the
        // deeplink and the analytics ping.
        if (!HKTVmall.getClickEventDetector().onEvent(null))
            return;
        if (StringUtils.isNullOrEmpty(pickLabelPromoDetail.getClickThroughUrl())){
            return;
        }

        if (activity == null){
            return;
        }

        DeeplinkExecutor
                .Create(activity, DeeplinkParser.Parse(pickLabelPromoDetail.getClickThroughUrl()))
                .setAllowExternalBrowser(false)
                .execute();
        // Missing product fields fall back to fixed placeholders, so the label always has five
        // parts.
        GTMUtils.gaEventBuilder(String.format("%s_pick_label", tag))
                .setCategoryId("search_result")
                .setLabelId(
                        StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                        StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"),
                        StringUtils.getFirstNonEmptyString(pickLabelPromoDetail.getUid(), "NA"),
                        StringUtils.isNullOrEmpty(product.getMabsid()) ? "mabs_false" : "mabs_" + product.getMabsid(),
                        StringUtils.getFirstNonEmptyString(product.getPurchasedSourceId(), "NA")
                )
                .ping(activity);
    }

    /**
     * A null list throws here.
     */
    private static boolean isNotEmptyList(List<String> itemList) {
        return !itemList.isEmpty();
    }

    private boolean isNotEmptySkuName(ShopsData shopsData) {
        // Only the name for the current language counts. A blank name or any other language gives
        // false.
        return (HKTVLib.getLanguage().equalsName("zh") && shopsData.getSkuNameCh() != null && !shopsData.getSkuNameCh().trim().isEmpty())
                || (HKTVLib.getLanguage().equalsName("en") && shopsData.getSkuNameEn() != null && !shopsData.getSkuNameEn().trim().isEmpty());
    }

    /**
     * The no-result web view shows only when all three calls have finished and none returned a
     * product. The place and MABS counts start at -1, so a call that has not reported yet can
     * never look like an empty result. The mall count starts at 0, which is why it is compared
     * with <= 0.
     */
    private boolean isDisplayingNoResultWebView() {
        //to make sure every product calls return no result
        return mMallProductHitCount <= 0 && mThePlaceProductHitCount == 0 && mMABSHotFeaturedProductHitCount == 0
                && isMallAlgoliaCallCompleted && isShopAlgoliaCallCompleted && isMABSHotFeaturedAlgoliaCallCompleted;
    }

    private void hideFullScreenEverutsRequestFormWebView() {
        mflEverutsWeb.setVisibility(View.GONE);
    }

    private void restoreTvcVolume(int state) {
        // Volume goes back to full only for state 301.
        if (state == 301) {
            if (mTvc2025ExoPlayer != null) {
                mTvc2025ExoPlayer.g1(1f);
            }
        }
    }

    /**
     * The view model is bound before collecting starts, because the result callbacks use
     * this.viewModel.
     */
    private o0_2 onViewModelReady(AlgoliaSearchResultViewModel viewModel) {
        // 1. 绑定 ViewModel
        this.viewModel = viewModel;

        // 2. 收集绿马状态
        AlgoliaSearchResultFragmentExtKt.collectStateFlow(this,
                viewModel.getUiState(), state -> onUiStateCollected(this, state));

        // 3. 触发首次绿马查询
        this.viewModel.onAction(AsrUiAction.FetchGreenLabStore.INSTANCE);
        // The return value is unused. Null stands in for the callback's unit result.
        return null;
    }

    private o0_2 renderUiState(AsrUiState state) {
        AlgoliaSearchResultFragmentExtKt.renderState(
                state,
                isLoading -> dispatchLoadingChanged(this, isLoading),
                throwable -> dispatchGreenLabError(this, throwable),
                (skus, pair) -> dispatchGreenLabResult(this, skus, pair)
        );
        return null;
    }

    // static entry points used by the renderState callbacks
    public static o0_2 dispatchGreenLabResult(AlgoliaSearchResultFragment fragment, List<GreenLabSku> skus,
            Pair<AlgoliaDataResult, Integer> pair) {
        return fragment.onGreenLabResult(skus, pair);
    }

    public static o0_2 dispatchLoadingChanged(AlgoliaSearchResultFragment fragment, Boolean loading) {
        return fragment.onLoadingChanged(loading);
    }

    public static o0_2 dispatchGreenLabError(AlgoliaSearchResultFragment fragment, Throwable throwable) {
        return fragment.onGreenLabError(throwable);
    }

    /**
     * The skus update before the list redraw, so the redraw sees the new green lab data.
     */
    private o0_2 onGreenLabResult(List<GreenLabSku> skus, Pair<AlgoliaDataResult, Integer> pair) {
        AlgoliaSearchResultFragmentExtKt.updateGreenLabSkus(mGreenLabSkuList, skus);
        // The cached pair is cleared after use, so a later emission of the same state does not
        // redraw the list twice.
        if (pair != null) {
            // 根据 viewModel 临时存储的数据更新列表展示，重要！
            updateProductsList(pair.first, pair.second);
            // 数据使用后清除掉
            viewModel.clearCache();
        }
        return null;
    }

    private o0_2 onGreenLabError(Throwable throwable) {
        LogUtils.d("AsrFragmentExtKt",
                String.format("onErrorCallback -> %s", throwable.getMessage()));
        // 清空数据
        mGreenLabSkuList.clear();
        return null;
    }

    private o0_2 onLoadingChanged(Boolean loading) {
        LogUtils.d("AsrFragmentExtKt", String.format("isLoading -> %b", loading));
        // Sync is done whenever loading is false, whether the fetch succeeded or failed.
        isGreenLabStoreModuleSyncDone = !loading;
        return null;
    }

//endregion

}
